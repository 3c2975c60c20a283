/*
 * Shows office-supply statistics for one place, identified by the "code" intent extra, across four
 * tabs: base overview, purchases, applications and a monthly chart. Each tab loads its data with
 * its own GET request built from the shared placeCode, searchMode, dateStr, beginTime and endTime
 * fields. One StatisticsResponseCallback class parses every reply according to the requestType
 * field, which is set just before each request is sent. The filter dialog rewrites the date
 * fields, clears the cached per-tab results and reloads only the current tab; the other tabs
 * refetch when selected if their cached bean is null. Export fetches one month of data, writes an
 * .xls file under the app's external files directory and hands it to a share chooser.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ApplyInfo;
import com.example.dell.xiaoyu.bean.ApplyItem;
import com.example.dell.xiaoyu.bean.ApplyItemDetail;
import com.example.dell.xiaoyu.bean.ApplyPurchaseInfo;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.BasicInfo;
import com.example.dell.xiaoyu.bean.ExcelData;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.ProcureInfo;
import com.example.dell.xiaoyu.model.TimeRange;
import com.example.dell.xiaoyu.picker.listener.DataView;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DialogHelper;
import com.example.dell.xiaoyu.tools.ExcelExporter;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.PurchaseItemAdapter;
import com.example.dell.xiaoyu.ui.adapter.StatisticsAdapter;
import com.example.dell.xiaoyu.ui.adapter.StatisticsAdapter2;
import com.example.dell.xiaoyu.ui.view.ChartMarkerView;
import com.example.dell.xiaoyu.ui.view.FilterDialog;
import com.example.dell.xiaoyu.ui.view.PieValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose views are bound with Butter Knife and which keeps one cached bean per tab. A null
 * bean means that tab must be refetched the next time it is selected.
 */
public class StatisticsAC extends BaseActivity implements DataView<TimeRange>, DialogHelper.CancelListener {

    @BindView(R.id.statistics_back)
    ImageButton statisticsBack;//返回
    @BindView(R.id.statistics_export)
    TextView export;//导出
    @BindView(R.id.total_view)
    RelativeLayout totalView;//统计布局
    @BindView(R.id.basic_date)
    TextView basicDate;//总体显示的时间
    @BindView(R.id.basic_tag1)
    TextView basicTag1;//按件数显示
    @BindView(R.id.basic_tag2)
    TextView basicTag2;//按金额显示
    //TabLayout
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;//tab
    /**
     * Titles for the four custom tab views, indexed by tab position and filled in initView.
     */
    private List<String> tabTitles = new ArrayList<>();
    //基础概况
    @BindView(R.id.basic_view)
    LinearLayout basicView;
    @BindView(R.id.barchart)
    BarChart barChart;
    @BindView(R.id.basic_data1)
    TextView basicData1;
    @BindView(R.id.basic_data2)
    TextView basicData2;
    @BindView(R.id.basic_data3)
    TextView basicData3;
    @BindView(R.id.basic_data4)
    TextView basicData4;
    @BindView(R.id.basic_total)
    TextView basicTotal;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    //采购
    @BindView(R.id.procure_view)
    LinearLayout procureView;
    @BindView(R.id.pro_data1)
    TextView proData1;
    @BindView(R.id.pro_data2)
    TextView proData2;
    @BindView(R.id.pro_data3)
    TextView proData3;
    @BindView(R.id.pro_total)
    TextView proTotal;
    @BindView(R.id.re_pro)
    RecyclerView rePro;
    //领用
    @BindView(R.id.apply_view)
    LinearLayout applyView;
    @BindView(R.id.apply_data1)
    TextView applyData1;
    @BindView(R.id.apply_data2)
    TextView applyData2;
    @BindView(R.id.apply_data3)
    TextView applyData3;
    @BindView(R.id.apply_recyclerview)
    RecyclerView applyRecyclerview;
    @BindView(R.id.piechart)
    PieChart mPieChart;

    /**
     * Index of the visible tab, from 0 to 3. After a filter, reloadForSearchMode uses it to choose
     * which single request to send.
     */
    private int currentTab = 0;//tab位置
    /**
     * Tab handled by the previous onTabStateChanged call. When it is 3, the date label is rebuilt
     * from the filter fields, because the statistics tab overwrote the label with the year only.
     */
    private int lastTab;
    /**
     * The same value is passed to basicInfoAdapter, so the list rows follow the mode chosen for
     * the four summary figures.
     */
    private int basicValueMode = 1;//1表示用件数，2表示用金额
    private StatisticsAdapter basicInfoAdapter;
    /**
     * The purchase and application adapters are created only when their tab is first opened.
     * showProcureData and showApplyData therefore rely on that tab having been visited.
     */
    private PurchaseItemAdapter procureListAdapter;
    private StatisticsAdapter2 applyListAdapter;
    /**
     * Filled by the requestType 5 reply and read by exportExcel straight afterwards.
     */
    private ExcelData excelData;
    /**
     * Zero-padded year-month label for the current month, set once in initView.
     */
    private String yearMonthText;
    /**
     * Year in year mode, or year and month joined by a dash in month mode; empty in date-range
     * mode. The label code and the statistics tab split it on the dash.
     */
    private String dateStr;
    private String placeCode;
    /**
     * Query mode sent to the server: "3" for year, "2" for month, and any other value for a
     * begin/end date range. It starts at "2", so the first load and the export work by month.
     */
    private String searchMode = "2";
    //筛选含义,3时按年,2时按月,其他按照日期
    private String initialDateStr;
    /**
     * Selects how StatisticsResponseCallback parses a reply: 1 base info, 2 purchases, 3
     * applications, 4 chart data, 5 export data. It is a single field read when a reply arrives,
     * so it reflects the most recently sent request.
     */
    private int requestType;
    /**
     * Range bounds, set only in date-range mode and reset to empty strings in the other modes. The
     * label code splits each one into three dash-separated parts.
     */
    private String beginTime = "";
    private String endTime = "";
    /**
     * Cached replies for each tab. The filter sets basicInfo, procureInfo and applyInfo to null so
     * those tabs refetch, while applyPurchaseInfo keeps its old value.
     */
    private BasicInfo basicInfo;
    private ProcureInfo procureInfo;
    private ApplyInfo applyInfo;
    private ApplyPurchaseInfo applyPurchaseInfo;
    /**
     * Full path of the last workbook written. exportExcel sets it before shareExcelFile reads it.
     */
    private String excelFilePath;


    /**
     * Handles clicks on the two display-mode tags and on the filter, back and export buttons.
     */
    @OnClick({R.id.basic_tag1, R.id.basic_tag2,R.id.statistics_filter, R.id.statistics_back, R.id.statistics_export})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Count mode highlights tag 1, dims tag 2 and redraws the figures. refreshBasicView
            // reads basicInfo, so it assumes a base-info reply has already arrived.
            case R.id.basic_tag1:
                basicTag1.setBackgroundResource(R.drawable.button_green_bg_selected);
                basicTag1.setTextColor(getResources().getColor(R.color.black00));
                basicTag2.setBackgroundResource(R.drawable.button_white_bg);
                basicTag2.setTextColor(getResources().getColor(R.color.grey_66));
                basicValueMode = 1;
                refreshBasicView();
                break;
            case R.id.basic_tag2:
                basicTag2.setBackgroundResource(R.drawable.button_green_bg_selected);
                basicTag2.setTextColor(getResources().getColor(R.color.black00));
                basicTag1.setBackgroundResource(R.drawable.button_white_bg);
                basicTag1.setTextColor(getResources().getColor(R.color.grey_66));
                basicValueMode = 2;
                refreshBasicView();
                break;
            case R.id.statistics_back:
                finish();
                break;
            case R.id.statistics_export://导出报表
                // Export is allowed only in month mode, because the export request carries a
                // single month. Any other mode shows a toast and stops here.
                if (!searchMode.equals("2")) {
                    ToastUtil.showToast(this, "请按月筛选导出");
                    return;
                }
                requestExcelData();
                break;
            case R.id.statistics_filter:
                FilterDialog filterDialog = new FilterDialog(this, new FilterDialog.FilterListener() {
                    @Override
                    public void onSubmit(String startDate, String endDate, String searchMode) {
                        // This searchMode is the dialog's argument and hides the field. The field
                        // changes later, in reloadForSearchMode.
                        if (searchMode.equals("3")) {//按年查询
                            // Keeps the first four characters, which are the year part of the
                            // dash-separated start date.
                            dateStr = startDate.substring(0, 4);
                            beginTime = "";
                            endTime = "";
                        } else if (searchMode.equals("2")) {//按月查询
                            // Keeps the first seven characters, the year-month part, which
                            // updateDateLabel later splits into two pieces on the dash.
                            dateStr = startDate.substring(0, 7);
                            beginTime = "";
                            endTime = "";
                        } else {//按照日期查询
                            // Range mode sends beginTime and endTime with an empty dateStr.
                            dateStr = "";
                            beginTime = startDate;
                            endTime = endDate;
                        }
                        // Clearing these beans makes the base, purchase and application tabs
                        // refetch with the new filter the next time they are selected.
                        basicInfo = null;
                        procureInfo = null;
                        applyInfo = null;
                        reloadForSearchMode(searchMode);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                filterDialog.setTabIndex(currentTab);
                filterDialog.showDialog();
                break;

        }
    }

    /**
     * Base-overview query that sends all five filter fields. requestType is set first so the
     * callback parses the reply as BasicInfo.
     */
    private void requestBaseInfo() {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("searchMode", searchMode);
        params.put("dateStr", dateStr);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // NetField.ENTERPRISE is used as a format string, and the endpoint path is inserted into
        // it.
        String url = String.format(NetField.ENTERPRISE, "placeItemStatistic/getBaseInfo");
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        // The inherited token is sent in the loginToken header on every request in this activity.
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(url);
        // All five requests use id 100, so the callback can tell them apart only through
        // requestType.
        getBuilder.id(100);
        getBuilder.build().execute(new StatisticsResponseCallback());
    }

    /**
     * Same query as requestBaseInfo, sent to the purchase endpoint; the reply is parsed as
     * ProcureInfo (requestType 2).
     */
    private void requestPurchaseData() {
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("searchMode", searchMode);
        params.put("dateStr", dateStr);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        String url = String.format(NetField.ENTERPRISE, "placeItemStatistic/getPurchaseData");
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(url);
        getBuilder.id(100);
        getBuilder.build().execute(new StatisticsResponseCallback());
    }

    /**
     * Same query again, sent to the application endpoint; the reply is parsed as ApplyInfo
     * (requestType 3).
     */
    private void requestApplyData() {
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("searchMode", searchMode);
        params.put("dateStr", dateStr);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        String url = String.format(NetField.ENTERPRISE, "placeItemStatistic/getApplyData");
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(url);
        getBuilder.id(100);
        getBuilder.build().execute(new StatisticsResponseCallback());
    }

    //采购和领用的统计数据都是按月的
    private void requestApplyAndPurchaseData() {
        // Chart query. searchMode is fixed to "1" and no begin or end time is sent, only placeCode
        // and dateStr, whatever mode the filter is in.
        requestType = 4;
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("searchMode", "1");
        params.put("dateStr", dateStr);
        String url = String.format(NetField.ENTERPRISE, "placeItemStatistic/getApplyAndPurchaseData");
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(url);
        getBuilder.id(100);
        getBuilder.build().execute(new StatisticsResponseCallback());
    }


    /**
     * Export query that sends only placeCode and initialDateStr. That value equals dateStr here:
     * it starts equal in initView, updateDateLabel copies dateStr into it on every month filter,
     * and export is refused outside month mode.
     */
    private void requestExcelData() {
        requestType = 5;
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("dateStr", initialDateStr);//导出报表，则接口一定需要请求到初始筛选的月份上去
        String url = String.format(NetField.ENTERPRISE, "placeItemStatistic/getExcelData");
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(url);
        getBuilder.id(100);
        getBuilder.build().execute(new StatisticsResponseCallback());
    }

    /**
     * Shared reply handler for all five requests. It branches on retCode, then on requestType, and
     * re-reads the data object of the raw JSON into the bean for that request.
     */
    private class StatisticsResponseCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            // Any network failure shows the same generic toast, whichever request failed.
            Toast.makeText(StatisticsAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            // Code 200 means success. Each branch extracts the data object with org.json, converts
            // it with JsonUtils, and calls the matching show method only when the bean is
            // non-null. A reply with no data object throws JSONException, which is printed and
            // leaves the views unchanged.
            if (reponse.getRetCode() == 200) {
                if (requestType == 1) {//请求的是基础数据
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getJSONObject("data").toString();
                        basicInfo = JsonUtils.fromJson(dataStr, BasicInfo.class);
                        if (basicInfo != null) {
                            showBasicInfo();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (requestType == 2) {//请求的是采购数据
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getJSONObject("data").toString();
                        procureInfo = JsonUtils.fromJson(dataStr, ProcureInfo.class);
                        if (procureInfo != null) {
                            showProcureData();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (requestType == 3) {//请求的是领用数据
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getJSONObject("data").toString();
                        applyInfo = JsonUtils.fromJson(dataStr, ApplyInfo.class);
                        if (applyInfo != null) {
                            showApplyData();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (requestType == 4) {//请求的是采购和领用的数据,用来生成柱状图
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getJSONObject("data").toString();
                        applyPurchaseInfo = JsonUtils.fromJson(dataStr, ApplyPurchaseInfo.class);
                        if (applyPurchaseInfo != null) {
                            showApplyAndPurchaseData();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (requestType == 5) {//请求获得报表数据
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getJSONObject("data").toString();
                        excelData = JsonUtils.fromJson(dataStr, ExcelData.class);
                        if (excelData != null) {
                            exportExcel(StatisticsAC.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (reponse.getRetCode() == 500103) {//账户在另一处登陆
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Forced-logout reply: data.offlineTime is passed to the shared logout dialog.
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(StatisticsAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message as a toast.
                Toast.makeText(StatisticsAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //显示领用数据，按部门展开物品明细
    private void showApplyData() {
        // Fills the three summary figures, then flattens the departments into one row list for the
        // adapter.
        applyData1.setText(String.format("¥%s", applyInfo.getTotal()));
        applyData2.setText(String.valueOf(applyInfo.getTotalNum()));
        applyData3.setText(String.valueOf(applyInfo.getApplyCount()));
        List<ApplyItem> deptList = applyInfo.getDept();
        int deptSize = deptList.size();
        List<ApplyItemDetail> detailList = new ArrayList<>();
        // Example: department A with two items and department B with none produce three rows,
        // namely A's two items, each with size 2, then a placeholder that carries only B's name.
        for (int i = 0; i < deptSize; i++) {
            int itemSize = deptList.get(i).getItemList().size();
            if (itemSize == 0) {//没有物品的部门只显示部门名
                ApplyItemDetail detail = new ApplyItemDetail();
                detail.setDep(deptList.get(i).getDepartmentName());
                detailList.add(detail);
            } else {
                for (int j = 0; j < itemSize; j++) {
                    // The item objects inside applyInfo are reused and modified in place; they are
                    // not copied.
                    ApplyItemDetail detail = deptList.get(i).getItemList().get(j);
                    // Size is the number of items in the department, and every row of that
                    // department gets the same value.
                    detail.setSize(itemSize);
                    detail.setDep(deptList.get(i).getDepartmentName());
                    detailList.add(detail);
                }
            }
        }
        // A zero total quantity hides both the list and the pie chart. In that case the adapter
        // keeps its previous rows, because setItems is not called.
        if (applyInfo.getTotalNum() == 0) {
            applyRecyclerview.setVisibility(View.GONE);
            mPieChart.setVisibility(View.GONE);
        } else {
            applyRecyclerview.setVisibility(View.VISIBLE);
            applyListAdapter.setItems(detailList);
            mPieChart.setVisibility(View.VISIBLE);
            updatePieChart();
        }
    }

    //显示一定时间内的采购和领用金额数据
    private void showApplyAndPurchaseData() {
        // This reply updates only the bar chart; nothing else on the statistics tab changes here.
        showBarChartData();
    }

    private void showBasicInfo() {
        // The four figures are refreshed first in the current mode, then the item-count label and
        // the list.
        refreshBasicView();
        // The label counts list entries, not item quantities.
        basicTotal.setText(String.format("全部物品%s件", basicInfo.getItemList().size()));
        basicInfoAdapter.setItems(basicInfo.getItemList());
    }

    private void initPieChart() {
        // Percent values make each slice show its share of the total department money rather than
        // the raw amount.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);//摩擦系数（0~1），数值越小，摩擦力越大，转的就越快
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setDrawHoleEnabled(true);
        // The transparent circle (radius 60) is larger than the hole (radius 50), but alpha 0
        // makes the ring between them fully transparent.
        mPieChart.setTransparentCircleRadius(60f);
        mPieChart.setTransparentCircleAlpha(0);//设置透明圆的α值
        mPieChart.setTransparentCircleColor(Color.WHITE);//设置透明圆的颜色
        mPieChart.setExtraOffsets(20, 20, 20, 20);
        mPieChart.animateXY(1000, 1000);
        // Rotation is disabled and pinned at angle 0, so slices always start from the same
        // position.
        mPieChart.setRotationEnabled(false);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotation(0);
        //设置图例
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setWordWrapEnabled(true);//是否换行
        l.setEnabled(true);
        //设置文字：数据名
        mPieChart.setEntryLabelColor(getResources().getColor(R.color.textcolor));
        mPieChart.setEntryLabelTextSize(11f);
    }

    /**
     * Fourteen slice colors. MPAndroidChart picks colors by index modulo the list size, so a
     * fifteenth department reuses the first color.
     */
    public static final int[] pieColors = {
            Color.parseColor("#ea5e64"), Color.parseColor("#7379ee"), Color.parseColor("#ffdf3f"), Color.parseColor("#92be45"),
            Color.parseColor("#ca7bda"), Color.parseColor("#df4a8a"), Color.parseColor("#eb8a42"), Color.parseColor("#57a3e1"),
            Color.parseColor("#cfafe9"), Color.parseColor("#98c8e6"), Color.parseColor("#845bd7"), Color.parseColor("#df8d8d"),
            Color.parseColor("#83d7a6"), Color.parseColor("#f277e8")};

    /**
     * Builds one slice per department, using deptAllMoney cast to float as the value and the
     * department name as the label; departments with zero money still get an entry.
     */
    private void updatePieChart() {
        ArrayList<PieEntry> list = new ArrayList<>();
        int deptSize = applyInfo.getDept().size();
        for (int i = 0; i < deptSize; i++) {
            list.add(new PieEntry((float) applyInfo.getDept().get(i).getDeptAllMoney(), applyInfo.getDept().get(i).getDepartmentName()));
        }
        setPieData(list);
    }

    /**
     * The purchase total appears twice: in the summary with a currency sign and in the list footer
     * text.
     */
    private void showProcureData() {
        proData1.setText(String.format("¥%s", procureInfo.getPurchase()));
        proData2.setText(String.valueOf(procureInfo.getItemCount()));
        proData3.setText(String.valueOf(procureInfo.getPurchaseCount()));
        proTotal.setText(String.format("采购总计%s元", procureInfo.getPurchase()));
        procureListAdapter.setItems(procureInfo.getItemList());
    }

    //刷新基础信息布局，主要为了改变用件数和用金额的显示
    private void refreshBasicView() {
        // Mode 1 shows integer quantities for opening stock, purchases, applications and closing
        // stock. Mode 2 shows the matching money values rounded to two decimals, so 3.456 becomes
        // ¥3.46.
        if (basicValueMode == 1) {//用件数
            basicData1.setText(String.valueOf(basicInfo.getInitialNum()));
            basicData2.setText(String.valueOf(basicInfo.getTotalPurchaseNum()));
            basicData3.setText(String.valueOf(basicInfo.getTotalApplyNum()));
            basicData4.setText(String.valueOf(basicInfo.getEndNum()));
        } else {
            basicData1.setText(String.format("¥%.2f", basicInfo.getInitial()));
            basicData2.setText(String.format("¥%.2f", basicInfo.getPurchase()));
            basicData3.setText(String.format("¥%.2f", basicInfo.getApply()));
            basicData4.setText(String.format("¥%.2f", basicInfo.getEnd()));
        }
        // The adapter switches its rows between quantity and money in step with the summary.
        basicInfoAdapter.setDisplayMode(basicValueMode);//更新列表的显示模式
    }

    /**
     * Builds an ACTION_SEND intent that carries a content URI for the workbook at excelFilePath.
     * FileProvider throws unless the authority matches a provider configured for this app whose
     * paths cover the file.
     */
    private void shareExcelFile() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, "文件分享");

        // Granting read permission on the URI lets the receiving app open the file. setFlags
        // replaces any flags already on the intent.
        email.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri fileUri = FileProvider.getUriForFile(this,
                "com.example.dell.xiaoyu.fileProvider",
                new File(excelFilePath));
        email.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(email, "Pick an email provider"));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    protected void initView() {
        // placeCode comes from the "code" extra and is sent with every request.
        placeCode = getIntent().getStringExtra("code");
        //默认先显示本月
        Calendar now = Calendar.getInstance();
        int yearNumber = now.get(Calendar.YEAR);
        int monthNumber = now.get(Calendar.MONTH) + 1;
        // The label pads the month to two digits (3 becomes "03"), while dateStr and
        // initialDateStr join year and month without padding.
        String monthStr = monthNumber < 10 ? "0" + monthNumber : String.valueOf(monthNumber);
        yearMonthText = String.format("%s年%s月", yearNumber, monthStr);
        basicDate.setText(yearMonthText);
        dateStr = yearNumber + "-" + monthNumber;//年-月格式
        initialDateStr = yearNumber + "-" + monthNumber;
        // Four tabs are added, and their titles are also stored in tabTitles for the custom views.
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setText("基础概况");
        mTabLayout.addTab(tab1);
        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText("采购");
        mTabLayout.addTab(tab2);
        TabLayout.Tab tab3 = mTabLayout.newTab();
        tab3.setText("领用");
        mTabLayout.addTab(tab3);
        TabLayout.Tab tab4 = mTabLayout.newTab();
        tab4.setText("统计");
        mTabLayout.addTab(tab4);
        tabTitles.add("基础概况");
        tabTitles.add("采购");
        tabTitles.add("领用");
        tabTitles.add("统计");
        // Every tab gets the tab_item custom view. Only tab 0 starts styled as selected, at 16sp
        // instead of the 18sp that onTabStateChanged uses.
        for (int j = 0; j < 4; j++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(j);
            tab.setCustomView(R.layout.tab_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
            if (j == 0) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.tabtext));
                textView.getPaint().setFakeBoldText(true);//加粗字体
                img.setVisibility(View.VISIBLE);
            } else {
                textView.setTextSize(14);
                img.setVisibility(View.GONE);
            }
            textView.setText(tabTitles.get(j));
        }
        // Both unselect and select go through onTabStateChanged, so a single tab switch runs it
        // twice.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabStateChanged(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabStateChanged(tab, true);
            }
        });
        // Both charts are configured once here; their data arrives later through the callbacks.
        initPieChart();
        initBarChart();
        //基础概况
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        basicInfoAdapter = new StatisticsAdapter(this);
        recyclerView.setAdapter(basicInfoAdapter);
        requestBaseInfo();//显示这个月的基础概况数据
    }

    //筛选后重新查询数据
    private void reloadForSearchMode(String searchMode) {
        // The field must be updated before the request, because the request methods read it rather
        // than the parameter.
        this.searchMode = searchMode;
        updateDateLabel(searchMode);
        // Only the current tab is reloaded. The other tabs refetch when selected, provided their
        // cached beans were cleared.
        if (currentTab == 0) {//基础信息
            requestBaseInfo();
        } else if (currentTab == 1) {//采购
            requestPurchaseData();
        } else if (currentTab == 2) {//领用
            requestApplyData();
        } else {//统计
            requestApplyAndPurchaseData();
        }
    }

    private void updateDateLabel(String searchMode) {
        // Year mode shows dateStr with a year suffix. Month mode also makes this month the export
        // month. Range mode splits each bound on the dash into year, month and day, so both bounds
        // need three dash-separated parts.
        if (searchMode.equals("3")) {
            basicDate.setText(String.format("%s年", dateStr));
        } else if (searchMode.equals("2")) {
            initialDateStr = dateStr;//初始日期，
            basicDate.setText(String.format("%s年%s月", dateStr.split("-")[0], dateStr.split("-")[1]));
        } else {
            basicDate.setText(String.format("%s年%s月%s日", beginTime.split("-")[0], beginTime.split("-")[1], beginTime.split("-")[2]) + "至" + String.format("%s年%s月%s日", endTime.split("-")[0], endTime.split("-")[1], endTime.split("-")[2]));
        }
    }

    private void onTabStateChanged(TabLayout.Tab tab, boolean selected) {
        // Called once for the unselected tab and once for the selected one. TabLayout reports the
        // unselected tab first, so the position branch below runs for the old tab and then for the
        // new one, and the final views and currentTab come from the new tab.
        TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
        if (selected) {
            tvTabTitle.setTextSize(18);
            tvTabTitle.setTextColor(getResources().getColor(R.color.tabtext));
            tvTabTitle.getPaint().setFakeBoldText(true);//加粗字体
            img.setVisibility(View.VISIBLE);
        } else {
            tvTabTitle.setTextSize(14);
            tvTabTitle.setTextColor(getResources().getColor(R.color.grey_66));
            tvTabTitle.getPaint().setFakeBoldText(false);
            img.setVisibility(View.GONE);
        }
        // Leaving the statistics tab restores the full filter label that the tab replaced with the
        // year only; the text is the same one updateDateLabel builds.
        if (lastTab == 3) {
            if (searchMode.equals("3")) {
                basicDate.setText(String.format("%s年", dateStr));
            } else if (searchMode.equals("2")) {
                basicDate.setText(String.format("%s年%s月", dateStr.split("-")[0], dateStr.split("-")[1]));
            } else {
                basicDate.setText(String.format("%s年%s月%s日", beginTime.split("-")[0], beginTime.split("-")[1], beginTime.split("-")[2]) + "至" + String.format("%s年%s月%s日", endTime.split("-")[0], endTime.split("-")[1], endTime.split("-")[2]));
            }
        }
        if (tab.getPosition() == 0) {//点击基础概况
            currentTab = 0;
            lastTab = 0;
            basicView.setVisibility(View.VISIBLE);
            procureView.setVisibility(View.GONE);
            applyView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
            // Refetches only when the filter has cleared the cached bean or it has never loaded.
            if (basicInfo == null)
                requestBaseInfo();//显示基础概况数据
        } else if (tab.getPosition() == 1) {//采购项
            currentTab = 1;
            lastTab = 1;
            basicView.setVisibility(View.GONE);
            procureView.setVisibility(View.VISIBLE);
            applyView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
            // The adapter is created on the first visit, before any purchase reply can reach
            // showProcureData.
            if (procureListAdapter == null) {
                LinearLayoutManager manager1 = new LinearLayoutManager(this);
                rePro.setLayoutManager(manager1);
                procureListAdapter = new PurchaseItemAdapter(this);
                rePro.setAdapter(procureListAdapter);
            }
            if (procureInfo == null)
                requestPurchaseData();
        } else if (tab.getPosition() == 2) {//领用项
            currentTab = 2;
            lastTab = 2;
            basicView.setVisibility(View.GONE);
            procureView.setVisibility(View.GONE);
            applyView.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.GONE);
            // Same lazy creation for the application list, which showApplyData fills.
            if (applyListAdapter == null) {
                LinearLayoutManager manager1 = new LinearLayoutManager(this);
                applyRecyclerview.setLayoutManager(manager1);
                applyListAdapter = new StatisticsAdapter2(this);
                applyRecyclerview.setAdapter(applyListAdapter);
            }
            if (applyInfo == null)
                requestApplyData();
        } else {//统计项
            currentTab = 3;
            lastTab = 3;
            basicView.setVisibility(View.GONE);
            procureView.setVisibility(View.GONE);
            applyView.setVisibility(View.GONE);
            totalView.setVisibility(View.VISIBLE);
            // The filter never clears applyPurchaseInfo, so after its first load this tab
            // refetches only when a filter is applied while the tab is open.
            if (applyPurchaseInfo == null)
                requestApplyAndPurchaseData();
            // The chart spans the months of a year, so the label keeps only the part of dateStr
            // before the first dash.
            basicDate.setText(String.format("%s年", dateStr.split("-")[0]));
        }
    }

    /**
     * Wraps the entries in a data set colored from pieColors, places values and labels outside the
     * slices with connector lines, and formats values through PieValueFormatter bound to this
     * chart.
     */
    private void setPieData(ArrayList<PieEntry> list) {
        //设置数据：新建一个pieEntries（这个是数据集），然后传入实例化的pieData
        PieDataSet pieDataSet = new PieDataSet(list, "");
        //设置pieDataSet 内每个颜色块之间的间隔
        pieDataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : pieColors) {
            colors.add(c);
        }
        pieDataSet.setColors(colors);
        pieDataSet.setValueLineColor(Color.BLACK);
        pieDataSet.setValueLinePart1OffsetPercentage(80f);
        //设置值字体线之间部分的长度
        pieDataSet.setValueLinePart1Length(0.5f);
        pieDataSet.setValueLinePart2Length(0.5f);

        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //配置完pieDataSet后，需要传入实例化pieData对象中
        PieData data = new PieData(pieDataSet);
        data.setValueFormatter(new PieValueFormatter(mPieChart));
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.parseColor("#333333"));
        mPieChart.setData(data);
        // Clears any earlier highlight before invalidate redraws with the new data.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * These listener methods are left empty; the activity takes no action for them.
     */
    @Override
    public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

    }

    @Override
    public void onTimeSet(TimeRange data) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void releaseData() {

    }

    /**
     * Hides the description, adds a small bottom offset, configures the axes and turns off the
     * legend.
     */
    private void initBarChart() {
        barChart.getDescription().setEnabled(false);
        barChart.setExtraOffsets(0, 0, 0, 5);
        setupBarAxes();
        hideBarLegend();
    }

    private void setupBarAxes() {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Twelve labels, one for each month slot on the x axis.
        xAxis.setLabelCount(12);
        xAxis.setTextSize(10f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.parseColor("#707070"));
        final String[] labelArray = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Maps an axis value to a month name by truncating it: 0 gives "1月" and 2.3 gives
                // "3月"; values of 12 or more give an empty label.
                return value < labelArray.length ? labelArray[(int) value] : "";
            }
        });
        xAxis.setLabelRotationAngle(15f);
        YAxis rightAxis = barChart.getAxisRight();//先得到右边坐标轴
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);//不显示,这样只显示左边Y轴
        YAxis leftAxis = barChart.getAxisLeft();//得到Y显示坐标轴
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setAxisLineColor(Color.parseColor("#707070"));
        leftAxis.setAxisLineWidth(2f);
        // A zero minimum keeps the bars rising from the base line rather than from the lowest
        // value.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10f);
        leftAxis.enableGridDashedLine(10f, 5f, 1f);
    }

    //显示条形图数据
    private void showBarChartData() {
        // Purchase bars sit at x = i and application bars at x = i + 0.3, with a bar width of 0.3,
        // so each index shows its two bars side by side. For example, index 4 places purchases at
        // 4.0 and applications at 4.3, next to the tick that the formatter names "5月".
        List barDataSets = new ArrayList<>();
        //绘制采购数据
        List<BarEntry> purchaseValues = new ArrayList<>();
        // Entry i is read as month i+1 by the axis formatter, so both lists are expected in month
        // order starting from January.
        int purchaseSize = applyPurchaseInfo.getPurchaseData().size();
        for (int i = 0; i < purchaseSize; i++) {
            int val = i;
            BarEntry barEntry = new BarEntry(val, (float) applyPurchaseInfo.getPurchaseData().get(i).getMoney());
            purchaseValues.add(barEntry);
        }
        DataSet<BarEntry> purchaseDataSet = new com.github.mikephil.charting.data.BarDataSet(purchaseValues, "");
        // Highlighting is off for both data sets, so tapping a bar does not mark it.
        purchaseDataSet.setHighlightEnabled(false);
        purchaseDataSet.setColor(Color.parseColor("#28CB74"));
        purchaseDataSet.setLabel("采购");
        purchaseDataSet.setDrawValues(true);//是否显示柱条上的值
        barDataSets.add(purchaseDataSet);

        //绘制领用数据
        List<BarEntry> applyValues = new ArrayList<>();
        int applySize = applyPurchaseInfo.getApplyData().size();
        for (int i = 0; i < applySize; i++) {
            float val = i + 0.3f;
            BarEntry barEntry = new BarEntry(val, (float) applyPurchaseInfo.getApplyData().get(i).getMoney());
            applyValues.add(barEntry);
        }
        DataSet<BarEntry> applyDataSet = new com.github.mikephil.charting.data.BarDataSet(applyValues, "");
        applyDataSet.setHighlightEnabled(false);
        applyDataSet.setColor(Color.parseColor("#FEBA00"));
        applyDataSet.setLabel("领用");
        applyDataSet.setDrawValues(true);//是否显示柱条上的值
        barDataSets.add(applyDataSet);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(barDataSets);
        barData.setBarWidth(0.3f);
        barChart.setData(barData);
        //设置Marker显示
        MarkerView mv = new ChartMarkerView(StatisticsAC.this, purchaseValues, applyValues);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
    }

    private void hideBarLegend() {
        Legend l = barChart.getLegend();
        l.setEnabled(false);
    }


    //获取excel数据并导出
    private void exportExcel(Context context) {
        // The file and sheet names start with the current date label, which in month mode (the
        // only mode that reaches export) reads as a year and month.
        String topDate = basicDate.getText().toString();
        String exportFileName = "/" + topDate + "物品收支明细表.xls";
        List<String> dataList = Arrays.asList("物品名称", "平均单价", "单位", "期初结存金额", "采购金额", "领用金额", "期末结存金额",
                "期初结存数量", "采购数量", "领用数量", "期末结存数量");
        // The header is the 11 fixed columns followed by the department names twice. For example,
        // three departments give 11 + 6 = 17 columns; a null name list adds none and passes
        // deptSize 0.
        List<String> headerList = new ArrayList<>(dataList);
        //设置表头的部门名称
        List<String> deptList = excelData.getDeptNameList();
        int deptSize;
        if (deptList != null) {
            deptSize = excelData.getDeptNameList().size();
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < deptSize; j++) {
                    headerList.add(excelData.getDeptNameList().get(j));
                }
            }
        } else {
            deptSize = 0;
        }
        String sheetName = topDate + "物品收支明细表";
        // Files go into an excel folder under the app-specific external files directory, and mkdir
        // creates only that last folder.
        String excelPath = getExternalFilesDir(null).getAbsolutePath() + "/excel";
        File file = new File(excelPath);
        if (!file.exists()) {
            file.mkdir();
        }
        excelFilePath = excelPath + exportFileName;//这个是一定生成excel的路径名,后面是可以自定义的表名
        // exportDetailSheet runs before fillTemplateAndExport on the same path, and the file is
        // shared only after both have run.
        ExcelExporter.exportDetailSheet(new File(excelFilePath), basicDate.getText().toString(), sheetName, headerList, deptSize);
        ExcelExporter.fillTemplateAndExport(excelData, excelData.getData(), excelFilePath, context);
        shareExcelFile();
    }
}
