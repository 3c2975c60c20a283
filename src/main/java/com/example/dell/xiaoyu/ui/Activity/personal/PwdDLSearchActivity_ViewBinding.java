/*
 * Wires PwdDLSearchActivity's password search screen to its layout. The constructor puts the
 * search view, its tag label, the result list, the two no-result views, the select-all label and
 * the bottom bar into the activity's fields, each checked for its expected type. It also attaches
 * debouncing listeners on the back, search, select-all and import views, all of which call
 * onViewClicked. unbind may run once; it nulls every field it filled and detaches each listener so
 * the views no longer keep the activity alive.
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

public class PwdDLSearchActivity_ViewBinding implements Unbinder {
  private PwdDLSearchActivity target;

  private View searchBackView;

  private View unselectAllView;

  private View searchButtonView;

  private View importView;

  public PwdDLSearchActivity_ViewBinding(PwdDLSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message, so a layout edit that drops one of these views fails when the screen opens.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.pwd_list_searchView, "field 'searchView'", SearchView.class);
    target.searchTag = Utils.findRequiredViewAsType(source, R.id.pwd_list_tag, "field 'searchTag'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pwd_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pwdSearchNoResultKey = Utils.findRequiredViewAsType(source, R.id.pwd_search_no_result_key, "field 'pwdSearchNoResultKey'", TextView.class);
    // pwdSearchNoResultTv is cast to LinearLayout, not TextView, so the view with this id must be
    // a LinearLayout.
    target.pwdSearchNoResultTv = Utils.findRequiredViewAsType(source, R.id.pwd_search_no_result_tv, "field 'pwdSearchNoResultTv'", LinearLayout.class);
    // The select-all label serves as both field and click target from one lookup, as in the backup
    // screen's binding.
    view = Utils.findRequiredView(source, R.id.backup_unselect_all_tv, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.backup_unselect_all_tv, "field 'tvAll'", TextView.class);
    unselectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.pwd_search_backup_bottom, "field 'bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pwd_search_back, "method 'onViewClicked'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_list_search, "method 'onViewClicked'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_btn, "method 'onViewClicked'");
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the binding can be marked cleared before the activity's fields are
    // nulled; a second call then throws.
    PwdDLSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchTag = null;
    target.recyclerView = null;
    target.pwdSearchNoResultKey = null;
    target.pwdSearchNoResultTv = null;
    target.tvAll = null;
    target.bottom = null;

    unselectAllView.setOnClickListener(null);
    unselectAllView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    importView.setOnClickListener(null);
    importView = null;
  }
}
