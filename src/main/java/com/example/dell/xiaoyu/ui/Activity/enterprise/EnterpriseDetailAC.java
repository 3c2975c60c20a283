/*
 * Shows one enterprise's details and lets the user delete it or open its settings, invite, member
 * structure and room screens. The company comes either as a Scence extra shown at once, or as a
 * placeId whose details are fetched from the server. All requests share one ResultCallback class,
 * which reads requestType when it is built to know which request it answers. Deleting takes two
 * requests: type 1, then a confirmation dialog, then type 2, after which the screen closes with
 * RESULT_OK. A name change returned from settings sets dataChanged, so leaving by either back path
 * also reports RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseDetailAC extends BaseActivity {

    @BindView(R.id.enterprise_detail_back)
    ImageButton enterpriseDetailBack;
    @BindView(R.id.enterprise_detail_icon)
    ImageView enterpriseDetailIcon;
    @BindView(R.id.tv_enterprise_name)
    TextView tvEnterpriseName;
    @BindView(R.id.tv_enterprise_code)
    TextView tvEnterpriseCode;

    @BindView(R.id.tv_enterprise_device_num)
    TextView tvEnterpriseDeviceNum;
    @BindView(R.id.enterprise_vcode_icon)
    ImageView enterpriseVcodeIcon;
    @BindView(R.id.enterprise_goto_icon)
    ImageView enterpriseGotoIcon;
    @BindView(R.id.tv_enterprise_invite)
    TextView tvEnterpriseInvite;

    @BindView(R.id.ll_users)
    LinearLayout llUsers;
    @BindView(R.id.ll_device_location)
    LinearLayout llDeviceLocation;


    @BindView(R.id.btn_enterprise_del)
    Button btnEnterpriseDel;
    @BindView(R.id.rl_enterprise)
    RelativeLayout rlEnterprise;

    /**
     * Set only when a result with data comes back in onActivityResult; both back paths read it to
     * return RESULT_OK so the caller knows to refresh.
     */
    private boolean dataChanged;
    /**
     * Runs refreshUI after a delay; onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the "scence_name" extra in initView, or replaced by the parsed server response
     * under requestType 3; null until one of these happens.
     */
    private Scence currentCompany;
    /**
     * Copied from the company and passed on to InviteAC; stays 0 if no company data was ever
     * loaded.
     */
    private int roleCode;

    /**
     * Requires companyCode to hold the company code before the call; the response is handled
     * under requestType 3.
     */
    private void loadCompanyInfo() {//根据企业ID获取企业信息

        // Must be set before the ResultCallback below is built, because the callback copies
        // requestType into its own field when it is created.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        // NetField.ENTERPRISE is a format template whose %s is filled with the endpoint path.
        String url = String.format(NetField.ENTERPRISE, "company/userCompanyInfo?");

        OkHttpUtils.post().params(params).addParams("loginToken", token).url(url).tag(100).build()
                .execute(new ResultCallback());
    }

    /**
     * Which request the shared ResultCallback is answering: 1 delete query, 2 delete confirm, 3
     * info load. Each ResultCallback keeps the value it had when its request was sent.
     */
    private int requestType;

    /**
     * Type 1 asks the server about deleting the company, and a 200 reply opens a confirmation
     * dialog; type 2, sent from that dialog, confirms the delete. The type is also sent to the
     * server as the "type" parameter.
     */
    private void removeCompany(int type) {//1 首次请求 2 确认删除
        requestType = type;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        params.put("type", String.valueOf(type));
        String url = String.format(NetField.ENTERPRISE, "company/removeCompany");

        OkHttpUtils.post().params(params).addParams("loginToken", token).url(url).tag(100).build()
                .execute(new ResultCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen is started for a result, so any OK result with data is treated
        // as an edit from there; the new name is read from the "name" extra.
        if (resultCode == RESULT_OK && data != null) {
            dataChanged = true;
            Bundle extras = data.getExtras();
            String myName = extras.getString("name");
            tvEnterpriseName.setText(myName);
            // The logo reload is scheduled only when the company already had a logo, and it is
            // delayed 500 ms through the handler.
            if (currentCompany != null && !TextUtils.isEmpty(currentCompany.getLogo())) {
                String content = "头像刷新" + currentCompany.getLogo();
                handler.postDelayed(refreshUI, 500);
            }
        }
    }

    Runnable refreshUI = new Runnable() {
        @Override
        public void run() {
            // The image path is built from companyCode, so an empty code gives a path ending in
            // ".jpeg" with no name.
            String path = "http://pictest.example:8080/hy-zng/enterprise/" + companyCode + ".jpeg";
            RequestBuilder<Drawable> load = Glide.with(EnterpriseDetailAC.this).load(path);
            // Memory and disk caching are both turned off so a logo changed in settings is
            // downloaded again instead of showing the cached old one; the company placeholder is
            // shown while loading and on error.
            load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.item_scence_company).error(R.drawable.item_scence_company));
            load.into(enterpriseDetailIcon);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a queued refreshUI never runs against
        // this activity's views once it is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Consumes the back key; every other key is passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves the same as the back button: RESULT_OK only if dataChanged, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.btn_enterprise_del, R.id.enterprise_detail_back, R.id.tv_enterprise_invite, R.id
            .ll_users, R.id
            .ll_device_location, R.id.rl_enterprise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_enterprise_del:
                // Sends only the first deletion step; nothing is removed until the user confirms
                // in the dialog shown from the response.
                removeCompany(1);
                break;
            case R.id.enterprise_detail_back:
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.rl_enterprise://企业设置
                Intent intent = new Intent(EnterpriseDetailAC.this, EnterpriseManagementSetAC.class);
                intent.putExtra("enterpriseId", companyCode);
                // Started for a result so a rename made in settings comes back through
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_enterprise_invite://邀请加入
                Intent invite = new Intent(EnterpriseDetailAC.this, InviteAC.class);
                invite.putExtra("roleCode", roleCode);
                invite.putExtra("enterpriseId", companyCode);
                startActivity(invite);
                break;
            case R.id.ll_users:
                Intent user = new Intent(EnterpriseDetailAC.this, OrganizationStructureAC.class);
                user.putExtra("enterpriseId", companyCode);
                startActivity(user);
                break;
            case R.id.ll_device_location:
                Intent device = new Intent(EnterpriseDetailAC.this, RoomManagementAC.class);
                device.putExtra("companyCode", companyCode);
                startActivity(device);
                break;
        }
    }

    @Override
    protected void initView() {
        // Two ways in: a Scence extra fills the views directly, otherwise a "placeId" extra
        // becomes companyCode and the details are fetched. With neither extra, the views keep
        // their layout defaults and no request is sent.
        currentCompany = (Scence) getIntent().getExtras().get("scence_name");
        if (currentCompany != null) {
            if (!TextUtils.isEmpty(currentCompany.getLogo())) {
                RequestBuilder<Drawable> load = Glide.with(this).load(currentCompany.getLogo());
                load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.item_scence_company).error(R.drawable.item_scence_company));
                load.into(enterpriseDetailIcon);
            }
            tvEnterpriseName.setText(currentCompany.getCompany_name());
            // A null code becomes an empty string, so the label shows an empty code and later
            // requests send "" as companyCode.
            if (currentCompany.getCompany_code() != null) {
                companyCode = currentCompany.getCompany_code();
            } else {
                companyCode = "";
            }
            // For example, a code of "A01" shows as "企业场所编号:A01", and a device count of 3 shows as
            // "设备3".
            tvEnterpriseCode.setText(String.format("企业场所编号:%s", companyCode));
            tvEnterpriseDeviceNum.setText(String.format("设备%s", currentCompany.getDevice_count()));
            roleCode = currentCompany.getRole_code();
        } else {
            String placeId = getIntent().getStringExtra("placeId");
            if (placeId != null) {
                companyCode = placeId;
                loadCompanyInfo();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_detail;
    }

    @Override
    protected void releaseData() {
    }

    private class ResultCallback extends StringCallback {
        /**
         * Copied once when the callback is created. For example, if removeCompany(1) is sent and
         * loadCompanyInfo() follows before the reply arrives, the first callback still handles its
         * reply as type 1, even though requestType is now 3.
         */
        private final int sentType = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EnterpriseDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                int code = object.getInt("retCode");
                String message = object.getString("message");
                // Only retCode 200 counts as success; what happens next depends on which request
                // this callback was sent with.
                if (code == 200) {
                    if (sentType == 1) {//删除企业申请
                        FingerDialog confirmDialog = new FingerDialog(EnterpriseDetailAC.this, "提示",
                                "是否确定删除该企业？",
                                false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                            }

                            @Override
                            public void onConfirm() {
                                // Sends the confirming type 2 request; its success reply sets
                                // RESULT_OK and closes this screen.
                                removeCompany(2);
                                dismiss();
                            }
                        };
                        confirmDialog.show();
                    } else if (sentType == 2) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (sentType == 3) {
                        // The company arrives as a JSON string under data.code and is parsed into
                        // a Scence; here the logo is read from getCompanyLogo rather than getLogo.
                        JSONObject data = object.getJSONObject("data");
                        String code1 = data.getString("code");
                        currentCompany = JsonUtils.fromJson(code1, Scence.class);
                        if (!TextUtils.isEmpty(currentCompany.getCompanyLogo())) {
                            RequestBuilder<Drawable> load = Glide.with(EnterpriseDetailAC.this).load(currentCompany.getCompanyLogo());
                            load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .placeholder(R.drawable.item_scence_company).error(R.drawable.item_scence_company));
                            load.into(enterpriseDetailIcon);
                        }
                        tvEnterpriseName.setText(currentCompany.getCompany_name());
                        if (currentCompany.getCompany_code() != null) {
                            companyCode = currentCompany.getCompany_code();
                        } else {
                            companyCode = "";
                        }
                        tvEnterpriseCode.setText(String.format("企业场所编号：%s", companyCode));
                        tvEnterpriseDeviceNum.setText(String.format("设备%s", currentCompany.getDevice_count()));
                        roleCode = currentCompany.getRole_code();
                    }
                } else {
                    // 500103 opens the forced-logout dialog with data.offlineTime; any other
                    // non-200 code shows the server's message in a dialog.
                    if (code == 500103) {
                        String offlineTime = object.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(EnterpriseDetailAC.this, offlineTime);
                    } else {
                        ConfirmDialog2 dialog = new ConfirmDialog2(EnterpriseDetailAC.this, "提示", message) {
                            @Override
                            public void onOkClick() {
                                dismiss();
                            }
                        };
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EnterpriseDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
