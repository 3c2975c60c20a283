/*
 * Connects AddFamilyAC's widgets to its layout by id, filling its five view fields. The back
 * button, invite button and contact icon each get a debouncing click listener that forwards to
 * onViewClicked, which switches on the view id. unbind nulls the fields and removes the listeners,
 * and a second call throws because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class AddFamilyAC_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null afterwards marks the bindings as cleared.
     */
    private AddFamilyAC target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View addMemberBackView;

    private View btnInvestView;

    private View icContactView;

    public AddFamilyAC_ViewBinding(final AddFamilyAC target, View source) {
      this.target = target;

        View view;
        // The message names the field and method for the error reported when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.add_member_back, "field 'addMemberBack' and method 'onViewClicked'");
        target.addMemberBack = Utils.castView(view, R.id.add_member_back, "field 'addMemberBack'", ImageButton.class);
        addMemberBackView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one
        // before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.onViewClicked(v);
            }
        });
        // The two text fields have no click handler, so no view reference is kept for them.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_invest, "field 'btnInvest' and method 'onViewClicked'");
        target.btnInvest = Utils.castView(view, R.id.btn_invest, "field 'btnInvest'", Button.class);
        btnInvestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_contact, "field 'icContact' and method 'onViewClicked'");
        target.icContact = Utils.castView(view, R.id.ic_contact, "field 'icContact'", ImageView.class);
        icContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.onViewClicked(v);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    }

    @Override
    public void unbind() {
      // Copied locally so the null check and clearing act on one value; a repeated unbind fails
      // here.
      AddFamilyAC target = this.target;
      if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.addMemberBack = null;
      target.etPhone = null;
      target.btnInvest = null;
      target.icContact = null;
      target.etName = null;

      // Removing the listeners stops the views from calling the activity after unbinding.
      addMemberBackView.setOnClickListener(null);
      addMemberBackView = null;
      btnInvestView.setOnClickListener(null);
      btnInvestView = null;
      icContactView.setOnClickListener(null);
      icContactView = null;
    }
}
