package com.example.dell.xiaoyu.zxing.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scan loop shared by the scan screens: asks the camera for one preview frame at a time, decodes
 * the framing square on a background thread with ZXing, and on the main thread either asks for
 * the next frame or hands the result to the screen. R.id.restart_preview starts a new round.
 */
abstract class PreviewDecodeHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final long RETRY_MS = 200;

    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean scanning;

    PreviewDecodeHandler(Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                         String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
    }

    /** Called last by the subclass constructors. */
    protected void start() {
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    protected abstract void drawViewfinder();

    protected abstract void onDecoded(Result result);

    private void restartPreviewAndDecode() {
        scanning = true;
        requestFrame();
        drawViewfinder();
    }

    private void requestFrame() {
        if (!cameraManager.requestPreviewFrame(decodeHandler, DECODE)) {
            sendEmptyMessageDelayed(DECODE_FAILED, RETRY_MS); // camera not previewing yet
        }
    }

    /** Runs on the decode thread: a landscape NV21 frame is turned upright, then its square read. */
    private void decode(byte[] data, int width, int height) {
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = cameraManager.getFramingRectInFrame(height, width);
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == R.id.decode_succeeded) {
            if (scanning && msg.obj instanceof Result) {
                scanning = false;
                onDecoded((Result) msg.obj);
            }
        } else if (msg.what == DECODE_FAILED) {
            if (scanning) {
                requestFrame();
            }
        }
    }

    /** Stops decoding and its thread; the camera preview is left as it is. */
    protected void quitDecoding() {
        scanning = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }
}
