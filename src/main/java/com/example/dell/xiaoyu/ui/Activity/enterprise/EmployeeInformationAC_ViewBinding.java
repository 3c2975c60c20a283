/*
 * Looks up the views of an EmployeeInformationAC layout from a root view, stores them in the
 * activity's fields, and routes clicks on five views to the activity's single lick(View) handler.
 * The constructor does all the binding in one pass. The View fields here keep the clickable views
 * so unbind can detach their listeners later. unbind must run at most once: it clears the
 * activity's fields and the listeners, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EmployeeInformationAC_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private EmployeeInformationAC target;

  /**
   * Kept apart from target.re_departmentt because unbind still needs it to remove the listener
   * after that field is nulled.
   */
  private View viewDepartment;

  private View viewLockNum;

  private View viewDeleteUser;

  private View viewUpdateName;

  /**
   * The back view has no activity field, so this is the only reference left for removing its
   * listener.
   */
  private View viewBack;

  public EmployeeInformationAC_ViewBinding(final EmployeeInformationAC target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so the layout and the activity's field types must agree.
    target.tag = Utils.findRequiredViewAsType(source, R.id.org_mem_tag, "field 'tag'", TextView.class);
    target.tvPer = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tvPer'", TextView.class);
    target.bbb = Utils.findRequiredViewAsType(source, R.id.bbb, "field 'bbb'", ImageView.class);
    target.tv_master_img = Utils.findRequiredViewAsType(source, R.id.tv_master_img, "field 'tv_master_img'", ImageView.class);
    target.tv_master_name = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'tv_master_name'", TextView.class);
    target.tv_master_phone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'tv_master_phone'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.re_departmentt, "field 're_departmentt' and method 'lick'");
    target.re_departmentt = Utils.castView(view, R.id.re_departmentt, "field 're_departmentt'", LinearLayout.class);
    viewDepartment = view;
    // Debounced listener, so a burst of taps leads to one call; lick gets the clicked view and
    // must tell the five sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_lock_num, "field 're_lock_num' and method 'lick'");
    target.re_lock_num = Utils.castView(view, R.id.re_lock_num, "field 're_lock_num'", LinearLayout.class);
    viewLockNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_lock_num = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_user, "field 'tv_delete_user' and method 'lick'");
    target.tv_delete_user = Utils.castView(view, R.id.tv_delete_user, "field 'tv_delete_user'", TextView.class);
    viewDeleteUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_name, "field 'll_update_name' and method 'lick'");
    target.ll_update_name = Utils.castView(view, R.id.ll_update_name, "field 'll_update_name'", LinearLayout.class);
    viewUpdateName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    // Only a click target: no activity field is set for this id.
    view = Utils.findRequiredView(source, R.id.employee_information_back, "method 'lick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeInformationAC target = this.target;
    // Guards against a second unbind, after which the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag = null;
    target.tvPer = null;
    target.bbb = null;
    target.tv_master_img = null;
    target.tv_master_name = null;
    target.tv_master_phone = null;
    target.re_departmentt = null;
    target.tv_department = null;
    target.re_lock_num = null;
    target.tv_lock_num = null;
    target.tv_delete_user = null;
    target.ll_update_name = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewLockNum.setOnClickListener(null);
    viewLockNum = null;
    viewDeleteUser.setOnClickListener(null);
    viewDeleteUser = null;
    viewUpdateName.setOnClickListener(null);
    viewUpdateName = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
