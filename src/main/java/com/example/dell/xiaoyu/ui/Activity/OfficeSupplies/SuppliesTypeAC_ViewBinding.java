/*
 * Binds the views of a SuppliesTypeAC screen for Butter Knife. The constructor finds each required
 * view by id, casts it to the field's type and stores it on the activity. The back, delete, add,
 * update and cancel controls get debouncing click listeners that all forward to the single
 * onViewClicked, which tells them apart by view id. unbind clears those fields and listeners and
 * may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SuppliesTypeAC_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    private SuppliesTypeAC target;

    /**
     * These five fields hold the clickable views only so unbind can remove their listeners later;
     * the other bound views need no such record.
     */
    private View typeBackView;

    private View typeDeleteView;

    private View typeAddView;

    private View typeUpdateView;

    private View typeCancelView;

    public SuppliesTypeAC_ViewBinding(final SuppliesTypeAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view is not of the stated class, so the layout and the field types must agree.
        view = Utils.findRequiredView(source, R.id.article_type_back, "field 'articleTypeBack' and method 'onViewClicked'");
        target.articleTypeBack = Utils.castView(view, R.id.article_type_back, "field 'articleTypeBack'", ImageButton.class);
        typeBackView = view;
        // The debouncing listener ignores rapid repeat taps, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_type_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.article_type_delete, "field 'articleTypeDelete' and method 'onViewClicked'");
        target.articleTypeDelete = Utils.castView(view, R.id.article_type_delete, "field 'articleTypeDelete'", TextView.class);
        typeDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_type_add, "field 'articleTypeAdd' and method 'onViewClicked'");
        target.articleTypeAdd = Utils.castView(view, R.id.article_type_add, "field 'articleTypeAdd'", ImageView.class);
        typeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_type_update, "field 'articleTypeUpdate' and method 'onViewClicked'");
        target.articleTypeUpdate = Utils.castView(view, R.id.article_type_update, "field 'articleTypeUpdate'", ImageView.class);
        typeUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_type_cancel, "field 'articleTypeCancel' and method 'onViewClicked'");
        target.articleTypeCancel = Utils.castView(view, R.id.article_type_cancel, "field 'articleTypeCancel'", TextView.class);
        typeCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The panel holding the delete control is bound without a listener; the activity only
        // changes its visibility.
        target.articleDelLL = Utils.findRequiredViewAsType(source, R.id.article_type_ll, "field 'articleDelLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SuppliesTypeAC target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleTypeBack = null;
        target.recyclerView = null;
        target.articleTypeDelete = null;
        target.articleTypeAdd = null;
        target.articleTypeUpdate = null;
        target.articleTypeCancel = null;
        target.articleDelLL = null;

        // Detaching the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        typeBackView.setOnClickListener(null);
        typeBackView = null;
        typeDeleteView.setOnClickListener(null);
        typeDeleteView = null;
        typeAddView.setOnClickListener(null);
        typeAddView = null;
        typeUpdateView.setOnClickListener(null);
        typeUpdateView = null;
        typeCancelView.setOnClickListener(null);
        typeCancelView = null;
    }
}
