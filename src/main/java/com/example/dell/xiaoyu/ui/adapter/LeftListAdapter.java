/*
 * Renders a vertical list of ListBean names whose selection comes from each item's own isSelect
 * flag, not from state in the adapter. setEditMode changes how selection is shown: in edit mode a
 * check icon marks selected items, and otherwise a selected bar and a grey background do. Row taps
 * send the bound position to the LeftItemClickListener given to the constructor, which may be
 * null.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ListBean;

import java.util.List;

/**
 * 左侧列表适配器
 */
public class LeftListAdapter extends RecyclerView.Adapter<LeftListAdapter.LeftViewHolder>{
    private Context context;
    private LeftItemClickListener listener;
    /**
     * Held by reference; the isSelect flags in these beans drive the selected styling on every
     * bind.
     */
    private List<ListBean> items;
    /**
     * Both flags start false and the adapter only ever sets them to true.
     */
    private boolean editMode=false,dividersHidden=false;

    public LeftListAdapter(Context context, LeftItemClickListener listener, List<ListBean> items) {
        // 打气筒对象
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * 设置编辑状态
     */
    public void setEditMode() {
        // Does not notify the adapter, so rows already bound keep their old look until they are
        // bound again.
        this.editMode = true;
    }

    /**
     * 选中项上方的分割线不再隐藏
     */
    public void hideDividers() {
        this.dividersHidden = true;
    }

    @Override
    public void onBindViewHolder(LeftViewHolder viewHolder, int position) {
        // Guards against an empty list, though getItemCount returns the size, so no row is
        // normally bound then.
        if(items.size()>0){
            // 设置文字
            viewHolder.nameView.setText(items.get(position).getName());
            // 设置选中状态相关的样式
            if(items.get(position).isSelect()){
                // In edit mode selection is shown by the check icon alone; otherwise it is shown
                // by the selected bar plus the grey_F2 background.
                if(editMode){
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.selectedView.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_F2));
                }
            }else {
                if(editMode){
                    viewHolder.checkIcon.setVisibility(View.GONE);
                }else {
                    // INVISIBLE rather than GONE keeps the bar's space in the layout.
                    viewHolder.selectedView.setVisibility(View.INVISIBLE);
                    viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

            // 控制分割线的显示
            if(!dividersHidden){
                if (position < items.size() - 1) {
                    if(items.get(position+1).isSelect()) viewHolder.lineView.setVisibility(View.GONE);
                }
            }

            // 最后一个 item 的处理
            if (position == items.size() - 1) {
                viewHolder.lineView.setVisibility(View.GONE);
            }else if(dividersHidden || !items.get(position+1).isSelect()){
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            
            // 设置点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured when this row was bound.
                    if(listener!=null) listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局 将xml布局装换为view对象
        View view = LayoutInflater.from(context).inflate(R.layout.item_left_list, parent, false);
        // 创建ViewHolder
        LeftViewHolder viewHolder = new LeftViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // 返回数据的总数量
        return items.size();
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView checkIcon;
        private View lineView, selectedView;
        private LinearLayout background;

        LeftViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_left_name);
            selectedView = itemView.findViewById(R.id.item_left_selected_view);
            background = itemView.findViewById(R.id.item_left_bg);
            checkIcon = itemView.findViewById(R.id.item_left_gou);
            lineView = itemView.findViewById(R.id.item_left_line);
        }
    }

    /**
     * Receives the tapped row's position.
     */
    public interface LeftItemClickListener{
        void onItemClick(int position);
    }
}
