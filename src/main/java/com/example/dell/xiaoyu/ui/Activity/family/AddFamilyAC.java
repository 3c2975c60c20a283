/*
 * Runs the screen for adding a member to the family whose code arrives in the launching intent's
 * "familyCode" extra. The invite button validates the phone and nickname, then looks the phone up
 * on the server; InviteCallback reads that reply and, after a confirmation dialog, posts either a
 * direct add or an SMS invitation, finishing with RESULT_OK on success. The contact icon asks for
 * READ_CONTACTS and opens the system contact picker, whose result fills the phone field. During
 * initView it also puts a data listener on the shared BLE profile that handles two handshake
 * frames, and it registers WIFIReceiver, which onDestroy unregisters.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager.OfflineListener;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为添加用户类
 */
public class AddFamilyAC extends BaseActivity implements OfflineListener {
    /**
     * Read from the intent extras in initView and sent as "familyCode" by both save requests.
     */
    private String code;
    @BindView(R.id.add_member_back)
    ImageButton addMemberBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_invest)
    Button btnInvest;
    @BindView(R.id.ic_contact)
    ImageView icContact;
    @BindView(R.id.et_name)
    EditText etName;
    private WIFIReceiver wifiReceiver;
    private BleGattProfile bluetoothManager;
    private PreferenceHelper preferences;
    /**
     * Set just before each request and read in InviteCallback.onResponse to pick a branch; all
     * three requests use id 100, so this field alone tells their replies apart and it always holds
     * the latest request sent.
     */
    private int requestType;//1根据电话号码查找 3发送短信邀请 4添加用户邀请
    /**
     * Set only when the contacts permission is granted and the picker is launched; onPause checks
     * it before clearing BaseActivity.suppressTaskBroadcast.
     */
    private boolean awaitingContactPick = false;
    /**
     * Hex text of the 16-byte payload from a 0x01 0x04 frame; sent back to the device and made the
     * session key once a 0x01 0x05 frame reports success.
     */
    private String tempKey;  //临时秘钥

    @Override
    protected int getLayoutId() {
        return R.layout.add_family;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 添加家庭成员
     */
    private void addRegisteredMember() {
        // Both save requests post the same fields to the same endpoint and differ only in
        // "status": "0" here for a phone the lookup reported as registered, "1" in sendInviteSms.
        requestType = 4;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", code);
        params.put("phone", etPhone.getText().toString());
        params.put("grantorId", userId);
        params.put("trueName", etName.getText().toString());
        params.put("status", "0");
        // NetField.ENTERPRISE is a format template whose placeholder takes the endpoint path.
        String URL = String.format(NetField.ENTERPRISE, "userFamily/saveUserUsersFamily");
        // The reply reaches InviteCallback, whose requestType 4 branch shows "邀请成功" and finishes
        // with RESULT_OK.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken",token).url(URL).id(100).build().execute(new InviteCallback());
    }

    /**
     * 邀请成员
     */
    private void sendInviteSms() {
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", code);
        params.put("phone", etPhone.getText().toString());
        params.put("grantorId", userId);
        params.put("trueName", etName.getText().toString());
        // "1" marks an SMS invitation; the callback's requestType 3 branch confirms the SMS and
        // finishes.
        params.put("status", "1");
        String URL = String.format(NetField.ENTERPRISE, "userFamily/saveUserUsersFamily");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken",token).url(URL).id(100).build().execute(new InviteCallback());
    }

    /**
     * 根据电话号码查找用户
     */
    private void findUserByPhone(){
        // First step of the invite flow, reached only from validateAndInvite; the reply's
        // data.status decides whether sendInviteSms or addRegisteredMember is offered.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        String URL = String.format(NetField.ENTERPRISE,"user/findByPhone");
        // A GET with the phone as a query parameter, unlike the two POST saves.
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).addHeader("loginToken",token).url(URL).id(100).build().execute(new InviteCallback());
    }

    @Override
    protected void initView() {

        // Holds the per-user "CONTACTS" flag that records whether the user was already sent to the
        // settings page for the contacts permission.
        preferences = new PreferenceHelper(this, "gestures");
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras holding "familyCode"; with no extras at all
        // getExtras returns null and this call throws.
        code = extras.getString("familyCode");

        bluetoothManager = BleGattProfile.getInstance(this);
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // A frame is two type bytes, a two-byte big-endian length at indexes 2 and 3, then
                // the payload; anything shorter than the 4-byte header is dropped.
                if (data == null || data.length < 4) {
                    return;
                }
                // The two length bytes become hex text and are parsed as base 16, e.g. 0x00 0x10
                // gives "0010" and then 16.
                byte[] len = {data[2], data[3]};
                String lenHex = HexUtils.bytesToHex(len);
                // 利用Integer.parseInt解析16进制数据。
                final int length = Integer.parseInt(lenHex, 16);
                // Drops a frame whose declared length is larger than the bytes that follow the
                // header, so the copy below stays inside the array; any bytes past the length are
                // ignored.
                if (length > data.length - 4) {
                    return;
                }
                String lengthText = length + "";
                // Copies bytes 4 through 4+length-1 of the frame.
                final byte[] payload = new byte[length];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = data[i + 4];
                }
                // Toasts, the key exchange and broadcasts run on the main thread; data, length and
                // payload are final so the Runnable can read them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //第二次握手返回
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            // Only a 16-byte payload is taken as the key, which gives a
                            // 32-character hex string; any other length shows "验证失败".
                            if (length == 16) {
                                tempKey=HexUtils.bytesToHex(payload);
                                String msg = "临时密钥：" + tempKey ;
                                //开始发送临时密钥SessionKey
                                bluetoothManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(AddFamilyAC.this,"验证失败");
                            }
                        }

                        //第四次握手返回
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            //成功
                            if(payload[0]==0x01) {
                                // On success the key from the earlier frame becomes the session
                                // key, "time_task" receivers are told to cancel, and
                                // "ble_connect_ok" is broadcast, which the WIFIReceiver registered
                                // below also listens for.
                                bluetoothManager.setSessionKey(tempKey);
                                sendCancelTimeTask("1");
                                Intent intent =new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            //失败
                            if(payload[0]!=0x01) {
                                // Any status byte other than 0x01 clears the session key.
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(AddFamilyAC.this,"验证失败");
                            }
                        }
                    }
                });
            }
        });

        //设置下线回调
        bluetoothManager.setOfflineListener(this);
        // The receiver is given the shared BLE profile and deviceCode.
        wifiReceiver =new WIFIReceiver(bluetoothManager,deviceCode);

        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Listens for system Bluetooth adapter and connection changes plus the app's own
        // "ble_connect" and "ble_connect_ok" broadcasts, including the one this activity sends
        // after a successful handshake.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("ble_connect");
        intentFilter.addAction("ble_connect_ok");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * 请求通讯录权限
     */
    private void requestContactPermission() {
        // Set before the permission prompt; onPause sets it back to false only after the picker
        // was launched.
        BaseActivity.suppressTaskBroadcast=true;
        // True once the user was already told to enable the permission by hand; from then on the
        // rationale dialog is skipped and only the settings toast is shown.
        final boolean showToast = preferences.getBoolean(userId + "CONTACTS", false);
        PermissionRequest permissionRequest = PermissionManager.with(this).permission(android.Manifest.permission.READ_CONTACTS);
        permissionRequest.request();
        permissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> permissions, boolean isTip) {
                // The rationale dialog appears only when the library asks for a tip and the flag
                // is unset; otherwise the flag is saved and the settings toast shown.
                if (isTip&&!showToast) {
                    rationaleRequest.showRationale(permissions, "授权通讯录权限是为了访问手机通讯录，便于邀请通讯录上的成员。拒绝不会影响其它服务的使用", "我已明白", "取消");
                }else{
                    preferences.putValue(userId + "CONTACTS", true);
                    ToastUtil.showToast(AddFamilyAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        permissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest request, List<String> deniedPermissions) {
                // A denial also sets the flag, so later attempts go straight to the settings
                // toast.
                preferences.putValue(userId + "CONTACTS", true);
                ToastUtil.showToast(AddFamilyAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        permissionRequest.setResultListener(new PermissionResultListener() {
            @Override
            public void onResult(boolean success, List<String> permission, List<String> deniedPermissions) {
                // On grant the picker is started with request code 1, which onActivityResult
                // handles.
                if (success) {
                    awaitingContactPick = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else {
                    preferences.putValue(userId + "CONTACTS", true);
                    ToastUtil.showToast(AddFamilyAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * 通讯录
     */
    private void openContactPicker() {
        // Goes through the permission check, so the picker opens only after READ_CONTACTS is
        // granted.
        requestContactPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String msg = requestCode + ":" + resultCode + ":" + data;


        // Only request code 1, the contact pick, is handled here; every other code goes to
        // BaseActivity.
        switch (requestCode) {

            case 1:
                String msg1 = "" + data;
                // A cancelled pick, or a result with no contact URI, returns without touching the
                // phone field.
                if (data == null) {
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                // 得到联系人的contactData页面
                Uri contactData = data.getData();
                // 查询名字
                Cursor cursor = this.getContentResolver().query(contactData, null, null, null, null);
                String name = "";
                String number = "";
                // 循环遍历
                try {
                // Only the first row of the picked contact is read.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // 取出电话号码
                    if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                        Cursor phone = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        // Each row overwrites number, so for a contact with several numbers the
                        // last row returned wins.
                        while (phone.moveToNext()) {

                            number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phone.close();
                    }
                    // Spaces are removed before PhoneValidator sees the number, e.g. "123 4567"
                    // becomes "1234567".
                    etPhone.setText(number.toString().replaceAll(" ",""));
                }
                } finally {
                    cursor.close();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消动态注册的广播接受器 当界面被杀，动态注册的广播也应该被注销
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses caused by the permission dialog alone leave suppressTaskBroadcast set; only a
        // pause after the picker launch clears it.
        if (awaitingContactPick) {
            BaseActivity.suppressTaskBroadcast=false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag the contact icon set, once the activity is back in front.
        if (AppState.taskBroadcastBlocked == true) {
            AppState.taskBroadcastBlocked = false;
        }
    }

    @OnClick({R.id.add_member_back, R.id.btn_invest, R.id.ic_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_member_back:
                finish();
                break;
            case R.id.btn_invest:
                validateAndInvite(etPhone.getText().toString());
                break;
            case R.id.ic_contact:
                // Set before the permission and picker screens open; onResume clears it on return.
                AppState.taskBroadcastBlocked = true;
                openContactPicker();
                break;
        }
    }

    /**
     * 校验手机号
     * @param phone 手机号
     */
    private void validateAndInvite(String phone) {
        // Checks run in order: valid phone, nickname at most 12 characters, nickname not blank
        // after trimming; only then does the lookup start. The length check uses the untrimmed
        // text, so 13 spaces fail as too long and 3 spaces as blank, both with the same toast.
        if (!PhoneValidator.isValidPhone(phone)) {
            Toast.makeText(AddFamilyAC.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (etName.getText().toString().length() <= 12) {
                if(TextUtils.isEmpty(etName.getText().toString().trim())){
                    Toast.makeText(AddFamilyAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                }else{
                    findUserByPhone();
                }
            } else {
                Toast.makeText(AddFamilyAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 邀请成员返回
     */
    private class InviteCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * One callback serves all three requests; onResponse branches on requestType as it stands
         * when the reply arrives.
         */
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(AddFamilyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // Both error and response turn off the BLE heartbeat while AppState.bleCommandPending
            // is set.
            if (AppState.bleCommandPending == true) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleCommandPending == true) {
                bluetoothManager.disableHeartbeat();
            }
            try {
                JSONObject json = new JSONObject(response);
                // retCode 200 is success, 500103 leads to the forced-logout dialog, and any other
                // code shows the server's message.
                int loginStatus = json.getInt("retCode");
                String message = json.getString("message");
                // "data" is read before retCode is checked, so a reply without a data object ends
                // in the JSONException catch and shows nothing.
                JSONObject object = json.getJSONObject("data");
                if (loginStatus == 200) {
                    if(requestType==1) {
                        // The dialog wording treats status 0 as an unregistered phone, offering an
                        // SMS invite; any other status asks to confirm a direct add.
                        if(object.getInt("status")==0){
                            new FingerDialog(AddFamilyAC.this, "提示", "手机号" + etPhone.getText().toString() + "尚未注册，是否向其发送邀请短信？", false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }
                                @Override
                                public void onConfirm() {
                                    sendInviteSms();
                                    dismiss();
                                }
                            }.show();
                        }else{
                            new FingerDialog(AddFamilyAC.this, "提示", "确定邀请手机号为" + etPhone.getText().toString() + "的用户吗？", false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }
                                @Override
                                public void onConfirm() {
                                    addRegisteredMember();
                                    dismiss();
                                }
                            }.show();
                        }
                    }
                    // Both save replies end the screen with RESULT_OK for the caller.
                    if(requestType==3){
                        Toast.makeText(AddFamilyAC.this, "邀请短信发送成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    if(requestType==4){
                        Toast.makeText(AddFamilyAC.this, "邀请成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (loginStatus == 500103) {
                    // On forced logout the dialog shows offlineTime, and the BLE profile is
                    // released and its singleton cleared.
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(AddFamilyAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                }else {
                    Toast.makeText(AddFamilyAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called by BleConnectionManager when the device session is forced offline; same dialog as the
     * 500103 branch, but the profile is reset rather than released.
     */
    @Override
    public void onOffline(String message) {
        AccountUtils.showForceLogoutDialog(this,message);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }

    //广播通知取消定时任务
    private void sendCancelTimeTask(String s) {
        // Receivers of "time_task" read the "cancel" extra; the handshake success is the only
        // caller and passes "1".
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", s);
        sendBroadcast(intent);
    }


}
