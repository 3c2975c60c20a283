/*
 * Runs a camera barcode scanner and a gallery-image decoder. It either returns the decoded text as
 * the activity result or, when the boolean "flag" extra is true, sends it to the server as a
 * device code before starting Bluetooth pairing. The camera opens in initCamera only after
 * onResume has built a new CameraManager and a preview surface exists, as signalled by
 * surfaceCreated or the hasSurface flag. onPause tears down the decode handler, helpers and
 * camera. Gallery images go through a pick (request 100), a crop (request 4) and a decode on a
 * worker thread, and end in the same fromFlag branch that camera decodes reach through
 * handleDecode.
 */
package com.example.dell.xiaoyu.ui.Activity.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.qrcode.BitmapLuminanceSource;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlePairingAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BlueToothPairAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.zxing.camera.CameraManager;
import com.example.dell.xiaoyu.zxing.common.AmbientLightManager;
import com.example.dell.xiaoyu.zxing.common.BeepManager;
import com.example.dell.xiaoyu.zxing.common.InactivityTimer;
import com.example.dell.xiaoyu.zxing.decode.CaptureActivityHandler;
import com.example.dell.xiaoyu.zxing.decode.FinishListener;
import com.example.dell.xiaoyu.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Scans QR codes with the camera or from a picked gallery image.
 * <p/>
 * When started with the "flag" extra the scanned code is checked as a device code
 * before Bluetooth pairing; otherwise it is returned as the activity result.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Filled once in the static block: every listed format, a UTF-8 character set and a try-harder
     * entry.
     */
    public static final Map<DecodeHintType, Object> DECODE_HINTS;
    /**
     * Null between onPause and the next initCamera; getHandler, restartPreviewAfterDelay and
     * sendDecodeSucceeded all see this possibly null value.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; it decides whether onResume opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private CameraManager cameraManager;
    private String characterSet;
    /**
     * Holds a result handed to sendDecodeSucceeded while no handler existed, so it can be sent
     * once one does.
     */
    private Result lastResult;
    private LinearLayout bottomHintLayout;
    private TextView topHintView; //扫描二维码上方提示文字

    /**
     * Read once in onCreate from the "flag" extra; it picks device-check mode over plain result
     * mode in handleDecode and returnScanResult.
     */
    private boolean fromFlag;
    /**
     * Loaded from the "isRemind" preference, defaulting to true; it becomes false for good once
     * the user picks the "不再提醒" button.
     */
    private boolean remindEnabled; //是否提醒
    /**
     * Refreshed by checkGpsEnabled just before the device-code callback reads it.
     */
    private boolean gpsEnabled;

    private String imagePath;
    private String picturePath;
    /**
     * Created in a field initializer, so it is bound to the main thread's looper, which lets the
     * worker thread in onActivityResult post toasts through it.
     */
    private Handler resultHandler = new ScanHandler(this);
    /**
     * Last text sent for device checking; the callback upper-cases it and passes it on as the
     * pairing device address.
     */
    private String scanResult;
    Bitmap scanBitmap;
    private PreferenceHelper prefs;

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a finished
     * activity alive. Only what 300 (image decode failed) shows a toast; what 200, which carries
     * the decoded text, has no case.
     */
    static class ScanHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ScanHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 300) {
                Toast.makeText(activityRef.get(), "解析图片失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    }


    static {
        DECODE_HINTS = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> allFormats = new ArrayList();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        DECODE_HINTS.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }


    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.capture;
    }


    @Override
    protected void initView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode first, then on requestCode: RESULT_OK with request 100 is the
        // gallery pick, and result code 20 with request 4 is the crop screen's answer, carrying
        // the cropped file under "path".
        switch (resultCode) {

            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        // The picked Uri is saved to a file first, and only that file path is
                        // passed to the crop screen.
                        picturePath = ImageFileUtils.saveUriToFile(this, data.getData());
                        /******剪切图片后再解析******/
                        startImageCrop(picturePath);
                        break;
                }
                break;
            case 20:
                switch (requestCode) {
                    case 4:
                        if (data == null) {
                            break;
                        }
                        try {
                            imagePath = data.getStringExtra("path");

                            // Decoding runs on a new thread and reports to the UI through
                            // resultHandler messages; on success the text is also passed straight
                            // to returnScanResult from this thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Result result = decodeQRCodeFromFile(imagePath);
                                    if (result != null) {
                                        Message msg = resultHandler.obtainMessage();
                                        msg.what = 200;
                                        String resultStr = ResultParser.parseResult(result)
                                                .toString();
                                        msg.obj = resultStr;
                                        resultHandler.sendMessage(msg);
                                        returnScanResult(resultStr);
                                    } else {
                                        Message msg = resultHandler.obtainMessage();
                                        msg.what = 300;
                                        resultHandler.sendMessage(msg);
                                    }

                                }
                            }).start();

                        } catch (Exception e) {
                            // Catches only exceptions from reading the extra or starting the
                            // thread; decode failures inside the thread arrive as message 300
                            // instead.
                            Toast.makeText(CaptureActivity.this, "未识别的二维码", Toast.LENGTH_SHORT).show();

                        }
                        break;
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {

        // tv_ok opens the gallery and img_back closes the screen. The bottom hint, which has a
        // listener only in flag mode, opens manual Bluetooth pairing if Bluetooth is on and
        // otherwise shows a message.
        if (v.getId() == R.id.tv_ok) {
            pickImageFromGallery();
        } else if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.capture_bottom_hint) {
            if (BleGattProfile.getInstance(this).isBluetoothEnabled()) {
                startActivity(new Intent(this, BlueToothPairAC.class));
            } else {
                showMessageDialog("蓝牙未打开");
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The "gestures" preferences hold both the remind flag and the per-user storage-permission
        // flag.
        prefs = new PreferenceHelper(CaptureActivity.this,  "gestures");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts false; surfaceCreated sets it once the preview surface appears.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        View tv_ok = findViewById(R.id.tv_ok);
        View tv_back = findViewById(R.id.img_back);
        tv_ok.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        bottomHintLayout = (LinearLayout) findViewById(R.id.capture_bottom_hint);
        topHintView = (TextView) findViewById(R.id.top_hint);
        fromFlag = getIntent().getBooleanExtra("flag", false);

        // Device mode shows both hints, warns if Bluetooth is off and shows the fingerprint
        // reminder until it is switched off. Plain mode only sets the title, from the "title"
        // extra or a default.
        if (fromFlag) {
            topHintView.setVisibility(View.VISIBLE);
            bottomHintLayout.setVisibility(View.VISIBLE);
            bottomHintLayout.setOnClickListener(this);

            if (!BleGattProfile.getInstance(this).isBluetoothEnabled()) {
                new ConfirmDialog2(this, "提示", "蓝牙未打开") {
                    @Override
                    public void onOkClick() {
                        dismiss();
                    }
                }.show();
            }
            remindEnabled = prefs.getBoolean("isRemind", true);

            if (remindEnabled) {
                showRemindDialog();
            }
        } else {
            String title = getIntent().getStringExtra("title");
            TextView captureTitle = (TextView) findViewById(R.id.capture_title);
            if (title != null) {
                captureTitle.setText(title);
            } else {
                captureTitle.setText("二维码/扫描");
            }
        }
    }


    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();

    }


    /**
     * 提醒对话框
     */
    private void showRemindDialog() {
        FingerDialog dialog = new FingerDialog(this, "提示", "添加时请用手指触摸指纹传感器唤醒设备", false) {
            @Override
            public void onCancel() {
                // Cancel is the "不再提醒" button, so it stores false and later launches skip
                // showRemindDialog.
                prefs.putValue("isRemind", false);
                dismiss();
            }

            @Override
            public void onConfirm() {
                dismiss();
            }
        };

        dialog.setOkText("确定");
        dialog.setCancelText("不再提醒");
        dialog.show();
    }


    private void checkGpsEnabled() {
        // Only the GPS provider is checked; with network location alone gpsEnabled stays false.
        LocationManager locaManager = (LocationManager) this.getBaseContext().getSystemService(LOCATION_SERVICE);
        gpsEnabled = locaManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys zoom the camera and are consumed, so the volume does not change; the
        // camera and focus keys are swallowed with no action. cameraManager is set only from
        // onResume onward.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoomOut();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoomIn();
                return true;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and dropped before the camera driver is closed; the null
        // lets initCamera build a fresh handler after the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // With no surface, the callback installed by onResume is taken off here, and the next
        // onResume installs it again.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on each resume, and the viewfinder and ambient light manager
        // are pointed at this instance.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        handler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
        beepManager.prepare();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        decodeFormats = null;
        characterSet = null;

    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A surface change keeps the flag; only surfaceDestroyed clears it, so the next onResume
        // reopens the camera on the live surface.
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stops a repeated surfaceCreated from opening the camera twice; initCamera also returns
        // early if the camera is already open.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared only here, so onPause knows to remove the callback and onResume
        // waits for a new surface.
        hasSurface = false;
    }


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 显示消息对话框
     */
    private void showMessageDialog(String msg) {
        // OK schedules restart_preview on the decode handler after 500 ms and shows the
        // viewfinder, so scanning resumes after the message.
        new ConfirmDialog2(this, "提示", msg) {
            @Override
            public void onOkClick() {
                restartPreviewAfterDelay(500);
                dismiss();
            }
        }.show();
    }



    /**
     * 检测设备合法性
     */
    private void checkDeviceCode(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        String url = String.format(NetField.TESTSERVICES, "user/judgmentNetAndCodeForBle");

        // The code is sent as the deviceCode query parameter with the login token header; request
        // id 100 is passed back to both callback methods.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new DeviceCodeCallback());
    }

    /**
     * 二维码设备合法性回调
     */
    private class DeviceCodeCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(CaptureActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        /**
         * The response is JSON with message, retCode and an optional data object. 200 leads to
         * pairing, 264 and 265 do nothing, 500103 forces a logout using data's offlineTime, and
         * any other code shows the server message.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                String msg = object.getString("message");
                int retCode = object.getInt("retCode");
                JSONObject data = object.optJSONObject("data");
                if (retCode == 200) {
                    String secret = data.getString("secret");
                    String modelName = data.getString("modelName");
                    String url = "";
                    // logo may be JSON null, in which case the url stays empty.
                    if (!data.isNull("logo")) {
                        url = data.getString("logo");
                    }

                    // Location must be on before pairing; otherwise the dialog's OK restarts the
                    // preview.
                    checkGpsEnabled();
                    if (!gpsEnabled) {
                        showMessageDialog("请打开定位服务");
                        return;
                    }

                    if (BleGattProfile.getInstance(CaptureActivity.this).isBluetoothEnabled()) {
                        Intent intent = new Intent(CaptureActivity.this, BlePairingAC.class);
                        intent.putExtra("isFromScan", true);
                        // The scanned text itself is used as the Bluetooth address in upper case,
                        // e.g. "ab:cd" becomes "AB:CD"; the pairing screen answers to request code
                        // 1.
                        intent.putExtra("deviceAddress", scanResult.toUpperCase());
                        intent.putExtra("model_name", modelName);
                        intent.putExtra("secret", secret);
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1);
                    } else {
                        showMessageDialog("蓝牙未打开");
                    }

                } else if (retCode == 265 || retCode == 264) {
                    // these codes are ignored
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(CaptureActivity.this, offlineTime);
                } else {
                    showMessageDialog(msg);
                }
            } catch (Exception e) {
                // Any JSON error lands here and is only logged, including a 200 or 500103 reply
                // that lacks a data object.
                e.printStackTrace();
            }
        }
    }




    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is a hard precondition failure rather than a dialog.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A call while the camera is already open changes nothing, and the existing handler stays.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // The handler is built once per opened camera, because onPause nulls it.
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }

            // Null arguments replay any result cached in lastResult while no handler existed; with
            // nothing cached, no message is sent.
            Bitmap b = null;
            Result r = null;
            sendDecodeSucceeded(b, r);
        } catch (IOException ioe) {
            // I/O and runtime failures from opening the camera or starting the preview both get
            // the same dialog, whose OK and cancel both use a FinishListener on this activity.
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            showCameraErrorDialog();
        }
    }


    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }


    public Result decodeQRCodeFromFile(String filePath) {
        // A null or empty path returns null, which the caller reports as message 300.
        if (TextUtils.isEmpty(filePath)) return null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = (int) (opts.outHeight / (float) 200);
        if (opts.inSampleSize <= 0) {
            opts.inSampleSize = 1;
        }

        opts.inJustDecodeBounds = false;
        // The decoded image stays in scanBitmap on the activity after this returns.
        scanBitmap = BitmapFactory.decodeFile(filePath, opts);
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        // Only QR codes are read from images; the other formats in DECODE_HINTS do not apply here.
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        // Not-found, checksum and format errors are logged and turn into a null return.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The crop screen gets the path and flag false, and its reply returns to onActivityResult as
     * request 4.
     */
    public void startImageCrop(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.putExtra("flag", false);
        intent.setClass(this, ImageCropActivity2.class);
        startActivityForResult(intent, 4);
    }


    private void pickImageFromGallery() {
        // A per-user key, e.g. user "42" uses "42STORE"; it becomes true once the user has refused
        // or been sent to settings, and after that the reason dialog is no longer offered.
        final boolean hasAsked = prefs.getBoolean(userId + "STORE", false);
        //判断是否获取了存储的权限
        PermissionManager permissionManager = PermissionManager.init(this);

        final PermissionRequest request = permissionManager.permissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        request.explainReasonBeforeRequest();
        request.onExplainRequestReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> featureNameList, boolean beforeRequest) {
                // The reason dialog appears only before the first system prompt and only if this
                // user was never refused. Any other rationale call sets the flag and points the
                // user to the app settings.
                if (!beforeRequest || hasAsked) {
                    prefs.putValue(userId + "STORE", true);
                    ToastUtil.showToast(CaptureActivity.this, "您需要去应用程序设置当中手动开启权限");
                } else {
                    rationaleRequest.showRequestReasonDialog(featureNameList, "存储权限\n用于访问相册存储空间中的图片，识别图片二维码后完成添加设备的功能。拒绝或取消授权不影响其他服务。", "我已明白", "取消");
                }
            }
        });
        request.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest deniedRequest, List<String> featureNameList) {
                prefs.putValue(userId + "STORE", true);
                ToastUtil.showToast(CaptureActivity.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // When granted, a chooser opens over ACTION_PICK for images, and the pick returns
                // as request 100.
                if (allGranted) {
                    //跳转到本地图片

                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    Intent wrapperIntent = Intent.createChooser(pickIntent, "选择二维码图片");
                    startActivityForResult(wrapperIntent, 100);
                } else {
                    prefs.putValue(userId + "STORE", true);
                    ToastUtil.showToast(CaptureActivity.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    //定义处理接收的方法
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Resets the inactivity timer and beeps or vibrates. In flag mode the text then goes to
        // device checking; otherwise it is returned under "qrcode_result" with RESULT_OK and the
        // screen finishes.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        String resultString = ResultParser.parseResult(result).toString();
        if (fromFlag) {
            scanResult = resultString;
            checkDeviceCode(scanResult);
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_result", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // With no handler the restart message is dropped, but the viewfinder is still shown.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showViewfinder();
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }


    /**
     * Follows the same branch as handleDecode but without the timer or beep; gallery results
     * arrive here.
     */
    private void returnScanResult(String result) {


        if (fromFlag) {
            scanResult = result;
            checkDeviceCode(scanResult);
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_result", result);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }



    //把缓存的识别结果交给解码处理器
    private void sendDecodeSucceeded(Bitmap barcode, Result result) {
        // With no handler the argument is cached, overwriting any earlier result, even with null.
        if (handler == null) {
            lastResult = result;
        } else {
            // A new non-null result replaces the cache, and a null call sends the cached one. The
            // cache is emptied afterwards, so each result is sent at most once.
            if (result != null) {
                lastResult = result;
            }
            if (lastResult != null) {
                Message message = Message.obtain(handler,
                        R.id.decode_succeeded, lastResult);
                handler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    @Override
    protected void releaseData() {

    }


}
