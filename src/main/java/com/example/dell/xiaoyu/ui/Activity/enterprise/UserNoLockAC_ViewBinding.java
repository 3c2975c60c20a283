/*
 * Connects the layout views of a UserNoLockAC to its fields and sends clicks on the back icon and
 * the confirm text to its lick method. The constructor does all the binding at once and keeps the
 * two clickable views so that unbind can detach their listeners. unbind then nulls every bound
 * field, and calling it a second time throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class UserNoLockAC_ViewBinding implements Unbinder {
    private UserNoLockAC target;

    private View imgBackView;
    private View tvOkView;

    public UserNoLockAC_ViewBinding(final UserNoLockAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout lacks the id; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
        imgBackView = view;
        // ButterKnife's debouncing listener forwards the click to lick and drops repeat clicks
        // that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.userNum = Utils.findRequiredViewAsType(source, R.id.user_num, "field 'userNum'", TextView.class);
        target.userAll = Utils.findRequiredViewAsType(source, R.id.user_all, "field 'userAll'", CheckBox.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
        target.lockNullFa = Utils.findRequiredViewAsType(source, R.id.lock_null_fa, "field 'lockNullFa'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UserNoLockAC target = this.target;
        // target is nulled just after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.tv_ok = null;
        target.recyclerView = null;
        target.userNum = null;
        target.userAll = null;
        target.titlebar = null;
        target.lockNullFa = null;

        // Removing the listeners means these views no longer reach the activity through lick.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvOkView.setOnClickListener(null);
        tvOkView = null;
    }
}
