/*
 * Connects a BuPwdDetailAC screen to its layout. The constructor looks up each required view in
 * the source hierarchy, stores it in the matching target field with a type check, and attaches
 * debounced click listeners that forward to the target's onViewClicked. Five views get listeners,
 * and two of them are also kept as fields on the target. unbind reverses this work once: it nulls
 * every field set here and removes each listener, so it must come after the constructor and must
 * not be called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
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

public class BuPwdDetailAC_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the binding as already cleared.
   */
  private BuPwdDetailAC target;

  /**
   * Kept here, apart from the target's own field, so unbind can remove the click listener from
   * this exact view.
   */
  private View llPcBuMode2View;

  private View llPcBuMode1View;

  /**
   * The target has no field for this view; this reference exists only so unbind can detach its
   * listener.
   */
  private View buDetailBackView;

  /**
   * Click-only view like the one above, kept only for listener removal.
   */
  private View buDetailDelView;

  /**
   * Click-only view, kept only for listener removal.
   */
  private View btnUpdateBuView;

  public BuPwdDetailAC_ViewBinding(BuPwdDetailAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted description goes into that error, so a layout missing any of these
    // views stops binding at that line.
    target.buDetailFlag = Utils.findRequiredViewAsType(source, R.id.bu_detail_flag, "field 'buDetailFlag'", TextView.class);
    target.buDetailLockName = Utils.findRequiredViewAsType(source, R.id.bu_detail_lock_name, "field 'buDetailLockName'", TextView.class);
    target.etBuDetailTitle = Utils.findRequiredViewAsType(source, R.id.et_bu_detail_title, "field 'etBuDetailTitle'", ClearableEditText.class);
    target.etBuDetailAccount = Utils.findRequiredViewAsType(source, R.id.et_bu_detail_account, "field 'etBuDetailAccount'", ClearableEditText.class);
    target.etBuDetailLockPwd = Utils.findRequiredViewAsType(source, R.id.et_bu_detail_lock_pwd, "field 'etBuDetailLockPwd'", ClearableEditText.class);
    target.cbBuDetailLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_bu_detail_lock_pwd_visible, "field 'cbBuDetailLockPwdVisible'", CheckBox.class);
    target.tvPcBuMode21 = Utils.findRequiredViewAsType(source, R.id.tv_pc_bu_mode_21, "field 'tvPcBuMode21'", TextView.class);
    target.tvPcBuMode22 = Utils.findRequiredViewAsType(source, R.id.tv_pc_bu_mode_22, "field 'tvPcBuMode22'", TextView.class);
    target.tvPcBuMode11 = Utils.findRequiredViewAsType(source, R.id.tv_pc_bu_mode_11, "field 'tvPcBuMode11'", TextView.class);
    target.tvPcBuMode12 = Utils.findRequiredViewAsType(source, R.id.tv_pc_bu_mode_12, "field 'tvPcBuMode12'", TextView.class);
    target.llPcBuMode = Utils.findRequiredViewAsType(source, R.id.ll_pc_bu_mode, "field 'llPcBuMode'", LinearLayout.class);
    // Found once as a plain View so the same instance can be cast into the target field, kept for
    // unbinding and given a listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_pc_bu_mode_2, "field 'llPcBuMode2' and method 'onViewClicked'");
    target.llPcBuMode2 = Utils.castView(view, R.id.ll_pc_bu_mode_2, "field 'llPcBuMode2'", RelativeLayout.class);
    llPcBuMode2View = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one was handled, so
    // rapid taps reach onViewClicked once. The clicked view is passed on so the target can tell
    // the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same pattern as the mode 2 row. Both rows and the three click-only views below share one
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.ll_pc_bu_mode_1, "field 'llPcBuMode1' and method 'onViewClicked'");
    target.llPcBuMode1 = Utils.castView(view, R.id.ll_pc_bu_mode_1, "field 'llPcBuMode1'", RelativeLayout.class);
    llPcBuMode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBuDetailTitleTip = Utils.findRequiredViewAsType(source, R.id.tv_bu_detail_title_tip, "field 'tvBuDetailTitleTip'", TextView.class);
    target.tvBuDetailAccountTip = Utils.findRequiredViewAsType(source, R.id.tv_bu_detail_account_tip, "field 'tvBuDetailAccountTip'", TextView.class);
    target.llDetailNoFinance = Utils.findRequiredViewAsType(source, R.id.ll_detail_no_finance, "field 'llDetailNoFinance'", LinearLayout.class);
    target.etDetailAddFinanceAccount = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_account, "field 'etDetailAddFinanceAccount'", ClearableEditText.class);
    target.etAddFinancePwd = Utils.findRequiredViewAsType(source, R.id.et_add_finance_pwd, "field 'etAddFinancePwd'", ClearableEditText.class);
    target.cbAddFinancePwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_finance_pwd_visible, "field 'cbAddFinancePwdVisible'", CheckBox.class);
    target.etDetailAddFinancePwd2 = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_pwd2, "field 'etDetailAddFinancePwd2'", ClearableEditText.class);
    target.cbDetailAddFinancePwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_detail_add_finance_pwd_visible2, "field 'cbDetailAddFinancePwdVisible2'", CheckBox.class);
    target.etDetailAddFinancePwd3 = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_pwd3, "field 'etDetailAddFinancePwd3'", ClearableEditText.class);
    target.cbDetailAddFinancePwdVisible3 = Utils.findRequiredViewAsType(source, R.id.cb_detail_add_finance_pwd_visible3, "field 'cbDetailAddFinancePwdVisible3'", CheckBox.class);
    target.llDetailFinance = Utils.findRequiredViewAsType(source, R.id.ll_detail_finance, "field 'llDetailFinance'", LinearLayout.class);
    // Here the field names differ from their ids: tv_flag is bound from tv_pc_add_mode_flag and
    // tv_flag2 from tv_pc_add_mode_flag2. When editing the layout, search by id, not by field
    // name.
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag, "field 'tv_flag'", TextView.class);
    target.tv_flag2 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag2, "field 'tv_flag2'", TextView.class);
    target.etBuDetailTax = Utils.findRequiredViewAsType(source, R.id.et_bu_detail_tax, "field 'etBuDetailTax'", ClearableEditText.class);
    target.tvPcBuModeInput = Utils.findRequiredViewAsType(source, R.id.tv_pc_bu_mode_input, "field 'tvPcBuModeInput'", TextView.class);
    target.rbBuHost = Utils.findRequiredViewAsType(source, R.id.rb_bu_host, "field 'rbBuHost'", RadioButton.class);
    target.rbBuWin = Utils.findRequiredViewAsType(source, R.id.rb_bu_win, "field 'rbBuWin'", RadioButton.class);
    target.rbBuMac = Utils.findRequiredViewAsType(source, R.id.rb_bu_mac, "field 'rbBuMac'", RadioButton.class);
    target.rgBuFast = Utils.findRequiredViewAsType(source, R.id.rg_bu_fast, "field 'rgBuFast'", RadioGroup.class);
    target.rbBuMerge = Utils.findRequiredViewAsType(source, R.id.rb_bu_merge, "field 'rbBuMerge'", RadioButton.class);
    // Bound for its click only, so no target field is written and the description mentions just
    // the method.
    view = Utils.findRequiredView(source, R.id.bu_detail_back, "method 'onViewClicked'");
    buDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bu_detail_del, "method 'onViewClicked'");
    buDetailDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_bu, "method 'onViewClicked'");
    btnUpdateBuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the field writes below still reach the
    // activity.
    BuPwdDetailAC target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor wrote, so the activity no longer points into this view
    // hierarchy.
    target.buDetailFlag = null;
    target.buDetailLockName = null;
    target.etBuDetailTitle = null;
    target.etBuDetailAccount = null;
    target.etBuDetailLockPwd = null;
    target.cbBuDetailLockPwdVisible = null;
    target.tvPcBuMode21 = null;
    target.tvPcBuMode22 = null;
    target.tvPcBuMode11 = null;
    target.tvPcBuMode12 = null;
    target.llPcBuMode = null;
    target.llPcBuMode2 = null;
    target.llPcBuMode1 = null;
    target.tvBuDetailTitleTip = null;
    target.tvBuDetailAccountTip = null;
    target.llDetailNoFinance = null;
    target.etDetailAddFinanceAccount = null;
    target.etAddFinancePwd = null;
    target.cbAddFinancePwdVisible = null;
    target.etDetailAddFinancePwd2 = null;
    target.cbDetailAddFinancePwdVisible2 = null;
    target.etDetailAddFinancePwd3 = null;
    target.cbDetailAddFinancePwdVisible3 = null;
    target.llDetailFinance = null;
    target.tv_flag = null;
    target.tv_flag2 = null;
    target.etBuDetailTax = null;
    target.tvPcBuModeInput = null;
    target.rbBuHost = null;
    target.rbBuWin = null;
    target.rbBuMac = null;
    target.rgBuFast = null;
    target.rbBuMerge = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture the target, so leaving them attached would keep the activity reachable from the
    // views.
    llPcBuMode2View.setOnClickListener(null);
    llPcBuMode2View = null;
    llPcBuMode1View.setOnClickListener(null);
    llPcBuMode1View = null;
    buDetailBackView.setOnClickListener(null);
    buDetailBackView = null;
    buDetailDelView.setOnClickListener(null);
    buDetailDelView = null;
    btnUpdateBuView.setOnClickListener(null);
    btnUpdateBuView = null;
  }
}
