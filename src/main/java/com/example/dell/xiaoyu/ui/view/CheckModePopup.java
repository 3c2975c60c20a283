/*
 * Builds a PopupWindow from a builder's settings and a content view, then shows it below an anchor
 * or at a gravity position in a parent. The content is measured when the popup is built, so its
 * size can be read to compute offsets before it is shown. When dimming is on and the context is an
 * Activity, each show sets that activity window's alpha to 0.5, and the dismiss listener sets it
 * back to 1 whichever way the popup closes.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built by {@link PopupBuilder}: a menu or tip view shown under an anchor or at a
 * place in the window, optionally dimming the screen behind it while it shows.
 */
public class CheckModePopup {
    private final PopupWindow popupWindow;
    private final View contentView;
    private final Context context;
    private final boolean backgroundDark;

    private CheckModePopup(PopupBuilder b) {
        context = b.context;
        contentView = b.contentView;
        backgroundDark = b.backgroundDark;
        // Passing UNSPECIFIED, which is 0, as both specs lets the content take its natural size; a
        // missing content view fails here, at build time.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(contentView, b.width, b.height, b.focusable);
        popupWindow.setTouchable(b.touchable);
        // Either flag makes the window take touches outside it.
        popupWindow.setOutsideTouchable(b.outsideTouchable || b.dismissOnOutsideTouch);
        // a background is what lets an outside touch close the window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(b.clipping);
        if (!b.rectAnimation) {
            // Style 0 shows and hides the window without animation.
            popupWindow.setAnimationStyle(0);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void setBackgroundAlpha(float alpha) {
        // Does nothing unless dimming was asked for and the context is an Activity, whose whole
        // window alpha is changed.
        if (backgroundDark && context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Width of the window, or of its content where the window wraps it. */
    public int getWidth() {
        // PopupWindow reports the WRAP_CONTENT or MATCH_PARENT size it was given, and both are
        // negative, so a wrapping popup returns the measured content width instead.
        return popupWindow.getWidth() > 0 ? popupWindow.getWidth() : contentView.getMeasuredWidth();
    }

    public int getContentWidth() {
        return contentView.getMeasuredWidth();
    }

    public int getContentHeight() {
        return contentView.getMeasuredHeight();
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Dims before showing; the dismiss listener undoes it.
        setBackgroundAlpha(0.5f);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAt(View anchor, int xOff, int yOff) {
        // Same as showAsDropDown; the other one-line methods here and in the builder likewise just
        // forward to their counterparts.
        showAsDropDown(anchor, xOff, yOff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    public static class PopupBuilder {
        private final Context context;
        private View contentView;
        /**
         * Both sizes wrap the content unless setSize is called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean touchable = true;
        private boolean outsideTouchable;
        private boolean dismissOnOutsideTouch;
        private boolean backgroundDark;
        private boolean clipping = true;
        private boolean rectAnimation = true;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilder setView(View contentView) {
            return setContentView(contentView);
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupBuilder size(int width, int height) {
            return setSize(width, height);
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupBuilder setDismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public PopupBuilder enableBackgroundDark(boolean dark) {
            this.backgroundDark = dark;
            return this;
        }

        public PopupBuilder setBackgroundDimEnabled(boolean dark) {
            return enableBackgroundDark(dark);
        }

        public PopupBuilder setClippingEnable(boolean clipping) {
            this.clipping = clipping;
            return this;
        }

        public PopupBuilder setRectAnimation(boolean animation) {
            this.rectAnimation = animation;
            return this;
        }

        /**
         * Each call makes a new popup from the current settings, so one builder can make several.
         */
        public CheckModePopup build() {
            return new CheckModePopup(this);
        }

        public CheckModePopup create() {
            return build();
        }
    }
}
