/*
 * Shows one enterprise to a member and lets them copy its code, open its QR page, invite others or
 * leave it. initView reads a Scence from the launch intent, fills the header views and stores
 * companyCode, then posts a detail query whose reply fills the type, headcount and introduction
 * views. Leaving takes two posts that share one callback class: quitEnterprise(1) first, whose
 * success opens a confirm dialog, then quitEnterprise(2), whose success returns RESULT_OK and
 * closes the screen. requestType and outType are shared state set before each post and copied by
 * each callback, so a reply is always handled as the request it answered.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LoginBen;
import com.example.dell.xiaoyu.bean.LoginData;
import com.example.dell.xiaoyu.bean.LoginEntity;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseDetail4MemberAC extends BaseActivity {

    @BindView(R.id.enterprise_mem_detail_icon)
    CircleImageView enterpriseMemDetailIcon;
    @BindView(R.id.tv_enterprise_mem_name)
    TextView tvEnterpriseMemName;
    @BindView(R.id.tv_enterprise_mem_device_num)
    TextView tvEnterpriseMemDeviceNum;
    @BindView(R.id.rl_mem_enterprise)
    RelativeLayout rlMemEnterprise;
    @BindView(R.id.tv_enterprise_mem_code)
    TextView tvEnterpriseMemCode;
    @BindView(R.id.tv_enterprise_mem_type)
    TextView tvEnterpriseMemType;
    @BindView(R.id.tv_enterprise_mem_num)
    TextView tvEnterpriseMemNum;
    @BindView(R.id.enterprise_introduction)
    TextView enterpriseIntroduction;
    @BindView(R.id.re_enterprise_mem_introduction)
    LinearLayout reEnterpriseMemIntroduction;
    @BindView(R.id.btn_enterprise_mem_del)
    Button btnEnterpriseMemDel;

    /**
     * Set only from the Scence in initView; it is sent as companyCode in the detail query, as
     * placeCode in both quit posts, and passed to the QR screen, so with no Scence all of these
     * use null.
     */
    private String companyCode;
    private String enterpriseType;
    private String employeesTotalNum;
    /**
     * Keeps its previous value when a reply's remark is empty, since it is written only inside the
     * non-empty check.
     */
    private String note;
    /**
     * Replaced by a fresh LoginEntity and LoginData at the start of every reply, so they hold only
     * the latest parse, partly filled if parsing stopped early.
     */
    public LoginEntity loginEntity;
    public LoginData loginData;
    private Scence scence;
    /**
     * Shared by both requests; each callback keeps the value it had when its request was sent.
     */
    private int requestType;//请求类型 1 查询企业信息  2 退出企业
    /**
     * Taken from Scence.getRole_code, left at zero if no Scence was passed, and forwarded to
     * InviteAC as "roleCode".
     */
    private int roleCode;
    private int outType;//退出类型 1 待确认 2 已确认

    @Override
    protected void releaseData() {

    }

    /**
     * One handler serves all five clickable views listed here; the switch picks the action by view
     * id.
     */
    @OnClick(
            {R.id.enterprise_manager_mem_back, R.id.btn_enterprise_mem_del,
                    R.id.tv_enterprise_mem_invite, R.id.tv_enterprise_mem_copy,
                    R.id.re_enterprise_mem_qrcode
            })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_enterprise_mem_copy://复制企业编码
                copyToClipboard(companyCode, this);
                break;
            case R.id.enterprise_manager_mem_back://返回
                finish();
                break;
            case R.id.tv_enterprise_mem_invite://邀请
                // The enterprise id sent is BaseActivity's static companyCode, while the role
                // comes from this screen's roleCode field.
                startActivity(new Intent(this, InviteAC.class).putExtra("roleCode", roleCode).putExtra("enterpriseId", BaseActivity.companyCode));
                break;
            case R.id.btn_enterprise_mem_del://删除退出
                // Starts the leave flow with the type 1 post; the type 2 post is sent only after
                // the user confirms the dialog that its success reply opens.
                quitEnterprise(1);
                break;
            case R.id.re_enterprise_mem_qrcode:
                Intent intent = new Intent(this, EnterpriseiIormationAC.class);
                intent.putExtra("code", companyCode);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // A missing "scence_name" extra leaves scence null, so the header stays as laid out and
        // companyCode and roleCode keep their defaults, yet the detail query below still runs.
        scence = (Scence) extras.get("scence_name");
        if (scence != null) {
            if (!TextUtils.isEmpty(scence.getLogo())) {
                RequestBuilder<Drawable> load = com.bumptech.glide.Glide.with(this).load(scence.getLogo());
                // Memory and disk caching are both turned off, so each open fetches the logo
                // again; the company placeholder shows while loading and also on failure.
                RequestOptions fg = RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable
                        .item_scence_company).error(R.drawable.item_scence_company);
                load.apply(fg);
                load.into(enterpriseMemDetailIcon);
            }
            tvEnterpriseMemName.setText(scence.getCompany_name());
            companyCode = scence.getCompany_code();
            // For a device count of 3 this sets the text to 设备3.
            tvEnterpriseMemDeviceNum.setText(String.format("设备%s", scence.getDevice_count()));
            tvEnterpriseMemCode.setText(companyCode);
            roleCode = scence.getRole_code();
        }
        // Must run after companyCode is set above, since the query sends that field.
        loadCompanyUnderEquipment();
    }

    //查询企业详细信息
    private void loadCompanyUnderEquipment() {
        // Must be set before the callback is created in execute, because MemberCallback copies
        // requestType when it is constructed.
        requestType = 1;
        Map map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("companyCode", companyCode);
        String method = "device/queryCompanyUnderTheEquipment";
        String url = String.format(NetField.ENTERPRISE, method);
        // Both posts use id 100, so the id handed to the callbacks cannot tell them apart; the
        // copied sentType does that instead.
        com.zhy.http.okhttp.OkHttpUtils.post().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new MemberCallback());
    }

    //退出
    private void quitEnterprise(int type) {
        // Example: quitEnterprise(1) sets requestType 2 and outType 1 before creating the
        // callback, which copies both, so its success reply opens the confirm dialog even if
        // another post changes the fields first.
        requestType = 2;
        outType = type;
        Map map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("placeCode", companyCode);
        map.put("type", String.valueOf(type));
        String method = "user/outOfBusinessForBle";
        String url = String.format(NetField.ENTERPRISE, method);
        com.zhy.http.okhttp.OkHttpUtils.post().params(map).addHeader("loginToken", token).url(url).id(100).build().execute(new MemberCallback
                ());
    }

    /**
     * One handler for both requests; which branch runs depends on requestType and outType as they
     * were when the request was sent.
     */
    private class MemberCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Field initialisers run when execute is handed new MemberCallback(), right after the
         * calling method set requestType and outType.
         */
        private final int sentType = requestType;
        private final int sentOut = outType;

        /**
         * Network or HTTP failures only log and show a short toast; no fields or views change.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EnterpriseDetail4MemberAC.this, "网络异常", Toast
                    .LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            LoginBen loginBen = new LoginBen();
            loginEntity = new LoginEntity();
            loginData = new LoginData();
            try {
                // A body that is not JSON, or lacks message or retCode, throws here and ends in
                // the catch below with nothing shown.
                JSONObject object = new JSONObject(response);
                loginBen.setMessage(object.getString("message"));
                loginBen.setRetCode(object.getInt("retCode"));
                // Read before retCode is checked; a reply without "data" leaves it null, so error
                // codes still show the server message.
                JSONObject data = object.optJSONObject("data");

                if (loginBen.getRetCode() == 200) {
                    // sentType is tested first, so a detail reply is never taken for a quit reply
                    // whatever outType held.
                    if (sentType==1) {
                        // All fields are read with getString before any view is touched, so one
                        // missing key throws to the catch and leaves every view as it was; a null
                        // data ends there too.
                        JSONObject jsonObject = data.getJSONObject("companyInfo");
                        loginEntity.setMobile_phone(jsonObject.getString("mobile_phone"));
                        loginEntity.setCompany_name(jsonObject.getString("company_name"));
                        loginEntity.setEnterprise_type_name(jsonObject
                                .getString("enterprise_type_name"));
                        loginEntity.setEmployees_total_num(jsonObject
                                .getString("employees_total_num"));
                        loginEntity.setNote(jsonObject.getString("remark"));
                        loginEntity.setUser_name(jsonObject.getString("company_admin_name"));

                        enterpriseType = loginEntity.getEnterprise_type_name();
                        tvEnterpriseMemType.setText(
                                enterpriseType);


                        employeesTotalNum = loginEntity.getEmployees_total_num();
                        tvEnterpriseMemNum.setText(
                                employeesTotalNum);

                        // The introduction view is made visible only for a non-empty remark;
                        // otherwise its visibility stays as the layout set it.
                        if (!TextUtils.isEmpty(loginEntity.getNote())) {
                            enterpriseIntroduction.setText(loginEntity.getNote());
                            enterpriseIntroduction.setVisibility(View.VISIBLE);
                            note = loginEntity.getNote();
                        }
                    }else if (sentOut==1) {
                        //退出 详情
                        new FingerDialog(EnterpriseDetail4MemberAC.this, "提示", "是否确定退出该企业？",
                                false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                            }

                            @Override
                            public void onConfirm() {
                                // quitEnterprise sets requestType 2 and outType 2 before its
                                // callback copies them, so a success reply to this post takes the
                                // sentOut 2 branch.
                                quitEnterprise(2);
                                dismiss();
                            }
                        }.show();

                    }else if (sentOut==2) {
                        //退出成功
                        setResult(RESULT_OK);
                        // The screen closes with the RESULT_OK set just above as its result to the
                        // caller.
                        finish();
                    }
                } else if (loginBen.getRetCode() == 500103) {//判断强制下线
                    // The force-logout dialog gets the server's offlineTime; a reply without data
                    // or offlineTime throws into the catch and shows nothing.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseDetail4MemberAC.this,
                            offlineTime);
                } else {

                    // A failed quit post shows the server message in a dialog whose confirm only
                    // dismisses it; a failed detail query shows it as a toast.
                    if (sentType == 2) {
                        new FingerDialog(EnterpriseDetail4MemberAC.this, "提示", loginBen
                                .getMessage(), false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                            }

                            @Override
                            public void onConfirm() {
                                dismiss();
                            }
                        }.show();
                    } else
                        Toast.makeText(EnterpriseDetail4MemberAC.this, loginBen.getMessage(),
                                Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Every parse error, including a null data object, ends here and is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * result must be non-null because trim is called on it, so with companyCode null, as when no
     * Scence was passed, the copy click throws; trimming drops surrounding spaces before the text
     * reaches the clipboard.
     */
    private void copyToClipboard(String result, Context activity) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context
                .CLIPBOARD_SERVICE);
        cmb.setText(result.trim());
        ToastUtil.showToast(activity, "已复制");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_detail_member;
    }
}
