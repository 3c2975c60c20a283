/*
 * Handles the server's JSON replies during Bluetooth lock work on the lock-settings screen. Each
 * of the four inner callback classes branches on the shared operationType field, and
 * CommitCallback also checks mode. These fields are read only when a reply arrives, so they must
 * still hold the value for the request in flight. On success a callback usually starts the next
 * step of a chain: the next password or conflict sync, a firmware download, or a settings packet.
 * Fields such as appPwdList, deleteIndex, bindDevices and the userType group carry state from one
 * round to the next. Code 500103 always opens the forced-logout dialog with the server's
 * offlineTime.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    /**
     * Built with no looper argument, so it binds to the looper of the thread that creates the
     * activity. Delayed tasks posted here run on that thread.
     */
    private Handler delayHandler = new Handler();
    /**
     * Cleared just before FirmwareCallback, for operationType 4, closes Bluetooth and returns to
     * HomeFragmentAC.
     */
    private boolean homeRedirect;
    private boolean isConnectPending = false;
    /**
     * Set only when upgradeStatus is 3. In that case the algorithm package is downloaded first and
     * firmwareUrl is kept back.
     */
    private boolean isFirmwareUpgrade = false;
    /**
     * Filled in step with the button labels for operationType 5: bleUrls index i matches
     * actionButtons[i], and algorithmUrls index i matches actionButtons[i + 5].
     */
    private List<String> bleUrls = new ArrayList<>();
    private List<String> algorithmUrls = new ArrayList<>();
    @BindView(R.id.re_sync)
    RelativeLayout reSync;
    @BindView(R.id.view_sync)
    View viewSync;
    private LoadingDialog progressDialog;
    /**
     * Slots 0 to 4 take bleList names and slots from 5 on take algorithmList names. The array must
     * therefore have at least 5 + algorithmList length entries.
     */
    private Button[] actionButtons;
    /**
     * The same number means different steps in different callbacks. For example, 4 parses the
     * vault list in QueryCallback, goes home in FirmwareCallback and reads user permissions in
     * ScheduleCallback.
     */
    private int operationType;
    private BleGattProfile bluetoothManager;
    private VaultListBean vaultList;
    /**
     * Emptied in place when CommitCallback gets retCode 200 in mode 1.
     */
    private StringBuilder errorLog = new StringBuilder("");
    private String firmwareUrl;
    /**
     * Holds the response's "aglorithm" value, not a version string: with upgradeStatus 3 it is the
     * first value passed to downloadFirmware.
     */
    private String algorithmVersion;
    private String macAddress;
    private String newLockName;
    private List<String> deviceNames = new ArrayList<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();

    /**
     * Replaced on every operationType 3 reply from the data.list array.
     */
    private List<BindDevice> bindDevices;
    @SuppressWarnings("unused")
    private int userDeviceGroup;
    private int connectState;
    /**
     * Collapsed to 1, 2 or 3 by ScheduleCallback. The value 4 is folded into 1 before the settings
     * packet is built.
     */
    private int userType;
    /**
     * Read with getInt and widened to long, so it never holds more than an int range.
     */
    private long randomNum;
    private String beginTime;
    private String endTime;
    private String electricityUpdateTime;
    /**
     * Always two characters after ScheduleCallback sets it: "00" for types 1 and 3, and
     * zero-padded for type 2.
     */
    private String weekDays;
    private int lockNum;
    private int volume;
    /**
     * Chooses what FirmwareCallback downloads: 1 is firmware only, 2 is algorithm only, and 3 is
     * algorithm first with firmware kept for later.
     */
    private int upgradeStatus;
    /**
     * Index into appPwdList of the entry whose validity reply is pending in operationType 5. It
     * starts at -1, so it must be set before that request is sent.
     */
    private int deleteIndex = -1;
    private List<AppPwdBean.AppPwd> appPwdList = new ArrayList<>();
    /**
     * CommitCallback parses a successful reply only when this is 1.
     */
    private int mode;
    /**
     * Taken from the "typeEnable" field of the operationType 3 reply.
     */
    private int syncMode;

    /**
     * Handles replies for password sync (1), conflict sync (2), bound devices (3), vault list (4)
     * and app-password checks (5).
     */
    private class QueryCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.e call, Exception exception, int requestId) {
            exception.printStackTrace();
            String message = call.toString() + "++++" + exception.toString();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The Bluetooth manager is notified on failure as well as on success, but only while
            // AppState.flagD is set.
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
        }

        @Override
        public void a(String response, int requestId) {
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
            // Used only for retCode and message. Branches that need the payload parse the raw
            // response again with JSONObject.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // Operations 1 and 2 carry no payload to read; success simply moves on to the next
                // item.
                if (operationType == 1) {
                    syncNextPwd();
                } else if (operationType == 2) {
                    syncNextConflict();
                } else if (operationType == 3) {
                    // Reads data.list into bindDevices and data.typeEnable into syncMode before
                    // deciding whether to show the sync row.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String removeBind = jsonObject2.getJSONArray("list").toString();
                        syncMode = jsonObject2.getInt("typeEnable");
                        bindDevices = JsonUtils.parseList(removeBind, BindDevice.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The sync row and its divider appear only when more than one device is bound.
                    // With zero or one device both are hidden.
                    if (bindDevices.size() > 1) {
                        for (BindDevice bindDevice : bindDevices) {
                            String deviceName = bindDevice.getDevice_name();
                            // Short names are shown whole, longer ones by their last four characters
                            if (deviceName.length() < 5) {
                                deviceNames.add("密码器" + deviceName);
                            } else {
                                // Example: the name "ABCDEF12" has length 8, so substring(4) gives
                                // "EF12" and the label is 密码器EF12.
                                deviceNames.add("密码器" + deviceName.substring(deviceName.length() - 4));
                            }
                        }
                        reSync.setVisibility(View.VISIBLE);
                        viewSync.setVisibility(View.VISIBLE);
                    } else {
                        reSync.setVisibility(View.GONE);
                        viewSync.setVisibility(View.GONE);
                    }
                } else if (operationType == 4) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String jsonData = dataObject.toString();
                        // The whole data object becomes the VaultListBean that readAndSyncData
                        // then works from.
                        vaultList = JsonUtils.fromJson(jsonData, VaultListBean.class);
                        readAndSyncData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (operationType == 5) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        // The entry at deleteIndex is marked valid only if data.data exists and
                        // has a non-null app_name; otherwise it is marked invalid.
                        if (!jsonObject2.isNull("data")) {
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                            if (!jsonObject3.isNull("app_name")) {
                                List<AppPwdBean.AppPwd> list = appPwdList;
                                list.get(deleteIndex).setValid(true);
                            } else {
                                List<AppPwdBean.AppPwd> list = appPwdList;
                                list.get(deleteIndex).setValid(false);
                            }
                        } else {
                            List<AppPwdBean.AppPwd> list = appPwdList;
                            list.get(deleteIndex).setValid(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, so the delete chain always moves to its
                    // next entry.
                    deleteNextPwd();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // The chain is not advanced here; the forced-logout dialog takes over.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code still moves the chain on, so the rejected item is skipped rather
                // than halting the loop. Operation 1 goes to the next password, and every other
                // operation goes to the next conflict.
                if (operationType == 1) {
                    syncNextPwd();
                } else {
                    syncNextConflict();
                }
                Toast.makeText(LockSetAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the reply to a commit request, and acts on a successful reply only in mode 1.
     */
    private class CommitCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.e call, Exception exception, int requestId) {
            exception.printStackTrace();
            String message = call.toString() + "++++" + exception.toString();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The progress dialog is closed on network failure so the screen is not left blocked.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
        }

        @Override
        public void a(String response, int requestId) {
            response.toString();
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
            if (mode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    // The data object is fetched before retCode is checked. A reply with no data
                    // object therefore goes to the catch block even when retCode is 200.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (retCode == 200) {
                        // Clears the accumulated error text in place before afterCommit continues
                        // the flow.
                        errorLog.delete(0, errorLog.length());
                        afterCommit();
                    } else if (retCode == 500103) {
                        String offlineTime = dataObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                        // The connection is disconnected before it is released, and only if a
                        // manager exists.
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing, including a missing field, closes the progress
                    // dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles upgrade URL replies (operationType 2), the return to home (4) and the lists of
     * selectable packages (5).
     */
    private class FirmwareCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.e call, Exception exception, int requestId) {
            String message = call.toString() + "++++" + exception.toString();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
        }

        @Override
        public void a(String response, int requestId) {
            response.toString();
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    if (operationType == 2) {
                        // Cancels the pending timed task with argument "0" before a download
                        // starts. Failure paths elsewhere pass "1".
                        broadcastTimeTaskCancel("0");
                        if (upgradeStatus == 1) {
                            String firmwareUrl = dataObject.getString("firmware");
                            downloadFirmware(firmwareUrl);
                        } else if (upgradeStatus == 2) {
                            String algorithmUrl = dataObject.getString("aglorithm");
                            downloadFirmware(algorithmUrl);
                        } else if (upgradeStatus == 3) {
                            isFirmwareUpgrade = true;
                            algorithmVersion = dataObject.getString("aglorithm");
                            firmwareUrl = dataObject.getString("firmware");
                            downloadFirmware(algorithmVersion);
                        }
                    } else if (operationType == 4) {
                        // Bluetooth is closed before navigation. finish is called before
                        // startActivity, and CLEAR_TOP removes any activities above an existing
                        // HomeFragmentAC in the task.
                        homeRedirect = false;
                        bluetoothManager.close();
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    } else if (operationType == 5) {
                        JSONArray bleArray = dataObject.getJSONArray("bleList");
                        // Each bleList entry sets one button label and appends its URL, keeping
                        // the two in the same order.
                        for (int i0 = 0; i0 < bleArray.length(); i0++) {
                            JSONObject bleObject = bleArray.getJSONObject(i0);
                            actionButtons[i0].setText(bleObject.getString("name"));
                            bleUrls.add(bleObject.getString("url"));
                        }
                        JSONArray algorithmArray = dataObject.getJSONArray("algorithmList");
                        for (int i1 = 0; i1 < algorithmArray.length(); i1++) {
                            JSONObject algorithmObject = algorithmArray.getJSONObject(i1);
                            // Algorithm entries start at button index 5. For example, the first
                            // algorithm goes to actionButtons[5].
                            actionButtons[i1 + 5].setText(algorithmObject.getString("name"));
                            algorithmUrls.add(algorithmObject.getString("url"));
                        }
                    }
                } else if (retCode == 500103) {
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnect();
                        bluetoothManager.release();
                    }
                } else {
                    // For codes other than 200 and 500103, the server's message is shown and no
                    // step follows.
                    Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles user-permission replies that lead to a settings packet (operationType 4), sync-step
     * replies (5) and the connect confirmation (14).
     */
    private class ScheduleCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(okhttp3.e call, Exception exception, int requestId) {
            exception.printStackTrace();
            String message = call.toString() + "++++" + exception.toString();
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // On network failure, operation 14 returns home and all others cancel the timed task
            // with "1". The dialog is closed in both cases.
            if (operationType == 14) {
                returnToHome();
            } else {
                broadcastTimeTaskCancel("1");
            }
            progressDialog.dismiss();
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
        }

        @Override
        public void a(String response, int requestId) {
            response.toString();
            if (AppState.flagD) {
                bluetoothManager.onNetworkDone();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject baseObject = jsonObject.getJSONObject("data");
                JSONObject dataObject;
                if (operationType == 4) {
                    if (retCode == 200) {
                        dataObject = baseObject.getJSONObject("data");
                        userType = dataObject.getInt("userType");
                        userDeviceGroup = dataObject.getInt("userDeviceGroup");
                        randomNum = dataObject.getInt("randomNum");
                        // Types 4 and 1 become type 1, with no time window, a lockNum of 0 and
                        // weekDays "00".
                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            weekDays = "00";
                        }
                        // Type 2 reads its window and weekdays from the nested data.data object. A
                        // one-digit week is padded, so "5" becomes "05".
                        if (userType == 2) {
                            beginTime = baseObject.getJSONObject("data").getString("beginTime");
                            endTime = baseObject.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            weekDays = baseObject.getJSONObject("data").getString("week");
                            if (weekDays.length() == 1)
                                weekDays = "0" + weekDays;
                        }
                        if (userType == 3) {
                            // Type 3 reads beginTime, endTime and lockNum from the outer data
                            // object, not the nested one.
                            beginTime = baseObject.getString("beginTime");
                            endTime = baseObject.getString("endTime");
                            lockNum = baseObject.getInt("lockNum");
                            weekDays = "00";
                        }
                        // Sent only after the permission fields above are set, since the packet is
                        // built from them.
                        sendSettingsPacket();
                    } else if (retCode == 500103) {
                        String offlineTime = baseObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);

                        // Unlike the other logout paths, this one also unregisters
                        // connectionReceiver, and only when a Bluetooth manager exists.
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                            unregisterReceiver(connectionReceiver);
                        }
                    } else {
                        Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (operationType == 5) {
                    if (retCode == 200) {
                        // On success the sync moves to its next command.
                        sendNextSyncCommand();
                    } else if (retCode == 500103) {
                        String offlineTime = baseObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSetAC.this, offlineTime);
                        if (bluetoothManager != null) {
                            bluetoothManager.disconnect();
                            bluetoothManager.release();
                            unregisterReceiver(connectionReceiver);
                        }
                    } else {
                        // On any other code the timed task is cancelled, the dialog is closed and
                        // the write command is sent again.
                        broadcastTimeTaskCancel("1");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (operationType == 5) {
                            sendWriteCommand();
                        }
                        Toast.makeText(LockSetAC.this, message, Toast.LENGTH_SHORT).show();

                    }
                } else if (operationType == 14) {
                    // This branch does not read retCode. Any parsed reply clears isConnectPending
                    // and AppState.flagI, cancels with "1", closes the dialog and reports success.
                    isConnectPending = false;
                    AppState.flagI = false;
                    broadcastTimeTaskCancel("1");
                    progressDialog.dismiss();
                    Toast.makeText(LockSetAC.this, "成功", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse error also cancels with "1", and for operation 5 it resends the write
                // command so the sync can go on.
                broadcastTimeTaskCancel("1");
                if (operationType == 5) {
                    sendWriteCommand();
                }
                e.printStackTrace();
            }

        }
    }

}
