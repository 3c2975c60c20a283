/*
 * Lets the user set a gesture pattern by drawing it twice. The first drawing of at least four
 * cells is kept in memory and shown on the indicator, and the second drawing must equal it. Only
 * then are the cell indices saved in the "gestures" preferences under a per-user key, with a
 * separate key when the isFromCloud extra is set. A successful setup also marks the password as
 * remembered, records today's date as the reminder date and returns RESULT_OK. The skip button,
 * shown only when isFirstSet is passed, records the reminder date and opens a next screen chosen
 * by the intent flags instead.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.BackupManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdUpdatePcActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LockPatternIndicator;
import com.example.dell.xiaoyu.ui.other.LockPatternView;
import com.example.dell.xiaoyu.ui.other.LockPatternView.Cell;
import com.example.dell.xiaoyu.ui.other.LockPatternView.DisplayMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateGestureActivity extends BaseActivity {
    @BindView(R.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.resetBtn)
    Button resetBtn;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.create_gesture_skip)
    TextView skip;

    private PreferenceHelper prefHelper;
    /**
     * First accepted drawing; null means the user is still on the first attempt, and the reset
     * button sets it back to null.
     */
    private List<LockPatternView.Cell> pattern = null;
    /**
     * Launch flags read from the intent in initView; they choose the preference keys and the
     * screen the skip button opens.
     */
    private boolean isLockScreen;
    private boolean isFromCloud;
    private boolean isPwdGen;

    /**
     * Each status pairs a prompt text with its text colour, and updateStatus switches on it to
     * decide what the pattern view does next.
     */
    private enum Status {
        DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        LESSERROR(R.string.create_gesture_less_error, R.color.red_2C),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_2C),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear left by a failed confirmation, so it can't wipe the new
            // drawing partway through.
            lockPatternView.cancelDelayedClear();
            lockPatternView.setPattern(DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<Cell> list) {
            // No first pattern and at least four cells means the drawing is stored; fewer than
            // four is rejected and pattern stays null, so the next drawing is again a first
            // attempt; otherwise the drawing is the confirmation. Example: three cells give
            // LESSERROR, then five cells give CORRECT and become the pattern.
            if (pattern == null && list.size() >= 4) {
                // Copied into a new list so the stored first attempt is a separate list object
                // from the one the view passed in.
                pattern = new ArrayList<>(list);
                updateStatus(Status.CORRECT, list);
            } else if (pattern == null && list.size() < 4) {
                updateStatus(Status.LESSERROR, list);
            } else if (pattern != null) {
                // List equality compares element by element in order using Cell's equals, so the
                // same cells drawn in another order are a mismatch; a mismatch keeps the first
                // pattern, so the user just retries the confirmation.
                if (pattern.equals(list)) {
                    updateStatus(Status.CONFIRMCORRECT, list);

                } else {
                    updateStatus(Status.CONFIRMERROR, list);
                }
            }
        }
    };

    /**
     * 用第一次绘制的图案更新图案指示的 View
     */
    private void updateIndicator() {
        // Nothing to show until a first pattern has been accepted.
        if (pattern == null) {
            return;
        }
        lockPatternIndicator.setIndicator(pattern);
    }

    /**
     * 保存手势密码
     */
    private void saveGesture(List<Cell> pattern) {
        // Indices are joined with no separator; for example, cells with indices 0, 4, 8 and 5 are
        // stored as "0485".
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getIndex());
        }
        // Cloud and local gestures use separate keys, both prefixed with the user id so each user
        // keeps a separate pattern.
        if (isFromCloud) {
            prefHelper.putValue(userId + "gestureCloud", sb.toString());
        } else {
            prefHelper.putValue(userId + "gesture", sb.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     ButterKnife.bind(this);//绑定ButterKnife
    }

    //只要是本地密码、密码生成器和云盘密码解锁进来的，
    // 在成功之后保存当前日期为提醒时间。
    private void saveDateReminder() {
        // Stored as year-month-day text formatted in the default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        prefHelper.putValue("last_reminder_date", date);
    }

    /**
     * 保存云盘密码的提醒
     */
    private void saveCloudDateReminder() {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        prefHelper.putValue("last_reminder_date_cloud", date);
    }

    /**
     * 执行设置成功之后的操作
     */
    private void onSetupSuccess() {
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        // Cloud and local setups set parallel flags under user-prefixed keys: remembered becomes
        // true and first use becomes false.
        if (isFromCloud) {
            prefHelper.putValue(userId + "isremembercloud", true);
            prefHelper.putValue(userId + "is_first_use_cloud", false);
            saveCloudDateReminder();
        } else {
            prefHelper.putValue(userId + "isremember", true);
            prefHelper.putValue(userId + "is_first_use_pwd", false);
            saveDateReminder();
        }

        // Reports success to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(value = {R.id.create_gesture_skip, R.id.create_gesture_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_gesture_skip: // 跳过
                //只要是本地密码、密码生成器和云盘密码解锁进来的，在成功或跳过之后保存当前日期为提醒时间。
                if (isFromCloud) {
                    saveCloudDateReminder();
                } else {
                    saveDateReminder();
                }

                // Flags are checked in this order: password generator, then cloud, then lock
                // screen, then the plain password screen; the first flag that is set wins.
                if (isPwdGen) {
                    //从生成密码界面进入
                    Intent intent = new Intent(CreateGestureActivity.this, PwdUpdatePcActivity.class);
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("gen_pwd", AppState.generatedPwd);
                    Bundle extras = AppState.extras;
                    // With an "id" in the shared AppState extras, the extras are forwarded and the
                    // screen is started for a result with request code 1; otherwise it is started
                    // plainly.
                    if (extras != null && extras.getString("id") != null) {
                        intent.putExtras(extras);
                        startActivityForResult(intent, 1);
                    } else {
                        startActivity(intent);
                    }
                } else if (isFromCloud) {
                    // 进入云盘管理页面
                    startActivity(new Intent(CreateGestureActivity.this, BackupManagementAC.class));
                    finish();
                } else if (isLockScreen) {
                    Intent intent = new Intent(CreateGestureActivity.this, PCPwdAc.class);
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("isLockScreen", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CreateGestureActivity.this, PCPwdAc.class);
                    intent.putExtra("deviceCode", deviceCode);
                    startActivity(intent);
                }
                // Every skip path closes this screen after launching the next one.
                finish();
                break;
            case R.id.create_gesture_back: // 返回
                // Back reports a cancel and saves nothing.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @OnClick(R.id.resetBtn)
    void resetLockPattern() {
        // Dropping the first pattern sends the next drawing down the first-attempt branch again.
        pattern = null;
        lockPatternIndicator.setDefaultIndicator();
        updateStatus(Status.DEFAULT, null);
        lockPatternView.setPattern(DisplayMode.DEFAULT);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_gesture;
    }

    @Override
    protected void initView() {
        lockPatternView.setOnPatternListener(patternListener);
        prefHelper = new PreferenceHelper(this, "gestures");

        // The skip button stays visible only when the caller passes isFirstSet as true; a missing
        // extra counts as false.
        if (!getIntent().getBooleanExtra("isFirstSet", false)) {
            skip.setVisibility(View.GONE);
        }
        isLockScreen = getIntent().getBooleanExtra("isLockScreen", false);
        isFromCloud = getIntent().getBooleanExtra("isFromCloud", false);
        isPwdGen = getIntent().getBooleanExtra("isPwdGen", false);
    }

    private void updateStatus(Status status, List<Cell> pattern) {
        // The colour is resolved from the status's colour resource and applied along with its
        // text.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            case CORRECT:
                // The indicator is refreshed from the field, which the listener has just set to
                // the first drawing.
                updateIndicator();
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(DisplayMode.ERROR);
                // A wrong confirmation is shown in error mode, then the view is asked to clear it
                // after a delay of 600; starting a new stroke cancels that clear.
                lockPatternView.clearPatternDelayed(600);
                break;
            case CONFIRMCORRECT:
                // Saves the confirmation list, which equals the stored first pattern, then runs
                // the success steps that set the flags, report RESULT_OK and close the screen.
                saveGesture(pattern);
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                onSetupSuccess();
                finish();
                break;
        }
    }

    @Override
    protected void releaseData() {
    }
}
