/*
 * Fishing-point info bar that shows a distance and offers three actions. Each click goes to the
 * host through dispatchItemClick: 1 for close, 2 for navigation and 3 for the analog navigation
 * entry. setDistance is the only data input and fills in the distance text.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

/**
 * 渔点信息栏（距离、导航）
 *
 */
public class FishInfoView extends BaseLinearLayout {

    private LinearLayout naviLayout;
    private LinearLayout analogNaviLayout;
    private TextView distanceText;
    private ImageView closeIcon;

    private int state = -1;

    public FishInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishInfoView(Context context) {
        super(context);
    }

    public FishInfoView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    @Override
    protected void initViews() {
        naviLayout = (LinearLayout) findView(R.id.ll_navi_n);
        analogNaviLayout = (LinearLayout) findView(R.id.ll_analog_navi_n);
        distanceText = (TextView) findView(R.id.tv_distance);
        closeIcon = (ImageView) findView(R.id.iv_close_search_n);
    }

    @Override
    protected void initEvents() {
        naviLayout.setOnClickListener(this);
        analogNaviLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fish_info;
    }


    /**
     * Clicks from any other view are ignored, and nothing is dispatched for them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_search_n:
                dispatchItemClick(1);
                break;
            case R.id.ll_navi_n:
                dispatchItemClick(2);
                break;
            case R.id.ll_analog_navi_n:
                dispatchItemClick(3);
                break;
            default:
                break;
        }
    }

    /**
     * Appends the nautical-mile unit. Null or empty input shows 0 with the unit, not a bare unit;
     * e.g. "12.5" becomes "12.5海里".
     */
    public void setDistance(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            distanceText.setText("0海里");
        } else {
            distanceText.setText(str + "海里");
        }
    }
}
