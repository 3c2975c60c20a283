/*
 * Tests the help and feedback screens against the stub server's FeedbackState and AppLogState
 * parts. Each test logs in a fresh user, drives the screens through clicks and the intents they
 * start, then reads what the server recorded. texts flattens a view tree into its visible text so
 * dialogs and list rows can be searched without knowing their layouts. Feedback and logs are
 * checked on the server side, while unread markers, replies and question pages are checked on the
 * app side.
 */
package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackListDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.AppLogState;
import stubserver.state.FeedbackState;

/** Help and feedback: the common questions, sending feedback, reading the service's reply, uploading crash logs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedbackTest {

    /**
     * The FeedbackState part of the store shared through TestApp.server; tests read its last
     * entry, the one just sent.
     */
    private static FeedbackState feedbacks() {
        return TestApp.server.store().part(FeedbackState.class);
    }

    /**
     * Collects the text of each TextView in depth-first order, each followed by "|"; a layout
     * holding a title "A" and a button "OK" gives "A|OK|". A TextView, including a Button, is not
     * searched further.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes any view that is neither text nor group
        // give an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void feedbackIsSentWithItsTypeAndPhone() throws Exception {
        Me me = Me.login();
        Activity form = Robolectric.buildActivity(OinionFeedbackAC.class).setup().get();
        ((RadioGroup) form.findViewById(R.id.radio_group)).check(R.id.rb2);
        Me.type(Me.root(form), R.id.et_context, "夜里门锁自动开了两次，请帮忙查看");
        // "12345" is too short for a phone, and the toast is read without waiting, so the form
        // rejects it on the click.
        Me.type(Me.root(form), R.id.et_phone, "12345");
        Me.click(Me.root(form), R.id.btn_feedback);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        Me.type(Me.root(form), R.id.et_phone, me.phone);
        Me.click(Me.root(form), R.id.btn_feedback);
        // The dialog's text is searched through its decor view, since no view id of it is used
        // here.
        Me.await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的意见已经收到"));
        // The newest entry is the feedback this test just sent.
        FeedbackState.Feedback sent = feedbacks().feedbacks.get(feedbacks().feedbacks.size() - 1);
        assertEquals(me.userId, sent.userId);
        assertEquals(2, sent.type);
        assertEquals("夜里门锁自动开了两次，请帮忙查看", sent.proposal);
        assertEquals(me.phone, sent.phone);
    }

    @Test
    public void anUnreadReplyIsMarkedOnTheMeTabAndReadInTheRecords() throws Exception {
        Me me = Me.login();
        // Sends feedback straight to the endpoint the form uses, with an empty phone and isVisitor
        // "1" as they stand.
        Me.post("user/feedback", "proposal", "指纹识别太慢了", "feedbackTypeId", "1", "phoneNumber", "", "userId", me.userId, "isVisitor", "1");
        FeedbackState.Feedback sent = feedbacks().feedbacks.get(feedbacks().feedbacks.size() - 1);
        // A reply added on the server side, which this user has not yet read.
        feedbacks().reply(sent.id, "新固件已提升识别速度，请升级");

        // Started with the same type extra as the crash log test, which also opens the Me tab.
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class, new Intent().putExtra("type", "2")).setup().get();
        Me.click(Me.root(home), R.id.ll_main_tab_mine_container);
        // The red point appears only once the app has asked the server about replies.
        Me.await(() -> home.findViewById(R.id.help_red_point).getVisibility() == View.VISIBLE);
        Me.click(Me.root(home), R.id.re_help);
        Activity help = Robolectric.buildActivity(HelpFeedBackAC.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Me.await(() -> texts(help.findViewById(R.id.help_feedback_recyclerView)).contains("门锁无法连接蓝牙怎么办？"));

        Me.click(Me.root(help), R.id.tv_feedback_record);
        Activity records = Robolectric.buildActivity(HelpFeedBackListAC.class, shadowOf(help).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.help_list_recyclerView);
        // This fresh user has sent exactly one feedback, so the record list has one row.
        Me.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(HelpFeedBackListDetailAC.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("新固件已提升识别速度，请升级", ((TextView) detail.findViewById(R.id.tv_reply)).getText().toString());
        // Opening the detail tells the server the reply was read, so checkReplyStatus then answers
        // flag 1.
        Me.await(() -> sent.checked);
        assertEquals(1, Me.post("user/checkReplyStatus", "userId", me.userId).getJSONObject("data").getInt("flag"));
    }

    @Test
    public void eachCommonQuestionOpensThePageOfItsAnswer() throws Exception {
        Me.login();
        Activity help = Robolectric.buildActivity(HelpFeedBackAC.class).setup().get();
        RecyclerView questions = help.findViewById(R.id.help_feedback_recyclerView);
        // At least two rows must be laid out before they are clicked by position.
        Me.await(() -> questions.getChildCount() >= 2);
        for (int i = 0; i < 2; i++) {
            // Row i is expected to match question i of the server's list, so the list keeps the
            // server's order.
            FeedbackState.Question question = feedbacks().questions.get(i);
            questions.getChildAt(i).performClick();
            // Taking the intent here leaves the next iteration only the intent of its own click.
            Intent opened = shadowOf(help).getNextStartedActivity();
            assertEquals(HelpFeedBackDetailAC.class.getName(), opened.getComponent().getClassName());
            assertEquals(question.title, opened.getStringExtra("title"));
            Activity detail = Robolectric.buildActivity(HelpFeedBackDetailAC.class, opened).setup().get();
            // Robolectric's WebView only records the URL, so the test fetches that page from the
            // stub server itself.
            URLConnection page = new URL(shadowOf((WebView) detail.findViewById(R.id.web_view_feedback)).getLastLoadedUrl()).openConnection();
            assertEquals("text/html;charset=UTF-8", page.getContentType());
            // The body, decoded as UTF-8, must equal the question content exactly.
            assertEquals(question.content, new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void crashLogsAreUploadedFromTheMeTabAndDeleted() throws Exception {
        Me me = Me.login();
        // The app looks for crash logs in "crash_logs" under its external files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "crash_logs");
        // Each log starts with a User ID line, which links it to this user on the server.
        String[] contents = {"User ID: " + me.userId + "\njava.lang.NullPointerException at LockSetAC\n",
                "User ID: " + me.userId + "\njava.lang.OutOfMemoryError at ClipImageActivity\n"};
        File[] logs = {new File(dir, "crash_a.log"), new File(dir, "crash_b.log")};
        // The directory may not exist yet, so it is made before the files are written.
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            Files.write(logs[i].toPath(), contents[i].getBytes(StandardCharsets.UTF_8));
        }
        Activity home = Robolectric.buildActivity(HomeFragmentAC.class, new Intent().putExtra("type", "2")).setup().get();
        Me.click(Me.root(home), R.id.ll_main_tab_mine_container);
        Me.click(Me.root(home), R.id.re_upload);
        // The dialog counts both files written above.
        Me.await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要上传所有 2 个崩溃日志吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Me.await(() -> "上传完成：2/2 个日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uploaded logs are removed from the device.
        assertFalse(logs[0].exists() || logs[1].exists());
        // The server keeps logs per user as byte arrays; sorting drops the upload order, and since
        // "NullPointerException" sorts before "OutOfMemoryError" the result lines up with
        // contents.
        String[] held = TestApp.server.store().part(AppLogState.class).logs.get(me.userId).stream()
                .map(log -> new String(log, StandardCharsets.UTF_8)).sorted().toArray(String[]::new);
        assertArrayEquals(contents, held);
    }
}
