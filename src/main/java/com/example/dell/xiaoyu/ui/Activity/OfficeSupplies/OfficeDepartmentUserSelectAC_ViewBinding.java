/*
 * Wires an inflated layout into OfficeDepartmentUserSelectAC: it writes views into the activity's
 * fields and routes clicks on six of them to the activity's single onViewClicked handler. The
 * constructor does all lookups, so every id it names must exist in the source layout with the
 * expected widget type. unbind reverses the work by clearing the activity's fields and detaching
 * the six listeners, and it can succeed only once per binding. The six clickable views are kept in
 * private fields purely so unbind can reach them again.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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

public class OfficeDepartmentUserSelectAC_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a null value here is how a repeated unbind
   * is detected.
   */
  private OfficeDepartmentUserSelectAC target;

  /**
   * This and the other view fields below exist only so unbind can remove the listeners attached in
   * the constructor.
   */
  private View viewBack;

  private View viewSearch;

  private View viewTitle;

  private View viewOk;

  private View viewSelectNum2;

  private View viewAdd;

  public OfficeDepartmentUserSelectAC_ViewBinding(final OfficeDepartmentUserSelectAC target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // goes into that exception's message.
    view = Utils.findRequiredView(source, R.id.user_department_select_back, "field 'userDepartmentSelectBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageButton, so changing the widget type in the
    // layout means changing the field type too.
    target.userDepartmentSelectBack = Utils.castView(view, R.id.user_department_select_back, "field 'userDepartmentSelectBack'", ImageButton.class);
    viewBack = view;
    // Every listener forwards the clicked view to onViewClicked, so the activity must tell the
    // buttons apart by view id; the debouncing listener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_department_select_search, "field 'userDepartmentSelectSearch' and method 'onViewClicked'");
    target.userDepartmentSelectSearch = Utils.castView(view, R.id.user_department_select_search, "field 'userDepartmentSelectSearch'", RelativeLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_department_select_title, "field 'userDepartmentSelectTitle' and method 'onViewClicked'");
    target.userDepartmentSelectTitle = Utils.castView(view, R.id.user_department_select_title, "field 'userDepartmentSelectTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list, status and search views from here on are bound without listeners, so clicks on
    // them never reach onViewClicked.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_department_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_department_select_ok, "field 'btnUserDepartmentSelectOk' and method 'onViewClicked'");
    target.btnUserDepartmentSelectOk = Utils.castView(view, R.id.btn_user_department_select_ok, "field 'btnUserDepartmentSelectOk'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userDepartmentSelectNullFa = Utils.findRequiredViewAsType(source, R.id.user_department_select_null_fa, "field 'userDepartmentSelectNullFa'", LinearLayout.class);
    target.userDepartmentSelectNum = Utils.findRequiredViewAsType(source, R.id.user_department_select_num, "field 'userDepartmentSelectNum'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.user_department_select_searchView, "field 'searchView'", SearchView.class);
    target.userDepartmentTitle = Utils.findRequiredViewAsType(source, R.id.user_department_title, "field 'userDepartmentTitle'", TextView.class);
    target.noResultKey = Utils.findRequiredViewAsType(source, R.id.department_search_no_result_key, "field 'noResultKey'", TextView.class);
    target.noResultTv = Utils.findRequiredViewAsType(source, R.id.department_search_no_result_tv, "field 'noResultTv'", LinearLayout.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.user_department_search_tag, "field 'searchTag'", TextView.class);
    // The field name and the layout id differ here, so renaming either one means editing both this
    // lookup and the unbind step.
    view = Utils.findRequiredView(source, R.id.user_must_select_num2, "field 'userFamilySelectNum2' and method 'onViewClicked'");
    target.userFamilySelectNum2 = Utils.castView(view, R.id.user_must_select_num2, "field 'userFamilySelectNum2'", TextView.class);
    viewSelectNum2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.departmentTitleLl = Utils.findRequiredViewAsType(source, R.id.department_title_ll, "field 'departmentTitleLl'", LinearLayout.class);
    // Bound as a plain View with no type cast, so this lookup does not constrain the field's
    // widget type.
    target.departmentTitleLl2 = Utils.findRequiredView(source, R.id.department_title_ll2, "field 'departmentTitleLl2'");
    target.llDepartmentSelect1 = Utils.findRequiredViewAsType(source, R.id.ll_department_select1, "field 'llDepartmentSelect1'", LinearLayout.class);
    target.llDepartmentSelect2 = Utils.findRequiredViewAsType(source, R.id.ll_department_select2, "field 'llDepartmentSelect2'", LinearLayout.class);
    target.permissionSelectNum = Utils.findRequiredViewAsType(source, R.id.permission_select_num, "field 'permissionSelectNum'", TextView.class);
    // This view gets a click listener but no field in the activity; viewAdd is its only stored
    // reference.
    view = Utils.findRequiredView(source, R.id.user_department_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the field be cleared first, so a second unbind call hits the
    // exception instead of clearing views twice.
    OfficeDepartmentUserSelectAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields no longer point at the inflated views.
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
    target.llDepartmentSelect1 = null;
    target.llDepartmentSelect2 = null;
    target.permissionSelectNum = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // activity reachable through this binding.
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
