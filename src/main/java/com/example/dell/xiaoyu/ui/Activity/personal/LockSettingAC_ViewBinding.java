/*
 * Binds the views of a LockSettingAC layout onto the activity and sends clicks on six of them to
 * its onViewClicked(View) handler. Those six are the back button, the device-name and name labels,
 * the post button and the two tag labels. The constructor looks up each view by id, casts it to
 * the declared field type, and for each clickable view keeps a private reference and attaches a
 * debouncing listener. unbind nulls the 12 activity fields and removes the 6 listeners, and throws
 * if called again.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public class LockSettingAC_ViewBinding implements Unbinder {
  private LockSettingAC target;

  /**
   * These six private views exist only so that unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View viewLockSettingBack;

  private View viewLockSettingDeviceName;

  private View viewBtnLockSettingPost;

  private View viewLockSettingName;

  private View viewLockSettingTag1;

  private View viewLockSettingTag2;

  /**
   * Any missing id or mismatched view class throws IllegalStateException from Utils at this point,
   * and every field after the failing one stays unset.
   */
  public LockSettingAC_ViewBinding(final LockSettingAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lock_setting_back, "field 'lockSettingBack' and method 'onViewClicked'");
    target.lockSettingBack = Utils.castView(view, R.id.lock_setting_back, "field 'lockSettingBack'", ImageButton.class);
    viewLockSettingBack = view;
    // Debouncing drops a repeat click that arrives before the previous click has been released, so
    // a double tap on back or post reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same handler with the clicked view, so onViewClicked tells
        // them apart by that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_setting_device_name, "field 'lockSettingDeviceName' and method 'onViewClicked'");
    target.lockSettingDeviceName = Utils.castView(view, R.id.lock_setting_device_name, "field 'lockSettingDeviceName'", TextView.class);
    viewLockSettingDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tagGridView, flowLayout, scrollView, lockPic, lockSettingView and lockSettingLl get no
    // listener from this binding.
    target.tagGridView = Utils.findRequiredViewAsType(source, R.id.tag_gridView, "field 'tagGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_lock_setting_post, "field 'btnLockSettingPost' and method 'onViewClicked'");
    target.btnLockSettingPost = Utils.castView(view, R.id.btn_lock_setting_post, "field 'btnLockSettingPost'", Button.class);
    viewBtnLockSettingPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field flowLayout is filled from id lock_setting_flow_layout and must be the app's own
    // FlowTagLayout class, or castView throws.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.lock_setting_flow_layout, "field 'flowLayout'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.lock_setting_name, "field 'lockSettingName' and method 'onViewClicked'");
    target.lockSettingName = Utils.castView(view, R.id.lock_setting_name, "field 'lockSettingName'", TextView.class);
    viewLockSettingName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scrollView is bound from id lock_setting_scroll and lockPic from lock_setting_lock_pic, so
    // these field names do not follow their ids.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.lock_setting_scroll, "field 'scrollView'", ScrollView.class);
    target.lockPic = Utils.findRequiredViewAsType(source, R.id.lock_setting_lock_pic, "field 'lockPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lock_setting_tag1, "field 'lockSettingTag1' and method 'onViewClicked'");
    target.lockSettingTag1 = Utils.castView(view, R.id.lock_setting_tag1, "field 'lockSettingTag1'", TextView.class);
    viewLockSettingTag1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_setting_tag2, "field 'lockSettingTag2' and method 'onViewClicked'");
    target.lockSettingTag2 = Utils.castView(view, R.id.lock_setting_tag2, "field 'lockSettingTag2'", TextView.class);
    viewLockSettingTag2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lockSettingView = Utils.findRequiredView(source, R.id.lock_setting_view, "field 'lockSettingView'");
    target.lockSettingLl = Utils.findRequiredViewAsType(source, R.id.lock_setting_ll, "field 'lockSettingLl'", LinearLayout.class);
  }

  /**
   * this.target is cleared first, so a second unbind throws before touching the nulled view
   * fields.
   */
  @Override
  public void unbind() {
    LockSettingAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockSettingBack = null;
    target.lockSettingDeviceName = null;
    target.tagGridView = null;
    target.btnLockSettingPost = null;
    target.flowLayout = null;
    target.lockSettingName = null;
    target.scrollView = null;
    target.lockPic = null;
    target.lockSettingTag1 = null;
    target.lockSettingTag2 = null;
    target.lockSettingView = null;
    target.lockSettingLl = null;

    // Removing each listener releases the anonymous listener and, through it, the captured
    // activity.
    viewLockSettingBack.setOnClickListener(null);
    viewLockSettingBack = null;
    viewLockSettingDeviceName.setOnClickListener(null);
    viewLockSettingDeviceName = null;
    viewBtnLockSettingPost.setOnClickListener(null);
    viewBtnLockSettingPost = null;
    viewLockSettingName.setOnClickListener(null);
    viewLockSettingName = null;
    viewLockSettingTag1.setOnClickListener(null);
    viewLockSettingTag1 = null;
    viewLockSettingTag2.setOnClickListener(null);
    viewLockSettingTag2 = null;
  }
}
