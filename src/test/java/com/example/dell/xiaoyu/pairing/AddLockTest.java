package com.example.dell.xiaoyu.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.lock.SimulatedLock;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlePairingAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlueToothPairAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Adding a lock: found by a Bluetooth scan (BlueToothPairAC) or by its QR code (CaptureActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AddLockTest {

    @Test
    public void aLockFoundByScanningOpensPairing() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:03:0b");
        BlueToothPairAC scan = Robolectric.buildActivity(BlueToothPairAC.class).setup().get();
        lock.advertise();
        RecyclerView found = scan.findViewById(R.id.device_recyclerView);
        Phone.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent pairing = shadowOf(scan).getNextStartedActivity();
        assertEquals(BlePairingAC.class.getName(), pairing.getComponent().getClassName());
        assertEquals(lock.address, pairing.getStringExtra("deviceAddress"));
        assertEquals("Y03B", pairing.getStringExtra("model_name"));
    }

    private static CaptureActivity scanCode(String text) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("flag", true)).setup().get();
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        return capture;
    }

    @Test
    public void aLocksQrCodeOpensPairing() throws Exception {
        Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:04:04");
        CaptureActivity capture = scanCode(lock.address.toLowerCase());
        Phone.await(() -> shadowOf(capture).peekNextStartedActivity() != null);

        Intent pairing = shadowOf(capture).getNextStartedActivity();
        assertEquals(BlePairingAC.class.getName(), pairing.getComponent().getClassName());
        assertTrue(pairing.getBooleanExtra("isFromScan", false));
        assertEquals(lock.address, pairing.getStringExtra("deviceAddress"));
        assertEquals("Y04L", pairing.getStringExtra("model_name"));
    }

    @Test
    public void aCodeNotInTheFactoryListIsRefused() throws Exception {
        Phone.signIn();
        CaptureActivity capture = scanCode("dc:0d:30:99:99:99");
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.conform_dialog_subtitle_tv);
        Phone.await(() -> message.getText().toString().equals("无效的设备编码"));
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
    }
}
