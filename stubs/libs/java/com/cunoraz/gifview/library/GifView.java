// Replacement for GifView (library not served); written from the app's callers.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a drawable resource scaled into the view. play starts it and pause stops it when the
 * drawable is animated; a still image just stays shown.
 */
public class GifView extends View {

    private Drawable drawable;
    /**
     * This starts false, so an animated drawable waits for play(), while the library's view starts
     * playing as soon as it has a resource unless it is set paused.
     */
    private boolean playing;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resourceId) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        drawable = getContext().getDrawable(resourceId);
        if (drawable != null) {
            drawable.setCallback(this);
            if (playing && drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        requestLayout();
        invalidate();
    }

    public void play() {
        playing = true;
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        invalidate();
    }

    public void pause() {
        playing = false;
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        invalidate();
    }


    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = drawable != null ? Math.max(drawable.getIntrinsicWidth(), 0) : 0;
        int h = drawable != null ? Math.max(drawable.getIntrinsicHeight(), 0) : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        int iw = drawable.getIntrinsicWidth(), ih = drawable.getIntrinsicHeight();
        if (iw > 0 && ih > 0) {
            // keep the image's shape, centred
            float scale = Math.min(width / (float) iw, height / (float) ih);
            int dw = Math.round(iw * scale), dh = Math.round(ih * scale);
            left += (width - dw) / 2;
            top += (height - dh) / 2;
            width = dw;
            height = dh;
        }
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
