// Replacement for MPAndroidChart's Chart (library not served); written from the app's callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws its chart data inside extra offsets, with a legend of coloured boxes and
 * labels. Without data it says so. Subclasses draw the data itself.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /**
     * Never drawn in this stub; MPAndroidChart writes an enabled description's text in the chart's
     * bottom right corner by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float extraLeft, extraTop, extraRight, extraBottom;
    /**
     * Stored but never read; nothing here draws highlighted values, unlike MPAndroidChart, which
     * draws them emphasized and shows the marker at them.
     */
    private Highlight[] highlighted;
    private MarkerView marker;
    private float dragDecelerationFrictionCoef = 0.9f;
    /** How far the data is drawn, 0 to 1, while an animation runs. */
    protected float phaseX = 1f, phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Room in dp kept free around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    /** Sets the highlighted values; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /**
     * The marker is only stored, and onDraw never shows it, unlike MPAndroidChart, which draws it
     * at each highlighted value.
     */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** How quickly a fling slows down; this chart isn't moved by touch, so it is only kept. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Grows the data in, along x and y, over the given milliseconds. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // One animator with the longer duration moves both phases together, while MPAndroidChart
        // animates x and y separately, each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        if (mData == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, area);
        }
        viewPortHandler.getContentRect().set(area);
        drawData(canvas, area);
    }

    /** Draws the data inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** Fills labels and colors with the legend's entries. */
    protected abstract void collectLegendEntries(List<String> labels, List<Integer> colors);

    /** Draws the legend at the top or bottom of area and takes its height off area. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendEntries(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8), gap = dp(4), spacing = dp(10);
        float lineHeight = paint.getFontSpacing() + gap;
        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float w = box + gap + paint.measureText(label);
            float needed = row.isEmpty() ? w : rowWidth + spacing + w;
            if (!row.isEmpty() && legend.isWordWrapEnabled() && needed > area.width()) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                needed = w;
            }
            row.add(i);
            rowWidth = needed;
        }
        rows.add(row);
        rowWidths.add(rowWidth);
        float height = rows.size() * lineHeight;
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float y = top ? area.top : area.bottom - height;
        for (int r = 0; r < rows.size(); r++) {
            float x;
            switch (legend.getHorizontalAlignment()) {
                case CENTER:
                    x = area.centerX() - rowWidths.get(r) / 2;
                    break;
                case RIGHT:
                    x = area.right - rowWidths.get(r);
                    break;
                default:
                    x = area.left;
            }
            float baseline = y + r * lineHeight + paint.getFontSpacing();
            for (int i : rows.get(r)) {
                paint.setColor(colors.get(i));
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + gap;
                paint.setColor(legend.getTextColor());
                String label = labels.get(i) == null ? "" : labels.get(i);
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + spacing;
            }
        }
        if (top) {
            area.top += height + gap;
        } else {
            area.bottom -= height + gap;
        }
    }
}
