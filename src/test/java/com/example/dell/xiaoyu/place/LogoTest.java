/*
 * Drives the place-logo flow through Robolectric. A registered owner creates a place and opens its
 * detail screen. The first test hands a generated JPEG back as the picker's result, confirms the
 * crop screen that follows, and checks that the stored place then holds logo bytes. The second
 * test chooses the gallery option in the popup and checks that the started intent wraps a pick
 * action.
 */
package com.example.dell.xiaoyu.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The owner gives the place a logo: picked picture, cropped, uploaded (multipart). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LogoTest {

    @Test
    public void croppedPictureBecomesPlaceLogo() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Logo");
        // A 300×300 ARGB bitmap is compressed as JPEG at quality 90 into the app's cache dir, so
        // the picker result points at a real image file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpeg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity detail = Robolectric.buildActivity(ScenceDetailAC.class, PlaceTest.detail(code)).setup().get();
        // Waits until the detail screen shows the place's code, so the place has loaded before the
        // avatar row is tapped.
        Session.await(() -> code.contentEquals(((android.widget.TextView) detail.findViewById(R.id.tv_scence_detail_code)).getText()));
        detail.findViewById(R.id.re_avator).performClick();
        // Fakes the picker returning that file under request code 101; the detail screen answers
        // by starting the crop screen, whose intent is taken next.
        shadowOf(detail).callOnActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(detail).getNextStartedActivity();

        // The crop screen is built from that exact intent, so whatever the detail screen put into
        // it reaches ClipImageActivity.
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_ok).performClick();
        // The test waits for the crop screen to finish before it reads the stored logo.
        Session.await(clip::isFinishing);
        assertTrue(Session.places().places.get(code).logoBytes.length > 0);
    }

    @Test
    public void galleryOptionOpensThePicturePicker() throws Exception {
        Session owner = Session.register().use();
        String code = owner.createPlace("Pick");
        // Read-storage permission is granted first, so the photo option is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity detail = Robolectric.buildActivity(ScenceDetailAC.class, PlaceTest.detail(code)).setup().get();
        detail.findViewById(R.id.re_avator).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        Session.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The started intent wraps the real picker intent in its EXTRA_INTENT extra, and that
        // inner intent carries the pick action.
        Intent picker = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
    }
}
