/*
 * Binds ScenceJoinReqAC's annotated fields from the inflated layout and routes clicks on the back
 * and submit buttons to its onViewClicked. The constructor fills every field, and unbind clears
 * them. The two clickable views are kept in their own fields so their listeners can be removed
 * when unbinding.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class ScenceJoinReqAC_ViewBinding implements Unbinder {
  private ScenceJoinReqAC target;

  /**
   * These are held only so unbind can detach their click listeners.
   */
  private View backView;
  private View postView;

  public ScenceJoinReqAC_ViewBinding(final ScenceJoinReqAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.scence_req_back, "field 'scenceReqBack' and method 'onViewClicked'");
    target.scenceReqBack = Utils.castView(view, R.id.scence_req_back, "field 'scenceReqBack'", ImageButton.class);
    backView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a double tap on submit
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edReqName = Utils.findRequiredViewAsType(source, R.id.ed_req_name, "field 'edReqName'", EditText.class);
    target.edReqMark = Utils.findRequiredViewAsType(source, R.id.ed_req_mark, "field 'edReqMark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scence_post, "field 'btnScencePost' and method 'onViewClicked'");
    target.btnScencePost = Utils.castView(view, R.id.btn_scence_post, "field 'btnScencePost'", Button.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scenceReqName = Utils.findRequiredViewAsType(source, R.id.scence_req_name, "field 'scenceReqName'", TextView.class);
    target.scenceReqCode = Utils.findRequiredViewAsType(source, R.id.scence_req_code, "field 'scenceReqCode'", TextView.class);
    target.scenceReqIcon = Utils.findRequiredViewAsType(source, R.id.scence_req_icon, "field 'scenceReqIcon'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    ScenceJoinReqAC target = this.target;
    // A second call to unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenceReqBack = null;
    target.edReqName = null;
    target.edReqMark = null;
    target.btnScencePost = null;
    target.scenceReqName = null;
    target.scenceReqCode = null;
    target.scenceReqIcon = null;

    // Removing the listeners drops the anonymous listeners' references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    postView.setOnClickListener(null);
    postView = null;
  }
}
