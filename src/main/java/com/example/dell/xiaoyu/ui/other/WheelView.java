/*
 * Draws a vertical wheel of text rows around two centre lines, keeping its position as the row
 * initPosition plus a pixel scroll totalScrollY. Drags change totalScrollY directly in
 * onTouchEvent. On release, smoothScroll computes the pixel distance to the nearest row and
 * schedules a settle task on a shared executor, and scrollBy schedules a fling task from a
 * velocity. Starting either one, and every touch-down, cancels the task scheduled before.
 * getCurrentItem and onDraw both turn totalScrollY into a row by dividing by itemHeight, which
 * only onMeasure sets, so until then getCurrentItem returns initPosition and onDraw draws nothing.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Scroll wheel over a list of texts. A drag moves it, a fling throws it (WheelFlingTask), and it
 * then settles on the nearest item (WheelScrollTask) and reports that item to its listener.
 * totalScrollY is the scroll in pixels from the item at initPosition.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** FILL draws the centre lines across the whole wheel, WRAP only under the text. */
    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    final WheelViewHandler handler = new WheelViewHandler(this);
    /**
     * Positive values move towards later items; setItems and setCurrentItem reset it to 0.
     */
    int totalScrollY;
    /**
     * Row height in pixels, the font height times lineSpacingMultiplier, set only by onMeasure.
     */
    float itemHeight;
    int initPosition;
    boolean isLoop;
    OnItemSelectedListener onItemSelectedListener;

    /**
     * A single thread shared by all wheels, so the scheduled tasks of several wheels run one after
     * another, off the main thread.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private String label;
    private int visibleCount = 7;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private int textXOffset;
    private int textYOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(17);
        linePaint.setColor(Color.rgb(0xD5, 0xD5, 0xD5));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list don't reach the wheel; an
        // empty list sets initPosition to 0.
        this.items = new ArrayList<>(items);
        if (initPosition >= this.items.size()) {
            initPosition = Math.max(0, this.items.size() - 1);
        }
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        // Cancelling first keeps a running task from moving totalScrollY after the reset; with no
        // items the clamp gives max(0, -1) = 0.
        initPosition = Math.max(0, Math.min(index, getItemsCount() - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** The item under the centre lines. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: initPosition 2, totalScrollY -70 and itemHeight 50 give
        // round(-1.4) = -1, so row 1; in loop mode with 5 items an index of -1 wraps to ((-1 % 5)
        // + 5) % 5 = 4.
        int index = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setItemsVisibleCount(int count) {
        if (count >= 3) {
            // Even counts are raised by one, 4 to 5, so a single row sits on the centre lines;
            // counts below 3 are ignored.
            visibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier >= 1f) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setDividerType(DividerType type) {
        if (type != null) {
            dividerType = type;
            invalidate();
        }
    }

    public void setTextOffset(int x, int y) {
        textXOffset = x;
        textYOffset = y;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Settles on the nearest item. */
    void smoothScroll(ACTION action) {
        cancelFuture();
        if (itemHeight <= 0) {
            return;
        }
        // Distance to the nearest row boundary, truncated to whole pixels: with itemHeight 50 and
        // totalScrollY -70 the remainder is 30, more than half, so the wheel moves +20 to -50; at
        // 110 the remainder 10 gives -10, back to 100.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        future = EXECUTOR.scheduleWithFixedDelay(new WheelScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Throws the wheel with a fling's vertical velocity. */
    void scrollBy(float velocityY) {
        cancelFuture();
        future = EXECUTOR.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(new WheelViewScrollTask(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // A 20-pixel font height with the default 1.6 gives rows of 32 pixels, so 7 rows need 224
        // pixels plus padding.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
        int height = (int) (itemHeight * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is truncated to whole pixels and lastY moves only by that amount, so the
                // fraction carries over: lastY 100 and raw 97.4 give dy 2 and lastY 98.
                int dy = (int) (lastY - event.getRawY());
                lastY -= dy;
                totalScrollY += dy;
                if (!isLoop) {
                    // Without looping the scroll stays between the first and last item:
                    // initPosition 3, 10 items and itemHeight 50 allow -150 to 300.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, settles on the nearest row unless the
                // gesture detector handled the event.
                if (!flung) {
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getPaddingTop() + itemHeight * visibleCount / 2f;
        // floor keeps offset in [0, itemHeight): totalScrollY -70 with itemHeight 50 gives change
        // -2 and offset 30.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2 + textYOffset;
        int current = getCurrentItem();
        // One extra row beyond each end is drawn so rows sliding in at the edges show partly; 7
        // visible rows draw i from -4 to 4.
        for (int i = -visibleCount / 2 - 1; i <= visibleCount / 2 + 1; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // The distance test is needed because in loop mode, with fewer items than drawn rows,
            // the same index appears on several rows, and only the one on the centre lines is dark
            // and carries the label.
            boolean centre = index == current && Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(centre ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xA8, 0xA8, 0xA8));
            String text = centre && label != null ? items.get(index) + label : items.get(index);
            canvas.drawText(text, getWidth() / 2f + textXOffset, y + baseline, textPaint);
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP) {
            // WRAP lines span the centre text plus half a row on each side.
            float w = textPaint.measureText(items.get(current)) + itemHeight;
            left = (getWidth() - w) / 2;
            right = left + w;
        }
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, linePaint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, linePaint);
    }
}
