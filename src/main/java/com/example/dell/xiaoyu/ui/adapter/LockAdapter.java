/*
 * Lists locks in a RecyclerView, optionally led by one article-management header row. setData
 * replaces the list and sets headerType. When headerType is non-zero and the list is not empty,
 * position 0 is the header and each lock row sits one position after its index in items. Lock rows
 * show the name, the room ("未分配" when empty) and an image, either a bundled drawable chosen by
 * model name or one loaded from the row's url with Glide. Taps report the lock's index in items,
 * or -1 for the header, to the listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LockAdapter extends RecyclerView.Adapter {


    private com.example.dell.xiaoyu.common.listener.OnItemClickListener listener;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list reach
     * the rows only when setData is called again.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    private Context context;
    /**
     * articleCount, totalCount and mode affect only the header row.
     */
    private int articleCount;
    private int totalCount;
    private int mode;
    /**
     * 0 means no header row; any other value puts the header at position 0.
     */
    private int headerType = 0;

    public LockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the header layout and anything else is a lock row, matching
        // getItemViewType.
        if (viewType == 1) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_manager, null));
        }
        return new LockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lock, null));
    }

    public void setData(ArrayList<HashMap<String, Object>> items, int headerType) {
        this.items.clear();
        this.items.addAll(items);
        this.headerType = headerType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with headerType 1 and three locks, getItemCount is 4, position 0 returns
        // type 1, and positions 1 to 3 return 2.
        if (headerType == 0) {
            return 2;
        }
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LockViewHolder) {
            LockViewHolder lockHolder = (LockViewHolder) holder;
            if (headerType == 0) {
                // Positions past the list are skipped. With a header, lock rows start at position
                // 1, so the position is shifted down by one before indexing; position 1 reads
                // items.get(0).
                if (position >= items.size()) {
                    return;
                }
            } else {
                if (position >= items.size() + 1) {
                    return;
                }
                position = position - 1;
            }
            // Each map must hold "ItemTitle", "location_name", "url" and "model_name". A missing
            // key makes toString throw NullPointerException.
            lockHolder.nameView.setText(items.get(position).get("ItemTitle").toString());

            String roomname = items.get(position).get("location_name").toString();
            if (TextUtils.isEmpty(roomname)) {
                lockHolder.roomView.setText("未分配");
            } else {
                lockHolder.roomView.setText(roomname);
            }


            String url = items.get(position).get("url").toString();
            // Clearing any pending Glide request on the recycled image view stops an earlier row's
            // image from landing here after this row's image is set.
            Glide.with(context).clear(lockHolder.lockIcon);
            // For the listed model names, a url containing "default" makes the row use that
            // model's bundled drawable instead of a download. Any other url, and every model not
            // listed, goes through loadLockImage.
            if (items.get(position).get("model_name").toString().equals("Y03B")
                    || items.get(position).get("model_name").toString().equals("Y03L")) {
                if (url.contains("default")) {
                    lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock2);
                } else {
                    loadLockImage(lockHolder, url);
                }
            } else if (items.get(position).get("model_name").toString().equals("Y02B")) {
                if (url.contains("default")) {
                    lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock3);
                } else {
                    loadLockImage(lockHolder, url);
                }
            } else if (items.get(position).get("model_name").toString().equals("Y06")) {
                if (url.contains("default")) {
                    lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock9);
                } else {
                    loadLockImage(lockHolder, url);
                }
            } else if (items.get(position).get("model_name").toString().equals("Y04L") || items.get(position).get("model_name").toString().equals("Y04B")) {
                if (url.contains("default")) {
                    lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock4);
                } else {
                    loadLockImage(lockHolder, url);
                }
            } else if (items.get(position).get("model_name").toString().equals("Y01A")
                    || items.get(position).get("model_name").toString().equals("Y01W")
                    || items.get(position).get("model_name").toString().equals("Y01P")
                    || items.get(position).get("model_name").toString().equals("Y05")
                    || items.get(position).get("model_name").toString().equals("Y05A")
                    || items.get(position).get("model_name").toString().equals("Y05B")
                    || items.get(position).get("model_name").toString().equals("Y05U")
                    || items.get(position).get("model_name").toString().equals("Y05C")
                    || items.get(position).get("model_name").toString().equals("Y05D")) {
                if (url.contains("default")) {
                    // Within this group, Y01A and Y01P share one drawable, Y01W has its own, and
                    // the Y05 variants share a third.
                    if (items.get(position).get("model_name").toString().equals("Y01A") || items.get(position).get("model_name").toString().equals("Y01P")) {
                        lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock7);
                    } else if (items.get(position).get("model_name").toString().equals("Y01W")) {
                        lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock8);
                    } else {
                        lockHolder.lockIcon.setImageResource(R.drawable.img_new_lock5);
                    }
                } else {
                    loadLockImage(lockHolder, url);
                }
            } else {
                loadLockImage(lockHolder, url);
            }

            // tmp holds the shifted index, so the listener gets the position in items, not the
            // adapter position.
            final int tmp = position;
            lockHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, tmp);
                    }
                }
            });

        } else {
            final ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            if (articleCount == -1) {
                //隐藏角标numView与newView
                articleHolder.numView.setVisibility(View.GONE);
                articleHolder.newView.setVisibility(View.GONE);
                articleHolder.titleView.setText("物品管理");
            } else {
                // Otherwise the total is always shown, and the new-count badge appears only when
                // articleCount is above zero.
                articleHolder.numView.setVisibility(View.VISIBLE);
                articleHolder.numView.setText(String.format("全部%s件物品", totalCount));
                if (articleCount > 0) {
                    articleHolder.newView.setText(String.format("%s", articleCount));
                    articleHolder.newView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.newView.setVisibility(View.GONE);
                }
                // Modes 1 and 11 take the first title; every other mode takes the second.
                if (mode == 1 || mode == 11) {
                    articleHolder.titleView.setText("企业物品管理");
                } else {
                    articleHolder.titleView.setText("企业物品领用");
                }
            }

            articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // -1 tells the listener the header was tapped, because lock rows always
                        // pass an index of 0 or more.
                        listener.onItemClick(v, -1);
                    }
                }
            });
        }
    }


    private void loadLockImage(LockViewHolder holder, String url) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        // Memory caching stays on, DiskCacheStrategy.ALL keeps both the source image and the
        // transformed image on disk, and the image is center-cropped into the view.
        builder.apply(RequestOptions.skipMemoryCacheOf(false).apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).centerCrop());
        builder.into(holder.lockIcon);
    }

    public void setOnItemClickListener(com.example.dell.xiaoyu.common.listener.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (headerType == 0) {
            return items.size();
        }

        // An empty list also shows no header, so the header never appears on its own.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    public class LockViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public TextView nameView;
        public TextView typeView;
        public TextView roomView;
        public LinearLayout backLayout;

        public LockViewHolder(View itemView) {
            super(itemView);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock);
            nameView = (TextView) itemView.findViewById(R.id.lock_name);
            typeView = (TextView) itemView.findViewById(R.id.lock_type);
            backLayout = (LinearLayout) itemView.findViewById(R.id.ly_back);
            roomView = (TextView) itemView.findViewById(R.id.tv_room);
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView numView;
        public TextView titleView;
        public TextView newView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            newView = (TextView) itemView.findViewById(R.id.item_tv_article_new);
            numView = (TextView) itemView.findViewById(R.id.item_tv_article_num);
            titleView = (TextView) itemView.findViewById(R.id.item_tv_article_title);

        }
    }


}
