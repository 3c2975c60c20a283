/*
 * Hosts the discovery web page in a WebView and bridges it to native features. initView configures
 * the WebView, installs the page client, the fullscreen video client and a JavaScript object named
 * jsCallAndroid, then loads NetField.DIS_URL; tapping the no-network image runs initView again.
 * Pages on the same scheme, host and port as DIS_URL stay in the WebView and receive the token
 * once they finish loading, while other links go to an external viewer. Page script calls the
 * bridge to copy a link, share it to WeChat, show the forced-logout dialog or close the screen.
 * WebView lifecycle calls are forwarded from onPause, onResume and onDestroy.
 */
package com.example.dell.xiaoyu.ui.Activity.discovery;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity {

    @BindView(R.id.dis_web_view)
    WebView web_view;

    @BindView(R.id.dis_no_network)
    ImageView no_network;

    private DiscoveryChromeClient chromeClient;

    //拿到WXAPI实例
    private IWXAPI wxApi;

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's own history first, so the back key only leaves the
        // activity once the page has no earlier entry.
        if (web_view.canGoBack()){
            web_view.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape switches the window to fullscreen and portrait restores the status bar; in
        // each case the opposite flag is cleared before the new one is added. Any other
        // orientation value leaves the window flags as they were.
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE :
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_PORTRAIT :
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView releases its page and script state; the field is then nulled so
        // the activity no longer holds the dead view.
        web_view.destroy();
        web_view = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        web_view.onPause(); // 暂停网页中正在播放的视频
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the web_view.onPause call from onPause, so paused media and page processing
        // resume.
        web_view.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discovery_ac;
    }

    @Override
    protected void initView() {
        //微信
       wxApi = WXAPIFactory.createWXAPI(this, null);
       // Registration with the WeChat API has to happen before shareWebpage calls isWXAppInstalled
       // and sendReq on the same wxApi.
       wxApi.registerApp("YOUR_WECHAT_APP_ID");


        WebSettings webSettings = web_view.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setPluginState(WebSettings.PluginState.ON);//是否使用插件，默认false
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode on, the page's viewport width is honoured and the page is zoomed out
        // to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 隐藏webview右下角放大缩小按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        //缓存机制
//        LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
//        LOAD_DEFAULT，根据cache-control决定是否从网络上取数据
//        LOAD_NO_CACHE，不使用缓存，只从网络获取数据
//        LOAD_CACHE_ONLY，不使用网络，只读取本地缓存数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This call replaces the LOAD_NO_CACHE setting just above, so LOAD_DEFAULT is the mode in
        // force.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        chromeClient = new DiscoveryChromeClient();
        DiscoveryWebViewClient webViewClient = new DiscoveryWebViewClient();
        web_view.setWebChromeClient(chromeClient);
        web_view.setWebViewClient(webViewClient);
        // 与js交互
        web_view.addJavascriptInterface(new JsInterface(), "jsCallAndroid");
        // The page is loaded only after both clients and the bridge are in place, so link
        // handling, the token injection and jsCallAndroid all apply to the first page too.
        web_view.loadUrl(NetField.DIS_URL);
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-runs the whole setup: WeChat registration, WebView settings, new client
                // objects and the bridge are applied again before DIS_URL is reloaded.
                initView();
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    /**
     * js交互
     */
    private class JsInterface {

        /**
         * h5调用
         * 调用native里面方法接口
         */
        @JavascriptInterface
        public void jsCallOCFunction(String[] strings) {
            String str = "----" + strings[0] + "," + strings[1];
            try {
                JSONObject json = null;
                // strings[0] is a JSON object carrying link_url and, for sharing, title, remark
                // and img; strings[1] is the action code.
                json = new JSONObject(strings[0]);
                String link_url = json.getString("link_url");
                if (strings[1].equals("3")) {//复制链接
                    copyText(link_url, DiscoveryActivity.this);
                } else {//朋友圈和微信好友
                    String title = json.getString("title");
                    String remark = json.getString("remark");
                    String img = json.getString("img");
                    // Any action code other than 3 is parsed as the WeChat scene, e.g. a code of
                    // "1" shares to a chat and "2" to Moments.
                    shareWebpage(Integer.parseInt(strings[1]),title, remark,link_url, img );
                }

            } catch (JSONException e) {
                // A malformed JSON string or a missing key only prints the stack trace, so the
                // page gets no feedback.
                e.printStackTrace();
            }
        }

        /**
         * h5调用
         * 调用native方法接口  下线提示
         */
        @JavascriptInterface
        public void jsCallOfflineFunction(final String str) {
            // js接口在js线程上调用，对话框要在主线程中创建
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's string goes to the same forced-logout dialog that
                    // BatchAuthorizationAC opens with offlineTime on retCode 500103.
                    AccountUtils.showForceLogoutDialog(DiscoveryActivity.this, str);
                }
            });
        }

        /**
         * h5调用
         * 未登录回调
         */
        @JavascriptInterface
        public void jsCallUnLoginFunction() {
        }

        /**
         * h5调用
         * 调用native方法接口  关闭当前界面
         */
        @JavascriptInterface
        public void backHomePage() {
            // Closes the activity outright, skipping the WebView back-history handling in
            // onBackPressed.
            finish();
        }

    }

    /**
     * 重写WebViewClient类中的shouldOverrideUrlLoading方法：
     * 作用：发现页站点的链接在当前webView中打开，其它站点的链接交给浏览器打开（不让其页面拿到js接口）
     */
    private class DiscoveryWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isDiscoveryOrigin(url)) {
                // Loading through view keeps the navigation in this WebView's history, so
                // onBackPressed can return to the previous page.
                view.loadUrl(url);
            } else {
                try {
                    // If no installed app handles the URL, the exception is printed and the tap
                    // does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true in both branches tells the WebView the navigation is already handled,
            // so it never loads the URL by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // native 调用js  token
            if (isDiscoveryOrigin(url)) {
                // The token is passed to callJsFunction as a single-quoted JavaScript string on
                // each finished page of the discovery origin, including pages reached by going
                // back.
                web_view.loadUrl("javascript:callJsFunction('"+token +  "')");
            }
        }

        private boolean isDiscoveryOrigin(String url) {
            if (url == null) {
                return false;
            }
            Uri base = Uri.parse(NetField.DIS_URL);
            Uri page = Uri.parse(url);
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                    && base.getPort() == page.getPort();
        }
    }

    /**
     * 重写WebChromeClient类中的onShowCustomView和onHideCustomView方法，
     * 实现类似全屏播放的效果。
     */
    private class DiscoveryChromeClient extends WebChromeClient {

        /**
         * The video view currently attached to the decor view; null means no video is fullscreen,
         * and both methods use it as their guard.
         */
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onHideCustomView() {
            // Nothing to undo when no custom view was shown.
            if (customView == null) {
                return;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            // Restores layout-fullscreen with light status bar icons, replacing the
            // hide-navigation and immersive flags set in onShowCustomView.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decor.removeView(customView);
            customView = null;
            if (customViewCallback != null) {
                // Tells the WebView the fullscreen view is gone so it can put the video back into
                // the page.
                customViewCallback.onCustomViewHidden();
            }
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while a view is already attached is ignored, keeping the first
            // view and callback.
            if (customView != null) {
                return;
            }
            customView = view;
            customViewCallback = callback;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            // Added to the decor view with MATCH_PARENT, the video covers the whole window above
            // the activity's own layout.
            decor.addView(customView, layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * 微信分享网页
     *
     * @param scene  场景 1 微信好友  其他 朋友圈
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  网页地址
     * @param imageUrl    网络图片地址
     */
    private void shareWebpage(final int scene, final String title, final String description, final String webpageUrl, final String imageUrl) {
        // The install check runs on the calling thread before any work starts; when WeChat is
        // missing only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(this, "你还未安装微信客户端");
            return;
        }
        // A background thread is needed because Glide's submit().get() blocks until the image is
        // downloaded and decoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = title;
                    msg.description = description;
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(DiscoveryActivity.this).asBitmap();
                    requestBuilder.load(imageUrl);
                    // The image is fetched at 60x60 and scaled up to 150x150 with filtering; that
                    // scaled copy is what bitmapToBytes encodes and then recycles.
                    Bitmap thumb = Bitmap.createScaledBitmap(requestBuilder.submit(60, 60).get(), 150, 150, true);
                    msg.thumbData = bitmapToBytes(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction string that
                    // identifies this request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Only scene 1 maps to a chat session; every other value, such as 2 or 0, goes
                    // to the timeline.
                    if (scene == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Any failure, from the image download to sendReq, is only printed, so the
                    // page receives no error.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Bitmap转换byte数组
     *
     * @param bitmap      要转换的图片
     * @param needRecycle 转换后是否回收图片
     * @return JPEG格式的字节数组
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at full quality; recycling comes after compress because the
        // encoded bytes are already in the stream and the pixels are no longer needed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes already copied into
            // result.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 复制到剪切板
     */
    private void copyText(String text, Context mContext) {
//        获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before it goes on the clipboard, and a confirmation toast follows.
        cm.setText(text.trim());
        ToastUtil.showToast(mContext, "已复制");
    }
}
