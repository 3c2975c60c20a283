/*
 * Collects a new enterprise member's phone number, display name and department, then adds that
 * person to the company through a two-step server exchange. Pressing OK validates the form and
 * looks up the phone number. Depending on whether that number is registered, a confirmation dialog
 * then sends either a direct-join request or an SMS-invite request. The shared field requestType
 * tells the single ResponseCallback which step a reply belongs to. The phone can be filled from
 * the system contacts after a READ_CONTACTS permission flow. When not opened with the isFromUser
 * extra, the activity also keeps the singleton BLE profile's session-key handshake running and
 * listens for Bluetooth and Wi-Fi state broadcasts.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BLE profile's offline listener in initView, so onOffline can be called
 * only when that BLE branch ran.
 */
public class MembersAddAC extends BaseActivity implements BleConnectionManager.OfflineListener {

    @BindView(R.id.img_back)  ImageButton img_back;
    @BindView(R.id.tv_ok)  Button tv_ok;
    @BindView(R.id.tv_phone) EditText tv_phone;
    @BindView(R.id.tv_name) EditText tv_name;
    @BindView(R.id.tv_beizhu) EditText tv_beizhu;
    @BindView(R.id.re_bumen) RelativeLayout re_bumen;
    @BindView(R.id.tv_bumen_name)TextView tv_bumen_name;
    @BindView(R.id.img_contact) ImageView img_contact;


    /**
     * Set to "" in initView and replaced by the department picker's result. The OK handler treats
     * "" as no department chosen.
     */
    private String departmentId;//部门的Id

      private String companyCode;//从上一页面传递过来的数据

     /**
      * Read from the same "isFromUser" extra as fromUserLaunch, so both always hold the same
      * value. This one controls the UI: it hides the remark field and is forwarded to the
      * department picker.
      */
     private boolean fromUser;

    private Context context;
    private LoadingDialog loadingDialog;//加载对话框
    /**
     * Set just before each request (1 = phone lookup, 3 = SMS invite, 4 = direct invite) and read
     * by ResponseCallback.onResponse. A reply is therefore matched to the most recent request
     * type, not to its own call.
     */
    private int requestType;


    /**
     * Stays null when fromUserLaunch is true, so every use below is guarded by that flag or by a
     * null check.
     */
    private BleGattProfile bleProfile;

    private boolean fromUserLaunch;
    private WIFIReceiver wifiReceiver;
    /**
     * Holds the 16-byte key from a BLE 0x01 0x04 frame as hex until a 0x01 0x05 frame confirms it
     * as the session key.
     */
    private String tempKey;

    /**
     * Becomes true only after READ_CONTACTS is granted and the picker is launched. onPause uses it
     * to decide whether to clear suppressTaskBroadcast.
     */
    private boolean pickingContact = false;//从通讯录中选择联系人标识

    @Override
    protected int getLayoutId() {
        return R.layout.members_add_ac;
    }

    @Override
    protected void releaseData() {

    }


    @OnClick({R.id.img_back, R.id.tv_ok, R.id.re_bumen, R.id.img_contact})
    public void lick(View view){
        // Checks the OK fields in this order: phone format, name not blank after trimming, trimmed
        // name at most 12 characters, department chosen. The first failure shows its toast and
        // stops. For example, a blank name and a 13-character name both produce the same "1-12
        // characters" message.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                if (PhoneValidator.isValidPhone(tv_phone.getText().toString())) {
                    if (!TextUtils.isEmpty(tv_name.getText().toString().trim())) {

                        // Length counts chars of the trimmed text, so "  Li Lei  " counts as 6.
                        if (tv_name.getText().toString().trim().length() > 12) {
                            Toast.makeText(context, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only when every check passes does the flow start, with the phone lookup,
                        // whose reply decides which invite request follows.
                        if (!departmentId.equals("")) {
                            findUserByPhone();
                        } else {
                            Toast.makeText(context, "请选择部门", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        return;
                    }

                    Toast.makeText(context, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(context, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.re_bumen: //选择部门
                Intent intent = new Intent(context, DepartmentAC.class);
                // Request code 2 is what onActivityResult uses to read DepartmenName and
                // DepartmenId from the picker's reply.
                intent.putExtra("TAG", "2");
                if (fromUser) {
                    intent.putExtra("isFromUser", true);
                }
                startActivityForResult(intent, 2);


                break;

            case R.id.img_contact: //打开手机通讯录
                // Raised before leaving for the contacts screen; onResume lowers it again when
                // this activity comes back to the foreground.
                AppState.taskBroadcastBlocked = true;
                startContactPick();
                break;


        }
    }

    /**
     * 启动打开联系人界面的请求
     */
    private void startContactPick() {
        requestContactPermission();
    }




    /**
     * Request codes 2 (department picker) and 1 (contact picker) are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String s = "" + requestCode + ":" + resultCode + ":" + data;
        // A cancelled picker returns null data, so any department or phone chosen earlier is left
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 2) {
            // Both the displayed name and the id are replaced together, so the label and the
            // submitted departmentId stay in step.
            String name = data.getExtras().getString("DepartmenName");
            tv_bumen_name.setText(name);
            departmentId = data.getExtras().getString("DepartmenId");
        } else if (requestCode == 1) {
            // 处理返回的通讯录联系人
            handleContactResult(data);
        }


    }

    /**
     * 处理返回的手机通讯录中的联系人
     */
    private void handleContactResult(Intent data) {

        String selectResult = "" + data;
        if (data == null) {
            return;
        }

        if (data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String contactNumber = "";
        String contactName = "";
        String hasPhone = "";

        // Reads the picked contact's row; its _ID is then used to query the phone-number table for
        // that contact.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER comes back as a string. "1" maps to true, and any other value skips
            // the number lookup, leaving contactNumber as "".
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                // If the contact has several numbers, the loop overwrites contactNumber each time,
                // so the last row returned wins.
                while (phones.moveToNext()) {
                    contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            cursor.close();

            // Spaces are stripped, so "138 0000 0000" becomes "13800000000". A contact without a
            // number clears the phone field.
            tv_phone.setText(contactNumber.toString().replaceAll(" ", ""));
        }
        } finally {
            cursor.close();
        }

    }


    /**
     * 发送短信邀请新用户加入企业
     */

    private void sendInviteSms(){
        // Outside the isFromUser launch mode, the BLE heartbeat runs while a request is in flight.
        // The callback turns it off again on both success and error.
        if(!fromUserLaunch){
            if (AppState.bleConnected){
                bleProfile.enableHeartbeat();
            }
        }
        // Same endpoint and fields as inviteMember; only requestType 3 and status "1" (SMS join)
        // differ. Both read the current field values, so edits made after the lookup are what gets
        // sent.
        requestType = 3;
        Map<String,String> params=new HashMap<>();
        params.put("trueName",tv_name.getText().toString());
        params.put("mobilePhone",tv_phone.getText().toString());
        params.put("departmentId",""+departmentId);
        params.put("companyCode",companyCode);
        params.put("userId",userId);
        params.put("status","1");//0 直接加入  1 短信加入
        String url= String.format(NetField.ENTERPRISE,"user/addMembers?");
        com.zhy.http.okhttp.builder.PostFormBuilder builder=com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken",token);
        // Every request uses id 100, so the callback cannot tell requests apart by id and relies
        // on requestType instead.
        builder.url(url).id(100).build().execute(new ResponseCallback());
        String s=url+"--"+params.toString();
    }

    /**
     * 通过手机号，查询手机用户是否存在
     * 如果用户已注册，提示确认邀请
     * 如果用户未注册，提示发送邀请短信
     */
  private void findUserByPhone(){
        if(!fromUserLaunch){
            if (AppState.bleConnected){
                bleProfile.enableHeartbeat();
            }
        }
        // Marks the reply as a lookup; its data.status then chooses between the SMS-invite and
        // direct-invite dialogs.
        requestType=1;
      Map<String,String> params=new HashMap<>();
        params.put("phone",tv_phone.getText().toString());
      String url=String.format(NetField.ENTERPRISE,"user/findByPhone");
      com.zhy.http.okhttp.builder.GetBuilder builder= com.zhy.http.okhttp.OkHttpUtils.get();
      builder.params(params);
      builder.addHeader("loginToken",token);
      builder.url(url).id(100).build().execute(new ResponseCallback());
      String s=url+"--"+params.toString();
  }

    /**
     * 邀请公司成员
     */
   private void inviteMember(){
        if (!fromUserLaunch){
            if(AppState.bleConnected){
                bleProfile.enableHeartbeat();
            }
        }
       // Type 4 with status "0" asks the server to add an already registered user directly.
       requestType=4;
       Map<String,String> params=new HashMap<>();
       params.put("trueName",tv_name.getText().toString());
       params.put("mobilePhone",tv_phone.getText().toString());
       params.put("departmentId",""+departmentId);
       params.put("companyCode",companyCode);
       params.put("userId",userId);
       params.put("status","0");//0 直接加入  1 短信加入
       String url= String.format(NetField.ENTERPRISE,"user/addMembers?");
       com.zhy.http.okhttp.builder.PostFormBuilder builder=com.zhy.http.okhttp.OkHttpUtils.post();
       builder.params(params);
       builder.addHeader("loginToken",token);
       builder.url(url).id(100).build().execute(new ResponseCallback());
       String s=url+"--"+params.toString();
   }




    /**
     * 发送请求的回调
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * On a network failure, the dialog is closed and the heartbeat is stopped under the same
         * conditions used to start it. requestType is left as it was.
         */
        @Override
        public void onError(okhttp3.Call call, Exception error, int id) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
            if(!fromUserLaunch){
                if(AppState.bleConnected){
                    bleProfile.disableHeartbeat();
                }
            }
        }

        @Override
        public void onResponse(String response, int id) {
            String s = response.toString();
            // The heartbeat is stopped before the body is parsed, so it also stops when parsing
            // fails.
            if(!fromUserLaunch){
                if(AppState.bleConnected){
                    bleProfile.disableHeartbeat();
                }
            }
            loadingDialog.cancel();
            try {
                JSONObject object= null;
                object = new JSONObject(response);
                // retCode and message are required. If either is missing, JSONException is thrown
                // and the reply is dropped after closing the dialog.
                int retCode=object.getInt("retCode");
                String message=object.getString("message");
                // A missing or non-object "data" is treated as an empty object, so error replies
                // still reach the branch that shows the server message.
                JSONObject data=object.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                if (retCode==200){

                    // data.status 0 means the number is unregistered and leads to an SMS-invite
                    // offer. Any other value offers a direct invite. Confirming a dialog sends the
                    // next request, so requestType changes to 3 or 4 before that reply arrives.
                    if (requestType==1){
                        int status=data.getInt("status");
                        if(status==0){
                            //status 0 手机号未注册 1 手机号已经注册
                            new FingerDialog(MembersAddAC.this, "提示", "手机号" + tv_phone.getText().toString() + "尚未注册，是否向其发送邀请短信？", false) {
                                @Override
                                public void onConfirm() {
                                    sendInviteSms();
                                    dismiss();
                                }
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }
                            }.show();
                        }else{
                            // The dialog shows the phone field as it reads now, which is also the
                            // value inviteMember will send.
                            new FingerDialog(MembersAddAC.this, "提示", "确定邀请手机号为" + tv_phone.getText().toString() + "的用户吗？", false) {
                                @Override
                                public void onConfirm() {
                                    inviteMember();
                                    dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }
                            }.show();
                        }
                    }

                    // A successful invite of either kind returns RESULT_OK to the caller and
                    // closes this screen.
                    if (requestType==3 ){
                        Toast.makeText(MembersAddAC.this, "邀请短信发送成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    if (requestType==4){
                        Toast.makeText(MembersAddAC.this, "邀请成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }

                }else if (retCode == 500103) {
                    // offlineTime is read from data. Because a missing data becomes an empty
                    // object, a 500103 reply without offlineTime throws JSONException and skips
                    // the logout dialog.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                    //断开蓝牙连接
                    if (bleProfile != null) {
                        bleProfile.release();
                        bleProfile.clearInstance();
                    }
                }else{
                    // Any other retCode shows the server's message as a toast.
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }

            } catch (JSONException e) {
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
          // departmentId starts as "" so the OK check can call equals on it without a null check.
          this.context = this;
          departmentId = "";
          LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
          builder.setMessage("加载中...");
          loadingDialog = builder.create();

          fromUser = getIntent().getBooleanExtra("isFromUser", false);
          // A missing company_code extra becomes "", so the request parameters always carry a
          // non-null value.
          companyCode = getIntent().getStringExtra("company_code");

          if (companyCode == null) {
             companyCode = "";
          }

        if (fromUser) {
            tv_beizhu.setVisibility(View.GONE);
        }

        // In isFromUser mode the company code is published to BaseActivity.companyCode and no BLE
        // or receiver setup happens. onDestroy relies on this by skipping unregisterReceiver.
        fromUserLaunch = getIntent().getBooleanExtra("isFromUser", false);
        if (fromUserLaunch) {
            BaseActivity.companyCode = companyCode;
        } else {
            // 获取蓝牙协议对象
            bleProfile = BleGattProfile.getInstance(this);
            // 设置蓝牙数据返回监听器
            bleProfile.setDataListener(new DataListener() {
                @Override
                public void onData(final byte[] data) {
                    // Frames shorter than 4 bytes cannot hold the two command bytes and the two
                    // length bytes, so they are ignored.
                    if (data == null || data.length < 4) {
                        return;
                    }
                    // 获取接收的长度
                    byte[] temp = new byte[2];
                    temp[0] = data[2];
                    temp[1] = data[3];
                    // Bytes 2 and 3 are parsed as a base-16 number. If bytesToHex renders each
                    // byte as two hex digits, 0x00 0x10 gives "0010", which is 16.
                    final int length = Integer.parseInt(HexUtils.bytesToHex(temp), 16);
                    // Rejects a declared length longer than the bytes actually present. Trailing
                    // bytes beyond the length are ignored.
                    if (length > data.length - 4) {
                        return;
                    }
                    String len = "" + length;

                    // 获取具体内容
                    final byte[] d = new byte[length];
                    // Copies the payload that starts after the 4-byte header into d.
                    for (int i = 0; i < length; i++) {
                        d[i] = data[i + 4];
                    }

                    // The listener may be called off the main thread, so key handling and toasts
                    // run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Command 0x01 0x04 carries the temporary key. Only a 16-byte payload
                            // is accepted and echoed back as hex. Any other length shows a failure
                            // toast.
                            if (data[0] == 1 && data[1] == 4) {
                                if (length == 16) {
                                    // 返回临时会话密钥
                                    tempKey = HexUtils.bytesToHex(d);
                                    String tempKeyStr = tempKey;
                                    tempKeyStr = "临时密钥：" + tempKeyStr;

                                    // 发送验证密钥结果，临时会话密钥使用硬件发送返回的数据。
                                    bleProfile.sendHexCommand(tempKey);

                                } else {
                                    // 验证失败提示
                                    ToastUtil.showToast(MembersAddAC.this, "验证失败");
                                }
                            }

                            // Command 0x01 0x05 reports the verification result. A first payload
                            // byte of 1 promotes tempKey to the session key. Any other value
                            // clears the session key.
                            if (data[0] == 1 && data[1] == 5) {

                                if (d[0] == 1) {
                                    //密钥验证成功
                                    bleProfile.setSessionKey(tempKey);

                                    //取消定时器
                                    cancelTimeTask("1");

                                    // 发送蓝牙连接成功广播
                                    Intent intentProfile = new Intent("ble_connect_ok");
                                    // After the key is accepted, timer "1" is cancelled and a
                                    // "ble_connect_ok" broadcast is sent; this activity's own
                                    // receiver also listens for that action.
                                    MembersAddAC.this.sendBroadcast(intentProfile);
                                }

                                if (d[0] != 1) {
                                    //密钥验证失败，清空会话密钥
                                    bleProfile.setSessionKey("");

                                    // 验证失败提示
                                    ToastUtil.showToast(MembersAddAC.this, "验证失败");
                                }
                            }
                        }
                    });
                }
            });

            // 监听蓝牙连接状态回调，比如登录失败和连接失败的处理等
            bleProfile.setOfflineListener(this);

            // 注冊wifi 網絡信息廣播接收者
            wifiReceiver = new WIFIReceiver(bleProfile, deviceCode);

            // The receiver listens for adapter state, adapter connection state, and the two
            // app-level BLE actions. It is built with bleProfile and deviceCode.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction("ble_connect");
            intentFilter.addAction("ble_connect_ok");
            registerReceiver(wifiReceiver, intentFilter);
        }


    }

    /**
     * 从蓝牙连接中断信息接收器发送的离线通知进行处理
     */
    @Override
    public void onOffline(String message) {
        // Shows the forced-logout dialog with the message from the BLE layer, then resets the
        // profile and drops its singleton instance.
        AccountUtils.showForceLogoutDialog(this, message);
        bleProfile.reset();
        bleProfile.clearInstance();

    }
    /**
     * 取消时间任务
     */
    private void cancelTimeTask(String cancel) {
        // Sends a "time_task" broadcast whose "cancel" extra names the timer to stop; the key
        // handshake passes "1".
        Intent flushIntent = new Intent("time_task");
        flushIntent.putExtra("cancel", cancel);
        sendBroadcast(flushIntent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag raised before the contact picker once this activity is visible again.
        if (AppState.taskBroadcastBlocked) {
            AppState.taskBroadcastBlocked = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // suppressTaskBroadcast is cleared only after a contact pick has been launched from a
        // granted permission.
        if (pickingContact) {
            suppressTaskBroadcast = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver was registered only outside isFromUser mode. Unregistering one that was
        // never registered would throw IllegalArgumentException.
        if (fromUserLaunch) {
            return;
        }

        // 解绑注册接收器
        unregisterReceiver(wifiReceiver);


    }

    /**
     * 请求系统通讯录读取权限
     */
    private void requestContactPermission() {
        // Raised before the permission flow starts. onPause lowers it only when pickingContact is
        // true, so after a denial it stays set.
        suppressTaskBroadcast = true;
        PermissionRequest permissionRequest = PermissionManager.init(this)
                .permissions("android.permission.READ_CONTACTS");
        // A rationale dialog is shown before the system prompt. If the permission is permanently
        // denied, a dialog pointing to app settings is shown instead.
        permissionRequest.explainReasonBeforeRequest();
        permissionRequest.onExplainRequestReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest requestExecutor, List<String> permissions, boolean skipExplain) {
                String explainInfo = "通讯录权限\n用于访问通讯录中联系人的手机号信息，通过手机号添加企业成员的功能。拒绝或取消授权不影响其他服务";
                requestExecutor.showReasonDialog(permissions, explainInfo, "我已明白", "取消");
            }
        });
        permissionRequest.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest rejectRequest, List<String> permissions) {
                String explainInfo = "您需要去应用程序设置当中手动开启权限";
                rejectRequest.showSettingsDialog(permissions, explainInfo, "我已明白", "取消");
            }
        });
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean success, List<String> permissions, List<String> deniedPermissions) {
                // Only a full grant opens the picker with request code 1. A denial does nothing
                // more here.
                if (success) {
                    // 用户已同意该权限
                    pickingContact = true;

                    // 打开通讯录界面，获取手机通讯录的用户信息
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, 1);
                }
            }
        });


    }







}
