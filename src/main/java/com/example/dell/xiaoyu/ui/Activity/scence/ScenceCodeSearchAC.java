/*
 * Lets the user type a place code and look it up on the enterprise server. The post button is
 * enabled only while the field has text. A tap on it sends the code as a POST with the login token
 * from the base class. The callback opens ScenceJoinReqAC with the name, code and logo of the
 * first company match, or else the first universal match. Retcode 500103 shows the forced-logout
 * dialog, and any other code shows the server's message.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.SearchScenceListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ScenceCodeSearchAC extends BaseActivity {
    @BindView(R.id.scence_code_join_back)
    ImageButton scenceCodeJoinBack;
    @BindView(R.id.ed_scence_code)
    EditText edScenceCode;
    @BindView(R.id.btn_scence_code_post)
    Button btnScenceCodePost;
    /**
     * Holds the most recently parsed response; each reply overwrites it.
     */
    private SearchScenceListBean searchResult;

    /**
     * The URL is NetField.ENTERPRISE with the endpoint path filled into its format. type is always
     * "1", and id 100 comes back to the callback as id but is not read there.
     */
    private void requestPlaceByCode(String s) {
        Map<String,String> params = new HashMap<>();
        String url = String.format(NetField.ENTERPRISE,"companyApply/findPlaceByCodeAndName");
        params.put("param", s);
        params.put("type","1");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",token)
                .url(url)
                .id(100)
                .build()
                .execute(new SearchResultCallback());

    }

    /**
     * Request callbacks: onError() handles transport failure, onResponse() handles the
     * response body.
     */
    private class SearchResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ScenceCodeSearchAC.this,"网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Any parse failure, or a missing list later on, throws into the catch below and
                // shows the network-error toast.
                searchResult = JsonUtils.fromJson(response, SearchScenceListBean.class);
                if (searchResult.getRetCode() == 200) {
                    // A 200 reply with null data does nothing visible.
                    if (searchResult.getData() != null) {
                        Intent intent = new Intent(ScenceCodeSearchAC.this, ScenceJoinReqAC.class);
                        // Companies take precedence and only the first entry is used. For example,
                        // an empty company list with one universal entry passes that entry's
                        // family_name, family_code and logo under the same cp* keys.
                        if (searchResult.getData().getCompany().size() > 0) {
                            intent.putExtra("cpName", searchResult.getData().getCompany().get(0).getCompany_name());
                            intent.putExtra("cpCode", searchResult.getData().getCompany().get(0).getCompany_code());
                            intent.putExtra("cpLogo",searchResult.getData().getCompany().get(0).getLogo());
                            startActivity(intent);
                        } else if (searchResult.getData().getUniversal().size() > 0) {
                            intent.putExtra("cpName", searchResult.getData().getUniversal().get(0).getFamily_name());
                            intent.putExtra("cpCode", searchResult.getData().getUniversal().get(0).getFamily_code());
                            intent.putExtra("cpLogo",searchResult.getData().getUniversal().get(0).getLogo());
                            startActivity(intent);
                        }else {
                            ToastUtil.showToast(ScenceCodeSearchAC.this, "场所编号无效，请检查后重试");
                        }

                    }

                } else if (searchResult.getRetCode()== 500103){
                    // offlineTime is read straight from the raw JSON under data; if data or the
                    // key is absent, JSONException is caught below.
                    JSONObject json = new JSONObject(response);
                     JSONObject obj = json.getJSONObject("data");
                    String offlineTime = obj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceCodeSearchAC.this,offlineTime);
                } else {
                    // Any other retcode shows the server's message text as a toast.
                    Toast.makeText(ScenceCodeSearchAC.this,searchResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ScenceCodeSearchAC.this,"网络异常", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_code_search;
    }

    @Override
    protected void initView() {
        // The watcher is attached first, and then the state is set once so an empty field starts
        // with the button disabled.
        bindTextWatcher();
        updatePostButtonState();
    }

    @Override
    protected void releaseData() {

    }



    private void bindTextWatcher() {
        edScenceCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updatePostButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void updatePostButtonState() {
        // The button is enabled exactly when the length is above zero, so whitespace-only text
        // still enables it.
        if (edScenceCode.getText().length() == 0) {
            btnScenceCodePost.setEnabled(false);
        } else if (edScenceCode.getText().length() > 0) {
            btnScenceCodePost.setEnabled(true);
        }
    }
    @OnClick({R.id.scence_code_join_back, R.id.btn_scence_code_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_code_join_back:
                finish();
                break;
            case R.id.btn_scence_code_post:
                // Whitespace-only input passes the button state check but is silently ignored
                // here.
                if (TextUtils.isEmpty(edScenceCode.getText().toString().trim())) {
                    return;
                }
                // The untrimmed text is sent, so surrounding spaces reach the server.
                requestPlaceByCode(edScenceCode.getText().toString());
                break;
        }
    }
}
