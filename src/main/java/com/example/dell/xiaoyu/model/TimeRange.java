package com.example.dell.xiaoyu.model;

import java.util.Calendar;

/**
 * A time window picked by the user: from start to end.
 */
public class TimeRange {
    private final Calendar start;
    private final Calendar end;

    public TimeRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
