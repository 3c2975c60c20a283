/*
 * Runs a Bluetooth over-the-air upgrade inside a dialog that cannot be cancelled. It asks the
 * server for the image URLs, downloads one or two files into app storage, and hands the bytes to
 * the shared BLE profile. Profile callbacks then drive the packet sending. Progress (message 12)
 * and image completion (message 1) go through uiHandler to the seek bar and to finishUpgrade,
 * which disconnects and returns to the home screen. In two-file mode the algorithm file downloads
 * first and the firmware second, and a ProgressTracker runs the two steps with a 4 s pause between
 * them. A 4 s timeout on delayHandler fails the upgrade when the device keeps giving unrecognised
 * read replies.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.ProgressTracker;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntStringListener;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeFragment extends DialogFragment implements BleConnectionManager.ProgressListener {
    /**
     * Comes from the arguments: 1 is firmware only, 2 is algorithm only, 3 is both. For any other
     * value the server reply starts no download.
     */
    private int upgradeStatus;//固件或算法升级状态
    private SeekBar progressBar;
    private BleGattProfile bluetoothManager;
    private String algorithmUrl;
    private String firmwareUrl;
    /**
     * Set only in two-file mode, once both files are downloaded. onProgress and uiHandler use it
     * only when dualFileUpgrade is true.
     */
    private ProgressTracker upgradeManager;
    /**
     * lastImage holds the single image, or the second (firmware) image in two-file mode.
     * firstImage holds the first (algorithm) image. Op mode 8 resets lastImage.
     */
    private BleConnectListener lastImage, firstImage;
    private static final String LOG_TAG = FirmwareUpgradeFragment.class.getSimpleName();
    /**
     * Holds the 4 s timeout and the delay between steps. onDestroyView sets it to null, so the
     * read callback checks it for null before use.
     */
    private Handler delayHandler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One instance is reused. delayHandler.removeCallbacksAndMessages(null) is what cancels it.
     */
    private Runnable timeoutTask = new UpgradeFailureTask();
    /**
     * Set before finishUpgrade on success, so the disconnect that finishUpgrade causes is not
     * reported as a failure.
     */
    private boolean upgradeDone = false;
    private boolean dualFileUpgrade = false;
    /**
     * Counts non-empty downloads in two-file mode. The first count stores firstImage and fetches
     * the firmware; the second starts the tracker.
     */
    private int fileCount = 0;
    /**
     * Makes sure at most one timeout is pending at a time. It is cleared when a recognised reply
     * cancels the timeout.
     */
    private boolean timeoutScheduled = false;
    /**
     * When true, unrecognised read replies are dropped without re-reading the buffer or arming the
     * timeout.
     */
    private boolean ignoreResponses = false;
    /**
     * A value of -1 means no packet burst is active. A 0x31 0x31 reply sets it to 0 and sends one
     * packet. Each write ack then increments it and sends again while it is below 16, so acks 1 to
     * 15 send packets 2 to 16 and the ack that makes it 16 stops the burst.
     */
    private int sentPacketIndex = -1;

    /**
     * 注册蓝牙回调
     * @param connectionManager
     */
    private void setupBluetoothCallbacks(BleGattProfile connectionManager) {
        // Must run before any packet is sent, which is why onCreateView calls it before
        // requestUpgradeInfo. The parameter and the bluetoothManager field are the same singleton
        // here.
        connectionManager.setProgressListener(this);
        //连接状态响应
        connectionManager.setOpModeListener(new IntListener() {
            @Override
            public void onValue(int type) {
                // Operation-mode codes: 1 tries handleOtaSample and falls back to a mode packet; 2
                // and 7 send a mode packet; 3 sends the handshake; 5 sends stop; 8 finishes the
                // image. Other codes are ignored.
                switch (type) {
                    case 1:
                        if (!bluetoothManager.handleOtaSample()) {
                            bluetoothManager.sendPacketWithMode();
                        }
                        break;
                    case 2:
                        bluetoothManager.sendPacketWithMode();
                        break;
                    case 3:
                        bluetoothManager.sendHandshake();
                        break;
                    case 5:
                        bluetoothManager.sendStopCommand();
                        break;
                    case 7:
                        bluetoothManager.sendPacketWithMode();
                        break;
                    case 8:
                        lastImage.reset();
                        if (uiHandler == null) {
                            break;
                        }
                        // An obj of 100 fills the seek bar, because updateProgress writes the
                        // value straight into it.
                        Message message = uiHandler.obtainMessage(12);
                        message.obj = 100;
                        message.sendToTarget();
                        break;
                }
            }

        });
        bluetoothManager.setReadWriteListener(new IntStringListener() {
            @Override
            public void onResult(int type, String data) {
                // Type 1 is a write ack that continues a burst. Type 11 is a read result given as
                // a string. Other types are ignored.
                switch (type) {
                    case 1:
                        // Acks that arrive with no active burst must not trigger more sends.
                        if (sentPacketIndex < 0) {
                            return;
                        }
                        sentPacketIndex++;
                        if (sentPacketIndex < 16) {
                            bluetoothManager.sendPacket();
                        }
                        break;
                    case 11:
                        if (uiHandler == null || delayHandler == null) {
                            return;
                        }
                        if (data == null) {
                            ToastUtil.showToast(getActivity(), "读取失败");
                            return;
                        }
                        // These prefixes match the two replies that onData checks. The first
                        // continues sending and the second reports the image complete. Both cancel
                        // a pending timeout.
                        if (data.startsWith("3131")) {
                            bluetoothManager.sendPacket();
                            if (timeoutScheduled) {
                                // This clears every pending task on delayHandler, including a
                                // pending between-steps runnable, not only the timeout.
                                delayHandler.removeCallbacksAndMessages(null);
                                timeoutScheduled = false;
                            }
                        } else if (data.startsWith("3132")) {
                            Message message = uiHandler.obtainMessage();
                            message.what = 1;
                            message.sendToTarget();
                            if (timeoutScheduled) {
                                delayHandler.removeCallbacksAndMessages(null);
                                timeoutScheduled = false;
                            }
                        } else {
                            // Any other reply re-reads the buffer and arms the timeout once. If a
                            // recognised reply arrives within 4 s the timeout is cancelled;
                            // otherwise UpgradeFailureTask fails the upgrade.
                            if (ignoreResponses) {
                                return;
                            }
                            bluetoothManager.readBuffer4();
                            if (!timeoutScheduled) {
                                timeoutScheduled = true;
                                delayHandler.postDelayed(timeoutTask, 4000);
                            }
                        }
                        break;
                }
            }
        });
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Reads data[1] as well, so the reply must hold at least two bytes. 0x31 0x31
                // starts a 16-packet burst, and 0x32 as the second byte posts message 1 (image
                // complete).
                if (data[0] == 0x31) {
                    if (data[1] == 0x31) {
                        sentPacketIndex = 0;
                        bluetoothManager.sendPacket();
                    }
                    if (data[1] == 0x32) {
                        if (uiHandler == null) {
                            return;
                        }
                        Message message = uiHandler.obtainMessage();
                        message.what = 1;
                        message.sendToTarget();
                    }
                }
            }
        });
        connectionManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                // The error callback may arrive off the main thread, so the toast and the teardown
                // are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                        finishUpgrade();
                    }
                });
            }
        });
        connectionManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                // A disconnect before success counts as a failure. After success upgradeDone
                // suppresses this, because finishUpgrade itself disconnects.
                if (!upgradeDone) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                            finishUpgrade();
                        }
                    });
                }
            }
        });
    }

    /**
     * 蓝牙链接状态监听
     */
    private boolean receiverRegistered = false;
    /**
     * Whichever of finishUpgrade or onDestroyView runs first clears receiverRegistered and
     * unregisters, so unregisterReceiver is called at most once. Every branch below is empty, so a
     * broadcast changes no state here.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            //蓝牙关闭
                            break;
                        case BluetoothAdapter.STATE_ON:
                            //蓝牙开启
                            break;
                    }
                    break;
                case "front_task":
                    break;
                case "back_task":
                    break;
            }
        }
    };

    /**
     * 更新升级进度
     **/

    private void updateProgress(int progress) {
        // The value goes straight into the seek bar. This is reached only through uiHandler
        // message 12, so it runs on that handler's thread.
        progressBar.setProgress(progress);
    }

    @Override
    public void onProgress(int progress) {
        if (uiHandler == null) {
            return;
        }
        Message progressMessage = uiHandler.obtainMessage(12);
        if (dualFileUpgrade) {
            int displayProgress = upgradeManager.progress(progress);
            progressMessage.obj = displayProgress;
        } else {
            progressMessage.obj = progress;
        }
        progressMessage.sendToTarget();
    }

    /**
     * 结束升级，关闭页面并回到主页
     */
    private void finishUpgrade() {
        // Disconnects first, unregisters the receiver if it is still registered, then finishes the
        // host activity and opens the home screen with CLEAR_TOP.
        bluetoothManager.disconnect();
        if (receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(stateReceiver);
        }
        Intent intent = new Intent(getActivity(), HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the back key or an outside tap from dismissing the dialog in the middle of an
        // upgrade.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mydialog, container, false);
        progressBar = v.findViewById(R.id.dialog_seekbar);
        String userId = "", deviceCode = "", ids = "";
        int code = 0;
        // Without arguments the strings default to empty and the status to 0. With arguments, a
        // missing key gives null or 0.
        userId = getArguments() != null ? getArguments().getString("userId") : "";
        deviceCode = getArguments() != null ? getArguments().getString("deviceCode") : "";
        code = getArguments() != null ? getArguments().getInt("upgradeStatus") : 0;
        ids = getArguments() != null ? getArguments().getString("ids") : "";
        this.upgradeStatus = code;
        this.bluetoothManager = BleGattProfile.getInstance(getActivity());
        setupBluetoothCallbacks(bluetoothManager);
        // Starts the chain: server query, then download, then BLE transfer.
        requestUpgradeInfo(userId, deviceCode, code, ids);
        //蓝牙连接监听
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter MyIntentFilter = new IntentFilter();
            MyIntentFilter.addAction("ble_connect");
            MyIntentFilter.addAction("front_task");
            MyIntentFilter.addAction("back_task");
            MyIntentFilter.addAction("ble_connect_ok");
            MyIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            MyIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            getActivity().registerReceiver(stateReceiver, MyIntentFilter);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    // 释放资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(stateReceiver);
        }
        // Both handlers are set to null afterwards. Callbacks that still arrive check uiHandler or
        // delayHandler for null before posting.
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    /**
     * statu becomes upgradeStatus: 1 firmware, 2 algorithm, 3 both.
     */
    public static FirmwareUpgradeFragment newInstance(String userId, String deviceCode, int statu, String ids) {
        FirmwareUpgradeFragment dialog = new FirmwareUpgradeFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("deviceCode", deviceCode);
        args.putInt("upgradeStatus", statu);
        args.putString("ids", ids);
        dialog.setArguments(args);
        return dialog;
    }

    private void requestUpgradeInfo(String userId, String deviceCode, int status, String ids) {
        final Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("deviceCode",deviceCode);
        params.put("upgradeStatus",String.valueOf(status));
        params.put("ids",ids);
        // Fills the NetField.TESTSERVICES pattern with this endpoint path. The request carries the
        // login token header and id 100, which the callback receives but does not use.
        final String backURL = String.format(NetField.TESTSERVICES,"user/getUpgradeBinByDeviceCodeAndUserId");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(backURL);
        builder.id(100);
        builder.build().execute(new UpgradeResponseCallback());
    }

    private class UpgradeResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
            finishUpgrade();
        }

        @Override
        public void onResponse(String responses, int id) {
            try {
                // getJSONObject("data") throws when the field is missing for any retCode. The
                // catch then treats that as a failed upgrade.
                JSONObject json = new JSONObject(responses);
                int retCode = json.getInt("retCode");
                String message = json.getString("message");
                JSONObject data = json.getJSONObject("data");
                if (retCode == 200) {
                    if (upgradeStatus == 1) {
                        // 固件
                        String firmwareUrl = data.getString("firmware");
                        downloadFirmware(firmwareUrl);
                    } else if (upgradeStatus == 2) {
                        // 算法
                        String algorithmUrl = data.getString("aglorithm");
                        downloadFirmware(algorithmUrl);
                    } else if (upgradeStatus == 3) {
                        // 两个文件要升级
                        dualFileUpgrade = true;
                        algorithmUrl = data.getString("aglorithm");
                        firmwareUrl = data.getString("firmware");
                        downloadFirmware(algorithmUrl);
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(), offlineTime);
                } else {
                    // other
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                finishUpgrade();
            }
        }
    }

    /**
     * 下载升级文件
     *
     * @param url 下载地址
     */
    private void downloadFirmware(final String url) {
        // OkHttp runs enqueue callbacks on a background thread, so every toast and finishUpgrade
        // call below is posted to the UI thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                        finishUpgrade();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                // The file is saved as <external files dir>/bin/<last URL segment>. For example, a
                // URL ending in /ota/fw.bin is written to bin/fw.bin, overwriting any earlier
                // copy.
                String dirPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/bin";
                File downloadFile = new File(dirPath);
                if (!downloadFile.exists()) {
                    downloadFile.mkdir();
                }
                try {
                    // A non-2xx status becomes an IOException and takes the catch path, so it is
                    // reported as a failed upgrade.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    File file = new File(dirPath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The saved file is read back into one array sized by available(). A size of 0
                    // shows a toast instead of starting a transfer.
                    InputStream in = new FileInputStream(file);
                    int size = in.available();
                    byte[] bytes = new byte[size];
                    in.read(bytes);
                    in.close();
                    if (!dualFileUpgrade) {
                        if (size != 0) {
                            lastImage = new BleConnectListener();
                            lastImage.setData(bytes);
                            // With a single image, setting the session and sending the first
                            // packet starts the transfer. From there the callbacks continue it.
                            bluetoothManager.setOtaSession(lastImage);
                            bluetoothManager.sendPacket();
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "select bin !", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // 一下子升级两个文件
                        if (size != 0) {
                            // The first non-empty file becomes firstImage and triggers the
                            // firmware download from inside this callback. The second becomes
                            // lastImage, builds the tracker and starts its first step.
                            fileCount++;
                            if (fileCount == 2) {
                                lastImage = new BleConnectListener();
                                lastImage.setData(bytes);
                                upgradeManager = new ProgressTracker(lastImage, firstImage);
                                upgradeManager.begin(bluetoothManager);
                                upgradeManager.advance();
                            } else {
                                firstImage = new BleConnectListener();
                                firstImage.setData(bytes);
                                downloadFirmware(firmwareUrl);
                            }
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "select bin !", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                            finishUpgrade();
                        }
                    });
                } finally {
                    // Each stream is closed separately, so a failure closing one does not skip
                    // closing the other.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {// 进度
                int progress = (int) msg.obj;
                updateProgress(progress);
            } else if (msg.what == 1) {
                if (dualFileUpgrade) {
                    // 一下子升级两个文件
                    if (upgradeManager.getStep() == 1) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resets the counter before the next image, so leftover acks from
                                // the finished burst send nothing.
                                sentPacketIndex = -1;
                                upgradeManager.advance();
                            }
                        }, 4000);
                    } else if (upgradeManager.getStep() == 2) {
                        ToastUtil.showToast(getActivity(), "固件升级成功");
                        upgradeDone = true;
                        finishUpgrade();
                    }
                } else {
                    // 只升级一个固件/算法
                    ToastUtil.showToast(getActivity(), "固件升级成功");
                    upgradeDone = true;
                    finishUpgrade();
                }
            }
        }
    };

    /*
        升级超时失败任务
     */
    private final class UpgradeFailureTask implements Runnable {
        @Override
        public void run() {
            // Runs from delayHandler 4 s after an unrecognised reply, unless a recognised reply
            // cancelled it first. It ends the upgrade as failed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "固件升级失败", Toast.LENGTH_SHORT).show();
                    finishUpgrade();
                }
            });
        }
    }

}
