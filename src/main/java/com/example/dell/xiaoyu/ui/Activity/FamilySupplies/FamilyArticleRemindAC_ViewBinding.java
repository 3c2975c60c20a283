/*
 * Connects FamilyArticleRemindAC to its layout. It fills the two recycler views and the
 * empty-state layout from required views, and sends clicks on the back view to onViewClicked
 * through a debouncing listener; unbind clears those fields and the listener.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyArticleRemindAC_ViewBinding implements Unbinder {
    private FamilyArticleRemindAC target;

    private View familyRemindArticleListBackView;

    public FamilyArticleRemindAC_ViewBinding(final FamilyArticleRemindAC target, View source) {
        this.target = target;

        View view;
        // Each lookup names its target field in the description, which appears in the error if the
        // id is missing from the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_article_remind_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.family_article_remind_grid_recycler_view, "field 'recyclerView2'", RecyclerView.class);

        target.authNullFa = Utils.findRequiredViewAsType(source, R.id.family_remind_ly_null_article, "field 'authNullFa'", LinearLayout.class);
        view =Utils.findRequiredView(source, R.id.family_remind_article_list_back, "method 'onViewClicked'");
        familyRemindArticleListBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    public void unbind() {
        FamilyArticleRemindAC target = this.target;
        // Calling unbind twice throws. target is nulled before the views are cleared, so any later
        // call detects the released state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerView2 = null;
        target.authNullFa = null;

        // Only the back view had a listener, so it is the only one detached.
        familyRemindArticleListBackView.setOnClickListener(null);
        familyRemindArticleListBackView = null;

    }
}
