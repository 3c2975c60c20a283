/*
 * Binds the views of a LockDetailsAC screen to that object's fields and sends their clicks to its
 * handlers, using Butter Knife's lookup helpers. The constructor finds each view by resource id
 * under the given root and casts it to the field's widget type. The ten buttons, the lock-name row
 * and the delete row each get a debouncing listener that calls onViewClicked or LockSet. Views
 * that carry a listener are also kept in this binding's own fields, so unbind can detach the
 * listeners after it has nulled the target's fields.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Implements Unbinder so the owner can release every view reference and click listener with one
 * call once the views are no longer in use.
 */
public class LockDetailsAC_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind. A null value marks the binding as
     * already released, which unbind checks before doing anything.
     */
    private LockDetailsAC target;

    /**
     * These references are kept apart from the target's button fields because unbind nulls those
     * fields first and still needs the views afterwards to remove their listeners.
     */
    private View btn1View;
    private View btn2View;
    private View btn3View;
    private View btn4View;
    private View btn5View;
    private View btn6View;
    private View btn7View;
    private View btn8View;
    private View btn9View;
    private View btn10View;
    /**
     * Holds the lock-name row so its LockSet listener can be removed in unbind.
     */
    private View reLockNameView;
    /**
     * The delete row has no field on the target, so this is the only reference through which
     * unbind can reach it.
     */
    private View reDeleteView;

    /**
     * The source is the root view to search. findRequiredView throws if an id is absent, and the
     * quoted description names the missing field or method in that error. A layout that lacks any
     * of these ids therefore fails here, not later on first use.
     */
    public LockDetailsAC_ViewBinding(final LockDetailsAC target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
        // castView fails if the found view is not a Button, so a changed widget type in the layout
        // surfaces at bind time.
        target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
        btn1View = view;
        // The debouncing listener ignores a further click that arrives before the current one has
        // finished being handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All ten buttons share onViewClicked. The handler receives the clicked view and
                // must tell the buttons apart by its id.
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
        target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onViewClicked'");
        target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
        btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'onViewClicked'");
        target.btn4 = Utils.castView(view, R.id.btn4, "field 'btn4'", Button.class);
        btn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn5, "field 'btn5' and method 'onViewClicked'");
        target.btn5 = Utils.castView(view, R.id.btn5, "field 'btn5'", Button.class);
        btn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'onViewClicked'");
        target.btn6 = Utils.castView(view, R.id.btn6, "field 'btn6'", Button.class);
        btn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn7, "field 'btn7' and method 'onViewClicked'");
        target.btn7 = Utils.castView(view, R.id.btn7, "field 'btn7'", Button.class);
        btn7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn8, "field 'btn8' and method 'onViewClicked'");
        target.btn8 = Utils.castView(view, R.id.btn8, "field 'btn8'", Button.class);
        btn8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn9, "field 'btn9' and method 'onViewClicked'");
        target.btn9 = Utils.castView(view, R.id.btn9, "field 'btn9'", Button.class);
        btn9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn10, "field 'btn10' and method 'onViewClicked'");
        target.btn10 = Utils.castView(view, R.id.btn10, "field 'btn10'", Button.class);
        btn10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The views from here to tv_lock_time have no click handler. findRequiredViewAsType does
        // the lookup and the cast in one step.
        target.reLockElectricity = Utils.findRequiredViewAsType(source, R.id.re_lock_electricity, "field 'reLockElectricity'", RelativeLayout.class);
        // Bound as a plain View with no cast, so any widget type with this id is accepted.
        target.reLockElectricityView = Utils.findRequiredView(source, R.id.re_lock_electricity_view, "field 'reLockElectricityView'");
        target.reLockTime = Utils.findRequiredViewAsType(source, R.id.re_lock_time, "field 'reLockTime'", RelativeLayout.class);
        // The lock-name row is needed both as a field and as a click source. It is therefore found
        // once and then cast, instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.re_lock_name, "field 're_lock_name' and method 'LockSet'");
        target.re_lock_name = Utils.castView(view, R.id.re_lock_name, "field 're_lock_name'", RelativeLayout.class);
        reLockNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // LockSet also handles the delete row further down, so it has to branch on the
                // view's id.
                target.LockSet(view);
            }
        });
        target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
        target.tv_lock_electricity = Utils.findRequiredViewAsType(source, R.id.tv_lock_electricity, "field 'tv_lock_electricity'", ImageView.class);
        target.tv_lock_time = Utils.findRequiredViewAsType(source, R.id.tv_lock_time, "field 'tv_lock_time'", TextView.class);
        target.tv_lock_type = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tv_lock_type'", TextView.class);
        target.tv_lock_number = Utils.findRequiredViewAsType(source, R.id.tv_lock_number, "field 'tv_lock_number'", TextView.class);
        target.tv_ingerprint_number = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number, "field 'tv_ingerprint_number'", TextView.class);
        target.tv_ingerprint_number_max = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number_max, "field 'tv_ingerprint_number_max'", TextView.class);
        target.tv_lock_version = Utils.findRequiredViewAsType(source, R.id.tv_lock_version, "field 'tv_lock_version'", TextView.class);
        target.re_firmware_version = Utils.findRequiredViewAsType(source, R.id.re_firmware_version, "field 're_firmware_version'", RelativeLayout.class);
        target.new_update = Utils.findRequiredViewAsType(source, R.id.new_update, "field 'new_update'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        // Only a listener is attached here. The description mentions no field because the target
        // has none for this row.
        view = Utils.findRequiredView(source, R.id.re_delete, "method 'LockSet'");
        reDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.LockSet(view);
            }
        });
    }

    /**
     * Must be called at most once per binding. Calling it again throws instead of silently doing
     * nothing.
     */
    @Override
    public void unbind() {
        LockDetailsAC target = this.target;
        // Reading the field into a local before clearing it lets the rest of the method keep using
        // the target after the field is set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the binding counts as released as soon as this method
        // is entered.
        this.target = null;

        // Nulling these fields lets the views be collected even if the target object outlives its
        // layout.
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.btn4 = null;
        target.btn5 = null;
        target.btn6 = null;
        target.btn7 = null;
        target.btn8 = null;
        target.btn9 = null;
        target.btn10 = null;
        target.reLockElectricity = null;
        target.reLockElectricityView = null;
        target.reLockTime = null;
        target.re_lock_name = null;
        target.tv_lock_name = null;
        target.tv_lock_electricity = null;
        target.tv_lock_time = null;
        target.tv_lock_type = null;
        target.tv_lock_number = null;
        target.tv_ingerprint_number = null;
        target.tv_ingerprint_number_max = null;
        target.tv_lock_version = null;
        target.re_firmware_version = null;
        target.new_update = null;
        target.back = null;

        // Each listener is an anonymous class that captured the final target. Detaching it removes
        // the path from the view back to the target, and the locally saved views are used because
        // the target's fields are already null.
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
        btn3View.setOnClickListener(null);
        btn3View = null;
        btn4View.setOnClickListener(null);
        btn4View = null;
        btn5View.setOnClickListener(null);
        btn5View = null;
        btn6View.setOnClickListener(null);
        btn6View = null;
        btn7View.setOnClickListener(null);
        btn7View = null;
        btn8View.setOnClickListener(null);
        btn8View = null;
        btn9View.setOnClickListener(null);
        btn9View = null;
        btn10View.setOnClickListener(null);
        btn10View = null;
        reLockNameView.setOnClickListener(null);
        reLockNameView = null;
        // The delete row is reachable only through this field, so this is the only place its
        // listener can be removed.
        reDeleteView.setOnClickListener(null);
        reDeleteView = null;
    }
}
