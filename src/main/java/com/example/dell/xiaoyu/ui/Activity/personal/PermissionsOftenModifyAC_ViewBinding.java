/*
 * Connects PermissionsOftenModifyAC to its layout. The constructor looks up each required view in
 * source and stores it in the activity's fields. For the back button, the confirm text, both time
 * fields and the seven day rows, it also installs a debouncing click listener that forwards to
 * UserPermissions and keeps the view here. unbind() clears the activity's fields and removes those
 * listeners, so each instance is constructed once and unbound once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Implements Unbinder so the owner can release all bindings through one unbind() call; each
 * instance serves a single target.
 */
public class PermissionsOftenModifyAC_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind(); its null value is what makes a
     * second call throw.
     */
    private PermissionsOftenModifyAC target;

    /**
     * These references are kept so that unbind() can detach the listeners after the target fields are
     * cleared.
     */
    private View viewImgBack;
    private View viewTvOk;
    private View viewTvBeginTime;
    private View viewTvEndTime;
    private View viewReOne;
    private View viewReTwo;
    private View viewReThree;
    private View viewReFour;
    private View viewReFive;
    private View viewReSix;
    private View viewReSeven;

    /**
     * Every lookup is required: a missing id or a view of the wrong class stops construction with
     * an exception whose message includes the quoted description, such as "field 'tv_ok'".
     */
    public PermissionsOftenModifyAC_ViewBinding(PermissionsOftenModifyAC target, View source) {
        this.target = target;

        // Reused for each clickable view in turn, which is why every one is copied into its own
        // field before the next lookup.
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks until the main thread has run once after the
        // previous accepted click. A fast double tap on a day row therefore counts once and does
        // not undo its own tick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This call goes through the constructor parameter target, not the field, so
                // nulling this.target in unbind() does not stop it; only removing the listener
                // does.
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        // Both time fields lead to the one picker dialog held by the activity, each with its own
        // confirm check.
        view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'UserPermissions'");
        target.tv_begin_time = Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
        viewTvBeginTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'UserPermissions'");
        target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        viewTvEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        // All seven day rows route to the same handler, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.re_one, "field 're_one' and method 'UserPermissions'");
        target.re_one = Utils.castView(view, R.id.re_one, "field 're_one'", LinearLayout.class);
        viewReOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_two, "field 're_two' and method 'UserPermissions'");
        target.re_two = Utils.castView(view, R.id.re_two, "field 're_two'", LinearLayout.class);
        viewReTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_three, "field 're_three' and method 'UserPermissions'");
        target.re_three = Utils.castView(view, R.id.re_three, "field 're_three'", LinearLayout.class);
        viewReThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_four, "field 're_four' and method 'UserPermissions'");
        target.re_four = Utils.castView(view, R.id.re_four, "field 're_four'", LinearLayout.class);
        viewReFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_five, "field 're_five' and method 'UserPermissions'");
        target.re_five = Utils.castView(view, R.id.re_five, "field 're_five'", LinearLayout.class);
        viewReFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_six, "field 're_six' and method 'UserPermissions'");
        target.re_six = Utils.castView(view, R.id.re_six, "field 're_six'", LinearLayout.class);
        viewReSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_seven, "field 're_seven' and method 'UserPermissions'");
        target.re_seven = Utils.castView(view, R.id.re_seven, "field 're_seven'", LinearLayout.class);
        viewReSeven = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        // Tick images and day labels are only assigned to fields and get no listener, so no View
        // reference is kept for them.
        target.img_one = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
        target.img_two = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
        target.img_three = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
        target.img_four = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'img_four'", ImageView.class);
        target.img_five = Utils.findRequiredViewAsType(source, R.id.img_five, "field 'img_five'", ImageView.class);
        target.img_six = Utils.findRequiredViewAsType(source, R.id.img_six, "field 'img_six'", ImageView.class);
        target.img_seven = Utils.findRequiredViewAsType(source, R.id.img_seven, "field 'img_seven'", ImageView.class);
        target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tv_week1, "field 'tvWeek1'", TextView.class);
        target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week2, "field 'tvWeek2'", TextView.class);
        target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tv_week3, "field 'tvWeek3'", TextView.class);
        target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tv_week4, "field 'tvWeek4'", TextView.class);
        target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tv_week5, "field 'tvWeek5'", TextView.class);
        target.tvWeek6 = Utils.findRequiredViewAsType(source, R.id.tv_week6, "field 'tvWeek6'", TextView.class);
        target.tvWeek7 = Utils.findRequiredViewAsType(source, R.id.tv_week7, "field 'tvWeek7'", TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable for the field clearing below after the field
        // itself is nulled.
        PermissionsOftenModifyAC target = this.target;
        // A second unbind() fails here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields by the activity finds null.
        target.img_back = null;
        target.tv_ok = null;
        target.tv_begin_time = null;
        target.tv_end_time = null;
        target.re_one = null;
        target.re_two = null;
        target.re_three = null;
        target.re_four = null;
        target.re_five = null;
        target.re_six = null;
        target.re_seven = null;
        target.img_one = null;
        target.img_two = null;
        target.img_three = null;
        target.img_four = null;
        target.img_five = null;
        target.img_six = null;
        target.img_seven = null;
        target.tvWeek1 = null;
        target.tvWeek2 = null;
        target.tvWeek3 = null;
        target.tvWeek4 = null;
        target.tvWeek5 = null;
        target.tvWeek6 = null;
        target.tvWeek7 = null;

        // Removing each listener ends the calls into UserPermissions through the captured target,
        // and the reference is dropped right after.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewTvBeginTime.setOnClickListener(null);
        viewTvBeginTime = null;
        viewTvEndTime.setOnClickListener(null);
        viewTvEndTime = null;
        viewReOne.setOnClickListener(null);
        viewReOne = null;
        viewReTwo.setOnClickListener(null);
        viewReTwo = null;
        viewReThree.setOnClickListener(null);
        viewReThree = null;
        viewReFour.setOnClickListener(null);
        viewReFour = null;
        viewReFive.setOnClickListener(null);
        viewReFive = null;
        viewReSix.setOnClickListener(null);
        viewReSix = null;
        viewReSeven.setOnClickListener(null);
        viewReSeven = null;
    }
}
