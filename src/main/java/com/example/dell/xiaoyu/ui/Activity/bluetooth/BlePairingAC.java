/*
 * Runs the pairing screen for a Bluetooth lock. It reads the device details from the launching
 * intent, shows a model label and image, connects through BleGattProfile, and shows success,
 * disconnection or failure on screen. When launched from a scan, pairing waits until onResume and
 * the adapter-state receiver find Bluetooth on and location permission granted; otherwise initView
 * calls startPairing directly. A delayed check on the shared handler shows failure if no
 * connection callback has set pairingFinished in time. After success a Timer resends a fixed
 * command every 15 seconds until onStop, and Next passes the device data to LockSettingAC, whose
 * result is relayed to this screen's caller.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSettingAC;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BlePairingAC extends BaseActivity{

    private static final String TAG = BlePairingAC.class.getSimpleName();

    @BindView(R.id.ble_pairing_back)ImageButton blePairingBack;
    @BindView(R.id.iv_ble_pairing_phone)ImageView ivBlePairingPhone;
    @BindView(R.id.ll_ble_pairing_failure)LinearLayout llBlePairingFailure;
    @BindView(R.id.iv_ble_pairing_device)ImageView ivBlePairingDevice;
    @BindView(R.id.tv_ble_pairing_id)TextView tvBlePairingId;
    @BindView(R.id.tv_ble_pairing_type)TextView tvBlePairingType;
    @BindView(R.id.tv_ble_pairing_state)TextView tvBlePairingState;
    @BindView(R.id.iv_show)ImageView ivShow;
    @BindView(R.id.btn_ble_pairing_next) Button btnBlePairingNext;
    @BindView(R.id.btn_ble_pairing_recon)Button btnBlePairingRecon;

    private PreferenceHelper prefs;
    private BleGattProfile bleManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Last adapter state read from ACTION_STATE_CHANGED; the receiver only acts on it straight
     * away and nothing else reads it.
     */
    private int bluetoothState;
    private boolean isLeaving;
    private String deviceName;
    private String secret;
    private String deviceAddress;
    private String modelName;
    private String imageUrl;
    /**
     * List positions passed in by the caller and forwarded to LockSettingAC and back in the
     * result; -1 means none was supplied.
     */
    private int selectedIndex = -1;
    private int newSelectedIndex = -1;
    /**
     * True when launched from a scan, which delays pairing until Bluetooth and permission checks
     * pass; cleared when Next is pressed, so onResume skips those checks on return.
     */
    private boolean isFromScan = false;

    private AnimationDrawable connectAnimation;
    /**
     * Created as a field, so it is bound to the main looper; it carries the delayed connect and
     * the timeout checks, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Set by every connection callback and cleared when an attempt starts; the timeout runnables
     * show failure only while it is still false.
     */
    private boolean pairingFinished = false;
    /**
     * Guards onResume from requesting permission again once startPairing has run; reset to false
     * whenever Bluetooth is found off.
     */
    private boolean pairingStarted = false;
    /**
     * Counts requests to enable Bluetooth; any value above zero makes a later "Bluetooth on" event
     * reset the screen from failure back to "pairing in progress".
     */
    private int retryCount = 0;
    private Timer pairingTimer;
    private TimerTask pairingTimerTask;

    /**
     * Registered in onStart and unregistered in onStop, so adapter changes are only handled while
     * the screen is visible.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches none of the four states below, so an intent without
                    // the extra is ignored.
                    bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON: // 蓝牙开启状态
                            // Bluetooth coming on continues the scan flow: the permission request
                            // calls startPairing if all permissions are granted.
                            requestLocationPermission();
                            // Only a screen that already showed failure after an enable request
                            // needs its in-progress look and animation restored.
                            if (retryCount > 0) {
                                llBlePairingFailure.setVisibility(View.GONE);
                                btnBlePairingRecon.setVisibility(View.GONE);
                                tvBlePairingState.setText("蓝牙配对中…");
                                tvBlePairingState.setTextColor(getResources().getColor(R.color.textcolor));
                                ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_phone);
                                ivShow.setVisibility(View.VISIBLE);
                                connectAnimation.start();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON: // 蓝牙开启中
                            break;
                        case BluetoothAdapter.STATE_OFF: // 蓝牙关闭状态
                            // Clearing the flag lets the next onResume request permission and pair
                            // again once Bluetooth is back.
                            pairingStarted = false;
                            showPairingFailed();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF: // 蓝牙关闭中
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Asks for coarse and fine location. The stored userId + "LOCATION" flag records an earlier
     * refusal: once it is true the rationale dialog is no longer shown and the user is only told
     * to enable the permission in settings. Pairing starts only from the all-granted result.
     */
    private void requestLocationPermission() {
        final boolean location = prefs.getBoolean(userId + "LOCATION", false);
        PermissionRequest permissionRequest = PermissionManager.with(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionRequest.explainReasonBeforeRequest();
        permissionRequest.onExplainReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> permissions, boolean explain) {
                // 尚未记录过拒绝时展示权限说明
                if (explain && !location) {
                    // Shown only when the library asks for an explanation and no earlier refusal
                    // is stored; the text says location is needed to scan for nearby Bluetooth
                    // devices.
                    rationaleRequest.showRationaleDialog(permissions, "定位权限\n用于访问用户当前位置，授权后扫描周围蓝牙设备，实现添加设备的功能。拒绝或取消授权不影响其他服务。", "我已明白", "取消");
                } else {
                    // Any other rationale case is treated as a refusal, so the flag is stored and
                    // later requests skip the dialog.
                    prefs.putValue(userId + "LOCATION", true);
                    ToastUtil.showToast(BlePairingAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        permissionRequest.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> permissions) {
                prefs.putValue(userId + "LOCATION", true);
                ToastUtil.showToast(BlePairingAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // Partial grants count as refusal, because startPairing needs both location
                // permissions.
                if (allGranted) {
                    startPairing();
                } else {
                    prefs.putValue(userId + "LOCATION", true);
                    ToastUtil.showToast(BlePairingAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * Sends a fixed command string and ignores its progress and completion; onDestroy calls it
     * just before disconnecting.
     */
    private void sendCancelCommand() {
        String cmdStatus = "01FF000000000000000000000000000000000000000090C7";
        bleManager.sendCommand(cmdStatus, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int current) {
            }
        });
    }

    /**
     * Puts every view into the failure state: warning text and colour, the failure image, the
     * retry button visible, Next hidden, and the animation stopped. Many paths call it, including
     * the adapter turning off, the timeouts and the onStop callback.
     */
    private void showPairingFailed() {
        tvBlePairingState.setText("配对未成功");
        tvBlePairingState.setTextColor(getResources().getColor(R.color.orange_2C));
        ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_failure);
        llBlePairingFailure.setVisibility(View.VISIBLE);
        btnBlePairingRecon.setVisibility(View.VISIBLE);
        btnBlePairingNext.setVisibility(View.GONE);
        connectAnimation.stop();
    }

    /**
     * Sends the fixed command that the pairing timer repeats, with progress ignored; it runs on
     * the Timer's background thread, not the UI thread.
     */
    private void sendPairingCommand() {
        String cmdStatus = "010000000000000000000000000000000000000000008BC7";
        bleManager.sendCommand(cmdStatus, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int current) {
            }
        });
    }

    /**
     * Loads imageUrl into the device image with Glide, keeping it in the memory cache and caching
     * all versions on disk, cropped to fill the view.
     */
    private void loadDeviceImage() {
        RequestBuilder<Drawable> requestBuilder = Glide.with(BlePairingAC.this).load(imageUrl);
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .centerCrop();
        requestBuilder.apply(requestOptions);
        requestBuilder.into(ivBlePairingDevice);
    }

    /**
     * Checking both fields prevents a second success callback from scheduling another timer. The
     * first send comes 15000 ms after the start and then every 15000 ms.
     */
    private void startPairingTimer() {
        if (pairingTimer == null && pairingTimerTask == null) {
            // A new Timer is needed each time, because a cancelled Timer cannot schedule tasks
            // again.
            pairingTimer = new Timer();
            pairingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendPairingCommand();
                }
            };
            pairingTimer.schedule(pairingTimerTask, 15000, 15000);
        }
    }

    /**
     * Shows the device number, installs a connection listener, connects after 500 ms, and arms a
     * 15-second timeout. Callbacks may arrive off the UI thread, so each one posts its view
     * changes with runOnUiThread.
     */
    private void startPairing() {
        StringBuilder builder = new StringBuilder();
        // With no name, the number is built from the last three address bytes in reverse order.
        // For example, "AA:BB:CC:DD:EE:FF" becomes "YQFFEEDD". The address must have six
        // colon-separated parts.
        if (deviceName == null) {
            String[] split = deviceAddress.split(":");
            String serialId = String.format("YQ%s%s%s", split[5], split[4], split[3]).toUpperCase();
            builder.append("编号：").append(serialId);
        } else {
            builder.append("编号：").append(deviceName);
        }
        tvBlePairingId.setText(builder.toString());
        // Replaces any listener set earlier on the shared instance, so only this screen's
        // callbacks update the views.
        bleManager = BleGattProfile.getInstance(this);
        // 蓝牙连接状态监听
        bleManager.setConnectionListener(new StateListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the flag first makes the pending timeout do nothing.
                        pairingFinished = true;
                        tvBlePairingState.setText("蓝牙配对成功");
                        tvBlePairingState.setTextColor(getResources().getColor(R.color.yellow_4A));
                        ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_success);
                        btnBlePairingNext.setVisibility(View.VISIBLE);
                        connectAnimation.stop();
                        llBlePairingFailure.setVisibility(View.GONE);
                        btnBlePairingRecon.setVisibility(View.GONE);
                        // 开启定时发送配对指令
                        startPairingTimer();
                    }
                });
            }

            @Override
            public void onPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect only changes the text: retry is not offered and the success
                        // views stay as they are.
                        pairingFinished = true;
                        tvBlePairingState.setText("蓝牙连接断开");
                        tvBlePairingState.setTextColor(getResources().getColor(R.color.yellow_4A));
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pairingFinished = true;
                        showPairingFailed();
                    }
                });
            }

            @Override
            public void onReset() {
            }
        });
        // 初次连接蓝牙设备，延时500毫秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManager.connectToDevice(deviceAddress);
            }
        }, 500);
        // The flags are set when the call is made, before the posted connect runs, so a timeout
        // compares against this attempt.
        pairingStarted = true;
        pairingFinished = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs 15000 ms after this call, about 14.5 s after the connect attempt,
                // and is not cancelled on success; it relies only on the flag.
                if (!pairingFinished) {
                    showPairingFailed();
                }
            }
        }, 15000);
    }

    /**
     * Cancels and nulls both fields, so startPairingTimer can build a fresh timer the next time a
     * connection succeeds.
     */
    private void stopPairingTimer() {
        if (pairingTimer != null) {
            pairingTimer.cancel();
            pairingTimer = null;
        }
        if (pairingTimerTask != null) {
            pairingTimerTask.cancel();
            pairingTimerTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the LockSettingAC launch (request code 1) expects a result here, so the code does
        // not check requestCode. Any OK result finishes this screen with OK as well.
        if (resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            Intent intent = new Intent();
            // For type "2", the caller gets "3" when the screen came from a scan. Otherwise it
            // gets "2" plus the device code and both list positions returned by LockSettingAC.
            // Other types return an empty intent.
            if (type.equals("2")) {
                if (isFromScan) {
                    intent.putExtra("type", "3");
                } else {
                    intent.putExtra("type", "2");
                    intent.putExtra("deviceCode", data.getStringExtra("deviceCode"));
                    selectedIndex = data.getExtras().getInt("selected");
                    newSelectedIndex = data.getExtras().getInt("newSelected");
                    intent.putExtra("selected", selectedIndex);
                    intent.putExtra("newSelected", newSelectedIndex);
                }
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_pairing;
    }

    @Override
    protected void initView() {
        // modelName and imageUrl are used without null checks, so the launching intent must supply
        // both.
        Intent bundle = getIntent();
        deviceName = bundle.getStringExtra("deviceName");
        deviceAddress = bundle.getStringExtra("deviceAddress");
        isFromScan = bundle.getBooleanExtra("isFromScan", false);
        selectedIndex = bundle.getExtras().getInt("selected", -1);
        newSelectedIndex = bundle.getExtras().getInt("newSelected", -1);
        secret = bundle.getStringExtra("secret");
        modelName = bundle.getStringExtra("model_name");
        imageUrl = bundle.getStringExtra("url");
        // Each known model code sets a label. An imageUrl containing "default" means a bundled
        // picture is used; any other URL is loaded remotely. Unknown codes leave both the label
        // and the image as the layout set them.
        if (modelName.equals("Y06")) {
            tvBlePairingType.setText("智能指纹柜锁Y06");
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                ivBlePairingDevice.setImageResource(R.drawable.img_new_lock9);
            }
        } else if (modelName.equals("Y03B")) {
            tvBlePairingType.setText("云帆智能锁Y03B");
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                ivBlePairingDevice.setImageResource(R.drawable.img_new_lock2);
            }
        } else if (modelName.equals("Y02B")) {
            tvBlePairingType.setText("云帆智能锁Y02B");
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                ivBlePairingDevice.setImageResource(R.drawable.img_new_lock3);
            }
        } else if (modelName.equals("Y04L") || modelName.equals("Y04B")) {
            tvBlePairingType.setText(String.format("云帆智能拉杆箱%s", modelName));
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                ivBlePairingDevice.setImageResource(R.drawable.img_new_lock4);
            }
        } else if (modelName.equals("Y05")
                || modelName.equals("Y05A")
                || modelName.equals("Y05B")
                || modelName.equals("Y05U")
                || modelName.equals("Y05C")
                || modelName.equals("Y05D")
                || modelName.equals("Y01A")
                || modelName.equals("Y01W")
                || modelName.equals("Y01P")) {
            tvBlePairingType.setText("智能指纹密码器");
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                // Within this group, the bundled picture is chosen by code. Unlisted members fall
                // back to the shared image.
                if (modelName.equals("Y05B")) {
                    ivBlePairingDevice.setImageResource(R.drawable.img_new_lock6);
                } else if (modelName.equals("Y01A") || modelName.equals("Y01P")) {
                    ivBlePairingDevice.setImageResource(R.drawable.img_new_lock7);
                } else if (modelName.equals("Y01W")) {
                    ivBlePairingDevice.setImageResource(R.drawable.img_new_lock8);
                } else {
                    ivBlePairingDevice.setImageResource(R.drawable.img_new_lock5);
                }
            }
        } else if (modelName.equals("Y03L")) {
            tvBlePairingType.setText("云帆智能锁Y03L");
            if (!imageUrl.contains("default")) {
                loadDeviceImage();
            } else {
                ivBlePairingDevice.setImageResource(R.drawable.img_new_lock2);
            }
        }
        // The secret from the intent is saved under userId + "secret" in the "gestures"
        // preferences before any connection is tried.
        prefs = new PreferenceHelper(this, "gestures");
        prefs.putValue(userId + "secret", secret);
        prefs.getString("user_phone", "");
        // The layout must give ivShow an AnimationDrawable background, otherwise this cast fails.
        connectAnimation = (AnimationDrawable)ivShow.getBackground();
        connectAnimation.start();
        // From a scan, only the adapter is prepared here; onResume and the receiver decide when to
        // pair. A device without Bluetooth only gets a toast.
        if (isFromScan) {
            bleManager = BleGattProfile.getInstance(this);
            bluetoothAdapter = bleManager.getBluetoothAdapter();
            if (bluetoothAdapter == null) {
                ToastUtil.showToastWithDuration(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT);
            }
        } else {
            startPairing();
        }
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer here ends the periodic command while the screen is hidden; a later
        // success callback can start it again.
        stopPairingTimer();
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the scan flow checks Bluetooth on every return to the screen, and isLeaving
        // suppresses it.
        if (isFromScan) {
            if (!isLeaving) {

                // With Bluetooth off, the first pass asks to enable it and counts the request;
                // later passes only show failure. The receiver continues once the adapter reports
                // it is on.
                if (!bleManager.isBluetoothEnabled()) {
                    pairingStarted = false;
                    if (retryCount >= 1) {
                        showPairingFailed();
                    } else {
                        bleManager.enableBluetooth();
                        retryCount = retryCount + 1;
                        showPairingFailed();
                    }
                } else {
                    // pairingStarted stops a second permission request after startPairing has run,
                    // for example when the screen returns from a dialog.
                    if (!pairingStarted) {
                        requestLocationPermission();
                    }
                    if (retryCount > 0) {
                        llBlePairingFailure.setVisibility(View.GONE);
                        btnBlePairingRecon.setVisibility(View.GONE);
                        tvBlePairingState.setText("蓝牙配对中…");
                        tvBlePairingState.setTextColor(getResources().getColor(R.color.textcolor));
                        ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_phone);
                        ivShow.setVisibility(View.VISIBLE);
                        connectAnimation.start();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation is stopped only if it exists and is running, because initView may not have
        // reached the point that creates it.
        if (connectAnimation != null && connectAnimation.isRunning()) {
            connectAnimation.stop();
        }
        // Removes the pending connect and timeout runnables, so they cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // bleManager stays null when startPairing never ran in the scan flow, so the command and
        // disconnect are skipped then.
        if (bleManager != null) {
            sendCancelCommand();
            bleManager.disconnect();
        }
    }

    @OnClick({R.id.ble_pairing_back, R.id.btn_ble_pairing_next, R.id.btn_ble_pairing_recon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ble_pairing_back:
                finish();
                break;
            case R.id.btn_ble_pairing_next:
                // Cleared before leaving, so onResume does not repeat the Bluetooth and permission
                // checks when LockSettingAC returns.
                isFromScan = false;
                Intent intent = new Intent(this, LockSettingAC.class);
                intent.putExtra("deviceCode", deviceAddress);
                intent.putExtra("selected", selectedIndex);
                intent.putExtra("newSelected", newSelectedIndex);
                intent.putExtra("secret", secret);
                intent.putExtra("model_name", modelName);
                intent.putExtra("url", imageUrl);
                // Request code 1; onActivityResult relays the outcome.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_ble_pairing_recon:
                // The count is reset, so each press is treated as a fresh attempt. If Bluetooth is
                // off, it only asks to enable it, and the adapter-state receiver continues.
                retryCount = 0;
                if (!bleManager.isBluetoothEnabled()) {
                    if (retryCount >= 1) {
                        showPairingFailed();
                    } else {
                        bleManager.enableBluetooth();
                        retryCount = retryCount + 1;
                    }
                } else {

                    // The retry connects straight away and installs callbacks that match those set
                    // in startPairing.
                    bleManager.connectToDevice(deviceAddress);

                    bleManager.setConnectionListener(new StateListener() {
                        @Override
                        public void onStart() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pairingFinished = true;
                                    tvBlePairingState.setText("蓝牙配对成功");
                                    tvBlePairingState.setTextColor(getResources().getColor(R.color.yellow_4A));
                                    ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_success);
                                    btnBlePairingNext.setVisibility(View.VISIBLE);
                                    connectAnimation.stop();
                                    llBlePairingFailure.setVisibility(View.GONE);
                                    btnBlePairingRecon.setVisibility(View.GONE);
                                    // 开启定时发送配对指令
                                    startPairingTimer();
                                }
                            });
                        }

                        @Override
                        public void onPause() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pairingFinished = true;
                                    tvBlePairingState.setText("蓝牙连接断开");
                                    tvBlePairingState.setTextColor(getResources().getColor(R.color.yellow_4A));
                                }
                            });
                        }

                        @Override
                        public void onStop() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pairingFinished = true;
                                    showPairingFailed();
                                }
                            });
                        }

                        @Override
                        public void onReset() {
                        }
                    });

                    // The views go back to the in-progress look before the result arrives.
                    llBlePairingFailure.setVisibility(View.GONE);
                    btnBlePairingRecon.setVisibility(View.GONE);
                    tvBlePairingState.setText("蓝牙配对中…");
                    tvBlePairingState.setTextColor(getResources().getColor(R.color.textcolor));
                    ivBlePairingPhone.setImageResource(R.drawable.iv_ble_pairing_phone);
                    ivShow.setVisibility(View.VISIBLE);
                    connectAnimation.start();
                    // This retry gives the connection 5000 ms, instead of the 15000 ms used by
                    // startPairing, before failure is shown.
                    pairingFinished = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!pairingFinished) {
                                showPairingFailed();
                            }
                        }
                    }, 5000);
                }
                break;
            default:
                break;
        }
    }
}
