/*
 * Wires the family list screen's views into FamilyListAC for ButterKnife. The constructor looks up
 * each required view in source and assigns it to the target's fields. Clicks on the back image and
 * on the toolbar-menu image both go to target.onViewClicked. unbind undoes this once, clearing the
 * target's fields and removing the two click listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// ViewBinding used to find and bind views in the family list screen.
public class FamilyListAC_ViewBinding implements Unbinder {
  private FamilyListAC target;

  /**
   * Kept apart from the target's fields so that unbind can still remove the click listeners after
   * those fields have been set to null.
   */
  private View backView;
  private View toolbarMenuView;

  public FamilyListAC_ViewBinding(final FamilyListAC target, View source) {
    this.target = target;

    View cacher;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error.
    cacher = Utils.findRequiredView(source, R.id.family_back, "field 'familyBack' and method 'onViewClicked'");
    target.familyBack = Utils.castView(cacher, R.id.family_back, "field 'familyBack'", ImageView.class);
    backView = cacher;
    // The listener is debounced, so a second tap that arrives before the first is handled does not
    // call onViewClicked again.
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    cacher = Utils.findRequiredView(source, R.id.family_toolbar_menu, "field 'familyToolbarMenu' and method 'onViewClicked'");
    target.familyToolbarMenu = Utils.castView(cacher, R.id.family_toolbar_menu, "field 'familyToolbarMenu'", ImageView.class);
    toolbarMenuView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_recylerView, "field 'recyclerView'", RecyclerView.class);
    target.lyNullFa = Utils.findRequiredViewAsType(source, R.id.ly_null_fa, "field 'lyNullFa'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    final FamilyListAC target = this.target;
    // A second call to unbind stops here, before it reaches the view references that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyBack = null;
    target.familyToolbarMenu = null;
    target.recyclerView = null;
    target.lyNullFa = null;

    backView.setOnClickListener(null);
    backView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
  }
}
