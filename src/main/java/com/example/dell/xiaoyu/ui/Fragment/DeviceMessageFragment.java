/*
 * Shows one tab of paged log entries: tabs tied to a device first fetch the place's device list
 * and then load logs for the chosen device, while the other tab loads logs directly. Each request
 * is sent through OkHttpUtils with the user id and login token. DeviceResponseCallback handles the
 * device list, delete and remark replies, and MessageResponseCallback parses log pages and passes
 * them to renderMessageList, which fills messageList and the MessageAdapter. The paging fields
 * pageNumber, addTime, loading, noMoreData and refreshing are shared by the scroll listener,
 * pull-to-refresh, the date filter and both callbacks. Batch delete keeps selectedIds in step with
 * the adapter's check marks, and the parent fragment is told when edit mode starts or ends.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.MSGData;
import com.example.dell.xiaoyu.bean.MSGListPushMessages;
import com.example.dell.xiaoyu.bean.MSGRoot;
import com.example.dell.xiaoyu.bean.MessageDevice;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.MessageAdapter;
import com.example.dell.xiaoyu.ui.adapter.MessageTabAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.InputDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log list page for one tab. The tab is fixed by the page argument: page type 1 queries push type
 * "2", type 2 queries "3", and type 3 queries "1". Type 3 is not tied to a device and never shows
 * the device strip. Every request sets requestType before it is sent, and the callback keeps the
 * value it had when the request was sent.
 */
public class DeviceMessageFragment extends LazyFragment implements NewMessageFragment.MessagePage, MessageAdapter.OnMessageActionListener,
        View.OnClickListener {
    private static final String ARG_PAGE = "ARG_PAGE";
    private LinearLayout deviceListLayout;
    private RecyclerView deviceRecyclerView;
    /**
     * Code of the device whose logs are shown; set from the device list reply or a tab tap, and
     * set to an empty string when the place has no devices.
     */
    private String deviceCode;
    /**
     * Copied by DeviceResponseCallback when the request is sent, so a later request does not
     * change how an earlier, still-pending response is handled.
     */
    private int requestType;//1是分页请求日志列表，2是获取设备列表，3是删除，4是修改日志备注
    private MessageDevice deviceData;
    private MessageTabAdapter deviceAdapter;
    private MSGRoot rootResponse;
    private MSGData messageData;
    /**
     * Scratch holder for the entry being parsed in MessageResponseCallback; it is replaced for
     * every array element.
     */
    private MSGListPushMessages currentMessage;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Set only by loadNextPage and cleared by both outcomes of MessageResponseCallback, so the
     * scroll listener cannot start a second page request while one is pending.
     */
    private boolean loading = false;//控制底部加载轮询
    private boolean noMoreData;//控制是否请求过最后一页数据
    private boolean refreshing = false;//为true时先清空已有列表
    /**
     * One map per shown log, keyed "id", "ItemTime", "ItemName", "ItemTime2", "MessageType",
     * "Type", "Clazz", "Remark" and "week"; positions match the adapter rows, so click positions
     * index straight into it.
     */
    private ArrayList<HashMap<String, Object>> messageList = new ArrayList();
    /**
     * The parent fragment, cast in onCreate; it is told whether batch edit mode is on.
     */
    private StateListener host;
    private int pageNumber = 1;//请求页码
    private int pageType;//请求的type类型
    /**
     * Push type string last sent for this tab, "2", "3" or "1" for page types 1, 2 and 3, also
     * copied into every row as "Type".
     */
    private String typeCode;
    /**
     * Date filter used by loadNextPage; filterByDate sets it and loadFirstPage and pull-to-refresh
     * reset it to an empty string.
     */
    private String addTime = "";//请求时间参数

    private boolean firstLoad = true;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private List<String> selectedIds = new ArrayList<>();//存放逻辑id用于删除用
    private LinearLayout bottomBar;
    private Button deleteButton;
    private TextView selectAllText;
    private boolean allSelected;
    private String deviceName;
    /**
     * Index into the last device list; -1 means no device has been chosen yet, and the device
     * reply treats that as 0.
     */
    private int selectedDevicePos = -1;

    private boolean editMode = false;

    /**
     * Stores the tab position as the page type argument, so pages built with 1, 2 or 3 map to push
     * types "2", "3" and "1"; any other value matches no branch and sends no log request.
     */
    public static DeviceMessageFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, position);
        DeviceMessageFragment fragment = new DeviceMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        pageType = args.getInt(ARG_PAGE);
        // The fragment has to be hosted by a parent fragment that implements StateListener; a
        // parent of another type fails this cast with a ClassCastException.
        host = (StateListener) getParentFragment();
    }

    @Override
    public String getDeviceCode() {
        return deviceCode;
    }

    @Override
    public String getPushToken() {
        // Returns typeCode, the push type string of the last log request, not a login token.
        return typeCode;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is a field kept by LazyFragment; only the fragment_page layout is inflated
        // here.
        rootView = inflater.inflate(R.layout.fragment_page, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_recyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.message_null_fa);

        bottomBar = rootView.findViewById(R.id.fragment_bottom_del);
        deleteButton = rootView.findViewById(R.id.bottom_del);
        deleteButton.setOnClickListener(this);
        selectAllText = rootView.findViewById(R.id.bottom_del_select_all);
        selectAllText.setOnClickListener(this);
        deviceListLayout = rootView.findViewById(R.id.ll_device_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new MessageAdapter(getActivity());
        messageAdapter.setListener(this);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling stops with the last item visible
                // and no request is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The last visible position plus one equals the item count only when the final
                    // row is on screen; for example with 15 rows, position 14 is the last one.
                    if (!loading && layoutManager.findLastVisibleItemPosition() + 1 == messageAdapter.getItemCount()) {
                        if (!noMoreData) {
                            loadNextPage();// 底部上拉加载事件
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout = rootView.findViewById(R.id.message_refresh_layout);//设置下拉实时刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as loadFirstPage; for device tabs the log request itself is made
                // later, after the device list reply arrives.
                refreshing = true;
                pageNumber = 1;
                addTime = "";
                if (pageType == 3) {
                    loadFirstPage();
                    deviceListLayout.setVisibility(View.GONE);
                } else {
                    updateTypeCode();
                    requestDeviceList();
                }
                // Selections are cleared at once, because the reloaded rows need not match the old
                // ids.
                selectedIds.clear();
            }
        });

        //设备列表
        deviceRecyclerView = rootView.findViewById(R.id.re_devices);
        LinearLayoutManager deviceLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout, so devices show as a strip of tabs above the log list.
        deviceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceRecyclerView.setLayoutManager(deviceLayoutManager);

        return rootView;
    }

    /**
     * Restarts paging from page 1 with no date filter and sets refreshing so renderMessageList
     * drops the old rows once data arrives; for device tabs it relies on deviceCode being set.
     */
    private void loadFirstPage() {
        refreshing = true;
        pageNumber = 1;
        addTime = "";
        if (pageType == 1) {
            typeCode = "2";
            requestLogs("", 1, "2");
        } else if (pageType == 2) {
            typeCode = "3";
            requestLogs("", 1, "3");
        } else if (pageType == 3) {
            typeCode = "1";
            requestLogs("", 1, "1");
        }
    }

    /**
     * Asks for the devices of the current place; the reply, handled as type 2, picks a device and
     * then calls loadFirstPage.
     */
    private void requestDeviceList() {
        requestType = 2;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        map.put("placeCode", AppState.placeCode);
        String url = String.format(NetField.ENTERPRISE, "log/getDeviceListByPlaceCode");
        RequestCall call = OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build();
        call.execute(new DeviceResponseCallback());
    }

    /**
     * Asks for the page after pageNumber with the current addTime, so a date filter stays applied
     * while scrolling; on failure MessageResponseCallback subtracts one again.
     */
    private void loadNextPage() {
        loading = true;
        pageNumber = pageNumber + 1;
        if (pageType == 1) {
            typeCode = "2";
            requestLogs(addTime, pageNumber, "2");
        } else if (pageType == 2) {
            typeCode = "3";
            requestLogs(addTime, pageNumber, "3");
        } else if (pageType == 3) {
            typeCode = "1";
            requestLogs(addTime, pageNumber, "1");
        }
    }

    /**
     * Marks every loaded row, using the same String.valueOf form of "id" as onItemClick so later
     * single taps find and remove these ids.
     */
    private void selectAll() {
        int count = messageList.size();
        selectedIds.clear();
        for (int i = 0; i < count; i++) {
            selectedIds.add(String.valueOf(messageList.get(i).get("id")));
        }

        messageAdapter.checkAll();
        // Alpha 1 and enabled show the delete button as active; 0.5 and disabled is the inactive
        // look used elsewhere.
        setDeleteEnabled(1, true);
    }

    private void deselectAll() {
        selectedIds.clear();
        messageAdapter.resetChecks();
        setDeleteEnabled(0.5F, false);
    }

    /**
     * With the same count selected as loaded the label turns to cancel-all; otherwise it goes back
     * to select-all only if it currently shows cancel-all. An empty list with nothing selected
     * counts as all selected, because both sizes are 0.
     */
    private void updateSelectAllText() {
        if (selectedIds.size() == messageList.size()) {
            allSelected = true;
            selectAllText.setText("取消全选");
        } else {
            if (selectAllText.getText().toString().equals("取消全选")) {
                selectAllText.setText("全选");
                allSelected = false;
            }
        }
    }

    /**
     * Joins the ids with "_" and cuts the trailing one, so ["12", "15"] becomes "12_15_" and then
     * "12_15"; onClick calls this only after checking that at least one id is selected.
     */
    private void deleteSelectedLogs() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : selectedIds) {
            stringBuilder.append(s);
            stringBuilder.append("_");
        }
        String ids = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        requestType = 3;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        // deviceCode is sent only when it is non-empty, so deleting on the tab with no device
        // leaves it out.
        if (!TextUtils.isEmpty(deviceCode)) {
            map.put("deviceCode", deviceCode);
        }
        map.put("ids", ids);
        String url = String.format(NetField.ENTERPRISE, "log/delLogs");
        RequestCall call = OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build();
        call.execute(new DeviceResponseCallback());
    }

    /**
     * Called after a successful delete: hides the bottom bar, dims the button, leaves edit mode
     * and tells the host that edit mode is off.
     */
    private void resetEditState() {
        bottomBar.setVisibility(View.GONE);
        setDeleteEnabled(0.5F, false);
        messageAdapter.exitEditMode();
        editMode = false;
        host.onStateChanged(false);
    }

    /**
     * Sets typeCode only, with the same page type to push type mapping as loadFirstPage, for when
     * the log request waits for the device list reply.
     */
    private void updateTypeCode() {
        if (pageType == 1) {
            typeCode = "2";
        } else if (pageType == 2) {
            typeCode = "3";
        } else if (pageType == 3) {
            typeCode = "1";
        }
    }

    /**
     * Same path as becoming visible: the tab with no device reloads its logs directly, and the
     * others fetch the device list first.
     */
    public void refreshPage() {
        if (pageType == 3) {
            loadFirstPage();
            deviceListLayout.setVisibility(View.GONE);
        } else {
            updateTypeCode();
            requestDeviceList();
        }
    }

    @Override
    public void startBatchMode() {
        // Any old selection is dropped, so the bottom bar always starts from an empty selection.
        selectedIds.clear();
        bottomBar.setVisibility(View.VISIBLE);
        selectAllText.setText("全选");
        allSelected = false;
        messageAdapter.enterEditMode();
        editMode = true;
    }

    @Override
    public void cancelBatchMode() {
        // Does nothing outside edit mode; unlike resetEditState it neither dims the delete button
        // nor notifies the host.
        if (!editMode) {
            return;
        }
        bottomBar.setVisibility(View.GONE);
        messageAdapter.exitEditMode();
        editMode = false;
    }

    /**
     * @param time 时间条件
     */
    @Override
    public void filterByDate(String time) {
        // Starts again from page 1 with the new date, and keeps it in addTime so loadNextPage
        // pages inside the same date filter.
        pageNumber = 1;
        addTime = time;
        refreshing = true;
        if (pageType == 1) {
            typeCode = "2";
            requestLogs(time, pageNumber, "2");
        } else if (pageType == 2) {
            typeCode = "3";
            requestLogs(time, pageNumber, "3");
        } else if (pageType == 3) {
            typeCode = "1";
            requestLogs(time, pageNumber, "1");
        }
    }

    /**
     * Sends one page request for the given date filter and push type; type "1" is not tied to a
     * device, so deviceCode is left out for it.
     */
    public void requestLogs(String addTime, int page, String push) {
        requestType = 1;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        map.put("addTime", addTime);
        if (!push.equals("1")) {
            map.put("deviceCode", deviceCode);
        }
        map.put("push", push);
        // The page number is sent as a string, built by concatenating it with an empty string.
        map.put("page", "" + page);
        String url = String.format(NetField.ENTERPRISE, "log/getLogByDeviceCode");
        RequestCall call = OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build();
        call.execute(new MessageResponseCallback());
    }

    /**
     * Saves a new remark for one log; an empty or null deviceCode is sent as an empty string, and
     * a successful reply reloads page 1.
     */
    private void updateRemark(String remark, String logId) {
        requestType = 4;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        if (TextUtils.isEmpty(deviceCode)) {
            map.put("deviceCode", "");
        } else {
            map.put("deviceCode", deviceCode);
        }
        map.put("id", logId);
        map.put("remark", remark);
        String url = String.format(NetField.ENTERPRISE, "log/modifyLogRemarkById");
        RequestCall call = OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build();
        call.execute(new DeviceResponseCallback());
    }

    @Override
    public void onEditClick(int position) {
        // Row fields are read by the adapter position, so the row must still be in messageList;
        // "Remark" is never null here because renderMessageList stores an empty string for a
        // missing remark.
        String logId = String.valueOf(messageList.get(position).get("id"));
        String remark = String.valueOf(messageList.get(position).get("Remark"));
        // The current remark prefills the dialog, and pressing OK sends whatever text was entered.
        InputDialog dialog = new InputDialog(getActivity(), "请输入警告原因", "请输入" + "1-100字的告警原因，便于识 别操作历史记录", remark) {
            @Override
            public void onOkClick(String content) {
                updateRemark(content, logId);
                dismiss();
            }

            @Override
            public void onCancelClick() {
                super.cancel();
                dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public void onItemClick(int position) {
        boolean contain = false;
        // Ids are compared as strings, matching the form stored by selectAll.
        String logId = String.valueOf(messageList.get(position).get("id"));
        for (String id : selectedIds) {
            if (id.equals(logId)) {
                // The loop breaks right after removing, since carrying on with a for-each over a
                // list just changed would throw ConcurrentModificationException.
                selectedIds.remove(id);
                contain = true;
                break;
            }
        }
        if (!contain) {
            selectedIds.add(logId);
        }
        // The adapter's check mark is toggled the same way as the id, so both stay in step:
        // tapping a checked row removes its id and unchecks it.
        messageAdapter.toggleCheck(position);

        // An empty selection disables delete, and any selection enables it.
        if (selectedIds.size() == 0) {
            setDeleteEnabled(0.5F, false);
        } else {
            setDeleteEnabled(1, true);
        }
        updateSelectAllText();
    }

    private void setDeleteEnabled(float deleteAlpha, boolean enabled) {
        deleteButton.setAlpha(deleteAlpha);
        deleteButton.setEnabled(enabled);
    }

    /**
     * Runs each time the tab becomes visible: it first sends the host this tab's edit mode, then
     * reloads from the start.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        if (visible) {
            host.onStateChanged(editMode);
            if (pageType == 3) {
                loadFirstPage();
                deviceListLayout.setVisibility(View.GONE);
            } else {
                updateTypeCode();
                requestDeviceList();
            }
        }
    }

    /**
     * Applies one parsed page; empty page 1, empty later page and page with data are handled
     * separately, and a bad "add_time2" throws ParseException to the caller.
     */
    private void renderMessageList() throws ParseException {
        if (messageData.getListPushMessages().size() == 0 && pageNumber == 1) {
            //如为首页且无数据
            if (firstLoad) {
                firstLoad = false;
            }
            // An empty first page shows the empty view and clears the adapter, and noMoreData
            // stops the scroll listener from asking for page 2.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (editMode) {
                bottomBar.setVisibility(View.GONE);
            }
            messageAdapter.clearData();
            noMoreData = true;
        } else if (messageData.getListPushMessages().size() == 0) {//如为非首页且无数据
            // A later page with no rows only shows a toast; the loaded rows stay as they are.
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            noMoreData = true;//停止继续请求下一页
        } else {
            //有数据
            if (pageNumber == 1) {
                //重新翻页
                messageAdapter.clearItems();
                // A new first page drops all selections and resets the label, since the rows they
                // referred to are being replaced.
                selectedIds.clear();
                selectAllText.setText("全选");
                allSelected = false;
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (editMode) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }

            // refreshing is consumed here, so the old maps are cleared only when fresh rows are
            // about to be added; next pages append to messageList.
            if (refreshing) {
                messageList.clear();
                refreshing = false;
            }

            // A page is taken as the last one when it has fewer than 15 rows: a 15-row page lets
            // the scroll listener ask for more, a 9-row page stops it.
            if (messageData.getListPushMessages().size() < 15) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }

            for (int i = 0; i < messageData.getListPushMessages().size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", messageData.getListPushMessages().get(i).getId());
                map.put("ItemTime", messageData.getListPushMessages().get(i).getAdd_time());
                map.put("ItemName", messageData.getListPushMessages().get(i).getContent());
                map.put("ItemTime2", messageData.getListPushMessages().get(i).getAdd_time2());
                map.put("MessageType", messageData.getListPushMessages().get(i).getType());
                // Every row of a page gets the tab's current typeCode, not a value from the reply.
                map.put("Type", typeCode);
                map.put("Clazz", messageData.getListPushMessages().get(i).getClazz());
                if (!TextUtils.isEmpty(messageData.getListPushMessages().get(i).getRemark())) {
                    map.put("Remark", messageData.getListPushMessages().get(i).getRemark());
                } else {
                    map.put("Remark", "");
                }
                Calendar calendar = Calendar.getInstance();
                // The weekday comes from "add_time2" as parsed by DateUtils.parseDateTime; a value
                // it cannot parse throws and the rest of the page is not shown.
                calendar.setTime(DateUtils.parseDateTime(messageData.getListPushMessages().get(i).getAdd_time2()));
                int weekday = calendar.get(Calendar.DAY_OF_WEEK);
                //填入星期几
                map.put("week", weekday - 1);
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the stored
                // "week" runs from 0 for Sunday to 6 for Saturday.
                messageList.add(map);
            }

            // Checked before setData so the label reflects the new row count; for example 15
            // selected rows plus 15 appended ones become 15 of 30, and the label goes back to
            // select-all.
            updateSelectAllText();
            messageAdapter.setData(messageList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_del:
                // Deleting needs a choice and a confirmation, which keeps deleteSelectedLogs from
                // running with an empty id list.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(getActivity(), "请选择删除的内容");
                } else {
                    FingerDialog dialog = new FingerDialog(getActivity(), "提示", "确认是否删除？删除后无法恢复", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                            dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            deleteSelectedLogs();
                            cancel();
                        }
                    };
                    dialog.setOkText("确认");
                    dialog.show();
                }
                break;
            case R.id.bottom_del_select_all:
                // Toggles on allSelected, which updateSelectAllText keeps in line with the label.
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
                updateSelectAllText();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the device list, delete and remark responses. Which branch runs depends on
     * requestType at the moment the request was sent.
     */
    private class DeviceResponseCallback extends StringCallback {
        /**
         * Copied from the field when the callback object is built, which happens as execute is
         * called, so this reply is routed by the request that made it.
         */
        private final int type = requestType;

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            // The refresh spinner is stopped on failure too, otherwise a failed pull-to-refresh
            // would keep spinning.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Each reply is parsed first as BaseReponse to read retCode and message; 200 is
            // success and 500103 means the session was ended elsewhere.
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (type == 2) {
                    //获取设备列表完毕开始请求日志列表
                    deviceData = JsonUtils.fromJson(response, MessageDevice.class);
                    //默认选择列表第一个
                    int count = deviceData.getData().getUserOwnerDevice().size();
                    if (count > 0) {
                        // The adapter and its tab listener are built only once; later device
                        // replies just swap the list in, so the listener keeps reading the newest
                        // deviceData.
                        if (deviceAdapter == null) {
                            deviceAdapter = new MessageTabAdapter(getActivity());
                            deviceAdapter.setDeviceList(deviceData.getData().getUserOwnerDevice());
                            deviceRecyclerView.setAdapter(deviceAdapter);
                            deviceAdapter.setListener(new MessageTabAdapter.OnTabSelectListener() {
                                @Override
                                public void onTabSelected(int position) {
                                    // Tapping a tab saves its index for later device replies,
                                    // switches deviceCode and deviceName, and reloads page 1 for
                                    // that device.
                                    selectedDevicePos = position;
                                    deviceAdapter.setSelected(position);
                                    deviceCode = deviceData.getData().getUserOwnerDevice().get(position).getDevice_code();
                                    deviceName = deviceData.getData().getUserOwnerDevice().get(position).getDevice_name();
                                    loadFirstPage();
                                }
                            });
                        } else {
                            deviceAdapter.replaceDevices(deviceData.getData().getUserOwnerDevice());
                        }

                        // One device needs no choice, so the strip is shown only for two or more.
                        if (count == 1) {
                            deviceListLayout.setVisibility(View.GONE);
                        } else {
                            deviceListLayout.setVisibility(View.VISIBLE);
                        }
                        // With no earlier choice, or a saved index past the end of the new
                        // list, the first device is used.
                        if (selectedDevicePos == -1 || selectedDevicePos >= count) {
                            selectedDevicePos = 0;
                        }
                        // The saved choice is used again; for example index 2 with a new list of 2
                        // devices falls back to 0.
                        deviceCode = deviceData.getData().getUserOwnerDevice().get(selectedDevicePos).getDevice_code();
                        deviceName = deviceData.getData().getUserOwnerDevice().get(selectedDevicePos).getDevice_name();
                        loadFirstPage();

                    } else {
                        // With no devices there is nothing to query: the empty view is shown and
                        // paging is stopped, and no log request is sent.
                        deviceCode = "";
                        deviceListLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        noMoreData = true;
                    }
                } else if (type == 3) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        ToastUtil.showToastWithDuration(getActivity(), "删除成功", Toast.LENGTH_SHORT);
                    }
                    // After a delete the edit state is cleared before page 1 is reloaded, so the
                    // reloaded list opens outside edit mode.
                    resetEditState();
                    loadFirstPage();
                } else if (type == 4) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        ToastUtil.showToastWithDuration(getActivity(), "修改成功", Toast.LENGTH_SHORT);
                    }
                    // Reloading page 1 shows the saved remark, but the list goes back to the first
                    // page.
                    loadFirstPage();
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The forced-logout reply carries "offlineTime" inside "data", which is passed
                    // to the logout dialog.
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    String expireTime = dataJsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(), expireTime);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(getActivity(), reponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Parses one log page by hand into MSGData and sends a successful page on to
     * renderMessageList; every failure of the request, the parse or the rendering ends in a toast
     * or a logged stack trace.
     */
    private class MessageResponseCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception exception, int id) {
            loading = false;
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            // Undoes the step made by loadNextPage: if page 3 fails, pageNumber goes back to 2 and
            // the next scroll asks for page 3 again.
            pageNumber = pageNumber - 1;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Cleared before parsing, so a reply that fails to parse still lets the scroll
            // listener try again.
            loading = false;
            rootResponse = new MSGRoot();
            messageData = new MSGData();
            try {
                JSONObject jsonObjectRoot = new JSONObject(response);
                rootResponse.setMessage(jsonObjectRoot.getString("message"));
                rootResponse.setRetCode(jsonObjectRoot.getInt("retCode"));
                // "data" is read before retCode is checked, so any reply without a data object
                // goes to the catch block whatever its retCode.
                JSONObject jsonObjectData = jsonObjectRoot.getJSONObject("data");
                if (rootResponse.getRetCode() == 200) {
                    JSONArray jsonArrayListPushMessages = jsonObjectData.getJSONArray("listPushMessages");
                    List<MSGListPushMessages> listPushMessages = new ArrayList<>();
                    for (int i = 0; i < jsonArrayListPushMessages.length(); i++) {
                        currentMessage = new MSGListPushMessages();
                        JSONObject messageObject = jsonArrayListPushMessages.getJSONObject(i);
                        currentMessage.setAdd_time(messageObject.getString("add_time"));
                        // "content" and "remark" may be missing; every other field listed here
                        // must be present, or getString and getInt throw and the whole page is
                        // dropped.
                        if (messageObject.has("content")) {
                            currentMessage.setContent(messageObject.getString("content"));
                        }
                        currentMessage.setAdd_time2(messageObject.getString("add_time2"));
                        currentMessage.setStatus(messageObject.getInt("status"));
                        currentMessage.setType(messageObject.getString("type"));
                        currentMessage.setLogTime(messageObject.getString("logTime"));
                        currentMessage.setClazz(messageObject.getString("clazz"));
                        currentMessage.setId(messageObject.getInt("id"));
                        if (messageObject.has("remark")) {
                            currentMessage.setRemark(messageObject.getString("remark"));
                        }
                        listPushMessages.add(currentMessage);
                    }
                    messageData.setListPushMessages(listPushMessages);

                    renderMessageList();
                } else if (rootResponse.getRetCode() == 500103) {
                    String expireTime = jsonObjectData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(), expireTime);

                } else {
                    // Other codes show the server's message; this toast has no check that the
                    // activity is still attached.
                    Toast.makeText(getActivity(), rootResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
