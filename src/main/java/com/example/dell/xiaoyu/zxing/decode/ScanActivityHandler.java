/*
 * Sends decoded codes to ScanAndTakePicAC's handleDecodeResult with a null bitmap and scale 1, and
 * asks that activity to redraw its viewfinder at each new round.
 */
package com.example.dell.xiaoyu.zxing.decode;

import com.example.dell.xiaoyu.ui.Activity.article.ScanAndTakePicAC;
import com.example.dell.xiaoyu.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * Scan loop of {@link ScanAndTakePicAC}, whose camera keeps previewing after {@link #quit()} so
 * that a photo can be taken.
 */
public final class ScanActivityHandler extends PreviewDecodeHandler {
    private final ScanAndTakePicAC activity;

    public ScanActivityHandler(ScanAndTakePicAC activity, Collection<BarcodeFormat> decodeFormats,
                               Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(decodeFormats, baseHints, characterSet, cameraManager);
        this.activity = activity;
        // Called only after activity is assigned, since start immediately calls drawViewfinder.
        start();
    }

    @Override
    protected void drawViewfinder() {
        activity.drawViewfinder();
    }

    @Override
    protected void onDecoded(Result result) {
        activity.handleDecodeResult(result, null, 1f);
    }

    /**
     * Stops the decode thread and its queued results; a HandlerThread cannot be started again, so
     * scanning again needs a new handler.
     */
    public void quit() {
        quitDecoding();
    }
}
