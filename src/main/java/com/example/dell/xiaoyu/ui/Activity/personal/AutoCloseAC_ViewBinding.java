/*
 * Binds AutoCloseAC's OK text view into its autoCloseOk field and sends clicks on both the OK and
 * back views through debouncing listeners to onViewClicked. unbind reverses this and throws if it
 * is called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class AutoCloseAC_ViewBinding implements Unbinder {
  private AutoCloseAC target;

  private View okView;

  private View backView;

  public AutoCloseAC_ViewBinding(final AutoCloseAC target, View source) {
    this.target = target;

    // The lookup is required and fails with the quoted description if the layout lacks the id or
    // the view is not a TextView.
    View view1 = Utils.findRequiredView(source, R.id.auto_close_ok, "field 'autoCloseOk' and method 'onViewClicked'");
    target.autoCloseOk = Utils.castView(view1, R.id.auto_close_ok, "field 'autoCloseOk'", TextView.class);
    okView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back view has no field on the activity, so it is kept only in backView, which lets
    // unbind detach its listener.
    View view2 = Utils.findRequiredView(source, R.id.auto_close_back, "method 'onViewClicked'");
    backView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AutoCloseAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCloseOk = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
