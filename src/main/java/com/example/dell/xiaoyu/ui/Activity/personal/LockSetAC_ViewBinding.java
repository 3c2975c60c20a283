/*
 * Binds the rows, switches and labels of a LockSetAC settings layout onto the activity's fields,
 * and sends every click on the bound clickable views to the single handler LockSet(View). For each
 * id, the constructor resolves the view under the source root and casts it wherever a field type
 * is declared. For each clickable view, it also saves the view privately and attaches a debouncing
 * listener. unbind reverses this and must be called exactly once: afterwards the activity's fields
 * are null and the saved views have no listener, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LockSetAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it also serves as the already-unbound marker.
   */
  private LockSetAC target;

  /**
   * Each private View from here down holds one clickable view so unbind can remove its listener.
   * Where the activity has a matching field, this is the same object. For the three listener-only
   * views at the end, it is the only reference.
   */
  private View viewReSync;

  private View viewReRoom;

  private View viewReOp;

  private View viewReMore;

  private View viewReFeedBack;

  private View viewReNotLock;

  private View viewReLockName;

  private View viewReEconomy;

  private View viewTvLockTo;

  private View viewTvDeleteLock;

  private View viewReDormancy;

  private View viewReWakeUp;

  private View viewTvFoundLock;

  private View viewReLockDetail;

  private View viewReVolume;

  private View viewReGesture;

  private View viewReDownload;

  private View viewReRadar;

  private View viewReIns;

  private View viewLockSetToolbarBtn;

  private View viewReLockOffset;

  private View viewReDelete;

  /**
   * Lookups run one after another. A missing id or a wrong view class throws IllegalStateException
   * from Utils, with the quoted description passed here as its message. Binding then stops at the
   * first bad view and leaves the later fields unset.
   */
  public LockSetAC_ViewBinding(final LockSetAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_sync, "field 'reSync' and method 'LockSet'");
    target.reSync = Utils.castView(view, R.id.re_sync, "field 'reSync'", RelativeLayout.class);
    viewReSync = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // released on the main thread, so a rapid double tap on a row reaches LockSet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // LockSet is given only the clicked view, so it must branch on that view's id to know
        // which of the 22 clickable views was tapped.
        target.LockSet(v);
      }
    });
    // viewSync is bound as a plain View with no cast and no listener; the activity only gets a
    // reference to it.
    target.viewSync = Utils.findRequiredView(source, R.id.view_sync, "field 'viewSync'");
    view = Utils.findRequiredView(source, R.id.re_room, "field 'reRoom' and method 'LockSet'");
    target.reRoom = Utils.castView(view, R.id.re_room, "field 'reRoom'", RelativeLayout.class);
    viewReRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_op, "field 'reOp' and method 'LockSet'");
    target.reOp = Utils.castView(view, R.id.re_op, "field 'reOp'", RelativeLayout.class);
    viewReOp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_more, "field 'reMore' and method 'LockSet'");
    target.reMore = Utils.castView(view, R.id.re_more, "field 'reMore'", RelativeLayout.class);
    viewReMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_feed_back, "field 'reFeedBack' and method 'LockSet'");
    target.reFeedBack = Utils.castView(view, R.id.re_feed_back, "field 'reFeedBack'", RelativeLayout.class);
    viewReFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_not_lock, "field 'reNotLock' and method 'LockSet'");
    target.reNotLock = Utils.castView(view, R.id.re_not_lock, "field 'reNotLock'", RelativeLayout.class);
    viewReNotLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // tvNotLock gets no listener; clicks for this setting come only through the reNotLock row
    // above.
    target.tvNotLock = Utils.findRequiredViewAsType(source, R.id.tv_not_lock, "field 'tvNotLock'", TextView.class);
    // From here the field names use underscores; each quoted string still names the field exactly
    // as the activity declares it.
    view = Utils.findRequiredView(source, R.id.re_lock_name, "field 're_lock_name' and method 'LockSet'");
    target.re_lock_name = Utils.castView(view, R.id.re_lock_name, "field 're_lock_name'", RelativeLayout.class);
    viewReLockName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
    target.tv_loc_name = Utils.findRequiredViewAsType(source, R.id.tv_loc_name, "field 'tv_loc_name'", TextView.class);
    target.tv_lock_off_on = Utils.findRequiredViewAsType(source, R.id.tv_lock_off_on, "field 'tv_lock_off_on'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_economy, "field 're_economy' and method 'LockSet'");
    target.re_economy = Utils.castView(view, R.id.re_economy, "field 're_economy'", RelativeLayout.class);
    viewReEconomy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // The switches sw_economy and sw_lock_default get no listener from this binding; only the
    // re_economy row above reports clicks to LockSet.
    target.sw_economy = Utils.findRequiredViewAsType(source, R.id.sw_economy, "field 'sw_economy'", Switch.class);
    target.sw_lock_default = Utils.findRequiredViewAsType(source, R.id.sw_lock_default, "field 'sw_lock_default'", Switch.class);
    // tv_lock_to is cast to RelativeLayout, not TextView. The view with this id must therefore be
    // a RelativeLayout, or castView throws.
    view = Utils.findRequiredView(source, R.id.tv_lock_to, "field 'tv_lock_to' and method 'LockSet'");
    target.tv_lock_to = Utils.castView(view, R.id.tv_lock_to, "field 'tv_lock_to'", RelativeLayout.class);
    viewTvLockTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // Unlike tv_lock_to, tv_delete_lock is cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete_lock, "field 'tv_delete_lock' and method 'LockSet'");
    target.tv_delete_lock = Utils.castView(view, R.id.tv_delete_lock, "field 'tv_delete_lock'", TextView.class);
    viewTvDeleteLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // The lookups from re_lock_more_view through sw_network attach no listeners. The field
    // auto_close_view takes the view with id re_lock_auto_close_view, the one place here where the
    // field name and the id words differ.
    target.re_lock_more_view = Utils.findRequiredView(source, R.id.re_lock_more_view, "field 're_lock_more_view'");
    target.re_lock_more = Utils.findRequiredViewAsType(source, R.id.re_lock_more, "field 're_lock_more'", RelativeLayout.class);
    target.sw_lock_more = Utils.findRequiredViewAsType(source, R.id.sw_lock_more, "field 'sw_lock_more'", Switch.class);
    target.sw_lock_auto_close = Utils.findRequiredViewAsType(source, R.id.sw_lock_auto_close, "field 'sw_lock_auto_close'", Switch.class);
    target.auto_close_view = Utils.findRequiredView(source, R.id.re_lock_auto_close_view, "field 'auto_close_view'");
    target.re_lock_auto_close = Utils.findRequiredViewAsType(source, R.id.re_lock_auto_close, "field 're_lock_auto_close'", RelativeLayout.class);
    target.sw_network = Utils.findRequiredViewAsType(source, R.id.sw_network, "field 'sw_network'", Switch.class);
    view = Utils.findRequiredView(source, R.id.re_dormancy, "field 're_dormancy' and method 'LockSet'");
    target.re_dormancy = Utils.castView(view, R.id.re_dormancy, "field 're_dormancy'", RelativeLayout.class);
    viewReDormancy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // tv_dormancy, and tv_wake_up below, are bound without listeners; taps for those settings come
    // only through the re_dormancy and re_wake_up rows.
    target.tv_dormancy = Utils.findRequiredViewAsType(source, R.id.tv_dormancy, "field 'tv_dormancy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_wake_up, "field 're_wake_up' and method 'LockSet'");
    target.re_wake_up = Utils.castView(view, R.id.re_wake_up, "field 're_wake_up'", RelativeLayout.class);
    viewReWakeUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    target.tv_wake_up = Utils.findRequiredViewAsType(source, R.id.tv_wake_up, "field 'tv_wake_up'", TextView.class);
    // Like tv_lock_to, tv_found_lock is cast to RelativeLayout despite its tv_ prefix.
    view = Utils.findRequiredView(source, R.id.tv_found_lock, "field 'tv_found_lock' and method 'LockSet'");
    target.tv_found_lock = Utils.castView(view, R.id.tv_found_lock, "field 'tv_found_lock'", RelativeLayout.class);
    viewTvFoundLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_lock_detail, "field 're_lock_detail' and method 'LockSet'");
    target.re_lock_detail = Utils.castView(view, R.id.re_lock_detail, "field 're_lock_detail'", RelativeLayout.class);
    viewReLockDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_volume, "field 're_volume' and method 'LockSet'");
    target.re_volume = Utils.castView(view, R.id.re_volume, "field 're_volume'", RelativeLayout.class);
    viewReVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // view_volume, tv_lock_version, re_firmware_version and new_update are display-only here.
    // re_firmware_version gets no listener, although the rows around it do.
    target.view_volume = Utils.findRequiredView(source, R.id.view_volume, "field 'view_volume'");
    target.tv_lock_version = Utils.findRequiredViewAsType(source, R.id.tv_lock_version, "field 'tv_lock_version'", TextView.class);
    target.re_firmware_version = Utils.findRequiredViewAsType(source, R.id.re_firmware_version, "field 're_firmware_version'", RelativeLayout.class);
    target.new_update = Utils.findRequiredViewAsType(source, R.id.new_update, "field 'new_update'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_gesture, "field 're_gesture' and method 'LockSet'");
    target.re_gesture = Utils.castView(view, R.id.re_gesture, "field 're_gesture'", RelativeLayout.class);
    viewReGesture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_download, "field 're_download' and method 'LockSet'");
    target.re_download = Utils.castView(view, R.id.re_download, "field 're_download'", RelativeLayout.class);
    viewReDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_radar, "field 're_radar' and method 'LockSet'");
    target.re_radar = Utils.castView(view, R.id.re_radar, "field 're_radar'", RelativeLayout.class);
    viewReRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_ins, "field 're_ins' and method 'LockSet'");
    target.re_ins = Utils.castView(view, R.id.re_ins, "field 're_ins'", RelativeLayout.class);
    viewReIns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // view_ins is a plain View reference with no cast and no listener.
    target.view_ins = Utils.findRequiredView(source, R.id.view_ins, "field 'view_ins'");
    // The last three lookups pass only a method description and set no activity field. After
    // binding, the toolbar button, re_lock_offset and re_delete can be reached only through
    // LockSet's View argument and the private fields kept for unbind.
    view = Utils.findRequiredView(source, R.id.lock_set_toolbar_btn, "method 'LockSet'");
    viewLockSetToolbarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_lock_offset, "method 'LockSet'");
    viewReLockOffset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_delete, "method 'LockSet'");
    viewReDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
  }

  /**
   * target is copied to a local and this.target is cleared before anything else, so the null check
   * makes this method single-use. Nulling the fields then drops the activity's view references.
   * Removing the listeners drops the anonymous listeners, each of which holds the activity through
   * the captured target.
   */
  @Override
  public void unbind() {
    LockSetAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the 40 fields the constructor assigned are nulled here; the three listener-only views
    // never had activity fields.
    target.reSync = null;
    target.viewSync = null;
    target.reRoom = null;
    target.reOp = null;
    target.reMore = null;
    target.reFeedBack = null;
    target.reNotLock = null;
    target.tvNotLock = null;
    target.re_lock_name = null;
    target.tv_lock_name = null;
    target.tv_loc_name = null;
    target.tv_lock_off_on = null;
    target.re_economy = null;
    target.sw_economy = null;
    target.sw_lock_default = null;
    target.tv_lock_to = null;
    target.tv_delete_lock = null;
    target.re_lock_more_view = null;
    target.re_lock_more = null;
    target.sw_lock_more = null;
    target.sw_lock_auto_close = null;
    target.auto_close_view = null;
    target.re_lock_auto_close = null;
    target.sw_network = null;
    target.re_dormancy = null;
    target.tv_dormancy = null;
    target.re_wake_up = null;
    target.tv_wake_up = null;
    target.tv_found_lock = null;
    target.re_lock_detail = null;
    target.re_volume = null;
    target.view_volume = null;
    target.tv_lock_version = null;
    target.re_firmware_version = null;
    target.new_update = null;
    target.re_gesture = null;
    target.re_download = null;
    target.re_radar = null;
    target.re_ins = null;
    target.view_ins = null;

    // Each listener is removed before its saved reference is dropped. All 22 saved views were set
    // in the constructor, so none is null here unless unbind already ran, which the check above
    // rules out.
    viewReSync.setOnClickListener(null);
    viewReSync = null;
    viewReRoom.setOnClickListener(null);
    viewReRoom = null;
    viewReOp.setOnClickListener(null);
    viewReOp = null;
    viewReMore.setOnClickListener(null);
    viewReMore = null;
    viewReFeedBack.setOnClickListener(null);
    viewReFeedBack = null;
    viewReNotLock.setOnClickListener(null);
    viewReNotLock = null;
    viewReLockName.setOnClickListener(null);
    viewReLockName = null;
    viewReEconomy.setOnClickListener(null);
    viewReEconomy = null;
    viewTvLockTo.setOnClickListener(null);
    viewTvLockTo = null;
    viewTvDeleteLock.setOnClickListener(null);
    viewTvDeleteLock = null;
    viewReDormancy.setOnClickListener(null);
    viewReDormancy = null;
    viewReWakeUp.setOnClickListener(null);
    viewReWakeUp = null;
    viewTvFoundLock.setOnClickListener(null);
    viewTvFoundLock = null;
    viewReLockDetail.setOnClickListener(null);
    viewReLockDetail = null;
    viewReVolume.setOnClickListener(null);
    viewReVolume = null;
    viewReGesture.setOnClickListener(null);
    viewReGesture = null;
    viewReDownload.setOnClickListener(null);
    viewReDownload = null;
    viewReRadar.setOnClickListener(null);
    viewReRadar = null;
    viewReIns.setOnClickListener(null);
    viewReIns = null;
    viewLockSetToolbarBtn.setOnClickListener(null);
    viewLockSetToolbarBtn = null;
    viewReLockOffset.setOnClickListener(null);
    viewReLockOffset = null;
    viewReDelete.setOnClickListener(null);
    viewReDelete = null;
  }
}
