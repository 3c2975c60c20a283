/*
 * Adds a user to a lock. The user types a phone number or picks one from contacts, chooses a
 * validity setting through the re_key_time row, may turn on the key switch, and btn_add sends
 * everything through the OkHttpUtils chain. The validity choice is carried in public static fields:
 * initView resets them, allocatePermission reads them, and onRestart shows validPeriod when the
 * user returns. Picking a contact goes from the READ_CONTACTS request, through the pick intent, to
 * handleContactResult, which fills the phone field. AddUserCallback closes the screen on code 200
 * and opens the forced-logout dialog on 500103.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AddUserAC extends BaseActivity {

    @BindView(R.id.ed_add_phone)
    EditText ed_add_phone;
    @BindView(R.id.img_contact)
    ImageView img_contact;
    @BindView(R.id.re_key)
    RelativeLayout re_key;
    @BindView(R.id.swich_key)
    Switch swich_key;
    @BindView(R.id.re_key_time)
    RelativeLayout re_key_time;

    private Titlebar titlebar;
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.tv_permissions)
    TextView tv_permissions;
    @BindView(R.id.back)
    ImageView back;

    private LoadingDialog loadingDialog;


    /**
     * These are static rather than per-instance, so their values outlive this activity and are
     * shared by every instance. userType selects which time fields allocatePermission sends.
     */
    public static int userType;
    public static String endTime = "";
    public static String beginTime = "";
    public static String weeklySetup = "";
    public static String validPeriod = "";
    public static int lockNum;

    @Override
    protected int getLayoutId() {
        return R.layout.add_user_ac;
    }

    @Override
    protected void initView() {
        // Clears the shared state so a choice from an earlier visit cannot carry over. Without
        // this reset, validPeriod could already be non-empty and pass the check in AddUser.
        userType = 0;
        endTime = "";
        beginTime = "";
        weeklySetup = "";
        validPeriod = "";
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("添加用户");
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder lb = new LoadingDialog.LoadingDialogBuilder(this);
        lb.setMessage("加载中...");
        loadingDialog = lb.create();
        getIntent().getExtras();
        // issuedOut is inherited. The key-grant row keeps its layout visibility unless issuedOut
        // equals 1.
        if (issuedOut == 1) {
            re_key.setVisibility(View.VISIBLE);
        }

        swich_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String a = isChecked + "";
                } else {
                    String a = isChecked + "";
                }
            }
        });


    }

    @OnClick({R.id.back, R.id.re_key_time, R.id.btn_add, R.id.img_contact})
    public void AddUser(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_contact:
                requestContact();
                break;
            case R.id.re_key_time:
                startActivity(new Intent(this, PermissionsUserAC.class));
                break;
            case R.id.btn_add:
                // The checks run in order: empty phone, phone rejected by PhoneValidator, then no
                // validity chosen. Each one shows a toast and returns before any request is made.
                if (ed_add_phone.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!PhoneValidator.isValidPhone(ed_add_phone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // validPeriod is empty after initView and nothing in this class assigns it, so
                    // a value has to come from outside the class.
                    if (validPeriod.length() == 0) {
                        Toast.makeText(this, "请选择时效", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    allocatePermission(
                            BaseActivity.deviceCode,
                            ed_add_phone.getText().toString(),
                            userId,
                            swich_key.isChecked(),
                            beginTime,
                            endTime,
                            weeklySetup
                    );

                }
                break;
        }
    }

    /**
     * Request code for the contact picker. onActivityResult uses it to send that result to
     * handleContactResult.
     */
    private static final int PHONE_NUMBER = 1;

    // 从通讯录选择联系人
    private void requestContact() {
        // 判断是否是6.0及以上系统
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测是否有读取通讯录权限
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // 执行动态申请权限的逻辑
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);

            } else {
                Intent dialIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(dialIntent, PHONE_NUMBER);
            }
        } else {
            // Before Android 6.0 there is no runtime permission check, so the picker opens
            // straight away.
            Intent dialIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(dialIntent, PHONE_NUMBER);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are passed on to the superclass.
        if (requestCode == PHONE_NUMBER) {
            handleContactResult(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleContactResult(Intent data) {
        // The picker may return no data when the user backs out, so both null checks end quietly
        // without touching the phone field.
        if (data == null) {
            return;
        }

        if (data.getData() == null) {
            return;
        }
        Uri contactData = data.getData();
        String phoneNumber = "";
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        try {
        if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is stored as "1" or "0", and only "1" leads to the phone query.
            // Otherwise phoneNumber stays empty and the field is cleared.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                // Loops over every number of the contact and overwrites each time, so the field
                // gets the last one. For example, a contact with two numbers ends with the second.
                while (phones.moveToNext()) {
                    phoneNumber = phones
                            .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            // Spaces are removed, so a number stored as "123 4567" reaches the field as "1234567".
            ed_add_phone.setText(phoneNumber.toString().replaceAll(" ", ""));
        }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 matches the READ_CONTACTS request in requestContact. If the permission is
        // granted, the picker opens; if it is denied, nothing happens and the user has to tap
        // again.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent dialIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(dialIntent, PHONE_NUMBER);
                }
                return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from another activity, so the label shows
        // whatever validPeriod holds at that point.
        tv_permissions.setText(validPeriod);
    }

    public void allocatePermission(String deviceCode, String mobilePhone, String grantorId, boolean withGrants, String beginTime, String endTime, String weeklySetup) {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        String urlS;
        // accountType and companyCode are inherited. Enterprise mode formats the path into
        // NetField.ENTERPRISE and adds companyCode; otherwise the path goes into
        // NetField.TESTSERVICES with no company code. In both cases the trailing '?' stays inside
        // the URL.
        if (accountType == 1) {
            urlS = "device/allocationPermissionsUsers?";
            urlS = String.format(NetField.ENTERPRISE, urlS);
            map.put("companyCode", companyCode);
        } else {
            urlS = "user/allocationPermissionsUsers?";
            urlS = String.format(NetField.TESTSERVICES, urlS);
        }
        map.put("deviceCode", deviceCode);
        map.put("mobilePhone", mobilePhone);
        map.put("grantorId", grantorId);
        // The switch state is sent as the string "1" or "0", because the map holds only strings.
        if (withGrants) {
            map.put("withGrants", "1");
        } else {
            map.put("withGrants", "0");
        }
        // userType decides which time fields are sent. Type 1 sends fixed values with weeklySetup
        // and lockNum set to "0". Type 2 sends the chosen weekly pattern with the begin and end
        // times. Type 3 sends the begin and end times with lockNum. Any other value, including the
        // 0 set in initView, adds none of these keys.
        if (userType == 1) {
            map.put("userType", "1");
            map.put("weeklySetup", "0");
            map.put("beginTime", "2018-11-11 00:01:00");
            map.put("endTime", "2018-11-11 00:23:00");
            map.put("lockNum", "0");
        } else if (userType == 2) {//周期用户
            map.put("userType", "2");
            // Names the class to read the static field, because the parameter of the same name
            // hides it. AddUser passes that same static value anyway.
            map.put("weeklySetup", AddUserAC.weeklySetup);
            map.put("beginTime", beginTime);
            map.put("endTime", endTime);
            map.put("lockNum", "0");

        } else if (userType == 3) {//限次用户
            map.put("userType", "3");
            map.put("weeklySetup", "0");
            map.put("beginTime", beginTime);
            map.put("endTime", endTime);
            // For example, a lockNum of 5 is sent as "5".
            map.put("lockNum", lockNum + "");
        }

        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", token)
                .url(urlS)
                .id(100)
                .build()
                .execute(new AddUserCallback());
    }

    private class AddUserCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call request, Exception e, int i) {
            // The loading dialog shown in allocatePermission is cancelled on both the failure path
            // and the reply path.
            loadingDialog.cancel();
            Toast.makeText(AddUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // optJSONObject gives null if data is missing or is not an object. Only the
                // 500103 branch reads it.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    Toast.makeText(AddUserAC.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(AddUserAC.this, offlineTime);
                } else {
                    Toast.makeText(AddUserAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void releaseData() {

    }


}
