/*
 * Screen for handing the enterprise administrator role to another member of the company. On
 * creation it loads the company's department users from the server. It drops the first user with
 * role code 1, sorts the rest by first letter and then by name, and shows them in a list with a
 * letter header row before each group. Picking a row records that user's name and phone, and
 * confirming a dialog posts the transfer request. A phone field, filled by hand or from a contact
 * picker behind a contacts-permission request, feeds an SMS code request. All three requests share
 * one callback class, which copies requestType when it is built, so each request method sets
 * requestType before creating its callback.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.GroupedUser;
import com.example.dell.xiaoyu.bean.IGroupUser;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.adapter.SelectUserAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Registered with SelectUserAdapter as the listener, so row taps in the user list arrive in
 * onUserSelected.
 */
public class EnterprisePhoneAC extends BaseActivity implements SelectUserAdapter.OnUserSelectListener {

    @BindView(R.id.tv_enterprise_name)
    EditText tv_enterprise_name;
    @BindView(R.id.tv_enterprise_phone)
    EditText tv_enterprise_phone;
    @BindView(R.id.btn_code)
    TextView btn_code;
    /**
     * Only read by EnterpriseResponseCallback's field initializer, so changing it after a callback
     * is built does not change how that callback handles its reply.
     */
    private int requestType;//1短信验证  2转让  3群组用户
    private LoadingDialog loadingDialog;
    private PreferenceHelper preferences;
    /**
     * Holds this activity; passed to the force-logout dialog when the server reports retCode
     * 500103.
     */
    private Context hostActivity;
    /**
     * Taken from the "code" intent extra and sent with both the user-list load and the transfer
     * request.
     */
    private String companyCode;
    //适配器选择
    private List<DepartmentUsertCode> departmentUsers;
    private SelectUserAdapter userAdapter;
    private List<GroupedUser> groupedUsers = new ArrayList<>();
    /**
     * -1 means no row has been picked yet; onUserSelected compares against it to skip repeat taps
     * and to uncheck the previous row.
     */
    private int selectedPosition = -1;
    @BindView(R.id.btn_admin_register)
    Button btnAdminRegister;
    @BindView(R.id.admin_select_recyclerView)
    RecyclerView recyclerView;

    /**
     * Both stay empty until onUserSelected fills them from the picked user; the confirm dialog and
     * the transfer request read them.
     */
    private String selectedTrueName = "";
    private String selectedMobilePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        companyCode = getIntent().getStringExtra("code");
        // The code button starts unclickable and is only enabled by the watcher below when the
        // phone field holds exactly 11 characters.
        btn_code.setClickable(false);
        tv_enterprise_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For example, typing the 11th character enables the button and moves focus to the
                // code field, and typing a 12th character disables it again.
                if (charSequence.length() == 11) {
                    btn_code.setClickable(true);
                    tv_enterprise_phone.requestFocus();
                } else {
                    btn_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Adds a second pair of watchers so that any edit to either field re-runs
        // updateRegisterButtonState, and the call after it sets the starting state from the
        // current contents.
        bindInputWatchers();
        updateRegisterButtonState();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The list stays empty until this request's reply is parsed in the callback's type 3
        // branch, which creates and attaches the adapter.
        loadDepartmentUsers();
    }

    private void loadDepartmentUsers() {
        // Set before the callback is constructed because the callback captures requestType in its
        // field initializer.
        requestType = 3;
        Map<String, String> map = new HashMap<>();
        map.put("companyCode", companyCode);
        map.put("departmentId", "0");
        String url = String.format(NetField.ENTERPRISE, "department/departmentUser?");
        // The builder chain comes from the OkHttpUtils network helper. The same pattern of url, params,
        // loginToken header, 100, and build is repeated in the other requests.
        PostFormBuilder postRequestBuilder = OkHttpUtils.post().params(map).addHeader("loginToken", BaseActivity.token);
        // The id 100 is passed along, but the callback chooses its branch from its captured type,
        // not from this id.
        postRequestBuilder.url(url).id(100).build()
                .execute(new EnterpriseResponseCallback());
    }

    private void transferEnterpriseAdmin() {//转让企业管理员
        // The loading dialog shown here is cancelled by the callback on both error and response.
        requestType = 2;
        loadingDialog.show();
        String url = String.format(NetField.ENTERPRISE, "company/transferOfEnterprise?");
        Map<String, String> map = new HashMap<>();
        // The phone of the user picked in the list, not the number typed in the phone field.
        map.put("mobilePhone", selectedMobilePhone);
        map.put("verificationCode", "");
        map.put("userId", BaseActivity.userId);
        map.put("companyCode", companyCode);
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .id(100)
                .build()
                .execute(new EnterpriseResponseCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_phone_ac;
    }

    @Override
    protected void initView() {
        // Built in initView because both this dialog and the preference store are used later by
        // the callbacks and the permission flow.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        // Store named "gestures"; this screen uses it only for the per-user "CONTACTS" flag that
        // marks whether a permission prompt has already been turned down.
        preferences = new PreferenceHelper(this, "gestures");
    }

    @Override
    protected void releaseData() {

    }

    /**
     * One handler for all four clickable views; the generated binding class routes each view's
     * click here, and the switch picks the action by view id.
     */
    @OnClick({R.id.enterprise_admin2_back, R.id.iv_address_book, R.id.btn_code, R.id.btn_admin_register})
    public void EnterprisePhone(View v) {
        switch (v.getId()) {
            case R.id.enterprise_admin2_back:
                finish();
                break;
            case R.id.iv_address_book:
                openAddressBook();
                break;
            case R.id.btn_code:
                // A code is requested only if the number passes PhoneValidator and differs from
                // the phone already bound to the logged-in user; otherwise a toast explains why.
                if (!PhoneValidator.isValidPhone(tv_enterprise_name.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (tv_enterprise_name.getText().toString().equals(BaseActivity.userPhone)) {
                    Toast.makeText(this, "此号码与现绑定号码一致", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerificationCode();
                }
                break;
            case R.id.btn_admin_register: {
                // The message names selectedTrueName; confirming starts the transfer and then
                // dismisses the dialog, while cancelling only closes it.
                FingerDialog fingerDialog = new FingerDialog(this, "提示", String.format("确认选择%s为新管理员，你将自动放弃管理员身份。", selectedTrueName), false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        transferEnterpriseAdmin();
                        dismiss();
                    }


                };
                fingerDialog.show();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the contact picker started in requestContactsPermission;
        // resultCode is not checked, so a cancelled pick reaches handleContactPicked with null
        // data and returns early.
        switch (requestCode) {
            case 1:
                handleContactPicked(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleContactPicked(Intent data) {
        String message = "" + data;
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Queries the picked contact's row; only the first row is read.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
        if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is stored as "1" when the contact has a number; any other value
            // leaves phone empty.
            boolean isExit = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
            String phone = "";
            if (isExit) {
                Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                // Every number of the contact is read and each one overwrites phone, so a contact
                // with several numbers yields the last one returned.
                while (phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            // Spaces are stripped, so a number saved as three groups of 3, 4 and 4 digits becomes
            // 11 characters and the watcher enables the code button; a contact with no number
            // clears the field.
            tv_enterprise_name.setText(phone.toString().replaceAll(" ", ""));
        }
        } finally {
            // Runs even when moveToFirst fails or reading a column throws, so the contact cursor
            // is always released.
            cursor.close();
        }
    }

    private void openAddressBook() {//读取通讯录权限
        requestContactsPermission();
    }

    /**
     * The button is enabled only while both text fields are non-empty, so typing after a list
     * selection can disable it again even though onUserSelected enabled it.
     */
    private void updateRegisterButtonState() {
        if (tv_enterprise_name.getText().length() == 0 || tv_enterprise_phone.getText().length() == 0) {
            btnAdminRegister.setEnabled(false);
        } else if (tv_enterprise_name.getText().length() > 0 && tv_enterprise_phone.getText().length() > 0) {
            btnAdminRegister.setEnabled(true);
        }
    }

    public void bindInputWatchers() {
        tv_enterprise_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_enterprise_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void requestContactsPermission() {
        // The key is prefixed with the user id so each account keeps its own flag; every denial
        // path below sets it to true.
        final boolean contactsPrompted = preferences.getBoolean(BaseActivity.userId + "CONTACTS", false);
        PermissionRequest permissionRequest = PermissionManager.with(this).permissions(Manifest.permission.READ_CONTACTS);
        permissionRequest.explainBeforeRequest();
        permissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> deniedPermissions, boolean alwaysDenied) {
                // The explanation is shown only when alwaysDenied is true and this user's flag is
                // not yet set; in every other case the flag is set and a toast points the user to
                // the app settings.
                if (alwaysDenied && !contactsPrompted) {
                    rationaleRequest.showRationale(deniedPermissions, "通讯录权限\n" +
                            "用于访问通讯录中联系人的手机号信息，通过手机号替换企业管理员的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                } else {
                    preferences.putValue(BaseActivity.userId + "CONTACTS", true);
                    ToastUtil.showToast(EnterprisePhoneAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        permissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedPermissions) {
                preferences.putValue(BaseActivity.userId + "CONTACTS", true);
                ToastUtil.showToast(EnterprisePhoneAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean hasPermission, List<String> grantedPermissions, List<String> deniedPermissions) {
                if (hasPermission) {
                    // Granted: opens the system contact picker with request code 1, whose result
                    // is handled in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else {
                    preferences.putValue(BaseActivity.userId + "CONTACTS", true);
                    ToastUtil.showToast(EnterprisePhoneAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // Type 1 makes a successful reply start a 60-second countdown on the code button.
        requestType = 1;
        String url = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");
        Map<String, String> map = new HashMap<>();
        // The number is read from tv_enterprise_name, the same field the contact picker fills.
        map.put("mobilePhone", tv_enterprise_name.getText().toString());
        map.put("type", "6");//6 转让企业管理员
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .addHeader("loginToken", BaseActivity.token)
                .id(100)
                .build()
                .execute(new EnterpriseResponseCallback());
    }

    @Override
    public void onUserSelected(int position, IGroupUser user) {
        // Tapping the row that is already selected does nothing.
        if (selectedPosition == position) {
            return;
        }

        // 更新UI选择状态
        if (selectedPosition != -1) {
            // The previous row is unchecked before the new one is checked, so at most one row is
            // marked.
            userAdapter.uncheck(selectedPosition);
        }

        // 选择新的position
        selectedPosition = position;
        if (position >= 0) {
            // 启用btnAdminRegister
            btnAdminRegister.setEnabled(true);
            // Alpha is set to fully opaque here, but updateRegisterButtonState only toggles
            // enabled and never resets alpha.
            btnAdminRegister.setAlpha(1.0f); // 完全不透明
        }

        userAdapter.check(position);
        // The cast relies on every user the adapter passes here being a DepartmentUsertCode, as
        // built in the type 3 branch of the callback.
        DepartmentUsertCode selectedItem = (DepartmentUsertCode) user;
        selectedTrueName = selectedItem.getTrue_name();
        selectedMobilePhone = selectedItem.getMobile_phone();
    }

    /**
     * Handles replies to all three requests, choosing its action by the request type captured when
     * the instance is created.
     */
    private class EnterpriseResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Copied from requestType at construction, so each in-flight request keeps its own type
         * even if another request changes the field later.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the error is printed, a toast is shown, and the loading dialog
            // is closed.
            e.printStackTrace();
            Toast.makeText(EnterprisePhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            try {
                JSONObject js = new JSONObject(response);
                int retCode = js.getInt("retCode");
                String message = js.getString("message");
                // getJSONObject throws if "data" is missing or not an object; such a reply falls
                // to the catch below and is only printed, with no toast, whatever its retCode.
                JSONObject data = js.getJSONObject("data");
                if (retCode == 200) {
                    if (type == 1) {
                        CountDownHelper countDownHelper = new CountDownHelper(btn_code);
                        // 60 * 1000 = 60000 ms, so the code button counts down for one minute.
                        countDownHelper.setDuration(60 * 1000);
                        countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        countDownHelper.start();
                    } else if (type == 2) {
                        // AppState.sceneMode decides whether the app returns to the scene manager
                        // or to the home screen; CLEAR_TOP removes activities above that target
                        // from the back stack.
                        if (AppState.sceneMode) {
                            Intent intent = new Intent(EnterprisePhoneAC.this, ScenceManagerAC2.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(EnterprisePhoneAC.this, HomeFragmentAC.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                        }
                    } else if (type == 3) {

                        String code = data.getJSONArray("code").toString();
                        departmentUsers = JsonUtils.parseList(code, DepartmentUsertCode.class);

                        // Only the first user with role code 1 is removed; the break is required
                        // because removing from the list inside a for-each and then continuing
                        // would throw ConcurrentModificationException.
                        for (DepartmentUsertCode emp : departmentUsers) {
                            if (emp.getRole_code() == 1) {
                                departmentUsers.remove(emp);
                                break;
                            }
                        }

                        for (DepartmentUsertCode user : departmentUsers) {
                            // First letters are computed before sorting because both the
                            // comparator and the grouping loop read getFirstLetter.
                            user.calculateAndSetFirstLetter();
                        }
                        // 按首字母排序
                        Collections.sort(departmentUsers, new Comparator<DepartmentUsertCode>() {
                            @Override
                            public int compare(DepartmentUsertCode u1, DepartmentUsertCode u2) {
                                char letter1 = u1.getFirstLetter();
                                char letter2 = u2.getFirstLetter();
                                // Users are ordered by first letter, and users sharing a letter
                                // are ordered by true_name in String natural order.
                                if (letter1 != letter2) {
                                    return Character.compare(letter1, letter2);
                                }
                                // 同字母比较真实姓名
                                return u1.getTrue_name().compareTo(u2.getTrue_name());
                            }
                        });
                        // 构建分组数据
                        char currentLetter = 0;
                        for (DepartmentUsertCode user : departmentUsers) {
                            char firstLetter = user.getFirstLetter();
                            // currentLetter starts as char 0, so the first user always opens a
                            // group; for sorted letters A, A, B the rows become header A, user,
                            // user, header B, user.
                            if (firstLetter != currentLetter) {
                                // 添加分组头
                                GroupedUser header = new GroupedUser();
                                header.isHeader = true;
                                header.headerTitle = String.valueOf(firstLetter);
                                groupedUsers.add(header);
                                currentLetter = firstLetter;
                            }
                            // 添加用户
                            GroupedUser userItem = new GroupedUser();
                            userItem.isHeader = false;
                            userItem.user = user;
                            groupedUsers.add(userItem);
                        }
                        // 初始化适配器
                        userAdapter = new SelectUserAdapter(EnterprisePhoneAC.this, groupedUsers, EnterprisePhoneAC.this);
                        // The adapter receives the mixed list of header and user rows, and this
                        // activity as its selection listener.
                        recyclerView.setAdapter(userAdapter);
                    }
                } else if (retCode == 500103) {
                    // For retCode 500103 the offlineTime value from data is passed to the
                    // force-logout dialog.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(hostActivity, offlineTime);
                } else if (retCode == 5001014) {
                    // For retCode 5001014 the server message is shown in a dialog whose OK button
                    // only closes it.
                    ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(EnterprisePhoneAC.this, "提示", message) {
                        @Override
                        public void onOkClick() {
                            dismiss();
                        }
                    };
                    confirmDialog2.show();
                } else {
                    // Any other retCode shows the server message as a toast.
                    Toast.makeText(EnterprisePhoneAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // JSON parse errors are only printed, so a malformed reply changes nothing on
                // screen except closing the loading dialog.
                e.printStackTrace();
            }
        }
    }
}
