/*
 * Lets the user apply to join a company whose code arrives in the intent, then handles the
 * server's answer. initView reads the "coding", "type" and "companyName" extras, shows them,
 * prefills the applicant name from trueName and builds the loading dialog. The button handler
 * checks the name, shows the dialog and calls submitApply, which posts userId, companyCode,
 * trueName and note. JoinEnterpriseCallback cancels the dialog on each path. On success it shows a
 * confirmation whose OK button closes the screen according to type.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class JoinEnterpriseAC extends BaseActivity {

    @BindView(R.id.applicant_nickname)
    TextView applicant_nickname;
    @BindView(R.id.applicant_account)
    TextView applicant_account;
    @BindView(R.id.ed_applicant_name)
    EditText ed_applicant_name;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.btn_add_enterprise)
    Button btn_add_enterprise;

    private Titlebar titlebar;
    /**
     * Shown before the request is sent; each outcome in JoinEnterpriseCallback cancels it.
     */
    private LoadingDialog loadingDialog;
    /**
     * The company code from the "coding" extra. It is shown as the account and sent as
     * companyCode.
     */
    private String coding;
    /**
     * Comes from the "type" extra, default 0. After the success dialog, 1 just finishes, 2 also
     * returns RESULT_OK, and any other value leaves the screen open.
     */
    private int type;

    @OnClick({R.id.btn_add_enterprise})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_enterprise:
                // Only an empty name is rejected: "   " has length 3 and is submitted.
                if (ed_applicant_name.getText().toString().length() == 0) {
                    Toast.makeText(JoinEnterpriseAC.this, "请输入申请人姓名", Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.show();
                    submitApply();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // 初始化标题栏
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("加入企业");
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        Intent intent = getIntent();
        coding = intent.getStringExtra("coding");
        type = intent.getIntExtra("type", 0);
        // The company name is only displayed; it is not stored or sent with the application.
        applicant_nickname.setText(intent.getStringExtra("companyName"));
        applicant_account.setText(coding);
        // A non-empty trueName prefills the name; only clickability is turned off, so the
        // field can still be edited.
        if (!trueName.equals("")) {
            ed_applicant_name.setText(trueName);
            ed_applicant_name.setClickable(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.join_enterprise_ac;
    }

    @Override
    protected void releaseData() {

    }


    private void submitApply() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", coding);
        // The name is read at submit time, so an edited prefill is what gets sent.
        params.put("trueName", ed_applicant_name.getText().toString());
        params.put("note", et_note.getText().toString());
        String job = String.format(NetField.ENTERPRISE, "companyApply/saveUserCompanyApply?");
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(job)
                .id(100)
                .build()
                .execute(new JoinEnterpriseCallback());
    }

    private class JoinEnterpriseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(JoinEnterpriseAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject ret_info = new JSONObject(response);
                // getString and getInt throw if message or retCode is missing; the catch below
                // then only cancels the dialog, with no toast.
                String msg = ret_info.getString("message");
                int retCode = ret_info.getInt("retCode");
                // data is read before retCode is checked; it is optional, so a response without a
                // "data" object still reaches the retCode checks.
                JSONObject data = ret_info.optJSONObject("data");
                if (retCode == 200) {//申请成功
                    new OkDialog(JoinEnterpriseAC.this, "您的申请已提交,请等待企业管理员审批") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            // Example: type 2 sets RESULT_OK before finishing, so a caller waiting
                            // for a result is told the application was sent.
                            if (JoinEnterpriseAC.this.type == 1) {
                                JoinEnterpriseAC.this.finish();
                            } else if (JoinEnterpriseAC.this.type == 2) {
                                JoinEnterpriseAC.this.setResult(RESULT_OK);
                                JoinEnterpriseAC.this.finish();
                            }

                        }
                    }.show();
                } else if (retCode == 500103) {
                    // If data is absent, this line throws; the catch block cancels the dialog and
                    // nothing is shown to the user.
                    String strLogoutTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(JoinEnterpriseAC.this, strLogoutTime);
                } else {
                    Toast.makeText(JoinEnterpriseAC.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
                // The confirmation dialog is separate from the loading dialog, so cancelling here
                // does not close it.
                loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.cancel();
            }

        }
    }

}
