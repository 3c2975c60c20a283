package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

/**
 * Connects the views of EnterpriseCodeAC to its fields and sends clicks on btn_next to lick.
 */
public class EnterpriseCodeAC_ViewBinding implements Unbinder {
  private EnterpriseCodeAC target;

  private View viewBtnNext;

  public EnterpriseCodeAC_ViewBinding(final EnterpriseCodeAC target, View source) {
    this.target = target;

    View view;
    target.ed_enterprise_code = c_2.b(source, com.example.dell.xiaoyu.R.id.ed_enterprise_code, "field 'ed_enterprise_code'", EditText.class);
    view = c_2.a(source, com.example.dell.xiaoyu.R.id.btn_next, "field 'btn_next' and method 'lick'");
    target.btn_next = c_2.a(view, com.example.dell.xiaoyu.R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.lick(v);
      }
    });
  }

  /**
   * Can run only once: a second call throws, since target has already been cleared. It also
   * removes the button's listener.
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
