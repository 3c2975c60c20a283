/*
 * Shows a picture through an image view driven by one matrix, which drags and pinches change, and
 * darkens everything outside a centred square frame. setImageSrc decodes the picture and fits it
 * to cover the frame. clip redraws the source through the same matrix into a bitmap of the frame's
 * size, so what is cut out matches what is on screen. The frame is set only in onSizeChanged,
 * which is why fitting waits until the view has a size.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picture cropper for avatars and logos: the picture can be moved and pinched under a square
 * frame in the middle (the rest is dimmed), and {@link #clip()} cuts out what lies in the frame.
 */
public class ClipViewLayout extends RelativeLayout {
    /** setImageSrc's code for a picture just taken with the camera (101: from the gallery). */
    private static final int FROM_CAMERA = 100;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final Rect frame = new Rect();
    private Bitmap source;
    private float lastX, lastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MATRIX makes the image view draw through the matrix that the gestures edit.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Semi-transparent black for the area outside the frame.
        maskPaint.setColor(0xAA000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the focus point keeps the spot between the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Loads the picture, turned upright when it comes from the camera, and fits it to the frame. */
    public void setImageSrc(Uri uri, int code) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            source = null;
        }
        if (source != null && code == FROM_CAMERA) {
            // A second stream is opened because decoding consumed the first.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0) {
                    Matrix rotate = new Matrix();
                    rotate.postRotate(degrees);
                    // The rotated copy, drawn with filtering, replaces the decoded bitmap.
                    source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
                }
            } catch (IOException e) {
                // no orientation data: keep the picture as decoded
            }
        }
        imageView.setImageBitmap(source);
        // Before layout the frame is still empty, so fitting is posted to run later.
        if (getWidth() > 0) {
            fitToFrame();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitToFrame();
                }
            });
        }
    }

    private void fitToFrame() {
        if (source == null) {
            return;
        }
        // The larger ratio makes the picture cover the whole frame: an 800-pixel square frame and
        // a 4000×3000 picture give 0.267, about 1067×800, centred so equal parts hang over each
        // side.
        float scale = Math.max(frame.width() / (float) source.getWidth(), frame.height() / (float) source.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - source.getWidth() * scale / 2, frame.centerY() - source.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Four fifths of the shorter side, centred: 1080×1920 gives side 864 and frame (108, 528,
        // 972, 1392).
        int side = Math.min(w, h) * 4 / 5;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only with one finger and no pinch in progress, but the last
                // position is tracked either way so the next move starts from here.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position moves to the other of the first two
                // pointers so panning resumes without a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path mask = new Path();
        // Even-odd filling of the full rectangle and the frame paints only the area between them.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(new RectF(frame), Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2);
        canvas.drawRect(frame, border);
    }

    /** What lies in the frame, as a bitmap of the frame's size; null before a picture is set. */
    public Bitmap clip() {
        if (source == null || frame.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        // Shifting by the frame's corner and then applying the display matrix maps each source
        // pixel to where it appears relative to the frame; parts of the frame the picture doesn't
        // cover stay transparent.
        canvas.concat(matrix);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
