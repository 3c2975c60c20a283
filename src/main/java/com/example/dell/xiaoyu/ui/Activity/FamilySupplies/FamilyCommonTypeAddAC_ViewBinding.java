/*
 * Connects FamilyCommonTypeAddAC to its layout. The constructor looks up the name field and the
 * icon grid, each of which must exist with that type, and routes clicks on the back and save views
 * to onViewClicked. Those two views are kept in fields so unbind can detach their listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

public class FamilyCommonTypeAddAC_ViewBinding implements Unbinder {
    private FamilyCommonTypeAddAC target;

    private View commonTypeBackView;
    private View commonTypeSaveView;

    public FamilyCommonTypeAddAC_ViewBinding(final FamilyCommonTypeAddAC target, View source) {
        this.target = target;

        View view;
        target.etTypeName = Utils.findRequiredViewAsType(source, R.id.et_type_name, "field 'etTypeName'", ClearableEditText.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.type_grid_item, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.common_type_back, "method 'onViewClicked'");
        commonTypeBackView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap on save does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_type_save, "method 'onViewClicked'");
        commonTypeSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FamilyCommonTypeAddAC target = this.target;
        // unbind may run only once; a second call throws because target was cleared the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTypeName = null;
        target.recyclerview = null;

        commonTypeBackView.setOnClickListener(null);
        commonTypeBackView = null;
        commonTypeSaveView.setOnClickListener(null);
        commonTypeSaveView = null;
    }
}
