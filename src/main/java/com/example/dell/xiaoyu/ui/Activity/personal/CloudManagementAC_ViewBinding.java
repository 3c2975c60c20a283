/*
 * Links CloudManagementAC to its layout by finding three required views and routing their clicks
 * through debouncing listeners to target.onViewClicked; unbind detaches the listeners and drops
 * all references.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class CloudManagementAC_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; its null state marks the binding as cleared.
     */
    private CloudManagementAC target;

    private View backView;
    private View fingerView;
    private View pwdView;

    public CloudManagementAC_ViewBinding(final CloudManagementAC target, View source) {
        this.target = target;

        View view;
        // Throws if the view id is missing from source, naming onViewClicked in the message.
        view = Utils.findRequiredView(source, R.id.cloud_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finger, "method 'onViewClicked'");
        fingerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pwd, "method 'onViewClicked'");
        pwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CloudManagementAC target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each listener stops the views from calling back into the activity once the
        // binding is released.
        backView.setOnClickListener(null);
        backView = null;
        fingerView.setOnClickListener(null);
        fingerView = null;
        pwdView.setOnClickListener(null);
        pwdView = null;
    }
}
