/*
 * Builds its whole layout in code: a bar with a cancel text and a confirm text above a
 * NumberPicker whose labels are the texts passed to setData. Confirm dismisses and reports the
 * item at the picker's value, which is a list index because the minimum is 0. The cancel text, and
 * any other cancel of the dialog such as the back key, go through cancel() and the
 * OnCancelListener to the listener's onCancel.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel over a list of texts with 取消 / 确定; 确定 reports the text under the wheel.
 */
public class ScrollPickerDialog extends Dialog {
    private final NumberPicker picker;
    private final OnPickListener listener;
    private List<String> data = new ArrayList<>();

    public ScrollPickerDialog(Context context, OnPickListener listener) {
        super(context);
        this.listener = listener;
        // 12 dp in pixels, e.g. a density of 3 gives 36.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.END);
        ok.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1 splits the bar into halves, with 确定 right-aligned in its half.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so values cannot be typed over
        // and no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at the first and last item instead of wrapping round.
        picker.setWrapSelectorWheel(false);
        root.addView(bar);
        root.addView(picker);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, so the cancel listener does not fire after a pick; with no
                // data nothing is reported.
                dismiss();
                if (!data.isEmpty()) {
                    ScrollPickerDialog.this.listener.onPick(data.get(picker.getValue()));
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ScrollPickerDialog.this.listener.onCancel();
            }
        });
    }

    public void setData(List<String> data) {
        // Copies the list, so later changes to the caller's list do not reach the picker.
        this.data = new ArrayList<>(data);
        // Old labels are cleared before the range changes, so the old array is never paired with a
        // new, larger range, e.g. when going from 2 items to 5.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Range is 0..size-1; an empty list still gets 0..0, with no labels.
        picker.setMaxValue(Math.max(0, this.data.size() - 1));
        picker.setDisplayedValues(this.data.isEmpty() ? null : this.data.toArray(new String[0]));
        // The selection returns to the first item on every call.
        picker.setValue(0);
    }

    public interface OnPickListener {
        void onPick(String item);

        void onCancel();
    }
}
