package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.state.LockState;

/**
 * Part of the replacement for the app's backend (which can't be had): baseLocation/, the room
 * names that every place may take.
 */
public final class BaseLocationHandler {

    public void register(ReplacementServer server) {
        server.on("baseLocation/listBaseLocation", this::listBaseLocation);
    }

    /** Answers data.code: the base rooms (id, location_name, company_code ""). */
    private Reply listBaseLocation(Request request) {
        List<Object> rooms = new ArrayList<>();
        for (int i = 0; i < LockState.BASE_ROOMS.length; i++) {
            rooms.add(Reply.object("id", i + 1, "location_name", LockState.BASE_ROOMS[i], "company_code", ""));
        }
        return Reply.ok(Reply.object("code", rooms));
    }
}
