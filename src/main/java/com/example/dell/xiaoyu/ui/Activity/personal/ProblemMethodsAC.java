/*
 * Shows a static solutions page, opened from ProblemListAC, whose only setup is the title bar in
 * initView.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class ProblemMethodsAC extends BaseActivity {

    private Titlebar titlebar;

    @Override
    protected int getLayoutId() {
        return R.layout.problem_methods_ac;
    }

    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("解决方法");
        titlebar.setDefaultBackground();
    }

    @Override
    protected void releaseData() {

    }
}
