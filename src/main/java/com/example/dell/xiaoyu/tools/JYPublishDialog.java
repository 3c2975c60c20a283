/*
 * Shows a full-screen dialog with four choices (stock, demand, create enterprise, add enterprise),
 * a date header and a tap-through welcome overlay, and animates the choices in and out. show()
 * starts a 300 ms fade-and-slide set. When that set ends, spring animations bounce the four
 * containers and the close icon toward their rest positions, and the close icon's spring end fades
 * the labels in. Closing runs in two stages: a 100 ms label fade, then a 300 ms slide-down, then
 * dismiss(). Choosing an entry calls the registered PublishListener before the closing sequence
 * starts, and the static currentDialog field tracks the instance that is showing.
 */
package com.example.dell.xiaoyu.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dell.xiaoyu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen dialog with animated publish and enterprise entries.
 */
public class JYPublishDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {



    /**
     * Set in onCreate and in show(), and cleared in onDismiss only while it still points at this
     * instance, so dismissing an older dialog does not clear a newer one.
     */
    public static Dialog currentDialog;


    /**
     * These four spring animators and closeIconAnimator share the one SpringForce built in
     * initAnimators. They are restarted from fixed offsets each time the entrance set ends.
     */
    private androidx.dynamicanimation.animation.SpringAnimation createEnterpriseAnimator;
    private androidx.dynamicanimation.animation.SpringAnimation addEnterpriseAnimator;
    private androidx.dynamicanimation.animation.SpringAnimation demandContainerAnimator;
    private androidx.dynamicanimation.animation.SpringAnimation stockContainerAnimator;
    /**
     * The welcome overlay and its two images are found with findViewById in initView, not bound by
     * ButterKnife. onClick steps through them.
     */
    RelativeLayout welcomeRl;

    ImageView sendStockWelcomeIv;
    ImageView sendPurchaseWelcomeIv;


    /**
     * Date header views, filled in onCreate with the day of month, the weekday name and
     * month/year.
     */
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.xinqi)
    TextView xinqi;
    private Context context;
    /**
     * Built once in prepareDismissAnimation. Starting it fades the labels and then chains into
     * startHideAnimation, which ends in dismiss().
     */
    private com.nineoldandroids.animation.AnimatorSet dismissAnimatorSet;
    /**
     * Built once in prepareShowAnimation and restarted on every show().
     */
    private com.nineoldandroids.animation.AnimatorSet showAnimatorSet;
    @BindView(R.id.rl_main_publish)
    RelativeLayout mMainPublishContainer; // in order to disable the click
    @BindView(R.id.ll_main_publish_sotck_container)
    LinearLayout mPublishStockContainer;
    @BindView(R.id.tv_main_publish_stock_text)
    TextView mPublishStockText;
    @BindView(R.id.iv_main_publish_stock_img)
    ImageView mPublishStockImg;
    @BindView(R.id.ll_main_publish_demand_container)
    LinearLayout mPublishDemandContainer;
    @BindView(R.id.tv_main_publish_demand_text)
    TextView mPublishDemandText;
    @BindView(R.id.iv_main_publish_demand_img)
    ImageView mPublishDemandImg;
    @BindView(R.id.iv_main_publish_close)
    ImageView mPublishCloseIv;
    @BindView(R.id.riqi)
    TextView riqi;
    @BindView(R.id.ly_create_enterprise)
    LinearLayout ly_create_enterprise;
    @BindView(R.id.tv_create_enterprise)
    TextView tv_create_enterprise;
    @BindView(R.id.img_create_enterprise)
    ImageView img_create_enterprise;
    @BindView(R.id.ly_add_enterprise)
    LinearLayout ly_add_enterprise;
    @BindView(R.id.tv_add_enterprise)
    TextView tv_add_enterprise;
    @BindView(R.id.img_add_enterprise)
    ImageView img_add_enterprise;


    /**
     * Created on the first close and reused afterwards, so it keeps the translationDistance that
     * was in effect when it was built.
     */
    private com.nineoldandroids.animation.AnimatorSet hideAnimatorSet;
    private androidx.dynamicanimation.animation.SpringAnimation closeIconAnimator;

    /**
     * Vertical offset in pixels that the containers slide up from when showing and down to when
     * hiding. It is set once in initView.
     */
    private int translationDistance = 0;

    /**
     * Optional. While it is null, the entries still close the dialog but notify no one.
     */
    private PublishListener listener;


    public JYPublishDialog( Context context){
        this( context, R.style.PublishDialogStyle);
        initView(context);

    }
    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the Chinese name of the
     * current weekday. The empty-string default covers only values outside 1..7.
     */
    public static String getChineseWeekday(){
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        switch(dayOfWeek){
            case 1 :
                return  "星期日" ;   // 注意:无break
            case 2 :
                return "星期一";
            case 3 :
                return "星期二";

            case 4 :
                return "星期三";
            case 5:
                return "星期四";
            case 6 :
                return "星期五";
            case 7 :
                return "星期六";
            default :
                return "";
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces the window to fill the screen in both directions, so the full-screen background
        // container can take taps that would otherwise fall outside the dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Holds the showing dialog in a static field; it is cleared again when the dialog is
        // dismissed.
        currentDialog = this;
        // The pattern puts the year at indices 0-3, a character at 4, the month at 5-6, a
        // character at 7 and the day at 8-9. The substring calls below depend on these positions,
        // so changing the pattern breaks them.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        //获取当前时间
        String time = df.format(new Date(System.currentTimeMillis()));

        // Characters 8-9 give the day of month. Characters 5-6 and 0-3 are joined into "MM/yyyy".
        day.setText(time.substring(8,10));
        riqi.setText(time.substring(5,7)+"/"+time.substring(0, 4));
        xinqi.setText(getChineseWeekday());

    }



    /**
     * setContentView must run first so that ButterKnife and findViewById can find the views. The
     * animation setup must run last because it reads the bound views and translationDistance.
     */
    private void initView(Context context) {
        setContentView(R.layout.dialog_publish);
        ButterKnife.bind(JYPublishDialog.this);
        this.context = context;
        welcomeRl = (RelativeLayout) findViewById(R.id.welcome_rl);
        sendStockWelcomeIv = (ImageView) findViewById(R.id.send_stock_welcome_iv);
        sendPurchaseWelcomeIv = (ImageView) findViewById(R.id.send_purchase_welcome_iv);


        // The container has not been laid out yet at this point, so getHeight() normally returns 0
        // and the distance equals baseDis.
        int baseDis = DensityUtils.dpToPx(this.context, 105f);
        translationDistance = mPublishStockContainer.getHeight() + baseDis;
        // Every entry, the close icon, the background container and the welcome overlay route to
        // onClick, which tells them apart by view id.
        mPublishStockContainer.setOnClickListener(JYPublishDialog.this);
        mPublishDemandContainer.setOnClickListener(JYPublishDialog.this);
        ly_create_enterprise.setOnClickListener(JYPublishDialog.this);
        ly_add_enterprise.setOnClickListener(JYPublishDialog.this);

        mPublishCloseIv.setOnClickListener(JYPublishDialog.this);
        mMainPublishContainer.setOnClickListener(JYPublishDialog.this);

        welcomeRl.setOnClickListener(this);
        // Outside touches do not cancel the dialog. Because the window fills the screen, the
        // background container receives those taps and runs the animated close instead.
        setCanceledOnTouchOutside(false);
        // Registering itself here is what lets onDismiss clear currentDialog.
        setOnDismissListener(JYPublishDialog.this);

        // initAnimators must run before the other two because it creates closeIconAnimator, which
        // the entrance set's end listener restarts.
        initAnimators();
        prepareShowAnimation();
        prepareDismissAnimation();
    }

    private void initAnimators() {

        // One SpringForce with rest position 0 drives all five animators, so each springs back to
        // rotation 0 or translationY 0. A damping ratio of 0.5 is below 1, so they overshoot and
        // bounce before settling. Changing this object changes all five.
        androidx.dynamicanimation.animation.SpringForce spring = new androidx.dynamicanimation.animation.SpringForce(0f);
        spring.setDampingRatio(0.5f);
        spring.setStiffness(1500f);


        closeIconAnimator = new androidx.dynamicanimation.animation.SpringAnimation(mPublishCloseIv, androidx.dynamicanimation.animation.DynamicAnimation.ROTATION);
        closeIconAnimator.setSpring(spring);


        stockContainerAnimator = new androidx.dynamicanimation.animation.SpringAnimation(mPublishStockContainer, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y);
        stockContainerAnimator.setSpring(spring);

        demandContainerAnimator = new androidx.dynamicanimation.animation.SpringAnimation(mPublishDemandContainer, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y);
        demandContainerAnimator.setSpring(spring);

        createEnterpriseAnimator = new androidx.dynamicanimation.animation.SpringAnimation(ly_create_enterprise, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y);
        createEnterpriseAnimator.setSpring(spring);

        addEnterpriseAnimator = new androidx.dynamicanimation.animation.SpringAnimation(ly_add_enterprise, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y);
        addEnterpriseAnimator.setSpring(spring);

        // once the close icon spring settles, fade the labels in
        closeIconAnimator.addEndListener(new androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(androidx.dynamicanimation.animation.DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // A new 100 ms set is built on each end event. The canceled flag is not checked,
                // so the labels also fade in when the spring is canceled mid-flight.
                com.nineoldandroids.animation.PropertyValuesHolder alphaPv = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{0f, 1f});
                com.nineoldandroids.animation.ObjectAnimator stockTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockText, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
                com.nineoldandroids.animation.ObjectAnimator demandTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandText, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
                com.nineoldandroids.animation.ObjectAnimator createEnterpriseTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_create_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
                com.nineoldandroids.animation.ObjectAnimator addEnterpriseTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_add_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});

                com.nineoldandroids.animation.AnimatorSet tvAnimatorSet = new com.nineoldandroids.animation.AnimatorSet();
                tvAnimatorSet.setDuration(100L);
                tvAnimatorSet.playTogether(stockTVAnim, demandTVAnim, createEnterpriseTVAnim, addEnterpriseTVAnim);
                tvAnimatorSet.start();
            }
        });

    }



    /**
     * Puts the views in their starting state (icon at -45°, containers and labels transparent) and
     * builds the 300 ms entrance set. The labels are not animated here; only the close icon's
     * spring end listener fades them in.
     */
    private void prepareShowAnimation() {

        mPublishCloseIv.setVisibility(View.VISIBLE);
        mPublishCloseIv.setRotation(-45);
        com.nineoldandroids.animation.ObjectAnimator closeAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mPublishCloseIv, "rotation", new float[]{-45f, 0f});

        mPublishStockContainer.setAlpha(0f);
        mPublishStockText.setAlpha(0f);

        mPublishDemandContainer.setAlpha(0f);
        mPublishDemandText.setAlpha(0f);

        ly_create_enterprise.setAlpha(0f);
        tv_create_enterprise.setAlpha(0f);

        ly_add_enterprise.setAlpha(0f);
        tv_add_enterprise.setAlpha(0f);

        com.nineoldandroids.animation.PropertyValuesHolder sAlphaProperty = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{0f, 1f});
        // Each container starts translationDistance pixels below its rest position and rises to 0
        // while its alpha goes from 0 to 1.
        com.nineoldandroids.animation.PropertyValuesHolder sTranslationPropertyStock = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{translationDistance, 0f});
        com.nineoldandroids.animation.ObjectAnimator stockAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockContainer, new com.nineoldandroids.animation.PropertyValuesHolder[]{sAlphaProperty, sTranslationPropertyStock});

        com.nineoldandroids.animation.PropertyValuesHolder sTranslationPropertyDemand = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{translationDistance, 0f});
        com.nineoldandroids.animation.ObjectAnimator demandAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandContainer, new com.nineoldandroids.animation.PropertyValuesHolder[]{sAlphaProperty, sTranslationPropertyDemand});

        com.nineoldandroids.animation.PropertyValuesHolder sTranslationPropertyEnterprise = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{translationDistance, 0f});
        com.nineoldandroids.animation.ObjectAnimator createEnterpriseAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_create_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{sAlphaProperty, sTranslationPropertyEnterprise});

        com.nineoldandroids.animation.PropertyValuesHolder sTranslationPropertyAddEnterprise = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{translationDistance, 0f});
        com.nineoldandroids.animation.ObjectAnimator addEnterpriseAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_add_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{sAlphaProperty, sTranslationPropertyAddEnterprise});

        showAnimatorSet = new com.nineoldandroids.animation.AnimatorSet();
        // The builder runs the icon rotation and all four container animations at the same moment.
        com.nineoldandroids.animation.AnimatorSet.Builder builder = showAnimatorSet.play(closeAnim);
        builder.with(stockAnim);
        builder.with(demandAnim);

        builder.with(createEnterpriseAnim);
        builder.with(addEnterpriseAnim);

        showAnimatorSet.setDuration(300L);
        showAnimatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each spring is canceled first so that one still running restarts from the new
                // start value. For example, the stock container jumps to translationY -75, moves
                // toward 0 at 35 px/s, and overshoots past 0 before settling. setMinValue(-75)
                // stops it from rising above its start.
                closeIconAnimator.cancel();
                // The icon jumps to 15° and springs back to 0, never rotating below -15°.
                closeIconAnimator.setStartValue(15f);
                closeIconAnimator.setStartVelocity(15f);
                closeIconAnimator.setMinValue(-15f);
                closeIconAnimator.start();



                stockContainerAnimator.cancel();
                stockContainerAnimator.setStartValue(-75f);
                stockContainerAnimator.setStartVelocity(35f);
                stockContainerAnimator.setMinValue(-75f);
                stockContainerAnimator.start();



                demandContainerAnimator.cancel();
                demandContainerAnimator.setStartValue(-75f);
                demandContainerAnimator.setStartVelocity(35f);
                demandContainerAnimator.setMinValue(-75f);
                demandContainerAnimator.start();



                // The create entry starts at -75 but may swing up to -100. The add entry starts at
                // -100 with a faster 60 px/s start, so the two settle out of step.
                createEnterpriseAnimator.cancel();
                createEnterpriseAnimator.setStartValue(-75f);
                createEnterpriseAnimator.setStartVelocity(35f);
                createEnterpriseAnimator.setMinValue(-100f);
                createEnterpriseAnimator.start();

                addEnterpriseAnimator.cancel();
                addEnterpriseAnimator.setStartValue(-100f);
                addEnterpriseAnimator.setStartVelocity(60f);
                addEnterpriseAnimator.setMinValue(-100f);
                addEnterpriseAnimator.start();

                // Re-enabled only now, so a close tap cannot interrupt the 300 ms entrance.
                mPublishCloseIv.setEnabled(true);
                mMainPublishContainer.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPublishCloseIv.setEnabled(false);
                mMainPublishContainer.setEnabled(false);
            }
        });
    }

    /**
     * First closing stage: a 100 ms fade of the four labels that, when done, starts the
     * slide-down.
     */
    private void prepareDismissAnimation() { // the dismiss animation should only contain the fading
        com.nineoldandroids.animation.PropertyValuesHolder alphaPv = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{1f, 0f});
        com.nineoldandroids.animation.ObjectAnimator stockTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockText, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
        com.nineoldandroids.animation.ObjectAnimator demandTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandText, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
        com.nineoldandroids.animation.ObjectAnimator createEnterpriseTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_create_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});
        com.nineoldandroids.animation.ObjectAnimator addEnterpriseTVAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_add_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPv});

        dismissAnimatorSet = new com.nineoldandroids.animation.AnimatorSet();
        dismissAnimatorSet.playTogether(stockTVAnim, demandTVAnim, createEnterpriseTVAnim, addEnterpriseTVAnim);
        dismissAnimatorSet.setDuration(100L);
        dismissAnimatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startHideAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Every tappable view is disabled for the whole closing sequence, so taps are
                // ignored until the hide set's end listener re-enables them.
                mPublishCloseIv.setEnabled(false);
                mMainPublishContainer.setEnabled(false);
                mPublishStockContainer.setEnabled(false);
                mPublishDemandContainer.setEnabled(false);
                ly_create_enterprise.setEnabled(false);
                ly_add_enterprise.setEnabled(false);
            }
        });

    }



    /**
     * Second closing stage: rotates the icon back to -45°, fades each container out while sliding
     * it down by translationDistance, and then dismisses the dialog.
     */
    private void startHideAnimation() {

        if (hideAnimatorSet == null) {
            com.nineoldandroids.animation.PropertyValuesHolder alphaPV = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{1f, 0f});
            com.nineoldandroids.animation.ObjectAnimator closeIconRotationAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mPublishCloseIv, "rotation", new float[]{0f, -45f});
            com.nineoldandroids.animation.PropertyValuesHolder stockTranslation = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{0f, translationDistance});
            com.nineoldandroids.animation.ObjectAnimator stockAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockContainer, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPV, stockTranslation});

            com.nineoldandroids.animation.PropertyValuesHolder demandTranslation = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{0f, translationDistance});
            com.nineoldandroids.animation.ObjectAnimator demandAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandContainer, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPV, demandTranslation});

            com.nineoldandroids.animation.PropertyValuesHolder createEnterpriseTranslation = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{0f, translationDistance});
            com.nineoldandroids.animation.ObjectAnimator createEnterpriseAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_create_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPV, createEnterpriseTranslation});

            com.nineoldandroids.animation.PropertyValuesHolder addEnterpriseTranslation = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{0f, translationDistance});
            com.nineoldandroids.animation.ObjectAnimator addEnterpriseAnim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_add_enterprise, new com.nineoldandroids.animation.PropertyValuesHolder[]{alphaPV, addEnterpriseTranslation});

            hideAnimatorSet = new com.nineoldandroids.animation.AnimatorSet();
            hideAnimatorSet.setDuration(300L);
            hideAnimatorSet.playTogether(closeIconRotationAnim, stockAnimator, demandAnimator, createEnterpriseAnim, addEnterpriseAnim);
            hideAnimatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Views are re-enabled before dismiss() so that a reshown instance accepts
                    // taps. The entrance set uses explicit start values, so the next show() resets
                    // the faded, slid-down state left here.
                    mPublishCloseIv.setEnabled(true);
                    mMainPublishContainer.setEnabled(true);
                    mPublishStockContainer.setEnabled(true);
                    mPublishDemandContainer.setEnabled(true);
                    ly_create_enterprise.setEnabled(true);
                    ly_add_enterprise.setEnabled(true);
                    dismiss();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                }
            });
        }
        hideAnimatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // Back runs the animated dismiss; the default cancel is used only when no animation exists.
        if (dismissAnimatorSet != null) {
            dismissAnimatorSet.start();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View v) {

        // Each of the four entries notifies the listener first and then starts the closing
        // sequence, so the callback runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.ll_main_publish_sotck_container:
                if (listener != null) {
                    listener.onPublishStock();
                }
                hideWithAnimation();

                break;
            case R.id.ll_main_publish_demand_container:
                if (listener != null) {
                    listener.onPublishDemand();
                }
                hideWithAnimation();
                break;
            case R.id.ly_create_enterprise:
                if (listener != null) {
                    listener.onCreateEnterprise();
                }

                hideWithAnimation();
                break;
            case R.id.ly_add_enterprise:
                if (listener != null) {
                    listener.onAddEnterprise();
                }

                hideWithAnimation();
                break;
            // The close icon and the full-screen background close the dialog without notifying the
            // listener.
            case R.id.iv_main_publish_close:
            case R.id.rl_main_publish:
                if (dismissAnimatorSet != null) {
                    dismissAnimatorSet.start();
                }
                break;

            case R.id.welcome_rl:
                // Two-step walkthrough: the first tap swaps the stock image for the purchase
                // image, and the second tap hides the whole overlay.
                if (sendStockWelcomeIv.getVisibility() == View.VISIBLE) {
                    sendStockWelcomeIv.setVisibility(View.GONE);
                    sendPurchaseWelcomeIv.setVisibility(View.VISIBLE);
                } else if (sendPurchaseWelcomeIv.getVisibility() == View.VISIBLE) {
                    sendPurchaseWelcomeIv.setVisibility(View.GONE);
                    welcomeRl.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Callbacks for the four entries. Each is invoked from onClick just before the closing
     * animation starts.
     */
    public interface PublishListener {
        void onPublishDemand();

        void onCreateEnterprise();
        void onAddEnterprise();

        void onPublishStock();
    }

    /**
     * Replaces any earlier listener. Passing null turns notifications off.
     */
    public void setPublishListener(PublishListener l) {
        listener = l;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This identity check keeps a newer showing instance registered when an older one is
        // dismissed.
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    /**
     * This override and onDetachedFromWindow below only delegate to Dialog.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, which fills the date header. After that,
        // currentDialog is set again and the entrance animation starts on every call.
        super.show();
        currentDialog = this;
        if (showAnimatorSet != null) {
            showAnimatorSet.start();
        }
    }

    /**
     * Public entry for the animated close. initView always builds dismissAnimatorSet, so the null
     * check does not skip it for a constructed dialog.
     */
    public void hideWithAnimation() {
        if (dismissAnimatorSet != null) {
            dismissAnimatorSet.start();
        }
    }

    /**
     * Inflates, binds and prepares the animations at once, so the views and animator sets exist
     * before show() is called.
     */
    public JYPublishDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }
}
