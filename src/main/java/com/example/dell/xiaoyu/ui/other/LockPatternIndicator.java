/*
 * Draws nine circles in a 3x3 square centred in the view: filled green for the dots of the last
 * pattern passed to setIndicator, outlined grey for the rest. Padding is not taken into account.
 * Dots are kept by index, row * 3 + column, as LockPatternView.Cell gives it.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3x3 preview of a gesture: the dots of the given pattern are filled.
 */
public class LockPatternIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] selected = new boolean[9];

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // Clears the previous pattern first, so only this pattern's dots are filled.
        java.util.Arrays.fill(selected, false);
        for (LockPatternView.Cell cell : pattern) {
            selected[cell.getIndex()] = true;
        }
        invalidate();
    }

    public void setDefaultIndicator() {
        java.util.Arrays.fill(selected, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 90 x 120 view, size is 30, left 0 and top 15, so dot 4, the middle one, is drawn
        // at (45, 60) with radius 9.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - 3 * size) / 2, top = (getHeight() - 3 * size) / 2;
        // The stroke is a fifteenth of a cell but never thinner than 1 px.
        paint.setStrokeWidth(Math.max(1f, size / 15));
        for (int i = 0; i < 9; i++) {
            paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected[i] ? Color.rgb(0x1A, 0xAD, 0x19) : Color.rgb(0xBB, 0xBB, 0xBB));
            canvas.drawCircle(left + size * (i % 3) + size / 2, top + size * (i / 3) + size / 2, size * 0.3f, paint);
        }
    }
}
