/*
 * Lets a user pick enterprise members, either to hand the selection back to the caller or, in
 * multi-person unlock mode, to push the chosen members' fingerprints and group settings to a
 * Bluetooth lock. Members are picked through a department tree whose entries open
 * DepartmentUserSelectAC, and onActivityResult merges the results back in. The unlock setup is a
 * chain of steps: each device reply, handled in the data listener installed by onResume, or each
 * server reply, handled in MultiUserCallback, triggers the next command or request. The shared
 * field requestType tells MultiUserCallback which request a response belongs to. currentIndex,
 * fingerIndex and the user parameter fields carry state from one step to the next.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.ManyPeopleLockBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.bean.UnSubscribeInfoBean;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tree.DepartmentAdapter;
import com.example.dell.xiaoyu.tree.DepartmentSelectListener;
import com.example.dell.xiaoyu.tree.ItemClickListener;
import com.example.dell.xiaoyu.tree.TreeNode;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.SingletonCounter;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the offline listener so that the Bluetooth manager can force a logout through
 * onOffline; onResume registers this activity for it.
 */
public  class SelectMustUserAC extends BaseActivity implements BleConnectionManager.OfflineListener{
    private static final String TAG = SelectMustUserAC.class.getName();
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.search_tag)
    TextView searchTag;
    @BindView(R.id.user_must_search)
    RelativeLayout userMustSearch;
    @BindView(R.id.user_must_tag)
    TextView userMustTag;
    @BindView(R.id.user_must_select_num2)
    TextView userFamilySelectNum2;
    @BindView(R.id.user_must_title)
    TextView userMustTitle;
    @BindView(R.id.img_user_must_back)
    ImageButton imgUserMustBack;
    @BindView(R.id.btn_must_ok)
    Button btnMustOk;
    @BindView(R.id.list_view)
    ListView listView;

    private PreferenceHelper settings;
    private String companyCode;
    private DepartmentBean departmentBean;
    /**
     * Flat list of department nodes from the last department response. buildTitlePath resolves
     * parent links by id within it, and onSearch uses its first entry as the search root.
     */
    private List<TreeNode> departmentNodes = new ArrayList<>();
    private StringBuilder titleBuilder = new StringBuilder();
    /**
     * Current member selection, replaced by the lists that the picker screens return. initView
     * swaps a missing extra for an empty list.
     */
    private List<DepartmentUsertCode> selectedUsers;
    private List<DepartmentUsertCode> unselectedUsers;
    /**
     * Ids of the selection captured after each successful department load; checkUnsavedChanges
     * compares the live selection against it.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private DepartmentAdapter userAdapter;
    /**
     * isUserDataEmpty is true when the screen opened with nobody selected and decides in
     * updateSelectedView whether an empty selection disables the confirm button. fromBatch and
     * hasMember come from the starting intent.
     */
    private boolean isUserDataEmpty = false, fromBatch = false, hasMember;
    /**
     * Mode read from the "max" extra: 5 runs the multi-person unlock setup and -1 returns the
     * selection to the caller. It is also forwarded to the picker screens.
     */
    private int maxCount;
    /**
     * Size of the selection when the screen opened or when the server list arrived;
     * checkUnsavedChanges uses it as the baseline count.
     */
    private int initialSelectedCount = 0;
    /**
     * Underscore-terminated ids sent as mustUsersId, e.g. users 12 and 34 give "12_34_".
     */
    private StringBuilder mustUserIds = new StringBuilder();
    private LoadingDialog loadingDialog;
    /**
     * randomNum, userType, userDeviceGroup, week and lockNum, together with beginTime and endTime,
     * are the parameters of the fingerprint currently being written. sendUserConfig packs them
     * into the settings frame.
     */
    private long randomNum;
    private int userType;
    private int userDeviceGroup;
    private String week;
    private int lockNum;
    @BindView(R.id.user_must_add)
    TextView userMustAdd;
    @BindView(R.id.user_must_select_tag)
    TextView userMustSelectTag;
    /**
     * Tags the request in flight (1 departments, 2 multi-user operation, 3 multi-user list, 6 data
     * status, 7 open-mode switch, 10 final confirmation). Only one value is held at a time, so a
     * newer request relabels any older one still pending.
     */
    private int requestType;
    /**
     * Runs the delayed steps between device commands; onDestroy clears it.
     */
    private Handler handler = new Handler();//线程消息发送
    /**
     * Holds only the fingerprint write timeout. The 08 01 reply and a disconnect cancel it by
     * clearing every message.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires 10 seconds after the first template piece is written. If the loading dialog is still
     * open at that point, the device is treated as unresponsive and the screen returns home.
     */
    private final class TimeoutTask implements Runnable {
        @Override
        public void run() {
            if (loadingDialog.isShowing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectMustUserAC.this,"设备无响应");
                        loadingDialog.dismiss();
                        returnHome();}
                });
            }
        }
    }

    private Runnable timeoutTask = new SelectMustUserAC.TimeoutTask();
    private ManyPeopleLockBean manyPeopleLockBean;
   /**
    * Identifiers copied from the current download entry when the 06 10 reply arrives.
    */
   private long fingerId;
    private long fingerprintCloudId;
    /**
     * Group numbers from the multi-user operation response, later sent to the lock by
     * sendMultiUserCommand.
     */
    private int userGroups[];
    /**
     * Set by sendFingerprintData so that the next 06 04 reply only closes the dialog instead of
     * continuing the delete loop.
     */
    private boolean isCancelPending = false;
    /**
     * Hex pieces of the encrypted template; fingerprintStep indexes the next piece to write.
     */
    private List<String> fingerprintData;
    private int fingerprintStep = 0;
    /**
     * Colon-terminated lists of each written fingerprint's random number and lock slot, in
     * matching order. confirmMultiPlayerMode trims them and sends them.
     */
    private StringBuilder randomNumsBuilder = new StringBuilder();
    private StringBuilder toDeviceUserIdsBuilder = new StringBuilder();
    private BleGattProfile bluetoothManager;
    /**
     * True only between a successful multi-user operation response and the final confirmation.
     * Disconnect and "ble_connect" handling warn the user only while it is set.
     */
    private boolean bluetoothConnected = false;
    /**
     * Keeps the receiver from being unregistered twice. onStart raises it only from 0, and onStop
     * and the final confirmation lower it.
     */
    private int receiverRegisterCount = 0;
    /**
     * Set by the "back_task"/"front_task" broadcasts and by onStop when the receiver is kept
     * registered. The final confirmation then unregisters the receiver itself.
     */
    private boolean isInBackground;
    private int totalNum;
    /**
     * Hex text of record data collected while isWritingData is set; it is cleared only after a
     * successful upload.
     */
    private StringBuilder recordData = new StringBuilder("");
    private boolean isWritingData;
    private int recordReportStep;
    /**
     * Merges picker results. Request 1 comes from DepartmentUserSelectAC, request 2 from
     * DepartmentUserSelectDetailAC, and request 3 from MembersAddAC, which returns no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // A "back" flag from the department picker means confirm now: selection mode
                // passes the intent straight to the caller, and unlock mode restarts the setup
                // with empty builders.
                if (requestCode == 1) {
                    selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                    searchView.clearFocus();
                    updateSelectedView();
                    boolean isRuturn = data.getExtras().getBoolean("back");
                    if (isRuturn) {
                        if (maxCount != 5) {
                            setResult(RESULT_OK, data);
                            finish();
                            return;
                        } else {
                            randomNumsBuilder.delete(0,  randomNumsBuilder.length());
                            toDeviceUserIdsBuilder.delete(0, toDeviceUserIdsBuilder.length());
                            startMultiUnlockSetup();
                        }
                    }
                }
                // When AppState.isDeviceLocked is set, the flag is reset and the department list
                // is reloaded instead of syncing the adapter.
                if (AppState.isDeviceLocked) {
                    AppState.isDeviceLocked=false;
                    loadDepartments();
                } else {
                    if (requestCode == 2) {
                        selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                        updateSelectedView();
                    }
                    // Keeps the tree's check marks in line with the returned selection, clearing
                    // them when it is empty.
                    if (selectedUsers.size() > 0) {
                        userAdapter.setSelectedUsers(selectedUsers);
                    }else {
                        userAdapter.clearSelected();
                    }
                }
            }else{
                // MembersAddAC returns without data, so a request-3 result alone triggers a reload
                // that shows the new member.
                if (requestCode==3){
                    loadDepartments();
                }
            }
        }
    }
    /**
     * Dismisses the dialog, unregisters the receiver if it is still counted as registered, and
     * drops every delayed step so that no command fires after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (receiverRegisterCount!=0){
            unregisterReceiver(bluetoothReceiver);
        }

        handler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void releaseData() {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.user_must_ac;
    }

    /**
     * Back is consumed and routed through checkUnsavedChanges so an edited selection asks for
     * confirmation first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            checkUnsavedChanges();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the disconnect listener while the screen is hidden; onResume installs a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bluetoothManager.setDisconnectListener((ActionListener) null);

    }

    /**
     * Installs every Bluetooth listener that drives the setup chain. Each device reply is matched
     * on its first two bytes, and the matching branch runs the next step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bluetoothManager.setDataListener(new DataListener() {
                @Override
                public void onData(final byte[] data) {
                    String s = "";
                    // A frame is two header bytes, a two-byte length and the payload; anything
                    // under four bytes cannot be read.
                    if (data == null || data.length < 4) {
                        return;
                    }
                    byte dataLength[] = new byte[2];
                    dataLength[0] = data[2];
                    dataLength[1] = data[3];
                    // Bytes 2 and 3 form a big-endian length, e.g. frame 06 10 00 01 05 gives
                    // "0001", so payloadLength is 1 and payload is {05}.
                    final int payloadLength = Integer.parseInt(HexUtils.bytesToHex(dataLength),16);
                    // A frame shorter than its declared length is dropped, which keeps the copy
                    // below in bounds.
                    if (payloadLength > data.length - 4) {
                        return;
                    }
                    s += payloadLength;
                    final byte payload[] = new byte[payloadLength];
                    for (int i = 0; i < payloadLength; i++) {
                        payload[i] = data[4 + i];
                    }
                    // Every branch touches views or the dialog, so parsing happens here and
                    // handling is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //验证通过
                            if (data[0] == 6 && data[1] == -1) {
                                if (payload[0] == 0x01){
                                    onFingerprintVerified();
                                }else{
                                    returnHome();
                                }
                            }
                            //删除模板返回
                            if (data[0] == 6 && data[1] == 4) {
                                if (isCancelPending) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    isCancelPending = false;
                                    return;
                                }
                                if (payload[0]==0x01){
                                    String randomNum=manyPeopleLockBean.getData().getDelFp().get(currentIndex).getRandomNum()+"";
                                    confirmDataStatus(randomNum);
                                }else{
                                    //失败
                                    sendTimeTaskBroadcast("1");
                                }

                            }
                            //写入
                            if (data[0] == 6 && data[1] == 0x10) {
                                // A single FF byte means the lock has no free slot for the
                                // template.
                                if ("FF".equals(HexUtils.bytesToHex(payload).toUpperCase())) {//没有空间
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    ToastUtil.showToast(SelectMustUserAC.this,"准备失败，没有空间存储");
                                    returnHome();
                                } else {
                                    // Any other payload is read as a hex number giving the slot
                                    // for this template, e.g. {0A} gives fingerIndex 10.
                                    fingerIndex = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                                    loadingDialog.setMessage(String.format("下载云指纹（%s/%s）...", currentIndex + 1, totalFingerCount));


                                    UnSubscribeInfoBean unSubscribeInfoBean = manyPeopleLockBean.getData().getDownFp().get(currentIndex);
                                    String finger = unSubscribeInfoBean.getFinger();
                                    // The cloud template is encrypted in ECB mode with a key
                                    // decoded from an embedded Base64 constant. A null result
                                    // aborts the step.
                                    String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                    String template = CipherUtil.encrypt(finger, key, "ECB");
                                    if (template==null){
                                        ToastUtil.showToast(SelectMustUserAC.this,"指纹模板数据错误");
                                        //失败
                                        sendTimeTaskBroadcast("1");
                                        return;
                                    }
                                    // Splits the encrypted hex with a length argument of 278; the
                                    // pieces are written one per notification in the OTA listener.
                                    fingerprintData = HexUtils.splitByLength(template, 278);

                                    fingerId=unSubscribeInfoBean.getFingerId();
                                    fingerprintCloudId=unSubscribeInfoBean.getFingerprintCloudId();
                                    userType=unSubscribeInfoBean.getUserType();
                                    userDeviceGroup=unSubscribeInfoBean. getUserDeviceGroup();
                                    randomNum=unSubscribeInfoBean.getRandomNum();
                                    // Types 1 and 4 are both sent as type 1 with no time window,
                                    // lock count 0 and week "00". Type 2 adds times and a week
                                    // value padded to two digits, e.g. "5" becomes "05". Type 3
                                    // adds times and a lock count.
                                    if (userType == 4||userType==1) {
                                        userType = 1;
                                        beginTime = "";
                                        endTime = "";
                                        lockNum = 0;
                                        week = "00";
                                    }
                                    if (userType == 2) {
                                        beginTime =unSubscribeInfoBean. getBeginTime();
                                        endTime = unSubscribeInfoBean.getEndTime();
                                        lockNum = 0;
                                        week =unSubscribeInfoBean. getWeek();

                                        if (week.length() == 1) {
                                            week = "0" + week;
                                        }

                                    }
                                    if (userType == 3) {
                                        beginTime =unSubscribeInfoBean. getBeginTime();
                                        endTime = unSubscribeInfoBean.getEndTime();
                                        lockNum =Integer.parseInt(unSubscribeInfoBean.getLockNum());
                                        week = "00";
                                    }
                                    // Restarts the piece counter before the first write, because
                                    // the OTA listener advances from it.
                                    fingerprintStep = 0;
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {

                                                    sendFingerprintAndWait();
                                                }
                                            }, 130
                                    );
                                }
                            }
                            //开始接收数据
                            if (data[0] == 6 && data[1] == 0x12) {
                                if (payload[0]==0x01){
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendFingerprintStart();

                                                }
                                            }, 90
                                    );
                                }else{

                                    loadingDialog.dismiss();

                                    ToastUtil.showToast(SelectMustUserAC.this,"存储下载的模板数据异常");
                                    returnHome();
                                }

                            }
                            //完成任务，未完整接受完
                            if (data[0] == 6 && data[1] == 0x13) {
                                // FE asks for the start command again and FF means the module
                                // failed. Any other first byte is success, with the second byte
                                // taken as the stored slot before the user settings are sent.
                                if (payload[0]==(byte)0xFE) {
                                    sendFingerprintStart();
                                }else if (payload[0]==(byte)0xFF){
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast(SelectMustUserAC.this,"指纹数据下载到指纹模组失败");
                                    returnHome();
                                }else{
                                    byte operation = payload[0];
                                    fingerIndex = payload[1];
                                    String info = "下载成功:" + operation + "," + fingerIndex;
                                    //设置指纹参数
                                    sendUserConfig();
                                }
                            }
                            //设置指纹，是否成功
                            if (data[0] == 0x08 && data[1] == 0x01) {
                                // The device answered, so the pending 10-second timeout is
                                // dropped.
                                mainHandler.removeCallbacksAndMessages(null);
                                if (payload[1]==(byte)0x01){
                                    fingerIndex = payload[0];
                                    // Records this fingerprint for the final request, e.g.
                                    // randomNum 5821 in slot 3 appends "5821:" and "3:", then
                                    // moves on to the next download or to the group command.
                                    randomNumsBuilder.append(randomNum).append(":");
                                    toDeviceUserIdsBuilder.append(fingerIndex).append(":");
                                    advanceFingerprintIndex();
                                }
                                if (payload[1]==0) {//失败
                                    ToastUtil.showToast(SelectMustUserAC.this,"权限设置失败");
                                    loadingDialog.dismiss();
                                    returnHome();
                                }
                            }
                            //解锁模组返回
                            if (data[0] == 9 && data[1] == 0x01) {

                                if (payload[0] == 1) {
                                    // If the link dropped in the meantime, the confirmation is not
                                    // sent.
                                    if (bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                                        return;
                                    }
                                    confirmMultiPlayerMode();
                                }
                                if (payload[0] == 0) {//失败
                                    ToastUtil.showToast(SelectMustUserAC.this,"设置多人开锁失败");
                                    loadingDialog.dismiss();
                                    returnHome();
                                }

                            }
                            // Payload 1 here continues with the open-mode switch request; 0 stops
                            // the timed disconnect and reports failure.
                            if (data[0] == 9 && data[1] == 0x00) {
                                if (payload[0]==1){
                                    switchOpenMode();
                                }
                                if (payload[0]==0){
                                    sendTimeTaskBroadcast("1");
                                    ToastUtil.showToast(SelectMustUserAC.this,"设置单人模式失败");
                                    loadingDialog.dismiss();
                                }
                            }
                            //认证
                            if (data[0] == 0x01 && data[1] == 0x04) {
                                // A 16-byte payload is echoed back as its hex string and kept in
                                // tempKey. It becomes the session key only when the 01 05 reply
                                // reports success.
                                if (payloadLength == 16) {
                                    tempKey = HexUtils.bytesToHex(payload);
                                    String s = "临时密钥：" + tempKey;
                                    bluetoothManager.sendHexCommand(tempKey);
                                } else {
                                    ToastUtil.showToast(SelectMustUserAC.this,"验证失败");
                                }

                            }                            //认证成功
                            if (data[0] == 0x01 && data[1] == 0x05) {
                                if (payload[0] == 1) {
                                    if (loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                    // Installs the session key, ends the timed disconnect and
                                    // tells other screens through "ble_connect_ok", which this
                                    // receiver also uses to close its dialog.
                                    bluetoothManager.setSessionKey(tempKey);
                                    sendTimeTaskBroadcast("1");
                                    //认证成功之后发送广播通知其他所有页面
                                    Intent connectedBroadcast = new Intent("ble_connect_ok");
                                    sendBroadcast(connectedBroadcast);
                                }
                                if (payload[0] != 1) {//失败
                                    bluetoothManager.setSessionKey("");
                                    ToastUtil.showToast(SelectMustUserAC.this,"验证失败");
                                }
                            }
                            //记录读取写入
                            if ( data[0] == 7 && data[1] == 1){
                                totalNum=Integer. parseInt(HexUtils.bytesToHex(payload),16);
                                String s="totalNum："+totalNum;
                                if (totalNum==0){
                                    requestMultiUserOperation();
                                }else{
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    isWritingData=true;
                                                    bluetoothManager.sendCommand("070200000000000000000000000000000000000000004E0F", new ProgressListener() {

                                                        @Override
                                                        public void onProgress(int progress) {
                                                            String s = "write data fail" + progress;

                                                        }

                                                        @Override
                                                        public void onFinish() {

                                                        }
                                                    });
                                                }
                                            }, 200
                                    );

                                }
                            }
                            // The end of the record read stops collection and uploads what was
                            // gathered.
                            if ( data[0] == 7 && data[1] == 2){
                                isWritingData=false;
                                uploadRecord();

                            }
                            // Reply to the end command sent after a successful upload; the setup
                            // continues with the multi-user operation request.
                            if ( data[0] == 7 && data[1] == (byte)0xFF){
                                requestMultiUserOperation();

                            }

                        }
                });
            }
        });
        // Notifications on the bulk channel carry either record data or acknowledgements of
        // template pieces.
        bluetoothManager. setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (isWritingData){
                    recordData.append(HexUtils.bytesToHex(data));
                }else{
                    // Piece 0 is written by sendFingerprintAndWait and each notification writes
                    // the next one, so pieces 0 to 31 go out. The notification after piece 31
                    // sends the settings frame and moves to 32, after which notifications are
                    // ignored.
                    if (fingerprintStep==32){
                        return;
                    }
                    if (fingerprintStep==31){
                        //设置指纹参数
                        sendUserConfig();
                        fingerprintStep++;
                        return;
                    }
                    fingerprintStep++;
                    bluetoothManager.writeBuffer2(fingerprintData.get(fingerprintStep));


                }
            }
        });
        // An error callback while the dialog is open is treated as a silent device: toast, close
        // and return home.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.showToast(SelectMustUserAC.this,"设备无响应");
                            loadingDialog.dismiss();
                            returnHome();}
                    });
                }

            }
        });

        // A disconnect always cancels the write timeout and closes the dialog. The user is warned
        // and sent home only after a successful multi-user operation, and only if SingletonCounter
        // is not idle 90 ms later.
        bluetoothManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if (!bluetoothConnected) {//蓝牙连接过的才去提示
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!SingletonCounter.getInstance().isIdle()) {
                            ToastUtil.showToast(SelectMustUserAC.this,"蓝牙已断开");
                            returnHome();
                        }
                    }
                }, 90);

            }
        });
        bluetoothManager.setOfflineListener(this);
    }

    /**
     * Registers for connection and foreground broadcasts each time the screen becomes visible; the
     * counter only records that a registration exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("front_task");
        intentFilter.addAction("back_task");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(bluetoothReceiver, intentFilter);
        if (receiverRegisterCount==0){
            receiverRegisterCount++;
        }
        String s="注册"+receiverRegisterCount;

    }

    /**
     * The receiver stays registered when SingletonCounter is idle, and the screen marks itself as
     * in the background. In the other case it is unregistered at once.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!SingletonCounter.getInstance().isIdle()) {
            unregisterReceiver(bluetoothReceiver);
            receiverRegisterCount--;
            String s="取消注册"+receiverRegisterCount;

        }else{
            isInBackground=true;
        }

    }
    /**
     * Reacts to app-wide connection broadcasts while this screen is registered.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =  intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "ble_connect":
                    // A "ble_connect" broadcast during a multi-user setup means the link was lost.
                    // Before one, it starts the timed disconnect and shows a connecting dialog.
                    if (bluetoothConnected) {
                        if (mainHandler != null) {
                            mainHandler.removeCallbacksAndMessages(null);
                        }
                        ToastUtil.showToast(SelectMustUserAC.this,"蓝牙已断开");
                        returnHome();
                    } else {
                        //开始定时断开
                        sendTimeTaskBroadcast("0");
                        loadingDialog.setMessage("蓝牙连接中");
                        loadingDialog.show();
                    }
                    break;
                case "ble_connect_ok":
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case "front_task":
                    //标记是否处于后台
                    isInBackground = false;
                    break;
                case "back_task":
                    //标记是否处于后台
                    isInBackground = true;
                    break;
            }
        }
    };

    /**
     * Aborts any setup. A still-connected lock gets the cancel command and a disconnect, the
     * listeners and session key are cleared, and the home screen is brought to the top of the
     * task.
     */
    private void returnHome() {
        BleConnectionManager manager = bluetoothManager;
        if (manager != null) {
            if (manager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                sendCancelCommand();
                bluetoothManager.disconnect();
            }
        }
        releaseBluetooth();

        Intent intent = new Intent(this, HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Entry point after the lock accepts the 06FF command; it starts the download loop.
     */
    private void onFingerprintVerified() {
        finishFingerprintDownload();
    }

    /**
     * Position in the current delete or download list, shared by both loops and reset to 0 when a
     * loop ends.
     */
    private int currentIndex = 0;
    /**
     * Lock slot of the current template, taken from the 06 10, 06 13 or 08 01 replies and written
     * into the settings frame.
     */
    private int fingerIndex;
    private String beginTime;
    private String endTime;
    /**
     * Pattern used to turn begin and end times into epoch seconds in sendUserConfig.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Number of templates to download; advanceFingerprintIndex stops when currentIndex reaches it.
     */
    private int totalFingerCount;
    /**
     * Hex payload of the 01 04 reply, kept until the 01 05 reply decides whether it becomes the
     * session key.
     */
    private String tempKey;
    private UfcListBean ufcListBean;

    /**
     * With downloads pending, asks the lock for a slot with 0610, whose 06 10 reply starts the
     * first template. With none, the setup ends successfully and sets LockInformationAC.openState
     * to 2.
     */
    private void finishFingerprintDownload() {
        totalFingerCount = manyPeopleLockBean.getData().getDownFp().size();
        if (totalFingerCount > 0) {
            sendFingerprintNext();
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
               sendTimeTaskBroadcast("1");
            LockInformationAC.openState = 2;
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Runs only for 2 to 5 selected members. It rebuilds mustUserIds, shows the dialog, starts the
     * timed disconnect and asks for the record count 200 ms later.
     */
    private void startMultiUnlockSetup() {
        int count = selectedUsers.size();
        if (count >= 2 && count <= 5) {
            mustUserIds.delete(0, mustUserIds.length());
            for (int i = 0; i < selectedUsers.size(); i++) {
                mustUserIds.append(selectedUsers.get(i).getUser_id()).append("_");
            }
            loadingDialog.setMessage( "多人开锁设置中，请稍候");
            loadingDialog.show();
            //开始定时断开
            sendTimeTaskBroadcast("0");
            //请求获取记录总数
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            requestTotalNum();
                        }
                    }, 200
            );
        } else {
            ToastUtil.showToast(this,"开锁人数为2-3人");
        }
    }
    /**
     * Continues with downloads if the open-mode list has entries. Otherwise it ends successfully
     * and sets LockInformationAC.openState to 1.
     */
    private void finishSingleSetup() {
        if (ufcListBean.getData().getList().size() > 0) {
            sendFingerprintNext();
        } else {
            loadingDialog.dismiss();
            //结束定时断开
            sendTimeTaskBroadcast("1");
            LockInformationAC.openState = 1;
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Detaches every listener set on the shared manager and clears its session key and instance,
     * so no late reply reaches a finished screen.
     */
    private void releaseBluetooth() {
        BleGattProfile manager = bluetoothManager;
        if (manager != null) {
            manager.setConnectionListener((StateListener) null);
            manager.setDataListener((DataListener) null);
            manager.setOtaDataListener((DataListener) null);
            manager.setErrorListener((CompleteListener) null);
            manager.setDisconnectListener((ActionListener) null);
            manager.setTimeoutListener((SimpleListener) null);
            manager.setSessionKey("");
            manager.clearInstance();
        }
    }
    /**
     * Starts the fingerprint stage; the reply arrives with header 06 FF.
     */
    private void requestFingerprintList() {
        sendBluetoothCommand("06FF0001010000000000000000000000000000000000CA21");
    }

    /**
     * Sends a 06 04 delete for the current slot and sets isCancelPending, so its reply only closes
     * the dialog.
     */
    private void sendFingerprintData() {
        isCancelPending = true;
        int[] arr={fingerIndex};
        CommandFrame commandDto1 = new CommandFrame(0x06, 0x04, 1, arr);
        commandDto1.encode();
        bluetoothManager.sendCommand(commandDto1.encode(), new ProgressListener() {
            @Override
            public void onProgress(int i) {
                String s = "write data fail" + i;

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sent after a successful record upload; the reply with header 07 FF resumes the setup.
     */
    private void sendEndCommand() {

        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new ProgressListener() {
            @Override
            public void onProgress(int i) {
                String s = "write data fail" + i;

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Final step. It reports every written fingerprint's random number and lock slot, and sets
     * 10-second write, connect and read timeouts on the request.
     */
    private void confirmMultiPlayerMode() {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 10;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        // Drops the trailing colon from each builder, e.g. "5821:6003:" becomes "5821:6003".
        params.put("randomNums", randomNumsBuilder.delete(randomNumsBuilder.length() - 1, randomNumsBuilder.length()).toString());
        params.put("toDeviceUserIds", toDeviceUserIdsBuilder.delete(toDeviceUserIdsBuilder.length() - 1, toDeviceUserIdsBuilder.length()).toString());
        String url = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        com.zhy.http.okhttp.request.RequestCall requestCall = com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build();
        requestCall.writeTimeOut(10000L);
        requestCall.connTimeOut(10000L);
        requestCall.readTimeOut(10000L);
        requestCall.execute(new SelectMustUserAC.MultiUserCallback());
    }

    /**
     * Deletes the lock template whose id is the current delFp entry's dfpId. The 06 04 reply then
     * confirms that entry's random number.
     */
    private void deleteFingerprint() {
        int id=manyPeopleLockBean.getData().getDelFp().get(currentIndex).getDfpId();
        int[] arr={id};
        CommandFrame commandDto1 = new CommandFrame(0x06, 0x04, 1, arr);
        commandDto1.encode();
        sendBluetoothCommand(commandDto1.encode());
    }

    /**
     * Sent by returnHome before disconnecting. sendBluetoothCommand ignores its write failures, so
     * a failed cancel does not call returnHome again.
     */
    private void sendCancelCommand() {
        sendBluetoothCommand("01FF000000000000000000000000000000000000000090C7");
    }

    /**
     * Asks the lock for a free slot; the 06 10 reply carries the slot or FF.
     */
    private void sendFingerprintNext() {
        sendBluetoothCommand("06100000000000000000000000000000000000000000AFB0");
    }

    /**
     * Counts one template as done. After the last one the index resets and the group command
     * follows 90 ms later; before that, the next slot is requested.
     */
    private void advanceFingerprintIndex() {
        if (++currentIndex == totalFingerCount) {
            currentIndex = 0;
            //异步变同步
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendMultiUserCommand();
                        }
                    }, 90
            );

        } else {
            sendBluetoothCommand("06100000000000000000000000000000000000000000AFB0");
        }

    }
    /**
     * Asks for the stored record count, answered under header 07 01. Any progress callback here
     * only closes the dialog.
     */
    private void requestTotalNum() {
        bluetoothManager.sendCommand("070100000000000000000000000000000000000000007D3C", new ProgressListener() {

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                String s = "write data fail" + progress;

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Hides the tag while the search field is open and restores it on close. Only a submitted
     * query is handled; typing does nothing.
     */
    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * The count label and tag open the selection detail screen (request 2), the add button opens
     * MembersAddAC (request 3), and confirm either starts the unlock setup or returns the
     * selection.
     */
    @OnClick({R.id.user_must_search, R.id.img_user_must_back, R.id.btn_must_ok,R.id.user_must_select_num2, R.id.user_must_tag, R.id.user_must_add})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.user_must_search:
                searchView.setIconified(false);
                break;
            case R.id.img_user_must_back:
                checkUnsavedChanges();
                break;
            case R.id.user_must_select_num2:
            case R.id.user_must_tag:
                intent.setClass(this, DepartmentUserSelectDetailAC.class);

                intent.putExtra("selecteds", (Serializable) selectedUsers);
                startActivityForResult(intent, 2);
                break;
            case R.id.user_must_add:
                intent=new Intent(this , MembersAddAC.class);
                intent.putExtra("isFromUser", true);
                intent.putExtra("company_code", companyCode);
                startActivityForResult(intent,3);
                break;
            case R.id.btn_must_ok:
                // Unlock mode resets the download index and both builders so that a retried setup
                // does not reuse the last attempt's values.
                if (maxCount==5){
                    currentIndex=0;
                    randomNumsBuilder.delete(0, randomNumsBuilder.length());
                toDeviceUserIdsBuilder.delete(0, toDeviceUserIdsBuilder.length());
                    startMultiUnlockSetup();
                }else if (maxCount==-1){
                    intent.putExtra("selecteds", (Serializable) selectedUsers);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }
    /**
     * 请求多人开锁操作
     */
    private void requestMultiUserOperation() {
        // Sends the chosen members with status "1". The reply supplies the user groups and the
        // fingerprint delete and download lists used by the rest of the chain.
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("mustUsersId", mustUserIds.toString());
        params.put("status", "1");
        String url = String.format(NetField.ENTERPRISE, "device/multiUsersOperationForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.MultiUserCallback());
    }

    /**
     * Shared callback for every server request in the setup chain; requestType chooses the branch.
     */
    private class MultiUserCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * A network failure aborts to home during the final confirmation; at other steps it only
         * stops the timed disconnect.
         */
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            loadingDialog.dismiss();
            Toast.makeText(SelectMustUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (requestType==10){
                returnHome();
            }else{
                sendTimeTaskBroadcast("1");
            }
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }
        }

        /**
         * Re-enables the heartbeat before parsing, because each request may have paused it.
         */
        @Override
        public void onResponse(String response, int id) {
            String s1 = "";
            s1 += response.toString();
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }

            try {
                JSONObject reply = new JSONObject(response);
                int  retCode = reply.getInt("retCode");
                String message = reply.getString("message");
                JSONObject data = reply.optJSONObject("data");
                // Only retCode 200 advances the chain; 500103 forces a logout and any other code
                // shows the server message.
                if (retCode==200){
                    //多人开锁操作
                    if(requestType == 2) {
                        // From here on, disconnect and "ble_connect" broadcasts abort the screen,
                        // and the group list is copied into userGroups before the full reply is
                        // mapped to ManyPeopleLockBean.
                        bluetoothConnected=true;
                        AppState.isMultiUserSetup=true;
                        data = data.getJSONObject("userGroups");
                        JSONArray jsonArray= data.getJSONArray("userGroups");
                        userGroups=new int[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            userGroups[i]=(Integer)jsonArray.get(i);
                        }
                        manyPeopleLockBean = JsonUtils.fromJson(response, ManyPeopleLockBean.class);
                        //开始定时断开
                        sendTimeTaskBroadcast("0");
                        // Asks the lock for its fingerprint list 800 ms later.
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        requestFingerprintList();
                                    }
                                }, 800
                        );
                    }
                    // Rebuilds the selection from the device's member list, keeping only entries
                    // with unlock_required 1. The department name is preferred over true_name when
                    // present.
                    if(requestType == 3) {
                        if (data.has("code")){
                            JSONArray jsonArray = data.getJSONArray("code");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = (JSONObject) jsonArray.get(i);
                                if (json.getInt("unlock_required")==1){
                                    //解决选中问题
                                    mustUserIds.append(json.getString("user_id")).append("_");
                                    if (selectedUsers == null) {
                                        selectedUsers = new ArrayList<>();
                                    }
                                    DepartmentUsertCode code = new DepartmentUsertCode();
                                    if (json.has("department_true_name")) {
                                        code.setTrue_name(json.getString("department_true_name"));
                                    } else {
                                        code.setTrue_name(json.getString("true_name"));
                                    }
                                    code.setMobile_phone(json.getString("mobile_phone"));
                                    code.setUser_head_img(json.getString("user_head_img"));
                                    if (json.has("department_name")) {
                                        code.setDepartment_name(json.getString("department_name"));
                                    }
                                    code.setUser_id(json.getString("user_id"));
                                    if (json.has("department_id")) {
                                        code.setId(json.getString("department_id"));
                                    }
                                    selectedUsers.add(code);
                                }
                            }
                        }
                        // The server list becomes the new baseline for unsaved-change checks and
                        // button state, and the department tree is loaded afterwards.
                        initialSelectedCount = selectedUsers.size();
                        if (initialSelectedCount == 0) {
                            isUserDataEmpty = true;
                        }
                        updateSelectedView();
                        loadDepartments();
                    }
                    // Reads the user parameters from the nested data object, normalizes them as in
                    // the 06 10 branch, and sends the settings frame.
                    if(requestType == 4) {
                        userType=data.getJSONObject("data").getInt("userType");
                        userDeviceGroup=data.getJSONObject("data"). getInt("userDeviceGroup");
                        randomNum=data.getJSONObject("data").getInt("randomNum");
                        if (userType == 4||userType==1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            week = "00";
                        }
                        if (userType == 2) {
                            beginTime =  data.getJSONObject("data").getString("beginTime");
                            endTime =  data.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            week =  data.getJSONObject("data").getString("week");

                            if (week.length() == 1) {
                                week = "0" + week;
                            }

                        }
                        if (userType == 3) {
                            beginTime =  data.getString("beginTime");
                            endTime = data.getString("endTime");
                            lockNum =data.getInt("lockNum");
                            week = "00";
                        }
                        sendUserConfig();
                    }
                    if (requestType == 5) {
                        advanceFingerprintIndex();
                    }
                    // Reply to confirmDataStatus. It deletes the next listed template, or, after
                    // the last one, resets the index and count and starts the download loop.
                    if(requestType == 6) {
                        currentIndex++;
                        if (currentIndex < totalFingerCount) {
                            deleteFingerprint();
                        } else {
                            currentIndex = 0;
                            totalFingerCount = 0;
                            finishFingerprintDownload();
                        }

                    }
                    // The open-mode switch reply decides through finishSingleSetup whether
                    // downloads follow.
                    if(requestType == 7) {
                        ufcListBean=JsonUtils.fromJson(response,UfcListBean.class);
                        finishSingleSetup();
                    }
                    if(requestType == 8) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        //结束定时断开
                        sendTimeTaskBroadcast("1");
                        LockInformationAC.openState = 2;

                        Toast.makeText(SelectMustUserAC.this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    if(requestType == 9) {
                        advanceFingerprintIndex();
                    }
                    // Success ends the multi-user state and the timed disconnect and sets
                    // LockInformationAC.openState to 2.
                    if(requestType == 10) {
                        AppState.isMultiUserSetup=false;
                        bluetoothConnected=false;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        //结束定时断开
                        sendTimeTaskBroadcast("1");
                        LockInformationAC.openState = 2;

                        Toast.makeText(SelectMustUserAC.this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
//                        停止广播
                        if (isInBackground) {
                            // A receiver kept registered by onStop while in the background is
                            // unregistered here.
                            unregisterReceiver(bluetoothReceiver);
                            receiverRegisterCount--;
                        }
                    }

                }else if (retCode == 500103) {
                    String offlineTime =data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SelectMustUserAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.reset();
                        bluetoothManager.clearInstance();
                    }
                }else{
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    sendTimeTaskBroadcast("1");
                    // When requestType is 5, a failed step also sends a delete for the current
                    // slot before the message is shown.
                    if (requestType==5){
                        sendFingerprintData();
                    }
                    Toast.makeText(SelectMustUserAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                sendTimeTaskBroadcast("1");
                if (requestType==5){
                    sendFingerprintData();
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the company's department list; requestType 1 lets DepartmentCallback check that no
     * other request has replaced it.
     */
    private void loadDepartments() {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        String url = String.format(NetField.ENTERPRISE, "department/listUserDepartment?");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.DepartmentCallback());
    }
    /**
     * Turns the department list into tree nodes and rebuilds the adapter. Responses are processed
     * only while requestType is still 1.
     */
    private class DepartmentCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SelectMustUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            SwipeLayoutManager.getInstance().closeOpened();
            String s1 = "";
            s1 += response.toString();
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }
            try {
                JSONObject reply = new JSONObject(response);
                departmentBean = new DepartmentBean();
                departmentBean.setRetCode(reply.getInt("retCode"));
                departmentBean.setMessage(reply.getString("message"));
                JSONObject data = reply.optJSONObject("data");
                if (departmentBean.getRetCode() == 200) {
                    if (requestType == 1) {
                        JSONArray jsonArray = data.getJSONArray("code");
                        // Each load replaces the nodes, so a reload after adding a member does not
                        // duplicate the tree.
                        if (departmentNodes.size() > 0) {
                            departmentNodes.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            User user = new User();
                            JSONObject object = jsonArray.getJSONObject(i);
                            user.setId(object.getInt("department_id"));
                            user.setTitle(object.getString("department_name"));
                            user.setPid(object.getInt("p_code"));
                            user.setLevel(object.getInt("level"));
                            user.setOrder(object.getInt("order"));
                            user.setNumber(object.getInt("number"));

                            // Each node is built as id, parent id, name and member count, all as
                            // strings; parent "0" marks a root for buildTitlePath.
                            departmentNodes.add(new TreeNode(object.getInt("department_id") + "",
                                    object.getInt("p_code") + "", object.getString("department_name"), object.getInt("number") + ""));

                        }
                        initUserAdapter();
                        // Captures the selection's ids after the tree is ready;
                        // checkUnsavedChanges compares against this list.
                        for (DepartmentUsertCode user : selectedUsers) {
                            selectedUserIds.add(user.getUser_id());
                        }
                    }

                } else if (departmentBean.getRetCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SelectMustUserAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.reset();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    Toast.makeText(SelectMustUserAC.this, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates a fresh adapter on each department load and restores the current check marks.
     */
    private void initUserAdapter() {
        userAdapter = new DepartmentAdapter(listView, this, departmentNodes, 100, 1);
        listView.setAdapter(userAdapter);
        userAdapter.setSelectedUsers(selectedUsers);
        userAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(TreeNode node, int position) {
                node.getName();
            }
        });

        userAdapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(TreeNode node, int position) {
                node.getName();
                // Opens the chosen department in DepartmentUserSelectAC as request 1, passing the
                // path title, mode, current selection and unselected users.
                buildTitlePath(node);
                Intent intent = new Intent(SelectMustUserAC.this, DepartmentUserSelectAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", companyCode);
                bundle.putString("DepartmentId", String.valueOf(node.getId()));
                bundle.putString("title", titleBuilder.toString());
                bundle.putInt("max", maxCount);
                bundle.putBoolean("isUserDataEmpty", isUserDataEmpty);
                bundle.putBoolean("FromBatch", fromBatch);
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                intent.putExtra("unselecteds", (Serializable) unselectedUsers);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * Uploads the collected record hex for the device. A successful reply clears the buffer and
     * sends the end command, whose 07 FF reply resumes the setup.
     */
    private void uploadRecord() {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        recordReportStep = 1;

        String url = String.format(NetField.TESTSERVICES, "user/deviceRecordReport");
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", BaseActivity.deviceCode);
        params.put("data", recordData.toString());
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.RecordReportCallback());
    }
    private class RecordReportCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SelectMustUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.pauseHeartbeatOnRequest) {
                bluetoothManager.enableHeartbeat();
            }
            // Only step 1 is handled; uploadRecord sets it before each request.
            if (recordReportStep == 1) {

                try {
                    JSONObject reply = new JSONObject(response);
                    int retCode= reply.getInt("retCode");
                    JSONObject data= reply.optJSONObject("data");
                    // Record data is discarded only after the server accepts it.
                    if (retCode == 200 ) {
                        recordData.delete(0, recordData.length());
                        sendEndCommand();
                    }else{
                        if (retCode == 500103) {
                            String offlineTime = data.getString("offlineTime");
                            AccountUtils.showForceLogoutDialog(SelectMustUserAC.this, offlineTime);
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            sendTimeTaskBroadcast("1");
                            Toast.makeText(SelectMustUserAC.this, reply.optString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }



                } catch (Exception e) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Writes the first template piece and arms the 10-second timeout; later pieces are written
     * from the OTA listener.
     */
    private void sendFingerprintAndWait() {
        bluetoothManager.writeBuffer2(fingerprintData.get(fingerprintStep));
        mainHandler.postDelayed( timeoutTask, 10000);
    }
    /**
     * Builds six values: the group count, the groups, then 255 padding, e.g. groups {3,7} give
     * {2,3,7,255,255,255}.
     */
    private void sendMultiUserCommand() {
        int[] arr=new int[6];
        arr[0]=userGroups.length;
        for (int i = 0; i < userGroups.length; i++) {
            arr[i+1]=userGroups[i];
        }
        // Fills the slots after the last group up to index 5.
        for (int i = 0; i < 5-arr[0]; i++) {
            arr[arr[0]+i+1]=255;
        }
        CommandFrame commandDto1 = new CommandFrame(0x09, 0x01,6, arr);
        commandDto1.encode();
        sendBluetoothCommand(commandDto1.encode());
    }
    /**
     * Builds the 22-byte settings frame for the current fingerprint and writes it through
     * writeBuffer2, appending a checksum. The 08 01 reply reports the result.
     */
    private void sendUserConfig() {
        String _mIndex= String.format("%02X",fingerIndex);
        String _mArray= String.format("%02X",userType);
        String _mHead= String.format("%02X",lockNum);
        String _mCloseTime= String.format("%02X",userDeviceGroup);
        // arr holds the same 22 values as integers and serves only as checksum input.
        int[] arr=new int[22];
        arr[0]=0x08;
        arr[1]=0x01;
        arr[2]=0x00;
        arr[3]=14;
        arr[4]=0x00;
        arr[5]=fingerIndex;
        arr[6]=userType;
        // Times are whole epoch seconds split into four bytes, e.g. 0x12345678 gives 0x12, 0x34,
        // 0x56, 0x78. An empty time is four zero bytes.
        if ( "".equals(beginTime)) {
            arr[7]=0x00;
            arr[8]=0x00;
            arr[9]=0x00;
            arr[10]=0x00;
        } else {
            try {
                String temp = Long.toHexString(dateFormat.parse(beginTime).getTime() / 1000);
                arr[7] = Integer.parseInt(temp.substring(0, 2), 16);
                arr[8] = Integer.parseInt(temp.substring(2, 4), 16);
                arr[9] = Integer.parseInt(temp.substring(4, 6), 16);
                arr[10] = Integer.parseInt(temp.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if ("".equals(endTime)) {
            arr[11]=0x00;
            arr[12]=0x00;
            arr[13]=0x00;
            arr[14]=0x00;
        } else {
            try {
                String  temp = Long.toHexString(dateFormat.parse(endTime).getTime() / 1000);
                arr[11] = Integer.parseInt(temp.substring(0, 2), 16);
                arr[12] = Integer.parseInt(temp.substring(2, 4), 16);
                arr[13] = Integer.parseInt(temp.substring(4, 6), 16);
                arr[14] = Integer.parseInt(temp.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // week is stored as two hex digits, e.g. "7F" gives 127.
        arr[15]=Integer.parseInt(week,16);
        arr[16]=userDeviceGroup;
        arr[17]=0x00;
        arr[18]=0x00;
        arr[19]=0x00;
        arr[20]=0x00;
        arr[21]=0x00;
        // The checksum from Crc16Utils.crc16OfInts is left-padded to four hex digits, e.g. 0x3A
        // becomes "003a".
        String s1=Integer.toHexString(Crc16Utils.crc16OfInts(arr));
        while (s1.length()<4){
            s1 = "0" +s1;
        }
        // The hex text mirrors arr: header, slot and user type as two uppercase digits each, eight
        // time bytes, the week string as stored, the group, and five zero bytes.
        String[] str={"08","01","00","0E","00",_mIndex,_mArray,"","","","","","","","",week,_mCloseTime,"00","00","00","00","00"};
        if (beginTime.equals("")){
            str[7]="00";
            str[8]="00";
            str[9]="00";
            str[10]="00";
        }else{
            try {
                String s = Long.toHexString(dateFormat.parse(beginTime).getTime() / 1000);
                str[7]=s.substring(0,2);
                str[8]=s.substring(2,4);
                str[9]=s.substring(4,6);
                str[10]=s.substring(6,8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")){
            str[11]="00";
            str[12]="00";
            str[13]="00";
            str[14]="00";
        }else{
            try {
                String s = Long.toHexString(dateFormat.parse(endTime).getTime() / 1000);
                str[11]=s.substring(0,2);
                str[12]=s.substring(2,4);
                str[13]=s.substring(4,6);
                str[14]=s.substring(6,8);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            sb.append(str[i]);
        }
        String s=sb.toString();
        s=s+s1;
        bluetoothManager.writeBuffer2(sb.toString()+s1);

    }
    /**
     * Leaves at once when the selection has the same size and only ids from the baseline;
     * otherwise it asks before discarding the change.
     */
    private void checkUnsavedChanges() {
        boolean isModified = false;
        if (selectedUsers.size() == initialSelectedCount) {
            for (int i = 0, n = selectedUsers.size(); i < n; i++) {
                if (!selectedUserIds.contains(selectedUsers.get(i).getUser_id())) {
                    isModified = true;
                    break;
                }
            }
        }
        if (selectedUsers.size() == initialSelectedCount && !isModified) {
            finish();
        } else {
            new CancelOkDialog(SelectMustUserAC.this, "当前修改未确定，是否确定退出？") {
                @Override
                public void onCancelClick() {
                    super.cancel();
                }

                @Override
                public void onOkClick() {
                    finish();
                    dismiss();
                }
            }.show();
        }
    }
    @Override
    protected void initView() {
        bluetoothManager = BleGattProfile.getInstance(this);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                String s = "left:" + left + "top:" + top + "right:" + right + "bottom:" + bottom +
                        "left:" + oldLeft + "top:" + oldTop + "right:" + oldRight + "bottom:" + oldBottom;
                // The list is redrawn after a layout change that keeps the same left and right
                // edges.
                if (left - oldLeft == 0 && right - oldRight == 0) {
                    if (userAdapter != null) {
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        loadingDialog = new LoadingDialog(this, "授权用户中");
        settings = new PreferenceHelper(this, "gestures");
        final String gesture = settings.getString(BaseActivity.userId + "secret", "");
        Bundle bundle = getIntent().getExtras();
        companyCode = bundle.getString("code");
        maxCount = bundle.getInt("max");
        bundle.getInt("status");
        selectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("selecteds");
        unselectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("unselecteds");
        fromBatch = bundle.getBoolean("fromBatch");
        boolean fromUser = bundle.getBoolean("fromUser");
        hasMember= bundle.getBoolean("has_member");
        btnMustOk.setAlpha(0.2f);
        btnMustOk.setEnabled(false);
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        }
        initialSelectedCount = selectedUsers.size();
        if (initialSelectedCount == 0) {
            isUserDataEmpty = true;
        }
        updateSelectedView();
        // Unlock mode with existing members loads them first; loadMultiUsers then loads the
        // departments itself.
        if (maxCount==5){
            userMustTitle.setText("多人开锁");
            if (hasMember){
                loadMultiUsers();
            }else{
                loadDepartments();
            }

        }else if(maxCount==-1){
            userMustAdd.setVisibility(View.VISIBLE);
            userMustSelectTag.setText("单次最多5人");
            userMustTitle.setText("选择成员");
            loadDepartments();
        }

        setSearchHint(searchView, "请输入成员名称", "");
        initSearchView();

    }
    /**
     * Sends a hex command. A progress callback counts as a failed write, except for commands
     * starting "0100" or "01FF", which returnHome sends while aborting.
     */
    private void sendBluetoothCommand(final String s) {
        bluetoothManager.sendCommand(s, new ProgressListener() {
            @Override
            public void onProgress(int i) {
                if (!s.startsWith("0100")){
                    if (!s.startsWith("01FF")) {
                        onWriteFailed(i);
                        String s1 = "write data fail" + i;

                    }
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 写入失败后关闭弹窗并返回首页
     */
    private void onWriteFailed(int code) {
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Code 3 adds a toast; every failure closes the dialog and returns home.
        if (code == 3) {//写入失败
            ToastUtil.showToast(SelectMustUserAC.this,"写入失败");
        }
        returnHome();
    }

    /**
     * Confirms a deleted template to the server by its random number; the response, handled as
     * requestType 6, drives the delete loop.
     */
    private void confirmDataStatus(String randomNum) {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 6;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        params.put("randomNum", randomNum);
        String url = String.format(NetField.TESTSERVICES, "user/confirmDataStatus");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.MultiUserCallback());
    }
    /**
     * 发送定时任务广播
     *
     * @param start
     */
    private void sendTimeTaskBroadcast(String start) {
        // Value "0" is sent where the file's comments mark starting the timed disconnect and "1"
        // where they mark ending it.
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", start);
        sendBroadcast(intent);
    }
    /**
     * Ignored for an empty query or before departments load. Otherwise it clears the field and
     * opens the picker at the first department with the query.
     */
    private void onSearch(String s) {
        if (!TextUtils.isEmpty(s) && !departmentNodes.isEmpty()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            Intent intent = new Intent(this, DepartmentUserSelectAC.class);
            Bundle bundle = new Bundle();
            bundle.putString("code", companyCode);
            bundle.putString("DepartmentId", String.valueOf(departmentNodes.get(0).getId()));
            bundle.putString("title", titleBuilder.toString());
            bundle.putString("searchContent", s);
            bundle.putInt("max", maxCount);
            bundle.putBoolean("isUserDataEmpty", isUserDataEmpty);
            bundle.putBoolean("FromBatch", fromBatch);
            intent.putExtra("selecteds", (Serializable) selectedUsers);
            intent.putExtra("unselecteds", (Serializable) unselectedUsers);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Writes the node's name and then each ancestor's name, each followed by a comma, e.g.
     * "Sales,East,Company,". It stops at a root or when a parent id matches no node.
     */
    private void buildTitlePath(TreeNode selectedNode) {
        titleBuilder.delete(0, titleBuilder.length());
        titleBuilder.append(selectedNode.getName()).append(",");
        if (selectedNode.getParentId().equals("0")) {
            titleBuilder.toString();
        } else {
            while (!selectedNode.getParentId().equals("0")) {
                TreeNode previous = selectedNode;
                for (int j = 0; j < departmentNodes.size(); j++) {
                    if (departmentNodes.get(j).getId().equals(selectedNode.getParentId())) {
                        titleBuilder.append(departmentNodes.get(j).getName()).append(",");
                        selectedNode = departmentNodes.get(j);
                        break;
                    }
                }
                // No parent was found in the list, so the walk stops instead of looping.
                if (selectedNode == previous) {
                    break;
                }
            }
            titleBuilder.toString();
        }
    }
    /**
     * The manager reports a forced logout; show the dialog and release the link.
     */
    @Override
    public void onOffline(String msg) {
        AccountUtils.showForceLogoutDialog(this, msg);
        bluetoothManager.release();
        bluetoothManager.clearInstance();
    }
    /**
     * An empty selection disables confirm only if the screen started empty, so an existing set can
     * still be cleared. The count label appears only in unlock mode.
     */
    private void updateSelectedView() {
        if (selectedUsers.size() == 0) {
            if (isUserDataEmpty) {
                btnMustOk.setAlpha(0.2f);
                btnMustOk.setEnabled(false);
                userMustTag.setText("已选择：");
            } else {
                btnMustOk.setAlpha(1f);
                btnMustOk.setEnabled(true);
                userMustTag.setText("已选择：");
            }
            userFamilySelectNum2.setVisibility(View.GONE);
        } else {
            if (maxCount==5){
                userFamilySelectNum2.setVisibility(View.VISIBLE);
            }
            btnMustOk.setAlpha(1f);
            btnMustOk.setEnabled(true);
            userMustTag.setText(String.format("已选择：%s个成员", selectedUsers.size()));
        }

    }
    /**
     * Starts or restarts the template transfer; the 06 13 reply reports the result.
     */
    private void sendFingerprintStart() {
        sendBluetoothCommand("061300000000000000000000000000000000000000009C83");
    }
    /**
     * Requests the open-mode switch; the response, handled as requestType 7, feeds
     * finishSingleSetup.
     */
    private void switchOpenMode() {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 7;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode.toLowerCase());
        String url = String.format(NetField.ENTERPRISE, "device/openModeSwitchForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.MultiUserCallback());
    }
    /**
     * Fetches the device's current multi-user members; the response, handled as requestType 3,
     * fills the selection.
     */
    private void loadMultiUsers() {
        if (AppState.pauseHeartbeatOnRequest) {
            bluetoothManager.disableHeartbeat();
        }
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.deviceCode);
        String url = String.format(NetField.ENTERPRISE, "device/multiUsersForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectMustUserAC.MultiUserCallback());
    }
    /**
     * 设置提示文本
     *
     * @param searchView
     * @param hintText
     * @param imgUrl
     */
    public void setSearchHint(SearchView searchView, String hintText, String imgUrl) {
        //获取到TextView的控件
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // A non-empty imgUrl is put in as text instead of a hint; the icon, backgrounds and text
        // size are changed in both cases.
        if (TextUtils.isEmpty(imgUrl)) {
            //修改默认的提示文字
            textView.setHint(hintText);
        } else {
            textView.setText(imgUrl);
        }


        //修改icon
        ImageView imageView = (ImageView) this.searchView.findViewById(R.id.search_button);
        imageView.setImageResource(R.mipmap.sskloago);

//          去掉SeachView默认的背景
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);

//        修改字体大小
        int id = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        textView.setTextSize(14);

    }
}
