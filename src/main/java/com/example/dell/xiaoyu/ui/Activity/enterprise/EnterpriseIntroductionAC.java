/*
 * Lets the user edit a company introduction and save it to the server. initView fills the EditText
 * from the "note" intent extra and keeps a live "n/255" counter. Tapping btn_right checks the
 * length, and submitIntroduction posts the text with the inherited userId, companyCode and token.
 * IntroductionUpdateCallback then does one of three things: it hands the saved text back through
 * setResult and closes, it shows the forced-logout dialog, or it toasts the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 企业-简介界面
 */
public class EnterpriseIntroductionAC extends BaseActivity {

    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.et_Introduction)
    EditText et_Introduction;
    @BindView(R.id.text_length)
    TextView text_length;

    /**
     * Starts as the text from the intent, then is overwritten with the submitted text so the
     * success callback hands back exactly what was sent, not whatever the field holds later.
     */
    private String note;

    /**
     * Clicks on et_Introduction match no case and do nothing. On btn_right the check uses the raw
     * character count: 9 characters shows the minimum toast, 256 shows the maximum toast, and
     * anything from 10 through 255 is submitted.
     */
    @OnClick({R.id.toolbar_btn, R.id.btn_right, R.id.et_Introduction})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                if (et_Introduction.getText().length()<10) {
                    Toast.makeText(this, "企业简介不能少于10个字", Toast.LENGTH_SHORT).show();
                } else if (et_Introduction.getText().length()>255) {
                    Toast.makeText(this, "企业简介不能超过255个字", Toast.LENGTH_SHORT).show();
                } else {
                    submitIntroduction(et_Introduction.getText().toString());
                }
                break;
        }
    }

    /**
     * 提交简介的更改
     */
    private void submitIntroduction(final String note) {
        this.note = note;

        final Map<String, String> parm = new HashMap<>();
        parm.put("userId", userId);
        parm.put("remark", note);
        parm.put("companyCode", companyCode);

        // NetField.ENTERPRISE is a format pattern that takes the endpoint path; the fields travel
        // as form params and the login token goes in a header.
        String REST_URL = String.format(NetField.ENTERPRISE, "company/updateUserCompanyInfo?");

        // Runs asynchronously; the result arrives in IntroductionUpdateCallback, and the id 100
        // comes back as its int argument.
        OkHttpUtils.post().params(parm).addHeader("loginToken",token).url(REST_URL).id(100).build().execute(new IntroductionUpdateCallback());


    }

    /**
     * 网络框架的回调
     */
    private class IntroductionUpdateCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(EnterpriseIntroductionAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {

            try {
                JSONObject jsonObject = new JSONObject(response);

                // getInt and getString throw if a key is missing, so such a reply skips every
                // branch and the catch below only logs it; "data" is optional and may be null.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.optJSONObject("data");

                // On 200 the "note" extra with the submitted text goes back with RESULT_OK before
                // finish, so a caller that started this screen for result can show the new
                // introduction without reloading.
                if (retCode == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("note", note);
                    setResult(RESULT_OK,intent);
                    Toast.makeText(EnterpriseIntroductionAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseIntroductionAC.this, offlineTime);
                } else {
                    Toast.makeText(EnterpriseIntroductionAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void initView() {
        note = getIntent().getStringExtra("note");


        // setFilters replaces the view's whole filter array with just the emoji filter, so the 10
        // to 255 rule is checked only when btn_right is tapped.
        applyLengthFilter(et_Introduction);

        //有传入的简介时显示
        if (!TextUtils.isEmpty(note)) {
            et_Introduction.setText(note);
            et_Introduction.setSelection(note.length());
            et_Introduction.requestFocus();
            // Set here because the watcher is added after setText and does not see this first
            // fill; a 40-character note, for example, shows 40/255.
            text_length.setText(note.length()+"/255");

        }

        // All three callbacks write the same counter; afterTextChanged runs last, so the count
        // shown is the length after the edit.
        et_Introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println(charSequence.toString());
                text_length.setText( charSequence.length() + "/255");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                text_length.setText(charSequence.length() + "/255");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                text_length.setText(editable.length() + "/255");
            }
        });
    }

    public void applyLengthFilter(EditText edit) {

        InputFilter[] filters = new InputFilter[]{TextFilters.removeEmojiFilter(this)};
        edit.setFilters(filters);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_introduction_ac;
    }

    @Override
    protected void releaseData() {

    }
}
