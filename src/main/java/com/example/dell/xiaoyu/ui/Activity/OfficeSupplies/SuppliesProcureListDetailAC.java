/*
 * Shows one purchase record fetched by id from the enterprise server, lists its item rows, and
 * lets the user edit a row's count and price or change the record's purchase time. initView reads
 * the record id and calls loadDetail. Each of the three requests sets requestType just before it
 * is sent, and all of them share one SearchCallback, which branches on that field rather than on
 * the request id. A detail reply fills purchase and is rendered by showDetail. A successful row
 * edit sets hasUpdate and reloads the record, while a successful time change returns RESULT_OK and
 * closes the page.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Purchase;
import com.example.dell.xiaoyu.bean.PurchaseUpdateBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ProcureSelectAdapter2;
import com.example.dell.xiaoyu.ui.other.ProcureDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购记录详情页
 */
public class SuppliesProcureListDetailAC extends BaseActivity implements ProcureSelectAdapter2.ProcureItemClickListener {
    /**
     * Comes from the "recordId" extra and is 0 when that extra is missing; it is sent with both
     * the detail request and the time-update request.
     */
    private int recordId;
    @BindView(R.id.procure_detail_num)
    TextView procureDetailNum;
    @BindView(R.id.tv_procure_detail_date)
    TextView tvProcureDetailDate;
    @BindView(R.id.procure_detail_recyclerView)
    RecyclerView recyclerView;

    private ProcureSelectAdapter2 adapter;
    /**
     * Last parsed record, null until the first detail reply arrives; onItemClick and updateItem
     * index its details list by the adapter row position.
     */
    private Purchase purchase;

    private com.codbking.widget.DatePickDialog dateDialog;
    /**
     * Sent as newTime. showDetail fills it from the record, then the picker overwrites it as
     * "yyyy-MM-dd HH:mm", so a pick of 3:05 PM ends in "15:05".
     */
    private String procureDate;
    /**
     * Tells SearchCallback how to read a reply: 1 for detail, 2 for a row edit, 3 for a time
     * change; the most recently sent request decides how any reply is read.
     */
    private int requestType;
    /**
     * Set only when a row edit reply succeeds; after that, the back key and the back arrow return
     * RESULT_OK.
     */
    private boolean hasUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_procure_detail;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        recordId = bundle.getInt("recordId", 0);
        loadDetail();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 获取详情内容
     */
    private void loadDetail() {
        requestType = 1;
        // NetField.ENTERPRISE is used as a format string whose placeholder takes the endpoint
        // path.
        String url = String.format(NetField.ENTERPRISE, "placeItemPurchaseRecord/" + "findRecordInfoById");
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId + "");
        // GET with the record id as a query parameter and the login token as a header; the reply
        // is handled under requestType 1.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build().execute(new SearchCallback());
    }

    /**
     * 展示数据
     */
    private void showDetail() {
        // Does nothing until a detail reply has set purchase.
        if (purchase != null) {
            tvProcureDetailDate.setText(purchase.getPurchaseTime());
            procureDate = purchase.getPurchaseTime();
            // The first load creates the layout manager and the adapter; later reloads after an
            // edit only swap the items into the existing adapter.
            if (adapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new ProcureSelectAdapter2(this, this, purchase.getDetails());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.replaceItems(purchase.getDetails());
            }
            // Shows the number of detail rows, not the sum of their quantities; two rows of 3 and
            // 5 units show 2.
            procureDetailNum.setText(String.format("共%s件", purchase.getDetails().size()));
        }

    }

    /**
     * 请求修改采购时间
     */
    private void postUpdate() {
        // A successful reply under this type closes the page with RESULT_OK.
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "placeItemPurchaseRecord/" + "updateRecordTime");
        Map<String, String> params = new HashMap<>();
        // The confirm button sends whatever procureDate holds, which is the record's own time
        // unless the picker changed it.
        params.put("newTime", procureDate);
        params.put("recordId", recordId + "");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build().execute(new SearchCallback());
    }

    /**
     * Back always finishes here and its event is consumed; other keys get default handling.
     * RESULT_OK is set only after an item edit succeeded.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUpdate) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One handler serves the back arrow, the date row and the confirm button, told apart by view
     * id.
     */
    @OnClick({R.id.procure_detail_back, R.id.btn_procure_detail_post, R.id.procure_detail_date_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.procure_detail_back:
                // Same result rule as onKeyDown, so both ways of leaving report an item edit to
                // the caller.
                if (hasUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.procure_detail_date_ll:
                // A fresh picker is built on every tap, set to a five-year range with year, month,
                // day, hour and minute.
                dateDialog = new com.codbking.widget.DatePickDialog(this);
                dateDialog.setYearLimt(5);
                dateDialog.setTitle("选择时间");
                dateDialog.setType(DateType.TYPE_YMDHM);
                dateDialog.setOnChangeLisener((OnChangeLisener) null);
                // Confirming a date updates the label and posts the change at once, so the page
                // closes on success without the confirm button being pressed.
                dateDialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        procureDate = dftime.format(date);
                        tvProcureDetailDate.setText(procureDate);
                        postUpdate();
                    }
                });
                dateDialog.show();
                break;
            case R.id.btn_procure_detail_post:
                postUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position is the adapter row and indexes purchase.getDetails() directly; the dialog opens
        // with that row's current count and price.
        ProcureDialog dialog = new ProcureDialog(this, purchase.getDetails().get(position).getItemName()) {
            @Override
            public void onSubmit(int newCount, double newPrice) {
                // A zero count shows a toast and keeps the dialog open; any other count is sent.
                if (newCount == 0) {
                    ToastUtil.showToast(SuppliesProcureListDetailAC.this, "数量不能为0");
                    return;
                }
                // The request is only queued here; its outcome arrives later in SearchCallback
                // under requestType 2.
                updateItem(newCount, newPrice, position);
                dismiss();
            }

            @Override
            public void onCancel() {
                super.cancel();
            }
        };
        dialog.setInitialValues(purchase.getDetails().get(position).getNum(), purchase.getDetails().get(position).getPrice());
        dialog.setOkLabel("确定修改");
        dialog.show();
    }

    /**
     * 修改数据
     */
    private void updateItem(int newCount, double newPrice, int position) {
        // The body carries the detail row id and its item id together with the new count and
        // price.
        PurchaseUpdateBean purchaseUpdateBean = new PurchaseUpdateBean();
        purchaseUpdateBean.setId(purchase.getDetails().get(position).getId());
        purchaseUpdateBean.setItemId(purchase.getDetails().get(position).getItemId());
        purchaseUpdateBean.setNum(newCount);
        purchaseUpdateBean.setPrice(newPrice);
        requestType = 2;
        String url = String.format(NetField.ENTERPRISE, "placeItemPurchaseRecord/" + "updateRecord");
        String jsonString = new Gson().toJson(purchaseUpdateBean);
        Map<String, String> headers = new HashMap<>();
        headers.put("loginToken", token);
        // Unlike the other two requests, this one is sent as a JSON string body rather than as
        // form or query parameters.
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .headers(headers)
                .url(url)
                .content(jsonString)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new SearchCallback());
    }

    /**
     * Handles replies for all three requests; the action taken depends on requestType at the
     * moment the reply arrives.
     */
    private class SearchCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only logs and shows a toast; purchase and the list keep their
            // previous state.
            e.printStackTrace();
            Toast.makeText(SuppliesProcureListDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Every reply is first read as BaseReponse for its retCode: 200 means success, 500103
            // forces a logout, and anything else shows the server's message.
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (requestType == 1) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // The record is nested two levels down, at data.data, and only that inner
                        // object is parsed as Purchase.
                        JSONObject outerData = jsonObject.getJSONObject("data");
                        JSONObject recordData = outerData.getJSONObject("data");
                        String data = recordData.toString();
                        purchase = JsonUtils.fromJson(data, Purchase.class);
                        showDetail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 2) {
                    hasUpdate = true;
                    ToastUtil.showToast(SuppliesProcureListDetailAC.this, "修改成功");
                    // The reload replaces purchase and refreshes the list through replaceItems.
                    loadDetail();
                } else if (requestType == 3) {
                    ToastUtil.showToast(SuppliesProcureListDetailAC.this, "修改成功");
                    // Unlike a row edit, a time change ends the page right away.
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // A forced logout reads offlineTime from the data object and hands it to the
                    // logout dialog.
                    String offlineTime = jsonObjectData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesProcureListDetailAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SuppliesProcureListDetailAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
