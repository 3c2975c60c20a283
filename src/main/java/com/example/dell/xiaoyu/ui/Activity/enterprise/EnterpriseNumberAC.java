/*
 * Screen for choosing a company's employee-count bracket and saving it to the server. onCreate
 * fills the spinner with seven fixed labels, preselects the one equal to
 * BaseActivity.employeeCountLabel, and keeps employeesTotalNum in step with each selection. The right
 * toolbar button calls submitEmployeeNumber, which sends the chosen label with BaseActivity.userId
 * and companyCode BaseActivity.companyCode. On retCode 200, NumberUpdateCallback stores the
 * label in the "gestures" preferences, updates employeeCountLabel and finishes the screen.
 * submitEmployeeNumber and the callback use loadingDialog and prefs, which initView creates.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class EnterpriseNumberAC extends BaseActivity {

    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;

    @BindView(R.id.btn_right)
    TextView btn_right;

    @BindView(R.id.spinner3)
    NiceSpinner spinner3;

    /**
     * Always holds one of the seven dataset labels, as the exact string that is sent to the server
     * and saved.
     */
    private String employeesTotalNum;

    private PreferenceHelper prefs;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> dataset = new ArrayList<>();
        dataset.add("少于50人");
        dataset.add("50-150人");
        dataset.add("150-500人");
        dataset.add("500-1000人");
        dataset.add("1000-5000人");
        dataset.add("5000-10000人");
        dataset.add("10000人以上");
        // The first label is the fallback when employeeCountLabel matches none of the labels;
        // employeeCountLabel must be non-null, or the equals call in the loop throws.
        employeesTotalNum = dataset.get(0);
        spinner3.attachDataSource(dataset);
        // Matching uses exact string equality: for example, employeeCountLabel "150-500人" selects
        // index 2, while any other spelling leaves index 0.
        for (int i = 0; i < dataset.size(); i++) {
            if (BaseActivity.employeeCountLabel.equals(dataset.get(i).toString())) {
                employeesTotalNum = dataset.get(i);
                spinner3.setSelectedIndex(i);
                break;
            }
        }
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dataset.get(position).toString();
                employeesTotalNum = dataset.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @OnClick(value = {R.id.toolbar_btn, R.id.btn_right})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                submitEmployeeNumber();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_number_ac;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.create();
        prefs = new PreferenceHelper(this, "gestures");

    }

    @Override
    protected void releaseData() {

    }


    /**
     * 提交我对这公司信息
     */
    private void submitEmployeeNumber(){
        // The dialog is shown before the request is sent, and each callback path dismisses it.
        loadingDialog.show();
        String json = String.format(NetField.ENTERPRISE, "company/updateUserCompanyInfo?");
        Map<String, String> mparam = new HashMap<>();
        mparam.put("employeesTotalNum",employeesTotalNum);
        mparam.put("userId",BaseActivity.userId);
        // companyCode comes from BaseActivity's static companyCode rather than from the intent,
        // so that value must already be set before a submit.
        mparam.put("companyCode",BaseActivity.companyCode);

        PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        requestBuilder.url(json);
        requestBuilder.params(mparam);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.id(100);
        requestBuilder.build().execute(new NumberUpdateCallback());
    }

    /**
     * 提交我的公司信息回调
     */
    private class NumberUpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            // The dialog is dismissed before the toast, so a failed request never leaves the
            // loading dialog up.
            loadingDialog.dismiss();
            Toast.makeText(EnterpriseNumberAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Dismissing before parsing means the dialog closes even when the JSON below fails to
            // parse.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A "data" object may be absent; only the forced-logout branch below reads from
                // it.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    // The label is saved under employees_total_num and mirrored into
                    // employeeCountLabel, so a reopened screen preselects it.
                    prefs.putValue("employees_total_num", (Object) employeesTotalNum);
                    BaseActivity.employeeCountLabel = employeesTotalNum;
                    finish();
                    Toast.makeText(EnterpriseNumberAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (retCode == 500103){
                        // Unlike the name screen, offlineTime is read from inside "data" here.
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(EnterpriseNumberAC.this,offlineTime);
                    }else{
                        Toast.makeText(EnterpriseNumberAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
