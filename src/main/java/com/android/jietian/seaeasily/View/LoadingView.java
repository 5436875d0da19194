/*
 * Shows a loading label and an icon that plays the loading_animation resource as soon as initData
 * runs. The animation listener acts only when the animation ends, clearing it from the icon.
 * initEvents and onClick do nothing.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

public class LoadingView extends BaseLinearLayout {

    private TextView loadingText;
    private ImageView loadingIcon;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        loadingText = (TextView) findView(R.id.tv_loading);
        loadingIcon = (ImageView) findView(R.id.iv_loading);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // context is a field of the base class, not a parameter here.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the animation ends, clearing it detaches it from the icon.
                loadingIcon.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting the animation here means it begins whenever initData runs, with no separate
        // start call.
        loadingIcon.startAnimation(animation);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_loading;
    }

    @Override
    public void onClick(View v) {

    }

}
