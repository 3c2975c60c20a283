/*
 * Binds ScenceAC's back button, recycler view and the two text actions from its layout. The back,
 * create and join views send clicks to onViewClicked through debouncing listeners. unbind clears
 * the fields and removes those listeners, and a second call throws.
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

public class ScenceAC_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind so the guard there catches a second call.
   */
  private ScenceAC target;

  /**
   * These three click views are kept only so unbind can detach their listeners.
   */
  private View scenceBackView;

  private View scenceCreateView;

  private View scenceJoinView;

  public ScenceAC_ViewBinding(final ScenceAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the view found is used both as the
    // scenceBack field and as a click source.
    view = Utils.findRequiredView(source, R.id.scence_back, "field 'scenceBack' and method 'onViewClicked'");
    target.scenceBack = Utils.castView(view, R.id.scence_back, "field 'scenceBack'", ImageButton.class);
    scenceBackView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recycler view is bound as a field only and gets no click listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scence_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scence_create_tv, "field 'scenceCreateTv' and method 'onViewClicked'");
    target.scenceCreateTv = Utils.castView(view, R.id.scence_create_tv, "field 'scenceCreateTv'", TextView.class);
    scenceCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scence_join_tv, "field 'scenceJoinTv' and method 'onViewClicked'");
    target.scenceJoinTv = Utils.castView(view, R.id.scence_join_tv, "field 'scenceJoinTv'", TextView.class);
    scenceJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceAC target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceBack = null;
    target.recyclerView = null;
    target.scenceCreateTv = null;
    target.scenceJoinTv = null;

    // Detaching the listeners stops the retained views from calling into the activity after
    // unbind.
    scenceBackView.setOnClickListener(null);
    scenceBackView = null;
    scenceCreateView.setOnClickListener(null);
    scenceCreateView = null;
    scenceJoinView.setOnClickListener(null);
    scenceJoinView = null;
  }
}
