package stubserver.handlers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.HomeState;
import stubserver.state.LockState;
import stubserver.state.LockUserState;
import stubserver.state.MessageState;
import stubserver.state.PlaceState;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): the home tab
 * (DeviceHomeFragment). userLocation/findDeviceAndLocation joins the user with the settings they
 * stored (MessageState, LockUserState), the personal place and the places (PlaceState) and
 * enterprises (CompanyState) the user belongs to, their rooms, the locks the user owns or holds a
 * grant on, and the waiting applications; then come the banners, the recommendations, the app
 * update check with the download of the package the server holds, the keyword search, the scan of a lock's code
 * and the owner's (or admin's) decision on an application. An account keeps no real name here, so its phone number stands for it.
 */
public final class HomeHandler {

    private final Store store;

    public HomeHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("userLocation/findDeviceAndLocation", this::findDeviceAndLocation);
        server.on("appRoundPic/roundPicList", this::roundPicList);
        server.on("owsHomePage/findByStatus", this::findByStatus);
        server.on("event/report", this::report);
        server.on("download/downloadAPK", this::downloadApk);
        server.on("download/file", this::file);
        server.on("user/findByKeyWord", this::findByKeyWord);
        server.on("device/scanDeviceCode", this::scanDeviceCode);
        server.on("companyApply/updateUserPlaceApply", this::updateUserPlaceApply);
    }

    private HomeState home() {
        return store.part(HomeState.class);
    }

    private LockState locks() {
        return store.part(LockState.class);
    }

    /** The locks the user owns or holds a grant on, whose name holds the word (any, when null). */
    private List<LockState.Lock> visibleLocks(String userId, String keyWord) {
        LockUserState users = store.part(LockUserState.class);
        List<LockState.Lock> visible = new ArrayList<>();
        for (LockState.Lock lock : locks().locks.values()) {
            if (lock.ownerId != null && (userId.equals(lock.ownerId) || users.grant(lock.code, userId) != null)
                    && (keyWord == null || lock.name.contains(keyWord))) {
                visible.add(lock);
            }
        }
        return visible;
    }

    /** Those locks, as the home's deviceList reads them. */
    private List<Object> deviceList(List<LockState.Lock> visible, String userId) {
        List<Object> devices = new ArrayList<>();
        for (LockState.Lock lock : visible) {
            devices.add(device(lock, userId));
        }
        return devices;
    }

    /**
     * A lock as the user sees it: with_grants -1 for the owner, else the grant's; a lock of its
     * owner's personal place shows in the user's own personal place.
     */
    private Map<String, Object> device(LockState.Lock lock, String userId) {
        int openStatus = lock.openStatus == 1 ? 2 : lock.lastOperationTime.isEmpty() ? 0 : 1;
        LockUserState.Grant grant = userId.equals(lock.ownerId) ? null : store.part(LockUserState.class).grant(lock.code, userId);
        PlaceState.Place place = store.part(PlaceState.class).places.get(lock.companyCode);
        CompanyState.Company company = store.part(CompanyState.class).companies.get(lock.companyCode);
        return Reply.object("device_name", lock.name, "device_code", lock.code, "number", 0,
                "with_grants", grant == null ? -1 : grant.withGrants, "open_status", openStatus,
                "reg_type", lock.companyCode.startsWith("GR") ? 0 : 1,
                "wakeup_status", home().settings(lock.code).networkOutage ? 0 : 1, "allow_connection", 1,
                "company_code", lock.companyCode.equals(LockState.personalPlace(lock.ownerId)) ? LockState.personalPlace(userId) : lock.companyCode,
                "company_name", place != null ? place.name : company != null ? company.name : "个人空间",
                "user_location_id", Integer.parseInt(lock.locationId), "location_name", lock.locationName,
                "firmware_type", lock.firmwareType == null ? "" : lock.firmwareType,
                "model_name", lock.model, "logo", lock.logo, "id", lock.locationId);
    }

    /** userId: data.{userInfo, familyInfo, companyInfo, locationInfo, deviceList, userCompanyApplyInfo}. */
    private Reply findDeviceAndLocation(Request request) {
        String userId = request.param("userId");
        Account account = store.accountById(userId);
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        String place = LockState.personalPlace(userId);
        List<String> codes = new ArrayList<>(List.of(place));
        List<Object> families = new ArrayList<>();
        families.add(Reply.object("family_code", place, "family_name", "个人空间", "family_owner", userId,
                "role_code", 1));
        List<Object> waiting = new ArrayList<>();
        PlaceState places = store.part(PlaceState.class);
        synchronized (places) {
            // the general places the user created or joined, as the switcher lists them
            for (PlaceState.Member member : places.members) {
                PlaceState.Place family = places.places.get(member.placeCode);
                if (member.userId.equals(userId) && family != null) {
                    families.add(UserFamilyHandler.scence(places, family, userId));
                    codes.add(family.code);
                }
            }
            for (PlaceState.Application application : places.applications) {
                PlaceState.Place owned = places.places.get(application.placeCode);
                if (owned != null && userId.equals(owned.ownerId) && application.status.equals("0")) {
                    waiting.add(Reply.object("id", application.id, "company_name", owned.name,
                            "true_name", application.trueName == null ? "" : application.trueName,
                            "note", application.note == null ? "" : application.note));
                }
            }
        }
        CompanyState companies = store.part(CompanyState.class);
        synchronized (companies) {
            for (CompanyState.Pending application : companies.applications) {
                CompanyState.Company company = companies.companies.get(application.companyCode);
                if (company != null && userId.equals(company.adminUserId)) {
                    application.id = application.id == 0 ? places.nextApplicationId() : application.id;
                    waiting.add(Reply.object("id", application.id, "company_name", company.name,
                            "true_name", application.trueName == null ? "" : application.trueName,
                            "note", application.note == null ? "" : application.note));
                }
            }
        }
        List<Object> enterprises = new ArrayList<>();
        SuppliesState supplies = store.part(SuppliesState.class);
        synchronized (companies) {
            // The user's enterprises, with the office supplies' counts and the user's right to them.
            for (CompanyState.Member member : companies.members) {
                CompanyState.Company company = companies.companies.get(member.companyCode);
                if (member.userId.equals(userId) && company != null) {
                    Map<String, Integer> granted = supplies.permissions.get(company.code);
                    Integer permission = member.roleCode == 1 ? Integer.valueOf(1) : granted == null ? null : granted.get(userId);
                    int unreviewed = 0;
                    for (Map<String, Object> apply : SuppliesState.ofPlace(supplies.applies, company.code)) {
                        unreviewed += Integer.valueOf(0).equals(apply.get("recordStatus")) ? 1 : 0;
                    }
                    enterprises.add(Reply.object("company_code", company.code, "company_name", company.name,
                            "role_code", member.roleCode, "itemCount", SuppliesState.ofPlace(supplies.items, company.code).size(),
                            "unreviewedCount", unreviewed, "item_permiss", permission == null ? 0 : permission));
                    codes.add(company.code);
                }
            }
        }
        // the rooms of each of those places, each with the count of the user's locks in it
        List<LockState.Lock> visible = visibleLocks(userId, null);
        List<Object> rooms = new ArrayList<>();
        for (String code : codes) {
            for (PlaceState.Room room : places.rooms(code)) {
                int count = 0;
                for (LockState.Lock lock : visible) {
                    count += String.valueOf(room.id).equals(lock.locationId) ? 1 : 0;
                }
                rooms.add(Reply.object("id", room.id, "company_code", code, "location_name", room.name,
                        "currentLocationCount", count));
            }
        }
        // the settings as the user stored them; each window "HH:mm:ss", the form the app keeps and cuts
        MessageState messages = store.part(MessageState.class);
        Map<String, String> kept;
        synchronized (messages) {
            kept = new java.util.HashMap<>(messages.settings.getOrDefault(userId, Map.of()));
        }
        LockUserState users = store.part(LockUserState.class);
        Map<String, Object> user = Reply.object("mobile_phone", account.mobilePhone,
                "true_name", users.trueNames.getOrDefault(userId, ""),
                "issued_out", users.issuedOut.getOrDefault(userId, 0), "enable_recommen", "0".equals(kept.get("recommend")) ? 0 : 1);
        for (String[] kind : new String[][] {{"account", "account", "acc"}, {"device", "device", "dev"}, {"lockOperate", "lock_operate", "ops"}}) {
            String[] window = kept.getOrDefault(kind[0] + "Time", "00:00-23:59").split("-");
            user.put(kind[1] + "_msg_status", !"0".equals(kept.get(kind[0])));
            user.put(kind[2] + "_msg_rec_start_at", window[0] + ":00");
            user.put(kind[2] + "_msg_rec_end_at", window[1] + ":00");
        }
        if (account.userName != null) {
            user.put("user_name", account.userName);
        }
        if (account.headImg != null) {
            user.put("head_img", account.headImg);
        }
        return Reply.ok(Reply.object("skipLink", home().shopLink, "skipName", home().shopName,
                "userInfo", user, "familyInfo", families, "companyInfo", enterprises,
                "locationInfo", rooms, "deviceList", deviceList(visible, userId), "userCompanyApplyInfo", waiting));
    }

    /** A file of stubs/server/home as the app fetches it. */
    private static String fileUrl(Request request, String file) {
        return "http://" + request.header("Host") + "/yuqidata/download/file?name=" + file;
    }

    /** data.res: the banners (id, imageUrl, exterior_link). */
    private Reply roundPicList(Request request) {
        List<Object> res = new ArrayList<>();
        for (HomeState.Picture banner : home().banners) {
            res.add(Reply.object("id", banner.id, "imageUrl", fileUrl(request, banner.file), "exterior_link", banner.link));
        }
        return Reply.ok(Reply.object("res", res));
    }

    /** data.code: the recommendations (id, imageUrl, link_url, product_name, desc). */
    private Reply findByStatus(Request request) {
        List<Object> code = new ArrayList<>();
        for (HomeState.Picture ad : home().ads) {
            code.add(Reply.object("id", ad.id, "imageUrl", fileUrl(request, ad.file), "link_url", ad.link,
                    "product_name", ad.name, "desc", ad.desc));
        }
        return Reply.ok(Reply.object("code", code));
    }

    /** An analytics event (a tapped banner or recommendation), kept with its fields. */
    private Reply report(Request request) {
        Map<String, String> event = new java.util.LinkedHashMap<>();
        for (String name : new String[] {"userId", "eventName", "bannerType", "bannerId", "placeCode",
                "deviceCode", "itemId", "itemStorageType", "properties"}) {
            event.put(name, request.param(name));
        }
        if (event.get("eventName") == null || event.get("eventName").isEmpty()) {
            return Reply.fail(Reply.FAILED, "事件名称不能为空");
        }
        home().events.add(event);
        return Reply.ok(Reply.object());
    }

    /** type: the newest version (version_name, version_path, force_update, tips). */
    private Reply downloadApk(Request request) {
        HomeState home = home();
        return Reply.ok(Reply.object("version_name", home.versionName, "force_update", home.forceUpdate,
                "tips", home.versionTips, "version_path", home.versionPath != null ? home.versionPath : fileUrl(request, home.apkFile)));
    }

    /** name: the bytes of that file of stubs/server/home. */
    private Reply file(Request request) {
        String name = String.valueOf(request.param("name"));
        Path path = home().dir.resolve(name).normalize();
        if (!path.startsWith(home().dir) || !Files.isRegularFile(path) || name.equals("home.txt")) {
            return Reply.fail(Reply.FAILED, "文件不存在");
        }
        try {
            Reply reply = Reply.file(Files.readAllBytes(path));
            reply.streamed = home().streamFiles;
            return reply;
        } catch (IOException e) {
            return Reply.fail(Reply.FAILED, "文件不存在");
        }
    }

    /** keyWord, userId: data.deviceList (the locks the user owns or was granted whose name holds the word), data.itemList. */
    private Reply findByKeyWord(Request request) {
        String userId = request.param("userId");
        if (store.accountById(userId) == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        String keyWord = String.valueOf(request.param("keyWord")).trim();
        return Reply.ok(Reply.object("deviceList", deviceList(visibleLocks(userId, keyWord), userId), "itemList", new ArrayList<>()));
    }

    /**
     * code (the lock's code), userId: resStr and resDevice when the lock is the user's or free; 265
     * with the owner when another user has it; 264 when no such lock was made.
     */
    private Reply scanDeviceCode(Request request) {
        LockState.Lock lock = locks().lock(request.param("code"));
        if (lock == null) {
            return Reply.fail(264, "无效的设备二维码");
        }
        if (lock.ownerId == null) {
            return Reply.ok(Reply.object("resStr", "该设备(" + lock.model + ")尚未绑定，可添加使用", "resDevice", "null"));
        }
        if (!lock.ownerId.equals(request.param("userId"))) {
            Account owner = store.accountById(lock.ownerId);
            return Reply.of(265, "该设备已被绑定", Reply.object("code", Reply.object("device_name", lock.name,
                    "device_code", lock.code, "true_name", owner.mobilePhone, "mobile_phone", owner.mobilePhone)));
        }
        return Reply.ok(Reply.object("resStr", "该设备已绑定在您的账号下", "resDevice", Reply.json(device(lock, lock.ownerId))));
    }

    /**
     * id, status (2 accept, 3 decline): the owner decides a waiting application to their place, the
     * admin one to their enterprise.
     */
    private Reply updateUserPlaceApply(Request request) {
        PlaceState places = store.part(PlaceState.class);
        String status = request.param("status");
        synchronized (places) {
            for (PlaceState.Application application : places.applications) {
                if (String.valueOf(application.id).equals(request.param("id"))) {
                    Account applicant = store.accountById(application.userId);
                    if (("2".equals(status) || "3".equals(status)) && places.decide(application.id,
                            "2".equals(status) ? "1" : "2", applicant == null ? "" : applicant.mobilePhone,
                            UserFamilyHandler.now())) {
                        return Reply.ok(Reply.object());
                    }
                }
            }
        }
        CompanyState companies = store.part(CompanyState.class);
        synchronized (companies) {
            for (CompanyState.Pending application : companies.applications) {
                if (String.valueOf(application.id).equals(request.param("id"))
                        && ("2".equals(status) || "3".equals(status))) {
                    companies.decide(application, "2".equals(status));
                    return Reply.ok(Reply.object());
                }
            }
        }
        return Reply.fail(Reply.FAILED, "申请不存在或已处理");
    }
}
