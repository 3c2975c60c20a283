package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;
import stubserver.state.PlaceState.Room;

/**
 * Part of the replacement for the app's backend (which can't be had): deviceLocation/findDeviceInfo,
 * the devices of a place with the room each is in, for NewRoomAC to put into a room.
 */
public final class DeviceLocationHandler {

    private final PlaceState state;

    public DeviceLocationHandler(Store store) {
        this.state = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("deviceLocation/findDeviceInfo", this::findDeviceInfo);
    }

    /** companyCode, userId; data.code lists the devices, location_name "" when in no room. */
    private Reply findDeviceInfo(Request request) {
        Place place = state.places.get(request.param("companyCode"));
        if (place == null) {
            return Reply.fail(UserFamilyHandler.NO_PLACE, "场所不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<String, Map<String, Object>> device : place.devices.entrySet()) {
                Room room = state.roomOf(place.code, device.getKey());
                Map<String, Object> row = new LinkedHashMap<>(Reply.object("device_name", "", "model_name", "",
                        "firmware_type", "", "logo", ""));
                row.putAll(device.getValue());
                row.put("device_code", device.getKey());
                row.put("location_name", room == null ? "" : room.name);
                row.put("user_location_id", room == null ? "" : String.valueOf(room.id));
                list.add(row);
            }
        }
        return Reply.ok(Reply.object("code", list));
    }
}
