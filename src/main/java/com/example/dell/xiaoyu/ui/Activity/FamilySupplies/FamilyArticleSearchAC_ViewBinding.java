/*
 * Connects FamilyArticleSearchAC's annotated fields and click handler to the views of an inflated
 * layout. The constructor looks up each id in source through Utils, which fails on a missing or
 * wrongly typed view, and stores each view in the target's field. It routes clicks on the search
 * bar and the back button to target.onViewClicked. unbind reverses this by clearing every field it
 * set and detaching both listeners, and it may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyArticleSearchAC_ViewBinding implements Unbinder {
  private FamilyArticleSearchAC target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewListSearch;

  private View viewBack;

  public FamilyArticleSearchAC_ViewBinding(final FamilyArticleSearchAC target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.family_article_list_searchView, "field 'searchView'", SearchView.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.family_article_list_tag, "field 'searchTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.family_article_list_search, "field 'familyArticleListSearch' and method 'onViewClicked'");
    target.familyArticleListSearch = Utils.castView(view, R.id.family_article_list_search, "field 'familyArticleListSearch'", RelativeLayout.class);
    viewListSearch = view;
    // The listener passes doClick the clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_article_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.familyArticleSearchNullFa = Utils.findRequiredViewAsType(source, R.id.family_article_search_null_fa, "field 'familyArticleSearchNullFa'", LinearLayout.class);
    target.searchNoResultKey = Utils.findRequiredViewAsType(source, R.id.family_article_search_no_result_key, "field 'searchNoResultKey'", TextView.class);
    target.searchNoResultTv = Utils.findRequiredViewAsType(source, R.id.family_article_search_no_result_tv, "field 'searchNoResultTv'", LinearLayout.class);
    // The back button has no field on the target. Only its listener is bound, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.family_article_search_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyArticleSearchAC target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchTag = null;
    target.familyArticleListSearch = null;
    target.recyclerView = null;
    target.familyArticleSearchNullFa = null;
    target.searchNoResultKey = null;
    target.searchNoResultTv = null;

    // Listeners are removed so the views no longer refer back to the released target.
    viewListSearch.setOnClickListener(null);
    viewListSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
