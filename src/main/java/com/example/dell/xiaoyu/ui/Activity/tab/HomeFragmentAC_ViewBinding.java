/*
 * Binds HomeFragmentAC's single required tab bar field from its layout and clears it on unbind,
 * which throws if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.JYTabLayout;

public class HomeFragmentAC_ViewBinding implements Unbinder {
  private HomeFragmentAC target;

  public HomeFragmentAC_ViewBinding(HomeFragmentAC target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", JYTabLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragmentAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
  }
}
