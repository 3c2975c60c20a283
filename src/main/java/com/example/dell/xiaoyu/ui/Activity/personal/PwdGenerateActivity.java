/*
 * Screen where the user picks a length from 6 to 22 and one of three composition modes, asks the
 * server for a password, may edit or copy it, and then goes on to set it. initView wires the three
 * mutually exclusive checkboxes, the Bluetooth offline listener, the input filters and a live
 * strength indicator. onResume reloads the gesture flags from the "gestures" preferences, and the
 * "go" branch of onViewClicked uses them to pick the next screen. Generation pauses the shared
 * Bluetooth profile while the request runs, and PwdCreateCallback resumes it on either outcome.
 * The chosen password reaches the next screen through static AppState fields, and on the direct
 * route also as an Intent extra.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.PasswordValidator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成密码界面
 */
public class PwdGenerateActivity extends BaseActivity implements BleConnectionManager.OfflineListener {

    @BindView(R.id.tv_update_lock_num)
    TextView tvUpdateLockNum;

    @BindView(R.id.cb_pwd1)
    CheckBox cbPwd1;
    @BindView(R.id.cb_pwd2)
    CheckBox cbPwd2;
    @BindView(R.id.cb_pwd3)
    CheckBox cbPwd3;
    /**
     * Both the copy and the go actions read this field rather than generatedPwd, so any manual
     * edit to a generated password is what gets used.
     */
    @BindView(R.id.tv_pwd)
    EditText tvPwd;

    //是否记住手势密码
    private boolean rememberGesture;
    //上次提醒日期
    private String lastReminderDate;
    //首次密码生成否
    private boolean firstUsePwd;

    //密码长度
    private int pwdLength = 6;
    //密码组成规则
    private int pwdMode = 1;

    //生成密码
    private String generatedPwd;
    /**
     * Backed by the "gestures" store; onResume reads it, so it has to be created in initView
     * before the first resume.
     */
    private PreferenceHelper preferences;

    @BindView(R.id.rb_pwd_weak)
    RadioButton rbPwdWeak;
    @BindView(R.id.rb_pwd_middle)
    RadioButton rbPwdMiddle;
    @BindView(R.id.rb_pwd_strong)
    RadioButton rbPwdStrong;

    /**
     * 蓝牙
     */
    private BleGattProfile bluetoothManager;
    /**
     * Set to 2 just before each generation request; the success handler fills in the password only
     * while it is still 2.
     */
    private int requestType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_generate;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Any child started for result that returns RESULT_OK ends this screen and passes RESULT_OK
     * up. This covers gesture login and the update screen, under request code 1 or 2 alike. Any
     * other result code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Reread on every resume because the gesture screens started from here can change these values
     * before the user returns. The two flags are keyed by userId so each account keeps its own,
     * while the reminder date key is shared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstUsePwd = preferences.getBoolean(userId + "is_first_use_pwd", true);
        rememberGesture = preferences.getBoolean(userId + "isremember", false);
        lastReminderDate = preferences.getString("last_reminder_date", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here, not in releaseData: onDestroy runs only after the screen below has
        // resumed, and PCAddPwdDetailAC sets its own offline listener again in onResume.
        if (isFinishing() && bluetoothManager != null) {
            bluetoothManager.setOfflineListener(null);
        }
    }

    @OnClick({R.id.pwd_generate_back, R.id.tv_update_lock_num_minus, R.id.tv_update_lock_num_add,
            R.id.tv_update_pwd_gen_copy, R.id.btn_generate_pwd, R.id.tv_update_pwd_gen_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_generate_back:
                //返回到上一层界面
                finish();
                break;
            case R.id.tv_update_lock_num_minus:
                //减
                if (pwdLength == 6) {
                    return;
                }
                pwdLength--;
                tvUpdateLockNum.setText(String.valueOf(pwdLength));
                break;
            case R.id.tv_update_lock_num_add:
                //加
                if (pwdLength == 22) {
                    return;
                }
                pwdLength++;
                tvUpdateLockNum.setText(String.valueOf(pwdLength));
                break;
            case R.id.tv_update_pwd_gen_copy:
                //复制到剪切板
                generatedPwd = tvPwd.getText().toString();
                //复制
                copyToClipboard(generatedPwd);
                break;
            case R.id.btn_generate_pwd:
                //生成密码
                generatePassword();
                break;
            case R.id.tv_update_pwd_gen_go:

                //去设置
                generatedPwd = tvPwd.getText().toString();
                if (TextUtils.isEmpty(generatedPwd)) {
                    ToastUtil.showToast(this, "请输入或生成密码");
                    return;
                }

                // Only the upper bound is checked here, so a typed password shorter than 6
                // characters still passes.
                if (generatedPwd.length() > 22) {
                    ToastUtil.showToast(this, "密码长度不能超过22位");
                    return;
                }
                //密码字符串数据，添加到AppState类中的静态字段，跳转后获取
                AppState.generatedPwd = generatedPwd;
                //从意图中获取参数
                Bundle extras = getIntent().getExtras();
                // The extras are kept only when they carry an "id"; otherwise AppState.extras is
                // cleared so a bundle from an earlier visit is not reused.
                if (extras != null && extras.getString("id") != null) {
                    AppState.extras = extras;
                } else {
                    AppState.extras = null;
                }

                //是否是首次进入生成密码
                if (firstUsePwd && isNewReminderDay()) {
                    Intent intent = new Intent(PwdGenerateActivity.this, CreateGestureActivity.class);
                    intent.putExtra("isFirstSet", true);
                    intent.putExtra("isPwdGen", true);
                    startActivity(intent);
                    return;

                } else if (rememberGesture) {
                    //跳转到登录界面
                    AppState.retryCount = 3;
                    startActivityForResult(new Intent(this, GestureLoginActivity.class), 1);
                } else {
                    Intent intent = new Intent(this, PwdUpdatePcActivity.class);
                    intent.putExtra("deviceCode", BaseActivity.deviceCode);
                    intent.putExtra("gen_pwd", generatedPwd);
                    // With an "id" extra the whole bundle is forwarded and request code 1 is used,
                    // without it code 2; onActivityResult treats both the same.
                    Bundle extra = getIntent().getExtras();
                    if (extra != null && extra.getString("id") != null) {
                        intent.putExtras(extra);
                        startActivityForResult(intent, 1);
                    } else {
                        startActivityForResult(intent, 2);
                    }
                }

                break;
        }
    }

    @Override
    protected void initView() {
        preferences = new PreferenceHelper(this, "gestures");
        //密码第一组成规则复选框
        cbPwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdMode = 1;
                    cbPwd2.setChecked(false);
                    cbPwd3.setChecked(false);
                }
            }
        });

        cbPwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdMode = 2;
                    cbPwd1.setChecked(false);
                    cbPwd3.setChecked(false);
                }
            }
        });

        cbPwd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdMode = 3;
                    cbPwd2.setChecked(false);
                    cbPwd1.setChecked(false);
                }
            }
        });

        //获取蓝牙管理器单例对象的实例，并设置监听器为当前活动实例
        bluetoothManager = BleGattProfile.getInstance(this);
        bluetoothManager.setOfflineListener(this);
        //设置输入过滤器
        setInputFilters(tvPwd);

        //密码输入框的TextWatcher
        tvPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the text set from the server response, so the
                // indicator also follows generated passwords.
                PasswordValidator.Strength strength = PasswordValidator.checkStrength(s.toString(), "");

                // 根据密码强度更新 RadioButton 的选中状态
                updateStrengthIndicator(strength);
            }
        });

    }



    /**
     * 生成密码
     */
    private void generatePassword() {
        // Bluetooth is paused only when AppState reports it active, and the callback checks the
        // same flag before resuming, so the pause and resume stay paired.
        if (AppState.bluetoothActive) {
            bluetoothManager.enableHeartbeat();
        }

        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/createPwd");

        // Sends the current pwdMode and pwdLength as decimal strings, e.g. "2" and "12" for mode 2
        // at length 12.
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(pwdMode));
        params.put("pwdLength", String.valueOf(pwdLength));

        //设置参数和请求头后发起请求
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url)
                .id(100)
                .build()
                .execute(new PwdCreateCallback());
    }

    private void copyToClipboard(String text) {
        // Empty text is ignored silently; the confirmation toast appears only when the clipboard
        // service was obtained.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered in initView as the profile's offline listener; it shows the forced-logout dialog,
     * then disconnects and releases the shared profile.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.disconnect();
        bluetoothManager.release();
    }

    /**
     * Both overrides first resume Bluetooth if it is active. The string override reads retCode
     * from the response envelope. 200 puts data.password into the field, 500103 forces logout
     * using data.offlineTime and tears down Bluetooth, and any other code toasts the server
     * message.
     */
    private class PwdCreateCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            //网络异常
            e.printStackTrace();
            Toast.makeText(PwdGenerateActivity.this,  "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.bluetoothActive) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bluetoothActive) {
                bluetoothManager.disableHeartbeat();
            }
            //将JSON字符串解析成Java对象
            BaseReponse baseReponse = JsonUtils.fromJson(response,
                    BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 2) {
                    //获取生成的密码
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Kept in generatedPwd as well, but the copy and go actions reread the
                        // field anyway.
                        generatedPwd = data.getString("password");
                        tvPwd.setText(generatedPwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdGenerateActivity.this, offlineTime);
                    //断开蓝牙连接
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnect();
                        bluetoothManager.release();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(PwdGenerateActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 今天与上次提醒日期不是同一天时返回true
     *
     * @return the boolean
     */
    private boolean isNewReminderDay() {
        // Formats today as yyyy-MM-dd in the default locale and compares it with the stored
        // string. Any stored value other than today's date gives true, including the default used
        // when nothing is saved.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        //表示不是同一天
        return !date.equals(lastReminderDate);
    }

    /**
     * A strength other than the three listed leaves the buttons unchanged.
     */
    private void updateStrengthIndicator(PasswordValidator.Strength strength) {
        switch (strength) {
            case WEAK:
                rbPwdWeak.setChecked(true);
                break;
            case MEDIUM:
                rbPwdMiddle.setChecked(true);
                break;
            case STRONG:
                rbPwdStrong.setChecked(true);
                break;
        }
    }

    /**
     * Replaces whatever filters the layout set with the emoji-removal filter followed by the
     * account filter, applied in that order.
     */
    private void setInputFilters(EditText editText) {
        InputFilter[] filters = new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.accountFilter(this)
        };
        editText.setFilters(filters);
    }

}
