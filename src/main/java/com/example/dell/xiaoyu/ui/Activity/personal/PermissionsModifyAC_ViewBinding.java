/*
 * Binds the three permission rows and two divider views of PermissionsModifyAC, and sends clicks
 * on each row to its UserPermissions(View) method. The constructor keeps the row views in private
 * fields so unbind() can detach their listeners. unbind() nulls the activity's fields and succeeds
 * only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsModifyAC_ViewBinding implements Unbinder {
  private PermissionsModifyAC target;

  /**
   * Kept only so unbind() can clear this row's listener; the other two View fields serve the same
   * purpose.
   */
  private View viewReUnlimited;

  private View viewReOften;

  private View viewReTemporary;

  public PermissionsModifyAC_ViewBinding(final PermissionsModifyAC target, View source) {
    this.target = target;

    View view;
    // The view is looked up uncast first so the same View can be stored, then cast to
    // RelativeLayout for the activity field. A missing id or wrong class throws with this
    // description.
    view = Utils.findRequiredView(source, R.id.re_unlimited, "field 're_unlimited' and method 'UserPermissions'");
    target.re_unlimited = Utils.castView(view, R.id.re_unlimited, "field 're_unlimited'", RelativeLayout.class);
    viewReUnlimited = view;
    // The debounced listener drops a tap that arrives before it re-enables, so one quick double
    // tap runs UserPermissions once.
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
    // The dividers get fields but no listener, so no private copy is kept for them.
    target.vUnlimited = Utils.findRequiredView(source, R.id.v_unlimited, "field 'vUnlimited'");
    target.vOften = Utils.findRequiredView(source, R.id.v_often, "field 'vOften'");
  }

  @Override
  public void unbind() {
    PermissionsModifyAC target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_unlimited = null;
    target.re_often = null;
    target.re_temporary = null;
    target.vUnlimited = null;
    target.vOften = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    viewReUnlimited.setOnClickListener(null);
    viewReUnlimited = null;
    viewReOften.setOnClickListener(null);
    viewReOften = null;
    viewReTemporary.setOnClickListener(null);
    viewReTemporary = null;
  }
}
