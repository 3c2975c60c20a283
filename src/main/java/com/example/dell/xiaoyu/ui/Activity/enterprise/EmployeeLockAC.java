/*
 * Shows the devices assigned to one company member in a list, and opens a device's detail screen
 * when a row is tapped. onCreate reads the member id, role name and role from the extras and posts
 * the request. DeviceListCallback parses the reply into loginData, and showDevices turns that into
 * the row maps that both the adapter and onItemClick read. When a detail screen returns RESULT_OK,
 * the list is requested again and resultChanged is set, so leaving by the back button or the BACK
 * key reports RESULT_OK to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LoginBen;
import com.example.dell.xiaoyu.bean.LoginData;
import com.example.dell.xiaoyu.bean.LoginDeviceList;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.adapter.DeviceAdapter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeLockAC extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.my_recycler_view)
    RecyclerView my_recycler_view;
    @BindView(R.id.ly_null_device)
    LinearLayout lyNullDevice;
    private Context context;

    //设备信息
    public LoginData loginData;
    /**
     * Reassigned for every parsed device; after parsing it holds the last entry of the reply.
     */
    public LoginDeviceList deviceInfo;
    /**
     * Set from the "lick_id" extra, sent in the request, and forwarded to the detail screen as
     * "click_id".
     */
    private String memberId;
    private String memberRoleName;
    private DeviceAdapter deviceAdapter;
    /**
     * Static, so one list is shared by every instance of this activity; onCreate and showDevices
     * each replace it.
     */
    private static ArrayList<HashMap<String, Object>> deviceMaps;

    /**
     * Read from the "role" extra only to be forwarded to LockInformationAC.
     */
    private int role;
    /**
     * Becomes true after any child screen returns RESULT_OK and is never reset, so it records that
     * at least one change happened while this screen was open.
     */
    private boolean resultChanged = false;

    /**
     *  请求设备：请求员工设备列表
     */
    private class DeviceListCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Only a toast; the list keeps whatever it showed before.
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // loginData is replaced on every reply, so showDevices always reads the latest list.
            LoginBen loginBen = new LoginBen();
            loginData = new LoginData();
            try {
                JSONObject jsonObject = new JSONObject(response);
                loginBen.setMessage(jsonObject.getString("message"));
                loginBen.setRetCode(jsonObject.getInt("retCode"));

                // Read before the retCode check, so a reply without a data object throws and is
                // dropped by the catch, whatever its code.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (loginBen.getRetCode() == 200) {
                    JSONArray codeArray = dataObject.getJSONArray("code");
                    ArrayList<LoginDeviceList> deviceLists = new ArrayList<LoginDeviceList>();
                    // A missing required key in any one device aborts the whole parse through the
                    // catch, and showDevices is not reached; location_name is the only optional
                    // key.
                    for (int d = 0; d < codeArray.length(); d++) {
                        deviceInfo = new LoginDeviceList();
                        JSONObject deviceObject = codeArray.getJSONObject(d);
                        deviceInfo.setDevice_name(deviceObject.getString("device_name"));
                        deviceInfo.setDevice_code(deviceObject.getString("device_code"));
                        deviceInfo.setWith_grants(deviceObject.getInt("with_grants"));
                        deviceInfo.setOpen_status(deviceObject.getInt("open_status"));
                        deviceInfo.setReg_type(deviceObject.getInt("reg_type"));
                        deviceInfo.setWakeup_status(deviceObject.getInt("wakeup_status"));
                        deviceInfo.setFirmware_type(deviceObject.getString("firmware_type"));
                        deviceInfo.setCompany_code(deviceObject.getString("company_code"));
                        deviceInfo.setDevice_model(deviceObject.getString("model_name"));
                        deviceInfo.setUrl(deviceObject.getString("logo"));
                        // Without location_name the entry keeps the LoginDeviceList default, which
                        // then becomes the row's location_name value.
                        if (deviceObject.has("location_name")) {
                            deviceInfo.setLocation_name(deviceObject.getString("location_name"));
                        }

                        deviceLists.add(deviceInfo);
                    }
                    loginData.setDeviceList(deviceLists);
                    //设置设备recyclerView
                    showDevices();

                } else if (loginBen.getRetCode() == 500103) {//账号强制下线

                    // The offline time from data goes to the forced-logout dialog; any other
                    // retCode leaves the screen unchanged.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据请求：请求员工设备列表
     */
    private void requestMemberDevices() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("companyCode", companyCode);
        // Only the exact role-name string compared here sends master=1; every other name sends 0.
        if (memberRoleName.equals("超级管理员")) {
            params.put("master", "1");
        } else {
            params.put("master", "0");
        }
        // NetField.ENTERPRISE is a format string, and the endpoint path fills its placeholder.
        String deviceUrl = String.format(NetField.ENTERPRISE, "device/findDeviceEquipmentMember?");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        // token is a field inherited from BaseActivity and is sent as the loginToken header.
        builder.addHeader("loginToken", token);
        builder.url(deviceUrl).id(100).build().execute(new DeviceListCallback());
    }

    /**
     * 设备数据展示：员工设备列表
     */
    private void showDevices() {
        // Rows are rebuilt from scratch, so a refresh after onActivityResult also drops devices
        // the server no longer returns.
        deviceMaps = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < loginData.getDeviceList().size(); i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemTitle", loginData.getDeviceList().get(i).getDevice_name());
            // Every row uses the same fixed images; only the text and codes vary per device.
            item.put("ItemImage", R.mipmap.lock_off);
            item.put("logo", R.mipmap.qy_logo);
            item.put("re_devide_bag", R.mipmap.yes_work_back);
            item.put("device_code", loginData.getDeviceList().get(i).getDevice_code());
            item.put("firmware_type", loginData.getDeviceList().get(i).getFirmware_type());
            item.put("reg_type", loginData.getDeviceList().get(i).getReg_type());
            item.put("location_name", loginData.getDeviceList().get(i).getLocation_name());
            item.put("company_code", loginData.getDeviceList().get(i).getCompany_code());
            item.put("model_name", loginData.getDeviceList().get(i).getDevice_model());
            item.put("url", loginData.getDeviceList().get(i).getUrl());
            deviceMaps.add(item);
        }
        // With zero devices the adapter is left untouched, lyNullDevice becomes VISIBLE and the
        // recycler becomes GONE.
        if (deviceMaps.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            my_recycler_view.setLayoutManager(layoutManager);
            my_recycler_view.setHasFixedSize(true);
            // A new adapter is built for each reply rather than updating the previous one.
            deviceAdapter = new DeviceAdapter(context, deviceMaps);
            deviceAdapter.setOnItemClickListener(this);
            my_recycler_view.setAdapter(deviceAdapter);
            lyNullDevice.setVisibility(View.GONE);
            my_recycler_view.setVisibility(View.VISIBLE);
        } else {
            lyNullDevice.setVisibility(View.VISIBLE);
            my_recycler_view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.employee_lock_back)
    public void onViewClicked() {
        // RESULT_OK is set only when a child screen reported a change; otherwise the caller gets
        // the default result.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.employee_lock_ac;
    }

    @Override
    protected void initView() {
        // The callbacks use this context for toasts and the logout dialog.
        context = EmployeeLockAC.this;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must carry "lick_id" and "name", since requestMemberDevices uses both at
        // once.
        memberId = bundle.getString("lick_id");
        memberRoleName = bundle.getString("name");
        deviceMaps = new ArrayList<>();
        role = bundle.getInt("role");
        //请求员工设备列表
        requestMemberDevices();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Only BACK is consumed here, finishing with the same result logic as the back button;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击设备
    @Override
    public void onItemClick(View view, int position) {
        // position indexes deviceMaps, which lines up with the adapter because both come from the
        // same list built in showDevices.
        Intent intent = new Intent(EmployeeLockAC.this, LockInformationAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("lock_name", deviceMaps.get(position).get("ItemTitle").toString());
        // Stored in the inherited deviceCode field rather than in the bundle.
        deviceCode = deviceMaps.get(position).get("device_code").toString();
        // reg_type was stored as an Integer and is parsed back from its string form, for example 2
        // → "2" → 2.
        bundle.putInt("lock_type", Integer.parseInt(deviceMaps.get(position).get("reg_type").toString()));
        bundle.putBoolean("isFromEmployee", true);
        bundle.putInt("role", role);
        bundle.putString("click_id", memberId);
        bundle.putString("code", deviceMaps.get(position).get("company_code").toString());
        intent.putExtras(bundle);
        // Request code 1; onActivityResult does not check it and reacts to any RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful child result refetches the list and marks the change for this screen's own
        // result.
        if (resultCode == RESULT_OK) {
            requestMemberDevices();
            resultChanged = true;
        }
    }
}
