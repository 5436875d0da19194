/*
 * Shows a progress percentage as both a text label and a bar, inside a holder whose width callers
 * can set as a fraction of the screen width. initViews must run before setProgress or
 * setHolderWidthRatio, because both use the fields it fills. initEvents fixes the bar's range at 0
 * to 100, so setProgress values map straight onto it.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;

public class LoadingProgressView extends BaseLinearLayout {
    private LinearLayout holderLayout;
    private TextView progressText;
    private ProgressBar progressBar;

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingProgressView(Context context) {
        super(context);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holderLayout = (LinearLayout) findView(R.id.ll_holder);
        progressText = (TextView) findView(R.id.tv_progress);
        progressBar = (ProgressBar) findView(R.id.pb_loading);
    }

    @Override
    protected void initEvents() {
        progressBar.setMax(100);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_loading_pregress;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The ratio multiplies the screen width in pixels; e.g. 0.8 on a 1080-pixel screen gives 864.
     * A negative ratio clamps to 0, and ratios above 1 are not capped.
     */
    public void setHolderWidthRatio(float ratio) {
        int width = (int) (DensityUtil.getScreenWidth(AppContext.getContext()) * ratio);
        if (width < 0) {
            width = 0;
        }
        // The cast assumes the holder sits in a LinearLayout parent; the params are changed and
        // then set back so the new width takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderLayout.getLayoutParams();
        params.width = width;
        holderLayout.setLayoutParams(params);
    }

    /**
     * Values are clamped to 0..100 to match setMax(100); e.g. 130 shows "100%" with a full bar,
     * and -5 shows "0%".
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }
}
