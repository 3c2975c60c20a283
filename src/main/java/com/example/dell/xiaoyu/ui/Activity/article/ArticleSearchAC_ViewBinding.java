/*
 * Connects ArticleSearchAC's annotated fields and click handler to its layout. The constructor
 * looks up each required view in source by id, casts it and assigns it to the target field. The
 * back button and the search area both get a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind reverses all of this once, clearing the fields and detaching the
 * listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.CheckBox;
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

public class ArticleSearchAC_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private ArticleSearchAC target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View articleSearchBackView;

  private View articleListSearchView;

  public ArticleSearchAC_ViewBinding(final ArticleSearchAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.article_search_back, "field 'articleSearchBack' and method 'onViewClicked'");
    target.articleSearchBack = Utils.castView(view, R.id.article_search_back, "field 'articleSearchBack'", ImageButton.class);
    articleSearchBackView = view;
    // The debouncing listener drops a click that follows another within the same frame, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the typed cast used for views without click
    // handlers.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.article_list_searchView, "field 'searchView'", SearchView.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.article_list_tag, "field 'searchTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_list_search, "field 'articleListSearch' and method 'onViewClicked'");
    target.articleListSearch = Utils.castView(view, R.id.article_list_search, "field 'articleListSearch'", RelativeLayout.class);
    articleListSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.articleSearchNoResultKey = Utils.findRequiredViewAsType(source, R.id.article_search_no_result_key, "field 'articleSearchNoResultKey'", TextView.class);
    target.articleSearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.article_search_no_result_tv, "field 'articleSearchNoResultTv'", LinearLayout.class);
    target.searchRbNum = Utils.findRequiredViewAsType(source, R.id.search_rb_num, "field 'searchRbNum'", CheckBox.class);
    target.searchRbDate = Utils.findRequiredViewAsType(source, R.id.search_rb_date, "field 'searchRbDate'", CheckBox.class);
    target.articleSearchNullFa = Utils.findRequiredViewAsType(source, R.id.article_search_null_fa, "field 'articleSearchNullFa'", LinearLayout.class);
    target.searchTitleTop = Utils.findRequiredViewAsType(source, R.id.search_title_top, "field 'searchTitleTop'", TextView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.article_top_search_recyclerView, "field 'recyclerView2'", RecyclerView.class);
    target.searchTitleBottom = Utils.findRequiredViewAsType(source, R.id.search_title_bottom, "field 'searchTitleBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleSearchAC target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleSearchBack = null;
    target.searchView = null;
    target.searchTag = null;
    target.articleListSearch = null;
    target.recyclerView = null;
    target.articleSearchNoResultKey = null;
    target.articleSearchNoResultTv = null;
    target.searchRbNum = null;
    target.searchRbDate = null;
    target.articleSearchNullFa = null;
    target.searchTitleTop = null;
    target.recyclerView2 = null;
    target.searchTitleBottom = null;

    // Detaching the listeners stops them from keeping the activity reachable through the views.
    articleSearchBackView.setOnClickListener(null);
    articleSearchBackView = null;
    articleListSearchView.setOnClickListener(null);
    articleListSearchView = null;
  }
}
