/*
 * Binds ScenceSearchAC's six annotated fields to views in its layout and sends clicks on the back
 * button and the search area to the activity's onViewClicked. Every lookup is required, so a
 * layout missing one of these ids fails at bind time instead of leaving a null field. The two
 * clicked views are kept here so unbind can remove their listeners. unbind clears every bound
 * field and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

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

public class ScenceSearchAC_ViewBinding implements Unbinder {
  private ScenceSearchAC target;

  private View viewSearchBack;

  private View viewSearchSearch;

  public ScenceSearchAC_ViewBinding(final ScenceSearchAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scence_search_back, "field 'scenceSearchBack' and method 'onViewClicked'");
    target.scenceSearchBack = Utils.castView(view, R.id.scence_search_back, "field 'scenceSearchBack'", ImageButton.class);
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.scence_search_searchView, "field 'searchView'", SearchView.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.scence_search_tag, "field 'searchTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scence_search_search, "field 'scenceSearchSearch' and method 'onViewClicked'");
    target.scenceSearchSearch = Utils.castView(view, R.id.scence_search_search, "field 'scenceSearchSearch'", RelativeLayout.class);
    viewSearchSearch = view;
    // Both listeners call the same handler, and onViewClicked tells back from search by view id,
    // so these ids must match its switch cases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scence_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scenceSearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.scence_search_no_result_tv, "field 'scenceSearchNoResultTv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScenceSearchAC target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceSearchBack = null;
    target.searchView = null;
    target.searchTag = null;
    target.scenceSearchSearch = null;
    target.recyclerView = null;
    target.scenceSearchNoResultTv = null;

    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
    viewSearchSearch.setOnClickListener(null);
    viewSearchSearch = null;
  }
}
