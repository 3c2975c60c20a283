/*
 * Builds its whole layout in code: a white vertical panel with a bold title, a left-aligned
 * message and a row of two equal-width buttons, then hands the button clicks to subclasses. The
 * buttons only call onCancel or onConfirm and neither dismisses the dialog, so each subclass
 * decides when to call dismiss. When cancelable is true, the back key closes the dialog without
 * going through onCancel.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Question dialog with a title, a message and the buttons 取消 / 确定, which call
 * {@link #onCancel()} and {@link #onConfirm()}; the last constructor argument says whether the
 * back key may close it.
 */
public abstract class HintDialog extends Dialog {
    protected final TextView titleView;
    protected final TextView messageView;

    public HintDialog(Context context, String title, String message, boolean cancelable) {
        super(context);
        // All sizes are in dp scaled by density; at density 2, pad is 32 px and each button gets
        // 16 px above and below.
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = text(context, title, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = text(context, message, 15, Color.DKGRAY);
        // Padding above and below the message separates it from the title and the buttons.
        messageView.setPadding(0, pad, 0, pad);
        messageView.setGravity(Gravity.START);
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = text(context, "取消", 16, Color.GRAY);
        TextView ok = text(context, "确定", 16, Color.rgb(0x1A, 0xAD, 0x19));
        cancel.setPadding(0, pad / 2, 0, pad / 2);
        ok.setPadding(0, pad / 2, 0, pad / 2);
        // Width 0 with weight 1 each splits the row in half, whatever the lengths of the two
        // labels.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        setContentView(root);
        setCancelable(cancelable);
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public abstract void onConfirm();

    public abstract void onCancel();
}
