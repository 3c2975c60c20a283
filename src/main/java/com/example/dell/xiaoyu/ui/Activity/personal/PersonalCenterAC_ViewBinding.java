/*
 * Connects PersonalCenterAC's layout views to its bound fields and sends clicks on the portrait
 * row, the name row and the back icon to PersonalCenter, which tells them apart by view id. The
 * three clickable views are kept in fields so that unbind can detach their listeners after
 * clearing the activity's fields. unbind may run once; a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalCenterAC_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses the null as its marker that bindings were already cleared.
     */
    private PersonalCenterAC target;

    private View rePortraitView;

    private View reNameView;

    private View backView;

    public PersonalCenterAC_ViewBinding(final PersonalCenterAC target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the given description in the message, if the id is absent
        // from the layout. A renamed id therefore fails at bind time rather than later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.re_portrait, "field 're_portrait' and method 'PersonalCenter'");
        target.re_portrait = Utils.castView(view, R.id.re_portrait, "field 're_portrait'", RelativeLayout.class);
        rePortraitView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap doesn't run PersonalCenter twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PersonalCenter(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_name, "field 're_name' and method 'PersonalCenter'");
        target.re_name = Utils.castView(view, R.id.re_name, "field 're_name'", RelativeLayout.class);
        reNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PersonalCenter(p0);
            }
        });
        // Views without click handlers are looked up and cast in a single step.
        target.img_portrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'img_portrait'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'PersonalCenter'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PersonalCenter(p0);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalCenterAC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.re_portrait = null;
        target.re_name = null;
        target.img_portrait = null;
        target.tv_name = null;
        target.toolbar = null;
        target.back = null;
        target.toolbar_title = null;

        // Removing the listeners means the kept views stop referencing the activity after
        // unbinding.
        rePortraitView.setOnClickListener(null);
        rePortraitView = null;
        reNameView.setOnClickListener(null);
        reNameView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
