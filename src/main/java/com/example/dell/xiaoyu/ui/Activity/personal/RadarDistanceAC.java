/*
 * Lets the user view and change a radar distance setting on a Bluetooth device, offering six
 * choices from 60 cm to 1.6 m in a selectable list. On start it installs a data listener on the
 * shared BleGattProfile, registers a broadcast receiver for Bluetooth state and connection
 * actions, and sends a read command. The reply carries a code from 1 to 6, which selects the
 * matching row. Tapping a row maps its label back to a code, shows a loading dialog and sends a
 * set command; the reply dismisses the dialog with a success or failure toast. The same listener
 * also handles the device's verification and connection replies and stores the session key.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ListBean;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.adapter.LeftListAdapter;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own list adapter, so row taps arrive in onItemClick.
 */
@SuppressWarnings("ALL")
public class RadarDistanceAC extends BaseActivity implements LeftListAdapter.LeftItemClickListener {
    private static final String TAG = RadarDistanceAC.class.getSimpleName();
    @BindView(R.id.recyclerview_radar)
    RecyclerView recyclerviewRadar;
    /**
     * Six distance rows; their order matches codes 1 to 6 used in the device commands.
     */
    private List<ListBean> list;
    private BleGattProfile bleGattProfile;
    private WIFIReceiver wifiReceiver;
    private String code;
    private LoadingDialog dialog;
    private LeftListAdapter adapter;
    /**
     * Label of the selected row. It links the list to distanceType and is converted in both
     * directions by two switch statements that list the same six labels.
     */
    private String chooseDistance;
    /**
     * Distance code sent to or read from the device: 1 is 60 cm, rising to 6 for 1.6 m.
     */
    private int distanceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radar_distance;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        //雷达距离选项
        list = new ArrayList<>();
        list.add(new ListBean("60厘米", false));
        list.add(new ListBean("80厘米", false));
        list.add(new ListBean("1米", false));
        list.add(new ListBean("1.2米", false));
        list.add(new ListBean("1.4米", false));
        list.add(new ListBean("1.6米", false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RadarDistanceAC.this);
        recyclerviewRadar.setLayoutManager(linearLayoutManager);
        adapter = new LeftListAdapter(RadarDistanceAC.this, this, list);
        adapter.setEditMode();
        adapter.hideDividers();
        recyclerviewRadar.setAdapter(adapter);
        // chooseDistance has not been set yet here, so equals never matches and every row starts
        // unselected until the device's read reply arrives.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(chooseDistance)) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // The listener is installed before getDistance runs at the end of this method, so the read
        // reply is handled by this screen's listener.
        bleGattProfile = BleGattProfile.getInstance(RadarDistanceAC.this);
        setBleCallBack();
        // The receiver gets the same profile and the device code. It listens for adapter state,
        // connection state and the app's own "ble_connect" and "ble_connect_ok" actions. This
        // registration pairs with the unregister in onDestroy.
        wifiReceiver = new WIFIReceiver(bleGattProfile, deviceCode);
        IntentFilter ii = new IntentFilter();
        ii.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ii.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        ii.addAction("ble_connect");
        //蓝牙连接成功通知
        ii.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, ii);
        // Created here but shown only in onItemClick; the set reply and the error listener dismiss
        // it.
        dialog = new LoadingDialog(RadarDistanceAC.this, "请稍候...");
        getDistance();
    }

    /**
     * Asks the device for the current distance with command 0x0a/0x0e and a one-byte zero payload.
     * The progress callbacks are empty, so the result appears only when onData gets a 0x0a/0x0e
     * reply.
     */
    private void getDistance() {
        int[] fal = new int[1];
        fal[0] = 0x00;
        CommandFrame frame_CONNECTED = new CommandFrame(0x0a, 0x0e, 0x00, fal);
        frame_CONNECTED.encode();
        bleGattProfile.sendCommand(frame_CONNECTED.encode(), new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void setBleCallBack() {
        bleGattProfile.setDataListener(new DataListener() {

            @Override
            public void onData(byte[] receiveData) {
                // Bytes 2 and 3 hold the payload length, high byte first. They are turned into hex
                // text and parsed as base 16, so 0x00 0x01 gives "0001", which is 1. The payload
                // starts at byte 4 and is copied into fal.
                byte[] temp = new byte[2];
                temp[0] = receiveData[2];
                temp[1] = receiveData[3];
                int leng = Integer.parseInt(HexUtils.bytesToHex(temp), 16);
                byte[] fal = new byte[leng];
                for (int a = 0; a < leng; a++) {
                    fal[a] = receiveData[a + 4];
                }
                // Handling moves to the UI thread because it touches the dialog, toasts and the
                // list adapter.
                RadarDistanceAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to the set command: a first payload byte of 1 means success and 0
                        // means failure, and both dismiss the loading dialog. A "time_task" cancel
                        // is broadcast first.
                        if (receiveData[0] == 0x0a && receiveData[1] == 0x0d) {
                            sendTimeTaskCancel("1");
                            if (fal[0] == 0x01) {
                                dialog.dismiss();
                                ToastUtil.showToast(RadarDistanceAC.this, "设置成功");
                            }
                            if (fal[0] == 0x00) {
                                dialog.dismiss();
                                ToastUtil.showToast(RadarDistanceAC.this, "设置失败");
                            }
                        } else if (receiveData[0] == 0x0a && receiveData[1] == 0x0e) {
                            sendTimeTaskCancel("1");
                            distanceType = fal[0];
                            switch (distanceType) {
                                case 1:
                                    chooseDistance = "60厘米";
                                    break;
                                case 2:
                                    chooseDistance = "80厘米";
                                    break;
                                case 3:
                                    chooseDistance = "1米";
                                    break;
                                case 4:
                                    chooseDistance = "1.2米";
                                    break;
                                case 5:
                                    chooseDistance = "1.4米";
                                    break;
                                case 6:
                                    chooseDistance = "1.6米";
                                    break;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getName().equals(chooseDistance)) {
                                    list.get(i).setSelect(true);
                                } else {
                                    list.get(i).setSelect(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Verification step: a 16-byte payload is kept as hex text in code and
                        // sent back to the device with sendHexCommand; any other length shows a
                        // verification-failed toast.
                        if (receiveData[0] == 0x01 && receiveData[1] == 0x04) {//验证返回
                            if (leng == 0x10) {
                                code = HexUtils.bytesToHex(fal); //accept accredit code
                                bleGattProfile.sendHexCommand(code); //send accredit returnCmd
                            } else {
                                ToastUtil.showToast(RadarDistanceAC.this, "验证失败");
                            }
                        }
                        // Connection reply: a first byte of 1 makes the code saved by the earlier
                        // 0x01/0x04 reply the session key, cancels the timer task and broadcasts
                        // "ble_connect_ok", which the registered receiver also listens for. Any
                        // other value clears the session key.
                        if (receiveData[0] == 0x01 && receiveData[1] == 0x05) {//设备连接返回
                            if (fal[0] == 0x01) {
                                bleGattProfile.setSessionKey(code); //设置sessionKey
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (fal[0] != 0x01) {
                                bleGattProfile.setSessionKey("");
                                ToastUtil.showToast(RadarDistanceAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // A send error from the profile ends the wait the same way a reply does: it dismisses the
        // dialog, shows a failure toast and broadcasts the timer-task cancel.
        bleGattProfile.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                RadarDistanceAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.showToast(RadarDistanceAC.this, "发送数据失败");
                        sendTimeTaskCancel("1");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @OnClick({R.id.radar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radar_back:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(final int item) {
        // Maps the tapped label to its code, mirroring the switch in onData, e.g. "1.2米" gives 4.
        // Only that row is then marked selected, the dialog is shown and the set command is sent.
        // The dialog stays up until a 0x0a/0x0d reply or a send error.
        chooseDistance = list.get(item).getName();
        switch (chooseDistance) {
            case "60厘米":
                distanceType = 1;
                break;
            case "80厘米":
                distanceType = 2;
                break;
            case "1米":
                distanceType = 3;
                break;
            case "1.2米":
                distanceType = 4;
                break;
            case "1.4米":
                distanceType = 5;
                break;
            case "1.6米":
                distanceType = 6;
                break;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(chooseDistance)) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        dialog.show();
        sendDistance(distanceType);
    }

    /**
     * Broadcasts a "time_task" intent carrying the given value under "cancel"; every caller here
     * passes "1".
     */
    private void sendTimeTaskCancel(String time) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", time);
        RadarDistanceAC.this.sendBroadcast(intent);
    }

    /**
     * Sends set command 0x0A/0x0D with a one-byte payload holding the distance code.
     */
    private void sendDistance(int data) {
        int[] fal = new int[1];
        fal[0] = data;
        CommandFrame frame_CONNECTED = new CommandFrame(0x0A, 0x0D, 0x01, fal);
        frame_CONNECTED.encode();
        bleGattProfile.sendCommand(frame_CONNECTED.encode(), new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
