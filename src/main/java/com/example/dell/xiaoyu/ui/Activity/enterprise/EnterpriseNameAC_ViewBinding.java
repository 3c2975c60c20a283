/*
 * Binds EnterpriseNameAC's back button, name field, save button and title from the layout and
 * releases them again. Both clickable views forward to the target's onViewClicked, which switches
 * on the view id. unbind may run once only: it nulls the fields and detaches both listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class EnterpriseNameAC_ViewBinding implements Unbinder {
  private EnterpriseNameAC target;

  /**
   * Kept so that unbind can remove the listeners even after the target reference has been cleared.
   */
  private View enterpriseNameBackView;

  private View btnEnterpriseNameSaveView;

  public EnterpriseNameAC_ViewBinding(final EnterpriseNameAC target, View source) {
    this.target = target;

    View view;
    // The id enterprise_name_back fills the field enterpriseManagerBack; the error description
    // names that field, which is how a lookup failure will read.
    view = Utils.findRequiredView(source, R.id.enterprise_name_back, "field 'enterpriseManagerBack' and method 'onViewClicked'");
    target.enterpriseManagerBack = Utils.castView(view, R.id.enterprise_name_back, "field 'enterpriseManagerBack'", ImageButton.class);
    enterpriseNameBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name field must be a ClearableEditText in the layout, or the type check throws when the
    // screen is bound.
    target.edEnterpriseName = Utils.findRequiredViewAsType(source, R.id.ed_enterprise_name, "field 'edEnterpriseName'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_enterprise_name_save, "field 'btnEnterpriseNameSave' and method 'onViewClicked'");
    target.btnEnterpriseNameSave = Utils.castView(view, R.id.btn_enterprise_name_save, "field 'btnEnterpriseNameSave'", Button.class);
    btnEnterpriseNameSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.enterpriseNameTitle = Utils.findRequiredViewAsType(source, R.id.enterprise_name_title, "field 'enterpriseNameTitle'", TextView.class);
  }

  /**
   * Throws IllegalStateException on a second call, because target is cleared before any other work
   * is done.
   */
  @Override
  public void unbind() {
    EnterpriseNameAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterpriseManagerBack = null;
    target.edEnterpriseName = null;
    target.btnEnterpriseNameSave = null;
    target.enterpriseNameTitle = null;

    // Removing the listeners stops the views from keeping the anonymous listener, and through it
    // the activity, alive after unbinding.
    enterpriseNameBackView.setOnClickListener(null);
    enterpriseNameBackView = null;
    btnEnterpriseNameSaveView.setOnClickListener(null);
    btnEnterpriseNameSaveView = null;
  }
}
