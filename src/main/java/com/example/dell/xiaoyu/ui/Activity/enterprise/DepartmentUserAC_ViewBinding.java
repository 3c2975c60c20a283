/*
 * Binds the title bar and recycler view fields of DepartmentUserAC from its root view and clears
 * them again on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class DepartmentUserAC_ViewBinding implements Unbinder {
    private DepartmentUserAC target;

    public DepartmentUserAC_ViewBinding(DepartmentUserAC target, View source) {
        this.target = target;

        // Each field is assigned from the source view using its resource id.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
        target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DepartmentUserAC target = this.target;
        // unbind works only once; a second call throws because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.recylerview = null;
    }
}
