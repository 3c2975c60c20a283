/*
 * Drives a purchase-request screen with two tabs: "采购" edits a list of items to buy, and "采购记录"
 * lists earlier purchase records fetched from the server. The items arrive in the "selected" extra
 * and are kept in selectedItems, with a parallel selectedFlags array where entry i says whether
 * item i is checked. Both the records GET and the submission POST share one ResponseCallback,
 * which looks at requestType to decide what a success means. Leaving by the back key or back
 * button drops unchecked items and returns the rest with RESULT_OK. A successful submission
 * finishes the screen with "hasUpdate" set.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PurchaseBean;
import com.example.dell.xiaoyu.bean.PurchaseListBean;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ProcureSelectAdapter;
import com.example.dell.xiaoyu.ui.adapter.PurchaseAdapter;
import com.example.dell.xiaoyu.ui.other.ProcureDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购申请
 */
public class SuppliesProcureAC extends BaseActivity implements PurchaseAdapter.OnPurchaseClickListener,ProcureSelectAdapter.ProcureItemListener {
    @BindView(R.id.supplies_procure_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_procure_date)
    TextView tvProcureDate;
    @BindView(R.id.procure_num)
    TextView procureNum;
    @BindView(R.id.procure_selects_recyclerView)
    RecyclerView reSelect;
    @BindView(R.id.btn_procure_post)
    Button btnProcurePost;
    @BindView(R.id.procure_view)
    RelativeLayout procureView;
    @BindView(R.id.re_procure_record)
    RecyclerView reProcureRecord;
    @BindView(R.id.ly_null_procureList)
    LinearLayout lyNullProcureList;

    /**
     * A new dialog is built each time the date row is tapped, so this only holds the latest one.
     */
    private DatePickDialog datePicker;
    private List<String> tabTitles = new ArrayList<>();
    private PurchaseAdapter recordAdapter;
    /**
     * Replaced wholesale from intent extras, so it is null when the launching intent carries no
     * "selected" extra; its indices must stay aligned with selectedFlags.
     */
    private List<PlaceItem> selectedItems = new ArrayList<>();
    private ProcureSelectAdapter selectAdapter;
    /**
     * Minute-precision "yyyy-MM-dd HH:mm" text, shown in tvProcureDate and sent as purchaseTime.
     */
    private String procureDate;
    private String placeCode;
    /**
     * Set once a record detail screen returns, and forwarded as "hasUpdate" when this screen is
     * left.
     */
    private boolean hasUpdate = false;
    /**
     * Null until the first records response arrives; onPurchaseClick and updateTabStyle read its
     * data list.
     */
    private PurchaseListBean purchaseList;
    /**
     * Written just before each request and read by ResponseCallback when a response arrives, so it
     * reflects the most recent call, not the request being answered.
     */
    private int requestType;//1:提交采购 2：查看采购记录
    /**
     * One flag per selectedItems entry, all true at first; it stays null when no items were passed
     * in.
     */
    private boolean[] selectedFlags;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_procure;
    }

    @Override
    protected void initView() {

        // Unchecked cast of the serialized list; a missing extra leaves selectedItems null and
        // selectedFlags unallocated.
        selectedItems = (List<PlaceItem>) getIntent().getSerializableExtra("selected");
        if (selectedItems != null && selectedItems.size() > 0) {
            int count = selectedItems.size();
            selectedFlags = new boolean[count];
            for (int i = 0; i < count; i++) {
                selectedFlags[i] = true;
            }
        }
        // The place code is sent with both the records query and the purchase submission.
        placeCode = getIntent().getStringExtra("code");
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText("采购");
        mTabLayout.addTab(tab);

        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("采购记录");
        mTabLayout.addTab(tab2);
        tabTitles.add("采购");
        tabTitles.add("采购记录");

        // 设置Item内容 - 重点！！
        for (int i = 0; i < 2; i++) {
            // The first tab is styled as selected by hand because the selection listener is
            // attached only after this loop, so it gets no callback for the initial tab.
            TabLayout.Tab tabTemp = mTabLayout.getTabAt(i);
            tabTemp.setCustomView(R.layout.tab_item);
            TextView tvTab = tabTemp.getCustomView().findViewById(R.id.tv_tab);
            ImageView ivTab = tabTemp.getCustomView().findViewById(R.id.iv_tab2);

            if (i == 0) {
                tvTab.setTextSize(16);
                tvTab.setTextColor(getResources().getColor(R.color.tabtext));
                tvTab.getPaint().setFakeBoldText(true);
                ivTab.setVisibility(View.VISIBLE);
            } else {
                tvTab.setTextSize(14);
                ivTab.setVisibility(View.GONE);
            }

            tvTab.setText(tabTitles.get(i));
        }

        // TabLayout的Tab被选中的时候回调（状态：选中，未选中）
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });

        // The adapters are created only once; each gets this activity as its click listener.
        if (recordAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            reProcureRecord.setLayoutManager(linearLayoutManager);
            recordAdapter = new PurchaseAdapter(this, SuppliesProcureAC.this);
            reProcureRecord.setAdapter(recordAdapter);
        }
        if (selectAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            reSelect.setLayoutManager(linearLayoutManager);
            selectAdapter = new ProcureSelectAdapter(this, SuppliesProcureAC.this, selectedItems);
            reSelect.setAdapter(selectAdapter);
        }

        // Starts the purchase time at the current minute, so a submission can go out without
        // opening the date picker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        procureDate = simpleDateFormat.format(System.currentTimeMillis());
        tvProcureDate.setText(procureDate);

        // The records are fetched up front, so the second tab can show them without another
        // request.
        loadProcureRecords();
    }

    /**
     * 更新tablayout每一项展示内容的样式
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        TextView tvTab = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView ivTab = tab.getCustomView().findViewById(R.id.iv_tab2);
        if (isSelect) {
            //当前Tab选中
            tvTab.setTextSize(16);
            tvTab.setTextColor(getResources().getColor(R.color.tabtext));
            tvTab.getPaint().setFakeBoldText(true);
            ivTab.setVisibility(View.VISIBLE);
        } else {
            //当前Tab未被选中
            tvTab.setTextSize(14);
            tvTab.setTextColor(getResources().getColor(R.color.grey_66));
            tvTab.getPaint().setFakeBoldText(false);
            ivTab.setVisibility(View.GONE);
        }

        if (tab.getPosition() == 0) {
            procureView.setVisibility(View.VISIBLE);
            lyNullProcureList.setVisibility(View.GONE);
            reProcureRecord.setVisibility(View.GONE);

        } else {
            procureView.setVisibility(View.GONE);
            if (purchaseList != null && purchaseList.getData().size() > 0) {
                reProcureRecord.setVisibility(View.VISIBLE);
                lyNullProcureList.setVisibility(View.GONE);
            } else {
                reProcureRecord.setVisibility(View.GONE);
                lyNullProcureList.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void releaseData() {

    }

    //采购记录列表
    private void loadProcureRecords() {
        requestType = 2;

        // NetField.ENTERPRISE is a format pattern into which the endpoint path is substituted.
        String url = String.format(NetField.ENTERPRISE, "placeItemPurchaseRecord/findPurchaseRecordList");

        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);

        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }


    //提交采购
    private void postProcure() {
        if (selectedItems.size() == 0) return;
        if (TextUtils.isEmpty(procureDate)) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // For items A, B, C with flags true, false, true, details holds A and C; if every item is
        // unchecked, an empty details list is still posted.
        List<PurchaseBean> list = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedFlags[i]) {
                PurchaseBean itemProcure = new PurchaseBean();
                itemProcure.setItemId(selectedItems.get(i).getId());
                itemProcure.setNum(selectedItems.get(i).getPurchaseNum());
                itemProcure.setPrice(selectedItems.get(i).getPurchasePrice());
                list.add(itemProcure);
            }
        }

        requestType = 1;
        String url = String.format(NetField.ENTERPRISE, "placeItemPurchaseRecord/addPurchaseRecord");
        Gson gson = new Gson();

        // Gson turns this map into a JSON object with placeCode, buyer, purchaseTime and a details
        // array of itemId/num/price objects.
        Map<String, Object> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("buyer", userId);
        params.put("purchaseTime", procureDate);
        params.put("details", list);
        String json = gson.toJson(params);


        Map<String, String> head = new HashMap<>();
        head.put("loginToken", token);

        // The JSON string is sent as the raw body with an application/json content type.
        OkHttpUtils.postString()
                .headers(head)
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback());

    }

    @Override
    public void onPurchaseClick(int p) {
        Intent detailIntent = new Intent(this, SuppliesProcureListDetailAC.class);
        detailIntent.putExtra("recordId", purchaseList.getData().get(p).getId());
        startActivityForResult(detailIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                selectedItems = (List<PlaceItem>) data.getSerializableExtra("selected");
                int count = selectedItems.size();
                selectedFlags = new boolean[count];
                for (int i = 0; i < count; i++) {
                    selectedFlags[i] = true;
                }

                selectAdapter.setItems(selectedItems);
                // The counter fills the %s placeholder with the number of items, for example
                // "已选3件" for three items.
                procureNum.setText(String.format("已选%s件", selectedItems.size()));
            }
        } else if (requestCode == 2) {
            hasUpdate = true;
            //返回时更新采购记录列表
            loadProcureRecords();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here so the result can carry the pruned selection. Other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (hasUpdate) {
                intent.putExtra("hasUpdate", true);
            }
            if (selectedItems != null && selectedItems.size() > 0) {
                // Walks backwards so each removal shifts only indices already visited: with flags
                // true, false, false, index 2 and then index 1 are removed, leaving item 0.
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    if (!selectedFlags[i]) {
                        selectedItems.remove(i);
                    }
                }
                // Extras are put only for a non-empty selection, so a caller may receive an intent
                // without "selected".
                intent.putExtra("selected", (Serializable) selectedItems);
            }

            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckClick(int p) {
        selectedFlags[p] = !selectedFlags[p];
        selectAdapter.toggleChecked(p);
        procureNum.setText(String.format("已选%s件", selectAdapter.getCheckedCount()));

    }

    @Override
    public void onItemClick(int position) {
        final String materialName = selectedItems.get(position).getName();
        ProcureDialog procureDialog = new ProcureDialog(this, materialName) {
            @Override
            public void onSubmit(int numInput, double priceInput) {
                if (numInput == 0) {
                    ToastUtil.showToast(SuppliesProcureAC.this, "数量不能为0");
                    return;
                }
                updateItem(numInput, priceInput, position);
                dismiss();
            }

            @Override
            public void onCancel() {
                super.cancel();
            }
        };
        procureDialog.setInitialValues(selectedItems.get(position).getPurchaseNum(), selectedItems.get(position).getPurchasePrice());
        procureDialog.show();
    }

    /**
     * Editing an unchecked item checks it first, flipping both the flag and the adapter. It then
     * stores the new quantity and price. The label is then rewritten with selectedItems.size(),
     * which replaces the checked count set in the first block.
     */
    private void updateItem(int numInput, double priceInput, int position) {
        if(!selectedFlags[position]){
            selectedFlags[position]=!selectedFlags[position];
            selectAdapter.toggleChecked(position);
            procureNum.setText(String.format("已选%s件", selectAdapter.getCheckedCount()));
        }

        selectedItems.get(position).setPurchaseNum(numInput);
        selectedItems.get(position).setPurchasePrice(priceInput);
        selectAdapter.notifyDataSetChanged();
        if (selectedItems.size() > 0) {
            procureNum.setVisibility(View.VISIBLE);
            procureNum.setText(String.format("已选%s件", selectedItems.size()));
        } else procureNum.setVisibility(View.GONE);

    }

    /**
     * One handler for the four views wired in SuppliesProcureAC_ViewBinding, dispatched by view
     * id.
     */
    @OnClick({R.id.supplies_procure_back, R.id.tv_procure_date_ll, R.id.btn_procure_post, R.id.procure_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.supplies_procure_back: {
                Intent intent = new Intent();
                if (hasUpdate) {
                    intent.putExtra("hasUpdate", true);
                }
                // Same pruning as in onKeyDown: unchecked entries are removed from the end toward
                // the start before the list is returned.
                if (selectedItems.size() > 0) {
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (!selectedFlags[i]) {
                            selectedItems.remove(i);
                        }
                    }
                    intent.putExtra("selected", (Serializable) selectedItems);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.tv_procure_date_ll:
                // The picker offers five years either way and year-month-day-hour-minute fields;
                // onSure rewrites procureDate in the same format as the default set in initView.
                datePicker = new DatePickDialog(this);
                //设置上下年分限制
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                //设置类型
                datePicker.setType(DateType.TYPE_YMDHM);
                //设置监听
                datePicker.setOnChangeLisener((OnChangeLisener) null);
                //设置选择回调
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        procureDate = simpleDateFormat.format(date);
                        tvProcureDate.setText(procureDate);
                    }
                });//年月日时分

                datePicker.show();
                break;
            case R.id.btn_procure_post:
                postProcure();
                break;

            case R.id.procure_add:
                // The picker receives the place code and the current selection with unchecked
                // items removed. Its result arrives as request code 1, which replaces the list and
                // resets every flag.
                Intent procureAdd = new Intent(this, SuppliesProcureListAC.class);

                procureAdd.putExtra("code", placeCode);
                if (selectedItems != null && selectedItems.size() > 0) {
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (!selectedFlags[i]) {
                            selectedItems.remove(i);
                        }
                    }
                }

                procureAdd.putExtra("selected", (Serializable) selectedItems);
                startActivityForResult(procureAdd, 1);
                break;
            default:
                break;

        }
    }


    /**
     * Shared by both requests: network errors show a toast. A response with retCode 200 is handled
     * according to requestType. 500103 opens the forced-logout dialog with data.offlineTime. Any
     * other code shows the server's message.
     */
    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SuppliesProcureAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse res = JsonUtils.fromJson(response, BaseReponse.class);
            if (res.getRetCode() == 200) {
                if (requestType == 1) {
                    Toast.makeText(SuppliesProcureAC.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("hasUpdate", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (requestType == 2) {
                    try {
                        // The "data" object is read out and deserialized a second time as
                        // PurchaseListBean; its list feeds the record adapter and the visibility
                        // check in updateTabStyle.
                        JSONObject js = new JSONObject(response);
                        String data = js.getJSONObject("data").toString();
                        purchaseList = JsonUtils.fromJson(data, PurchaseListBean.class);
                        recordAdapter.setPurchases(purchaseList.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (res.getRetCode() == 500103) {
                try {
                    JSONObject js = new JSONObject(response);
                    String offlineTime = js.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesProcureAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SuppliesProcureAC.this, res.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
