/*
 * Shows the server's preset location labels and lets the user start a room from one of them or
 * create a custom-named location directly. onCreate requests the label list, and its response
 * feeds LocationAdapter. Tapping a label asks for confirmation and opens NewRoomAC in create mode;
 * a successful result there is passed up by finishing with RESULT_OK. The my-tag button instead
 * asks for a name and posts it to the room-creation endpoint with no devices. Both requests share
 * LabelRequestCallback, which fixes its request type when it is constructed.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LocationInfoBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.LocationAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRoomLabelAC extends BaseActivity {
    @BindView(R.id.tag_grid_view)
    GridView tagGridView;
    @BindView(R.id.tv_my_tag)
    TextView tvMyTag;
    private LocationAdapter locationAdapter;
    /**
     * Filled by the label-list response; grid clicks index into it by position.
     */
    private List<LocationInfoBean> locationList;
    private int requestType;
    /**
     * Kept as a field so the network callback can close it after a create request succeeds or
     * fails.
     */
    private FingerDialog inputDialog;
    private String companyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.new_room_label_ac;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            companyCode = intent.getStringExtra("companyCode");
            // Also written to the static RoomManagementAC.companyCode, making the value visible to
            // that class.
            RoomManagementAC.companyCode = companyCode;
        }
        locationAdapter = new LocationAdapter(this);
        tagGridView.setAdapter(locationAdapter);
        // A transparent selector removes the grid's default press highlight.
        tagGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the dialog's onConfirm can read the tapped label.
                final String locationName = locationList.get(position).getLocation_name();
                FingerDialog dialog = new FingerDialog(NewRoomLabelAC.this, "提示",
                        String.format("是否创建位置：%s", locationName), false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        Intent createRoomIntent = new Intent(NewRoomLabelAC.this, NewRoomAC.class);
                        createRoomIntent.putExtra("location_name", locationName);
                        createRoomIntent.putExtra("companyCode", companyCode);
                        // TAG "-2" puts NewRoomAC in create mode; onActivityResult never checks
                        // request code 1.
                        createRoomIntent.putExtra("TAG", "-2");
                        startActivityForResult(createRoomIntent, 1);
                        dismiss();
                    }
                };
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child, whatever its request code, closes this screen too, so a
        // successful creation returns past the label picker with RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label list is requested once the base onCreate has returned.
        requestLocationList();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.new_room_back, R.id.tv_my_tag})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.new_room_back) {
            finish();
        } else if (i == R.id.tv_my_tag) {
            // Restyles the button before opening the name dialog.
            tvMyTag.setBackgroundResource(R.drawable.add_lock_btn);
            tvMyTag.setTextColor(getResources().getColor(R.color.white));
            inputDialog = new FingerDialog(this, "创建设备位置", "请输入设备位置名称", null) {

                @Override
                public void onVerified(String inputStr) {
                    // Same 1-6 rule as in NewRoomAC: the empty check trims and the length check
                    // does not. Invalid input shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(inputStr.trim())) {
                        Toast.makeText(NewRoomLabelAC.this, "房间名称为1-6个字", Toast.LENGTH_SHORT).show();
                    } else if (inputStr.length() > 6) {
                        ToastUtil.showCenteredToast(NewRoomLabelAC.this, "房间名称为1-6个字");
                    } else {
                        // The dialog is not dismissed here; the callback closes it once the
                        // request finishes.
                        requestCreateLocation(inputStr);
                    }
                }

                @Override
                public void onCancel() {
                    super.cancel();
                }
            };
            inputDialog.show();
        }
    }

    /**
     * 请求位置标签
     */
    private void requestLocationList() {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        // Sends no parameters; only the loginToken header identifies the caller.
        String url = String.format(NetField.ENTERPRISE, "baseLocation/listBaseLocation?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new LabelRequestCallback());
    }

    /**
     * 请求添加设备位置
     *
     * @param locationName 位置名称
     */
    private void requestCreateLocation(String locationName) {
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        // Uses the same createRoom endpoint as NewRoomAC but with empty deviceCodes, so the
        // location is created without devices.
        params.put("deviceCodes", "");
        params.put("locationName", locationName);
        String url = String.format(NetField.ENTERPRISE, "userLocation/createRoom?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new LabelRequestCallback());
    }

    /**
     * 请求结果自定义回调
     */
    private class LabelRequestCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Captured when the callback is constructed, right after requestType is set, so each
         * response is handled by the type of its own request even if another request starts in the
         * meantime.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(NewRoomLabelAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // A failed request closes the name dialog so the user can try again.
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String msg = jsonObject.getString("message");
                // retCode 200 is success, 500103 opens the forced-logout dialog with offlineTime,
                // and other codes show the server message.
                if (retCode == 200) {
                    if (type == 1) {
                        // data.code is turned back into a string, parsed into LocationInfoBean
                        // objects, and these replace the adapter's contents.
                        String resultData = jsonObject.getJSONObject("data").get("code").toString();
                        locationList = JsonUtils.parseList(resultData, LocationInfoBean.class);
                        locationAdapter.setLocations(locationList);
                    } else if (type == 2) {
                        if (inputDialog != null && inputDialog.isShowing()) {
                            inputDialog.dismiss();
                        }
                        Toast.makeText(NewRoomLabelAC.this, msg, Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the calling screen react, as it does after a creation in
                        // NewRoomAC.
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(NewRoomLabelAC.this, offlineTime);
                } else {
                    Toast.makeText(NewRoomLabelAC.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // JSON errors are only logged.
                e.printStackTrace();
            }
        }
    }
}
