/*
 * Screen for choosing a permission kind from three rows: unlimited, often and temporary. initView
 * resets the shared static permission fields on AmUserInformationAC. It then either shows every
 * row when masterFlag is 1, or posts a request whose callback copies the server's permission data
 * into those statics and calls updatePermissionViews to reveal rows by type. Tapping often or
 * temporary opens a child screen, while tapping unlimited writes the statics directly. A RESULT_OK
 * from here or from a child ends this screen with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**用户列表权限修改
 *
 */

public class PermissionsModifyAC extends BaseActivity {
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    @BindView(R.id.re_unlimited)
    RelativeLayout re_unlimited;
    @BindView(R.id.re_often)
    RelativeLayout re_often;
    @BindView(R.id.re_temporary)
    RelativeLayout re_temporary;
    @BindView(R.id.v_unlimited)
    View vUnlimited;
    @BindView(R.id.v_often)
    View vOften;

    /**
     * One handler serves the three rows. PermissionsModifyAC_ViewBinding calls it on a debounced
     * click.
     */
    @OnClick({R.id.re_often, R.id.re_temporary,R.id.re_unlimited})
    public void UserPermissions(View view){
        switch (view.getId()) {
            case R.id.re_often:
                 // Both children use request code 1. onActivityResult ignores the code, so a
                 // RESULT_OK from either child is handled the same way.
                 startActivityForResult(new Intent(this, PermissionsOftenModifyAC.class), 1);
                break;
            case R.id.re_temporary:
                startActivityForResult(new Intent(this, PermissionsTemporaryModifyAC.class), 1);
                break;
            case R.id.re_unlimited:
                // The values are AmUserInformationAC statics, so the caller sees them after the
                // RESULT_OK.
                AmUserInformationAC.accessKey="无限制";
                // Unlimited maps to permissionType 11 when AppState.deviceModel is "Y05" and to 1
                // for any other model. equals is called on deviceModel, so it has to be non-null
                // here.
                if(AppState.deviceModel.equals("Y05")){
                    AmUserInformationAC.permissionType=11;
                }else{
                    AmUserInformationAC.permissionType=1;
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open for another choice.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.permissions_user_ac;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("修改权限");
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage("加载中...");
        loadingDialog = loadBuilder.create();
        // Resetting the statics here keeps an earlier value from reaching updatePermissionViews or
        // the caller. If the request later fails, the type stays 0.
        AmUserInformationAC.permissionType = 0;
        AmUserInformationAC.endTime="";
        AmUserInformationAC.beginTime="";
        AmUserInformationAC.weeklySetup="";
        // masterFlag 1 shows all three rows and both dividers with no network call. Otherwise rows
        // appear only after requestPermissions() gets a reply.
        if(masterFlag==1) {
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
            vUnlimited.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else{
            //获取用户权限
            requestPermissions();
        }
    }
    /**
     * Only ever sets views visible and never hides one. Type 1 shows all rows and dividers, 2
     * shows the often row with its divider, and 3 shows only the temporary row. 0, 11 or any other
     * value changes nothing.
     */
    public void updatePermissionViews(){
        int permissionType = AmUserInformationAC.permissionType;
        if(permissionType==1) {
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
            vUnlimited.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else if(permissionType==2){
            re_often.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else if(permissionType==3){
            re_temporary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Posts userId and deviceCode as form fields with the login token as a header. The call is
     * asynchronous, and PermissionsCallback handles the reply later.
     */
    public void requestPermissions() {
        // The path, including its trailing '?', is substituted into the NetField.TESTSERVICES
        // format string.
        String uri = String.format(NetField.TESTSERVICES, "user/allocationPermissions?");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceCode", deviceCode);
        PostFormBuilder genetateStringRequest = OkHttpUtils.post();
        genetateStringRequest
                .params(map)
                .addHeader("loginToken", token)
                .url(uri)
                .id(100)
                .build()
                .execute(new PermissionsCallback());
    }
    /**
     * Handles the reply to requestPermissions(). The request id 100 arrives as id but is not used.
     */
    private class  PermissionsCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(Call call, final Exception e, int id) {
            // On a network failure the statics keep the values set in initView, and no row
            // visibility is changed.
            loadingDialog.cancel();
            Toast.makeText(PermissionsModifyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String response, int id) {
            loadingDialog.cancel();
            try {
                // retCode and message are read with getInt and getString, so if either is missing
                // a JSONException goes to the catch below. data is read with optJSONObject and may
                // be absent.
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // On 200 the nested data.code object supplies user_type, end_time, begin_time and
                // weekly_setup, which are copied in that order into AmUserInformationAC.
                if (retCode==200) {

                    JSONObject code = dataObject.getJSONObject("code");
                    AmUserInformationAC.permissionType=code.getInt("user_type");
                    AmUserInformationAC.endTime =code.getString("end_time");
                    AmUserInformationAC.beginTime =code.getString("begin_time");
                    AmUserInformationAC.weeklySetup =code.getString("weekly_setup");
                }else if(retCode ==  500103) {
                    String time = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PermissionsModifyAC.this, time);
                }else {
                    Toast.makeText(PermissionsModifyAC.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every reply, parsed or not. If user_type was never read, permissionType
            // is still 0 from initView and no row is shown.
            updatePermissionViews();
        }
    }


}
