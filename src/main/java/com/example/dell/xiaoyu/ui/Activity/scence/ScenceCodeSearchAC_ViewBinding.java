/*
 * Looks up the back button, the code field and the post button of a ScenceCodeSearchAC and stores
 * them in the activity's fields. Clicks on the two buttons go to the activity's onViewClicked,
 * while the field gets no listener. unbind nulls the fields and detaches both listeners, and
 * throws if it is called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScenceCodeSearchAC_ViewBinding implements Unbinder {
  private ScenceCodeSearchAC target;

  private View backView;

  private View postView;

  public ScenceCodeSearchAC_ViewBinding(final ScenceCodeSearchAC target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.scence_code_join_back, "field 'scenceCodeJoinBack' and method 'onViewClicked'");
    target.scenceCodeJoinBack = Utils.castView(view, R.id.scence_code_join_back, "field 'scenceCodeJoinBack'", ImageButton.class);
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field has no click handler, so it is only looked up and cast and no local reference is
    // kept.
    target.edScenceCode = Utils.findRequiredViewAsType(source, R.id.ed_scence_code, "field 'edScenceCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scence_code_post, "field 'btnScenceCodePost' and method 'onViewClicked'");
    target.btnScenceCodePost = Utils.castView(view, R.id.btn_scence_code_post, "field 'btnScenceCodePost'", Button.class);
    this.postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenceCodeSearchAC target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceCodeJoinBack = null;
    target.edScenceCode = null;
    target.btnScenceCodePost = null;

    // Only the two button views carry listeners, so only they need detaching.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.postView.setOnClickListener(null);
    this.postView = null;
  }
}
