/*
 * Binds the introduction screen's views to the activity's fields and routes taps on the back
 * button, the save button and the text field to its lick method. The constructor looks up each
 * view and fails if the layout lacks it; unbind then clears the fields and listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseIntroductionAC_ViewBinding implements Unbinder {
  private EnterpriseIntroductionAC target;

  private View toolbarBtnView;

  private View btnRightView;

  private View etIntroductionView;

  /**
   * Each clickable view is kept in its own field so that unbind can detach its listener after
   * target's fields are nulled.
   */
  public EnterpriseIntroductionAC_ViewBinding(final EnterpriseIntroductionAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    toolbarBtnView = view;
    // DebouncingOnClickListener ignores a repeat tap until the first one has been handled, so a
    // quick double tap on btn_right leads to one lick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'lick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_Introduction, "field 'et_Introduction' and method 'lick'");
    target.et_Introduction = Utils.castView(view, R.id.et_Introduction, "field 'et_Introduction'", EditText.class);
    etIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // text_length has no click method, so it is only looked up and cast.
    target.text_length = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'text_length'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterpriseIntroductionAC target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_btn = null;
    target.btn_right = null;
    target.et_Introduction = null;
    target.text_length = null;

    toolbarBtnView.setOnClickListener(null);
    toolbarBtnView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    etIntroductionView.setOnClickListener(null);
    etIntroductionView = null;
  }
}
