/*
 * Connects the activity's annotated view fields and its click handler to the views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and casts it to the
 * field's type. It attaches debounced listeners to back, search and apply, all routed to
 * onViewClicked. The three clickable views are kept so that unbind can detach their listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class OfficeSuppliesListActivity_ViewBinding implements Unbinder {
  private OfficeSuppliesListActivity target;

  private View backView;

  private View searchView;

  private View applyView;

  public OfficeSuppliesListActivity_ViewBinding(final OfficeSuppliesListActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup fails, and the quoted field
    // description names the field in the error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.suppliesList_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.suppliesList_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.reArticleType = Utils.findRequiredViewAsType(source, R.id.re_suppliesList_type, "field 'reArticleType'", RecyclerView.class);
    target.suppliesListApplyNum = Utils.findRequiredViewAsType(source, R.id.suppliesList_apply_num, "field 'suppliesListApplyNum'", TextView.class);
    target.authNullFa = Utils.findRequiredViewAsType(source, R.id.ly_null_suppliesList, "field 'authNullFa'", LinearLayout.class);
    target.suppliesTitle = Utils.findRequiredViewAsType(source, R.id.supplies_title, "field 'suppliesTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.suppliesList_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.suppliesList_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.suppliesList_apply, "method 'onViewClicked'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OfficeSuppliesListActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.recyclerView = null;
    target.reArticleType = null;
    target.suppliesListApplyNum = null;
    target.authNullFa = null;
    target.suppliesTitle = null;

    // Detaching the listeners stops the views from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
