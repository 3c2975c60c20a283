/*
 * Searches the items of one place by keyword and lets the user open or remove a result. The place
 * code from the "code" extra is sent with every request. Submitting the search view sends a
 * keyword search with request id 1, and its reply either fills the adapter or shows the empty
 * view. Tapping a result opens OfficeSuppliesDetailAC. The overdue action asks for confirmation
 * and then posts a delete with id 2, after which the last keyword is searched again. hasUpdate and
 * the detail page's result decide when this page closes with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.NormalArticleAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办公用品搜索
 */
public class SuppliesSearchAC extends BaseActivity implements NormalArticleAdapter.NormalClickListener {

    @BindView(R.id.supplies_search_back)
    ImageButton articleSearchBack;
    @BindView(R.id.search_tag)
    TextView searchTag;
    @BindView(R.id.article_list_search)
    RelativeLayout articleListSearch;
    @BindView(R.id.supplies_search_null_fa)
    LinearLayout articleSearchNullFa;
    @BindView(R.id.article_search_no_result_key)
    TextView articleSearchNoResultKey;
    @BindView(R.id.article_search_no_result_tv)
    LinearLayout articleSearchNoResultTv;
    @BindView(R.id.supplies_search_view)
    SearchView searchView;
    @BindView(R.id.supplies_search_recyclerView)
    RecyclerView recyclerView;
    /**
     * Last search reply; adapter positions index its data list in onItemClick and onOverdueClick.
     */
    private PlaceItemListBean placeItemList;
    private NormalArticleAdapter resultAdapter;
    /**
     * Follows the query text as it is typed and is reused by the refresh searches after a delete;
     * it is null after the search view closes.
     */
    private String keyword;

    /**
     * Ids to delete. onOverdueClick resets the list to a single id before each delete.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Set after any delete, whether made here or on the detail page; back navigation then returns
     * RESULT_OK.
     */
    private boolean hasUpdate = false;
    private String placeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplies_search;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        placeCode = intent.getStringExtra("code");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        resultAdapter = new NormalArticleAdapter(this, this);
        recyclerView.setAdapter(resultAdapter);
        // An empty current query means only the hint is set and no text is filled in.
        setSearchHint(searchView, "请输入物品名称", "");
        bindSearchView();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 设置搜索框的提示语
     */
    public void setSearchHint(SearchView searchView, String HintString, String curQueryString) {
        // search_src_text is the query field inside the AppCompat SearchView; it gets the hint
        // when the query is empty and the text otherwise.
        SearchView.SearchAutoComplete textView = searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(curQueryString)) {
            textView.setHint(HintString);
        } else {
            textView.setText(curQueryString);
        }
        // Uses the activity's searchView field rather than the parameter.
        ImageView searchIcon = this.searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.mipmap.sskloago);
        //searchView背景
        View underline = searchView.findViewById(R.id.search_plate);
        // Clearing the backgrounds of the search plate and the submit area removes their default
        // underline.
        underline.setBackground(null);
        //searchView取值区域
        View underline2 = searchView.findViewById(R.id.submit_area);
        underline2.setBackground(null);
        //自定义字号
        int id = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView1 = (TextView) this.searchView.findViewById(id);
        // The 14 size is applied to the query field found at the top of the method.
        textView.setTextSize(14);
    }

    /**
     * 标题搜索框
     */
    private void bindSearchView() {
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the tag while the search view is expanded; onClose shows it again.
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only records the text; no request is sent until submit.
                keyword = newText;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchItems(query);
                // Drops focus from the query field once a search has been sent.
                searchView.clearFocus();
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                keyword = null;
                // Returning false lets SearchView carry out its default close behaviour.
                return false;
            }
        });
    }

    /**
     * 向服务器搜索
     */
    private void searchItems(String key) {
        // Request id 1 replies fill the list; id 2 (delete) replies trigger a fresh search.
        String url = String.format(NetField.ENTERPRISE, "placeItem/" + "findItemsByKeyword");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("keyword", key);
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(1)
                .build().execute(new SearchCallback());
    }

    /**
     * 删除物品
     */
    private void deleteSelected() {
        // Joins the ids with "_" and then cuts the trailing separator, so ["7","12"] becomes
        // "7_12_" and then "7_12"; a single id such as "7" ends as "7".
        StringBuilder builder = new StringBuilder();
        for (String id : selectedIds) {
            builder.append(id).append("_");
        }
        String idStr = builder.toString().substring(0, builder.toString().length() - 1);
        String url = String.format(NetField.ENTERPRISE, "placeItem/" + "delByIds");
        Map<String, String> params = new HashMap<>();
        params.put("ids", idStr);
        params.put("userId", userId);
        params.put("placeCode", placeCode);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(2)
                .build().execute(new SearchCallback());
    }

    /**
     * Replies are told apart by the request id: 1 for a search and 2 for a delete.
     */
    private class SearchCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SuppliesSearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // retCode 200 means success, 500103 forces a logout, and anything else shows the
            // server's message.
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (id == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The item list sits one level down, under data, and its own data list
                        // holds the items.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String data = dataObject.toString();
                        placeItemList = JsonUtils.fromJson(data, PlaceItemListBean.class);
                        // A null or empty list hides the recycler and shows the no-result layout
                        // instead.
                        if (placeItemList.getData() == null || placeItemList.getData().size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            articleSearchNullFa.setVisibility(View.VISIBLE);
                        } else {
                            // initView already creates the adapter, so the else branch only runs
                            // if resultAdapter has been cleared.
                            if (resultAdapter != null) {
                                resultAdapter.setItems(placeItemList);
                            } else {
                                resultAdapter = new NormalArticleAdapter(SuppliesSearchAC.this, SuppliesSearchAC.this);
                                recyclerView.setAdapter(resultAdapter);
                                resultAdapter.setItems(placeItemList);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            articleSearchNullFa.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (id == 2) {
                    hasUpdate = true;
                    // Runs the last typed keyword again so the deleted item drops out of the list.
                    searchItems(keyword);
                    ToastUtil.showToastWithDuration(SuppliesSearchAC.this, "删除成功", Toast.LENGTH_SHORT);
                }

            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    String offlineTime = jsonObjectData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesSearchAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SuppliesSearchAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, OfficeSuppliesDetailAC.class);
        // The element is cast to Serializable to be passed in the intent.
        intent.putExtra("article", (Serializable) placeItemList.getData().get(position));
        // Request code 1; onActivityResult does not check the request code and acts on resultCode
        // and the extras only.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onOverdueClick(int position) {
        // Cleared first so that only this row's id is sent to deleteSelected.
        selectedIds.clear();
        selectedIds.add(String.valueOf(placeItemList.getData().get(position).getId()));
        // The delete is sent only on confirm; cancel just closes the dialog.
        new FingerDialog(this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteSelected();
                dismiss();
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The detail page reports either a deleted id in "delId" or a change flag in
                // "hasUpdate".
                boolean needRefresh = data.getBooleanExtra("hasUpdate", false);
                int delId = data.getIntExtra("delId", 0);
                // When delId is positive, the item was removed on the detail page, so this page
                // stays open and refreshes its list.
                if (delId > 0) {
                    hasUpdate = true;
                    searchItems(keyword);
                    ToastUtil.showToastWithDuration(this, "删除成功", Toast.LENGTH_SHORT);
                } else if (needRefresh) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // A RESULT_OK with no data also closes this page with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    /**
     * Back always finishes and its event is consumed; other keys go to the default handling.
     * RESULT_OK tells the caller to reload only after a delete.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUpdate) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.supplies_search_back, R.id.supplies_list_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.supplies_list_search:
                // Tapping the search row expands the search view, the same as tapping its icon.
                searchView.setIconified(false);
                break;
            case R.id.supplies_search_back:
                // Same result rule as onKeyDown, so both ways of leaving report a delete to the
                // caller.
                if (hasUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

}
