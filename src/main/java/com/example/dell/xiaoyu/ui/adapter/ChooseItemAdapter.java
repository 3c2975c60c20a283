/*
 * Adapter for string rows backed by either an array or a list, drawing the chosen row with a
 * selected drawable and the others with a normal background resource. The selection is held as
 * both an index and a text. Rows are compared by text, so every entry equal to the selected text
 * is highlighted. A tap reads the row's position from its view tag, selects that row, refreshes
 * the list and notifies the listener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.List;

public class ChooseItemAdapter extends ArrayAdapter<String> {
    private int normalBgResId;
    private Drawable selectedDrawable;
    private String selectedText = "";
    private int selectedIndex = -1;
    private OnChooseItemListener listener;
    private View.OnClickListener clickListener;
    private List<String> items;
    /**
     * Only one of items and array is set, depending on the constructor used; every lookup tries
     * items first.
     */
    private String[] array;
    private Context context;
    private float textSize;

    public ChooseItemAdapter(Context context, String[] array, int selectedBgResId, int normalBgResId) {
        super(context, R.string.no_data, array);
        this.context = context;
        this.array = array;
        this.selectedDrawable = context.getResources().getDrawable(selectedBgResId);
        this.normalBgResId = normalBgResId;
        createClickListener();//为view创建一个点击事件的监听
    }

    public ChooseItemAdapter(Context context, List<String> items, int selectedBgResId, int normalBgResId) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        selectedDrawable = context.getResources().getDrawable(selectedBgResId);
        this.normalBgResId = normalBgResId;
        createClickListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.choose_item, parent, false);
        } else {
            view = (TextView) convertView;
        }

        // The shared click listener reads this tag to learn which row was tapped.
        view.setTag(position);
        String text = "";
        if (items != null) {
            if (position < items.size()) {
                text = items.get(position);
            }
        } else {
            if (array != null && position < array.length) {
                text = array[position];
            }
        }
        // Any text containing the literal 不限 is displayed as just that literal, but selection
        // still compares the full text.
        if (text.contains("不限")) {
            view.setText("不限");
        } else {
            view.setText(text);
        }
        // Uses the size stored by setTextSize; the field is 0 until that is called.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Text comparison means the selected text, not selectedIndex, decides the highlight, so
        // duplicate entries all highlight together.
        if (selectedText != null && selectedText.equals(text)) {
            view.setBackgroundDrawable(selectedDrawable);
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(normalBgResId));
        }

        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Updates the selection without redrawing; rows change only on the next notify or redraw. A
     * position at or past the end changes selectedIndex but keeps the previous selectedText.
     */
    public void selectWithoutNotify(int position){
        selectedIndex = position;
        if (items != null) {
            if (position < items.size()) {
                selectedText = items.get(position);
            }
        } else {
            if (array != null && position < array.length) {
                selectedText = array[position];
            }
        }
    }

    /**
     * 为view创建一个点击事件的监听
     */
    private void createClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set in getView to the row position, so the cast to Integer holds for
                // views made here.
                selectedIndex = (Integer) v.getTag();//设置好当前被点击项的下标
                setSelection(selectedIndex);
                if (listener != null) {
                    listener.onChosen(v, selectedIndex);
                }
            }
        };
    }

    /**
     * Indices at or past the end are ignored. For example, index 5 on 3 entries changes nothing
     * and triggers no refresh.
     */
    public void setSelection(int index) {
        if (items != null) {
            if (index < items.size()) {
                selectedIndex = index;
                selectedText = items.get(index);
                notifyDataSetChanged();
            }
        } else {
            if (array != null && index < array.length) {
                selectedIndex = index;
                selectedText = array[index];
                notifyDataSetChanged();
            }
        }
    }
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setOnChooseListener(OnChooseItemListener listener) {
        this.listener = listener;
    }

    /**
     * 监听器类
     */
    public interface OnChooseItemListener {
        void onChosen(View v, int index);
    }
}
