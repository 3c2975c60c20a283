/*
 * Connects FamilyArticleLocAC to its layout. It finds the required recycler view and confirm
 * button by id, stores them in the activity's fields, and routes clicks on the confirm and back
 * views to onViewClicked through debouncing listeners; unbind undoes all of this once.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyArticleLocAC_ViewBinding implements Unbinder {
    private FamilyArticleLocAC target;

    private View familyArticleLocBtnView;
    private View familyArticleLocBackView;

    public FamilyArticleLocAC_ViewBinding(final FamilyArticleLocAC target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the given description if the id is absent from the layout,
        // so every id used here must exist in it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_article_loc_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.family_article_loc_btn, "field 'familyArticleLocBtn' and method 'onViewClicked'");
        target.familyArticleLocBtn = Utils.castView(view, R.id.family_article_loc_btn, "field 'familyArticleLocBtn'", Button.class);
        familyArticleLocBtnView = view;
        // Both listeners pass the clicked view along so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.family_article_loc_back, "method 'onViewClicked'");
        familyArticleLocBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FamilyArticleLocAC target = this.target;
        // A second unbind throws because target was already cleared; nulling target first marks
        // the binding as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.familyArticleLocBtn = null;

        // Listeners are detached before the view references are dropped, so the views stop calling
        // back into the finished activity.
        familyArticleLocBtnView.setOnClickListener(null);
        familyArticleLocBtnView = null;
        familyArticleLocBackView.setOnClickListener(null);
        familyArticleLocBackView = null;
    }
}
