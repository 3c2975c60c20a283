/*
 * Shows a place's item log as a paged vertical list and loads the next page when the user scrolls
 * down to the last row. Each page is requested by POST with the user id, page number and place
 * code, and each non-empty page is appended to the adapter. An empty page ends paging once rows
 * are shown; if nothing has loaded, the empty-state panel replaces the list. The page counter and
 * the noMoreData flag are shared between the scroll listener and the response callback.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LogDataBean;
import com.example.dell.xiaoyu.bean.LogItem;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.LogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListAC extends BaseActivity {
    @BindView(R.id.record_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.record_list_no_msg)
    LinearLayout recordListNoMsg;
    private LogAdapter adapter;
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Set once a later page comes back empty, and never reset here, so further scrolling sends no
     * requests.
     */
    private boolean noMoreData = false;
    private List<LogItem> logItems = new ArrayList<>();
    private LogDataBean logDataBean;
    private String placeCode;

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("code");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest scroll moved down. Stopping at the bottom after scrolling up
            // therefore does not load a page.
            boolean slidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // 判断是否滚动到底部
                    if (lastVisibleItem + 1 == totalItemCount && slidingToLast) {
                        //加载更多功能的代码
                        if (noMoreData) {
                            return;
                        }
                        // page is incremented before the request and rolled back on a network
                        // error, so a failed page is requested again on the next scroll.
                        page++;
                        loadLogs();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx  水平滑动距离  dy  垂直滑动距离
                //大于0表示，正在向上滑动，小于等于0表示停止或向下滑动
                if (dy > 0) {
                    slidingToLast = true;
                } else {
                    slidingToLast = false;
                }
            }
        });
        // Loads page 1 when the screen opens.
        loadLogs();
    }

    @OnClick(R.id.record_list_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_list_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends whatever page currently holds, so callers set page before calling; the login token
     * goes in a header.
     */
    public void loadLogs() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", page + "");
        map.put("placeCode", placeCode);
        String url = String.format(NetField.ENTERPRISE, "itemLog/findLogByPlaceCode");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);

        builder.url(url).id(100).build().execute(new LogListCallback());
    }

    /**
     * retCode 500103 opens the forced-logout dialog with the offline time; any other code besides
     * 200 toasts the server message.
     */
    private class LogListCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(RecordListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // Page 1 is never decremented, so the counter stays at 1 or more.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(String response, int id) {
            logDataBean = JsonUtils.fromJson(response, LogDataBean.class);
            if (logDataBean.getRetCode() == 200) {
                //请求成功
                if (logDataBean.getData() != null && logDataBean.getData().getData().size() > 0) {
                    // logItems holds every page loaded so far, and only the new page goes
                    // to appendLogs each time.
                    logItems.addAll(logDataBean.getData().getData());
                    adapter.appendLogs(logDataBean.getData().getData());
                } else {
                    // Rows already shown mean an empty page is the end of the log. With no rows at
                    // all, the empty-state panel replaces the list.
                    if (logItems.size() > 0) {
                        noMoreData = true;
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        recordListNoMsg.setVisibility(View.VISIBLE);
                    }
                }
            } else if (logDataBean.getRetCode() == 500103) {
                try {
                    JSONObject object = new JSONObject(response);
                    String offline = object.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(RecordListAC.this, offline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(RecordListAC.this, logDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void releaseData() {

    }
}
