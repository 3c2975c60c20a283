/*
 * Attaches EnterpriseTypeSetAC's toolbar_btn and btn_right fields to the inflated layout and
 * forwards clicks on both to the activity's lick, which tells them apart by id. unbind can be
 * called once; it clears those fields and removes both listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseTypeSetAC_ViewBinding implements Unbinder {
    private EnterpriseTypeSetAC target;

    private View viewToolbarBtn;
    private View viewBtnRight;

    public EnterpriseTypeSetAC_ViewBinding(final EnterpriseTypeSetAC target, View source) {
        this.target = target;

        View view;
        // Throws when the layout lacks the id, or when castView finds a different widget class.
        view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
        target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        viewToolbarBtn = view;
        // Debounced: a second tap before the main thread re-enables clicks is dropped, so lick
        // cannot run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'lick'");
        target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EnterpriseTypeSetAC target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_btn = null;
        target.btn_right = null;

        // Removing the listeners stops the views from holding the activity through the captured
        // target.
        viewToolbarBtn.setOnClickListener(null);
        viewToolbarBtn = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
    }
}
