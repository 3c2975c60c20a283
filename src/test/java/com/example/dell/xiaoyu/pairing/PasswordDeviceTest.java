/*
 * Tests the settings of a bound password device, each over a connection made by connected(): the
 * lock holds a random vault key and one fingerprint, and the phone waits until that key reaches
 * its key store. Settings screens are opened from LockInformationAC or directly. Each change is
 * checked on the SimulatedLock, in the server's LockState seat configuration and in the toast
 * shown. Refusals are checked both on screen, where an empty picture choice is blocked, and at the
 * server endpoint.
 */
package com.example.dell.xiaoyu.pairing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.ColorLightSetActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LongTimeSeatActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LongTimeSeatBGActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.RadarDistanceAC;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import stubdevice.FakeAndroidKeyStore;
import stubdevice.SimulatedLock;
import stubserver.state.LockState;

/** A bound password device (Y05) on its screen: its vault key, the long-sitting reminder and its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PasswordDeviceTest {

    @After
    public void closeScreens() {
        Phone.closeAll();
    }

    /**
     * The device's screen on a phone that holds no key for it, once connected: the last step of
     * connecting takes the vault key (written by the phone that paired the device) from the device.
     */
    private static LockInformationAC connected(String userId, SimulatedLock lock) throws Exception {
        // The fake key store goes in before the screen opens, so the key taken from the device can
        // be saved.
        FakeAndroidKeyStore.install();
        lock.fingerprints = 1;
        // A fresh random 32-byte key in each test, so a matching stored key can only have come
        // from this lock.
        lock.vaultKey = new byte[32];
        new SecureRandom().nextBytes(lock.vaultKey);
        LockInformationAC screen = OperateLockTest.openScreen(userId, lock);
        // storedKey returns null until the key is saved, so this waits for the last step of
        // connecting.
        Phone.await(() -> storedKey(userId, lock) != null);
        return screen;
    }

    private static byte[] storedKey(String userId, SimulatedLock lock) {
        try {
            return CryptoUtil.loadSecureBytes(RuntimeEnvironment.getApplication(),
                    CryptoUtil.buildAccountKey(userId, lock.address.toLowerCase()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aPhoneWithoutTheVaultKeyTakesItFromTheDevice() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:03");
        connected(userId, lock);

        assertArrayEquals(lock.vaultKey, storedKey(userId, lock));
    }

    @Test
    public void setsTheLongSittingReminderAndItsPictures() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:04");
        LockInformationAC screen = connected(userId, lock);
        // The server's own map for this lock, so the waits below see its updates without another
        // call.
        Map<String, Object> config = TestApp.server.store().part(LockState.class).lock(lock.address).seatConfig;

        screen.findViewById(R.id.ll_seat).performClick();
        // Pauses the detail screen before the seat screen opens, as starting another screen would.
        Phone.pause(screen);
        LongTimeSeatActivity seat = Phone.open(LongTimeSeatActivity.class, shadowOf(screen).getNextStartedActivity());
        Switch on = seat.findViewById(R.id.sw_seat);
        // The switch is pressed first, so the change comes as from a tap rather than from the
        // screen setting its own state.
        on.setPressed(true);
        on.setChecked(true);
        // Waits for status 1 in the server config; by then the lock and the server both hold 60
        // minutes.
        Phone.await(() -> Integer.valueOf(1).equals(config.get("status")));
        assertEquals(60, lock.seatMinutes);
        assertEquals(60, config.get("config_value"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        seat.findViewById(R.id.re_seat_bg).performClick();
        Intent choose = shadowOf(seat).getNextStartedActivity();
        LongTimeSeatBGActivity pictures = Phone.open(LongTimeSeatBGActivity.class, choose);
        RecyclerView grid = pictures.findViewById(R.id.seat_bg_recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Tapping position 2 adds picture 3 to the already-chosen picture 1, which gives the "1,3"
        // checked below.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewById(R.id.seat_bg_apply).performClick();
        Phone.await(pictures::isFinishing);
        // The same list must reach the lock, the server config and the result handed back to the
        // seat screen.
        assertEquals("1,3", lock.seatPictures);
        assertEquals("1,3", config.get("img"));
        assertEquals("1,3", shadowOf(pictures).getResultIntent().getStringExtra("img"));
    }

    @Test
    public void noPictureOrAnUnknownOneIsRefused() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:05");
        connected(userId, lock);
        LongTimeSeatBGActivity pictures = Phone.open(LongTimeSeatBGActivity.class,
                new Intent().putExtra("img", "2").putExtra("time", 45));
        RecyclerView grid = pictures.findViewById(R.id.seat_bg_recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is picture 2, the only one chosen, so the tap leaves nothing selected.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewById(R.id.seat_bg_apply).performClick();
        // With no picture chosen, apply shows this toast and sends nothing to the lock.
        assertEquals("请选择1-5张", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lock.seatPictures);

        String code = lock.address.toLowerCase();
        // The server refuses an unknown picture number (6) and a repeated one (2 twice) with 201.
        assertEquals(201, Phone.call("user/modifyY05Background", "deviceCode", code, "squence", "2,6").getInt("retCode"));
        assertEquals(201, Phone.call("user/modifyY05Background", "deviceCode", code, "squence", "2,2").getInt("retCode"));
    }

    @Test
    public void setsTheColourLight() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:06");
        LockInformationAC screen = connected(userId, lock);
        screen.findViewById(R.id.ll_color_light).performClick();
        // The screen may start only after the device answers, so peek waits without taking the
        // intent.
        Phone.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Phone.pause(screen);
        ColorLightSetActivity light = Phone.open(ColorLightSetActivity.class, shadowOf(screen).getNextStartedActivity());
        Switch on = light.findViewById(R.id.sw_color_set);
        Phone.await(on::isChecked); // the light's state, as the device reported it

        RecyclerView colours = light.findViewById(R.id.color_tag_gridView);
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 1920);
        colours.findViewHolderForAdapterPosition(5).itemView.performClick(); // #2665FC
        // Byte 3 of lock.light takes 0xFC, so the wait ends once the tapped colour has reached the
        // lock, before the set button is pressed.
        Phone.await(() -> lock.light[3] == (byte) 0xFC);
        shadowOf(Looper.getMainLooper()).idle();
        light.findViewById(R.id.color_set_btn).performClick();
        Phone.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // copyOfRange excludes its end, so this compares bytes 1, 2 and 3 of lock.light.
        assertArrayEquals(new byte[]{0x65, 0x26, (byte) 0xFC}, Arrays.copyOfRange(lock.light, 1, 4));
    }

    @Test
    public void theLightStaysUnsetWhileThePcToolIsClosed() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:07");
        // Byte 7 of lock.light set to 0 is the state this test calls the PC tool closed; the row
        // then shows a message instead of opening the colour screen.
        lock.light[7] = 0;
        LockInformationAC screen = connected(userId, lock);
        screen.findViewById(R.id.ll_color_light).performClick();
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof FingerDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.finger_dialog_subtitle_tv);
        assertEquals("电脑端“晨光工具”未打开，请打开后观看设置效果。", message.getText().toString());
        // No screen was started, so the light cannot be set from here.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The radar row of the device's settings (LockSetAC) opens RadarDistanceAC as it is. A distance
     * that the device doesn't answer ends in a message, and the spinner leaves the screen.
     */
    @Test
    public void setsTheRadarDistance() throws Exception {
        String userId = Phone.signIn();
        SimulatedLock lock = SimulatedLock.fromFactory("dc:0d:30:00:21:08");
        // The detail screen is paused and RadarDistanceAC is opened directly with an empty intent.
        Phone.pause(connected(userId, lock));
        RadarDistanceAC radar = Phone.open(RadarDistanceAC.class, new Intent());
        RecyclerView rows = radar.findViewById(R.id.recyclerview_radar);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The tick on row 2 marks the device's current distance; waiting for it means the screen
        // has read that value before a new one is chosen.
        Phone.await(() -> rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_left_gou).getVisibility() == View.VISIBLE);

        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        Phone.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, lock.radarDistance); // 1.4 m

        // With outOfReach set, the lock gives no answer to the next setting.
        lock.outOfReach = true;
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The spinner shows at once on the click, before any answer.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10)); // the phone waits 10 s for an answer
        Phone.await(() -> "发送数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the spinner is gone.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
