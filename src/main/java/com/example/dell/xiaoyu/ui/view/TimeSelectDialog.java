/*
 * Hands an array of time texts to the scroll picker and forwards its pick and cancel to an
 * OnTimeSelectListener; a pick reports the chosen text unchanged.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;

import java.util.Arrays;

/**
 * {@link ScrollPickerDialog} over an array of times.
 */
public class TimeSelectDialog extends ScrollPickerDialog {

    public TimeSelectDialog(Context context, final OnTimeSelectListener listener) {
        super(context, new OnPickListener() {
            @Override
            public void onPick(String item) {
                listener.onTimeSelected(item);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void setItems(String[] items) {
        // setData copies the list view from Arrays.asList, so later edits to the array do not
        // reach the wheel.
        setData(Arrays.asList(items));
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String time);

        void onCancel();
    }
}
