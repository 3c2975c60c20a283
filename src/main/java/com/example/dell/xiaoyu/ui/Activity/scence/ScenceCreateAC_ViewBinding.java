/*
 * Butter Knife binding for ScenceCreateAC. The constructor finds each annotated view in source by
 * id and casts it into the activity's field. For the eight clickable views it also adds a
 * DebouncingOnClickListener that forwards to onViewClicked, and keeps the view here. unbind nulls
 * every field, then detaches those eight listeners using the kept views. A binding is used once:
 * unbind clears target, so a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceCreateAC_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as spent.
   */
  private ScenceCreateAC target;

  /**
   * These views are kept because the activity's fields are nulled before the listeners are
   * removed, so unbind needs its own references.
   */
  private View scenceCjBackView;
  private View rlScenceView;
  private View rlScenceEnterpriseView;
  private View btnScencePostView;
  private View tvVerifyView;
  private View llEnterpriseTypeView;
  private View llEnterpriseNumView;
  private View btnEnterprisePostView;

  /**
   * findRequiredView throws when an id is missing from source, and the description string names
   * the field and method in that error. Each clickable view is found, cast into its field, stored,
   * and then given its listener, in that order.
   */
  public ScenceCreateAC_ViewBinding(ScenceCreateAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scence_cj_back, "field 'scenceCjBack' and method 'onViewClicked'");
    target.scenceCjBack = Utils.castView(view, R.id.scence_cj_back, "field 'scenceCjBack'", ImageButton.class);
    scenceCjBackView = view;
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // the previous one, so a quick double tap on a submit button does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here.
    target.tvScence = Utils.findRequiredViewAsType(source, R.id.tv_scence, "field 'tvScence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scence, "field 'rlScence' and method 'onViewClicked'");
    target.rlScence = Utils.castView(view, R.id.rl_scence, "field 'rlScence'", RelativeLayout.class);
    rlScenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScenceEnterprise = Utils.findRequiredViewAsType(source, R.id.tv_scence_enterprise, "field 'tvScenceEnterprise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scence_enterprise, "field 'rlScenceEnterprise' and method 'onViewClicked'");
    target.rlScenceEnterprise = Utils.castView(view, R.id.rl_scence_enterprise, "field 'rlScenceEnterprise'", RelativeLayout.class);
    rlScenceEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edScenceName = Utils.findRequiredViewAsType(source, R.id.ed_scence_name, "field 'edScenceName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scence_post, "field 'btnScencePost' and method 'onViewClicked'");
    target.btnScencePost = Utils.castView(view, R.id.btn_scence_post, "field 'btnScencePost'", Button.class);
    btnScencePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llInputScence = Utils.findRequiredViewAsType(source, R.id.ll_input_scence, "field 'llInputScence'", LinearLayout.class);
    target.edEnterpriseName = Utils.findRequiredViewAsType(source, R.id.ed_enterprise_name, "field 'edEnterpriseName'", EditText.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_user_name, "field 'edUserName'", EditText.class);
    // ed_user_mobile is cast to TextView to match the field's declared type.
    target.edUserMobile = Utils.findRequiredViewAsType(source, R.id.ed_user_mobile, "field 'edUserMobile'", TextView.class);
    target.edVerify = Utils.findRequiredViewAsType(source, R.id.ed_verify, "field 'edVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_type, "field 'llEnterpriseType' and method 'onViewClicked'");
    target.llEnterpriseType = Utils.castView(view, R.id.ll_enterprise_type, "field 'llEnterpriseType'", LinearLayout.class);
    llEnterpriseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_num, "field 'llEnterpriseNum' and method 'onViewClicked'");
    target.llEnterpriseNum = Utils.castView(view, R.id.ll_enterprise_num, "field 'llEnterpriseNum'", LinearLayout.class);
    llEnterpriseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enterprise_post, "field 'btnEnterprisePost' and method 'onViewClicked'");
    target.btnEnterprisePost = Utils.castView(view, R.id.btn_enterprise_post, "field 'btnEnterprisePost'", Button.class);
    btnEnterprisePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llInputEnterpriseScence = Utils.findRequiredViewAsType(source, R.id.ll_input_enterprise_scence, "field 'llInputEnterpriseScence'", LinearLayout.class);
    target.tvEnterpriseType = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_type, "field 'tvEnterpriseType'", TextView.class);
    target.tvEnterpriseNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_num, "field 'tvEnterpriseNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ScenceCreateAC target = this.target;
    // The guard makes a second unbind fail loudly instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its view tree after unbinding.
    target.scenceCjBack = null;
    target.tvScence = null;
    target.rlScence = null;
    target.tvScenceEnterprise = null;
    target.rlScenceEnterprise = null;
    target.edScenceName = null;
    target.btnScencePost = null;
    target.llInputScence = null;
    target.edEnterpriseName = null;
    target.edUserName = null;
    target.edUserMobile = null;
    target.edVerify = null;
    target.tvVerify = null;
    target.llEnterpriseType = null;
    target.llEnterpriseNum = null;
    target.btnEnterprisePost = null;
    target.llInputEnterpriseScence = null;
    target.tvEnterpriseType = null;
    target.tvEnterpriseNum = null;

    // Removing each listener drops the anonymous listener's reference to target, and the kept view
    // is then released.
    scenceCjBackView.setOnClickListener(null);
    scenceCjBackView = null;
    rlScenceView.setOnClickListener(null);
    rlScenceView = null;
    rlScenceEnterpriseView.setOnClickListener(null);
    rlScenceEnterpriseView = null;
    btnScencePostView.setOnClickListener(null);
    btnScencePostView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    llEnterpriseTypeView.setOnClickListener(null);
    llEnterpriseTypeView = null;
    llEnterpriseNumView.setOnClickListener(null);
    llEnterpriseNumView = null;
    btnEnterprisePostView.setOnClickListener(null);
    btnEnterprisePostView = null;
  }
}
