/*
 * Manages one Bluetooth LE link to a device. It connects over GATT, records the discovered
 * services in a lookup map, and turns on notifications on two characteristics one after the other.
 * It then exchanges hex commands and AES-framed payloads, and writes OTA packets through separate
 * buffer characteristics. sendCommand writes each command 150 ms later and arms a 10 second reply
 * timeout on mainHandler, which onCharacteristicChanged clears when a reply arrives; the GATT
 * callback also handles reconnects and broadcasts on failure. A separate main-thread loop can send
 * an HTTP heartbeat on a 10 second tick and reports the device offline from the reply. Callers
 * register listeners, call connectToDevice before any read or write, and call release or reset to
 * drop the listeners and the session key.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AesUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.IntStringListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.LeScanForwarder;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.MarkerListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ScanListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.HexUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class BleConnectionManager {
    private static final String TAG = "b";
    /**
     * Values stored in mode by the OTA send methods. mode is read back only when a read of the
     * characteristic ending 2b12 completes, and is then handed to opModeListener.
     */
    private static final int MODE_OTA_TRANSFER = 1;
    private static final int MODE_OTA_READ = 2;
    private static final int MODE_OTA_TRANSFER_AES = 3;
    private static final int MODE_OTA_STOP = 7;
    private static final int MODE_OTA_HANDSHAKE = 8;
    private IntStringListener readWriteListener;
    private IntListener opModeListener;
    private CompleteListener errorListener;
    private SimpleListener timeoutListener;
    private ProgressListener progressListener;
    private DataListener otaDataListener;
    private BleConnectListener otaSession;
    private Context context;
    private int mode;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    /**
     * Set by connectToDevice and reused by connectGatt, so connectToDevice must have run before
     * connectGatt is called.
     */
    BluetoothDevice remoteDevice;
    /**
     * These strings are compared with UUID.toString() output, which is lowercase, so they must be
     * given in lowercase form. Nothing in this class assigns them beyond the empty default, and
     * findCharacteristic returns null while they stay empty.
     */
    protected String commandNotifyUuid = "";
    protected String dataNotifyUuid = "";
    protected String descriptorUuid = "";
    /**
     * Characteristic handles are looked up on first use and then kept. Nothing here clears them on
     * disconnect or reconnect.
     */
    private BluetoothGattCharacteristic commandCharacteristic;
    private BluetoothGattCharacteristic buffer4Characteristic;
    private BluetoothGattCharacteristic buffer3Characteristic;
    protected String primaryServiceUuid = "";
    protected String buffer4ServiceUuid = "";
    protected String buffer4CharUuid = "";
    protected String buffer3ServiceUuid = "";
    protected String buffer3CharUuid = "";
    private BluetoothGattCharacteristic buffer2Characteristic;
    private OfflineListener offlineListener;
    /**
     * GATT 回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.i(TAG, "onCharacteristicChanged: 接收数据成功,value =" + HexUtils.bytesToHex(characteristic.getValue()));
            //表示接收到升级包 返回的数据
            if (characteristic.getUuid().equals(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"))) {
                // The frame is dropped if it is shorter than 22 bytes, or shorter than 22 plus its
                // declared length, because the copies below would otherwise read past the array
                // end.
                if (!isCompleteFrame(characteristic.getValue())) {
                    Log.i(TAG, "onCharacteristicChanged: 数据长度不足");
                    return;
                }
                // Bytes 4 and 5 hold the big-endian ciphertext length. For example, 0x00,0x30
                // becomes hex "0030" and parses to 48, so bytes 22 to 69 are copied as ciphertext.
                byte[] sData = new byte[]{characteristic.getValue()[4], characteristic.getValue()[5]};
                int dataLength = Integer.parseInt(HexUtils.bytesToHex(sData), 16);
                byte[] dataBytes = new byte[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    dataBytes[i] = characteristic.getValue()[i + 22];
                }
                // The 16-byte IV sits at bytes 6 to 21, between the length field and the
                // ciphertext.
                byte[] ivBytes = new byte[16];
                for (int i = 0; i < 16; i++) {
                    ivBytes[i] = characteristic.getValue()[i + 6];
                }
                byte[] resultBytes = AesUtil.decrypt(dataBytes, HexUtils.hexToBytes(sessionKey), ivBytes);
                if (otaDataListener != null) otaDataListener.onData(resultBytes);
            } else {
                if (characteristic.getValue() != null) {
                    // 表示返回 登录的 失败成功
                    if (HexUtils.bytesToHex(characteristic.getValue()).startsWith("3131") || HexUtils.bytesToHex(characteristic.getValue()).startsWith("3132")) {
                        if (dataListener != null) dataListener.onData(characteristic.getValue());
                    }
                    //如果密钥，那就解密否不需要接神密
                    else {
                        // With a session key set, every other notification is treated as an
                        // encrypted frame in the same layout as the OTA branch.
                        if (!TextUtils.isEmpty(sessionKey)) {
                            if (!isCompleteFrame(characteristic.getValue())) {
                                Log.i(TAG, "onCharacteristicChanged: 数据长度不足");
                                return;
                            }
                            // Clearing all mainHandler work cancels the 10 second command timeout
                            // armed by sendCommand, and with it any connect timeout still pending.
                            mainHandler.removeCallbacksAndMessages(null);
                            byte[] decrypted = decryptValue(characteristic);
                            if (dataListener != null) dataListener.onData(decrypted);
                        } else {
                            // Without a key, only replies starting 0104 or 0105 cancel the
                            // timeouts. Other replies are delivered raw while the command timeout
                            // keeps running.
                            if (HexUtils.bytesToHex(characteristic.getValue()).startsWith("0104") || HexUtils.bytesToHex(characteristic.getValue()).startsWith("0105")) {
                                mainHandler.removeCallbacksAndMessages(null);
                            }
                            if (dataListener != null) dataListener.onData(characteristic.getValue());
                        }

                    }
                }

            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onCharacteristicRead: status---=GATT_SUCCESS" + status);
                Log.i(TAG, "value =" + HexUtils.bytesToHex(characteristic.getValue()));
                // A read of the 2b11 characteristic reports code 11 with the value as hex.
                // readWriteListener is called without a null check, so it must be set before such
                // a read.
                if (characteristic.getUuid().equals(UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11"))) {
                    readWriteListener.onResult(11, HexUtils.bytesToHex(characteristic.getValue()));
                } else if (characteristic.getUuid().equals(UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12"))) {
                    // Reports the current mode field, not the bytes that were read. opModeListener
                    // must be set before this read completes.
                    opModeListener.onValue(mode);
                } else if (characteristic.getUuid().equals(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"))) {
                }

            } else {
                Log.i(TAG, "onCharacteristicRead: status---=GATT_FAILURE" + status);
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().equals(UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11"))) {
                    // A successful write to 2b11 reports code 1 with no value.
                    readWriteListener.onResult(1, null);
                } else if (characteristic.getUuid().equals(UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12"))) {

                } else if (characteristic.getUuid().equals(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"))) {
                    // A null payload tells the OTA listener that a write to its characteristic
                    // finished. otaDataListener must be set, since there is no null check.
                    otaDataListener.onData(null);
                } else {
                    Log.i(TAG, "写入成功，" + characteristic.getUuid());
                }

                Log.i(TAG, "onCharacteristicWrite: 成功了");

            } else {
                // A failed write of any characteristic reaches the same errorListener that the
                // command timeout calls, so the listener gets no hint which of the two happened.
                if (errorListener != null) {
                    errorListener.onComplete();
                }
                Log.i(TAG, "onCharacteristicWrite: 失败了");
            }
        }

        // 连接状态
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, newState + ":" + "GATT_SUCCESS");
                // Every successful state change first cancels both the connect timeout and the
                // command timeout.
                mainHandler.removeCallbacksAndMessages(null);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (connectionListener != null) {
                        connectionListener.onStart();
                    }
                    connectionState = BluetoothProfile.STATE_CONNECTED;
                    // Uses the field, not the callback argument. The result arrives in
                    // onServicesDiscovered.
                    BleConnectionManager.this.gatt.discoverServices(); // 连接成功,发现服务
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connectionListener != null) {
                        connectionListener.onPause();
                    }
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;

                    if (disconnectListener != null) {
                        disconnectListener.onAction();
                    }
                    // Closing releases this client. The gatt field keeps pointing to it until the
                    // next connect replaces it.
                    gatt.close();
                }
            } else {
                Log.i(TAG, status + ":" + "GATT_FAILURE");
                mainHandler.removeCallbacksAndMessages(null);
                // On any failure status the link is marked disconnected and the client is closed.
                // What follows depends on the status value.
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                // 处理发送广播
                if (status == 22) {
                    gatt.close();
                    disconnect();
                } else if (status == 8) {
                    gatt.close();
                    if (AppState.skipReconnect) {
                        Intent intent = new Intent("ble_connect");
                        context.sendBroadcast(intent);
                        return;
                    } else {
                        connectGatt();
                    }
                } else {
                    // Any other failure status disconnects and broadcasts "ble_connect_ok".
                    gatt.close();
                    disconnect();
                    Intent intent = new Intent("ble_connect_ok");
                    context.sendBroadcast(intent);
                }
                // Runs for every failure path except the skipReconnect return above.
                if (connectionListener != null) {
                    connectionListener.onStop();
                }

            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.i(TAG, "onDescriptorWrite: 设置成功" + descriptor.getCharacteristic().getUuid());
            // Descriptor writes are chained: finishing the command-notify descriptor starts the
            // data-notify one, and finishing any other descriptor calls onReset, the sign that
            // setup is done. Android's GATT client accepts one pending operation at a time, so
            // issuing both writes together could lose the second. connectionListener has no null
            // check here.
            if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(commandNotifyUuid))) {
                // If the data-notify characteristic is missing or cannot notify, nothing is
                // written, so the chain ends without onReset.
                enableNotifications(findCharacteristic(primaryServiceUuid, dataNotifyUuid));
            } else {
                connectionListener.onReset();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // A successful MTU change starts service discovery again, which repeats the whole
            // notification chain.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "call onMtuChanged" + mtu);
                BleConnectionManager.this.gatt.discoverServices();
            }
            Log.i(TAG, "onMtuChanged: 改变");
        }

        // 发现设备（真正建立连接）
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Builds one map per service, keyed by characteristic UUID string. A service seen
                // in an earlier discovery stays in servicesMap unless the same key is put again.
                List<BluetoothGattService> gattServices = BleConnectionManager.this.gatt.getServices();
                for (int i = 0; i < gattServices.size(); i++) {
                    HashMap<String, BluetoothGattCharacteristic> characteristicMap = new HashMap<>();
                    BluetoothGattService serviceItem = gattServices.get(i);
                    String serviceUUID = serviceItem.getUuid().toString();
                    List<BluetoothGattCharacteristic> characteristics = serviceItem.getCharacteristics();
                    for (int j = 0; j < characteristics.size(); j++) {
                        characteristicMap.put(characteristics.get(j).getUuid().toString(), characteristics.get(j));
                    }
                    servicesMap.put(serviceUUID, characteristicMap);
                    Log.i(TAG, "" + serviceUUID);
                }
                BluetoothGattCharacteristic notifyCharacteristic = findCharacteristic(primaryServiceUuid, commandNotifyUuid);
                // If the primary service lacks the command-notify characteristic, setup stops
                // silently: notifications stay off and onReset is never called.
                if (notifyCharacteristic == null) {
                    return;
                }
                enableNotifications(notifyCharacteristic);
            } else {
                Log.i(TAG, " --------- onServicesDiscovered received: " + status);
            }
        }


    };
    private StateListener connectionListener;
    /**
     * Maps a service UUID string to a map from characteristic UUID string to characteristic. Only
     * onServicesDiscovered fills it.
     */
    private HashMap<String, Map<String, BluetoothGattCharacteristic>> servicesMap = new HashMap<>();
    private LeScanForwarder scanCallback;
    private boolean scanning;
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so construction
     * must happen on a thread with a Looper. This handler times scan ends and delays command
     * writes.
     */
    private Handler backgroundHandler = new Handler();
    private ActionListener disconnectListener;
    private DataListener dataListener;
    /**
     * Hex key string. While it is empty, sendCommand refuses every command that is not in the
     * plain list, and notifications are delivered without decryption.
     */
    private String sessionKey = "";
    /**
     * Holds the connect timeout and the command timeout. removeCallbacksAndMessages(null) on it
     * cancels both at once.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable commandTimeoutTask = new CommandTimeoutTask();
    private Runnable connectTimeoutTask = new ConnectTimeoutTask();
    /**
     * Set to STATE_CONNECTING by the two connect methods, changed by the GATT callback, and reset
     * to STATE_DISCONNECTED by the connect timeout.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private String lastCommand;

    public BleConnectionManager(Context context) {
        this.context = context;

        // If no BluetoothManager is available the adapter stays null, and connectToDevice then
        // returns false.
        initAdapter();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean connectToDevice(String macAddress) {
        if (bluetoothAdapter == null || macAddress == null) {
            return false;
        }
        remoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);
        if (remoteDevice == null) {
            return false;
        }
        if (gatt != null) {
            gatt.close();
        }
        gatt = remoteDevice.connectGatt(context, false, gattCallback,
                BluetoothDevice.TRANSPORT_LE);
        // Any onConnectionStateChange cancels this timeout. If none arrives within 5 seconds,
        // ConnectTimeoutTask reports it.
        mainHandler.postDelayed(connectTimeoutTask, 5 * 1000);
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    //创建 控制器

    public BluetoothAdapter getBluetoothAdapter() {
        // Builds its own manager and adapter and stores neither in the fields. Returns null when
        // the device lacks BLE support or has no adapter.
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            // Device does not support Bluetooth LE
            return null;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }
        return bluetoothAdapter;
    }

    /**
     * 判断 蓝牙是否打开
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙
     */
    public boolean enableBluetooth() {
        // Returns true when it asked to turn the adapter on and false when it was already on.
        // BluetoothAdapter.enable() is asynchronous, so the adapter may still be off when this
        // returns.
        if (!isBluetoothEnabled()) {
            bluetoothAdapter.enable();
            return true;
        }
        return false;
    }

    /**
     * 连接gatt
     */
    public void connectGatt() {
        // Reuses remoteDevice from connectToDevice and, unlike that method, passes no transport
        // argument. It also broadcasts "ble_connect".
        gatt = remoteDevice.connectGatt(context, false, gattCallback);
        mainHandler.postDelayed(connectTimeoutTask, 5 * 1000);
        connectionState = BluetoothProfile.STATE_CONNECTING;
        Intent intent = new Intent("ble_connect");
        context.sendBroadcast(intent);
    }

    /**
     * 获得蓝牙 初始化 蓝牙连接
     */
    public void initAdapter() {

        if (null == getBluetoothManager()) {
            return;
        }

        // Stores the adapter that every other method checks against null.
        bluetoothAdapter = bluetoothManager.getAdapter();

    }

    /**
     * 获得系统蓝牙服务
     */
    private BluetoothManager getBluetoothManager() {

        if (null == bluetoothManager) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        return bluetoothManager;
    }

    /**
     * 读取buffer3
     */
    public void readBuffer3() {

        // The lookup runs once and then the cached handle is used. findCharacteristic throws
        // IllegalArgumentException while Bluetooth is off. The value arrives in
        // onCharacteristicRead.
        if (null == buffer3Characteristic) {
            buffer3Characteristic = findCharacteristic(buffer3ServiceUuid, buffer3CharUuid);
        }

        readCharacteristic(buffer3Characteristic);
    }

    public void readBuffer4() {

        // Same lazy lookup as readBuffer3, using the buffer4 service and characteristic UUIDs.
        if (null == buffer4Characteristic) {
            buffer4Characteristic = findCharacteristic(buffer4ServiceUuid, buffer4CharUuid);
        }

        readCharacteristic(buffer4Characteristic);
    }


    /**
     * 获取设备当前连接状态
     */
    public int getConnectionState() {
        return connectionState;
    }

    /**
     * 关闭设备
     */
    @SuppressWarnings("ALL")
    public void disconnect() {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        // The outcome arrives as onConnectionStateChange, which closes the client and notifies the
        // listeners.
        gatt.disconnect();
    }


    /**
     * 读取特征值
     *
     * @param gattCharacteristic 查询得到的一个BLE特征值实例
     **/
    public void readCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        // Does nothing without an adapter or client. The result comes back through
        // onCharacteristicRead.
        if (bluetoothAdapter == null || gatt == null)
            return;
        gatt.readCharacteristic(gattCharacteristic);
    }

    /**
     * Sets notifications or indications on the specified descriptor for the specified characteristic.
     *
     * @param isEnabled true,则在特征上打开通知或指示，否则禁用它。 启用时，使用默认的客户配置描述符enableNotificationValue或enableIndicationValue进行配置
     **/
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean isEnabled) {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        // Notification is first registered locally. A descriptor write is started only for the
        // command-notify and data-notify characteristics, and its completion is handled in
        // onDescriptorWrite, which continues the setup chain.
        if (gatt.setCharacteristicNotification(characteristic, isEnabled)) {
            if (commandNotifyUuid.equals(characteristic.getUuid().toString())) {
                // The characteristic must carry a descriptor with descriptorUuid, because the
                // value is set on it without a null check.
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(clientConfig);
                Log.i(TAG, " --------- Connect setCharacteristicNotification --------- " + characteristic.getUuid());
            }
            if (dataNotifyUuid.equals(characteristic.getUuid().toString())) {
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(clientConfig);
                Log.i(TAG, " --------- Connect setCharacteristicNotification --------- " + characteristic.getUuid());
            }
        }

    }

    /**
     * Start scanning BLE devices
     *
     * @param enable   true, Start scanning
     * @param callback scanning callback
     */
    public void scanForDevices(boolean enable, final ScanListener callback) {
        // Scans for 10 seconds with no service filter.
        scanForDevicesWithTimeout(10000, enable, callback, null);
    }

    /**
     * Start scanning BLE devices
     *
     * @param timeout  Scanning time
     * @param enable   true, Start scanning
     * @param callback scanning callback
     */
    public void scanForDevicesWithTimeout(final int timeout, boolean enable, final ScanListener callback, final UUID[] autoConnectDevice) {
        // enable() is asynchronous, so the scan below may be requested before the adapter is on.
        if (!isBluetoothEnabled()) {
            bluetoothAdapter.enable();
        }
        // Any open client is closed before scanning, which ends the current link.
        if (gatt != null) {
            gatt.close();
        }

        // A new forwarder is made unless a scan is running. During a scan, the callback passed to
        // a second call is ignored.
        if (scanCallback == null || !scanning) {
            scanCallback = new LeScanForwarder(callback);
        }
        if (enable) {
            if (scanning) {
                return;
            }

            // onStopped is called when the scan begins and onStarted when the timer ends it, in
            // that order.
            callback.onStopped();

            final Runnable endScanRunnable = new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    bluetoothAdapter.stopLeScan(scanCallback);
                    callback.onStarted();
                }
            };
            // A timeout of zero or less falls back to 10 seconds. For example, passing 0 stops the
            // scan after 10000 ms.
            backgroundHandler.postDelayed(endScanRunnable, timeout > 0 ? timeout : 10 * 1000);

            scanning = true;

            // When UUIDs are given, only devices advertising them are reported.
            if (autoConnectDevice != null) {
                bluetoothAdapter.startLeScan(autoConnectDevice, scanCallback);
            } else {
                bluetoothAdapter.startLeScan(scanCallback);
            }
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
            scanCallback = null;
        }
    }

    /**
     * 发送数据指令,到了这里 加密包
     */
    public void sendCommand(final String command, final com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener listener) {
        // Error codes passed to listener: 1 means Bluetooth is off, 2 means no command
        // characteristic was found, and 3 means there is no key for an encrypted command or the
        // write was refused.
        if (!isBluetoothEnabled()) {
            if (listener != null) {
                listener.onProgress(1/*CODE_BLUETOOTH_NOT_OPEN*/);
            }
            return;
        }
        if (commandCharacteristic == null) {
            commandCharacteristic = findCharacteristic(primaryServiceUuid, commandNotifyUuid);
        }

        if (commandCharacteristic == null) {
            if (listener != null) {
                listener.onProgress(2/*CODE_COMMAND_CHARACTERISTIC_NULL*/);
            }
            return;
        }

        try {
            // 这几类指令不加密，直接发送
            if (command.startsWith("0104") || command.startsWith("0105") || command.startsWith("01FF") || command.startsWith("0100")) {
                commandCharacteristic.setValue(HexUtils.hexToBytes(command));
            } else {
                // 进行加密包 密钥不为空 就进行加密
                if (!TextUtils.isEmpty(sessionKey)) {
                    byte[] encryptedCommand = encryptCommand(command);
                    commandCharacteristic.setValue(encryptedCommand);
                } else {
                    if (listener != null) {
                        listener.onProgress(3/*CODE_WRITE_DATA_FAIL*/);
                    }
                    return;
                }
            }
            // The write type is set on the shared characteristic before the delayed write reads
            // it.
            commandCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // The write goes out 150 ms later: this command's bytes are kept, so a command sent in
            // between (another screen, a timer) can't take its place on the shared characteristic.
            final byte[] value = commandCharacteristic.getValue();

            backgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commandCharacteristic.setValue(value);
                    boolean success = gatt.writeCharacteristic(commandCharacteristic);
                    if (success) {
                        // Only commands other than 0100 and 01FF arm the 10 second reply timeout.
                        // It is cancelled when onCharacteristicChanged clears mainHandler, or when
                        // setErrorListener is called.
                        if (!command.startsWith("0100") && !command.startsWith("01FF")) {
                            lastCommand = command;
                            mainHandler.postDelayed(commandTimeoutTask, 10 * 1000);
                        }

                        if (listener != null) {
                            listener.onFinish();
                        }
                    } else {
                        if (listener != null) {
                            listener.onProgress(3/*CODE_WRITE_DATA_FAIL*/);
                        }
                    }
                    Log.i(TAG, "send:" + success + "data：" + command);
                }
            }, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendHexCommand(String command) {
        // Each pair of hex digits fills one int slot. For example, "0A1B" gives dataInt[0]=10 and
        // dataInt[1]=27. The string needs an even length; past 36 characters the array overflows,
        // and slots 16 and 17 are zeroed after the loop whatever it put there.
        int typeInt = 0x05;
        int len = command.length();
        int[] dataInt = new int[18];
        int index = 0;
        // 转换为16数据的爱你数组
        for (int i = 0; i < len; i += 2) {
            int hex = Integer.parseInt(command.substring(i, i + 2), 16);
            dataInt[index] = hex;
            index++;
        }
        // RTC 时间现在写死为0
        dataInt[16] = 0x00;
        dataInt[17] = 0x00;
        // The encoded frame goes through sendCommand, so its leading hex digits decide whether it
        // is sent plain or encrypted.
        CommandFrame commandFrame = new CommandFrame(0x01, typeInt, 0x10, dataInt);
        String frameHex = commandFrame.encode();
        sendCommand(frameHex, new com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener() {
            @Override
            public void onProgress(int code) {
                Log.i(TAG, "write data fail" + code);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "send success");
            }
        });

    }

    /**
     * 写入buffer3
     *
     * @param bytes
     */
    public void writeBuffer3(byte[] bytes) {

        // The buffer3 characteristic must exist after discovery, because it is used without a null
        // check. The write result is only kept in a local.
        if (null == buffer3Characteristic) {
            buffer3Characteristic = findCharacteristic(buffer3ServiceUuid, buffer3CharUuid);
        }

        buffer3Characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        buffer3Characteristic.setValue(bytes);

        boolean success = gatt.writeCharacteristic(buffer3Characteristic);
        Log.i(TAG, "writeBuffer3：" + HexUtils.bytesToHex(bytes));

    }

    public void writeBuffer2(String value) {

        if (null == buffer2Characteristic) {
            // Buffer2 is the data-notify characteristic of the primary service. The value is given
            // as a hex string, not as bytes.
            buffer2Characteristic = findCharacteristic(primaryServiceUuid, dataNotifyUuid);
        }

        buffer2Characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        buffer2Characteristic.setValue(HexUtils.hexToBytes(value));

        boolean success = gatt.writeCharacteristic(buffer2Characteristic);

        Log.i(TAG, "writeBuffer2：" + value);

    }

    /**
     * 写入buffer4
     *
     * @param bytes
     */
    public void writeBuffer4(byte[] bytes) {

        // Same rule as writeBuffer3: the characteristic must have been discovered, and the result
        // is only logged.
        if (null == buffer4Characteristic) {
            buffer4Characteristic = findCharacteristic(buffer4ServiceUuid, buffer4CharUuid);
        }

        buffer4Characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        buffer4Characteristic.setValue(bytes);

        boolean success = gatt.writeCharacteristic(buffer4Characteristic);
        Log.i(TAG, "send:" + success + "writeBuffer4：" + HexUtils.bytesToHex(bytes));
    }


    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicId) {

        // Throws IllegalArgumentException while Bluetooth is off, so callers that skip their own
        // enabled check fail there. It returns null when there is no client, no such service or no
        // such characteristic.
        if (!isBluetoothEnabled()) {
            throw new IllegalArgumentException(" Bluetooth is no enable please call BluetoothAdapter.enable()");
        }

        if (gatt == null) {
            return null;
        }

        BluetoothGattCharacteristic characteristic = null;
        Map<String, BluetoothGattCharacteristic> characteristicMap = servicesMap.get(serviceUuid);

        if (characteristicMap == null)
            return null;

        // Matching is by exact string, so the IDs must use the lowercase form that UUID.toString
        // produces.
        for (Map.Entry<String, BluetoothGattCharacteristic> entry : characteristicMap.entrySet()) {
            if (characteristicId.equals(entry.getKey())) {
                characteristic = entry.getValue();
                break;
            }
        }
        return characteristic;
    }

    public void setConnectionListener(StateListener connectionListener) {
        this.connectionListener = connectionListener;
        // A listener that also implements BleConnectListener becomes the OTA session. Passing null
        // leaves the current session in place, because the instanceof test is false for null.
        if (connectionListener instanceof BleConnectListener) {
            otaSession = (BleConnectListener) connectionListener; // the image that sendPacket sends
        }
    }

    public void setDisconnectListener(ActionListener disconnectListener) {
        this.disconnectListener = disconnectListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setOpModeListener(IntListener opModeListener) {
        this.opModeListener = opModeListener;
    }

    public void setReadWriteListener(IntStringListener readWriteListener) {
        this.readWriteListener = readWriteListener;
    }

    public void setErrorListener(CompleteListener errorListener) {
        this.errorListener = errorListener;
        // Setting any listener, including null, also cancels a pending command timeout.
        mainHandler.removeCallbacks(commandTimeoutTask);
    }

    public void setTimeoutListener(SimpleListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    /**
     * 释放
     */
    public void release() {
        // Leaves heartbeatEnabled set to true, cancels the heartbeat loop and asks the link to
        // drop. reset then clears the listeners and the key.
        enableHeartbeat();
        stopHeartbeat();
        this.disconnect();
        reset();
    }

    /**
     * 清空监听和密钥
     */
    public void reset() {
        // Clears six listeners and the session key. readWriteListener, opModeListener,
        // progressListener, offlineListener and otaSession are kept. Clearing the error listener
        // also cancels the command timeout.
        setConnectionListener(null);
        setDataListener(null);
        setOtaDataListener(null);
        setErrorListener(null);
        setDisconnectListener(null);
        setTimeoutListener(null);
        setSessionKey("");
    }


    private final Handler heartbeatHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards the loop so that repeated starts post only one task and repeated stops do nothing.
     */
    private final AtomicBoolean heartbeatRunning = new AtomicBoolean(false);

    private final Runnable heartbeatTask = new HeartbeatTask();

    public void enableHeartbeat() {
        this.heartbeatEnabled = true;
    }

    public void disableHeartbeat() {
        this.heartbeatEnabled = false;
    }

    public void startHeartbeat() {
        if (!heartbeatRunning.compareAndSet(false, true)) {
            return;
        }
        // The first tick runs right away, and later ticks come every 10 seconds from
        // HeartbeatTask.
        heartbeatHandler.post(heartbeatTask);
    }

    public void stopHeartbeat() {
        if (!heartbeatRunning.compareAndSet(true, false)) {
            return;
        }
        heartbeatHandler.removeCallbacks(heartbeatTask);
    }

    private void scheduleHeartbeat() {
        // When heartbeatEnabled is true a tick only pushes the next run back by 10 seconds. The
        // HTTP request goes out only while it is false.
        if (heartbeatEnabled) {
            heartbeatHandler.removeCallbacks(heartbeatTask);
            heartbeatHandler.postDelayed(heartbeatTask, 10 * 1000);
        } else {
            sendHeartbeat();
        }
    }

    private void sendHeartbeat() {
        // GET to the user/heartbeat path on NetField.TESTSERVICES, with the current BaseActivity
        // token as loginToken. The reply is handled by HeartbeatCallback.
        String fullUrl = String.format(NetField.TESTSERVICES, "user/heartbeat");
        com.zhy.http.okhttp.OkHttpUtils.get()
                .addHeader("loginToken", BaseActivity.token)
                .url(fullUrl)
                .id(100)
                .build()
                .execute(new HeartbeatCallback());
    }

    public boolean handleOtaSample() {
        // Each packet counts as 16 bytes, and a buffer3 read is triggered on every multiple of 128
        // bytes. For example, 8 packets give 128 and trigger a read, while 12 give 192 and do not.
        int byteLength = otaSession.getPacketCount() * 16;
        Log.i(TAG, "ota onCommandSampled byte length : " + byteLength);
        if (byteLength > 0 && byteLength % 128 == 0) {
            Log.i(TAG, "onCommandSampled ota read packet " + otaSession.getPacketCount());
            mode = MODE_OTA_READ;
            readBuffer3();
            return true;
        }
        return false;
    }

    public void sendPacket() {
        // Sends nothing unless the session says it is ready. Progress is reported before the
        // payload goes to buffer4.
        if (!otaSession.isReadyToSend()) {
            return;
        }
        byte[] packet = otaSession.getPayload();
        notifyProgress();
        writeBuffer4(packet);
    }

    public void sendPacketWithMode() {
        if (!otaSession.isReadyToSend()) {
            return;
        }
        byte[] packet = otaSession.getPayload();

        // The mode records whether this packet is AES or plain, and the packet is written to
        // buffer3 rather than buffer4.
        if (otaSession.isEncrypted())
            mode = MODE_OTA_TRANSFER_AES;
        else
            mode = MODE_OTA_TRANSFER;

        notifyProgress();
        writeBuffer3(packet);
    }

    public void sendHandshake() {
        mode = MODE_OTA_HANDSHAKE;
        // Builds 02 FF, the id in low and high bytes, then its bitwise complement. For example, id
        // 0x1234 gives 02 FF 34 12 CB ED; the session then adds its checksum before the write.
        int upgradeId = otaSession.getCommandValue();
        byte[] packet = new byte[8];
        packet[0] = 0x02;
        packet[1] = (byte) 0xFF;
        packet[2] = (byte) (upgradeId & 0xFF);
        packet[3] = (byte) ((upgradeId >> 8) & 0xFF);
        packet[4] = (byte) (~upgradeId & 0xFF);
        packet[5] = (byte) ((~upgradeId >> 8) & 0xFF);

        int checksum = otaSession.computeChecksum(packet);
        otaSession.setChecksum(packet, checksum);
        writeBuffer3(packet);
    }

    public void sendStopCommand() {
        // A two-byte stop frame, 01 FF, written to buffer3.
        mode = MODE_OTA_STOP;
        byte[] packet = new byte[]{0x01, (byte) 0xFF};
        writeBuffer3(packet);
    }

    private void notifyProgress() {
        // Progress goes out only when the session enables it and a progressListener is set. The
        // value comes from otaSession.getProgress.
        if (!otaSession.isProgressEnabled())
            return;
        if (progressListener != null) {
            progressListener.onProgress(otaSession.getProgress());
        }

    }

    private void enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null)
            return;
        enableNotificationIfSupported(characteristic);
    }

    private void enableNotificationIfSupported(BluetoothGattCharacteristic characteristic) {
        int properties = characteristic.getProperties();
        // A characteristic without the notify property is skipped, so the descriptor chain stops
        // there.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            setNotification(characteristic, true);
        }
    }

    private static boolean isCompleteFrame(byte[] value) {
        // Needs the 22-byte header plus the length in bytes 4 and 5. For example, 0x01,0x00 means
        // 256, so at least 278 bytes are required. Trailing checksum bytes are not required.
        if (value == null || value.length < 22) {
            return false;
        }
        int dataLength = ((value[4] & 0xFF) << 8) | (value[5] & 0xFF);
        return value.length >= 22 + dataLength;
    }

    private byte[] decryptValue(BluetoothGattCharacteristic characteristic) {
        // Same unpacking as the OTA branch. Parsing the two bytes as hex equals reading them
        // big-endian.
        byte[] sData = new byte[]{characteristic.getValue()[4], characteristic.getValue()[5]};
        int dataLength = Integer.parseInt(HexUtils.bytesToHex(sData), 16);
        byte[] dataBytes = new byte[dataLength];
        for (int i = 0; i < dataLength; i++) {
            dataBytes[i] = characteristic.getValue()[i + 22];
        }
        byte[] ivBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            ivBytes[i] = characteristic.getValue()[i + 6];
        }
        byte[] resultBytes = AesUtil.decrypt(dataBytes, HexUtils.hexToBytes(sessionKey), ivBytes);
        return resultBytes;
    }

    private byte[] encryptCommand(String command) {
        // Each command gets a fresh random IV, sent in clear at bytes 6 to 21 so the device can
        // decrypt.
        byte[] keyBytes = HexUtils.hexToBytes(sessionKey);
        byte[] ivBytes = generateRandomBytes();
        byte[] sourceBytes = HexUtils.hexToBytes(command);
        byte[] encryptBytes = AesUtil.encrypt(sourceBytes, keyBytes, ivBytes);
        int encryptLength = encryptBytes.length;
        int fullLength = 22 + encryptLength;
        byte[] result = new byte[fullLength];

        // Header bytes 0 to 3 are fixed. Byte 4 is 0 and byte 5 holds the ciphertext length, for
        // example 0x10 for 16 bytes.
        result[0] = 0x23;
        result[1] = 0x23;
        result[2] = 0x00;
        result[3] = 0x10;
        result[4] = 0x00;
        result[5] = (byte) encryptLength;
        for (int i = 0; i < 16; i++) {
            result[i + 6] = ivBytes[i];
        }
        for (int i = 0; i < encryptLength; i++) {
            result[i + 22] = encryptBytes[i];
        }
        String hex = HexUtils.bytesToHex(result);
        // The CRC covers the header, IV and ciphertext. For 16 ciphertext bytes that is 38 bytes,
        // and two CRC bytes make a 40-byte frame.
        String checksum = Crc16Utils.crc16OfHex(hex);
        byte[] checksumBytes = new byte[fullLength + 2];
        for (int i = 0; i < fullLength; i++) {
            checksumBytes[i] = result[i];
        }
        byte[] tems = HexUtils.hexToBytes(checksum);
        // 末尾追加两个字节的校验
        checksumBytes[fullLength] = tems[0];
        checksumBytes[fullLength + 1] = tems[1];
        return checksumBytes;
    }

    private byte[] generateRandomBytes() {
        Random generator = new SecureRandom();
        int len = 16;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // nextInt(256) gives 0 to 255. Casting to byte keeps all 8 bits, so each value fills
            // one byte.
            bytes[i] = (byte) generator.nextInt(256);
        }
        return bytes;
    }

    /**
     * Written by enableHeartbeat and disableHeartbeat and read in scheduleHeartbeat on the
     * heartbeat handler's thread.
     */
    private volatile boolean heartbeatEnabled = false;

    public interface OfflineListener {
        /**
         * Receives the offlineTime string from the heartbeat reply's data object.
         */
        void onOffline(String offlineTime);
    }

    private final class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            // After stopHeartbeat, a run that was already posted exits here without rescheduling.
            if (!heartbeatRunning.get()) {
                return;
            }

            scheduleHeartbeat();

            // Removing itself first keeps only one pending run, even after scheduleHeartbeat has
            // posted one.
            heartbeatHandler.removeCallbacks(this);
            heartbeatHandler.postDelayed(this, 10 * 1000);
        }
    }

    private class HeartbeatCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onResponse(String string, int id) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                int retCode = jsonObject.getInt("retCode");
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // A retCode of 200 needs no action. 500103 stops the heartbeat, drops the
                // Bluetooth link and reports the offline time. Other codes are ignored.
                if (retCode == 200) {
                } else if (retCode == 500103) {
                    String offlineTime = dataObject.getString("offlineTime");
                    Log.i(TAG, "onError: 设备离线");
                    stopHeartbeat();
                    disconnect();
                    notifyOffline(offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(okhttp3.Call okHttpRequest, Exception e, int id) {
            e.printStackTrace();
            Log.i(TAG, okHttpRequest.toString() + "++++" + e.toString());
        }
    }

    private void notifyOffline(String offlineTime) {
        if (offlineListener != null) {
            offlineListener.onOffline(offlineTime);
        }
    }

    public void setOfflineListener(OfflineListener offlineListener) {
        this.offlineListener = offlineListener;
    }

    private final class ConnectTimeoutTask implements Runnable {
        @Override
        public void run() {
            // Only marks the state and notifies the timeout listener. The pending GATT connection
            // attempt is not closed here.
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            if (timeoutListener != null) {
                timeoutListener.onDone();
            }
        }
    }

    private final class CommandTimeoutTask implements Runnable {
        @Override
        public void run() {
            // Fires 10 seconds after a command write unless a reply or setErrorListener cancels it
            // first.
            if (errorListener != null) {
                errorListener.onComplete();
            }
        }
    }

    public void handleNoOp(MarkerListener markerListener) {
    }

    public void setOtaDataListener(DataListener otaDataListener) {
        this.otaDataListener = otaDataListener;
    }

    /**
     * Replaces the session that setConnectionListener may have set. handleOtaSample and the send
     * methods use it without a null check.
     */
    public void setOtaSession(BleConnectListener otaSession) {
        this.otaSession = otaSession;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** Other name of ProgressListener. */
    public interface ProgressCallback extends ProgressListener {
    }

}
