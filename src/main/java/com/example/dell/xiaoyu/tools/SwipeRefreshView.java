/*
 * Adds pull-up loading to SwipeRefreshLayout. onLayout checks the first child and, if it is a
 * ListView or RecyclerView, hooks a scroll listener to it. dispatchTouchEvent records where a drag
 * started and where it is now. Both paths ask canLoadMore, and when it agrees, loadMore marks the
 * view as loading and calls the OnLoadMoreListener. The caller must call setLoading(false) once
 * data arrives, or no further load is triggered.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dell.xiaoyu.R;

/**
 * SwipeRefreshLayout 刷新自定义，实现上拉加载
 * 使用方法和SwipeRefreshLayout一样
 * 然后调用setOnLoadMoreListener设置加载更多监听，
 * 在加载完数据之后调用setLoading(false)方法
 *
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private static final String TAG = SwipeRefreshView.class.getSimpleName();

    private ListView listView;
    private RecyclerView recyclerView;
    private final View footerView;

    private boolean loading;

    /**
     * Y of the last ACTION_DOWN and of the latest move or up event; their difference measures an
     * upward drag.
     */
    private float downY, upY;
    private final int touchSlop;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Expected minimum item count; 0 or less turns the count check off.
     */
    private int itemCount;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_footer, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * All three must hold. For example, a drag from 800 to 770 with a touch slop of 24 gives 30 >=
     * 24, the last row must be showing, and no load may be running. With itemCount 10 and only 6
     * items loaded, the count check fails and nothing loads.
     */
    private boolean canLoadMore() {

        boolean slidingToLast = downY - upY >= touchSlop;

        boolean isLastItem = false;
        if (listView != null && listView.getAdapter() != null) {
            if(itemCount > 0){
                isLastItem = listView.getAdapter().getCount() >= itemCount && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
           }else {
                isLastItem = listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
            }
        } else if (recyclerView != null && recyclerView.getAdapter() != null) {
            // canScrollVertically(1) returning false means the list cannot move further down, so
            // its end is on screen.
            isLastItem = (itemCount <= 0 || recyclerView.getAdapter().getItemCount() >= itemCount) && !recyclerView.canScrollVertically(1);
        }

        boolean notLoading = !loading;

        return slidingToLast && isLastItem && notLoading;
    }

    private void loadMore() {
        System.out.println("加载数据...");
        if (loadMoreListener != null) {
            // Set before the callback so that repeated ACTION_MOVE events during the same drag see
            // loading and stop.
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 监听ListView消息
     */
    private void attachListScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (canLoadMore()) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 监听RecyclerView消息
     */
    private void attachRecyclerScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (canLoadMore()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upY = event.getY();
                // Checked on every move, so a load can start while the finger is still down,
                // before any scroll state change.
                if (canLoadMore()) {
                    loadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onLayout runs many times; the null check attaches a listener only on the first pass that
        // finds a child. Only child 0 is examined, and if it is neither list type, no load can be
        // triggered.
        if ((listView == null && recyclerView == null) && getChildCount() > 0) {

            if (getChildAt(0) instanceof ListView) {
                listView = (ListView) getChildAt(0);
                attachListScrollListener();
            } else if (getChildAt(0) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(0);
                attachRecyclerScrollListener();
            }
        }
    }

    /**
     * 设置数据条数
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Only a ListView gets the footer; for a RecyclerView, only the flag changes.
        if (loading) {
            if (listView != null) {
                listView.addFooterView(footerView);
            }
        } else {
            if (listView != null) {
                listView.removeFooterView(footerView);
            }
            // Zeroing both Y values makes the drag distance 0, so stale coordinates cannot start
            // another load before a new touch.
            downY = 0;
            upY = 0;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
