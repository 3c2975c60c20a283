/*
 * Binds the article list screen's views to the fields of an ArticleListAC activity and routes
 * clicks on eight of them to its onViewClicked method. The constructor looks up each required view
 * under the source root by id, casts it, and assigns it to the matching target field. For each
 * clickable view it also keeps a private reference and installs a debounced listener. unbind must
 * follow construction exactly once: it clears the target's fields, detaches the listeners through
 * the kept references, and a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class ArticleListAC_ViewBinding implements Unbinder {
  /**
   * The bound activity, held until unbind; null means the bindings were already cleared.
   */
  private ArticleListAC target;

  /**
   * Each clickable view is kept here as well as in the target, so unbind can still detach its
   * listener after the target's fields are nulled.
   */
  private View viewArticleListAdd;

  private View viewArticleListBack;

  private View viewArticleListMenu;

  private View viewTvArticleDelete;

  private View viewTvArticleAll;

  private View viewTvArticleCancel;

  private View viewArticleListSearch;

  private View viewArticleListVoice;

  /**
   * ButterKnife's findRequired and castView helpers throw IllegalStateException when an id is
   * missing from source or the view has the wrong type, so the layout must contain every id looked
   * up here.
   */
  public ArticleListAC_ViewBinding(final ArticleListAC target, View source) {
    this.target = target;

    // This one variable is reused for every clickable view. The anonymous listeners capture the
    // final target parameter, not this variable.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.article_list_recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    target.authNullFa=Utils.findRequiredViewAsType(source,R.id.ly_null_article,"field 'authNullFa'", LinearLayout.class);
    // The description string names the field and method and only appears in the error thrown when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.article_list_add, "field 'iv_add' and method 'onViewClicked'");
    target.iv_add = Utils.castView(view, R.id.article_list_add, "field 'iv_add'", ImageView.class);
    viewArticleListAdd = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted by an
    // earlier debounced click has run on the main thread, which filters out double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so onViewClicked has to tell the views apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.article_list_back, "field 'back'", ImageButton.class);
    viewArticleListBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_menu, "field 'iv_menu' and method 'onViewClicked'");
    target.iv_menu = Utils.castView(view, R.id.article_list_menu, "field 'iv_menu'", ImageView.class);
    viewArticleListMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_delete, "field 'tvArticleDelete' and method 'onViewClicked'");
    target.tvArticleDelete = Utils.castView(view, R.id.tv_article_delete, "field 'tvArticleDelete'", TextView.class);
    viewTvArticleDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_all, "field 'tvArticleAll' and method 'onViewClicked'");
    target.tvArticleAll = Utils.castView(view, R.id.tv_article_all, "field 'tvArticleAll'", TextView.class);
    viewTvArticleAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container is bound as a field only and gets no click listener.
    target.articleListDelete = Utils.findRequiredViewAsType(source, R.id.article_list_delete, "field 'articleListDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_article_cancel, "field 'tvArticleCancel' and method 'onViewClicked'");
    target.tvArticleCancel = Utils.castView(view, R.id.tv_article_cancel, "field 'tvArticleCancel'", TextView.class);
    viewTvArticleCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_search, "field 'articleListSearch' and method 'onViewClicked'");
    target.articleListSearch = Utils.castView(view, R.id.article_list_search, "field 'articleListSearch'", ImageView.class);
    viewArticleListSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_voice, "field 'articleListVoice' and method 'onViewClicked'");
    target.articleListVoice = Utils.castView(view, R.id.article_list_voice, "field 'articleListVoice'", ImageView.class);
    viewArticleListVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups bind fields only. None of these views is connected to onViewClicked.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.article_tab_layout,"field 'mTabLayout'", TabLayout.class);
    target.reArticleType=Utils.findRequiredViewAsType(source,R.id.re_article_type,"field 'reArticleType'", RecyclerView.class);
    target.rvGirdTop=Utils.findRequiredViewAsType(source,R.id.recycler_top1,"field 'rvGirdTop'", RecyclerView.class);
    target.rvNormalTop=Utils.findRequiredViewAsType(source,R.id.recycler_top2,"field 'rvNormalTop'", RecyclerView.class);
    target.titleLocation=Utils.findRequiredViewAsType(source,R.id.title_top,"field 'titleLocation'", TextView.class);
    target.titleBottom=Utils.findRequiredViewAsType(source,R.id.title_bottom,"field 'titleBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    ArticleListAC target = this.target;
    // A null target means unbind already ran, so a repeated call fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerView2 = null;
    target.authNullFa = null;
    target.iv_add = null;
    target.back = null;
    target.iv_menu = null;
    target.tvArticleDelete = null;
    target.tvArticleAll = null;
    target.articleListDelete = null;
    target.tvArticleCancel = null;
    target.articleListSearch = null;
    target.articleListVoice = null;
    target.mTabLayout=null;
    target.reArticleType=null;
    target.rvGirdTop=null;
    target.rvNormalTop=null;
    target.titleLocation=null;
    target.titleBottom=null;

    // The kept references are used because the target's fields are already null. Removing each
    // listener drops its captured reference to the activity.
    viewArticleListAdd.setOnClickListener(null);
    viewArticleListAdd = null;
    viewArticleListBack.setOnClickListener(null);
    viewArticleListBack = null;
    viewArticleListMenu.setOnClickListener(null);
    viewArticleListMenu = null;
    viewTvArticleDelete.setOnClickListener(null);
    viewTvArticleDelete = null;
    viewTvArticleAll.setOnClickListener(null);
    viewTvArticleAll = null;
    viewTvArticleCancel.setOnClickListener(null);
    viewTvArticleCancel = null;
    viewArticleListSearch.setOnClickListener(null);
    viewArticleListSearch = null;
    viewArticleListVoice.setOnClickListener(null);
    viewArticleListVoice = null;
  }
}
