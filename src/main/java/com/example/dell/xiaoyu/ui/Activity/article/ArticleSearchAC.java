/*
 * Searches two article lists passed in through the intent and lets the user act on the results.
 * Extra "data" fills allArticles, shown in recyclerView through ArticleAdapter3, and extra "data2"
 * fills storeArticles, shown in recyclerView2 through ArticleListAdapter. filterArticles is the
 * single path that rebuilds both result lists. It runs on a submitted query and on each checkbox
 * toggle. Deleting an item, loading device locations and moving an item share one ApiCallback,
 * which branches on the requestType set just before each request. hasChanged records a deletion,
 * so leaving the screen reports RESULT_OK to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleLoc;
import com.example.dell.xiaoyu.bean.ArticleLocListBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter3;
import com.example.dell.xiaoyu.ui.adapter.ArticleListAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleSearchAC extends BaseActivity  implements ArticleAdapter3.ArticleActionListener, ArticleListAdapter.ItemClickListener, BleConnectionManager.OfflineListener {
    @BindView(R.id.article_search_back)
    ImageButton articleSearchBack;
    @BindView(R.id.article_list_searchView)
    SearchView searchView;
    @BindView(R.id.article_list_tag)
    TextView searchTag;
    @BindView(R.id.article_list_search)
    RelativeLayout articleListSearch;
    @BindView(R.id.article_search_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.article_search_no_result_key)
    TextView articleSearchNoResultKey;
    @BindView(R.id.article_search_no_result_tv)
    LinearLayout articleSearchNoResultTv;
    @BindView(R.id.search_rb_num)
    CheckBox searchRbNum;
    @BindView(R.id.search_rb_date)
    CheckBox searchRbDate;
    @BindView(R.id.article_search_null_fa)
    LinearLayout articleSearchNullFa;
    @BindView(R.id.search_title_top)
    TextView searchTitleTop;
    @BindView(R.id.article_top_search_recyclerView)
    RecyclerView recyclerView2;
    @BindView(R.id.search_title_bottom)
    TextView searchTitleBottom;


    /**
     * Comes from intent extra "data" and is edited in place on deletion; filterArticles calls
     * size() on it, so the caller must supply it.
     */
    private List<Article> allArticles;
    private ArticleAdapter3 articleListAdapter;
    /**
     * This same list instance is passed to articleListAdapter.setItems, so adapter positions in
     * onItemClick and onProcessClick index straight into it.
     */
    private List<Article> filteredArticles = new ArrayList<>();
    /**
     * This instance is handed to the ArticleListAdapter constructor and to setArticles, so
     * onItemClick2 positions index into it.
     */
    private List<Article> filteredStoreArticles = new ArrayList<>();
    private List<Article> storeArticles;
    private ArticleListAdapter searchResultAdapter;
    private String deviceCode;
    private BleGattProfile bluetoothManager;
    private int storeId;
    /**
     * When set, only articles whose matching warn status equals 1 pass the filter; both flags can
     * apply at once.
     */
    private boolean numWarnOnly = false;
    private boolean dateWarnOnly = false;
    /**
     * Cached after the first successful location request (requestType 2); onItemClick2 reuses it
     * instead of asking again.
     */
    private ArticleLocListBean locationList;
    // 1 = delete item, 2 = load device locations, 3 = move item to device location
    private int requestType;
    /**
     * Set in onItemClick2 and sent as "itemId" by updateItemLocation once a location is confirmed.
     */
    private int selectedArticleId;
    /**
     * Holds the latest typed text even when it was never submitted, and is null after the search
     * field closes; checkbox toggles filter with whatever it holds.
     */
    private String queryText;
    /**
     * onProcessClick always leaves exactly one id here, and the success branch for deletion reads
     * only index 0.
     */
    private List<String> selectedIds = new ArrayList<>();
    private boolean hasChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_search;
    }

    @Override
    protected void initView() {

        // Registering this activity as offline listener routes disconnect notices to onOffline.
        bluetoothManager = BleGattProfile.getInstance(this);
        bluetoothManager.setOfflineListener(this);
        // Unchecked casts: both extras must be serializable List<Article> values, and both must be
        // present, because filterArticles calls size() on them.
        allArticles = (List<Article>) getIntent().getSerializableExtra("data");
        storeArticles = (List<Article>) getIntent().getSerializableExtra("data2");
        // storeId and masterFlag are only forwarded to ArticleDetailAC in onItemClick.
        storeId = getIntent().getIntExtra("store", 0);
        masterFlag = getIntent().getIntExtra("master", 0);
        deviceCode = getIntent().getStringExtra("deviceCode");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        articleListAdapter = new ArticleAdapter3(this, this);
        recyclerView.setAdapter(articleListAdapter);


        // An empty searchText makes setupSearchView show the hint instead of prefilling text.
        setupSearchView(searchView, "请输入物品名称", "");
        initSearchView();


        // Toggling re-filters with queryText, so unsubmitted typed text also applies; with no text
        // and both boxes unchecked, the lists are simply emptied.
        searchRbNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    numWarnOnly = true;
                } else {
                    numWarnOnly = false;
                }
                filterArticles(queryText);
            }
        });
        searchRbDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dateWarnOnly = true;
                } else {
                    dateWarnOnly = false;
                }
                filterArticles(queryText);
            }
        });

        // With an empty query and both flags false, this takes the else branch: both lists start
        // empty, and recyclerView2 has no adapter until the first real filter.
        filterArticles("");


    }

    @Override
    protected void releaseData() {
        if (bluetoothManager != null) {
            bluetoothManager.setOfflineListener(null);
        }
    }

    @OnClick({R.id.article_search_back, R.id.article_list_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_search_back:
                // RESULT_OK tells the caller to reload only when a deletion happened here.
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.article_list_search:
                // Expands the search field when the surrounding area is tapped.
                searchView.setIconified(false);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, ArticleDetailAC.class);
        // The position must refer to filteredArticles as last handed to articleListAdapter.
        intent.putExtra("article", filteredArticles.get(position));
        intent.putExtra("store", storeId);
        intent.putExtra("master", masterFlag);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three outcomes: a positive delId removes that article locally; hasUpdate passes
        // RESULT_OK up and closes; a result with no data also passes RESULT_OK and closes. The
        // requestCode is not checked.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                boolean hasUpdate = data.getBooleanExtra("hasUpdate", false);
                int deleteId = data.getIntExtra("delId", 0);
                if (deleteId > 0) {
                    hasChanged = true;
                    int filteredCount = filteredArticles.size();
                    // The break after the first match keeps the loop from reading past the
                    // shortened list. For delId 42, the first article with id 42 is removed from
                    // filteredArticles and then from allArticles; store lists are untouched.
                    for (int i = 0; i < filteredCount; i++) {
                        if (filteredArticles.get(i).getId() == deleteId) {
                            filteredArticles.remove(i);
                            break;
                        }
                    }
                    int allCount = allArticles.size();
                    for (int i = 0; i < allCount; i++) {
                        if (allArticles.get(i).getId() == deleteId) {
                            allArticles.remove(i);
                            break;
                        }
                    }
                    // Re-sets the adapter so the removed row disappears.
                    articleListAdapter.setItems(filteredArticles);
                    ToastUtil.showToastWithDuration(this, "删除成功", Toast.LENGTH_SHORT);
                } else if (hasUpdate) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button and is consumed; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });

        // Typing only records queryText; filtering happens on submit, after which clearFocus drops
        // focus from the field.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                queryText = newText;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterArticles(query);
                searchView.clearFocus();
                return true;
            }
        });

        // Closing restores the tag label and forgets the query but leaves the current results in
        // place; returning false lets SearchView run its default close.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                queryText = null;
                return false;
            }
        });
    }

    /**
     * Example: query "Tea" with numWarnOnly set keeps an article whose content is "green tea" and
     * whose num_warn_status is 1, and skips it when that status is 0. Matching is a
     * case-insensitive substring test on getContent, applied the same way to both source lists.
     */
    private void filterArticles(String query) {
        if (!TextUtils.isEmpty(query) || numWarnOnly || dateWarnOnly) {
            filteredArticles.clear();
            filteredStoreArticles.clear();
            int allCount = allArticles.size();
            if (!TextUtils.isEmpty(query)) {
                // Storing the submitted query lets later checkbox toggles reuse it.
                queryText = query;
                for (int i = 0; i < allCount; i++) {
                    if (allArticles.get(i).getContent().toLowerCase().contains(query.toLowerCase())) {
                        if (numWarnOnly && allArticles.get(i).getNum_warn_status() != 1) {
                            continue;
                        }
                        if (dateWarnOnly && allArticles.get(i).getOverdue_warn_status() != 1) {
                            continue;
                        }
                        filteredArticles.add(allArticles.get(i));
                    }
                }
            } else {
                for (int i = 0; i < allCount; i++) {
                    if (numWarnOnly && allArticles.get(i).getNum_warn_status() != 1) {
                        continue;
                    }
                    if (dateWarnOnly && allArticles.get(i).getOverdue_warn_status() != 1) {
                        continue;
                    }
                    filteredArticles.add(allArticles.get(i));
                }
            }
            // The empty placeholder is hidden when either list has results; the check after both
            // lists are built can show it again.
            if (filteredArticles.size() > 0) {
                articleSearchNullFa.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                searchTitleBottom.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                searchTitleBottom.setVisibility(View.GONE);
            }
            articleListAdapter.setItems(filteredArticles);

            // Same rules as above, applied to storeArticles to build filteredStoreArticles.
            int storeCount = storeArticles.size();
            if (!TextUtils.isEmpty(query)) {
                queryText = query;
                for (int i = 0; i < storeCount; i++) {
                    if (storeArticles.get(i).getContent().toLowerCase().contains(query.toLowerCase())) {
                        if (numWarnOnly && storeArticles.get(i).getNum_warn_status() != 1) {
                            continue;
                        }
                        if (dateWarnOnly && storeArticles.get(i).getOverdue_warn_status() != 1) {
                            continue;
                        }
                        filteredStoreArticles.add(storeArticles.get(i));
                    }
                }
            } else {
                for (int i = 0; i < storeCount; i++) {
                    if (numWarnOnly && storeArticles.get(i).getNum_warn_status() != 1) {
                        continue;
                    }
                    if (dateWarnOnly && storeArticles.get(i).getOverdue_warn_status() != 1) {
                        continue;
                    }
                    filteredStoreArticles.add(storeArticles.get(i));
                }
            }
            // The adapter is created on the first non-empty filter and afterwards fed the same
            // list instance through setArticles.
            if (searchResultAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView2.setLayoutManager(linearLayoutManager);
                searchResultAdapter = new ArticleListAdapter(this, filteredStoreArticles, this);
                recyclerView2.setAdapter(searchResultAdapter);
            } else {
                searchResultAdapter.setArticles(filteredStoreArticles);
            }
            if (filteredStoreArticles.size() > 0) {
                articleSearchNullFa.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                searchTitleTop.setVisibility(View.VISIBLE);
            } else {
                recyclerView2.setVisibility(View.GONE);
                searchTitleTop.setVisibility(View.GONE);
            }
            // When both lists are empty, both lists are hidden and the placeholder shown,
            // overriding the visibility set above.
            if (filteredArticles.size() == 0 && filteredStoreArticles.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                articleSearchNullFa.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing to filter by: both lists are cleared, and view visibility is left as it was.
            // searchResultAdapter may still be null here because it is created lazily.
            filteredArticles.clear();
            filteredStoreArticles.clear();
            articleListAdapter.setItems(filteredArticles);
            if (searchResultAdapter != null) {
                searchResultAdapter.setArticles(filteredStoreArticles);
            }
        }
    }

    /**
     * 设置搜索框格式
     *
     * @param searchView searchView控件
     * @param hintString 搜索框提示语
     * @param searchText 搜索框内容
     */
    public void setupSearchView(SearchView searchView, String hintString, String searchText) {
        // A non-empty searchText prefills the field; otherwise hintString is shown as the hint.
        SearchView.SearchAutoComplete mSearchSrcTextView = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(searchText)) {
            mSearchSrcTextView.setHint(hintString);
        } else {
            mSearchSrcTextView.setText(searchText);
        }

        // The icon is looked up through the searchView field, not the parameter.
        ImageView searchIcon = this.searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.mipmap.sskloago);

        // Removing the plate and submit-area backgrounds strips the default search field styling.
        View plate = searchView.findViewById(R.id.search_plate);
        plate.setBackground(null);

        View submit_area = searchView.findViewById(R.id.submit_area);
        submit_area.setBackground(null);

        int id = this.searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) this.searchView.findViewById(id);

        // Without a unit, setTextSize treats 14 as scaled pixels.
        mSearchSrcTextView.setTextSize(14);

    }

    /**
     * Joins the ids with "_" and drops the trailing separator: ["12","15"] gives "12_15_" and then
     * "12_15". At least one id is required, because with an empty list substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private void deleteSelectedItems() {
        // requestType must be set before sending: ApiCallback captures it when created to decide
        // how to handle the response.
        requestType = 1;

        StringBuilder ids = new StringBuilder();
        for (String s : selectedIds) {
            ids.append(s).append("_");
        }

        String joinedIds = ids.toString();
        String idString = joinedIds.substring(0, joinedIds.length() - 1);


        // NetField.TESTSERVICES is a format string that takes the endpoint path.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/deletes");

        Map<String, String> params = new HashMap<>();
        params.put("ids", idString);

        // The params map, the token under "loginToken" and the url go into the OkHttpUtils call chain, and
        // a new ApiCallback receives the outcome.
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ArticleSearchAC.ApiCallback());
    }

    /**
     * Fetches the storage locations for deviceCode; the reply is cached in locationList.
     */
    private void requestItemLocation() {
        requestType = 2;

        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/findItemLocationByDeviceCode");

        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);

        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ArticleSearchAC.ApiCallback());
    }

    private void updateItemLocation(ArticleLoc data) {
        // Refreshes the Bluetooth state first whenever AppState.bleEnabled is set; the callback
        // does the same on both outcomes.
        if (AppState.bleEnabled) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 3;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateItemInfoToDevice");
        // The raw Map carries the location id from the chosen ArticleLoc and selectedArticleId as
        // a string.
        Map params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("deviceStorageLocation", data.getId());
        params.put("itemId", String.valueOf(selectedArticleId));

        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ArticleSearchAC.ApiCallback());
    }

    @Override
    public void onProcessClick(int position) {
        selectedIds.clear();
        selectedIds.add(String.valueOf(filteredArticles.get(position).getId()));

        new FingerDialog(this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteSelectedItems();
                dismiss();
            }
        }.show();
    }

    /**
     * The overload taking an Exception handles failures with a toast; the one taking the response
     * string parses BaseReponse and branches on retCode and then on requestType.
     */
    private class ApiCallback extends StringCallback {

        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ArticleSearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.bleEnabled) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleEnabled) {
                bluetoothManager.disableHeartbeat();
            }
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // Deletion succeeded: the same local removal as in onActivityResult, keyed by the
                // single id in selectedIds.
                if (type == 1) {
                    hasChanged = true;
                    int filteredCount = filteredArticles.size();
                    int deleteId = Integer.valueOf(selectedIds.get(0));
                    for (int i = 0; i < filteredCount; i++) {
                        if (filteredArticles.get(i).getId() == deleteId) {
                            filteredArticles.remove(i);
                            break;
                        }
                    }
                    int allCount = allArticles.size();
                    for (int i = 0; i < allCount; i++) {
                        if (allArticles.get(i).getId() == deleteId) {
                            allArticles.remove(i);
                            break;
                        }
                    }
                    articleListAdapter.setItems(filteredArticles);
                    ToastUtil.showToastWithDuration(ArticleSearchAC.this, "删除成功", Toast.LENGTH_SHORT);
                } else if (type == 2) {
                    // The parsed list is cached even when empty, but the dialog opens only when it
                    // has entries; later onItemClick2 calls then open the dialog directly.
                    locationList = JsonUtils.fromJson(response, ArticleLocListBean.class);
                    if (locationList.getData() != null && locationList.getData().size() > 0) {
                        showLocationDialog();
                    }
                } else if (type == 3) {
                    // A confirmed move closes this screen with RESULT_OK so the caller reloads.
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleSearchAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnect();
                        bluetoothManager.release();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message.
                Toast.makeText(ArticleSearchAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The location request is asynchronous, so storing selectedArticleId right after it is in
     * time: it is read only when the dialog is confirmed.
     */
    @Override
    public void onItemClick2(int position) {
        if (locationList == null) {
            requestItemLocation();
        } else {
            showLocationDialog();
        }
        searchResultAdapter.selectPosition(position);
        selectedArticleId = filteredStoreArticles.get(position).getId();
    }

    /**
     * Shows locationList entries as a horizontal list. Tapping marks a selection; confirm without
     * one shows a toast and keeps the dialog open, and with one calls updateItemLocation and
     * dismisses.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_select_layer, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView rv_tags = dialogLayout.findViewById(R.id.rv_tags);
        Button btn_confirm = dialogLayout.findViewById(R.id.btn_confirm);

        rv_tags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArticleLocAdapter2 locAdapter = new ArticleLocAdapter2(this, locationList.getData());
        rv_tags.setAdapter(locAdapter);

        locAdapter.setOnLocSelectListener(new ArticleLocAdapter2.ArticleLocSelectListener() {
            @Override
            public void onLocSelected(int position, ArticleLoc articleLoc) {
                locAdapter.selectPosition(position);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleLoc articleLoc = locAdapter.getSelected();
                if (articleLoc == null) {
                    Toast.makeText(ArticleSearchAC.this, "请选择位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateItemLocation(articleLoc);
                dialog.dismiss();
            }
        });

    }

    /**
     * Called on an offline notice: the user is shown the force-logout dialog and the Bluetooth
     * link is dropped and released.
     */
    @Override
    public void onOffline(String time) {
        AccountUtils.showForceLogoutDialog(this, time);
        bluetoothManager.disconnect();
        bluetoothManager.release();
    }

}
