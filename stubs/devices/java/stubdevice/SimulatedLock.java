package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a Bluetooth lock (a device, which can't be had), for the tests of every part that
 * talks to a lock. It takes its model and secret from the server's factory list
 * (stubs/server/factory/locks.txt), advertises as "YQ..." to Robolectric's Bluetooth adapter,
 * accepts the app's GATT connection (service 0x1000, command/notify characteristic 0x1001, data
 * characteristic 0x1002) and answers the app's frames the way the app parses them: 22-byte frames
 * [group][cmd][len hi][len lo][payload] with a CRC16 (Modbus, low byte first), the session
 * handshake (01 04 with the factory secret -> 01 04 with a random 16-byte key, 01 05 with that key
 * -> 01 05 [1]), then frames wrapped as 23 23 00 10 00 len + IV + AES/CBC(session key) + CRC16.
 */
public final class SimulatedLock {

    static final UUID SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    static final UUID COMMAND = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    static final UUID OTA_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    static final UUID OTA = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final SecureRandom RANDOM = new SecureRandom();

    public final String address;
    public final String model;
    private final byte[] secret;
    public boolean open;
    public int battery = 80;
    /** The installed firmware and fingerprint-algorithm versions, as the lock reports them. */
    public String firmware = "F200";
    public String algorithm = "A200";
    /** Epoch seconds of the lock's clock as the app last set it (03 01). */
    public long clock;
    /** Records not yet synced: kind (1 opened, 0 closed), user slot, time (4 bytes), 2 reserved. */
    public final List<byte[]> records = new ArrayList<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int imagePackets;
    private byte[] offeredKey;
    private byte[] sessionKey;
    private BluetoothGattCallback app;
    private final BluetoothGattCharacteristic notifier =
            new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattCharacteristic dataNotifier =
            new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final Handler radio = new Handler(Looper.getMainLooper());

    private SimulatedLock(String address, String model, byte[] secret) {
        this.address = address;
        this.model = model;
        this.secret = secret;
    }

    /** The lock of this code in the factory list, switched on and in reach of the phone. */
    public static SimulatedLock fromFactory(String code) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/server/factory/locks.txt"))) {
            String[] f = line.split(" ");
            if (f[0].equalsIgnoreCase(code)) {
                SimulatedLock lock = new SimulatedLock(f[0].toUpperCase(), f[1], hex(f[2]));
                lock.install();
                return lock;
            }
        }
        throw new IllegalArgumentException("not in the factory list: " + code);
    }

    /** The name the lock advertises: "YQ" and the last three bytes of its address, reversed. */
    public String name() {
        String[] p = address.split(":");
        return "YQ" + p[5] + p[4] + p[3];
    }

    public BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    private void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ShadowBluetoothDevice device = shadowOf(device());
        device.setName(name());
        device.setGattConnectionInterceptor(this::accept);
    }

    /** Someone opens or closes the lock at the lock itself (user slot 2, a fingerprint). */
    public void operateByHand(boolean open, long time) {
        this.open = open;
        records.add(record(open, 2, time));
    }

    private static byte[] record(boolean open, int slot, long time) {
        return new byte[]{(byte) (open ? 1 : 0), (byte) slot, (byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time, 0, 0};
    }

    /** Sends one advertisement to every scan the app has running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device(), -55, new byte[0]);
        }
    }

    /** The phone connects: offer the GATT layout, then report the link as up. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        app = shadow.getGattCallback();
        link = gatt;
        offeredKey = null;
        sessionKey = null;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int properties = BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        for (UUID uuid : new UUID[]{COMMAND, DATA}) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            shadow.allowCharacteristicNotification(characteristic);
        }
        shadow.addDiscoverableService(service);
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OTA, properties | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(ota);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) { // the phone's stack refuses writes on a link that is down
                    shadow.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED);
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (c.getUuid().equals(COMMAND)) {
                    take(g, c.getValue().clone());
                } else if (c.getUuid().equals(OTA)) {
                    install(g, c.getValue().clone());
                } else if (c.getUuid().equals(DATA)) {
                    takeData(g, c.getValue().clone());
                    radio.post(() -> app.onCharacteristicWrite(g, c, status)); // the radio acknowledges later
                    return;
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        radio.post(() -> shadow.notifyConnection(address));
    }

    private void take(BluetoothGatt gatt, byte[] value) {
        if (outOfReach) {
            return;
        }
        boolean sealed = value.length > 22 && value[0] == 0x23 && value[1] == 0x23;
        int end = sealed ? 22 + (value[5] & 0xFF) : value.length - 2;
        if (!crcMatches(value, end)) {
            return;
        }
        byte[] frame = value;
        if (sealed) {
            if (sessionKey == null) {
                return;
            }
            frame = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(value, 22, end), Arrays.copyOfRange(value, 6, 22));
            if (!crcMatches(frame, frame.length - 2)) {
                return;
            }
        }
        int length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        byte[] payload = Arrays.copyOfRange(frame, 4, 4 + length);
        if (sealed && frame[0] == 0x07 && frame[1] == 0x02) {
            for (byte[] record : records) {
                notify(gatt, dataNotifier, seal(record));
            }
        }
        if (sealed && frame[0] == 0x06 && frame[1] == 0x08 && reenrolled.containsKey(readSlot)) {
            for (byte[] packet : templatePackets(reenrolled.get(readSlot))) {
                notify(gatt, dataNotifier, seal(packet));
            }
        }
        byte[] answer = answer(frame[0] & 0xFF, frame[1] & 0xFF, payload);
        if (answer != null) {
            notify(gatt, notifier, sealed ? seal(answer) : answer);
        }
    }

    private void notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        radio.post(() -> {
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic);
        });
    }

    /**
     * One packet of a firmware image: index (2 bytes, little-endian), 16 bytes, CRC16. The image
     * starts with its version (4 ASCII bytes) and length (4 bytes, big-endian); after the first
     * packet and after each 16 more the lock asks for the next with "11", and says "12" once the
     * whole image is in and installed.
     */
    private void install(BluetoothGatt gatt, byte[] packet) {
        int index = (packet[0] & 0xFF) | (packet[1] & 0xFF) << 8;
        if (packet.length != 20 || !crcMatches(packet, 18)) {
            return;
        }
        if (index == 0) {
            image.reset();
            imagePackets = 0;
        }
        if (index != imagePackets) {
            return;
        }
        image.write(packet, 2, 16);
        imagePackets++;
        byte[] bytes = image.toByteArray();
        int length = ((bytes[4] & 0xFF) << 24) | ((bytes[5] & 0xFF) << 16) | ((bytes[6] & 0xFF) << 8) | (bytes[7] & 0xFF);
        if (bytes.length >= length) {
            String version = new String(bytes, 0, 4);
            if (version.startsWith("F")) {
                firmware = version;
            } else {
                algorithm = version;
            }
            notify(gatt, notifier, "12".getBytes());
        } else if ((imagePackets - 1) % 16 == 0) {
            notify(gatt, notifier, "11".getBytes());
        }
    }

    /** What the lock does with one command, and the frame it answers (null: none). */
    private byte[] answer(int group, int command, byte[] payload) {
        if (group == 0x01 && command == 0x04) {
            sessionKey = null;
            if (!Arrays.equals(payload, secret)) {
                return frame(0x01, 0x04, 0);
            }
            offeredKey = new byte[16];
            RANDOM.nextBytes(offeredKey);
            return frame(0x01, 0x04, offeredKey);
        }
        if (group == 0x01 && command == 0x05) {
            boolean ok = offeredKey != null && Arrays.equals(Arrays.copyOf(payload, 16), offeredKey);
            sessionKey = ok ? offeredKey : null;
            return frame(0x01, 0x05, ok ? 1 : 0);
        }
        if (group == 0x01 && command == 0xFF) {
            sessionKey = null;
            return null;
        }
        if (group == 0x01 || sessionKey == null) {
            return null;
        }
        if (group == 0x03 && command == 0x01) {
            clock = ((payload[0] & 0xFFL) << 24) | ((payload[1] & 0xFF) << 16) | ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
            return frame(0x03, 0x01, 1);
        }
        if (group == 0x05 && (command == 0x01 || command == 0x0C)) {
            open = command == 0x01;
            records.add(record(open, 1, clock));
            return frame(0x05, 0x0E, open ? 1 : 0);
        }
        if (group == 0x02 && command == 0x0A) {
            byte[] state = new byte[23];
            state[2] = (byte) battery;
            state[3] = (byte) (open ? 1 : 0);
            state[4] = (byte) fingerprints;
            System.arraycopy((firmware + algorithm).getBytes(), 0, state, 5, 8);
            for (int i = 0; i < 4; i++) {
                state[17 + i] = records.isEmpty() ? (byte) 0xFF : records.get(records.size() - 1)[5 - i];
            }
            return frame(0x02, 0x0A, state);
        }
        if (group == 0x09 && command == 0x04) {
            return frame(0x09, 0x04, changedSlots()); // the user slots enrolled again at the lock itself
        }
        if (group == 0x07 && command == 0x01) {
            return frame(0x07, 0x01, records.size() >> 8, records.size());
        }
        if (group == 0x07 && command == 0x02) {
            return frame(0x07, 0x02, records.size());
        }
        if (group == 0x06 && command == 0x04) {
            boolean held = templates.remove(payload[0] & 0xFF) != null | users.remove(payload[0] & 0xFF) != null;
            return frame(0x06, 0x04, held ? 1 : 0);
        }
        if (group == 0x08 && command == 0x01) {
            return permission(payload);
        }
        if (group == 0x06 && command == 0x10) {
            download.reset();
            return frame(0x06, 0x10, freeSlot());
        }
        if (group == 0x06 && command == 0x13) {
            return frame(0x06, 0x13, 1, stored);
        }
        if (group == 0x09 && (command == 0x00 || command == 0x01)) {
            mustGroups.clear();
            for (int i = 1; command == 0x01 && i <= payload[0]; i++) {
                mustGroups.add(payload[i] & 0xFF);
            }
            return frame(0x09, command, 1);
        }
        if (group == 0x07 && command == 0xFF) {
            records.clear();
            return frame(0x07, 0xFF, 1);
        }
        if (group == 0x0B && command == 0x01) {
            vaultKey = Arrays.copyOf(payload, 32); // then the private key the app made for the lock
            return frame(0x0B, 0x01, 1);
        }
        if (group == 0x0B && command == 0x02) {
            return frame(0x0B, 0x02, vaultKey);
        }
        if (group == 0x0A && command == 0x0F) {
            bindKey = new String(payload);
            return frame(0x0A, 0x0F, 1);
        }
        if (group == 0x0A && command == 0x08) {
            seatMinutes = payload[0] & 0xFF;
            StringBuilder pictures = new StringBuilder();
            for (int i = 1; i < payload.length; i++) {
                pictures.append(i == 1 ? "" : ",").append(payload[i]);
            }
            seatPictures = pictures.toString();
            return frame(0x0A, 0x08, 1);
        }
        if (group == 0x0A && command == 0x0C) {
            return frame(0x0A, 0x0C, light);
        }
        if (group == 0x0A && command == 0x0B) {
            if (payload[5] == 3 || payload[5] == 4) {
                light[5] = payload[5];
            } else {
                System.arraycopy(payload, 0, light, 0, 5);
            }
            return frame(0x0A, 0x0B, 1);
        }
        if (group == 0x0A && command == 0x0E) {
            return frame(0x0A, 0x0E, radarDistance);
        }
        if (group == 0x0A && command == 0x0D) {
            radarDistance = payload[0];
            return frame(0x0A, 0x0D, 1);
        }
        if (group == 0x06 && command == 0x05) {
            readSlot = payload[0] & 0xFF;
            return frame(0x06, 0x06, reenrolled.containsKey(readSlot) ? 1 : 0);
        }
        if (group == 0x06 && command == 0x08) {
            return frame(0x06, 0x08, reenrolled.remove(readSlot) != null ? 1 : 0);
        }
        if (group == 0x0A && command == 0x01) {
            return frame(0x0A, 0x01, Arrays.copyOf(loginEntry.getBytes(java.nio.charset.StandardCharsets.UTF_8), 41));
        }
        if (group == 0x0A && (command == 0x02 || command == 0x03)) {
            String title = text(payload, 0, 40);
            boolean known = entries.removeIf(entry -> entry[0].equals(title));
            if (command == 0x02) {
                entries.add(new String[]{title, text(payload, 63, 40), text(payload, 40, 22)});
            }
            return frame(0x0A, command, command == 0x02 || known ? 1 : 0);
        }
        if (group == 0x0A && command == 0x07) {
            autoLock = payload[0];
        }
        if (group == 0x0A && command == 0x0A) {
            typed.add(text(payload, 0, 40));
        }
        if (group == 0x09 && command == 0x03) {
            boolean known = payload.length == 1 && payload[0] >= 1 && payload[0] <= 4;
            volume = known ? payload[0] : volume;
            return frame(0x09, 0x03, known ? 1 : 0);
        }
        if (group == 0x02 && command == 0x03 && payload.length == 1) {
            autoClose = payload[0] == 1;
        }
        if (group == 0x02 && command == 0x02) {
            beeps++;
        }
        if (group == 0x06 && command == 0xFF && payload.length == 0) {
            usersErased = true;
        }
        if (group == 0x06 && command == 0x01 && payload.length == 0) {
            presses = 0; // enrolment starts
        }
        if (group == 0x06 && command == 0xF2) {
            repeatStep = payload[0]; // after a press it couldn't read, the step to take again
        }
        // 06 04 (choose a lock user), 09 02 (turn direction): taken
        return frame(group, command, 1);
    }

    /** [group][cmd][len hi][len lo][payload, zero-padded to 18] + CRC16. */
    static byte[] frame(int group, int command, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        return frame(group, command, bytes);
    }

    static byte[] frame(int group, int command, byte[] payload) {
        byte[] frame = new byte[4 + Math.max(18, payload.length) + 2];
        frame[0] = (byte) group;
        frame[1] = (byte) command;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        appendCrc(frame, frame.length - 2);
        return frame;
    }

    private byte[] seal(byte[] frame) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] cipher = aes(Cipher.ENCRYPT_MODE, frame, iv);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x23, 0x23, 0x00, 0x10, 0x00, (byte) cipher.length}, 0, 6);
        out.write(iv, 0, 16);
        out.write(cipher, 0, cipher.length);
        out.write(new byte[2], 0, 2);
        byte[] sealed = out.toByteArray();
        appendCrc(sealed, sealed.length - 2);
        return sealed;
    }

    private byte[] aes(int mode, byte[] data, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int crc16(byte[] bytes, int end) {
        int crc = 0xFFFF;
        for (int i = 0; i < end; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    private static boolean crcMatches(byte[] bytes, int end) {
        int crc = crc16(bytes, end);
        return end + 2 <= bytes.length && (bytes[end] & 0xFF) == (crc & 0xFF) && (bytes[end + 1] & 0xFF) == crc >> 8;
    }

    private static void appendCrc(byte[] bytes, int end) {
        int crc = crc16(bytes, end);
        bytes[end] = (byte) crc;
        bytes[end + 1] = (byte) (crc >> 8);
    }

    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Someone fails to open the lock at the lock itself time after time: it records an alarm (kind 2). */
    public void raiseAlarm(long time) {
        records.add(new byte[]{2, 0, (byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time, 0, 0});
    }

    /** Fingerprints stored on the lock, as its state report counts them. */
    public int fingerprints;
    /** A password device's vault key: one of its own until the app writes one when pairing (0B 01); it hands it out on 0B 02. */
    public byte[] vaultKey = new byte[32];
    {
        RANDOM.nextBytes(vaultKey);
    }
    /** What the app wrote as the device's binding (0A 0F): the user id and the sealed ukey. */
    public String bindKey;
    /** The long-sitting reminder (0A 08): minutes between reminders (0 off) and its pictures ("1,3"). */
    public int seatMinutes;
    public String seatPictures;
    /**
     * The colour light (0A 0C, 0A 0B): mode (0x80 single colour, + effect 0..3), G, R, B, speed,
     * 3 off / 4 on, 0, and whether the PC tool that shows it is open.
     */
    public final byte[] light = {(byte) 0x80, 0, (byte) 0xFF, 0, 0, 4, 0, 1};
    /** The radar's distance setting (0A 0E, 0A 0D): 1 = 60 cm ... 6 = 1.6 m. */
    public int radarDistance = 3;

    /** Templates (4096 bytes) of the user slots enrolled again at the lock, not yet read by the app (06 05, 06 08). */
    public final java.util.Map<Integer, byte[]> reenrolled = new java.util.TreeMap<>();
    private int readSlot;

    /** Someone enrols the fingerprint of this user slot again at the lock itself; its new template. */
    public byte[] enrolAgainAtTheLock(int slot) {
        byte[] template = new byte[4096];
        RANDOM.nextBytes(template);
        reenrolled.put(slot, template);
        return template;
    }

    private byte[] changedSlots() {
        byte[] bits = new byte[16];
        for (int slot : reenrolled.keySet()) {
            bits[slot / 8] |= (byte) (1 << (slot % 8));
        }
        return bits;
    }

    /** The template as the fingerprint module sends it: 32 packets EF 01, address, kind, length 130, 128 bytes, sum. */
    private static List<byte[]> templatePackets(byte[] template) {
        List<byte[]> packets = new ArrayList<>();
        for (int p = 0; p < 32; p++) {
            byte[] packet = new byte[139];
            byte[] head = {(byte) 0xEF, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) (p == 31 ? 0x08 : 0x02), 0, (byte) 130};
            System.arraycopy(head, 0, packet, 0, head.length);
            System.arraycopy(template, p * 128, packet, 9, 128);
            int sum = 0;
            for (int i = 6; i < 137; i++) {
                sum += packet[i] & 0xFF;
            }
            packet[137] = (byte) (sum >> 8);
            packet[138] = (byte) sum;
            packets.add(packet);
        }
        return packets;
    }

    private BluetoothGatt link;

    /** The lock is out of reach: the frames the phone writes never get to it, so it doesn't answer. */
    public boolean outOfReach;

    /** The lock goes out of reach for a moment: the phone's link to it times out (GATT status 8). */
    public void dropLink() {
        radio.post(() -> shadowOf(link).getGattCallback().onConnectionStateChange(link, 8, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** A password device (Y05): the login entry on the computer's screen (0A 01), its entries as
     *  title, account, password (0A 02 adds, 0A 03 deletes), its auto-lock value (0A 07) and the
     *  passwords it typed into the computer (0A 0A). */
    public String loginEntry = "";
    public final List<String[]> entries = new ArrayList<>();
    public int autoLock = -1;
    public final List<String> typed = new ArrayList<>();

    private static String text(byte[] payload, int from, int length) {
        int end = from;
        while (end < Math.min(from + length, payload.length) && payload[end] != 0) {
            end++;
        }
        return new String(payload, from, end - from, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Volume (09 03): 1 loud, 2 medium, 3 low, 4 mute. */
    public int volume = 1;
    /** Whether the lock closes by itself (02 03 [1]) or not (02 03 [0]). */
    public boolean autoClose;
    /** How often the lock was asked to beep so that it can be found (02 02). */
    public int beeps;
    /** Whether the lock's users and fingerprints were erased (06 FF without payload), as on removal. */
    public boolean usersErased;

    /** The lock's users by slot: the permission (14 bytes, as 08 01 wrote it) and the fingerprint template. */
    public final java.util.Map<Integer, byte[]> users = new java.util.TreeMap<>();
    public final java.util.Map<Integer, byte[]> templates = new java.util.TreeMap<>();
    /** The groups whose users must all be present to open (multi-person mode, 09 01); empty: one is enough. */
    public final List<Integer> mustGroups = new ArrayList<>();
    private final ByteArrayOutputStream download = new ByteArrayOutputStream();
    private int stored;

    /** 08 01: [0][slot][type][begin 4][end 4][week][group][lock count] -> [slot][1]. */
    private byte[] permission(byte[] payload) {
        users.put(payload[1] & 0xFF, Arrays.copyOf(payload, 14));
        return frame(0x08, 0x01, payload[1] & 0xFF, 1);
    }

    private int freeSlot() {
        for (int slot = 1; slot < 100; slot++) {
            if (!users.containsKey(slot) && !templates.containsKey(slot)) {
                return slot;
            }
        }
        return 0xFF;
    }

    /**
     * A write to the data characteristic: a piece of a fingerprint template going down after 06 10,
     * or an 08 01 frame, which stores the template at its slot (-> 06 12 [1]) or, with no template
     * pending, sets the slot's permission (-> 08 01).
     */
    private void takeData(BluetoothGatt gatt, byte[] value) {
        if (value.length == 24 && value[0] == 0x08 && value[1] == 0x01) {
            byte[] payload = Arrays.copyOfRange(value, 4, 18);
            byte[] answer;
            if (download.size() > 0) {
                stored = payload[1] & 0xFF;
                templates.put(stored, download.toByteArray());
                download.reset();
                answer = frame(0x06, 0x12, 1);
            } else {
                answer = permission(payload);
            }
            notify(gatt, notifier, sessionKey == null ? answer : seal(answer));
        } else {
            download.write(value, 0, value.length);
        }
    }

    /** Fingerprint enrolment (06 01): the good presses so far, and the step the app last asked to take again (06 F2). */
    public int presses;
    public int repeatStep;

    /**
     * Someone lays a finger on the lock while it enrols: it reports the press (06 02 [n]), or one it
     * can't read (06 02 [F3]); after the sixth it reports the new fingerprint's slot (06 02 [10][slot])
     * and holds the template for the app to read (06 05, 06 08).
     */
    public void pressFinger(boolean clear) {
        if (!clear) {
            notify(link, notifier, seal(frame(0x06, 0x02, 0xF3)));
            return;
        }
        notify(link, notifier, seal(frame(0x06, 0x02, ++presses)));
        if (presses == 6) {
            int slot = freeSlot();
            byte[] template = new byte[4096];
            for (int i = 0; i < template.length; i++) {
                template[i] = (byte) (i * 31 + slot);
            }
            reenrolled.put(slot, template);
            notify(link, notifier, seal(frame(0x06, 0x02, 0x10, slot)));
        }
    }
}
