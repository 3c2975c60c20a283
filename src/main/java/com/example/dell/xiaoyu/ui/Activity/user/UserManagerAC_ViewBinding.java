/*
 * Ties UserManagerAC's layout to its fields and click handler. The constructor binds the back
 * button, two tab layouts, the list, the result area and the empty-state view. Both the back
 * button and the add view forward debounced taps to onViewClicked. unbind may be called once,
 * after which the fields and listeners are cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class UserManagerAC_ViewBinding implements Unbinder {
    private UserManagerAC target;

    private View backView;
    /**
     * The add view has no activity field, so this holder is the only reference used to detach its
     * listener.
     */
    private View addView;

    public UserManagerAC_ViewBinding(final UserManagerAC target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if the id is absent from the layout or the view is
        // not an ImageButton.
        view = Utils.findRequiredView(source, R.id.user_manager_back, "field 'userManagerBack' and method 'onViewClicked'");
        target.userManagerBack = Utils.castView(view, R.id.user_manager_back, "field 'userManagerBack'", ImageButton.class);
        backView = view;
        // Taps are debounced and handed to the shared onViewClicked, which must branch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both tab layouts are bound separately and have no listener set here.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.user_manager_tabs, "field 'tablayout'", TabLayout.class);
        target.tablayout2 = Utils.findRequiredViewAsType(source, R.id.user_manager_tabs2, "field 'tablayout2'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_manager_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.resultContent = Utils.findRequiredViewAsType(source, R.id.r_content, "field 'resultContent'", LinearLayout.class);
        target.userManagerNull = Utils.findRequiredViewAsType(source, R.id.user_manager_null, "field 'userManagerNull'", LinearLayout.class);
        // Only a method is named here, because this view is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.user_manager_add, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserManagerAC target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userManagerBack = null;
        target.tablayout = null;
        target.tablayout2 = null;
        target.recyclerView = null;
        target.resultContent = null;
        target.userManagerNull = null;

        // Removing listeners stops the views from calling into the activity after it has been
        // unbound.
        backView.setOnClickListener(null);
        backView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
