/*
 * Finds every view the OfficeItemFragment layout needs inside a source view, stores each in the
 * matching fragment field, and sends clicks on eleven of them to the fragment's single
 * onViewClicked method. All lookups happen at once in the constructor, so a missing id or a view
 * of the wrong type fails right away instead of at first use. Each clickable view is also kept in
 * a private field here, so unbind can still reach it after the fragment's fields are cleared.
 * unbind may run only once after construction: it clears the fragment's fields and detaches every
 * listener, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Fragment;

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
import com.google.android.material.tabs.TabLayout;

/**
 * Implementing Unbinder lets the owner release every view reference and click listener with one
 * unbind call.
 */
public class OfficeItemFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and clicks; unbind sets it to null, and that null is how
   * a repeated unbind is detected.
   */
  private OfficeItemFragment target;

  /**
   * This field and the ten below hold the clickable views only so unbind can detach their
   * listeners; each is set once in the constructor and cleared only in unbind.
   */
  private View viewSuppliesListAdd;

  private View viewSuppliesListBack;

  private View viewSuppliesListMenu;

  private View viewTvSuppliesDelete;

  private View viewTvSuppliesAll;

  private View viewTvSuppliesCancel;

  private View viewSuppliesListSearch;

  private View viewSuppliesListVoice;

  private View viewSuppliesApplyLl;

  private View viewSuppliesListProcure;

  private View viewSuppliesReport;

  /**
   * source must contain every id used below with a view of the expected type, or the lookup throws
   * and the description string names the field that failed.
   */
  public OfficeItemFragment_ViewBinding(final OfficeItemFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the fragment field,
    // saved in a private field, and then given a listener.
    View view;
    // Views that need no click handling use findRequiredViewAsType, which does the lookup and the
    // cast in one call.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.supplies_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.supplies_list_recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    target.authNullFa = Utils.findRequiredViewAsType(source, R.id.ly_null_supplies, "field 'authNullFa'", LinearLayout.class);
    // The description names both the field and the method, so an error message shows which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.supplies_list_add, "field 'll_add' and method 'onViewClicked'");
    target.ll_add = Utils.castView(view, R.id.supplies_list_add, "field 'll_add'", LinearLayout.class);
    viewSuppliesListAdd = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view, so onViewClicked has to tell the buttons apart
        // by that view, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_list_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.supplies_list_back, "field 'back'", ImageButton.class);
    viewSuppliesListBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_list_menu, "field 'iv_menu' and method 'onViewClicked'");
    target.iv_menu = Utils.castView(view, R.id.supplies_list_menu, "field 'iv_menu'", ImageView.class);
    viewSuppliesListMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_delete, "field 'tvArticleDelete' and method 'onViewClicked'");
    target.tvArticleDelete = Utils.castView(view, R.id.tv_supplies_delete, "field 'tvArticleDelete'", TextView.class);
    viewTvSuppliesDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_all, "field 'tvArticleAll' and method 'onViewClicked'");
    target.tvArticleAll = Utils.castView(view, R.id.tv_supplies_all, "field 'tvArticleAll'", TextView.class);
    viewTvSuppliesAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The delete bar is bound without a listener, unlike the delete, all and cancel texts around
    // it.
    target.articleListDelete = Utils.findRequiredViewAsType(source, R.id.supplies_list_delete, "field 'articleListDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_supplies_cancel, "field 'tvArticleCancel' and method 'onViewClicked'");
    target.tvArticleCancel = Utils.castView(view, R.id.tv_supplies_cancel, "field 'tvArticleCancel'", TextView.class);
    viewTvSuppliesCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_list_search, "field 'articleListSearch' and method 'onViewClicked'");
    target.articleListSearch = Utils.castView(view, R.id.supplies_list_search, "field 'articleListSearch'", ImageView.class);
    viewSuppliesListSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_list_voice, "field 'articleListVoice' and method 'onViewClicked'");
    target.articleListVoice = Utils.castView(view, R.id.supplies_list_voice, "field 'articleListVoice'", LinearLayout.class);
    viewSuppliesListVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tab layout and the type list get no listener here, so any handling they need has to be
    // set up by the fragment itself.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.supplies_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.reArticleType = Utils.findRequiredViewAsType(source, R.id.re_supplies_type, "field 'reArticleType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.supplies_apply_ll, "field 'suppliesApplyLl' and method 'onViewClicked'");
    target.suppliesApplyLl = Utils.castView(view, R.id.supplies_apply_ll, "field 'suppliesApplyLl'", LinearLayout.class);
    viewSuppliesApplyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_list_procure, "field 'suppliesProcureLl' and method 'onViewClicked'");
    target.suppliesProcureLl = Utils.castView(view, R.id.supplies_list_procure, "field 'suppliesProcureLl'", LinearLayout.class);
    viewSuppliesListProcure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.supplies_apply_red_point, "field 'ivRedPoint'", ImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.supplies_list_bottom, "field 'bottom'", LinearLayout.class);
    target.tvSuppliesApply = Utils.findRequiredViewAsType(source, R.id.tv_supplies_apply, "field 'tvSuppliesApply'", TextView.class);
    target.tvNullContent = Utils.findRequiredViewAsType(source, R.id.ly_null_supplies_content, "field 'tvNullContent'", TextView.class);
    // supplies_report has no field in the fragment; it is looked up only to attach a listener, so
    // viewSuppliesReport is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.supplies_report, "method 'onViewClicked'");
    viewSuppliesReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfficeItemFragment target = this.target;
    // The fragment is copied into a local before this.target is cleared, so the rest of the method
    // can still clear its fields; the null check makes a second call throw instead of touching
    // fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's fields to null drops its references to the views, so it no longer
    // holds the view tree after unbinding.
    target.recyclerView = null;
    target.recyclerView2 = null;
    target.authNullFa = null;
    target.ll_add = null;
    target.back = null;
    target.iv_menu = null;
    target.tvArticleDelete = null;
    target.tvArticleAll = null;
    target.articleListDelete = null;
    target.tvArticleCancel = null;
    target.articleListSearch = null;
    target.articleListVoice = null;
    target.mTabLayout = null;
    target.reArticleType = null;
    target.suppliesApplyLl = null;
    target.suppliesProcureLl = null;
    target.ivRedPoint = null;
    target.bottom = null;
    target.tvSuppliesApply = null;
    target.tvNullContent = null;

    // Each listener holds a reference to the fragment, so removing it stops the view from keeping
    // the fragment reachable; the saved field is then set to null as well.
    viewSuppliesListAdd.setOnClickListener(null);
    viewSuppliesListAdd = null;
    viewSuppliesListBack.setOnClickListener(null);
    viewSuppliesListBack = null;
    viewSuppliesListMenu.setOnClickListener(null);
    viewSuppliesListMenu = null;
    viewTvSuppliesDelete.setOnClickListener(null);
    viewTvSuppliesDelete = null;
    viewTvSuppliesAll.setOnClickListener(null);
    viewTvSuppliesAll = null;
    viewTvSuppliesCancel.setOnClickListener(null);
    viewTvSuppliesCancel = null;
    viewSuppliesListSearch.setOnClickListener(null);
    viewSuppliesListSearch = null;
    viewSuppliesListVoice.setOnClickListener(null);
    viewSuppliesListVoice = null;
    viewSuppliesApplyLl.setOnClickListener(null);
    viewSuppliesApplyLl = null;
    viewSuppliesListProcure.setOnClickListener(null);
    viewSuppliesListProcure = null;
    // supplies_report is cleared the same way even though the fragment has no field for it.
    viewSuppliesReport.setOnClickListener(null);
    viewSuppliesReport = null;
  }
}
