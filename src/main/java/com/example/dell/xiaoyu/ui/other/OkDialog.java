/*
 * Shows a dialog that the back key does not dismiss, with a title and a single ok view whose tap
 * calls onOkClick.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * OK - Dialog
 * <p>
 * 确定按钮对话框
 */

public class OkDialog extends Dialog {

    public OkDialog(Context context, String title) {
        super(context, R.style.custom_dialog);//初始化父类
        setContentView(R.layout.dialog_ok);//布局加载
        setCancelable(false);//设置不可取消
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);//设置文本内容
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick();//确定的回调
            }
        });
    }

    /**
     * Empty by default, so a tap on ok neither dismisses the dialog nor does anything else unless
     * this method is overridden.
     */
    public void onOkClick() {

    }
}
