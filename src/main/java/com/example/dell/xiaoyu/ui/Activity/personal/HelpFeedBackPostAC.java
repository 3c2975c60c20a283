/*
 * A screen that only inflates activity_post_feed through BaseActivity; initView and releaseData do
 * nothing, so no behaviour is attached to its views here.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class HelpFeedBackPostAC extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_feed;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }
}
