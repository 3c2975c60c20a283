package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 确认取消对话框
 * <p>
 * PS:本页面为取消对话框
 */

public class CancelOkDialog extends Dialog {

    private TextView titleView;//标题
    private TextView okView;//确定按钮
    private TextView cancelView;//取消按钮
    private View cancelDivider;//取消view

    /**
     * 初始化页面
     *
     * @param context 关联创建视图  title标题
     */
    public CancelOkDialog(Context context, String title) {
        // initViews must run before setText, because the views are only looked up there.
        super(context, R.style.custom_dialog);//初始化父类
        initViews();//初始化视图
        titleView.setText(title);//设置标题
    }

    /**
     * 初始化页面UI
     * 页面UI的初始化
     */
    private void initViews() {
        //加载视图布局
        setContentView(R.layout.dialog_cancel_or_ok);
        // The dialog cannot be dismissed with the back key or an outside touch, so it closes only
        // through the button callbacks.
        setCancelable(false);//设置不能取消
        //标题
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        //确定按钮
        okView = (TextView) findViewById(R.id.ok_tv);
        //取消按钮
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        //取消view
        cancelDivider = findViewById(R.id.cancel_view);
        //对话框的取消按钮的回调
        cancelView.setOnClickListener(new View.OnClickListener() {
            // This only forwards the click. The dialog is not dismissed here, so an override must
            // close it if needed.
            @Override
            public void onClick(View view) {
                //初始化取消的回调对话框
                onCancelClick();
            }
        });
        //对话框的确定按钮的回调
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //初始化确定按钮的回调
                onOkClick();
            }
        });
    }

    //对话框中的取消按钮的点击回调事件
    public void onCancelClick() {
    }

    /**
     * 初始化页面并设置按钮文字
     * @param context 关联创建视图
     * @param title 标题
     * @param okText 确定按钮内容
     * @param cancelText 取消按钮内容
     */

    public CancelOkDialog(Context context, String title, String okText, String cancelText) {
        // This constructor sets up the same views as the other one, plus custom texts for both
        // buttons.
        super(context, R.style.custom_dialog);//初始化父类
        initViews();//初始化视图
        titleView.setText(title);//初始化标题
        okView.setText(okText);//初始化确定回调内容
        cancelView.setText(cancelText);//初始化取消按钮的回调
    }

    //对话框中的确定按钮的点击回调事件
    public void onOkClick(){

    }
}
