/*
 * Connects EnterpriseiIormationAC to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's matching field. It also routes refresh and back
 * clicks to onViewClicked through debouncing listeners. unbind reverses this once, clearing the
 * fields and listeners; calling it a second time throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseiIormationAC_ViewBinding implements Unbinder {
  private EnterpriseiIormationAC target;

  /**
   * Held so unbind can remove the click listener after the activity's refresh field has been
   * cleared.
   */
  private View refreshView;

  private View backView;

  public EnterpriseiIormationAC_ViewBinding(final EnterpriseiIormationAC target, View source) {
    this.target = target;

    View view;
    target.iorTitle = Utils.findRequiredViewAsType(source, R.id.ior_title, "field 'iorTitle'", TextView.class);
    target.scanToJoin = Utils.findRequiredViewAsType(source, R.id.scan_to_join, "field 'scanToJoin'", TextView.class);
    target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field in the activity, so this reference exists only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.enterprise_manager_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseiIormationAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above instead of touching cleared
    // views.
    this.target = null;

    target.iorTitle = null;
    target.scanToJoin = null;
    target.qr_code = null;
    target.refresh = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
