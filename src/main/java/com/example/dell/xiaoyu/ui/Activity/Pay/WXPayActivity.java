/*
 * Drives an in-app payment through the WeChat SDK in two steps. The second button posts a form
 * request to an enterprise endpoint, with the login token as a header. OrderCallback parses the
 * reply and stores its nested order object in orderData. The first button then copies that
 * object's fields into a PayReq and hands it to the IWXAPI registered in onCreate, so an order
 * request must have completed before paying. md5Hex and getAppSignature hash the app's first
 * signing certificate.
 */
package com.example.dell.xiaoyu.ui.Activity.Pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayActivity extends BaseActivity{
    private Context context;
    /**
     * Set only by OrderCallback.onResponse and read by the pay button's click handler; it stays
     * null until a response has been parsed.
     */
    private JSONObject orderData;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.button1)
    Button button1;

    @Override
    protected int getLayoutId() {
        return R.layout.wx_pay_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Created once per activity and captured by the pay listener, so every click sends through
        // the same registered API instance.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        getAppSignature();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayReq request = new PayReq();
                // Keys are read in a fixed order. The first missing key throws and the exception
                // is logged, which leaves the later fields of the request unset, while the request
                // is still sent below.
                try {
                    request.appId = orderData.getString("appid");
                    request.partnerId = orderData.getString("partnerid");
                    request.prepayId = orderData.getString("prepayid");
                    request.packageValue = orderData.getString("package");
                    request.nonceStr = orderData.getString("noncestr");
                    request.timeStamp = orderData.getString("timestamp");
                    request.sign = orderData.getString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String signStr =  request.appId + "\r\n" + request.partnerId + "\r\n" + request.prepayId + "\r\n" + request.packageValue +
                        "\r\n" + request.nonceStr + "\r\n" + request.timeStamp + "\r\n\r\n" + request.sign + "\r\n";

                // Only passes the request to the WeChat app; the payment's outcome is not
                // available at this point in the code.
                api.sendReq(request);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrderRecord();
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    public void saveOrderRecord(){
        Map<String, String> params = new HashMap<String, String>();
        // NetField.ENTERPRISE is a format template whose placeholder receives the endpoint path.
        String url = String.format(NetField.ENTERPRISE, "oor/saveOmsOrderRecordWXTest?");

        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        // urlBuilder and idBuilder are the same object as builder, so the url and id set through
        // them are part of builder.build() below.
        com.zhy.http.okhttp.builder.PostFormBuilder urlBuilder = builder;
        urlBuilder.url(url);
        com.zhy.http.okhttp.builder.PostFormBuilder idBuilder = urlBuilder;
        idBuilder.id(100);
        // Runs asynchronously; OkHttpUtils passes the id 100 back to whichever callback method is
        // invoked.
        builder.build().execute(new OrderCallback());
        String returnDetails = url + "--" + params.toString();
    }

    private class OrderCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            String string = call.toString() + "++++"+ e.toString();

            // Shows a short network-error toast; the call and exception details are not shown to
            // the user.
            Toast.makeText(WXPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int id) {

            String data = s.toString();
            try {
                // the order fields are nested under data.data
                orderData = new JSONObject(s);
                // If a level is missing, the exception is logged and orderData keeps the object
                // reached before it. For example, when the outer response has no "data" key,
                // orderData stays the whole response.
                orderData = orderData.getJSONObject("data");
                orderData = orderData.getJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the lowercase MD5 hex of this package's first signature, or an empty string if the
     * package manager cannot find the package.
     */
    public String getAppSignature() {

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            return md5Hex (signatures[0].toByteArray()); // md5

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Hex-encodes the MD5 digest of bytes as two lowercase characters per byte, 32 characters in
     * all; if MD5 is unavailable the buffer stays empty and "" is returned.
     */
    public static String md5Hex(byte bytes[]) {
        StringBuffer hexString = new StringBuffer();
        MessageDigest digest ;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte messageDigest[] = digest.digest();
            // Create Hex String
            for (int i = 0; i < messageDigest.length; i++)
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append ("0");
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }else{
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hexString.toString();
    }
}
