/*
 * Binds the batch-authorization screen's views to its fields and routes clicks on four views to
 * the single handler `lick`. The constructor must run before any of those fields are read.
 * `unbind` reverses every assignment and detaches every listener, and it may be called only once
 * per binding. The fields below keep the clickable views so their listeners can be removed later.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BatchAuthorizationAC_ViewBinding implements Unbinder {
  private BatchAuthorizationAC target;

  private View lyLockNumView;

  private View lyKeyTimeView;

  private View bunOkView;

  private View rlUserView;

  /**
   * Each required lookup fails with an exception naming the field or method when the ID is missing
   * from `source`. `castView` additionally checks the found view's type. The three clickable
   * layouts and the OK button all share `lick`, so that handler must branch on the passed view's
   * ID.
   */
  public BatchAuthorizationAC_ViewBinding(final BatchAuthorizationAC target, View source) {
    this.target = target;

    View view;
    target.swich_key = Utils.findRequiredViewAsType(source, R.id.swich_key, "field 'swich_key'", Switch.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.tv_lock_num = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_lock_num, "field 'ly_lock_num' and method 'lick'");
    target.ly_lock_num = Utils.castView(view, R.id.ly_lock_num, "field 'ly_lock_num'", LinearLayout.class);
    lyLockNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_key_time, "field 'ly_key_time' and method 'lick'");
    target.ly_key_time = Utils.castView(view, R.id.ly_key_time, "field 'ly_key_time'", LinearLayout.class);
    lyKeyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bun_ok, "field 'bun_ok' and method 'lick'");
    target.bun_ok = Utils.castView(view, R.id.bun_ok, "field 'bun_ok'", Button.class);
    bunOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
    target.tvDevNum = Utils.findRequiredViewAsType(source, R.id.tv_dev_num, "field 'tvDevNum'", TextView.class);
    // `rl_user` is wired only for clicks and has no field on the target, so `unbind` clears
    // nothing for it on the target side.
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'lick'");
    rlUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first so that a second call finds it null and throws, rather than
    // touching views that were already released.
    BatchAuthorizationAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swich_key = null;
    target.tv_user = null;
    target.tv_lock_num = null;
    target.ly_lock_num = null;
    target.ly_key_time = null;
    target.tv_permissions = null;
    target.bun_ok = null;
    target.tv_user_num = null;
    target.tvDevNum = null;

    lyLockNumView.setOnClickListener(null);
    lyLockNumView = null;
    lyKeyTimeView.setOnClickListener(null);
    lyKeyTimeView = null;
    bunOkView.setOnClickListener(null);
    bunOkView = null;
    rlUserView.setOnClickListener(null);
    rlUserView = null;
  }
}
