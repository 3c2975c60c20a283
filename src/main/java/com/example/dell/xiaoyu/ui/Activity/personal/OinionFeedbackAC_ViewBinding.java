/*
 * Connects the feedback screen's layout to the activity's bound fields and sends debounced taps on
 * the submit button to OinionFeedback. Each required lookup fails with the quoted description when
 * the id is missing or the view has the wrong type. Only the button gets a listener, so it is the
 * only view kept here; unbind nulls the five fields, detaches that listener and throws if it is
 * called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OinionFeedbackAC_ViewBinding implements Unbinder {
  private OinionFeedbackAC target;

  private View viewBtnFeedback;

  public OinionFeedbackAC_ViewBinding(final OinionFeedbackAC target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description passed here names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback' and method 'OinionFeedback'");
    target.btn_feedback = Utils.castView(view, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.OinionFeedback(clickView);
      }
    });
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    OinionFeedbackAC target = this.target;
    // Guards against a second unbind, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_feedback = null;
    target.et_context = null;
    target.tvCounts = null;
    target.etPhone = null;
    target.radioGroup = null;

    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
  }
}
