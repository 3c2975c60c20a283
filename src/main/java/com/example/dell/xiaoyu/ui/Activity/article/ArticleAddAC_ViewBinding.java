/*
 * Fills ArticleAddAC's view fields from a layout root and routes clicks on twelve of those views
 * to the single target.onViewClicked(View). Each clickable view is also kept in a private field
 * here so that unbind can detach its listener later, including three views that have no field on
 * the target. unbind reverses the constructor: it nulls every target field, removes each listener
 * and refuses a second call.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ArticleAddAC_ViewBinding implements Unbinder {
  private ArticleAddAC target;

  /**
   * One reference per view that has a click listener; these exist so unbind can call
   * setOnClickListener(null) on them.
   */
  private View backClickView;
  private View ivAddView;
  private View postView;
  private View picLayoutView;
  private View numMinusView;
  private View numView;
  private View numAddView;
  private View remainDateLayoutView;
  private View picDelView;
  private View overDateLayoutView;
  private View typeLayoutView;
  private View locLayoutView;

  /**
   * A lookup throws when a required id is missing from source or the view has the wrong type, and
   * the quoted string names the field or method in the error message, so a layout that drops an id
   * fails here at bind time.
   */
  public ArticleAddAC_ViewBinding(final ArticleAddAC target, View source) {
    this.target = target;

    View view;
    // Clickable views follow one pattern: find the view, cast it into the target field, remember
    // it here, then attach a listener.
    view = Utils.findRequiredView(source, R.id.article_add_back, "field 'articleListBack' and method 'onViewClicked'");
    target.articleListBack = Utils.castView(view, R.id.article_add_back, "field 'articleListBack'", ImageButton.class);
    backClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a rapid double tap reaches onViewClicked once. p0 is the clicked view, and
    // because one handler serves all twelve views it has to tell them apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding use findRequiredViewAsType, which finds and casts in one step
    // and needs no stored reference.
    target.edArticleAdd = Utils.findRequiredViewAsType(source, R.id.ed_article_add, "field 'edArticleAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_article_add, "field 'ivArticleAdd' and method 'onViewClicked'");
    target.ivArticleAdd = Utils.castView(view, R.id.iv_article_add, "field 'ivArticleAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_add_post, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.article_add_post, "field 'btnFeedback'", Button.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_article_pic_ll, "field 'llPic' and method 'onViewClicked'");
    target.llPic = Utils.castView(view, R.id.iv_article_pic_ll, "field 'llPic'", LinearLayout.class);
    picLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.iv_article_pic_rl, "field 'rlPic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_article_num_minus, "field 'tvArticleNumMinus' and method 'onViewClicked'");
    target.tvArticleNumMinus = Utils.castView(view, R.id.tv_article_num_minus, "field 'tvArticleNumMinus'", TextView.class);
    numMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_num, "field 'tvArticleNum' and method 'onViewClicked'");
    target.tvArticleNum = Utils.castView(view, R.id.tv_article_num, "field 'tvArticleNum'", TextView.class);
    numView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_num_add, "field 'tvArticleNumAdd' and method 'onViewClicked'");
    target.tvArticleNumAdd = Utils.castView(view, R.id.tv_article_num_add, "field 'tvArticleNumAdd'", TextView.class);
    numAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swArticleWarn = Utils.findRequiredViewAsType(source, R.id.sw_article_warn, "field 'swArticleWarn'", Switch.class);
    target.swArticleOverWarn = Utils.findRequiredViewAsType(source, R.id.sw_article_over_warn, "field 'swArticleOverWarn'", Switch.class);
    target.tvArticleOverDate = Utils.findRequiredViewAsType(source, R.id.tv_article_over_date, "field 'tvArticleOverDate'", TextView.class);
    target.tvArticleRemainDate = Utils.findRequiredViewAsType(source, R.id.tv_article_remain_date, "field 'tvArticleRemainDate'", TextView.class);
    target.edArticleUnit = Utils.findRequiredViewAsType(source, R.id.ed_article_unit, "field 'edArticleUnit'", EditText.class);
    target.edArticleSpec = Utils.findRequiredViewAsType(source, R.id.ed_article_spec, "field 'edArticleSpec'", EditText.class);
    target.edArticleWarnNum = Utils.findRequiredViewAsType(source, R.id.ed_article_warn_num, "field 'edArticleWarnNum'", EditText.class);
    target.edArticleRemark = Utils.findRequiredViewAsType(source, R.id.ed_article_remark, "field 'edArticleRemark'", EditText.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    target.tvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'tvArticleType'", TextView.class);
    target.tvArticleLoc = Utils.findRequiredViewAsType(source, R.id.tv_article_loc, "field 'tvArticleLoc'", TextView.class);
    target.llArticleWarnNum = Utils.findRequiredViewAsType(source, R.id.ll_article_warn_num, "field 'llArticleWarnNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_article_remain_date, "field 'llArticleRemainDate' and method 'onViewClicked'");
    target.llArticleRemainDate = Utils.castView(view, R.id.ll_article_remain_date, "field 'llArticleRemainDate'", LinearLayout.class);
    remainDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_article_del, "field 'ivPicDel' and method 'onViewClicked'");
    target.ivPicDel = Utils.castView(view, R.id.iv_article_del, "field 'ivPicDel'", ImageView.class);
    picDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.article_add_scroll, "field 'scrollView'", ScrollView.class);
    // warn_line and date_line are bound as plain View, so any view class in the layout is
    // accepted.
    target.warn_line = Utils.findRequiredView(source, R.id.warn_line, "field 'warn_line'");
    target.date_line = Utils.findRequiredView(source, R.id.date_line, "field 'date_line'");
    // Bound for its click only: no target field receives this view, so overDateLayoutView is the
    // only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.tv_article_over_date_ll, "method 'onViewClicked'");
    overDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_type_ll, "method 'onViewClicked'");
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_loc_ll, "method 'onViewClicked'");
    locLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once, after the constructor; a second call throws IllegalStateException
   * because target is already null.
   */
  @Override
  public void unbind() {
    ArticleAddAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else marks the binding as cleared even if a later step
    // fails.
    this.target = null;

    // Nulling the target's fields drops the activity's references to the views bound above; a
    // field added in the constructor needs a matching line here.
    target.articleListBack = null;
    target.edArticleAdd = null;
    target.ivArticleAdd = null;
    target.btnFeedback = null;
    target.llPic = null;
    target.rlPic = null;
    target.tvArticleNumMinus = null;
    target.tvArticleNum = null;
    target.tvArticleNumAdd = null;
    target.swArticleWarn = null;
    target.swArticleOverWarn = null;
    target.tvArticleOverDate = null;
    target.tvArticleRemainDate = null;
    target.edArticleUnit = null;
    target.edArticleSpec = null;
    target.edArticleWarnNum = null;
    target.edArticleRemark = null;
    target.titlebar = null;
    target.tvArticleType = null;
    target.tvArticleLoc = null;
    target.llArticleWarnNum = null;
    target.llArticleRemainDate = null;
    target.ivPicDel = null;
    target.scrollView = null;
    target.warn_line = null;
    target.date_line = null;

    // Listeners are removed for the same twelve views that received one in the constructor. Each
    // removal also drops that listener's captured reference to target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    postView.setOnClickListener(null);
    postView = null;
    picLayoutView.setOnClickListener(null);
    picLayoutView = null;
    numMinusView.setOnClickListener(null);
    numMinusView = null;
    numView.setOnClickListener(null);
    numView = null;
    numAddView.setOnClickListener(null);
    numAddView = null;
    remainDateLayoutView.setOnClickListener(null);
    remainDateLayoutView = null;
    picDelView.setOnClickListener(null);
    picDelView = null;
    overDateLayoutView.setOnClickListener(null);
    overDateLayoutView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    locLayoutView.setOnClickListener(null);
    locLayoutView = null;
  }
}
