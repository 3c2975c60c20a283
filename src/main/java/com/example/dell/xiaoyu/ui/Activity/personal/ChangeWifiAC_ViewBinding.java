/*
 * Binds ChangeWifiAC's fields to views in its layout and routes clicks on the complete button,
 * through a debounced listener, to onViewClicked. unbind must run once after construction; it
 * clears the fields and the listener, and throws if called again.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class ChangeWifiAC_ViewBinding implements Unbinder {
  private ChangeWifiAC target;

  /**
   * Kept so unbind can detach the listener from this same view.
   */
  private View btnCompleteView;

  public ChangeWifiAC_ViewBinding(ChangeWifiAC target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.img_config = Utils.findRequiredViewAsType(source, R.id.img_config, "field 'img_config'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvTip'", TextView.class);
    target.llTip2 = Utils.findRequiredViewAsType(source, R.id.ll_tip2, "field 'llTip2'", LinearLayout.class);
    target.tvConnectToWifiFailed = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_wifi_failed, "field 'tvConnectToWifiFailed'", TextView.class);
    // Looked up once as a View so a single instance serves the typed field, the listener and the
    // stored reference.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLyq = Utils.findRequiredViewAsType(source, R.id.iv_lyq, "field 'ivLyq'", ImageView.class);
    target.cRecyclerView = Utils.findRequiredViewAsType(source, R.id.c_recyclerView, "field 'cRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeWifiAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any repeated unbind hit the exception above.
    this.target = null;

    target.titlebar = null;
    target.img_config = null;
    target.tvTip = null;
    target.llTip2 = null;
    target.tvConnectToWifiFailed = null;
    target.btnComplete = null;
    target.ivLyq = null;
    target.cRecyclerView = null;

    // The listener captures the activity, so it is removed to keep the button from holding the
    // activity reachable.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
