package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the phone's back camera (a device, which can't be had), for the tests of the scan
 * screens: a Robolectric shadow of android.hardware.Camera (a test names it in
 * {@code @Config(shadows = SimulatedCamera.class)}) that remembers which camera is previewing. When
 * the camera is held to a QR code, the screen's preview surface comes up, and the camera hands the
 * app's preview callback one landscape NV21 frame of its preview size, with the code (made by
 * ZXing's own encoder) in its middle; the app's decoder reads it from there.
 */
@Implements(Camera.class)
public class SimulatedCamera extends ShadowCamera {

    private static SimulatedCamera previewing;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        previewing = this;
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    /** Holds the camera to a QR code of this text while the screen shows its preview. */
    public static void showQrCode(Activity screen, String text) throws WriterException {
        for (SurfaceView surface : surfaces(screen.getWindow().getDecorView(), new ArrayList<>())) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (previewing == null) {
            throw new IllegalStateException("the screen has no camera preview running");
        }
        Camera.Size size = previewing.getParameters().getPreviewSize();
        previewing.invokePreviewCallback(frame(text, size.width, size.height));
    }

    private static ArrayList<SurfaceView> surfaces(View view, ArrayList<SurfaceView> found) {
        if (view instanceof SurfaceView) {
            found.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A white NV21 frame (luminance plane, then neutral colour) with the code centred, a third of its height. */
    static byte[] frame(String text, int width, int height) throws WriterException {
        int side = height / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
