/*
 * Connects SetPassWordAC to its layout. The constructor looks up the two password fields, the
 * submit button and both visibility checkboxes by id, casting each into its activity field.
 * Debounced clicks on btn_register_com and set_pwd_back are routed to onViewClicked. unbind nulls
 * those fields and removes both click listeners, and it may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SetPassWordAC_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind finds it null and throws.
   */
  private SetPassWordAC target;

  private View btnRegisterComView;

  private View setPwdBackView;

  public SetPassWordAC_ViewBinding(final SetPassWordAC target, View source) {
    this.target = target;

    View view;
    target.ed_pasd = Utils.findRequiredViewAsType(source, R.id.ed_pasd, "field 'ed_pasd'", EditText.class);
    target.ed_pasd_agian = Utils.findRequiredViewAsType(source, R.id.ed_pasd_agian, "field 'ed_pasd_agian'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register_com, "field 'btnRegisterCom' and method 'onViewClicked'");
    target.btnRegisterCom = Utils.castView(view, R.id.btn_register_com, "field 'btnRegisterCom'", Button.class);
    btnRegisterComView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbSpwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_set_pwd_visible, "field 'cbSpwdVisible'", CheckBox.class);
    target.cbSpwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_set_pwd_visible2, "field 'cbSpwdVisible2'", CheckBox.class);
    // set_pwd_back is looked up only for its click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.set_pwd_back, "method 'onViewClicked'");
    setPwdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPassWordAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_pasd = null;
    target.ed_pasd_agian = null;
    target.btnRegisterCom = null;
    target.cbSpwdVisible = null;
    target.cbSpwdVisible2 = null;

    // Only the click listeners added here are removed; the checkbox change listeners set in
    // initView stay attached.
    btnRegisterComView.setOnClickListener(null);
    btnRegisterComView = null;
    setPwdBackView.setOnClickListener(null);
    setPwdBackView = null;
  }
}
