/*
 * Connects the activity's layout views to its fields and sends clicks on six views to its single
 * onViewClicked handler. The constructor looks up each view by id from the source root, assigns it
 * to the matching activity field, and keeps the clickable ones so their listeners can be removed
 * later. unbind reverses this by nulling the activity fields, detaching the listeners and dropping
 * the stored views. It can run only once.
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

public class FamilyArticleListAC_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A second unbind finds it null and throws.
     */
    private FamilyArticleListAC target;

    /**
     * The six click-bound views are held only so unbind can detach their listeners.
     */
    private View cancelView;
    private View backView;
    private View deleteView;
    private View allView;
    private View voiceView;
    private View addView;

    /**
     * source is the root view searched for each id. ButterKnife's required lookups throw if an id
     * is missing, and the message names the field.
     */
    public FamilyArticleListAC_ViewBinding(final FamilyArticleListAC target, View source) {
        this.target = target;

        View view;
        target.familyArticleListTitle = Utils.findRequiredViewAsType(source, R.id.family_article_list_title, "field 'familyArticleListTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_family_article_cancel, "field 'tvArticleCancel' and method 'onViewClicked'");
        target.tvArticleCancel = Utils.castView(view, R.id.tv_family_article_cancel, "field 'tvArticleCancel'", TextView.class);
        cancelView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a quick double tap on a button runs onViewClicked once. Every
        // click-bound view calls the same handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are only looked up and cast to their field types.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_article_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.family_article_list_recycler_view2, "field 'recyclerView2'", RecyclerView.class);
        target.authNullFa = Utils.findRequiredViewAsType(source, R.id.family_ly_null_article, "field 'authNullFa'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.family_article_list_back, "field 'familyArticleListBack' and method 'onViewClicked'");
        target.familyArticleListBack = Utils.castView(view, R.id.family_article_list_back, "field 'familyArticleListBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_family_article_delete, "field 'tvFamilyArticleDelete' and method 'onViewClicked'");
        target.tvFamilyArticleDelete = Utils.castView(view, R.id.tv_family_article_delete, "field 'tvFamilyArticleDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_family_article_all, "field 'tvFamilyArticleAll' and method 'onViewClicked'");
        target.tvFamilyArticleAll = Utils.castView(view, R.id.tv_family_article_all, "field 'tvFamilyArticleAll'", TextView.class);
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete bar itself is not clickable. Only the buttons inside it are bound.
        target.familyArticleListDelete = Utils.findRequiredViewAsType(source, R.id.family_article_list_delete, "field 'familyArticleListDelete'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.family_article_list_voice, "field 'familyArticleListVoice' and method 'onViewClicked'");
        target.familyArticleListVoice = Utils.castView(view, R.id.family_article_list_voice, "field 'familyArticleListVoice'", ImageView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.family_article_list_add, "field 'familyArticleListAdd' and method 'onViewClicked'");
        target.familyArticleListAdd = Utils.castView(view, R.id.family_article_list_add, "field 'familyArticleListAdd'", ImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local and nulls the field first, so the same instance cannot be
        // unbound twice.
        FamilyArticleListAC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.familyArticleListTitle = null;
        target.tvArticleCancel = null;
        target.recyclerView = null;
        target.recyclerView2 = null;
        target.authNullFa = null;
        target.familyArticleListBack = null;
        target.tvFamilyArticleDelete = null;
        target.tvFamilyArticleAll = null;
        target.familyArticleListDelete = null;
        target.familyArticleListVoice = null;
        target.familyArticleListAdd = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listeners. The view fields are then cleared.
        cancelView.setOnClickListener(null);
        cancelView = null;
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        allView.setOnClickListener(null);
        allView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
