package stubserver.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the general (family) places,
 * their members with roles and aliases, SMS invitations, join applications, the place's devices and
 * its rooms, kept in memory. Other parts read places and rooms from here, add a place's
 * devices with addDevice and decide join applications with decide. The rooms of the locks'
 * places (a user's personal place "GR" + user id too) are kept here as well.
 */
public final class PlaceState {

    public static final int OWNER = 1;
    public static final int MEMBER = 2;

    /** A place; its code is "GR" and 16 digits: the app's QR check and EnterpriseContactAC tell general places by it. */
    public static final class Place {
        public long id;
        public String code;
        public String name;
        public String ownerId;
        public String createDate;
        public String logo = "";
        public byte[] logoBytes;
        /** device_code to the fields the room screens show (device_name, model_name, ...). */
        public final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    }

    /** A user in a place: roleCode 1 is the owner, 2 a member; trueName is the alias there. */
    public static final class Member {
        public String placeCode;
        public String userId;
        public String trueName;
        public String phone;
        public int roleCode;
        public String addTime;
    }

    /** An SMS invitation of a phone that has no account yet. */
    public static final class Invitation {
        public String placeCode;
        public String phone;
        public String trueName;
        public String grantorId;
    }

    /** A request to join a place: status "0" waits, "1" was accepted, "2" refused. */
    public static final class Application {
        public long id;
        public String placeCode;
        public String userId;
        public String trueName;
        public String note;
        public String status = "0";
    }

    /** A room (device location) of a place. */
    public static final class Room {
        public long id;
        public String placeCode;
        public String name;
        public final List<String> deviceCodes = new ArrayList<>();
    }

    public final Map<String, Place> places = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long lastPlace;
    private long lastApplication;
    private long lastRoom;

    public synchronized Place addPlace(String name, String ownerId, String ownerName, String phone, String now) {
        Place place = new Place();
        place.id = ++lastPlace;
        place.code = String.format("GR%016d", place.id);
        place.name = name;
        place.ownerId = ownerId;
        place.createDate = now;
        places.put(place.code, place);
        addMember(place.code, ownerId, ownerName, phone, OWNER, now);
        return place;
    }

    public synchronized Member addMember(String placeCode, String userId, String trueName, String phone, int roleCode, String now) {
        Member member = new Member();
        member.placeCode = placeCode;
        member.userId = userId;
        member.trueName = trueName;
        member.phone = phone;
        member.roleCode = roleCode;
        member.addTime = now;
        members.add(member);
        return member;
    }

    public synchronized Member member(String placeCode, String userId) {
        for (Member member : members) {
            if (member.placeCode.equals(placeCode) && member.userId.equals(userId)) {
                return member;
            }
        }
        return null;
    }

    public synchronized List<Member> members(String placeCode) {
        List<Member> list = new ArrayList<>();
        for (Member member : members) {
            if (member.placeCode.equals(placeCode)) {
                list.add(member);
            }
        }
        return list;
    }

    public synchronized List<Room> rooms(String placeCode) {
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.placeCode.equals(placeCode)) {
                list.add(room);
            }
        }
        return list;
    }

    /** A new room holding these devices, which leave the rooms they were in. */
    public synchronized Room addRoom(String placeCode, String name, List<String> deviceCodes) {
        Room room = new Room();
        room.id = ++lastRoom;
        room.placeCode = placeCode;
        room.name = name;
        rooms.put(room.id, room);
        moveDevices(room, deviceCodes);
        return room;
    }

    /** The room of this name in this place, made on first use. */
    public synchronized Room room(String placeCode, String name) {
        for (Room room : rooms(placeCode)) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return addRoom(placeCode, name, new ArrayList<>());
    }

    /** Puts these devices into the room, out of any other room of its place. */
    public synchronized void moveDevices(Room room, List<String> deviceCodes) {
        for (Room other : rooms(room.placeCode)) {
            other.deviceCodes.removeAll(deviceCodes);
        }
        room.deviceCodes.addAll(deviceCodes);
    }

    /** The room of the place that holds this device, or null. */
    public synchronized Room roomOf(String placeCode, String deviceCode) {
        for (Room room : rooms(placeCode)) {
            if (room.deviceCodes.contains(deviceCode)) {
                return room;
            }
        }
        return null;
    }

    /** Records a device of the place (a bound lock), for its rooms to hold. */
    public synchronized void addDevice(String placeCode, String deviceCode, Map<String, Object> fields) {
        places.get(placeCode).devices.put(deviceCode, fields);
    }

    public synchronized Application apply(String placeCode, String userId, String trueName, String note) {
        Application application = new Application();
        application.id = nextApplicationId();
        application.placeCode = placeCode;
        application.userId = userId;
        application.trueName = trueName;
        application.note = note;
        applications.add(application);
        return application;
    }

    /**
     * A new application id; an enterprise's join applications (CompanyState) take theirs from here
     * too, as one screen (the home's) decides both by id.
     */
    public synchronized long nextApplicationId() {
        return ++lastApplication;
    }

    /** Accepts ("1") or refuses ("2") a waiting application; an accepted applicant becomes a member. */
    public synchronized boolean decide(long applicationId, String status, String phone, String now) {
        for (Application application : applications) {
            if (application.id == applicationId && application.status.equals("0")
                    && places.containsKey(application.placeCode)) {
                application.status = status;
                if (status.equals("1") && member(application.placeCode, application.userId) == null) {
                    addMember(application.placeCode, application.userId, application.trueName, phone, MEMBER, now);
                }
                return true;
            }
        }
        return false;
    }

    /** The SMS invitations of this phone become memberships of its new account. */
    public synchronized void acceptInvitations(String userId, String phone, String now) {
        for (Invitation invitation : new ArrayList<>(invitations)) {
            if (invitation.phone.equals(phone)) {
                invitations.remove(invitation);
                if (places.containsKey(invitation.placeCode) && member(invitation.placeCode, userId) == null) {
                    addMember(invitation.placeCode, userId, invitation.trueName, phone, MEMBER, now);
                }
            }
        }
    }

    /** A member leaves: their membership and their applications to the place go. */
    public synchronized void removeMember(String placeCode, String userId) {
        members.removeIf(m -> m.placeCode.equals(placeCode) && m.userId.equals(userId));
        applications.removeIf(a -> a.placeCode.equals(placeCode) && a.userId.equals(userId));
    }

    /** Deletes a place with its members, invitations, applications and rooms. */
    public synchronized void removePlace(String placeCode) {
        places.remove(placeCode);
        members.removeIf(m -> m.placeCode.equals(placeCode));
        invitations.removeIf(i -> i.placeCode.equals(placeCode));
        applications.removeIf(a -> a.placeCode.equals(placeCode));
        rooms.values().removeIf(r -> r.placeCode.equals(placeCode));
    }
}
