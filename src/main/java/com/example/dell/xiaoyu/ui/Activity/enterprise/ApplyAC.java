/*
 * Shows the enterprise application entry screen: a titled bar, a row that opens EquipmentApplyAC,
 * and an image chosen from the static EnterpriseFragmentAC.hasApplications flag. The image is set
 * in onCreate and set again in onRestart, so returning from the apply screen reflects any change
 * the flag received meanwhile.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class ApplyAC extends BaseActivity {

    @BindView(R.id.re_apply_enterprise)
    RelativeLayout re_apply_enterprise;

    @BindView(R.id.img_apply_enterprise)
    ImageView img_apply_enterprise;

    private Titlebar titleBar;

    @OnClick
    public void lick(View view){
        // The binding class wires only re_apply_enterprise to this method, so any other id falls
        // through with no action.
        switch (view.getId()){
            case R.id.re_apply_enterprise:
                startActivity(new Intent(ApplyAC.this, EquipmentApplyAC.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // img_apply_enterprise is read right after super.onCreate, so it must already be bound
        // when that call returns.
        if(EnterpriseFragmentAC.hasApplications){
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_yes);
        }else{
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_no);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(EnterpriseFragmentAC.hasApplications){
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_yes);
        }else{
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_no);
        }
    }

    @Override
    protected void initView() {
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("申请");
        titleBar.setDefaultBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_ac;
    }

    @Override
    protected void releaseData() {

    }
}
