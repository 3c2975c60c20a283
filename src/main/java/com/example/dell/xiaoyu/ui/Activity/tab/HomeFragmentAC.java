/*
 * Main screen that switches four fragments from a bottom tab bar and offers creating or joining an
 * enterprise. initView builds the fragments, the dialog and the device token. onCreate shows the
 * message tab when the launching intent carries extras and the home tab otherwise, then routes tab
 * clicks through switchFragment, which hides the current fragment and adds or shows the next.
 * Joining by scan runs from the popup to CaptureActivity with request 0x0404, then to
 * onActivityResult, which checks the code's form before checkEnterpriseExist asks the server; the
 * callback opens JoinEnterpriseAC.
 */
package com.example.dell.xiaoyu.ui.Activity.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.JYPublishDialog;
import com.example.dell.xiaoyu.tools.JYTabLayout;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.Fragment.DeviceHomeFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyFragment;
import com.example.dell.xiaoyu.ui.Fragment.NewMessageFragment;
import com.example.dell.xiaoyu.ui.Fragment.PlaceSwitchFragment;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主界面，通过底部标签切换各个Fragment
 */

public class HomeFragmentAC extends BaseActivity {
    @BindView(R.id.tab)
    JYTabLayout tab;
    private DeviceHomeFragment homeFragment;
    private NewMessageFragment messageFragment;
    private PlaceSwitchFragment contactsFragment;
    private MyFragment mineFragment;
    /**
     * Starts as a blank fragment that is never added; onCreate replaces it with the first visible
     * tab before any tab click can reach switchFragment.
     */
    private Fragment currentFragment = new Fragment();
    private JYPublishDialog publishDialog;
    /**
     * Set in onCreate from the stored user_id; tab 1 shows its fragment only when this is true.
     */
    private boolean loggedIn = false;
    private Context context;
    /**
     * The scanned code, kept so the server check and the JoinEnterpriseAC launch both use the same
     * value.
     */
    private String enterpriseCode;
    /**
     * Tells CheckCompanyCallback what a 200 reply is for: 1 updates the tab status text and 2
     * opens the join screen; checkEnterpriseExist sets 2 before each request.
     */
    private int pendingAction;

    @Override
    protected int getLayoutId() {
        return R.layout.home_ac;
    }

    @Override
    protected void releaseData() {
    }

    private void showEnterpriseChoice() {
        View contentView = LayoutInflater.from(HomeFragmentAC.this).inflate(R.layout.enterprise_choose,
                null);
        TextView scan_enterprises = (TextView) contentView.findViewById(R.id.btn_scan_enterprise);
        TextView write_enterprises = (TextView) contentView.findViewById(R.id.btn_write_enterprise);
        TextView cancel_enterprises = (TextView) contentView.findViewById(R.id.btn_cancel_enterprise);
        //加入企业的选择弹窗
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent)); // 设置背景透明
        window.setOutsideTouchable(true); // 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，
        // 如上
        View rootView = HomeFragmentAC.this.getWindow().getDecorView();
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // While the popup is open the activity window is dimmed to half opacity; the dismiss
        // listener restores full opacity, so every path that closes the popup undoes the dim.
        final WindowManager.LayoutParams attributes = HomeFragmentAC.this.getWindow().getAttributes();
        attributes.alpha = 0.5f;
        HomeFragmentAC.this.getWindow().setAttributes(attributes);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                HomeFragmentAC.this.getWindow().setAttributes(attributes);
            }
        });

        //跳到扫描二维码界面
        scan_enterprises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.uploadBuriedPoint(context, 4);
                // If any storage permission is missing, the scanner is not opened and the
                // permissions are requested with code 0x78 instead.
                String[] missingPermissions = PermissionUtils.getMissingStoragePermissions(HomeFragmentAC.this);
                if (missingPermissions.length == 0) {
                    Intent intent = new Intent(HomeFragmentAC.this, CaptureActivity.class);
                    // 0x0404 is the request code that onActivityResult checks for the scan result.
                    HomeFragmentAC.this.startActivityForResult(intent, 0x0404);
                } else {
                    ActivityCompat.requestPermissions(HomeFragmentAC.this, missingPermissions, 0x78);
                }
                // The popup closes whether the scanner starts or permissions are requested.
                window.dismiss();
            }
        });
        //手动输入邀请码
        write_enterprises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳到邀请码填存界面
                Intent intent = new Intent(HomeFragmentAC.this, EnterpriseCodeAC.class);
                startActivity(intent);
                window.dismiss();
            }
        });
        //取消操作
        cancel_enterprises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    //检测输入的企业是否存在
    private void checkEnterpriseExist() {
        // Marks the coming reply as an existence check, so a 200 opens the join screen instead of
        // updating the status text.
        pendingAction = 2;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", enterpriseCode);
        String serverBase = String.format(NetField.ENTERPRISE, "company/decideUserCompanyExist?");

        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        // The token sent here is the device id assigned in initView.
        builder.addHeader("loginToken", token);
        builder.url(serverBase);
        builder.id(100);
        builder.build().execute(new CheckCompanyCallback());
    }

    private class CheckCompanyCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // message, retCode and data must all be present; a missing key throws, is caught
                // and printed, and nothing else happens, just as with any code other than 200.
                JSONObject result = new JSONObject(response);
                String message = result.getString("message");
                int code = result.getInt("retCode");
                JSONObject data = result.getJSONObject("data");
                if (code == 200) {
                    if (pendingAction == 1) {
                        statusText = data.getString("status");
                        tab.setStatusText(statusText);
                    } else if (pendingAction == 2) {
                        // The company name comes from the reply, the code from the scan, and type
                        // 1 is fixed; all three go to JoinEnterpriseAC.
                        String companyName = data.getString("companyName");
                        Intent intent = new Intent(HomeFragmentAC.this, JoinEnterpriseAC.class);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("coding", enterpriseCode);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //接收二维码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code with non-null data is handled, and a result without
        // extras is ignored.
        if (requestCode == 0x0404 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            enterpriseCode = data.getStringExtra("qrcode_result");
            // Only an 18-character code starting with CP goes to the server; CP followed by 16
            // characters passes, while a 17-character code or one with another prefix shows the
            // toast.
            if (enterpriseCode.length() == 18 && enterpriseCode.substring(0, 2).equals("CP")) {
                //查询是否存在
                checkEnterpriseExist();
            } else {
                Toast.makeText(HomeFragmentAC.this, "请扫描正确的企业二维码", Toast.LENGTH_LONG).show();
            }
        }
        // Forwarded for every request code, so results meant for other requests still reach the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 不销毁，退到手机HOME界面运行
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper pre = new PreferenceHelper(this, "gestures");
        String UserName = pre.getString("user_id", "");
        // Any non-empty user_id in the gestures preferences counts as logged in.
        if (UserName.length() > 0) {
            loggedIn = true;
        }

        String msg = tab.getCurrentPosition() + "----------";
        Bundle bundle = getIntent().getExtras();//得到传过来的bundle
        // Extras of any kind select the message tab, and their type string is stored in the shared
        // AppState.defaultValue.
        if (bundle != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // replace adds the first fragment without going through switchFragment, so that
            // fragment already counts as added and later switches show it instead of adding it
            // again.
            transaction.replace(R.id.fragment_tab, messageFragment);
            transaction.commit();
            currentFragment = messageFragment;
            String type = bundle.getString("type");
            tab.setCurrentTab(2);
            AppState.defaultValue = type;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment_tab, homeFragment);
            transaction.commit();
            currentFragment = homeFragment;
            tab.setCurrentTab(0);
        }
        tab.setOnTabLayoutClickLintener(new JYTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                // Positions map to 0 home, 1 contacts, 2 messages and 3 mine; switchFragment
                // returns an uncommitted transaction that is committed here.
                if (position == 0) {
                    //首页
                    switchFragment(homeFragment).commit();
                } else if (position == 1) {
                    // When not logged in, tab 1 opens MainActivity and currentFragment stays as it
                    // was.
                    if (!loggedIn) {
                        startActivity(new Intent(HomeFragmentAC.this, MainActivity.class));
                    } else {
                        switchFragment(contactsFragment).commit();
                    }
                } else if (position == 2) {
                    //通知
                    switchFragment(messageFragment).commit();
                } else if (position == 3) {
                    //我的
                    switchFragment(mineFragment).commit();
                }
                String msg = "" + position;
            }

            @Override
            public void onReleaseClick() {
                //创建
                publishDialog.show();
                // Create opens enterprise registration, and add opens the scan-or-code popup.
                publishDialog.setPublishListener(new JYPublishDialog.PublishListener() {
                    @Override
                    public void onCreateEnterprise() {
                        startActivity(new Intent(context, EnterpriseRegisteredAC.class));
                    }

                    @Override
                    public void onAddEnterprise() {
                        showEnterpriseChoice();
                    }

                    @Override
                    public void onPublishDemand() {
                    }

                    @Override
                    public void onPublishStock() {
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        context = this;
        // The four tab fragments are created once and reused; switchFragment only hides and shows
        // them instead of recreating them.
        homeFragment = new DeviceHomeFragment();
        contactsFragment = new PlaceSwitchFragment();
        messageFragment = new NewMessageFragment();
        mineFragment = new MyFragment();
        publishDialog = new JYPublishDialog(this);
        // The device id becomes the token that checkEnterpriseExist sends as the loginToken
        // header.
        token = DeviceUtils.getDeviceId(context);
    }

    //未添加过的Fragment先add,已添加的直接显示,同时隐藏当前Fragment
    private FragmentTransaction switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // For example, the first switch from home to mine hides home and adds mine; switching back
        // then hides mine and shows home.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            //将该Fragment加入到事务中,而且TAG用fragment的类名
            transaction.add(R.id.fragment_tab, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment);
            transaction.show(fragment);

        }
        // currentFragment is updated before the caller commits, so the next switch hides this
        // fragment.
        currentFragment = fragment;
        //返回一个事务,再由调用者确定什么任务
        return transaction;
    }

}
