package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the picker dialogs: a white panel at the bottom of the screen whose content the
 * subclass inflates into {@link #contentFrame}.
 */
public class BasePickerView {
    protected final Context context;
    protected ViewGroup contentFrame;
    private Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews() {
        dialog = new Dialog(context);
        contentFrame = new FrameLayout(context);
        contentFrame.setBackgroundColor(Color.WHITE);
        dialog.setContentView(contentFrame);
    }

    /** Slides the panel in from the bottom edge. */
    protected void initAnimations() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    /** The back key closes the picker. */
    protected void initEvents() {
        dialog.setCancelable(true);
    }

    public View findViewById(int id) {
        return contentFrame.findViewById(id);
    }

    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
