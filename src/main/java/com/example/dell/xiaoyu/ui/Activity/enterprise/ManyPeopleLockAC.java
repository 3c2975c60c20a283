/*
 * Lets a user set up multi-person unlocking for a device: how many people must be present, which
 * users are required, and which users can stand in. On start it reads the device code and current
 * settings from the launching intent. When members already exist, it fetches the current
 * configuration and fills both user lists and their ID and name strings. Tapping either user row
 * opens SelectMustUserAC, and its result replaces that list. The submit button checks the choices
 * and posts them. Both requests share one callback, which reads operationType, set just before
 * each request, to decide how to parse the reply.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseActivity supplies the login token and the static deviceCode that both requests send.
 */
public class ManyPeopleLockAC extends BaseActivity {

    Titlebar titlebar;
    private String deviceGroupCode;
    /**
     * Static, so other screens can read it. Each successful load replaces it with a new empty
     * list, and this class adds no entries to it.
     */
    public static ArrayList<HashMap<String, Object>> multiUsers;
    public static ArrayList<HashMap<String, Object>> multiUsersBackup;
    @BindView(R.id.et_num)
    TextView et_num;
    @BindView(R.id.re_must)
    RelativeLayout re_must;
    @BindView(R.id.tv_must_num)
    TextView tv_must_num;
    @BindView(R.id.tv_must_name)
    TextView tv_must_name;
    @BindView(R.id.re_alternative)
    RelativeLayout re_alternative;
    @BindView(R.id.tv_alternative_num)
    TextView tv_alternative_num;
    @BindView(R.id.tv_alternative_name)
    TextView tv_alternative_name;
    @BindView(R.id.btn_admin_register)
    Button btn_admin_register;

    /**
     * Choices for the picker. The chosen string is shown in et_num and also parsed into lockCount,
     * so every entry must be numeric.
     */
    private ArrayList<String> lockNumOptions = new ArrayList<>();
    /**
     * The required number of people; 0 means none has been chosen yet, which blocks opening the
     * required-user selector. It is preset from open_mode when that value is 2 or more.
     */
    private int lockCount = 0;
    private LoadingDialog loadingDialog;
    private Context context;


    //1为查询界面信息。2为操作
    private int operationType;

    /**
     * Users who must take part. Stays null until a selection returns or the load finds one. For
     * request 1 it goes to the selector as the preselected list, and for request 2 as the
     * unselected list.
     */
    private List<DepartmentUsertCode> mustUsers;
    /**
     * Holds each user ID followed by "_", and the trailing separator is kept: users 7 and 9 give
     * "7_9_". Sent as mustUsersId.
     */
    private StringBuilder mustUserIds = new StringBuilder();
    /**
     * Display names joined by commas, with the last comma removed before the text is shown.
     */
    private StringBuilder mustUserNames = new StringBuilder();

    private List<DepartmentUsertCode> alternativeUsers;
    private StringBuilder alternativeUserIds = new StringBuilder();
    private StringBuilder alternativeUserNames = new StringBuilder();

    /**
     * Read from the launching intent. When true, initView loads the current configuration.
     */
    private boolean hasMember;
    /**
     * Taken from the intent and sent back unchanged in the submit request.
     */
    private int status;

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        context = this;
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("多人开锁");
        titlebar.setDefaultBackground();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        status = bundle.getInt("status");
        deviceGroupCode = bundle.getString("code");
        hasMember = bundle.getBoolean("has_member");

        // An open_mode below 2, including a missing key read as 0, leaves the count unset, so the
        // user has to pick one.
        int openMode = bundle.getInt("open_mode");
        if (openMode >= 2) {
            lockCount = openMode;
            et_num.setText(String.valueOf(openMode));
        }
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(context);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        // The picker offers counts from 2 to 5.
        lockNumOptions.add("2");
        lockNumOptions.add("3");
        lockNumOptions.add("4");
        lockNumOptions.add("5");

        // The load runs only after the dialog is built, because loadMultiUsers shows that dialog.
        if (hasMember) {
            loadMultiUsers();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.many_people_lock_ac;
    }


    @OnClick({R.id.re_must, R.id.re_alternative, R.id.re_lock_num, R.id.btn_admin_register})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_lock_num:
                com.bigkoo.pickerview.OptionsPickerView.Builder pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {


                        //返回的分别是三个级别的选中位置
                        et_num.setText(lockNumOptions.get(options1));
                        // Kept in step with et_num so the required-user selector gets the same
                        // upper limit.
                        lockCount = Integer.parseInt(lockNumOptions.get(options1));
                    }
                });
                pvOptions.setTitleText("请选择");
                com.bigkoo.pickerview.OptionsPickerView pvOptions2 = pvOptions.build();
                pvOptions2.setPicker(lockNumOptions);
                pvOptions2.show();
                break;
            case R.id.re_must:
                // The count is passed as the selection limit "max", so it has to be set first.
                if (lockCount == 0) {
                    ToastUtil.showToast(ManyPeopleLockAC.this, "请选择开锁人数");
                    return;
                }
                Intent intent = new Intent(context, SelectMustUserAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", deviceGroupCode);
                bundle.putInt("max", lockCount);
                bundle.putBoolean("fromBatch", false);
                intent.putExtra("selecteds", (Serializable) mustUsers);
                intent.putExtra("unselecteds", (Serializable) alternativeUsers);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.re_alternative:
                Intent intent2 = new Intent(context, SelectMustUserAC.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("code", deviceGroupCode);
                bundle2.putInt("max", 20);
                intent2.putExtra("selecteds", (Serializable) alternativeUsers);
                intent2.putExtra("unselecteds", (Serializable) mustUsers);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 2);
                break;
            case R.id.btn_admin_register:
                // When LockInformationAC.stateCodeA is 0, submission stops and only an instruction
                // dialog is shown.
                if (LockInformationAC.stateCodeA == 0) {
                    OkDialog dialog = new OkDialog(this, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                        }
                    };
                    dialog.show();
                    return;
                }
                // Matches the placeholder text, which means neither open_mode nor the picker has
                // set a count.
                if (et_num.getText().toString().equals("请选择")) {
                    Toast.makeText(this, "请选择开锁人数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At least one of the two ID strings must be non-empty. TextUtils.isEmpty accepts
                // a StringBuilder because it is a CharSequence.
                if (TextUtils.isEmpty(mustUserIds) && TextUtils.isEmpty(alternativeUserIds)) {
                    Toast.makeText(this, "请选择开锁人员", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (et_num.getText().toString().equals("1")) {
                    Toast.makeText(this, "开锁人数至少为2", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitMultiUsers();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent leaves everything as it was; resultCode is not checked.
        if (null != data) {
            if (requestCode == 1) {
                // Clearing first keeps the strings in step with the returned list instead of
                // adding to earlier choices.
                mustUserIds.delete(0, mustUserIds.length());
                mustUserNames.delete(0, mustUserNames.length());

                // The returned list replaces mustUsers completely.
                mustUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                if (mustUsers.size() == 0) {
                    tv_must_name.setText("请选择");
                } else {
                    for (int i = 0; i < mustUsers.size(); i++) {
                        mustUserIds.append(mustUsers.get(i).getUser_id()).append("_");
                        mustUserNames.append(mustUsers.get(i).getTrue_name()).append(",");
                    }
                    // Removes the trailing comma, while the ID string keeps its trailing
                    // underscore.
                    mustUserNames.deleteCharAt(mustUserNames.length() - 1);
                    tv_must_name.setText(mustUserNames.toString());
                }
            } else if (requestCode == 2) {
                alternativeUserIds.delete(0, alternativeUserIds.length());
                alternativeUserNames.delete(0, alternativeUserNames.length());

                alternativeUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                if (alternativeUsers.size() == 0) {
                    tv_alternative_name.setText("请选择");
                } else {
                    for (int i = 0; i < alternativeUsers.size(); i++) {
                        alternativeUserIds.append(alternativeUsers.get(i).getUser_id()).append("_");
                        alternativeUserNames.append(alternativeUsers.get(i).getTrue_name()).append(",");
                    }
                    alternativeUserNames.deleteCharAt(alternativeUserNames.length() - 1);
                    tv_alternative_name.setText(alternativeUserNames.toString());
                }
            }
        }
    }

    // Loads the users already configured for multi-person unlocking
    private void loadMultiUsers() {
        // Set before sending so ResponseCallback parses the reply as a load.
        operationType = 1;
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        // Uses the static BaseActivity.deviceCode, not the deviceGroupCode taken from the intent.
        map.put("deviceCode", BaseActivity.deviceCode);

        String appendUrl1 = "device/multiUsers?";
        // NetField.ENTERPRISE is a format string, and the path is substituted into it.
        appendUrl1 = String.format(NetField.ENTERPRISE, appendUrl1);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        // Both requests use id 100, so the callback's flag cannot tell them apart; operationType
        // does that instead.
        builder.url(appendUrl1).id(100).build().execute(new ResponseCallback());
    }

    // Submits the unlock count and the selected must and alternative users
    private void submitMultiUsers() {
        // Marks the reply as a submit result.
        operationType = 2;
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", BaseActivity.deviceCode);
        // The count is sent as the displayed text, not as lockCount.
        map.put("togetherOpenCount", et_num.getText().toString());
        map.put("mustUsersId", mustUserIds.toString());
        map.put("replaceUsersId", alternativeUserIds.toString());
        map.put("status", "" + status);
        // lockNum is read from a static field on AddUserAC.
        map.put("lockNum", String.valueOf(AddUserAC.lockNum));

        String appendUrl1 = "device/multiUsersOperation?";
        appendUrl1 = String.format(NetField.ENTERPRISE, appendUrl1);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(appendUrl1).id(100).build().execute(new ResponseCallback());
    }

    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int flag) {
            // Closes the dialog shown by either request before reporting the failure.
            loadingDialog.cancel();
            Toast.makeText(ManyPeopleLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String line, int flag) {
            loadingDialog.cancel();
            line.toString();
            try {
                JSONObject obj = new JSONObject(line);
                // A missing retCode or message throws a JSONException, which the catch below only
                // logs.
                int code = obj.getInt("retCode");
                String msg = obj.getString("message");
                // optJSONObject gives null when "data" is missing or not an object.
                JSONObject data = obj.optJSONObject("data");
                if (code == 200) {
                    if (operationType == 2) {
                        // After a successful submit, sets LockInformationAC.openState to 2, shows
                        // the server message and closes this screen.
                        LockInformationAC.openState = 2;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (operationType == 1) {
                        // Both static lists are reset on every successful load.
                        multiUsers = new ArrayList<>();
                        multiUsersBackup = new ArrayList<>();
                        if (data != null && data.has("code")) {
                            JSONArray codeArray = data.getJSONArray("code");
                            for (int i = 0; i < codeArray.length(); i++) {
                                JSONObject item = (JSONObject) codeArray.get(i);

                                int require = item.optInt("unlock_required", -1);
                                if (require == 0) {
                                    // Appends without clearing first. This relies on the load
                                    // running once from initView, before any selection has filled
                                    // the builders.
                                    alternativeUserIds.append(item.getString("user_id")).append("_");
                                    // department_true_name takes priority over true_name when
                                    // present, both for the display string and for the user
                                    // object.
                                    if (item.has("department_true_name")) {
                                        alternativeUserNames.append(item.getString("department_true_name")).append(",");
                                    } else {
                                        alternativeUserNames.append(item.optString("true_name")).append(",");
                                    }
                                    if (alternativeUsers == null) {
                                        alternativeUsers = new ArrayList<>();
                                    }
                                    DepartmentUsertCode d = new DepartmentUsertCode();

                                    if (item.has("department_true_name")) {
                                        d.setTrue_name(item.getString("department_true_name"));
                                    } else {
                                        d.setTrue_name(item.optString("true_name"));
                                    }
                                    d.setMobile_phone(item.optString("mobile_phone"));
                                    d.setUser_head_img(item.optString("user_head_img"));
                                    d.setDepartment_name(item.optString("department_name"));
                                    d.setUser_id(item.getString("user_id"));
                                    d.setId(item.optString("department_id"));
                                    alternativeUsers.add(d);
                                } else if (require == 1) {
                                    mustUserIds.append(item.getString("user_id")).append("_");
                                    if (item.has("department_true_name")) {
                                        mustUserNames.append(item.getString("department_true_name")).append(",");
                                    } else {
                                        mustUserNames.append(item.optString("true_name")).append(",");
                                    }
                                    if (mustUsers == null) {
                                        mustUsers = new ArrayList<>();
                                    }
                                    DepartmentUsertCode d = new DepartmentUsertCode();

                                    if (item.has("department_true_name")) {
                                        d.setTrue_name(item.getString("department_true_name"));
                                    } else {
                                        d.setTrue_name(item.optString("true_name"));
                                    }
                                    d.setMobile_phone(item.optString("mobile_phone"));
                                    d.setUser_head_img(item.optString("user_head_img"));
                                    d.setDepartment_name(item.optString("department_name"));
                                    d.setUser_id(item.getString("user_id"));
                                    d.setId(item.optString("department_id"));
                                    mustUsers.add(d);
                                }
                            }
                            // Trims and shows the names only when at least one user was read;
                            // otherwise the row keeps its initial text.
                            if (!TextUtils.isEmpty(mustUserNames)) {
                                mustUserNames.deleteCharAt(mustUserNames.length() - 1);
                                tv_must_name.setText(mustUserNames.toString());
                            }
                            if (!TextUtils.isEmpty(alternativeUserNames)) {
                                alternativeUserNames.deleteCharAt(alternativeUserNames.length() - 1);
                                tv_alternative_name.setText(alternativeUserNames.toString());
                            }
                        }
                    }
                } else if (code == 500103) {
                    // For the forced-logout code, the offline time comes from the data object.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,offlineTime);
                } else {
                    // Any other code just shows the server's message.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only logged; the dialog is already closed and no message is
                // shown.
                e.printStackTrace();
            }
        }
    }
}
