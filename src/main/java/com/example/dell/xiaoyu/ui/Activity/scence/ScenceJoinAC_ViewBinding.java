/*
 * Connects ScenceJoinAC's four view fields to its layout and routes taps on all four views to
 * onViewClicked, which branches on the view id. Each view is found by id and cast to the field's
 * type. Each view is also kept in a private field so unbind can take its listener off. unbind
 * clears the target's fields and every listener, and a second call throws because target is
 * already null.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceJoinAC_ViewBinding implements Unbinder {
  private ScenceJoinAC target;

  /**
   * One saved view per clickable field; these exist only so unbind can detach the listeners.
   */
  private View scenceJoinBackView;

  private View llScenceJoinSearchView;

  private View llScenceJoinVcodeView;

  private View llScenceJoinCodeView;

  public ScenceJoinAC_ViewBinding(final ScenceJoinAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout that drops the view fails
    // when the page opens rather than on a click.
    view = Utils.findRequiredView(source, R.id.scence_join_back, "field 'scenceJoinBack' and method 'onViewClicked'");
    target.scenceJoinBack = Utils.castView(view, R.id.scence_join_back, "field 'scenceJoinBack'", ImageButton.class);
    scenceJoinBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scence_join_search, "field 'llScenceJoinSearch' and method 'onViewClicked'");
    target.llScenceJoinSearch = Utils.castView(view, R.id.ll_scence_join_search, "field 'llScenceJoinSearch'", LinearLayout.class);
    llScenceJoinSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scence_join_vcode, "field 'llScenceJoinVcode' and method 'onViewClicked'");
    target.llScenceJoinVcode = Utils.castView(view, R.id.ll_scence_join_vcode, "field 'llScenceJoinVcode'", LinearLayout.class);
    llScenceJoinVcodeView = view;
    // Debouncing drops a tap that arrives right after another, so a quick double tap on scan does
    // not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scence_join_code, "field 'llScenceJoinCode' and method 'onViewClicked'");
    target.llScenceJoinCode = Utils.castView(view, R.id.ll_scence_join_code, "field 'llScenceJoinCode'", LinearLayout.class);
    llScenceJoinCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceJoinAC target = this.target;
    // target doubles as the bound marker: it is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceJoinBack = null;
    target.llScenceJoinSearch = null;
    target.llScenceJoinVcode = null;
    target.llScenceJoinCode = null;

    // Each listener holds the target activity, so leaving a listener on its view would keep that
    // activity reachable after unbind.
    scenceJoinBackView.setOnClickListener(null);
    scenceJoinBackView = null;
    llScenceJoinSearchView.setOnClickListener(null);
    llScenceJoinSearchView = null;
    llScenceJoinVcodeView.setOnClickListener(null);
    llScenceJoinVcodeView = null;
    llScenceJoinCodeView.setOnClickListener(null);
    llScenceJoinCodeView = null;
  }
}
