/*
 * Binds the views of MembersListAC from the inflated layout and routes clicks on img_back and
 * tv_ok to its UserPermissions method. The constructor assigns each required view to the
 * activity's fields and keeps the two clickable views so that unbind can detach their listeners.
 * unbind then clears every reference and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

@SuppressWarnings("ConstantConditions")
public class MembersListAC_ViewBinding implements Unbinder {
  private MembersListAC target;

  private View viewImgBack;

  private View viewTvOk;

  public MembersListAC_ViewBinding(final MembersListAC target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.ly_searchView = Utils.findRequiredViewAsType(source, R.id.ly_searchView, "field 'ly_searchView'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView1, "field 'searchView'", SearchView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    // The debouncing listener drops a click that comes too soon after another, and otherwise calls
    // UserPermissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", ImageView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
  }

  @Override
  public void unbind() {
    MembersListAC target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_searchView = null;
    target.searchView = null;
    target.recylerview = null;
    target.img_back = null;
    target.tv_ok = null;

    // Listeners are removed before the views are released, so the views no longer reference the
    // activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
