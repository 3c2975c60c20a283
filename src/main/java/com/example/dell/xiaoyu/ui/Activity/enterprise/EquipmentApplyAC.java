package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's pending applications to join enterprises (those that light the apply icon of
 * ApplyAC), one line each: enterprise, applicant and note.
 */
public class EquipmentApplyAC extends BaseActivity {
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.equipment_apply_ac;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.equipment_apply_list)).setAdapter(adapter);
        OkHttpUtils.post().url(String.format(NetField.ENTERPRISE, NetField.JOIN_ENTERPRISE))
                .addParams("userId", userId).addParams("status", "1").addHeader("loginToken", token)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EquipmentApplyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray codes = new JSONObject(response).getJSONObject("data").getJSONArray("code");
                            rows.clear();
                            for (int i = 0; i < codes.length(); i++) {
                                JSONObject apply = codes.getJSONObject(i);
                                rows.add(apply.optString("companyName") + "  " + apply.optString("trueName")
                                        + "\n" + apply.optString("note"));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(EquipmentApplyAC.this, "暂无申请", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void releaseData() {
    }
}
