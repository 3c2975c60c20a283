/*
 * Shows the signed-in user's feedback entries in a list fetched from the server, lets the user
 * open one, and reports back whether all of them have been read. initView sets up the RecyclerView
 * and adapter, then calls loadFeedBackList. FeedBackListCallback stores the parsed result in
 * feedBackList and either fills the adapter or shows the empty layout. Tapping an item opens the
 * detail screen, and a RESULT_OK coming back reloads the list. Leaving by the back key or the back
 * icon computes allRead from the stored list and returns it as the "flag" extra with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.bean.FeedBackListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.HelpAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFeedBackListAC extends BaseActivity implements HelpAdapter.OnHelpClickListener {

    @BindView(R.id.help_list_back)
    ImageView helpListBack;
    @BindView(R.id.help_list_recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter is created once in initView; each successful load replaces its data instead of
     * building a new adapter.
     */
    private HelpAdapter feedBackListAdapter;
    /**
     * Holds the last successful response. Both onItemClick and updateAllRead read it, so it must
     * match what the adapter shows.
     */
    private FeedBackListBean feedBackList;

    /**
     * Is 1 when every loaded entry has a flag other than 0, and 0 when any entry has flag 0. It
     * keeps its default of 0 if no list was ever loaded.
     */
    private int allRead;
    @BindView(R.id.ly_null_help_list)
    LinearLayout lyNullHelpList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        //设置自定义Divider
        decoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider1px));
        recyclerView.addItemDecoration(decoration);
        feedBackListAdapter = new HelpAdapter(this, this);
        recyclerView.setAdapter(feedBackListAdapter);

        // The first load starts here; later loads come only from onActivityResult.
        loadFeedBackList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any RESULT_OK return triggers
        // a fresh load.
        switch (resultCode) {
            case RESULT_OK:
                loadFeedBackList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the stored response directly, which relies on the adapter holding
        // that same list.
        FeedBackBean feedBackBean = feedBackList.getData().get(position);
        Intent intent = new Intent(HelpFeedBackListAC.this, HelpFeedBackListDetailAC.class);
        intent.putExtra("FeedBack", feedBackBean);
        // Unread entries (flag 0) are started for a result: the detail screen returns RESULT_OK
        // for them, and that reloads the list with the updated status. Other entries are opened
        // without waiting for a result.
        if (feedBackBean.getFlag() == 0) {
            intent.putExtra("flag", 0);
            startActivityForResult(intent, 1);
        } else {
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }


    /**
     * 判断是否已阅所有消息，用于在退出该activity时的处理
     */
    private void updateAllRead() {
        // When no list has been loaded, this does nothing and allRead keeps its previous value.
        if (feedBackList != null && feedBackList.getData() != null) {
            int feedBackSize = feedBackList.getData().size();
            allRead = 1;    //代表已阅
            // Example: flags [1, 0, 1] stop the loop at index 1 with allRead 0. Flags [1, 1], or
            // an empty list, leave allRead at 1.
            for (int i = 0; i < feedBackSize; i++) {
                if (feedBackList.getData().get(i).getFlag() == 0) {
                    allRead = 0;
                    break;
                }
            }
        }
    }

    private void loadFeedBackList() {
        //获取所有反馈问题
        String urlfeedBackList = String.format(NetField.TESTSERVICES, "user/findFeedbackByUserId");
        Map<String, String> params = new HashMap<>();
        // userId and token come from BaseActivity; they are not set in this class.
        params.put("userId", userId);
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(urlfeedBackList)
                .id(100)
                .build()
                .execute(new FeedBackListCallback());
    }


    private class FeedBackListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(HelpFeedBackListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The body is parsed twice: first as BaseReponse to read retCode, then as
            // FeedBackListBean only when the code is 200.
            final BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            int retCode = baseReponse.getRetCode();
            if (retCode == 200) {
                feedBackList = JsonUtils.fromJson(response, FeedBackListBean.class);
                // A missing or empty data list hides the RecyclerView and shows the empty-state
                // layout instead of setting the adapter.
                if (feedBackList.getData() != null&&feedBackList.getData().size()>0) {
                    feedBackListAdapter.setData(feedBackList.getData());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    lyNullHelpList.setVisibility(View.VISIBLE);
                }
            } else if (retCode == 500103) {
                try {
                    JSONObject ret_info = new JSONObject(response);
                    JSONObject data = ret_info.getJSONObject("data");
                    String strLogoutTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(HelpFeedBackListAC.this, strLogoutTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HelpFeedBackListAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the back icon: compute allRead, return it with
        // RESULT_OK, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateAllRead();
            Intent intent = new Intent();
            intent.putExtra("flag", allRead);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys are passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.help_list_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_list_back:
                updateAllRead();
                Intent intent = new Intent();
                intent.putExtra("flag", allRead);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
