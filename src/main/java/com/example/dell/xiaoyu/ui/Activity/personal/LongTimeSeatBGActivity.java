/*
 * Lets the user choose 1 to 5 seat background pictures, sends them with a stored time to a
 * Bluetooth device, and records them on the server once the device accepts. initView reads the
 * current pictures and time from the intent, fills the grid and calls initBluetooth, which
 * installs the BLE listeners and registers WIFIReceiver. Apply builds a comma-joined list and
 * sends a 0x0A/0x08 command; a success reply from the device starts uploadSeatBg, whose success
 * returns the list to the caller and closes the screen. The data listener also answers the
 * device's 0x01/0x04 key challenge and handles the 0x01/0x05 verification result.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.SeatAdapter;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LongTimeSeatBGActivity extends BaseActivity implements SeatAdapter.OnSeatClickListener {

    @BindView(R.id.seat_bg_recycler_view)
    RecyclerView recyclerView;
    private int seatTime;//开关时间
    private SeatAdapter adapter;//数据适配器
    /**
     * Picture numbers as 1-based decimal strings; this same list object is handed to SeatAdapter,
     * and onSeatClick edits it in place.
     */
    private List<String> selectedIds = new ArrayList<>();//选择的id
    private Handler handler = new Handler();
    /**
     * Comma-joined snapshot of selectedIds taken when Apply is pressed; uploadSeatBg and the
     * result intent read it later.
     */
    private StringBuilder list = new StringBuilder();
    private WIFIReceiver wifiReceiver;
    private String imgString;//传输字符串

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBluetooth, so initView must have run before the
        // activity is destroyed.
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        // Empty listeners replace this activity's ones so later BLE events no longer run handlers
        // that touch the finished activity.
        if (bleManager != null) {
            bleManager.setDataListener(new DataListener() {
                @Override
                public void onData(byte[] data) {
                }
            });
            bleManager.setErrorListener(new CompleteListener() {
                @Override
                public void onComplete() {
                }
            });
            bleManager.setDisconnectListener(new ActionListener() {
                @Override
                public void onAction() {
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_seat_bg;
    }

    @Override
    protected void releaseData() {
    }

    private BleGattProfile bleManager;
    private String bleAuthKey;

    @OnClick({R.id.seat_bg_back, R.id.seat_bg_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.seat_bg_back:
                finish();
                break;
            case R.id.seat_bg_apply:
                submitSelection();
                break;
        }
    }

    @Override
    protected void initView() {
        // The launching intent must carry extras, "img" as comma-separated picture numbers and
        // "time" as an int; with no extras getExtras returns null and this throws.
        String pitcureid = this.getIntent().getExtras().getString("img");//传递过来的图号
        imgString = pitcureid;
        String[] ids = pitcureid.split(",");
        selectedIds.addAll(Arrays.asList(ids));
        seatTime = getIntent().getExtras().getInt("time");//判断的时间
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new SeatAdapter(LongTimeSeatBGActivity.this, selectedIds, LongTimeSeatBGActivity.this);
        recyclerView.setAdapter(adapter);
        initBluetooth();
    }

    private void submitSelection() {
        int n = selectedIds.size();
        if (n >= 1 && n <= 5) {
            // Clearing first stops a repeat Apply from appending to an earlier list; selectedIds
            // ["2","5"] gives "2,5", with no trailing comma.
            list.delete(0, list.length());
            //遍历list中的图片ID
            for (int j = 0; j < selectedIds.size(); j++) {
                if (j == selectedIds.size() - 1) {
                    list.append(selectedIds.get(j));
                } else {
                    list.append(selectedIds.get(j)).append(",");
                }
            }
            // The upload waits for the device's success reply, so list must already be built
            // before the command goes out.
            sendSeatBgCommand();
        } else {
            ToastUtil.showToast(LongTimeSeatBGActivity.this, "请选择1-5张");
        }
    }

    private void sendSeatBgCommand() {
        // first value is the time, followed by the selected picture numbers
        int[] squence = new int[1 + selectedIds.size()];
        squence[0] = seatTime;
        for (int i = 0; i < selectedIds.size(); i++) {
            // Each entry must parse as a decimal integer or valueOf throws; with seatTime 30 and
            // ["2","5"] the array is {30, 2, 5}, and its length 3 goes into the frame.
            squence[i + 1] = Integer.valueOf(selectedIds.get(i));
        }
        // 0x0A and 0x08 are the same first two bytes the data listener matches for the device's
        // reply.
        CommandFrame command = new CommandFrame(0x0A, 0x08, squence.length, squence);
        command.encode();
        // Progress and finish are ignored; the outcome arrives through the data listener, or the
        // error listener on failure.
        bleManager.sendCommand(command.encode(), new ProgressListener() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initBluetooth() {
        bleManager = BleGattProfile.getInstance(LongTimeSeatBGActivity.this);
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // bytes 2-3 hold the payload length as hex
                if (data == null || data.length < 4) {
                    return;
                }
                // Bytes 0 and 1 select the message type and bytes 2 and 3 give the payload length,
                // parsed base 16 from their hex text, so "0010" means 16.
                byte[] len = new byte[2];
                len[0] = data[2];
                len[1] = data[3];
                int length = Integer.parseInt(HexUtils.bytesToHex(len), 16);
                // Rejects a stated length longer than the bytes after the header; a 10-byte frame
                // allows at most 6, so the copy below stays inside data.
                if (length > data.length - 4) {
                    return;
                }
                String leng = length + "";
                final byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to sendSeatBgCommand: a first payload byte of 0x01 cancels the
                        // time task and uploads the selection, while an empty payload or any other
                        // byte shows a failure toast.
                        if (data[0] == 0x0A && data[1] == 0x08) {
                            if (payload.length > 0 && payload[0] == 0x01) {
                                sendCancelBroadcast("1");
                                uploadSeatBg();
                            } else {
                                ToastUtil.showToast(LongTimeSeatBGActivity.this, "设置失败");
                            }
                        } else if (data[0] == 0x01 && data[1] == 0x04) {
                            // Key challenge: exactly 16 payload bytes are hex-encoded, kept in
                            // bleAuthKey and sent straight back; any other length shows a failure
                            // toast.
                            if (length == 16) {
                                bleAuthKey = HexUtils.bytesToHex(payload);
                                bleManager.sendHexCommand(bleAuthKey);
                            } else {
                                ToastUtil.showToast(LongTimeSeatBGActivity.this, "验证失败");
                            }
                        } else if (data[0] == 0x01 && data[1] == 0x05) {
                            // Verification result: success makes the key from the 0x01/0x04 step
                            // the session key and broadcasts "ble_connect_ok", one of the actions
                            // WIFIReceiver is registered for; the next test is the exact
                            // complement, so failure clears the session key.
                            if (payload.length > 0 && payload[0] == 0x01) {
                                bleManager.setSessionKey(bleAuthKey);
                                sendCancelBroadcast("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload.length == 0 || payload[0] != 0x01) { //验证失败
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(LongTimeSeatBGActivity.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // A send error tells the user and cancels the time task, just as a successful reply does.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LongTimeSeatBGActivity.this, "发送数据失败");
                        sendCancelBroadcast("1");
                    }
                });
            }
        });

        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {

            }
        });
        wifiReceiver = new WIFIReceiver(bleManager, deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, filter);
    }

    private void sendCancelBroadcast(String cancel) {
        // Every call in this class passes "1" as the cancel extra.
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    @Override
    public void onSeatClick(int pos) {
        // Adapter positions start at 0 and picture numbers at 1, so pos 2 toggles "3".
        int seatNumber = pos + 1;
        boolean exists = false;
        String seat = String.valueOf(seatNumber);
        for (String ids : selectedIds) {
            if (ids.equals(seat)) {
                // Breaking right after the remove ends the for-each loop before it steps over the
                // changed list, which would throw ConcurrentModificationException.
                selectedIds.remove(ids);
                exists = true;
                break;
            }
        }
        if (!exists) {
            selectedIds.add(seat);
        }
        // The checked state flips whether the number was added or removed, keeping the adapter in
        // step with selectedIds.
        adapter.toggleChecked(pos);
        selectedIds.toString();
    }

    private void uploadSeatBg() {
        String url = String.format(NetField.TESTSERVICES, "user/modifyY05Background");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // Sends the snapshot from submitSelection, not selectedIds, which may have changed since
        // Apply.
        params.put("squence", list.toString());
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new SaveCallback());
    }

    private class SaveCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(LongTimeSeatBGActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            // Code 200 returns result -1 (Activity.RESULT_OK) with the list under "img", the same
            // extra initView reads.
            if (reponse.getRetCode() == 200) {
                ToastUtil.showToast(LongTimeSeatBGActivity.this, "设置成功");
                Intent intent = new Intent();
                intent.putExtra("img", list.toString());
                setResult(-1, intent);
                finish();
            } else if (reponse.getRetCode() == 500103) {
                try {
                    String time = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LongTimeSeatBGActivity.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LongTimeSeatBGActivity.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
