/*
 * Binds PCFastAddPwdAc's views and click handlers. The constructor looks up each required view in
 * the source view, assigns the fields and forwards clicks through debouncing listeners to
 * onViewClicked. Each clickable view is also kept here, so unbind can detach its listener and null
 * every reference.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

/**
 * Created with the target activity and its root view, and unbind must be called at most once.
 */
public class PCFastAddPwdAc_ViewBinding implements Unbinder {

    private PCFastAddPwdAc target;

    /**
     * Kept only so unbind can clear the click listeners, since back and normal-add have no field
     * on the target.
     */
    private View searchViewClickView;
    private View backClickView;
    private View fastSearchClickView;
    private View searchLayoutClickView;
    private View fastPostClickView;
    private View normalAddClickView;



    /**
     * Each lookup throws if the id is missing from the layout, and the description string names
     * the field or method for that error.
     */
    public PCFastAddPwdAc_ViewBinding(final PCFastAddPwdAc target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sv_pc_fast_add, "field 'searchView' and method 'onViewClicked'");
        target.searchView = Utils.castView(view, R.id.sv_pc_fast_add, "field 'searchView'", SearchView.class);
        searchViewClickView = view;
        // The debouncing listener forwards to onViewClicked, so rapid repeated taps do not all run
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.appTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.app_tag_flow_layout, "field 'appTagFlowLayout'", FlowTagLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_app_fast_post, "field 'btnAppFastPost' and method 'onViewClicked'");
        target.btnAppFastPost = Utils.castView(view, R.id.btn_app_fast_post, "field 'btnAppFastPost'", Button.class);
        fastPostClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.reAppFast = Utils.findRequiredViewAsType(source, R.id.re_app_fast, "field 'reAppFast'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_pc_fast_search, "field 'tvPcFastSearch' and method 'onViewClicked'");
        target.tvPcFastSearch = Utils.castView(view, R.id.tv_pc_fast_search, "field 'tvPcFastSearch'", TextView.class);
        fastSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.noResultTv = Utils.findRequiredViewAsType(source, R.id.tv_pc_fast_search_no_result, "field 'noResultTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pc_fast_search, "field 'rl' and method 'onViewClicked'");
        target.rl = Utils.castView(view, R.id.rl_pc_fast_search, "field 'rl'", RelativeLayout.class);
        searchLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.flow_scroll, "field 'scrollView'", ScrollView.class);
        // The back button and the normal-add text get listeners only, with no field on the
        // activity.
        view = Utils.findRequiredView(source, R.id.ib_pc_fast_add_back, "method 'onViewClicked'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pc_fast_add_normal, "method 'onViewClicked'");
        normalAddClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PCFastAddPwdAc target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Unbind views
        target.searchView = null;
        target.appTagFlowLayout = null;
        target.btnAppFastPost = null;
        target.reAppFast = null;
        target.tvPcFastSearch = null;
        target.noResultTv = null;
        target.rl = null;
        target.scrollView = null;

        // Unbind listeners
        searchViewClickView.setOnClickListener(null);
        searchViewClickView = null;
        fastPostClickView.setOnClickListener(null);
        fastPostClickView = null;
        fastSearchClickView.setOnClickListener(null);
        fastSearchClickView = null;
        searchLayoutClickView.setOnClickListener(null);
        searchLayoutClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        normalAddClickView.setOnClickListener(null);
        normalAddClickView = null;
    }
}
