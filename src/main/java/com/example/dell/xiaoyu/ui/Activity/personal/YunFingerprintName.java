/*
 * Placeholder screen on the base activity: it reports layout id 0 and does nothing when setting up
 * views or releasing data.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class YunFingerprintName extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }
}
