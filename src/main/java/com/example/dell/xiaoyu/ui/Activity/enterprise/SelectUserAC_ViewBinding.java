/*
 * Binds SelectUserAC's annotated fields to views found by id under source and routes clicks on the
 * back and OK views to its lick method. Each lookup is required, so a layout missing any of these
 * ids fails in the constructor. unbind clears the fields and listeners and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SelectUserAC_ViewBinding implements Unbinder {
  private SelectUserAC target;

  /**
   * Kept only so unbind can detach its click listener; tvOkView serves the same purpose for the OK
   * view.
   */
  private View imgBackView;

  private View tvOkView;

  public SelectUserAC_ViewBinding(final SelectUserAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on back or OK
    // reaches lick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recylerview'", RecyclerView.class);
    target.userNum = Utils.findRequiredViewAsType(source, R.id.user_num, "field 'userNum'", TextView.class);
    target.userAll = Utils.findRequiredViewAsType(source, R.id.user_all, "field 'userAll'", CheckBox.class);
    target.lockNullFa = Utils.findRequiredViewAsType(source, R.id.lock_null_fa, "field 'lockNullFa'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectUserAC target = this.target;
    // A second call throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_ok = null;
    target.titlebar = null;
    target.recylerview = null;
    target.userNum = null;
    target.userAll = null;
    target.lockNullFa = null;

    // Detaching listeners stops the views from calling lick on an activity whose fields are now
    // cleared.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
