/*
 * Connects LongTimeSeatActivity to its layout: the constructor finds each required view in the
 * source view and assigns it to the activity's fields. Clicks on the seat-time row, the background
 * row and the back button all go to the activity's single onViewClicked handler through debouncing
 * listeners. unbind nulls the fields and detaches the listeners, and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LongTimeSeatActivity_ViewBinding implements Unbinder {
    private LongTimeSeatActivity target;
    /**
     * Clickable views are held here so unbind can remove their listeners; seat_back has no field
     * on the activity and is reachable only through viewSeatBack.
     */
    private View viewReSeatTime;
    private View viewReSeatBg;
    private View viewSeatBack;

    public LongTimeSeatActivity_ViewBinding(final LongTimeSeatActivity target, View source) {
        this.target = target;

        View view;
        target.swSeat = Utils.findRequiredViewAsType(source, R.id.sw_seat, "field 'swSeat'", Switch.class);
        target.tvSeatTime = Utils.findRequiredViewAsType(source, R.id.tv_seat_time, "field 'tvSeatTime'", TextView.class);
        // The description names both the field and the method, and is used in the error raised
        // when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.re_seat_time, "field 'reSeatTime' and method 'onViewClicked'");
        target.reSeatTime = Utils.castView(view, R.id.re_seat_time, "field 'reSeatTime'", RelativeLayout.class);
        viewReSeatTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSeatBg = Utils.findRequiredViewAsType(source, R.id.tv_seat_bg, "field 'tvSeatBg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.re_seat_bg, "field 'reSeatBg' and method 'onViewClicked'");
        target.reSeatBg = Utils.castView(view, R.id.re_seat_bg, "field 'reSeatBg'", RelativeLayout.class);
        viewReSeatBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llSeat = Utils.findRequiredViewAsType(source, R.id.ll_long_time_seat, "field 'llSeat'", LinearLayout.class);
        // Only a listener is bound for seat_back, so onViewClicked must tell it apart from the two
        // rows by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.seat_back, "method 'onViewClicked'");
        viewSeatBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LongTimeSeatActivity target = this.target;
        // A second call finds target already null and throws rather than touching cleared views.
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swSeat = null;
        target.tvSeatTime = null;
        target.reSeatTime = null;
        target.tvSeatBg = null;
        target.reSeatBg = null;
        target.llSeat = null;

        // Listeners are removed through the saved references, which unlike the activity fields are
        // still set at this point.
        viewReSeatTime.setOnClickListener(null);
        viewReSeatTime = null;
        viewReSeatBg.setOnClickListener(null);
        viewReSeatBg = null;
        viewSeatBack.setOnClickListener(null);
        viewSeatBack = null;
    }
}
