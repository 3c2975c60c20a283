/*
 * Shows a dialog that the back key does not dismiss, listing a wish's name, its code, a masked
 * unlock account and a number, with one ok view whose tap calls onOkClick.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 心愿锁对话框
 * <p>
 * PS:心愿锁内容确定按钮
 */

public class LockDialog extends Dialog {

    /**
     * unlockAccount must be non-null and at least one character long, because only its first
     * character is kept, followed by two asterisks: "abc" shows as "a**". An empty string throws
     * StringIndexOutOfBoundsException.
     */
    public LockDialog(Context context, String wishName, String wishCode, String unlockAccount, String safeNum) {
        super(context, R.style.custom_dialog);//初始化父类
        setContentView(R.layout.dialog_ok_lock);//获取视图
        setCancelable(false);//设置不可取消
        ((TextView) findViewById(R.id.dialog_lock_name)).setText(wishName);//心愿名字
        ((TextView) findViewById(R.id.dialog_lock_code)).setText(wishCode);//心愿编号
        ((TextView) findViewById(R.id.dialog_lock_mast)).setText(unlockAccount.substring(0, 1) + "**");//解锁账号
        ((TextView) findViewById(R.id.dialog_lock_phone)).setText(safeNum);//心愿号码
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定按钮的回调处理
                onOkClick();
            }
        });
    }

    //锁内容对话框的确定按钮
    public void onOkClick() {

    }
}
