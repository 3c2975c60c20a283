package stubserver.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the enterprises, their
 * organisation trees, members, invitations and join applications, kept in memory.
 */
public final class CompanyState {

    /** One enterprise; its code is "CP" and 16 digits, as the app's QR check expects. */
    public static final class Company {
        public String code;
        public String name;
        public String adminUserId;
        public String adminName;
        public String mobilePhone;
        public String remark = "";
        public String employeesTotalNum = "";
        public String enterpriseTypeCode = "";
        public String logo = "";
        /** The logo's picture as uploaded; logo is the address that serves it. */
        public byte[] logoBytes;
    }

    /** A department; the root one (pCode 0) bears the company's name. */
    public static final class Department {
        public int id;
        public String companyCode;
        public String name;
        public int pCode;
        public int level;
        public int order;
    }

    /** A user's place in a company: roleCode 1 is the admin, 2 a member. */
    public static final class Member {
        public String companyCode;
        public String userId;
        public int departmentId;
        public String trueName;
        public int roleCode;
    }

    /** A pending SMS invitation or join application; status "1" while it waits. */
    public static final class Pending {
        public String companyCode;
        public String status = "1";
        public String key;
        public String trueName;
        public String note;
        public int departmentId;
        /** A join application's id, by which the admin's home decides it (0 until it is listed there). */
        public long id;
    }

    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final List<Department> departments = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Pending> invitations = new ArrayList<>();
    public final List<Pending> applications = new ArrayList<>();
    private int lastCompany;
    private int lastDepartment;

    public synchronized Company addCompany(String name, String adminUserId, String adminName, String phone) {
        Company company = new Company();
        company.code = String.format("CP%016d", ++lastCompany);
        company.name = name;
        company.adminUserId = adminUserId;
        company.adminName = adminName;
        company.mobilePhone = phone;
        companies.put(company.code, company);
        Department root = addDepartment(company.code, name, 0, 1, 1);
        addMember(company.code, adminUserId, root.id, adminName, 1);
        return company;
    }

    public synchronized Department addDepartment(String companyCode, String name, int pCode, int level, int order) {
        Department department = new Department();
        department.id = ++lastDepartment;
        department.companyCode = companyCode;
        department.name = name;
        department.pCode = pCode;
        department.level = level;
        department.order = order;
        departments.add(department);
        return department;
    }

    public Member addMember(String companyCode, String userId, int departmentId, String trueName, int roleCode) {
        Member member = new Member();
        member.companyCode = companyCode;
        member.userId = userId;
        member.departmentId = departmentId;
        member.trueName = trueName;
        member.roleCode = roleCode;
        members.add(member);
        return member;
    }

    public Department department(String companyCode, String id) {
        for (Department department : departments) {
            if (String.valueOf(department.id).equals(id)
                    && (companyCode == null || department.companyCode.equals(companyCode))) {
                return department;
            }
        }
        return null;
    }

    public Member member(String companyCode, String userId) {
        for (Member member : members) {
            if (member.companyCode.equals(companyCode) && member.userId.equals(userId)) {
                return member;
            }
        }
        return null;
    }

    /** The ids of this department and all below it. */
    public List<Integer> subtree(int departmentId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(departmentId);
        for (int i = 0; i < ids.size(); i++) {
            for (Department department : departments) {
                if (department.pCode == ids.get(i)) {
                    ids.add(department.id);
                }
            }
        }
        return ids;
    }

    public void removeCompany(String code) {
        companies.remove(code);
        departments.removeIf(d -> d.companyCode.equals(code));
        members.removeIf(m -> m.companyCode.equals(code));
        invitations.removeIf(p -> p.companyCode.equals(code));
        applications.removeIf(p -> p.companyCode.equals(code));
    }

    /** Decides a join application, which then goes: accepted, the applicant joins the root department. */
    public synchronized void decide(Pending application, boolean accept) {
        applications.remove(application);
        for (Department root : departments) {
            if (accept && root.companyCode.equals(application.companyCode) && root.pCode == 0
                    && member(application.companyCode, application.key) == null) {
                addMember(application.companyCode, application.key, root.id, application.trueName, 2);
            }
        }
    }
}
