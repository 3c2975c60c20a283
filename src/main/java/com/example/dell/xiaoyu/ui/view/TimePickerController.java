/*
 * Builds five equal-width wheels in the container and keeps each selection as an index: year index
 * plus startYear, month index 0-11, day index from 0, and hour and minute indexes equal to their
 * values. Any wheel change recomputes the day count for the chosen year and month and then tells
 * the OnTimeChangedListener. setType only hides or shows wheels; getTime reads the wheels the type
 * needs and formats them. The constructor fills every wheel, selects the device's current time and
 * only then applies the type, which getTime reads.
 */
package com.example.dell.xiaoyu.ui.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.dell.xiaoyu.ui.other.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fills a LinearLayout with year / month / day / hour / minute wheels, shows those that the
 * {@link TimePickerView.Type} needs, keeps the day wheel in step with the month, and gives the
 * chosen time as text ("yyyy", "yyyy-MM", "yyyy-MM-dd" or "HH:mm").
 */
public class TimePickerController {
    /**
     * Default year range, inclusive at both ends; 1900..2100 gives 201 items.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView year, month, day, hours, minutes;
    /**
     * The same wheels in one array, so the styling setters reach all five, hidden ones included.
     */
    private final WheelView[] wheels;
    private final OnTimeChangedListener listener;
    private TimePickerView.Type type;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    /**
     * Text offsets are kept together because each setter reapplies both.
     */
    private int xOffset, yOffset;

    public TimePickerController(LinearLayout container, TimePickerView.Type type, int textSize, int gravity,
                                OnTimeChangedListener listener) {
        this.listener = listener;
        year = addWheel(container, textSize);
        month = addWheel(container, textSize);
        day = addWheel(container, textSize);
        hours = addWheel(container, textSize);
        minutes = addWheel(container, textSize);
        wheels = new WheelView[]{year, month, day, hours, minutes};
        // 0 means no gravity was given, so the wheels are centred.
        container.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        month.setItems(numbers(1, 12));
        hours.setItems(numbers(0, 23));
        minutes.setItems(numbers(0, 59));
        // Built from the field defaults, since no range can be set before construction ends.
        year.setItems(numbers(startYear, endYear));
        setLabels(null, null, null, null, null, null);
        // One listener serves every wheel; a change of the day wheel itself finds the day count
        // unchanged and only notifies.
        WheelView.OnItemSelectedListener changed = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
                if (TimePickerController.this.listener != null) {
                    TimePickerController.this.listener.onTimeChanged();
                }
            }
        };
        for (WheelView w : wheels) {
            w.setOnItemSelectedListener(changed);
        }
        Calendar now = Calendar.getInstance();
        // Calendar's month is zero-based, matching the month wheel's index.
        setSelectedTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);
        setType(type);
    }

    private static WheelView addWheel(LinearLayout container, int textSize) {
        WheelView wheel = new WheelView(container.getContext());
        wheel.setTextSize(textSize);
        container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Two-digit zero padding, e.g. 3 becomes "03"; four-digit years pass unchanged.
     */
    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private int selectedYear() {
        // e.g. index 124 with startYear 1900 gives 2024.
        return startYear + year.getCurrentItem();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 count.
        c.clear();
        c.set(selectedYear(), month.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // e.g. 2024 with month index 1 (February) gives 29 days, and a day index of 30 drops to
        // 28, the 29th; items are rebuilt only when the count changes, so otherwise the chosen day
        // stays put.
        if (day.getItemsCount() != max) {
            int current = day.getCurrentItem();
            day.setItems(numbers(1, max));
            day.setCurrentItem(Math.min(current, max - 1));
        }
    }

    public void setType(TimePickerView.Type type) {
        this.type = type;
        // Every type except HOURS_MINS shows the year; YEAR_MONTH adds the month, YEAR_MONTH_DAY
        // adds month and day, and HOURS_MINS shows only hours and minutes.
        boolean date = type != TimePickerView.Type.HOURS_MINS;
        year.setVisibility(date ? View.VISIBLE : View.GONE);
        month.setVisibility(type == TimePickerView.Type.YEAR_MONTH || type == TimePickerView.Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        day.setVisibility(type == TimePickerView.Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        hours.setVisibility(date ? View.GONE : View.VISIBLE);
        minutes.setVisibility(date ? View.GONE : View.VISIBLE);
    }

    public void setStartYear(int startYear) {
        // The parameter shadows the field, so the new start is paired with the current end;
        // setEndYear does the reverse.
        setYearRange(startYear, endYear);
    }

    public void setEndYear(int endYear) {
        setYearRange(startYear, endYear);
    }

    private void setYearRange(int start, int end) {
        // Read before startYear changes, because it is derived from startYear.
        int selected = selectedYear();
        startYear = start;
        endYear = end;
        year.setItems(numbers(start, end));
        // Keeps the chosen year when the new range holds it, else moves to the nearer end; e.g.
        // with a range of 2000..2010, 2024 selects 2010 (index 10) and 1990 selects 2000 (index
        // 0).
        year.setCurrentItem(Math.max(0, Math.min(selected, end) - start));
    }

    /** Limits the year wheel to the years of the two dates (either may be null). */
    public void setRangeDate(Calendar startDate, Calendar endDate) {
        // A null date keeps that end of the current range.
        setYearRange(startDate != null ? startDate.get(Calendar.YEAR) : startYear,
                endDate != null ? endDate.get(Calendar.YEAR) : endYear);
    }

    /** month is zero-based, as in Calendar; seconds are not shown. */
    public void setSelectedTime(int y, int m, int d, int h, int min, int s) {
        year.setCurrentItem(y - startYear);
        month.setCurrentItem(m);
        // Day items are resized for the new year and month before the day is set, so e.g. (2024,
        // 1, 29) can select 29 February as index 28.
        updateDays();
        day.setCurrentItem(d - 1);
        hours.setCurrentItem(h);
        minutes.setCurrentItem(min);
    }

    /** Units shown after the centre items; null keeps 年 月 日 时 分. */
    public void setLabels(String y, String m, String d, String h, String min, String s) {
        year.setLabel(y != null ? y : "年");
        month.setLabel(m != null ? m : "月");
        day.setLabel(d != null ? d : "日");
        hours.setLabel(h != null ? h : "时");
        minutes.setLabel(min != null ? min : "分");
    }

    /**
     * Applies to all five wheels, as do the three setters below.
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView w : wheels) {
            w.setCyclic(cyclic);
        }
    }

    public void setItemsVisible(int count) {
        for (WheelView w : wheels) {
            w.setItemsVisibleCount(count);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView w : wheels) {
            w.setDividerType(dividerType);
        }
    }

    public void setLineSpacing(float multiplier) {
        for (WheelView w : wheels) {
            w.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
        // Reapplies both offsets, so the y offset set earlier is kept.
        applyOffsets();
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        applyOffsets();
    }

    private void applyOffsets() {
        for (WheelView w : wheels) {
            w.setTextOffset(xOffset, yOffset);
        }
    }

    public String getTime() {
        String y = String.valueOf(selectedYear());
        // Wheel indexes start at 0, so month index 0 gives "01"; e.g. 2024, month index 0 and day
        // index 4 under YEAR_MONTH_DAY give "2024-01-05".
        String m = String.format(Locale.US, "%02d", month.getCurrentItem() + 1);
        String d = String.format(Locale.US, "%02d", day.getCurrentItem() + 1);
        switch (type) {
            case YEAR:
                return y;
            case YEAR_MONTH:
                return y + "-" + m;
            case YEAR_MONTH_DAY:
                return y + "-" + m + "-" + d;
            // HOURS_MINS: the indexes equal the hour and the minute, e.g. 9 and 5 give "09:05".
            default:
                return String.format(Locale.US, "%02d:%02d", hours.getCurrentItem(), minutes.getCurrentItem());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged();
    }
}
