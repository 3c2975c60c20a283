/*
 * Drives a lock's settings screen: it turns switch taps into device-setting updates, Bluetooth
 * command frames, HTTP requests and follow-up screens, and it syncs stored app passwords from one
 * device to another. The switch listeners set operationType before each request, so the response
 * handlers can tell which action they are answering. The password sync is a cursor walk:
 * syncNextPwd imports or skips backup entries one at a time, then syncNextConflict handles the
 * queued conflicts, and a single toast reports the count. Lifecycle methods attach and detach the
 * Bluetooth listeners and the broadcast receiver, and each exit path clears the shared handlers
 * and dialogs.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import b.f.a.a.b.c_2;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.SingletonCounter;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.MarkerListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.WriteListener;
import com.example.dell.xiaoyu.ui.Activity.enterprise.SelectMustUserAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.user.SelectFamilyUserAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.ProgressDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the connection manager's progress and offline listener; the callbacks for those
 * interfaces are implemented elsewhere in this class.
 */
public class LockSetAC extends BaseActivity implements
BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    private static final String TAG = LockSetAC.class.getSimpleName();
    @BindView(R.id.re_sync) RelativeLayout reSync;
    @BindView(R.id.view_sync) View viewSync;
    @BindView(R.id.sw_lock_default) Switch sw_lock_default;
    @BindView(R.id.sw_economy) Switch sw_economy;
    @BindView(R.id.sw_lock_more) Switch sw_lock_more;
    @BindView(R.id.sw_lock_auto_close) Switch sw_lock_auto_close;
    private String companyCode2;
    /**
     * Compared with retryCount in startSync: in syncMode 1, a sync may start only when the two
     * values are equal.
     */
    private int selectedOrderType;
    /**
     * Cleared in deleteDevice before the delayed reset frame is sent.
     */
    private boolean commandSent = false;
    /**
     * Cursor into appPwdBackupList; it starts at -1 because syncNextPwd increments it before
     * reading, so the first read is index 0.
     */
    private int selectedGroupIndex = -1;
    private List<AppPwdBean.AppPwd> appPwdList = new ArrayList<>();
    private Handler handler = new Handler();
    private ProgressDialog upgradeDialog;
    private LoadingDialog progressDialog;
    /**
     * Along with responseBuffer, collects the values that confirmMultiPlayerMode sends as
     * randomNums and toDeviceUserIds.
     */
    private StringBuilder commandBuffer = new StringBuilder();
    private StringBuilder responseBuffer = new StringBuilder();
    private BleManager bluetoothManager;
    private int retryCount;
    /**
     * Set to 2, 3, 14 or 15 just before a request is made, so the shared callbacks can tell which
     * action a reply belongs to.
     */
    private int operationType;
    private PreferenceHelper appConfig;
    private boolean autoCloseEnabled;
    private List<String> deviceNames = new ArrayList<>();
    private String locationId;
    private String deviceModel2;
    private String companyCode;
    private String deviceToken;
    private long randomNum2;
    private String deviceName;
    private AlertDialog alertDialog3;
    private UfcListBean ufcList;
    List<AppPwdBean.AppPwd> appPwdList2 = new ArrayList<>();
    List<AppPwdBean.AppPwd> appPwdBackupList = new ArrayList<>();
    private String bindIds;
    private FingerDialog alertDialog2;
    private int syncMode;
    private String newLockName;
    /**
     * Unique keys of entries already present on the target; syncNextPwd skips any backup entry
     * whose key is listed here.
     */
    private Set<String> selectedAddresses = new HashSet<>();
    /**
     * Maps a pcTitle to the accounts that already exist under it; a non-empty set means an import
     * must first go through the account picker.
     */
    private Map<String,Set<String>> pcTitleAccounts = new HashMap<>();
    /**
     * pcTitles whose picker has already been shown, so later entries with the same title are added
     * directly.
     */
    private Set<String> accountKeys = new HashSet<>();
    /**
     * pcTitles that syncNextPwd skips outright.
     */
    private Set<String> pcKeys = new HashSet<>();
    /**
     * Conflicting entries that syncNextConflict sends to updateVault after the main walk ends.
     */
    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();
    /**
     * Cursor for deleteNextPwd; it is reset to -1 when a pass finishes.
     */
    private int index3 = -1;
    private int upgradeStatus;
    private Intent lastIntent;
    private Context context24;
    /**
     * Counts skipped entries; the success toast reports appPwdBackupList.size() minus this value.
     */
    private int count2 = 0;
    private String boundDeviceCode;
    /**
     * Cursor for syncNextConflict; it starts at -1 for the same pre-increment reason as
     * selectedGroupIndex.
     */
    private int index4 = -1;
    private boolean gestureEnabled;
    private int commandParam;
    private String extraText;
    private int extraCount;
    private int modeValue;
    private int stateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any listener is attached, because the listeners show this dialog and
        // change its message.
        progressDialog = new LoadingDialog(this,"");
        sw_lock_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the switch, so calls to
                // setChecked from code (as in onRestart) do not send any request.
                if (buttonView.isPressed()) {
                    // This switch sends "1" when turned on and "0" when turned off, with
                    // operationType 3 tagging the reply.
                    operationType = 3;
                    progressDialog.setMessage("加载中");
                    progressDialog.show();
                    if (isChecked) {
                        updateDeviceSetting("1");
                    } else {
                        updateDeviceSetting("0");
                    }
                }
            }
        });
        /**
         * 节能
         */
        sw_economy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // The mapping is reversed here: turning energy saving on sends "0" and turning
                    // it off sends "1". No loading dialog is shown for this switch.
                    operationType = 2;
                    if (isChecked) {
                        updateDeviceSetting("0");
                    } else {
                        updateDeviceSetting("1");
                    }
                }
            }
        });
        /**
         * 多人
         */
        sw_lock_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When handleSwitchChange returns true, the tap is fully handled there and nothing
                // below runs.
                boolean b = handleSwitchChange(buttonView, isChecked);
                if (b) return;
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        new ConfirmDialog2(LockSetAC.this, "提示", "多人开锁需要相关成员都有指纹才能开锁") {
                            @Override
                            public void onOkClick() {
                                // Company codes that start with FM or GR open the family picker;
                                // all others open SelectMustUserAC. Both get companyCode2, status
                                // 1 and max 5, and both use request code 2, so one result branch
                                // handles either picker.
                                if (companyCode.startsWith("FM") || companyCode.startsWith("GR")) {
                                    Intent intent = new Intent(context24, SelectFamilyUserAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", companyCode2);
                                    bundle.putInt("status", 1);
                                    bundle.putInt("max", 5);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                } else {
                                    Intent intent = new Intent(context24, SelectMustUserAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", companyCode2);
                                    bundle.putInt("status", 1);
                                    bundle.putInt("max", 5);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                }
                                // The confirm dialog closes right after the picker is launched;
                                // the mode is set later, from that picker's result.
                                dismiss();
                            }
                        }.show();
                    } else {
                        progressDialog.setMessage("关闭多人开锁，请稍候");
                        progressDialog.show();
                        // Both buffers are emptied before the query, so values from an earlier run
                        // cannot end up in the next confirmMultiPlayerMode request.
                        commandBuffer.delete(0, commandBuffer.length());
                        responseBuffer.delete(0, responseBuffer.length());
                        sendQueryCommand();
                    }
                }
            }
        });
        /**
         * 自动锁门
         */
        sw_lock_auto_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean b = handleSwitchChange(buttonView, isChecked);
                if (b) return;
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // The flag is set before AutoCloseAC opens, so the result for request code
                        // 4 can tell that auto-close was being turned on.
                        autoCloseEnabled = true;
                        Intent intent = new Intent(LockSetAC.this, AutoCloseAC.class);
                        startActivityForResult(intent, 4);
                    } else {
                        autoCloseEnabled = false;
                        // Turning auto-close off cancels the timed task with "0" and then writes a
                        // fixed frame through sendCloseMultiUser.
                        broadcastTimeTaskCancel("0");
                        sendCloseMultiUser();
                    }
                }
            }
        });

        appConfig = new PreferenceHelper(this, "gestures");
        appConfig.getString(userId + "secret", "");
        // Read once here and read again in onResume, so a change made on another screen takes
        // effect when the user comes back.
        gestureEnabled = appConfig.getBoolean(userId + "isremember", false);

        // Only these model codes get the sync row, and only for them is the device list fetched.
        // For every other model, the row and its divider are hidden.
        if (deviceModel2.equals("Y05") ||
                deviceModel2.equals("Y05A") ||
                deviceModel2.equals("Y01W") ||
                deviceModel2.equals("Y01A") ||
                deviceModel2.equals("Y01P") ||
                deviceModel2.equals("Y05B") ||
                deviceModel2.equals("Y05U") ||
                deviceModel2.equals("Y05C") ||
                deviceModel2.equals("Y05D")) {
            fetchDeviceList();
        } else {
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when this flag says a wait is in progress; the flag is
        // cleared first so the same branch cannot run twice.
        if (com.example.dell.xiaoyu.ui.other.AppState.isWaiting) {
            com.example.dell.xiaoyu.ui.other.AppState.isWaiting = false;
            unregisterReceiver(connectionReceiver);
        }

        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Listeners are removed and every pending runnable is dropped, which includes the 800 ms
        // delete task. messageHandler is set to null afterwards, so nothing may post to it once
        // the activity is destroyed. sendInitCommand(1) is the last step.
        bluetoothManager.setDisconnectListener((ActionListener)null);
        handler.removeCallbacksAndMessages((Object)null);
        messageHandler.removeCallbacksAndMessages((Object)null);
        messageHandler = null;
        sendInitCommand(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Going back returns type "2" along with the current location id and the lock name,
            // which may have been renamed, so the caller can refresh its entry.
            unregisterReceiver(connectionReceiver);
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra("location_id", locationId);
            intent.putExtra("lock_name", newLockName);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
        // Returns true for every key, so no key event reaches the default handling; the back key
        // is handled only by the branch above.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached here and reattached by setupBluetoothCallbacks in onResume, so no Bluetooth
        // event reaches the activity while it is paused.
        bluetoothManager.setDisconnectListener((ActionListener)null);
        bluetoothManager.handleNoOp((MarkerListener)null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A grantResults value of 0 is PERMISSION_GRANTED. On grant, the saved lastIntent
                // is processed first and then the contact picker opens under request code 1. On
                // denial, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    handleContactPicked(lastIntent);
                    Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String state = LockInformationAC.openState + "---";
        // openState 1 shows multi-user unlock as off, and any other value shows it as on. Because
        // of the isPressed guard, this setChecked sends no command.
        if (LockInformationAC.openState == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }

        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        setupBluetoothCallbacks();
        boolean isRemember = appConfig.getBoolean(userId + "isremember", false);
        this.gestureEnabled = isRemember;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver handles app-defined connect and foreground/background actions as well as
        // the adapter's state and connection-state broadcasts. It is registered on every start and
        // unregistered in onStop, onKeyDown, returnToHome or onDestroy, depending on the path
        // taken.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ble_connect");
        filter.addAction("front_task"); //前台
        filter.addAction("back_task"); //后台
        filter.addAction("ble_connect_ok");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is unregistered on stop only when the shared counter is not idle.
        if (!SingletonCounter.getInstance().isIdle()) {
            unregisterReceiver(connectionReceiver);
        }
    }
    /**
     * Asks the server for an upgrade binary matching this device and user, tagged with
     * operationType 2; FirmwareCallback handles the reply. String.valueOf turns a null bindIds
     * into the text "null".
     */
    private void requestUpgradeBin() {
        // When AppState.flagD is set, the heartbeat is enabled before the request;
        // requestReplyStatus and confirmMultiPlayerMode do the same.
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 2;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("deviceCode", stringSettingF);
        paramMap.put("upgradeStatus", String.valueOf(upgradeStatus));
        paramMap.put("ids", String.valueOf(bindIds));
        String url = String.format(NetField.TESTSERVICES, "user/getUpgradeBinByDeviceCodeAndUserId");
        c_2 requestBuilder = b.f.a.a.a_2.e();
        requestBuilder.b(paramMap);
        requestBuilder.a("loginToken", token);
        requestBuilder.a(url);
        requestBuilder.a(100);
        requestBuilder.a().b(new FirmwareCallback());
        String result = url + "--" + paramMap.toString();
    }

    private void returnToHome() {
        com.example.dell.xiaoyu.ui.other.AppState.flagI = false;
        // The stop frame is sent before disconnecting, and only when the link is not already in
        // STATE_DISCONNECTED.
        if (bluetoothManager != null && bluetoothManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            sendStopCommand();
            bluetoothManager.disconnect();
        }
        // Callbacks are released and the receiver is unregistered before home is opened, so this
        // screen no longer gets Bluetooth events or broadcasts once it finishes.
        releaseBleCallbacks();
        unregisterReceiver(connectionReceiver);
        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }
    /**
     * Expects ufcList to be loaded already. A non-empty list starts the sync frame; an empty list
     * sends the end frame instead.
     */
    private void checkAndSync() {
        if (ufcList.getData().getList().size() > 0) {
            sendSyncCommand();
        } else {
            sendEndCommand();
        }
    }
    /**
     * Each call moves to the next backup entry. Skipped entries increase count2 and call this
     * method again right away, so a long run of skips makes the recursion deeper. Entries that are
     * imported or need the picker do not recurse, so the walk continues only when this method is
     * called again. Example: 5 backups with 2 skipped gives "同步3条数据成功".
     */
    private void syncNextPwd() {
        this.selectedGroupIndex++;
        int size = appPwdBackupList.size();
        if (selectedGroupIndex < size) {
            String string = "正在同步中" + (selectedGroupIndex + 1) + "/" + size;
            progressDialog.setMessage(string);
            AppPwdBean.AppPwd appPwd = appPwdBackupList.get(selectedGroupIndex);
            // Skip rules, checked in this order: a pcTitle listed in pcKeys, an empty app name,
            // isValid() returning true (which also shows a toast), and a unique key that already
            // exists on the target.
            if (pcKeys.contains(appPwd.getPcTitle())) {
                count2++;
                syncNextPwd();
                return;
            } else {
                if (appPwd.getApp_name().equals("")) {
                    count2++;
                    syncNextPwd();
                    return;
                } else {
                    if (appPwd.isValid()) {
                        Toast.makeText(this, String.format("%s为失效数据无法同步，请重新添加", appPwd.getApp_name()), Toast.LENGTH_SHORT).show();
                        count2++;
                        syncNextPwd();
                        return;
                    } else {
                        if (selectedAddresses.contains(appPwd.getUniqueKey())) {
                            count2++;
                            syncNextPwd();
                            return;
                        } else {
                            Set<String> accounts = pcTitleAccounts.get(appPwd.getPcTitle());
                            // No existing accounts under this pcTitle means a plain import.
                            // Otherwise the picker is shown only for the first entry with that
                            // title, and later entries with the same title are imported directly.
                            if (accounts == null || accounts.size() < 1) {
                                //正常导入
                                AppLogger.logDebug("正常导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                                addVault(appPwd);
                            } else {
                                if (!accountKeys.contains(appPwd.getPcTitle())) {
                                    accountKeys.add(appPwd.getPcTitle());
                                    showAccountPicker(appPwd);
                                } else {
                                    //相同账号导入
                                    AppLogger.logDebug("相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                                    addVault(appPwd);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When no conflicts are queued, the summary is shown and both lists are cleared here;
            // otherwise the conflict pass takes over and shows the same summary when it finishes.
            if (appPasswords.size() == 0) {
                progressDialog.dismiss();
                if (appPwdBackupList.size() - count2 == 0) {
                    Toast.makeText(this, String.format("%s无可同步数据", deviceName), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, String.format("同步%s条数据成功", appPwdBackupList.size() - count2), Toast.LENGTH_SHORT).show();
                }
                appPwdList2.clear();
                appPwdBackupList.clear();
            } else {
                syncNextConflict();
            }
        }
    }

    /**
     * Sends the queued conflicts to updateVault one at a time; each call handles a single entry,
     * so the pass advances only when this method is called again.
     */
    private void syncNextConflict() {
        this.index4++;
        int size = appPasswords.size();
        if (index4 < size) {
            updateVault(appPasswords.get(index4));
        } else {
            progressDialog.dismiss();
            if (appPwdBackupList.size() - count2 == 0) {
                Toast.makeText(this, String.format("%s无可同步数据", deviceName), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, String.format("同步%s条数据成功", appPwdBackupList.size() - count2), Toast.LENGTH_SHORT).show();
            }
            appPwdList2.clear();
            appPwdBackupList.clear();
        }
    }
    /**
     * Queries each appPwdList entry by pcTitle in turn. After the last entry, the list is cleared,
     * the cursor is reset, alertDialog3 is dismissed and set to null, and the account groups are
     * reloaded; alertDialog3 must therefore be showing when the pass ends.
     */
    private void deleteNextPwd() {
        index3++;
        int size = appPwdList.size();
        if (index3 < size) {
            queryAppPwdInfo(appPwdList.get(index3).getPcTitle());
        } else {
            appPwdList.clear();
            index3 = -1;
            alertDialog3.dismiss();
            alertDialog3 = null;
            refreshAccountGroups();
        }
    }

    private void startSync() {
        // Syncing a device to itself is refused when the source token equals the bound device
        // code.
        if (deviceToken.equals(boundDeviceCode)) {
            ToastUtil.showToast(this, "不可选择两个相同设备进行同步");
            return;
        }
        if (syncMode == 1) {
            if (selectedOrderType != retryCount) {
                ToastUtil.showToast(this, "暂不可同步");
                return;
            }
        }
        // The vault list of the source device is loaded first; the entry walk builds on that
        // result.
        queryVaultList(deviceToken);
    }

    private void requestReplyStatus() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // operationType 15 marks this reply for OperationCallback. The request carries only userId
        // along with the loginToken header.
        operationType = 15;
        String url = String.format(NetField.TESTSERVICES, "user/checkReplyStatus");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        b.f.a.a.b.a_2 requestBuilder = b.f.a.a.a_2.c();
        requestBuilder.b(paramMap);
        requestBuilder.a("loginToken", token);
        requestBuilder.a(url);
        requestBuilder.a(100);
        requestBuilder.a().b(new OperationCallback());
        String result = url + "--" + paramMap.toString();
    }
    /**
     * Clears all six Bluetooth listeners and sets the session key to an empty string, then
     * schedules the heartbeat again. Nothing is done when there is no manager.
     */
    private void releaseBleCallbacks() {
        if (bluetoothManager != null) {
            bluetoothManager.setConnectionListener(null);
            bluetoothManager.setDataListener(null);
            bluetoothManager.setOtaDataListener(null);
            bluetoothManager.setErrorListener(null);
            bluetoothManager.setDisconnectListener(null);
            bluetoothManager.setTimeoutListener(null);
            bluetoothManager.setSessionKey("");
            bluetoothManager.scheduleHeartbeat();
        }
    }
    private void sendWriteCommand() {
        // commandParam is the only payload value. encode() is called twice, and the frame sent is
        // the result of the second call.
        int[] bytes = new int[1];
        bytes[0] = commandParam;
        CommandFrame frame = new CommandFrame(6, 4, 1, bytes);
        frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new WriteListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }
            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }
    private void sendFixedCommand() {
        // Sends the same fixed frame as sendFinishCommand, but without closing the loading dialog.
        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new WriteListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }
            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }
    private void sendCloseMultiUser() {
        writeCommand("02030001000000000000000000000000000000000000F61D");
    }
    /**
     * Clears commandSent and cancels the timed task first. The loading dialog and reset frame come
     * 800 ms later through handler, so onDestroy's removeCallbacksAndMessages drops them if the
     * screen closes before then.
     */
    private void deleteDevice() {
        commandSent = false;
        broadcastTimeTaskCancel("0");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage("删除设备中");
                progressDialog.show();
                sendResetCommand();
            }
        }, 800L);
    }
    private void confirmMultiPlayerMode() {
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        // The device code is sent in lower case. When both buffers are empty, randomNums and
        // toDeviceUserIds are sent as empty strings. Otherwise each buffer loses its last
        // character, so a trailing separator is removed: "12,34," is sent as "12,34".
        operationType = 14;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceCode", stringSettingF.toLowerCase());
        if (commandBuffer.length() == 0 && responseBuffer.length() == 0) {
            paramMap.put("randomNums", "");
            paramMap.put("toDeviceUserIds", "");
        } else {
            paramMap.put("randomNums", commandBuffer.delete(commandBuffer.length() - 1, commandBuffer.length()).toString());
            paramMap.put("toDeviceUserIds", responseBuffer.delete(responseBuffer.length() - 1, responseBuffer.length()).toString());
        }
        String string = commandBuffer.toString();
        String string1 = responseBuffer.toString();
        String url = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        c_2 requestBuilder = b.f.a.a.a_2.e();
        requestBuilder.b(paramMap);
        requestBuilder.a("loginToken", token);
        requestBuilder.a(url);
        requestBuilder.a(100);
        b.f.a.a.d.f requestCall = requestBuilder.a();
        // The call gets three 10000 ms limits instead of relying only on the builder's value of
        // 100.
        requestCall.b(10000L);
        requestCall.c(10000L);
        requestCall.a(10000L);
        requestCall.b(new ScheduleCallback());

        String result = url + "--" + paramMap.toString();
    }
    private void sendResetCommand() {
        // Besides building its log text, the onProgress callback closes the loading dialog opened
        // by deleteDevice, so the spinner does not stay up after a failed write.
        bluetoothManager.sendCommand("06FF0000000000000000000000000000000000000000A621", new WriteListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }
    private void sendFinishCommand() {
        // Same frame as sendFixedCommand, with the addition that the loading dialog is closed in
        // onProgress.
        bluetoothManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new WriteListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }
    /**
     * Used by returnToHome right before disconnecting. As with the other senders, onProgress
     * closes the loading dialog if it is showing.
     */
    private void sendStopCommand() {
        bluetoothManager.sendCommand("01FF000000000000000000000000000000000000000090C7", new WriteListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }
            @Override
            public void onProgress(int progress) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }
}
