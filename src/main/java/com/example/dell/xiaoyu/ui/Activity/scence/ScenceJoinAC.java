/*
 * Entry page for joining a place, offering search, code search and QR scanning. Search and code
 * search simply open their pages. Scanning first asks for the camera permission and, once it is
 * granted, opens CaptureActivity with request code 1; onActivityResult then posts the scanned text
 * to the server. A successful reply opens ScenceJoinReqAC with the place's name, code and logo. A
 * per-user flag in the "gestures" preferences records that the camera was refused, which stops the
 * explanation dialog from being shown again.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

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
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 这个页面是加入场所的入口选择界面
 *
 */
public class ScenceJoinAC extends BaseActivity {
    @BindView(R.id.scence_join_back)
    ImageButton scenceJoinBack;
    @BindView(R.id.ll_scence_join_search)
    LinearLayout llScenceJoinSearch;
    @BindView(R.id.ll_scence_join_vcode)
    LinearLayout llScenceJoinVcode;
    @BindView(R.id.ll_scence_join_code)
    LinearLayout llScenceJoinCode;

    /**
     * Stores the per-user flag, keyed by userId plus CAMERA, that marks a refused camera request.
     */
    private PreferenceHelper spHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_join;
    }

    @Override
    protected void initView() {
        spHelper = new PreferenceHelper(this,"gestures");
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.scence_join_back, R.id.ll_scence_join_search, R.id.ll_scence_join_vcode, R.id.ll_scence_join_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_join_back:
                //返回
                finish();
                break;
            case R.id.ll_scence_join_search:
                //搜索
                startActivity(new Intent(this, ScenceSearchAC.class));
                break;
            case R.id.ll_scence_join_vcode:
                // Read once per tap and captured by the rationale listener below; later writes
                // during the same tap do not change it.
                boolean cameraRequested = spHelper.getBoolean(userId+"CAMERA",false);
                //  扫描二维码
                PermissionRequest cameraPermission = PermissionManager.with(this)
                        .permission(Manifest.permission.CAMERA);
                cameraPermission.request();
                cameraPermission.rationale(new RationaleListener() {
                    @Override
                    public void onRationale(RationaleRequest rationaleRequest, List<String> deniedPermissions, boolean firstDenied) {
                        // The explanation dialog appears only on a first refusal by a user never
                        // marked before. Any other case marks the user and points to the system
                        // settings instead.
                        if (firstDenied&&!cameraRequested){
                            rationaleRequest.showRationale(deniedPermissions,"摄像头权限\n用于扫描二维码后申请加入企业的功能。拒绝或取消授权不影响其他服务。","我已明白","取消");
                        }else {
                            spHelper.putValue(userId+"CAMERA",true);
                            ToastUtil.showToast(ScenceJoinAC.this,"您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                cameraPermission.denied(new DeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedPermissions) {
                        // A denial marks the user, so later taps skip the explanation dialog.
                        spHelper.putValue(userId+"CAMERA",true);
                        ToastUtil.showToast(ScenceJoinAC.this,"您需要去应用程序设置当中手动开启权限");
                    }
                });
                cameraPermission.result(new PermissionResultListener() {
                    @Override
                    public void onResult(boolean granted, List<String> grantedList, List<String> deniedPlist) {
                        if (granted){
                            Intent intent = new Intent(ScenceJoinAC.this, CaptureActivity.class);
                            intent.putExtra("title", "扫描场所二维码");
                            // onActivityResult matches request code 1 to pick up the scanned text.
                            startActivityForResult(intent, 1);
                        }else {
                            spHelper.putValue(userId+"CAMERA",true);
                            ToastUtil.showToast(ScenceJoinAC.this,"您需要去应用程序设置当中手动开启权限");
                        }
                    }
                });
                break;
            case R.id.ll_scence_join_code:
                //  编码搜索
                startActivity(new Intent(this, ScenceCodeSearchAC.class));
                break;
        }
    }

    /**
     * Sends the raw scanned text with the user id and login token; JoinCodeCallback handles the
     * reply.
     */
    private void submitScanCode(String qrResult) {
        String url = String.format(NetField.ENTERPRISE, "company/scanCodeToSavePlace");
        Map<String,String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("code",qrResult);
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken",token)
                .url(url)
                .id(100)
                .build()
                .execute(new JoinCodeCallback());
    }

    private class JoinCodeCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ScenceJoinAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int rtCode = jsonObject.getInt("retCode");
                String rtMessage = jsonObject.getString("message");
                // "data" may be absent on failure codes; the message is still shown then.
                JSONObject rtData = jsonObject.optJSONObject("data");
                if (rtCode == 200) {
                    // On success placeName and placeCode are required, and a missing one throws
                    // into the catch below, so nothing opens. companyLogo is optional and is
                    // passed as an empty string when absent.
                    String placeName = rtData.getString("placeName");
                    String placeCode = rtData.getString("placeCode"); //cpCode
                    String companyLogo ="";
                    if (rtData.has("companyLogo")) {
                        companyLogo = rtData.getString("companyLogo"); //cpLogo
                    }
                    Intent joinIntent = new Intent(ScenceJoinAC.this,ScenceJoinReqAC.class);
                    joinIntent.putExtra("cpName",placeName);
                    joinIntent.putExtra("cpCode",placeCode);
                    joinIntent.putExtra("cpLogo",companyLogo);
                    startActivity(joinIntent);
                }else if (rtCode == 500103) {
                    // Code 500103 shows the forced logout dialog with the offline time taken from
                    // data.
                    String offline_time = rtData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceJoinAC.this, offline_time);
                } else {
                    Toast.makeText(ScenceJoinAC.this,rtMessage,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scan request are handled, and a result without extras is ignored,
        // so no request is sent when the scan page returns nothing.
        if (requestCode == 1 && data != null) {
            if (data.getExtras() == null) {
                return;
            }
            String qrResult = data.getStringExtra("qrcode_result");
            //提交解析结果
            submitScanCode(qrResult);
        }
    }
}
