/*
 * Binds InviteAC2's views from its inflated layout. The two edit texts and the invite button are
 * stored in the activity's fields, and four views send their clicks to onViewClicked through
 * debouncing listeners. unbind undoes both steps, and calling it a second time throws.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class InviteAC2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so the guard there can detect a second call.
   */
  private InviteAC2 target;

  /**
   * These four click views are kept only so unbind can remove their listeners.
   */
  private View btnInvite2View;

  private View invite2BackView;

  private View qrcodeView;

  private View addressBookView;

  public InviteAC2_ViewBinding(final InviteAC2 target, View source) {
    this.target = target;

    View view;
    target.edInvite2Mobile = Utils.findRequiredViewAsType(source, R.id.ed_invite2_mobile, "field 'edInvite2Mobile'", EditText.class);
    target.edInvite2Name = Utils.findRequiredViewAsType(source, R.id.ed_invite2_name, "field 'edInvite2Name'", EditText.class);
    // findRequiredView throws if the id is absent from the layout. The button found here is used
    // both as the btnInvite2 field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_invite2, "field 'btnInvite2' and method 'onViewClicked'");
    target.btnInvite2 = Utils.castView(view, R.id.btn_invite2, "field 'btnInvite2'", Button.class);
    btnInvite2View = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, QR and address-book views are only click sources; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.invite2_back, "method 'onViewClicked'");
    invite2BackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite2_qrcode, "method 'onViewClicked'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite2_address_book, "method 'onViewClicked'");
    addressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteAC2 target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInvite2Mobile = null;
    target.edInvite2Name = null;
    target.btnInvite2 = null;

    // Listeners are removed so the retained views no longer call into the activity after
    // unbinding.
    btnInvite2View.setOnClickListener(null);
    btnInvite2View = null;
    invite2BackView.setOnClickListener(null);
    invite2BackView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    addressBookView.setOnClickListener(null);
    addressBookView = null;
  }
}
