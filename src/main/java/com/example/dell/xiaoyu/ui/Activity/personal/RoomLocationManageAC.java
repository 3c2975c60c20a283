/*
 * Lets the user pick a room location for a device and save it. On start it posts a location-list
 * request, fills the adapter and preselects the row whose id matches the `location_id` extra. The
 * right-hand button posts the chosen id and name, then returns `location_id` to the caller with
 * `RESULT_OK`. Both requests share one `ResponseCallback`, which branches on `requestType`; the
 * BLE heartbeat is switched on before each request and off when it answers, but only while
 * `AppState.bleActive`. The screen also takes key-exchange packets and offline events from the
 * shared `BleGattProfile` singleton: listeners are attached in `initView` and `onResume` and
 * detached in `onPause`.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.RoomLocationBean;
import com.example.dell.xiaoyu.bean.RoomLocationListBean;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.adapter.RoomLocationAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's row-click listener and as the BLE manager's offline listener.
 */
public class RoomLocationManageAC extends BaseActivity implements RoomLocationAdapter.OnLocationClickListener, BleConnectionManager.OfflineListener {

    @BindView(R.id.room_loc_toolbar_btn)
    ImageButton roomLocToolbarBtn;
    @BindView(R.id.room_loc_tooltitle)
    TextView roomLocTooltitle;
    @BindView(R.id.room_loc_btn_right)
    TextView roomLocBtnRight;
    @BindView(R.id.room_loc_recycler)
    RecyclerView recyclerView;
    private RoomLocationAdapter locationAdapter;
    /**
     * Kept from the last successful list response so `onLocationClick` can map a row position to
     * its id and name; it stays null until that response arrives.
     */
    private RoomLocationListBean locationListBean;
    // 1 = load location list, 2 = save device location
    private int requestType;
    private String locationName; //位置名称
    private String locationId;  //位置id
    private String companyCode;
    /**
     * Cleared when no `location_id` extra was passed, so the back key cannot close the screen.
     */
    private boolean isBackEnabled = true;
    /**
     * Process-wide singleton; it is assigned in `initView` before the first request, because the
     * request methods may call `enableHeartbeat` on it.
     */
    private BleGattProfile bleManager;
    private String deviceCode;
    /**
     * Hex form of the 16-byte value from command 1/4; it becomes the session key only if command
     * 1/5 reports success.
     */
    private String tempKey;

    /**
     * Posts `companyCode` and `userId`, with the login token as a header; the reply is handled in
     * `ResponseCallback`.
     */
    private void requestLocationList() {
        if (AppState.bleActive) {
            bleManager.enableHeartbeat();
        }
        // Set before sending because the callback reads this field, not the request id, to tell
        // the two replies apart.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        params.put("userId", userId);
        // `NetField.ENTERPRISE` is a format pattern, and the endpoint path is substituted into it.
        String locationURL = String.format(NetField.ENTERPRISE, "userLocation/findDeviceInfo?");
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(locationURL).id(100).build().execute(new ResponseCallback());


    }


    /**
     * Sends the currently selected id and name. The right-hand button calls it only when
     * `locationName` is non-empty.
     */
    private void saveDeviceLocation() {
        if (AppState.bleActive) {
            bleManager.enableHeartbeat();
        }
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("locationName", locationName);
        params.put("locationId", locationId);
        String locationURL = String.format(NetField.ENTERPRISE, "deviceLocation/saveDeviceLocation");
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(locationURL).id(100).build().execute(new ResponseCallback());

    }

    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(RoomLocationManageAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // Pairs with `enableHeartbeat` in the request methods, so a failed request also stops
            // the heartbeat.
            if (AppState.bleActive) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            String res = response.toString();
            if (AppState.bleActive) {
                bleManager.disableHeartbeat();
            }
            try {
                // The generic envelope is parsed first to read `retCode`; a parse failure or a
                // null field ends in the outer catch, where it is only printed.
                BaseReponse baseReponse = JsonUtils.fromJson(response.toString(), BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    if (requestType == 1) {
                        locationListBean = JsonUtils.fromJson(response.toString(), RoomLocationListBean.class);
                        // An empty list hides the recycler, and the adapter keeps whatever it held
                        // before.
                        if (locationListBean.getData() == null || locationListBean.getData().getData().size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            List<RoomLocationBean> locationBeans = locationListBean.getData().getData();
                            locationAdapter.setLocations(locationBeans);
                            // Compares ids as strings against the passed `location_id`: a bean id
                            // of 7 gives "7", which matches "7". This preloads `locationName`, so
                            // saving works without a click.
                            for (int i = 0, size = locationBeans.size(); i < size; i++) {
                                if (String.valueOf(locationBeans.get(i).getId()).equals(locationId)) {
                                    locationName = locationBeans.get(i).getLocation_name();
                                    locationAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                    if (requestType == 2) {
                        Toast.makeText(RoomLocationManageAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns the saved id to the caller before the screen closes.
                        intent.putExtra("location_id", locationId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject resObj = new JSONObject(response);
                        JSONObject data = resObj.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(RoomLocationManageAC.this, offlineTime);

                        if (bleManager != null) {
                            bleManager.reset();
                            bleManager.clearInstance();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code shows the server's own message.
                    Toast.makeText(RoomLocationManageAC.this, baseReponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_location_manage;
    }

    @Override
    protected void initView() {
        companyCode = getIntent().getStringExtra("companyCode");//公司id
        locationId = getIntent().getStringExtra("location_id");//房间位置id
        deviceCode = getIntent().getStringExtra("device_code");

        // With no existing location the toolbar back button is hidden, and the back key is
        // disabled through `isBackEnabled`.
        if (TextUtils.isEmpty(locationId)) {
            roomLocToolbarBtn.setVisibility(View.GONE);
            isBackEnabled = false;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 设置item之间的间隔
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(decoration);

        // The adapter receives the initial location id and this activity as its click listener.
        locationAdapter = new RoomLocationAdapter(this, locationId, this);
        recyclerView.setAdapter(locationAdapter);

        bleManager = BleGattProfile.getInstance(this);
        // Runs after `bleManager` is assigned, since the request may enable the heartbeat.
        requestLocationList();
        setupBleCallbacks();

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        setupBleCallbacks();
    }

    /**
     * The BLE manager is a singleton: its listeners are detached here, before the screen below
     * resumes and sets its own, and attached again in onResume, so a closed screen gets no callbacks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bleManager.setDataListener(null);
        bleManager.setOfflineListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; it only closes the screen when back is enabled.
        // Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackEnabled) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.room_loc_toolbar_btn, R.id.room_loc_btn_right})
    public void onViewClicked(View view) {
        // The toolbar button always closes the screen; the right-hand button saves only once a
        // room is chosen.
        switch (view.getId()) {
            case R.id.room_loc_toolbar_btn:
                finish();
                break;
            case R.id.room_loc_btn_right:
                if (TextUtils.isEmpty(locationName)) {
                    Toast.makeText(RoomLocationManageAC.this, "请选择房间", Toast.LENGTH_SHORT).show();
                } else {
                    saveDeviceLocation();
                }
                break;
        }
    }

    private void setupBleCallbacks() {
        bleManager.setDataListener(new DataListener() {

            @Override
            public void onData(final byte[] data) {
                // bytes 2-3 hold the payload length as hex, the payload starts at byte 4
                if (data == null || data.length < 4) {
                    return;
                }
                // Example: if the two bytes render as "0010", base-16 parsing gives a payload
                // length of 16.
                byte[] len = new byte[2];
                len[0] = data[2];
                len[1] = data[3];
                final int length = Integer.parseInt(HexUtils.bytesToHex(len), 16);
                // Rejects lengths that would read past the end of the packet, so the copy below
                // stays in bounds.
                if (length < 0 || length > data.length - 4) {
                    return;
                }
                final byte[] valByte = new byte[length];
                for (int i = 0; i < length; i++) {
                    valByte[i] = data[i + 4];
                }
                // Parsing runs on the BLE callback thread; the toasts and broadcasts are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // command 1/4: temporary key received
                        if (data[0] == 1 && data[1] == 4) {
                            // Only a 16-byte value is accepted; its hex string is sent straight
                            // back to the device.
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHex(valByte);
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(RoomLocationManageAC.this, "验证失败");
                            }
                        }
                        // command 1/5: verification result
                        if (data[0] == 1 && data[1] == 5) {
                            // On success the pending key becomes the session key, the time task
                            // keyed "1" is cancelled, and `ble_connect_ok` is broadcast.
                            if (valByte.length > 0 && valByte[0] == 1) {
                                bleManager.setSessionKey(tempKey);
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            // Any other result, including an empty payload, clears the session
                            // key.
                            if (valByte.length == 0 || valByte[0] != 1) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(RoomLocationManageAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        bleManager.setOfflineListener(this);
    }

    /**
     * Called by the BLE manager when the account is forced offline; the connection is dropped and
     * the singleton cleared after the dialog is shown.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(RoomLocationManageAC.this, offlineTime);
        bleManager.disconnect();
        bleManager.clearInstance();
    }

    /**
     * Broadcasts a `time_task` intent whose `cancel` extra names the task; nothing in this class
     * receives it.
     */
    private void sendTimeTaskCancel(String key) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", key);
        sendBroadcast(intent);
    }

    /**
     * The position indexes the list from the last list response. Both fields are updated here
     * because `saveDeviceLocation` sends them.
     */
    @Override
    public void onLocationClick(int position) {
        locationAdapter.setSelectedPosition(position);
        locationId = locationListBean.getData().getData().get(position).getId()+ "";
        locationName = locationListBean.getData().getData().get(position).getLocation_name();
    }
}
