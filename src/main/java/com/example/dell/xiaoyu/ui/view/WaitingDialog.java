package com.example.dell.xiaoyu.ui.view;

import android.content.Context;

/**
 * Other name of the loading dialog, used by the lock settings screen.
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context, String message) {
        super(context, message);
    }
}
