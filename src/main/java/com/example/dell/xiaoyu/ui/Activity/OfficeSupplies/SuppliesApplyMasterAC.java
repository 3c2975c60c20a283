/*
 * Activity screen where a user builds a supplies apply for one place and browses apply records in
 * three tabs: the apply form, pending approvals and finished records. initView reads the place
 * code and any preselected items from the launching intent, builds the tabs and three adapters,
 * then calls loadApplyList. The list response is split into pending and finished records, and
 * submitApply posts only the checked items. selectedItems and checkedStates are parallel by index
 * and match the select adapter's row positions, so whatever replaces selectedItems also rebuilds
 * checkedStates. Leaving through the back key or the back button drops unchecked items and hands
 * the rest back to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ApplyBean;
import com.example.dell.xiaoyu.bean.Approve;
import com.example.dell.xiaoyu.bean.ApproveListBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.ErrorMesBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ApplyAdapter;
import com.example.dell.xiaoyu.ui.adapter.ApplyListAdapter;
import com.example.dell.xiaoyu.ui.adapter.SuppliesSearchAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for three adapters: item toggles and quantity buttons in the select list,
 * clicks on pending approvals, and clicks on finished records.
 */
public class SuppliesApplyMasterAC extends BaseActivity implements SuppliesSearchAdapter.OnSupplyActionListener, ApplyAdapter.OnItemClickListener, ApplyListAdapter.OnApplyClickListener {

    @BindView(R.id.apply_master_ll)
    LinearLayout applyMasterLl;
    @BindView(R.id.apply_master_num)
    TextView applyMasterNum;
    @BindView(R.id.apply_view)
    RelativeLayout applyView;
    @BindView(R.id.tv_apply_to)
    EditText tvApplyTo;
    @BindView(R.id.supplies_recycler_select)
    RecyclerView reSelect;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.re_apply_approve)
    RecyclerView reApprove;
    @BindView(R.id.re_apply_list)
    RecyclerView reApplyList;
    @BindView(R.id.btn_apply_post)
    Button post;
    @BindView(R.id.ly_null_suppliesList)
    LinearLayout lyNullSuppliesList;
    @BindView(R.id.rb1)
    TextView rb1;
    @BindView(R.id.rb2)
    TextView rb2;
    @BindView(R.id.rb3)
    TextView rb3;
    /**
     * Titles in tab order, read by position when the custom tab views are filled in initView.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Records with recordStatus 0. Whether this is empty decides if hasUpdate is returned on
     * leaving, if a successful submit sets RESULT_OK, and if tab 1 shows its dot.
     */
    private List<Approve> pendingApproves = new ArrayList<>();
    private ApplyAdapter approveAdapter;
    private ApplyListAdapter applyRecordAdapter;
    /**
     * Items chosen for the apply. Index i lines up with checkedStates[i] and with row i of
     * selectAdapter.
     */
    private List<PlaceItem> selectedItems;
    private SuppliesSearchAdapter selectAdapter;
    /**
     * Per-item check flag. Unchecked items are skipped on submit and removed before opening the
     * picker or leaving.
     */
    private boolean checkedStates[];

    /**
     * Last parsed list response; refreshApproveData rebuilds both record lists from it.
     */
    private ApproveListBean approveListBean;
    private List<Approve> finishedApproves = new ArrayList<>();
    /**
     * Taken from the intent extra "code". Sent with both requests and passed on to the picker and
     * detail screens.
     */
    private String placeCode;
    private ErrorMesBean errorMesBean;

    /**
     * Handles both the submit and the list-load responses, choosing the branch from the request
     * type captured when the request was sent.
     */
    private class ApplyResponseCallback extends StringCallback {

        // 1 = submitting an apply, 2 = loading the apply list
        private final int type;

        /**
         * Captures the request kind so one callback class can serve both requests.
         */
        ApplyResponseCallback(int type) {
            this.type = type;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failures only print and toast; no list or selection state changes.
            e.printStackTrace();
            Toast.makeText(SuppliesApplyMasterAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Parsed as the common envelope first to read retCode; branches that need the payload
            // parse the raw body again.
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (type == 1) {
                    Toast.makeText(SuppliesApplyMasterAC.this, "申领成功", Toast.LENGTH_SHORT).show();
                    // Finishes right after a successful submit. RESULT_OK is set here only when no
                    // pending approvals were loaded.
                    if (pendingApproves.size() == 0)
                        setResult(RESULT_OK);
                    finish();
                } else if (type == 2) {
                    try {
                        // The "data" object is cut out as a string and parsed into
                        // ApproveListBean, then refreshApproveData re-splits it.
                        JSONObject jsonObject = new JSONObject(response);
                        String res = jsonObject.getJSONObject("data").toString();
                        approveListBean = JsonUtils.fromJson(res, ApproveListBean.class);
                        refreshApproveData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (reponse.getRetCode() == 500103) {
                // For code 500103 the server's data.offlineTime is passed to the force-logout
                // dialog; a missing field only prints the JSONException.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesApplyMasterAC.this, res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // For code 500105 the nested error list is given to the select adapter so it can
                // mark the affected rows; the message is still toasted afterwards.
                if(reponse.getRetCode()==500105){
                    errorMesBean=JsonUtils.fromJson(response, ErrorMesBean.class);
                    selectAdapter.applyErrors(errorMesBean.getData().getData());
                }
                // Every non-200 code except 500103 ends with the server message shown as a toast.
                Toast.makeText(SuppliesApplyMasterAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates, then POSTs the checked items with the reason and place code as JSON; the response
     * goes to callback type 1.
     */
    private void submitApply() {
        int size = selectedItems.size();
        // With nothing selected it returns without any message.
        if (size == 0)
            return;
        // The reason must be 1 to 50 characters. An empty field or 51 characters is rejected with
        // a toast and nothing is sent.
        if (tvApplyTo.getText().length() > 50 || tvApplyTo.getText().length() == 0) {
            Toast.makeText(SuppliesApplyMasterAC.this, "用途文字长度1-50字", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ApplyBean> applyBeans =new ArrayList<>();
        // Only checked rows become ApplyBeans. For example, three items with flags {true, false,
        // true} send items 0 and 2 with their applyNum values.
        for (int i=0;i<selectedItems.size();i++){
            if(checkedStates[i]){
                ApplyBean applyBean=new ApplyBean();
                applyBean.setItemId(selectedItems.get(i).getId());
                applyBean.setItemNum(selectedItems.get(i).getApplyNum());
                applyBeans.add(applyBean);
            }
        }

        String url = String.format(NetField.ENTERPRISE, "itemApplyRecord/apply");
        Gson gson = new Gson();
        // A plain map serialized by Gson, so "details" becomes a JSON array of the ApplyBean
        // fields.
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("applyReason", tvApplyTo.getText().toString());
        params.put("details", applyBeans);
        params.put("placeCode", placeCode);
        String json = gson.toJson(params);

        Map headers = new HashMap();
        headers.put("loginToken", token);
        // The login token goes in a header and the body is sent as UTF-8 JSON.
        OkHttpUtils.postString().headers(headers).url(url).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ApplyResponseCallback(1));
    }

    /**
     * GETs the apply records for this place and user, with the token in a header; callback type 2
     * parses and splits them.
     */
    private void loadApplyList() {
        String url = String.format(NetField.ENTERPRISE, "itemApplyRecord/applyList");
        Map map = new HashMap();
        map.put("placeCode", placeCode);
        map.put("userId", userId);
        OkHttpUtils.get().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new ApplyResponseCallback(2));
    }

    /**
     * Clears both lists and rebuilds them from the last response: recordStatus 0 goes to pending,
     * any other status to finished. Statuses [0, 2, 0] give two pending and one finished.
     */
    private void refreshApproveData() {
        int size = approveListBean.getData().size();
        List<Approve> approves = approveListBean.getData();
        if (pendingApproves.size() > 0)
            pendingApproves.clear();
        if (finishedApproves.size() > 0)
            finishedApproves.clear();
        for (int i = 0; i < size; i++) {
            Approve approve = approves.get(i);
            if (approve.getRecordStatus() == 0)
                pendingApproves.add(approve);
            else
                finishedApproves.add(approve);
        }
        // Both adapters are handed the rebuilt lists after every load.
        approveAdapter.setApproves(pendingApproves);
        applyRecordAdapter.setApplies(finishedApproves);

        // Relies on initView having set the custom tab views before loadApplyList runs. The dot on
        // tab 1 shows only when something is pending.
        if (pendingApproves.size() > 0) {
            mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tab_point).setVisibility(View.VISIBLE);
        } else {
            mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tab_point).setVisibility(View.GONE);
        }
    }

    /**
     * Opens a pending record's detail with the master flag. Request code 2 makes the return
     * trigger a list reload in onActivityResult.
     */
    @Override
    public void onApproveItemClick(int position) {
        final Intent intent = new Intent(SuppliesApplyMasterAC.this, SuppliesApplyDetail.class);
        intent.putExtra("placeCode", placeCode);
        intent.putExtra("master", true);
        intent.putExtra("recordId", pendingApproves.get(position).getId());
        startActivityForResult(intent, 2);

    }

    /**
     * Handles the three preset reason buttons, the add button, the on-screen back button and the
     * submit button.
     */
    @OnClick({R.id.apply_master_add, R.id.rb1, R.id.rb2, R.id.rb3, R.id.supplies_apply_back, R.id.btn_apply_post})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // rb1 to rb3 act as one radio group. The chosen one gets the green background and dark
            // text, the other two grey with white text, and a preset reason is written into the
            // editable field.
            case R.id.rb1:
                tvApplyTo.setText("日常消耗品");
                rb1.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb1.setTextColor(getResources().getColor(R.color.black00));
                rb2.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb3.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.rb2:
                rb1.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb2.setTextColor(getResources().getColor(R.color.black00));
                rb3.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb3.setTextColor(getResources().getColor(R.color.white));
                tvApplyTo.setText("办公用品");
                break;
            case R.id.rb3:
                rb1.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb3.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb3.setTextColor(getResources().getColor(R.color.black00));
                tvApplyTo.setText("项目需要");
                break;
            // Unchecked items are dropped before the picker opens, so it receives only the items
            // still checked. Request code 1 brings the new selection back.
            case R.id.apply_master_add:
                // Walks backwards so each removal does not shift the indices still to be checked.
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    if (!checkedStates[i])
                        selectedItems.remove(i);
                }
                intent = new Intent(SuppliesApplyMasterAC.this, OfficeSuppliesListActivity.class);
                intent.putExtra("code", placeCode);
                intent.putExtra("selected", (Serializable) selectedItems);
                intent.putExtra("master", true);
                startActivityForResult(intent, 1);
                break;
            // Same result as the hardware back key: hasUpdate is set when nothing is pending, and
            // the pruned selection is returned when any items exist.
            case R.id.supplies_apply_back:
                intent = new Intent();
                if (pendingApproves.size() == 0)
                    intent.putExtra("hasUpdate", true);
                if (selectedItems.size() > 0) {
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (!checkedStates[i])
                            selectedItems.remove(i);
                    }
                    intent.putExtra("selected", (Serializable) selectedItems);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_apply_post:
                submitApply();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // resultCode is not checked; any non-null data replaces the whole selection.
                selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
                int size = selectedItems.size();
                // A fresh flag array sized to the new list, with every returned item starting
                // checked.
                checkedStates = new boolean[size];
                for (int i = 0; i < size; i++) {
                    checkedStates[i] = true;
                }
                selectAdapter.replaceItems(selectedItems);
                // The label shows the full returned count, since every item starts checked.
                applyMasterNum.setText(String.format("已选%s件物品", selectedItems.size()));
            }
        } else if (requestCode == 2) {
            // Any return from a pending-record detail reloads the list, whatever the result code.
            loadApplyList();
        }
    }

    /**
     * Handles the back key here; every other key goes to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same result as the on-screen back button, then consumes the key by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (pendingApproves.size() == 0)
                intent.putExtra("hasUpdate", true);
            if (selectedItems.size() > 0) {
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    if (!checkedStates[i])
                        selectedItems.remove(i);
                }
                intent.putExtra("selected", (Serializable) selectedItems);
            }
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplies_apply;
    }

    /**
     * Order matters here: the tabs need their custom views and the adapters must exist before
     * loadApplyList, because its callback writes to both.
     */
    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("code");
        selectedItems = (List<PlaceItem>) getIntent().getSerializableExtra("selected");
        // Preselected items from the intent all start checked. With none, an empty list is used so
        // the size checks elsewhere work.
        if (selectedItems != null && selectedItems.size() > 0) {
            int size = selectedItems.size();
            checkedStates = new boolean[size];
            for (int i = 0; i < size; i++) {
                checkedStates[i] = true;
            }
        } else
            selectedItems = new ArrayList<>();
        mTabLayout.addTab(mTabLayout.newTab().setText("申领"));
        mTabLayout.addTab(mTabLayout.newTab().setText("审批"));
        mTabLayout.addTab(mTabLayout.newTab().setText("申领记录"));
        tabTitles.add("申领");
        tabTitles.add("审批");
        tabTitles.add("申领记录");
        // The fixed count of three matches the three tabs added above. Tab 0 starts in the
        // selected style to match the initial selection.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView img = tab.getCustomView().findViewById(R.id.iv_tab2);
            if (i == 0) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.tabtext));
                textView.getPaint().setFakeBoldText(true);
                img.setVisibility(View.VISIBLE);
            } else {
                textView.setTextSize(14);
                img.setVisibility(View.GONE);
            }
            textView.setText(tabTitles.get(i));
        }
        // Tab changes restyle the tab and switch the visible panel through updateTabStyle;
        // reselecting a tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });
        // The null checks mean each adapter and layout manager is created only once.
        if (approveAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            reApprove.setLayoutManager(manager);
            approveAdapter = new ApplyAdapter(this, this);
            reApprove.setAdapter(approveAdapter);
        }
        if (applyRecordAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            reApplyList.setLayoutManager(manager);
            applyRecordAdapter = new ApplyListAdapter(this, this);
            reApplyList.setAdapter(applyRecordAdapter);
        }
        if (selectAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            reSelect.setLayoutManager(manager);
            // The select adapter starts from the same selectedItems list; later selections reach
            // it through replaceItems.
            selectAdapter = new SuppliesSearchAdapter(this, this, selectedItems);
            reSelect.setAdapter(selectAdapter);
        }
        tv_num.setVisibility(View.GONE);
        loadApplyList();
        // The reason field gets the emoji and symbol filters.
        setInputFilters(tvApplyTo);
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Opens a finished record's detail without the master flag and without waiting for a result,
     * so no reload follows.
     */
    @Override
    public void onApplyClick(int position) {
        final Intent intent = new Intent(SuppliesApplyMasterAC.this, SuppliesApplyDetail.class);
        intent.putExtra("recordId", finishedApproves.get(position).getId());
        startActivity(intent);
    }

    /**
     * setFilters replaces any filters the field already had. Input passes the emoji filter first,
     * then the symbol filter.
     */
    public void setInputFilters(EditText mEt) {
        InputFilter[] filters = new InputFilter[2];
        filters[0] = TextFilters.removeEmojiFilter(this);
        filters[1] = TextFilters.nameSymbolFilter(this);
        mEt.setFilters(filters);
    }

    /**
     * Runs once for the tab losing selection and once for the tab gaining it. Both calls set panel
     * visibility by their tab's position, and TabLayout dispatches unselect before select, so the
     * selected tab's panel is what stays visible.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView img = tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isSelect) {
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.tabtext));
            textView.getPaint().setFakeBoldText(true);
            img.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.getPaint().setFakeBoldText(false);
            img.setVisibility(View.GONE);
        }

        // Position 0 shows the apply form. Positions 1 and 2 show their record list, or the shared
        // empty placeholder when that list has no entries.
        if (tab.getPosition() == 0) {
            applyView.setVisibility(View.VISIBLE);
            reApprove.setVisibility(View.GONE);
            reApplyList.setVisibility(View.GONE);
            lyNullSuppliesList.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1) {
            applyView.setVisibility(View.GONE);
            reApplyList.setVisibility(View.GONE);
            if (pendingApproves.size() > 0) {
                reApprove.setVisibility(View.VISIBLE);
                lyNullSuppliesList.setVisibility(View.GONE);
            } else {
                reApprove.setVisibility(View.GONE);
                lyNullSuppliesList.setVisibility(View.VISIBLE);
            }
        } else {
            applyView.setVisibility(View.GONE);
            reApprove.setVisibility(View.GONE);
            if (finishedApproves.size() > 0) {
                reApplyList.setVisibility(View.VISIBLE);
                lyNullSuppliesList.setVisibility(View.GONE);
            } else {
                reApplyList.setVisibility(View.GONE);
                lyNullSuppliesList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips the local flag and the adapter's state together so they stay in step. The label count
     * comes from the adapter.
     */
    @Override
    public void onItemClick(int position) {
        checkedStates[position] = !checkedStates[position];
        selectAdapter.toggleSelection(position);
        applyMasterNum.setText(String.format("已选%s件物品", selectAdapter.countSelected()));
    }

    /**
     * whichClick 1 adds one to the item's quantity; any other value subtracts one. The new number
     * is written straight into the row's view holder.
     */
    @Override
    public void onNumberClick(int position, int whichClick, SuppliesSearchAdapter.SearchViewHolder holder) {
        if (whichClick == 1) {
            PlaceItem placeItem = selectedItems.get(position);
            int num = placeItem.getApplyNum() + 1;
            placeItem.setApplyNum(num);
            holder.detailNumText.setText("" + num);
            // Raising the quantity of an unchecked row also checks it, in both the adapter and
            // checkedStates, and then updates the label.
            boolean state = selectAdapter.getSelectedStates().get(position);
            if (!state) {
                selectAdapter.toggleSelection(position);
                checkedStates[position] = true;
                applyMasterNum.setText(String.format("已选%s件物品", selectAdapter.countSelected()));
            }
        } else {
            // Lowering the quantity never changes the check state. A count of 1 goes to 0 and is
            // clamped back to 1.
            PlaceItem placeItem = selectedItems.get(position);
            int num = placeItem.getApplyNum() - 1;
            // the apply count never drops below 1
            num = num == 0 ? 1 : num;
            placeItem.setApplyNum(num);
            holder.detailNumText.setText("" + num);
        }
    }
}
