/*
 * Lets the user edit the nickname passed in by PersonalCenterAC as the "user_name" extra and save
 * it to the server. The save button checks that the text is non-blank and at most 12 characters.
 * updateNickname then posts the userId and the new name, with the loginToken header, while a
 * loading dialog shows. NameUpdateCallback closes the dialog and acts on the JSON retCode. Code
 * 200 stores the name in BaseActivity.userName and the "gestures" preferences and finishes. Code
 * 500103 shows the forced-logout dialog. Any other code shows the server's message.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNameAC extends BaseActivity {


    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.et_name)
    EditText et_name;

    @OnClick({R.id.toolbar_btn, R.id.btn_right})
    public void PersonalName(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();

                break;
            case R.id.btn_right:
                // Blankness is checked on the trimmed text, but the limit applies to the raw
                // length, which counts UTF-16 chars including spaces. For example, " ab " passes
                // both checks and is sent untrimmed, while 13 letters fail the second check.
                if (et_name.getText().toString().trim().length() == 0) {
                    Toast.makeText(PersonalNameAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                } else if (et_name.getText().length() > 12) {
                    Toast.makeText(PersonalNameAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                } else {
                    // 修改昵称
                    updateNickname(userId, et_name.getText().toString());
                }
                break;
        }
    }


    /**
     * The parameters shadow the inherited userId and the userName field. The caller passes the
     * inherited userId and the untrimmed edit text. The dialog shown here is cancelled in both
     * callback paths.
     */
    public void updateNickname(String userId, String userName) {
        loadingDialog.show();
        //测试环境
        Map<String, String> params = new HashMap<>();
        // NetField.TESTSERVICES serves as a format string with the endpoint path substituted into
        // it.
        String url = String.format(NetField.TESTSERVICES, "user/updateUserInfo?");
        params.put("userId", userId);
        params.put("userName", userName);//昵称
        OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .tag(100)
                .build()
                .execute(new PersonalNameAC.NameUpdateCallback());
    }

    /**
     * An inner class, so it can reach loadingDialog, prefs and et_name of the running activity.
     */
    private class NameUpdateCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(PersonalNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog closes before parsing, so it is gone even if the body is not valid JSON.
            // A JSONException is only printed, with no toast.
            loadingDialog.cancel();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                // getInt and getString throw if the key is missing. "data" is optional and may be
                // null when the server omits it.
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject object = jsonObject.optJSONObject("data");
                switch (retCode) {
                    case 200:
                        Toast.makeText(PersonalNameAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The saved name is read from et_name at response time. BaseActivity is
                        // named explicitly because the field declared below hides the inherited
                        // userName. PersonalCenterAC shows this value in onRestart.
                        BaseActivity.userName = et_name.getText().toString();
                        prefs.putValue("user_name", et_name.getText().toString());
                        finish();
                        break;
                    case 500103:
                        // A missing data object gives an empty offlineTime. A data object without
                        // offlineTime makes getString throw, and the catch below handles that.
                        String offlineTime = object == null ? "" : object.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(PersonalNameAC.this, offlineTime);
                        break;
                    default:
                        Toast.makeText(PersonalNameAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the nickname received in the intent. Inside this class it hides the inherited
     * userName.
     */
    public String userName;
    /**
     * Built in initView and shared by updateNickname and both callback methods.
     */
    private LoadingDialog loadingDialog;
    private PreferenceHelper prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getExtras().getString("user_name");
        et_name.setText(userName);
        // Places the cursor after the prefilled name.
        et_name.setSelection(userName.length());
        et_name.requestFocus();
        setInputFilters(et_name);

        // The same "gestures" file PersonalCenterAC reads.
        prefs = new PreferenceHelper(this, "gestures");
    }
    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.build();
    }

    /**
     * setFilters replaces any filters already on the field, so only these two apply. The
     * 12-character limit is checked by the save button.
     */
    public void setInputFilters(EditText editText) {
        InputFilter[] filters = new InputFilter[2];
        filters[0] = TextFilters.removeEmojiFilter(this);
        filters[1] = TextFilters.hyphenUnderscoreFilter(this);//连接符，下划线
        editText.setFilters(filters);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_name_ac;
    }
}
