// Replacement for the codbking date picker's DatePickDialog (library not served); written from the app's callers.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog with a title and wheels for the fields of its type (year, month, day, hour,
 * minute), starting at the current time. The year wheel runs yearLimit years either side of
 * now. Confirm hands the picked date to the OnSureLisener; each turn of a wheel tells the
 * OnChangeLisener.
 */
public class DatePickDialog extends Dialog {

    private String title = "";
    private DateType type = DateType.TYPE_YMDHM;
    private int yearLimit = 10;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private final Calendar calendar = Calendar.getInstance();
    private NumberPicker year, month, day, hour, minute;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** How many years before and after the current one the year wheel offers. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titleView.setPadding(0, 24, 0, 24);
        root.addView(titleView);

        LinearLayout wheels = new LinearLayout(context);
        boolean showDate = type != DateType.TYPE_HM;
        boolean showTime = type != DateType.TYPE_YMD;
        int nowYear = calendar.get(Calendar.YEAR);
        year = addWheel(wheels, showDate, nowYear - yearLimit, nowYear + yearLimit, nowYear, "年");
        month = addWheel(wheels, showDate, 1, 12, calendar.get(Calendar.MONTH) + 1, "月");
        day = addWheel(wheels, showDate, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), "日");
        hour = addWheel(wheels, showTime, 0, 23, calendar.get(Calendar.HOUR_OF_DAY), "时");
        minute = addWheel(wheels, showTime, 0, 59, calendar.get(Calendar.MINUTE), "分");
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button sure = new Button(context);
        sure.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker addWheel(LinearLayout parent, boolean shown, int min, int max, int value, String unit) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged(picker);
            }
        });
        if (shown) {
            LinearLayout column = new LinearLayout(getContext());
            column.setGravity(Gravity.CENTER);
            column.addView(wheel);
            TextView unitView = new TextView(getContext());
            unitView.setText(unit);
            column.addView(unitView);
            parent.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return wheel;
    }

    private void onWheelChanged(NumberPicker picker) {
        if (picker == year || picker == month) {
            // the day wheel follows the length of the chosen month
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year.getValue(), month.getValue() - 1, 1);
            int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            day.setValue(Math.min(day.getValue(), days));
            day.setMaxValue(days);
        }
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectDate());
        }
    }

    /** The date the wheels show; fields the type hides keep the current time's values. */
    private Date getSelectDate() {
        Calendar picked = (Calendar) calendar.clone();
        picked.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTime();
    }
}
