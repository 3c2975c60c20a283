/*
 * Finds the three option rows and two divider views of a PermissionsUserAC, stores them in its
 * fields, and routes clicks on the three rows to its UserPermissions method. The dividers get no
 * listener, so they are not tracked for unbinding. unbind clears all five fields and the three
 * listeners, and it may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsUserAC_ViewBinding implements Unbinder {
  private PermissionsUserAC target;

  /**
   * Row views are kept apart from the activity's fields so their listeners can be detached after
   * the fields are nulled.
   */
  private View viewReUnlimited;

  private View viewReOften;

  private View viewReTemporary;

  public PermissionsUserAC_ViewBinding(final PermissionsUserAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_unlimited, "field 're_unlimited' and method 'UserPermissions'");
    target.re_unlimited = Utils.castView(view, R.id.re_unlimited, "field 're_unlimited'", RelativeLayout.class);
    viewReUnlimited = view;
    // Each row's listener calls the same handler, which switches on the view id. Debouncing
    // collapses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_often, "field 're_often' and method 'UserPermissions'");
    target.re_often = Utils.castView(view, R.id.re_often, "field 're_often'", RelativeLayout.class);
    viewReOften = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_temporary, "field 're_temporary' and method 'UserPermissions'");
    target.re_temporary = Utils.castView(view, R.id.re_temporary, "field 're_temporary'", RelativeLayout.class);
    viewReTemporary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    // The divider views are looked up without a cast, since their fields are plain View. A missing
    // id still raises an error.
    target.vUnlimited = Utils.findRequiredView(source, R.id.v_unlimited, "field 'vUnlimited'");
    target.vOften = Utils.findRequiredView(source, R.id.v_often, "field 'vOften'");
  }

  @Override
  public void unbind() {
    PermissionsUserAC target = this.target;
    // A repeated unbind throws instead of acting on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_unlimited = null;
    target.re_often = null;
    target.re_temporary = null;
    target.vUnlimited = null;
    target.vOften = null;

    viewReUnlimited.setOnClickListener(null);
    viewReUnlimited = null;
    viewReOften.setOnClickListener(null);
    viewReOften = null;
    viewReTemporary.setOnClickListener(null);
    viewReTemporary = null;
  }
}
