/*
 * Shows one member of a family or enterprise place and lets the signed-in user rename, remove or
 * reassign devices for that member, depending on role. initView reads everything from the
 * launching Intent's extras and sets which controls are visible and whether renaming is allowed.
 * onViewClicked routes taps to a rename dialog, a delete confirmation, the device screen or the
 * move screen. updateName and removeMember share a single ResponseCallback and tell their replies
 * apart through requestType. dataChanged records a rename or device change, so that leaving
 * through either back path returns RESULT_OK to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseContactAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EmployeeInformationAC2 extends BaseActivity {
    @BindView(R.id.tv_member_info_master_img)
    CircleImageView tvMemberInfoMasterImg;
    @BindView(R.id.member_info_tag)
    TextView memberInfoTag;
    @BindView(R.id.tv_member_info_master_name)
    TextView tvMemberInfoMasterName;
    @BindView(R.id.tv_member_info_master_phone)
    TextView tvMemberInfoMasterPhone;
    @BindView(R.id.tv_member_info_per)
    TextView tvMemberInfoPer;
    @BindView(R.id.tv_member_info_lock_num)
    TextView tvMemberInfoLockNum;
    @BindView(R.id.tv_member_info_delete_user)
    TextView tvMemberInfoDeleteUser;
    @BindView(R.id.re_member_info_lock_num)
    LinearLayout reMemberInfoLockNum;
    @BindView(R.id.bbb)
    ImageView lockNumArrow;
    @BindView(R.id.tv_member_info_move)
    TextView tvMemberInfoMove;
    @BindView(R.id.nnn)
    ImageView lockNumIcon;
    /**
     * Read from the "deviceList" extra; its size fills the device-count label, it gates the
     * device-row tap, and it is passed on to EmployeeLockAC2.
     */
    private ArrayList<BindDevice> deviceList;
    private int role;
    /**
     * Id of the member being shown; initView compares it with userId and grantorId to decide
     * permissions, and both requests send it as "userId".
     */
    private String memberId;
    private String familyCode;
    private String phone;
    private boolean canEditName;
    /**
     * Owner id taken from the "owner" extra; comparing it with userId and memberId sets the whole
     * permission layout in initView, and updateName sends it.
     */
    private String grantorId;
    /**
     * Holds the typed name until the rename succeeds, because only then does ResponseCallback copy
     * it into the name label.
     */
    private String newName;
    /**
     * 1 means rename and 2 means remove; it must be set before each request because both requests
     * use the same callback and the same id 100.
     */
    private int requestType;//用来区分请求判断
    /**
     * Set only by a successful rename or a RESULT_OK from the device screen; read by both back
     * paths.
     */
    private boolean dataChanged;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void initView() {
        // Expects extras carrying these keys; a missing "lick_id" leaves memberId null and the
        // equals call on it throws.
        Bundle b = getIntent().getExtras();
        deviceList = (ArrayList<BindDevice>) b.getSerializable("deviceList");
        // The count shown here is later replaced by "device_num" from onActivityResult.
        tvMemberInfoLockNum.setText(deviceList.size() + "台");
        tvMemberInfoMasterName.setText(b.getString("tv_name"));
        memberId = b.getString("lick_id");
        familyCode = b.getString("FamilyCode");
        List<Integer> codeList = new ArrayList<>();
        // A user cannot delete themselves; the owner check further down can hide this button
        // again.
        if (memberId.equals(userId)) {
            tvMemberInfoDeleteUser.setVisibility(View.GONE);
        } else {
            tvMemberInfoDeleteUser.setVisibility(View.VISIBLE);
        }
        phone = b.getString("tv_phone");
        // Phones of six characters or fewer, or empty ones, leave the label as the layout set it.
        // Longer ones have indices 3 to 6 masked, e.g. "12345678901" becomes "123****8901".
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            tvMemberInfoMasterPhone.setText(sb.toString());
        }
        String img = b.getString("user_img");
        RequestBuilder<Drawable> load = Glide.with(this).load(img);
        // Skipping the memory cache and using no disk cache makes the avatar load fresh each time;
        // the placeholder shows while it loads or if img is null.
        load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        load.into(tvMemberInfoMasterImg);
        role = b.getInt("role_code");
        // role_code 1 labels the member as an administrator; every other value labels them as a
        // plain member.
        if (role != 1) {
            memberInfoTag.setText("成员");
            tvMemberInfoPer.setText("使用权限");
        } else {
            memberInfoTag.setText("管理员");
            tvMemberInfoPer.setText("管理员权限");
        }
        grantorId = b.getString("owner");
        // If the viewer is not the owner, delete is hidden. The device row is then hidden when
        // viewing the owner, or shown without its arrow otherwise. If the viewer is the owner,
        // renaming is always allowed and the move entry appears only on their own page.
        if (!userId.equals(grantorId)) {
            tvMemberInfoDeleteUser.setVisibility(View.GONE);
            if (memberId.equals(grantorId)) {
                reMemberInfoLockNum.setVisibility(View.GONE);
                lockNumIcon.setVisibility(View.GONE);
            } else {
                reMemberInfoLockNum.setVisibility(View.VISIBLE);
                canEditName = true;
                // Hiding the arrow also blocks opening the device screen, because the row tap
                // checks the arrow's visibility.
                lockNumArrow.setVisibility(View.GONE);
            }
        } else {
            if (memberId.equals(grantorId)) {
                tvMemberInfoMove.setVisibility(View.VISIBLE);
            }
            //当前用户是所有者时可以修改姓名
            canEditName = true;
        }
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.tv_member_info_delete_user, R.id.re_member_info_lock_num, R.id.tv_member_info_move, R.id.member_info_back
            , R.id.ll_member_info_update_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_info_back:
                // RESULT_OK tells the caller to refresh only when a
                // rename or device change happened.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_member_info_move:
                // Passes the place code and the unmasked phone to the contact screen; no result is
                // awaited here.
                Intent intent = new Intent(this, EnterpriseContactAC.class);
                intent.putExtra("code", familyCode);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.ll_member_info_update_name:
                // When renaming is not allowed, the tap does nothing.
                if (canEditName) {
                    FingerDialog fingerDialog = new FingerDialog(EmployeeInformationAC2.this, "姓名", "请输入名称", tvMemberInfoMasterName.getText().toString()) {

                        @Override
                        public void onVerified(String password) {
                            // Stored before validation, but it is shown only after the server
                            // accepts updateName.
                            newName = password;
                            // Whitespace-only input is rejected, and so is input over 12
                            // characters. The length check uses the untrimmed text, so " ab " (4
                            // characters) passes and is sent as typed.
                            if (password.trim().length() == 0) {
                                Toast.makeText(EmployeeInformationAC2.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                            } else if (password.length() > 12) {
                                Toast.makeText(EmployeeInformationAC2.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                            } else {
                                updateName(password);
                            }
                            // Runs on every path, so invalid input closes the dialog after the
                            // toast.
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            cancel();
                        }
                    };
                    fingerDialog.show();
                }
                break;
            case R.id.re_member_info_lock_num:  //选择设备
                // An empty list makes the row inert, as does a hidden arrow.
                if (deviceList.size() > 0) {
                    if (lockNumArrow.getVisibility() != View.GONE) {
                        Intent deviceIntent = new Intent(this, EmployeeLockAC2.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device_list", deviceList);
                        bundle.putInt("role", role);
                        bundle.putString("lick_id", memberId);
                        deviceIntent.putExtras(bundle);
                        // onActivityResult does not check this request code; any RESULT_OK with
                        // data updates the count.
                        startActivityForResult(deviceIntent, 1);
                    }
                }
                break;
            case R.id.tv_member_info_delete_user:
                FingerDialog fingerDialog = new FingerDialog(EmployeeInformationAC2.this, "提示", "确定删除该成员吗？", false) {
                    @Override
                    public void onConfirm() {
                        // Always sends type 2; removeMember itself accepts any int.
                        removeMember(2);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        cancel();
                    }
                };
                fingerDialog.show();
                break;
        }
    }

    /**
     * Posts a form to the ENTERPRISE endpoint with the login token. The reply is handled
     * asynchronously by ResponseCallback, which updates the label and marks dataChanged.
     */
    private void updateName(String name) {
        requestType = 1;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("newName", name);
        paramsMap.put("userId", memberId);
        paramsMap.put("familyCode", familyCode);
        paramsMap.put("grantorId", grantorId);
        String path = String.format(NetField.ENTERPRISE, "userFamily/updateTrueName");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(paramsMap);
        builder.addHeader("loginToken", token);
        builder.url(path);
        // Both requests share id 100, so requestType, not id, tells their replies apart.
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * Sends the current userId as "grandId", whereas updateName sends grantorId; success closes
     * this screen with RESULT_OK.
     */
    private void removeMember(int type) {
        requestType = 2;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("placeCode", familyCode);
        paramsMap.put("userId", memberId);
        paramsMap.put("grandId", userId);
        paramsMap.put("type", String.valueOf(type));
        String path = String.format(NetField.ENTERPRISE, "user/removeMember");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(paramsMap);
        builder.addHeader("loginToken", token);
        builder.url(path);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * Handles replies to both requests; its branches depend on retCode and on the requestType set
     * by the most recent request.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EmployeeInformationAC2.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                String message = json.getString("message");
                // Read before retCode is checked, so a reply without a "data" object throws here
                // and the catch below drops it silently, even when retCode is 200.
                JSONObject data = json.getJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 1) {
                        dataChanged = true;
                        tvMemberInfoMasterName.setText(newName);
                    } else if (requestType == 2) {
                        Toast.makeText(EmployeeInformationAC2.this, "删除成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (retCode == 500103) {
                    // Session-expired code: the force-logout dialog takes offlineTime from data.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EmployeeInformationAC2.this, offlineTime);
                } else {
                    // Failed removals show the server message in a dialog; failed renames show it
                    // as a toast.
                    if (requestType == 2) {
                        ConfirmDialog2 dialog = new ConfirmDialog2(EmployeeInformationAC2.this, "提示", message) {
                            @Override
                            public void onOkClick() {
                                dismiss();
                            }
                        };
                        dialog.show();
                    } else {
                        Toast.makeText(EmployeeInformationAC2.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // JSON errors are only logged; the screen stays unchanged and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Defaults to 0 when the device screen returns no "device_num", so the label would
                // then read zero.
                int deviceNum = data.getIntExtra("device_num", 0);
                tvMemberInfoLockNum.setText(deviceNum + "台");
                dataChanged = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here; Back follows the same
        // result rule as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
