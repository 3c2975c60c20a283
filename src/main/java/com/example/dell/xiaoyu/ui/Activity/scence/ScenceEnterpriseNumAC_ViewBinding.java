/*
 * Binds the employee-count screen's back button, list and save button into ScenceEnterpriseNumAC,
 * and sends taps on both buttons to its onViewClicked. Each lookup is required, so a missing or
 * mistyped view fails during construction. unbind() clears the fields and listeners once, and a
 * second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceEnterpriseNumAC_ViewBinding implements Unbinder {
    private ScenceEnterpriseNumAC target;

    /**
     * Only the two views with click listeners are kept here, so unbind() can detach them. The
     * RecyclerView needs no such reference.
     */
    private View backView;
    private View saveView;

    public ScenceEnterpriseNumAC_ViewBinding(final ScenceEnterpriseNumAC target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.enterprise_num_back, "field 'enterpriseNumBack' and method 'onViewClicked'");
        target.enterpriseNumBack = Utils.castView(view, R.id.enterprise_num_back, "field 'enterpriseNumBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.recyclerviewNum = Utils.findRequiredViewAsType(source, R.id.recyclerview_num, "field 'recyclerviewNum'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.enterprise_num_save, "field 'enterpriseNumSave' and method 'onViewClicked'");
        target.enterpriseNumSave = Utils.castView(view, R.id.enterprise_num_save, "field 'enterpriseNumSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ScenceEnterpriseNumAC target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.enterpriseNumBack = null;
        target.recyclerviewNum = null;
        target.enterpriseNumSave = null;

        // Removing the listeners drops the anonymous classes that captured the activity, so the
        // buttons no longer keep it reachable.
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
