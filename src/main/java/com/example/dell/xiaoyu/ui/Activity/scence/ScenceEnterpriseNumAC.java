/*
 * Lets the user choose an employee-count range for a company from six fixed options, working in
 * one of two modes chosen by the "num" intent extra. Without the extra, tapping a range returns it
 * at once as the "enterprise_num" result and closes the screen. With the extra, the save button is
 * shown, taps only move the selection mark, and save POSTs the chosen range to the server. On
 * retCode 200 the range goes back as the "num" result. selectedNum is the state shared by
 * initView, the item callback, the request and its callback.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.LeftListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ScenceEnterpriseNumAC extends BaseActivity implements LeftListAdapter.LeftItemClickListener {

    @BindView(R.id.enterprise_num_back)
    ImageButton enterpriseNumBack;
    @BindView(R.id.recyclerview_num)
    RecyclerView recyclerviewNum;
    @BindView(R.id.enterprise_num_save)
    TextView enterpriseNumSave;

    /**
     * Holds the current range text. When non-empty, the screen is in edit mode; each tap replaces
     * it with the tapped range's name, and that exact string is what gets sent to the server.
     */
    private String selectedNum;
    private LeftListAdapter numberAdapter;
    private List<ListBean> numberList;

    @Override
    protected void initView() {
        // A missing or empty extra turns this into pick mode. The save button then keeps its
        // layout visibility, and every tap in onItemClick finishes the screen.
        selectedNum = getIntent().getStringExtra("num");
        if (!TextUtils.isEmpty(selectedNum)) {
            enterpriseNumSave.setVisibility(View.VISIBLE);
        }
        // The six display names double as the values the server receives and the values returned
        // to the caller. All six start unselected.
        numberList = new ArrayList<>();
        ListBean listBean0 = new ListBean("0-19人", false);
        numberList.add(listBean0);
        ListBean listBean1 = new ListBean("20-99人", false);
        numberList.add(listBean1);
        ListBean listBean2 = new ListBean("100-499人", false);
        numberList.add(listBean2);
        ListBean listBean3 = new ListBean("500-999人", false);
        numberList.add(listBean3);
        ListBean listBean4 = new ListBean("1000-9999人", false);
        numberList.add(listBean4);
        ListBean listBean5 = new ListBean("10000人以上", false);
        numberList.add(listBean5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerviewNum.setLayoutManager(linearLayoutManager);
        // This activity is both the adapter's context and its LeftItemClickListener, so a tapped
        // row comes back through onItemClick.
        numberAdapter = new LeftListAdapter(this, this, numberList);
        numberAdapter.setEditMode();
        recyclerviewNum.setAdapter(numberAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_num;
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.enterprise_num_back, R.id.enterprise_num_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enterprise_num_back:
                finish();
                break;
            case R.id.enterprise_num_save:
                submitEmployeeNum();
                break;
        }
    }

    private void submitEmployeeNum() {
        // NetField.ENTERPRISE is a format string, and its placeholder receives the endpoint path,
        // so the request is a form POST to that endpoint. userId, companyCode and token must
        // already be set before save is pressed.
        String url = String.format(NetField.ENTERPRISE, "company/updateUserCompanyInfo?");
        Map<String, String> param = new HashMap<>();
        param.put("employeesTotalNum", selectedNum);
        // userId, companyCode and token are taken from BaseActivity.
        param.put("userId", userId);
        param.put("companyCode", companyCode);
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(url);
        postBuilder.params(param);
        postBuilder.addHeader("loginToken", token);
        // The request id is passed back to NumCallback's id argument, which neither callback
        // reads.
        postBuilder.id(100);
        postBuilder.build().execute(new NumCallback());
    }

    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(selectedNum)) {
            selectedNum = numberList.get(position).getName();
            int len = numberList.size();
            // The selection is matched by name rather than by index. Because the six names are
            // distinct, exactly one entry ends up selected.
            for (int i = 0; i < len; i++) {
                if (numberList.get(i).getName().equals(selectedNum)) {
                    numberList.get(i).setSelect(true);
                } else {
                    numberList.get(i).setSelect(false);
                }
            }
            numberAdapter.notifyDataSetChanged();
        } else {
            // Pick mode sends no request. The tapped name goes back under "enterprise_num", while
            // the save path returns its value under "num".
            Intent intent = new Intent();
            intent.putExtra("enterprise_num", numberList.get(position).getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class NumCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ScenceEnterpriseNumAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The "data" object is read before retCode is checked and may be absent, in which
                // case it is null; only the forced-logout branch uses it.
                JSONObject resultObj = new JSONObject(response);
                // getInt and getString throw when their key is missing or not convertible. That
                // jumps to the catch below, so a malformed response ends silently with only a
                // stack trace.
                int retCode = resultObj.getInt("retCode");
                String message = resultObj.getString("message");
                JSONObject jsonObject = resultObj.optJSONObject("data");
                // The activity is finished before the toast is shown. The toast uses the
                // application-level toast queue, so it still appears after the activity closes.
                if (retCode == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("num", selectedNum);
                    setResult(RESULT_OK, intent);
                    ScenceEnterpriseNumAC.this.finish();
                    Toast.makeText(ScenceEnterpriseNumAC.this, message, Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    String offlineTime = jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceEnterpriseNumAC.this, offlineTime);
                } else {
                    Toast.makeText(ScenceEnterpriseNumAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
