/*
 * Binds RecordListAC's list and empty-state views from the root view and sends back-arrow clicks
 * to onViewClicked through a debouncing listener. unbind clears both fields and the back listener,
 * and it throws IllegalStateException on a second call.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class RecordListAC_ViewBinding implements Unbinder {
    private RecordListAC target;

    private View backView;
    public RecordListAC_ViewBinding(final RecordListAC target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recordListNoMsg = Utils.findRequiredViewAsType(source, R.id.record_list_no_msg, "field 'recordListNoMsg'", LinearLayout.class);
        // The back arrow has no field; its view is kept only so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.record_list_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordListAC target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recordListNoMsg = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
