/*
 * Shows a single feedback answer. initView takes the "content" extra, treats it as a URL and loads
 * it into a WebView with JavaScript enabled, using LoadingWebViewClient as the page client.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.webkit.WebView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.LoadingWebViewClient;

public class HelpFeedBackDetailAC extends BaseActivity {
    @BindView(R.id.help_detail_titleBar)
    Titlebar titleBar;
    @BindView(R.id.web_view_feedback)
    WebView web_view;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feed_detail;
    }

    @Override
    protected void initView() {
        titleBar.setActivity(this);
        titleBar.setTvTitle("问题详情");
        titleBar.setDefaultBackground();
        content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        // The client is set before loadUrl, so the first page load already goes through it.
        web_view.setWebViewClient(new LoadingWebViewClient());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(content);

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
