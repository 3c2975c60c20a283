/*
 * Binds EnterpriseDetailAC's layout views to its fields and click handlers. The constructor looks
 * up each required view in the source view and casts it into the matching target field. It
 * attaches a debounced click listener to each of the six clickable views, and every listener
 * forwards to target.onViewClicked. unbind reverses all of this and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseDetailAC_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private EnterpriseDetailAC target;

  /**
   * Each clickable view is kept here so unbind can detach its listener even after the target's
   * field has been set to null.
   */
  private View viewEnterpriseDetailBack;

  private View viewLlUsers;

  private View viewTvEnterpriseInvite;

  private View viewLlDeviceLocation;

  private View viewBtnEnterpriseDel;

  private View viewRlEnterprise;

  public EnterpriseDetailAC_ViewBinding(final EnterpriseDetailAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // a renamed view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.enterprise_detail_back, "field 'enterpriseDetailBack' and method 'onViewClicked'");
    target.enterpriseDetailBack = Utils.castView(view, R.id.enterprise_detail_back, "field 'enterpriseDetailBack'", ImageButton.class);
    viewEnterpriseDetailBack = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, which keeps a
    // double tap from starting two screens or two delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only read or updated by the activity, so no listener is attached.
    target.enterpriseDetailIcon = Utils.findRequiredViewAsType(source, R.id.enterprise_detail_icon, "field 'enterpriseDetailIcon'", ImageView.class);
    target.tvEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tvEnterpriseName'", TextView.class);
    target.tvEnterpriseCode = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_code, "field 'tvEnterpriseCode'", TextView.class);
    target.tvEnterpriseDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_device_num, "field 'tvEnterpriseDeviceNum'", TextView.class);
    target.enterpriseVcodeIcon = Utils.findRequiredViewAsType(source, R.id.enterprise_vcode_icon, "field 'enterpriseVcodeIcon'", ImageView.class);
    target.enterpriseGotoIcon = Utils.findRequiredViewAsType(source, R.id.enterprise_goto_icon, "field 'enterpriseGotoIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_enterprise_invite, "field 'tvEnterpriseInvite' and method 'onViewClicked'");
    target.tvEnterpriseInvite = Utils.castView(view, R.id.tv_enterprise_invite, "field 'tvEnterpriseInvite'", TextView.class);
    viewTvEnterpriseInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_users, "field 'llUsers' and method 'onViewClicked'");
    target.llUsers = Utils.castView(view, R.id.ll_users, "field 'llUsers'", LinearLayout.class);
    viewLlUsers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_location, "field 'llDeviceLocation' and method 'onViewClicked'");
    target.llDeviceLocation = Utils.castView(view, R.id.ll_device_location, "field 'llDeviceLocation'", LinearLayout.class);
    viewLlDeviceLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enterprise_del, "field 'btnEnterpriseDel' and method 'onViewClicked'");
    target.btnEnterpriseDel = Utils.castView(view, R.id.btn_enterprise_del, "field 'btnEnterpriseDel'", Button.class);
    viewBtnEnterpriseDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enterprise, "field 'rlEnterprise' and method 'onViewClicked'");
    target.rlEnterprise = Utils.castView(view, R.id.rl_enterprise, "field 'rlEnterprise'", RelativeLayout.class);
    viewRlEnterprise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseDetailAC target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterpriseDetailBack = null;
    target.enterpriseDetailIcon = null;
    target.tvEnterpriseName = null;
    target.tvEnterpriseCode = null;
    target.tvEnterpriseDeviceNum = null;
    target.enterpriseVcodeIcon = null;
    target.enterpriseGotoIcon = null;
    target.tvEnterpriseInvite = null;
    target.llUsers = null;
    target.llDeviceLocation = null;
    target.btnEnterpriseDel = null;
    target.rlEnterprise = null;

    // Listeners are detached after the fields are cleared; the saved view references make this
    // possible.
    viewEnterpriseDetailBack.setOnClickListener(null);
    viewEnterpriseDetailBack = null;
    viewTvEnterpriseInvite.setOnClickListener(null);
    viewTvEnterpriseInvite = null;
    viewLlUsers.setOnClickListener(null);
    viewLlUsers = null;
    viewLlDeviceLocation.setOnClickListener(null);
    viewLlDeviceLocation = null;
    viewBtnEnterpriseDel.setOnClickListener(null);
    viewBtnEnterpriseDel = null;
    viewRlEnterprise.setOnClickListener(null);
    viewRlEnterprise = null;
  }
}
