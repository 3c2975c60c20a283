package stubserver.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the enterprises registered
 * from the sign-in screens (EnterpriseRegisteredAC) and the applications to join them that wait
 * for their admin (EnterpriseFragmentAC), kept in memory.
 */
public final class EnterpriseRegistrationState {

    /** One registered enterprise; its code is "CP" and 16 digits, as the app's QR check expects. */
    public static final class Company {
        public String code;
        public String name;
        public String adminUserId;
        public String trueName;
        public String mobilePhone;
        public String employeesTotalNum;
        public String enterpriseTypeId;
    }

    /** An application to join a company; status "1" while it waits for the admin. */
    public static final class Application {
        public String companyCode;
        public String userId;
        public String status = "1";
    }

    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final List<Application> applications = new ArrayList<>();
    private int lastCompany;

    public synchronized Company add(String name) {
        Company company = new Company();
        company.code = String.format("CP%016d", ++lastCompany);
        company.name = name;
        companies.put(company.code, company);
        return company;
    }
}
