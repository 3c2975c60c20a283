/*
 * Binds the location-picker activity's header icons, list, bottom bar and confirm button from its
 * layout by resource id. It sends clicks on six of them to the activity's onViewClicked, which
 * tells them apart by view id. The constructor does all lookups and listener setup at once. unbind
 * reverses that, using the view references kept in this object, and throws if it has already run.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SuppliesLocAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means bindings are already gone.
   */
  private SuppliesLocAc target;

  /**
   * These six references let unbind remove each click listener even after the activity's own
   * fields have been nulled.
   */
  private View viewBack;

  private View viewAdd;

  private View viewUpdate;

  private View viewCancel;

  private View viewDelete;

  private View viewLocBtn;

  public SuppliesLocAc_ViewBinding(final SuppliesLocAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView fail with the quoted description if the id is missing or the
    // view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.article_loc_back, "field 'articleLocBack' and method 'onViewClicked'");
    target.articleLocBack = Utils.castView(view, R.id.article_loc_back, "field 'articleLocBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener drops a second tap posted before the first has been handled, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_add, "field 'articleLocAdd' and method 'onViewClicked'");
    target.articleLocAdd = Utils.castView(view, R.id.article_loc_add, "field 'articleLocAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_update, "field 'articleLocUpdate' and method 'onViewClicked'");
    target.articleLocUpdate = Utils.castView(view, R.id.article_loc_update, "field 'articleLocUpdate'", ImageView.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_cancel, "field 'articleLocCancel' and method 'onViewClicked'");
    target.articleLocCancel = Utils.castView(view, R.id.article_loc_cancel, "field 'articleLocCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list and the bottom bar are bound as fields only; they get no click listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_loc_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.article_loc_delete, "field 'articleLocDelete' and method 'onViewClicked'");
    target.articleLocDelete = Utils.castView(view, R.id.article_loc_delete, "field 'articleLocDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.articleLocLL = Utils.findRequiredViewAsType(source, R.id.article_loc_ll, "field 'articleLocLL'", LinearLayout.class);
    // The confirm button completes the set of six ids that the activity's @OnClick list names.
    view = Utils.findRequiredView(source, R.id.supplies_loc_btn, "field 'suppliesLocBtn' and method 'onViewClicked'");
    target.suppliesLocBtn = Utils.castView(view, R.id.supplies_loc_btn, "field 'suppliesLocBtn'", Button.class);
    viewLocBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuppliesLocAc bView = target;
    if (bView == null) {
      // A second unbind call lands here because the first one set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    bView.articleLocBack = null;
    bView.articleLocAdd = null;
    bView.articleLocUpdate = null;
    bView.articleLocCancel = null;
    bView.recyclerView = null;
    bView.articleLocDelete = null;
    bView.articleLocLL = null;
    bView.suppliesLocBtn = null;

    // The listeners capture the activity, so clearing them releases the views' hold on it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewLocBtn.setOnClickListener(null);
    viewLocBtn = null;
  }
}
