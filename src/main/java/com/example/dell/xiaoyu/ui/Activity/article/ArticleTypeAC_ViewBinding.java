/*
 * Connects ArticleTypeAC to its layout: each constructor step finds a view by id in the given
 * root, casts it to the field's type and assigns it to the activity. Five of the views also get a
 * debouncing click listener that forwards to onViewClicked. unbind reverses this by clearing the
 * activity's fields and those listeners, and it may run once only.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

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

public class ArticleTypeAC_ViewBinding implements Unbinder
{
    /**
     * Held until unbind; unbind sets it to null, which is how a second call is detected.
     */
    private ArticleTypeAC target;
    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View articleTypeBackView;
    private View articleTypeDeleteView;
    private View articleTypeAddView;
    private View articleTypeUpdateView;
    private View articleTypeCancelView;

    
    public ArticleTypeAC_ViewBinding(final ArticleTypeAC target, final View view)
    {
        this.target = target;
        // findRequiredView fails with the given description when the id is not in the layout, so a
        // missing view shows up at bind time rather than as a later null field.
        final View backView = Utils.findRequiredView(view, R.id.article_type_back, "field 'articleTypeBack' and method 'onViewClicked'");
        target.articleTypeBack = Utils.castView(backView, R.id.article_type_back, "field 'articleTypeBack'", ImageButton.class);
        this.articleTypeBackView = backView;
        // ButterKnife's debouncing listener ignores a repeated click that comes right after a
        // handled one, so a fast double tap reaches onViewClicked only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        // The list and the delete bar have no click handling, so they are only looked up and cast.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.article_type_recycler_view, "field 'recyclerView'", RecyclerView.class);
        final View deleteView = Utils.findRequiredView(view, R.id.article_type_delete, "field 'articleTypeDelete' and method 'onViewClicked'");
        target.articleTypeDelete = Utils.castView(deleteView, R.id.article_type_delete, "field 'articleTypeDelete'", TextView.class);
        this.articleTypeDeleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        final View addView = Utils.findRequiredView(view, R.id.article_type_add, "field 'articleTypeAdd' and method 'onViewClicked'");
        target.articleTypeAdd = Utils.castView(addView, R.id.article_type_add, "field 'articleTypeAdd'", ImageView.class);
        this.articleTypeAddView = addView;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        final View updateView = Utils.findRequiredView(view, R.id.article_type_update, "field 'articleTypeUpdate' and method 'onViewClicked'");
        target.articleTypeUpdate = Utils.castView(updateView, R.id.article_type_update, "field 'articleTypeUpdate'", ImageView.class);
        this.articleTypeUpdateView = updateView;
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        final View cancelView = Utils.findRequiredView(view, R.id.article_type_cancel, "field 'articleTypeCancel' and method 'onViewClicked'");
        target.articleTypeCancel = Utils.castView(cancelView, R.id.article_type_cancel, "field 'articleTypeCancel'", TextView.class);
        this.articleTypeCancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        target.articleDelLL = Utils.findRequiredViewAsType(view, R.id.article_type_ll, "field 'articleDelLL'", LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        final ArticleTypeAC target = this.target;
        // Calling unbind twice throws instead of acting on an already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.articleTypeBack = null;
        target.recyclerView = null;
        target.articleTypeDelete = null;
        target.articleTypeAdd = null;
        target.articleTypeUpdate = null;
        target.articleTypeCancel = null;
        target.articleDelLL = null;
        // Listeners are removed so that the views no longer hold references to the activity
        // through the anonymous classes.
        this.articleTypeBackView.setOnClickListener(null);
        this.articleTypeBackView = null;
        this.articleTypeDeleteView.setOnClickListener(null);
        this.articleTypeDeleteView = null;
        this.articleTypeAddView.setOnClickListener(null);
        this.articleTypeAddView = null;
        this.articleTypeUpdateView.setOnClickListener(null);
        this.articleTypeUpdateView = null;
        this.articleTypeCancelView.setOnClickListener(null);
        this.articleTypeCancelView = null;
    }
}
