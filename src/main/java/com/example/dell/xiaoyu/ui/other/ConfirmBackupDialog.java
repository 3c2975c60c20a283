/*
 * Builds a dialog that the back key does not dismiss, with a title, a subtitle and a single
 * button. The constructor fills in the texts once initViews has inflated the layout and looked up
 * the views, and a tap on the button calls onOkClick.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 数据备份
 */

public class ConfirmBackupDialog extends Dialog {

    /**
     * 对话框标题
     * <p>
     * 内容信息标题
     * <p>
     * 确定备份按钮
     */
    private TextView titleView;
    private TextView subtitleView;
    private Button okButton;

    /**
     * 初始化页面
     *
     * @param context
     * @param title
     * @param subtitle
     */

    public ConfirmBackupDialog(Context context, String title, String subtitle) {
        super(context, R.style.custom_dialog);
        // Must run before the setText calls below, because it assigns the view fields they use;
        // calling them first would dereference null fields.
        initViews(context);
        titleView.setText(title);//设置对话框标题
        subtitleView.setText(subtitle);//设置内容信息

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick();//确定按钮点击回调
            }
        });
    }


    /**
     * 初始化页面UI
     * 页面UI的初始化
     *
     * @param context
     */
    private void initViews(Context context) {
        //加载视图布局
        setContentView(R.layout.dialog_conform_backup);
        // Because the dialog cannot be cancelled, it stays on screen until code dismisses it.
        setCancelable(false);//返回键无法响应
        titleView = (TextView) findViewById(R.id.conform_backup_dialog_title_tv);//获取文本对话框标题
        subtitleView = (TextView) findViewById(R.id.conform_backup_dialog_subtitle_tv);//备份内容
        okButton = (Button) findViewById(R.id.conform_backup_ok);//确定备份按钮
    }

    //备份按钮的回调事件
    public void onOkClick() {
        throw null;
    }
}
