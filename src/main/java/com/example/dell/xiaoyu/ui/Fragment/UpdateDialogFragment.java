/*
 * Shows a non-cancelable update prompt whose text comes from setContent and whose single button
 * notifies the registered OnConfirmListener and then closes the dialog. The content string is
 * copied into the text view only once, in onCreateView, so setContent must be called before the
 * dialog is shown. onStart widens the window after the base class has created the dialog.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.dell.xiaoyu.R;

public class UpdateDialogFragment extends DialogFragment {


    private OnConfirmListener listener;

    private void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A style of 0 keeps the standard frame. setCancelable(false) stops back presses and
        // outside taps from closing the dialog, so it closes only through a dismiss call such as
        // the button's.
        setStyle(0, R.style.custom_dialog);
        setCancelable(false);

    }

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is 85% of the screen width, so 1080 px gives 918 px. The height wraps the
            // content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85F);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        TextView update = (TextView) view.findViewById(R.id.btn_update);
        update.setOnClickListener(v -> {
            // The listener is called before dismiss. With no listener set, the button just closes
            // the dialog.
            confirm();
            dismiss();
        });
        contentView = (TextView) view.findViewById(R.id.tv_content);
        contentView.setText(content);

        return view;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
