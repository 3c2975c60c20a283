/*
 * Butter Knife binder for TurnLockAC. It assigns two EditText fields and three clickable views,
 * and routes each debounced click to target.lick with the clicked view, so one method receives all
 * three clicks. unbind clears the five fields and the three listeners, and fails if called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// Generated code from Butter Knife. Do not modify!
public class TurnLockAC_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind.
   */
  private TurnLockAC target;

  /**
   * btn_admin_code, kept so its listener can be removed later.
   */
  private View viewBtnAdminCode;

  /**
   * img_contact, kept so its listener can be removed later.
   */
  private View viewImgContact;

  /**
   * btn_add, kept so its listener can be removed later.
   */
  private View viewBtnAdd;

  public TurnLockAC_ViewBinding(final TurnLockAC target, View source) {
    this.target = target;

    View view;
    // Input fields get no listeners, so they need only a field assignment.
    target.ed_add_phone = Utils.findRequiredViewAsType(source, R.id.ed_add_phone, "field 'ed_add_phone'", EditText.class);
    // findRequiredView throws if img_contact is absent from the layout.
    view = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'lick'");
    target.img_contact = Utils.castView(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
    viewImgContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.lick(v);
      }
    });
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_admin_code, "field 'btn_admin_code' and method 'lick'");
    // The view is cast to TextView, so the layout's btn_admin_code must be a TextView or subclass.
    target.btn_admin_code = Utils.castView(view, R.id.btn_admin_code, "field 'btn_admin_code'", TextView.class);
    viewBtnAdminCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'lick'");
    // The view is cast to Button to match the activity's btn_add field.
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TurnLockAC target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_add_phone = null;
    target.img_contact = null;
    target.ed_mobile_code = null;
    target.btn_admin_code = null;
    target.btn_add = null;

    // Each listener is detached before its reference is dropped.
    viewImgContact.setOnClickListener(null);
    viewImgContact = null;
    viewBtnAdminCode.setOnClickListener(null);
    viewBtnAdminCode = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
