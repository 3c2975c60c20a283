/*
 * Lists app types; each row has a name, an expand/collapse switch and a FlowTagLayout of app tags
 * fed by its own FastAppTagAdapter. setTypes must run before rows appear, because it sizes
 * expandStates to the type list and resets every row to collapsed. setPwds supplies the entries
 * each row's tag adapter marks as selected. Tag taps go to TagSelectListener with the row and tag
 * index, and the tag toggles only when the listener returns true. Collapsed rows have a fixed 72
 * dp height, while expanded rows wrap their content.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.FastPwdBean;
import com.example.dell.xiaoyu.widget.listener.TagClickListener;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class FastAppTypeAdapter extends RecyclerView.Adapter<FastAppTypeAdapter.FastAppTypeViewHolder> {

    private List<FastPwdBean.AppTypeInfo> mTypes = new ArrayList<>();
    private List<AppPwdBean.AppPwd> mPwds = new ArrayList<>();
    private Context mContext;
    private TagSelectListener mListener;
    /**
     * One flag per type, indexed like mTypes. It stays null until setTypes, and getItemCount is 0
     * until then, so no bind reads it before that.
     */
    private boolean[] expandStates;//展开数组
    /**
     * 72 dp converted to pixels once, in the constructor.
     */
    private  int mCollapsedHeight;//收起高度

    public FastAppTypeAdapter(Context context,
                              TagSelectListener listener) {
        mContext = context;
        mListener = listener;
        mCollapsedHeight = DensityUtils.dp2px(mContext, 72f);
    }

    /**
     * Adds each tag name's measured width at text size 12 plus 29 dp of padding, and returns true
     * once the running pixel sum exceeds 886. For example, three tags of 300 px each, padding
     * included, reach 900 on the third tag. An empty tag list returns false.
     */
    private boolean hasLongTags(int position) {
        Paint paint=new Paint();
        paint.setTextSize(12);
        int width=0;
        boolean hasLong=false;
        for(int i=0;i<mTypes.get(position).getList().size();i++){
          int newWidth= (int) paint.measureText(mTypes.get(position).getList().get(i).getApp_name());
          newWidth+= DensityUtils.dp2px(mContext,29);
          width+=newWidth;
          if(width>886){
              hasLong=true;
              break;
          }
        }
        return hasLong;
    }

    public void setTypes(List<FastPwdBean.AppTypeInfo> list) {
        if (mTypes.size() > 0) {
            mTypes.clear();
        }
        mTypes.addAll(list);
        // Rebuilt on every call, so expansion never carries over to a new type list; the loop sets
        // the false values Java already gives a new array.
        expandStates=new boolean[mTypes.size()];
        for(int i=0;i<expandStates.length;i++){
            expandStates[i]=false;
        }
        notifyDataSetChanged();
    }

    public void setPwds(List<AppPwdBean.AppPwd> list) {
        if (mPwds.size() > 0) {
            mPwds.clear();
        }
        mPwds.addAll(list);
        // Rebinds all rows so every tag adapter can mark the new entries.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FastAppTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fast_app_type,
                parent, false);
        return new FastAppTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FastAppTypeViewHolder holder, int position) {
        holder.typeNameView.setText(mTypes.get(position).getType_name());
        holder.flowLayout.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int pos) {
                // The listener decides whether the tap takes effect; returning false leaves the
                // tag unchanged. position is this row's index from the current bind.
                if (mListener.onTagSelect(position, pos)) {
                    holder.tagAdapter.toggleSelection(pos);
                }
            }
        });

        // Computed once per bind and captured by the click listener below.
        boolean hasLong = hasLongTags(position);
        holder.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state is flipped before the view changes, so a later rebind of this
                // row shows the same expansion.
                expandStates[position] = !expandStates[position];
                if (expandStates[position]) {
                    // On a tap only rows whose tags overflow change height, but the icon and label
                    // change on every row.
                    if(hasLong){
                        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.flowLayout.setLayoutParams(ll);
                    }
                    holder.iconView.setImageResource(R.drawable.iv_family_block_off);
                    holder.switchTextView.setText("收起");
                } else {
                    if(hasLong){
                        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                mCollapsedHeight);
                        holder.flowLayout.setLayoutParams(ll);
                    }
                    holder.iconView.setImageResource(R.drawable.iv_family_block_on);
                    holder.switchTextView.setText("展开");
                }
            }
        });

        // The holder's tag adapter is reused across rows, so its items are replaced on every bind.
        holder.tagAdapter.setItems(mTypes.get(position).getList());

        // Bind re-applies the height from the stored state, so recycled holders do not keep
        // another row's expansion. Both branches reset the icon.
        if(expandStates[position]){
            LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.flowLayout.setLayoutParams(ll);
            holder.iconView.setImageResource(R.drawable.iv_family_block_off);
            holder.switchTextView.setText("收起");
        }else{
            LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mCollapsedHeight);
            holder.flowLayout.setLayoutParams(ll);
            holder.iconView.setImageResource(R.drawable.iv_family_block_on);
            holder.switchTextView.setText("展开");
        }


        // Marking is skipped until setPwds has supplied entries.
        if (mPwds.size() > 0) {
            holder.tagAdapter.markSelected(mPwds);
        }
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    /**
     * An inner, non-static class so it can create its tag adapter with the outer mContext. Each
     * holder owns one tag adapter attached to its own flow layout.
     */
    class FastAppTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeNameView;
        private ImageView iconView;
        private LinearLayout switchLayout;
        private TextView switchTextView;
        private FlowTagLayout flowLayout;
        private  FastAppTagAdapter tagAdapter;

        public FastAppTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_fast_app_name_qiehuan);
            typeNameView = itemView.findViewById(R.id.tv_fast_app_name);
            switchTextView = itemView.findViewById(R.id.tv_fast_app_name_qiehuan);
            switchLayout = itemView.findViewById(R.id.ll_switch);
            flowLayout = itemView.findViewById(R.id.item_fast_app_tag_flow_layout);
            tagAdapter=new FastAppTagAdapter(mContext);
            flowLayout.setAdapter(tagAdapter);
        }
    }

    /**
     * Return true to let the tapped tag toggle its selection.
     */
    public interface TagSelectListener{
        boolean onTagSelect(int itemP,int tagP);
    }
}
