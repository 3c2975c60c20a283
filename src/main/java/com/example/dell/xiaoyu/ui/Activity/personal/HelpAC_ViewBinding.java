/*
 * Binds HelpAC's five clickable rows. For each id, the constructor finds the required view, casts
 * it into the matching activity field and attaches a debouncing click listener that passes the
 * clicked view to lick. Each view is also remembered in a private field, so unbind can clear the
 * activity fields and detach all five listeners. A binding is unbound only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class HelpAC_ViewBinding implements Unbinder {
  private HelpAC target;

  /**
   * Private copies of the five row views, held only so unbind can still reach them to detach
   * listeners after the activity fields are nulled.
   */
  private View viewReDirections;

  private View viewReOperationGuide;

  private View viewReOpinion;

  private View viewReProblems;

  private View viewReSteps;

  public HelpAC_ViewBinding(final HelpAC target, View source) {
    this.target = target;

    View view;
    // If the row is missing from the layout, the description string becomes part of the exception
    // message, so a missing id fails at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.re_steps, "field 're_steps' and method 'lick'");
    target.re_steps = Utils.castView(view, R.id.re_steps, "field 're_steps'", RelativeLayout.class);
    viewReSteps = view;
    // The listener forwards the clicked view itself, which lick switches on by id. The debouncing
    // base class ignores further clicks until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_problems, "field 're_problems' and method 'lick'");
    target.re_problems = Utils.castView(view, R.id.re_problems, "field 're_problems'", RelativeLayout.class);
    viewReProblems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_operation_guide, "field 're_operation_guide' and method 'lick'");
    target.re_operation_guide = Utils.castView(view, R.id.re_operation_guide, "field 're_operation_guide'", RelativeLayout.class);
    viewReOperationGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_directions, "field 're_directions' and method 'lick'");
    target.re_directions = Utils.castView(view, R.id.re_directions, "field 're_directions'", RelativeLayout.class);
    viewReDirections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_opinion, "field 're_opinion' and method 'lick'");
    target.re_opinion = Utils.castView(view, R.id.re_opinion, "field 're_opinion'", RelativeLayout.class);
    viewReOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HelpAC target = this.target;
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_steps = null;
    target.re_problems = null;
    target.re_operation_guide = null;
    target.re_directions = null;
    target.re_opinion = null;

    // Removing the listeners stops the row views from holding the activity through the anonymous
    // listener classes.
    viewReSteps.setOnClickListener(null);
    viewReSteps = null;
    viewReProblems.setOnClickListener(null);
    viewReProblems = null;
    viewReOperationGuide.setOnClickListener(null);
    viewReOperationGuide = null;
    viewReDirections.setOnClickListener(null);
    viewReDirections = null;
    viewReOpinion.setOnClickListener(null);
    viewReOpinion = null;
  }
}
