package com.example.dell.xiaoyu.ui.Activity.personal;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.UfcInfoBean;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.SingletonCounter;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntStringListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.other.CountDownDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.ProgressDialog;
import com.example.dell.xiaoyu.ui.view.WaitingDialog;
import java.util.ArrayList;
import java.util.List;

public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressCallback, BleConnectionManager.OfflineListener {

    private static final String TAG = LockSetAC.class.getSimpleName();

    private PreferenceHelper appConfig;
    private BleGattProfile bluetoothManager;
    private int volume;
    private int connectState;
    private String firmwareVersion;
    private String deviceCode;
    private String deviceModel2;
    private String electricityUpdateTime;
    private String deviceMac;
    private boolean isDownloadingTemplate;
    private CountDownDialog alertDialog;
    private boolean isConnectPending = false;
    private boolean commandSent = false;
    private int conflictIndex = -1;
    private int currentFingerIndex = 0;
    private UfcListBean ufcList;
    private int commandParam;
    private String macAddress;

    private int userType;

    private String beginTime;
    private StringBuilder errorLog = new StringBuilder("");
    private int currentIndex = -1;
    private Handler delayHandler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable delayedTask = new DelayedTask();
    private List<String> deviceNames = new ArrayList<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();
    private long fingerId;
    private int userDeviceGroup;
    private LoadingDialog progressDialog;
    private List<String> commandList;
    private StringBuilder commandBuffer = new StringBuilder();
    private boolean isFirstRun;
    private boolean isAbortRequested = false;
    private boolean isDormant;
    private long fingerprintCloudId;
    private int lockNum;
    private String weekDays;
    private String endTime;
    private int dormancyDelay;
    private ProgressDialog upgradeDialog;
    private boolean isRetryScheduled = false;
    private BleConnectListener bleController;
    private StringBuilder responseBuffer = new StringBuilder();
    private long randomNum;
    private WaitingDialog loadingDialog;

    private void setupBluetoothCallbacks() {
        bluetoothManager.setProgressListener((BleConnectionManager.ProgressCallback) this);

        bluetoothManager.setOpModeListener(new IntListener() {
            @Override
            public void onValue(int mode) {
                switch (mode) {
                    case 1:
                        if (bluetoothManager.handleOtaSample()) {
                            return;
                        }
                        bluetoothManager.sendPacketWithMode();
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
                        loadingDialog.cancel();
                        bleController.stop();

                        Message disconnectMsg = messageHandler.obtainMessage(12);
                        disconnectMsg.obj = 100;
                        disconnectMsg.sendToTarget();
                        break;
                }
            }
        });

        bluetoothManager.setReadWriteListener(new IntStringListener() {

            @Override
            public void onResult(int status, String data) {

                switch (status) {

                    case 1: // Handle loop count
                        if (currentIndex < 0) return;

                        currentIndex += 1;
                        String codeTip = currentIndex + "";

                        if (currentIndex >= 16) {
                            // No further processing needed
                        } else {
                            bluetoothManager.sendPacket();

                        }
                        break;
                    case 11:
                        if (data == null) {
                            ToastUtil.showToast(LockSetAC.this, "读取失败");
                            return;
                        }

                        if (data.startsWith("3131")) { // === Response content check ===
                            bluetoothManager.sendPacket();
                            if (isRetryScheduled) {
                                delayHandler.removeCallbacksAndMessages(null);
                                isRetryScheduled = false;
                            }

                        } else if (data.startsWith("3132")) {

                            Message retryConfMsg = messageHandler.obtainMessage();
                            retryConfMsg.what = 1;
                            retryConfMsg.sendToTarget();


                            if (isRetryScheduled) {
                                delayHandler.removeCallbacksAndMessages(null);
                                isRetryScheduled = false;
                            }

                        } else {

                            if (isAbortRequested) return;

                            bluetoothManager.readBuffer4();


                            if (!isRetryScheduled) {
                                isRetryScheduled = true;
                                delayHandler.postDelayed(delayedTask, 4000);
                            }
                        }
                        break;

                }
            }
        });

        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {

                if (data == null || data.length < 2) {
                    return;
                }

                if (data[0] == '1') { // Check if first byte is '1' (0x31)
                    if (data[1] == '1') { // Check for '1' in second byte

                        currentIndex = 0; // Reset index
                        bluetoothManager.sendPacket();
                    }
                    if (data[1] == '2') {

                        Message message = messageHandler.obtainMessage();
                        message.what = 1;
                        message.sendToTarget();
                    }
                } else {
                    // Bytes 2 and 3 hold the payload length in hex
                    if (data.length < 4) {
                        return;
                    }
                    byte[] lenBytes = new byte[2];
                    lenBytes[0] = data[2];
                    lenBytes[1] = data[3];
                    String lengthhex = HexUtils.bytesToHex(lenBytes);
                    int length = Integer.parseInt(lengthhex, 16);
                    if (length > data.length - 4) {
                        return;
                    }
                    String lengthText = length + "";

                    final byte[] payload = new byte[length];
                    for (int i = 0; i < length; i++) {
                        payload[i] = data[i + 4];
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data[0] == 5 && data[1] == 14) {
                                if (isDormant) {
                                    isDormant = false;
                                    // Schedule device deletion after delay
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            deleteDevice();
                                        }
                                    }, 800);
                                }
                            } else if (data[0] == 2 && data[1] == 3) {
                                broadcastTimeTaskCancel("1");

                                if (payload[0] == 1) {
                                    updateAutoCloseStatus();
                                }
                                if (payload[0] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "设置失败");
                                }

                            } else if (data[0] == 2 && data[1] == -1) {
                                sendResetCommand();
                            } else if (data[0] == 6 && data[1] == -1) {
                                if (payload[0] == 1) {
                                    if (commandSent) {
                                        checkAndSync();
                                    } else {
                                        sendFinishCommand();
                                    }
                                } else if (commandSent) {
                                    returnToHome();
                                }
                            } else if (data[0] == 7 && data[1] == -1) {
                                if (isDownloadingTemplate) {
                                    isDownloadingTemplate = false;
                                    updateOpenModeSwitch();

                                } else {
                                    sendLockInfoCommand();
                                }
                            } else if (data[0] == 9 && data[1] == 0) {
                                if (payload[0] == 1) {
                                    if (commandSent) {
                                       if (ufcList.getData().getList().size() > 0) {
                                            confirmMultiPlayerMode();
                                       } else {
                                            confirmMultiPlayerMode();
                                       }
                                        LockInformationAC.openState = 1;
                                    } else {
                                        removeDevice();
                                    }
                                } else if (payload[0] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "设置单人模式失败");
                                    progressDialog.dismiss();
                                    returnToHome();
                                }

                            } else if (data[0] == 2 && data[1] == 2) {
                                // Nothing to do for this reply
                            } else if (data[0] == 6 && data[1] == 16) {
                                String hexString = HexUtils.bytesToHex(payload);
                                if (hexString.toUpperCase().equals("FF")) {
                                    ToastUtil.showToast(LockSetAC.this, "准备失败，没有空间存储");
                                    progressDialog.dismiss();
                                    returnToHome();
                                } else {
                                    progressDialog.setMessage("云指纹下载中");
                                    commandParam = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                                    dormancyDelay = ufcList.getData().getList().size();
                                    progressDialog.setMessage(String.format("下载云指纹（%s/%s）...", currentFingerIndex + 1, dormancyDelay));
                                    UfcInfoBean bean = ufcList.getData().getList().get(currentFingerIndex);
                                    byte[] keyBytes = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
                                    String key = new String(keyBytes);
                                    String password = CipherUtil.encrypt(bean.getFinger(), key, "ECB");
                                    if (password == null) {
                                        ToastUtil.showToast(LockSetAC.this, "指纹模板数据错误");
                                        broadcastTimeTaskCancel("1");
                                        return;
                                    }
                                    commandList = HexUtils.splitByLength(password, 278);
                                    fingerId = bean.getFingerId();
                                    fingerprintCloudId = bean.getFingerprintCloudId();
                                    userType = bean.getUserType();
                                    userDeviceGroup = bean.getUserDeviceGroup();
                                    randomNum = bean.getRandomNum();

                                    if (userType == 4 || userType == 1) {
                                        userType = 1;
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        weekDays = "00";
                                    }
                                    if (userType == 2) {
                                        beginTime = bean.getBeginTime();
                                        endTime = bean.getEndTime();
                                        lockNum = 0;
                                        weekDays = bean.getWeek();
                                        if (weekDays.length() == 1) {
                                            weekDays = "0" + weekDays;
                                        }
                                    }
                                    if (userType == 3) {
                                        beginTime = bean.getBeginTime();
                                        endTime = bean.getEndTime();
                                        lockNum = bean.getLockNum();
                                        weekDays = "00";
                                    }
                                    currentIndex = 0;
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            retrySend();
                                        }
                                    }, 130);
                                }
                            }
                            else if (data[0] == 6 && data[1] == 18) {
                                if (payload[0] == 1) {
                                    // Wait 90 milliseconds
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendWriteSettingCommand();

                                        }
                                    }, 90);

                                } else {
                                    progressDialog.dismiss();
                                    // Show error message
                                    ToastUtil.showToast(LockSetAC.this, "存储下载的模板数据异常");
                                    returnToHome();
                                }
                            } else if (data[0] == 6 && data[1] == 19) {
                                if (payload[0] == -2) {
                                    sendWriteSettingCommand();
                                } else if (payload[0] == -1) {
                                    // Hide progress dialog
                                    progressDialog.dismiss();
                                    // Show error message
                                    ToastUtil.showToast(LockSetAC.this, "指纹数据下载到指纹模组失败");
                                    returnToHome();
                                } else {
                                    int i7 = payload[0];
                                    commandParam = payload[1];
                                    String downloadTip = "下载成功:" + i7 + "," + commandParam;
                                    sendSettingsPacket();
                                }
                            } else if (data[0] == 8 && data[1] == 1) {
                                mainHandler.removeCallbacksAndMessages(null);
                                if (payload[1] == 1) {
                                    isFirstRun = false;
                                    commandParam = payload[0];
                                    commandBuffer.append(randomNum).append(":");
                                    responseBuffer.append(commandParam).append(":");

                                    sendNextSyncCommand();
                                }
                                if (payload[1] == 0) {
                                    // Show failure message
                                    ToastUtil.showToast(LockSetAC.this, "权限设置失败");
                                    progressDialog.dismiss();
                                    returnToHome();
                                }
                            } else if (data[0] == 1 && data[1] == 4) {
                                if (length == 16) {
                                    String hexString = HexUtils.bytesToHex(payload);

                                    macAddress = hexString;
                                    bluetoothManager.sendHexCommand(macAddress);

                                } else {
                                    ToastUtil.showToast(LockSetAC.this, "验证失败");
                                }
                            } else if (data[0] == 1 && data[1] == 5) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (payload[0] == 1) {
                                    bluetoothManager.setSessionKey(macAddress);
                                    broadcastTimeTaskCancel("1");

                                    Intent intent = new Intent("ble_connect_ok");
                                    sendBroadcast(intent);
                                }
                                if (payload[0] != 1) {
                                    bluetoothManager.setSessionKey("");
                                    ToastUtil.showToast(LockSetAC.this, "验证失败");
                                }
                            } else if (data[0] == 7 && data[1] == 1) {
                                String hexString = HexUtils.bytesToHex(payload);
                                connectState = Integer.parseInt(hexString, 16);
                                String 包 = "totalNum：" + connectState;

                                if (connectState == 0) {
                                    updateOpenModeSwitch();
                                } else {
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isDownloadingTemplate = true;
                                            bluetoothManager.sendCommand("070200000000000000000000000000000000000000004E0F", new ProgressListener() {
                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onProgress(int progress) {
                                                    String bb = "write data fail" + progress;
                                                }
                                            });

                                        }
                                    }, 200);
                                }

                            } else if (data[0] == 7 && data[1] == 2) {
                                uploadDeviceRecord();

                            }
                        }
                    });

                }
            }
        });

        bluetoothManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (isDownloadingTemplate) {
                    String bytesToHex = HexUtils.bytesToHex(data);
                    errorLog.append(bytesToHex);
                } else {
                    if (currentIndex == 32) {
                        return;
                    } else if (currentIndex == 31) {
                        sendSettingsPacket();

                        currentIndex += 1;
                        return;
                    }
                    currentIndex += 1;
                    bluetoothManager.writeBuffer2(commandList.get(currentIndex));
                }
            }
        });
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (progressDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (upgradeDialog.isShowing()) {
                                upgradeDialog.dismiss();
                            } else {
                                ToastUtil.showToast(LockSetAC.this, "设备无响应");
                                progressDialog.dismiss();
                                if (!isConnectPending) {
                                    return;
                                }
                                returnToHome();
                            }

                        }
                    });
                }
            }
        });
        bluetoothManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                    return;
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isConnectPending) {
                    return;
                }
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SingletonCounter counter = SingletonCounter.getInstance();
                        if (!counter.isIdle()) {
                            ToastUtil.showToast(LockSetAC.this, "蓝牙已断开");
                            returnToHome();
                        }
                    }
                }, 90);
            }
        });
        bluetoothManager.setOfflineListener((BleConnectionManager.OfflineListener) this);
    }

}
