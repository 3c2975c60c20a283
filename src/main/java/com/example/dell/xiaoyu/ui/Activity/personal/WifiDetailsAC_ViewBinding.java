/*
 * Butter Knife binder for WifiDetailsAC. It assigns the titlebar and two text views without any
 * click listeners, so unbind only clears those fields.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

// Generated code from Butter Knife. Do not modify!
public class WifiDetailsAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind.
   */
  private WifiDetailsAC target;

  public WifiDetailsAC_ViewBinding(WifiDetailsAC target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has the wrong type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.wName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wName'", TextView.class);
    target.wPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'wPwd'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiDetailsAC target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.wName = null;
    target.wPwd = null;
  }
}
