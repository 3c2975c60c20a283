/*
 * Binds a list of Article records into item_article_normal cards, with a rounded-corner Glide
 * image, title, time, quantity, location and an expiry warning. Callers replace the whole list
 * through setArticleList, replaceData, setData or setRemindData, and each of these triggers a full
 * rebind. Edit mode is driven by selectSingle, toggleChecked, selectAll and exitEditMode. These
 * keep checkedMap keyed by adapter position and notify with the payload "1", so the three-argument
 * onBindViewHolder redraws only the check icon. Taps, long presses and the process button are
 * reported back by position through the two listener interfaces.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleListBean;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.other.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleAdapter2 extends RecyclerView.Adapter<ArticleAdapter2.ArticleHolder> {

    private LayoutInflater inflater;
    /**
     * The adapter's own list: the constructor and each replacement method clear it and addAll into
     * it, so changes to a caller's list after the call do not reach the adapter until it is passed
     * in again.
     */
    private List<Article> articles = new ArrayList<>();
    private Context context;
    private int filterMode = -1;
    /**
     * A single transform is built once in the constructor and shared by every image load in
     * onBindViewHolder.
     */
    private RoundedCornerTransform decoration;

    public interface ArticleClickListener {
        void onItemClick3(int position);
    }

    private ArticleClickListener clickListener;
    private ArticleActionListener actionListener;

    public ArticleAdapter2(Context context, List<Article> articles,
                           ArticleClickListener clickListener,
                           ArticleActionListener actionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.articles.addAll(articles);
        this.clickListener = clickListener;
        this.actionListener = actionListener;

        // The radius is 10dp converted to pixels for the current device, so the corners keep the
        // same physical size on any screen density.
        decoration = new RoundedCornerTransform(this.context, DensityUtils.dpToPx(context,10.0F)); //圆角10
        decoration.setSquareCorners(true,false, true, false);
    }

    // 用于编辑模式
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    /**
     * A pos with no entry in checkedMap (filled by selectSingle or selectAll) counts as unchecked.
     */
    public void toggleChecked(int pos){
        // Comparing through Boolean.TRUE.equals avoids unboxing a null map entry.
        if (!Boolean.TRUE.equals(checkedMap.get(pos))){
            checkedMap.put(pos,true);
        }else {
            checkedMap.put(pos,false);
        }
        // The "1" payload sends the redraw to the payload overload of onBindViewHolder, which
        // refreshes only the check icon and leaves the image and texts alone.
        notifyItemChanged(pos,"1");
    }

    /**
     * Enters edit mode with exactly pos checked and every other current position explicitly false.
     * For example, 4 articles and pos 2 give {0:false, 1:false, 2:true, 3:false}, while a pos
     * outside the list leaves all of them false.
     */
    public void selectSingle(int pos){
        editMode = true;
        checkedMap.clear();
        for (int i = 0;i < articles.size();i++){
            if (pos == i){
                checkedMap.put(i,true);
            }else {
                checkedMap.put(i,false);
            }
        }
        // Rebinds every row with the payload so each row shows its check icon now that editMode is
        // true.
        notifyItemRangeChanged(0,articles.size(),"1");
    }

    /**
     * Only stored, with no notify: the value is read when an expired article is next bound, so
     * rows already on screen keep their process-button state until rebound.
     */
    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Replaces the contents with bean.getData() and rebinds everything. checkedMap is not touched,
     * so its keys still refer to positions in the old list.
     */
    public void setArticleList(ArticleListBean bean){
        if (articles.size() > 0) {
            articles.clear();
        }
        articles.addAll(bean.getData());
        notifyDataSetChanged();
    }

    public void replaceData(List<Article> articleList) {
        if (articles.size()>0) {
            articles.clear();
        }
        articles.addAll(articleList);
        notifyDataSetChanged();
    }

    /**
     * Checks every current position but leaves editMode as it is, so the icons appear only if edit
     * mode was already entered, for example through selectSingle.
     */
    public void selectAll(){
        checkedMap.clear();
        for (int i = 0;i < articles.size();i++){
            checkedMap.put(i,true);
        }
        notifyItemRangeChanged(0, articles.size(),"1");
    }

    public interface ArticleActionListener {
        void onItemLongClick(int position);
        void onProcessClick(int position);
    }

    /**
     * Set to true by setRemindData, and no method here sets it back to false. While it is true,
     * each full bind sets the red dot from the article's overdue_warn_flag.
     */
    private boolean showRemind = false;

    /**
     * The same list replacement as replaceData, plus switching the reminder dot on for all later
     * binds.
     */
    public void setRemindData(List<Article> articles) {
        showRemind = true;
        if (this.articles.size()>0) {
            this.articles.clear();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    private boolean editMode = false;

    /**
     * Hides the check icons but keeps checkedMap. A later toggleChecked therefore starts from the
     * old selection, while selectSingle and selectAll rebuild the map first.
     */
    public void exitEditMode(){
        editMode = false;
        notifyItemRangeChanged(0, articles.size(),"1");
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_article_normal,parent,false);
        return new ArticleHolder(view);
    }

    public void setData(ArrayList<Article> list){
        if (articles.size() > 0) {
            articles.clear();
        }
        articles.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An empty payload list means a normal full bind. Any payload refreshes only the check icon
     * from editMode and checkedMap, which is what every "1" notification in this class relies on.
     */
    @Override
    public void onBindViewHolder(ArticleHolder holder, int i, List list) {
        if (list.isEmpty()){
            onBindViewHolder(holder,i);
        }else if (editMode){
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (checkedMap != null){
                if (Boolean.TRUE.equals(checkedMap.get(i))){
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                }else {
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, final int position) {

        // With no URL, the holder's pending Glide request is cleared before the placeholder is
        // set, so a recycled holder cannot later receive the previous row's picture.
        if (articles.get(position).getImage_url() != null){
            RequestBuilder<Drawable> fb = Glide.with(context).load(articles.get(position).getImage_url());
            // Memory and disk caching both stay enabled, and the same default drawable is used as
            // both the placeholder and the error image.
            fb.apply(RequestOptions
                    .skipMemoryCacheOf(false)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.iv_article_default_grid_item)
                    .error(R.drawable.iv_article_default_grid_item)
                    .transform(decoration)
            );
            fb.into(holder.image);
        }else {
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.iv_article_default_grid_item);
        }

        // The title falls back to the content text when the article has no name.
        if (articles.get(position).getName() == null){
            holder.titleText.setText(articles.get(position).getContent());
        }else {
            holder.titleText.setText(articles.get(position).getName());
        }

        // Shows only the first 16 characters of add_time; the value must be at least that long, or
        // substring throws.
        holder.timeText.setText(articles.get(position).getAdd_time().substring(0,16));

        // The unit follows the number directly, so num 3 with unit "瓶" gives "数量：3瓶"; with no unit
        // only the number is shown.
        if (articles.get(position).getUnit() != null){
            holder.numText.setText(String.format("数量：%s%s",articles.get(position).getNum(),articles.get(position).getUnit()));
        }else {
            holder.numText.setText(String.format("数量：%s",articles.get(position).getNum()));
        }

        // The location prefers locationContent, then location_name, and shows "--" when both are
        // null.
        if (articles.get(position).getLocationContent() != null){
            holder.locationText.setText(String.format("位置：%s",articles.get(position).getLocationContent()));
        }else if (articles.get(position).getLocation_name() != null){
            holder.locationText.setText(String.format("位置：%s",articles.get(position).getLocation_name()));
        }else {
            holder.locationText.setText("位置：--");
        }

        // 过期提醒
        if (articles.get(position).getOverdue_date() != null){
            // 过期天数
            int days = articles.get(position).getOverDaysNum();
            // The article's warning text is shown first; for an expired item whose warning text is
            // empty, it is replaced below by a day count.
            holder.overdueText.setText(articles.get(position).getWarnStr());
            // A negative day count means the item has already expired. For example, -3 with no
            // warning text shows "已过期3天" in the orange colour.
            if (days < 0){
                if (TextUtils.isEmpty(articles.get(position).getWarnStr())){
                    holder.overdueText.setText(String.format("已过期%s天",Math.abs(days)));
                }
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.orange_3A));
                holder.processView.setVisibility(View.VISIBLE);
                // Modes 0 and 1 hide the process button, and 2 and -1 keep it visible; any other
                // value keeps the VISIBLE set just above.
                if (filterMode == 1){
                    holder.processView.setVisibility(View.GONE);
                }else if (filterMode == 0){
                    holder.processView.setVisibility(View.GONE);
                }else if (filterMode == 2){
                    holder.processView.setVisibility(View.VISIBLE);
                }else if (filterMode == -1){
                    holder.processView.setVisibility(View.VISIBLE);
                }
            }else {
                // An item that is not yet expired uses the normal text colour and never offers the
                // process button.
                holder.overdueText.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.processView.setVisibility(View.GONE);
            }
            holder.overdueText.setVisibility(View.VISIBLE);

        }else {
            // INVISIBLE rather than GONE keeps the warning's space in the row when there is no
            // overdue date; the text is cleared too, so no old value stays behind.
            holder.overdueText.setVisibility(View.INVISIBLE);
            holder.overdueText.setText("");
            holder.processView.setVisibility(View.GONE);
        }


        // The handlers capture the position from this bind. They are attached again on every full
        // bind because a holder can be reused for another row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onItemClick3(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the click listener is not also fired
                // for the same gesture.
                return true;
            }
        });

        holder.processView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onProcessClick(position);
                }
            }
        });


        // A full bind applies the edit-mode icon state as well, because a freshly bound or
        // recycled holder gets no separate payload pass.
        if (editMode){
            holder.checkIcon.setVisibility(View.VISIBLE); // 可见
            if (checkedMap != null){
                if (Boolean.TRUE.equals(checkedMap.get(position))){
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_checked);
                }else {
                    holder.checkIcon.setBackgroundResource(R.drawable.reg_unchecked);
                }
            }

        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // When showRemind is false, the dot's visibility is left as the layout or a previous bind
        // set it.
        if (showRemind){
            if (articles.get(position).getOverdue_warn_flag() == 1){
                holder.remindDot.setVisibility(View.GONE);
            }else {
                holder.remindDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views of one card, looked up once when the holder is created.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView image;
        TextView timeText;
        ImageView checkIcon;
        TextView numText;
        TextView locationText;
        TextView overdueText;
        TextView processView;

        ImageView remindDot; // 提醒红点

        public ArticleHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.item_normal_article_txt);
            image = itemView.findViewById(R.id.item_normal_article_img);
            timeText = itemView.findViewById(R.id.item_normal_article_time);
            checkIcon = itemView.findViewById(R.id.img_item_normal_article_gou);
            numText = itemView.findViewById(R.id.item_normal_article_num);
            locationText = itemView.findViewById(R.id.item_normal_article_location);
            overdueText = itemView.findViewById(R.id.item_normal_article_overdue);
            processView = itemView.findViewById(R.id.item_normal_article_process);

            remindDot = itemView.findViewById(R.id.remind_red_dian2);
        }
    }
}
