/*
 * Draws the theme's list divider between RecyclerView items and reserves space for it. The
 * constructor reads the listDivider drawable from the context's theme. getItemOffsets then adds
 * the divider's intrinsic height below each item for VERTICAL lists, or its intrinsic width to the
 * right for HORIZONTAL ones. onDraw paints into that space, using drawHorizontal (horizontal
 * lines) for VERTICAL lists and drawVertical (vertical lines) otherwise. Both draw passes reuse
 * tempRect as scratch and clip to the padding when the list clips to padding. A null divider turns
 * off both the offsets and the drawing.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * 使用系统listDivider为RecyclerView绘制分隔线
 *
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-attribute array, so obtainStyledAttributes returns the theme's listDivider at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Scratch rect refilled for each child while drawing, which avoids allocating a Rect per child
     * on every frame.
     */
    private final Rect tempRect = new Rect();

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // divider stays null if the theme defines no listDivider, which disables the decoration
        // until setDivider is called; the TypedArray must be recycled once read.
        divider = a.getDrawable(0);
        a.recycle();
        // Goes through setOrientation, so an invalid value already throws from the constructor.
        setOrientation(orientation);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // save/restore keeps the padding clip from carrying over to anything drawn on the canvas
        // afterwards.
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tempRect);
            // The line hugs the child's decorated right edge, shifted by translationX so it
            // follows animating items; e.g. right 400 with a 2px wide divider gives bounds
            // 398..400.
            final int right = tempRect.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;

        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(),
                    right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Stops before the last child, so no line is drawn under the final visible item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tempRect);
            // Example: decorated bottom 300, translationY 10.4, divider height 2 gives bottom 310
            // and top 308, the strip getItemOffsets reserved.
            final int bottom = tempRect.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL or LinearLayout.VERTICAL are accepted; anything else throws
        // and leaves the current orientation unchanged.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is laid out to decorate, and drawVertical calls into
        // the layout manager.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        // A vertical list stacks its items, so its separators are horizontal lines, and the
        // reverse for a horizontal list.
        if (orientation == LinearLayout.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayout.VERTICAL) {
            // Every item, the last one included, gets the reserved space.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
