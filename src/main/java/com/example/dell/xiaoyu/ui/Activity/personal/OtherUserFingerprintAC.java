/*
 * Screen with only a layout: it gives BaseActivity its layout id and leaves view setup and data
 * release empty.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

/**
 * 其他用户的指纹
 */

public class OtherUserFingerprintAC extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.other_user_fingerprint_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }
}
