/*
 * Shows the articles the server flags for one place, lets the user open each in ArticleDetailAC or
 * remove it after a confirm dialog, and tells the caller whether anything changed. Loading and
 * deleting share RemindCallback, which records at creation which request it answers. A successful
 * delete, or a detail screen returning RESULT_OK, reloads the list and sets needsRefresh, which
 * both back paths turn into RESULT_OK for the caller. The same article list feeds two adapters on
 * two RecyclerViews, and extras from the launching Intent pick which one is visible and what mode
 * they use.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and action listeners of both adapters, since either RecyclerView may be the
 * one showing the items.
 */
public class FamilyArticleRemindAC extends BaseActivity implements
        ArticleAdapter.ArticleClickListener, ArticleAdapter.ArticleActionListener,
        ArticleAdapter2.ArticleClickListener, ArticleAdapter2.ArticleActionListener{

    /**
     * 请求类型:
     * 1.更新请求
     * 2.删除请求
     */
    private int requestType;

    @BindView(R.id.family_remind_ly_null_article)
    LinearLayout authNullFa;

    /**
     * Replaced on each successful load and passed to both adapters; the click and process
     * callbacks look up items here by position.
     */
    private List<Article> articleList;
    private ArticleAdapter articleAdapter;
    private ArticleAdapter2 articleGridAdapter;
    private String companyCode;

    /**
     * From the launching Intent: 1 shows recyclerView, and any other value, including the default
     * 0, shows recyclerView2.
     */
    private int currentType;

    /**
     * Ids of the articles to delete. Each process action replaces its contents with a single id
     * before deleteItems joins them.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * store and masterFlag are passed through unchanged to ArticleDetailAC.
     */
    private int store;
    /**
     * From the topUpv extra; after each load it is handed to both adapters as their filter and
     * list mode.
     */
    private int topUpValue;
    @BindView(R.id.family_article_remind_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.family_article_remind_grid_recycler_view)
    RecyclerView recyclerView2;
    /**
     * 物品是否有过变更
     * <p>
     * 如果有，那么物品列表界面需要刷新
     */
    private boolean needsRefresh;

    /**
     * Opens the details with request code 1. overdue_checked is added only when the article's
     * overdue_warn_flag is 0; otherwise the extra is absent.
     */
    @Override
    public void onItemClick3(int position) {
        Intent intent = new Intent(FamilyArticleRemindAC.this, ArticleDetailAC.class);
        intent.putExtra("article", articleList.get(position));
        intent.putExtra("store", store);
        intent.putExtra("master", masterFlag);
        if (articleList.get(position).getOverdue_warn_flag() == 0) {
            intent.putExtra("overdue_checked", true);
        }
        startActivityForResult(intent, 1);
    }


    @Override
    public void onItemClicked(int position) {
        // Unlike onItemClick3, this always sends overdue_checked as true.
        Intent intent = new Intent(FamilyArticleRemindAC.this, ArticleDetailAC.class);
        intent.putExtra("article", articleList.get(position));
        intent.putExtra("store", store);
        intent.putExtra("master", masterFlag);
        intent.putExtra("overdue_checked", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onProcessClick(final int position) {
        // Only the tapped article is queued. The dialog's confirm sends the delete and dismisses,
        // while cancel just closes the dialog.
        selectedIds.clear();
        selectedIds.add(articleList.get(position).getId() + "");
        FingerDialog dialog = new FingerDialog(FamilyArticleRemindAC.this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteItems();
                dismiss();
            }
        };
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: only the detail screen uses request code 1, and only a reported
        // change calls for a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadWarnItems();
            //有物品的变动，需要刷新
            needsRefresh = true;
        }
    }

    private class RemindCallback extends com.zhy.http.okhttp.callback.StringCallback {
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(FamilyArticleRemindAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // Each callback keeps the requestType set when its request was sent, so a load and
                // a delete in flight together are each handled as their own kind.
                if (type == 1) {//请求告警商品
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The items are read from the nested data.data array.
                        articleList = JsonUtils.parseList(dataObj.get("data").toString(), Article.class);
                        if (articleList != null && articleList.size() > 0) {
                            // Each adapter is created once, with stable ids, and attached to its
                            // view; later loads only swap its data.
                            if (articleAdapter != null) {
                                articleAdapter.replaceArticlesWithRemind(articleList);
                            } else {
                                articleAdapter = new ArticleAdapter(FamilyArticleRemindAC.this, articleList, FamilyArticleRemindAC.this, FamilyArticleRemindAC.this);
                                articleAdapter.setHasStableIds(true);
                                articleAdapter.replaceArticlesWithRemind(articleList);
                                recyclerView.setAdapter(articleAdapter);
                            }
                            if (articleGridAdapter != null) {
                                articleGridAdapter.setRemindData(articleList);
                            } else {
                                articleGridAdapter = new ArticleAdapter2(FamilyArticleRemindAC.this, articleList, FamilyArticleRemindAC.this, FamilyArticleRemindAC.this);
                                articleGridAdapter.setHasStableIds(true);
                                articleGridAdapter.setRemindData(articleList);
                                recyclerView2.setAdapter(articleGridAdapter);
                            }
                            // topUpValue is applied to both adapters after every load, whichever
                            // view is visible.
                            articleGridAdapter.setFilterMode(topUpValue);
                            articleAdapter.setListMode(topUpValue);
                            //先显示哪个，根据上个界面的数据
                            if (currentType == 1) {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                            }
                            authNullFa.setVisibility(View.GONE);
                        } else {
                            // An empty or missing list hides both views and shows the empty
                            // placeholder instead.
                            recyclerView.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.GONE);
                            authNullFa.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type == 2) {//删除请求
                    // The delete is counted as a change before the reload, so the caller refreshes
                    // even if that reload fails.
                    needsRefresh = true;
                    ToastUtil.showToastWithDuration(FamilyArticleRemindAC.this, "删除成功", Toast.LENGTH_SHORT);
                    loadWarnItems();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // Code 500103 opens the forced-logout dialog with the data.offlineTime value; any
                // other non-200 code toasts the server message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String offlineTime = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyArticleRemindAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FamilyArticleRemindAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadWarnItems() {
        // Set before the callback is built, because RemindCallback copies requestType in its field
        // initializer.
        requestType = 1;
        // A GET to the TESTSERVICES template with the place code and user id; token and userId are
        // inherited from BaseActivity.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/getWarnItemList");
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", companyCode);
        map.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new FamilyArticleRemindAC.RemindCallback());
    }

    private void deleteItems() {
        // Joins the ids with "_" and strips the last separator: [12, 15] gives "12_15_" and then
        // "12_15". selectedIds must hold at least one id; both process handlers add exactly one
        // before calling.
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : selectedIds) {
            stringBuilder.append(id);
            stringBuilder.append("_");
        }
        //去除最后的"_"
        String ids = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        // Set after the ids are built and before the callback is created, so that callback treats
        // the reply as a delete.
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/deletes");
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken", token)
                .url(url).id(100).build().execute(new FamilyArticleRemindAC.RemindCallback());
    }

    @Override
    public void onItemLongClick(int adapterPosition) {

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK only if something changed. Only back is consumed here; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needsRefresh) {
                setResult(Activity.RESULT_OK);
            }
            FamilyArticleRemindAC.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_article_remind;
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.family_remind_article_list_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_remind_article_list_back:
                // Same rule as the back key: RESULT_OK is set only after a change.
                if (needsRefresh) {
                    setResult(Activity.RESULT_OK);
                }
                this.finish();
                break;
        }
    }

    @Override
    protected void initView() {
        companyCode = getIntent().getStringExtra("companyCode");
        store = getIntent().getIntExtra("store", 0);
        masterFlag = getIntent().getIntExtra("master", 0);
        currentType = getIntent().getIntExtra("currentType", 0);
        topUpValue = getIntent().getIntExtra("topUpv", 0);
        // recyclerView gets a three-column vertical staggered grid, and recyclerView2 gets a
        // vertical linear list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FamilyArticleRemindAC.this);
        recyclerView2.setLayoutManager(linearLayoutManager);
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // Both layout managers are set before the first load attaches the adapters, so the items
        // can be laid out as soon as the data arrives.
        loadWarnItems();
    }

    @Override
    public void onItemLongClicked(int position) {

    }

    @Override
    public void onProcessClicked(final int position) {
        // Same flow as onProcessClick: queue this one article, ask for confirmation, then delete.
        selectedIds.clear();
        selectedIds.add(articleList.get(position).getId() + "");
        FingerDialog dialog = new FingerDialog(FamilyArticleRemindAC.this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteItems();
                dismiss();
            }
        };
        dialog.show();
    }
}
