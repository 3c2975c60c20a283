/*
 * Lists the current user's families and lets the user open one in FamilyDetailAC, delete one after
 * a FingerDialog confirmation, or create one through NewFamilyLabelAC. Loads and deletes set
 * requestType, then send a request handled by ListResponseCallback, which reads that field when
 * the reply arrives. familyListBean holds the last loaded data, and the click handlers index into
 * it by adapter position. The activity subscribes to EventBus while alive and reloads on "update"
 * events. When destroyed, it posts "delete" or "refresh" if anything changed.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FamilyListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyEvent;
import com.example.dell.xiaoyu.ui.adapter.FamilyAdapter2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyListAC extends BaseActivity implements FamilyAdapter2.OnFamilyLongClickListener, FamilyAdapter2.OnFamilyClickListener {

    @BindView(R.id.family_back)
    ImageView familyBack;
    @BindView(R.id.family_toolbar_menu)
    ImageView familyToolbarMenu;
    @BindView(R.id.family_recylerView)
    RecyclerView recyclerView;
    @BindView(R.id.ly_null_fa)
    LinearLayout lyNullFa;

    /**
     * Null until the first successful load; it is replaced on each load and trimmed on each
     * delete.
     */
    private FamilyListBean familyListBean;
    private FamilyAdapter2 familyAdapter;
    // 1：查询家庭列表，2：删除家庭
    private int requestType = 1;
    /**
     * Written in onConfirm just before deleteFamily, and read again when the delete reply
     * succeeds.
     */
    private int selectedIndex = 0;
    /**
     * Set after a create result, an "update" event or a successful delete; onDestroy posts an
     * event only when it is true.
     */
    private boolean needsRefresh = false;
    /**
     * Set only by a successful delete. Creating then deleting posts "delete"; creating only posts
     * "refresh".
     */
    private boolean familyDeleted = false;


    /**
     * Branches on the requestType field as it stands when the reply arrives, so the most recently
     * started request decides how any reply is parsed.
     */
    private class ListResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            StringBuffer sb=new StringBuffer();
            sb.append(call.toString() + "++++" + e.toString());
            Toast.makeText(FamilyListAC.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            if (requestType == 1) {
                // Parsed first for retCode and message; the family list itself is parsed only on
                // 200.
                BaseReponse baseReponse = JsonUtils.fromJson(response.toString(), BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    familyListBean = JsonUtils.fromJson(response.toString(), FamilyListBean.class);
                    // An empty or null list shows the empty-state layout and leaves the adapter's
                    // previous data in place.
                    if (familyListBean.getData() != null && familyListBean.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        lyNullFa.setVisibility(View.GONE);
                        familyAdapter.setData(familyListBean.getData());
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        lyNullFa.setVisibility(View.VISIBLE);
                    }
                }else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data= jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FamilyListAC.this, offlineTime);
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(FamilyListAC.this,baseReponse.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }else if (requestType == 2){
                BaseReponse baseReponse = JsonUtils.fromJson(response.toString(), BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    Toast.makeText(FamilyListAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removes the same index from both the adapter and familyListBean, so later
                    // positions still index the right Family.
                    familyAdapter.removeItem(selectedIndex);
                    familyListBean.getData().remove(selectedIndex);
                    needsRefresh = true;
                    familyDeleted = true;
                }else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data= jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FamilyListAC.this, offlineTime);
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(FamilyListAC.this,baseReponse.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadFamilies() {
        requestType = 1;
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken",token).url(String.format(NetField.ENTERPRISE,"userFamily/findFamilyByUserId")).id(100).build().execute(new ListResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1){
            // The adapter is cleared before reloading, so stale rows are not shown while the
            // request is in flight.
            familyAdapter.clearItems();
            loadFamilies();
            needsRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event goes out when the screen is destroyed, after super.onDestroy, not at the
        // moment of each change.
        if (needsRefresh) {
            if (familyDeleted) {
                EventBus.getDefault().post(new FamilyEvent("delete"));
            } else {
                EventBus.getDefault().post(new FamilyEvent("refresh"));
            }
        }
    }

    @Subscribe
    public void onEvent(FamilyEvent e){
        String tag = e.getTag();
        // Only "update" is handled; FamilyDetailAC posts it after a rename, and the list reloads
        // and marks itself changed.
        if (tag.equals("update")){
            loadFamilies();
            needsRefresh = true;
        }
    }

    @OnClick({R.id.family_back, R.id.family_toolbar_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_back:
                finish();
                break;
            case R.id.family_toolbar_menu:
                Intent intent = new Intent();
                intent.setClass(FamilyListAC.this, NewFamilyLabelAC.class);
                // Request code 1 is what onActivityResult checks before reloading.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.family_list_ac;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in releaseData.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        familyAdapter = new FamilyAdapter2(FamilyListAC.this,this,this);
        recyclerView.setAdapter(familyAdapter);
        loadFamilies();
    }

    @Override
    protected void releaseData() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemLongClick(final int position) {
        // onConfirm reads the family code at the pressed position from familyListBean, stores the
        // position, starts the delete and then dismisses.
        new FingerDialog(this, "提示", "删除家庭将从示例云删除它的所有数据", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }
            @Override
            public void onConfirm() {
                String familyCode = familyListBean.getData().get(position).getFamily_code();
                selectedIndex = position;
                deleteFamily(familyCode);
                dismiss();
            }
        }.show();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(FamilyListAC.this, FamilyDetailAC.class);
        // Passes the Family object under "familyBean", the key FamilyDetailAC.initView reads.
        intent.putExtra("familyBean",familyListBean.getData().get(position));
        startActivity(intent);
    }

    /**
     * Sends a GET with the family code and current userId; on success the callback removes the row
     * at selectedIndex.
     */
    private void deleteFamily(String familyCode) {
        requestType = 2;
        Map<String,String> params = new HashMap<>();
        params.put("familyCode",familyCode);
        params.put("userId",userId);
        String url = String.format(NetField.ENTERPRISE,"userFamily/deleteFamilyByFamilyCode");
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new ListResponseCallback());
    }
}
