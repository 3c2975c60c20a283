/*
 * Binds the new-family screen's back button, right-hand text button and name field onto
 * NewFamilyLabelAC. Both button clicks are sent to its onViewClicked, which tells them apart by
 * view id. unbind clears those fields and listeners, and it may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// ViewBinding used to find and bind views in the new family label screen.
public class NewFamilyLabelAC_ViewBinding implements Unbinder {
  private NewFamilyLabelAC target;

  /**
   * These are this binding's own references to the clickable views. unbind needs them after the
   * target's fields have been cleared.
   */
  private View backView;
  private View btnRightView;

  public NewFamilyLabelAC_ViewBinding(final NewFamilyLabelAC target, View source) {
    this.target = target;

    View cacher;
    cacher = Utils.findRequiredView(source, R.id.new_family_back, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(cacher, R.id.new_family_back, "field 'backBtn'", ImageButton.class);
    backView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both buttons share one handler, so any new button bound here also needs a matching case in
    // onViewClicked.
    cacher = Utils.findRequiredView(source, R.id.btn_new_family_right, "field 'btnNewFamilyRight' and method 'onViewClicked'");
    target.btnNewFamilyRight = Utils.castView(cacher, R.id.btn_new_family_right, "field 'btnNewFamilyRight'", TextView.class);
    btnRightView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.familyName = Utils.findRequiredViewAsType(source, R.id.family_name, "field 'familyName'", EditText.class);
  }

  @Override
  public void unbind() {
    final NewFamilyLabelAC target = this.target;
    // target is set to null straight after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.btnNewFamilyRight = null;
    target.familyName = null;

    backView.setOnClickListener(null);
    backView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
