/*
 * Binds MembersAddAC's layout views to its fields and routes the clicks of four of them to its
 * lick method, using debounced listeners. The constructor looks up each required view by id and
 * keeps the clickable ones. unbind later nulls the activity's fields and removes those listeners.
 * The binding can be cleared only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Holds the activity and the four clickable views so unbind can detach exactly the listeners that
 * the constructor attached.
 */
public class MembersAddAC_ViewBinding implements Unbinder {
    private MembersAddAC target;

    private View viewImgBack;
    private View viewTvOk;
    private View viewReBumen;
    private View viewImgContact;

    public MembersAddAC_ViewBinding(final MembersAddAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the id is absent from the layout. castView then
        // checks that the view has the declared type.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap on OK does not call lick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", Button.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        // These three input fields and tv_bumen_name are only assigned and get no click handler.
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
        target.tv_beizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tv_beizhu'", EditText.class);
        view = Utils.findRequiredView(source, R.id.re_bumen, "field 're_bumen' and method 'lick'");
        target.re_bumen = Utils.castView(view, R.id.re_bumen, "field 're_bumen'", RelativeLayout.class);
        viewReBumen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.tv_bumen_name = Utils.findRequiredViewAsType(source, R.id.tv_bumen_name, "field 'tv_bumen_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'lick'");
        target.img_contact = Utils.castView(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
        viewImgContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MembersAddAC target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.img_back = null;
        target.tv_ok = null;
        target.tv_phone = null;
        target.tv_name = null;
        target.tv_beizhu = null;
        target.re_bumen = null;
        target.tv_bumen_name = null;
        target.img_contact = null;

        // Removing the listeners stops a late click from reaching lick after the bindings are
        // cleared.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewReBumen.setOnClickListener(null);
        viewReBumen = null;
        viewImgContact.setOnClickListener(null);
        viewImgContact = null;

    }
}
