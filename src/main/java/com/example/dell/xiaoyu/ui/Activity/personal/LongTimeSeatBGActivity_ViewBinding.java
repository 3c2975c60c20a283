/*
 * Connects LongTimeSeatBGActivity to its layout: the recycler view goes into the activity's field,
 * and the back and apply buttons both call onViewClicked through debouncing listeners, which tells
 * them apart by view id. unbind nulls the field, detaches both listeners and throws if called a
 * second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LongTimeSeatBGActivity_ViewBinding implements Unbinder {
    private LongTimeSeatBGActivity target;
    /**
     * Neither button has a field on the activity, so these references are the only way unbind can
     * reach them to remove their listeners.
     */
    private View viewSeatBgBack;
    private View viewSeatBgApply;

    public LongTimeSeatBGActivity_ViewBinding(final LongTimeSeatBGActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.seat_bg_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.seat_bg_back, "method 'onViewClicked'");
        viewSeatBgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.seat_bg_apply, "method 'onViewClicked'");
        viewSeatBgApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LongTimeSeatBGActivity target = this.target;
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        viewSeatBgBack.setOnClickListener(null);
        viewSeatBgBack = null;
        viewSeatBgApply.setOnClickListener(null);
        viewSeatBgApply = null;
    }
}
