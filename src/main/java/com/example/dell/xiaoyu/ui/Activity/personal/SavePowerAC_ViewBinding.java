/*
 * Connects SavePowerAC's annotated fields and its lick click handler to the views of an inflated
 * layout. The constructor finds each view by id in source and stores it in the activity's fields;
 * a missing view or one of the wrong type fails with an error naming the field. The network, sleep
 * and wake-up rows get click listeners that forward the tapped view to lick. unbind clears every
 * bound field and listener, and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SavePowerAC_ViewBinding implements Unbinder {
  private SavePowerAC target;

  private View reNetworkView;

  private View reDormancyView;

  private View reWakeUpView;

  public SavePowerAC_ViewBinding(SavePowerAC target, View source) {
    this.target = target;

    target.sw_economy = Utils.findRequiredViewAsType(source, R.id.sw_economy, "field 'sw_economy'", Switch.class);
    target.ly_save = Utils.findRequiredViewAsType(source, R.id.ly_save, "field 'ly_save'", LinearLayout.class);
    View view;
    // Each row is looked up once, cast for its field, and saved so that unbind can remove the same
    // listener later.
    view = Utils.findRequiredView(source, R.id.re_network, "field 're_network' and method 'lick'");
    target.re_network = Utils.castView(view, R.id.re_network, "field 're_network'", RelativeLayout.class);
    reNetworkView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on the previous one, so a
    // quick double tap reaches lick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.sw_network = Utils.findRequiredViewAsType(source, R.id.sw_network, "field 'sw_network'", Switch.class);
    view = Utils.findRequiredView(source, R.id.re_dormancy, "field 're_dormancy' and method 'lick'");
    target.re_dormancy = Utils.castView(view, R.id.re_dormancy, "field 're_dormancy'", RelativeLayout.class);
    reDormancyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_dormancy = Utils.findRequiredViewAsType(source, R.id.tv_dormancy, "field 'tv_dormancy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_wake_up, "field 're_wake_up' and method 'lick'");
    target.re_wake_up = Utils.castView(view, R.id.re_wake_up, "field 're_wake_up'", RelativeLayout.class);
    reWakeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.tv_wake_up = Utils.findRequiredViewAsType(source, R.id.tv_wake_up, "field 'tv_wake_up'", TextView.class);
  }

  @Override
  public void unbind() {
    SavePowerAC target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_economy = null;
    target.ly_save = null;
    target.re_network = null;
    target.sw_network = null;
    target.re_dormancy = null;
    target.tv_dormancy = null;
    target.re_wake_up = null;
    target.tv_wake_up = null;

    reNetworkView.setOnClickListener(null);
    reNetworkView = null;
    reDormancyView.setOnClickListener(null);
    reDormancyView = null;
    reWakeUpView.setOnClickListener(null);
    reWakeUpView = null;
  }
}
