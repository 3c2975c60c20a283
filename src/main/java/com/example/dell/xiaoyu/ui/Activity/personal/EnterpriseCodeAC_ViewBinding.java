/*
 * Connects EnterpriseCodeAC's code field and next button to its fields, and sends the button's
 * debounced clicks to lick; unbind removes that listener and clears both fields.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnterpriseCodeAC_ViewBinding implements Unbinder {
  private EnterpriseCodeAC target;

  private View viewBtnNext;

  public EnterpriseCodeAC_ViewBinding(final EnterpriseCodeAC target, View source) {
    this.target = target;

    View view;
    // Bound by type only, with no listener, so unbind nulls the field but has nothing to detach.
    target.ed_enterprise_code = Utils.findRequiredViewAsType(source, com.example.dell.xiaoyu.R.id.ed_enterprise_code, "field 'ed_enterprise_code'", EditText.class);
    view = Utils.findRequiredView(source, com.example.dell.xiaoyu.R.id.btn_next, "field 'btn_next' and method 'lick'");
    target.btn_next = Utils.castView(view, com.example.dell.xiaoyu.R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  /**
   * A second call throws, because target is nulled on the first call.
   */
  @Override
  public void unbind() {
    EnterpriseCodeAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_enterprise_code = null;
    target.btn_next = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
