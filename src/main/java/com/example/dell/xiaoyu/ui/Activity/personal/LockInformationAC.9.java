package com.example.dell.xiaoyu.ui.Activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockDeviceEquipmentGrantor;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.LockNotExpired;
import com.example.dell.xiaoyu.bean.LockRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门锁信息页面 判断是否为主用户 调用接口
*/
public class LockInformationAC extends BaseActivity{
    private String code;
    private int deviceType;
    private String lockModel;
    private String imageUrl;
    public static int openState;
    public static int allowConnection;
    public static int powerSavingMode;
    public static int restPeriod;
    public static int wakeupPeriod;
    private LockRoot lockRoot;
    private boolean isFromEmployee;
    private LockData lockData;
    private int pendingCount;
    private ArrayList pendingList;
    private ArrayList itemList;
    private LockNotExpired lockNotExpired;
    private LockExpired lockExpired;
    private LockDeviceEquipment lockDevice;
    private int notLockOverTime;
    private int upgradeStatus;
    private String lockName;
    private String lockPassword;
    private String countdown;
    private int firmwareId;
    private LockDeviceEquipmentGrantor grantor;
    private int lockCount;
    private DeviceEquipmentAdmin adminDevice;
    private LoadingDialog loadingDialog; //等待对话框
    private int cardType;
    @BindView(R.id.toolbar_exit)
    TextView toolbar_exit;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    private int requestType = 0;
    private boolean clickBlocked = false;

    /**
     * Parses the lock-detail response. Every call replaces lockRoot, lockData, pendingList and
     * itemList, so lists never keep entries from an earlier response. Any missing required key or
     * type mismatch throws JSONException, which the catch turns into a stack trace and a dismissed
     * loading dialog; nothing after the failing key runs, so fields and toolbar state set before
     * it stay in place.
     */
    public void parseLockInfo(String content){
        lockRoot = new LockRoot();
        lockData = new LockData();
        pendingList = new ArrayList();
        itemList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(content);
            lockRoot.setMessage(jsonObject.getString("message"));
            lockRoot.setRetCode(jsonObject.getInt("retCode"));
            // Only retCode 200 is treated as success. Any other code shows the server message as a
            // toast and closes the dialog without touching the toolbar or starting a follow-up
            // request.
            if (lockRoot.getRetCode() == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray notExpired = data.getJSONArray("notExpired");
                ArrayList<LockNotExpired> notExpiredList = new ArrayList<>();
                // The loop runs zero times on an empty array, leaving notExpiredList empty but
                // still stored. lockNotExpired is a field, so after the loop it points at the last
                // entry parsed, or stays at its previous value when the array is empty.
                for (int i = 0; notExpired.length() > i; i++) {
                    lockNotExpired = new LockNotExpired();
                    JSONObject object = notExpired.getJSONObject(i);
                    lockNotExpired.setWith_grants(object.getInt("with_grants"));
                    lockNotExpired.setUser_type(object.getInt("user_type"));
                    lockNotExpired.setUser_id(object.getString("user_id"));
                    if (object.has("user_name")) {
                        lockNotExpired.setUser_name(object.getString("user_name"));
                    }
                    lockNotExpired.setEnd_time(object.getString("end_time"));
                    lockNotExpired.setBegin_time(object.getString("begin_time"));
                    lockNotExpired.setWeekly_setup(object.getInt("weekly_setup"));
                    lockNotExpired.setUser_head_img(object.getString("user_head_img"));
                    lockNotExpired.setMobile_phone(object.getString("mobile_phone"));
                    if (object.has("assigner_name")) {
                        lockNotExpired.setAssigner_name(object.getString("assigner_name"));
                    }
                    if (object.has("lock_num")) {
                        lockNotExpired.setLockNum(object.getInt("lock_num"));
                    }
                    // When department_true_name is present and non-empty it replaces true_name;
                    // when present but empty, true_name is read instead. Without the key,
                    // user_name and true_name are both required and a missing one throws.
                    if (object.has("department_true_name")) {
                        if (!TextUtils.isEmpty(object.getString("department_true_name"))) {
                            lockNotExpired.setTrue_name(object.getString("department_true_name"));
                        } else {
                            lockNotExpired.setTrue_name(object.getString("true_name"));
                        }
                    } else {
                        // user_name is read here with getString, so a row with neither
                        // department_true_name nor user_name aborts the whole parse.
                        lockNotExpired.setUser_name(object.getString("user_name"));
                        lockNotExpired.setTrue_name(object.getString("true_name"));
                    }
                    if (object.has("unlock_required")) {
                        lockNotExpired.setUnlock_required(object.getInt("unlock_required"));
                    }
                    if (object.has("department_name")) {
                        lockNotExpired.setDepartment_name(object.getString("department_name"));
                    }
                    if (object.has("department_id")) {
                        lockNotExpired.setDepartment_id(object.getString("department_id"));
                    }
                    if (object.has("family_code")) {
                        lockNotExpired.setFamily_code(object.getString("family_code"));
                    }
                    notExpiredList.add(lockNotExpired);
                    // pendingList and itemList are filled in step with the parsed rows,
                    // not-expired first and expired after, so index i in both lists refers to the
                    // same person.
                    pendingList.add(lockNotExpired.getUser_id());
                    itemList.add(lockNotExpired.getUser_head_img());
                }
                lockData.setNotExpired(notExpiredList);
                lockData.setAmount(data.getInt("amount"));
                JSONObject deviceEquipmentGrantor = data.getJSONObject("deviceEquipmentGrantor");
                grantor = new LockDeviceEquipmentGrantor();
                grantor.setUser_id(deviceEquipmentGrantor.getString("user_id"));
                grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                if (deviceEquipmentGrantor.has("user_head_img")) {
                    grantor.setUser_head_img(deviceEquipmentGrantor.getString("user_head_img"));
                }
                if (deviceEquipmentGrantor.has("department_true_name")) {
                    if (!TextUtils.isEmpty(deviceEquipmentGrantor.getString("department_true_name"))) {
                        grantor.setTrue_name(deviceEquipmentGrantor.getString("department_true_name"));
                    } else {
                        grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                    }
                } else {
                    grantor.setUser_name(deviceEquipmentGrantor.getString("user_name"));
                    grantor.setTrue_name(deviceEquipmentGrantor.getString("true_name"));
                }
                if (deviceEquipmentGrantor.has("unlock_required")) {
                    grantor.setUnlock_required(deviceEquipmentGrantor.getInt("unlock_required"));
                }
                if (deviceEquipmentGrantor.has("department_name")) {
                    grantor.setDepartment_name(deviceEquipmentGrantor.getString("department_name"));
                }
                if (deviceEquipmentGrantor.has("department_id")) {
                    grantor.setDepartment_id(deviceEquipmentGrantor.getString("department_id"));
                }
                if (deviceEquipmentGrantor.has("family_code")) {
                    grantor.setFamily_code(deviceEquipmentGrantor.getString("family_code"));
                }
                if (deviceEquipmentGrantor.has("user_type")) {
                    grantor.setUser_type(deviceEquipmentGrantor.getInt("user_type"));
                }
                if (deviceEquipmentGrantor.has("weekly_setup")) {
                    grantor.setWeekly_setup(deviceEquipmentGrantor.getInt("weekly_setup"));
                }
                if (deviceEquipmentGrantor.has("begin_time")) {
                    grantor.setBegin_time(deviceEquipmentGrantor.getString("begin_time"));
                }
                if (deviceEquipmentGrantor.has("end_time")) {
                    grantor.setEnd_time(deviceEquipmentGrantor.getString("end_time"));
                }
                if (deviceEquipmentGrantor.has("lock_num")) {
                    grantor.setLock_num(deviceEquipmentGrantor.getInt("lock_num"));
                }
                JSONArray expired = data.getJSONArray("expired");
                ArrayList<LockExpired> expiredList = new ArrayList<>();
                // Expired rows are read with fewer presence checks than not-expired rows:
                // user_name, assigner_name and lock_num are required here and a missing one ends
                // the parse.
                for (int i = 0; expired.length() > i; i++) {
                    lockExpired = new LockExpired();
                    JSONObject object = expired.getJSONObject(i);
                    lockExpired.setWith_grants(object.getInt("with_grants"));
                    lockExpired.setUser_type(object.getInt("user_type"));
                    lockExpired.setUser_id(object.getString("user_id"));
                    lockExpired.setUser_name(object.getString("user_name"));
                    lockExpired.setEnd_time(object.getString("end_time"));
                    lockExpired.setBegin_time(object.getString("begin_time"));
                    lockExpired.setWeekly_setup(object.getInt("weekly_setup"));
                    lockExpired.setUser_head_img(object.getString("user_head_img"));
                    lockExpired.setMobile_phone(object.getString("mobile_phone"));
                    lockExpired.setAssigner_name(object.getString("assigner_name"));
                    lockExpired.setLockNum(object.getInt("lock_num"));
                    if (object.has("department_true_name")) {
                        if (!TextUtils.isEmpty(object.getString("department_true_name"))) {
                            lockExpired.setTrue_name(object.getString("department_true_name"));
                        } else {
                            lockExpired.setTrue_name(object.getString("true_name"));
                        }
                    } else {
                        lockExpired.setUser_name(object.getString("user_name"));
                        lockExpired.setTrue_name(object.getString("true_name"));
                    }
                    if (object.has("unlock_required")) {
                        lockExpired.setUnlock_required(object.getInt("unlock_required"));
                    }
                    if (object.has("department_name")) {
                        lockExpired.setDepartment_name(object.getString("department_name"));
                    }
                    if (object.has("department_id")) {
                        lockExpired.setDepartment_id(object.getString("department_id"));
                    }
                    if (object.has("family_code")) {
                        lockExpired.setFamily_code(object.getString("family_code"));
                    }
                    expiredList.add(lockExpired);
                    pendingList.add(lockExpired.getUser_id());
                    itemList.add(lockExpired.getUser_head_img());
                }
                lockData.setExpired(expiredList);

                JSONObject deviceEquipment = data.getJSONObject("deviceEquipment");
                lockDevice = new LockDeviceEquipment();
                if (deviceEquipment.has("auto_close_lock_status")) {
                    lockDevice.setAuto_close_lock_status(deviceEquipment.getInt("auto_close_lock_status"));
                }
                lockDevice.setWakeup_status(deviceEquipment.getInt("wakeup_status"));
                lockDevice.setDevice_model(deviceEquipment.getString("device_model"));
                lockDevice.setRest_period(deviceEquipment.getInt("rest_period"));
                lockDevice.setPower_saving_mode(deviceEquipment.getInt("power_saving_mode"));
                // Absent rest_time, firmware_version_detail, wakeup_time and reg_time are stored
                // as empty strings rather than left unset, so later reads of these fields get ""
                // instead of whatever the bean defaults to.
                if (deviceEquipment.has("rest_time")) {
                    lockDevice.setRest_time(deviceEquipment.getString("rest_time"));
                } else {
                    lockDevice.setRest_time("");
                }
                lockDevice.setDefault_status(deviceEquipment.getInt("default_status"));
                lockDevice.setFingerprint_num(deviceEquipment.getInt("fingerprint_num"));
                lockDevice.setReg_type(deviceEquipment.getInt("reg_type"));
                // regType and companyCode are taken from the just-filled bean and written to
                // members declared outside this file, so other code reads them only after this
                // point of a successful parse.
                regType = lockDevice.getReg_type();
                if (deviceEquipment.has("firmware_version_detail")) {
                    lockDevice.setFirmware_version_detail(deviceEquipment.getString("firmware_version_detail"));
                } else {
                    lockDevice.setFirmware_version_detail("");
                }
                lockDevice.setType(deviceEquipment.getInt("type"));
                lockDevice.setOpen_status(deviceEquipment.getInt("open_status"));
                lockDevice.setWakup_period(deviceEquipment.getInt("wakup_period"));
                if (deviceEquipment.has("network_signal_strength")) {
                    lockDevice.setNetwork_signal_strength(deviceEquipment.getInt("network_signal_strength"));
                }
                if (deviceEquipment.has("wakeup_time")) {
                    lockDevice.setWakeup_time(deviceEquipment.getString("wakeup_time"));
                } else {
                    lockDevice.setWakeup_time("");
                }
                lockDevice.setDevice_name(deviceEquipment.getString("device_name"));
                lockDevice.setElectricity_ratio(deviceEquipment.getInt("electricity_ratio"));
                lockDevice.setDefault_owner(deviceEquipment.getString("default_owner"));
                lockDevice.setDevice_code(deviceEquipment.getString("device_code"));
                lockDevice.setFingerprint_total_num(deviceEquipment.getInt("fingerprint_total_num"));
                if (deviceEquipment.has("reg_time")) {
                    lockDevice.setReg_time(deviceEquipment.getString("reg_time"));
                } else {
                    lockDevice.setReg_time("");
                }
                lockDevice.setLogo(deviceEquipment.getString("logo"));
                lockDevice.setId(deviceEquipment.getInt("id"));
                lockDevice.setElectricity_update_time(deviceEquipment.getString("electricity_update_time"));
                lockDevice.setFingerprint_module(deviceEquipment.getString("fingerprint_module"));
                lockDevice.setIssued_time(deviceEquipment.getString("issued_time"));
                lockDevice.setIssued_in(deviceEquipment.getInt("issued_in"));
                lockDevice.setCompany_code(deviceEquipment.getString("company_code"));
                lockDevice.setFirmware_type(deviceEquipment.getString("firmware_type"));
                lockDevice.setSecret(deviceEquipment.getString("secret"));
                lockDevice.setModel_name(deviceEquipment.getString("model_name"));
                lockDevice.setVolume(deviceEquipment.getInt("volume"));
                lockDevice.setDeviceLocationId(deviceEquipment.getInt("deviceLocationId"));
                if (deviceEquipment.has("operational_time")) {
                    lockDevice.setOperational_time(deviceEquipment.getString("operational_time"));
                }
                if (deviceEquipment.has("lock_status")) {
                    // lock_status arrives as a number and is stored as its decimal string, for
                    // example 1 becomes "1".
                    lockDevice.setLock_status(deviceEquipment.getInt("lock_status") + "");
                }
                companyCode =   lockDevice.getCompany_code();
                deviceType = deviceEquipment.getInt("open_mode");
                // openState, allowConnection, powerSavingMode, restPeriod and wakeupPeriod are
                // static, so the values from the most recent parse are shared by every instance of
                // this activity.
                openState = deviceEquipment.getInt("open");
                if (deviceEquipment.has("wait_time")) {
                    lockDevice.setWait_time(deviceEquipment.getInt("wait_time"));
                }
                lockDevice.setFirmware_upgrade_status(deviceEquipment.getInt("firmware_upgrade_status"));
                if (deviceEquipment.has("not_lock_over_time")) {
                    lockDevice.setNot_lock_over_time(deviceEquipment.getInt("not_lock_over_time"));
                }

                if (deviceEquipment.has("item_store_permission")) {
                    lockDevice.setItem_store_permission(deviceEquipment.getInt("item_store_permission"));
                }
                // configMap is read only when the key exists, while autoConfigMap is read only
                // when the key exists and is not JSON null. In both, config_value (and img for
                // configMap) is required only when status is 1.
                if (deviceEquipment.has("configMap")) {
                    JSONObject configMap = deviceEquipment.getJSONObject("configMap");
                    lockDevice.setStatus(configMap.getInt("status"));
                    if (configMap.getInt("status") == 1) {
                        lockDevice.setConfig_value(configMap.getInt("config_value"));
                        lockDevice.setImg(configMap.getString("img"));
                    }
                }
                if (!deviceEquipment.isNull("autoConfigMap")){
                    JSONObject autoConfigMap = deviceEquipment.getJSONObject("autoConfigMap");
                    lockDevice.setAuto_status(autoConfigMap.getInt("status"));
                    if (autoConfigMap.getInt("status") == 1) {
                        lockDevice.setAuto_config_value(autoConfigMap.getInt("config_value"));
                    }
                }
                upgradeStatus = lockDevice.getFirmware_upgrade_status();
                // This updates a view, so the method has to run on the UI thread; the bound
                // toolbar views must already be injected.
                toolbar_title.setText(lockDevice.getDevice_name());
                lockDevice.getWakeup_status();
                powerSavingMode = lockDevice.getPower_saving_mode();
                restPeriod = lockDevice.getRest_period();
                wakeupPeriod = lockDevice.getWakup_period();
                notLockOverTime = lockDevice.getNot_lock_over_time();
                lockDevice.getFirmware_type();
                // countdown takes the device secret and lockModel takes model_name; both are plain
                // string copies of the bean values.
                countdown = lockDevice.getSecret();
                lockModel = lockDevice.getModel_name();
                imageUrl = lockDevice.getLogo();

                lockData.setMaster(data.getInt("master"));
                firmwareId = data.getInt("firmwareId");
                // lockPassword is filled from wifiName and lockName from wifiPwd. Anything reading
                // these fields gets the values under these crossed keys.
                lockPassword = data.getString("wifiName");
                lockName = data.getString("wifiPwd");
                allowConnection = data.getInt("allowConnection");
                if (data.has("userGroup")) {
                    pendingCount = data.getInt("userGroup");
                }
                /** 自动关锁 */
                lockData.setAutoLockout(data.getInt("autoLockout"));
                cardType = data.getInt("upgradeCloudFpFlag");

                // The zero assignment is overwritten immediately by the server's master value.
                masterType = 0;
                masterType = lockData.getMaster();
                // For the employee flow, the menu appears only when lockCount is exactly 1; any
                // other count hides it, shows the exit button and sets clickBlocked. Otherwise
                // master values 1 and 2 show the menu and every other value shows the exit button.
                if (isFromEmployee) {
                    if (lockCount == 1) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    } else {
                        clickBlocked = true;
                        toolbar_menu.setVisibility(View.GONE);
                        toolbar_exit.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (masterType == 1 || masterType == 2) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    } else {
                        toolbar_menu.setVisibility(View.GONE);
                        toolbar_exit.setVisibility(View.VISIBLE);
                    }
                }

                /** 门锁管理人员*/
                if ((masterType == 2 || (masterType == 3 && deviceType > 1)) && !data.isNull("deviceEquipmentAdmin")) {
                    JSONObject deviceEquipmentAdmin = data.getJSONObject("deviceEquipmentAdmin");
                    adminDevice = new DeviceEquipmentAdmin();
                    adminDevice.setUser_id(deviceEquipmentAdmin.getString("user_id"));
                    adminDevice.setMobile_phone(deviceEquipmentAdmin.getString("mobile_phone"));
                    adminDevice.setUser_head_img(deviceEquipmentAdmin.getString("user_head_img"));
                    if (deviceEquipmentAdmin.has("department_true_name")) {
                        if (!TextUtils.isEmpty(deviceEquipmentAdmin.getString("department_true_name"))) {
                            adminDevice.setTrue_name(deviceEquipmentAdmin.getString("department_true_name"));
                        } else {
                            adminDevice.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                        }
                    } else {
                        adminDevice.setUser_name(deviceEquipmentAdmin.getString("user_name"));
                        adminDevice.setTrue_name(deviceEquipmentAdmin.getString("true_name"));
                    }
                    if (deviceEquipmentAdmin.has("unlock_required")) {
                        adminDevice.setUnlock_required(deviceEquipmentAdmin.getInt("unlock_required"));
                    }
                    if (deviceEquipmentAdmin.has("department_name")) {
                        adminDevice.setDepartment_name(deviceEquipmentAdmin.getString("department_name"));
                    }
                    if (deviceEquipmentAdmin.has("user_type")) {
                        adminDevice.setUser_type(deviceEquipmentAdmin.getInt("user_type"));
                    }
                    if (deviceEquipmentAdmin.has("weekly_setup")) {
                        adminDevice.setWeekly_setup(deviceEquipmentAdmin.getInt("weekly_setup"));
                    }
                    if (deviceEquipmentAdmin.has("begin_time")) {
                        adminDevice.setBegin_time(deviceEquipmentAdmin.getString("begin_time"));
                    }
                    if (deviceEquipmentAdmin.has("end_time")) {
                        adminDevice.setEnd_time(deviceEquipmentAdmin.getString("end_time"));
                    }

                    if (deviceEquipmentAdmin.has("lock_num")) {
                        adminDevice.setLock_num(deviceEquipmentAdmin.getInt("lock_num"));
                    }
                }

                String uu = itemList + "..." + upgradeStatus + "..." + firmwareId;
                refreshLockInfo();
                // The first test reads the shared AppState.deviceModel while the rest use this
                // lock's model_name. A match loads the bind list; everything else goes to
                // checkConnection. A null lockModel throws here and ends in the catch.
                if (AppState.deviceModel.equals("Y05") || lockModel.equals("Y05A") || lockModel.equals("Y01A")
                        || lockModel.equals("Y01W") || lockModel.equals("Y01P")) {
                    loadBindList();
                } else {
                    checkConnection();
                }

            }else
            {
                Toast.makeText(LockInformationAC.this,lockRoot.getMessage(),Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    // 授权人员
    public void loadGrantors(String hostUserId, String deviceCode,int  type) {
        Map map = new HashMap();
        map.put("userId", hostUserId);
        map.put("deviceCode", deviceCode.toLowerCase());
        map.put("type", String.valueOf(type));
        String url = String.format(NetField.TESTSERVICES, "user/listDeviceEquipmentGrantor?");
        // 回调按此值区分请求
        requestType = 1;

        b.f.a.a.a_2.e()
                .b(map)
                .a("loginToken", BaseActivity.token)
                .a(url)
                .a(100)
                .a()
                .b(new UnlockCallback());
        String urll = url + "--" + map.toString();
    }

    /**
     * Requests the bind list for the current userId and the code field. It sets requestType 5
     * before sending so the shared callback routes the reply.
     */
    private void loadBindList(){
        Map map = new HashMap();
        map.put("hostUserId", userId);
        map.put("companyCode", code);
        String url = String.format(NetField.TESTSERVICES, "user/getEncryptBindListByHostUserId");
        requestType = 5;

        b.f.a.a.a_2.c()
                .b(map)
                .a("loginToken", BaseActivity.token)
                .a(url)
                .a(100)
                .a()
                .b(new UnlockCallback());
        // This string, like urll in the sibling methods, is built and never used.
        String urll = url + "--" + map.toString();
    }

    /**
     * Removes a device binding. The status sent is the connection state read at call time,
     * converted to its decimal string, for example 2 becomes "2". deviceEquipmentId is accepted
     * but not put into the request. requestType is set to 3 first, so a reply to an earlier
     * request arriving later is handled as type 3.
     */
    public void removeBind(String hostUserId, String deviceEquipmentId, String deviceCode){
        requestType = 3;
        int status = getConnectionState();
        Map map = new HashMap();
        map.put("userId", hostUserId);
        map.put("deviceCode", deviceCode.toLowerCase());
        map.put("status", String.valueOf(status));
        String url = String.format(NetField.TESTSERVICES, "user/removeDeviceEquipmentBind");

        b.f.a.a.a_2.e()
                .b(map)
                .a("loginToken", BaseActivity.token)
                .a(url)
                .a(100)
                .a()
                .b(new UnlockCallback());
        String urll = url + "--" + map.toString();
    }


}
