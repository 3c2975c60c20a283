/*
 * Wires the views of a password-adding screen's layout into fields of PCAddPwdAc2, and routes
 * clicks on five of those views to its single onViewClicked method. The constructor looks up each
 * view under the given root by resource id, casts it to the field's declared type and assigns it.
 * unbind later nulls those same fields and detaches the listeners. Between the two calls the
 * binding holds the target and the five clickable views as its own state. So unbind must follow
 * construction and run at most once, and the target must not read its view fields afterwards.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class PCAddPwdAc2_ViewBinding implements Unbinder {
    /**
     * Held until unbind clears it; a null value marks the binding as already released.
     */
    private PCAddPwdAc2 target;

    /**
     * The clickable views are kept here, not only in the target, so unbind can still detach their
     * listeners after the target's fields are nulled. The back and submit views have no target
     * field at all, so these references are their only handle.
     */
    private View lockRefreshView;
    private View llPcAddModeBothView;
    private View llPcAddModeSingleView;
    private View pcBackView;
    private View btnPostPwdView;

    /**
     * Each required lookup throws IllegalStateException naming the quoted field or method when the
     * id is absent from source. The cast calls throw when the view has a different type. So a
     * layout change that drops or retypes any of these ids fails here, rather than later with a
     * null.
     */
    public PCAddPwdAc2_ViewBinding(PCAddPwdAc2 target, View source) {
        this.target = target;
        View view;

        target.pcPwdAddTitle = Utils.findRequiredViewAsType(source, R.id.pc_pwd_add_title, "field 'pcPwdAddTitle'", TextView.class);
        target.rbHost = Utils.findRequiredViewAsType(source, R.id.rb_host, "field 'rbHost'", RadioButton.class);
        target.rbPc = Utils.findRequiredViewAsType(source, R.id.rb_pc, "field 'rbPc'", RadioButton.class);
        target.rbApp = Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RadioButton.class);
        target.tvPcAddLockName = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_lock_name, "field 'tvPcAddLockName'", TextView.class);
        // Views that are both fields and click targets are found untyped first. The same reference
        // can then be cast into the field, saved for unbind and given a listener. The description
        // names both uses, so a missing view reports each.
        view = Utils.findRequiredView(source, R.id.tv_pc_add_lock_refresh, "field 'tvPcAddLockRefresh' and method 'onViewClicked'");
        target.tvPcAddLockRefresh = Utils.castView(view, R.id.tv_pc_add_lock_refresh, "field 'tvPcAddLockRefresh'", TextView.class);
        lockRefreshView = view;
        // The debouncing listener drops a click that arrives while another debounced click is
        // still pending re-enable on the main thread. So quick double taps on this or any other
        // bound button reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners forward to the same method, which has to tell the views apart
                // by the View passed in, normally by its id.
                target.onViewClicked(v);
            }
        });
        target.llPcAddLock = Utils.findRequiredViewAsType(source, R.id.ll_pc_add_lock, "field 'llPcAddLock'", LinearLayout.class);
        target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'etAddTitle'", ClearableEditText.class);
        target.etAddAccount = Utils.findRequiredViewAsType(source, R.id.et_add_account, "field 'etAddAccount'", AutoCompleteTextView.class);
        target.etAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_add_lock_pwd, "field 'etAddLockPwd'", ClearableEditText.class);
        target.cbAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_lock_pwd_visible, "field 'cbAddLockPwdVisible'", CheckBox.class);
        target.appAddPwdView = Utils.findRequiredViewAsType(source, R.id.app_add_pwd_view, "field 'appAddPwdView'", LinearLayout.class);
        target.appTagGridView = Utils.findRequiredViewAsType(source, R.id.app_tag_gridView, "field 'appTagGridView'", RecyclerView.class);
        target.llPcAddMode = Utils.findRequiredViewAsType(source, R.id.ll_pc_add_mode, "field 'llPcAddMode'", LinearLayout.class);
        target.pcPwdAddTips = Utils.findRequiredViewAsType(source, R.id.pc_pwd_add_tips, "field 'pcPwdAddTips'", TextView.class);
        target.tvPcAddModeBoth1 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_both1, "field 'tvPcAddModeBoth1'", TextView.class);
        target.tvPcAddModeBoth2 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_both2, "field 'tvPcAddModeBoth2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pc_add_mode_both, "field 'llPcAddModeBoth' and method 'onViewClicked'");
        target.llPcAddModeBoth = Utils.castView(view, R.id.ll_pc_add_mode_both, "field 'llPcAddModeBoth'", RelativeLayout.class);
        llPcAddModeBothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPcAddModeSingle1 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_single1, "field 'tvPcAddModeSingle1'", TextView.class);
        target.tvPcAddModeSingle2 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_single2, "field 'tvPcAddModeSingle2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pc_add_mode_single, "field 'llPcAddModeSingle' and method 'onViewClicked'");
        target.llPcAddModeSingle = Utils.castView(view, R.id.ll_pc_add_mode_single, "field 'llPcAddModeSingle'", RelativeLayout.class);
        llPcAddModeSingleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etAddFinanceAccount = Utils.findRequiredViewAsType(source, R.id.et_add_finance_account, "field 'etAddFinanceAccount'", AutoCompleteTextView.class);
        target.etAddFinancePwd = Utils.findRequiredViewAsType(source, R.id.et_add_finance_pwd, "field 'etAddFinancePwd'", ClearableEditText.class);
        target.cbAddFinancePwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_finance_pwd_visible, "field 'cbAddFinancePwdVisible'", CheckBox.class);
        target.etAddFinancePwd2 = Utils.findRequiredViewAsType(source, R.id.et_add_finance_pwd2, "field 'etAddFinancePwd2'", ClearableEditText.class);
        target.cbAddFinancePwdVisible2 = Utils.findRequiredViewAsType(source, R.id.cb_add_finance_pwd_visible2, "field 'cbAddFinancePwdVisible2'", CheckBox.class);
        target.etAddFinancePwd3 = Utils.findRequiredViewAsType(source, R.id.et_add_finance_pwd3, "field 'etAddFinancePwd3'", ClearableEditText.class);
        target.cbAddFinancePwdVisible3 = Utils.findRequiredViewAsType(source, R.id.cb_add_finance_pwd_visible3, "field 'cbAddFinancePwdVisible3'", CheckBox.class);
        target.llFinance = Utils.findRequiredViewAsType(source, R.id.ll_finance, "field 'llFinance'", LinearLayout.class);
        // From here on several field names differ from their resource ids, and the error text
        // quotes the field name, so search the layout by id rather than by field name.
        target.ll_no_finance = Utils.findRequiredViewAsType(source, R.id.ll_no_finance, "field 'll_no_finance'", LinearLayout.class);
        target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag, "field 'tv_flag'", TextView.class);
        target.tv_flag2 = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_mode_flag2, "field 'tv_flag2'", TextView.class);
        target.rg_tax = Utils.findRequiredViewAsType(source, R.id.rg_tax, "field 'rg_tax'", RadioGroup.class);
        target.rb_enterprise = Utils.findRequiredViewAsType(source, R.id.rb_tax_enterprise, "field 'rb_enterprise'", RadioButton.class);
        target.rb_personal = Utils.findRequiredViewAsType(source, R.id.rb_tax_personal, "field 'rb_personal'", RadioButton.class);
        target.etAddTax = Utils.findRequiredViewAsType(source, R.id.et_add_tax, "field 'etAddTax'", AutoCompleteTextView.class);
        // Bound for reading only; no listener is attached to this group here.
        target.rgClient = Utils.findRequiredViewAsType(source, R.id.rg_client, "field 'rgClient'", RadioGroup.class);

        target.ll_tixing = Utils.findRequiredViewAsType(source, R.id.ll_tixing, "field 'll_tixing'", LinearLayout.class);
        // Bound only for its click: no target field receives it, so the description names just the
        // method.
        view = Utils.findRequiredView(source, R.id.pc_back, "method 'onViewClicked'");
        pcBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_post_pwd, "method 'onViewClicked'");
        btnPostPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    // Releases the bound views and removes the click listeners.
    @Override
    public void unbind() {
        // Copying to a local and clearing this.target first makes a second unbind fail fast with
        // the exception below, instead of nulling fields twice.
        PCAddPwdAc2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field lets the views be collected once the layout is gone, even while the
        // target object lives on. Any target code reading these fields after this point sees null.
        target.pcPwdAddTitle = null;
        target.rbHost = null;
        target.rbPc = null;
        target.rbApp = null;
        target.tvPcAddLockName = null;
        target.tvPcAddLockRefresh = null;
        target.llPcAddLock = null;
        target.etAddTitle = null;
        target.etAddAccount = null;
        target.etAddLockPwd = null;
        target.cbAddLockPwdVisible = null;
        target.appAddPwdView = null;
        target.appTagGridView = null;
        target.llPcAddMode = null;
        target.pcPwdAddTips = null;
        target.tvPcAddModeBoth1 = null;
        target.tvPcAddModeBoth2 = null;
        target.llPcAddModeBoth = null;
        target.tvPcAddModeSingle1 = null;
        target.tvPcAddModeSingle2 = null;
        target.llPcAddModeSingle = null;
        target.etAddFinanceAccount = null;
        target.etAddFinancePwd = null;
        target.cbAddFinancePwdVisible = null;
        target.etAddFinancePwd2 = null;
        target.cbAddFinancePwdVisible2 = null;
        target.etAddFinancePwd3 = null;
        target.cbAddFinancePwdVisible3 = null;
        target.llFinance = null;
        target.ll_no_finance = null;
        target.tv_flag = null;
        target.tv_flag2 = null;
        target.rg_tax = null;
        target.rb_enterprise = null;
        target.rb_personal = null;
        target.etAddTax = null;
        target.rgClient = null;
        target.ll_tixing = null;

        // Listeners are removed through the saved views because the target fields were nulled
        // above. Each anonymous listener captures the target, so leaving them attached would keep
        // it reachable from the views.
        lockRefreshView.setOnClickListener(null);
        lockRefreshView = null;
        llPcAddModeBothView.setOnClickListener(null);
        llPcAddModeBothView = null;
        llPcAddModeSingleView.setOnClickListener(null);
        llPcAddModeSingleView = null;
        pcBackView.setOnClickListener(null);
        pcBackView = null;
        btnPostPwdView.setOnClickListener(null);
        btnPostPwdView = null;
    }
}
