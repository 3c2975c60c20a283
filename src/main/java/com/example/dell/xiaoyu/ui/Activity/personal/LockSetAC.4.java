/*
 * Drives a device-settings screen that talks to a paired device over BLE and to the app's server.
 * Fixed hex commands and a built settings packet go out through bluetoothManager. Write failures
 * only close progressDialog, which the sync and query helpers share. Server calls send
 * BaseActivity.userId/token through the b.f.a.a builder chain, and each response goes to a named
 * callback. Stored key bytes are read, used and wiped per user and device code. Two password lists
 * are merged into account groups before syncNextPwd walks the reversed backup list.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import b.f.a.a.b.b_2;
import b.f.a.a.b.c_2;

import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BluetoothLeClient;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers as BleConnectionManager's progress and offline listener and keeps, in fields, the
 * state that its command, upload and merge helpers share between calls.
 */
public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {
    private static final String TAG = LockSetAC.class.getSimpleName();
    private String lockNumber;
    private BluetoothLeClient bluetoothManager;
    private int commandParam;
    private List<String> commandList;
    /**
     * sendNextSyncCommand uses this as the number of sync commands in one round, compared against
     * currentFingerIndex, not as a time value.
     */
    private int dormancyDelay;
    private int userType;
    private LoadingDialog progressDialog;
    private String beginTime;
    private PreferenceHelper appConfig;
    private String endTime;
    private FingerDialog alertDialog2;
    private int lockMode;
    private int lockNum;
    private int userDeviceGroup;
    private int pickerIndex;
    private String deviceName;
    private String weekDays;
    private int lockState;
    private String deviceAlias;
    private int mode;
    private String overTimeText;
    private String wakeTimeText;
    private int retryCount;
    private int operationType;
    private String currentDeviceCode;
    /**
     * This same list instance is put into optionGroups for every day entry from 0 to 6, so a
     * change here shows in all of those rows.
     */
    private List<String> hourOptions = new ArrayList<>();
    private List<String> firstOptions = new ArrayList<>();
    private List<List<String>> optionGroups = new ArrayList<>();
    /**
     * Counts sync commands sent in the current round; sendNextSyncCommand resets it to 0 once it
     * reaches dormancyDelay.
     */
    private int currentFingerIndex = 0;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity; mainHandler names the main looper explicitly.
     */
    private Handler delayHandler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable delayedTask = new DelayedTask();
    /**
     * -1 means no entry of commandList is chosen; retrySend calls commandList.get(currentIndex),
     * so this must hold a valid index before that call.
     */
    private int currentIndex = -1;
    /**
     * Parses beginTime and endTime in sendSettingsPacket using the device's default time zone, so
     * the same text yields different epoch seconds in different zones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Text gathered here is sent unchanged as the data field by uploadDeviceRecord.
     */
    private StringBuilder errorLog = new StringBuilder("");
    private List<String> deviceNames = new ArrayList<>();
    /**
     * refreshAccountGroups merges this list with appPwdBackupList; an entry of the backup list
     * replaces one in pwdMap with the same unique key because it is put second.
     */
    List<AppPwdBean.AppPwd> appPwdList2 = new ArrayList<>();
    List<AppPwdBean.AppPwd> appPwdBackupList = new ArrayList<>();
    private Set<String> selectedAddresses = new HashSet<>();
    /**
     * Maps each PC title of appPwdList2 only to its account keys, whereas cacheMap2 holds the same
     * mapping over both lists.
     */
    private Map<String, Set<String>> pcTitleAccounts = new HashMap<>();
    private Set<String> accountKeys = new HashSet<>();
    private Set<String> pcKeys = new HashSet<>();
    private Map<String, Set<String>> cacheMap2 = new HashMap<>();
    private Map<String, AppPwdBean.AppPwd> pwdMap = new HashMap<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();
    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();
    /**
     * refreshAccountGroups resets these three to -1, -1 and 0 before every merge run.
     */
    private int selectedGroupIndex = -1;
    private int conflictIndex = -1;
    private int skipCount = 0;

    /**
     * Sends the fixed sync command once; onProgress acts as the write-failure path and only closes
     * the progress dialog, while onFinish does nothing.
     */
    private void sendSyncCommand() {
        this.bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
                String str = LockSetAC.TAG;
            }

            @Override
            public void onProgress(int i) {
                if (LockSetAC.this.progressDialog.isShowing()) {
                    LockSetAC.this.progressDialog.dismiss();
                }
                String str = LockSetAC.TAG;
                String.valueOf("write data fail" + i);
            }
        });
    }

    /**
     * Each call counts one more command. With dormancyDelay 3, the first two calls raise the index
     * to 1 and 2 and send the command. The third call reaches 3, resets the index to 0 and
     * schedules the end command instead.
     */
    private void sendNextSyncCommand() {
        int i = this.currentFingerIndex + 1;
        this.currentFingerIndex = i;
        if (i != this.dormancyDelay) {
            this.bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
                @Override
                public void onFinish() {
                    String str = LockSetAC.TAG;
                }

                @Override
                public void onProgress(int i2) {
                    if (LockSetAC.this.progressDialog.isShowing()) {
                        LockSetAC.this.progressDialog.dismiss();
                    }
                    String str = LockSetAC.TAG;
                    String.valueOf("write data fail" + i2);
                }
            });
            return;
        }
        // Reset before scheduling, so the next round counts from zero again.
        this.currentFingerIndex = 0;
        // sendEndCommand runs 90 ms later on delayHandler's looper rather than inline with this
        // call.
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LockSetAC.this.sendEndCommand();
            }
        }, 90L);
    }

    /**
     * Sets operationType to 3, passes the user id map, the loginToken header, the URL and 100 to
     * the builder, and hands the response to QueryCallback.
     */
    private void fetchDeviceList() {
        this.operationType = 3;
        String format = String.format(NetField.TESTSERVICES, "vault/getDeviceListByUserId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseActivity.userId);
        b.f.a.a.b.a_2 postFormBuilder = b.f.a.a.a_2.c();
        postFormBuilder.b(map);
        postFormBuilder.a("loginToken", BaseActivity.token);
        b_2 post = postFormBuilder;
        post.a(format);
        b_2 postFormRequest = post;
        postFormRequest.a(100);
        ((b.f.a.a.b.a_2) postFormRequest).a().b(new QueryCallback());
    }

    /**
     * Loads the stored bytes for this user and currentDeviceCode and decrypts the vault list from
     * them; null means nothing is stored for that pair, so only a toast appears. The bytes are
     * zeroed on every path: after use, after a caught Exception, and before the outer block
     * rethrows any other Throwable.
     */
    private void readAndSyncData() {
        byte[] stringToBytes = null;
        try {
            try {
                stringToBytes = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(BaseActivity.userId, this.currentDeviceCode));
                if (stringToBytes == null) {
                    ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
                } else {
                    decryptVaultList(stringToBytes);
                }
                // wipe the key material once it has been used
                if (stringToBytes != null) {
                    Arrays.fill(stringToBytes, (byte) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stringToBytes != null) {
                    Arrays.fill(stringToBytes, (byte) 0);
                }
            }
        } catch (Throwable th) {
            if (stringToBytes != null) {
                Arrays.fill(stringToBytes, (byte) 0);
            }
            throw th;
        }
    }

    /**
     * Always shows the same toast as the missing-data case in readAndSyncData, then deletes the
     * stored entry for the same user and device key; a failed delete is only printed.
     */
    private void removeSyncData() {
        ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
        String buildAccountKey = CryptoUtil.buildAccountKey(BaseActivity.userId, this.currentDeviceCode);
        try {
            CryptoUtil.removeSecureEntry(this, buildAccountKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the wake-time picker data: hourOptions gets 24 items, "0小时" to "23小时". firstOptions
     * gets 9 items whose positions match optionGroups one to one. Items are appended without
     * clearing, so a second call duplicates everything.
     */
    private void initTimeOptions() {
        for (int i = 0; i <= 23; i++) {
            this.hourOptions.add(String.valueOf(i) + "小时");
        }
        for (int i2 = -1; i2 <= 7; i2++) {
            // Index -1 becomes the first option "不唤醒", with one empty entry as its second column.
            if (i2 == -1) {
                ArrayList arrayList = new ArrayList();
                this.firstOptions.add("不唤醒");
                arrayList.add("");
                this.optionGroups.add(arrayList);
            } else if (i2 == 7) {
                ArrayList arrayList2 = new ArrayList();
                List<String> list = this.firstOptions;
                list.add(String.valueOf(i2) + "天");
                arrayList2.add("");
                this.optionGroups.add(arrayList2);
            } else {
                List<String> list2 = this.firstOptions;
                list2.add(String.valueOf(i2) + "天");
                this.optionGroups.add(this.hourOptions);
            }
        }
    }

    /**
     * Sends the fixed query command; a write failure closes the progress dialog the same way as in
     * sendSyncCommand.
     */
    private void sendQueryCommand() {
        this.bluetoothManager.sendCommand("070100000000000000000000000000000000000000007D3C", new ProgressListener() {
            @Override
            public void onFinish() {
                String str = LockSetAC.TAG;
            }

            @Override
            public void onProgress(int i) {
                if (LockSetAC.this.progressDialog.isShowing()) {
                    LockSetAC.this.progressDialog.dismiss();
                }
                String str = LockSetAC.TAG;
                String.valueOf("write data fail" + i);
            }
        });
    }

    // Groups accounts of both lists by PC title and collects titles holding more than one account
    private void refreshAccountGroups() {
        // All merge state is cleared first, so results of an earlier run never carry into this
        // one.
        this.selectedAddresses.clear();
        this.pcTitleAccounts.clear();
        this.accountKeys.clear();
        this.cacheMap2.clear();
        this.pwdMap.clear();
        this.accountGroups.clear();
        this.pcKeys.clear();
        this.appPasswords.clear();
        this.selectedGroupIndex = -1;
        this.conflictIndex = -1;
        this.skipCount = 0;
        // cacheMap2 collects distinct account keys per PC title across both lists, and pwdMap
        // keeps one entry per unique key.
        for (int i = 0; i < this.appPwdList2.size(); i++) {
            AppPwdBean.AppPwd pwd = this.appPwdList2.get(i);
            String pcTitle = pwd.getPcTitle();
            String accPwdKey = pwd.getAccPwdKey();
            Set<String> set = this.cacheMap2.get(pcTitle);
            if (set == null) {
                set = new HashSet<>(4);
                this.cacheMap2.put(pcTitle, set);
            }
            set.add(accPwdKey);
            this.pwdMap.put(pwd.getUniqueKey(), pwd);
        }
        for (int i2 = 0; i2 < this.appPwdBackupList.size(); i2++) {
            AppPwdBean.AppPwd backupPwd = this.appPwdBackupList.get(i2);
            String pcTitle2 = backupPwd.getPcTitle();
            String accPwdKey2 = backupPwd.getAccPwdKey();
            Set<String> set2 = this.cacheMap2.get(pcTitle2);
            if (set2 == null) {
                set2 = new HashSet<>(4);
                this.cacheMap2.put(pcTitle2, set2);
            }
            set2.add(accPwdKey2);
            this.pwdMap.put(backupPwd.getUniqueKey(), backupPwd);
        }
        // Example: title "A" with key k1 in appPwdList2 and k2 in appPwdBackupList gives {k1, k2},
        // size 2, so a group is made; if both carry k1, the set has one member and no group.
        for (Map.Entry<String, Set<String>> entry : this.cacheMap2.entrySet()) {
            String key = entry.getKey();
            Set<String> value = entry.getValue();
            if (value.size() > 1) {
                AccountGroup group = new AccountGroup(key);
                for (String str : value) {
                    AppPwdBean.AppPwd match = null;
                    // Scans pwdMap for the first entry with this title and key; when several
                    // match, HashMap iteration order decides which one is copied.
                    Iterator<AppPwdBean.AppPwd> it = this.pwdMap.values().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            AppPwdBean.AppPwd candidate = it.next();
                            if (candidate.getPcTitle().equals(key) && candidate.getAccPwdKey().equals(str)) {
                                match = candidate;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (match != null) {
                        // A new object with default set to false goes into the group, leaving the
                        // default flag of the entries in both lists untouched.
                        AppPwdBean.AppPwd copy = new AppPwdBean.AppPwd();
                        copy.setApp_name(match.getApp_name());
                        copy.setPc_title(match.getPcTitle());
                        copy.setAccount(match.getAccount());
                        copy.setPassword(match.getPassword());
                        copy.setApp_id2(match.getApp_id2());
                        copy.setEnable(match.getEnable());
                        copy.setType(match.getType());
                        copy.setDefault(false);
                        group.addAccount(copy);
                    }
                }
                this.accountGroups.add(group);
            }
        }
        // Only appPwdList2 feeds selectedAddresses and pcTitleAccounts, recording which unique
        // keys and title/key pairs that list already holds.
        for (AppPwdBean.AppPwd localPwd : this.appPwdList2) {
            this.selectedAddresses.add(localPwd.getUniqueKey());
            String pcTitle3 = localPwd.getPcTitle();
            Set<String> set3 = this.pcTitleAccounts.get(pcTitle3);
            if (set3 == null) {
                set3 = new HashSet<>(4);
                this.pcTitleAccounts.put(pcTitle3, set3);
            }
            set3.add(localPwd.getAccPwdKey());
        }
        this.progressDialog.setMessage("正在同步中");
        this.progressDialog.show();
        // reverse works in place, so running the merge twice on the same list restores the earlier
        // order; syncNextPwd starts with the dialog already showing.
        Collections.reverse(this.appPwdBackupList);
        syncNextPwd();
    }

    /**
     * Plain notice with its input controls hidden; confirming only dismisses it.
     */
    private void showBluetoothDisconnectedDialog() {
        this.alertDialog2 = new FingerDialog(this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
            }
        };
        this.alertDialog2.hideInputControls();
        this.alertDialog2.show();
    }

    private void sendStatusCommand() {
        // Hands the fixed status command to writeCommand.
        writeCommand("02030001010000000000000000000000000000000000A7E1");
    }

    /**
     * Releases the BLE client first when AppState.flagD is set, sets mode to 1, then posts
     * currentDeviceId and the errorLog text to user/deviceRecordReport, with CommitCallback
     * receiving the response.
     */
    private void uploadDeviceRecord() {
        if (AppState.flagD) {
            this.bluetoothManager.release();
        }
        this.mode = 1;
        String format = String.format(NetField.TESTSERVICES, "user/deviceRecordReport");
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", BaseActivity.currentDeviceId);
        map.put("data", this.errorLog.toString());
        String str = format + "--" + map.toString();
        c_2 postBuilder = b.f.a.a.a_2.e();
        postBuilder.b(map);
        postBuilder.a("loginToken", BaseActivity.token);
        b_2 postRequest = postBuilder;
        postRequest.a(format);
        b_2 registered = postRequest;
        registered.a(100);
        ((c_2) registered).a().b(new CommitCallback());
    }

    /**
     * Same request shape as uploadDeviceRecord but on the ENTERPRISE base: sets operationType to
     * 13 and sends the lowercased device id with lockNumber as overTime to OperationCallback.
     */
    private void saveNotLockOverTime() {
        if (AppState.flagD) {
            this.bluetoothManager.release();
        }
        this.operationType = 13;
        String format = String.format(NetField.ENTERPRISE, "device/saveNotLockOverTime");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.currentDeviceId.toLowerCase());
        params.put("overTime", this.lockNumber);
        c_2 post = b.f.a.a.a_2.e();
        post.b(params);
        post.a("loginToken", BaseActivity.token);
        b_2 postRequest = post;
        postRequest.a(format);
        b_2 registered = postRequest;
        registered.a(100);
        ((c_2) registered).a().b(new OperationCallback());
        String str = format + "--" + params.toString();
    }

    private void pickContact() {
        // Below API 23 permissions are granted at install, so the picker opens directly; 0 is
        // PackageManager.PERMISSION_GRANTED, and request code 1 marks the pick result.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
            startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            showPermissionDialog("授权通讯录权限是为了访问手机通讯录，便于邀请通讯录上的成员。拒绝不会影响其它服务的使用", "我已明白", null);
        }
    }

    /**
     * Rewrites the command at currentIndex and posts delayedTask to the main looper 10 000 ms
     * later; every call posts another run.
     */
    private void retrySend() {
        System.currentTimeMillis();
        this.bluetoothManager.writeBuffer2(this.commandList.get(this.currentIndex));
        this.mainHandler.postDelayed(this.delayedTask, 10000L);
    }

    private void sendEndCommand() {
        // Hands the fixed end command to writeCommand; sendNextSyncCommand schedules this after a
        // finished round.
        writeCommand("090000000000000000000000000000000000000000000261");
    }

    // Builds the 22-byte settings packet (hex) and appends its CRC before writing it to the device
    private void sendSettingsPacket() {
        // Each value becomes two uppercase hex digits, so values 0 to 255 keep every field one
        // byte wide in the final text.
        String format = String.format("%02X", this.commandParam);
        String format2 = String.format("%02X", this.userType);
        String format3 = String.format("%02X", this.lockNum);
        String format4 = String.format("%02X", this.userDeviceGroup);
        // The int array and the string array describe the same 22 bytes. The CRC is taken from the
        // ints, but the text sent is built from the strings, so a changed field must be changed in
        // both.
        int[] iArr = new int[22];
        iArr[0] = 8;
        iArr[1] = 1;
        iArr[2] = 0;
        iArr[3] = 14;
        iArr[4] = 0;
        iArr[5] = this.commandParam;
        iArr[6] = this.userType;
        // An empty beginTime leaves the four start bytes at zero. Otherwise the time is parsed,
        // cut to whole epoch seconds and split from its hex text into four big-endian bytes; for
        // example "60a1b2c3" gives 0x60, 0xa1, 0xb2, 0xc3.
        if ("".equals(this.beginTime)) {
            iArr[7] = 0;
            iArr[8] = 0;
            iArr[9] = 0;
            iArr[10] = 0;
        } else {
            try {
                String hexString = Long.toHexString(this.dateFormat.parse(this.beginTime).getTime() / 1000);
                iArr[7] = Integer.parseInt(hexString.substring(0, 2), 16);
                iArr[8] = Integer.parseInt(hexString.substring(2, 4), 16);
                iArr[9] = Integer.parseInt(hexString.substring(4, 6), 16);
                iArr[10] = Integer.parseInt(hexString.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // endTime fills positions 11 to 14 the same way.
        if ("".equals(this.endTime)) {
            iArr[11] = 0;
            iArr[12] = 0;
            iArr[13] = 0;
            iArr[14] = 0;
        } else {
            try {
                String hexString2 = Long.toHexString(this.dateFormat.parse(this.endTime).getTime() / 1000);
                iArr[11] = Integer.parseInt(hexString2.substring(0, 2), 16);
                iArr[12] = Integer.parseInt(hexString2.substring(2, 4), 16);
                iArr[13] = Integer.parseInt(hexString2.substring(4, 6), 16);
                iArr[14] = Integer.parseInt(hexString2.substring(6, 8), 16);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
        // weekDays is hex text: it is parsed base 16 for the CRC and copied verbatim into the
        // string, so it must be exactly two hex digits, e.g. "7F" becomes 127.
        iArr[15] = Integer.parseInt(this.weekDays, 16);
        iArr[16] = this.userDeviceGroup;
        iArr[17] = 0;
        iArr[18] = 0;
        iArr[19] = 0;
        iArr[20] = 0;
        iArr[21] = 0;
        // toHexString drops leading zeros and writes lowercase, so the CRC is padded to four
        // digits here: 0x3A becomes "3a" and then "003a".
        String hexString3 = Integer.toHexString(Crc16Utils.crc16OfInts(iArr));
        if (hexString3.length() == 1) {
            hexString3 = "000" + hexString3;
        } else if (hexString3.length() == 2) {
            hexString3 = "00" + hexString3;
        } else if (hexString3.length() == 3) {
            hexString3 = "0" + hexString3;
        }
        // Hex text form of the same packet; positions 0 to 4 repeat the fixed ints above as
        // two-digit strings.
        String[] strArr = new String[22];
        strArr[0] = "08";
        strArr[1] = "01";
        strArr[2] = "00";
        strArr[3] = "0E";
        strArr[4] = "00";
        strArr[5] = format;
        strArr[6] = format2;
        if (this.beginTime.equals("")) {
            strArr[7] = "00";
            strArr[8] = "00";
            strArr[9] = "00";
            strArr[10] = "00";
        } else {
            try {
                String hexString4 = Long.toHexString(this.dateFormat.parse(this.beginTime).getTime() / 1000);
                strArr[7] = hexString4.substring(0, 2);
                strArr[8] = hexString4.substring(2, 4);
                strArr[9] = hexString4.substring(4, 6);
                strArr[10] = hexString4.substring(6, 8);
            } catch (ParseException e3) {
                e3.printStackTrace();
            }
        }
        if (this.endTime.equals("")) {
            strArr[11] = "00";
            strArr[12] = "00";
            strArr[13] = "00";
            strArr[14] = "00";
        } else {
            try {
                String hexString5 = Long.toHexString(this.dateFormat.parse(this.endTime).getTime() / 1000);
                strArr[11] = hexString5.substring(0, 2);
                strArr[12] = hexString5.substring(2, 4);
                strArr[13] = hexString5.substring(4, 6);
                strArr[14] = hexString5.substring(6, 8);
            } catch (ParseException e4) {
                e4.printStackTrace();
            }
        }
        strArr[15] = this.weekDays;
        strArr[16] = format4;
        strArr[17] = "00";
        strArr[18] = "00";
        strArr[19] = "00";
        strArr[20] = "00";
        strArr[21] = "00";
        // Joins 22 two-character fields into 44 hex characters, then appends the 4-digit CRC for
        // 48 in total before writeBuffer2 sends it.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 22; i++) {
            stringBuffer.append(strArr[i]);
        }
        String stringBuffer2 = stringBuffer.toString();
        this.bluetoothManager.writeBuffer2(stringBuffer2 + hexString3);
    }
}
