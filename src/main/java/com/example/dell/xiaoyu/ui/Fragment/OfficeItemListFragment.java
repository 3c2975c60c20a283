/*
 * Shows a place's items in a three-column staggered grid, lets the user pick items and filters
 * them by item type. initViews builds the tab and the lists, then requests the type list. The
 * first type reply creates the type adapter and requests the first item page. Each page is
 * appended to items, and scrolling down to the end of the grid loads the next page. One
 * ResponseCallback handles both requests and uses the shared requestType to tell which reply it
 * has. selectedItems carries the picks to the search and apply screens and is replaced by what
 * onActivityResult returns. A type click rebuilds filteredItems from items, and isFiltered decides
 * which list a grid position refers to.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.http.okhttp.builder.GetBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.bean.PlaceItemType;
import com.example.dell.xiaoyu.bean.PlaceItemTypeListBean;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.ApplySearchAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyAC;
import com.example.dell.xiaoyu.ui.adapter.PlaceAdapter2;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 物品列表页面
 * */
public class OfficeItemListFragment extends Fragment implements PlaceAdapter2.PlaceClickListener, OnItemClickListener {
    //物品分类
    @BindView(R.id.suppliesList_tab_layout)
    TabLayout mTabLayout;
    //物品列表
    @BindView(R.id.suppliesList_recycler_view)
    RecyclerView recyclerView;
    //分类列表
    @BindView(R.id.re_suppliesList_type)
    RecyclerView reArticleType;
    //已选数量
    @BindView(R.id.suppliesList_apply_num)
    TextView suppliesListApplyNum;
    //空显示
    @BindView(R.id.ly_null_suppliesList)
    LinearLayout authNullFa;
    /**
     * Title text; initViews sets it only when master mode is off.
     */
    @BindView(R.id.supplies_title)
    TextView suppliesTitle;

    //物品项数据
    private List<PlaceItem> items = new ArrayList<>();//ALL DATE
    /**
     * Last parsed item page; its data list seeds the adapter on the first page and is appended on
     * later pages.
     */
    private PlaceItemListBean itemListBean;//items 容器 data
    /**
     * Holds the items of items whose typeId matches the chosen type, rebuilt from scratch on every
     * filter.
     */
    private ArrayList<PlaceItem> filteredItems = new ArrayList<>(); //过滤出来的物品项数据

    /**
     * When true, the grid shows filteredItems and click positions index that list instead of
     * items.
     */
    private boolean isFiltered = false;//标识 过滤出来的物品项数据
    private PlaceAdapter2 itemAdapter;//物品列表适配器

    //分类名称集合
    private List<String> tabTitles = new ArrayList<>();

    //当前选中的分类,默认是-1
    private int selectedTypeIndex = -1;
    //物品分类adapter
    private ArticleTypeAdapter2 typeAdapter;
    /**
     * Last type-list reply; type adapter positions and selectedTypeIndex index its type list.
     */
    private PlaceItemTypeListBean typeListBean;
    //标识 筛选器 默认=0
    private int filterState = 0;

    /**
     * Picks are matched by id, not by object, and the whole list is replaced by the one returned
     * through onActivityResult.
     */
    private List<PlaceItem> selectedItems = new ArrayList<>();//已选物品项列表
    /**
     * One-based page number; a scroll increments it before the request, and a failed request rolls
     * it back.
     */
    private int pageNo = 1;//请求页数
    /**
     * Set once an empty page arrives after at least one item, which stops further scroll loads.
     */
    private boolean noMoreData = false;
    /**
     * 1 marks an item-page request and 3 a type-list request; it is set just before sending, so a
     * reply is read as whichever request was sent last.
     */
    private int requestType;
    /**
     * Copied from AppState in initViews and sent with every request.
     */
    private String placeCode;
    /**
     * When true, the search screen gets a master extra and each item page re-applies the selection
     * and the picked-count label.
     */
    private boolean isMasterMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment returns the view to its host.
        View view = inflater.inflate(R.layout.activity_supplies_list, parent, false);//初始父布局
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @OnClick({R.id.suppliesList_back, R.id.suppliesList_search, R.id.suppliesList_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.suppliesList_search://物品 查询
                Intent intent = new Intent(getActivity(), ApplySearchAC.class);
                intent.putExtra("code", placeCode);
                // ArrayList is Serializable, which is what this cast relies on to put the list
                // into the extra.
                intent.putExtra("selected", (Serializable) selectedItems);
                if (isMasterMode) {
                    intent.putExtra("master", true);
                }
                // Both screens start with request code 1, and their results come back through
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.suppliesList_apply://领用申请
                if (isMasterMode) {
                    // In master mode an empty selection makes the apply click do nothing.
                    if (selectedItems.size() == 0) {
                        return;
                    }
                    Intent intentBack = new Intent();
                    intentBack.putExtra("selected", (Serializable) selectedItems);
                } else {
                    Intent intent1 = new Intent(getActivity(), SuppliesApplyAC.class);
                    intent1.putExtra("code", placeCode);
                    intent1.putExtra("selected", (Serializable) selectedItems);
                    startActivityForResult(intent1, 1);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCde, Intent data) {
        super.onActivityResult(requestCode, resultCde, data);
        if (data != null) {
            boolean isMaster = data.getBooleanExtra("master", false);
            // The returned list replaces the field, so later grid clicks edit this list.
            selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
            if (isMaster) {
                Intent intentBack = new Intent();
                intentBack.putExtra("selected", (Serializable) selectedItems);
            } else {
                // The adapter may not exist yet if no item page has loaded, in which case only the
                // label is updated.
                if (itemAdapter != null) {
                    itemAdapter.setCheckedItems(selectedItems);
                }
                //已选
                if (selectedItems.size() > 0) {
                    suppliesListApplyNum.setVisibility(View.VISIBLE);
                    suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
                } else {
                    suppliesListApplyNum.setVisibility(View.GONE);
                }
            }
        } else {
            // Android delivers null data when the started screen finishes without setting a
            // result, which is treated as giving up every pick.
            if (itemAdapter == null) {
                return;
            }
            selectedItems.clear();
            itemAdapter.uncheckAll();
            suppliesListApplyNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int i) {
        boolean isExit = false;
        // Position maps into the list on screen; for example, with filteredItems holding ids [7,
        // 9], a click at 1 selects id 9.
        int selectedId = isFiltered ? filteredItems.get(i).getId() : items.get(i).getId();//点击的物品ID

        //去重逻辑
        Iterator<PlaceItem> it = selectedItems.iterator();
        while (it.hasNext()) {
            PlaceItem x = it.next();
            if (x.getId() == selectedId) {//取消选择
                // Removing without the iterator is only safe because the loop breaks right after,
                // before the iterator advances over the changed list.
                selectedItems.remove(x);
                isExit = true;
                break;
            }
        }
        if (!isExit) {
            //判断点击的是 过滤数据源还是?
            if (isFiltered) {
                selectedItems.add(filteredItems.get(i));
            } else {
                selectedItems.add(items.get(i));
            }
        }
        // The adapter toggles by position, so its checked state stays aligned with the list that
        // position was read from.
        itemAdapter.toggleChecked(i);

        //已选
        if (selectedItems.size() > 0) {
            suppliesListApplyNum.setVisibility(View.VISIBLE);
            suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
        } else {
            suppliesListApplyNum.setVisibility(View.GONE);
        }
    }

    /*
     * 类型筛选
     * */
    @Override
    public void onItemClick(View view, int position) {
        if (itemAdapter == null) {
            return;
        }
        selectedTypeIndex = position;
        typeAdapter.setSelectedPosition(position);
        //过滤结果
        filteredItems.clear();
        // The position indexes typeListBean's list, so the type adapter must hold that same list.
        PlaceItemType type = typeListBean.getData().getTypeList().get(position);
        // Ids are compared as strings; a type id of 12 becomes "12" and matches only items whose
        // typeId is "12". Items with a null typeId never match.
        String key = String.valueOf(type.getId());

        int size = items.size();
        for (int i = 0; i < size; i++) {
            String typeId = items.get(i).getTypeId();
            if (typeId != null && typeId.equals(key)) {
                filteredItems.add(items.get(i));
            }
        }
        showFilteredItems();
    }

    /*
     * 请求列表
     * */
    private void requestItemList() {
        // Set before sending so the shared callback parses the reply as an item page.
        requestType = 1;
        String url = String.format(NetField.ENTERPRISE, "placeItem/findItemsByPage");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        // The page number sent is pageNo as it stands now, already advanced by the scroll listener
        // for later pages.
        params.put("page", String.valueOf(pageNo));
        params.put("userId", BaseActivity.userId);
        GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        // Both requests authenticate with the shared login token in a header.
        builder.addHeader("loginToken", BaseActivity.token);
        ((GetBuilder) builder.url(url)).id(100).build().execute(new ResponseCallback());
    }

    /*
     *  请求类型列表
     * */
    private void requestTypeList() {
        // Type list is sent as a POST form, unlike the GET used for item pages.
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "itemType/getTypeList");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("userId", BaseActivity.userId);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) builder.url(url)).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Both calls pass id 100, so the callback branches on the shared requestType rather than the
     * id.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            // Rolls back a failed later page, so the next scroll to the end asks for the same page
            // again; for example, a failed page 3 sets pageNo to 2, and the next scroll raises it
            // back to 3.
            if (requestType == 1 && pageNo > 1) {
                pageNo--;
            }
            // The fragment may be detached by the time the reply arrives, and then there is no
            // context for the toast.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The envelope is parsed first only to read retCode; the payload is parsed again below
            // by type.
            BaseReponse bBaseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            // 200 means success, 500103 opens the forced-logout dialog, and any other code shows
            // the server's message.
            if (bBaseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The page payload sits under "data" and is parsed on its own; its own
                        // data list holds this page's items.
                        String data = object.getJSONObject("data").toString();
                        itemListBean = JsonUtils.fromJson(data, PlaceItemListBean.class);
                        if (itemListBean.getData() != null && itemListBean.getData().size() > 0) {
                            // Every page is added to items, the full list that filters and the
                            // "all" view draw from.
                            items.addAll(itemListBean.getData());
                            if (isFiltered) {
                                // While a type is chosen, the filter is re-run over all items so
                                // the new page's matches appear, instead of appending the raw page
                                // to the grid.
                                applyTypeFilter();
                            } else {
                                if (itemAdapter != null) {
                                    // Later pages are appended with the current selection so
                                    // picked items stay checked; the first page creates the
                                    // adapter from that page's list.
                                    itemAdapter.appendItems(itemListBean, selectedItems);
                                } else {
                                    itemAdapter = new PlaceAdapter2(getActivity(), itemListBean.getData(), OfficeItemListFragment.this);
                                    itemAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(itemAdapter);
                                }
                                if (isMasterMode) {
                                    itemAdapter.setCheckedItems(selectedItems);
                                    //已选
                                    if (selectedItems.size() > 0) {
                                        suppliesListApplyNum.setVisibility(View.VISIBLE);
                                        suppliesListApplyNum.setText(String.format("已选%s件", selectedItems.size()));
                                    } else {
                                        suppliesListApplyNum.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {//无数据
                            // An empty page after earlier data marks the end. An empty first page
                            // shows the empty view and clears any adapter rows.
                            if (items.size() > 0) {
                                noMoreData = true;
                            } else {//一条数据都没有
                                recyclerView.setVisibility(View.GONE);
                                authNullFa.setVisibility(View.VISIBLE);
                                if (itemAdapter != null) {
                                    itemAdapter.clearItems();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 3) {
                    typeListBean = JsonUtils.fromJson(response, PlaceItemTypeListBean.class);
                    if (typeListBean.getData() != null && typeListBean.getData().getTypeList().size() > 0) {
                        // On the first type load the adapter is created and only then are items
                        // requested, so items are never loaded before the types they filter by.
                        if (typeAdapter == null) {
                            typeAdapter = new ArticleTypeAdapter2(getActivity());
                            typeAdapter.setItems(typeListBean.getData().getTypeList());
                            typeAdapter.setListener(OfficeItemListFragment.this);
                            reArticleType.setAdapter(typeAdapter);
                            //请求最新列表
                            requestItemList();
                        } else {
                            // On a reload the types are replaced and the chosen type is reset to
                            // -1. applyTypeFilter then only clears the highlight, because the old
                            // index may not fit the new list.
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());//list适配器
                            AppState.typeListChanged = false;
                            //重置当前选中的分类
                            selectedTypeIndex = -1;
                            //实时关联筛选器
                            applyTypeFilter();
                        }
                    } else {
                        // An empty type list on the first load still requests items, so the grid
                        // fills even with no types.
                        if (typeAdapter == null) {//一级对象为空,请求物品
                            requestItemList();
                        } else {
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());//list适配器
                        }
                    }

                }
            } else if (bBaseReponse.getRetCode() == 500103) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // The offline time under "data" is passed to the logout dialog.
                    String time = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(), time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), bBaseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        if (!isMasterMode) {
            suppliesTitle.setText("物品领用");
        }
        // Read once here, so AppState.placeCode must be set before the view is created.
        placeCode = AppState.placeCode;
        //标签
        TabLayout.Tab candel = mTabLayout.newTab();
        candel.setText("全部");
        mTabLayout.addTab(candel);
        tabTitles.add("全部");
        for (int i = 0; i < 1; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Installs the tab_item custom view that updateTabStyle later looks inside.
            tab.setCustomView(R.layout.tab_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView ivTabNum = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.tabtext));
            textView.getPaint().setFakeBoldText(true);
            ivTabNum.setVisibility(View.VISIBLE);
            textView.setText(tabTitles.get(i));
        }

        // With one tab, tapping it again fires onTabReselected, which clears a chosen type and
        // shows all items again.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (filterState == 0) {
                    if (selectedTypeIndex >= 0) {
                        // typeAdapter exists here because selectedTypeIndex only becomes
                        // non-negative through a type-adapter click.
                        typeAdapter.setSelectedPosition(-1);
                        isFiltered = false;
                        if (itemAdapter != null) {
                            // Restores the full list with picks kept checked.
                            itemAdapter.replaceItems(items, selectedItems);
                        }
                        // Unlike updateTabStyle, this branch shows the empty view when no items
                        // have loaded.
                        if (items.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            authNullFa.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            authNullFa.setVisibility(View.VISIBLE);
                        }
                    }
                }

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

        //物品分类
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getActivity());
        typeLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        reArticleType.setLayoutManager(typeLayoutManager);
        reArticleType.setHasFixedSize(true);

        //物品列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The request is sent before the scroll listener is attached, but its reply arrives later
        // on the callback.
        requestTypeList();
        //滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the direction of the last scroll, so reaching the end by scrolling up does
            // not load a page.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One last-visible position is returned per span; for example [28, 29, 27]
                    // with 30 items gives a max of 29, which equals 30 - 1, so the next page is
                    // requested.
                    int[] lastVisibleItem = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                    if (findMax(lastVisibleItem) == staggeredGridLayoutManager.getItemCount() - 1 && scrolledDown) {
                        if (noMoreData) {
                            return;
                        }
                        // pageNo is advanced before the request; onError moves it back if the
                        // request fails.
                        pageNo++;
                        requestItemList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });
    }

    private int findMax(int[] lastVisibleItem) {
        // Starting at Integer.MIN_VALUE means an empty array returns a value that never equals a
        // real last index.
        int max = Integer.MIN_VALUE;
        for (int value : lastVisibleItem) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /*
     * 应用类型筛选器
     * */
    private void applyTypeFilter() {
        // Re-applies the stored type choice after new data arrives. With no type chosen (-1), it
        // only clears the type highlight and leaves the grid as is.
        if (filterState == 0) {
            if (selectedTypeIndex == -1) {
                if (typeAdapter != null) {
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                }
            } else {
                //过滤结果
                filteredItems.clear();
                // selectedTypeIndex must be a valid index into the current typeListBean list.
                PlaceItemType type = typeListBean.getData().getTypeList().get(selectedTypeIndex);
                String key = String.valueOf(type.getId());
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    String typeId = items.get(i).getTypeId();
                    if (typeId != null && typeId.equals(key)) {
                        filteredItems.add(items.get(i));
                    }
                }
                showFilteredItems();
            }
        }
    }

    /*
     *  列表页显示 过滤数据源
     * */
    private void showFilteredItems() {
        // Set first so that later grid clicks index filteredItems.
        isFiltered = true;
        // itemAdapter must already exist; type clicks before the first page arrives are ignored.
        itemAdapter.setItems(filteredItems, selectedItems);
        // An empty filter result swaps the grid for the empty view.
        if (filteredItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            authNullFa.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            authNullFa.setVisibility(View.VISIBLE);
        }
    }

    /*
     * TAB item样式
     * */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        // Relies on the custom tab_item view installed in initViews; a tab without one has no text
        // or icon views to find.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView ivTabNum = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isSelected) {
            // Selected tabs get 18sp bold text with the icon shown, and unselected tabs get 14sp
            // plain grey text with the icon hidden.
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.tabtext));
            textView.getPaint().setFakeBoldText(true);
            ivTabNum.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.getPaint().setFakeBoldText(false);
            ivTabNum.setVisibility(View.GONE);
        }

        reArticleType.setVisibility(View.VISIBLE);
        if (selectedTypeIndex >= 0) {
            // typeAdapter is non-null here, because the index is only set through a type click.
            typeAdapter.setSelectedPosition(-1);
        }
        isFiltered = false;
        if (itemAdapter != null) {
            itemAdapter.replaceItems(items, selectedItems);
        }
        // The empty view is hidden even when no items have loaded yet.
        authNullFa.setVisibility(View.GONE);
        filterState = 0;
    }


}
