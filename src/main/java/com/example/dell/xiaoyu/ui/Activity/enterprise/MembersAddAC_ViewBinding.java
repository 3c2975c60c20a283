package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.example.dell.xiaoyu.R;

/**
 * This class binds the views of MembersAddAC and routes the four clickable views to lick.
 */
public class MembersAddAC_ViewBinding implements Unbinder {
    private MembersAddAC target;

    private View viewImgBack;
    private View viewTvOk;
    private View viewReBumen;
    private View viewImgContact;

    /**
     * Each clickable view is kept in its own field so that its listener can be detached when the
     * bindings are cleared.
     */
    public MembersAddAC_ViewBinding(final MembersAddAC target, View source) {
        this.target = target;

        View view;
        view = c_2.a(source, R.id.img_back, "field 'img_back' and method 'lick'");
        target.img_back = c_2.a(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        viewImgBack = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        view = c_2.a(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
        target.tv_ok = c_2.a(view, R.id.tv_ok, "field 'tv_ok'", Button.class);
        viewTvOk = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        // These views have no click handler, so they are looked up directly without keeping an
        // extra view reference.
        target.tv_phone = c_2.b(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
        target.tv_name = c_2.b(source, R.id.tv_name, "field 'tv_name'", EditText.class);
        target.tv_beizhu = c_2.b(source, R.id.tv_beizhu, "field 'tv_beizhu'", EditText.class);
        view = c_2.a(source, R.id.re_bumen, "field 're_bumen' and method 'lick'");
        target.re_bumen = c_2.a(view, R.id.re_bumen, "field 're_bumen'", RelativeLayout.class);
        viewReBumen = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        target.tv_bumen_name = c_2.b(source, R.id.tv_bumen_name, "field 'tv_bumen_name'", TextView.class);
        view = c_2.a(source, R.id.img_contact, "field 'img_contact' and method 'lick'");
        target.img_contact = c_2.a(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
        viewImgContact = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
    }

    @Override
    public void a() {
        MembersAddAC target = this.target;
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

        // Listeners are removed so that the detached views no longer hold references back to the
        // activity.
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
