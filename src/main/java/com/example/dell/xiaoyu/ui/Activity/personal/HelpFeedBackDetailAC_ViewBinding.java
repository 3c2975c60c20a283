/*
 * Binds HelpFeedBackDetailAC's title bar and web view from the given root. Neither is clickable,
 * so unbind only nulls the two fields and refuses to run a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackDetailAC_ViewBinding implements Unbinder {
  private HelpFeedBackDetailAC target;

  public HelpFeedBackDetailAC_ViewBinding(HelpFeedBackDetailAC target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.help_detail_titleBar, "field 'titleBar'", Titlebar.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view_feedback, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    HelpFeedBackDetailAC target = this.target;
    // target is null after the first unbind, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.web_view = null;
  }
}
