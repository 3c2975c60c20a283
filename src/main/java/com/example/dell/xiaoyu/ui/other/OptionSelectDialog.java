/*
 * Dialog that lets the user pick one account from a dropdown and confirm it. The constructor
 * copies each entry's account string into options, in list order. initViews then inflates
 * dialog_select_default, hides both subtitles, shows the select area, wires the buttons and calls
 * setupDropdown to attach a ListPopupWindow to the dropdown row. selectedIndex is shared between
 * the popup's item listener, which sets it, and the OK button, which passes it to onConfirm.
 * Cancel closes the dialog; OK leaves it open.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从账号列表中选择一项的下拉选择对话框
 */
public class OptionSelectDialog extends Dialog {
    private TextView okTv;
    private TextView cancelTv;
    private LinearLayout selectLayout;
    private List<String> options = new ArrayList<>();
    /**
     * Starts at 0 to match the account shown by default, so confirming without opening the list
     * picks item 0.
     */
    private int selectedIndex = 0;

    private TextView subtitleTv;
    private TextView subtitleTv2;


    public OptionSelectDialog(Context context, List<AppPwdBean.AppPwd> pwdList, String title) {
        super(context);
        // Order is kept, so a popup position maps straight back to pwdList. The list must hold at
        // least one entry, because setupDropdown shows options.get(0) as the default.
        for (int i = 0, l = pwdList.size(); i < l; i++) {
            options.add(pwdList.get(i).getAccount());
        }
        initViews(context);
    }

    // 由子类覆盖，处理选中的位置
    public void onConfirm(int position) {
        throw null;
    }

    private void setupDropdown(Context context) {

        LinearLayout dropdown = (LinearLayout) findViewById(R.id.dropdownDefault);
        TextView tvSelected = (TextView) findViewById(R.id.tvSelectedDefault);
        ImageView ivArrow = (ImageView) findViewById(R.id.ivArrowDefault);


        // Modal popup anchored to the dropdown row. Its first width comes from the row's layout
        // params and is reset to the row's measured width each time the popup opens.
        ListPopupWindow popupWindow = new ListPopupWindow(context);
//设置anchorView
        popupWindow.setAnchorView(dropdown);
        popupWindow.setModal(true);
        popupWindow.setWidth(dropdown.getLayoutParams().width);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
//修改ListView的背景
        Drawable drawable = context.getDrawable(R.drawable.bg_dropdown_popup);
        popupWindow.setBackgroundDrawable(drawable);
        //设置默认值
        tvSelected.setText(options.get(0));
        popupWindow.setAdapter(new ArrayAdapter<>(context, R.layout.item_dropdown_option, R.id.tvItem, options));
        // Picking a row records its position, updates the label and closes the popup, which also
        // fires the dismiss listener below.
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            tvSelected.setText(options.get(position));
            popupWindow.dismiss();
        });

        // 下拉框消失时，背景闭合
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //修改整体的背景
                dropdown.setBackgroundResource(R.drawable.bg_dropdown_closed);
                //修改箭头样式
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
                ivArrow.setRotation(0f);
            }
        });

        // Clicking the row toggles the popup. Opening switches to the open background and turns
        // the arrow upside down; the dismiss listener restores both.
        dropdown.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                dropdown.setBackgroundResource(R.drawable.bg_dropdown_open);
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
                ivArrow.setRotation(180f);
                // Posted to the row's message queue, so the popup takes the row's measured width
                // at the moment it is shown.
                dropdown.post(() -> {
                    //设置ListView的宽度跟anchorView一样宽
                    popupWindow.setWidth(dropdown.getWidth());
                    popupWindow.show();
                });
            }
        });
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_select_default);
        setCancelable(false);
        subtitleTv = (TextView) findViewById(R.id.default_dialog_subtitle_tv);
        subtitleTv.setVisibility(View.GONE);
        subtitleTv2 = (TextView) findViewById(R.id.default_dialog_subtitle_tv2);
        subtitleTv2.setVisibility(View.GONE);

        selectLayout = (LinearLayout) findViewById(R.id.default_dialog_select);
        selectLayout.setVisibility(View.VISIBLE);
        okTv = (TextView) findViewById(R.id.default_ok_tv);
        okTv.setText("确认");

        cancelTv = (TextView) findViewById(R.id.default_cancel_tv);
        // Cancel closes the dialog through cancel(), while OK below only calls onConfirm.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(selectedIndex);
            }
        });

        // Runs last, after setContentView, because it looks up the dropdown views.
        setupDropdown(context);

    }

    /**
     * Closes the dialog when the cancel button is pressed; setCancelable(false) still keeps
     * back presses and outside touches from closing it.
     */
    @Override
    public void cancel() {
        super.cancel();
    }
}
