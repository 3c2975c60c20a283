/*
 * Binds the layout to EnterprisePhoneAC. The constructor looks up each view by id in the source
 * view, assigns the activity's five view fields, and routes clicks on four views to the activity's
 * EnterprisePhone handler through debouncing listeners. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterprisePhoneAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call can detect that the bindings are already
     * cleared.
     */
    private EnterprisePhoneAC target;

    /**
     * Kept only so unbind can remove the click listeners it set on these views.
     */
    private View btnCodeView;
    private View btnAdminRegisterView;
    private View addressBookView;
    private View backView;

    public EnterprisePhoneAC_ViewBinding(final EnterprisePhoneAC target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the given description if the id is missing from the
        // layout or the view has another type.
        target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name'", EditText.class);
        target.tv_enterprise_phone = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_phone, "field 'tv_enterprise_phone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'EnterprisePhone'");
        target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
        btnCodeView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so one quick double tap reaches
        // EnterprisePhone only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.EnterprisePhone(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btnAdminRegister' and method 'EnterprisePhone'");
        target.btnAdminRegister = Utils.castView(view, R.id.btn_admin_register, "field 'btnAdminRegister'", Button.class);
        btnAdminRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.EnterprisePhone(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.admin_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The address-book icon and the back view have no fields on the activity; they are looked
        // up only to attach click listeners.
        view = Utils.findRequiredView(source, R.id.iv_address_book, "method 'EnterprisePhone'");
        addressBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.EnterprisePhone(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.enterprise_admin2_back, "method 'EnterprisePhone'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.EnterprisePhone(v);
            }
        });
    }

    @Override
    public void unbind() {
        EnterprisePhoneAC target = this.target;
        // A second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_enterprise_name = null;
        target.tv_enterprise_phone = null;
        target.btn_code = null;
        target.btnAdminRegister = null;
        target.recyclerView = null;

        // Removing the listeners stops the views from keeping references back to the activity.
        btnCodeView.setOnClickListener(null);
        btnCodeView = null;
        btnAdminRegisterView.setOnClickListener(null);
        btnAdminRegisterView = null;
        addressBookView.setOnClickListener(null);
        addressBookView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
