/*
 * Wires the activity's annotated view fields and click handlers to views in the inflated layout,
 * and releases them again. The constructor looks up each required view by id and casts it to the
 * field type. Five clickable views get a DebouncingOnClickListener that forwards to onViewClicked,
 * and each of these views is kept in a field so unbind can detach its listener. unbind may run
 * only once: the first call clears target, so a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OfficePermissionManagerAddAC_ViewBinding implements Unbinder {
  private OfficePermissionManagerAddAC target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View permissionSelectNumView;
  private View backView;
  private View okView;
  private View familyAddView;
  private View searchButtonView;

  public OfficePermissionManagerAddAC_ViewBinding(final OfficePermissionManagerAddAC target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type throws; the quoted string names the
    // field in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.permission_select_recyclerView, "field 'listView'", ListView.class);
    target.userFamilySelectNullFa = Utils.findRequiredViewAsType(source, R.id.permission_select_null_fa, "field 'userFamilySelectNullFa'", LinearLayout.class);
    target.noResultKey = Utils.findRequiredViewAsType(source, R.id.permission_search_no_result_key, "field 'noResultKey'", TextView.class);
    target.noResultTv = Utils.findRequiredViewAsType(source, R.id.permission_search_no_result_tv, "field 'noResultTv'", LinearLayout.class);
    // permission_select_num is both a field and a click target, so it is looked up once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.permission_select_num, "field 'permissionSelectNum' and method 'onViewClicked'");
    target.permissionSelectNum = Utils.castView(view, R.id.permission_select_num, "field 'permissionSelectNum'", TextView.class);
    permissionSelectNumView = view;
    // The debouncing listener guards against rapid repeated clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.permission_select_searchView, "field 'searchView'", SearchView.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.permission_search_tag, "field 'searchTag'", TextView.class);
    target.userDepartmentSelectNum = Utils.findRequiredViewAsType(source, R.id.user_department_select_num, "field 'userDepartmentSelectNum'", TextView.class);
    target.permission_select_title = Utils.findRequiredViewAsType(source, R.id.permission_select_title, "field 'permission_select_title'", TextView.class);
    // This view has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.permission_select_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_permission_select_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_family_add, "method 'onViewClicked'");
    familyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_select_search, "method 'onViewClicked'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfficePermissionManagerAddAC target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to the layout's views.
    target.listView = null;
    target.userFamilySelectNullFa = null;
    target.noResultKey = null;
    target.noResultTv = null;
    target.permissionSelectNum = null;
    target.searchView = null;
    target.searchTag = null;
    target.userDepartmentSelectNum = null;
    target.permission_select_title = null;

    // Each listener is detached before its reference is dropped, so the view no longer calls back
    // into the activity.
    permissionSelectNumView.setOnClickListener(null);
    permissionSelectNumView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
    familyAddView.setOnClickListener(null);
    familyAddView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
