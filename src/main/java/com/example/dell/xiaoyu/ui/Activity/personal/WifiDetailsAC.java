/*
 * Shows a Wi-Fi name and password, read once from the intent extras "wifiName" and "wifiPwd",
 * under a titlebar titled "网络信息".
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

/**
 * 网络详情
 */

public class WifiDetailsAC extends BaseActivity {
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.wifi_name)
    TextView wName;
    @BindView(R.id.wifi_pwd)
    TextView wPwd;
    /**
     * Copied from the extras in initView and used only to fill the two text views.
     */
    private String wifiName;
    private String wifiPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("网络信息");
        titlebar.setDefaultBackground();

        // Read once at start; the displayed values do not change later.
        Bundle bundle = getIntent().getExtras();
        wifiName = bundle.getString("wifiName");
        wifiPwd = bundle.getString("wifiPwd");
        wName.setText(wifiName);
        wPwd.setText(wifiPwd);

    }
}
