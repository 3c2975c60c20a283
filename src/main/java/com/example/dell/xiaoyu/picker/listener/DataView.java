package com.example.dell.xiaoyu.picker.listener;

/**
 * Receives the value a picker produced, such as the {@code TimeRange} of a time-range picker.
 */
public interface DataView<T> {
    void onTimeSet(T data);
}
