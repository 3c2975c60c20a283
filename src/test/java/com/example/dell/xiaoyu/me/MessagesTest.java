/*
 * Robolectric tests of the message screens, run against the stub server in TestApp. Each test logs
 * in with Me.login, seeds server state with Me.post, and builds an activity. It then calls
 * Me.await until the answer is handled, and checks both the screen and what Me.messages() holds on
 * the server. lockReports binds a lock and gives it three events; it stores the lock code so that
 * releaseLock can unbind it after the test. rows, allRows and devicePage lay out and walk the view
 * tree to read row texts, and pickDate sets a date picker.
 */
package com.example.dell.xiaoyu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockRecordAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.Activity.personal.DownLoadLocalAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.state.LockState;

/** The message tab: a lock's messages, remarks, deleting, system messages by date, export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessagesTest {

    /**
     * Set by each test through Me.login; releaseLock reads its userId to unbind the lock.
     */
    private Me me;
    private String lock;

    @After
    public void releaseLock() throws Exception {
        // JUnit makes a new instance for each test, so lock stays null in tests that never call
        // lockReports, and then nothing is posted.
        if (lock != null) {
            Me.post("user/removeEquipmentForBle", "deviceCode", lock, "userId", me.userId);
        }
    }

    /** When the lock reported its closing (the opening follows it now). */
    private static final String CLOSED = "2025-06-30 21:15:00";

    /** Now, as the lock screen sends the time of an opening. */
    private static String now() {
        // Same pattern as CLOSED, so substring(0, 10) gives the yyyy-MM-dd day and substring(5,
        // 10) the MM-dd part the record rows show; it uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Binds a free lock of the factory list into the personal place; it reports a closing, an opening and a low battery. */
    private void lockReports() throws Exception {
        // Takes the first lock in the factory list with no owner, and binds it to this user.
        for (LockState.Lock free : TestApp.server.store().part(LockState.class).locks.values()) {
            if (free.ownerId == null) {
                lock = free.code;
                // The company code "GR" + userId is the user's personal place; the same code goes
                // into AppState.placeCode below, so the screens load that place.
                Me.post("user/saveDeviceEquipmentForBle2", "deviceCode", lock, "secret", free.secret, "userId", me.userId,
                        "deviceName", "Front door", "companyCode", "GR" + me.userId, "locationName", "客厅", "firmwareType", "A");
                break;
            }
        }
        // Status "0" at the fixed past time CLOSED comes first, then status "1" at the current
        // time, so the two events fall on different days.
        Me.post("user/saveLockTime", "deviceCode", lock, "status", "0", "time", CLOSED);
        Me.post("user/saveLockTime", "deviceCode", lock, "status", "1", "time", now());
        // An electricityRatio of "10" is what yields the low-battery text "电量低（10%）" that the
        // tests look for.
        Me.post("user/deviceDataReport", "deviceId", lock, "openStatus", "1", "electricityRatio", "10",
                "firmwareVersion", "1.0", "fingerprintNum", "0");
        AppState.placeCode = "GR" + me.userId;
    }

    /** The message tab as a notification opens it (HomeFragmentAC with a type). */
    private static Activity messageTab(String type) {
        // The type extra picks the tab: these tests pass "2" for lock messages and "3" for system
        // messages.
        return Robolectric.buildActivity(HomeFragmentAC.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** The rows' texts, the list laid out tall enough for all. */
    private static String rows(RecyclerView list) {
        // Without a window there is no layout pass, so the list would have no child rows; a fixed
        // 1080×4000 box lets every row be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the content view are skipped; each found text is followed by '|',
            // giving "A|B|".
            TextView content = list.getChildAt(i).findViewById(R.id.item_message_content);
            if (content != null) {
                rows.append(content.getText()).append('|');
            }
        }
        return rows.toString();
    }

    @Test
    public void myLocksMessagesShowTakeARemarkAndAreDeleted() throws Exception {
        me = Me.login();
        lockReports();
        Activity home = messageTab("2");
        // The tab holds several pages with lists, so the wait scans all of them until the opening
        // message appears.
        Me.await(() -> allRows(Me.root(home)).contains("Front door已开锁"));
        View page = devicePage(Me.root(home));
        RecyclerView list = page.findViewById(R.id.fragment_recyclerView);
        // The battery report, posted last, is expected as the first row of the lock's page.
        assertTrue(rows(list), rows(list).startsWith("Front door电量低（10%），请及时更换电池|"));

        // The first row's edit button opens the remark dialog, which is the latest dialog shown.
        list.getChildAt(0).findViewById(R.id.item_message_edit).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.message_input_edit)).setText("换了电池");
        remark.findViewById(R.id.message_input_ok_tv).performClick();
        Me.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the remark on the first message it lists for this user, type "2" and
        // lock.
        assertEquals("换了电池", Me.messages().of(me.userId, "2", lock).get(0).remark);
        // The page reloads after the remark; the row is written again when that answer is shown.
        ((TextView) list.getChildAt(0).findViewById(R.id.item_message_content)).setText("");
        // The row was blanked above, so this wait only ends once the reloaded answer has rewritten
        // it.
        Me.await(() -> rows(list).startsWith("Front door电量低"));

        // The batch-delete toggle sits on the activity, while select-all and delete sit on the
        // page; the confirm dialog's OK sends the delete.
        Me.click(Me.root(home), R.id.img_batch_del);
        Me.click(page, R.id.bottom_del_select_all);
        Me.click(page, R.id.bottom_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Me.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Every message of this lock for the user is gone from the server.
        assertTrue(Me.messages().of(me.userId, "2", lock).isEmpty());
    }

    /** The device page: the page of the message tab that shows the lock's messages. */
    private static View devicePage(View view) {
        // Depth-first search: a list whose rows mention the lock is climbed up to the view
        // directly under the ViewPager, which is its page.
        if (view.getId() == R.id.fragment_recyclerView && rows((RecyclerView) view).contains("Front door")) {
            while (!(view.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The instanceof test in the loop condition lets plain views fall through to null; the
        // first page found wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View page = devicePage(((android.view.ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The message texts on screen, of every page. */
    private static String allRows(View view) {
        if (view.getId() == R.id.fragment_recyclerView) {
            // A list that is not visible adds nothing, so rows held by a hidden list do not count
            // as shown.
            return view.getVisibility() == View.VISIBLE ? rows((RecyclerView) view) : "";
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            rows.append(allRows(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return rows.toString();
    }

    /** Picks a date in the picker the click opened: today, less some days. */
    private static void pickDate(Activity activity, int id, int daysBack) {
        // The click on the view with this id must open a DatePickerDialog, because the latest
        // dialog is cast to it.
        Me.click(Me.root(activity), id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counts back from today, so 0 gives today and 1 gives yesterday; Calendar months are
        // zero-based, as updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the positive button posted, so the new date is applied before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemMessagesShowByTheDayPicked() throws Exception {
        me = Me.login();
        // A password change makes the server add a system message dated today.
        Me.post("user/updateUserPwd", "userId", me.userId, "mobilePhone", me.phone, "password", "x");
        Activity home = messageTab("3");
        Me.await(() -> allRows(Me.root(home)).contains("您的登录密码已修改"));
        // Yesterday has no such message, so the wait ends when the row disappears; picking today
        // brings it back.
        pickDate(home, R.id.img_date, 1);
        Me.await(() -> !allRows(Me.root(home)).contains("您的登录密码已修改"));
        pickDate(home, R.id.img_date, 0);
        Me.await(() -> allRows(Me.root(home)).contains("您的登录密码已修改"));
    }

    @Test
    public void exportGivesALinkToTheMessagesOfTheDays() throws Exception {
        me = Me.login();
        lockReports();
        Activity export = Robolectric.buildActivity(DownLoadLocalAC.class,
                new Intent().putExtra("deviceCode", lock).putExtra("push", "2").putExtra("name", "Front door")).setup().get();
        // With no dates picked, the export is refused with a toast and nothing is sent.
        Me.click(Me.root(export), R.id.btn_download_post);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        pickDate(export, R.id.et_beginTime, 0);
        // A begin date of today and an end date of yesterday trip the order check.
        pickDate(export, R.id.et_endTime, 1);
        Me.click(Me.root(export), R.id.btn_download_post);
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        pickDate(export, R.id.et_endTime, 0);
        Me.click(Me.root(export), R.id.btn_download_post);
        // Once both dates are today, the request goes out, and a popup appears when the link is
        // shown.
        Me.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Reads the first export the server stored, decoded as UTF-8 CSV whose rows start with the
        // event kind, then the text.
        String csv = new String(Me.messages().exports.values().iterator().next(), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("低电量报警,Front door电量低") && csv.contains("开锁,Front door已开锁"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLocksRecordsShowTheDayAndOutcomeTheLockReported() throws Exception {
        me = Me.login();
        lockReports();
        // LockSetAC is given the lock both through this static and through the intent extras.
        BaseActivity.deviceCode = lock;
        Activity settings = Robolectric.buildActivity(LockSetAC.class, new Intent().putExtra("lock_name", "Front door")
                .putExtra("device_code", lock).putExtra("device_model", "Y06").putExtra("firmware_version", "1.0_1.0")
                .putExtra("code", AppState.placeCode).putExtra("company_code", AppState.placeCode)).setup().get();
        Me.click(Me.root(settings), R.id.re_op);
        // The records screen is built from the intent that the tap on re_op started.
        Activity records = Robolectric.buildActivity(LockRecordAC.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.re_data);
        Me.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StringBuilder shown = new StringBuilder(); // a day's header, then its records: day, text, icon
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding each position directly reads every item, including those a
            // layout would leave off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            ImageView icon = row.findViewById(R.id.log_yes_no);
            shown.append(((TextView) row.findViewById(R.id.tv_lock_time)).getText());
            // Day headers have no icon and add only their date; record rows add their text and an
            // outcome taken from the icon.
            if (icon != null) {
                // Only the log_yes image counts as ok; any other image is reported as failed.
                boolean ok = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.log_yes;
                shown.append(' ').append(((TextView) row.findViewById(R.id.tv_lock_user)).getText()).append(ok ? " ok" : " failed");
            }
            shown.append('|');
        }
        String today = now().substring(0, 10);
        // Expected list: today's header, the battery row (failed icon) and the opening row, both
        // with today's month-day; then CLOSED's day header and its closing row.
        assertEquals(today + "|" + today.substring(5) + " Front door电量低（10%），请及时更换电池 failed|" + today.substring(5) + " Front door已开锁 ok|"
                + CLOSED.substring(0, 10) + "|" + CLOSED.substring(5, 10) + " Front door已关锁 ok|", shown.toString());
        // The date filter label still reads 全部 after loading.
        assertEquals("全部", ((TextView) records.findViewById(R.id.tv_date)).getText().toString());
    }
}
