/*
 * Connects OrganizationStructureSelectAC to its layout: it looks up the list and confirm views,
 * assigns them to the activity's fields, and sends clicks on confirm and back to onViewClicked. It
 * keeps both clickable views so unbind can detach their listeners and clear the fields.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OrganizationStructureSelectAC_ViewBinding implements Unbinder {
    private OrganizationStructureSelectAC target;

    private View view;
    private View view2;

    /**
     * Utils.findRequiredView throws if either id is missing from source, so a layout without these
     * views fails here.
     */
    public OrganizationStructureSelectAC_ViewBinding(final OrganizationStructureSelectAC target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.organization_struct_select_recyclerView, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.organization_struct_select_confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.organization_struct_select_confirm, "field 'confirm'", TextView.class);
        this.view = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_struct_select_back, "method 'onViewClicked'");
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrganizationStructureSelectAC target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.confirm = null;

        // Removing the listeners drops their captured reference to the activity.
        this.view.setOnClickListener(null);
        this.view = null;
        this.view2.setOnClickListener(null);
        this.view2 = null;
    }
}
