// Replacement for the codbking date picker's DateType (library not served); written from the app's callers.
package com.codbking.widget.bean;

/** Which fields the date picker shows: year-month-day, hour-minute, or all five. */
public enum DateType {
    TYPE_YMDHM,
    TYPE_YMD,
    TYPE_HM
}
