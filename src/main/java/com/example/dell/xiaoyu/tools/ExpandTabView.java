/*
 * Lays out one equal-width tab per title and keeps a parallel list of panels. At most one panel is
 * shown at a time, in a PopupWindow dropped under the row, and openIndex records which one.
 * Opening a tab always closes the current one first, and tapping the open tab closes it. Panels
 * that implement ViewLifecycle get onStart when shown and onStop when folded away.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.other.ViewLifecycle;

import java.util.ArrayList;

/**
 * Row of filter tabs; tapping a tab drops its panel down under the row, tapping it again (or
 * back) folds the panel away. Panels that are a {@link ViewLifecycle} are told when they show.
 */
public class ExpandTabView extends LinearLayout {
    /**
     * Index i of tabs and of panels belong to the same tab.
     */
    private final ArrayList<TextView> tabs = new ArrayList<>();
    private final ArrayList<View> panels = new ArrayList<>();
    /**
     * Non-null only while a panel is shown; a new window is made for each opening.
     */
    private PopupWindow popup;
    /**
     * -1 means no panel is open.
     */
    private int openIndex = -1;

    public ExpandTabView(Context context) {
        super(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        removeAllViews();
        tabs.clear();
        panels.clear();
        // Every view is kept, but tabs are only made for indexes present in both lists.
        panels.addAll(views);
        setOrientation(HORIZONTAL);
        // 12 dp converted to pixels, used as the padding on all four sides of each tab.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size() && i < views.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openIndex == index) {
                        closeTab();
                    } else {
                        openTab(index);
                    }
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 shares the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void openTab(int index) {
        // Closing first makes sure the previous panel gets onStop before the new one gets onStart.
        closeTab();
        View panel = panels.get(index);
        // A view with a parent cannot become a popup's content, so the panel is detached from
        // wherever it was placed.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Anchored to the whole row, so the panel opens below the tabs at full width.
        popup.showAsDropDown(this);
        openIndex = index;
        tabs.get(index).setSelected(true);
        if (panel instanceof ViewLifecycle) {
            ((ViewLifecycle) panel).onStart();
        }
    }

    /** Folds the open panel away, if any. */
    public void closeTab() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        if (openIndex >= 0) {
            tabs.get(openIndex).setSelected(false);
            View panel = panels.get(openIndex);
            // Reset before onStop, so the view already reports no open tab while the panel handles
            // the callback.
            openIndex = -1;
            if (panel instanceof ViewLifecycle) {
                ((ViewLifecycle) panel).onStop();
            }
        }
    }

    /** Back key: folds an open panel away and says so; false when none was open. */
    public boolean onPressBack() {
        // Returning false lets the caller handle back itself when nothing is folded away.
        if (openIndex < 0) {
            return false;
        }
        closeTab();
        return true;
    }

    public void setTitle(String title, int index) {
        // Out-of-range indexes are ignored here, and getTitle returns "" for them.
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setText(title);
        }
    }

    public String getTitle(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index).getText().toString() : "";
    }
}
