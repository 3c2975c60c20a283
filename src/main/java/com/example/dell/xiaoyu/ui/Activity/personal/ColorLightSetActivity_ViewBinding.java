/*
 * Binds the activity's annotated fields to views in the inflated layout and routes clicks on the
 * back and set views to onViewClicked; unbind reverses this. Every lookup is required, so a
 * missing id or wrong view type fails in the constructor, with the quoted field or method name in
 * the message. The two clicked views are kept only so unbind can detach their listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class ColorLightSetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private ColorLightSetActivity target;

  private View lightSetBackView;

  private View colorSetBtnView;

  public ColorLightSetActivity_ViewBinding(final ColorLightSetActivity target, View source) {
    this.target = target;

    View view;
    target.swColorSet = Utils.findRequiredViewAsType(source, R.id.sw_color_set, "field 'swColorSet'", Switch.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.color_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.colorTagGridView = Utils.findRequiredViewAsType(source, R.id.color_tag_gridView, "field 'colorTagGridView'", RecyclerView.class);
    target.sbRed = Utils.findRequiredViewAsType(source, R.id.sb_red, "field 'sbRed'", SeekBar.class);
    target.sbGreen = Utils.findRequiredViewAsType(source, R.id.sb_green, "field 'sbGreen'", SeekBar.class);
    target.sbBlue = Utils.findRequiredViewAsType(source, R.id.sb_blue, "field 'sbBlue'", SeekBar.class);
    target.colorSeekBarLl = Utils.findRequiredViewAsType(source, R.id.color_seekBar_ll, "field 'colorSeekBarLl'", LinearLayout.class);
    target.colorLl = Utils.findRequiredViewAsType(source, R.id.color_ll, "field 'colorLl'", LinearLayout.class);
    target.rg1 = Utils.findRequiredViewAsType(source, R.id.rg1, "field 'rg1'", RadioGroup.class);
    target.rg2 = Utils.findRequiredViewAsType(source, R.id.rg2, "field 'rg2'", RadioGroup.class);
    target.rb_2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb_2'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.light_set_back, "method 'onViewClicked'");
    lightSetBackView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_set_btn, "method 'onViewClicked'");
    colorSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ColorLightSetActivity target = this.target;
    // A second unbind throws instead of working on already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity must not use these fields, since they are null.
    target.swColorSet = null;
    target.mTabLayout = null;
    target.colorTagGridView = null;
    target.sbRed = null;
    target.sbGreen = null;
    target.sbBlue = null;
    target.colorSeekBarLl = null;
    target.colorLl = null;
    target.rg1 = null;
    target.rg2 = null;
    target.rb_2 = null;

    // Detaching the listeners stops these views from calling back into the released activity.
    lightSetBackView.setOnClickListener(null);
    lightSetBackView = null;
    colorSetBtnView.setOnClickListener(null);
    colorSetBtnView = null;
  }
}
