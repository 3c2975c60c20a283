/*
 * Lets the user grant a chosen set of members permission on a storage place and sends that grant
 * to the server. initView reads the place code, the candidate members and a starting switch state
 * from intent extras. The member picker is opened for a result, and onActivityResult rebuilds the
 * id string and the label from the list it returns. The OK click submits only once at least one
 * member is picked, posting the ids, the place code and the switch-derived permission. The
 * response callback then finishes with RESULT_OK on success, shows a forced-logout dialog on code
 * 500103, or toasts the server's message.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.app.Activity;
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
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionManagerAddAC;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//物品授权界面
public class ArticlePermissonAC extends BaseActivity {
    @BindView(R.id.sw_permission)
    Switch swPermission;
    @BindView(R.id.permission_manager_add_tv_user_num)
    TextView tv_user;
    /**
     * This permission is sent to the server: 1 with the switch off, 2 with it on. initView sets it
     * to match the starting switch state, because setChecked runs before the listener is
     * attached.
     */
    private int permission = 1;
    /**
     * Null until the picker first returns RESULT_OK; it is passed back to the picker so earlier
     * choices carry over.
     */
    private List<Member> selectedUsers;
    /**
     * Candidate members from the "users" extra, handed to the picker unchanged.
     */
    private List<Member> unselectedUsers;
    /**
     * Underscore-joined ids built in onActivityResult; while it is empty no member counts as
     * chosen, and submission is blocked.
     */
    private StringBuilder selectedUserIds = new StringBuilder();
    private StringBuilder selectedUsernames = new StringBuilder();
    /**
     * Taken from the "store" extra, defaulting to 0; only the value 1 starts with the switch on.
     */
    private int storeValue;
    private String placeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_permisson;
    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        unselectedUsers = (List<Member>) getIntent().getSerializableExtra("users");
        storeValue = getIntent().getIntExtra("store", 0);
        // Any value other than 1, including a missing extra, leaves the switch off and permission
        // at 1.
        if (storeValue != 1) {
            swPermission.setChecked(false);
        } else {
            swPermission.setChecked(true);
            permission = 2;
        }
        swPermission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    permission = 2;
                } else {
                    permission = 1;
                }
            }
        });
    }

    @OnClick({R.id.article_permision_back, R.id.permission_manager_add_rl_user, R.id.permission_manager_add_bun_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_permision_back:
                this.finish();
                break;
            case R.id.permission_manager_add_rl_user:
                Intent intent = new Intent(this, PermissionManagerAddAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", placeCode);
                intent.putExtras(bundle);
                // Both lists travel as Serializable extras; the picker returns its choice in the
                // "selecteds" extra that onActivityResult reads.
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                intent.putExtra("unselecteds", (Serializable) unselectedUsers);
                // Request code 1; onActivityResult does not check it and handles any RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.permission_manager_add_bun_ok:
                // isEmpty takes the StringBuilder as a CharSequence; it stays empty until a
                // non-empty selection comes back, and an empty selection clears it again.
                if (TextUtils.isEmpty(selectedUserIds)) {
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPermission();
                break;
            default:
                break;
        }
    }

    private void submitPermission() {
        // The endpoint path is formatted into NetField.TESTSERVICES; the loginToken header uses
        // the token inherited from BaseActivity, and the callback ignores request id 100.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/allotPermission");
        Map<String, String> map = new HashMap<>();
        map.put("userIds", selectedUserIds.toString());
        map.put("placeCode", placeCode);
        map.put("permission", String.valueOf(permission));
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ArticlePermissonResponseCallback());
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both builders are cleared first, so a new selection replaces the old one instead of
        // being appended to it.
        selectedUserIds.delete(0, selectedUserIds.length());
        selectedUsernames.delete(0, selectedUsernames.length());
        selectedUsers = (List<Member>) data.getSerializableExtra("selecteds");
        if (selectedUsers.size() == 0) {
            tv_user.setText("请选择");
        } else {
            // For members with ids 3 and 7 named A and B, the ids become "3_7_" and the names
            // "A,B,"; the next step cuts the final comma, while the trailing underscore stays in
            // the ids.
            for (int i = 0; i < selectedUsers.size(); i++) {
                selectedUserIds.append(selectedUsers.get(i).getUser_id()).append("_");
                selectedUsernames.append(selectedUsers.get(i).getUsername()).append(",");
            }
            selectedUsernames.deleteCharAt(selectedUsernames.length() - 1);
            tv_user.setText(selectedUsernames.toString());
        }
    }

    private class ArticlePermissonResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors are logged, and the user sees a short message.
            e.printStackTrace();
            Toast.makeText(ArticlePermissonAC.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            // 200 means success; RESULT_OK tells the calling screen that the grant changed.
            if (baseReponse.getRetCode() == 200) {
                ToastUtil.showToastWithDuration(ArticlePermissonAC.this, "修改成功", Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticlePermissonAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ArticlePermissonAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
