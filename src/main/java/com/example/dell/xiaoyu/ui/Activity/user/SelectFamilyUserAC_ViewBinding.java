/*
 * Connects SelectFamilyUserAC's layout to its fields and click handler. The constructor finds each
 * required view by id and stores it in the activity. It gives five of them a debouncing listener
 * that forwards the tapped view to onViewClicked: the add text, the second count text, the OK
 * button, the search area and the back button. Those five views are also kept in this object so
 * unbind can later clear each field and detach each listener. unbind is a one-shot call that must
 * follow construction.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SelectFamilyUserAC_ViewBinding implements Unbinder {
    private SelectFamilyUserAC target;

    /**
     * Clickable views are held apart from the activity's fields so their listeners can be removed
     * after those fields are nulled.
     */
    private View userFamilyAddView;
    private View userFamilySelectNum2View;
    private View btnOkView;
    private View userFamilySearchView;
    private View userFamilyBackView;

    public SelectFamilyUserAC_ViewBinding(final SelectFamilyUserAC target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description if the id is missing from the
        // layout or the view is of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_family_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.userFamilySelectNullFa = Utils.findRequiredViewAsType(source, R.id.user_family_select_null_fa, "field 'userFamilySelectNullFa'", LinearLayout.class);
        // The description names both the field and the method because this view feeds both.
        view = Utils.findRequiredView(source, R.id.user_family_add, "field 'userFamilyAdd' and method 'onViewClicked'");
        target.userFamilyAdd = Utils.castView(view, R.id.user_family_add, "field 'userFamilyAdd'", TextView.class);
        userFamilyAddView = view;
        // The debouncing listener ignores rapid repeat taps and passes the tapped view on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userFamilySelectNum = Utils.findRequiredViewAsType(source, R.id.user_family_select_num, "field 'userFamilySelectNum'", TextView.class);
        // All five clickable views share one handler, so SelectFamilyUserAC.onViewClicked must
        // tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.user_family_select_num2, "field 'userFamilySelectNum2' and method 'onViewClicked'");
        target.userFamilySelectNum2 = Utils.castView(view, R.id.user_family_select_num2, "field 'userFamilySelectNum2'", TextView.class);
        userFamilySelectNum2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The holder is named btnOkView while the activity field is btnUserFamilySelectOk. Both
        // refer to the same view.
        view = Utils.findRequiredView(source, R.id.btn_user_family_select_ok, "field 'btnUserFamilySelectOk' and method 'onViewClicked'");
        target.btnUserFamilySelectOk = Utils.castView(view, R.id.btn_user_family_select_ok, "field 'btnUserFamilySelectOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The search widget and the no-result views are bound as fields only and get no listener
        // here.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.user_family_select_searchView, "field 'searchView'", SearchView.class);
        target.searchTag = Utils.findRequiredViewAsType(source, R.id.user_family_search_tag, "field 'searchTag'", TextView.class);
        target.noResultKey = Utils.findRequiredViewAsType(source, R.id.family_search_no_result_key, "field 'noResultKey'", TextView.class);
        target.noResultTv = Utils.findRequiredViewAsType(source, R.id.family_search_no_result_tv, "field 'noResultTv'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.user_family_select_search, "field 'userFamilySelectSearch' and method 'onViewClicked'");
        target.userFamilySelectSearch = Utils.castView(view, R.id.user_family_select_search, "field 'userFamilySelectSearch'", RelativeLayout.class);
        userFamilySearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_family_select_back, "field 'userFamilySelectBack' and method 'onViewClicked'");
        target.userFamilySelectBack = Utils.castView(view, R.id.user_family_select_back, "field 'userFamilySelectBack'", ImageButton.class);
        userFamilyBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userFamilyTitle = Utils.findRequiredViewAsType(source, R.id.user_family_title, "field 'userFamilyTitle'", TextView.class);
        target.userFamilyTag = Utils.findRequiredViewAsType(source, R.id.user_family_select_tag, "field 'userFamilyTag'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectFamilyUserAC target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.userFamilySelectNullFa = null;
        target.userFamilyAdd = null;
        target.userFamilySelectNum = null;
        target.userFamilySelectNum2 = null;
        target.btnUserFamilySelectOk = null;
        target.searchView = null;
        target.searchTag = null;
        target.noResultKey = null;
        target.noResultTv = null;
        target.userFamilySelectSearch = null;
        target.userFamilySelectBack = null;
        target.userFamilyTitle = null;
        target.userFamilyTag = null;

        // Each of the five kept views has its listener removed, which drops its reference to the
        // activity.
        userFamilyAddView.setOnClickListener(null);
        userFamilyAddView = null;
        userFamilySelectNum2View.setOnClickListener(null);
        userFamilySelectNum2View = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        userFamilySearchView.setOnClickListener(null);
        userFamilySearchView = null;
        userFamilyBackView.setOnClickListener(null);
        userFamilyBackView = null;
    }
}
