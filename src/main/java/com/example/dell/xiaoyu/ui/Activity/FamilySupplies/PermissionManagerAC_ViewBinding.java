/*
 * Binds PermissionManagerAC's views for ButterKnife. The constructor looks up the list and the
 * empty-state layout as required views, which throw if absent, and routes the back and add buttons
 * to onViewClicked. unbind clears the target's fields and both listeners, and it can run only once
 * per binding.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionManagerAC_ViewBinding implements Unbinder {
    private PermissionManagerAC target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewBack;
    private View viewAdd;

    public PermissionManagerAC_ViewBinding(final PermissionManagerAC target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_manager_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.permissionManagerNull = Utils.findRequiredViewAsType(source, R.id.permission_manager_null, "field 'permissionManagerNull'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.permission_manager_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before forwarding the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_manager_add, "method 'onViewClicked'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PermissionManagerAC target = this.target;
        // The target is nulled below, so a second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.permissionManagerNull = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
