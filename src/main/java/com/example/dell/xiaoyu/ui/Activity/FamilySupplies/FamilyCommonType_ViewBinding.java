/*
 * Connects FamilyCommonType to its layout by finding seven views in source, each required and cast
 * to its field's type, and assigning them to the target. Back, add, update and cancel also get a
 * debounced click listener that passes the clicked view to target.onViewClicked, so that one
 * method has to tell them apart by id. The recycler view, the delete text and the article_type_ll
 * layout get no listener here. The four clicked views are kept in fields so unbind can detach
 * them.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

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

public class FamilyCommonType_ViewBinding implements Unbinder {
    private FamilyCommonType target;

    private View articleTypeBackView;
    private View articleTypeAddView;
    private View articleTypeUpdateView;
    private View articleTypeCancelView;

    public FamilyCommonType_ViewBinding(final FamilyCommonType target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView are separate steps so the same view both fills the field
        // and receives the listener. A missing view or a wrong type throws IllegalStateException
        // naming the field.
        view = Utils.findRequiredView(source, R.id.article_type_back, "field 'articleTypeBack' and method 'onViewClicked'");
        target.articleTypeBack = Utils.castView(view, R.id.article_type_back, "field 'articleTypeBack'", ImageButton.class);
        articleTypeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_type_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The delete text is only assigned here; this class does not route its clicks to
        // onViewClicked.
        target.articleTypeDelete = Utils.findRequiredViewAsType(source, R.id.article_type_delete, "field 'articleTypeDelete'", TextView.class);
        view = Utils.findRequiredView(source, R.id.article_type_add, "field 'articleTypeAdd' and method 'onViewClicked'");
        target.articleTypeAdd = Utils.castView(view, R.id.article_type_add, "field 'articleTypeAdd'", ImageView.class);
        articleTypeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_type_update, "field 'articleTypeUpdate' and method 'onViewClicked'");
        target.articleTypeUpdate = Utils.castView(view, R.id.article_type_update, "field 'articleTypeUpdate'", ImageView.class);
        articleTypeUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_type_cancel, "field 'articleTypeCancel' and method 'onViewClicked'");
        target.articleTypeCancel = Utils.castView(view, R.id.article_type_cancel, "field 'articleTypeCancel'", TextView.class);
        articleTypeCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.articleDelLL = Utils.findRequiredViewAsType(source, R.id.article_type_ll, "field 'articleDelLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FamilyCommonType target = this.target;
        // A second unbind call throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleTypeBack = null;
        target.recyclerView = null;
        target.articleTypeDelete = null;
        target.articleTypeAdd = null;
        target.articleTypeUpdate = null;
        target.articleTypeCancel = null;
        target.articleDelLL = null;

        // Removing the listeners, not just nulling the fields, drops the views' references to the
        // target that the listeners captured.
        articleTypeBackView.setOnClickListener(null);
        articleTypeBackView = null;
        articleTypeAddView.setOnClickListener(null);
        articleTypeAddView = null;
        articleTypeUpdateView.setOnClickListener(null);
        articleTypeUpdateView = null;
        articleTypeCancelView.setOnClickListener(null);
        articleTypeCancelView = null;
    }
}
