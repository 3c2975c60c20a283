/*
 * Connects PasswordSetAC to its layout. The constructor assigns the phone text, the switch and the
 * three row fields, and sends clicks on the password, gesture, logout and phone rows to
 * PasswordSet. Each clickable view is also kept here so unbind can detach its listener. unbind
 * clears all of these and throws if it is called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PasswordSetAC_ViewBinding implements Unbinder {
  private PasswordSetAC target;

  private View viewLoginPassword;

  private View viewGesturePassword;

  private View viewLogout;

  private View viewPhone;

  public PasswordSetAC_ViewBinding(final PasswordSetAC target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_loginpaw, "field 'rel_loginpaw' and method 'PasswordSet'");
    target.rel_loginpaw = Utils.castView(view, R.id.rel_loginpaw, "field 'rel_loginpaw'", RelativeLayout.class);
    viewLoginPassword = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
    // The switch only gets a field here; the activity attaches its checked listener itself.
    target.swich_pws = Utils.findRequiredViewAsType(source, R.id.swich_pws, "field 'swich_pws'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rel_pws, "field 'rel_pws' and method 'PasswordSet'");
    target.rel_pws = Utils.castView(view, R.id.rel_pws, "field 'rel_pws'", RelativeLayout.class);
    viewGesturePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_logout, "field 're_logout' and method 'PasswordSet'");
    target.re_logout = Utils.castView(view, R.id.re_logout, "field 're_logout'", RelativeLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
    // The phone row is bound only for its click, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.re_phone, "method 'PasswordSet'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordSetAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind call throw.
    this.target = null;

    target.tvPhone = null;
    target.rel_loginpaw = null;
    target.swich_pws = null;
    target.rel_pws = null;
    target.re_logout = null;

    // Listeners are removed from the saved views so they no longer reach the activity.
    viewLoginPassword.setOnClickListener(null);
    viewLoginPassword = null;
    viewGesturePassword.setOnClickListener(null);
    viewGesturePassword = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
