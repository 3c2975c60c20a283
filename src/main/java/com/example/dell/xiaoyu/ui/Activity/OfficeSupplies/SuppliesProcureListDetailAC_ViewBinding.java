/*
 * Connects the detail page's views and click handlers. The constructor looks up three required
 * views and stores them in the activity's fields. It also routes clicks on the back arrow, the
 * date row and the confirm button to onViewClicked through debouncing listeners. unbind reverses
 * all of this, and it can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SuppliesProcureListDetailAC_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null by unbind, which marks the binding
   * as cleared.
   */
  private SuppliesProcureListDetailAC target;

  /**
   * These view references are kept only so unbind can detach their listeners.
   */
  private View backView;

  private View dateView;

  private View postView;

  public SuppliesProcureListDetailAC_ViewBinding(final SuppliesProcureListDetailAC target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view has
    // a different type.
    target.procureDetailNum = Utils.findRequiredViewAsType(source, R.id.procure_detail_num, "field 'procureDetailNum'", TextView.class);
    target.tvProcureDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_procure_detail_date, "field 'tvProcureDetailDate'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.procure_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.procure_detail_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.procure_detail_date_ll, "method 'onViewClicked'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_procure_detail_post, "method 'onViewClicked'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuppliesProcureListDetailAC target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.procureDetailNum = null;
    target.tvProcureDetailDate = null;
    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    postView.setOnClickListener(null);
    postView = null;
  }
}
