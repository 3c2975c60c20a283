/*
 * Shows the account and security screen: the masked phone number, a gesture password switch, and
 * rows that open the password change, gesture setup, phone change and logout screens. The switch
 * state is stored per user in the "gestures" preferences under userId + "isremember", copied into
 * AppState.isLocked, and used to show or hide the gesture row. initView restores it on first
 * display, and onRestart restores it again when the user comes back, for example from gesture
 * setup.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalVerifyPhoneAC;
import com.example.dell.xiaoyu.ui.other.AppState;

public class PasswordSetAC extends BaseActivity {
    @BindView(R.id.re_logout)
    RelativeLayout re_logout;
    @BindView(R.id.rel_loginpaw)
    RelativeLayout rel_loginpaw;
    @BindView(R.id.rel_pws)
    RelativeLayout rel_pws;
    @BindView(R.id.swich_pws)//手势密码
            Switch swich_pws;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private Titlebar titlebar;
    private PreferenceHelper prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.password_set_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        // The key is per user, so userId "42" reads "42isremember"; a missing key counts as off.
        boolean isRemember = prefs.getBoolean(userId + "isremember", false);//默认是false
        // Set before the listener is attached below, so restoring the stored state writes nothing
        // back.
        swich_pws.setChecked(isRemember);
        if (isRemember == true) {
            rel_pws.setVisibility(View.VISIBLE);
        } else {
            rel_pws.setVisibility(View.GONE);
        }

        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("账号与安全");
        titlebar.setDefaultBackground();

        if (userPhone == null || userPhone.length() == 0) {
        } else {
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // becomes "138****5678". The phone needs at least 7 characters, and a null or empty
            // phone leaves the text as laid out.
            tvPhone.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length()));
        }
        swich_pws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) { // b 控制  是开启 还是关闭手势密码
                // b is the new checked state; both branches store it under the per-user key and
                // copy it to AppState.isLocked.
                if (b) {//开启
                    // Turning the switch on also records under "user_id" which user the gesture
                    // setting belongs to.
                    prefs.putValue("user_id", userId);
                    prefs.putValue(userId + "isremember", swich_pws.isChecked());

                    boolean isRemember2 = prefs.getBoolean(userId + "isremember", false);//默认是false

                    AppState.isLocked = swich_pws.isChecked();
                    rel_pws.setVisibility(View.VISIBLE);
                } else {
                    prefs.putValue(userId + "isremember", swich_pws.isChecked());

                    boolean isRememberh = prefs.getBoolean(userId + "isremember", false);//默认是false
                    AppState.isLocked = swich_pws.isChecked();
                    rel_pws.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({
            R.id.rel_loginpaw,//修改密码
            R.id.rel_pws,//手势密码
            R.id.re_phone,//电话
            R.id.re_logout//退出
    })
    public void PasswordSet(View v) {
        switch (v.getId()) {
            // The login password row first opens PasswordValidationAC, which checks the current
            // password before the change screen opens.
            case R.id.rel_loginpaw:
                Intent intent = new Intent(PasswordSetAC.this, PasswordValidationAC.class);
                startActivity(intent);
                break;
            case R.id.rel_pws:
                Intent gestureIntent = new Intent(PasswordSetAC.this, CreateGestureActivity.class);   //手势密码
                startActivity(gestureIntent);
                break;
            case R.id.re_logout:
                Intent logoutIntent = new Intent(PasswordSetAC.this, LoginOutAC.class);   //退出
                startActivity(logoutIntent);
                break;
            case R.id.re_phone://切换手机号码

                Intent verifyPhoneIntent = new Intent(PasswordSetAC.this, PersonalVerifyPhoneAC.class);
                startActivity(verifyPhoneIntent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The listener is attached by now, so if the stored value differs from the switch,
        // setChecked fires it and the same value is written back and copied to AppState.isLocked.
        boolean isRemember = prefs.getBoolean(userId + "isremember", false);//默认是false
        swich_pws.setChecked(isRemember);
        if (isRemember == true) {
            rel_pws.setVisibility(View.VISIBLE);
        } else {
            rel_pws.setVisibility(View.GONE);
        }
    }
}
