/*
 * Binds the shared preview-decode loop to CaptureActivity: viewfinder redraws and decoded results
 * go to that activity, which receives a null bitmap and scale 1.
 */
package com.example.dell.xiaoyu.zxing.decode;

import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * Scan loop of {@link CaptureActivity}; starts the preview and scanning when made.
 */
public final class CaptureActivityHandler extends PreviewDecodeHandler {
    private final CaptureActivity activity;
    private final CameraManager cameraManager;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(decodeFormats, baseHints, characterSet, cameraManager);
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Runs after the fields are set because start redraws the viewfinder through activity,
        // which the superclass constructor would still see as null.
        start();
    }

    @Override
    protected void drawViewfinder() {
        activity.drawViewfinder();
    }

    @Override
    protected void onDecoded(Result result) {
        activity.handleDecode(result, null, 1f);
    }

    /** Stops scanning and the preview before the camera is closed. */
    public void quitSynchronously() {
        // With the preview stopped first, frame requests fail while the decode thread is joined
        // for up to 500 ms.
        cameraManager.stopPreview();
        quitDecoding();
    }
}
