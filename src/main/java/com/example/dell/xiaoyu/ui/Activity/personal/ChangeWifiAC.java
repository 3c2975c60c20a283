/*
 * Shows progress while devices switch to a new Wi-Fi network, then lists those that report
 * success. initView reads the network name, password and device code from the launching intent. It
 * then starts a spinning image, a frame animation on the router icon and a 30-second countdown.
 * From the sixth tick on, each tick sends a GET request, and NetConfCallback adds newly reported
 * device ids to deviceIds. The first reply that yields an id shows the list, enables the complete
 * button and cancels the countdown. If the countdown ends with no ids, a failure message replaces
 * the tips.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ChangeWifiBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DeviceReconnectAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeWifiAC extends BaseActivity {
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.img_config)
    ImageView img_config;
    @BindView(R.id.tv_config)
    TextView tvTip;
    @BindView(R.id.ll_tip2)
    LinearLayout llTip2;
    @BindView(R.id.tv_connect_to_wifi_failed)
    TextView tvConnectToWifiFailed;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.iv_lyq)
    ImageView ivLyq;
    @BindView(R.id.c_recyclerView)
    RecyclerView cRecyclerView;

    private Animation rotateAnimation;
    /**
     * Accumulates the unique ids of devices reported as switched. It is shared by the timer's
     * onFinish and the callback, and it is handed to the adapter.
     */
    private List<String> deviceIds = new ArrayList<>();


    private DeviceReconnectAdapter adapter;
    private AnimationDrawable ivLyqAnimation;

    /**
     * Counts ticks since the timer started; it is only compared against 5 to delay polling.
     */
    private int tickCount = 0;
    private String wifiName, wifiPassword, deviceCode;

    /**
     * A 30000 ms total with 1000 ms intervals gives about 30 ticks. With the threshold of 5,
     * requests start at tick 6, so roughly 25 polls can be sent. Each poll goes out on its tick
     * without waiting for the previous reply.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            // Start polling the server only after the first few seconds
            if (tickCount > 5) {
                String url = String.format(NetField.TESTSERVICES, "user/getNetConfInfo2");
                Map<String, String> params = new HashMap<>();
                // The key is the plain concatenation of name and password; for example, name
                // "home" and password "1234" give "home1234".
                params.put("key", wifiName + wifiPassword);
                params.put("deviceCode", deviceCode);

                com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
                builder.params(params);
                // token is inherited rather than declared in this class, and it is read on each
                // tick, so every request carries its current value.
                builder.addHeader("loginToken", token);
                // Request id 100 is passed back to the callback, which does not look at it.
                builder.url(url)
                        .id(100)
                        .build()
                        .execute(new NetConfCallback());

            }
        }

        @Override
        public void onFinish() {
            // Failure is reported only when no device was added. Once the callback finds one it
            // cancels the timer, and a cancelled CountDownTimer does not call onFinish.
            if (deviceIds.size() == 0) {
                llTip2.setVisibility(View.GONE);
                btnComplete.setVisibility(View.GONE);
                tvConnectToWifiFailed.setVisibility(View.VISIBLE);
                // Stops the frame animation started in initView and swaps in a static router
                // image.
                ivLyqAnimation.stop();
                ivLyq.setImageResource(R.drawable.ic_luyouqi2);
            }
        }
    };

    private class NetConfCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(ChangeWifiAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                // Any other retCode is ignored, and a later tick polls again.
                if (retCode == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    ChangeWifiBean changeWifi = new Gson().fromJson(data.toString(), ChangeWifiBean.class);
                    int size = changeWifi.getRes().size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            // Entries missing either field are skipped, and only changeNet equal
                            // to "1" counts. The contains check keeps each id once across repeated
                            // polls, so an id reported in polls 6 and 7 is stored a single time.
                            if (changeWifi.getRes().get(i).getChangeNet() != null && changeWifi.getRes().get(i).getDeviceId() != null) {
                                if (changeWifi.getRes().get(i).getChangeNet().equals("1")) {
                                    if (!deviceIds.contains(changeWifi.getRes().get(i).getDeviceId())) {
                                        deviceIds.add(changeWifi.getRes().get(i).getDeviceId());
                                    }
                                }
                            }
                        }
                        // The check is on the accumulated list, not on this reply, so the screen
                        // switches on the first reply that adds an id. Cancelling the timer then
                        // stops further polls and keeps onFinish from showing the failure state.
                        if (deviceIds.size() > 0) {
                            adapter.setDevices(deviceIds);
                            img_config.clearAnimation();
                            llTip2.setVisibility(View.GONE);
                            cRecyclerView.setVisibility(View.VISIBLE);
                            btnComplete.setEnabled(true);
                            btnComplete.setBackgroundResource(R.drawable.button_lick);
                            countDownTimer.cancel();

                            ivLyqAnimation.stop();
                            ivLyq.setImageResource(R.drawable.luyouqi);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and keeps onFinish from touching views after the activity
        // is gone.
        countDownTimer.cancel();
    }

    /**
     * Only the complete button is routed here, and it closes the screen. The button starts
     * disabled and is enabled once a device is reported.
     */
    @OnClick({R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_wifi;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("切换WIFI");
        titlebar.setDefaultBackground();

        // Stays disabled until the callback sees at least one switched device.
        btnComplete.setEnabled(false);
        Intent intent = getIntent();

        byte[] ssid = intent.getByteArrayExtra("ssid");
        byte[] password = intent.getByteArrayExtra("password");
        byte[] bssid = intent.getByteArrayExtra("bssid");
        byte[] deviceCount = intent.getByteArrayExtra("deviceCount");
        String type = intent.getStringExtra("type");
        String card = intent.getStringExtra("lick_item");
        // These three values build each poll request, so they must be set before the timer starts
        // below.
        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_psw");
        deviceCode = intent.getStringExtra("device_code");

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);
        //设置旋转动画
        rotateAnimation.setInterpolator(new LinearInterpolator());//匀速旋转
        // Linear interpolation with infinite repeats gives a steady, endless spin, which lasts
        // until the callback calls clearAnimation.
        rotateAnimation.setRepeatCount(Animation.INFINITE);//重复旋转
        img_config.startAnimation(rotateAnimation);
        // The adapter is created after this call. The callback needs it only once a reply arrives,
        // and no request is sent before tick 6.
        countDownTimer.start();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new DeviceReconnectAdapter(this);
        cRecyclerView.setLayoutManager(manager);
        cRecyclerView.setAdapter(adapter);

        ivLyq.setImageResource(R.drawable.wifi_anim);
        // The cast requires wifi_anim to be an animation-list drawable. This animation is stopped
        // by the callback on success or by onFinish on failure.
        ivLyqAnimation = (AnimationDrawable) ivLyq.getDrawable();
        ivLyqAnimation.start();



    }
}
