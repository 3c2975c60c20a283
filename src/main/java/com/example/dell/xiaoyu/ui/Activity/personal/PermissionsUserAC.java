/*
 * Lets the user pick an authorization type (unlimited, often-used or temporary) and records the
 * choice in static fields of AddUserAC, which act as state shared between these screens. On
 * creation it resets those fields to type 1 with empty times. When masterFlag is 1, all three
 * options are shown at once. Otherwise it asks the server for the permissions already allocated to
 * userId on deviceCode and reveals options by the returned user type. Picking unlimited writes the
 * result and closes at once. The other two choices open a sub-screen, and a RESULT_OK from it is
 * passed back up before this screen closes too.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PermissionsUserAC  extends BaseActivity{

    @BindView(R.id.re_unlimited)
    RelativeLayout re_unlimited;//无限制
    @BindView(R.id.re_often)
    RelativeLayout re_often;//常用

    @BindView(R.id.re_temporary)
    RelativeLayout re_temporary;//临时
    @BindView(R.id.v_unlimited)
    View vUnlimited;
    @BindView(R.id.v_often)
    View vOften;
    /**
     * Built in initView and shown only while the allocation request is pending. Both callback
     * paths cancel it.
     */
    private LoadingDialog loadingDialog;

    private Titlebar titlebar;  //标题栏对象

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_user_ac;
    }

    @Override
    protected void initView() {
        // 标题栏
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("授权类型");
        // 默认背景
        titlebar.setDefaultBackground();

        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

    }

    @Override
    protected void releaseData() {

    }

    /**
     * Unlimited is settled here with no further screen. The other two use request code 1, though
     * onActivityResult does not check the code.
     */
    @OnClick({R.id.re_unlimited,R.id.re_often,R.id.re_temporary})
    public void UserPermissions(View view){
        switch (view.getId()){
            case R.id.re_unlimited:
                // Sets both the display text and type 1 directly on AddUserAC, so the caller can
                // read them after this screen closes.
                AddUserAC.validPeriod = "无限制";
                AddUserAC.userType = 1;
                finish();
                break;

            case R.id.re_often:
                startActivityForResult(new Intent(this, PermissionsOftenAC.class),1);
                break;

            case R.id.re_temporary:
                startActivityForResult(new Intent(this, PermissionsTemporaryAC.class),1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared AddUserAC fields before any server data arrives, so a failed or
        // non-200 reply leaves type 1 with blank times.
        AddUserAC.userType = 1;
        AddUserAC.endTime = "";
        AddUserAC.beginTime = "";
        AddUserAC.weeklySetup = "";

        // This code expects super.onCreate to have inflated the layout, bound the views and run
        // initView, since loadingDialog and the bound views are used right here.
        if (masterFlag == 1){
            re_unlimited.setVisibility(View.VISIBLE);//无限制
            re_often.setVisibility(View.VISIBLE);//常用
            re_temporary.setVisibility(View.VISIBLE);//临时
            vUnlimited.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else {
            // masterFlag, userId and deviceCode are not declared in this class. Any masterFlag
            // other than 1 takes the server path.
            loadingDialog.show();
            allocatePermissions(userId,deviceCode);
        }
    }

    /**
     *页面刷新
     * */
    public void refreshPermissionViews(){
        // This method only ever makes rows visible. Type 2 shows the often row and its divider,
        // type 3 shows only the temporary row, and any other type leaves the views as they were.
        if (AddUserAC.userType == 1){
            re_unlimited.setVisibility(View.VISIBLE);//无限制
            re_often.setVisibility(View.VISIBLE);//常用
            re_temporary.setVisibility(View.VISIBLE);//临时
            vUnlimited.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else if (AddUserAC.userType == 2){

            re_often.setVisibility(View.VISIBLE);
            vOften.setVisibility(View.VISIBLE);
        }else if (AddUserAC.userType == 3){
            re_temporary.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child that reports RESULT_OK, whatever the request code, ends this screen with
        // RESULT_OK as well, so the caller learns the choice was made.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 访问后台接口分配命令权限
     */
    public void allocatePermissions(String userId, String deviceCode) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("userId",userId);
        params.put("deviceCode",deviceCode);

        // The path is inserted into the NetField.TESTSERVICES format string to form the full URL.
        String baseUrl = String.format(NetField.TESTSERVICES,"user/allocationPermissions?");

        PostFormBuilder postRequest = OkHttpUtils.post();
        postRequest.params(params);
        // token is sent as the loginToken header. Id 100 comes back to the callback, which ignores
        // it.
        postRequest.addHeader("loginToken",token);
        postRequest.url(baseUrl);
        postRequest.id(100);
        postRequest.build().execute(new PermissionsUserAC.AllocationCallback());
    }

    private class AllocationCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only dismisses the dialog and shows a toast. The AddUserAC fields
            // keep their reset values and no rows are revealed.
            loadingDialog.cancel();
            Toast.makeText(PermissionsUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            String responN = response.toString();
            try {
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                String message = json.getString("message");
                // The data object is read before the code is checked and may be absent on error
                // replies.
                JSONObject data = json.optJSONObject("data");
                // On 200, the allocation's user_type, times and weekly setup replace the reset
                // values. For example, a user_type of 2 later reveals only the often row and its
                // divider.
                if (retCode == 200) {
                    JSONObject code = data.getJSONObject("code");
                    AddUserAC.userType = code.getInt("user_type");
                    AddUserAC.endTime = code.getString("end_time");
                    AddUserAC.beginTime = code.getString("begin_time");
                    AddUserAC.weeklySetup = code.getString("weekly_setup");
                }
                else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PermissionsUserAC.this,offlineTime);
                    return;
                }else {
                    Toast.makeText(PermissionsUserAC.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Runs only after a parsed 200 reply, so the views reflect the type it stored.
            refreshPermissionViews();
        }
    }


}
