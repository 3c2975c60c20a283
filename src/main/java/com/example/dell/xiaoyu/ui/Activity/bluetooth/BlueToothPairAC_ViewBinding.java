/*
 * Binds BlueToothPairAC's views by id into its annotated fields and sends clicks on the back
 * button and rescan text to onViewClicked. unbind clears those fields and listeners. The
 * constructor must run after the layout is inflated, and any missing id fails there.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;

public class BlueToothPairAC_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null to detect a repeat call.
     */
    private BlueToothPairAC target;
    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View bluePairBackView;
    private View bluePairRescanView;

    public BlueToothPairAC_ViewBinding(BlueToothPairAC target, View source) {
        this.target = target;
        // The description text appears in the exception thrown if the id is absent.
        View view = Utils.findRequiredView(source, R.id.blue_pair_back, "field 'bluePairBack' and method 'onViewClicked'");
        target.bluePairBack = Utils.castView(view, R.id.blue_pair_back, "field 'bluePairBack'", ImageButton.class);
        this.bluePairBackView = view;
        // A debounced listener. Both clickable views go to one handler, which switches on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            	target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType checks the view's class, so changing a view's type in the layout
        // fails here.
        target.bluePairScanLl = Utils.findRequiredViewAsType(source, R.id.blue_pair_scan_ll, "field 'bluePairScanLl'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.deviceNullFa = Utils.findRequiredViewAsType(source, R.id.device_null_fa, "field 'deviceNullFa'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.blue_pair_rescan, "field 'bluePairRescan' and method 'onViewClicked'");
        target.bluePairRescan = Utils.castView(view2, R.id.blue_pair_rescan, "field 'bluePairRescan'", TextView.class);
        this.bluePairRescanView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // gif1 must be a GifView, because BlueToothPairAC calls play and pause on it.
        target.gif1 = Utils.findRequiredViewAsType(source, R.id.gif1, "field 'gif1'", GifView.class);
    }

    @Override
    public void unbind() {
        BlueToothPairAC target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw.
        this.target = null;
        target.bluePairBack = null;
        target.bluePairScanLl = null;
        target.recyclerView = null;
        target.deviceNullFa = null;
        target.bluePairRescan = null;
        target.gif1 = null;
        // With the listeners removed, these views no longer call into the activity after unbind.
        this.bluePairBackView.setOnClickListener(null);
        this.bluePairBackView = null;
        this.bluePairRescanView.setOnClickListener(null);
        this.bluePairRescanView = null;
    }
}
