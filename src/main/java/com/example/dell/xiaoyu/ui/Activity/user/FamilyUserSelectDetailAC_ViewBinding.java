/*
 * Ties FamilyUserSelectDetailAC's layout to its fields. The constructor looks up each required
 * view by id, assigns it to the activity and routes clicks on the back button to onViewClicked.
 * unbind reverses this and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyUserSelectDetailAC_ViewBinding implements Unbinder {
    private FamilyUserSelectDetailAC target;

    /**
     * Kept here so unbind can still detach the listener after the activity's field is cleared.
     */
    private View backView;

    public FamilyUserSelectDetailAC_ViewBinding(final FamilyUserSelectDetailAC target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field and the method, and it appears in the error
        // thrown if the id is missing or the view has another type.
        view = Utils.findRequiredView(source, R.id.user_department_select_detail_back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.user_department_select_detail_back, "field 'back'", ImageButton.class);
        backView = view;
        // The debouncing listener drops rapid repeat taps and forwards the rest to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.user_department_select_detail_bg, "field 'll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FamilyUserSelectDetailAC target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.recyclerView = null;
        target.ll = null;

        // Detaching the listener drops its reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
