/*
 * Connects the activity's annotated fields and click handler to the views of the inflated layout.
 * The constructor looks up each required view by id, casts it, and hangs a debouncing listener on
 * each of the six clickable views that forwards to onViewClicked. Those six views are kept in
 * fields only so unbind can detach their listeners later. unbind may run once; a second call
 * throws because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PwdGenerateActivity_ViewBinding implements Unbinder {
  private PwdGenerateActivity target;

  private View viewGenerateBack;

  private View viewLockNumMinus;

  private View viewLockNumAdd;

  private View viewGenCopy;

  private View viewGeneratePwd;

  private View viewGenGo;

  public PwdGenerateActivity_ViewBinding(final PwdGenerateActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, at bind time, rather than later when
    // the field is used.
    target.tvUpdateLockNum = Utils.findRequiredViewAsType(source, R.id.tv_update_lock_num, "field 'tvUpdateLockNum'", TextView.class);
    target.cbPwd1 = Utils.findRequiredViewAsType(source, R.id.cb_pwd1, "field 'cbPwd1'", CheckBox.class);
    target.cbPwd2 = Utils.findRequiredViewAsType(source, R.id.cb_pwd2, "field 'cbPwd2'", CheckBox.class);
    target.cbPwd3 = Utils.findRequiredViewAsType(source, R.id.cb_pwd3, "field 'cbPwd3'", CheckBox.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", EditText.class);
    target.rbPwdWeak = Utils.findRequiredViewAsType(source, R.id.rb_pwd_weak, "field 'rbPwdWeak'", RadioButton.class);
    target.rbPwdMiddle = Utils.findRequiredViewAsType(source, R.id.rb_pwd_middle, "field 'rbPwdMiddle'", RadioButton.class);
    target.rbPwdStrong = Utils.findRequiredViewAsType(source, R.id.rb_pwd_strong, "field 'rbPwdStrong'", RadioButton.class);
    // All six views share one handler, and onViewClicked tells them apart by view id. The
    // debouncing wrapper drops clicks that arrive in quick succession, so one rapid double tap
    // cannot start two requests or screens.
    view = Utils.findRequiredView(source, R.id.pwd_generate_back, "method 'onViewClicked'");
    viewGenerateBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_lock_num_minus, "method 'onViewClicked'");
    viewLockNumMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_lock_num_add, "method 'onViewClicked'");
    viewLockNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_pwd_gen_copy, "method 'onViewClicked'");
    viewGenCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_generate_pwd, "method 'onViewClicked'");
    viewGeneratePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_pwd_gen_go, "method 'onViewClicked'");
    viewGenGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwdGenerateActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail fast instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateLockNum = null;
    target.cbPwd1 = null;
    target.cbPwd2 = null;
    target.cbPwd3 = null;
    target.tvPwd = null;
    target.rbPwdWeak = null;
    target.rbPwdMiddle = null;
    target.rbPwdStrong = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners capture the activity and would otherwise keep it reachable from the views.
    viewGenerateBack.setOnClickListener(null);
    viewGenerateBack = null;
    viewLockNumMinus.setOnClickListener(null);
    viewLockNumMinus = null;
    viewLockNumAdd.setOnClickListener(null);
    viewLockNumAdd = null;
    viewGenCopy.setOnClickListener(null);
    viewGenCopy = null;
    viewGeneratePwd.setOnClickListener(null);
    viewGeneratePwd = null;
    viewGenGo.setOnClickListener(null);
    viewGenGo = null;
  }
}
