/*
 * Builds a five-slot bottom tab bar. initViews inflates the tab layout into this RelativeLayout,
 * gives each slot a fixed width of one fifth of the screen, and registers this view as every
 * slot's click listener. onClick maps the tapped slot to a position and passes it to
 * setCurrentTab. setCurrentTab notifies the registered OnTabClickListener, calls setViewSelected
 * to flip icon selection and text colour, and records the position in currentPosition. Positions 0
 * to 3 are ordinary tabs; 4 is the release slot, which reports every tap but has no selected look
 * of its own.
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * @类名 JYTabLayout
 * @描述 主页面tab
 */

public class JYTabLayout extends RelativeLayout implements View.OnClickListener {
    //根容器
    private LinearLayout tabContainer;

    //首页
    private ImageView homeIcon;
    private TextView homeText;
    private LinearLayout homeContainer;

    //分类
    private ImageView classifyIcon;
    private TextView classifyText;
    private LinearLayout classifyContainer;

    //发布
    private ImageView releaseIcon;
    private TextView releaseText;
    private RelativeLayout releaseContainer;

    //购物车
    private ImageView cartIcon;
    private TextView cartText;
    private LinearLayout cartContainer;

    //我的
    private ImageView mineIcon;
    private TextView mineText;
    private LinearLayout mineContainer;

    private ImageView redDot;
    private Context context;

    /**
     * -1 matches no tab, so the first setCurrentTab call for any of 0 to 3 passes the same-tab
     * check and fires onTabSelected.
     */
    private int currentPosition = -1;//默认未点击

    //点击事件回调
    private OnTabClickListener tabClickListener;

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the annotation;
     * all three constructors end in initViews, so the bar is built the same way however it is
     * created.
     */
    @TargetApi(21)
    public JYTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    public JYTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public JYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        // Kept for setViewSelected, which reads colour resources through it.
        this.context = context;

        // Integer division drops the remainder: a 1080 px wide screen gives 216 px per slot, and a
        // 1082 px screen also gives 216 px.
        int width = com.luck.picture.lib.tools.ScreenUtils.getScreenWidth(context) / 5;// 底部标签栏默认显示5个,平分;

        // With this as the root, the layout is attached here and the returned view is this bar, so
        // every findViewById below searches the inflated children.
        View inflate = inflate(context, R.layout.custom_view_jy_main_tab, this);

        redDot = (ImageView) inflate.findViewById(R.id.img_reddian);
        tabContainer = (LinearLayout) inflate.findViewById(R.id.ll_tab_container);



        //首页
        homeIcon = (ImageView) inflate.findViewById(R.id.iv_main_tab_home);
        homeText = (TextView) inflate.findViewById(R.id.tv_main_tab_home);
        homeContainer = (LinearLayout) inflate.findViewById(R.id.ll_main_tab_home_container);
        // The cast requires the slot's parent in the layout to be a LinearLayout; the pixel width
        // is re-applied with setLayoutParams so the next layout pass uses it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeContainer.getLayoutParams();//px
        layoutParams.width = width;
        homeContainer.setLayoutParams(layoutParams);

        //分类
        classifyIcon = (ImageView) inflate.findViewById(R.id.iv_main_tab_classify);
        classifyText = (TextView) inflate.findViewById(R.id.tv_main_tab_classify);
        classifyContainer = (LinearLayout) inflate.findViewById(R.id.ll_main_tab_classify_container);
        LinearLayout.LayoutParams layoutParamsVale = (LinearLayout.LayoutParams) classifyContainer.getLayoutParams();//px
        layoutParamsVale.width = width;
        classifyContainer.setLayoutParams(layoutParamsVale);

        //发布
        releaseIcon = (ImageView) inflate.findViewById(R.id.iv_main_tab_release);
        releaseText = (TextView) inflate.findViewById(R.id.tv_main_tab_release);
        releaseContainer = (RelativeLayout) inflate.findViewById(R.id.rl_main_tab_release_container);
        // The release slot is itself a RelativeLayout, but its layout params come from its
        // LinearLayout parent, so the same cast applies.
        LinearLayout.LayoutParams layoutParamsRelease = (LinearLayout.LayoutParams) releaseContainer.getLayoutParams();//px
        layoutParamsRelease.width = width;
        releaseContainer.setLayoutParams(layoutParamsRelease);

        //购物车
        cartIcon = (ImageView) inflate.findViewById(R.id.iv_main_tab_shoppingCart);
        cartText = (TextView) inflate.findViewById(R.id.tv_main_tab_shoppingCart);
        cartContainer = (LinearLayout) inflate.findViewById(R.id.ll_main_tab_shoppingCart_container);
        LinearLayout.LayoutParams layoutParamsCart = (LinearLayout.LayoutParams) cartContainer.getLayoutParams();//px
        layoutParamsCart.width = width;
        cartContainer.setLayoutParams(layoutParamsCart);

        //我的
        mineIcon = (ImageView) inflate.findViewById(R.id.iv_main_tab_mine);
        mineText = (TextView) inflate.findViewById(R.id.tv_main_tab_mine);
        mineContainer = (LinearLayout) inflate.findViewById(R.id.ll_main_tab_mine_container);
        LinearLayout.LayoutParams layoutParamsMine = (LinearLayout.LayoutParams) mineContainer.getLayoutParams();//px
        layoutParamsMine.width = width;
        mineContainer.setLayoutParams(layoutParamsMine);


        homeContainer.setOnClickListener(this);
        classifyContainer.setOnClickListener(this);
        releaseContainer.setOnClickListener(this);
        cartContainer.setOnClickListener(this);
        mineContainer.setOnClickListener(this);

        currentPosition = -1;

        if (attrs == null) {
            return;
        }
        // The array is recycled straight after it is obtained, which returns it to the framework
        // pool; no attribute is read from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        if(typedArray == null) return;


        typedArray.recycle();


    }


    /**
     * Returns -1 before any selection, and 4 once the release slot has been tapped.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        // Position numbers differ from slot order: cart is 2, mine is 3 and release is 4, so the
        // listener sees release outside the 0 to 3 tab range.
        switch (v.getId()) {
            case R.id.ll_main_tab_home_container:
                setCurrentTab(0);
                break;
            case R.id.ll_main_tab_classify_container:
                setCurrentTab(1);
                break;
            case R.id.rl_main_tab_release_container:
                setCurrentTab(4);
                break;
            case R.id.ll_main_tab_shoppingCart_container:
                setCurrentTab(2);
                break;
            case R.id.ll_main_tab_mine_container:
                setCurrentTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Trace: with currentPosition 1, tapping home calls onTabSelected(0), highlights home and
     * stores 0, while tapping home again returns early with no callback. A release tap (4) reaches
     * onReleaseClick every time a listener is set, even when repeated, because the same-tab check
     * sits only in the else branch.
     */
    public void setCurrentTab(int position){
        if (position < 0 || position >= 5) {//非法数值,直接拦截掉
            return;
        }
        if (position == 4) {//点击的是发布按钮
            if (tabClickListener != null) {
                tabClickListener.onReleaseClick();
            }

        } else {//否则其他点击
            if (position == currentPosition) {//如果点击的是当前选中
                return;//拦截掉
            }
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(position);
            }

        }

        // For 4, setViewSelected matches no branch, so the previous highlight stays but
        // currentPosition becomes 4. A later tap on the still-highlighted tab then passes the
        // same-tab check and fires onTabSelected again.
        if (position != currentPosition) {
            setViewSelected(position);
            currentPosition = position;
        }


    }

    /**
     * Passing null is allowed: setCurrentTab skips the callbacks when no listener is set but still
     * updates the selection.
     */
    public void setOnTabLayoutClickLintener(OnTabClickListener clickLintener){
        this.tabClickListener = clickLintener;
    }
    /**
     * Selects exactly one of the four tab icons and clears the release icon; any position other
     * than 0 to 3 changes nothing. The release text colour is not touched here.
     */
    public void setViewSelected(int position) {
        int slected = context.getResources().getColor(R.color.black00);
       int unselected = context.getResources().getColor(R.color.black00);
        if (position == 0) {//首页
            homeIcon.setSelected(true);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(false);

            homeText.setTextColor(slected);
            classifyText.setTextColor(unselected);
            cartText.setTextColor(unselected);
            mineText.setTextColor(unselected);
        } else if (position == 1) {//分类
            homeIcon.setSelected(false);
            classifyIcon.setSelected(true);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(false);

            homeText.setTextColor(unselected);
            classifyText.setTextColor(slected);
            cartText.setTextColor(unselected);
            mineText.setTextColor(unselected);
        } else if (position == 2) {//购物车
            homeIcon.setSelected(false);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(true);
            mineIcon.setSelected(false);

            homeText.setTextColor(unselected);
            classifyText.setTextColor(unselected);
            cartText.setTextColor(slected);
            mineText.setTextColor(unselected);

        } else if (position == 3) {//我的
            homeIcon.setSelected(false);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(true);

            homeText.setTextColor(unselected);
            classifyText.setTextColor(unselected);
            cartText.setTextColor(unselected);
            mineText.setTextColor(slected);
        }
    }

    public void setStatusText(String text){

    }

    /**
     * onTabSelected receives only 0 to 3, and only when the position changes; onReleaseClick fires
     * on each release tap.
     */
    public interface OnTabClickListener{
        void onTabSelected(int position);
        void onReleaseClick();
    }

}
