/*
 * Builds in code a white, padded vertical layout of title, horizontal bar with maximum 100 and
 * right-aligned percent text; setProgress updates bar and text together.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Firmware upgrade progress: a title, a 0-100 bar and the percentage.
 */
public class UpgradeProgressDialog extends Dialog {
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final TextView percentView;

    public UpgradeProgressDialog(Context context) {
        super(context);
        // 16 dp in pixels, e.g. a density of 2 gives 32.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        // 17 in scaled pixels, TextView's default unit.
        titleView.setTextSize(17);
        // The horizontal style attribute gives a determinate bar; a plain ProgressBar is an
        // indeterminate spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(context);
        percentView.setGravity(Gravity.END);
        root.addView(titleView);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(percentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Starts the text at "0%" instead of empty.
        setProgress(0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The text shows the number as given, e.g. 45 gives "45%", while the bar itself stays
        // within 0..100.
        percentView.setText(progress + "%");
    }
}
