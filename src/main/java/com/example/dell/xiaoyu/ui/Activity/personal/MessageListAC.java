/*
 * Shows one user's push messages of a single type as a paged list grouped under date headers,
 * optionally filtered to one day. loadMessages posts userId, type, date and page to the server.
 * ListCallback parses the JSON reply into msgData and calls populateMessages, which appends rows
 * to messageRows and hands that same list to a fresh MessageAdapter. MessageAdapter.setData
 * inserts a header row before each run of rows sharing a date, so headers live inside messageRows
 * and are stripped before the next setData. Picking a date resets page and messageRows, while the
 * load-more text advances page and appends, sending an empty date while the label shows 全部.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListAC extends BaseActivity {
    @BindView(R.id.scroll_view)
    StickyNestedScrollView scroll_view;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.ly_tv_date)
    LinearLayout ly_tv_date;
    @BindView(R.id.re_data)
    SwipeRecyclerView re_data;
    @BindView(R.id.ly_no_msg)
    LinearLayout ly_no_msg;
    @BindView(R.id.add_more)
    TextView add_more;
    /**
     * Built in initView; both ListCallback paths cancel it.
     */
    private LoadingDialog loadingDialog;
    private MessageAdapter adapter;
    private Titlebar titlebar;
    private MSGRoot msgRoot;
    private MSGData msgData;
    private MSGListPushMessages msgItem;
    /**
     * Read from the launching Intent's "type" extra; 1, 2 and 3 choose the title, and the same
     * value is sent as the push parameter.
     */
    private int messageType;
    /**
     * Seeds the date picker; after updateDateText runs, month holds the one-based month, which is
     * why the picker is opened with month - 1.
     */
    private int year, month, dayOfMonth;
    /**
     * Shared with the adapter: setData inserts header rows into this very list, so between loads
     * it holds both message maps and header maps.
     */
    private ArrayList<HashMap<String, Object>> messageRows;
    /**
     * One-based page of the last request; reset to 1 when a date is confirmed and incremented by
     * the load-more text.
     */
    private int page;
    private Context context;

    @OnClick({R.id.ly_tv_date, R.id.add_more})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ly_tv_date:
                // The date-set callback is left empty; the chosen date is read back from the
                // picker when the confirm button is pressed.
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    }
                }, year, month - 1, dayOfMonth);
                // Buttons are assigned by slot: the 取消 label sits on BUTTON_POSITIVE and 确定 on
                // BUTTON_NEGATIVE, so the handler below is the one that runs for 确定.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The picker's month is zero-based, which is the form updateDateText
                        // expects before it adds one.
                        year = dialog.getDatePicker().getYear();
                        month = dialog.getDatePicker().getMonth();
                        dayOfMonth = dialog.getDatePicker().getDayOfMonth();
                        updateDateText();
                        add_more.setText("点击加载更多...");
                        // Restarting at page 1 with a new list drops rows from the previous
                        // filter, so the reply replaces the list instead of extending it.
                        page = 1;
                        messageRows = new ArrayList<HashMap<String, Object>>();
                        // tv_date now holds the formatted yyyy-MM-dd date, so the request is
                        // limited to that day.
                        loadMessages(tv_date.getText().toString(), page);
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.add_more:
                // page is advanced before the request, and populateMessages appends the new page's
                // rows to messageRows.
                page++;
                // The label 全部 means no date filter, which is sent as an empty addTime.
                if (tv_date.getText().toString().equals("全部")) {
                    loadMessages("", page);
                } else {
                    loadMessages(tv_date.getText().toString(), page);
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views used below must already be set when super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The load-more text stays hidden until the scroll listener reaches the bottom or a load
        // finds no further rows.
        add_more.setVisibility(View.GONE);
        messageRows = new ArrayList<HashMap<String, Object>>();
        scroll_view.setOnTouchListener(new ScrollTouchListener());
        re_data.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, scrolling is left to the outer scroll view, whose touch
        // listener decides when the load-more text shows.
        re_data.setNestedScrollingEnabled(false);
        adapter = new MessageAdapter();
        // The first request has no date filter and asks for page 1.
        loadMessages("", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_record_ac;
    }

    @Override
    protected void initView() {
        context = this;
        page = 1;
        // getExtras() must return a bundle here. Type values other than 1, 2 and 3 leave the title
        // unset.
        messageType = getIntent().getExtras().getInt("type");
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        if (messageType == 1) {
            titlebar.setTvTitle("账号消息");
        } else if (messageType == 2) {
            titlebar.setTvTitle("设备消息");
        } else if (messageType == 3) {
            titlebar.setTvTitle("锁操作消息");
        }
        titlebar.setDefaultBackground();
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Today's date seeds the picker fields. The label is then overwritten with 全部, so the
        // first list is unfiltered while the fields still hold today.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        updateDateText();
        tv_date.setText("全部");

    }

    @Override
    protected void releaseData() {

    }

    /**
     * Writes year-month-day into tv_date, zero-padding month and day below 10, with one branch per
     * padding combination. It adds one to the month field itself, so it must run once per fresh
     * zero-based month; for example, month 2 and day 7 give "-03-07".
     */
    public void updateDateText() {
        month = month + 1;
        if ((month < 10) && (dayOfMonth >= 10)) {
            tv_date.setText(new StringBuffer().append(year).append("-").append("0").append(month).append("-").append(dayOfMonth));
        } else if ((dayOfMonth < 10) && (month >= 10)) {
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append("0").append(dayOfMonth));
        } else if ((month < 10) && (dayOfMonth < 10)) {
            tv_date.setText(new StringBuffer().append(year).append("-").append("0").append(month).append("-").append("0").append(dayOfMonth));
        } else {
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append(dayOfMonth));
        }
    }

    /**
     * Turns msgData's current page into rows and rebuilds the list. An empty first page shows the
     * no-message view, an empty later page shows the all-loaded text, and otherwise rows are
     * appended to messageRows.
     */
    public void populateMessages() throws ParseException {
        HashMap<String, Object> map = null;
        if (msgData.getListPushMessages().size() == 0 && page == 1) {
            Toast.makeText(this, "当天没有消息通知", Toast.LENGTH_SHORT).show();
            ly_no_msg.setVisibility(View.VISIBLE);
        } else if (msgData.getListPushMessages().size() == 0) {//如果加载不到数据了
            add_more.setVisibility(View.VISIBLE);
            add_more.setText("已经全部加载完毕");
        } else {
            ly_no_msg.setVisibility(View.GONE);

            Calendar c = Calendar.getInstance();
            for (int i = 0; i < msgData.getListPushMessages().size(); i++) {
                map = new HashMap<String, Object>();
                map.put("ItemTime", msgData.getListPushMessages().get(i).getAdd_time());
                map.put("ItemName", msgData.getListPushMessages().get(i).getContent());
                map.put("ItemTime2", msgData.getListPushMessages().get(i).getAdd_time2 ());//给日期分类用的时间

                map.put("YesNo", msgData.getListPushMessages().get(i).getStatus());//0:成功；1：失败
                // add_time2 must match yyyy-MM-dd HH:mm:ss. A ParseException stops the loop and
                // reaches ListCallback's catch, so the adapter is not rebuilt, although rows added
                // so far remain in messageRows.
                c.setTime(parseDate(msgData.getListPushMessages().get(i).getAdd_time2()));
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
                // 0–6, the index into MessageViewHolder.weekNames; a Sunday gives 0.
                map.put("week", c.get(Calendar.DAY_OF_WEEK) - 1);
                messageRows.add(map);
            }
        }
        // A new adapter is created and attached on every call, replacing the one made in onCreate.
        adapter = new MessageAdapter();
        re_data.setLayoutManager(new LinearLayoutManager(this));
        re_data.setAdapter(adapter);
        // Header rows left in messageRows by the previous setData are removed here, because
        // setData inserts fresh headers into the same list.
        for (int i = 0; i < messageRows.size(); i++) {
            if (messageRows.get(i).get("ItemName").toString().equals("FsNaZq")) {
                messageRows.remove(i);
            }
        }
        adapter.setData(messageRows, 1);//为1时隐藏状态图标
        adapter.notifyDataSetChanged();
    }

    /**
     * A string that does not match the pattern through the seconds field throws ParseException,
     * which populateMessages passes up.
     */
    private Date parseDate(String date) throws ParseException { //yyyy-MM-dd HH:mm:ss
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(date);
    }

    /**按日期分页加载推送消息
     */
    public void loadMessages(String time, int page) {
        // The page parameter shadows the field. addTime is either a yyyy-MM-dd string taken from
        // tv_date or empty for all dates.
        Map<String, String> params = new HashMap<>();

        params.put("userId", BaseActivity.userId);
        params.put("addTime", time);
        params.put("push", messageType + "");
        params.put("page", page + "");
        // TESTSERVICES is used as a format string whose placeholder receives the endpoint path.
        String url = String.format(NetField.TESTSERVICES, "user/viewPushMessagesLimit?");
        PostFormBuilder bulider = OkHttpUtils.post();
        bulider.params(params);
        bulider.addHeader("loginToken", BaseActivity.token);
        bulider.url(url);
        bulider.id(100);
        // ListCallback handles the reply and calls populateMessages, which reads the page field at
        // that moment, not the value passed here.
        loadingDialog.show();
        bulider.build().execute(new ListCallback());
    }

    /**
     * Parses the server reply into MSGListPushMessages items and branches on retCode.
     */
    private class ListCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On failure no rows change, and any increment made before the request is undone.
            loadingDialog.cancel();
            if (page > 1) {
                page--;
            }
            Toast.makeText(MessageListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            // msgRoot and msgData are replaced on every reply; populateMessages works from this
            // new msgData.
            msgRoot = new MSGRoot();
            msgData = new MSGData();

            String log = response.toString();
            try {
                // A missing message, retCode or data key throws JSONException, which the catch
                // below only prints, so no toast appears.
                JSONObject rootObject = new JSONObject(response);
                msgRoot.setMessage(rootObject.getString("message"));
                msgRoot.setRetCode(rootObject.getInt("retCode"));

                // data is read before retCode is checked, so it must be present whatever the code.
                JSONObject dataObject = rootObject.getJSONObject("data");
                if (msgRoot.getRetCode() == 200) {
                    // The load-more text is hidden after each successful reply; populateMessages
                    // or the scroll listener shows it again.
                    add_more.setVisibility(View.GONE);
                    JSONArray arr = dataObject.getJSONArray("listPushMessages");
                    ArrayList<MSGListPushMessages> items = new ArrayList<MSGListPushMessages>();
                    for (int j = 0; j < arr.length(); j++) {
                        msgItem = new MSGListPushMessages();
                        JSONObject messageObject = arr.getJSONObject(j);

                        // Each item needs add_time, content, add_time2 and status; one missing key
                        // abandons the whole page.
                        msgItem.setAdd_time(messageObject.getString("add_time"));
                        msgItem.setContent(messageObject.getString("content"));
                        msgItem.setAdd_time2(messageObject.getString("add_time2"));
                        msgItem.setStatus(messageObject.getInt("status"));
                        items.add(msgItem);
                    }
                    msgData.setListPushMessages(items);
                    populateMessages();
                } else if (msgRoot.getRetCode() == 500103) {//返回了下线时间
                    String offlineTime = dataObject.getString("offlineTime");
                    // The server's offlineTime is passed to the forced-logout dialog.
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(MessageListAC.this, msgRoot.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
            }
        }
    }

    /**
     * Message rows carry ItemTime, ItemName, ItemTime2, YesNo and week. Header rows carry ItemTime
     * as a yyyy-MM-dd date, the header marker as ItemName, and week.
     */
    public static class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        private ArrayList<HashMap<String, Object>> items;

        private int showStatus;//为1时隐藏状态图标

        public MessageAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // The whole list and the status flag go to the holder, which chooses fields by the
            // row's kind.
            holder.bindData(items, position, showStatus);
        }

        /**
         * Keeps the caller's list, not a copy, and inserts headers into it. For rows A and B on d1
         * and C on d2: at i=0 H1 goes in, giving [H1,A,B,C] with size 4; A and B match H1; at i=3
         * C differs, giving [H1,A,B,H2,C]. Each header lands at i and i then moves to the shifted
         * row, so headers are never read back, which matters because they have no ItemTime2.
         */
        public void setData(ArrayList<HashMap<String, Object>> items, int stat) {
            this.items = items;
            this.showStatus = stat;
            DateHeader prevHeader = null;
            int size = items.size();

            for (int i = 0; i < size; i++) {
                HashMap<String, Object> map = new HashMap<>();
                // ItemTime2 needs at least 10 characters, the yyyy-MM-dd part. Only consecutive
                // rows are grouped, so list order decides how many headers appear.
                String  date = items.get(i).get("ItemTime2").toString().substring(0, 10);
                if (prevHeader == null || !prevHeader.text.equals(date)) {
                    prevHeader = new DateHeader(date);
                    map.put("ItemTime", date);
                    map.put("ItemName", "FsNaZq");
                    // Stored as a String, whereas message rows hold an Integer; bindData parses
                    // either one through toString.
                    map.put("week",items.get(i).get("week").toString());
                    items.add(i, map);
                    size++;
                }


            }
            notifyDataSetChanged();
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType(int), so it can be inflated
            // directly.
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public int getItemViewType(int pos) {
            if (items.get(pos).get("ItemName").equals("FsNaZq")) {
                return R.layout.item_menu_sticky;
            } else {
                return R.layout.message_list_item;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * One holder class serves both the header layout and the message layout.
     */
    private static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView userView;
        private TextView weekView;
        private ImageView statusView;
        /**
         * Indexed by the week value 0–6 with Sunday first, matching DAY_OF_WEEK minus one.
         */
        private String[] weekNames={"星期天","星期一","星期二","星期三","星期四","星期五","星期六"};
        MessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_lock_time);
            weekView = (TextView) itemView.findViewById(R.id.tv_lock_week);
            userView = (TextView) itemView.findViewById(R.id.tv_lock_user);
            statusView = (ImageView) itemView.findViewById(R.id.log_yes_no);
        }

        void bindData(ArrayList<HashMap<String, Object>> items, int position, int status) {
            if(!items.get(position).get("ItemName").equals("FsNaZq")){//分类用的
                userView.setText(items.get(position).get("ItemName").toString());
                // YesNo must parse as an integer; any value other than 0 shows the failure icon.
                if (Integer.parseInt(items.get(position).get("YesNo").toString()) == 0) {
                    statusView.setImageResource(R.mipmap.log_yes);
                } else {
                    statusView.setImageResource(R.mipmap.log_no);
                }
                if (status == 1) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setVisibility(View.VISIBLE);

                }
            }else{
                int week=Integer.parseInt(items.get(position).get("week").toString());
                weekView.setText(weekNames[week]);
            }

            // timeView is set for both kinds of row, so both layouts need tv_lock_time, whereas
            // userView, statusView and weekView are each touched by only one kind.
            timeView.setText(items.get(position).get("ItemTime").toString());
        }
    }

    /**
     * Only its text is used, to remember the date of the last header that setData inserted.
     */
    private static class HeaderItem {
        protected String text;

        HeaderItem(String item) {
            text = item;
        }
    }

    private static class DateHeader extends HeaderItem {
        DateHeader(String item) {
            super(item);
        }
    }

    /**
     * Attached to scroll_view, so v is the scroll view and getScrollY is its scroll offset.
     */
    class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //positon记录的是滑到的位置
                    int position = v.getScrollY();
                    int h = v.getHeight(); //获取view的高度
                    int measuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();//这个是滑动区域的实际高度
                    if (position == 0) {
                        System.out.println("滑动到了顶端 view.getScrollY()=" + position);
                        add_more.setVisibility(View.GONE);
                    }
                    // The text appears only when the offset plus the visible height exactly equals
                    // the content height, that is at the very bottom; other positions leave it
                    // unchanged.
                    if (position + h == measuredHeight) {
                        add_more.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // Returning false lets the scroll view handle the touch itself and keep scrolling.
            return false;
        }
    }

}
