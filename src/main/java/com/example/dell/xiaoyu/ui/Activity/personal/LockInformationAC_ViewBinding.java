/*
 * Binds a layout's views to a LockInformationAC instance. The constructor looks up each view by
 * resource id in the given source view and stores it in the matching target field. For 25 of those
 * views it also attaches a debouncing click listener that passes the clicked view to
 * target.LockInformation. The binding keeps its own reference to each view that got a listener, so
 * unbind can still detach those listeners after it has cleared the target's fields. The required
 * order is to construct once and then call unbind at most once; a second unbind throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Implements Unbinder so the owner can release every bound view and listener through one call; the
 * two-argument constructor is the only way to create a binding.
 */
public class LockInformationAC_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here signals that unbind has already run,
   * which unbind checks before touching anything else.
   */
  private LockInformationAC target;

  /**
   * Each of these 25 fields holds a view that received a click listener. They are kept apart from
   * the target's fields because unbind clears those first and still needs these references to
   * remove the listeners. Adding a clickable binding means adding a field here, a listener in the
   * constructor and a detach step in unbind.
   */
  private View y05bBleStateLlView;
  private View connectionTipsView;
  private View colorLightView;
  private View memView;
  private View pwdGenerateView;
  private View fingerMemberView;
  private View seatView;
  private View connectionView;
  private View pwdView;
  private View img1View;
  private View img2View;
  private View img3View;
  private View img4View;
  private View fingerView;
  private View articleView;
  private View toolbarMenuView;
  private View toolbarExitView;
  private View recordView;
  private View setView;
  private View singleModeSettingView;
  private View backView;
  private View multiModeSettingView;
  private View opRecordView;
  private View moreView;
  private View openLockView;

  /**
   * Precondition: source must already contain every id looked up here. findRequiredView and
   * castView throw IllegalStateException with the quoted description when an id is absent or the
   * view has another class, so construction stops at the first bad id and leaves the earlier
   * target fields assigned.
   */
  public LockInformationAC_ViewBinding(LockInformationAC target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is fetched untyped, cast into the target field,
    // remembered in a binding field and then given its listener, so one instance serves all four
    // steps.
    View view;
    // Lookups that only assign a target field, like this one, get no listener and no binding
    // field, and unbind simply nulls them.
    target.y05b_ble_state = Utils.findRequiredViewAsType(source, R.id.y05b_ble_state, "field 'y05b_ble_state'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.y05b_ble_state_ll, "field 'y05b_ble_state_ll' and method 'LockInformation'");
    target.y05b_ble_state_ll = Utils.castView(view, R.id.y05b_ble_state_ll, "field 'y05b_ble_state_ll'", LinearLayout.class);
    y05bBleStateLlView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click from any such
    // listener has been re-enabled, so a rapid double tap reaches LockInformation once. Every
    // listener here calls the same method, so that method must tell the sources apart from the
    // view it is given, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter rather than this.target, so the call would still
        // reach the activity after this.target is cleared; unbind detaches the listener to stop
        // that.
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connection_tips22, "field 'llConnectionTips22' and method 'LockInformation'");
    target.llConnectionTips22 = Utils.castView(view, R.id.ll_connection_tips22, "field 'llConnectionTips22'", LinearLayout.class);
    connectionTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_light, "field 'llColorLight' and method 'LockInformation'");
    target.llColorLight = Utils.castView(view, R.id.ll_color_light, "field 'llColorLight'", LinearLayout.class);
    colorLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mem, "field 'llMem' and method 'LockInformation'");
    target.llMem = Utils.castView(view, R.id.ll_mem, "field 'llMem'", LinearLayout.class);
    memView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pwd_generate, "field 'llPwdGen' and method 'LockInformation'");
    target.llPwdGen = Utils.castView(view, R.id.ll_pwd_generate, "field 'llPwdGen'", LinearLayout.class);
    pwdGenerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    // llFingerBle and, further down, llFingerArticle sit between clickable bindings but are
    // display-only, so a click on them never reaches LockInformation.
    target.llFingerBle = Utils.findRequiredViewAsType(source, R.id.ll_finger_ble, "field 'llFingerBle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_finger_member, "field 'llFingerMem' and method 'LockInformation'");
    target.llFingerMem = Utils.castView(view, R.id.ll_finger_member, "field 'llFingerMem'", LinearLayout.class);
    fingerMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.llFingerArticle = Utils.findRequiredViewAsType(source, R.id.ll_finger_article, "field 'llFingerArticle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_seat, "field 'llSeat' and method 'LockInformation'");
    target.llSeat = Utils.castView(view, R.id.ll_seat, "field 'llSeat'", LinearLayout.class);
    seatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connection, "field 'llConnection' and method 'LockInformation'");
    // Unlike the LinearLayout rows around it, this one is cast to RelativeLayout. Changing the
    // layout element's class without changing the target field's type makes castView throw here.
    target.llConnection = Utils.castView(view, R.id.ll_connection, "field 'llConnection'", RelativeLayout.class);
    connectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.llConnectionTips = Utils.findRequiredViewAsType(source, R.id.ll_connection_tips, "field 'llConnectionTips'", TextView.class);
    target.llConnectionTips2 = Utils.findRequiredViewAsType(source, R.id.ll_connection_tips2, "field 'llConnectionTips2'", TextView.class);
    // The id ends in iv2 while the field is named llConnectionTv2. The binding goes by id, and the
    // view is cast to ImageView whatever the field name suggests.
    target.llConnectionTv2 = Utils.findRequiredViewAsType(source, R.id.ll_connection_iv2, "field 'llConnectionTv2'", ImageView.class);
    target.llConnectionIcon = Utils.findRequiredViewAsType(source, R.id.ll_connection_icon, "field 'llConnectionIcon'", ImageView.class);
    target.llPwdMem = Utils.findRequiredViewAsType(source, R.id.ll_pwd_mem, "field 'llPwdMem'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'llPwd' and method 'LockInformation'");
    target.llPwd = Utils.castView(view, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.lockTips = Utils.findRequiredViewAsType(source, R.id.lock_tips, "field 'lockTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'LockInformation'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", LinearLayout.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'LockInformation'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", LinearLayout.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    // Bound as a plain View with no cast, so any view class carrying this id is accepted.
    target.img1_view = Utils.findRequiredView(source, R.id.img1_view, "field 'img1_view'");
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'LockInformation'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", LinearLayout.class);
    img3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'LockInformation'");
    target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", LinearLayout.class);
    img4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finger, "field 'llFinger' and method 'LockInformation'");
    target.llFinger = Utils.castView(view, R.id.ll_finger, "field 'llFinger'", LinearLayout.class);
    fingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    // singleModeLayout and multiModeLayout only display content; their settings controls,
    // single_mode_setting and multi_mode_setting, are bound further down with listeners.
    target.singleModeLayout = Utils.findRequiredViewAsType(source, R.id.single_mode_layout, "field 'singleModeLayout'", LinearLayout.class);
    target.multiModeLayout = Utils.findRequiredViewAsType(source, R.id.multi_mode_layout, "field 'multiModeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_article, "field 'llArticle' and method 'LockInformation'");
    target.llArticle = Utils.castView(view, R.id.ll_article, "field 'llArticle'", LinearLayout.class);
    articleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'toolbar_menu' and method 'LockInformation'");
    target.toolbar_menu = Utils.castView(view, R.id.toolbar_menu, "field 'toolbar_menu'", ImageView.class);
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_exit, "field 'toolbar_exit' and method 'LockInformation'");
    target.toolbar_exit = Utils.castView(view, R.id.toolbar_exit, "field 'toolbar_exit'", TextView.class);
    toolbarExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.lock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lock'", ImageView.class);
    target.deviceEquipment = Utils.findRequiredViewAsType(source, R.id.deviceEquipment, "field 'deviceEquipment'", ImageView.class);
    target.tv_lock_state = Utils.findRequiredViewAsType(source, R.id.tv_lock_state, "field 'tv_lock_state'", TextView.class);
    target.opRecordTitle = Utils.findRequiredViewAsType(source, R.id.op_record_title, "field 'opRecordTitle'", TextView.class);
    target.img_lock_net = Utils.findRequiredViewAsType(source, R.id.img_lock_net, "field 'img_lock_net'", ImageView.class);
    target.tv_lock_net = Utils.findRequiredViewAsType(source, R.id.tv_lock_net, "field 'tv_lock_net'", TextView.class);
    target.img_lock_electricity = Utils.findRequiredViewAsType(source, R.id.img_lock_electricity, "field 'img_lock_electricity'", ImageView.class);
    target.tv_lock_electricity = Utils.findRequiredViewAsType(source, R.id.tv_lock_electricity, "field 'tv_lock_electricity'", TextView.class);
    target.img_lock_fingerprint = Utils.findRequiredViewAsType(source, R.id.img_lock_fingerprint, "field 'img_lock_fingerprint'", ImageView.class);
    target.tv_lock_fingerprint = Utils.findRequiredViewAsType(source, R.id.tv_lock_fingerprint, "field 'tv_lock_fingerprint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'LockInformation'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", LinearLayout.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'LockInformation'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", LinearLayout.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    // Field names and ids differ here and in several later bindings: single_mode_num goes to
    // tv_user_num, single_mode_setting to tv_new_user and toolbar1 to toolbar. Renaming an id in
    // the layout means editing the R.id reference, not the field.
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.single_mode_num, "field 'tv_user_num'", TextView.class);
    target.tv_user_multi_num = Utils.findRequiredViewAsType(source, R.id.multi_mode_num, "field 'tv_user_multi_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.single_mode_setting, "field 'tv_new_user' and method 'LockInformation'");
    target.tv_new_user = Utils.castView(view, R.id.single_mode_setting, "field 'tv_new_user'", TextView.class);
    singleModeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'LockInformation'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_mode_setting, "field 'multiModeSetting' and method 'LockInformation'");
    target.multiModeSetting = Utils.castView(view, R.id.multi_mode_setting, "field 'multiModeSetting'", TextView.class);
    multiModeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.op_record, "field 'op_record' and method 'LockInformation'");
    target.op_record = Utils.castView(view, R.id.op_record, "field 'op_record'", RelativeLayout.class);
    opRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    // Id lock_information_more feeds field more, and lock_information_more_ll a few lines below
    // feeds more_ll; only the first receives clicks.
    view = Utils.findRequiredView(source, R.id.lock_information_more, "field 'more' and method 'LockInformation'");
    target.more = Utils.castView(view, R.id.lock_information_more, "field 'more'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.more_ll = Utils.findRequiredViewAsType(source, R.id.lock_information_more_ll, "field 'more_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.open_lock_tv, "field 'openLockTv' and method 'LockInformation'");
    // The open-lock control is a Button. Like the others, its click goes through the shared
    // debounce and LockInformation rather than a handler of its own.
    target.openLockTv = Utils.castView(view, R.id.open_lock_tv, "field 'openLockTv'", Button.class);
    openLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockInformation(v);
      }
    });
    target.opRecordDate = Utils.findRequiredViewAsType(source, R.id.op_record_date, "field 'opRecordDate'", TextView.class);
    target.state_bar = Utils.findRequiredViewAsType(source, R.id.lock_inform_state_bar, "field 'state_bar'", LinearLayout.class);
    target.ivRedDian = Utils.findRequiredViewAsType(source, R.id.red_dian, "field 'ivRedDian'", ImageView.class);
    target.iv_y01w_electricity = Utils.findRequiredViewAsType(source, R.id.iv_y01w_electricity, "field 'iv_y01w_electricity'", ImageView.class);
    target.tv_y01w_electricity = Utils.findRequiredViewAsType(source, R.id.tv_y01w_electricity, "field 'tv_y01w_electricity'", TextView.class);
    target.ll_y01w_electricity = Utils.findRequiredViewAsType(source, R.id.y01w_electricity_ll, "field 'll_y01w_electricity'", LinearLayout.class);
    // Last lookup: once the constructor returns, each target field that unbind clears holds a view
    // taken from source.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.y05b_ble_state_txt, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method still works on
    // the activity while this.target is already null.
    LockInformationAC target = this.target;
    // A second call finds null and throws IllegalStateException instead of clearing twice or
    // touching listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 59 target fields so the activity no longer refers to the view tree. Code in
    // LockInformationAC that runs after unbind must expect these fields to be null.
    target.y05b_ble_state = null;
    target.y05b_ble_state_ll = null;
    target.llConnectionTips22 = null;
    target.llColorLight = null;
    target.llMem = null;
    target.llPwdGen = null;
    target.llFingerBle = null;
    target.llFingerMem = null;
    target.llFingerArticle = null;
    target.llSeat = null;
    target.llConnection = null;
    target.llConnectionTips = null;
    target.llConnectionTips2 = null;
    target.llConnectionTv2 = null;
    target.llConnectionIcon = null;
    target.llPwdMem = null;
    target.llPwd = null;
    target.lockTips = null;
    target.img1 = null;
    target.img2 = null;
    target.img1_view = null;
    target.img3 = null;
    target.img4 = null;
    target.llFinger = null;
    target.singleModeLayout = null;
    target.multiModeLayout = null;
    target.llArticle = null;
    target.toolbar_menu = null;
    target.toolbar_exit = null;
    target.lock = null;
    target.deviceEquipment = null;
    target.tv_lock_state = null;
    target.opRecordTitle = null;
    target.img_lock_net = null;
    target.tv_lock_net = null;
    target.img_lock_electricity = null;
    target.tv_lock_electricity = null;
    target.img_lock_fingerprint = null;
    target.tv_lock_fingerprint = null;
    target.record = null;
    target.set = null;
    target.tv_user_num = null;
    target.tv_user_multi_num = null;
    target.tv_new_user = null;
    target.toolbar = null;
    target.back = null;
    target.toolbar_title = null;
    target.multiModeSetting = null;
    target.op_record = null;
    target.more = null;
    target.more_ll = null;
    target.openLockTv = null;
    target.opRecordDate = null;
    target.state_bar = null;
    target.ivRedDian = null;
    target.iv_y01w_electricity = null;
    target.tv_y01w_electricity = null;
    target.ll_y01w_electricity = null;
    target.tv_state = null;

    // Listener removal runs after the target fields are cleared and relies only on the binding's
    // own view fields. Each view's listener is set to null and the reference dropped, so no
    // debouncing listener can call LockInformation on a torn-down activity.
    y05bBleStateLlView.setOnClickListener(null);
    y05bBleStateLlView = null;
    connectionTipsView.setOnClickListener(null);
    connectionTipsView = null;
    colorLightView.setOnClickListener(null);
    colorLightView = null;
    memView.setOnClickListener(null);
    memView = null;
    pwdGenerateView.setOnClickListener(null);
    pwdGenerateView = null;
    fingerMemberView.setOnClickListener(null);
    fingerMemberView = null;
    seatView.setOnClickListener(null);
    seatView = null;
    connectionView.setOnClickListener(null);
    connectionView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
    img1View.setOnClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View = null;
    img3View.setOnClickListener(null);
    img3View = null;
    img4View.setOnClickListener(null);
    img4View = null;
    fingerView.setOnClickListener(null);
    fingerView = null;
    articleView.setOnClickListener(null);
    articleView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
    toolbarExitView.setOnClickListener(null);
    toolbarExitView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    setView.setOnClickListener(null);
    setView = null;
    singleModeSettingView.setOnClickListener(null);
    singleModeSettingView = null;
    backView.setOnClickListener(null);
    backView = null;
    multiModeSettingView.setOnClickListener(null);
    multiModeSettingView = null;
    opRecordView.setOnClickListener(null);
    opRecordView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    // Last of the 25 detach steps, matching the 25 listeners set in the constructor one for one. A
    // view given a listener above but left out here would keep that listener after unbind.
    openLockView.setOnClickListener(null);
    openLockView = null;
  }
}
