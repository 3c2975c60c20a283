/*
 * A title bar view that inflates the titlebar layout into itself, finds its title, image buttons
 * and right-hand text views, and hides the center, right and right text buttons until a drawable
 * or text is set for them. Clicks go to listeners the screen registers. The left button finishes
 * the attached Activity and then calls onBackClick, the center and right image buttons report to
 * ButtonClickListener, and both the right TextView and the right text button report to
 * TextClickListener. init does not read the attrs or style arguments.
 */
package com.example.dell.xiaoyu.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

public class Titlebar extends RelativeLayout {

    View rootView;
    LayoutInflater inflater;
    ImageButton leftButton;//左边按钮
    ImageButton centerButton;//中间按钮
    ImageButton rightButton;//右边按钮
    Button rightTextButton;//右边写字的按钮
    private TextView rightTextView;//右边写字
    TextView titleText;//标题
    /**
     * Set through setActivity; while it is null, the left button only notifies the back listener.
     */
    protected Activity activity;
    public ToolBarListener toolBarListener;
    public ButtonClickListener buttonClickListener;
    public TextClickListener textClickListener;

    public enum POSITON {LEFT, CENER, RIGHT}

    public Titlebar(Context context) {
        super(context);
        init(context,null, -1, -1);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs, -1, -1);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs,defStyleAttr, -1);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflating with attachToRoot true places the layout's views inside this RelativeLayout, which
     * is why initViews can find them with this.findViewById.
     */
    void init(Context context,AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.titlebar, this, true);
        initViews();
    }

    void initViews() {
        titleText = (TextView) this.findViewById(R.id.tooltitle);
        leftButton = (ImageButton) this.findViewById(R.id.titlebar_btn);
        centerButton = (ImageButton) this.findViewById(R.id.btn_center);
        rightButton = (ImageButton) this.findViewById(R.id.btn_right);
        rightTextButton = (Button) this.findViewById(R.id.btn_tv_right);
        rightTextView = (TextView) this.findViewById(R.id.btn_tv);
        centerButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        rightTextButton.setVisibility(GONE);
        // Listeners are bound once, to the buttons found here; setBtnLeft, setBtnCenter and
        // setBtnRight later swap the fields but bind no listeners to the new buttons.
        bindClickListeners();
    }

    public Activity getActivity() {
        return activity;
    }

    public ImageButton getBtnCenter() {
        return centerButton;
    }

    public ImageButton getBtnLeft() {
        return leftButton;
    }

    public ImageButton getBtnRight() {
        return rightButton;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes a drawable resource id and applies it to the inflated root view.
     */
    public void setBackground(int res) {
        rootView.setBackground(getResources().getDrawable(res));
    }

    public void setBtnCenter(ImageButton btnCenter) {
        this.centerButton = btnCenter;
    }

    /**
     * A null drawable is ignored. Otherwise the chosen image button gets the drawable and becomes
     * visible, which is how the center or right button is revealed.
     */
    public void setBtnDrawable(Drawable res, POSITON position) {
        if (res == null) {
            return;
        }
        ImageButton btn = null;
        if (position == POSITON.LEFT) {
            btn = leftButton;
        } else if (position == POSITON.CENER) {
            btn = centerButton;
        } else if (position == POSITON.RIGHT) {
            btn = rightButton;
        }
        if (btn != null) {
            btn.setImageDrawable(res);
            btn.setVisibility(VISIBLE);
        }
    }

    public void setBtnLeft(ImageButton btnLeft) {
        this.leftButton = btnLeft;
    }

    public void setBtnListener(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setBtnRight(ImageButton btnRight) {
        this.rightButton = btnRight;
    }

    /**
     * Only RIGHT has a text button; LEFT and CENER leave btn null, so the call does nothing for
     * them.
     */
    public void setBtnText(String text, POSITON position) {
        Button btn = null;
        if (position == POSITON.LEFT) {

        } else if (position == POSITON.CENER) {

        } else if (position == POSITON.RIGHT) {
            btn = rightTextButton;
        }
        if (btn != null) {
            btn.setText(text);
            btn.setVisibility(VISIBLE);
        }
    }

    /**
     * color is a color value, not a resource id, and is applied only for RIGHT without changing
     * visibility.
     */
    public void setBtnTextColor(int color, POSITON position) {
        Button btn = null;
        if (position == POSITON.LEFT) {

        } else if (position == POSITON.CENER) {

        } else if (position == POSITON.RIGHT) {
            btn = rightTextButton;
        }
        if (btn != null) {
            btn.setTextColor(color);
        }
    }

    /**
     * Sets the same field as setTextListener, so the last call of either wins and serves both
     * right text targets.
     */
    public void setBtnTextListener(TextClickListener textListener) {
        this.textClickListener = textListener;
    }

    public void setDefaultBackground() {
        rootView.setBackground(getResources().getDrawable(R.drawable.titlebar));
    }

    public void setOnToolBarListener(ToolBarListener listener) {
        this.toolBarListener = listener;
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setRightColor(int color) {
        // Unlike setTvTitleColor and setBtnTextColor, this takes a color resource id and resolves
        // it.
        this.rightTextView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setTextListener(TextClickListener textListener) {
        this.textClickListener = textListener;
    }

    /**
     * A null title keeps the current text; unlike the resource-id overload, this does not change
     * visibility.
     */
    public void setTvTitle(String text) {
        if (text != null) {
            titleText.setText(text);
        }
    }

    public void setTvTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTvTitle(int resId) {
        titleText.setText(resId);
        titleText.setVisibility(VISIBLE);
    }

    void bindClickListeners() {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is finished before onBackClick runs, so the listener still gets the
                // call while the screen is closing.
                if (activity != null) {
                    activity.finish();
                }
                if (toolBarListener != null) {
                    toolBarListener.onBackClick();
                }
            }
        });
        centerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onCenterClick();
                }
            }
        });
        // The right TextView and the right text button below share one callback, so a listener
        // cannot tell them apart.
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onRightTextClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onRightClick();
                }
            }
        });
        rightTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onRightTextClick();
                }
            }
        });
    }

    /**
     * Registered with setBtnListener; one instance serves both the center and the right image
     * buttons.
     */
    public interface ButtonClickListener {
        /**
         * 按下中间按钮被执行...
         */
        void onCenterClick();

        void onRightClick();

    }

    public interface TextClickListener {
        void onRightTextClick();

    }

    public interface ToolBarListener {
        void onBackClick();

    }
}
