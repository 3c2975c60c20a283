package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.example.dell.xiaoyu.R;

/**
 * Binds the views and click handlers of IatDemo; unbind clears them so the activity can be
 * released.
 */
public class IatDemo_ViewBinding implements Unbinder {
  private IatDemo target;

  private View iatBtnView;

  private View backView;

  public IatDemo_ViewBinding(final IatDemo target, View source) {
    this.target = target;

    View view;
    target.iatBeginSpeakLl = c_2.b(source, R.id.iat_begin_speak_ll, "field 'iatBeginSpeakLl'", LinearLayout.class);
    target.iatSpeakingLl = c_2.b(source, R.id.iat_speaking_ll, "field 'iatSpeakingLl'", LinearLayout.class);
    // iat_btn is bound both as a field and to onViewClicked. Its touch listener returns true,
    // which takes the events, so this click handler does not react to normal presses.
    view = c_2.a(source, R.id.iat_btn, "field 'iatBtn' and method 'onViewClicked'");
    target.iatBtn = c_2.a(view, R.id.iat_btn, "field 'iatBtn'", Button.class);
    iatBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.iatVoiceSpeaking = c_2.b(source, R.id.iat_voice_speaking, "field 'iatVoiceSpeaking'", ImageView.class);
    target.iatVoiceSpeakingBtn = c_2.b(source, R.id.iat_voice_speaking_btn, "field 'iatVoiceSpeakingBtn'", Button.class);
    target.iatNameText = c_2.b(source, R.id.iat_name_text, "field 'iatNameText'", EditText.class);
    target.iatDateText = c_2.b(source, R.id.iat_date_text, "field 'iatDateText'", EditText.class);
    target.iatNumText = c_2.b(source, R.id.iat_num_text, "field 'iatNumText'", EditText.class);
    target.llRemind = c_2.b(source, R.id.ll_remind, "field 'llRemind'", LinearLayout.class);
    target.llGet = c_2.b(source, R.id.ll_get, "field 'llGet'", LinearLayout.class);
    target.iatArticleRv = c_2.b(source, R.id.iat_article_rv, "field 'iatArticleRv'", RecyclerView.class);
    target.iatNameText2 = c_2.b(source, R.id.iat_name_text2, "field 'iatNameText2'", EditText.class);
    target.iatNumText2 = c_2.b(source, R.id.iat_num_text2, "field 'iatNumText2'", EditText.class);
    view = c_2.a(source, R.id.article_add_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    IatDemo target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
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

    // Listeners are removed so the views no longer point at the activity through these handlers.
    iatBtnView.setOnClickListener(null);
    iatBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
