/*
 * Butter Knife binding for InviteAC. The constructor looks up each required view in source, fills
 * the activity's six view fields and routes clicks on five views to onViewClicked. unbind reverses
 * this: it clears the fields and detaches the listeners, and may run only once. The five clicked
 * views are kept in fields only so that unbind can remove their listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class InviteAC_ViewBinding implements Unbinder {
  private InviteAC target;

  private View viewAddressBook;

  private View viewInvite;

  private View viewBack;

  private View viewInviteQrcode;

  private View viewDepartment;

  /**
   * findRequiredView throws when an id is missing from source; the message names the field or
   * method that needed it.
   */
  public InviteAC_ViewBinding(final InviteAC target, View source) {
    this.target = target;

    View view;
    target.edInviteMobile = Utils.findRequiredViewAsType(source, R.id.ed_invite_mobile, "field 'edInviteMobile'", EditText.class);
    target.edInviteName = Utils.findRequiredViewAsType(source, R.id.ed_invite_name, "field 'edInviteName'", EditText.class);
    target.llMobileInvite = Utils.findRequiredViewAsType(source, R.id.ll_mobile_invite, "field 'llMobileInvite'", LinearLayout.class);
    target.tvInviteDepartment = Utils.findRequiredViewAsType(source, R.id.tv_invite_department, "field 'tvInviteDepartment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_invite_address_book, "field 'ivInviteAddressBook' and method 'onViewClicked'");
    target.ivInviteAddressBook = Utils.castView(view, R.id.iv_invite_address_book, "field 'ivInviteAddressBook'", ImageView.class);
    viewAddressBook = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back, QR and department rows have no field in the activity, only a click listener.
    view = Utils.findRequiredView(source, R.id.invite_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_qrcode, "method 'onViewClicked'");
    viewInviteQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "method 'onViewClicked'");
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InviteAC target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInviteMobile = null;
    target.edInviteName = null;
    target.llMobileInvite = null;
    target.tvInviteDepartment = null;
    target.ivInviteAddressBook = null;
    target.btnInvite = null;

    // Removing listeners stops the views from holding the activity through the anonymous
    // listeners.
    viewAddressBook.setOnClickListener(null);
    viewAddressBook = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInviteQrcode.setOnClickListener(null);
    viewInviteQrcode = null;
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
  }
}
