/*
 * Shows the people who hold access to one device and lets the current user open a person's details
 * or add people. initView builds either a two-tab bar (device model "Y05") or a four-tab filter
 * bar, sets up the list and starts loadGrantors. Both loadGrantors and loadEncryptBindList reply
 * through ResponseCallback, which uses the shared requestType field to pass a success body to
 * parseLockData or parseEncryptUsers. parseLockData turns the server lists into the HashMap rows
 * of allUsers, shows them or a filtered subset, and for "Y05" then requests the decryption list
 * into encryptUsers. Child screens return through onActivityResult, which clears and reloads the
 * matching list.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipmentGrantor;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.LockNotExpired;
import com.example.dell.xiaoyu.bean.LockRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************************************
 *@desc: 人员管理
 *@file UserManagerAC.java
 ******************************************************************************************************/
public class UserManagerAC extends BaseActivity {

    @BindView(R.id.user_manager_back)
    ImageButton userManagerBack;
    /**
     * The two tab bars are alternatives: initView shows tablayout2 only for device model "Y05" and
     * tablayout for every other model.
     */
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.tablayout2)
    TabLayout tablayout2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * resultContent and userManagerNull are always toggled as a pair, so only one of the list area
     * and the empty view is visible at a time.
     */
    @BindView(R.id.result_content)
    LinearLayout resultContent;
    @BindView(R.id.user_manager_null)
    LinearLayout userManagerNull;

    /**
     * Created in initView and shared by every tab; each tab switch swaps the whole list through
     * setData instead of keeping one adapter per tab.
     */
    private UserListAdapter2 userAdapter;
    /**
     * loadGrantors sets it to 1 and loadEncryptBindList to 2 just before each request, and
     * ResponseCallback reads it when a reply arrives, so it reflects whichever request was started
     * last. The starting 2 is replaced by the loadGrantors call at the end of initView.
     */
    private int requestType = 2;   //1 原接口    2 加密证书接口
    /**
     * Read from the "lock_type" extra; in onViewClicked the value 1 opens UserManagerAddAC and any
     * other value opens UserManagerFamilyAddAC.
     */
    private int lockType;

    /**
     * Rebuilt on each successful grantor reply; its notExpired and expired lists, together with
     * amount, drive the row loop in parseLockData.
     */
    private LockData lockData;    //人员列表

    /**
     * lockRoot holds the retCode and message of the last grantor reply; lockExpired and
     * lockNotExpired are reassigned for each array entry while parsing.
     */
    private LockRoot lockRoot;
    private LockExpired lockExpired;
    private LockNotExpired lockNotExpired;

    /**
     * Holds the "deviceEquipmentGrantor" object of the last successful reply. Row 0 of allUsers
     * and the isAdmin and isEncrypt checks in the click listener read it, so it is null until
     * parseLockData has succeeded once.
     */
    private LockDeviceEquipmentGrantor lockGrantor;
    /**
     * Filled only when the reply's master value is 2, and then inserted as the "主管理员" row at the
     * top of allUsers.
     */
    private DeviceEquipmentAdmin lockAdmin;

    /**
     * "0" means no filter (tab "全部"); "1", "2" and "3" match the user_type values behind the tabs
     * "无限制", "经常" and "临时". parseLockData reads it after a reload, so the tab chosen before the
     * reload keeps filtering the new data.
     */
    private String userTypeFilter = "0";

    private String lockName;      //门锁名称
    private String companyCode;       //公司代码

    /**
     * One row per person, with string values under click_id, mobile_phone, user_name, user_img,
     * Itemtext, departmentName, expired and isY05, plus user_type, weekly_setup, begin_time,
     * end_time and lockNum for most rows. parseLockData only appends to it, so callers clear it
     * before reloading. It is also handed to the add screens as "users".
     */
    private List<HashMap<String, String>> allUsers = new ArrayList<>();
    /**
     * Subset of allUsers for the current filter; filterUsers appends to it without clearing, so
     * onTabFilterSelected and onActivityResult clear it first.
     */
    private List<HashMap<String, String>> filteredUsers = new ArrayList<>();
    /**
     * Parallel to the tabs added in initView: its size bounds the styling loops and its entries
     * become the custom views' label text.
     */
    private List<String> tabTitles = new ArrayList<>(); // Tab标题列表

    //新增用户或删除了用户，数据加载完成后设置Adapter
    private boolean refreshPending = false;

    /**
     * Rows from the decryption binding list, each tagged Itemtext "解密" and expired "0".
     * parseEncryptUsers clears and refills it, the "文件解密" tab shows it, and for model "Y05" the
     * add screens receive it as "users2".
     */
    private List<HashMap<String, String>>  encryptUsers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    /**
     * 获取该用户可管理的用户列表
     */
    private void loadGrantors(String uuid, String deviceCode) {
        // Marks the pending reply as a grantor list so ResponseCallback passes it to
        // parseLockData; it has to be set before execute, because the reply can arrive any time
        // after that.
        requestType = 1;

        Map<String, String> requstMap = new HashMap<>();
        requstMap.put("userId", uuid);
        requstMap.put("deviceCode", deviceCode);

        // NetField.TESTSERVICES is a format pattern whose placeholder receives the endpoint path;
        // the request is a form POST of userId and deviceCode, with the loginToken header carrying
        // token.
        String url = String.format(NetField.TESTSERVICES, "user/listDeviceEquipmentGrantor?");
        // The id 100 is handed back as the id argument of the callback, but ResponseCallback does
        // not branch on it, and both requests use the same id.
        OkHttpUtils
                .post()
                .params(requstMap)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());

        String request=url+"--"+requstMap.toString();

    }

    /**
     * Handles the replies of both requests. Code 500103 shows the forced-logout dialog with the
     * server's offlineTime, 200 goes to the parser chosen by requestType, and any other code shows
     * the server message as a toast. Network failures end in onError with a fixed toast instead.
     */
    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

            Toast.makeText(UserManagerAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            String str=response.toString()+"++++"+id;

            // A failure anywhere in here, including a missing retCode or message field, is caught
            // below and only printed.
            try {
                JSONObject jsObj = new JSONObject(response);
                int retCode = jsObj.getInt("retCode");
                String message = jsObj.getString("message");
                // data is read before retCode is checked. A response without a "data" object
                // gives null here, so the message is still shown for error codes.
                JSONObject object = jsObj.optJSONObject("data");
                if (retCode == 500103) {
                    // Needs data.offlineTime; without it the getString call throws into the catch
                    // below and no dialog appears.
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(UserManagerAC.this, offlineTime);
                } else if (retCode == 200) {

                    // Type 1 passes the whole body string, which parseLockData parses again and
                    // checks for retCode itself; type 2 passes only the data object.
                    if(requestType == 1){
                        parseLockData(response);
                    } else{
                        parseEncryptUsers(object);
                    }

                } else {
                    Toast.makeText(UserManagerAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取加密证书绑定用户列表
     */
    private void loadEncryptBindList() {
        // Marks the pending reply as the decryption list. The GET carries hostUserId and
        // companyCode as query parameters, and companyCode is the "code" extra read in initView.
        requestType = 2;

        Map<String, String> requstMap = new HashMap<>();
        requstMap.put("hostUserId", userId);
        requstMap.put("companyCode", companyCode);

        String url = String.format(NetField.TESTSERVICES, "user/getEncryptBindListByHostUserId");
        OkHttpUtils
                .get()
                .params(requstMap)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());

        String request=url+"--"+requstMap.toString();

    }

    /**
     * Adds the matches to filteredUsers, then shows them or the empty view. When nothing matches,
     * the adapter keeps its previous data but the list area is hidden.
     */
    private void filterUsers() {
        for (HashMap<String, String> user : allUsers) {
            String userType = user.get("user_type");
            if(userType!=null){

                // Example with filter "2": rows whose user_type is "2" are added, while rows of
                // type "1", "3" or "11" and rows without user_type are skipped.
                if (user.get("user_type").equals(userTypeFilter)) {
                    filteredUsers.add(user);
                }

                // Filter "1" also takes user_type "11", so a row of type "11" appears only under
                // "无限制".
                if (userTypeFilter.equals("1")) {
                    if (user.get("user_type").equals("11")) {
                        filteredUsers.add(user);
                    }
                }
            } else{
                // Rows with no user_type, such as the "主管理员" rows built in parseLockData, are
                // shown only under "无限制".
                if (userTypeFilter.equals("1")) {
                    filteredUsers.add(user);
                }
            }

        }

        if (filteredUsers.size() > 0) {
            userAdapter.setData(filteredUsers);
            resultContent.setVisibility(View.VISIBLE);
            userManagerNull.setVisibility(View.GONE);
        } else {
            resultContent.setVisibility(View.GONE);
            userManagerNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any RESULT_OK reply is handled whatever the request code, so the details screen and both add
     * screens share this path. A result that carries an Intent reloads only the decryption list. A
     * result without one clears the people lists and fetches the grantor list again, and for model
     * "Y05" its parse then fetches the decryption list too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加用户返回时刷新用户列表
        if(resultCode==RESULT_OK){

            if(data!=null){
                //刷新
                refreshPending = true;
                // refreshPending is set before the request so that parseEncryptUsers, on success,
                // selects the "文件解密" tab and shows the new list.
                loadEncryptBindList();

            } else{
                //清空现有列表数据
                if (allUsers.size() > 0) {
                    // Both lists are cleared because parseLockData appends to allUsers and
                    // filterUsers appends to filteredUsers; without this step the reloaded rows
                    // would follow the old ones.
                    allUsers.clear();
                }

                if (filteredUsers.size() > 0) {
                    filteredUsers.clear();
                }

                loadGrantors(userId, BaseActivity.deviceCode);
            }

        }

    }

    /**
     * Reads the extras, builds the tab bar for the device model, and wires up the list and its
     * click handler. The first grantor request comes last, so the adapter already exists before
     * any reply can reach the parsers.
     */
    @Override
    protected void initView() {

        // The caller must supply extras; this screen reads "code", "lock_type" and "lock_name"
        // from them.
        companyCode = getIntent().getExtras().getString("code");
        // A missing "lock_type" reads as 0, which onViewClicked treats like any type other than 1.
        lockType = getIntent().getExtras().getInt("lock_type");
        lockName = getIntent().getExtras().getString("lock_name"); //门锁名称

        // The same model check is repeated below for the tabs themselves; this one only decides
        // which of the two bars is visible.
        if (AppState.deviceModel.equals("Y05")) {
            tablayout.setVisibility(View.GONE);
            tablayout2.setVisibility(View.VISIBLE);
        } else{
            tablayout.setVisibility(View.VISIBLE);
            tablayout2.setVisibility(View.GONE);
        }

        if (AppState.deviceModel.equals("Y05")) {
            //TabLayout
            tablayout2.addTab(tablayout2.newTab().setText("登录电脑"));
            tablayout2.addTab(tablayout2.newTab().setText("文件解密"));

            // showTabContent compares against the Tab texts set just above, while tabTitles
            // repeats them for the custom views, so the two have to stay in step.
            tabTitles.add("登录电脑");
            tabTitles.add("文件解密");

            // 自定义每个Tab的布局和样式
            for (int i = 0; i < tabTitles.size(); i++) {
                // Relies on one added tab per entry of tabTitles, in the same order.
                TabLayout.Tab tab = tablayout2.getTabAt(i);
                // tab_item supplies tv_tab for the label and iv_tab2, an image that is shown only
                // under the selected tab.
                tab.setCustomView(R.layout.tab_item);

                TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_tab);
                ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab2);

                // TabLayout selects the first tab it is given, so tab 0 gets the selected look
                // here; 16 is only this starting size, and later selections get 18 from
                // updateTabStyle.
                if (i == 0) {
                    tabTextView.setTextSize(16);
                    tabTextView.setTextColor(getResources().getColor(R.color.tabtext));
                    tabTextView.getPaint().setFakeBoldText(true);
                    imageView.setVisibility(View.VISIBLE);
                } else{
                    tabTextView.setTextSize(14);
                    imageView.setVisibility(View.GONE);
                }

                tabTextView.setText(tabTitles.get(i));

            }

            // The listener is attached after the tabs are added, so the automatic selection of the
            // first tab does not reach showTabContent; the first list on screen comes from
            // parseLockData instead.
            tablayout2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // Reselecting a tab does nothing, which is why parseEncryptUsers sets the adapter
                // data itself after it selects a tab.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabStyle(tab, false);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Styling comes first, then showTabContent swaps the adapter list to match the
                    // newly selected tab.
                    updateTabStyle(tab, true);
                    showTabContent(tab);
                }
            });

        } else{
            //TabLayout
            tablayout.addTab(tablayout.newTab().setText("全部"));
            tablayout.addTab(tablayout.newTab().setText("无限制"));
            tablayout.addTab(tablayout.newTab().setText("经常"));
            tablayout.addTab(tablayout.newTab().setText("临时"));

            // onTabFilterSelected maps these texts to the filters "1" to "3", and any text it does
            // not match, including "全部", falls back to "0".
            tabTitles.add("全部");
            tabTitles.add("无限制");
            tabTitles.add("经常");
            tabTitles.add("临时");

            // 自定义每个Tab的布局和样式
            for (int i = 0; i < tabTitles.size(); i++) {
                TabLayout.Tab tab = tablayout.getTabAt(i);
                tab.setCustomView(R.layout.tab_item);

                TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_tab);
                if (i == 0) {
                    // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so this
                    // sets 16 sp; the other tabs get 14 sp the same way.
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16f, getResources().getDisplayMetrics()));
                    tabTextView.setTextColor(getResources().getColor(R.color.tabtext));
                    tabTextView.getPaint().setFakeBoldText(true);
                } else{
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14f, getResources().getDisplayMetrics()));
                }
                tabTextView.setText(tabTitles.get(i));

            }

            // Attached after the tabs, so the auto-selected "全部" tab gets no callback and the
            // first list shown comes from parseLockData with filter "0".
            tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {


                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // 非选中的标签
                    setTabStyle(tab, false);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // 选中的标签
                    setTabStyle(tab, true);
                    // onTabFilterSelected rebuilds filteredUsers from allUsers for the tab just
                    // selected.
                    onTabFilterSelected(tab);
                }
            });
        }

        //设置recycleview
        userAdapter = new UserListAdapter2(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(userAdapter);
        // Each tap opens AmUserInformationAC for a result with request code 1, so a RESULT_OK
        // reply from it runs the reload in onActivityResult.
        userAdapter.setListener(new UserListAdapter2.UserClickListener() {
            @Override
            public void onUserClick(HashMap<String, String> userInfo) {

                Intent intent = new Intent(UserManagerAC.this, AmUserInformationAC.class);

                Bundle bundle = new Bundle();
                // click_id is the person's user_id from the server, or userId for the row of the
                // current user.
                bundle.putString("click_id", userInfo.get("click_id"));

                // The bundle value is the inverse of the row flag: a row with "expired" "0" sends
                // 1, and a row with "1" sends 0.
                if (userInfo.get("expired").equals("0")) {   //0：未到期    1：已到期
                    bundle.putInt("expired", 1);
                } else {
                    bundle.putInt("expired", 0);
                }

                bundle.putString("user_name", userInfo.get("user_name"));
                bundle.putString("mobile_phone", userInfo.get("mobile_phone"));
                bundle.putString("user_img", userInfo.get("user_img"));

                //拥有门锁数
                if (userInfo.get("lockNum") != null) {
                    // lockNum holds String.valueOf of an int, so parseInt reads it back; rows
                    // without lockNum, such as "主管理员" and "解密" rows, send no lock_num.
                    bundle.putInt("lock_num", Integer.parseInt(userInfo.get("lockNum")));
                }
                //所属部门
                if (userInfo.get("departmentName") != null) {
                    bundle.putString("department_name", userInfo.get("departmentName"));
                }

                // Set only when masterFlag is 2 and the tapped row's click_id equals lockGrantor's
                // user_id, so lockGrantor must already have been filled by parseLockData.
                if (BaseActivity.masterFlag == 2 && userInfo.get("click_id").equals(lockGrantor.getUser_id())) {
                    bundle.putBoolean("isAdmin", true);
                }

                // Marks every "管理员" row when masterFlag is 2, and that includes the current user's
                // own row, since row 0 is labelled "管理员" in that case.
                if(BaseActivity.masterFlag == 2 && userInfo.get("Itemtext").equals("管理员")){
                    bundle.putBoolean("isOtherManager", true);
                }

                // "解密" rows come from encryptUsers; for them the admin name is lockGrantor's true
                // name and the admin phone is userPhone.
                if (userInfo.get("Itemtext").toString().equals("解密")) {
                    bundle.putBoolean("isEncrypt", true);
                    bundle.putString("admin_user_name", lockGrantor.getTrue_name());
                    bundle.putString("admin_mobile_phone", userPhone);
                } else{
                    bundle.putBoolean("isEncrypt", false);
                }

                intent.putExtras(bundle);
                startActivityForResult(intent, 1);

            }
        });

        // First load: its reply fills allUsers and, for "Y05", starts the decryption list request.
        loadGrantors(userId, BaseActivity.deviceCode);
    }

    /**
     * Used only by tablayout2. Selected tabs get 18 sp bold text in the tabtext color with iv_tab2
     * visible; unselected tabs go back to 14 sp grey_66 text, not bold, with the image hidden.
     * setTextSize(float) takes sp.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab2);

        if (isSelected) {
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(R.color.tabtext));
            tabTextView.getPaint().setFakeBoldText(true);
            imageView.setVisibility(View.VISIBLE);
        } else{
            tabTextView.setTextSize(14);
            tabTextView.setTextColor(getResources().getColor(R.color.grey_66));
            tabTextView.getPaint().setFakeBoldText(false);
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Matches on the Tab text, not the position, so renaming a tab in initView needs the same
     * change here; any other text leaves the list as it is.
     */
    private void showTabContent(TabLayout.Tab tab) {

        if (tab.getText().equals("登录电脑")) {
            if (allUsers.size() > 0) {
                userAdapter.setData(allUsers);
                resultContent.setVisibility(View.VISIBLE);
                userManagerNull.setVisibility(View.GONE);
            } else {
                resultContent.setVisibility(View.GONE);
                userManagerNull.setVisibility(View.VISIBLE);
            }
        } else if (tab.getText().equals("文件解密")) {

            // encryptUsers stays empty until the decryption reply has been parsed, so selecting
            // this tab earlier shows the empty view.
            if (encryptUsers.size() > 0) {
                userAdapter.setData(encryptUsers);
                resultContent.setVisibility(View.VISIBLE);
                userManagerNull.setVisibility(View.GONE);
            } else {
                resultContent.setVisibility(View.GONE);
                userManagerNull.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Same sizes and colors as updateTabStyle, for the four-tab bar, and it does not touch
     * iv_tab2.
     */
    private void setTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_tab);
        if (isSelected) {
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(R.color.tabtext));
            tabTextView.getPaint().setFakeBoldText(true);
        } else{
            tabTextView.setTextSize(14);
            tabTextView.setTextColor(getResources().getColor(R.color.grey_66));
            tabTextView.getPaint().setFakeBoldText(false);
        }
    }

    private void onTabFilterSelected(TabLayout.Tab tab) {

        // Cleared first because filterUsers only appends.
        if (filteredUsers.size() > 0) {
            filteredUsers.clear();
        }
        //注意"全部"选项点击后加载全部用户
        if (tab.getText().equals("无限制")) { //用户类型1
            userTypeFilter = "1";
            filterUsers();
        } else if (tab.getText().equals("经常")) { //用户类型2
            userTypeFilter = "2";
            filterUsers();
        } else if (tab.getText().equals("临时")) { //用户类型3
            userTypeFilter = "3";
            filterUsers();
        } else{
            // Any text not matched above, in practice "全部", resets the filter and shows allUsers
            // directly; unlike the filtered tabs, this branch keeps the list visible even when
            // allUsers is empty.
            userTypeFilter = "0";
            userAdapter.setData(allUsers);
            resultContent.setVisibility(View.VISIBLE);
            userManagerNull.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseData() {
    }

    /**
     * Back closes the screen. Add picks the add screen by lockType, passes the device code, lock
     * name, company code and current lists, and waits for RESULT_OK in onActivityResult.
     */
    @OnClick({R.id.user_manager_back, R.id.user_manager_add})
    public void onViewClicked(View v) {

        switch (v.getId()) {
            case R.id.user_manager_back:// 返回

                finish();

                break;
            case R.id.user_manager_add:// 添加人员

                if (lockType == 1) {
                    Intent intent = new Intent(this, UserManagerAddAC.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("deviceCode", BaseActivity.deviceCode);
                    bundle.putString("lock_name", lockName);
                    bundle.putString("code", companyCode);
                    intent.putExtras(bundle);

                    // The cast works because allUsers is an ArrayList of HashMaps, and both are
                    // Serializable; the receiver gets the rows under "users".
                    intent.putExtra("users", (Serializable) allUsers);
                    if (AppState.deviceModel.equals("Y05")) {
                        intent.putExtra("users2", (Serializable) encryptUsers);
                    }
                    startActivityForResult(intent, 1);
                } else{
                    Intent intent2 = new Intent(this, UserManagerFamilyAddAC.class);

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("deviceCode", BaseActivity.deviceCode);
                    bundle2.putString("lock_name", lockName);
                    bundle2.putString("code", companyCode);
                    intent2.putExtras(bundle2);

                    intent2.putExtra("users", (Serializable) allUsers);
                    if (AppState.deviceModel.equals("Y05")) {
                        intent2.putExtra("users2", (Serializable) encryptUsers);
                    }

                    startActivityForResult(intent2, 1);
                }

                break;
        }
    }

    /**
     * 解析加密证书用户绑定列表数据
     * @param object
     */
    private void parseEncryptUsers(JSONObject object) {
        // Replaces the list instead of appending to it. On a JSONException the list stays empty or
        // partly filled, and the views are not touched.
        encryptUsers.clear();

        try {
            // object is the reply's "data" object, so the array is read from data.data; a null
            // object throws a NullPointerException here, which the catch in ResponseCallback
            // takes.
            JSONArray jsonArray = object.getJSONArray("data");

            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HashMap<String, String> itemMap = new HashMap<>();

                // When department_true_name is present it becomes the shown name, even if it is
                // empty.
                if(jsonObject.has("department_true_name")){
                    itemMap.put("user_name", jsonObject.getString("department_true_name"));
                } else {
                    itemMap.put("user_name", jsonObject.getString("user_name"));
                }

                itemMap.put("user_img", jsonObject.getString("user_head_img"));
                if(jsonObject.has("department_name")){
                    itemMap.put("departmentName", jsonObject.getString("department_name"));
                } else {
                    itemMap.put("departmentName", "");
                }
                itemMap.put("click_id", jsonObject.getString("user_id"));
                itemMap.put("mobile_phone", jsonObject.getString("mobile_phone"));

                // Decryption rows are always not expired and tagged "解密"; the click listener
                // checks that tag to set isEncrypt.
                itemMap.put("expired", "0");

                itemMap.put("Itemtext", "解密");

                if (AppState.deviceModel.equals("Y05")) {
                    itemMap.put("isY05", "1");
                } else {
                    itemMap.put("isY05", "0");
                }

                encryptUsers.add(itemMap);

            }

            // Only a refresh after adding a user updates the adapter directly, and it selects the
            // "文件解密" tab, whose list it shows. The first load just fills encryptUsers, which are
            // shown when the "文件解密" tab is selected.
            if(refreshPending){

                // Needs tablayout2 to have its second tab. select() runs showTabContent when the
                // selection changes, and the explicit setData below covers the case where that tab
                // was already selected.
                tablayout2.getTabAt(1).select();
                if (encryptUsers.size() > 0) {
                    userAdapter.setData(encryptUsers);
                    resultContent.setVisibility(View.VISIBLE);
                    userManagerNull.setVisibility(View.GONE);
                } else {
                    resultContent.setVisibility(View.GONE);
                    userManagerNull.setVisibility(View.VISIBLE);
                }

                // Reset so that later decryption loads, such as the one after a grantor reload,
                // only fill encryptUsers.
                refreshPending = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析门锁列表数据
     * @param json
     */
    public void parseLockData(String json) {
        // Parses a grantor reply, appends its rows to allUsers and updates the views, so callers
        // clear allUsers first. Whatever the outcome, model "Y05" then requests the decryption
        // list.
        lockRoot = new LockRoot();
        lockData = new LockData();

        try {
            JSONObject jsonLock = new JSONObject(json);

            // retCode is checked again here, so a body with any other code shows its message as a
            // toast instead of being parsed.
            lockRoot.setMessage(jsonLock.getString("message"));
            lockRoot.setRetCode(jsonLock.getInt("retCode"));

            if (lockRoot.getRetCode() == 200) {
                JSONObject jsonObject = jsonLock.getJSONObject("data");
                // notExpired, amount, deviceEquipmentGrantor, expired and master must all be
                // present; if one is missing, the exception goes to the catch below, which only
                // prints it.
                JSONArray notExpiredArray = jsonObject.getJSONArray("notExpired");

                ArrayList<LockNotExpired> lockNotExpiredList = new ArrayList<>();
                for (int i = 0; i < notExpiredArray.length(); i++) {
                    lockNotExpired = new LockNotExpired();
                    JSONObject jsonNotExpired = notExpiredArray.getJSONObject(i);
                    lockNotExpired.setWith_grants(jsonNotExpired.getInt("with_grants"));
                    lockNotExpired.setUser_type(jsonNotExpired.getInt("user_type"));
                    lockNotExpired.setUser_id(jsonNotExpired.getString("user_id"));
                    lockNotExpired.setUser_name(jsonNotExpired.getString("user_name"));
                    lockNotExpired.setEnd_time(jsonNotExpired.getString("end_time"));
                    lockNotExpired.setBegin_time(jsonNotExpired.getString("begin_time"));
                    lockNotExpired.setWeekly_setup(jsonNotExpired.getInt("weekly_setup"));
                    lockNotExpired.setUser_head_img(jsonNotExpired.getString("user_head_img"));
                    lockNotExpired.setMobile_phone(jsonNotExpired.getString("mobile_phone"));
                    lockNotExpired.setAssigner_name(jsonNotExpired.getString("assigner_name"));
                    // lock_num is optional here, but the expired loop below reads it with getInt,
                    // so expired entries have to carry it.
                    if(jsonNotExpired.has("lock_num")){
                        lockNotExpired.setLockNum(jsonNotExpired.getInt("lock_num"));
                    }
                    // The name rule used for every parsed person: a non-empty department_true_name
                    // wins, otherwise true_name is used; user_name is set again only when
                    // department_true_name is absent.
                    if(jsonNotExpired.has("department_true_name")){
                        if(!TextUtils.isEmpty(jsonNotExpired.getString("department_true_name"))){
                            lockNotExpired.setTrue_name(jsonNotExpired.getString("department_true_name"));
                        } else{
                            lockNotExpired.setTrue_name(jsonNotExpired.getString("true_name"));
                        }
                    } else{
                        lockNotExpired.setUser_name(jsonNotExpired.getString("user_name"));
                        lockNotExpired.setTrue_name(jsonNotExpired.getString("true_name"));
                    }
                    if(jsonNotExpired.has("unlock_required")){
                        lockNotExpired.setUnlock_required(jsonNotExpired.getInt("unlock_required"));
                    }
                    if(jsonNotExpired.has("department_name")){ //所在部门
                        lockNotExpired.setDepartment_name(jsonNotExpired.getString("department_name"));
                    }

                    lockNotExpiredList.add(lockNotExpired);
                }

                lockData.setNotExpired(lockNotExpiredList);
                int amount = jsonObject.getInt("amount");
                lockData.setAmount(amount);

                // This entry describes the current user; its name and image fill row 0 of
                // allUsers.
                JSONObject deviceEquipmentGrantor = jsonObject.getJSONObject("deviceEquipmentGrantor");
                lockGrantor = new LockDeviceEquipmentGrantor();
                lockGrantor.setUser_id(deviceEquipmentGrantor.getString("user_id"));

                lockGrantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                lockGrantor.setUser_head_img(deviceEquipmentGrantor.getString("user_head_img"));
                if(deviceEquipmentGrantor.has("department_true_name")){
                    if(!TextUtils.isEmpty(deviceEquipmentGrantor.getString("department_true_name"))){
                        lockGrantor.setTrue_name(deviceEquipmentGrantor.getString("department_true_name"));
                    } else{
                        lockGrantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                    }
                } else{
                    lockGrantor.setUser_name(deviceEquipmentGrantor.getString("user_name"));
                    lockGrantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                }
                if(deviceEquipmentGrantor.has("unlock_required")){
                    lockGrantor.setUnlock_required(deviceEquipmentGrantor.getInt("unlock_required"));
                }
                if(deviceEquipmentGrantor.has("department_name")){ //所在部门
                    lockGrantor.setDepartment_name(deviceEquipmentGrantor.getString("department_name"));
                }

                if(deviceEquipmentGrantor.has("user_type")) {
                    lockGrantor.setUser_type(deviceEquipmentGrantor.getInt("user_type"));
                }
                if(deviceEquipmentGrantor.has("weekly_setup")) {
                    lockGrantor.setWeekly_setup(deviceEquipmentGrantor.getInt("weekly_setup"));
                }
                if(deviceEquipmentGrantor.has("begin_time")) {
                    lockGrantor.setBegin_time(deviceEquipmentGrantor.getString("begin_time"));
                }
                if(deviceEquipmentGrantor.has("end_time")) {
                    lockGrantor.setEnd_time(deviceEquipmentGrantor.getString("end_time"));
                }
                if(deviceEquipmentGrantor.has("lock_num")) {
                    lockGrantor.setLock_num(deviceEquipmentGrantor.getInt("lock_num"));
                }

                JSONArray expiredarray = jsonObject.getJSONArray("expired");
                ArrayList<LockExpired> expiredArray = new ArrayList<>();
                for (int i = 0; i < expiredarray.length(); i++) {
                    lockExpired = new LockExpired();
                    JSONObject jsonExpiredA = expiredarray.getJSONObject(i);
                    lockExpired.setWith_grants(jsonExpiredA.getInt("with_grants"));
                    lockExpired.setUser_type(jsonExpiredA.getInt("user_type"));
                    lockExpired.setUser_id(jsonExpiredA.getString("user_id"));
                    lockExpired.setUser_name(jsonExpiredA.getString("user_name"));
                    lockExpired.setEnd_time(jsonExpiredA.getString("end_time"));
                    lockExpired.setBegin_time(jsonExpiredA.getString("begin_time"));
                    lockExpired.setWeekly_setup(jsonExpiredA.getInt("weekly_setup"));
                    lockExpired.setUser_head_img(jsonExpiredA.getString("user_head_img"));
                    lockExpired.setMobile_phone(jsonExpiredA.getString("mobile_phone"));
                    lockExpired.setAssigner_name(jsonExpiredA.getString("assigner_name"));
                    lockExpired.setLockNum(jsonExpiredA.getInt("lock_num"));
                    if(jsonExpiredA.has("department_true_name")){
                        if(!TextUtils.isEmpty(jsonExpiredA.getString("department_true_name"))){
                            lockExpired.setTrue_name(jsonExpiredA.getString("department_true_name"));
                        } else{
                            lockExpired.setTrue_name(jsonExpiredA.getString("true_name"));
                        }
                    } else{
                        lockExpired.setUser_name(jsonExpiredA.getString("user_name"));
                        lockExpired.setTrue_name(jsonExpiredA.getString("true_name"));
                    }
                    if(jsonExpiredA.has("unlock_required")){
                        lockExpired.setUnlock_required(jsonExpiredA.getInt("unlock_required"));
                    }

                    if(jsonExpiredA.has("department_name")){ //所在部门
                        lockExpired.setDepartment_name(jsonExpiredA.getString("department_name"));
                    }

                    expiredArray.add(lockExpired);

                }
                lockData.setExpired(expiredArray);
                // Stored into BaseActivity.masterFlag, which the row builder and the click
                // listener read: 1 labels row 0 "主管理员", 2 "管理员" and 3 "成员".
                masterFlag = jsonObject.getInt("master"); //是否为主管理员,1:是,2:非
                //非主管理员时获取主管理员信息
                if (masterFlag == 2) {
                    // With master value 2, deviceEquipmentAdmin must be present; it becomes the
                    // separate "主管理员" row put at the top.
                    JSONObject deviceEquipmentAdmin = jsonObject.getJSONObject("deviceEquipmentAdmin");
                    lockAdmin = new DeviceEquipmentAdmin();
                    lockAdmin.setUser_id(deviceEquipmentAdmin.getString("user_id"));
                    lockAdmin.setUser_head_img(deviceEquipmentAdmin.getString("user_head_img"));
                    if(deviceEquipmentAdmin.has("mobile_phone")){
                        lockAdmin.setMobile_phone(deviceEquipmentAdmin.getString("mobile_phone"));
                    }
                    if(deviceEquipmentAdmin.has("department_true_name")){
                        if(!TextUtils.isEmpty(deviceEquipmentAdmin.getString("department_true_name"))){
                            lockAdmin.setTrue_name(deviceEquipmentAdmin.getString("department_true_name"));
                        } else{
                            lockAdmin.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                        }
                    } else{
                        lockAdmin.setUser_name(deviceEquipmentAdmin.getString("user_name"));
                        lockAdmin.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                    }

                    if(deviceEquipmentAdmin.has("unlock_required")){
                        lockAdmin.setUnlock_required(deviceEquipmentAdmin.getInt("unlock_required"));
                    }

                    if(deviceEquipmentAdmin.has("department_name")){ //所在部门
                        lockAdmin.setDepartment_name(deviceEquipmentAdmin.getString("department_name"));
                    }
                    if(deviceEquipmentAdmin.has("user_type")) {
                        lockAdmin.setUser_type(deviceEquipmentAdmin.getInt("user_type"));
                    }
                    if(deviceEquipmentAdmin.has("weekly_setup")) {
                        lockAdmin.setWeekly_setup(deviceEquipmentAdmin.getInt("weekly_setup"));
                    }
                    if(deviceEquipmentAdmin.has("begin_time")) {
                        lockAdmin.setBegin_time(deviceEquipmentAdmin.getString("begin_time"));
                    }
                    if(deviceEquipmentAdmin.has("end_time")) {
                        lockAdmin.setEnd_time(deviceEquipmentAdmin.getString("end_time"));
                    }
                    if(deviceEquipmentAdmin.has("lock_num")) {
                        lockAdmin.setLock_num(deviceEquipmentAdmin.getInt("lock_num"));
                    }
                }


                //给AllUsers添加值
                int NotExpiredCount = 0;
                int ExpiredCount = 0;
                // Builds amount rows: row 0 for the current user, the next notExpired.size() rows
                // from notExpired, and the rest from expired. Example: amount 4 with two unexpired
                // and one expired entry gives self, notExpired[0], notExpired[1], expired[0]. An
                // amount above 1 plus both sizes runs past the expired list and throws into the
                // catch, keeping the rows added so far.
                for (int i = 0; i < lockData.getAmount(); i++) {
                    HashMap<String, String> itemMap = new HashMap<>();

                    if (i == 0) {
                        itemMap.put("click_id", userId);
                        itemMap.put("mobile_phone", userPhone);
                        itemMap.put("user_name", lockGrantor.getTrue_name());
                        itemMap.put("user_img", lockGrantor.getUser_head_img());
                        // 当前用户身份 1：主管理员   2：管理员   3：成员
                        if(BaseActivity.masterFlag == 1){
                            // With master value 1 the self row gets no user_type or schedule
                            // fields, so filterUsers shows it only under "无限制".
                            itemMap.put("Itemtext", "主管理员");
                        } else if(BaseActivity.masterFlag == 2){
                            itemMap.put("Itemtext", "管理员");
                            itemMap.put("user_type", String.valueOf(lockGrantor.getUser_type()));  //用户类型 1：无限制 2：经常  3：临时
                            itemMap.put("weekly_setup", String.valueOf(lockGrantor.getWeekly_setup()));//每周开
                            itemMap.put("begin_time", lockGrantor.getBegin_time());   //开始时间
                            itemMap.put("end_time", lockGrantor.getEnd_time());  //结束时间
                            itemMap.put("lockNum", String.valueOf(lockGrantor.getLock_num()));   //拥有门锁数量
                        } else if(BaseActivity.masterFlag == 3){
                            itemMap.put("Itemtext", "成员");
                            itemMap.put("user_type", String.valueOf(lockGrantor.getUser_type()));  //用户类型 1：无限制 2：经常  3：临时
                            itemMap.put("weekly_setup", String.valueOf(lockGrantor.getWeekly_setup()));//每周开
                            itemMap.put("begin_time", lockGrantor.getBegin_time());   //开始时间
                            itemMap.put("end_time", lockGrantor.getEnd_time());  //结束时间
                            itemMap.put("lockNum", String.valueOf(lockGrantor.getLock_num()));   //拥有门锁数量
                        }
                        itemMap.put("departmentName", lockGrantor.getDepartment_name());
                        itemMap.put("expired", "0");
                    } else {
                        // i starts at 1 in this branch, so i < size + 1 covers exactly the
                        // unexpired entries; NotExpiredCount and ExpiredCount index the two lists
                        // separately.
                        if (i < (lockData.getNotExpired().size() + 1)) {  //未到期
                            itemMap.put("click_id", lockData.getNotExpired().get(NotExpiredCount).getUser_id());
                            itemMap.put("mobile_phone", lockData.getNotExpired().get(NotExpiredCount).getMobile_phone());
                            itemMap.put("user_name", lockData.getNotExpired().get(NotExpiredCount).getTrue_name());
                            itemMap.put("user_img", lockData.getNotExpired().get(NotExpiredCount).getUser_head_img());
                            // with_grants 1 labels the person "管理员" and 0 labels them "成员"; the
                            // regrouping further down keys on that label.
                            if (lockData.getNotExpired().get(NotExpiredCount).getWith_grants() == 0) {
                                itemMap.put("Itemtext", "成员");
                            } else if (lockData.getNotExpired().get(NotExpiredCount).getWith_grants() == 1) {
                                itemMap.put("Itemtext", "管理员");
                            }

                            itemMap.put("departmentName", lockData.getNotExpired().get(NotExpiredCount).getDepartment_name());
                            itemMap.put("user_type", String.valueOf(lockData.getNotExpired().get(NotExpiredCount).getUser_type()));  //用户类型 1：无限制 2：经常  3：临时
                            itemMap.put("weekly_setup", String.valueOf(lockData.getNotExpired().get(NotExpiredCount).getWeekly_setup()));//每周开
                            itemMap.put("begin_time", lockData.getNotExpired().get(NotExpiredCount).getBegin_time());   //开始时间
                            itemMap.put("end_time", lockData.getNotExpired().get(NotExpiredCount).getEnd_time());  //结束时间
                            itemMap.put("lockNum", String.valueOf(lockData.getNotExpired().get(NotExpiredCount).getLockNum()));   //拥有门锁数量

                            NotExpiredCount = NotExpiredCount + 1;
                            itemMap.put("expired", "0");//未到期0=false
                        } else {  //已到期
                            itemMap.put("click_id", lockData.getExpired().get(ExpiredCount).getUser_id());
                            itemMap.put("mobile_phone", lockData.getExpired().get(ExpiredCount).getMobile_phone());
                            itemMap.put("user_name", lockData.getExpired().get(ExpiredCount).getTrue_name());
                            itemMap.put("user_img", lockData.getExpired().get(ExpiredCount).getUser_head_img());
                            if (lockData.getExpired().get(ExpiredCount).getWith_grants() == 0) {
                                itemMap.put("Itemtext", "成员");
                            } else if (lockData.getExpired().get(ExpiredCount).getWith_grants() == 1) {
                                itemMap.put("Itemtext", "管理员");
                            }

                            itemMap.put("departmentName", lockData.getExpired().get(ExpiredCount).getDepartment_name());
                            itemMap.put("user_type", String.valueOf(lockData.getExpired().get(ExpiredCount).getUser_type()));  //用户类型 1：无限制 2：经常  3：临时
                            itemMap.put("weekly_setup", String.valueOf(lockData.getExpired().get(ExpiredCount).getWeekly_setup()));//每周开
                            itemMap.put("begin_time", lockData.getExpired().get(ExpiredCount).getBegin_time());   //开始时间
                            itemMap.put("end_time", lockData.getExpired().get(ExpiredCount).getEnd_time());  //结束时间
                            itemMap.put("lockNum", String.valueOf(lockData.getExpired().get(ExpiredCount).getLockNum()));   //拥有门锁数量

                            ExpiredCount = ExpiredCount + 1;
                            itemMap.put("expired", "1");//已到期1=true
                        }
                    }

                    if (AppState.deviceModel.equals("Y05")) {
                        itemMap.put("isY05", "1");
                    } else {
                        itemMap.put("isY05", "0");
                    }

                    allUsers.add(itemMap);

                }
                //将主管理员添加进list
                if (lockAdmin != null) {
                    // The lockAdmin row goes in at index 0, ahead of the current user's row built
                    // by the loop.
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("click_id", lockAdmin.getUser_id());
                    itemMap.put("mobile_phone", lockAdmin.getMobile_phone());
                    itemMap.put("user_name", lockAdmin.getTrue_name());
                    itemMap.put("user_img", lockAdmin.getUser_head_img());
                    itemMap.put("Itemtext", "主管理员");
                    itemMap.put("departmentName", lockAdmin.getDepartment_name());
                    itemMap.put("expired", "0");
                    if (AppState.deviceModel.equals("Y05")) {
                        itemMap.put("isY05", "1");
                    } else {
                        itemMap.put("isY05", "0");
                    }
                    allUsers.add(0, itemMap);
                }

                // For master values other than 3, every "管理员" row moves to just after the first
                // row. The scan runs backwards so that remove(i) only shifts rows already checked,
                // and it collects them in reverse order. Example: [A 主管理员, B 管理员, C 成员, D 管理员]
                // gives administrativeList [D, B] and then [A, D, B, C].
                if (masterFlag != 3) {
                    ArrayList<HashMap<String, String>> administrativeList = new ArrayList<>();
                    //倒序删除
                    for (int i = allUsers.size() - 1; i >= 0; i--) {
                        if (allUsers.get(i).get("Itemtext").toString().equals("管理员")) {
                            administrativeList.add(allUsers.get(i));
                            allUsers.remove(i);
                        }
                    }
                    if (administrativeList.size() > 0) {
                        // Index 1 keeps the first remaining row, which is the "主管理员" row for
                        // master values 1 and 2, at the top.
                        allUsers.addAll(1, administrativeList);
                    }
                }

                // With no active filter allUsers is shown whole; otherwise filterUsers builds the
                // subset from the new rows.
                if (userTypeFilter.equals("0")) {
                    if (allUsers.size() > 0) {
                        userAdapter.setData(allUsers);
                        resultContent.setVisibility(View.VISIBLE);
                        userManagerNull.setVisibility(View.GONE);
                    } else {
                        resultContent.setVisibility(View.GONE);
                        userManagerNull.setVisibility(View.VISIBLE);
                    }
                } else{
                    filterUsers();
                }

            } else {
                Toast.makeText(this, lockRoot.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so for "Y05" the decryption list is requested even when this reply
        // failed. It runs after parsing, so requestType switches to 2 only once the grantor reply
        // has been consumed.
        if(AppState.deviceModel.equals("Y05")){
            //加载加密证书绑定用户
            loadEncryptBindList();
        }

    }

}
