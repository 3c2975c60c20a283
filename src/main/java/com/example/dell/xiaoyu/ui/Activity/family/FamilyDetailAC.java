/*
 * Shows one family passed in the launching intent, lists its members apart from the owner, and
 * lets the user rename the family, remove a member on long press, or open AddFamilyAC to add one.
 * Each action sets requestType and then sends one HTTP request carrying the loginToken header,
 * handled by a fresh DetailResponseCallback. The members list is shared: refreshMembers fills it,
 * and removeMember reads the entry at selectedIndex. A successful rename posts a FamilyEvent
 * tagged "update" on the default EventBus. initView must run before any request, because every
 * request reads family.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyEvent;
import com.example.dell.xiaoyu.ui.adapter.MemberAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's long-click callback, so the adapter reports a row position to
 * onMemberLongClick.
 */
public class FamilyDetailAC extends BaseActivity implements MemberAdapter.OnMemberLongClickListener {

    @BindView(R.id.new_family_detail_back)
    ImageButton newFamilyDetailBack;
    @BindView(R.id.family_name)
    TextView familyName;
    @BindView(R.id.family_add_member)
    ImageView addIv;
    @BindView(R.id.member_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.master_phone)
    TextView tvMasterPhone;
    @BindView(R.id.master_icon)
    ImageView ivMaster;


    /**
     * Holds only the non-owner entries from the last non-empty load; positions from
     * onMemberLongClick are used as indices into this list.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Set once in initView from the "familyBean" extra; loadMembers, the add-member click and
     * updateFamilyName all read it.
     */
    private Family family;
    private MemberAdapter memberAdapter;
    // 1：查询成员，2：移除成员，3：修改家庭名称
    private int requestType = 1;
    /**
     * Written only when a removal is confirmed; removeMember reads it to build the request, and
     * the success branch reads it to remove the adapter row.
     */
    private int selectedIndex;
    /**
     * Recreated each time the rename dialog opens; the rename success branch reads its text at
     * reply time to set the title.
     */
    private EditText nameEditText;
    /**
     * Replaced with a new builder for every dialog, whether rename or remove.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * One callback class serves all three requests and branches on the requestType in force when
     * it was created. A ret code of
     * 500103 means a forced logout, and the offline time is read from the reply's data object.
     */
    private class DetailResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Initialised when each request method builds the callback, which is always after that
         * method has set requestType.
         */
        private final int type = requestType;

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // Only logs and shows a network-error toast; the list, visibility and title stay as
            // they were.
            e.printStackTrace();
            StringBuffer sb=new StringBuffer();
            sb.append(call.toString() + "++++" + e.toString());
            Toast.makeText(FamilyDetailAC.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            if (type == 1) {
                // Parsed first only to read retCode and message; the full member list is parsed
                // only when retCode is 200.
                BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    MemberListBean reponse = JsonUtils.fromJson(response, MemberListBean.class);
                    // A null or empty data array hides the list without calling refreshMembers, so
                    // members and the adapter keep their previous entries.
                    if (reponse.getData() != null && reponse.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshMembers(reponse.getData());
                    }else{
                        recyclerView.setVisibility(View.GONE);
                    }
                }else if (baseReponse.getRetCode() == 500103) {
                    // Reads data.offlineTime for the logout dialog; if "data" or "offlineTime" is
                    // missing, the JSONException is printed and no dialog appears.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data= jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FamilyDetailAC.this, offlineTime);
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(FamilyDetailAC.this,baseReponse.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else if (type == 2){
                BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    Toast.makeText(FamilyDetailAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removes the row at the index stored when the user confirmed.
                    memberAdapter.removeMember(selectedIndex);
                }else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data= jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FamilyDetailAC.this, offlineTime);
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(FamilyDetailAC.this,baseReponse.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else if (type == 3){
                BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    Toast.makeText(FamilyDetailAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // Uses the text in the dialog's field rather than re-reading the server, then
                    // notifies subscribers such as FamilyListAC, which reloads on "update".
                    familyName.setText(nameEditText.getText().toString());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FamilyEvent("update"));
                }else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data= jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FamilyDetailAC.this, offlineTime);
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(FamilyDetailAC.this,baseReponse.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends a GET with the family code, so family must already be set. It runs from initView and
     * again after AddFamilyAC returns RESULT_OK.
     */
    private void loadMembers(){
        requestType = 1;
        Map<String,String> params = new HashMap<>();
        params.put("familyCode",family.getFamily_code());
        // The endpoint URL comes from formatting NetField.ENTERPRISE with the path; the token
        // header and the new callback go on the same builder chain.
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken",token).url(String.format(NetField.ENTERPRISE,"userFamily/findUsersFamilyByFamilyCode")).id(100).build().execute(new DetailResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call for the add-member icon; other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1){
            loadMembers();
        }
    }

    @OnClick({R.id.new_family_detail_back,R.id.family_name,R.id.family_add_member})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.new_family_detail_back:
                finish();
                break;
            case R.id.family_name:
                // A new field for each opening, prefilled with the title currently shown.
                nameEditText = new EditText(FamilyDetailAC.this);
                nameEditText.setText(familyName.getText().toString());
                dialogBuilder = new AlertDialog.Builder(FamilyDetailAC.this);
                dialogBuilder.setView(nameEditText);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage("请输入家庭名称");

                // The negative slot carries the confirm action and the positive slot carries
                // cancel; what each button does is set by its handler, not by its slot.
                dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An empty name or one longer than 20 chars is rejected with a toast and
                        // no request. For example, 20 characters pass and 21 fail; length counts
                        // UTF-16 units.
                        if (TextUtils.isEmpty(nameEditText.getText().toString())){
                            Toast.makeText(FamilyDetailAC.this,"修改失败，请输入家庭名称",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (nameEditText.getText().toString().length() > 20){
                            Toast.makeText(FamilyDetailAC.this,"家庭名称长度不可以超过20个字",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        updateFamilyName(nameEditText.getText().toString());
                    }
                });
                dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
                break;
            case  R.id.family_add_member:
                // Passes the family code and uses request code 1, which onActivityResult matches
                // to reload members.
                Intent intent = new Intent(this,AddFamilyAC.class);
                intent.putExtra("familyCode",family.getFamily_code());
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.family_detail;
    }

    @Override
    protected void initView() {
        // The launching intent must carry a Serializable Family under "familyBean", as
        // FamilyListAC.onItemClick puts it.
        Bundle bundle = getIntent().getExtras();
        family = (Family) bundle.getSerializable("familyBean");
        familyName.setText(family.getFamily_name());
        tvMasterPhone.setText(family.getMobilePhone());
        // The default avatar is used both while loading and when the owner's image fails to load.
        Glide.with(this).load(family.getUserHeadImg()).apply(new RequestOptions().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar)).into(ivMaster);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity is passed as the long-click listener so that removals route back here.
        memberAdapter = new MemberAdapter(FamilyDetailAC.this,this);
        recyclerView.setAdapter(memberAdapter);
        // Called last, because the response handler uses memberAdapter and recyclerView, which are
        // set up above.
        loadMembers();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Rebuilds members from a fresh reply. Role-code-1 entries are never added. If one of them has
     * the current userId, the add icon is shown. For example, [role 1 user A, role 2 B, role 2 C]
     * with userId A yields members [B, C] and a visible icon. This method only ever makes the icon
     * visible.
     */
    private void refreshMembers(List<Member> newMembers) {
        if (members.size() > 0) {
            members.clear();
        }
        for (int i = 0;i < newMembers.size(); i++) {
            if (newMembers.get(i).getRole_code() == 1) {
                if (newMembers.get(i).getUser_id().equals(userId)) {
                    //此人是管理员，拥有管理权限
                    addIv.setVisibility(View.VISIBLE);
                }
            } else {
                members.add(newMembers.get(i));
            }
        }
        // Called after the loop, so the adapter is updated even when every entry is the owner.
        memberAdapter.setMembers(members);
    }

    @Override
    public void onMemberLongClick(final int position) {
        dialogBuilder = new AlertDialog.Builder(FamilyDetailAC.this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("移除成员后将不能继续使用此家庭设备");
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedIndex = position;
                removeMember();
            }
        });
        dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialogBuilder.show();
    }

    /**
     * Builds its parameters from the members entry at selectedIndex, taking the family code from
     * that member rather than from family, and sends the current user as grantorId.
     */
    private void removeMember() {
        requestType = 2;
        Map<String,String> params = new HashMap<>();
        params.put("familyCode",members.get(selectedIndex).getFamily_code());
        params.put("userId",members.get(selectedIndex).getUser_id());
        params.put("grantorId",userId);
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken",token).url(String.format(NetField.ENTERPRISE,"userFamily/removeUser")).id(100).build().execute(new DetailResponseCallback());
    }

    private void updateFamilyName(String newName) {
        // Sends the new name with the family id and code from family and the current userId.
        requestType = 3;
        Map<String,String> params = new HashMap<>();
        params.put("familyName",newName);
        params.put("familyId",String.valueOf(family.getFamily_id()));
        params.put("familyCode",family.getFamily_code());
        params.put("userId",userId);
        String url = String.format(NetField.ENTERPRISE,"userFamily/updateFamily");
        // The only request built with post() instead of get() on the same HTTP builder chain.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new DetailResponseCallback());

    }
}
