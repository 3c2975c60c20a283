/*
 * Screen for granting users permission on a place item. The picker screen
 * (OfficePermissionManagerAddAC) returns chosen users, and onActivityResult turns them into an id
 * string for the request and a name list for the label. The OK button then posts the place code,
 * user ids and permission level. PermissionCallback handles the reply: it closes the screen with
 * RESULT_OK on success and forces logout on code 500103. The user choice must be made before OK,
 * because an empty id string blocks submission.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeArticlePermissonAC extends BaseActivity {


    @BindView(R.id.sw_permission)
    Switch swPermission;
    private String placeCode;
    /**
     * Level sent as "permission": 2 while the switch is checked, 0 when unchecked. With the switch
     * hidden in initView, the default 2 is what gets sent unless the switch changes.
     */
    private int permission = 2;
    //已选用户数据
    private List<DepartmentUsertCode> selectedUsers;
    /**
     * Each chosen user id followed by "_", so ids 7 and 9 give "7_9_"; it stays empty until a
     * non-empty pick returns, and that keeps OK from submitting.
     */
    private StringBuilder selectedUserIds = new StringBuilder();
    /**
     * Users from the "users" extra, passed unchanged to the picker as "unselecteds".
     */
    private List<DepartmentUsertCode> unselectedUsers;
    /**
     * Chosen names joined by commas, with the trailing comma removed, for display only.
     */
    private StringBuilder selectedUserNames = new StringBuilder();
    @BindView(R.id.permission_manager_add_tv_user_num)
    TextView tv_user;
    @BindView(R.id.tv_permission_tip)
    TextView tv_tips;
    @BindView(R.id.tv_permission_tip2)
    TextView tv_tips2;


    @Override
    protected void initView() {
        // Forwarded to the picker as "code" and submitted as "placeCode".
        placeCode=getIntent().getStringExtra("placeCode");
        unselectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("users");
        swPermission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    permission=2;

                }else{
                    permission=0;
                }
            }
        });
        tv_tips.setText("用户权限");
        tv_tips2.setVisibility(View.VISIBLE);
        // Hiding the switch leaves permission at whatever value it holds, 2 by default.
        swPermission.setVisibility(View.GONE);

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_permisson;
    }

    @OnClick({R.id.article_permision_back, R.id.permission_manager_add_rl_user,R.id.permission_manager_add_bun_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_permision_back:
                finish();
                break;
            case R.id.permission_manager_add_rl_user:
                Intent intent = new Intent(OfficeArticlePermissonAC.this, OfficePermissionManagerAddAC.class);
                //传code
                Bundle b=new Bundle();
                b.putString("code",placeCode);
                intent.putExtras(b);
                // On the first open selectedUsers has not been set yet, so this extra is null.
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                intent.putExtra("unselecteds", (Serializable) unselectedUsers);
                // The picker's reply comes back through onActivityResult, which does not check
                // this request code.
                startActivityForResult(intent,1);
                break;
            case R.id.permission_manager_add_bun_ok:
                // TextUtils.isEmpty accepts the StringBuilder as a CharSequence, so no toString is
                // needed here.
                if (TextUtils.isEmpty(selectedUserIds)) {
                    Toast.makeText(OfficeArticlePermissonAC.this, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPermission();
                break;
        }
    }

    private class PermissionCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(OfficeArticlePermissonAC.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String rsp, int i) {
            BaseReponse baseReponse = JsonUtils.fromJson(rsp, BaseReponse.class);
            // A 200 status returns RESULT_OK to the caller, and 500103 reads data.offlineTime for
            // the forced logout dialog. Any other code shows the server message in a toast.
            if (baseReponse.getRetCode() == 200) {
                ToastUtil.showToastWithDuration(OfficeArticlePermissonAC.this, "修改成功", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject object = new JSONObject(rsp);
                    String time = object.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficeArticlePermissonAC.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                Toast.makeText(OfficeArticlePermissonAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }
    //提交
    private void submitPermission() {
        // NetField.ENTERPRISE is a format string, and the endpoint path is inserted into it.
        String url = String.format(NetField.ENTERPRISE, "placeItem/accredit");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userIds", selectedUserIds.toString());
        // userId and token are not declared here and come from BaseActivity.
        paramMap.put("userId", userId);
        paramMap.put("placeCode",placeCode);
        paramMap.put("permission",String.valueOf(permission));
        // POST form: params, login token header, url, tag, then build and execute
        OkHttpUtils.post()
                .params(paramMap)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new PermissionCallback());
    }
    //返回从人员选择处返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the earlier
        // selection untouched.
        if (resultCode == RESULT_OK) {//成功返回
            // Both builders are cleared first, so repeated picks replace the selection rather than
            // append to it.
            selectedUserIds.delete(0, selectedUserIds.length());
            selectedUserNames.delete(0, selectedUserNames.length());
            selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
            // An empty pick resets the label and leaves the ids empty, so OK stays blocked.
            if (selectedUsers.size() == 0) {
                tv_user.setText("请选择");
            } else {
                for (int i = 0; i < selectedUsers.size(); i++) {
                    // For users (7, "Li") and (9, "Wang") the ids become "7_9_" and the names
                    // become "Li,Wang,".
                    selectedUserIds.append(selectedUsers.get(i).getUser_id()).append("_");
                    selectedUserNames.append(selectedUsers.get(i).getTrue_name()).append(",");
                }
                // Only the names lose their trailing separator, giving "Li,Wang"; the id string
                // keeps its final "_".
                selectedUserNames.deleteCharAt(selectedUserNames.length() - 1);
                tv_user.setText(selectedUserNames.toString());
            }
        }
    }
}
