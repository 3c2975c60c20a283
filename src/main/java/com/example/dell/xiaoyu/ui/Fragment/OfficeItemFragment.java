/*
 * Shows the supply items of one place as a paged list or a three-column grid. Items can be
 * narrowed by a two-tab bar and, on the first tab, by a row of type chips. On creation, the type
 * list is requested first, and the first item page is requested from that response. Every loaded
 * page is appended to `items`. Filtering copies matches into `filteredItems`, and the `isFiltered`
 * flag tells every click handler which of the two lists an adapter position refers to. A long
 * press enters a selection mode that batch-deletes through the same shared callback that handles
 * item and type responses. Screens opened for a result report back through `onActivityResult`,
 * which resets paging and reloads when they report a change.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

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
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.IatSuppliesDemo;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficePermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesAddAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesDetailAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesListActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.RecordListAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.StatisticsAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyMasterAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesProcureAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesSearchAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesTypeAC;
import com.example.dell.xiaoyu.ui.adapter.PlaceItemAdapter;
import com.example.dell.xiaoyu.ui.adapter.PlaceItemAdapter2;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click and action listener for both item adapters and as the type chip listener.
 * Each adapter's callbacks have their own method names here:
 * `onItemClick`/`onItemLongClick`/`onProcessClick` versus
 * `onItemClicked`/`onItemLongClicked`/`onProcessClicked`. The single-argument `onItemClick`
 * toggles checks in `gridAdapter`, and `onItemClicked` toggles them in `listAdapter`.
 */
public class OfficeItemFragment extends Fragment implements PlaceItemAdapter.PlaceItemClickListener, PlaceItemAdapter2.PlaceItemClickListener, PlaceItemAdapter.PlaceItemActionListener, PlaceItemAdapter2.PlaceItemActionListener, OnItemClickListener {


    @BindView(R.id.supplies_list_voice)
    LinearLayout articleListVoice;
    @BindView(R.id.supplies_list_menu)
    ImageView iv_menu;
    @BindView(R.id.re_supplies)
    RecyclerView recyclerView;
    @BindView(R.id.re_supplies2)
    RecyclerView recyclerView2;
    @BindView(R.id.article_list_search)
    ImageView articleListSearch;
    @BindView(R.id.tv_supplies_all)
    TextView tvArticleAll;
    @BindView(R.id.ll_supplies_add) LinearLayout ll_add;
    @BindView(R.id.ll_article_delete) //批量删除按钮
            LinearLayout articleListDelete;
    @BindView(R.id.tv_supplies_cancel) //取消
            TextView tvArticleCancel;
    @BindView(R.id.tv_supplies_delete) //删除
            TextView tvArticleDelete;
    @BindView(R.id.null_fabu_supplies) LinearLayout authNullFa;
    @BindView(R.id.tv_null_content) TextView tvNullContent;
    @BindView(R.id.ll_supplies_procure) LinearLayout suppliesProcureLl;
    @BindView(R.id.ll_supplies_apply) LinearLayout suppliesApplyLl;
    @BindView(R.id.tv_supplies_apply) TextView tvSuppliesApply;
    /**
     * Shown in `initViews` when `AppState.isBackupMode` is set, and hidden again when the
     * request-code-2 screen returns with `hasUpdate`.
     */
    @BindView(R.id.iv_red_pointo) ImageView ivRedPoint;
    @BindView(R.id.ll_bottom) LinearLayout bottom;
    @BindView(R.id.back) ImageButton back;

    @BindView(R.id.supplies_type_list) RecyclerView reArticleType;

    /**
     * Every page fetched by `loadItemsPage` is appended here, and `resetList` empties it. When
     * `isFiltered` is false, adapter positions index this list directly.
     */
    private List<PlaceItem> items = new ArrayList<>();
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    private String placeCode;
    /**
     * Read from preferences per user in `initViews`, toggled from the popup menu, and written back
     * in `onStop`. It decides which RecyclerView is visible and which adapter receives select-all
     * and exit-selection calls.
     */
    private int listMode = 0; //0:列表   1:网格
    /**
     * Holds only the most recently parsed page, not the whole list.
     */
    private PlaceItemListBean itemListBean;
    /**
     * Set when a request-code-1 screen reports an update. After the next non-empty item page
     * arrives, it triggers a type reload or a re-filter and then clears itself.
     */
    private boolean needRefresh;

    /**
     * While this is 1, item taps toggle membership in `selectedIds` instead of opening the detail
     * screen.
     */
    private int selectMode = 0; //0:普通模式; 1:选择模式
    /**
     * Ids are kept as strings, so they can be compared with `equals` in the toggle loops and
     * joined directly into the comma-separated delete parameter.
     */
    private List<String> selectedIds = new ArrayList<>(); //选中删除文章

    /**
     * Rebuilt from `items` by `filterList`, `updateTabStyle` and the type chip handler. It is
     * meaningful only while `isFiltered` is true.
     */
    private ArrayList<PlaceItem> filteredItems = new ArrayList<>();
    /**
     * True once `refreshAdapters` has handed `filteredItems` to the adapters. Selecting tab 0 or
     * reselecting it with a chip active sets it back to false.
     */
    private boolean isFiltered = false;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * `selectedTypePos` is an index into `typeListBean`'s type list, with -1 meaning no chip is
     * chosen.
     */
    private int selectedTypePos = -1, tabIndex = 0; //0：全部   1：提醒

    private int storeId;
    /**
     * Only the value 1 opens the master apply screen and shows the permission entry in the popup.
     * Any other value relabels the apply button and opens the plain list screen instead.
     */
    private int permissionLevel; //1:管理员   其他:申领
    private PreferenceHelper prefs;
    private boolean showRedPoint;
    private CheckModePopup checkModePopup;
    /**
     * `page` starts at 1 and is incremented by the scroll listeners before each further request.
     * `onError` steps it back for a failed item request, so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Set when a page comes back empty while items already exist. It stops both scroll listeners
     * from requesting more until `resetList` clears it.
     */
    private boolean noMorePages = false;

    private ArticleTypeAdapter2 typeAdapter;
    private PlaceItemTypeListBean typeListBean;

    /**
     * Tags for each request, sent as the request id and read by ItemsCallback to decide how to parse a response.
     */
    private static final int DEL_URL = 2,ITEM_URL = 1,TYPE_URL = 3;

    /**
     * Both lists are sent to their screens as the `selected` extra, and are replaced by what those
     * screens return in `onActivityResult`.
     */
    private List<PlaceItem> procureSelected = new ArrayList<>();
    private List<PlaceItem> applySelected = new ArrayList<>();

    /**
     * Both adapters are created lazily by whichever path first needs them. The path decides which
     * list they start with: `items`, `filteredItems` or a single page's data.
     */
    private PlaceItemAdapter listAdapter;
    private PlaceItemAdapter2 gridAdapter;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Must run after ButterKnife has bound the views, as `onCreateView` does, because every field
     * it touches is a bound view.
     */
    private void initViews() {

        prefs = new PreferenceHelper(getActivity(), "gestures");
        // The list/grid choice is stored per user. It defaults to grid (1) here and is saved again
        // in onStop.
        listMode = prefs.getInt("suppliesListModeType"+BaseActivity.userId,1);

        // Place code, backup flag and permission level are read once from shared `AppState` when
        // the view is built. Changes made later to `AppState` are not picked up here.
        placeCode = AppState.placeCode;
        showRedPoint = AppState.isBackupMode;
        permissionLevel = AppState.placePermission;
        if (permissionLevel != 1) {
            tvSuppliesApply.setText("申领");
        }
        if (showRedPoint) {
            ivRedPoint.setVisibility(View.VISIBLE);
        }

        // The two tabs are added in a fixed order. `updateTabStyle` relies on that order, treating
        // position 0 as the unfiltered tab and position 1 as the reminder filter.
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText("全部");
        mTabLayout.addTab(tab);
        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("提醒");
        mTabLayout.addTab(tab2);

        tabTitles.add("全部");
        tabTitles.add("提醒");

        // Each tab gets the custom layout that `updateTabStyle` later looks up by id. Tab 0 starts
        // styled as selected, with larger bold text and a visible split marker.
        for (int i=0;i<2;i++) {
            TabLayout.Tab focusTab = mTabLayout.getTabAt(i);
            focusTab.setCustomView(R.layout.tab_item);
            TextView tabText = (TextView) focusTab.getCustomView().findViewById(R.id.tv_tab);
            ImageView splitView = (ImageView) focusTab.getCustomView().findViewById(R.id.iv_tab2);
            if (i == 0) {
                tabText.setTextSize(16);
                tabText.setTextColor(getResources().getColor(R.color.tabtext));
                tabText.getPaint().setFakeBoldText(true);
                splitView.setVisibility(View.VISIBLE);
            } else {
                tabText.setTextSize(14);
                splitView.setVisibility(View.GONE);
            }
            tabText.setText(tabTitles.get(i));
        }

        // No selection callback fires for the tab that is selected at startup, so the initial
        // style comes from the loop above rather than from this listener.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Reselecting tab 0 while a type chip is active clears the chip and shows the full
                // `items` list again. It builds the adapters if they do not exist yet.
                if (tabIndex == 0 && selectedTypePos >= 0) {

                    typeAdapter.setSelectedPosition(-1);
                    selectedTypePos = -1;

                    isFiltered = false;
                    if (listAdapter != null) {
                        listAdapter.setItems(items);
                    } else {
                        listAdapter = new PlaceItemAdapter(getActivity(), items, OfficeItemFragment.this, OfficeItemFragment.this);
                        listAdapter.setHasStableIds(true);
                        recyclerView.setAdapter(listAdapter);
                    }
                    if (gridAdapter != null) {
                        gridAdapter.setItems(items);
                    } else {
                        gridAdapter = new PlaceItemAdapter2(getActivity(),items, OfficeItemFragment.this, OfficeItemFragment.this);
                        gridAdapter.setHasStableIds(true);
                        recyclerView2.setAdapter(gridAdapter);
                    }
                    // An empty `items` list hides both lists and shows the empty-state panel in
                    // place of an empty RecyclerView.
                    if (items.size() > 0) {
                        if (listMode == 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                        }
                        authNullFa.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                        authNullFa.setVisibility(View.VISIBLE);
                        if (tabIndex == 0) {
                            tvNullContent.setText("暂无添加物品");
                        } else {
                            tvNullContent.setText("暂无过期提醒物品");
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

        //文章类型
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(OrientationHelper.HORIZONTAL);
        reArticleType.setLayoutManager(llm);
        reArticleType.setHasFixedSize(true);

        int top = DensityUtils.toPx(getActivity(), 10.0f);
        int offset = DensityUtils.toPx(getActivity(), 7.0f);
        RecyclerView.ItemDecoration articleTypeDecration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = offset;
                outRect.right = offset;
                outRect.bottom = top;
            }
        };


        // The list view uses a vertical linear manager, and the grid view uses a three-column
        // vertical staggered grid. Each scroll listener below casts its own view's manager to the
        // matching type.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        staggeredLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(staggeredLayoutManager);
        //加载类型
        loadTypeList();
        
        // Loads the next page when scrolling stops with the last item visible. `loadTypeList` was
        // called just above, so the first page is not requested here but from the type response.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll step moved down, so a stop at the end only pages
            // forward after a downward fling and not after scrolling up.
            boolean atBottom = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = layoutManager1.getItemCount();
                    int lastVisibleItemPosition = layoutManager1.findLastVisibleItemPosition();
                    // With 20 items and position 19 as the last visible one, 19 + 1 == 20 and the
                    // end has been reached.
                    if (lastVisibleItemPosition + 1 == itemCount) {
                        if (atBottom) {
                            if (noMorePages) return;
                            // `page` is incremented before the request is sent. If the request
                            // fails, `onError` reverses it.
                            page++;
                            loadItemsPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step with `dy` of 0 or less clears the flag.
                if (dy > 0) atBottom = true ;else atBottom = false;
            }
        });

        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean atBottom = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The staggered grid reports one last-visible position per column. With 20
                    // items and columns reporting [17, 19, 18], `maxOf` gives 19, which equals 20
                    // - 1.
                    int[] pos = layoutManager1.findLastVisibleItemPositions(new int[layoutManager1.getSpanCount()]);
                    if (maxOf(pos) == layoutManager1.getItemCount() - 1) {
                        if (atBottom) {
                            if (noMorePages) return;
                            page++;
                            loadItemsPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) atBottom = true ;else atBottom = false;
            }
        });
        
    }

    //刷新列表
    private void resetList() {
        // Clears the data and both adapters and rewinds paging to page 1. Callers then call
        // `loadItemsPage` to refill from the start.
        items.clear();
        if (listAdapter != null) {
            listAdapter.clearItems();
        }
        if (gridAdapter != null) {
            gridAdapter.clearItems();
        }
        // Clearing `noMorePages` matters here, because otherwise scrolling would stay blocked
        // after a reload.
        page = 1;
        noMorePages = false;
    }

    /**
     * Re-applies the current filter to `items` after new data arrives or types change. On tab 0
     * with no chip selected, it only syncs the chip highlight and leaves the adapters' lists as
     * they are.
     */
    private void filterList() {

        if (tabIndex == 0) {
            if (selectedTypePos == -1) {
                if (typeAdapter != null) {
                    typeAdapter.setSelectedPosition(selectedTypePos);
                }
            } else {
                filteredItems.clear();
                // Type ids are compared as strings: the chip's numeric id is converted, then
                // matched against each item's `typeId` with `equals`. Items with a null `typeId`
                // never match.
                String typeStr = String.valueOf(((PlaceItemType) typeListBean.getData().getTypeList().get(selectedTypePos)).getId());
                for (int i = 0, j = items.size(); i < j; i++) {
                    String typeId = items.get(i).getTypeId();
                    if (typeId != null && typeId.equals(typeStr)) {
                        filteredItems.add(items.get(i));
                    }
                }
                refreshAdapters();
            }
        } else if (tabIndex == 1) {
            // The reminder tab keeps an item if either warning status equals 1, or if it has a
            // non-empty overdue date.
            filteredItems.clear();
            for (int i = 0, j = items.size(); i < j; i++) {
                if (items.get(i).getNumWarnStatus() == 1 || items.get(i).getOverdueWarnStatus() == 1 || !TextUtils.isEmpty(items.get(i).getOverdueDate())) {
                    filteredItems.add(items.get(i));
                }
            }
            refreshAdapters();
        }
    }

    /**
     * Points both adapters at `filteredItems` and marks the view as filtered. From then on, click
     * positions are read from `filteredItems`.
     */
    private void refreshAdapters() {
        // This flag must be set before any click can arrive, because every position-based handler
        // uses it to choose between `filteredItems` and `items`.
        isFiltered = true;
        if (listAdapter != null) {
            listAdapter.setItems(filteredItems);
        } else {
            listAdapter = new PlaceItemAdapter(getActivity(), filteredItems, OfficeItemFragment.this, OfficeItemFragment.this);
            listAdapter.setHasStableIds(true);
            recyclerView.setAdapter(listAdapter);
        }
        if (gridAdapter != null) {
            gridAdapter.setItems(filteredItems);
        } else {
            gridAdapter = new PlaceItemAdapter2(getActivity(), filteredItems, OfficeItemFragment.this, OfficeItemFragment.this);
            gridAdapter.setHasStableIds(true);
            recyclerView2.setAdapter(gridAdapter);
        }
        // Only the view matching `listMode` is shown. With no matches, both views are hidden and
        // the empty text is chosen by `tabIndex`.
        if (filteredItems.size() > 0) {
            if (listMode == 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
            }
            authNullFa.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            authNullFa.setVisibility(View.VISIBLE);
            if (tabIndex == 0) {
                tvNullContent.setText("暂无添加物品");
            } else {
                tvNullContent.setText("暂无过期提醒物品");
            }
        }
    }

    /**
     * Rebuilds `selectedIds` from every visible item, taken from the filtered or the full list
     * according to `isFiltered`. It then checks all items in whichever adapter `listMode` selects.
     */
    private void selectAll() {
        int cnt = isFiltered ? filteredItems.size() : items.size();
        selectedIds.clear();
        if (isFiltered) {
            for (int i = 0; i < cnt; i++) {
                selectedIds.add(String.valueOf(filteredItems.get(i).getId()));
            }
        } else {
            for (int i = 0; i < cnt; i++) {
                selectedIds.add(String.valueOf(items.get(i).getId()));
            }
        }
        // Only the adapter currently on screen is told to check everything. The hidden adapter
        // keeps its own check state.
        if (listMode == 0) {
            listAdapter.selectAll();
        } else {
            gridAdapter.selectAll();
        }
    }

    /**
     * Leaves selection mode by resetting the flag, clearing checks in the visible adapter, and
     * restoring the toolbar and bottom bar that the long-press handlers hid. `selectedIds` itself
     * is not cleared here.
     */
    private void exitSelectMode() {
        selectMode = 0;
        articleListDelete.setVisibility(View.GONE);
        if (listMode == 0) {
            listAdapter.exitSelection();
        } else {
            gridAdapter.exitSelectMode();
        }
        tvArticleCancel.setVisibility(View.GONE);
        iv_menu.setVisibility(View.VISIBLE);
        articleListSearch.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
    }

    /**
     * Requests the microphone permission and opens the voice-add screen with request code 1 once
     * it is granted. A refusal is recorded per user, so the explanation dialog is not offered
     * again.
     */
    private void checkVoicePermission() {

        // Read once, before the request starts. The listeners below compare against this captured
        // value, not against the stored preference.
        final boolean asked = prefs.getBoolean(BaseActivity.userId + "AUDIO", false);

        final PermissionRequest permissionRequest = PermissionManager.with(getActivity()).permission("android.permission.RECORD_AUDIO");
        permissionRequest.start();
        permissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean hasAlwaysPermanentlyDenied) {
                // The explanation dialog is shown only when the rationale reports a permanent
                // denial and this user has not been recorded as asked before. Every other case
                // marks the user as asked and shows the settings toast.
                if (hasAlwaysPermanentlyDenied && !asked) {
                    rationaleRequest.showRationaleDialog(list, "麦克风权限\n用于获取用户语音内容，通过语音内容添加物品的功能。拒绝或取消授权不影响其他服务", "我已明白","取消");
                } else {
                    prefs.putValue(BaseActivity.userId + "AUDIO", true);
                    ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        permissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest request, List<String> list) {
                // A denial and a non-granted result both set the same per-user flag and show the
                // same toast.
                prefs.putValue(BaseActivity.userId + "AUDIO", true);
                ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
            }
        });
        permissionRequest.setResultListener(new PermissionResultListener() {
            @Override
            public void onResult(boolean granted, List<String> list, List<String> denied) {
                // The voice screen receives the place code, and also the selected type when tab 0
                // has a chip chosen, the same as the manual add path in `onViewClicked`.
                if (granted) {
                    Intent intent = new Intent(getActivity(), IatSuppliesDemo.class);
                    intent.putExtra("code", placeCode);
                    // The chosen type is passed only when tab 0 is active and a type is selected.
                    if (tabIndex == 0 && selectedTypePos != -1) {
                        intent.putExtra("type", (Serializable) typeListBean.getData().getTypeList().get(selectedTypePos));
                    }
                    startActivityForResult(intent, 1);
                } else {
                    prefs.putValue(BaseActivity.userId + "AUDIO", true);
                    ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    //批量删除
    private void deleteSelectedItems() {
        // Joins the ids with commas and then cuts off the last character. For ids ["4", "9"], the
        // builder holds "4,9," and the parameter sent is "4,9". At least one id is required, and
        // each caller adds one or checks for an empty list before calling.
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : selectedIds) {
            stringBuilder.append(id).append(",");
        }
        String ids = stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);

        // `NetField.ENTERPRISE` is a format string, and the endpoint path is substituted into it.
        // The same pattern builds every URL in this class.
        String url  = String.format(NetField.ENTERPRISE, "placeItem/delByIds");
        Map<String,String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("userId", BaseActivity.userId);
        params.put("placeCode",placeCode);

        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        // The id is what lets the shared `ItemsCallback` treat this response as a delete.
        builder.id(DEL_URL);
        builder.build().execute(new ItemsCallback());
    }


    /**
     * Fetches one page of items for the current place, using the `page` field as the page number.
     * The response is appended to `items` in `ItemsCallback`, so callers that want a fresh list
     * must call `resetList` first.
     */
    private void loadItemsPage() {

        String url  = String.format(NetField.ENTERPRISE, "placeItem/findItemsByPage");
        Map<String,String> params = new HashMap<>();
        params.put("placeCode",placeCode);
        // The page number is sent exactly as `page` holds it, so a scroll listener's increment
        // must happen before this call.
        params.put("page", String.valueOf(page));
        params.put("userId", BaseActivity.userId);

        GetBuilder builder = OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(ITEM_URL);
        builder.build().execute(new ItemsCallback());
    }

    /**
     * Fetches the place's item types. On the first response it builds the chip adapter and then
     * requests the first item page; later responses refresh the chips and re-filter.
     */
    private void loadTypeList() {

        String url  = String.format(NetField.ENTERPRISE, "itemType/getTypeList");
        Map<String,String> params = new HashMap<>();
        params.put("placeCode",placeCode);
        params.put("userId", BaseActivity.userId);

        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(TYPE_URL);
        builder.build().execute(new ItemsCallback());
    }

    /**
     * Another screen can set `AppState.itemsChanged` to force a full reload when this fragment
     * becomes visible again. The flag is cleared after the request is sent, so the reload runs
     * once per change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppState.itemsChanged) {
            resetList();
            loadItemsPage();
            AppState.itemsChanged = false;
        }
    }

    /**
     * Saves the current list or grid choice under the same per-user key that `initViews` reads.
     */
    @Override
    public void onStop() {
        super.onStop();
        prefs.putValue("suppliesListModeType"+ BaseActivity.userId, listMode);
    }

    /**
     * Handles the toolbar, bottom bar and selection-mode buttons. Screens that can change items
     * use request code 1; the apply master screen uses 2 and the procurement screen uses 3,
     * matching the cases in `onActivityResult`.
     */
    @OnClick({R.id.supplies_list_search, R.id.supplies_list_menu,
            R.id.supplies_list_voice, R.id.supplies_list_add, R.id.tv_supplies_all,
            R.id.tv_supplies_cancel, R.id.tv_supplies_delete, R.id.supplies_list_procure,
            R.id.supplies_apply_ll,R.id.supplies_report})
    public void onViewClicked(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.supplies_list_search:
                intent = new Intent(getActivity(), SuppliesSearchAC.class);
                intent.putExtra("code",placeCode);
                // Request code 1 means a returned `hasUpdate` reloads items, and a `typesChanged`
                // flag reloads types.
                startActivityForResult(intent, 1);
                break;
            case R.id.supplies_report://统计页
                intent = new Intent(getActivity(), StatisticsAC.class);
                intent.putExtra("code",placeCode);
                startActivity(intent);
                break;
            case R.id.supplies_list_menu://菜单
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_check_mode, null);
                bindPopupItems(v);
                CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(getActivity())
                        .setContentView(v)
                        .setOutsideTouchable(true)
                        .setFocusable(true)
                        .setTouchable(true);
                checkModePopup = builder.build();
                // A new popup is built on every tap. Its items are wired by `bindPopupItems`
                // before display, and it is anchored to the menu icon.
                checkModePopup.showAt(iv_menu,-checkModePopup.getContentHeight() + iv_menu.getWidth(),15);
                break;
            case R.id.supplies_list_voice://语音添加
                checkVoicePermission();
                break;
            case R.id.supplies_list_add://手动添加
                intent = new Intent(getActivity(), OfficeSuppliesAddAC.class);
                intent.putExtra("placeCode",placeCode);
                if (tabIndex == 0 && selectedTypePos != -1) {
                    intent.putExtra("type",(Serializable) typeListBean.getData().getTypeList().get(selectedTypePos));
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.supplies_list_procure://采购清单
                intent = new Intent(getActivity(), SuppliesProcureAC.class);
                intent.putExtra("code", placeCode);
                intent.putExtra("selected", (Serializable) procureSelected);
                // Request code 3 returns the updated procurement selection and may trigger an item
                // reload.
                startActivityForResult(intent, 3);
                break;
            case R.id.supplies_apply_ll:
                // Admins, with permission level 1, get the master apply screen with request code
                // 2. Other users open the list screen without waiting for a result.
                if (permissionLevel == 1) {
                    intent = new Intent(getActivity(), SuppliesApplyMasterAC.class);
                    intent.putExtra("code", placeCode);
                    intent.putExtra("selected", (Serializable) applySelected);
                    startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(getActivity(), OfficeSuppliesListActivity.class);
                    intent.putExtra("code", placeCode);
                    startActivity(intent);
                }
                break;
            case R.id.tv_supplies_all:
                // The select-all label is recolored here. A single item click that leaves the
                // selection count different from the visible count sets the label back to the
                // normal text color.
                tvArticleAll.setTextColor(getResources().getColor(R.color.yellow_4A));
                selectAll();
                break;
            case R.id.tv_supplies_cancel:
                exitSelectMode();
                break;
            case R.id.tv_supplies_delete:
                // Deleting with nothing selected stops here. This check also keeps
                // `deleteSelectedItems` from receiving an empty id list.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(getActivity(), "请选择删除的内容");
                    return;
                }
                // The delete request is sent only from the dialog's confirm callback. Cancelling
                // leaves the selection and the selection mode as they are.
                new FingerDialog(getActivity(), "提示", "是否删除所选项内容",false) {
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
                break;
        }
    }


    /**
     * All three request kinds share this callback and branch on the request id, which each
     * request sets to its own kind when it is sent, so overlapping responses are each handled
     * as their own kind.
     */
    private class ItemsCallback extends StringCallback {
        /**
         * A failed item-page request rolls `page` back, so the next scroll to the end asks for the
         * same page again. Page 1 is never decremented.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            if (id == ITEM_URL && page > 1) {
                page--;
            }
            // The fragment may already be detached when the response arrives. In that case no
            // activity exists for the toast, so the method returns after the page rollback.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
        }

        /**
         * First parses the common envelope to read the return code. Code 200 is then handled by
         * request id, code 500103 triggers a forced logout, and any other code shows the server's
         * message.
         */
        @Override
        public void onResponse(String response, int id) {
            // The envelope is parsed from the raw string. Each branch below parses the same string
            // again into its own bean type.
            BaseReponse reponse = JsonUtils.fromJson(response,BaseReponse.class);
            if (reponse.getRetCode() == 200) {

                if (id == ITEM_URL) {
                    try {
                        // The inner `data` object is extracted and re-serialized, so
                        // `PlaceItemListBean` is built from the nested object and not from the
                        // whole response.
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.getJSONObject("data");
                        String json = data.toString();
                        itemListBean = JsonUtils.fromJson(json,PlaceItemListBean.class);
                        // A non-empty page is appended; an empty or missing page marks either the
                        // end of paging or an empty place.
                        if (itemListBean.getData() != null && itemListBean.getData().size() > 0) {


                            // New rows are always added to the master list first, so re-filtering
                            // below sees every page loaded so far.
                            items.addAll(itemListBean.getData());

                            // While filtered, the adapters are fed by re-running the current
                            // filter over all of `items`, not by appending the raw page.
                            if (isFiltered) {
                                filterList();
                            } else {
                                if (listAdapter != null) {
                                    // Without a filter, only the new page is appended to each
                                    // adapter. An adapter created here starts from this page's
                                    // list.
                                    listAdapter.appendBean(itemListBean);
                                } else {
                                    listAdapter = new PlaceItemAdapter(getActivity(), itemListBean.getData(), OfficeItemFragment.this, OfficeItemFragment.this);
                                    listAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(listAdapter);
                                }

                                if (gridAdapter != null) {
                                    gridAdapter.appendItems(itemListBean);
                                } else {
                                    gridAdapter = new PlaceItemAdapter2(getActivity(), itemListBean.getData(), OfficeItemFragment.this, OfficeItemFragment.this);
                                    gridAdapter.setHasStableIds(true);
                                    recyclerView2.setAdapter(gridAdapter);
                                }

                                // The data is non-empty here, so the view matching `listMode` is
                                // shown and the empty panel is hidden.
                                if (listMode == 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView2.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    recyclerView2.setVisibility(View.VISIBLE);

                                }

                                authNullFa.setVisibility(View.GONE);
                            }


                            // Handles the follow-up requested by a changed-item result. If types
                            // were also changed elsewhere, the type list is reloaded, and its
                            // handler re-filters. Otherwise the current filter is simply applied
                            // again.
                            if (needRefresh) {
                                needRefresh = false;
                                if (AppState.typesChanged) {
                                    loadTypeList();
                                } else {
                                    filterList();
                                }
                            }
                        } else {
                            // An empty page after earlier pages only ends paging. An empty first
                            // page switches to the empty-state panel.
                            if (items.size() > 0) {
                                noMorePages = true;
                            } else {
                                // Both adapters are also handed the empty page, so no rows left
                                // over from before a reset stay behind the empty panel.
                                recyclerView.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.GONE);
                                authNullFa.setVisibility(View.VISIBLE);
                                if (tabIndex == 0) {
                                    tvNullContent.setText("暂无添加物品");
                                } else {
                                    tvNullContent.setText("暂无过期提醒物品");
                                }
                                if (listAdapter != null) {
                                    listAdapter.replaceWithBean(itemListBean);
                                }
                                if (gridAdapter != null) {
                                    gridAdapter.setItemsFromBean(itemListBean);
                                }
                            }
                        }
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }

                } else if (id == DEL_URL) {

                    // After a delete, the list is rebuilt from page 1. `exitSelectMode` runs
                    // before the reload, so the toolbar is restored while the request is in
                    // flight.
                    resetList();
                    ToastUtil.showToastWithDuration(getActivity(), "删除成功", Toast.LENGTH_SHORT);
                    exitSelectMode();
                    loadItemsPage();

                } else if (id == TYPE_URL) {

                    // The type response is parsed from the whole string, unlike the item page,
                    // which was parsed from its inner `data` object.
                    typeListBean = JsonUtils.fromJson(response,PlaceItemTypeListBean.class);
                    if (typeListBean.getData() != null && typeListBean.getData().getTypeList().size() > 0) {

                        //有类型， 刷新列表
                        if (typeAdapter == null) {
                            // The first successful type response builds the chip adapter, then
                            // starts the first item page. This is what chains the initial item
                            // load after `loadTypeList` in `initViews`.
                            typeAdapter = new ArticleTypeAdapter2(getActivity());
                            typeAdapter.setItems(typeListBean.getData().getTypeList());
                            typeAdapter.setListener(OfficeItemFragment.this);
                            reArticleType.setAdapter(typeAdapter);
                            // This request is what starts paging on first display.
                            loadItemsPage(); // load articles
                        } else {
                            // On a later type response, the chips are replaced, the change flag is
                            // cleared and any chip selection is dropped. `filterList` then resyncs
                            // the view: on tab 0 it only clears the chip highlight, and on tab 1
                            // it re-filters.
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());
                            AppState.typesChanged = false;
                            selectedTypePos = -1;
                            filterList();
                        }
                    } else {
                        // With no types at all, the first response still has to start item
                        // loading, or the list would stay empty.
                        if (typeAdapter == null) {
                            loadItemsPage();
                        } else {
                            // If every type was removed while a chip was selected on tab 0,
                            // re-running the tab 0 style clears the selection and shows the full
                            // list.
                            typeAdapter.replaceItems(typeListBean.getData().getTypeList());
                            if (tabIndex == 0 && selectedTypePos >= 0) {
                                updateTabStyle(mTabLayout.getTabAt(0), true);
                            }
                        }
                    }
                }
            } else if (reponse.getRetCode() ==  500103) {
                // Return code 500103 carries an offline time inside `data`, which is passed on to
                // the forced logout dialog.
                try {
                    String data = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(),data);
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            } else {
                // Any return code other than 200 or 500103 is shown to the user as the server's
                // message text.
                Toast.makeText(getActivity(), reponse.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wires the freshly inflated popup. Each item's tap first dismisses the popup and then acts on
     * the current fragment state.
     */
    private void bindPopupItems(View view) {

        TextView lineMode = (TextView) view.findViewById(R.id.line_mode);
        TextView gridMode = (TextView) view.findViewById(R.id.grid_mode);
        TextView permissionSet = (TextView) view.findViewById(R.id.permission_set);
        permissionSet.setVisibility(View.VISIBLE);
        View permissionLine = view.findViewById(R.id.permission_line);
        permissionLine.setVisibility(View.VISIBLE);
        TextView recordList = (TextView) view.findViewById(R.id.record_list);
        recordList.setVisibility(View.VISIBLE);
        View recordLine = view.findViewById(R.id.record_line);
        recordLine.setVisibility(View.VISIBLE);
        TextView typeSet = (TextView) view.findViewById(R.id.type_set);
        typeSet.setVisibility(View.VISIBLE);

        // Only level 1 sees the permission settings entry and its divider. Record list and type
        // settings are shown for every level.
        if (permissionLevel != 1) {
            permissionSet.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
        }

        // The toggle's label is the opposite of the current mode: it reads as grid while the list
        // is shown, and as list while the grid is shown.
        if (listMode == 0) {
            lineMode.setText("宫格模式");
        } else {
            lineMode.setText("列表模式");
        }

        // One listener serves all popup items and dispatches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // `checkModePopup` is assigned in `onViewClicked` before the popup is shown. The
                // null check covers a listener firing without that assignment.
                if (checkModePopup != null) {
                    checkModePopup.dismissPopup();
                }
                switch (v.getId()) {
                    // This entry opens the agreement screen with the `TAG` extra set to "1"; it
                    // does not change the display mode.
                    case R.id.grid_mode:
                        intent = new Intent(getActivity(),UserAgreementAC.class);
                        intent.putExtra("TAG","1");
                        startActivity(intent);
                        break;
                    case R.id.line_mode: // 切换列表样式
                        // Switching only flips the visibility of the two RecyclerViews. Both
                        // adapters already hold the same data, so no reload is needed, and the new
                        // value is persisted in `onStop`.
                        if (listMode == 0) {
                            listMode = 1;
                            recyclerView.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                        } else {
                            listMode = 0;
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);

                        }
                        break;
                    case R.id.permission_set: //权限设置
                        intent = new Intent(getActivity(),OfficePermissionManagerAC.class);
                        intent.putExtra("placeCode",placeCode);
                        startActivity(intent);
                        break;
                    case R.id.record_list:// 记录列表
                        intent = new Intent(getActivity(),RecordListAC.class);
                        intent.putExtra("code",placeCode);
                        startActivity(intent);
                        break;
                    case R.id.type_set:
                        intent = new Intent(getActivity(), SuppliesTypeAC.class);
                        intent.putExtra("placeCode", placeCode);
                        intent.putExtra("fromList", true);
                        // The type settings screen returns through request code 1. If it changed
                        // types without changing items, `onActivityResult` reloads only the type
                        // list.
                        startActivityForResult(intent,1);
                        break;
                }
            }
        };

        // The grid entry is wired even when no other entry applies, so each of the five views
        // shares the dispatcher above.
        lineMode.setOnClickListener(listener);
        gridMode.setOnClickListener(listener);
        permissionSet.setOnClickListener(listener);
        recordList.setOnClickListener(listener);
        typeSet.setOnClickListener(listener);

    }

    /**
     * Binds the views before `initViews` runs, since `initViews` reads bound fields and starts the
     * type request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_offcie_supplies, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Returns the largest value in the array, or `Integer.MIN_VALUE` for an empty array. For [17,
     * 19, 18] it returns 19.
     */
    private int maxOf(int[] data) {
        int max = Integer.MIN_VALUE;
        for (int i: data) {
            if (i > max)
                max = i;
        }
        return max;
    }

    /**
     * Restyles one tab and then applies that tab's content. This runs from both the selected and
     * the unselected callbacks, and the content branch keys off the tab's position, not
     * `isSelected`. So after a switch, the resulting `tabIndex` and list come from whichever of
     * the two calls runs last.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView splitView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isSelected) {
            tabText.setTextSize(18);
            tabText.setTextColor(getResources().getColor(R.color.tabtext));
            tabText.getPaint().setFakeBoldText(true);
            splitView.setVisibility(View.VISIBLE);
        } else {
            tabText.setTextSize(14);
            tabText.setTextColor(getResources().getColor(R.color.grey_66));
            tabText.getPaint().setFakeBoldText(false);
            splitView.setVisibility(View.GONE);
        }
        // Position 0 shows the chip row and the full `items` list, clearing any chip selection and
        // the filtered state.
        if (tab.getPosition() == 0) {
            tabIndex = 0;

            reArticleType.setVisibility(View.VISIBLE);

            // `typeAdapter` exists whenever `selectedTypePos` is 0 or more, because that index is
            // only set from a chip tap.
            if (selectedTypePos >= 0) {
                typeAdapter.setSelectedPosition(-1);
                selectedTypePos = -1;
            }
            isFiltered = false;
            if (listAdapter != null) {
                listAdapter.setItems(items);
            } else {
                listAdapter = new PlaceItemAdapter(getActivity(), items, OfficeItemFragment.this, OfficeItemFragment.this);
                listAdapter.setHasStableIds(true);
                recyclerView.setAdapter(listAdapter);
            }
            if (gridAdapter != null) {
                gridAdapter.setItems(items);
            } else {
                gridAdapter = new PlaceItemAdapter2(getActivity(),items, OfficeItemFragment.this, OfficeItemFragment.this);
                gridAdapter.setHasStableIds(true);
                recyclerView2.setAdapter(gridAdapter);
            }
            if (items.size() > 0) {
                if (listMode == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                }
                authNullFa.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                authNullFa.setVisibility(View.VISIBLE);
                if (tabIndex == 0) {
                    tvNullContent.setText("暂无添加物品");
                } else {
                    tvNullContent.setText("暂无过期提醒物品");
                }
            }
        } else if (tab.getPosition() == 1) {
            // Position 1 hides the chip row and shows only items with a warning status of 1 or a
            // non-empty overdue date, using the same rule as `filterList`.
            tabIndex = 1;

            reArticleType.setVisibility(View.GONE);

            filteredItems.clear();
            for (int i = 0, j = items.size(); i < j; i++) {
                if (items.get(i).getNumWarnStatus() == 1 || items.get(i).getOverdueWarnStatus() == 1 || !TextUtils.isEmpty(items.get(i).getOverdueDate())) {
                    filteredItems.add(items.get(i));
                }
            }
            refreshAdapters();
        }
    }

    /**
     * In selection mode, a tap toggles the item's id in `selectedIds` and its check in
     * `gridAdapter`. Otherwise it opens the detail screen with request code 1. The position is
     * read from `filteredItems` or `items` according to `isFiltered`.
     */
    @Override
    public void onItemClick(int position) {
        if (selectMode != 0) {
            String id;
            if (isFiltered) {
                id = filteredItems.get(position).getId()+"";
            } else {
                id = items.get(position).getId()+"";
            }


            // The loop removes the id if it is already selected and remembers that it did.
            // Otherwise the id is added after the loop, so each tap flips membership.
            boolean isExisted = false;
            Iterator<String> iterator = selectedIds.iterator();
            while (iterator.hasNext()) {
                String o = iterator.next();
                if (o.equals(id)) {
                    selectedIds.remove(o);
                    isExisted = true;
                    // The loop exits right after the list is modified, so the iterator is not
                    // advanced over the changed list.
                    break;
                }
            }
            if (!isExisted) {
                selectedIds.add(id);
            }

            gridAdapter.toggleCheck(position);

            // If the selection no longer covers every visible item, the select-all label returns
            // to the normal text color.
            if (isFiltered) {
                if (selectedIds.size() != filteredItems.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            } else {
                if (selectedIds.size() != items.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        } else {
            // Outside selection mode, the tapped item, the store value and the master flag go to
            // the detail screen. A returned `hasUpdate` reloads the list.
            Intent intent = new Intent(getActivity(), OfficeSuppliesDetailAC.class);
            if (isFiltered) {
                intent.putExtra("article", filteredItems.get(position));
                intent.putExtra("store", storeId);
                intent.putExtra("master", BaseActivity.masterFlag);
            } else {
                intent.putExtra("article", items.get(position));
                intent.putExtra("store", storeId);
                intent.putExtra("master", BaseActivity.masterFlag);
            }
            startActivityForResult(intent, 1);
        }
    }

    /**
     * A long press outside selection mode starts selection with just this item checked in
     * `gridAdapter`. It hides the menu, search and bottom bar, and shows the cancel and delete
     * controls. A long press during selection mode is ignored.
     */
    @Override
    public void onItemLongClick(int position) {

        if (selectMode == 0) {

            // Earlier ids are cleared so the selection starts with exactly the pressed item.
            selectMode = 1;
            selectedIds.clear();
            articleListDelete.setVisibility(View.VISIBLE);
            gridAdapter.selectOnly(position);
            if (isFiltered) {
                selectedIds.add(filteredItems.get(position).getId()+"");
            } else {
                selectedIds.add(items.get(position).getId()+"");
            }
            tvArticleCancel.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.GONE);
            articleListSearch.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces the whole selection with this one item and, on confirmation, removes it through the
     * same batch delete request. The delete response resets and reloads the list.
     */
    @Override
    public void onProcessClick(int position) {
        selectedIds.clear();
        if (isFiltered) {
            selectedIds.add(String.valueOf(filteredItems.get(position).getId()));
        } else {
            selectedIds.add(String.valueOf(items.get(position).getId()));
        }
        // The message tells the user that processing removes the item. This is carried out as a
        // delete of the single id.
        new FingerDialog(getActivity(), "提示", "处理后将会移除该物品",false) {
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
     * Same single-item delete flow as `onProcessClick`, for the other adapter's action callback.
     */
    @Override
    public void onProcessClicked(int position) {
        selectedIds.clear();
        if (isFiltered) {
            selectedIds.add(String.valueOf(filteredItems.get(position).getId()));
        } else {
            selectedIds.add(String.valueOf(items.get(position).getId()));
        }
        new FingerDialog(getActivity(), "提示", "处理后将会移除该物品",false) {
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
     * Same toggle and detail logic as the single-argument `onItemClick`, except that the check is
     * flipped in `listAdapter` rather than `gridAdapter`.
     */
    @Override
    public void onItemClicked(int position) {
        if (selectMode != 0) {
            String id;
            if (isFiltered) {
                id = filteredItems.get(position).getId()+"";
            } else {
                id = items.get(position).getId()+"";
            }

            boolean isExisted = false;
            Iterator<String> iterator = selectedIds.iterator();
            while (iterator.hasNext()) {
                String o = iterator.next();
                if (o.equals(id)) {
                    selectedIds.remove(o);
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                selectedIds.add(id);
            }

            // Only `listAdapter` is updated here. The grid adapter's checks are not touched by
            // this path.
            listAdapter.toggleItem(position);

            if (isFiltered) {
                if (selectedIds.size() != filteredItems.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            } else {
                if (selectedIds.size() != items.size()) {
                    tvArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), OfficeSuppliesDetailAC.class);
            if (isFiltered) {
                intent.putExtra("article", filteredItems.get(position));
                intent.putExtra("store", storeId);
                intent.putExtra("master", BaseActivity.masterFlag);
            } else {
                intent.putExtra("article", items.get(position));
                intent.putExtra("store", storeId);
                intent.putExtra("master", BaseActivity.masterFlag);
            }
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Starts selection mode through `listAdapter`, with the pressed item as the only selected id.
     * This mirrors `onItemLongClick` for the other adapter.
     */
    @Override
    public void onItemLongClicked(int position) {
        if (selectMode == 0) {

            selectMode = 1;
            selectedIds.clear();
            articleListDelete.setVisibility(View.VISIBLE);
            listAdapter.enterSelection(position);
            if (isFiltered) {
                selectedIds.add(filteredItems.get(position).getId()+"");
            } else {
                selectedIds.add(items.get(position).getId()+"");
            }
            tvArticleCancel.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.GONE);
            articleListSearch.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        }
    }

    /**
     * A chip tap filters `items` by the chosen type and shows the result. Tapping the same tab
     * again while on tab 0 clears this filter through `onTabReselected`.
     */
    @Override
    public void onItemClick(View view, int position) {
        //filter type

        selectedTypePos = position;
        typeAdapter.setSelectedPosition(position);

        filteredItems.clear();
        // The chip position indexes the same type list that the chip adapter was given, so both
        // refer to the same type. Items match when their `typeId` string equals the type's id.
        String typeStr = String.valueOf(((PlaceItemType) typeListBean.getData().getTypeList().get(position)).getId());
        for (int i = 0,j=items.size();i<j;i++) {
            String typeId = items.get(i).getTypeId();
            if (typeId != null && typeId.equals(typeStr)) {
                filteredItems.add(items.get(i));
            }
        }
        refreshAdapters();
    }

    /**
     * Handles results only when the result code is `RESULT_OK`. Request codes 1, 2 and 3 match the
     * screens started from `onViewClicked`, the detail and voice paths and the popup's type
     * settings entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            boolean modified = false;
            switch (requestCode) {
                // A result with `hasUpdate` reloads items from page 1 and sets `needRefresh`, so
                // the filter or the types are refreshed once the first page arrives.
                case 1:
                    if (data != null) {
                        modified = data.getBooleanExtra("hasUpdate",false);
                        if (modified) {
                            needRefresh = true;
                            resetList();
                            loadItemsPage();
                        } else if (AppState.typesChanged) {
                            // When items are unchanged but types changed, only the type list is
                            // reloaded, and its response re-filters the current view.
                            loadTypeList();
                        }
                    } else {
                        // An OK result that carries no data is treated as a change and reloads the
                        // list from page 1.
                        resetList();
                        loadItemsPage();
                    }
                    break;

                // The apply screen's selection is kept for the next launch. Its `hasUpdate` flag
                // hides the red point and does not reload items.
                case 2:
                    if (data != null) {
                        // The cast assumes the extra is a serialized list of `PlaceItem`, since
                        // the same kind of list is sent out as the `selected` extra.
                        applySelected = (List<PlaceItem>) data.getSerializableExtra("selected");
                        modified = data.getBooleanExtra("hasUpdate", false);
                    }
                    if (modified) {
                        ivRedPoint.setVisibility(View.GONE);
                    }
                    break;
                // The procurement screen's selection is kept for the next launch, and its
                // `hasUpdate` flag reloads items from page 1.
                case 3:
                    if (data != null) {
                        procureSelected = (List<PlaceItem>) data.getSerializableExtra("selected");
                        modified = data.getBooleanExtra("hasUpdate",false);
                    }
                    if (modified) {
                        resetList();
                        loadItemsPage();
                    }
                    break;
            }
        }
    }
}
