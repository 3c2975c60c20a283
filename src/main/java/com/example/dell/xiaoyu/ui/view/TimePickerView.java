package com.example.dell.xiaoyu.ui.view;

/**
 * Holder of the time pickers' granularity.
 */
public class TimePickerView {

    /** Which wheels a time picker shows. */
    public enum Type {
        YEAR, YEAR_MONTH, YEAR_MONTH_DAY, HOURS_MINS
    }
}
