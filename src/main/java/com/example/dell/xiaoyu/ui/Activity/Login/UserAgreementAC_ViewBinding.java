/*
 * Binds UserAgreementAC's web_view and no_network fields from the inflated layout, throwing if
 * either view is missing or of the wrong type; unbind nulls them and throws if it is called a
 * second time.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class UserAgreementAC_ViewBinding implements Unbinder {
  private UserAgreementAC target;

  public UserAgreementAC_ViewBinding(UserAgreementAC target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.no_network = Utils.findRequiredViewAsType(source, R.id.no_network, "field 'no_network'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserAgreementAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeated unbind is caught by the check above.
    this.target = null;

    target.web_view = null;
    target.no_network = null;
  }
}
