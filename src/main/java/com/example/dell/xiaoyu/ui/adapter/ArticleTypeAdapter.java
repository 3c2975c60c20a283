/*
 * Shows a list of item types as rows, each with a name, an optional check box and an optional
 * update mark. Two flags, multiSelect and showUpdateMarks, switch those extras on and off. The
 * public toggles change a flag and then ask for a partial rebind with payload "1" (selection and
 * check boxes) or "2" (update marks), which bindPartial handles by touching only those views. A
 * bind with no payload goes through bindItem, which sets the name, both click handlers, both
 * extras and the selected-row highlight. checkedStates maps row positions to check state;
 * selectSingle fills it and toggleChecked flips entries in it.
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
import com.example.dell.xiaoyu.bean.PlaceItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private TypeClickListener listener;
    /**
     * Id of the type to highlight when not in multi-select, compared with PlaceItemType.getId();
     * null means no row is highlighted.
     */
    private String selectedId;

    private List<PlaceItemType> types = new ArrayList<>();
    /**
     * Keyed by adapter position, not by type id, so entries describe the list as it was when
     * selectSingle filled them.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private boolean multiSelect = false; //是否多选状态标记
    private boolean showUpdateMarks = false; //是否显示着标记

    public ArticleTypeAdapter(Context context, List<PlaceItemType> types, TypeClickListener listener, String selectedId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is copied into the adapter's own list, so later changes to it are seen
        // only through setTypes.
        this.types.addAll(types);
        this.listener = listener;
        this.selectedId = selectedId;
    }


    /**
     * Enters multi-select with exactly one row checked: every position from 0 to size-1 gets an
     * entry. For example, with 4 types and index 2 the map becomes {0:false, 1:false, 2:true,
     * 3:false}; an index outside the range leaves every entry false. This is the only place
     * multiSelect becomes true.
     */
    public void selectSingle(int index) {
        multiSelect = true;
        checkedStates.clear();
        for (int i = 0; i < types.size(); i++) {
            if (index == i) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, false);
            }
        }
        // Payload "1" makes bindPartial redraw only the check boxes and the highlight, not the
        // names or listeners.
        notifyItemRangeChanged(0, types.size(), "1");
    }

    public void cancelSelection() {
        // checkedStates is kept as it is; the payload "1" rebind hides the check boxes and
        // restores the highlight through bindSelectedState.
        multiSelect = false;
        notifyItemRangeChanged(0, types.size(), "1");
    }

    public void showUpdateMarksOn() {
        showUpdateMarks = true;
        // Payload "2" limits the rebind to the update mark's visibility.
        notifyItemRangeChanged(0, types.size(), "2");
    }

    public void showUpdateMarksOff() {
        showUpdateMarks = false;
        notifyItemRangeChanged(0, types.size(), "2");
    }

    /**
     * Outside multi-select the row with the selected id is highlighted; in multi-select no row is,
     * so that the check boxes carry the selection instead.
     */
    private void bindSelectedState(TypeViewHolder typeViewHolder, int i) {
        if (!multiSelect && selectedId != null && selectedId.equals(types.get(i).getId())) {
            typeViewHolder.rowLayout.setBackgroundResource(R.drawable.corner_bg_green);
            typeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            typeViewHolder.updateView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            typeViewHolder.rowLayout.setBackgroundResource(R.drawable.corners_bg);
            typeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.textcolor));
            typeViewHolder.updateView.setTextColor(context.getResources().getColor(R.color.textcolor));
        }
    }

    /**
     * Only the first payload is read: "1" redraws selection state and any other value redraws
     * update marks. An empty payload list means a full bind through bindItem.
     */
    public void bindPartial(TypeViewHolder typeViewHolder, int i, List list) {
        if (list.isEmpty()) {
            bindItem(typeViewHolder, i);
        } else {
            if (list.get(0).toString().equals("1")) {
                if (multiSelect) {
                    // In multi-select the highlighted row goes back to the plain background and
                    // text colour. Other rows are left alone, since only the selected row can
                    // carry the highlight.
                    if (selectedId != null) {
                        if (selectedId.equals(types.get(i).getId())) {
                            typeViewHolder.rowLayout.setBackgroundResource(R.drawable.corners_bg);
                            typeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.textcolor));
                            typeViewHolder.updateView.setTextColor(context.getResources().getColor(R.color.textcolor));
                        }
                    }

                    //有place_code的才显示勾选框
                    if (!TextUtils.isEmpty(types.get(i).getPlace_code())) {
                        typeViewHolder.checkView.setVisibility(View.VISIBLE);
                        if (checkedStates != null) {
                            // Depends on an entry existing for i; selectSingle stores one for
                            // every position before multiSelect is set.
                            if (checkedStates.get(i)) {
                                typeViewHolder.checkView.setBackgroundResource(R.drawable.reg_checked);
                            } else {
                                typeViewHolder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                            }
                        }
                    } else {
                        typeViewHolder.checkView.setVisibility(View.GONE);
                    }
                } else {
                    // Outside multi-select the highlight is applied again, so the selected row
                    // turns green after cancelSelection.
                    bindSelectedState(typeViewHolder, i);
                    typeViewHolder.checkView.setVisibility(View.GONE);
                }
            } else {
                // Update marks appear only for types that have a place_code, the same rule that
                // decides the check boxes.
                if (showUpdateMarks) {
                    if (!TextUtils.isEmpty(types.get(i).getPlace_code())) {
                        typeViewHolder.updateView.setVisibility(View.VISIBLE);
                    } else {
                        typeViewHolder.updateView.setVisibility(View.GONE);
                    }
                } else {
                    typeViewHolder.updateView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the contents and refreshes every row. checkedStates is not touched here.
     */
    public void setTypes(List<PlaceItemType> types) {
        if (this.types.size() > 0) {
            this.types.clear();
        }
        this.types.addAll(types);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = inflater.inflate(R.layout.item_article_type, viewGroup, false);
        TypeViewHolder typeViewHolder = new TypeViewHolder(itemView);
        return typeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TypeViewHolder typeViewHolder = (TypeViewHolder) viewHolder;
        bindItem(typeViewHolder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        // Any payload list, empty or not, goes to bindPartial, which falls back to bindItem when
        // it is empty.
        bindPartial((TypeViewHolder) viewHolder, i, list);
    }

    /**
     * The click listeners report the position i captured when the row was bound.
     */
    public void bindItem(TypeViewHolder typeViewHolder, final int i) {
        typeViewHolder.nameView.setText(types.get(i).getType_name());

        //点击
        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeClick(i);
                }
            }
        });

        //长按
        typeViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTypeLongClick(i);
                }
                // Returning true consumes the long press, so the row's plain click is not
                // delivered after it.
                return true;
            }
        });

        if (multiSelect) {
            //有place_code的才显示勾选框
            if (!TextUtils.isEmpty(types.get(i).getPlace_code())) {
                typeViewHolder.checkView.setVisibility(View.VISIBLE);
                if (checkedStates != null) {
                    // Like bindPartial, this relies on selectSingle having stored an entry for
                    // position i.
                    if (checkedStates.get(i)) {
                        typeViewHolder.checkView.setBackgroundResource(R.drawable.reg_checked);
                    } else {
                        typeViewHolder.checkView.setBackgroundResource(R.drawable.reg_unchecked);
                    }
                }
            } else {
                typeViewHolder.checkView.setVisibility(View.GONE);
            }
        } else {
            typeViewHolder.checkView.setVisibility(View.GONE);
        }


        if (showUpdateMarks) {
            if (!TextUtils.isEmpty(types.get(i).getPlace_code())) {
                typeViewHolder.updateView.setVisibility(View.VISIBLE);
            } else {
                typeViewHolder.updateView.setVisibility(View.GONE);
            }
        } else {
            typeViewHolder.updateView.setVisibility(View.GONE);
        }

        // Applied last so the background and text colours reflect the selected id after every full
        // bind; in multi-select the highlight is removed as in bindPartial.
        bindSelectedState(typeViewHolder, i);

    }

    /**
     * Flips the stored state for one position and rebinds only that row with payload "1". The
     * entry must already exist, which selectSingle ensures.
     */
    public void toggleChecked(int position) {
        if (!checkedStates.get(position)) {
            checkedStates.put(position, true);
        } else {
            checkedStates.put(position, false);
        }
        notifyItemChanged(position, "1");
    }

    /**
     * Caches the name, update mark, check box and row layout views of item_article_type.
     */
    class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView updateView;
        ImageView checkView;
        LinearLayout rowLayout;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_article_type_name);
            updateView = itemView.findViewById(R.id.item_article_type_update);
            checkView = itemView.findViewById(R.id.img_item_article_type_gou);
            rowLayout = itemView.findViewById(R.id.item_article_ll);
        }
    }


    /**
     * Positions passed to the callbacks are the ones captured when the row was last fully bound.
     */
    public interface TypeClickListener {
        void onTypeClick(int position);

        void onTypeLongClick(int position);
    }
}
