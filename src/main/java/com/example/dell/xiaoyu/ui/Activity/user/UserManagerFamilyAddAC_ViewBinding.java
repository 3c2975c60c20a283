/*
 * Ties UserManagerFamilyAddAC's layout to its fields and click handler. The constructor finds each
 * required view by id and stores it in the activity, including a Titlebar, count texts, the key
 * switch, the permission text and icon, two radio buttons and two divider lines. The key-time row,
 * the OK button and the user row each forward debounced taps to onViewClicked. Those three views
 * are held here so unbind can detach their listeners. unbind may run only once after construction.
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
import com.example.dell.xiaoyu.tools.Titlebar;

public class UserManagerFamilyAddAC_ViewBinding implements Unbinder {
    private UserManagerFamilyAddAC target;

    /**
     * Click view holders that outlive the nulled activity fields until unbind detaches their
     * listeners.
     */
    private View keyTimeView;
    private View okView;
    private View userView;

    public UserManagerFamilyAddAC_ViewBinding(final UserManagerFamilyAddAC target, View source) {
        this.target = target;

        View view;
        // The lookup throws with the quoted description if the id is missing or the view is not a
        // Titlebar.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_titleBar, "field 'titleBar'", Titlebar.class);
        target.tv_user = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_tv_user_num, "field 'tv_user'", TextView.class);
        target.userManagerFamilyAddLyLockNum = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_ly_lock_num, "field 'userManagerFamilyAddLyLockNum'", LinearLayout.class);
        target.swichKey = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_swich_key, "field 'swichKey'", Switch.class);
        // Described with both field and method because the row is stored and also clickable.
        view = Utils.findRequiredView(source, R.id.user_manager_family_add_ly_key_time, "field 'userManagerFamilyAddLyKeyTime' and method 'onViewClicked'");
        target.userManagerFamilyAddLyKeyTime = Utils.castView(view, R.id.user_manager_family_add_ly_key_time, "field 'userManagerFamilyAddLyKeyTime'", LinearLayout.class);
        keyTimeView = view;
        // Taps are debounced and sent to the shared onViewClicked, which must tell views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The OK button follows the same stored-and-clickable pattern as the key-time row.
        view = Utils.findRequiredView(source, R.id.user_manager_family_add_bun_ok, "field 'userManagerFamilyAddBunOk' and method 'onViewClicked'");
        target.userManagerFamilyAddBunOk = Utils.castView(view, R.id.user_manager_family_add_bun_ok, "field 'userManagerFamilyAddBunOk'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_dev = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_tv_dev_num, "field 'tv_dev'", TextView.class);
        target.tvPermissions = Utils.findRequiredViewAsType(source, R.id.user_manager_family_add_tv_permissions, "field 'tvPermissions'", TextView.class);
        // The permission icon, top area and radio buttons are stored only; no listener is attached
        // here.
        target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_permission_icon, "field 'ivPermission'", ImageView.class);
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        target.rbNormal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rbNormal'", RadioButton.class);
        target.rbEncrypt = Utils.findRequiredViewAsType(source, R.id.rb_encrypt, "field 'rbEncrypt'", RadioButton.class);
        // Both lines are bound as untyped views, so no type is checked.
        target.lineUser = Utils.findRequiredView(source, R.id.line_user, "field 'lineUser'");
        target.lineLock = Utils.findRequiredView(source, R.id.line_lock, "field 'lineLock'");
        // Only a method is named here: the user row gets no field on the activity, and userView is
        // its sole holder.
        view = Utils.findRequiredView(source, R.id.user_manager_family_add_rl_user, "method 'onViewClicked'");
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
        UserManagerFamilyAddAC target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tv_user = null;
        target.userManagerFamilyAddLyLockNum = null;
        target.swichKey = null;
        target.userManagerFamilyAddLyKeyTime = null;
        target.userManagerFamilyAddBunOk = null;
        target.tv_dev = null;
        target.tvPermissions = null;
        target.ivPermission = null;
        target.rl_top = null;
        target.rbNormal = null;
        target.rbEncrypt = null;
        target.lineUser = null;
        target.lineLock = null;

        // Clearing each listener stops the views from calling into the unbound activity.
        keyTimeView.setOnClickListener(null);
        keyTimeView = null;
        okView.setOnClickListener(null);
        okView = null;
        userView.setOnClickListener(null);
        userView = null;
    }
}
