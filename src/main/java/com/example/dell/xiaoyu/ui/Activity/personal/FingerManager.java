/*
 * Lists the fingerprints a user has on the current lock device, renames or deletes them, and
 * copies fingerprints stored on the server into the lock over Bluetooth. Every server call except
 * the rename sets requestType and uses the shared RequestCallback, which branches on that field,
 * so each reply is read as belonging to the most recently sent request. Bluetooth replies reach
 * the data listener built in setupBluetoothListeners. It dispatches on the first two frame bytes
 * and starts the next step of a delete or a download, often by sending another server request. The
 * listeners are installed in initView and onRestart and detached in onPause once the screen is
 * finishing.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeleteFingerPrintListBean;
import com.example.dell.xiaoyu.bean.FingerprintCode;
import com.example.dell.xiaoyu.bean.FingerprintRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UfcInfoBean;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.FingerListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.luck.picture.lib.tools.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's text and delete callbacks, the popup's preset-name clicks through
 * onClick, and the offline callback of BleConnectionManager, all of which work on the same shared
 * fields below.
 */
public class FingerManager extends BaseActivity implements FingerListAdapter.FingerActionListener, View.OnClickListener, BleConnectionManager.OfflineListener{

    private static final String TAG = FingerManager.class.getSimpleName();
    /**
     * Placeholder shown instead of the list when the list reply holds no fingerprints.
     */
    @BindView(R.id.finger_null_fa)
    LinearLayout fingerNullFa;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.finger_img_back)
    ImageButton imgBack;
    /**
     * Add button; shown only while fewer than four fingerprints are listed, and hidden when
     * loading the list fails or the server refuses it.
     */
    @BindView(R.id.finger_iv_add)
    ImageView ivAdd;
    /**
     * Created on the first non-empty list reply and reused afterwards through replaceFingers.
     */
    private FingerListAdapter fingerAdapter;
    /**
     * fingerCount is the number of entries in the last list reply; onAddFingerprint compares it
     * with numberFingerprint to decide whether cloud fingerprints are still pending.
     */
    private int fingerprintMaxNums, fingerCount;
    /**
     * Names and ids are rebuilt together from the same reply, so index i in both lists refers to
     * the same fingerprint and to adapter position i.
     */
    private ArrayList<String> fingerNames;
    private ArrayList<Integer> fingerIds;
    private JSONObject responseJson;
    private FingerprintRoot fingerprintRoot;
    private FingerprintCode fingerprintCode;
    /**
     * Cloud fingerprint list from the last requestType 3 reply; the download walks its entries by
     * downloadIndex and reads each entry's template and permission fields.
     */
    private UfcListBean ufcList;
    /**
     * numberFingerprint comes from the list reply; a value of -1 is treated as a failed load in
     * onAddFingerprint.
     */
    private int userTypeCode, numberFingerprint;
    private LoadingDialog loadingDialog;
    /**
     * Server reply to the delete request; it supplies the device slot (dfpId) for the Bluetooth
     * delete and the randomNum confirmed with the server afterwards.
     */
    private DeleteFingerPrintListBean deleteListBean;
    /**
     * Registered in initView and unregistered in onDestroy, so both calls must stay paired.
     */
    private WIFIReceiver wifiReceiver;
    private BleGattProfile bluetoothManager;
    /**
     * Selects which branch of RequestCallback parses the next reply: 1 list, 2 delete, 3 cloud
     * list, 4 confirm download, 5 confirm download with permission, 6 data status. It is set just
     * before each request, so a reply that arrives after a newer request was sent is parsed by the
     * newer branch.
     */
    private int requestType;
    /**
     * Hex text of the encrypted template, 278 characters per chunk, written one chunk per
     * acknowledgement from the lock.
     */
    private List<String> dataChunks;
    /**
     * Runs the delayed Bluetooth sends (130 ms and 800 ms); it is set to null in onDestroy, which
     * is why every post checks it first.
     */
    private Handler handler = new Handler();
    /**
     * Carries only the send timeout; it is cleared when the permission reply arrives or the link
     * drops, which cancels the timeout.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new SendTimeoutTask();
    private static final int SEND_TIMEOUT_MS = 10 * 1000;
    /**
     * chunkIndex is the index of the last chunk written, 0 to 31, then 32 once the permission
     * frame has gone out; downloadIndex is the position in ufcList and totalCount its size.
     */
    private int chunkIndex, downloadIndex = 0, totalCount;
    /**
     * Ids of the cloud entry being downloaded, sent back to the server in both confirmation
     * requests.
     */
    private long fingerId, cloudId;
    private long randomNum;
    /**
     * toUserId, the lock's slot, is overwritten by several lock replies before it is used as the
     * frame's slot byte and as the server's toDeviceUserId.
     */
    private int userType, userDeviceGroup, lockNum, toUserId;//下载远程指纹用到的
    /**
     * beginTime and endTime are either empty (no time window) or text in the df pattern; week is
     * two hex digits; tempKey holds the session key until the lock accepts it.
     */
    private String beginTime, endTime, week, tempKey;
    private int operationType;//操作类型：1表示删除，2表示下载指纹
    private PreferenceHelper gestureStore;
    /**
     * Pattern used to turn server begin and end times into epoch seconds for the permission frame.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Set by resendDeleteCommand so the lock's answer to that delete is consumed instead of
     * starting the status confirmation used for deletes the user asked for.
     */
    private boolean ignoreNextResult = false;
    private PopupWindow inputPopup;
    private EditText inputEdit;
    /**
     * Adapter position of the fingerprint whose rename popup is open; renameFingerprint uses it to
     * index fingerNames and fingerIds.
     */
    private int selectedPosition = 0;

    /**
     * Only AddFingerprintAC is started for a result here, with request code 1, so requestCode is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回码
        if (resultCode == RESULT_OK) {//当返回码==主页面设定好的结果码，就请求主界面刷新列表
            requestFingerList(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId);
        }
    }

    /**
     * Fills the rename field with a preset finger name. Each preset is three characters long, so
     * setSelection(3) puts the cursor after the last one, and the new non-empty text makes the
     * watcher in initPopupView hide the preset rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finger1:
                inputEdit.setText("右拇指");
                inputEdit.setSelection(3);
                break;
            case R.id.finger2:
                inputEdit.setText("右食指");
                inputEdit.setSelection(3);
                break;
            case R.id.finger3:
                inputEdit.setText("右中指");
                inputEdit.setSelection(3);
                break;
            case R.id.finger4:
                inputEdit.setText("左拇指");
                inputEdit.setSelection(3);
                break;
            case R.id.finger5:
                inputEdit.setText("左食指");
                inputEdit.setSelection(3);
                break;
            case R.id.finger6:
                inputEdit.setText("左中指");
                inputEdit.setSelection(3);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_manager;
    }

    /**
     * Removes every pending runnable from both handlers so a delayed chunk send, delete command or
     * timeout cannot fire after the activity is gone, and releases the receiver registered in
     * initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here, not in onDestroy: onDestroy runs only after the screen below has resumed
        // and may have set its own listeners again.
        if (isFinishing()) {
            bluetoothManager.setDataListener((DataListener) null);
            bluetoothManager.setOtaDataListener((DataListener) null);
            bluetoothManager.setErrorListener((CompleteListener) null);
            bluetoothManager.setDisconnectListener((ActionListener) null);
            bluetoothManager.setOfflineListener((BleConnectionManager.OfflineListener) null);
        }
    }

    /**
     * Reinstalls this screen's listeners on the instance from BleGattProfile.getInstance when it
     * comes back to the front, in case another screen set its own meanwhile, since onPause clears
     * them only when finishing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setupBluetoothListeners();
    }

    /**
     * Adding a fingerprint needs a live Bluetooth link; a disconnected state or a disabled adapter
     * shows a one-button notice and stops here.
     */
    @OnClick({R.id.finger_img_back, R.id.finger_iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finger_img_back:
                finish();
                break;
            case R.id.finger_iv_add:
                if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
                    FingerDialog fingerDialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }

                    };
                    fingerDialog.hideInputControls();
                    fingerDialog.show();
                    return;
                }
                onAddFingerprint();
                break;
        }
    }

    /**
     * Confirms a downloaded fingerprint with the server as requestType 4; randomNum is taken from
     * the cloud entry at downloadIndex, and a 200 reply fills the permission fields and writes the
     * permission frame.
     */
    private void sendConfirmDownFinger() {
        // With AppState.flagD set, each server request turns the Bluetooth heartbeat on and each
        // reply or network error turns it off again.
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 4;
        //app确认下载
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceId", BaseActivity.deviceCode);
        params.put("fingerprintId", String.valueOf(fingerId));
        params.put("toDeviceUserId", String.valueOf(toUserId));
        params.put("cloudId", String.valueOf(cloudId));
        params.put("randomNum", ufcList.getData().getList().get(downloadIndex).getRandomNum() + "");
        String url = String.format(NetField.TESTSERVICES, "user/confirmDownFingerForBle");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new RequestCallback());
    }

    /**
     * Final server confirmation for one cloud fingerprint after the lock accepted its permission
     * frame, sent as requestType 5 with write, connect and read timeouts of 10 s each. Success
     * moves to the next entry; a network error, a rejection or an unreadable reply deletes the
     * slot on the lock again through resendDeleteCommand.
     */
    private void sendConfirmDownFingerAndPermission() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 5;
        //app确认下载并授权
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceId", BaseActivity.deviceCode);
        params.put("toDeviceUserId", toUserId + "");
        params.put("randomNum", randomNum + "");
        params.put("fingerprintId", String.valueOf(fingerId));
        params.put("cloudId", String.valueOf(cloudId));
        String url = String.format(NetField.TESTSERVICES, "user/confirmDownFingerAndPermissionForBle");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        RequestCall httpCall = request.build();
        httpCall.writeTimeOut(10000L);
        httpCall.connTimeOut(10000L);
        httpCall.readTimeOut(10000L);
        httpCall.execute(new RequestCallback());
    }

    /**
     * Sends the Bluetooth delete frame, group 0x06 and command 0x04, for the slot dfpId returned
     * by the server; the 0x06 0x04 branch of the data listener handles the lock's answer. Any
     * onProgress callback is handled as a failed write while the loading dialog is up.
     */
    private void sendFingerDeleteCommand() {
        int fingerIndex = deleteListBean.getData().getData().getDfpId();
        CommandFrame commandFrame = new CommandFrame(0x06, 0x04, 1, new int[]{fingerIndex});
        commandFrame.encode();
        String sendData = commandFrame.encode();
        bluetoothManager.sendCommand(sendData, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(FingerManager.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Sends a fixed frame that opens the download of one cloud fingerprint; the 0x06 0x10 branch
     * of the data listener reacts to the lock's answer. It is used for the first entry, and
     * continueDownload sends the same frame for each later one.
     */
    private void sendFingerDownloadAck() {
        bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(FingerManager.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Moves to the next cloud entry once the server has confirmed the current one. Example with
     * three entries: the first two confirmations raise downloadIndex to 1 and 2 and send the
     * opening frame again; the third raises it to 3, equal to totalCount, so the closing frame
     * goes out, the dialog closes, the index is reset to 0 and the list reloads.
     */
    private void continueDownload() {
        downloadIndex++;
        if (downloadIndex == totalCount) {
            sendEndCommand();
            sendTimeTaskCancel("1");
            loadingDialog.dismiss();
            downloadIndex = 0;
            requestFingerList(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId);
        } else {
            bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (loadingDialog.isShowing()) {
                        ToastUtil.showToast(FingerManager.this, "写入数据失败");
                        loadingDialog.dismiss();
                    }

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Fetches the cloud fingerprints for this user and device as requestType 3, by GET on the
     * ENTERPRISE base and with the device id in lower case; a 200 reply starts the Bluetooth
     * download.
     */
    private void requestCloudFingerprint() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 3;
        //获取云指纹信息
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceId", BaseActivity.deviceCode.toLowerCase());
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/findUserFingerprintCloudInfoForBle2");
        com.zhy.http.okhttp.builder.GetBuilder request = com.zhy.http.okhttp.OkHttpUtils.get();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new RequestCallback());
    }

    /**
     * Sends a fixed closing frame after the last cloud entry; its progress and finish callbacks do
     * nothing.
     */
    private void sendEndCommand() {
        bluetoothManager.sendCommand("010000000000000000000000000000000000000000008BC7", new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Writes the chunk at chunkIndex and arms the 10 s timeout. Only the first chunk goes through
     * here; the OTA data listener writes the rest as acknowledgements arrive, so the one timeout
     * spans the whole transfer until the permission reply clears it.
     */
    private void sendNextChunk() {
        bluetoothManager.writeBuffer2(dataChunks.get(chunkIndex));
        mainHandler.postDelayed(timeoutTask, SEND_TIMEOUT_MS);
    }

    /**
     * Builds and writes the 22-byte permission frame for slot toUserId, followed by a CRC16 as
     * four hex digits. Bytes 0–4 are a fixed header, 5 the slot, 6 the user type, 7–10 the begin
     * time, 11–14 the end time, 15 the week, 16 the group and 17–21 zero. The CRC is computed over
     * crcData, an int copy of the same bytes, so both arrays must be changed together.
     */
    private void sendFingerprintTemplate() {
        //要发送到设备的用户
        String user_conode = String.format("%02X", toUserId);
        String user_type = String.format("%02X", userType);
        String lock_num = String.format("%02X", lockNum);
        String user_group = String.format("%02X", userDeviceGroup);//用户所在群组ID

        //时间为空时对应的4个字节为0，否则为秒级时间戳的十六进制
        int[] crcData = {8, 1, 0, 14, 0, toUserId, userType, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (!"".equals(beginTime)) {
            try {
                // Example: a time that parses to 1600000000 seconds gives "5f5e1000", split into
                // the bytes 0x5f, 0x5e, 0x10 and 0x00; df parses in its default time zone.
                String beginHex = Long.toHexString(df.parse(beginTime).getTime() / 1000);
                crcData[7] = Integer.parseInt(beginHex.substring(0, 2), 16);
                crcData[8] = Integer.parseInt(beginHex.substring(2, 4), 16);
                crcData[9] = Integer.parseInt(beginHex.substring(4, 6), 16);
                crcData[10] = Integer.parseInt(beginHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!"".equals(endTime)) {
            try {
                String endHex = Long.toHexString(df.parse(endTime).getTime() / 1000);
                crcData[11] = Integer.parseInt(endHex.substring(0, 2), 16);
                crcData[12] = Integer.parseInt(endHex.substring(2, 4), 16);
                crcData[13] = Integer.parseInt(endHex.substring(4, 6), 16);
                crcData[14] = Integer.parseInt(endHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // week holds two hex digits, so it is parsed base 16 here and copied unchanged as text
        // into cmdData[15].
        crcData[15] = Integer.parseInt(week, 16);
        crcData[16] = userDeviceGroup;

        // toHexString drops leading zeros, so the result is left-padded to four digits; e.g. 0xA3
        // gives "a3" and then "00a3".
        String crc16 = Integer.toHexString(Crc16Utils.crc16OfInts(crcData));
        if (crc16.length() == 1) {
            crc16 = "000" + crc16;
        } else if (crc16.length() == 2) {
            crc16 = "00" + crc16;
        } else if (crc16.length() == 3) {
            crc16 = "0" + crc16;
        }
        String[] cmdData = new String[22];
        cmdData[0] = "08";
        cmdData[1] = "01";
        cmdData[2] = "00";
        cmdData[3] = "0E";
        cmdData[4] = "00";
        cmdData[5] = user_conode;
        cmdData[6] = user_type;
        // Repeats the timestamp conversion, this time as hex text for the frame that is actually
        // sent.
        if (beginTime.equals("")) {
            cmdData[7] = "00";
            cmdData[8] = "00";
            cmdData[9] = "00";
            cmdData[10] = "00";
        } else {
            try {
                String beginHex = Long.toHexString(df.parse(beginTime).getTime() / 1000);
                cmdData[7] = beginHex.substring(0, 2);
                cmdData[8] = beginHex.substring(2, 4);
                cmdData[9] = beginHex.substring(4, 6);
                cmdData[10] = beginHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")) {
            cmdData[11] = "00";
            cmdData[12] = "00";
            cmdData[13] = "00";
            cmdData[14] = "00";
        } else {
            try {
                String endHex = Long.toHexString(df.parse(endTime).getTime() / 1000);
                cmdData[11] = endHex.substring(0, 2);
                cmdData[12] = endHex.substring(2, 4);
                cmdData[13] = endHex.substring(4, 6);
                cmdData[14] = endHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cmdData[15] = week;
        cmdData[16] = user_group;
        cmdData[17] = "00";
        cmdData[18] = "00";
        cmdData[19] = "00";
        cmdData[20] = "00";
        cmdData[21] = "00";
        StringBuffer sb = new StringBuffer();
        for (String s : cmdData) {
            sb.append(s);
        }
        String cmdHex = sb.toString();
        // Written with writeBuffer2 like the template chunks; the lock's answer is handled in the
        // 0x08 0x01 branch of the data listener.
        bluetoothManager.writeBuffer2(cmdHex + crc16);
    }

    private void setupBluetoothListeners() {
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Frames start with two dispatch bytes and a two-byte big-endian length; e.g.
                // bytes 2 and 3 of 0x00 0x10 give "0010", that is 16. Frames under 4 bytes or
                // declaring more payload than they carry are dropped, and the payload is copied
                // from index 4.
                if (data == null || data.length < 4) {
                    return;
                }
                final byte[] lengthRaw = {data[2], data[3]};
                String lengthStr = HexUtils.bytesToHex(lengthRaw);
                int length = Integer.parseInt(lengthStr, 16);
                if (length > data.length - 4) {
                    return;
                }
                final byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                // Handles the reply on the UI thread, since every branch touches dialogs, toasts
                // or fields that the HTTP callbacks also use.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //准备下载的结果
                        if (data[0] == 0x06 && data[1] == 0x10) {
                            // The lock answers FF when it has no free slot; otherwise the whole
                            // payload is read as one hex number and becomes the slot, e.g. 0x05
                            // gives toUserId 5.
                            if (HexUtils.bytesToHex(payload).toUpperCase().equals("FF")) {
                                loadingDialog.dismiss();
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(FingerManager.this, "准备失败，没有空间存储");
                                return;
                            }
                            //准备成功
                            toUserId = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                            totalCount = ufcList.getData().getList().size();
                            // Shows one-based progress, e.g. downloadIndex 0 with three entries
                            // reads (1/3).
                            loadingDialog.setMessage(String.format("下载云指纹（%s/%s）...", downloadIndex + 1, totalCount));
                            UfcInfoBean ufcInfoBean = ufcList.getData().getList().get(downloadIndex);
                            // The stored template is encrypted in ECB mode with a key decoded from
                            // Base64 and then split into 278-character hex chunks; a null result
                            // ends this download with a toast.
                            String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                            String ecb = CipherUtil.encrypt(ufcInfoBean.getFinger(), key, "ECB");
                            if (ecb == null) {
                                ToastUtil.showToast(FingerManager.this, "指纹模板数据错误");
                                sendTimeTaskCancel("1");
                                return;
                            }
                            dataChunks = HexUtils.splitByLength(ecb, 278);
                            fingerId = ufcInfoBean.getFingerId();
                            cloudId = ufcInfoBean.getFingerprintCloudId();
                            userType = ufcInfoBean.getUserType();
                            userDeviceGroup = ufcInfoBean.getUserDeviceGroup();
                            randomNum = ufcInfoBean.getRandomNum();
                            // Maps the entry's user type onto the permission fields: types 1 and 4
                            // become 1 with no time window, lock number 0 and week 00; type 2
                            // takes begin, end and week, padded to two digits; type 3 takes begin,
                            // end and lock number with week 00.
                            if (userType == 4 || userType == 1) {
                                userType = 1;
                                beginTime = "";
                                endTime = "";
                                lockNum = 0;
                                week = "00";
                            }
                            if (userType == 2) {
                                beginTime = ufcInfoBean.getBeginTime();
                                endTime = ufcInfoBean.getEndTime();
                                lockNum = 0;
                                week = ufcInfoBean.getWeek();
                                if (week.length() == 1) {
                                    week = "0" + week;
                                }
                            }
                            if (userType == 3) {
                                beginTime = ufcInfoBean.getBeginTime();
                                endTime = ufcInfoBean.getEndTime();
                                lockNum = ufcInfoBean.getLockNum();
                                week = "00";
                            }
                            // Resets the chunk counter and starts the transfer after 130 ms; the
                            // handler check covers an activity that was already destroyed.
                            chunkIndex = 0;
                            if (handler != null) handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendNextChunk();
                                }
                            }, 130);
                        }

                        if (data[0] == 0x06 && data[1] == 0x12) {
                            // Status 01 means the template was stored; the code waits 100 ms on
                            // the UI thread and then asks for the download status with
                            // sendFingerDownloadCheck.
                            if (payload[0] == 0x01) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendFingerDownloadCheck();
                            } else {
                                sendTimeTaskCancel("1");
                                loadingDialog.dismiss();
                                ToastUtil.showToast(FingerManager.this, "存储下载的模板数据异常");
                            }
                        }

                        if (data[0] == 0x06 && data[1] == 0x13) {
                            // Bytes are signed, so 0xFE and 0xFF are cast to byte before
                            // comparing. FE means busy and the status is asked again; FF is a
                            // failure; any other value carries the slot in payload[1] and leads to
                            // the permission frame.
                            if (payload[0] == (byte) 0xFE) {
                                sendFingerDownloadCheck();
                            } else if (payload[0] == (byte) 0xFF) {
                                loadingDialog.dismiss();
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(FingerManager.this, "指纹数据下载到指纹模组失败");
                            } else {
                                byte downlodStatus = payload[0];
                                toUserId = payload[1];
                                sendFingerprintTemplate();
                            }
                        }
                        if (data[0] == 0x08 && data[1] == 0x01) {
                            // Clears the 10 s send timeout along with anything else pending on
                            // mainHandler. Payload byte 1 is the result and byte 0 the slot: 01
                            // moves on to the server confirmation, 00 ends with a permission
                            // error.
                            mainHandler.removeCallbacksAndMessages(null);
                            if (payload[1] == 0x01) {
                                toUserId = payload[0];
                                sendConfirmDownFingerAndPermission();
                            }
                            if (payload[1] == 0x00) {
                                ToastUtil.showToast(FingerManager.this, "权限设置失败");
                                loadingDialog.dismiss();
                            }

                        }
                        if (data[0] == 0x06 && data[1] == 0x04) {
                            // A delete answer that follows resendDeleteCommand is consumed here
                            // and starts nothing else.
                            if (ignoreNextResult) {
                                ignoreNextResult = false;
                                return;
                            }
                            // For a delete the user asked for, success confirms the server's
                            // randomNum through sendDataStatus with operationType 1, and the list
                            // reloads once the server agrees.
                            if (payload[0] == 0x01) {
                                String randomNumStr = deleteListBean.getData().getData().getRandomNum() + "";
                                operationType = 1;
                                sendDataStatus(randomNumStr);
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(FingerManager.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                            sendTimeTaskCancel("1");
                        }
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            // Session key handshake: a 16-byte payload is kept as hex in tempKey
                            // and sent back with sendHexCommand; the 0x01 0x05 answer decides
                            // whether it becomes the session key.
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHex(payload);
                                bluetoothManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(FingerManager.this, "验证失败");
                            }
                        }
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            // On success the key is installed and ble_connect_ok is broadcast, an
                            // action the receiver registered in initView also listens for; any
                            // other status clears the session key.
                            if (payload[0] == 0x01) {
                                //会话密钥设置成功
                                bluetoothManager.setSessionKey(tempKey);
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);

                            }
                            if (payload[0] != 0x01) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(FingerManager.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        bluetoothManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Each acknowledgement from the lock advances the transfer: below 31 the next
                // chunk is written, at 31 (the 32nd chunk acknowledged) the permission frame goes
                // out and the index becomes 32, and later acknowledgements are ignored. dataChunks
                // must therefore hold indices 0 through 31.
                if (chunkIndex == 32) return;
                if (chunkIndex == 31) {
                    sendFingerprintTemplate();
                    chunkIndex++;
                } else {
                    chunkIndex++;
                    bluetoothManager.writeBuffer2(dataChunks.get(chunkIndex));
                }
            }
        });
        // Send errors matter only while a loading dialog is up; they end the running operation
        // with a toast and the "1" time-task broadcast.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(FingerManager.this, "发送数据失败");
                            loadingDialog.dismiss();
                            sendTimeTaskCancel("1");
                        }
                    });
                }
            }
        });
        // A dropped link removes the pending timeout and closes any loading dialog, leaving the
        // running delete or download unfinished.
        bluetoothManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Offline notices from the connection manager arrive in onOffline.
        bluetoothManager.setOfflineListener(this);
    }

    /**
     * Sends a fixed status query; the 0x06 0x13 branch of the data listener handles the answer and
     * repeats this query for as long as the lock reports FE.
     */
    private void sendFingerDownloadCheck() {
        bluetoothManager.sendCommand("061300000000000000000000000000000000000000009C83", new ProgressListener() {

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(FingerManager.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A numberFingerprint of -1 is treated as a failed load. When the listed count differs from
     * numberFingerprint, e.g. 2 listed and 3 reported, the user is offered the cloud download,
     * starting again at index 0, instead of the add screen.
     */
    private void onAddFingerprint() {
        if (numberFingerprint == -1) {
            ToastUtil.showToast(FingerManager.this, "数据获取失败,请重新加载");
            return;
        }
        if (fingerCount != numberFingerprint) {
            //下载云指纹弹窗
            new CancelOkDialog(this, "您有云指纹未下载，请先下载云指纹", "下载指纹", "取消") {
                @Override
                public void onCancelClick() {
                    super.cancel();
                }

                @Override
                public void onOkClick() {
                    super.onOkClick();
                    downloadIndex = 0;
                    requestCloudFingerprint();
                    dismiss();
                }
            }.show();
            return;
        }
        //进入添加指纹页面
        Intent intent = new Intent(this, AddFingerprintAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("lick_id", BaseActivity.userId);
        intent.putExtras(bundle);
        // Request code 1; the add screen's RESULT_OK makes onActivityResult reload the list.
        startActivityForResult(intent, 1);
    }

    /**
     * Deletes slot toUserId on the lock after the server did not confirm the download;
     * ignoreNextResult makes the data listener consume the lock's answer so it does not run the
     * confirmation used for user deletes.
     */
    private void resendDeleteCommand() {
        ignoreNextResult = true;
        int fingerIndex = toUserId;
        CommandFrame commandFrame = new CommandFrame(0x06, 0x04, 1, new int[]{fingerIndex});
        commandFrame.encode();
        String sendData = commandFrame.encode();
        bluetoothManager.sendCommand(sendData, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Opens a focusable 300 dp rename popup centred over the list and prefilled with the current
     * name, and dims the window to 70 % opacity until the popup is dismissed.
     */
    @Override
    public void onTextClick(int position) {
        selectedPosition = position;
        View inputPop = LayoutInflater.from(this).inflate(R.layout.finger_input_pop, null);
        initPopupView(inputPop, fingerNames.get(position).toString());
        inputPopup = new PopupWindow(inputPop, ScreenUtils.dip2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        inputPopup.setOutsideTouchable(true);
        // Because the popup is outside-touchable, this interceptor forwards nothing and returns
        // false, so touches are handled normally and a tap outside dismisses the popup.
        inputPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!inputPopup.isOutsideTouchable()) {
                    View contentView = inputPopup.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }

                return inputPopup.isFocusable() && !inputPopup.isOutsideTouchable();
            }
        });
        inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.showAtLocation(recylerview, Gravity.CENTER, 0, 0);
        inputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity and drops the popup reference; renameFingerprint
                // and the cancel button both close the popup through this same listener.
                if (inputPopup != null) {
                    WindowManager.LayoutParams lp = FingerManager.this.getWindow().getAttributes();
                    lp.alpha = 1f;
                    FingerManager.this.getWindow().setAttributes(lp);
                    inputPopup.dismiss();
                    inputPopup = null;
                }
            }
        });
    }

    /**
     * Fires 10 s after the first chunk is written unless mainHandler was cleared first, and acts
     * only if the loading dialog is still showing.
     */
    private final class SendTimeoutTask implements Runnable {
        SendTimeoutTask() {
        }

        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(FingerManager.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTaskCancel("1");
                    }
                });
            }
        }
    }

    /**
     * Order matters: the Bluetooth instance and its listeners exist before the receiver is built
     * with that instance and before the first list request, whose callbacks use bluetoothManager
     * for the heartbeat.
     */
    @Override
    protected void initView() {
        gestureStore = new PreferenceHelper(this, "gestures");
        gestureStore.getString(BaseActivity.userId + "secret", "");
        loadingDialog = new LoadingDialog(this, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylerview.setLayoutManager(layoutManager);
        recylerview.setHasFixedSize(true);

        bluetoothManager = BleGattProfile.getInstance(this);
        setupBluetoothListeners();
        wifiReceiver = new WIFIReceiver(bluetoothManager, BaseActivity.deviceCode);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // Besides the adapter's state and connection changes, the receiver gets the app's
        // ble_connect and ble_connect_ok broadcasts; this screen sends the latter once a session
        // key is set.
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        //注册蓝牙状态及连接结果的广播接收器
        registerReceiver(wifiReceiver, filter);

        requestFingerList(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId);
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Confirms with the server, by randomNum, that the lock applied the last change, as
     * requestType 6; operationType then picks the follow-up when the reply arrives.
     */
    private void sendDataStatus(String randomNumStr) {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 6;
        //确认获得上次单片发送数据状态
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("randomNum", randomNumStr);
        String url = String.format(NetField.TESTSERVICES, "user/confirmDataStatus");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new RequestCallback());
    }

    /**
     * Broadcasts time_task with a cancel extra: "0" is sent as a delete or download begins and "1"
     * when it ends or fails.
     */
    private void sendTimeTaskCancel(String type) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", type);
        sendBroadcast(intent);

    }

    /**
     * Checks run in order: blank after trimming, same as the current name, then longer than 12
     * characters; e.g. "  " and a 13-character name both show the 1–12 message. A valid name goes
     * to updateFingerprintName with the id at selectedPosition, and the popup closes without
     * waiting for the reply.
     */
    private void renameFingerprint(String fingerprintName) {
        if (fingerprintName.trim().length() == 0) {
            Toast.makeText(this, "指纹名称为1-12个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fingerprintName.equals(fingerNames.get(selectedPosition).toString())) {
            Toast.makeText(this, "修改名称不能与当前名称一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fingerprintName.length() > 12) {
            Toast.makeText(this, "指纹名称为1-12个字", Toast.LENGTH_SHORT).show();
            return;
        }
        updateFingerprintName(BaseActivity.userId, BaseActivity.userId, BaseActivity.deviceCode,
                fingerIds.get(selectedPosition).toString(), fingerprintName);
        inputPopup.dismiss();
    }

    /**
     * Shows the forced-logout dialog with the given time, then resets and clears the shared
     * Bluetooth instance.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }

    /**
     * Deleting also needs a live link. After the user confirms, the name and id at this position
     * go to removeFingerprint; the server must accept the delete before the lock is told to delete
     * the slot.
     */
    @Override
    public void onDeleteClick(int position) {
        if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled()) {
            FingerDialog fingerDialog = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    dismiss();
                }

            };
            fingerDialog.hideInputControls();
            fingerDialog.show();
            return;
        }
        FingerDialog dialog = new FingerDialog(this, "提示", "是否删除指纹？", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                sendTimeTaskCancel("0");
                removeFingerprint(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId, fingerNames.get(position).toString(), fingerIds.get(position).toString());
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Handles only the rename reply, so it never passes through RequestCallback's requestType
     * dispatch; like every reply here it turns the heartbeat off again.
     */
    private class UpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(FingerManager.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            // A reply without a data object throws before any branch is taken and is only logged.
            // 200 reloads the list, 500103 forces logout and releases Bluetooth, and anything else
            // shows the server message.
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    Toast.makeText(FingerManager.this, "成功", Toast.LENGTH_SHORT).show();
                    requestFingerList(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId);
                } else if (retCode == 232) {
                    Toast.makeText(FingerManager.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    Toast.makeText(FingerManager.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared callback for every request except the rename; requestType is a field of the activity,
     * so the branch taken depends on the last request sent, not on the one this reply answers.
     */
    private class RequestCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // A network failure ends any running operation; for the list request it also hides the
            // add button, and for the final download confirmation it deletes the slot just written
            // on the lock.
            e.printStackTrace();
            Toast.makeText(FingerManager.this, "网络异常", Toast.LENGTH_SHORT).show();
            sendTimeTaskCancel("1");
            loadingDialog.dismiss();
            if (requestType == 1) {
                ivAdd.setVisibility(View.GONE);
            }
            if (requestType == 5) {
                resendDeleteCommand();
            }
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            // List reply: rebuilds names and ids, reads the counts used by onAddFingerprint, and
            // updates the add button, the list and the empty placeholder.
            if (requestType == 1) {
                try {
                    responseJson = new JSONObject(response);
                    fingerprintRoot = new FingerprintRoot();
                    fingerprintRoot.setRetCode(responseJson.getInt("retCode"));
                    fingerprintRoot.setMessage(responseJson.getString("message"));
                    int retCode = responseJson.getInt("retCode");
                    String message = responseJson.getString("message");
                    if (retCode == 200) {
                        responseJson = responseJson.getJSONObject("data");
                        JSONArray fingerprint = responseJson.getJSONArray("code");

                        fingerNames = new ArrayList<>();
                        fingerIds = new ArrayList<>();

                        numberFingerprint = responseJson.getInt("numberFingerprint");
                        fingerprintMaxNums = responseJson.getInt("fingerprint_max_nums");
                        fingerCount = fingerprint.length();
                        for (int i = 0; i < fingerprint.length(); i++) {
                            fingerprintCode = new FingerprintCode();
                            JSONObject fingerprintO = fingerprint.getJSONObject(i);
                            fingerprintCode.setId(fingerprintO.getInt("id"));
                            fingerprintCode.setFingerprint_name(fingerprintO.getString("fingerprint_name"));
                            fingerNames.add(fingerprintCode.getFingerprint_name());
                            fingerIds.add(fingerprintCode.getId());
                        }

                        // With masterFlag 1 this test is true and nothing more is read; otherwise
                        // user_type is taken from the map object of the reply.
                        if (!(BaseActivity.masterFlag == 1 && !(BaseActivity.userId.equals(BaseActivity.userId))) && BaseActivity.masterFlag == 1) {
                        } else {
                            responseJson = responseJson.getJSONObject("map");
                            userTypeCode = responseJson.getInt("user_type");
                        }

                        // Up to three listed fingerprints leave room to add one: 3 shows the
                        // button, 4 hides it.
                        if (fingerCount < 4) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }

                        // The adapter is created only from the first non-empty list; an empty
                        // first reply leaves it null and shows the placeholder instead.
                        if (fingerAdapter != null) {
                            fingerAdapter.replaceFingers(fingerNames);
                            if (fingerNames.size() > 0) {
                                recylerview.setVisibility(View.VISIBLE);
                                fingerNullFa.setVisibility(View.GONE);
                            } else {
                                recylerview.setVisibility(View.GONE);
                                fingerNullFa.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (fingerNames.size() > 0) {
                                fingerAdapter = new FingerListAdapter(FingerManager.this, FingerManager.this, fingerNames);
                                recylerview.setAdapter(fingerAdapter);
                                recylerview.setVisibility(View.VISIBLE);
                                fingerNullFa.setVisibility(View.GONE);
                            } else {
                                recylerview.setVisibility(View.GONE);
                                fingerNullFa.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (retCode == 500103) {
                        try {
                            // 500103 means the session was ended elsewhere: offlineTime from data
                            // goes to the forced-logout dialog and the Bluetooth instance is
                            // released and cleared, the same handling every branch uses.
                            String offlineTime = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                            AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                            if (bluetoothManager != null) {
                                bluetoothManager.release();
                                bluetoothManager.clearInstance();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivAdd.setVisibility(View.GONE);
                        Toast.makeText(FingerManager.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (requestType == 2) {
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    final JSONObject data = json.getJSONObject("data");
                    // The server delete succeeded; the lock delete is sent 800 ms later, and the
                    // loading dialog stays up until the lock's 0x06 0x04 answer or an error closes
                    // it.
                    if (retCode == 200) {
                        loadingDialog.setMessage("删除指纹中");
                        loadingDialog.show();
                        ToastUtil.showToast(FingerManager.this, "删除成功");
                        deleteListBean = JsonUtils.fromJson(response, DeleteFingerPrintListBean.class);
                        //发送删除指令
                        if (handler != null) handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendFingerDeleteCommand();
                            }
                        }, 800);
                    } else if (retCode == 232) {
                        Toast.makeText(FingerManager.this, message, Toast.LENGTH_SHORT).show();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } else {
                        Toast.makeText(FingerManager.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //获取云指纹信息
            else if (requestType == 3) {
                // Cloud list reply: on 200 the list stays in ufcList, the loading dialog opens and
                // the first opening frame is sent 800 ms later.
                ufcList = JsonUtils.fromJson(response, UfcListBean.class);
                if (ufcList.getRetCode() == 200) {
                    sendTimeTaskCancel("0");
                    loadingDialog.setMessage("云指纹下载中");
                    loadingDialog.show();
                    if (handler != null) handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendFingerDownloadAck();
                        }
                    }, 800);
                } else if (ufcList.getRetCode() == 500103) {
                    try {
                        String offlineTime = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(FingerManager.this, ufcList.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            //app确认下载
            else if (requestType == 4) {
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    final JSONObject data = json.getJSONObject("data");
                    // Fills the same permission fields that the 0x06 0x10 branch fills from the
                    // cloud entry, then writes the permission frame to the lock.
                    if (retCode == 200) {
                        userType = data.getJSONObject("data").getInt("userType");
                        userDeviceGroup = data.getJSONObject("data").getInt("userDeviceGroup");
                        randomNum = data.getJSONObject("data").getInt("randomNum");
                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            week = "00";
                        }
                        if (userType == 2) {
                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            week = data.getJSONObject("data").getString("week");
                            if (week.length() == 1) {
                                week = "0" + week;
                            }
                        }
                        if (userType == 3) {
                            beginTime = data.getString("beginTime");
                            endTime = data.getString("endTime");
                            lockNum = data.getInt("lockNum");
                            week = "00";
                        }
                        sendFingerprintTemplate();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } else {
                        Toast.makeText(FingerManager.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //app确认下载并授权
            else if (requestType == 5) {
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    JSONObject data = json.getJSONObject("data");
                    // Success moves on to the next cloud entry; a rejection or an unparsable reply
                    // deletes the slot on the lock again.
                    if (retCode == 200) {
                        continueDownload();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } else {
                        resendDeleteCommand();
                        Toast.makeText(FingerManager.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    resendDeleteCommand();
                    e.printStackTrace();
                }
            } else if (requestType == 6) {
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    final JSONObject data = json.getJSONObject("data");
                    // operationType 1 marks a finished delete and reloads the list; 2 continues
                    // with sendConfirmDownFinger.
                    if (retCode == 200) {
                        if (operationType == 1) {
                            loadingDialog.dismiss();
                            requestFingerList(BaseActivity.userId, BaseActivity.deviceCode, BaseActivity.userId);
                        } else if (operationType == 2) {
                            sendConfirmDownFinger();
                        }
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(FingerManager.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.release();
                            bluetoothManager.clearInstance();
                        }
                    } else {
                        Toast.makeText(FingerManager.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires the rename popup: title, prefilled name with the cursor at its end, input filters, the
     * six preset buttons and the OK and cancel handlers; inputEdit is shared with onClick and
     * renameFingerprint.
     */
    private void initPopupView(View inputPop, String s) {
        TextView title = (TextView) inputPop.findViewById(R.id.finger_input_dialog_title_tv);
        inputEdit = (EditText) inputPop.findViewById(R.id.finger_input_edit);
        TextView ok = (TextView) inputPop.findViewById(R.id.finger_input_ok_tv);
        TextView cancel = (TextView) inputPop.findViewById(R.id.finger_input_cancel_tv);
        LinearLayout finger_ll = (LinearLayout) inputPop.findViewById(R.id.finger_ll);
        LinearLayout finger_ll2 = (LinearLayout) inputPop.findViewById(R.id.finger_ll2);

        title.setText("修改名称");
        if (s != null) {
            inputEdit.setText(s);
            inputEdit.setSelection(s.length());
            inputEdit.requestFocus();
        } else {
            inputEdit.setHint("");
        }

        setInputFilters(inputEdit);
        bindFingerClicks(inputPop);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preset-name rows show only while the field is empty, for example after the
                // user clears it.
                if (inputEdit.getText().length() == 0) {
                    finger_ll.setVisibility(View.VISIBLE);
                    finger_ll2.setVisibility(View.VISIBLE);
                } else {
                    finger_ll.setVisibility(View.GONE);
                    finger_ll2.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, then validates; the popup stays open when validation
                // fails.
                hideKeyboard(FingerManager.this, inputEdit);
                renameFingerprint(inputEdit.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPopup.dismiss();
            }
        });

    }

    private void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * setFilters replaces any filters already on the field; there is no length filter among them,
     * so the 12-character limit is checked in renameFingerprint.
     */
    private void setInputFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.hyphenUnderscoreFilter(this)
        });
    }

    /**
     * Routes the six preset buttons of the popup to this activity's onClick.
     */
    private void bindFingerClicks(View popupView) {
        popupView.findViewById(R.id.finger1).setOnClickListener(this);
        popupView.findViewById(R.id.finger2).setOnClickListener(this);
        popupView.findViewById(R.id.finger3).setOnClickListener(this);
        popupView.findViewById(R.id.finger4).setOnClickListener(this);
        popupView.findViewById(R.id.finger5).setOnClickListener(this);
        popupView.findViewById(R.id.finger6).setOnClickListener(this);
    }

    /**
     * Server delete request for one fingerprint (number 1), sent as requestType 2; its 200 reply
     * triggers the Bluetooth delete.
     */
    public void removeFingerprint(String userId, String deviceCode, String assignerId, String fingerprintName, String id) {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", BaseActivity.masterFlag + "");
        params.put("number", "1");
        String url = String.format(NetField.TESTSERVICES, "user/removeFingerprintForBle?");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new RequestCallback());
    }


    /**
     * Rename request; its reply is handled by UpdateCallback, which reloads the list on success.
     */
    public void updateFingerprintName(String userId, String fromUserId, String deviceId, String id, String fingerprintName) {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fromUserId", fromUserId);
        params.put("deviceId", deviceId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", BaseActivity.masterFlag + "");
        String url = String.format(NetField.TESTSERVICES, "user/updateFingerprint?");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new UpdateCallback());
    }

    //获取指纹信息
    public void requestFingerList(String userId, String deviceId, String assignerId) {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // Loads the list as requestType 1; called on start, after the add screen returns
        // RESULT_OK, after a confirmed delete, after a rename and after the last cloud entry.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceId);
        params.put("assignerId", assignerId);
        String url = String.format(NetField.TESTSERVICES, "user/listFindFingerprint?");
        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url);
        request.id(100);
        request.build().execute(new RequestCallback());
    }

}
