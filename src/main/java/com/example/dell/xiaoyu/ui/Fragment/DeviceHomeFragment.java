/*
 * Drives the home screen. It fetches the user's places, devices and locations, then the banners,
 * then the recommendation ads, and only at the end of that chain rebuilds the device grid for the
 * selected place and location. Each request sets the shared requestType field before it is sent,
 * and each HomeDataCallback copies that value when it is created, so every reply goes to the
 * branch for its own request even after a later request changes the field. Selection state is kept
 * partly in fields (selectedItemIndex, selectedIndex, locationId) and partly in preferences keyed
 * by the user id, and updateHomeData turns the cached reply plus that state into the visible
 * lists. The same class also runs a timed banner carousel, the camera-permission and QR-scan flow,
 * join-request approval, and a version check that can download an APK on a worker thread and pass
 * it to the system installer.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.zhy.http.okhttp.OkHttpUtils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.sdk.Analytics;
import com.example.dell.xiaoyu.bean.ADBean;
import com.example.dell.xiaoyu.bean.BannerItem;
import com.example.dell.xiaoyu.bean.MainNewJson;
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
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesHomeAc;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesListActivity;
import com.example.dell.xiaoyu.ui.Activity.discovery.DiscoveryActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.InviteAC;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyEvent;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RecommendDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ScanDeviceResult;
import com.example.dell.xiaoyu.ui.Activity.personal.Search_AC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.Activity.scence.InviteAC2;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceJoinReqAC;
import com.example.dell.xiaoyu.ui.adapter.BannerAdapter;
import com.example.dell.xiaoyu.ui.adapter.HomeTypeAdapter;
import com.example.dell.xiaoyu.ui.adapter.LockAdapter;
import com.example.dell.xiaoyu.ui.adapter.RecommendAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LinkClickSpan;
import com.example.dell.xiaoyu.ui.other.LockDialog;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import com.example.dell.xiaoyu.ui.other.SeekBarDialog;
import com.example.dell.xiaoyu.ui.other.VersionUtils;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import com.example.dell.xiaoyu.ui.view.CustomView4Scroll;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.SmartSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click handler for the header, popup and empty-state views. It is also
 * the scroll view's direction listener, which steps between location tabs, and the listener for
 * recommendation clicks, banner clicks and the forced-update dialog's confirm button.
 */
public class DeviceHomeFragment extends Fragment
        implements
        View.OnClickListener, CustomView4Scroll.ScrollDirectionListener, RecommendAdapter.AdClickListener,
        BannerAdapter.OnBannerClickListener, UpdateDialogFragment.OnConfirmListener {

    /**
     * Holds the row maps handed to LockAdapter, rebuilt on each updateHomeData call. The field is
     * static, so every instance of this fragment shares it.
     */
    private static ArrayList<HashMap<String, Object>> deviceItems;
    /**
     * Holds every device bean from the last device-and-location reply, not filtered by place. It
     * is public and static, so it outlives the view and is shared across instances. onCreateView
     * resets it to empty.
     */
    public static ArrayList devices;

    private PreferenceHelper prefs;
    private Context context;
    /**
     * Index into groupItems of the current place, where families come first and companies after.
     * It is restored from and written to preferences under userId + "selectItem", and
     * updateHomeData clamps it when the list has shrunk.
     */
    private int selectedItemIndex = 0;
    private NiceSpinner typeSpinner;
    /**
     * Code of the selected place, for a family or a company alike. Click handlers treat a "CP"
     * prefix as a company and anything else as a family. It is empty until updateHomeData first
     * runs.
     */
    private String familyCode;
    /**
     * Holds one map per place the user belongs to. Family maps carry family_name and family_code;
     * company maps carry company_name, company_code, counts and item_permiss. updateHomeData tells
     * the two kinds apart by which name key is present.
     */
    private ArrayList<HashMap<String, Object>> groupItems;
    private CustomView4Scroll scrollView;
    private HomeTypeAdapter itemAdapter;
    private LockAdapter deviceAdapter;
    private RecyclerView deviceRecycler;
    private RecyclerView categoryRecycler;
    private GridLayoutManager deviceLayoutManager;
    private GridLayoutManager locationLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private AppBarLayout appBar;
    private SmartSwipeRefreshLayout swipeRefresh;
    private boolean isLogin;
    /**
     * Title shown before the first reply arrives, read from preferences with "我的家" as the default.
     */
    private String selectedItemName;
    // 添加刷新标志，默认为true表示需要更新
    private boolean shouldRefreshOnResume = true;
    //是否需要重新选择
    private boolean needReselect = false;
    /**
     * Last scanned QR text. It is kept in a field because checkCompanyExist posts it and the
     * requestType 1 reply passes it on, both after the scan screen has closed.
     */
    private String scanCode;
    private RelativeLayout toolbar;
    private ImageView img_add;
    private LinearLayout hotRecommendLayout;
    /**
     * retCode and message of the most recent HomeDataCallback reply, overwritten by each reply.
     */
    private MainNewJson response;
    private CheckModePopup addPopup;
    private ImageView sceneImage;
    private String updateVersionName;
    private RecyclerView locationRecycler;
    private RecommendAdapter adapter;
    private TextView tv_article_num;
    private TextView tv_article_new;
    private TextView tv_article_title;
    private String skipLink;
    private String skipName;
    private ImageView img_search;
    private TextView tv_null_lock;
    private LinearLayout re_main_set;
    private LinearLayout ly_null_lock;
    private LinearLayout ly_unlogin;
    private TextView buyTipText;
    private TextView tv_null_tip;
    private Button btn_unLogin_login;

    /**
     * Index into deviceList, not into the unfiltered device list, of the device last tapped.
     * openLockInformation reads it directly, or after the grantor request (requestType 6)
     * succeeds.
     */
    private int selectedDeviceIndex = 0;
    private ImageView img_main_jt;
    private SeekBarDialog progressDialog;
    /**
     * Set by the version-check reply, so the ad reply starts checkAppUpdate at most once per
     * fragment instance.
     */
    private boolean updateChecked = false;
    private LoadingDialog loadingDialog;
    private CheckModePopup updatePopup;
    private LinearLayout ly_unlogin_member;
    private LinearLayout unLogin_bottom_tip;
    private RelativeLayout ly_article;
    private LinearLayout re_new_room;
    private TextView verify_title;
    private TextView verify_note;
    private Button btn_verify_no;
    private Button btn_verify_ok;
    private String headImage;
    private List<ADBean> adList = new ArrayList<>();
    private TextView tv_unaddable;
    private TextView tv_goto_discovery;
    private List spinnerItems;
    private View device_message;
    /**
     * role_code of the selected place. The value 1 shows the scene, room-management and new-room
     * views and the admin popup menu; it is also copied to AppState.master.
     */
    private int role = 0;
    /**
     * Posts the banner auto-scroll task. The no-argument constructor binds it to the looper of the
     * thread that creates the fragment.
     */
    private Handler handler = new Handler();
    private ViewPager2 banner;
    private List<BannerItem> bannerList;
    /**
     * The scheduled carousel task. stopAutoScroll sets it to null, and onResume posts it only
     * while it is non-null.
     */
    private Runnable runnable;
    private boolean isUserTouching = false; // 用户是否正在滑动
    /**
     * Real banner index in the range 0 to size-1, derived from the adapter position modulo the
     * banner count.
     */
    private int currentPosition;
    private boolean isAutoScrolling = false;
    private BannerAdapter bannerAdapter;
    private LinearLayout indicatorContainer;
    private TextView homeTitleText;
    private View rootView;
    private String apkPath;
    private String apkUrl;
    /**
     * Id of the join request currently shown; updateApplyStatus sends it. It is taken from the
     * first pending request in updateHomeData and advanced by ApplyStatusCallback.
     */
    private long applyId;
    /**
     * Tag of the last request sent: 1 company check, 2 device scan, 3 devices and locations, 4
     * version check or accepting a join request, 41 rejecting one, 5 place scan, 6 grantor list, 7
     * ads, 8 banners, 9 event report. HomeDataCallback copies it at construction time.
     */
    private int requestType;

    /**
     * Location tabs for the selected place. Index 0 is always the "全部" entry with id 0 and the
     * place's total device count.
     */
    private ArrayList<HashMap<String, Object>> categoryItems = new ArrayList<>();
    /**
     * Id of the selected location tab. The value 0 means all locations and turns off the location
     * filter in updateHomeData.
     */
    private int locationId;
    /**
     * This field and the location, device and apply-info fields below are scratch holders that the
     * requestType 3 parser overwrites for each array element. data keeps the whole parsed reply
     * for later updateHomeData calls.
     */
    private MainNewJson.DataBean.CompanyInfoBean company;
    private MainNewJson.DataBean.FamilyInfoBean family;
    private MainNewJson.DataBean.LocationInfoBean location;
    private MainNewJson.DataBean.DeviceListBean device;
    private MainNewJson.DataBean data;
    private MainNewJson.DataBean.UserCompanyApplyInfoBean applyInfo;
    /**
     * item_permiss of the selected company. Together with role 1, the value 2 opens the
     * office-supplies management screen instead of the plain list.
     */
    private int itemPermiss;
    private boolean hasNewApprove;
    private int enableRecommend;
    /**
     * Index of the selected location tab in categoryItems. The scroll callbacks keep it between 0
     * and size-1, and onResume resets it to 0.
     */
    private int selectedIndex = 0;
    /**
     * Device count of the selected place across all its locations. It is refreshed only while
     * locationId is 0, so picking a tab keeps the "全部" badge and the buy tip based on the full
     * count.
     */
    private int totalNum = 0;

    /**
     * Devices of the current place and location, in the same order as deviceItems, so one adapter
     * position indexes both lists.
     */
    ArrayList<MainNewJson.DataBean.DeviceListBean> deviceList;

    /**
     * Receives messages from the download thread. what 1 carries a percent in obj, and what 2
     * reports failure. Both dismiss or update progressDialog, so showDownloadProgress must create
     * it before downloadApk starts.
     */
    @SuppressLint("HandlerLeak")
    Handler downloadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // obj is a boxed int, so toString and parseInt recover it. Any value of 100 or
                // more ends the download: the dialog closes and installApk uses the apkPath the
                // worker set before its first message.
                int pro = Integer.parseInt(msg.obj.toString());
                if (pro < 100) {
                    progressDialog.setSeekBarProgress(pro);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showToast(getActivity(), "下载完成");
                    installApk();
                }
            } else if (msg.what == 2) {
                progressDialog.dismiss();
                ToastUtil.showToast(getActivity(), "下载失败");
            }
        }
    };

    /**
     * Empty public constructor, which Android requires so the system can recreate the fragment.
     */
    public DeviceHomeFragment() {
    }

    /**
     * Requests the carousel images as requestType 8. This is the only request sent while logged
     * out, through showNotLoggedIn. For logged-in users it is the second step, called after the
     * device reply. Its reply builds the banner and then calls loadHomeAds.
     */
    private void loadBanners() {
        requestType = 8;
        // When no enterprise URL pattern has been set yet, a fixed pattern is stored in
        // NetField.ENTERPRISE; String.format replaces its %s with the endpoint path.
        if (TextUtils.isEmpty(NetField.ENTERPRISE)) {
            NetField.ENTERPRISE = "https://appx.smartlock.example/enterprise/%s";
        }

        String url = String.format(NetField.ENTERPRISE, "appRoundPic/roundPicList");

        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());
    }

    /**
     * Opens family supplies for the current place. role is passed as "master" so that screen can
     * tell an admin (1) from a member.
     */
    private void openFamilySupplies() {
        Intent intent = new Intent(getActivity(), FamilySuppliesHomeAc.class);
        intent.putExtra("code", familyCode);
        intent.putExtra("master", role);
        startActivity(intent);
    }

    /**
     * Copies the tapped device's fields from deviceList at selectedDeviceIndex. If updateHomeData
     * rebuilt deviceList in between, the index refers to the new list.
     */
    private void openLockInformation() {
        Intent intent = new Intent(getActivity(), LockInformationAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("lock_name", deviceList.get(selectedDeviceIndex).getDevice_name());
        bundle.putInt("lock_type", deviceList.get(selectedDeviceIndex).getReg_type());
        bundle.putString("code", familyCode);
        bundle.putString("location_id", String.valueOf(deviceList.get(selectedDeviceIndex).getUser_location_id()));
        bundle.putString("firmware_type", deviceList.get(selectedDeviceIndex).getFirmware_type());
        bundle.putString("model_name", deviceList.get(selectedDeviceIndex).getModel_name());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    /**
     * Admins (role 1) and members with item_permiss 2 get the management screen with the
     * pending-approval flag. Everyone else gets the read-only list for the place.
     */
    private void openOfficeSupplies() {
        if (role == 1 || itemPermiss == 2) {
            Intent intent = new Intent(getActivity(), OfficeSuppliesActivity.class);
            intent.putExtra("code", familyCode);
            intent.putExtra("hasNewApprove", hasNewApprove);
            intent.putExtra("role", role);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OfficeSuppliesListActivity.class);
            intent.putExtra("code", familyCode);
            startActivity(intent);
        }
    }

    /**
     * Looks up the views, wires the click and scroll listeners, builds the loading dialog and
     * device grid, and restores cached user fields from preferences. It runs on every
     * onCreateView, including when rootView was kept from before.
     */
    private void bindViews() {
        banner = (ViewPager2) rootView.findViewById(R.id.viewPagerBanner);
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicatorContainer);
        re_new_room = (LinearLayout) rootView.findViewById(R.id.re_new_room);
        re_new_room.setOnClickListener(this);
        verify_title = (TextView) rootView.findViewById(R.id.verify_title);
        verify_note = (TextView) rootView.findViewById(R.id.verify_note);
        btn_verify_ok = (Button) rootView.findViewById(R.id.btn_verify_ok);
        btn_verify_ok.setOnClickListener(this);
        btn_verify_no = (Button) rootView.findViewById(R.id.btn_verify_no);
        btn_verify_no.setOnClickListener(this);

        com.luck.picture.lib.tools.ScreenUtils.getScreenWidth(getActivity());
        device_message = rootView.findViewById(R.id.device_message);
        scrollView = (CustomView4Scroll) rootView.findViewById(R.id.view_relative);
        scrollView.setOnScrollDirectionListener(this);
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.re_hometype);
        typeSpinner = (NiceSpinner) rootView.findViewById(R.id.sp_sblx);
        typeSpinner.setVisibility(View.GONE);
        img_add = (ImageView) rootView.findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        hotRecommendLayout = (LinearLayout) rootView.findViewById(R.id.ly_hot_recommend);
        homeTitleText = (TextView) rootView.findViewById(R.id.tv_home);
        homeTitleText.setOnClickListener(this);
        img_main_jt = (ImageView) rootView.findViewById(R.id.img_main_jt);
        img_main_jt.setOnClickListener(this);
        img_search = (ImageView) rootView.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        deviceRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        locationRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView2);
        // Session values and per-user settings live in the "gestures" preference file, and most
        // keys are prefixed with BaseActivity.userId so each account keeps its own values.
        prefs = new PreferenceHelper(getActivity(), "gestures");


        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());

        loadingDialogBuilder.setMessage("加载中...");

        loadingDialog = loadingDialogBuilder.create();
        // Restores the cached profile into BaseActivity statics so other screens have values
        // before the device reply refreshes them.
        BaseActivity.userName = prefs.getString("user_name", "");
        BaseActivity.userPhone = prefs.getString("user_phone", "");
        BaseActivity.trueName = prefs.getString("true_name", "");
        BaseActivity.lockNum = prefs.getInt("lock_num", 0);
        // The saved place name and index let the title show the last choice immediately.
        // updateHomeData later checks the index against the real list.
        selectedItemName = prefs.getString(BaseActivity.userId + "item_lick_name", "我的家");
        selectedItemIndex = prefs.getInt(BaseActivity.userId + "selectItem", 0);
        prefs.getString(BaseActivity.userId + "acc_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "acc_msg_rec_end_at", "23:59");
        prefs.getString(BaseActivity.userId + "dev_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "dev_msg_rec_end_at", "23:59");
        prefs.getString(BaseActivity.userId + "ops_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "ops_msg_rec_end_at", "23:59");
        // These static lists start empty here and are refilled on each requestType 3 reply.
        BaseActivity.companyNameList = new ArrayList<>();
        BaseActivity.companyCodeList = new ArrayList<>();


        groupItems = new ArrayList<>();
        homeTitleText.setText(selectedItemName);
        re_main_set = (LinearLayout) rootView.findViewById(R.id.re_main_set);
        re_main_set.setOnClickListener(this);
        ly_null_lock = (LinearLayout) rootView.findViewById(R.id.ly_null_lock);
        tv_null_lock = (TextView) rootView.findViewById(R.id.tv_null_lock);
        tv_null_lock.setOnClickListener(this);
        tv_null_tip = (TextView) rootView.findViewById(R.id.tv_null_tip);
        ly_unlogin = (LinearLayout) rootView.findViewById(R.id.ly_unlogin);
        ly_unlogin.setOnClickListener(this);
        ly_article = (RelativeLayout) rootView.findViewById(R.id.ly_article);
        ly_article.setOnClickListener(this);
        unLogin_bottom_tip = (LinearLayout) rootView.findViewById(R.id.unLogin_bottom_tip);
        btn_unLogin_login = (Button) rootView.findViewById(R.id.btn_unLogin_login);
        btn_unLogin_login.setOnClickListener(this);
        sceneImage = (ImageView) rootView.findViewById(R.id.img_scence);
        sceneImage.setOnClickListener(this);
        tv_article_num = (TextView) rootView.findViewById(R.id.tv_article_num);
        tv_article_new = (TextView) rootView.findViewById(R.id.tv_article_new);
        tv_article_title = (TextView) rootView.findViewById(R.id.tv_article_title);
        ly_unlogin_member = (LinearLayout) rootView.findViewById(R.id.ly_unlogin_member);
        tv_unaddable = (TextView) rootView.findViewById(R.id.tv_unaddable);
        tv_goto_discovery = (TextView) rootView.findViewById(R.id.tv_goto_discovery);
        tv_goto_discovery.setOnClickListener(this);

        // The view can be made again for the same fragment (rootView is kept for that), and only
        // onDestroy unregisters, so a second registration is skipped.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        toolbar = (RelativeLayout) rootView.findViewById(R.id.c_toolbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A negative offset means the app bar is partly collapsed, so pull-to-refresh is
                // turned off. It is turned back on at full expansion only for logged-in users.
                if (verticalOffset < 0) {
                    swipeRefresh.setEnabled(false);
                } else {
                    if (isLogin) {
                        swipeRefresh.setEnabled(true);
                    }
                }
            }
        });
        swipeRefresh = (SmartSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // On the first onCreateView, isLogin is still false at this point because it is computed
        // after bindViews returns, so refresh starts disabled.
        if (!isLogin) {
            swipeRefresh.setEnabled(false);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //当拉动列表到顶端时并下拉,会执行此重写方法
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the device data. The refresh indicator is cleared in
                // either HomeDataCallback method.
                loadDeviceAndLocation("0", "");
            }
        });
        swipeRefresh.setRecyclerView(deviceRecycler);
        deviceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滑动到顶部
                boolean isTop = !recyclerView.canScrollVertically(-1);

                // A negative dy with nothing left above means an upward fling has reached the
                // first row, so the remaining fling is stopped there.
                if (dy < 0 && isTop) {
                    recyclerView.stopScroll();
                }
            }

        });

        // The margin is 5dp in pixels. At density 2.0 that is 10px, giving each device card 20px
        // on top and 10px on each side.
        int margin = DensityUtils.dp2px(getActivity(), 5.0F);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State s) {
                rect.top = margin * 2;

                rect.left = margin;
                rect.right = margin;
            }
        };


        // Devices show in two columns. deviceAdapter is created once here and only receives new
        // data in updateHomeData.
        deviceLayoutManager = new GridLayoutManager(getActivity(), 2);
        deviceRecycler.addItemDecoration(itemDecoration);
        deviceRecycler.setLayoutManager(deviceLayoutManager);
        deviceRecycler.setHasFixedSize(true);
        deviceAdapter = new LockAdapter(getActivity());
        deviceRecycler.setAdapter(deviceAdapter);

        // Two-column grid used by the recommendation list that setupLocationAdapter builds.
        locationLayoutManager = new GridLayoutManager(getActivity(), 2);
        buyTipText = (TextView) rootView.findViewById(R.id.tv_goto_buy);
    }

    /**
     * Rebuilds the place list, selection, role flags and device grid from the cached data. It
     * needs a prior requestType 3 reply (data non-null) and at least one place, because it reads
     * groupItems at selectedItemIndex without checking. It makes no request of its own; the ad
     * reply, the tab and scroll callbacks, and FamilyEvent call it.
     */
    private void updateHomeData() {
        // Only the first pending join request gets the dialog. Later ones are shown in the verify
        // views by ApplyStatusCallback after each answer.
        if (data.getUserCompanyApplyInfo().size() > 0) {//显示申请状态信息
            MainNewJson.DataBean.UserCompanyApplyInfoBean applyInfo = data.getUserCompanyApplyInfo().get(0);
            applyId = applyInfo.getId();
            showInvitePopup(applyInfo);
        }

        // After the clear, the size check always passes, so the list is rebuilt on every call:
        // families first, then companies. Indices therefore shift when membership changes.
        if (groupItems.size() > 0) {
            groupItems.clear();
        }
        if (groupItems.size() == 0) {
            for (int f = 0; f < data.getFamilyInfo().size(); f++) {
                HashMap<String, Object> item1 = new HashMap<String, Object>();
                item1.put("family_name", data.getFamilyInfo().get(f).getFamily_name());
                item1.put("family_code", data.getFamilyInfo().get(f).getFamily_code());
                item1.put("role_code", data.getFamilyInfo().get(f).getRole_code());
                item1.put("logo", data.getFamilyInfo().get(f).getLogo());
                groupItems.add(item1);
            }
            // Company maps also carry item_count, unreviewed_count and item_permiss; the
            // office-supplies and approval logic below reads them.
            for (int f = 0; f < data.getCompanyInfo().size(); f++) {
                HashMap<String, Object> item1 = new HashMap<String, Object>();
                item1.put("company_name", data.getCompanyInfo().get(f).getCompany_name());
                item1.put("company_code", data.getCompanyInfo().get(f).getCompany_code());
                item1.put("role_code", data.getCompanyInfo().get(f).getRole_code());
                item1.put("logo", data.getCompanyInfo().get(f).getLogo());
                item1.put("item_count", data.getCompanyInfo().get(f).getItemCount());
                item1.put("unreviewed_count", data.getCompanyInfo().get(f).getUnreviewedCount());//未审批数量
                item1.put("item_permiss", data.getCompanyInfo().get(f).getItem_permiss());
                groupItems.add(item1);
            }
        }

        // deviceList is a fresh copy, so the filtering removals below never touch data's own list
        // and the next call starts from the full set.
        deviceItems = new ArrayList<>();
        deviceList = new ArrayList<>();
        deviceList.addAll(data.getDeviceList());

        // Set by a "delete" FamilyEvent. If the index is now past the end, it moves to the last
        // place. Otherwise it steps back by one, never below 0. For example, with 3 places and
        // index 2 after a deletion, it becomes 1; with 3 places and index 1, it becomes 0.
        if (needReselect) {
            needReselect = false;
            if (selectedItemIndex >= groupItems.size()) {
                selectedItemIndex = groupItems.size() - 1;
                prefs.putValue(BaseActivity.userId + "selectItem", selectedItemIndex);
            } else {
                selectedItemIndex = selectedItemIndex - 1;
                if (selectedItemIndex < 0) {
                    selectedItemIndex = 0;
                }
                prefs.putValue(BaseActivity.userId + "selectItem", selectedItemIndex);
            }
            // 然后更新界面或状态
            if (groupItems.get(selectedItemIndex).get("company_name") == null) {
                homeTitleText.setText(groupItems.get(selectedItemIndex).get("family_name").toString());
                prefs.putValue(BaseActivity.userId + "item_lick_name", groupItems.get(selectedItemIndex).get("family_name").toString());//保存当前选择的名称
            } else {
                homeTitleText.setText(groupItems.get(selectedItemIndex).get("company_name").toString());
                prefs.putValue(BaseActivity.userId + "item_lick_name", groupItems.get(selectedItemIndex).get("company_name").toString());//保存当前选择的名称
            }

        }

        // Covers a list that shrank without a delete event. For example, an index of 3 with only 2
        // places falls back to 0 and is saved.
        if (selectedItemIndex >= groupItems.size()) {
            selectedItemIndex = 0;
            prefs.putValue(BaseActivity.userId + "selectItem", selectedItemIndex);
        }
        if (groupItems.get(selectedItemIndex).get("company_name") == null) {
            homeTitleText.setText(groupItems.get(selectedItemIndex).get("family_name").toString());//更新标题名称
        } else {
            homeTitleText.setText(groupItems.get(selectedItemIndex).get("company_name").toString());//更新标题名称
        }
        //更新场景,家庭按钮是否显示
        role = (int) groupItems.get(selectedItemIndex).get("role_code");

        AppState.master = role;
        if (role == 1) {
            sceneImage.setVisibility(View.VISIBLE);
            re_main_set.setVisibility(View.VISIBLE);
            re_new_room.setVisibility(View.VISIBLE);
        } else {
            sceneImage.setVisibility(View.GONE);
            re_main_set.setVisibility(View.GONE);
            re_new_room.setVisibility(View.GONE);
        }
        //家找出code对应设备数据源,企业只找出code对应设备数据源
        if (groupItems.get(selectedItemIndex).get("family_name") != null) {//家
            familyCode = groupItems.get(selectedItemIndex).get("family_code").toString();
            AppState.placeCode = familyCode;
            prefs.putValue(BaseActivity.userId + "item_click_code", familyCode);//保存当前选择的场所编码
            // The loop walks backwards so each removal only shifts entries already checked. For
            // example, removing index 3 of 5 leaves indices 0 to 2 still valid for the next steps.
            for (int n = deviceList.size() - 1; n >= 0; n--) {
                if (!deviceList.get(n).getCompany_code().equals(familyCode)) {
                    deviceList.remove(n);
                }
            }
            for (int n = deviceList.size() - 1; n >= 0; n--) {
                // With locationId 0 the condition is always false, so every device of the place
                // stays.
                if (deviceList.get(n).getUser_location_id() != locationId && locationId != 0) {
                    deviceList.remove(n);
                }
            }
        } else {//企业
            familyCode = groupItems.get(selectedItemIndex).get("company_code").toString();
            AppState.placeCode = familyCode;
            prefs.putValue(BaseActivity.userId + "item_click_code", familyCode);//保存当前选择的场所编码
            for (int n = deviceList.size() - 1; n >= 0; n--) {
                if (!deviceList.get(n).getCompany_code().equals(familyCode)) {
                    deviceList.remove(n);
                }
            }

            // Both flags are cleared before the check, so switching from a company with unreviewed
            // items to one without leaves neither set.
            hasNewApprove = false;
            AppState.isBackupMode = false;
            AppState.placePermission = itemPermiss = (int) groupItems.get(selectedItemIndex).get("item_permiss");
            if (role == 1) {
                if ((int) groupItems.get(selectedItemIndex).get("unreviewed_count") > 0) {
                    hasNewApprove = true;
                    AppState.isBackupMode = true;
                }
            }
            for (int n = deviceList.size() - 1; n >= 0; n--) {
                if (deviceList.get(n).getUser_location_id() != locationId && locationId != 0) {
                    deviceList.remove(n);
                }

            }
        }
        // Only the unfiltered count is kept, so setupCategoryList's "全部" badge and
        // updateBuyTipVisibility ignore the location tab.
        if (locationId == 0) {
            totalNum = deviceList.size();
        }

        // Turns each bean into the map keys LockAdapter reads. A with_grants value of -1, 0 or 1
        // gives the role label, and any other value leaves ItemText absent. An open_status of 1 or
        // 2 gives a lock state, and anything else gives "未知". Wakeup statuses other than 0 or 1
        // get no background.
        for (int f = 0; f < deviceList.size(); f++) {
            HashMap<String, Object> item1 = new HashMap<String, Object>();
            item1.put("ItemTitle", deviceList.get(f).getDevice_name());
            if (deviceList.get(f).getWith_grants() == -1) {
                item1.put("ItemText", "主管理员");
            } else if (deviceList.get(f).getWith_grants() == 0) {
                item1.put("ItemText", "成员");
            } else if (deviceList.get(f).getWith_grants() == 1) {
                item1.put("ItemText", "管理员");
            }
            if (deviceList.get(f).getOpen_status() == 1) {
                item1.put("ItemImage", "已关锁");
            } else if (deviceList.get(f).getOpen_status() == 2) {
                item1.put("ItemImage", "已开锁");
            } else {
                item1.put("ItemImage", "未知");
            }

            if (deviceList.get(f).getWakeup_status() == 0) {
                item1.put("re_devide_bag", R.mipmap.no_work_back);
            } else if (deviceList.get(f).getWakeup_status() == 1) {
                item1.put("re_devide_bag", R.mipmap.yes_work_back);
            }
            item1.put("device_code", deviceList.get(f).getDevice_code());
            item1.put("allow_connection", deviceList.get(f).getAllow_connection());
            item1.put("location_name", deviceList.get(f).getLocation_name());
            item1.put("firmware_type", deviceList.get(f).getFirmware_type());//镜像类型
            item1.put("model_name", deviceList.get(f).getModel_name());//锁型号名称
            item1.put("url", deviceList.get(f).getUrl());//锁logo图片地址
            deviceItems.add(item1);
        }

        // With no devices, non-admins see a notice naming the current place, and admins see the
        // add-device prompt, with the buy tip shown only when the place has no devices at all.
        if (deviceList.size() == 0) {
            if (role != 1) {
                ly_unlogin_member.setVisibility(View.VISIBLE);
                ly_unlogin.setVisibility(View.GONE);
                if (homeTitleText.getText() != null) {
                    tv_unaddable.setText(String.format("当前在%s场所，无法添加设备", homeTitleText.getText().toString()));
                } else {
                    tv_unaddable.setText("当前场所，无法添加设备");
                }
            } else {
                ly_unlogin_member.setVisibility(View.GONE);//无设备处理
                ly_unlogin.setVisibility(View.VISIBLE);
                updateBuyTipVisibility();
            }
        } else {
            ly_unlogin.setVisibility(View.GONE);
            ly_article.setVisibility(View.GONE);
            ly_unlogin_member.setVisibility(View.GONE);
        }


        if (groupItems.get(selectedItemIndex).get("family_name") != null) {//家
            deviceAdapter.setData(deviceItems, 0);
        } else {//企业
            deviceAdapter.setData(deviceItems, 0);
        }


        // The listener is replaced on each call and reads the deviceList field at click time.
        // Position -1 is treated as the supplies tile, and any other position indexes deviceList.
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (position == -1) {
                    if (groupItems.get(selectedItemIndex).get("family_name") != null) {//家
                        openFamilySupplies();
                    } else {//企业
                        openOfficeSupplies();
                    }
                } else {
                    BaseActivity.deviceCode = deviceList.get(position).getDevice_code();
                    selectedDeviceIndex = position;
                    // Main administrators (-1) go straight to the lock details. Others first
                    // trigger loadDeviceGrantors, whose successful requestType 6 reply opens the
                    // same screen.
                    if (deviceList.get(position).getWith_grants() == -1) {
                        openLockInformation();
                    } else {
                        loadDeviceGrantors(BaseActivity.userId, BaseActivity.deviceCode);
                    }
                }

            }
        });
    }

    /**
     * Launches the system installer for the file at apkPath. The path is chosen by SDK level: a
     * FileProvider content URI with a read grant on Android 7 and later, and a plain file URI
     * before that.
     */
    private void installApk() {

        File file = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容Android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //判读版本是否在8.0以上
                if (!getActivity().getPackageManager().canRequestPackageInstalls()) {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    //注意这个是8.0新API
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 10001);
                } else {
                    //如果允许安装未知应用继续执行打开程序
                    Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.example.dell.xiaoyu.fileProvider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            } else {
                Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.example.dell.xiaoyu.fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } else {
            //兼容Android 7.0之前版本
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows the buy tip only when the place has no devices in any location, because totalNum is
     * the place-wide count.
     */
    private void updateBuyTipVisibility() {
      if(totalNum>0){
          buyTipText.setVisibility(View.GONE);
      }
      else {
          buyTipText.setVisibility(View.VISIBLE);
      }
    }

    // 初始化推荐列表
    private void setupLocationAdapter() {
        if (adapter == null) {
            int margin = DensityUtils.dp2px(getActivity(), 5.0F);
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    outRect.right = outRect.left = margin;

                }
            };
            locationRecycler.addItemDecoration(decoration);

            locationRecycler.setLayoutManager(locationLayoutManager);

            deviceLayoutManager = new GridLayoutManager(getActivity(), 2);

            locationRecycler.setHasFixedSize(true);
            adapter = new RecommendAdapter(getActivity(), adList, this);
            locationRecycler.setAdapter(adapter);
        }
    }

    /**
     * 设置底部指示器
     */
    private void setupIndicators() {
        indicatorContainer.removeAllViews(); // 清除现有指示器

        for (int i = 0; i < bannerList.size(); i++) {
            ImageView indicator = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(3, 0, 0, 0);
            indicator.setLayoutParams(params);
            indicator.setImageResource(R.drawable.ic_indicator_inactive); // 默认为未选中状态
            indicatorContainer.addView(indicator);
        }

        updateIndicator(0); // 初始化第一个指示器为选中状态
    }

    /**
     * Attaches the adapter, listens for page changes, builds the dots, jumps to a start position
     * whose remainder is 0 and starts the timer. It needs a non-null bannerList, which the
     * requestType 8 reply sets just before calling it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupBanner() {
        bannerAdapter = new BannerAdapter(getActivity(), bannerList, this);
        banner.setAdapter(bannerAdapter);
        banner.setOffscreenPageLimit(3); // 预加载前后3页

        // 设置页面变更监听
        banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Dragging or settling marks the user as touching and stops the timer through
                // stopAutoScroll, which also clears isAutoScrolling. At idle the timer restarts
                // only if isAutoScrolling is still set.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                    case ViewPager2.SCROLL_STATE_SETTLING:
                        isUserTouching = true;
                        stopAutoScroll();
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        isUserTouching = false;
                        if (isAutoScrolling) {
                            startAutoScroll();
                        }
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 更新指示器
                int actualPosition = position % bannerList.size();
                currentPosition = actualPosition; // 更新当前位置
                updateIndicator(actualPosition);
            }
        });

        setupIndicators();

        // 从中间开始无限循环
        if (!bannerList.isEmpty()) {
            // Rounds down to a multiple of the banner count so the start page maps to banner 0.
            // For example, with 4 banners, 1073741823 / 4 = 268435455, and times 4 gives
            // 1073741820, whose remainder mod 4 is 0.
            int targetPos = 1073741823 / bannerList.size() * bannerList.size();
            banner.setCurrentItem(targetPos, false);
          updateIndicator(0);
        }

        // 启动自动滚动
        startAutoScroll();
    }

    /**
     * 启动自动轮播
     */
    private void startAutoScroll() {
        // Does nothing while the user is touching or a timer already runs. Otherwise it clears any
        // leftover task and schedules one that advances a page every 3000 ms.
        if (!isUserTouching && !isAutoScrolling) {
            stopAutoScroll(); // 确保没有重复的 Runnable
            isAutoScrolling = true;
            final int PAGE_INTERVAL = 3000;
            runnable = new Runnable() {
                @Override
                public void run() {
                    // While the user is touching, the task only reschedules itself and leaves the
                    // page alone.
                    if (isUserTouching) {
                        handler.postDelayed(this, PAGE_INTERVAL);
                        return;
                    }

                    // 平滑滚动到下一页
                    int currentItem = banner.getCurrentItem();
                    int itemCount = bannerAdapter.getItemCount();
                    if (itemCount > 0) {
                        // The next item wraps around: at the adapter's last position, (last + 1) %
                        // itemCount is 0. A zero count skips the move but keeps the timer going.
                        int nextItem = (currentItem + 1) % itemCount;
                        banner.setCurrentItem(nextItem, true); // true表示平滑滚动
                    }

                    handler.postDelayed(this, PAGE_INTERVAL);
                }
            };
            handler.postDelayed(runnable, PAGE_INTERVAL);

        }
    }

    /**
     * 停止自动轮播
     */
    private void stopAutoScroll() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        isAutoScrolling = false;
    }

    /**
     * Downloads apkUrl to apkPath on a new thread. It reports progress to downloadHandler as what
     * 1 messages and any MalformedURLException or IOException as what 2. It writes apkPath from
     * that thread, and installApk later reads it on the handler's thread.
     */
    private void downloadApk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    apkPath = getApkPath();
                    // 确保目标目录存在
                    String downloadPath = apkPath.substring(0, apkPath.lastIndexOf("/"));
                    File file = new File(downloadPath);
                    if (!file.exists()) {
                        file.mkdirs();  // 创建目录
                    }

                    // 如果文件已存在，先删除旧文件
                    File apkFile = new File(apkPath);
                    // An older file is removed first so the new download never mixes with a
                    // previous copy.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    URL url = new URL(apkUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // 添加请求头，确保以字节为单位计算长度
                    con.setRequestProperty("Accept-Encoding", "identity");

                    InputStream is = con.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(apkFile);

                    byte[] buffer = new byte[1024];
                    int len;
                    int loadedSize = 0;
                    con.connect();

                    // 获取文件大小
                    float size = con.getContentLength();

                    // 开始下载文件
                    while ((len = is.read(buffer)) != -1) {
                        Message message = new Message();
                        message.what = 1;
                        fileOutputStream.write(buffer, 0, len);
                        loadedSize += len;  // 累加已下载的文件大小
                        // For example, 500,000 of 2,000,000 bytes gives (int)(0.25 * 100) = 25.
                        // The last chunk makes loadedSize equal to size, giving exactly 100, which
                        // triggers the install.
                        message.obj = (int) (loadedSize * 1.0f / size * 100);
                        downloadHandler.sendMessage(message);
                    }

                    // 关闭资源
                    fileOutputStream.close();
                    is.close();
                    con.disconnect();
                    // 没有文件大小(-1)时循环不会报100，下载结束时补报
                    if (size <= 0) {
                        downloadHandler.obtainMessage(1, 100).sendToTarget();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    downloadHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Hides the place title and arrow, shows the login prompt and the bottom tip, and loads only
     * banners and ads. The ad reply skips updateHomeData and the version check while isLogin is
     * false.
     */
    private void showNotLoggedIn() {
        homeTitleText.setVisibility(View.GONE);
        img_main_jt.setVisibility(View.GONE);
        ly_unlogin.setVisibility(View.VISIBLE);
        unLogin_bottom_tip.setVisibility(View.VISIBLE);
        loadBanners();
    }

    /**
     * Saves the offered version name. The requestType 4 reply returns silently while the server
     * version equals it, so only a newer version prompts again.
     */
    private void saveUpdateLater() {
        prefs.putValue("updateLater", updateVersionName);
    }

    /**
     * 检查企业存在
     */
    private void checkCompanyExist() {
        requestType = 1;
        String url = "";

        Map<String, String> params = new HashMap<>();
        params.put("companyCode", scanCode);

        url = String.format(NetField.ENTERPRISE, "company/decideUserCompanyExist?");

        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());
    }


    /**
     * Creates the non-cancelable progress dialog before starting the worker, since downloadHandler
     * calls into progressDialog on every message.
     */
    private void showDownloadProgress() {
        progressDialog = new SeekBarDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadApk();
    }

    /**
     * Requests the recommendation ads (requestType 7). Its reply is where the logged-in flow
     * finally runs updateHomeData and setupCategoryList, and where the version check starts.
     */
    private void loadHomeAds() {
        requestType = 7;
        if(TextUtils.isEmpty(NetField.ENTERPRISE)){
            NetField.ENTERPRISE = "https://appx.smartlock.example/enterprise/%s";
        }

        String url = String.format(NetField.ENTERPRISE, "owsHomePage/findByStatus");

        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());
    }

    /**
     * Builds "<app external files dir>/apk/app-release.apk". mkdir creates only the last directory
     * level, which is enough here because the files dir already exists.
     */
    private String getApkPath() {
        // 不包含应用名的路径
        String pathWithoutApkName = this.getActivity().getExternalFilesDir(null).getAbsolutePath() + "/apk";

        // 确保目录存在
        File dir = new File(pathWithoutApkName);
        if (!dir.exists()) {
            dir.mkdir();  // 创建目录
        }

        // 包含应用名的完整路径
        return pathWithoutApkName + "/app-release.apk";
    }

    /**
     * Asks the test-services host for the latest APK entry of type "1" (requestType 4). The reply
     * compares it with the installed version name.
     */
    private void checkAppUpdate() {
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES, "download/downloadAPK");

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());
    }


    /**
     * Routes taps on the header, empty-state panels and verify buttons. Most actions send
     * logged-out users to the login screen instead.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_goto_discovery:
                if (!isLogin) {
                    openLogin();
                } else {
                    // The tap is reported to the server before the discovery screen opens, so the
                    // report goes out even if that screen is left at once.
                    reportEvent("p-clicked", "discovery", "");
                    Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.btn_unLogin_login:
                openLogin();

                break;
            case R.id.img_search:
                if (!isLogin) {
                    openLogin();
                } else {
                    Intent intent = new Intent(context, Search_AC.class);
                    intent.putExtra("Fragment", "1");
                    startActivity(intent);
                }

                break;
            case R.id.re_main_set:
                // re_main_set is only visible when role is 1, so only admins reach room
                // management.
                Intent intent = new Intent(getActivity(), RoomManagementAC.class);
                intent.putExtra("companyCode", familyCode);
                startActivity(intent);
                break;
            case R.id.tv_null_lock:
                requestCameraPermission(true);
                break;
            case R.id.img_add:

                //定义一个内容视图来载入pop的 布局文件

                View menuView;
                // Logged-in non-admins (re_main_set hidden) get the popwindow_anim_add2 layout.
                // Admins and logged-out users get popwindow_amin_add.
                if (re_main_set.getVisibility() == View.GONE && isLogin) {
                    menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_anim_add2, null);
                } else {
                    menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_amin_add, null);
                }

                // Listeners are attached before the popup is built, and each one dismisses
                // addPopup through the field assigned just below.
                setupAddMenuButtons(menuView);

                CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(context);
                //为 pop添加视图内容
                builder.setView(menuView);
                builder.setFocusable(true);
                builder.setOutsideTouchable(true);
                builder.enableBackgroundDark(true);

                addPopup = builder.create();
                addPopup.showAsDropDown(img_add, 0, 0);
                break;
            case R.id.img_main_jt:
            case R.id.tv_home:
                // The place picker receives the whole groupItems list and returns the chosen index
                // under request code 2, which onActivityResult saves into selectedItemIndex.
                Intent intent3 = new Intent(context, ScenceAC.class);
                intent3.putExtra("list", groupItems);
                intent3.putExtra("name", homeTitleText.getText().toString());
                intent3.putExtra("scenceId", familyCode);
                startActivityForResult(intent3, 2);
                break;
            case R.id.img_scence:

                if (!isLogin) {
                    openLogin();
                } else {
                    // Company codes start with "CP", so those open the enterprise detail screen
                    // and all others open the family scene screen.
                    if (familyCode.startsWith("CP")) {
                        Intent intent2 = new Intent(getActivity(), EnterpriseDetailAC.class);
                        intent2.putExtra("placeId", familyCode);
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(getActivity(), ScenceDetailAC.class);
                        intent2.putExtra("placeId", familyCode);
                        startActivity(intent2);
                    }
                }
                break;

            case R.id.ly_article:
                if (groupItems.get(selectedItemIndex).get("family_name") != null) {//家
                    openFamilySupplies();
                } else {//企业
                    openOfficeSupplies();

                }
                break;

            // The reject button sends status "3" and the accept button below sends "2", both for
            // the request in applyId.
            case R.id.btn_verify_no:
                updateApplyStatus("3");
                break;
            case R.id.re_new_room:
                if(!isLogin){
                    openLogin();
                }
                else {
                    Intent intent4 = new Intent(getActivity(), NewRoomLabelAC.class);
                    intent4.putExtra("companyCode", familyCode);
                    startActivity(intent4);
                }
                break;
            case R.id.btn_verify_ok:
                updateApplyStatus("2");
                break;
            case R.id.ly_unlogin:
                if(!isLogin){
                    openLogin();
                }
                else {
                    // A logged-in tap on the empty-device panel starts the device-scan flow, like
                    // tv_null_lock.
                    requestCameraPermission(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a FamilyEvent is posted, on the posting thread because no thread mode is given. It
     * rebuilds the screen from the cached data without a network call, and a "delete" action first
     * asks updateHomeData to pick a neighbouring place.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(FamilyEvent event) {
        groupItems.clear();
        if (event.getAction().equals("delete")) {
            needReselect = true;
        }
        updateHomeData();

    }

    /**
     * Asks for the camera and, once it is granted, opens the scanner for request 1028 with flag
     * set to isScan. The stored per-user CAMERA flag is read once at the start. After any refusal
     * it is set to true, so later rationale calls skip the explanation dialog and only show the
     * settings toast.
     */
    private void requestCameraPermission(boolean isScan) {
        // 获取保存的权限禁止标志
        boolean isCameraDenied = prefs.getBoolean(BaseActivity.userId + "CAMERA", false);

        // 发起权限请求
        PermissionRequest request = PermissionManager.with(getActivity()).permissions(Manifest.permission.CAMERA);
        request.explainReasonBeforeRequest();

        // 设置拒绝权限请求时的提示
        request.onExplainRequestReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationale, List<String> permissions, boolean pIsDeniedPermission) {
                // The explanation dialog shows only when the library reports an earlier denial and
                // this user has not been flagged yet. isScan chooses the text: true mentions
                // adding devices only, false also mentions joining a place.
                if (pIsDeniedPermission && !isCameraDenied) {

                    if (isScan) {
                        rationale.showRequestReasonDialog(permissions, "摄像头权限\n用于扫描二维码后添加设备的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                    } else {
                        rationale.showRequestReasonDialog(permissions, "摄像头权限\n用于扫描二维码后添加设备、申请加入场所等功能。拒绝或取消授权不影响其他服务。", "我已明白", "取消");
                    }

                } else {
                    prefs.putValue(BaseActivity.userId + "CAMERA", true);
                    ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
                }
            }
        });

        // 设置被拒绝时的回调
        request.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest request, final List<String> namePermissions) {
                prefs.putValue(BaseActivity.userId + "CAMERA", true);
                ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
            }
        });

        // 设置授权结果的回调
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isGranted, List<String> grants, List<String> denied) {
                if (isGranted) {
                    // 权限申请成功，执行扫描二维码操作
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("flag", isScan);
                    // The scanner returns to request code 1028, and onActivityResult routes the
                    // code by its prefix.
                    DeviceHomeFragment.this.startActivityForResult(intent, 1028);
                } else {
                    // 权限被拒绝
                    prefs.putValue(BaseActivity.userId + "CAMERA", true);
                    ToastUtil.showToast(getActivity(), "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * Stops the carousel and unregisters from EventBus, pairing with the guarded register call in
     * bindViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
        // 清理定时器
        handler.removeCallbacks(runnable);

        // 注销 EventBus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Stops the carousel so the handler does not keep changing pages while the fragment is off
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
        handler.removeCallbacks(runnable);
    }

    /**
     * After onPause, stopAutoScroll has set runnable to null, so this post is skipped and the
     * carousel restarts when a banner reply calls setupBanner. A one-shot AppState.isSettingsSaved
     * flag skips a single reload, and shouldRefreshOnResume set to false by a scan result skips
     * one as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 如果不在滑动状态，重新开始自动轮播
        if (!isUserTouching && runnable != null) {
            handler.postDelayed(runnable, 3000);
        }

        if (AppState.isSettingsSaved) {
            AppState.isSettingsSaved = false;
        } else {

            if (shouldRefreshOnResume) {
                // 如果check值为true，执行加载操作
                if (isLogin) {
                    // A reload always returns to the "全部" tab, matching the tab adapter reset to
                    // position 0 in onActivityResult.
                    locationId = 0;
                    selectedIndex = 0;
                    loadDeviceAndLocation("0", "");
                }

            } else {
                // 如果check值为false，则不执行任何操作，并重置check以备下次使用
                shouldRefreshOnResume = true;
            }
        }


    }


    /**
     * Moves to the next location tab and refilters the devices. It stops at the last tab: with 4
     * tabs and selectedIndex 3, the check 3 >= 3 returns early.
     */
    @Override
    public void onScrollNext() {
        if (selectedIndex >= categoryItems.size() - 1) {
            return;
        }
        selectedIndex++;
        categoryRecycler.smoothScrollToPosition(selectedIndex);

        itemAdapter.setSelectedPosition(selectedIndex);
        itemAdapter.notifyDataSetChanged();
        locationId = (int) categoryItems.get(selectedIndex).get("id");
        updateHomeData();
    }

    /**
     * Marks exactly one dot active. A position outside the child range leaves every dot inactive.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView indicator = (ImageView) indicatorContainer.getChildAt(i);
            if (i == position) {
                indicator.setImageResource(R.drawable.ic_indicator_active);
            } else {
                indicator.setImageResource(R.drawable.ic_indicator_inactive);
            }
        }
    }

    /**
     * Shows the forced-update dialog. Its confirm button calls onConfirm, which starts the
     * download.
     */
    private void showUpdateDialog(String message) {
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        updateDialogFragment.setOnConfirmListener(this);
        updateDialogFragment.setContent(message);
        updateDialogFragment.show(getActivity().getSupportFragmentManager(), "update_dialog");
    }

    /**
     * Answers the current join request in applyId. Status "2" comes from the confirm buttons and
     * "3" from the reject and cancel ones. requestType becomes 4 or 41, and ApplyStatusCallback
     * reads it when the reply arrives.
     */
    private void updateApplyStatus(String status) {
        if (status.equals("2")) {
            requestType = 4;
        } else {
            requestType = 41;
        }
        String url = String.format(NetField.ENTERPRISE, "companyApply/updateUserPlaceApply");

        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("id", "" + applyId);


        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ApplyStatusCallback());
    }

    /**
     * Handles replies to updateApplyStatus apart from HomeDataCallback, and reads the fragment's
     * requestType field when the reply comes in.
     */
    private class ApplyStatusCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            e.printStackTrace();


            if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void onResponse(String response, int id) {

            try {
                JSONObject rootObject = new JSONObject(response);
                int retCode = rootObject.getInt("retCode");
                if (retCode == 200) {
                    // The answered request is always entry 0, the same one whose id was sent.
                    // Removing it moves the next pending request, if any, into the verify views
                    // and applyId.
                    List<MainNewJson.DataBean.UserCompanyApplyInfoBean> applyInfos = data.getUserCompanyApplyInfo();
                    applyInfos.remove(0);
                    if (applyInfos.size() > 0) {
                        MainNewJson.DataBean.UserCompanyApplyInfoBean applyInfo = applyInfos.get(0);
                        applyId = applyInfo.getId();
                        String verifyInfo = String.format("“%s”申请加入“%s”", applyInfo.getTrue_name(), applyInfo.getCompany_name());
                        verify_title.setText(verifyInfo);
                        // A note of only whitespace clears the note line instead of showing an
                        // empty "备注信息：".
                        if (applyInfo.getNote().trim().length() > 0) {
                            String noteInfo = String.format("备注信息：%s", applyInfo.getNote());
                            verify_note.setText(noteInfo);
                        } else {
                            verify_note.setText("");
                        }

                    }
                    if (requestType == 4) {
                        ToastUtil.showToast(getActivity(), "成功");
                    }
                }
            } catch (Exception p) {
                p.printStackTrace();
            }
        }
    }

    /**
     * 扫描二维码
     *
     * @param code
     */
    private void scanDeviceCode(String code) {
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.ENTERPRISE, "device/scanDeviceCode?");

        params.put("userId", BaseActivity.userId);
        params.put("code", code);

        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());


    }

    /**
     * Sends a scanned place code (requestType 5). The reply opens the join-request screen for that
     * place.
     */
    private void scanCodeToSavePlace(String code) {
        requestType = 5;
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.ENTERPRISE, "company/scanCodeToSavePlace");

        params.put("userId", BaseActivity.userId);
        params.put("code", code);

        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());


    }

    /**
     * Fills buyTipText with the unbound-device text and makes only the inserted shop name
     * clickable and underlined, opening skipLink. Visibility is decided separately by
     * updateBuyTipVisibility.
     */
    private void showUnboundTip(final String skipLink, String skipName) {
        String content = "您尚未绑定任何设备，请前往%s购买设备，完成绑定后，即可体验完整功能";
        String tip = String.format(content, skipName);

        SpannableString spannableString = new SpannableString(tip);

        // 找到特定部分的开始和结束位置
        int start = tip.indexOf(skipName);
        int end = start + skipName.length();

        // 创建可点击的 Span 来处理点击事件
        LinkClickSpan clickableSpan = new LinkClickSpan(getActivity()) {
            @Override
            public void onClick(View view) {
                // 处理点击事件，打开URL
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(skipLink));
                DeviceHomeFragment.this.startActivity(intent);
            }
        };

        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        buyTipText.setText(spannableString);

        // 使 TextView 可点击
        buyTipText.setMovementMethod(LinkMovementMethod.getInstance());

        // 去掉点击时的高亮背景色
        buyTipText.setHighlightColor(Color.TRANSPARENT);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Mirror of onScrollNext: it stops at tab 0 and otherwise moves one tab back and refilters the
     * devices.
     */
    @Override
    public void onScrollPrevious() {
        if (selectedIndex == 0) {
            return;
        }
        selectedIndex--;
        categoryRecycler.smoothScrollToPosition(selectedIndex);

        itemAdapter.setSelectedPosition(selectedIndex);
        itemAdapter.notifyDataSetChanged();
        locationId = (int) categoryItems.get(selectedIndex).get("id");
        updateHomeData();
    }

    /**
     * Wires the add-menu buttons. menu1 starts the scanner with isScan false (adding devices or
     * joining places), and menu2 starts it with isScan true. menu3 invites members as an admin, or
     * shows place information to others.
     */
    private void setupAddMenuButtons(View menuView) {

        //定义内容视图的点击事件
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPopup != null) {
                    addPopup.dismiss();
                }
                switch (v.getId()) {
                    case R.id.menu1:
                        if (!isLogin) {
                            openLogin();
                        } else {
                            requestCameraPermission(false);
                        }


                        break;
                    case R.id.menu2:
                        if (!isLogin) {
                            openLogin();
                        } else {
                            requestCameraPermission(true);
                        }

                        break;
                    case R.id.menu3:
                        if (!isLogin) {
                            openLogin();
                        } else {
                            // A visible re_main_set means role 1. A "CP" code then opens the
                            // company invite screen, and any other code opens the family invite
                            // screen.
                            if (re_main_set.getVisibility() == View.VISIBLE) {
                                if (familyCode.startsWith("CP")) {
                                    Intent intent = new Intent(getActivity(), InviteAC.class);
                                    intent.putExtra("enterpriseId", familyCode);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), InviteAC2.class);
                                    intent.putExtra("familyCode", familyCode);
                                    startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(getActivity(), EnterpriseiIormationAC.class);
                                intent.putExtra("code", familyCode);
                                startActivity(intent);
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        };

        //为各个内容按钮设置点击事件监听器
        menuView.findViewById(R.id.menu1).setOnClickListener(menuItemOnClickListener);
        // Only menu2 is null-checked, so both popup layouts must contain menu1 and menu3.
        if (menuView.findViewById(R.id.menu2) != null) {
            menuView.findViewById(R.id.menu2).setOnClickListener(menuItemOnClickListener);
        }

        menuView.findViewById(R.id.menu3).setOnClickListener(menuItemOnClickListener);
    }


    /**
     * Posts requestType 3, the first step of the logged-in load chain (3, then 8, then 7). Its
     * parameters are not read; the request always uses BaseActivity.userId and the login token.
     */
    private void loadDeviceAndLocation(String userId, String code) {
        String url = "";
        requestType = 3;


        url = String.format(NetField.ENTERPRISE, "userLocation/findDeviceAndLocation?");
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);


        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());


    }

    /**
     * 更新窗口按钮事件设置
     */
    private void setupUpdatePopupButtons(View menuView) {
        // 控件点击事件
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updatePopup != null) {
                    updatePopup.dismiss();
                }
                switch (v.getId()) {
                    case R.id.update_cancel_tv:
                        saveUpdateLater();
                        break;
                    case R.id.update_ok_tv:
                        showDownloadProgress();
                        break;
                    default:
                        break;
                }

            }
        };

        // 为各个内容按钮设置点击事件监听器
        menuView.findViewById(R.id.update_ok_tv).setOnClickListener(menuItemOnClickListener);
        menuView.findViewById(R.id.update_cancel_tv).setOnClickListener(menuItemOnClickListener);
    }

    /**
     * Shows the optional-update popup with the server's tips, centered in the window that holds
     * img_add.
     */
    private void showUpdatePopup(String msg) {
        // 定义一个内容视图来载入pop的 布局文件
        View menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_update, null);
        TextView update_tips = (TextView) menuView.findViewById(R.id.update_tips);
        update_tips.setText(msg);
        setupUpdatePopupButtons(menuView);

        CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(context);
        // 为 pop添加视图内容
        builder.setView(menuView);
        builder.setFocusable(true);
        builder.setTouchable(false);
        builder.enableBackgroundDark(true);
        updatePopup = builder.create();
        updatePopup.showAtLocation(img_add, Gravity.CENTER, 0, 0);
    }

    /**
     * Inflates the layout only once and reuses rootView afterwards. Each call rebinds views,
     * resets the place code and location filter, and decides login state from the stored
     * "user_id".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.device_new_fragment, container, false);
        }

        // 判断是否已经添加到窗口，如果已添加，则移除当前视图的父控件
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        context = getActivity();
        familyCode = "";
        locationId = 0;
        bindViews();// 初始化View组件
        initData();

        // 设置 typeSpinner 为无背景
        typeSpinner.setBackgroundColor(Color.TRANSPARENT);

        // 初始化 spinnerItems 列表
        spinnerItems = new ArrayList<>();
        devices = new ArrayList<>();
        spinnerItems.add("全部设备");
        typeSpinner.attachDataSource(spinnerItems);

        // Login is inferred only from a non-empty "user_id" in preferences. It is checked after
        // bindViews, which matters for the refresh setup there.
        if (prefs.getString("user_id", "").length() == 0) {
            isLogin = false;
        } else {
            isLogin = true;
        }

        if (!isLogin) {//没有登录
            showNotLoggedIn();
        }

        return rootView;
    }

    /**
     * Called by the forced-update dialog; it starts the same download path as the popup's OK
     * button.
     */
    @Override
    public void onConfirm() {
        showDownloadProgress();
    }

    private void initData() {
    }

    /**
     * Banner taps are tracked only for logged-in users, with an empty userId meaning logged out.
     * No request is sent here.
     */
    @Override
    public void onBannerClick(int position, String id) {
        if (BaseActivity.userId.length() == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerType", "banner");
        params.put("bannerId", id);

        Analytics.getInstance().trackEvent(BaseActivity.userId, "p-clicked", params);
    }

    /**
     * Sends a click event to the test-services host with unused fields as empty strings.
     * requestType 9 has no HomeDataCallback branch; the reply goes to EventReportCallback.
     */
    private void reportEvent(String eventName, String bannerType, String bannerId) {

        requestType = 9;
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("eventName", eventName);
        params.put("placeCode", "");
        params.put("bannerType", bannerType);
        params.put("bannerId", bannerId);
        params.put("itemStorageType", "");
        params.put("itemId", "");
        params.put("deviceCode", "");
        params.put("properties", "");
        String url = String.format(NetField.TESTSERVICES, "event/report");

        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new EventReportCallback());
    }

    /**
     * Ignores successful replies and only logs failures, so event reporting never changes the
     * screen.
     */
    private class EventReportCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            e.printStackTrace();
        }


        @Override
        public void onResponse(String response, int id) {

        }
    }

    /**
     * Shows the first pending join request. Confirm accepts it with status "2". Cancel closes the
     * dialog and rejects with "3".
     */
    private void showInvitePopup(MainNewJson.DataBean.UserCompanyApplyInfoBean applyInfo) {
        FingerDialog myDialog = new FingerDialog(getActivity(), "邀请", String.format("“%s”申请加入“%s”", applyInfo.getTrue_name(), applyInfo.getCompany_name()), false) {
            @Override
            public void onCancel() {

                super.cancel();
                updateApplyStatus("3");

            }

            @Override
            public void onConfirm() {
                updateApplyStatus("2");
                dismiss();
            }
        };
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOkText("确认");
        myDialog.show();

    }

    /**
     * 获取设备授权人列表
     *
     * @param userId
     * @param code
     */
    public void loadDeviceGrantors(String userId, String code) {
        requestType = 6;
        String url = "";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", code.toLowerCase());

        url = String.format(NetField.TESTSERVICES, "user/listDeviceEquipmentGrantor?");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new HomeDataCallback());
    }

    /**
     * Routes activity results. 1028 is the QR scanner, 1020 a company-or-device scan, 1 a settings
     * round trip that reopens the scanner, 2 the place picker, and 10001 the unknown-sources
     * permission for installing the APK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理二维码扫描结果
        if (requestCode == 1028) {
            // A completed scan sets shouldRefreshOnResume to false, so the next onResume skips one
            // reload while the scan's own request runs; onResume then sets the flag back to true.
            if (resultCode == Activity.RESULT_CANCELED) {
                shouldRefreshOnResume = true;
            } else {
                shouldRefreshOnResume = false;
            }

            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                scanCode = data.getStringExtra("qrcode_result");
                // Place codes start with CP, GR or FM and go to scanCodeToSavePlace. Text
                // containing "Y05Description" opens the agreement page with TAG 8. Anything else
                // is treated as a device code.
                if (scanCode.startsWith("CP") || scanCode.startsWith("GR") || scanCode.startsWith("FM")) {
                    //扫描场所
                    scanCodeToSavePlace(scanCode);
                } else if (scanCode.contains("Y05Description")) {
                    Intent intent = new Intent(getActivity(), UserAgreementAC.class);
                    intent.putExtra("TAG", "8");
                    startActivity(intent);
                } else {
                    scanDeviceCode(scanCode);
                }
            }
        } else if (requestCode == 1020) {
            if (resultCode == Activity.RESULT_CANCELED) {
                shouldRefreshOnResume = true;
            } else {
                shouldRefreshOnResume = false;
            }
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                scanCode = data.getStringExtra("qrcode_result");
                // Only an 18-character code starting with "CP" is checked as a company. All other
                // codes are sent as device codes.
                if (scanCode.length() == 18 && scanCode.substring(0, 2).equals("CP")) {

                    checkCompanyExist();
                } else {
                    scanDeviceCode(scanCode);
                }
            }

        } else if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 1028);
            }
        } else if (requestCode == 2) {//场所选择成功的回调
            // The chosen place index is saved and the tab adapter is reset to "全部". The reload
            // that onResume starts then applies the new index in updateHomeData.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //更新场所选择
                    itemAdapter.setSelectedPosition(0);
                    selectedItemIndex = data.getExtras().getInt("index");
                    prefs.putValue(BaseActivity.userId + "selectItem", selectedItemIndex);
                }
            }

        }

        // Returning from the unknown-sources settings with RESULT_OK repeats the Android 8+
        // install with the same content URI. Any other result shows a toast.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(apkPath);
                Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.example.dell.xiaoyu.fileProvider", file);
                Intent intentA = new Intent(Intent.ACTION_VIEW);
                intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intentA.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentA.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intentA);
            } else {
                ToastUtil.showCharSequenceToast(getActivity(), "未打开'安装未知来源'开关,无法安装,请打开后重试");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handles a tap on a recommendation. It reports the click when logged in and opens the detail
     * screen with the ad's link, image, name and description.
     */
    @Override
    public void onItemClick(int position) {
        if (adList.size() > 0) {
            if (isLogin) {
                reportEvent("p-clicked", "homepage", adList.get(position).getId());
            }
            String link = adList.get(position).getLink_url();
            String img = adList.get(position).getImageUrl();
            String title = adList.get(position).getProduct_name();
            String des = adList.get(position).getDesc();
            Intent intent = new Intent(getActivity(), RecommendDetailAC.class);
            intent.putExtra("link", link);
            intent.putExtra("imageUrl", img);
            intent.putExtra("title", title);
            intent.putExtra("des", des);
            startActivity(intent);
        }

    }

    /**
     * Rebuilds the location tabs for familyCode. The reply's locations of that place are reversed
     * and the "全部" tab goes in front. It reads totalNum, so it must run after updateHomeData has
     * refreshed that count.
     */
    private void setupCategoryList() {
        categoryItems.clear();
        HashMap<String, Object> map = new HashMap<>();
        for (int f = 0; f < data.getLocationInfo().size(); f++) {
            map = new HashMap<>();

            if (!data.getLocationInfo().get(f).getCompany_code().equals(familyCode)) {
                continue;
            }
            int numSize = data.getLocationInfo().get(f).getCurrentLocationCount();
            map.put("ItemTitle", data.getLocationInfo().get(f).getLocation_name());
            map.put("id", data.getLocationInfo().get(f).getId());
            map.put("locationCount", numSize);
            categoryItems.add(map);
        }
        // For example, locations A, B and C in reply order become the tabs 全部, C, B, A.
        Collections.reverse(categoryItems);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemTitle", "全部");
        map1.put("id", 0);
        map1.put("locationCount", totalNum);
        categoryItems.add(0, map1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setHasFixedSize(true);
        // The tab adapter is created once. Later calls pass the new list through updateData, and
        // the first adapter keeps the click listener set here.
        if (itemAdapter == null) {
            itemAdapter = new HomeTypeAdapter();
            itemAdapter.setData(categoryItems, context);

            itemAdapter.setEditMode();
            categoryRecycler.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                        // A tap selects the tab, sets locationId from that tab's id (0 for 全部) and
                        // refilters the devices without a request.
                        itemAdapter.setSelectedPosition(position);
                        itemAdapter.notifyDataSetChanged();
                        locationId = (int) categoryItems.get(position).get("id");
                        selectedIndex = position;
                        updateHomeData();

                }
            });
        } else {
            itemAdapter.updateData(categoryItems);
        }
    }

    /**
     * Handles replies to every request except join-request answers and event reports. It branches
     * on the requestType captured at construction, then on retCode.
     */
    private class HomeDataCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * This copy shadows the fragment's field. Because it is taken when the callback is
         * created, right after the request method sets the field, overlapping requests each keep
         * their own tag.
         */
        private final int requestType = DeviceHomeFragment.this.requestType;


        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            e.printStackTrace();
            // A network failure closes the loading dialog and stops the refresh indicator, so
            // neither stays stuck, and shows a toast.
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }


            if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }


        @Override
        public void onResponse(String json, int id) {

            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            // The refresh indicator stops on every reply, whatever its retCode or requestType.
            swipeRefresh.setRefreshing(false);
            try {

                response = new MainNewJson();
                JSONObject rootObject = new JSONObject(json);
                response.setRetCode(rootObject.getInt("retCode"));
                response.setMessage(rootObject.getString("message"));
                // "data" is read before retCode is checked, so a reply without a data object
                // throws here. The outer catch then only logs it.
                JSONObject dataObject = rootObject.getJSONObject("data");
                if (response.getRetCode() == 200) {//服务器返回数据正常（200）
                    if (requestType == 1) {
                        String companyName = dataObject.getString("companyName");
                        Intent intent = new Intent(context, JoinEnterpriseAC.class);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("coding", scanCode);
                        intent.putExtra("type", 1);
                        DeviceHomeFragment.this.startActivity(intent);
                    } else if (requestType == 2) {
                        String resStr = dataObject.getString("resStr");
                        String resDevice = dataObject.getString("resDevice");
                        // An empty resStr ends the scan with no feedback.
                        if (resStr == null || resStr.isEmpty()) {
                        } else {
                            // org.json's getString returns the text "null" for a JSON null, which
                            // marks a scan result without a device. Otherwise the device object's
                            // text is parsed back into a JSONObject.
                            if (resDevice.equals("null")) {
                                Intent intent = new Intent(getActivity(), ScanDeviceResult.class);
                                intent.putExtra(AppState.KEY_RES_RESULT, resStr);
                                intent.putExtra(AppState.KEY_RES_DEVICE, false);
                                DeviceHomeFragment.this.startActivity(intent);
                            } else {
                                JSONObject deviceObject = new JSONObject(resDevice);
                                Intent intent = new Intent(getActivity(), ScanDeviceResult.class);
                                intent.putExtra(AppState.KEY_RES_RESULT, resStr);
                                intent.putExtra(AppState.KEY_RES_DEVICE, true);
                                intent.putExtra("lock_name", deviceObject.getString("device_name"));
                                intent.putExtra("lock_type", deviceObject.getInt("reg_type"));
                                intent.putExtra("company_code", deviceObject.getString("company_code"));
                                if (deviceObject.has("user_location_id")) {
                                    intent.putExtra("location_id", deviceObject.getLong("user_location_id"));
                                }


                                BaseActivity.deviceCode = deviceObject.getString("device_code");
                                DeviceHomeFragment.this.startActivity(intent);
                            }
                        }
                    } else if (requestType == 3) {
                        // The shop link and name are applied to the buy tip before the rest is
                        // parsed, even if later parsing throws.
                        skipLink = dataObject.getString("skipLink");
                        skipName = dataObject.getString("skipName");
                        showUnboundTip(skipLink, skipName);
                        data = new MainNewJson.DataBean();
                        JSONArray deviceArray = dataObject.getJSONArray("deviceList");
                        ArrayList<MainNewJson.DataBean.DeviceListBean> device_list2 = new ArrayList<>();
                        for (int i = 0; i < deviceArray.length(); i++) {
                            device = new MainNewJson.DataBean.DeviceListBean();
                            JSONObject deviceObject = deviceArray.getJSONObject(i);
                            device.setDevice_name(deviceObject.getString("device_name"));
                            device.setDevice_code(deviceObject.getString("device_code"));
                            device.setNumber(deviceObject.getInt("number"));
                            device.setWith_grants(deviceObject.getInt("with_grants"));
                            device.setOpen_status(deviceObject.getInt("open_status"));
                            device.setReg_type(deviceObject.getInt("reg_type"));
                            device.setWakeup_status(deviceObject.getInt("wakeup_status"));
                            if (deviceObject.has("allow_connection")) {//是否有这个属性
                                device.setAllow_connection(deviceObject.getInt("allow_connection"));
                            }
                            device.setCompany_code(deviceObject.getString("company_code"));
                            device.setUser_location_id(deviceObject.getInt("user_location_id"));//位置id
                            device.setLocation_name(deviceObject.getString("location_name"));//位置名称
                            device.setFirmware_type(deviceObject.getString("firmware_type"));//镜像类型
                            device.setModel_name(deviceObject.getString("model_name"));//锁型号名称
                            device.setUrl(deviceObject.getString("logo"));//锁图片地址
                            device_list2.add(device);
                        }
                        data.setDeviceList(device_list2);
                        // lockNum counts every device of the user across all places, not just the
                        // selected one.
                        BaseActivity.lockNum = data.getDeviceList().size();
                        prefs.putValue("lock_num", BaseActivity.lockNum);
                        devices = new ArrayList<>();
                        devices.addAll(data.getDeviceList());
                        // The static name and code lists put companies first and then families,
                        // while updateHomeData's groupItems puts families first, so indices in the
                        // two do not line up.
                        JSONArray companyArray = dataObject.getJSONArray("companyInfo");
                        BaseActivity.companyNameList.clear();
                        BaseActivity.companyCodeList.clear();
                        ArrayList<MainNewJson.DataBean.CompanyInfoBean> company_info2 = new ArrayList<>();
                        for (int i = 0; i < companyArray.length(); i++) {
                            company = new MainNewJson.DataBean.CompanyInfoBean();
                            JSONObject companyObject = companyArray.getJSONObject(i);
                            company.setCompany_code(companyObject.getString("company_code"));
                            company.setCompany_name(companyObject.getString("company_name"));
                            company.setRole_code(companyObject.getInt("role_code"));
                            company.setItemCount(companyObject.getInt("itemCount"));
                            company.setUnreviewedCount(companyObject.getInt("unreviewedCount"));
                            if (companyObject.has("logo")) {
                                company.setLogo(companyObject.getString("logo"));
                            }
                            if (companyObject.has("item_permiss")) {
                                company.setItem_permiss(companyObject.getInt("item_permiss"));
                            }
                            BaseActivity.companyNameList.add(company.getCompany_name());
                            BaseActivity.companyCodeList.add(company.getCompany_code());
                            company_info2.add(company);
                        }

                        data.setCompanyInfo(company_info2);// 设置公司名列表

                        JSONArray familyArray = dataObject.getJSONArray("familyInfo");
                        ArrayList<MainNewJson.DataBean.FamilyInfoBean> family_info2 = new ArrayList<>();// 设置家庭名列表
                        for (int i = 0; i < familyArray.length(); i++) {
                            family = new MainNewJson.DataBean.FamilyInfoBean();
                            JSONObject familyObject = familyArray.getJSONObject(i);
                            family.setFamily_code(familyObject.getString("family_code"));
                            family.setFamily_name(familyObject.getString("family_name"));
                            family.setFamily_owner(familyObject.getString("family_owner"));
                            family.setRole_code(familyObject.getInt("role_code"));
                            if (familyObject.has("logo")) {
                                family.setLogo(familyObject.getString("logo"));
                            }
                            BaseActivity.companyNameList.add(family.getFamily_name());
                            BaseActivity.companyCodeList.add(family.getFamily_code());
                            family_info2.add(family);
                        }

                        data.setFamilyInfo(family_info2);
                        JSONArray locationArray = dataObject.getJSONArray("locationInfo");
                        ArrayList<MainNewJson.DataBean.LocationInfoBean> locationInfos = new ArrayList<>();
                        for (int i = 0; i < locationArray.length(); i++) {
                            location = new MainNewJson.DataBean.LocationInfoBean();
                            JSONObject locationObject = locationArray.getJSONObject(i);
                            location.setLocation_name(locationObject.getString("location_name"));
                            location.setCompany_code(locationObject.getString("company_code"));
                            location.setId(locationObject.getInt("id"));
                            location.setCurrentLocationCount(locationObject.getInt("currentLocationCount"));
                            locationInfos.add(location);
                        }
                        data.setLocationInfo(locationInfos);

                        JSONArray applyArray = dataObject.getJSONArray("userCompanyApplyInfo");
                        ArrayList<MainNewJson.DataBean.UserCompanyApplyInfoBean> applys = new ArrayList<>();
                        for (int i = 0; i < applyArray.length(); i++) {
                            applyInfo = new MainNewJson.DataBean.UserCompanyApplyInfoBean();
                            JSONObject applyObject = applyArray.getJSONObject(i);
                            applyInfo.setId(applyObject.getLong("id"));
                            applyInfo.setCompany_name(applyObject.getString("company_name"));
                            applyInfo.setTrue_name(applyObject.getString("true_name"));
                            applyInfo.setNote(applyObject.getString("note"));
                            applys.add(applyInfo);
                        }
                        data.setUserCompanyApplyInfo(applys);

                        JSONObject userInfoObject = dataObject.getJSONObject("userInfo");
                        BaseActivity.accountMsgStatus = userInfoObject.getBoolean("account_msg_status");
                        BaseActivity.deviceMsgStatus = userInfoObject.getBoolean("device_msg_status");
                        BaseActivity.lockOperateMsgStatus = userInfoObject.getBoolean("lock_operate_msg_status");
                        prefs.putValue(BaseActivity.userId + "account_msg_status", BaseActivity.accountMsgStatus);
                        prefs.putValue(BaseActivity.userId + "device_msg_status", BaseActivity.deviceMsgStatus);
                        prefs.putValue(BaseActivity.userId + "lock_operate_msg_status", BaseActivity.lockOperateMsgStatus);
                        BaseActivity.userPhone = userInfoObject.getString("mobile_phone");
                        // When the reply has no user_name, the cached name from bindViews is kept
                        // and saved again.
                        if (userInfoObject.has("user_name")) {
                            BaseActivity.userName = userInfoObject.getString("user_name");
                        }
                        BaseActivity.trueName = userInfoObject.getString("true_name");
                        prefs.putValue("user_name", BaseActivity.userName);
                        prefs.putValue("user_phone", BaseActivity.userPhone);
                        prefs.putValue("true_name", BaseActivity.trueName);
                        if (userInfoObject.has("head_img")) {
                            headImage = userInfoObject.getString("head_img");
                        } else {
                            headImage = "http://pictest.smartlock.example:8080/static/users/default.png";
                        }
                        prefs.putValue("user_img_path", headImage);
                        BaseActivity.issuedOut = userInfoObject.getInt("issued_out");
                        enableRecommend = userInfoObject.getInt("enable_recommen");
                        prefs.putValue(BaseActivity.userId + "enable_recommen", enableRecommend);
                        prefs.putValue(BaseActivity.userId + "acc_msg_rec_start_at", userInfoObject.getString("acc_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "acc_msg_rec_end_at", userInfoObject.getString("acc_msg_rec_end_at"));
                        prefs.putValue(BaseActivity.userId + "dev_msg_rec_start_at", userInfoObject.getString("dev_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "dev_msg_rec_end_at", userInfoObject.getString("dev_msg_rec_end_at"));
                        prefs.putValue(BaseActivity.userId + "ops_msg_rec_start_at", userInfoObject.getString("ops_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "ops_msg_rec_end_at", userInfoObject.getString("ops_msg_rec_end_at"));

                        // Parsing only fills data. The screen is refreshed later, in the ad reply
                        // after the banner reply, so a failed banner or ad request leaves the old
                        // grid in place.
                        loadBanners();//开始加载添加banner

                    } else if (requestType == 4) {
                        // Set before anything else, so even a skipped prompt counts as checked for
                        // this fragment.
                        updateChecked = true;
                        String localVersion = VersionUtils.getVersionName(getActivity());
                        updateVersionName = dataObject.getString("version_name");
                        String tips = dataObject.getString("tips");
                        apkUrl = dataObject.getString("version_path");
                        int forceUpdate = dataObject.getInt("force_update");

                        String updateLater = prefs.getString("updateLater", "");

                        // A version the user chose to postpone is not offered again. Otherwise an
                        // update is offered only when compareVersions(local, server) is negative.
                        // force_update 1 uses the dialog fragment and any other value uses the
                        // dismissible popup.
                        if (updateLater.equals(updateVersionName)) {
                            return;
                        } else {
                            if (VersionUtils.compareVersions(localVersion, updateVersionName) < 0) {
                                if (forceUpdate == 1) {
                                    showUpdateDialog(tips);
                                } else {
                                    showUpdatePopup(tips);
                                }
                            }
                        }

                    } else if (requestType == 5) {
                        String placeName = dataObject.getString("placeName");
                        String placeCode = dataObject.getString("placeCode");
                        String cpLogo = "";
                        if (dataObject.has("companyLogo")) {
                            cpLogo = dataObject.getString("companyLogo");
                        }


                        Intent intent = new Intent(getActivity(), ScenceJoinReqAC.class);
                        intent.putExtra("cpName", placeName);
                        intent.putExtra("cpCode", placeCode);
                        intent.putExtra("cpLogo", cpLogo);
                        intent.putExtra("isFromHome", true);
                        DeviceHomeFragment.this.startActivity(intent);

                    } else if (requestType == 6) {
                        openLockInformation();
                    } else if (requestType == 7) {//获取广告页
                        // Ads are parsed only while no adapter exists, so later ad replies leave
                        // the recommendation list unchanged.
                        if (adapter == null) {

                            if (adList.size() > 0) {
                                adList.clear();
                            }

                            JSONArray jsonArray = dataObject.getJSONArray("code");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                ADBean adBean = new ADBean();
                                adBean.setId(obj.getString("id"));
                                adBean.setImageUrl(obj.getString("imageUrl"));
                                adBean.setLink_url(obj.getString("link_url"));
                                adBean.setProduct_name(obj.getString("product_name"));
                                adBean.setDesc(obj.getString("desc"));
                                adList.add(adBean);

                            }

                        }


                        // Logged-in users get their device grid and location tabs here, in this
                        // order because setupCategoryList reads totalNum from updateHomeData.
                        // setupLocationAdapter then builds the ad grid once.
                        if (isLogin) {
                            updateHomeData();
                            setupCategoryList();
                        }
                        setupLocationAdapter();


                        if (updateChecked == false && isLogin) {
                            checkAppUpdate();
                        }


                    } else if (requestType == 8) {
                        JSONArray jsonArray = dataObject.getJSONArray("res");
                        bannerList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject obj = jsonArray.getJSONObject(i);
                            // Each banner keeps its image URL, external link and id; onBannerClick
                            // receives the id for tracking.
                            bannerList.add(new BannerItem(obj.getString("imageUrl"),obj.getString("exterior_link"), obj.getString("id")));
                        }
                        setupBanner();
                       loadHomeAds();
                    }

                }
                // 后台session异常
                else if (response.getRetCode() == 500103) {
                    String offline_time = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(), offline_time);
                }
                else if (response.getRetCode() == 265) {

                    JSONObject codeObject = dataObject.getJSONObject("code");
                    String up_true_name = codeObject.getString("true_name");
                    String up_true_phone = codeObject.getString("mobile_phone");
                    // The phone is masked as its first 3 and last characters around "****". For
                    // example, 13812345678 becomes 138****5678. Fewer than 7 characters makes
                    // substring throw, and the outer catch only logs it.
                    up_true_phone = up_true_phone.substring(0, 3) + "****" + up_true_phone.substring(7, up_true_phone.length());
                    new LockDialog(context, codeObject.getString("device_name"), codeObject.getString("device_code"), up_true_name, up_true_phone) {

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                        }
                    }.show();
                }
                else if (response.getRetCode() == 264) {

                    // Code 264 shows the server message in a dialog, 266 and the other codes show
                    // it as a toast, and 223 shows it as a toast for the grantor request.
                    OkDialog okDialog = new OkDialog(context, response.getMessage()) {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                        }
                    };
                    okDialog.show();
                }
                else if (response.getRetCode() == 266) {

                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.getRetCode() == 223 && requestType == 6) {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
