/*
 * Lets a manager pick company members and grant them access to the current lock. There are two
 * ways to do this: a single server bind request in encrypt mode, or a server allocation followed
 * by pushing each member's cloud fingerprints to the lock over BLE. In the BLE path, the
 * allocation reply fills allocationList. For every user, and every fingerprint of that user, the
 * code then sends a start frame. The lock answers with a slot number. The encrypted template is
 * written in 278-character chunks, each chunk paced by the lock's acknowledgements, and then a
 * permission frame is written. The stored finger is confirmed with the server, and only then do
 * the indexes advance. Every HTTP reply goes through one RequestCallback that branches on the
 * requestType field, so that field must be set before each request is sent.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.request.RequestCall;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AllocationListBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.FingerPringCloud;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerManager;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the offline listener so the BLE manager can push a forced-logout notice into this
 * screen; registerBleListeners hands it over through setOfflineListener.
 */
public  class UserManagerAddAC extends BaseActivity  implements  BleConnectionManager.OfflineListener{

    private static final String TAG = FingerManager.class.getSimpleName();

    private Titlebar titlebar;

    @BindView(R.id.tv_dev)
    TextView tv_dev;

    @BindView(R.id.tv_user)
    TextView tv_user;

    @BindView(R.id.switchKey)
    Switch swichKey;

    @BindView(R.id.user_manager_add_ly_key_time)
    LinearLayout userManagerAddLyKeyTime;

    @BindView(R.id.user_manager_add_tv_permissions)
    TextView tvPermissions;

    @BindView(R.id.user_manager_add_bun_ok)
    Button userManagerAddBunOk;

    @BindView(R.id.iv_permission)
    ImageView ivPermission;

    @BindView(R.id.line3)
    View lineUser;

    @BindView(R.id.line4)
    View lineLock;

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    @BindView(R.id.rb_normal)
    RadioButton rbNormal;

    @BindView(R.id.rb_encrypt)
    RadioButton rbEncrypt;

    @BindView(R.id.user_manager_add_ly_lock_num)
    LinearLayout userManagerAddLyLockNum;

    @BindView(R.id.user_manager_add_switch_line)
    View userManagerAddSwitchLine;

    @BindView(R.id.user_manager_add_switch_ll)
    LinearLayout userManagerAddSwitchLl;

    /**
     * Set only by modeCheckedListener; decides whether the confirm button calls requestUKeyBind or
     * requestAllocation, and which list the member picker gets as its unselected set.
     */
    private boolean encryptMode; // true=加密模式，false=普通模式


    /**
     * Created and registered in registerBleListeners; receiverRegistered guards the unregister in
     * onUserFinished so a receiver already dropped in onStop is not unregistered again.
     */
    private WIFIReceiver wifiReceiver;
    private boolean receiverRegistered;
    private LoadingDialog loadingDialog;

    private  String lockName;
    /**
     * Filled from the picker result in onActivityResult; candidateUsers comes from the "users"
     * extra and unselectedUsers is built only for the model list in initView.
     */
    private List<DepartmentUsertCode> selectedUsers;
    private List<DepartmentUsertCode> candidateUsers;
    private  List<DepartmentUsertCode> unselectedUsers;
    private  String groupCode;
    private  List<HashMap<String, String>> usersExtra;
    private  List<HashMap<String, String>> users2;

    /**
     * Ids are joined with a trailing underscore and names with commas, e.g. ids 12 and 34 give
     * "12_34_" while names A and B give "A,B"; the id text is sent as userIds.
     */
    private  StringBuilder selectedUserIds;
    private  StringBuilder selectedUserNames;

    private String  deviceCode,currentUserId,week;

    /**
     * fingerCount is the size of the current user's fingerprint list, reset on each start reply;
     * processedCount counts confirmed fingerprints across all users and feeds the "n/total"
     * progress text.
     */
    private int userCount,fingerCount,userType,lockNum,deviceUserId,userDeviceGroup,processedCount;

    private long fingerId;

    /**
     * Copied from the fingerprint being pushed so confirmFingerPermission can echo them to the
     * server after the lock stores it.
     */
    private long fingerprintCloudId;
    private long randomNum;

    /**
     * Set only when an allocation request succeeds; prepareNextUser and onUserFinished read it, so
     * neither may run before that reply.
     */
    private AllocationListBean allocationList;
    private List<FingerPringCloud> fingerprintClouds = new ArrayList<>();//指纹云数据集合

    /**
     * userIndex walks allocationList users and fingerIndex walks the current user's fingerprints;
     * both return to 0 when their loop ends.
     */
    private int userIndex = 0;//用户下标
    private int fingerIndex= 0;//每个用户指纹对应下标
    /**
     * Set just before the screen finishes so onStop skips its own unregister after onUserFinished
     * already did it.
     */
    private boolean finishing;

    private PreferenceHelper gestureStore;

    /**
     * Holds the chunks of the current encrypted template; sendIndex is the chunk last written and
     * is advanced by the OTA acknowledgement listener.
     */
    private List<String> fingerprintPackets = new ArrayList<>();// 存储分包后的数据
    private int sendIndex = 0;

    /**
     * handler delays the first chunk and the first user; mainHandler carries the 10 s packet
     * timeout, which the 08 01 reply clears with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new PacketTimeoutTask();

    private String beginTime;
    private String endTime;

    private  String tempKey;
    private BleGattProfile bleManager;





    /**
     * Parses beginTime and endTime in the device's default time zone; getTime()/1000 then gives
     * epoch seconds for the permission frame.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * requestType is 1 for allocation, 3 for fingerprint confirmation and 4 for the encrypt-mode
     * bind; totalFingerCount is the sum of all users' fingerprints.
     */
    private int requestType,totalFingerCount;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager_add;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Lists and builders are created here so initView and onActivityResult can append to them
     * without null checks.
     */
    public UserManagerAddAC() {
        candidateUsers = new ArrayList<>();
        unselectedUsers = new ArrayList<>();
        selectedUserIds = new StringBuilder();
        selectedUserNames = new StringBuilder();
    }


    /**
     * Loads the user at userIndex and either skips that user or starts pushing that user's first
     * fingerprint; userIndex must be below the allocation list size.
     */
    private void prepareNextUser() {
        // 1. 获取当前用户ID
        currentUserId =
                allocationList.getData().getList().get(userIndex).getUserId();

        // 2. 获取用户指纹列表
        fingerprintClouds.clear();
        // Replaces the flattened all-users list from loadFingerprintClouds with this user's
        // fingerprints only; the total has already been saved in totalFingerCount.
        fingerprintClouds.addAll(allocationList.getData().getList().get(userIndex)
                .getFingerpringCloudList());

        // 3. 检查指纹数量
        if (fingerprintClouds.size() == 0) {
            // A user with no fingerprints moves straight on; several such users in a row recurse
            // through onUserFinished and back here until one has fingerprints or the list ends.
            onUserFinished(); // 无指纹则结束当前用户
        } else {
            // 发送开始传输命令
            sendStartCommand();
        }
    }


    /** 回滚命令 */
    private void sendRollbackCommand() {
        // Carries the slot number the lock assigned, so the lock can drop the stored finger when
        // the server confirmation fails; RequestCallback calls this only for requestType 3
        // failures.
        int[] array = new int[]{deviceUserId};

        CommandFrame frame = new CommandFrame(6, 4, 1, array);
        frame.encode();

        // Progress and finish callbacks are empty, so a rollback write failure is not reported to
        // the user.
        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Tells the server which lock slot now holds which cloud fingerprint; a 200 reply leads to
     * onFingerStored, and any error leads to sendRollbackCommand.
     */
    private void confirmFingerPermission() {
        // Heartbeat stays on during the request; both callback paths in RequestCallback turn it
        // off again.
        if (AppState.heartbeatEnabled) {
            bleManager.enableHeartbeat();
        }

        // Must be assigned before execute, because the shared RequestCallback reads it to choose
        // the branch.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", currentUserId);
        params.put("deviceId", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", deviceUserId + "");
        params.put("randomNum", randomNum + "");
        params.put("fingerprintId", String.valueOf(fingerId));
        params.put("cloudId", String.valueOf(fingerprintCloudId));

        String apiUrl = String.format(NetField.TESTSERVICES, "user/confirmDownFingerAndPermissionForBle");
        com.zhy.http.okhttp.builder.PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", BaseActivity.token);
        requestBuilder.url(apiUrl);
        requestBuilder.id(100);
        RequestCall requestCall = requestBuilder.build();
        // The 10 s write, connect and read timeouts apply to this confirmation call only; the
        // allocation and bind requests use library defaults.
        requestCall.writeTimeOut(10000L);
        requestCall.connTimeOut(10000L);
        requestCall.readTimeOut(10000L);
        requestCall.execute(new RequestCallback());

    }

    // 指纹权限确认成功后调用
    private void onFingerStored() {
        fingerIndex++;
        processedCount++;

        if (fingerIndex == fingerCount) {
            fingerIndex = 0;
            onUserFinished();
        } else {
            // 发送下一个指纹
            sendStartCommand();
        }
    }

    /**
     * Moves to the next user, or, after the last one, sends the clear frame, resets counters,
     * cancels the time task, unregisters the receiver and returns RESULT_OK.
     */
    private void onUserFinished() {
        userIndex++;
        if (userIndex == userCount) {
            sendClearCommand();
            userIndex = 0;
            processedCount = 0;
            sendTimeTaskBroadcast("1");
            if (receiverRegistered) {
                unregisterReceiver(wifiReceiver);
                receiverRegistered = false;
            }
            // Set before finish so the coming onStop does not unregister wifiReceiver a second
            // time.
            finishing = true;
            loadingDialog.dismiss();
            setResult(RESULT_OK);
            UserManagerAddAC.this.finish();
        } else {
            prepareNextUser();
        }
    }

    /**
     * Gives 1 when the GATT profile reports STATE_CONNECTED and 0 otherwise; requestAllocation
     * sends this as the status parameter.
     */
    private int getDeviceState() {
        return bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED ? 1 : 0;
    }

    // 分包发送超时处理
    private final class PacketTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UserManagerAddAC.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTaskBroadcast("1");
                    }
                });
            }
        }
    }

    /**
     * Fixed frame sent once after the last user; its progress callbacks are ignored.
     */
    private void sendClearCommand() {
        bleManager.sendCommand("010000000000000000000000000000000000000000008BC7", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Writes the chunk at sendIndex (0 when called after a start reply) and arms the timeout; the
     * rest of the chunks are sent by the OTA listener as each acknowledgement arrives.
     */
    private void sendPacketWithTimeout() {
        bleManager.writeBuffer2(fingerprintPackets.get(sendIndex));
        mainHandler.postDelayed(timeoutTask, 10000);
    }

    /**
     * Installs every callback on the shared BLE manager and registers the receiver; initView calls
     * it once and onRestart calls it again because onStop unregisters the receiver.
     */
    private void registerBleListeners() {
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Frames carry a two-byte command at 0–1 and a big-endian length at 2–3, e.g.
                // bytes 00 10 give hex "0010" and a length of 16; data must hold at least 4 +
                // length bytes or the copy loop overruns.
                final byte[] lengthBytes = new byte[2];
                lengthBytes[0] = data[2];
                lengthBytes[1] = data[3];
                String lengthHex = HexUtils.bytesToHex(lengthBytes);
               final int byteLen = Integer.parseInt(lengthHex, 16);
                String  byteStr= byteLen + "";

                final byte[] payload = new byte[byteLen];
                for (int i2 = 0; i2 < byteLen; i2++) {
                    payload[i2] = data[i2 + 4];
                }
                // All branches touch views and activity state, so they run on the UI thread; each
                // branch matches one command pair in data[0] and data[1].
                UserManagerAddAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply 02 0F: a success byte 1 starts the next user's fingerprints, and
                        // any other value closes the dialog and reports failure.
                        if (data[0] == 2 && data[1] == 15) {
                            if (payload[0] == 1) {
                                UserManagerAddAC.this.prepareNextUser();
                            } else {
                                if (UserManagerAddAC.this.loadingDialog.isShowing()) {
                                    UserManagerAddAC.this.loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(UserManagerAddAC.this, "添加用户失败");
                            }
                        }
                        // Reply to the start frame: payload FF means the lock has no free slot;
                        // otherwise the whole payload is read as a base-16 slot number, e.g. 05
                        // gives 5.
                        if (data[0] == 6 && data[1] == 16) {
                            if (HexUtils.bytesToHex(payload).toUpperCase().equals("FF")) {
                                if (UserManagerAddAC.this.loadingDialog.isShowing()) {
                                    UserManagerAddAC.this.loadingDialog.dismiss();
                                }
                                UserManagerAddAC.this.sendTimeTaskBroadcast("1");
                                ToastUtil.showToast(UserManagerAddAC.this, "准备失败，没有空间存储");
                            } else {
                                UserManagerAddAC.this.deviceUserId = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                                // Re-read on every start reply so onFingerStored compares
                                // fingerIndex against the current user's list size.
                                UserManagerAddAC.this.fingerCount = UserManagerAddAC.this.fingerprintClouds.size();
                                FingerPringCloud fingerPringCloud = UserManagerAddAC.this.fingerprintClouds.get(UserManagerAddAC.this.fingerIndex);
                                // Shows fingerprints done plus one over the total, e.g. after two
                                // confirmations out of five it reads 3/5.
                                UserManagerAddAC.this.loadingDialog.setMessage(String.format("下载云指纹（%s/%s）...", UserManagerAddAC.this.processedCount + 1, UserManagerAddAC.this.totalFingerCount));
                                // The template is encrypted in ECB mode with the key decoded from
                                // the Base64 constant; a null result stops the whole run with an
                                // error toast.
                                String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                String template = CipherUtil.encrypt(fingerPringCloud.getFinger(), key, "ECB");
                                if (template == null) {
                                    UserManagerAddAC.this.loadingDialog.dismiss();
                                    ToastUtil.showToast(UserManagerAddAC.this, "指纹模板数据错误");
                                    UserManagerAddAC.this.sendTimeTaskBroadcast("1");
                                } else {
                                    UserManagerAddAC.this.fingerprintPackets.clear();
                                    // Splits the encrypted text into 278-character chunks, e.g.
                                    // 1000 characters give chunks of 278, 278, 278 and 166.
                                    UserManagerAddAC.this.fingerprintPackets.addAll(UserManagerAddAC.this.splitIntoChunks(template, 278));
                                    UserManagerAddAC.this.fingerId = fingerPringCloud.getFingerId();
                                    UserManagerAddAC.this.fingerprintCloudId = fingerPringCloud.getFingerprintCloudId();
                                    UserManagerAddAC.this.userType = fingerPringCloud.getUserType();
                                    UserManagerAddAC.this.userDeviceGroup = fingerPringCloud.getUserDeviceGroup();
                                    UserManagerAddAC.this.randomNum = fingerPringCloud.getRandomNum();
                                    // Types 1 and 4 become type 1 with no time window, lock count
                                    // 0 and week "00"; type 11 gets the same empty window but
                                    // keeps 11; other types leave these four fields as the
                                    // previous finger set them.
                                    if (UserManagerAddAC.this.userType == 4 || UserManagerAddAC.this.userType == 1) {
                                        UserManagerAddAC.this.userType = 1;
                                        UserManagerAddAC.this.beginTime = "";
                                        UserManagerAddAC.this.endTime = "";
                                        UserManagerAddAC.this.lockNum = 0;
                                        UserManagerAddAC.this.week = "00";
                                    }
                                    // Type 2 takes its time window and week from the cloud record;
                                    // a one-digit week gets a leading zero, e.g. "5" becomes "05",
                                    // because sendFingerprintHeader parses and writes it as one
                                    // hex byte.
                                    if (UserManagerAddAC.this.userType == 2) {
                                        UserManagerAddAC.this.beginTime = fingerPringCloud.getBeginTime();
                                        UserManagerAddAC.this.endTime = fingerPringCloud.getEndTime();
                                        UserManagerAddAC.this.lockNum = 0;
                                        UserManagerAddAC.this.week = fingerPringCloud.getWeek();
                                        if (UserManagerAddAC.this.week.length() == 1) {
                                            UserManagerAddAC.this.week = "0" + UserManagerAddAC.this.week;
                                        }
                                    }
                                    // Type 3 keeps a time window and a use count taken from
                                    // lockNum, with the week fixed to "00".
                                    if (UserManagerAddAC.this.userType == 3) {
                                        UserManagerAddAC.this.beginTime = fingerPringCloud.getBeginTime();
                                        UserManagerAddAC.this.endTime = fingerPringCloud.getEndTime();
                                        UserManagerAddAC.this.lockNum = fingerPringCloud.getLockNum();
                                        UserManagerAddAC.this.week = "00";
                                    }
                                    if (UserManagerAddAC.this.userType == 11) {
                                        UserManagerAddAC.this.beginTime = "";
                                        UserManagerAddAC.this.endTime = "";
                                        UserManagerAddAC.this.lockNum = 0;
                                        UserManagerAddAC.this.week = "00";
                                    }
                                   // sendIndex is reset before the delayed first write, so the OTA
                                   // listener counts this template's chunks from zero.
                                   UserManagerAddAC.this.sendIndex = 0;
                                   UserManagerAddAC.this.handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserManagerAddAC.this.sendPacketWithTimeout();
                                        }
                                    }, 130);
                                }
                            }
                        }
                        // Reply 06 12 with success: Thread.sleep runs on the UI thread and holds
                        // it for 100 ms before the end frame is sent.
                        if (data[0] == 6 && data[1] == 18) {
                            if (payload[0] == 1) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                UserManagerAddAC.this.sendEndCommand();

                            } else {
                               UserManagerAddAC.this.sendTimeTaskBroadcast("1");
                                UserManagerAddAC.this.loadingDialog.dismiss();
                                ToastUtil.showToast(UserManagerAddAC.this, "存储下载的模板数据异常");
                            }
                        }
                        // Reply to the end frame: Java bytes are signed, so -2 and -1 are payload
                        // bytes FE and FF; -2 resends the end frame, -1 aborts, and any other
                        // value supplies the slot in payload[1] and triggers the permission frame.
                        if (data[0] == 6 && data[1] == 19) {
                            if (payload[0] == -2) {
                                UserManagerAddAC.this.sendEndCommand();
                            } else if (payload[0] == -1) {
                                UserManagerAddAC.this.loadingDialog.dismiss();
                                UserManagerAddAC.this.sendTimeTaskBroadcast("1");
                                ToastUtil.showToast(UserManagerAddAC.this, "指纹数据下载到指纹模组失败");
                            } else {
                                byte storedId = payload[0];
                                UserManagerAddAC.this.deviceUserId = payload[1];
                                UserManagerAddAC.this.sendFingerprintHeader();

                            }
                        }
                        // Reply to the permission frame: every pending mainHandler task, including
                        // the packet timeout, is dropped first; a status of 1 in payload[1] stores
                        // the slot from payload[0] and confirms with the server.
                        if (data[0] == 8 && data[1] == 1) {
                            UserManagerAddAC.this.mainHandler.removeCallbacksAndMessages(null);
                            if (payload[1] == 1) {
                                UserManagerAddAC.this.deviceUserId = payload[0];
                                UserManagerAddAC.this.confirmFingerPermission();
                            }
                            if (payload[1] == 0) {
                                ToastUtil.showToast(UserManagerAddAC.this, "权限设置失败");
                                UserManagerAddAC.this.loadingDialog.dismiss();
                            }
                        }
                        // Reply 01 04: only a 16-byte payload is accepted; it is kept as hex in
                        // tempKey and sent back, and the 01 05 reply decides whether it becomes
                        // the session key.
                        if (data[0] == 1 && data[1] == 4) {
                            if (byteLen==16){
                                UserManagerAddAC.this.tempKey = HexUtils.bytesToHex(payload);
                                UserManagerAddAC.this.bleManager.sendHexCommand(UserManagerAddAC.this.tempKey);
                            }else {
                                ToastUtil.showToast(UserManagerAddAC.this, "验证失败");
                            }
                        }

                        // On success the session key is set and "ble_connect_ok" is broadcast, an
                        // action wifiReceiver is also registered for; on failure the session key
                        // is cleared.
                        if (data[0] == 1 && data[1] == 5) {
                            if (payload[0] == 1) {
                               UserManagerAddAC.this.bleManager.setSessionKey(UserManagerAddAC.this.tempKey);
                              UserManagerAddAC.this.sendTimeTaskBroadcast("1");
                                Intent intent=new Intent("ble_connect_ok");
                               UserManagerAddAC.this.sendBroadcast(intent);
                            }

                            if (payload[0] != 1) {
                                UserManagerAddAC.this.bleManager.setSessionKey("");
                                ToastUtil.showToast(UserManagerAddAC.this, "验证失败");
                            }
                        }

                    }
                });

            }
        });
        // Each acknowledgement of a written chunk sends the next chunk; when chunk 31 is
        // acknowledged the permission frame is sent instead and sendIndex becomes 32, after which
        // further acknowledgements are ignored, so the template is expected to give at least 32
        // chunks.
        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (sendIndex == 32) {
                    return;
                }
                if (sendIndex == 31) {
                     sendFingerprintHeader();
                     sendIndex++;

                } else {
                    // 发送后续指纹数据
                    sendIndex++;
                    bleManager.writeBuffer2(fingerprintPackets.get(sendIndex));
                }
            }
        });

        // A failed BLE write closes the dialog and cancels the time task, the same as the packet
        // timeout.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                UserManagerAddAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UserManagerAddAC.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTaskBroadcast("1");
                    }
                });
            }
        });

        // On disconnect, pending timeouts are dropped so they cannot toast after the link is gone,
        // and the dialog is closed.
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (UserManagerAddAC.this.mainHandler != null) {
                    UserManagerAddAC.this.mainHandler.removeCallbacksAndMessages(null);
                }
                if (UserManagerAddAC.this.loadingDialog.isShowing()) {
                    UserManagerAddAC.this.loadingDialog.dismiss();
                }
            }
        });
        bleManager.setOfflineListener((BleConnectionManager.OfflineListener) this);
        // The receiver gets the shared BLE manager and device code; it listens for adapter state
        // changes and for the two connect broadcasts this screen and others send.
        wifiReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, intentFilter);
        // Marks the receiver as registered so onUserFinished can tell whether it still needs
        // unregistering.
        receiverRegistered = true;

    }

    /**
     * 权限帧：08 01 00 0E 00 + 用户号 + 类型 + 起始时间(4) + 结束时间(4)
     * + 星期 + 分组 + 次数 + 4 字节预留 + CRC16
     */
    private void sendFingerprintHeader() {
        // Builds the frame twice in step: datas holds int values only for the CRC, while
        // fingPrintHead holds the hex text actually written, so any field change must be made in
        // both.
        String deviceUserIdHex = String.format("%02X", deviceUserId);
        String userTypeHex = String.format("%02X", userType);
        String lockNumStr = String.format("%02X", lockNum);
        String userDeviceGroupHex = String.format("%02X", this.userDeviceGroup);

        int[] datas = new int[22];
        datas[0] = 8;
        datas[1] = 1;
        datas[2] = 0;
        datas[3] = 14;
        datas[4] = 0;

        datas[5] = this.deviceUserId;
        datas[6] = this.userType;

        if ("".equals(this.beginTime)) {
            datas[7] = 0;
            datas[8] = 0;
            datas[9] = 0;
            datas[10] = 0;
        } else {
              Date date;
            try {
                date = format.parse(this.beginTime);
                // Times go out as epoch seconds in four hex bytes, e.g. 1,600,000,000 s is
                // 5F5E1000 and fills the bytes 5F, 5E, 10 and 00.
                String start_str = Long.toHexString(date.getTime() / 1000);
                datas[7] = Integer.parseInt(start_str.substring(0, 2), 16);
                datas[8] = Integer.parseInt(start_str.substring(2, 4), 16);
                datas[9] = Integer.parseInt(start_str.substring(4, 6), 16);
                datas[10] = Integer.parseInt(start_str.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if ("".equals(this.endTime)) {
            datas[11] = 0;
            datas[12] = 0;
            datas[13] = 0;
            datas[14] = 0;
        } else {
            Date date = null;
            try {
                date = format.parse(this.endTime);
                String end_str = Long.toHexString(date.getTime() / 1000);
                datas[11] = Integer.parseInt(end_str.substring(0, 2), 16);
                datas[12] = Integer.parseInt(end_str.substring(2, 4), 16);
                datas[13] = Integer.parseInt(end_str.substring(4, 6), 16);
                datas[14] = Integer.parseInt(end_str.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The two-digit week text is parsed as hex for the CRC, e.g. "05" gives 5, while the text
        // itself goes into fingPrintHead[15].
        datas[15] = Integer.parseInt(this.week, 16);
        datas[16] = this.userDeviceGroup;
        datas[17] = this.lockNum;
        datas[18] = 0;
        datas[19] = 0;
        datas[20] = 0;
        datas[21] = 0;
        // The CRC is padded to four hex digits, e.g. 0x3A becomes "3a" and then "003a", so the
        // frame always ends with two CRC bytes.
        String crc = Integer.toHexString(Crc16Utils.crc16OfInts(datas));
        if (crc.length() == 1) {
            crc = "000" + crc;
        } else if (crc.length() == 2) {
            crc = "00" + crc;
        } else if (crc.length() == 3) {
            crc = "0" + crc;
        }

        String[] fingPrintHead = new String[22];
        fingPrintHead[0] = "08";
        fingPrintHead[1] = "01";
        fingPrintHead[2] = "00";
        fingPrintHead[3] = "0E";
        fingPrintHead[4] = "00";
        fingPrintHead[5] = deviceUserIdHex;
        fingPrintHead[6] = userTypeHex;
        Date date2;

        // Mirrors the int branches above, but here the hex digits are copied as text; a parse
        // failure leaves these array slots null.
        if (beginTime.equals("")) {
            fingPrintHead[7] = "00";
            fingPrintHead[8] = "00";
            fingPrintHead[9] = "00";
            fingPrintHead[10] = "00";
        } else {
            try {
                date2 = format.parse(beginTime);
                String start_str = Long.toHexString(date2.getTime() / 1000);
                fingPrintHead[7] = start_str.substring(0, 2);
                fingPrintHead[8] = start_str.substring(2, 4);
                fingPrintHead[9] = start_str.substring(4, 6);
                fingPrintHead[10] = start_str.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (endTime.equals("")) {
            fingPrintHead[11] = "00";
            fingPrintHead[12] = "00";
            fingPrintHead[13] = "00";
            fingPrintHead[14] = "00";
        } else {
            try {
                date2 = format.parse(endTime);
                String end_str = Long.toHexString(date2.getTime() / 1000);
                fingPrintHead[11] = end_str.substring(0, 2);
                fingPrintHead[12] = end_str.substring(2, 4);
                fingPrintHead[13] = end_str.substring(4, 6);
                fingPrintHead[14] = end_str.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        fingPrintHead[15] = week;
        fingPrintHead[16] = userDeviceGroupHex;
        fingPrintHead[17] = lockNumStr;
        fingPrintHead[18] = "00";
        fingPrintHead[19] = "00";
        fingPrintHead[20] = "00";
        fingPrintHead[21] = "00";
        StringBuffer headBuffer = new StringBuffer();
        for (int i = 0; i < 22; i++) {
            headBuffer.append(fingPrintHead[i]);
        }
        String result = headBuffer.toString();

        String packet = result + crc;
        // Sends 22 bytes of header text plus the four CRC digits, 48 hex characters in all; the 08
        // 01 reply from the lock is handled in the data listener.
        bleManager.writeBuffer2(result + crc);
    }

    /**
     * Flattens every user's fingerprints only to count them for the progress text; prepareNextUser
     * later replaces the list with one user's entries.
     */
    private void loadFingerprintClouds() {
        fingerprintClouds.clear();
        // This local userCount hides the field of the same name and does not change it.
        int userCount = allocationList.getData().getList().size();
        for (int i = 0; i < userCount; i++) {
            fingerprintClouds.addAll(allocationList.getData().getList().get(i).getFingerpringCloudList());
        }
        totalFingerCount = fingerprintClouds.size();
        processedCount = 0;
    }

    /**
     * Fixed frame whose first bytes 06 10 match the start-reply branch in the data listener; any
     * progress callback goes to handleWriteError.
     */
    private void sendStartCommand() {
        bleManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {

                handleWriteError(progress);

            }
        });
    }

    /**
     * Fixed frame whose first bytes 06 13 match the end-reply branch, which may send it again when
     * the lock answers FE.
     */
    private void sendEndCommand() {
        bleManager.sendCommand("061300000000000000000000000000000000000000009C83", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {

                handleWriteError(progress);

            }
        });
    }

    /**
     * Enables confirm only when at least one member id is in selectedUserIds.
     */
    private void updateConfirmButton() {
        if (TextUtils.isEmpty(selectedUserIds)) {
            userManagerAddBunOk.setEnabled(false);
        } else if (!TextUtils.isEmpty(selectedUserIds)) {
            userManagerAddBunOk.setEnabled(true);
        }


    }

    /**
     * Asks the server to allocate the chosen rule to every selected member; a successful reply
     * (requestType 1) starts the BLE fingerprint push.
     */
    private void requestAllocation() {
       int status;
        if (AppState.heartbeatEnabled) {
            bleManager.enableHeartbeat();
        }

        requestType = 1;
        // Connection state is sampled at the moment of the request, so the server sees 1 only if
        // the lock is connected right now.
        status = getDeviceState();

        Map<String,String> params = new HashMap<>();

        String apiUrl = String.format(NetField.ENTERPRISE, "device/allocationPermissionsManyUsersForBle");
        params.put("userIds", selectedUserIds.toString());
        params.put("companyCode", BaseActivity.companyCode);
        params.put("deviceCode", deviceCode);
        params.put("grantorId", BaseActivity.userId);
        params.put("status", status + "");
        // Rule 1 sends fixed times and lockNum 0, using type 11 on model Y05 and 1 elsewhere; rule
        // 2 sends the weekly setup and window; rule 3 sends the window and use count; any other
        // value sends no rule fields.
        int limitType = AddUserAC.userType;
        if (limitType == 1) {
            if (AppState.deviceModel.equals("Y05")) {
                params.put("userType", "11");
            } else {
                params.put("userType", "1");
            }
            params.put("weeklySetup", "0");
            params.put("beginTime", "2018-11-11 00:01:00");
            params.put("endTime", "2018-11-11 00:23:00");
            params.put("lockNum", "0");
        } else if (limitType == 2) {
            params.put("userType", "2");
            params.put("weeklySetup", AddUserAC.weeklySetup);
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", "0");
        } else if (limitType == 3) {
            params.put("userType", "3");
            params.put("weeklySetup", "0");
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", String.valueOf(AddUserAC.lockNum));
        }


        com.zhy.http.okhttp.builder.PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", BaseActivity.token);
        requestBuilder.url(apiUrl);
        requestBuilder.id(100);
        requestBuilder.build().execute(new RequestCallback());
        }

    /**
     * Handles all three request kinds; the branch taken depends on requestType at reply time, so
     * starting a new request before the previous one answers changes how that reply is read.
     */
    private class RequestCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

            // Any network failure closes the dialog and cancels the time task; only a failed
            // confirmation also rolls back the finger just stored on the lock.
            Toast.makeText(UserManagerAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            sendTimeTaskBroadcast("1");
            if (requestType == 3) {
                sendRollbackCommand();
            }
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }

            try {
                JSONObject jsonResponse = new JSONObject(response);
                int code = jsonResponse.getInt("retCode");
                String message = jsonResponse.getString("message");

                // 200 is success and 500103 means the session was taken elsewhere; any other code
                // shows the server message.
                if (code == 200 ) {
                    if (requestType == 1) {
                        sendTimeTaskBroadcast("0");
                        // Parsing the list fixes userCount, which onUserFinished uses to detect
                        // the last user.
                        allocationList = JsonUtils.fromJson(response, AllocationListBean.class);
                        userCount = allocationList.getData().getList().size();

                        int state = bleManager.getConnectionState();
                        boolean connected = bleManager.isBluetoothEnabled();

                        // A connection state other than 0 (STATE_DISCONNECTED) with Bluetooth
                        // enabled starts the push; otherwise the screen closes once the server
                        // grant is done.
                        if (state != 0 && connected) {
                            loadingDialog.show();
                            loadFingerprintClouds();
                            // The first user starts 800 ms after the dialog appears.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserManagerAddAC.this.prepareNextUser();
                                }
                            }, 800);
                        } else {
                            UserManagerAddAC.this.finish();
                        }
                    }

                    if (requestType == 3) {
                       UserManagerAddAC.this.onFingerStored();
                    }
                    if (requestType == 4) {
                        Toast.makeText(UserManagerAddAC.this,"授权成功",Toast.LENGTH_SHORT).show();
                        Intent resultIntent=new Intent();
                        // The bind path returns the "encrypt" extra as true so the caller can tell
                        // it apart from the fingerprint path's plain RESULT_OK.
                        resultIntent.putExtra("encrypt", true);
                        setResult(RESULT_OK,resultIntent);
                        UserManagerAddAC.this.finish();
                    }
                }else if (code == 500103) {
                    try {
                        // Forced logout: the dialog shows the server's offline time and the BLE
                        // link and singleton are torn down.
                        String offlineTime =  jsonResponse.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(UserManagerAddAC.this, offlineTime);
                        if (bleManager != null) {
                            bleManager.disconnect();
                            bleManager.clearInstance();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (requestType == 3) {
                        sendRollbackCommand();
                    }
                    Toast.makeText(UserManagerAddAC.this, message.toString(), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                // An unparsable reply counts as a failed confirmation for requestType 3 and
                // triggers the rollback frame.
                e.printStackTrace();
                if (requestType == 3) {
                    sendRollbackCommand();
                }
            }


        }
    }

    /**
     * Request code 1 is the member picker; a null intent, such as from a back press, keeps the
     * current selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data==null) return;

        switch (requestCode){
            case 1:
                // Both builders are cleared first so a new pick replaces the old selection instead
                // of adding to it.
                selectedUserIds.delete(0, selectedUserIds.length());
                selectedUserNames.delete(0, selectedUserNames.length());
                selectedUsers = (List<DepartmentUsertCode>) data
                        .getSerializableExtra("selecteds");
                if(selectedUsers.size()==0){
                    tv_user.setText("请选择");
                }else {
                    for(int i=0;i<selectedUsers.size();i++){
                        selectedUserIds
                                .append(selectedUsers.get(i).getUser_id())
                                .append("_");

                        selectedUserNames
                                .append(selectedUsers.get(i).getTrue_name())
                                .append(",");
                    }
                    // Only the name list loses its final comma; the id list keeps its trailing
                    // underscore.
                    selectedUserNames
                            .deleteCharAt(selectedUserNames.length() - 1);
                    tv_user.setText(selectedUserNames.toString());
                }
                updateConfirmButton();
                break;


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Called when returning from the rule picker: the label is refreshed from
     * AddUserAC.validPeriod, except on Y05, and listeners and the receiver are installed again
     * after onStop.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        if (AppState.deviceModel.equals("Y05")) {
            tvPermissions.setText("登录电脑");

        } else {
            tvPermissions.setText(AddUserAC.validPeriod);
        }
        registerBleListeners();

    }

    /**
     * Unregisters the receiver whenever the screen leaves view, unless onUserFinished already did
     * so while finishing.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!finishing) {
            unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Handles the confirm button, the rule row and the member row.
     */
    @OnClick({R.id.user_manager_add_ly_key_time,R.id.user_manager_add_rl_user,R.id.user_manager_add_bun_ok})
    public void onViewClicked(View view) {

        Intent intent;
        switch (view.getId())
        {
            case R.id.user_manager_add_bun_ok:
                // Confirm needs a member and a rule; initView sets the rule to 1, so only a rule
                // picker that writes 0 would trip the second check.
                if (TextUtils.isEmpty(selectedUserIds)) {
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                } else if (AddUserAC.userType == 0) {
                    Toast.makeText(this, "请选择时效限制", Toast.LENGTH_SHORT).show();
                } else {
                    if (encryptMode) {
                        requestUKeyBind();
                    } else {
                        requestAllocation();
                    }
                }
                break;
            case R.id.user_manager_add_ly_key_time:
                // Y05 has a fixed rule, so its rule row does nothing.
                if (AppState.deviceModel.equals("Y05")) {
                    return;
                }
                intent=new Intent(this,PermissionsUserAC.class);
                startActivity(intent);
                break;

            case R.id.user_manager_add_rl_user:
                intent=new Intent(this,SelectMustUserAC.class);
                Bundle bundle=new Bundle();
                bundle.putString("code",groupCode);
                // The picker gets max -1 and the current selection, so it opens with earlier picks
                // already checked.
                bundle.putInt("max", -1);
                bundle.putBoolean("fromBatch", false);
                bundle.putBoolean("fromUser", true);
                intent.putExtra("selecteds",(Serializable) selectedUsers);
                // Encrypt mode offers unselectedUsers, while normal mode offers every candidate
                // passed in the "users" extra.
                if (encryptMode) {
                    intent.putExtra("unselecteds", (Serializable) unselectedUsers);
                } else {
                    intent.putExtra("unselecteds", (Serializable) candidateUsers);
                }

                intent.putExtras(bundle);
                startActivityForResult(intent,1);

                break;
        }
    }

    /**
     * Encrypt-mode grant: one server call binds the selected members to the current user, with no
     * BLE traffic; a 200 reply finishes the screen.
     */
    private void requestUKeyBind() {
        if (AppState.heartbeatEnabled) {
            bleManager.enableHeartbeat();
        }
        requestType = 4;
        Map<String,String> params = new HashMap<>();

        String apiUrl = String.format(NetField.TESTSERVICES,"userUKeyBind/accreditUserList");
        params.put("userIds", selectedUserIds.toString());
        params.put("hostUserId", BaseActivity.userId);
        com.zhy.http.okhttp.builder.PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", BaseActivity.token);
        requestBuilder.url(apiUrl);
        requestBuilder.id(100);
        requestBuilder.build().execute(new RequestCallback());

    }

    /**
     * Reads the intent, resets the shared rule to unlimited, builds the candidate list and wires
     * up BLE; the "users" extra and the extras bundle must both be present.
     */
    @Override
    protected void initView() {

        loadingDialog=new LoadingDialog(this,"授权用户中");


        gestureStore = new PreferenceHelper(this, "gestures");
        gestureStore.getString(BaseActivity.userId+ "secret", "");


         tvPermissions.setText("无限制");

             // 初始化权限默认值
             AddUserAC.userType = 1;
             // The AddUserAC fields are static and shared with other screens, so they are reset
             // here so that a rule chosen earlier does not carry into this grant.
             AddUserAC.endTime = "";
             AddUserAC.beginTime = "";
             AddUserAC.weeklySetup = "";
             AddUserAC.validPeriod = "无限制";

        titlebar = (Titlebar) findViewById(R.id.user_manager_add_titleBar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("授权用户");
        titlebar.setDefaultBackground();

        usersExtra = (List<HashMap<String, String>>) getIntent().getSerializableExtra("users");

        deviceCode =  getIntent().getStringExtra("deviceCode");
        groupCode = getIntent().getExtras().getString("code");

        lockName =  getIntent().getExtras().getString("lock_name");
        tv_dev.setText(lockName);

        // Each map becomes a picker bean; keys missing from a map leave the matching bean field
        // null.
        for (HashMap<String, String> map : usersExtra) {
            DepartmentUsertCode bean=new DepartmentUsertCode();
            bean.setUser_id(map.get("click_id"));
            bean.setTrue_name(map.get("user_name"));
            bean.setMobile_phone(map.get("mobile_phone"));
            bean.setDepartment_name(map.get("departmentName"));
            bean.setUser_head_img(map.get("user_img"));
          candidateUsers.add(bean);
        }


        // masterFlag 2 hides the mode switch row.
        if (BaseActivity.masterFlag == 2) {
            userManagerAddSwitchLl.setVisibility(View.GONE);
            userManagerAddSwitchLine.setVisibility(View.GONE);
        }

        // On these models the encrypt-mode list is the first candidate plus every entry of the
        // "users2" extra, which must be present; the rule is shown as fixed and the mode radios
        // are wired.
        if (AppState.deviceModel.equals("Y05")||AppState.deviceModel.equals("Y05A")||AppState.deviceModel.equals("Y01A")
                ||AppState.deviceModel.equals("Y01W")||AppState.deviceModel.equals("Y01P")) {

            users2 = (List<HashMap<String, String>>) getIntent().getSerializableExtra("users2");

            if(candidateUsers.size()>0){
                unselectedUsers.add(candidateUsers.get(0));
            }
            for (HashMap<String, String> map : users2) {
                DepartmentUsertCode bean1=new DepartmentUsertCode();
                bean1.setUser_id(map.get("click_id"));
                bean1.setTrue_name(map.get("user_name"));
                bean1.setDepartment_name(map.get("departmentName"));
                bean1.setUser_head_img(map.get("user_img"));
                unselectedUsers.add(bean1);
            }

            ivPermission.setVisibility(View.GONE);
            tvPermissions.setText("登录电脑");
            rl_top.setVisibility(View.VISIBLE);
            rbNormal.setOnCheckedChangeListener(modeCheckedListener);
            rbEncrypt.setOnCheckedChangeListener(modeCheckedListener);
        }

        // The singleton must exist before registerBleListeners, which installs callbacks on it.
        bleManager= BleGattProfile.getInstance((Context) this);

        registerBleListeners();

        updateConfirmButton();


    }

    /**
     * Broadcasts "time_task" with a cancel flag: "0" after a successful allocation and "1" on
     * every finish or failure path.
     */
    private void sendTimeTaskBroadcast(String action_c) {
        Intent intent = new Intent();
        intent.setAction("time_task");
        intent.putExtra("cancel",action_c);
        sendBroadcast(intent);
    }


    /**
     * Each toggle fires once for the unchecked button and once for the checked one; the first is
     * ignored so only the newly chosen mode is applied.
     */
    private RadioButton.OnCheckedChangeListener modeCheckedListener = new RadioButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) return;
            int id = buttonView.getId();
            if (id == R.id.rb_normal) {
                encryptMode = false;
                userManagerAddLyLockNum.setVisibility(View.VISIBLE);
                userManagerAddLyKeyTime.setVisibility(View.VISIBLE);
                lineUser.setVisibility(View.VISIBLE);
                lineLock.setVisibility(View.VISIBLE);
            } else if (id == R.id.rb_encrypt) {
               encryptMode = true;
                userManagerAddLyLockNum.setVisibility(View.GONE);
                userManagerAddLyKeyTime.setVisibility(View.GONE);
                lineUser.setVisibility(View.GONE);
                lineLock.setVisibility(View.GONE);
            }
        }
    };


    // 收到下线通知
    @Override
    public void onOffline(String offlineTime) {
        // A forced logout from the BLE side resets and drops the shared manager after the dialog
        // is shown.
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bleManager.reset();
        bleManager.clearInstance();
    }


    // 数据分片
    private List<String> splitIntoChunks(String data, int chunkSize) {
        // Ceiling division, e.g. 556 characters at 278 give 2 chunks and 557 give 3; an empty
        // string gives none.
        int total = data.length() / chunkSize;
        if (data.length() % chunkSize != 0) {
            total++;
        }
        return splitIntoChunksWithCount(data, chunkSize, total);
    }

    // 安全截取字符串
    private String safeSubstring(String str, int start, int end) {
        // Returns null when start is past the end and clamps end to the string length; the chunk
        // count from splitIntoChunks keeps start within range.
        if (start > str.length()) return null;
        return (end > str.length())
                ? str.substring(start, str.length())
                : str.substring(start, end);
    }

    private List<String> splitIntoChunksWithCount(String data, int chunkSize, int count) {
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Chunk i covers characters i·size up to (i+1)·size, and the last one is cut short by
            // safeSubstring.
            chunks.add(safeSubstring(data, i * chunkSize, (i + 1) * chunkSize));
        }
        return chunks;
    }

    /**
     * Runs for every progress value from the start and end frames, closing the dialog each time;
     * only value 3 is reported as a write failure.
     */
    private void handleWriteError(int progress) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        final int ERROR_WRITE_CODE = 3;
        if (progress == ERROR_WRITE_CODE) {
            ToastUtil.showToast(this, "写入失败");
        }
    }

}
