/*
 * Connects a NewMessageFragment to its layout. The constructor looks up the tab layout, pager,
 * unlogged panel and toolbar views by id into the fragment's six fields. Clicks on five views are
 * sent to the fragment's onViewClicked, which tells them apart by id. The clickable views are held
 * privately so that unbind can detach their listeners. unbind also nulls the fields and may run
 * only once.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.google.android.material.tabs.TabLayout;

public class NewMessageFragment_ViewBinding implements Unbinder {

    private NewMessageFragment target;

    public NewMessageFragment_ViewBinding(final NewMessageFragment target, View source) {
        this.target = target;

        // Required lookups throw, naming the field, when the id is missing or the view type does
        // not match.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);

        // This view is both a field and a click source, so it is found untyped first, then
        // type-checked by castView before the listener is attached.
        View dateView = Utils.findRequiredView(source, R.id.img_date, "field 'imgDate' and method 'onViewClicked'");
        target.imgDate = Utils.castView(dateView, R.id.img_date, "field 'imgDate'", ImageView.class);
        this.dateView = dateView;
        dateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.messageUnLogin = Utils.findRequiredViewAsType(source, R.id.message_unLogin, "field 'messageUnLogin'", RelativeLayout.class);

        View cancelView = Utils.findRequiredView(source, R.id.tv_batch_del_cancel, "field 'tv_cancel' and method 'onViewClicked'");
        target.tv_cancel = Utils.castView(cancelView, R.id.tv_batch_del_cancel, "field 'tv_cancel'", TextView.class);
        this.cancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View delView = Utils.findRequiredView(source, R.id.img_batch_del, "field 'imgDel' and method 'onViewClicked'");
        target.imgDel = Utils.castView(delView, R.id.img_batch_del, "field 'imgDel'", ImageView.class);
        this.deleteView = delView;
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The login and download views are bound for clicks only, with no fragment field.
        View loginView = Utils.findRequiredView(source, R.id.btn_message_unLogin_login, "method 'onViewClicked'");
        this.loginView = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View downloadView = Utils.findRequiredView(source, R.id.img_download_local, "method 'onViewClicked'");
        this.downloadView = downloadView;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NewMessageFragment target = this.target;
        // A second unbind fails here instead of touching cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.imgDate = null;
        target.messageUnLogin = null;
        target.tv_cancel = null;
        target.imgDel = null;

        // Detaching each listener drops its captured reference to the fragment.
        dateView.setOnClickListener(null);
        dateView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View dateView, cancelView, deleteView, loginView, downloadView;
}
