/*
 * On creation and on each restart, asks the server for the current user's company applications
 * with status "1". It records in the static hasApplications flag whether the returned list is
 * non-empty. The flag is reset to false on creation and is otherwise changed only by a reply that
 * parses.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseFragmentAC extends BaseActivity {

    private PreferenceHelper prefs;
    /**
     * Static, so it is shared across instances and keeps its last value between requests; a failed
     * or unparsable reply leaves it unchanged.
     */
    public static boolean hasApplications;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_fragment_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasApplications = false;
        prefs = new PreferenceHelper(this, "gestures");
        // Read from the "gestures" preferences, with 100 used when no account_type is stored.
        accountType = prefs.getInt("account_type", 100);
        loadApplyList(userId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks again when returning to this screen, so the flag picks up applications made or
        // handled while it was in the background.
        loadApplyList(userId);
    }

    /**
     * 请求申请
     *
     * @param token
     */
    private void loadApplyList(String token) {
        Map<String, String> params = new HashMap<>();
        // The argument is sent as userId; the login token is added separately from
        // BaseActivity.token.
        params.put("userId", token);
        params.put("status", "1");//申请状态
        String url = String.format(NetField.ENTERPRISE, "companyApply/listUserCompanyApplyApp?");

        OkHttpUtils.post().params(params).addParams("loginToken",
                BaseActivity.token).url(url).tag(100)
                .build().execute(new ApplyListCallback());
    }

    private class ApplyListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only a toast is shown; hasApplications keeps its previous value.
            Toast.makeText(EnterpriseFragmentAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            String s1 = response.toString() + "++++";
            try {
                JSONObject object = new JSONObject(response);
                JSONObject data = object.getJSONObject("data");
                // The applications are expected as an array under data.code; a missing key or a
                // non-array value throws and is caught below.
                JSONArray codes = data.getJSONArray("code");
                s1 = codes.length() + "-----";
                // An empty array sets the flag to false; any entry, such as a one-item array, sets
                // it to true.
                if (codes.length() == 0) {
                    EnterpriseFragmentAC.hasApplications = false;
                } else {
                    EnterpriseFragmentAC.hasApplications = true;
                }
                s1 = codes + "++++";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
