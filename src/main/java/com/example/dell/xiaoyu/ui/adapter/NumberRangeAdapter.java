/*
 * Presents the whole numbers from start to end, inclusive, as a list, computing each entry from
 * its index instead of storing it.
 */
package com.example.dell.xiaoyu.ui.adapter;

/**
 * 数字范围的数据源，可以输入起始值、结束值，指定数值范围
 */
public class NumberRangeAdapter implements ItemList {
    private int start;
    private int end;

    public NumberRangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int size() {
        // The count is inclusive: start 1 and end 12 give 12.
        return end - start + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < size()) {
            return start + index;
        }
        // An out-of-range index yields 0, not an exception.
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            int num = (int) o;
            return num - start;
        } catch (Exception e) {
            return -1;
        }
    }
}
