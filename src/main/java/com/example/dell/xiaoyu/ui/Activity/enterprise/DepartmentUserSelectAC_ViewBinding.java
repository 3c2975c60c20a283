/*
 * Wires the views of a department user selection screen into a DepartmentUserSelectAC and tears
 * that wiring down again. The constructor looks up each view by id in the source view, casts it
 * and stores it on the target's fields. Six of the views also get a click listener, and every one
 * of those forwards to the target's single onViewClicked method. Those six views are kept in this
 * object's own fields so that unbind, which may run only once after the constructor, can detach
 * their listeners and drop every reference.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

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

public class DepartmentUserSelectAC_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private DepartmentUserSelectAC target;

  /**
   * Views that got a click listener, kept only so unbind can remove it. The add view has no field
   * on the target and is reachable only through viewAdd.
   */
  private View viewBack;

  private View viewAdd;

  private View viewSearch;

  private View viewTitle;

  private View viewOk;

  private View viewSelectNum2;

  public DepartmentUserSelectAC_ViewBinding(final DepartmentUserSelectAC target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id gives a readable
    // error. findRequiredView throws instead of returning null, so the lines after it can use the
    // view directly.
    view = Utils.findRequiredView(source, R.id.user_department_select_back, "field 'userDepartmentSelectBack' and method 'onViewClicked'");
    target.userDepartmentSelectBack = Utils.castView(view, R.id.user_department_select_back, "field 'userDepartmentSelectBack'", ImageButton.class);
    viewBack = view;
    // The debounced listener ignores a quick second tap that arrives before the first click is
    // handled, so a double tap does not run onViewClicked twice. The target tells the views apart
    // by id inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_department_select_search, "field 'userDepartmentSelectSearch' and method 'onViewClicked'");
    target.userDepartmentSelectSearch = Utils.castView(view, R.id.user_department_select_search, "field 'userDepartmentSelectSearch'", RelativeLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_department_select_title, "field 'userDepartmentSelectTitle' and method 'onViewClicked'");
    target.userDepartmentSelectTitle = Utils.castView(view, R.id.user_department_select_title, "field 'userDepartmentSelectTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that the target only reads get no listener, and each is looked up and cast in one
    // call.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_department_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_department_select_ok, "field 'btnUserDepartmentSelectOk' and method 'onViewClicked'");
    target.btnUserDepartmentSelectOk = Utils.castView(view, R.id.btn_user_department_select_ok, "field 'btnUserDepartmentSelectOk'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userDepartmentSelectNullFa = Utils.findRequiredViewAsType(source, R.id.user_department_select_null_fa, "field 'userDepartmentSelectNullFa'", LinearLayout.class);
    target.userDepartmentSelectNum = Utils.findRequiredViewAsType(source, R.id.user_department_select_num, "field 'userDepartmentSelectNum'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.user_department_select_searchView, "field 'searchView'", SearchView.class);
    target.userDepartmentTitle = Utils.findRequiredViewAsType(source, R.id.user_department_title, "field 'userDepartmentTitle'", TextView.class);
    target.noResultKey = Utils.findRequiredViewAsType(source, R.id.department_search_no_result_key, "field 'noResultKey'", TextView.class);
    target.noResultTv = Utils.findRequiredViewAsType(source, R.id.department_search_no_result_tv, "field 'noResultTv'", LinearLayout.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.user_department_search_tag, "field 'searchTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_must_select_num2, "field 'userFamilySelectNum2' and method 'onViewClicked'");
    target.userFamilySelectNum2 = Utils.castView(view, R.id.user_must_select_num2, "field 'userFamilySelectNum2'", TextView.class);
    viewSelectNum2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.departmentTitleLl = Utils.findRequiredViewAsType(source, R.id.department_title_ll, "field 'departmentTitleLl'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.departmentTitleLl2 = Utils.findRequiredView(source, R.id.department_title_ll2, "field 'departmentTitleLl2'");
    // This is a click-only binding: no target field is assigned, and the view is kept in viewAdd
    // alone.
    view = Utils.findRequiredView(source, R.id.user_department_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DepartmentUserSelectAC target = this.target;
    // Clearing this.target before nulling the fields makes a repeated call fail here at once
    // instead of part way through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDepartmentSelectBack = null;
    target.userDepartmentSelectSearch = null;
    target.userDepartmentSelectTitle = null;
    target.recyclerView = null;
    target.btnUserDepartmentSelectOk = null;
    target.userDepartmentSelectNullFa = null;
    target.userDepartmentSelectNum = null;
    target.searchView = null;
    target.userDepartmentTitle = null;
    target.noResultKey = null;
    target.noResultTv = null;
    target.searchTag = null;
    target.userFamilySelectNum2 = null;
    target.departmentTitleLl = null;
    target.departmentTitleLl2 = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // holding on to the activity after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewSelectNum2.setOnClickListener(null);
    viewSelectNum2 = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
