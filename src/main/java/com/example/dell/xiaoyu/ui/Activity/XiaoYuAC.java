package com.example.dell.xiaoyu.ui.Activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.other.VersionUtils;
import com.example.dell.xiaoyu.ui.other.AppState;

/**
 * About screen; tapping the logo five times sets AppState.devMode to "1".
 */
public class XiaoYuAC extends BaseActivity  {

    @BindView(R.id.xiaoyu_logo)
    ImageView xiaoyuLogo;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.img_app_update)
    ImageView img_app_update;
    @BindView(R.id.re_app_update)
    RelativeLayout re_app_update;

    private Titlebar titlebar;

    private Handler handler = new Handler();
    /**
     * Count rises by one per logo tap and is reset one second after the last counted tap.
     */
    private int clickCount = 0; // 记录连续点击的次数
    private Runnable resetClickCount = new Runnable() {
        @Override
        public void run() {
            // 重置 clickCount 为 0
            clickCount = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除 Handler 中的延时任务
        handler.removeCallbacksAndMessages(null);
        // Pending resets are removed first, so none runs after the screen is gone.
        handler = null;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("关于宇起");
        titlebar.setDefaultBackground();
        img_app_update.setBackgroundResource(R.mipmap.new_update);

        tv_version.setText("版本号：V" + VersionUtils.getVersionName(this));




        re_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_app_update.setBackgroundResource(R.mipmap.go_to);
            }
        });

        xiaoyuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the count is at 5 and waiting for reset, further taps only show the limit
                // message.
                if (clickCount >= 5) {
                    // 如果连续点击达到上限，取消该次点击
                    Toast.makeText(XiaoYuAC.this, "已达到连续点击上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                clickCount++; // 连续点击次数
                // The reset is re-queued on every tap, so only taps within one second of each
                // other add up.
                handler.removeCallbacks(resetClickCount);
                handler.postDelayed(resetClickCount, 1000); // 1秒后重置连续点击次数
                if (clickCount == 5) { // 连续点击5次时
                    AppState.devMode = "1";
                    Toast.makeText(XiaoYuAC.this, "已进入开发者模式", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.xiaoyu_ac;
    }

    @Override
    protected void releaseData() {

    }


}
