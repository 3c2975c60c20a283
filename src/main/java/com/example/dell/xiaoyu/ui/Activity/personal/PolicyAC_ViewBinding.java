/*
 * Connects PolicyAC's layout to its click handler. The constructor finds the back, policy and
 * protocol rows in the given root view and gives each one a debouncing listener that forwards to
 * onViewClicked. It keeps those views so that unbind can detach the listeners and drop the
 * activity reference. unbind may run only once; a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PolicyAC_ViewBinding implements Unbinder {
  private PolicyAC target;

  private View policyBackView;

  private View rePolicyView;

  private View reProtocolView;

  public PolicyAC_ViewBinding(PolicyAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, quoting the description string,
    // so a renamed or removed row fails when the screen binds rather than when it is tapped.
    view = Utils.findRequiredView(source, R.id.policy_back, "method 'onViewClicked'");
    policyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_protocol, "method 'onViewClicked'");
    reProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_policy, "method 'onViewClicked'");
    rePolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    policyBackView.setOnClickListener(null);
    policyBackView = null;
    reProtocolView.setOnClickListener(null);
    reProtocolView = null;
    rePolicyView.setOnClickListener(null);
    rePolicyView = null;
  }
}
