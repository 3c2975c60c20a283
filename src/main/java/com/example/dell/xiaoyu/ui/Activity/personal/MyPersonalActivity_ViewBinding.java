/*
 * Binds MyPersonalActivity's Rv and toolbar fields to views found under the given root, failing if
 * either id is missing or has the wrong type, and clears both fields again on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MyPersonalActivity_ViewBinding implements Unbinder {
    private MyPersonalActivity activity;

    public MyPersonalActivity_ViewBinding(MyPersonalActivity target, View source) {
        this.activity = target;
        target.Rv = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'Rv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MyPersonalActivity target = this.activity;
        // A second unbind throws, because the first one sets activity to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        target.Rv = null;
        target.toolbar = null;

    }
}
