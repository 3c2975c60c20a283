/*
 * Builds a time-range dialog whose body is a single reused vertical layout. Every setter that
 * changes the day, the texts, the title or the mode rebuilds the pickers from the stored values,
 * and show rebuilds them once more before creating the dialog. On confirm, picked reads whichever
 * pair of pickers exists and copies the values onto a clone of the stored day. The range goes to
 * the listener; cancel, back and key events go to the cancel listener.
 */
package com.example.dell.xiaoyu.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.dell.xiaoyu.model.TimeRange;
import com.example.dell.xiaoyu.picker.listener.DataView;
import com.example.dell.xiaoyu.ui.view.TimePickerView;

import java.util.Calendar;

/**
 * Dialog for picking a time range: a start and an end picker (hours and minutes, or dates for the
 * date types) under a title. Confirming hands the {@link TimeRange} to the listener; cancelling
 * or going back tells the cancel listener.
 */
public class DialogHelper {
    private final Context context;
    private final LinearLayout content;
    /**
     * Only HOURS_MINS produces time pickers; every other type produces date pickers.
     */
    private TimePickerView.Type pickerType = TimePickerView.Type.HOURS_MINS;
    private Calendar calendar = Calendar.getInstance();
    private String startText;
    private String endText;
    private String title;
    private DataView<TimeRange> listener;
    private CancelListener cancelListener;
    /**
     * Null until show first runs; set again each time show creates a dialog.
     */
    private AlertDialog dialog;
    /**
     * Only one pair is non-null at any time: the time pickers in HOURS_MINS mode, the date pickers
     * otherwise. picked relies on this.
     */
    private TimePicker startTime;
    private TimePicker endTime;
    private DatePicker startDate;
    private DatePicker endDate;

    public interface CancelListener {
        void onCancel();

        /**
         * Receives every key event the dialog sees, both down and up, before the dialog handles
         * the key itself.
         */
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    public DialogHelper(Context context) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
    }

    /** Day the picked times belong to (and first date shown by the date pickers). */
    public void setCalendar(Calendar calendar) {
        // Cloned, so later changes the caller makes to its own Calendar do not move the picked
        // day.
        this.calendar = (Calendar) calendar.clone();
        // Rebuilding discards any values the user has turned in the pickers but not yet confirmed.
        buildPickers();
    }

    public void setListener(DataView<TimeRange> listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /** Start and end shown first ("HH:mm", seconds ignored) and the dialog's title. */
    public void setTimeRangeAndTitle(String start, String end, String title) {
        this.startText = start;
        this.endText = end;
        this.title = title;
        // Renames a dialog that already exists; otherwise the title is used when show builds the
        // dialog.
        if (dialog != null) dialog.setTitle(title);
        buildPickers();
    }

    /** Switches between time (HOURS_MINS) and date pickers, also while the dialog shows. */
    public void setPickerType(TimePickerView.Type type) {
        pickerType = type;
        // content is already the dialog's view, so a visible dialog swaps its pickers in place.
        buildPickers();
    }

    public void show() {
        buildPickers();
        // content is reused across shows, and a view can have only one parent, so it is detached
        // from the previous dialog before the new one takes it.
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Both ends are read when the button is pressed, each from a fresh clone
                        // of the stored day.
                        if (listener != null) listener.onTimeSet(new TimeRange(picked(true), picked(false)));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) cancelListener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (cancelListener != null) cancelListener.onCancel();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        if (cancelListener != null) cancelListener.onKey(d, keyCode, event);
                        // Returning false leaves the key to the dialog, so back still cancels it
                        // and the cancel listener's onCancel follows.
                        return false;
                    }
                })
                .create();
        dialog.show();
    }

    private void buildPickers() {
        content.removeAllViews();
        // Cleared first so that a picker from the other mode cannot be read by picked.
        startTime = endTime = null;
        startDate = endDate = null;
        if (pickerType == TimePickerView.Type.HOURS_MINS) {
            startTime = addTimePicker("开始时间", startText, 0);
            endTime = addTimePicker("结束时间", endText, 23);
        } else {
            startDate = addDatePicker("开始日期");
            endDate = addDatePicker("结束日期");
        }
    }

    private TimePicker addTimePicker(String label, String text, int defaultHour) {
        addLabel(label);
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        int hour = defaultHour;
        // With no usable text, the start picker shows 00:00 and the end picker 23:59.
        int minute = defaultHour == 0 ? 0 : 59;
        // Expects "HH:mm" at the front. For example, "08:30:00" sets 8 and 30. If the hour parses
        // but the minute does not, the parsed hour is kept with the default minute.
        if (text != null && text.length() >= 5 && text.charAt(2) == ':') {
            try {
                hour = Integer.parseInt(text.substring(0, 2));
                minute = Integer.parseInt(text.substring(3, 5));
            } catch (NumberFormatException ignored) {
            }
        }
        picker.setHour(hour);
        picker.setMinute(minute);
        content.addView(picker);
        return picker;
    }

    private DatePicker addDatePicker(String label) {
        addLabel(label);
        DatePicker picker = new DatePicker(context);
        // Both date pickers start on the stored day; Calendar.MONTH is 0-based, as updateDate
        // expects.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        content.addView(picker);
        return picker;
    }

    private void addLabel(String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        content.addView(label);
    }

    /**
     * Which mode applies is decided by whether startTime exists. In time mode the day stays that
     * of the calendar and only the hour and minute change. In date mode the picked date is set at
     * 00:00. Seconds and milliseconds are always 0.
     */
    private Calendar picked(boolean start) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        if (startTime != null) {
            TimePicker picker = start ? startTime : endTime;
            result.set(Calendar.HOUR_OF_DAY, picker.getHour());
            result.set(Calendar.MINUTE, picker.getMinute());
        } else {
            DatePicker picker = start ? startDate : endDate;
            result.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0);
        }
        return result;
    }
}
