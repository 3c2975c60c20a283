/*
 * Connects a FamilyItemFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and stores it in the matching fragment field. Clicks on seven views go to
 * the fragment's single onViewClicked handler, which must tell them apart by view id. The
 * clickable views are also kept in private fields so that unbind can detach their listeners and
 * null each bound fragment field. unbind may run only once per binding.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FamilyItemFragment_ViewBinding implements Unbinder {

    /**
     * Held so that unbind can clear the fragment's fields; set to null by unbind, which marks the
     * binding as cleared.
     */
    private FamilyItemFragment target;

    public FamilyItemFragment_ViewBinding(final FamilyItemFragment target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw, naming the field in the message, if the layout
        // lacks the id or the view has another type, so the layout must contain every id used
        // here.
        target.reRoom = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_room, "field 'reRoom'", RecyclerView.class);
        target.reType = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_home_type, "field 'reType'", RecyclerView.class);
        target.reType2 = Utils.findRequiredViewAsType(source, R.id.re_family_supplies_home_type2, "field 'reType2'", RecyclerView.class);

        // One local is reused for each clickable view, carrying it from lookup through cast to
        // listener registration.
        View view;
        view = Utils.findRequiredView(source, R.id.family_supplies_list_menu, "field 'iv_menu' and method 'onViewClicked'");
        target.iv_menu = Utils.castView(view, R.id.family_supplies_list_menu, "field 'iv_menu'", ImageView.class);
        // Kept only so unbind can remove the click listener later.
        menuView = view;
        // The anonymous listener captures target, so the fragment stays reachable from this view
        // until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.family_supplies_home_remind, "field 'ivRemind' and method 'onViewClicked'");
        target.ivRemind = Utils.castView(view, R.id.family_supplies_home_remind, "field 'ivRemind'", ImageView.class);
        remindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.nullPermission = Utils.findRequiredViewAsType(source, R.id.family_ly_null_permission, "field 'nullPermission'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.family_supplies_home_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.family_supplies_home_search, "field 'ivSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_family_room_set, "field 'ivRoomSet' and method 'onViewClicked'");
        target.ivRoomSet = Utils.castView(view, R.id.iv_family_room_set, "field 'ivRoomSet'", ImageView.class);
        roomSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.family_article_list_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = Utils.castView(view, R.id.family_article_list_add, "field 'ivAdd'", ImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.ll_room_list = Utils.findRequiredViewAsType(source, R.id.family_item_room_ll, "field 'll_room_list'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.family_item_re_new_room, "field 'll_family_new_room' and method 'onViewClicked'");
        target.ll_family_new_room = Utils.castView(view, R.id.family_item_re_new_room, "field 'll_family_new_room'", LinearLayout.class);
        newRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The back view is bound for clicks only and has no fragment field, so unbind only
        // detaches its listener.
        view = Utils.findRequiredView(source, R.id.family_supplies_home_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FamilyItemFragment target = this.target;
        // A second unbind fails here instead of working on fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call hits the check above.
        this.target = null;

        target.reRoom = null;
        target.reType = null;
        target.reType2 = null;
        target.iv_menu = null;
        target.ivRemind = null;
        target.nullPermission = null;
        target.ivSearch = null;
        target.ivRoomSet = null;
        target.ivAdd = null;
        target.ll_room_list = null;
        target.ll_family_new_room = null;

        // Detaching each listener drops its captured reference to the fragment.
        menuView.setOnClickListener(null);
        menuView = null;
        remindView.setOnClickListener(null);
        remindView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        roomSetView.setOnClickListener(null);
        roomSetView = null;
        addView.setOnClickListener(null);
        addView = null;
        newRoomView.setOnClickListener(null);
        newRoomView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Clickable views kept only so unbind can reach them; they are not exposed to the fragment.
     */
    private View menuView, remindView, searchView, roomSetView, addView, newRoomView, backView;
}
