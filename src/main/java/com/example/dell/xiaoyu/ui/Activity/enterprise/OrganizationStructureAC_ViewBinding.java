/*
 * Wires the organization structure screen's three display fields and four clickable views to an
 * OrganizationStructureAC. The constructor finds each required view in source and sends every
 * click to the target's onViewClicked; unbind reverses this once, nulling the fields and
 * listeners, and throws if it is called again.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OrganizationStructureAC_ViewBinding implements Unbinder {
    private OrganizationStructureAC target;
    private View viewBack;
    private View viewSearch;
    private View viewInvite;
    private View viewAdd;

    public OrganizationStructureAC_ViewBinding(final OrganizationStructureAC target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the description if the id is missing or the
        // view has another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.orgnization_recyclerView, "field 'listView'", ListView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.org_search_view, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.org_search_search_tag, "field 'searchTag'", TextView.class);
        // The four clickable views have no fields on the target; only this binding keeps them, so
        // unbind can detach their listeners.
        View view = Utils.findRequiredView(source, R.id.img_orgnization_back, "method 'onViewClicked'");
        this.viewBack = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the view to
        // onViewClicked, which picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.orgnization_add, "method 'onViewClicked'");
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.orgnization_invite, "method 'onViewClicked'");
        this.viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.structure_org_search, "method 'onViewClicked'");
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
        OrganizationStructureAC target = this.target;
        if (target != null) {
            // Nulling target first makes any later unbind take the exception branch.
            this.target = null;
            target.listView = null;
            target.searchView = null;
            target.searchTag = null;
            // Removing the listeners releases the anonymous classes that hold the target.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewAdd.setOnClickListener(null);
            this.viewAdd = null;
            this.viewInvite.setOnClickListener(null);
            this.viewInvite = null;
            this.viewSearch.setOnClickListener(null);
            this.viewSearch = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
