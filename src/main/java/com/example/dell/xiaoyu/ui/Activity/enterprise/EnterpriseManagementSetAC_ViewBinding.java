/*
 * Binds the enterprise-settings screen's views from a layout into fields of an
 * EnterpriseManagementSetAC and clears them again. The constructor looks up each view by id under
 * the given root and stores it in the target's matching field. Ten of those views also get a click
 * listener, and every one of those listeners forwards to the same target.onViewClicked(View), so
 * that method must tell the clicks apart by view id. unbind reverses this once: it nulls the
 * target's fields, detaches the listeners, and drops the references this binding kept.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseManagementSetAC_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind; a null value marks the binding as
   * already released, which is what makes a second unbind throw.
   */
  private EnterpriseManagementSetAC target;

  /**
   * The clickable views are also kept here, separately from the target's fields, so that unbind
   * can remove their listeners after the target reference is gone.
   */
  private View enterpriseManagerBackView;

  private View reAvatorView;

  private View reEnterpriseNameView;

  private View reEnterpriseQrcodeView;

  private View reEnterpriseTypeView;

  private View reEnterpriseNumView;

  private View reEnterpriseIntroductionView;

  private View reEnterpriseUsernameView;

  private View tvEnterprisePhoneModifyView;

  private View tvEnterpriseCopyView;

  /**
   * source is the root searched for every id, so the layout must contain all of them; the
   * ButterKnife helpers throw IllegalStateException when an id is missing and when a view is not
   * of the requested class.
   */
  public EnterpriseManagementSetAC_ViewBinding(final EnterpriseManagementSetAC target,
      View source) {
    this.target = target;

    View view;
    // The descriptive string goes into the exception message if the lookup fails, naming both the
    // field and the click method that needed this id.
    view = Utils.findRequiredView(source, R.id.enterprise_manager_back, "field 'enterpriseManagerBack' and method 'onViewClicked'");
    target.enterpriseManagerBack = Utils.castView(view, R.id.enterprise_manager_back, "field 'enterpriseManagerBack'", ImageButton.class);
    enterpriseManagerBackView = view;
    // The DebouncingOnClickListener wrapper collapses rapid repeated taps before they reach
    // onViewClicked; the anonymous class holds the target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A view bound without a click listener is a plain lookup with a type check, and it needs no
    // entry among this class's own view fields.
    target.ivEnterpriseAvator = Utils.findRequiredViewAsType(source, R.id.iv_enterprise_avator, "field 'ivEnterpriseAvator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_avator, "field 'reAvator' and method 'onViewClicked'");
    target.reAvator = Utils.castView(view, R.id.re_avator, "field 'reAvator'", RelativeLayout.class);
    reAvatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tvEnterpriseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_name, "field 'reEnterpriseName' and method 'onViewClicked'");
    target.reEnterpriseName = Utils.castView(view, R.id.re_enterprise_name, "field 'reEnterpriseName'", LinearLayout.class);
    reEnterpriseNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseCode = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_code, "field 'tvEnterpriseCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_qrcode, "field 'reEnterpriseQrcode' and method 'onViewClicked'");
    target.reEnterpriseQrcode = Utils.castView(view, R.id.re_enterprise_qrcode, "field 'reEnterpriseQrcode'", LinearLayout.class);
    reEnterpriseQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseType = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_type, "field 'tvEnterpriseType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_type, "field 'reEnterpriseType' and method 'onViewClicked'");
    target.reEnterpriseType = Utils.castView(view, R.id.re_enterprise_type, "field 'reEnterpriseType'", LinearLayout.class);
    reEnterpriseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_num, "field 'tvEnterpriseNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_num, "field 'reEnterpriseNum' and method 'onViewClicked'");
    target.reEnterpriseNum = Utils.castView(view, R.id.re_enterprise_num, "field 'reEnterpriseNum'", LinearLayout.class);
    reEnterpriseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Two display-only TextViews are bound in a row here, before the clickable introduction row
    // that follows them.
    target.qyjs = Utils.findRequiredViewAsType(source, R.id.qyjs, "field 'qyjs'", TextView.class);
    target.enterpriseIntroduction = Utils.findRequiredViewAsType(source, R.id.enterprise_introduction, "field 'enterpriseIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_introduction, "field 'reEnterpriseIntroduction' and method 'onViewClicked'");
    target.reEnterpriseIntroduction = Utils.castView(view, R.id.re_enterprise_introduction, "field 'reEnterpriseIntroduction'", RelativeLayout.class);
    reEnterpriseIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseUsername = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_username, "field 'tvEnterpriseUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_enterprise_username, "field 'reEnterpriseUsername' and method 'onViewClicked'");
    target.reEnterpriseUsername = Utils.castView(view, R.id.re_enterprise_username, "field 'reEnterpriseUsername'", LinearLayout.class);
    reEnterpriseUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterprisePhone = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_phone, "field 'tvEnterprisePhone'", TextView.class);
    // The phone-modify and copy controls are TextViews, yet they are wired to the same
    // onViewClicked as the layout rows, so the handler cannot assume the clicked view is a layout.
    view = Utils.findRequiredView(source, R.id.tv_enterprise_phone_modify, "field 'tvEnterprisePhoneModify' and method 'onViewClicked'");
    target.tvEnterprisePhoneModify = Utils.castView(view, R.id.tv_enterprise_phone_modify, "field 'tvEnterprisePhoneModify'", TextView.class);
    tvEnterprisePhoneModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEnterpriseUrl = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_url, "field 'tvEnterpriseUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_enterprise_copy, "field 'tvEnterpriseCopy' and method 'onViewClicked'");
    target.tvEnterpriseCopy = Utils.castView(view, R.id.tv_enterprise_copy, "field 'tvEnterpriseCopy'", TextView.class);
    tvEnterpriseCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once per binding; a second call finds target null and throws instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    EnterpriseManagementSetAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so if a later step throws, the binding still counts
    // as released.
    this.target = null;

    // The fields are nulled so that the activity stops holding view references after unbinding;
    // code that reads them afterwards will see null.
    target.enterpriseManagerBack = null;
    target.ivEnterpriseAvator = null;
    target.reAvator = null;
    target.tvEnterpriseName = null;
    target.reEnterpriseName = null;
    target.tvEnterpriseCode = null;
    target.reEnterpriseQrcode = null;
    target.tvEnterpriseType = null;
    target.reEnterpriseType = null;
    target.tvEnterpriseNum = null;
    target.reEnterpriseNum = null;
    target.qyjs = null;
    target.enterpriseIntroduction = null;
    target.reEnterpriseIntroduction = null;
    target.tvEnterpriseUsername = null;
    target.reEnterpriseUsername = null;
    target.tvEnterprisePhone = null;
    target.tvEnterprisePhoneModify = null;
    target.tvEnterpriseUrl = null;
    target.tvEnterpriseCopy = null;

    // Each stored view has its listener removed before the reference is dropped, because otherwise
    // the view would keep the listener, and through it the activity, alive.
    enterpriseManagerBackView.setOnClickListener(null);
    enterpriseManagerBackView = null;
    reAvatorView.setOnClickListener(null);
    reAvatorView = null;
    reEnterpriseNameView.setOnClickListener(null);
    reEnterpriseNameView = null;
    reEnterpriseQrcodeView.setOnClickListener(null);
    reEnterpriseQrcodeView = null;
    reEnterpriseTypeView.setOnClickListener(null);
    reEnterpriseTypeView = null;
    reEnterpriseNumView.setOnClickListener(null);
    reEnterpriseNumView = null;
    reEnterpriseIntroductionView.setOnClickListener(null);
    reEnterpriseIntroductionView = null;
    reEnterpriseUsernameView.setOnClickListener(null);
    reEnterpriseUsernameView = null;
    tvEnterprisePhoneModifyView.setOnClickListener(null);
    tvEnterprisePhoneModifyView = null;
    tvEnterpriseCopyView.setOnClickListener(null);
    tvEnterpriseCopyView = null;
  }
}
