/*
 * Lets the user crop an image passed as the launching Intent's data, saves the crop as a JPEG and
 * uploads it to a server endpoint picked by the static BaseActivity.pictureOwner. onCreate reads
 * the "type" and "code" extras, and onResume shows the matching crop layout and loads the image
 * into it. Tapping OK shows the loading dialog. saveClippedImage then writes the crop to the app's
 * external "photos" folder, and uploadImage sends that file with the login token. On a 200 reply,
 * UploadCallback calls saveAndFinish, which crops and writes the file again, returns its Uri as
 * RESULT_OK and closes the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.view.ClipViewLayout;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Two alternative crop views; imageType decides which one is shown and clipped, and the other
     * is hidden.
     */
    private ClipViewLayout clipLayoutOne;
    private ClipViewLayout clipLayoutTwo;

    private ImageView backView;
    private TextView cancelView, okView;
    /**
     * Set in onCreate; used to resolve the external files folder and to host the forced-logout
     * dialog.
     */
    private Context context;
    /**
     * Shown when OK is tapped. Cancelled when the crop is null, the write throws, the request
     * fails, or a response has been handled.
     */
    private LoadingDialog loadingDialog;
    /**
     * From the "type" extra, default 1; 1 selects clipLayoutOne, any other value selects
     * clipLayoutTwo.
     */
    private int imageType;
    /**
     * From the "code" extra, default 100; only passed on to setImageSrc.
     */
    private int requestCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        // Views are looked up only after the dialog exists, so every click path can use
        // loadingDialog.
        bindViews();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Back and cancel both just finish; OK starts the save-and-upload chain.
     */
    public void bindViews() {
        clipLayoutOne = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        clipLayoutTwo = (ClipViewLayout) findViewById(R.id.clipViewLayout2);

        backView = (ImageView) findViewById(R.id.iv_back);
        cancelView = (TextView) findViewById(R.id.btn_cancel);
        okView = (TextView) findViewById(R.id.bt_ok);

        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.bt_ok:
                // The dialog stays up across the asynchronous upload and is cancelled in
                // UploadCallback.
                loadingDialog.show();
                // saveClippedImage writes the file and starts the upload only when the write
                // succeeded; otherwise it closes the loading dialog without uploading.
                saveClippedImage();
                break;
        }
    }

    /**
     * File name follows pictureOwner: userId for 1, companyCode for 2, familyCode for anything else,
     * so each account keeps a single image that is overwritten on every save.
     */
    private void saveClippedImage() {
        // Uses the same imageType rule as onResume, so it clips the layout that is actually
        // visible.
        Bitmap bitmap;
        if (imageType == 1) {
            bitmap = clipLayoutOne.clip();
        } else {
            bitmap = clipLayoutTwo.clip();
        }

        if (bitmap == null) {
            loadingDialog.cancel();
            return;
        }
        Uri uri = null;
        // 1: user, 2: company, otherwise family
        if (BaseActivity.pictureOwner == 1) {
            // Path is external files dir + "/photos", and the file is named after the owner id,
            // e.g. userId "42" gives photos/42.jpeg.
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.userId + ".jpeg"));
        } else if (BaseActivity.pictureOwner == 2) {
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.companyCode + ".jpeg"));
        } else {
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.familyCode + ".jpeg"));
        }

        if (uri != null) {
            OutputStream stream = null;
            try {
                // The file Uri is opened through the ContentResolver, and the bitmap is written as
                // JPEG at quality 90.
                stream = getContentResolver().openOutputStream(uri);
                if (stream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
            } catch (IOException e) {
                // On a write failure the user gets a toast and the method returns before
                // uploading; the finally block still closes the stream.
                e.printStackTrace();
                Toast.makeText(ClipImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                return;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The upload rebuilds the same path and sends the file just written, not the bitmap in
            // memory.
            uploadImage();
        }
    }

    /**
     * Called only after a successful upload: clips again, rewrites the same owner-named file, then
     * hands its Uri back to the caller. A null crop returns without setting a result.
     */
    private void saveAndFinish() {
        Bitmap bitmap;
        if (imageType == 1) {
            bitmap = clipLayoutOne.clip();
        } else {
            bitmap = clipLayoutTwo.clip();
        }

        if (bitmap == null) {
            return;
        }
        Uri uri = null;
        if (BaseActivity.pictureOwner == 1) {
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.userId + ".jpeg"));
        } else if (BaseActivity.pictureOwner == 2) {
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.companyCode + ".jpeg"));
        } else {
            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            uri = Uri.fromFile(new File(photoDir, BaseActivity.familyCode + ".jpeg"));
        }

        if (uri != null) {
            OutputStream stream = null;
            try {
                stream = getContentResolver().openOutputStream(uri);
                if (stream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
            } catch (IOException e) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The caller receives the saved file's Uri in the result Intent's data.
            Intent result = new Intent();
            result.setData(uri);
            setResult(RESULT_OK, result);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and both extras are set before any click or onResume can read them.
        context = this;
        imageType = getIntent().getIntExtra("type", 1);
        requestCode = getIntent().getIntExtra("code", 100);
    }

    /**
     * Runs on every resume, so the source image from the launching Intent is reloaded each time
     * the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imageType == 1) {
            clipLayoutOne.setVisibility(View.VISIBLE);
            clipLayoutTwo.setVisibility(View.GONE);
            clipLayoutOne.setImageSrc(getIntent().getData(), requestCode);
        } else {
            clipLayoutTwo.setVisibility(View.VISIBLE);
            clipLayoutOne.setVisibility(View.GONE);
            clipLayoutTwo.setImageSrc(getIntent().getData(), requestCode);
        }
    }


    /**
     * Sends the saved JPEG as a multipart upload; the form field name and endpoint differ by
     * pictureOwner: "img" for users, "logo" for companies, "file" for families. userId is sent in all
     * three cases.
     */
    public void uploadImage() {
        // userId goes into the form on every branch; the company and family branches add their own
        // code.
        Map<String, String> params = new HashMap<>();
        String url = null;
        File file = null;

        params.put("userId", BaseActivity.userId);

        if (BaseActivity.pictureOwner == 1) {
            // The host comes from a NetField template filled by String.format; users use
            // TESTSERVICES, companies and families use ENTERPRISE.
            url = String.format(NetField.TESTSERVICES,
                    "user/updateUserInfo?");

            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            // This path must match the one built in saveClippedImage, or a stale or missing file
            // is uploaded.
            file = new File(photoDir, BaseActivity.userId + ".jpeg");
            String fileName = "";
            if (file.exists()) {
                fileName = file.getPath() + "...";
            }
            // Multipart POST with the loginToken header; the part is named "img" and the filename
            // sent is "<userId>.jpeg".
            PostFormBuilder build = OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken", BaseActivity.token)
                    .addFile("img", BaseActivity.userId + ".jpeg", file)
                    .url(url);
            // Runs asynchronously; the outcome is handled in UploadCallback.
            build.build().execute(new UploadCallback());
        } else if (BaseActivity.pictureOwner == 2) {
            params.put("companyCode", BaseActivity.companyCode);
            url = String.format(NetField.ENTERPRISE,
                    "company/updateUserCompanyInfo?");

            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            // The file is named by companyCode here, matching the pictureOwner == 2 branch of
            // saveClippedImage.
            file = new File(photoDir, BaseActivity.companyCode + ".jpeg");
            String fileInfo = "";
            if (file.exists()) {
                fileInfo = file.getPath() + "...";
            }
            PostFormBuilder build = OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken", BaseActivity.token)
                    .addFile("logo", BaseActivity.companyCode + ".jpeg", file)
                    .url(url);
            build.build().execute(new UploadCallback());
        } else {
            params.put("familyCode", BaseActivity.familyCode);
            // userFamily/updatePlaceLogo (参数:familyCode,file)

            url = String.format(NetField.ENTERPRISE,
                    "userFamily/updatePlaceLogo");

            String newPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photos";
            File photoDir = new File(FileUtils.ensureDirectory(newPath));
            // Named by familyCode, matching the fallback branch of saveClippedImage.
            file = new File(photoDir, BaseActivity.familyCode + ".jpeg");
            String logInfo = "";
            if (file.exists()) {
                logInfo = file.getPath() + "...";
            }
            PostFormBuilder build = OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken", BaseActivity.token)
                    .addFile("file", BaseActivity.familyCode + ".jpeg", file)
                    .url(url);
            build.build().execute(new UploadCallback());
        }

    }


    /**
     * Parses the server's JSON reply and decides whether the screen closes, forces logout or shows
     * the server message.
     */
    private class UploadCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ClipImageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // getString, getInt and getJSONObject throw when a key is missing, so a reply
                // without a "data" object falls into the catch even with retCode 200. Example:
                // {"retCode":200,"message":"ok","data":{}} reaches saveAndFinish.
                JSONObject jsonObj = new JSONObject(response);
                String message = jsonObj.getString("message");
                int retCode = jsonObj.getInt("retCode");
                JSONObject data = jsonObj.getJSONObject("data");
                if (retCode == 200) {
                    // saveAndFinish sets RESULT_OK with the file Uri before the screen closes.
                    saveAndFinish();
                    Toast.makeText(ClipImageActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    // retCode 500103 shows the forced-logout dialog, passing data.offlineTime.
                    String strDate = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, strDate);
                } else
                    Toast.makeText(ClipImageActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after success, logout, a server error or a parse failure, so the dialog is
            // always dismissed once a response arrives.
            loadingDialog.cancel();

        }
    }
}
