/*
 * Lays the content child at the left edge and the menu child just past its right edge, then
 * reveals the menu by scrolling the whole layout sideways between 0 and the menu's width.
 * onInterceptTouchEvent takes over a gesture once it moves sideways past the touch slop;
 * onTouchEvent then follows the finger and, on release, snaps fully open or fully closed. On
 * touch-down, if SwipeLayoutManager's canOpen refuses this row, its closeOpened is called.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * List row whose first child is the content and whose second child (a delete button, say) lies
 * hidden to its right; swiping left reveals it. {@link SwipeLayoutManager} keeps at most one row
 * open at a time.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, lastX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        // With no second child this is 0, so the row cannot scroll at all.
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            View menu = getChildAt(1);
            // The content keeps its measured width starting at 0, and the menu starts where the
            // content ends, off screen until the row scrolls.
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            menu.layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (!SwipeLayoutManager.getInstance().canOpen(this)) {
                    SwipeLayoutManager.getInstance().closeOpened();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways travel past the slop takes the gesture over; the parent is then
                // told not to intercept, so a vertical list does not take it back mid-swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the scroll, and the result is clamped to
                // 0..menuWidth. With a 200 px menu, scrollX 50, lastX 300 and the finger now at
                // 260, x is 90, so the row scrolls to 90.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the row snaps open, otherwise closed; with a 200 px
                // menu, a scroll of 90 closes it and 120 opens it.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void open() {
        scrollTo(menuWidth(), 0);
        SwipeLayoutManager.getInstance().setOpened(this);
    }

    public void close() {
        scrollTo(0, 0);
        if (SwipeLayoutManager.getInstance().canOpen(this)) {
            SwipeLayoutManager.getInstance().clearOpened(); // this row was the open one
        }
    }
}
