package com.example.dell.xiaoyu.ui.view;

import android.content.Context;

import com.example.dell.xiaoyu.ui.other.HintDialog;

/**
 * Asks whether the passwords are to be synchronised to the named device: 确定 calls
 * {@link #onConfirm()}, 取消 and the back key call {@link #cancel()}.
 */
public abstract class ConfirmDialog extends HintDialog {

    public ConfirmDialog(Context context, String deviceLabel) {
        super(context, "提示", "是否同步密码到" + deviceLabel + "？", true);
    }

    @Override
    public void onCancel() {
        cancel();
    }
}
