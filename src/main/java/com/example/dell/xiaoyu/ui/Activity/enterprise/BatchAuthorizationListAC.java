/*
 * Lists a company's batch authorization records and opens the add and detail screens from it.
 * `initView` reads "companyCode" and fetches the records. The response toggles between the
 * RecyclerView and an empty-state layout. Tapping an item opens the detail screen with that
 * record, and the add icon opens the create screen with the company code. Either child screen
 * returning `RESULT_OK` triggers a fresh fetch, so deletions and additions show up.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AuthorizedLog;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.BatchAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAuthorizationListAC extends BaseActivity implements BatchAdapter.OnBatchClickListener {
    @BindView(R.id.img_back)
    ImageButton imgBack;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.batch_recyclerView)
    RecyclerView recylerview;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.auth_null_fa)
    LinearLayout authNullFa;

    private String companyCode;
    /**
     * Latest fetched response, kept so `onItemClick` can look up the tapped record by position.
     */
    private AuthorizedLog authorizedLog;
    /**
     * Created on the first non-empty response and reused on later fetches by handing it the new
     * log.
     */
    private BatchAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.batch_authorization_list_ac;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylerview.setLayoutManager(layoutManager);
        recylerview.setHasFixedSize(true);
        Bundle mBundle = getIntent().getExtras();
        // Assumes the launching intent carries extras with "companyCode"; it is the only query
        // parameter of the fetch.
        companyCode = mBundle.getString("companyCode");
        requestAuthorizedLogs();
    }

    @Override
    protected void releaseData() {
    }

    private void requestAuthorizedLogs() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("companyCode", companyCode);

        String url = String.format(NetField.ENTERPRISE, "device/getAuthorizedLog");
        com.zhy.http.okhttp.builder.GetBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.params(stringMap);
        requestBuilder.addHeader("loginToken", BaseActivity.token);
        requestBuilder.url(url);
        requestBuilder.id(100);
        requestBuilder.build().execute(new ListResponseCallback());
    }

    private class ListResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(BatchAuthorizationListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // The body is parsed once into the generic response type to read the code, and again
            // into the typed log only on success.
            BaseReponse base = JsonUtils.fromJson(response.toString(), BaseReponse.class);
            if (base.getRetCode() == 200) {
                authorizedLog = JsonUtils.fromJson(response.toString(), AuthorizedLog.class);
                // When an adapter already exists, it receives the new log even if the list is now
                // empty, and only visibility changes. Without an adapter, an empty result never
                // creates one.
                if (adapter != null) {
                    adapter.setLog(authorizedLog);
                    if (authorizedLog.getData() == null || authorizedLog.getData().size() <= 0) {
                        recylerview.setVisibility(View.GONE);
                        authNullFa.setVisibility(View.VISIBLE);
                    } else {
                        recylerview.setVisibility(View.VISIBLE);
                        authNullFa.setVisibility(View.GONE);
                    }
                } else {
                    if (authorizedLog.getData() == null || authorizedLog.getData().size() <= 0) {
                        recylerview.setVisibility(View.GONE);
                        authNullFa.setVisibility(View.VISIBLE);
                    } else {
                        // This activity is passed both as the context and as the item-click
                        // listener, which is how taps reach `onItemClick`.
                        adapter = new BatchAdapter(BatchAuthorizationListAC.this, BatchAuthorizationListAC.this, authorizedLog.getData());
                        recylerview.setAdapter(adapter);
                        recylerview.setVisibility(View.VISIBLE);
                        authNullFa.setVisibility(View.GONE);
                    }
                }
            } else if (base.getRetCode() == 500103) {
                try {
                    JSONObject r = new JSONObject(response);
                    String offlineTime = r.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(BatchAuthorizationListAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(BatchAuthorizationListAC.this, base.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(this, BatchAuthorizationDetailAC.class);
        // The key "AuthLog" must match the one the detail screen reads; request code 2 marks the
        // detail screen.
        intent.putExtra("AuthLog", (Serializable) authorizedLog.getData().get(pos));
        startActivityForResult(intent, 2);
    }

    @OnClick({R.id.img_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, BatchAuthorizationAC.class);
                // The create screen receives the company code under "code", not "companyCode".
                intent.putExtra("code", companyCode);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a successful result from either the add screen (1)
        // or the detail screen (2) refetches the whole list.
        if (resultCode == RESULT_OK) {
            requestAuthorizedLogs();
        }
    }
}
