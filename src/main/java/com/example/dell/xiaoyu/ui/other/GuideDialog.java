package com.example.dell.xiaoyu.ui.other;

import android.content.Context;

/**
 * Shown before the first fingerprint is added: how to enrol a finger; OK closes it.
 */
public class GuideDialog extends OkDialog {

    public GuideDialog(Context context) {
        super(context, "请将手指平放在门锁指纹识别区，按提示多次抬起并按下，直到录入完成");
    }

    @Override
    public void onOkClick() {
        dismiss();
    }
}
