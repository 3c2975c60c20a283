/*
 * Lets the user name a new family and save it. initView sets input filters on the name field. A
 * click on the right-hand button checks that the text is non-empty and at most 20 characters, then
 * saveFamily passes the name, userId and token through the OkHttpUtils chain. SaveFamilyCallback handles
 * the reply: code 200 returns RESULT_OK and closes the screen, 500103 opens the forced-logout
 * dialog with the reply's offlineTime, and any other code shows the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFamilyLabelAC extends BaseActivity {

    @BindView(R.id.new_family_back)
    ImageButton backBtn;
    @BindView(R.id.btn_new_family_right)
    TextView btnNewFamilyRight;
    @BindView(R.id.family_name)
    EditText familyName;
    /**
     * Holds the most recent parsed reply and is written only in SaveFamilyCallback.
     */
    private BaseReponse response;
    /**
     * Captured at click time, so saveFamily sends exactly the text that passed the checks.
     */
    private String familyNameText;


    @Override
    protected int getLayoutId() {
        return R.layout.new_family_label_ac;
    }

    @Override
    protected void initView() {
        applyInputFilters(familyName);
    }

    private void applyInputFilters(EditText nameInput) {
        // setFilters replaces any filters already on the field, so both filters must be listed
        // together here. They run in array order, and each one sees the previous one's output.
        nameInput.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(this),
                TextFilters.hyphenUnderscoreFilter(this)});
    }

    @OnClick({R.id.new_family_back, R.id.btn_new_family_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_family_back:
                finish();
                break;
            case R.id.btn_new_family_right:
                familyNameText = familyName.getText().toString();
                if (TextUtils.isEmpty(familyNameText)) {
                    Toast.makeText(this, "请输入家庭名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A 21-character name stops here with a toast and nothing is sent, while a name of
                // exactly 20 characters goes on to saveFamily.
                if (familyNameText.length() > 20) {
                    Toast.makeText(this, "家庭名称长度不可以超过20个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveFamily();
                break;
        }
    }

    private void saveFamily() {
        Map<String, String> map = new HashMap<>();
        map.put("familyName", familyNameText);
        // userId and token are inherited and are never set in this class.
        map.put("userId", userId);
        // NetField.ENTERPRISE is used as a format pattern, and the endpoint path is inserted at
        // its placeholder.
        String url = String.format(NetField.ENTERPRISE, "userFamily/saveFamily");
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new SaveFamilyCallback());
    }

    @Override
    protected void releaseData() {
    }

    private class SaveFamilyCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call request, Exception e, int i) {
            e.printStackTrace();
            String s = request.toString() + "++++" + e.toString();
            Toast.makeText(NewFamilyLabelAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            s.toString();
            response = JsonUtils.fromJson(s.toString(), BaseReponse.class);
            if (response.getRetCode() == 200) {
                Toast.makeText(NewFamilyLabelAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                // Reports success to a caller that started this screen for a result.
                setResult(RESULT_OK);
                finish();
            } else if (response.getRetCode() == 500103) {
                // The raw string is parsed again to read data.offlineTime. A JSONException is only
                // printed, and then no dialog appears.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(NewFamilyLabelAC.this, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewFamilyLabelAC.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
