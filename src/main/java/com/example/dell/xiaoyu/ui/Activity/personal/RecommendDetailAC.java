/*
 * Shows a web page in a WebView and lets the user share it to a WeChat chat or Moments, or copy
 * its link. The link, image address, title and description arrive as intent extras read in
 * initView; the title fills the header and the link is loaded into the WebView. When a page
 * finishes loading, the page's callJsFunction is called with userId. A main-frame load error hides
 * the WebView and the share button and shows a placeholder image. The share dialog is built on
 * first use and then reused; WeChat sharing loads a thumbnail on a background thread before
 * sending the request.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class RecommendDetailAC extends BaseActivity {

    @BindView(R.id.tv_recommend_title)
    TextView tvRecommendTitle;
    @BindView(R.id.recommend_web_view)
    WebView web_view;
    @BindView(R.id.ly_null_web)
    ImageView web_view_gone;
    @BindView(R.id.tv_recommend_share)
    ImageView tvRecommendShare;
    /**
     * Page address from the "link" extra. It is loaded in the WebView, sent as the WeChat page URL
     * and copied by the copy-link action.
     */
    private String shareLink;
    private String imageUrl;
    private String shareDesc;
    private String shareTitle;
    private Dialog shareDialog;
    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommand_activity;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        shareLink = getIntent().getStringExtra("link");
        imageUrl = getIntent().getStringExtra("imageUrl");
        shareTitle = getIntent().getStringExtra("title");
        shareDesc = getIntent().getStringExtra("des");
        tvRecommendTitle.setText(shareTitle);
        setupWebView();
        // Creates the WeChat API handle and registers the app with the same id. shareToWeixin
        // depends on wxApi, which is set here before any click can arrive.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @OnClick({R.id.img_recommend_back, R.id.tv_recommend_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_recommend_back:
                finish();
                break;
            case R.id.tv_recommend_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Builds a bottom-anchored, full-width dialog with four actions: chat share (type 0), Moments
     * share (type 1), copy link, and cancel. Tapping outside or pressing back also closes it.
     */
    private void createShareDialog() {
        shareDialog = new Dialog(this, R.style.dialog_bottom_full);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.tv_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin(0);
            }
        });
        view.findViewById(R.id.tv_share_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin(1);
            }
        });

        view.findViewById(R.id.tv_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(shareLink, RecommendDetailAC.this);
            }
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setupWebView() {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setTextZoom(100);
        // LOAD_NO_CACHE makes each load come from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存模式
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);//设置WebView是否支持使用JavaScript
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            // Calls the page's callJsFunction with userId passed as a quoted string. Posting runs
            // the call after this callback returns.
            public void onPageFinished(WebView view, String url) {
                web_view.post(new Runnable() {
                    @Override
                    public void run() {
                        web_view.loadUrl("javascript:callJsFunction('" + userId + "')");
                    }
                });
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                web_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                } else {
                    web_view.setVisibility(View.GONE);
                    web_view_gone.setVisibility(View.VISIBLE);
                    tvRecommendShare.setVisibility(View.GONE);
                }
            }

            // Returning true means the WebView does not load the URL itself, so links tapped
            // inside the page do not navigate.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                    web_view_gone.setVisibility(View.VISIBLE);
                    tvRecommendShare.setVisibility(View.GONE);
                }
            }
        });
        // Loaded after the client is set, so the first load already triggers its callbacks.
        web_view.loadUrl(shareLink);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            createShareDialog();
        }
        shareDialog.show();
    }

    /**
     * If the WeChat app is not installed, it only shows a toast. Otherwise a new thread builds the
     * message, because FutureTarget.get blocks until the image loads. The bitmap is scaled to 150
     * by 150 for the thumbnail and the transaction id is the current time in milliseconds. Type 0
     * sends to a chat and any other value to Moments. Any exception, including a failed image
     * load, is printed and nothing is sent.
     */
    private void shareToWeixin(final int type) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(this, "你还未安装微信客户端");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareLink;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    RequestBuilder<Bitmap> builder = Glide.with(RecommendDetailAC.this).asBitmap();
                    builder.load(imageUrl);
                    FutureTarget<Bitmap> target = builder.submit(60, 60);
                    Bitmap bitmap = target.get();
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    if (type == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Compresses to JPEG at quality 100. When needRecycle is true it recycles the bitmap
     * afterwards, so the caller must not use bmp again.
     */
    private byte[] bitmapToBytes(final Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the link with leading and trailing whitespace trimmed and confirms with a toast.
     */
    private void copyToClipboard(String shareLink, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(shareLink.trim());
        ToastUtil.showToast(context, "已复制");
    }
}
