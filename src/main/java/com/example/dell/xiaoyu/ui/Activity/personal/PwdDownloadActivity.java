/*
 * Lists the user's devices and their password sets held on the server, lets the user pick entries
 * in a bottom popup, then imports them one at a time. Each entry is encrypted, packed into a
 * 154-byte frame and written to the connected BLE device; after the device acknowledges, the entry
 * is posted to the server. Pull sync (importNextDownload) and backup import (importNextBackup)
 * share one selection list and one cursor. Progress is a callback chain, not a loop: onData
 * handles the device reply, RequestCallback handles the server reply by the requestType set before
 * each request, and each handler calls the next step. A multi-port entry writes up to three title
 * slots through writeNextTitle, then sends one quickAddPwd request for the whole entry.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PwdDownLoad;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.DeviceDownloadAdapter;
import com.example.dell.xiaoyu.ui.adapter.PwdListAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.MyRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉同步界面
 * 从服务器下载密码数据
 * 追加到密码表里
 */
public class PwdDownloadActivity extends BaseActivity implements PwdListAdapter2.OnPwdItemListener, BleConnectionManager.OfflineListener {
    private String logTag = PwdDownloadActivity.class.getSimpleName();
    @BindView(R.id.ly_null_pc)
    LinearLayout lyNullPc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DeviceDownloadAdapter deviceAdapter;
    private PopupWindow popupWindow;
    private PwdDownLoad pwdDownLoad;
    private PwdListAdapter2 pwdListAdapter;
    /**
     * Filled from the tapped device's multiport and custom entries; the pull-sync adapter shows
     * it, and onItemSelect and onItemDelete index into it by adapter position, so its order must
     * match the adapter's.
     */
    private List<PwdDownLoad.PwdList> downloadList = new ArrayList<>(); //下拉同步表
    private List<PwdDownLoad.PwdList> backupList = new ArrayList<>(); //备份同步表
    /**
     * Both import methods walk this list in order through currentIndex. onItemSelect adds or
     * removes entries by id, and the filter methods and select-all handlers rebuild it, so any
     * reset here also changes which entries the next import touches.
     */
    private List<PwdDownLoad.PwdList> selectedList = new ArrayList<>(); //用户选择的表
    /**
     * RequestCallback reads this when a response arrives, not when the request is sent: 1 device
     * list, 2 addPwd, 4 backup list, 5 quickAddPwd, 6 backup removal. Every request uses id 100,
     * so this field is the only thing that tells responses apart.
     */
    private int requestType;
    /**
     * -1 means no import is running. Each import step increments it before reading, so the first
     * entry used is index 0. It is set back to -1 on completion, on failure and after a 0x0A 0x07
     * reply.
     */
    private int currentIndex = -1;
    /**
     * Index into pwdDownLoad's device list, used by the apply button; while it is -1 that button
     * only shows a prompt.
     */
    private int selectedDevice = -1;
    /**
     * Read from the launching intent and sent with addPwd, quickAddPwd and the backup query.
     * loadDeviceList and WIFIReceiver use BaseActivity.deviceCode instead.
     */
    private String deviceCode;
    private BleGattProfile bleProfile;
    private WIFIReceiver wifiReceiver;
    /**
     * Hex text of the 16-byte payload of a 0x01 0x04 reply. It is echoed to the device at once,
     * but installed on the profile only after a 0x01 0x05 reply whose first payload byte is 0x01.
     */
    private String sessionKey;
    private LoadingDialog loadingDialog;
    /**
     * Set by whichever import method ran last, so RequestCallback and its failure branch continue
     * in the same mode; addPwd also reads it to map enable to status.
     */
    private boolean backupImport;  //接口回参用到此字段
    private Handler handler = new Handler();
    /**
     * Set when a popup is built; onItemSelect and onItemDelete read it to decide whether a
     * position refers to backupList or downloadList.
     */
    private boolean backupMode; //区分备份导入和下拉同步导入
    /**
     * Input type of the entry or slot being written. writePwdData adds 100 to the account length
     * byte when it is 1 or 4, and addPwd sends it as inputType.
     */
    private int currentInputType;  //接口用到inputType
    /**
     * Set only on the single-port paths; addPwd sends otherPwd only while this is true.
     */
    private boolean hasOtherPwd;   //标记是否有其他信息
    /**
     * Strategy code packed into the frame. Values 1 to 3 add an offset to the password length
     * byte, values above 3 replace the other-info length byte, and 0 (also used for a blank
     * strategy) leaves both as plain lengths.
     */
    private int pwdStrategy;   //strategy
    /**
     * Selects the split account layout in writePwdData: an 18-byte short account, then the rest of
     * the account cipher.
     */
    private boolean isWangxin; //是否为网信软件
    /**
     * Leading part of the account cipher, at most 18 characters, placed in front of the account
     * field when isWangxin is set; empty means all 18 bytes are filled with '*'.
     */
    private String shortAccount;   //短账号
    /**
     * Current multi-port slot: 0 window title, 1 mac title, 2 host url. It is -1 between entries,
     * and writeNextTitle increments it before use.
     */
    private int titleIndex = -1;
    /**
     * Collects one input type or "-" per slot, each followed by "_". quickAddPwd removes the last
     * separator and sends the result as inputTypes.
     */
    private StringBuilder inputTypesBuilder = new StringBuilder();   //接口用到 inputTypes
    /**
     * Collects each written frame's hex text, or an empty string for a skipped slot, each followed
     * by "|". quickAddPwd trims it and sends it as extraData.
     */
    private StringBuilder extraDataBuilder = new StringBuilder();   //接口用到 extraData
    /**
     * Per-slot input type of the current multi-port entry, indexed by the digit in title_type.
     * Slots that title_type does not name stay "-".
     */
    String[] titleInputTypes = new String[3];
    PwdDownLoad.PwdList currentPwd;
    //备份删除用
    private String deleteId;
    /**
     * When true, the next backup-list response updates the open adapter at removePosition instead
     * of opening a new popup. It is cleared once used.
     */
    private boolean refreshAfterRemove;
    private int removePosition;
    /**
     * Set after a search screen returns RESULT_OK; the back button and back key then report
     * RESULT_OK to the caller.
     */
    private boolean dataChanged;
    /**
     * UTF-8 title for the next frame. The import methods or writeNextTitle set it just before
     * writePwdData, which copies at most 40 bytes of it.
     */
    private byte[] titleBytes;
    /**
     * Account cipher text packed into the frame's account field. For isWangxin entries, its first
     * 18 characters have already been split off into shortAccount.
     */
    private String accountCipher;
    /**
     * The current multi-port entry's strategy split on "_". writeNextTitle reads indexes 0 to 2,
     * so the split needs at least three parts; "-" marks a slot to skip.
     */
    private String[] strategies;
    /**
     * Tells onData whether a successful 0x0A 0x02 ack moves to the next title slot or finishes a
     * single-port entry through addPwd.
     */
    private boolean multiPort;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_download;
    }

    @Override
    protected void releaseData() {

    }


    @Override
    protected void initView() {

        // Created once and reused. Its visibility marks an import in progress, which onError and
        // the disconnect listener check.
        loadingDialog = new LoadingDialog(PwdDownloadActivity.this, "导入中，请稍后");
        // getExtras() returns null when the intent carries no extras, so this line requires the
        // caller to pass "device_code".
        deviceCode = getIntent().getExtras().getString("device_code");
        // Spacing of 5 dp in pixels; at density 2.0 that is 10 px, giving a 20 px top gap and 10
        // px on each side of every grid cell.
        final int spacing = DensityUtils.dipToPx(this, 5.0F);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = spacing * 2;
                outRect.left = spacing;
                outRect.right = spacing;
            }
        };
        // Two device cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        deviceAdapter = new DeviceDownloadAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setListener(new DeviceDownloadAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceClick(int position, int flag) {
                // Flag 1 opens pull sync for the tapped device; any other flag opens backup
                // import, which does not depend on the position.
                if (flag == 1) {
                    // Both lists are cleared before refilling so entries from a device tapped
                    // earlier do not carry over into this popup or its selection.
                    downloadList.clear();
                    selectedList.clear();
                    //多端口密码
                    downloadList.addAll(pwdDownLoad.getList().get(position).getPwdData().getMultiport());
                    downloadList.addAll(pwdDownLoad.getList().get(position).getPwdData().getCustom());
                    // Also refills selectedList with the entries that pass the checks.
                    filterDownloadList();
                    // Only an empty device reaches this branch: entries that fail the filter stay
                    // in downloadList and are shown, just not selected.
                    if (downloadList.size() == 0) {
                        ToastUtil.showToast(PwdDownloadActivity.this, "无可导入项");
                        return;
                    }
                    showDownloadPopup();
                } else {
                    // Backup data is fetched once; its response opens the popup. Later taps reuse
                    // the cached list and reselect only entries whose isUnable() is true.
                    if (backupList.size() == 0) {
                        loadBackupData();
                    } else {
                        selectedList.clear();
                        int size2 = backupList.size();
                        for (int i = 0; i < size2; i++) {
                            if (backupList.get(i).isUnable()) {
                                selectedList.add(backupList.get(i));
                            }
                        }
                        showBackupPopup();
                    }
                }
            }
        });
        bleProfile = BleGattProfile.getInstance(this);
        // The data, error and disconnect listeners are installed before the device list is
        // requested.
        initBle();
        loadDeviceList();
    }


    private void initBle() {
        bleProfile.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Bytes 2 and 3 hold the payload length, big-endian; for 0x00 0x10 the hex text
                // "0010" parses to 16.
                byte[] b = new byte[2];
                b[0] = data[2];
                b[1] = data[3];
                final int dataLength = Integer.parseInt(HexUtils.bytesToHex(b), 16);

                // Copies dataLength bytes starting at index 4, so the received array must hold at
                // least dataLength + 4 bytes.
                final byte[] payload = new byte[dataLength];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = data[i + 4];
                }
                // Toasts, dialogs and the next import step all run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to a 0x0A 0x02 frame sent by writePwdData; a first payload byte of
                        // 0x01 means the device stored it.
                        if (data[0] == 0x0a && data[1] == 0x02) {//设置标签
                            if (payload[0] == 0x01) {//设置成功
                                // A multi-port entry moves to its next slot. A single-port entry
                                // sends the timer broadcast with "1" and posts the entry; the
                                // server response then starts the next entry.
                                if (multiPort) {
                                    writeNextTitle();
                                } else {
                                    sendTimeTask("1");
                                    addPwd();
                                }
                            } else {//设置失败
                                ToastUtil.showToast(PwdDownloadActivity.this, "设置密码失败");
                                // abortImport resets the cursors, and nothing here calls the next
                                // import step, so the batch stops at this entry.
                                abortImport();
                            }
                        } else if (data[0] == 0x0a && data[1] == 0x07) {//写值
                            // On success this ends the import at the current entry without
                            // advancing: the dialog closes and currentIndex returns to -1.
                            if (payload[0] == 0x01) {
                                sendTimeTask("1");
                                loadingDialog.dismiss();
                                currentIndex = -1;
                            } else {
                                ToastUtil.showToast(PwdDownloadActivity.this, "设置失败");
                                abortImport();
                            }
                        } else if (data[0] == 0x01 && data[1] == 0x04) {
                            // A 16-byte payload becomes 32 hex characters and is sent straight
                            // back. Any other length shows a failure and leaves sessionKey
                            // unchanged.
                            if (dataLength == 16) {
                                sessionKey = HexUtils.bytesToHex(payload);
                                bleProfile.sendHexCommand(sessionKey);
                            } else {
                                ToastUtil.showToast(PwdDownloadActivity.this, "验证失败");
                            }
                        } else if (data[0] == 0x01 && data[1] == 0x05) {
                            // The key is installed and "ble_connect_ok" is broadcast only on 0x01.
                            // Any other value clears the profile's session key instead.
                            if (payload[0] == 0x01) {
                                bleProfile.setSessionKey(sessionKey);
                                sendTimeTask("1");
                                final Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload[0] != 0x01) {
                                bleProfile.setSessionKey("");
                                ToastUtil.showToast(PwdDownloadActivity.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // A failed BLE send closes the dialog and stops the timer, but does not reset currentIndex
        // or titleIndex.
        bleProfile.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PwdDownloadActivity.this, "发送数据失败");
                        loadingDialog.dismiss();
                        sendTimeTask("1");
                    }
                });
            }
        });
        // Only closes the loading dialog; the cursors keep their values.
        bleProfile.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        bleProfile.setOfflineListener(this);
        // Receives Bluetooth adapter state changes and the app's own "ble_connect" and
        // "ble_connect_ok" broadcasts; onDestroy unregisters it.
        wifiReceiver = new WIFIReceiver(bleProfile, BaseActivity.deviceCode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, intentFilter);
    }


    private void showDownloadPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.download_pwd_pop, null);
        initDownloadPopup(contentView);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; true makes the popup focusable
        // so its list and buttons receive input.
        popupWindow = new PopupWindow(contentView, -1, -2, true);
        WindowManager.LayoutParams lp = PwdDownloadActivity.this.getWindow().getAttributes();
        // Dims the activity to 70% while the popup is open; the dismiss listener restores it to
        // 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        // Outside touch is enabled just above, so this listener returns false and leaves events
        // alone; the forwarding branch runs only if outside touch is turned off later.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (null != contentView) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
            }
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        // Restores the window alpha and clears popupWindow. The null check makes a second dismiss
        // callback do nothing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != popupWindow) {
                    // 设置背景色恢复
                    WindowManager.LayoutParams lp = PwdDownloadActivity.this.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    PwdDownloadActivity.this.getWindow().setAttributes(lp);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * Same popup setup as showDownloadPopup, but with the backup layout and initBackupPopup.
     */
    private void showBackupPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.backup_pwd_pop, null);
        initBackupPopup(contentView);
        popupWindow = new PopupWindow(contentView, -1, -2, true);
        WindowManager.LayoutParams lp = PwdDownloadActivity.this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (null != contentView) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
            }
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != popupWindow) {
                    // 设置背景色恢复
                    WindowManager.LayoutParams lp = PwdDownloadActivity.this.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    PwdDownloadActivity.this.getWindow().setAttributes(lp);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }


    /**
     * Handles every request this screen sends. It branches on the shared requestType as it stands
     * when the response arrives.
     */
    private class RequestCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception ex, final int id) {
            ex.printStackTrace();
            Toast.makeText(PwdDownloadActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                abortImport();
            }
            if (AppState.flagD) {
                bleProfile.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, final int id) {
            // During the import chain (types 2 and 5) the heartbeat stays on between entries; any
            // other response turns it off.
            if (requestType != 2 && requestType != 5) {
                if (AppState.flagD) {
                    bleProfile.disableHeartbeat();
                }
            }
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                // The "data" object is parsed as PwdDownLoad, and its device list fills the grid.
                if (requestType == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String json = data.toString();
                        pwdDownLoad = JsonUtils.fromJson(json, PwdDownLoad.class);
                        showDevices();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 2) {
                    // Waits 300 ms after a single-entry post before starting the next entry, in
                    // the same mode that started this one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (backupImport) {
                                importNextBackup();
                            } else {
                                importNextDownload();
                            }
                        }
                    }, 300);
                } else if (requestType == 3) {
                    loadingDialog.dismiss();
                    sendTimeTask("1");
                    currentIndex = -1;
                } else if (requestType == 4) {
                    // selectedList is cleared here and refilled by filterBackupList, so the backup
                    // selection always restarts from the filter result.
                    selectedList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String json = data.toString();
                        PwdDownLoad.PwdData pwdData = JsonUtils.fromJson(json, PwdDownLoad.PwdData.class);
                        backupList.clear();
                        backupList.addAll(pwdData.getMultiport());
                        backupList.addAll(pwdData.getCustom());
                        filterBackupList();
                        // After a delete or a search-screen edit, the open adapter is refreshed in
                        // place at removePosition; otherwise the backup popup opens.
                        if (refreshAfterRemove) {
                            refreshAfterRemove = false;
                            pwdListAdapter.setDataAfterRemove(backupList, removePosition);
                        } else {
                            showBackupPopup();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 5) {
                    // A multi-port entry has finished; the next entry starts without the 300 ms
                    // wait used after addPwd.
                    if (backupImport) {
                        importNextBackup();
                    } else {
                        importNextDownload();
                    }
                } else if (requestType == 6) {
                    // Reloads the backup list; refreshAfterRemove was set before the delete, so
                    // the reload refreshes the open popup.
                    ToastUtil.showToast(PwdDownloadActivity.this, "删除成功");
                    loadBackupData();
                }
            } else if (reponse.getRetCode() == 500103) {  //强制下线
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdDownloadActivity.this, offlineTime);
                    if (null != bleProfile) {
                        bleProfile.release();
                        bleProfile.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (reponse.getRetCode() == 5001012) {
                Toast.makeText(PwdDownloadActivity.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (AppState.flagD) {
                    bleProfile.disableHeartbeat();
                }
                setResult(RESULT_OK);
                finish();
            } else {
                // For a rejected entry during an import, the chain still moves on, so one failed
                // entry does not stop the batch.
                if (requestType == 2 || requestType == 5) {
                    if (backupImport) {
                        importNextBackup();
                    } else {
                        importNextDownload();
                    }
                }
                Toast.makeText(PwdDownloadActivity.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the heartbeat on for the request; the non-import response branch turns it off again.
     */
    private void loadDeviceList() {
        if (AppState.flagD) {
            bleProfile.enableHeartbeat();
        }
        requestType = 1;
        // Fills the endpoint path into the NetField.TESTSERVICES format string.
        String url = String.format(NetField.TESTSERVICES, "user/getY05ListByUserId");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", BaseActivity.deviceCode);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }


    @OnClick({R.id.pwd_download_back, R.id.seat_bg_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_download_back:
                // Reports RESULT_OK only when a search screen changed data.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.seat_bg_apply:
                if (selectedDevice == -1) {
                    ToastUtil.showToast(PwdDownloadActivity.this, "请选择下载项");
                } else {
                    // Replaces downloadList with the chosen device's list before the import
                    // starts.
                    downloadList = pwdDownLoad.getList().get(selectedDevice).getList();
                    if (downloadList.size() == 0) {
                        ToastUtil.showToast(PwdDownloadActivity.this, "无可下载项");
                        return;
                    }
                    // Shows the dialog and sends the timer broadcast with "0" before the first
                    // step.
                    loadingDialog.show();
                    sendTimeTask("0");
                    importNextDownload();
                }
                break;
        }
    }


    private void showDevices() {
        // Hides the empty-state layout once the server returns the device list.
        deviceAdapter.addDevices(pwdDownLoad.getList());
        lyNullPc.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /***
     * 筛选可下载列表项
     */
    private void filterBackupList() {
        int size = backupList.size();
        for (int j = 0; j < size; j++) {
            // Only multi-port entries are checked; every other entry falls through to the add
            // below.
            if (backupList.get(j).getApp_id2() > 0) {
                if (backupList.get(j).getApp_name().equals("")) {
                    continue;
                }
                if (backupList.get(j).getStrategy() == null) {
                    backupList.get(j).setUnable(false);
                    continue;
                }
                String[] titleTypeArr = backupList.get(j).getTitle_type().split("_");
                String[] inputTypesArr = backupList.get(j).getInput_type().split("_");
                if (titleTypeArr.length > 3 || inputTypesArr.length > 3) {
                    backupList.get(j).setUnable(false);
                    continue;
                }
                String[] extraDataArr = backupList.get(j).getExtra_data().split("\\|");
                if (extraDataArr.length < titleTypeArr.length) {
                    backupList.get(j).setUnable(false);
                    continue;
                }
            }
            selectedList.add(backupList.get(j));
        }
    }

    /***
     * 筛选可下载列表项
     */
    private void filterDownloadList() {
        int size = downloadList.size();
        for (int j = 0; j < size; j++) {
            if (downloadList.get(j).getApp_id2() > 0) {
                if (downloadList.get(j).getApp_name().equals("")) {
                    continue;
                }
                if (downloadList.get(j).getStrategy() == null) {
                    downloadList.get(j).setUnable(false);
                    continue;
                }
                String[] titleTypeArr = downloadList.get(j).getTitle_type().split("_");
                String[] inputTypesArr = downloadList.get(j).getInput_type().split("_");
                if (titleTypeArr.length > 3 || inputTypesArr.length > 3) {
                    downloadList.get(j).setUnable(false);
                    continue;
                }
                String[] extraDataArr = downloadList.get(j).getExtra_data().split("\\|");
                if (extraDataArr.length < titleTypeArr.length) {
                    downloadList.get(j).setUnable(false);
                    continue;
                }
            }
            selectedList.add(downloadList.get(j));
        }
    }

    /**
     * 下拉同步导入
     */
    private void importNextDownload() {
        backupImport = false;
        currentIndex++;
        if (currentIndex < selectedList.size()) {
            // Entries whose isUnable() is false are skipped by recursion, one stack frame per
            // skipped entry.
            if (!selectedList.get(currentIndex).isUnable()) {
                importNextDownload();
                return;
            }
            currentPwd = selectedList.get(currentIndex);
            // enable 1 writes to the device first; enable 2 only posts to the server; any other
            // value is skipped.
            if (currentPwd.getEnable() == 1) {
                //网信
                if (currentPwd.getApp_id2() > 0) {
                    // A multi-port entry without a strategy is skipped.
                    if (currentPwd.getStrategy() == null) {
                        importNextDownload();
                    } else {
                        multiPort = true;
                        strategies = currentPwd.getStrategy().split("_");

                        // Both builders start empty for each multi-port entry, so quickAddPwd
                        // sends only this entry's slots.
                        inputTypesBuilder.delete(0, inputTypesBuilder.length());
                        extraDataBuilder.delete(0, extraDataBuilder.length());

                        String[] inputTypes = currentPwd.getInput_type().split("_");
                        String[] titleTypes = currentPwd.getTitle_type().split("_");

                        Arrays.fill(titleInputTypes, "-");

                        // Maps each title type digit to its input type. title_type "0_2" with
                        // input_type "1_3" gives ["1", "-", "3"]. input_type needs at least as
                        // many parts as title_type.
                        int n = 0;
                        for (String s : titleTypes) {
                            if (n == titleTypes.length) {
                                break;
                            }
                            int m = Integer.parseInt(s);
                            titleInputTypes[m] = inputTypes[n++];
                        }

                        // pc_title segments split on "&_&" are placed by title type in the same
                        // way. "win&_&host" with title_type "0_2" gives ["win", "-", "host"]; a
                        // single segment fills every named slot.
                        String[] pcTitles = new String[3];
                        Arrays.fill(pcTitles, "-");

                        int n2 = 0;
                        for (String s : titleTypes) {
                            if (n2 == titleTypes.length) {
                                break;
                            }
                            int m = Integer.parseInt(s);
                            if (currentPwd.getPc_title().split("&_&").length == 1) {
                                pcTitles[m] = currentPwd.getPc_title().split("&_&")[0];
                            } else {
                                pcTitles[m] = currentPwd.getPc_title().split("&_&")[n2];
                            }
                            n2++;
                        }

                        // Copies slot 0, 1 and 2 titles into win_title, mac_title and host_url,
                        // which writeNextTitle reads back per slot.
                        for (String s : titleTypes) {
                            Integer m = Integer.valueOf(s);
                            if (s.equals("0")) {
                                currentPwd.setWin_title(pcTitles[m]);
                            }
                            if (s.equals("1")) {
                                currentPwd.setMac_title(pcTitles[m]);
                            }
                            if (s.equals("2")) {
                                currentPwd.setHost_url(pcTitles[m]);
                            }
                        }
                        // Starts slot writing; titleIndex must be -1 here so slot 0 is handled
                        // first.
                        writeNextTitle();
                    }
                } else {
                    // Single-port entry: one frame is written and addPwd follows the device ack.
                    multiPort = false;
                    try {
                        // Only the first 40 bytes of this title go into the frame.
                        titleBytes = currentPwd.getPc_title().getBytes("UTF-8");
                        if (TextUtils.isEmpty(currentPwd.getPc_title())) {
                            String id = String.valueOf(currentPwd.getId());
                            String time = String.valueOf(currentPwd.getAuto_lock_time());
                        }
                        //网信判断
                        if (currentPwd.getPc_title().contains("chinatax.gov.cn")) {
                            isWangxin = true;
                            String cipherText2 = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
                            if (cipherText2 != null) {
                                // The first 18 characters of the cipher become the short account
                                // and the rest is the account field. If they are all '*', the
                                // short account is empty; if they end in "***", only the first 15
                                // are kept. For "abcdefghijklmno***XYZ", shortAccount is
                                // "abcdefghijklmno" and accountCipher is "XYZ".
                                accountCipher = cipherText2.substring(18);
                                if (cipherText2.startsWith("******************")) {
                                    shortAccount = "";
                                } else {
                                    String str = cipherText2.substring(0, 18);
                                    if (str.endsWith("***")) {
                                        shortAccount = str.substring(0, 15);
                                    } else {
                                        shortAccount = str;
                                    }
                                }
                            }
                        } else {
                            isWangxin = false;
                            accountCipher = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
                        }
                        // The Base64 constant is decoded into the key text used for the password
                        // and other-info ciphers.
                        byte[] valueDecoded = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
                        String cipherKey = new String(valueDecoded);
                        String cipherText = CipherUtil.encrypt(currentPwd.getPassword(), cipherKey, "ECB");
                        // Here input_type must be a single integer; multi-port values such as
                        // "1_3" would not parse.
                        currentInputType = Integer.valueOf(currentPwd.getInput_type());

                        if (TextUtils.isEmpty(currentPwd.getOther_pwd())) {
                            hasOtherPwd = false;  //无其他信息

                        } else {
                            hasOtherPwd = true;
                        }
                        // The other-info cipher is split on "_": the first part goes into the
                        // other field and the second, when present, into the extra field.
                        String txt4 = CipherUtil.encrypt(currentPwd.getOther_pwd(), cipherKey, "ECB");
                        String otherPwd = "";
                        String extraData = "";
                        if (txt4 != null) {
                            String[] temp = txt4.split("_");
                            otherPwd = temp[0];
                            if (txt4.split("_").length > 1) {
                                extraData = temp[1];
                            } else {
                                extraData = "";
                            }
                        }
                        // A blank strategy counts as 0, so byte 66 carries the plain password
                        // length.
                        String strategy = currentPwd.getStrategy();
                        if (!TextUtils.isEmpty(strategy)) {
                            pwdStrategy = Integer.valueOf(strategy);
                        } else {
                            pwdStrategy = 0;
                        }
                        writePwdData(cipherText, otherPwd, extraData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (currentPwd.getEnable() == 2) {
                addPwd();
            } else {
                importNextDownload();
            }
        } else {
            // All entries are done: closes the dialog and popup, stops the timer, reports
            // RESULT_OK and finishes.
            loadingDialog.dismiss();
            popupWindow.dismiss();
            sendTimeTask("1");
            ToastUtil.showToast(PwdDownloadActivity.this, "导入成功");
            setResult(RESULT_OK);
            finish();
            currentIndex = -1;
            if (AppState.flagD) {
                bleProfile.disableHeartbeat();
            }
        }
    }

    /**
     * 备份导入
     */

    private void importNextBackup() {
        backupImport = true;
        currentIndex++;
        if (currentIndex < selectedList.size()) {
            // Entries whose isUnable() is false are skipped, the same as in pull sync.
            if (!selectedList.get(currentIndex).isUnable()) {
                importNextBackup();
                return;
            }
            currentPwd = selectedList.get(currentIndex);
            if (currentPwd.getEnable() == 1) {
                //多端口
                if (currentPwd.getApp_id2() > 0) {
                    if (currentPwd.getStrategy() == null) {
                        importNextBackup();
                    } else {
                        multiPort = true;
                        inputTypesBuilder.delete(0, inputTypesBuilder.length());
                        extraDataBuilder.delete(0, extraDataBuilder.length());

                        // Same slot mapping as importNextDownload: strategies, input types and
                        // titles are indexed by title type digit.
                        strategies = currentPwd.getStrategy().split("_");
                        String[] inputTypes = currentPwd.getInput_type().split("_");
                        String[] titleTypes = currentPwd.getTitle_type().split("_");

                        Arrays.fill(titleInputTypes, "-");

                        int n = 0;
                        for (String s : titleTypes) {
                            if (n == titleTypes.length) {
                                break;
                            }
                            int m = Integer.parseInt(s);
                            titleInputTypes[m] = inputTypes[n++];
                        }

                        String[] pcTitles = new String[3];
                        Arrays.fill(pcTitles, "-");

                        int n2 = 0;
                        for (String s : titleTypes) {
                            if (n2 == titleTypes.length) {
                                break;
                            }
                            int m = Integer.parseInt(s);
                            if (currentPwd.getPc_title().split("&_&").length == 1) {
                                pcTitles[m] = currentPwd.getPc_title().split("&_&")[0];
                            } else {
                                pcTitles[m] = currentPwd.getPc_title().split("&_&")[n2];
                            }
                            n2++;
                        }
                        for (String s : titleTypes) {
                            Integer m = Integer.valueOf(s);
                            if (s.equals("0")) {
                                currentPwd.setWin_title(pcTitles[m]);
                            }
                            if (s.equals("1")) {
                                currentPwd.setMac_title(pcTitles[m]);
                            }
                            if (s.equals("2")) {
                                currentPwd.setHost_url(pcTitles[m]);
                            }
                        }
                        writeNextTitle();
                    }
                } else {
                    //单端口
                    if (currentPwd.getStatus() == 0) {
                        multiPort = false;
                        try {
                            titleBytes = currentPwd.getPc_title().getBytes("UTF-8");
                            if (TextUtils.isEmpty(currentPwd.getPc_title())) {
                                String id = String.valueOf(currentPwd.getId());
                                String time = String.valueOf(currentPwd.getAuto_lock_time());
                            }
                            //网信判断
                            if (currentPwd.getPc_title().contains("chinatax.gov.cn")) {
                                isWangxin = true;
                                String cipherText2 = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
                                if (cipherText2 != null) {
                                    accountCipher = cipherText2.substring(18);
                                    if (cipherText2.startsWith("******************")) {
                                        shortAccount = "";
                                    } else {
                                        String str = cipherText2.substring(0, 18);
                                        if (str.endsWith("***")) {
                                            shortAccount = str.substring(0, 15);
                                        } else {
                                            shortAccount = str;
                                        }
                                    }
                                }
                            } else {
                                isWangxin = false;
                                accountCipher = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
                            }

                            // Same key decoding as in pull sync; all three cipher calls must use
                            // the same key text.
                            byte[] valueDecoded = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
                            String cipherKey = new String(valueDecoded);
                            String cipherText = CipherUtil.encrypt(currentPwd.getPassword(), cipherKey, "ECB");
                            currentInputType = Integer.valueOf(currentPwd.getInput_type());

                            if (TextUtils.isEmpty(currentPwd.getOther_pwd())) {
                                hasOtherPwd = false;  //无其他信息
                            } else {
                                hasOtherPwd = true;
                            }
                            String txt4 = CipherUtil.encrypt(currentPwd.getOther_pwd(), cipherKey, "ECB");
                            String otherPwd = "";
                            String extraData = "";
                            if (txt4 != null) {
                                String[] temp = txt4.split("_");
                                otherPwd = temp[0];
                                if (txt4.split("_").length > 1) {
                                    extraData = temp[1];
                                } else {
                                    extraData = "";
                                }
                            }
                            String strategy = currentPwd.getStrategy();
                            if (!TextUtils.isEmpty(strategy)) {
                                pwdStrategy = Integer.valueOf(strategy);
                            } else {
                                pwdStrategy = 0;
                            }
                            writePwdData(cipherText, otherPwd, extraData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        addPwd();
                    }
                }

            } else if (currentPwd.getEnable() == 0) {
                // In backup mode enable 0 is posted with status "1" and no device write.
                addPwd();
            } else {
                importNextBackup();
            }
        } else {
            loadingDialog.dismiss();
            popupWindow.dismiss();
            sendTimeTask("1");
            ToastUtil.showToast(PwdDownloadActivity.this, "导入成功");
            setResult(RESULT_OK);
            finish();
            currentIndex = -1;
            if (AppState.flagD) {
                bleProfile.disableHeartbeat();
            }
        }
    }

    /**
     * 依次设置网信多端口密码
     */
    private void writeNextTitle() {
        titleIndex++;
        if (titleIndex < 3) {
            // A skipped slot still adds one "|" and one "-_" so each slot keeps its position in
            // both strings.
            if (strategies[titleIndex].equals("-")) {   //不需要设置
                extraDataBuilder.append("").append("|");
                inputTypesBuilder.append("-").append("_");
                writeNextTitle();
            } else {
                try {
                    // Slot 0 uses win_title, 1 mac_title and 2 host_url; a null title becomes zero
                    // bytes and is then skipped.
                    if (titleIndex == 0) {
                        if (currentPwd.getWin_title() != null) {
                            titleBytes = currentPwd.getWin_title().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[0];
                        }
                    } else if (titleIndex == 1) {
                        if (currentPwd.getMac_title() != null) {
                            titleBytes = currentPwd.getMac_title().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[0];
                        }
                    } else {
                        if (currentPwd.getHost_url() != null) {
                            titleBytes = currentPwd.getHost_url().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[0];
                        }
                    }
                    // The slot's input type comes from the table built by the import method.
                    currentInputType = Integer.parseInt(titleInputTypes[titleIndex]);
                    if (titleBytes.length == 0) {//title为空
                        extraDataBuilder.append("").append("|");
                        inputTypesBuilder.append("-").append("_");
                        writeNextTitle();
                    } else {
                        // Each slot can have its own strategy, which writePwdData packs into bytes
                        // 66 or 130.
                        pwdStrategy = Integer.parseInt(strategies[titleIndex]);
                        inputTypesBuilder.append(currentInputType).append("_");
                        String txt = "eXVxaWRhdGE=";
                        byte[] valueDecoded = Base64.decode(txt.getBytes(), Base64.DEFAULT);
                        String cipherKey = new String(valueDecoded);
                        String cipherText = CipherUtil.encrypt(currentPwd.getPassword(), cipherKey, "ECB");
                        String otherPwd = "";
                        String extraData = "";
                        // Unlike the single-port path, a null other_pwd here leaves the other and
                        // extra fields empty.
                        if (currentPwd.getOther_pwd() != null) {//其他信息
                            String txt4 = CipherUtil.encrypt(currentPwd.getOther_pwd(), cipherKey, "ECB");
                            String[] temp = txt4.split("_");
                            otherPwd = temp[0];
                            if (txt4.split("_").length > 1) {
                                extraData = temp[1];
                            } else {
                                extraData = "";
                            }
                        }
                        // Chooses the account layout by app_type before the frame is built,
                        // because writePwdData reads accountCipher, shortAccount and isWangxin.
                        resolveAccount();
                        writePwdData(cipherText, otherPwd, extraData);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Resets the slot cursor for the next entry before posting. multiPort is cleared only
            // after the request is sent.
            titleIndex = -1;
            quickAddPwd();
            multiPort = false;
        }
    }

    /**
     * 判断是否为网信软件
     */
    private void resolveAccount() {
        if (currentPwd.getApp_type() == 2) {//网信软件
            isWangxin = true;
            String cipherText2 = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
            if (cipherText2 != null) {
                accountCipher = cipherText2.substring(18);
                if (cipherText2.startsWith("******************")) {
                    shortAccount = "";
                } else {
                    String str = cipherText2.substring(0, 18);
                    if (str.endsWith("***")) {
                        shortAccount = str.substring(0, 15);
                    } else {
                        shortAccount = str;
                    }
                }
            }
        } else {
            isWangxin = false;
            accountCipher = CipherUtil.encrypt(currentPwd.getAccount(), userId, "ECB");
        }
    }

    /**
     * 上传导入的密码
     */

    private void addPwd() {
        if (AppState.flagD) {
            bleProfile.enableHeartbeat();
        }
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/addPwd");
        Map<String, String> params = new HashMap<>();
        // Reads selectedList at currentIndex, the same entry as currentPwd.
        params.put("appName", selectedList.get(currentIndex).getApp_name());
        params.put("account", selectedList.get(currentIndex).getAccount());
        params.put("pwd", selectedList.get(currentIndex).getPassword());
        params.put("deviceCode", deviceCode);
        params.put("userId", userId);

        // hasOtherPwd keeps the last single-port value, so a direct post sends otherPwd only if
        // the last written single-port entry had other info.
        if (hasOtherPwd) {  //其他信息
            params.put("otherPwd", selectedList.get(currentIndex).getOther_pwd());
        }

        int inputType = currentInputType;

        params.put("inputType", String.valueOf(inputType));
        // Type 2 is an entry from the software list, 1 is custom and sends pcTitle, and any other
        // type is an API link that sends appId and pcTitle.
        int type = selectedList.get(currentIndex).getType();
        String app_id = String.valueOf(selectedList.get(currentIndex).getApp_id());
        if (type == 2) {
            //软件列表中
            if (TextUtils.isEmpty(app_id)) {
                params.put("isCustom", "1");
            } else {
                params.put("appId", app_id);
            }
            params.put("type", "2");
        } else if (type == 1) {
            //自定义
            params.put("appId", "");
            params.put("type", "1");
            params.put("pcTitle", selectedList.get(currentIndex).getPc_title());
        } else {
            //api关联
            params.put("appId", app_id);
            params.put("type", "3");
            params.put("pcTitle", selectedList.get(currentIndex).getPc_title());
        }
        // Backup maps enable 1 to status "0" and 0 to "1"; pull sync maps 1 to "0" and 2 to "1".
        // Other values send no status.
        int enable = selectedList.get(currentIndex).getEnable();
        //备份导入和下拉同步
        if (backupImport) {
            if (enable == 1) {
                params.put("status", "0");
            } else if (enable == 0) {
                params.put("status", "1");
            }
        } else {
            if (enable == 1) {
                params.put("status", "0");
            } else if (enable == 2) {
                params.put("status", "1");
            }
        }
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }

    /**
     * Posts a finished multi-port entry with app_id2 as appId and the collected per-slot strings;
     * its response, type 5, starts the next entry.
     */
    private void quickAddPwd() {
        // Removes the trailing "|", so "frame0||frame2|" becomes "frame0||frame2". After three
        // slots the builder is never empty.
        extraDataBuilder = extraDataBuilder.deleteCharAt(extraDataBuilder.length() - 1);  //extraData
        String extraData = extraDataBuilder.toString();

        // Removes the trailing "_", so "1_-_3_" becomes "1_-_3".
        inputTypesBuilder = inputTypesBuilder.deleteCharAt(inputTypesBuilder.length() - 1);
        String inputTypes = inputTypesBuilder.toString();

        requestType = 5;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/quickAddPwd");
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(currentPwd.getApp_id2()));
        params.put("userId", userId);
        params.put("account", currentPwd.getAccount());
        params.put("pwd", currentPwd.getPassword());

        // otherPwd is always sent, as an empty string when there is none.
        if (!TextUtils.isEmpty(currentPwd.getOther_pwd())) {  //其他信息
            params.put("otherPwd", currentPwd.getOther_pwd());
        } else {
            params.put("otherPwd", "");
        }
        params.put("deviceCode", deviceCode);
        params.put("extraData", extraData);
        params.put("inputTypes", inputTypes);
        params.put("deviceEnable", "1");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }


    private void writePwdData(String hexPwd, String hexOtherPwd, String hexExtraData) {
        byte[] pwdBytes = hexPwd.getBytes();
        byte[] otherBytes = hexOtherPwd.getBytes();
        byte[] extraBytes = hexExtraData.getBytes();
        int pwdLen = pwdBytes.length;
        int otherLen = otherBytes.length;
        int extraLen = extraBytes.length;
        int[] array = new int[154];
        array[0] = 10;
        array[1] = 2;
        array[2] = 0X00;
        // 150 is the payload length after the 4 header bytes, the same value onData reads from
        // bytes 2 and 3 of a reply.
        array[3] = 150;
        int len1 = 0;
        String titleLen = "";
        if (titleBytes == null) {
            len1 = 0;
        } else {
            len1 = titleBytes.length;
        }

        titleLen = len1 + "";
        //title
        int count = 0;
        if (len1 == 0) {
            for (int i = 0; i < 40; i++) {
                array[i + 4] = 0;
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < len1) {
                    array[i + 4] = titleBytes[i];
                } else {
                    array[i + 4] = 0;
                }
            }
            // Bytes 41-43 are the last three title bytes. A UTF-8 lead byte there (0xF0 for 4
            // bytes, 0xE0 for 3, 0xC0 for 2) would start a character cut off at byte 43, so it is
            // zeroed together with the bytes after it.
            if ((array[41] & 0xF0) == 0xF0) {
                array[41] = 0;
                array[42] = 0;
                array[43] = 0;
                count = 3;
            } else {
                count = 0;
            }
            if ((array[42] & 0xE0) == 0xE0) {
                array[42] = 0;
                array[43] = 0;
                count = 2;
            }
            if ((array[43] & 0xC0) == 0xC0) {
                array[43] = 0;
                count = 1;
            }
        }

        //密码
        for (int i = 0; i < 22; i++) {
            if (i < pwdLen) {
                array[i + 44] = pwdBytes[i];
            } else {
                array[i + 44] = 0;
            }
        }
        //strategy
        int sty = pwdStrategy;
        // Strategy is packed into the password length byte as an offset. With a 16-byte password,
        // strategy 1 gives 76 and strategy 3 gives 136; 0 or any other value gives 16.
        switch (sty) {
            case 0:
                array[66] = pwdLen;
                break;
            case 1:
                array[66] = pwdLen + 60;   //strategy
                break;
            case 2:
                array[66] = pwdLen + 90;   //strategy
                break;
            case 3:
                array[66] = pwdLen + 120;   //strategy
                break;
            default:
                array[66] = pwdLen;
                break;
        }
        //简化账号
        byte[] accountBytes = accountCipher.getBytes();
        int tempLen = accountBytes.length;
        // Split layout: bytes 67-84 carry the short account (15 bytes plus '*' padding when it is
        // shorter than 18, or all '*' when empty), and bytes 85-106 carry up to 22 bytes of the
        // account cipher.
        if (isWangxin) {
            int tempLen2 = 0;
            byte[] shortAccountBytes = shortAccount.getBytes();
            tempLen2 = shortAccount.length();
            for (int i = 0; i < 40; i++) {
                if (i < 18) {    //短账号
                    if (!TextUtils.isEmpty(shortAccount)) {
                        if (i < 15) {
                            array[i + 67] = shortAccountBytes[i];
                        } else {
                            if (tempLen2 < 18) {
                                array[i + 67] = 42;
                            } else {
                                array[i + 67] = shortAccountBytes[i];
                            }
                        }
                    } else {
                        array[i + 67] = 42;
                    }
                } else {
                    int k = i - 18;
                    if (k < tempLen) {
                        array[i + 67] = accountBytes[k];
                    } else {
                        array[i + 67] = 0;
                    }
                }
            }
        } else {
            // Plain layout: up to 40 bytes of the account cipher, padded with zeros.
            for (int i = 0; i < 40; i++) {
                if (i < tempLen) {
                    array[i + 67] = accountBytes[i];
                } else {
                    array[i + 67] = 0;
                }
            }
        }

        // Account length byte: 18 + length for the split layout, 100 + length for input types 1
        // and 4, otherwise the plain length. A 20-byte account with input type 4 gives 120.
        if (isWangxin) {
            array[107] = 18 + tempLen;
        } else {
            if (currentInputType == 1 || currentInputType == 4) {
                array[107] = 100 + tempLen;
            } else {
                array[107] = tempLen;
            }
        }
        //other
        for (int i = 0; i < 22; i++) {
            if (i < otherLen) {
                array[i + 108] = otherBytes[i];
            } else {
                array[i + 108] = 0;
            }
        }
        // Byte 130 holds the strategy itself when it is above 3; otherwise it holds the other-info
        // length.
        if (pwdStrategy > 3) {
            array[130] = pwdStrategy;    //strategy
        } else {
            array[130] = otherLen;    //otherLen
        }

        //extraData
        for (int i = 0; i < 22; i++) {
            if (i < extraLen) {
                array[i + 131] = extraBytes[i];
            } else {
                array[i + 131] = 0;
            }
        }
        // The extra length is the full length even when more than 22 bytes were given.
        array[153] = extraLen;

        //crc16
        String crc16 = Integer.toHexString(Crc16Utils.crc16OfInts(array));
        if (crc16.length() == 1) {
            crc16 = "000" + crc16;
        } else if (crc16.length() == 2) {
            crc16 = "00" + crc16;
        } else if (crc16.length() == 3) {
            crc16 = "0" + crc16;
        }
        // Hex copy of the int frame above. Every position must match, because the CRC is computed
        // over the ints but sent after this text.
        String[] cmd = new String[154];
        cmd[0] = "0A";
        cmd[1] = "02";
        cmd[2] = "00";
        cmd[3] = "96";
        if (len1 == 0) {
            for (int i = 0; i < 40; i++) {
                cmd[i + 4] = "00";
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < len1) {
                    // %02X prints a byte as two digits even when it is negative, so 0xC3 prints
                    // "C3".
                    cmd[i + 4] = String.format("%02X", titleBytes[i]);
                } else {
                    cmd[i + 4] = "00";
                }
            }
            if (count == 3) {
                cmd[41] = "00";
                cmd[42] = "00";
                cmd[43] = "00";
            }
            if (count == 2) {
                cmd[42] = "00";
                cmd[43] = "00";
            }
            if (count == 1) {
                cmd[43] = "00";
            }
        }
        //pwd
        for (int i = 0; i < 22; i++) {
            if (i < pwdLen) {
                cmd[i + 44] = String.format("%02X", pwdBytes[i]);
            } else {
                cmd[i + 44] = "00";
            }
        }
        //strategy
        int sty2 = pwdStrategy;
        switch (sty2) {
            case 0:
                // The same strategy offsets as byte 66 above, printed as hex; 16 + 60 = 76 prints
                // "4C".
                cmd[66] = String.format("%02X", pwdLen);
                break;
            case 1:
                cmd[66] = String.format("%02X", pwdLen + 60);   //strategy
                break;
            case 2:
                cmd[66] = String.format("%02X", pwdLen + 90);   //strategy
                break;
            case 3:
                cmd[66] = String.format("%02X", pwdLen + 120);   //strategy
                break;
            default:
                cmd[66] = String.format("%02X", pwdLen);
                break;
        }
        //简化账号
        byte[] accountBytes2 = accountCipher.getBytes();
        int tempLen1 = accountBytes2.length;
        if (isWangxin) {
            int tempLen2 = 0;
            byte[] shortAccountBytes = shortAccount.getBytes();
            tempLen2 = shortAccount.length();
            for (int i = 0; i < 40; i++) {
                if (i < 18) {    //短账号
                    if (!TextUtils.isEmpty(shortAccount)) {
                        if (i < 15) {
                            cmd[i + 67] = String.format("%02X", shortAccountBytes[i]);
                        } else {
                            if (tempLen2 < 18) {
                                // "2A" is the '*' padding, matching 42 in the int frame.
                                cmd[i + 67] = "2A";
                            } else {
                                cmd[i + 67] = String.format("%02X", shortAccountBytes[i]);
                            }
                        }
                    } else {
                        cmd[i + 67] = "2A";
                    }
                } else {
                    int k1 = i - 18;
                    if (k1 < tempLen1) {
                        cmd[i + 67] = String.format("%02X", accountBytes2[k1]);
                    } else {
                        cmd[i + 67] = "00";
                    }
                }
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < tempLen1) {
                    cmd[i + 67] = String.format("%02X", accountBytes2[i]);
                } else {
                    cmd[i + 67] = "00";
                }
            }
        }
        if (isWangxin) {
            cmd[107] = String.format("%02X", 18 + tempLen1);
        } else {
            if (currentInputType == 1 || currentInputType == 4) {
                cmd[107] = String.format("%02X", 100 + tempLen1);
            } else {
                cmd[107] = String.format("%02X", tempLen1);
            }
        }

        //other
        for (int i = 0; i < 22; i++) {
            if (i < otherLen) {
                cmd[i + 108] = String.format("%02X", otherBytes[i]);
            } else {
                cmd[i + 108] = "00";
            }
        }

        if (pwdStrategy > 3) {
            cmd[130] = String.format("%02X", pwdStrategy);    //strategy
        } else {
            cmd[130] = String.format("%02X", otherLen);    //otherLen
        }

        //extraData
        for (int i = 0; i < 22; i++) {
            if (i < extraLen) {
                cmd[i + 131] = String.format("%02X", extraBytes[i]);
            } else {
                cmd[i + 131] = "00";
            }
        }
        cmd[153] = String.format("%02X", extraLen);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < cmd.length; i++) {
            buffer.append(cmd[i]);
        }
        String input = buffer.toString();
        String command = input + crc16;
        // Each written frame is kept, so a multi-port entry's extraData carries the frames sent
        // for its slots.
        extraDataBuilder.append(input).append(crc16).append("|");
        // The device reply arrives through the DataListener set in initBle, and that handler
        // drives the next step.
        bleProfile.sendCommand(input + crc16, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * 下载
     */
    private Button btnDownloadOk;
    /**
     * Tracks the select-all label state for the pull-sync popup.
     */
    private boolean downloadAllSelected;
    private Button btnImport;
    private boolean backupAllSelected;
    private TextView tvDownloadSelectAll;
    private TextView tvBackupSelectAll;

    /**
     * Sets the popup to pull-sync mode, binds the adapter to downloadList, and wires search,
     * select-all and import. The adapter is created once and given the current list on later
     * openings.
     */
    private void initDownloadPopup(final View view) {
        //下载密码
        backupMode = false;
        // Starts false while the adapter is set to select everything, so the first tap on the
        // label runs the select branch.
        downloadAllSelected = false;
        tvDownloadSelectAll = view.findViewById(R.id.tv_dl_pwd_all);
        btnDownloadOk = view.findViewById(R.id.tv_dl_pwd_ok);
        MyRecyclerView mj_rv_pwd = view.findViewById(R.id.dl_pwd_recycler_view);
        mj_rv_pwd.setLayoutManager(new LinearLayoutManager(this));
        mj_rv_pwd.setHasFixedSize(true);
        if (pwdListAdapter == null) {
            pwdListAdapter = new PwdListAdapter2(this, downloadList, this);
        } else {
            pwdListAdapter.setData(downloadList);
        }
        mj_rv_pwd.setAdapter(pwdListAdapter);
        pwdListAdapter.selectAll();

        ImageView ivBuPwdSearch = view.findViewById(R.id.iv_bu_pwd_search);
        ivBuPwdSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwdDownloadActivity.this, PwdDLSearchActivity.class);
                // The search screen receives these list references through AppState, not copies; a
                // result of RESULT_OK there only marks dataChanged.
                AppState.downloadedPwdList = downloadList;
                AppState.filteredPwdList = selectedList;
                intent.putExtra("device_code", deviceCode);
                intent.putExtra("isSyc", true);

                startActivityForResult(intent, 1);
            }
        });

        tvDownloadSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select rebuilds selectedList from the entries whose isUnable() is true; deselect
                // empties it.
                if (!downloadAllSelected) {
                    tvDownloadSelectAll.setText("取消全选");
                    pwdListAdapter.selectAll();
                    selectedList.clear();
                    int size = downloadList.size();
                    for (int i = 0; i < size; i++) {
                        if (downloadList.get(i).isUnable()) {
                            selectedList.add(downloadList.get(i));
                        }
                    }
                } else {
                    tvDownloadSelectAll.setText("全选");
                    pwdListAdapter.deselectUnable();
                    selectedList.clear();
                }
                downloadAllSelected = !downloadAllSelected;
            }
        });

        btnDownloadOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //判断蓝牙状态
                if (bleProfile.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleProfile.isBluetoothEnabled()) {
                    FingerDialog dialog = new FingerDialog(PwdDownloadActivity.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    dialog.hideInputControls();
                    dialog.show();
                } else {
                    if (selectedList.size() == 0) {
                        ToastUtil.showToast(PwdDownloadActivity.this, "请选择导入项");
                    } else {
                        loadingDialog.show();
                        sendTimeTask("0");
                        //开始下拉导入了再打开心跳
                        if (AppState.flagD) {
                            bleProfile.enableHeartbeat();
                        }
                        importNextDownload();
                    }
                }
            }
        });
        mj_rv_pwd.setMaxHeight(1000);
    }

    @Override
    public void onItemSelect(int position) {
        int size = selectedList.size();
        //备份导入
        if (backupMode) {
            boolean isReSelect = false;
            int index = 0;
            for (int i = 0; i < size; i++) {
                // Entries are matched by id, not by position, since selectedList keeps its own
                // order.
                if (selectedList.get(i).getId().equals(backupList.get(position).getId())) {
                    isReSelect = true;
                    index = i;
                    break;
                }
            }
            if (isReSelect) {
                selectedList.remove(index);
            } else {
                selectedList.add(backupList.get(position));
            }
            // Compares against the whole list, including entries the filter left out, so "取消全选"
            // appears only when every entry is selected.
            if (selectedList.size() == backupList.size()) {
                tvBackupSelectAll.setText("取消全选");
                backupAllSelected = true;
            } else {
                tvBackupSelectAll.setText("全选");
                backupAllSelected = false;
            }
        } else {  //下拉同步
            boolean isReSelect = false;
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (selectedList.get(i).getId().equals(downloadList.get(position).getId())) {
                    isReSelect = true;
                    index = i;
                    break;
                }
            }
            if (isReSelect) {
                selectedList.remove(index);
            } else {
                selectedList.add(downloadList.get(position));
            }
            if (selectedList.size() == downloadList.size()) {
                tvDownloadSelectAll.setText("取消全选");
                downloadAllSelected = true;
            } else {
                tvDownloadSelectAll.setText("全选");
                downloadAllSelected = false;
            }
        }
    }

    /**
     * Broadcasts "time_task" with "cancel" set to "0" when an import starts and "1" when it ends
     * or fails.
     */
    private void sendTimeTask(String f) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", f);
        sendBroadcast(intent);
    }

    /**
     * Stops a failed import: closes the loading dialog, cancels the timer task and resets the
     * item and title indexes.
     */
    private void abortImport() {
        loadingDialog.dismiss();
        sendTimeTask("1");
        currentIndex = -1;
        titleIndex = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBle.
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求码 1--下拉同步选中的密码返回列表
     * 2--备份选中的密码返回列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 comes from the backup search screen, so the backup list is reloaded and updated
        // in place through refreshAfterRemove.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                refreshAfterRemove = true;
                loadBackupData();
                dataChanged = true;  //添加或编辑后数据需要回传给主页
            } else if (requestCode == 1) {
                dataChanged = true;  //添加或编辑后数据需要回传给主页
            }
        }
    }


    @Override
    public void onItemDelete(int position) {
        if (backupMode) {
            removePosition = position;
            final int app_id = backupList.get(position).getApp_id2();
            // deleteId and removePosition are kept in fields because the request and its response
            // run after this method returns.
            deleteId = backupList.get(position).getId();
            new FingerDialog(this, "提示", "是否删除该密码", false) {

                @Override
                public void onCancel() {
                    super.cancel();
                }

                @Override
                public void onConfirm() {
                    // Set before the request, so the type 6 response reloads the list and updates
                    // the adapter instead of opening a new popup.
                    refreshAfterRemove = true;
                    if (app_id > 0) {
                        removeMultiportBackup();
                    } else {
                        removeBackup();
                    }
                    cancel();
                }
            }.show();
        } else {
            if (downloadList.get(position).isUnable()) {
                return;
            }
            ToastUtil.showToast(PwdDownloadActivity.this, "请先连接密码器后再进行删除");
        }
    }

    /**
     * Removes one backup entry by "id"; its response, type 6, reloads the backup list.
     */
    private void removeBackup() {
        if (AppState.flagD) {
            bleProfile.enableHeartbeat();
        }
        requestType = 6;
        String url = String.format(NetField.TESTSERVICES, NetField.REMOVE_BACKUP);
        Map<String, String> params = new HashMap<>();
        params.put("id", deleteId);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }

    /**
     * Multi-port removal sends the same id under "ids".
     */
    private void removeMultiportBackup() {
        if (AppState.flagD) {
            bleProfile.enableHeartbeat();
        }
        requestType = 6;
        String url = String.format(NetField.TESTSERVICES, NetField.REMOVE_MULTIPORT_BACKUP);
        Map<String, String> params = new HashMap<>();
        params.put("ids", deleteId);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }

    /**
     * 备份密码数据获取
     */

    private void loadBackupData() {
        if (AppState.flagD) {
            bleProfile.enableHeartbeat();
        }
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES, NetField.GET_BACKUP_DEVICE);
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new RequestCallback());
    }

    /**
     * Sets the popup to backup mode over backupList. Unlike pull sync, backupAllSelected starts
     * true, so the first label tap runs the deselect branch.
     */
    private void initBackupPopup(View view) {
        backupMode = true;
        backupAllSelected = true;
        tvBackupSelectAll = view.findViewById(R.id.backup_unselect_all_tv);
        btnImport = view.findViewById(R.id.import_btn);
        MyRecyclerView mj_rv_pwd = view.findViewById(R.id.bu_pwd_recycler_view);
        ImageView ivBuPwdSearch = view.findViewById(R.id.iv_bu_pwd_search);
        mj_rv_pwd.setLayoutManager(new LinearLayoutManager(this));
        mj_rv_pwd.setHasFixedSize(true);
        if (pwdListAdapter == null) {
            pwdListAdapter = new PwdListAdapter2(this, backupList, this);
        } else {
            pwdListAdapter.setData(backupList);
        }
        mj_rv_pwd.setAdapter(pwdListAdapter);
        pwdListAdapter.selectAll();

        ivBuPwdSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwdDownloadActivity.this, PwdDLSearchActivity.class);
                AppState.downloadedPwdList = backupList;
                AppState.filteredPwdList = selectedList;
                intent.putExtra("device_code", deviceCode);
                // Request code 2 makes onActivityResult reload the backup list when the search
                // screen returns RESULT_OK.
                startActivityForResult(intent, 2);
            }
        });

        tvBackupSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!backupAllSelected) {
                    tvBackupSelectAll.setText("取消全选");
                    pwdListAdapter.selectAll();
                    selectedList.clear();
                    int size2 = backupList.size();
                    for (int i = 0; i < size2; i++) {
                        if (backupList.get(i).isUnable()) {
                            selectedList.add(backupList.get(i));
                        }
                    }
                } else {
                    tvBackupSelectAll.setText("全选");
                    pwdListAdapter.deselectUnable();
                    selectedList.clear();
                }
                backupAllSelected = !backupAllSelected;
            }
        });

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断蓝牙状态
                if (bleProfile.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleProfile.isBluetoothEnabled()) {
                    FingerDialog dialog = new FingerDialog(PwdDownloadActivity.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    dialog.hideInputControls();
                    dialog.show();
                } else {
                    if (selectedList.size() == 0) {
                        ToastUtil.showToast(PwdDownloadActivity.this, "请选择导入项");
                    } else {
                        loadingDialog.show();
                        sendTimeTask("0");
                        if (AppState.flagD) {
                            bleProfile.enableHeartbeat();
                        }
                        // Starts the backup chain at currentIndex + 1; the cursor is -1 unless an
                        // earlier import stopped without resetting it.
                        importNextBackup();
                    }
                }
            }
        });
        mj_rv_pwd.setMaxHeight(1000);
    }


    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bleProfile.reset();
        bleProfile.clearInstance();
    }
}
