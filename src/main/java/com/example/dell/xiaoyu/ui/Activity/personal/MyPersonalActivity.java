/*
 * Shows the signed-in user's device list by posting the user id and login token to the server,
 * with a side drawer whose header shows the name, masked phone and cached avatar. initView builds
 * a one-row placeholder list, then onCreate and onRestart start loadUserInfo. Its callback parses
 * the JSON into loginEntity and loginData, updates the header and preferences, rebuilds the list
 * and may start the avatar download. The list holds main devices, then ordinary devices, then one
 * add-device row, and onItemClick maps positions back to those two lists with the same offsets.
 * restartFlag limits the default-device jump to the first load.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LoginBen;
import com.example.dell.xiaoyu.bean.LoginData;
import com.example.dell.xiaoyu.bean.LoginDeviceList;
import com.example.dell.xiaoyu.bean.LoginEntity;
import com.example.dell.xiaoyu.bean.LoginOrdinaryDeviceList;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.MapListAdapter;
import com.example.dell.xiaoyu.ui.other.SpacingItemDecoration;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.google.android.material.navigation.NavigationView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the list item listener and the drawer menu listener; the item listener is attached
 * only after a server response has arrived.
 */
public class MyPersonalActivity extends BaseActivity implements OnItemClickListener
        , NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private MapListAdapter adapter;
    /**
     * Rows for MapListAdapter: every map has ItemTitle and ItemImage, and device rows also have
     * ItemText holding the model. Each initDeviceList call replaces it with a new list and a new
     * adapter.
     */
    private ArrayList<HashMap<String, Object>> itemList;
    @BindView(R.id.my_recycler_view)
    RecyclerView Rv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private LinearLayout personalInfoLayout;
    private TextView userNameText;
    private TextView userPhoneText;
    private ImageView headImage;
    /**
     * These are replaced by fresh objects on every server response and stay null until the first
     * one arrives; onItemClick and the drawer header click read them.
     */
    public LoginEntity loginEntity;
    public LoginData loginData;
    public LoginDeviceList loginDeviceList;
    public LoginOrdinaryDeviceList loginOrdinaryDeviceList;
    /**
     * 1 builds only the add-device row without touching loginData, and any other value builds from
     * loginData. initView uses 1 for the first build and then sets 2 for all later ones.
     */
    private int viewMode;
    private LoadingDialog loadingDialog;
    private Context context;

    PtrClassicFrameLayout ptrFrame;

    private PreferenceHelper prefs;
    private SwipeRefreshView swipeRefresh;
    /**
     * 0 until onRestart sets it to 1; the response handler opens the default device only while it
     * is 0, so coming back to this screen does not reopen that device.
     */
    private int restartFlag;
    /**
     * True after any response and false after a network error; initDeviceList attaches the item
     * click listener only when it is true, so placeholder rows are not clickable.
     */
    private boolean dataLoaded;

    /**
     * Phone with its middle digits replaced; this is what the header shows and what is saved to
     * preferences instead of the full number.
     */
    String maskedPhone="";

    /**
     * 初始化SwipeRefreshLayout
     */
    private void initRefreshListener() {
        // Pull-to-refresh reissues the same request; the callback stops the spinner on both
        // success and error.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //加载网络数据
                loadUserInfo(userId);

            }
        });

    }

    /**
     * Rebuilds itemList and a new adapter on each call. Example: 2 main devices and 1 ordinary
     * device give rows 0 and 1 from deviceList, row 2 from ordinaryDeviceList index 2-2=0, and row
     * 3 as the add row.
     */
    private void initDeviceList() {
        Integer itemIcon;
        itemList = new ArrayList<>();
        // In mode 1 loginData may still be null, so only the add row is built.
        if (viewMode == 1) {
            itemIcon = R.mipmap.loack_msg;
            for (int i = 0; i < 1; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ItemTitle", "添加设备");
                map.put("ItemImage", itemIcon);
                itemList.add(map);
            }
        } else {
            itemIcon = R.mipmap.loack_msg;
            // The loop runs total+1 times, and the extra pass produces the add row.
            for (int i = 0; i < loginData.getDeviceList().size() + loginData.getOrdinaryDeviceList().size() + 1; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (loginData.getOrdinaryDeviceList().size() == 0 && loginData.getDeviceList().size() != 0) {
                    if (i == loginData.getDeviceList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", itemIcon);
                    } else {
                        map.put("ItemTitle", loginData.getDeviceList().get(i).getDevice_name());
                        map.put("ItemText", loginData.getDeviceList().get(i).getDevice_model());
                        map.put("ItemImage", itemIcon);
                    }
                } else if (loginData.getDeviceList().size() == 0 && loginData.getOrdinaryDeviceList().size() != 0) {
                    if (i == loginData.getOrdinaryDeviceList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", itemIcon);
                    } else {
                        map.put("ItemTitle", loginData.getOrdinaryDeviceList().get(i).getDevice_name());
                        map.put("ItemText", loginData.getOrdinaryDeviceList().get(i).getDevice_model());
                        map.put("ItemImage", itemIcon);
                    }
                } else if (loginData.getDeviceList().size() == 0 && loginData.getOrdinaryDeviceList().size() == 0) {

                    map.put("ItemTitle", "添加设备");
                    map.put("ItemImage", itemIcon);
                } else if (loginData.getDeviceList().size() != 0 && loginData.getOrdinaryDeviceList().size() != 0) {
                    if (i == loginData.getDeviceList().size() + loginData.getOrdinaryDeviceList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", itemIcon);
                    } else {
                        // Indices past deviceList are shifted down by its size to index
                        // ordinaryDeviceList.
                        if (i < loginData.getDeviceList().size()) {
                            map.put("ItemTitle", loginData.getDeviceList().get(i).getDevice_name());
                            map.put("ItemText", loginData.getDeviceList().get(i).getDevice_model());
                            map.put("ItemImage", itemIcon);
                        } else {
                            map.put("ItemTitle", loginData.getOrdinaryDeviceList().get(i - loginData.getDeviceList().size()).getDevice_name());
                            map.put("ItemText", loginData.getOrdinaryDeviceList().get(i - loginData.getDeviceList().size()).getDevice_model());
                            map.put("ItemImage", itemIcon);

                        }

                    }

                }
                itemList.add(map);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_class);
        Rv.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring.
        Rv.setHasFixedSize(true);

        adapter = new MapListAdapter(this, itemList);
        Rv.setAdapter(adapter);
        // Rows stay unclickable until data exists, since onItemClick reads loginData.
        if (dataLoaded) {
            adapter.setOnItemClickListener(this);
        }


    }

    //侧拉按钮返回
    @Override
    public void onBackPressed() {
        // With the drawer closed, Back sends the app to the home screen instead of finishing this
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
           //利用隐式调用跳转控制权到系统
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(home);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The dialog stays up until UserInfoCallback cancels it, on success or on error.
        loadingDialog.show();
        loadUserInfo(userId);
        // Marks the first load, so a default device in the response opens its lock screen.
        restartFlag = 0;
        //设置item之间的间隔
        Rv.addItemDecoration(new SpacingItemDecoration(30));
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.srl);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright,
                R.color.fuchsia, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        initRefreshListener();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.mypresonal_acc;
    }


    /**
     * 此方法直接继承自BaseActivity
     */
    @Override
    protected void initView() {

        // Builds the placeholder list while loginData is still unset, then switches to mode 2 so
        // the build after the response uses server data.
        viewMode = 1;
        initDeviceList();
        viewMode += 1;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //控制侧拉按钮打开，或关闭
        drawerLayout = findViewById(R.id.drawer_layout);
        // Keeps the drawer closed so it does not open by swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.user_portrait, R.string.user_nickname);
        toggle.syncState();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View root = navigationView.getHeaderView(0);

        //点击侧滑框个人项绑定相应的点击事件
        personalInfoLayout = root.findViewById(R.id.personal_information);
        personalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed name, the masked phone and loginEntity's issued_out value
                // to PersonalCenterAC; loginEntity is set only after the first successful
                // response.
                Intent intent = new Intent(MyPersonalActivity.this, PersonalCenterAC.class);
                Bundle bl = new Bundle();
                Bitmap headPoto = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
                bl.putString("user_name",userNameText.getText().toString());
                bl.putString("user_phone",userPhoneText.getText().toString());
                bl.putInt("issued_out",loginEntity.getIssued_out());
                intent.putExtras(bl);
                startActivity(intent);
            }
        });

        //获取模型retCode的实例对象
        LoginBen reply = new LoginBen();
        reply.getRetCode();
        userNameText = root.findViewById(R.id.user_name);
        userPhoneText = root.findViewById(R.id.user_phone);
        headImage = root.findViewById(R.id.img_head);
        //加载中动画
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        // The preferences store named gestures holds the last known name and masked phone, so the
        // header shows them before the request returns.
        prefs = new PreferenceHelper(this, "gestures");


        // Avatar saved by LoadHeadTask as <userId>.jpeg in the external cache directory; if the
        // file is absent, the layout's default image stays.
        Bitmap headPoto = BitmapFactory.decodeFile(this.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
        if (headPoto != null) {
            headImage.setImageBitmap(headPoto);
        }
        userNameText.setText(prefs.getString("user_name", ""));
        userPhoneText.setText(prefs.getString("user_phone", ""));

    }


    //加载个人信息方法
    public void  loadUserInfo(String userId) {
        // Posts userId as a form field with the token in a loginToken header, and request id 100
        // is passed back to the callbacks. UserInfoCallback handles the reply asynchronously, so
        // this method returns before any data changes.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String web = String.format(NetField.TESTSERVICES, "user/getFindOneAndListFindDevice?");
        PostFormBuilder postForm = OkHttpUtils.post();
        postForm.params(params).addHeader("loginToken", token);
        postForm.url(web)
                .id(100)
                .build()
                .execute(new UserInfoCallback());
    }

    private class UserInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Clears the dialog and spinner, shows a network error toast, and makes later list
            // rebuilds unclickable.
            loadingDialog.cancel();
            //隐藏下刷新控件
            swipeRefresh.setRefreshing(false);
            Toast.makeText(MyPersonalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            dataLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            String des = response.toString();
            // Set before parsing, so any reply counts as loaded, even one with a non-200 code or
            // malformed JSON.
            dataLoaded = true;
            loadingDialog.cancel();
            // Refreshes the adapter on the old list; the new rows come from initDeviceList at the
            // end of the success branch.
            adapter.notifyDataSetChanged();
            //隐藏下刷新控件
            swipeRefresh.setRefreshing(false);
            LoginBen reply = new LoginBen();
            // Fresh objects replace the old ones before parsing, so a parse failure leaves
            // loginData holding only the lists that were set before the failing key.
            loginEntity = new LoginEntity();
            loginData = new LoginData();
            try {
                JSONObject logindata = new JSONObject(response);
                reply.setMessage(logindata.getString("message"));
                reply.setRetCode(logindata.getInt("retCode"));
                // data is read before the code check, so a reply without a data object drops into
                // the catch and shows nothing.
                JSONObject loginDataJp = logindata.getJSONObject("data");
                if (reply.getRetCode() == 200) {
                    // Each array and each field is required; a missing key throws and is swallowed
                    // by the catch, which skips the header update and the list rebuild.
                    JSONArray loginDeviceListJA = loginDataJp.getJSONArray("deviceList");
                    ArrayList<LoginDeviceList> loginDeviceListsList = new ArrayList<>();
                    for (int i = 0; i < loginDeviceListJA.length(); i++) {
                        loginDeviceList = new LoginDeviceList();
                        JSONObject loginDeviceListJo = loginDeviceListJA.getJSONObject(i);
                        loginDeviceList.setDevice_name(loginDeviceListJo.getString("device_name"));
                        loginDeviceList.setUser_name(loginDeviceListJo.getString("user_name"));
                        loginDeviceList.setDevice_code(loginDeviceListJo.getString("device_code"));
                        loginDeviceList.setDevice_model(loginDeviceListJo.getString("device_model"));
                        loginDeviceListsList.add(loginDeviceList);
                    }
                    loginData.setDeviceList(loginDeviceListsList);
                    JSONArray loginOrdinaryDeviceListJA = loginDataJp.getJSONArray("ordinaryDeviceList");
                    ArrayList<LoginOrdinaryDeviceList> loginOrdinaryDeviceListList = new ArrayList<>();
                    for (int i = 0; i < loginOrdinaryDeviceListJA.length(); i++) {
                        loginOrdinaryDeviceList = new LoginOrdinaryDeviceList();
                        JSONObject loginOrdinaryDeviceListJo = loginOrdinaryDeviceListJA.getJSONObject(i);
                        loginOrdinaryDeviceList.setDevice_name(loginOrdinaryDeviceListJo.getString("device_name"));
                        loginOrdinaryDeviceList.setDevice_code(loginOrdinaryDeviceListJo.getString("device_code"));
                        loginOrdinaryDeviceList.setDevice_model(loginOrdinaryDeviceListJo.getString("device_model"));
                        loginOrdinaryDeviceListList.add(loginOrdinaryDeviceList);

                    }
                    loginData.setOrdinaryDeviceList(loginOrdinaryDeviceListList);
                    // defaultDevice and entity must also be present; an empty defaultDevice
                    // serializes as {}.
                    JSONObject loginDefaultDevice = loginDataJp.getJSONObject("defaultDevice");
                    JSONObject loginEntityJO = loginDataJp.getJSONObject("entity");
                    loginEntity.setUser_name(loginEntityJO.getString("user_name"));
                    loginEntity.setMobile_phone(loginEntityJO.getString("mobile_phone"));
                    loginEntity.setUser_head_img(loginEntityJO.getString("user_head_img"));
                    loginEntity.setUser_id(loginEntityJO.getString("user_id"));
                    loginEntity.setIssued_out(loginEntityJO.getInt("issued_out"));
                    //TEST
                    String strDF = loginDefaultDevice.toString().length()+"";

                    // 有默认设备（非空对象"{}"）且首次进入时直接打开该设备
                    if (loginDefaultDevice.toString().length() != 2 && restartFlag == 0) {
                        // Sets deviceCode and starts LockInformationAC with only the device name,
                        // the same extras that a list click sends.
                        String deviceName = loginDefaultDevice.getString("device_name");
                        deviceCode = loginDefaultDevice.getString("device_code");
                        Intent intent = new Intent(MyPersonalActivity.this, LockInformationAC.class);
                        Bundle bl = new Bundle();
                        bl.putString("lock_name", deviceName);
                        intent.putExtras(bl);
                        startActivity(intent);
                    }


                    userNameText.setText(loginEntity.getUser_name());
                    // Keeps the first 3 characters and everything from index 7 on, so 13812345678
                    // becomes 138****5678. A number shorter than 7 characters throws and ends in
                    // the catch.
                    maskedPhone = loginEntity.getMobile_phone().substring(0,3)+"****"+loginEntity.getMobile_phone().substring(7,loginEntity.getMobile_phone().length());
                    userPhoneText.setText(maskedPhone);
                    userName = loginEntity.getUser_name();
                    userPhone = loginEntity.getMobile_phone();
                    // The masked phone is saved here; the full number goes only to the userPhone
                    // field.
                    prefs.putValue("user_name", userNameText.getText().toString());
                    prefs.putValue("user_phone", maskedPhone);
                    // An empty head image URL skips the download and keeps any cached avatar.
                    if (loginEntity.getUser_head_img().length() != 0) {
                        String photoUrl;
                        photoUrl = loginEntity.getUser_head_img().toString();

                        // The URL argument is not used; LoadHeadTask reads the URL from
                        // loginEntity in its constructor.
                        new LoadHeadTask().execute(photoUrl);
                    }
                    // Runs in mode 2 on the freshly parsed lists, and because dataLoaded is true
                    // the rows become clickable.
                    initDeviceList();
                } else if (reply.getRetCode() == 500103){
                    String offlineTlme = loginDataJp.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,offlineTlme );
                } else {
                    // Any other code shows the server's message.
                    Toast.makeText(context, reply.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //异步获取头像
    public class LoadHeadTask extends AsyncTask<String, Void, Bitmap> {
        String headUrl;

        public LoadHeadTask() {
            // Reads loginEntity at construction, so the task must be created after a successful
            // parse.
            this.headUrl = loginEntity.getUser_head_img().toString();
        }

        @Override
        protected Bitmap doInBackground(String... photoUrl) {
            GetBuilder getBuilder = OkHttpUtils.get();

            getBuilder.url(headUrl)
                    .build()
                    .execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(), userId + ".jpeg") {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // A failed download leaves the current avatar as it is.
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            response.toString();
                            // Decodes the file just written, so the displayed avatar matches the
                            // cached one.
                            Bitmap bm = BitmapFactory.decodeFile(response.getPath());
                            headImage.setImageBitmap(bm);
                        }

                    });

            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated main menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // No item is handled here; every selection falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //从别的活动重新回到本活动的时候调用
    @Override
    protected void onRestart() {
        super.onRestart();
        // Set before reloading, so the coming response no longer opens the default device.
        restartFlag = 1;
        // Restores the name from preferences and the avatar from the cache right away; the reload
        // below then overwrites them with server data.
        userNameText.setText(prefs.getString("user_name", ""));
        Bitmap headPoto = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
        if (headPoto != null) {
            headImage.setImageBitmap(headPoto);
        }
        loadUserInfo(userId);

    }

    @Override
    protected void releaseData() {
    }

    /**
     * Toolbar + 侧滑
     *
     * @param menuItem
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each known item only changes the toolbar title. The drawer closes for every item, and
        // returning true marks the item as selected.
        int id = menuItem.getItemId();
        if (id == R.id.nav_camera) {
            drawerLayout.closeDrawer(GravityCompat.START);
            toolbar.setTitle("我的设备");
        } else if (id == R.id.nav_gallery) {
            toolbar.setTitle("消息");
        } else if (id == R.id.nav_slideshow) {
            toolbar.setTitle("联系客服");
        } else if (id == R.id.nav_manage) {
            toolbar.setTitle("设置");
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * 最后一项为添加设备，点击其余项打开对应的锁信息页面
     */
    @Override
    public void onItemClick(View view, int position) {
        System.out.println("点击了第" + position + "行");
        // The position equal to the device total is the add-device row, which does nothing here.
        if (position != loginData.getDeviceList().size() + loginData.getOrdinaryDeviceList().size()) {
            Intent intent = new Intent(MyPersonalActivity.this, LockInformationAC.class);
            Bundle bl = new Bundle();
            if (position < loginData.getDeviceList().size()) {
                bl.putString("lock_name", loginData.getDeviceList().get(position).getDevice_name());
                // deviceCode is a shared field, set here and by the default-device jump; the
                // bundle carries only the name to LockInformationAC.
                deviceCode = loginData.getDeviceList().get(position).getDevice_code();
            } else {
                // Uses the same offset as initDeviceList: with 2 main devices, position 2 maps to
                // ordinaryDeviceList index 0.
                bl.putString("lock_name", loginData.getOrdinaryDeviceList().get(position - loginData.getDeviceList().size()).getDevice_name());
                deviceCode = loginData.getOrdinaryDeviceList().get(position - loginData.getDeviceList().size()).getDevice_code();
            }
            intent.putExtras(bl);
            startActivity(intent);

        }
    }


}
