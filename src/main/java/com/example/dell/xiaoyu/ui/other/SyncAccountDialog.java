/*
 * Shows a two-step, non-cancelable dialog asking whether to sync an app that holds several saved
 * accounts, with the app name built into the question. The first ok click swaps the question for
 * an account dropdown, and a second click reports the chosen index to onConfirm. Cancel at the
 * question calls onCancel with the app name, while cancel at the dropdown step goes back to the
 * question without any callback. Both callbacks must be overridden, since their base bodies throw.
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

public class SyncAccountDialog extends Dialog {

    private TextView subtitleText, cancelButton,okButton;
    private LinearLayout accountSelector;
    /**
     * 0 on the question and 1 on the dropdown; the ok and cancel handlers move it only between
     * those two values.
     */
    private int step=0;
    private List<String> accountNames;
    /**
     * Kept while going back and forth, so returning to the dropdown step and confirming reports
     * the last pick, or 0 if none was made.
     */
    private int selectedIndex =0;
    private String appName;

    /**
     * pwdList needs at least one entry, because the dropdown shows accountNames.get(0) at once;
     * names keep pwdList order, so positions index that list.
     */
    public SyncAccountDialog(Context  context, List<AppPwdBean.AppPwd> pwdList,String app ) {
        super(context);
        this.accountNames = new ArrayList<>();
        this.appName = app;
        for (int i=0;i<pwdList.size();i++) {
            accountNames.add(pwdList.get(i).getAccount());
        }
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_select_default);
        setCancelable(false);
        subtitleText = findViewById(R.id.default_dialog_subtitle_tv);
        // Its starting visibility is whatever the layout declares; only the two click handlers
        // change it here.
        accountSelector = findViewById(R.id.default_dialog_select);
        okButton = findViewById(R.id.default_ok_tv);
        cancelButton = findViewById(R.id.default_cancel_tv);
        cancelButton.setOnClickListener(v -> {
            if(step==0){
                onCancel(appName);
            }else{
                accountSelector.setVisibility(View.GONE);
                subtitleText.setVisibility(View.VISIBLE);
                step--;
            }
        });

        okButton.setOnClickListener(v -> {
            if(step==0){
                accountSelector.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.GONE);
                step++;
            }else{
                onConfirm(selectedIndex);
            }
        });
        subtitleText.setText("该" + this.appName + "下发现多个账号密码，是否都继续同步？");
        setupDropdown(context);
    }
    private void setupDropdown(Context context) {
        LinearLayout dropdown = findViewById(R.id.dropdownDefault);
        TextView tvSelected = findViewById(R.id.tvSelectedDefault);
        ImageView ivArrow = findViewById(R.id.ivArrowDefault);
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAnchorView(dropdown);
        listPopupWindow.setModal(true);
        // This is only a starting width from the layout params; each opening resets it to the
        // anchor's measured width.
        listPopupWindow.setWidth(dropdown.getLayoutParams().width);
        listPopupWindow.setHorizontalOffset(0);
        listPopupWindow.setVerticalOffset(0);
        Drawable background = context.getDrawable(R.drawable.bg_dropdown_popup);
        listPopupWindow.setBackgroundDrawable(background);

        tvSelected.setText(accountNames.get(0));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,       R.layout.item_dropdown_option,R.id.tvItem,accountNames);
        listPopupWindow.setAdapter(adapter);

        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex =  position;
            tvSelected.setText(accountNames.get(position));
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdown.setBackgroundResource(R.drawable.bg_dropdown_closed);
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
                ivArrow.setRotation(0f);
        }});
        // 下拉框点击事件
        dropdown.setOnClickListener(v -> {
            // A tap on the anchor closes an open popup, which runs the dismiss listener that turns
            // the arrow back to 0 degrees.
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            } else {
                // 开启时切换背景
                dropdown.setBackgroundResource(R.drawable.bg_dropdown_open);
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
                ivArrow.setRotation(180f);
                // 自动适配下拉框宽度
                dropdown.post(() -> {
                    // Deferred with post so getWidth is read from the laid-out anchor right before
                    // show().
                    listPopupWindow.setWidth(dropdown.getWidth());
                    listPopupWindow.show();
                });
            }
        });
    }
    public void onCancel(String appName) {
        throw null;
    }
    public void onConfirm(int position) {
        throw null;
    }
}
