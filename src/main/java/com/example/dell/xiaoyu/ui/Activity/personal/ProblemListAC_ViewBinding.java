/*
 * Binds the first problem row of ProblemListAC. The constructor stores the row in the activity's
 * re_problem1 field, checked to be a RelativeLayout, and routes its debounced clicks to lick.
 * unbind, allowed only once, clears that field and the listener so the row no longer points back
 * at the activity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ProblemListAC_ViewBinding implements Unbinder {
  private ProblemListAC target;

  private View re_problem1View;

  public ProblemListAC_ViewBinding(ProblemListAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_problem1, "field 're_problem1' and method 'lick'");
    target.re_problem1 = Utils.castView(view, R.id.re_problem1, "field 're_problem1'", RelativeLayout.class);
    re_problem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so that the binding's own reference can be nulled before the
    // activity's field is cleared; a second call then finds null and throws.
    ProblemListAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_problem1 = null;

    re_problem1View.setOnClickListener(null);
    re_problem1View = null;
  }
}
