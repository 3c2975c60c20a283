/*
 * Serves the department endpoints for a company's department tree and its members, all stored in
 * the shared CompanyState. Listing counts each department's members through members(), which
 * collects the subtree below a department (id 0 means the whole company). Adding or moving a
 * department first passes administered(), which checks the caller is the company admin, and then
 * check(), which refuses a missing name, an unknown parent, a parent inside the moved department's
 * own subtree, or a sibling with the same name. Deleting moves the department's members and child
 * departments up to its parent before removing it, and a root department (pCode 0) can be neither
 * edited nor deleted.
 */
package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;
import stubserver.state.CompanyState.Department;
import stubserver.state.CompanyState.Member;

/**
 * Part of the replacement for the app's backend (which can't be had): the department/ endpoints
 * of an enterprise's organisation tree and the members in it.
 */
public final class DepartmentHandler {

    private final Store store;
    private final CompanyState state;

    public DepartmentHandler(Store store) {
        this.store = store;
        this.state = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("department/listUserDepartment", this::listUserDepartment);
        server.on("department/departmentUser", this::departmentUser);
        server.on("department/addDepartment", this::addDepartment);
        server.on("department/updaeDepartment", this::updateDepartment);
        server.on("department/delete", this::delete);
        server.on("department/updDepartmentTrueName", this::updateTrueName);
    }

    /** companyCode: data.code lists the departments, number counting the members below each. */
    private Reply listUserDepartment(Request request) {
        String code = request.param("companyCode");
        if (!state.companies.containsKey(code)) {
            return Reply.fail(Reply.FAILED, "企业不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Department department : state.departments) {
            if (department.companyCode.equals(code)) {
                list.add(Reply.object("department_id", department.id, "department_name", department.name,
                        "p_code", department.pCode, "level", department.level, "order", department.order,
                        "number", members(code, department.id).size(), "status", 0));
            }
        }
        return Reply.ok(Reply.object("code", list));
    }

    /** The members of this department and those below it; departmentId 0 is the whole company. */
    static List<Member> members(CompanyState state, String companyCode, int departmentId) {
        List<Integer> ids = departmentId == 0 ? null : state.subtree(departmentId);
        List<Member> found = new ArrayList<>();
        for (Member member : state.members) {
            if (member.companyCode.equals(companyCode) && (ids == null || ids.contains(member.departmentId))) {
                found.add(member);
            }
        }
        return found;
    }

    private List<Member> members(String companyCode, int departmentId) {
        return members(state, companyCode, departmentId);
    }

    /** companyCode, departmentId: data.code lists the members with their department. */
    private Reply departmentUser(Request request) {
        String code = request.param("companyCode");
        if (!state.companies.containsKey(code)) {
            return Reply.fail(Reply.FAILED, "企业不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Member member : members(code, Integer.parseInt(request.param("departmentId")))) {
            list.add(user(member));
        }
        return Reply.ok(Reply.object("code", list));
    }

    private Map<String, Object> user(Member member) {
        Account account = store.accountById(member.userId);
        Department department = state.department(member.companyCode, String.valueOf(member.departmentId));
        return Reply.object("user_id", member.userId, "lick_id", member.userId, "true_name", member.trueName,
                "name", member.trueName, "departUserName", member.trueName, "department_true_name", member.trueName,
                "mobile_phone", account == null ? "" : account.mobilePhone, "user_head_img", "",
                "department_id", member.departmentId, "department_name", department.name,
                "role_code", member.roleCode);
    }

    /** The company, when userId is its admin; else null. */
    private Company administered(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        return company != null && company.adminUserId.equals(request.param("userId")) ? company : null;
    }

    /** A parent department of the company, not below (or being) the department moved. */
    private Reply check(Company company, Request request, Department moved) {
        String name = request.param("departmentName");
        Department parent = company == null ? null : state.department(company.code, request.param("pCode"));
        if (company == null) {
            return Reply.fail(Reply.FAILED, "只有企业管理员可以管理部门");
        }
        if (name == null || name.trim().isEmpty() || parent == null
                || moved != null && state.subtree(moved.id).contains(parent.id)) {
            return Reply.fail(Reply.FAILED, "请选择正确的上级部门");
        }
        for (Department sibling : state.departments) {
            if (sibling != moved && sibling.pCode == parent.id && sibling.name.equals(name)) {
                return Reply.fail(Reply.FAILED, "该部门已存在");
            }
        }
        return null;
    }

    /** companyCode, departmentName, pCode, level, order, userId. */
    private Reply addDepartment(Request request) {
        Company company = administered(request);
        Reply refused = check(company, request, null);
        if (refused != null) {
            return refused;
        }
        state.addDepartment(company.code, request.param("departmentName"), Integer.parseInt(request.param("pCode")),
                Integer.parseInt(request.param("level")), Integer.parseInt(request.param("order")));
        return Reply.ok(Reply.object());
    }

    /** companyCode, departmentId, departmentName, pCode, level, order, userId: rename and move. */
    private Reply updateDepartment(Request request) {
        Company company = administered(request);
        Department department = company == null ? null : state.department(company.code, request.param("departmentId"));
        if (department == null || department.pCode == 0) {
            return Reply.fail(Reply.FAILED, "部门不存在");
        }
        Reply refused = check(company, request, department);
        if (refused != null) {
            return refused;
        }
        department.name = request.param("departmentName");
        department.pCode = Integer.parseInt(request.param("pCode"));
        department.level = Integer.parseInt(request.param("level"));
        department.order = Integer.parseInt(request.param("order"));
        return Reply.ok(Reply.object());
    }

    /** companyCode, departmentId: its members and sub-departments go to its parent. */
    private Reply delete(Request request) {
        Department department = state.department(request.param("companyCode"), request.param("departmentId"));
        if (department == null || department.pCode == 0) {
            return Reply.fail(Reply.FAILED, "该部门不能删除");
        }
        for (Member member : state.members) {
            if (member.departmentId == department.id) {
                member.departmentId = department.pCode;
            }
        }
        for (Department child : state.departments) {
            if (child.pCode == department.id) {
                child.pCode = department.pCode;
            }
        }
        state.departments.remove(department);
        return Reply.ok(Reply.object());
    }

    /** departmentId, departmentTrueName, userId: the member's name in that department's company. */
    private Reply updateTrueName(Request request) {
        Department department = state.department(null, request.param("departmentId"));
        Member member = department == null ? null : state.member(department.companyCode, request.param("userId"));
        String name = request.param("departmentTrueName");
        if (member == null || name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "成员不存在");
        }
        member.trueName = name;
        Company company = state.companies.get(member.companyCode);
        if (company.adminUserId.equals(member.userId)) {
            company.adminName = name;
        }
        return Reply.ok(Reply.object());
    }
}
