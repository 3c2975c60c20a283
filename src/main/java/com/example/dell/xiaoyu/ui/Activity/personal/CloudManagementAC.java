/*
 * Cloud management menu with back, gesture-password and fingerprint entries. Tapping the gesture
 * row goes to gesture setup, gesture login or straight to backup management. The choice depends on
 * two per-user flags and a stored reminder date from the "gestures" preferences. Those values are
 * reloaded in onResume, so changes made in the launched screens apply on return.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//云管理
public class CloudManagementAC extends BaseActivity {
    /**
     * Created in initView on the "gestures" preference file; onResume reads through it.
     */
    private PreferenceHelper prefStore;
    /**
     * Stored as "yyyy-MM-dd" under a key without the userId prefix, so all accounts on the device
     * share it.
     */
    private String lastReminderDate;
    private boolean firstUseCloud;
    private boolean rememberCloud;

    /**
     * Formats today's date the same way and is true whenever the stored value differs from it,
     * including when none was saved.
     */
    private boolean isReminderDue() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        return !currentDate.equals(lastReminderDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flag keys are prefixed with userId, so each account keeps its own flags; the
        // defaults are true for first use and false for remember.
        firstUseCloud = prefStore.getBoolean(BaseActivity.userId + "is_first_use_cloud", true);
        rememberCloud = prefStore.getBoolean(BaseActivity.userId + "isremembercloud", false);
        lastReminderDate = prefStore.getString("last_reminder_date_cloud", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_management;
    }

    @Override
    protected void initView() {
        prefStore = new PreferenceHelper(this, "gestures");
    }

    @Override
    protected void releaseData() {
    }

    @OnClick({R.id.cloud_back, R.id.rl_pwd, R.id.rl_finger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cloud_back:
                //返回
                finish();
                break;
            case R.id.rl_pwd:
                //手势密码
                //判断是否超过自提醒日期
                //设置用户是否设置过手势密码，如果没有设置将会跳转到设置手势密码界面
                if (firstUseCloud && isReminderDue()) {
                    Intent intent = new Intent(this, CreateGestureActivity.class);
                    intent.putExtra("isFirstSet", true);
                    intent.putExtra("isLockScreen", false);
                    intent.putExtra("isFromCloud", true);
                    startActivity(intent);
                } else if (rememberCloud) {
                    // The retry counter is reset to 4 before the gesture login screen opens.
                    AppState.retryCount = 4;
                    Intent intent = new Intent(getApplicationContext(), GestureLoginActivity.class);
                    intent.putExtra("isLockScreen", false);
                    intent.putExtra("isFromCloud", true);
                    startActivity(intent);
                } else {
                    // With no setup due and no remembered gesture, backup management opens
                    // directly.
                    startActivity(new Intent(this, BackupManagementAC.class));
                }
                break;
            case R.id.rl_finger:
                //指纹
                startActivity(new Intent(CloudManagementAC.this, FingerprintManagementAC.class));
                break;
        }
    }

}
