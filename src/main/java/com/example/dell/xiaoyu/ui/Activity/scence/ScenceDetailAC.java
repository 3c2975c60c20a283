/*
 * Shows the details of one place ("scence"): its name, location and device counts, code, logo and
 * member list, and the actions on it: rename, rooms, invite, QR code, copy code, change logo, and
 * delete or quit. The data comes either as a Scence extra or, when only a "placeId" is given, from
 * a network lookup that then binds the same views. All requests go through one ResponseCallback,
 * which picks how to parse each reply from the shared requestType and operationType fields that
 * the request methods set just before sending. Delete and quit take two steps: a type 1 request,
 * then a confirmation dialog, then a type 2 request that finishes the screen. Changing the logo
 * goes popup, then permission, then camera or gallery, then crop, and any successful change sets
 * changed so that leaving returns RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseNameAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.adapter.MemberAdapter2;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MemberAdapter2.MemberListener so that the adapter built in initRecyclerView, which
 * receives this activity as its listener, calls onItemClick here when a member row is tapped.
 */
public class ScenceDetailAC extends BaseActivity implements MemberAdapter2.MemberListener {
    @BindView(R.id.tv_scence_detail_name)
    TextView tvScenceDetailName;
    @BindView(R.id.ll_scence_detail_name)
    LinearLayout llScenceDetailName;
    @BindView(R.id.tv_scence_detail_location)
    TextView tvScenceDetailLocation;
    @BindView(R.id.ll_scence_detail_location)
    LinearLayout llScenceDetailLocation;
    @BindView(R.id.tv_scence_detail_num)
    TextView tvScenceDetailNum;
    @BindView(R.id.ll_scence_detail_device)
    LinearLayout llScenceDetailDevice;
    @BindView(R.id.tv_scence_detail_code)
    TextView tvScenceDetailCode;
    @BindView(R.id.ll_scence_detail_code)
    LinearLayout llScenceDetailCode;
    @BindView(R.id.btn_scence_detail_invite)
    TextView btnScenceDetailInvite;
    @BindView(R.id.scence_detail_exit)
    Button scenceDetailExit;
    @BindView(R.id.scence_detail_del)
    Button scenceDetailDel;
    @BindView(R.id.iv_scence_avator)
    CircleImageView ivScenceAvator;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.iv_scence_detail_name)
    ImageView ivScenceDetailName;
    @BindView(R.id.re_avator)
    RelativeLayout reAvator;
    @BindView(R.id.re_avator_line)
    View reAvatorLine;
    @BindView(R.id.scence_detail_qrcode)
    LinearLayout llScenceDetailQrcode;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null until it is read from the intent or parsed from the family-info reply; bindScenceInfo
     * reads every displayed value from it.
     */
    private Scence scenceInfo;
    /**
     * familyCode is the key sent with every request and passed to each child screen. familyOwner
     * is compared with userId to choose between the owner and non-owner layouts.
     */
    private String familyCode, familyName, familyOwner, logoUrl;
    private long familyId;
    private MemberListBean memberList;
    private MemberAdapter2 memberAdapter;

    private PreferenceHelper preferences;

    /**
     * Starts true and is cleared only for non-owners; only the name row checks it, because the
     * other owner-only rows are hidden outright.
     */
    private boolean editable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_detail;
    }

    @Override
    protected void initView() {
        // The "gestures" preference file holds a per-user flag under the key userId + "CAMERA",
        // which the camera button reads and sets.
        preferences = new PreferenceHelper(this, "gestures");
        // When the "scence_name" extra is absent, the cast yields null and the placeId branch
        // below is used instead.
        scenceInfo = (Scence) getIntent().getExtras().get("scence_name");
        if (scenceInfo != null) {
            bindScenceInfo();
            familyOwner = scenceInfo.getFamily_owner();
            // A non-owner gets a reduced layout: the location, device, invite, avatar and
            // name-arrow rows are hidden, and the exit button replaces delete. The same block runs
            // in the family-info reply, so change both together.
            if (!userId.equals(familyOwner)) {
                editable = false;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                llScenceDetailLocation.setVisibility(View.GONE);
                llScenceDetailDevice.setVisibility(View.GONE);
                scenceDetailExit.setVisibility(View.VISIBLE);
                scenceDetailDel.setVisibility(View.GONE);
                btnScenceDetailInvite.setVisibility(View.GONE);
                ivScenceDetailName.setVisibility(View.GONE);
                reAvator.setVisibility(View.GONE);
                reAvatorLine.setVisibility(View.GONE);
            }
            // The list is set up only once familyCode is known, because requestMemberList sends it
            // as the query parameter.
            initRecyclerView();
        } else {
            // Only the code is known on this path. requestFamilyInfo loads the Scence, and its
            // reply runs the role check, bindScenceInfo and initRecyclerView. If placeId is also
            // missing, the screen stays empty.
            String placeId = getIntent().getStringExtra("placeId");
            if (placeId != null) {
                familyCode = placeId;
                requestFamilyInfo();
            }
        }
    }

    /**
     * Selects how ResponseCallback parses a reply: 1 member list, 2 delete, 3 quit, 4 family info.
     * It is read when the reply arrives, so it reflects the most recent request that was started.
     */
    private int requestType;

    //初始化列表
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        divider.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        // The activity is passed twice, once as the context and once as the MemberListener that
        // receives row taps.
        memberAdapter = new MemberAdapter2(this, this);
        recyclerView.setAdapter(memberAdapter);
        // The adapter starts empty and is filled when the requestType 1 reply arrives.
        requestMemberList();
    }

    //绑定公司信息
    private void bindScenceInfo() {
        // familyCode and familyName are copied into fields because later steps read them, and a
        // successful rename in onActivityResult updates familyName.
        familyCode = scenceInfo.getFamily_code();
        familyName = scenceInfo.getFamily_name();
        tvScenceDetailName.setText(scenceInfo.getFamily_name());
        // The counts are formatted with "%s个", so a location_count of 3 is shown as "3个".
        tvScenceDetailLocation.setText(String.format("%s个", scenceInfo.getLocation_count()));
        tvScenceDetailNum.setText(String.format("%s个", scenceInfo.getDevice_count()));
        tvScenceDetailCode.setText(familyCode);
        // BaseActivity.familyCode is set here as well, so it follows whichever familyCode was last bound.
        BaseActivity.familyCode = familyCode;
        familyId = scenceInfo.getFamily_id();
        logoUrl = scenceInfo.getLogo();
        // Memory caching is skipped and disk caching is turned off, so the logo is fetched from
        // logoUrl on every bind. item_scence is shown while loading and also on failure.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(logoUrl);
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .placeholder(R.drawable.item_scence)
                .error(R.drawable.item_scence)
        );

        requestBuilder.into(ivScenceAvator);
    }

    /**
     * Request codes for child screens: 1 rename, 2 room management, 4 invite; 3 is used by
     * onItemClick for member details. onActivityResult refreshes or updates the views for each of
     * these.
     */
    @OnClick({R.id.re_avator, R.id.scence_detail_back, R.id.ll_scence_detail_name, R.id.ll_scence_detail_location, R.id.tv_scence_detail_copy, R.id.scence_detail_qrcode, R.id.scence_detail_exit,
            R.id.scence_detail_del, R.id.btn_scence_detail_invite
    })
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.re_avator:
                pictureOwner = 3;
                showAvatarPopup();
                break;
            case R.id.btn_scence_detail_invite:
                intent = new Intent(this, InviteAC2.class);
                intent.putExtra("familyCode", familyCode);
                // An invite that returns RESULT_OK reloads the member list through request code 4.
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_scence_detail_location:
                intent = new Intent(this, RoomManagementAC.class);
                intent.putExtra("companyCode", familyCode);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_scence_detail_name:
                // Non-owners see the name row but cannot open the rename screen; the click is
                // ignored.
                if (!editable) {
                    return;
                }
                intent = new Intent(this, EnterpriseNameAC.class);
                intent.putExtra("enterprise_name", familyName);
                intent.putExtra("enterprise_code", familyCode);
                intent.putExtra("id", familyId);
                startActivityForResult(intent, 1);
                break;
            case R.id.scence_detail_back:
                // The caller gets RESULT_OK only if some child screen reported a change; otherwise
                // the screen finishes with the default result.
                if (changed) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_scence_detail_copy:
                copyToClipboard(familyCode, this);
                break;
            case R.id.scence_detail_qrcode:
                intent = new Intent(this, EnterpriseiIormationAC.class);
                intent.putExtra("code", familyCode);
                startActivity(intent);
                break;
            case R.id.scence_detail_del:
                // Type 1 is the first step. The confirmation dialog appears only after the server
                // answers 200, and confirming sends type 2.
                deleteFamily(1);
                break;
            case R.id.scence_detail_exit:
                quitFamily(1);
                break;
        }
    }

    //复制某方字符串
    private void copyToClipboard(String item, Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is trimmed before copying, so whitespace around the stored code is not pasted.
        clip.setText(item.trim());//复制
        ToastUtil.showToast(context, "已复制");
    }

    @Override
    public void onItemClick(Member member) {
        Intent intent;
        if (!userId.equals(familyOwner)) {
            if (member.getUser_id().equals(userId) || member.getUser_id().equals(familyOwner)) {
                intent = new Intent(this, EmployeeInformationAC2.class);
                Bundle b = new Bundle();
                b.putString("tv_name", member.getUsername());  //姓名
                b.putString("lick_id", member.getUser_id());
                // Concatenating with "" turns the family code into a String whatever its type; a
                // null value would become the text "null".
                b.putString("FamilyCode", member.getFamily_code() + "");
                b.putString("tv_phone", member.getMobile_phone());   //电话
                b.putString("user_img", member.getUser_head_img());
                b.putString("owner", familyOwner);
                b.putInt("role_code", member.getRole_code());
                b.putSerializable("deviceList", member.getDeviceEquipmentBindList());
                intent.putExtras(b);
                startActivityForResult(intent, 3);
            }
        } else {
            intent = new Intent(this, EmployeeInformationAC2.class);
            Bundle b = new Bundle();
            b.putString("tv_name", member.getUsername());  //姓名
            b.putString("lick_id", member.getUser_id());
            b.putString("FamilyCode", member.getFamily_code() + "");
            b.putString("tv_phone", member.getMobile_phone());   //电话
            b.putString("user_img", member.getUser_head_img());
            b.putString("owner", familyOwner);
            b.putInt("role_code", member.getRole_code());
            b.putSerializable("deviceList", member.getDeviceEquipmentBindList());
            intent.putExtras(b);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 从相册获得图片
     */
    private void openGallery() {
        // The picker lists external images inside a chooser. Its result under code 101 is sent to
        // startCrop.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    /**
     * Only the back key is consumed; other keys go to the default handling. Back finishes the screen
     * with the same result rule as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (changed) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求成员列表
     */
    private void requestMemberList() {
        // Set before sending so the reply is parsed as a MemberListBean.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        // NetField.ENTERPRISE is used as a format string whose %s receives the endpoint path.
        // Every request here uses id 100, so replies are told apart only by requestType.
        builder.url(String.format(NetField.ENTERPRISE, "userFamily/findUsersFamilyByFamilyCode")).id(100).build().execute(new ResponseCallback());
    }

    /**
     * 请求公司信息
     */
    private void requestFamilyInfo() {
        // A reply to this request is read as a JSON string at data.familyInfo and then parsed into
        // a Scence.
        requestType = 4;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        String url = String.format(NetField.ENTERPRISE, "userFamily/findFamilyInfoByCode");
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new ResponseCallback());
    }

    private int operationType;

    /**
     * 退出公司
     */
    private void quitFamily(int type) {
        // Quit is sent as a POST form carrying "placeCode", while delete is a GET carrying
        // "familyCode"; both include userId and type.
        requestType = 3;
        // operationType records the step: 1 for the first call, which leads to the confirmation
        // dialog, and 2 for the confirmed call, which finishes the screen.
        operationType = type;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("placeCode", familyCode);
        params.put("type", String.valueOf(type));
        String url = String.format(NetField.ENTERPRISE, "user/outOfBusinessForBle");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * 删除公司
     */
    private void deleteFamily(int type) {
        requestType = 2;
        operationType = type;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("familyCode", familyCode);
        // The step number goes to the server as the string "1" or "2".
        params.put("type", String.valueOf(type));
        String url = String.format(NetField.ENTERPRISE, "userFamily/deleteFamilyByFamilyCode");
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new ResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The rename screen returns the new name under "name"; it updates both the
                    // label and familyName, so a second rename starts from the new value.
                    String name = data.getExtras().getString("name");
                    tvScenceDetailName.setText(name);
                    familyName = name;
                    changed = true;
                }

                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    // "num" is left out when the room list never loaded; the shown count is kept then.
                    if (data.hasExtra("num")) {
                        tvScenceDetailLocation.setText(String.format("%s个", data.getIntExtra("num", 0)));
                    }
                    changed = true;
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    requestMemberList();
                    changed = true;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    requestMemberList();
                    changed = true;
                }
                break;
            // A gallery pick returns a content URI in data, which is sent to the crop screen along
            // with its source code 101.
            case 101:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    startCrop(uri, 101);
                }
                break;
            // The camera wrote its image to photoFile through EXTRA_OUTPUT, so the file is used
            // rather than data. photoFile survives recreation through the saved state.
            case 100:
                if (resultCode == RESULT_OK) {
                    startCrop(Uri.fromFile(photoFile), 100);
                }
                break;
            case 102:

                // The crop screen returns a URI, which FileUtils resolves to a file path. The
                // decoded bitmap is shown as the avatar and changed is set; no request in this
                // class sends the image.
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String path = uri.getPath();
                    String filePath = FileUtils.getFilePath(getApplicationContext(), uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    ivScenceAvator.setImageBitmap(bitmap);
                    changed = true;
                }

                break;
        }
    }
    /**
     * A single callback class serves all four requests. Each instance reads the activity's
     * requestType and operationType when the reply arrives, not when it was sent.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On a network failure only a toast is shown; the pending step and the fields stay as
            // they were, so the user can tap again.
            e.printStackTrace();
            Toast.makeText(ScenceDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Each reply is first parsed as a BaseReponse to read retCode and message, and the
            // full body is parsed again inside the branch that needs it.
            BaseReponse commonReponse = JsonUtils.fromJson(response, BaseReponse.class);
            try {
                if (commonReponse.getRetCode() == 200) {
                    if (requestType == 1) {
                        memberList = JsonUtils.fromJson(response, MemberListBean.class);
                        // A null or empty data list leaves the adapter with whatever members it
                        // already showed.
                        if (memberList.getData() != null && memberList.getData().size() > 0) {
                            memberAdapter.setMembers(memberList.getData());
                        }

                    } else if (requestType == 2) {
                        // Delete flow: a type 1 success shows the confirmation dialog, confirming
                        // calls deleteFamily(2), and a type 2 success finishes with RESULT_OK so
                        // the caller refreshes.
                        if (operationType == 1) {
                            new FingerDialog(ScenceDetailAC.this, "提示", "是否确定删除该场所？", false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }

                                @Override
                                public void onConfirm() {
                                    deleteFamily(2);
                                    dismiss();
                                }
                            }.show();

                        } else if (operationType == 2) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (requestType == 3) {
                        // The quit flow mirrors delete: type 1 asks for confirmation, and type 2
                        // success finishes the screen with RESULT_OK.
                        if (operationType == 1) {
                            new FingerDialog(ScenceDetailAC.this, "提示", "是否确定退出该场所？", false) {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                }

                                @Override
                                public void onConfirm() {
                                    quitFamily(2);
                                    dismiss();
                                }
                            }.show();

                        } else if (operationType == 2) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (requestType == 4) {
                        // A missing "data" or "familyInfo" key throws a JSONException, which the
                        // outer catch prints, leaving the screen unbound.
                        JSONObject jsonObject = new JSONObject(response);
                        String info = jsonObject.getJSONObject("data").getString("familyInfo");
                        scenceInfo = JsonUtils.fromJson(info, Scence.class);
                        familyOwner = scenceInfo.getFamily_owner();
                        if (!userId.equals(familyOwner)) {
                            editable = false;
                            line1.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                            llScenceDetailLocation.setVisibility(View.GONE);
                            llScenceDetailDevice.setVisibility(View.GONE);
                            scenceDetailExit.setVisibility(View.VISIBLE);
                            scenceDetailDel.setVisibility(View.GONE);
                            btnScenceDetailInvite.setVisibility(View.GONE);
                            ivScenceDetailName.setVisibility(View.GONE);
                            reAvator.setVisibility(View.GONE);
                            reAvatorLine.setVisibility(View.GONE);
                        }
                        // Binding runs after the role check. initRecyclerView then starts the
                        // member request, which sets requestType to 1 for the next reply.
                        bindScenceInfo();
                        initRecyclerView();
                    }
                } else if(commonReponse.getRetCode() == 500103){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(ScenceDetailAC.this,offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Failures of delete or quit show the server message in a dialog that must be
                    // dismissed; failures of the other requests show it as a short toast.
                    if (requestType == 2 || requestType == 3) {
                        new ConfirmDialog2(ScenceDetailAC.this, "提示", commonReponse.getMessage()) {
                            @Override
                            public void onOkClick() {
                                dismiss();
                            }
                        }.show();
                    } else {
                        Toast.makeText(ScenceDetailAC.this, commonReponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
 }
        }
    }

    /**
     * Opens a bottom popup with camera, album and cancel buttons. It dims the window to 50% alpha
     * and restores full alpha in the dismiss listener, which runs however the popup closes. Every
     * button dismisses the popup.
     */
    private void showAvatarPopup() {
        //加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.head_choose, null);
        TextView btnCamera = view.findViewById(R.id.btn_camera);
        TextView btnPhoto = view.findViewById(R.id.btn_photo);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        //创建popupwindow
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景透明
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        //设置点击外面区域可以取消掉
        popupWindow.setOutsideTouchable(true);
        //显示在底部
        View aaa = getWindow().getDecorView();
        popupWindow.showAtLocation(aaa, Gravity.BOTTOM, 0, 0);
        //暗化界面
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;
        getWindow().setAttributes(wl);
        //添加消失时回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //恢复界面
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
            }
        });
        //相机点击事件
        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once the CAMERA flag is true for this user, the explanatory rationale dialog is
                // no longer offered. Later refusals only show the toast that points to the app
                // settings.
                final boolean showPermission = preferences.getBoolean(userId + "CAMERA", false);
                PermissionRequest request = PermissionManager.with(ScenceDetailAC.this)
                        .permission(Manifest.permission.CAMERA);
                request.start();
                request.setRationaleListener(new RationaleListener() {
                    @Override
                    public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean b) {
                        // The rationale dialog is shown only when the callback's flag is true and
                        // this user has not been flagged yet; otherwise the flag is stored and the
                        // user is sent to the settings.
                        if (b && !showPermission) {
                            rationaleRequest.continueRequest(list, "摄像头权限\n用于拍摄照片后替换企业头像的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                        } else {
                            preferences.putValue(userId + "CAMERA", true);
                            ToastUtil.showToast(ScenceDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                request.setDeniedListener(new DeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                        preferences.putValue(userId + "CAMERA", true);
                        ToastUtil.showToast(ScenceDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                    }
                });
                request.setResultListener(new PermissionResultListener() {
                    @Override
                    public void onResult(boolean b, List<String> list, List<String> list1) {
                        if (b){
                            // The camera opens only when the result reports a grant; every other
                            // outcome stores the flag and shows the settings toast.
                            openCamera();
                        } else {
                            preferences.putValue(userId + "CAMERA", true);
                            ToastUtil.showToast(ScenceDetailAC.this, "您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });

                popupWindow.dismiss();
            }
        });
        //相册点击事件
        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the camera path, storage keeps no preference flag: the rationale is shown
                // each time, and a denial offers the settings dialog.
                PermissionRequest request = PermissionManager.with(ScenceDetailAC.this)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE);
                request.setRationaleListener(new RationaleListener() {
                    @Override
                    public void onRationale(RationaleRequest rationaleRequest, List<String> list, boolean b) {
                        rationaleRequest.continueRequest(list, "存储权限\n用于访问相册存储空间中的图片后替换企业头像的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
                    }
                });
                request.setDeniedListener(new DeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> list) {
                        permissionDeniedRequest.showSettingsDialog(list, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消");
                    }
                });
                request.setResultListener(new PermissionResultListener() {
                    @Override
                    public void onResult(boolean b, List<String> list, List<String> list1) {
                        // The gallery opens only on a grant. A refusal does nothing more here,
                        // because the denied listener has already offered the settings.
                        if (b){
                            openGallery();

                        }
                    }
                });
                request.start();
                popupWindow.dismiss();
            }
        });
        //取消点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void openCamera() {
        // Photos go into a "photos" folder under the app's external files directory. A single
        // mkdir is enough because getExternalFilesDir supplies the parent folder.
        String sdcardPath = getExternalFilesDir(null).getAbsolutePath();
        String path = sdcardPath + "/photos";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // The name comes from the current millisecond count, so each capture gets a new file and
        // photoFile always points to the latest one.
        String filename = System.currentTimeMillis() + ".jpeg";
        photoFile = new File(path, filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // The camera result arrives under code 100 and is sent to startCrop using the saved
        // photoFile.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoFile is saved because the activity may be recreated while the camera app is open,
        // and the code 100 result needs the same file.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    @Override
    protected void releaseData() {

    }
    /**
     * A null URI is ignored. The crop screen receives type 1 and the source code (100 for camera,
     * 101 for gallery), and its result returns under code 102.
     */
    public void startCrop(Uri uri, int code) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ScenceDetailAC.this, ClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("code", code);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }
    /**
     * Set by any successful child result or new avatar; read when leaving through the back button
     * or back key to decide whether to return RESULT_OK.
     */
    private boolean changed;
    /**
     * Set in openCamera and kept across recreation through the saved instance state; read only for
     * the camera result.
     */
    private File photoFile;
}
