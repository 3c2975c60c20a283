/*
 * Shows the members who hold permission for one place, identified by the placeCode extra. initView
 * sets up the list and makes the first request, and onActivityResult makes it again whenever a
 * screen started from here returns RESULT_OK. PermissionListCallback reads the reply: retCode
 * 500103 opens the forced-logout dialog, 200 fills the adapter and switches between the list and
 * the empty view, and any other code shows the server message. Tapping a member opens its detail
 * screen, and tapping add opens the selection screen with the current holders; both use request
 * code 1.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PermissionMemberListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ArticlePermissonAC;
import com.example.dell.xiaoyu.ui.adapter.MemberAdapter3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 权限管理页面
 */

public class PermissionManagerAC extends BaseActivity {

    @BindView(R.id.user_manager_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.permission_manager_null)
    LinearLayout permissionManagerNull;
    /**
     * Read from the intent in initView and sent with every list request, so it must be set before
     * loadAllocatedList runs.
     */
    private String placeCode;
    private MemberAdapter3 memberAdapter;
    /**
     * The last reply parsed with retCode 200; it stays null until then, and the add button reads
     * its list.
     */
    private PermissionMemberListBean memberListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_manager;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Sends a GET with the userId and token fields, which are not declared here and so come from
     * BaseActivity; the reply is handled by PermissionListCallback.
     */
    private void loadAllocatedList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("placeCode", placeCode);
        // NetField.TESTSERVICES is a format string, and the endpoint path fills its placeholder.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/allocatedList");
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new PermissionManagerAC.PermissionListCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so an OK result from either the detail screen or the add
        // screen reloads the list.
        if (resultCode == RESULT_OK) {
            loadAllocatedList();
        }
    }

    @OnClick({R.id.permission_manager_back, R.id.permission_manager_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.permission_manager_back:
                finish();
                break;
            case R.id.permission_manager_add:
                Intent intent = new Intent(this, ArticlePermissonAC.class);
                intent.putExtra("placeCode", placeCode);
                // memberListBean stays null until the first successful response, so tapping add
                // before the list loads does nothing; the list is passed so the next screen knows who
                // already holds permission.
                if (memberListBean == null || memberListBean.getData() == null) {
                    break;
                }
                // The cast needs the list returned by getList to implement Serializable at
                // runtime; otherwise it throws ClassCastException.
                intent.putExtra("users", (Serializable) memberListBean.getData().getList());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void initView() {
        // getExtras() returns null if the activity was started without extras, so callers must
        // supply placeCode.
        placeCode = getIntent().getExtras().getString("placeCode");
        memberAdapter = new MemberAdapter3(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnMemberClickListener(new MemberAdapter3.OnMemberClickListener() {
            @Override
            public void onMemberClick(Member member) {
                Intent intent = new Intent(PermissionManagerAC.this, PermissionUserInformationAC.class);
                intent.putExtra("placeCode", placeCode);
                intent.putExtra("member", member);
                startActivityForResult(intent, 1);
            }
        });
        // Called after the adapter is attached, so the callback can hand members to it.
        loadAllocatedList();
    }

    private class PermissionListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // On failure only a toast is shown, and the list and visibility keep their previous
            // state.
            Toast.makeText(PermissionManagerAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt and getString throw JSONException when a key is missing; the catch at the
                // end logs it and the screen is left unchanged.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // optJSONObject yields null when "data" is absent or null, so the branches below
                // still run.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 500103) {
                    //帐号异地登录
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PermissionManagerAC.this, offlineTime);
                } else if (retCode == 200) {
                    memberListBean = JsonUtils.fromJson(response, PermissionMemberListBean.class);
                    // When data is null nothing changes on screen, but memberListBean is still
                    // replaced, so the add button stays inert.
                    if (memberListBean.getData() != null) {
                        if (memberListBean.getData().getList().size() > 0) {
                            memberAdapter.setMembers(memberListBean.getData().getList());
                            recyclerView.setVisibility(View.VISIBLE);
                            permissionManagerNull.setVisibility(View.GONE);
                        } else {
                            // With an empty list the adapter keeps its old members, but the list
                            // is hidden and the empty placeholder is shown.
                            recyclerView.setVisibility(View.GONE);
                            permissionManagerNull.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(PermissionManagerAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
