/*
 * Each onDraw shades the screen around CameraManager's framing square and marks its corners. It
 * then moves the scan line one step and schedules a redraw of the square 20 ms later, so the view
 * keeps animating itself. drawViewfinder only restarts the sweep from the top. Nothing is drawn
 * until setCameraManager has been called.
 */
package com.example.dell.xiaoyu.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.dell.xiaoyu.zxing.camera.CameraManager;

/**
 * Overlay of the camera preview: darkens all but the framing square, marks its corners and
 * sweeps a scan line through it while scanning.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Starts a new sweep. */
    public void drawViewfinder() {
        lineOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth(), height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Black at alpha 0x60 (about 38 %) for the bands above, left of, right of and below the
        // square.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(Color.rgb(0x1A, 0xAD, 0x19));
        // Corner arms scale with the square: a 675-pixel side gives arms 67 long and max(4, 11) =
        // 11 thick.
        int len = frame.width() / 10, thick = Math.max(4, frame.width() / 60);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // The step is 1 % of the height, at least 1 pixel, and wraps at the bottom. With 675 the
        // line moves 6 pixels a frame and returns to the top after about 113 frames, about 2.3 s
        // if each redraw comes on time.
        lineOffset = (lineOffset + Math.max(1, frame.height() / 100)) % frame.height();
        canvas.drawRect(frame.left + thick, frame.top + lineOffset, frame.right - thick, frame.top + lineOffset + 2, paint);
        // Only the square is marked for redraw, since only the line inside it changes.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
