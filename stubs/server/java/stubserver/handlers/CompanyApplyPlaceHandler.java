package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had):
 * companyApply/findPlaceByCodeAndName, finding an enterprise or a general place to join by its
 * name (ScenceSearchAC) or its code (ScenceCodeSearchAC).
 */
public final class CompanyApplyPlaceHandler {

    private final Store store;
    private final PlaceState state;
    private final CompanyState companies;

    public CompanyApplyPlaceHandler(Store store) {
        this.store = store;
        this.state = store.part(PlaceState.class);
        this.companies = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("companyApply/findPlaceByCodeAndName", this::findPlaceByCodeAndName);
    }

    /**
     * param, type ("0" a part of the name, "1" the exact code); data.company lists the enterprises
     * found, data.universal the general places.
     */
    private Reply findPlaceByCodeAndName(Request request) {
        String param = String.valueOf(request.param("param")).trim();
        boolean byCode = "1".equals(request.param("type"));
        List<Map<String, Object>> universal = new ArrayList<>();
        synchronized (state) {
            for (Place place : state.places.values()) {
                if (byCode ? place.code.equalsIgnoreCase(param) : !param.isEmpty() && place.name.contains(param)) {
                    universal.add(UserFamilyHandler.scence(state, place, null));
                }
            }
        }
        List<Map<String, Object>> company = new ArrayList<>();
        synchronized (companies) {
            for (Company found : companies.companies.values()) {
                if (byCode ? found.code.equalsIgnoreCase(param) : !param.isEmpty() && found.name.contains(param)) {
                    company.add(CompanyHandler.info(store, found, null));
                }
            }
        }
        return Reply.ok(Reply.object("company", company, "universal", universal));
    }
}
