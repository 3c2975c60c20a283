/*
 * Binds PermissionManagerAddAC's views for ButterKnife. The constructor fills the seven view
 * fields from required lookups, which throw if absent, and routes four views to onViewClicked
 * through debounced listeners. One of those views, the select-all label, is both a field and a
 * click target. unbind nulls every field, detaches every listener, and can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionManagerAddAC_ViewBinding implements Unbinder {
    private PermissionManagerAddAC target;

    /**
     * References to the four clickable views, kept so unbind can remove their listeners.
     */
    private View viewSelectNum;
    private View viewSelectBack;
    private View viewSelectOk;
    private View viewFamilyAdd;

    public PermissionManagerAddAC_ViewBinding(final PermissionManagerAddAC target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.permission_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.userFamilySelectNullFa = Utils.findRequiredViewAsType(source, R.id.permission_select_null_fa, "field 'userFamilySelectNullFa'", LinearLayout.class);
        target.noResultKey = Utils.findRequiredViewAsType(source, R.id.permission_search_no_result_key, "field 'noResultKey'", TextView.class);
        target.noResultTv = Utils.findRequiredViewAsType(source, R.id.permission_search_no_result_tv, "field 'noResultTv'", LinearLayout.class);
        // The select-all label is looked up once and then cast to TextView; castView throws if the
        // layout view is of another type.
        view = Utils.findRequiredView(source, R.id.permission_select_num, "field 'permissionSelectNum' and method 'onViewClicked'");
        target.permissionSelectNum = Utils.castView(view, R.id.permission_select_num, "field 'permissionSelectNum'", TextView.class);
        viewSelectNum = view;
        // The debounced listener ignores rapid repeat taps and forwards the view to onViewClicked,
        // which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The search view and tag are plain fields and get no click listener here.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.permission_select_searchView, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.permission_search_tag, "field 'searchTag'", TextView.class);
        // The back, OK and add-family views are click targets only, so no field is assigned for
        // them.
        view = Utils.findRequiredView(source, R.id.permission_select_back, "method 'onViewClicked'");
        viewSelectBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_permission_select_ok, "method 'onViewClicked'");
        viewSelectOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_family_add, "method 'onViewClicked'");
        viewFamilyAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PermissionManagerAddAC target = this.target;
        // The target is nulled just below, so calling unbind a second time fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the activity from referencing views after unbinding.
        target.recyclerView = null;
        target.userFamilySelectNullFa = null;
        target.noResultKey = null;
        target.noResultTv = null;
        target.permissionSelectNum = null;
        target.searchView = null;
        target.searchTag = null;

        // Detaching each listener drops the anonymous classes' hold on the target.
        viewSelectNum.setOnClickListener(null);
        viewSelectNum = null;
        viewSelectBack.setOnClickListener(null);
        viewSelectBack = null;
        viewSelectOk.setOnClickListener(null);
        viewSelectOk = null;
        viewFamilyAdd.setOnClickListener(null);
        viewFamilyAdd = null;
    }
}
