/*
 * Binds the add or edit supplies form. The constructor finds every view under source by id,
 * assigns it to a field of the activity, and puts a forwarding listener on each clickable one;
 * unbind() nulls those fields and removes the listeners. Inputs, switches, labels and the two
 * divider lines are only looked up. Every clickable view routes to the same onViewClicked, which
 * gets the pressed view as its argument. The layout must hold every id or construction throws, and
 * unbind() may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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

/**
 * Connects the add or edit supplies form to the fields of OfficeSuppliesAddAC and sends all its
 * clicks to onViewClicked. A private reference to each clicked view is kept so that unbind() can detach
 * the listeners later.
 */
public class OfficeSuppliesAddAC_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(), which clears it and treats a null here as a
   * repeated call.
   */
  private OfficeSuppliesAddAC target;

  /**
   * Each view* field keeps the exact View that got a listener and is set in the constructor right
   * before setOnClickListener. unbind() dereferences all of them without a null check, so a field
   * added here must also be set there.
   */
  private View viewSuppliesAddBack;

  private View viewIvSuppliesAdd;

  private View viewSuppliesAddPost;

  private View viewIvArticlePicLl;

  private View viewTvSuppliesNumMinus;

  private View viewTvSuppliesNum;

  private View viewTvSuppliesNumAdd;

  private View viewLlSuppliesRemainDate;

  private View viewIvSuppliesDel;

  private View viewTvSuppliesOverDateLl;

  private View viewTvSuppliesTypeLl;

  private View viewTvSuppliesLocLl;

  /**
   * Lookups run in order and stop at the first failure. Utils throws IllegalStateException,
   * quoting the field or method text, when an id is missing or the view cannot be cast. The partly
   * filled activity fields are then left as they are, because no binding is returned that could
   * clear them.
   */
  public OfficeSuppliesAddAC_ViewBinding(final OfficeSuppliesAddAC target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.supplies_add_back, "field 'suppliesListBack' and method 'onViewClicked'");
    target.suppliesListBack = Utils.castView(view, R.id.supplies_add_back, "field 'suppliesListBack'", ImageButton.class);
    viewSuppliesAddBack = view;
    // The callback uses the final constructor parameter target, so it stays live after this.target
    // is cleared, until the listener itself is removed. The debouncing base class ignores a second
    // click that arrives before its re-enable is posted back on the main thread, across all
    // debounced views. This keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fields that are only read, such as inputs, switches and labels, are looked up with a view
    // type and get no listener. Because of that, unbind() only sets them to null.
    target.edArticleAdd = Utils.findRequiredViewAsType(source, R.id.ed_supplies_add, "field 'edArticleAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_supplies_add, "field 'ivArticleAdd' and method 'onViewClicked'");
    target.ivArticleAdd = Utils.castView(view, R.id.iv_supplies_add, "field 'ivArticleAdd'", ImageView.class);
    viewIvSuppliesAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_add_post, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.supplies_add_post, "field 'btnFeedback'", Button.class);
    viewSuppliesAddPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_article_pic_ll, "field 'llPic' and method 'onViewClicked'");
    target.llPic = Utils.castView(view, R.id.iv_article_pic_ll, "field 'llPic'", LinearLayout.class);
    viewIvArticlePicLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlPic is only held; among the picture views, only llPic and ivPicDel get listeners.
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.iv_article_pic_rl, "field 'rlPic'", RelativeLayout.class);
    // The minus, count and plus views each get their own listener but share one handler, which
    // receives the clicked view as its only clue to which one was pressed.
    view = Utils.findRequiredView(source, R.id.tv_supplies_num_minus, "field 'tvArticleNumMinus' and method 'onViewClicked'");
    target.tvArticleNumMinus = Utils.castView(view, R.id.tv_supplies_num_minus, "field 'tvArticleNumMinus'", TextView.class);
    viewTvSuppliesNumMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_num, "field 'tvArticleNum' and method 'onViewClicked'");
    target.tvArticleNum = Utils.castView(view, R.id.tv_supplies_num, "field 'tvArticleNum'", TextView.class);
    viewTvSuppliesNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_num_add, "field 'tvArticleNumAdd' and method 'onViewClicked'");
    target.tvArticleNumAdd = Utils.castView(view, R.id.tv_supplies_num_add, "field 'tvArticleNumAdd'", TextView.class);
    viewTvSuppliesNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Because each of these lookups casts to the declared widget class, a layout view of another
    // class fails at bind time rather than later, when the activity first reads it.
    target.swArticleWarn = Utils.findRequiredViewAsType(source, R.id.sw_supplies_warn, "field 'swArticleWarn'", Switch.class);
    target.swArticleOverWarn = Utils.findRequiredViewAsType(source, R.id.sw_supplies_over_warn, "field 'swArticleOverWarn'", Switch.class);
    target.tvArticleOverDate = Utils.findRequiredViewAsType(source, R.id.tv_supplies_over_date, "field 'tvArticleOverDate'", TextView.class);
    target.tvArticleRemainDate = Utils.findRequiredViewAsType(source, R.id.tv_supplies_remain_date, "field 'tvArticleRemainDate'", TextView.class);
    target.edArticleUnit = Utils.findRequiredViewAsType(source, R.id.ed_supplies_unit, "field 'edArticleUnit'", EditText.class);
    target.edArticleSpec = Utils.findRequiredViewAsType(source, R.id.ed_supplies_spec, "field 'edArticleSpec'", EditText.class);
    target.edArticleWarnNum = Utils.findRequiredViewAsType(source, R.id.ed_supplies_warn_num, "field 'edArticleWarnNum'", EditText.class);
    target.edArticleRemark = Utils.findRequiredViewAsType(source, R.id.ed_supplies_remark, "field 'edArticleRemark'", EditText.class);
    target.edPrice = Utils.findRequiredViewAsType(source, R.id.ed_supplies_price, "field 'edPrice'", EditText.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    target.tvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_supplies_type, "field 'tvArticleType'", TextView.class);
    target.tvArticleLoc = Utils.findRequiredViewAsType(source, R.id.tv_supplies_loc, "field 'tvArticleLoc'", TextView.class);
    target.llArticleWarnNum = Utils.findRequiredViewAsType(source, R.id.ll_supplies_warn_num, "field 'llArticleWarnNum'", LinearLayout.class);
    // The remain date row is both kept in a field and clickable, unlike the over date row further
    // down, which is clickable only.
    view = Utils.findRequiredView(source, R.id.ll_supplies_remain_date, "field 'llArticleRemainDate' and method 'onViewClicked'");
    target.llArticleRemainDate = Utils.castView(view, R.id.ll_supplies_remain_date, "field 'llArticleRemainDate'", LinearLayout.class);
    viewLlSuppliesRemainDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_supplies_del, "field 'ivPicDel' and method 'onViewClicked'");
    target.ivPicDel = Utils.castView(view, R.id.iv_supplies_del, "field 'ivPicDel'", ImageView.class);
    viewIvSuppliesDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.supplies_add_scroll, "field 'scrollView'", ScrollView.class);
    // warn_line and date_line use findRequiredView with no cast, so they arrive as plain View and
    // the activity's fields must accept that type.
    target.warn_line = Utils.findRequiredView(source, R.id.warn_line, "field 'warn_line'");
    target.date_line = Utils.findRequiredView(source, R.id.date_line, "field 'date_line'");
    // The over date, type and location rows are clickable but have no activity field. The private
    // references below are the only way unbind() can reach them.
    view = Utils.findRequiredView(source, R.id.tv_supplies_over_date_ll, "method 'onViewClicked'");
    viewTvSuppliesOverDateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_type_ll, "method 'onViewClicked'");
    viewTvSuppliesTypeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_loc_ll, "method 'onViewClicked'");
    viewTvSuppliesLocLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before this.target is cleared, so the nulling below still reaches the
    // activity.
    OfficeSuppliesAddAC target = this.target;
    // Because this.target is cleared next, a second call lands here and throws
    // IllegalStateException, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop the view tree. Activity code that reads
    // these fields after unbind() sees null.
    target.suppliesListBack = null;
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
    target.edPrice = null;
    target.titlebar = null;
    target.tvArticleType = null;
    target.tvArticleLoc = null;
    target.llArticleWarnNum = null;
    target.llArticleRemainDate = null;
    target.ivPicDel = null;
    target.scrollView = null;
    target.warn_line = null;
    target.date_line = null;

    // Listeners come off after the fields are nulled, which works because the private references
    // are separate from the activity's fields. Without this step, each view would keep a listener
    // that still calls the old activity.
    viewSuppliesAddBack.setOnClickListener(null);
    viewSuppliesAddBack = null;
    viewIvSuppliesAdd.setOnClickListener(null);
    viewIvSuppliesAdd = null;
    viewSuppliesAddPost.setOnClickListener(null);
    viewSuppliesAddPost = null;
    viewIvArticlePicLl.setOnClickListener(null);
    viewIvArticlePicLl = null;
    viewTvSuppliesNumMinus.setOnClickListener(null);
    viewTvSuppliesNumMinus = null;
    viewTvSuppliesNum.setOnClickListener(null);
    viewTvSuppliesNum = null;
    viewTvSuppliesNumAdd.setOnClickListener(null);
    viewTvSuppliesNumAdd = null;
    viewLlSuppliesRemainDate.setOnClickListener(null);
    viewLlSuppliesRemainDate = null;
    viewIvSuppliesDel.setOnClickListener(null);
    viewIvSuppliesDel = null;
    viewTvSuppliesOverDateLl.setOnClickListener(null);
    viewTvSuppliesOverDateLl = null;
    viewTvSuppliesTypeLl.setOnClickListener(null);
    viewTvSuppliesTypeLl = null;
    viewTvSuppliesLocLl.setOnClickListener(null);
    viewTvSuppliesLocLl = null;
  }
}
