/*
 * Drives the two ways the app reaches the pairing screen for a lock under Robolectric: a Bluetooth
 * scan list whose tapped row starts BlePairingAC, and a camera screen fed a QR code through the
 * SimulatedCamera shadow. Each test signs in first. The server's answer to a scanned code decides
 * whether pairing starts or a ConfirmDialog2 refusal appears. Two tests drive the activity
 * lifecycle by hand through ActivityController, to check what survives a pause and resume.
 */
package com.example.dell.xiaoyu.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import stubdevice.SimulatedCamera;
import stubdevice.SimulatedLock;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlePairingAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlueToothPairAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** Adding a lock: found by a Bluetooth scan (BlueToothPairAC) or by its QR code (CaptureActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = SimulatedCamera.class)
public class AddLockTest {

    @After
    public void closeScreens() {
        // Runs after every test, pass or fail, so each test starts without the screens the one
        // before opened through Phone.
        Phone.closeAll();
    }

    @Test
    public void aLockFoundByScanningOpensPairing() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:03:0b");
        BlueToothPairAC scan = Phone.open(BlueToothPairAC.class, new Intent());
        lock.advertise();
        RecyclerView found = scan.findViewById(R.id.device_recyclerView);
        // The adapter may be attached only after the screen starts, so null is checked before the
        // count; one row is expected because only one lock advertises.
        Phone.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition(0) returns null and the click throws.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();

        // getNextStartedActivity removes the intent it returns, so this reads the start caused by
        // the tap.
        Intent pairing = shadowOf(scan).getNextStartedActivity();
        assertEquals(BlePairingAC.class.getName(), pairing.getComponent().getClassName());
        assertEquals(lock.address, pairing.getStringExtra("deviceAddress"));
        assertEquals("Y03B", pairing.getStringExtra("model_name"));
    }

    /** The add-device scan screen, its camera held to a QR code of this text. */
    private static CaptureActivity scanCode(String text) throws Exception {
        CaptureActivity capture = Phone.open(CaptureActivity.class, new Intent().putExtra("flag", true));
        SimulatedCamera.showQrCode(capture, text);
        return capture;
    }

    @Test
    public void aLocksQrCodeOpensPairing() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:04:04");
        CaptureActivity capture = scanCode(lock.address.toLowerCase());
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        Phone.await(() -> shadowOf(capture).peekNextStartedActivity() != null);

        Intent pairing = shadowOf(capture).getNextStartedActivity();
        assertEquals(BlePairingAC.class.getName(), pairing.getComponent().getClassName());
        assertTrue(pairing.getBooleanExtra("isFromScan", false));
        assertEquals(lock.address, pairing.getStringExtra("deviceAddress"));
        assertEquals("Y04L", pairing.getStringExtra("model_name"));
    }

    /** The message CaptureActivity shows for a scanned code that the server refuses. */
    private static String refusal(String code) throws Exception {
        // The dialog from before the scan is kept so the wait can tell a new refusal from an older
        // dialog, since the refusal test calls this helper twice.
        Dialog before = ShadowDialog.getLatestDialog();
        CaptureActivity capture = scanCode(code);
        Phone.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.conform_dialog_subtitle_tv);
        // A refused code must start no screen, so no intent may be queued.
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
        return message.getText().toString();
    }

    @Test
    public void codesOfUnknownOrBoundLocksAreRefused() throws Exception {
        String owner = Phone.signIn();
        String code = "dc:0d:30:00:05:05";
        // The check call hands out the secret that the save call needs, the same pair of calls the
        // app makes to bind a code.
        String secret = Phone.call("user/judgmentNetAndCodeForBle", "deviceCode", code).getJSONObject("data").getString("secret");
        Phone.call("user/saveDeviceEquipmentForBle2", "userId", owner, "deviceCode", code, "deviceName", "密码器",
                "companyCode", "GR" + owner, "locationId", "", "locationName", "书房", "secret", secret);
        // A second sign-in switches accounts, so the code bound above now belongs to someone else
        // when it is scanned.
        Phone.signIn();

        // An address the server does not know and one already bound get different messages.
        assertEquals("无效的设备编码", refusal("dc:0d:30:99:99:99"));
        assertEquals("该设备已被绑定", refusal(code));
    }

    @Test
    public void theCameraComesBackWhenTheScanScreenReturns() throws Exception {
        Phone.signIn();
        // Built through ActivityController rather than Phone.open, so the test can pause and
        // resume it itself; setup() runs create, start and resume.
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("flag", true)).setup();
        try {
            SurfaceView preview = screen.get().findViewById(R.id.capture_preview_view);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            // Robolectric's fake holder fires no surface callbacks by itself here, so the test
            // calls them as a real surface would: created, then sized. The list is copied so a
            // callback that adds or removes callbacks cannot disturb the loop.
            for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 1080, 1920);
            }
            screen.pause().resume(); // e.g. a dialog came and went; the preview surface stayed
            // The surface was never destroyed, so no new surfaceCreated arrives; the camera has to
            // be open again from the resume alone.
            assertTrue(screen.get().getCameraManager().isOpen());
        } finally {
            // Pause, stop and destroy in that order take the activity down whether or not the
            // assertion passed.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aNewScanDropsTheRowsOfTheLastOne() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:03:0b");
        ActivityController<BlueToothPairAC> screen = Robolectric.buildActivity(BlueToothPairAC.class, new Intent()).setup();
        try {
            lock.advertise();
            RecyclerView found = screen.get().findViewById(R.id.device_recyclerView);
            Phone.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
            // Laying out gives the old row a child view, so the later count of 0 shows the row was
            // removed rather than never drawn.
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            screen.pause().resume(); // back before the scan ended: a new scan begins with an empty list
            // Runs the work queued on the main looper by the resume before the children are
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, found.getChildCount()); // no row left whose tap reads past the list
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
