/*
 * Runs a camera screen with three modes: barcode scanning, taking a photo, and taking a photo for
 * registration. A radio group picks the mode, and a gallery pick is also offered. The camera opens
 * when the preview surface is created, after onResume registers the callback, and closes when the
 * surface is destroyed or the activity ends. In scan mode a ScanActivityHandler drives decoding
 * and calls back handleDecodeResult; the photo modes quit that handler and show the shutter and
 * flash controls. Each result sets an Intent whose "type" extra names its source: "1" photo file,
 * "2" gallery Uri, "3" barcode text, and then the screen finishes.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.zxing.camera.CameraManager;
import com.example.dell.xiaoyu.zxing.decode.ScanActivityHandler;
import com.example.dell.xiaoyu.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ScanAndTakePicAC extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;
    /**
     * Non-null only while scan mode is active: showScanMode creates it, and showPhotoMode and
     * onDestroy quit and clear it, so getScanHandler returns null in the photo modes.
     */
    private ScanActivityHandler scanHandler;
    /**
     * These three are handed unchanged to each new ScanActivityHandler; nothing in this class
     * gives them non-null values.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType,?> decodeHints;
    private String characterSet;
    private PreferenceHelper prefs;
    private LoadingDialog loadingDialog;
    /**
     * True when the registration button chose photo mode; a saved photo sends it back as the
     * "flag" extra so the caller can tell the two photo modes apart.
     */
    private boolean regMode = false;
    /**
     * Holds the flash state the button last asked for; it flips before the camera call and is
     * checked in onDestroy to switch the flash off.
     */
    private boolean flashOn = false;

    @BindView(R.id.photo_surface)
    SurfaceView mPhotoSurfaceView;

    @BindView(R.id.capture_viewfinder_view)
    ViewfinderView viewfinderView;

    @BindView(R.id.scan_img_back)
    ImageButton scanImgBack;
    @BindView(R.id.scan_take)
    ImageView scanTake;
    @BindView(R.id.scan_rg)
    RadioGroup scanRg;
    @BindView(R.id.scan_album)
    ImageView scanAlbum;
    @BindView(R.id.scan_flash_light)
    TextView scanFlashLight;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //保持屏幕常亮
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_take;
    }

    @Override
    protected void initView() {

        // Preference store for the per-user flag that pickFromAlbum reads and sets once the
        // storage permission has been refused.
        prefs = new PreferenceHelper(this, "gestures");

        loadingDialog  = new LoadingDialog(this, "加载中");
        //处理选择扫描、拍照注册、拍照识别
        scanRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.scan_rb_scan:
                        showScanMode();
                        break;
                    case R.id.scan_rb_photo:
                        regMode = false;
                        showPhotoMode();
                        break;
                    case R.id.scan_rb_reg:
                        regMode = true;
                        showPhotoMode();
                        break;
                }
            }
        });

        // One camera manager is shared: the viewfinder draws with it, every scan handler receives
        // it, and the surface callbacks open and close the camera through it.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        // No decoding runs at first; showScanMode builds the handler on demand.
        scanHandler = null;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void releaseData() {

    }


    @OnClick({R.id.scan_img_back, R.id.scan_take, R.id.scan_album, R.id.scan_flash_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_img_back:
                finish();
                break;
            case R.id.scan_take:
                takePicture();
                break;
            case R.id.scan_album:
                pickFromAlbum();
                break;
            case R.id.scan_flash_light:
                // The toggle runs first so flashOn already holds the new state, e.g. off, then a
                // click sets flashOn true and openFlashLight is called.
                toggleFlashLight();
                if(flashOn)cameraManager.openFlashLight();
                else cameraManager.closeFlashLight();

                break;
        }
    }

    //处理闪光灯
    private void toggleFlashLight(){
        // XOR with true flips the boolean and keeps the label in step with it.
        flashOn ^=true;
        if(flashOn)scanFlashLight.setText("点击关闭闪光灯");
        else scanFlashLight.setText("点击开启闪光灯");
    }

    //显示扫描
    private void showScanMode() {
        viewfinderView.setVisibility(View.VISIBLE);

        scanTake.setVisibility(View.GONE);
        scanFlashLight.setVisibility(View.GONE);
        // The null check stops a repeated choice of scan mode from starting a second handler while
        // one runs.
        if (scanHandler == null) {
            scanHandler = new ScanActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
        }
    }

    /*处理拍照*/
    private void showPhotoMode() {
        // Quitting and clearing the handler stops decoding and lets the next switch to scan mode
        // build a fresh one.
        if (scanHandler != null){
            scanHandler.quit();
            scanHandler=null;
        }

        viewfinderView.setVisibility(View.GONE);

        scanTake.setVisibility(View.VISIBLE);
        scanFlashLight.setVisibility(View.VISIBLE);
    }

    /*处理相册，显示动态权限，是否是第一次点击*/
    private void pickFromAlbum() {
        //检测权限
        boolean flag = prefs.getBoolean(userId +"STORE",false);
        // The flag key is userId followed by "STORE", so each user has a separate flag; once it is
        // true the rationale dialog is skipped and only a toast points to the app settings.
        PermissionRequest permissionRequest = PermissionManager.with(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionRequest.explainBeforeRequest();
        permissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean shouldExplain) {
                // The explanation dialog shows only when the permission library asks for one and
                // this user has not yet been marked; otherwise the user is marked and told to
                // grant the permission in settings.
                if (shouldExplain&&!flag) {
                    rationaleRequest.showRationaleDialog(list, "存储权限\n用于访问存储空间中的图片，作为添加物品时物品图片的功能。拒绝或取消授权不影响其他服务。",
                            "我已明白", "取消");
                }else{
                    prefs.putValue(userId +"STORE", true);
                    ToastUtil.showToast(ScanAndTakePicAC.this,"您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        permissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                prefs.putValue(userId +"STORE", true);
                ToastUtil.showToast(ScanAndTakePicAC.this,"您需要去应用程序设置当中手动开启权限");
            }
        });
        // Request code 188 must match the check in onActivityResult, which returns the chosen
        // image.
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent,"请选择图片"),188);
                }else{
                    prefs.putValue(userId +"STORE", true);
                    ToastUtil.showToast(ScanAndTakePicAC.this,"您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The camera opens only once the surface exists; an IOException is printed and leaves the
        // screen without a preview.
        try {
            cameraManager.openCamera(surfaceHolder);
            cameraManager.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Removing the callback here and adding it again in onResume keeps one registration per
        // surface; the preview stops before the camera closes.
        surfaceHolder.removeCallback(this);
        cameraManager.stopPreview();
        cameraManager.closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume means surfaceCreated, not onResume itself, opens the camera each
        // time the surface comes up.
        surfaceHolder = mPhotoSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the decoding handler, closes the camera, switches the flash off only if
        // it was on, and cancels a loading dialog still on screen.
        super.onDestroy();
        surfaceHolder.removeCallback(this);
        if (scanHandler != null){
            scanHandler.quit();
            scanHandler=null;
        }
        cameraManager.closeCamera();
        if (flashOn){//销毁（当前类的销毁和拍照的销毁）的时候关闭闪光灯
            cameraManager.closeFlashLight();}
        if(loadingDialog.isShowing())loadingDialog.cancel();
    }

    /**
     * Called by the scan handler with the decoded barcode; the text goes back under "barCode" with
     * type "3", and the screen closes.
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {

        Intent intent = new Intent();
        intent.putExtra("type","3");
        intent.putExtra("barCode",rawResult.getText());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * These accessors let the scan handler redraw the viewfinder, reach the camera, and get its
     * own handler, which is null outside scan mode.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getScanHandler() {
        return scanHandler;
    }

    /**
     * 拍照，在回调中获取摄像头拍摄的 JPEG 数据 byte[]，并在子线程中保存。
     */
    public void takePicture() {

        // The picture callback stops the preview, shows the loading dialog, and moves decoding and
        // file writing to a new thread, off the UI thread.
        cameraManager.takePicture(null, null,
                new Camera.PictureCallback() {
                    public void onPictureTaken(final byte[] datas, Camera camera) {
                        cameraManager.stopPreview();
                        loadingDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                savePhoto(datas);
                            }
                        }).start();
                    }
                });
    }

    /*照片写入外部存储，并将文件地址回送*/
    public void savePhoto(byte[] datas) {
        //把byte[] 转换成Bitmap位图
        Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
        //顺时针旋转90度
        Matrix matrix = new Matrix();
        matrix.reset();
        // A 90 degree turn swaps the sides, so a 1920x1080 capture becomes a 1080x1920 bitmap;
        // filtering is on for the resampling.
        matrix.postRotate(90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // Photos go under "photos" in the app-specific external files directory, which is created
        // on first use; each file is named by the current time in milliseconds plus ".jpg".
        File fileFolder = new File(this.getExternalFilesDir(null).getAbsolutePath()+"/photos");
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdirs();
        }

        File jpgFile = new File(fileFolder, System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        try {
            jpgFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpgFile));
            try {
                // The JPEG is written through ImageFileUtils.saveScaledJpeg, which is given the
                // target file; bos is only flushed and closed.
                ImageFileUtils.saveScaledJpeg(rotatedBitmap, jpgFile);
                bos.flush();
            } finally {
                bos.close();
            }
            // Reached only if the write and the close both finished without an IOException.
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // The result is sent from finally, so the screen closes even when writing failed. The
            // path is returned with RESULT_OK only when the photo was written.
            if (saved) {
                Intent intent = new Intent();
                intent.putExtra("imagePath",jpgFile.getAbsolutePath());
                intent.putExtra("type","1");//1代表照片
                // Lets the caller tell a registration photo from a plain photo.
                intent.putExtra("flag",regMode);
                setResult(Activity.RESULT_OK,intent);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick sent with request code 188 by pickFromAlbum is handled; any other
        // result leaves the screen open.
        if(requestCode==188&&resultCode==Activity.RESULT_OK){//图片
            Uri d = data.getData();
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri contentUriOfItem = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id);
                    boolean equals = contentUriOfItem.equals(d);
                }
                cursor.close();
            }
            // The picked content Uri goes back unchanged as the Intent data, with type "2".
            Intent intent = new Intent();
            intent.setData(d);
            intent.putExtra("type","2");//图片
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

}
