/*
 * Connects ApplySearchAC's annotated fields and click handler to the views inside a given root
 * view. The constructor finds each required view, casts it to the field's type, and routes clicks
 * on four views to onViewClicked through debouncing listeners. unbind reverses this by clearing
 * the fields and detaching the listeners, and it may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ApplySearchAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ApplySearchAC target;

    /**
     * Each view that received a click listener is kept so unbind can detach it later.
     */
    private View viewSearchTag;
    private View viewSupplySearchLl;
    private View viewBack;
    private View viewSearch;

    public ApplySearchAC_ViewBinding(final ApplySearchAC target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException with the quoted description if the
        // view is missing or has the wrong type.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.apply_search_searchView, "field 'searchView'", SearchView.class);
        // One lookup serves both the searchTag field and its click listener, with castView
        // checking the type.
        view = Utils.findRequiredView(source, R.id.apply_search_tag, "field 'searchTag' and method 'onViewClicked'");
        target.searchTag = Utils.castView(view, R.id.apply_search_tag, "field 'searchTag'", TextView.class);
        viewSearchTag = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession before passing
        // one on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.apply_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.applySearchNullFa = Utils.findRequiredViewAsType(source, R.id.apply_search_null_fa, "field 'applySearchNullFa'", LinearLayout.class);
        target.applySearchNoResultKey = Utils.findRequiredViewAsType(source, R.id.apply_search_no_result_key, "field 'applySearchNoResultKey'", TextView.class);
        target.applySearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.apply_search_no_result_tv, "field 'applySearchNoResultTv'", LinearLayout.class);
        target.supply_search_num = Utils.findRequiredViewAsType(source, R.id.supply_search_num, "field 'supply_search_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.supply_search_ll, "field 'supply_search_ll' and method 'onViewClicked'");
        target.supply_search_ll = Utils.castView(view, R.id.supply_search_ll, "field 'supply_search_ll'", LinearLayout.class);
        viewSupplySearchLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back and search buttons have no field in the activity; they are looked up only to
        // attach click listeners.
        view = Utils.findRequiredView(source, R.id.apply_search_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_search_search, "method 'onViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ApplySearchAC target = this.target;
        // Calling unbind twice fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.searchTag = null;
        target.recyclerView = null;
        target.applySearchNullFa = null;
        target.applySearchNoResultKey = null;
        target.applySearchNoResultTv = null;
        target.supply_search_num = null;
        target.supply_search_ll = null;

        // Detaching the listeners stops the views from keeping references to the activity through
        // their anonymous click listeners.
        viewSearchTag.setOnClickListener(null);
        viewSearchTag = null;
        viewSupplySearchLl.setOnClickListener(null);
        viewSupplySearchLl = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
