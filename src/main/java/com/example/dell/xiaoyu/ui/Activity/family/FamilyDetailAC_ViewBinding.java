/*
 * Binds FamilyDetailAC's views: the constructor looks up each id in the source view, casts it to
 * the field's type and assigns it to the target. The back button, the title and the add icon also
 * get a debouncing click listener that forwards to onViewClicked. unbind undoes this by nulling
 * the target's fields and detaching the three listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyDetailAC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private FamilyDetailAC target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View backView;

  private View familyNameView;

  private View addMemberView;

  public FamilyDetailAC_ViewBinding(final FamilyDetailAC target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.new_family_detail_back, "field 'newFamilyDetailBack' and method 'onViewClicked'");
    target.newFamilyDetailBack = Utils.castView(view, R.id.new_family_detail_back, "field 'newFamilyDetailBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_name, "field 'familyName' and method 'onViewClicked'");
    target.familyName = Utils.castView(view, R.id.family_name, "field 'familyName'", TextView.class);
    familyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_add_member, "field 'addIv' and method 'onViewClicked'");
    target.addIv = Utils.castView(view, R.id.family_add_member, "field 'addIv'", ImageView.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and cast in one call.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvMasterPhone = Utils.findRequiredViewAsType(source, R.id.master_phone, "field 'tvMasterPhone'", TextView.class);
    target.ivMaster = Utils.findRequiredViewAsType(source, R.id.master_icon, "field 'ivMaster'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilyDetailAC target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind fails at the null check above.
    this.target = null;

    target.newFamilyDetailBack = null;
    target.familyName = null;
    target.addIv = null;
    target.recyclerView = null;
    target.tvMasterPhone = null;
    target.ivMaster = null;

    backView.setOnClickListener(null);
    backView = null;
    familyNameView.setOnClickListener(null);
    familyNameView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
  }
}
