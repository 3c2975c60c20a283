/*
 * Connects EnterpriseDetail4MemberAC to its layout: the constructor looks up each annotated view
 * in source, casts it into the activity's field, and gives five clickable views listeners that
 * forward to onViewClicked. The clickable views are also kept here so unbind can detach their
 * listeners and clear every field, after which this binding cannot be used again.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class EnterpriseDetail4MemberAC_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private EnterpriseDetail4MemberAC target;

  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View viewBtnEnterpriseMemDel;

  private View viewTvEnterpriseMemInvite;

  private View viewTvEnterpriseMemCopy;

  private View viewReEnterpriseMemQrcode;

  private View viewEnterpriseManagerMemBack;

  public EnterpriseDetail4MemberAC_ViewBinding(final EnterpriseDetail4MemberAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class; the quoted description names the field in that message.
    target.enterpriseMemDetailIcon = Utils.findRequiredViewAsType(source, R.id.enterprise_mem_detail_icon, "field 'enterpriseMemDetailIcon'", CircleImageView.class);
    target.tvEnterpriseMemName = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_mem_name, "field 'tvEnterpriseMemName'", TextView.class);
    target.tvEnterpriseMemDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_mem_device_num, "field 'tvEnterpriseMemDeviceNum'", TextView.class);
    target.rlMemEnterprise = Utils.findRequiredViewAsType(source, R.id.rl_mem_enterprise, "field 'rlMemEnterprise'", RelativeLayout.class);
    target.tvEnterpriseMemCode = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_mem_code, "field 'tvEnterpriseMemCode'", TextView.class);
    target.tvEnterpriseMemType = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_mem_type, "field 'tvEnterpriseMemType'", TextView.class);
    target.tvEnterpriseMemNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_mem_num, "field 'tvEnterpriseMemNum'", TextView.class);
    target.enterpriseIntroduction = Utils.findRequiredViewAsType(source, R.id.enterprise_introduction, "field 'enterpriseIntroduction'", TextView.class);
    target.reEnterpriseMemIntroduction = Utils.findRequiredViewAsType(source, R.id.re_enterprise_mem_introduction, "field 'reEnterpriseMemIntroduction'", LinearLayout.class);
    // The delete button is both a field and a click source, so it is looked up once and then cast,
    // with the description naming both uses.
    view = Utils.findRequiredView(source, R.id.btn_enterprise_mem_del, "field 'btnEnterpriseMemDel' and method 'onViewClicked'");
    target.btnEnterpriseMemDel = Utils.castView(view, R.id.btn_enterprise_mem_del, "field 'btnEnterpriseMemDel'", Button.class);
    viewBtnEnterpriseMemDel = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // has run again after the first, so a fast double tap on delete reaches onViewClicked once and
    // sends one type 1 post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back, invite, copy and QR views have no fields; only their listeners are set, each
    // forwarding the clicked view to onViewClicked.
    view = Utils.findRequiredView(source, R.id.enterprise_manager_mem_back, "method 'onViewClicked'");
    viewEnterpriseManagerMemBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise_mem_invite, "method 'onViewClicked'");
    viewTvEnterpriseMemInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise_mem_copy, "method 'onViewClicked'");
    viewTvEnterpriseMemCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_enterprise_mem_qrcode, "method 'onViewClicked'");
    viewReEnterpriseMemQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseDetail4MemberAC target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first so the activity holds no views after unbind; listener removal
    // follows through the views kept here.
    target.enterpriseMemDetailIcon = null;
    target.tvEnterpriseMemName = null;
    target.tvEnterpriseMemDeviceNum = null;
    target.rlMemEnterprise = null;
    target.tvEnterpriseMemCode = null;
    target.tvEnterpriseMemType = null;
    target.tvEnterpriseMemNum = null;
    target.enterpriseIntroduction = null;
    target.reEnterpriseMemIntroduction = null;
    target.btnEnterpriseMemDel = null;

    // Removing listeners stops late clicks from calling onViewClicked on an activity whose view
    // fields are now null.
    viewBtnEnterpriseMemDel.setOnClickListener(null);
    viewBtnEnterpriseMemDel = null;
    viewEnterpriseManagerMemBack.setOnClickListener(null);
    viewEnterpriseManagerMemBack = null;
    viewTvEnterpriseMemInvite.setOnClickListener(null);
    viewTvEnterpriseMemInvite = null;
    viewTvEnterpriseMemCopy.setOnClickListener(null);
    viewTvEnterpriseMemCopy = null;
    viewReEnterpriseMemQrcode.setOnClickListener(null);
    viewReEnterpriseMemQrcode = null;
  }
}
