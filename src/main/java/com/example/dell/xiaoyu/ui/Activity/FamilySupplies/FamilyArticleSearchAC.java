/*
 * Searches the stored items of one place by name and lets the user open or remove a result. A
 * query typed into the SearchView is checked by containsIllegalChar, then searchItems posts it,
 * and SearchResultCallback fills the articles list and the adapter or shows the no-result panel.
 * onProcessClick asks for confirmation, then deleteSelectedItems sends the chosen id, and the same
 * callback class removes that article locally when the reply arrives. ArticleDetailAC can also
 * report a deletion through onActivityResult. The requestType field is set just before each
 * request and tells each callback which reply it is handling, while dataChanged decides whether
 * the back button returns RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FamilySearchListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter3;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ArticleAdapter3.ArticleActionListener, so the adapter reports row taps to onItemClick
 * and process taps to onProcessClick, each with a position in articles.
 */
public class FamilyArticleSearchAC extends BaseActivity implements ArticleAdapter3.ArticleActionListener {

    @BindView(R.id.family_article_list_searchView)
    SearchView searchView;
    @BindView(R.id.family_article_list_tag)
    TextView searchTag;
    @BindView(R.id.family_article_list_search)
    RelativeLayout familyArticleListSearch;
    @BindView(R.id.family_article_search_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.family_article_search_null_fa)
    LinearLayout familyArticleSearchNullFa;
    @BindView(R.id.family_article_search_no_result_key)
    TextView searchNoResultKey;
    @BindView(R.id.family_article_search_no_result_tv)
    LinearLayout searchNoResultTv;

    private ArticleAdapter3 adapter;
    private String searchKeyword;
    /**
     * This is the same list instance handed to adapter.setItems, so adapter positions index it
     * directly. It is cleared and refilled in place on each search rather than replaced.
     */
    private List<Article> articles = new ArrayList<>();
    private FamilySearchListBean searchResult;
    /**
     * Set after any deletion succeeds, here or in the detail screen, and never reset, so the back
     * button returns RESULT_OK for the rest of this screen's life.
     */
    private boolean dataChanged;
    /**
     * Set before each request and captured by each SearchResultCallback when it is created, to
     * tell a search reply from a delete reply.
     */
    private int requestType; // 1-搜索, 2-删除
    /**
     * Holds exactly one id, set by onProcessClick, while a delete is pending. The delete reply
     * reads its first entry to find the row to drop.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String placeCode;
    private int storeId;
    private int topUpv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_search;
    }

    @Override
    protected void initView() {
        // storeId, masterFlag and topUpv are only forwarded to ArticleDetailAC in onItemClick. A
        // missing extra is passed on as 0.
        storeId = getIntent().getIntExtra("store", 0);
        masterFlag = getIntent().getIntExtra("master", 0);
        // The "companyCode" extra is what searchItems sends as the placeCode parameter.
        placeCode = getIntent().getStringExtra("companyCode");
        topUpv = getIntent().getIntExtra("topUpv", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleAdapter3(this, this);
        recyclerView.setAdapter(adapter);
        setSearchHint(searchView, "请输入物品名称", "");
        initSearchView();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.family_article_list_search, R.id.family_article_search_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_article_list_search:
                // Tapping the surrounding bar expands the SearchView as if its icon had been
                // tapped.
                searchView.setIconified(false);
                break;
            case R.id.family_article_search_back:
                // RESULT_OK is set only after a deletion. Otherwise the caller gets the default
                // RESULT_CANCELED.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    private void initSearchView() {
        // With the submit button off, a search runs only from the keyboard's search action, which
        // calls onQueryTextSubmit.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        //为该SearchView组件设置事件监听器
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Keeps the field in step with the box text. The reply handler shows this field in
                // the no-result message.
                searchKeyword = query;
                return true;

            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (containsIllegalChar(newText)) {
                    ToastUtil.showToast(FamilyArticleSearchAC.this, "不能包含非法字符");
                    // Returning false sends no request and lets SearchView carry out its default
                    // handling of the query.
                    return false;
                } else {
                    searchItems(newText);
                    searchView.clearFocus();
                    return true;
                }
            }
        });
        //调用setOnCloseListener()设置监听事件
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                searchKeyword = null;
                // Returning false lets SearchView collapse itself as usual after the tag is shown
                // again.
                return false;
            }
        });
    }


    private void searchItems(String searchKeyword) {
        // Must be set before the callback is created below, because the callback copies it in its
        // field initializer.
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/searchByItemName");

        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        // The parameter shadows the field, so the submitted text is what is sent.
        params.put("keyword", searchKeyword);
        params.put("userId", userId);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new SearchResultCallback());
    }


    /**
     * Handles both search and delete replies. Code 500103 opens the forced logout dialog, other
     * non-200 codes toast the server message, and network errors toast a generic notice.
     */
    private class SearchResultCallback extends com.zhy.http.okhttp.callback.StringCallback {

        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(FamilyArticleSearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // Parsed once as BaseReponse to read retCode, then parsed again below as the bean that
            // matches the request type.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (type == 1) {
                    searchResult = JsonUtils.fromJson(response, FamilySearchListBean.class);
                    if (searchResult != null) {
                        // Cleared in place rather than replaced, because the adapter holds this
                        // same list.
                        if (articles.size() > 0) {
                            articles.clear();
                        }
                        articles.addAll(searchResult.getData().getItemList());
                        if (articles.size() > 0) {
                            adapter.setItems(articles);
                            recyclerView.setVisibility(View.VISIBLE);
                            searchNoResultTv.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            searchNoResultKey.setText(searchKeyword);
                            searchNoResultTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (type == 2) { // 删除
                    dataChanged = true;
                    int size = articles.size();
                    // Only the first selected id is removed locally. For example, selectedIds
                    // ["42"] removes the first article whose id is 42, and removes no row if none
                    // matches.
                    int id = Integer.valueOf(selectedIds.get(0));
                    for (int j = 0; j < size; j++) {
                        if (articles.get(j).getId() == id) {
                            articles.remove(j);
                            break;
                        }
                    }
                    // setItems is called again to refresh the adapter after the in-place removal.
                    adapter.setItems(articles);
                    ToastUtil.showToastWithDuration(FamilyArticleSearchAC.this, "删除成功", Toast.LENGTH_SHORT);
                }
            } else if (baseReponse.getRetCode() == 500103) {
                String offlineTime = null;
                try {
                    // Reads data.offlineTime from the raw reply. If any key is missing, the
                    // JSONException is only printed and no dialog appears.
                    offlineTime = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyArticleSearchAC.this, offlineTime);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else {
                Toast.makeText(FamilyArticleSearchAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act, in three cases: a positive delId, a hasUpdate flag, or no
        // Intent at all.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                boolean needUpdate = data.getBooleanExtra("hasUpdate", false);
                int id = data.getIntExtra("delId", 0);
                // For example, delId 42 removes article 42 and keeps this screen open. A missing
                // delId reads as 0 and falls through to the hasUpdate check.
                if (id > 0) {
                    dataChanged = true;
                    int size = articles.size();
                    for (int i = 0; i < size; i++) {
                        if (articles.get(i).getId() == id) {
                            articles.remove(i);
                            break;
                        }
                    }
                    adapter.setItems(articles);
                    ToastUtil.showToastWithDuration(FamilyArticleSearchAC.this, "删除成功", Toast.LENGTH_SHORT);
                } else {
                    // An update without a deletion closes this screen with RESULT_OK instead of
                    // patching the list.
                    if (needUpdate) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else {
                // A RESULT_OK with no Intent is treated like an update.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(FamilyArticleSearchAC.this, ArticleDetailAC.class);
        // Overwrites locationContent on the list's own article object, not only on what the Intent
        // carries.
        articles.get(pos).setLocationContent("");
        intent.putExtra("article", articles.get(pos));
        intent.putExtra("store", storeId);
        intent.putExtra("master", masterFlag);
        intent.putExtra("upv", topUpv);
        // Uses request code 1. onActivityResult does not check the code and reacts to any
        // RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onProcessClick(int pos) {
        // Cleared first so the list holds only this row's id.
        selectedIds.clear();
        selectedIds.add(String.valueOf(articles.get(pos).getId()));
        FingerDialog dialog = new FingerDialog(FamilyArticleSearchAC.this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                // The request is sent before the dialog closes, and the row stays in the list
                // until the server replies 200.
                deleteSelectedItems();
                this.dismiss();
            }
        };
        dialog.show();
    }

    private void deleteSelectedItems() {
        // Set before the callback below is built, so that callback handles the reply as a delete.
        requestType = 2;
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : selectedIds) {
            stringBuilder.append(id).append("_");
        }
        // Joins the ids with '_' and drops the trailing one, so ["12", "15"] gives "12_15_" and
        // then "12_15". selectedIds must not be empty, or substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String values = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/deletes");
        Map<String, String> params = new HashMap<>();
        params.put("ids", values);
        // Unlike the search, the delete goes out as a GET with ids in the query.
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new SearchResultCallback());
    }

    private void setSearchHint(SearchView searchView, String hint, String defaultValue) {
        // search_src_text is the SearchView's own query field. When defaultValue is empty only the
        // hint is set and the box stays empty.
        AutoCompleteTextView textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(defaultValue)) {
            textView.setHint(hint);//设置提示信息
        } else {
            textView.setText(defaultValue);//设置默认值
        }

        //如果要改变按钮图片
        ImageView img = (ImageView) searchView.findViewById(R.id.search_button);
        img.setImageResource(R.mipmap.sskloago);

        // Removes the default backgrounds drawn behind the query text and the submit area.
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView1 = (TextView) searchView.findViewById(id);
        // setTextSize with one argument uses sp units.
        textView.setTextSize(14);
    }

    /**
     * The ranges follow the XML 1.0 Char production, with 0x0 also allowed. A Java char cannot be
     * larger than 0xFFFF, so the last range never matches, and each half of a surrogate pair
     * (0xD800–0xDFFF) counts as illegal here. containsIllegalChar skips valid surrogate pairs,
     * such as emoji, before calling this.
     */
    private boolean isValidChar(char chr) {
        return (chr == 0x0 || chr == 0x9 || chr == 0xA || chr == 0xD || (chr >= 0x20 && chr <= 0xD7FF)
                || (chr >= 0xE000 && chr <= 0xFFFD) || (chr >= 0x10000 && chr <= 0x10FFFF));
    }

    /**
     * Returns true at the first character outside isValidChar; a valid surrogate pair (an emoji)
     * is skipped as one supplementary character.
     */
    public boolean containsIllegalChar(String s) {
        for (int i = 0; i < s.length(); ++i) {
            // codePointAt joins a high surrogate with a following low one. A lone high surrogate
            // returns its own value, which is not supplementary, so isValidChar rejects it. For
            // example, "a😀" checks 'a', then skips the pair through i++ plus the loop's ++i.
            if (Character.isSupplementaryCodePoint(s.codePointAt(i))) {
                i++;
                continue;
            }
            char chr = s.charAt(i);
            if (!isValidChar(chr)) {
                return true;
            }
        }
        return false;
    }
}
