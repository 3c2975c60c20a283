package com.example.dell.xiaoyu.ui.view;

import android.content.Context;

/**
 * Other name of {@link UpgradeProgressDialog}, used by the lock settings screen.
 */
public class ProgressDialog extends UpgradeProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
