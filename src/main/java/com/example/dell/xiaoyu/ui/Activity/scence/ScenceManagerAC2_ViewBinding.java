/*
 * Binds ScenceManagerAC2's back button, RecyclerView and join TextView from the layout. Clicks on
 * the back and join views are forwarded to onViewClicked. unbind clears the fields and detaches
 * both listeners.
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

public class ScenceManagerAC2_ViewBinding implements Unbinder {
  private ScenceManagerAC2 target;

  private View backView;
  private View joinView;

  public ScenceManagerAC2_ViewBinding(final ScenceManagerAC2 target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.scence_manager_back, "field 'scenceManagerBack' and method 'onViewClicked'");
    target.scenceManagerBack = Utils.castView(view, R.id.scence_manager_back, "field 'scenceManagerBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_scence, "field 'recyclerView'", RecyclerView.class);
    // The join view is looked up once and used both for the tvJoin field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.scence_manager_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.scence_manager_join, "field 'tvJoin'", TextView.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceManagerAC2 target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceManagerBack = null;
    target.recyclerView = null;
    target.tvJoin = null;

    // Detaching the listeners drops their references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
