/*
 * Wires LockMoreSetAC to its layout. The constructor looks up each annotated view in source and
 * stores it in the activity's field. It gives the five clickable rows a debouncing listener that
 * forwards to onViewClicked. The row views are also kept here so unbind can remove those listeners
 * later. unbind may run only once: it clears the activity's fields and detaches every listener, so
 * the views no longer refer back to the activity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class LockMoreSetAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private LockMoreSetAC target;

    /**
     * These row views are kept only so unbind can clear each row's click listener.
     */
    private View reLockDetailView;
    private View tvRestLockView;
    private View tvFoundLockView;
    private View reWifiView;
    private View reWifiDetailView;

    public LockMoreSetAC_ViewBinding(final LockMoreSetAC target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is missing from the layout or the view has another
        // type. The description string names the field in that error message.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
        view = Utils.findRequiredView(source, R.id.re_lock_detail, "field 'reLockDetail' and method 'onViewClicked'");
        target.reLockDetail = Utils.castView(view, R.id.re_lock_detail, "field 'reLockDetail'", RelativeLayout.class);
        reLockDetailView = view;
        // Each row passes the clicked view itself, so onViewClicked can tell the rows apart by id.
        // The debouncing listener drops a rapid repeat click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rest_lock, "field 'tvRestLock' and method 'onViewClicked'");
        target.tvRestLock = Utils.castView(view, R.id.tv_rest_lock, "field 'tvRestLock'", RelativeLayout.class);
        tvRestLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_found_lock, "field 'tvFoundLock' and method 'onViewClicked'");
        target.tvFoundLock = Utils.castView(view, R.id.tv_found_lock, "field 'tvFoundLock'", RelativeLayout.class);
        tvFoundLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_wifi, "field 'reWifi' and method 'onViewClicked'");
        target.reWifi = Utils.castView(view, R.id.re_wifi, "field 'reWifi'", RelativeLayout.class);
        reWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_wifi_detail, "field 'reWifiDetail' and method 'onViewClicked'");
        target.reWifiDetail = Utils.castView(view, R.id.re_wifi_detail, "field 'reWifiDetail'", RelativeLayout.class);
        reWifiDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LockMoreSetAC target = this.target;
        // A second call to unbind fails here, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titlebar = null;
        target.reLockDetail = null;
        target.tvRestLock = null;
        target.tvFoundLock = null;
        target.reWifi = null;
        target.reWifiDetail = null;

        // Removing the listeners drops the anonymous classes, which hold the activity.
        reLockDetailView.setOnClickListener(null);
        reLockDetailView = null;
        tvRestLockView.setOnClickListener(null);
        tvRestLockView = null;
        tvFoundLockView.setOnClickListener(null);
        tvFoundLockView = null;
        reWifiView.setOnClickListener(null);
        reWifiView = null;
        reWifiDetailView.setOnClickListener(null);
        reWifiDetailView = null;
    }
}
