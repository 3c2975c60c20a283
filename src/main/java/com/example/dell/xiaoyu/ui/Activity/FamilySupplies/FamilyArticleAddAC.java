/*
 * Lets the user create a new household item record or edit an existing one, then sends the form to
 * the server. initView reads the launching intent, and the presence of an "article" extra switches
 * the screen into edit mode and prefills every field. The user can pick a picture, scan a barcode
 * or run image recognition through ScanAndTakePicAC, and onActivityResult routes each result. Some
 * of these chain several network calls through the shared requestType field and the single
 * RecognitionCallback. On submit, addArticle or updateArticle copies the form into fields, runs
 * validateInput, and posts the data with an optional image file to SaveCallback.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.codbking.widget.bean.DateType;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.sdk.Analytics;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.BarCodeBean;
import com.example.dell.xiaoyu.bean.BarCodeInfo;
import com.example.dell.xiaoyu.bean.ImageCognitonBeam;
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
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ScanAndTakePicAC;
import com.example.dell.xiaoyu.ui.adapter.KeywordAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Base64Util;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.zxing.common.BitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The userId and token used in every request are not declared here, so they come from
 * BaseActivity. initView, releaseData and getLayoutId are the hooks that base class calls.
 */
public class FamilyArticleAddAC extends BaseActivity {

    @BindView(R.id.article_add_back)
    ImageButton articleListBack;
    @BindView(R.id.article_add_post)
    Button btnFeedback;
    @BindView(R.id.ed_article_add)
    EditText edArticleAdd;
    @BindView(R.id.iv_article_add)
    ImageView ivArticleAdd;
    @BindView(R.id.iv_article_pic_ll)
    LinearLayout llPic;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.sv)
    ScrollView scrollView;
    @BindView(R.id.ll_article_warn_num)
    LinearLayout llArticleWarnNum;
    @BindView(R.id.ll_article_remain_date)
    LinearLayout llArticleRemainDate;
    @BindView(R.id.ed_article_unit)
    EditText edArticleUnit;
    @BindView(R.id.ed_article_spec)
    EditText edArticleSpec;
    @BindView(R.id.sw_article_warn)
    Switch swArticleWarn;
    @BindView(R.id.sw_article_over_warn)
    Switch swArticleOverWarn;
    @BindView(R.id.ed_article_warn_num)
    EditText edArticleWarnNum;
    @BindView(R.id.tv_article_type)
    TextView tvArticleType;
    @BindView(R.id.tv_article_over_date)
    TextView tvArticleOverDate;
    @BindView(R.id.tv_article_num_minus)
    TextView tvArticleNumMinus;
    @BindView(R.id.tv_article_num)
    TextView tvArticleNum;
    @BindView(R.id.tv_article_num_add)
    TextView tvArticleNumAdd;
    @BindView(R.id.ed_article_remark)
    EditText edArticleRemark;
    @BindView(R.id.iv_article_del)
    ImageView ivPicDel;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.tv_article_loc)
    TextView tvArticleLoc;
    @BindView(R.id.tv_article_remain_date)
    TextView tvArticleRemainDate;
    @BindView(R.id.warn_line)
    View warn_line;
    @BindView(R.id.date_line)
    View date_line;

    /**
     * Local image to upload with the next save. It is set by the camera, gallery and barcode-image
     * paths and set to null by clearPicture. A save attaches it only while the file still exists,
     * and a successful save deletes it.
     */
    private File picFile;
    private Article article;
    /**
     * picWidth and picHeight are sent as "width" and "height" on every add and update. In edit
     * mode they start from the article, so an update without a new picture sends the stored size.
     */
    private int picWidth;
    private int picHeight;
    /**
     * Chosen once in initView from whether an article was passed. It decides between updateArticle
     * and addArticle on submit, and which success branch SaveCallback takes.
     */
    private boolean isEditMode = false;
    /**
     * Set to true after the first successful add. The back key and back button then report
     * RESULT_OK, so the caller knows new items exist even if the user leaves without adding more.
     */
    private boolean isSaved = false;
    private String num;    //数量
    /**
     * Sent to the server as the literal string "0" (off) or "1" (on). validateInput compares
     * against "1".
     */
    private String numWarnStatus = "0";    //数量预警状态
    private String numWarn;    //预警数量
    private String overdueWarnStatus = "0";    //过期预警状态
    /**
     * Kept as a yyyy-MM-dd string, from either the date picker or DateUtils.formatIsoToDate. null
     * means not chosen, and in that case the parameter is left out of the request.
     */
    private String overdueWarnDate;    //过期提醒日期
    private String remark;    //备注

    private String unit;    //单位
    private String specification;    //规格
    /**
     * An empty string means no location is chosen. initView never leaves it null, and
     * validateInput rejects the empty value.
     */
    private String placeLocationId;    //存放位置
    /**
     * Filled only when the location page returns a room. While it is empty, addArticle uses the
     * add3 endpoint and sends placeCode and placeLocationId; otherwise it uses add2.
     */
    private String roomDeviceCode;    //房间的deviceCode
    private String typeId;    //物品类型
    private String overdueDate;    //过期日期
    private String placeCode;
    /**
     * Starts as the empty string so the "deviceCode" parameter is always present. Edit mode
     * replaces it with the article's code, and picking a room replaces it with roomDeviceCode.
     */
    private String deviceCode = "";

    private PreferenceHelper prefs;


    private com.codbking.widget.DatePickDialog dateDialog;
    private LoadingDialog loadingDialog;

    /**
     * Both URLs are built from the NetField.RECOGNITION format. recognizeUrl ends with
     * "access_token=", so recognizeImage only appends the token.
     */
    private String tokenUrl = String.format(NetField.RECOGNITION, "oauth/2.0/token");
    private String recognizeUrl = String.format(NetField.RECOGNITION, "rest/2.0/image-classify/v2/advanced_general?access_token=");
    //1：获取access_token，2：图像识别，3：条形码查询
    private int requestType;

    /**
     * Reused list that is cleared before each recognition result fills it. The popup adapter is
     * given this same list.
     */
    ArrayList<ImageCognitonBeam> recognitionList = new ArrayList<>();
    /**
     * Sent as "location_id". The default "1" applies to new items and is restored by resetForm;
     * edit mode takes the article's value.
     */
    private String locationId = "1";


    @Override
    protected void initView() {
        // The preference file named "gestures" holds two flags used by this screen: the per-user
        // camera flag and the first-add guide flag.
        prefs = new PreferenceHelper(this, "gestures");
        // The type extra is optional. Without it typeId stays null until the type page returns a
        // choice.
        ArticleType articleType = (ArticleType) getIntent().getSerializableExtra("type");
        if (articleType != null) {
            String typeContent = articleType.getContent();
            typeId = articleType.getId();
            tvArticleType.setText(typeContent);
        }

        // When the caller supplies a location, it is preselected together with its display text.
        // Otherwise the empty string marks it as unchosen.
        String placeId = getIntent().getStringExtra("placeLocationId");
        if (!TextUtils.isEmpty(placeId)) {
            placeLocationId = placeId;
            String placeContent = getIntent().getStringExtra("placeLocationContent");
            tvArticleLoc.setText(placeContent);
        } else {
            placeLocationId = "";
        }
        placeCode = getIntent().getStringExtra("companyCode");
        // A non-null article turns the screen into an editor. Every field below is copied from it.
        article = (Article) getIntent().getSerializableExtra("article");
        if (article != null) {
            isEditMode = true;
            titlebar.setText("编辑物品");
            typeId = article.getType_id();
            locationId = article.getLocation_id();
            //物品名称
            edArticleAdd.setText(article.getContent());
            // Places the cursor after the existing name. setEditHighlight then sizes the text as
            // non-empty.
            edArticleAdd.setSelection(article.getContent().length());
            edArticleAdd.requestFocus();
            setEditHighlight(!edArticleAdd.getText().toString().isEmpty(), edArticleAdd);
            //物品图片
            if (!TextUtils.isEmpty(article.getImage_url())) {
                // Loads the stored image with both the memory and disk caches skipped, so it is
                // fetched anew each time. The same default drawable is shown while loading and on
                // error.
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(article.getImage_url());
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                        placeholder(R.drawable.iv_article_default_grid_item).
                        error(R.drawable.iv_article_default_grid_item));
                requestBuilder.into(ivArticleAdd);
                // An existing image swaps the "add picture" block (llPic) for the preview block
                // (rlPic), the same swap the picture setters make.
                ivPicDel.setVisibility(View.VISIBLE);
                rlPic.setVisibility(View.VISIBLE);
                llPic.setVisibility(View.GONE);
            } else {
                rlPic.setVisibility(View.GONE);
                llPic.setVisibility(View.VISIBLE);
            }
            // In edit mode the name is already present, so submit is enabled at once. For new
            // items the name TextWatcher enables it once a character is typed.
            btnFeedback.setEnabled(true);
            btnFeedback.setBackgroundResource(R.drawable.btn_green_bg_selector);
            deviceCode = article.getDevice_code();
            if (!TextUtils.isEmpty(article.getTypeContent())) {
                tvArticleType.setText(article.getTypeContent());
            }
            if (!TextUtils.isEmpty(article.getUnit())) {
                edArticleUnit.setText(article.getUnit());
            }
            if (!TextUtils.isEmpty(article.getSpecification())) {
                edArticleSpec.setText(article.getSpecification());
            }
            if (!TextUtils.isEmpty(article.getLocationContent())) {
                tvArticleLoc.setText(article.getLocationContent());
            }

            // A warn status of 0 hides the warning-quantity row; any other value shows it and
            // fills the stored threshold. The switch is set in code, which its isPressed guard
            // ignores, so numWarnStatus is also set here.
            tvArticleNum.setText(String.valueOf(article.getNum()));
            if (article.getNum_warn_status() == 0) {
                numWarnStatus = "0";
                llArticleWarnNum.setVisibility(View.GONE);
                warn_line.setVisibility(View.GONE);
                swArticleWarn.setChecked(false);
            } else {
                numWarnStatus = "1";
                llArticleWarnNum.setVisibility(View.VISIBLE);
                warn_line.setVisibility(View.VISIBLE);
                swArticleWarn.setChecked(true);
                edArticleWarnNum.setText(String.valueOf(article.getNum_warn()));
            }
            // The converted dates are kept in overdueDate and overdueWarnDate so validateInput can
            // compare them with the article's originals and detect edits.
            if (!TextUtils.isEmpty(article.getOverdue_date())) {
                tvArticleOverDate.setText(DateUtils.formatIsoToDate(article.getOverdue_date()));
                overdueDate = DateUtils.formatIsoToDate(article.getOverdue_date());
            }
            if (article.getOverdue_warn_status() == 0) {
                overdueWarnStatus = "0";
                llArticleRemainDate.setVisibility(View.GONE);
                date_line.setVisibility(View.GONE);
                swArticleOverWarn.setChecked(false);
            } else {
                overdueWarnStatus = "1";
                llArticleRemainDate.setVisibility(View.VISIBLE);
                date_line.setVisibility(View.VISIBLE);
                swArticleOverWarn.setChecked(true);
                if (!TextUtils.isEmpty(article.getOverdue_warn_date())) {
                    tvArticleRemainDate.setText(DateUtils.formatIsoToDate(article.getOverdue_warn_date()));
                    setTextHighlight(!tvArticleRemainDate.getText().toString().isEmpty(), tvArticleRemainDate);
                    overdueWarnDate = DateUtils.formatIsoToDate(article.getOverdue_warn_date());
                }
            }
            if (!TextUtils.isEmpty(article.getRemark())) {
                edArticleRemark.setText(article.getRemark());
            }
            // Keeps the original picture size so an update that does not replace the picture still
            // sends matching dimensions.
            picWidth = article.getWidth();
            picHeight = article.getHeight();
        }
        // A single loading dialog is shared by every request on this screen. Each callback must
        // cancel it.
        loadingDialog = new LoadingDialog(this, "加载中");
        // The name gets emoji and symbol filters; the remark only loses emoji.
        applyFilters(edArticleAdd);
        applyBasicFilter(edArticleRemark);
        bindTextWatchers();
        // Runs last so the guide overlay is inflated after the form is filled.
        showFirstAddGuide();
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_article_add;
    }

    /**
     * 从相机返回设置图片
     */
    private void setPicFromCapture(Intent data) {
        // The "imagePath" extra is the photo written by the capture page. The file is decoded and
        // written back to the same path before its size is read, so picWidth and picHeight
        // describe the rewritten file.
        String imagePath = data.getStringExtra("imagePath");
        File takePicFile = new File(imagePath);
        picFile = takePicFile;
        Bitmap bitmap = BitmapDecoder.loadBitmap(takePicFile.getAbsolutePath());
        ImageFileUtils.saveBitmapToPath(takePicFile.getAbsolutePath(), bitmap);
        //获取图片尺寸
        int[] imageSize = ImageFileUtils.getImageSize(imagePath);
        picWidth = imageSize[0];
        picHeight = imageSize[1];
        ivArticleAdd.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        ivPicDel.setVisibility(View.VISIBLE);
        // Disabling the preview stops a second pick until the picture is removed with the delete
        // icon, which re-enables it in clearPicture.
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }

    /**
     * Used for gallery picks after the Uri has been copied to a file. The decoded bitmap is
     * rewritten to that path, then decoded again to read its size and to show it.
     */
    private void setPicFromPath(String pathOfImage) {
        ImageFileUtils.saveBitmapToPath(pathOfImage, BitmapDecoder.loadBitmap(pathOfImage));
        Bitmap bitmap = BitmapFactory.decodeFile(pathOfImage);
        picWidth = bitmap.getWidth();
        picHeight = bitmap.getHeight();
        ivArticleAdd.setImageBitmap(bitmap);
        picFile = new File(pathOfImage);
        ivPicDel.setVisibility(View.VISIBLE);
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }

    /**
     * 触发新增物品的操作
     */
    private void addArticle() {
        // The form values are copied into fields first because validateInput reads those fields
        // rather than the views.
        num = (tvArticleNum.getText()).toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();

        if (!validateInput()) {
            return;
        }
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        String url;
        // The endpoint depends only on whether a room was picked: no room sends add3 with
        // placeCode and placeLocationId, and a room sends add2 without them.
        if (TextUtils.isEmpty(roomDeviceCode)) {
            url = String.format(NetField.TESTSERVICES, "deviceStorageItems/add3");
        } else {
            url = String.format(NetField.TESTSERVICES, "deviceStorageItems/add2");
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("content", edArticleAdd.getText().toString());
        params.put("width", String.valueOf(picWidth));
        params.put("height", String.valueOf(picHeight));
        if (TextUtils.isEmpty(roomDeviceCode)) {
            params.put("placeCode", placeCode);
            params.put("placeLocationId", placeLocationId);
        }
        params.put("type_id", typeId);
        // unit, specification and remark come from getText().toString(), so they are sent even
        // when empty. locationId and the two dates are sent only when set.
        if (unit != null) {
            params.put("unit", unit);
        }
        if (specification != null) {
            params.put("specification", specification);
        }
        if (locationId != null) {
            params.put("location_id", locationId);
        }
        params.put("num", num);
        params.put("num_warn_status", numWarnStatus);
        // num_warn is always sent, and is empty when the warning switch is off because turning it
        // off clears the field.
        params.put("num_warn", numWarn);
        if (overdueDate != null) {
            params.put("overdue_date", overdueDate);
        }
        params.put("overdue_warn_status", overdueWarnStatus);
        if (overdueWarnDate != null) {
            params.put("overdue_warn_date", overdueWarnDate);
        }
        if (remark != null) {
            params.put("remark", remark);
        }

        // With a picture still on disk the request is multipart with a "file" part; otherwise only
        // the form fields are posted. Both branches set 20000 ms write, connect and read timeouts.
        if (picFile != null && picFile.exists()) {
            RequestCall requestCall = com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .params(params)
                    .addHeader("loginToken", token)
                    .addFile("file", picFile.getName(), picFile)
                    .url(url)
                    .build();
            requestCall.writeTimeOut(20000);
            requestCall.connTimeOut(20000);
            requestCall.readTimeOut(20000);
            requestCall.execute(new SaveCallback());

        } else {
            RequestCall requestCall = com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .params(params)
                    .addHeader("loginToken", token)
                    .url(url)
                    .build();
            requestCall.writeTimeOut(20000);
            requestCall.connTimeOut(20000);
            requestCall.readTimeOut(20000);
            requestCall.execute(new SaveCallback());
        }
    }

    /**
     * Handles the result of both addArticle and updateArticle. A network error only cancels the
     * dialog and shows a toast, and the form is kept for another try.
     */
    private class SaveCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(FamilyArticleAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String response, int id) {
            loadingDialog.cancel();
            try {
                // The "data" object is read before retCode is checked, so a response without it
                // throws into the catch below, which only logs. The dialog has already been
                // cancelled at that point.
                JSONObject responseObj = new JSONObject(response);
                String retMessage = responseObj.getString("message");
                int retCode = responseObj.getInt("retCode");
                JSONObject dataObj = responseObj.getJSONObject("data");
                if (retCode == 200) {
                    // An edit succeeds in one step: report RESULT_OK, delete the uploaded
                    // temporary picture and close.
                    if (isEditMode) {
                        Toast.makeText(FamilyArticleAddAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        if (picFile != null && picFile.exists()) {    //删除图片缓存
                            picFile.delete();
                        }
                        finish();
                    } else {
                        // After an add, the user chooses between finishing (onCancel, with
                        // RESULT_OK) and adding another item (onConfirm).
                        isSaved = true;
                        Toast.makeText(FamilyArticleAddAC.this, "保存成功", Toast.LENGTH_SHORT).show();

                        FingerDialog dialog = new FingerDialog(FamilyArticleAddAC.this, "提示", "物品添加完成，是否继续添加物品？", false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                                setResult(RESULT_OK);
                                finish();

                            }

                            @Override
                            public void onConfirm() {
                                // onConfirm clears the picture and resets the form, then scrolls
                                // to the top. The scroll is posted so it runs after the reset has
                                // been laid out.
                                dismiss();
                                clearPicture();
                                resetForm();
                                scrollView.post(new Runnable() {
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                            }
                        };
                        dialog.setOkText("继续");
                        dialog.show();

                        // The uploaded file is deleted right after the dialog is shown. If the
                        // user continues, picFile.exists() is then false, so the next add does not
                        // attach the old picture even before clearPicture runs.
                        if (picFile != null && picFile.exists()) {    //删除图片缓存
                            picFile.delete();
                        }
                    }

                    //数据统计：已参与
                    HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put("itemStorageType", "FA");
                    Analytics.getInstance().track(userId, "i-participated", eventProperties);
                } else if (retCode == 500103) {    //用户强制下线
                    // This code carries the time the account was logged out in data.offlineTime,
                    // which the force-logout dialog shows.
                    String offlineTime = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyArticleAddAC.this, offlineTime);
                } else {
                    Toast.makeText(FamilyArticleAddAC.this, retMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取access_token
     */
    private void fetchAccessToken() {
        // Step one of the recognition chain, started only for camera pictures flagged by the
        // capture page. The dialog shown here stays open through step two and is cancelled by
        // RecognitionCallback.
        requestType = 1;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();

        Map<String, String> params = new HashMap<>();
        // A client-credentials grant: the form carries grant type, client id and client secret,
        // and the JSON reply holds access_token.
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");

        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .url(tokenUrl)
                .build()
                .execute(new RecognitionCallback());

    }

    /**
     * 图像识别
     *
     * @param accessToken
     */
    private void recognizeImage(String accessToken) {
        // Step two: the bytes of picFile are Base64-encoded and posted as "image" to recognizeUrl
        // with the token appended. A read failure is only logged.
        requestType = 2;

        try {
            byte[] bytes = FileUtils.readFileBytes(picFile.getAbsolutePath());
            String base64Str = Base64Util.encode(bytes);
            PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .addParams("image", base64Str)
                    .addParams("baike_num", "0");

            postRequestBuilder
                    .url(recognizeUrl + accessToken)
                    .build()
                    .execute(new RecognitionCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据条形码前往查询相应的物品信息
     *
     * @param barCode
     */
    private void queryBarcode(String barCode) {

        // The barcode lookup is a GET with the code, app credentials and needImg "true", so the
        // reply may include an image URL that RecognitionCallback then downloads.
        requestType = 3;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("barcode", barCode);
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("needImg", String.valueOf(true));

        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .params(params)
                .url(String.format(NetField.BARCODE, "api/barcode/goods/details"))
                .build()
                .execute(new RecognitionCallback());

    }

    /**
     * One callback serves all three request kinds, and requestType decides the branch. Any network
     * error cancels the dialog and shows a single generic toast.
     */
    private class RecognitionCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(FamilyArticleAddAC.this, "操作失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // For the token reply, an "error" key ends the chain. Otherwise the token starts
                // recognition with the dialog still open. The return keeps the later branches from
                // running.
                if (requestType == 1) {
                    if (jsonObject.has("error")) {
                        loadingDialog.cancel();
                        Toast.makeText(FamilyArticleAddAC.this, "请求错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String accessToken = jsonObject.getString("access_token");
                        recognizeImage(accessToken);
                    }
                    return;
                }

                // For recognition, each entry of "result" becomes a bean holding keyword, root and
                // score, in the server's order. The list is then offered in the popup.
                if (requestType == 2) {
                    loadingDialog.cancel();
                    recognitionList.clear();
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < resultArray.length(); i++) {
                        ImageCognitonBeam imageCognitonBeam = new ImageCognitonBeam();
                        JSONObject obj = resultArray.getJSONObject(i);
                        imageCognitonBeam.setKeyword(obj.getString("keyword"));
                        imageCognitonBeam.setRoot(obj.getString("root"));
                        imageCognitonBeam.setScore(obj.getDouble("score"));
                        recognitionList.add(imageCognitonBeam);
                    }
                    showRecognitionPopup(recognitionList);

                }

                if (requestType == 3) {
                    // For barcodes, code 1 is success; code 0 carries a server message that is
                    // shown; any other code shows a generic scan error.
                    BarCodeInfo info = JsonUtils.fromJson(response, BarCodeInfo.class);
                    if (info.getCode() == 1) {
                        BarCodeBean data = info.getData();
                        // Without an image the dialog is cancelled at once. Otherwise only the
                        // image load or its failure cancels it.
                        if (data.getImg() != null) {
                            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(FamilyArticleAddAC.this).asBitmap();
                            requestBuilder.load(data.getImg());
                            requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                    loadingDialog.cancel();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // The downloaded product image is saved as photos/<current
                                    // millis>.jpg under the app's external files directory. It
                                    // then becomes picFile exactly as a camera picture would, so
                                    // the next save uploads it.
                                    File folder = new File(getExternalFilesDir(null).getAbsolutePath(), "photos");
                                    if (!folder.exists()) {
                                        folder.mkdirs();
                                    }

                                    File imageFile = new File(folder, System.currentTimeMillis() + ".jpg");
                                    ImageFileUtils.saveJpeg(resource, imageFile);
                                    int[] imageSize = ImageFileUtils.getImageSize(imageFile.getAbsolutePath());
                                    picWidth = imageSize[0];
                                    picHeight = imageSize[1];
                                    picFile = new File(imageFile.getAbsolutePath());
                                    ivArticleAdd.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                                    ivPicDel.setVisibility(View.VISIBLE);
                                    ivArticleAdd.setEnabled(false);
                                    rlPic.setVisibility(View.VISIBLE);
                                    llPic.setVisibility(View.GONE);
                                    loadingDialog.cancel();
                                }
                            });
                        } else {
                            loadingDialog.cancel();
                        }
                        // The name and specification are filled at once from the lookup, without
                        // waiting for the image download to finish.
                        edArticleAdd.setText(data.getGoodsName());
                        setEditHighlight(!edArticleAdd.getText().toString().isEmpty(), edArticleAdd);
                        edArticleSpec.setText(data.getStandard());
                    } else if (info.getCode() == 0) {
                        loadingDialog.cancel();
                        ToastUtil.showToast(FamilyArticleAddAC.this, info.getMsg());
                    } else {
                        loadingDialog.cancel();
                        ToastUtil.showToast(FamilyArticleAddAC.this, "扫码错误");
                    }
                }

            } catch (Exception e) {
                // Any parse failure in any branch lands here. The dialog is closed only if it is
                // still showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows recognition keywords in a 300 dp wide popup centred in the window, using btnFeedback
     * only to reach the window token.
     */
    private void showRecognitionPopup(final List<ImageCognitonBeam> list) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_result, null);
        final PopupWindow popup = new PopupWindow(contentView, DensityUtils.dp2px(this, 300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(btnFeedback, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to alpha 0.5 while the popup is open. The dismiss listener
        // below restores it to 1.0, whether the popup closes by a pick or an outside touch.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //设置Popupwindow监听,在它消失时，设置为原来不透明
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);

            }
        });
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.pop_result_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        KeywordAdapter adapter = new KeywordAdapter(list, this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a keyword replaces the item name with it and closes the popup, which
                // also undims the window.
                edArticleAdd.setText(list.get(position).getKeyword());
                setEditHighlight(!edArticleAdd.getText().toString().isEmpty(), edArticleAdd);
                popup.dismiss();
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 (type page), 2 (location page) and 101 (picture, scan and barcode page)
        // match the startActivityForResult calls in this class.
        switch (requestCode) {
            case 1:    //选择物品类型的结果
                if (resultCode == RESULT_OK && data != null) {
                    typeId = data.getStringExtra("id");
                    String typeContent = data.getStringExtra("content");
                    tvArticleType.setText(typeContent);
                    setTextHighlight(!tvArticleType.getText().toString().isEmpty(), tvArticleType);
                }
                break;
            case 2:

                if (resultCode == RESULT_OK && data != null) {
                    // The location page returns an id, display text and an optional room device
                    // code. When the id is empty but a room code came back, the "location_id"
                    // extra becomes the location and the room code becomes deviceCode.
                    placeLocationId = data.getStringExtra("id");
                    String placeLocationContent = data.getStringExtra("content");
                    tvArticleLoc.setText(placeLocationContent);
                    roomDeviceCode = data.getStringExtra("room_deviceCode");
                    setTextHighlight(!tvArticleLoc.getText().toString().isEmpty(), tvArticleLoc);
                    if (placeLocationId.equals("") && !TextUtils.isEmpty(roomDeviceCode)) {
                        placeLocationId = data.getStringExtra("location_id");
                        deviceCode = roomDeviceCode;
                    }
                }
                break;
            case 101:
                // The "type" extra names the source: "1" is a camera photo, "2" a gallery image
                // given as a Uri, and "3" a scanned barcode. For camera photos the "flag" extra
                // decides whether recognition runs after the picture is shown.
                if (resultCode == RESULT_OK) {
                    String type = data.getStringExtra("type");
                    if (type.equals("1")) {    //来自拍照
                        boolean flag = data.getBooleanExtra("flag", false);
                        setPicFromCapture(data);
                        if (flag) {
                            fetchAccessToken();
                        }
                    } else if (type.equals("2")) {    //来自相册
                        Uri selectImage = data.getData();
                        // The picked Uri is first copied to a file, so setPicFromPath and the
                        // later upload work with a plain path.
                        String pathOfImage = ImageFileUtils.saveUriToFile(this, selectImage);
                        setPicFromPath(pathOfImage);
                    } else if (type.equals("3")) {    //条形码
                        String barCode = data.getStringExtra("barCode");
                        queryBarcode(barCode);
                    }
                }
                break;

            default:

        }
    }



    /**
     * The back key is consumed here and always finishes. It reports RESULT_OK only after a
     * successful add, while the on-screen back button also does so when AppState.needRefresh is
     * set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isSaved) {
                    setResult(RESULT_OK);
                }
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.article_add_back, R.id.iv_article_add, R.id.iv_article_del, R.id.iv_article_pic_ll, R.id.tv_article_over_date_ll,
            R.id.ll_article_remain_date, R.id.tv_article_num_minus, R.id.tv_article_num_add, R.id.article_add_post,
            R.id.tv_article_type_ll, R.id.tv_article_num, R.id.tv_article_loc_ll})
    public void onViewClicked(View view) {
        // Most branches first clear the focused field, which hides its cursor through the focus
        // listeners in bindTextWatchers.
        switch (view.getId()) {
            case R.id.article_add_back:
                if (isSaved || AppState.needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.article_add_post:    //发送按钮
                clearCurrentFocus();
                // Submit checks run in order: a name that is only blanks, a name over 64
                // characters, then a remark over 500. Only after those does add or update run its
                // own validateInput.
                if (TextFilters.isBlank(edArticleAdd.getText().toString())) {
                    Toast.makeText(FamilyArticleAddAC.this, "物品名称不能为空格字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edArticleAdd.getText().length() > 64) {
                    Toast.makeText(FamilyArticleAddAC.this, "物品名称不能超过64个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edArticleRemark.getText().length() > 500) {
                    Toast.makeText(FamilyArticleAddAC.this, "备注内容不能超过500字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isEditMode) {
                    addArticle();
                } else {
                    updateArticle();
                }
                break;

            // Both the preview image and the empty "+" block open the capture page, after the
            // camera permission is checked.
            case R.id.iv_article_add:    //+图标
            case R.id.iv_article_pic_ll:    //"+"
                clearCurrentFocus();
                checkCameraPermission();

                break;
            case R.id.iv_article_del: //删除照片
                clearCurrentFocus();
                clearPicture();
                break;
            // Picking a reminder date stores it as yyyy-MM-dd in overdueWarnDate and shows it
            // highlighted. The date is not checked here; validateInput checks it on submit.
            case R.id.ll_article_remain_date: //到期提醒日期
                clearCurrentFocus();
                dateDialog = new com.codbking.widget.DatePickDialog(this);
                dateDialog.setYearLimt(5);
                dateDialog.setTitle("选择时间");
                dateDialog.setType(DateType.TYPE_YMD);
                dateDialog.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                dateDialog.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        overdueWarnDate = sd.format(date);
                        tvArticleRemainDate.setText(overdueWarnDate);
                        setTextHighlight(!tvArticleRemainDate.getText().toString().isEmpty(), tvArticleRemainDate);
                    }
                });
                dateDialog.show();
                break;
            // Same picker, writing overdueDate instead. Its limits against today and the reminder
            // date are checked on submit.
            case R.id.tv_article_over_date_ll: //过期日期
                clearCurrentFocus();
                dateDialog = new com.codbking.widget.DatePickDialog(this);
                dateDialog.setYearLimt(5);
                dateDialog.setTitle("选择时间");
                dateDialog.setType(DateType.TYPE_YMD);
                dateDialog.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                dateDialog.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        overdueDate = sd.format(date);
                        tvArticleOverDate.setText(overdueDate);
                        setTextHighlight(!tvArticleOverDate.getText().toString().isEmpty(), tvArticleOverDate);
                    }
                });
                dateDialog.show();
                break;
            case R.id.tv_article_num_minus: //-
                clearCurrentFocus();
                decreaseNum();
                break;
            case R.id.tv_article_num_add: //+
                clearCurrentFocus();
                increaseNum();
                break;
            case R.id.tv_article_num://数量
                clearCurrentFocus();
                // Typed quantities are checked for empty input, digits only, and a cap of
                // 100000000. For example, "100000000" is accepted and "100000001" rejected. The
                // dialog is dismissed only when the value is accepted, so the user can correct it
                // in place.
                final FingerDialog input = new FingerDialog(this, "请输入数量", "请输入数量", null) {
                    @Override
                    public void onVerified(String string) {
                        super.onConfirm();
                        if (TextUtils.isEmpty(string.trim())) {
                            ToastUtil.showToast(FamilyArticleAddAC.this, "请输入总数量");
                            return;
                        }
                        if (!TextFilters.isDigitsOnly(string)) {
                            ToastUtil.showToast(FamilyArticleAddAC.this, "请输入数字");
                            return;
                        }
                        // The limit is 100000000. BigInteger is used for the comparison so that
                        // long digit strings do not overflow before the check.
                        if (new BigInteger(string).compareTo(BigInteger.valueOf(100000000L)) > 0) {
                            ToastUtil.showToast(FamilyArticleAddAC.this, "总数量不能超过1亿");
                            return;
                        }
                        tvArticleNum.setText(string);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                input.setNumericInput();
                input.show();
                break;
            case R.id.tv_article_type_ll:
                clearCurrentFocus();
                // The current typeId is passed along when set, with placeCode. The chosen id and
                // text come back under request code 1.
                Intent intent = new Intent(this, FamilyCommonType.class);
                intent.putExtra("placeCode", placeCode);
                if (typeId != null) {
                    intent.putExtra("type_id", typeId);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_article_loc_ll:
                clearCurrentFocus();
                // Passes the current location and room code; the choice returns under request code
                // 2.
                Intent intent1 = new Intent(this, FamilyArticleLocAC.class);
                intent1.putExtra("placeCode", placeCode);
                intent1.putExtra("location_id", placeLocationId);
                intent1.putExtra("room_deviceCode", roomDeviceCode);
                startActivityForResult(intent1, 2);
                break;
        }
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // Checks run in a fixed order, and the first failure shows a toast and returns false. It
        // relies on the fields addArticle or updateArticle copied just before.
        if (typeId == null) {
            ToastUtil.showToast(FamilyArticleAddAC.this, "请选择分类");
            return false;
        }
        if (placeLocationId.isEmpty()) {
            ToastUtil.showToast(FamilyArticleAddAC.this, "请选择位置");
            return false;
        }
        // num comes from the quantity view, which only receives digit strings of at most 100000000
        // from the dialog or the plus and minus buttons.
        if (Long.parseLong(num) < 0) {
            ToastUtil.showToast(FamilyArticleAddAC.this, "数量为0到1亿");
            return false;
        }
        if (numWarnStatus.equals("1")) {
            if (TextUtils.isEmpty(numWarn)) {
                ToastUtil.showToast(FamilyArticleAddAC.this, "请输入预警数量");
                return false;
            } else if (article == null && Integer.valueOf(num) < Integer.valueOf(numWarn)) {
                ToastUtil.showToast(FamilyArticleAddAC.this, "预警数量不能大于总数量");
                return false;
            }
        }
        if (overdueWarnStatus.equals("1")) {
            // In edit mode the reminder rules apply only when something changed: the due date
            // differs from the stored one, the reminder date differs from the stored one, or a
            // reminder date is now set where none was stored.
            if (article != null) {//编辑模式
                if (article.getOverdue_date() != null && !overdueDate.equals(DateUtils.formatIsoToDate(article.getOverdue_date()))
                        || article.getOverdue_warn_date() != null && !TextUtils.equals(overdueWarnDate, DateUtils.formatIsoToDate(article.getOverdue_warn_date()))
                        || overdueWarnDate != null && article.getOverdue_warn_date() == null) {
                    // The same three checks as in create mode: a reminder date must exist, it must
                    // pass isBeforeDate against the due date when one is set, and it must not fall
                    // before today. A reminder equal to today passes because of the explicit
                    // equality test.
                    if (TextUtils.isEmpty(overdueWarnDate)) {
                        ToastUtil.showToast(FamilyArticleAddAC.this, "请选择过期提醒日期");
                        return false;
                    } else if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                        ToastUtil.showToast(FamilyArticleAddAC.this, "提醒日期要小于过期日期");
                        return false;
                    } else if (DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())) {
                        ToastUtil.showToast(FamilyArticleAddAC.this, "提醒日期不能早于当前日期");
                        return false;
                    }
                }
            } else {//创建模式
                if (TextUtils.isEmpty(overdueWarnDate)) {
                    ToastUtil.showToast(FamilyArticleAddAC.this, "请选择过期提醒日期");
                    return false;
                } else if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                    ToastUtil.showToast(FamilyArticleAddAC.this, "提醒日期要小于过期日期");
                    return false;
                } else if (DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())) {
                    ToastUtil.showToast(FamilyArticleAddAC.this, "提醒日期不能早于当前日期");
                    return false;
                }
            }

        } else {
            // With reminders off, only the due date is checked. New items may use today but no
            // earlier day. Edits are checked only when the due date changed, and that check has no
            // today exception.
            if (!TextUtils.isEmpty(overdueDate)) {
                if (article != null) {
                    if (article.getOverdue_date() != null && !overdueDate.equals(DateUtils.formatIsoToDate(article.getOverdue_date()))) {
                        if (DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate())) {
                            ToastUtil.showToast(FamilyArticleAddAC.this, "过期日期不能早于当前日期");
                            return false;
                        }
                    }
                } else {
                    if (DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate()) && !overdueDate.equals(DateUtils.todayDate())) {
                        ToastUtil.showToast(FamilyArticleAddAC.this, "过期日期不能早于当前日期");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds one to the shown quantity. The 100000000 cap is applied only in the quantity dialog.
     */
    private void increaseNum() {
        String valueOfNum = tvArticleNum.getText().toString();
        int intValueOfNum = Integer.valueOf(valueOfNum);
        intValueOfNum++;
        tvArticleNum.setText(String.valueOf(intValueOfNum));
    }

    /**
     * 当数量为0时，不可点击减号
     */
    private void decreaseNum() {
        // Stops at 0, so the quantity never goes negative through the minus button.
        String valueOfNum = tvArticleNum.getText().toString();
        int intValueOfNum = Integer.valueOf(valueOfNum);
        if (intValueOfNum <= 0) {
            return;
        }
        intValueOfNum--;
        tvArticleNum.setText(String.valueOf(intValueOfNum));
    }

    /**
     * Mirrors addArticle: it copies the form, validates it, and posts to update2 with the article
     * id. The location parameters are not sent.
     */
    private void updateArticle() {
        num = (tvArticleNum.getText()).toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();

        if (!validateInput()) {
            return;
        }
        loadingDialog.setMessage("加载中");
        loadingDialog.show();

        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/update2");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(article.getId()));
        params.put("deviceCode", deviceCode);
        params.put("content",(edArticleAdd.getText()).toString());
        // After clearPicture in edit mode the article's url is the empty string and is sent as
        // such. A null url sends no "url" parameter at all.
        if ((article.getUrl() != null)) {
            if (article.getUrl().equals("")) {
                params.put("url", "");
            } else {
                params.put("url", article.getUrl());
            }
        }
        params.put("width", picWidth + "");
        params.put("height", picHeight + "");
        if (typeId != null) {
            params.put("type_id", typeId);
        }
        if (unit != null) {
            params.put("unit", unit);
        }
        if (specification != null) {
            params.put("specification", specification);
        }
        if (locationId != null) {
            params.put("location_id", locationId);
        }
        params.put("num", num);
        params.put("num_warn_status", numWarnStatus);
        params.put("num_warn", numWarn);
        if (overdueDate != null) {
            params.put("overdue_date", overdueDate);
        }

        params.put("overdue_warn_status", overdueWarnStatus);
        if (overdueWarnDate != null) {
            params.put("overdue_warn_date", overdueWarnDate);
        }
        if (remark != null) {
            params.put("remark", remark);
        }

        // A new picture still on disk is sent as a multipart "file" part; otherwise only the form
        // fields go. No explicit timeouts are set here, unlike addArticle.
        if (picFile != null && picFile.exists()) {
            com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .params(params)
                    .addHeader("loginToken", token)
                    .addFile("file", picFile.getName(), picFile)
                    .url(url)
                    .build()
                    .execute(new SaveCallback());
        } else {
            com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .params(params)
                    .addHeader("loginToken", token)
                    .url(url)
                    .build()
                    .execute(new SaveCallback());
        }

    }

    private void bindTextWatchers() {
        edArticleAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the name holds at least one character, so an
                // emptied name disables it again.
                if (edArticleAdd.getText().length() >= 1) {
                    btnFeedback.setEnabled(true);
                } else {
                    btnFeedback.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each field's text size follows its content: 14 sp with text and 12 sp when
                // empty, through setEditHighlight.
                setEditHighlight(!s.toString().isEmpty(), edArticleAdd);
            }
        });
        edArticleUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditHighlight(!s.toString().isEmpty(), edArticleUnit);
            }
        });
        edArticleSpec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditHighlight(!s.toString().isEmpty(), edArticleSpec);
            }
        });
        edArticleWarnNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditHighlight(!s.toString().isEmpty(), edArticleWarnNum);
            }
        });

        swArticleWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {    //数量预警

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check makes only user taps count. Calls to setChecked from
                // initView and resetForm change the switch without touching the visibility or
                // status state below.
                if (!buttonView.isPressed())
                    return;
                clearCurrentFocus();
                if (isChecked) {
                    llArticleWarnNum.setVisibility(View.VISIBLE);
                    warn_line.setVisibility(View.VISIBLE);
                    numWarnStatus = "1";
                } else {
                    llArticleWarnNum.setVisibility(View.GONE);
                    warn_line.setVisibility(View.GONE);
                    numWarnStatus = "0";
                    // Turning the quantity warning off also clears the threshold, so an empty
                    // num_warn is sent afterwards.
                    numWarn = "";
                    edArticleWarnNum.setText("");
                }
            }
        });

        swArticleOverWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //过期预警

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;
                clearCurrentFocus();
                if (isChecked) {
                    llArticleRemainDate.setVisibility(View.VISIBLE);
                    date_line.setVisibility(View.VISIBLE);
                    overdueWarnStatus = "1";

                } else {
                    llArticleRemainDate.setVisibility(View.GONE);
                    date_line.setVisibility(View.GONE);
                    overdueWarnStatus = "0";
                    // Turning the reminder off drops the chosen reminder date and restores the
                    // "请选择" placeholder in its grey style.
                    overdueWarnDate = null;
                    tvArticleRemainDate.setText("请选择");
                    setTextHighlight(false, tvArticleRemainDate);
                }
            }
        });

        // Each editable field shows its cursor only while it has focus, so clearCurrentFocus also
        // hides the cursor.
        edArticleWarnNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    edArticleWarnNum.setCursorVisible(false);    //不能找到焦点时，光标不可见
                } else {
                    edArticleWarnNum.setCursorVisible(true);    //找到焦点时，光标可见
                }

            }

        });
        edArticleRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    edArticleRemark.setCursorVisible(false);    //不能找到焦点时，光标不可见
                } else {
                    edArticleRemark.setCursorVisible(true);    //找到焦点时，光标可见
                }

            }

        });
        edArticleSpec.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    edArticleSpec.setCursorVisible(false);    //不能找到焦点时，光标不可见
                } else {
                    edArticleSpec.setCursorVisible(true);    //找到焦点时，光标可见
                }

            }

        });
        edArticleUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    edArticleUnit.setCursorVisible(false);    //不能找到焦点时，光标不可见
                } else {
                    edArticleUnit.setCursorVisible(true);    //找到焦点时，光标可见
                }

            }

        });
        edArticleAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    edArticleAdd.setCursorVisible(false);    //不能找到焦点时，光标不可见
                } else {
                    edArticleAdd.setCursorVisible(true);    //找到焦点时，光标可见
                }

            }

        });

    }


    /**
     * 检查相机权限，授予则打开拍照页面
     */
    private void checkCameraPermission() {
        // The boolean stored under userId + "CAMERA" records that the camera permission was
        // refused or sent to manual settings for this user. The rationale dialog appears only
        // while that flag is false.
        final boolean askedBefore = prefs.getBoolean(userId + "CAMERA", false);
        final PermissionRequest cameraPermissionRequest = PermissionManager.with(this).permission(Manifest.permission.CAMERA);
        cameraPermissionRequest.prepare();
        cameraPermissionRequest.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationale, List<String> permissions, boolean isNoMore) {

                if (isNoMore && !askedBefore) {    //再次询问，弹窗显示权限使用介绍
                    rationale.showRationale(permissions, "摄像头权限\n用于拍摄物品照片后添加物品图片的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                } else {    //提示用户手动开启权限
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(FamilyArticleAddAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        // Denial sets the same per-user flag and asks the user to enable the permission in system
        // settings.
        cameraPermissionRequest.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest denied, List<String> permissions) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        prefs.putValue(userId + "CAMERA", true);
                    }
                }
                ToastUtil.showToast(FamilyArticleAddAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });

        cameraPermissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean hasPermissions, List<String> grantedPermissions, List<String> deniedPermissions) {
                // Only a granted permission opens the capture page, and its result returns as
                // request code 101.
                if (hasPermissions) {
                    Intent intent = new Intent(FamilyArticleAddAC.this, ScanAndTakePicAC.class);
                    startActivityForResult(intent, 101);
                } else {
                    for (String permission : deniedPermissions) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no view holds focus.
     */
    private void clearCurrentFocus() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }


    /**
     * Only changes the text size: 14 sp for filled fields and 12 sp for empty ones.
     * setTextHighlight also switches the colour.
     */
    private void setEditHighlight(boolean hasText, EditText editText) {
        if (hasText) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    private void setTextHighlight(boolean hasText, TextView textView) {
        if (hasText) {
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * 恢复清空表单
     */
    private void resetForm() {
        // Prepares for another new item while keeping the chosen category unless it is null or
        // "0". A chosen location is also kept, and only an empty one gets the required-field
        // placeholder.
        if (typeId == null || typeId.equals("0")) {
            tvArticleType.setText("请选择分类");
            typeId = null;
        }
        if (TextUtils.isEmpty(placeLocationId)) {
            tvArticleLoc.setText("请选择(必填)");
        }
        edArticleAdd.setText("");
        setEditHighlight(false, edArticleAdd);
        edArticleUnit.setText("");
        edArticleSpec.setText("");

        // The quantity returns to "1" and locationId to "1", the same defaults a fresh screen
        // starts with.
        locationId = "1";
        tvArticleNum.setText("1");
        num = null;
        // setChecked is ignored by the switch listeners because of their isPressed guard. That is
        // why the rows, lines, status strings and dates are reset one by one here.
        swArticleOverWarn.setChecked(false);
        llArticleWarnNum.setVisibility(View.GONE);
        warn_line.setVisibility(View.GONE);
        edArticleWarnNum.setText("");
        numWarnStatus = "0";
        tvArticleOverDate.setText("请选择");
        setTextHighlight(false, tvArticleOverDate);
        overdueDate = null;

        overdueWarnStatus = "0";
        swArticleWarn.setChecked(false);
        overdueWarnDate = null;
        llArticleRemainDate.setVisibility(View.GONE);
        date_line.setVisibility(View.GONE);
        tvArticleRemainDate.setText("请选择");
        setTextHighlight(false, tvArticleRemainDate);

        edArticleRemark.setText("");
    }


    /**
     * 清除所选图片，恢复到最初状态
     */
    private void clearPicture() {

        // Forgets the local picture and shows the empty picker again. The stored width and height
        // are kept.
        ivPicDel.setVisibility(View.GONE);
        picFile = null;
        ivArticleAdd.setEnabled(true);
        // In edit mode the article's url is emptied, so the next updateArticle sends an empty url.
        if (article != null) {
            article.setUrl("");
            llPic.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
        } else {
            llPic.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
        }
    }

    /**
     * 设置过滤器
     *
     * @param editText
     */
    public void applyFilters(EditText editText) {
        // setFilters replaces any filters already on the field, so the emoji filter and
        // name-symbol filter are its only input filters.
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this), TextFilters.nameSymbolFilter(this)});
    }

    /**
     * Gives the remark only the emoji filter, again replacing any earlier filters.
     */
    public void applyBasicFilter(EditText editText){
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this)});
    }

    private void showFirstAddGuide() {
        // The guide runs only while the preference is missing or true, and is inflated from its
        // ViewStub on demand.
        if (prefs.getBoolean("is_first_add_article", true)) {
            final ViewStub stub = (ViewStub) findViewById(R.id.guide_root_slide);
            View inflatedView = stub.inflate();
            final Button nextButton = (Button) inflatedView.findViewById(R.id.btn_next_guide);
            final Button completeButton = (Button) inflatedView.findViewById(R.id.btn_complete_guide);
            final RelativeLayout guideRoot = (RelativeLayout) inflatedView.findViewById(R.id.guide_root);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each "next" tap moves the background from dark02 to dark05 through guideStep
                    // 1 to 4. At step 4 the next button is swapped for the finish button, and
                    // later values match no case.
                    switch (guideStep) {
                        case 1:
                            guideRoot.setBackgroundResource(R.drawable.dark02);
                            guideStep++;
                            break;
                        case 2:
                            guideRoot.setBackgroundResource(R.drawable.dark03);
                            guideStep++;
                            break;
                        case 3:
                            guideRoot.setBackgroundResource(R.drawable.dark04);
                            guideStep++;
                            break;
                        case 4:
                            guideRoot.setBackgroundResource(R.drawable.dark05);
                            nextButton.setVisibility(View.GONE);
                            completeButton.setVisibility(View.VISIBLE);
                            guideStep++;
                            break;
                    }
                }
            });
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing hides the guide and stores false, so it is not shown again for any
                    // user on this device.
                    stub.setVisibility(View.GONE);
                    prefs.putValue("is_first_add_article", false);
                }
            });
        }
    }


    /**
     * Guide page counter, starting at 1 and read only by the guide's next button.
     */
    int guideStep = 1;

}
