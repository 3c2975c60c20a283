/*
 * Wires the item-list fragment to its layout with ButterKnife. The constructor looks up six views
 * by id and stores them in the fragment's fields. It also points the back, search and apply
 * buttons at onViewClicked. unbind nulls those fields, detaches the three click listeners and may
 * be called only once.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class OfficeItemListFragment_ViewBinding implements Unbinder {
    private OfficeItemListFragment target;

    /**
     * Kept so that unbind can detach the click listeners it attached.
     */
    private View viewBack;
    private View viewSearch;
    private View viewApply;

    public OfficeItemListFragment_ViewBinding(final OfficeItemListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, naming the field in the message.
        target.mTabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suppliesList_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suppliesList_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.reArticleType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.re_suppliesList_type, "field 'reArticleType'", RecyclerView.class);
        target.suppliesListApplyNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suppliesList_apply_num, "field 'suppliesListApplyNum'", TextView.class);
        target.authNullFa = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_null_suppliesList, "field 'authNullFa'", LinearLayout.class);
        target.suppliesTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.supplies_title, "field 'suppliesTitle'", TextView.class);
        // The back button is wired to the same onViewClicked handler as search and apply.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.suppliesList_back, "method 'onViewClicked'");
        viewBack = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, so one tap cannot start a screen twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.suppliesList_search, "method 'onViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.suppliesList_apply, "method 'onViewClicked'");
        viewApply = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        OfficeItemListFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind fails fast.
        this.target = null;

        target.mTabLayout = null;
        target.recyclerView = null;
        target.reArticleType = null;
        target.suppliesListApplyNum = null;
        target.authNullFa = null;
        target.suppliesTitle = null;

        // Listeners are removed so the views no longer reference the fragment after unbinding.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewApply.setOnClickListener(null);
        viewApply = null;
    }
}
