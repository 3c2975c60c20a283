/*
 * Shows a paged list of a device's log records fetched from the server, filtered by tab (type
 * codes "1", "3" and "2") and optionally by a picked day, and keeps that list in step with records
 * read over Bluetooth. The first successful page load starts a sync command; device frames with
 * opcode 07 01 carry a record count, and a non-zero count leads to a read command. Frames arriving
 * on the OTA listener pile up as hex in logBuffer. A 07 02 frame uploads that buffer, a successful
 * upload sends an acknowledge command, and an accepted 07 FF frame refetches the first page. All
 * three HTTP requests share one callback class keyed by request id, and the same data listener
 * also runs a key-exchange handshake that sets the BLE session key.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.MSGData;
import com.example.dell.xiaoyu.bean.MSGListPushMessages;
import com.example.dell.xiaoyu.bean.MSGRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.RecordListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.InputDialog;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity screen that also receives row edit clicks from the adapter and forced-offline events
 * from the BLE connection manager.
 */
public class OpRecordAC extends BaseActivity implements RecordListAdapter.OnRecordClickListener, BleConnectionManager.OfflineListener {
    private static final String TAG = OpRecordAC.class.getSimpleName();
    private RecordListAdapter recordAdapter;
    /**
     * Values taken from the date picker; month stays 0-based until formatQueryDate adds one to it.
     */
    private int year, month, dayOfMonth;
    /**
     * Empty means no date filter; otherwise holds a zero-padded year-month-day string built by
     * formatQueryDate and reused by load-more and tab switches.
     */
    private String queryDate = "";
    @BindView(R.id.img_date)
    ImageView imgDate;
    @BindView(R.id.ly_no_msg)
    LinearLayout ly_no_msg;
    @BindView(R.id.op_record_back)
    ImageView opRecordBack;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.op_refresh_layout)
    SwipeRefreshLayout opRefreshLayout;
    @BindView(R.id.op_add_more)
    TextView add_more;
    @BindView(R.id.scroll_view)
    StickyNestedScrollView scroll_view;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    /**
     * Shared singleton obtained in initView; forced logout paths disconnect it and call
     * clearInstance.
     */
    private BleGattProfile bleManager;
    /**
     * Record count parsed from the payload of the 07 01 frame; zero skips the read step.
     */
    private int totalNum;
    /**
     * Hex text of every OTA frame, appended in arrival order; cleared on pull-to-refresh and after
     * the server accepts an upload, and sent whole by uploadRecords.
     */
    private StringBuilder logBuffer = new StringBuilder("");
    /**
     * 1-based page index sent to the server; reset to 1 by refresh, date pick, tab switch and
     * reloadRecords, and incremented only by the load-more text.
     */
    private int pageNumber = 1;
    /**
     * Besides choosing the request, this value is copied into every list row as "messageType".
     */
    private String pushType = "1";//Type>>>1 开锁  Type>>>3 告警  Type>>>2 授权
    private MSGRoot msgRoot;
    private MSGData msgData;
    private ArrayList<MSGListPushMessages> pushMessages;
    /**
     * Read from the "gestures" preferences under userId + "secret"; sendReadCommand(int) slices
     * characters 0-32 and 32-64, so it must hold at least 64 hex characters.
     */
    private String secretKey;
    /**
     * 32-character hex form of the 16-byte value from the 01 04 frame; it becomes the session key
     * only after a 01 05 frame reports success.
     */
    private String tempKey;
    private PreferenceHelper prefs;
    /**
     * Set by pull-to-refresh so that refreshList drops the rows already shown before appending the
     * next non-empty page, then cleared there.
     */
    private boolean refreshing = false;
    /**
     * Rows accumulated across pages in display order; the adapter receives this list and
     * onEditClick indexes into it by position.
     */
    private ArrayList<HashMap<String, Object>> messageList;
    /**
     * Ensures the sync command is started automatically only once, after the first successful
     * fetch.
     */
    private boolean firstLoad = true;
    private WIFIReceiver wifiReceiver;
    private List<String> tabTitles = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Created on the main thread and used for delayed posts; onDestroy removes everything still
     * pending.
     */
    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view bound with BindView below.
        return R.layout.activity_op_record;
    }

    /**
     * Sets up tabs, list, BLE listeners and the broadcast receiver, then shows the loading dialog
     * and fetches page 1 of type "1" with no date filter.
     */
    @Override
    protected void initView() {
        //初始化加载框
        loadingDialog = new LoadingDialog(OpRecordAC.this, "加载中...");

        // Tabs are added in the order unlock, alarm, authorization; onTabFiltered matches on this
        // exact text, so the titles here and there must stay identical.
        TabLayout.Tab tagOne = tablayout.newTab();
        tagOne.setText("开锁记录");
        tablayout.addTab(tagOne);
        TabLayout.Tab tagTwo = tablayout.newTab();
        tagTwo.setText("告警记录");
        tablayout.addTab(tagTwo);
        TabLayout.Tab tagThree = tablayout.newTab();
        tagThree.setText("授权记录");
        tablayout.addTab(tagThree);

        tabTitles.add("开锁记录");
        tabTitles.add("告警记录");
        tabTitles.add("授权记录");

        //设置切换按钮样式
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item); // 为 Tab 设置自定义布局
            // 通过 findViewById 获取自定义布局中的文字控件并设置文字
            TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
            if (i == 0) {
                // 默认选中第一个标签
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                tabText.setTextColor(getResources().getColor(R.color.tabtext));
                tabText.getPaint().setFakeBoldText(true); // 设置为加粗
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics()));
            }
            tabText.setText(tabTitles.get(i));
        }
        //设置点击事件
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false); // 取消选中效果
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true); // 选中效果
                onTabFiltered(tab);
            }
        });

        prefs = new PreferenceHelper(this, "gestures");
        secretKey = prefs.getString(userId + "secret", "");

        recordAdapter = new RecordListAdapter(this);
        recordAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        messageList = new ArrayList<>();
        pushMessages = new ArrayList<>();
        // Swiping does not call the server directly: it resets paging, empties the OTA buffer and
        // sends the sync command, and the list is refetched only when the device's frames drive
        // the flow onward. The spinner is stopped in sendSyncCommand's progress callback.
        opRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pageNumber = 1;
                //清除logBuffer
                logBuffer.delete(0, logBuffer.length());
                //手机端同步命令
                sendSyncCommand();
            }
        });
        //监听RecyclerView是滚动到顶部还是底部
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滑动
                        // canScrollVertically(1) is false only at the bottom, so the load-more
                        // text appears there and is hidden again at the top.
                        if (!recyclerView.canScrollVertically(1)) { //手指不能向上滑动了 滑到最底部
                            add_more.setVisibility(View.VISIBLE);
                            System.out.println("滑动到了底部 scrollViewMeasuredHeight=");
                        } else if (!recyclerView.canScrollVertically(-1)) { // 手指不能向下滑动了 滑到最顶部了
                            System.out.println("滑动到了顶端 view.getScrollY()=");
                            add_more.setVisibility(View.GONE);
                        } else {
                            //不是最顶部也不是最底部
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        bleManager = BleGattProfile.getInstance(this);
        // Frames have two opcode bytes, a two-byte big-endian payload length and then the payload;
        // each branch below is chosen by the two opcode bytes.
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Anything shorter than the four header bytes cannot carry a length and is
                // dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] byte2 = new byte[2];
                byte2[0] = data[2];
                byte2[1] = data[3];
                // Bytes 2 and 3 are read as one hex number, e.g. 00 10 gives 16.
                int length = Integer.parseInt(HexUtils.bytesToHex(byte2), 16);
                // A zero length or one running past the received bytes drops the frame, so every
                // branch below has at least one payload byte at payload[0].
                if (length == 0 || length > data.length - 4) {
                    return;
                }
                byte[] payload = new byte[length];// 命令中的data
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                // Branches touch views, dialogs and toasts, so they run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //二阶段 各个阶段同步协议
                        if (data[0] == 0x07 && data[1] == 0x01) {
                            // The whole payload is read as one hex number, e.g. payload 00 05
                            // gives totalNum 5.
                            totalNum = Integer.parseInt(HexUtils.bytesToHex(payload), 16);
                            // With nothing to read, the loading dialog closes, the first page is
                            // refetched into an emptied list and the timer task is cancelled.
                            if (totalNum == 0) {
                                loadingDialog.dismiss();
                                messageList.clear();
                                //单阶段 上传记录
                                fetchRecords("", pageNumber, pushType);
                                //取消定时任务
                                broadcastTimeTaskCancel("1");
                            } else {
                                // A non-zero count sends the read command after 200 ms; the post
                                // is removed if the activity is destroyed first.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendReadCommand();
                                    }
                                }, 200);
                            }
                        }
                        if (data[0] == 0x07 && data[1] == 0x02) {
                            // Uploads whatever the OTA listener has gathered in logBuffer up to
                            // this point.
                            uploadRecords();
                        }
                        if (data[0] == 0x07 && data[1] == (byte) 0xFF) {
                            // Payload 01 clears the rows and refetches the current page; the timer
                            // cancel below runs whatever the payload says.
                            if (payload[0] == (byte) 0x01) {
                                //发送确认命令完成 重新请求记录
                                messageList.clear();
                                fetchRecords("", pageNumber, pushType);//发送日期为空

                            }
                            //取消定时任务
                            broadcastTimeTaskCancel("1");
                        }
                        //二阶段 各个阶段同步协议
                        //------------------------------
                        //一阶段 鉴权协议
                        if (data[0] == 0x01 && data[1] == 0x02) {
                            // Payload 01 answers the frame built by sendReadCommand(int) with a
                            // non-zero state; on success the second key half is sent with state 0.
                            if (payload[0] == (byte) 0x01) {//接收前16字节成功
                                sendReadCommand(0); //发送后16字节
                            } else {
                                ToastUtil.showToast(OpRecordAC.this, "验证连接失败");
                            }

                        }
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            // Only a 16-byte payload is accepted; its hex form is kept in tempKey
                            // and echoed back unchanged through sendHexCommand.
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHex(payload);
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(OpRecordAC.this, "验证失败");
                            }
                        }
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            // Success installs tempKey as the session key and broadcasts
                            // "ble_connect_ok", an action wifiReceiver is also registered for; any
                            // other value clears the session key.
                            if (payload[0] == (byte) 0x01) {
                                bleManager.setSessionKey(tempKey);
                                broadcastTimeTaskCancel("1");//停止定时任务
                                //通知其他地方展示页面
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload[0] != (byte) 0x01) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(OpRecordAC.this, "验证失败");
                            }
                        }
                        //一阶段 鉴权协议
                    }
                });
            }
        });
        // Every OTA frame is appended as hex with no framing or length check; uploadRecords sends
        // the text as-is.
        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                logBuffer.append(HexUtils.bytesToHex(data));
            }
        });
        //设置强制下线监听
        bleManager.setOfflineListener(this);
        // This first fetch leaves firstLoad true, so its successful response starts the sync
        // command.
        loadingDialog.show();
        fetchRecords("", pageNumber, "1");

        // Registered here and unregistered in onDestroy; the filter covers adapter state and
        // connection changes plus the two app actions "ble_connect" and "ble_connect_ok".
        wifiReceiver = new WIFIReceiver(bleManager, deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(wifiReceiver, filter);//注册蓝牙广播
    }

    /**
     * Handles back, load-more and the date picker button.
     */
    @OnClick({R.id.op_add_more, R.id.img_date, R.id.op_record_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.op_record_back://返回
                finish();
                break;
            case R.id.op_add_more://添加更多
                // Load-more asks for the next page with the same type and date filter; rows from
                // it are appended by refreshList.
                pageNumber = pageNumber + 1;
                if (queryDate.equals("")) {
                    fetchRecords("", pageNumber, pushType);
                } else {
                    fetchRecords(queryDate, pageNumber, pushType);
                }
                break;
            case R.id.img_date:
                // The picker opens on today's date, taken from a fresh Calendar.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);//monthOfYear默认是从0计算的
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(OpRecordAC.this,
                        R.style.CustomDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
                                                  int selectedDay) {
                            }
                        }, year, month, dayOfMonth);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Picker values are copied into the fields before formatQueryDate turns
                        // them into the query string.
                        year = dialog.getDatePicker().getYear();
                        month = dialog.getDatePicker().getMonth();
                        dayOfMonth = dialog.getDatePicker().getDayOfMonth();
                        formatQueryDate();
                        add_more.setText("点击加载更多...");
                        // A new date starts again from page 1 with an empty list, while the
                        // current tab's type is kept.
                        pageNumber = 1;
                        messageList.clear();
                        fetchRecords(queryDate, pageNumber, pushType);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                DatePicker daterPicker = dialog.getDatePicker();
                // The current time is the picker's maximum, so future days cannot be chosen.
                daterPicker.setMaxDate(System.currentTimeMillis());
                dialog.setCanceledOnTouchOutside(true);//点击外面可关闭dialog
                // Buttons exist only once the dialog is shown, so their colour is set in the show
                // callback.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog_select) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(OpRecordAC.this, R.color.yellow_4A));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(OpRecordAC.this, R.color.yellow_4A));
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Expects month still 0-based as read from the picker; it adds one to the field itself. The
     * four branches pad month and day to two digits, e.g. picker month 8 and day 5 become "09" and
     * "05" after the year.
     */
    private void formatQueryDate() {
        month = month + 1;
        //如果月份小于10 并且天 大于10
        if (month < 10 && dayOfMonth >= 10) {
            String paddedMonth = "0" + month;
            queryDate = new StringBuffer().append(year).append("-").append(paddedMonth)
                    .append("-").append(dayOfMonth).toString();

        } else if (dayOfMonth < 10 && month >= 10) {
            String paddedDay = "0" + dayOfMonth;
            queryDate = new StringBuffer().append(year).append("-").append(month)
                    .append("-").append(paddedDay).toString();

        } else if (month < 10 && dayOfMonth < 10) {
            String paddedMonth = "0" + month;
            String paddedDay = "0" + dayOfMonth;
            queryDate = new StringBuffer().append(year).append("-").append(paddedMonth)
                    .append("-").append(paddedDay).toString();
        } else {
            queryDate = new StringBuffer().append(year).append("-").append(month)
                    .append("-").append(dayOfMonth).toString();
        }
    }

    /**
     * Each request method builds a new instance; id 1 is the upload, id 2 a page fetch and id 4 a
     * remark update.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(OpRecordAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (opRefreshLayout.isRefreshing()) {
                opRefreshLayout.setRefreshing(false);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (AppState.bleConnected) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            // Every response, whatever its id, turns the heartbeat off again.
            if (AppState.bleConnected) {
                bleManager.disableHeartbeat();
            }
            // One callback class serves every request. Each request carries its own id, so every
            // response is handled by the branch of the request that sent it.
            if (id == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    loadingDialog.dismiss();
                    if (retCode == 200) {
                        //清空logBuffer
                        logBuffer.delete(0, logBuffer.length());
                        sendAckCommand();
                    } else if (retCode == 500103) {
                        // Code 500103 means forced logout: the dialog shows the server's
                        // offlineTime and the BLE connection is dropped and its singleton
                        // released.
                        String offlineTime = jsonObjectData.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(OpRecordAC.this, offlineTime);
                        if (bleManager != null) {
                            bleManager.disconnect();
                            bleManager.clearInstance();
                        }
                    }
                } catch (Exception ex) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ex.printStackTrace();
                }
            } else if (id == 2) {
                // Fetch responses end any pull-to-refresh spinner before parsing.
                if (opRefreshLayout.isRefreshing()) {
                    opRefreshLayout.setRefreshing(false);
                }
                msgRoot = new MSGRoot();
                msgData = new MSGData();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    msgRoot.setMessage(jsonObject.getString("message"));
                    msgRoot.setRetCode(jsonObject.getInt("retCode"));
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    if (msgRoot.getRetCode() == 200) {
                        // Load-more stays hidden until the scroll listener sees the bottom again.
                        add_more.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObjectData.getJSONArray("listPushMessages");
                        // One list object is reused for every page and cleared each time, so
                        // msgData holds only the page just received.
                        pushMessages.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MSGListPushMessages msgListPushMessages = new MSGListPushMessages();
                            JSONObject jsonObjectMsg = jsonArray.getJSONObject(i);
                            msgListPushMessages.setAdd_time(jsonObjectMsg.getString("add_time"));
                            // "content" and "remark" are optional; every other field is required,
                            // and a missing one throws into the catch below, which drops the whole
                            // page.
                            if (jsonObjectMsg.has("content")) {
                                msgListPushMessages.setContent(jsonObjectMsg.getString("content"));
                            }
                            msgListPushMessages.setAdd_time2(jsonObjectMsg.getString("add_time2"));
                            msgListPushMessages.setStatus(jsonObjectMsg.getInt("status"));
                            msgListPushMessages.setLogTime(jsonObjectMsg.getString("logTime"));
                            msgListPushMessages.setType(jsonObjectMsg.getString("type"));
                            msgListPushMessages.setId(jsonObjectMsg.getInt("id"));
                            if (jsonObjectMsg.has("remark")) {
                                msgListPushMessages.setRemark(jsonObjectMsg.getString("remark"));
                            }
                            pushMessages.add(msgListPushMessages);
                        }
                        msgData.setListPushMessages(pushMessages);
                        refreshList();
                        // Only the first successful fetch sends "0" to the timer broadcast and
                        // starts the sync command, 100 ms later.
                        if (firstLoad) {
                            firstLoad = false;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //第一次回调 停止定时任务
                                    broadcastTimeTaskCancel("0");
                                    //手机端同步命令
                                    sendSyncCommand();
                                }
                            }, 100);
                        }
                    } else if (msgRoot.getRetCode() == 500103) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        String offlineTime = jsonObjectData.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(OpRecordAC.this, offlineTime);
                        if (bleManager != null) {
                            bleManager.disconnect();
                            bleManager.clearInstance();
                        }
                    } else {
                        // Any other code shows the server's message text as a toast.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(OpRecordAC.this, msgRoot.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ex.printStackTrace();
                }
            } else if (id == 4) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 200) {
                        // A saved remark reloads page 1 of type "3" through reloadRecords.
                        ToastUtil.showToastWithDuration(OpRecordAC.this, "修改成功", 0);
                        //刷新记录列表
                        reloadRecords();
                    } else if (retCode == 500103) {
                        String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(OpRecordAC.this, offlineTime);
                        if (bleManager != null) {
                            bleManager.disconnect();
                            bleManager.clearInstance();
                        }
                    } else {
                        // Uses optString, so a response without "message" shows an empty toast
                        // rather than throwing.
                        Toast.makeText(OpRecordAC.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Three cases: page 1 with no rows shows the empty view and clears the adapter; a later empty
     * page, such as page 3, shows the all-loaded text; otherwise rows are appended to messageList.
     * Throws ParseException from the date parse, which onResponse catches.
     */
    public void refreshList() throws ParseException {
        //设置显示
        if (msgData.getListPushMessages().size() == 0 && pageNumber == 1) {//第一页且数据为空
            ly_no_msg.setVisibility(View.VISIBLE);
            opRefreshLayout.setVisibility(View.GONE);
            recordAdapter.clearRecords();
        } else if (msgData.getListPushMessages().size() == 0) {//不是第一页且数据为空
            add_more.setVisibility(View.VISIBLE);
            add_more.setText("已经全部加载完毕");
        } else {
            ly_no_msg.setVisibility(View.GONE);
            opRefreshLayout.setVisibility(View.VISIBLE);
            // A pull-to-refresh replaces the list with this page instead of appending to it.
            if (refreshing) {
                messageList.clear();
                refreshing = false;
            }
            for (int i = 0; i < msgData.getListPushMessages().size(); i++) {
                HashMap<String, Object> map_t = new HashMap<String, Object>();
                map_t.put("id", msgData.getListPushMessages().get(i).getId());
                map_t.put("ItemTime", msgData.getListPushMessages().get(i).getAdd_time());
                map_t.put("ItemName", msgData.getListPushMessages().get(i).getContent());
                map_t.put("ItemTime2", msgData.getListPushMessages().get(i).getAdd_time2());
                map_t.put("YesNo", msgData.getListPushMessages().get(i).getStatus());
                map_t.put("Type", msgData.getListPushMessages().get(i).getType());
                map_t.put("logTime", msgData.getListPushMessages().get(i).getLogTime());
                map_t.put("messageType", pushType);
                // Remark is stored as "" when missing or empty, so the edit dialog never gets a
                // null prefill.
                if (!TextUtils.isEmpty(msgData.getListPushMessages().get(i).getRemark())) {
                    map_t.put("Remark", msgData.getListPushMessages().get(i).getRemark());
                } else {
                    map_t.put("Remark", "");
                }
                //设置星期
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one gives 0 for Sunday through
                // 6 for Saturday, taken from add_time2.
                calendar.setTime(DateUtils.parseDateTime(msgData.getListPushMessages().get(i).getAdd_time2()));
                map_t.put("week", calendar.get(Calendar.DAY_OF_WEEK) - 1);
                messageList.add(map_t);
            }
            // The adapter always receives the full accumulated list, not just the new page.
            recordAdapter.setRecords(messageList);
        }
    }

    /**
     * Every fetch is sent with request id 2. An empty queryDate asks for records
     * without a date filter.
     */
    public void fetchRecords(String queryDate, int pageNumber, String pushType) {
        // Heartbeat is turned on for the duration of the request and off again in
        // ResponseCallback.
        if (AppState.bleConnected) {
            bleManager.enableHeartbeat();
        }
        //请求服务器
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceCode);
        map.put("userId", userId);
        // Sent as-is, so the server sees an empty addTime when no day was picked.
        map.put("addTime", queryDate);
        map.put("push", pushType);//Type>>>1 开锁  Type>>>3 告警
        map.put("page", pageNumber + "");
        String url = String.format(NetField.ENTERPRISE, "log/findLogInfoForBle?");
        com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(map);
        postRequestBuilder.addHeader("loginToken", token);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) ((com.zhy.http.okhttp.builder.PostFormBuilder) postRequestBuilder.url(url)).id(2)).build()
                .execute(new ResponseCallback());
    }

    /**
     * Sends the entire hex text of logBuffer as the "data" field with request id 1, to the
     * TESTSERVICES base rather than ENTERPRISE.
     */
    private void uploadRecords() {
        if (AppState.bleConnected) {
            bleManager.enableHeartbeat();
        }
        String url = String.format(NetField.TESTSERVICES, "user/deviceRecordReport");
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceCode);
        map.put("data", logBuffer.toString());
        com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(map);
        postRequestBuilder.addHeader("loginToken", token);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) ((com.zhy.http.okhttp.builder.PostFormBuilder) postRequestBuilder.url(url)).id(1)).build()
                .execute(new ResponseCallback());
    }

    /**
     * Resets to page 1 of type "3" with the current date filter; it sets pushType but leaves the
     * selected tab unchanged.
     */
    private void reloadRecords() {
        pageNumber = 1;
        messageList.clear();
        pushType = "3";
        fetchRecords(queryDate, pageNumber, "3");
    }

    private void sendSyncCommand() {
        // Fixed frame sent unchanged; the progress callback below closes both the loading dialog
        // and the refresh spinner.
        String syncCom = "070100000000000000000000000000000000000000007D3C";
        bleManager.sendCommand(syncCom, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (opRefreshLayout.isRefreshing()) {
                    opRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void sendReadCommand() {
        // Fixed frame sent 200 ms after a non-zero count arrives.
        String readCom = "070200000000000000000000000000000000000000004E0F";
        bleManager.sendCommand(readCom, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    private void sendAckCommand() {
        // Fixed frame sent only after the server returns 200 for an upload.
        String ackCom = "07FF000000000000000000000000000000000000000076ED";
        bleManager.sendCommand(ackCom, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    /**
     * Builds a 22-byte frame: four header bytes, 16 bytes taken from one half of secretKey, two
     * zero bytes, then a CRC-16 over those 22 bytes appended as four hex digits. State 0 uses the
     * second half with second byte 03; any other state uses the first half with 02.
     */
    private void sendReadCommand(int state) {
        String sessionKey = "";
        String productComdStr = "";
        int[] arrayCommand = new int[22];
        if (state == 0) {//发送后16个字节
            sessionKey = secretKey.substring(32, 64);
            productComdStr = "01030010";
            arrayCommand[0] = 0x01;
            arrayCommand[1] = 0x03;
            arrayCommand[2] = 0x00;
            arrayCommand[3] = 0x10;
        } else {//发送前16个字节
            sessionKey = secretKey.substring(0, 32);
            productComdStr = "01020010";
            arrayCommand[0] = 0x01;
            arrayCommand[1] = 0x02;
            arrayCommand[2] = 0x00;
            arrayCommand[3] = 0x10;
        }
        int length = sessionKey.length();
        // Each pair of hex characters becomes one int and is also appended as text, so a
        // 32-character half fills indices 4 to 19.
        for (int i = 0; i < length - 1; i = i + 2) {
            String temp = sessionKey.substring(i, i + 2);
            arrayCommand[4 + i / 2] = Integer.parseInt(temp, 16);
            productComdStr = productComdStr + sessionKey.substring(i, i + 2);
        }
        // The two zero bytes are added to both the text and the int array so the CRC covers
        // exactly what is sent.
        productComdStr = productComdStr + "0000";
        arrayCommand[20] = 0x00;
        arrayCommand[21] = 0x00;
        int crc16 = Crc16Utils.crc16OfInts(arrayCommand);
        // toHexString gives lowercase text without leading zeros, so short values are padded to
        // four digits, e.g. 0x3c becomes "3c" and then "003c".
        String crcStr = Integer.toHexString(crc16);
        if (crcStr.length() == 1) {
            crcStr = "000" + crcStr;
        } else if (crcStr.length() == 2) {
            crcStr = "00" + crcStr;
        } else if (crcStr.length() == 3) {
            crcStr = "0" + crcStr;
        }
        productComdStr = productComdStr + crcStr;
        bleManager.sendCommand(productComdStr, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    @Override
    public void onEditClick(int position) {
        // Position must index messageList in the order the adapter shows it; id and Remark are
        // read back as strings from that row.
        String id = String.valueOf(messageList.get(position).get("id"));
        String remark = String.valueOf(messageList.get(position).get("Remark"));
        new InputDialog(this, "请输入警告原因", "请输入1-100字的告警原因，便于识 别操作历史记录", remark) {
            @Override
            public void onOkClick(String data) {
                // The entered text is sent with the row id and the dialog closes without waiting
                // for the server.
                updateRemark(data, id);
                this.dismiss();
            }

            @Override
            public void onCancelClick() {
                super.cancel();
                this.dismiss();
            }
        }.show();

    }

    /**
     * Sends the new remark with request id 4; the response refreshes the list on success.
     */
    private void updateRemark(String remark, String id) {
        if (AppState.bleConnected) {
            bleManager.enableHeartbeat();
        }
        String url;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceCode", deviceCode);
        map.put("id", id);
        map.put("remark", remark);
        url = String.format(NetField.ENTERPRISE, "log/modifyLogRemarkById");
        com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(map);
        postRequestBuilder.addHeader("loginToken", token);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) ((com.zhy.http.okhttp.builder.PostFormBuilder) postRequestBuilder.url(url)).id(4)).build()
                .execute(new ResponseCallback());
    }

    //实现OfflineListener接口的方法
    @Override
    public void onOffline(String offlineTime) {
        // 处理强制下线逻辑
        AccountUtils.showForceLogoutDialog(OpRecordAC.this, offlineTime);
        // Forced logout resets the connection and releases the singleton so a later screen gets a
        // fresh one.
        bleManager.reset();
        bleManager.clearInstance();
    }

    @Override
    protected void releaseData() {
        // Detaches this activity from the shared singleton so offline events stop reaching a
        // finishing screen.
        if (bleManager != null) {
            bleManager.setOfflineListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(wifiReceiver);
        // 取消所有回调和消息
        handler.removeCallbacksAndMessages(null);
    }

    //更新tab样式
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        // setTextSize(float) uses sp, so selected tabs show at 18sp and the rest at 14sp in grey.
        TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        if (selected) {
            // 选中效果：文字加粗、放大、变色
            tabText.setTextSize(18);
            tabText.setTextColor(getResources().getColor(R.color.tabtext));
            tabText.getPaint().setFakeBoldText(true);
        } else {
            // 取消选中效果：恢复原始样式
            tabText.setTextSize(14);
            tabText.setTextColor(getResources().getColor(R.color.grey_66));
            tabText.getPaint().setFakeBoldText(false);
        }
    }

    //开锁记录 告警记录 授权记录 切换
    private void onTabFiltered(TabLayout.Tab tab) {
        // Switching tabs restarts at page 1 with an empty list and keeps any picked day; the text
        // comparison maps unlock to "1", alarm to "3" and authorization to "2".
        if (AppState.bleConnected) {
            bleManager.enableHeartbeat();
        }
        pageNumber = 1;
        messageList.clear();
        if (tab.getText().equals("开锁记录")) {
            pushType = "1";
            fetchRecords(queryDate, pageNumber, "1");
        } else if (tab.getText().equals("告警记录")) {
            pushType = "3";
            fetchRecords(queryDate, pageNumber, "3");
        } else if (tab.getText().equals("授权记录")) {
            pushType = "2";
            fetchRecords(queryDate, pageNumber, "2");
        }
    }

    //发送广播告诉定时任务停止
    private void broadcastTimeTaskCancel(String cancel) {
        // Broadcasts "time_task" with the given "cancel" extra: "0" before the first sync and "1"
        // from the count, acknowledge and key-exchange branches.
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }
}
