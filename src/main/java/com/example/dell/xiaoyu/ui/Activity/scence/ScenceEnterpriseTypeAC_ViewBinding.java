/*
 * Connects ScenceEnterpriseTypeAC's view fields to the views of its layout and routes taps on the
 * back button and the right-hand button to onViewClicked, which branches on the view id. The
 * constructor finds each view by id and casts it to the field's type. It also keeps the two
 * clickable views, so unbind can later detach their listeners and clear every reference.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceEnterpriseTypeAC_ViewBinding implements Unbinder {
  private ScenceEnterpriseTypeAC target;

  /**
   * Kept only so unbind can remove the listener placed on this view.
   */
  private View scenceCjBackView;

  private View btnTypeRightView;

  public ScenceEnterpriseTypeAC_ViewBinding(final ScenceEnterpriseTypeAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout that drops the view fails
    // when the page opens rather than on a click.
    view = Utils.findRequiredView(source, R.id.scence_cj_back, "field 'scenceCjBack' and method 'onViewClicked'");
    target.scenceCjBack = Utils.castView(view, R.id.scence_cj_back, "field 'scenceCjBack'", ImageButton.class);
    scenceCjBackView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewAll = Utils.findRequiredViewAsType(source, R.id.main_recyclerviewAll, "field 'recyclerviewAll'", RecyclerView.class);
    target.recyclerviewDetail = Utils.findRequiredViewAsType(source, R.id.main_recyclerviewDetail, "field 'recyclerviewDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_type_right, "field 'btnTypeRight' and method 'onViewClicked'");
    target.btnTypeRight = Utils.castView(view, R.id.btn_type_right, "field 'btnTypeRight'", TextView.class);
    btnTypeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceEnterpriseTypeAC target = this.target;
    // target doubles as the bound marker: it is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceCjBack = null;
    target.recyclerviewAll = null;
    target.recyclerviewDetail = null;
    target.btnTypeRight = null;

    scenceCjBackView.setOnClickListener(null);
    scenceCjBackView = null;
    btnTypeRightView.setOnClickListener(null);
    btnTypeRightView = null;
  }
}
