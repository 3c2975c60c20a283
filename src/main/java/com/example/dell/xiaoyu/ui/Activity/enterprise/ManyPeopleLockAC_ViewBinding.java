/*
 * Connects ManyPeopleLockAC's views and clicks. The constructor finds each view in source by id,
 * stores it in the activity's fields, and sends clicks on four views to the activity's lick method
 * through debouncing listeners. unbind reverses this by clearing the activity's fields and
 * removing those listeners. It works only once: a second call finds target null and throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ManyPeopleLockAC_ViewBinding implements Unbinder {
  private ManyPeopleLockAC target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. re_lock_num has no
   * field on the activity and is held only here.
   */
  private View viewReMust;

  private View viewReAlternative;

  private View viewBtnAdminRegister;

  private View viewReLockNum;

  /**
   * Each clickable view is saved in its own field so unbind() can remove its listener later.
   */
  public ManyPeopleLockAC_ViewBinding(final ManyPeopleLockAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source, and the description string
    // names the field in that error.
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_must, "field 're_must' and method 'lick'");
    target.re_must = Utils.castView(view, R.id.re_must, "field 're_must'", RelativeLayout.class);
    viewReMust = view;
    // Every click on this row calls lick, which switches on the view id to decide what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_must_num = Utils.findRequiredViewAsType(source, R.id.tv_must_num, "field 'tv_must_num'", TextView.class);
    target.tv_must_name = Utils.findRequiredViewAsType(source, R.id.tv_must_name, "field 'tv_must_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_alternative, "field 're_alternative' and method 'lick'");
    target.re_alternative = Utils.castView(view, R.id.re_alternative, "field 're_alternative'", RelativeLayout.class);
    viewReAlternative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_alternative_num = Utils.findRequiredViewAsType(source, R.id.tv_alternative_num, "field 'tv_alternative_num'", TextView.class);
    target.tv_alternative_name = Utils.findRequiredViewAsType(source, R.id.tv_alternative_name, "field 'tv_alternative_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btn_admin_register' and method 'lick'");
    target.btn_admin_register = Utils.castView(view, R.id.btn_admin_register, "field 'btn_admin_register'", Button.class);
    viewBtnAdminRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    // Only a click handler is bound for re_lock_num, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.re_lock_num, "method 'lick'");
    viewReLockNum = view;
    // Debounced like the other three, so rapid repeat taps are filtered before they reach lick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ManyPeopleLockAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.et_num = null;
    target.re_must = null;
    target.tv_must_num = null;
    target.tv_must_name = null;
    target.re_alternative = null;
    target.tv_alternative_num = null;
    target.tv_alternative_name = null;
    target.btn_admin_register = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    viewReMust.setOnClickListener(null);
    viewReMust = null;
    viewReAlternative.setOnClickListener(null);
    viewReAlternative = null;
    viewBtnAdminRegister.setOnClickListener(null);
    viewBtnAdminRegister = null;
    viewReLockNum.setOnClickListener(null);
    viewReLockNum = null;
  }
}
