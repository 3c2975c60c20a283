/*
 * Shows one stored item's details and lets the user delete it, step its count by one, or open an
 * in-page panel to edit the name, picture, category, location, unit, spec, count, expiry and
 * reminder dates, and remark. The item arrives either as a serialized extra that is shown at once,
 * or as an id that is fetched from the server. Every request method first sets the shared
 * requestType field, calls the Bluetooth profile's enableHeartbeat when AppState.bleConnected is
 * set, and sends its response to BaseResponseCallback (the app's own server) or RecognizeCallback
 * (token, image-classify and barcode services). Each callback branches on requestType to decide
 * what the reply means. A picture chosen on the capture screen (result code 101) can start a
 * token-then-classify chain that suggests names, or a barcode lookup that prefills the name, spec
 * and picture.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.BarCodeBean;
import com.example.dell.xiaoyu.bean.BarCodeInfo;
import com.example.dell.xiaoyu.bean.BaseReponse;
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
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleLocAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyCommonType;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.KeywordAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.ImagePreviewDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.Base64Util;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.zxing.common.BitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OfflineListener so that initView can register this screen with the Bluetooth profile
 * and receive its offline events.
 */
public class ArticleDetailAC extends BaseActivity implements BleConnectionManager.OfflineListener {

    /**
     * Set only after a server call succeeds: an edit, a count change or an overdue mark. On back
     * it is sent to the caller as the "hasUpdate" extra.
     */
    private boolean hasUpdate = false;
    @BindView(R.id.article_detail_back)
    ImageButton articleDetailBack;
    /**
     * The item being shown. A successful getInfoById reply replaces it entirely, and nearly every
     * action reads its id or fields, so it must be non-null before the edit, count or delete
     * controls are used.
     */
    private Article article;
    /**
     * deviceCode, placeCode and placeLocationId are copied from the article in showArticle. The
     * location picker result can overwrite deviceCode and placeLocationId before a save.
     */
    private String deviceCode;
    private String placeCode;
    private String placeLocationId;
    @BindView(R.id.article_detail_img)
    ImageView articleDetailImg;
    @BindView(R.id.article_detail_txt)
    TextView articleDetailTxt;
    @BindView(R.id.article_detail_spec)
    TextView articleDetailSpec;
    @BindView(R.id.article_detail_type)
    TextView articleDetailType;
    @BindView(R.id.article_detail_location)
    TextView articleDetailLocation;
    @BindView(R.id.article_detail_time)
    TextView articleDetailTime;
    @BindView(R.id.tv_article_num_detail)
    TextView tvArticleNumDetail;
    @BindView(R.id.tv_article_detail_num_minus)
    TextView tvArticleDetailNumMinus;
    @BindView(R.id.tv_article_detail_num_add)
    TextView tvArticleDetailNumAdd;
    @BindView(R.id.article_detail_num_ll)
    LinearLayout articleDetailNumLl;
    @BindView(R.id.tv_article_detail_warn_num)
    TextView tvArticleDetailWarnNum;
    @BindView(R.id.article_detail_num_ll_2)
    LinearLayout articleDetailNumLl2;
    @BindView(R.id.article_detail_num_ll_1)
    LinearLayout articleDetailNumLl1;
    @BindView(R.id.article_detail_over_date_ll)
    LinearLayout articleDetailOverDateLl;
    @BindView(R.id.tv_article_detail_over_date)
    TextView tvArticleDetailOverDate;
    @BindView(R.id.article_detail_over_date_ll_1)
    LinearLayout articleDetailOverDateLl1;
    @BindView(R.id.tv_article_detail_remain_date)
    TextView tvArticleDetailRemainDate;
    @BindView(R.id.article_detail_over_date_ll_2)
    LinearLayout articleDetailOverDateLl2;
    @BindView(R.id.tv_article_detail_remark)
    TextView tvArticleDetailRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.btn_article_detail_post)
    Button articleDetailPost;
    @BindView(R.id.tv_article_detail_edit)
    TextView tvArticleDetailEdit;
    @BindView(R.id.article_detail_num_view)
    View articleDetailNumView;
    @BindView(R.id.article_detail_over_date_view)
    View articleDetailOverDateView;
    /**
     * The overlay edit panel. It is shown with slideAnimation and hidden again after a successful
     * save or by its close icon.
     */
    private View editView;
    @BindView(R.id.article_detail_over_date)
    TextView articleDetailOverdue;
    @BindView(R.id.article_detail_process)
    TextView articleDetailProcess;

    /**
     * Slides the edit panel up from one full height of itself below its place to its resting
     * position, over 400 ms.
     */
    private TranslateAnimation slideAnimation;

    private RoundedCornerTransform cornerTransform;
    private PreferenceHelper prefs;
    private int imageWidth;
    private int imageHeight;
    /**
     * Reused for every classification reply. The list is cleared before it is refilled and then
     * handed to the popup adapter.
     */
    ArrayList<ImageCognitonBeam> recognitionResults = new ArrayList<>();
    /**
     * Local picture waiting to be uploaded. When it is non-null and exists at save time it is sent
     * as the multipart "file" part, and it is deleted after a successful edit. The picture delete
     * icon sets it back to null.
     */
    private File imageFile;
    private ImagePreviewDialog imagePreviewer;
    private BleGattProfile bluetoothHelper;
    private boolean fromDevice;
    private String tokenUrl = String.format(NetField.RECOGNITION, "oauth/2.0/token");
    /**
     * The access token is appended directly to this query string, so the URL ends with
     * "access_token=".
     */
    private String imageClassifyUrl = String.format(NetField.RECOGNITION, "rest/2.0/image-classify/v2/advanced_general?access_token=");
    /**
     * Shared by both callbacks. BaseResponseCallback copies it when created and treats 1 as
     * delete, 2 as load, 3 as edit, 4 as count update and 5 as overdue mark. RecognizeCallback
     * treats 1 as token, 2 as classify and 3 as barcode. Each sender sets it immediately before
     * sending.
     */
    private int requestType;
    private String typeId;
    /**
     * Location id for device items (fromDevice). It is sent as location_id and overwritten from
     * article.getLocation_id() when the edit panel opens.
     */
    private String locationId = "1";
    /**
     * Both warn statuses are string flags, "0" or "1", sent as-is in the update form.
     */
    private String overdueWarnStatus = "0";
    private String numWarnStatus = "0";
    /**
     * Taken from the "upv" extra: 1 hides the edit, post and count controls, 2 shows them, and any
     * other value leaves the layout defaults.
     */
    private int viewMode;
    private LoadingDialog loadingDialog;
    private RelativeLayout picRelativeLayout;
    private EditText nameEdit;
    private TextView typeView;
    private TextView locationView;
    private TextView editRemindText;
    private TextView editNumText;
    private LinearLayout locLayout;
    private LinearLayout typeLayout;
    private LinearLayout picLayout;
    private LinearLayout picAddLayout;
    private Button editPostButton;
    private EditText unitEdit;
    private EditText specEdit;
    private EditText remarkEdit;
    private TextView numAddView;
    private TextView numMinusView;
    private Switch overWarnSwitch;
    private LinearLayout remainDateLayout;
    private View dateLine;
    private ImageView editPicView;
    private TextView remainDateView;
    private ImageView popCloseImg;
    /**
     * These form values are captured by saveEdit just before validateForm runs, so validation sees
     * exactly what will be sent.
     */
    private String quantityText;
    private String remarkText;
    private String numWarn;
    private String unit;
    private String specification;
    private ImageView editImgDelete;
    private String targetId;
    private boolean overdueChecked;

    /**
     * Confirm, edit and count actions all go through article. The delete and process buttons open
     * the same confirmation and both end in deleteItem.
     */
    @OnClick({R.id.article_detail_back, R.id.article_detail_img, R.id.article_detail_delete,R.id.tv_article_detail_edit, R.id.article_detail_process,
            R.id.tv_article_detail_num_minus, R.id.tv_article_detail_num_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_detail_back:
                // A result is set only when this screen changed something or the global refresh
                // flag is set. Otherwise the caller gets the default cancelled result.
                if (hasUpdate || AppState.needRefresh) {
                    Intent intent = new Intent();
                    intent.putExtra("hasUpdate", hasUpdate);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.article_detail_img:
                //  只有当图片不为空时才可点击
                if (!TextUtils.isEmpty(article.getImage_url())) {
                    imagePreviewer.show();
                }
                break;
            case R.id.article_detail_delete:
                // On confirm, deleteItem sends the request. The screen closes only when the reply
                // reports success, through the requestType 1 branch of BaseResponseCallback.
                FingerDialog dialog = new FingerDialog(this, "提示", "是否删除该物品", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        deleteItem();
                        dismiss();
                    }
                };
                dialog.show();
                break;
            case R.id.article_detail_process:
                FingerDialog dialog1 = new FingerDialog(this, "提示", "是否删除该物品", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        deleteItem();
                        dismiss();
                    }
                };
                dialog1.show();
                break;
            case R.id.tv_article_detail_edit:
                // The form is filled before the panel becomes visible so it opens with the current
                // values. The post button stays hidden until a successful save shows it again.
                fillEditForm();
                editView.setVisibility(View.VISIBLE);
                editView.startAnimation(slideAnimation);
                articleDetailPost.setVisibility(View.GONE);
                break;
            case R.id.tv_article_detail_num_minus:
                decrementNum();
                break;
            case R.id.tv_article_detail_num_add:
                incrementNum();
                break;
        }
    }

    /**
     * Count sent by the last quantity request. The detail view and article pick it up only on a
     * 200 reply. For example, with 3 shown, tapping add stores 4 here, and the view still reads 3
     * until the server confirms.
     */
    int pendingNum;

    /**
     * Handles replies from the app's own server. It parses a BaseReponse and, when retCode is 200,
     * acts on requestType. A retCode of 500103 is treated as a forced logout, and any other code
     * shows the server's message.
     */
    private class BaseResponseCallback extends StringCallback {
        private final int requestType = ArticleDetailAC.this.requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ArticleDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Pairs with the enableHeartbeat call that each sender makes when Bluetooth is
            // connected.
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
            // Only saveEdit shows the loading dialog among this callback's senders, so it is
            // dismissed only if it is actually showing.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                // The deleted id and hasUpdate=true go back to the caller so it can drop the item
                // from its list, and then the screen closes.
                if (requestType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("delId", article.getId());
                    intent.putExtra("hasUpdate", true);
                    ToastUtil.showToastWithDuration(ArticleDetailAC.this, "删除成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (requestType == 2) {
                    // 刷新物品详情信息
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The fresh server copy replaces article and is re-rendered. If the screen
                        // was not opened with a targetCode, the item is then marked as checked,
                        // which starts a requestType 5 request. This also happens on the reload
                        // that follows a successful edit.
                        article = JsonUtils.fromJson(data.toString(), Article.class);
                        showArticle();
                        if (android.text.TextUtils.isEmpty(targetCode)) {
                            markOverdueChecked();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 3) { // 编辑更新物品详情
                    Toast.makeText(ArticleDetailAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The uploaded local picture is removed after a successful save. The panel is
                    // then closed and the item is refetched, which sets requestType to 2 for the
                    // reload.
                    if (imageFile != null && imageFile.exists()) {
                        imageFile.delete();
                    }
                    editView.setVisibility(View.GONE);
                    articleDetailPost.setVisibility(View.VISIBLE);
                    loadArticleById(String.valueOf(article.getId()));
                    hasUpdate = true;
                } else if (requestType == 4) { // 更新物品数量
                    hasUpdate = true;
                    tvArticleNumDetail.setText(String.valueOf(pendingNum));
                    article.setNum(pendingNum);
                } else if (requestType == 5) { // 标记逾期物品已查看
                    hasUpdate = true;
                }
            } else if (baseReponse.getRetCode() == 500103) {
                // Reads data.offlineTime for the logout dialog, then closes the Bluetooth
                // connection and schedules its heartbeat.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleDetailAC.this, offlineTime);

                    if (null != bluetoothHelper) {
                        bluetoothHelper.release();

                        bluetoothHelper.clearInstance();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ArticleDetailAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects the form, validates it, picks the endpoint from the place code, builds the
     * parameters and posts them, adding the picture file when there is one. Optional fields that
     * are null are left out of the form rather than sent empty.
     */
    private void saveEdit() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 3;
        //抽取必填数据
        quantityText = editNumText.getText().toString();
        // The warn count cannot be edited in this panel, so the article's stored value is sent
        // back unchanged.
        numWarn = String.valueOf(article.getNum_warn());
        unit = unitEdit.getText().toString();
        specification = specEdit.getText().toString();
        remarkText = remarkEdit.getText().toString();

        if (!validateForm()){
            return;
        }

        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        String requestUrl;
        // Places whose code starts with "GR" use update3 and also send placeCode and
        // placeLocationId. All others use update2. placeCode is never null here because
        // showArticle turns a null into "".
        if (placeCode.startsWith("GR")) {
            requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/update3");
        } else {
            requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/update2");
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(article.getId()));
        if (!TextUtils.isEmpty(deviceCode)){
            params.put("deviceCode", deviceCode);
        }

        params.put("content", nameEdit.getText().toString());
        // A null URL leaves the parameter out. Any other value, including an empty string, is sent
        // as it is.
        if (article.getUrl()!=null){
            if (article.getUrl().equals("")){
                params.put("url", "");
            }else {
                params.put("url", article.getUrl());
            }
        }
        // The size comes from the article's stored width and height (set in fillEditForm), or from
        // a newly picked or downloaded picture when one replaced them.
        params.put("width", "" + imageWidth);
        params.put("height", "" + imageHeight);
        if (typeId!=null){
            params.put("type_id", typeId);
        }
        if (unit!=null){
            params.put("unit", unit);
        }
        if (specification!=null){
            params.put("specification", specification);
        }
        if (locationId!=null){
            params.put("location_id", locationId);
        }
        // The raw text of the count field is sent. validateForm has already parsed it and rejected
        // zero.
        params.put("num", quantityText);
        params.put("num_warn_status", numWarnStatus);
        params.put("num_warn", numWarn);
        if (overdueDate!=null){
            params.put("overdue_date",overdueDate);
        }
        params.put("overdue_warn_status", overdueWarnStatus);
        if (overdueWarnDate!=null){
            params.put("overdue_warn_date", overdueWarnDate);
        }
        if (remarkText!=null){
            params.put("remark", remarkText);
        }
        if (placeCode.startsWith("GR")) {
            params.put("placeCode",this.placeCode);
            params.put("placeLocationId", String.valueOf(placeLocationId));
        }

        // When there is a new local picture the form is posted as multipart with the file.
        // Otherwise only the fields are posted.
        if (imageFile != null && imageFile.exists()) {
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            postFormBuilder.params(params);
            postFormBuilder.addHeader("loginToken", token);
            postFormBuilder .addFile("file", imageFile.getName(), imageFile);
            postFormBuilder.url(requestUrl).build().execute(new BaseResponseCallback());
        } else {
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            postFormBuilder.params(params);
            postFormBuilder.addHeader("loginToken", token);
            postFormBuilder.url(requestUrl).build().execute(new BaseResponseCallback());
        }
    }

    /**
     * Mirrors the back button's result logic for the hardware back key. Only back is consumed;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUpdate || AppState.needRefresh) {
                Intent intent = new Intent();
                intent.putExtra("hasUpdate", hasUpdate);
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a GET to deletes with this item's id as "ids" and request id 100. The requestType 1
     * branch of BaseResponseCallback finishes the screen on success.
     */
    private void deleteItem() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 1;
        String requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/deletes");
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(article.getId()));
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(requestUrl).id(100).build().execute(new BaseResponseCallback());
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    /**
     * Sets up Bluetooth, the panel animation and the image corner transform, and then chooses
     * where the item comes from. A "targetId" extra triggers a server fetch, which is rendered
     * when it returns. Otherwise the serialized "article" extra is rendered at once. Mode
     * visibility, bindViews and the optional overdue mark follow.
     */
    @Override
    protected void initView() {
        bluetoothHelper = BleGattProfile.getInstance(this);
        bluetoothHelper.setOfflineListener(this);
        prefs = new PreferenceHelper(this, "gestures");
        // The Y offset runs from 1f of the view's own height to 0, so the panel rises from just
        // below itself into place.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        slideAnimation.setDuration(400);


        editView = findViewById(R.id.view_edit);
        // Corner radius is 9 dp converted to pixels for this device.
        cornerTransform = new RoundedCornerTransform(this, DensityUtils.dpToPx(this, 9));
        cornerTransform.setSquareCorners(true, true, false, false);

        tvArticleDetailRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
        String id = getIntent().getStringExtra("targetId");
        targetId = id;
        if (id != null) {
            loadArticleById(id);
            // targetCode is read from the intent here. BaseResponseCallback checks it when the
            // fetched item arrives, to decide whether to mark the item as checked.
            targetCode = getIntent().getStringExtra("targetCode");
        } else {
            article = (Article) getIntent().getSerializableExtra("article");
            if (article!=null){
                showArticle();
            }
        }
        masterFlag = getIntent().getIntExtra("master", 0);
        overdueChecked = getIntent().getBooleanExtra("overdue_checked", false);
        fromDevice = getIntent().getBooleanExtra("fromDevice", false);
        viewMode = getIntent().getIntExtra("upv", 0);
        // 1-只读, 2-可编辑
        if (viewMode == 1) {
            tvArticleDetailEdit.setVisibility(View.GONE);
            articleDetailPost.setVisibility(View.GONE);
            tvArticleDetailNumMinus.setVisibility(View.GONE);
            tvArticleDetailNumAdd.setVisibility(View.GONE);
        } else if (viewMode == 2) {
            tvArticleDetailEdit.setVisibility(View.VISIBLE);
            articleDetailPost.setVisibility(View.VISIBLE);
            tvArticleDetailNumMinus.setVisibility(View.VISIBLE);
            tvArticleDetailNumAdd.setVisibility(View.VISIBLE);
        }
        bindViews();

        // markOverdueChecked reads article.getId(), so this path depends on article already being
        // set from the extra.
        if (overdueChecked) {
            markOverdueChecked();
        }
    }

    /**
     * Copies the article into the detail views, using fallback fields where the server may fill
     * different ones. Rows whose data is missing are hidden. For example, a count of 0 hides the
     * whole count row, which also removes the plus and minus buttons.
     */
    private void showArticle() {
        // placeCode and deviceCode are normalised from null to "" so that later startsWith calls
        // and request parameters never see null.
        placeLocationId = String.valueOf(article.getPlace_location_id());
        placeCode = article.getPlace_code() != null ? article.getPlace_code() : "";
        deviceCode = article.getDevice_code() != null ? article.getDevice_code() : "";
        articleDetailTxt.setText(article.getContent());
        // The memory cache is skipped so a picture replaced by an edit is fetched again. The
        // preview dialog exists only when there is an image URL.
        if (!TextUtils.isEmpty(article.getImage_url())) {
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(article.getImage_url());
            request.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_top_corner_item)
                    .error(R.drawable.iv_article_default_grid_top_corner_item)
                    .transform(cornerTransform));
            request.into(articleDetailImg);
            imagePreviewer = new ImagePreviewDialog(this, article.getImage_url());
        } else {
            articleDetailImg.setImageResource(R.drawable.iv_article_default_grid_top_corner_item);
        }
        if (!TextUtils.isEmpty(article.getSpecification())) {
            articleDetailSpec.setText(String.format("规格：%s", article.getSpecification()));
        }
        if (!TextUtils.isEmpty(article.getTypeContent())) {
            articleDetailType.setText(String.format("分类：%s", article.getTypeContent()));
        } else if (!TextUtils.isEmpty(article.getTypeName())) {
            articleDetailType.setText(String.format("分类：%s", article.getTypeName()));
        }

        // The location label prefers itemLocation, then location_name, then locationContent. If
        // all three are empty, the old text stays.
        if (!TextUtils.isEmpty(article.getItemLocation())) {
            articleDetailLocation.setText(String.format("位置：%s", article.getItemLocation()));
        } else if (!TextUtils.isEmpty(article.getLocation_name())) {
            articleDetailLocation.setText(String.format("位置：%s", article.getLocation_name()));
        } else if (!TextUtils.isEmpty(article.getLocationContent())) {
            articleDetailLocation.setText(String.format("位置：%s", article.getLocationContent()));
        }
        articleDetailTime.setText(DateUtils.formatIsoToMinute(article.getAdd_time()));

        // A count of zero or less hides the entire count row instead of showing 0.
        if (article.getNum() > 0) {
            tvArticleNumDetail.setText(String.valueOf(article.getNum()));
        } else {
            articleDetailNumLl.setVisibility(View.GONE);
        }

        // The unit is appended with no separator when present. For example, 5 with the unit "瓶" is
        // shown as "5瓶".
        if (article.getNum_warn() > 0) {
            if (article.getUnit()!=null){
                tvArticleDetailWarnNum.setText(String.format("%s%s",article.getNum_warn(),article.getUnit()));
            }else {
                tvArticleDetailWarnNum.setText(String.valueOf(article.getNum_warn()));
            }
        } else {
            articleDetailNumView.setVisibility(View.GONE);
            articleDetailNumLl2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(article.getOverdue_date())) {
            articleDetailOverDateLl1.setVisibility(View.VISIBLE);
            tvArticleDetailOverDate.setText(DateUtils.formatIsoToDate(article.getOverdue_date()));
        } else {
            articleDetailOverDateLl1.setVisibility(View.GONE);
        }

        // 如果单独物品的过期提醒未开启，则不用显示
        if (article.getOverdue_warn_status() == 1) {
            if (!TextUtils.isEmpty(article.getOverdue_warn_date())) {
                tvArticleDetailRemainDate.setText(DateUtils.formatIsoToDate(article.getOverdue_warn_date()));
                articleDetailOverDateView.setVisibility(View.VISIBLE);
                articleDetailOverDateLl2.setVisibility(View.VISIBLE);
            }
        }else {
            articleDetailOverDateView.setVisibility(View.GONE);
            articleDetailOverDateLl2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(article.getRemark())) {
            tvArticleDetailRemark.setText(article.getRemark());
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }

        // The label text is the server-provided warnStr. A negative overDaysNum switches it to the
        // orange_3A colour, and other values use the normal text colour.
        if (article.getOverdue_date() != null) {
            articleDetailOverdue.setVisibility(View.VISIBLE);
            articleDetailOverdue.setText(article.getWarnStr());
            if (article.getOverDaysNum()<0){
                articleDetailOverdue.setTextColor(getResources().getColor(R.color.orange_3A));
            }else {
                articleDetailOverdue.setTextColor(getResources().getColor(R.color.textcolor));
            }
        } else {
            //如果逾期时间为空，不用显示
            articleDetailOverdue.setVisibility(View.GONE);
        }
    }

    /**
     * Handles replies from the external services: the access token (1), the image classification
     * (2) and the barcode lookup (3). Any exception while parsing closes the loading dialog if it
     * is showing.
     */
    private class RecognizeCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(ArticleDetailAC.this, "操作失败", Toast.LENGTH_SHORT).show();
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
            try {
                JSONObject object = new JSONObject(response);
                // An "error" key in the token reply stops the chain. Otherwise access_token goes
                // straight into recognizeImage, which changes requestType to 2 for the next reply.
                if (requestType == 1) {
                    if (object.has("error")) {
                        loadingDialog.cancel();
                        Toast.makeText(ArticleDetailAC.this, "请求错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String accessToken = object.getString("access_token");
                        recognizeImage(accessToken);
                    }
                } else if (requestType == 2) {
                    // Each entry of the "result" array becomes an ImageCognitonBeam holding its
                    // keyword, root and score. The list is then shown so the user can pick a name.
                    loadingDialog.cancel();
                    recognitionResults.clear();
                    JSONArray jsonArray = object.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ImageCognitonBeam imageCognitionResult = new ImageCognitonBeam();
                        JSONObject item = jsonArray.getJSONObject(i);
                        imageCognitionResult.setKeyword(item.getString("keyword"));
                        imageCognitionResult.setRoot(item.getString("root"));
                        imageCognitionResult.setScore(item.getDouble("score"));
                        recognitionResults.add(imageCognitionResult);
                    }
                    showRecognitionPopup(recognitionResults);
                }
                if (requestType == 3) {
                    BarCodeInfo barCodeInfo = JsonUtils.fromJson(response, BarCodeInfo.class);
                    // Code 1 means the product was found, code 0 shows the service's own message,
                    // and any other code shows a generic scan error. On success the name and spec
                    // fields are prefilled even if no picture is returned.
                    if (barCodeInfo.getCode() == 1) {
                        BarCodeBean data = barCodeInfo.getData();
                        if (data.getImg() != null) {
                            RequestBuilder<Bitmap> bitmapGlideRequest = Glide.with(ArticleDetailAC.this)
                                    .asBitmap();
                            bitmapGlideRequest.load(data.getImg());
                            // Both methods return false, so Glide continues its normal handling.
                            // The listener only closes the loading dialog when the load fails.
                            bitmapGlideRequest.listener(new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    loadingDialog.cancel();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            bitmapGlideRequest.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The downloaded bitmap is saved as a JPEG under the app's
                                    // external files "photos" folder. The file is named with the
                                    // current millisecond time so successive downloads do not
                                    // overwrite each other.
                                    File photoDir = new File(getExternalFilesDir(null).getAbsolutePath(), "photos");
                                    if (!photoDir.exists()) {
                                        photoDir.mkdirs();// 创建文件夹
                                    }
                                    File tempFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                    ImageFileUtils.saveJpeg(resource, tempFile);
                                    int[] imageSize = ImageFileUtils.getImageSize(tempFile.getAbsolutePath());
                                    imageWidth = imageSize[0];
                                    imageHeight = imageSize[1];
                                    // Setting imageFile here means the next save uploads this
                                    // downloaded picture as the item's image.
                                    imageFile = new File(tempFile.getAbsolutePath());
                                    editPicView.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
                                    loadingDialog.cancel();
                                }
                            });
                        } else {
                            loadingDialog.cancel();
                        }
                        nameEdit.setText(data.getGoodsName());
                        specEdit.setText(data.getStandard());
                    } else if (barCodeInfo.getCode() == 0) {
                        loadingDialog.cancel();
                        ToastUtil.showToast(ArticleDetailAC.this, barCodeInfo.getMsg());
                    }else {
                        loadingDialog.cancel();
                        ToastUtil.showToast(ArticleDetailAC.this,"扫码错误");
                    }
                }

            } catch (Exception e) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the keyword-suggestion chain by requesting a client-credentials token. requestType 1
     * here means "token" only because the reply goes to RecognizeCallback, whereas in
     * BaseResponseCallback the same value means delete.
     */
    private void requestAccessToken() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 1;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");// 表示采用的授权方式是客户端凭证
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.params(params);
        postFormBuilder.url(tokenUrl).build().execute(new RecognizeCallback());
    }

    /**
     * Reads imageFile whole, Base64-encodes it and posts it as the "image" form field, with
     * baike_num set to "0" and the token in the URL. imageFile must already be set, which the 101
     * result handling does before starting this chain.
     */
    private void recognizeImage(String token) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 2;
        try {
            byte[] imgData = FileUtils.readFileBytes(imageFile.getAbsolutePath());
            String imgStr = Base64Util.encode(imgData);
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            postFormBuilder.addParams("image", imgStr);
            postFormBuilder.addParams("baike_num", "0");
            postFormBuilder.url(imageClassifyUrl + token).build().execute(new RecognizeCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the item by id through getInfoById. requestType 2 makes BaseResponseCallback replace
     * and re-render article when the reply arrives.
     */
    private void loadArticleById(String id) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 2;
        String requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/getInfoById");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.addHeader("loginToken", token);
        getBuilder.url(requestUrl).build().execute(new BaseResponseCallback());
    }

    /**
     * Looks up a scanned barcode, asking for a product image with needImg=true.
     * RecognizeCallback's requestType 3 branch prefills the form from the reply.
     */
    private void queryBarCode(String barCode) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 3;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("barcode", barCode);
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("needImg", String.valueOf(true));
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.url(String.format(NetField.BARCODE, "api/barcode/goods/details")).build().execute(new RecognizeCallback());
    }

    /**
     * Place code supplied by the launching intent. When present it is sent instead of placeCode in
     * markOverdueChecked, and it stops the automatic mark after each reload.
     */
    private String targetCode;

    /**
     * Request code 1 returns from the category picker, 2 from the location picker, and 101 from
     * the capture screen. For 101, the "type" extra is 1 for a photo, 2 for a gallery pick and 3
     * for a barcode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 物品分类
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // 更新物品分类
                        typeId = data.getStringExtra("id");
                        typeView.setText(data.getStringExtra("content"));// 显示分类
                    }
                }
                break;
            case 2:// 物品存放位置
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Fixed-place items keep the picked id in placeLocationId, which is sent
                        // only for "GR" places. Device items keep it in locationId, which is sent
                        // as location_id. A returned room_deviceCode also replaces deviceCode.
                        if (!fromDevice){
                            placeLocationId = data.getStringExtra("id");
                        }else {
                            locationId = data.getStringExtra("id");
                        }
                        String locationCode = data.getStringExtra("room_deviceCode");
                        if (locationCode != null) {
                            deviceCode = locationCode;
                        }
                        locationView.setText(data.getStringExtra("content"));
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    String type = data.getStringExtra("type");
                    if (type.equals("1")) {//相机拍照
                        // The picture must be applied before requestAccessToken runs, because the
                        // later classify step reads imageFile. The flag decides whether keyword
                        // suggestions are requested at all.
                        boolean flag = data.getBooleanExtra("flag", false);
                        handlePickedImage(data);
                        if (flag) {
                            requestAccessToken();// 拍照后搜索物品关键词
                        }
                    } else if (type.equals("2")) { //相册
                        Uri originalUri = data.getData();
                        String path = ImageFileUtils.saveUriToFile(this, originalUri);
                        showPickedImage(path);
                    } else if (type.equals("3")) {//条形码
                        String barCode = data.getStringExtra("barCode");
                        queryBarCode(barCode);
                    }
                }
        }

    }

    /**
     * Decodes the photo, writes it back to the same path, and then reads the saved file's size for
     * the width and height parameters. After that it displays the picture and swaps the "add
     * picture" area for the preview with its delete icon.
     */
    private void handlePickedImage(Intent data) {
        String imagePath = data.getStringExtra("imagePath");
        imageFile = new File(imagePath);
        Bitmap pickedBitmap = BitmapDecoder.decode(imageFile.getAbsolutePath());
        ImageFileUtils.saveBitmapToPath(imageFile.getAbsolutePath(), pickedBitmap);
        // 获取图片原始大小
        int[] imageSize = ImageFileUtils.getImageSize(imagePath);
        imageWidth = imageSize[0];
        imageHeight = imageSize[1];
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        editPicView.setImageBitmap(bitmap);
        picRelativeLayout.setVisibility(View.VISIBLE);
        editImgDelete.setVisibility(View.VISIBLE);
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Same as handlePickedImage but for a gallery image copied into an app file. Here the size is
     * taken from the re-decoded bitmap instead of getImageSize.
     */
    private void showPickedImage(String path) {
        Bitmap bitmap = BitmapDecoder.decode(path);
        ImageFileUtils.saveBitmapToPath(path, bitmap);
        bitmap = BitmapFactory.decodeFile(path);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        editPicView.setImageBitmap(bitmap);
        imageFile = new File(path);
        picRelativeLayout.setVisibility(View.VISIBLE);
        editImgDelete.setVisibility(View.VISIBLE);
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the edit panel's views and installs their listeners. It also creates loadingDialog,
     * which both callbacks use, so it has to run during initView before any reply is handled.
     */
    private void bindViews() {
        popCloseImg = findViewById(R.id.iv_article_pop_close);
        picLayout = findViewById(R.id.iv_article_pic_ll);
        picRelativeLayout = findViewById(R.id.iv_article_pic_rl);
        locLayout = findViewById(R.id.ll_edit_loc);
        typeLayout = findViewById(R.id.ll_edit_type);
        editPicView = findViewById(R.id.iv_article_edit_pic);
        picAddLayout = findViewById(R.id.tv_article_pic_ll);
        nameEdit = findViewById(R.id.ed_article_add);
        typeView = findViewById(R.id.tv_edit_type);
        locationView = findViewById(R.id.tv_edit_loc);
        editRemindText = findViewById(R.id.tv_edit_remind);
        editNumText = findViewById(R.id.tv_article_edit_num);
        overWarnSwitch = findViewById(R.id.sw_edit_over_warn);
        unitEdit = findViewById(R.id.ed_edit_unit);
        specEdit = findViewById(R.id.tv_edit_g);
        remarkEdit = findViewById(R.id.ed_edit_remark);
        numAddView = findViewById(R.id.tv_article_edit_num_add);
        numMinusView = findViewById(R.id.tv_article_edit_num_minus);
        editImgDelete = findViewById(R.id.iv_article_edit_del);
        editPostButton = findViewById(R.id.btn_edit_post);
        remainDateLayout = findViewById(R.id.ll_article_remain_date);
        remainDateView = findViewById(R.id.tv_article_remain_date);
        dateLine = findViewById(R.id.date_line);
        loadingDialog = new LoadingDialog(this, "加载中");

        // The name gets both the emoji and name-symbol filters, while the remark gets only the
        // emoji filter.
        applyNameFilters(nameEdit);
        applyFilter(remarkEdit);

        // Passes placeCode and the current type id to the category picker. The choice comes back
        // through request code 1.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArticleDetailAC.this, FamilyCommonType.class);
                intent.putExtra("placeCode",placeCode);
                if (typeId!=null){
                    intent.putExtra("type_id", typeId);
                }
                startActivityForResult(intent, 1);
            }
        });

        // Fixed-place items and device items use different location pickers and keys. Both return
        // through request code 2.
        locLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 固定分类和智能设备物品有不同存放位置
                if (!fromDevice) {
                    Intent intent = new Intent(ArticleDetailAC.this, FamilyArticleLocAC.class);
                    intent.putExtra("placeCode", placeCode);
                    intent.putExtra("location_id", placeLocationId);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(ArticleDetailAC.this, ArticleLocAC.class);
                    intent.putExtra("deviceCode", deviceCode);
                    if (locationId!=null){
                        intent.putExtra("location_id",locationId);
                    }
                    startActivityForResult(intent, 2);
                }
            }
        });

        numAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementEditNum();
            }
        });

        numMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrementEditNum();
            }
        });

        // The chosen expiry is kept as a yyyy-MM-dd string. validateForm compares it by equals
        // with the article's date formatted through DateUtils.formatIsoToDate.
        editRemindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker = new DatePickDialog(ArticleDetailAC.this);
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((OnChangeLisener) null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                        overdueDate = s.format(date);
                        editRemindText.setText(overdueDate);
                    }
                });
                datePicker.show();
            }
        });

        // Turning the switch on only shows the reminder row, and a date still has to be picked.
        // Turning it off clears overdueWarnDate so no reminder date is sent, and resets the label.
        overWarnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // 物品单独过期提醒的开启状态
                    remainDateLayout.setVisibility(View.VISIBLE);
                    dateLine.setVisibility(View.VISIBLE);
                    overdueWarnStatus = "1";
                } else {
                    remainDateLayout.setVisibility(View.GONE);
                    dateLine.setVisibility(View.GONE);
                    overdueWarnStatus = "0";
                    overdueWarnDate = null;
                    remainDateView.setText("请选择");
                }
            }
        });
        remainDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择过期提醒日期
                datePicker = new DatePickDialog(ArticleDetailAC.this);
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((OnChangeLisener) null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                        overdueWarnDate = s.format(date);
                        remainDateView.setText(overdueWarnDate);
                    }
                });
                datePicker.show();
            }
        });

        // The name must not be blank and must be at most 64 characters, and the remark at most
        // 500. These are checked before saveEdit, which applies the remaining rules in
        // validateForm.
        editPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextFilters.isBlank(nameEdit.getText().toString())) {
                    Toast.makeText(ArticleDetailAC.this, "物品名称不能为空格字符", Toast.LENGTH_SHORT).show();
                    return;
                } else if (nameEdit.getText().length() > 64) {
                    Toast.makeText(ArticleDetailAC.this, "物品名称不能超过64个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (remarkEdit.getText().length()>500){
                    Toast.makeText(ArticleDetailAC.this, "备注内容不能超过500字", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveEdit();
            }
        });

        picAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCameraPermission();
            }
        });

        // Clearing imageFile means the next save uploads no new file. The rest of the save form is
        // unaffected.
        editImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editImgDelete.setVisibility(View.GONE);
                picRelativeLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
                imageFile = null;
            }
        });

        // Only hides the panel. The detail post button stays hidden until the next successful
        // save.
        popCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads the article into the edit form and into the state fields that saveEdit sends: typeId,
     * locationId, the warn statuses, the dates and the picture size. Text fields are set only when
     * the article has a non-empty value.
     */
    private void fillEditForm() {
        typeId = article.getType_id();
        locationId = article.getLocation_id();
        nameEdit.setText(article.getContent());
        // Places the cursor after the existing name so typing appends to it.
        nameEdit.setSelection(article.getContent().length());
        nameEdit.requestFocus();
        if (!TextUtils.isEmpty(article.getImage_url())) {
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(article.getImage_url());
            request.apply(RequestOptions.skipMemoryCacheOf(true)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item));
            request.into(editPicView);
            picRelativeLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
            editImgDelete.setVisibility(View.VISIBLE);
        } else {
            picRelativeLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(article.getTypeContent())) {
            typeView.setText(article.getTypeContent());
        } else if (!TextUtils.isEmpty(article.getTypeName())) {
            typeView.setText(article.getTypeName());
        }
        if (!TextUtils.isEmpty(article.getUnit())) {
            unitEdit.setText(article.getUnit());
        }
        if (!TextUtils.isEmpty(article.getSpecification())) {
            specEdit.setText(article.getSpecification());
        }

        if (!TextUtils.isEmpty(article.getLocation_name())) {
            locationView.setText(article.getLocation_name());
        } else if (!TextUtils.isEmpty(article.getLocationContent())) {
            locationView.setText(article.getLocationContent());
        }

        editNumText.setText(String.valueOf(article.getNum()));

        // Any non-zero num_warn_status is sent back as "1".
        if (article.getNum_warn_status() == 0) {
            numWarnStatus = "0";
        } else {
            numWarnStatus = "1";
        }

        if (!TextUtils.isEmpty(article.getOverdue_date())) {
            editRemindText.setText(DateUtils.formatIsoToDate(article.getOverdue_date()));
            // The date is stored in the same formatted form that validateForm compares against, so
            // an untouched expiry date counts as unchanged.
            overdueDate = DateUtils.formatIsoToDate(article.getOverdue_date());
        }

        if (article.getOverdue_warn_status() == 0) {
            overdueWarnStatus = "0";
            remainDateLayout.setVisibility(View.GONE);
            dateLine.setVisibility(View.GONE);
            overWarnSwitch.setChecked(false);
        } else {
            overdueWarnStatus = "1";
            remainDateLayout.setVisibility(View.VISIBLE);
            dateLine.setVisibility(View.VISIBLE);
            overWarnSwitch.setChecked(true);
            if (!TextUtils.isEmpty(article.getOverdue_warn_date())) {
                remainDateView.setText(DateUtils.formatIsoToDate(article.getOverdue_warn_date()));
                overdueWarnDate = DateUtils.formatIsoToDate(article.getOverdue_warn_date());
            }
        }

        if (!TextUtils.isEmpty(article.getRemark())) {
            remarkEdit.setText(article.getRemark());
        }

        // The stored size is kept so that saving without a new picture sends the existing width
        // and height back.
        imageWidth = article.getWidth();
        imageHeight = article.getHeight();

    }

    /**
     * setFilters replaces any filters already on the view, including a length limit set in the
     * layout, leaving only the emoji filter.
     */
    public void applyFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this)});
    }

    /**
     * Filters run in array order, so emoji are removed first and the symbol filter then sees the
     * remaining text.
     */
    public void applyNameFilters(EditText nameEditText) {
        InputFilter[] inputFilter = new InputFilter[2];
        inputFilter[0] = TextFilters.removeEmojiFilter(this);
        inputFilter[1] = TextFilters.nameSymbolFilter(this);
        nameEditText.setFilters(inputFilter);
    }

    /**
     * Returns false after showing a toast for the first rule that fails. "GR" places must have a
     * category, the count must not be zero, and date rules apply only when dates were changed.
     */
    private boolean validateForm() {
        if (placeCode.startsWith("GR") && typeId==null){
            ToastUtil.showToast(this,"请选择分类");
            return false;
        }


        // 数量不能为0
        if (Long.parseLong(quantityText) == 0) {
            ToastUtil.showToast(this, "数量为1到1亿");
            return false;
        }


        // With reminders on, the date checks run only if something changed: the expiry differs
        // from the stored one, the stored reminder date was removed or changed, a reminder date
        // was newly set, or an expiry was newly set. Saving an untouched past reminder therefore
        // passes.
        if (overdueWarnStatus.equals("1")) {

            // 日期有改动时才校验过期提醒日期
            if (article != null && (((article.getOverdue_date() != null && !overdueDate.equals(DateUtils.formatIsoToDate(article.getOverdue_date())) ||
                    (article.getOverdue_warn_date() != null && (overdueWarnDate == null || !overdueWarnDate.equals(DateUtils.formatIsoToDate(article.getOverdue_warn_date())))))) ||
                    (overdueWarnDate != null && article.getOverdue_warn_date() == null)) ||
                    (article.getOverdue_date() == null && overdueDate != null)) {
                // When a check is needed, a reminder date is required. If there is also an expiry
                // date, the reminder must fall strictly before it according to
                // DateUtils.isBeforeDate.
                if (TextUtils.isEmpty(overdueWarnDate)) {
                    ToastUtil.showToast(this, "请选择过期提醒日期");
                    return false;
                } else if (!TextUtils.isEmpty(overdueDate)) {
                    if (!DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                        ToastUtil.showToast(this, "提醒日期要小于过期日期");
                        return false;
                    }
                }
                // The equality check lets today's date pass, and only dates strictly earlier than
                // today are refused.
                if (DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())) {
                    ToastUtil.showToast(this, "提醒日期不能早于当前日期");
                    return false;
                }
            }
        } else {
            // 过期日期有改动时不能早于当前日期
            if (!TextUtils.isEmpty(overdueDate)) {
                if (article != null) {
                    if (article.getOverdue_date() == null || !overdueDate.equals(DateUtils.formatIsoToDate(article.getOverdue_date()))) {
                        if (DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate())) {
                            ToastUtil.showToast(this, "过期日期不能早于当前日期");
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shared by both date rows and rebuilt on every tap, so each picker dialog starts fresh.
     */
    private DatePickDialog datePicker;

    /**
     * yyyy-MM-dd strings, either from a picker or from the article's formatted dates. A null value
     * means unset and leaves the parameter out of the save form.
     */
    private String overdueDate;
    private String overdueWarnDate;

    /**
     * Changes only the form text, and the server is updated on save. Empty text is ignored, and
     * there is no upper bound here.
     */
    private void incrementEditNum() {
        if (TextUtils.isEmpty(editNumText.getText().toString())) {
            return;
        }
        int num = Integer.valueOf(editNumText.getText().toString()) + 1;
        editNumText.setText(String.valueOf(num));
    }

    /**
     * Stops at zero so the form never shows a negative count. A zero count is later rejected by
     * validateForm on save.
     */
    private void decrementEditNum() {
        String numString = editNumText.getText().toString();
        if (TextUtils.isEmpty(numString)) {
            return;
        }
        int pendingNum = Integer.valueOf(numString);
        if (pendingNum <= 0) {
            return;
        }
        pendingNum--;
        editNumText.setText(String.valueOf(pendingNum));
    }

    /**
     * 标记该物品的逾期提醒已查看
     */
    private void markOverdueChecked() {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 5;
        String requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/overdueItemChecked");
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(article.getId()));
        params.put("userId", userId);
        if (!TextUtils.isEmpty(targetCode)) {
            params.put("placeCode", targetCode);
        } else {
            params.put("placeCode", placeCode);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.params(params);
        postFormBuilder.addHeader("loginToken", token);
        postFormBuilder.url(requestUrl).build().execute(new BaseResponseCallback());
    }

    /**
     * The number is read back from the displayed text and is not held as a separate counter. The
     * view keeps the old value until the requestType 4 reply succeeds.
     */
    private void incrementNum() {
        // 1.获取当前数量
        String numString = tvArticleNumDetail.getText().toString();
        int pendingNum = Integer.valueOf(numString);
        // 2.数量加1
        pendingNum++;
        this.pendingNum = pendingNum;
        // 3.请求接口更新当前数量
        updateItemNum(pendingNum);
    }

    /**
     * At zero nothing is sent. For example, a shown 1 sends newNum 0.
     */
    private void decrementNum() {
        int pendingNum = Integer.valueOf(tvArticleNumDetail.getText().toString());
        if (pendingNum <= 0) {
            return;
        }
        pendingNum--;
        this.pendingNum = pendingNum;
        updateItemNum(pendingNum);
    }

    /**
     * * 点击【数量+1】或【数量-1】时被调用
     *
     * @param pendingNum 待更新数量
     */
    private void updateItemNum(int pendingNum) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 4;
        String requestUrl = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateItemNum");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("itemId", String.valueOf(article.getId()));
        // 待更新数量
        params.put("newNum", String.valueOf(pendingNum));
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.params(params);
        postFormBuilder.addHeader("loginToken", token);
        postFormBuilder.url(requestUrl).build().execute(new BaseResponseCallback());
    }

    /**
     * 申请相机权限，通过后打开拍照扫码页
     */
    private void requestCameraPermission() {
        // Read once before the request and captured by the listener below, so a flag written
        // during this request does not affect the current rationale decision.
        boolean asked = prefs.getBoolean(userId + "CAMERA", false);
        PermissionRequest request = PermissionManager.with(this).permissions(Manifest.permission.CAMERA);
        request.explainBeforeRequest();
        request.onRationale(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> deniedPermissions, boolean isDeniedOnce) {
                // The explanation dialog is shown only after a first denial and only while the
                // flag is unset. Otherwise the flag is set for a denied camera permission.
                if (isDeniedOnce && !asked) {
                    String msg = "摄像头权限\n用于拍摄物品照片后添加物品图片的功能。拒绝或取消授权不影响其他服务";
                    rationaleRequest.showRationaleDialog(deniedPermissions, msg, "我已明白", "取消");
                } else {
                    for (String deny : deniedPermissions) {
                        if (deny.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(ArticleDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        request.onDenied(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedPermissions) {
                for (String deny : deniedPermissions) {
                    if (deny.equals(Manifest.permission.CAMERA)) {
                        prefs.putValue(userId + "CAMERA", true);
                    }
                }
                ToastUtil.showToast(ArticleDetailAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isAllGranted, List<String> grant, List<String> deniedPermissions) {
                if (isAllGranted) {
                    Intent intent = new Intent(ArticleDetailAC.this, ScanAndTakePicAC.class);
                    startActivityForResult(intent, 101);
                } else {
                    for (String deny : deniedPermissions) {
                        if (deny.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(ArticleDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });

    }

    /**
     * Runs when the Bluetooth profile reports the account offline. It shows the forced-logout
     * dialog, releases the connection and schedules the heartbeat, as the 500103 reply path does.
     */
    @Override
    public void onOffline(String message) {
        AccountUtils.showForceLogoutDialog(this, message);
        bluetoothHelper.release();
        bluetoothHelper.clearInstance();
    }

    /**
     * Shows the suggested keywords in a centred popup over the edit picture. While it is open the
     * screen is dimmed, and choosing a row copies its keyword into the name field.
     */
    private void showRecognitionPopup(final List<ImageCognitonBeam> list) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_result, null);
        int width = DensityUtils.dpToPx(this, 300);
        // The 300 dp value is the popup's width, and the height wraps its content.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // 设置 popupView 在布局中的位置
        popupWindow.showAtLocation(editPicView, Gravity.CENTER, 0, 0);
        // 弹出时窗口背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The whole activity window is dimmed to half opacity. The dismiss listener restores full
        // opacity, however the popup is closed.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // 设置 popupWindow 弹出窗体关闭时的事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        RecyclerView recyclerView = popupView.findViewById(R.id.pop_result_list);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        KeywordAdapter adapter = new KeywordAdapter(list, this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list that was given to the adapter, so the keyword
                // shown in a row is the one copied into the name field.
                nameEdit.setText(list.get(position).getKeyword());
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
