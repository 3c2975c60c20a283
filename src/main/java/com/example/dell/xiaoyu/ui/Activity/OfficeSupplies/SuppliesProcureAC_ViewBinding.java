/*
 * Connects SuppliesProcureAC to its layout in the ButterKnife style. The constructor looks up each
 * view by id in source, assigns the matching activity fields, and attaches debouncing listeners
 * that route four views to onViewClicked. It must run after the layout is inflated. unbind then
 * clears the fields and listeners, and it may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class SuppliesProcureAC_ViewBinding implements Unbinder {
  private SuppliesProcureAC target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View procureBackView;

  private View procureDateLayoutView;

  private View btnProcurePostView;

  private View procureAddView;

  /**
   * Each findRequired* call fails with an exception naming the field or method when its id is
   * missing from source, so binding stops at the first view the layout lacks.
   */
  public SuppliesProcureAC_ViewBinding(final SuppliesProcureAC target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.supplies_procure_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.tvProcureDate = Utils.findRequiredViewAsType(source, R.id.tv_procure_date, "field 'tvProcureDate'", TextView.class);
    target.procureNum = Utils.findRequiredViewAsType(source, R.id.procure_num, "field 'procureNum'", TextView.class);
    target.reSelect = Utils.findRequiredViewAsType(source, R.id.procure_selects_recyclerView, "field 'reSelect'", RecyclerView.class);
    // The post button is both a bound field and a click source, so its lookup description names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_procure_post, "field 'btnProcurePost' and method 'onViewClicked'");
    target.btnProcurePost = Utils.castView(view, R.id.btn_procure_post, "field 'btnProcurePost'", Button.class);
    btnProcurePostView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not trigger
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.procureView = Utils.findRequiredViewAsType(source, R.id.procure_view, "field 'procureView'", RelativeLayout.class);
    target.reProcureRecord = Utils.findRequiredViewAsType(source, R.id.re_procure_record, "field 'reProcureRecord'", RecyclerView.class);
    target.lyNullProcureList = Utils.findRequiredViewAsType(source, R.id.ly_null_procureList, "field 'lyNullProcureList'", LinearLayout.class);
    // The back, date-row and add views only receive listeners; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.supplies_procure_back, "method 'onViewClicked'");
    procureBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_procure_date_ll, "method 'onViewClicked'");
    procureDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.procure_add, "method 'onViewClicked'");
    procureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. The view fields are
   * then set to null and the listeners detached, so the activity no longer references the views.
   */
  @Override
  public void unbind() {
    SuppliesProcureAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.tvProcureDate = null;
    target.procureNum = null;
    target.reSelect = null;
    target.btnProcurePost = null;
    target.procureView = null;
    target.reProcureRecord = null;
    target.lyNullProcureList = null;

    btnProcurePostView.setOnClickListener(null);
    btnProcurePostView = null;
    procureBackView.setOnClickListener(null);
    procureBackView = null;
    procureDateLayoutView.setOnClickListener(null);
    procureDateLayoutView = null;
    procureAddView.setOnClickListener(null);
    procureAddView = null;
  }
}
