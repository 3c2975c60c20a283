/*
 * Shows one member's profile for a place and lets the user change that member's permission or
 * remove them. A placeCode starting with "CP" selects an enterprise layout and endpoint; any other
 * value selects a switch-based layout. initView reads placeCode and a serialized Member from the
 * intent, fills the views and wires the switch; the switch and the confirm dialog each send one
 * POST. Every request records its kind in operationType before sending, and the shared
 * ResponseCallback reads that field to decide whether to toast, mark permissionChanged or finish
 * with RESULT_OK. Back navigation reports RESULT_OK only after a successful permission edit.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionUserInformationAC extends BaseActivity {
    @BindView(R.id.tv_permission_img)
    CircleImageView tvPermissionImg;
    @BindView(R.id.tv_permission_id_master)
    TextView tvPermissionIdMaster;
    @BindView(R.id.tv_permission_name)
    TextView tvPermissionName;
    @BindView(R.id.tv_permission_phone)
    TextView tvPermissionPhone;
    @BindView(R.id.sw_permission)
    Switch swPermission;
    @BindView(R.id.re_key_or_permission)
    RelativeLayout reKeyOrPermission;
    @BindView(R.id.tv_delete_permission_user)
    Button tvDeletePermissionUser;
    @BindView(R.id.tv_permission_department)
    TextView tvPermissionDepartment;
    @BindView(R.id.tv_permission_str)
    TextView tvPermissionStr;
    @BindView(R.id.ll_permission)
    LinearLayout llPermission;
    @BindView(R.id.ll_permission_department)
    LinearLayout llPermissionDepartment;

    /**
     * Member passed in under the "member" extra; every request sends its user id, so the three
     * request methods assume it is non-null.
     */
    private Member member;

    /**
     * Set only after a successful permission update; back key and img_back then return RESULT_OK.
     * Deletion and removal set the result themselves.
     */
    private boolean permissionChanged;
    /**
     * Value sent as "permission" by updatePermission: 2 when the switch is turned on, 1 when it is
     * turned off.
     */
    private int permission;
    /**
     * Place identifier from the intent; the "CP" prefix selects the enterprise layout and
     * revokePermission, any other value the switch and deleteUserPermission.
     */
    private String placeCode;

    /**
     * ResponseCallback reads this to tell which request answered, since all three requests use the
     * same id 100.
     */
    private int operationType;//1：删除用户权限；2：更改用户权限；3：移除企业团队中的用户

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_information;
    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        member = (Member) getIntent().getSerializableExtra("member");
        if (member != null) {
            RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar);
            Glide.with(PermissionUserInformationAC.this).load(member.getUser_head_img()).apply(requestOptions).into(tvPermissionImg);
            tvPermissionName.setText(member.getTrue_name());
            tvPermissionPhone.setText(member.getMobile_phone());

            // Enterprise places hide the switch row and show the department and llPermission rows;
            // an administrator (item_permiss 1) also loses the delete button and llPermission, so
            // this screen offers no action on them.
            if (placeCode.startsWith("CP")) {
                reKeyOrPermission.setVisibility(View.GONE);
                llPermission.setVisibility(View.VISIBLE);
                llPermissionDepartment.setVisibility(View.VISIBLE);
                tvPermissionDepartment.setText(member.getDepartment_name());
                if (member.getItem_permiss() == 1) {
                    tvPermissionIdMaster.setText("管理员");
                    reKeyOrPermission.setVisibility(View.GONE);
                    tvDeletePermissionUser.setVisibility(View.GONE);
                    llPermission.setVisibility(View.GONE);
                } else {
                    tvPermissionIdMaster.setText("成员");
                    tvPermissionStr.setText("可管理");
                }
            } else {
                // The switch starts off only when permissionStr is exactly "可查看"; any other text
                // turns it on.
                if (member.getPermissionStr().equals("可查看")) {
                    swPermission.setChecked(false);
                } else {
                    swPermission.setChecked(true);
                }

                // Role code 1 hides both the switch row and the delete button, so neither action
                // can be taken on that member here.
                if (member.getRole_code() == 1) {
                    tvPermissionIdMaster.setText("管理员");
                    reKeyOrPermission.setVisibility(View.GONE);
                    tvDeletePermissionUser.setVisibility(View.GONE);
                } else {
                    tvPermissionIdMaster.setText("成员");
                }
            }
        }

        // The listener is attached after the initial setChecked calls, so filling the view never
        // sends a request.
        swPermission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for touch-driven changes, so any programmatic setChecked
                // is ignored and each user toggle sends exactly one update.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        permission = 2;
                    } else {
                        permission = 1;
                    }
                    updatePermission();
                }
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Back key reports RESULT_OK only if a permission edit succeeded, then closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (permissionChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.img_back, R.id.tv_delete_permission_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (permissionChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_delete_permission_user:
                // Deletion needs confirmation; onConfirm picks the request by the same "CP" test
                // as initView and dismisses at once without waiting for the reply.
                new FingerDialog(PermissionUserInformationAC.this, "提示", "确定删除该成员吗？", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        if (placeCode.startsWith("CP")) {
                            revokePermission();
                        } else {
                            deleteUserPermission();
                        }
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * 删除场地用户
     */
    private void deleteUserPermission() {
        // Removes the member from a non-enterprise place; on success the callback toasts, sets
        // RESULT_OK and finishes.
        operationType = 1;

        Map<String, String> params = new HashMap<>();
        params.put("userId", member.getUser_id());
        params.put("placeCode", placeCode);
        // The endpoint path is formatted into the NetField.TESTSERVICES template; revokePermission
        // uses NetField.ENTERPRISE instead.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/removeUserPermission");

        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);

        // token is inherited from BaseActivity and goes out in the loginToken header.
        builder.addHeader("loginToken", token);

        builder.url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * 更改用户权限
     */
    private void updatePermission() {
        // Sends the member's new permission; success sets permissionChanged but keeps the screen
        // open, so several toggles can be made before leaving.
        operationType = 2;

        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/allotPermission");
        Map<String, String> params = new HashMap<>();
        // The single member id goes under "userIds" here, unlike "userId" in deleteUserPermission.
        params.put("userIds", member.getUser_id());
        params.put("placeCode", placeCode);
        params.put("permission", String.valueOf(permission));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);

        builder.addHeader("loginToken", token);

        builder.url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * 移除企业团队中的用户
     */
    private void revokePermission() {
        // Removes the member from an enterprise team by sending permission "0"; both the member
        // ("userIds") and the inherited userId of the current user are sent.
        operationType = 3;
        String url = String.format(NetField.ENTERPRISE, "placeItem/accredit");
        Map<String, String> params = new HashMap<>();
        params.put("userIds", member.getUser_id());
        params.put("userId", userId);
        params.put("placeCode", placeCode);
        params.put("permission", "0");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }


    /**
     * One callback class serves all three requests; it branches on operationType, not on the id,
     * which is always 100.
     */
    private class ResponseCallback extends StringCallback {
        private final int type = operationType;
        private final int sentPermission = permission;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failures print the trace, show a generic "网络异常" toast and turn a toggled
            // switch back, so the user can simply try again.
            e.printStackTrace();
            Toast.makeText(PermissionUserInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (type == 2) {
                swPermission.setChecked(sentPermission == 1);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is parsed into BaseReponse first; its retCode decides the branch.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() != 200 && type == 2) {
                swPermission.setChecked(sentPermission == 1);
            }
            if (baseReponse.getRetCode() == 200) {
                // Example: after a switch toggle operationType is 2, so a 200 reply sets
                // permissionChanged and stays; types 1 and 3 set RESULT_OK and finish.
                if (type == 1) {
                    ToastUtil.showToastWithDuration(PermissionUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                } else if (type == 2) {
                    permissionChanged = true;
                    ToastUtil.showToastWithDuration(PermissionUserInformationAC.this, "修改成功", Toast.LENGTH_SHORT);
                } else if (type == 3) {
                    ToastUtil.showToastWithDuration(PermissionUserInformationAC.this, "移除成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // For this code the raw JSON is parsed again to read data.offlineTime for
                // AccountUtils.showForceLogoutDialog; a missing field only prints the
                // JSONException.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PermissionUserInformationAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message text as a toast.
                Toast.makeText(PermissionUserInformationAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
