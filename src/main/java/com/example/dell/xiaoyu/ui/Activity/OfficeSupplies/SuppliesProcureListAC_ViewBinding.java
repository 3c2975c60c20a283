/*
 * Connects SuppliesProcureListAC to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and routes clicks on the back, search and procure views to
 * onViewClicked, and unbind reverses all of this. The constructor must run before the activity
 * uses those fields, and unbind may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class SuppliesProcureListAC_ViewBinding implements Unbinder {

    /**
     * Null after unbinding; unbind() uses this to reject a second call.
     */
    private SuppliesProcureListAC target;

    /**
     * Kept so that unbind can remove the click listeners set here.
     */
    private View viewBack;
    private View viewSearch;
    private View viewProcure;

    public SuppliesProcureListAC_ViewBinding(final SuppliesProcureListAC target, View source) {
        this.target = target;

        View view;
        // Each lookup carries a description naming the field or method it serves, which
        // ButterKnife puts in its error when the view is missing.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.suppliesProList_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.reArticleType = Utils.findRequiredViewAsType(source, R.id.re_suppliesProList_type, "field 'reArticleType'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.suppliesProList_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.procureNum = Utils.findRequiredViewAsType(source, R.id.procure_num, "field 'procureNum'", TextView.class);
        target.authNullFa = Utils.findRequiredViewAsType(source, R.id.ly_null_suppliesProList, "field 'authNullFa'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.suppliesProList_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener ignores clicks that come right after another, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.suppliesProList_search, "method 'onViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.procure, "method 'onViewClicked'");
        viewProcure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SuppliesProcureListAC target = this.target;
        // A second call throws because target is already null; clearing it first marks the binding
        // as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields and detaches each listener, so neither side keeps a
        // reference to the other's views.
        target.mTabLayout = null;
        target.reArticleType = null;
        target.recyclerView = null;
        target.procureNum = null;
        target.authNullFa = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;

        viewProcure.setOnClickListener(null);
        viewProcure = null;
    }
}
