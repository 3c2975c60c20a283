package com.example.dell.xiaoyu.ui.other;

import android.content.Context;

/**
 * {@link ConfirmDialog2} (title, text, OK button calling onOkClick) that the back key may close.
 */
public class ConfirmDialog extends ConfirmDialog2 {

    public ConfirmDialog(Context context, String title, String subtitle) {
        super(context, title, subtitle);
        setCancelable(true);
    }
}
