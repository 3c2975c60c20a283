/*
 * Connects an AmUserInformationAC instance to the views of its inflated layout and later lets go
 * of them again. The constructor looks up each required view under the source view by resource id,
 * casts it to the field's declared type and stores it into the activity's fields. For seven
 * clickable views it also installs debouncing click listeners: six forward to AmUserInformation
 * and the delete button forwards to UserInformation. Those seven views are remembered here so that
 * unbind can detach their listeners after nulling the activity's fields. The constructor must run
 * before the activity touches any bound field, and unbind may succeed only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class AmUserInformationAC_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private AmUserInformationAC target;

  /**
   * Clickable views whose listeners were installed in the constructor, held only so unbind can
   * remove those listeners again; one field per listener.
   */
  private View reAddFingerprintView;

  private View masterNameView;

  private View deleteUserView;

  private View backView;

  private View okView;

  private View masterJurisdictionView;

  private View setPermissionView;

  /**
   * Every lookup is required: Butter Knife's Utils throws an IllegalStateException naming the
   * quoted field or method if an id is missing from source, and castView fails if the view has
   * another class. The layout must therefore contain all of these ids with matching widget types.
   */
  public AmUserInformationAC_ViewBinding(final AmUserInformationAC target, View source) {
    this.target = target;

    target.tvQx = Utils.findRequiredViewAsType(source, R.id.tv_qx, "field 'tvQx'", TextView.class);
    target.goTo = Utils.findRequiredViewAsType(source, R.id.go_to, "field 'goTo'", ImageView.class);
    target.swEncrypt = Utils.findRequiredViewAsType(source, R.id.sw_encrypt, "field 'swEncrypt'", Switch.class);
    target.rlEncrypt = Utils.findRequiredViewAsType(source, R.id.rl_encrypt, "field 'rlEncrypt'", RelativeLayout.class);
    target.reFingerprintNum = Utils.findRequiredViewAsType(source, R.id.re_fingerprint_num, "field 'reFingerprintNum'", RelativeLayout.class);
    target.lineFingerprintNum = Utils.findRequiredView(source, R.id.line_fingerprint_num, "field 'lineFingerprintNum'");
    // Clickable views are fetched untyped first, so the same View can both be cast into the field
    // and receive the listener.
    View view1 = Utils.findRequiredView(source, R.id.re_add_fingerprint, "field 're_add_fingerprint' and method 'AmUserInformation'");
    target.re_add_fingerprint = Utils.castView(view1, R.id.re_add_fingerprint, "field 're_add_fingerprint'", RelativeLayout.class);
    reAddFingerprintView = view1;
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled, so a double tap calls the handler once. The clicked view is passed on, letting the
    // handler switch on its id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
    target.tv_master_img = Utils.findRequiredViewAsType(source, R.id.tv_master_img, "field 'tv_master_img'", ImageView.class);
    View view2 = Utils.findRequiredView(source, R.id.tv_master_name, "field 'tv_master_name' and method 'AmUserInformation'");
    target.tv_master_name = Utils.castView(view2, R.id.tv_master_name, "field 'tv_master_name'", TextView.class);
    masterNameView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
    target.tv_master_phone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'tv_master_phone'", TextView.class);
    target.tv_master_jurisdiction = Utils.findRequiredViewAsType(source, R.id.tv_master_jurisdiction, "field 'tv_master_jurisdiction'", TextView.class);
    // The field name does not follow the id here: R.id.re_view fills recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
    target.ly_key = Utils.findRequiredViewAsType(source, R.id.ly_key, "field 'ly_key'", LinearLayout.class);
    // Unlike the other clickable views, this delete button is routed to UserInformation rather
    // than AmUserInformation.
    View view3 = Utils.findRequiredView(source, R.id.tv_delete_user, "field 'tv_delete_user' and method 'UserInformation'");
    target.tv_delete_user = Utils.castView(view3, R.id.tv_delete_user, "field 'tv_delete_user'", Button.class);
    deleteUserView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UserInformation(clickedView);
      }
    });
    target.key_or = Utils.findRequiredViewAsType(source, R.id.key_or, "field 'key_or'", Switch.class);
    target.tv_key_name = Utils.findRequiredViewAsType(source, R.id.tv_key_name, "field 'tv_key_name'", TextView.class);
    target.tv_key_phone = Utils.findRequiredViewAsType(source, R.id.tv_key_phone, "field 'tv_key_phone'", TextView.class);
    target.re_modify_fingerprint = Utils.findRequiredViewAsType(source, R.id.re_modify_fingerprint, "field 're_modify_fingerprint'", RelativeLayout.class);
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    View view4 = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'AmUserInformation'");
    target.img_back = Utils.castView(view4, R.id.img_back, "field 'img_back'", ImageButton.class);
    backView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'AmUserInformation'");
    target.tv_ok = Utils.castView(view5, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    okView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
    target.failure = Utils.findRequiredViewAsType(source, R.id.failure, "field 'failure'", TextView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.add_zhiwen = Utils.findRequiredViewAsType(source, R.id.add_zhiwen, "field 'add_zhiwen'", TextView.class);
    target.re_key_or = Utils.findRequiredViewAsType(source, R.id.re_key_or, "field 're_key_or'", RelativeLayout.class);
    View view6 = Utils.findRequiredView(source, R.id.re_master_jurisdiction, "field 're_master_jurisdiction' and method 'AmUserInformation'");
    target.re_master_jurisdiction = Utils.castView(view6, R.id.re_master_jurisdiction, "field 're_master_jurisdiction'", LinearLayout.class);
    masterJurisdictionView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
    target.tv_time_state = Utils.findRequiredViewAsType(source, R.id.tv_time_state, "field 'tv_time_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.lineModifyFingerprint = Utils.findRequiredView(source, R.id.line_modify_fingerprint, "field 'lineModifyFingerprint'");
    target.lineMasterJurisdiction = Utils.findRequiredView(source, R.id.line_master_jurisdiction, "field 'lineMasterJurisdiction'");
    target.lineKeyOr = Utils.findRequiredView(source, R.id.line_key_or, "field 'lineKeyOr'");
    target.lineAddFingerprint1 = Utils.findRequiredView(source, R.id.line_add_fingerprint1, "field 'lineAddFingerprint1'");
    target.lineAddFingerprint2 = Utils.findRequiredView(source, R.id.line_add_fingerprint2, "field 'lineAddFingerprint2'");
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_master_department, "field 'tv_department'", TextView.class);
    // The ids differ from the field names here: tv_master_department fills tv_department, and
    // tv_master_id_master fills tv_master.
    target.tv_master = Utils.findRequiredViewAsType(source, R.id.tv_master_id_master, "field 'tv_master'", TextView.class);
    target.ll_master = Utils.findRequiredViewAsType(source, R.id.ll_master, "field 'll_master'", LinearLayout.class);
    target.ly_key_view = Utils.findRequiredView(source, R.id.ly_key_view, "field 'ly_key_view'");
    target.llMasterDepartment = Utils.findRequiredViewAsType(source, R.id.ll_master_department, "field 'llMasterDepartment'", RelativeLayout.class);
    // go_to is filled from tv_master_name_goto, while the separate goTo field above comes from the
    // go_to id, so the two fields hold different ImageViews.
    target.go_to = Utils.findRequiredViewAsType(source, R.id.tv_master_name_goto, "field 'go_to'", ImageView.class);
    // This view gets a listener but has no field on the activity, so it is held only in
    // setPermissionView.
    View view7 = Utils.findRequiredView(source, R.id.ll_set_permission, "method 'AmUserInformation'");
    setPermissionView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.AmUserInformation(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AmUserInformationAC target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding records its released state before any field is touched.
    this.target = null;

    target.tvQx = null;
    target.goTo = null;
    target.swEncrypt = null;
    target.rlEncrypt = null;
    target.reFingerprintNum = null;
    target.lineFingerprintNum = null;
    target.re_add_fingerprint = null;
    target.tv_master_img = null;
    target.tv_master_name = null;
    target.tv_master_phone = null;
    target.tv_master_jurisdiction = null;
    target.recyclerView = null;
    target.ly_key = null;
    target.tv_delete_user = null;
    target.key_or = null;
    target.tv_key_name = null;
    target.tv_key_phone = null;
    target.re_modify_fingerprint = null;
    target.tv_permissions = null;
    target.img_back = null;
    target.tv_ok = null;
    target.failure = null;
    target.img_add = null;
    target.add_zhiwen = null;
    target.re_key_or = null;
    target.re_master_jurisdiction = null;
    target.tv_time_state = null;
    target.tv_time = null;
    target.lineModifyFingerprint = null;
    target.lineMasterJurisdiction = null;
    target.lineKeyOr = null;
    target.lineAddFingerprint1 = null;
    target.lineAddFingerprint2 = null;
    target.tv_department = null;
    target.tv_master = null;
    target.ll_master = null;
    target.ly_key_view = null;
    target.llMasterDepartment = null;
    target.go_to = null;

    // Each anonymous listener captures the final target parameter, so removing the listeners is
    // what drops the views' remaining references to the activity.
    reAddFingerprintView.setOnClickListener(null);
    reAddFingerprintView = null;
    masterNameView.setOnClickListener(null);
    masterNameView = null;
    deleteUserView.setOnClickListener(null);
    deleteUserView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
    masterJurisdictionView.setOnClickListener(null);
    masterJurisdictionView = null;
    setPermissionView.setOnClickListener(null);
    setPermissionView = null;
  }
}
