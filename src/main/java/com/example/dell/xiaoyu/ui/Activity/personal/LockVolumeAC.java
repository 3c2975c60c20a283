/*
 * Lets the user pick one of four volume levels for a device, sends the choice to it over Bluetooth
 * and, once the device replies with success, records the new level on the server. initView maps
 * the incoming "volume" extra (1 for 高 through 4 for 静音, default 1) to a row label and marks that
 * row selected. It then takes the BleGattProfile instance, installs data, error and offline
 * callbacks on it, and registers a WIFIReceiver for Bluetooth state and the app's own connect
 * broadcasts. A row click updates volume and sends a frame carrying the level. The reply listener
 * then calls modifyVolume, whose HTTP callback reports the outcome. Leaving by the back button or
 * the back key returns the current volume as the activity result.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.LeftListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：设置音量界面。
 */

public class LockVolumeAC extends BaseActivity implements LeftListAdapter.LeftItemClickListener, BleConnectionManager.OfflineListener {

    private static final String TAG = LockVolumeAC.class.getSimpleName();
    @BindView(R.id.recyclerview_volume)
    RecyclerView recyclerviewVolume;
    private List<ListBean> beanList;
    private String name;
    private LeftListAdapter adapter;
    /**
     * Level code 1 to 4 matching the rows 高, 中, 低, 静音; it is sent to the device and the server and
     * returned to the caller on exit.
     */
    private int volume;
    private BleGattProfile ble;
    private WIFIReceiver receiver;
    /**
     * Hex text of the 16-byte payload of a 1/4 frame; it is echoed to the device and stored on ble
     * only after a successful 1/5 reply.
     */
    private String sessionKey;

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_volume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of initView.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initView() {
        //第一次默认高
        volume = getIntent().getIntExtra("volume", 1);
        // A value outside 1 to 4 leaves name null, so no row matches in the loop below and none is
        // shown selected.
        switch (volume) {
            case 1:
                name = "高";
                break;
            case 2:
                name = "中";
                break;
            case 3:
                name = "低";
                break;
            case 4:
                name = "静音";
                break;
        }

        beanList = new ArrayList<>();
        ListBean bean = new ListBean("高", false);
        beanList.add(bean);
        bean = new ListBean("中", false);
        beanList.add(bean);
        bean = new ListBean("低", false);
        beanList.add(bean);
        bean = new ListBean("静音", false);
        beanList.add(bean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LockVolumeAC.this);
        recyclerviewVolume.setLayoutManager(layoutManager);
        adapter = new LeftListAdapter(LockVolumeAC.this, this, beanList);
        adapter.setEditMode();
        adapter.hideDividers();
        recyclerviewVolume.setAdapter(adapter);

        // Selects exactly the row whose label equals name; for example, volume 3 gives 低, so only
        // the third row is marked.
        for (int i = 0, len = beanList.size(); i < len; i++) {
            if (beanList.get(i).getName().equals(name)) {
                beanList.get(i).setSelect(true);
            } else {
                beanList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        ble = BleGattProfile.getInstance(this);
        bindBleCallbacks();
        // The receiver takes ble, so it is built only after getInstance has supplied it.
        receiver = new WIFIReceiver(ble, deviceCode);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //这个是蓝牙连接状态改变的广播，类似于连接断开，连接成功等广播
        myIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        myIntentFilter.addAction("ble_connect");
        myIntentFilter.addAction("ble_connect_ok");
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    public void onItemClick(int position) {
        // The clicked label decides the level code; for example, tapping the second row (中) sets
        // volume to 2.
        name = beanList.get(position).getName();
        switch (name) {
            case "高":
                volume = 1;
                break;
            case "中":
                volume = 2;
                break;
            case "低":
                volume = 3;
                break;
            case "静音":
                volume = 4;
                break;
        }

        for (int i = 0, len = beanList.size(); i < len; i++) {
            if (beanList.get(i).getName().equals(name)) {
                beanList.get(i).setSelect(true);
            } else {
                beanList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // Only the device command is sent here; the server is updated later from the data
        // listener, once the device confirms.
        sendVolumeCommand(volume);
    }

    private void sendVolumeCommand(int volume) {
        // The level code is the frame's only content: 9 and 3 are the frame's first two values and
        // 1 is the content count, matching the 9/3 reply handled in bindBleCallbacks.
        int[] contents = {volume};
        CommandFrame frame = new CommandFrame(9, 3, 1, contents);
        frame.encode();
        // Progress and finish are ignored; the outcome arrives through the data or error listener.
        ble.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void bindBleCallbacks() {
        ble.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Frames are read as two type bytes, a two-byte payload length, then the payload;
                // anything shorter than that four-byte header is dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] bytes = new byte[2];
                bytes[0] = data[2];
                bytes[1] = data[3];
                // The length is bytes 2 and 3 read as hex text, high byte first, so 0x00 0x10
                // gives 16.
                String number = HexUtils.bytesToHex(bytes);
                int length = Integer.parseInt(number, 16);
                // A declared length longer than the bytes received drops the frame, so the copy
                // below never reads past the array.
                if (length > data.length - 4) {
                    return;
                }
                final byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                // Handling moves to the UI thread because the branches show toasts; data and
                // payload are final so the Runnable can read them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data[0] == 9 && data[1] == 3 ) {
                            // 设置音量返回
                            sendCancelBroadcast("1");
                            // Status 1 triggers the server update, status 0 shows a failure toast,
                            // and any other value does nothing more.
                            if (payload.length > 0 && payload[0] == 01) {
                                modifyVolume();
                            }
                            if (payload.length > 0 && payload[0] == 00) {
                                ToastUtil.showToast(LockVolumeAC.this, "设置失败");
                            }
                        }
                        // A 1/4 frame must carry exactly 16 bytes; they are kept as hex and sent
                        // straight back to the device, and any other length fails verification.
                        if(data[0] == 1 && data[1] == 4){
                            if(length==16){
                                sessionKey = HexUtils.bytesToHex(payload);
                                ble.sendHexCommand(sessionKey);
                            } else {
                                ToastUtil.showToast(LockVolumeAC.this, "验证失败");
                            }
                        }
                        // A 1/5 frame confirms the key: status 1 stores it on ble and broadcasts
                        // ble_connect_ok, which the registered receiver also listens for. Anything
                        // else, including an empty payload, clears the stored key.
                        if(data[0] == 1 && data[1] == 5){
                            if(payload.length > 0 && payload[0]==1){
                                ble.setSessionKey(sessionKey);
                                sendCancelBroadcast("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if(payload.length == 0 || payload[0]!=1){
                                ble.setSessionKey("");
                                ToastUtil.showToast(LockVolumeAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });

        // A send error shows a toast and sends the same cancel broadcast that a reply would.
        ble.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockVolumeAC.this, "发送数据失败");
                        sendCancelBroadcast("1");
                    }
                });
            }
        });

        // Routes offline events from the connection manager to onOffline below.
        ble.setOfflineListener(this);
    }

    /**
     * Returns the last chosen level as RESULT_OK even if the device never confirmed it, because
     * volume changes on click.
     */
    @OnClick({R.id.volume_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.volume_back:
                Intent intent = new Intent();
                intent.putExtra("volume", volume);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-button path, so the hardware back key returns the same result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("volume", volume);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the server reply to modifyVolume; both outcomes turn off the heartbeat that
     * modifyVolume turns on when AppState.loadingEnabled is set.
     */
    private class ModifyVolumeCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(LockVolumeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if(AppState.loadingEnabled){
                ble.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if(AppState.loadingEnabled){
                ble.disableHeartbeat();
            }
            try {
                JSONObject object = new JSONObject(response);
                // retCode and message are required; a reply lacking either throws and is only
                // logged by the catch below.
                int retCode = object.getInt("retCode");
                String message = object.getString("message");
                // optJSONObject returns null when "data" is absent; only the forced-logout branch
                // reads it.
                JSONObject data = object.optJSONObject("data");
                if (retCode == 200) {
                    Toast.makeText(LockVolumeAC.this, message, Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) { //用户在其他设备仪登陆
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockVolumeAC.this, offlineTime);
                    if (ble != null) {
                        ble.release();
                        ble.clearInstance();
                    }
                } else {
                    Toast.makeText(LockVolumeAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs only after the device accepts the new level.
     */
    private void modifyVolume() {
        if(AppState.loadingEnabled){
            ble.enableHeartbeat();
        }
        // The endpoint path is inserted into the NetField.TESTSERVICES format string.
        String url = String.format(NetField.TESTSERVICES, "user/modifyDeviceVolume");

        Map<String, String> map = new HashMap<>();
        // Sends the level as its code string (for example "4" for mute) and deviceCode as form
        // fields, with the token in the loginToken header.
        map.put("volume", String.valueOf(volume));
        map.put("deviceCode", deviceCode);

        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.url(url);
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.id(100);
        builder.build().execute(new ModifyVolumeCallback());
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("--").append(map.toString());

    }

    /**
     * Broadcasts action time_task with a cancel extra; every call in this class passes "1".
     */
    private void sendCancelBroadcast(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    /**
     * Shows the forced-logout dialog, then resets and clears the BLE instance.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        ble.reset();
        ble.clearInstance();
    }
}
