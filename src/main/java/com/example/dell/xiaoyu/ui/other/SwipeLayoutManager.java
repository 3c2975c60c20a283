/*
 * Process-wide singleton that records which SwipeLayout is currently open, so that only one can be
 * open at a time. Layouts register with setOpened and ask canOpen before opening; clearOpened
 * resets the record.
 */
package com.example.dell.xiaoyu.ui.other;

/**
 * 管理当前被打开的SwipeLayout
 * <p>
 * 文件名：SwipeLayoutManager.java
 */
public class SwipeLayoutManager {
    private static SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private SwipeLayout currentLayout;

    private SwipeLayoutManager(){
    }

    public static SwipeLayoutManager getInstance(){
        return INSTANCE;
    }

    /**
     * 清除
     */
    public void clearOpened(){
        currentLayout = null;
    }

    /**
     * 设置
     */
    public void setOpened(SwipeLayout layout){
        currentLayout = layout;
    }

    /**
     * 是否可以打开
     */
    public boolean canOpen(SwipeLayout layout){
        if(currentLayout == null){
            return true;
        }else if(currentLayout != layout){
            return false;
        }
        return true;
    }

    /**
     * 关闭被打开的layout
     */
    public void closeOpened(){
        // Closes the recorded layout but keeps it recorded; only setOpened or clearOpened change
        // currentLayout.
        if(currentLayout != null)currentLayout.close();
    }
}
