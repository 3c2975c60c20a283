/*
 * Shows a confirmation screen whose OK button stays dimmed and disabled during a countdown, then
 * returns RESULT_OK or RESULT_CANCELED to the caller. initView disables the button and posts a
 * Runnable that relabels it once per second until the count drops below zero, and at that point
 * the button is enabled.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class AutoCloseAC extends BaseActivity {

    @BindView(R.id.auto_close_ok)
    TextView autoCloseOk;

    /**
     * Starts at 5. The runs show 5s down to 1s, then a plain label at 0, and the count reaching -1
     * enables the button about five seconds after the first, immediate run.
     */
    private int countdownSeconds = 5;

    private Handler handler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                autoCloseOk.setText("确认以上内容" + countdownSeconds + "s");
            } else {
                autoCloseOk.setText("确认以上内容");
            }
            countdownSeconds--;

            if (countdownSeconds < 0) {
                autoCloseOk.setAlpha(1.0f);
                autoCloseOk.setEnabled(true);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @OnClick({R.id.auto_close_back, R.id.auto_close_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auto_close_back:
                // Back reports cancellation and OK reports confirmation; both close the screen.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.auto_close_ok:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        autoCloseOk.setAlpha(0.5f);
        autoCloseOk.setEnabled(false);
        handler.postDelayed(countdownTask, 0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_close;
    }

    @Override
    protected void releaseData() {

    }

}
