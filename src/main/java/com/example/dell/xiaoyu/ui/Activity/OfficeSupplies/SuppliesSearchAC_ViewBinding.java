/*
 * Wires the views of a SuppliesSearchAC screen to its fields for Butter Knife. The constructor
 * looks up each required view by id in the source layout and stores it on the activity. For the
 * back button and the search row, it also attaches a debouncing click listener that forwards to
 * the activity's onViewClicked. unbind reverses all of this and may run only once; afterwards the
 * activity's view fields are null.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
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

public class SuppliesSearchAC_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already released.
     */
    private SuppliesSearchAC target;

    /**
     * Kept only so unbind can detach the click listener from the back button; listSearchView plays
     * the same role for the search row.
     */
    private View searchBackView;

    private View listSearchView;

    public SuppliesSearchAC_ViewBinding(final SuppliesSearchAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so the activity's layout must
        // contain every bound view.
        view = Utils.findRequiredView(source, R.id.supplies_search_back, "field 'articleSearchBack' and method 'onViewClicked'");
        target.articleSearchBack = Utils.castView(view, R.id.supplies_search_back, "field 'articleSearchBack'", ImageButton.class);
        searchBackView = view;
        // The debouncing listener ignores rapid repeat taps, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.searchView = Utils.findRequiredViewAsType(source, R.id.supplies_list_searchView, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.supplies_list_tag, "field 'searchTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.supplies_list_search, "field 'articleListSearch' and method 'onViewClicked'");
        target.articleListSearch = Utils.castView(view, R.id.supplies_list_search, "field 'articleListSearch'", RelativeLayout.class);
        listSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.supplies_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.articleSearchNoResultKey = Utils.findRequiredViewAsType(source, R.id.supplies_search_no_result_key, "field 'articleSearchNoResultKey'", TextView.class);
        target.articleSearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.supplies_search_no_result_tv, "field 'articleSearchNoResultTv'", LinearLayout.class);
        target.articleSearchNullFa = Utils.findRequiredViewAsType(source, R.id.supplies_search_null_fa, "field 'articleSearchNullFa'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SuppliesSearchAC target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleSearchBack = null;
        target.searchView = null;
        target.searchTag = null;
        target.articleListSearch = null;
        target.recyclerView = null;
        target.articleSearchNoResultKey = null;
        target.articleSearchNoResultTv = null;
        target.articleSearchNullFa = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        searchBackView.setOnClickListener(null);
        searchBackView = null;
        listSearchView.setOnClickListener(null);
        listSearchView = null;
    }
}
