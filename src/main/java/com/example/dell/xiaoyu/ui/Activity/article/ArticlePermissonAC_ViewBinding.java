/*
 * Binds the permission screen's switch and member label into an ArticlePermissonAC and sends
 * clicks from the back button, the member row and the OK button to its onViewClicked. The three
 * clickable views are kept only in private fields here, not in the activity, so unbind can detach
 * their listeners. unbind also nulls the two bound activity fields. It may run once; a second call
 * throws.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ArticlePermissonAC_ViewBinding implements Unbinder {
  private ArticlePermissonAC target;

  private View viewArticlePermisionBack;

  private View viewPermissionManagerAddRlUser;

  private View viewPermissionManagerAddBunOk;

  public ArticlePermissonAC_ViewBinding(final ArticlePermissonAC target, View source) {
    this.target = target;

    View view;
    target.swPermission = Utils.findRequiredViewAsType(source, R.id.sw_permission, "field 'swPermission'", Switch.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.permission_manager_add_tv_user_num, "field 'tv_user'", TextView.class);
    // The description names only the method because this view has no matching activity field; a
    // missing id still throws here.
    view = Utils.findRequiredView(source, R.id.article_permision_back, "method 'onViewClicked'");
    viewArticlePermisionBack = view;
    // The debounced listener forwards the View itself, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_manager_add_rl_user, "method 'onViewClicked'");
    viewPermissionManagerAddRlUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_manager_add_bun_ok, "method 'onViewClicked'");
    viewPermissionManagerAddBunOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticlePermissonAC target = this.target;
    // The target is cleared before anything else, which makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swPermission = null;
    target.tv_user = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewArticlePermisionBack.setOnClickListener(null);
    viewArticlePermisionBack = null;
    viewPermissionManagerAddRlUser.setOnClickListener(null);
    viewPermissionManagerAddRlUser = null;
    viewPermissionManagerAddBunOk.setOnClickListener(null);
    viewPermissionManagerAddBunOk = null;
  }
}
