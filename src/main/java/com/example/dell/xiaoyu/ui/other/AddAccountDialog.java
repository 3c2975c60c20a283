/*
 * Shows a two-step, non-cancelable dialog about an app that already has several saved accounts.
 * The first ok click hides the question, reveals an account dropdown and relabels the button. The
 * second click reports the chosen index through onConfirm, while cancel reports the current step
 * through onCancel. Account names are copied from pwdList in order, so dropdown positions equal
 * indexes into that list. Both callbacks must be overridden by whoever creates the dialog, since
 * their base bodies throw.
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

public class AddAccountDialog extends Dialog {

    private TextView subtitleText,subtitleText2, cancelButton,okButton;
    private LinearLayout accountSelector;
    /**
     * 0 while the question is shown and 1 after the first ok click; it only ever increases, and
     * onCancel receives it.
     */
    private int step=0;
    private List<String> accountNames;
    /**
     * Starts at 0 to match the first name shown in the dropdown, so confirming without picking
     * reports the first account.
     */
    private int selectedIndex =0;

    /**
     * pwdList must hold at least one entry, because setupDropdown reads accountNames.get(0) and
     * throws IndexOutOfBoundsException on an empty list.
     */
    public AddAccountDialog(Context  context, List<AppPwdBean.AppPwd> pwdList, String app ) {
        super(context);
        this.accountNames = new ArrayList<>();
        for (int i=0;i<pwdList.size();i++) {
            accountNames.add(pwdList.get(i).getAccount());
        }
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_select_default);
        setCancelable(false);
        subtitleText = findViewById(R.id.default_dialog_subtitle_tv);
        subtitleText2 = findViewById(R.id.default_dialog_subtitle_tv2);
        subtitleText2.setVisibility(View.VISIBLE);
        accountSelector = findViewById(R.id.default_dialog_select);
        accountSelector.setVisibility(View.GONE);
        okButton = findViewById(R.id.default_ok_tv);
        okButton.setText("添加");

        cancelButton = findViewById(R.id.default_cancel_tv);
        cancelButton.setOnClickListener(v -> {
            onCancel(step);
        });

        okButton.setOnClickListener(v -> {
            // Advances only once: after step becomes 1, every later ok click goes to onConfirm
            // with the current selection.
            if(step==0){
                accountSelector.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.GONE);
                okButton.setText("确定");
                step++;
            }else{
                onConfirm(selectedIndex);
            }
        });
        subtitleText.setText("该应用下发现多个账号密码，是否继续添加？");
        setupDropdown(context);
    }
    private void setupDropdown(Context context) {
        LinearLayout dropdown = findViewById(R.id.dropdownDefault);
        TextView tvSelected = findViewById(R.id.tvSelectedDefault);
        ImageView ivArrow = findViewById(R.id.ivArrowDefault);
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAnchorView(dropdown);
        listPopupWindow.setModal(true);
        // This starting width comes from the layout params; it is replaced by the measured width
        // each time the popup opens.
        listPopupWindow.setWidth(dropdown.getLayoutParams().width);
        listPopupWindow.setHorizontalOffset(0);
        listPopupWindow.setVerticalOffset(0);
        Drawable background = context.getDrawable(R.drawable.bg_dropdown_popup);
        listPopupWindow.setBackgroundDrawable(background);

        tvSelected.setText(accountNames.get(0));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,       R.layout.item_dropdown_option,R.id.tvItem,accountNames);
        listPopupWindow.setAdapter(adapter);

        // Dismissing after a pick also triggers the dismiss listener below, which restores the
        // closed look.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex =  position;
            tvSelected.setText(accountNames.get(position));
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            // 关闭时切换背景
            dropdown.setBackgroundResource(R.drawable.bg_dropdown_closed);
            ivArrow.setImageResource(R.drawable.ic_arrow_down);
            ivArrow.setRotation(0f);
        }});
        // 下拉框点击事件
        dropdown.setOnClickListener(v -> {
            // Tapping the anchor toggles the popup; the open branch turns the arrow to 180 degrees
            // and the dismiss listener turns it back to 0.
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            } else {
                // 开启时切换背景
                dropdown.setBackgroundResource(R.drawable.bg_dropdown_open);
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
                ivArrow.setRotation(180f);
                // 自动适配下拉框宽度
                dropdown.post(() -> {
                    // Posted to the anchor's queue so the width is read from the laid-out view
                    // just before show().
                    listPopupWindow.setWidth(dropdown.getWidth());
                    listPopupWindow.show();
                });
            }
        });
    }
    /**
     * Receives 0 when canceled from the question and 1 when canceled from the dropdown step.
     */
    public void onCancel( int step) {
        throw null;
    }
    /**
     * position indexes the pwdList passed to the constructor.
     */
    public void onConfirm( int position) {
        throw null;
    }
}
