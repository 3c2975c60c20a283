/*
 * Shows the current company's details and lets the user leave the company. onCreate first fills
 * the name and code from the inherited companyName and companyCode, then loadCompanyInfo fetches
 * the full record. The exit button asks for confirmation and then calls quitCompany. Both requests
 * share EnterpriseCallback, which tells them apart only by requestType, since both use request id
 * 100. Leaving clears the stored company keys for the inherited userId, resets companyName and
 * companyCode, returns RESULT_OK and closes.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyEnterpriseInformationAC extends BaseActivity {
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.qr_code_logo)
    ImageView qr_code_logo;
    @BindView(R.id.enterprise_name)
    TextView tv_enterprise_name;
    @BindView(R.id.enterprise_nickname)
    TextView enterprise_nickname;
    @BindView(R.id.enterprise_coding)
    TextView enterprise_coding;
    @BindView(R.id.enterprise_number)
    TextView enterprise_number;
    @BindView(R.id.enterprise_type)
    TextView enterprise_type;
    @BindView(R.id.enterprise_describe)
    TextView enterprise_describe;
    @BindView(R.id.enterprise_logo)
    ImageView enterprise_logo;
    private LoadingDialog loadingDialog;
    private PreferenceHelper prefs;
    /**
     * 1 for the info request, 2 for leaving; the callback reads it when the reply arrives, not
     * when the request was sent.
     */
    private int requestType; //请求接口
    /**
     * Set only after a successful info reply; null until then.
     */
    private String logoUrl;

    @OnClick({R.id.toolbar_btn, R.id.qr_code_logo, R.id.exit_enterpris})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.qr_code_logo: //企业logo
                // Opens EnterpriseiIormationAC with the logo URL from the last info reply, or null
                // if none has arrived.
                Intent intent = new Intent(this, EnterpriseiIormationAC.class);
                intent.putExtra("logo", logoUrl);
                startActivity(intent);
                break;
            case R.id.exit_enterpris:
                //退出企业
                final CancelOkDialog exit = new CancelOkDialog(mContext, "确认退出企业?") {
                    @Override
                    public void onOkClick() {
                        // The loading dialog is shown here because quitCompany does not show it
                        // itself, unlike loadCompanyInfo.
                        super.onOkClick();
                        dismiss();
                        loadingDialog.show();
                        quitCompany();  //退出企业
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancel closes the dialog through cancel() and sends no request.
                        super.cancel();
                    }
                };
                exit.show();
                break;
        }
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder loadDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadDialogBuilder.setMessage("加载中...");
        this.loadingDialog = loadDialogBuilder.create();
        prefs = new PreferenceHelper(this, "gestures");
    }

    @Override
    protected int getLayoutId() {

        return R.layout.my_enterprise_information_ac;
    }

    @Override
    protected void releaseData() {
    }

    /**
     * Set in onCreate and used as the context for the exit dialog and the forced-logout dialog.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lines after this use the bound views and, through loadCompanyInfo, loadingDialog, so
        // both must exist once super.onCreate returns.
        super.onCreate(savedInstanceState);
        mContext = this;
        tv_enterprise_name.setText(companyName);
        enterprise_coding.setText(companyCode);
        loadCompanyInfo();
    }

    /**
     * 获取企业信息
     */
    private void loadCompanyInfo() {
        // Set before sending so the shared callback takes the info branch.
        requestType = 1;
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        String url = "";
        params.put("companyCode", companyCode); //企业号
        url = String.format(NetField.ENTERPRISE, "company/userCompanyInfo?");
        com.zhy.http.okhttp.OkHttpUtils
                .post()//
                .params(params)//
                .addHeader("loginToken", token)
                .url(url)//
                .id(100)
                .build()//
                .execute(new EnterpriseCallback());
    }

    /**
     * 退出企业
     */
    private void quitCompany() {
        // Switches the shared callback to the leave branch for the next reply.
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        String url = "";
        params.put("userId", userId);   //用户
        params.put("companyCode", companyCode);//企业号
        url = String.format(NetField.ENTERPRISE, "company/outOfBusiness?");
        com.zhy.http.okhttp.OkHttpUtils
                .post()//
                .params(params)//
                .addHeader("loginToken", token)
                .url(url)//
                .id(100)
                .build()//
                .execute(new EnterpriseCallback());
    }

    private class EnterpriseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(MyEnterpriseInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            // Hidden first so every outcome, including a JSON error, dismisses it.
            loadingDialog.cancel();
            try {
                JSONObject object = new JSONObject(response);
                int retCode = object.getInt("retCode");
                String  message  = object.getString("message");
                // message and data are read before retCode. If either is missing, the catch only
                // prints the stack trace and the user sees no message.
                JSONObject data = object.getJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 1) {   //获取企业信息
                        // The company record sits under data.code. Each getString throws if its
                        // key is absent, which stops the remaining views from being filled.
                        JSONObject jsonObject = data.getJSONObject("code");
                        tv_enterprise_name.setText(jsonObject.getString("company_name"));  //公司名称
                        enterprise_nickname.setText(jsonObject.getString("company_abbreviation"));   // 公司简称
                        enterprise_coding.setText(jsonObject.getString("company_code"));   //公司code
                        enterprise_number.setText(jsonObject.getString("employees_total_num"));   //公司总人数
                        enterprise_type.setText(jsonObject.getString("enterprise_type_name"));   //公司类型
                        enterprise_describe.setText("企业描述: " + jsonObject.getString("remark"));   //公司描述
                        logoUrl = jsonObject.getString("companyLogo");
                        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(MyEnterpriseInformationAC.this).load(jsonObject.getString("companyLogo"));
                        // Memory and disk caching are both off, so the logo is downloaded again
                        // each time and a changed image shows at once.
                        builder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)));
                        builder.into(enterprise_logo);

                    } else if (requestType == 2) {    //退出企业
                        prefs.putValue(userId + "enterprise_name", "");
                        prefs.putValue(userId + "enterprise_id", "");
                        // If the saved item_lick_name (read with default "我的家" when unset) equals
                        // the company being left, it is reset to "我的家".
                        if(companyName.equals(prefs.getString(userId + "item_lick_name", "我的家"))){
                            prefs.putValue(userId+"item_lick_name", "我的家");
                        }
                        // Cleared only after the preference writes, because the check above
                        // compares against the old companyName.
                        companyName = "";
                        companyCode = "";
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (retCode == 500103) {
                    // Code 500103 shows the forced-logout dialog with the server's offlineTime
                    // instead of a toast.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(mContext, offlineTime);
                    return;
                } else {
                    // Any other code shows the server's message text.
                    Toast.makeText(MyEnterpriseInformationAC.this,message,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
