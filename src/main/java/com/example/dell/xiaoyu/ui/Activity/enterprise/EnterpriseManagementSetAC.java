/*
 * Shows the enterprise settings screen and lets the user edit its fields. initView reads the
 * company code from the launching intent and posts a load request, and the JSON reply fills every
 * label and the logo. Rows that open an editor use request codes 1 to 4, and onActivityResult
 * writes each result back into its field and label. The avatar row goes through a permission
 * check, then the camera (100) or the gallery (101), then a crop screen (102). The admin name is
 * edited in a dialog and posted as request id 101, and one callback handles both replies by their
 * id.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LoginBen;
import com.example.dell.xiaoyu.bean.LoginData;
import com.example.dell.xiaoyu.bean.LoginEntity;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseNumAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceEnterpriseTypeAC;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 说明：企业管理员设置
 */
public class EnterpriseManagementSetAC extends BaseActivity {
    @BindView(R.id.enterprise_manager_back)
    ImageButton enterpriseManagerBack;
    @BindView(R.id.re_avator)
    RelativeLayout reAvator;
    @BindView(R.id.re_enterprise_name)
    LinearLayout reEnterpriseName;
    @BindView(R.id.re_enterprise_qrcode)
    LinearLayout reEnterpriseQrcode;
    @BindView(R.id.tv_enterprise_copy)
    TextView tvEnterpriseCopy;
    @BindView(R.id.re_enterprise_type)
    LinearLayout reEnterpriseType;
    @BindView(R.id.re_enterprise_num)
    LinearLayout reEnterpriseNum;
    @BindView(R.id.enterprise_introduction)
    TextView enterpriseIntroduction;
    @BindView(R.id.re_enterprise_introduction)
    RelativeLayout reEnterpriseIntroduction;
    @BindView(R.id.re_enterprise_username)
    LinearLayout reEnterpriseUsername;
    @BindView(R.id.tv_enterprise_phone_modify)
    TextView tvEnterprisePhoneModify;
    @BindView(R.id.qyjs)
    TextView qyjs;
    @BindView(R.id.tv_enterprise_url)
    TextView tvEnterpriseUrl;
    @BindView(R.id.iv_enterprise_avator)
    ImageView ivEnterpriseAvator;
    @BindView(R.id.tv_enterprise_name)
    TextView tvEnterpriseName;
    @BindView(R.id.tv_enterprise_code)
    TextView tvEnterpriseCode;
    @BindView(R.id.tv_enterprise_type)
    TextView tvEnterpriseType;
    @BindView(R.id.tv_enterprise_num)
    TextView tvEnterpriseNum;
    @BindView(R.id.tv_enterprise_username)
    TextView tvEnterpriseUsername;
    @BindView(R.id.tv_enterprise_phone)
    TextView tvEnterprisePhone;
    /**
     * Parsed company record from the load reply; the phone-modify click reads the current mobile
     * number from it.
     */
    public LoginEntity companyInfo;
    /**
     * Replaced with a new instance on every reply, whether load or update.
     */
    public LoginData loginData;
    /**
     * Target file for the camera capture, set by openCamera and read back when result 100 arrives;
     * it survives activity recreation through the saved instance state.
     */
    private File photoFile;
    /**
     * Sent unchanged as the "type" extra to the crop screen.
     */
    private int cropType;
    /**
     * Preference store named "gestures", created in initView; the popup handlers keep per-user
     * flags in it under userId + "CAMERA" and userId + "STORE" to record a refused permission.
     */
    private PreferenceHelper prefs;
    private String companyLogo;//企业logo
    private String enterpriseName;//企业名称
    private String enterpriseCode;//企业代码
    private String enterpriseType;//企业类型
    private String employeeNum;//企业员工人数
    private String note;//企业描述
    /**
     * Shown in the admin row and used to prefill the name dialog; it changes only on a load reply
     * or a successful update reply.
     */
    private String adminName;//企业管理员
    private String pendingAdminName;//待修改的企业管理员名称
    /**
     * Only the crop result (102) and the name result (1) set this; type, employee count and
     * introduction results leave it as it is.
     */
    private boolean dataChanged = false;//记录数据变动，监听OnKeyDown


    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_management_set_ac;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 弹出相机和相册选择
     */
    private void showAvatarPopup() {
        // Inflated with a null root, so the popup's MATCH_PARENT width and WRAP_CONTENT height
        // decide its size rather than layout params from a parent.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.head_choose, null);
        final TextView tv_camera = inflate.findViewById(R.id.btn_camera);
        TextView tv_photo = inflate.findViewById(R.id.btn_photo);
        TextView tv_cancel = inflate.findViewById(R.id.btn_cancel);

        //屏幕底部弹出
        final PopupWindow window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with setOutsideTouchable so that a touch outside
        // the popup dismisses it.
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        // The popup needs a parent view only for its window token. The attached decor view is
        // passed here, anchored to the bottom.
        window.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        //设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener sets the same lp object back to 1, so every way of closing the popup (an
        // option, cancel or an outside touch) restores the brightness.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.setOnDismissListener(() -> {
            //设置背景颜色变亮
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });

        //拍照
        tv_camera.setOnClickListener(v -> {
            //判断是否有拒绝并且勾选了不再提醒的权限标志
            final boolean deniedBefore = prefs.getBoolean(userId + "CAMERA", false);
            // All three listeners (rationale, denied, result) are attached before request() is
            // called with the result listener.
            PermissionRequest request = PermissionManager.with(EnterpriseManagementSetAC.this)
                    .permissions(Manifest.permission.CAMERA);
            request.explainBeforeRequest();
            //当拒绝时的回调，在这里会回调几次的前提是，多次拒绝了权限申请
            request.onRationale(new RationaleListener() {
                @Override
                public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean showReason) {
                    //在这里判断权限集合中是否有拒绝并且勾选了不再提醒的权限,有则不再申请
                    if (showReason && !deniedBefore) {
                        //进行再次提醒，向用户说明权限用途
                        rationaleRequest.showReasonDialog(list, "摄像头权限\n用于拍摄照片后替换企业头像的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                        return;
                    }

                    // Only a CAMERA entry in the list stores the flag, so other permission names
                    // in the list are ignored.
                    for (String s : list) {
                        if (s.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            });
            //申请权限被拒绝的回调(彻底拒绝)
            request.onDenied(new DeniedListener() {
                @Override
                public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                    for (String s : list) {
                        if (s.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            });
            //当申请权限时的回调
            request.request(new PermissionResultListener() {
                @Override
                public void onResult(boolean allGranted, List<String> list, List<String> list1) {
                    // The camera opens only when allGranted is true; here CAMERA is the single
                    // requested permission.
                    if (allGranted) {
                        openCamera();
                    } else {
                        // The flag is stored only if CAMERA appears in the second list passed to
                        // the callback.
                        for (String s : list1) {
                            if (s.equals(Manifest.permission.CAMERA)) {
                                prefs.putValue(userId + "CAMERA", true);
                            }
                        }
                        ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                    }
                }
            });
            // The popup closes as soon as the request starts, without waiting for the permission
            // result; closing it also restores the window alpha.
            window.dismiss();
        });

        //相册选择
        tv_photo.setOnClickListener(v -> {
            // Same flow as the camera branch, using READ_EXTERNAL_STORAGE and the "STORE" key.
            final boolean deniedBefore = prefs.getBoolean(userId + "STORE", false);
            PermissionRequest request = PermissionManager.with(EnterpriseManagementSetAC.this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            request.explainBeforeRequest();
            //当拒绝时的回调，在这里会回调几次的前提是，多次拒绝了权限申请
            request.onRationale(new RationaleListener() {
                @Override
                public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean showReason) {
                    //在这里判断权限集合中是否有拒绝并且勾选了不再提醒的权限,有则不再申请
                    if (showReason && !deniedBefore) {
                        //进行再次提醒，向用户说明权限用途
                        rationaleRequest.showReasonDialog(list, "存储权限\n用于访问相册存储空间中的图片后替换企业头像的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                        return;
                    }

                    // Unlike the camera branch, the "STORE" flag is stored without checking which
                    // permissions the list names.
                    prefs.putValue(userId + "STORE", true);
                    ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            });
            //申请权限被拒绝的回调(彻底拒绝)
            request.onDenied(new DeniedListener() {
                @Override
                public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                    prefs.putValue(userId + "STORE", true);
                    ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            });
            //当申请权限时的回调
            request.request(new PermissionResultListener() {
                @Override
                public void onResult(boolean allGranted, List<String> list, List<String> list1) {
                    if (allGranted) {
                        // Opens the gallery only when the storage permission is granted.
                        openGallery();
                    } else {
                        prefs.putValue(userId + "STORE", true);
                        ToastUtil.showToast(EnterpriseManagementSetAC.this, "您需要去应用程序设置当中手动开启权限");
                    }
                }
            });

            window.dismiss();
        });

        //取消
        tv_cancel.setOnClickListener(v -> window.dismiss());
    }

    /**
     * 接口信息加载
     */
    private void loadCompanyInfo() {
        // Posts userId and companyCode as form fields; enterpriseCode must already be read from
        // the intent, which initView does before calling this.
        final Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("companyCode", enterpriseCode);
        final String methodName = "device/queryCompanyUnderTheEquipment";
        // The method name is substituted into the NetField.ENTERPRISE format string to build the
        // endpoint URL.
        final String url = String.format(NetField.ENTERPRISE, methodName);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(map);
        // The inherited token goes in the loginToken header of every request this screen sends.
        builder.addHeader("loginToken", token);
        builder.url(url);
        // The load request uses id 100 and the name update uses id 101, so the callback tells
        // them apart by id.
        builder.id(100);
        builder.build().execute(new CompanyInfoCallback());
    }

    /**
     * 相机拍照
     */
    private void openCamera() {
        // Photos go in a "photos" folder under the app's own external files directory; mkdir
        // creates only that one level, and its parent is the directory getExternalFilesDir
        // returns.
        String photosPath = getExternalFilesDir(null).getAbsolutePath() + "/photos";
        //准备文件，文件名用的时间戳，避免重复
        File dirPic = new File(photosPath);
        if (!dirPic.exists()) {
            dirPic.mkdir();
        }
        // The file name is the current millisecond count, for example 1234567890123 gives
        // 1234567890123.jpeg, so two captures get different files.
        String picName = System.currentTimeMillis() + ".jpeg";
        photoFile = new File(photosPath, picName);
        //启动系统相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", photoFile);
            // With EXTRA_OUTPUT set, the camera writes the full image to this Uri rather than
            // returning it in the result intent, which is why result 100 reads photoFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        //requestCode == 100
        startActivityForResult(intent, 100);
    }

    /**
     * Launches a chooser over ACTION_PICK on external images; the chosen image's Uri comes back in
     * data.getData() under request code 101.
     */
    private void openGallery() {
        final Intent systemAlbum = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        final Intent wrapperIntent = Intent.createChooser(systemAlbum, "请选择图片");
        startActivityForResult(wrapperIntent, 101);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be destroyed while it is in the background;
        // without saving, photoFile would be null when result 100 arrives and Uri.fromFile would
        // throw.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target so result 100 can find the photo after recreation.
        photoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    /**
     * 选择结果
     *
     * @param requestCode 本Activity传递的
     * @param resultCode  返回的
     * @param data        携带返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String msg = requestCode + "...";
        // Avatar flow example: camera OK gives case 100, which calls
        // startCrop(Uri.fromFile(photoFile), 100) and opens the crop screen; its OK result returns
        // as case 102 and the cropped image fills the avatar view.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = Uri.fromFile(photoFile);
                    startCrop(imageUri, 100);
                }
                break;
            // The gallery reply carries the picked image's Uri; startCrop ignores a null Uri.
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    startCrop(uri, 101);
                }
                break;
            // The cropped image's Uri is turned into a file path by FileUtils and decoded; a null
            // Uri ends handling here with no change.
            case 102:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String path = uri.getPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getFilePath(getApplicationContext(), uri));
                    // The bitmap is shown in the avatar view and the screen is marked changed.
                    ivEnterpriseAvator.setImageBitmap(bitmap);
                    dataChanged = true;
                }
                break;
            // The name editor returns "name" in its extras; storing it in enterpriseName lets the
            // back handlers pass it to the caller.
            case 1:
                if (resultCode == RESULT_OK) {
                    this.dataChanged = true;
                    Bundle bundle = data.getExtras();
                    enterpriseName = bundle.getString("name");
                    tvEnterpriseName.setText(enterpriseName);
                }
                break;
            // The type editor returns "typeName", which replaces both the field and the label.
            case 2:
                if (resultCode == RESULT_OK) {
                    enterpriseType = data.getStringExtra("typeName");
                    tvEnterpriseType.setText(enterpriseType);
                }
                break;
            // The employee-count editor returns "num" under the same key this screen sent it.
            case 3:
                if (resultCode == RESULT_OK) {
                    employeeNum = data.getStringExtra("num");
                    tvEnterpriseNum.setText(employeeNum);
                }
                break;
            // If the introduction comes back empty, note is cleared and the old text is hidden.
            case 4:
                if (resultCode == RESULT_OK) {
                    note = data.getStringExtra("note");
                    if (!TextUtils.isEmpty(note)) {
                        enterpriseIntroduction.setVisibility(View.VISIBLE);
                        enterpriseIntroduction.setText(note);
                    } else {
                        enterpriseIntroduction.setText("");
                        enterpriseIntroduction.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * 跳转crop图片
     */
    public void startCrop(Uri uri, int code) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", cropType);
        intent.putExtra("code", code);
        intent.setData(uri);
        // The crop screen's reply comes back as case 102 in onActivityResult.
        startActivityForResult(intent, 102);
    }

    /**
     * 拦截返回按钮的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here; other keys get the default handling. Back
        // hands the latest name to the caller when something changed, the same way the toolbar
        // back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //数据有变动时把最新的企业名称返回上一级
            if (dataChanged) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("name", enterpriseName);
                setResult(RESULT_OK, returnIntent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One handler for all ten bound views, dispatched on the view id; editors are started with
     * codes 1 to 4 to match the cases in onActivityResult, while the QR code and contact screens
     * are started without expecting a result.
     */
    @OnClick({R.id.re_avator, R.id.re_enterprise_name, R.id.re_enterprise_qrcode, R.id.tv_enterprise_copy, R.id.re_enterprise_introduction, R.id.tv_enterprise_phone_modify, R.id.enterprise_manager_back, R.id.re_enterprise_type, R.id.re_enterprise_num, R.id.re_enterprise_username})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_avator:
                pictureOwner = 2;//标识企业头像为待更换
                showAvatarPopup();
                break;
            case R.id.re_enterprise_name:
                Intent nameIntent = new Intent(EnterpriseManagementSetAC.this, EnterpriseNameAC.class);
                // The current name and code are passed so the editor can prefill and address the
                // right company.
                nameIntent.putExtra("enterprise_name", enterpriseName);
                nameIntent.putExtra("enterprise_code", enterpriseCode);
                startActivityForResult(nameIntent, 1);
                break;
            case R.id.re_enterprise_qrcode:
                Intent intent = new Intent(EnterpriseManagementSetAC.this, EnterpriseiIormationAC.class);
                intent.putExtra("code", enterpriseCode);
                startActivity(intent);
                break;
            case R.id.tv_enterprise_copy:
                // Copies the company code after trimming surrounding whitespace.
                copyToClipboard(enterpriseCode, this);
                break;
            case R.id.re_enterprise_type:
                Intent typeIntent = new Intent(EnterpriseManagementSetAC.this, ScenceEnterpriseTypeAC.class);
                typeIntent.putExtra("type", enterpriseType);
                typeIntent.putExtra("flag", true);
                startActivityForResult(typeIntent, 2);
                break;
            case R.id.re_enterprise_num:
                Intent countIntent = new Intent(EnterpriseManagementSetAC.this, ScenceEnterpriseNumAC.class);
                countIntent.putExtra("num", employeeNum);
                startActivityForResult(countIntent, 3);
                break;
            case R.id.re_enterprise_introduction:
                Intent introductionIntent = new Intent(EnterpriseManagementSetAC.this, EnterpriseIntroductionAC.class);
                introductionIntent.putExtra("note", note);
                startActivityForResult(introductionIntent, 4);
                break;
            case R.id.re_enterprise_username:
                // The dialog is prefilled with the current adminName, and onVerified receives the
                // entered text.
                new FingerDialog(EnterpriseManagementSetAC.this, "企业管理员", "", adminName) {
                    @Override
                    public void onVerified(String name) {
                        // Blank and whitespace-only names are refused; the early return skips
                        // dismiss(), so the dialog stays open for another try.
                        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
                            ToastUtil.showToast(EnterpriseManagementSetAC.this, "企业管理员名称不能为空");
                            return;
                        }
                        // Example: a 13-character name shows the length toast and keeps the dialog
                        // open, while 12 characters pass on.
                        if (name.length() > 12) {
                            ToastUtil.showToast(EnterpriseManagementSetAC.this, "企业管理员名称不能超过12个字符");
                            return;
                        }
                        // Kept until the update reply arrives, because that reply does not echo
                        // the name.
                        pendingAdminName = name;
                        //修改管理员名称
                        updateAdminName(name);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.tv_enterprise_phone_modify:
                final Intent contactIntent = new Intent(EnterpriseManagementSetAC.this, EnterpriseContactAC.class);
                contactIntent.putExtra("code", enterpriseCode);
                // Reads the mobile number from the company record filled by the load reply.
                contactIntent.putExtra("phone", companyInfo.getMobile_phone());
                startActivity(contactIntent);
                break;
            case R.id.enterprise_manager_back:
                // Same exit as the Back key: the latest name is returned only when dataChanged is
                // set, and the screen finishes either way.
                if (dataChanged) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("name", enterpriseName);
                    setResult(RESULT_OK, returnIntent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // prefs is created first because the avatar popup handlers read it; enterpriseCode comes
        // from the "enterpriseId" extra and must be set before loadCompanyInfo posts it.
        prefs = new PreferenceHelper(this, "gestures");
        enterpriseCode = getIntent().getStringExtra("enterpriseId");
        loadCompanyInfo();
    }

    /**
     * 修改企业主昵称
     */
    private void updateAdminName(String name) {
        // Posts companyCode, the new name and userId under id 101; the admin label changes only
        // when the reply reports success.
        final String methodName = "company/updateAdminName";
        final String url = String.format(NetField.ENTERPRISE, methodName);
        final Map<String, String> map = new HashMap<>();
        map.put("companyCode", enterpriseCode);
        map.put("name", name);
        map.put("userId", userId);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(101);
        builder.build().execute(new CompanyInfoCallback());
        final String logmsg = url + "--" + map.toString();
    }

    /**
     * 复制到剪切板
     *
     * @param text
     * @param context
     */
    public void copyToClipboard(String text, Context context) {
        // Puts the trimmed text on the system clipboard as plain text, then confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text.trim());
        ToastUtil.showToast(context, "已复制");
    }

    /**
     * 接口返回信息
     */
    private class CompanyInfoCallback extends StringCallback {
        /**
         * Either request failing ends here with a stack trace and a "网络异常" toast; there is no
         * retry, and the labels keep their previous values.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            final String msg = "用户ID:" + userId
                    + "\n用户名称:" + userName
                    + "\n手机号码:" + userPhone
                    + "\n公司名字：" + companyName
                    + "\n公司编码:" + companyCode;
            Toast.makeText(EnterpriseManagementSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {


            //解析数据
            LoginBen loginBen = new LoginBen();
            // companyInfo is replaced only for a load reply, so an update reply keeps the loaded
            // fields. loginData is replaced before parsing. The phone handler reads
            // companyInfo.getMobile_phone() from here.
            if (id == 100 || companyInfo == null) {
                companyInfo = new LoginEntity();
            }
            loginData = new LoginData();
            try {
                // getString and getInt throw JSONException when "message" or "retCode" is missing;
                // the catch at the end of this method handles it, so nothing on screen changes.
                JSONObject obj = new JSONObject(response.toString());
                loginBen.setMessage(obj.getString("message"));
                loginBen.setRetCode(obj.getInt("retCode"));
                // "data" is read as optional, so a reply that has no "data" object still reaches
                // the retCode checks below and an error code shows its toast.
                JSONObject touristInfoObj = obj.optJSONObject("data");
                if (loginBen.getRetCode() == 200) {
                    // The request id tells the two requests apart: the load uses id 100 and the
                    // name update uses id 101, so overlapping requests are handled correctly.
                    if (id == 100) {
                        JSONObject companyInfoObj = touristInfoObj.getJSONObject("companyInfo");
                        // Each getString throws if its key is absent, which ends the update part
                        // way through: fields set before the missing key keep their new values and
                        // the later ones are skipped.
                        companyInfo.setMobile_phone(companyInfoObj.getString("mobile_phone"));
                        companyInfo.setCompany_name(companyInfoObj.getString("company_name"));
                        companyInfo.setEnterprise_type_name(companyInfoObj.getString("enterprise_type_name"));

                        companyInfo.setEmployees_total_num(companyInfoObj.getString("employees_total_num"));
                        companyInfo.setNote(companyInfoObj.getString("remark"));

                        companyInfo.setUser_name(companyInfoObj.getString("company_admin_name"));

                        //显示公司名字、编号、管理员、联系方式
                        enterpriseName = companyInfo.getCompany_name();
                        tvEnterpriseName.setText(enterpriseName);

                        tvEnterpriseCode.setText(enterpriseCode);

                        enterpriseType = companyInfo.getEnterprise_type_name();
                        tvEnterpriseType.setText(enterpriseType);

                        employeeNum = companyInfo.getEmployees_total_num();
                        tvEnterpriseNum.setText(employeeNum);
                        // The introduction is replaced only when the remark is non-empty; an empty
                        // remark leaves note and the view as they were.
                        if (!TextUtils.isEmpty(companyInfo.getNote())) {
                            enterpriseIntroduction.setText(companyInfo.getNote());
                            enterpriseIntroduction.setVisibility(View.VISIBLE);
                            note = companyInfo.getNote();
                        }

                        adminName = companyInfo.getUser_name();
                        tvEnterpriseUsername.setText(adminName);
                        tvEnterprisePhone.setText(companyInfo.getMobile_phone());
                        //显示头像
                        companyLogo = companyInfoObj.getString("companyLogo");
                        // The request skips the memory cache and uses DiskCacheStrategy.NONE, so
                        // each load fetches the logo again instead of reusing a cached copy.
                        final RequestBuilder<Drawable> load = Glide.with(EnterpriseManagementSetAC.this)
                                .load(companyLogo);
                        load.apply(RequestOptions.skipMemoryCacheOf(true)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)));
                        load.into(ivEnterpriseAvator);
                    } else {
                        // The update reply carries no name to read back, so the label shows the
                        // name that was sent. adminName takes the new value only here, once the
                        // update succeeds.
                        adminName = pendingAdminName;
                        tvEnterpriseUsername.setText(pendingAdminName);
                    }
                } else if (loginBen.getRetCode() == 500103) {
                    //强制下线
                    final String offlineTime = touristInfoObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseManagementSetAC.this, offlineTime);
                } else {
                    // Any other return code shows the server's message as a toast.
                    Toast.makeText(EnterpriseManagementSetAC.this, loginBen.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
