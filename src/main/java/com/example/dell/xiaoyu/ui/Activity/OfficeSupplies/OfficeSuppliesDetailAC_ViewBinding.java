/*
 * Connects an OfficeSuppliesDetailAC screen to the views inside a root view, and sends clicks on
 * seven of those views to the screen's single onViewClicked method. The constructor finds each
 * view by resource id under source and stores it in a field of the target. It casts the view to a
 * specific widget type wherever the field needs one. Each clickable view is also kept in a private
 * field here, so that unbind can later remove its listener. Call unbind only once, after the
 * constructor; a second call throws IllegalStateException because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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

/**
 * Implements Butterknife's Unbinder so the owner can release every binding with one unbind call.
 */
public class OfficeSuppliesDetailAC_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind, which sets it to null; unbind treats null as the sign
   * that the bindings were already cleared.
   */
  private OfficeSuppliesDetailAC target;

  /**
   * This field and the six like it keep the raw clickable views apart from the target's own
   * fields, so unbind can still reach them after the target's fields are nulled.
   */
  private View viewSuppliesDetailBack;

  private View viewSuppliesDetailEdit;

  private View viewSuppliesDetailImg;

  private View viewSuppliesDetailDelete;

  private View viewSuppliesDetailProcess;

  private View viewSuppliesDetailNumMinus;

  private View viewSuppliesDetailNumAdd;

  /**
   * source must contain every id used below. Butterknife's findRequiredView throws if an id is
   * missing, and its message uses the given description. The target fields assigned before that
   * point keep their values, so the screen is left partly bound.
   */
  public OfficeSuppliesDetailAC_ViewBinding(final OfficeSuppliesDetailAC target, View source) {
    this.target = target;

    View view;
    // Clickable views all follow the same four steps: find the view, cast it into the typed target
    // field, keep the raw view here, then attach a listener.
    view = Utils.findRequiredView(source, R.id.supplies_detail_back, "field 'articleDetailBack' and method 'onViewClicked'");
    target.articleDetailBack = Utils.castView(view, R.id.supplies_detail_back, "field 'articleDetailBack'", ImageButton.class);
    viewSuppliesDetailBack = view;
    // Butterknife's debouncing listener ignores a click that arrives while the previous debounced
    // click is still being handled. A fast double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same handler with the clicked view, so onViewClicked has to
        // tell the seven views apart by their ids.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_detail_edit, "field 'tvArticleDetailEdit' and method 'onViewClicked'");
    target.tvArticleDetailEdit = Utils.castView(view, R.id.tv_supplies_detail_edit, "field 'tvArticleDetailEdit'", TextView.class);
    viewSuppliesDetailEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplies_detail_img, "field 'articleDetailImg' and method 'onViewClicked'");
    target.articleDetailImg = Utils.castView(view, R.id.supplies_detail_img, "field 'articleDetailImg'", ImageView.class);
    viewSuppliesDetailImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only displayed are found and cast in a single call. They get no listener, so
    // no private copy is kept.
    target.articleDetailTxt = Utils.findRequiredViewAsType(source, R.id.supplies_detail_txt, "field 'articleDetailTxt'", TextView.class);
    target.articleDetailSpec = Utils.findRequiredViewAsType(source, R.id.supplies_detail_spec, "field 'articleDetailSpec'", TextView.class);
    target.articleDetailType = Utils.findRequiredViewAsType(source, R.id.supplies_detail_type, "field 'articleDetailType'", TextView.class);
    target.articleDetailLocation = Utils.findRequiredViewAsType(source, R.id.supplies_detail_location, "field 'articleDetailLocation'", TextView.class);
    target.articleDetailTime = Utils.findRequiredViewAsType(source, R.id.supplies_detail_time, "field 'articleDetailTime'", TextView.class);
    target.tvArticleNumDetail = Utils.findRequiredViewAsType(source, R.id.tv_supplies_num_detail, "field 'tvArticleNumDetail'", TextView.class);
    target.tvArticleDetailWarnNum = Utils.findRequiredViewAsType(source, R.id.tv_supplies_detail_warn_num, "field 'tvArticleDetailWarnNum'", TextView.class);
    target.tvArticleDetailOverDate = Utils.findRequiredViewAsType(source, R.id.tv_supplies_detail_over_date, "field 'tvArticleDetailOverDate'", TextView.class);
    target.tvArticleDetailRemainDate = Utils.findRequiredViewAsType(source, R.id.tv_supplies_detail_remain_date, "field 'tvArticleDetailRemainDate'", TextView.class);
    target.tvArticleDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_supplies_detail_remark, "field 'tvArticleDetailRemark'", TextView.class);
    // The view with id supplies_detail_delete is stored in the articleDetailPost field as a
    // Button, and its clicks go to onViewClicked like the other clickable views.
    view = Utils.findRequiredView(source, R.id.supplies_detail_delete, "field 'articleDetailPost' and method 'onViewClicked'");
    target.articleDetailPost = Utils.castView(view, R.id.supplies_detail_delete, "field 'articleDetailPost'", Button.class);
    viewSuppliesDetailDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_supplies_detail_remark, "field 'llRemark'", LinearLayout.class);
    target.articleDetailOverdue = Utils.findRequiredViewAsType(source, R.id.supplies_detail_overdue, "field 'articleDetailOverdue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.supplies_detail_process, "field 'articleDetailProcess' and method 'onViewClicked'");
    target.articleDetailProcess = Utils.castView(view, R.id.supplies_detail_process, "field 'articleDetailProcess'", TextView.class);
    viewSuppliesDetailProcess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.articleDetailNumLl1 = Utils.findRequiredViewAsType(source, R.id.supplies_detail_num_ll1, "field 'articleDetailNumLl1'", LinearLayout.class);
    // The target field is a plain View here, so the untyped lookup is used and no cast is needed.
    target.articleDetailNumView = Utils.findRequiredView(source, R.id.supplies_detail_num_view, "field 'articleDetailNumView'");
    target.articleDetailNumLl2 = Utils.findRequiredViewAsType(source, R.id.supplies_detail_num_ll2, "field 'articleDetailNumLl2'", LinearLayout.class);
    target.articleDetailNumLl = Utils.findRequiredViewAsType(source, R.id.supplies_detail_num_ll, "field 'articleDetailNumLl'", LinearLayout.class);
    target.articleDetailOverDateLl1 = Utils.findRequiredViewAsType(source, R.id.supplies_detail_over_date_ll1, "field 'articleDetailOverDateLl1'", LinearLayout.class);
    target.articleDetailOverDateView = Utils.findRequiredView(source, R.id.supplies_detail_over_date_view, "field 'articleDetailOverDateView'");
    target.articleDetailOverDateLl2 = Utils.findRequiredViewAsType(source, R.id.supplies_detail_over_date_ll2, "field 'articleDetailOverDateLl2'", LinearLayout.class);
    target.articleDetailOverDateLl = Utils.findRequiredViewAsType(source, R.id.supplies_detail_over_date_ll, "field 'articleDetailOverDateLl'", LinearLayout.class);
    // The minus view and the add view that follows both send their clicks to onViewClicked; any
    // change to a count happens in that handler.
    view = Utils.findRequiredView(source, R.id.tv_supplies_detail_num_minus, "field 'tvArticleDetailNumMinus' and method 'onViewClicked'");
    target.tvArticleDetailNumMinus = Utils.castView(view, R.id.tv_supplies_detail_num_minus, "field 'tvArticleDetailNumMinus'", TextView.class);
    viewSuppliesDetailNumMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplies_detail_num_add, "field 'tvArticleDetailNumAdd' and method 'onViewClicked'");
    target.tvArticleDetailNumAdd = Utils.castView(view, R.id.tv_supplies_detail_num_add, "field 'tvArticleDetailNumAdd'", TextView.class);
    viewSuppliesDetailNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two lookups fill the price fields; they have no click handling.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_supplies_price_detail, "field 'tvPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_supplies_priceToal_detail, "field 'tvTotalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a
    // repeated unbind fails at the null check instead of clearing fields twice.
    OfficeSuppliesDetailAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field removes the screen's references to its views, so code that runs after
    // unbind will see null instead of a view that is no longer bound.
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
    target.tvPrice = null;
    target.tvTotalPrice = null;

    // Each anonymous listener captures target, so taking the listener off its view stops that view
    // from keeping the screen reachable; the stored reference is then dropped as well.
    viewSuppliesDetailBack.setOnClickListener(null);
    viewSuppliesDetailBack = null;
    viewSuppliesDetailEdit.setOnClickListener(null);
    viewSuppliesDetailEdit = null;
    viewSuppliesDetailImg.setOnClickListener(null);
    viewSuppliesDetailImg = null;
    viewSuppliesDetailDelete.setOnClickListener(null);
    viewSuppliesDetailDelete = null;
    viewSuppliesDetailProcess.setOnClickListener(null);
    viewSuppliesDetailProcess = null;
    viewSuppliesDetailNumMinus.setOnClickListener(null);
    viewSuppliesDetailNumMinus = null;
    viewSuppliesDetailNumAdd.setOnClickListener(null);
    viewSuppliesDetailNumAdd = null;
  }
}
