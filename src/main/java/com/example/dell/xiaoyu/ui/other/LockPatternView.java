/*
 * A touch draws a pattern in three steps: ACTION_DOWN clears the old pattern and tells the
 * listener it began, ACTION_MOVE adds each dot the finger passes through hit and addCell, and
 * ACTION_UP hands a copy of the dot list to the listener. pattern keeps the dots in order and
 * drawn marks the taken ones, so no dot enters twice. The caller then colours the result with
 * setPattern and resets the grid with clearPattern or clearPatternDelayed; onDraw paints
 * everything from this state.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture-password grid. The finger links dots; on release the listener receives the dots
 * in the order drawn. A dot skipped over on a straight line between two dots is taken in too.
 */
public class LockPatternView extends View {
    private static final int COLOR_NORMAL = Color.rgb(0xBB, 0xBB, 0xBB);
    private static final int COLOR_DRAWN = Color.rgb(0x1A, 0xAD, 0x19);
    private static final int COLOR_ERROR = Color.rgb(0xF4, 0x33, 0x3C);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dots in the order drawn; at most nine, since drawn lets each one in only once.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * drawn[row][column] is true exactly when that dot is in pattern; addCell and clearPattern
     * always change the two together.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True between finger down and finger up; only then does onDraw draw the line from the last
     * dot to the finger.
     */
    private boolean inProgress;
    private float touchX, touchY;
    /**
     * A single Runnable instance, so removeCallbacks can find and drop a clear that is still
     * pending.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Colours the drawn pattern: DEFAULT while drawing or accepted, ERROR when refused. */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        // Clearing also brings the colour back from ERROR to DEFAULT.
        displayMode = DisplayMode.DEFAULT;
        inProgress = false;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        // Dropping any earlier pending clear first means only the latest delay counts.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void cancelDelayedClear() {
        removeCallbacks(clearRunnable);
    }

    /**
     * One cell's side: a third of the smaller padded dimension, so the grid stays square. A 600 x
     * 900 padded area gives 200 per cell.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Leftover width is split evenly on both sides to centre the grid; for a 600 x 900 area
        // the grid is 600 wide, so left is just the left padding, while centerY adds 150 below the
        // top padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * size) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * size) / 2;
        return top + size * row + size / 2;
    }

    /** The dot under (x, y), within 40% of a cell from its centre, or null. */
    private Cell hit(float x, float y) {
        // A dot counts as hit within 0.4 of a cell from its centre, wider than the drawn ring
        // (0.3), so a near miss still counts; with 200 px cells that is 80 px.
        float radius = cellSize() * 0.4f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (PatternVerifier.distance(centerX(c), centerY(r), x, y) < radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Dots already taken are ignored, so crossing a dot again adds nothing.
        if (drawn[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // A dot lying between last and cell is taken in first only when both steps are even (0
            // or 2), that is, when the two are two apart in one row, column or diagonal. (0,0) to
            // (2,2) gives dr = dc = 2 and adds (1,1) first; (0,0) to (2,1) has dc = 1, so nothing
            // is added between them.
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                if ((dr % 2 == 0) && (dc % 2 == 0) && !drawn[middle.row][middle.column]) {
                    drawn[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new drawing starts from an empty grid in DEFAULT colour, whatever was shown
                // before.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                inProgress = true;
                Cell first = hit(touchX, touchY);
                if (first != null) {
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched between two events are checked too, so a quick swipe that crosses
                // a dot between frames still picks it up.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    Cell h = hit(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (h != null) {
                        addCell(h);
                    }
                }
                Cell c = hit(touchX, touchY);
                if (c != null) {
                    addCell(c);
                }
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A lift with no dot touched reports nothing. The listener gets a copy, so a later
                // clearPattern does not empty the list it holds.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            // Other actions change nothing and skip the redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Lines and taken dots share one colour: red after setPattern(ERROR), green otherwise.
        int color = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_DRAWN;
        paint.setStrokeWidth(size / 20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The segments join consecutive dots in drawing order.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // While the finger is down, one more line follows it from the last dot.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(drawn[r][c] ? color : COLOR_NORMAL);
                // Every dot gets a ring of radius 0.3 cell; taken dots also get a filled centre of
                // radius 0.1.
                canvas.drawCircle(centerX(c), centerY(r), size * 0.3f, paint);
                if (drawn[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), size * 0.1f, paint);
                }
            }
        }
    }

    /** One dot of the grid; index = row * 3 + column (0..8). One instance per dot. */
    public static final class Cell {
        /**
         * Built once in the static block. of returns these shared instances, so equal dots are the
         * same object, and a row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Row 2, column 1 gives 7; toString shows the same number.
         */
        public int getIndex() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return String.valueOf(getIndex());
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    /**
     * onPatternStart when a finger goes down; the drawn dots when it is lifted, through
     * onPatternComplete (which by default hands them on to onPatternDetected).
     */
    public interface OnPatternListener {
        void onPatternStart();

        default void onPatternComplete(List<Cell> pattern) {
            onPatternDetected(pattern);
        }

        default void onPatternDetected(List<Cell> pattern) {
        }
    }
}
