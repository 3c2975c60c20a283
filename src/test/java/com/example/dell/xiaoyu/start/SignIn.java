package com.example.dell.xiaoyu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.SetPassWordAC;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** Shared steps of the sign-in tests: waiting for replies, server state, screenshots. */
final class SignIn {
    private SignIn() {
    }

    static Store store() {
        return TestApp.server.store();
    }

    /** Runs the main looper until the condition holds (OkHttp replies arrive there); 10 s at most. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The next screen the activity (or one of its fragments) started, once it has. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Types into a field and lets ButterKnife's click debouncing settle. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen took the SMS code reply: its countdown runs on the code button. */
    static void codeSent(Activity activity, int countdownId) throws InterruptedException {
        until(() -> ((TextView) activity.findViewById(countdownId)).getText().toString().startsWith("("));
    }

    /** Waits until no request is under way and its reply has been handled on the main looper. */
    static void settle() throws InterruptedException {
        until(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the replacement server, as the app sends it; answers the reply's text. */
    static String post(String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Has the server make an SMS code for the phone (helpInterface/getMessage) and answers it. */
    static String smsCode(String phone, String type) throws IOException {
        post(String.format(TestApp.server.enterpriseUrl(), "helpInterface/getMessage"),
                "mobilePhone=" + phone + "&type=" + type);
        return store().smsCode(phone);
    }

    /**
     * An account that the server holds, made as the app makes it: the phone's SMS code checked,
     * then the password set in SetPassWordAC; the app is left logged out again.
     */
    static void account(String phone, String password) throws Exception {
        String code = smsCode(phone, "1");
        post(String.format(TestApp.server.testServicesUrl(), "user/checkVerifyCode"),
                "mobilePhone=" + phone + "&verifyCode=" + code);
        SetPassWordAC set = Robolectric.buildActivity(SetPassWordAC.class,
                new Intent().putExtra("phone", phone)).setup().get();
        type(set, R.id.ed_pasd, password);
        type(set, R.id.ed_pasd_agian, password);
        click(set, R.id.btn_register_com);
        next(set);
        set.getSharedPreferences("gestures", 0).edit().remove("user_id").remove("account_type").commit();
    }

    /** Saves what the view shows as target/screens/name.png. */
    static void png(View root, String name) throws IOException {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
