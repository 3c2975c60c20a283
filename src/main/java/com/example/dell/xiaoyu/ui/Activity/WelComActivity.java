/*
 * Launch screen that picks where the app starts. onCreate reads the stored user id and account
 * type from the "gestures" preferences. With a stored id it waits one second and opens the home or
 * enterprise screen; without one it goes through showProtocolDialog. The agreement dialog appears
 * only while is_first_use is 0: accepting stores 1, runs the push, crash-report and VM-policy
 * setup and opens GuideActivity, while refusing finishes this activity. onRestart repeats the
 * one-second routing once is_first_use is set.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AgreementDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class WelComActivity extends BaseActivity {


    private PreferenceHelper prefs;
    /**
     * This instance field hides BaseActivity's static accountType, so the value read here is not
     * shared with other screens.
     */
    private int accountType;

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses prefs created in onCreate, which always runs before onRestart. Here any account
        // type other than 0 or 1 opens MainActivity, whereas onCreate sends it to HomeFragmentAC.
        if (prefs.getInt("is_first_use", 0) != 0) {
            // 时间表
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (accountType == 0) {
                        markLaunched();
                        Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                        startActivity(intent);
                        finish();
                    } else if (accountType == 1) {
                        Intent intent = new Intent(WelComActivity.this, EnterpriseFragmentAC.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(WelComActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }

                }
            }, 1000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void releaseData() {

    }


    public static void markLaunched() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferenceHelper(WelComActivity.this,
                "gestures");
        String name = prefs.getString("user_id", "");
        // Defaults to 2 when nothing is stored, which falls into the last branch of the routing
        // below.
        accountType = prefs.getInt("account_type", 2);
        // Copies the id into the shared static so that later screens can read it.
        userId = name;
        String userLengths = userId.length() + "";
        // The flag key is the user id with "isremember" appended, so each stored user has their
        // own flag.
        boolean remembered = prefs.getBoolean(name + "isremember", false);

        if (name.length() != 0) {
            // Both values of remembered route the same way: 0 marks the launch and opens
            // HomeFragmentAC, 1 opens EnterpriseFragmentAC, and anything else opens
            // HomeFragmentAC.
            if (remembered) {

                // 时间表
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (accountType == 0) {
                            markLaunched();
                            Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                            startActivity(intent);
                            finish();
                        } else if (accountType == 1) {
                            Intent intent = new Intent(WelComActivity.this, EnterpriseFragmentAC.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                }, 1000);
            } else {

                // 时间表
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (accountType == 0) {
                            markLaunched();
                            Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                            startActivity(intent);
                            finish();
                        } else if (accountType == 1) {
                            Intent intent = new Intent(WelComActivity.this, EnterpriseFragmentAC.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                }, 1000);

            }
        }else {

            // With no stored user id, the agreement dialog decides whether this is a first run.
            showProtocolDialog();

        }


    }


    //用户协议弹框
    private void showProtocolDialog() {
        // An AgreementDialog subclass built with the protocol text and the accept and refuse
        // labels; its callbacks carry the first-run setup.
        Dialog dialog = new AgreementDialog(WelComActivity.this, getResources().getString(R.string.user_protocol), "同意并继续", "不同意") {
            @Override
            public void onOkClick() {
                super.onOkClick();
                this.dismiss();
                // The setup runs in a runnable posted with zero delay, so it happens after the
                // current main-thread message, including the dismissal, has been handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markLaunched();
                        // Writing 1 here keeps the dialog from showing on later launches and lets
                        // onRestart route the user.
                        prefs.putValue("is_first_use", 1);

                        JPushInterface.setDebugMode(false);
                        JPushInterface.init(WelComActivity.this);

                        StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(localBuilder.build());
                        localBuilder.detectFileUriExposure();

                        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


                        startActivity(new Intent(WelComActivity.this, GuideActivity.class));
                        finish();
                    }
                }, 0);

            }

            @Override
            public void onCancelClick() {
                // Refusing cancels the dialog and finishes this activity without writing
                // is_first_use, so the agreement is asked again on the next launch.
                super.cancel();
                finish();
            }
        };
        // An is_first_use of 0, or no stored value, shows the dialog; otherwise the user has
        // already agreed but has no stored id, and after two seconds goes straight to
        // HomeFragmentAC.
        if (prefs.getInt("is_first_use", 0) == 0) dialog.show();
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    markLaunched();
                    Intent intent = new Intent(WelComActivity.this, HomeFragmentAC.class);
                    startActivity(intent);
                    finish();

                }
            }, 2000);

        }


    }


}
