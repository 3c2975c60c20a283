/*
 * Takes an 18-character enterprise code, posts it to the server to check that the company exists,
 * and on success asks the user to confirm the returned company name before opening
 * JoinEnterpriseAC with the code. When that screen returns RESULT_OK, this activity passes the
 * result up and finishes, so a successful join closes both screens.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseCodeAC extends BaseActivity {

    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.ed_enterprise_code)
    EditText ed_enterprise_code;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_code_ac;
    }

    @Override
    protected void initView() {
        // The title bar is looked up directly and not through the binding class; setActivity lets
        // it act on this activity.
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("加入企业");
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
    }


    @Override
    protected void releaseData() {

    }


    @OnClick({R.id.btn_next})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (ed_enterprise_code.length() != 18) {
                    Toast.makeText(this, "请输入正确的企业编码", Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.show();
                    requestCompanyCheck();
                }
                break;
        }
    }

    /**
     * 请求验证公司编号是否存在
     */
    private void requestCompanyCheck() {
        // The typed code is sent as the only form field, with the inherited login token as a
        // header; the loading dialog is already showing when this runs.
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", ed_enterprise_code.getText().toString());
        String url = String.format(NetField.ENTERPRISE, "company/decideUserCompanyExist?");

        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new CompanyCheckCallback());

    }

    /**
     * Cancels the loading dialog on a network error, after every handled reply, and when parsing
     * throws. "message" and "retCode" must both be present; otherwise the JSON exception goes to
     * the catch below and the user sees no message.
     */
    private class CompanyCheckCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EnterpriseCodeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");

                // "data" may be absent on error replies, so it is read optionally and the
                // message is still shown.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    // Captured by the confirm dialog and forwarded as an extra, so the joining
                    // screen can show the name without another request.
                    String companyName = data.getString("companyName");
                    //企业是否存在
                    new CancelOkDialog(EnterpriseCodeAC.this, "企业名称:" + companyName) {
                        @Override
                        public void onCancelClick() {
                            // Cancel only closes the dialog; the user stays here and can edit the
                            // code.
                            super.cancel();
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            // Passes the code under "coding", type 2 and the company name; request
                            // code 1 brings the result back to onActivityResult.
                            Intent intent = new Intent(EnterpriseCodeAC.this, JoinEnterpriseAC.class);
                            intent.putExtra("coding", ed_enterprise_code.getText().toString());
                            intent.putExtra("type", 2);
                            intent.putExtra("companyName", companyName);
                            startActivityForResult(intent, 1);
                        }
                    }.show();

                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseCodeAC.this, offlineTime);
                } else {
                    Toast.makeText(EnterpriseCodeAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.cancel();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity that finishes with RESULT_OK
        // closes this screen too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
