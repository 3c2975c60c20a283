/*
 * Binds BlePairingAC's views by layout id into its fields and sends clicks on the back, next and
 * recon buttons to one onViewClicked handler. unbind reverses this. The constructor must run after
 * the layout is inflated, because every lookup is required and fails if its id is absent from
 * source. The three clickable views are kept in fields so that unbind can detach their listeners
 * after it clears the target's fields.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BlePairingAC_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind. A null here marks the bindings as already
     * cleared.
     */
    private BlePairingAC target;
    /**
     * These views carry click listeners and are kept only so that unbind can remove those
     * listeners.
     */
    private View blePairingBackView;
    private View btnNextView;
    private View btnReconView;

    public BlePairingAC_ViewBinding(BlePairingAC target, View source) {
        this.target = target;
        // findRequiredView throws, naming this description, if the id is missing, so a layout
        // without this button fails at bind time rather than later.
        View view = Utils.findRequiredView(source, R.id.ble_pairing_back, "field 'blePairingBack' and method 'onViewClicked'");
        target.blePairingBack = Utils.castView(view, R.id.ble_pairing_back, "field 'blePairingBack'", ImageButton.class);
        this.blePairingBackView = view;
        // DebouncingOnClickListener ignores further clicks until its reset runs, so a quick double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            	// All three buttons share onViewClicked, which has to tell them apart by the
            	// view's id.
            	target.onViewClicked(v);
            }
        });
        // Non-clickable views are found and cast in one step. A view of the wrong class fails here
        // with an error naming the field.
        target.ivBlePairingDevice = Utils.findRequiredViewAsType(source, R.id.iv_ble_pairing_device, "field 'ivBlePairingDevice'", ImageView.class);
        target.tvBlePairingState = Utils.findRequiredViewAsType(source, R.id.tv_ble_pairing_state, "field 'tvBlePairingState'", TextView.class);
        target.llBlePairingFailure = Utils.findRequiredViewAsType(source, R.id.ll_ble_pairing_failure, "field 'llBlePairingFailure'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_ble_pairing_next, "field 'btnBlePairingNext' and method 'onViewClicked'");
        target.btnBlePairingNext = Utils.castView(view2, R.id.btn_ble_pairing_next, "field 'btnBlePairingNext'", Button.class);
        this.btnNextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            	target.onViewClicked(v);
            }
        });
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
        target.tvBlePairingId = Utils.findRequiredViewAsType(source, R.id.tv_ble_pairing_id, "field 'tvBlePairingId'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_ble_pairing_recon, "field 'btnBlePairingRecon' and method 'onViewClicked'");
        target.btnBlePairingRecon = Utils.castView(view3, R.id.btn_ble_pairing_recon, "field 'btnBlePairingRecon'", Button.class);
        this.btnReconView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            	target.onViewClicked(v);
            }
        });
        target.ivBlePairingPhone = Utils.findRequiredViewAsType(source, R.id.iv_ble_pairing_phone, "field 'ivBlePairingPhone'", ImageView.class);
        target.tvBlePairingType = Utils.findRequiredViewAsType(source, R.id.tv_ble_pairing_device_type, "field 'tvBlePairingType'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the method clear the field and still reach the activity
        // to null its view fields.
        BlePairingAC target = this.target;
        // A second call to unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.blePairingBack = null;
        target.ivBlePairingDevice = null;
        target.tvBlePairingState = null;
        target.llBlePairingFailure = null;
        target.btnBlePairingNext = null;
        target.ivShow = null;
        target.tvBlePairingId = null;
        target.btnBlePairingRecon = null;
        target.ivBlePairingPhone = null;
        target.tvBlePairingType = null;
        // Removing the listeners means the buttons no longer call into the activity after unbind.
        this.blePairingBackView.setOnClickListener(null);
        this.blePairingBackView = null;
        this.btnNextView.setOnClickListener(null);
        this.btnNextView = null;
        this.btnReconView.setOnClickListener(null);
        this.btnReconView = null;
    }
}
