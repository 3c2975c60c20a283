/*
 * Binds the detail screen's views into ScenceDetailAC and routes every tap on its ten clickable
 * views to the activity's single onViewClicked(View). The constructor looks up nineteen views by
 * id, stores them in the activity's fields, and keeps its own references to the clickable ones.
 * Because one handler serves every clickable view, the activity must tell the taps apart by view
 * id. unbind() reverses the work once: it clears the activity fields, detaches the listeners and
 * drops its references, and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

public class ScenceDetailAC_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it stays non-null from construction until unbind(), and unbind()
     * uses null to detect a repeated call.
     */
    private ScenceDetailAC target;

    /**
     * Every view given a click listener is kept here so unbind() can detach it. Back, copy and the
     * plain qrcode view have no matching activity field, so these references are the only handle
     * on them.
     */
    private View copyView;
    private View nameLayoutView;
    private View avatorView;
    private View locationLayoutView;
    private View inviteView;
    private View qrcodeLayoutView;
    private View exitView;
    private View delView;
    private View backView;
    private View qrcodeView;

    /**
     * source is the root view to search, usually the activity's content view. Every lookup is
     * required, so a missing id or a view of the wrong class throws right here, and the fields
     * assigned before that lookup stay set.
     */
    public ScenceDetailAC_ViewBinding(final ScenceDetailAC target, View source) {
        this.target = target;

        View view;
        target.tvScenceDetailName = Utils.findRequiredViewAsType(source, R.id.tv_scence_detail_name, "field 'tvScenceDetailName'", TextView.class);
        target.ivScenceDetailName = Utils.findRequiredViewAsType(source, R.id.iv_scence_detail_name, "field 'ivScenceDetailName'", ImageView.class);
        // The view is found once and then cast, so a single lookup both fills the activity field
        // and receives the click listener. The quoted description only appears in the exception
        // message when the lookup or the cast fails.
        view = Utils.findRequiredView(source, R.id.ll_scence_detail_name, "field 'llScenceDetailName' and method 'onViewClicked'");
        target.llScenceDetailName = Utils.castView(view, R.id.ll_scence_detail_name, "field 'llScenceDetailName'", LinearLayout.class);
        nameLayoutView = view;
        // Each listener is an anonymous class that captures target, so the view holds a reference
        // to the activity until unbind() detaches it. The debouncing base class drops a repeat
        // click that arrives before the previous one has been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvScenceDetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_scence_detail_location, "field 'tvScenceDetailLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_scence_detail_location, "field 'llScenceDetailLocation' and method 'onViewClicked'");
        target.llScenceDetailLocation = Utils.castView(view, R.id.ll_scence_detail_location, "field 'llScenceDetailLocation'", LinearLayout.class);
        locationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvScenceDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_scence_detail_num, "field 'tvScenceDetailNum'", TextView.class);
        target.tvScenceDetailCode = Utils.findRequiredViewAsType(source, R.id.tv_scence_detail_code, "field 'tvScenceDetailCode'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scence_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llScenceDetailDevice = Utils.findRequiredViewAsType(source, R.id.ll_scence_detail_device, "field 'llScenceDetailDevice'", LinearLayout.class);
        target.llScenceDetailCode = Utils.findRequiredViewAsType(source, R.id.ll_scence_detail_code, "field 'llScenceDetailCode'", LinearLayout.class);
        // The two divider lines are bound as plain View without a cast, so any view class in the
        // layout is accepted.
        target.line1 = Utils.findRequiredView(source, R.id.scence_detail_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.scence_detail_line2, "field 'line2'");
        view = Utils.findRequiredView(source, R.id.ll_scence_detail_qrcode, "field 'llScenceDetailQrcode' and method 'onViewClicked'");
        target.llScenceDetailQrcode = Utils.castView(view, R.id.ll_scence_detail_qrcode, "field 'llScenceDetailQrcode'", LinearLayout.class);
        qrcodeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scence_detail_exit, "field 'scenceDetailExit' and method 'onViewClicked'");
        target.scenceDetailExit = Utils.castView(view, R.id.scence_detail_exit, "field 'scenceDetailExit'", Button.class);
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scence_detail_del, "field 'scenceDetailDel' and method 'onViewClicked'");
        target.scenceDetailDel = Utils.castView(view, R.id.scence_detail_del, "field 'scenceDetailDel'", Button.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scence_detail_invite, "field 'btnScenceDetailInvite' and method 'onViewClicked'");
        target.btnScenceDetailInvite = Utils.castView(view, R.id.btn_scence_detail_invite, "field 'btnScenceDetailInvite'", TextView.class);
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The avatar image is only a field. Taps on it are handled by the enclosing re_avator
        // layout bound just below, not by the image itself.
        target.ivScenceAvator = Utils.findRequiredViewAsType(source, R.id.iv_scence_avator, "field 'ivScenceAvator'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.re_avator, "field 'reAvator' and method 'onViewClicked'");
        target.reAvator = Utils.castView(view, R.id.re_avator, "field 'reAvator'", RelativeLayout.class);
        avatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.reAvatorLine = Utils.findRequiredView(source, R.id.re_avator_line, "field 'reAvatorLine'");
        // This view and the two after it are bound only for their click listener. The activity
        // gets no field for them, so they are reachable only through backView, copyView and
        // qrcodeView.
        view = Utils.findRequiredView(source, R.id.scence_detail_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scence_detail_copy, "method 'onViewClicked'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scence_detail_qrcode, "method 'onViewClicked'");
        qrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ScenceDetailAC target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before any other work so that a second call hits the check above
        // and throws instead of nulling everything again.
        this.target = null;

        target.tvScenceDetailName = null;
        target.ivScenceDetailName = null;
        target.llScenceDetailName = null;
        target.tvScenceDetailLocation = null;
        target.llScenceDetailLocation = null;
        target.tvScenceDetailNum = null;
        target.tvScenceDetailCode = null;
        target.recyclerView = null;
        target.llScenceDetailDevice = null;
        target.llScenceDetailCode = null;
        target.line1 = null;
        target.line2 = null;
        target.llScenceDetailQrcode = null;
        target.scenceDetailExit = null;
        target.scenceDetailDel = null;
        target.btnScenceDetailInvite = null;
        target.ivScenceAvator = null;
        target.reAvator = null;
        target.reAvatorLine = null;

        // Setting each listener to null removes the anonymous listener and the activity it
        // captured from a view that may outlive the activity. The references are then dropped as
        // well.
        nameLayoutView.setOnClickListener(null);
        nameLayoutView = null;
        locationLayoutView.setOnClickListener(null);
        locationLayoutView = null;
        qrcodeLayoutView.setOnClickListener(null);
        qrcodeLayoutView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        delView.setOnClickListener(null);
        delView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        avatorView.setOnClickListener(null);
        avatorView = null;
        backView.setOnClickListener(null);
        backView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
    }
}
