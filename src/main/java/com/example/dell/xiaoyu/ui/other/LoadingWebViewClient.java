package com.example.dell.xiaoyu.ui.other;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 视图加载对象
 */

public class LoadingWebViewClient extends WebViewClient {
    /**
     * Set to false after a main-frame error, so a failed page stays hidden. It is reset when the
     * next page starts loading.
     */
    private boolean shouldShowOnFinish = true;//是否可见

    @Override
    public void onPageFinished(WebView view, String url) {//url为当前地址
        // Shows the WebView only once loading has finished and no main-frame error has occurred.
        if (shouldShowOnFinish)
            view.setVisibility(View.VISIBLE);//视图可见
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {//开始导航到指定网址
        shouldShowOnFinish = true;
    }

    @Override
    public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {//错误导航
        super.onReceivedError(view, errCode, description, failingUrl);
        // The legacy error callback does nothing more. On M and above, the request-based overload
        // handles errors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
    }

    //兼容Android 6.0之后
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // 主页面加载出错时隐藏视图
        if (request.isForMainFrame()) {
            view.setVisibility(View.GONE);
            shouldShowOnFinish = false;
        }
    }
}
