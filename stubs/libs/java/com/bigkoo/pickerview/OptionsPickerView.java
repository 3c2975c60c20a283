// Replacement for Android-PickerView's OptionsPickerView (library not served); written from the app's callers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen with one or two wheels of options, under a bar with
 * cancel, the title and confirm. With two wheels the second shows the options belonging to the
 * first wheel's choice. Confirm hands the chosen positions to the listener.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        listener = builder.listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        final Button confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setVisibility(View.GONE);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);

        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2Items != null) {
                    fill(wheel2, newVal < options2Items.size() ? options2Items.get(newVal) : null);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !options1Items.isEmpty()) {
                    int second = options2Items != null ? wheel2.getValue() : 0;
                    // The third position is always 0 because this stub has no third wheel, while
                    // the library's setPicker can also take a third list of options linked to the
                    // second wheel.
                    listener.onOptionsSelect(wheel1.getValue(), second, 0, confirm);
                }
                dialog.dismiss();
            }
        });
    }

    /** One wheel of options. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** Two wheels: options2Items.get(i) are the second wheel's options when the first shows i. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        fill(wheel1, this.options1Items);
        wheel2.setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        if (options2Items != null) {
            fill(wheel2, options2Items.isEmpty() ? null : options2Items.get(0));
        }
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // the labels must never be shorter than the range, so shrink the range first
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
