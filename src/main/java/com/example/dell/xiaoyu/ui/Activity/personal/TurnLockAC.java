package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 转让门锁: hands the current lock (BaseActivity.deviceCode) over to another phone number, which
 * may be picked from the contacts. The admin confirms with a code sent to his own phone.
 */
public class TurnLockAC extends BaseActivity {
    private static final int PICK_CONTACT = 1;
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_TRANSFER = 2;

    EditText ed_add_phone;
    ImageView img_contact;
    EditText ed_mobile_code;
    TextView btn_admin_code;
    Button btn_add;

    @Override
    protected int getLayoutId() {
        return R.layout.turn_lock_ac;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void releaseData() {
    }

    void lick(View view) {
        int id = view.getId();
        if (id == R.id.img_contact) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
        } else if (id == R.id.btn_admin_code) {
            requestAdminCode();
        } else if (id == R.id.btn_add) {
            String phone = ed_add_phone.getText().toString().trim();
            if (!PhoneValidator.isValidPhone(phone)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else if (phone.equals(userPhone)) {
                Toast.makeText(this, "不能转让给自己", Toast.LENGTH_SHORT).show();
            } else if (ed_mobile_code.getText().length() == 0) {
                Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
            } else {
                transferLock(phone, ed_mobile_code.getText().toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ed_add_phone.setText(cursor.getString(0).replaceAll("[\\s-]", ""));
            }
            cursor.close();
        }
    }

    /** Sends the confirmation code to the admin's own phone. */
    private void requestAdminCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", userPhone);
        params.put("type", "8");
        OkHttpUtils.post().url(String.format(NetField.ENTERPRISE, "helpInterface/getMessage?"))
                .params(params).addHeader("loginToken", token).id(REQUEST_CODE).build().execute(new TurnLockCallback());
    }

    private void transferLock(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("mobilePhone", phone);
        params.put("verificationCode", code);
        OkHttpUtils.post().url(String.format(NetField.TESTSERVICES, NetField.NEW_TRABSFER_LOCK))
                .params(params).addHeader("loginToken", token).id(REQUEST_TRANSFER).build().execute(new TurnLockCallback());
    }

    private class TurnLockCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(TurnLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                if (retCode == 200) {
                    if (id == REQUEST_CODE) {
                        new CountDownHelper(btn_admin_code).setDuration(60000L)
                                .setTextColors(R.color.yellow_4A, R.color.tab_tv_normal).start();
                    } else {
                        Toast.makeText(TurnLockAC.this, "转让成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (retCode == 500103) {
                    AccountUtils.showForceLogoutDialog(TurnLockAC.this, json.getJSONObject("data").getString("offlineTime"));
                } else {
                    Toast.makeText(TurnLockAC.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
