// Replacement for MPAndroidChart's BarChart (library not served); written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bars of one or more series against an x axis and a left and a right y axis. Each bar is
 * centred on its x and as wide as the data's bar width; its value can be written above it.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        for (BarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    /**
     * Axes, labels and bars are all drawn in one pass on each draw here, with no zoom, scroll or
     * tap highlighting, which the library's bar chart offers.
     */
    @Override
    protected void drawData(Canvas canvas, RectF area) {
        List<BarDataSet> sets = mData.getDataSets();
        float barWidth = mData.getBarWidth();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX() - barWidth / 2);
                xMax = Math.max(xMax, e.getX() + barWidth / 2);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        YAxis yAxis = axisLeft.isEnabled() ? axisLeft : axisRight;
        float bottomValue = yAxis.isAxisMinimumCustom() ? yAxis.getAxisMinimum() : yMin;
        float topValue = yMax > bottomValue ? yMax + (yMax - bottomValue) * 0.1f : bottomValue + 1;
        // round the y step to 1, 2, 2.5 or 5 times a power of ten, the top to a whole step
        int yCount = yAxis.getLabelCount();
        float rawStep = (topValue - bottomValue) / (yCount - 1);
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rawStep)));
        float yStep = magnitude * 10;
        for (float factor : new float[]{1f, 2f, 2.5f, 5f}) {
            if (magnitude * factor >= rawStep) {
                yStep = magnitude * factor;
                break;
            }
        }
        yCount = (int) Math.ceil((topValue - bottomValue) / yStep - 0.001f) + 1;
        topValue = bottomValue + yStep * (yCount - 1);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF content = new RectF(area);
        // room for the y labels
        float yLabelWidth = 0;
        text.setTextSize(dp(yAxis.getTextSize()));
        for (int i = 0; i < yCount; i++) {
            yLabelWidth = Math.max(yLabelWidth, text.measureText(yAxis.getFormattedLabel(yValue(i, yCount, bottomValue, topValue))));
        }
        if (axisLeft.isEnabled()) {
            content.left += yLabelWidth + dp(4);
        }
        if (axisRight.isEnabled()) {
            content.right -= yLabelWidth + dp(4);
        }
        // room for the x labels
        text.setTextSize(dp(xAxis.getTextSize()));
        double rotation = Math.toRadians(xAxis.getLabelRotationAngle());
        float xLabelWidth = 0;
        for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
            xLabelWidth = Math.max(xLabelWidth, text.measureText(xAxis.getFormattedLabel(x)));
        }
        float xLabelHeight = xAxis.isEnabled()
                ? text.getFontSpacing() + (float) Math.abs(Math.sin(rotation)) * xLabelWidth + dp(4) : 0;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xBottom) {
            content.bottom -= xLabelHeight;
        } else {
            content.top += xLabelHeight;
        }
        // half a label of room where the outer labels would stick out
        text.setTextSize(dp(yAxis.getTextSize()));
        content.top += text.getTextSize() / 2;
        if (!axisRight.isEnabled()) {
            content.right -= xLabelWidth / 2;
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        // y grid lines and labels
        text.setTextSize(dp(yAxis.getTextSize()));
        text.setColor(yAxis.getTextColor());
        for (int i = 0; i < yCount; i++) {
            float value = yValue(i, yCount, bottomValue, topValue);
            float py = toPixelY(value, bottomValue, topValue, content);
            if (yAxis.isDrawGridLinesEnabled()) {
                // Grid lines here are always light grey and one dp wide, while the library draws
                // them in the colour and width set on the axis.
                line.setColor(Color.LTGRAY);
                line.setStrokeWidth(dp(1));
                line.setPathEffect(yAxis.getGridDashPathEffect());
                canvas.drawLine(content.left, py, content.right, py, line);
                line.setPathEffect(null);
            }
            String label = yAxis.getFormattedLabel(value);
            if (axisLeft.isEnabled()) {
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, content.left - dp(4), py + text.getTextSize() / 3, text);
            }
            if (axisRight.isEnabled()) {
                text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, content.right + dp(4), py + text.getTextSize() / 3, text);
            }
        }
        // x labels and grid lines
        if (xAxis.isEnabled()) {
            text.setTextSize(dp(xAxis.getTextSize()));
            text.setColor(xAxis.getTextColor());
            text.setTextAlign(Paint.Align.CENTER);
            // Labels and grid lines fall only on whole x values here. The library spaces them by
            // its own rounded interval, which need not be whole unless granularity is enabled.
            int first = (int) Math.ceil(xMin), last = (int) Math.floor(xMax);
            int step = Math.max(1, (int) Math.ceil((last - first + 1) / (float) xAxis.getLabelCount()));
            for (int x = first; x <= last; x += step) {
                float px = toPixelX(x, xMin, xMax, content);
                if (xAxis.isDrawGridLinesEnabled()) {
                    line.setColor(Color.LTGRAY);
                    line.setStrokeWidth(dp(1));
                    line.setPathEffect(xAxis.getGridDashPathEffect());
                    canvas.drawLine(px, content.top, px, content.bottom, line);
                    line.setPathEffect(null);
                }
                float py = xBottom ? content.bottom + text.getFontSpacing() : content.top - dp(4);
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), px, py);
                canvas.drawText(xAxis.getFormattedLabel(x), px, py, text);
                canvas.restore();
            }
            line.setColor(xAxis.getAxisLineColor());
            line.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float axisY = xBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, line);
        }
        if (axisLeft.isEnabled()) {
            line.setColor(axisLeft.getAxisLineColor());
            line.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, line);
        }
        if (axisRight.isEnabled()) {
            line.setColor(axisRight.getAxisLineColor());
            line.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            canvas.drawLine(content.right, content.top, content.right, content.bottom, line);
        }

        // bars and their values
        Paint bar = new Paint();
        text.setTextSize(dp(mData.getValueTextSize()));
        text.setColor(mData.getValueTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float base = toPixelY(Math.max(bottomValue, 0), bottomValue, topValue, content);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX() - barWidth / 2, xMin, xMax, content);
                float right = toPixelX(e.getX() + barWidth / 2, xMin, xMax, content);
                float y = toPixelY(e.getY() * phaseY, bottomValue, topValue, content);
                bar.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(y, base), right, Math.max(y, base), bar);
                if (set.isDrawValuesEnabled()) {
                    String value = mData.getValueFormatter() != null
                            ? mData.getValueFormatter().getFormattedValue(e.getY(), e, s, getViewPortHandler())
                            : yAxis.getFormattedLabel(e.getY());
                    canvas.drawText(value, (left + right) / 2, Math.min(y, base) - dp(2), text);
                }
            }
        }
    }

    private static float yValue(int index, int count, float bottom, float top) {
        return bottom + (top - bottom) * index / (count - 1);
    }

    private static float toPixelX(float x, float min, float max, RectF content) {
        return content.left + (x - min) / (max - min) * content.width();
    }

    private static float toPixelY(float y, float min, float max, RectF content) {
        return content.bottom - (y - min) / (max - min) * content.height();
    }
}
