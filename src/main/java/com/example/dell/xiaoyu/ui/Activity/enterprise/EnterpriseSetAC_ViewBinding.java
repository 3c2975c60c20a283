/*
 * Connects EnterpriseSetAC's view fields and click handling to an inflated layout, and later
 * undoes that connection. The constructor looks up each view in source by resource id, casts it to
 * the field's widget type and assigns it to target. Ten of the views also get a debouncing click
 * listener that forwards to target.lick, and those views are kept in the viewRe* fields. unbind
 * must be called at most once after construction. It clears target's fields, removes those
 * listeners and drops its own references, so the activity and its views stop pointing at each
 * other.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseSetAC_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null here as its "already cleared"
     * marker.
     */
    private EnterpriseSetAC target;

    /**
     * Each viewRe* field holds a view that was given a click listener, so unbind can remove it
     * later. Views bound only as fields are not kept here.
     */
    private View viewReOpinion;
    private View viewReHelp;
    private View viewReCache;
    private View viewReXiaoyu;
    private View viewReUserProSet;
    private View viewReGoMsg;
    private View viewReTheme;
    private View viewReUpdate;
    private View viewReLoginOut;
    private View viewReAccount;

    /**
     * Every lookup is required. findRequiredView and findRequiredViewAsType throw when source has
     * no view with the id, and castView throws when the view is not of the requested class. A
     * layout missing any of these ids therefore fails at bind time instead of leaving a null
     * field. The quoted descriptions only feed those error messages.
     */
    public EnterpriseSetAC_ViewBinding(final EnterpriseSetAC target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.re_opinion, "field 're_opinion' and method 'lick'");
        target.re_opinion = Utils.castView(view, R.id.re_opinion, "field 're_opinion'", RelativeLayout.class);
        viewReOpinion = view;
        // Every click listener here calls the single target.lick, which must tell the sources
        // apart by v.getId(). DebouncingOnClickListener drops a click that arrives before the
        // previous click's re-enable has run on the main thread. That enabled flag is shared
        // across listeners, so two quick taps on different rows yield one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_help, "field 're_help' and method 'lick'");
        target.re_help = Utils.castView(view, R.id.re_help, "field 're_help'", RelativeLayout.class);
        viewReHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_cache, "field 're_cache' and method 'lick'");
        target.re_cache = Utils.castView(view, R.id.re_cache, "field 're_cache'", RelativeLayout.class);
        viewReCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_xiaoyu, "field 're_xiaoyu' and method 'lick'");
        target.re_xiaoyu = Utils.castView(view, R.id.re_xiaoyu, "field 're_xiaoyu'", RelativeLayout.class);
        viewReXiaoyu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_user_pro_set, "field 'reUserProSet' and method 'lick'");
        target.reUserProSet = Utils.castView(view, R.id.re_user_pro_set, "field 'reUserProSet'", RelativeLayout.class);
        viewReUserProSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        // These widgets are only assigned to fields and get no listener here. Any reaction to
        // them, such as the switches being toggled, has to be wired by the activity itself.
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.re_account_msg = Utils.findRequiredViewAsType(source, R.id.re_account_msg, "field 're_account_msg'", RelativeLayout.class);
        target.re_equipment_msg = Utils.findRequiredViewAsType(source, R.id.re_equipment_msg, "field 're_equipment_msg'", RelativeLayout.class);
        target.re_lock_msg = Utils.findRequiredViewAsType(source, R.id.re_lock_msg, "field 're_lock_msg'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.re_go_msg, "field 're_go_msg' and method 'lick'");
        target.re_go_msg = Utils.castView(view, R.id.re_go_msg, "field 're_go_msg'", RelativeLayout.class);
        viewReGoMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        target.re_recommend = Utils.findRequiredViewAsType(source, R.id.re_recommend, "field 're_recommend'", RelativeLayout.class);
        target.sw_1account_msg = Utils.findRequiredViewAsType(source, R.id.sw_1account_msg, "field 'sw_1account_msg'", Switch.class);
        target.sw_equipment_msg = Utils.findRequiredViewAsType(source, R.id.sw_equipment_msg, "field 'sw_equipment_msg'", Switch.class);
        target.sw_lock_msg = Utils.findRequiredViewAsType(source, R.id.sw_lock_msg, "field 'sw_lock_msg'", Switch.class);
        target.sw_recommend = Utils.findRequiredViewAsType(source, R.id.sw_recommend, "field 'sw_recommend'", Switch.class);
        target.tv_1account_msg = Utils.findRequiredViewAsType(source, R.id.tv_1account_msg, "field 'tv_1account_msg'", TextView.class);
        target.tv_equipment_msg = Utils.findRequiredViewAsType(source, R.id.tv_equipment_msg, "field 'tv_equipment_msg'", TextView.class);
        target.tv_lock_msg = Utils.findRequiredViewAsType(source, R.id.tv_lock_msg, "field 'tv_lock_msg'", TextView.class);
        target.ly_prompt_msg = Utils.findRequiredViewAsType(source, R.id.ly_prompt_msg, "field 'ly_prompt_msg'", LinearLayout.class);
        target.tv_go_msg = Utils.findRequiredViewAsType(source, R.id.tv_go_msg, "field 'tv_go_msg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.re_login_out, "field 'reLoginOut' and method 'lick'");
        // The field is typed Button even though the id starts with re_. The layout's view at
        // re_login_out must be a Button, or castView throws.
        target.reLoginOut = Utils.castView(view, R.id.re_login_out, "field 'reLoginOut'", Button.class);
        viewReLoginOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_theme, "field 'reTheme' and method 'lick'");
        target.reTheme = Utils.castView(view, R.id.re_theme, "field 'reTheme'", RelativeLayout.class);
        viewReTheme = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tvCurVersion'", TextView.class);
        target.tvUpdateDot = Utils.findRequiredViewAsType(source, R.id.tv_update_dot, "field 'tvUpdateDot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.re_update, "field 'reUpdate' and method 'lick'");
        target.reUpdate = Utils.castView(view, R.id.re_update, "field 'reUpdate'", RelativeLayout.class);
        viewReUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        // re_account is bound for clicks only and no target field is set for it. unbind therefore
        // has only its listener to clear.
        view = Utils.findRequiredView(source, R.id.re_account, "method 'lick'");
        viewReAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and then nulled first, so a second unbind call is caught by the
        // check below instead of touching already-cleared state.
        EnterpriseSetAC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the layout's views after
        // unbind. Reading any of them afterwards gives a NullPointerException.
        target.re_opinion = null;
        target.re_help = null;
        target.re_cache = null;
        target.re_xiaoyu = null;
        target.reUserProSet = null;
        target.tv_num = null;
        target.re_account_msg = null;
        target.re_equipment_msg = null;
        target.re_lock_msg = null;
        target.re_go_msg = null;
        target.re_recommend = null;
        target.sw_1account_msg = null;
        target.sw_equipment_msg = null;
        target.sw_lock_msg = null;
        target.sw_recommend = null;
        target.tv_1account_msg = null;
        target.tv_equipment_msg = null;
        target.tv_lock_msg = null;
        target.ly_prompt_msg = null;
        target.tv_go_msg = null;
        target.reLoginOut = null;
        target.reTheme = null;
        target.tvCurVersion = null;
        target.tvUpdateDot = null;
        target.reUpdate = null;

        // Removing the listeners breaks the chain from view to anonymous listener to captured
        // target, so the views no longer keep the activity reachable.
        viewReOpinion.setOnClickListener(null);
        viewReOpinion = null;
        viewReHelp.setOnClickListener(null);
        viewReHelp = null;
        viewReCache.setOnClickListener(null);
        viewReCache = null;
        viewReXiaoyu.setOnClickListener(null);
        viewReXiaoyu = null;
        viewReUserProSet.setOnClickListener(null);
        viewReUserProSet = null;
        viewReGoMsg.setOnClickListener(null);
        viewReGoMsg = null;
        viewReLoginOut.setOnClickListener(null);
        viewReLoginOut = null;
        viewReTheme.setOnClickListener(null);
        viewReTheme = null;
        viewReUpdate.setOnClickListener(null);
        viewReUpdate = null;
        viewReAccount.setOnClickListener(null);
        viewReAccount = null;
    }
}
