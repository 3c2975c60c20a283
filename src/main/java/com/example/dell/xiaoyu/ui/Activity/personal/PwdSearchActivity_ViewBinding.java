/*
 * Butter Knife binding for PwdSearchActivity. The constructor looks up each required view by id
 * into the activity's fields and routes clicks on the back and search buttons to onViewClicked. It
 * keeps those two clickable views so unbind can detach their listeners. unbind nulls everything
 * and throws if it is called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PwdSearchActivity_ViewBinding implements Unbinder {
    private PwdSearchActivity target;

    private View viewPwdSearchBack;
    private View viewPwdListSearch;

    /**
     * Each lookup fails with an exception naming the field or method if the layout lacks the id or
     * the view has the wrong type, so layout and fields must stay in step.
     */
    public PwdSearchActivity_ViewBinding(final PwdSearchActivity target, View source) {
        this.target = target;

        View view;
        target.searchView = Utils.findRequiredViewAsType(source, R.id.pwd_list_searchView, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.pwd_list_tag, "field 'searchTag'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pwd_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.pwdSearchNoResultKey = Utils.findRequiredViewAsType(source, R.id.pwd_search_no_result_key, "field 'pwdSearchNoResultKey'", TextView.class);
        target.pwdSearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.pwd_search_no_result_tv, "field 'pwdSearchNoResultTv'", LinearLayout.class);
        target.pwdSearchBackUpBottom = Utils.findRequiredViewAsType(source, R.id.pwd_search_backup_bottom, "field 'pwdSearchBackUpBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.pwd_search_back, "method 'onViewClicked'");
        viewPwdSearchBack = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_list_search, "method 'onViewClicked'");
        viewPwdListSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PwdSearchActivity target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.searchTag = null;
        target.recyclerView = null;
        target.pwdSearchNoResultKey = null;
        target.pwdSearchNoResultTv = null;
        target.pwdSearchBackUpBottom = null;

        // Detaching the listeners drops their references to the activity so it is not kept alive
        // through the views.
        viewPwdSearchBack.setOnClickListener(null);
        viewPwdSearchBack = null;
        viewPwdListSearch.setOnClickListener(null);
        viewPwdListSearch = null;
    }
}
