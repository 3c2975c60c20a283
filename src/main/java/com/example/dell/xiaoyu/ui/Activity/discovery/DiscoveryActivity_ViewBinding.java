/*
 * Connects DiscoveryActivity's two view fields to the views with ids dis_web_view and
 * dis_no_network inside source, failing if either is absent or of another type. unbind nulls both
 * fields and clears its target, so a second unbind throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  private DiscoveryActivity target;

  public DiscoveryActivity_ViewBinding(DiscoveryActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.dis_web_view, "field 'web_view'", WebView.class);
    target.no_network = Utils.findRequiredViewAsType(source, R.id.dis_no_network, "field 'no_network'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.no_network = null;
  }
}
