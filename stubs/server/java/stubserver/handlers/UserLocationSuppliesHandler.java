package stubserver.handlers;

import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PlaceState;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): the room (storage location)
 * that NewRoomLabelAC creates in a place, userLocation/createRoom, kept minimal for the office
 * supplies, whose placeItemLoc/getPlaceLocList lists the rooms of the place.
 */
public final class UserLocationSuppliesHandler {

    private final Store store;

    public UserLocationSuppliesHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        ReplacementServer.Endpoint rooms = server.endpoint("userLocation/createRoom");
        server.on("userLocation/createRoom", request -> createRoom(request, rooms));
    }

    /**
     * userId, companyCode (the place), locationName, deviceCodes. A room of a place that the
     * places' endpoint keeps is made there first, then listed here as a storage location too.
     */
    private synchronized Reply createRoom(Request request, ReplacementServer.Endpoint rooms) {
        SuppliesState state = store.part(SuppliesState.class);
        String placeCode = request.param("companyCode");
        String name = request.param("locationName");
        if (rooms != null && store.part(PlaceState.class).places.containsKey(placeCode)) {
            Reply reply = rooms.handle(request);
            if (reply.retCode() == Reply.OK) {
                state.locations.add(Reply.object("id", String.valueOf(state.nextId()), "placeCode", placeCode,
                        "location_name", name, "content", ""));
            }
            return reply;
        }
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "位置名称不能为空");
        }
        for (Map<String, Object> location : SuppliesState.ofPlace(state.locations, placeCode)) {
            if (name.equals(location.get("location_name"))) {
                return Reply.fail(Reply.FAILED, "位置名称已存在");
            }
        }
        Map<String, Object> location = Reply.object("id", String.valueOf(state.nextId()), "placeCode", placeCode,
                "location_name", name, "content", "");
        state.locations.add(location);
        return Reply.ok(Reply.object("id", location.get("id")));
    }
}
