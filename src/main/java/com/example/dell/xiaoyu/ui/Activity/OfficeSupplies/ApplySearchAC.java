/*
 * Lets the user search a place's items by keyword, pick items into a selection list, and then hand
 * that list back to the caller or pass it on to SuppliesApplyAC. initView reads the master flag,
 * the place code and the starting selection from the launching Intent, sets up a three-column grid
 * and wires the search view listeners. A submitted query or a tap on the tag runs searchItems, and
 * ResultCallback then fills a lazily created PlaceAdapter with the results and the shared
 * selectedItems list. onItemClick toggles items by id and updates the count label. The back button
 * and the bottom bar return the selection, and onActivityResult replaces it with whatever the next
 * screen sends back.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.PlaceAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 申请 搜索页面
 */
public class ApplySearchAC extends BaseActivity implements PlaceAdapter.OnPlaceItemClickListener {

    @BindView(R.id.apply_search_searchView)
    SearchView searchView;                  // 搜索
    @BindView(R.id.apply_search_tag)
    TextView searchTag;                     // 搜索回显
    @BindView(R.id.apply_search_recyclerView)
    RecyclerView recyclerView;              // 搜索展示
    @BindView(R.id.apply_search_null_fa)
    LinearLayout applySearchNullFa;         // 未搜索到 空
    @BindView(R.id.apply_search_no_result_key)
    TextView applySearchNoResultKey;        // 未搜索到 关键字
    @BindView(R.id.apply_search_no_result_tv)
    LinearLayout applySearchNoResultTv;     // 未搜索到
    @BindView(R.id.supply_search_num)
    TextView supply_search_num;
    @BindView(R.id.supply_search_ll)
    LinearLayout supply_search_ll;

    /**
     * Tracks the current text in the search box on every keystroke and is cleared on close; a tap
     * on the tag searches this value, and it is echoed in the no-result message.
     */
    private String searchQuery;

    /**
     * Handles the reply to searchItems: retCode 200 shows the results or the empty state, 500103
     * triggers offline handling, and any other code shows the server's message in a toast.
     */
    private class ResultCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ApplySearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The response is parsed twice, first into BaseReponse for retCode and message, then
            // as a raw JSONObject so that its nested "data" object can be converted into
            // PlaceItemListBean.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String dataString = jsonObject.getJSONObject("data").toString();
                    // Kept in a field because onItemClick maps grid positions back to items
                    // through this result.
                    searchResult = JsonUtils.fromJson(dataString, PlaceItemListBean.class);
                    if (null != searchResult.getData() && !searchResult.getData().isEmpty()) {
                        // 设置展示
                        if (null != adapter) {
                            // The adapter is created on the first non-empty result and reused
                            // afterwards; passing selectedItems lets it mark items that are
                            // already chosen.
                            adapter.setData(searchResult, selectedItems);
                        } else {
                            adapter = new PlaceAdapter(ApplySearchAC.this, ApplySearchAC.this);
                            recyclerView.setAdapter(adapter);
                            adapter.setData(searchResult, selectedItems);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        applySearchNoResultTv.setVisibility(View.GONE);
                    } else {
                        // Empty or missing data hides the grid and shows the no-result view with
                        // the query that produced it.
                        recyclerView.setVisibility(View.GONE);
                        // 设置 未搜索到
                        applySearchNoResultKey.setText(searchQuery);
                        applySearchNoResultTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // 下线通知
                try {
                    // The server's offlineTime is read from "data" and handed to
                    // AccountUtils.handleOffline.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    String offlineTime = jsonObject.getString("offlineTime");
                    AccountUtils.handleOffline(ApplySearchAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ApplySearchAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Place code from the launching Intent, sent with every search to scope it to that place.
     */
    private String placeCode;   // 上级页面传下
    private PlaceAdapter adapter;

    /**
     * Replaced by the Intent's "selected" list in initView and by returned lists in
     * onActivityResult; mutated in place by onItemClick.
     */
    private List<PlaceItem> selectedItems = new ArrayList<>();
    /**
     * Decides whether the bottom bar returns the selection to the caller or opens SuppliesApplyAC.
     */
    private boolean masterMode = false;
    private PlaceItemListBean searchResult;


    // 初始化 监听
    private void initListeners() {
        // 搜索监听
        searchView.setSubmitButtonEnabled(false);
        // 搜索框点击
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                searchQuery = query;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // 执行搜索
                searchItems(query);
                // Focus is cleared so the field stops taking input once the search has been sent.
                searchView.clearFocus();
                return true;
            }
        });

        // 对应关闭：回显展示
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                searchQuery = null;
                // Returning false lets SearchView carry out its own close handling as well.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_search;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        masterMode = intent.getBooleanExtra("master", false);
        placeCode = intent.getStringExtra("code");
        selectedItems = (List<PlaceItem>) intent.getSerializableExtra("selected");

        // Results are laid out in three vertical columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 输入框样式设置
        styleSearchView(searchView, "请输入名称", "");
        initListeners();
    }

    @Override
    protected void releaseData() {

    }

    // 查询展示
    private void searchItems(String query) {

        String urlPort = "placeItem/findItemsByKeyword";
        // The endpoint path is substituted into the NetField.ENTERPRISE format string; the login
        // token goes in a header, and id 100 is not read by ResultCallback.
        String url = String.format(NetField.ENTERPRISE, urlPort);
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        map.put("keyword", query);
        OkHttpUtils.get()
                .params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResultCallback());
    }

    public void styleSearchView(SearchView mSearchView, String hint, String text) {
        // Looks up the SearchView's internal views by their androidx ids to restyle the text
        // field, backgrounds and search icon.
        AutoCompleteTextView searchAutoCompleteTextView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text)) {
            searchAutoCompleteTextView.setHint(hint);
        } else {
            searchAutoCompleteTextView.setText(text);
        }
        searchAutoCompleteTextView.setTextColor(Color.BLACK);
        searchAutoCompleteTextView.setTextSize(16f);
        searchAutoCompleteTextView.setHintTextColor(Color.GRAY);
        AppCompatImageView searchButton = (AppCompatImageView) mSearchView.findViewById(R.id.search_button);
        AppCompatImageView searchGo = (AppCompatImageView) mSearchView.findViewById(R.id.search_go_btn);
        AppCompatImageView searchClose = (AppCompatImageView) mSearchView.findViewById(R.id.search_close_btn);
        View searchPlate = mSearchView.findViewById(R.id.search_plate);
        searchPlate.setBackground(null);
        View submitArea = mSearchView.findViewById(R.id.submit_area);
        submitArea.setBackground(null);
        searchButton.setImageResource(R.mipmap.sousuok_logo);

        // Keeps the field expanded instead of collapsed to an icon.
        mSearchView.setIconifiedByDefault(false);

    }

    @Override
    public void onItemClick(int position) {
        // 选中/取消 选中
        int id = searchResult.getData().get(position).getId();
        boolean isContain = false;
        for (PlaceItem placeItem : selectedItems) {
            if (placeItem.getId() == id) {
                // The loop breaks right after the removal, because continuing a for-each over a
                // list just modified would throw ConcurrentModificationException.
                selectedItems.remove(placeItem);
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            selectedItems.add(searchResult.getData().get(position));
        }
        adapter.toggleItem(position);
        if (selectedItems.size() > 0) {
            supply_search_num.setVisibility(View.VISIBLE);
            // For example, three selected items show "已选3种".
            supply_search_num.setText(String.format("已选%s种", selectedItems.size()));
        } else {
            supply_search_num.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.apply_search_tag, R.id.apply_search_search, R.id.apply_search_back, R.id.supply_search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_search_tag:
                // 搜索展示
                searchItems(searchQuery);
                searchView.clearFocus();
                break;
            case R.id.apply_search_search:
                // 激活搜索框
                searchView.setIconified(false);
                break;
            case R.id.apply_search_back:
                Intent data = new Intent();
                // The back button always returns RESULT_OK with the current selection, even when
                // it is unchanged.
                data.putExtra("selected", (Serializable) (selectedItems));
                setResult(Activity.RESULT_OK, data);
                this.finish();
                break;
            case R.id.supply_search_ll:
                // In master mode the selection is returned with "master" set to true; otherwise
                // SuppliesApplyAC is opened with request code 1, and its answer arrives in
                // onActivityResult.
                if (masterMode) {
                    Intent intent = new Intent();
                    intent.putExtra("master", true);
                    intent.putExtra("selected", (Serializable) (selectedItems));
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                } else {
                    Intent i = new Intent(this, SuppliesApplyAC.class);
                    i.putExtra("code", placeCode);
                    i.putExtra("selected", (Serializable) (selectedItems));
                    startActivityForResult(i, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data replaces the selection, whatever the request code; a null
        // result makes this screen finish with RESULT_OK as well, so closing the next screen
        // without data also closes this one.
        if (data != null) {
            selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
            // 尚未搜索时没有列表
            if (adapter != null) {
                adapter.setSelectedItems(selectedItems);
            }
            if (selectedItems.size() > 0) {
                supply_search_num.setVisibility(View.VISIBLE);
                supply_search_num.setText(String.format("已选%s种", selectedItems.size()));
            } else {
                supply_search_num.setVisibility(View.GONE);
            }
        } else {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }
}
