/*
 * Butter Knife binding for PwdUpdatePcActivity. The constructor fills seven view fields and sends
 * clicks from six views to the activity's onViewClicked through debouncing listeners. tvSync and
 * btn are both fields and click targets, so they are found once and then cast. unbind nulls the
 * fields, detaches all six listeners and refuses to run twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PwdUpdatePcActivity_ViewBinding implements Unbinder {
    private PwdUpdatePcActivity target;

    private View viewPcPwdUpdateSync;
    private View viewBtnPcPwdUpdate;
    private View viewPcPwdUpdateBack;
    private View viewReSelectApp;
    private View viewPcPwdUpdateSync2;
    private View viewPwdGenerateOp;

    /**
     * Views that are only clicked are found with findRequiredView; views that are also fields go
     * through castView so the type check applies.
     */
    public PwdUpdatePcActivity_ViewBinding(final PwdUpdatePcActivity target, View source) {
        this.target = target;

        View view;
        target.pcPwdTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_app, "field 'pcPwdTitle'", TextView.class);
        target.pcPwdUpdateVisible = Utils.findRequiredViewAsType(source, R.id.pc_pwd_update_visible, "field 'pcPwdUpdateVisible'", CheckBox.class);
        target.itemPwdPwd = Utils.findRequiredViewAsType(source, R.id.item_pwd_pwd, "field 'itemPwdPwd'", TextView.class);
        target.itemPwdPwd2 = Utils.findRequiredViewAsType(source, R.id.item_pwd_pwd2, "field 'itemPwdPwd2'", TextView.class);
        // The description string names both the field and the method, so a missing id reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.pc_pwd_update_sync, "field 'tvSync' and method 'onViewClicked'");
        target.tvSync = Utils.castView(view, R.id.pc_pwd_update_sync, "field 'tvSync'", TextView.class);
        viewPcPwdUpdateSync = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv = Utils.findRequiredViewAsType(source, R.id.img_lock_go, "field 'iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_pc_pwd_update, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn_pc_pwd_update, "field 'btn'", Button.class);
        viewBtnPcPwdUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, re-select, second sync and generate views have no field; they are kept only so
        // unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.pc_pwd_update_back, "method 'onViewClicked'");
        viewPcPwdUpdateBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_select_app, "method 'onViewClicked'");
        viewReSelectApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pc_pwd_update_sync2, "method 'onViewClicked'");
        viewPcPwdUpdateSync2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_generate_op, "method 'onViewClicked'");
        viewPwdGenerateOp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PwdUpdatePcActivity target = this.target;
        // Once target is nulled, any later unbind call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pcPwdTitle = null;
        target.pcPwdUpdateVisible = null;
        target.itemPwdPwd = null;
        target.itemPwdPwd2 = null;
        target.tvSync = null;
        target.iv = null;
        target.btn = null;

        // All six clickable views lose their listeners, including tvSync and btn, whose fields
        // were already nulled above.
        viewPcPwdUpdateSync.setOnClickListener(null);
        viewPcPwdUpdateSync = null;
        viewBtnPcPwdUpdate.setOnClickListener(null);
        viewBtnPcPwdUpdate = null;
        viewPcPwdUpdateBack.setOnClickListener(null);
        viewPcPwdUpdateBack = null;
        viewReSelectApp.setOnClickListener(null);
        viewReSelectApp = null;
        viewPcPwdUpdateSync2.setOnClickListener(null);
        viewPcPwdUpdateSync2 = null;
        viewPwdGenerateOp.setOnClickListener(null);
        viewPwdGenerateOp = null;
    }
}
