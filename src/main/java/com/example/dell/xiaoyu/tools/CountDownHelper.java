/*
 * Runs a resend countdown on a TextView. start copies the duration into remainingTime and posts a
 * message, and the Handler then reposts itself every interval, showing the seconds left with the
 * view unclickable. When time runs out the view becomes clickable again with the resend text. The
 * view is held weakly, so the message chain stops once the view is collected. Call setDuration and
 * setTextColors before start, since start reads the duration only once.
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.lang.ref.WeakReference;

/** 倒计时助手
 *
 */
public class CountDownHelper {
    private long duration = 1000 * 60;
    private String resendText = "重新发送";
    private long interval = 1000;
    private int enabledTextColor = R.color.yellow_4A;
    private int disabledTextColor = R.color.tab_tv_normal;
    private long remainingTime;

    private WeakReference<TextView> textViewRef;

    public CountDownHelper(TextView textView) {
        textViewRef = new WeakReference<>(textView);
    }

    public CountDownHelper setDuration(long duration) {
        this.duration = duration;
        return  this;
    }




    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10010) {
                // With 60000 ms and a 1000 ms interval the view shows 60s down to 1s over sixty
                // ticks, and the tick after that finds 0 and re-enables the view.
                if (remainingTime > 0) {
                    updateText(false);
                    remainingTime -= interval;

                    if (textViewRef.get() != null) {
                        timerHandler.sendEmptyMessageDelayed(10010, interval);
                    }
                } else {
                    updateText(true);
                }
            }
        }
    };

    /**
     * Clickability and colour change only when they differ from the view's current state; the
     * colour fields are resource ids resolved through getColor.
     */
    private void updateText(boolean enabled) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            if (enabled) {
                if (!textView.isClickable()) {
                    textView.setClickable(enabled);
                    textView.setText(this.resendText);
                    textView.setTextColor(textView.getResources().getColor(this.enabledTextColor));
                }
            } else {
                if (textView.isClickable()) {
                    textView.setClickable(enabled);
                    textView.setTextColor(textView.getResources().getColor(this.disabledTextColor));
                }
                textView.setText("(" + remainingTime / 1000 + "s)" + resendText);
            }
        }
    }

    /** 设置文字颜色
     * @param enabledTextColor 可以点击的颜色
     * @param disabledTextColor 不可以点击的颜色
     */
    public CountDownHelper setTextColors(int enabledTextColor, int disabledTextColor) {
        this.enabledTextColor = enabledTextColor;
        this.disabledTextColor = disabledTextColor;
        return this;
    }

    public CountDownHelper start() {

        remainingTime = duration;
        timerHandler.sendEmptyMessage(10010);

        return  this;
    }
}
