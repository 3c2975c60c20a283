/*
 * Butter Knife binder for SetFingerprintNameAC. The constructor looks up four views in source,
 * stores them in the activity's fields, and gives the toolbar, delete and Save views debounced
 * listeners that all call SetFingerprintName. unbind clears the fields and listeners, and calling
 * it a second time throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// Generated code from Butter Knife. Do not modify!
public class SetFingerprintNameAC_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private SetFingerprintNameAC target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View viewToolbarBtn;

  /**
   * btn_right has no field in the activity, so this reference is the only one kept for it.
   */
  private View viewBtnRight;

  private View viewDeleteFingerprint;

  public SetFingerprintNameAC_ViewBinding(final SetFingerprintNameAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or has a different type.
    target.tooltitle = Utils.findRequiredViewAsType(source, R.id.tooltitle, "field 'tooltitle'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'SetFingerprintName'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    viewToolbarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.SetFingerprintName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_fingerprint, "field 'tv_delete_fingerprint' and method 'SetFingerprintName'");
    target.tv_delete_fingerprint = Utils.castView(view, R.id.tv_delete_fingerprint, "field 'tv_delete_fingerprint'", TextView.class);
    viewDeleteFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.SetFingerprintName(v);
      }
    });
    // btn_right is bound for its click only; the handler tells it apart from the others by view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'SetFingerprintName'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.SetFingerprintName(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetFingerprintNameAC target = this.target;
    // A second unbind fails fast instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tooltitle = null;
    target.et_name = null;
    target.toolbar_btn = null;
    target.tv_delete_fingerprint = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are now null.
    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewDeleteFingerprint.setOnClickListener(null);
    viewDeleteFingerprint = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
