/*
 * Formats pie slice values with one decimal, adding " %" only when the chart passed in has percent
 * values turned on; e.g. 42.857 becomes "42.9 %" or "42.9".
 */
package com.example.dell.xiaoyu.ui.view;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Pie slice labels: one decimal, with a percent sign when the chart shows percentages.
 */
public class PieValueFormatter implements IValueFormatter {
    private final PieChart chart;

    public PieValueFormatter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Locale.US keeps the decimal point a dot whatever the device language; a null chart falls
        // back to the plain number.
        return chart != null && chart.isUsePercentValuesEnabled()
                ? String.format(Locale.US, "%.1f %%", value) : String.format(Locale.US, "%.1f", value);
    }
}
