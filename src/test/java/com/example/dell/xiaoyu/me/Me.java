package com.example.dell.xiaoyu.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubserver.Account;
import stubserver.state.MessageState;

/** A user registered and logged in at the replacement server, as the app keeps it after login. */
final class Me {

    private static int lastPhone;

    final String userId;
    final String phone;

    private Me(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers (user/saveUser), logs in (user/getUserLogin) and makes the app act for this user. */
    static Me login() throws Exception {
        String phone = String.format("1382000%04d", ++lastPhone);
        return new Me(TestApp.register(phone, "abc12345", "1"), phone).use();
    }

    /** Makes the app act for this user, as MainActivity leaves it after login. */
    Me use() throws ReflectiveOperationException {
        TestApp.actAs(userId, phone);
        BaseActivity.userName = "";
        return this;
    }

    Account account() {
        return TestApp.server.store().accountById(userId);
    }

    static MessageState messages() {
        return TestApp.server.store().part(MessageState.class);
    }

    /** Posts a form to the server, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.enterpriseUrl(), path, namesAndValues);
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 30 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.await(condition, 1500);
    }

    /** Types into a text field. */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks a view, then lets ButterKnife's debouncing open again. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
