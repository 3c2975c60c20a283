/*
 * Ties UserManagerAddAC's layout to its fields and click handler. The constructor looks up each
 * required view by id and stores it in the activity, including count texts, the key switch, the
 * permission text and icon, the two radio buttons and several divider lines. Three views forward
 * debounced taps to onViewClicked: the OK button, the key-time row and the user row. Those three
 * are also held here so unbind can detach them. unbind clears everything and throws if called
 * twice.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class UserManagerAddAC_ViewBinding implements Unbinder {
    private UserManagerAddAC target;

    /**
     * Holders for the three clickable views, which let unbind remove their listeners after the
     * activity's fields are nulled.
     */
    private View okView;
    private View keyTimeView;
    private View userView;

    public UserManagerAddAC_ViewBinding(final UserManagerAddAC target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with the quoted description when the id is missing or the view
        // has another type.
        target.tv_dev = Utils.findRequiredViewAsType(source, R.id.user_manager_add_tv_dev_num, "field 'tv_dev'", TextView.class);
        target.tv_user = Utils.findRequiredViewAsType(source, R.id.user_manager_add_tv_user_num, "field 'tv_user'", TextView.class);
        target.swichKey = Utils.findRequiredViewAsType(source, R.id.user_manager_add_swich_key, "field 'swichKey'", Switch.class);
        target.tvPermissions = Utils.findRequiredViewAsType(source, R.id.user_manager_add_tv_permissions, "field 'tvPermissions'", TextView.class);
        // The description names both field and method because this button is stored and also
        // clickable.
        view = Utils.findRequiredView(source, R.id.user_manager_add_bun_ok, "field 'userManagerAddBunOk' and method 'onViewClicked'");
        target.userManagerAddBunOk = Utils.castView(view, R.id.user_manager_add_bun_ok, "field 'userManagerAddBunOk'", Button.class);
        okView = view;
        // The debounced tap is passed to the shared onViewClicked, which must branch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The key-time row is clickable as well as stored in the activity.
        view = Utils.findRequiredView(source, R.id.user_manager_add_ly_key_time, "field 'userManagerAddLyKeyTime' and method 'onViewClicked'");
        target.userManagerAddLyKeyTime = Utils.castView(view, R.id.user_manager_add_ly_key_time, "field 'userManagerAddLyKeyTime'", LinearLayout.class);
        keyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userManagerAddSwitchLl = Utils.findRequiredViewAsType(source, R.id.user_manager_add_switch_ll, "field 'userManagerAddSwitchLl'", LinearLayout.class);
        // Plain findRequiredView with no type, so the field gets a View and no cast is checked.
        target.userManagerAddSwitchLine = Utils.findRequiredView(source, R.id.user_manager_add_switch_line, "field 'userManagerAddSwitchLine'");
        target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_enterprise_permission_icon, "field 'ivPermission'", ImageView.class);
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.user_manager_add_rl_top, "field 'rl_top'", RelativeLayout.class);
        // The two radio buttons are bound with no listener here. Their checked state is left to
        // the activity.
        target.rbNormal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rbNormal'", RadioButton.class);
        target.rbEncrypt = Utils.findRequiredViewAsType(source, R.id.rb_encrypt, "field 'rbEncrypt'", RadioButton.class);
        // Divider lines are stored as untyped views, like userManagerAddSwitchLine above.
        target.lineLock = Utils.findRequiredView(source, R.id.user_manager_add_line_lock, "field 'lineLock'");
        target.userManagerAddLyLockNum = Utils.findRequiredViewAsType(source, R.id.user_manager_add_ly_lock_num, "field 'userManagerAddLyLockNum'", LinearLayout.class);
        target.lineUser = Utils.findRequiredView(source, R.id.user_manager_add_line_user, "field 'lineUser'");
        // The user row is not stored on the activity; only its click is wired, and userView is its
        // sole holder here.
        view = Utils.findRequiredView(source, R.id.user_manager_add_rl_user, "method 'onViewClicked'");
        userView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserManagerAddAC target = this.target;
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_dev = null;
        target.tv_user = null;
        target.swichKey = null;
        target.tvPermissions = null;
        target.userManagerAddBunOk = null;
        target.userManagerAddLyKeyTime = null;
        target.userManagerAddSwitchLl = null;
        target.userManagerAddSwitchLine = null;
        target.ivPermission = null;
        target.rl_top = null;
        target.rbNormal = null;
        target.rbEncrypt = null;
        target.lineLock = null;
        target.userManagerAddLyLockNum = null;
        target.lineUser = null;

        // Each listener is removed so the views stop holding the activity.
        okView.setOnClickListener(null);
        okView = null;
        keyTimeView.setOnClickListener(null);
        keyTimeView = null;
        userView.setOnClickListener(null);
        userView = null;
    }
}
