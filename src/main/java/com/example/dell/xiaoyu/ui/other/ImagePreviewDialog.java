/*
 * Shows an image from a URL full screen, loaded with Glide and closed by tapping it. Only the
 * context and URL are stored. Each show call builds a new Dialog and ImageView, so repeated calls
 * open separate dialogs.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 显示图片
 * <p>
 * 文件名：ImagePreviewDialog.java
 */
public class ImagePreviewDialog {
    private Context context;
    private String imageUrl;

    public ImagePreviewDialog(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    private ImageView createImageView() {
        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);

        RequestBuilder<Drawable> r = Glide.with(context).load(imageUrl);
        // Both Glide's memory cache and its disk cache are bypassed, so each show loads the image
        // again.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        r.apply(options);
        r.into(iv);
        return iv;
    }

    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = createImageView();
        dialog.setContentView(imageView);
        dialog.show();
        // The image view fills the fullscreen dialog, so a tap anywhere dismisses it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
