/*
 * Binds the office supplies list screen: the constructor looks up each view by id under source,
 * stores it in a field of the activity, and attaches a listener to each clickable view that
 * forwards to onViewClicked. unbind() later reverses both steps. A view that is missing or of the
 * wrong type makes the constructor throw, so the layout must hold every id used here. The binding
 * must be built once and unbound once, because a second unbind() throws. Between those two calls
 * the activity's view fields are non-null, and its shared click handler receives the clicked view
 * itself.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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
 * Connects the views of the office supplies list screen to the fields of OfficeSuppliesActivity
 * and sends every click to its onViewClicked. Each view that gets a listener is also kept in a
 * private field, so unbind() can remove the listener even after the activity's fields are set to null.
 */
public class OfficeSuppliesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(), which sets it to null and uses that null to detect a
   * second call.
   */
  private OfficeSuppliesActivity target;

  /**
   * These view* fields are set only in the constructor and read in unbind(). Each one must be set
   * there, or unbind() fails when it removes that view's listener.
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
   * Each lookup searches source by id and casts the result. Utils throws IllegalStateException,
   * quoting the field or method text, when the id is absent or the view has another type. An
   * exception here leaves the earlier fields set and the rest unset, and no binding object is
   * returned that could unbind them.
   */
  public OfficeSuppliesActivity_ViewBinding(final OfficeSuppliesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call and is used for views that
    // get no listener, so unbind() only has to null these.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.supplies_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.supplies_list_recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    target.authNullFa = Utils.findRequiredViewAsType(source, R.id.ly_null_supplies, "field 'authNullFa'", LinearLayout.class);
    // Clickable views take two steps. findRequiredView keeps the raw View so the same object can
    // go into the private field and get a listener, and castView then narrows it for the
    // activity's field.
    view = Utils.findRequiredView(source, R.id.supplies_list_add, "field 'll_add' and method 'onViewClicked'");
    target.ll_add = Utils.castView(view, R.id.supplies_list_add, "field 'll_add'", LinearLayout.class);
    viewSuppliesListAdd = view;
    // The listener calls the constructor's final target parameter, not this.target, so clearing
    // this.target in unbind() does not stop it; only removing the listener does.
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs on the
    // main thread. That gate is shared by every such listener, so two quick taps on different
    // buttons yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The delete bar is only held for the activity to use, as are the tab layout, type list, red
    // point, bottom bar and apply label further down. None of them gets a listener here.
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
    // supplies_report has a click handler but no field in the activity. The private reference is
    // the only thing that lets unbind() detach its listener.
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
    // Copied to a local first because the field is cleared right after the check; the rest of
    // unbind() works on the copy.
    OfficeSuppliesActivity target = this.target;
    // A second unbind() finds target null and throws, so the caller must call it exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views. Any activity code that
    // dereferences them after unbind() gets a NullPointerException.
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

    // Listeners are detached through the private references, which are still set even though the
    // target fields were nulled above. Without this step, the views would keep listeners that call
    // the old activity.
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
    viewSuppliesReport.setOnClickListener(null);
    viewSuppliesReport = null;
  }
}
