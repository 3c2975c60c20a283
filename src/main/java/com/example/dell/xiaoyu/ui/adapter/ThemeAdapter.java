/*
 * Shows five fixed theme backgrounds, each with a checkbox, and keeps at most one box checked. The
 * checked state lives in checkedStates, seeded from initialIndex. Checking a box clears every
 * entry, marks its index, tells the listener and rebinds the list, so the other boxes redraw
 * unchecked. The updatingChecks flag is raised around the programmatic setChecked in binding, so
 * that change does not start another rebind.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private int[] themeResIds = {R.drawable.theme_bg1, R.drawable.theme_bg2, R.drawable.theme_bg3, R.drawable.theme_bg4, R.drawable.theme_bg5};
    private OnThemeSelectedListener listener;
    private boolean updatingChecks; //更新选中的状态

    public interface OnThemeSelectedListener{
        void onThemeSelected(int index);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView themeImage;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.gallery_check);
            themeImage = itemView.findViewById(R.id.gallery_image);
        }
    }

    public ThemeAdapter(Context context, OnThemeSelectedListener listener, int initialIndex){
        LayoutInflater.from(context);
        this.listener = listener;
        // selectedIndex must be set before initChecks reads it; an index outside 0..4 leaves every
        // box unchecked.
        selectedIndex = initialIndex;
        initChecks();
    }//选中的下标  第一次加载选中initialIndex对应的下标的复选框
    private int selectedIndex;
    private Map<Integer, Boolean> checkedStates = new HashMap<>();//将下标与选中状态映射起来
    private void initChecks(){
        for (int i = 0; i < themeResIds.length; i++) {
            if(i == selectedIndex){
                checkedStates.put(i, true);//将初始选中的下标位置的复选框设置为选中
            }else{
                checkedStates.put(i, false);//其它都不选中
            }
        }
    }

    private void clearChecks(){
        for (int i = 0; i < themeResIds.length; i++) {
            checkedStates.put(i, false);
        }
    }
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
         // The listener is replaced before setChecked below, so a change made during binding
         // reaches this position's listener. That change still updates the map and calls
         // onThemeSelected when the box turns on; only the rebind is skipped.
         holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked) {
                     //注意：每当发生点击事件的时候都会有两步操作  1.清空所有的checkBox的选中状态  2.将当前点击的checkBox的下标记录下来并将其置为选中状态
                     //这种处理方式可以保证无论是点击哪一个checkBox，都只有一个被选中
                     selectedIndex = position;//记录下当前被选中的checkBox的下标，以便其它位置的checkBox状态的更改
                     clearChecks();//清空所有的checkBox的状态
                     checkedStates.put(selectedIndex, true);//设置选中状态
                     listener.onThemeSelected(position);
                 }
                 else {
                     // Unchecking only clears this entry, so tapping the checked box leaves no
                     // theme checked.
                     checkedStates.put(position, false);
                 }
                 //绑定时由程序设置的状态变化不刷新，其余情况刷新整个列表
                 if (!updatingChecks) {
                     notifyDataSetChanged();
                 }

             }
         });


        updatingChecks = true;//更新状态
        // initChecks put every index 0..4 into the map, so the unboxing here never meets null.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.themeImage.setImageResource(themeResIds[position]);
        updatingChecks = false;
    }

    @Override
    public int getItemCount() {
        return themeResIds.length;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recycler_item, null));
    }

}
