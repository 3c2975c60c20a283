/*
 * A Glide bitmap transformation that crops the middle of the source to the output aspect ratio at
 * source resolution and paints it through a BitmapShader as a rounded rectangle. It then squares
 * chosen corners by painting the same shader over them. The four corner flags start false, so
 * until setRoundedCorners or setSquareCorners is called, every corner is squared. Result bitmaps
 * come from Glide's pool when a free one of the right size and config exists, and are returned
 * wrapped for that pool.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap> {
    private float radius;
    private boolean roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight;
    private BitmapPool bitmapPool;

    public RoundedCornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }
    public void setRoundedCorners(boolean tl, boolean tr, boolean bl, boolean br) {
        this.roundTopLeft = tl;
        this.roundTopRight = tr;
        this.roundBottomLeft = bl;
        this.roundBottomRight = br;
    }

    /** Same order as setRoundedCorners; true squares that corner off. */
    public void setSquareCorners(boolean tl, boolean tr, boolean bl, boolean br) {
        // setSquareCorners(true, false, false, false) stores roundTopLeft as false and the other
        // three as true, so only the top-left corner is overdrawn square.
        setRoundedCorners(!tl, !tr, !bl, !br);
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int w;
        int h;

        // Wider output keeps the full source width: output 200x100 on a 400x400 source gives r 0.5
        // and a 400x200 crop.
        if (outWidth > outHeight) {
            float r = (float) (outHeight) / outWidth;
            w = source.getWidth();
            h = (int) (source.getWidth() * r);
            // If that height would exceed the source, the height is fixed instead: output 200x100
            // on a 400x100 source gives a 200x100 crop.
            if (h > source.getHeight()) {
                h = source.getHeight();
                w = (int) (source.getHeight() * ((float) outWidth / outHeight));
            }
        } else if (outHeight > outWidth) {
            float r = (float) (outWidth) / outHeight;
            h = source.getHeight();
            w = (int) (source.getHeight() * r);
            if (w > source.getWidth()) {
                w = source.getWidth();
                h = (int) (source.getWidth() * ((float) outHeight / outWidth));
            }
        } else {
            // For a square output the side is the shorter of the source width and height.
            w = Math.min(source.getWidth(), source.getHeight());
            h = w;
        }

        // The radius is scaled from output pixels to crop pixels in a local copy, so the
        // field keeps its original value for later transform calls.
        float radius = this.radius * ((float) h / outHeight);
        Bitmap result = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The offsets center the crop: a 400x200 crop of a 400x400 source gives dx 0 and dy 100,
        // so the shader, translated by -100, paints source rows 100 to 299.
        int dx = (source.getWidth() - w) / 2;
        int dy = (source.getHeight() - h) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // 全圆角
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 如果某个角不需要圆角（即需要为直角），则用矩形覆盖该角
        if (!roundTopLeft) {
            // Each square patch is radius by radius, using the scaled radius, and draws with the
            // same shader, so it fills the cut-away arc with the image's own pixels.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return BitmapResource.obtain(result, bitmapPool);

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
