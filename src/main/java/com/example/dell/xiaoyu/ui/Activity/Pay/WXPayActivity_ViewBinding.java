/*
 * Binds WXPayActivity's two Button fields to the views with ids button and button1 under source,
 * failing if either is absent or not a Button; unbind clears both fields and may be called only
 * once.
 */
package com.example.dell.xiaoyu.ui.Activity.Pay;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class WXPayActivity_ViewBinding implements Unbinder {
  private WXPayActivity target;

  public WXPayActivity_ViewBinding(WXPayActivity target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
  }

  @Override
  public void unbind() {
    WXPayActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.button1 = null;
  }
}
