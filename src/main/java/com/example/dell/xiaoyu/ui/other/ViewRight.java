/*
 * A single-column picker with the same behavior as ViewLeft. It inflates a layout, shows the fixed
 * values array in a ListView through a ChooseItemAdapter, and tells its own listener type the key
 * and value at the tapped index. All three constructors build the view through initView, and
 * getShowText exposes the current label.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.adapter.ChooseItemAdapter;

public class ViewRight extends RelativeLayout implements ViewLifecycle {
    /**
     * Receiver of picks; a tap with no listener changes nothing.
     */
    private ViewRightSelectListener selectListener;

    private ListView listView;

    private ChooseItemAdapter adapter;

    private String selectedValue;

    /**
     * Parallel arrays: the same index gives a row's display value and its key.
     */
    private final String[] values = new String[]{"", "", "", "", "", ""};
    private final String[] keys = new String[]{"", "", "", "", "", ""};

    /**
     * Current label, "item1" until a preselection or a tap replaces it.
     */
    private String showText = "item1";

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(ViewRightSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Both ViewLifecycle hooks are empty.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ChooseItemAdapter(context, values, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17.0F);
        // Looks for the first key equal to selectedValue, selects that row silently and copies its
        // value into showText. With no match, no row is marked.
        if (selectedValue != null) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(selectedValue)) {
                    adapter.selectWithoutNotify(i);
                    showText = values[i];
                    break;
                }
            }
        }
        // The adapter is attached before the choose listener is set, which is fine because picks
        // come only from later taps.
        listView.setAdapter(adapter);
        adapter.setOnChooseListener(new ChooseItemAdapter.OnChooseItemListener() {

            @Override
            public void onChosen(View view, int position) {
                // The label and the callback change together, and only while a listener is set.
                if (selectListener != null) {
                    showText = values[position];
                    selectListener.onSelect(keys[position], values[position]);
                }
            }
        });
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewRight(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Callback receiving the key and the displayed value of the tapped row.
     */
    public interface ViewRightSelectListener {
        void onSelect(String key, String value);
    }

}
