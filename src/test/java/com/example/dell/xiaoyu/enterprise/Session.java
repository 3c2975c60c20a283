package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tree.TreeNode;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A user logged in at the replacement server, as MainActivity leaves the app after login. */
final class Session {

    private static int lastPhone;

    final String userId;
    final String phone;

    private Session(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** Registers a new account (user/saveUser) and logs in with it (user/getUserLogin). */
    static Session register() throws Exception {
        String phone = String.format("1392000%04d", ++lastPhone);
        post("user/saveUser", "mobilePhone", phone, "password", "abc12345", "personalType", "1", "verificationCode", TestApp.server.store().issueCode(phone));
        JSONObject login = post("user/getUserLogin", "mobilePhone", phone, "password", "abc12345");
        return new Session(login.getJSONObject("data").getString("code"), phone);
    }

    /** Makes this user the one the app acts for, with the preferences and statics MainActivity sets. */
    Session use() {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "gestures");
        prefs.putValue("user_id", userId);
        prefs.putValue("account_type", 0);
        BaseActivity.userId = userId;
        BaseActivity.userPhone = phone;
        BaseActivity.trueName = "";
        BaseActivity.token = "token" + userId;
        return this;
    }

    /** Registers an enterprise with this user as admin (company/addUserCompanyInfo); its code. */
    String createCompany(String name) throws Exception {
        return post("company/addUserCompanyInfo", "companyName", name, "trueName", "Admin" + userId, "userId", userId,
                "mobilePhone", phone, "verificationCode", TestApp.server.store().issueCode(phone))
                .getJSONObject("data").getString("companyCode");
    }

    /** Adds a registered user to the company's department (user/addMembers, status 0). */
    void addMember(String companyCode, Session member, String name, int departmentId) throws Exception {
        assertEquals(200, post("user/addMembers", "companyCode", companyCode, "departmentId", "" + departmentId,
                "mobilePhone", member.phone, "trueName", name, "userId", userId, "status", "0").getInt("retCode"));
    }

    /** The departments of a company (department/listUserDepartment). */
    static JSONArray departments(String companyCode) throws Exception {
        return post("department/listUserDepartment", "companyCode", companyCode).getJSONObject("data").getJSONArray("code");
    }

    /** The department of a company with this name, as the list shows it. */
    static JSONObject department(String companyCode, String name) throws Exception {
        JSONArray all = departments(companyCode);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("department_name").equals(name)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Posts a form to the server's enterprise base, as the app's OkHttpUtils.post() does. */
    static JSONObject post(String path, String... namesAndValues) throws Exception {
        return TestApp.post(TestApp.server.enterpriseUrl(), path, namesAndValues);
    }

    /** Taps a view; the looper runs before and after, as ButterKnife lets one click through a frame. */
    static void click(android.app.Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the department tree (tree.DepartmentAdapter) that shows this name. */
    static void clickRow(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((TreeNode) adapter.getItem(i)).getName().equals(name)) {
                adapter.getView(i, null, list).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the main looper until the condition holds (an OkHttp answer was handled), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer handled; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
