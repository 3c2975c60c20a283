/*
 * Tests the supply-adding screen's picture button under Robolectric, against the server's answers
 * for a barcode or a photo. Each test builds the screen through addWith, which logs in, grants the
 * camera permission, taps the button and hands a camera-screen result back to the screen. It then
 * waits for the form fields or a result popup to change. A barcode answer carries type "3" and a
 * barCode extra. A photo answer carries type "1", flag true and an imagePath extra. The popup is
 * found as the application shadow's latest popup window.
 */
package com.example.dell.xiaoyu.officesupplies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesAddAC;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Adding a supply from a scanned barcode or a recognised photo, through the stand-ins of those outside services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesLookupTest {

    /** The add screen, its picture button tapped and the camera screen's answer handed back. */
    private static OfficeSuppliesAddAC addWith(Intent cameraAnswer) throws Exception {
        Supplies.login();
        OfficeSuppliesAddAC screen = Robolectric.buildActivity(OfficeSuppliesAddAC.class,
                new Intent().putExtra("placeCode", Supplies.place())).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.iv_supplies_add).performClick();
        // Starting the camera screen may not happen at once, so peek waits for it without taking
        // it off the queue. The next line takes it, so that receiveResult answers that same
        // request.
        Supplies.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cameraAnswer);
        return screen;
    }

    /** A photo of what one of the server's goods pictures shows. */
    private static Intent photoOf(String picture) throws Exception {
        // Puts the copy under the app's cache directory with a "photo-" prefix. REPLACE_EXISTING
        // lets a second copy of the same picture overwrite the first instead of failing.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + picture);
        // This path is resolved against the test's working directory, so the goods pictures must
        // sit under stubs/server/goods there.
        Files.copy(Paths.get("stubs/server/goods", picture), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return new Intent().putExtra("type", "1").putExtra("flag", true).putExtra("imagePath", photo.getPath());
    }

    /**
     * Returns null until a popup has been shown, which is why the tests wait on popup() != null
     * before reading it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedBarcodeFillsNameAndSpecification() throws Exception {
        OfficeSuppliesAddAC screen = addWith(new Intent().putExtra("type", "3").putExtra("barCode", "6920000000011"));
        // The barcode lookup finishes later, so the name is awaited first. Once it is filled, the
        // specification is read straight away.
        Supplies.await(() -> "订书机".equals(text(screen, R.id.ed_supplies_add)));

        assertEquals("中号 24/6钉", text(screen, R.id.ed_supplies_spec));
    }

    @Test
    public void recognisedPhotoOffersTheGoodsName() throws Exception {
        OfficeSuppliesAddAC screen = addWith(photoOf("pen.png"));
        Supplies.await(() -> popup() != null);
        PopupWindow popup = popup();
        RecyclerView names = popup.getContentView().findViewById(R.id.pop_result_list);
        // An unattached RecyclerView creates no child views. Measuring and laying it out at 600 by
        // 400 makes the first row exist, so getChildAt(0) is not null when it is clicked.
        names.measure(0, 0);
        names.layout(0, 0, 600, 400);
        assertEquals(1, names.getAdapter().getItemCount());
        names.getChildAt(0).performClick();

        assertEquals("中性笔", text(screen, R.id.ed_supplies_add));
    }

    @Test
    public void unknownBarcodeIsToldAndAnUnlikePhotoRecognisesNothing() throws Exception {
        addWith(new Intent().putExtra("type", "3").putExtra("barCode", "6920000000999"));
        // The toast is shown only after the lookup answers, so its text is awaited before being
        // compared.
        Supplies.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该条形码的商品", ShadowToast.getTextOfLatestToast());

        // A plain 20 by 20 green PNG drawn with AWT, holding no goods to recognise.
        File drawing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.png");
        java.awt.image.BufferedImage green = new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = green.createGraphics();
        paint.setColor(java.awt.Color.GREEN);
        paint.fillRect(0, 0, 20, 20);
        javax.imageio.ImageIO.write(green, "png", drawing);
        // Uses the same extras as photoOf but points at the drawing. The popup still opens, and
        // the assertion expects its list to be empty.
        addWith(new Intent().putExtra("type", "1").putExtra("flag", true).putExtra("imagePath", drawing.getPath()));
        Supplies.await(() -> popup() != null);
        RecyclerView names = popup().getContentView().findViewById(R.id.pop_result_list);
        assertEquals(0, names.getAdapter().getItemCount());
    }
}
