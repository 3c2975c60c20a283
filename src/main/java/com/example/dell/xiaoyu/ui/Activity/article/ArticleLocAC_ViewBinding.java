/*
 * Binds the article-location screen's views into an ArticleLocAC and sends clicks from six of them
 * to its single onViewClicked handler. The constructor looks up each required view in the source
 * hierarchy, casts it to the declared widget type and stores it in the activity's field. For each
 * clickable view it also keeps a private reference, so unbind can later detach the listener. The
 * recycler view and the linear layout are bound as fields only and get no listener. unbind runs
 * once, after the constructor, and clears both the activity fields and the listeners.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ArticleLocAC_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ArticleLocAC target;

  /**
   * Kept apart from the activity's field so unbind can remove the listener after that field has
   * been nulled.
   */
  private View viewArticleLocBack;

  private View viewArticleLocAdd;

  private View viewArticleLocUpdate;

  private View viewArticleLocCancel;

  private View viewArticleLocDelete;

  private View viewSuppliesLocBtn;

  public ArticleLocAC_ViewBinding(final ArticleLocAC target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this description, if the layout lacks the id, so a missing
    // view fails here rather than as a later null pointer.
    view = Utils.findRequiredView(source, R.id.article_loc_back, "field 'articleLocBack' and method 'onViewClicked'");
    target.articleLocBack = Utils.castView(view, R.id.article_loc_back, "field 'articleLocBack'", ImageButton.class);
    viewArticleLocBack = view;
    // Each clickable view gets its own debouncing listener that forwards the clicked View;
    // onViewClicked tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_add, "field 'articleLocAdd' and method 'onViewClicked'");
    target.articleLocAdd = Utils.castView(view, R.id.article_loc_add, "field 'articleLocAdd'", ImageView.class);
    viewArticleLocAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_update, "field 'articleLocUpdate' and method 'onViewClicked'");
    target.articleLocUpdate = Utils.castView(view, R.id.article_loc_update, "field 'articleLocUpdate'", ImageView.class);
    viewArticleLocUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_loc_cancel, "field 'articleLocCancel' and method 'onViewClicked'");
    target.articleLocCancel = Utils.castView(view, R.id.article_loc_cancel, "field 'articleLocCancel'", TextView.class);
    viewArticleLocCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does lookup and cast in one call; it is used here because no listener
    // needs the raw View.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_loc_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.article_loc_delete, "field 'articleLocDelete' and method 'onViewClicked'");
    target.articleLocDelete = Utils.castView(view, R.id.article_loc_delete, "field 'articleLocDelete'", TextView.class);
    viewArticleLocDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.articleLocLL = Utils.findRequiredViewAsType(source, R.id.article_loc_ll, "field 'articleLocLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.supplies_loc_btn, "field 'suppliesLocBtn' and method 'onViewClicked'");
    target.suppliesLocBtn = Utils.castView(view, R.id.supplies_loc_btn, "field 'suppliesLocBtn'", Button.class);
    viewSuppliesLocBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleLocAC target = this.target;
    // A second call fails fast here instead of touching listeners that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views, so activity code must not
    // use them after unbind.
    target.articleLocBack = null;
    target.articleLocAdd = null;
    target.articleLocUpdate = null;
    target.articleLocCancel = null;
    target.recyclerView = null;
    target.articleLocDelete = null;
    target.articleLocLL = null;
    target.suppliesLocBtn = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    viewArticleLocBack.setOnClickListener(null);
    viewArticleLocBack = null;
    viewArticleLocAdd.setOnClickListener(null);
    viewArticleLocAdd = null;
    viewArticleLocUpdate.setOnClickListener(null);
    viewArticleLocUpdate = null;
    viewArticleLocCancel.setOnClickListener(null);
    viewArticleLocCancel = null;
    viewArticleLocDelete.setOnClickListener(null);
    viewArticleLocDelete = null;
    viewSuppliesLocBtn.setOnClickListener(null);
    viewSuppliesLocBtn = null;
  }
}
