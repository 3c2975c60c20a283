/*
 * Shows a fixed grid of ten type icons from iconRes and marks at most one of them as selected,
 * tracked in selectedMap by icon index. The constructor seeds the selection from default_icon, a
 * numeric index string. A tap is only reported to OnTypeSelectListener; selectType is what changes
 * the mark and redraws.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;

import java.util.HashMap;

public class TypeIconAdapter extends RecyclerView.Adapter<TypeIconAdapter.TypeIconHolder> {

    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * The index parsed from default_icon. It is set only in the constructor and read only by
     * initSelection, so selectType never updates it.
     */
    private int selectedPos;

    private Context context;
    private OnTypeSelectListener listener;
    /**
     * An icon's position in this array is its type index. Index 0 is the default icon, and the
     * numbered drawables that follow are not in numeric order.
     */
    private int[] iconRes = new int[]{
            R.drawable.iv_default_type, R.drawable.type_6, R.drawable.type_2, R.drawable.type_3, R.drawable.type_4,
            R.drawable.type_5, R.drawable.type_1, R.drawable.type_7, R.drawable.type_8, R.drawable.type_9
    };

    public TypeIconAdapter(Context context, OnTypeSelectListener listener, String default_icon) {
        this.context = context;
        this.listener = listener;
        if (TextUtils.isEmpty(default_icon)){
            selectedPos = 0;
        }else {
            // Integer.parseInt throws NumberFormatException for non-numeric text. A number outside
            // 0 to 9 leaves every icon unselected.
            selectedPos = Integer.parseInt(default_icon);
        }
        initSelection();
    }

    private  void  initSelection(){
        for (int i = 0; i<iconRes.length; i++){
            if (selectedPos== i){
                selectedMap.put(i, true);
                continue;
            }
            selectedMap.put(i, false);
        }
    }

    /**
     * Sets every flag to false without notifying the RecyclerView; selectType redraws afterwards.
     */
    public void clearSelection(){
        for (int i = 0; i<iconRes.length; i++){
            selectedMap.put(i, false);
        }
    }

    @Override
    public void onBindViewHolder(TypeIconHolder holder, final int position) {
        holder.iconView.setImageResource(iconRes[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // A tap does not change the mark by itself; it only reports the bind-time
                    // position.
                    listener.onTypeSelect(position);
                }
            }
        });

        if  (selectedMap!=null ) {
            // A selected icon gets the reg_checked badge and the gray_d8 background; the others
            // get reg_unchecked and grey_e8.
            if (selectedMap.get(position)) {
                holder.checkView.setBackgroundResource(R.drawable.reg_checked);
                holder.iconView.setBackgroundResource(R.color.gray_d8);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                holder.iconView.setBackgroundResource(R.color.grey_e8);
            }
        }
    }

    @Override
    public TypeIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_icon, parent, false);
        return new TypeIconAdapter.TypeIconHolder(view);
    }

    /*选择图标*/
    public void selectType(int pos){
        // Choosing an unselected icon clears every flag and selects it, while choosing the
        // selected icon deselects it and leaves none selected. Example: with 3 selected,
        // selectType(5) leaves only 5 selected, and a second selectType(5) leaves none.
        if (!selectedMap.get(pos)){
            // 清除之前选择
            clearSelection();
            selectedMap.put(pos, true);
        }else{
            selectedMap.put(pos,false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return iconRes.length;
    }

    class TypeIconHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView checkView;

        /**
         * Looks up the icon and check-badge views once per inflated row.
         */
        public TypeIconHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_type_icon);
            checkView = (ImageView) itemView.findViewById(R.id.img_item_article_type_gou);

        }
    }

    public interface OnTypeSelectListener{
        void onTypeSelect(int pos);
    }


}
