/*
 * Shows the locks bound to one member as a list, opens a lock's detail screen on tap, and reloads
 * the list from the server when that screen returns RESULT_OK. initView builds the first list from
 * the serialized device_list extra; later lists come from DeviceListCallback, which parses the
 * server reply into loginData and calls bindDeviceList to attach a new adapter. Both paths fill
 * deviceMaps, the row list that the adapter and the click handler index by position. On leaving,
 * the device count goes back to the caller only if a refresh was started.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.LoginBen;
import com.example.dell.xiaoyu.bean.LoginData;
import com.example.dell.xiaoyu.bean.LoginDeviceList;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.adapter.DeviceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeLockAC2 extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.my_recycler_view)
    RecyclerView my_recycler_view;
    private ArrayList<BindDevice> devices;
    /**
     * Static, so it is shared by every instance of this activity; each rebuild replaces it with a
     * new list instead of changing the old one.
     */
    private static ArrayList<HashMap<String, Object>> deviceMaps;
    private DeviceAdapter adapter;
    /**
     * Set once any child screen returns RESULT_OK; decides whether either exit path reports
     * device_num.
     */
    private boolean hasChanged=false;
    private String memberId;
    private int role;
    public LoginData loginData;
    public LoginDeviceList loginDevice;
    @BindView(R.id.ly_null_device)
    LinearLayout lyNullDevice;


    /**
     * Same exit as the back key in onKeyDown. device_num is the size of whatever list was bound
     * last, which can still be the old list if the asynchronous refresh reply has not arrived yet.
     */
    @OnClick({R.id.employee_lock_back})
    public void onViewClicked() {
        if (hasChanged){
            Intent intent = new Intent();
            intent.putExtra("device_num", deviceMaps.size());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanged){
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putInt("device_num",deviceMaps.size());
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // The extras must be present and hold device_list, or the lines below throw; the member id
        // is read from the key lick_id and passed on as click_id.
        memberId=bundle.getString("lick_id");
        role=bundle.getInt("role");
        devices = (ArrayList<BindDevice>) bundle.getSerializable("device_list");
        deviceMaps = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemTitle", devices.get(i).getDevice_name());
            // The three image entries are the same fixed resources for every row; only the text
            // fields and url come from the device.
            map.put("ItemImage", R.mipmap.lock_off);
            map.put("logo", R.mipmap.qy_logo);
            map.put("re_devide_bag", R.mipmap.yes_work_back);
            map.put("device_code", devices.get(i).getDevice_code());
            map.put("firmware_type", devices.get(i).getFirmware_type());
            map.put("location_name", devices.get(i).getLocation_name());
            map.put("reg_type",  devices.get(i).getReg_type());
            map.put("model_name", devices.get(i).getModel_name());
            map.put("url", devices.get(i).getLogo());
            deviceMaps.add(map);
        }
        // With no devices the adapter is never created and the empty-state layout is shown
        // instead.
        if (deviceMaps.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            my_recycler_view.setLayoutManager(layoutManager);
            my_recycler_view.setHasFixedSize(true);
            adapter = new DeviceAdapter(this, deviceMaps);
            adapter.setOnItemClickListener(this);
            my_recycler_view.setAdapter(adapter);
            lyNullDevice.setVisibility(View.GONE);
            my_recycler_view.setVisibility(View.VISIBLE);
        }else {
            lyNullDevice.setVisibility(View.VISIBLE);
            my_recycler_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, LockInformationAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("lock_name", deviceMaps.get(position).get("ItemTitle").toString());
        // The position indexes deviceMaps; the company code below is looked up in devices by the
        // row's device code, so it stays correct after the list is refreshed.
        deviceCode = deviceMaps.get(position).get("device_code").toString();
        // reg_type is stored in the map as a number, so it is parsed back from its string form.
        bundle.putInt("lock_type", Integer.parseInt(deviceMaps.get(position).get("reg_type").toString()));
        bundle.putBoolean("isFromEmployee", true);
        bundle.putInt("role", role);
        bundle.putString("click_id",memberId);
        bundle.putString("code",companyCodeFor(deviceCode));
        intent.putExtras(bundle);
        // Request code 1; onActivityResult reacts to RESULT_OK whatever the request code is.
        startActivityForResult(intent, 1);
    }

    /**
     * Linear search of the devices passed in at start-up, comparing against the string form of
     * each device code; the first match wins, and when nothing matches the companyCode field is
     * returned.
     */
    private String companyCodeFor(String code) {
        for (BindDevice device : devices) {
            if (code.equals(String.valueOf(device.getDevice_code()))) {
                return device.getCompany_code();
            }
        }
        return companyCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.employee_lock_ac;
    }
    /**
     * On a network failure only a toast is shown and the current list stays as it is.
     */
    private class DeviceListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EmployeeLockAC2.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {
            String responseString = response.toString();
            final LoginBen loginBen = new LoginBen();
            loginData = new LoginData();
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                loginBen.setMessage(jsonObject.getString("message"));
                loginBen.setRetCode(jsonObject.getInt("retCode"));
                // data is read before retCode is checked, so a reply without it throws for any
                // code and is swallowed by the catch below.
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // 200 rebuilds the list, 500103 forces a logout using data.offlineTime, and every
                // other code is ignored.
                if (loginBen.getRetCode() == 200) {
                    JSONArray jsonCode = dataJson.getJSONArray("code");
                    ArrayList<LoginDeviceList> deviceLists = new ArrayList<>();
                    for (int i = 0; i < jsonCode.length(); i++) {
                        loginDevice = new LoginDeviceList();
                        JSONObject deviceCode = jsonCode.getJSONObject(i);
                        // Every field except location_name is required; one missing key aborts the
                        // whole refresh before bindDeviceList runs, leaving the shown list in
                        // place.
                        loginDevice.setDevice_name(deviceCode.getString("device_name"));
                        loginDevice.setDevice_code(deviceCode.getString("device_code"));
                        loginDevice.setWith_grants(deviceCode.getInt("with_grants"));
                        loginDevice.setOpen_status(deviceCode.getInt("open_status"));
                        loginDevice.setReg_type(deviceCode.getInt("reg_type"));
                        loginDevice.setWakeup_status(deviceCode.getInt("wakeup_status"));
                        loginDevice.setFirmware_type(deviceCode.getString("firmware_type"));
                        // The server's model_name is kept as device_model and logo as url;
                        // bindDeviceList maps them back to the same row keys that initView uses.
                        loginDevice.setDevice_model(deviceCode.getString("model_name"));
                        loginDevice.setUrl(deviceCode.getString("logo"));
                        if (deviceCode.has("location_name")) {
                            loginDevice.setLocation_name(deviceCode.getString("location_name"));
                        }
                        deviceLists.add(loginDevice);
                    }
                    loginData.setDeviceList(deviceLists);
                    bindDeviceList();
                }else if (loginBen.getRetCode()==500103){
                    String offlineTime=dataJson.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EmployeeLockAC2.this,offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds deviceMaps from loginData and attaches a fresh adapter rather than updating the old
     * one; an empty reply switches to the empty-state layout.
     */
    private void bindDeviceList() {
        deviceMaps = new ArrayList<>();
        for (int i = 0; i < loginData.getDeviceList().size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemTitle", loginData.getDeviceList().get(i).getDevice_name());
            map.put("ItemImage", R.mipmap.lock_off);
            map.put("logo", R.mipmap.qy_logo);
            map.put("re_devide_bag", R.mipmap.yes_work_back);
            map.put("device_code", loginData.getDeviceList().get(i).getDevice_code());
            map.put("firmware_type", loginData.getDeviceList().get(i).getFirmware_type());
            map.put("reg_type", loginData.getDeviceList().get(i).getReg_type());
            map.put("location_name", loginData.getDeviceList().get(i).getLocation_name());
            map.put("model_name", loginData.getDeviceList().get(i).getDevice_model());
            map.put("url", loginData.getDeviceList().get(i).getUrl());
            deviceMaps.add(map);
        }
        if (deviceMaps.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            my_recycler_view.setLayoutManager(layoutManager);
            my_recycler_view.setHasFixedSize(true);
            adapter = new DeviceAdapter(this, deviceMaps);
            adapter.setOnItemClickListener(this);
            my_recycler_view.setAdapter(adapter);
            lyNullDevice.setVisibility(View.GONE);
            my_recycler_view.setVisibility(View.VISIBLE);
        }else {
            lyNullDevice.setVisibility(View.VISIBLE);
            my_recycler_view.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the member id, the companyCode field and a master flag with the loginToken header; the
     * reply arrives asynchronously in DeviceListCallback.
     */
    private void requestDeviceMembers() {

        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("companyCode", companyCode);
        // Only role 1 sends master=1; any other role, including 0 when the extra was absent, sends
        // 0.
        if (role==1){
            params.put("master", "1");
        }else {
            params.put("master", "0");
        }
        String url =String.format(NetField.ENTERPRISE,"device/findDeviceEquipmentMember?");

        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new EmployeeLockAC2.DeviceListCallback());
        url = url + "--" + params.toString();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads the list and marks it changed so that
        // the exit reports device_num.
        if (resultCode==RESULT_OK){
            requestDeviceMembers();
            hasChanged=true;
        }
    }
}
