/*
 * Checks that an employee's lock count and lock list show only the company locks he holds an
 * unexpired grant on. The admin creates a company, adds Bob to its root department, binds two free
 * locks, and grants Bob one lock with an end far ahead and one with an end already past. Both
 * grants are posted to the server before any screen opens. EmployeeInformationAC and
 * EmployeeLockAC then load from the server, so each assertion first waits for the text or the
 * adapter to arrive.
 */
package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EmployeeInformationAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EmployeeLockAC;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An employee's locks (EmployeeInformationAC's count, EmployeeLockAC's list): the company's locks the employee holds a valid grant on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EmployeeLocksTest {

    /** Binds a free lock of the factory list into the company as LockSettingAC does (lockusers' LockSession). */
    private static String bindLock(Session admin, String companyCode, String name) throws Exception {
        // Scans device codes from the top of the range down. With the %02x format, i = 48 gives
        // dc:0d:30:00:10:30 and i = 1 gives dc:0d:30:00:10:01. Each call starts again at 48, so a
        // second call returns a different lock only if the lock bound first no longer answers 200
        // to the check.
        for (int i = 48; i >= 1; i--) {
            String deviceCode = String.format("dc:0d:30:00:10:%02x", i);
            JSONObject check = Session.post("user/judgmentNetAndCodeForBle", "deviceCode", deviceCode);
            if (check.getInt("retCode") == 200) {
                // The save needs the secret that the check returned for this same code.
                assertEquals(200, Session.post("user/saveDeviceEquipmentForBle2", "userId", admin.userId,
                        "deviceCode", deviceCode, "companyCode", companyCode, "deviceName", name, "locationName", "Hall",
                        "firmwareType", "C03", "secret", check.getJSONObject("data").getString("secret")).getInt("retCode"));
                return deviceCode;
            }
        }
        throw new AssertionError("no free lock");
    }

    @Test
    public void employeeShowsAndListsTheLocksGrantedToHim() throws Exception {
        Session admin = Session.register().use();
        String code = admin.createCompany("Locks");
        Session bob = Session.register();
        admin.addMember(code, bob, "Bob", Session.department(code, "Locks").getInt("department_id"));
        String granted = bindLock(admin, code, "Gate");
        String expired = bindLock(admin, code, "Safe");
        // Each row holds the device, the userType and the end time. Only the first end lies ahead,
        // which is why the count below expects one lock.
        for (String[] grant : new String[][] {{granted, "1", "2099-01-01 00:00:00"}, {expired, "3", "2021-01-01 00:00:00"}}) {
            assertEquals(200, Session.post("device/allocationPermissionsManyUsersForBle", "userIds", bob.userId + "_",
                    "deviceCode", grant[0], "grantorId", admin.userId, "status", "0", "userType", grant[1], "weeklySetup", "0",
                    "beginTime", "2020-01-01 00:00:00", "endTime", grant[2], "lockNum", "0").getInt("retCode"));
        }
        // Static company code that the screens read, set before they are built.
        BaseActivity.companyCode = code;
        Activity employee = Robolectric.buildActivity(EmployeeInformationAC.class, new Intent().putExtra("code", code)
                .putExtra("tv_name", "Bob").putExtra("lick_id", bob.userId).putExtra("role", 2)).setup().get();
        TextView count = employee.findViewById(R.id.tv_lock_num);
        Session.await(() -> "1台".contentEquals(count.getText()));
        EmployeeLockAC screen = Robolectric.buildActivity(EmployeeLockAC.class, new Intent()
                .putExtra("lick_id", bob.userId).putExtra("name", "Bob").putExtra("role", 2)).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        Session.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand so that it creates its child views; without
        // this, getChildAt(0) has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Gate", ((TextView) list.getChildAt(0).findViewById(R.id.Itemtitle)).getText().toString());
    }
}
