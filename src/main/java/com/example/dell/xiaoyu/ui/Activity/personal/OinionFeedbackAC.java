/*
 * Collects a feedback message, an optional phone number, a type chosen by radio button and up to
 * three attached pictures, then posts them in one request and reacts to the server's reply code.
 * initView wires the text watcher, the type selector and the login check; onCreate then builds the
 * picture grid adapter over imagePaths, which the picker result, the preview screen's result and
 * the adapter's delete callback all change. Adding a picture first goes through a storage
 * permission request whose outcome is remembered in preferences per user id, and only a full grant
 * opens the gallery. Submit validates the input, shows the loading dialog and hands the reply to
 * FeedbackCallback.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ImageGridAdapter;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.ImageFileUtils;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class OinionFeedbackAC extends BaseActivity {


    @BindView(R.id.btn_feedback)
    Button btn_feedback;
    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    @BindView(R.id.et_phone)
    EditText etPhone;


    private ImageGridAdapter adapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridView imageGridView;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Sent as feedbackTypeId; it starts at 1 and is set to 1, 2 or 3 by the radio group listener
     * in initView.
     */
    private int feedbackType = 1;//反馈评价的类型
    private PreferenceHelper preferences;//sharedperferences存储
    /**
     * Set in initView from whether a stored user_id is non-empty; decides whether submitFeedback
     * sends the real userId or marks the sender as a visitor.
     */
    private boolean isLoggedIn;//用户是否登录

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // The flag stored under userId + "STORE" records that the user was already pointed to the
        // settings hint; once it is true the explanation dialog is skipped and the hint toast is
        // shown instead.
        final boolean asked = preferences.getBoolean(userId + "STORE", false);
        PermissionRequest request = PermissionManager.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        request.explainReasonBeforeRequest();
        request.onExplainRequestReason(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> requestedPermissions, boolean hasRequested) {
                // The explanation dialog is offered only when the library reports hasRequested and
                // the flag is still false; every other case sets the flag and shows the settings
                // hint.
                if (hasRequested && !asked) {
                    String s = "存储权限\n用于获取存储空间中的图片、视频等，作为反馈内容提交的功能。拒绝或取消授权不影响其他服务。";
                    rationaleRequest.showRequestReasonDialog(requestedPermissions, s, "我已明白", "取消");

                } else {
                    preferences.putValue(userId + "STORE", true);
                    ToastUtil.showToast(OinionFeedbackAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
        // When the library would forward the user to settings, the flag is set so later attempts
        // skip the explanation.
        request.onForwardToSettings(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> deniedPermissions) {

                preferences.putValue(userId + "STORE", true);
                ToastUtil.showToast(OinionFeedbackAC.this, "您需要去应用程序设置当中手动开启权限");
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                // Only a full grant opens the gallery chooser, whose result comes back to
                // onActivityResult under request code 188; a denial sets the flag and shows the
                // hint.
                if (allGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "请选择图片"),
                            188);
                } else {
                    preferences.putValue(userId + "STORE", true);
                    ToastUtil.showToast(OinionFeedbackAC.this, "您需要去应用程序设置当中手动开启权限");
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter is given imagePaths, and every change made to that list in this class is
        // followed by notifyDataSetChanged so the grid redraws.
        adapter = new ImageGridAdapter(context, imagePaths, true);
        imageGridView.setAdapter(adapter);
        imageGridView.setHorizontalSpacing(10);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the grid's last child counts as the add slot: with fewer than three
                // pictures it starts the permission and pick flow, and with three it opens the
                // preview like any other cell.
                if (position == parent.getChildCount() - 1) {
                    if (imagePaths.size() == 3) {
                        //跳转预览页面
                        previewImage(position);
                    } else {
                        requestStoragePermission();//申请存储权限
                    }

                } else {
                    //跳转预览页面
                    previewImage(position);
                }
            }
        });

    }

    /**
     * 跳转预览页面
     */
    private void previewImage(int position) {
        // Hands the whole path list and the tapped position to the preview screen; request code 10
        // pairs with result code 11 in onActivityResult, where the list that comes back replaces
        // imagePaths.
        Intent intent = new Intent(context, PlusImageActivity.class);
        //用ArrayList<String>封装图片路径
        intent.putStringArrayListExtra("img_list", imagePaths);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
        String fileName = imagePaths.get(position);
    }

    /**
     * 提交
     */

    @OnClick({R.id.btn_feedback})
    public void OinionFeedback(View view) {


        switch (view.getId()) {
            case R.id.btn_feedback:
                // Blank or whitespace-only text stops submission with a toast, even though the
                // text watcher already keeps the button disabled below ten characters.
                if (et_context.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number is optional: only a non-empty entry is checked with
                // PhoneValidator, and an empty one is sent as an empty phoneNumber.
                if (etPhone.getText().length() > 0) {

                    boolean flag = PhoneValidator.isValidPhone(etPhone.getText().toString());
                    if (!flag) {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The text is sent untrimmed; trimming above is used only for the blank check.
                String content = et_context.getText().toString();

                submitFeedback(content);
                break;
            default:
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oinion_feedback_ac;
    }

    @Override
    protected void initView() {
        // context is set here and read later by initAdapter and previewImage.
        context = this;
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("反馈记录");
        titlebar.setDefaultBackground();
        imageGridView = (GridView) findViewById(R.id.img_gridView);
        // This dialog is shown by submitFeedback and cancelled in both the error and the response
        // path of FeedbackCallback.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
        //设置编辑框的字符监听
        et_context.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            private final int charMaxNum = 500;//限制输入编辑框文本字数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only from 10 characters, so 9 characters leave it disabled and
                // 10 enable it.
                if (s.length() >= 10 ) {
                    btn_feedback.setEnabled(true);
                } else {
                    btn_feedback.setEnabled(false);
                }

                // The counter shows the current length against the 500 limit, for example 37/500.
                tvCounts.setText(String.format("%s/500", s.length()));

                editStart = et_context.getSelectionStart();//光标开始位置
                editEnd = et_context.getSelectionEnd();//光标结束位置
                // Past 500 characters, the text from the character before the cursor up to the
                // selection end is deleted, so a 501st character typed at the cursor is taken
                // back.
                if (temp.length() > charMaxNum) {
                    ToastUtil.showToast(OinionFeedbackAC.this, "超出字数限制");

                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_context.setText(s);
                    et_context.setSelection(tempSelection);
                }

            }

        });
        //选择问题类型
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb1 or rb2 maps to type 3.
                if (checkedId == R.id.rb1) {
                    feedbackType = 1;
                } else if (checkedId == R.id.rb2) {
                    feedbackType = 2;
                } else {
                    feedbackType = 3;
                }
            }
        });

        //判断用户是否登录过
        preferences = new PreferenceHelper(this,
                "gestures");
        // Login is judged only by a non-empty user_id in the "gestures" preferences; the request
        // itself sends the userId field, not this value.
        String userName = preferences.getString("user_id", "");
        if (userName.length() != 0) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }


    }


    @Override
    protected void releaseData() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // A picked image's content Uri is copied to a file by ImageFileUtils, and the returned
        // path is added to the grid.
        if (resultCode == RESULT_OK
                && requestCode == 188) { // 选择上传图片
            Uri originalUri = imageReturnIntent.getData();
            String fileName = ImageFileUtils.saveUriToFile(OinionFeedbackAC.this, originalUri);
            addImagePath(fileName);
        }
        // The preview screen answers with result code 11 and its own img_list, which replaces the
        // current list as a whole.
        if (requestCode == 10 && resultCode == 11) { // 图片管理

            ArrayList<String> images = imageReturnIntent
                    .getStringArrayListExtra("img_list");
            this.imagePaths.clear();
            this.imagePaths.addAll(images);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 把图片的路径添加到adapter中去
     *
     * @param fileName 图片的绝对路径
     */
    private void addImagePath(String fileName) {
        imagePaths.add(fileName);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the submit reply; both the error path and the response path cancel the loading
     * dialog.
     */
    private class FeedbackCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            StringBuffer params = new StringBuffer();
            params.append(call.toString() + "++++" + e.toString());

            Toast.makeText(OinionFeedbackAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            StringBuffer params = new StringBuffer();
            params.append(s.toString() + "++++" + i);
            loadingDialog.cancel();

            try {
                // The reply must carry message, retCode and a data object; if any of them is
                // missing, the JSON getters throw and the exception is only printed, so neither a
                // dialog nor a toast appears.
                JSONObject jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject datas = jsonObject.getJSONObject("data");
                // Code 200 shows a confirmation whose OK button dismisses it and finishes the
                // activity; 500103 reads offlineTime from data and shows the forced logout dialog;
                // any other code shows the server's message.
                if (retCode == 200) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(OinionFeedbackAC.this, "",
                            "您的意见已经收到，感谢您的支持") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            // Finishing here returns the user to the previous screen only after
                            // the confirmation is acknowledged.
                            OinionFeedbackAC.this.finish();
                        }

                    };
                    dialog.show();
                } else if (retCode == 500103) {
                    String offlineTime = datas.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OinionFeedbackAC.this,offlineTime);
                } else {
                    Toast.makeText(OinionFeedbackAC.this, message, Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public void submitFeedback(String content) {

        loadingDialog.show();
        //请求参数
        Map<String, String> params = new HashMap();
        params.put("proposal", content);
        params.put("feedbackTypeId", String.valueOf(feedbackType));
        params.put("phoneNumber", etPhone.getText().toString());

        // A logged-in user sends userId with isVisitor "1"; otherwise userId is the literal
        // "visitor" and isVisitor is "0".
        if (isLoggedIn) {
            params.put("userId", userId);
            params.put("isVisitor", "1");//不是游客
        } else {
            params.put("userId", "visitor");
            params.put("isVisitor", "0");//游客
        }
        String webUrl = "";
        // An empty shared service template is first filled with a default and written back to
        // NetField, so later requests reuse it; user/feedback is then formatted into its %s.
        if (TextUtils.isEmpty(NetField.TESTSERVICES)) {
            NetField.TESTSERVICES = "https://service.example/api/%s";

            webUrl = String.format(NetField.TESTSERVICES,"user/feedback");

        } else {
            webUrl = String.format(NetField.TESTSERVICES,"user/feedback");

        }
        //文件名称
        List<String> filesName = new ArrayList<>();
        // Each upload name is the part after the last slash, prefixed with userId further down, so
        // a path ending in /pics/a.jpg is sent as userId + "a.jpg".
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgFileNameSource = imagePaths.get(i).toString();
            int n = imgFileNameSource.lastIndexOf("/");
            String imgFile = imgFileNameSource.substring(n + 1, imgFileNameSource.length());
            filesName.add(imgFile);
        }
        // Each list size from zero to three builds the same request, carrying the same form fields
        // and one file part per picture, all under the field name file.
        if (imagePaths.size() == 0) {
            OkHttpUtils.post()
                    .params(params)
                    .url(webUrl)
                    .build()
                    .execute(new OinionFeedbackAC.FeedbackCallback());
        } else if (imagePaths.size() == 1) {
            //添加文件
            OkHttpUtils.post()
                    .params(params)
                    .addFile("file", userId + filesName.get(0).toString(), new File(imagePaths.get(0).toString()))
                    .url(webUrl)
                    .build()
                    .execute(new OinionFeedbackAC.FeedbackCallback());
        } else if (imagePaths.size() == 2) {
            //添加文件
            OkHttpUtils.post()
                    .params(params)
                    .addFile("file", userId + filesName.get(0).toString(), new File(imagePaths.get(0).toString()))
                    .addFile("file", userId + filesName.get(1).toString(), new File(imagePaths.get(1).toString()))
                    .url(webUrl)
                    .build()
                    .execute(new OinionFeedbackAC.FeedbackCallback());
        } else if (imagePaths.size() == 3) {
            //添加文件
            OkHttpUtils.post()
                    .params(params)
                    .addFile("file", userId + filesName.get(0).toString(), new File(imagePaths.get(0).toString()))
                    .addFile("file", userId + filesName.get(1).toString(), new File(imagePaths.get(1).toString()))
                    .addFile("file", userId + filesName.get(2).toString(), new File(imagePaths.get(2).toString()))
                    .url(webUrl)
                    .build()
                    .execute(new OinionFeedbackAC.FeedbackCallback());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here after super.onCreate, which is expected to have called
        // initView and set imageGridView and context; the order matters.
        initAdapter();
        // Calls adapter.setListener, so it must come after initAdapter.
        setDeleteListener();
    }

    /**
     * 删除
     */
    private void setDeleteListener() {
        adapter.setListener(new ImageGridAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                // The adapter reports the cell position, which is used directly as the index into
                // imagePaths.
                imagePaths.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
