/*
 * Shows a two-pane picker of enterprise types: a left list of groups and a right list of the types
 * in the selected group, loaded from the server when the view starts. parseJsonObject and
 * parseJsonArray turn the reply's nested JSON into ordered maps and lists. showData then splits
 * that into group beans and a per-position detail list held in mapDetail. One callback class
 * serves both the load request and the update request, and the enterpriseTyoeCallBack flag, set
 * just before each request, tells it which one a success belongs to. Depending on the intent
 * extras, a chosen type is returned to the caller as a result, held until the right-hand button is
 * pressed, or saved to the server at once.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.EnterpriseType;
import com.example.dell.xiaoyu.bean.ListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.EnterpriseTypeAdapter;
import com.example.dell.xiaoyu.ui.adapter.LeftListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个页面是选择企业类型的界面
 *
 */
public class ScenceEnterpriseTypeAC extends BaseActivity implements LeftListAdapter.LeftItemClickListener, EnterpriseTypeAdapter.OnTypeSelectListener {

    @BindView(R.id.scence_cj_back)
    ImageButton scenceCjBack;
    @BindView(R.id.main_recyclerviewAll)
    RecyclerView recyclerviewAll;
    @BindView(R.id.main_recyclerviewDetail)
    RecyclerView recyclerviewDetail;
    @BindView(R.id.btn_type_right)
    TextView btnTypeRight;
    private List<ListBean> groups;
    /**
     * Detail lists keyed by the group's position in groups, from 0 to groups.size() - 1;
     * showGroupDetail reads it with the position clicked on the left.
     */
    private SparseArray<List<EnterpriseType>> mapDetail = new SparseArray<>();
    /**
     * Position of the group whose details are shown; onItemClick uses it to clear the old
     * highlight before moving it.
     */
    private int listIndex = 0;
    private LeftListAdapter typeGroupAdapter;
    private EnterpriseTypeAdapter typeDetailAdapter;
    /**
     * Holds 1 while the type list is being loaded and 2 while an update is sent.
     * EnterpriseTypeCallback.onResponse branches on it, so it must be set before each request
     * starts.
     */
    private int enterpriseTyoeCallBack = 1;
    /**
     * Starts as the "type" extra, and a non-empty value makes onTypeSelected save the choice on
     * the server instead of returning it. Later it holds the chosen name that is sent back on
     * success.
     */
    private String typeName;
    private boolean fromCompany = false;  //此flag用来表示是不是从自己公司进入该页面
    /**
     * Code of the type picked while fromCompany is set; it stays null until a pick is made, which
     * the right-hand button checks.
     */
    private String enterpriseTypeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_type;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManagerFilter = new LinearLayoutManager(this);
        recyclerviewAll.setLayoutManager(linearLayoutManagerAll);
        recyclerviewDetail.setLayoutManager(linearLayoutManagerFilter);
        // The "type" and "flag" extras decide which of the three paths onTypeSelected takes; with
        // the flag set, the right-hand button is shown so the pick can be confirmed.
        typeName = getIntent().getStringExtra("type");
        fromCompany = getIntent().getBooleanExtra("flag",false);
        if (fromCompany){
            btnTypeRight.setVisibility(View.VISIBLE);
        }
        listEnterpriseType();
    }

    @Override
    protected void releaseData() {
    }

    //加载企业类型
    public void listEnterpriseType() {
        // Marks the pending request as a list load, so a successful reply is parsed into groups
        // rather than treated as an update.
        enterpriseTyoeCallBack = 1;
        String url = String.format(NetField.ENTERPRISE, "baseEnterpriseType/listBaseEnterpriseType");
        Map<String, String> params = new HashMap<String, String>();
        OkHttpUtils.post()
                .url(url)
                .addHeader("loginToken",token)
                .id(100)
                .build()
                .execute(new EnterpriseTypeCallback());
    }

    @OnClick({R.id.scence_cj_back, R.id.btn_type_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_cj_back:
                finish();
                break;
            case R.id.btn_type_right:
                // The button only submits after a type has been picked in onTypeSelected;
                // otherwise a prompt is shown and no request is sent.
                if (TextUtils.isEmpty(enterpriseTypeCode)){
                    ToastUtil.showToast(this,"请选择企业类型");
                    return;
                }
                updateEnterpriseType(enterpriseTypeCode);
                break;
        }
    }

    /**
     * Shared by the load request and the update request; what a success does depends on
     * enterpriseTyoeCallBack at the moment the reply arrives.
     */
    private class EnterpriseTypeCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            ToastUtil.showToast(ScenceEnterpriseTypeAC.this, "网络连接失败，请稍后重试");
        }

        @Override
        public void onResponse(String response, int id) {
            String resultStr = response.toString();
            try {
                JSONObject resultObject = new JSONObject(response);
                String rtMessage = resultObject.getString("message");
                int rtCode = resultObject.getInt("retCode");
                // optJSONObject yields null when "data" is missing or not an object, so non-200
                // codes are still handled below.
                JSONObject rtData = resultObject.optJSONObject("data");
                if (rtCode == 200) {
                    // Load reply: data.code holds one key per group, each mapped to an array of
                    // type objects.
                    if (enterpriseTyoeCallBack == 1) {
                        JSONObject typeGroups = rtData.getJSONObject("code");
                        Map<String, Object> groupMap = parseJsonObject(typeGroups);
                        showData(groupMap);
                    } else {
                        // Update reply: the chosen type name goes back to the caller and the page
                        // closes.
                        Intent intent = new Intent();
                        intent.putExtra("typeName",typeName);
                       setResult(RESULT_OK,intent);
                       ScenceEnterpriseTypeAC.this.finish();
                        Toast.makeText(ScenceEnterpriseTypeAC.this,rtMessage,Toast.LENGTH_SHORT).show();
                    }
                }else if (rtCode==500103){
                    String offline_time = rtData != null ? rtData.optString("offlineTime") : "";
                    AccountUtils.showForceLogoutDialog(ScenceEnterpriseTypeAC.this, offline_time);
                } else if (rtCode != 200) {
                    ToastUtil.showToast(ScenceEnterpriseTypeAC.this, rtMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Clicking the group already shown does nothing. Otherwise the highlight moves and the
        // right list is swapped to that group's types. listIndex is updated last so the old
        // position is still known when its flag is cleared.
        if (listIndex != position) {
            groups.get(listIndex).setSelect(false);
            groups.get(position).setSelect(true);
            typeGroupAdapter.notifyDataSetChanged();
            //通知内容Rc菜单变化
            //切换数据
            showGroupDetail(position);
            listIndex = position;
        }
    }

    private void showData(Map<String, Object> groupMap) {
        groups = new ArrayList<>();
        // 2.遍历通过json转换的map
        Iterator iterator = groupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry element = (Map.Entry) iterator.next();
            ListBean listBean;
            //默认选中该分类
            if (element.getKey().equals("农、林、牧、渔业")) {
                listBean = new ListBean(element.getKey().toString(), true);
            } else {
                listBean = new ListBean(element.getKey().toString(), false);
            }
            groups.add(listBean);
        }

        // For each group the whole map is scanned again to find its entry by name. With unique
        // JSON keys exactly one entry matches, so each index gets one detail list.
        for (int index = 0; index < groups.size(); index++) {
            List<EnterpriseType> depth = new LinkedList<>();
            Iterator iterator2 = groupMap.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry element = (Map.Entry) iterator2.next();
                if (groups.get(index).getName().equals(element.getKey())){
                    // The cast holds because parseJsonArray builds an ArrayList and
                    // parseJsonObject builds a LinkedHashMap. A group whose value is not an array
                    // of objects throws here and aborts the whole load.
                    ArrayList<Map<String, Object>> detailArrayList = (ArrayList<Map<String, Object>>) element.getValue();
                    for (int q = 0; q < detailArrayList.size(); q++) {
                        Map<String, Object> enterpriseType = detailArrayList.get(q);
                        EnterpriseType enterpriseType1 = new EnterpriseType();
                        Set<Map.Entry<String, Object>> entries = enterpriseType.entrySet();
                        // Only the name, code and id keys are copied; other keys are ignored. The
                        // id is parsed from its text form, so a number 12 becomes "12" and then
                        // 12.
                        for (Iterator iterator3 = entries.iterator(); iterator3.hasNext(); ) {
                            Map.Entry element1 = (Map.Entry) iterator3.next();
                            if (element1.getKey().equals("enterprise_type_name")) {
                                enterpriseType1.setEnterprise_type_name(element1.getValue().toString());
                            }
                            if (element1.getKey().equals("enterprise_type_code")) {
                                enterpriseType1.setEnterprise_type_code(element1.getValue().toString());
                            }
                            if (element1.getKey().equals("id")) {
                                enterpriseType1.setId(Integer.parseInt(element1.getValue().toString()));
                            }
                        }
                        depth.add(enterpriseType1);
                    }
                }

            }
            // Stored even when empty, so every group index has a list.
            mapDetail.put(index, depth);
        }
        typeGroupAdapter = new LeftListAdapter(this, this, groups);
        recyclerviewAll.setAdapter(typeGroupAdapter);
        // The right list starts with the details of group 0.
        typeDetailAdapter = new EnterpriseTypeAdapter(this, this, mapDetail.get(0));
        recyclerviewDetail.setAdapter(typeDetailAdapter);
    }

    private void showGroupDetail(int index) {
        // Hands the adapter the list already built in showData; no request is made when switching
        // groups.
        typeDetailAdapter.setData(mapDetail.get(index));
    }

    //解析嵌套的json格式
    private Map<String, Object> parseJsonObject(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = parseJsonArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = parseJsonObject((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Array counterpart of parseJsonObject: element order is kept, and nested arrays and objects
     * are converted the same way.
     */
    private List<Object> parseJsonArray(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = parseJsonArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = parseJsonObject((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    private void updateEnterpriseType(String enterpriseTypeCode) {
        // Marks the pending request as an update, so a successful reply closes the page with the
        // chosen name.
        enterpriseTyoeCallBack = 2;
        String url1 = String.format(NetField.ENTERPRISE, "company/updateUserCompanyInfo?");
        Map<String, String> params = new HashMap<String, String>();
        // The selected code is sent along with the user and company fields inherited from the base
        // activity.
        params.put("enterpriseTypeCode", enterpriseTypeCode);
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        OkHttpUtils.post()
                .url(url1)
                .params(params)
                .addHeader("loginToken",token)
                .id(100)
                .build()
                .execute(new EnterpriseTypeCallback());
    }

    /**
     * Called by the detail adapter when a type is tapped. With the flag extra, the pick is only
     * remembered and highlighted. Without the flag and with no "type" extra, the code and name are
     * returned under enterprise_type and enterprise_type_name. Otherwise the name is kept and the
     * update is sent right away.
     */
    @Override
    public void onTypeSelected(String enterpriseTypeCode,String typeName) {
        if (fromCompany){
            this.typeName = typeName;
            this.enterpriseTypeCode = enterpriseTypeCode;
            typeDetailAdapter.setFilterId(enterpriseTypeCode);
        }else {
            if (TextUtils.isEmpty(this.typeName)) {
                Intent intent = new Intent();
                intent.putExtra("enterprise_type",enterpriseTypeCode);
                intent.putExtra("enterprise_type_name",typeName);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                this.typeName = typeName;
                updateEnterpriseType(enterpriseTypeCode);
            }
        }
    }
}
