/*
 * Shows a static policy screen with three tappable rows, which its ButterKnife binding wires to
 * onViewClicked. The back row finishes the activity, and the two other rows open UserAgreementAC,
 * differing only in the TAG extra they pass.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;

public class PolicyAC extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }

    /**
     * Branches on the clicked view's id. TAG is sent as a String, so the receiving screen has to
     * read it with getStringExtra, not as an int.
     */
    @OnClick({R.id.policy_back,R.id.re_policy, R.id.re_protocol})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.policy_back:
                finish();
                break;
            case R.id.re_policy:
                intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "1");
                startActivity(intent);
                break;
            case R.id.re_protocol:
                intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "4");
                startActivity(intent);
                break;
        }
    }
}
