/*
 * Shows a QR code for the enterprise or place code passed in the launching intent's "code" extra.
 * initView picks the title texts from the code's prefix and calls loadQrCode. loadQrCode sends a
 * GET with that code and the inherited login token. EnterpriseQrCallback parses the JSON reply and
 * encodes its data.key string into the bitmap shown in qr_code. The refresh button repeats the
 * same request, and the back button finishes the activity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.zxing.common.BitmapDecoder;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseiIormationAC extends BaseActivity {

    @BindView(R.id.ior_title)
    TextView iorTitle;
    @BindView(R.id.scan_to_join)
    TextView scanToJoin;
    @BindView(R.id.qr_code)
    ImageView qr_code;
    @BindView(R.id.refresh)
    TextView refresh;

    /**
     * Read once in initView from the intent extra and reused by every loadQrCode call, including
     * refreshes.
     */
    private String enterpriseCode;

    @Override
    protected void initView() {
        enterpriseCode = getIntent().getStringExtra("code");
        // A "CP" prefix selects the enterprise QR title and join hint; every other code gets the
        // place wording.
        if (enterpriseCode.startsWith("CP")) {
            iorTitle.setText("企业二维码");
            scanToJoin.setText("扫一扫加入企业");
        } else {
            iorTitle.setText("场所二维码");
            scanToJoin.setText("扫一扫加入场所");
        }
        loadQrCode();
    }

    private void loadQrCode() {
        String url = String.format(NetField.ENTERPRISE, "userFamily/getQRCode");
        Map<String, String> params = new HashMap<>();
        params.put("code", enterpriseCode);
        // Request id 100 is handed back to the callback as id, but the callback does not read it.
        OkHttpUtils.get().params(params).
                addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new EnterpriseQrCallback());
    }

    private class EnterpriseQrCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(EnterpriseiIormationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int id) {
            // Any parse failure, including a reply without retCode or message, only prints the
            // stack trace, so the user sees no toast and the previous image stays.
            try {
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    String key = data.getString("key");
                    try {
                        // An encoding failure leaves qr_code showing whatever it showed before, so
                        // a failed refresh keeps the old code visible.
                        Bitmap img = BitmapDecoder.encode(key);
                        qr_code.setImageBitmap(img);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseiIormationAC.this, offlineTime);
                } else {
                    Toast.makeText(EnterpriseiIormationAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.enterprise_manager_back, R.id.refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enterprise_manager_back:
                finish();
                break;
            case R.id.refresh:
                loadQrCode();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprisei_iormation_ac;
    }

    @Override
    protected void releaseData() {

    }
}
