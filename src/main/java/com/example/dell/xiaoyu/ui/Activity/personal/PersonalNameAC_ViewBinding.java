/*
 * Binds PersonalNameAC's name field and its two buttons, and routes clicks on the toolbar button
 * and the right button to PersonalName. Both clickable views are held so that unbind can remove
 * their listeners after nulling the activity's fields. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalNameAC_ViewBinding implements Unbinder {
    private PersonalNameAC target;

    private View toolbarBtnView;

    private View btnRightView;

    public PersonalNameAC_ViewBinding(PersonalNameAC target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one call, and fails at bind time if the id
        // or the view type doesn't match.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'PersonalName'");
        target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        toolbarBtnView = view;
        // Debouncing keeps a double tap on save from sending two update requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PersonalName(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'PersonalName'");
        target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PersonalName(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalNameAC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call hits the check above.
        this.target = null;

        target.et_name = null;
        target.toolbar_btn = null;
        target.btn_right = null;

        toolbarBtnView.setOnClickListener(null);
        toolbarBtnView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
