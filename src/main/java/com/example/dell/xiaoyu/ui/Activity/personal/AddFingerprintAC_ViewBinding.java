/*
 * Binds the fingerprint-enrollment screen for ButterKnife. The add button and a back image both
 * call target.AddFingerprint. Three prompt text views, a GifView prompt and two image views are
 * only looked up and cast. A missing id or a wrong view type makes the constructor throw. unbind
 * clears the seven fields and removes both listeners, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;

// ViewBinding used to find and bind views in the fingerprint enrollment screen.
public class AddFingerprintAC_ViewBinding implements Unbinder {
  private AddFingerprintAC target;

  /**
   * The add button's view, kept so that unbind can remove its listener.
   */
  private View btnAddFingerprintView;
  /**
   * The back image has no field on the target, so this reference is unbind's only way to reach its
   * listener.
   */
  private View addFingerImgBackView;

  public AddFingerprintAC_ViewBinding(final AddFingerprintAC target, View source) {
    this.target = target;

    View cacher;
    cacher = Utils.findRequiredView(source, R.id.btn_add_fingerprint, "field 'btn_add_fingerprint' and method 'AddFingerprint'");
    target.btn_add_fingerprint = Utils.castView(cacher, R.id.btn_add_fingerprint, "field 'btn_add_fingerprint'", Button.class);
    btnAddFingerprintView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddFingerprint(clickedView);
      }
    });
    target.tv_fingerprint_prompt = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_prompt, "field 'tv_fingerprint_prompt'", TextView.class);
    target.tv_fingerprint_prompt2 = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_prompt2, "field 'tv_fingerprint_prompt2'", TextView.class);
    target.tv_fingerprint_prompt3 = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_prompt3, "field 'tv_fingerprint_prompt3'", TextView.class);
    // findRequiredViewAsType casts to GifView, so the layout must use that class at this id or
    // binding fails.
    target.img_fingerprint_prompt = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_prompt, "field 'img_fingerprint_prompt'", GifView.class);
    target.img_fingerprint_prompt2 = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_prompt2, "field 'img_fingerprint_prompt2'", ImageView.class);
    target.img_fingerprint_success = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_success, "field 'img_fingerprint_success'", ImageView.class);
    // This view is bound only for its click. The click reaches the same AddFingerprint method as
    // the add button, with the clicked view as the argument.
    cacher = Utils.findRequiredView(source, R.id.add_finger_img_back, "method 'AddFingerprint'");
    addFingerImgBackView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddFingerprint(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    final AddFingerprintAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_add_fingerprint = null;
    target.tv_fingerprint_prompt = null;
    target.tv_fingerprint_prompt2 = null;
    target.tv_fingerprint_prompt3 = null;
    target.img_fingerprint_prompt = null;
    target.img_fingerprint_prompt2 = null;
    target.img_fingerprint_success = null;

    btnAddFingerprintView.setOnClickListener(null);
    btnAddFingerprintView = null;
    addFingerImgBackView.setOnClickListener(null);
    addFingerImgBackView = null;
  }
}
