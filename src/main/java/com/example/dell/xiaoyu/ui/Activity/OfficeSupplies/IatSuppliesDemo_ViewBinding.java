/*
 * Looks up each required view by id, casts it into the activity's fields, and attaches debounced
 * click listeners to iat_btn and article_add_back that both call onViewClicked. The two view
 * references are kept only so unbind can detach those listeners. unbind clears the target before
 * anything else, so a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Binds the activity's views and wires both click handlers to onViewClicked; unbind() reverses this
 * exactly once.
 */
public class IatSuppliesDemo_ViewBinding implements Unbinder {
  private IatSuppliesDemo target;

  private View iatBtnView;

  private View backView;

  public IatSuppliesDemo_ViewBinding(final IatSuppliesDemo target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the view is absent or of another type, and the message names
    // the field.
    target.iatBeginSpeakLl = Utils.findRequiredViewAsType(source, R.id.iat_begin_speak_ll,
        "field 'iatBeginSpeakLl'", LinearLayout.class);
    target.iatSpeakingLl = Utils.findRequiredViewAsType(source, R.id.iat_speaking_ll,
        "field 'iatSpeakingLl'", LinearLayout.class);
    // iat_btn is both a field and a click source, so it is found once, stored as the listener
    // view, and cast separately.
    view = Utils.findRequiredView(source, R.id.iat_btn, "field 'iatBtn' and method 'onViewClicked'");
    target.iatBtn = Utils.castView(view, R.id.iat_btn, "field 'iatBtn'", Button.class);
    iatBtnView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iatVoiceSpeaking = Utils.findRequiredViewAsType(source, R.id.iat_voice_speaking,
        "field 'iatVoiceSpeaking'", ImageView.class);
    target.iatVoiceSpeakingBtn = Utils.findRequiredViewAsType(source, R.id.iat_voice_speaking_btn,
        "field 'iatVoiceSpeakingBtn'", Button.class);
    target.iatNameText = Utils.findRequiredViewAsType(source, R.id.iat_name_text, "field 'iatNameText'", EditText.class);
    target.iatDateText = Utils.findRequiredViewAsType(source, R.id.iat_date_text, "field 'iatDateText'", EditText.class);
    target.iatNumText = Utils.findRequiredViewAsType(source, R.id.iat_num_text, "field 'iatNumText'", EditText.class);
    target.llRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'llRemind'", LinearLayout.class);
    target.llGet = Utils.findRequiredViewAsType(source, R.id.ll_get, "field 'llGet'", LinearLayout.class);
    target.iatArticleRv = Utils.findRequiredViewAsType(source, R.id.iat_article_rv, "field 'iatArticleRv'", RecyclerView.class);
    target.iatNameText2 = Utils.findRequiredViewAsType(source, R.id.iat_name_text2, "field 'iatNameText2'", EditText.class);
    target.iatNumText2 = Utils.findRequiredViewAsType(source, R.id.iat_num_text2, "field 'iatNumText2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.article_add_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IatSuppliesDemo target = this.target;
    // Nulling target on the first call makes any later call fail here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iatBeginSpeakLl = null;
    target.iatSpeakingLl = null;
    target.iatBtn = null;
    target.iatVoiceSpeaking = null;
    target.iatVoiceSpeakingBtn = null;
    target.iatNameText = null;
    target.iatDateText = null;
    target.iatNumText = null;
    target.llRemind = null;
    target.llGet = null;
    target.iatArticleRv = null;
    target.iatNameText2 = null;
    target.iatNumText2 = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    iatBtnView.setOnClickListener(null);
    iatBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
