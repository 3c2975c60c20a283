/*
 * Connects ProcureSearchAC's annotated fields to views found under the given root view. It routes
 * clicks on the tag, the done area, the back arrow and the search icon to onViewClicked, each
 * through a DebouncingOnClickListener that drops rapid repeat clicks. unbind reverses this: it
 * nulls the activity's view fields and detaches the four listeners, and a second call throws
 * IllegalStateException.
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

public class ProcureSearchAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ProcureSearchAC target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View searchButtonView;
    private View searchTagView;
    private View supplySearchLlView;
    private View backView;
    public ProcureSearchAC_ViewBinding(final ProcureSearchAC target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // description string is used in that error.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.apply_search_searchView, "field 'searchView'", SearchView.class);
        // The tag is both a bound field and a click source, so it is looked up once, cast for the
        // field, and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.apply_search_tag, "field 'searchTag' and method 'onViewClicked'");
        target.searchTag = Utils.castView(view, R.id.apply_search_tag, "field 'searchTag'", TextView.class);
        searchTagView = view;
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
        supplySearchLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.supplySearchTitle = Utils.findRequiredViewAsType(source, R.id.supply_search_title, "field 'supplySearchTitle'", TextView.class);
        // The back arrow and search icon have no field; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.apply_search_back, "method 'onViewClicked'");
        backView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_search_search, "method 'onViewClicked'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProcureSearchAC target = this.target;
        // The target is read into a local first, so fields can be cleared on it after this.target
        // is nulled.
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
        target.supplySearchTitle = null;

        // Listeners are detached before the stored views are dropped, so the views no longer
        // reference the activity.
        searchTagView.setOnClickListener(null);
        searchTagView = null;
        supplySearchLlView.setOnClickListener(null);
        supplySearchLlView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
