/*
 * Help-and-feedback screen. initView sets up the title bar, checks the stored user id to decide
 * whether the user counts as logged in, prepares the list with a divider and adapter, and then
 * requests the common feedback entries from the server. The response callback fills the adapter,
 * shows the empty-state layout, shows a forced-logout dialog or toasts the server message. Tapping
 * an entry opens either the agreement screen or a web detail screen, depending on its content. The
 * record screen reports back through onActivityResult whether the red dot stays visible.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.CommonListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.adapter.CommonFeedBackAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFeedBackAC extends BaseActivity implements Titlebar.TextClickListener, CommonFeedBackAdapter.OnFeedBackClickListener {

    @BindView(R.id.help_titleBar)
    Titlebar helpTitleBar;
    @BindView(R.id.btn_feedback_post)
    Button btnPost;
    @BindView(R.id.help_feedback_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ly_null_hfb)
    LinearLayout lyNullHfb;
    /**
     * Set once in initView from whether a non-empty user id is stored; it gates the
     * feedback-record button.
     */
    private boolean isLoggedIn;
    private PreferenceHelper prefs;
    private CommonFeedBackAdapter adapter;
    /**
     * Holds the last successful list response; onItemClick reads entries from it by position, so
     * positions match the data given to the adapter.
     */
    private CommonListBean feedbackListBean;
    @BindView(R.id.feed_red_point)
    ImageView redPoint;

    @OnClick({R.id.tv_feedback_record,R.id.feedback_back, R.id.btn_feedback_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback_record:
                // When not logged in, a toast is shown and the break leaves the switch without
                // opening the record screen.
                if (!isLoggedIn) {
                    ToastUtil.showToast(HelpFeedBackAC.this, "请登录后重试");

                    break;
                }
                Intent intent1 = new Intent(HelpFeedBackAC.this, HelpFeedBackListAC.class);
                // Request code 1 is used here; onActivityResult checks only the result code, not
                // the request code.
                startActivityForResult(intent1,1);
                break;
            case R.id.feedback_back:
                finish();
                break;
            case R.id.btn_feedback_post:
                startActivity(new Intent(this, OinionFeedbackAC.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read for the "flag" extra. Flag 0 shows the red dot and any
        // other value hides it, so flag 1 sets it to GONE.
        if (resultCode == RESULT_OK){
            Bundle extr = data.getExtras();
            int flag = (int) extr.get("flag");
            if(flag == 0){
                    redPoint.setVisibility(View.VISIBLE);
            }
            else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feed;
    }

    @Override
    protected void initView() {
        helpTitleBar.setActivity(this);
        helpTitleBar.setTvTitle("帮助反馈");
        helpTitleBar.setDefaultBackground();
        helpTitleBar.setTextListener(this);
        // With the "" default, a missing user_id reads as an empty string, so isLoggedIn becomes
        // false.
        prefs = new PreferenceHelper(this, "gestures");
        String userId = prefs.getString("user_id", "");
        if (userId.length() != 0) {

            isLoggedIn = true;
        } else {

            isLoggedIn = false;
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this,
                        1);
        // The divider drawable replaces the decoration's default before the decoration is attached
        // to the list.
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        adapter = new CommonFeedBackAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // A missing "hasPoint" extra defaults to 0, which shows the red dot; any other value
        // leaves the dot as the layout defines it.
        int hasPoint = getIntent().getIntExtra("hasPoint", 0);
        if(hasPoint ==0){
            redPoint.setVisibility(View.VISIBLE);

        }
        requestFeedbackList();
    }

    @Override
    protected void releaseData() {

    }

    private void requestFeedbackList() {
        // The base address is filled in only when NetField.TESTSERVICES is empty. Its %s
        // placeholder is replaced below by the endpoint path.
        if (TextUtils.isEmpty(NetField.TESTSERVICES)) {
            NetField.TESTSERVICES = "https://app.service.example/appdata/%s";

        }

        // Request id 100 is handed back to the callback as its int argument, which the callback
        // does not inspect.
        OkHttpUtils.get()
                .url(String.format(NetField.TESTSERVICES, "user/findFeedbackCommon"))
                .id(100)

                .build()
                .execute(new FeedbackListCallback());
    }

    private class FeedbackListCallback extends StringCallback {
        @Override
        public void onError(Call request, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(HelpFeedBackAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String s, int i) {
            String result = s.toString();
            // The body is parsed twice: first as BaseReponse to read retCode and the message,
            // then, on code 200, as CommonListBean for the entries.
            BaseReponse reponse = JsonUtils.fromJson(result, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                feedbackListBean = JsonUtils.fromJson(result, CommonListBean.class);
                // A null or empty data list hides the list and shows the empty-state layout
                // instead of calling setData.
                if (feedbackListBean.getData() != null && feedbackListBean.getData().size() > 0) {
                    adapter.setData(feedbackListBean.getData());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    lyNullHfb.setVisibility(View.VISIBLE);
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    JSONObject object = rootObject.getJSONObject("data");
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(HelpFeedBackAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Any other code shows the server's message as a toast.
                Toast.makeText(HelpFeedBackAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRightTextClick() {
        Intent intent = new Intent(this, HelpFeedBackListAC.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // Entries whose content contains the marker "Y05Description" open UserAgreementAC with TAG
        // "9" and the content. All others open HelpFeedBackDetailAC with the content and title.
        if (feedbackListBean.getData().get(position).getContent().contains("Y05Description")) {
            Intent intent = new Intent(this, UserAgreementAC.class);
            intent.putExtra("TAG", "9");
            intent.putExtra("content", feedbackListBean.getData().get(position).getContent());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HelpFeedBackDetailAC.class);
            intent.putExtra("content", feedbackListBean.getData().get(position).getContent());
            intent.putExtra("title", feedbackListBean.getData().get(position).getTitle());
            startActivity(intent);
        }


    }
}
