/*
 * Configures a device's sitting reminder: whether it is on, its interval in minutes, and which of
 * five reminder styles it uses (several at once are shown as random). Each change goes to the
 * device as a 10/8 frame holding the interval followed by the style numbers. When the device
 * replies with success, modifySeatMode posts the on/off flag and interval to the server. The
 * comma-separated img string is shared by the label, the command and the background picker screen,
 * which returns an updated value through onActivityResult. onDestroy puts empty listeners in place
 * of the BLE listeners that initView installs.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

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
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.TimeSelectDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：长时间久坐
 */

public class LongTimeSeatActivity extends BaseActivity {


    @BindView(R.id.sw_seat)
    Switch swSeat;
    @BindView(R.id.tv_seat_time)
    TextView tvSeatTime;
    @BindView(R.id.llSeat)
    LinearLayout llSeat;
    @BindView(R.id.tv_seat_bg)
    TextView tvSeatBg;
    @BindView(R.id.re_seat_time)
    RelativeLayout reSeatTime;
    @BindView(R.id.re_seat_bg)
    RelativeLayout reSeatBg;
    private TimeSelectDialog timePc;
    /**
     * Current interval in minutes, 0 while the reminder is off; modifySeatMode sends it under the
     * key newVal.
     */
    private int time;
    /**
     * Set to 1 by modifySeatMode; ModifySeatCallback shows its success toast only when it is 1.
     * initView declares its own local status and does not set this field.
     */
    private int status;
    /**
     * On/off flag, "1" or "0"; modifySeatMode sends it under the key status.
     */
    private String newVal;
    /**
     * Comma-separated style numbers from 1 to 5; a single number names that style and several show
     * as random.
     */
    private String img;
    /**
     * Indexed by style number minus 1, so style 2 is 跳舞版.
     */
    private String[] impNames = {"敲窗版", "跳舞版", "喝水版", "扭一扭版", "跳一跳版"};
    private WIFIReceiver receiver;
    private String sessionKey;
    private BleGattProfile ble;


    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_seat;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Installs no-op data, error and disconnect listeners in place of this screen's ones once
        // it is destroyed.
        if (ble != null) {
            ble.setDataListener(new DataListener() {
                @Override
                public void onData(byte[] data) {
                }
            });
            ble.setErrorListener(new CompleteListener() {
                @Override
                public void onComplete() {
                }
            });
            ble.setDisconnectListener(new ActionListener() {
                @Override
                public void onAction() {
                }
            });
        }
    }

    @Override
    protected void initView() {

        // getExtras() must be non-null, so this screen expects to be started with extras.
        int status = getIntent().getExtras().getInt("status", 0);
        time = getIntent().getExtras().getInt("time", 0);
        img = getIntent().getExtras().getString("img");
        // A missing img defaults to style 1, and "0" expands to all five styles, which displays as
        // random.
        if (img == null) {
            img = "1";
        } else {
            if (img.equals("0")) {
                img = "1,2,3,4,5";
            }
        }

        // Off hides the time and style rows; on shows the interval, for example time 45 gives
        // "45分钟".
        if (status == 0) {
            reSeatTime.setVisibility(View.GONE);
            reSeatBg.setVisibility(View.GONE);
            swSeat.setChecked(false);
            newVal = "0";
        } else {
            tvSeatTime.setText(time + "分钟");
            newVal = "1";
        }

        // A single style shows its name (for example "3" gives impNames[2], 喝水版); a list shows 随机.
        if (img.split(",").length == 1) {
            tvSeatBg.setText(impNames[Integer.valueOf(img) - 1]);
        } else {
            tvSeatBg.setText("随机");
        }


        // Labels offered by the dialog; each ends in the two characters 分钟, which onTimeSelected
        // strips off.
        final String[] time = {"30分钟", "45分钟", "60分钟", "90分钟", "120分钟"};
        timePc = new TimeSelectDialog(LongTimeSeatActivity.this, new TimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTimeSelected(String time) {
                // Dropping the last two characters yields the minutes, so "120分钟" gives 120.
                int i = Integer.parseInt(time.substring(0, time.length() - 2));
                tvSeatTime.setText(time);
                LongTimeSeatActivity.this.time = i;//发送命令
                // Cancel "0" goes out before the command; a later reply or error sends cancel "1".
                sendCancelBroadcast("0");
                sendSeatCommand(i, img);
            }
        });
        timePc.setItems(time);


        swSeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user touches the switch, so setChecked calls
                // from code, such as the one in initView, send no command.
                if (buttonView.isPressed()) {
                    int time3 = 0;
                    if (isChecked) {
                        // 发送命令
                        time3 = 60;
                        newVal = "1";
                        LongTimeSeatActivity.this.time = time3;
                        tvSeatTime.setText("60分钟");
                        if (img.split(",").length == 1) {
                            tvSeatBg.setText(impNames[Integer.valueOf(img) - 1]);
                        } else {
                            tvSeatBg.setText("随机");
                        }
                        sendSeatCommand(time3, img);
                        reSeatTime.setVisibility(View.VISIBLE);
                        reSeatBg.setVisibility(View.VISIBLE);
                    } else {
                        // Turning the reminder off sends an interval of 0 together with the
                        // current styles.
                        time3 = 0;
                        LongTimeSeatActivity.this.time = time3;
                        newVal = "0";
                        sendSeatCommand(time3, img);

                        reSeatTime.setVisibility(View.GONE);
                        reSeatBg.setVisibility(View.GONE);
                    }
                }

            }


        });

        ble = BleGattProfile.getInstance(this);
        ble.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Same framing as the other replies: two type bytes, a two-byte length read as hex
                // text (high byte first), then the payload. Short or truncated frames are dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] bytes = new byte[2];
                bytes[0] = data[2];
                bytes[1] = data[3];
                String number = HexUtils.bytesToHex(bytes);
                int n = Integer.parseInt(number, 16);
                if (n > data.length - 4) {
                    return;
                }
                String s = n + "";
                final byte[] payload = new byte[n];
                for (int i = 0; i < n; i++) {
                    payload[i] = data[i + 4];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 cancels the pending task, updates the server and shows a
                        // success toast; any other status, or an empty payload, only shows a
                        // failure toast and sends no cancel.
                        if (data[0] == 10 && data[1] == 8) {// 发送久坐命令
                            if (payload.length > 0 && payload[0] == 01) { //成功
                                sendCancelBroadcast("1");
                                modifySeatMode();
                                ToastUtil.showToast(LongTimeSeatActivity.this, "设置成功");
                            } else {
                                ToastUtil.showToast(LongTimeSeatActivity.this, "设置失败");
                            }
                        } else if(data[0] == 1 && data[1] == 4){
                            if(n==16){
                                sessionKey = HexUtils.bytesToHex(payload);
                                ble.sendHexCommand(sessionKey);
                            } else {
                                ToastUtil.showToast(LongTimeSeatActivity.this, "验证失败");
                            }
                        }else if(data[0] == 1 && data[1] == 5) {
                            if(payload.length > 0 && payload[0]==1){
                                ble.setSessionKey(sessionKey);
                                sendCancelBroadcast("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if(payload.length == 0 || payload[0]!=1){
                                ble.setSessionKey("");
                                ToastUtil.showToast(LongTimeSeatActivity.this, "验证失败");
                            }
                        }

                    }
                });
            }
        });
        // A send error shows a toast and releases the pending task with cancel "1".
        ble.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LongTimeSeatActivity.this, "发送数据失败");
                        sendCancelBroadcast("1");
                    }
                });

            }
        });

        // Disconnect events are ignored on this screen.
        ble.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {

            }
        });
        receiver = new WIFIReceiver(ble, deviceCode);
        IntentFilter myIntentFilter = new IntentFilter();
        // These literal strings equal BluetoothAdapter's STATE_CHANGED and
        // CONNECTION_STATE_CHANGED action constants.
        myIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        //这个是蓝牙连接状态改变的广播，类似于连接断开，连接成功等广播
        myIntentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        myIntentFilter.addAction("ble_connect");
        myIntentFilter.addAction("ble_connect_ok");
        registerReceiver(receiver, myIntentFilter);

    }

    /**
     * Content is the interval followed by each style number, so interval 45 with mode "1,3" gives
     * {45, 1, 3} and a count of 3. A non-numeric entry in mode throws NumberFormatException.
     */
    private void sendSeatCommand(int interval, String mode) {
        String[] split = mode.split(",");
        int[] contents = new int[split.length + 1];
        contents[0] = interval;
        for (int i = 0; i < split.length; i++) {
            contents[i + 1] = Integer.valueOf(split[i]);
        }
        CommandFrame frame = new CommandFrame(10, 8, contents.length, contents);
        frame.encode();
        ble.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @OnClick({R.id.seat_back, R.id.re_seat_time, R.id.re_seat_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.seat_back:
                finish();
                break;
            case R.id.re_seat_time:
                timePc.show();
                break;
            case R.id.re_seat_bg:
                // The style row passes the current img and time to LongTimeSeatBGActivity under
                // request code 1.
                Intent intent = new Intent(this, LongTimeSeatBGActivity.class);
                intent.putExtra("img", img);
                intent.putExtra("time", time);
                startActivityForResult(intent, 1);

                break;
        }

    }


    /**
     * Handles the server reply to modifySeatMode: 200 shows a success toast only when status is 1,
     * 500103 reads data.offlineTime for the forced-logout dialog, and other codes show the
     * server's message.
     */
    private class ModifySeatCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(LongTimeSeatActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (status == 1) {
                    ToastUtil.showToast(LongTimeSeatActivity.this, "设置成功");
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LongTimeSeatActivity.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LongTimeSeatActivity.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Called only after the device confirms a 10/8 command; after switching on, it sends status
     * "1" and newVal "60".
     */
    private void modifySeatMode() {
        status = 1;
        String url = String.format(NetField.TESTSERVICES, "user/modifyY05Config");
        Map<String, String> map = new HashMap<>();
        map.put("status", newVal);
        map.put("deviceCode", deviceCode);
        map.put("newVal", String.valueOf(time));

        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ModifySeatCallback());
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("--").append(map.toString());
    }


    //接受久坐更改背景的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent replaces img, whatever the request or result code; a null intent
        // leaves img as it was. Only the label changes here, and no command is sent.
        if (data != null) {
            img = data.getExtras().getString("img");
            if (img.split(",").length == 1) {
                tvSeatBg.setText(impNames[Integer.valueOf(img) - 1]);
            } else {
                tvSeatBg.setText("随机");
            }
        }
    }

    /**
     * Broadcasts action time_task with a cancel extra: "0" before a command from the time dialog,
     * "1" on replies and errors.
     */
    private void sendCancelBroadcast(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

}
