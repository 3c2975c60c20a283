/*
 * Connects the views of FamilySuppliesType to its fields and sends clicks on five views to its
 * onViewClicked method. The constructor looks up each view by id in source. For each clickable
 * view it keeps the view in a private field and attaches a debouncing listener. unbind may run
 * once: it clears the target reference, nulls the bound fields and detaches every kept listener.
 * All listeners call one method, so FamilySuppliesType separates the clicks by view id in its
 * switch.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilySuppliesType_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A second unbind call finds it null and throws.
   */
  private FamilySuppliesType target;

  /**
   * The five View fields below exist only so that unbind can detach their listeners.
   */
  private View view2131296578;

  private View view2131296583;

  private View view2131296581;

  private View view2131296504;

  private View view2131296580;

  public FamilySuppliesType_ViewBinding(final FamilySuppliesType target, View source) {
    this.target = target;

    View view;
    // The list gets no click listener. Row taps reach the activity through its adapter callbacks
    // instead.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_article_type_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.family_article_type_add, "field 'articleTypeAdd' and method 'onViewClicked'");
    target.articleTypeAdd = Utils.castView(view, R.id.family_article_type_add, "field 'articleTypeAdd'", ImageView.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_article_type_update, "field 'articleTypeUpdate' and method 'onViewClicked'");
    target.articleTypeUpdate = Utils.castView(view, R.id.family_article_type_update, "field 'articleTypeUpdate'", ImageView.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_article_type_cancel, "field 'articleTypeCancel' and method 'onViewClicked'");
    target.articleTypeCancel = Utils.castView(view, R.id.family_article_type_cancel, "field 'articleTypeCancel'", TextView.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The delete bar is bound as a field only, so the activity can show or hide it. The delete
    // button inside it gets its own listener below.
    target.articleDelLL = Utils.findRequiredViewAsType(source, R.id.family_article_type_ll, "field 'articleDelLL'", LinearLayout.class);
    // The back and delete views are bound to the click method only and not to fields. They are
    // still kept for unbind.
    view = Utils.findRequiredView(source, R.id.family_article_type_back, "method 'onViewClicked'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_article_type_delete, "method 'onViewClicked'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor. Listeners are removed because each one captures the final target and
   * would otherwise keep the activity reachable from its view.
   */
  @Override
  public void unbind() {
    FamilySuppliesType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.articleTypeAdd = null;
    target.articleTypeUpdate = null;
    target.articleTypeCancel = null;
    target.articleDelLL = null;

    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
  }
}
