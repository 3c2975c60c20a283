/*
 * Lets the user search a downloaded password list by app name, tick entries and push them to a
 * Bluetooth device, and also delete backups on the server. An import handles one list entry at a
 * time. Each entry becomes one frame, or up to three strategy frames, of 154 bytes sent over BLE.
 * The device's 0x0A/0x02 reply then triggers the next frame or a server save (addPwd or
 * quickAddPwd), and a successful server reply moves on through importNextFromSelected or
 * importNextFromList. currentIndex, stepIndex, currentPwd, the two StringBuilders and requestType
 * carry this state across the asynchronous callbacks, so the steps must run strictly one after
 * another.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.PwdListAdapter3;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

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
 * 密码搜索展示页面
 * */
public class PwdDLSearchActivity extends BaseActivity implements PwdListAdapter3.PwdActionListener, BleConnectionManager.OfflineListener {

    @BindView(R.id.pwd_list_search)
    SearchView searchView;
    @BindView(R.id.pwd_search_listview)
    RecyclerView recyclerView;
    @BindView(R.id.search_tag)
    TextView searchTag;
    /**
     * Select-all label; its text and isAllSelected must change together, which both onViewClicked
     * and onItemClick do.
     */
    @BindView(R.id.backup_unselect_all_tv)
    TextView tvAll;
    /**
     * Shown in place of the list when a search matches nothing, with pwdSearchNoResultKey echoing
     * the keyword.
     */
    @BindView(R.id.pwd_search_no_result_tv)
    LinearLayout pwdSearchNoResultTv;
    @BindView(R.id.pwd_search_no_result_key)
    TextView pwdSearchNoResultKey;
    /**
     * Bottom bar, hidden in detail mode and whenever a search returns nothing.
     */
    @BindView(R.id.bottom)
    LinearLayout bottom;
    /**
     * Adapter over displayPwdList; taps come back through onItemClick and onDeleteClick because
     * this activity is passed in as its PwdActionListener.
     */
    private PwdListAdapter3 adapter;

    private String tag = PwdDLSearchActivity.class.getSimpleName();
    /**
     * Same list object as AppState.downloadedPwdList, not a copy, so a successful delete also
     * removes the entry from the shared list.
     */
    private List<PwdDownLoad.PwdList> allPwdList;//已下载的所有密码列表
    /**
     * Rebuilt on each search submit; row positions reported by the adapter index into this list.
     */
    private List<PwdDownLoad.PwdList> displayPwdList = new ArrayList<>();//根据搜索关键字搜索出的密码列表
    /**
     * Ticked entries, matched by app name; prefilled from importList on each search and walked by
     * importNextFromSelected.
     */
    private List<PwdDownLoad.PwdList> selectedPwdList = new ArrayList<>();//选中的密码列表（存储勾选的APP适配列表）
    /**
     * Taken from AppState.filteredPwdList, or an empty list when that is null; importNextFromList
     * and addPwd read from it by currentIndex.
     */
    private List<PwdDownLoad.PwdList> importList;//已导入的密码列表

    /**
     * Starts true, so the first tap on the select-all label clears the selection rather than
     * ticking everything.
     */
    private boolean isAllSelected = true;//全选标志
    private String searchKeyword; //搜索关键字
    /**
     * -1 means no import is running; both import methods increment it before reading, so the first
     * entry read is index 0, and the end-of-list, server-error and abort paths set it back to -1.
     */
    private int currentIndex = -1;//当前导入密码列表索引
    /**
     * Created with the no-argument constructor on the thread building the activity, and used to
     * start the next entry 300 ms after an addPwd success.
     */
    private Handler handler = new Handler();
    /**
     * Strategy slot that sendNextField is on: 0 reads win_title, 1 mac_title and 2 host_url; -1
     * between entries.
     */
    private int stepIndex = -1;

    /**
     * Holds each strategy slot's input type followed by '_', with '-' for a skipped slot;
     * quickAddPwd strips the trailing '_' and sends it as inputTypes.
     */
    private StringBuilder inputTypesBuilder = new StringBuilder();
    /**
     * Holds each strategy slot's hex frame followed by '|', with an empty slot for a skipped one;
     * quickAddPwd strips the last '|' and sends it as extraData.
     */
    private StringBuilder extraDataBuilder = new StringBuilder();
    /**
     * Set by the one-frame path from whether other_pwd is empty; addPwd sends otherPwd only when
     * it is true.
     */
    private boolean hasOtherPwd;
    /**
     * Account text for the frame's account area; shortAccount holds the 18-character prefix and is
     * read only while isChinaTaxSite is true.
     */
    private String account;
    private String shortAccount;
    /**
     * Input type of the frame being built; values 1 and 4 add 100 to the account length byte, and
     * addPwd also sends it to the server.
     */
    private int inputType;
    /**
     * UTF-8 bytes of the title for the next frame; sendPwdData copies at most 40 of them.
     */
    private byte[] titleBytes;
    private int requestType; // 1: addPwd  2: quickAddPwd 3: removePwd
    /**
     * Tells the server callback which iterator to resume: true for importNextFromSelected, false
     * for importNextFromList.
     */
    private boolean isBatchMode; //是否进入批量添加模式
    private WIFIReceiver bluetoothReceiver;
    /**
     * Shared BLE instance; initBluetoothListeners installs this page's listeners on it so device
     * replies reach this activity.
     */
    private BleGattProfile bleManager;
    /**
     * Hex of the 16-byte payload from the verify-start reply; it is echoed to the device and, once
     * verify-end succeeds, installed as the session key.
     */
    private String verifyKey;
    /**
     * From the "device_code" extra and sent with every add request.
     */
    private String deviceCode;
    /**
     * From the "isSyc" extra: makes import walk importList instead of the ticked entries, and
     * turns delete taps into a toast.
     */
    private boolean isSyncDevice;
    /**
     * Set after a successful delete so leaving the page returns RESULT_OK.
     */
    private boolean hasChanges;
    /**
     * Captured in onDeleteClick: a value above zero selects the multi-delete request, and after
     * success it finds which entry to drop from the lists.
     */
    private int deleteAppId;
    /**
     * Id sent to the server by either delete request.
     */
    private String pwdId;
    /**
     * From the "isDetail" extra: disables ticking, hides the bottom bar and makes a tap open the
     * detail page.
     */
    private boolean isDetailMode; //是否进入详情查看模式
    /**
     * Chosen per frame; when true, sendPwdData fills the first 18 account bytes from shortAccount
     * and adds 18 to the account length byte.
     */
    private boolean isChinaTaxSite;//导入国税局密码标志
    /**
     * The entry's strategy split on '_', one part per slot, '-' meaning the slot is skipped;
     * sendNextField reads indexes 0 to 2, so it needs at least three parts.
     */
    private String[] strategyParts;

    /**
     * Strategy code of the current frame: 1, 2 and 3 add 60, 90 and 120 to the password length
     * byte, and values above 3 take over the other-password-1 length byte.
     */
    private int strategyType;
    /**
     * True while an entry is sent as strategy frames; the device's ack then calls sendNextField
     * instead of addPwd.
     */
    private boolean useStrategy;
    /**
     * Entry being imported; the strategy path also writes its win_title, mac_title and host_url
     * before sending.
     */
    PwdDownLoad.PwdList currentPwd;
    //滚动分批发送数据
    private void sendNextField() {
        // Sends the next strategy slot of currentPwd as one frame; the device ack re-enters here
        // until all three slots are done. A '-' part or an empty title skips the slot by
        // recursing, so one call can pass over several slots. Example: strategy "1_-_-" with a
        // win_title: slot 0 sends a frame; on its ack, slots 1 and 2 are skipped, leaving
        // "<frame0>|||" and "1_-_-_", and quickAddPwd runs.
        stepIndex++;//自增 1 为下一步
        if (stepIndex < 3) {//还需循环的次数
            if (!strategyParts[stepIndex].equals("-")) {
                boolean titleTypeChecked = false;
                try {
                    if (stepIndex == 0) {
                        if (currentPwd.getWin_title() != null) {
                            titleBytes = currentPwd.getWin_title().getBytes("UTF-8");
                        } else {
                            titleBytes = new byte[0];
                        }
                    } else if (stepIndex == 1) {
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
                    // inputType is parsed before the empty-title check, so this slot's inputTypes
                    // entry must be numeric even when the slot is then skipped.
                    inputType = Integer.parseInt(inputTypes[stepIndex]);
                    if (titleBytes.length == 0) {
                        titleTypeChecked = true;
                    }

                    // An empty title is handled like a '-' part: placeholders are written so both
                    // builders still hold one entry per slot.
                    if (titleTypeChecked) {
                        extraDataBuilder.append("").append("|");
                        inputTypesBuilder.append("-").append("_");
                        sendNextField();
                    } else {
                        strategyType = Integer.parseInt(strategyParts[stepIndex]);
                        inputTypesBuilder.append(inputType).append("_");
                        String result = null;
                        // Password and other_pwd go through CipherUtil.encrypt with the fixed key
                        // decoded from this Base64 literal; the other-password result is split on
                        // '_' into at most two parts for the frame's two other-password areas.
                        String defaultKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                        result = CipherUtil.encrypt(currentPwd.getPassword(), defaultKey, "ECB");

                        String otherPwd1 = "";
                        String otherPwd2 = "";
                        if (currentPwd.getOther_pwd() != null) {
                            String otherPwdEncrypt = CipherUtil.encrypt(currentPwd.getOther_pwd(), defaultKey, "ECB");
                            otherPwd1 = otherPwdEncrypt.split("_")[0];
                            if (otherPwdEncrypt.split("_").length > 1) {
                                otherPwd2 = otherPwdEncrypt.split("_")[1];
                            }
                        }
                        // Must run before sendPwdData, which reads account, shortAccount and
                        // isChinaTaxSite.
                        decryptAccount();
                        sendPwdData(result, otherPwd1, otherPwd2);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                extraDataBuilder.append("").append("|");
                inputTypesBuilder.append("-").append("_");
                sendNextField();
            }
        } else {
            // All three slots are handled: stepIndex is reset for the next entry and the collected
            // frames are saved with quickAddPwd, whose server reply moves on to the next entry.
            stepIndex = -1;
            quickAddPwd();
            useStrategy = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_search;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail page opened in onItemClick closes this page with OK as
        // well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBluetoothListeners; unregistering a receiver that was
        // never registered throws, so initView must have run.
        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key behaves like the back button: RESULT_OK only when a delete succeeded, otherwise
        // the default canceled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges){
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.pwd_search_back, R.id.pwd_list_search, R.id.import_btn, R.id.backup_unselect_all_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_search_back://返回
                if (hasChanges){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.pwd_list_search://展开搜索框
                searchView.setIconified(false);
                break;
            case R.id.import_btn://点击导入
                //判断蓝牙是否开启 判断设备是否连接
                if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bleManager.isBluetoothEnabled()) {
                    FingerDialog fingerDialog = new FingerDialog(this, "\u63d0\u793a", "\u84dd\u7259\u672a\u8fde\u63a5\uff0c\u8be5\u64cd\u4f5c\u9700\u8981\u8fde\u63a5\u84dd\u7259", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    fingerDialog.hideInputControls();
                    fingerDialog.show();
                } else {
                    // An empty selection stops here, before the dialog, broadcast or heartbeat
                    // change, so nothing needs undoing.
                    if (selectedPwdList.size() == 0) {
                        ToastUtil.showToast(this, "\u8bf7\u9009\u62e9\u5bfc\u5165\u9879");
                        return;
                    }
                    // The loading dialog stays up until the list runs out or an error path
                    // dismisses it; the '0' broadcast and heartbeat enable below are reversed on
                    // those paths.
                    loadingDialog.show();
                    //发送广播 定时任务取消
                    sendCancelBroadcast("0");
                    //屏蔽广播
                    if (AppState.bleMonitorEnabled) {
                        bleManager.enableHeartbeat();
                    }
                    // A sync device walks the whole importList rather than only the ticked
                    // entries.
                    if (isSyncDevice) {
                        importNextFromList();
                    } else {
                        importNextFromSelected();
                    }
                }
                break;
            case R.id.backup_unselect_all_tv://全选或取消
                // Select-all ticks only rows whose isUnable() is true, the same test the import
                // loops use to skip entries, so the selection can be smaller than the list.
                if (!isAllSelected) {
                    tvAll.setText("\u53d6\u6d88\u5168\u9009");
                    adapter.checkAll();
                    selectedPwdList.clear();
                    for (int i = 0, length = displayPwdList.size(); i < length; i++) {
                        if (displayPwdList.get(i).isUnable()) {
                            selectedPwdList.add(displayPwdList.get(i));
                        }
                    }
                } else {
                    tvAll.setText("\u5168\u9009");
                    adapter.clearUnableChecks();
                    selectedPwdList.clear();
                }
                isAllSelected = !isAllSelected;
                break;
        }
    }

    /**
     * Created in initView; every import path shows or dismisses it, so initView must run before
     * any of them.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "\u5bfc\u5165\u4e2d\uff0c\u8bf7\u7a0d\u540e");

        // Both lists come from AppState; the empty-list fallback lets filterPwdList and
        // importNextFromList iterate importList without a null check.
        allPwdList = AppState.downloadedPwdList;
        importList = AppState.filteredPwdList;
        if (importList == null) {
            importList = new ArrayList<>();
        }
        // Missing boolean extras default to false, so the page opens in select mode without a sync
        // device.
        isDetailMode = getIntent().getBooleanExtra("isDetail", false);
        deviceCode = getIntent().getStringExtra("device_code");
        isSyncDevice = getIntent().getBooleanExtra("isSyc", false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on the empty displayPwdList, so no rows show until the first search
        // submit fills it.
        adapter = new PwdListAdapter3(this, displayPwdList, this);
        if (isDetailMode) {
            adapter.setSelectable(false);
        }else {
            adapter.setSelectable(true);
        }
        recyclerView.setAdapter(adapter);
        // Passing empty text makes styleSearchView show the hint instead of prefilled text.
        styleSearchView(searchView, "\u8bf7\u8f93\u5165\u8f6f\u4ef6\u540d\u79f0", "");
        initSearchView();

        if (isDetailMode) {
            bottom.setVisibility(View.GONE);
        }
        //蓝牙管理
        bleManager = BleGattProfile.getInstance(PwdDLSearchActivity.this);
        //蓝牙监听
        initBluetoothListeners();
    }

    private void initSearchView() {
        // A search runs only on submit; typing just records the keyword for the no-result label,
        // and closing clears it and shows the tag again.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {//提交查询
                filterPwdList(s);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {//搜索框文字改变
                searchKeyword = s;
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {//关闭搜索
                searchTag.setVisibility(View.VISIBLE);
                searchKeyword = null;
                return false;
            }
        });
    }

    /**
    *   搜索密码列表
     * */
    private void filterPwdList(String s) {
        // Rebuilds displayPwdList from allPwdList by case-sensitive substring match on app name
        // (an empty query matches every entry), then pre-ticks rows whose name equals an
        // importList name. Example: names "Mail Box" and "Notes", query "Mail" gives one row,
        // ticked if importList holds "Mail Box".
        displayPwdList.clear(); //清除现有列表 重新添加搜索结果
        selectedPwdList.clear();//清除上次选项
        for (int i = 0; i < allPwdList.size(); i++) {
            PwdDownLoad.PwdList item = allPwdList.get(i);
            if (item.getApp_name().contains(s)) { //进行模糊查询--contains
                displayPwdList.add(item);
            }
        }
        //刷新页面数据
        adapter.refreshData(displayPwdList, importList);
        //重置已选择列表
        int importLen = importList.size();
        int displayLen = displayPwdList.size();
        for (int i = 0; i < displayLen; i++) {
            // The inner loop has no break, so a name that appears twice in importList adds the row
            // to selectedPwdList twice.
            for (int j = 0; j < importLen; j++) {
                if (displayPwdList.get(i).getApp_name().equals(importList.get(j).getApp_name())) {
                    selectedPwdList.add(displayPwdList.get(i));
                }
            }
        }
        //设置ui显示
        if (displayPwdList.size() > 0) {
            pwdSearchNoResultTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (!isDetailMode) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
        } else {
            // The no-result state hides both the list and the bottom bar whatever the mode.
            pwdSearchNoResultTv.setVisibility(View.VISIBLE);
            pwdSearchNoResultKey.setText(searchKeyword);
            recyclerView.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        }
    }

    /**
     * In select mode a tap toggles the row by app name, removing the first selected entry with
     * that name or adding the row. In detail mode it opens BuPwdDetailAC with request code 1 and
     * the entry as the "AppPwdBean" extra.
     */
    @Override
    public void onItemClick(int position) {
        //判断是否批量模式
        if (!isDetailMode) {
            PwdDownLoad.PwdList pwdList = displayPwdList.get(position);
            //判断是否在已选择列表中
            boolean isChecked = false;
            for (int i = 0, size = selectedPwdList.size(); i < size; i++) {
                //找到了移除
                if (selectedPwdList.get(i).getApp_name().equals(pwdList.getApp_name())) {
                    isChecked = true;
                    selectedPwdList.remove(i);
                    break;
                }
            }
            if (!isChecked) {
                selectedPwdList.add(pwdList);
            }
            adapter.toggleChecked(position);


            // Example: with 3 rows shown, the tap that makes 3 selected sets the cancel label and
            // isAllSelected true; any other count resets both.
            if (selectedPwdList.size() == displayPwdList.size()) {
                tvAll.setText("\u53d6\u6d88\u5168\u9009");
                isAllSelected = true;
            } else {
                tvAll.setText("\u5168\u9009");
                isAllSelected = false;
            }
        } else {    //查看模式  跳转到详情页面
            Intent intent = new Intent(PwdDLSearchActivity.this, BuPwdDetailAC.class);
            PwdDownLoad.PwdList appPwdBean = displayPwdList.get(position);
            intent.putExtra("AppPwdBean", appPwdBean);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * One response handler for all requests; requestType, set just before each request, tells it
     * what kind of reply this is, so a new request should not start before the previous reply
     * arrives.
     */
    private class PwdResultCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure ends the import: the dialog closes (with the '1' broadcast only if
            // it was still showing), currentIndex returns to -1 and the heartbeat is disabled.
            e.printStackTrace();
            Toast.makeText(PwdDLSearchActivity.this, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                sendCancelBroadcast("1");
            }
            currentIndex = -1;

            //恢复广播
            if (AppState.bleMonitorEnabled) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            //恢复广播
            if (requestType != 2 && requestType != 5) {
                if (AppState.bleMonitorEnabled) {
                    bleManager.disableHeartbeat();
                }
            }
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                //添加密码请求
                if (requestType == 1) {
                    // After an addPwd success the next entry starts 300 ms later through handler;
                    // a quickAddPwd success continues at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //判断是否是批量模式
                            if (isBatchMode) {
                                importNextFromSelected();
                            } else {
                                importNextFromList();
                            }
                        }
                    }, 300);
                } else if (requestType == 2) {
                    //判断是否是批量模式
                    if (isBatchMode) {
                        importNextFromSelected();
                    } else {
                        importNextFromList();
                    }
                } else if (requestType == 3) {
                    ToastUtil.showToast(PwdDLSearchActivity.this,"\u5220\u9664\u6210\u529f");
                    int displayListLen = displayPwdList.size();
                    int allLen = allPwdList.size();
                    // Removes the first row with the deleted app_id2 from each list; the break
                    // also keeps the loop, whose bound was read before the removal, from indexing
                    // past the shortened list.
                    for (int i = 0;i<displayListLen; i++){
                        if (deleteAppId == displayPwdList.get(i).getApp_id2()){
                            displayPwdList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0;i<allLen; i++){
                        if (deleteAppId == allPwdList.get(i).getApp_id2()){
                            allPwdList.remove(i);
                            break;
                        }
                    }
                    adapter.refreshData(displayPwdList,importList);
                    hasChanges = true;
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // Forced logout: reads data.offlineTime from the raw JSON, shows the logout dialog
                // and drops the BLE link; a JSON parse failure is only logged.
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject object = obj.getJSONObject("data");
                    String time = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdDLSearchActivity.this,time);
                    //主动断开蓝牙
                    if (bleManager != null) {
                        bleManager.disconnect();
                        bleManager.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (baseReponse.getRetCode() == 5001012) {
                // This code shows the server message, closes the dialog, disables the heartbeat
                // and closes the page.
                Toast.makeText(PwdDLSearchActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                //取消弹框
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //开启监听
                if (AppState.bleMonitorEnabled) {
                    bleManager.disableHeartbeat();
                }
                finish();
            }else{
                // Any other code on an add request still moves on to the next entry, so one
                // rejected entry does not stop the batch; the server message is shown as a toast.
                if (requestType == 1 || requestType == 2) {
                    //判断是否是批量模式
                    if (isBatchMode) {
                        importNextFromSelected();
                    } else {
                        importNextFromList();
                    }
                }
                Toast.makeText(PwdDLSearchActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes one backup by "id" through REMOVE_BACKUP; the heartbeat is enabled first, and the
     * type-3 reply in PwdResultCallback disables it again.
     */
    private void deletePwd() {
        //屏蔽广播
        if (AppState.bleMonitorEnabled) {
            bleManager.enableHeartbeat();
        }
        requestType = 3;
        String url = String.format(NetField.TESTSERVICES,NetField.REMOVE_BACKUP);
        Map<String,String> map = new HashMap<>();
        map.put("id",pwdId);
        com.zhy.http.okhttp.builder.PostFormBuilder call = com.zhy.http.okhttp.OkHttpUtils.post().params(map)
                .addHeader("loginToken",BaseActivity.token)
                .url(url);
                call.id(100)
                .build()
                .execute(new PwdResultCallback());
    }

    /**
     * Same as deletePwd but through REMOVE_MULTIPORT_BACKUP with the id sent as "ids"; chosen when
     * app_id2 is above zero.
     */
    private void deleteMultiplePwds() {
        //屏蔽广播
        if (AppState.bleMonitorEnabled) {
            bleManager.enableHeartbeat();
        }
        requestType = 3;
        String url = String.format(NetField.TESTSERVICES,NetField.REMOVE_MULTIPORT_BACKUP);
        Map<String,String> map = new HashMap<>();
        map.put("ids",pwdId);
        com.zhy.http.okhttp.builder.PostFormBuilder call = com.zhy.http.okhttp.OkHttpUtils.post().params(map)
                .addHeader("loginToken",BaseActivity.token)
                .url(url);
        call.id(100)
                .build()
                .execute(new PwdResultCallback());
    }

    /**
     * Derives account fields for currentPwd with CipherUtil.encrypt keyed by BaseActivity.userId.
     * For app_type 2, the first 18 characters are a prefix and the rest is the account:
     * "123456789012345***abc" gives shortAccount "123456789012345" and account "abc", and a prefix
     * of 18 asterisks gives an empty shortAccount. The result needs at least 18 characters for
     * substring. Other types use the whole result as account.
     */
    private void decryptAccount() {
        if (currentPwd.getApp_type() == 2) {
            isChinaTaxSite = true;
            String s2 = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
            if (s2 != null) {
                account = s2.substring(18);
                if (!s2.startsWith("******************")) {
                    String shortAccountTemp = s2.substring(0, 18);
                    if (shortAccountTemp.endsWith("***")) {
                        shortAccount = shortAccountTemp.substring(0, 15);
                    } else {
                        shortAccount = shortAccountTemp;
                    }
                } else {
                    shortAccount = "";
                }
            }
        } else {
            isChinaTaxSite = false;
            account = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
        }
    }

    /**
     * Sends one entry through devicePwd/addPwd. Type 2 sends appId (or isCustom) and type "2";
     * type 1 sends an empty appId, type "1" and pcTitle; any other type sends appId, type "3" and
     * pcTitle.
     */
    private void addPwd() {
        //屏蔽广播
        if (AppState.bleMonitorEnabled) {
            bleManager.enableHeartbeat();
        }
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/addPwd");
        Map<String,String> map = new HashMap<>();
        map.put("appName",importList.get(currentIndex).getApp_name());
        map.put("account",importList.get(currentIndex).getAccount());
        map.put("pwd",importList.get(currentIndex).getPassword());
        map.put("deviceCode",deviceCode);
        map.put("userId",BaseActivity.userId);
        if (hasOtherPwd) {
            map.put("otherPwd",importList.get(currentIndex).getOther_pwd());
        }
        map.put("inputType",String.valueOf(inputType));

        int pwdType = importList.get(currentIndex).getType();
        String appId = String.valueOf(importList.get(currentIndex).getApp_id());

        if(pwdType == 2){
            if (TextUtils.isEmpty(appId)) {
                map.put("isCustom","1");
            }else {
                map.put("appId",appId);
            }
            map.put("type","2");
        }else {
            if(pwdType == 1){
                map.put("appId","");
                map.put("type","1");
                map.put("pcTitle",importList.get(currentIndex).getPc_title());
            }else{
                map.put("appId",appId);
                map.put("type","3");
                map.put("pcTitle",importList.get(currentIndex).getPc_title());
            }
        }
        int status = importList.get(currentIndex).getEnable();
        //判断是单个添加还是批量添加
        if (isBatchMode) {
            if (status == 1) {
                map.put("status","0");
            } else if (status == 0) {
                map.put("status","1");
            }
        } else { // 1 开启 2 关闭 服务器状态：0 开启 1 关闭
            if (status == 1) {
                map.put("status","0");
            } else if (status == 2) {
                map.put("status","1");
            }
        }
        com.zhy.http.okhttp.builder.PostFormBuilder call = com.zhy.http.okhttp.OkHttpUtils.post().params(map)
                .addHeader("loginToken",BaseActivity.token)
                .url(url);
        call.id(100)
                .build()
                .execute(new PwdResultCallback());
    }

    private void quickAddPwd() {
        // Strips the trailing separator from both builders; they always hold three slots here,
        // because every slot in sendNextField appends to both. Example after trimming:
        // "<frame0>||" and "1_-_-". appId comes from app_id2.
        extraDataBuilder.deleteCharAt(extraDataBuilder.length() - 1);
        String extraDataS = extraDataBuilder.toString();
        inputTypesBuilder.deleteCharAt(inputTypesBuilder.length() - 1);
        String typesSs = inputTypesBuilder.toString();
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/quickAddPwd");
        Map<String,String> map = new HashMap<>();
        map.put("appId",String.valueOf(currentPwd.getApp_id2()));
        map.put("userId",BaseActivity.userId);
        map.put("account",currentPwd.getAccount());
        map.put("pwd",currentPwd.getPassword());
        if (!TextUtils.isEmpty(currentPwd.getOther_pwd())) {
            map.put("otherPwd",currentPwd.getOther_pwd());
        }else{
            map.put("otherPwd","");
        }
        map.put("deviceCode",deviceCode);
        map.put("extraData",extraDataS);
        map.put("inputTypes",typesSs);
        map.put("deviceEnable","1");
        com.zhy.http.okhttp.builder.PostFormBuilder call = com.zhy.http.okhttp.OkHttpUtils.post().params(map)
                .addHeader("loginToken",BaseActivity.token)
                .url(url);
        call.id(100)
                .build()
                .execute(new PwdResultCallback());
    }

    /**
     * Installs this page's data, error, disconnect and offline listeners on the shared BLE
     * manager, then registers bluetoothReceiver for adapter and connection changes plus the
     * "ble_connect" and "ble_connect_ok" actions.
     */
    private void initBluetoothListeners(){
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                //长度
                byte[] length = new byte[2];
                // Reply frames carry the command in bytes 0 to 1, the payload length in bytes 2 to
                // 3 (turned into hex text and parsed as base 16, so 0x00 0x10 reads as 16) and the
                // payload from byte 4. The payload is copied before posting, and the posted code
                // runs on the UI thread because it touches dialogs and starts requests.
                length[0] = data[2];
                length[1] = data[3];
                final int i = Integer.parseInt(HexUtils.bytesToHex(length), 16);
                //载荷
                final byte[] temp = new byte[i];
                for (int i1 = 0; i1 < i; i1++) {
                    temp[i1] = data[i1 + 4];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置密码与标题返回
                        if (data[0] == 10 && data[1] == 2) {
                            // 0x0A/0x02 answers a frame from sendPwdData (its first two bytes);
                            // payload 1 means it was stored, so strategy entries send the next
                            // slot and others are saved with addPwd; any other value aborts the
                            // import.
                            if (temp[0] == 1) {
                                if (useStrategy) {
                                    sendNextField();
                                } else {
                                    sendCancelBroadcast("1");
                                    addPwd();
                                }
                            } else {
                                ToastUtil.showToast(PwdDLSearchActivity.this, "\u8bbe\u7f6e\u5bc6\u7801\u5931\u8d25");
                                abortImport();
                            }
                        } else if (data[0] == 10 && data[1] == 7) {
                            //结束整个循环
                            if (temp[0] == 1) {
                                //发送广播 取消定时任务
                                sendCancelBroadcast("1");
                                loadingDialog.dismiss();
                                currentIndex = -1;
                            } else {
                                ToastUtil.showToast(PwdDLSearchActivity.this, "\u8bbe\u7f6e\u5931\u8d25");
                                abortImport();
                            }
                        } else if (data[0] == 1 && data[1] == 4) {  //验证start返回
                            // Verify start: a 16-byte payload is kept as verifyKey and sent
                            // straight back; any other length only shows a toast.
                            if (i == 16) {
                                verifyKey = HexUtils.bytesToHex(temp);
                                bleManager.sendHexCommand(verifyKey);
                            } else {
                                ToastUtil.showToast(PwdDLSearchActivity.this, "\u9a8c\u8bc1\u5931\u8d25");
                            }
                        } else if (data[0] == 1 && data[1] == 5) {//验证end返回
                            // Verify end: success installs verifyKey as the session key and
                            // broadcasts "ble_connect_ok", an action bluetoothReceiver also
                            // listens for; failure clears the session key.
                            if (temp[0] == 1) {
                                bleManager.setSessionKey(verifyKey);//加密
                                sendCancelBroadcast("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (temp[0] != 1) {
                                //清除验证数据
                                bleManager.setSessionKey("");//清除
                                ToastUtil.showToast(PwdDLSearchActivity.this, "\u9a8c\u8bc1\u5931\u8d25");
                            }
                        }
                    }
                });
            }
        });
        //发送失败
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed send shows a toast, closes the dialog and sends the '1'
                        // broadcast, on the UI thread for the same reason as onData.
                        ToastUtil.showToast(PwdDLSearchActivity.this, "\u53d1\u9001\u6570\u636e\u5931\u8d25");
                        loadingDialog.dismiss();
                        //发送广播 完成循环
                        sendCancelBroadcast("1");
                    }
                });
            }
        });
        //ui回调
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                // Dropping the link only closes the loading dialog if it is showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        //掉线监听
        bleManager.setOfflineListener((BleConnectionManager.OfflineListener) this);
        //注册蓝牙广播
        bluetoothReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(bluetoothReceiver, filter);
    }

    //移除定时任务  1取消  0开启
    private void sendCancelBroadcast(String cancel) {
        // Sends a "time_task" broadcast with the string extra "cancel"; import start passes "0",
        // and the finish and failure paths pass "1".
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    /**
     * Stops a failed import: cancels the timer task, closes the loading dialog and resets the
     * item and field indexes.
     */
    private void abortImport() {
        sendCancelBroadcast("1");
        loadingDialog.dismiss();
        currentIndex = -1;
        stepIndex = -1;
    }

    //掉线监听
    @Override
    public void onOffline(String time) {
        //弹出提示框
        AccountUtils.showForceLogoutDialog(this,time);
        //主动断开蓝牙
        bleManager.disconnect();
        // Mirrors the 500103 server reply: the link is disconnected on the current instance before
        // clearInstance drops it.
        bleManager.clearInstance();
    }

    /**
     * Shows the hint when text is empty and prefills text otherwise, swaps the search icon, clears
     * the backgrounds of the plate and submit area, and sets the input text size to 14
     * (setTextSize(float) uses sp).
     */
    public void styleSearchView(SearchView searchView, String hint, String text) {
        SearchView.SearchAutoComplete mEdit = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text)) {
            mEdit.setHint(hint);
        } else {
            mEdit.setText(text);
        }
        ImageView searchButton = (ImageView) this.searchView.findViewById(R.id.search_button);
        //这里可以设置是显示搜索图标，还是显示“搜索”文字
        searchButton.setImageResource(R.mipmap.sskloago);
        //这里去除了searchView 自带的背景。
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);
        int id = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        //这里修改输入文字的字体大小
        TextView textView = (TextView) this.searchView.findViewById(id);
        mEdit.setTextSize(14);
    }

    //获取策略
    private String[] inputTypes = new String[3];

    //导入选择列表中的密码
    private void importNextFromSelected() {
        // Advances currentIndex and imports the next ticked entry. Rows whose isUnable() is false,
        // and strategy entries with a null strategy, are skipped by recursion. Enable 1 with
        // app_id2 above zero takes the strategy path. Enable 1 without it sends one frame when
        // status is 0 and otherwise saves through addPwd. Enable 0 goes straight to addPwd, and
        // other values are skipped. Past the end it reports success, returns OK and closes the
        // page.
        isBatchMode = true;
        currentIndex++;
        if (currentIndex < selectedPwdList.size()) {
            if (!selectedPwdList.get(currentIndex).isUnable()) {
                importNextFromSelected();
            } else {
                currentPwd = selectedPwdList.get(currentIndex);
                if (currentPwd.getEnable() == 1) {
                    if (currentPwd.getApp_id2() > 0) {
                        if (currentPwd.getStrategy() == null) {
                            importNextFromSelected();
                        } else {
                            useStrategy = true;
                            //清除缓存
                            inputTypesBuilder.delete(0, inputTypesBuilder.length());
                            // Clearing here keeps frames from the previous entry out of this
                            // entry's quickAddPwd.
                            extraDataBuilder.delete(0, extraDataBuilder.length());
                            //获取密码策略
                            strategyParts = currentPwd.getStrategy().split("_");
                            // Parts line up by position: the k-th title_type part names a slot 0
                            // to 2 and takes the k-th input_type part and the k-th pc_title part
                            // (split on "&_&"). Example: title_type "0_2", input_type "1_3",
                            // pc_title "A&_&B" give inputTypes ["1","-","3"], win_title "A" and
                            // host_url "B".
                            String[] inputTypeParts = currentPwd.getInput_type().split("_");
                            String[] titleTypeParts = currentPwd.getTitle_type().split("_");
                            Arrays.fill(inputTypes, "-"); //-去数组填充默认值
                            int strategyCount = 0;
                            for (String s : titleTypeParts) {
                                if (strategyCount == titleTypeParts.length) {
                                    break;
                                }
                                int index = Integer.parseInt(s);
                                inputTypes[index] = inputTypeParts[strategyCount];
                                strategyCount++;
                            }
                            String[] pcTitleParts = new String[3];
                            Arrays.fill(pcTitleParts, "-");
                            int titleCount = 0;
                            for (String s : titleTypeParts) {
                                if (titleCount == titleTypeParts.length) {
                                    break;
                                }
                                int index = Integer.parseInt(s);
                                pcTitleParts[index] = currentPwd.getPc_title().split("&_&")[titleCount];
                                titleCount++;
                            }
                            // Slot texts are written onto currentPwd itself, where sendNextField
                            // reads them; slots not named in title_type keep their old values.
                            for (String s : titleTypeParts) {
                                Integer index = Integer.valueOf(s);
                                if (s.equals("0")) {
                                    currentPwd.setWin_title(pcTitleParts[index]);
                                }
                                if (s.equals("1")) {
                                    currentPwd.setMac_title(pcTitleParts[index]);
                                }
                                if (s.equals("2")) {
                                    currentPwd.setHost_url(pcTitleParts[index]);
                                }
                            }
                            // Sends slot 0; later slots are driven by the device's
                            // acknowledgements in onData.
                            sendNextField();
                        }
                    } else {
                        // A non-strategy entry with status 0 is sent as a single frame with
                        // pc_title as its title; any other status skips the device and calls
                        // addPwd.
                        if (currentPwd.getStatus() == 0) {
                            useStrategy = false;
                            try {
                                titleBytes = currentPwd.getPc_title().getBytes("UTF-8");
                                if (TextUtils.isEmpty(currentPwd.getPc_title())) {
                                    String md5 = String.valueOf(currentPwd.getId());
                                    String time = String.valueOf(currentPwd.getAuto_lock_time());
                                }
                                // A "chinatax.gov.cn" title selects the split account layout, with
                                // the same derivation as decryptAccount but chosen by title
                                // instead of app_type.
                                if (currentPwd.getPc_title().contains("chinatax.gov.cn")) {
                                    isChinaTaxSite = true;
                                    String s2 = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
                                    if (s2 != null) {
                                        account = s2.substring(18);
                                        if (!s2.startsWith("******************")) {
                                            String shortAccountTemp = s2.substring(0, 18);
                                            if (shortAccountTemp.endsWith("***")) {
                                                shortAccount = shortAccountTemp.substring(0, 15);
                                            } else {
                                                shortAccount = shortAccountTemp;
                                            }
                                        } else {
                                            shortAccount = "";
                                        }
                                    }
                                } else {
                                    isChinaTaxSite = false;
                                    account = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
                                }
                                String result = null;
                                String defaultKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                result = CipherUtil.encrypt(currentPwd.getPassword(), defaultKey, "ECB");
                                // input_type and a non-empty strategy must be single integers here
                                // (Integer.valueOf throws otherwise); an empty strategy means 0,
                                // leaving the password length byte unoffset.
                                inputType = Integer.valueOf(currentPwd.getInput_type());
                                if (TextUtils.isEmpty(currentPwd.getOther_pwd())) {
                                    hasOtherPwd = false;
                                } else {
                                    hasOtherPwd = true;
                                }
                                String otherPwd1 = "";
                                String otherPwd2 = "";
                                // A null encrypt result leaves both other-password parts empty.
                                String otherPwdEncrypt = CipherUtil.encrypt(currentPwd.getOther_pwd(), defaultKey, "ECB");
                                if (otherPwdEncrypt != null) {
                                    otherPwd1 = otherPwdEncrypt.split("_")[0];
                                    if (otherPwdEncrypt.split("_").length > 1) {
                                        otherPwd2 = otherPwdEncrypt.split("_")[1];
                                    }
                                }
                                String s = currentPwd.getStrategy();
                                if (!TextUtils.isEmpty(s)) {
                                    strategyType = Integer.valueOf(s);
                                } else {
                                    strategyType = 0;
                                }
                                sendPwdData(result, otherPwd1, otherPwd2);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            addPwd();
                        }
                    }
                } else if (currentPwd.getEnable() == 0) {
                    addPwd();
                } else {
                    importNextFromSelected();
                }
            }
        } else {
            // End of list: closes the dialog, sends '1', reports success and returns OK, then
            // disables the heartbeat.
            loadingDialog.dismiss();
            //发送广播 取消定时任务
            sendCancelBroadcast("1");
            ToastUtil.showToast(this, "\u5bfc\u5165\u6210\u529f");
            setResult(RESULT_OK);
            finish();
            currentIndex = -1;
            //开启蓝牙广播监听
            if (AppState.bleMonitorEnabled) {
                bleManager.disableHeartbeat();
            }
        }
    }

    //导入完整列表中密码
    private void importNextFromList() {
        // Same walk as importNextFromSelected but over importList, with three differences:
        // isBatchMode is false, the single-frame path does not check status, and enable 2 instead
        // of 0 goes straight to addPwd.
        isBatchMode = false;
        currentIndex++;
        if (currentIndex < importList.size()) {
            if (!importList.get(currentIndex).isUnable()) {
                importNextFromList();
            } else {
                currentPwd = importList.get(currentIndex);
                if (currentPwd.getEnable() == 1) {
                    if (currentPwd.getApp_id2() > 0) {
                        if (currentPwd.getStrategy() == null) {
                            importNextFromList();
                        } else {
                            useStrategy = true;
                            strategyParts = currentPwd.getStrategy().split("_");
                            //清除缓存
                            inputTypesBuilder.delete(0, inputTypesBuilder.length());
                            extraDataBuilder.delete(0, extraDataBuilder.length());
                            //获取密码策略
                            String[] inputTypeParts = currentPwd.getInput_type().split("_");
                            String[] titleTypeParts = currentPwd.getTitle_type().split("_");
                            Arrays.fill(inputTypes, "-"); //-去数组填充默认值
                            int strategyCount = 0;
                            for (String s1 : titleTypeParts) {
                                if (strategyCount == titleTypeParts.length) {
                                    break;
                                }
                                int index = Integer.parseInt(s1);
                                inputTypes[index] = inputTypeParts[strategyCount];
                                strategyCount++;
                            }
                            String[] pcTitleParts = new String[3];
                            Arrays.fill(pcTitleParts, "-");
                            int titleCount = 0;
                            for (String s1 : titleTypeParts) {
                                if (titleCount == titleTypeParts.length) {
                                    break;
                                }
                                int index = Integer.parseInt(s1);
                                pcTitleParts[index] = currentPwd.getPc_title().split("&_&")[titleCount];
                                titleCount++;
                            }
                            for (String s1 : titleTypeParts) {
                                Integer index = Integer.valueOf(s1);
                                if (s1.equals("0")) {
                                    currentPwd.setWin_title(pcTitleParts[index]);
                                }
                                if (s1.equals("1")) {
                                    currentPwd.setMac_title(pcTitleParts[index]);
                                }
                                if (s1.equals("2")) {
                                    currentPwd.setHost_url(pcTitleParts[index]);
                                }
                            }
                            sendNextField();// 启动循环
                        }
                    } else {
                        useStrategy = false;
                        try {
                            titleBytes = currentPwd.getPc_title().getBytes("UTF-8");
                            if (TextUtils.isEmpty(currentPwd.getPc_title())) {
                                String md5 = String.valueOf(currentPwd.getId());
                                String time = String.valueOf(currentPwd.getAuto_lock_time());
                            }
                            // Same account derivation as the matching block in
                            // importNextFromSelected.
                            if (currentPwd.getPc_title().contains("chinatax.gov.cn")) {
                                isChinaTaxSite = true;
                                String s2 = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
                                if (s2 != null) {
                                    account = s2.substring(18);
                                    if (!s2.startsWith("******************")) {
                                        String shortAccountTemp = s2.substring(0, 18);
                                        if (shortAccountTemp.endsWith("***")) {
                                            shortAccount = shortAccountTemp.substring(0, 15);
                                        } else {
                                            shortAccount = shortAccountTemp;
                                        }
                                    } else {
                                        shortAccount = "";
                                    }
                                }
                            } else {
                                isChinaTaxSite = false;
                                account = CipherUtil.encrypt(currentPwd.getAccount(), BaseActivity.userId, "ECB");//解密
                            }
                            String result = null;
                            String defaultKey = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                            result = CipherUtil.encrypt(currentPwd.getPassword(), defaultKey, "ECB");
                            inputType = Integer.valueOf(currentPwd.getInput_type());
                            if (TextUtils.isEmpty(currentPwd.getOther_pwd())) {
                                hasOtherPwd = false;
                            } else {
                                hasOtherPwd = true;
                            }
                            String otherPwd1 = "";
                            String otherPwd2 = "";
                            String otherPwdEncrypt = CipherUtil.encrypt(currentPwd.getOther_pwd(), defaultKey, "ECB");
                            if (otherPwdEncrypt != null) {
                                otherPwd1 = otherPwdEncrypt.split("_")[0];
                                if (otherPwdEncrypt.split("_").length > 1) {
                                    otherPwd2 = otherPwdEncrypt.split("_")[1];
                                }
                            }
                            String s = currentPwd.getStrategy();
                            if (!TextUtils.isEmpty(s)) {
                                strategyType = Integer.valueOf(s);
                            } else {
                                strategyType = 0;
                            }
                            sendPwdData(result, otherPwd1, otherPwd2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (currentPwd.getEnable() == 2) {
                    addPwd();
                } else {
                    importNextFromList();
                }
            }
        } else {
            loadingDialog.dismiss();
            //发送广播 取消定时任务
            sendCancelBroadcast("1");
            ToastUtil.showToast(this, "\u5bfc\u5165\u6210\u529f");
            setResult(RESULT_OK);
            finish();
            currentIndex = -1;
            //开启蓝牙广播监听
            if (AppState.bleMonitorEnabled) {
                bleManager.disableHeartbeat();
            }
        }
    }

    /**
     * Builds one 154-byte frame twice: as ints for the CRC and as hex text for sending. Layout: 0
     * to 1 command 0x0A 0x02; 2 to 3 length 0x0096 (150 bytes after the header); 4 to 43 title; 44
     * to 65 password; 66 password length; 67 to 106 account; 107 account length; 108 to 129 other
     * password 1; 130 its length; 131 to 152 other password 2; 153 its length.
     */
    private void sendPwdData(String result, String otherPwd1, String otherPwd2) {
        byte[] passwordBytes = result.getBytes();
        byte[] otherPwd1Bytes = otherPwd1.getBytes();
        byte[] otherPwd2Bytes = otherPwd2.getBytes();
        int pwdLength = passwordBytes.length;
        int otherPwd1Length = otherPwd1Bytes.length;
        int otherPwd2Length = otherPwd2Bytes.length;
        int[] bytes = new int[154];
        bytes[0] = 0x0A;
        bytes[1] = 0x02;
        //长度
        bytes[2] = 0x00;
        bytes[3] = 0x96;
        // A null titleBytes is treated as an empty title, so the 40 title bytes are all zero.
        int titleLength = titleBytes == null ? 0 : titleBytes.length;
        int remainder = 0;
        String titleLengthStr = titleLength + "";
        if (titleLength == 0) {
            for (int i = 0; i < 40; i++) {
                bytes[i + 4] = 0;
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < titleLength) {
                    bytes[i + 4] = (int) titleBytes[i];
                } else {
                    bytes[i + 4] = 0;
                }
            }
            // Keeps the 40-byte title from ending mid-character: a UTF-8 lead byte of a 4-, 3- or
            // 2-byte sequence at index 41, 42 or 43 is zeroed with everything after it. The masks
            // test only the low 8 bits of the sign-extended value. Example: 14 three-byte
            // characters make 42 bytes; the 14th character's lead byte lands at index 43, so it is
            // zeroed and 13 characters remain. remainder records which cut was made.
            if ((bytes[41] & 0xF0) == 0xF0) {
                bytes[41] = 0;
                bytes[42] = 0;
                bytes[43] = 0;
                remainder = 3;
            }
            if ((bytes[42] & 0xE0) == 0xE0) {
                bytes[42] = 0;
                bytes[43] = 0;
                remainder = 2;
            }
            if ((bytes[43] & 0xC0) == 0xC0) {
                bytes[43] = 0;
                remainder = 1;
            }
        }
        // Only the first 22 password bytes fit; byte 66 is still computed from the full pwdLength.
        for (int i = 0; i < 22; i++) {
            if (i < pwdLength) {
                bytes[i + 44] = (int) passwordBytes[i];
            } else {
                bytes[i + 44] = 0;
            }
        }

        // Example: a 16-byte password with strategyType 2 gives 16 + 90 = 106 (0x6A) in byte 66;
        // strategy 0 or anything above 3 leaves it at 16.
        switch (strategyType) {
            case 1:
                bytes[66] = pwdLength + 60;
                break;
            case 2:
                bytes[66] = pwdLength + 90;
                break;
            case 3:
                bytes[66] = pwdLength + 120;
                break;
            default:
                bytes[66] = pwdLength;
        }
        byte[] accountBytes = account.getBytes();
        int accountLength = accountBytes.length;

        // Tax layout of the 40-byte account area: positions 0 to 17 hold shortAccount, its first
        // 15 bytes followed by '*' (0x2A) when it is shorter than 18 characters, or 18 '*' when it
        // is empty; positions 18 to 39 hold up to 22 account bytes. A non-empty shortAccount needs
        // at least 15 bytes.
        if (isChinaTaxSite) {
            byte[] shortAccountBytes = shortAccount.getBytes();
            int shortAccountLen = shortAccount.length();
            for (int i = 0; i < 40; i++) {
                if (i < 18) {
                    if (!TextUtils.isEmpty(shortAccount)) {
                        if (i < 15) {
                            bytes[i + 67] = (int) shortAccountBytes[i];
                        } else if (shortAccountLen < 18) {
                            bytes[i + 67] = 0x2A;
                        } else {
                            bytes[i + 67] = (int) shortAccountBytes[i];
                        }
                    } else {
                        bytes[i + 67] = 0x2A;
                    }
                } else {
                    if (i - 18 < accountLength) {
                        bytes[i + 67] = (int) accountBytes[i - 18];
                    } else {
                        bytes[i + 67] = 0;
                    }
                }
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < accountLength) {
                    bytes[i + 67] = (int) accountBytes[i];
                } else {
                    bytes[i + 67] = 0;
                }
            }
        }
        // Example: a 10-byte account gives 28 in the tax layout, 110 with inputType 1 or 4, and 10
        // otherwise.
        if (isChinaTaxSite) {
            bytes[107] = accountLength + 18;
        } else {
            if (inputType == 1 || inputType == 4) {
                bytes[107] = accountLength + 100;
            } else {
                bytes[107] = accountLength;
            }
        }
        for (int i = 0; i < 22; i++) {
            if (i < otherPwd1Length) {
                bytes[i + 108] = (int) otherPwd1Bytes[i];
            } else {
                bytes[i + 108] = 0;
            }
        }
        // A strategyType above 3 takes over byte 130, so other password 1 then has no length byte
        // of its own.
        if (strategyType > 3) {
            bytes[130] = strategyType;
        } else {
            bytes[130] = otherPwd1Length;
        }
        for (int i = 0; i < 22; i++) {
            if (i < otherPwd2Length) {
                bytes[i + 131] = (int) otherPwd2Bytes[i];
            } else {
                bytes[i + 131] = 0;
            }
        }
        bytes[153] = otherPwd2Length;
        // The CRC is computed over the int array and rendered as lowercase hex padded to four
        // digits, e.g. 0x3F becomes "003f", while the body below uses uppercase %02X.
        int crc16 = Crc16Utils.crc16OfInts(bytes);
        String hexString = Integer.toHexString(crc16);
        int hexLength = hexString.length();
        if (hexLength == 1) {
            hexString = "000" + hexString;
        } else if (hexLength == 2) {
            hexString = "00" + hexString;
        } else if (hexLength == 3) {
            hexString = "0" + hexString;
        }
        // The hex copy repeats every rule above; a layout change made in only one half leaves the
        // CRC describing different bytes than the ones sent.
        String[] msgParts = new String[154];
        //头部 校验和除外
        msgParts[0] = "0A";
        msgParts[1] = "02";
        //数据总和
        msgParts[2] = "00";
        msgParts[3] = "96";
        //备注
        if (titleLength == 0) {
            for (int i = 0; i < 40; i++) {
                msgParts[i + 4] = "00";
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < titleLength) {
                    // %02X on a byte prints its unsigned value, so a negative byte such as (byte)
                    // 0xE4 becomes "E4".
                    msgParts[i + 4] = String.format("%02X", titleBytes[i]);
                } else {
                    msgParts[i + 4] = "00";
                }
            }
            if (remainder == 3) {
                msgParts[41] = "00";
                msgParts[42] = "00";
                msgParts[43] = "00";
            }
            if (remainder == 2) {
                msgParts[42] = "00";
                msgParts[43] = "00";
            }
            if (remainder == 1) {
                msgParts[43] = "00";
            }
        }
        //密码
        for (int i = 0; i < 22; i++) {
            if (i < pwdLength) {
                msgParts[i + 44] = String.format("%02X", passwordBytes[i]);
            } else {
                msgParts[i + 44] = "00";
            }
        }
        //密码长度
        switch (strategyType) {
            case 0:
                msgParts[66] = String.format("%02X", pwdLength);
                break;
            case 1:
                msgParts[66] = String.format("%02X", pwdLength + 60);
                break;
            case 2:
                msgParts[66] = String.format("%02X", pwdLength + 90);
                break;
            case 3:
                msgParts[66] = String.format("%02X", pwdLength + 120);
                break;
            default:
                msgParts[66] = String.format("%02X", pwdLength);
        }
        //账号
        if (isChinaTaxSite) {
            byte[] shortAccountBytes = shortAccount.getBytes();
            int shortAccountLen = shortAccount.length();
            for (int i = 0; i < 40; i++) {
                if (i < 18) {
                    if (!TextUtils.isEmpty(shortAccount)) {
                        if (i < 15) {
                            msgParts[i + 67] = String.format("%02X", shortAccountBytes[i]);
                        } else if (shortAccountLen < 18) {
                            msgParts[i + 67] = "2A";
                        } else {
                            msgParts[i + 67] = String.format("%02X", shortAccountBytes[i]);
                        }
                    } else {
                        msgParts[i + 67] = "2A";
                    }
                } else {
                    if (i - 18 < accountLength) {
                        msgParts[i + 67] = String.format("%02X", accountBytes[i - 18]);
                    } else {
                        msgParts[i + 67] = "00";
                    }
                }
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < accountLength) {
                    msgParts[i + 67] = String.format("%02X", accountBytes[i]);
                } else {
                    msgParts[i + 67] = "00";
                }
            }
        }
        //账号长度
        if (isChinaTaxSite) {
            msgParts[107] = String.format("%02X", accountLength + 18);
        } else {
            if (inputType == 1 || inputType == 4) {
                msgParts[107] = String.format("%02X", accountLength + 100);
            } else {
                msgParts[107] = String.format("%02X", accountLength);
            }
        }
        //其他密码1
        for (int i = 0; i < 22; i++) {
            if (i < otherPwd1Length) {
                msgParts[i + 108] = String.format("%02X", otherPwd1Bytes[i]);
            } else {
                msgParts[i + 108] = "00";
            }
        }
        //其他密码1的长度
        if (strategyType > 3) {
            msgParts[130] = String.format("%02X", strategyType);
        } else {
            msgParts[130] = String.format("%02X", otherPwd1Length);
        }
        //其他密码2
        for (int i = 0; i < 22; i++) {
            if (i < otherPwd2Length) {
                msgParts[i + 131] = String.format("%02X", otherPwd2Bytes[i]);
            } else {
                msgParts[i + 131] = "00";
            }
        }
        msgParts[153] = String.format("%02X", otherPwd2Length);
        StringBuffer sb = new StringBuffer();
        int len = msgParts.length;
        for (int i = 0; i < len; i++) {
            sb.append(msgParts[i]);
        }
        String s = sb.toString();
        String s1 = s + hexString;

        // Each frame goes into extraDataBuilder with a '|' separator; sendNextField relies on this
        // to fill a sent slot.
        extraDataBuilder.append(s).append(hexString).append("|");

        // The progress callbacks do nothing; the device's 0x0A/0x02 reply handled in onData is
        // what moves the import on.
        bleManager.sendCommand(s + hexString, new ProgressListener() {
            @Override
            public void onFinish() {
                String logTag = tag;
            }

            @Override
            public void onProgress(int prg) {
                String logTag = tag;
            }
        });
    }

    /**
     * Without a sync device, a confirm dialog deletes the row: app_id2 above zero uses the
     * multi-delete request and anything else the single one, both sending pwdId. With a sync
     * device nothing is deleted here, and only rows whose isUnable() is false show a toast.
     */
    @Override
    public void onDeleteClick(int position) {
        if (!isSyncDevice) {
            deleteAppId = displayPwdList.get(position).getApp_id2();
            pwdId = displayPwdList.get(position).getId(); //删除的时候用的
            FingerDialog pwdDialog = new FingerDialog(this,"\u63d0\u793a","\u662f\u5426\u5220\u9664\u8be5\u5bc6\u7801",false){
                @Override
                public void onCancel() {
                    super.cancel();
                }

                @Override
                public void onConfirm() {
                    if (deleteAppId>0){
                        deleteMultiplePwds();
                    }else {
                        deletePwd();
                    }
                    cancel();
                }
            };

            pwdDialog.show();
        } else {
            boolean unable = displayPwdList.get(position).isUnable();
            if (!unable) {
                ToastUtil.showToast(this, "\u8bf7\u5148\u8fde\u63a5\u5bc6\u7801\u5668\u540e\u518d\u8fdb\u884c\u5220\u9664");
            }
        }
    }
}
