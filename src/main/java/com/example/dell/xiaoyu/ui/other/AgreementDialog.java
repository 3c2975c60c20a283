/*
 * Shows a two-button dialog that the back key does not dismiss, with a title that carries two span
 * objects over fixed character ranges. A link movement method lets taps reach those spans. Taps on
 * the cancel view call onCancelClick, and taps on the ok view call onOkClick; these two methods
 * are where the choice is handled.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 用户协议对话框
 * <p>
 * <p>
 * PS:用户协议-确定按钮 设置不能取消
 */

public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, String title, String okText, String cancelText) {
        super(context, R.style.custom_dialog);//父类初始化
        setContentView(R.layout.dialog_cancel_or_ok2);//视图加载
        setCancelable(false);//设置是否响应返回键，此处设置不响应
        TextView titleView = ((TextView) findViewById(R.id.dialog_title_tv));//标题
        SpannableString spannableString = new SpannableString(title);//标题内容
        // The span offsets are fixed, so the title must be at least 49 characters long or setSpan
        // throws IndexOutOfBoundsException. End indexes are exclusive, so this first range covers
        // characters 32 through 39.
        spannableString.setSpan(new LinkClickSpan(context), 32, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//用户使用协议回调
        spannableString.setSpan(new PrivacyPolicySpan(context), 41, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//隐私政策回调管控
        titleView.append(spannableString);//文本添加
        // Without LinkMovementMethod the TextView would not pass taps on to the spans.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());//设置内容加载形式
        ((TextView) findViewById(R.id.ok_tv)).setText(okText);//确认按
        ((TextView) findViewById(R.id.cancel_tv)).setText(cancelText);//取消按钮
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {//点击处理
            @Override
            public void onClick(View view) {
                onCancelClick();//点击取消的回调
            }

            ;
        });
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {//按钮点击事件处理
            @Override
            public void onClick(View view) {
                onOkClick();//点击确定的回调管控
            }
        });
    }

    public void onCancelClick() {
        throw null;
    }//点击取消的回调

    public void onOkClick() {

    }//点击确定的回调
}
