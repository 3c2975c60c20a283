/*
 * Screen for applying for office supplies at one place: it lists the items passed in by the
 * caller, lets the user pick which to request and in what quantity, and posts those with a reason.
 * It also loads the user's apply records and shows them on two more tabs, split into pending
 * records (status 0) and all others. initView reads the intent, builds the three tabs and
 * adapters, and starts the list request. ResponseCallback handles replies to both the submit and
 * the list request and tells them apart by request id 100. selectedFlags runs parallel to
 * placeItems by index and is kept in step with the selection adapter's own state.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.InputFilter;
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

public class SuppliesApplyAC extends BaseActivity implements SuppliesSearchAdapter.OnSupplyActionListener, ApplyAdapter.OnItemClickListener, ApplyListAdapter.OnApplyClickListener {

    @BindView(R.id.rb1)
    TextView rb1;
    @BindView(R.id.rb3)
    TextView rb3;
    @BindView(R.id.rb2)
    TextView rb2;
    @BindView(R.id.tv_applyTo)
    EditText tvApplyTo;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ll_applyMaster)
    LinearLayout applyMasterLL;
    @BindView(R.id.apply_view)
    RelativeLayout applyView;
    @BindView(R.id.re_select)
    RecyclerView reSelect;
    @BindView(R.id.re_apply_list)
    RecyclerView reApplyList;
    @BindView(R.id.re_approve)
    RecyclerView reApprove;
    @BindView(R.id.btn_apply_post)
    Button post;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ly_null_supplies_list)
    LinearLayout lyNullSuppliesList;
    private List<String> tabTitles = new ArrayList<>();
    private List<PlaceItem> placeItems = new ArrayList<>();
    /**
     * One flag per placeItems entry at the same index, all true at start. It is null when the
     * intent carried no item list.
     */
    private boolean[] selectedFlags;
    private ApproveListBean approveListBean;
    private ErrorMesBean errorBean;
    /**
     * Filled by splitApproves. Click positions from the approve adapter index into this list, and
     * those from the record adapter index into completedApproves.
     */
    private List<Approve> pendingApproves = new ArrayList<>();
    private List<Approve> completedApproves = new ArrayList<>();
    private SuppliesSearchAdapter selectAdapter;
    private ApplyAdapter approveAdapter;
    private ApplyListAdapter applyListAdapter;

    /**
     * Place code taken from the intent extra "code" and sent with both the submit and the list
     * request.
     */
    private String placeCode;

    /**
     * Returns silently when there are no items. Otherwise it validates the reason, builds the
     * details from the selected items and posts them as JSON.
     */
    private void submitApply() {
        if (placeItems.size() == 0) return;
        // Counts characters of the reason. Empty text or 51 and more characters are rejected with
        // a toast, so 1 to 50 passes.
        int length = tvApplyTo.getText().length();
        if (length > 50 || length == 0) {
            Toast.makeText(SuppliesApplyAC.this, "用途文字长度1-50字", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ApplyBean> applies = new ArrayList<>();
        // Only flagged items become ApplyBeans with their id and current applyNum. If every flag
        // is false, the request is still sent with an empty details list.
        for (int i = 0; i < placeItems.size(); i++) {
            if (selectedFlags[i]) {
                ApplyBean applyBean = new ApplyBean();
                applyBean.setItemId(placeItems.get(i).getId());
                applyBean.setItemNum(placeItems.get(i).getApplyNum());
                applies.add(applyBean);
            }
        }
        // NetField.ENTERPRISE is a format string whose %s is filled with the endpoint path.
        String url = String.format(NetField.ENTERPRISE, "itemApplyRecord/apply");
        Gson gson = new Gson();
        // Body fields are userId, applyReason, details and placeCode; Gson serialises the map and
        // the ApplyBean list into one JSON object.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("applyReason", tvApplyTo.getText().toString());
        map.put("details", applies);
        map.put("placeCode", placeCode);
        String json = gson.toJson(map);
        Map<String, String> head = new HashMap<>();
        head.put("loginToken", token);
        // This request sets no id, and the callback treats any id other than 100 as a submit
        // reply.
        OkHttpUtils.postString().headers(head).url(url).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ResponseCallback());
    }

    private void loadApplyList() {
        String url = String.format(NetField.ENTERPRISE, "itemApplyRecord/applyList");
        // Raw map passed as query parameters: placeCode and userId.
        Map params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("userId", userId);
        // The list request uses id 100, and the callback uses the id to tell its reply from a
        // submit reply.
        OkHttpUtils.get().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Sorts records by recordStatus: status 0 goes to pending and any other value to completed.
     * For statuses [0, 2, 0] that gives two pending and one completed. It adds to the lists
     * without clearing them first.
     */
    private void splitApproves() {
        int total = approveListBean.getData().size();
        List<Approve> approves = approveListBean.getData();
        for (int i = 0; i < total; i++) {
            int status = approves.get(i).getRecordStatus();
            if (status == 0) {
                pendingApproves.add(approves.get(i));
            } else {
                completedApproves.add(approves.get(i));
            }
        }
        // Each adapter is handed its list, so positions it reports later index into the same list.
        approveAdapter.setApproves(pendingApproves);
        applyListAdapter.setApplies(completedApproves);
    }

    @Override
    public void onApproveItemClick(int position) {
        Intent intent = new Intent(SuppliesApplyAC.this, SuppliesApplyDetail.class);
        intent.putExtra("recordId", pendingApproves.get(position).getId());
        startActivity(intent);
    }

    /**
     * The three preset buttons fill the reason and highlight the chosen one with a green
     * background and black text, setting the other two to grey with white text. Post submits, and
     * back returns the selection to the caller.
     */
    @OnClick({R.id.btn_apply_post, R.id.rb1, R.id.rb2, R.id.rb3, R.id.supplies_apply_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb1:
                // Replaces whatever the user typed with the preset text, which always passes the
                // 1-50 length check.
                tvApplyTo.setText("日常消耗品");
                rb1.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb1.setTextColor(getResources().getColor(R.color.black00));
                rb2.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb3.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.rb2:
                tvApplyTo.setText("办公用品");
                rb1.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb2.setTextColor(getResources().getColor(R.color.black00));
                rb3.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.rb3:
                tvApplyTo.setText("项目需要");
                rb1.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setBackgroundResource(R.drawable.button_grey_bg_unselected);
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb3.setBackgroundResource(R.drawable.button_green_bg_selected);
                rb3.setTextColor(getResources().getColor(R.color.black00));
                break;
            case R.id.btn_apply_post:
                submitApply();
                break;
            case R.id.supplies_apply_back:
                // Walks backwards so removing an entry does not shift indices still to be visited.
                // With flags [true, false, true], i=2 keeps, i=1 removes and i=0 keeps, leaving
                // two items. When placeItems is null the loop starts at -1 and does nothing.
                for (int i = placeItems == null ? -1 : placeItems.size() - 1; i >= 0; i--) {
                    if (!selectedFlags[i]) {
                        placeItems.remove(i);
                    }
                }
                Intent intent = new Intent();
                // The caller receives only the still-selected items under "selected", with their
                // edited quantities.
                intent.putExtra("selected", (Serializable) placeItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplies_apply;
    }

    //初始化
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // "code" and "selected" are the two extras the caller must supply. Without "selected",
        // placeItems is null and the post button is hidden.
        placeCode = intent.getStringExtra("code");
        placeItems = (List<PlaceItem>) intent.getSerializableExtra("selected");
        if (placeItems != null) {
            int length = placeItems.size();
            // Every passed item starts selected, so the counter first shows the full list size.
            selectedFlags = new boolean[length];
            for (int i = 0; i < length; i++) {
                selectedFlags[i] = true;
            }
            tv_num.setText(String.format("已选%s件物品", placeItems.size()));
        } else {
            // Hiding post is what keeps submitApply from running against a null list.
            post.setVisibility(View.GONE);
        }
        applyMasterLL.setVisibility(View.GONE);
        TabLayout.Tab tab0 = mTabLayout.newTab();
        tab0.setText("申领");
        mTabLayout.addTab(tab0);
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setText("审批");
        mTabLayout.addTab(tab1);
        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("申领记录");
        mTabLayout.addTab(tab2);
        tabTitles.add("申领");
        tabTitles.add("审批");
        tabTitles.add("申领记录");
        // Gives each of the three tabs the custom tab_item view. Tab 0 is styled as selected at
        // 16sp, while later selections use 18sp in updateTabStyle.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab itemAt = mTabLayout.getTabAt(i);
            itemAt.setCustomView(R.layout.tab_item);
            TextView myView = (TextView) itemAt.getCustomView().findViewById(R.id.tv_tab);
            ImageView imageView = (ImageView) itemAt.getCustomView().findViewById(R.id.iv_tab2);
            if (i == 0) {
                myView.setTextSize(16);
                myView.setTextColor(getResources().getColor(R.color.tabtext));
                myView.getPaint().setFakeBoldText(true);
                imageView.setVisibility(View.VISIBLE);
            } else {
                myView.setTextSize(14);
                imageView.setVisibility(View.GONE);
            }
            myView.setText(tabTitles.get(i));
        }
        // 给TabLayout添加选中监听器
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //未被选择时
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Selection changes restyle the tab and switch the visible panel; reselecting a
                // tab changes nothing.
                updateTabStyle(tab, false);
            }

            //被选中时
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reSelect.setLayoutManager(manager);
        // The selection adapter gets placeItems plus this activity as its listener for item and
        // quantity clicks.
        selectAdapter = new SuppliesSearchAdapter(this, this, placeItems);
        reSelect.setAdapter(selectAdapter);
        // The null checks mean the approve and record adapters are created only the first time
        // initView runs.
        if (approveAdapter == null) {
            LinearLayoutManager manager1 = new LinearLayoutManager(this);
            reApprove.setLayoutManager(manager1);
            approveAdapter = new ApplyAdapter(this, this);
            reApprove.setAdapter(approveAdapter);
        }
        if (applyListAdapter == null) {
            LinearLayoutManager manager2 = new LinearLayoutManager(this);
            reApplyList.setLayoutManager(manager2);
            applyListAdapter = new ApplyListAdapter(this, this);
            reApplyList.setAdapter(applyListAdapter);
        }
        // The list load's reply is told apart from a submit reply by its request id.
        loadApplyList();
        // Filters are applied after the layout is ready; the preset buttons bypass them because
        // setText writes the text directly.
        setInputFilters(tvApplyTo);
    }

    @Override
    protected void releaseData() {

    }

    @Override
    public void onApplyClick(int position) {
        Intent intent = new Intent(SuppliesApplyAC.this, SuppliesApplyDetail.class);
        intent.putExtra("recordId", completedApproves.get(position).getId());
        startActivity(intent);
    }

    /**
     * A single callback class serves both requests. The id argument, 100 for the list load,
     * selects the branch.
     */
    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast; neither request is retried.
            e.printStackTrace();
            Toast.makeText(SuppliesApplyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Every reply is first read as the common envelope, and retCode selects the branch.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // A successful submit returns RESULT_OK without the "selected" extra, unlike the
                // back button, and closes the screen.
                if (id != 100) {
                    Toast.makeText(SuppliesApplyAC.this, "申领成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // The envelope's data object is turned back into a string and parsed as
                        // ApproveListBean before it is split.
                        JSONObject jsonObject = new JSONObject(response);
                        String data = jsonObject.getJSONObject("data").toString();
                        approveListBean = JsonUtils.fromJson(data, ApproveListBean.class);
                        splitApproves();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesApplyAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Code 500105 carries per-item errors that are passed to the selection adapter to
                // mark. The server message is toasted for this and for any other non-200 code.
                if (baseReponse.getRetCode() == 500105) {
                    errorBean = JsonUtils.fromJson(response, ErrorMesBean.class);
                    selectAdapter.applyErrors(errorBean.getData().getData());
                }
                Toast.makeText(SuppliesApplyAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 设置用途输入框的过滤器
     */
    public void setInputFilters(EditText editText) {
        // Both filters run on each edit in array order: emoji removal first, then the name-symbol
        // filter.
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this), TextFilters.nameSymbolFilter(this)});
    }

    /**
     * 改变tab样式
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isselect) {
        // Tab 0 shows the apply panel. Tab 1 shows the pending list, and tab 2 the completed list,
        // or the empty view when that list has no entries. Visibility is chosen from the list
        // sizes at the moment of selection, and splitApproves does not call this method, so a
        // reply arriving later leaves the current panel as it was.
        TextView myView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isselect) {
            myView.setTextSize(18);
            myView.setTextColor(getResources().getColor(R.color.tabtext));
            myView.getPaint().setFakeBoldText(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            myView.setTextSize(14);
            myView.setTextColor(getResources().getColor(R.color.grey_66));
            myView.getPaint().setFakeBoldText(false);
            imageView.setVisibility(View.GONE);
        }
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
            if (completedApproves.size() > 0) {
                reApplyList.setVisibility(View.VISIBLE);
                lyNullSuppliesList.setVisibility(View.GONE);
            } else {
                reApplyList.setVisibility(View.GONE);
                lyNullSuppliesList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Toggles both the local flag and the adapter's state so they stay equal. The counter is
        // taken from the adapter.
        selectedFlags[position] = !selectedFlags[position];
        selectAdapter.toggleSelection(position);
        tv_num.setText(String.format("已选%s件物品", selectAdapter.countSelected()));
    }

    @Override
    public void onNumberClick(int position, int action, SuppliesSearchAdapter.SearchViewHolder holder) {
        // Action 1 adds one and also selects an unselected item, so raising a quantity always
        // includes that item. Any other action subtracts one but never below 1: from 1 it computes
        // 0 and resets to 1.
        if (action == 1) {
            PlaceItem placeItem = placeItems.get(position);
            int num = placeItem.getApplyNum() + 1;
            placeItem.setApplyNum(num);
            // The row's text is set through the holder directly, so the row is not rebound.
            holder.detailNumText.setText(num + "");
            if (!selectAdapter.getSelectedStates().get(position)) {
                selectAdapter.toggleSelection(position);
                selectedFlags[position] = true;
                tv_num.setText(String.format("已选%s件物品", selectAdapter.countSelected()));
            }
        } else {
            PlaceItem placeItem = placeItems.get(position);
            int num = placeItem.getApplyNum() - 1;
            if (num == 0) num = 1;
            placeItem.setApplyNum(num);
            holder.detailNumText.setText(num + "");
        }
    }
}
