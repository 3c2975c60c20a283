/*
 * Robolectric tests of the Me tab and the profile screens against the stub server. The nickname
 * test walks from the Me tab to PersonalCenterAC and then to PersonalNameAC. It checks the length
 * toast, the name stored in the server account, and the centre after it comes back to the front.
 * Another test drives the name field's input filter with styled text. The avatar test crops a
 * generated JPEG and checks that the uploaded bytes equal both the server's stored copy and the
 * file saved in app storage.
 */
package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalNameAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.ProfileState;

/** The Me tab and the profile: nickname and avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProfileTest {

    @Test
    public void nicknameIsChangedFromTheMeTab() throws Exception {
        Me me = Me.login();
        // Type "2" opens the home activity on the message tab, so the test must switch to the Me
        // tab first.
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class, new Intent().putExtra("type", "2")).setup().get();
        Me.click(Me.root(home), R.id.ll_main_tab_mine_container);
        // The Me tab labels the account with "ID:" followed by the user id.
        assertEquals("ID:" + me.userId, ((TextView) home.findViewById(R.id.tv_enterprise_phone)).getText().toString());
        Me.click(Me.root(home), R.id.tv_enterprise_email);
        ActivityController<PersonalCenterAC> center = Robolectric.buildActivity(PersonalCenterAC.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Me.click(Me.root(center.get()), R.id.re_name);
        Activity name = Robolectric.buildActivity(PersonalNameAC.class, shadowOf(center.get()).getNextStartedActivity()).setup().get();

        // A name of only spaces is refused with the 1–12 characters toast, and the screen stays
        // open.
        Me.type(Me.root(name), R.id.et_name, "   ");
        Me.click(Me.root(name), R.id.btn_right);
        assertEquals("昵称为1-12个字", ShadowToast.getTextOfLatestToast());
        Me.type(Me.root(name), R.id.et_name, "小雨的家");
        Me.click(Me.root(name), R.id.btn_right);
        // The screen finishes only after the server accepts the name.
        Me.await(name::isFinishing);
        assertEquals("小雨的家", me.account().userName);
        // Taking the centre through stop, restart and resume makes it show the saved name again.
        center.pause().stop().restart().start().resume();
        assertEquals("小雨的家", ((TextView) center.get().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void nicknameFilterDropsOnlyTheSmileyAndKeepsStyledText() throws Exception {
        Me me = Me.login();
        // An empty user_name extra opens the screen with no current name.
        Activity name = Robolectric.buildActivity(PersonalNameAC.class, new Intent().putExtra("user_name", "")).setup().get();
        SpannableString styled = new SpannableString("小雨☺");
        styled.setSpan(new UnderlineSpan(), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView field = name.findViewById(R.id.et_name);
        // Setting the text runs the field's filter: the smiley is dropped while the underline span
        // does not stop filtering.
        field.setText(styled);
        assertEquals("小雨", field.getText().toString());
        // A leading smiley typed in is dropped too, so the saved name has none.
        Me.type(Me.root(name), R.id.et_name, "☺小雨的家");
        Me.click(Me.root(name), R.id.btn_right);
        Me.await(name::isFinishing);
        assertEquals("小雨的家", me.account().userName);
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        Me me = Me.login();
        BaseActivity.pictureOwner = 1;
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpeg");
        // A 400×400 JPEG in the cache dir plays the picked picture that the crop screen reads from
        // the intent's data URI.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The fresh account starts with no avatar.
        assertNull(me.account().headImg);
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, new Intent().putExtra("type", 1)
                .putExtra("code", 101).setData(Uri.fromFile(picture))).setup().get();
        // bt_ok crops and uploads; the screen finishes once the upload is answered.
        Me.click(Me.root(clip), R.id.bt_ok);
        Me.await(clip::isFinishing);
        byte[] uploaded = TestApp.server.store().part(ProfileState.class).avatars.get(me.userId);
        assertTrue(uploaded.length > 0);
        // The account's avatar URL is the server's headImg path for this user.
        assertTrue(me.account().headImg, me.account().headImg.endsWith("user/headImg?userId=" + me.userId));
        File saved = new File(clip.getExternalFilesDir(null), "photos/" + me.userId + ".jpeg");
        // The file saved under photos/<userId>.jpeg holds exactly the bytes the server received.
        assertArrayEquals(java.nio.file.Files.readAllBytes(saved.toPath()), uploaded);
    }
}
