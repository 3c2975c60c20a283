/*
 * Wraps a SeekBar in a dialog whose layout is inflated in onCreate rather than in the constructor.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import com.example.dell.xiaoyu.R;

/**
 * 进度条对话框
 */

public class SeekBarDialog extends Dialog {

    private SeekBar dialogSeekBar;//系统进度条

    public SeekBarDialog(Context context) {
        super(context);//初始化Dialog
    }

    private void initViews() {
        dialogSeekBar = (SeekBar) findViewById(R.id.dialog_seekbar);//获取xml中的SeekBar
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//系统默认操作
        setContentView(R.layout.mydialog);//加载XML视图
        initViews();//初始化进度条
    }

    /**
     * 设置进度条进度
     *
     * @param progress
     */
    public void setSeekBarProgress(int progress) {
        // dialogSeekBar is set only once onCreate has run, which happens when the dialog is first
        // created or shown; a call before that dereferences a null field.
        dialogSeekBar.setProgress(progress);//设置进度条进度
    }
}
