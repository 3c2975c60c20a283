/*
 * Butter Knife binder for ThemeAC. It assigns the title bar, list, preview image and button
 * fields, and forwards debounced button clicks to onViewClicked. unbind reverses these steps once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

// Generated code from Butter Knife. Do not modify!
public class ThemeAC_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private ThemeAC target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View viewThemeBtn;

  public ThemeAC_ViewBinding(final ThemeAC target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.theme_titleBar, "field 'titlebar'", Titlebar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.theme_gallery_viewpager, "field 'mRecyclerView'", RecyclerView.class);
    target.themeImg = Utils.findRequiredViewAsType(source, R.id.theme_img, "field 'themeImg'", ImageView.class);
    // The button is both stored as a field and wired to the click handler.
    view = Utils.findRequiredView(source, R.id.theme_btn, "field 'themeBtn' and method 'onViewClicked'");
    target.themeBtn = Utils.castView(view, R.id.theme_btn, "field 'themeBtn'", Button.class);
    viewThemeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeAC target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mRecyclerView = null;
    target.themeImg = null;
    target.themeBtn = null;

    // Detaching the listener stops clicks from reaching the unbound activity.
    viewThemeBtn.setOnClickListener(null);
    viewThemeBtn = null;
  }
}
