/*
 * Butter Knife binder for the fingerprint screen. The constructor looks up the switch, list,
 * empty-state layout and back image in the source view and stores them in the activity's fields,
 * and it fails if an id is missing or has the wrong type.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// 指纹管理
public class FingerprintManagementAC_ViewBinding implements Unbinder {
  private FingerprintManagementAC target;

  public FingerprintManagementAC_ViewBinding(FingerprintManagementAC target, View source) {
    this.target = target;

    target.sw_fingerprin = Utils.findRequiredViewAsType(source, R.id.sw_fingerprin, "field 'sw_fingerprin'", Switch.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
    target.fingerNullFa = Utils.findRequiredViewAsType(source, R.id.finger_null_fa, "field 'fingerNullFa'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  /**
   * Nulls the activity's view fields. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    FingerprintManagementAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_fingerprin = null;
    target.recyclerView = null;
    target.fingerNullFa = null;
    target.back = null;
  }
}
