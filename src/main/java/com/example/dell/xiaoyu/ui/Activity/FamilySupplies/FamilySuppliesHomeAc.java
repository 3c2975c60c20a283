/*
 * Runs the household-items home screen for one place code: a horizontal bar of locations on top
 * and the item types below, shown either as a one-column list or as a three-column grid. initView
 * sets up the three RecyclerViews and asks for the location list, and the first successful
 * location reply leads on to the item-type request. Both replies come back through ResultCallback,
 * which parses them by the request kind it captured. Picking a location filters the types into
 * typeList, and selectedPlace decides whether adapter positions index typeList or the full server
 * list. Child screens started with request codes 1 to 4 trigger a reload on RESULT_OK. The
 * server's topUpv role gates the add actions and menu entries.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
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
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.FamilyTypeArticleBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.adapter.CircleAvatarAdapter;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter2;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter3;
import com.example.dell.xiaoyu.ui.adapter.HomeTypeAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭物品的主菜单页面
 */
public class FamilySuppliesHomeAc extends BaseActivity implements FamilyTypeAdapter2.FamilyTypeActionListener, FamilyTypeAdapter3.FamilyTypeListener, CircleAvatarAdapter.ArticleClickListener {

    /**
     * Location tabs backed by placeList; index 0 is the "全部" entry that shows every type.
     */
    private HomeTypeAdapter roomAdapter;
    /**
     * Adapter for list mode (listMode 0), shown in reType2.
     */
    private FamilyTypeAdapter3 articleAdapter;
    /**
     * Adapter for grid mode (listMode 1), shown in reType.
     */
    private FamilyTypeAdapter2 typeAdapter;
    /**
     * Preference file "gestures"; stores the list mode under a key that ends with the user id, so
     * each user keeps their own choice.
     */
    private PreferenceHelper prefs;
    /**
     * 0 means the list (reType2) and 1 means the grid (reType); initView replaces this initializer
     * with the stored value, which defaults to 1.
     */
    private int listMode = 0;   //列表模式
    /**
     * Index into placeList, where 0 means all locations; when non-zero, adapter positions refer to
     * typeList instead of the full server list.
     */
    private int selectedPlace = 0;
    /**
     * Taken from the "code" extra and sent to the server and to child screens as companyCode or
     * placeCode.
     */
    private String companyCode;
    /**
     * 1 for the location request and 2 for the article request; only read when a ResultCallback is
     * constructed.
     */
    private int requestType;    //请求状态
    /**
     * Three-column vertical staggered grid used by reType.
     */
    private StaggeredGridLayoutManager typeLayoutManager;
    private RecyclerView.ItemDecoration roomItemDecoration;
    /**
     * Last parsed article response; null until the first one arrives, and the room click handler
     * does nothing more than select while it is null.
     */
    private FamilyTypeArticleBean articleData;
    private int itemStorePermission;
    /**
     * Set from each article response; a value above 0 switches the remind icon to its "new"
     * drawable.
     */
    private int warnItemCount;
    /**
     * Starts at 0 until the first article response. A value of 1 blocks adding with a toast, and 2
     * shows the add button and the type-setting menu entry for non-master users.
     */
    private int topUpv; //角色权限，0 无角色
    /**
     * Not changed anywhere in this class; forwarded as the "store" extra to search, list and
     * detail screens.
     */
    private int storeValue = 1;

    @BindView(R.id.iv_family_room_set)
    ImageView ivRoomSet;
    @BindView(R.id.family_article_list_add)
    ImageView ivAdd;
    @BindView(R.id.family_supplies_home_remind)
    ImageView ivRemind;
    @BindView(R.id.family_supplies_home_search)
    ImageView ivSearch;
    @BindView(R.id.family_supplies_list_menu)
    ImageView iv_menu;

    /**
     * Horizontal location bar driven by roomAdapter.
     */
    @BindView(R.id.myHome_iv_room)
    RecyclerView reRoom;
    /**
     * Grid view of item types, visible when listMode is 1.
     */
    @BindView(R.id.myHome_iv_type_2)
    RecyclerView reType;
    /**
     * List view of item types, visible when listMode is 0.
     */
    @BindView(R.id.myHome_iv_type_3)
    RecyclerView reType2;
    /**
     * Shown in place of both type views when the server reports topUpv 0.
     */
    @BindView(R.id.homeNullPermission)
    LinearLayout nullPermission;

    /**
     * Most recent menu popup; the menu's click listener dismisses it before acting.
     */
    private CheckModePopup menuPopup;
    /**
     * Cleared and rebuilt on each filterByPlace call, so it only matches what is on screen while
     * selectedPlace is non-zero.
     */
    private List<FamilyTypeArticleBean.FamilyTypeArticle> typeList = new ArrayList<>();  //根据房间显示的列表数据
    /**
     * Each entry maps "ItemTitle" to the label and "id" to the location id; index 0 holds Integer
     * 0, server entries hold id strings. The same list is handed to roomAdapter.
     */
    private ArrayList<HashMap<String, Object>> placeList = new ArrayList<>();


    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        // Falls back to 1 (grid) when this user has no stored mode yet.
        listMode = prefs.getInt("FamilyListModeType" + BaseActivity.userId, 1);
        companyCode = getIntent().getStringExtra("code");
        // masterFlag is a static field on BaseActivity, so this screen's "master" extra also
        // becomes the value seen by other screens that read it. Any value other than 1 hides the
        // header actions.
        BaseActivity.masterFlag = getIntent().getIntExtra("master", 0);
        if (BaseActivity.masterFlag != 1) {
            iv_menu.setVisibility(View.GONE);
            ivRemind.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            ivRoomSet.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
        }
        // All adapters must exist before requestPlaceList, because its reply writes into
        // roomAdapter, articleAdapter and typeAdapter.
        initRoomList();
        initTypeGrid();
        initTypeList();
        requestPlaceList();
    }

    /*房间类别管理*/
    private void initRoomList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reRoom.setLayoutManager(layoutManager);
        reRoom.setHasFixedSize(true);
        // On the first call the adapter is created and wired up; a later call only refreshes it
        // with the current placeList.
        if (roomAdapter == null) {
            roomAdapter = new HomeTypeAdapter();
            roomAdapter.setData(placeList, this);
            roomAdapter.setEditMode();
            reRoom.setAdapter(roomAdapter);
            roomAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Marks the chosen room and redraws the tabs before the
                    // list is filtered.
                    roomAdapter.setSelectedPosition(position);
                    roomAdapter.notifyDataSetChanged();
                    // Stored before the null check, so an article reply that arrives later still
                    // filters by this location.
                    selectedPlace = position;
                    if (articleData == null || articleData.getData() == null) {
                        return;
                    }
                    if (position == 0) { //全部
                        // Picking "全部" shows the full server list again. Before the first article
                        // response nothing is filtered; the chosen place is applied when the data
                        // arrives.
                        articleAdapter.setTypes(articleData.getData().getList());
                        typeAdapter.setItems(articleData.getData().getList());
                    } else {
                        // For example, tapping the tab at index 2 keeps only the types that have
                        // an item in placeList.get(2)'s location.
                        filterByPlace(position);
                    }
                }
            });
        } else {
            roomAdapter.setEditMode();
            roomAdapter.updateData(placeList);
        }

    }

    /*物品类型列表显示管理*/
    private void initTypeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        reType2.setLayoutManager(layoutManager);
        reType2.setHasFixedSize(true);
        // The activity implements the listener interfaces this adapter calls back into.
        articleAdapter = new FamilyTypeAdapter3(this, this, this);
        reType2.setAdapter(articleAdapter);
    }

    /*家庭物品宫格管理*/
    private void initTypeGrid() {
        // The decoration puts 5dp on each side of a cell and 10dp below it, so cells in adjacent
        // columns sit 10dp apart.
        final int bottom = DensityUtils.dp2px(this, 10.0F);
        final int leftAndRight = DensityUtils.dp2px(this, 5.0F);   //水平间距
        roomItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = leftAndRight;
                outRect.left = leftAndRight;
                outRect.bottom = bottom;
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        reType.setLayoutManager(layoutManager);
        // The staggered grid is the manager reType keeps; items reach it later through
        // typeAdapter.setItems.
        typeLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        reType.setLayoutManager(typeLayoutManager);
        // Starts without items; the article response or a location filter supplies them.
        typeAdapter = new FamilyTypeAdapter2(this, null, this);
        typeAdapter.setHasStableIds(true);
        reType.addItemDecoration(roomItemDecoration);
        reType.setAdapter(typeAdapter);
    }

    /*按钮点击*/
    @OnClick({R.id.family_article_list_add, R.id.iv_family_room_set, R.id.family_supplies_list_menu, R.id.family_supplies_home_search, R.id.family_supplies_home_remind, R.id.family_supplies_home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Request code 1; a RESULT_OK return reloads the location list.
            case R.id.iv_family_room_set://房间管理
                Intent intent = new Intent(this, RoomManagementAC.class);
                intent.putExtra("companyCode", companyCode);
                intent.putExtra("isFromArticle", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.family_article_list_add: //添加物品
                // Role 1 may browse but not add; any other value opens the add screen with request
                // code 2.
                if (topUpv == 1) {
                    Toast.makeText(this, "没有操作权限", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, FamilyArticleAddAC.class);
                    intent.putExtra("companyCode", companyCode);
                    // With a specific location selected, the add form is pre-filled with that
                    // location's id and label; with "全部" no location is sent.
                    if (selectedPlace != 0) { //全部
                        intent.putExtra("placeLocationId", placeList.get(selectedPlace).get("id").toString());
                        intent.putExtra("placeLocationContent", placeList.get(selectedPlace).get("ItemTitle").toString());
                    }
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.family_supplies_list_menu://物品列表显示管理
                // The content view is configured by showPopupMenu before the builder wraps it, so
                // its visibility and listeners are set when the popup first shows.
                View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_check_mode, null);
                showPopupMenu(popView);
                CheckModePopup.PopupBuilder popupBuilder = new CheckModePopup.PopupBuilder(this);
                popupBuilder.setContentView(popView);
                popupBuilder.setFocusable(true);
                popupBuilder.setOutsideTouchable(true);
                popupBuilder.setTouchable(true);
                menuPopup = popupBuilder.build();
                // An x offset of anchor width minus popup width lines up their right edges; for
                // example a 300px popup under a 60px icon is shifted by -240px, and 15px below it.
                menuPopup.showAsDropDown(iv_menu, -menuPopup.getWidth() + iv_menu.getWidth(), 15);
                break;
            case R.id.family_supplies_home_search: //查询搜索
                // Request code 4; on RESULT_OK the article list is reloaded.
                Intent searchIntent = new Intent(this, FamilyArticleSearchAC.class);
                searchIntent.putExtra("companyCode", companyCode);
                searchIntent.putExtra("store", storeValue);
                searchIntent.putExtra("master", BaseActivity.masterFlag);
                startActivityForResult(searchIntent, 4);
                break;
            case R.id.family_supplies_home_remind:
                // Request code 3, the same code used by the item-list and detail screens, so
                // returns from all of them reload the articles.
                Intent remindIntent = new Intent(this, FamilyArticleRemindAC.class);
                remindIntent.putExtra("companyCode", companyCode);
                remindIntent.putExtra("master", BaseActivity.masterFlag);
                remindIntent.putExtra("currentType", listMode);
                remindIntent.putExtra("topUpv",topUpv);
                startActivityForResult(remindIntent, 3);
                break;
            case R.id.family_supplies_home_back:
                finish();
                break;
            default:
                break;
        }
    }

    /*弹窗管理*/
    private void showPopupMenu(View popView) {
        TextView lineMode = popView.findViewById(R.id.line_mode);
        TextView gridMode = popView.findViewById(R.id.grid_mode);
        // Every entry is reset to its default visibility first, and the master check below then
        // hides what a non-master may not use; the record entry is always hidden.
        gridMode.setVisibility(View.VISIBLE);
        View gridLine = popView.findViewById(R.id.grid_line);
        gridLine.setVisibility(View.VISIBLE);
        TextView setPermission = popView.findViewById(R.id.permission_set);
        setPermission.setVisibility(View.VISIBLE);
        View permissionLine = popView.findViewById(R.id.permission_line);
        permissionLine.setVisibility(View.VISIBLE);
        TextView recordList = popView.findViewById(R.id.record_list);
        recordList.setVisibility(View.GONE);
        View recordLine = popView.findViewById(R.id.record_line);
        recordLine.setVisibility(View.GONE);
        TextView typeSet = popView.findViewById(R.id.type_set);
        typeSet.setVisibility(View.VISIBLE);
        // Non-masters never see permission management; they see type setting only with role 2.
        if (BaseActivity.masterFlag != 1) {  //老板才有操作管理权限
            setPermission.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
            if (topUpv == 2) {//有类型设置权限
                typeSet.setVisibility(View.VISIBLE);
            } else {
                typeSet.setVisibility(View.GONE);
            }
        }

        // The label names the mode the tap will switch to: list mode (0) offers "宫格模式", grid mode
        // offers "列表模式".
        if (listMode == 0) {
            ((TextView) popView.findViewById(R.id.line_mode)).setText("宫格模式");
        } else {
            ((TextView) popView.findViewById(R.id.line_mode)).setText("列表模式");
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry closes the popup before doing its own action.
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                switch (v.getId()) {
                    case R.id.line_mode:
                        // Only view visibility changes here; both adapters already hold the same
                        // data, and the new mode is saved in onStop.
                        if (FamilySuppliesHomeAc.this.listMode == 0) {//列表切换宫格
                            FamilySuppliesHomeAc.this.listMode = 1;
                            reType2.setVisibility(View.GONE);
                            reType.setVisibility(View.VISIBLE);
                        } else {//宫格切换列表
                            FamilySuppliesHomeAc.this.listMode = 0;
                            reType2.setVisibility(View.VISIBLE);
                            reType.setVisibility(View.GONE);
                        }
                        break;
                    // Uses request code 4 as well, so changed types also trigger an article
                    // reload.
                    case R.id.type_set://物品类型设置
                        Intent intent = new Intent(FamilySuppliesHomeAc.this, FamilySuppliesType.class);
                        intent.putExtra("placeCode", companyCode);
                        startActivityForResult(intent, 4);
                        break;
                    case R.id.permission_set: //操作权限设置
                        // Started without a result code, so returning from permission settings
                        // does not reload anything.
                        intent = new Intent(FamilySuppliesHomeAc.this, PermissionManagerAC.class);
                        intent.putExtra("placeCode", companyCode);
                        startActivity(intent);
                        break;
                    // This entry opens the user agreement screen with TAG "1".
                    case R.id.grid_mode:
                        intent = new Intent(FamilySuppliesHomeAc.this, UserAgreementAC.class);
                        intent.putExtra("TAG", "1");
                        startActivity(intent);
                        break;
                }

            }
        };
        // The record entry is hidden and gets no listener.
        lineMode.setOnClickListener(clickListener);
        gridMode.setOnClickListener(clickListener);
        setPermission.setOnClickListener(clickListener);
        typeSet.setOnClickListener(clickListener);
    }

    /*页面返回刷新*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the current data as it is.
        if (resultCode == RESULT_OK) {
            // Code 1 reloads the locations; codes 2, 3 and 4 reload the article data.
            if (requestCode == 1) { //房间设置返回
                requestPlaceList();
            } else if (requestCode == 2) {
                requestArticleList();
            }else if(requestCode == 3){
                requestArticleList();    //文章列表或者查看物品详情回来刷新
            }else if(requestCode == 4){ //物品搜索
                requestArticleList();
            }
        }
    }


    /**
     * Nothing is held here that needs releasing.
     */
    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_supplies_home;
    }



    /*打开类型下的物品列表*/
    @Override
    public void onItemClicked(int type) {
        // The value is used as a position in the list currently shown, not as a type id.
        openArticleList(type);
    }

    /*模板列表适配器管理*/
    @Override
    public void onAddClicked(int position) {
        // Grid cells and list rows both lead to the same add-from-type path.
        addFromType(position);
    }

    @Override
    public void onTypeClick(int position) {
        // Opens the type's item list, or the add form when the type has no items yet.
        onTypeSelected(position);
    }

    /*列表模式添加模板*/
    @Override
    public void onAddTypeClick(int position) {
        addFromType(position);
    }

    /*从模板添加ITEM列表*/
    private void addFromType(int position) {
        // Same role check as the header add button.
        if (topUpv == 1) {
            Toast.makeText(this, "没有操作权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, FamilyArticleAddAC.class);
            intent.putExtra("companyCode", companyCode);
            ArticleType articleType = new ArticleType();
            // Positions index typeList when a location is selected, so the type and location both
            // come from the filtered view.
            if (selectedPlace != 0) { //具体场所
                articleType.setContent(typeList.get(position).getContent());
                articleType.setId(String.valueOf(typeList.get(position).getId()));
                intent.putExtra("placeLocationId", placeList.get(selectedPlace).get("id").toString());
                intent.putExtra("placeLocationContent", placeList.get(selectedPlace).get("ItemTitle").toString());
            } else {
                // With "全部" selected, the position indexes the full server list and no location is
                // pre-filled.
                articleType.setContent(articleData.getData().getList().get(position).getContent());
                articleType.setId(String.valueOf(articleData.getData().getList().get(position).getId()));
            }

            // The preset type travels as the "type" extra; the add screen returns through request
            // code 2.
            intent.putExtra("type", articleType);
            startActivityForResult(intent, 2); //从模板添加返回
        }
    }

    /*条目管理*/
    private void onTypeSelected(int position) {
        // Picks the same list the adapters were given, so the position maps to the tapped type.
        List<FamilyTypeArticleBean.FamilyTypeArticle> shownTypes = selectedPlace != 0 ? typeList : articleData.getData().getList();
        // For example, a type with 3 items opens its list, while a type with 0 items goes straight
        // to adding one of that type.
        if (shownTypes.get(position).getItemList().size() > 0) {
            openArticleList(position);
        } else {
            addFromType(position);
        }
    }

    /*ITEM列表管理*/
    private void openArticleList(int position) {
        Intent intent = new Intent(this, FamilyArticleListAC.class);
        // The child screen receives the current list mode along with the type's id and title.
        intent.putExtra("currentType", listMode);    //列表类型管理
        intent.putExtra("companyCode", companyCode);
        if (selectedPlace != 0) {
            intent.putExtra("type", typeList.get(position).getId());
            intent.putExtra("title", typeList.get(position).getContent());
            intent.putExtra("placeLocationId", placeList.get(selectedPlace).get("id").toString());
        } else {
            intent.putExtra("type", articleData.getData().getList().get(position).getId());
            intent.putExtra("title", articleData.getData().getList().get(position).getContent());
            // An empty id tells the list screen that all locations are included.
            intent.putExtra("placeLocationId", "");
        }
        intent.putExtra("topUpv", topUpv);
        intent.putExtra("store", storeValue);
        intent.putExtra("master", BaseActivity.masterFlag);
        startActivityForResult(intent, 3);
    }

    /*点击ITEM进入Item详情*/
    @Override
    public void onArticleClick(Article article) {//详情
        Intent intent = new Intent(this, ArticleDetailAC.class);
        intent.putExtra("article", article);
        intent.putExtra("store", storeValue);
        intent.putExtra("master", BaseActivity.masterFlag);
        // The item's own upv is passed along with the page-level store and master values.
        intent.putExtra("upv", article.getUpv());
        startActivityForResult(intent, 3);
    }

    //-------------------------------请求管理-------------

    /*请求场所列表数据*/
    private void requestPlaceList() {
        // requestType is one field shared by both requests; each ResultCallback keeps the value
        // set when its request was sent, so overlapping replies are each parsed as their own kind.
        requestType = 1;
        // Both requests send the user id and the place code, under different parameter names.
        Map<String, String> param = new HashMap();
        param.put("companyCode", companyCode);
        param.put("userId", BaseActivity.userId);
        String urlAdd = String.format(NetField.ENTERPRISE, "userLocation/findDeviceInfo?");
        // POST with the loginToken header; both requests use id 100, so replies are told apart by
        // the captured type, not by id.
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(urlAdd)
                .id(100)
                .build()
                .execute(new ResultCallback());
    }

    /*请求家庭物品列表接口*/
    private void requestArticleList() {
        // Any ResultCallback created after this line parses its reply as article data.
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/getItemsByPlaceCode");
        Map<String, String> param = new HashMap();
        param.put("userId", BaseActivity.userId);
        param.put("placeCode", companyCode);
        // GET to the storage-items endpoint, again with the loginToken header.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(param)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResultCallback());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the list mode whenever the screen leaves the foreground, so a toggle made in the
        // menu survives a restart.
        prefs.putValue("FamilyListModeType" + BaseActivity.userId, listMode);
    }

    /*家庭物品主界面数据请求返回*/
    private class ResultCallback extends com.zhy.http.okhttp.callback.StringCallback {
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(FamilySuppliesHomeAc.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A reply missing retCode or message throws JSONException, which is caught at the
                // end and only printed.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A response without a data object gets an empty one, so the retCode checks below
                // still run and the message is shown.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) data = new JSONObject();
                if (retCode == 200) {
                    if (type == 1) {//场所列表
                        // Rebuilds the tabs from scratch: index 0 is the synthetic "全部" with id 0,
                        // and server locations follow in reply order.
                        placeList.clear();

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("ItemTitle", "全部");
                        map.put("id", 0);
                        placeList.add(map);
                        // The locations arrive under the "code" key of data.
                        JSONArray jsonArray = data.getJSONArray("code");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, Object> place = new HashMap<String, Object>();
                            place.put("ItemTitle", object.getString("location_name"));
                            place.put("id", object.getString("id"));
                            placeList.add(place);
                        }
                        // A reload resets the selection to "全部", because old indexes may no longer
                        // match the new list.
                        selectedPlace = 0;
                        roomAdapter.setSelectedPosition(0);
                        roomAdapter.updateData(placeList);
                        // Only the first place load chains into the article request; later place
                        // refreshes (after room settings) reuse the article data already held,
                        // redraw the room bar and show all items again.
                        if (articleData == null) {
                            requestArticleList();
                        } else if (articleData.getData() != null) {
                            articleAdapter.setTypes(articleData.getData().getList());
                            typeAdapter.setItems(articleData.getData().getList());
                        }
                    } else if (type == 2) {
                        // Resets the shared AppState flag each time fresh type data is parsed.
                        AppState.typesChanged = false;
                        // The whole response, not just data, is parsed into the bean.
                        articleData = JsonUtils.fromJson(response, FamilyTypeArticleBean.class);
                        if(articleData.getData()!= null){
                            // Role 0 hides both type views and shows the no-permission layout; the
                            // header icons shown below are left as they were.
                            if(articleData.getData().getTopUpv() == 0){ //无角色，没有权限
                                reType2.setVisibility(View.GONE);
                                reType.setVisibility(View.GONE);
                                nullPermission.setVisibility(View.VISIBLE);
                            }else{  //有角色
                                nullPermission.setVisibility(View.GONE);
                                iv_menu.setVisibility(View.VISIBLE);
                                ivRemind.setVisibility(View.VISIBLE);
                                ivSearch.setVisibility(View.VISIBLE);
                                /*列表展示*/
                                if (articleData.getData().getList().size() > 0) {
                                    if (selectedPlace != 0) { //点击头部选项
                                        filterByPlace(selectedPlace);
                                    } else {
                                        articleAdapter.setTypes(articleData.getData().getList());
                                        typeAdapter.setItems(articleData.getData().getList());
                                    }
                                    // Only the view that matches listMode is shown; both adapters
                                    // were just filled.
                                    if (listMode == 0) { //列表
                                        reType2.setVisibility(View.VISIBLE);
                                        reType.setVisibility(View.GONE);
                                    } else { //宫格
                                        reType2.setVisibility(View.GONE);
                                        reType.setVisibility(View.VISIBLE);
                                    }
                                } else { //总的列表为空
                                    // With no types at all, both views are hidden and no empty
                                    // layout is shown.
                                    reType2.setVisibility(View.GONE);
                                    reType.setVisibility(View.GONE);
                                }
                                /*是否显示提醒*/
                                itemStorePermission = articleData.getData().getItemStorePermission();
                                warnItemCount = articleData.getData().getWarnItemCount();
                                if (warnItemCount > 0) {
                                    ivRemind.setImageResource(R.drawable.iv_new_remind);
                                } else {
                                    ivRemind.setImageResource(R.drawable.iv_remind);
                                }

                                // Stored before the adapters get it, so later add clicks and the
                                // menu use the new role.
                                topUpv =  articleData.getData().getTopUpv();
                                // Only role 2 reveals the add button here.
                                if(topUpv == 2){ //有添加权限
                                    ivAdd.setVisibility(View.VISIBLE);
                                }
                                typeAdapter.setViewMode(topUpv);
                                articleAdapter.setDisplayMode(topUpv);
                            }
                        }
                    }
                } else if (retCode == 500103) {
                    // Code 500103 reads offlineTime from data and opens the forced-logout dialog;
                    // any other code shows the server message.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilySuppliesHomeAc.this, offlineTime);
                } else {
                    Toast.makeText(FamilySuppliesHomeAc.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*点击不同的场所实现数据条件的转换*/
    private void filterByPlace(int position) {
        // Reuses the same list object that the adapters received on earlier filters.
        typeList.clear();
        // Ids are compared as strings, since the location id comes from a map while item ids are
        // ints; for example place "12" matches an item with place_location_id 12.
        String placeId = placeList.get(position).get("id").toString();
        for (int i = 0; i < articleData.getData().getList().size(); i++) {
            int size = articleData.getData().getList().get(i).getItemList().size();
            for (int j = 0; j < size; j++) {
                int itemPlaceId = articleData.getData().getList().get(i).getItemList().get(j).getPlace_location_id();
                // A type qualifies once at least one of its items is stored in this location.
                if (placeId.equals(String.valueOf(itemPlaceId))) {
                    typeList.add(articleData.getData().getList().get(i));
                    // Stops at the first match so each type is added once; a type with items at
                    // locations 3, 12, 12 is added when j reaches 1.
                    break;
                }
            }
        }
        // Both adapters get the filtered list, so switching between list and grid keeps the same
        // filter.
        articleAdapter.setTypes(typeList);
        typeAdapter.setItems(typeList);
    }
}
