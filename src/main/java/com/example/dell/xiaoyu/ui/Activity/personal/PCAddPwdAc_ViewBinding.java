/*
 * Wires the views of an add-password screen into fields of PCAddPwdAc, and sends clicks on seven
 * views to its single onViewClicked handler. The constructor resolves each id under the supplied
 * root, casts it to the field type and assigns it, saving the clickable views in this binding.
 * unbind reverses that by nulling the target's fields and detaching the listeners through the
 * saved references. Construction has to come before any use of the fields, and unbind may run only
 * once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class PCAddPwdAc_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is the check that rejects a second release.
     */
    private PCAddPwdAc target;

    /**
     * Saved so unbind can still reach the clickable views after the target's fields are cleared.
     * The back, cancel and ok views below are not stored in any target field.
     */
    private View rlHomeLockView;
    private View rlPcLockView;
    private View pcAddPwdBackView;
    private View tvAddLockCancelView;
    private View tvAddLockOkView;
    private View tvAddPwdOkView;
    private View tvAddPwdCancelView;

    /**
     * A missing id or a view of another class makes the lookup or cast throw IllegalStateException
     * quoting the field or method text. So the layout passed as source must contain every id used
     * below, each with the expected widget type.
     */
    public PCAddPwdAc_ViewBinding(PCAddPwdAc target, View source) {
        this.target = target;
        View view;

        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
        target.tvScence = Utils.findRequiredViewAsType(source, R.id.tv_scence, "field 'tvScence'", TextView.class);
        // The field name rlScence differs from the id rl_home_lock, and the same holds for
        // rlScenceEnterprise with rl_pc_lock. The handler only receives the View, so it must match
        // on the id, not on the field name.
        view = Utils.findRequiredView(source, R.id.rl_home_lock, "field 'rlScence' and method 'onViewClicked'");
        target.rlScence = Utils.castView(view, R.id.rl_home_lock, "field 'rlScence'", RelativeLayout.class);
        rlHomeLockView = view;
        // A debouncing listener ignores a click while an earlier debounced click is still awaiting
        // re-enable on the main thread. This keeps a double tap on this or another bound view from
        // running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvScenceEnterprise = Utils.findRequiredViewAsType(source, R.id.tv_scence_enterprise, "field 'tvScenceEnterprise'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pc_lock, "field 'rlScenceEnterprise' and method 'onViewClicked'");
        target.rlScenceEnterprise = Utils.castView(view, R.id.rl_pc_lock, "field 'rlScenceEnterprise'", RelativeLayout.class);
        rlPcLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddLockTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_lock_title, "field 'tvAddLockTitle'", TextView.class);
        target.tvAddLockName = Utils.findRequiredViewAsType(source, R.id.tv_add_lock_name, "field 'tvAddLockName'", TextView.class);
        target.etAddLock = Utils.findRequiredViewAsType(source, R.id.et_add_lock, "field 'etAddLock'", EditText.class);
        target.cbAddLockVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_lock_visible, "field 'cbAddLockVisible'", CheckBox.class);
        target.tvAddLockTips = Utils.findRequiredViewAsType(source, R.id.tv_add_lock_tips, "field 'tvAddLockTips'", TextView.class);
        target.rbPc = Utils.findRequiredViewAsType(source, R.id.rb_pc, "field 'rbPc'", RadioButton.class);
        target.rbApp = Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RadioButton.class);
        target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'etAddTitle'", ClearableEditText.class);
        target.appTagGridView = Utils.findRequiredViewAsType(source, R.id.app_tag_gridView, "field 'appTagGridView'", RecyclerView.class);
        target.etAddAccount = Utils.findRequiredViewAsType(source, R.id.et_add_account, "field 'etAddAccount'", ClearableEditText.class);
        target.etAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_add_lock_pwd, "field 'etAddLockPwd'", ClearableEditText.class);
        target.appAddPwdView = Utils.findRequiredViewAsType(source, R.id.app_add_pwd_view, "field 'appAddPwdView'", LinearLayout.class);
        target.editLayout2 = Utils.findRequiredViewAsType(source, R.id.edit_layout2, "field 'editLayout2'", RelativeLayout.class);
        target.tvPcAddLockName = Utils.findRequiredViewAsType(source, R.id.tv_pc_add_lock_name, "field 'tvPcAddLockName'", TextView.class);
        target.etPcAddAccount = Utils.findRequiredViewAsType(source, R.id.et_pc_add_account, "field 'etPcAddAccount'", ClearableEditText.class);
        target.etPcAddLockPwd = Utils.findRequiredViewAsType(source, R.id.et_pc_add_lock_pwd, "field 'etPcAddLockPwd'", ClearableEditText.class);
        target.cbAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_add_lock_pwd_visible, "field 'cbAddLockPwdVisible'", CheckBox.class);
        target.cbPcAddLockPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pc_add_lock_pwd_visible, "field 'cbPcAddLockPwdVisible'", CheckBox.class);
        target.pcAddPwdView = Utils.findRequiredViewAsType(source, R.id.pc_add_pwd_view, "field 'pcAddPwdView'", LinearLayout.class);
        // Typed as a Switch; changing the widget in the layout to another class makes this cast
        // fail at bind time.
        target.sw_lock_screen = Utils.findRequiredViewAsType(source, R.id.sw_edit_lock_screen, "field 'sw_lock_screen'", Switch.class);
        // Bound only for its click, so no field is assigned and the description names only the
        // handler.
        view = Utils.findRequiredView(source, R.id.pc_add_pwd_back, "method 'onViewClicked'");
        pcAddPwdBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_lock_cancel, "method 'onViewClicked'");
        tvAddLockCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These cancel and ok views all share onViewClicked with the rest, so adding a clickable
        // view here means adding a matching branch for its id in that handler too.
        view = Utils.findRequiredView(source, R.id.tv_add_lock_ok, "method 'onViewClicked'");
        tvAddLockOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_pwd_ok, "method 'onViewClicked'");
        tvAddPwdOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_pwd_cancel, "method 'onViewClicked'");
        tvAddPwdCancelView = view;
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
        // Taking a local copy and then clearing this.target means a repeated call throws below,
        // instead of running the nulling a second time.
        PCAddPwdAc target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this every view field of the target is null, so code in the target that runs after
        // unbind must check before touching them.
        target.editLayout = null;
        target.tvScence = null;
        target.rlScence = null;
        target.tvScenceEnterprise = null;
        target.rlScenceEnterprise = null;
        target.tvAddLockTitle = null;
        target.tvAddLockName = null;
        target.etAddLock = null;
        target.cbAddLockVisible = null;
        target.tvAddLockTips = null;
        target.rbPc = null;
        target.rbApp = null;
        target.etAddTitle = null;
        target.appTagGridView = null;
        target.etAddAccount = null;
        target.etAddLockPwd = null;
        target.appAddPwdView = null;
        target.editLayout2 = null;
        target.tvPcAddLockName = null;
        target.etPcAddAccount = null;
        target.etPcAddLockPwd = null;
        target.cbAddLockPwdVisible = null;
        target.cbPcAddLockPwdVisible = null;
        target.pcAddPwdView = null;
        target.sw_lock_screen = null;

        // Each anonymous listener captures the target. Detaching them drops that reference from
        // the views, so views that outlive the screen do not keep it reachable.
        rlHomeLockView.setOnClickListener(null);
        rlHomeLockView = null;
        rlPcLockView.setOnClickListener(null);
        rlPcLockView = null;
        pcAddPwdBackView.setOnClickListener(null);
        pcAddPwdBackView = null;
        tvAddLockCancelView.setOnClickListener(null);
        tvAddLockCancelView = null;
        tvAddLockOkView.setOnClickListener(null);
        tvAddLockOkView = null;
        tvAddPwdOkView.setOnClickListener(null);
        tvAddPwdOkView = null;
        tvAddPwdCancelView.setOnClickListener(null);
        tvAddPwdCancelView = null;
    }
}
