/*
 * Form screen for creating a stored article or editing one passed in as an "article" extra, which
 * switches on edit mode and prefills every field. Clicks, text watchers and switches keep the
 * widgets and the status strings in step. submitAdd or submitUpdate copy the widgets into fields,
 * run checkInput and post a form that SaveCallback handles. Pictures and barcodes return from
 * ScanAndTakePicAC under code 101. The token, image-classify and barcode requests share
 * RecognizeCallback, which branches on requestType, so only one may be in flight. Each request
 * enables the Bluetooth heartbeat and each callback disables it.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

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

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnSureLisener;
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
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyCommonType;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.adapter.KeywordAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Base64Util;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.zxing.common.BitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加物品
 */

public class ArticleAddAC extends BaseActivity implements BleConnectionManager.OfflineListener {


    /**
     * Shared instance from BleGattProfile.getInstance, set up in initView. Its heartbeat is
     * switched on before every network request here and off in both callbacks whenever
     * AppState.bleConnected is true.
     */
    private BleGattProfile bluetoothManager;
    /**
     * Hex text of the 16-byte body from the last frame with header bytes 1 and 4. It becomes the
     * session key only after a frame with header bytes 1 and 5 and a first body byte of 1 arrives.
     */
    private String btKey;
    @BindView(R.id.edittext_search_clear)
    ImageButton articleListBack;
    /**
     * Shows the current picture. It is disabled while a picture is set, so a second pick needs
     * removePic first, which enables it again.
     */
    @BindView(R.id.add_article)
    ImageView ivArticleAdd;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Enabled only while the name field holds at least one character; initView enables it at once
     * in edit mode. It also anchors the keyword result popup.
     */
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    /**
     * Article name. It gets the emoji and name-symbol filters in initView, and submission rejects
     * blank text or more than 64 characters.
     */
    @BindView(R.id.edittext)
    EditText edArticleAdd;

    /**
     * Shown when there is no picture. It is always toggled opposite to rlPic.
     */
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.iv_pic_del)
    ImageView ivPicDel;
    /**
     * Shown while a picture is set, in opposite state to llPic.
     */
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.tv_article_type)
    TextView tvArticleType;
    @BindView(R.id.ed_article_unit)
    EditText edArticleUnit;
    @BindView(R.id.tv_article_loc)
    TextView tvArticleLoc;
    @BindView(R.id.iv_article_num_minus)
    TextView tvArticleNumMinus;
    /**
     * Holds the quantity as plain digits. increaseNum, decreaseNum and checkInput parse this text,
     * so only digits may ever be written to it.
     */
    @BindView(R.id.tv_article_num)
    TextView tvArticleNum;
    @BindView(R.id.iv_article_num_add)
    TextView tvArticleNumAdd;
    /**
     * Go by the code, not the name: this switch controls the remind-date row and
     * overdueWarnStatus.
     */
    @BindView(R.id.sw_article_warn)
    Switch swArticleOverWarn;
    @BindView(R.id.ll_article_warn_num)
    LinearLayout llArticleWarnNum;
    @BindView(R.id.ed_article_warn_num)
    EditText edArticleWarnNum;
    @BindView(R.id.tv_article_over_date)
    TextView tvArticleOverDate;
    /**
     * Go by the code, not the name: this switch controls the warning-quantity row and
     * numWarnStatus.
     */
    @BindView(R.id.sw_article_over_warn)
    Switch swArticleWarn;
    @BindView(R.id.tv_article_remain_date)
    TextView tvArticleRemainDate;
    @BindView(R.id.ll_article_remain_date)
    LinearLayout llArticleRemainDate;
    @BindView(R.id.ed_article_remark)
    EditText edArticleRemark;
    @BindView(R.id.ed_article_spec)
    EditText edArticleSpec;
    @BindView(R.id.warn_line)
    View warn_line;
    @BindView(R.id.date_line)
    View date_line;

    /**
     * Preferences file "gestures". It holds the first-run guide flag and a per-user camera refusal
     * flag stored under userId + "CAMERA".
     */
    private PreferenceHelper prefs;

    /**
     * Selected category id, or null when none is chosen. Places whose code starts with "GR" need
     * it before submitting.
     */
    private String typeId;
    /**
     * "1" marks "no location chosen": checkInput refuses to submit while it is "1", and resetForm
     * puts it back.
     */
    private String locationId = "1";
    /**
     * Comes from the intent. In edit mode the article's own device code replaces it.
     */
    private String deviceCode;
    /**
     * Expiry date as "yyyy-MM-dd" text, or null when unset. The date picker writes this format and
     * DateUtils.formatIsoToDate supplies it in edit mode.
     */
    private String overdueDate;
    /**
     * Remind date, in the same "yyyy-MM-dd" form as overdueDate. It is null when unset or after
     * the remind switch is turned off.
     */
    private String overdueWarnDate;
    /**
     * unit, numWarn, remark, specification and num are copied from the widgets just before
     * checkInput runs, so they hold stale values at any other time.
     */
    private String unit;
    private String numWarn;
    private String remark;
    private String specification;
    private String num;
    /**
     * Set only in initView, when an Article extra is present. It picks submitUpdate over submitAdd
     * and changes how checkInput validates.
     */
    private boolean isEditMode = false;
    /**
     * Local image to upload as the "file" part, or null when there is none. A successful save
     * deletes the file from disk.
     */
    private File picFile;

    /**
     * A new picker is built on every open, and its confirm callback writes one of the two date
     * fields.
     */
    private com.codbking.widget.DatePickDialog datePicker;

    /**
     * Routes the next response in RecognizeCallback: 1 means token, 2 means classification, 3
     * means barcode. Each request method sets it just before sending.
     */
    private int requestType;
    /**
     * Token endpoint, posted with client-credentials form fields. The access_token in its reply
     * feeds recognizeImage.
     */
    private String tokenUrl = String.format(NetField.RECOGNITION, "oauth/2.0/token");
    /**
     * Image classification endpoint. recognizeImage appends the access token to this string to
     * form the full URL.
     */
    private String imageClassifyUrl = String.format(NetField.RECOGNITION, "rest/2.0/image-classify/v2/advanced_general?access_token=");
    private LoadingDialog loadingDialog;
    /**
     * Reused list that is cleared on each classification reply, then filled and handed to the
     * popup adapter.
     */
    ArrayList<ImageCognitonBeam> recognizeResults = new ArrayList<>();

    /**
     * "1" or "0", sent to the server as is. The switch listeners, initView and resetForm all write
     * these two fields.
     */
    private String numWarnStatus = "0";
    private String overdueWarnStatus = "0";
    /**
     * Non-null exactly in edit mode. removePic blanks its url, and checkInput compares its dates
     * with the current ones.
     */
    private Article editArticle;
    /**
     * From the intent. submitAdd and checkInput call startsWith on it, so it must be non-null
     * before either runs; a "GR" prefix selects the add3 endpoint, makes a category mandatory and
     * adds place fields.
     */
    private String placeCode;
    /**
     * Defaults to 0 when the intent lacks it, and is sent only for "GR" places.
     */
    private int placeLocationId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_add;
    }

    @Override
    protected void releaseData() {
        if (bluetoothManager != null) {
            bluetoothManager.setOfflineListener(null);
        }
    }

    /**
     * One handler dispatches every bound click by view id. Most branches first clear focus so the
     * focused edit field hides its cursor through its focus listener.
     */
    @OnClick({R.id.article_add_back, R.id.article_add_post, R.id.iv_article_add, R.id.tv_article_type_ll, R.id.tv_article_loc_ll,
            R.id.tv_article_num_minus, R.id.tv_article_num, R.id.tv_article_num_add, R.id.tv_article_over_date_ll,
            R.id.ll_article_remain_date, R.id.iv_article_del, R.id.iv_article_pic_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.article_add_back:
                // hasSaved is true after at least one successful add, so the caller learns that
                // its list changed.
                if (hasSaved) {
                    setResult(RESULT_OK);
                }
                // Called second on purpose: when AppState.hasUpdate is set, this result with the
                // "hasUpdate" extra replaces the plain RESULT_OK above.
                if (AppState.hasUpdate) {
                    Intent intent = new Intent();
                    intent.putExtra("hasUpdate", true);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

            // Remind-date picker. A confirmed Date is formatted as "yyyy-MM-dd" into
            // overdueWarnDate and the label, and updateTextStyle switches the label to its filled
            // style.
            case R.id.ll_article_remain_date:
                clearEditFocus();
                datePicker = new com.codbking.widget.DatePickDialog(this);
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        overdueWarnDate = formatter.format(date);
                        tvArticleRemainDate.setText(overdueWarnDate);

                        updateTextStyle(!tvArticleRemainDate.getText().toString().isEmpty(), tvArticleRemainDate);
                    }
                });
                datePicker.show();
                break;
            // Expiry-date picker, built the same way as the remind-date one but writing
            // overdueDate and tvArticleOverDate.
            case R.id.tv_article_over_date_ll:
                clearEditFocus();
                datePicker = new com.codbking.widget.DatePickDialog(this);
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMD);
                datePicker.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        overdueDate = formatter.format(date);
                        tvArticleOverDate.setText(overdueDate);

                        updateTextStyle(!tvArticleOverDate.getText().toString().isEmpty(), tvArticleOverDate);
                    }
                });
                datePicker.show();
                break;
            case R.id.tv_article_type_ll:
                clearEditFocus();
                // Category picker, opened with request code 1; onActivityResult reads "id" and
                // "content" back. The current typeId is passed along only when one is set.
                Intent type = new Intent(ArticleAddAC.this, FamilyCommonType.class);
                type.putExtra("placeCode", placeCode);
                if (typeId != null) {
                    type.putExtra("type_id", typeId);
                }
                startActivityForResult(type, 1);
                break;
            case R.id.tv_article_loc_ll:
                clearEditFocus();
                // Location picker, opened with request code 2; the "1" placeholder id is also
                // passed along.
                Intent location = new Intent(ArticleAddAC.this, ArticleLocAC.class);
                location.putExtra("deviceCode", deviceCode);
                if (locationId != null) {
                    location.putExtra("location_id", locationId);
                }
                startActivityForResult(location, 2);
                break;
            case R.id.tv_article_num_minus:
                clearEditFocus();
                decreaseNum();
                break;
            case R.id.tv_article_num_add:
                clearEditFocus();
                increaseNum();
                break;
            case R.id.tv_article_num:
                clearEditFocus();
                // Quantity dialog. It rejects blank text, non-digits and values above 100,000,000;
                // "250000000" shows the limit toast, while "12" is written and closes the dialog.
                FingerDialog dialog = new FingerDialog(this, "请输入数量", "请输入数量", null) {
                    @Override
                    public void onVerified(String result) {
                        super.onConfirm();
                        if (TextUtils.isEmpty(result.trim())) {
                            ToastUtil.showToast(ArticleAddAC.this, "请输入总数量");
                            return;
                        }
                        if (!TextFilters.isDigitsOnly(result)) {
                            ToastUtil.showToast(ArticleAddAC.this, "请输入数字");
                            return;
                        }
                        if (Long.valueOf(result) > 100000000) {
                            ToastUtil.showToast(ArticleAddAC.this, "总数量不能超过1亿");
                            return;
                        }
                        // Only input that passed every check reaches the label, so the text stays
                        // digits within 0..100,000,000.
                        tvArticleNum.setText(result);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                dialog.setNumericInput();
                dialog.show();
                break;

            case R.id.iv_article_del:
                clearEditFocus();
                removePic();
                break;

            //选择图片的处理方法
            case R.id.iv_article_add://相机、相册
            case R.id.iv_article_pic_ll:
                clearEditFocus();
                requestCameraPermission();

                break;
            case R.id.article_add_post:

                clearEditFocus();

                // Checks in order: name not blank, name at most 64 characters, remark at most 500.
                // Each failure shows a toast and stops before the network step.
                if (TextFilters.isBlank(edArticleAdd.getText().toString())) {
                    Toast.makeText(this, "物品名称不能为空格字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edArticleAdd.getText().length() > 64) {
                    Toast.makeText(this, "物品名称不能超过64个字", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edArticleRemark.getText().length() > 500) {
                    Toast.makeText(this, "备注内容不能超过500字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isEditMode) {
                    submitAdd();
                } else {
                    submitUpdate();
                }
                break;
        }
    }

    /**
     * Forgets the local picture and shows the empty-picture row. In edit mode it also sets the
     * article url to "", so submitUpdate then sends an empty "url" field.
     */
    private void removePic() {
        ivPicDel.setVisibility(View.GONE);
        picFile = null;
        ivArticleAdd.setEnabled(true);
        if (editArticle != null) {
            editArticle.setUrl("");
            llPic.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
        } else {
            llPic.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
        }
    }

    /**
     * With no focused view, nothing happens.
     */
    private void clearEditFocus() {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
    }

    /**
     * First step of image recognition. requestType 1 routes the reply to the token branch, which
     * calls recognizeImage; the loading dialog stays up until the classification reply or a
     * failure.
     */
    private void requestBaiduToken() {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 1;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_BAIDU_API_KEY");
        params.put("client_secret", "YOUR_BAIDU_SECRET_KEY");
        // Form post with the parameters as fields. Its reply goes to a new RecognizeCallback.
        final PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(params);
        postRequestBuilder.url(tokenUrl);
        postRequestBuilder.build().execute(new RecognizeCallback());
    }

    private void initListeners() {
        edArticleAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables save only when the name is non-empty; for example, deleting the last
                // character disables it again.
                if (edArticleAdd.getText().length() >= 1) {
                    btnFeedback.setEnabled(true);
                } else {
                    btnFeedback.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field uses 14sp when it holds text and 12sp when empty, so the hint shows
                // smaller.
                updateEditTextStyle(!s.toString().isEmpty(), edArticleAdd);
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
                updateEditTextStyle(!s.toString().isEmpty(), edArticleUnit);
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
                updateEditTextStyle(!s.toString().isEmpty(), edArticleSpec);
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
                updateEditTextStyle(!s.toString().isEmpty(), edArticleWarnNum);
            }
        });

        swArticleWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOpenNumWarn) {
                // isPressed filters out programmatic setChecked calls in initView and resetForm.
                // Only a real tap changes the status fields and row visibility.
                if (buttonView.isPressed()) {
                    clearEditFocus();
                    if (isOpenNumWarn) {
                        llArticleWarnNum.setVisibility(View.VISIBLE);
                        warn_line.setVisibility(View.VISIBLE);
                        numWarnStatus = "1";
                    } else {
                        llArticleWarnNum.setVisibility(View.GONE);
                        warn_line.setVisibility(View.GONE);
                        // Turning the warning off also clears the threshold, so numWarn is sent as
                        // "" with status "0".
                        numWarnStatus = "0";
                        numWarn = "";
                        edArticleWarnNum.setText("");

                    }
                }
            }
        });

        swArticleOverWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isRemainManagement) {

                if (buttonView.isPressed()) {
                    clearEditFocus();
                    if (isRemainManagement) {
                        llArticleRemainDate.setVisibility(View.VISIBLE);
                        date_line.setVisibility(View.VISIBLE);
                        overdueWarnStatus = "1";
                    } else {
                        llArticleRemainDate.setVisibility(View.GONE);
                        date_line.setVisibility(View.GONE);
                        // Turning the remind switch off drops the date and restores the "请选择"
                        // placeholder style.
                        overdueWarnStatus = "0";
                        overdueWarnDate = null;
                        tvArticleRemainDate.setText("请选择");
                        updateTextStyle(false, tvArticleRemainDate);
                    }
                }
            }
        });

        // Each edit field shows its cursor only while focused, which is why clearEditFocus hides
        // it.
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

    }

    @Override
    protected void initView() {
        // Order matters here. Intent extras and edit-mode prefill come first, then the loading
        // dialog, filters and listeners; BLE and the guide come last, so prefill does not fire the
        // switch listeners' pressed logic.
        prefs = new PreferenceHelper(this, "gestures");

        // An optional preselected category for new articles. Edit mode overwrites typeId below.
        ArticleType articleType = (ArticleType) getIntent().getSerializableExtra("type");
        if (articleType != null) {
            String id = articleType.getId();
            String content = articleType.getContent();
            typeId = id;
            tvArticleType.setText(content);
        }

        deviceCode = getIntent().getStringExtra("deviceCode");
        placeCode = getIntent().getStringExtra("placeCode");
        placeLocationId = getIntent().getIntExtra("placeLocationId", 0);

        editArticle = (Article) getIntent().getSerializableExtra("article");
        if (editArticle != null) {
            isEditMode = true;
            titlebar.setText("编辑物品");
            typeId = editArticle.getType_id();
            locationId = editArticle.getLocation_id();
            edArticleAdd.setText(editArticle.getContent());
            // Puts the cursor at the end of the prefilled name. This assumes getContent() is not
            // null.
            edArticleAdd.setSelection(editArticle.getContent().length());
            edArticleAdd.requestFocus();
            updateEditTextStyle(!edArticleAdd.getText().toString().isEmpty(), edArticleAdd);
            if (!TextUtils.isEmpty(editArticle.getImage_url())) {
                // Glide loads the existing remote picture into the image view, using the default
                // grid drawable as its configured fallback. picFile stays null, so an update
                // re-sends the existing url and not a file.
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(editArticle.getImage_url());
                requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.iv_article_default_grid_item)
                        .error(R.drawable.iv_article_default_grid_item));
                requestBuilder.into(ivArticleAdd);
                ivPicDel.setVisibility(View.VISIBLE);
                rlPic.setVisibility(View.VISIBLE);
                llPic.setVisibility(View.GONE);
            } else {
                rlPic.setVisibility(View.GONE);
                llPic.setVisibility(View.VISIBLE);
            }
            // The name is prefilled, so save is enabled at once and does not wait for the text
            // watcher.
            btnFeedback.setEnabled(true);
            btnFeedback.setBackgroundResource(R.drawable.btn_green_bg_selector);

            deviceCode = editArticle.getDevice_code();

            if (!TextUtils.isEmpty(editArticle.getTypeContent())) {
                tvArticleType.setText(editArticle.getTypeContent());
            }
            if (!TextUtils.isEmpty(editArticle.getUnit())) {
                edArticleUnit.setText(editArticle.getUnit());
            }
            if (!TextUtils.isEmpty(editArticle.getSpecification())) {
                edArticleSpec.setText(editArticle.getSpecification());
            }

            if (!TextUtils.isEmpty(editArticle.getLocationContent())) {
                tvArticleLoc.setText(editArticle.getLocationContent());
            }

            // Quantity is shown from the article's numeric count, so the label keeps holding plain
            // digits.
            tvArticleNum.setText(String.valueOf(editArticle.getNum()));

            // A status of 0 means the warning is off; any other value turns it on and shows the
            // stored threshold.
            if (editArticle.getNum_warn_status() == 0) {
                numWarnStatus = "0";
                llArticleWarnNum.setVisibility(View.GONE);
                warn_line.setVisibility(View.GONE);
                swArticleWarn.setChecked(false);

            } else {
                numWarnStatus = "1";
                llArticleWarnNum.setVisibility(View.VISIBLE);
                warn_line.setVisibility(View.VISIBLE);
                swArticleWarn.setChecked(true);
                edArticleWarnNum.setText(String.valueOf(editArticle.getNum_warn()));
            }

            if (!TextUtils.isEmpty(editArticle.getOverdue_date())) {
                // Kept in the same "yyyy-MM-dd" form the picker produces. That lets checkInput
                // detect a changed date by string equality with formatIsoToDate of the original.
                tvArticleOverDate.setText(DateUtils.formatIsoToDate(editArticle.getOverdue_date()));
                overdueDate = DateUtils.formatIsoToDate(editArticle.getOverdue_date());
            }

            // The same 0/other rule as the quantity warning, applied to the remind switch and row.
            // The stored remind date is filled only when present.
            if (editArticle.getOverdue_warn_status() == 0) {
                overdueWarnStatus = "0";
                llArticleRemainDate.setVisibility(View.GONE);
                date_line.setVisibility(View.GONE);
                swArticleOverWarn.setChecked(false);
            } else {
                overdueWarnStatus = "1";
                llArticleRemainDate.setVisibility(View.VISIBLE);
                date_line.setVisibility(View.VISIBLE);
                swArticleOverWarn.setChecked(true);
                if (!TextUtils.isEmpty(editArticle.getOverdue_warn_date())) {
                    tvArticleRemainDate.setText(DateUtils.formatIsoToDate(editArticle.getOverdue_warn_date()));
                    updateTextStyle(!tvArticleRemainDate.getText().toString().isEmpty(), tvArticleRemainDate);

                    overdueWarnDate = DateUtils.formatIsoToDate(editArticle.getOverdue_warn_date());
                }
            }
            if (!TextUtils.isEmpty(editArticle.getRemark())) {
                edArticleRemark.setText(editArticle.getRemark());
            }

            // The stored dimensions are re-sent by submitUpdate unless a new picture replaces
            // them.
            imageWidth = editArticle.getWidth();
            imageHeight = editArticle.getHeight();

        }

        loadingDialog = new LoadingDialog(this, "加载中");

        // The name gets the emoji and name-symbol filters; the remark gets only the emoji filter.
        setExtendedFilter(edArticleAdd);
        setBasicFilter(edArticleRemark);
        initListeners();

        bluetoothManager = BleGattProfile.getInstance(this);
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Frames shorter than the 4-byte header are ignored.
                if (data == null || data.length < 4) {
                    return;
                }
                // 第 3、4 字节为数据体长度（十六进制）
                byte[] length = new byte[2];
                // Bytes 2 and 3 give the body length. If bytesToHex gives two digits per byte,
                // 0x00 and 0x10 become "0010", which parses to 16.
                length[0] = data[2];
                length[1] = data[3];
                String lengthHex = HexUtils.bytesToHex(length);
                int bodyLength = Integer.parseInt(lengthHex, 16);
                // A declared length beyond the received bytes drops the frame. Any extra trailing
                // bytes beyond the declared length are ignored.
                if (bodyLength > data.length - 4) {
                    return;
                }
                final byte[] body = new byte[bodyLength];
                for (int j = 0; j < bodyLength; j++) {
                    body[j] = data[j + 4];
                }
                // Posted to the UI thread so toasts can be shown and the manager calls run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Header 1,4 accepts only a 16-byte body. Its hex text is stored in btKey
                        // and sent back through sendHexCommand; any other length shows "验证失败".
                        if (data[0] == 1 && data[1] == 4) {
                            if (bodyLength == 16) {
                                String incode = HexUtils.bytesToHex(body);
                                btKey = incode;
                                bluetoothManager.sendHexCommand(incode);
                            } else {
                                ToastUtil.showToast(ArticleAddAC.this, "验证失败");
                            }
                        }

                        if (data[0] == 1 && data[1] == 5) {

                            // Header 1,5: a first body byte of 1 commits btKey as the session key.
                            // The next test is the exact opposite, so exactly one branch runs;
                            // otherwise the key is cleared and a toast is shown.
                            if (body.length > 0 && body[0] == 1) {
                                bluetoothManager.setSessionKey(btKey);
                            }

                            if (body.length == 0 || body[0] != 1) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(ArticleAddAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // onOffline below handles forced logout coming from the BLE side.
        bluetoothManager.setOfflineListener(this);

        showGuide();
    }

    /**
     * Current page of the first-run guide, running 1 to 5. Each "next" tap swaps the background
     * image and advances it.
     */
    int guideStep = 1;

    private void showGuide() {
        // Shown only while "is_first_add_article" is true, its default. Pressing complete stores
        // false, so the guide appears once per install data.
        boolean isFirstAdd = prefs.getBoolean("is_first_add_article", true);
        if (isFirstAdd) {
            final ViewStub stub = (ViewStub) findViewById(R.id.guide_root_slide);
            View inflated = stub.inflate();
            final Button nextButton = (Button) inflated.findViewById(R.id.btn_next_guide);
            final Button completeButton = (Button) inflated.findViewById(R.id.btn_complete_guide);
            final RelativeLayout guideRoot = (RelativeLayout) inflated.findViewById(R.id.guide_root);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        // The last "next" tap replaces the next button with the complete button.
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
                public void onClick(View v) {
                    stub.setVisibility(View.GONE);
                    prefs.putValue("is_first_add_article", false);
                }
            });
        }

    }

    /**
     * Update path: it copies the widgets into fields, validates them and posts
     * "deviceStorageItems/update2" with the article id. SaveCallback then finishes the screen on
     * success.
     */
    private void submitUpdate() {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        num = tvArticleNum.getText().toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();
        if (!checkInput()) {
            return;
        }
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        final String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/update2");

        Map<String, String> map = new HashMap<>();

        map.put("id", String.valueOf(editArticle.getId()));
        map.put("deviceCode", deviceCode);
        map.put("content", edArticleAdd.getText().toString());
        // "url" is sent only when the article has a value. After removePic that value is "", which
        // is sent as is.
        if (editArticle.getUrl() != null) {
            if (editArticle.getUrl().equals("")) {
                map.put("url", "");
            } else {
                map.put("url", editArticle.getUrl());
            }
        }
        // Dimensions come from the article or from the latest picked picture.
        map.put("width", "" + imageWidth);
        map.put("height", "" + imageHeight);

        // Optional fields are added only when non-null. The "num", both status strings and
        // "num_warn" are always sent, the last possibly as "".
        if (typeId != null) {
            map.put("type_id", typeId);
        }
        if (unit != null) {
            map.put("unit", unit);
        }
        if (specification != null) {
            map.put("specification", specification);
        }
        if (locationId != null) {
            map.put("location_id", locationId);
        }
        map.put("num", num);
        map.put("num_warn_status", numWarnStatus);
        map.put("num_warn", numWarn);
        if (overdueDate != null) {
            map.put("overdue_date", overdueDate);
        }
        map.put("overdue_warn_status", overdueWarnStatus);
        if (overdueWarnDate != null) {
            map.put("overdue_warn_date", this.overdueWarnDate);
        }
        if (remark != null) {
            map.put("remark", remark);
        }

        // A picture file that still exists on disk is attached as the multipart part "file";
        // otherwise only the form fields are posted.
        if (picFile != null && picFile.exists()) {
            PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.params(map);
            requestBuilder.addHeader("loginToken", BaseActivity.token);
            requestBuilder.addFile("file", picFile.getName(), picFile);
            requestBuilder.url(url);
            requestBuilder.build().execute(new SaveCallback());

        } else {

            PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.params(map);
            requestBuilder.addHeader("loginToken", BaseActivity.token);
            requestBuilder.url(url);
            requestBuilder.build().execute(new SaveCallback());

        }
    }


    /**
     * Second step of recognition, sent with requestType 2. It Base64-encodes the picture bytes as
     * the "image" field and appends the token to the URL, so picFile must be set before it runs.
     */
    private void recognizeImage(String access_token) {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 2;
        try {
            byte[] imgData = FileUtils.readFileBytes(picFile.getAbsolutePath());
            final String encodeToString = Base64Util.encode(imgData);
            final PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.addParams("image", encodeToString);
            requestBuilder.addParams("baike_num", "0");
            requestBuilder.url(imageClassifyUrl + access_token);
            requestBuilder.build().execute(new RecognizeCallback());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 条形码查询商品信息
     *
     * @param barCode 条形码
     */

    private void queryBarCode(String barCode) {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        requestType = 3;
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("barcode", barCode);
        params.put("app_id", "YOUR_MXNZP_APP_ID");
        params.put("app_secret", "YOUR_MXNZP_APP_SECRET");
        // Sent as the text "true", since the parameters are a string map.
        params.put("needImg", String.valueOf(true));
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        getBuilder.params(params);
        getBuilder.url(String.format(NetField.BARCODE, "api/barcode/goods/details"));
        getBuilder.build().execute(new RecognizeCallback());
    }


    /**
     * Shared by add and update; it tells the two apart through isEditMode.
     */
    private class SaveCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On network failure it closes the loading dialog, shows "网络异常" and stops the
            // heartbeat. The form keeps its data so the user can retry.
            e.printStackTrace();
            loadingDialog.cancel();

            Toast.makeText(ArticleAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();

            if (AppState.bleConnected) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleConnected) {
                bluetoothManager.disableHeartbeat();
            }
            loadingDialog.cancel();
            String msg;
            int retCode;
            JSONObject data;
            try {
                JSONObject jsonObject = new JSONObject(response);
                msg = jsonObject.getString("message");
                retCode = jsonObject.getInt("retCode");
                // Reads message, retCode and data before branching, so a reply without these keys
                // goes to the catch block and is only printed.
                data = jsonObject.getJSONObject("data");

                if (retCode == 200) {
                    // A successful edit returns RESULT_OK, deletes the uploaded local picture and
                    // closes the screen.
                    if (isEditMode) {
                        Toast.makeText(ArticleAddAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        if (picFile != null && picFile.exists()) {
                            picFile.delete();
                        }
                        finish();
                    } else {
                        // A successful add sets hasSaved, so any later exit returns RESULT_OK.
                        hasSaved = true;
                        Toast.makeText(ArticleAddAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                        FingerDialog fingerDialog = new FingerDialog(ArticleAddAC.this, "提示", "物品添加完成，是否继续添加物品？", false) {
                            @Override
                            public void onCancel() {
                                super.cancel();

                                if (AppState.hasUpdate) {
                                    Intent intent = new Intent();
                                    intent.putExtra("hasUpdate", true);
                                    ArticleAddAC.this.setResult(RESULT_OK, intent);
                                } else {
                                    ArticleAddAC.this.setResult(RESULT_OK);
                                }

                                ArticleAddAC.this.finish();
                            }

                            @Override
                            public void onConfirm() {
                                dismiss();
                                removePic();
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
                        // Runs right after the dialog is shown, without waiting for the user's
                        // choice.
                        if (picFile != null && picFile.exists()) {
                            picFile.delete();
                        }
                    }

                    // Reported after every successful save, add or edit alike.
                    HashMap<String, String> m = new HashMap<String, String>();
                    m.put("itemStorageType", "DE");
                    Analytics.getInstance().report(BaseActivity.userId, "i-participated", m);


                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleAddAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    // Any other code shows the server's message and leaves the form as it is.
                    Toast.makeText(ArticleAddAC.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Becomes true after a successful add. The back button and the back key both read it.
     */
    private boolean hasSaved = false;

    /**
     * Add path. It builds the same form as update, minus the id and url, adds userId and the
     * picture dimensions, and chooses its endpoint from the place code.
     */
    private void submitAdd() {
        if (AppState.bleConnected) {
            bluetoothManager.enableHeartbeat();
        }
        String url;
        num = tvArticleNum.getText().toString();
        numWarn = edArticleWarnNum.getText().toString();
        unit = edArticleUnit.getText().toString();
        specification = edArticleSpec.getText().toString();
        remark = edArticleRemark.getText().toString();
        if (!checkInput()) {
            return;
        }

        loadingDialog.setMessage("加载中");
        loadingDialog.show();

        // Places whose code starts with "GR" post to add3; all others post to add2.
        if (placeCode.startsWith("GR")) {
            url = String.format(NetField.TESTSERVICES, "deviceStorageItems/add3");
        } else {
            url = String.format(NetField.TESTSERVICES, "deviceStorageItems/add2");
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", deviceCode);
        params.put("content", edArticleAdd.getText().toString());
        // Dimensions stay 0 when no picture has been picked in this screen.
        params.put("width", String.valueOf(imageWidth));
        params.put("height", String.valueOf(imageHeight));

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

        // GR 开头的场所需额外提交场所参数
        if (placeCode.startsWith("GR")) {
            params.put("placeCode", placeCode);
            params.put("placeLocationId", String.valueOf(placeLocationId));
        }

        if (picFile != null && picFile.exists()) {
            final PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.params(params);
            requestBuilder.addHeader("loginToken", BaseActivity.token);
            requestBuilder.addFile("file", picFile.getName(), picFile);
            requestBuilder.url(url);

            // Unlike update, each add call sets three per-call values of 20,000 before it is
            // enqueued.
            RequestCall call = requestBuilder.build();
            call.writeTimeOut(20 * 1000);
            call.connTimeOut(20 * 1000);
            call.readTimeOut(20 * 1000);
            call.execute(new SaveCallback());

        } else {
            PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
            requestBuilder.params(params);
            requestBuilder.addHeader("loginToken", BaseActivity.token);
            requestBuilder.url(url);

            RequestCall call = requestBuilder.build();
            call.writeTimeOut(20 * 1000);
            call.connTimeOut(20 * 1000);
            call.readTimeOut(20 * 1000);
            call.execute(new SaveCallback());
        }
    }

    /**
     * Clears the fields for another add and restores the placeholders: location "1", quantity "1",
     * both switches off. The picture is cleared separately by removePic.
     */
    private void resetForm() {

        tvArticleType.setText("请选择分类");
        typeId = null;
        edArticleAdd.setText("");
        updateEditTextStyle(false, edArticleAdd);
        edArticleUnit.setText("");
        edArticleSpec.setText("");

        tvArticleLoc.setText("请选择(必填)");
        locationId = "1";
        tvArticleNum.setText("1");
        num = null;
        // setChecked does not run the listeners' logic here, because isPressed is false. That is
        // why the rows, lines and status strings are reset by hand.
        swArticleOverWarn.setChecked(false);
        llArticleWarnNum.setVisibility(View.GONE);
        warn_line.setVisibility(View.GONE);
        edArticleWarnNum.setText("");
        numWarnStatus = "0";
        tvArticleOverDate.setText("请选择");
        updateTextStyle(false, tvArticleOverDate);
        overdueDate = null;
        overdueWarnStatus = "0";
        swArticleWarn.setChecked(false);
        overdueWarnDate = null;
        llArticleRemainDate.setVisibility(View.GONE);

        date_line.setVisibility(View.GONE);
        tvArticleRemainDate.setText("请选择");
        updateTextStyle(false, tvArticleRemainDate);

        edArticleRemark.setText("");
    }

    /**
     * Pixel size of the current picture, sent as "width" and "height". A new picture overwrites
     * them; otherwise they stay 0 or the edited article's values.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * One callback for all three recognition requests. It picks a branch by reading requestType
     * when the reply arrives, not when the request was sent.
     */
    private class RecognizeCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(ArticleAddAC.this, "操作失败", Toast.LENGTH_SHORT).show();
            if (AppState.bleConnected) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.bleConnected) {
                bluetoothManager.disableHeartbeat();
            }
            try {
                JSONObject resultObject = new JSONObject(response);

                if (requestType == 1) {
                    // A token reply holding "error" shows a toast; otherwise its access_token
                    // starts the classification request.
                    if (resultObject.has("error")) {
                        loadingDialog.cancel();
                        Toast.makeText(ArticleAddAC.this, "请求错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String access_token = resultObject.getString("access_token");
                        recognizeImage(access_token);
                    }
                } else if (requestType == 2) {
                    // Each "result" entry becomes one item with keyword, root and score. The list
                    // is then shown in a popup so the user can pick a name.
                    loadingDialog.cancel();
                    recognizeResults.clear();
                    JSONArray jsonArray = resultObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ImageCognitonBeam beam = new ImageCognitonBeam();

                        JSONObject each = jsonArray.getJSONObject(i);
                        beam.setKeyword(each.getString("keyword"));
                        beam.setRoot(each.getString("root"));
                        beam.setScore(each.getDouble("score"));

                        recognizeResults.add(beam);
                    }
                    showRecognizeResults(recognizeResults);
                }

                if (requestType == 3) {
                    BarCodeInfo barCodeInfo = JsonUtils.fromJson(response, BarCodeInfo.class);
                    // Code 1 means success, 0 shows the service's message, and any other value
                    // shows "扫码错误".
                    if (barCodeInfo.getCode() == 1) {

                        BarCodeBean data = barCodeInfo.getData();
                        // The image URL is loaded by Glide as a Bitmap. The name and specification
                        // below are filled right away, without waiting for the image.
                        if (data.getImg() != null) {
                            com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequestBuilder = com.bumptech.glide.Glide.with(ArticleAddAC.this).asBitmap();
                            bitmapRequestBuilder.load(data.getImg());
                            bitmapRequestBuilder.listener(new com.bumptech.glide.request.RequestListener() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target,
                                                 boolean isFirstResource) {
                                    // On load failure only the dialog is closed. Returning false
                                    // lets Glide carry on with its usual failure handling.
                                    loadingDialog.cancel();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                                                 DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            });
                            bitmapRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                                    // The bitmap is saved as "<current millis>.jpg" under the
                                    // app's external "photos" folder and becomes picFile. Its
                                    // measured size is used for upload.
                                    File externalFilesDir = new File(getExternalFilesDir(null).getAbsolutePath(), "photos");
                                    if (!externalFilesDir.exists()) {
                                        externalFilesDir.mkdirs();
                                    }
                                    File tmpPic = new File(externalFilesDir, System.currentTimeMillis() + ".jpg");
                                    ImageFileUtils.saveJpeg(bitmap, tmpPic);
                                    int[] imageSize = ImageFileUtils.getImageSize(tmpPic.getAbsolutePath());
                                    imageWidth = imageSize[0];
                                    imageHeight = imageSize[1];
                                    picFile = new File(tmpPic.getAbsolutePath());
                                    ivArticleAdd.setImageBitmap(BitmapFactory.decodeFile(tmpPic.getAbsolutePath()));
                                    rlPic.setVisibility(View.VISIBLE);
                                    llPic.setVisibility(View.GONE);
                                    ivPicDel.setVisibility(View.VISIBLE);
                                    ivArticleAdd.setEnabled(false);
                                    loadingDialog.cancel();

                                }

                            });
                        } else {
                            loadingDialog.cancel();
                        }
                        edArticleAdd.setText(data.getGoodsName());
                        updateEditTextStyle(!edArticleAdd.getText().toString().isEmpty(), edArticleAdd);
                        edArticleSpec.setText(data.getStandard());
                    } else if (barCodeInfo.getCode() == 0) {
                        loadingDialog.cancel();
                        String msg = barCodeInfo.getMsg();
                        ToastUtil.showToast(ArticleAddAC.this, msg);
                    } else {
                        loadingDialog.cancel();
                        ToastUtil.showToast(ArticleAddAC.this, "扫码错误");
                    }
                }
            } catch (Exception e) {
                // A parse error anywhere closes the loading dialog if it is still open.
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                e.printStackTrace();
            }
        }
    }

    private void increaseNum() {
        String numStr = tvArticleNum.getText().toString();
        // No upper limit here, unlike the quantity dialog; the label must hold digits for the
        // parse to work.
        int i = Integer.valueOf(numStr).intValue() + 1;
        tvArticleNum.setText(String.valueOf(i));
    }

    private void decreaseNum() {
        String numStr = tvArticleNum.getText().toString();
        int i = Integer.valueOf(numStr).intValue();
        // Stops at zero: "0" stays "0" and "3" becomes "2".
        if (i <= 0) {
            return;
        }
        i = i - 1;
        tvArticleNum.setText(String.valueOf(i));
    }

    /**
     * Runs after the widgets are copied into fields. Checks go location, category for "GR" places,
     * quantity, warning threshold, then dates; the first failure shows a toast and returns false.
     */
    private boolean checkInput() {

        if (locationId.equals("1")) {
            ToastUtil.showToast(this, "请选择位置");
            return false;
        }

        if (placeCode.startsWith("GR")) {
            if (typeId == null) {
                ToastUtil.showToast(this, "请选择分类");
                return false;
            }
        }

        // Rejects a negative quantity; "0" passes.
        if (Long.parseLong(num) < 0) {
            ToastUtil.showToast(this, "数量为0到1亿");
            return false;
        }

        if (numWarnStatus.equals("1")) {
            // With the warning on, a threshold is required. For new articles it may not exceed the
            // total: num "5" with numWarn "8" is rejected, while "8" and "8" passes.
            if (TextUtils.isEmpty(numWarn)) {
                ToastUtil.showToast(this, "请输入预警数量");
                return false;
            }

            if (editArticle == null) {
                if (Integer.valueOf(num) < Integer.valueOf(numWarn)) {
                    ToastUtil.showToast(this, "预警数量不能大于总数量");
                    return false;
                }
            }
        }

        if (overdueWarnStatus.equals("1")) {

            // When editing, the remind rules run only if the expiry date differs from the
            // original, the remind date differs from the original, or a remind date is newly set
            // where the article had none.
            if (editArticle != null) {
                // 编辑时只有日期有改动才校验
                if (editArticle.getOverdue_date() != null && !TextUtils.equals(overdueDate, DateUtils.formatIsoToDate(editArticle.getOverdue_date()))
                        || editArticle.getOverdue_warn_date() != null && !TextUtils.equals(overdueWarnDate, DateUtils.formatIsoToDate(editArticle.getOverdue_warn_date()))
                        || overdueWarnDate != null && editArticle.getOverdue_warn_date() == null) {
                    if (TextUtils.isEmpty(overdueWarnDate)) {
                        ToastUtil.showToast(this, "请选择过期提醒日期");
                        return false;
                    }
                    // The remind date must be before any set expiry date. It may be today, since
                    // the next check rejects only dates strictly before today.
                    if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                        ToastUtil.showToast(this, "提醒日期要小于过期日期");
                        return false;
                    }
                    if (DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())) {
                        ToastUtil.showToast(this, "提醒日期不能早于当前日期");
                        return false;
                    }
                }
            } else {
                if (TextUtils.isEmpty(overdueWarnDate)) {
                    ToastUtil.showToast(this, "请选择过期提醒日期");
                    return false;
                }
                if (!TextUtils.isEmpty(overdueDate) && !DateUtils.isBeforeDate(overdueWarnDate, overdueDate)) {
                    ToastUtil.showToast(this, "提醒日期要小于过期日期");
                    return false;
                }

                if (DateUtils.isBeforeDate(overdueWarnDate, DateUtils.todayDate()) && !overdueWarnDate.equals(DateUtils.todayDate())) {
                    ToastUtil.showToast(this, "提醒日期不能早于当前日期");
                    return false;
                }
            }


        } else {

            // With reminders off, only a set expiry date is checked. New articles reject dates
            // before today but allow today; edits check it only when the date changed from the
            // original, and reject whenever isBeforeDate against today is true.
            if (!TextUtils.isEmpty(overdueDate)) {

                if (editArticle != null) {

                    if (editArticle.getOverdue_date() != null && !overdueDate.equals(DateUtils.formatIsoToDate(editArticle.getOverdue_date()))) {
                        if (DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate())) {
                            ToastUtil.showToast(this, "过期日期不能早于当前日期");
                            return false;
                        }
                    }
                } else {
                    if (DateUtils.isBeforeDate(overdueDate, DateUtils.todayDate()) && !overdueDate.equals(DateUtils.todayDate())) {
                        ToastUtil.showToast(this, "过期日期不能早于当前日期");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks for camera access and opens ScanAndTakePicAC with code 101 once it is granted. Any
     * refusal stores the per-user flag, which replaces later reason dialogs with a settings toast.
     */
    private void requestCameraPermission() {
        final boolean hasRefusedPermission = prefs.getBoolean(BaseActivity.userId + "CAMERA", false);
        PermissionRequest request = PermissionManager.init(this).permissions(Manifest.permission.CAMERA);
        request.explainReasonBeforeRequest();
        request.onExplainReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationale, List<String> permissions, boolean isStillDenied) {
                // The reason dialog appears only while the permission is still denied and the user
                // has not refused before; otherwise the refusal is recorded and the user is sent
                // to settings.
                if (isStillDenied && !hasRefusedPermission) {
                    rationale.showReasonDialog(permissions, "用于修改头像、物品管理时上传图片或视频、扫描二维码等功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                } else {
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(BaseActivity.userId + "CAMERA", true);
                        }
                    }
                    ToastUtil.showToast(ArticleAddAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });

        request.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest request, List<String> permissions) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        prefs.putValue(BaseActivity.userId + "CAMERA", true);
                    }
                }
                ToastUtil.showToast(ArticleAddAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });

        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isAllGranted, List<String> granted, List<String> deniedList) {
                if (isAllGranted) {
                    Intent intent = new Intent(ArticleAddAC.this, ScanAndTakePicAC.class);
                    startActivityForResult(intent, 101);
                } else {
                    for (String denied : deniedList) {
                        if (denied.equals(Manifest.permission.CAMERA)) {
                            prefs.putValue(BaseActivity.userId + "CAMERA", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Request codes: 1 is category, 2 is location, 101 is picture or barcode. Codes 1 and 2 apply
     * only on RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    typeId = data.getStringExtra("id");
                    tvArticleType.setText(data.getStringExtra("content"));
                    updateTextStyle(!tvArticleType.getText().toString().isEmpty(), tvArticleType);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    locationId = data.getStringExtra("id");
                    tvArticleLoc.setText(data.getStringExtra("content"));
                    updateTextStyle(!tvArticleLoc.getText().toString().isEmpty(), tvArticleLoc);
                }
                break;


            case 101:
                // On RESULT_OK the scan screen must supply data with a "type" extra, because
                // getStringExtra result is compared directly.
                if (resultCode == RESULT_OK) {
                    String type = data.getStringExtra("type");
                    if (type.equals("1")) {
                        //拍照
                        boolean flag = data.getBooleanExtra("flag", false);
                        // The photo is always shown; recognition starts only when the "flag" extra
                        // is true.
                        setPicFromScan(data);
                        if (flag) {
                            requestBaiduToken();
                        }

                    } else if (type.equals("2")) {
                        //相册
                        Uri uri = data.getData();
                        // A gallery pick is first copied to a file, so picFile always points at a
                        // local path.
                        String scan = ImageFileUtils.saveUriToFile(this, uri);
                        setPicFromPath(scan);


                    } else if (type.equals("3")) {//条形码

                        // Barcode text goes to the lookup; the picture, if any, arrives later in
                        // RecognizeCallback.
                        String barCode = data.getStringExtra("barCode");
                        queryBarCode(barCode);

                    }
                }
                break;

        }
    }

    /**
     * Filled fields use 14sp and empty ones 12sp, so hints look smaller than entered text.
     */
    private void updateEditTextStyle(boolean b, EditText editText) {
        if (b) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Like updateEditTextStyle, but it also switches between the text colour and the grey
     * placeholder colour.
     */
    private void updateTextStyle(boolean b, TextView textView) {

        if (b) {
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    private void setPicFromPath(String imagePath) {
        // Rewrites the file with the decoded bitmap before measuring it, so the sent width and
        // height match the uploaded file.
        ImageFileUtils.saveBitmapToPath(imagePath, BitmapDecoder.decodeBitmap(imagePath));
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        ivArticleAdd.setImageBitmap(bitmap);
        picFile = new File(imagePath);
        ivPicDel.setVisibility(View.VISIBLE);
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }

    /**
     * Reads the path from the "imagePath" extra and rewrites that file with its decoded bitmap.
     * The size comes from getImageSize on the saved file.
     */
    private void setPicFromScan(Intent data) {
        String picPath = data.getStringExtra("imagePath");
        picFile = new File(picPath);
        Bitmap b = BitmapDecoder.decodeBitmap(picFile.getAbsolutePath());
        ImageFileUtils.saveBitmapToPath(picFile.getAbsolutePath(), b);
        int[] imageSize = ImageFileUtils.getImageSize(picPath);
        imageWidth = imageSize[0];
        imageHeight = imageSize[1];
        ivArticleAdd.setImageBitmap(BitmapFactory.decodeFile(picPath));
        ivPicDel.setVisibility(View.VISIBLE);
        ivArticleAdd.setEnabled(false);
        rlPic.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    public void setBasicFilter(EditText editText) {

        InputFilter[] filters = new InputFilter[1];
        filters[0] = TextFilters.removeEmojiFilter(this);
        // setFilters replaces any filters already on the field, so this list is the complete set.
        editText.setFilters(filters);
    }


    public void setExtendedFilter(EditText nameText) {
        InputFilter[] filters = new InputFilter[2];
        filters[0] = TextFilters.removeEmojiFilter(this);
        filters[1] = TextFilters.nameSymbolFilter(this);
        nameText.setFilters(filters);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with RESULT_OK after a successful add. Unlike the back button, it
        // never adds the "hasUpdate" extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSaved) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        // Only back is consumed; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOffline(String time) {
        AccountUtils.showForceLogoutDialog(this, time);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }


    /**
     * Shows the keywords in a 300dp popup centred on the window and dims the screen to half alpha
     * until dismissed. Tapping an item copies its keyword into the name field.
     */
    private void showRecognizeResults(final List<ImageCognitonBeam> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_result, null);
        final PopupWindow popup = new PopupWindow(view,
                DensityUtils.dp2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(btnFeedback, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on any dismissal, including a touch outside the popup.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_result_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        final KeywordAdapter adapter = new KeywordAdapter(list, this);
        adapter.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                edArticleAdd.setText(list.get(position).getKeyword());
                popup.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

    }
}
