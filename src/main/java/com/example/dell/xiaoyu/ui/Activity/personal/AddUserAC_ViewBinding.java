/*
 * Binds AddUserAC's views for ButterKnife. The phone field, key row, switch and permissions label
 * are only looked up and cast. The contact image, time row, add button and back image each get a
 * debounced listener that calls target.AddUser with the clicked view. AddUser branches on view id,
 * so each of these four ids needs a case there. unbind clears the eight fields and the four
 * listeners once, and calling it again throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

// ViewBinding used to find and bind views in the add user screen.
public class AddUserAC_ViewBinding implements Unbinder {
  private AddUserAC target;

  /**
   * Separate references to the four clickable views. unbind uses them to remove the listeners
   * after the target's fields are set to null.
   */
  private View imgContactView;
  private View reKeyTimeView;
  private View btnAddView;
  private View backView;

  public AddUserAC_ViewBinding(final AddUserAC target, View source) {
    this.target = target;

    View cacher;
    // Throws at bind time if ed_add_phone is missing or is not an EditText, so the layout and the
    // field type must stay in step.
    target.ed_add_phone = Utils.findRequiredViewAsType(source, R.id.ed_add_phone, "field 'ed_add_phone'", EditText.class);
    cacher = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'AddUser'");
    target.img_contact = Utils.castView(cacher, R.id.img_contact, "field 'img_contact'", ImageView.class);
    imgContactView = cacher;
    // DebouncingOnClickListener ignores a second click that comes before the first is handled. A
    // fast double tap on any of these views therefore reaches AddUser once.
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddUser(clickedView);
      }
    });
    target.re_key = Utils.findRequiredViewAsType(source, R.id.re_key, "field 're_key'", RelativeLayout.class);
    target.swich_key = Utils.findRequiredViewAsType(source, R.id.swich_key, "field 'swich_key'", Switch.class);
    cacher = Utils.findRequiredView(source, R.id.re_key_time, "field 're_key_time' and method 'AddUser'");
    target.re_key_time = Utils.castView(cacher, R.id.re_key_time, "field 're_key_time'", RelativeLayout.class);
    reKeyTimeView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddUser(clickedView);
      }
    });
    cacher = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'AddUser'");
    target.btn_add = Utils.castView(cacher, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddUser(clickedView);
      }
    });
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    cacher = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'AddUser'");
    target.back = Utils.castView(cacher, R.id.back, "field 'back'", ImageView.class);
    backView = cacher;
    cacher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddUser(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    final AddUserAC target = this.target;
    // target is set to null just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_add_phone = null;
    target.img_contact = null;
    target.re_key = null;
    target.swich_key = null;
    target.re_key_time = null;
    target.btn_add = null;
    target.tv_permissions = null;
    target.back = null;

    imgContactView.setOnClickListener(null);
    imgContactView = null;
    reKeyTimeView.setOnClickListener(null);
    reKeyTimeView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
