package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ExitSubscribeListBean;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.LockRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Screen class for a smart lock: user list, remote unlock and lock requests,
// firmware upgrade checks and Bluetooth session handling.
public class LockInformationAC extends BaseActivity {

    private int fingerTotal;

    private String countdown;


    private int lockNum;

    private boolean inBackground;
    private com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile bleManager;


    private int upgradeStatus;
    private String upgradeVersionIds;
    private String hexCode;

    private String beginTime;
    private String endTime;
    private long randomNum;
    private int loadState;

    private ExitSubscribeListBean exitSubscribeList;


    private String locationId;
    private Context context22;
    @BindView(R.id.deviceEquipment)
    ImageView deviceEquipment;
    @BindView(R.id.tv_lock_state)
    TextView tv_lock_state;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.ivRedDian)
    ImageView ivRedDian;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;

    // Which request the unlock callback is answering
    private int modeA = 0;
    // Retry counter sent as "number" with the unlock request
    private int modeB = 1;

    private int lockState = 0;

    private Handler handler = new Handler();
    private boolean isOperable = true;
    private boolean timedOut = false;

    private boolean awaitingResponse = false;
    private boolean deviceOffline = false;

    private boolean isBleDisconnected = false;
    private boolean isInBackground;

    private LoadingDialog loadingDialog;
    private ArrayList<HashMap<String, Object>> recordList = new ArrayList<HashMap<String, Object>>();
    private UserListAdapter userAdapter;
    private int selectedIndex = -1;
    private long elapsedTime;


    /**
     * Handles replies to the requests that set modeA. Mode 1 covers operability, 2 open/close, 3
     * exit list, 4 fingerprint check and 5 user list.
     */
    private class UnlockCallback extends b.f.a.a.c.c_2 {

        @Override
        public void a(okhttp3.e call, Exception e, int id) {

            String result = call.toString() + "++++" + e.toString();

            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();

            // loadState is 2 after a network failure and 1 after any reply, including error codes.
            loadState = 2;
            // When the mode 1 request fails, the lock is marked not operable and the Bluetooth
            // listeners are registered.
            if (modeA == 1) {
                isOperable = false;
                registerBleListeners();
            }
        }

        @Override
        public void a(String response, int id) {


            loadState = 1;

            String result = response + "++++" + id;
            try {
                JSONObject obj = new JSONObject(response);

                final int retCode = obj.getInt("retCode");
                final String message = obj.getString("message");
                JSONObject data = obj.getJSONObject("data");

                if (modeA == 1) {
                    String offlineTime;
                    // Code 500103 in any mode shows the forced-logout dialog and marks the device
                    // offline.
                    if (retCode == 500103) {
                        offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context22, offlineTime);
                        deviceOffline = true;
                    } else if (retCode == 223) {
                        isOperable = false;

                        Toast.makeText(LockInformationAC.this, message, Toast.LENGTH_SHORT).show();

                    } else {
                        isOperable = true;
                        onUnlockResponse(response);
                    }

                } else if (modeA == 2) {
                    if (retCode == 226) {
                        // modeB counts the attempts of the current open/close request. Every reply
                        // except 226 and 500103 puts it back to 1.
                        modeB++;

                        // Code 226 means the lock has not answered yet, so the request is repeated
                        // after one second with the counter raised by one. The sleep runs on a
                        // separate thread so the UI thread is not held.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 在子线程中使用thread.sleep不会阻塞全部application
                                    Thread.sleep(1000);
                                    // openStatus is the opposite of the current state. Open (2)
                                    // sends "1" and closed (1) sends "2", matching how a 200 reply
                                    // flips lockState below.
                                    if (lockState == 2) {
                                        sendUserUnlock(BaseActivity.userId, BaseActivity.stringSettingF, modeB + "", "1");
                                    } else if (lockState == 1) {
                                        sendUserUnlock(BaseActivity.userId, BaseActivity.stringSettingF, modeB + "", "2");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    } else if (retCode == 200) {

                        modeB = 1;
                        // A 200 reply flips the state: 2 becomes 1 ("closed"), and 1 becomes 2
                        // ("open"). With any other lockState, nothing changes and the loading
                        // dialog stays up.
                        if (lockState == 2) {
                            lockState = 1;
                            tv_lock_state.setText("已关锁");
                            deviceEquipment.setImageResource(R.drawable.main_lock_off1);
                            Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();

                        } else if (lockState == 1) {

                            lockState = 2;
                            Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();

                            tv_lock_state.setText("已开锁");
                            deviceEquipment.setImageResource(R.drawable.main_lock_on1);
                            loadingDialog.dismiss();
                        }

                    } else if (retCode == 235) {
                        modeB = 1;
                        Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();

                        loadingDialog.dismiss();


                    } else if (retCode == 237) {
                        modeB = 1;
                        loadingDialog.dismiss();



                        AlertDialog.Builder builder  = new AlertDialog.Builder(LockInformationAC.this);
                        builder.setCancelable(false);
                        builder.setTitle( "提示" ) ;
                        builder.setMessage(message) ;
                        builder.setNegativeButton( "确定" ,  null );
                        builder.show();

                    } else if (retCode == 500103) {
                        deviceOffline = true;
                        String offlineTime;
                        offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context22, offlineTime);
                    } else {
                        modeB = 1;
                        Toast.makeText(LockInformationAC.this,message,Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                } else if (modeA == 3) {

                    if (retCode == 500103) {
                        deviceOffline = true;
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context22, offlineTime);
                    } else if (retCode == 200) {


                        // This starts the exit sequence. selectedIndex walks the list from 0 to
                        // pendingCount - 1, one sendDfpId per step. Each requestType 14 success in
                        // DataStatusCallback moves it forward by one.
                        selectedIndex = 0;
                        exitSubscribeList = JsonUtils.fromJson(response, ExitSubscribeListBean.class);
                        pendingCount = exitSubscribeList.getData().getList().size();
                        exitInProgress = true;

                        // With an empty list there is nothing to send, so the screen finishes at
                        // once. Otherwise the first item goes out after 800 ms.
                        if (pendingCount > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendDfpId();
                                }
                            }, 800);

                        } else {
                            exitInProgress = false;
                            Toast.makeText(LockInformationAC.this, "退出成功", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();


                            if (bleManager != null) {
                                sendDeviceCommand();
                                bleManager.disconnect();

                            }

                            setResult(RESULT_OK);
                            finish();

                        }

                    } else {
                        loadingDialog.dismiss();

                            new ConfirmDialog2(LockInformationAC.this, "提示", message) {
                                @Override
                                public void onOkClick() {
                                    dismiss();
                                }
                            }.show();
                    }
                } else if (modeA == 4) {
                    // When flag is true, the upgrade notice is shown and the fingerprint request
                    // follows 500 ms later. When false, data.message is shown as a toast.
                    if (data.getBoolean("flag") == true) {

                        showUpgradeNotice();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendFingerprintRequest();

                            }
                        }, 500);

                    } else {
                        String offlineTime;


                        offlineTime = data.getString("message");


                        Toast.makeText(LockInformationAC.this, offlineTime, Toast.LENGTH_SHORT).show();


                    }

                } else if (modeA == 5) {

                    // The user list is loaded before the connection check.
                    loadUserList(data);

                    checkConnection();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private final class DeviceNoResponseTask implements Runnable {
        @Override
        public void run() {
            // This acts only while the loading dialog is still showing, meaning no reply has
            // closed it. The UI work is posted to the UI thread.
            if(loadingDialog.isShowing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       ToastUtil.showToast(LockInformationAC.this,"设备无响应");

                        // With Bluetooth disconnected, the pending command is resumed. Otherwise
                        // the dialog is closed and the timer restarts.
                        if(isBleDisconnected){
                            resumeCommand();
                        }else{
                            loadingDialog.dismiss();
                            startTimer();
                        }
                    }
                });
            }
        }
    }


    /**
     * Sends one open/close request, and modeA = 2 routes the reply to the open/close branch. szNum
     * is the attempt number, and sz_infoStatust is "1" or "2" as chosen from lockState.
     */
    public void sendUserUnlock(String sz_user_id, String dfpId, String szNum, String sz_infoStatust) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", sz_user_id);
        map.put("deviceCode", dfpId);
        map.put("openStatus", sz_infoStatust);
        map.put("number", szNum);

        String sz_url = String.format(NetField.TESTSERVICES, "user/userUnlock?");
        // modeA must be set before the request is sent. The shared callback reads it to decide
        // which branch handles the reply.
        modeA = 2;
        b.f.a.a.a_2.e()
                .b(map)
                .a("loginToken", BaseActivity.token)
                .a(sz_url)
                .a(100)
                .a()
                .b(new UnlockCallback());
        sz_url = sz_url + "--"+ map.toString();

    }

    private int requestType;


    /**
     * Handles replies by requestType. 12 loads user settings, 13 finishes a command, 14 advances
     * the exit sequence or finishes, 15 resyncs and 16 ends a query.
     */
    private class DataStatusCallback extends b.f.a.a.c.c_2 {

        @Override
        public void a(okhttp3.e call, Exception e, int id) {

            String result = call.toString() + "++++" + e.toString();

            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();

            loadingDialog.dismiss();

            // A requestType 13 failure is reported through onCommandFailed on network errors,
            // error codes and unparsable replies.
            if (requestType == 13) {
                onCommandFailed();
            }

        }

        @Override
        public void a(String response, int id) {


            try {
                JSONObject obj = new JSONObject(response);

                final int retCode = obj.getInt("retCode");
                final String message = obj.getString("message");
                JSONObject data = obj.getJSONObject("data");


                if (retCode == 200) {
                    if (requestType == 12) {

                        userType = data.getJSONObject("data").getInt("userType");
                        userDeviceGroup = data.getJSONObject("data").getInt("userDeviceGroup");
                        randomNum = data.getJSONObject("data").getInt("randomNum");


                        // User types 4 and 1 are both treated as type 1. They get no time window,
                        // no count limit and the week mask "00".
                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            hexCode = "00";

                        }

                        if (userType == 2) {

                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            hexCode = data.getJSONObject("data").getString("week");

                            // The week value is padded to two hex digits, for example "7" becomes
                            // "07". Values that are already two digits are kept as they are.
                            if (hexCode.length() == 1) {
                                hexCode = "0" + hexCode;
                            }
                        }

                        // Type 3 carries a time window and a count limit (lockNum), but no week
                        // mask.
                        if (userType == 3) {

                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = data.getJSONObject("data").getInt("lockNum");
                            hexCode = "00";

                        }

                       sendSettingsPacket();

                    }

                    if (requestType == 13) {

                        finishCommand();


                    }

                    if (requestType == 14) {


                        // This is the next step of the exit sequence. With pendingCount 3, the
                        // replies move selectedIndex 0→1→2→3, and at 3 the screen finishes.
                        if (exitInProgress) {
                            selectedIndex += 1;
                            if (selectedIndex < pendingCount)
                                sendDfpId();
                            else {
                                exitInProgress = false;
                                Toast.makeText(LockInformationAC.this, "退出成功", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();


                                // The device command is sent before disconnect, while the link is
                                // still open. It is skipped when no Bluetooth manager exists.
                                if (bleManager != null) {
                                    sendDeviceCommand();
                                    bleManager.disconnect();

                                }

                                setResult(RESULT_OK);
                                finish();

                            }
                        } else {
                            finishCommand();

                        }

                    }

                    if (requestType == 15) {
                        // After requestType 15 succeeds, the disconnected flags are cleared and
                        // the sync command follows 90 ms later.
                        isBleDisconnected = false;
                        AppState.flagI = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendSyncCommand();

                            }
                        }, 90);
                    }

                    if (requestType == 16) {

                        onQueryDone();
                    }

                } else if (retCode == 500103) {
                    try {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockInformationAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    if (requestType == 13) {
                        onCommandFailed();
                    }

                    Toast.makeText(LockInformationAC.this, message, Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();

                if (requestType == 13) {
                    onCommandFailed();
                }

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    }

    /**
     * Stores the unsubscribe list on a 200 reply. Other codes, apart from forced logout, are
     * ignored.
     */
    private class UnSubscribeCallback extends b.f.a.a.c.c_2 {

        @Override
        public void a(okhttp3.e call, Exception e, int id) {

            e.printStackTrace();
            String result = call.toString() + "++++" + e.toString();

            Toast.makeText(LockInformationAC.this,"网络异常",Toast.LENGTH_SHORT).show();


        }

        @Override
        public void a(String response, int id) {


            try {
                JSONObject obj = new JSONObject(response);

                int retCode = obj.getInt("retCode");
                JSONObject data = obj.getJSONObject("data");

                if (retCode == 200) {


                    unSubscribeList = JsonUtils.fromJson(response, UnSubscribeListBean.class);

                    onUnSubscribeLoaded();


                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context22, offlineTime);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * The loading dialog is closed before parsing, so it also closes when parsing fails.
     */
    private class UpgradeCallback extends b.f.a.a.c.c_2 {

        @Override
        public void a(okhttp3.e call, Exception e, int id) {

            e.printStackTrace();
            String result = call.toString() + "++++" + e.toString();

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(LockInformationAC.this,"网络异常",Toast.LENGTH_SHORT).show();


        }

        @Override
        public void a(String response, int id) {

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                JSONObject obj = new JSONObject(response);

                int retCode = obj.getInt("retCode");
                JSONObject data = obj.getJSONObject("data");

                if (retCode == 200) {
                    if (requestType == 10) {
                        upgradeStatus = data.getInt("upgradeStatus");
                        upgradeVersionIds = data.getString("upgradeVersionIds");

                        if (upgradeStatus > 0) {

                            // The red dot is shown only when the toolbar menu is visible. It stays
                            // hidden otherwise, even if an upgrade exists.
                            if(toolbar_menu.getVisibility() == View.GONE){
                                ivRedDian.setVisibility(View.GONE);
                            }else{
                                ivRedDian.setVisibility(View.VISIBLE);
                            }


                            JSONObject forceSignal =   data.getJSONObject("forceSignal");
                            // A forced upgrade is pending when the two signal counts add up to
                            // more than zero. For example, 0 + 1 means the tips are shown and the
                            // device data request is skipped.
                            int a = forceSignal.getInt("fForceSignal")+forceSignal.getInt("aForceSignal");

                         if (a>0 && ivRedDian.getVisibility() == View.VISIBLE) {
                                // A forced upgrade is pending
                                showUpgradeNotice();
                                showTipsThenProgress();
                                return;
                            }
                        } else {
                            ivRedDian.setVisibility(View.GONE);
                        }
                        // Device data is requested only if no timeout has been recorded.
                        if (timedOut == false) {
                            requestDeviceData();
                        }
                    }


                } else if (retCode == 500103) {
                    deviceOffline = true;

                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context22, offlineTime);

                    // For the upgrade check, a forced logout also closes an active Bluetooth link;
                    // state 0 skips the disconnect. The screen then switches to its offline state.
                    if (requestType == 10) {
                        if (bleManager != null) {
                            if (bleManager.getConnectionState() != 0) {
                                sendDeviceCommand();
                                bleManager.disconnect();
                            }

                        }
                        onOfflineState();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int pendingCount;

    private class TaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            if (intent.getAction().equals("time_task")) {
                // The "cancel" extra "0" pauses the timer. Any other value starts polling.
                if (intent.getStringExtra("cancel").equals("0")) {
                    pauseTimer();
                } else {
                    startPolling();
                }
                return;
            }
            // App went to the background: stop the timer and drop the Bluetooth connection
           if (intent.getAction().equals("back_task")) {
                // isInBackground makes one background/foreground pair be ignored. "back_task"
                // returns early, and the matching "front_task" clears the flag and also returns.
                if (isInBackground) {
                    return;
                }
                inBackground = true;
                pauseTimer();
                sendDeviceCommand();
                bleManager.disconnect();
                return;
            }
            // App came back to the foreground: reconnect Bluetooth
            if (intent.getAction().equals("front_task")) {
                if (isInBackground) {
                    isInBackground = false;
                    return;
                }
                inBackground = false;
                // The reconnect waits 1100 ms after returning to the foreground. It is skipped
                // while the device is offline or a reply is still awaited.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceOffline) {
                            return;
                        }
                        if (awaitingResponse) {
                            return;
                        }
                        // When AppState.flagI is set, the connection is requested by broadcast
                        // instead of a direct reconnect.
                        if (AppState.flagI) {
                            Intent intent = new Intent("ble_connect");
                            context.sendBroadcast(intent);
                        } else {
                            bleManager.reconnect();
                        }
                    }
                }, 1100);
                return;
            }
        }
    }

    private UnSubscribeListBean unSubscribeList;
    private ArrayList<HashMap<String, Object>> dataList;

    private boolean exitInProgress;

    private int userType;
    private int userDeviceGroup;

    private LockData lockData;

    private LockDeviceEquipment lockDevice;

    private LockExpired lockExpired;

    private LockRoot lockRoot;
    private void loadUserList(JSONObject result) {

        recordList.clear();

        try {
            JSONArray array = result.getJSONArray("data");
            int count = array.length();

            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The department name is used in place of user_name when present. A missing
                // department_name becomes an empty string.
                if (obj.has("department_true_name")) {
                    map.put("user_name", obj.getString("department_true_name"));
                } else {
                    map.put("user_name", obj.getString("user_name"));
                }
                map.put("user_img", obj.getString("user_head_img"));
                if (obj.has("department_name")) {

                    map.put("departmentName", obj.getString("department_name"));
                } else {
                    map.put("departmentName", "");
                }
                map.put("click_id", obj.getString("user_id"));
                map.put("mobile_phone", obj.getString("mobile_phone"));
                map.put("expired", "0");
                map.put("Itemtext", "解密");
                recordList.add(map);
            }

            // Rows are handed to the adapter only when at least one was parsed.
            if (recordList.size() > 0) {
                userAdapter.addUsers(recordList);
            }

            // The count shown comes from dataList.
            tv_user_num.setText(String.format("%s人", dataList.size()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits a byte into 8 bits, with the most significant bit first. For example, 5 gives
     * [0,0,0,0,0,1,0,1] and -1 gives all ones. The sign extension of the shift does not matter
     * because only the low 8 bits are read.
     */
    public byte[] byteToBits(byte b) {
        byte[] array = new byte[8];
        int n = b;
        for (int i = 7; i >= 0; --i) {
            array[i] = (byte) (n & 1);
            n = n >> 1;
        }
        return array;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_information_ac;
    }

    @Override
    protected void releaseData() {

    }



}
