/*
 * Binds the views of an article-entry layout to fields of a FamilyArticleAddAC instance and sends
 * clicks on twelve of those views to that instance's single onViewClicked(View) method. The
 * constructor finds each id under the given source view, casts it to the expected widget type and
 * stores it on the target. It also keeps a private reference to each clickable view. unbind()
 * reverses this by clearing every target field and detaching each listener, and it may run only
 * once per binding.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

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

public class FamilyArticleAddAC_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; unbind sets it to null, and that null is also
   * the sign that the binding is already cleared.
   */
  private FamilyArticleAddAC target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener, including views
   * that have no field on the target.
   */
  private View viewArticleAddBack;

  private View viewIvArticleAdd;

  private View viewArticleAddPost;

  private View viewArticlePicLl;

  private View viewArticleNumMinus;

  private View viewArticleNum;

  private View viewArticleNumAdd;

  private View viewArticleRemainDate;

  private View viewArticleDel;

  private View viewArticleOverDateLl;

  private View viewArticleTypeLl;

  private View viewArticleLocLl;

  /**
   * Precondition: source must contain every id looked up below. Utils.findRequiredView throws if
   * an id is missing, and the quoted description string is only used to name the missing field or
   * method in that error. After this returns, every bound field on the target is non-null.
   */
  public FamilyArticleAddAC_ViewBinding(final FamilyArticleAddAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.article_add_back, "field 'articleListBack' and method 'onViewClicked'");
    target.articleListBack = Utils.castView(view, R.id.article_add_back, "field 'articleListBack'", ImageButton.class);
    viewArticleAddBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler passes the clicked View itself, so onViewClicked has to tell the twelve
        // sources apart by the view's id.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds the view and casts it
    // in one call.
    target.edArticleAdd = Utils.findRequiredViewAsType(source, R.id.ed_article_add, "field 'edArticleAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_article_add, "field 'ivArticleAdd' and method 'onViewClicked'");
    target.ivArticleAdd = Utils.castView(view, R.id.iv_article_add, "field 'ivArticleAdd'", ImageView.class);
    viewIvArticleAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The target field is named btnFeedback although the id is article_add_post; the lookup
    // depends only on the id.
    view = Utils.findRequiredView(source, R.id.article_add_post, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.article_add_post, "field 'btnFeedback'", Button.class);
    viewArticleAddPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_article_pic_ll, "field 'llPic' and method 'onViewClicked'");
    target.llPic = Utils.castView(view, R.id.iv_article_pic_ll, "field 'llPic'", LinearLayout.class);
    viewArticlePicLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.iv_article_pic_rl, "field 'rlPic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_article_num_minus, "field 'tvArticleNumMinus' and method 'onViewClicked'");
    target.tvArticleNumMinus = Utils.castView(view, R.id.tv_article_num_minus, "field 'tvArticleNumMinus'", TextView.class);
    viewArticleNumMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count text is clickable as well as the minus and add controls on either side of it, and
    // all three go to the same handler.
    view = Utils.findRequiredView(source, R.id.tv_article_num, "field 'tvArticleNum' and method 'onViewClicked'");
    target.tvArticleNum = Utils.castView(view, R.id.tv_article_num, "field 'tvArticleNum'", TextView.class);
    viewArticleNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_num_add, "field 'tvArticleNumAdd' and method 'onViewClicked'");
    target.tvArticleNumAdd = Utils.castView(view, R.id.tv_article_num_add, "field 'tvArticleNumAdd'", TextView.class);
    viewArticleNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This block binds display and input widgets only; no listeners are attached here.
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
    viewArticleRemainDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_article_del, "field 'ivPicDel' and method 'onViewClicked'");
    target.ivPicDel = Utils.castView(view, R.id.iv_article_del, "field 'ivPicDel'", ImageView.class);
    viewArticleDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.article_add_scroll, "field 'scrollView'", ScrollView.class);
    // warn_line and date_line are kept as plain View because no cast is requested.
    target.warn_line = Utils.findRequiredView(source, R.id.warn_line, "field 'warn_line'");
    target.date_line = Utils.findRequiredView(source, R.id.date_line, "field 'date_line'");
    // The last three clickable views get no field on the target, so the private reference is the
    // only handle unbind has to detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_article_over_date_ll, "method 'onViewClicked'");
    viewArticleOverDateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_type_ll, "method 'onViewClicked'");
    viewArticleTypeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_loc_ll, "method 'onViewClicked'");
    viewArticleLocLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call once, when the target's views are being torn down; the target's bound fields are null
   * afterwards and must not be used.
   */
  @Override
  public void unbind() {
    FamilyArticleAddAC target = this.target;
    // Reading target into a local and nulling this.target before clearing anything means a second
    // call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the target's hold on the layout's views, so the views can be
    // collected even if the target object lives on.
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

    // Each listener captured the final target parameter, so detaching it removes the views'
    // reference back to the target; the view* fields are nulled afterwards so this binding holds
    // no views either.
    viewArticleAddBack.setOnClickListener(null);
    viewArticleAddBack = null;
    viewIvArticleAdd.setOnClickListener(null);
    viewIvArticleAdd = null;
    viewArticleAddPost.setOnClickListener(null);
    viewArticleAddPost = null;
    viewArticlePicLl.setOnClickListener(null);
    viewArticlePicLl = null;
    viewArticleNumMinus.setOnClickListener(null);
    viewArticleNumMinus = null;
    viewArticleNum.setOnClickListener(null);
    viewArticleNum = null;
    viewArticleNumAdd.setOnClickListener(null);
    viewArticleNumAdd = null;
    viewArticleRemainDate.setOnClickListener(null);
    viewArticleRemainDate = null;
    viewArticleDel.setOnClickListener(null);
    viewArticleDel = null;
    viewArticleOverDateLl.setOnClickListener(null);
    viewArticleOverDateLl = null;
    viewArticleTypeLl.setOnClickListener(null);
    viewArticleTypeLl = null;
    viewArticleLocLl.setOnClickListener(null);
    viewArticleLocLl = null;
  }
}
