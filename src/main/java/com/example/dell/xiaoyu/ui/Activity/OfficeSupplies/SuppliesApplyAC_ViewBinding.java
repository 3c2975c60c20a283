/*
 * Binds the views of the supplies-apply screen to fields on a SuppliesApplyAC instance and sends
 * clicks to its onViewClicked method. The constructor looks up each id in the source view and
 * assigns the field. Five views (rb1, rb2, rb3, the post button and the back view) also get a
 * click listener, all routed to the same onViewClicked, which has to tell them apart by view id.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only once
 * per binding.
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

public class SuppliesApplyAC_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; setting it to null there is what makes a second unbind call
   * fail.
   */
  private SuppliesApplyAC target;

  /**
   * These references are kept only so that unbind can remove the click listeners it attached; the
   * activity fields are nulled separately.
   */
  private View viewRb3;

  private View viewRb2;

  private View viewRb1;

  private View viewPost;

  private View viewBack;

  public SuppliesApplyAC_ViewBinding(final SuppliesApplyAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view is of another
    // type, and the quoted description names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.supplies_apply_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.reApprove = Utils.findRequiredViewAsType(source, R.id.re_approve, "field 'reApprove'", RecyclerView.class);
    target.reApplyList = Utils.findRequiredViewAsType(source, R.id.re_apply_list, "field 'reApplyList'", RecyclerView.class);
    target.tvApplyTo = Utils.findRequiredViewAsType(source, R.id.tv_apply_to, "field 'tvApplyTo'", EditText.class);
    target.reSelect = Utils.findRequiredViewAsType(source, R.id.selects_recyclerView, "field 'reSelect'", RecyclerView.class);
    target.applyView = Utils.findRequiredViewAsType(source, R.id.apply_view, "field 'applyView'", RelativeLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.supplies_apply_selected_num, "field 'tv_num'", TextView.class);
    // The view is looked up once, without a type, because it is both cast into the rb1 field and
    // given a listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onViewClicked'");
    target.rb1 = Utils.castView(view, R.id.rb1, "field 'rb1'", TextView.class);
    viewRb1 = view;
    // The debouncing listener drops a click that arrives too soon after another, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onViewClicked'");
    target.rb2 = Utils.castView(view, R.id.rb2, "field 'rb2'", TextView.class);
    viewRb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb3, "field 'rb3' and method 'onViewClicked'");
    target.rb3 = Utils.castView(view, R.id.rb3, "field 'rb3'", TextView.class);
    viewRb3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The post button follows the same pattern as rb1 to rb3, so onViewClicked receives it with
    // the btn_apply_post id.
    view = Utils.findRequiredView(source, R.id.btn_apply_post, "field 'post' and method 'onViewClicked'");
    target.post = Utils.castView(view, R.id.btn_apply_post, "field 'post'", Button.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.applyMasterLL = Utils.findRequiredViewAsType(source, R.id.apply_master_ll, "field 'applyMasterLL'", LinearLayout.class);
    target.lyNullSuppliesList = Utils.findRequiredViewAsType(source, R.id.ly_null_suppliesList, "field 'lyNullSuppliesList'", LinearLayout.class);
    // The back view gets a listener but no field, so only its reference here is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.supplies_apply_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuppliesApplyAC target = this.target;
    // A second unbind call finds target already null and throws instead of clearing views twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the guard above trips even if the steps that
    // follow throw.
    this.target = null;

    target.mTabLayout = null;
    target.reApprove = null;
    target.reApplyList = null;
    target.tvApplyTo = null;
    target.reSelect = null;
    target.applyView = null;
    target.tv_num = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.post = null;
    target.applyMasterLL = null;
    target.lyNullSuppliesList = null;

    // Listeners are removed so the views stop calling into the activity once it is unbound.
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
  }
}
