/*
 * Connects SelectMustUserAC to its layout, assigning eleven view fields on the activity. Six of
 * them, the back button, search layout, OK button, tag, add and select-num2 views, get a
 * debouncing click listener that forwards to onViewClicked, which tells them apart by view id.
 * Those six views are kept in view to view6 so unbind can clear both the activity's fields and the
 * listeners. unbind may run once; a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SelectMustUserAC_ViewBinding implements Unbinder {
    private SelectMustUserAC target;

    /**
     * Hold the clickable views in binding order: back, search, OK, tag, add, select-num2; unbind
     * expects all six to be set.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;

    /**
     * Each required lookup throws if its id is missing from source, and castView throws if the
     * view is not of the given type, so binding fails on the first mismatch.
     */
    public SelectMustUserAC_ViewBinding(final SelectMustUserAC target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener for each clickable view.
        view = Utils.findRequiredView(source, R.id.img_user_must_back, "field 'imgUserMustBack' and method 'onViewClicked'");
        target.imgUserMustBack = Utils.castView(view, R.id.img_user_must_back, "field 'imgUserMustBack'", ImageButton.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list, title, select tag, search view and search tag are only assigned, with no click
        // handling.
        target.listView = Utils.findRequiredViewAsType(source, R.id.user_must_recyclerView, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.user_must_search, "field 'userMustSearch' and method 'onViewClicked'");
        target.userMustSearch = Utils.castView(view, R.id.user_must_search, "field 'userMustSearch'", RelativeLayout.class);
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_must_ok, "field 'btnMustOk' and method 'onViewClicked'");
        target.btnMustOk = Utils.castView(view, R.id.btn_must_ok, "field 'btnMustOk'", Button.class);
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_must_tag, "field 'userMustTag' and method 'onViewClicked'");
        target.userMustTag = Utils.castView(view, R.id.user_must_tag, "field 'userMustTag'", TextView.class);
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userMustTitle = Utils.findRequiredViewAsType(source, R.id.user_must_title, "field 'userMustTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_must_add, "field 'userMustAdd' and method 'onViewClicked'");
        target.userMustAdd = Utils.castView(view, R.id.user_must_add, "field 'userMustAdd'", TextView.class);
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with id user_must_select_num2 goes into the field userFamilySelectNum2.
        view = Utils.findRequiredView(source, R.id.user_must_select_num2, "field 'userFamilySelectNum2' and method 'onViewClicked'");
        target.userFamilySelectNum2 = Utils.castView(view, R.id.user_must_select_num2, "field 'userFamilySelectNum2'", TextView.class);
        this.view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userMustSelectTag = Utils.findRequiredViewAsType(source, R.id.user_must_select_tag, "field 'userMustSelectTag'", TextView.class);
        // The field must be the androidx appcompat SearchView for the type check to pass.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.user_must_select_searchView, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.user_must_search_tag, "field 'searchTag'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectMustUserAC target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all eleven fields so the activity drops its view references.
        target.imgUserMustBack = null;
        target.listView = null;
        target.userMustSearch = null;
        target.btnMustOk = null;
        target.userMustTag = null;
        target.userMustTitle = null;
        target.userMustAdd = null;
        target.userFamilySelectNum2 = null;
        target.userMustSelectTag = null;
        target.searchView = null;
        target.searchTag = null;

        // Detaches every listener so the views stop holding the activity through the forwarding
        // callbacks.
        this.view.setOnClickListener(null);
        this.view = null;
        this.view2.setOnClickListener(null);
        this.view2 = null;
        this.view3.setOnClickListener(null);
        this.view3 = null;
        this.view4.setOnClickListener(null);
        this.view4 = null;
        this.view5.setOnClickListener(null);
        this.view5 = null;
        this.view6.setOnClickListener(null);
        this.view6 = null;
    }
}
