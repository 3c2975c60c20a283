/*
 * Runs a form for adding one office-supplies item: the user picks a category, a location, a
 * quantity, optional quantity and expiry warnings, and an optional photo, then saves. The photo
 * can come from the camera or album, or from a barcode lookup that also fills in name and
 * specification; camera photos can be sent for image recognition, which suggests names in a popup.
 * On save, the form values are read into fields, checked by validateInput, and posted to one of
 * two endpoints, depending on whether the chosen location returned a deviceCode. AddItemCallback
 * handles the save reply, and RecognizeCallback handles the token, recognition and barcode
 * replies, telling them apart by the shared requestType field.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.codbking.widget.bean.DateType;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.sdk.Analytics;
import com.example.dell.xiaoyu.bean.BarCodeBean;
import com.example.dell.xiaoyu.bean.BarCodeInfo;
import com.example.dell.xiaoyu.bean.ImageCognitonBeam;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItemType;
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
import com.example.dell.xiaoyu.ui.other.Base64Util;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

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
 * 新增办公用品
 */
public class OfficeSuppliesAddAC extends BaseActivity {
    /**
     * View fields are injected by ButterKnife from the layout given by getLayoutId; the Article
     * names refer to the supplies views named in each annotation id.
     */
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.tv_supplies_type)
    TextView tvArticleType;
    @BindView(R.id.iv_supplies_add)
    ImageView ivArticleAdd;
    @BindView(R.id.ed_supplies_add)
    EditText edArticleAdd;
    @BindView(R.id.ed_supplies_unit)
    EditText edArticleUnit;
    @BindView(R.id.ed_supplies_spec)
    EditText edArticleSpec;
    @BindView(R.id.tv_supplies_loc)
    TextView tvArticleLoc;
    @BindView(R.id.tv_supplies_num)
    TextView tvArticleNum;
    @BindView(R.id.tv_supplies_num_minus)
    TextView tvArticleNumMinus;
    @BindView(R.id.tv_supplies_num_add)
    TextView tvArticleNumAdd;
    @BindView(R.id.switch_supplies_over_warn)
    Switch swArticleOverWarn;
    @BindView(R.id.tv_supplies_over_date)
    TextView tvArticleOverDate;
    @BindView(R.id.view_supplies_date_line)
    View date_line;
    @BindView(R.id.switch_supplies_remain)
    Switch swArticleWarn;
    @BindView(R.id.ll_supplies_warn_num)
    LinearLayout llArticleWarnNum;
    @BindView(R.id.ed_supplies_warn_num)
    EditText edArticleWarnNum;
    @BindView(R.id.view_supplies_warn_line)
    View warn_line;
    @BindView(R.id.ll_supplies_remain_date)
    LinearLayout llArticleRemainDate;
    @BindView(R.id.tv_supplies_remain_date)
    TextView tvArticleRemainDate;
    @BindView(R.id.ed_supplies_remark)
    EditText edArticleRemark;
    @BindView(R.id.supplies_add_back)
    ImageButton suppliesListBack;
    @BindView(R.id.supplies_add_post)
    Button btnFeedback;
    @BindView(R.id.iv_article_pic_ll)
    LinearLayout llPic;
    @BindView(R.id.iv_supplies_del)
    ImageView ivPicDel;
    @BindView(R.id.rl_article_pic)
    RelativeLayout rlPic;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ed_supplies_price)
    EditText edPrice;
    private PreferenceHelper prefs;
    /**
     * A new instance is created each time one of the two date rows is clicked, so this only ever
     * holds the most recently opened picker.
     */
    private com.codbking.widget.DatePickDialog dateDialog;
    /**
     * Read by the save click, which submits only when this is false, and by AddItemCallback, which
     * picks the finish-immediately or continue-adding path from it.
     */
    private boolean editMode = false;//是否为修改模式
    /**
     * Set by the camera, album and barcode-image paths, and nulled by resetPhoto; it is attached
     * to the save request only when non-null and present on disk, and deleted after a successful
     * save.
     */
    private File photoFile;//照片文件
    /**
     * Filled whenever photoFile is set; only submitToDeviceStorage sends them, as the width and
     * height parameters.
     */
    private int photoWidth,photoHeight;//照片长宽
    /**
     * Becomes true after the first successful save and is never cleared, so the back button
     * reports RESULT_OK to the caller if anything was added in this session.
     */
    private boolean saved = false;
    private LoadingDialog loadingDialog;
    /**
     * Comes from the launching intent and is forwarded to the category and location pickers and to
     * the addNewItem request.
     */
    private String placeCode;//地点编号
    /**
     * Filled from the location picker's room_deviceCode extra; when it is non-empty, saving goes
     * to submitToDeviceStorage instead of submitNewItem.
     */
    private String deviceCode;//设备code
    /**
     * Shared by all RecognizeCallback replies: 1 means token reply, 2 means recognition reply, 3
     * means barcode reply. It must be set before each request is sent, because the callback reads
     * it only when the reply arrives.
     */
    private int requestType;//请求类型
    private String tokenUrl = String.format(NetField.RECOGNITION, "oauth/2.0/token");
    private String recognizeUrl = String.format(NetField.RECOGNITION, "rest/2.0/image-classify/v2/advanced_general?access_token=");
    /**
     * Reused list; it is cleared and refilled on every recognition reply before being handed to
     * the result popup.
     */
    ArrayList<ImageCognitonBeam> recognizedItems = new ArrayList<>();
    //表单内容
    private String typeId;//分类id
    private String num;//数量
    private String numWarn;//预警数量
    private String unit;//单位
    private String specification;//规格
    /**
     * "1" means no location has been chosen yet: validateInput rejects it, and resetForm puts it
     * back.
     */
    private String locationId = "1";//位置
    /**
     * The strings "1" and "0" are sent to the server as-is. They are changed only by user presses
     * on the switches, and by resetForm.
     */
    private String numWarnStatus="0", overdueWarnStatus ="0";//是否提醒
    private String overdueDate;//过期日期,可能为空
    private String overdueWarnDate;//过期提醒日期,为空则不过期提醒
    private String remark;//备注
    /**
     * Overwritten from edPrice at the start of each submit, so this initial value is never what
     * gets validated.
     */
    private String totalPrice = "0";//总金额
    @Override
    protected int getLayoutId() {
        return R.layout.activity_offcie_supplies_add;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        // One preferences file holds both the first-run guide flag and the per-user camera-denial
        // flags.
        prefs = new PreferenceHelper(this, "gestures");
        // An optional category passed by the caller preselects typeId and its label; without it,
        // typeId stays null and is left out of the request.
        PlaceItemType type = (PlaceItemType)getIntent().getSerializableExtra("type");
        if (type!=null){
            String id = type.getId();
            typeId = id;
            String name = type.getType_name();
            tvArticleType.setText(name);
        }
        placeCode = getIntent().getStringExtra("placeCode");
        loadingDialog = new LoadingDialog(this, "加载中");
        // 过滤内容
        applyNameFilters(edArticleAdd);
        applyEmojiFilter(edArticleRemark);

        // 功能开关
        swArticleWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (buttonView.isPressed()) {
                    clearInputFocus();
                    if (isChecked) {
                        llArticleWarnNum.setVisibility(View.VISIBLE);
                        warn_line.setVisibility(View.VISIBLE);
                        numWarnStatus = "1";
                    } else {
                        llArticleWarnNum.setVisibility(View.GONE);
                        warn_line.setVisibility(View.GONE);
                        numWarnStatus = "0";
                        // Switching the quantity warning off wipes both the field and the text
                        // box, so a stale number is not sent with numWarnStatus "0".
                        numWarn = "";
                        edArticleWarnNum.setText("");
                    }
                }
            }
        });
        swArticleOverWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (buttonView.isPressed()) {
                    clearInputFocus();
                    if (isChecked) {
                        llArticleRemainDate.setVisibility(View.VISIBLE);
                        date_line.setVisibility(View.VISIBLE);
                        overdueWarnStatus = "1";
                    } else {
                        llArticleRemainDate.setVisibility(View.GONE);
                        date_line.setVisibility(View.GONE);
                        overdueWarnStatus = "0";
                        overdueWarnDate = null;
                        // Switching the expiry warning off resets the date label to its
                        // placeholder look and drops the chosen date, so validateInput skips the
                        // warn-date checks.
                        tvArticleRemainDate.setText("请选择");
                        setTextViewState(false, tvArticleRemainDate);
                    }
                }
            }
        });

        // 输入框焦点改变事件
        edArticleWarnNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edArticleWarnNum.setCursorVisible(false);
                } else {
                    edArticleWarnNum.setCursorVisible(true);
                }
            }
        });
        edArticleRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edArticleRemark.setCursorVisible(false);
                } else {
                    edArticleRemark.setCursorVisible(true);
                }
            }
        });
        edArticleSpec.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edArticleSpec.setCursorVisible(false);
                } else {
                    edArticleSpec.setCursorVisible(true);
                }
            }
        });
        edArticleUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edArticleUnit.setCursorVisible(false);
                } else {
                    edArticleUnit.setCursorVisible(true);
                }
            }
        });
        edArticleAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edArticleAdd.setCursorVisible(false);
                } else {
                    edArticleAdd.setCursorVisible(true);
                }
            }
        });
        // 物品名称输入框字符变化事件
        edArticleAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edArticleAdd.getText().length()>=1){
                    btnFeedback.setEnabled(true);
                }else {
                    btnFeedback.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty boxes drop to the smaller hint size; see setEditTextState.
                setEditTextState(!s.toString().isEmpty(),edArticleAdd);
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
                setEditTextState(!s.toString().isEmpty(),edArticleUnit);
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
                setEditTextState(!s.toString().isEmpty(),edArticleSpec);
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
                setEditTextState(!s.toString().isEmpty(),edArticleWarnNum);
            }
        });

        showGuideIfFirst();
    }
    /*设置编辑框样式*/
    private void setEditTextState(boolean hint,EditText editText){
        if (hint){
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
    /*设置文本样式*/
    private void setTextViewState(boolean hint,TextView textView){
        if(hint){
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }else{
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
    /*加载相机图片*/
    private void loadPhotoFromIntent(Intent data){
        String filePath = data.getStringExtra("imagePath");
        photoFile = new File(filePath);
        int []size = ImageFileUtils.getImageSize(filePath);
        photoWidth = size[0];//宽
        photoHeight = size[1];
        Bitmap bitmap= BitmapFactory.decodeFile(filePath);
        ivArticleAdd.setImageBitmap(bitmap);
        ivPicDel.setVisibility(View.VISIBLE);
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }
    /*加载相册图片*/
    private void loadPhotoFromPath(String path){
        Bitmap bitmap= BitmapFactory.decodeFile(path);
        photoWidth = bitmap.getWidth();
        photoHeight = bitmap.getHeight();
        ivArticleAdd.setImageBitmap(bitmap);
        photoFile = new  File(path);
        ivPicDel.setVisibility(View.VISIBLE);
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }
    /*新手引导*/
    private void showGuideIfFirst() {
        boolean isFirst = prefs.getBoolean("is_first_add_article", true);
        if (isFirst) {
            final ViewStub stub = (ViewStub) findViewById(R.id.guide_root_slide);
            View inflate = stub.inflate();
            final Button btnNext = (Button) inflate.findViewById(R.id.btn_next_guide);
            final Button btnComplete = (Button) inflate.findViewById(R.id.btn_complete_guide);
            final RelativeLayout guideRoot = (RelativeLayout) inflate.findViewById(R.id.guide_root);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // guideStep starts at 1, and each next press moves the background on by one
                    // image (1→dark02 … 4→dark05). At step 4 the next button is swapped for the
                    // complete button; after that, step 5 matches no case.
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
                            btnNext.setVisibility(View.GONE);
                            btnComplete.setVisibility(View.VISIBLE);
                            guideStep++;
                            break;
                    }
                }
            });
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the stub removes the inflated overlay, which hands the form back to
                    // touch input.
                    stub.setVisibility(View.GONE);
                    prefs.putValue("is_first_add_article", false);
                }
            });
        }
    }

    /*设置名称输入过滤*/
    public void applyNameFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this),
                TextFilters.nameSymbolFilter(this)});
    }
    /*去除表情*/
    public void applyEmojiFilter(EditText editText) {
        // The remark box gets only emoji removal, so symbols allowed there are not allowed in
        // names.
        editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this)});
    }
    /*清除输入框焦点*/
    private void clearInputFocus() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /*提交添加的物品*/
    private void submitNewItem(){
        num = tvArticleNum.getText().toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();
        totalPrice = edPrice.getText().toString();

        // The loading dialog is shown only after validation passes; AddItemCallback cancels it on
        // both success and failure.
        if (!validateInput())return;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        String url = String.format(NetField.ENTERPRISE,"placeItem/addNewItem");

        Map<String,String> params = new HashMap<>();
        params.put("adder", BaseActivity.userId);
        params.put("placeCode", placeCode);
        params.put("name",edArticleAdd.getText().toString());
        // Optional values are left out when null. Since unit, specification and remark were just
        // read from text boxes, they are non-null here, and are sent as empty strings when left
        // blank.
        if (typeId!=null) params.put("typeId", typeId);
        if (unit!=null) params.put("unit", unit);
        if (specification!=null) params.put("specification", specification);
        if (locationId!=null)  params.put("locationId", locationId);
        params.put("num", num);
        params.put("totalPrice", totalPrice);
        params.put("numWarnStatus", numWarnStatus);
        // numWarn is always sent; with the warning off it is the empty string from the cleared
        // box.
        params.put("numWarn", numWarn);
        if (overdueDate!=null) params.put("overdueDate", overdueDate);
        params.put("overdueWarnStatus", overdueWarnStatus);
        if (overdueWarnDate!=null) params.put("overdueWarnDate", overdueWarnDate);
        if (remark!=null) params.put("remark",remark);
        // With a photo present on disk, the request also carries the file under the name "file";
        // both branches otherwise build the same request and use AddItemCallback.
        if (photoFile!=null && photoFile.exists()){
            com.zhy.http.okhttp.request.RequestCall call = com.zhy.http.okhttp.OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken",BaseActivity.token)
                    .addFile("file",photoFile.getName(),photoFile)
                    .url(url)
                    .build();
            call.writeTimeOut(20000L);
            call.connTimeOut(20000L);
            call.readTimeOut(20000L);
            call.execute(new AddItemCallback());
        }else {
            com.zhy.http.okhttp.request.RequestCall call = com.zhy.http.okhttp.OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken",BaseActivity.token)
                    .url(url)
                    .build();
            call.writeTimeOut(20000L);
            call.connTimeOut(20000L);
            call.readTimeOut(20000L);
            call.execute(new AddItemCallback());
        }
    }

    /*提交到设备*/
    private void submitToDeviceStorage(){
        num = tvArticleNum.getText().toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();
        totalPrice = edPrice.getText().toString();

        if (!validateInput())return;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        String url = String.format(NetField.TESTSERVICES,"deviceStorageItems/add2");

        Map<String,String> params = new HashMap<>();
        params.put("userId",BaseActivity.userId);
        params.put("deviceCode",deviceCode);
        params.put("content",edArticleAdd.getText().toString());
        // With no photo these are 0, or whatever the last photo left behind.
        params.put("width",String.valueOf(photoWidth));
        params.put("height",String.valueOf(photoHeight));
        if (typeId!=null) params.put("type_id",typeId);
        if (unit!=null) params.put("unit",unit);
        if (specification!=null) params.put("specification",specification);
        if (locationId!=null)  params.put("location_id",locationId);
        params.put("num",num);
        params.put("num_warn_status",numWarnStatus);
        params.put("num_warn",numWarn);
        if (overdueDate!=null) params.put("overdue_date",overdueDate);
        params.put("overdue_warn_status",overdueWarnStatus);
        if (overdueWarnDate!=null) params.put("overdue_warn_date",overdueWarnDate);
        if (remark!=null) params.put("remark",remark);
        if (photoFile!=null && photoFile.exists()){
            com.zhy.http.okhttp.request.RequestCall call = com.zhy.http.okhttp.OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken",BaseActivity.token)
                    .addFile("file",photoFile.getName(),photoFile)
                    .url(url)
                    .build();
            call.writeTimeOut(20000L);
            call.connTimeOut(20000L);
            call.readTimeOut(20000L);
            call.execute(new AddItemCallback());
        }else {
            com.zhy.http.okhttp.request.RequestCall call = com.zhy.http.okhttp.OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken",BaseActivity.token)
                    .url(url)
                    .build();
            call.writeTimeOut(20000L);
            call.connTimeOut(20000L);
            call.readTimeOut(20000L);
            call.execute(new AddItemCallback());
        }
    }

    /*验证输入信息合法性*/
    private boolean validateInput(){
        //位置是否填写
        if (locationId.equals("1")){
            ToastUtil.showToast(OfficeSuppliesAddAC.this,"请选择位置");
            return false;
        }
        //数量是否非法
        if (Long.parseLong(num)<0){
            ToastUtil.showToast(OfficeSuppliesAddAC.this,"数量为0到1亿");
            return false;
        }
        if (TextUtils.isEmpty(totalPrice)){
            ToastUtil.showToast(OfficeSuppliesAddAC.this,"请输入金额");
            return false;
        }
        //数量提醒，数量预警
        if (numWarnStatus.equals("1") && TextUtils.isEmpty(numWarn)){
            ToastUtil.showToast(OfficeSuppliesAddAC.this,"请输入预警数量");
            return false;
        }
        // When the expiry warning is on, a warn date is required. If an expiry date is set,
        // isBeforeDate(warn, expiry) must hold; otherwise, for example, warn equal to expiry is
        // rejected.
        if (overdueWarnStatus.equals("1")){
            if (TextUtils.isEmpty(overdueWarnDate)){
                ToastUtil.showToast(OfficeSuppliesAddAC.this,"请选择过期提醒日期");
                return false;
            }
            if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate,overdueDate)){
                ToastUtil.showToast(OfficeSuppliesAddAC.this,"提醒日期要小于过期日期");
                return false;
            }
            // The equals check lets a warn date equal to today's string pass even when
            // isBeforeDate(warn, today) reports true; any earlier day is rejected.
            if (DateUtils.isBeforeDate(overdueWarnDate,DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())){
                ToastUtil.showToast(OfficeSuppliesAddAC.this,"提醒日期不能早于当前日期");
                return false;
            }
        }else {
            // With no warning, only an expiry date is checked, and only if one was picked: it may
            // be today but not before today.
            if (!TextUtils.isEmpty(overdueDate) && DateUtils.isBeforeDate(overdueDate,DateUtils.todayDate())  && !overdueDate.equals(DateUtils.todayDate())){
                ToastUtil.showToast(OfficeSuppliesAddAC.this,"过期日期不能早于当前日期");
                return false;
            }
        }
        return true;
    }

    /*数量减*/
    private void decreaseNum(){
        int num = Integer.valueOf(tvArticleNum.getText().toString());
        if (num<=1) return;
        -- num;
        tvArticleNum.setText(String.valueOf(num));
    }
    /*数量加*/
    private void increaseNum(){
        int num = Integer.valueOf(tvArticleNum.getText().toString());
        ++ num;
        tvArticleNum.setText(String.valueOf(num));
    }
    /*删除图片状态*/
    private void resetPhoto() {
        ivPicDel.setVisibility(View.GONE);
        photoFile = null;
        ivArticleAdd.setEnabled(true);
        llPic.setVisibility(View.VISIBLE);
        rlPic.setVisibility(View.GONE);
    }

    /*恢复表单初始值*/
    private void resetForm() {
        tvArticleType.setText("请选择分类");
        typeId = null;
        edArticleAdd.setText("");
        setEditTextState(false,edArticleAdd);
        edArticleUnit.setText("");
        edArticleSpec.setText("");
        tvArticleLoc.setText("请选择(必填)");
        locationId="1";
        tvArticleNum.setText("1");
        num = null;
        swArticleOverWarn.setChecked(false);
        llArticleWarnNum.setVisibility(View.GONE);
        warn_line.setVisibility(View.GONE);
        edArticleWarnNum.setText("");
        numWarnStatus = "0";
        tvArticleOverDate.setText("请选择");
        setTextViewState(false,tvArticleOverDate);
        overdueDate= null;
        overdueWarnStatus="0";
        swArticleWarn.setChecked(false);
        overdueWarnDate=null;
        llArticleRemainDate.setVisibility(View.GONE);
        date_line.setVisibility(View.GONE);
        tvArticleRemainDate.setText("请选择");
        setTextViewState(false,tvArticleRemainDate);
        edArticleRemark.setText("");
    }


    /*选择照片权限，扫码权限*/
    private void requestCameraPermission() {
        final boolean askedBefore = prefs.getBoolean(userId + "CAMERA",false);
        PermissionRequest request = PermissionManager.with(this).permissions(Manifest.permission.CAMERA);
        request.explainBeforeRequest();
        request.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationale, List<String> permissions, boolean isRequestPermission) {
                // The explanation dialog appears only on a first real request; if the user refused
                // before, or this is not a request, the denial is recorded and the user is sent to
                // system settings.
                if (isRequestPermission && !askedBefore){
                    rationale.showRationaleDialog(permissions,"摄像头权限\n用于拍摄物品照片后添加物品图片的功能。拒绝或取消授权不影响其他服务",
                            "我已明白","取消");
                }else {
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.CAMERA)){
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(OfficeSuppliesAddAC.this,"您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        request.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    if (permission.equals(Manifest.permission.CAMERA)){
                        prefs.putValue(userId + "CAMERA", true);
                    }
                }
                ToastUtil.showToast(OfficeSuppliesAddAC.this,"您需要去应用程序设置当中手动开启权限");
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isAllGranted, List<String> grantedPermission, List<String> deniedPermission) {
                if (isAllGranted) {
                    // Request code 101 is handled in onActivityResult, where the screen's type
                    // extra chooses camera, album or barcode.
                    startActivityForResult(new Intent(OfficeSuppliesAddAC.this, ScanAndTakePicAC.class),101);
                } else {
                    for (String permission : deniedPermission) {
                        if (permission.equals(Manifest.permission.CAMERA)){
                            prefs.putValue(userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(OfficeSuppliesAddAC.this,"您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * Current overlay step for showGuideIfFirst's next button, starting at 1.
     */
    int guideStep = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1://选择类型
                if (resultCode == RESULT_OK && data!=null) {
                    typeId = data.getStringExtra("id");
                    tvArticleType.setText(data.getStringExtra("content"));
                    setTextViewState(!tvArticleType.getText().toString().isEmpty(),tvArticleType);
                }
                break;
            case 2://选择地点返回
                if (resultCode == RESULT_OK && data!=null){
                    locationId = data.getStringExtra("id");
                    tvArticleLoc.setText(data.getStringExtra("content"));
                    // deviceCode is replaced on every location pick, including with null, so
                    // choosing a location without a device sends later saves back to
                    // submitNewItem.
                    deviceCode = data.getStringExtra("room_deviceCode");
                    setTextViewState(!tvArticleLoc.getText().toString().isEmpty(),tvArticleLoc);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK){
                    String type = data.getStringExtra("type");
                    // type "1" is a camera photo; its flag extra asks for recognition, which
                    // starts the token request after the preview is already shown.
                    if (type.equals("1")){// 图片
                        boolean isRecognize =  data.getBooleanExtra("flag",false);
                        loadPhotoFromIntent(data);
                        if (isRecognize){
                            requestAccessToken();
                        }
                    }else if (type.equals("2")){ //相册
                        // The album Uri is first copied to a file through ImageFileUtils, so
                        // photoFile always points at a local path that can be uploaded.
                        String path = ImageFileUtils.saveUriToFile(this, data.getData());
                        loadPhotoFromPath(path);
                    }else if (type.equals("3")){ //扫码
                        String scanResult = data.getStringExtra("barCode");
                        // The scanned code goes to lookupBarcode, whose reply may fill the name
                        // and specification and download a product image.
                        lookupBarcode(scanResult);
                    }
                }
                break;
        }

    }

    @OnClick({R.id.tv_supplies_type_ll, R.id.iv_article_pic_ll, R.id.iv_supplies_add, R.id.iv_supplies_del,
            R.id.tv_supplies_loc_ll, R.id.tv_supplies_num_minus, R.id.tv_supplies_num_add, R.id.tv_supplies_num,
            R.id.tv_supplies_over_date_ll, R.id.ll_supplies_remain_date, R.id.supplies_add_back,
            R.id.supplies_add_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_supplies_type_ll://选择分类
                clearInputFocus();
                Intent typeIntent = new Intent(OfficeSuppliesAddAC.this,SuppliesTypeAC.class);
                typeIntent.putExtra("placeCode",placeCode);
                if (typeId!=null) typeIntent.putExtra("type_id",typeId);
                startActivityForResult(typeIntent,1);
                break;
            case R.id.iv_article_pic_ll:
            case R.id.iv_supplies_add://选择物品照片
                clearInputFocus();
                requestCameraPermission();
                break;
            case R.id.iv_supplies_del://删除照片
                clearInputFocus();
                resetPhoto();
                break;
            case R.id.tv_supplies_loc_ll://位置选择
                clearInputFocus();
                Intent locIntent = new Intent(OfficeSuppliesAddAC.this,SuppliesLocAc.class);
                locIntent.putExtra("placeCode",placeCode);
                if (locationId!=null)locIntent.putExtra("location_id",locationId);
                locIntent.putExtra("room_deviceCode",deviceCode);
                startActivityForResult(locIntent,2);
                break;
            case R.id.tv_supplies_num_minus://数量减按钮
                clearInputFocus();
                decreaseNum();
                break;
            case R.id.tv_supplies_num_add://数量加按钮
                clearInputFocus();
                increaseNum();
                break;
            case R.id.tv_supplies_num://自定义输入数量
                clearInputFocus();
                // Confirming keeps the dialog open with a toast when the input is blank, not
                // digits only, or over 100000000. Otherwise the raw text is shown as the quantity
                // and the dialog closes; for example, "00012" is stored as typed, and the stepper
                // later reads it as 12.
                final FingerDialog numDialog = new FingerDialog(this,"请输入数量","请输入数量",null) {
                    @Override
                    public void onVerified(String psd) {
                        super.onConfirm();
                        if (TextUtils.isEmpty(psd.trim())) {
                            ToastUtil.showToast(OfficeSuppliesAddAC.this, "请输入总数量");

                        } else if (!TextFilters.isDigitsOnly(psd)){
                            ToastUtil.showToast(OfficeSuppliesAddAC.this, "请输入数字");
                        }  else if (new BigInteger(psd).compareTo(BigInteger.valueOf(100000000))>0) {
                            ToastUtil.showToast(OfficeSuppliesAddAC.this, "总数量不能超过1亿");
                        } else {
                            tvArticleNum.setText(psd);
                            dismiss();
                        }
                    }
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                numDialog.setNumericInput();
                numDialog.show();
                break;
            case R.id.tv_supplies_over_date_ll://过期日期时间选择
                clearInputFocus();
                // Each date row builds a fresh picker whose listener formats the chosen Date as
                // yyyy-MM-dd and keeps that string both as the field value and as the label.
                dateDialog = new com.codbking.widget.DatePickDialog(this);
                dateDialog.setYearLimt(5);
                dateDialog.setTitle("选择时间");
                dateDialog.setType(DateType.TYPE_YMD);
                dateDialog.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                dateDialog.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // This string format is what validateInput compares, through DateUtils and
                        // with todayDate().
                        overdueDate = format.format(date);
                        tvArticleOverDate.setText(overdueDate);
                        setTextViewState(!tvArticleOverDate.getText().toString().isEmpty(),tvArticleOverDate);
                    }
                });
                dateDialog.show();
                break;
            case R.id.ll_supplies_remain_date://提醒日期选择
                clearInputFocus();
                dateDialog = new com.codbking.widget.DatePickDialog(this);
                dateDialog.setYearLimt(5);
                dateDialog.setTitle("选择时间");
                dateDialog.setType(DateType.TYPE_YMD);
                dateDialog.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                dateDialog.setOnSureLisener(new com.codbking.widget.OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        overdueWarnDate = format.format(date);
                        tvArticleRemainDate.setText(overdueWarnDate);
                        setTextViewState(!tvArticleRemainDate.getText().toString().isEmpty(),tvArticleRemainDate);
                    }
                });
                dateDialog.show();
                break;
            case R.id.supplies_add_back://返回/退出
                // 提交成功过才返回修改结果
                if (saved){
                    this.setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.supplies_add_post://保存
                clearInputFocus();
                // Front-end checks run before any submit: blank name, more than 64 characters in
                // the name, blank unit, and more than 500 characters in the remark each stop the
                // save with a toast.
                if (TextFilters.isBlank(edArticleAdd.getText().toString())) {
                    Toast.makeText(OfficeSuppliesAddAC.this,"物品名称不能为空格字符",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edArticleAdd.getText().length()>64) {
                    Toast.makeText(OfficeSuppliesAddAC.this,"物品名称不能超过64个字",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextFilters.isBlank(edArticleUnit.getText().toString())) {
                    Toast.makeText(OfficeSuppliesAddAC.this,"单位不能为空格字符",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edArticleRemark.getText().length()>500) {
                    Toast.makeText(OfficeSuppliesAddAC.this,"备注内容不能超过500字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // When editMode is set, the save click does nothing further.
                if (!editMode){
                    if (TextUtils.isEmpty(deviceCode)){
                        submitNewItem();
                    }else {
                        submitToDeviceStorage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /*添加物品回调*/
    private class AddItemCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(OfficeSuppliesAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("message");
                int code = jsonObject.getInt("retCode");
                // data is read before retCode is checked and may be null when the reply has no
                // data object.
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (code == 200) {
                    if (editMode){//修改模式提交后直接退出
                        Toast.makeText(OfficeSuppliesAddAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        if (photoFile!=null && photoFile.exists()){
                            photoFile.delete();
                        }
                        finish();
                    }else {//弹窗选择，继续添加物品，或退出
                        // saved is set before the choice dialog, so a later back press still
                        // reports RESULT_OK whichever option is picked.
                        saved = true;
                        Toast.makeText(OfficeSuppliesAddAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                        FingerDialog fingerDialog = new FingerDialog(OfficeSuppliesAddAC.this,"提示","物品添加完成，是否继续添加物品？",false) {
                            @Override
                            public void onCancel() {
                                super.cancel();
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                dismiss();
                                // Continuing clears the photo and the form, then scrolls to the
                                // top. The scroll is posted so it runs after the layout has taken
                                // the reset values.
                                resetPhoto();
                                resetForm();
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                            }
                        };
                        fingerDialog.setOkText("继续");
                        fingerDialog.show();
                        // The uploaded photo is deleted right after the dialog appears; resetPhoto
                        // later only drops the reference.
                        if (photoFile!=null && photoFile.exists()){
                            photoFile.delete();
                        }
                    }
                    // 埋点添加物品
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("itemStorageType","CP");
                    Analytics.getInstance().report(BaseActivity.userId,"i-participated",properties);
                } else if (code == 500103) {
                    // retCode 500103 means the account was signed out elsewhere; offlineTime from
                    // data is passed to the forced-logout dialog.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficeSuppliesAddAC.this,offlineTime);
                } else {
                    Toast.makeText(OfficeSuppliesAddAC.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*请求access token*/
    private void requestAccessToken() {
        requestType = 1;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("grant_type","client_credentials");
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("client_secret","YOUR_CLIENT_SECRET");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).url(tokenUrl).build().execute(new RecognizeCallback());
    }

    /*图像识别接口*/
    private void recognizeImage(String token){
        requestType = 2;
        try {
            String imgDataStr = Base64Util.encode(FileUtils.readFileBytes(photoFile.getAbsolutePath()));

            com.zhy.http.okhttp.OkHttpUtils.post().addParams("image",imgDataStr).addParams("baike_num","0").url(recognizeUrl+token).build().execute(new RecognizeCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /*请求回调*/
    private  class RecognizeCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(OfficeSuppliesAddAC.this,"操作失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A token reply with an error key stops the chain; otherwise the token goes
                // straight to recognizeImage and the dialog stays open.
                if (requestType == 1){
                    if (jsonObject.has("error")){
                        loadingDialog.cancel();
                        Toast.makeText(OfficeSuppliesAddAC.this,"请求错误",Toast.LENGTH_SHORT).show();
                    }else {
                        String access_token = jsonObject.getString("access_token");
                        recognizeImage(access_token);
                    }
                }else if(requestType == 2){
                    loadingDialog.cancel();
                    // Each result entry needs keyword, root and score; one missing key throws, and
                    // the catch below closes the dialog without showing the popup.
                    recognizedItems.clear();
                    JSONArray arr = jsonObject.getJSONArray("result");
                    for (int i=0;i<arr.length();i++){
                        ImageCognitonBeam imageCognitionBeam = new ImageCognitonBeam();
                        JSONObject obj = arr.getJSONObject(i);
                        imageCognitionBeam.setKeyword(obj.getString("keyword"));
                        imageCognitionBeam.setRoot(obj.getString("root"));
                        imageCognitionBeam.setScore(obj.getDouble("score"));
                        recognizedItems.add(imageCognitionBeam);
                    }
                    showRecognizeResult(recognizedItems);
                }

                // This is a separate if rather than part of the chain above, but since requestType
                // has one value only one branch runs.
                if (requestType == 3){
                    BarCodeInfo barCodeInfo = JsonUtils.fromJson(response, BarCodeInfo.class);
                    if (barCodeInfo.getCode()==1){
                        final BarCodeBean barCodeBean = barCodeInfo.getData();
                        // When the product has an image, the dialog is closed by the image
                        // listener, on failure, or by the bitmap target once the file is saved;
                        // without an image, it is closed here.
                        if (barCodeBean.getImg()!=null) {
                            com.bumptech.glide.RequestBuilder<Bitmap> glideBuilder = com.bumptech.glide.Glide.with(OfficeSuppliesAddAC.this).asBitmap();
                            glideBuilder.load(barCodeBean.getImg());
                            glideBuilder.listener(new com.bumptech.glide.request.RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                                    loadingDialog.cancel();
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            glideBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // The downloaded bitmap is saved as a timestamp-named JPEG in
                                    // the app's external photos folder, and its size is read back
                                    // from the file. That file becomes photoFile, so the barcode
                                    // image is uploaded on save like a camera photo.
                                    File dir = new File(getExternalFilesDir(null).getAbsolutePath(), "photos");
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    File outputFile = new File(dir, System.currentTimeMillis() + ".jpg");
                                    ImageFileUtils.saveJpeg(resource,outputFile);
                                    int[] size = ImageFileUtils.getImageSize(outputFile.getAbsolutePath());
                                    photoWidth = size[0];
                                    photoHeight = size[1];
                                    photoFile = new File(outputFile.getAbsolutePath());
                                    ivArticleAdd.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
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
                        // Name and specification are filled right away, before the image finishes
                        // loading; the name change also enables the save button through its
                        // watcher.
                        edArticleAdd.setText(barCodeBean.getGoodsName());
                        edArticleSpec.setText(barCodeBean.getStandard());
                    }else if (barCodeInfo.getCode()==0){
                        loadingDialog.cancel();
                        ToastUtil.showToast(OfficeSuppliesAddAC.this,barCodeInfo.getMsg());
                    }else {
                        loadingDialog.cancel();
                        ToastUtil.showToast(OfficeSuppliesAddAC.this,"扫码错误");
                    }
                }
            } catch (Exception e) {
                // Any parse failure closes the loading dialog if it is still open, so the screen
                // is not left blocked.
                if(loadingDialog.isShowing()){
                    loadingDialog.cancel();
                }
                e.printStackTrace();
            }
        }
    }

    /*弹窗显示图像识别结果*/
    private void showRecognizeResult(final List<ImageCognitonBeam> list){
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_result,null);
        final PopupWindow popupWindow = new PopupWindow(inflate, DensityUtils.dp2px(this,300),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(btnFeedback, Gravity.CENTER,0,0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup is open; the dismiss listener puts
        // alpha back to 1, including on outside touches, which close the popup because it is
        // outside-touchable with a background set.
        params.alpha=0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(){
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });
        RecyclerView recyclerView = (RecyclerView)inflate.findViewById(R.id.pop_result_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        KeywordAdapter adapter = new KeywordAdapter(list,this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a keyword replaces the name box text, which also runs the name filters
                // and the save-button watcher.
                edArticleAdd.setText(list.get(position).getKeyword());
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /*请求扫码识别*/
    private void lookupBarcode(String barcode){
        requestType = 3;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("barcode",barcode);
        params.put("app_id","YOUR_APP_ID");
        params.put("app_secret","YOUR_APP_SECRET");
        params.put("needImg",String.valueOf(true));
        com.zhy.http.okhttp.OkHttpUtils.get().params(params).url(String.format(NetField.BARCODE, "api/barcode/goods/details")).build().execute(new RecognizeCallback());
    }

}
