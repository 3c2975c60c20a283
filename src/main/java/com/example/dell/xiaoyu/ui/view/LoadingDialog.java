/*
 * Adds a builder and re-show behaviour on top of the shared loading dialog. The builder collects
 * the message, whether it is shown and the two cancel flags, and create makes a new dialog from
 * them on each call; the stored message is handed to the superclass again on every show.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.view.View;

import com.example.dell.xiaoyu.R;

/**
 * Loading dialog made by {@link LoadingDialogBuilder}: the spinning loading_dialog of
 * {@link com.example.dell.xiaoyu.ui.other.LoadingDialog}, with a cancel policy and an optional
 * message. It may be shown again after a cancel; the spin restarts each time.
 */
public class LoadingDialog extends com.example.dell.xiaoyu.ui.other.LoadingDialog {
    /**
     * Kept so show() can pass the same text back to the superclass each time.
     */
    private final String message;

    public LoadingDialog(Context context, String message) {
        super(context, message);
        this.message = message;
    }

    @Override
    public void show() {
        setMessage(message); // restarts the rotation that dismiss() stopped
        super.show();
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        /**
         * Defaults: an empty message that is shown, and a dialog that cancels neither by back key
         * nor by outside touch.
         */
        private String message = "";
        private boolean showMessage = true;
        private boolean cancelable;
        private boolean cancelOutside;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Same as setMessage.
         */
        public LoadingDialogBuilder setMessageStr(String message) {
            return setMessage(message);
        }

        public LoadingDialogBuilder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Same as setCancelOutside; both write one flag.
         */
        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean cancelOutside) {
            return setCancelOutside(cancelOutside);
        }

        /**
         * Each call builds a new dialog, so builder changes made afterwards do not reach dialogs
         * already created.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, message);
            // GONE rather than INVISIBLE, so a hidden title also gives up its space.
            dialog.findViewById(R.id.loading_dialog_title_tv).setVisibility(showMessage ? View.VISIBLE : View.GONE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        /**
         * Same as create.
         */
        public LoadingDialog build() {
            return create();
        }
    }
}
