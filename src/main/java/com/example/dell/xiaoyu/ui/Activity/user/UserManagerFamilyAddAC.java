/*
 * Grants lock access to chosen members. Members come from a picker, the server allocates their
 * permissions, and each member's cloud fingerprint templates and permission record are pushed to
 * the connected lock over BLE. Control alternates between server callbacks, routed by requestType,
 * and device replies, routed by the first two bytes of each frame. Each fingerprint goes through
 * the same order: a prepare command, the encrypted template in chunks 0 to 31, the permission
 * packet, the device's acknowledgement and a server confirmation, then the next fingerprint or
 * user. After the last user an end command is sent and the activity finishes with RESULT_OK. For
 * some device models a second mode instead binds the selected members through a single server
 * request.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AllocationListBean;
import com.example.dell.xiaoyu.bean.FingerPringCloud;
import com.example.dell.xiaoyu.bean.Member;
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
import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权用户
 */
public class UserManagerFamilyAddAC extends BaseActivity implements BleConnectionManager.OfflineListener {
    private static final String TAG = UserManagerFamilyAddAC.class.getSimpleName();
    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.tv_dev)
    TextView tv_dev;
    @BindView(R.id.tv_user)
    TextView tv_user; // 用户
    @BindView(R.id.user_manager_family_add_bun_ok)
    Button userManagerFamilyAddBunOk;
    @BindView(R.id.user_manager_family_add_ly_lock_num)
    LinearLayout userManagerFamilyAddLyLockNum;
    @BindView(R.id.user_manager_family_add_ly_key_time)
    LinearLayout userManagerFamilyAddLyKeyTime;

    @BindView(R.id.tv_permissions)
    TextView tvPermissions; //锁权限时间
    @BindView(R.id.iv_permission)
    ImageView ivPermission; //锁权限时间

    @BindView(R.id.rb_normal)
    RadioButton rbNormal;
    @BindView(R.id.rb_encrypt)
    RadioButton rbEncrypt;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.swichKey)
    Switch swichKey;


    @BindView(R.id.line_user)
    View lineUser;
    @BindView(R.id.line_lock)
    View lineLock;

    /**
     * Shared BLE link to the lock, obtained through getInstance in initView; every device command
     * and listener in this screen goes through it.
     */
    private BleGattProfile bleManager;

    /**
     * Users already holding access, read from the "users" extra; converted to lockMembers and
     * handed to the picker under "unselecteds".
     */
    private List<HashMap<String, String>> usersList;
    /**
     * Read only for the listed device models and merged, after the first lock member, into
     * encryptMembers.
     */
    private List<HashMap<String, String>> encryptUsers;
    private String deviceCode;
    private String typeCode;
    private String currentUserId;
    private String lockName;
    /**
     * Picker result; it is also passed back to the picker as "selecteds", so the picker reopens
     * with the same choice.
     */
    private List<Member> selects;

    private List<Member> lockMembers = new ArrayList<>();
    private List<Member> encryptMembers = new ArrayList<>();
    /**
     * Selected user ids, each followed by an underscore, e.g. "7_9_"; sent as userIds, and whether
     * it is empty decides whether OK is enabled.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Selected display names joined by commas, shown in tv_user.
     */
    private StringBuilder count = new StringBuilder();
    private LoadingDialog loadingDialog;

    /**
     * Result of the allocation request: one entry per user, each holding that user's cloud
     * fingerprint list.
     */
    private AllocationListBean allocationList;
    /**
     * Fingerprints of the user currently being downloaded; collectAllFingerprints briefly fills it
     * with every user's fingerprints to count them.
     */
    private List<FingerPringCloud> entityList = new ArrayList<>();

    /**
     * Position in allocationList of the user being processed; reset to 0 after the last user.
     */
    private int userIndex = 0;
    /**
     * Position in entityList of the fingerprint being downloaded; wraps to 0 when it reaches
     * fingerCount.
     */
    private int fingerIndex = 0;
    /**
     * Encrypted template split into chunks of 278 hex characters (139 bytes), written in order by
     * templateIndex.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * 10000 ms, used both as the HTTP timeouts of the download confirmation and as the delay of
     * the template-transfer timeout.
     */
    private int MINICENT = 10000;
    /**
     * Posts the delayed steps; onDestroy sets it to null, so every post checks for null first.
     */
    private Handler handler = new Handler();
    /**
     * Main-thread handler holding only the transfer timeout; cleared when the device answers the
     * permission packet or the link drops.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable myRunnable = new TimeoutRunnable();
    /**
     * Number of fingerprints of the current user, refreshed on each prepare reply.
     */
    private int fingerCount;
    /**
     * beginTime, endTime, lockNum and week are filled per fingerprint from its userType. An empty
     * time becomes four zero bytes, and week is kept as two hex digits.
     */
    private String beginTime;
    private String endTime;
    private int lockNum;
    private String week;
    private int deviceGroup;
    /**
     * Index of the last chunk written; 31 triggers the permission packet and 32 marks the transfer
     * as finished.
     */
    private int templateIndex;
    private WIFIReceiver wifiReceiver;
    /**
     * Taken from the current fingerprint entity and echoed to the server in the download
     * confirmation.
     */
    private long randomNum;
    /**
     * Session key received from the device, held until the device confirms it.
     */
    private String tempKey;
    /**
     * Slot number assigned by the device, first set from the prepare reply and updated by later
     * replies; used in the permission packet, the confirmation and sendDownloadPacket.
     */
    private int deviceUserId;
    private PreferenceHelper prefs;
    private long cloudId;
    private long fingerId;
    /**
     * Tells AllocationResponseCallback what to do next: 1 is the allocation, 3 the download
     * confirmation, 4 the key binding.
     */
    private int requestType;
    /**
     * Set after advanceToNextUser has already unregistered wifiReceiver, so onStop does not
     * unregister it a second time.
     */
    private boolean isBack;
    /**
     * Type 4 is folded into 1 before the permission packet is built.
     */
    private int userType;  //用户权限

    /**
     * Fingerprints finished across all users; the dialog shows allCurrentCount + 1 of allCount.
     */
    private int allCurrentCount = 0;

    /**
     * True while the encrypt radio button is checked; OK then calls requestUKeyAccredit, and the
     * picker gets encryptMembers as its excluded list.
     */
    private boolean isSelect = false;
    private int allCount;
    /**
     * Turns begin and end times into epoch seconds in the default time zone for the permission
     * packet.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_mamager_family;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "授权用户中");
        prefs = new PreferenceHelper(this, "gestures");
        prefs.getString(BaseActivity.userId + "secret", "");
        tvPermissions.setText("无限制");
        // Resets the static selection shared with AddUserAC and PermissionsUserAC, so this screen
        // starts at unlimited (type 1) with no times and no week.
        AddUserAC.userType = 1;
        AddUserAC.endTime = "";
        AddUserAC.beginTime = "";
        AddUserAC.weeklySetup = "";
        AddUserAC.validPeriod = "无限制";
        titleBar.setActivity(this);
        titleBar.setTvTitle("授权用户");
        titleBar.setDefaultBackground();

        // The launching screen must pass users, deviceCode, code and lock_name; usersList is
        // iterated without a null check.
        usersList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("users");
        deviceCode = getIntent().getStringExtra("deviceCode");
        Bundle b = getIntent().getExtras();
        typeCode = b.getString("code");
        lockName = b.getString("lock_name");
        tv_dev.setText(lockName);

        for (HashMap<String, String> hashMap : usersList) {
            Member m = new Member();
            m.setUser_id(hashMap.get("click_id"));
            m.setUsername(hashMap.get("user_name"));
            lockMembers.add(m);
        }

        // Only these models offer the normal/encrypt choice. Every other model uses plain
        // allocation and keeps the permission-period row.
        if (AppState.deviceModel.equals("Y05") || AppState.deviceModel.equals("Y05A") || AppState.deviceModel.equals("Y01A") || AppState.deviceModel.equals("Y01W") || AppState.deviceModel.equals("Y01P")) {
            encryptUsers = (List<HashMap<String, String>>) getIntent().getSerializableExtra("users2");
            // The first lock member also goes into encryptMembers, so usersList must not be empty
            // for these models.
            encryptMembers.add(lockMembers.get(0));

            for (HashMap<String, String> hashMap : encryptUsers) {
                Member m = new Member();
                m.setUser_id(hashMap.get("click_id"));
                m.setUsername(hashMap.get("user_name"));
                encryptMembers.add(m);
            }
            ivPermission.setVisibility(View.GONE);
            tvPermissions.setText("登录电脑");

            rl_top.setVisibility(View.VISIBLE);
            // Normal mode shows the lock-count and time rows. Encrypt mode below hides them,
            // because key binding sends neither.
            rbNormal.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isSelect = false;
                        userManagerFamilyAddLyLockNum.setVisibility(View.VISIBLE);
                        userManagerFamilyAddLyKeyTime.setVisibility(View.VISIBLE);

                        lineUser.setVisibility(View.VISIBLE);
                        lineLock.setVisibility(View.VISIBLE);
                    }
                }
            });
            rbEncrypt.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isSelect = true;
                        userManagerFamilyAddLyLockNum.setVisibility(View.GONE);
                        userManagerFamilyAddLyKeyTime.setVisibility(View.GONE);

                        lineUser.setVisibility(View.GONE);
                        lineLock.setVisibility(View.GONE);
                    }
                }
            });
        }

        bleManager = BleGattProfile.getInstance(this);
        // Also registers wifiReceiver, which onStop later unregisters.
        setBleFingerPrintCallbacks();
        // Starts disabled, because sb stays empty until members are picked.
        enableFAddButton();
    }

    /**
     * One callback serves every server request here; requestType, set just before each request,
     * decides which step follows.
     */
    private class AllocationResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure ends the flow, and flag 1 cancels the broadcast timeout, the same
            // flag every failure uses.
            Toast.makeText(UserManagerFamilyAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            sendTimeTaskCancel("1");

            // A failed download confirmation sends deviceUserId back to the device in a frame
            // before stopping.
            if (requestType == 3) {
                sendDownloadPacket();
            }

            // When pauseBleOnRequest is set, the request methods enable the heartbeat before
            // posting, and every outcome disables it again.
            if (AppState.pauseBleOnRequest) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.pauseBleOnRequest) {
                bleManager.disableHeartbeat();
            }
            // retCode 200 means success; requestType then picks the next step.
            try {
                JSONObject jobj = new JSONObject(response);
                final int retCode = jobj.getInt("retCode");
                final String message = jobj.getString("message");

                if (retCode == 200) {
                    if (requestType == 1) {
                        // Success of the allocation request is the only place flag 0 is sent.
                        sendTimeTaskCancel("0");
                        allocationList = JsonUtils.fromJson(response, AllocationListBean.class);
                        userCount = allocationList.getData().getList().size();
                        // With the link gone or Bluetooth off nothing can be downloaded, so the
                        // screen closes without setting a result.
                        if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
                            finish();
                            return;
                        }
                        loadingDialog.show();
                        // Counts fingerprints over all users first so the dialog can show n of
                        // total; loadUserFingerprints then refills entityList per user.
                        collectAllFingerprints();
                        if (handler == null) {
                            return;
                        }
                        // The first prepare command waits 800 ms; the post is skipped if the
                        // activity is already destroyed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadUserFingerprints();
                            }
                        }, 800);
                    }
                    if (requestType == 2) {
                        sendUserPermissionPacket();
                    }
                    // A confirmed download moves on to the next fingerprint or user.
                    if (requestType == 3) {
                        onFingerprintDone();
                    }
                    // Key binding needs only this request; success returns RESULT_OK with encrypt
                    // set to true.
                    if (requestType == 4) {
                        Toast.makeText(UserManagerFamilyAddAC.this, "授权成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("encrypt", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Code 500103 shows the forced-logout dialog with data.offlineTime and drops
                    // the BLE link.
                    if (retCode == 500103) {
                        try {
                            final String time = jobj.getJSONObject("data").getString("offlineTime");
                            AccountUtils.showForceLogoutDialog(UserManagerFamilyAddAC.this, time);
                            if (bleManager != null) {
                                bleManager.disconnect();
                                bleManager.clearInstance();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other error code stops the flow and shows the server message.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (requestType == 3) {
                            sendDownloadPacket();
                        }
                        sendTimeTaskCancel("1");
                        Toast.makeText(UserManagerFamilyAddAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // A response that cannot be parsed is handled like a failed one, but without a
                // toast.
                sendTimeTaskCancel("1");
                if (requestType == 3) {
                    sendDownloadPacket();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * advanceToNextUser stops once userIndex reaches this count, which is set from the allocation
     * list size.
     */
    private int userCount;

    /**
     * Loads the fingerprints of the user at userIndex and starts with a prepare command; a user
     * with none is skipped. Example: lists of sizes 0 and 2 skip the first user and send prepare
     * for the second. The device's "user added" reply (0x02 0x0F) also calls it.
     */
    private void loadUserFingerprints() {
        currentUserId = allocationList.getData().getList().get(userIndex).getUserId();
        entityList.clear();
        entityList.addAll(allocationList.getData().getList().get(userIndex).getFingerpringCloudList());
        if (entityList.size() == 0) {
            advanceToNextUser();
            return;
        }
        sendFingerprintPrepare();
    }

    /**
     * 发包指令
     */
    private void sendDownloadPacket() {
        // Puts deviceUserId into a CommandFrame with fields 6, 4, 1. Called only when the download
        // confirmation fails, whether from the network, an error code or an unparseable body.
        int[] arr = new int[]{deviceUserId};
        CommandFrame com = new CommandFrame(6, 4, 1, arr);
        com.encode();
        bleManager.sendCommand(com.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Reports one stored fingerprint to the server with the device slot, random number and ids
     * taken from the current entity; requestType 3 sends the answer on to onFingerprintDone.
     */
    private void confirmFingerprintDownload() {
        if (AppState.pauseBleOnRequest) {
            bleManager.enableHeartbeat();
        }
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", currentUserId);
        // BaseActivity.deviceCode is lowercased for this endpoint, while requestAllocation sends
        // the intent's deviceCode as received.
        params.put("deviceId", BaseActivity.deviceCode.toLowerCase());
        params.put("toDeviceUserId", "" + deviceUserId);
        params.put("randomNum", "" + randomNum);
        params.put("fingerprintId", String.valueOf(fingerId));
        params.put("cloudId", String.valueOf(cloudId));
        String url = String.format(NetField.TESTSERVICES, "user/confirmDownFingerAndPermissionForBle");
        RequestCall call = OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build();
        // Only this request sets explicit 10 s write, connect and read timeouts.
        call.writeTimeOut(MINICENT).connTimeOut(MINICENT).readTimeOut(MINICENT).execute(new AllocationResponseCallback());
    }

    /**
     * Counts a confirmed fingerprint, then either prepares the user's next one or moves to the
     * next user. Example: with fingerCount 2, the first confirmation sets fingerIndex to 1 and
     * sends prepare. The second sets it to 2, resets it to 0 and advances the user.
     */
    private void onFingerprintDone() {
        ++fingerIndex;
        allCurrentCount++;
        if (fingerIndex == fingerCount) {
            fingerIndex = 0;
            advanceToNextUser();
        } else {
            sendFingerprintPrepare();
        }
    }

    /**
     * Moves to the next allocated user. After the last one it sends the end command, resets the
     * counters, unregisters wifiReceiver and finishes with RESULT_OK. Example: with userCount 3,
     * userIndex runs 0, 1, 2, and the step to 3 ends the flow.
     */
    private void advanceToNextUser() {
        ++userIndex;
        if (userIndex == userCount) {
            sendEndOfPermission();

            userIndex = 0;
            allCurrentCount = 0;

            sendTimeTaskCancel("1");
            ToastUtil.showToast(this, "已完成权限分配");

            loadingDialog.dismiss();
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            try {
                unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            // Tells onStop that the receiver is already unregistered.
            isBack = true;
            setResult(RESULT_OK);
            finish();
            return;
        }
        loadUserFingerprints();
    }

    /**
     * 1 when the BLE link is connected, otherwise 0; sent as status with the allocation request.
     */
    private int getPermissionStatus() {
        return bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED ? 1 : 0;
    }

    /**
     * Fixed frame sent once after the last user; its progress is not watched.
     */
    private void sendEndOfPermission() {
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
     * Writes chunk templateIndex, which is 0 here, and arms the 10 s timeout. Later chunks come
     * from the OTA listener without re-arming it, so the timeout covers the whole transfer until
     * the 0x08 0x01 reply clears it.
     */
    private void sendTemplateChunk() {
        bleManager.writeBuffer2(datas.get(templateIndex));
        mHandler.postDelayed(myRunnable, MINICENT);
    }

    /**
     * Installs all device listeners on the shared bleManager and registers wifiReceiver; runs from
     * initView and again from onRestart.
     */
    private void setBleFingerPrintCallbacks() {
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // A frame holds a two-byte command in bytes 0-1 and a big-endian payload length in
                // bytes 2-3, with the payload from byte 4. Example: 06 10 00 01 05 gives length 1
                // and data2 = {05}.
                byte[] lenByte = new byte[2];
                lenByte[0] = data[2];
                lenByte[1] = data[3];
                int i = Integer.parseInt(HexUtils.bytesToHex(lenByte), 16);

                final byte[] data2 = new byte[i];
                for (int j = 0; j < data2.length; j++) {
                    data2[j] = data[j + 4];
                }

                // State changes and UI work for every reply run through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //添加用户成功
                        if (data[0] == 0x02 && data[1] == 0x0F) {
                            // Reply 0x02 0x0F: payload 0x01 means the user was added, which
                            // restarts loading for the current userIndex.
                            if (data2[0] == 0x01) {
                                loadUserFingerprints();
                            } else {  //添加用户失败
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "添加用户失败");
                            }
                        }

                        //发送指纹准备成功
                        if (data[0] == 0x06 && data[1] == 0x10) {
                            // Reply 0x06 0x10 to prepare: payload FF means there is no free
                            // storage. Any other value is the slot the device assigned, read as
                            // hex; e.g. payload 0x05 gives deviceUserId 5.
                            if (HexUtils.bytesToHex(data2).toUpperCase().equals("FF")) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "准备失败，没有空间存储");
                            } else {
                                deviceUserId = Integer.parseInt(HexUtils.bytesToHex(data2), 16);

                                // Refreshed here, so fingerCount always matches the current user's
                                // list.
                                fingerCount = entityList.size();
                                FingerPringCloud entity = entityList.get(fingerIndex);

                                // Progress counts from 1: with allCurrentCount 0 and allCount 5
                                // the dialog shows 1/5.
                                loadingDialog.setMessage(String.format("下载云指纹（%s/%s）...", allCurrentCount + 1, allCount));
                                String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                // The template is encrypted in ECB mode with the key decoded
                                // above. A null result stops this fingerprint and cancels the
                                // timeout broadcast.
                                String template = CipherUtil.encrypt(entity.getFinger(), key, "ECB");
                                if (template == null) {
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast(UserManagerFamilyAddAC.this, "指纹模板数据错误");
                                    sendTimeTaskCancel("1");
                                    return;
                                }
                                datas.clear();

                                // 139 bytes are 278 hex characters per chunk; the OTA listener
                                // expects chunk indices 0 to 31.
                                datas.addAll(HexUtils.splitByLength(template, 139 * 2));
                                fingerId = entity.getFingerId();
                                cloudId = entity.getFingerprintCloudId();
                                userType = entity.getUserType();
                                deviceGroup = entity.getUserDeviceGroup();
                                randomNum = entity.getRandomNum();

                                // The fields set here depend on userType. 1 or 4 means unlimited,
                                // with 4 stored as 1; 2 adds a time window and week value; 3 adds
                                // a time window and lock count; 11 is unlimited and stays 11. Any
                                // other type keeps the previous fingerprint's values.
                                if (userType == 4 || userType == 1) {
                                    userType = 1;
                                    beginTime = "";
                                    endTime = "";
                                    lockNum = 0;
                                    week = "00";
                                }
                                if (userType == 2) {
                                    beginTime = entity.getBeginTime();
                                    endTime = entity.getEndTime();
                                    lockNum = 0;
                                    week = entity.getWeek();  // 0补全两位
                                    // Example: week "5" becomes "05", so it parses as one byte in
                                    // the packet.
                                    if (week.length() == 1) {
                                        week = "0" + week;
                                    }
                                }
                                if (userType == 3) {
                                    beginTime = entity.getBeginTime();
                                    endTime = entity.getEndTime();
                                    lockNum = entity.getLockNum();
                                    week = "00";
                                }

                                if (userType == 11) {
                                    beginTime = "";
                                    endTime = "";
                                    lockNum = 0;
                                    week = "00";
                                }

                                // The chunk index restarts for each fingerprint before the first
                                // chunk goes out 30 ms later.
                                templateIndex = 0;

                                if (handler == null) {
                                    return;
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendTemplateChunk();
                                    }
                                }, 30);
                            }
                        }

                        //下载指纹模板数据确认成功
                        if (data[0] == 0x06 && data[1] == 0x12) {
                            // Reply 0x06 0x12: on success, after a 100 ms pause on the UI thread,
                            // the all-data confirmation command is sent.
                            if (data2[0] == 0x01) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendFingerprintDownloadConfirm();
                            } else {
                                sendTimeTaskCancel("1"); // 下载模板失败
                                loadingDialog.dismiss();
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "存储下载的模板数据异常");
                            }
                        }

                        // 确认指纹所有数据下载完
                        if (data[0] == 0x06 && data[1] == 0x13) {
                            // Reply 0x06 0x13: FE asks for the confirmation again and FF is a
                            // failure. Any other value carries the slot in payload byte 1 and
                            // leads to the permission packet.
                            if (data2[0] == (byte) 0xFE) {
                                // 再次发送确认指令
                                sendFingerprintDownloadConfirm();
                            } else if (data2[0] == (byte) 0xFF) {
                                loadingDialog.dismiss();
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "指纹数据下载到指纹模组失败");
                            } else {
                                deviceUserId = data2[1];
                                // 授权
                                sendUserPermissionPacket();
                            }
                        }

                        // 授权结果
                        if (data[0] == 0x08 && data[1] == 0x01) {
                            // Reply 0x08 0x01 to the permission packet ends the chunk transfer, so
                            // the pending timeout is removed first. Payload byte 1 holds the
                            // result and byte 0 the slot.
                            mHandler.removeCallbacksAndMessages(null);
                            if (data2[1] == 1) {
                                deviceUserId = data2[0];
                                //接口通信授权
                                confirmFingerprintDownload();
                            }
                            if (data2[1] == 0) {
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "权限设置失败");
                                loadingDialog.dismiss();
                            }
                        }

                        // 获取临时会话密钥
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            // Reply 0x01 0x04 must carry a 16-byte key, which is echoed back as
                            // hex for verification.
                            if (i == 16) {
                                tempKey = HexUtils.bytesToHex(data2);
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "验证失败");
                            }
                        }

                        // 验证临时密钥
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            // Reply 0x01 0x05: only 0x01 makes tempKey the session key and
                            // broadcasts ble_connect_ok; any other value clears the key.
                            if (data2[0] == 0x01) {
                                bleManager.setSessionKey(tempKey);
                                sendTimeTaskCancel("1");
                                Intent in = new Intent("ble_connect_ok");
                                sendBroadcast(in);
                            }

                            if (data2[0] != 0x01) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(UserManagerFamilyAddAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });

        // 逐包发送指纹模板数据，最后一包后发送授权指令
        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Each write acknowledgement moves to the next chunk. Example: acks at indices 0
                // to 30 write chunks 1 to 31, and the ack at 31 sends the permission packet and
                // moves to 32. Acks at 32 are ignored until the next prepare reply resets the
                // index.
                if (templateIndex == 32) {
                    return;
                }
                if (templateIndex == 31) {
                    sendUserPermissionPacket();
                    templateIndex++;
                    return;
                }
                ++templateIndex;
                bleManager.writeBuffer2(datas.get(templateIndex));
            }
        });

        // A failed write ends the flow: toast, dialog closed, timeout broadcast cancelled.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UserManagerFamilyAddAC.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTaskCancel("1");
                    }
                });
            }
        });

        // A lost link removes the pending transfer timeout and closes the dialog; the counters are
        // left as they are.
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

        // onOffline handles the forced logout reported through the BLE layer.
        bleManager.setOfflineListener(this);

        // The receiver listens for Bluetooth state changes and the ble_connect and ble_connect_ok
        // broadcasts, including the one sent after key verification; onStop or advanceToNextUser
        // unregisters it.
        wifiReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Builds the 22-byte permission frame twice: as ints for the CRC and as hex text for sending.
     * Bytes 0-4 are 08 01 00 0E 00, followed by slot, type, begin and end as four-byte epoch
     * seconds, week, group and five zero bytes. The 16-bit CRC is appended as four hex digits.
     */
    private void sendUserPermissionPacket() {
        // Each value must fit in one byte, so that %02X gives exactly two digits.
        String deviceId = String.format("%02X", deviceUserId);
        String type = String.format("%02X", userType);
        String num = String.format("%02X", lockNum);
        String group = String.format("%02X", deviceGroup);

        int[] bb = new int[22];
        bb[0] = 0x08;
        bb[1] = 0x01;
        bb[2] = 0x00;
        bb[3] = 0x0E;
        bb[4] = 0x00;
        bb[5] = deviceUserId;
        bb[6] = userType;
        if ("".equals(beginTime)) {
            bb[7] = 0x00;
            bb[8] = 0x00;
            bb[9] = 0x00;
            bb[10] = 0x00;
        } else {
            try {
                // The seconds value must print as exactly eight hex digits, and its pairs become
                // bytes 7-10, most significant first; e.g. "aabbccdd" gives aa, bb, cc, dd.
                long seconds = sdf.parse(beginTime).getTime() / 1000;
                String st = Long.toHexString(seconds);
                bb[7] = Integer.parseInt(st.substring(0, 2), 16);
                bb[8] = Integer.parseInt(st.substring(2, 4), 16);
                bb[9] = Integer.parseInt(st.substring(4, 6), 16);
                bb[10] = Integer.parseInt(st.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if ("".equals(endTime)) {
            bb[11] = 0x00;
            bb[12] = 0x00;
            bb[13] = 0x00;
            bb[14] = 0x00;
        } else {
            try {
                long seconds = sdf.parse(endTime).getTime() / 1000;
                String st = Long.toHexString(seconds);
                bb[11] = Integer.parseInt(st.substring(0, 2), 16);
                bb[12] = Integer.parseInt(st.substring(2, 4), 16);
                bb[13] = Integer.parseInt(st.substring(4, 6), 16);
                bb[14] = Integer.parseInt(st.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        bb[15] = Integer.parseInt(week, 16);
        bb[16] = deviceGroup;
        bb[17] = 0x00;
        bb[18] = 0x00;
        bb[19] = 0x00;
        bb[20] = 0x00;
        bb[21] = 0x00;

        // Integer.toHexString drops leading zeros, so the CRC is left-padded to four digits.
        // Example: 0x3A becomes "3a", then "003a".
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(bb));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }

        // Same layout as bb, built as text; slot, type and group come from the %02X strings above.
        String[] hexs = new String[22];
        hexs[0] = "08";
        hexs[1] = "01";
        hexs[2] = "00";
        hexs[3] = "0E";
        hexs[4] = "00";

        hexs[5] = deviceId;
        hexs[6] = type;
        if (beginTime.equals("")) {
            hexs[7] = "00";
            hexs[8] = "00";
            hexs[9] = "00";
            hexs[10] = "00";
        } else {
            try {
                long seconds = sdf.parse(beginTime).getTime() / 1000;
                String st = Long.toHexString(seconds);
                hexs[7] = st.substring(0, 2);
                hexs[8] = st.substring(2, 4);
                hexs[9] = st.substring(4, 6);
                hexs[10] = st.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")) {
            hexs[11] = "00";
            hexs[12] = "00";
            hexs[13] = "00";
            hexs[14] = "00";
        } else {
            try {
                long seconds = sdf.parse(endTime).getTime() / 1000;
                String st = Long.toHexString(seconds);
                hexs[11] = st.substring(0, 2);
                hexs[12] = st.substring(2, 4);
                hexs[13] = st.substring(4, 6);
                hexs[14] = st.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        hexs[15] = week;
        hexs[16] = group;
        hexs[17] = "00";
        hexs[18] = "00";
        hexs[19] = "00";
        hexs[20] = "00";
        hexs[21] = "00";

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < hexs.length; ++i) {
            buff.append(hexs[i]);
        }
        String packetHex = buff.toString();
        String writeStr = packetHex + crcHex;
        // Sent as a single buffer write; the device answers with 0x08 0x01.
        bleManager.writeBuffer2(packetHex + crcHex);
    }

    /**
     * Totals the fingerprints of all allocated users for the progress text. Example: users with 2
     * and 3 fingerprints give allCount 5.
     */
    private void collectAllFingerprints() {
        entityList.clear();
        int c = allocationList.getData().getList().size();
        for (int i = 0; i < c; i++) {
            entityList.addAll(allocationList.getData().getList().get(i).getFingerpringCloudList());
        }
        allCount = entityList.size();
        allCurrentCount = 0;
    }

    /**
     * Asks the device to reserve space, and the answer arrives as 0x06 0x10. Any progress callback
     * closes the dialog; value 3 also shows a write-failure toast.
     */
    private void sendFingerprintPrepare() {
        bleManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                onWriteFailed(progress);
            }
        });
    }


    /**
     * Asks the device to confirm all template data. The answer is 0x06 0x13, and the command is
     * repeated when the device replies FE.
     */
    private void sendFingerprintDownloadConfirm() {
        bleManager.sendCommand("061300000000000000000000000000000000000000009C83", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
                onWriteFailed(progress);
            }
        });
    }

    /**
     * Rebuilds sb and the label from the picker's selection. Example: members 7 "A" and 9 "B" give
     * sb "7_9_" and label "A,B". An empty selection shows 请选择 and disables OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    sb.delete(0, sb.length());
                    count.delete(0, count.length());
                    selects = (List<Member>) data.getSerializableExtra("selecteds");
                    if (selects.size() == 0) {
                        tv_user.setText("请选择");
                    } else {
                        for (int i = 0; i < selects.size(); i++) {
                            sb.append(selects.get(i).getUser_id()).append("_");
                            count.append(selects.get(i).getUsername()).append(",");
                        }
                        // Removes only the trailing comma; sb keeps its trailing underscore.
                        count.deleteCharAt(count.length() - 1);
                        tv_user.setText(count.toString());
                    }
                    enableFAddButton();
                    break;
            }
        }
    }

    /**
     * Flag "0" is sent only when allocation succeeds; failures and completion send "1".
     */
    private void sendTimeTaskCancel(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel); // 发送取消超时操作的广播
        sendBroadcast(intent);
    }

    /**
     * OK is enabled exactly when sb holds at least one member id.
     */
    private void enableFAddButton() {
        if (TextUtils.isEmpty(sb)) {
            userManagerFamilyAddBunOk.setEnabled(false);
        } else if (!TextUtils.isEmpty(sb)) {
            userManagerFamilyAddBunOk.setEnabled(true);
        }
    }

    /**
     * Asks the server to grant the selected users access to this device; the type-specific fields
     * come from the static AddUserAC selection. Type 1 sends 11 for one model and 1 for the rest,
     * with fixed time strings and zero counts.
     */
    private void requestAllocation() {
        if (AppState.pauseBleOnRequest) {
            bleManager.enableHeartbeat();
        }
        requestType = 1;

        int status = getPermissionStatus();

        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.ENTERPRISE, "device/allocationPermissionsManyUsersForBle");
        params.put("userIds", sb.toString());
        params.put("companyCode", BaseActivity.companyCode);
        params.put("deviceCode", deviceCode);
        params.put("grantorId", BaseActivity.userId);
        params.put("status", String.valueOf(status));
        if (AddUserAC.userType == 1) {
            if (AppState.deviceModel.equals("Y05")) {
                params.put("userType", "11");
            } else {
                params.put("userType", "1");
            }
            params.put("weeklySetup", "0");
            params.put("beginTime", "2018-11-11 00:01:00");
            params.put("endTime", "2018-11-11 00:23:00");
            params.put("lockNum", "0");
        }
        if (AddUserAC.userType == 2) {
            params.put("userType", "2");
            params.put("weeklySetup", AddUserAC.weeklySetup);
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", "0");
        }
        if (AddUserAC.userType == 3) {
            params.put("userType", "3");
            params.put("weeklySetup", "0");
            params.put("beginTime", AddUserAC.beginTime);
            params.put("endTime", AddUserAC.endTime);
            params.put("lockNum", String.valueOf(AddUserAC.lockNum));
        }

        RequestCall call = OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build();
        call.execute(new AllocationResponseCallback());
    }

    /**
     * OK first checks that members are picked and a period is chosen (type 0 means none), then
     * follows the mode. The key-time row opens PermissionsUserAC, except for one model. The user
     * row opens the picker.
     */
    @OnClick({R.id.user_manager_family_add_bun_ok, R.id.user_manager_family_add_ly_key_time, R.id.user_manager_family_add_rl_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_manager_family_add_bun_ok:
                if (TextUtils.isEmpty(sb)) {
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AddUserAC.userType == 0) {
                    Toast.makeText(this, "请选择时效限制", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isSelect) {
                    // 授权秘钥
                    requestUKeyAccredit();
                } else {
                    requestAllocation();
                }

                break;
            case R.id.user_manager_family_add_ly_key_time:
                // This model shows a fixed label and has no period picker; onRestart keeps that
                // label.
                if (AppState.deviceModel.equals("Y05")) {
                    return;
                }
                startActivity(new Intent(this, PermissionsUserAC.class));
                break;
            case R.id.user_manager_family_add_rl_user:
                Intent intent = new Intent(this, SelectFamilyUserAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", typeCode);
                bundle.putInt("max", -1);
                // The current selection goes back as selecteds; which list goes under unselecteds
                // depends on the mode.
                intent.putExtra("selecteds", (Serializable) selects);
                if (isSelect) {
                    intent.putExtra("unselecteds", (Serializable) encryptMembers);
                } else {
                    intent.putExtra("unselecteds", (Serializable) lockMembers);
                }
                intent.putExtras(bundle);
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Sets handler to null, so the null checks skip delayed posts once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * After PermissionsUserAC returns, refreshes the period label and reinstalls the listeners,
     * along with the receiver that onStop unregistered.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppState.deviceModel.equals("Y05")) {
            tvPermissions.setText("登录电脑");
        } else {
            tvPermissions.setText(AddUserAC.validPeriod);
        }
        setBleFingerPrintCallbacks();
    }

    /**
     * Unregisters the receiver unless advanceToNextUser already did.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isBack) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected void releaseData() {
    }

    /**
     * 被迫下线
     */
    @Override
    public void onOffline(String time) {
        // After showing the dialog, resets and clears the shared BLE manager.
        AccountUtils.showForceLogoutDialog(UserManagerFamilyAddAC.this, time);
        bleManager.reset();
        bleManager.clearInstance();
    }

    /**
     * Any reported progress value closes the dialog; only 3 also shows the write-failure toast.
     */
    private void onWriteFailed(int i) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (i == 3) {
            ToastUtil.showToast(this, "写入失败");
        }
    }

    /**
     * Runs 10 s after the first chunk unless a 0x08 0x01 reply or a disconnect removed it first.
     * It acts only while the dialog is still showing.
     */
    private final class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UserManagerFamilyAddAC.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTaskCancel("1");
                    }
                });
            }
        }
    }

    /**
     * Encrypt mode: sends the selected ids with the host user id in one request, and requestType 4
     * makes success close the screen.
     */
    private void requestUKeyAccredit() {
        if (AppState.pauseBleOnRequest) {
            bleManager.enableHeartbeat();
        }
        requestType = 4;
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.TESTSERVICES, "userUKeyBind/accreditUserList");
        params.put("userIds", sb.toString());
        params.put("hostUserId", BaseActivity.userId);
        RequestCall call = OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build();
        call.execute(new AllocationResponseCallback());
    }
}
