/*
 * Shows one web page in a WebView, chosen by an integer parsed from the launching intent's "TAG"
 * extra, and sets a matching title in the title bar. initView configures the WebView, picks the
 * page and wires any title bar buttons. Links open inside the same WebView, and the back key walks
 * its history before leaving the screen. CustomViewChromeClient lays a page's full-screen video
 * view over the whole window and removes it when the page leaves full screen. Two guide pages can
 * offer a skip button while a flag in the "gestures" preferences is still true; pressing it clears
 * the flag and returns RESULT_OK to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

/**
 * @类功能说明:登录界面---用户协议界面
 *
 */
public class UserAgreementAC extends BaseActivity {

    /**
     * Filled in by UserAgreementAC_ViewBinding when the views are bound; initView assumes both
     * fields are already set.
     */
    @BindView(R.id.web_view)
    WebView web_view;

    @BindView(R.id.no_network)
    ImageView no_network;
    private CustomViewChromeClient chromeClient;
    Titlebar titlebar;
    //协议类型
    private int agreementType;
    /**
     * Read from the "gestures" preferences in initView, defaulting to true; firstAddPwd decides
     * whether type 72 gets a skip button and firstAddPwd2 does the same for type 62.
     */
    private boolean firstAddPwd;
    private boolean firstAddPwd2;
    private PreferenceHelper prefs;


    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement_ac;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * customView is non-null exactly while a full-screen view is attached to the decor view, which
     * keeps each show paired with one hide.
     */
    private class CustomViewChromeClient extends WebChromeClient {

        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show while a view is already attached is ignored, so the first view and
            // callback stay the ones removed and notified later.
            if (customView != null) {
                return;
            }
            customView = view;
            customViewCallback = callback;
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            // Added to the decor view with MATCH_PARENT on both axes so it covers the title bar
            // and the page; the cast assumes the decor view is a FrameLayout.
            decorView.addView(customView, layoutParam);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the navigation bar in immersive mode, so it stays hidden until the user swipes
            // in from the screen edge.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }

        @Override
        public void onHideCustomView() {

            if (customView == null)
                return;
            UserAgreementAC.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout decorView = (FrameLayout) UserAgreementAC.this.getWindow().getDecorView();
            // Replaces the system UI flags set on show, which brings the navigation bar back.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            decorView.removeView(customView);
            // Clearing the field lets a later onShowCustomView attach a new view.
            customView = null;
            // Tells the WebView the full-screen view is gone so the page can leave its full-screen
            // state.
            if (customViewCallback != null) customViewCallback.onCustomViewHidden();
            super.onHideCustomView();
        }
    }

    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Loading the URL here and returning true keeps every link, whatever its host, inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }
    }


    @Override
    protected void initView() {
        // These are the same preference file and keys that the skip buttons below write, so once a
        // guide is skipped its button is not shown again.
        prefs = new PreferenceHelper(this, "gestures");
        firstAddPwd = prefs.getBoolean("is_first_add_pwd", true);
        firstAddPwd2 = prefs.getBoolean("is_first_add_pwd2", true);
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a number;
        // callers pass strings such as "1".
        agreementType = Integer.parseInt(intent.getStringExtra("TAG"));
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is on and file access is off; the wide viewport with overview mode makes a
        // page fit the screen width on first load, and zoom works by pinch only because the
        // controls are hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小 controler
        webSettings.setDisplayZoomControls(false);//  隐藏缩放按钮
        webSettings.setSupportZoom(true);//可以缩放
        chromeClient = new CustomViewChromeClient();
        AgreementWebViewClient webViewClient = new AgreementWebViewClient();
        web_view.setWebChromeClient(chromeClient);
        web_view.setWebViewClient(webViewClient);
        // Each type picks a title and a fixed page; a type that matches no branch loads nothing
        // and keeps the default title.
        if (agreementType == 1) {
            titlebar.setTvTitle("示例隐私政策");
            web_view.loadUrl("https://www.company.example/app/app_test/registProtocol.html");
        } else if (agreementType == 2) {
            titlebar.setTvTitle("操作指引");
            web_view.loadUrl("http://wwwtest.company-test.example:8080/factWifi");
        } else if (agreementType == 3) {
            titlebar.setTvTitle("使用手册");
            web_view.loadUrl("http://wwwtest.company-test.example:8080/factTag");
        } else if (agreementType == 4) {
            titlebar.setTvTitle("示例用户协议");
            web_view.loadUrl("https://www.company.example/app/app_test/userProtocol.html");
        } else if (agreementType == 5) {
            titlebar.setTvTitle("用户注销协议");
            web_view.loadUrl("https://www.company.example/app/app_test/logout.html");
        } else if (agreementType == 61 || agreementType == 62) {
            titlebar.setTvTitle("操作说明");
            // The skip button appears only for 62 and only while is_first_add_pwd2 is still true;
            // type 61 shows the same page without it.
            if (firstAddPwd2 && agreementType == 62) {
                titlebar.setBtnText("跳过", Titlebar.POSITON.RIGHT);
                titlebar.setTextListener(new Titlebar.TextClickListener() {
                    @Override
                    public void onRightTextClick() {
                        // Writing false hides this button on later visits, and RESULT_OK tells the
                        // caller the guide was skipped.
                        prefs.putValue("is_first_add_pwd2", false);
                        UserAgreementAC.this.setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
            web_view.loadUrl("https://www.company.example/app/app_test/y05/password/password.html");
        } else if (agreementType == 71 || agreementType == 72) {
            titlebar.setTvTitle("操作说明");

            // Same pattern as type 62, keyed on 72 and is_first_add_pwd.
            if (firstAddPwd && agreementType == 72) {
                titlebar.setBtnText("跳过", Titlebar.POSITON.RIGHT);
                titlebar.setTextListener(new Titlebar.TextClickListener() {
                    @Override
                    public void onRightTextClick() {
                        prefs.putValue("is_first_add_pwd", false);
                        UserAgreementAC.this.setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
            web_view.loadUrl("https://www.company.example/app/app_test/y05/lockscreen/lockscreen.html");
        } else if (agreementType == 8) {
            titlebar.setTvTitle("操作说明");
            web_view.loadUrl("https://www.company.example/app/app_test/y05/Y05Description.html");
        } else if (agreementType == 9) {//url webview
            // Loads whatever URL the caller passes in "content"; if it is null or empty, neither
            // the title nor any page is set.
            String url = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(url)) {
                titlebar.setTvTitle("操作说明");
                web_view.loadUrl(url);
            }
        } else if (agreementType == 10) {//url   跳过按钮
            titlebar.setTvTitle("操作说明");
            // Unlike 62 and 72, the skip button is always shown here, and both skip and the title
            // bar's back button return RESULT_OK, so the caller gets the same result either way.
            titlebar.setBtnText("跳过", Titlebar.POSITON.RIGHT);
            titlebar.setTextListener(new Titlebar.TextClickListener() {
                @Override
                public void onRightTextClick() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            titlebar.setOnToolBarListener(new Titlebar.ToolBarListener() {
                @Override
                public void onBackClick() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            web_view.loadUrl("https://www.company.example/app/app_test/y05/SynchronousCipher/SynchronousCipher.html");
        } else if (agreementType == 11) {//url   网页   会员协议
            titlebar.setTvTitle("示例APP会员服务协议");
            web_view.loadUrl("https://www.company.example/app/app_test/membership.html");
        } else if (agreementType == 12) {//url   网页   会员协议
            titlebar.setTvTitle("示例APP会员自动续费服务协议");
            web_view.loadUrl("https://www.company.example/app/app_test/renew.html");
        } else if (agreementType == 13) {//url   网页   电子说明书
            titlebar.setTvTitle("电子说明书");
            web_view.loadUrl("https://www.company.example/app/app_test/instruction/renew.html");
        }
        titlebar.setDefaultBackground();
        // Tapping the no-network image reruns initView, which rereads the preferences and the
        // intent, reconfigures the WebView and reloads the page.
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back steps through pages opened inside the WebView before it closes the activity.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait drops full screen and landscape forces it; any other orientation value leaves
        // the window flags unchanged.
        switch (newConfig.orientation) {
            // 竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown and must not be used
        // afterwards.
        web_view.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView while the activity is not in the foreground; onResume below undoes
        // it.
        web_view.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        web_view.onResume();
    }
}
