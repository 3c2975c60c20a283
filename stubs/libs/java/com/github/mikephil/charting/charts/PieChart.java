// Replacement for MPAndroidChart's PieChart (library not served); written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A pie of the data set's slices, each sized by its share of the total, starting at the rotation
 * angle and going clockwise, with an optional hole. Values (as percentages when so set) and entry
 * labels go inside the slices or outside at the end of a value line.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleAlpha = 100;
    private int transparentCircleColor = Color.WHITE;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius in percent of the pie radius of the see-through ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** Whether touch turns the pie; this chart isn't turned by touch, so it is only kept. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Entry label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total <= 0 || area.width() <= 0 || area.height() <= 0) {
            return;
        }
        boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(dp(mData.getValueTextSize()));
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dp(entryLabelTextSize));
        labelPaint.setColor(entryLabelColor);
        String[] values = new String[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float shown = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            if (set.isDrawValuesEnabled()) {
                values[i] = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(shown, entry, 0, getViewPortHandler())
                        : String.format(usePercentValues ? "%.1f %%" : "%.1f", shown);
            }
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        if (valueOutside || labelOutside) {
            // the value lines and their texts must fit beside and above the pie
            float textWidth = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                String label = set.getEntryForIndex(i).getLabel();
                if (labelOutside && label != null) {
                    textWidth = Math.max(textWidth, labelPaint.measureText(label));
                }
                if (valueOutside && values[i] != null) {
                    textWidth = Math.max(textWidth, valuePaint.measureText(values[i]));
                }
            }
            float reach = 1 + set.getValueLinePart1Length();
            radius = Math.min((area.width() / 2f - textWidth - dp(4)) / (reach + set.getValueLinePart2Length()),
                    (area.height() / 2f - valuePaint.getFontSpacing() - labelPaint.getFontSpacing()) / reach);
            if (radius <= 0) {
                return;
            }
        }
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        // slices
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        float[] midAngles = new float[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            // Draws a line in the hole colour, or white without a hole, along each slice's start
            // edge, where MPAndroidChart shrinks the slices to leave a see-through gap between
            // them.
            if (set.getSliceSpace() > 0) {
                paint.setColor(drawHole ? holeColor : Color.WHITE);
                paint.setStrokeWidth(dp(set.getSliceSpace()));
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * radius, cy + (float) Math.sin(rad) * radius, paint);
            }
            midAngles[i] = angle + sweep / 2f;
            angle += sweep;
        }

        // hole
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }

        // values and labels
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        linePaint.setColor(set.getValueLineColor());
        float insideRadius = drawHole ? radius * (1 + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String value = values[i];
            String label = set.getEntryForIndex(i).getLabel();
            double rad = Math.toRadians(midAngles[i]);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            if (valueOutside || labelOutside) {
                float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = radius * (1 + set.getValueLinePart1Length());
                float x0 = cx + cos * r0, y0 = cy + sin * r0;
                float x1 = cx + cos * r1, y1 = cy + sin * r1;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                canvas.drawLine(x0, y0, x1, y1, linePaint);
                canvas.drawLine(x1, y1, x2, y1, linePaint);
                Paint.Align align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
                float tx = x2 + (cos >= 0 ? dp(2) : -dp(2));
                if (labelOutside && label != null) {
                    labelPaint.setTextAlign(align);
                    canvas.drawText(label, tx, y1 - dp(2), labelPaint);
                }
                if (valueOutside && value != null) {
                    valuePaint.setTextAlign(align);
                    valuePaint.setColor(mData.getValueTextColor());
                    canvas.drawText(value, tx, y1 + valuePaint.getTextSize(), valuePaint);
                }
            }
            float ix = cx + cos * insideRadius, iy = cy + sin * insideRadius;
            if (!labelOutside && label != null) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, ix, iy, labelPaint);
            }
            if (!valueOutside && value != null) {
                valuePaint.setTextAlign(Paint.Align.CENTER);
                valuePaint.setColor(mData.getValueTextColor());
                canvas.drawText(value, ix, iy + valuePaint.getTextSize(), valuePaint);
            }
        }
    }
}
