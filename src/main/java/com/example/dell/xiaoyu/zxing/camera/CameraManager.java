/*
 * Serves a scan loop through a fixed call order: openDriver (or openCamera) once a surface exists,
 * then startPreview, then one requestPreviewFrame per wanted frame. The previewing flag mirrors
 * the camera's state, so repeated starts and stops do nothing. takePicture clears that flag
 * because the camera halts its preview. getFramingRect caches a screen-pixel square, and
 * getFramingRectInFrame scales it into a rotated preview frame for decoding. Each method that
 * touches the camera fields is synchronized or delegates to one that is, so the decode thread and
 * the UI thread can both call in.
 */
package com.example.dell.xiaoyu.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera (android.hardware.Camera) for the scan screens: opens it on a surface in
 * portrait, runs the preview, hands single preview frames to a decoder, and drives torch and zoom.
 * The framing rectangle is the centred square of the screen that the viewfinder shows.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;
    /**
     * True only between startPreview and the next stopPreview or takePicture; requestPreviewFrame
     * and takePicture act only while it is set.
     */
    private boolean previewing;
    private Point previewSize;
    /**
     * Cleared on close, so the square is computed again from the display metrics after a reopen.
     */
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * A second call while the camera is open skips opening and configuring and only binds the new
     * surface. Camera.open throws RuntimeException when the camera is busy or refused, and returns
     * null without a back-facing camera; both become IOException, so callers handle one failure
     * path.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera unavailable", e);
            }
            if (opened == null) {
                throw new IOException("no back camera");
            }
            camera = opened;
            configure();
        }
        camera.setPreviewDisplay(holder);
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        openDriver(holder);
    }

    /**
     * Picks the supported size whose aspect ratio is closest to the screen's; ratios within 0.01
     * of the best count as equal and the larger area wins. For a 1080 x 1920 screen (ratio 1.78),
     * 1920x1080 and 1280x720 both differ by 0 and 1920x1080 wins on area, while 640x480 (1.33)
     * loses.
     */
    private void configure() {
        Camera.Parameters params = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // preview frames are landscape: compare with the screen turned on its side
        float screenRatio = Math.max(dm.widthPixels, dm.heightPixels) / (float) Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        Camera.Size best = null;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                float diff = Math.abs(s.width / (float) s.height - screenRatio);
                if (best == null || diff < Math.abs(best.width / (float) best.height - screenRatio) - 0.01f
                        || (Math.abs(diff - Math.abs(best.width / (float) best.height - screenRatio)) <= 0.01f && s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
        // Turns only the on-screen preview; frame bytes stay landscape, so the decoder rotates
        // them itself.
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads back the size the driver accepted, falling back to the screen dimensions swapped
        // into landscape.
        previewSize = size != null ? new Point(size.width, size.height) : new Point(dm.heightPixels, dm.widthPixels);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first resets previewing, otherwise a reopened camera would skip
            // startPreview.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void closeCamera() {
        closeDriver();
    }

    /**
     * Does nothing when the camera is closed or the device does not list the requested flash mode.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    public void openFlashLight() {
        setTorch(true);
    }

    public void closeFlashLight() {
        setTorch(false);
    }

    private synchronized void zoomBy(int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            // Clamped to 0..getMaxZoom, so zoomIn at the maximum leaves the value unchanged.
            params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), params.getZoom() + step)));
            camera.setParameters(params);
        }
    }

    public void zoomIn() {
        zoomBy(1);
    }

    public void zoomOut() {
        zoomBy(-1);
    }

    /**
     * Afterwards startPreview must be called again before any frame can be requested.
     */
    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null && previewing) {
            camera.takePicture(shutter, raw, jpeg);
            previewing = false; // the camera stops its preview to take the picture
        }
    }

    /**
     * Sends the next preview frame to handler as message what, with arg1 = width, arg2 = height
     * and obj = the NV21 bytes. False when no preview runs, so no frame will come.
     */
    public synchronized boolean requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return false;
        }
        {
            // One-shot: only the next frame is delivered, so each decode must request another.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (handler != null && previewSize != null) {
                        handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                    }
                }
            });
        }
        return true;
    }

    /** Centred square, 5/8 of the screen width, in screen pixels. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // For a 1080 x 1920 screen: side 675, left 202, top 622, giving (202, 622, 877, 1297).
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in a portrait frame of the given size (the preview frame turned a
     * quarter right).
     */
    public synchronized Rect getFramingRectInFrame(int frameWidth, int frameHeight) {
        Rect rect = getFramingRect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales each edge by frame size over screen size in integer arithmetic. The decoder
        // passes preview height then width, so a 1280x720 preview becomes a 720 x 1280 frame and
        // the example square maps to (134, 414, 584, 864).
        return new Rect(rect.left * frameWidth / dm.widthPixels, rect.top * frameHeight / dm.heightPixels,
                rect.right * frameWidth / dm.widthPixels, rect.bottom * frameHeight / dm.heightPixels);
    }
}
