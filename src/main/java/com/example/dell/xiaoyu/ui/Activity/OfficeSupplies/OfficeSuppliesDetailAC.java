/*
 * Shows one office-supply item and lets the user change its stock count, delete it, or edit all
 * its fields in a slide-up panel, sending each change to the enterprise server. The item arrives
 * either as a serialized PlaceItem extra or is fetched by id; bindItemDetail paints it into the
 * detail views, and fillEditForm copies it into the edit form before the panel opens. Every
 * request first writes requestType, and the two shared callbacks read that field to decide how to
 * handle a reply, so a reply is handled according to the last request started. The edit picture
 * can come from a photo, a picked image or a barcode lookup, and a photo can also go to an image
 * recognition service whose keywords can fill the name. On leaving, hasUpdate and
 * AppState.needRefresh decide whether RESULT_OK is returned so the caller can refresh.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;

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
import com.codbking.widget.bean.DateType;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BarCodeBean;
import com.example.dell.xiaoyu.bean.BarCodeInfo;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.ImageCognitonBeam;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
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
import com.example.dell.xiaoyu.ui.Activity.article.ScanAndTakePicAC;
import com.example.dell.xiaoyu.ui.adapter.KeywordAdapter;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.ImagePreviewDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.Base64Util;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.ui.other.AppState;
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
 * Detail views are bound by ButterKnife from the layout given by getLayoutId, while the edit panel
 * views further down are found with findViewById in initEditViews.
 */
public class OfficeSuppliesDetailAC extends BaseActivity {
    @BindView(R.id.tv_supplies_detail_num_add)
    TextView tvArticleDetailNumAdd;
    @BindView(R.id.tv_supplies_detail_num_minus)
    TextView tvArticleDetailNumMinus;
    @BindView(R.id.tv_supplies_detail_remark)
    TextView tvArticleDetailRemark;
    @BindView(R.id.supplies_detail_img)
    ImageView articleDetailImg;
    @BindView(R.id.supplies_detail_txt)
    TextView articleDetailTxt;
    @BindView(R.id.tv_supplies_warn_num)
    TextView tvArticleDetailWarnNum;
    @BindView(R.id.tv_supplies_remain_date)
    TextView tvArticleDetailRemainDate;
    @BindView(R.id.tv_supplies_over_date)
    TextView tvArticleDetailOverDate;
    @BindView(R.id.supplies_detail_over_date_ll)
    LinearLayout articleDetailOverDateLl;
    @BindView(R.id.supplies_detail_over_date_ll1)
    LinearLayout articleDetailOverDateLl1;
    @BindView(R.id.supplies_detail_over_date_ll2)
    LinearLayout articleDetailOverDateLl2;
    @BindView(R.id.supplies_detail_num_ll)
    LinearLayout articleDetailNumLl;
    @BindView(R.id.supplies_detail_num_ll1)
    LinearLayout articleDetailNumLl1;
    @BindView(R.id.supplies_detail_num_ll2)
    LinearLayout articleDetailNumLl2;
    @BindView(R.id.supplies_detail_spec)
    TextView articleDetailSpec;
    @BindView(R.id.supplies_detail_type)
    TextView articleDetailType;
    @BindView(R.id.supplies_detail_location)
    TextView articleDetailLocation;
    @BindView(R.id.supplies_detail_time)
    TextView articleDetailTime;
    @BindView(R.id.supplies_detail_over_date_view)
    View articleDetailOverDateView;
    @BindView(R.id.supplies_detail_num_view)
    View articleDetailNumView;
    @BindView(R.id.supplies_detail_overdue)
    TextView articleDetailOverdue;
    @BindView(R.id.tv_article_num_detail)
    TextView tvArticleNumDetail;
    @BindView(R.id.supplies_detail_post)
    Button articleDetailPost;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_supplies_detail_edit)
    TextView tvArticleDetailEdit;
    @BindView(R.id.supplies_detail_back)
    ImageButton articleDetailBack;
    @BindView(R.id.ll_remark_art)
    LinearLayout llRemark;
    @BindView(R.id.supplies_detail_process)
    TextView articleDetailProcess;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Becomes true after a successful save or stock-count change and is sent back as the hasUpdate
     * extra when the screen closes.
     */
    private boolean hasUpdate = false;
    private RoundedCornerTransform roundedTransform;
    //图片预览
    private ImagePreviewDialog imagePreviewDialog;
    //当前物件对象
    private PlaceItem placeItem;
    //当前请求类型
    private int requestType;
    //编辑视图
    private View editView;
    /**
     * Slides the edit panel up from one full panel height below its place to its final position;
     * built in initView and started each time the edit button is tapped.
     */
    private TranslateAnimation slideAnimation;
    private EditText nameEt, unitEt, specEt, remarkEt;
    private ImageView editPicIv;
    private TextView numTv;
    private TextView typeTv;
    private TextView locationTv;
    private TextView numAddTv;
    private TextView numMinusTv;
    private ImageView delIv;
    private TextView remindTv;
    private Switch overWarnSwitch;
    private LinearLayout remainDateLl;
    private View dateLineView;
    private TextView remainDateTv;
    private Button postBtn;
    /**
     * Type id sent as typeId on save; seeded from the item in fillEditForm and replaced by the
     * type picker result under request code 1.
     */
    private String selectedTypeId;
    /**
     * Holds the per-user flag, keyed by userId followed by CAMERA, that requestCameraPermission
     * reads and sets.
     */
    private PreferenceHelper prefs;
    /**
     * Created in initEditViews; the callbacks dismiss or cancel it, and ItemCallback checks
     * isShowing first because item loads and count updates never show it.
     */
    private LoadingDialog loadingDialog;
    private com.codbking.widget.DatePickDialog datePicker;
    /**
     * Expiry date as year-month-day text; set from the item or the date picker and only sent when
     * not null.
     */
    private String overdueDate;
    private String numText;
    private String numWarnText;
    private String unitText;
    /**
     * Both warning switches are kept as the strings "0" or "1" and put into the save form as they
     * are.
     */
    private String overdueWarnStatus = "0";
    private String numWarnStatus = "0";
    /**
     * Reminder date; cleared to null when the warning switch is turned off, so it is then left out
     * of the save request.
     */
    private String overdueWarnDate;
    private String remarkText;

    //百度识图
    private String tokenUrl = String.format(NetField.RECOGNITION, "oauth/2.0/token");
    /**
     * The access token is appended directly after the trailing access_token= in recognizeImage.
     */
    private String recognizeUrl = String.format(NetField.RECOGNITION, "rest/2.0/image-classify/v2/advanced_general?access_token=");

    /**
     * Reused for each recognition reply; cleared before new keywords are added and then handed to
     * the result popup.
     */
    ArrayList<ImageCognitonBeam> cognitionList = new ArrayList<>();
    /**
     * Location id sent as locationId on save; starts as "1" and is replaced by fillEditForm or by
     * the location picker under request code 2.
     */
    private String locationId = "1";
    /**
     * Picture to upload with the next save; set by a photo, a picked image or a barcode image,
     * cleared by the panel's close icon and deleted after a successful save.
     */
    private File photoFile;
    /**
     * Taken from the item in bindItemDetail and sent with delete and save requests and to the type
     * and location pickers.
     */
    private String placeCode;
    /**
     * Pixel size of the chosen picture, sent as width and height on save; both stay 0 until a
     * picture is processed.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Count requested by the last plus or minus tap on the detail view; applied to the view and
     * the item only once the server accepts it.
     */
    int currentNum;
    private String specText;

    /**
     * The process and delete buttons both ask for confirmation and then delete; the edit button
     * fills the form before showing the panel so it opens with the current values.
     */
    @OnClick({R.id.supplies_detail_process, R.id.tv_supplies_detail_num_minus, R.id.tv_supplies_detail_num_add, R.id.supplies_detail_back, R.id.supplies_detail_delete, R.id.supplies_detail_img, R.id.tv_supplies_detail_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.supplies_detail_process:
                new FingerDialog(this, "提示", "是否删除该物品", false) {
                    @Override
                    public void onConfirm() {
                        // Only starts the delete; the reply is handled later in ItemCallback under
                        // requestType 1.
                        deleteItem();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.tv_supplies_detail_num_add:
                increaseNumDetail();
                break;
            case R.id.tv_supplies_detail_num_minus:
                decreaseNumDetail();
                break;
            case R.id.supplies_detail_back:
                //带回操作结果
                if (hasUpdate || AppState.needRefresh) {
                    Intent intent = new Intent();
                    intent.putExtra("hasUpdate", hasUpdate);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.supplies_detail_delete:
                new FingerDialog(this, "提示", "是否删除该物品", false) {
                    @Override
                    public void onConfirm() {
                        deleteItem();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.supplies_detail_img:
                //无图片时不预览
                if (TextUtils.isEmpty(placeItem.getItemImage())) {
                    return;
                }
                imagePreviewDialog.show();
                break;
            case R.id.tv_supplies_detail_edit:
                // Form values are filled before the panel becomes visible and starts its slide-in.
                fillEditForm();
                editView.setVisibility(View.VISIBLE);
                editView.startAnimation(slideAnimation);
                // The detail's post button stays hidden while the panel is open and is shown again
                // on save success or when the panel is closed.
                articleDetailPost.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_office_supplies_detail;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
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
     * Lowers the edit form's count by one with no request; empty text or a count at or below zero
     * is left unchanged, so the form never goes negative. Example: 1 becomes 0, and a further tap
     * stays at 0.
     */
    private void decreaseNum() {
        String text = numTv.getText().toString();
        if (TextUtils.isEmpty(text))
            return;
        int num = Integer.valueOf(text);
        if (num <= 0)
            return;
        num--;
        numTv.setText(String.valueOf(num));
    }

    /**
     * Computes the shown count minus one and asks the server to store it; the view only changes in
     * ItemCallback after success. The text must hold an integer, and at 0 nothing is sent.
     */
    private void decreaseNumDetail() {
        int num = Integer.valueOf(tvArticleNumDetail.getText().toString());
        if (num <= 0)
            return;
        num--;
        currentNum = num;
        updateItemNum(num);
    }

    /**
     * Raises the edit form's count by one locally; the value only reaches the server when the form
     * is saved.
     */
    private void increaseNum() {
        if (TextUtils.isEmpty(numTv.getText().toString()))
            return;

        int num = Integer.valueOf(numTv.getText().toString());
        num++;
        numTv.setText(String.valueOf(num));
    }

    /**
     * Example: a shown 3 gives currentNum 4 and a request with newNum 4; the view reads 4 only
     * after the server answers 200.
     */
    private void increaseNumDetail() {
        int num = Integer.valueOf(tvArticleNumDetail.getText().toString());
        num++;
        currentNum = num;
        updateItemNum(num);
    }

    /**
     * 修改物件的数量
     */
    private void updateItemNum(int newNum) {
        // Type 4 makes ItemCallback copy currentNum into the view and into the item on success.
        requestType = 4;
        String url = String.format(NetField.ENTERPRISE, "placeItem/updateItemNum");
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(placeItem.getId()));
        params.put("newNum", String.valueOf(newNum));
        PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(params);
        // Each enterprise request carries the login token in a header.
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(url);
        postRequestBuilder.build().execute(new ItemCallback());
    }


    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        //展示动画
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        // The slide takes 400 ms; the vertical offset runs from 1f of the view's own height to 0.
        slideAnimation.setDuration(400);
        editView = findViewById(R.id.view_edit);
        roundedTransform = new RoundedCornerTransform(this, DensityUtils.dip2px(this, 9));
        // These corner flags are passed in this order to the transform that bindItemDetail applies
        // to the detail image.
        roundedTransform.setSquareCorners(true, true, false, false);
        // Lets a long remark scroll inside its text view.
        tvArticleDetailRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
        placeItem = (PlaceItem) getIntent().getSerializableExtra("article");
        if (placeItem != null) {
            bindItemDetail();
        } else {
            int id = getIntent().getIntExtra("id", 0);
            // The loaded item is bound later in ItemCallback under requestType 2.
            loadItemInfo(String.valueOf(id));
        }
        initEditViews();
    }


    /**
     * Second step of recognition: reads photoFile, Base64-encodes its bytes and posts them with
     * the token appended to recognizeUrl; type 2 makes RecognizeCallback parse the keywords. An
     * IOException is only logged.
     */
    private void recognizeImage(String accesstoken) {
        requestType = 2;
        try {
            File file = photoFile;
            String s = file.getAbsolutePath();
            String base64 = Base64Util.encode(FileUtils.readFileBytes(s));
            PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
            builder.addParams("image", base64);
            builder.addParams("baike_num", "0");
            builder.url(recognizeUrl + accesstoken);
            builder.build().execute(new RecognizeCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载物件详情
     */
    private void loadItemInfo(String id) {
        // Type 2 makes ItemCallback parse the item and rebind the detail views; the same call
        // refreshes the screen after a save.
        requestType = 2;
        String url = String.format(NetField.ENTERPRISE, "placeItem/getItemInfoById");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userId);
        com.zhy.http.okhttp.builder.GetBuilder getRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getRequestBuilder.params(params);
        getRequestBuilder.addHeader("loginToken", token);
        getRequestBuilder.url(url);
        getRequestBuilder.build().execute(new ItemCallback());
    }

    /**
     * Type 1 makes ItemCallback return delId and hasUpdate to the caller and close the screen on
     * success.
     */
    private void deleteItem() {
        requestType = 1;
        String url = String.format(NetField.ENTERPRISE, "placeItem/delItemById");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(placeItem.getId()));
        params.put("userId", userId);
        params.put("placeCode", placeCode);
        PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(params);
        postRequestBuilder.addHeader("loginToken", token);

        postRequestBuilder.url(url);
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new ItemCallback());
    }

    /**
     * 自定义结果回调类
     */
    private class ItemCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Load and count requests never show the dialog, so it is only dismissed when visible.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(OfficeSuppliesDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (requestType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("delId", placeItem.getId());
                    intent.putExtra("hasUpdate", true);
                    ToastUtil.showToastWithDuration(OfficeSuppliesDetailAC.this, "删除成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (requestType == 2) {
                    try {
                        // The item sits two levels down in the reply, under data and then data
                        // again.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.getJSONObject("data");
                        String s = object.toString();
                        JSONObject dataObject = new JSONObject(s);
                        JSONObject itemObject = dataObject.getJSONObject("data");
                        placeItem = JsonUtils.fromJson(itemObject.toString(), PlaceItem.class);
                        bindItemDetail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == 3) {
                    Toast.makeText(OfficeSuppliesDetailAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The uploaded picture file is removed once the server has accepted it.
                    if (photoFile != null && photoFile.exists())
                        photoFile.delete();
                    editView.setVisibility(View.GONE);
                    articleDetailPost.setVisibility(View.VISIBLE);
                    // Reloads the item so the detail views show what the server stored; the reload
                    // reuses this callback with requestType 2.
                    loadItemInfo(String.valueOf(placeItem.getId()));
                    hasUpdate = true;

                } else if (requestType == 4) {
                    hasUpdate = true;
                    // Only now does the confirmed count reach the view and the in-memory item.
                    tvArticleNumDetail.setText(String.valueOf(currentNum));
                    placeItem.setNum(currentNum);
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String time = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficeSuppliesDetailAC.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(OfficeSuppliesDetailAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles replies from outside services: type 1 is the token reply that chains into
     * recognizeImage, type 2 the keyword list, type 3 the barcode lookup. Any exception while
     * parsing cancels the loading dialog and is logged.
     */
    private class RecognizeCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(OfficeSuppliesDetailAC.this, "操作失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (requestType == 1) {
                    // An error key in the token reply stops the chain here.
                    if (jsonObject.has("error")) {
                        loadingDialog.cancel();
                        Toast.makeText(OfficeSuppliesDetailAC.this, "请求错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String access_token = jsonObject.getString("access_token");
                        // recognizeImage sets requestType to 2, so the type-3 check below does not
                        // run for this reply.
                        recognizeImage(access_token);
                    }
                } else if (requestType == 2) {
                    loadingDialog.cancel();
                    cognitionList.clear();
                    // Each result entry needs keyword, root and score, or the catch below ends the
                    // parse.
                    JSONArray result = jsonObject.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        ImageCognitonBeam cognitonBeam = new ImageCognitonBeam();
                        JSONObject object = result.getJSONObject(i);
                        String keyword = object.getString("keyword");
                        String root = object.getString("root");
                        double score = object.getDouble("score");
                        cognitonBeam.setKeyword(keyword);
                        cognitonBeam.setRoot(root);
                        cognitonBeam.setScore(score);
                        cognitionList.add(cognitonBeam);
                    }
                    showRecognizeResult(cognitionList);
                }
                if (requestType == 3) {
                    BarCodeInfo codeInfo = JsonUtils.fromJson(response, BarCodeInfo.class);
                    // Code 1 fills the form, code 0 shows the service's own message, and any other
                    // code shows a generic scan error.
                    if (codeInfo.getCode() == 1) {
                        BarCodeBean data = codeInfo.getData();
                        if (data.getImg() != null) {
                            RequestBuilder<Bitmap> asBitmap = Glide.with(OfficeSuppliesDetailAC.this).asBitmap();
                            asBitmap.load(data.getImg());
                            // On a load failure the dialog is cancelled here; returning false
                            // leaves Glide's normal failure handling in place.
                            asBitmap.listener(new RequestListener() {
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
                            asBitmap.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // Saved in a photos folder under the app's external files
                                    // directory, named by the current millisecond time, so each
                                    // scan gets its own file.
                                    File photoDir = new File(getExternalFilesDir(null).getAbsolutePath(), "photos");
                                    if (!photoDir.exists()) {
                                        photoDir.mkdirs();
                                    }
                                    File photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                    ImageFileUtils.saveJpeg(bitmap, photoFile);
                                    int[] size = ImageFileUtils.getImageSize(photoFile.getAbsolutePath());
                                    imageWidth = size[0];
                                    imageHeight = size[1];
                                    // Only after saving is the new file made the one to upload,
                                    // together with its measured size.
                                    OfficeSuppliesDetailAC.this.photoFile = new File(photoFile.getAbsolutePath());

                                    editPicIv.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
                                    loadingDialog.cancel();
                                }
                            });
                        } else {
                            loadingDialog.cancel();
                        }
                        // Name and specification are filled at once, while the image arrives later
                        // through Glide.
                        nameEt.setText(data.getGoodsName());
                        specEt.setText(data.getStandard());
                    } else if (codeInfo.getCode() == 0) {
                        loadingDialog.cancel();
                        ToastUtil.showToast(OfficeSuppliesDetailAC.this, codeInfo.getMsg());
                    } else {
                        loadingDialog.cancel();
                        ToastUtil.showToast(OfficeSuppliesDetailAC.this, "扫码错误");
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
     * Copies placeCode from the item and fills the detail views; rows whose value is empty or zero
     * are hidden.
     */
    private void bindItemDetail() {
        placeCode = placeItem.getPlaceCode();
        articleDetailTxt.setText(placeItem.getName());
        if (!TextUtils.isEmpty(placeItem.getItemImage())) {
            RequestBuilder<Drawable> load = Glide.with(this).load(placeItem.getItemImage());
            // Skips the memory cache and stores nothing on disk, so the picture is fetched again
            // on each bind; it is then rounded by roundedTransform.
            load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_top_corner_item).error(R.drawable.iv_article_default_grid_top_corner_item).transform(roundedTransform));
            load.into(articleDetailImg);
            // The preview dialog is only built for items that have an image.
            imagePreviewDialog = new ImagePreviewDialog(this, placeItem.getItemImage());
        } else {
            articleDetailImg.setImageResource(R.drawable.iv_article_default_grid_top_corner_item);
        }
        if (!TextUtils.isEmpty(placeItem.getSpecification())) {
            articleDetailSpec.setText(String.format("规格：%s", placeItem.getSpecification()));
        }
        if (!TextUtils.isEmpty(placeItem.getTypeName())) {
            articleDetailType.setText(String.format("分类：%s", placeItem.getTypeName()));
        }
        if (!TextUtils.isEmpty(placeItem.getLocationName())) {
            articleDetailLocation.setText(String.format("位置：%s", placeItem.getLocationName()));
        }
        articleDetailTime.setText(placeItem.getAddTime());
        // A count of zero or less hides the count row, and the count text is then left as it was.
        if (placeItem.getNum() > 0) {
            tvArticleNumDetail.setText(String.valueOf(placeItem.getNum()));
            articleDetailNumLl.setVisibility(View.VISIBLE);
        } else {
            articleDetailNumLl.setVisibility(View.GONE);
        }
        tvPrice.setText(String.format("¥%s", placeItem.getPrice()));
        tvTotalPrice.setText(String.format("¥%s", placeItem.getTotalPrice()));
        // Example: a warning of 5 with a unit shows 5 and the unit joined with no space; with no
        // unit it shows just 5.
        if (placeItem.getNumWarn() > 0) {
            if (placeItem.getUnit() != null)
                tvArticleDetailWarnNum.setText(String.format("%s%s", placeItem.getNumWarn(), placeItem.getUnit()));
            else
                tvArticleDetailWarnNum.setText(String.valueOf(placeItem.getNumWarn()));
        } else {
            articleDetailNumView.setVisibility(View.GONE);
            articleDetailNumLl2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(placeItem.getOverdueDate())) {
            articleDetailOverDateLl1.setVisibility(View.VISIBLE);
            tvArticleDetailOverDate.setText(placeItem.getOverdueDate());
        } else {
            articleDetailOverDateLl1.setVisibility(View.GONE);
        }
        // With warnings on but no reminder date, the reminder rows keep whatever visibility they
        // already had.
        if (placeItem.getOverdueWarnStatus() == 1) {
            if (!TextUtils.isEmpty(placeItem.getOverdueWarnDate())) {
                tvArticleDetailRemainDate.setText(placeItem.getOverdueWarnDate());
                articleDetailOverDateView.setVisibility(View.VISIBLE);
                articleDetailOverDateLl2.setVisibility(View.VISIBLE);
            }
        } else {
            articleDetailOverDateView.setVisibility(View.GONE);
            articleDetailOverDateLl2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(placeItem.getRemark())) {
            tvArticleDetailRemark.setText(placeItem.getRemark());
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }
        // The overdue label shows the item's warning text, orange when getOverDaysNum is negative
        // and the normal text color otherwise.
        if (placeItem.getOverdueDate() == null) {
            articleDetailOverdue.setVisibility(View.GONE);
        } else {
            articleDetailOverdue.setVisibility(View.VISIBLE);
            articleDetailOverdue.setText(placeItem.getWarnStr());
            if (placeItem.getOverDaysNum() < 0) {
                articleDetailOverdue.setTextColor(getResources().getColor(R.color.orange_3A));
            } else {
                articleDetailOverdue.setTextColor(getResources().getColor(R.color.textcolor));
            }
        }
    }


    /**
     * First step of recognition: shows the loading dialog and posts client credentials to
     * tokenUrl; type 1 lets RecognizeCallback pass the returned token on to recognizeImage.
     */
    private void requestAccessToken() {
        requestType = 1;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(params);
        postRequestBuilder.url(tokenUrl);
        postRequestBuilder.build().execute(new RecognizeCallback());
    }


    /**
     * 将当前物品信息填入编辑表单
     */
    private void fillEditForm() {
        // Type and location ids are copied first, so a save that never touches the pickers sends
        // the item's current values.
        selectedTypeId = placeItem.getTypeId();
        locationId = placeItem.getLocation_id();
        nameEt.setText(placeItem.getName());
        // Puts the cursor after the name; the item must have a non-null name here.
        nameEt.setSelection(placeItem.getName().length());
        nameEt.requestFocus();
        if (!TextUtils.isEmpty(placeItem.getItemImage())) {
            RequestBuilder<Drawable> load = Glide.with(this).load(placeItem.getItemImage());
            // Same cache bypass as the detail image, but without rounding.
            load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.iv_article_default_grid_item).error(R.drawable.iv_article_default_grid_item));
            load.into(editPicIv);
        } else {
            editPicIv.setImageResource(R.drawable.iv_article_pic_add);
        }
        if (!TextUtils.isEmpty(placeItem.getTypeName())) {
            typeTv.setText(placeItem.getTypeName());
        }
        if (!TextUtils.isEmpty(placeItem.getUnit())) {
            unitEt.setText(placeItem.getUnit());
        }
        if (!TextUtils.isEmpty(placeItem.getSpecification())) {
            specEt.setText(placeItem.getSpecification());
        }
        if (!TextUtils.isEmpty(placeItem.getLocationName())) {
            locationTv.setText(placeItem.getLocationName());
        }
        // The count always comes from the item, so reopening the panel drops any unsaved plus or
        // minus taps.
        numTv.setText(String.valueOf(placeItem.getNum()));
        // Any nonzero status is sent back as 1.
        if (placeItem.getNumWarnStatus() == 0) {
            numWarnStatus = "0";
        } else {
            numWarnStatus = "1";
        }
        // When the item has no expiry date, overdueDate keeps its previous value.
        if (!TextUtils.isEmpty(placeItem.getOverdueDate())) {
            remindTv.setText(placeItem.getOverdueDate());
            overdueDate = placeItem.getOverdueDate();
        }
        // setChecked calls the switch's change listener when the state flips; turning it off there
        // also clears overdueWarnDate and resets the reminder label.
        if (placeItem.getOverdueWarnStatus() == 0) {
            overdueWarnStatus = "0";
            remainDateLl.setVisibility(View.GONE);
            dateLineView.setVisibility(View.GONE);
            overWarnSwitch.setChecked(false);
        } else {
            overdueWarnStatus = "1";
            remainDateLl.setVisibility(View.VISIBLE);
            dateLineView.setVisibility(View.VISIBLE);
            overWarnSwitch.setChecked(true);
            if (!TextUtils.isEmpty(placeItem.getOverdueWarnDate())) {
                remainDateTv.setText(placeItem.getOverdueWarnDate());
                overdueWarnDate = placeItem.getOverdueWarnDate();
            }
        }
        if (!TextUtils.isEmpty(placeItem.getRemark())) {
            remarkEt.setText(placeItem.getRemark());
        }
    }


    /**
     * 初始化编辑视图
     */
    private void initEditViews() {

        editPicIv = (ImageView) findViewById(R.id.iv_supplies_edit_pic);
        nameEt = (EditText) findViewById(R.id.ed_supplies_edit);
        typeTv = (TextView) findViewById(R.id.tv_edit_type);
        locationTv = (TextView) findViewById(R.id.tv_edit_loc);
        remindTv = (TextView) findViewById(R.id.tv_supplies_remind);
        numTv = (TextView) findViewById(R.id.tv_supplies_edit_num);
        overWarnSwitch = (Switch) findViewById(R.id.sw_edit_over_warn);
        unitEt = (EditText) findViewById(R.id.ed_edit_unit);
        specEt = (EditText) findViewById(R.id.tv_edit_g);
        remarkEt = (EditText) findViewById(R.id.ed_edit_remark);
        numAddTv = (TextView) findViewById(R.id.tv_supplies_edit_num_add);
        numMinusTv = (TextView) findViewById(R.id.tv_supplies_edit_num_minus);
        delIv = (ImageView) findViewById(R.id.iv_supplies_edit_del);
        postBtn = (Button) findViewById(R.id.btn_edit_post);
        remainDateLl = (LinearLayout) findViewById(R.id.ll_supplies_remain_date);
        remainDateTv = (TextView) findViewById(R.id.tv_supplies_remain_date);
        dateLineView = findViewById(R.id.date_line);

        loadingDialog = new LoadingDialog(this, "加载中");
        // The name gets both the emoji and name-symbol filters, the remark only the emoji filter.
        applyInputFilters(nameEt);
        applyEmojiFilter(remarkEt);
        typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfficeSuppliesDetailAC.this, SuppliesTypeAC.class);
                intent.putExtra("placeCode", placeCode);
                if (selectedTypeId != null) {
                    intent.putExtra("type_id", selectedTypeId);
                }
                startActivityForResult(intent, 1);
            }
        });

        locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfficeSuppliesDetailAC.this, SuppliesLocAc.class);
                intent.putExtra("placeCode", placeCode);
                if (locationId != null) {
                    intent.putExtra("location_id", locationId);
                }
                startActivityForResult(intent, 2);
            }
        });


        numAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseNum();
            }
        });

        numMinusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseNum();
            }
        });

        remindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePicker = new com.codbking.widget.DatePickDialog(OfficeSuppliesDetailAC.this);
                // Year limit of 5 and a year-month-day picker; the chosen date is stored as a
                // four-digit year, month and day joined by dashes.
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                datePicker.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = dateFormat.format(date);
                        // Only the field and the label change; the value is sent with the next
                        // save.
                        overdueDate = format;
                        remindTv.setText(format);
                    }
                });
                datePicker.show();
            }
        });


        overWarnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off drops the reminder date and puts the label back to its
                // prompt, so no reminder date is sent.
                if (isChecked) {
                    remainDateLl.setVisibility(View.VISIBLE);
                    dateLineView.setVisibility(View.VISIBLE);
                    overdueWarnStatus = "1";
                } else {
                    remainDateLl.setVisibility(View.GONE);
                    dateLineView.setVisibility(View.GONE);
                    overdueWarnStatus = "0";
                    overdueWarnDate = null;
                    remainDateTv.setText("请选择");
                }
            }
        });


        remainDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker = new com.codbking.widget.DatePickDialog(OfficeSuppliesDetailAC.this);
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                datePicker.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = dateFormat.format(date);
                        overdueWarnDate = format;
                        remainDateTv.setText(format);
                    }
                });
                datePicker.show();
            }
        });
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: blank name, name over 64
                // characters (65 is rejected), blank unit, remark over 500 characters. The date
                // rules follow in validateForm inside saveItem.
                if (TextFilters.isBlank(nameEt.getText().toString())) {
                    Toast.makeText(OfficeSuppliesDetailAC.this, "物品名称不能为空格字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (nameEt.getText().length() > 64) {
                    Toast.makeText(OfficeSuppliesDetailAC.this, "物品名称不能超过64个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextFilters.isBlank(unitEt.getText().toString())) {
                    Toast.makeText(OfficeSuppliesDetailAC.this, "单位不能为空格字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (remarkEt.getText().length() > 500) {
                    Toast.makeText(OfficeSuppliesDetailAC.this, "备注内容不能超过500字", Toast.LENGTH_SHORT).show();
                    return;
                }

                saveItem();
            }
        });
        editPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture can only be changed after the camera and storage permissions are
                // granted.
                requestCameraPermission();
            }
        });

        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel without saving and forgets the chosen picture, so a later save
                // will not upload it; the form is refilled from the item the next time it opens.
                editView.setVisibility(View.GONE);
                articleDetailPost.setVisibility(View.VISIBLE);
                photoFile = null;
            }
        });
    }


    /**
     * Reads the form into fields, runs validateForm, then posts the update; type 3 makes
     * ItemCallback close the panel, delete the photo and reload the item on success.
     */
    private void saveItem() {
        requestType = 3;
        numText = numTv.getText().toString();
        // The warning count is taken from the item, not the form, so it is sent back unchanged.
        numWarnText = String.valueOf(placeItem.getNumWarn());
        unitText = unitEt.getText().toString();
        specText = specEt.getText().toString();
        remarkText = remarkEt.getText().toString();
        if (!validateForm()) {
            return;
        }

        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        String url = String.format(NetField.ENTERPRISE, "placeItem/updateItemInfo");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(placeItem.getId()));
        params.put("placeCode", placeCode);
        params.put("name", nameEt.getText().toString());
        params.put("adder", userId);
        // Width and height go out with every save and are 0 until a picture has been processed.
        params.put("width", "" + imageWidth);
        params.put("height", "" + imageHeight);

        // Optional values are only added when not null, so the server then gets no key for them.
        if (selectedTypeId != null) {
            params.put("typeId", selectedTypeId);
        }
        if (unitText != null) {
            params.put("unit", unitText);
        }
        if (specText != null) {
            params.put("specification", specText);
        }
        if (locationId != null) {
            params.put("locationId", locationId);
        }
        params.put("num", numText);
        params.put("numWarnStatus", numWarnStatus);
        params.put("numWarn", numWarnText);
        if (overdueDate != null) {
            params.put("overdueDate", overdueDate);

        }
        params.put("overdueWarnStatus", overdueWarnStatus);
        if (overdueWarnDate != null) {
            params.put("overdueWarnDate", overdueWarnDate);
        }
        if (remarkText != null) {
            params.put("remark", remarkText);
        }
        PostFormBuilder postRequestBuilder;
        // With an existing picture the post is multipart, carrying the file under the name file;
        // otherwise the same fields are sent without a file.
        if (photoFile != null && photoFile.exists()) {
            postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            postRequestBuilder.params(params);
            postRequestBuilder.addHeader("loginToken", token);
            postRequestBuilder.addFile("file", photoFile.getName(), photoFile);
            postRequestBuilder.url(url);
            postRequestBuilder.build().execute(new ItemCallback());
        } else {
            PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.params(params);
            requestBuilder.addHeader("loginToken", token);
            requestBuilder.url(url);
            requestBuilder.build().execute(new ItemCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode && data != null) {
                    selectedTypeId = data.getStringExtra("id");
                    typeTv.setText(data.getStringExtra("content"));
                }
                break;

            case 2:
                if (RESULT_OK == resultCode && data != null) {
                    locationId = data.getStringExtra("id");
                    locationTv.setText(data.getStringExtra("content"));
                }
                break;

            case 101:
                if (resultCode == RESULT_OK) {
                    String type = data.getStringExtra("type");
                    if (type.equals("1")) {
                        // A true flag means the photo also goes through image recognition after it
                        // is stored.
                        boolean flag = data.getBooleanExtra("flag", false);
                        handlePhotoResult(data);
                        if (flag) {
                            requestAccessToken();
                        }
                    } else if (type.equals("2")) {
                        String imagePath = data.getStringExtra("imagePath");
                        setPhotoFromPath(imagePath);
                    } else if (type.equals("3")) {
                        String barCode = data.getStringExtra("barCode");
                        scanBarcode(barCode);
                    }
                }
                break;
        }
    }


    /**
     * 条码查询物品信息
     */
    private void scanBarcode(String barCode) {
        // Looks up a barcode with an image requested; type 3 makes RecognizeCallback fill the name
        // and specification and download the product image.
        requestType = 3;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("barcode", barCode);
        param.put("app_id", "YOUR_APP_ID");
        param.put("app_secret", "YOUR_APP_SECRET");
        param.put("needImg", String.valueOf(true));
        com.zhy.http.okhttp.builder.GetBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        requestBuilder.params(param);
        requestBuilder.url(String.format(NetField.BARCODE, "api/barcode/goods/details"));
        requestBuilder.build().execute(new RecognizeCallback());
    }

    /**
     * Decodes the picked image, writes the result back to the same path, then decodes the saved
     * file to read its real width and height before showing it and marking it for upload.
     */
    private void setPhotoFromPath(String imagePath) {
        Bitmap bitmap = BitmapDecoder.decodeBitmapFromFile(imagePath);

        ImageFileUtils.saveBitmapToPath(imagePath, bitmap);
        Bitmap savedBitmap = BitmapFactory.decodeFile(imagePath);
        int width = savedBitmap.getWidth();
        int height = savedBitmap.getHeight();
        imageWidth = width;
        imageHeight = height;
        editPicIv.setImageBitmap(savedBitmap);
        photoFile = new File(imagePath);
    }

    /**
     * 拍照编辑成功后回调的处理
     */
    private void handlePhotoResult(Intent data) {
        // Same steps for a taken photo, except that the size comes from getImageSize.
        String imagePath = data.getStringExtra("imagePath");
        photoFile = new File(imagePath);

        Bitmap bitmap = BitmapDecoder.decodeBitmapFromFile(photoFile.getAbsolutePath());
        ImageFileUtils.saveBitmapToPath(photoFile.getAbsolutePath(), bitmap);
        int[] size = ImageFileUtils.getImageSize(imagePath);
        imageWidth = size[0];
        imageHeight = size[1];
        editPicIv.setImageBitmap(BitmapFactory.decodeFile(imagePath));

    }


    /**
     * 显示识图结果弹框
     */
    private void showRecognizeResult(List<ImageCognitonBeam> list) {
        final View popView = LayoutInflater.from(this).inflate(R.layout.pop_result, null);
        int width = DensityUtils.dip2px(this, 300);
        final PopupWindow popupWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(editPicIv, Gravity.CENTER, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed.
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.pop_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        KeywordAdapter adapter = new KeywordAdapter(list, this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a keyword replaces the name field and closes the popup, which in turn
                // restores the window.
                nameEt.setText(list.get(position).getKeyword());
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * setFilters replaces any filters already on the field, such as a length limit set in the
     * layout.
     */
    public void applyInputFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this), TextFilters.nameSymbolFilter(this)});
    }

    public void applyEmojiFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this)});
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Asks for camera and storage access and opens ScanAndTakePicAC with code 101 only when both
     * are granted; a camera refusal is remembered for the current user.
     */
    private void requestCameraPermission() {
        // Read once per call; once the camera has been refused, the explanation dialog is replaced
        // by a toast pointing to the app settings.
        boolean refusedBefore = prefs.getBoolean(userId + "CAMERA", false);
        PermissionRequest request = PermissionManager.with(this)
                .permissions(
                        //摄像头权限
                        Manifest.permission.CAMERA
                        , Manifest.permission.READ_EXTERNAL_STORAGE);
        request.explainReasonBeforeRequest();
        request.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(final RationaleRequest rationaleRequest, final List<String> list, boolean beforeRequest) {

                // The reason dialog appears only before the system request and only if this user
                // has not refused the camera before.
                if (beforeRequest && !refusedBefore) {
                    rationaleRequest.showReasonDialog(list,
                            "摄像头权限\n用于拍摄物品照片后添加物品图片的功能。" +
                                    "拒绝或取消授权不影响其他服务\n" +
                                    "存储权限\n用于访问存储空间中的图片，作为添加物品时物品图片的功能。" +
                                    "拒绝或取消授权不影响其他服务。",
                            "我已明白", "取消");
                } else {

                    for (String string : list) {
                        if (string.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(OfficeSuppliesDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });

        request.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                for (String string : list) {
                    if (string.equals(Manifest.permission.CAMERA)) {
                        prefs.putValue(userId + "CAMERA", true);
                    }
                }
                ToastUtil.showToast(OfficeSuppliesDetailAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });

        request.requestPermissions(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // Any denied camera permission sets the stored flag, so the next attempt skips the
                // reason dialog.
                if (allGranted) {
                    startActivityForResult(new Intent(OfficeSuppliesDetailAC.this, ScanAndTakePicAC.class), 101);
                } else {

                    for (String string : deniedList) {
                        if (string.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                }
            }
        });
    }


    /**
     * Date rules for saving. With the reminder on, checks run only when the expiry or reminder
     * date differs from the stored item; the reminder date is then required, must come before the
     * expiry date when one is set, and must not be before today, though today itself passes. With
     * the reminder off, only an expiry date that replaces a stored one is checked.
     */
    private boolean validateForm() {
        if (overdueWarnStatus.equals("1")) {
            //处于初始状态不需要判空
            if (placeItem == null) {

            } else if ((placeItem.getOverdueDate() != null && !placeItem.getOverdueDate().equals(overdueDate)) ||
                    (placeItem.getOverdueWarnDate() != null && !placeItem.getOverdueWarnDate().equals(overdueWarnDate)) ||
                    (overdueWarnDate != null && placeItem.getOverdueWarnDate() == null) || (placeItem.getOverdueDate() == null && overdueDate != null)) {
                // Example: a stored expiry left unchanged plus a newly chosen reminder makes the
                // checks run; if both dates match the stored ones, the save passes with no date
                // check.
                if (TextUtils.isEmpty(overdueWarnDate)) {
                    ToastUtil.showToast(OfficeSuppliesDetailAC.this, "请选择过期提醒日期");
                    return false;
                }
                if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                    ToastUtil.showToast(OfficeSuppliesDetailAC.this, "提醒日期要小于过期日期");
                    return false;
                }
                if ((DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate()))) {
                    ToastUtil.showToast(OfficeSuppliesDetailAC.this, "提醒日期不能早于当前日期");
                    return false;
                }
            }
        } else {
            //未开启条件之前无须校验
            //判断过期日期是否超过今日
            if (!TextUtils.isEmpty(overdueDate)) {
                // Requires both a stored expiry date and a different new one; only then is a new
                // date before today rejected.
                if ((placeItem != null && placeItem.getOverdueDate() != null && !overdueDate.equals(placeItem.getOverdueDate()) &&
                        DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate()))) {
                    ToastUtil.showToast(OfficeSuppliesDetailAC.this, "过期日期不能早于当前日期");
                    return false;
                }
            }
        }
        return true;
    }
}
