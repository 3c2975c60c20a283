/*
 * Lets the user create a room or edit an existing one by naming it and choosing which locks belong
 * to it. initView reads the intent extras, including the mode tag, and then fetches the company's
 * device list. That response fills deviceList, a copy of it in selectableDevices and the
 * index-aligned locationIdList, and builds the RoomLockAdapter. Taps toggle entries in the
 * adapter's static checkedStates map and in selectedDevices, and refreshSaveButton allows saving
 * only with a name and at least one selection. Saving joins the device codes and posts a create or
 * update request, and one shared callback dispatches on requestType.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.RoomLockAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRoomAC extends BaseActivity implements OnItemClickListener {
    //右侧保存
    @BindView(R.id.btn_create_room_right)
    TextView btn_right;
    //房间名称
    private String locationName;
    //房间所有锁
    @BindView(R.id.re_lock_list)
    RecyclerView re_lock_list;
    @BindView(R.id.ly_room_name)
    LinearLayout ly_room_name;
    //选中锁总数
    @BindView(R.id.tv_mun)
    TextView tv_mun;
    //房间名字
    @BindView(R.id.room_name)
    TextView room_name;
    private Context context;
    /**
     * Created in the device-list response and registered through setListener, so onItemClick can
     * only fire after that list has loaded.
     */
    private RoomLockAdapter deviceAdapter;
    //所有的锁
    private ArrayList<HashMap<String, Object>> deviceList;
    //判断所有锁是否展示可选框
    private ArrayList<HashMap<String, Object>> locationIdList;
    //选中锁数组
    private ArrayList<HashMap<String, Object>> selectedDevices;
    //用于保存房间  房间所有锁连接的数组
    private ArrayList<HashMap<String, Object>> selectableDevices;
    //用于保存房间
    private String deviceCodes;
    /**
     * Set to 1 (device list), 2 (create) or 3 (update) just before each request;
     * RoomRequestCallback reads this field when the response arrives instead of capturing it, so
     * it reflects the most recently started request.
     */
    private int requestType;
    /**
     * Taken from the intent and sent with every request this screen makes.
     */
    private String companyCode;

    //房间id
    private String roomId;
    //已选择设备
    private String deviceCount;
    //区分 创建还是修改房间  -1为更改，-2为创建
    private String tag;
    @BindView(R.id.tooltitle)
    TextView tooltitle;
    @BindView(R.id.room_device_null_fa)
    LinearLayout room_device_null;

    @OnClick({R.id.btn_create_room_right, R.id.ly_room_name, R.id.create_room_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create_room_right:
                //保存按钮
                deviceCodes = "";
                // Only the empty check trims the name; the length check counts the untrimmed text,
                // so "  " is rejected as empty while " ab " passes with length 4. A rejected name
                // sends nothing.
                if (TextUtils.isEmpty(locationName.trim())) {
                    Toast.makeText(NewRoomAC.this, "房间名称为1-6个字", Toast.LENGTH_SHORT).show();
                    return;
                } else if (locationName.length() > 6) {
                    ToastUtil.showCenteredToast(NewRoomAC.this, "房间名称为1-6个字");
                    return;
                }
                // deviceCodes was reset to empty just above, so repeated saves don't accumulate
                // codes. Edit mode reads selections from checkedStates by index into
                // selectableDevices, while create mode walks selectedDevices; each code gets a
                // trailing comma, so codes A and B give "A,B,".
                if (tag.equals("-1")) {
                    for (int i = 0; i < RoomLockAdapter.checkedStates.size(); i++) {
                        if (RoomLockAdapter.checkedStates.get(i)) {
                            deviceCodes = deviceCodes + selectableDevices.get(i).get("device_code") + ",";
                        }
                    }
                    requestUpdateRoom();
                } else if (tag.equals("-2")) {
                    for (int j = 0; j < selectedDevices.size(); j++) {
                        deviceCodes = deviceCodes + selectedDevices.get(j).get("device_code").toString() + ",";
                    }
                    requestCreateRoom();
                }
                break;
            case R.id.ly_room_name:
                //修改房间名称
                final FingerDialog dialog = new FingerDialog(this, "修改名称", "请输入房间名称", locationName) {
                    @Override
                    public void onVerified(String inputStr) {
                        if (TextUtils.isEmpty(inputStr.trim())) {
                            Toast.makeText(NewRoomAC.this, "房间名称为1-6个字", Toast.LENGTH_SHORT).show();
                        } else if (inputStr.length() > 6) {
                            ToastUtil.showCenteredToast(NewRoomAC.this, "房间名称为1-6个字");
                        } else {
                            room_name.setText(inputStr);
                            NewRoomAC.this.locationName = inputStr;
                            refreshSaveButton();
                            this.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only closes the dialog and leaves the current name as it was.
                        super.cancel();
                    }
                };
                dialog.show();
                break;
            case R.id.create_room_back:
                //返回
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        context = this;
        Intent intent = getIntent();
        locationName = intent.getStringExtra("location_name");
        companyCode = intent.getStringExtra("companyCode");
        //判断是修改还是创建房间
        tag = intent.getStringExtra("TAG");
        // Only edit mode reads the room id and the device count shown later; in create mode both
        // stay null.
        if (tag.equals("-1")) {
            tooltitle.setText("房间修改");
            roomId = intent.getStringExtra("id");
            deviceCount = intent.getStringExtra("num");
        } else if (tag.equals("-2")) {
            tooltitle.setText("创建位置");
        }
        // The preset 自定义 label is cleared, so the name starts empty and saving stays disabled
        // until the user names the room.
        if (locationName.equals("自定义")) {
            locationName = "";
        }
        room_name.setText(locationName);
        //数据缓存
        deviceList = new ArrayList<>();
        selectableDevices = new ArrayList<>();
        locationIdList = new ArrayList<>();
        selectedDevices = new ArrayList<>();

        // The list request is sent last, after every list that its response appends to has been
        // created.
        requestDeviceList();
    }

    //点击列表项，切换设备的选中状态
    @Override
    public void onItemClick(View view, int position) {
        Boolean isExistRoom = false;
        // A device whose device_code equals any locationIdList id is ignored: the early return
        // skips the toggle, the count text and the button refresh.
        for (int i = 0; i < locationIdList.size(); i++) {
            if (deviceList.get(position).get("device_code").equals(locationIdList.get(i).get("id"))) {
                return;
            }
        }
        if (!isExistRoom) {
            // checkedStates and selectedDevices are updated together, and
            // notifyItemRangeChanged(position, 1) redraws only the tapped row. remove matches by
            // HashMap equality, so it drops the first entry with the same contents.
            if (!RoomLockAdapter.checkedStates.get(position)) {
                RoomLockAdapter.checkedStates.put(position, true);
                deviceAdapter.notifyItemRangeChanged(position, 1);
                selectedDevices.add(selectableDevices.get(position));
            } else {
                RoomLockAdapter.checkedStates.put(position, false);
                deviceAdapter.notifyItemRangeChanged(position, 1);
                selectedDevices.remove(selectableDevices.get(position));
            }
        }
        // The count is recomputed from selectedDevices, replacing the intent-supplied count that
        // edit mode shows before the first tap.
        tv_mun.setText("已选择" + selectedDevices.size() + "个设备");
        refreshSaveButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_room_ac;
    }

    @Override
    protected void releaseData() {
    }

    /**
     * 设备选择刷新
     */

    private void refreshSaveButton() {
        // Saving needs a non-empty name and at least one selected device; otherwise the button is
        // greyed out and disabled.
        if (TextUtils.isEmpty(locationName) || selectedDevices.size() == 0) {
            btn_right.setTextColor(getResources().getColor(R.color.grey_df));
            btn_right.setEnabled(false);
        } else {
            btn_right.setTextColor(getResources().getColor(R.color.textcolor));
            btn_right.setEnabled(true);
        }
    }

    // 请求设备信息

    private void requestDeviceList() {
        // Posts userId and companyCode with the loginToken header; RoomRequestCallback handles the
        // reply as type 1.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        String url = String.format(NetField.ENTERPRISE, "deviceLocation/findDeviceInfo?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new RoomRequestCallback());
    }

    //修改房间请求数据封装
    private void requestUpdateRoom() {
        // Sends the room id plus the comma-joined deviceCodes, so it must only be called after
        // onViewClicked has built that string.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", roomId);
        params.put("deviceCodes", deviceCodes);
        params.put("locationName", locationName);
        params.put("companyCode", companyCode);
        String url = String.format(NetField.ENTERPRISE, "userLocation/updRoom?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new RoomRequestCallback());
    }

    private void requestCreateRoom() {
        // Differs from the update request only in leaving out the room id.
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        params.put("deviceCodes", deviceCodes);
        params.put("locationName", locationName);
        String url = String.format(NetField.ENTERPRISE, "userLocation/createRoom?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new RoomRequestCallback());
    }

    /**
     * Shared by all three requests; each instance reads the outer requestType at response time to
     * decide how to handle the reply.
     */
    private class RoomRequestCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure only shows a toast; no state is rolled back and the activity
            // stays open.
            e.printStackTrace();
            Toast.makeText(NewRoomAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // retCode 200 is success, 500103 opens the forced-logout dialog with the server's
                // offlineTime, and any other code shows the server message.
                int retCode = jsonObject.getInt("retCode");
                String msg = jsonObject.getString("message");
                if (retCode == 200) {
                    if (requestType == 1) {
                        // Each element of data.code becomes a map keyed for the adapter, with the
                        // logo stored under url.
                        JSONArray deviceListJson = jsonObject.getJSONObject("data").getJSONArray("code");
                        for (int i = 0; i < deviceListJson.length(); i++) {
                            JSONObject object = deviceListJson.getJSONObject(i);
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("location_name", object.getString("location_name"));
                            item.put("device_name", object.getString("device_name"));
                            item.put("device_code", object.getString("device_code"));
                            item.put("user_location_id", object.getString("user_location_id"));
                            item.put("firmware_type", object.getString("firmware_type"));
                            item.put("model_name", object.getString("model_name"));
                            item.put("url", object.getString("logo"));
                            deviceList.add(item);
                            //对锁资源进行保存
                            selectableDevices = (ArrayList<HashMap<String, Object>>) deviceList.clone();
                            // locationIdList gets one entry per device, holding roomId in edit
                            // mode and a fixed marker otherwise, which keeps it index-aligned with
                            // deviceList.
                            HashMap<String, Object> locationIdItem = new HashMap<>();
                            if (tag.equals("-1")) {
                                locationIdItem.put("id", roomId);
                            } else {
                                locationIdItem.put("id", "不选");
                            }
                            locationIdList.add(locationIdItem);
                        }
                        //加载recycleview
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                        re_lock_list.setLayoutManager(layoutManager);
                        re_lock_list.setHasFixedSize(true);
                        // requestType is 1 at this point, so the adapter always receives 1.
                        deviceAdapter = new RoomLockAdapter(context, deviceList, locationIdList, requestType);
                        re_lock_list.setAdapter(deviceAdapter);

                        deviceAdapter.setListener(NewRoomAC.this);
                        // Seeds selectedDevices from whatever checkedStates holds once the adapter
                        // exists, so devices that are already checked count toward enabling save.
                        for (int f = 0; f < deviceList.size(); f++) {

                            if (RoomLockAdapter.checkedStates.get(f)) {
                                selectedDevices.add(deviceList.get(f));
                            }
                        }
                        // Edit mode shows the count passed in the intent rather than the size of
                        // the seeded selection.
                        if (tag.equals("-1")) {
                            tv_mun.setText("已选择" + deviceCount + "个设备");
                        }
                        refreshSaveButton();

                        // An empty list swaps the RecyclerView for the empty-state layout.
                        if (deviceList.size() == 0) {
                            re_lock_list.setVisibility(View.GONE);
                            room_device_null.setVisibility(View.VISIBLE);
                        } else {
                            re_lock_list.setVisibility(View.VISIBLE);
                            room_device_null.setVisibility(View.GONE);
                        }

                        // When AppState.isConnected is set, the list and the count are hidden even
                        // if devices loaded.
                        if (AppState.isConnected) {
                            re_lock_list.setVisibility(View.GONE);
                            tv_mun.setVisibility(View.GONE);
                        }
                    } else if (requestType == 2) {
                        Toast.makeText(NewRoomAC.this, msg, Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the calling screen that the room was created before this
                        // one closes; the update branch does the same.
                        setResult(RESULT_OK);
                        finish();
                    } else if (requestType == 3) {
                        Toast.makeText(NewRoomAC.this, msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(NewRoomAC.this, offlineTime);
                } else {
                    Toast.makeText(NewRoomAC.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
