/*
 * Lists common problems under a title bar that initView sets up. The first problem row, bound by
 * ProblemListAC_ViewBinding, opens ProblemMethodsAC when tapped.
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

public class ProblemListAC extends BaseActivity {


    private Titlebar titlebar;
    @BindView(R.id.re_problem1)
    RelativeLayout re_problem1;
    @Override
    protected int getLayoutId() {
        return R.layout.problem_list_ac;
    }

    @Override
    protected void initView() {
        // The title bar is looked up by hand rather than bound, so it must exist in
        // problem_list_ac; otherwise findViewById returns null and setActivity throws.
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("常见问题");
        titlebar.setDefaultBackground();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick(R.id.re_problem1)
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_problem1:
                startActivity(new Intent(this, ProblemMethodsAC.class));
                break;
        }
    }
}
