/*
 * Lets the user create either a general scene from one name or an enterprise scene from a form
 * with nickname, enterprise name, stored phone, SMS verify code, industry type and staff size. Two
 * tabs switch which form is visible. Text watchers and picker results keep each form's submit
 * button enabled only while its required inputs are filled, and the click handler checks the
 * values again before posting. Every POST, whether for a verify code, an enterprise or a scene, is
 * answered by ResponseCallback. It uses the request kind recorded at send time to start the resend
 * countdown, return to the caller, or open ScenceManagerAC.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScenceCreateAC extends BaseActivity {


    @BindView(R.id.scence_cj_back)
    ImageButton scenceCjBack;
    @BindView(R.id.tv_scence)
    TextView tvScence;
    @BindView(R.id.rl_scence)
    RelativeLayout rlScence;
    @BindView(R.id.tv_scence_enterprise)
    TextView tvScenceEnterprise;
    @BindView(R.id.rl_scence_enterprise)
    RelativeLayout rlScenceEnterprise;
    @BindView(R.id.ed_scence_name)
    EditText edScenceName;
    @BindView(R.id.btn_scence_post)
    Button btnScencePost;

    @BindView(R.id.ll_input_scence)
    LinearLayout llInputScence;
    @BindView(R.id.ed_enterprise_name)
    EditText edEnterpriseName;
    @BindView(R.id.ed_user_name)
    EditText edUserName;
    @BindView(R.id.ed_user_mobile)
    TextView edUserMobile;
    @BindView(R.id.ed_verify)
    EditText edVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.ll_enterprise_type)
    LinearLayout llEnterpriseType;
    @BindView(R.id.ll_enterprise_num)
    LinearLayout llEnterpriseNum;
    @BindView(R.id.btn_enterprise_post)
    Button btnEnterprisePost;

    @BindView(R.id.ll_input_enterprise_scence)
    LinearLayout llInputEnterpriseScence;
    @BindView(R.id.tv_enterprise_type)
    TextView tvEnterpriseType;
    @BindView(R.id.tv_enterprise_num)
    TextView tvEnterpriseNum;
    /**
     * One animation instance is shared by both tabs and replayed on each tab tap, so it must be
     * built in initView before any click can arrive.
     */
    private TranslateAnimation sceneAnimation;

    /**
     * Backed by the "gestures" preferences; this screen only reads "user_phone" from it.
     */
    private PreferenceHelper sharedPrefs;
    /**
     * Industry id returned by the type picker (request code 1), sent as "id"; it stays null until
     * chosen, which keeps the enterprise button disabled.
     */
    private String enterpriseType;
    /**
     * Staff size returned by the size picker; shown as-is and sent as "employeesTotalNum".
     */
    private String employeesNum;
    /**
     * When true, a successful submit ends this screen with RESULT_OK instead of opening
     * ScenceManagerAC.
     */
    private boolean fromMe = false;


    /**
     * Tells the shared ResponseCallback which request answered: 1 is a verify code, 2 is an
     * enterprise submit, 3 is a scene save. Each callback keeps the value it had when its request
     * was sent.
     */
    private int requestType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_create;
    }

    @Override
    protected void releaseData() {

    }


    @Override
    protected void initView() {

        // The phone is shown in a TextView rather than typed, so both the verify request and the
        // enterprise submit use whatever is stored under "user_phone"; an empty string is used
        // when nothing is stored.
        sharedPrefs = new PreferenceHelper(this, "gestures");
        edUserMobile.setText(sharedPrefs.getString("user_phone", ""));
        // Slides the form in from one own height below
        sceneAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        sceneAnimation.setDuration(400);
        setEnterpriseFilters(edEnterpriseName);
        setNameFilters(edUserName);
        // The general scene name gets the same emoji and parentheses filters as the enterprise
        // name.
        setEnterpriseFilters(edScenceName);
        bindScenceNameWatcher();
        bindEnterpriseWatchers();
        // Both buttons get their state once here, because the watchers only fire on later edits,
        // so empty fields start with disabled buttons.
        updateScenceButton();
        updateEnterpriseButton();
        float statusBarHeight = DeviceUtils.getStatusBarHeight(ScenceCreateAC.this);
        int[] widthAndHeightPixels = DeviceUtils.getScreenSize(ScenceCreateAC.this);


        // Index 1 is the screen height, and the status bar height is converted from px to dp
        // before subtracting. For example, a height of 700 and a status bar of 24 give
        // 700-24-235-50 = 391. That is below 435, so the enterprise form is pinned to 391 dp
        // converted to px. A height of 800 gives 491, and the layout height is left alone.
        int formHeight = widthAndHeightPixels[1] - (int) DensityUtils.pxToDp(ScenceCreateAC.this, statusBarHeight) - 235 - 50;
        String s = formHeight + "";
        if (formHeight < 435) {
            RelativeLayout.LayoutParams hfParams = (RelativeLayout.LayoutParams) llInputEnterpriseScence.getLayoutParams();
            hfParams.height = DensityUtils.dpToPx(ScenceCreateAC.this, formHeight);
            llInputEnterpriseScence.setLayoutParams(hfParams);
        }
        // Without extras, or with extras lacking the key, fromMe stays false, since
        // Bundle.getBoolean defaults to false.
        if (getIntent().getExtras() != null) {
            fromMe = getIntent().getExtras().getBoolean("from_me");
        }

    }

    /**
     * Posts the trimmed scene name, the inherited userId and the loginToken header to the
     * saveFamily endpoint.
     */
    private void saveScence() {
        // Must be set before the ResponseCallback below is constructed, since the callback copies
        // the field when it is created.
        requestType = 3;
        String url = "";
        Map<String, String> params = new HashMap<>();
        params.put("familyName", edScenceName.getText().toString().trim());
        params.put("userId", userId);
        url = String.format(NetField.ENTERPRISE, "userFamily/saveFamily");

        PostFormBuilder okHttpUtils = OkHttpUtils.post();
        okHttpUtils.params(params);
        okHttpUtils.addHeader("loginToken",token);
        okHttpUtils.url(url).id(100).build().execute(new ScenceCreateAC.ResponseCallback());
    }

    /**
     * Checks the raw length, so a name of only spaces enables the button; the click handler
     * rejects it after trimming.
     */
    private void updateScenceButton() {
        if (edScenceName.getText().length() == 0) {

            btnScencePost.setEnabled(false);
        } else if (edScenceName.getText().length() > 0) {
            btnScencePost.setEnabled(true);
        }
    }

    /**
     * The button is enabled only when the three text fields are non-empty and both picker values
     * are chosen; the displayed mobile is not part of this check. The else-if is the exact
     * negation of the first test, so one branch always runs.
     */
    private void updateEnterpriseButton() {
        if (edEnterpriseName.getText().length() == 0
                || edUserName.getText().length() == 0
                || edVerify.getText().length() == 0
                || TextUtils.isEmpty(employeesNum)
                || TextUtils.isEmpty(enterpriseType)) {

            btnEnterprisePost.setEnabled(false);
        } else if (edEnterpriseName.getText().length() > 0
                && edUserName.getText().length() > 0
                && edVerify.getText().length() > 0
                && !TextUtils.isEmpty(employeesNum)
                && !TextUtils.isEmpty(enterpriseType)) {
            btnEnterprisePost.setEnabled(true);
        }
    }

    private void bindScenceNameWatcher() {

        edScenceName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                updateScenceButton();
            }
        });

    }

    /**
     * Each of the three text fields re-runs the enterprise check on every edit; the two picker
     * values are rechecked in onActivityResult instead.
     */
    private void bindEnterpriseWatchers() {
        edEnterpriseName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateEnterpriseButton();
            }
        });
        edUserName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateEnterpriseButton();
            }
        });
        edVerify.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateEnterpriseButton();
            }
        });
    }

    /**
     * Sends the displayed mobile with type "5"; the 60-second countdown only starts once the reply
     * carries retCode 200.
     */
    private void requestVerifyCode() {
        String url;
        requestType = 1;

        url = String.format(NetField.ENTERPRISE, "helpInterface/getMessage?");
        Map params = new HashMap<String, String>();
        params.put("mobilePhone", edUserMobile.getText().toString());
        params.put("type", "5");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.params(params).addHeader("loginToken", token).id(100).build().execute(new ScenceCreateAC.ResponseCallback());
    }

    /**
     * Request code 1 is the industry picker, which returns an id plus a display name; any other
     * code is treated as the size picker. Only RESULT_OK changes anything, so cancelling a picker
     * keeps the earlier choice.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                enterpriseType = data.getStringExtra("enterprise_type");
                tvEnterpriseType.setText(data.getStringExtra("enterprise_type_name"));
            } else {
                employeesNum = data.getStringExtra("enterprise_num");
                tvEnterpriseNum.setText(employeesNum);
            }
            updateEnterpriseButton();
        }

    }

    @OnClick({R.id.scence_cj_back, R.id.rl_scence, R.id.rl_scence_enterprise, R.id.tv_verify, R.id.btn_enterprise_post, R.id.btn_scence_post, R.id.ll_enterprise_num, R.id.ll_enterprise_type})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.scence_cj_back:
                finish();
                break;
            // Shows the general form, hides the enterprise one, replays the slide-in, and moves
            // the highlight colour, background and bold text to this tab; the next case mirrors
            // this.
            case R.id.rl_scence:
                llInputScence.setVisibility(View.VISIBLE);
                llInputEnterpriseScence.setVisibility(View.GONE);
                llInputScence.startAnimation(sceneAnimation);
                tvScence.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvScenceEnterprise.setTextColor(getResources().getColor(R.color.black00));
                rlScence.setBackgroundResource(R.drawable.btn_green_bg_5);
                rlScenceEnterprise.setBackgroundResource(R.drawable.btn_white_bg_5);
                tvScence.getPaint().setFakeBoldText(true);
                tvScenceEnterprise.getPaint().setFakeBoldText(false);
                break;
            case R.id.rl_scence_enterprise:
                llInputEnterpriseScence.setVisibility(View.VISIBLE);
                llInputScence.setVisibility(View.GONE);
                llInputEnterpriseScence.startAnimation(sceneAnimation);
                tvScenceEnterprise.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvScence.setTextColor(getResources().getColor(R.color.black00));
                rlScenceEnterprise.setBackgroundResource(R.drawable.btn_green_bg_5);
                rlScence.setBackgroundResource(R.drawable.btn_white_bg_5);
                tvScence.getPaint().setFakeBoldText(false);
                tvScenceEnterprise.getPaint().setFakeBoldText(true);

                break;

            case R.id.tv_verify:
                requestVerifyCode();
                break;
            case R.id.ll_enterprise_type:
                // Request codes 1 and 2 must match the branches in onActivityResult.
                intent = new Intent(this, ScenceEnterpriseTypeAC.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_enterprise_num:
                intent = new Intent(this, ScenceEnterpriseNumAC.class);
                startActivityForResult(intent, 2);
                break;
            // The checks run in this order, and the first failure shows its toast and stops:
            // nickname blank after trim, nickname over 12, enterprise name empty or over 12,
            // verify code empty, mobile empty, mobile format, staff size, industry. The length
            // tests use the untrimmed text. For example, a 12-letter nickname with a trailing
            // space passes the blank check but has length 13 and is rejected.
            case R.id.btn_enterprise_post:

                if (TextUtils.isEmpty(edUserName.getText().toString().trim())) {
                    Toast.makeText(ScenceCreateAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                } else {
                    if (edUserName.getText().toString().length() > 12) {
                        Toast.makeText(ScenceCreateAC.this, "昵称为1-12个字", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(edEnterpriseName.getText().toString())) {
                            Toast.makeText(ScenceCreateAC.this, "企业场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
                        } else {
                            if (edEnterpriseName.getText().toString().length() > 12) {
                                Toast.makeText(ScenceCreateAC.this, "企业场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
                            } else {
                                if (edVerify.getText().toString().length() == 0) {
                                    Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (edUserMobile.getText().toString().length() == 0) {
                                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (PhoneValidator.isValidPhone(edUserMobile.getText().toString())) {
                                            if (TextUtils.isEmpty(employeesNum)) {
                                                Toast.makeText(this, "请选择企业规模", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (TextUtils.isEmpty(enterpriseType)) {
                                                    Toast.makeText(this, "请选择行业类型", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    submitEnterprise(edEnterpriseName.getText().toString(),
                                                            edUserMobile.getText().toString(),
                                                            edVerify.getText().toString(),
                                                            edUserName.getText().toString());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.btn_scence_post:
                // Trimmed before both checks. For example, "  Home  " becomes "Home", 4 chars, and
                // is saved; saveScence trims again when building the request.
                String scence = edScenceName.getText().toString().trim();
                if (TextUtils.isEmpty(scence)) {
                    Toast.makeText(ScenceCreateAC.this, "通用场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
                } else {
                    if (scence.length() > 12) {
                        Toast.makeText(ScenceCreateAC.this, "通用场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
                    } else {
                        saveScence();
                    }
                }

                break;
        }
    }

    /**
     * Sends the values untrimmed as passed, with "parentType" fixed at "1" and the chosen industry
     * id under "id".
     */
    private void submitEnterprise(String enterpriseName,
                                  String mobile,
                                  String validationCode,
                                  String nickName) {
        requestType = 2;
        String url = String.format(NetField.ENTERPRISE, "company/addUserCompanyInfo?");
        Map params = new HashMap<String, String>();
        params.put("parentType", "1");
        params.put("companyName", enterpriseName);
        params.put("mobilePhone", mobile);
        params.put("userId", userId);
        params.put("trueName", nickName);
        params.put("id", enterpriseType);
        params.put("employeesTotalNum", employeesNum);
        params.put("verificationCode", validationCode);
        PostFormBuilder okhttp = OkHttpUtils.post();
        okhttp.params(params);
        okhttp.addHeader("loginToken", token);
        okhttp.url(url).id(100).build().execute(new ScenceCreateAC.ResponseCallback());

    }

    /**
     * setFilters replaces every filter already on the field, including any length limit set in the
     * layout.
     */
    private void setEnterpriseFilters(EditText edEnterprise) {
        edEnterprise.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(ScenceCreateAC.this),
                TextFilters.parenthesesFilter(ScenceCreateAC.this)});
    }
    private void setNameFilters(EditText edUserName){
        edUserName.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(ScenceCreateAC.this),
                TextFilters.hyphenUnderscoreFilter(ScenceCreateAC.this)});
    }

    /**
     * Handles every request from this screen, picking its action from requestType as it was when
     * the request was sent.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * The initializer runs when the sending method constructs the callback, right after it
         * assigns requestType.
         */
        private final int type = requestType;
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On a network failure nothing else is reset, so the user can tap again to retry.
            e.printStackTrace();
            Toast.makeText(ScenceCreateAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            try {

                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                // The "data" field is optional, so a reply without "data" still reaches the
                // retCode handling below.
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    if (type == 1) {
                        // A new helper is made for each successful verify request and drives
                        // tvVerify for 60 000 ms.
                        CountDownHelper mCountDown = new CountDownHelper(tvVerify);
                        mCountDown.setDuration(60 * 1000);
                        mCountDown.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
                        mCountDown.start();
                    } else if (type == 2) {
                        if (fromMe) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The server's "state" text is shown, then ScenceManagerAC opens with
                            // "from_create"; this screen is not finished, so it stays on the back
                            // stack.
                            String state = jsonData.getString("state");
                            Toast.makeText(ScenceCreateAC.this, state, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ScenceCreateAC.this, ScenceManagerAC.class);
                            intent.putExtra("from_create", true);
                            startActivity(intent);
                        }

                    } else {
                        // Reached for request type 3 (scene save); it acts like the enterprise
                        // branch but shows no toast.
                        if (fromMe) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(ScenceCreateAC.this, ScenceManagerAC.class);
                            intent.putExtra("from_create", true);
                            startActivity(intent);
                        }
                    }
                } else if (retCode == 500103) {
                    // retCode 500103 shows the forced-logout dialog with the server's
                    // "offlineTime" and skips the other handling.
                    String offlineTime = jsonData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceCreateAC.this, offlineTime);
                    return;
                } else {
                    // Any other retCode shows the server's message text.
                    Toast.makeText(ScenceCreateAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks "message" or "retCode" lands here and is only
                // printed, with no toast.
                e.printStackTrace();
            }
        }
    }
}
