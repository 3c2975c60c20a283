/*
 * Lets the user ask to join a place. The place's name, code and logo come in through the launching
 * intent and are shown in the header. The logo is loaded through Glide, and its fallback drawable
 * depends on whether the code begins with "CP". A watcher on the name field enables the submit
 * button whenever the name is non-empty. Clicking submit runs validateInput, then posts placeCode,
 * userId, trueName and note to the ENTERPRISE user/saveUserPlaceApply endpoint.
 * JoinRequestCallback then closes the screen or opens ScenceCJAC, shows the forced-logout dialog,
 * or shows the server's message.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ScenceJoinReqAC extends BaseActivity {
    @BindView(R.id.scence_req_back)
    ImageButton scenceReqBack;
    @BindView(R.id.ed_req_name)
    EditText edReqName;
    @BindView(R.id.ed_req_mark)
    EditText edReqMark;
    @BindView(R.id.btn_scence_post)
    Button btnScencePost;
    @BindView(R.id.scence_req_name)
    TextView scenceReqName;
    @BindView(R.id.scence_req_code)
    TextView scenceReqCode;
    @BindView(R.id.scence_req_icon)
    CircleImageView scenceReqIcon;
    /**
     * Place name, code and logo URL, read once in initView; cpCode is also sent as placeCode when
     * the request is submitted.
     */
    private String cpName;
    private String cpCode;
    private String cpLogo;
    /**
     * Read from the isFromHome extra and false when absent; after a successful request it decides
     * between finishing and opening ScenceCJAC.
     */
    private boolean fromHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secence_join_req;
    }

    @Override
    protected void initView() {
        cpName = getIntent().getStringExtra("cpName");
        cpCode = getIntent().getStringExtra("cpCode");
        cpLogo = getIntent().getStringExtra("cpLogo");
        if (cpName != null) {
            scenceReqName.setText(cpName);
        }
        if (cpCode != null) {
            scenceReqCode.setText(cpCode);
        }
        //logo 显示类型
        if (!TextUtils.isEmpty(cpLogo)) {
            // A code beginning with "CP" uses the company drawable as placeholder and error image;
            // any other code uses the general place drawable.
            if (cpCode.startsWith("CP")) {
                RequestOptions options = new RequestOptions()
                        //占位符
                        .placeholder(R.drawable.item_scence_company)
                        //加载错误之后的错误图
                        .error(R.drawable.item_scence_company)
                        //磁盘缓存策略
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        //设置跳过内存缓存
                        .skipMemoryCache(true);
                // The memory cache is skipped while the disk cache keeps both source and
                // transformed images, so later loads of the same URL are decoded from disk instead
                // of fetched again.
                Glide.with(this).load(cpLogo).apply(options)
                        .into(scenceReqIcon);
            } else {
                RequestOptions options = new RequestOptions()
                        //占位符
                        .placeholder(R.drawable.item_scence)
                        //加载错误之后的错误图
                        .error(R.drawable.item_scence)
                        //磁盘缓存策略
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        //设置跳过内存缓存
                        .skipMemoryCache(true);
                Glide.with(this).load(cpLogo).apply(options)
                        .into(scenceReqIcon);
            }
        } else {
            // With no logo URL, the same "CP" prefix rule picks a static drawable instead.
            if (cpCode.startsWith("CP")){
                scenceReqIcon.setImageResource(R.drawable.item_scence_company);
            }else {
                scenceReqIcon.setImageResource(R.drawable.item_scence);
            }
        }
        fromHome = getIntent().getBooleanExtra("isFromHome", false);
        // Only the name field gets the two TextFilters filters; the remark field is left
        // unfiltered.
        applyInputFilters(edReqName);
        addNameWatcher();
        // Runs once here so the button starts disabled for an empty name, because the watcher only
        // fires on later edits.
        updateSubmitButton();
    }

    private void applyInputFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this),
                TextFilters.parenthesesFilter(this)});
    }

    @Override
    protected void releaseData() {

    }

    /**
     * The button is enabled exactly when the name has at least one character. A name of only
     * spaces still enables it, and validateInput rejects it on click.
     */
    private void updateSubmitButton() {
        if (edReqName.getText().length() == 0) {
            btnScencePost.setEnabled(false);
        } else if (edReqName.getText().length() > 0) {
            btnScencePost.setEnabled(true);
        }
    }

    private void addNameWatcher() {
        edReqName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit so the button follows the current length.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 校验信息
     *
     * @return true 验证通过
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure. A 13-character name fails here. A
        // name of three spaces passes this length test but fails the trimmed-empty test below. The
        // remark only has the 12-character upper limit, so an empty remark passes.
        if (edReqName.getText().toString().length() > 12) {
            Toast.makeText(this, "姓名为1-12个字", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(edReqName.getText().toString().trim())) {
            Toast.makeText(this, "姓名为1-12个字", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edReqMark.getText().toString().length() > 12) {
            Toast.makeText(this, "备注内容为1-12个字", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @OnClick({R.id.scence_req_back, R.id.btn_scence_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scence_post:
                // Nothing is sent when validation fails; the toast from validateInput is the only
                // feedback.
                if (!validateInput()) {
                    return;
                } else {
                    submitJoinRequest();
                }
                break;
            case R.id.scence_req_back:
                finish();
                break;
        }
    }

    //向空间申请加入
    private void submitJoinRequest() {

        // The endpoint path is substituted into the ENTERPRISE format pattern.
        String requestUrl = String.format(NetField.ENTERPRISE, "user/saveUserPlaceApply");
        Map<String, String> params = new HashMap<String, String>();
        params.put("placeCode", cpCode);
        // userId and token are not declared in this class and are inherited from BaseActivity.
        params.put("userId", userId);//用户对应ID
        params.put("trueName", edReqName.getText().toString());//真实姓名
        params.put("note", edReqMark.getText().toString());//备注
        // The fields go as form parameters, with the login token in a loginToken header. Id 100 is
        // handed back to the callback, which does not use it.
        OkHttpUtils.post()
                .url(requestUrl)
                .params(params)
                .addHeader("loginToken", token)
                .id(100)
                .build()
                .execute(new JoinRequestCallback());
    }

    private class JoinRequestCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

            e.printStackTrace();
            // A transport failure shows a generic network-error toast and leaves the form filled,
            // so the user can submit again.
            Toast.makeText(ScenceJoinReqAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // message is read before retCode, so a reply without a message key throws and
                // lands in the catch block without any toast.
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                if (retCode == 200) {
                    ToastUtil.showToast(ScenceJoinReqAC.this, "发送成功");
                    // When opened from home the screen just closes; otherwise ScenceCJAC is
                    // started and this screen stays on the back stack.
                    if (fromHome) {
                        finish();
                    } else {
                        Intent intent = new Intent(ScenceJoinReqAC.this, ScenceCJAC.class);
                        startActivity(intent);
                    }
                } else if (retCode == 500103) {//异地登陆
                    // offlineTime is read from the data object and passed to the forced-logout
                    // dialog.
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceJoinReqAC.this,offlineTime);
                }else {
                    ToastUtil.showToast(ScenceJoinReqAC.this, message);
                }
            } catch (Exception e) {
                // Malformed JSON or missing keys end here with only a stack trace and nothing
                // shown to the user.
                e.printStackTrace();
            }
        }
    }
}
