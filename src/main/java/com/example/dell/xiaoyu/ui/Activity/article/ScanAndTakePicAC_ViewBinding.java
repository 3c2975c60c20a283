/*
 * Connects ScanAndTakePicAC to its inflated layout. The constructor finds each required view in
 * source and stores it in the activity's fields, and for the four clickable views it installs a
 * listener that forwards to onViewClicked. unbind reverses this: it clears the fields and detaches
 * the listeners, and it may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.zxing.view.ViewfinderView;

public class ScanAndTakePicAC_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ScanAndTakePicAC target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's fields
   * are cleared.
   */
  private View viewScanImgBack;

  private View viewScanTake;

  private View viewScanAlbum;

  private View viewScanFlashLight;

  public ScanAndTakePicAC_ViewBinding(final ScanAndTakePicAC target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an error quoting the given field description when an id
    // is missing or has the wrong type, so layout mismatches show up when the views are bound.
    target.mPhotoSurfaceView = Utils.findRequiredViewAsType(source, R.id.photo_surface, "field 'mPhotoSurfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.capture_viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    view = Utils.findRequiredView(source, R.id.scan_img_back, "field 'scanImgBack' and method 'onViewClicked'");
    target.scanImgBack = Utils.castView(view, R.id.scan_img_back, "field 'scanImgBack'", ImageButton.class);
    viewScanImgBack = view;
    // DebouncingOnClickListener filters clicks that come too soon after a previous one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_take, "field 'scanTake' and method 'onViewClicked'");
    target.scanTake = Utils.castView(view, R.id.scan_take, "field 'scanTake'", ImageView.class);
    viewScanTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scanRg = Utils.findRequiredViewAsType(source, R.id.scan_rg, "field 'scanRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.scan_album, "field 'scanAlbum' and method 'onViewClicked'");
    target.scanAlbum = Utils.castView(view, R.id.scan_album, "field 'scanAlbum'", ImageView.class);
    viewScanAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_flash_light, "field 'scanFlashLight' and method 'onViewClicked'");
    target.scanFlashLight = Utils.castView(view, R.id.scan_flash_light, "field 'scanFlashLight'", TextView.class);
    viewScanFlashLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanAndTakePicAC target = this.target;
    // A second call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoSurfaceView = null;
    target.viewfinderView = null;
    target.scanImgBack = null;
    target.scanTake = null;
    target.scanRg = null;
    target.scanAlbum = null;
    target.scanFlashLight = null;

    // Listeners are removed so the views stop calling into the activity once it is unbound.
    viewScanImgBack.setOnClickListener(null);
    viewScanImgBack = null;
    viewScanTake.setOnClickListener(null);
    viewScanTake = null;
    viewScanAlbum.setOnClickListener(null);
    viewScanAlbum = null;
    viewScanFlashLight.setOnClickListener(null);
    viewScanFlashLight = null;
  }
}
