/*
 * Asks for the saved gesture before letting the user into gesture settings. initView loads the
 * stored pattern for userId from GesturePasswordStore and attaches patternListener. The listener
 * checks each drawn pattern with PatternVerifier.matchesHash and passes the outcome to
 * updateStatus. updateStatus sets the message text and color from Status and updates the retry
 * counter in AppState. A failure lowers the counter and closes the screen at zero; a success opens
 * GestureSetAC, closes this screen and resets the counter to 5.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.GesturePasswordStore;
import com.example.dell.xiaoyu.ui.other.LockPatternView;
import com.example.dell.xiaoyu.ui.other.PatternVerifier;

import java.util.List;

/**
 * 验证手势密码后进入手势密码设置
 */
public class GestureSetLoginActivity extends BaseActivity {
    @BindView(R.id.message) TextView message;
    @BindView(R.id.message_tv) TextView messageTv;
    @BindView(R.id.lock_pattern_view) LockPatternView lockPatternView;
    @BindView(R.id.forget_gesture_btn) Button forgetGestureBtn;
    @BindView(R.id.tv_mun) TextView tv_mun;

    /**
     * Stored pattern bytes for this user, read once in initView and compared against every drawn
     * pattern.
     */
    private byte[] savedPattern;
    private GesturePasswordStore passwordStore;

    private Context context;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_login;
    }
    @Override
    protected void releaseData() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        ButterKnife.bind(this);

        // The forget button is made visible here; clicking it just closes this screen.
        forgetGestureBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 忘记密码点击事件
     */
    @OnClick(R.id.forget_gesture_btn)
    public void onViewClicked() {
        finish();
    }
    @OnClick({R.id.forget_gesture_btn})
    void forgetGesturePasswrod() {

    }
    /**
     * Each state pairs a message string with a text color, and updateStatus reads both fields.
     */
    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        ERROR(R.string.gesture_error, R.color.red_f4333c),
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    @Override
    protected void initView() {
        PreferenceHelper spHelper = new PreferenceHelper(this, "gestures");
        passwordStore = GesturePasswordStore.getInstance(this);
        // The store is keyed by the user id as a string.
        savedPattern = passwordStore.get(userId+"");

        //添加图案密码触发回调
        lockPatternView.setOnPatternListener(patternListener);
        updateStatus(Status.DEFAULT);

    }
    // 手势输入监听
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // A new pattern clears the previous one, including an error display still waiting for
            // its 600 ms delayed clear.
            lockPatternView.clearPattern();
        }
        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // A null pattern returns above without touching the retry counter.
            if (PatternVerifier.matchesHash(pattern, savedPattern)) {
                updateStatus(Status.CORRECT);
            } else {
                    updateStatus(Status.ERROR);
            }
        }
    };
    private void updateStatus(Status status) {
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.clearPatternDelayed(600L);
                // The shared retry counter drops on each failure; at zero this screen is closed.
                AppState.maxRetryCount--;
                // The counter lives in AppState, so its starting value here is whatever it holds
                // when this screen opens. Starting from 5, the fifth wrong pattern brings it to 0
                // and closes the screen; starting from 1, a single wrong pattern does.
                if (AppState.maxRetryCount <= 0) {
                    finish();
                }
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // goToGestureSet finishes this activity, then the counter is reset to 5 for the
                // next check.
                goToGestureSet();
                AppState.maxRetryCount = 5;
                break;
        }
    }

    /**
     * 跳转到设置页面
     */
    private void goToGestureSet() {
        // The settings screen is started without isFromCloud, so it falls back to false and uses
        // the local gesture keys.
        Intent intent = new Intent(this, GestureSetAC.class);
        startActivity(intent);
        finish();
    }
}
