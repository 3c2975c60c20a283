/*
 * Lists nearby Bluetooth devices whose name contains "YQ" once the server accepts their address,
 * and opens BlePairingAC for the one the user taps. onResume calls startScanning, which checks GPS
 * and location permission before asking bleScanner to scan. Each found device triggers one server
 * lookup, and a 200 reply adds it to devices, deviceSecrets and deviceInfos, which the grid
 * adapter reads. readyToQuery allows only one lookup at a time, and pendingDevice carries the
 * device from the scan callback to the response. Replies from BlePairingAC either drop a device
 * from the list or close this screen with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.Manifest;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Device;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ScanListener;
import com.example.dell.xiaoyu.ui.adapter.BleDeviceAdapter;
import com.example.dell.xiaoyu.ui.other.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class BlueToothPairAC extends BaseActivity {
    private static final String TAG = BlueToothPairAC.class.getSimpleName();
    /**
     * BleDeviceAdapter is built on this same list, so additions and removals show after
     * deviceAdapter.refresh().
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Keyed by the BluetoothDevice object. An entry is read when its device is tapped and is
     * passed on to BlePairingAC.
     */
    private Map<BluetoothDevice, String> deviceSecrets = new HashMap<>();
    /**
     * Keyed by device name, so two devices with the same name share one entry, and the later
     * lookup overwrites it.
     */
    private Map<String, Device> deviceInfos = new HashMap<>();
    /**
     * Set to true in the scan's onStarted callback. While it is true, onResume does not start
     * another scan.
     */
    private boolean scanFinished = false;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * False while a server lookup is in flight. It goes back to true on every response path and on
     * error.
     */
    private boolean readyToQuery = true;
    /**
     * Makes startScanning ask for location permission at most once per activity instance.
     */
    private boolean permissionRequested;
    /**
     * The device whose address is being looked up. The response callback reads it to know which
     * device to add.
     */
    private BluetoothDevice pendingDevice;
    private ValueAnimator scanAnimator;
    private BleGattProfile bleScanner;
    /**
     * Both indexes start at -1 and are replaced by the values BlePairingAC returns, so the next
     * tap sends them back.
     */
    private int selectedIndex = -1;
    private int newSelectedIndex = -1;
    private PreferenceHelper preferences;
    /**
     * Counts 500103 replies so that only the first one opens the logout dialog.
     */
    private int errorRetryCount = 0;
    @BindView(R.id.blue_pair_back)
    ImageButton bluePairBack;
    @BindView(R.id.blue_pair_scan_ll)
    LinearLayout bluePairScanLl;
    @BindView(R.id.blue_pair_rescan)
    TextView bluePairRescan;
    @BindView(R.id.device_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.device_null_fa)
    LinearLayout deviceNullFa;
    @BindView(R.id.gif1)
    GifView gif1;
    private BleDeviceAdapter deviceAdapter;
    private RecyclerView.ItemDecoration itemDecoration;

    public BlueToothPairAC() {
        new ConcurrentLinkedQueue<>();
    }

    /**
     * Swaps the scanning panel and GIF for the no-device panel, and also hides the rescan text.
     */
    private void showEmptyState() {
        if (this.scanAnimator != null) {
            this.scanAnimator.end();
        }
        this.bluePairScanLl.setVisibility(View.GONE);
        this.gif1.pause();
        this.deviceNullFa.setVisibility(View.VISIBLE);
        this.bluePairRescan.setVisibility(View.GONE);
    }

    private boolean gpsEnabled;

    /**
     * Only shows a toast when GPS is off. Scanning still goes ahead after this check.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getBaseContext()
                .getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            ToastUtil.showToast(this, "请打开定位服务");
        }
    }

    private void requestLocationPermission() {
        // A per-user stored flag. Once it is true, the explanation dialog is no longer shown
        // before the system request.
        boolean permissionGranted = preferences.getBoolean(BaseActivity.userId + "LOCATION", false);
        PermissionRequest r = PermissionManager.init(this).
                permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        r.explainReasonBeforeRequest();
        r.onRationale(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest request, List<String> deniedList, boolean beforeRequest) {
                // The explanation dialog appears only before the request and only while the flag
                // is unset. Any other rationale call falls through to the settings hint and the
                // empty state.
                if (beforeRequest && !permissionGranted) {
                    request.showRationaleDialog(deniedList,
                            "定位权限\n用于访问用户当前位置，授权后扫描周围蓝牙设备，实现添加设备的功能。拒绝或取消授权不影响其他服务。",
                            "我已明白", "取消");
                } else {
                    // Records for this user that permission was asked, so later visits skip the
                    // explanation dialog.
                    preferences.putValue(BaseActivity.userId + "LOCATION",
                            true);
                    ToastUtil.showToast(BlueToothPairAC.this, "您需要去应用程序设置当中手动开启权限");
                    showEmptyState();
                }
            }
        });
        r.onDenied(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest request, List<String> deniedList) {
                preferences.putValue(BaseActivity.userId + "LOCATION",
                        true);
                ToastUtil.showToast(BlueToothPairAC.this, "您需要去应用程序设置当中手动开启权限");
                showEmptyState();
            }
        });
        // If every permission is granted, the scan starts at once with true. Any denial records
        // the flag and shows the empty state.
        r.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    scanForDevices(true);
                } else {
                    preferences.putValue(BaseActivity.userId + "LOCATION",
                            true);
                    ToastUtil.showToast(BlueToothPairAC.this, "您需要去应用程序设置当中手动开启权限");
                    showEmptyState();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 1, which is the code used to start BlePairingAC, are
        // handled, and only when data is present.
        if (requestCode == 1 && data != null) {
            String type = data.getStringExtra("type");
            if (type.equals("2")) {
                String address = data.getStringExtra("deviceCode");
                selectedIndex = data.getExtras().getInt("selected");
                newSelectedIndex = data.getExtras().getInt("newSelected");
                for (int i = 0; i < devices.size(); i++) {
                    // The incoming code is upper-cased before it is compared, so
                    // "aa:bb:cc:dd:ee:ff" matches a device at "AA:BB:CC:DD:EE:FF". Only the first
                    // match is removed.
                    if (address.toUpperCase().equals(devices.get(i).getAddress())) {
                        devices.remove(i);
                        break;
                    }
                }
                // Once the last device is removed, the grid gives way to the no-device panel.
                if (devices.size() == 0) {
                    bluePairScanLl.setVisibility(View.GONE);
                    gif1.pause();
                    deviceNullFa.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // A disconnected scanner resets scanFinished, so the next onResume starts
                    // scanning again.
                    if (bleScanner.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                        scanFinished = false;
                        bluePairScanLl.setVisibility(View.GONE);
                        gif1.pause();
                        deviceNullFa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        deviceAdapter.refresh();
                    }
                }
            } else if (type.equals("3")) {
                // A type of "3" passes RESULT_OK up to this activity's caller and closes the
                // screen.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the BleGattProfile instance obtained in initView.
        bleScanner.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Goes through the same GPS and permission checks as onResume, but passes false on to
        // bleScanner.scanForDevices.
        startScanning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first scan's onStarted sets scanFinished, coming back to this screen does not
        // rescan. onActivityResult clears the flag when the scanner is disconnected.
        if (!scanFinished) {
            startScanning(true);
        }
    }

    @OnClick({R.id.blue_pair_back, R.id.blue_pair_rescan})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.blue_pair_back:
                finish();
                break;
            // Rescan restores the scanning panel and starts a scan whatever the value of
            // scanFinished.
            case R.id.blue_pair_rescan:
                deviceNullFa.setVisibility(View.GONE);
                bluePairScanLl.setVisibility(View.VISIBLE);
                gif1.play();
                startScanning(true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_pair;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        preferences = new PreferenceHelper(this, "gestures");
        bleScanner = BleGattProfile.getInstance(this);
        bluetoothAdapter = bleScanner.getBluetoothAdapter();
        // Without an adapter the GIF never starts. bleScanner is still set, so onDestroy can
        // release it.
        if (bluetoothAdapter == null) {
            ToastUtil.showToastWithDuration(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT);
            return;
        }
        gif1.setGifResource(R.drawable.ble_scan);
        gif1.play();
    }

    private void startScanning(boolean start) {
        checkGpsEnabled();
        // Returns the location permissions not yet granted. An empty array means the scan can
        // start directly.
        String[] permissions = PermissionUtils
                .getMissingLocationPermissions(this);
        if (permissions.length == 0) {
            scanForDevices(start);
        } else if (!permissionRequested) {
            permissionRequested = true;
            requestLocationPermission();
        }
    }

    private void scanForDevices(boolean isFromScan) {
        bleScanner.scanForDevices(isFromScan, new ScanListener() {
            @Override
            public void onStarted() {
                // scanFinished becomes true here, which stops onResume from rescanning. An empty
                // list at this point switches to the no-device panel.
                scanFinished = true;
                if (devices.size() == 0) {
                    if (scanAnimator != null) {
                        scanAnimator.end();
                    }
                    bluePairScanLl.setVisibility(View.GONE);
                    gif1.pause();
                    deviceNullFa.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopped() {
                if (scanAnimator != null) {
                    scanAnimator.start();
                }
                // BleConnectionManager calls onStopped as a scan begins (and onStarted as it ends),
                // so the last scan's list is cleared here, while the secrets and infos maps keep
                // their entries.
                devices.clear();
                if (deviceAdapter != null) {
                    deviceAdapter.refresh();
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Devices with a null name, or a name without "YQ", are skipped. A device already
                // in the list is not looked up again.
                if (device.getName() != null && device.getName().contains("YQ")) {
                    // Only one server lookup runs at a time
                    if (readyToQuery && !devices.contains(device)) {
                        // Devices found while a lookup is in flight are dropped, not queued. They
                        // are picked up only if the scanner reports them again.
                        pendingDevice = device;
                        readyToQuery = false;
                        checkDeviceCode(device.getAddress());
                    }
                }
            }
        });
    }

    private void checkDeviceCode(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // NetField.TESTSERVICES is a format string, and the endpoint path is filled into it.
        String url = String.format(NetField.TESTSERVICES, "user/judgmentNetAndCodeForBle");
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .params(params)
                .addHeader("loginToken", BaseActivity.token)
                .url(url)
                .id(100)
                .build()
                .execute(new JudgeResponseCallback());
    }

    private class JudgeResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // An error only reopens lookups. pendingDevice keeps its value until the next found
            // device replaces it.
            readyToQuery = true;
            Toast.makeText(BlueToothPairAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A response without a "data" object throws here and is handled by the catch
                // block below.
                JSONObject data = jsonObject.getJSONObject("data");
                // On 200 the pending device joins the list along with its secret and model info. A
                // missing or null logo leaves the url empty.
                if (retCode == 200) {
                    String secret = data.getString("secret");
                    String modelName = data.getString("modelName");
                    String url = "";
                    if (!data.isNull("logo")) {
                        url = data.getString("logo");
                    }
                    if (pendingDevice != null) {
                        devices.add(pendingDevice);
                        deviceSecrets.put(pendingDevice, secret);
                        Device deviceInfo = new Device(modelName, url);
                        deviceInfos.put(pendingDevice.getName(), deviceInfo);
                    }
                    // The first device builds the two-column grid, and later devices only refresh
                    // the adapter. For example, if dip2px(5) gives 10 px, each cell gets 20 px of
                    // top offset and 10 px on each side.
                    if (devices.size() == 1) {
                        bluePairScanLl.setVisibility(View.GONE);
                        gif1.pause();
                        recyclerView.setVisibility(View.VISIBLE);
                        int dp = DensityUtils.dip2px(BlueToothPairAC.this, 5.0F);
                        // Removing the old decoration stops offsets from stacking when the list
                        // empties and refills to one device after onStopped.
                        if (itemDecoration != null) {
                            recyclerView.removeItemDecoration(itemDecoration);
                        }
                        itemDecoration = new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                outRect.top = dp * 2;
                                outRect.left = dp;
                                outRect.right = dp;
                            }
                        };
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(BlueToothPairAC.this, 2);
                        deviceAdapter = new BleDeviceAdapter(BlueToothPairAC.this, devices, deviceInfos);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setAdapter(deviceAdapter);
                        deviceAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The tapped device's secret is stored under userId + "secret" and
                                // is also sent as an extra.
                                preferences.putValue(BaseActivity.userId + "secret", (Object) deviceSecrets.get(devices.get(position)));
                                Intent intent = new Intent(BlueToothPairAC.this, BlePairingAC.class);
                                intent.putExtra("deviceName", devices.get(position).getName());
                                intent.putExtra("deviceAddress", devices.get(position).getAddress());
                                intent.putExtra("selected", selectedIndex);
                                intent.putExtra("newSelected", newSelectedIndex);
                                intent.putExtra("isFromScan", false);
                                intent.putExtra("secret", deviceSecrets.get(devices.get(position)));
                                // The name lookup finds the Device entry that was added in the
                                // same response as this list entry.
                                intent.putExtra("model_name", deviceInfos.get(devices.get(position).getName()).getModelName());
                                intent.putExtra("url", deviceInfos.get(devices.get(position).getName()).getColorImg());
                                // Request code 1 is the code onActivityResult checks for.
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        deviceAdapter.refresh();
                    }
                } else if (retCode == 500103) {
                    // For example, the first 500103 reply sets the count to 1 and shows the dialog
                    // with offlineTime. A second reply sets it to 2 and shows nothing.
                    errorRetryCount++;
                    if (errorRetryCount < 2) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(BlueToothPairAC.this,
                                offlineTime);
                    }
                } else if (retCode == 500106) {

                } else {
                    ToastUtil.showToast(BlueToothPairAC.this, message);
                }
                // Every handled retCode reopens lookups. The catch does the same, so a malformed
                // reply does not block later devices.
                readyToQuery = true;
            } catch (Exception mE) {
                readyToQuery = true;
                mE.printStackTrace();
            }
        }
    }
}
