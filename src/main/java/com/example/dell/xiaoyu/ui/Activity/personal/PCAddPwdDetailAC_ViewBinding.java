/*
 * Binds the views of the password-detail screen to fields of a PCAddPwdDetailAC and sends clicks
 * on ten views to its single onViewClicked method. The constructor finds each view by resource id
 * in the source tree, casts it to the declared widget type and assigns it to the matching target
 * field. Views that take clicks also get a DebouncingOnClickListener and are kept in private
 * fields here. unbind reverses this by nulling every target field, detaching each stored listener
 * and forgetting the target, and it may run only once per instance.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class PCAddPwdDetailAC_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is non-null from construction until unbind, which
   * sets it to null so that a second unbind can be detected.
   */
  private PCAddPwdDetailAC target;

  /**
   * Each View field below holds a view that got a click listener, so unbind can remove that
   * listener later; some of these views are also stored on the target and some are not.
   */
  private View viewUpdatePwdGotoGen;

  private View viewPcAddMode1;

  private View viewPcAddMode2;

  private View viewSwitchBlock;

  private View viewNumMinus;

  private View viewNumAdd;

  private View viewGeneratePwd;

  private View viewBack;

  private View viewDel;

  private View viewUpdatePwd;

  /**
   * Every lookup here is required: if an id is absent from source, or the view is not of the
   * requested class, Butter Knife's Utils throws IllegalStateException with the quoted field or
   * method description in its message. The layout behind source must therefore contain every id
   * listed.
   */
  public PCAddPwdDetailAC_ViewBinding(final PCAddPwdDetailAC target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener, whether or not it also needs a
    // field assignment.
    View view;
    target.pcPwdAddDetailTitle = Utils.findRequiredViewAsType(source, R.id.pc_pwd_add_detail_title, "field 'pcPwdAddDetailTitle'", TextView.class);
    target.pcAddDetailFlag = Utils.findRequiredViewAsType(source, R.id.pc_add_detail_flag, "field 'pcAddDetailFlag'", TextView.class);
    target.tvPcAddDetailLockName = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_detail_lock_name, "field 'tvPcAddDetailLockName'", TextView.class);
    target.llPcAddMode = Utils.findRequiredViewAsType(source, R.id.ll_pc_add_mode, "field 'llPcAddMode'", LinearLayout.class);
    target.etAddDetailTitle = Utils.findRequiredViewAsType(source, R.id.et_add_detail_title, "field 'etAddDetailTitle'", ClearableEditText.class);
    target.etAddDetailAccount = Utils.findRequiredViewAsType(source, R.id.et_add_detail_account, "field 'etAddDetailAccount'", ClearableEditText.class);
    target.etAddDetailLockPwd = Utils.findRequiredViewAsType(source, R.id.et_add_detail_lock_pwd, "field 'etAddDetailLockPwd'", ClearableEditText.class);
    target.cbAddDetailLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_detail_lock_pwd_visible, "field 'cbAddDetailLockPwdVisible'", CheckBox.class);
    // Views that are both stored and clickable are found untyped first and then cast separately,
    // so the same View object can receive the listener below.
    view = Utils.findRequiredView(source, R.id.tv_update_pwd_goto_gen, "field 'tvUpdatePwdGotoGen' and method 'onViewClicked'");
    target.tvUpdatePwdGotoGen = Utils.castView(view, R.id.tv_update_pwd_goto_gen, "field 'tvUpdatePwdGotoGen'", TextView.class);
    // Kept only so unbind can clear the listener; the target field is nulled separately.
    viewUpdatePwdGotoGen = view;
    // DebouncingOnClickListener passes a click to doClick only while its shared enabled flag is
    // set, then disables it until a posted runnable re-enables it. Rapid double taps on this or
    // any other debounced view therefore trigger at most one handler per cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call this one method with the clicked view, so any per-button
        // behaviour depends on how onViewClicked inspects v.
        target.onViewClicked(v);
      }
    });
    target.llUpdatePwdGoto = Utils.findRequiredViewAsType(source, R.id.ll_update_pwd_goto, "field 'llUpdatePwdGoto'", LinearLayout.class);
    target.tvPcAddMode11 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_11, "field 'tvPcAddMode11'", TextView.class);
    target.tvPcAddMode12 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_12, "field 'tvPcAddMode12'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pc_add_mode_1, "field 'llPcAddMode1' and method 'onViewClicked'");
    // castView requires the mode-1 row to be a RelativeLayout or a subclass; changing that
    // container type in the layout makes binding fail at runtime.
    target.llPcAddMode1 = Utils.castView(view, R.id.ll_pc_add_mode_1, "field 'llPcAddMode1'", RelativeLayout.class);
    viewPcAddMode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPcAddMode21 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_21, "field 'tvPcAddMode21'", TextView.class);
    target.tvPcAddMode22 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_22, "field 'tvPcAddMode22'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pc_add_mode_2, "field 'llPcAddMode2' and method 'onViewClicked'");
    target.llPcAddMode2 = Utils.castView(view, R.id.ll_pc_add_mode_2, "field 'llPcAddMode2'", RelativeLayout.class);
    viewPcAddMode2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_add_detail_num, "field 'tvAddDetailNum'", TextView.class);
    target.cbAddDetailPwd1 = Utils.findRequiredViewAsType(source, R.id.cb_add_detail_pwd1, "field 'cbAddDetailPwd1'", CheckBox.class);
    target.cbAddDetailPwd2 = Utils.findRequiredViewAsType(source, R.id.cb_add_detail_pwd2, "field 'cbAddDetailPwd2'", CheckBox.class);
    target.cbAddDetailPwd3 = Utils.findRequiredViewAsType(source, R.id.cb_add_detail_pwd3, "field 'cbAddDetailPwd3'", CheckBox.class);
    // The view with id switch_block is stored as a TextView in tvSwitch, so the widget the layout
    // uses there must extend TextView for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.switch_block, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.switch_block, "field 'tvSwitch'", TextView.class);
    viewSwitchBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field and id names differ here (ll_gen from ll_add_detail_gen), and also for tv_flag,
    // tv_flag2 and rbDetailMerge below. Renaming either side means updating the pairing on that
    // line.
    target.ll_gen = Utils.findRequiredViewAsType(source, R.id.ll_add_detail_gen, "field 'll_gen'", LinearLayout.class);
    target.llDetailNoFinance = Utils.findRequiredViewAsType(source, R.id.ll_detail_no_finance, "field 'llDetailNoFinance'", LinearLayout.class);
    target.etDetailAddFinanceAccount = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_account, "field 'etDetailAddFinanceAccount'", ClearableEditText.class);
    target.etAddFinancePwd = Utils.findRequiredViewAsType(source, R.id.et_add_finance_pwd, "field 'etAddFinancePwd'", ClearableEditText.class);
    target.cbAddFinancePwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_finance_pwd_visible, "field 'cbAddFinancePwdVisible'", CheckBox.class);
    target.llDetailFinance = Utils.findRequiredViewAsType(source, R.id.ll_detail_finance, "field 'llDetailFinance'", LinearLayout.class);
    target.etDetailAddFinancePwd2 = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_pwd2, "field 'etDetailAddFinancePwd2'", ClearableEditText.class);
    target.cbDetailAddFinancePwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_detail_add_finance_pwd_visible2, "field 'cbDetailAddFinancePwdVisible2'", CheckBox.class);
    target.etDetailAddFinancePwd3 = Utils.findRequiredViewAsType(source, R.id.et_detail_add_finance_pwd3, "field 'etDetailAddFinancePwd3'", ClearableEditText.class);
    target.cbDetailAddFinancePwdVisible3 = Utils.findRequiredViewAsType(source, R.id.cb_detail_add_finance_pwd_visible3, "field 'cbDetailAddFinancePwdVisible3'", CheckBox.class);
    target.llDetailFinance2 = Utils.findRequiredViewAsType(source, R.id.ll_detail_finance2, "field 'llDetailFinance2'", LinearLayout.class);
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag, "field 'tv_flag'", TextView.class);
    target.tv_flag2 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag2, "field 'tv_flag2'", TextView.class);
    target.etAddDetailTax = Utils.findRequiredViewAsType(source, R.id.et_add_detail_tax, "field 'etAddDetailTax'", ClearableEditText.class);
    target.rbDetailFastHost = Utils.findRequiredViewAsType(source, R.id.rb_detail_fast_host, "field 'rbDetailFastHost'", RadioButton.class);
    target.rbDetailFastWin = Utils.findRequiredViewAsType(source, R.id.rb_detail_fast_win, "field 'rbDetailFastWin'", RadioButton.class);
    target.rbDetailFastMac = Utils.findRequiredViewAsType(source, R.id.rb_detail_fast_mac, "field 'rbDetailFastMac'", RadioButton.class);
    target.rgDetailFast = Utils.findRequiredViewAsType(source, R.id.rg_detail_fast, "field 'rgDetailFast'", RadioGroup.class);
    target.tvPcAddModeInput = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_input, "field 'tvPcAddModeInput'", TextView.class);
    target.rbDetailMerge = Utils.findRequiredViewAsType(source, R.id.rb_detail_merge_client, "field 'rbDetailMerge'", RadioButton.class);
    // swFastAddDefault is bound as android.widget.Switch; only the assignment is made here, and no
    // listener for its toggles is attached in this class.
    target.swFastAddDefault = Utils.findRequiredViewAsType(source, R.id.sw_fast_add_default, "field 'swFastAddDefault'", Switch.class);
    target.llFastAddDefault = Utils.findRequiredViewAsType(source, R.id.ll_fast_add_default, "field 'llFastAddDefault'", LinearLayout.class);
    // From here on, views are bound only for their clicks and get no target field; the private
    // View field is the only reference this class keeps to each of them.
    view = Utils.findRequiredView(source, R.id.tv_add_detail_num_minus, "method 'onViewClicked'");
    viewNumMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_detail_num_add, "method 'onViewClicked'");
    viewNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_detail_generate_pwd, "method 'onViewClicked'");
    viewGeneratePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_pwd_add_detail_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_pwd_add_detail_del, "method 'onViewClicked'");
    viewDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last click binding. Any new clickable view needs a matching private field, a listener here
    // and cleanup in unbind, or its listener stays attached after unbind.
    view = Utils.findRequiredView(source, R.id.btn_update_pwd, "method 'onViewClicked'");
    viewUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the bindings made by the constructor. It must be called at most once, because the
   * first call clears target and any later call throws.
   */
  @Override
  public void unbind() {
    PCAddPwdDetailAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above stops any repeated call.
    this.target = null;

    // Nulling each bound field lets the views be collected once the activity drops its layout;
    // activity code that reads these fields after unbind will get null.
    target.pcPwdAddDetailTitle = null;
    target.pcAddDetailFlag = null;
    target.tvPcAddDetailLockName = null;
    target.llPcAddMode = null;
    target.etAddDetailTitle = null;
    target.etAddDetailAccount = null;
    target.etAddDetailLockPwd = null;
    target.cbAddDetailLockPwdVisible = null;
    target.tvUpdatePwdGotoGen = null;
    target.llUpdatePwdGoto = null;
    target.tvPcAddMode11 = null;
    target.tvPcAddMode12 = null;
    target.llPcAddMode1 = null;
    target.tvPcAddMode21 = null;
    target.tvPcAddMode22 = null;
    target.llPcAddMode2 = null;
    target.tvAddDetailNum = null;
    target.cbAddDetailPwd1 = null;
    target.cbAddDetailPwd2 = null;
    target.cbAddDetailPwd3 = null;
    target.tvSwitch = null;
    target.ll_gen = null;
    target.llDetailNoFinance = null;
    target.etDetailAddFinanceAccount = null;
    target.etAddFinancePwd = null;
    target.cbAddFinancePwdVisible = null;
    target.llDetailFinance = null;
    target.etDetailAddFinancePwd2 = null;
    target.cbDetailAddFinancePwdVisible2 = null;
    target.etDetailAddFinancePwd3 = null;
    target.cbDetailAddFinancePwdVisible3 = null;
    target.llDetailFinance2 = null;
    target.tv_flag = null;
    target.tv_flag2 = null;
    target.etAddDetailTax = null;
    target.rbDetailFastHost = null;
    target.rbDetailFastWin = null;
    target.rbDetailFastMac = null;
    target.rgDetailFast = null;
    target.tvPcAddModeInput = null;
    target.rbDetailMerge = null;
    target.swFastAddDefault = null;
    target.llFastAddDefault = null;

    // Each anonymous listener captures target, so detaching it keeps the view from holding the
    // activity alive. Every stored field is non-null here, because the constructor either assigned
    // all of them or threw.
    viewUpdatePwdGotoGen.setOnClickListener(null);
    viewUpdatePwdGotoGen = null;
    viewPcAddMode1.setOnClickListener(null);
    viewPcAddMode1 = null;
    viewPcAddMode2.setOnClickListener(null);
    viewPcAddMode2 = null;
    viewSwitchBlock.setOnClickListener(null);
    viewSwitchBlock = null;
    viewNumMinus.setOnClickListener(null);
    viewNumMinus = null;
    viewNumAdd.setOnClickListener(null);
    viewNumAdd = null;
    viewGeneratePwd.setOnClickListener(null);
    viewGeneratePwd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDel.setOnClickListener(null);
    viewDel = null;
    viewUpdatePwd.setOnClickListener(null);
    viewUpdatePwd = null;
  }
}
