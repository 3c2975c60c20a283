/*
 * Shows the items stored in one device in two areas: items found at the current location on top,
 * and the device's full item list below, each as a list or as a three-column staggered grid. One
 * ResponseCallback class handles every server reply and reads the shared requestType field, set
 * just before each request, to decide how to parse it. Requests are therefore chained: startup
 * loads types, then items, then location items. Type chips and the all/reminder tabs fill
 * filteredArticles and filteredLocationArticles, and the filtered flag tells each click handler
 * which list a position indexes. Long-press starts a selection used for bulk delete, and tapping a
 * top item opens a dialog that moves it to another location.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleListBean;
import com.example.dell.xiaoyu.bean.ArticleListBean2;
import com.example.dell.xiaoyu.bean.ArticleLoc;
import com.example.dell.xiaoyu.bean.ArticleLocListBean;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FamilyItemType;
import com.example.dell.xiaoyu.bean.FamilyItemTypeListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomLocationManageAC;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter2;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter4;
import com.example.dell.xiaoyu.ui.adapter.ArticleListAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter2;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter4;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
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
 * Handlers that call linearAdapter serve the bottom list and those that call gridAdapter serve the
 * bottom grid. onItemClick2 and onArticleClick serve the top list and top grid, and
 * onItemClick(View, int) serves the type chips, whose adapter registers this activity as its
 * listener.
 */
public class ArticleListAC extends BaseActivity implements ArticleAdapter2.ArticleClickListener,
        ArticleAdapter.ArticleClickListener, ArticleAdapter2.ArticleActionListener,
        ArticleAdapter.ArticleActionListener, OnItemClickListener, ArticleListAdapter.ItemClickListener,
        ArticleAdapter4.OnArticleClickListener, ArticleLocAdapter.OnItemClickListener,BleConnectionManager.OfflineListener {
    // 状态
    private int viewMode = 0; // 0：列表 1：网格
    /**
     * While editMode is 1, taps on bottom items toggle their selection instead of opening details,
     * and taps on top items are ignored.
     */
    private int editMode = 0; // 0：默认 1：选择
    /**
     * Read from the "store" extra. Together with masterFlag it decides whether the add, voice and
     * menu icons are shown, and it is forwarded to the detail, search and permission screens.
     */
    private int storeFlag;
    /**
     * Set when a child screen reports added or removed items. The next successful item-list reply
     * consumes it and either reloads types or re-applies the current filter.
     */
    private boolean hasUpdate;
    /**
     * 1 item list, 2 delete, 3 types, 4 location items, 5 location list, 6 move item.
     * ResponseCallback reads this field when the reply arrives, not when the request was sent, so
     * each request is started from the reply to the previous one.
     */
    private int requestType;
    /**
     * Id of the top-area item tapped last. updateItemLocation sends it as itemId after the
     * location dialog is confirmed.
     */
    private int selectedItemId;
    /**
     * Forwarded unchanged to the add and voice screens.
     */
    private int placeLocationId;
    /**
     * Item ids as strings, joined by deleteSelectedItems. The set is cleared when edit mode starts
     * or a single item is processed, but not by exitEditMode.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String deviceCode;
    private String placeCode;
    private String locationName;
    /**
     * Bottom-area result of the type or reminder filter. While filtered is true, positions from
     * the bottom adapters index this list instead of articleListData.
     */
    private ArrayList<Article> filteredArticles = new ArrayList<>();
    /**
     * Top-area counterpart of filteredArticles, built only by a type-chip click or by switching to
     * the reminder tab.
     */
    private ArrayList<Article> filteredLocationArticles = new ArrayList<>();
    /**
     * Set only by refreshFilteredViews and cleared when the all tab takes over or is reselected.
     * Every position-based handler branches on it.
     */
    private boolean filtered = false;
    private List<String> tabTitles = new ArrayList<>();
    private int selectedTypeIndex = -1; // -1：未选择类别
    private int tabMode = 0;// 0：全部 1：提醒
    /**
     * Both are set when the location management screen returns. Leaving through the back icon or
     * the back key then reports returnLocationId to the caller.
     */
    private boolean locationChanged;
    private String returnLocationId;
    /**
     * Fetched on the first tap on a top item and reused for later taps. A reply with an empty list
     * is still stored, so later taps open the dialog with no entries.
     */
    private ArticleLocListBean locationList;
    private ArticleAdapter gridAdapter;
    private ArticleAdapter2 linearAdapter;
    private FamilyTypeAdapter4 typeAdapter;
    private ArticleListAdapter topLinearAdapter;
    private ArticleAdapter4 topGridAdapter;
    private PreferenceHelper prefs;
    /**
     * Full item list for the bottom area (requestType 1). refreshViews and the filters dereference
     * it, so they expect the first load to have finished.
     */
    private ArticleListBean articleListData;
    private FamilyItemTypeListBean typeListData;
    /**
     * Items at the current location for the top area (requestType 4). Its getItemListByLocationId
     * list is what onItemClick2 and onArticleClick index when no filter is on.
     */
    private ArticleListBean2 locationItemsData;
    private CheckModePopup menuPopup;
    /**
     * After initView this field holds the manager given to rvGirdTop. recyclerView2 keeps the
     * instance created first.
     */
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Each request enables its heartbeat while AppState.bleConnected is true, and every reply or
     * error disables it again.
     */
    private BleGattProfile bluetoothHelper;
    @BindView(R.id.article_list_back)
    ImageButton back;
    @BindView(R.id.tv_article_cancel)
    TextView tvArticleCancel;
    @BindView(R.id.tv_article_delete)
    TextView tvArticleDelete;
    @BindView(R.id.article_list_search)
    ImageView articleListSearch;
    @BindView(R.id.article_list_voice)
    ImageView articleListVoice;
    @BindView(R.id.article_list_add)
    ImageView iv_add;
    @BindView(R.id.article_list_menu)
    ImageView iv_menu;
    @BindView(R.id.article_list_delete)
    LinearLayout articleListDelete;
    /**
     * recyclerView is the bottom list (viewMode 0) and recyclerView2 the bottom grid. rvNormalTop
     * and rvGirdTop are the top-area pair. The code shows one of each pair according to viewMode
     * and hides both when their data is empty.
     */
    @BindView(R.id.article_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_bottom)
    TextView titleBottom;
    @BindView(R.id.re_article_type)
    RecyclerView reArticleType;
    @BindView(R.id.article_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_article_all)
    TextView tvArticleAll;

    /**
     * Empty-state layout. It is shown once both the top title and the bottom title have been
     * hidden.
     */
    @BindView(R.id.ly_null_article)
    LinearLayout authNullFa;
    @BindView(R.id.article_list_recycler_view2)
    RecyclerView recyclerView2;

    @BindView(R.id.recycler_top2)
    RecyclerView rvNormalTop;
    @BindView(R.id.recycler_top1)
    RecyclerView rvGirdTop;
    @BindView(R.id.title_top)
    TextView titleLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void initView() {
        // The instance comes from getInstance and is shared, so the offline listener set here is
        // removed again in releaseData.
        bluetoothHelper=BleGattProfile.getInstance(this);
        bluetoothHelper.setOfflineListener(this);
        prefs = new PreferenceHelper(this,
                "gestures");
        // Without a saved value the screen starts in grid mode (1). The key includes userId, so
        // each user keeps their own choice, and onStop writes it back.
        viewMode = prefs.getInt("listModeType" + BaseActivity.userId, 1);
        deviceCode = getIntent().getStringExtra("deviceCode");
        placeCode = getIntent().getStringExtra("placeCode");
        placeLocationId = getIntent().getIntExtra("placeLocationId",0);
        storeFlag=getIntent().getIntExtra("store",0);
        // The master flag is stored in a static BaseActivity field, so it is overwritten each time
        // this screen opens. Unless it is 1 or storeFlag is non-zero, the add, voice and menu
        // icons are hidden.
        BaseActivity.masterFlag = getIntent().getIntExtra("master", 0);
        if (BaseActivity.masterFlag != 1 && storeFlag == 0) {
            iv_add.setVisibility(View.GONE);
            articleListVoice.setVisibility(View.GONE);
            iv_menu.setVisibility(View.GONE);
        }
        // 初始化Tab
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setText("全部");
        mTabLayout.addTab(tab1);
        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("提醒");
        mTabLayout.addTab(tab2);
        tabTitles.add("全部");
        tabTitles.add("提醒");
        // The selection listener is attached only after this loop, so the first tab's selected
        // look is applied here by hand. The other tab starts in the unselected size and without
        // its indicator.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView iv_tab = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
            if (i == 0) {
                tv_tab.setTextSize(16);
                tv_tab.setTextColor(getResources().getColor(R.color.tabtext));
                TextPaint tp = tv_tab.getPaint();
                tp.setFakeBoldText(true);
                iv_tab.setVisibility(View.VISIBLE);
            } else {
                tv_tab.setTextSize(14);
                iv_tab.setVisibility(View.GONE);
            }
            tv_tab.setText(tabTitles.get(i));
        }
        // Both selection and unselection call setTabStyle, and setTabStyle also runs the content
        // branch for that tab's position. TabLayout reports the old tab as unselected before the
        // new one is selected, so the new tab's branch decides the final filter state.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the all tab drops the type filter. typeAdapter exists here because
                // selectedTypeIndex only becomes non-negative through a click on one of its chips.
                if (tabMode == 0) {
                    // 重新选中 "全部" Tab 时重置类别选择
                    if (selectedTypeIndex >= 0) {
                        typeAdapter.setSelectedPosition(-1);
                        selectedTypeIndex = -1;
                        filtered = false;
                        refreshViews();
                    }
                }
            }
        });
       // Type chips scroll horizontally above the lists.
       LinearLayoutManager typeLayoutManager = new LinearLayoutManager(ArticleListAC.this);
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reArticleType.setLayoutManager(typeLayoutManager);
        reArticleType.setHasFixedSize(true);
        final int bottomSpacing = DensityUtils.dp2px(this, 10f);
        final int normalSpacing=DensityUtils.dp2px(this, 7f);
        // 条目间距（未设置到列表）
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView rcv, RecyclerView.State state) {
                rect.right = rect.left = normalSpacing;
                rect.bottom = bottomSpacing;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArticleListAC.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both grids use three vertical staggered columns, and both lists use default vertical
        // linear managers.
        gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(gridLayoutManager);
        rvNormalTop.setLayoutManager(new LinearLayoutManager(this));
        gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvGirdTop.setLayoutManager(gridLayoutManager);
        // Starts the startup chain: the reply to the type request triggers the item list, and that
        // reply triggers the location items.
        requestItemTypes();
    }

    /**
     * BLE status notifications are ignored on this screen; only onOffline acts.
     */
    @Override
    public void onStatusChanged(int action, int type, String value) {
    }

    /**
     * 事件
     */
    @OnClick({
            R.id.article_list_back, R.id.article_list_add, R.id.article_list_voice, R.id.tv_article_all,
            R.id.article_list_search, R.id.tv_article_cancel, R.id.tv_article_delete,
            R.id.article_list_menu
    })
    public void onViewClicked(View view) {
        // The icons hidden during edit mode (add, voice, search, menu) cannot be clicked while a
        // selection is active. exitEditMode shows them again.
        switch (view.getId()) {
            // Results come back with request code 1, and onActivityResult reloads the items when
            // the child reports hasUpdate.
            case R.id.article_list_add:
                Intent intent = new Intent(this, ArticleAddAC.class);
                intent.putExtra("deviceCode", deviceCode);
                intent.putExtra("placeCode", placeCode);
                intent.putExtra("placeLocationId", placeLocationId);
                // The selected type is passed only while the all tab is active and a type
                // index is set.
                if (tabMode == 0) {
                    if (selectedTypeIndex != -1) {
                        // ArticleAddAC reads the extra as an ArticleType.
                        FamilyItemType selectedType = typeListData.getData().getList().get(selectedTypeIndex);
                        ArticleType type = new ArticleType();
                        type.setId(String.valueOf(selectedType.getId()));
                        type.setContent(selectedType.getContent());
                        intent.putExtra("type", type);
                    }
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.article_list_back: // 返回图标
                // A location picked on the management screen is passed back to this screen's
                // caller before closing.
                if (locationChanged) {
                    Intent lastIntent = new Intent();
                    lastIntent.putExtra("location_id", returnLocationId);
                    setResult(RESULT_OK, lastIntent);
                }
                finish();
                break;
            case R.id.article_list_menu:
                // The popup and its content are rebuilt on each tap, so setupMenuView always reads
                // the current viewMode.
                View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_check_mode, null);
                setupMenuView(contentView);
                CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(this);
                builder.setContentView(contentView);
                builder.setOutsideTouchable(true); // 允许外部点击关闭
                builder.setFocusable(true);        // 获取焦点
                builder.setBackgroundDimEnabled(true);
                menuPopup = builder.build();
                // The x offset aligns the popup's right edge with the icon's right edge. For
                // example, a 300px popup under a 40px icon is shifted by -300 + 40 = -260px, and
                // it sits 15px below the icon.
                menuPopup.showAsDropDown(iv_menu, -menuPopup.getContentWidth() + iv_menu.getWidth(), 15);
                break;
            case R.id.article_list_search: // 搜索图标
                Intent searchIntent = new Intent(this, ArticleSearchAC.class);
                // Search gets both the full item list and the current-location items. A load that
                // has not completed is sent as an empty list.
                searchIntent.putExtra("data", (Serializable) (articleListData == null || articleListData.getData() == null ? new ArrayList<Article>() : articleListData.getData()));
                searchIntent.putExtra("data2", (Serializable) (locationItemsData == null || locationItemsData.getData() == null ? new ArrayList<Article>() : locationItemsData.getData().getItemListByLocationId()));
                searchIntent.putExtra("deviceCode", deviceCode);
                searchIntent.putExtra("location", locationName);
                searchIntent.putExtra("store",storeFlag);
                searchIntent.putExtra("master", BaseActivity.masterFlag);
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.article_list_voice: // 语音图标
                // The flag is raised before the permission flow starts and lowered again in
                // onResume.
                AppState.voiceInputStarted = true;
                startVoiceInput();
                break;
            case R.id.tv_article_all: // 全选
                // Select-all turns this label yellow. A later toggle that leaves the count
                // different from the list size turns it back.
                tvArticleAll.setTextColor(getResources().getColor(R.color.yellow_4A));
                collectSelectedIds();
                break;
            case R.id.tv_article_cancel: // 取消
                exitEditMode();
            break;
            case R.id.tv_article_delete: // 删除
                // Guards deleteSelectedItems, which needs at least one id to build its parameter.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(this, "请选择删除的内容");
                    return;
                }
                new FingerDialog(this, "提示", "是否删除所选项内容", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        // The reply handler (requestType 2) leaves edit mode and reloads the list.
                        deleteSelectedItems();
                        dismiss();
                    }
                }.show();
                break;

        }
    }

    @Override
    public void onProcessClick(int position) {
        selectedIds.clear();

        if (filtered) { // 分类/提醒筛选
            selectedIds.add(
                    String.valueOf(filteredArticles.get(position).getId())
            );
        } else {
            selectedIds.add(
                    String.valueOf(articleListData.getData().get(position).getId())
            );
        }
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

    @Override
    public void onProcessClicked(int position) {
        selectedIds.clear();
        if (filtered) { // 分类/提醒筛选
            selectedIds.add(
                    String.valueOf(filteredArticles.get(position).getId())
            );
        } else {
            selectedIds.add(
                    String.valueOf(articleListData.getData().get(position).getId())
            );
        }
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


    @Override
    public void onItemLongClick(int position) {
        if (editMode == 0) { // 进入编辑模式
            editMode = 1;
            selectedIds.clear();
            articleListDelete.setVisibility(View.VISIBLE);
            linearAdapter.selectSingle(position);
            if (filtered) { // 分类/提醒筛选
                selectedIds.add(
                        "" + filteredArticles.get(position).getId()
                );
            } else {
                selectedIds.add(
                        "" + articleListData.getData().get(position).getId()
                );
            }
            tvArticleCancel.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            articleListVoice.setVisibility(View.GONE);
            articleListSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick3(int position) {
        if (editMode == 0) {
            Intent intent = new Intent(this, ArticleDetailAC.class);
            if (filtered) { // 分类/提醒筛选
                intent.putExtra("article", filteredArticles.get(position));
                intent.putExtra("store", storeFlag);
                intent.putExtra("master", BaseActivity.masterFlag);
            } else {
                intent.putExtra("article", articleListData.getData().get(position));
                intent.putExtra("store", storeFlag);
                intent.putExtra("master", BaseActivity.masterFlag);
            }
            intent.putExtra("fromDevice", true);
            startActivityForResult(intent, 1);
        } else if (editMode == 1) {
            // The id is looked up in whichever list the adapter is currently showing, filtered or
            // full, so the position matches the row the user saw.
            String id;
            if (filtered) { // 分类/提醒筛选
                id = "" + filteredArticles.get(position).getId();
            } else {
                id = "" + articleListData.getData().get(position).getId();
            }
            boolean match = false;
            // The for-each loop stops right after remove, so the iterator is not advanced after
            // the list has changed. No match means the id is added instead.
            for (String str : selectedIds) {
                if (str.equals(id)) {
                    selectedIds.remove(str);
                    match = true;
                    break;
                }
            }
            if (!match) {
                selectedIds.add(id);
            }
            // 更新选中状态
            linearAdapter.toggleChecked(position);
            // For example, with 5 rows all selected and the label yellow, unselecting one leaves 4
            // ≠ 5 and restores the default colour. Reaching the full count by hand does not turn
            // it yellow.
            if (filtered) {
                if (selectedIds.size() != filteredArticles.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            } else {
                if (selectedIds.size() != articleListData.getData().size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        }
    }
    @Override
    public void onItemClick2(int position) {
        // 编辑模式下，我们禁用顶部区域的点击事件
        if (editMode == 1) return;

        if (locationList == null) requestLocationList();
        else showLocationDialog();

        topLinearAdapter.selectPosition(position);
        // Recorded right after the dialog or the fetch starts. It is read only when the dialog's
        // confirm button sends the move request.
        selectedItemId = (filtered ? filteredLocationArticles : locationItemsData.getData().getItemListByLocationId()).get(position).getId();
    }

    @Override
    public void onArticleClick(int position) {
        // 编辑模式下，禁用顶部区域的点击事件
        if (editMode == 1) return;

        if (locationList == null) requestLocationList();
        else showLocationDialog();

        topGridAdapter.selectSingle(position);
        selectedItemId = (filtered ? filteredLocationArticles : locationItemsData.getData().getItemListByLocationId()).get(position).getId();
    }

    @Override
    public void onItemClicked(int position) {
        if (editMode == 0) {
            Intent intent = new Intent(this, ArticleDetailAC.class);
            if (filtered) { // 分类/提醒筛选
                intent.putExtra("article", filteredArticles.get(position));
                intent.putExtra("store", storeFlag);
                intent.putExtra("master", BaseActivity.masterFlag);
            } else {
                intent.putExtra("article", articleListData.getData().get(position));
                intent.putExtra("store", storeFlag);
                intent.putExtra("master", BaseActivity.masterFlag);
            }
            intent.putExtra("fromDevice", true);
            startActivityForResult(intent, 1);
        } else if (editMode == 1) {
            String id;
            if (filtered) { // 分类/提醒筛选
                id = "" + filteredArticles.get(position).getId();
            } else {
                id = "" + articleListData.getData().get(position).getId();
            }
            boolean match = false;
            for (String str : selectedIds) {
                if (str.equals(id)) {
                    selectedIds.remove(str);
                    match = true;
                    break;
                }
            }
            if (!match) {
                selectedIds.add(id);
            }
            // 更新选中状态
            gridAdapter.toggleItem(position);
            if (filtered) {
                if (selectedIds.size() != filteredArticles.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            } else {
                if (selectedIds.size() != articleListData.getData().size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        }
    }
    @Override
    public void onItemLongClicked(int position) {
        if (editMode == 0) { // 进入编辑模式
            editMode = 1;
            selectedIds.clear();
            articleListDelete.setVisibility(View.VISIBLE);
            gridAdapter.enterSelection(position);
            if (filtered) { // 分类/提醒筛选
                selectedIds.add(
                        "" + filteredArticles.get(position).getId()
                );
            } else {
                selectedIds.add(
                        "" + articleListData.getData().get(position).getId()
                );
            }
            tvArticleCancel.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            articleListVoice.setVisibility(View.GONE);
            articleListSearch.setVisibility(View.GONE);
        }
    }
    // 初始化默认数据
    private void requestItemList() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/findByDeviceCode2");
        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", deviceCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }
    /**
     * Loads the items at the device's current location (requestType 4). A 700104 reply to this
     * request opens location management.
     */
    private void requestItemsByLocation() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/findByDeviceLocation");
        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", deviceCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Loads the selectable locations (requestType 5). The reply caches them and opens the dialog
     * when the list is not empty.
     */
    private void requestLocationList() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 5;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/findItemLocationByDeviceCode");
        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", deviceCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }

    // 类别数据
    private void requestItemTypes() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 3;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/itemTypeListByPlaceCode");
        Map<String, String> param = new HashMap<>();
        param.put("placeCode", placeCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }


    /**
     * A new instance is created for each request. They all share the activity's requestType, which
     * is read only inside onResponse.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ArticleListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The heartbeat enabled before the request is disabled here as well. There is no
            // retry; the user only sees a toast.
            if (AppState.bleConnected) bluetoothHelper.disableHeartbeat();
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleConnected) bluetoothHelper.disableHeartbeat();
            // Only retCode is read from this generic parse. The typed bean for the current
            // requestType is parsed from the same string afterwards.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) { // 默认数据
                    articleListData = JsonUtils.fromJson(response, ArticleListBean.class);
                    // With no items, the bottom area is hidden and the empty bean is still pushed
                    // into existing adapters so old rows disappear. The top adapters get whatever
                    // locationItemsData holds until the location reply that follows.
                    if (articleListData.getData() == null || articleListData.getData().size() <= 0) {
                        titleBottom.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                        if (linearAdapter != null) linearAdapter.setArticleList(articleListData);
                        if (gridAdapter != null) gridAdapter.replaceWithBean(articleListData);
                        if (topLinearAdapter != null) topLinearAdapter.setArticleBean(locationItemsData);
                        if (topGridAdapter != null) topGridAdapter.setBean(locationItemsData);
                    }else {
                        // While a filter is active the new data goes through filterByType instead
                        // of replacing the filter's results with the full list.
                        if (filtered) {
                            filterByType();
                        } else {
                            // Adapters are created on the first non-empty load and refreshed in
                            // place afterwards. setHasStableIds is called before setAdapter,
                            // because RecyclerView rejects the change once the adapter has
                            // observers.
                            if (linearAdapter != null) {
                                linearAdapter.setArticleList(articleListData);
                            } else {
                                linearAdapter = new ArticleAdapter2(ArticleListAC.this, articleListData.getData(), ArticleListAC.this, ArticleListAC.this);
                                linearAdapter.setHasStableIds(true);
                                recyclerView.setAdapter(linearAdapter);
                            }
                            if (gridAdapter != null) {
                                gridAdapter.replaceWithBean(articleListData);
                            } else {
                                gridAdapter = new ArticleAdapter(ArticleListAC.this, articleListData.getData(), ArticleListAC.this, ArticleListAC.this);
                                gridAdapter.setHasStableIds(true);
                                recyclerView2.setAdapter(gridAdapter);
                            }
                        }
                        if (viewMode == 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);
                            rvGirdTop.setVisibility(View.GONE);
                            rvNormalTop.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                            rvGirdTop.setVisibility(View.VISIBLE);
                            rvNormalTop.setVisibility(View.GONE);
                        }
                        titleBottom.setVisibility(View.VISIBLE);
                        authNullFa.setVisibility(View.GONE);
                        // After a child screen reported changes, a changed type list means
                        // reloading types and returning early. With an existing typeAdapter, the
                        // type reply requests the location items itself, so that load still
                        // happens.
                        if (hasUpdate) {
                            hasUpdate = false;
                            if (AppState.typeListChanged) {
                                requestItemTypes();
                                return;
                            } else {
                                filterByType();
                            }
                        }
                    }
                    // Runs after every successful item load, including the empty case, unless a
                    // type reload requests it from its own reply, so the top
                    // location area always follows the bottom list.
                    requestItemsByLocation();
                } else if (requestType == 2) { // 删除数据
                    // The item list is reloaded after a delete, which in turn reloads the location
                    // items.
                    ToastUtil.showToastWithDuration(ArticleListAC.this, "删除成功", Toast.LENGTH_SHORT);
                    exitEditMode();
                    requestItemList();
                } else if (requestType == 3) { //类型
                    // Types come from FamilyItemTypeListBean. Their ids, turned into strings, are
                    // compared with each item's type id when filtering.
                    typeListData = JsonUtils.fromJson(response, FamilyItemTypeListBean.class);
                    // An empty list leaves the previous types and filter in place, but the item or
                    // location load still follows.
                    if (typeListData.getData() != null && typeListData.getData().getList().size() > 0) {
                        if (typeAdapter == null) {
                            typeAdapter = new FamilyTypeAdapter4(ArticleListAC.this);
                            typeAdapter.setTypes(typeListData.getData().getList());
                            typeAdapter.setOnItemClickListener(ArticleListAC.this);
                            reArticleType.setAdapter(typeAdapter);
                            // The item list is requested while no type adapter exists yet. This
                            // builds the startup chain types (3), then items (1), then location
                            // items (4). An empty or missing type list continues it below.
                            requestItemList();
                        } else {
                            // Replacing the types clears the chosen type, because old indexes may
                            // not fit the new list. filterByType then only resets the chip
                            // highlight while the all tab is active.
                            typeAdapter.replaceTypes(typeListData.getData().getList());
                            AppState.typeListChanged = false;
                            selectedTypeIndex = -1;
                            filterByType();
                            requestItemsByLocation();
                        }
                    } else if (typeAdapter == null) {
                        requestItemList();
                    } else {
                        requestItemsByLocation();
                    }
                } else if(requestType==4){ // 当前位置物品
                    locationItemsData = JsonUtils.fromJson(response, ArticleListBean2.class);
                    // An empty or missing location list hides the whole top area.
                    if (locationItemsData.getData() == null || locationItemsData.getData().getItemListByLocationId().size() <= 0) {
                        // refreshLocationAdapters reads getData(), so it runs only when the data
                        // object exists. An empty list then clears the old top rows.
                        if (locationItemsData.getData() != null) refreshLocationAdapters();

                        titleLocation.setVisibility(View.GONE);
                        rvGirdTop.setVisibility(View.GONE);
                        rvNormalTop.setVisibility(View.GONE);

                        if (titleLocation.getVisibility() == View.GONE && titleBottom.getVisibility() == View.GONE) {
                            authNullFa.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // locationName is also sent to the search screen, and it stays null until
                        // the first non-empty location reply.
                        locationName = locationItemsData.getData().getLocationName();
                        titleLocation.setText(String.format("%s（当前位置已识别到物品，可选择）", locationName));

                        // While filtered, the top adapters are not refreshed with the new list.
                        // filterByType re-derives only the bottom results.
                        if (filtered) {
                            filterByType();
                        } else {
                            refreshLocationAdapters();
                            titleLocation.setVisibility(View.VISIBLE);
                            rvNormalTop.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
                            rvGirdTop.setVisibility(viewMode == 0 ? View.GONE : View.VISIBLE);
                            authNullFa.setVisibility(View.GONE);
                        }
                    }
                }else if(requestType==5){ // 位置列表
                    // Cached even when empty, so later taps go straight to showLocationDialog.
                    locationList = JsonUtils.fromJson(response, ArticleLocListBean.class);
                    if (locationList.getData() != null && locationList.getData().size() > 0) {
                        showLocationDialog();
                    }
                }else if(requestType==6){ // 更新位置后回调刷新数据
                    // After a move, the highlight on the top item is cleared and the item list is
                    // reloaded, which in turn reloads the location items.
                    topLinearAdapter.clearSelection();
                    topGridAdapter.resetSelection();
                    requestItemList();
                }

            } else if (baseReponse.getRetCode() == 500103) {
                // Forced logout: offlineTime is read from the reply's data object for the dialog,
                // and the shared BLE helper is released. A malformed body is only printed.
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject dataObject = obj.getJSONObject("data");
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleListAC.this, offlineTime);
                    if (bluetoothHelper != null) {
                        bluetoothHelper.release();
                        bluetoothHelper.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
               // This code opens location management only for the location-items request, with an
               // empty location_id and request code 2. Other failures show the server's message.
               if (requestType == 4 && baseReponse.getRetCode() == 700104) {
                   Intent intent = new Intent(ArticleListAC.this, RoomLocationManageAC.class);
                   intent.putExtra("companyCode", placeCode);
                   intent.putExtra("device_code", deviceCode);
                   intent.putExtra("location_id", "");
                   startActivityForResult(intent, 2);
               } else {
                   Toast.makeText(ArticleListAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
               }
            }
        }
    }

    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(ArticleListAC.this, offlineTime);
        bluetoothHelper.reset();
        bluetoothHelper.clearInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing here.
        if (resultCode == RESULT_OK) {
            // Request code 1 is shared by the add, search, detail, voice and type-settings
            // screens. A result without data reloads the item list.
            if (requestCode == 1) {
                if (data != null) {
                    boolean changed = data.getBooleanExtra("hasUpdate", false);
                    if (changed) { // 添加或删除物品
                        hasUpdate = true;
                        requestItemList();
                    } else {
                        // Without item changes, only a changed type list (for example from type
                        // settings) triggers a reload, which starts with the types.
                        if (AppState.typeListChanged) {
                            requestItemTypes();
                        }
                    }
                } else {
                    requestItemList();
                }
            } else if (requestCode == 2) {
                // 位置管理页返回
                if (data != null) {
                    returnLocationId = data.getStringExtra("location_id");
                    locationChanged = true;
                }
                requestItemsByLocation();
            }
        }
    }
    /**
     * 刷新全部数据
     */
    private void refreshViews() {
        if (articleListData.getData() == null || articleListData.getData().size() <= 0) {
            titleBottom.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
        } else {
            titleBottom.setVisibility(View.VISIBLE);

            if (linearAdapter != null) linearAdapter.setArticleList(articleListData);
            if (gridAdapter != null) gridAdapter.replaceWithBean(articleListData);

            // The top recycler that matches viewMode is chosen in this branch too. When the bottom
            // list is empty they keep whatever visibility they had.
            if (viewMode == 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);

                rvGirdTop.setVisibility(View.GONE);
                rvNormalTop.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);

                rvGirdTop.setVisibility(View.VISIBLE);
                rvNormalTop.setVisibility(View.GONE);
            }
            authNullFa.setVisibility(View.GONE);
        }
        // ======== 顶部区域 ========
        if (locationItemsData.getData() == null || locationItemsData.getData().getItemListByLocationId().size() <= 0) {
            titleLocation.setVisibility(View.GONE);
            rvGirdTop.setVisibility(View.GONE);
            rvNormalTop.setVisibility(View.GONE);

            if (titleLocation.getVisibility() == View.GONE && titleBottom.getVisibility() == View.GONE) {
                authNullFa.setVisibility(View.VISIBLE);
            }
        } else {
            titleLocation.setVisibility(View.VISIBLE);

            if (topLinearAdapter != null) topLinearAdapter.setArticleBean(locationItemsData);
            if (topGridAdapter != null) topGridAdapter.setBean(locationItemsData);
        }
    }
    /**
     * 刷新筛选结果数据
     */
    private void refreshFilteredViews() {
        filtered = true;
        if (filteredArticles.size() > 0) {
            linearAdapter.setData(filteredArticles);
            gridAdapter.replaceArticlesList(filteredArticles);

            titleBottom.setVisibility(View.VISIBLE);
            if (viewMode == 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
            }
            authNullFa.setVisibility(View.GONE);
        } else {
            // An empty bottom result hides the bottom area without touching authNullFa. The check
            // below shows it only when both results are empty.
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            titleBottom.setVisibility(View.GONE);
        }

        if (filteredLocationArticles.size() > 0) {
            topLinearAdapter.setArticles(filteredLocationArticles);
            topGridAdapter.setArticles(filteredLocationArticles);

            titleLocation.setVisibility(View.VISIBLE);
            if (viewMode == 0) {
                rvNormalTop.setVisibility(View.VISIBLE);
                rvGirdTop.setVisibility(View.GONE);
            } else {
                rvNormalTop.setVisibility(View.GONE);
                rvGirdTop.setVisibility(View.VISIBLE);
            }
        } else {
            rvNormalTop.setVisibility(View.GONE);
            rvGirdTop.setVisibility(View.GONE);
            titleLocation.setVisibility(View.GONE);
        }

        if (filteredArticles.size() == 0 && filteredLocationArticles.size() == 0) {
            authNullFa.setVisibility(View.VISIBLE);
        }
    }
    // 刷新位置适配器数据
    private void refreshLocationAdapters() {
        if (topLinearAdapter != null) {
            topLinearAdapter.updateArticles(locationItemsData.getData().getItemListByLocationId());
        } else {
            topLinearAdapter = new ArticleListAdapter(ArticleListAC.this, locationItemsData.getData().getItemListByLocationId(), ArticleListAC.this);
            rvNormalTop.setAdapter(topLinearAdapter);
        }

        if (topGridAdapter != null) {
            topGridAdapter.setArticles(locationItemsData.getData().getItemListByLocationId());
        } else {
            topGridAdapter = new ArticleAdapter4(ArticleListAC.this, locationItemsData.getData().getItemListByLocationId(), ArticleListAC.this);
            rvGirdTop.setAdapter(topGridAdapter);
        }
    }
    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back behaves like the back icon: it reports a changed location, then finishes. Other
        // keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK // 返回键
                    :
                if (locationChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("location_id", returnLocationId);
                    setResult(RESULT_OK, intent);
                }
                finish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseData() {
        // Detaches this activity from the shared helper so offline events no longer reach a closed
        // screen.
        if (bluetoothHelper != null) {
            bluetoothHelper.setOfflineListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lowers the flag raised when voice input started, once this screen is back in front.
        if (AppState.voiceInputStarted) { // 重置语音录入标记
            AppState.voiceInputStarted = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the list or grid choice so the next visit starts in the same mode, per user.
        prefs.putValue("listModeType" + BaseActivity.userId, viewMode);
    }

    // 设置标签样式
    private void setTabStyle(TabLayout.Tab tab, boolean flag) {
        TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView iv_tab = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
        if (flag) {
            tv_tab.setTextSize(18);
            tv_tab.setTextColor(getResources().getColor(R.color.tabtext));
            TextPaint tp = tv_tab.getPaint();
            tp.setFakeBoldText(true);
            iv_tab.setVisibility(View.VISIBLE);
        } else {
            tv_tab.setTextSize(14);
            tv_tab.setTextColor(getResources().getColor(R.color.grey_66));
            TextPaint tp = tv_tab.getPaint();
            tp.setFakeBoldText(false);
            iv_tab.setVisibility(View.GONE);
        }
        // The all tab shows the type chips, drops any type selection and shows the full data
        // through refreshViews.
        if (tab.getPosition() == 0) {
            reArticleType.setVisibility(View.VISIBLE);
            // "全部" - 重置类别选择
            if (selectedTypeIndex >= 0) {
                typeAdapter.setSelectedPosition(-1);
                selectedTypeIndex = -1;
            }
            filtered = false;
            refreshViews();
            tabMode = 0;
        } else if (tab.getPosition() == 1) {
            // The reminder tab hides the type chips and rebuilds both filtered lists from the
            // loaded data.
            reArticleType.setVisibility(View.GONE);

            filteredArticles.clear();
            filteredLocationArticles.clear();

            int articleSize = articleListData.getData().size();
            for (int i = 0; i < articleSize; i++) {
                // An item counts as a reminder when its quantity warning or overdue warning status
                // is 1, or when it has any overdue date at all.
                if (articleListData.getData().get(i).getNum_warn_status() == 1
                        || articleListData.getData().get(i).getOverdue_warn_status() == 1
                        || !TextUtils.isEmpty(articleListData.getData().get(i).getOverdue_date())) { // 提醒
                    filteredArticles.add(articleListData.getData().get(i));
                }
            }
            // The top data may not have arrived yet, and then no top items are counted.
            // articleListData is dereferenced without such a guard.
            int locationSize = locationItemsData == null || locationItemsData.getData() == null ? 0 : locationItemsData.getData().getItemListByLocationId().size();
            for (int i = 0; i < locationSize; i++) {
                if (locationItemsData.getData().getItemListByLocationId().get(i).getNum_warn_status() == 1
                        || locationItemsData.getData().getItemListByLocationId().get(i).getOverdue_warn_status() == 1
                        || !TextUtils.isEmpty(locationItemsData.getData().getItemListByLocationId().get(i).getOverdue_date())) { // 提醒
                    filteredLocationArticles.add(locationItemsData.getData().getItemListByLocationId().get(i));
                }
            }
            refreshFilteredViews();
            // tabMode changes only after the views are refreshed, and filterByType reads it to
            // decide which filter to re-apply.
            tabMode = 1;
        }
    }
    private void setupMenuView(View contentView) {
        TextView lineModeText = contentView.findViewById(R.id.line_mode);
        TextView gridModeText = contentView.findViewById(R.id.grid_mode);
        TextView permissionText = contentView.findViewById(R.id.permission_set);
        View permissionLine= contentView.findViewById(R.id.permission_line);
        TextView typeText = contentView.findViewById(R.id.type_set);
        // The permission entry and its divider are hidden, so only the mode, help and
        // type-settings entries can be clicked.
        permissionText.setVisibility(View.GONE);
        permissionLine.setVisibility(View.GONE);
        // 设置当前模式
        if (viewMode == 0) {
            lineModeText.setText("宫格模式");
        } else {
            lineModeText.setText("列表模式");
        }

        View.OnClickListener menuClickListener = v -> {
            // The popup is closed first, so every entry ends by dismissing the menu.
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
            switch (v.getId()) {
                case R.id.line_mode:
                    // Only the visibility of the four recycler views changes here. Both adapter
                    // pairs already hold the same data, and the new mode is saved in onStop.
                    if (viewMode == 0) {
                        viewMode = 1;
                        recyclerView.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        rvNormalTop.setVisibility(View.GONE);
                        rvGirdTop.setVisibility(View.VISIBLE);
                    } else {
                        viewMode = 0;
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.GONE);
                        rvNormalTop.setVisibility(View.VISIBLE);
                        rvGirdTop.setVisibility(View.GONE);
                    }
                    break;
                case R.id.grid_mode:
                    // This entry opens UserAgreementAC with TAG "1".
                    Intent helpIntent=new Intent(ArticleListAC.this, UserAgreementAC.class);
                    helpIntent.putExtra("TAG","1");
                    startActivity(helpIntent);
                    break;
                case R.id.type_set:
                    // fromList marks the type screen as opened from here. Its result under request
                    // code 1 reloads the types when AppState.typeListChanged is set.
                    Intent typeIntent = new Intent(ArticleListAC.this, ArticleTypeAC.class);
                    typeIntent.putExtra("deviceCode", deviceCode);
                    typeIntent.putExtra("placeCode", placeCode);
                    typeIntent.putExtra("fromList", true);
                    startActivityForResult(typeIntent, 1);
                    break;
                case R.id.permission_set:
                    Intent intent=new Intent(ArticleListAC.this, ArticlePermissonAC.class);
                    intent.putExtra("code",deviceCode);
                    intent.putExtra("store",storeFlag);
                    startActivity(intent);
                    break;
            }
        };

        // 设置点击监听
        lineModeText.setOnClickListener(menuClickListener);
        gridModeText.setOnClickListener(menuClickListener);
        permissionText.setOnClickListener(menuClickListener);
        typeText.setOnClickListener(menuClickListener);
    }

    private void startVoiceInput() {
        // Asks for microphone access before starting voice entry. The rationale and denied
        // listeners show dialogs, and the result listener starts IatDemo only when access is
        // granted.
        PermissionRequest permissionRequest=PermissionManager
                .with(this).permission(Manifest.permission.RECORD_AUDIO);
        // 开始请求权限
        permissionRequest.request();
        // 权限提示
        permissionRequest.setRationaleListener(new RationaleListener(){

            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> permissions, boolean canRequest) {
                rationaleRequest.showDialog(permissions,"麦克风权限\n用于获取用户语音内容，通过语音内容添加物品的功能。拒绝或取消授权不影响其他服务","我已明白","取消");
            }
        });
        // 权限拒绝提示
        permissionRequest.setDeniedListener(new DeniedListener(){

            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> permissions) {
                permissionDeniedRequest.showDialog(permissions,"您需要去应用程序设置当中手动开启权限","我已明白","取消");
            }
        });
        // 添加权限结果回调
        permissionRequest.setResultListener(new PermissionResultListener(){

            @Override
            public void onResult(boolean authorityStatus, List<String> grantedList, List<String> deniedList) {
                if(authorityStatus) {
                    Intent voiceIntent = new Intent(ArticleListAC.this, IatDemo.class);
                    voiceIntent.putExtra("deviceCode", deviceCode);
                    voiceIntent.putExtra("placeCode", placeCode);
                    voiceIntent.putExtra("placeLocationId", placeLocationId);
                    // The chosen type's id is passed only when a chip is selected. Its result also
                    // comes back under request code 1.
                    if (selectedTypeIndex != -1)
                        voiceIntent.putExtra("tId",typeListData.getData().getList().get(selectedTypeIndex).getId());
                    startActivityForResult(voiceIntent, 1);
                }
            }
        });
    }

    // 全选：收集当前列表全部物品的 id
    private void collectSelectedIds() {
        // The ids come from the list the user sees, filtered or full. They replace any earlier
        // selection instead of being added to it.
        int count = filtered ? filteredArticles.size() : articleListData.getData().size();
        selectedIds.clear();

        if (filtered) {
            for (int i = 0; i < count; i++) {
                String id = String.valueOf(filteredArticles.get(i).getId());
                selectedIds.add(id);
            }
        } else {
            for (int i = 0; i < count; i++) {
                String id = String.valueOf(articleListData.getData().get(i).getId());
                selectedIds.add(id);
            }
        }

        // 更新适配器全选状态
        if (viewMode == 0) {
            linearAdapter.selectAll();
        } else {
            gridAdapter.selectAll();
        }
    }

    // 退出编辑模式
    private void exitEditMode() {
        editMode = 0;
        articleListDelete.setVisibility(View.GONE);

        // 退出选择模式
        if (viewMode == 0) {
            linearAdapter.exitEditMode();
        } else {
            gridAdapter.exitSelection();
        }

        // 重置按钮状态
        tvArticleCancel.setVisibility(View.GONE);
        iv_menu.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.VISIBLE);
        articleListVoice.setVisibility(View.VISIBLE);
        articleListSearch.setVisibility(View.VISIBLE);
        tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
    }

    /**
     * Joins the ids with underscores and drops the trailing one: ["12", "7"] becomes "12_7_" and
     * then "12_7". With no ids the string is empty and substring(0, -1) throws, so callers add at
     * least one id first.
     */
    private void deleteSelectedItems() {
        StringBuilder builder = new StringBuilder();
        for (String id : selectedIds) {
            builder.append(id).append("_");
        }
        String ids = builder.toString().substring(0, builder.toString().length() - 1);
        // The reply (requestType 2) shows a toast, leaves edit mode and reloads the list.
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/deletes");
        Map<String, String> param = new HashMap<>();
        param.put("ids", ids);
        com.zhy.http.okhttp.OkHttpUtils.get().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }
    /**
     * 筛选处理
     */
    private void filterByType() {
        if (tabMode == 0) {
            // With no chip chosen on the all tab, only the chip highlight is reset. The filtered
            // lists and the filtered flag are left as they are.
            if (selectedTypeIndex == -1) {
                if (typeAdapter != null) {
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                }
            } else {
                filteredArticles.clear();
                String id = String.valueOf(typeListData.getData().getList().get(selectedTypeIndex).getId());
                int size = articleListData.getData().size();
                for (int i = 0; i < size; i++) {
                    String type = articleListData.getData().get(i).getType_id();
                    if (type != null && type.equals(id)) {
                        filteredArticles.add(articleListData.getData().get(i));
                    }
                }

                refreshFilteredViews();
            }
        } else if (tabMode == 1) {
            // Same reminder test as the tab switch, applied to the reloaded bottom list.
            filteredArticles.clear();
            int size = articleListData.getData().size();
            for (int i = 0; i < size; i++) {
                if (articleListData.getData().get(i).getNum_warn_status() == 1
                        || articleListData.getData().get(i).getOverdue_warn_status() == 1
                        || !TextUtils.isEmpty(articleListData.getData().get(i).getOverdue_date())) { // 提醒
                    filteredArticles.add(articleListData.getData().get(i));
                }
            }
            refreshFilteredViews();
        }
    }
    @Override
    public void onItemClick(View view ,int position) {
        // 更新选中状态
        selectedTypeIndex = position;
        typeAdapter.setSelectedPosition(position);

        // 筛选数据列表
        filteredArticles.clear();// 清空之前的筛选结果
        filteredLocationArticles.clear();

        String id = String.valueOf(typeListData.getData().getList().get(position).getId());
        // 遍历数据列表进行筛选
        int size = articleListData.getData().size();
        for (int i = 0; i < size; i++) {
            String type = articleListData.getData().get(i).getType_id();
            if (type != null && type.equals(id)) {
                filteredArticles.add(articleListData.getData().get(i));
            }
        }
        // The top data may not have loaded yet, and then the top filtered list stays empty.
        int size2 = locationItemsData == null || locationItemsData.getData() == null ? 0 : locationItemsData.getData().getItemListByLocationId().size();
        for (int i = 0; i < size2; i++) {
            String type = locationItemsData.getData().getItemListByLocationId().get(i).getType_id();
            if (type != null && type.equals(id)) {
                filteredLocationArticles.add(locationItemsData.getData().getItemListByLocationId().get(i));
            }
        }
        refreshFilteredViews();
    }

    /**
     * Builds a new dialog on each call with the cached locations in a horizontal list. A tap on a
     * location only moves the highlight; the confirm button applies it.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_select_layer, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.rv_tags);
        Button button = view.findViewById(R.id.btn_confirm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArticleLocAdapter2 adapter = new ArticleLocAdapter2(this, locationList.getData());
        recyclerView.setAdapter(adapter);
        adapter.setOnLocSelectListener((position, loc) -> {
            adapter.selectPosition(position);
        });
        button.setOnClickListener(v -> {
            ArticleLoc selectedLoc = adapter.getSelected();
            // Without a chosen location the dialog stays open and only a toast is shown.
            if (selectedLoc == null) {
                Toast.makeText(ArticleListAC.this, "请选择位置", Toast.LENGTH_SHORT).show();
                return;
            }
            updateItemLocation(selectedLoc);
            dialog.dismiss();
        });
    }

    // 更新物品位置
    private void updateItemLocation(ArticleLoc loc) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 6;
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/updateItemInfoToDevice");
        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", deviceCode);
        param.put("deviceStorageLocation", loc.getId());
        param.put("itemId", String.valueOf(selectedItemId));
        com.zhy.http.okhttp.OkHttpUtils.post().params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url).id(100).build().execute(new ResponseCallback());
    }
}
