/*
 * Main screen of the signed-in user: a toolbar and a left navigation drawer whose header shows the
 * user's name, masked phone and head image, with drawer items that retitle the toolbar, open the
 * dialer or show the settings fragment. initView restores the header from the "gestures"
 * preferences and from a cached image named userId + ".jpeg" in the external cache directory.
 * loadDevices then posts to the server, and UserInfoCallback refreshes the header, the user and
 * enterprise fields and the preferences from the reply. From that reply, HeadDownloadTask and
 * LogoDownloadTask save the head image and the logo into the same cache directory, where initView
 * and onRestart read the head image back.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Fragment.PersonalSetFragment;
import com.example.dell.xiaoyu.ui.other.PermissionUtils;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   : 我的设备首页
 */

public class MyPersonalFragmentAC extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private PreferenceHelper prefs; // 用户本地信息存储
    //设置页面fragment
    private PersonalSetFragment deviceFragment;
    private Fragment currentFragment; // 当前显示的fragment
    //抽屉布局
    private DrawerLayout drawerLayout;
    //全局android上下文
    private Context context;
    // 头像个人信息布局
    private LinearLayout personalInfoLayout;
    /**
     * Head image URL from the last server reply; HeadDownloadTask copies it when the task is
     * constructed.
     */
    private String userHeadUrl;
    /**
     * Logo URL from the last server reply; LogoDownloadTask copies it when constructed. An empty
     * value or the text "null" means no download.
     */
    private String logoUrl;
    private TextView phoneText;
    private TextView nameText;
    private ImageView headImage;
    /**
     * Phone as shown in the drawer header, built by maskPhone from userPhone.
     */
    private String maskedPhone;
    /**
     * issued_out from the last server reply, 0 until one arrives; passed on to PersonalCenterAC
     * under the key "issued_out".
     */
    private int issuedOut;

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it. Otherwise the home screen is brought to the
        // front, and super.onBackPressed is never called, so this activity is not finished.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(home);
        }
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The alias query on the next line uses context, which is assigned in initView, so
        // initView must already have run when super.onCreate returns.
        loadDevices();
        //查询推送别名
        JPushInterface.getAlias(context, aliasSequence);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (menu != null) {
            // MenuBuilder hides item icons in the overflow menu by default, so its non-public
            // setOptionalIconsVisible is called by reflection to show them. Any failure, such as
            // the method not existing, is only printed, and the menu then opens without icons.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            //已加入企业的用户不能再扫码加入
            case R.id.zxing:
                // Only users whose enterpriseName is empty go on. Missing storage permissions are
                // requested with request code 120; when none are missing, nothing more happens
                // here.
                if (enterpriseName.equals("")) {
                    String[] permissions = PermissionUtils.getMissingStoragePermissions(this);
                    if (permissions.length != 0) {
                        ActivityCompat.requestPermissions(this, permissions, 120);
                    }
                } else {
                    Toast.makeText(this, "您已加入企业", Toast.LENGTH_LONG).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen first redraws the header from local data: the name comes from
        // preferences and the head image from the cache file. decodeFile gives null for a missing
        // file, which keeps the old image. The server is then asked again.
        nameText.setText(prefs.getString("user_name", ""));
        Bitmap bm = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
        if (bm != null) {
            headImage.setImageBitmap(bm);
        }
        loadDevices();
    }


    @Override
    protected void initView() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("我的设备");
        setSupportActionBar(toolbar);

        // context must be set before the cache-directory reads further down in this method and
        // before either click listener can run.
        context = this;
        //设置页面fragment
        deviceFragment = new PersonalSetFragment();
//      左右抽屉布局中
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
//        抽屉开关
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.user_portrait, R.string.user_nickname);

        // syncState draws the toggle for the current drawer state. With the default indicator
        // disabled, the R.mipmap.drawer icon is shown instead and no longer toggles the drawer
        // itself, so the click listener below opens it.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.mipmap.drawer);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        //个人信息布局加入监听事件
        personalInfoLayout = headerView.findViewById(R.id.personal_information);
        // The listener reads nameText and phoneText only when clicked, after they are assigned
        // below. The phone it passes on is the masked text from the header, not the raw number.
        personalInfoLayout.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent intent = new Intent(MyPersonalFragmentAC.this, PersonalCenterAC.class);
                                                      Bundle bundle = new Bundle();
                                                      Bitmap bm = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
                                                      bundle.putString("user_name", nameText.getText().toString());
                                                      bundle.putString("user_phone", phoneText.getText().toString());
                                                      bundle.putInt("issued_out", issuedOut);
                                                      intent.putExtras(bundle);
                                                      startActivity(intent);
                                                  }
                                              }
        );
//        抽屉拉开，头像跟名字显示
        nameText = headerView.findViewById(R.id.user_name);
        phoneText = headerView.findViewById(R.id.user_phone);
        headImage = headerView.findViewById(R.id.img_head);


        // One preference file, "gestures", holds the user data. The enterprise keys are prefixed
        // with userId so each user keeps separate values; for user "42" the key is
        // "42enterprise_name".
        prefs = new PreferenceHelper(this, "gestures");
        /**   从本地缓存恢复用户信息  **/
        Bitmap bm = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + userId + ".jpeg");
        if (bm != null) {
            headImage.setImageBitmap(bm);
        }
        userName = prefs.getString("user_name", "");
        nameText.setText(userName);
        userPhone = prefs.getString("user_phone", "");
        enterpriseName = prefs.getString(userId+"enterprise_name", "");
        enterpriseId = prefs.getString(userId+"enterprise_id", "");
        // accountType falls back to 100 when nothing is stored.
        accountType = prefs.getInt("account_type", 100);

        maskedPhone = maskPhone(userPhone);
        phoneText.setText(maskedPhone);
    }

    /**
     * Masking keeps the first 3 and the characters from index 7 on, with the middle replaced by
     * "****"; e.g. "13812345678" becomes "138****5678". A phone shorter than 7 characters is
     * shown as it is.
     */
    private static String maskPhone(String phone) {
        if (phone.length() >= 7) {
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return phone;
    }

    /**
     * 获取与用户绑定的设备信息，获取用户信息（部分信息缓存）
     */
    public void loadDevices() {
        // The form sends userId and navigation=1, with the login token in a loginToken header. The
        // reply is handled asynchronously by UserInfoCallback, so the fields it sets are not yet
        // updated when this method returns.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("navigation", "1");
        // NetField.TESTSERVICES is a format string; the endpoint path is inserted at its format
        // specifier.
        String urlInfo = String.format(NetField.TESTSERVICES, "user/getFindOneAndListFindDevice?");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(urlInfo);
        // The id 100 comes back as the id argument of the callback, which does not check it.
        builder.id(100);

        builder.build().execute(new UserInfoCallback());
    }

    /**
     * 用户信息回调接口（非静态内部类）
     */
    private class UserInfoCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            //发生异常 回调的方法
            e.printStackTrace();
            // A network failure only prints the trace and shows a short toast; the header keeps
            // its cached values.
            Toast.makeText(MyPersonalFragmentAC.this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            String responseToJSON = response.toString();
            try {
                // The reply must hold data.entity. getString and getInt throw when a key is
                // missing, and the catch below then stops processing, but steps already done stay
                // done. Without company_name, for example, the name and masked phone are already
                // shown, yet nothing is written to preferences and no image download starts. A
                // missing mobile_phone only gives "".
                JSONObject obj = new JSONObject(response);
                JSONObject data = obj.getJSONObject("data");
                JSONObject dataEntity = data.getJSONObject("entity");

                userName = dataEntity.getString("user_name");
                userPhone = dataEntity.optString("mobile_phone", "");
                issuedOut = dataEntity.getInt("issued_out");
                maskedPhone = maskPhone(userPhone);
                nameText.setText(userName);
                phoneText.setText(maskedPhone);

                enterpriseName = dataEntity.getString("company_name");
                enterpriseId = dataEntity.getString("company_code");

                prefs.putValue("user_name", userName);
                prefs.putValue("user_phone", userPhone);
                prefs.putValue(userId+"enterprise_name", enterpriseName);
                prefs.putValue(userId+"enterprise_id", enterpriseId);

                //获取头像，并自动存入缓存
                userHeadUrl = dataEntity.getString("user_head_img");
                logoUrl = dataEntity.getString("logo");
                // A non-empty head URL starts a download. For the logo, the text "null" is also
                // skipped, which is what JSONObject.getString returns for a JSON null value.
                if (userHeadUrl.length() != 0) {
                    String url = userHeadUrl.toString();
                    new HeadDownloadTask().execute(url);
                }
                if (logoUrl.length() != 0 && !logoUrl.equals("null")) {
                    String logo = logoUrl.toString();
                    new LogoDownloadTask().execute(logo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 侧滑菜单项点击回调
     *
     * @param item 被点击的菜单项
     * @return 始终为 true
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId(), customerService = R.id.nav_slideshow, communication = R.id.nav_manage;

        // nav_camera has no action and nav_gallery only retitles the toolbar. In every branch the
        // drawer closes afterwards and true is returned, so the tapped item is shown as selected.
        if (id == R.id.nav_camera) {
            //设备管理


        } else if (id == R.id.nav_gallery) {
            toolbar.setTitle("消息");

            //消息列表
        } else if (id == customerService) {

            //拨号：客服热线
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000000"));
            // ACTION_DIAL only opens the dialer with the number filled in and the user must still
            // place the call, so no call permission is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (id == communication) {
            toolbar.setTitle("设置");
            switchFragment(currentFragment, deviceFragment);
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * 加载不同的fragment
     *
     * @param from 当前
     * @param to   转换成
     */
    public void switchFragment(Fragment from, Fragment to) {
        // On the first call currentFragment is null, so nothing is hidden. Picking settings a
        // second time passes the same fragment as from and to; it is hidden and shown in one
        // transaction and stays visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that was never added is added into R.id.content; one already added is just
        // shown again. In both cases the current one, if any, is hidden first.
        if (from != null) {
            transaction.hide(from);
        }
        if (!to.isAdded()) {
            transaction.add(R.id.content, to);
            transaction.commit();
        } else {
            transaction.show(to);
            transaction.commit();
        }
        // commit only schedules the transaction, but currentFragment is updated at once so the
        // next switch hides the right fragment.
        currentFragment = to;
    }

    /**
     * 获取头像
     */

    public class HeadDownloadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Copied from userHeadUrl in the constructor, so the task must be created after that field
         * is set; doInBackground downloads this value.
         */
        String url;

        public HeadDownloadTask() {
            url = userHeadUrl.toString();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // doInBackground only starts the request and returns null at once. The file arrives
            // later in the FileCallBack, which writes it as userId + ".jpeg" in the external cache
            // directory, the path that initView and onRestart read back. Download errors are
            // ignored.
            com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
//        获取头像，并自动存入缓存
            builder.url(url);
            ((com.zhy.http.okhttp.builder.GetBuilder) builder).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(context.getExternalCacheDir().getAbsolutePath(), userId + ".jpeg") {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(File response, int id) {
                    String res = response.toString();
                    // The saved file is decoded and shown in the header; if decoding fails it
                    // gives null, and the image view is then cleared.
                    Bitmap bm = BitmapFactory.decodeFile(response.getPath());
                    headImage.setImageBitmap(bm);
                }
            });
            return null;
        }
    }

    /**
     * 获取logo
     */

    public class LogoDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String url;

        public LogoDownloadTask() {
            url = logoUrl.toString();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
//        获取logo，并自动存入缓存
            builder.url(url);
            ((com.zhy.http.okhttp.builder.GetBuilder) builder).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(context.getExternalCacheDir().getAbsolutePath(), enterpriseId + ".jpeg") {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(File response, int id) {
                    String res = response.toString();
                }
            });
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mypresonal_acc;
    }

    @Override
    protected void releaseData() {

    }
}
