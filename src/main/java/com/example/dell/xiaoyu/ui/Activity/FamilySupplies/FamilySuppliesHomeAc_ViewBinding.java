/*
 * Connects the views of FamilySuppliesHomeAc to its fields and sends clicks on six of those views
 * to its single onViewClicked method. The constructor looks up each view by id in source. For each
 * clickable view it sets the target field, keeps the view in a private field and attaches a
 * listener. unbind reverses all of this exactly once: it nulls the fields on the target, then
 * detaches and drops every kept view. Because all six listeners call the same method, the activity
 * must tell the clicks apart by the view id it receives.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilySuppliesHomeAc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects a second
   * call.
   */
  private FamilySuppliesHomeAc target;

  /**
   * The six View fields below hold the clickable views only so that unbind can remove their
   * listeners afterwards.
   */
  private View view2131296641;

  private View view2131296647;

  private View view2131296504;

  private View view2131296884;

  private View view2131296514;

  private View view2131296523;

  public FamilySuppliesHomeAc_ViewBinding(final FamilySuppliesHomeAc target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers raise an error if the id is missing from source. The quoted text
    // names the field or method in that error.
    target.reRoom = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_room, "field 'reRoom'", RecyclerView.class);
    target.reType = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_home_type, "field 'reType'", RecyclerView.class);
    target.reType2 = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_home_type2, "field 'reType2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.family_supplies_list_menu, "field 'iv_menu' and method 'onViewClicked'");
    target.iv_menu = Utils.castView(view, R.id.family_supplies_list_menu, "field 'iv_menu'", ImageView.class);
    view2131296641 = view;
    // A debouncing listener drops repeated taps that arrive in quick succession, so one fast
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_supplies_home_remind, "field 'ivRemind' and method 'onViewClicked'");
    target.ivRemind = Utils.castView(view, R.id.family_supplies_home_remind, "field 'ivRemind'", ImageView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // nullPermission is bound as a field only. It gets no listener, so unbind only has to null it.
    target.nullPermission = Utils.findRequiredViewAsType(source, R.id.family_ly_null_permission, "field 'nullPermission'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.family_supplies_home_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.family_supplies_home_search, "field 'ivSearch'", ImageView.class);
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_family_room_set, "field 'ivRoomSet' and method 'onViewClicked'");
    target.ivRoomSet = Utils.castView(view, R.id.iv_family_room_set, "field 'ivRoomSet'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_article_list_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.family_article_list_add, "field 'ivAdd'", ImageView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is bound to the click method and not to any field. Its View is still kept so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.family_supplies_home_back, "method 'onViewClicked'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Meant to be called once. A second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    FamilySuppliesHomeAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a call that runs into the check above fails
    // before touching views that are already released.
    this.target = null;

    target.reRoom = null;
    target.reType = null;
    target.reType2 = null;
    target.iv_menu = null;
    target.ivRemind = null;
    target.nullPermission = null;
    target.ivSearch = null;
    target.ivRoomSet = null;
    target.ivAdd = null;

    // Each anonymous listener holds the final target from the constructor. Removing the listeners
    // stops the views from keeping the activity reachable after unbind.
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
