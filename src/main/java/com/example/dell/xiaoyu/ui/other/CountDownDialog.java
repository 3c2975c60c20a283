/*
 * Shows a non-cancelable delete warning whose label counts down once per second on a Handler bound
 * to the creating thread's Looper. When the count runs out, it either shows the second subtitle
 * and calls onCountdownFinished (resetMode above 0) or enables the label as a delete button and
 * reveals the password field, whose text goes to onPasswordSubmit. The confirm button stops the
 * countdown and calls onConfirmDelete at any time.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

public class CountDownDialog extends Dialog {

    private Handler handler;
    private int countdownSeconds;
    private TextView countdownText;
    private EditText passwordInput;
    private int resetMode ;
    private TextView hiddenSubtitle;
    private TextView subtitleText;
    private Button btnConfirm;

    public CountDownDialog(Context context,int resetMode) {
        super(context);
        this.handler = new Handler();
        this.countdownSeconds =10; // 10秒倒计时
        initViews(context);
        // Set after initViews, yet read in time: the first tick runs at least one second later,
        // after the constructor has returned.
        this.resetMode = resetMode;
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_count_down);
        setCancelable(false);
        passwordInput = findViewById(R.id.et_del_pwd);
        countdownText = findViewById(R.id.cd_del_tv);
        subtitleText = findViewById(R.id.cd_subtitle);
        // AppState.deviceModel must be non-null here, since equals is called on it.
        if(AppState.deviceModel.equals("Y05")){
            subtitleText.setText("删除设备将清空所有储存的密码，请谨慎删除！");;
        }else{
            subtitleText.setText("删除设备将恢复出厂设置，请谨慎删除!");;
        }
        hiddenSubtitle = findViewById(R.id.cd_subtitle2);
        btnConfirm = findViewById(R.id.cd_use);
        btnConfirm.setOnClickListener(v -> {
            // 用户点击确认按钮，取消倒计时自动触发
            handler.removeCallbacksAndMessages(null);
            onConfirmDelete();
        });

        // 设置删除按钮点击事件（删除普通模式）
        countdownText.setOnClickListener(v -> {
           onPasswordSubmit(passwordInput.getText().toString());
        });

        // Stays unclickable until the countdown ends with resetMode 0 or less.
        countdownText.setClickable(false);

        startCountdown();
    }
    // 开始倒计时
    private void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting from 10, the label steps from 9s down to 1s over nine ticks; the tenth
                // tick, about ten seconds after start, sees 1 and finishes.
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    countdownText.setText(String.format("删除%ds", countdownSeconds));
                    handler.postDelayed(this, 1000);
                } else {
                    // 倒计时结束
                    countdownText.setText("删除");
                    if(resetMode>0){
                        hiddenSubtitle.setVisibility(View.VISIBLE);
                        onCountdownFinished();
                    }else{
                        countdownText.setClickable(true);
                        passwordInput.setVisibility(View.VISIBLE);
                    }

                }
            }
        }, 1000);
    }

    public void onCountdownFinished() {
    }

    public void onPasswordSubmit(String password) {
    }

    public void onConfirmDelete(){
        throw null;
    }
}
