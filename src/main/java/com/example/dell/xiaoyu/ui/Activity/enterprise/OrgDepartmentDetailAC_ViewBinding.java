/*
 * Binds OrgDepartmentDetailAC to its layout in ButterKnife's way. The constructor looks up each
 * view in source, stores five of them into the activity's fields, and routes clicks on four views
 * to onViewClicked. unbind reverses all of it. The four clickable views are also kept here, so
 * unbind can detach their listeners after the activity's fields are cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OrgDepartmentDetailAC_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target marks the bindings as already released.
     */
    private OrgDepartmentDetailAC target;

    private View viewDepartmentDetailBack;
    private View viewBtnDelDepartment;
    private View viewDepartmentDetailSave;
    private View viewDepartmentDetailParentLl;

    public OrgDepartmentDetailAC_ViewBinding(final OrgDepartmentDetailAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from source, so
        // every bound id must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.department_detail_back, "field 'departmentDetailBack' and method 'onViewClicked'");
        target.departmentDetailBack = Utils.castView(view, R.id.department_detail_back, "field 'departmentDetailBack'", ImageButton.class);
        viewDepartmentDetailBack = view;
        // Each click goes through ButterKnife's DebouncingOnClickListener to the single
        // onViewClicked, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.departmentDetailName = Utils.findRequiredViewAsType(source, R.id.department_detail_name, "field 'departmentDetailName'", EditText.class);
        target.departmentDetailNum = Utils.findRequiredViewAsType(source, R.id.department_detail_num, "field 'departmentDetailNum'", TextView.class);
        target.departmentDetailParentName = Utils.findRequiredViewAsType(source, R.id.department_detail_parent_name, "field 'departmentDetailParentName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_del_department, "field 'btnDelDepartment' and method 'onViewClicked'");
        target.btnDelDepartment = Utils.castView(view, R.id.btn_del_department, "field 'btnDelDepartment'", Button.class);
        viewBtnDelDepartment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The save button and the parent row have no field in the activity; only their click
        // listeners are bound, and the views are kept here so unbind can reach them.
        view = Utils.findRequiredView(source, R.id.department_detail_save, "method 'onViewClicked'");
        viewDepartmentDetailSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.department_detail_parent_ll, "method 'onViewClicked'");
        viewDepartmentDetailParentLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OrgDepartmentDetailAC target = this.target;
        // A second unbind throws, because target is nulled just below before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.departmentDetailBack = null;
        target.departmentDetailName = null;
        target.departmentDetailNum = null;
        target.departmentDetailParentName = null;
        target.btnDelDepartment = null;

        // Listeners are detached so these views no longer call into the released activity.
        viewDepartmentDetailBack.setOnClickListener(null);
        viewDepartmentDetailBack = null;
        viewBtnDelDepartment.setOnClickListener(null);
        viewBtnDelDepartment = null;
        viewDepartmentDetailSave.setOnClickListener(null);
        viewDepartmentDetailSave = null;
        viewDepartmentDetailParentLl.setOnClickListener(null);
        viewDepartmentDetailParentLl = null;
    }
}
