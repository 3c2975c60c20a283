/*
 * ButterKnife binding for OfficeArticlePermissonAC. The constructor looks up the switch and the
 * three text views and stores them in the activity's fields. It also wires the back, user-row and
 * OK views to onViewClicked, which tells them apart by view id. unbind reverses all of this and
 * may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OfficeArticlePermissonAC_ViewBinding implements Unbinder {
  private OfficeArticlePermissonAC target;

  private View backView;

  private View userView;

  private View okView;

  /**
   * findRequiredView and findRequiredViewAsType throw if the layout lacks an id or has the wrong
   * widget type. The quoted text names the field or method in that error.
   */
  public OfficeArticlePermissonAC_ViewBinding(final OfficeArticlePermissonAC target, View source) {
    this.target = target;

    View view;
    target.swPermission = Utils.findRequiredViewAsType(source, R.id.sw_permission, "field 'swPermission'", Switch.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.permission_manager_add_tv_user_num, "field 'tv_user'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_permission_tip, "field 'tv_tips'", TextView.class);
    target.tv_tips2 = Utils.findRequiredViewAsType(source, R.id.tv_permission_tip2, "field 'tv_tips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_permision_back, "method 'onViewClicked'");
    backView = view;
    // A DebouncingOnClickListener drops a second click that comes too soon, so a double tap on OK
    // cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_manager_add_rl_user, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_manager_add_bun_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfficeArticlePermissonAC target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swPermission = null;
    target.tv_user = null;
    target.tv_tips = null;
    target.tv_tips2 = null;

    // Removing the listeners drops their captured reference to the activity, and nulling the views
    // frees the layout after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    userView.setOnClickListener(null);
    userView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
