/*
 * Adds a drawn cross as the end compound drawable of an edit text and shows it only while the
 * field is focused, enabled and non-empty, rechecking on each text and focus change. A tap lifted
 * over the cross empties the text, which in turn hides the cross through the text watcher.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button ("x" at the end) shown while it is focused and holds text;
 * tapping the button empties the field.
 */
public class ClearableEditText extends AppCompatEditText {
    private final Drawable clearIcon = new CrossDrawable();

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 16 dp in pixels; the bounds must be set because setCompoundDrawables draws a drawable at
        // the bounds it already has.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state for text given before the watcher existed.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return; // called by the superclass constructor before the field is set
        }
        boolean show = hasFocus() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Only the end slot is replaced; the other three compound drawables are kept.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check means a tap counts only while the cross is showing; the hit strip is
        // the icon's width inside the right padding, e.g. width 400, padding 20 and icon 48 give x
        // ≥ 332.
        if (getCompoundDrawables()[2] == clearIcon && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            // The up event is not passed on to the superclass.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** A grey circle with a white cross. */
    private static class CrossDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The cross scales with the bounds: 48 pixels give radius 24, stroke width 6 and arms
            // reaching 9.6 from the centre.
            float r = b.width() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4);
            float d = r / 2.5f;
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() - d, b.exactCenterX() + d, b.exactCenterY() + d, paint);
            canvas.drawLine(b.exactCenterX() + d, b.exactCenterY() - d, b.exactCenterX() - d, b.exactCenterY() + d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
