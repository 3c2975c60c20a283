/*
 * Connects the Search_AC screen to its layout. The constructor looks up seven views in source and
 * assigns them to the activity's annotated fields. Clicks on the search row, the back icon and the
 * tv_sous text all go to the activity's single lick handler, which branches on the clicked view's
 * id. Those three clickable views are also kept here so that unbind can detach their listeners.
 * unbind then drops every view reference, and calling it a second time throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class Search_AC_ViewBinding implements Unbinder {
  private Search_AC target;

  private View viewLySearchView;

  private View viewBack;

  private View viewTvSous;

  public Search_AC_ViewBinding(final Search_AC target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description string if the id is absent from the layout
    // or the view has another type.
    view = Utils.findRequiredView(source, R.id.ly_searchView, "field 'ly_searchView' and method 'lick'");
    target.ly_searchView = Utils.castView(view, R.id.ly_searchView, "field 'ly_searchView'", LinearLayout.class);
    viewLySearchView = view;
    // All three listeners call the same lick method, and the id of clickedView picks the action
    // there. Debouncing drops a repeat click that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lick(clickedView);
      }
    });
    // Views without click handlers are only found and cast, not kept in fields, since unbind has
    // no listener to remove from them.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView1, "field 'searchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'lick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lick(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sous, "field 'tv_sous' and method 'lick'");
    target.tv_sous = Utils.castView(view, R.id.tv_sous, "field 'tv_sous'", TextView.class);
    viewTvSous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lick(clickedView);
      }
    });
    target.searchNoResultKey = Utils.findRequiredViewAsType(source, R.id.search_no_result_key, "field 'searchNoResultKey'", TextView.class);
    target.searchNoResultTv = Utils.findRequiredViewAsType(source, R.id.search_no_result_tv, "field 'searchNoResultTv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Search_AC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so any later unbind call throws.
    this.target = null;

    target.ly_searchView = null;
    target.searchView = null;
    target.back = null;
    target.recyclerView = null;
    target.tv_sous = null;
    target.searchNoResultKey = null;
    target.searchNoResultTv = null;

    // The listeners are anonymous classes holding the activity, so removing them stops these views
    // from keeping it reachable.
    viewLySearchView.setOnClickListener(null);
    viewLySearchView = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvSous.setOnClickListener(null);
    viewTvSous = null;
  }
}
