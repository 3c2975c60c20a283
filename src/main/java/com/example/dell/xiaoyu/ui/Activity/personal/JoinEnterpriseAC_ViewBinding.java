/*
 * Binds the join-company screen's four input and label views and its submit button from the source
 * view into the activity's fields. The button's clicks are routed to lick through a debouncing
 * listener. unbind clears the fields, removes the listener and may be called only once. Every id
 * is required, so the layout must contain all five.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class JoinEnterpriseAC_ViewBinding implements Unbinder {
    private JoinEnterpriseAC target;

    /**
     * The submit button is kept here so unbind can detach its listener.
     */
    private View addEnterpriseView;

    public JoinEnterpriseAC_ViewBinding(final JoinEnterpriseAC target, View source) {
        this.target = target;

        View view;
        target.applicant_nickname = Utils.findRequiredViewAsType(source, R.id.applicant_nickname, "field 'applicant_nickname'", TextView.class);
        target.applicant_account = Utils.findRequiredViewAsType(source, R.id.applicant_account, "field 'applicant_account'", TextView.class);
        target.ed_applicant_name = Utils.findRequiredViewAsType(source, R.id.ed_applicant_name, "field 'ed_applicant_name'", EditText.class);
        target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
        // The button is looked up and cast in two steps because the plain view is also kept for
        // attaching and later removing the listener.
        view = Utils.findRequiredView(source, R.id.btn_add_enterprise, "field 'btn_add_enterprise' and method 'lick'");
        target.btn_add_enterprise = Utils.castView(view, R.id.btn_add_enterprise, "field 'btn_add_enterprise'", Button.class);
        addEnterpriseView = view;
        // The debouncing listener ignores a repeat tap before the previous click is handled, which
        // limits duplicate submissions from fast double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        JoinEnterpriseAC target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.applicant_nickname = null;
        target.applicant_account = null;
        target.ed_applicant_name = null;
        target.et_note = null;
        target.btn_add_enterprise = null;

        // Detaching the listener drops the button's reference to the activity through the click
        // callback.
        addEnterpriseView.setOnClickListener(null);
        addEnterpriseView = null;
    }
}
