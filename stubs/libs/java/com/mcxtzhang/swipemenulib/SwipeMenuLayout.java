// Replacement for SwipeDelMenuLayout's SwipeMenuLayout (library not served); written from the app's callers.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child fills the row and whose other children are menu buttons lying
 * beside it, off screen: to the right when swiped left (leftSwipe), else to the left. A
 * sideways drag slides the menu in; on release it opens or closes, whichever is nearer. In iOS
 * mode a tap on the row while the menu is open only closes the menu.
 */
public class SwipeMenuLayout extends ViewGroup {

    private boolean ios = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe;
            scrollTo(0, 0);
            requestLayout();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // menu buttons are as tall as the row content
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = left;
        int menuLeft = left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (i == 0) {
                child.layout(left, top, left + w, top + h);
                right = left + w;
            } else if (leftSwipe) {
                child.layout(right, top, right + w, top + h);
                right += w;
            } else {
                menuLeft -= w;
                child.layout(menuLeft, top, menuLeft + w, top + h);
            }
        }
    }

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A new touch checks only this row's open menu; the library's SwipeMenuLayout also
                // closes a menu left open on another row when a touch starts, which this stub does
                // not do.
                if (ios && isOpen() && inContent(ev.getX())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                    // The menu jumps straight to fully open or closed here, whichever is nearer.
                    // The library animates this move and also opens or closes on a fast fling,
                    // which this stub does not track.
                    scrollTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0, 0);
                    dragging = false;
                } else if (isOpen() && inContent(ev.getX())) {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Whether x (in view coordinates) falls on the row content rather than the menu. */
    private boolean inContent(float x) {
        float contentX = x + getScrollX();
        return contentX >= getPaddingLeft() && contentX < getWidth() - getPaddingRight();
    }

    private int clamp(int scrollX) {
        return leftSwipe ? Math.max(0, Math.min(scrollX, menuWidth)) : Math.min(0, Math.max(scrollX, -menuWidth));
    }
}
