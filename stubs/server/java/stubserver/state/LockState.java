package stubserver.state;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the locks. The factory list
 * (stubs/server/factory/locks.txt: code, model, secret, logo) says which locks exist; binding one
 * gives it an owner, a name, a place and a room; the lock's reports (state, battery, firmware,
 * opening and closing) are kept with it.
 */
public final class LockState {

    /** One lock of the factory list, with what binding and its reports added. */
    public static final class Lock {
        public final String code;
        public final String model;
        public final String secret;
        public final String logo;
        public String ownerId;
        public String name;
        public String companyCode;
        public String locationId;
        public String locationName;
        public String ukey;
        public String firmwareType;
        /** 1 open, 0 closed, as user/saveLockTime reports it. */
        public int openStatus;
        public String lastOperationTime = "";
        public String electricityRatio = "";
        public String firmwareVersion = "";
        public String fingerprintNum = "";

        Lock(String code, String model, String secret, String logo) {
            this.code = code;
            this.model = model;
            this.secret = secret;
            this.logo = logo;
        }
    }

    /** A room of a place (userLocation): id, place code, name. */
    public static final class Room {
        public final int id;
        public final String companyCode;
        public final String name;

        Room(int id, String companyCode, String name) {
            this.id = id;
            this.companyCode = companyCode;
            this.name = name;
        }
    }

    /** The room names every place may take (baseLocation/listBaseLocation). */
    public static final String[] BASE_ROOMS = {"客厅", "卧室", "书房", "厨房", "办公室", "会议室"};

    public final Map<String, Lock> locks = new LinkedHashMap<>();
    public final List<Room> rooms = new ArrayList<>();
    /** The last heartbeat (ms) of each login token. */
    public final Map<String, Long> heartbeats = new LinkedHashMap<>();

    public LockState() {
        Path file = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "factory", "locks.txt");
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 4 && !line.startsWith("#")) {
                    locks.put(f[0], new Lock(f[0], f[1], f[2], f[3]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no factory list at " + file.toAbsolutePath(), e);
        }
    }

    /** The lock under this code (its address, in either case), or null. */
    public Lock lock(String code) {
        return code == null ? null : locks.get(code.toLowerCase(Locale.ROOT));
    }

    /** The user's personal place: every account has one, its code "GR" + user id. */
    public static String personalPlace(String userId) {
        return "GR" + userId;
    }

    /** The room of this name in this place, made on first use. */
    public Room room(String companyCode, String name) {
        for (Room room : rooms) {
            if (room.companyCode.equals(companyCode) && room.name.equals(name)) {
                return room;
            }
        }
        Room room = new Room(rooms.size() + 1, companyCode, name);
        rooms.add(room);
        return room;
    }
}
