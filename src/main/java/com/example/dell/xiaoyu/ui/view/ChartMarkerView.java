/*
 * Shows, in a text view over a touched bar, the two values stored at that entry's x position in
 * the purchase and apply lists.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Bubble over a touched month of the statistics bar chart: that month's purchase and apply sums.
 */
public class ChartMarkerView extends MarkerView {
    private final TextView text;
    private final List<BarEntry> purchaseValues;
    private final List<BarEntry> applyValues;

    public ChartMarkerView(Context context, List<BarEntry> purchaseValues, List<BarEntry> applyValues) {
        super(context, android.R.layout.simple_list_item_1);
        this.purchaseValues = purchaseValues;
        this.applyValues = applyValues;
        text = (TextView) findViewById(android.R.id.text1);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x is used as a list index, so both lists must hold their entries in x order
        // from 0: x 3.0 reads the fourth entries.
        int month = (int) e.getX();
        text.setText("采购：" + valueAt(purchaseValues, month) + "\n领用：" + valueAt(applyValues, month));
        super.refreshContent(e, highlight);
    }

    /**
     * Indexes outside the list read as 0 rather than failing.
     */
    private static float valueAt(List<BarEntry> values, int index) {
        return index >= 0 && index < values.size() ? values.get(index).getY() : 0f;
    }
}
