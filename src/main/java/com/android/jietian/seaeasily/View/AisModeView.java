/*
 * Bottom panel with three options that slides into view. Its options map to item codes through
 * dispatchItemClick: offline 1, net 2, cancel 0. showAnimation slides the holder up from one
 * height below while the background fades in, both over 200 ms. animState keeps showAnimation from
 * starting again until resetAnimation is called.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

public class AisModeView extends BaseLinearLayout {
    private TextView offlineView;
    private TextView netView;
    private TextView cancelView;

    private LinearLayout holderLayout;
    private View backgroundView;

    /**
     * 0 means idle, 2 means the slide is running, and 3 means it has finished. Only resetAnimation
     * sets it back to 0.
     */
    private int animState = 0;

    public AisModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AisModeView(Context context) {
        super(context);
    }

    public AisModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showAnimation() {
        // Calls made while a slide is running, or after it has finished, do nothing until a reset.
        if (animState == 0) {
            animState = 2;
            // The Y offset starts at one full height of the holder below its place and ends at its
            // laid-out position.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,
                    Animation.RELATIVE_TO_SELF,0);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animState = 3;
                    // Clearing here leaves both views where they are, because the slide ends at
                    // offset zero and the fade ends fully opaque.
                    holderLayout.clearAnimation();
                    backgroundView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(200);
            backgroundView.startAnimation(alphaAnimation);

            holderLayout.startAnimation(animation);
        }
    }

    /**
     * Cancels any running animations and lets the next showAnimation call play again.
     */
    public void resetAnimation() {
        animState = 0;
        holderLayout.clearAnimation();
        backgroundView.clearAnimation();
    }

    @Override
    protected void initViews() {
        offlineView = (TextView) findView(R.id.tv_ais_offline);
        netView = (TextView) findView(R.id.tv_ais_net);
        cancelView = (TextView) findView(R.id.tv_ais_cancel);

        holderLayout = (LinearLayout) findView(R.id.ll_ais_holder);
        backgroundView = (View) findView(R.id.v_ais_bg);
    }

    @Override
    protected void initEvents() {
        offlineView.setOnClickListener(this);
        netView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_ais_mode;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.tv_ais_offline:
                dispatchItemClick(1);
                break;
            case R.id.tv_ais_net:
                dispatchItemClick(2);
                break;
            case R.id.tv_ais_cancel:
                dispatchItemClick(0);
                break;
        }
    }
}
