package stubserver.state;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the replacement for the app's backend (which can't be had): who may open which lock.
 * Each lock has one main administrator; every other user holds a grant made by a grantor (user
 * type 1/11 without limit, 2 weekly, 3 temporary; with_grants 1 makes an administrator). Each user
 * has fingerprints on a lock and a copy of each in the cloud, the display names given to users,
 * and the switch that lets the cloud fingerprints go down to locks by themselves.
 */
public final class LockUserState {

    /** A lock as its binding made it. */
    public static final class Lock {
        public final String deviceCode;
        public final String name;
        public final String adminId;
        /** Multi-person mode: the users who must all be present to open; empty in single mode. */
        public final List<String> mustUsers = new ArrayList<>();

        Lock(String deviceCode, String name, String adminId) {
            this.deviceCode = deviceCode;
            this.name = name;
            this.adminId = adminId;
        }
    }

    /** One user's permission on one lock. */
    public static final class Grant {
        public String userId;
        public String grantorId;
        public int userType;
        public String weeklySetup;
        public String beginTime;
        public String endTime;
        public int lockNum;
        public int withGrants;
    }

    /** A fingerprint of a user on a lock; confirmed once the lock took it. */
    public static final class Fingerprint {
        public int id;
        public String deviceCode;
        public String userId;
        public String name;
        public int deviceUserId;
        public int randomNum;
        public boolean confirmed;
        public int cloudId;
        /** The template as the app read it off the lock. */
        public String finger;
        /** Its user's permission changed; the lock has not yet confirmed taking the new one. */
        public boolean rewriting;
    }

    /** A fingerprint kept in the cloud for its user. */
    public static final class CloudFingerprint {
        public int id;
        public String userId;
        public String name;
        /** The template as the app uploaded it, or as the lock last sent it (userFingerprintCloud/upgradeCloudFp, hex). */
        public String finger;
    }

    public final Map<String, Lock> locks = new HashMap<>();
    public final Map<String, List<Grant>> grants = new HashMap<>();
    public final List<Fingerprint> fingerprints = new ArrayList<>();
    public final List<CloudFingerprint> cloudFingerprints = new ArrayList<>();
    /** Names given to users (nickname, or true name set by a grantor), by user id. */
    public final Map<String, String> userNames = new HashMap<>();
    public final Map<String, String> trueNames = new HashMap<>();
    public final Map<String, Integer> issuedOut = new HashMap<>();
    /** "deviceCode/userId": the user's cloud fingerprints are to go down to that lock. */
    public final Set<String> downlinks = new HashSet<>();
    /** Fingerprints taken off a lock whose removal the lock has not yet confirmed (user/confirmDataStatus). */
    public final List<Fingerprint> leaving = new ArrayList<>();
    /** Encryption-key (Y05) users by host user id (userUKeyBind/). */
    public final Map<String, Set<String>> keyUsers = new HashMap<>();
    private int lastId;

    public synchronized int nextId() {
        return ++lastId;
    }

    /** Records a lock with its main administrator. */
    public synchronized void bind(String deviceCode, String name, String adminId) {
        locks.put(deviceCode.toLowerCase(), new Lock(deviceCode.toLowerCase(), name, adminId));
    }

    public Lock lock(String deviceCode) {
        return deviceCode == null ? null : locks.get(deviceCode.toLowerCase());
    }

    public List<Grant> grants(String deviceCode) {
        List<Grant> list = grants.get(deviceCode.toLowerCase());
        if (list == null) {
            list = new ArrayList<>();
            grants.put(deviceCode.toLowerCase(), list);
        }
        return list;
    }

    public Grant grant(String deviceCode, String userId) {
        for (Grant grant : grants(deviceCode)) {
            if (grant.userId.equals(userId)) {
                return grant;
            }
        }
        return null;
    }

    /** Whether this user may give and change permissions on the lock. */
    public boolean mayGrant(Lock lock, String userId) {
        Grant grant = grant(lock.deviceCode, userId);
        return lock.adminId.equals(userId) || (grant != null && grant.withGrants == 1);
    }

    /** A temporary grant whose end lies in the past. */
    public static boolean expired(Grant grant) {
        if (grant.userType != 3) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(grant.endTime).before(new Date());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public List<Fingerprint> fingerprints(String deviceCode, String userId) {
        List<Fingerprint> list = new ArrayList<>();
        for (Fingerprint fingerprint : fingerprints) {
            if (fingerprint.confirmed && fingerprint.deviceCode.equalsIgnoreCase(deviceCode)
                    && (userId == null || fingerprint.userId.equals(userId))) {
                list.add(fingerprint);
            }
        }
        return list;
    }

    /** The user's group on the lock, which the lock keeps with each fingerprint: 1 the admin, then one a grant. */
    public int group(String deviceCode, String userId) {
        Lock lock = lock(deviceCode);
        return lock != null && lock.adminId.equals(userId) ? 1 : 2 + grants(deviceCode).indexOf(grant(deviceCode, userId));
    }

    public CloudFingerprint cloudFingerprint(String userId, String id) {
        for (CloudFingerprint cloud : cloudFingerprints) {
            if (cloud.userId.equals(userId) && String.valueOf(cloud.id).equals(id)) {
                return cloud;
            }
        }
        return null;
    }
}
