/*
 * Drives the enterprise department screens under Robolectric against the test server. Each test
 * registers a fresh admin and enterprise through enterprise(), seeds departments and members with
 * direct posts, then taps through OrganizationStructureAC, DepartmentManagerAC and their add,
 * detail, select and member screens. Results are checked by reading the company's department list
 * back from the server, not from the screens. Screens that pick a parent are driven in four steps:
 * peek the picker intent, build the picker from it, tap a row, and hand the picker's result intent
 * back with receiveResult. Session.await runs the main looper while server answers arrive.
 */
package com.example.dell.xiaoyu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentManagerAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentUserAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.OrganizationStructureAC;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The organisation tree: browsing departments and members, adding, renaming, moving, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrganizationTest {

    /**
     * The registered admin whose userId goes with each direct post. It is set by enterprise(),
     * which every test calls before any other helper here.
     */
    private Session admin;
    private String code;
    /**
     * Id of the root department, which the server lists under the enterprise's own name. For
     * enterprise("Acme") it is the row named Acme.
     */
    private int rootId;

    /** A logged-in admin of a new enterprise, as EnterpriseDetailAC leaves the app. */
    private void enterprise(String name) throws Exception {
        // use() makes the admin the acting user, in preferences and BaseActivity statics, before
        // the company is created, so screens built later act for this admin.
        admin = Session.register().use();
        code = admin.createCompany(name);
        // Kept in the BaseActivity static as well, as the enterprise detail screen leaves it,
        // because these tests build screens directly instead of reaching them from that screen.
        BaseActivity.companyCode = code;
        // Looked up by name, so the root must be the only department carrying the enterprise name.
        rootId = Session.department(code, name).getInt("department_id");
    }

    private int addDepartment(String name, int parentId) throws Exception {
        // Level is sent as 2 and order as 1 whatever parentId is.
        // renamingDepartmentWithoutPickingKeepsItsParent posts by hand to give Hotline level 3.
        Session.post("department/addDepartment", "companyCode", code, "departmentName", name,
                "pCode", "" + parentId, "level", "2", "order", "1", "userId", admin.userId);
        // The id comes from re-reading the list by name, so if two departments share a name the
        // first one listed is returned.
        return Session.department(code, name).getInt("department_id");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later peek or
        // next on the same screen sees the following start. setup() runs create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The department tree screen once its list has come from the server. */
    private static ListView tree(Activity screen, int listId) throws InterruptedException {
        ListView list = screen.findViewById(listId);
        // The adapter is only set once the department list has arrived, so its presence marks the
        // server's answer as handled.
        Session.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void browsesTreeAndSearchesMembers() throws Exception {
        enterprise("Org");
        // Bob is added to Sales, a department directly under the root.
        admin.addMember(code, Session.register(), "Bob", addDepartment("Sales", rootId));
        Activity structure = Robolectric.buildActivity(OrganizationStructureAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        // Tapping Sales queues the member screen's intent on the structure screen.
        Session.clickRow(tree(structure, R.id.orgnization_recyclerView), "Sales");

        Activity sales = next(structure, OrgDepartmentUserAC.class);
        RecyclerView members = sales.findViewById(R.id.org_department_recyclerView);
                // One row is expected: Bob, the only member of Sales.
                Session.await(() -> members.getAdapter().getItemCount() == 1);

        // The search starts from the root with searchContent "bo". One hit is expected, Bob, even
        // though the query is lowercase.
        Intent search = new Intent().putExtra("code", code).putExtra("DepartmentId", "" + rootId)
                .putExtra("title", "Org").putExtra("searchContent", "bo");
        Activity found = Robolectric.buildActivity(OrgDepartmentUserAC.class, search).setup().get();
        RecyclerView result = found.findViewById(R.id.org_department_recyclerView);
        Session.await(() -> result.getAdapter().getItemCount() == 1);
    }

    @Test
    public void addsDepartmentUnderChosenParent() throws Exception {
        enterprise("Acme");
        Activity manager = Robolectric.buildActivity(DepartmentManagerAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        // Waits until the manager's department list has loaded before tapping add.
        tree(manager, R.id.department_m_recyclerView);
        Session.click(manager, R.id.department_m_add);
        Activity add = next(manager, com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentAddAC.class);
        Session.click(add, R.id.re_bumen);
        // Peek leaves the picker intent queued so next() can still build the picker from it. The
        // peeked intent is kept to pass back as the request in receiveResult.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        Activity select = next(add, com.example.dell.xiaoyu.ui.Activity.enterprise.OrganizationStructureSelectAC.class);
        // Choosing the root, Acme, and returning the picker's own result intent fills the add
        // screen's parent field, which the next lines check.
        Session.clickRow(tree(select, R.id.organization_struct_select_recyclerView), "Acme");
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Acme", ((TextView) add.findViewById(R.id.tv_bumen)).getText().toString());

        ((EditText) add.findViewById(R.id.ed_department_name)).setText("Sales");
        Session.click(add, R.id.btn_add_department);
        // The add screen finishing marks that the server accepted the department.
        Session.await(add::isFinishing);
        JSONObject sales = Session.department(code, "Sales");
        // Placed under the root at level 2. The root counts as level 1, as the faked picks later
        // in this class pass it.
        assertEquals(rootId, sales.getInt("p_code"));
        assertEquals(2, sales.getInt("level"));
    }

    @Test
    public void renamesAndMovesDepartment() throws Exception {
        enterprise("Beta");
        addDepartment("Sales", rootId);
        // Support's id is kept as the target parent for the move.
        int support = addDepartment("Support", rootId);
        Activity manager = Robolectric.buildActivity(DepartmentManagerAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        Session.clickRow(tree(manager, R.id.department_m_recyclerView), "Sales");
        Activity detail = next(manager, com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentDetailAC.class);
        ((EditText) detail.findViewById(R.id.department_detail_name)).setText("Sales EU");
        // Opens the parent picker from the detail screen. The same peek, build, tap and
        // receiveResult steps as in the add test follow.
        Session.click(detail, R.id.department_detail_parent_ll);
        Intent pick = shadowOf(detail).peekNextStartedActivity();
        Activity select = next(detail, com.example.dell.xiaoyu.ui.Activity.enterprise.OrganizationStructureSelectAC.class);
        Session.clickRow(tree(select, R.id.organization_struct_select_recyclerView), "Support");
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The name change and the parent change are saved together in one tap.
        Session.click(detail, R.id.department_detail_save);
        Session.await(detail::isFinishing);
        JSONObject moved = Session.department(code, "Sales EU");
        assertEquals(support, moved.getInt("p_code"));
        // Support is level 2, so the moved department becomes level 3 under it. It is found under
        // its new name.
        assertEquals(3, moved.getInt("level"));
    }

    @Test
    public void deletingDepartmentHandsItsMembersAndChildrenToParent() throws Exception {
        enterprise("Gamma");
        int support = addDepartment("Support", rootId);
        // Hotline, under Support, is given level 2 by addDepartment.
        addDepartment("Hotline", support);
        // Eve joins Support, so the delete has a member to hand over.
        admin.addMember(code, Session.register(), "Eve", support);
        Activity manager = Robolectric.buildActivity(DepartmentManagerAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        Session.clickRow(tree(manager, R.id.department_m_recyclerView), "Support");
        Activity detail = next(manager, com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentDetailAC.class);
        Session.click(detail, R.id.btn_del_department);
        // Confirms the delete in the dialog the detail screen shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Session.await(detail::isFinishing);
        assertNull(Session.department(code, "Support"));
        // Hotline now hangs from the root, which was Support's parent.
        assertEquals(rootId, Session.department(code, "Hotline").getInt("p_code"));
        // The root's number field is expected to read 2 after the delete.
        assertEquals(2, Session.department(code, "Gamma").getInt("number"));
    }

    @Test
    public void departmentNameParentAndDuplicatesAreChecked() throws Exception {
        enterprise("Delta");
        addDepartment("Sales", rootId);
        Intent start = new Intent().putExtra("code", code)
                .putExtra("list", new java.util.ArrayList<com.example.dell.xiaoyu.bean.User>(
                        java.util.Collections.singletonList(new com.example.dell.xiaoyu.bean.User())));
        // The add screen is started directly, with a one-entry list holding a blank User, instead
        // of from the manager.
        Activity add = Robolectric.buildActivity(
                com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentAddAC.class, start).setup().get();
        // With the name empty, the length toast comes at once, before any request, so no await is
        // needed.
        Session.click(add, R.id.btn_add_department);
        assertEquals("部门名称为1-12个字", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_department_name)).setText("Sales");
        // Lets the screen handle the typed text before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Session.click(add, R.id.btn_add_department);
        // The name now passes, but no parent is picked yet. That gives the parent toast, also
        // without a server call.
        assertEquals("请选择上级部门", ShadowToast.getTextOfLatestToast());

        Session.click(add, R.id.re_bumen);
        // The picker's intent is consumed and answered with a hand-built result naming the root at
        // level 1, with the same three extras a picker result carries in these tests.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("departmentId", "" + rootId).putExtra("departmentName", "Delta").putExtra("level", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Session.click(add, R.id.btn_add_department);
        // Sales already exists under Delta, so only the server can reject this. The duplicate
        // toast is awaited because it arrives with the answer.
        Session.await(() -> "该部门已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renamingDepartmentWithoutPickingKeepsItsParent() throws Exception {
        enterprise("Eta");
        int support = addDepartment("Support", rootId);
        // Posted by hand rather than through addDepartment, so Hotline gets level 3 and order 2
        // under Support.
        Session.post("department/addDepartment", "companyCode", code, "departmentName", "Hotline",
                "pCode", "" + support, "level", "3", "order", "2", "userId", admin.userId);
        Activity manager = Robolectric.buildActivity(DepartmentManagerAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        Session.clickRow(tree(manager, R.id.department_m_recyclerView), "Hotline");
        Activity detail = next(manager, com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentDetailAC.class);
        ((EditText) detail.findViewById(R.id.department_detail_name)).setText(" Hotline 2");
        // Saved with a leading space in the name and no parent picked.
        Session.click(detail, R.id.department_detail_save);
        Session.await(detail::isFinishing);
        // Found under "Hotline 2", so the saved name has its leading space trimmed. Parent and
        // level stay as posted.
        JSONObject renamed = Session.department(code, "Hotline 2");
        assertEquals(support, renamed.getInt("p_code"));
        assertEquals(3, renamed.getInt("level"));
    }

    @Test
    public void newDepartmentNameIsSavedWithoutSurroundingSpaces() throws Exception {
        enterprise("Theta");
        Intent start = new Intent().putExtra("code", code)
                .putExtra("list", new java.util.ArrayList<com.example.dell.xiaoyu.bean.User>(
                        java.util.Collections.singletonList(new com.example.dell.xiaoyu.bean.User())));
        Activity add = Robolectric.buildActivity(
                com.example.dell.xiaoyu.ui.Activity.enterprise.OrgDepartmentAddAC.class, start).setup().get();
        Session.click(add, R.id.re_bumen);
        // The parent is set through a faked picker result before the name is typed, so only the
        // name differs from a plain add.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("departmentId", "" + rootId).putExtra("departmentName", "Theta").putExtra("level", 1));
        ((EditText) add.findViewById(R.id.ed_department_name)).setText("  Research Lab ");
        Session.click(add, R.id.btn_add_department);
        Session.await(add::isFinishing);
        // Looked up by the trimmed name: "  Research Lab " is expected to be stored as "Research
        // Lab".
        assertEquals(rootId, Session.department(code, "Research Lab").getInt("p_code"));
    }

    @Test
    public void searchingWhenTheListCouldNotLoadDoesNotCrash() throws Exception {
        enterprise("Iota");
        // The company is removed first, so the screens' list requests are expected to return the
        // 企业不存在 toast instead of data.
        Session.post("company/removeCompany", "companyCode", code, "userId", admin.userId, "type", "2");
        Activity structure = Robolectric.buildActivity(OrganizationStructureAC.class,
                new Intent().putExtra("enterpriseId", code)).setup().get();
        Session.await(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((SearchView) structure.findViewById(R.id.org_search_view)).setQuery("bo", true);
        // Clears the first toast, so the next await only passes on a toast from the department
        // screen.
        ShadowToast.reset();
        Activity department = Robolectric.buildActivity(OrgDepartmentUserAC.class, new Intent().putExtra("code", code)
                .putExtra("DepartmentId", "" + rootId).putExtra("title", "Iota")).setup().get();
        Session.await(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((SearchView) department.findViewById(R.id.org_department_search_view)).setQuery("bo", true);
        // Neither search is expected to start a screen. Reaching this line without an exception is
        // the other half of the check.
        assertNull(shadowOf(structure).getNextStartedActivity());
    }
}
