// Replacement for MPAndroidChart's BarData (library not served); written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** The bar series of a bar chart; each bar is barWidth wide in x units, centred on its x. */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
