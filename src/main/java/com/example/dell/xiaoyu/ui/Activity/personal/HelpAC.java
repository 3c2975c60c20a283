/*
 * Help menu screen with five rows bound through annotations, each of which opens another screen
 * through lick. initView sets up the title bar, and releaseData does nothing. Two of the rows open
 * the same agreement screen and differ only in the "TAG" extra they pass.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;

public class HelpAC extends BaseActivity {
    @BindView(R.id.re_steps)
    RelativeLayout re_steps;
    @BindView(R.id.re_problems)
    RelativeLayout re_problems;
    @BindView(R.id.re_operation_guide)
    RelativeLayout re_operation_guide;
    @BindView(R.id.re_directions)
    RelativeLayout re_directions;
    @BindView(R.id.re_opinion)
    RelativeLayout re_opinion;
    private Titlebar titlebar;


    /**
     * One handler serves all five rows and branches on the clicked view's id; an id not listed
     * here does nothing.
     */
    @OnClick({R.id.re_steps, R.id.re_problems, R.id.re_operation_guide, R.id.re_directions, R.id.re_opinion})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_steps:
                startActivity(new Intent(this, InstallationAC.class));
                break;
            case R.id.re_problems:
                startActivity(new Intent(this, ProblemListAC.class));
                break;
            // The operation-guide and directions rows both launch UserAgreementAC, passing TAG "2"
            // here and "3" below; that value is the only difference between the two launches.
            case R.id.re_operation_guide:
                Intent intent2 = new Intent(this, UserAgreementAC.class);
                intent2.putExtra("TAG", "2");
                startActivity(intent2);
                break;
            case R.id.re_directions:
                Intent intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "3");
                startActivity(intent);
                break;
            case R.id.re_opinion:
                startActivity(new Intent(this, OinionFeedbackAC.class));
                break;

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.help_ac;
    }

    @Override
    protected void initView() {
        // Looked up by id rather than through a binding annotation, so the id must exist in
        // help_ac or the calls below throw NullPointerException.
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("帮助反馈");
        titlebar.setDefaultBackground();
    }

    @Override
    protected void releaseData() {

    }
}
