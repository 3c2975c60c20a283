/*
 * Shows the members who hold permission on the place whose placeCode arrives in the launching
 * intent's extras. initView sets up the adapter and calls loadMembers, which sends a GET request
 * with userId, placeCode and the login token; MemberListCallback parses the reply and shows either
 * the member list or an empty placeholder. Tapping a member opens PermissionUserInformationAC, and
 * the add button opens OfficeArticlePermissonAC. Both open with request code 1, and a RESULT_OK
 * from either reloads the list.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionUserInformationAC;
import com.example.dell.xiaoyu.ui.adapter.MemberAdapter3;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class OfficePermissionManagerAC extends BaseActivity {
    @BindView(R.id.user_manager_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.permission_manager_null)
    LinearLayout permissionManagerNull;
    /**
     * Created in initView before the first load, because the response handler fills it via
     * setMembers.
     */
    private MemberAdapter3 memberAdapter;
    /**
     * Holds the most recent reply with retCode 200, re-parsed from the full response string.
     */
    private PermissionMemberListBean memberListBean;
    /**
     * Read once in initView; the request and both child activities depend on it.
     */
    private String placeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_manager;
    }

    @Override
    protected void initView() {
        // getExtras() must be non-null here, so the activity has to be started with an intent that
        // carries extras.
        placeCode = getIntent().getExtras().getString("placeCode");
        memberAdapter = new MemberAdapter3(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnMemberClickListener(new MemberAdapter3.OnMemberClickListener() {
            @Override
            public void onMemberClick(Member member) {
                Intent intent = new Intent(OfficePermissionManagerAC.this,PermissionUserInformationAC.class);
                intent.putExtra("placeCode",placeCode);
                intent.putExtra("member",member);
                startActivityForResult(intent,1);
            }
        });
        // Called only after the adapter is attached, so the callback always has a list to fill.
        loadMembers();

    }

    @Override
    protected void releaseData() {

    }

    /**
     * userId and token are not declared in this class, so they come from BaseActivity and must be
     * set before initView runs.
     */
    private void loadMembers() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("placeCode", placeCode);
        // The endpoint path is substituted into the NetField.ENTERPRISE format string to build the
        // full URL.
        String url = String.format(NetField.ENTERPRISE, "placeItem/accreditList");
        com.zhy.http.okhttp.builder.GetBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.params(map);
        requestBuilder.addHeader("loginToken",token);
        requestBuilder.url(url);
        // The callback receives this id as its id argument but never reads it.
        requestBuilder.id(100);
        requestBuilder.build().execute(new MemberListCallback());
    }

    private class MemberListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(OfficePermissionManagerAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt and getString throw when retCode or message is missing; that lands in the
                // catch below and leaves the screen unchanged.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // Read before retCode is checked; a response without a "data" object yields null
                // here so error codes still reach the message toast.
                JSONObject object = jsonObject.optJSONObject("data");
                // Code 500103 opens the forced logout dialog with data.offlineTime; if data is
                // absent, object is null, and the resulting exception is only printed.
                if (retCode == 500103){
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficePermissionManagerAC.this,offlineTime);
                }else if (retCode == 200) {
                    memberListBean = JsonUtils.fromJson(response, PermissionMemberListBean.class);
                    // When data is null neither view's visibility is touched, so the screen keeps
                    // whatever state it had before.
                    if(memberListBean.getData()!=null){
                        // For example, an empty list hides the recycler and shows the placeholder,
                        // but the adapter keeps its previous members because setMembers is not
                        // called.
                        if(memberListBean.getData().getList().size()>0){
                            memberAdapter.setMembers(memberListBean.getData().getList());
                            recyclerView.setVisibility(View.VISIBLE);
                            permissionManagerNull.setVisibility(View.GONE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            permissionManagerNull.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Any other code, such as an error reply, shows the server's message text as a
                    // toast.
                    Toast.makeText(OfficePermissionManagerAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a successful return from either child activity
        // triggers a fresh loadMembers.
        if (resultCode == RESULT_OK) {
            loadMembers();
        }
    }

    @OnClick({R.id.permission_manager_back, R.id.permission_manager_add})
    public void onViewClicked(View view) {
        // Both ids are wired by OfficePermissionManagerAC_ViewBinding, which passes the clicked
        // view here.
        switch (view.getId()) {
            case R.id.permission_manager_back:
                finish();
                break;
            case R.id.permission_manager_add:
                Intent intent = new Intent(OfficePermissionManagerAC.this,OfficeArticlePermissonAC.class);
                intent.putExtra("placeCode",placeCode);
                startActivityForResult(intent,1);
                break;
        }
    }
}
