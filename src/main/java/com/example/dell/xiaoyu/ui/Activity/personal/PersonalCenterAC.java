/*
 * Shows the user's profile screen, where the avatar can be replaced and the nickname edited.
 * Tapping the portrait opens a bottom popup offering camera or album. Each choice first asks for a
 * runtime permission, then launches the camera (request 100) or an image picker (request 101).
 * Either result is forwarded to ClipImageActivity (request 102), whose cropped image is decoded,
 * shown, and its temporary file deleted. Showing the cropped image sets avatarChanged, so leaving
 * by the back icon or the back key returns RESULT_OK. Tapping the name row opens PersonalNameAC,
 * and onRestart shows whatever name that screen stored in the inherited userName.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.CacheUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.other.FileUtils;

import java.io.File;
import java.util.List;

public class PersonalCenterAC extends BaseActivity {
    @BindView(R.id.img_portrait)
    ImageView img_portrait;
    @BindView(R.id.re_portrait)
    RelativeLayout re_portrait;
    @BindView(R.id.re_name)
    RelativeLayout re_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.toolbar1)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Not bound by ButterKnife; initView looks it up by hand from R.id.titlebar.
     */
    Titlebar titlebar;

    /**
     * Opened on the "gestures" preference file in onCreate and used for two things: the avatar
     * path, and the per-user flags that record a permission denial.
     */
    private PreferenceHelper prefs;

    /**
     * 个人中心
     */
    @OnClick({R.id.re_portrait, R.id.re_name, R.id.back})
    public void PersonalCenter(View view) {
        Intent intent;
        // Receives the clicks that the generated binding routes here for the portrait row, the
        // name row and the back icon, and dispatches them by view id.
        switch (view.getId()) {
            case R.id.re_portrait://修改头像显示添加的界面
                pictureOwner = 1;
                showPhotoChooser();
                break;
            case R.id.re_name://修改昵称
                intent = new Intent(PersonalCenterAC.this, PersonalNameAC.class);
                Bundle bundle = new Bundle();
                // The name currently on screen goes in the "user_name" extra, which PersonalNameAC
                // reads in onCreate to prefill its field.
                bundle.putString("user_name", tv_name.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.back://返回
                // RESULT_OK is set only after a cropped avatar has been shown here, so a caller
                // that started this screen for a result learns that the avatar was replaced.
                if (avatarChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }


    private int cameraRequestCode = 111;
    /**
     * Set once a cropped image reaches img_portrait. Both exit paths read it to decide whether to
     * set RESULT_OK.
     */
    private boolean avatarChanged = false;

    /**
     * The file the camera writes to. takePhoto chooses it before launching, and case 100 reads it
     * back. It is kept in the saved state because the activity can be recreated while the camera
     * app is in front, and it would otherwise be null when the result arrives.
     */
    private File photoFile;
    private Context context;
    /**
     * Set to 1 in onCreate and passed to ClipImageActivity as the "type" extra.
     */
    private int clipType;
    private Bitmap avatarBitmap;

    // 打开相机
    private void takePhoto() {

        // Photos go into a "photos" folder under the app-specific external files directory. mkdir
        // creates only this last level, which is enough because getExternalFilesDir creates its
        // own directory.
        String storePath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // A millisecond timestamp name gives each shot a new file, so successive photos don't
        // overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpeg";
        photoFile = new File(storePath, fileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 下面这句指定调用相机拍照后的照片存储的路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", photoFile));
        } else {
            // Older versions accept the plain file Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }

        // The camera saves to photoFile rather than returning the image in data, so case 100
        // rebuilds the Uri from photoFile.
        startActivityForResult(intent, 100);
    }

    //调用系统相册
    private void pickImage(){
        // Picks from the external images collection. The chosen item's content Uri comes back as
        // data.getData() under request 101.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    // 自定义头像对话框
    private void showPhotoChooser() {
        View popView = LayoutInflater.from(this).inflate(R.layout.head_choose, null);
        TextView btnCamera = (TextView) popView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) popView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) popView.findViewById(R.id.btn_cancel);

        final PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, is set together with outside-touchable so that
        // a tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // 弹出在屏幕底部
        View rootView = getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //popupWindow背景暗化
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dimming edits the activity window's own attributes. The same lp object is restored to
        // full opacity in onDismiss, which also runs for the dismiss() calls made by the three
        // buttons.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        //打开相机
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstDenied is read once per tap, before the request. A denial recorded during
                // this request therefore only changes the behaviour of the next tap.
                boolean firstDenied = prefs.getBoolean(userId + "CAMERA", false);//是否拒绝拍照权限
                PermissionRequest permissionRequest = PermissionManager.with(PersonalCenterAC.this).permissions(Manifest.permission.CAMERA);
                permissionRequest.enableRationale();
                permissionRequest.setRationaleListener(new RationaleListener() {
                    @Override
                    public void onRationale(RationaleRequest rationaleRequest, List<String> deniedList, boolean isHasPermanentlyDenied) {
                        // The explanation dialog appears only when the system reports a permanent
                        // denial and no denial has yet been recorded for this user. For example,
                        // on a later tap after one recorded denial, firstDenied is true and only
                        // the settings toast appears.
                        if (isHasPermanentlyDenied && !firstDenied) {
                            rationaleRequest.showRationaleDialog(deniedList, "摄像头权限\n用于拍摄照片后替换头像的功能。拒绝或取消授权不影响其他服务。", "我已明白", "取消");
                        } else {
                            // 用于判断记录是否第一次被拒绝
                            for (String permission : deniedList) {
                                if (permission.equals(Manifest.permission.CAMERA)) {
                                    // The key is the user id plus "CAMERA", so each account on the
                                    // device keeps its own record.
                                    prefs.putValue(userId + "CAMERA", true);
                                }
                            }
                            ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                permissionRequest.setDeniedListener(new DeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedList) {
                        // 用于判断记录是否第一次被拒绝
                        for (String permission : deniedList) {
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                prefs.putValue(userId + "CAMERA", true);
                            }
                        }
                        ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                    }
                });
                // On success the camera opens. On failure, CAMERA in deniedList is recorded just
                // as in the listeners above, so the next tap skips the explanation dialog.
                permissionRequest.request(new PermissionResultListener() {
                    @Override
                    public void onResult(boolean succeed, List<String> allowList, List<String> deniedList) {
                        if (succeed) {
                            takePhoto();
                        } else {
                            for (String permission : deniedList) {
                                if (permission.equals(Manifest.permission.CAMERA)) {
                                    prefs.putValue(userId + "CAMERA", true);//第一次被拒绝
                                }
                            }
                            ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                // The popup is dismissed as soon as request() returns, whatever the outcome of the
                // request.
                popupWindow.dismiss();
            }
        });


        //调用系统相册
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as the camera button, for READ_EXTERNAL_STORAGE, keyed by user id
                // plus "STORE".
                boolean firstDenied = prefs.getBoolean(userId + "STORE", false);//是否拒绝授权
                PermissionRequest permissionRequest = PermissionManager.with(PersonalCenterAC.this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionRequest.enableRationale();
                permissionRequest.setRationaleListener(new RationaleListener() {
                    @Override
                    public void onRationale(RationaleRequest rationaleRequest, List<String> deniedList, boolean isHasPermanentlyDenied) {
                        if (isHasPermanentlyDenied && !firstDenied) {
                            rationaleRequest.showRationaleDialog(deniedList, "存储权限\n用于访问相册存储空间中的图片，完成替换头像的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                        } else {
                            // 用于判断记录是否第一次被拒绝
                            prefs.putValue(userId + "STORE", true);
                            ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                permissionRequest.setDeniedListener(new DeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedList) {
                        // 用于判断记录是否第一次被拒绝
                        prefs.putValue(userId + "STORE", true);
                        ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                    }
                });
                permissionRequest.request(new PermissionResultListener() {
                    @Override
                    public void onResult(boolean succeed, List<String> allowList, List<String> deniedList) {
                        if (succeed) {
                            pickImage();
                        } else {
                            // Only one permission is requested here, so the flag is set without
                            // checking deniedList.
                            prefs.putValue(userId + "STORE", true);//第一次被拒绝
                            ToastUtil.showToast(PersonalCenterAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                popupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes used by takePhoto (100), pickImage (101) and startClip
        // (102).
        switch (requestCode) {
            case 111:
                if (requestCode == cameraRequestCode) {
                    if (data != null && data.getExtras() == null) {
                    } else {

                    }
                }
                break;

            case 100://拍照之后
                if (resultCode == RESULT_OK) {
                    // data is ignored because the camera saved to photoFile, which is restored in
                    // onCreate after a recreation.
                    startClip(Uri.fromFile(photoFile), 100);
                }
                break;

            case 101://从相册中取照片后
                if (resultCode == RESULT_OK) {
                    // A cancel gives a non-OK result and is ignored. startClip returns early if
                    // the picker supplied no Uri.
                    startClip(data.getData(), 101);
                }
                break;

            case 102://对头像进行裁剪后
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();//裁剪之后的图片
                    if (uri == null) {
                        return;
                    }
                    // FileUtils turns the cropped result's Uri into a file path so that
                    // BitmapFactory can read it.
                    String path = FileUtils.getFilePath(getApplicationContext(), uri);

                    // The decode must happen before the temporary file is deleted on the next
                    // line. The bitmap is held in memory, so the view keeps it after the file is
                    // gone.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    CacheUtils.deleteFile(new File(path));//删除临时文件
                    img_portrait.setImageBitmap(bitmap);//替换头像
                    avatarChanged = true;//头像已被更换
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelComActivity.markLaunched();

        context = this;
        clipType = 1;
        if (savedInstanceState != null) {
            // Restores the camera target saved in onSaveInstanceState, so a request 100 result
            // arriving after recreation still finds its file.
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        // userName comes from BaseActivity. onRestart repeats this step to pick up a change made
        // in PersonalNameAC.
        tv_name.setText(userName);

        // The chooser's permission handlers read prefs, so it has to be set here before any button
        // in the popup can be tapped. PersonalNameAC writes "user_name" into this same file.
        prefs = new PreferenceHelper(this, "gestures");
        prefs.getString("user_account", "");

        // For accountType 1 the nickname row is hidden, so PersonalNameAC can't be opened from
        // here.
        if (accountType == 1) {
            re_name.setVisibility(View.GONE);
        }
        // The stored avatar path is loaded with both memory and disk caching off. Every load
        // therefore reads the source again, and a replaced file at the same path is not served
        // from a cache. The default avatar shows while loading and on error.
        Glide.with(this)
                .load(prefs.getString("user_img_path", ""))
                .apply(
                        RequestOptions.skipMemoryCacheOf(true)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .placeholder(R.drawable.ic_default_avatar)
                                .error(R.drawable.ic_default_avatar)

                )
                .into(img_portrait);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A File is Serializable, so it can go into the Bundle directly.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and returns true, which consumes the event so the default back
        // handling doesn't also run. The result logic mirrors the back icon in PersonalCenter.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (avatarChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String logMessage = prefs.getString("user_name", "1111") + "??" + userName;
        // PersonalNameAC writes the new nickname into BaseActivity.userName before finishing, so
        // returning here refreshes the label from it.
        tv_name.setText(userName);

        WelComActivity.markLaunched();
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("个人信息");
        titlebar.setDefaultBackground();
    }

    public void startClip(Uri imageUri, int entrance) {
        // Covers a picker result whose data carries no Uri.
        if (imageUri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", clipType);
        intent.putExtra("code", entrance);//100拍照，101本地
        intent.setData(imageUri);
        // The result returns as request 102 in onActivityResult, where data.getData() holds the
        // cropped image.
        startActivityForResult(intent, 102);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_center_ac;
    }
}
