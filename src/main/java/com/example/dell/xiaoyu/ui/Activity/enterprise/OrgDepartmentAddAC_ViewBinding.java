/*
 * Binds the name field, parent row and parent label of OrgDepartmentAddAC, and routes clicks on
 * the parent row, back button and add button to onViewClicked. The three clickable views are kept
 * so that unbind can remove their listeners. The back and add buttons are bound for clicks only
 * and have no field.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

@SuppressWarnings("ConstantConditions")
public class OrgDepartmentAddAC_ViewBinding implements Unbinder {
  private OrgDepartmentAddAC target;

  private View viewReBumen;

  private View viewBack;

  private View viewAddDepartment;

  public OrgDepartmentAddAC_ViewBinding(final OrgDepartmentAddAC target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout throws at bind time, with the field or method named
    // in the message.
    target.edDepartmentName = Utils.findRequiredViewAsType(source, R.id.ed_department_name, "field 'edDepartmentName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.re_bumen, "field 'rl_bumen' and method 'onViewClicked'");
    target.rl_bumen = Utils.castView(view, R.id.re_bumen, "field 'rl_bumen'", RelativeLayout.class);
    viewReBumen = view;
    // Each click goes through a debouncing listener, so rapid double taps produce a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_bumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'tv_bumen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.department_add_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_department, "method 'onViewClicked'");
    viewAddDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrgDepartmentAddAC target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edDepartmentName = null;
    target.rl_bumen = null;
    target.tv_bumen = null;

    // Detaching the listeners stops the views from holding on to the activity after unbind.
    viewReBumen.setOnClickListener(null);
    viewReBumen = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddDepartment.setOnClickListener(null);
    viewAddDepartment = null;
  }
}
