/*
 * Shows a dialog that the back key does not dismiss, with a title, a subtitle and one button whose
 * tap calls onOkClick. setOkText lets callers change the button label after construction.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 确认对话框
 */

public class ConfirmDialog2 extends Dialog {

    private TextView titleView;//弹框标题
    private TextView subtitleView;//弹框内容
    private Button okButton;//确定按钮

    /**
     * 传递数据内容
     *
     * @param context
     * @param title
     * @param subtitle
     */

    public ConfirmDialog2(Context context, String title, String subtitle) {
        super(context, R.style.custom_dialog);//父类初始化
        // Runs first because it inflates the layout and assigns the three view fields that the
        // following lines dereference.
        initViews(context);//页面样式初始化
        titleView.setText(title);//标题内容
        subtitleView.setText(subtitle);// 副文本内容通知
        //确定按钮点击监听回调
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick();//确定按钮回调
            }
        });
    }

    /**
     * 设置确定按钮文字
     *
     * @param text
     */
    public void setOkText(String text) {
        // Works only after construction, because okButton is assigned in initViews; after that the
        // label can be changed at any time, including while the dialog is showing.
        okButton.setText(text);
    }

    /**
     * 初始化页面数据信息
     *
     * @param context
     */
    private void initViews(Context context) {
        setContentView(R.layout.dialog_conform);//页面样式
        setCancelable(false);//返回不响应
        titleView = (TextView) findViewById(R.id.conform_dialog_title_tv);//标题内容
        subtitleView = (TextView) findViewById(R.id.conform_dialog_subtitle_tv);//副文本通知
        okButton = (Button) findViewById(R.id.conform_ok);//确定按钮
    }

    //确定按钮
    public void onOkClick() {
    }
}
