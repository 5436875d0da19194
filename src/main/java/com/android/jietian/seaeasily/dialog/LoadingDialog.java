/*
 * Shows a spinning icon above a tip line. The animation runs only while the dialog is shown: show
 * starts it after the window appears, and dismiss stops it before the window closes.
 */
package com.android.jietian.seaeasily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

/**
 * 加载框：旋转的图标加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private ImageView ivLoading;
    private TextView tvTip;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Views are found right after setContentView, so setTip works even before the first show.
        setContentView(R.layout.dialog_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_loading_dialog);
        tvTip = (TextView) findViewById(R.id.tv_loading_dialog_tip);
    }

    /**
     * 设置提示文字
     */
    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    @Override
    public void show() {
        super.show();
        // Loaded anew on each show, so a dialog shown again after a dismiss spins from the start.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        ivLoading.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // Cleared before super.dismiss so the icon is not left animating in a hidden window.
        ivLoading.clearAnimation();
        super.dismiss();
    }
}
