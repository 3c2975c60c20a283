/*
 * Attaches the views of the department member screen to fields of an OrgDepartmentUserAC and
 * routes four clickable views to its onViewClicked. The constructor looks each id up in source,
 * casts the view to the field's type and keeps the four clickable views in its own fields, because
 * unbind must later remove their listeners. unbind undoes the same work once, and the target
 * reference also serves as the flag saying whether the bindings are still live.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OrgDepartmentUserAC_ViewBinding implements Unbinder {
    private OrgDepartmentUserAC target;
    private View viewSelectBack;
    private View viewSearch;
    private View viewInvite;
    private View viewAdd;

    public OrgDepartmentUserAC_ViewBinding(final OrgDepartmentUserAC target, View source) {
        this.target = target;
        // findRequiredView fails with an exception naming this description if the id is absent
        // from source, so the layout must contain every id looked up here; castView then checks
        // that the view has the expected type.
        View view = Utils.findRequiredView(source, R.id.user_department_select_back, "field 'userDepartmentSelectBack' and method 'onViewClicked'");
        target.userDepartmentSelectBack = Utils.castView(view, R.id.user_department_select_back, "field 'userDepartmentSelectBack'", ImageButton.class);
        this.viewSelectBack = view;
        // Every click listener here forwards the raw view to the same target.onViewClicked, which
        // must tell the buttons apart by view id; the debouncing base drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views get a field but no listener, so unbind only needs to null them.
        target.userDepartmentTitle = Utils.findRequiredViewAsType(source, R.id.user_department_title, "field 'userDepartmentTitle'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.org_department_search_view, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.org_department_search_tag, "field 'searchTag'", TextView.class);
        target.orgDepartmentTitle = Utils.findRequiredViewAsType(source, R.id.org_department_title, "field 'orgDepartmentTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.org_department_recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.org_department_invite, "field 'orgDepartmentInvite' and method 'onViewClicked'");
        target.orgDepartmentInvite = Utils.castView(view, R.id.org_department_invite, "field 'orgDepartmentInvite'", Button.class);
        this.viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.orgDepartmentNullFa = Utils.findRequiredViewAsType(source, R.id.org_department_null_fa, "field 'orgDepartmentNullFa'", LinearLayout.class);
        target.recyclerViewRl = Utils.findRequiredViewAsType(source, R.id.org_department_recyclerView_rl, "field 'recyclerViewRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.user_department_add, "field 'userDepartmentTitleAdd' and method 'onViewClicked'");
        target.userDepartmentTitleAdd = Utils.castView(view, R.id.user_department_add, "field 'userDepartmentTitleAdd'", TextView.class);
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.orgDepartmentNoResult = Utils.findRequiredViewAsType(source, R.id.org_department_no_result_tv, "field 'orgDepartmentNoResult'", LinearLayout.class);
        target.noResultKey = Utils.findRequiredViewAsType(source, R.id.org_department_search_no_result_key, "field 'noResultKey'", TextView.class);
        // The search trigger is bound for clicks alone and has no field on the target, so
        // viewSearch is the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.org_department_search, "method 'onViewClicked'");
        this.viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrgDepartmentUserAC target = this.target;
        if (target != null) {
            // Clearing target first makes a second unbind hit the exception branch instead of
            // touching views that were already set to null.
            this.target = null;
            target.userDepartmentSelectBack = null;
            target.userDepartmentTitle = null;
            target.searchView = null;
            target.searchTag = null;
            target.orgDepartmentTitle = null;
            target.recyclerView = null;
            target.orgDepartmentInvite = null;
            target.orgDepartmentNullFa = null;
            target.recyclerViewRl = null;
            target.userDepartmentTitleAdd = null;
            target.orgDepartmentNoResult = null;
            target.noResultKey = null;
            // Listeners are removed before the view references are dropped, so the views no longer
            // hold callbacks that reference the target.
            this.viewSelectBack.setOnClickListener(null);
            this.viewSelectBack = null;
            this.viewInvite.setOnClickListener(null);
            this.viewInvite = null;
            this.viewAdd.setOnClickListener(null);
            this.viewAdd = null;
            this.viewSearch.setOnClickListener(null);
            this.viewSearch = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
