/*
 * Shows a dialog that the user cannot cancel, with a message and an image that spins one full turn
 * every two seconds at constant speed. The rotation starts in the constructor, restarts in
 * setMessage if it has stopped, and is cancelled in dismiss before the dialog closes.
 */
package com.example.dell.xiaoyu.ui.other;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 用于显示加载中……
 */
public class LoadingDialog extends Dialog {
    private TextView title_tv;
    private ImageView loading_iv;
    private ObjectAnimator loadingRotationAnim;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.loading_dialog);
        // Back press and outside taps cannot close the dialog, so callers must call dismiss.
        setCancelable(false);

        title_tv = findViewById(R.id.loading_dialog_title_tv);
        title_tv.setText(message);

        loading_iv = findViewById(R.id.loading_dialog_iv);

        // --- 初始化ObjectAnimator ---
        loadingRotationAnim = ObjectAnimator.ofFloat(loading_iv, "rotation", 0f, 360f);
        loadingRotationAnim.setDuration(2000);
        loadingRotationAnim.setInterpolator(new LinearInterpolator());
        loadingRotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        loadingRotationAnim.start(); // 启动动画
    }

    public void setMessage(String message){
        title_tv.setText(message);
        // Restarts the spin if an earlier dismiss cancelled it, so the same dialog can be shown
        // again.
        if (!loadingRotationAnim.isRunning()){
            loadingRotationAnim.start();
        }
    }

    @Override
    public void dismiss() {
        // 确保Dialog消失时停止动画，释放资源
        if (loadingRotationAnim != null) {
            loadingRotationAnim.cancel();
        }
        super.dismiss();
    }
}
