/*
 * Binds the views of the fast-add password screen to fields of a PCFastAddPwd2Ac and sends clicks
 * on four views to its onViewClicked method. The constructor finds each view by id in the source
 * tree, casts it to the field's widget type and stores it on the target. The two mode rows, the
 * back control and the post button also get debouncing click listeners and are kept in private
 * fields. unbind nulls the target fields, removes those four listeners and drops the target, and
 * it can be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public class PCFastAddPwd2Ac_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null means the bindings are already
   * released.
   */
  private PCFastAddPwd2Ac target;

  /**
   * The four View fields keep the clickable views so unbind can detach their listeners; viewBack
   * and viewPost have no matching target field at all.
   */
  private View viewBack;

  private View viewFastPcAddModeSingle;

  private View viewFastPcAddModeBoth;

  private View viewPost;

  /**
   * Every id must exist in source with a compatible class. Otherwise Utils throws
   * IllegalStateException naming the quoted field or method, and the target is left partly bound.
   */
  public PCFastAddPwd2Ac_ViewBinding(final PCFastAddPwd2Ac target, View source) {
    this.target = target;

    View view;
    // appTagFlowLayout is read from id app_tag_flow_layout2; the field and id names do not match,
    // so search by id when changing the layout.
    target.appTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.app_tag_flow_layout2, "field 'appTagFlowLayout'", FlowTagLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_fast_add_title, "field 'tvTitle'", TextView.class);
    // The tax, account and finance-account inputs are AutoCompleteTextView, while the password
    // inputs are ClearableEditText; the layout widgets must match these classes or the cast fails.
    target.etFastAddTax = Utils.findRequiredViewAsType(source, R.id.et_fast_add_tax, "field 'etFastAddTax'", AutoCompleteTextView.class);
    target.etFastAddAccount = Utils.findRequiredViewAsType(source, R.id.et_fast_add_account, "field 'etFastAddAccount'", AutoCompleteTextView.class);
    target.etFastAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_fast_add_lock_pwd, "field 'etFastAddLockPwd'", ClearableEditText.class);
    target.cbFastAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_fast_add_lock_pwd_visible, "field 'cbFastAddLockPwdVisible'", CheckBox.class);
    target.llFastNoFinance = Utils.findRequiredViewAsType(source, R.id.ll_fast_no_finance, "field 'llFastNoFinance'", LinearLayout.class);
    target.etFastAddFinanceAccount = Utils.findRequiredViewAsType(source, R.id.et_fast_add_finance_account, "field 'etFastAddFinanceAccount'", AutoCompleteTextView.class);
    target.etFastAddFinancePwd = Utils.findRequiredViewAsType(source, R.id.et_fast_add_finance_pwd, "field 'etFastAddFinancePwd'", ClearableEditText.class);
    target.cbFastAddFinancePwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_fast_add_finance_pwd_visible, "field 'cbFastAddFinancePwdVisible'", CheckBox.class);
    target.etFastAddFinancePwd2 = Utils.findRequiredViewAsType(source, R.id.et_fast_add_finance_pwd2, "field 'etFastAddFinancePwd2'", ClearableEditText.class);
    target.cbFastAddFinancePwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_fast_add_finance_pwd_visible2, "field 'cbFastAddFinancePwdVisible2'", CheckBox.class);
    target.etFastAddFinancePwd3 = Utils.findRequiredViewAsType(source, R.id.et_fast_add_finance_pwd3, "field 'etFastAddFinancePwd3'", ClearableEditText.class);
    target.cbFastAddFinancePwdVisible3 = Utils.findRequiredViewAsType(source, R.id.cb_fast_add_finance_pwd_visible3, "field 'cbFastAddFinancePwdVisible3'", CheckBox.class);
    target.llFastFinance = Utils.findRequiredViewAsType(source, R.id.ll_fast_finance, "field 'llFastFinance'", LinearLayout.class);
    // The radio group is bound before its buttons, but the order does not matter here because each
    // lookup is independent.
    target.rgFast = Utils.findRequiredViewAsType(source, R.id.rg_fast, "field 'rgFast'", RadioGroup.class);
    target.rbFastHost = Utils.findRequiredViewAsType(source, R.id.rb_fast_host, "field 'rbFastHost'", RadioButton.class);
    target.rbFastWin = Utils.findRequiredViewAsType(source, R.id.rb_fast_win, "field 'rbFastWin'", RadioButton.class);
    target.rbFastMac = Utils.findRequiredViewAsType(source, R.id.rb_fast_mac, "field 'rbFastMac'", RadioButton.class);
    target.tvFastPcAddModeFlag = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_flag, "field 'tvFastPcAddModeFlag'", TextView.class);
    target.tvFastPcAddModeSingle1 = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_single1, "field 'tvFastPcAddModeSingle1'", TextView.class);
    target.tvFastPcAddModeSingle2 = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_single2, "field 'tvFastPcAddModeSingle2'", TextView.class);
    // The row is first looked up untyped and then passed to castView, so the same object can be
    // stored as a RelativeLayout and also given a listener.
    view = Utils.findRequiredView(source, R.id.ll_fast_pc_add_mode_single, "field 'llFastPcAddModeSingle' and method 'onViewClicked'");
    target.llFastPcAddModeSingle = Utils.castView(view, R.id.ll_fast_pc_add_mode_single, "field 'llFastPcAddModeSingle'", RelativeLayout.class);
    viewFastPcAddModeSingle = view;
    // The click is debounced: it is forwarded only while Butter Knife's shared enabled flag is
    // set, so quick repeated taps across debounced views fire the handler once per cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both mode rows, back and post all call onViewClicked with the clicked view, so that
        // method alone decides what each one does.
        target.onViewClicked(v);
      }
    });
    target.tvFastPcAddModeFlag2 = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_flag2, "field 'tvFastPcAddModeFlag2'", TextView.class);
    target.tvFastPcAddModeBoth1 = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_both1, "field 'tvFastPcAddModeBoth1'", TextView.class);
    target.tvFastPcAddModeBoth2 = Utils.findRequiredViewAsType(source, R.id.tv_fast_pc_add_mode_both2, "field 'tvFastPcAddModeBoth2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fast_pc_add_mode_both, "field 'llFastPcAddModeBoth' and method 'onViewClicked'");
    target.llFastPcAddModeBoth = Utils.castView(view, R.id.ll_fast_pc_add_mode_both, "field 'llFastPcAddModeBoth'", RelativeLayout.class);
    viewFastPcAddModeBoth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFastAddMode = Utils.findRequiredViewAsType(source, R.id.ll_fast_add_mode, "field 'llFastAddMode'", LinearLayout.class);
    target.rbFastMerge = Utils.findRequiredViewAsType(source, R.id.rb_fast_merge, "field 'rbFastMerge'", RadioButton.class);
    // rg_tax, rb_enterprise and rb_personal come from ids rg_tax, rb_tax_enterprise and
    // rb_tax_personal; only the group's id matches its field name.
    target.rg_tax = Utils.findRequiredViewAsType(source, R.id.rg_tax, "field 'rg_tax'", RadioGroup.class);
    target.rb_enterprise = Utils.findRequiredViewAsType(source, R.id.rb_tax_enterprise, "field 'rb_enterprise'", RadioButton.class);
    target.rb_personal = Utils.findRequiredViewAsType(source, R.id.rb_tax_personal, "field 'rb_personal'", RadioButton.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // Back and post are bound for clicks only; the private field is the only reference kept to
    // each of them.
    view = Utils.findRequiredView(source, R.id.ib_pc_fast_add2_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_app_fast_post2, "method 'onViewClicked'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor's bindings; a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PCFastAddPwd2Ac target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity's bound fields are null, so any later access from the activity
    // code must expect null.
    target.appTagFlowLayout = null;
    target.tvTitle = null;
    target.etFastAddTax = null;
    target.etFastAddAccount = null;
    target.etFastAddLockPwd = null;
    target.cbFastAddLockPwdVisible = null;
    target.llFastNoFinance = null;
    target.etFastAddFinanceAccount = null;
    target.etFastAddFinancePwd = null;
    target.cbFastAddFinancePwdVisible = null;
    target.etFastAddFinancePwd2 = null;
    target.cbFastAddFinancePwdVisible2 = null;
    target.etFastAddFinancePwd3 = null;
    target.cbFastAddFinancePwdVisible3 = null;
    target.llFastFinance = null;
    target.rgFast = null;
    target.rbFastHost = null;
    target.rbFastWin = null;
    target.rbFastMac = null;
    target.tvFastPcAddModeFlag = null;
    target.tvFastPcAddModeSingle1 = null;
    target.tvFastPcAddModeSingle2 = null;
    target.llFastPcAddModeSingle = null;
    target.tvFastPcAddModeFlag2 = null;
    target.tvFastPcAddModeBoth1 = null;
    target.tvFastPcAddModeBoth2 = null;
    target.llFastPcAddModeBoth = null;
    target.llFastAddMode = null;
    target.rbFastMerge = null;
    target.rg_tax = null;
    target.rb_enterprise = null;
    target.rb_personal = null;
    target.tvRemark = null;

    // Removing the listeners drops each view's captured reference to target. All four fields are
    // set in the constructor, so none is null here.
    viewFastPcAddModeSingle.setOnClickListener(null);
    viewFastPcAddModeSingle = null;
    viewFastPcAddModeBoth.setOnClickListener(null);
    viewFastPcAddModeBoth = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
  }
}
