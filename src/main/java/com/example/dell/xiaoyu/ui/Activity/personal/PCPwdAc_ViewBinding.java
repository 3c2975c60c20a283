/*
 * Binds the views of the PCPwdAc screen into that activity's fields and sends clicks from fourteen
 * views to its single onViewClicked(View) handler. The constructor looks up each id in the source
 * view, casts it to the field's declared widget type, and keeps a private reference to every
 * clickable view. unbind() reverses this. It clears the activity's fields, detaches every listener
 * through those kept references and drops the target, so it can succeed only once after the
 * constructor has run.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class PCPwdAc_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind() sets it to null, and that is how a repeated
   * unbind() call is detected.
   */
  private PCPwdAc target;

  /**
   * Each of the fourteen View fields below holds one clickable view so that unbind() can remove
   * its listener. Several of these views have no field on the activity, so this is the only
   * reference kept to them.
   */
  private View viewPcAddEdit;

  private View viewPcAddPwd;

  private View viewPcPwdDelete;

  private View viewReOffscreenTime;

  private View viewPcPwdAddInstruction;

  private View viewPcImport;

  private View viewPcPwdSearch;

  private View viewTvPcAddLockRefresh;

  private View viewPcPwdInstruction;

  private View viewPcBack;

  private View viewTvAddLockCancel;

  private View viewTvAddLockOk;

  private View viewTvAddPwdOk;

  private View viewTvAddPwdCancel;

  /**
   * Any id missing from source, or a view of the wrong class, makes the Butterknife Utils helpers
   * throw an exception that carries the quoted description naming the field or method. The layout
   * and this class must therefore stay in step.
   */
  public PCPwdAc_ViewBinding(final PCPwdAc target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once, cast into the activity field,
    // remembered in its private field and then given a listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // only need a field and no click handler.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.pc_recycler_view, "field 'recyclerview'", RecyclerView.class);
    target.lyNullPc = Utils.findRequiredViewAsType(source, R.id.ly_null_pc, "field 'lyNullPc'", LinearLayout.class);
    // Clickable views with a field take two steps. findRequiredView comes first, so the same
    // uncast View can be stored for unbind(), then castView converts it to the field's type.
    view = Utils.findRequiredView(source, R.id.pc_add_edit, "field 'pcAddEdit' and method 'onViewClicked'");
    target.pcAddEdit = Utils.castView(view, R.id.pc_add_edit, "field 'pcAddEdit'", TextView.class);
    viewPcAddEdit = view;
    // The debouncing listener drops a second tap that arrives before it re-enables itself, so one
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives the clicked view itself. Because every listener here calls the same
        // method, it has to tell the views apart by their id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_add_pwd, "field 'pcAddPwd' and method 'onViewClicked'");
    target.pcAddPwd = Utils.castView(view, R.id.pc_add_pwd, "field 'pcAddPwd'", ImageView.class);
    viewPcAddPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.pc_pwd_title, "field 'title'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.tvAddLockTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_lock_title, "field 'tvAddLockTitle'", TextView.class);
    target.etAddLock = Utils.findRequiredViewAsType(source, R.id.et_add_lock, "field 'etAddLock'", EditText.class);
    target.cbAddLockVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_lock_visible, "field 'cbAddLockVisible'", CheckBox.class);
    target.tvAddLockTips = Utils.findRequiredViewAsType(source, R.id.tv_add_lock_tips, "field 'tvAddLockTips'", TextView.class);
    // The field llAddLockTips is filled from the id ll_pc_add_lock, so renaming either side must
    // keep this pairing.
    target.llAddLockTips = Utils.findRequiredViewAsType(source, R.id.ll_pc_add_lock, "field 'llAddLockTips'", LinearLayout.class);
    target.rbHost = Utils.findRequiredViewAsType(source, R.id.rb_host, "field 'rbHost'", RadioButton.class);
    target.rbPc = Utils.findRequiredViewAsType(source, R.id.rb_pc, "field 'rbPc'", RadioButton.class);
    target.rbApp = Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RadioButton.class);
    target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'etAddTitle'", ClearableEditText.class);
    target.appTagGridView = Utils.findRequiredViewAsType(source, R.id.app_tag_gridView, "field 'appTagGridView'", RecyclerView.class);
    target.etAddAccount = Utils.findRequiredViewAsType(source, R.id.et_add_account, "field 'etAddAccount'", ClearableEditText.class);
    target.etAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_add_lock_pwd, "field 'etAddLockPwd'", ClearableEditText.class);
    target.appAddPwdView = Utils.findRequiredViewAsType(source, R.id.app_add_pwd_view, "field 'appAddPwdView'", LinearLayout.class);
    target.editLayout2 = Utils.findRequiredViewAsType(source, R.id.edit_layout2, "field 'editLayout2'", RelativeLayout.class);
    target.tvPcAddLockName = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_lock_name, "field 'tvPcAddLockName'", TextView.class);
    target.etPcAddAccount = Utils.findRequiredViewAsType(source, R.id.et_pc_add_account, "field 'etPcAddAccount'", ClearableEditText.class);
    target.etPcAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_pc_add_lock_pwd, "field 'etPcAddLockPwd'", ClearableEditText.class);
    target.cbAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_lock_pwd_visible, "field 'cbAddLockPwdVisible'", CheckBox.class);
    target.cbPcAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pc_add_lock_pwd_visible, "field 'cbPcAddLockPwdVisible'", CheckBox.class);
    target.pcAddPwdView = Utils.findRequiredViewAsType(source, R.id.pc_add_pwd_view, "field 'pcAddPwdView'", LinearLayout.class);
    // Two different switches are bound: sw_lock_screen from sw_edit_lock_screen here, and
    // swLockScreen from sw_lockScreen below. The similar names must not be swapped.
    target.sw_lock_screen = Utils.findRequiredViewAsType(source, R.id.sw_edit_lock_screen, "field 'sw_lock_screen'", Switch.class);
    view = Utils.findRequiredView(source, R.id.pc_pwd_delete, "field 'pcPwdDelete' and method 'onViewClicked'");
    target.pcPwdDelete = Utils.castView(view, R.id.pc_pwd_delete, "field 'pcPwdDelete'", Button.class);
    viewPcPwdDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swOffscreen = Utils.findRequiredViewAsType(source, R.id.sw_offscreen, "field 'swOffscreen'", Switch.class);
    target.swLockScreen = Utils.findRequiredViewAsType(source, R.id.sw_lockScreen, "field 'swLockScreen'", Switch.class);
    target.tvOffscreenTime = Utils.findRequiredViewAsType(source, R.id.tv_offscreen_time, "field 'tvOffscreenTime'", TextView.class);
    target.llOffscreen = Utils.findRequiredViewAsType(source, R.id.ll_offscreen, "field 'llOffscreen'", LinearLayout.class);
    // lineOffscreen is taken as a plain View with no cast, so any widget class under this id is
    // accepted.
    target.lineOffscreen = Utils.findRequiredView(source, R.id.line_offscreen, "field 'lineOffscreen'");
    // The whole row is the click target, so a tap anywhere on it that a child does not consume
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.re_offscreen_time, "field 'reOffscreenTime' and method 'onViewClicked'");
    target.reOffscreenTime = Utils.castView(view, R.id.re_offscreen_time, "field 'reOffscreenTime'", RelativeLayout.class);
    viewReOffscreenTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tips = Utils.findRequiredViewAsType(source, R.id.pc_pwd_tip, "field 'tips'", TextView.class);
    target.pcTipsLl = Utils.findRequiredViewAsType(source, R.id.pc_pwd_tips_ll, "field 'pcTipsLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pc_pwd_add_instruction, "field 'pcAddIns' and method 'onViewClicked'");
    target.pcAddIns = Utils.castView(view, R.id.pc_pwd_add_instruction, "field 'pcAddIns'", TextView.class);
    viewPcPwdAddInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlScreenLock = Utils.findRequiredViewAsType(source, R.id.rl_screen_lock, "field 'rlScreenLock'", RelativeLayout.class);
    target.reOffscreen = Utils.findRequiredViewAsType(source, R.id.re_offscreen, "field 'reOffscreen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pc_import, "field 'pcImport' and method 'onViewClicked'");
    target.pcImport = Utils.castView(view, R.id.pc_import, "field 'pcImport'", TextView.class);
    viewPcImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rbFinger = Utils.findRequiredViewAsType(source, R.id.rb_finger, "field 'rbFinger'", RadioButton.class);
    target.rbMen = Utils.findRequiredViewAsType(source, R.id.rb_men, "field 'rbMen'", RadioButton.class);
    // The field is named iv_search but the id is pc_pwd_search, and that is the id the handler
    // sees when this icon is tapped.
    view = Utils.findRequiredView(source, R.id.pc_pwd_search, "field 'iv_search' and method 'onViewClicked'");
    target.iv_search = Utils.castView(view, R.id.pc_pwd_search, "field 'iv_search'", ImageView.class);
    viewPcPwdSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views only get a listener. The description names just the method, no
    // activity field is set, and the private field is their only reference.
    view = Utils.findRequiredView(source, R.id.tv_pc_add_lock_refresh, "method 'onViewClicked'");
    viewTvPcAddLockRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_pwd_instruction, "method 'onViewClicked'");
    viewPcPwdInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_back, "method 'onViewClicked'");
    viewPcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The add-lock panel and the add-password panel each have an ok view and a cancel view. All
    // four go to the same handler, which must separate them by id.
    view = Utils.findRequiredView(source, R.id.tv_add_lock_cancel, "method 'onViewClicked'");
    viewTvAddLockCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_lock_ok, "method 'onViewClicked'");
    viewTvAddLockOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pwd_ok, "method 'onViewClicked'");
    viewTvAddPwdOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pwd_cancel, "method 'onViewClicked'");
    viewTvAddPwdCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity fields first and the listeners second. It must run at most once, after
   * construction.
   */
  @Override
  public void unbind() {
    PCPwdAc target = this.target;
    // A null target means unbind() already ran. A repeated call throws here instead of touching
    // fields that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object lives on.
    // Code in the activity that reads these fields after unbind() gets null.
    target.recyclerview = null;
    target.lyNullPc = null;
    target.pcAddEdit = null;
    target.pcAddPwd = null;
    target.title = null;
    target.editLayout = null;
    target.tvAddLockTitle = null;
    target.etAddLock = null;
    target.cbAddLockVisible = null;
    target.tvAddLockTips = null;
    target.llAddLockTips = null;
    target.rbHost = null;
    target.rbPc = null;
    target.rbApp = null;
    target.etAddTitle = null;
    target.appTagGridView = null;
    target.etAddAccount = null;
    target.etAddLockPwd = null;
    target.appAddPwdView = null;
    target.editLayout2 = null;
    target.tvPcAddLockName = null;
    target.etPcAddAccount = null;
    target.etPcAddLockPwd = null;
    target.cbAddLockPwdVisible = null;
    target.cbPcAddLockPwdVisible = null;
    target.pcAddPwdView = null;
    target.sw_lock_screen = null;
    target.pcPwdDelete = null;
    target.swOffscreen = null;
    target.swLockScreen = null;
    target.tvOffscreenTime = null;
    target.llOffscreen = null;
    target.lineOffscreen = null;
    target.reOffscreenTime = null;
    target.tips = null;
    target.pcTipsLl = null;
    target.pcAddIns = null;
    target.rlScreenLock = null;
    target.reOffscreen = null;
    target.pcImport = null;
    target.rbFinger = null;
    target.rbMen = null;
    target.iv_search = null;

    // Removing each listener drops its anonymous class, which holds the activity through the
    // captured final target, and then the view reference itself is forgotten.
    viewPcAddEdit.setOnClickListener(null);
    viewPcAddEdit = null;
    viewPcAddPwd.setOnClickListener(null);
    viewPcAddPwd = null;
    viewPcPwdDelete.setOnClickListener(null);
    viewPcPwdDelete = null;
    viewReOffscreenTime.setOnClickListener(null);
    viewReOffscreenTime = null;
    viewPcPwdAddInstruction.setOnClickListener(null);
    viewPcPwdAddInstruction = null;
    viewPcImport.setOnClickListener(null);
    viewPcImport = null;
    viewPcPwdSearch.setOnClickListener(null);
    viewPcPwdSearch = null;
    viewTvPcAddLockRefresh.setOnClickListener(null);
    viewTvPcAddLockRefresh = null;
    viewPcPwdInstruction.setOnClickListener(null);
    viewPcPwdInstruction = null;
    viewPcBack.setOnClickListener(null);
    viewPcBack = null;
    viewTvAddLockCancel.setOnClickListener(null);
    viewTvAddLockCancel = null;
    viewTvAddLockOk.setOnClickListener(null);
    viewTvAddLockOk = null;
    viewTvAddPwdOk.setOnClickListener(null);
    viewTvAddPwdOk = null;
    viewTvAddPwdCancel.setOnClickListener(null);
    viewTvAddPwdCancel = null;
  }
}
