/*
 * Lists article types, each name highlighted when its id equals selectedId, with two extra modes.
 * Selection mode puts check marks on items that have a device code, and update mode shows an
 * update label on those same items. Mode switches notify every row with payload "1" (selection) or
 * "2" (update marks), so bindPartial refreshes only those views, while full binds go through
 * bindItem. Check states are kept by position in checkedStates, rebuilt by enterSelectionMode and
 * flipped by toggleChecked. Clicks and long clicks go, with their position, to the listener given
 * at construction.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleTypeAdapter3
  extends RecyclerView.Adapter
{
  private OnArticleTypeActionListener listener;
  /**
   * Filled by copying the constructor argument, so later changes to the caller's list are not seen
   * here.
   */
  private List<ArticleType> articles = new ArrayList<>();
  /**
   * Filled only by enterSelectionMode, for keys 0 to size-1. Each lookup unboxes the stored
   * Boolean, so enterSelectionMode must run before toggleChecked or a selection-mode bind, since
   * an absent key yields null.
   */
  private HashMap<Integer, Boolean> checkedStates;
  private LayoutInflater inflater;
  private boolean selectionMode;
  private boolean updateMode;
  private String selectedId;
  private Context context;

  public ArticleTypeAdapter3(Context context, List<ArticleType> articles, OnArticleTypeActionListener listener, String selectedId)
  {
    this.checkedStates = new HashMap<>();
    this.selectionMode = false;
    this.updateMode = false;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.articles.addAll(articles);
    this.listener = listener;
    this.selectedId = selectedId;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ArticleTypeViewHolder)holder, position);
  }

  /**
   * checkedStates is left as is; the payload "1" path then hides the check marks and reapplies the
   * normal highlight.
   */
  public void exitSelectionMode()
  {
    this.selectionMode = false;
    notifyItemRangeChanged(0, this.articles.size(), "1");
  }

  /**
   * Builds a fresh map with one true entry. For 3 articles and checkedPosition 1 the map is
   * {0:false, 1:true, 2:false}, and a checkedPosition of -1 leaves all three false.
   */
  public void enterSelectionMode(int checkedPosition) {
    this.selectionMode = true;
    this.checkedStates.clear();

    for (int i = 0; i < this.articles.size(); i++) {
      if (checkedPosition == i) {
        this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(true));
      } else {
        this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));
      }
    }
    notifyItemRangeChanged(0, this.articles.size(), "1");
  }

  /**
   * Payload "2" makes bindPartial refresh only the update labels, not the check marks.
   */
  public void showUpdateMarks() {
    this.updateMode = true;
    notifyItemRangeChanged(0, this.articles.size(), "2");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindPartial((ArticleTypeViewHolder)holder, position, payloads);
  }

  // Payload "1" refreshes the selection state, any other payload the update mark
  public void bindPartial(ArticleTypeViewHolder holder, int position, List payloads)
  {
    // An empty payload list means a full rebind, so the full bind path runs.
    if (payloads.isEmpty()) {
      bindItem(holder, position);
    }
    else if (payloads.get(0).toString().equals("1")) {
      if (this.selectionMode) {
        // In selection mode the selected item is drawn in the normal style, matching
        // applySelectedStyle, which highlights only outside selection mode.
        if ((this.selectedId != null) && (this.selectedId.equals(this.articles.get(position).getId()))) {
          holder.itemLayout.setBackgroundResource(R.drawable.corners_bg);
          holder.nameView.setTextColor(this.context.getResources().getColor(R.color.textcolor));
          holder.updateView.setTextColor(this.context.getResources().getColor(R.color.textcolor));
        }

        if (!TextUtils.isEmpty(this.articles.get(position).getDeviceCode())) {
          holder.checkView.setVisibility(View.VISIBLE);
          if (this.checkedStates != null) {
            if (this.checkedStates.get(Integer.valueOf(position)).booleanValue()) {
              holder.checkView.setBackgroundResource(R.drawable.reg_checked);
            } else
              holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
          }
        }
        else {
          holder.checkView.setVisibility(View.GONE);
        }
      }
      else {
        applySelectedStyle(holder, position);
        holder.checkView.setVisibility(View.GONE);
      }

    }
    else if (this.updateMode) {
      if (!TextUtils.isEmpty(this.articles.get(position).getDeviceCode())) {
        holder.updateView.setVisibility(View.VISIBLE);
      }
      else {
        holder.updateView.setVisibility(View.GONE);
      }
    } else {
      holder.updateView.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount()
  {
    return this.articles.size();
  }

  /**
   * Flips the stored flag and redraws just that row through the payload "1" path.
   */
  public void toggleChecked(int position) {
    if (!this.checkedStates.get(Integer.valueOf(position)).booleanValue()) {
      this.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
    }
    else
      this.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(false));
    notifyItemChanged(position, "1");
  }

  private void applySelectedStyle(ArticleTypeViewHolder holder, int position)
  {
    // The green highlight needs selection mode off, a non-null selectedId and an id equal to it;
    // every other row gets the default colors.
    if (!this.selectionMode && (this.selectedId != null) && (this.selectedId.equals(this.articles.get(position).getId()))) {
      holder.itemLayout.setBackgroundResource(R.drawable.corner_bg_green);
      holder.nameView.setTextColor(this.context.getResources().getColor(R.color.white));
      holder.updateView.setTextColor(this.context.getResources().getColor(R.color.white));
    }
    else {
      holder.itemLayout.setBackgroundResource(R.drawable.corners_bg);
      holder.nameView.setTextColor(this.context.getResources().getColor(R.color.textcolor));
      holder.updateView.setTextColor(this.context.getResources().getColor(R.color.textcolor));
    }
  }

  /**
   * Payload "2" redraws only the update labels, which now all hide.
   */
  public void hideUpdateMarks() {
    this.updateMode = false;
    notifyItemRangeChanged(0, this.articles.size(), "2");
  }

  @Override
  public ArticleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = this.inflater.inflate(R.layout.item_article_type, parent, false);
    return new ArticleTypeViewHolder(view);
  }

  /**
   * The click listeners capture the position at full bind time. Payload binds do not replace them,
   * so they keep the position from the last full bind.
   */
  public void bindItem(ArticleTypeViewHolder holder, final int position) {
    holder.nameView.setText(this.articles.get(position).getContent());

    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        if (ArticleTypeAdapter3.this.listener != null) {
          ArticleTypeAdapter3.this.listener.onItemClick(position);
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View view) {
        if (ArticleTypeAdapter3.this.listener != null) {
          ArticleTypeAdapter3.this.listener.onItemLongClick(position);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
      }
    });
    if (this.selectionMode) {
      if (!TextUtils.isEmpty(this.articles.get(position).getDeviceCode())) {
        holder.checkView.setVisibility(View.VISIBLE);
        if (this.checkedStates != null) {
          if (this.checkedStates.get(Integer.valueOf(position)).booleanValue()) {
            holder.checkView.setBackgroundResource(R.drawable.reg_checked);
          }
          else {
            holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
          }
        }
      }
      else
      {
        holder.checkView.setVisibility(View.GONE);
      }
    }
    else
    {
      holder.checkView.setVisibility(View.GONE);
    }

    if (this.updateMode) {
      if (!TextUtils.isEmpty(this.articles.get(position).getDeviceCode())) {
        holder.updateView.setVisibility(View.VISIBLE);
      }
      else {
        holder.updateView.setVisibility(View.GONE);
      }
    } else {
      holder.updateView.setVisibility(View.GONE);
    }

    // Applied last, after the mode views are set, so the highlight reflects the current
    // selectionMode.
    applySelectedStyle(holder, position);
  }

  class ArticleTypeViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView checkView;
    LinearLayout itemLayout;
    TextView updateView;

    public ArticleTypeViewHolder(View view) {
      super(view);
      this.nameView = ((TextView)view.findViewById(R.id.item_article_type_name));
      this.updateView = ((TextView)view.findViewById(R.id.item_article_type_update));
      this.checkView = ((ImageView)view.findViewById(R.id.img_item_article_type_gou));
      this.itemLayout = ((LinearLayout)view.findViewById(R.id.item_article_ll));
    }
  }

  public interface OnArticleTypeActionListener
  {
    void onItemClick(int position);

    void onItemLongClick(int position);
  }
}
