/*
 * Shows and edits one lock user's details: name, department, access schedule, permission‑granting
 * switch, fingerprint list and removal from the device. The server is reached through one shared
 * ResponseCallback, which uses the requestType field to tell which request a reply belongs to. The
 * lock is reached over BLE through bluetoothManager, whose data listener turns device replies into
 * the next server call. Deleting a user and changing permissions are both server‑then‑device
 * loops. Each walks unsubscribeList one entry at a time with fingerprintIndex: write a frame, wait
 * for the device's reply, confirm with the server, then advance. Several static fields carry the
 * permission being edited and are reset in initView.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FingerprintCode;
import com.example.dell.xiaoyu.bean.FingerprintRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.FingerprintAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.OkDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives fingerprint row taps from FingerprintAdapter and forced‑offline notices from the
 * BLE connection manager.
 */
public class AmUserInformationAC extends BaseActivity implements FingerprintAdapter.FingerprintListener, BleConnectionManager.OfflineListener {
    /**
     * These statics outlive any one instance, so initView clears them on every start. They hold
     * the permission chosen in PermissionsModifyAC and are read back in onActivityResult. A
     * permissionType of 0 means "unchanged", and modifyPermission then falls back to the loaded
     * userType.
     */
    public static int permissionType;
    public static String endTime = "";
    public static String beginTime = "";
    public static String weeklySetup = "";
    public static String accessKey = "";
    public static int lockNum;
    private FingerprintRoot fingerprintRoot;
    private String className = AmUserInformationAC.class.getSimpleName();
    /**
     * Weekday labels indexed like the weeklySetup string, with position 0 as Sunday and 1 to 6 as
     * Monday to Saturday.
     */
    private String[] vals = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private int requestCount;
    private String adminName;
    private String adminPhone;
    private int withGrants;
    private String grantorId;
    private int userType;
    /**
     * Runs the 800 ms delayed BLE starts after a server reply. Its pending callbacks are removed
     * in onDestroy.
     */
    private Handler myHandler = new Handler();
    /**
     * Position in unsubscribeList of the entry being written to or confirmed with the lock. It is
     * shared by the delete loop and the permission loop.
     */
    private int fingerprintIndex = 0;
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.rl_encrypt)
    RelativeLayout rlEncrypt;
    @BindView(R.id.sw_encrypt)
    Switch swEncrypt;
    @BindView(R.id.ll_master)
    LinearLayout ll_master;
    @BindView(R.id.go_to)
    ImageView go_to;
    @BindView(R.id.tv_master_name)
    TextView tv_master_name;
    @BindView(R.id.tv_master_img)
    ImageView tv_master_img;
    @BindView(R.id.tv_master_phone)
    TextView tv_master_phone;
    @BindView(R.id.tv_delete_user)
    Button tv_delete_user;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_master)
    TextView tv_master;
    @BindView(R.id.failure)
    TextView failure;

    @BindView(R.id.ly_key)
    LinearLayout ly_key;
    @BindView(R.id.tv_master_jurisdiction)
    TextView tv_master_jurisdiction;
    @BindView(R.id.tv_key_name)
    TextView tv_key_name;
    @BindView(R.id.tv_key_phone)
    TextView tv_key_phone;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.re_key_or)
    RelativeLayout re_key_or;

    @BindView(R.id.key_or)
    Switch key_or;
    @BindView(R.id.re_master_jurisdiction)
    LinearLayout re_master_jurisdiction;
    @BindView(R.id.re_add_fingerprint)
    RelativeLayout re_add_fingerprint;
    @BindView(R.id.reFingerprintNum)
    RelativeLayout reFingerprintNum;
    @BindView(R.id.re_modify_fingerprint)
    RelativeLayout re_modify_fingerprint;
    @BindView(R.id.goTo)
    ImageView goTo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_zhiwen)
    TextView add_zhiwen;
    @BindView(R.id.ly_key_view)
    View ly_key_view;
    @BindView(R.id.tv_qx)
    TextView tvQx;
    @BindView(R.id.line_key_or)
    View lineKeyOr;
    @BindView(R.id.line_master_jurisdiction)
    View lineMasterJurisdiction;
    @BindView(R.id.line_add_fingerprint_1)
    View lineAddFingerprint1;
    @BindView(R.id.line_add_fingerprint_2)
    View lineAddFingerprint2;
    @BindView(R.id.line_fingerprint_num)
    View lineFingerprintNum;
    @BindView(R.id.line_modify_fingerprint)
    View lineModifyFingerprint;
    @BindView(R.id.tv_time_state)
    TextView tv_time_state;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.llMasterDepartment)
    RelativeLayout llMasterDepartment;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_permissions)
    TextView tv_permissions;

    private LoadingDialog loadingDialog;
    private PreferenceHelper gesturePrefs;
    private String familyCode;
    private com.example.dell.xiaoyu.bean.UnSubscribeListBean unsubscribeList;
    private int unsubscribeCount;
    private int toDeviceUserId;
    private long randomNum;
    private BleGattProfile bluetoothManager;
    private String bleTempKey;
    private WIFIReceiver connectionReceiver;
    private String userName;
    private String mobilePhone;
    private String avatarUrl;
    private Bitmap avatarBitmap;
    private int lockedFingerprintCount;
    private int maxFingerprints;
    private boolean isAdmin;
    private boolean isOtherManager;
    private int expiredFlag;
    private String shownUserId;
    private String departmentId;
    private int encryptState;
    /**
     * Set only in refreshPermissionView, for the lock master or for the logged‑in user viewing
     * themself. Until the fingerprint list has loaded, tapping the name does nothing.
     */
    private boolean canEditName = false;
    private String pendingName;
    /**
     * Becomes true after a fingerprint removal or permission change succeeds. Leaving then returns
     * RESULT_OK so the caller can reload.
     */
    private boolean permissionChanged;
    private boolean isMultiUser;
    private boolean isEncrypt;


    /**
     * Click handler for back, permission editing, fingerprint adding, saving and renaming.
     * Permission edits return through onActivityResult.
     */
    @OnClick({R.id.img_back, R.id.ll_set_permission, R.id.re_modify_fingerprint, R.id.re_add_fingerprint, R.id.tv_ok, R.id.tv_master_name})
    public void AmUserInformation(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back://退出
                // Tells the caller to refresh only when something was actually changed here.
                if (permissionChanged){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.ll_set_permission://设置权限
            case R.id.re_modify_fingerprint:
                // On the Y05 model the permission screen is never opened from here.
                if (AppState.deviceModel.equals("Y05"))
                    return;
                Intent intent1 = new Intent(AmUserInformationAC.this, PermissionsModifyAC.class);
                startActivityForResult(intent1,1);

                break;
            case R.id.re_add_fingerprint:
                // In standalone mode the lock only shows an info dialog. No count checks or server
                // calls happen.
                if (LockInformationAC.stateCodeA == 0) {
                    new OkDialog(appContext,"当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指"){
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                        }
                    }.show();
                    break;
                }
                String fingerprintWrite = "最大值:" + maxFingerprints + ",锁中指纹数量：" + lockedFingerprintCount +
                        ",数据库指纹:" + fingerprintCount;

                //判断用户是否临时失效用户
                if (expiredFlag == 0 && userType == 3) {
                    // Temporary users whose access has expired (expiredFlag 0 with userType 3)
                    // cannot add fingerprints.
                    Toast.makeText(AmUserInformationAC.this, "此用户为临时失效用户，无法添加指纹", Toast.LENGTH_LONG).show();
                } else {
                    // -100 is the value initView sets before the fingerprint list arrives. It
                    // still equals -100 if that request failed, so the counts below would be
                    // meaningless.
                    if (fingerprintCount == -100) {
                        Toast.makeText(AmUserInformationAC.this, "数据获取失败，请重新加载", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // fingerprintCount is the server's numberFingerprint and
                    // lockedFingerprintCount is the length of the returned code array. With max 4,
                    // server 4 and locked 4, the limit toast shows. With max 4, server 4 and
                    // locked 2, the download offer below shows instead.
                    if (fingerprintCount >= maxFingerprints && lockedFingerprintCount >= fingerprintCount) {
                        Toast.makeText(AmUserInformationAC.this, "您添加的指纹已达上限", Toast.LENGTH_SHORT).show();
                    } else if (fingerprintCount >= maxFingerprints && lockedFingerprintCount <= fingerprintCount) {
                        // The server already holds the maximum but the lock reports no more than
                        // that. The user may ask the server to push the existing fingerprints
                        // down.
                        new CancelOkDialog(AmUserInformationAC.this, "您添加的指纹已达上限!(同一用户可以添加4个指纹),请允许下载您已有的指纹?", "下载指纹", "取消") {
                            @Override
                            public void onCancelClick() {
                                super.cancel();
                            }

                            @Override
                            public void onOkClick() {
                                super.onOkClick();
                                loadingDialog.setMessage("云指纹下载中");
                                loadingDialog.show();
                                // Sends requestType 5. The success branch only reports that
                                // download happens once the device is online.
                                allowDownlink(shownUserId, BaseActivity.deviceCode);
                                dismiss();
                            }
                        }.show();
                    } else {
                        // Below the limit, the add screen opens for this user. Its extra key is
                        // "lick_id".
                        intent = new Intent(AmUserInformationAC.this, AddFingerprintAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lick_id", shownUserId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_master_name:
                if (canEditName) {
                    // The dialog is pre‑filled with the current name. onVerified receives the
                    // edited text.
                    new FingerDialog(this, "修改名称", "", tv_master_name.getText().toString()) {

                        @Override
                        public void onVerified(String newName) {
                            // A name that is blank after trimming, or longer than 20 characters,
                            // is rejected with a toast and nothing is sent.
                            if (newName.trim().length() == 0) {
                                Toast.makeText(AmUserInformationAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                            } else if (newName.length() > 20) {
                                Toast.makeText(AmUserInformationAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                            } else {
                                // Users who arrived with a department id are renamed through the
                                // enterprise department call. All others go through the family
                                // call. Both use requestType 8.
                                if (!TextUtils.isEmpty(departmentId)) {
                                    updateDepartmentName(newName);
                                } else {
                                    updateUserName(newName);
                                }
                            }
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    }.show();
                }
                break;
            case R.id.tv_ok:
                // Saves the current static permission values. Empty fields are filled from the
                // loaded values inside modifyPermission.
                modifyPermission(permissionType + "", weeklySetup, beginTime, endTime, accessKey);
                break;
        }
    }

    /**
     * Removes this member. Encrypted users are removed by the server only. Other users need a live
     * BLE link, because their fingerprints are then deleted from the lock.
     */
    @OnClick({R.id.tv_delete_user})
    public void UserInformation(View v) {

        switch (v.getId()) {
            case R.id.tv_delete_user://删除
                // Encrypted users skip the Bluetooth check and go straight to the requestType 9
                // call, which closes the screen on success.
                if (isEncrypt) {
                    updateAccreditUser();
                } else {
                    // Blocks the delete when the link is down or the adapter is off. Without the
                    // link, the per‑fingerprint device writes that follow could not be sent.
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
                    new FingerDialog(this, "提示", "确定删除该成员吗？", false) {

                        @Override
                        public void onConfirm() {
                            loadingDialog.setMessage("删除用户中");
                            loadingDialog.show();
                            // Starts the delete chain with requestType 3. The reply lists the lock
                            // entries to wipe, then writeDeleteFingerprint and confirmDataStatus
                            // repeat per entry.
                            unsubscribeUser(BaseActivity.userId, shownUserId, BaseActivity.deviceCode);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    }.show();
                }
                break;
        }
    }


    /**
     * Runs after PermissionsModifyAC returns with RESULT_OK (the request code is not checked). It
     * shows the new permission from the statics and sends it to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any non‑zero modifyStage stops refreshPermissionView from overwriting the key_or
            // switch with the server's withGrants.
            modifyStage = 1;
            tv_permissions.setText(accessKey);
            // An empty accessKey means no permission was picked, so nothing is displayed or sent.
            if (accessKey.equals(""))
                return;
            // Types 1 and 11 are shown as unrestricted. Type 2 is weekly and type 3 is temporary,
            // as in refreshPermissionView.
            if (permissionType == 1 || permissionType == 11) {
                tv_time_state.setText("无限制");
                tv_time.setText("无限制");
            } else if (permissionType == 2) {
                tv_time_state.setText("经常");
                StringBuilder stringExtra = new StringBuilder("每周");
                // Weekdays are appended Monday first and Sunday last. For weeklySetup "0111110"
                // this gives "每周一 二 三 四 五 ".
                for (int dayIndex = 1; dayIndex < weeklySetup.length(); dayIndex++) {
                    if (weeklySetup.charAt(dayIndex) == '1') {
                        switch (dayIndex) {
                            case 6:
                                stringExtra.append("六 ");
                                break;
                            case 5:
                                stringExtra.append("五 ");
                                break;
                            case 4:
                                stringExtra.append("四 ");
                                break;
                            case 3:
                                stringExtra.append("三 ");
                                break;
                            case 2:
                                stringExtra.append("二 ");
                                break;
                            case 1:
                                stringExtra.append("一 ");
                                break;
                        }
                    }
                }
                // Index 0 is Sunday. It is checked after the loop so that it prints at the end.
                if (weeklySetup.charAt(0) == '1') {
                    stringExtra.append("日 ");
                }
                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part, so
                // each time needs at least 16 characters.
                stringExtra.append(" ").append(beginTime.substring(11, 16)).append("--").append(endTime.substring(11, 16));
                tv_time.setText(stringExtra);
            } else if (permissionType == 3) {
                tv_time_state.setText("临时");
                // The first 16 characters keep the date plus HH:mm and drop the seconds.
                tv_time.setText(beginTime.substring(0, 16) + "至" + endTime.substring(0, 16));
            }
            // Stage 2 marks a locally edited permission being saved.
            modifyStage = 2;
            loadingDialog.setMessage("修改权限中");
            loadingDialog.show();
            modifyPermission(permissionType + "", weeklySetup, beginTime, endTime, accessKey);
        }
    }

    /**
     * Runs after the parent's setup. By then initView has filled avatarUrl, userName and
     * mobilePhone from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The avatar is loaded without the memory cache, so a changed image at the same address is
        // fetched again.
        RequestBuilder<Drawable> avatarRequest = Glide.with(this).load(avatarUrl);
        avatarRequest.apply(RequestOptions.skipMemoryCacheOf(true)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .placeholder(R.drawable.ic_default_avatar));
        avatarRequest.into(tv_master_img);
        tv_master_name.setText(userName);
        tv_master_phone.setText(mobilePhone);
        // The switch sends a permission save with the current statics each time the user flips it.
        key_or.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user
                if (!buttonView.isPressed()) {
                    return;
                }
                modifyPermission(permissionType + "", weeklySetup, beginTime, endTime, accessKey);
            }
        });
        loadingDialog = new LoadingDialog(this, "");
        // First server call, requestType 1. Its reply fills the counts and fingerprint lists, then
        // calls refreshPermissionView to build the whole UI.
        listFingerprints(BaseActivity.userId, BaseActivity.deviceCode, shownUserId);
        // Fingerprints can only be listed and added for the logged‑in user's own entry.
        if (!BaseActivity.userId.equals(shownUserId)) {
            recyclerView.setVisibility(View.GONE);
            img_add.setVisibility(View.GONE);
            re_add_fingerprint.setVisibility(View.GONE);
            lineAddFingerprint1.setVisibility(View.GONE);
            lineAddFingerprint2.setVisibility(View.GONE);
        }
    }

    /**
     * Position indexes fingerprintNames and fingerprintIds in parallel. Both are filled in the
     * same loop, so the name and id refer to the same fingerprint.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(AmUserInformationAC.this, SetFingerprintNameAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", fingerprintNames.get(position).toString());
        bundle.putString("fingerprin_id", fingerprintIds.get(position).toString());
        bundle.putString("lick_id", shownUserId);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.am_user_information_ac;
    }

    @Override
    protected void initView() {
        // Clears the stored "secret" for the current user in the "gestures" preferences each time
        // the screen opens.
        gesturePrefs = new PreferenceHelper(this, "gestures");
        gesturePrefs.putString(BaseActivity.userId + "secret", "");
        appContext = this;
        requestType = 0;
        modifyStage = 0;
        requestCount = 0;
        Bundle data = getIntent().getExtras();
        // Extras from the opening screen. The user being shown arrives as "click_id".
        expiredFlag = data.getInt("expired");
        shownUserId = data.getString("click_id");
        data.getString("click_id");
        mobilePhone = data.getString("mobile_phone");
        userName = data.getString("user_name");
        avatarUrl = data.getString("user_img");
        lockNum = data.getInt("lock_num");
        isMultiUser = data.getBoolean("isMulti");
        String departmentName = data.getString("department_name");
        departmentId = data.getString("department_id");
        familyCode = data.getString("family_code");
        if (!TextUtils.isEmpty(departmentName)) {
            tv_department.setText(departmentName);
            tv_department.setVisibility(View.VISIBLE);
        } else {
            llMasterDepartment.setVisibility(View.GONE);
        }
        isAdmin = data.getBoolean("isAdmin");
        isOtherManager = data.getBoolean("isOtherManager");
        isEncrypt = data.getBoolean("isEncrypt");
        // The admin name and phone come from the extras only for encrypted users. Otherwise they
        // come from the list reply's map.
        if (isEncrypt) {
            adminName = data.getString("admin_user_name");
            adminPhone = data.getString("admin_mobile_phone");
        }
        // Resets the static permission state left over from an earlier instance.
        accessKey = "";
        endTime = "";
        beginTime = "";
        weeklySetup = "";
        permissionType = 0;
        tv_permissions.setText("");
        // Sentinel checked by the add‑fingerprint click until the list reply replaces it.
        fingerprintCount = -100;
        bluetoothManager = BleGattProfile.getInstance(this);
        // Handles every BLE frame from the lock. Bytes 0 and 1 select the command, bytes 2 and 3
        // give the payload length, and the payload follows. Frames shorter than the four‑byte
        // header are dropped.
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {

                //解析指令帧：第3、4字节为数据长度，其后为数据
                final byte[] payload;
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] tempPayloadLength = new byte[2];
                tempPayloadLength[0] = data[2];
                tempPayloadLength[1] = data[3];
                // The two length bytes are read big‑endian through their hex text. For example
                // 0x00, 0x10 becomes "0010", which is 16.
                final int length = Integer.parseInt(HexUtils.bytesToHex(tempPayloadLength), 16);
                // A frame whose declared length is larger than the bytes received is ignored, so
                // the copy below never reads past the end.
                if (length > data.length - 4) {
                    return;
                }
                payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                // The parsed frame is handled on the UI thread, because each branch touches views,
                // toasts or the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to a fingerprint delete write. Success (payload 0x01) confirms the
                        // current entry's randomNum with the server. Any other value sends the "1"
                        // time_task broadcast, shows the failure and closes the dialog, and the
                        // loop does not advance.
                        if (data[0] == 0x06 && data[1] == 0x04 && payload.length >= 1) {
                            if (payload[0] == 0x01) {
                                String randomNumString = unsubscribeList.getData().getList().get(fingerprintIndex).getRandomNum() + "";
                                confirmDataStatus(randomNumString);
                            } else {
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(AmUserInformationAC.this, "删除失败");
                                loadingDialog.dismiss();
                            }
                        }
                        // Reply to a permission write. Payload byte 1 is the result. On success,
                        // byte 0 is kept as toDeviceUserId for the server confirmation.
                        if (data[0] == 0x08 && data[1] == 0x01 && payload.length >= 2) {
                            if (payload[1] == 0x01) {
                                toDeviceUserId = payload[0] & 0xFF;
                                confirmFingerprintPermission();
                            }
                            // On failure the same entry is written again, because fingerprintIndex
                            // is unchanged, and the failure is shown.
                            if (payload[1] == 0x00) {
                                writePermissionData();
                                ToastUtil.showToast(AmUserInformationAC.this, "权限设置失败");
                                loadingDialog.dismiss();
                            }
                        }
                        // A 16‑byte payload is taken as the temporary key. Its hex form is sent
                        // back with sendVerifyKey and kept until the 0x01 0x05 reply arrives.
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            if (length == 16) {
                                bleTempKey = HexUtils.bytesToHex(payload);
                                bluetoothManager.sendHexCommand(bleTempKey);
                            } else {
                                ToastUtil.showToast(AmUserInformationAC.this, "验证失败");
                            }
                        }
                        // If verification succeeds, the temporary key becomes the session key and
                        // "ble_connect_ok" is broadcast. That action is one of those
                        // connectionReceiver listens for. Otherwise the session key is cleared.
                        if (data[0] == 0x01 && data[1] == 0x05 && payload.length >= 1) {
                            if (payload[0] == 0x01) {
                                bluetoothManager.setSessionKey(bleTempKey);
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload[0] != 0x01) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(AmUserInformationAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // Send failures are reported only while the loading dialog is up, that is, while one of
        // this screen's BLE sequences is running.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(AmUserInformationAC.this, "发送数据失败");
                            loadingDialog.dismiss();
                            sendTimeTaskCancel("1");
                        }
                    });
                }
            }
        });
        bluetoothManager.setOfflineListener(this);
        // Listens for adapter state and connection changes plus the app's own connect actions. It
        // is unregistered in onDestroy.
        connectionReceiver = new WIFIReceiver(bluetoothManager, BaseActivity.deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(connectionReceiver, filter);
    }

    /**
     * Nothing to release here. The receiver and handler are cleaned up in onDestroy.
     */
    @Override
    protected void releaseData() {

    }

    //数据校验
    private void confirmDataStatus(String number) {
        // Confirms with the server that one delete entry has been removed from the lock. The
        // reply, under requestType 7, advances fingerprintIndex.
        if (AppState.pauseHeartbeat) bluetoothManager.disableHeartbeat();
        requestType = 7;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("randomNum", number);
        String url = String.format(NetField.TESTSERVICES, "user/confirmDataStatus");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    //添加指纹确认
    private void confirmFingerprintPermission() {
        // Reports a successful permission write for the current entry. It sends the device user
        // number from the lock and the entry's randomNum. The reply, under requestType 6, goes to
        // onModifyFinished.
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestType = 6;
        Map<String, String> send = new HashMap<>();
        send.put("userId", BaseActivity.userId);
        send.put("deviceId", BaseActivity.deviceCode.toLowerCase());//需要传递小写了
        send.put("toDeviceUserId", toDeviceUserId + "");
        // randomNum is read from the entry at fingerprintIndex, so the index must not move between
        // the write and this call.
        randomNum = unsubscribeList.getData().getList().get(fingerprintIndex).getRandomNum();
        send.put("randomNum", randomNum + "");
        String url = String.format(NetField.TESTSERVICES, "user/confirmFingerPerission");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(send);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }


    /**
     * Broadcasts "time_task" with a cancel flag. "0" is sent just before a BLE sequence starts,
     * and "1" when it ends or fails.
     */
    private void sendTimeTaskCancel(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    /**
     * Asks the server to unsubscribe assignerId from deviceCode for userId. The reply
     * lists the lock entries that must then be deleted over BLE.
     */
    public void unsubscribeUser(String userId, String assignerId, String deviceCode) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestType = 3;
        int status = getBleConnectionStatus();
        Map<String, String> params = new HashMap();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode.toLowerCase());
        params.put("assignerId", assignerId);
        params.put("status", String.valueOf(status));
        String url = String.format(NetField.TESTSERVICES, "user/unsubscribeForBle?");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Returns 1 only when the GATT link is connected, otherwise 0. The value is sent as "status"
     * with unsubscribe and permission calls.
     */
    private int getBleConnectionStatus() {
        int retValue = 0;
        if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            retValue = 1;
        }
        return retValue;
    }

    /**
     * Loads the fingerprint list for assignerId on deviceCode, plus the user's
     * permission map. This is requestType 1.
     */
    public void listFingerprints(String userId, String deviceCode, String assignerId) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestType = 1;
        Map<String, String> params = new HashMap();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        String url = String.format(NetField.TESTSERVICES, "user/listFindFingerprint?");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Asks the server to push the user's existing fingerprints to the device. Nothing is written
     * over BLE here.
     */
    public void allowDownlink(String assignerId, String deviceCode) {//允许下发权限
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestType = 5;
        Map<String, String> params = new HashMap();
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        String url = String.format(NetField.TESTSERVICES, "user/allowTheDownlink?");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Removes one fingerprint on the server. requestCount goes up on each attempt, including the
     * delayed retry after retCode 230, and is sent as "number". It returns to 0 on success or on
     * any error.
     */
    public void removeFingerprint(String userId, String deviceCode, String assignerId, String fingerprintName, String fingerprintId) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestCount++;
        requestType = 2;
        Map<String, String> send = new HashMap();
        send.put("userId", userId);
        send.put("deviceCode", deviceCode);
        send.put("assignerId", assignerId);
        send.put("id", fingerprintId);
        send.put("fingerprintName", fingerprintName);
        send.put("master", "" + BaseActivity.masterFlag);
        send.put("number", requestCount + "");
        String url = String.format(NetField.TESTSERVICES, "user/removeFingerprintForBle?");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(send);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Sends the permission with requestType 4. A non‑empty reply list starts the BLE write loop
     * through writePermissionData. An empty list finishes at once. The last parameter is not sent.
     */
    public void modifyPermission(String examples, String weeklySetup, String beginTime, String endTime,
                                 String type) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        requestType = 4;
        int status = getBleConnectionStatus();
        // Empty values fall back to the ones refreshPermissionView saved from the server, so a
        // switch‑only change keeps the current schedule.
        String weeklyTime = weeklySetup.equals("") ? weeklySetupStr : weeklySetup;
        String beginTime2 = beginTime.equals("") ? originalBeginTime : beginTime;
        String endTime2 = endTime.equals("") ? originalEndTime : endTime;
        // "0" means no type was picked, so the loaded userType is sent.
        String userType2 = examples.equals("0") ? userType + "" : examples;
        Map<String, String> parameter = new HashMap<>();
        parameter.put("master", "" + BaseActivity.masterFlag);
        parameter.put("userId", shownUserId);
        parameter.put("deviceCode", BaseActivity.deviceCode);
        parameter.put("grantorId", BaseActivity.userId);
        parameter.put("userType", userType2);
        parameter.put("weeklySetup", weeklyTime);
        parameter.put("endTime", endTime2);
        parameter.put("beginTime", beginTime2);
        parameter.put("lockNum", lockNum + "");
        parameter.put("status", String.valueOf(status));
        // withGrants always follows the switch as it is now, not the loaded value.
        if (key_or.isChecked())
            parameter.put("withGrants", "1");
        else
            parameter.put("withGrants", "0");
        String requestAddress = String.format(NetField.TESTSERVICES, "user/modifyPermissionForBle?");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(parameter);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(requestAddress).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Row to remove from the lists and adapter when a fingerprint delete succeeds.
     */
    private int deletePosition;
    private ArrayList<HashMap<String, Object>> fingerprintMaps;
    /**
     * Name and id lists are kept index‑aligned with each other and with the adapter's rows.
     */
    private ArrayList fingerprintNames;//指纹名称集合
    private ArrayList fingerprintIds;//指纹后台ID集合
    private com.example.dell.xiaoyu.bean.FingerprintCode fingerprintCode;
    private Context appContext;
    private String endTimeStr;
    private String beginTimeStr;
    private String weeklySetupStr;
    private String originalBeginTime;
    private String originalEndTime;
    private FingerprintAdapter fingerprintAdapter;
    private JSONObject jsonData;
    private int fingerprintCount;
    /**
     * Selects the branch in ResponseCallback. 1 list, 2 remove fingerprint, 3 unsubscribe, 4
     * modify permission, 5 downlink, 6 confirm permission, 7 confirm delete, 8 rename, 9 encrypted
     * unbind. It must be set before each request is sent.
     */
    private int requestType;
    /**
     * 0 after load. Non‑zero once the permission has been edited here, which stops
     * refreshPermissionView from resetting key_or.
     */
    private int modifyStage;
    private String fingerprintName;
    private String fingerprintId;

    /**
     * One handler for every server call, because each request passes a new instance of this class.
     * Both overrides turn the heartbeat back on when AppState.pauseHeartbeat is set, matching the
     * disable done before each request.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        /**
         * Runs when the call ends with an exception. It clears the retry counter, ends any running
         * time task and closes the dialog.
         */
        @Override
        public void onError(Call call, Exception exception, int id) {
            requestCount = 0;
            Toast.makeText(AmUserInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            sendTimeTaskCancel("1");
            loadingDialog.dismiss();
            if (AppState.pauseHeartbeat)
                bluetoothManager.enableHeartbeat();
        }

        /**
         * Runs with the response body. Every reply is JSON with retCode and message. 200
         * dispatches on requestType, and 230, 237 and 500103 get special handling.
         */
        @Override
        public void onResponse(String response, int id) {
            if (AppState.pauseHeartbeat)
                bluetoothManager.enableHeartbeat();
            try {
                jsonData = new JSONObject(response);
                fingerprintRoot = new FingerprintRoot();
                fingerprintRoot.setRetCode(jsonData.getInt("retCode"));
                fingerprintRoot.setMessage(jsonData.getString("message"));
                int retCode = jsonData.getInt("retCode");
                String message = jsonData.getString("message");
                if (retCode == 200) {
                    // The list reply fills both name and id lists and both counts. The loop only
                    // reads ids and names, and does not keep the FingerprintCode objects.
                    if (requestType == 1) {
                        jsonData = jsonData.getJSONObject("data");
                        JSONArray codeArray = jsonData.getJSONArray("code");
                        fingerprintNames = new ArrayList();
                        fingerprintIds = new ArrayList();
                        // numberFingerprint is the server's count and the code array length is
                        // what the lock holds. The add click compares both against
                        // fingerprint_max_nums.
                        fingerprintCount = jsonData.getInt("numberFingerprint");
                        maxFingerprints = jsonData.getInt("fingerprint_max_nums");
                        lockedFingerprintCount = codeArray.length();
                        for (int i1 = 0; i1 < codeArray.length(); i1++) {
                            fingerprintCode = new FingerprintCode();
                            JSONObject item = codeArray.getJSONObject(i1);
                            fingerprintCode.setId(item.getInt("id"));
                            fingerprintCode.setFingerprint_name(item.getString("fingerprint_name"));
                            fingerprintNames.add(fingerprintCode.getFingerprint_name());
                            fingerprintIds.add(fingerprintCode.getId());
                        }
                        // The permission map is read unless the user is encrypted or the lock
                        // master is viewing themself. In those cases the schedule fields stay as
                        // they were.
                        if (!isEncrypt && (BaseActivity.masterFlag != 1 || !shownUserId.equals(BaseActivity.userId))) {
                            jsonData = jsonData.getJSONObject("map");
                            userType = jsonData.getInt("user_type");
                            endTimeStr = jsonData.getString("end_time");
                            beginTimeStr = jsonData.getString("begin_time");
                            weeklySetupStr = jsonData.getString("weekly_setup");
                            if (jsonData.has("user_name")) adminName = jsonData.getString("user_name");
                            adminPhone = jsonData.getString("mobile_phone");
                            withGrants = jsonData.getInt("with_grants");
                            grantorId = jsonData.getString("grantor_id");
                        }
                        // Builds the UI from the values just read. This must run after them,
                        // because it slices the time strings.
                        refreshPermissionView();
                        loadingDialog.dismiss();
                    } //指纹列表信息
                    else if (requestType == 2) {
                        // Removal happens on both lists and the adapter so that taps still map to
                        // the right id.
                        fingerprintNames.remove(deletePosition);
                        fingerprintIds.remove(deletePosition);
                        fingerprintAdapter.notifyItemRemoved(deletePosition);
                        Toast.makeText(AmUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                        requestCount = 0;
                        lockedFingerprintCount -= 1;
                        loadingDialog.dismiss();
                        fingerprintAdapter.notifyDataSetChanged();
                        permissionChanged = true;
                    } else if (requestType == 3) {
                        // Keeps the unsubscribe reply's entry list. fingerprintIndex picks from it
                        // during the BLE delete loop.
                        unsubscribeList = JsonUtils.fromJson(response, com.example.dell.xiaoyu.bean.UnSubscribeListBean.class);
                        unsubscribeCount = (unsubscribeList.getData().getList().size());
                        sendTimeTaskCancel("0");
                        // Waits 800 ms after the "0" broadcast before the first device write.
                        myHandler.postDelayed(new Runnable() {
                            public void run() {
                                deleteFingerprints();
                            }
                        }, 800);
                    } else if (requestType == 4) {

                        // The permission reply has the same list shape. Each entry is rewritten on
                        // the lock.
                        unsubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);
                        unsubscribeCount = unsubscribeList.getData().getList().size();
                        fingerprintIndex = 0;
                        // With no lock entries to update, the change is complete once the server
                        // accepts it.
                        if (unsubscribeCount > 0) {
                            sendTimeTaskCancel("0");
                            myHandler.postDelayed(new Runnable() {
                                public void run() {
                                    writePermissionData();
                                }
                            }, 800);
                        } else {
                            Toast.makeText(AmUserInformationAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            permissionChanged = true;
                        }
                    } else if (requestType == 5) {
                        // Only a notice is shown. Nothing is added locally.
                        Toast.makeText(AmUserInformationAC.this, "指纹将在设备联网后自动下载", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    } else if (requestType == 6) {
                        // One lock entry's permission is confirmed, so the loop moves to the next
                        // or finishes.
                        onModifyFinished();

                    } else if (requestType == 7) {
                        // Moves to the next delete entry. After the last one, the screen closes
                        // with RESULT_OK.
                        fingerprintIndex++;
                        if (fingerprintIndex < unsubscribeCount) {
                            writeDeleteFingerprint();
                        } else {
                            Toast.makeText(AmUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (requestType == 8) {//修改用户名称
                        // The label changes only after the server accepts the name stored in
                        // pendingName.
                        tv_master_name.setText(pendingName);
                        Toast.makeText(appContext, message.toString(), Toast.LENGTH_SHORT).show();
                    } else if (requestType == 9) {
                        // The encrypted unbind is done, so the caller gets RESULT_OK with
                        // "encrypt" set to true.
                        Toast.makeText(appContext, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("encrypt", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (retCode == 230) {
                    // 230 retries the fingerprint removal after one second. The sleep runs on a
                    // new thread so that the UI thread is not blocked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                removeFingerprint(BaseActivity.userId, BaseActivity.deviceCode, shownUserId, fingerprintName, fingerprintId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (retCode == 237) {
                    // 237 shows a blocking dialog asking the user to tap the lock front to wake
                    // it, then resets the dialog and counter.
                    fingerprintAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AmUserInformationAC.this);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("请点按锁体正面,唤醒锁后再进行操作");
                    builder.setNegativeButton("好的", null);
                    builder.show();
                    loadingDialog.dismiss();
                    requestCount = 0;
                } else if (retCode == 500103) {
                    // 500103 carries offlineTime in data. It shows the forced logout dialog, then
                    // releases and reschedules the BLE heartbeat.
                    jsonData = jsonData.getJSONObject("data");
                    String offlineTime = jsonData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(appContext, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    // Any other code shows the server's message and resets the spinner and retry
                    // counter.
                    fingerprintAdapter.notifyDataSetChanged();
                    Toast.makeText(AmUserInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    requestCount = 0;
                }
            } catch (Exception exception) {
                // A malformed reply, including a missing key, only closes the loading dialog.
                exception.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Builds all views from the list reply and the extras. The master branch comes first, and
     * non‑masters are split into self, admin, other manager and plain member. The switches and
     * fingerprint list are then applied. It also saves the raw times into originalBeginTime and
     * originalEndTime before trimming them for display.
     */
    private void refreshPermissionView() {
        String week = "每周";
        // masterFlag 1 lets the user edit the name and, for other users, delete them and change
        // permissions.
        if (BaseActivity.masterFlag == 1) {
            canEditName = true;
            go_to.setVisibility(View.VISIBLE);
            if (BaseActivity.userId.equals(shownUserId)) {//管理员
                tv_master.setText("管理员");
                tv_ok.setVisibility(View.GONE);
                ll_master.setVisibility(View.VISIBLE);
                reFingerprintNum.setVisibility(View.VISIBLE);


                add_zhiwen.setText(lockedFingerprintCount + "");

            } else {
                tv_master.setText("成员");
                ll_master.setVisibility(View.VISIBLE);
                tv_delete_user.setVisibility(View.VISIBLE);
                if (isMultiUser) {
                    re_master_jurisdiction.setVisibility(View.GONE);
                    lineMasterJurisdiction.setVisibility(View.GONE);
                } else {
                    re_master_jurisdiction.setVisibility(View.VISIBLE);
                    lineMasterJurisdiction.setVisibility(View.VISIBLE);
                }
                ly_key.setVisibility(View.VISIBLE);
                reFingerprintNum.setVisibility(View.VISIBLE);
                add_zhiwen.setText(lockedFingerprintCount + "");
            }
            // Types 1 and 11 show unrestricted. The raw times are kept for modifyPermission, and
            // then the five characters ending five before the end are cut out.
            if (userType == 1 || userType == 11) {
                tv_master_jurisdiction.setText("无限制");
                tv_time_state.setText("无限制");
                tv_time.setText("无限制");
                originalBeginTime = beginTimeStr;
                originalEndTime = endTimeStr;
                endTimeStr = endTimeStr.substring(endTimeStr.length() - 10, endTimeStr.length() - 5);
                beginTimeStr = beginTimeStr.substring(beginTimeStr.length() - 10, beginTimeStr.length() - 5);
            } else if (userType == 2) {
                originalBeginTime = beginTimeStr;
                originalEndTime = endTimeStr;
                endTimeStr = endTimeStr.substring(11, 16);
                beginTimeStr = beginTimeStr.substring(11, 16);
                // For weeklySetup "1000001" the loop adds "六" and the Sunday check adds " 日",
                // giving "每周六 日".
                for (int m = 1; m < weeklySetupStr.length(); m++) {
                    if (Integer.parseInt(weeklySetupStr.substring(m, m + 1)) == 1) {
                        if (m == weeklySetupStr.length() - 1) week += vals[m];
                        else week += vals[m] + " ";
                    }
                }
                if (Integer.parseInt(weeklySetupStr.substring(0, 1)) == 1) week += " " + vals[0];
                tv_master_jurisdiction.setText("经常:" + week + " " + beginTimeStr + "--" + endTimeStr);
                tv_time_state.setText("经常");
                tv_time.setText(week + " " + beginTimeStr + "--" + endTimeStr);
            } else if (userType == 3) {//时效用户
                originalBeginTime = beginTimeStr;
                originalEndTime = endTimeStr;
                // Temporary users drop the last five characters of each time for display.
                endTimeStr = endTimeStr.substring(0, endTimeStr.length() - 5);
                beginTimeStr = beginTimeStr.substring(0, beginTimeStr.length() - 5);
                tv_master_jurisdiction.setText("临时:" + beginTimeStr + "至" + endTimeStr);

                tv_time_state.setText("临时");
                tv_time.setText(beginTimeStr + " " + endTimeStr);
            }
            // The server's withGrants is applied only on first load, so an edit in progress is not
            // reverted.
            if (modifyStage == 0) {
                if (withGrants == 1) key_or.setChecked(true);
                else if (withGrants == 0) key_or.setChecked(false);
            }
            tv_key_name.setText(adminName);
            tv_key_phone.setText(adminPhone);

        } else {
            // Non‑master view. Only a user viewing themself may rename, and the permission
            // controls are read‑only.
            ll_master.setVisibility(View.VISIBLE);
            if (BaseActivity.userId.equals(shownUserId)) {// （被授权用户为登录用户）
                canEditName = true;
                go_to.setVisibility(View.VISIBLE);

                tv_master.setText("成员");
                tv_ok.setVisibility(View.GONE);
                ly_key.setVisibility(View.VISIBLE);
                if (isMultiUser) {
                    re_master_jurisdiction.setVisibility(View.GONE);
                    lineMasterJurisdiction.setVisibility(View.GONE);
                } else {
                    re_master_jurisdiction.setVisibility(View.VISIBLE);
                    lineMasterJurisdiction.setVisibility(View.VISIBLE);
                }
                reFingerprintNum.setVisibility(View.VISIBLE);
                add_zhiwen.setText(lockedFingerprintCount + "");
                key_or.setClickable(false);

                goTo.setVisibility(View.GONE);
                re_master_jurisdiction.setClickable(false);

            } else if (isAdmin) {//是管理员
                // Another admin shows only the role label. The time and switch rows are left as
                // the layout has them.
                tv_master.setText("管理员");
                tv_master.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.GONE);

            } else if (isOtherManager) {
                // Another manager's key row is shown read‑only, without the schedule row.
                tv_master.setText("管理员");
                tv_ok.setVisibility(View.GONE);
                ly_key.setVisibility(View.VISIBLE);
                if (isMultiUser)
                    ly_key_view.setVisibility(View.GONE);
                re_master_jurisdiction.setVisibility(View.GONE);
                lineMasterJurisdiction.setVisibility(View.GONE);
                key_or.setClickable(false);
            } else {//（被授权用户非登录用户）不是管理员
                tv_master.setText("成员");
                key_or.setClickable(false);
                tv_delete_user.setVisibility(View.VISIBLE);
                tv_master_jurisdiction.setVisibility(View.VISIBLE);
                re_master_jurisdiction.setVisibility(View.VISIBLE);
                lineMasterJurisdiction.setVisibility(View.VISIBLE);
                ly_key.setVisibility(View.VISIBLE);
                if (isMultiUser) {
                    re_master_jurisdiction.setVisibility(View.GONE);
                    lineMasterJurisdiction.setVisibility(View.GONE);
                } else {
                    re_master_jurisdiction.setVisibility(View.VISIBLE);
                    lineMasterJurisdiction.setVisibility(View.VISIBLE);
                }
                // Only this branch saves the raw times before trimming in the non‑master path.
                originalBeginTime = beginTimeStr;
                originalEndTime = endTimeStr;
                reFingerprintNum.setVisibility(View.VISIBLE);
                add_zhiwen.setText(lockedFingerprintCount + "");
            }
            if (userType == 1 || userType == 11) {
                tv_master_jurisdiction.setText("无限制");
                tv_time_state.setText("无限制");
                tv_time.setText("无限制");
            } else if (userType == 2) {
                // Same trimming as the master branch for types 1 and 11. The weekly text is split
                // over lines here.
                endTimeStr = endTimeStr.substring(endTimeStr.length() - 10, endTimeStr.length() - 5);
                beginTimeStr = beginTimeStr.substring(beginTimeStr.length() - 10, beginTimeStr.length() - 5);
                for (int m = 1; m < weeklySetupStr.length(); m++) {
                    if (Integer.parseInt(weeklySetupStr.substring(m, m + 1)) == 1) {
                        if (m == weeklySetupStr.length() - 1) week += vals[m];
                        else week += vals[m] + " ";
                    }
                }
                if (Integer.parseInt(weeklySetupStr.substring(0, 1)) == 1) week += " " + vals[0];
                tv_master_jurisdiction.setText("经常:\n" + week + "\n" + beginTimeStr + "--" + endTimeStr);
                tv_time_state.setText("经常");
                tv_time.setText(week + " " + beginTimeStr + "--" + endTimeStr);
            } else if (userType == 3) {//时效用户
                endTimeStr = endTimeStr.substring(0, endTimeStr.length() - 5);
                beginTimeStr = beginTimeStr.substring(0, beginTimeStr.length() - 5);
                tv_master_jurisdiction.setText("临时:\n" + beginTimeStr + "至" + endTimeStr);
                tv_time_state.setText("临时");
                tv_time.setText(beginTimeStr + "至\n" + endTimeStr);
            }
            if (modifyStage == 0) {
                if (withGrants == 1) key_or.setChecked(true);
                else if (withGrants == 0) key_or.setChecked(false);
            }
            tv_key_name.setText(adminName);
            tv_key_phone.setText(adminPhone);
        }
        // expiredFlag 0 marks the user inactive. The avatar is dimmed and the label is shown, with
        // its text set only for temporary users.
        if (expiredFlag == 0) {
            tv_master_img.setAlpha(0.6f);
            tv_master.setBackgroundResource(R.drawable.add_lock_btn_expire);
            failure.setVisibility(View.VISIBLE);
            if (userType == 3) failure.setText("已失效");
        } else {
            failure.setVisibility(View.GONE);
        }
        // In standalone mode nothing that needs the lock can be changed.
        if (LockInformationAC.stateCodeA == 0) {
            tv_delete_user.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
            key_or.setClickable(false);
        }

        //适配器
        fingerprintMaps = new ArrayList();
        // One map per name is built in the same order as fingerprintNames.
        for (int m = 0; m < fingerprintNames.size(); m++) {
            HashMap<String, Object> startTimeStr = new HashMap();
            startTimeStr.put("name", fingerprintNames.get(m).toString());
            String mm = fingerprintNames.get(m).toString() + "--" + fingerprintIds.get(m).toString();
            fingerprintMaps.add(startTimeStr);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//创建默认的线性LayoutManager
        // The adapter is created fresh on each refresh from fingerprintNames, and this activity
        // listens for row clicks.
        fingerprintAdapter = new FingerprintAdapter(AmUserInformationAC.this, fingerprintNames, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(fingerprintAdapter);

        // Unless openState is 1, editing, saving and deleting are all disabled.
        if (LockInformationAC.openState != 1) {
            re_modify_fingerprint.setClickable(false);
            re_master_jurisdiction.setClickable(false);
            key_or.setClickable(false);
            tv_ok.setVisibility(View.GONE);
            tv_delete_user.setVisibility(View.GONE);
        }
        if (isEncrypt) {
            re_master_jurisdiction.setVisibility(View.GONE);
            lineMasterJurisdiction.setVisibility(View.GONE);
            reFingerprintNum.setVisibility(View.GONE);
            rlEncrypt.setVisibility(View.VISIBLE);
        } else {
            rlEncrypt.setVisibility(View.GONE);
        }
        // On the Y05 the encrypt switch mirrors encryptState. Flipping it sends the encrypted
        // unbind call.
        if (AppState.deviceModel.equals("Y05")) {
            goTo.setVisibility(View.GONE);
            swEncrypt.setChecked(encryptState == 1);
            swEncrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateAccreditUser();
                }
            });
        }
    }

    /**
     * requestType 9. On success the screen closes with the "encrypt" flag.
     */
    private void updateAccreditUser() {
        if (AppState.pauseHeartbeat) bluetoothManager.disableHeartbeat();
        requestType = 9;
        Map<String, String> params = new HashMap<>();
        params.put("userId", shownUserId);
        params.put("hostUserId", BaseActivity.userId);
        String url = String.format(NetField.TESTSERVICES, "userUKeyBind/updateAccreditUser");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    private void deleteFingerprints() {
        writeDeleteFingerprint();
    }

    /**
     * Sends a delete frame for the entry at fingerprintIndex. The reply comes back through the
     * data listener as command 0x06 0x04.
     */
    private void writeDeleteFingerprint() {
        // An empty unsubscribe list means nothing is on the lock, so the delete finishes at once.
        if (unsubscribeCount == 0) {
            Toast.makeText(AmUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            setResult(RESULT_OK);
            finish();
            return;
        }
        int dfpId = unsubscribeList.getData().getList().get(fingerprintIndex).getDfpId();
        int[] data = new int[1];
        data[0] = dfpId;
        // The frame's only data value is the entry's dfpId.
        CommandFrame frame = new CommandFrame(0x06, 0x04, 0x01, data);
        frame.encode();
        // The progress callbacks only build log text, so completion is driven by the lock's reply
        // frame.
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    //写入权限数据
    private void writePermissionData() {
        // Packs the current entry into 14 values. 0, dfpId, userType, begin time (4 bytes), end
        // time (4 bytes), week mask, device group, lock number.
        int dfpId = unsubscribeList.getData().getList().get(fingerprintIndex).getDfpId();
        int userType = unsubscribeList.getData().getList().get(fingerprintIndex).getUserType();
        String beginTime = unsubscribeList.getData().getList().get(fingerprintIndex).getBeginTime();
        String endTime = unsubscribeList.getData().getList().get(fingerprintIndex).getEndTime();
        String lockNum = unsubscribeList.getData().getList().get(fingerprintIndex).getLockNum();
        int userDeviceGroup = unsubscribeList.getData().getList().get(fingerprintIndex).getUserDeviceGroup();
        String week = unsubscribeList.getData().getList().get(fingerprintIndex).getWeek();
        int[] data = new int[14];
        data[0] = 0x00;
        data[1] = dfpId;
        data[2] = userType;
        // An empty begin time is sent as four zero bytes.
        if (TextUtils.isEmpty(beginTime)) {
            data[3] = 0x00;
            data[4] = 0x00;
            data[5] = 0x00;
            data[6] = 0x00;
        } else {
            try {
                // The time is parsed with dateFormat in the default time zone and converted to
                // Unix seconds. The substrings need an eight‑digit hex string.
                long beginTimeStamp = dateFormat.parse(beginTime).getTime() / 1000;
                String hex = Long.toHexString(beginTimeStamp);
                // The hex digits are split into bytes, most significant first. For 1600000000
                // seconds, hex "5f5e1000" gives 0x5F, 0x5E, 0x10, 0x00.
                data[3] = Integer.parseInt(hex.substring(0, 2), 16);
                data[4] = Integer.parseInt(hex.substring(2, 4), 16);
                data[5] = Integer.parseInt(hex.substring(4, 6), 16);
                data[6] = Integer.parseInt(hex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (TextUtils.isEmpty(endTime)) {
            data[7] = 0x00;
            data[8] = 0x00;
            data[9] = 0x00;
            data[10] = 0x00;
        } else {
            try {
                long endTimeStamp = dateFormat.parse(endTime).getTime() / 1000;
                String hex = Long.toHexString(endTimeStamp);
                data[7] = Integer.parseInt(hex.substring(0, 2), 16);
                data[8] = Integer.parseInt(hex.substring(2, 4), 16);
                data[9] = Integer.parseInt(hex.substring(4, 6), 16);
                data[10] = Integer.parseInt(hex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(week)) {
            data[11] = 0x00;
        } else {
            // week is parsed as hex, so "7f" becomes 127.
            data[11] = Integer.parseInt(week, 16);
        }
        data[12] = userDeviceGroup;
        // An empty lockNum is sent as 0.
        if (TextUtils.isEmpty(lockNum)) {
            data[13] = 0;
        } else {
            data[13] = Integer.valueOf(lockNum);
        }
        // The third argument, 0x0e, equals the 14 data values.
        CommandFrame frame = new CommandFrame(0x08, 0x01, 0x0e, data);
        frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Called per confirmed entry. After the last one it resets the index, reports success and
     * sends the "1" broadcast. Otherwise it writes the next entry.
     */
    private void onModifyFinished() {
        fingerprintIndex++;
        if (fingerprintIndex == unsubscribeCount) {
            fingerprintIndex = 0;
            Toast.makeText(AmUserInformationAC.this, "修改成功", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            permissionChanged = true;
            sendTimeTaskCancel("1");
        } else {
            writePermissionData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Frees the avatar bitmap and drops pending delayed BLE starts. It also unregisters the
     * receiver that initView registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // Without this, a queued 800 ms write could run after the activity is gone.
        myHandler.removeCallbacksAndMessages(null);
        myHandler = null;
        unregisterReceiver(connectionReceiver);
        bluetoothManager.setDataListener(null);
        bluetoothManager.setErrorListener(null);
        bluetoothManager.setOfflineListener(null);
    }


    /**
     * Back mirrors img_back: RESULT_OK only if something changed, then finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (permissionChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * On a forced offline notice, the logout dialog shows with the time, and the BLE state is
     * reset and the heartbeat rescheduled.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }

    @Override
    public void onDeleteClick(int state) {
    }

    /**
     * Parses the list entries' begin and end times in writePermissionData.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Renames through the department record. The new name is kept in pendingName until the
     * requestType 8 reply shows it.
     */
    private void updateDepartmentName(String newName) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        pendingName = newName;
        requestType = 8;
        Map<String, String> send = new HashMap<String, String>();
        send.put("departmentId", String.valueOf(departmentId));
        send.put("userId", shownUserId);
        send.put("departmentTrueName", newName);
        String url = String.format(NetField.ENTERPRISE, "department/updDepartmentTrueName");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(send);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }

    private void updateUserName(String newName) {
        if (AppState.pauseHeartbeat)
            bluetoothManager.disableHeartbeat();
        pendingName = newName;
        requestType = 8;
        final Map<String, String> send = new HashMap<String, String>();
        send.put("newName", newName);
        send.put("userId", shownUserId);
        send.put("familyCode", familyCode);
        // grantorId comes only from the list reply's map. When it was never read, the user's own
        // id is sent in its place.
        if (grantorId == null) {
            send.put("grantorId", shownUserId);
        } else {
            send.put("grantorId", grantorId);
        }
        String url = String.format(NetField.ENTERPRISE, "userFamily/updateTrueName");
        com.zhy.http.okhttp.builder.PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(send);
        request.addHeader("loginToken", BaseActivity.token);
        request.url(url).id(100).build().execute(new ResponseCallback());
    }
}
