/*
 * Arranges one child view per adapter item in rows that wrap at the available width, and rebuilds
 * those children whenever the adapter reports a change. setAdapter moves the single
 * DataSetObserver onto the new adapter and calls reload. reload discards all children, asks the
 * adapter for fresh views and wires each one to the TagClickListener with its position. onMeasure
 * and onLayout walk the same children with the same wrap rule, so the rows that are measured are
 * the rows that are laid out. Both read MarginLayoutParams, which the layout-params overrides at
 * the end make every child carry.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dell.xiaoyu.widget.listener.TagClickListener;

/**
 * Lays out the views of a BaseAdapter as tags, left to right, wrapping to a new row when a row is
 * full; rebuilt whenever the adapter's data change. A tapped tag is reported to the
 * {@link TagClickListener}.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Current data source; null means no tags are shown.
     */
    private BaseAdapter adapter;
    private TagClickListener tagClickListener;
    /**
     * One observer instance, so the same object can be unregistered from the old adapter later;
     * both callbacks rebuild every tag from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter's
     * changes trigger reload, then rebuilds at once; passing null clears all tags.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** Chooses a tag by code: the listener hears of it with a null view. */
    public void selectTag(int position) {
        // A missing listener or adapter, or a position outside 0..getCount()-1, makes the call do
        // nothing; e.g. position 3 with 3 items is ignored.
        if (tagClickListener != null && adapter != null && position >= 0 && position < adapter.getCount()) {
            tagClickListener.onTagClick(this, null, position);
        }
    }

    private void reload() {
        // Each reload removes all children and passes null as convertView, so no old view is
        // offered to the adapter for reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own position instead of
            // the loop counter.
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            // If the adapter's view carries plain LayoutParams, ViewGroup converts them through
            // generateLayoutParams(LayoutParams) because checkLayoutParams rejects them, which
            // keeps the MarginLayoutParams casts below valid.
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every tag stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // Row width left for tags inside the padding; e.g. a width of 340 with 20 padding on each
        // side leaves 300.
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole parent spec minus padding and its own
            // margins, not against the space left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps when the tag would overflow the row: with 300 available and tags of 120
            // (margins included), the rows fill 120, 240, then 360 > 300 moves the third tag to a
            // new row. The lineWidth > 0 test keeps a tag wider than the row on a row of its own
            // instead of first closing an empty row.
            if (bounded && lineWidth > 0 && lineWidth + w > available) {
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            // Widest row so far, used for the wrap_content width.
            widest = Math.max(widest, lineWidth);
        }
        // Adds the height of the last row, which the loop never closes.
        totalHeight += lineHeight;
        // An exact spec takes the given width; otherwise the widest row plus padding is used,
        // limited to maxWidth whenever the spec is bounded.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(bounded ? Math.min(width, maxWidth) : width,
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the same coordinates as x, which starts at paddingLeft; x + w > available
        // is therefore the same test as onMeasure's lineWidth + w > available.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, so children land in the rows that were measured; x >
            // getPaddingLeft() plays the part of lineWidth > 0.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child is placed inside its margin box; w still includes both margins, so the
            // next tag starts after this one's right margin.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These four overrides give every child MarginLayoutParams, whether it is inflated from XML,
     * added without params or added with plain params.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
