/*
 * Displays one feedback entry handed over by the list screen, including its images and any reply.
 * For an entry whose flag is 0, it tells the server the entry has been checked. initView reads the
 * "FeedBack" and "flag" extras, fills the text views, and builds an image grid whose taps open
 * PlusImageActivity. markAsChecked sends the update, and FeedBackDetailCallback handles the reply.
 * When leaving through the title-bar back or the back key, a flag of 0 returns RESULT_OK so the
 * list screen reloads.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一反馈问题的详情
 */

public class HelpFeedBackListDetailAC extends BaseActivity {
    @BindView(R.id.help_list_detail_titleBar)
    Titlebar titlebar;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.help_list_detail_img_gridView)
    GridView gridView;
    @BindView(R.id.help_list_detail_phone)
    TextView helpListDetailPhone;
    @BindView(R.id.tv_help_type)
    TextView tvType;
    @BindView(R.id.img_none)
    TextView imgNone;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.reply_ll)
    LinearLayout replyLl;
    private FeedBackBean feedBack;
    /**
     * The grid adapter and the preview intent both use this list. It stays empty when the entry
     * has no picture list.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    private ImageGridAdapter imageAdapter;
    /**
     * Copied from the "flag" extra. The value 0 triggers markAsChecked and a RESULT_OK on exit.
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list_detail;
    }

    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("反馈问题");
        titlebar.setDefaultBackground();
        // The listener reads flag only when clicked, after initView has loaded it from the extras.
        titlebar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        // The extras must exist and hold "FeedBack". A missing "flag" reads as 0, so the entry is
        // treated as unread.
        feedBack = (FeedBackBean) getIntent().getExtras().getSerializable("FeedBack");
        flag = getIntent().getExtras().getInt("flag");
        tvType.setText(feedBack.getType_value());
        tvDes.setText(feedBack.getProposal());
        helpListDetailPhone.setText(feedBack.getMobile_phone());
        // A null picture list hides the grid and shows the "none" text. An empty, non-null list
        // keeps the grid visible with no cells.
        if (feedBack.getPicList()!=null){
            picUrls.addAll(feedBack.getPicList());
        }else{
            gridView.setVisibility(View.GONE);
            imgNone.setVisibility(View.VISIBLE);
        }

        imageAdapter = new ImageGridAdapter(this, picUrls, false);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewImage(position);
            }
        });
        // The reply section is made visible only when a reply exists; otherwise it keeps the
        // visibility set in the layout.
        if (feedBack.getReply()!=null){
            replyLl.setVisibility(View.VISIBLE);
            tvReply.setText(feedBack.getReply());
        }
        // The update is sent each time an unread entry is opened; the list learns the new status
        // only by reloading after this screen returns.
        if (flag == 0) {
            markAsChecked();
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 标记为已读
     */
    private void markAsChecked() {
        String urlfeedBackList = String.format(NetField.TESTSERVICES, "user/updateCheckStatus");
        Map<String, String> params = new HashMap<>();
        // The feedback id is concatenated with an empty string to turn it into a request
        // parameter.
        params.put("feedbackId", feedBack.getFeedback_id() + "");
        OkHttpUtils
                .get()
                .params(params)
                .addHeader("loginToken", token)
                .url(urlfeedBackList)
                .id(100)
                .build()
                .execute(new FeedBackDetailCallback());
    }

    private class FeedBackDetailCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(HelpFeedBackListDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            final BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            int retCode = baseReponse.getRetCode();
            // A 200 needs no change on this screen. RESULT_OK on exit is set whether or not this
            // request succeeded.
            if (retCode == 200) {
            } else if (retCode == 500103) {
                try {
                    JSONObject ret_info = new JSONObject(response);
                    JSONObject data = ret_info.getJSONObject("data");
                    String strLogoutTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(HelpFeedBackListDetailAC.this, strLogoutTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HelpFeedBackListDetailAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 预览功能
     */
    private void previewImage(int position) {

        // The preview gets the full URL list plus the tapped index, so it can open on that image.
        Intent intent = new Intent(this, PlusImageActivity.class);
        // 预览图片集合
        intent.putStringArrayListExtra("img_list", picUrls);
        intent.putExtra("position", position);
        intent.putExtra("isEdit", true);

        startActivityForResult(intent, 10);
        String mediaPre = picUrls.get(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Matches the title-bar back handler; both must change together.
            if (flag == 0) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        // Back is consumed here; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
