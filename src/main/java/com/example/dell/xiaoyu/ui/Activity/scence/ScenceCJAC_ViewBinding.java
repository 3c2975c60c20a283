/*
 * Looks up the back button and the create and join layouts of a ScenceCJAC, stores them in the
 * activity's fields, and sends clicks on all three to the activity's single onViewClicked. The
 * constructor keeps each clickable view in its own field so that unbind can detach the listeners
 * again later. unbind may run only once: it clears the target first, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceCJAC_ViewBinding implements Unbinder {
  private ScenceCJAC target;

  private View backView;

  private View createView;

  private View joinView;

  public ScenceCJAC_ViewBinding(final ScenceCJAC target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source; the quoted description names the
    // field and method in that error.
    View view = Utils.findRequiredView(source, R.id.scence_cj_back, "field 'scenceCjBack' and method 'onViewClicked'");
    target.scenceCjBack = Utils.castView(view, R.id.scence_cj_back, "field 'scenceCjBack'", ImageButton.class);
    this.backView = view;
    // All three listeners call the same onViewClicked, so the activity must tell the views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create, "field 'rlCreate' and method 'onViewClicked'");
    target.rlCreate = Utils.castView(view, R.id.rl_create, "field 'rlCreate'", RelativeLayout.class);
    this.createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join, "field 'rlJoin' and method 'onViewClicked'");
    target.rlJoin = Utils.castView(view, R.id.rl_join, "field 'rlJoin'", RelativeLayout.class);
    this.joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceCJAC target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceCjBack = null;
    target.rlCreate = null;
    target.rlJoin = null;

    // Each anonymous listener captures target, so it is removed to stop the views from holding the
    // activity.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.createView.setOnClickListener(null);
    this.createView = null;
    this.joinView.setOnClickListener(null);
    this.joinView = null;
  }
}
