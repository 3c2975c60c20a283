/*
 * Binds the feedback list screen's views from the source view into the activity's fields and wires
 * the back icon to onViewClicked. unbind reverses all of this. findRequiredView fails when an id
 * is missing from the layout, so the layout must contain all three ids.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class HelpFeedBackListAC_ViewBinding implements Unbinder {
    private HelpFeedBackListAC target;

    /**
     * The back icon is kept here so unbind can remove its click listener.
     */
    private View helpListBackView;

    public HelpFeedBackListAC_ViewBinding(final HelpFeedBackListAC target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.help_list_back, "field 'helpListBack' and method 'onViewClicked'");
        target.helpListBack = Utils.castView(view, R.id.help_list_back, "field 'helpListBack'", ImageView.class);
        helpListBackView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, so finish is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lyNullHelpList = Utils.findRequiredViewAsType(source, R.id.ly_null_help_list, "field 'lyNullHelpList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HelpFeedBackListAC target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.helpListBack = null;
        target.recyclerView = null;
        target.lyNullHelpList = null;

        // Removing the listener drops the listener's reference to the activity held by the back
        // icon.
        helpListBackView.setOnClickListener(null);
        helpListBackView = null;
    }
}
