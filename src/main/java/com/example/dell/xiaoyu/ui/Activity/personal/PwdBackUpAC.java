/*
 * Lets the user choose which saved passwords of one device to back up to the server. initView
 * reads the device code, shows a one-time hint dialog and requests the device's password list. The
 * shared ResponseCallback turns that reply into a list shown with every entry selected, and
 * onViewClicked and onItemSelect then keep selectedIds in step with the adapter's checks. The
 * backup button posts the selected ids joined by underscores and closes with RESULT_OK on success,
 * and a forced-offline reply or callback logs the user out.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PwdDownLoad;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.PwdListAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ConfirmBackupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdBackUpAC extends BaseActivity implements PwdListAdapter2.OnPwdItemListener, BleConnectionManager.OfflineListener {
    @BindView(R.id.pwd_backup_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.backup_unselect_all_tv)
    TextView tvAll;
    @BindView(R.id.pwd_backup_bottom)
    LinearLayout bottom;

    private PwdListAdapter2 adapter;
    private BleGattProfile bluetoothHelper;
    private String deviceCode;
    /**
     * Starts true because showPwdList selects every entry as soon as the list appears. The
     * select-all toggle flips it, and onItemSelect recomputes it.
     */
    private boolean allSelected = true;
    /**
     * Ids of checked entries as strings, kept equal in content to the adapter's selection; the
     * backup request is built from it.
     */
    private List<String> selectedIds;
    private List<PwdDownLoad.PwdList> pwdList;
    private PwdDownLoad pwdDownLoad;
    /**
     * Set to 1 for the list request and 2 for the backup request. Both calls use request id 100,
     * so ResponseCallback reads this field to tell the replies apart.
     */
    private int requestType;
    private PreferenceHelper prefs;
    private boolean firstBackUp = true;

    public PwdBackUpAC() {
        selectedIds = new ArrayList<>();
        pwdList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_backup;
    }

    @Override
    protected void initView() {
        // The launching intent must carry extras containing deviceCode; otherwise getExtras()
        // returns null and this line throws.
        deviceCode = getIntent().getExtras().getString("deviceCode");

        prefs = new PreferenceHelper(this, "gestures");
        // The flag lives in the "gestures" preference file and is cleared only by the dialog's OK
        // button, so the hint keeps appearing on each visit until OK is pressed.
        firstBackUp = prefs.getBoolean("is_first_back_up", true);
        if (firstBackUp) {
            ConfirmBackupDialog dialog = new ConfirmBackupDialog(this, "提示", "建议您备份密码，用于添加时快速导入密码\n您可前往“我的-示例云服务”管理您的备份密码") {

                @Override
                public void onOkClick() {
                    prefs.putValue("is_first_back_up", false);
                    dismiss();
                }
            };
            dialog.show();
        }

        bluetoothHelper = BleGattProfile.getInstance(this);
        bluetoothHelper.setOfflineListener(this);

        loadPwdList();
    }

    @Override
    protected void releaseData() {
        if (bluetoothHelper != null) {
            bluetoothHelper.setOfflineListener(null);
        }
    }


    private void loadPwdList() {
        // When AppState.flagD is set, the heartbeat turned on here is turned off again in both the
        // onError and onResponse branches of ResponseCallback.
        if (AppState.flagD) bluetoothHelper.enableHeartbeat();
        requestType = 1;
        Map<String, String> map = new HashMap<>();
        String funUrl = "devicePwd/findPwdListByDeviceCode";
        String url = String.format(NetField.TESTSERVICES, funUrl);
        map.put("deviceCode", deviceCode);

        OkHttpUtils.get().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }


    /**
     * Appends the multiport and custom entries that have a non-empty app name to pwdList. It then
     * shows them with all selected, or hides the bottom bar when nothing is left to back up.
     */
    private void showPwdList() {

        for (PwdDownLoad.PwdList pwdList : pwdDownLoad.getMultiport()) {
            if (!pwdList.getApp_name().equals("")) this.pwdList.add(pwdList);
        }
        for (PwdDownLoad.PwdList pwdList : pwdDownLoad.getCustom()) {
            if (!pwdList.getApp_name().equals("")) this.pwdList.add(pwdList);
        }

        if (pwdList.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            if (adapter == null) {
                adapter = new PwdListAdapter2(this, PwdBackUpAC.this.pwdList, this);
            } else {
                adapter.setData(PwdBackUpAC.this.pwdList);
            }
            recyclerView.setAdapter(adapter);
            // selectedIds is refilled before the adapter checks every row, so both start from the
            // same full selection, matching allSelected being true.
            refreshSelectedIds();
            adapter.selectAll();
        } else bottom.setVisibility(View.GONE);
    }

    /**
     * Rebuilds selectedIds from every entry of pwdList in order; for example, entries with ids 3,
     * 7 and 12 give ["3", "7", "12"].
     */
    private void refreshSelectedIds() {
        int size = pwdList.size();
        selectedIds.clear();
        for (int i = 0; i < size; i++) {
            selectedIds.add(String.valueOf(pwdList.get(i).getId()));
        }
    }

    @OnClick({R.id.pwd_backup_back, R.id.pwd_backup_skip, R.id.backup_unselect_all_tv, R.id.backup_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_backup_back:
                finish();
                break;
            case R.id.pwd_backup_skip:
                // Skipping also returns RESULT_OK, so the caller sees the same result as after a
                // successful backup; the back button finishes without setting a result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.backup_unselect_all_tv:
                // Selecting all refills selectedIds from the full list, and clearing empties it.
                // The label then shows the action the next tap will take: deselect-all after
                // selecting, select-all after clearing.
                if (!allSelected) {
                    tvAll.setText("取消全选");
                    refreshSelectedIds();
                    adapter.selectAll();
                } else {
                    tvAll.setText("全选");
                    selectedIds.clear();
                    adapter.clearSelection();
                }
                allSelected = !allSelected;
                break;
            case R.id.backup_btn:
                // An empty selection is stopped here, which also keeps the trim below from calling
                // substring with an end of -1.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(this, "请选择需要备份的账号");
                    return;
                }
                StringBuilder result_id = new StringBuilder();
                for (String id : selectedIds) {
                    result_id.append(id).append("_");
                }
                // Drops the trailing underscore the loop leaves: ids 3, 7 and 12 build "3_7_12_"
                // and are sent as "3_7_12".
                String ids = result_id.toString().substring(0, result_id.toString().length() - 1);
                backupPwds(ids);
                break;
        }
    }


    private void backupPwds(String ids) {
        if (AppState.flagD) bluetoothHelper.enableHeartbeat();
        requestType = 2;
        Map<String, String> map = new HashMap<>();
        String funUrl = "userAccPwdBackup/backup";
        String url = String.format(NetField.TESTSERVICES, funUrl);
        map.put("userId", userId);
        map.put("ids", ids);

        OkHttpUtils.post().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Toggles one entry: its id is removed from selectedIds if present, otherwise added, and the
     * label is then recomputed. For example, with three entries all checked, unchecking one leaves
     * 2 of 3, so the label returns to select-all and allSelected becomes false.
     */
    @Override
    public void onItemSelect(int position) {
        String item_id = pwdList.get(position).getId() + "";
        boolean contain = false;
        for (String id : selectedIds) {
            if (id.equals(item_id)) {
                selectedIds.remove(id);
                contain = true;
                break;
            }
        }
        if (!contain) selectedIds.add(item_id);

        if (selectedIds.size() == pwdList.size()) {
            tvAll.setText("取消全选");
            allSelected = true;
        } else {
            tvAll.setText("全选");
            allSelected = false;
        }
    }

    @Override
    public void onItemDelete(int position) {

    }

    /**
     * Called by the Bluetooth helper when the account is forced offline. It shows the logout
     * dialog, then drops the helper's connection and its shared instance.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        bluetoothHelper.disconnect();
        bluetoothHelper.clearInstance();
    }

    /**
     * Handles both the list reply and the backup reply, choosing between them by requestType.
     * retCode 200 means success, 500103 is a forced offline that carries data.offlineTime, and any
     * other code shows the server's message.
     */
    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PwdBackUpAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) bluetoothHelper.disableHeartbeat();
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) bluetoothHelper.disableHeartbeat();
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);

            if (reponse.getRetCode() == 200) {
                if (requestType == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the data object is re-serialised and parsed into PwdDownLoad,
                        // because the outer envelope was already read as BaseReponse.
                        String data = jsonObject.getJSONObject("data").toString();
                        pwdDownLoad = JsonUtils.fromJson(data, PwdDownLoad.class);
                        showPwdList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 2) {
                    ToastUtil.showToast(PwdBackUpAC.this, "备份成功");
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (reponse.getRetCode() == 500103) {
                // 强制下线处理
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdBackUpAC.this, offlineTime);
                    if (bluetoothHelper != null) {
                        // Here the helper is released rather than disconnected as in onOffline,
                        // and then its shared instance is cleared.
                        bluetoothHelper.release();
                        bluetoothHelper.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else Toast.makeText(PwdBackUpAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
