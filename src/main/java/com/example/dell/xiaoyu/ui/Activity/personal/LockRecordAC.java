/*
 * Shows one lock's push-message history in pages, either all messages or those of one chosen day.
 * A date confirmed in the picker, or the unfiltered default, goes to loadMessages. MessageCallback
 * parses the reply into msgData, and showMessages appends the rows to messageItems and rebinds the
 * list. page, year, month, day and messageItems are shared by the click handler, the callback and
 * the scroll listener. A new date resets page to 1 and starts a fresh list, while the load-more
 * button raises page and appends. ScrollListener shows the load-more button when the list reaches
 * its bottom and hides it at the top.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.MSGData;
import com.example.dell.xiaoyu.bean.MSGListPushMessages;
import com.example.dell.xiaoyu.bean.MSGRoot;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockRecordAC extends BaseActivity {
    private Titlebar titlebar;
    private Context context;
    private String lockName;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.re_data)
    RecyclerView re_data;
    @BindView(R.id.ly_no_msg)
    LinearLayout ly_no_msg;
    @BindView(R.id.ly_tv_date)
    LinearLayout ly_tv_date;
    @BindView(R.id.add_more)
    TextView add_more;
    @BindView(R.id.scroll_view)
    StickyNestedScrollView scroll_view;
    /**
     * Page number of the latest request. It starts at 1 and is rolled back by one when a load-more
     * request fails.
     */
    private int page;


    /**
     * The chosen date. month is zero-based before updateDateText runs and one-based after it.
     */
    private int year;
    private int month;
    private int day;



    private MSGRoot msgRoot;
    private MSGData msgData;
    private MSGListPushMessages pushMessage;
    /**
     * Rows for the adapter. They build up across pages and are replaced by a new list when a new
     * date is confirmed.
     */
    private ArrayList<HashMap<String, Object>> messageItems;
    private LoadingDialog loadingDialog;

    private MessageListAC.MessageAdapter messageAdapter;

    public LockRecordAC() {
        // 当用户设置完日期时将日期更新到 TextView 中
        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                // 将用户设置之后返回的年月日信息填入到日期文本框中
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                updateDateText();
            }
        };
    }

    /**
     * Handles taps on the date row and on the load-more button.
     */
    @OnClick({R.id.ly_tv_date, R.id.add_more})
    public void LockRecord(View view) {
        switch (view.getId()) {
            case R.id.ly_tv_date:
                // month - 1 turns the one-based month left by updateDateText back into the
                // picker's zero-based month. The picker's own date-set callback is empty, so the
                // dialog buttons do the work.
                final DatePickerDialog dialog = new DatePickerDialog(context, R.style.CustomDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                            }
                        }, year, month - 1, day);
                // 为 DatePickerDialog 设置 button 点击事件监听器
                dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The confirm action is on the negative button. The positive button carries the
                // cancel label and only dismisses the dialog.
                dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The picker returns a zero-based month, which updateDateText then makes
                        // one-based for the text.
                        year = (dialog.getDatePicker()).getYear();
                        month = (dialog.getDatePicker()).getMonth();
                        day = (dialog.getDatePicker()).getDayOfMonth();
                        updateDateText();
                        add_more.setText("点击加载更多...");
                        // A new date restarts paging and the row list, so rows from the previous
                        // date are not kept.
                        page = 1;
                        messageItems = new ArrayList<HashMap<String, Object>>();
                        // Sends the freshly formatted day text as the date filter.
                        loadMessages(tv_date.getText().toString(), page);
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                // Both buttons are coloured in the show callback, because getButton returns them
                // only once the dialog has been shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positive = dialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
                        positive.setTextColor(ContextCompat.getColor(LockRecordAC.this, R.color.yellow_4A));
                        Button negative = dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
                        negative.setTextColor(ContextCompat.getColor(LockRecordAC.this, R.color.yellow_4A));
                    }
                });
                dialog.show();
                break;
            case R.id.add_more:
                // page is raised before the request, and MessageCallback.onError lowers it again
                // if the request fails.
                page += 1;
                // 全部 means no filter and is sent as an empty date, as in the first load.
                if (tv_date.getText().toString().equals("全部")) {
                    loadMessages("", page);
                } else {
                    loadMessages(tv_date.getText().toString(), page);
                }

                break;
        }
    }

    /**
     * Receives every message-list reply. Both paths close the loading dialog that loadMessages
     * opened.
     */
    private class MessageCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            // Rolls back a failed load-more so the next tap asks for the same page. If page 3
            // fails, page goes back to 2, and the next tap requests page 3 again.
            if (page > 1) {
                page -= 1;
            }
            Toast.makeText(LockRecordAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            msgRoot = new MSGRoot();
            msgData = new MSGData();
            //请求成功
            try {
                JSONObject json = new JSONObject(response);
                msgRoot.setMessage(json.getString("message"));
                msgRoot.setRetCode(json.getInt("retCode"));
                // data is read before the retCode check, so any reply without a data object ends
                // in the catch.
                JSONObject data = json.getJSONObject("data");

                if (msgRoot.getRetCode() == 200) {
                    // The button stays hidden after each successful page until the scroll listener
                    // shows it again at the bottom.
                    add_more.setVisibility(View.GONE);
                    JSONArray messagesArray = data.getJSONArray("listPushMessages");
                    ArrayList<MSGListPushMessages> messageList = new ArrayList<MSGListPushMessages>();
                    for (int i = 0; i < messagesArray.length(); i++) {
                        pushMessage = new MSGListPushMessages();
                        JSONObject messageJson = messagesArray.getJSONObject(i);
                        pushMessage.setAdd_time(messageJson.getString("add_time"));
                        pushMessage.setContent(messageJson.getString("content"));
                        pushMessage.setAdd_time2(messageJson.getString("add_time2"));
                        pushMessage.setStatus(messageJson.getInt("status"));
                        messageList.add(pushMessage);
                    }
                    msgData.setListPushMessages(messageList);
                    showMessages();

                } else if (msgRoot.getRetCode() == 500103) {
                    //异地登录提示框
                    String offlineTime = data.getString("offlineTime");
                    // Code 500103 means a login elsewhere, and data.offlineTime is passed to the
                    // forced-logout dialog.
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, msgRoot.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Catches JSON errors and the ParseException thrown by showMessages. In both cases
                // the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These bound views must already be set when super.onCreate returns, or the calls below
        // fail on null.
        add_more.setVisibility(View.GONE);
        messageItems = new ArrayList<HashMap<String, Object>>();
        scroll_view.setOnTouchListener(new ScrollListener());
        re_data.setLayoutManager(new LinearLayoutManager(this));
        re_data.setNestedScrollingEnabled(false);
        messageAdapter = new MessageListAC.MessageAdapter();
        // The first request is the unfiltered page 1, and the date text shows 全部 to match it.
        loadMessages("", 1);
        tv_date.setText("全部");
    }

    /**
     * 更新日期显示
     */
    public void updateDateText() {
        // Makes the zero-based month one-based in the field itself. Each caller therefore sets
        // month from a zero-based source just before calling.
        month += 1;
        // Pads a month or day below 10 with a leading zero, giving the yyyy-MM-dd form. For
        // example, month index 2 becomes 3 and is written 03, day 5 is written 05, and day 12
        // stays 12.
        if (month < 10 && day >= 10) {
            String m = "0" + month;
            tv_date.setText(new StringBuffer().append(year).append("-").append(m).append("-").append(day));
        } else if (day < 10 && month >= 10) {
            String d = "0" + day;
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append(d));
        } else if (month < 10 && day < 10) {
            String m = "0" + month;
            String d = "0" + day;
            tv_date.setText(new StringBuffer().append(year).append("-").append(m).append("-").append(d));
        } else {
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append(day));
        }
    }

    @Override
    protected void initView() {
        // page and context are set here because the callbacks and the date dialog read them.
        page = 1;
        context = this;
        Bundle bundle = getIntent().getExtras();
        lockName = bundle.getString("lock_name");
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle(lockName);
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        // Starts the picker on today's date. The text shows today until it is replaced by 全部.
        final Calendar c = Calendar.getInstance();
        //初始化年月日
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        updateDateText();


    }

    /**
     * Called by MessageCallback once the newly parsed page is in msgData.
     */
    public void showMessages() throws ParseException {
        // An empty first page means there is nothing at all for this filter. An empty later page
        // means the end was reached, and the load-more text says so.
        if (msgData.getListPushMessages().size() == 0 && page == 1) {
            Toast.makeText(context, "当天没有消息通知", Toast.LENGTH_SHORT).show();
            ly_no_msg.setVisibility(View.VISIBLE);
        } else if (msgData.getListPushMessages().size() == 0) {
            add_more.setVisibility(View.VISIBLE);
            add_more.setText("已经全部加载完毕");
        } else {
            ly_no_msg.setVisibility(View.GONE);
            for (int i = 0; i < msgData.getListPushMessages().size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ItemTime", msgData.getListPushMessages().get(i).getAdd_time());
                map.put("ItemName", msgData.getListPushMessages().get(i).getContent());
                map.put("ItemTime2", (msgData.getListPushMessages().get(i).getAdd_time2()));
                map.put("YesNo", (msgData.getListPushMessages().get(i).getStatus()));
                Calendar calendar = Calendar.getInstance();
                // add_time2 must match yyyy-MM-dd HH:mm:ss, or the ParseException stops the whole
                // page.
                calendar.setTime(parseTime(msgData.getListPushMessages().get(i).getAdd_time2()));
                // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for
                // Saturday.
                map.put("week", calendar.get(Calendar.DAY_OF_WEEK) - 1);
                messageItems.add(map);
            }
        }
        // A new adapter is built and attached on every call, holding the full accumulated list.
        messageAdapter = new MessageListAC.MessageAdapter();
        re_data.setLayoutManager(new LinearLayoutManager(this));
        re_data.setAdapter(messageAdapter);
        // Drops rows whose content equals this marker string. The i-- makes the loop look again at
        // the row that slid into the removed slot.
        for (int i = 0; i < messageItems.size(); i++) {
            if (messageItems.get(i).get("ItemName").toString().equals("FsNaZq")) {
                messageItems.remove(i);
                i--;
            }
        }
        //配置用户界面适配器的数据
        messageAdapter.setData(messageItems, 2);
        //更新用户界面
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Throws ParseException for text that does not fit this pattern, and the default time zone
     * applies.
     */
    private Date parseTime(String time) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(time);
    }

    /**
     * Date is the day filter, empty for all messages, and page counts from 1.
     */
    public void loadMessages(String Date, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.deviceCode);
        params.put("addTime", Date);
        //日期设置的时候为空为查询所有消息
        params.put("push", "2");
        params.put("page", "" + page);
        String url = String.format(NetField.TESTSERVICES, "user/viewPushMessagesLimit?");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        RequestCall requestCall = builder.url(url).id(100).build();
        // The dialog opened here is closed by MessageCallback on both success and error.
        loadingDialog.show();
        requestCall.execute(new MessageCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_record_ac;
    }

    @Override
    protected void releaseData() {

    }


    /**
     * Set on scroll_view in onCreate, so v is the scroll view and its first child is the scrolled
     * content.
     */
    private class ScrollListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                // Only move events are checked. At the top, the load-more button hides.
                if (scrollY == 0) {
                    System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                    add_more.setVisibility(View.GONE);
                }
                // 滑动到底部时显示加载更多
                if ((scrollY + height) == scrollViewMeasuredHeight) {

                    // The button appears only when the bottom is reached exactly. With content
                    // height 2000 and view height 800, only scrollY 1200 matches.
                    add_more.setVisibility(View.VISIBLE);
                }
            }
            // Returning false leaves the event to the scroll view, so scrolling itself still
            // works.
            return false;
        }
    }
}
