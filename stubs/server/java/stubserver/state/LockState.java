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
 * gives it an owner, a name, a place and a room (PlaceState's); the lock's reports (state, battery, firmware,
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
        /**
         * A password device's long-sitting reminder, as details() gives it (configMap): status (1
         * on), config_value (minutes between reminders), img (its pictures, "1,3").
         */
        public final Map<String, Object> seatConfig = new LinkedHashMap<>(Map.of("status", 0, "config_value", 60, "img", "1"));
        /** The lock's operation records as the app uploaded them, oldest first. */
        public final List<Log> logs = new ArrayList<>();

        Lock(String code, String model, String secret, String logo) {
            this.code = code;
            this.model = model;
            this.secret = secret;
            this.logo = logo;
        }
    }

    /** One operation record of a lock: 1 opened, 0 closed, 2 an alarm; by which user slot, when (epoch s). */
    public static final class Log {
        public final int id;
        public final int kind;
        public final int slot;
        public final long time;
        public String remark = "";

        Log(int id, int kind, int slot, long time) {
            this.id = id;
            this.kind = kind;
            this.slot = slot;
            this.time = time;
        }
    }

    /** A firmware image the server holds (factory/firmware.txt). */
    public static final class Firmware {
        public final int id;
        public final String model;
        /** "firmware" or "aglorithm" (the fingerprint algorithm), as the app names them. */
        public final String kind;
        public final String version;
        public final boolean force;
        public final Path file;

        Firmware(String[] f, Path dir) {
            id = Integer.parseInt(f[0]);
            model = f[1];
            kind = f[2];
            version = f[3];
            force = f[4].equals("1");
            file = dir.resolve(f[5]);
        }
    }

    /** The room names every place may take (baseLocation/listBaseLocation). */
    public static final String[] BASE_ROOMS = {"客厅", "卧室", "书房", "厨房", "办公室", "会议室"};

    public final Map<String, Lock> locks = new LinkedHashMap<>();
    public final List<Firmware> firmware = new ArrayList<>();
    /**
     * Adds a record read from the lock, under the next of ids; one that came up before (same kind,
     * slot, time) is kept once.
     */
    public Log addLog(Lock lock, int kind, int slot, long time, java.util.function.IntSupplier ids) {
        for (Log log : lock.logs) {
            if (log.kind == kind && log.slot == slot && log.time == time) {
                return log;
            }
        }
        Log log = new Log(ids.getAsInt(), kind, slot, time);
        lock.logs.add(log);
        return log;
    }

    /** The last heartbeat (ms) of each login token. */
    public final Map<String, Long> heartbeats = new LinkedHashMap<>();

    public LockState() {
        Path dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "factory");
        Path file = dir.resolve("locks.txt");
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 4 && !line.startsWith("#")) {
                    locks.put(f[0], new Lock(f[0], f[1], f[2], f[3]));
                }
            }
            file = dir.resolve("firmware.txt");
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 6 && !line.startsWith("#")) {
                    firmware.add(new Firmware(f, dir.resolve("firmware")));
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

    /**
     * What the lock screen (LockInformationAC) reads of a bound lock, to go into the data of
     * user/listDeviceEquipmentGrantor: data.deviceEquipment and the lock's settings beside it.
     */
    public Map<String, Object> details(Lock lock) {
        Map<String, Object> row = new LinkedHashMap<>();
        Object[] fields = {"id", new ArrayList<>(locks.keySet()).indexOf(lock.code) + 1, "device_code", lock.code,
                "device_name", lock.name, "device_model", lock.model, "model_name", lock.model,
                "secret", lock.secret, "logo", lock.logo, "company_code", lock.companyCode,
                "deviceLocationId", Integer.parseInt(lock.locationId), "firmware_type", lock.firmwareType,
                "default_owner", lock.ownerId, "reg_type", lock.companyCode.startsWith("GR") ? 0 : 1,
                "electricity_ratio", lock.electricityRatio.isEmpty() ? 100 : Integer.parseInt(lock.electricityRatio),
                "electricity_update_time", "", "fingerprint_num", 0, "fingerprint_total_num", 100,
                "fingerprint_module", "", "firmware_version_detail", lock.firmwareVersion,
                "lock_status", lock.openStatus, "open_status", lock.openStatus == 1 ? 2 : 1,
                "operational_time", lock.lastOperationTime, "issued_time", "", "issued_in", 0,
                "wakeup_status", 1, "rest_period", 0, "power_saving_mode", 0, "default_status", 0,
                "type", 1, "wakup_period", 0, "volume", 1, "open_mode", 1, "open", 0, "firmware_upgrade_status", 0};
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        row.put("configMap", lock.seatConfig);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceEquipment", row);
        Object[] settings = {"firmwareId", 0, "wifiName", "", "wifiPwd", "", "allowConnection", 1,
                "autoLockout", 0, "upgradeCloudFpFlag", 0};
        for (int i = 0; i < settings.length; i += 2) {
            data.put((String) settings[i], settings[i + 1]);
        }
        return data;
    }

    /**
     * The images newer than what the lock last reported ("firmware_aglorithm" versions, as
     * user/deviceDataReport has them), the newest of each kind.
     */
    public List<Firmware> upgrades(Lock lock) {
        String[] installed = (lock.firmwareVersion + "_").split("_");
        List<Firmware> newer = new ArrayList<>();
        for (Firmware image : firmware) {
            String current = image.kind.equals("firmware") ? installed[0] : installed.length > 1 ? installed[1] : "";
            if (image.model.equals(lock.model) && image.version.compareTo(current) > 0) {
                newer.removeIf(other -> other.kind.equals(image.kind) && other.version.compareTo(image.version) < 0);
                if (newer.stream().noneMatch(other -> other.kind.equals(image.kind))) {
                    newer.add(image);
                }
            }
        }
        return newer;
    }

    /** The user's personal place: every account has one, its code "GR" + user id. */
    public static String personalPlace(String userId) {
        return "GR" + userId;
    }
}
