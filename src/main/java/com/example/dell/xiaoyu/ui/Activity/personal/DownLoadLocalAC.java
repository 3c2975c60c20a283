/*
 * Lets the user pick a start and end date, asks the server to export the message records in that
 * range, and shows the returned link as a QR code in a popup that can be saved to the gallery.
 * initView reads the device code, push value and name from the launching Intent. showDatePicker
 * fills beginTime and endTime. The submit click checks both dates and calls requestExport. On
 * success ExportCallback calls showQrPopup, which builds the popup and calls generateQrCode; that
 * method fills the shared qrCodeBitmap field asynchronously. The save button reads that bitmap and
 * the popup's dismiss listener recycles it, so saving works only between generation and dismissal.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.transition.Transition;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.QrCodeUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadLocalAC extends BaseActivity {
    /**
     * Set by generateQrCode's Glide callback, read by the popup's save button, and recycled and
     * nulled when the popup is dismissed; null means there is no usable code to save.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_local;
    }

    @Override
    protected void initView() {
        // 获取传递参数
        deviceCode = getIntent().getStringExtra("deviceCode");
        push = getIntent().getStringExtra("push");
        deviceName = getIntent().getStringExtra("name");

        // 初始化LoadingDialog
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        // A single dialog instance is built here and reused for every submit; each ExportCallback
        // path dismisses it.
        loadingDialog = builder.create();

        // 设置提示文本
        if (TextUtils.isEmpty(deviceName)) {
            tvTips.setText("系统在选择时间内的消息记录汇总");
        } else {
            tvTips.setText(String.format("%s在选择时间内的消息记录汇总", deviceName));
        }
    }

    /**
     * Together with setActiveStyle this highlights only the field that was picked last; the date
     * callback always calls both, one on each field.
     */
    private void setInactiveStyle(EditText editText) {
        editText.setBackground(getResources().getDrawable(R.drawable.edittext_default));
        editText.setTextColor(Color.parseColor("#707070"));
    }

    private void setActiveStyle(EditText editText) {
        editText.setBackground(getResources().getDrawable(R.drawable.edittext_active));
        editText.setTextColor(Color.parseColor("#C9974A"));
    }

    @Override
    protected void releaseData() {
    }

    /**
     * deviceCode and push come straight from the Intent extras and are sent unchanged as form
     * parameters; either may be null if the extra was not supplied.
     */
    private String deviceCode;
    private String push;
    @BindView(R.id.btn_download_post)
    Button btnDownloadPost;
    @BindView(R.id.et_beginTime)
    EditText etBeginTime;
    @BindView(R.id.et_endTime)
    EditText etEndTime;
    @BindView(R.id.download_local_tips)
    TextView tvTips;
    /**
     * Dates as "yyyy-MM-dd" strings written by the picker callback; null until picked, which the
     * submit branch checks before any request.
     */
    private String beginTime;
    private String endTime;
    private String deviceName;
    private LoadingDialog loadingDialog;

    /**
     * Parses each reply twice: once into BaseReponse for retCode and message, then with JSONObject
     * for the nested "data" fields. The branches are 200 to show the QR popup, 500103 to show the
     * forced-logout dialog, and any other code to show the server message.
     */
    private class ExportCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(DownLoadLocalAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            // Dismissed before parsing so the spinner closes even when a JSONException below is
            // only logged.
            loadingDialog.dismiss();
            BaseReponse bean = JsonUtils.fromJson(response, BaseReponse.class);
            if (bean.getRetCode() == 200) {
                try {
                    // If "data" or "url" is absent, getJSONObject or getString throws, the
                    // exception is only printed, and no popup appears.
                    String url = new JSONObject(response).getJSONObject("data").getString("url");
                    // Passes the activity's fields as they are when the reply arrives, so dates
                    // changed after submitting would appear in the popup text.
                    showQrPopup(url, deviceCode, beginTime, endTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (bean.getRetCode() == 500103) {
                String offlineTime = null;
                try {
                    offlineTime = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(DownLoadLocalAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(DownLoadLocalAC.this, "提示", bean.getMessage()) {
                    @Override
                    public void onOkClick() {
                        dismiss();
                    }
                };
                confirmDialog2.setOkText("我知道了");
                confirmDialog2.show();
            }
        }
    }

    private void requestExport() {
        // userId and token are not declared in this class and so come from BaseActivity; they are
        // sent as a form field and as the loginToken header.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("push", push);
        params.put("startTime", beginTime);
        params.put("endTime", endTime);
        // The endpoint path is substituted into the NetField.ENTERPRISE format pattern to form the
        // full URL.
        String url = String.format(NetField.ENTERPRISE, "log/getExcel");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        // Request id 100 is handed back to the callbacks as their id argument, which
        // ExportCallback does not read.
        builder.id(100);
        builder.build().execute(new ExportCallback());
    }

    /**
     * One handler for four views, wired by the generated binding class; the case is chosen by view
     * id.
     */
    @OnClick({R.id.download_local_back, R.id.et_beginTime, R.id.et_endTime, R.id.btn_download_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.download_local_back:
                this.finish();
                break;
            case R.id.et_beginTime:
                // 设置开始日期
                showDatePicker("1");
                break;
            case R.id.et_endTime:
                // 设置结束日期
                showDatePicker("2");
                break;
            case R.id.btn_download_post:
                // Both dates must be picked; the null initial state of the fields is caught here.
                if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                    ToastUtil.showToastWithDuration(this, "请选择日期", Toast.LENGTH_SHORT);
                    return;
                }
                boolean datesInOrder = DateUtils.isValidDateOrder(beginTime, endTime);
                if (!datesInOrder) {
                    ToastUtil.showToastWithDuration(this, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT);
                    return;
                }
                // Shown before the asynchronous request starts; ExportCallback closes it in both
                // onError and onResponse.
                loadingDialog.show();
                requestExport();
                break;
        }
    }

    /**
     * The dialog always opens on today's date, whatever is already in the field, and its maximum
     * date is today so future days cannot be chosen. DatePicker months are zero-based, so the
     * callback adds one: the fifth day of the third month arrives as selectedMonth 2 and is
     * formatted as yyyy-03-05, with the year padded to four digits.
     */
    private void showDatePicker(final String type) {
        // 获取当前日期
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 创建日期选择对话框
        DatePickerDialog dialog = new DatePickerDialog(this,
                R.style.CustomDatePickerDialogTheme,
                (DatePicker view, int selectedYear, int selectedMonth, int selectedDay) -> {
                    // 格式化日期
                    String formattedDate = String.format("%04d-%02d-%02d",
                            selectedYear, selectedMonth + 1, selectedDay);

                    // 设置日期并更新样式
                    if (type.equals("1")) {
                        etBeginTime.setText(formattedDate);
                        beginTime = formattedDate;
                        setActiveStyle(etBeginTime);
                        setInactiveStyle(etEndTime);
                    } else {
                        etEndTime.setText(formattedDate);
                        endTime = formattedDate;
                        setActiveStyle(etEndTime);
                        setInactiveStyle(etBeginTime);
                    }
                }, year, month, day);

        // 设置最大日期为今天
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // 设置按钮颜色
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons exist only once it is shown, so their colours are set in
                // the show listener and not before dialog.show().
                dialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(DownLoadLocalAC.this, R.color.yellow_4A));
                dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(DownLoadLocalAC.this, R.color.yellow_4A));
            }
        });

        // 显示对话框
        dialog.show();
    }

    /**
     * Replaced by a new PopupWindow each time showQrPopup runs.
     */
    private PopupWindow qrPopup;

    /**
     * Glide decodes the app logo as a Bitmap off the calling path; when it is ready, QrCodeUtils
     * builds a 142 dp square code with that logo and the result is stored in qrCodeBitmap and
     * shown. If the logo fails to load, no code is built, the image stays empty and a later save
     * reports failure.
     */
    private void generateQrCode(String content, ImageView imageView) {
        com.bumptech.glide.RequestBuilder<Bitmap> glideBitmap = com.bumptech.glide.Glide.with(this).asBitmap();
        glideBitmap.load(Integer.valueOf(R.drawable.xiaoyu_logo));
        glideBitmap.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> d) {
                // Width and height are converted from dp so the code keeps the same physical size
                // on screens of different density.
                int w = DensityUtils.dpToPx(DownLoadLocalAC.this, 142.0F);
                int h = DensityUtils.dpToPx(DownLoadLocalAC.this, 142.0F);
                qrCodeBitmap = QrCodeUtils.createQrCode(content, w, h, bitmap);
                // A null result means QrCodeUtils could not encode the content; the field then
                // stays null and saving is refused.
                if (qrCodeBitmap != null) {
                    imageView.setImageBitmap(qrCodeBitmap);
                } else {
                    Toast.makeText(DownLoadLocalAC.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Toast.makeText(DownLoadLocalAC.this, "加载 logo 失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inserts a MediaStore row under Pictures/YuQi named fileName plus ".png", writes the bitmap
     * into it as PNG (the quality value 100 has no effect on lossless PNG), and broadcasts a media
     * scan for the new Uri. Returns true only after the write; a null Uri, a null stream or an
     * IOException all give false.
     */
    public boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName, String mimeType) {
        OutputStream outputStream = null;
        try {
            // 准备图片元数据
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/YuQi/");

            // 插入图片到MediaStore
            Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (imageUri != null) {
                outputStream = context.getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    // 将Bitmap写入OutputStream
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    // Closed here so the data is flushed before the scan broadcast; the finally
                    // block closes the stream too on the exception path.
                    outputStream.close();

                    // 通知媒体库更新
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    context.sendBroadcast(mediaScanIntent);

                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * content is the download URL from the server; the beginTime and endTime parameters hide the
     * fields of the same name. The popup is 293 by 278 dp, focusable and closes on outside touch.
     */
    private void showQrPopup(String content, String deviceCode, String beginTime, String endTime) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_qrcode, null);
        int width = DensityUtils.dpToPx(this, 293.0F); // 宽度（像素）
        int height = DensityUtils.dpToPx(this, 278.0F); // 高度（像素）
        qrPopup = new PopupWindow(view, width, height, true);
        qrPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        qrPopup.setOutsideTouchable(true);
        qrPopup.setFocusable(true);
        // 设置背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f; // 透明度（0.0~1.0，0.5 表示半透明）
        getWindow().setAttributes(params);

        // 弹窗关闭时恢复背景透明度
        qrPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f; // 恢复完全不透明
                getWindow().setAttributes(params);
                // 回收qrCodeBitmap
                if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
                    qrCodeBitmap.recycle();
                    qrCodeBitmap = null;
                }
            }
        });
        // 绑定控件
        ImageView qrImageView = view.findViewById(R.id.download_local_qr_code);
        TextView deviceTextView = view.findViewById(R.id.download_local_device);
        TextView dateTextView = view.findViewById(R.id.download_local_date);
        ImageView imgSave = view.findViewById(R.id.download_local_img);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuits when no code exists yet, for example while Glide is still loading
                // or after a failed load, and shows the failure toast. The millisecond timestamp
                // gives each save a distinct file name.
                boolean isSuccess = qrCodeBitmap != null && saveBitmapToGallery(DownLoadLocalAC.this, qrCodeBitmap,
                        "MyQRCode_" + System.currentTimeMillis(), "image/png");
                if (isSuccess) {
                    Toast.makeText(DownLoadLocalAC.this, "保存相册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DownLoadLocalAC.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A missing or empty device name falls back to the system wording, as in initView.
        deviceTextView.setText(String.format("%s消息记录", TextUtils.isEmpty(deviceName) ? "系统" : deviceName));
        dateTextView.setText(String.format("时间%s-%s", beginTime, endTime));
        // 生成二维码
        generateQrCode(content, qrImageView);

        // 显示弹窗
        qrPopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }
}
