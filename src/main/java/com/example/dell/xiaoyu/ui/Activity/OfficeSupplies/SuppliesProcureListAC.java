/*
 * Shows a paged, three-column grid of a place's items for purchase, lets the user enter a quantity
 * and unit price for each item, and returns the chosen items to the caller as the "selected"
 * result. loadItems fetches pages and appends them to allItems. The category tab fetches
 * categories once and narrows the view into filteredItems, and showingFiltered decides which of
 * the two lists the adapter positions refer to. Both requests share one ResponseCallback, which
 * branches on requestMode, the kind of request last started. Entered values are stored on the
 * PlaceItem objects and in selectedItems, which is matched by id and also synced back from the
 * search screen.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter2;
import com.example.dell.xiaoyu.ui.adapter.ProcureAdapter;
import com.example.dell.xiaoyu.ui.other.ProcureDialog;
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
 * 物资采购清单
 */

public class SuppliesProcureListAC extends BaseActivity implements OnItemClickListener,ProcureAdapter.OnProcureClickListener {

    @BindView(R.id.suppliesProList_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.re_suppliesProList_type)
    RecyclerView reArticleType;
    @BindView(R.id.suppliesProList_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.procure_num)
    TextView procureNum;
    @BindView(R.id.ly_null_suppliesProList)
    LinearLayout authNullFa;
    /**
     * Labels for the two tabs, read by index when the custom tab views are filled in initView.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Created when the first non-empty item page arrives; until then refreshList and the all tab
     * leave the grid alone.
     */
    private ProcureAdapter itemAdapter;
    private ArticleTypeAdapter2 typeAdapter;

    /**
     * 1 while an item page request is the latest one started, 3 for the category request; the
     * shared callback reads it to choose how to parse the reply, and onError reads it to undo a
     * page step.
     */
    private int requestMode;
    private String placeCode;
    private PlaceItemListBean itemListBean;
    private PlaceItemTypeListBean typeListBean;
    /**
     * Items that have an entered quantity, returned as the result; savePurchase updates an
     * existing entry with the same id instead of adding another, so its own adds never duplicate
     * an id.
     */
    private List<PlaceItem> selectedItems;

    /**
     * Index of the chosen category in the category list, or -1 before any category is tapped; it
     * survives tab switches, so returning to the category tab reapplies it.
     */
    private int selectedTypeIndex = -1;
    private int currentTab = 0;
    /**
     * True once refreshList has shown filteredItems, false after the all tab is selected; every
     * position from the item adapter is looked up in filteredItems when true and in allItems
     * otherwise.
     */
    private boolean showingFiltered = false;
    private ArrayList<PlaceItem> filteredItems = new ArrayList<>();
    /**
     * Every item loaded so far, across all pages, in page order.
     */
    private List<PlaceItem> allItems = new ArrayList<>();

    /**
     * Shows filteredItems in the grid and swaps in the empty-state layout when the list is empty;
     * if no page has arrived yet the adapter is null and nothing changes, not even
     * showingFiltered.
     */
    private void refreshList(){
        if (itemAdapter == null) return;
        showingFiltered = true;
        itemAdapter.setItems(filteredItems);
        if(filteredItems.size() >0){
            recyclerView.setVisibility(View.VISIBLE);
            authNullFa.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            authNullFa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplies_procure_list;
    }

    /**
     * Sends selectedItems back as the Serializable extra "selected" with RESULT_OK and closes the
     * screen; the back button, the back key and the procure button all end here.
     */
    private void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("selected", (Serializable) selectedItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen, which returns the whole selection; that list
        // replaces selectedItems and its values are copied by id onto the loaded items, so the
        // dialogs show what was entered there. A null intent changes nothing.
        if (requestCode == 1) { //明确哪个请求的返回
            if (data != null) {
                selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
                int num = selectedItems.size();
                procureNum.setText(String.format("已选%s件", num));

                int totalSize = allItems.size();
                for (int i = 0; i < totalSize; i++) {
                    for(int j=0; j<num; j++){
                        if (selectedItems.get(j).getId() == allItems.get(i).getId()){
                            allItems.get(i).setPurchaseNum(selectedItems.get(j).getPurchaseNum());
                            allItems.get(i).setPurchasePrice(selectedItems.get(j).getPurchasePrice());
                        }
                    }
                }
                if(showingFiltered){
                    int size = filteredItems.size();
                    for (int i = 0; i < size; i++) {
                        for(int j=0; j<num; j++){
                            if (selectedItems.get(j).getId() == filteredItems.get(i).getId()){
                                filteredItems.get(i).setPurchaseNum(selectedItems.get(j).getPurchaseNum());
                                filteredItems.get(i).setPurchasePrice(selectedItems.get(j).getPurchasePrice());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void releaseData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the selection like the back button; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        // The caller supplies the place code used by both requests and may pass an earlier
        // selection; a missing selection becomes an empty list, so later size checks and adds
        // never see null.
        placeCode = getIntent().getStringExtra("code");
        selectedItems = (List<PlaceItem>) getIntent().getSerializableExtra("selected");
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        // Both tabs are added before the listener is attached, so their first styling comes from
        // the loop below rather than from updateTabView.
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText("全部");
        mTabLayout.addTab(tab);
        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("分类");
        mTabLayout.addTab(tab2);
        tabTitles.add("全部");
        tabTitles.add("分类");

        // Tab 0 starts out styled as selected (16sp, bold, accent colour, indicator image shown);
        // tab 1 gets 14sp with the image hidden.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item);
            TextView tvFragmemtTab = tabAt.getCustomView().findViewById(R.id.tv_tab);
            ImageView ivFragmentTab = tabAt.getCustomView().findViewById(R.id.iv_tab);
            if (i == 0) {
                tvFragmemtTab.setTextSize(16);
                tvFragmemtTab.setTextColor(getResources().getColor(R.color.tabtext));
                tvFragmemtTab.getPaint().setFakeBoldText(true);
                ivFragmentTab.setVisibility(View.VISIBLE);
            } else {
                tvFragmemtTab.setTextSize(14);
                ivFragmentTab.setVisibility(View.GONE);
            }
            tvFragmemtTab.setText(tabTitles.get(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //配置物品分类的列表
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        reArticleType.setLayoutManager(linearLayout);
        reArticleType.setHasFixedSize(true);

        // Items sit in a three-column staggered grid, which is why the scroll listener asks each
        // span for its last visible position.
        StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager1);

        // Fetches page 1 right away, since pageNo starts at 1.
        loadItems();
        //滑到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll step; the next page is requested only when the list
            // settles at its end after scrolling down.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //0是停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 3 spans and 20 items, positions [18, 19, 17] give 19, which
                    // equals 20 - 1, so after a downward scroll pageNo becomes 2 and that page is
                    // requested. Once noMorePages is set, reaching the end does nothing.
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    int lastPosition = findMax(lastPositions);
                    if (lastPosition == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                        if(noMorePages){
                            return;
                        }
                        pageNo += 1;
                        loadItems();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //上滑
                if(dy>0){
                    // 上滑 dy正值
                    isSlidingToLast = true;
                }else{
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * Largest of the per-span positions; an empty array gives Integer.MIN_VALUE, which never
     * equals a last index.
     */
    private int findMax(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int pos : positions) {
            if (pos > max) {
                max = pos;
            }
        }
        return max;
    }

    // TabItem切换的方法
    private void updateTabView(TabLayout.Tab tab, boolean isSel) {
        // Called for the tab being unselected as well as for the one being selected; isSel only
        // picks the styling, which is 18sp bold in the accent colour with the indicator for
        // selected, and 14sp grey without it for unselected.
        TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView iv = tab.getCustomView().findViewById(R.id.iv_tab);
        if (isSel) {
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(R.color.tabtext));
            tabTextView.getPaint().setFakeBoldText(true);
            iv.setVisibility(View.VISIBLE);
        } else {
            tabTextView.setTextSize(14);
            tabTextView.setTextColor(getResources().getColor(R.color.grey_66));
            tabTextView.getPaint().setFakeBoldText(false);
            iv.setVisibility(View.GONE);
        }
        // This branch depends on the tab's position, not on isSel, so it also runs for the tab
        // being left. The category tab fetches categories on its first visit; later visits show
        // the category row and, if a category was chosen, rebuild filteredItems from allItems and
        // show them.
        if (tab.getPosition() == 1) {
            //点击了分类
            //如果之前没有加载过分类数据，先去加载分类数据
            if(typeAdapter == null){
                loadTypes();
            }else {
                reArticleType.setVisibility(View.VISIBLE);
                if(selectedTypeIndex != -1){
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                    filteredItems.clear();
                    // Category ids are compared as strings with each item's typeId; items with a
                    // null typeId never match.
                    String code = String.valueOf(typeListBean.getData().getTypeList().get(selectedTypeIndex).getId());
                    int size = allItems.size();
                    for (int i = 0; i < size; i++) {
                        String settleType = allItems.get(i).getTypeId();
                        if(settleType != null && settleType.equals(code)){
                            filteredItems.add(allItems.get(i));
                        }
                    }
                    refreshList();
                }
            }
            currentTab = 1;
        } else {
            //全部
            reArticleType.setVisibility(View.GONE);
            // The all tab hides the category row and shows allItems but keeps the chosen category
            // for the next visit; the empty-state layout is hidden even if nothing has loaded.
            showingFiltered = false;
            if(itemAdapter != null){
                itemAdapter.setItems(allItems);
            }
            authNullFa.setVisibility(View.GONE);
            currentTab = 0;
        }
    }

    @OnClick({R.id.suppliesProList_back, R.id.suppliesProList_search, R.id.procure})
    public void onViewClicked(View view) {
        // Search passes along the place code and the current selection, and expects the selection
        // back in onActivityResult under request code 1.
        switch (view.getId()) {
            case R.id.suppliesProList_back:
                returnResult();
                break;
            case R.id.suppliesProList_search:
                Intent intent = new Intent(this, ProcureSearchAC.class);
                intent.putExtra("code", placeCode);
                intent.putExtra("selected", (Serializable) selectedItems);
                startActivityForResult(intent, 1);
                break;
            case R.id.procure:
                // Procure does nothing while no item has a quantity, whereas the back button
                // returns even an empty selection.
                if (selectedItems.size() == 0) {
                    return;
                }
                returnResult();
                break;
        }
    }

    /**
     * Next page to request; the scroll listener increments it and onError steps it back.
     */
    private int pageNo = 1;
    /**
     * Set when an empty page arrives after items were loaded; nothing here resets it, so paging
     * stops for the rest of the screen's life.
     */
    private boolean noMorePages = false;

    /**
     * 查看物品列表
     */
    private void loadItems() {
        // GETs page pageNo of the place's items, sending the inherited userId and the login token;
        // the shared callback handles the reply.
        requestMode = 1;
        String url = String.format(NetField.ENTERPRISE, "placeItem/findItemsByPage");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("page", String.valueOf(pageNo));
        params.put("userId", userId);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params).addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new ResponseCallback());

    }

    /**
     * 获取分类
     */
    private void loadTypes() {
        // Categories come from a form POST with the same user id and token; like loadItems, it
        // sets requestMode first so the callback knows how to parse the reply.
        requestMode = 3;
        String url = String.format(NetField.ENTERPRISE, "itemType/getTypeList");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("userId", userId);

        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params).addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new ResponseCallback());
    }

    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // A failed item page puts pageNo back, so the next scroll to the end asks for the same
            // page again; page 1 is never stepped below 1.
            if (requestMode == 1 && pageNo > 1) pageNo--;
            Toast.makeText(SuppliesProcureListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String result, int id) {
            // Every reply is first read as a BaseReponse for its return code: 200 carries data,
            // 500103 is a lost login, and any other code shows the server's message.
            BaseReponse response = JsonUtils.fromJson(result, BaseReponse.class);
            switch (response.getRetCode()) {
                case 200: //成功
                    if (requestMode == 1) {
                        try {
                            // The page's item list sits under the top-level data object, which is
                            // parsed again as a PlaceItemListBean.
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.getJSONObject("data").toString();
                            itemListBean = JsonUtils.fromJson(data, PlaceItemListBean.class);
                            if (itemListBean.getData() != null && itemListBean.getData().size() > 0) {
                                // Values from an earlier selection are copied onto the new page
                                // before it is appended, so reopened dialogs show them.
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    restorePurchaseInfo();
                                }
                                allItems.addAll(itemListBean.getData());
                                // While a category is shown, the new items only feed a fresh
                                // filter pass; the grid shows them under all items once the all
                                // tab sets allItems on the adapter.
                                if(showingFiltered){
                                    filterByType();
                                }else {
                                    if (itemAdapter != null) {
                                        itemAdapter.addItems(itemListBean);
                                    } else {
                                        // The first non-empty page creates the adapter; later
                                        // pages are added to it.
                                        itemAdapter = new ProcureAdapter(SuppliesProcureListAC.this, itemListBean.getData(), SuppliesProcureListAC.this);
                                        itemAdapter.setHasStableIds(true);
                                        recyclerView.setAdapter(itemAdapter);
                                    }
                                    if (selectedItems.size() > 0){
                                        procureNum.setText(String.format("已选%s件", selectedItems.size()));
                                    }else {
                                        procureNum.setText("已选0件");
                                    }
                                }
                            } else {
                                // An empty page ends paging if items already exist; if even the
                                // first page is empty, the empty-state layout replaces the grid.
                                if(allItems.size()>0){
                                    noMorePages = true;
                                }else {
                                    recyclerView.setVisibility(View.GONE);
                                    authNullFa.setVisibility(View.VISIBLE);
                                    if(itemAdapter != null){
                                        itemAdapter.clearItems();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (requestMode == 3) {
                        // The category adapter is built only from the first non-empty reply, and
                        // taps on it arrive in onItemClick(View, int).
                        typeListBean = JsonUtils.fromJson(result, PlaceItemTypeListBean.class);
                        if (typeListBean.getData() != null && typeListBean.getData().getTypeList().size() > 0) {
                            if(typeAdapter == null){
                                typeAdapter = new ArticleTypeAdapter2(SuppliesProcureListAC.this);
                                typeAdapter.setItems(typeListBean.getData().getTypeList());
                                typeAdapter.setListener(SuppliesProcureListAC.this);
                                reArticleType.setAdapter(typeAdapter);
                                reArticleType.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 500103: //登录状态失效
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // Shows the forced logout dialog with the offline time from the reply's
                        // data.
                        String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(SuppliesProcureListAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Toast.makeText(SuppliesProcureListAC.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Refilters after a new page arrives, but only while the category tab is current; with no
     * category chosen it only clears the adapter's highlight, and otherwise it rebuilds
     * filteredItems from all loaded items.
     */
    private void filterByType(){
        if(currentTab == 1){
            if(selectedTypeIndex == -1){
                //未选中分类
                if(typeAdapter != null){
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                }
            }else {
                filteredItems.clear();
                String code = String.valueOf(typeListBean.getData().getTypeList().get(selectedTypeIndex).getId());
                int size = allItems.size();
                for (int i = 0; i < size; i++) {
                    String settleType = allItems.get(i).getTypeId();
                    if(settleType != null && settleType.equals(code)){
                        filteredItems.add(allItems.get(i));
                    }
                }
                refreshList();
            }
        }
    }

    //选择物品分类
    @Override
    public void onItemClick(View view, int position) {
        //点击分类
        selectedTypeIndex = position;
        // Tapping a category stores it and shows the loaded items whose typeId equals that
        // category's id; for example, id 7 keeps the items with typeId "7".
        typeAdapter.setSelectedPosition(position);
        filteredItems.clear();
        String code = String.valueOf(typeListBean.getData().getTypeList().get(position).getId());
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            String settleType = allItems.get(i).getTypeId();
            if(settleType != null && settleType.equals(code)){
                filteredItems.add(allItems.get(i));
            }
        }
        refreshList();
    }

    @Override
    public void onItemClick(int position) {
        // Positions from the item adapter index filteredItems while a category is shown and
        // allItems otherwise; fillPurchaseDialog and savePurchase make the same choice.
        String name;
        if(showingFiltered){
            name = filteredItems.get(position).getName();
        }else {
            name = allItems.get(position).getName();
        }
        ProcureDialog procureDialog = new ProcureDialog(SuppliesProcureListAC.this, name) {
            @Override
            public void onSubmit(int num, double price) {
                // A zero quantity keeps the dialog open with a warning; any other entry is saved
                // and the dialog closes.
                if(num == 0){
                    ToastUtil.showToast(SuppliesProcureListAC.this,"数量不能为0");
                    return;
                }
                savePurchase(num, price, position);
                this.dismiss();
            }
            @Override
            public void onCancel() {
                super.cancel();
            }
        };
        // The dialog starts from the item's current quantity and price.
        fillPurchaseDialog(position, procureDialog);
        procureDialog.show();
    }

    /**
     * 从前一个界面返回后从新恢复购买数量数据
     */
    private void restorePurchaseInfo(){
        // Matches the newly fetched page to selectedItems by id and copies each quantity and price
        // across; the work grows with page size times selection size.
        int cSize = itemListBean.getData().size();
        List<PlaceItem> items = itemListBean.getData();
        for (int i = 0; i < cSize; i++) {
            for (int j = 0; j < selectedItems.size(); j++) {
                if (selectedItems.get(j).getId() == items.get(i).getId()) {
                    items.get(i).setPurchaseNum(selectedItems.get(j).getPurchaseNum());
                    items.get(i).setPurchasePrice(selectedItems.get(j).getPurchasePrice());
                }
            }
        }
    }

    /**
     * 对某个物品的采购数量和单价进行填写时之前填写的数据
     * @param index 下标
     * @param pd 填写的dialog
     */
    private void fillPurchaseDialog(int index, ProcureDialog pd){
        int pn;
        double pp;
        if(showingFiltered){
            pn = filteredItems.get(index).getPurchaseNum();
            pp = filteredItems.get(index).getPurchasePrice();
        }else {
            pn = allItems.get(index).getPurchaseNum();
            pp = allItems.get(index).getPurchasePrice();
        }
        pd.setInitialValues(pn, pp);
    }

    /**
     * Writes the entry onto the tapped item, then updates the selectedItems entry with the same id
     * or, if there is none, adds the item itself, and refreshes the count label. For example,
     * entering 3 at 2.5 for an item already selected changes its entry in place and leaves the
     * count unchanged.
     */
    private void savePurchase(int num, double price, int index){
        int id;
        if(showingFiltered){
            id = filteredItems.get(index).getId();
            filteredItems.get(index).setPurchaseNum(num);
            filteredItems.get(index).setPurchasePrice(price);
        }else {
            id = allItems.get(index).getId();
            allItems.get(index).setPurchaseNum(num);
            allItems.get(index).setPurchasePrice(price);
        }
        //更新数量 单价
        boolean dataExisted = false;
        for (PlaceItem pItem : selectedItems){
            if(pItem.getId() == id){
                //已经存在
                dataExisted = true;
                pItem.setPurchaseNum(num);
                pItem.setPurchasePrice(price);
                break;
            }
        }
        if(!dataExisted){
            //没有刚才那个
            if(showingFiltered){
                selectedItems.add(filteredItems.get(index));
            }else {
                selectedItems.add(allItems.get(index));
            }
        }
        if (selectedItems.size() > 0){
            procureNum.setText(String.format("已选%s件", selectedItems.size()));
        }else {
            procureNum.setText("已选0件");
        }
    }
}
