/*
 * Offers two choices, create a scene or join one. An optional "from_me" flag is passed on to
 * ScenceCreateAC when it is true. A RESULT_OK coming back is passed on to this screen's caller as
 * RESULT_OK, and the screen closes.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

/**
 * 创建或加入场景界面
 */
public class ScenceCJAC extends BaseActivity {
    @BindView(R.id.scence_cj_back)
    ImageButton scenceCjBack;
    @BindView(R.id.rl_create)
    RelativeLayout rlCreate;
    @BindView(R.id.rl_join)
    RelativeLayout rlJoin;

    /**
     * Stays false when the intent has no extras at all.
     */
    private boolean fromMe = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_cj;
    }

    @Override
    protected void initView() {
        if (getIntent().getExtras() != null) {
            // getBoolean returns false when the key is absent, so only an explicit true sets the
            // flag.
            this.fromMe = getIntent().getExtras().getBoolean("from_me");
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the create screen is started for a result, but request code is not checked, so any
        // RESULT_OK is forwarded and this screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.scence_cj_back, R.id.rl_create, R.id.rl_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_cj_back:
                finish();
                break;
            case R.id.rl_create:
                Intent createIntent = new Intent(this, ScenceCreateAC.class);
                if (this.fromMe) {
                    // The flag is only added when true; otherwise ScenceCreateAC gets no "from_me"
                    // extra.
                    createIntent.putExtra("from_me", true);
                }
                startActivityForResult(createIntent, 1);
                break;
            case R.id.rl_join:
                // Join is started without a result, so finishing it never closes this screen
                // through onActivityResult.
                startActivity(new Intent(this, ScenceJoinAC.class));
                break;
        }
    }
}
