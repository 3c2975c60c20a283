/*
 * Binds the account field and the send button from the layout, routes button clicks to FindPwd,
 * and undoes both on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FindPwdAC_ViewBinding implements Unbinder {
  private FindPwdAC target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View btnBackView;

  public FindPwdAC_ViewBinding(final FindPwdAC target, View source) {
    this.target = target;

    View view;
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'FindPwd'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a click that follows too quickly, so a rapid double tap
    // calls FindPwd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FindPwd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.ed_mobile = null;
    target.btn_back = null;

    // Clearing the listener stops later clicks from reaching the unbound activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
