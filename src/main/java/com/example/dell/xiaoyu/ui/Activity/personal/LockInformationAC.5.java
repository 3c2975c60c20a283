package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.example.dell.xiaoyu.bean.ExitSubscribeListBean;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.UnSubscribeInfoBean;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import okhttp3.Call;
import org.json.JSONObject;

public class LockInformationAC extends BaseActivity {
    private static final String TAG = LockInformationAC.class.getSimpleName();
    private ExitSubscribeListBean exitSubscribeList;
    private StringBuilder indexLog = new StringBuilder();
    private int isVisible;
    private long fingerId;
    private ArrayList pendingList;
    private int electricityRatio;
    private LoadingDialog loadingDialog;
    private int modeB = 1;
    private int lockState = 0;
    private String lockModel;
    private BleConnectionManager bleManager;
    private Context context22;
    private LockData lockInfo;
    private LockDeviceEquipment lockEquipment;
    private int fingerIndex;
    private int packetIndex;
    private int autoClose;
    private long elapsedTime;
    private int userType;
    private String beginTime;
    private String endTime;
    private int lockNum;
    private int userDeviceGroup;
    private String lockTitle;
    private String code;
    private String deviceSn;
    private int statusCode;

    @BindView(com.example.dell.xiaoyu.R.id.device_equipment)
    ImageView deviceEquipment;
    @BindView(com.example.dell.xiaoyu.R.id.ll_connection_tips)
    TextView llConnectionTips;
    @BindView(com.example.dell.xiaoyu.R.id.ll_connection_tips2)
    TextView llConnectionTips2;
    @BindView(com.example.dell.xiaoyu.R.id.ll_connection_tv2)
    ImageView llConnectionTv2;
    @BindView(com.example.dell.xiaoyu.R.id.state_bar)
    LinearLayout state_bar;
    @BindView(com.example.dell.xiaoyu.R.id.y05b_ble_state)
    ImageView y05b_ble_state;
    @BindView(com.example.dell.xiaoyu.R.id.img_lock_electricity)
    ImageView img_lock_electricity;
    @BindView(com.example.dell.xiaoyu.R.id.ll_connection_icon)
    ImageView llConnectionIcon;
    @BindView(com.example.dell.xiaoyu.R.id.tv_state)
    TextView tv_state;
    @BindView(com.example.dell.xiaoyu.R.id.op_record_date)
    TextView opRecordDate;
    @BindView(com.example.dell.xiaoyu.R.id.op_record_title)
    TextView opRecordTitle;
    @BindView(com.example.dell.xiaoyu.R.id.open_lock_tv)
    Button openLockTv;
    @BindView(com.example.dell.xiaoyu.R.id.tv_lock_electricity)
    TextView tv_lock_electricity;
    @BindView(com.example.dell.xiaoyu.R.id.tv_lock_fingerprint)
    TextView tv_lock_fingerprint;
    @BindView(com.example.dell.xiaoyu.R.id.tv_lock_state)
    TextView tv_lock_state;

    private long randomNum;
    private String cmdCache, cmdResult;
    private AnimationDrawable chargeAnimation;
    private Handler handler = new Handler();
    private boolean awaitingResponse = false;

    /**
     * 超时处理
     **/
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = new DeviceNoResponseTask();

    private boolean isEnabled = false;
    private boolean isBleDisconnected = false;
    private int pendingCount;
    private StringBuilder randomNumsBuilder = new StringBuilder();

    private boolean electricityShown = false;
    private boolean isConnected;

    private String hexCode;

    private void registerBleListeners() {
        if (bleManager == null) return;

        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] bytes) {

                final byte[] data1 = bytes;
                if (data1 == null || data1.length < 4) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // bytes 2-3 hold the payload length in hex, the payload starts at byte 4
                byte[] data2 = {data1[2], data1[3]};
                final int length = Integer.parseInt(HexUtils.bytesToHex(data2), 16);

                if (length == 0) {
                    String errorMsg = "返回数据错误长度为0" + data1[0] + data1[1];
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }

                if (length > data1.length - 4) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }

                final byte[] data = new byte[length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = data1[i + 4];
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data1[0] == 0x01 && data1[1] == 0x04) {
                            if (length == 16) {
                                String deviceData = HexUtils.bytesToHex(data);
                                lockTitle = deviceData;
                                sendWriteCommand(lockTitle);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockInformationAC.this, "验证失败");
                            }
                        }

                        if (data1[0] == 0x01 && data1[1] == 0x05) {
                            if (data[0] == 0x01) {
                                bleManager.setSessionKey(lockTitle);
                                awaitingResponse = false;
                                loadingDialog.setMessage("同步时间...");
                                sendTimestamp();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockInformationAC.this, "验证失败");
                            }
                        }

                        if (data1[0] == 0x01 && data1[1] == 0x02) {
                            if (data[0] == 0x01) {
                                sendReadCommand(0);
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(LockInformationAC.this, "验证连接失败");
                            }
                        }

                        if (data1[0] == 0x01 && data1[1] == 0x03) {
                            if (data[0] == 0x01) {
                                sendTimestamp();
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(LockInformationAC.this, "验证连接失败");
                            }
                        }

                        if (data1[0] == 0x02 && data1[1] == 0x0A) {
                            electricityRatio = Integer.parseInt(data[2] + "", 10);

                            if (data[0] == 0x02) {
                                img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.c100);
                                tv_lock_electricity.setText("已充满");
                                electricityShown = true;
                                if (chargeAnimation != null) {
                                    chargeAnimation.stop();
                                    chargeAnimation = null;
                                    img_lock_electricity.setBackgroundResource(0);
                                }
                            } else if (data[0] == 0x01) {
                                electricityShown = true;
                                tv_lock_electricity.setText("正在充电");
                                img_lock_electricity.setImageResource(0);
                                img_lock_electricity.setBackgroundResource(com.example.dell.xiaoyu.R.drawable.incharge_anim);
                                chargeAnimation = (AnimationDrawable) img_lock_electricity.getBackground();
                                chargeAnimation.start();
                            } else {
                                if (chargeAnimation != null) {
                                    chargeAnimation.stop();
                                    chargeAnimation = null;
                                    img_lock_electricity.setBackgroundResource(0);
                                }
                                electricityShown = false;
                                tv_lock_electricity.setText(electricityRatio + "%");
                                if (electricityRatio == 100) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e100);
                                } else if (electricityRatio >= 90) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e90);
                                } else if (electricityRatio >= 80) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e80);
                                } else if (electricityRatio >= 70) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e70);
                                } else if (electricityRatio >= 60) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e60);
                                } else if (electricityRatio >= 50) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e50);
                                } else if (electricityRatio >= 40) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e40);
                                } else if (electricityRatio >= 30) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e30);
                                } else if (electricityRatio >= 20) {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e20);
                                } else {
                                    img_lock_electricity.setImageResource(com.example.dell.xiaoyu.R.drawable.e0);
                                }
                            }

                            byte[] lockData = new byte[1];
                            lockData[0] = data[3];
                            String lockStatus = HexUtils.bytesToHex(lockData);
                            if (lockStatus.equals("01")) {
                                tv_lock_state.setText("已开锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_on1);
                                if (lockModel.equals("Y06") || lockModel.equals("Y03B") || lockModel.equals("Y02B") || lockModel.equals("Y03L")) {
                                    openLockTv.setText("关锁");
                                }
                                lockState = 1;
                            } else {
                                tv_lock_state.setText("已关锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_off1);
                                openLockTv.setText("开锁");
                                lockState = 0;
                            }

                            byte[] fingerData = new byte[1];
                            fingerData[0] = data[4];
                            String fingerprint = HexUtils.bytesToHex(fingerData);
                            fingerprintNum = Integer.parseInt(fingerprint, 16);
                            tv_lock_fingerprint.setText(fingerprintNum + "/100");

                            StringBuilder temp = new StringBuilder();
                            temp.append("");
                            temp.append((char) data[5]);
                            temp.append((char) data[6]);
                            temp.append((char) data[7]);
                            temp.append((char) data[8]);
                            cmdCache = temp.toString();
                            temp.delete(0, temp.length());

                            temp.append((char) data[9]);
                            temp.append((char) data[10]);
                            temp.append((char) data[11]);
                            temp.append((char) data[12]);
                            cmdResult = temp.toString();

                            autoClose = data[15];
                            String closeState = autoClose + "";

                            // little-endian timestamp in bytes 17-20
                            byte[] timestamp = new byte[4];
                            timestamp[0] = data[20];
                            timestamp[1] = data[19];
                            timestamp[2] = data[18];
                            timestamp[3] = data[17];

                            String weekDay;
                            HexUtils.bytesToHex(timestamp);
                            if (!HexUtils.bytesToHex(timestamp).equals("ffffffff")) {
                                long tsValue = Long.parseLong(HexUtils.bytesToHex(timestamp), 16);
                                byte tempData1 = data[21];
                                byte tempData2 = data[22];
                                weekDay = tempData1 + "" + tempData2;

                                if (tempData2 == 0) {
                                    if (HexUtils.bytesToHex(lockData).equals("01")) {
                                        opRecordTitle.setText("上次开锁");
                                        opRecordDate.setText(DateUtils.formatTimestamp(tsValue));
                                    } else {
                                        opRecordTitle.setText("上次关锁");
                                        opRecordDate.setText(DateUtils.formatTimestamp(tsValue));
                                    }
                                }
                            } else if (TextUtils.isEmpty(lockEquipment.getOperational_time())) {
                                opRecordTitle.setText("暂无记录");
                                opRecordDate.setText("");
                            } else if (tv_lock_state.getText().toString().equals("已开锁")) {
                                opRecordTitle.setText("上次开锁");
                            } else {
                                opRecordTitle.setText("上次关锁");
                            }

                            refreshStatusDisplay();
                        }

                        if (data1[0] == 0x03 && data1[1] == 0x01) {
                            loadingDialog.setMessage("获取设备信息...");
                            sendStatusQuery();
                        }

                        if (data1[0] == 0x09 && data1[1] == 0x04) {
                            updateIndexes.clear();
                            for (int i = 0; i < 16; i++) {
                                if (data[i] != 0) {
                                    byte[] bits = byteToBits(data[i]);
                                    int half = bits.length - 1;
                                    for (int j = 0; j < half; j++) {
                                        byte tmp = bits[j];
                                        bits[j] = bits[half];
                                        bits[half] = tmp;
                                        half--;
                                    }
                                    for (int j = 0; j < 8; j++) {
                                        if (bits[j] == 1) {
                                            updateIndexes.add(i * 8 + j);
                                        }
                                    }
                                }
                            }
                            if (updateIndexes.size() > 0) {
                                if (isVisible == 1) {
                                    loadingDialog.setMessage("数据同步中...");
                                    if (!loadingDialog.isShowing()) {
                                        loadingDialog.show();
                                    }

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startSyncCycle();
                                        }
                                    }, 200);
                                } else {
                                    loadingDialog.dismiss();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startTimer();
                                        }
                                    }, 4000);
                                    if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                        if (fingerprintNum == 0) {
                                            ToastUtil.showToast(LockInformationAC.this, "请先添加指纹后使用设备!!!");
                                        } else {
                                            loadLocalKey();
                                        }
                                    }
                                }
                            } else {
                                loadingDialog.dismiss();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTimer();
                                    }
                                }, 4000);
                                if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                    if (fingerprintNum == 0) {
                                        ToastUtil.showToast(LockInformationAC.this, "请先添加指纹后使用设备!!!");
                                    } else {
                                        loadLocalKey();
                                    }
                                }
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x05) {
                            delayHandler.postDelayed(timeoutRunnable, 5000);
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x06) {
                            delayHandler.removeCallbacksAndMessages(null);
                            if (data[0] == 0x01) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCommand("060800000000000000000000000000000000000000003469");
                                    }
                                }, 500);
                            }
                            if (data[0] == 0x00) {
                                startTimer();
                                ToastUtil.showToast(LockInformationAC.this, "准备失败");
                                loadingDialog.dismiss();
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x08) {
                            if (data[0] == 0x01) {
                                if (featureBuffer.toString().length() != 8896) {
                                    ToastUtil.showToast(LockInformationAC.this, "数据格式错误");
                                    loadingDialog.dismiss();
                                    startTimer();
                                } else {
                                    upgradeCloudFingerprint();
                                }
                            }
                            if (data[0] == 0x00) {
                                startTimer();
                                ToastUtil.showToast(LockInformationAC.this, "读取1002失败");
                                loadingDialog.dismiss();
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x10) {
                            String deviceResponse = HexUtils.bytesToHex(data);
                            deviceResponse = deviceResponse.toUpperCase();
                            if (deviceResponse.equals("FF")) {
                                ToastUtil.showToast(LockInformationAC.this, "准备失败，没有空间存储");
                                if (isBleDisconnected) {
                                    handleBleFailure();
                                } else {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    startTimer();
                                }
                            } else {
                                loadingDialog.setMessage(String.format("下载指纹（%s/%s）...", ++downloadCount, fingerTotal));
                                loadingDialog.show();

                                fingerIndex = Integer.parseInt(HexUtils.bytesToHex(data), 16);

                                String encodedKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                String encrypted = CipherUtil.encrypt(((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFinger(), encodedKey, "ECB");
                                if (encrypted == null) {
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast(LockInformationAC.this, "指纹模板数据错误");
                                    startTimer();
                                } else {
                                    String fingerData = encrypted;
                                    templatePackets.clear();
                                    templatePackets.addAll(HexUtils.splitString(fingerData, 278));
                                    fingerId = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFingerId();
                                    elapsedTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getFingerprintCloudId();
                                    userType = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getUserType();
                                    userDeviceGroup = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getUserDeviceGroup();

                                    randomNum = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getRandomNum();
                                    boolean con = (userType == 4) || (userType == 1);
                                    if (con) {
                                        userType = 1;
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        hexCode = "00";
                                    }
                                    if (userType == 2) {
                                        beginTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getBeginTime();
                                        endTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getEndTime();
                                        lockNum = 0;
                                        hexCode = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getWeek();
                                        if (hexCode.length() == 1) {
                                            hexCode = "0" + hexCode;
                                        }
                                    }
                                    if (userType == 3) {
                                        beginTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getBeginTime();
                                        endTime = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getEndTime();
                                        lockNum = Integer.parseInt(((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getLockNum());
                                        hexCode = "00";
                                    }
                                    if (userType == 11) {
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        hexCode = "00";
                                    }
                                    packetIndex = 0;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendSettingsPacket();
                                        }
                                    }, 130);
                                }
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x12) {
                            if (data[0] == 0x01) {
                                sendClearCommand();
                            } else {
                                ToastUtil.showToast(LockInformationAC.this, "存储下载的模板数据异常");
                                if (isBleDisconnected) {
                                    handleBleFailure();
                                } else {
                                    loadingDialog.dismiss();
                                    startTimer();
                                }
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x13) {
                            if (data[0] == (byte) 0xFE) {
                                sendClearCommand();
                            } else if (data[0] == (byte) 0xFF) {
                                ToastUtil.showToast(LockInformationAC.this, "指纹数据下载到指纹模组失败");
                                if (isBleDisconnected) {
                                    handleBleFailure();
                                } else {
                                    loadingDialog.dismiss();
                                    startTimer();
                                }
                            } else {
                                byte status = data[0];
                                byte index = data[1];
                                fingerIndex = (int) index;
                                writeItemAndWait();
                            }
                        }

                        if (data1[0] == 0x08 && data1[1] == 0x01) {
                            delayHandler.removeCallbacksAndMessages(null);
                            if (data[1] == 0x01) {
                                fingerIndex = (int) data[0];
                                if (isBleDisconnected) {
                                    randomNumsBuilder.append(randomNum).append(":");
                                    indexLog.append(fingerIndex).append(":");
                                    handleBleSuccess();
                                } else {
                                    if (fingerId == 0) {
                                        addFingerprintOnDevice();
                                    } else {
                                        updateFingerprintOnDevice();
                                    }
                                }
                            }
                            if (data[1] == 0x00) {
                                ToastUtil.showToast(LockInformationAC.this, "权限设置失败");
                                if (isBleDisconnected) {
                                    handleBleFailure();
                                } else {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        if (data1[0] == 0x06 && data1[1] == 0x04) {
                            if (isEnabled) {
                                isEnabled = false;
                                return;
                            }
                            if (data[0] == 1) {
                                String randomStr = "";
                                if (exitInProgress) {
                                    randomStr = ((UnSubscribeInfoBean) exitSubscribeList.getData().getList().get(selectedIndex)).getRandomNum() + "";
                                } else {
                                    randomStr = ((UnSubscribeInfoBean) unSubscribeList.getData().getList().get(selectedIndex)).getRandomNum() + "";
                                }
                                requestDataStatus(randomStr);
                            } else {
                                loadingDialog.dismiss();
                                exitInProgress = false;
                                startPolling();
                            }
                        }

                        if (data1[0] == 0x05 && data1[1] == 0x0E) {
                            if (data[0] == 0) {
                                openLockTv.setText("开锁");
                                lockState = 0;
                                tv_lock_state.setText("已关锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_off1);
                                refreshLockState(lockState);
                                opRecordTitle.setText("上次关锁");
                            } else {
                                if (lockModel.equals("Y06") || lockModel.equals("Y03B") || lockModel.equals("Y03L") || lockModel.equals("Y02B")) {
                                    openLockTv.setText("关锁");
                                } else if (lockModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y05B") || lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01A") || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                                    openLockTv.setText("关锁");
                                } else {
                                    ToastUtil.showToast(LockInformationAC.this, "已开锁");
                                }
                                lockState = 1;
                                tv_lock_state.setText("已开锁");
                                deviceEquipment.setImageResource(com.example.dell.xiaoyu.R.drawable.main_lock_on1);
                                refreshLockState(lockState);
                                opRecordTitle.setText("上次开锁");
                            }
                            startTimer();
                        }

                        if (data1[0] == 0x06 && data1[1] == (byte) 0xFF) {
                            if (data[0] == 0x01) {
                                handleBleSuccess();
                            } else {
                                handleBleFailure();
                            }
                        }

                        if (data1[0] == 0x09 && data1[1] == 0x01) {
                            if (data[0] == 0x01) {
                                handleBleSuccess();
                            }
                            if (data[0] == 0) {
                                ToastUtil.showToast(LockInformationAC.this, "设置多人开锁失败");
                                loadingDialog.dismiss();
                                handleBleFailure();
                            }
                        }

                        if (data1[0] == 0x09 && data1[1] == 0x00) {
                            if (data[0] == 0x01) {
                                handleBleSuccess();
                            } else if (data[0] == 0x00) {
                                ToastUtil.showToast(LockInformationAC.this, "设置单人模式失败");
                                loadingDialog.dismiss();
                                handleBleFailure();
                            }
                        }

                        if (data1[0] == 10 && data1[1] == 0x0C) {
                            startTimer();
                            if (data[7] == 0) {
                                new FingerDialog(LockInformationAC.this, "提示", "电脑端“晨光工具”未打开，请打开后观看设置效果。", false) {
                                    @Override
                                    public void onCancel() {
                                        super.cancel();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        dismiss();
                                    }
                                }.show();
                            } else {
                                Intent intent = new Intent(LockInformationAC.this, ColorLightSetActivity.class);
                                intent.putExtra("deviceCode", BaseActivity.deviceCode);
                                startActivity(intent);
                            }
                        }

                        if (data1[0] == 11 && data1[1] == 2) {
                            try {
                                byte[] key = Arrays.copyOfRange(data1, 4, 36);
                                String keyAlias = CryptoUtil.deriveKey(BaseActivity.userId, BaseActivity.deviceCode.toLowerCase());
                                CryptoUtil.storeKey(LockInformationAC.this, key, keyAlias);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (isConnected) {
                    String message = data[0] + "," + data[1];
                    if (data[0] == -17 && data[1] == 1) {
                        featureBuffer.append(HexUtils.toHexString(data));
                    } else {
                        ToastUtil.showToast(LockInformationAC.this, "数据格式错误");
                        loadingDialog.dismiss();
                    }
                } else {
                    if (packetIndex == 32) return;
                    if (packetIndex == 31) {
                        writeItemAndWait();
                        packetIndex += 1;
                    } else {
                        packetIndex += 1;
                        String hex = templatePackets.get(packetIndex);
                        bleManager.writeBuffer2(hex);
                    }
                }
            }
        });

        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(LockInformationAC.this, "设备无响应");
                            if (isBleDisconnected) {
                                handleBleFailure();
                            } else {
                                loadingDialog.dismiss();
                                startTimer();
                            }
                        }
                    });
                }
            }
        });

        bleManager.setTimeoutListener(new SimpleListener() {
            @Override
            public void onDone() {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "蓝牙连接超时");
                    bleManager.disconnect();
                    loadingDialog.dismiss();
                }
                state_bar.setAlpha(0.4f);
                openLockTv.setAlpha(0.5f);
                Intent intent = new Intent("ble_connect_ok");
                sendBroadcast(intent);
                if (!lockModel.contains("Y05") & !lockModel.contains("Y01")) {
                    showBluetoothTip();
                }
                llConnectionTips.setText("蓝牙未连接");
                llConnectionTips2.setText("蓝牙未连接");
                tv_state.setText("点击连接");
                llConnectionTv2.setImageResource(com.example.dell.xiaoyu.R.drawable.y05b_ble_off);
                y05b_ble_state.setImageResource(com.example.dell.xiaoyu.R.drawable.y05b_ble_off);
                llConnectionIcon.setImageResource(com.example.dell.xiaoyu.R.drawable.iv_bluetooth_black);
            }
        });
    }

    private boolean exitInProgress;
    private UserListAdapter userAdapter;
    private ArrayList<HashMap<String, Object>> dataList;
    private int downloadCount = 0;

    private int fingerprintNum;
    private int fingerTotal;

    private List<Integer> updateIndexes = new ArrayList<>();
    private UnSubscribeListBean unSubscribeList;

    private int selectedIndex = -1;
    private List<String> templatePackets = new ArrayList<>();
    private StringBuilder featureBuffer = new StringBuilder("");

    private class UnSubscribeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            String error = call.toString() + "++++" + e.toString();
            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int ret = jsonObject.getInt("retCode");
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (ret == 200) {
                    unSubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);
                    onUnsubscribeListLoaded();
                } else if (ret == 500103) {
                    String time = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context22, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
