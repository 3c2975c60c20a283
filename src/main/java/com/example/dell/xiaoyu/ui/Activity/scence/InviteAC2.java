/*
 * Lets the user invite a person, by phone number and name, into the family given by the
 * "familyCode" extra. Pressing the invite button checks the input and then asks the server whether
 * the phone is registered. The response opens a confirm dialog, which sends either an SMS
 * invitation (status "1") or a direct invitation (status "0") to the same save endpoint. All three
 * requests share one callback, which picks its branch from the requestType field. The address-book
 * icon asks for contacts permission and opens the system contact picker, and the picked contact's
 * number is copied into the phone field.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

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
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 邀请加入
 */
public class InviteAC2 extends BaseActivity {
    @BindView(R.id.ed_invite2_mobile)
    EditText edInvite2Mobile;
    @BindView(R.id.ed_invite2_name)
    EditText edInvite2Name;
    @BindView(R.id.btn_invite2)
    Button btnInvite2;

    //2 查询注册，3 发送邀请短信，4 邀请已注册用户
    private int requestType;
    /**
     * Read once in initView; sent with both save requests and passed to the QR screen under the
     * key "code".
     */
    private String familyCode;
    /**
     * Shown only in the confirm handlers before a save request; both callback methods dismiss it
     * if it is showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite2;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "请稍后");
        // Callers must put a String "familyCode" extra; an intent with no extras makes getExtras()
        // return null and this line throw.
        familyCode = (String) getIntent().getExtras().get("familyCode");

        // setFilters replaces any filters declared in the layout, so these two TextFilters filters
        // are the only ones applied to the name field.
        edInvite2Name.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this), TextFilters.hyphenUnderscoreFilter(this)});
        addTextWatchers();
        // Needed once at start because the watchers only fire on later edits, so empty fields
        // begin with the button disabled.
        updateButtonState();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.btn_invite2, R.id.invite2_back, R.id.ll_invite2_qrcode, R.id.iv_invite2_address_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invite2_address_book:
                pickContact();
                break;
            case R.id.btn_invite2:
                // Checks run in order: phone format, then a non-empty name, then a name of at most
                // 12 chars. Each failure shows one toast and stops, for example a 13-char name
                // gets the length toast. The lookup starts only when all three pass.
                if (!PhoneValidator.isValidPhone(edInvite2Mobile.getText().toString())) {
                    Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (edInvite2Name.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        if (edInvite2Name.getText().toString().length() > 12) {
                            Toast.makeText(this, "姓名不能超过12个字", Toast.LENGTH_SHORT).show();
                        } else {
                            // No loading dialog is shown for the lookup; the callback's isShowing
                            // checks make its dismiss calls do nothing here.
                            findUserByPhone();
                        }
                    }
                }

                break;
            case R.id.invite2_back:
                finish();
                break;
            case R.id.ll_invite2_qrcode:
                // The family code travels under a different key, "code", on this screen.
                Intent intent = new Intent(this, EnterpriseiIormationAC.class);
                intent.putExtra("code", this.familyCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * 选择联系人电话号码
     */
    private void pickContact() {
        // The picker is never opened directly; only the permission result callback in
        // requestContactsPermission starts it.
        requestContactsPermission();
    }

    /**
     * 数据返回时的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String str = requestCode + ":" + resultCode + ":" + data;

        // Code 1 matches the picker started in requestContactsPermission. resultCode is not
        // checked, so a cancelled pick also reaches readContactPhone, which returns early when
        // data or its URI is null.
        switch (requestCode) {
            case 1:
                readContactPhone(data);

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 读取联系人电话号码
     */
    private void readContactPhone(Intent data) {

        String str = "" + data;
        if (data == null) {
            return;
        }
        // 取得联系人的Uri
        String phoneNumber = "";
        Uri contactUri = data.getData();
        if (null == contactUri) {
            return;
        }
        // Queries the picked Contacts row with all columns; the finally block below closes this
        // cursor on every exit after the query.
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        // 判断是够取到数据
        try {
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // HAS_PHONE_NUMBER is compared as the string "1". Any other value skips the phone
            // query, so phoneNumber stays empty and the mobile field is cleared below.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                // Selects every Phone data row whose CONTACT_ID equals the picked contact's _ID.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                // Each row overwrites phoneNumber, so for a contact with two numbers the one the
                // cursor returns last ends up in the field.
                while (phones.moveToNext()) {
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }

            // Only spaces are stripped, so "138 0000 0000" becomes "13800000000" while other
            // separators stay. The setText also fires the watcher that updates the button.
            edInvite2Mobile.setText(phoneNumber.replaceAll(" ", ""));
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * 发送邀请短信
     */
    private void sendInviteSms() {

        // Set before sending because the shared callback reads requestType when the response
        // arrives; 3 gives the "发送成功" toast.
        this.requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", this.familyCode);
        params.put("phone", edInvite2Mobile.getText().toString());
        params.put("grantorId", userId);
        params.put("trueName", edInvite2Name.getText().toString());
        // In the request body, status is the only field that differs from inviteRegisteredUser,
        // which sends "0".
        params.put("status", "1");
        // The endpoint path is formatted into NetField.ENTERPRISE; both save methods post to the
        // same path.
        String url = String.format(NetField.ENTERPRISE, "userFamily/saveUserUsersFamily");
        PostFormBuilder postRequestBuilder = OkHttpUtils.post();
        postRequestBuilder.params(params);
        postRequestBuilder.addHeader("loginToken", token);
        // All three requests use id 100, so the callback cannot tell them apart by its id argument
        // and relies on requestType.
        postRequestBuilder.url(url).id(100).build().execute(new InviteCallback());

    }

    /**
     * 直接邀请已注册用户
     */
    private void inviteRegisteredUser() {
        // With 4, a success response sets RESULT_OK and closes this screen.
        this.requestType = 4;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", this.familyCode);
        params.put("phone", edInvite2Mobile.getText().toString());
        params.put("grantorId", userId);
        params.put("trueName", edInvite2Name.getText().toString());
        params.put("status", "0");
        String url = String.format(NetField.ENTERPRISE, "userFamily/saveUserUsersFamily");

        PostFormBuilder postRequestBuilder = OkHttpUtils.post();
        postRequestBuilder.params(params);
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(url).id(100).build().execute(new InviteCallback());

    }

    /**
     * 查询手机号是否注册
     */
    private void findUserByPhone() {
        // With 2, the callback reads data.status from the response to choose which confirm dialog
        // to show.
        this.requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("phone", edInvite2Mobile.getText().toString());
        String url = String.format(NetField.ENTERPRISE, "user/findByPhone");

        // The lookup is a GET with the phone as a query parameter and the same loginToken header
        // as the saves.
        GetBuilder getRequestBuilder = OkHttpUtils.get();
        getRequestBuilder.params(params);
        getRequestBuilder.addHeader("loginToken", token);
        getRequestBuilder.url(url).id(100).build().execute(new InviteCallback());

    }

    /**
     * One handler type serves all three requests. Its branch follows requestType as it stands when
     * the response is delivered.
     */
    private class InviteCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            // A network failure shows one generic toast and hides the loading dialog; requestType
            // keeps its value.
            Toast.makeText(InviteAC2.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        @Override
        public void onResponse(String s, int i) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            SwipeLayoutManager.getInstance().closeOpened();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getInt and getString throw when retCode or message is missing; the catch below
                // only logs it, so no toast appears.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // optJSONObject gives null if "data" is missing or not an object; a branch that reads
                // it then throws and the catch below swallows it.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 2) {
                        // A status of 0 leads to the SMS dialog; any other status, for example 1,
                        // leads to the direct-invite dialog.
                        if (data.getInt("status") == 0) {
                            new FingerDialog(InviteAC2.this, "提示", "手机号" + edInvite2Mobile.getText().toString() + "尚未注册，是否向其发送邀请短信？", false) {
                                @Override
                                public void onCancel() {
                                    // Cancel only closes the dialog; no request is sent and
                                    // requestType stays 2.
                                    super.cancel();
                                }

                                @Override
                                public void onConfirm() {
                                    // The loading dialog is shown before the request so the
                                    // callback for that request dismisses it.
                                    loadingDialog.show();
                                    sendInviteSms();
                                    dismiss();
                                }
                            }.show();
                        } else {
                            new FingerDialog(InviteAC2.this, "提示", "确定邀请手机号为" + edInvite2Mobile.getText().toString() + "的用户吗？", false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }

                                @Override
                                public void onConfirm() {
                                    loadingDialog.show();
                                    inviteRegisteredUser();
                                    dismiss();
                                }
                            }.show();
                        }
                    } else if (requestType == 3) {
                        Toast.makeText(InviteAC2.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else if (requestType == 4) {
                        // Only a successful direct invite returns RESULT_OK and finishes; a sent
                        // SMS leaves the user on this screen.
                        Toast.makeText(InviteAC2.this, "邀请成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                } else if (retCode == 232) {
                    // Code 232 shows the same toast as a sent SMS, whatever requestType is.
                    Toast.makeText(InviteAC2.this, "发送成功", Toast.LENGTH_SHORT).show();

                } else if (retCode == 500103) {
                    // For 500103 the server's data.offlineTime string is handed to AccountUtils to
                    // show its forced-logout dialog.
                    String offLineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(InviteAC2.this, offLineTime);
                } else {
                    // Any other code shows the server's message text as is.
                    Toast.makeText(InviteAC2.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 文本改变监听
     */
    private void addTextWatchers() {
        // Both watchers re-evaluate the button on every change, including text set from the
        // contact picker.
        edInvite2Mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edInvite2Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 邀请按钮点击状态改变
     */
    private void updateButtonState() {
        // The button is enabled only when both fields hold at least one character; length counts
        // raw chars, so whitespace counts.
        if (edInvite2Mobile.getText().length() == 0 || edInvite2Name.getText().length() == 0) {
            btnInvite2.setEnabled(false);
        } else {
            if (edInvite2Mobile.getText().length() > 0 && edInvite2Name.getText().length() > 0) {
                btnInvite2.setEnabled(true);
            }
        }
    }

    /**
     * Builds one READ_CONTACTS request: a rationale dialog first, a settings dialog if access is
     * denied, and the contact picker only when everything is granted.
     */
    private void requestContactsPermission() {
        // 发起通讯录权限请求。
        PermissionRequest permissionRequest = PermissionManager.with(this)
                // 设置权限。
                .permissions(Manifest.permission.READ_CONTACTS);

        // Works with the rationale listener below, which supplies the dialog's explanation text
        // and its two buttons.
        permissionRequest.explainReasonBeforeRequest();

        // 向用户说明申请权限的原因。
        permissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationale, List<String> permissions, boolean importance) {
                rationale.showRationaleDialog(permissions, "通讯录权限\n用于访问通讯录中联系人的手机号信息，通过手机号添加家庭成员的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
            }

        });


        // 权限被拒绝时，提示用户去系统设置中手动开启。
        permissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest denied, List<String> permissions) {
                denied.showSettingsDialog(permissions, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消");
            }

        });

        // 权限请求结果回调。
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
                // 全部授权后打开通讯录选择联系人
                if (isAllGranted) {
                    // The pick returns a Contacts row URI to onActivityResult under request code
                    // 1; a partial grant opens nothing.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

}
