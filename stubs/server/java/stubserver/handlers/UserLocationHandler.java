package stubserver.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Room;
import stubserver.state.StorageState;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): the userLocation/ endpoints
 * of a place's rooms: list (RoomManagementAC), create (NewRoomAC, NewRoomLabelAC, LockSettingAC;
 * a room is an office supplies' storage location too), edit (NewRoomAC) and delete several at once
 * (RoomManagementAC).
 */
public final class UserLocationHandler {

    private final PlaceState state;
    private final LockState locks;
    private final StorageState storage;
    private final SuppliesState supplies;

    public UserLocationHandler(Store store) {
        this.state = store.part(PlaceState.class);
        this.locks = store.part(LockState.class);
        this.storage = store.part(StorageState.class);
        this.supplies = store.part(SuppliesState.class);
    }

    public void register(ReplacementServer server) {
        server.on("userLocation/findDeviceInfo", this::findDeviceInfo);
        server.on("userLocation/createRoom", this::createRoom);
        server.on("userLocation/updRoom", this::updRoom);
        server.on("userLocation/batchRemove", this::batchRemove);
    }

    /** "a,b," or "3, 7" as a list, blanks left out. */
    static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String item : Arrays.asList(text == null ? new String[0] : text.split(","))) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * companyCode, userId; data.code lists the rooms of a general place or of the user's personal
     * place with their device counts (num); data.data holds the same list for RoomLocationManageAC.
     */
    private Reply findDeviceInfo(Request request) {
        String code = request.param("companyCode");
        if (!state.places.containsKey(code) && !LockState.personalPlace(request.param("userId")).equals(code)) {
            return Reply.fail(UserFamilyHandler.NO_PLACE, "场所不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : state.rooms(code)) {
            List<Object> devices = new ArrayList<>();
            for (String device : room.deviceCodes) {
                PlaceState.Place place = state.places.get(code);
                Map<String, Object> fields = place == null ? null : place.devices.get(device);
                devices.add(Reply.object("device_code", device, "locationId", "-1",
                        "device_name", fields == null ? device : fields.get("device_name")));
            }
            list.add(Reply.object("id", room.id, "location_name", room.name, "num", room.deviceCodes.size(),
                    "locationItemNums", storage.itemsIn(code, String.valueOf(room.id)).size(), "deviceList", devices));
        }
        return Reply.ok(Reply.object("code", list, "data", list, "totalCount", list.size()));
    }

    /** The bound locks among the room's devices are in this room now (the home list shows it). */
    private void lockRoom(Room room) {
        for (String code : room.deviceCodes) {
            LockState.Lock lock = locks.lock(code);
            if (lock != null && lock.ownerId != null) {
                lock.locationId = String.valueOf(room.id);
                lock.locationName = room.name;
            }
        }
    }

    /** A name the place has for another room than this one, else null. */
    private String checkName(String code, String name, Room self) {
        if (name == null || name.trim().isEmpty() || name.length() > 6) {
            return "房间名称为1-6个字";
        }
        for (Room room : state.rooms(code)) {
            if (room != self && room.name.equals(name)) {
                return "该位置已存在";
            }
        }
        return null;
    }

    /**
     * companyCode, deviceCodes, locationName, userId: a new room holding those devices in a general
     * place or the user's personal place, which the office supplies list as a storage location too
     * (placeItemLoc/getPlaceLocList); of any other place (NewRoomLabelAC for an enterprise) the
     * storage location alone.
     */
    private Reply createRoom(Request request) {
        String code = request.param("companyCode");
        String name = request.param("locationName");
        boolean keepsRooms = state.places.containsKey(code) || LockState.personalPlace(request.param("userId")).equals(code);
        String id;
        synchronized (supplies) {
            String error = keepsRooms ? checkName(code, name, null) : checkLocationName(code, name);
            if (error != null) {
                return Reply.fail(Reply.FAILED, error);
            }
            id = String.valueOf(supplies.nextId());
            supplies.locations.add(Reply.object("id", id, "placeCode", code, "location_name", name, "content", ""));
        }
        if (!keepsRooms) {
            return Reply.ok(Reply.object("id", id));
        }
        Room room = state.addRoom(code, name, split(request.param("deviceCodes")));
        lockRoom(room);
        return Reply.ok(Reply.object("id", room.id, "location_name", room.name, "company_code", code));
    }

    /** The office supplies' check of a new storage location's name: the error, else null. */
    private String checkLocationName(String code, String name) {
        if (name == null || name.trim().isEmpty()) {
            return "位置名称不能为空";
        }
        for (Map<String, Object> location : SuppliesState.ofPlace(supplies.locations, code)) {
            if (name.equals(location.get("location_name"))) {
                return "位置名称已存在";
            }
        }
        return null;
    }

    /** id, companyCode, deviceCodes, locationName, userId: renames the room and sets its devices. */
    private Reply updRoom(Request request) {
        Room room = state.rooms.get(Long.valueOf(request.param("id")));
        String name = request.param("locationName");
        if (room == null || !room.placeCode.equals(request.param("companyCode"))) {
            return Reply.fail(Reply.FAILED, "位置不存在");
        }
        String error = checkName(room.placeCode, name, room);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        synchronized (state) {
            room.name = name;
            room.deviceCodes.clear();
            state.moveDevices(room, split(request.param("deviceCodes")));
            lockRoom(room);
        }
        return Reply.ok(Reply.object());
    }

    /** ids ("3, 7"): deletes those rooms, none if one still holds a device. */
    private Reply batchRemove(Request request) {
        List<String> ids = split(request.param("ids"));
        synchronized (state) {
            for (String id : ids) {
                Room room = state.rooms.get(Long.valueOf(id));
                if (room == null) {
                    return Reply.fail(Reply.FAILED, "位置不存在");
                }
                if (!room.deviceCodes.isEmpty()) {
                    return Reply.fail(Reply.FAILED, "当前位置下有设备，不可删除");
                }
            }
            for (String id : ids) {
                state.rooms.remove(Long.valueOf(id));
            }
        }
        return Reply.ok(Reply.object());
    }
}
