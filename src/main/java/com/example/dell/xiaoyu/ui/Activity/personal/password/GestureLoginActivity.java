/*
 * Checks a drawn gesture against the pattern saved for the current user and, on success, opens the
 * screen chosen by the shared AppState.retryCount value. Cloud and local gestures are read from
 * separate per-user keys in the "gestures" preferences. Each wrong gesture lowers the shared
 * AppState.maxRetryCount. Once the count reaches zero, gestures are refused and a panel asks for
 * the login password, which is compared with the stored "user_pws" value. A correct gesture or
 * password resets the count to 5 and runs the same navigation.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.BackupManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.GestureSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PCPwdAc;
import com.example.dell.xiaoyu.ui.Activity.personal.PwdUpdatePcActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LockPatternView;
import com.example.dell.xiaoyu.ui.other.LockPatternView.Cell;
import com.example.dell.xiaoyu.ui.other.LockPatternView.DisplayMode;
import com.example.dell.xiaoyu.ui.other.PatternVerifier;

import java.util.List;

public class GestureLoginActivity extends BaseActivity {
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;
    /**
     * Loaded in initView; empty when nothing is stored under the chosen key.
     */
    private String savedPattern;
    private PreferenceHelper prefHelper;
    @BindView(R.id.tv_mun)
    TextView tv_mun;
    @BindView(R.id.pwd_layout)
    RelativeLayout layout;
    @BindView(R.id.gesture_login_cancel)
    TextView gestureLoginCancel;
    @BindView(R.id.gesture_login__ok)
    TextView gestureLoginOk;
    /**
     * Password field inside the panel that appears after too many failures or from the forget
     * button.
     */
    @BindView(R.id.et_gesture_login)
    EditText editText;
    private boolean isLockScreen;
    private boolean isFromCloud;
    private Context context;

    @OnClick(value = {R.id.gesture_login_cancel, R.id.gesture_login__ok, R.id.login_gesture_back})
        public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gesture_login_cancel:
                // Cancel only hides the password panel; the retry count is left as is, so if it
                // has run out the next gesture is still refused.
                layout.setVisibility(View.GONE);
                break;
            case R.id.gesture_login__ok:
                String string = editText.getText().toString();
                // Empty input is rejected first, so a stored password that is unset, and so read
                // back as the empty default, can never match.
                if (string.length()==0) {
                    ToastUtil.showToast(GestureLoginActivity.this, "请输入密码");
                    return;
                } else {
                    String pwd = prefHelper.getString("user_pws","");
                    if (pwd.equals(string)) {
                        // Restores the five-attempt allowance before leaving.
                        AppState.maxRetryCount = 5;
                        navigateByLoginType();
                    } else {
                        ToastUtil.showToast(GestureLoginActivity.this, "登录密码错误");
                    }
                }
                break;
            case R.id.login_gesture_back:
                finish();
                break;
        }
    }

    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5), ERROR(R.string.gesture_error,
                R.color.red_f4333c), CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);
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
            lockPatternView.cancelDelayedClear();
        }

        @Override
        public void onPatternComplete(List<Cell> list) {
            if (list != null) {
                // The count is checked before verifying, so once it is used up no gesture is
                // compared at all. Example: starting from 5, five wrong gestures bring it to 0,
                // and the sixth drawing only reopens the password panel.
                if (AppState.maxRetryCount <= 0) {
                    lockPatternView.clearPatternDelayed(600);
                    layout.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(GestureLoginActivity.this, "手势错误次数过多，请输入登录密码");
                    return;
                }
                // PatternVerifier compares the drawn cells with the saved string; the status
                // update carries out the effects of the result.
                if (PatternVerifier.matchesPattern(list, savedPattern)) {
                    updateStatus(Status.CORRECT);
                } else {
                    updateStatus(Status.ERROR);
                }
            }
        }
    };

    /**
     * 根据登录类型进行页面跳转
     */
    private void navigateByLoginType() {
        // AppState.retryCount picks the destination: 1 and 11 open gesture settings (11 with
        // isFromCloud), 2 the PC password screen, 3 the password update screen and 4 backup
        // management; any other value leaves this screen open and goes nowhere.
        if (AppState.retryCount == 1) {
            startActivity(new Intent(GestureLoginActivity.this, GestureSetAC.class));
            finish();
        } else if(AppState.retryCount == 11){ //云盘登录
            Intent intent =new Intent(GestureLoginActivity.this,GestureSetAC.class);
            intent.putExtra("isFromCloud",true);
            startActivity(intent);
            finish();
        }  else if (AppState.retryCount == 2) {
            // The lock-screen flag is forwarded only when this screen itself was opened with it.
            if (isLockScreen) {
                Intent intent = new Intent(GestureLoginActivity.this, PCPwdAc.class);
                intent.putExtra("deviceCode", BaseActivity.deviceCode);
                intent.putExtra("isLockScreen", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(GestureLoginActivity.this, PCPwdAc.class);
                intent.putExtra("deviceCode", BaseActivity.deviceCode);
                startActivity(intent);
            }
            finish();
        } else if (AppState.retryCount == 3) {
                Intent intent = new Intent(GestureLoginActivity.this, PwdUpdatePcActivity.class);
            intent.putExtra("deviceCode",BaseActivity.deviceCode);
            intent.putExtra("gen_pwd",AppState.generatedPwd);
            Bundle extras =AppState.extras;
            // When the shared extras carry an "id", they are forwarded and the screen is opened
            // for a result; this screen then stays open until onActivityResult closes it.
            if(extras!=null&&extras.getString("id")!=null){
                intent.putExtras(extras);
                startActivityForResult(intent,1);
            }else {
                startActivity(intent);
                finish();
            }
        } else if (AppState.retryCount == 4) {
            startActivity(new Intent(GestureLoginActivity.this, BackupManagementAC.class));
            finish();
        }
    }

    /**
     * 登录成功之后的操作，需要根据登录方式的不同执行不同的跳转
     */
    private void onLoginSuccess() {
        // 进入相应的页面
        navigateByLoginType();
    }

    /**
     * 忘记密码时按钮的点击事件
     */
    @OnClick(R.id.forgetGestureBtn)
    void forgetGesturePasswrod() {
        // Only reveals the password panel; the saved gesture is left unchanged.
        layout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is passed back to the caller and closes this screen, whatever the request
        // code; other results leave it open.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
          ButterKnife.bind(this);//绑定ButterKnife
        // isLockScreen is read here, while isFromCloud is read in initView.
        isLockScreen = getIntent().getBooleanExtra("isLockScreen", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void initView() {
        prefHelper = new PreferenceHelper(GestureLoginActivity.this, "gestures");
        isFromCloud = getIntent().getBooleanExtra("isFromCloud", false);
        // Must match the key CreateGestureActivity used when it saved the pattern.
        if (isFromCloud) {
            savedPattern = prefHelper.getString(userId + "gestureCloud", "");
        } else {
            savedPattern = prefHelper.getString(userId + "gesture", "");
        }

        lockPatternView.setOnPatternListener(patternListener);
        updateStatus(Status.DEFAULT);
    }

    private void updateStatus(Status status) {
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(DisplayMode.ERROR);
                lockPatternView.clearPatternDelayed(600);
                // The count lives in AppState and is reached through the class, so failures carry
                // over to later instances of this screen until a success resets it.
                AppState.maxRetryCount--;
                if (AppState.maxRetryCount <= 0) {
                    layout.setVisibility(View.VISIBLE);
                }
                break;
            case CORRECT:
                lockPatternView.setPattern(DisplayMode.DEFAULT);

                onLoginSuccess();
                // The count is reset only after navigation has been started.
                AppState.maxRetryCount = 5;
                break;

        }
    }

    @Override
    protected void releaseData() {
    }
}
