/*
 * Wires PermissionsOftenAC's views: each bound field is looked up by id in the given source view
 * and cast to its declared type. The eleven views handled by onViewClicked also get a click
 * listener that forwards to it, and this object keeps references to those eleven views. unbind()
 * undoes both halves once: it sets every bound field of the activity to null, then detaches the
 * listeners and drops the kept references. A second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Holds the bound activity until unbind() clears it.
 */
public class PermissionsOftenAC_ViewBinding implements Unbinder {
  private PermissionsOftenAC target;

  /**
   * Eleven references, one for each view that gets a listener in the constructor and loses it in
   * unbind().
   */
  private View imgBackView;
  private View tvOkView;
  private View tvBeginTimeView;

  private View tvEndTimeView;
  private View reOneView;
  private View reTwoView;
  private View reThreeView;
  private View reFourView;
  private View reFiveView;
  private View reSixView;
  private View reSevenView;

  /**
   * Fails fast: findRequiredView throws IllegalStateException with the given description when the
   * id is not found under source, and castView throws when the view is not the expected type. A
   * layout change therefore surfaces here rather than as a null field later.
   */
  public PermissionsOftenAC_ViewBinding(final PermissionsOftenAC target, View source) {
    this.target = target;

    View view;
    // The clickable view is kept in its own field so that unbind() can remove its listener later, after
    // the target's fields have been set to null.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    imgBackView = view;
    // A DebouncingOnClickListener drops a click, on this or any other view using one, until a
    // re-enable it posts to the main thread after the previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClicked'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'onViewClicked'");
    target.tv_begin_time = Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    tvBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'onViewClicked'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for each weekday row: bind the field, keep the reference, forward clicks.
    view = Utils.findRequiredView(source, R.id.re_one, "field 're_one' and method 'onViewClicked'");
    target.re_one = Utils.castView(view, R.id.re_one, "field 're_one'", LinearLayout.class);
      reOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_two, "field 're_two' and method 'onViewClicked'");
    target.re_two = Utils.castView(view, R.id.re_two, "field 're_two'", LinearLayout.class);
      reTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_three, "field 're_three' and method 'onViewClicked'");
    target.re_three = Utils.castView(view, R.id.re_three, "field 're_three'", LinearLayout.class);
      reThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_four, "field 're_four' and method 'onViewClicked'");
    target.re_four = Utils.castView(view, R.id.re_four, "field 're_four'", LinearLayout.class);
      reFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_five, "field 're_five' and method 'onViewClicked'");
    target.re_five = Utils.castView(view, R.id.re_five, "field 're_five'", LinearLayout.class);
      reFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_six, "field 're_six' and method 'onViewClicked'");
    target.re_six = Utils.castView(view, R.id.re_six, "field 're_six'", LinearLayout.class);
      reSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.re_seven, "field 're_seven' and method 'onViewClicked'");
    target.re_seven = Utils.castView(view, R.id.re_seven, "field 're_seven'", LinearLayout.class);
      reSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image and label views only get bound here. No click listeners are set on them, so unbind()
    // only has to set them to null.
    target.img_one = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
    target.img_two = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
    target.img_three = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
    target.img_four = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'img_four'", ImageView.class);
    target.img_five = Utils.findRequiredViewAsType(source, R.id.img_five, "field 'img_five'", ImageView.class);
    target.img_six = Utils.findRequiredViewAsType(source, R.id.img_six, "field 'img_six'", ImageView.class);
    target.img_seven = Utils.findRequiredViewAsType(source, R.id.img_seven, "field 'img_seven'", ImageView.class);
    target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tv_week1, "field 'tvWeek1'", TextView.class);
    target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week2, "field 'tvWeek2'", TextView.class);
    target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tv_week3, "field 'tvWeek3'", TextView.class);
    target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tv_week4, "field 'tvWeek4'", TextView.class);
    target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tv_week5, "field 'tvWeek5'", TextView.class);
    target.tvWeek6 = Utils.findRequiredViewAsType(source, R.id.tv_week6, "field 'tvWeek6'", TextView.class);
    target.tvWeek7 = Utils.findRequiredViewAsType(source, R.id.tv_week7, "field 'tvWeek7'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionsOftenAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call to unbind() stops at the check above.
    this.target = null;

    // Any code in the activity that touches these fields after unbinding gets null.
    target.img_back = null;
    target.tv_ok = null;
    target.tv_begin_time = null;
    target.tv_end_time = null;
    target.re_one = null;
    target.re_two = null;
    target.re_three = null;
      target.re_four = null;
      target.re_five = null;
      target.re_six = null;
      target.re_seven = null;
      target.img_one = null;
      target.img_two = null;
      target.img_three = null;
      target.img_four = null;
      target.img_five = null;
      target.img_six = null;
      target.img_seven = null;
      target.tvWeek1 = null;
      target.tvWeek2 = null;
      target.tvWeek3 = null;
      target.tvWeek4 = null;
      target.tvWeek5 = null;
      target.tvWeek6 = null;
      target.tvWeek7 = null;

    // Removing each listener cuts the link from the view back to the listener, and through it to
    // the activity; the kept reference is dropped right after.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvBeginTimeView.setOnClickListener(null);
    tvBeginTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    reOneView.setOnClickListener(null);
    reOneView=null;
      reTwoView.setOnClickListener(null);
      reTwoView=null;
      reThreeView.setOnClickListener(null);
      reThreeView=null;
      reFourView.setOnClickListener(null);
      reFourView=null;
      reFiveView.setOnClickListener(null);
      reFiveView=null;
      reSixView.setOnClickListener(null);
      reSixView=null;
      reSevenView.setOnClickListener(null);
      reSevenView=null;

  }
}
