/*
 * Looks up the supplies-apply screen's views by resource id and stores them in the activity's
 * fields. It routes clicks on six of those views to the activity's single onViewClicked handler.
 * The constructor does all of the binding in one pass, and unbind undoes it. Between the two
 * calls, the class keeps its own references to every view that has a listener, so that unbind can
 * detach those listeners again. Calling unbind a second time throws instead of doing nothing.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class SuppliesApplyMasterAC_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind has already run.
   */
  private SuppliesApplyMasterAC target;

  /**
   * The six viewXxx fields exist only so unbind can clear click listeners. The back and add views
   * have no field on the activity, so these references are the only path to them.
   */
  private View viewRb1;

  private View viewRb2;

  private View viewRb3;

  private View viewPost;

  private View viewBack;

  private View viewAdd;

  public SuppliesApplyMasterAC_ViewBinding(final SuppliesApplyMasterAC target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails with an exception naming the quoted field when
    // the id is absent or the view has another type. A layout change therefore breaks binding at
    // once, not at first use.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.supplies_apply_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.reApprove = Utils.findRequiredViewAsType(source, R.id.re_approve, "field 'reApprove'", RecyclerView.class);
    target.reApplyList = Utils.findRequiredViewAsType(source, R.id.re_apply_list, "field 'reApplyList'", RecyclerView.class);
    target.tvApplyTo = Utils.findRequiredViewAsType(source, R.id.tv_apply_to, "field 'tvApplyTo'", EditText.class);
    target.reSelect = Utils.findRequiredViewAsType(source, R.id.selects_recyclerView, "field 'reSelect'", RecyclerView.class);
    target.applyView = Utils.findRequiredViewAsType(source, R.id.apply_view, "field 'applyView'", RelativeLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.supplies_apply_selected_num, "field 'tv_num'", TextView.class);
    // The view is found once and then cast, because the same view both fills the rb1 field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onViewClicked'");
    target.rb1 = Utils.castView(view, R.id.rb1, "field 'rb1'", TextView.class);
    viewRb1 = view;
    // A ButterKnife debouncing listener ignores a second click posted before the first has been
    // handled, so a fast double tap calls onViewClicked once. Every listener here calls the same
    // method, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onViewClicked'");
    target.rb2 = Utils.castView(view, R.id.rb2, "field 'rb2'", TextView.class);
    viewRb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb3, "field 'rb3' and method 'onViewClicked'");
    target.rb3 = Utils.castView(view, R.id.rb3, "field 'rb3'", TextView.class);
    viewRb3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_post, "field 'post' and method 'onViewClicked'");
    target.post = Utils.castView(view, R.id.btn_apply_post, "field 'post'", Button.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.applyMasterNum = Utils.findRequiredViewAsType(source, R.id.apply_master_num, "field 'applyMasterNum'", TextView.class);
    target.applyMasterLl = Utils.findRequiredViewAsType(source, R.id.apply_master_ll, "field 'applyMasterLl'", LinearLayout.class);
    target.lyNullSuppliesList = Utils.findRequiredViewAsType(source, R.id.ly_null_suppliesList, "field 'lyNullSuppliesList'", LinearLayout.class);
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.supplies_apply_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_master_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuppliesApplyMasterAC bView = target;
    if (bView == null) {
      // unbind may run only once per binding; the null target left by the first call is what
      // triggers this.
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Clearing the fields drops the activity's references to views that belong to a layout no
    // longer in use.
    bView.mTabLayout = null;
    bView.reApprove = null;
    bView.reApplyList = null;
    bView.tvApplyTo = null;
    bView.reSelect = null;
    bView.applyView = null;
    bView.tv_num = null;
    bView.rb1 = null;
    bView.rb2 = null;
    bView.rb3 = null;
    bView.post = null;
    bView.applyMasterNum = null;
    bView.applyMasterLl = null;
    bView.lyNullSuppliesList = null;

    // Each anonymous listener captures the activity, so removing it also removes the views'
    // reference back to the activity.
    viewRb1.setOnClickListener(null);
    viewRb1 = null;
    viewRb2.setOnClickListener(null);
    viewRb2 = null;
    viewRb3.setOnClickListener(null);
    viewRb3 = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
