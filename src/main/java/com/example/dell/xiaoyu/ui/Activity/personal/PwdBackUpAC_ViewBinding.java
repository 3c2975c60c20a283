/*
 * Connects PwdBackUpAC to its layout. The constructor fills the activity's recyclerView, tvAll and
 * bottom fields with type-checked views, and gives the back, skip, select-all and backup views
 * debouncing listeners that all forward to onViewClicked. unbind may run only once; it nulls those
 * fields and removes each listener so the views stop holding the activity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PwdBackUpAC_ViewBinding implements Unbinder {
  private PwdBackUpAC target;

  private View backView;

  private View unselectAllView;

  private View skipView;

  private View backupView;

  public PwdBackUpAC_ViewBinding(PwdBackUpAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, so a
    // layout mismatch surfaces as soon as the screen binds.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pwd_backup_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The select-all label is both a bound field and a click target, so one lookup serves both and
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.backup_unselect_all_tv, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.backup_unselect_all_tv, "field 'tvAll'", TextView.class);
    unselectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.pwd_backup_bottom, "field 'bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pwd_backup_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_backup_skip, "method 'onViewClicked'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_btn, "method 'onViewClicked'");
    backupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the binding drop its own reference before the activity's fields are
    // cleared; a second call finds null and throws.
    PwdBackUpAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAll = null;
    target.bottom = null;

    unselectAllView.setOnClickListener(null);
    unselectAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    backupView.setOnClickListener(null);
    backupView = null;
  }
}
