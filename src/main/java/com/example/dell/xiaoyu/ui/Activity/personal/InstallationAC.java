/*
 * Shows the installation_ac layout under a title bar with the installation-steps title. The title
 * bar is found with findViewById instead of a binding, and nothing else is set up.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class InstallationAC extends BaseActivity {
    private Titlebar titlebar;

    @Override
    protected void initView() {
        // 初始化标题栏
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        // The findViewById result is cast and used without a null check, so the layout must
        // contain a Titlebar with id titlebar.
        titlebar.setActivity(this);
        titlebar.setTvTitle("安装步骤");
        titlebar.setDefaultBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.installation_ac;
    }

    @Override
    protected void releaseData() {

    }
}
