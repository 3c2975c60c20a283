/*
 * Lets the user pick locks for an enterprise account from a list grouped by room, starting with
 * the codes already chosen on the previous screen. onCreate starts loadDevices, and
 * DeviceListCallback parses the device and room arrays. mergeDeviceRooms then joins them into
 * mergedDeviceList, and the adapter shows that list with the earlier codes pre-checked.
 * selectedDevices holds the chosen rows; onItemClick and the select-all box change it, and the
 * count label is refreshed after each change. Confirming in lick joins the choices into an
 * underscore-separated code string and a comma-separated name string and returns them as the
 * result.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DeviceListAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择锁界面
 */
public class UserNoLockAC extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Context context;
    private DeviceListAdapter adapter;
    @BindView(R.id.user_all)
    CheckBox userAll;
    @BindView(R.id.user_num)
    TextView userNum;
    /**
     * Underscore-separated device codes, read from the device_id extra on entry and rebuilt from
     * selectedDevices on confirm.
     */
    private String selectedDeviceCodes;
    /**
     * Entries are row maps taken from mergedDeviceList, so the removal in onItemClick finds them
     * by map equality.
     */
    private List<HashMap<String, Object>> selectedDevices = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> deviceList;
    private ArrayList<HashMap<String, Object>> roomList;
    /**
     * Rows shown by the adapter; the list positions passed to onItemClick index into this list.
     */
    private ArrayList<HashMap<String, Object>> mergedDeviceList;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.lock_null_fa)
    LinearLayout lockNullFa;

    private LoadingDialog loadingDialog;
    /**
     * %s receives the selected count in every label update.
     */
    private String selectedCountFormat = "已选%s";

    @Override
    protected int getLayoutId() {
        return R.layout.user_nolock_ac;
    }

    @Override
    protected void initView() {
        context = this;

        //上一页面已选的设备编号
        selectedDeviceCodes = this.getIntent().getExtras().getString("device_id");
        // A missing extra becomes an empty string, so the length check in the callback treats it
        // as nothing preselected.
        if (selectedDeviceCodes == null) {
            selectedDeviceCodes = "";
        }
        LoadingDialog.LoadingDialogBuilder lBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        lBuilder.setMessage("加载中...");
        loadingDialog = lBuilder.create();
    }

    /*
     * 设备列表
     * */
    private void loadDevices() {
        // userId, companyCode and token are not declared in this class.
        Map<String, String> params = new HashMap<>();
        // 用户id
        params.put("userId", userId);
        // 企业编号
        params.put("companyCode", companyCode);

        // The endpoint path is substituted into the NetField.ENTERPRISE format string.
        String requestUrl = String.format(NetField.ENTERPRISE, "device/queryCompanyUnderTheEquipmentNotOpenMode");
        com.zhy.http.okhttp.builder.PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(requestUrl);
        requestBuilder.id(100);
        // The reply goes to DeviceListCallback, which builds the list.
        requestBuilder.build().execute(new DeviceListCallback());
    }

    /**
     * Both a overloads cancel the loading dialog first; one takes an exception and the other takes
     * the response string.
     */
    private class DeviceListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            String responseResult = response.toString();
            try {
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                String message = json.getString("message");
                // data is read before retCode is checked and may be absent from an error reply.
                JSONObject result = json.optJSONObject("data");
                if (retCode == 200) {
                    JSONArray device_list = result.getJSONArray("deviceList");
                    JSONArray room_list = result.getJSONArray("roomList");
                    // An empty room array leaves roomList unassigned, and mergeDeviceRooms treats
                    // that as zero rooms.
                    if (room_list.length() > 0) {
                        roomList = new ArrayList<>();
                        for (int i = 0; i < room_list.length(); i++) {
                            JSONObject object = room_list.getJSONObject(i);
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("location_name", object.getString("location_name"));
                            item.put("id", object.getLong("id"));
                            roomList.add(item);
                        }
                    }

                    // Only a non-empty device array creates the adapter; otherwise the empty-state
                    // branch below runs.
                    if (device_list.length() > 0) {
                        deviceList = new ArrayList<>();
                        for (int i = 0; i < device_list.length(); i++) {
                            JSONObject object = device_list.getJSONObject(i);
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("device_name", object.getString("device_name"));
                            item.put("device_code", object.getString("device_code"));
                            item.put("user_location_id", object.getLong("user_location_id"));
                            deviceList.add(item);
                        }

                        //设备分类展示
                        mergeDeviceRooms();
                        // mergeDeviceRooms must run first because the adapter is created over
                        // mergedDeviceList.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new DeviceListAdapter(context, mergedDeviceList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(UserNoLockAC.this);

                        // Example: "A_B_" splits to [A, B] because split drops trailing empty
                        // strings. The label counts the rows that matched.
                        if (selectedDeviceCodes.length() > 0) {
                            adapter.checkByDeviceCodes(selectedDeviceCodes);
                            String[] device_codes = selectedDeviceCodes.split("_");
                            for (int i = 0; i < device_codes.length; i++) {
                                // Each code is matched by linear search: the first row with an
                                // equal device_code is taken, and codes with no matching row are
                                // skipped.
                                for (int j = 0; j < mergedDeviceList.size(); j++) {
                                    if (mergedDeviceList.get(j).get("device_code").equals(device_codes[i])) {
                                        selectedDevices.add(mergedDeviceList.get(j));
                                        break;
                                    }
                                }
                            }
                            userNum.setText(String.format(selectedCountFormat, selectedDevices.size()));
                        } else {
                            userNum.setText(String.format(selectedCountFormat, 0));
                        }
                    } else {
                        // No devices: hide the list, the counter, the select-all box and the
                        // confirm button, and show the empty placeholder.
                        recyclerView.setVisibility(View.GONE);
                        userNum.setVisibility(View.GONE);
                        userAll.setVisibility(View.GONE);

                        lockNullFa.setVisibility(View.VISIBLE);

                        tv_ok.setVisibility(View.GONE);
                    }

                } else if (retCode == 500103) {
                    // Code 500103 reads offlineTime from data and passes it to AccountUtils for
                    // the forced logout dialog.
                    String offlineTime = result.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Merge device and room list to form final display list.
     */
    private void mergeDeviceRooms() {
        // the room list stays unset when the server returns no rooms
        int rSize = roomList == null ? 0 : roomList.size();
        // The join loops rooms, then devices, so the output is grouped by room in roomList order.
        // Devices whose user_location_id matches no room id are left out, and with no rooms the
        // result is empty.
        int lisSize = deviceList.size();
        mergedDeviceList = new ArrayList<>();
        for (int i = 0; i < rSize; i++) {
            for (int j = 0; j < lisSize; j++) {
                // Both ids were stored as boxed longs and are compared through their string forms.
                if (roomList.get(i).get("id").toString().equals(deviceList.get(j).get("user_location_id").toString())) {
                    // Each merged row is a new map that combines the device fields with its room's
                    // location_name.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("device_name", deviceList.get(j).get("device_name"));
                    map.put("device_code", deviceList.get(j).get("device_code"));
                    map.put("user_location_id", deviceList.get(j).get("user_location_id"));
                    map.put("location_name", roomList.get(i).get("location_name"));
                    mergedDeviceList.add(map);
                }
            }
        }
    }

    @OnClick({R.id.img_back, R.id.tv_ok})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Rebuilt from scratch: for devices A and B the codes become "A_B_", with a
                // trailing separator, and name becomes ",nameA,nameB" until the leading comma is
                // cut.
                selectedDeviceCodes = "";
                String name = "";
                for (int i = 0; i < selectedDevices.size(); i++) {
                    selectedDeviceCodes += (selectedDevices.get(i).get("device_code").toString() + "_");
                    name += ("," + selectedDevices.get(i).get("device_name"));
                    String logText = selectedDeviceCodes + "----";
                }
                // The guard keeps substring(1) from running on an empty name.
                if (!name.equals("")) {
                    name = name.substring(1, name.length());
                }
                Intent intent = new Intent();
                intent.putExtra("Lock_list_id", selectedDeviceCodes);
                intent.putExtra("num", selectedDevices.size());
                intent.putExtra("tv_name", name);
                // The caller receives result code 2 with the extras Lock_list_id, num and tv_name.
                setResult(2, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The select-all listener uses mergedDeviceList and adapter, which are assigned only once
        // the callback gets a non-empty device list.
        loadDevices();

        //全选
        userAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mergedDeviceList == null || adapter == null) {
                    if (isChecked) {
                        buttonView.setChecked(false);
                    }
                    return;
                }
                // Checking replaces the selection with every merged row, and unchecking empties
                // it; the adapter mirrors either state.
                if (isChecked) {
                    selectedDevices.clear();
                    selectedDevices.addAll(mergedDeviceList);
                    adapter.selectAll();
                } else {
                    selectedDevices.clear();
                    adapter.clearSelection();
                }
                userNum.setText(String.format(selectedCountFormat, selectedDevices.size()));
            }
        });
    }

    @Override
    protected void releaseData() {

    }


    /**
     * 设备点击响应事件
     **/
    @Override
    public void onItemClick(View view, int position) {
        // Per-position state lives in the adapter's checkedMap. Flipping it, refreshing the
        // row and updating selectedDevices together keep the map, the view and the selection in
        // step.
        boolean isChecked = adapter.checkedMap.get(position);
        if (!isChecked) {
            adapter.checkedMap.put(position, true);
            adapter.notifyItemChanged(position);
            selectedDevices.add(mergedDeviceList.get(position));
        } else {
            adapter.checkedMap.put(position, false);
            adapter.notifyItemChanged(position);
            selectedDevices.remove(mergedDeviceList.get(position));
        }
        adapter.notifyDataSetChanged();
        userNum.setText(String.format(selectedCountFormat, selectedDevices.size()));
    }
}
