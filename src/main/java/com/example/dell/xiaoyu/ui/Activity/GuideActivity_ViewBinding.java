/*
 * ButterKnife binding for GuideActivity: the constructor looks up each field's view under source
 * by id and wires btn_goto to onViewClicked, and unbind clears those references and the listener.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View btnGotoView;

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.point1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'point1'", ImageView.class);
        target.point2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'point2'", ImageView.class);
        target.point3 = Utils.findRequiredViewAsType(source, R.id.point3, "field 'point3'", ImageView.class);
        // Looked up once as a plain View so it can serve both as the btnGoto field and as the
        // click source kept in btnGotoView for unbind.
        view = Utils.findRequiredView(source, R.id.btn_goto, "field 'btnGoto' and method 'onViewClicked'");
        target.btnGoto = Utils.castView(view, R.id.btn_goto, "field 'btnGoto'", Button.class);
        btnGotoView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself
        // on the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.point1 = null;
        target.point2 = null;
        target.point3 = null;
        target.btnGoto = null;
        target.llGuide = null;

        btnGotoView.setOnClickListener(null);
        btnGotoView = null;
    }
}
