/*
 * Loads a place's item types and then its items, page by page, from the enterprise server and
 * shows them in a three-column grid where the user ticks items to apply for or to hand back to the
 * calling screen. initView reads the intent extras, builds the single "全部" tab and the layouts,
 * and requests the type list. The reply to that request creates the type chips and asks for page
 * 1. Further pages load when the grid is scrolled down to its end. allItems gathers every loaded
 * page, filteredItems holds the subset for the chosen type, and showingFiltered says which of the
 * two the adapter positions refer to. Both requests share one ResponseCallback, which uses
 * requestType to decide how to read the reply.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.bean.PlaceItemTypeListBean;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter2;
import com.example.dell.xiaoyu.ui.adapter.PlaceAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品列表界面
 */
public class OfficeSuppliesListActivity extends BaseActivity implements PlaceAdapter2.PlaceClickListener, OnItemClickListener {

    @BindView(R.id.suppliesList_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.suppliesList_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.re_suppliesList_type) RecyclerView reArticleType;
    @BindView(R.id.suppliesList_apply_num) TextView suppliesListApplyNum;
    @BindView(R.id.ly_null_suppliesList)
    LinearLayout authNullFa;

    @BindView(R.id.supplies_title)
    TextView suppliesTitle;
    /**
     * Only the most recently parsed page is kept here; allItems holds the items of every page.
     */
    private PlaceItemListBean itemListBean;
    /**
     * Every item loaded so far, in page order; non-empty pages are appended with addAll and the
     * shown code never clears it.
     */
    private List<PlaceItem> allItems = new ArrayList<>();
    /**
     * Items of allItems whose typeId equals the chosen type's id as a string; cleared and rebuilt
     * on each filter.
     */
    private ArrayList<PlaceItem> filteredItems = new ArrayList<>();
    /**
     * When true, adapter positions index filteredItems, otherwise allItems; onItemClick relies on
     * this to map a click back to an item.
     */
    private boolean showingFiltered = false;

    private PlaceItemTypeListBean typeListBean;
    private PlaceAdapter2 itemAdapter;
    private ArticleTypeAdapter2 typeAdapter;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index of the chosen type in the type list, or -1 when no type is chosen.
     */
    private int selectedTypeIndex = -1;
    private String placeCode;
    /**
     * filterItemsByType and onTabReselected act only while this is 0, and updateTabStyle resets it
     * to 0.
     */
    private int filterMode = 0;
    /**
     * Ticked items, matched by id; replaced by the caller's list in master mode and by any list a
     * child screen returns.
     */
    private List<PlaceItem> selectedItems = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Set when an item page comes back empty after items have already loaded; the scroll listener
     * then requests nothing more.
     */
    private boolean lastPageReached = false;
    /**
     * 1 while an item page is expected, 3 for the type list; both requests use id 100, so this
     * field is what ResponseCallback reads.
     */
    private int requestType;
    // 选择模式：选中结果直接回传给调用方
    private boolean isMasterMode = false;

    @Override
    public void onItemClick(View container, int position) {
        // Tapping a type chip rebuilds filteredItems by comparing each item's typeId string with
        // the chip's numeric id, e.g. id 7 matches typeId "7". Items with a null typeId never
        // match.
        selectedTypeIndex = position;
        typeAdapter.setSelectedPosition(position);
        filteredItems.clear();
        // 直接使用适配器返回的位置
        String typeId = String.valueOf(typeListBean.getData().getTypeList().get(position).getId());
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getTypeId() != null && allItems.get(i).getTypeId().equals(typeId)) {
                filteredItems.add(allItems.get(i));
            }
        }

        refreshListVisibility();
    }

    private void refreshListVisibility() {
        // Before the first page has built the adapter this returns at once, leaving
        // showingFiltered unchanged; the first page applies the filter later.
        if (itemAdapter == null) return;
        showingFiltered = true;
        itemAdapter.replaceItems(filteredItems,selectedItems);
        if (filteredItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            authNullFa.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            authNullFa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The same position means different items depending on the list the adapter currently
        // shows.
        int clickedId = showingFiltered ?
                filteredItems.get(position).getId() :
                allItems.get(position).getId();

        boolean isSelected = false;

        // 检查是否已经在selectedItems中
        for (PlaceItem item : selectedItems) {
            if (item.getId() == clickedId) {
                selectedItems.remove(item);  // 取消选中
                isSelected = true;
                // Leaving the loop right after remove keeps the for-each iterator from advancing
                // over the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }

        // 如果未选中，添加到selectedItems
        if (!isSelected) {
            if (showingFiltered) {
                selectedItems.add(filteredItems.get(position));  // 来自筛选列表
            } else {
                selectedItems.add(allItems.get(position));  // 来自全部列表
            }
        }
        // The adapter flips its own checked state at the same position, so it stays in step with
        // selectedItems.
        itemAdapter.toggleChecked(position);
        if (selectedItems.size()>0){
            suppliesListApplyNum.setVisibility(View.VISIBLE);
            // For example, three ticked items show "已选3件"; the counter is hidden at zero.
            suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
        }else{
            suppliesListApplyNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplies_list;
    }

    @Override
    protected void initView() {
        // In master mode the title keeps the layout's text and the caller's "selected" list
        // becomes the selection; otherwise the title is set here.
        isMasterMode = getIntent().getBooleanExtra("master", false);
        if(isMasterMode){
            selectedItems = (List<PlaceItem>) getIntent().getSerializableExtra("selected");
        }else {
            suppliesTitle.setText("物品领用");
        }
        // placeCode goes with both requests and is passed on to the search and apply screens.
        placeCode = getIntent().getStringExtra("code");

        // There is only this one tab, so tapping it again fires onTabReselected, which is how a
        // type filter is cleared.
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText("全部");
        mTabLayout.addTab(tab);
        tabTitles.add("全部");
        // 自定义Tab视图
        for (int i = 0; i < 1; i++) {
            TabLayout.Tab tab2 = mTabLayout.getTabAt(i);
            tab2.setCustomView(R.layout.tab_item);
            TextView tabText = tab2.getCustomView().findViewById(R.id.tv_tab);
            ImageView indicator =  tab2.getCustomView().findViewById(R.id.iv_tab2);
            tabText.setTextSize(16);
            tabText.setTextColor(getResources().getColor(R.color.tabtext));
            tabText.getPaint().setFakeBoldText(true);
            indicator.setVisibility(View.VISIBLE);
            tabText.setText(tabTitles.get(i));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Re-tapping "全部" while a type is chosen clears the chip highlight and shows
                // allItems again, or shows the empty view if nothing has loaded.
                if(filterMode == 0 && selectedTypeIndex >= 0){
                    typeAdapter.setSelectedPosition(-1);
                    showingFiltered = false;
                    if (itemAdapter != null) {
                        itemAdapter.replaceItems(allItems,selectedItems);
                    }

                    if (allItems.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        authNullFa.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        authNullFa.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Both callbacks restyle the tab, and through updateTabStyle they also drop any
                // type filter.
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });

        // 配置RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Type chips scroll in one horizontal row above the grid.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reArticleType.setLayoutManager(linearLayoutManager);
        reArticleType.setHasFixedSize(true);

        // Three columns, so findLastVisibleItemPositions returns three indices and findMaxValue
        // picks the furthest one.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Items are not requested here; the type-list reply starts page 1, so the chips exist
        // before any items do.
        requestItemTypes();

        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled delta. Only a downward scroll that comes to rest on
            // the last item loads more; settling there after scrolling up does nothing.
            boolean isScrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastpositions = layoutManager1.findLastVisibleItemPositions(new int[layoutManager1.getSpanCount()]);
                    // 向下滑到最后一项时加载下一页
                    if (findMaxValue(lastpositions) == layoutManager1.getItemCount()-1) {
                        if (isScrollingDown) {
                            if (lastPageReached){
                                return;
                            }
                            // pageNumber is advanced before the request; a failed request rolls
                            // it back, so the next scroll asks for the same page again.
                            pageNumber++;
                            requestItemPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 向下滚动时dy为正值，向上滚动时为负值
                if (dy > 0) {
                    isScrollingDown = true;
                } else {
                    isScrollingDown = false;
                }
            }
        });
    }

    /**
     * Returns the largest element; an empty array gives Integer.MIN_VALUE, which never equals an
     * item index.
     */
    private int findMaxValue(int[] values) {
        int max = Integer.MIN_VALUE; // 初始化最小值
        for (int value : values) {
            if (value > max) {
                max = value;  // 找到更大的值
            }
        }
        return max;
    }

    private void requestItemPage(){
        // Set before sending, so the shared callback parses the reply as a page of items.
        requestType = 1;
        String url = String.format(NetField.ENTERPRISE,"placeItem/findItemsByPage");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("page", String.valueOf(pageNumber));
        // userId and the token header below are inherited fields, sent with every request.
        params.put("userId", userId);

        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    private void requestItemTypes(){
        // Set before sending, so the shared callback parses the reply as the type list.
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE,"itemType/getTypeList");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("userId", userId);

        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * Selected tabs get 18sp bold text with the indicator, unselected ones 14sp grey. In both
     * cases the chip row is shown, the chip highlight cleared, the adapter switched back to
     * allItems and the empty view hidden; selectedTypeIndex keeps its value.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView indicator =  tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isSelected) {
            tabText.setTextSize(18);
            tabText.setTextColor(getResources().getColor(R.color.tabtext));
            tabText.getPaint().setFakeBoldText(true);
            indicator.setVisibility(View.VISIBLE);
        } else {
            tabText.setTextSize(14);
            tabText.setTextColor(getResources().getColor(R.color.grey_66));
            tabText.getPaint().setFakeBoldText(false);
            indicator.setVisibility(View.GONE);
        }
        reArticleType.setVisibility(View.VISIBLE);
        if(selectedTypeIndex>=0){
            typeAdapter.setSelectedPosition(-1);
        }
        showingFiltered = false;
        if (itemAdapter != null) {
            itemAdapter.replaceItems(allItems,selectedItems);
        }
        authNullFa.setVisibility(View.GONE);
        filterMode = 0;
    }

    /**
     * Re-applies the current type filter after allItems grows or the type list is replaced. With
     * no type chosen it only clears the chip highlight; otherwise it rebuilds filteredItems the
     * same way onItemClick does.
     */
    private void filterItemsByType(){
        if(filterMode == 0){
            if(selectedTypeIndex == -1) {
                if (typeAdapter != null) {
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                }
            }else {
                filteredItems.clear();
                String typeId = String.valueOf(typeListBean.getData().getTypeList().get(selectedTypeIndex).getId());
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).getTypeId() != null && allItems.get(i).getTypeId().equals(typeId)) {
                        filteredItems.add(allItems.get(i));
                    }
                }
                refreshListVisibility();
            }
        }
    }

    @OnClick({ R.id.suppliesList_back, R.id.suppliesList_search, R.id.suppliesList_apply})
    public void onViewClicked(View view) {
        // Search and apply both start their child screen with request code 1, and onActivityResult
        // does not check the code.
        switch (view.getId()) {
            case R.id.suppliesList_back:
                finish();
                break;
            case R.id.suppliesList_search:{
                Intent intent = new Intent(OfficeSuppliesListActivity.this, ApplySearchAC.class);
                intent.putExtra("code", placeCode);
                intent.putExtra("selected", (Serializable) selectedItems);
                if (isMasterMode) intent.putExtra("master", true);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.suppliesList_apply: {
                if (isMasterMode) {
                    // In master mode, apply does nothing while no item is ticked; otherwise it
                    // returns the selection to the caller and closes.
                    if (selectedItems.size() == 0) return;
                    Intent intent = new Intent();
                    intent.putExtra("selected", (Serializable) selectedItems);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(OfficeSuppliesListActivity.this, SuppliesApplyAC.class);
                    intent.putExtra("code", placeCode);
                    intent.putExtra("selected", (Serializable) selectedItems);
                    startActivityForResult(intent, 1);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data replaces selectedItems with the returned list, whatever its
        // resultCode. If the child reports master, that list goes straight back to this screen's
        // caller.
        if (data != null) {
            boolean isMaster = data.getBooleanExtra("master", false);
            selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
            if (isMaster) {
                Intent intent = new Intent();
                intent.putExtra("selected", (Serializable) selectedItems);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                if (itemAdapter != null) {
                    itemAdapter.setCheckedItems(selectedItems);
                }
                if (selectedItems.size() > 0) {
                    suppliesListApplyNum.setVisibility(View.VISIBLE);
                    suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
                } else {
                    suppliesListApplyNum.setVisibility(View.GONE);
                }
            }
        } else {
            // A result without an intent, as when the child finishes without setting one, clears
            // every tick, but only once the adapter exists.
            if (itemAdapter == null) return;
            selectedItems.clear();
            itemAdapter.uncheckAll();
            suppliesListApplyNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Handles both requests. retCode 200 is parsed according to requestType, 500103 opens the
     * forced-logout dialog with the server's offlineTime, and any other code shows the server
     * message.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Only a failed item page rolls back, and never below page 1; a failed type request
            // leaves paging unchanged.
            if (requestType == 1 && pageNumber > 1) pageNumber--;
            Toast.makeText(OfficeSuppliesListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {

            // This generic parse only reads retCode and message; a successful body is parsed again
            // into a specific bean.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {

                if (requestType == 1) {
                    try {
                        JSONObject root = new JSONObject(response);
                        // The "data" object is re-serialised and parsed as PlaceItemListBean,
                        // whose own getData() is the item list.
                        String data = root.getJSONObject("data").toString();
                        itemListBean = JsonUtils.fromJson(data, PlaceItemListBean.class);
                        if(itemListBean.getData()!=null && itemListBean.getData().size() > 0){
                            // Every non-empty page joins allItems first, so filtering and later
                            // switches back to "全部" see all loaded items.
                            allItems.addAll(itemListBean.getData());

                            if (showingFiltered) {
                                // While a type is shown, the new page only re-runs the filter; the
                                // adapter keeps showing filteredItems.
                                filterItemsByType();
                            }else {
                                if (itemAdapter != null) {
                                    itemAdapter.appendItems(itemListBean,selectedItems);
                                }else {
                                    // The first page creates the adapter with stable ids;
                                    // later pages are appended.
                                    itemAdapter = new PlaceAdapter2(OfficeSuppliesListActivity.this, itemListBean.getData(), OfficeSuppliesListActivity.this);
                                    itemAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(itemAdapter);
                                    // If a chip was tapped before this first page arrived,
                                    // refreshListVisibility skipped it; this call applies that
                                    // filter now.
                                    filterItemsByType();
                                }
                                if (isMasterMode) {
                                    // Ticks passed in by the caller are re-applied after each
                                    // page, so newly loaded items that are already selected show
                                    // as checked.
                                    itemAdapter.setCheckedItems(selectedItems);
                                    if (selectedItems.size() > 0) {
                                        suppliesListApplyNum.setVisibility(View.VISIBLE);
                                        suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
                                    }else {
                                        suppliesListApplyNum.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }else {
                            // For example, an empty page 3 after two full pages marks the end; an
                            // empty first page shows the empty view instead.
                            if(allItems.size() > 0){
                                lastPageReached = true;
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                authNullFa.setVisibility(View.VISIBLE);
                                if (itemAdapter != null) {
                                    itemAdapter.clearItems();
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // A malformed body rolls back the page number the same way onError does.
                        if (pageNumber > 1) pageNumber--;
                    }
                } else if (requestType == 3){
                    typeListBean = JsonUtils.fromJson(response, PlaceItemTypeListBean.class);
                    if (typeListBean.getData() != null && typeListBean.getData().getTypeList().size() > 0) {
                        // The first type reply creates the chips and starts page 1. A later reply
                        // replaces the chips, resets AppState.typeListChanged and clears the
                        // chosen type.
                        if (typeAdapter == null) {
                            typeAdapter = new ArticleTypeAdapter2(OfficeSuppliesListActivity.this);
                            typeAdapter.setItems(typeListBean.getData().getTypeList());
                            typeAdapter.setListener(OfficeSuppliesListActivity.this);
                            reArticleType.setAdapter(typeAdapter);
                            requestItemPage();
                        }else {
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());
                            AppState.typeListChanged = false;
                            selectedTypeIndex = -1;
                            filterItemsByType();
                        }
                    }else {
                        if (typeAdapter == null) {
                            // With no types, items still load, just without chips.
                            requestItemPage();
                        }else {
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());
                        }
                    }
                }
            }else if(baseReponse.getRetCode() == 500103){
                try {
                    JSONObject root = new JSONObject(response);
                    String time = root.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficeSuppliesListActivity.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(OfficeSuppliesListActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
