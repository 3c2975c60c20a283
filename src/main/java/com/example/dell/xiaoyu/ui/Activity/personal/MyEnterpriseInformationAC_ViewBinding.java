/*
 * Binds MyEnterpriseInformationAC's toolbar button, QR logo image, six detail text views and logo
 * image into its fields. It also routes clicks from the toolbar button, the QR image and the exit
 * row to the activity's lick method through debouncing listeners. The constructor does all lookups
 * at once and throws if any required id is absent from the source view. unbind reverses this
 * exactly once: it nulls every field, detaches the three listeners and throws on a second call.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * 我的企业详情页
 */
public class MyEnterpriseInformationAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which guards against a double unbind.
   */
  private MyEnterpriseInformationAC target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View toolbarView;

  private View qrCodeView;

  private View exitView;

  public MyEnterpriseInformationAC_ViewBinding(final MyEnterpriseInformationAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView puts this description string in its error when the id is missing, naming
    // both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_logo, "field 'qr_code_logo' and method 'lick'");
    target.qr_code_logo = Utils.castView(view, R.id.qr_code_logo, "field 'qr_code_logo'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // Display-only views: each is found and cast by type in one call, with no listener.
    target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.enterprise_name, "field 'tv_enterprise_name'", TextView.class);
    target.enterprise_nickname = Utils.findRequiredViewAsType(source, R.id.enterprise_nickname, "field 'enterprise_nickname'", TextView.class);
    target.enterprise_coding = Utils.findRequiredViewAsType(source, R.id.enterprise_coding, "field 'enterprise_coding'", TextView.class);
    target.enterprise_number = Utils.findRequiredViewAsType(source, R.id.enterprise_number, "field 'enterprise_number'", TextView.class);
    target.enterprise_type = Utils.findRequiredViewAsType(source, R.id.enterprise_type, "field 'enterprise_type'", TextView.class);
    target.enterprise_describe = Utils.findRequiredViewAsType(source, R.id.enterprise_describe, "field 'enterprise_describe'", TextView.class);
    target.enterprise_logo = Utils.findRequiredViewAsType(source, R.id.enterprise_logo, "field 'enterprise_logo'", ImageView.class);
    // The exit row triggers lick but has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.exit_enterpris, "method 'lick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyEnterpriseInformationAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity holds no views from this layout after
    // unbinding.
    target.toolbar_btn = null;
    target.qr_code_logo = null;
    target.tv_enterprise_name = null;
    target.enterprise_nickname = null;
    target.enterprise_coding = null;
    target.enterprise_number = null;
    target.enterprise_type = null;
    target.enterprise_describe = null;
    target.enterprise_logo = null;

    // Each listener is removed before the reference is dropped; once the reference is null, the
    // view could no longer be reached to detach it.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
