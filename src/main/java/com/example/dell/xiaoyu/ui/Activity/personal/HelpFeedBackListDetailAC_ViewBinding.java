/*
 * Binds the feedback detail screen's eight views from the source view into the activity's fields.
 * findRequiredViewAsType checks that each view is present and has the expected type. No click
 * listeners are wired here: the grid and title-bar handlers are set in the activity's initView.
 * unbind clears every field and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackListDetailAC_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks that the bindings are already released.
     */
    private HelpFeedBackListDetailAC target;

    public HelpFeedBackListDetailAC_ViewBinding(HelpFeedBackListDetailAC target, View source) {
        this.target = target;

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.help_list_detail_titleBar, "field 'titlebar'", Titlebar.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.help_list_detail_img_gridView, "field 'gridView'", GridView.class);
        target.helpListDetailPhone = Utils.findRequiredViewAsType(source, R.id.help_list_detail_phone, "field 'helpListDetailPhone'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_help_type, "field 'tvType'", TextView.class);
        target.imgNone = Utils.findRequiredViewAsType(source, R.id.img_none, "field 'imgNone'", TextView.class);
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
        target.replyLl = Utils.findRequiredViewAsType(source, R.id.reply_ll, "field 'replyLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HelpFeedBackListDetailAC target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be released even if the activity object is still
        // referenced.
        target.titlebar = null;
        target.tvDes = null;
        target.gridView = null;
        target.helpListDetailPhone = null;
        target.tvType = null;
        target.imgNone = null;
        target.tvReply = null;
        target.replyLl = null;
    }
}
