/*
 * Connects ArticleDetailAC's view fields to the views under a layout root and sends clicks from
 * seven of them to target.onViewClicked(View). Text and container views are only found and cast,
 * while clickable views are also stored in this object for unbind. unbind may be called once: it
 * clears all target fields, detaches the seven listeners and throws on a repeat call.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ArticleDetailAC_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null is what marks the bindings as cleared.
   */
  private ArticleDetailAC target;

  /**
   * Views that carry a click listener, kept so unbind can remove exactly those seven listeners.
   */
  private View backClickView;
  private View editView;
  private View imgView;
  private View deleteView;
  private View processView;
  private View numMinusView;
  private View numAddView;

  /**
   * target is final because each anonymous listener captures it; the listeners keep that reference
   * until unbind replaces them with null.
   */
  public ArticleDetailAC_ViewBinding(final ArticleDetailAC target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException naming the field from
    // the description string, so the layout and the field types must agree.
    view = Utils.findRequiredView(source, R.id.article_detail_back, "field 'articleDetailBack' and method 'onViewClicked'");
    target.articleDetailBack = Utils.castView(view, R.id.article_detail_back, "field 'articleDetailBack'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler receives every clicked view from this binding, so it has to tell them
        // apart itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_detail_edit, "field 'tvArticleDetailEdit' and method 'onViewClicked'");
    target.tvArticleDetailEdit = Utils.castView(view, R.id.tv_article_detail_edit, "field 'tvArticleDetailEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_detail_img, "field 'articleDetailImg' and method 'onViewClicked'");
    target.articleDetailImg = Utils.castView(view, R.id.article_detail_img, "field 'articleDetailImg'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views only display data, so they are cast directly and need no stored reference.
    target.articleDetailTxt = Utils.findRequiredViewAsType(source, R.id.article_detail_txt, "field 'articleDetailTxt'", TextView.class);
    target.articleDetailSpec = Utils.findRequiredViewAsType(source, R.id.article_detail_spec, "field 'articleDetailSpec'", TextView.class);
    target.articleDetailType = Utils.findRequiredViewAsType(source, R.id.article_detail_type, "field 'articleDetailType'", TextView.class);
    target.articleDetailLocation = Utils.findRequiredViewAsType(source, R.id.article_detail_location, "field 'articleDetailLocation'", TextView.class);
    target.articleDetailTime = Utils.findRequiredViewAsType(source, R.id.article_detail_time, "field 'articleDetailTime'", TextView.class);
    target.tvArticleNumDetail = Utils.findRequiredViewAsType(source, R.id.tv_article_num_detail, "field 'tvArticleNumDetail'", TextView.class);
    target.tvArticleDetailWarnNum = Utils.findRequiredViewAsType(source, R.id.tv_article_detail_warn_num, "field 'tvArticleDetailWarnNum'", TextView.class);
    target.tvArticleDetailOverDate = Utils.findRequiredViewAsType(source, R.id.tv_article_detail_over_date, "field 'tvArticleDetailOverDate'", TextView.class);
    target.tvArticleDetailRemainDate = Utils.findRequiredViewAsType(source, R.id.tv_article_detail_remain_date, "field 'tvArticleDetailRemainDate'", TextView.class);
    target.tvArticleDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_article_detail_remark, "field 'tvArticleDetailRemark'", TextView.class);
    // The view with id article_detail_delete is stored in the field articleDetailPost; the id and
    // the field name differ, so check both when changing either.
    view = Utils.findRequiredView(source, R.id.article_detail_delete, "field 'articleDetailPost' and method 'onViewClicked'");
    target.articleDetailPost = Utils.castView(view, R.id.article_detail_delete, "field 'articleDetailPost'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_article_detail_remark, "field 'llRemark'", LinearLayout.class);
    target.articleDetailOverdue = Utils.findRequiredViewAsType(source, R.id.article_detail_overdue, "field 'articleDetailOverdue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_detail_process, "field 'articleDetailProcess' and method 'onViewClicked'");
    target.articleDetailProcess = Utils.castView(view, R.id.article_detail_process, "field 'articleDetailProcess'", TextView.class);
    processView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.articleDetailNumLl1 = Utils.findRequiredViewAsType(source, R.id.article_detail_num_ll1, "field 'articleDetailNumLl1'", LinearLayout.class);
    // articleDetailNumView and articleDetailOverDateView are plain Views and are accepted whatever
    // class the layout uses.
    target.articleDetailNumView = Utils.findRequiredView(source, R.id.article_detail_num_view, "field 'articleDetailNumView'");
    target.articleDetailNumLl2 = Utils.findRequiredViewAsType(source, R.id.article_detail_num_ll2, "field 'articleDetailNumLl2'", LinearLayout.class);
    target.articleDetailNumLl = Utils.findRequiredViewAsType(source, R.id.article_detail_num_ll, "field 'articleDetailNumLl'", LinearLayout.class);
    target.articleDetailOverDateLl1 = Utils.findRequiredViewAsType(source, R.id.article_detail_over_date_ll1, "field 'articleDetailOverDateLl1'", LinearLayout.class);
    target.articleDetailOverDateView = Utils.findRequiredView(source, R.id.article_detail_over_date_view, "field 'articleDetailOverDateView'");
    target.articleDetailOverDateLl2 = Utils.findRequiredViewAsType(source, R.id.article_detail_over_date_ll2, "field 'articleDetailOverDateLl2'", LinearLayout.class);
    target.articleDetailOverDateLl = Utils.findRequiredViewAsType(source, R.id.article_detail_over_date_ll, "field 'articleDetailOverDateLl'", LinearLayout.class);
    // The minus and add views route to onViewClicked like the others; debouncing makes a rapid
    // double tap count as one click.
    view = Utils.findRequiredView(source, R.id.tv_article_detail_num_minus, "field 'tvArticleDetailNumMinus' and method 'onViewClicked'");
    target.tvArticleDetailNumMinus = Utils.castView(view, R.id.tv_article_detail_num_minus, "field 'tvArticleDetailNumMinus'", TextView.class);
    numMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_detail_num_add, "field 'tvArticleDetailNumAdd' and method 'onViewClicked'");
    target.tvArticleDetailNumAdd = Utils.castView(view, R.id.tv_article_detail_num_add, "field 'tvArticleDetailNumAdd'", TextView.class);
    numAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Order matters: the target reference is cleared first, then the target's fields, then the
   * listeners.
   */
  @Override
  public void unbind() {
    ArticleDetailAC target = this.target;
    // A second call lands here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here; a field added to one list needs a
    // line in the other, or the activity keeps holding that view after unbinding.
    target.articleDetailBack = null;
    target.tvArticleDetailEdit = null;
    target.articleDetailImg = null;
    target.articleDetailTxt = null;
    target.articleDetailSpec = null;
    target.articleDetailType = null;
    target.articleDetailLocation = null;
    target.articleDetailTime = null;
    target.tvArticleNumDetail = null;
    target.tvArticleDetailWarnNum = null;
    target.tvArticleDetailOverDate = null;
    target.tvArticleDetailRemainDate = null;
    target.tvArticleDetailRemark = null;
    target.articleDetailPost = null;
    target.llRemark = null;
    target.articleDetailOverdue = null;
    target.articleDetailProcess = null;
    target.articleDetailNumLl1 = null;
    target.articleDetailNumView = null;
    target.articleDetailNumLl2 = null;
    target.articleDetailNumLl = null;
    target.articleDetailOverDateLl1 = null;
    target.articleDetailOverDateView = null;
    target.articleDetailOverDateLl2 = null;
    target.articleDetailOverDateLl = null;
    target.tvArticleDetailNumMinus = null;
    target.tvArticleDetailNumAdd = null;

    // Passing null removes each debouncing listener and with it the listener's captured target;
    // the field is then nulled so this binding no longer holds the view.
    backClickView.setOnClickListener(null);
    backClickView = null;
    editView.setOnClickListener(null);
    editView = null;
    imgView.setOnClickListener(null);
    imgView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    processView.setOnClickListener(null);
    processView = null;
    numMinusView.setOnClickListener(null);
    numMinusView = null;
    numAddView.setOnClickListener(null);
    numAddView = null;
  }
}
