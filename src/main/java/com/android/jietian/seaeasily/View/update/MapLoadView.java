/*
 * Asks whether to load maps that are already downloaded. onClick reports cancel as 0 and load as 1
 * through dispatchItemClick. Both buttons come from the view_map_load layout and route to onClick.
 */
package com.android.jietian.seaeasily.View.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

/**
 * 提示有已下载未加载的海图：取消(0)，去加载(1)
 */
public class MapLoadView extends BaseLinearLayout {

    /** 海图管理页的加载方式：1为进入后加载已下载的海图 */
    private static final int LOAD_TYPE_LOAD = 1;

    private TextView tvCancel;
    private TextView tvLoad;

    public MapLoadView(Context context) {
        super(context);
    }

    public MapLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        tvCancel = findView(R.id.tv_map_load_cancel);
        tvLoad = findView(R.id.tv_map_load_confirm);
    }

    @Override
    protected void initEvents() {
        tvCancel.setOnClickListener(this);
        tvLoad.setOnClickListener(this);
    }

    /**
     * There is no data to set; the view only reports the button choice.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.view_map_load;
    }

    public int getLoadType() {
        // Always returns LOAD_TYPE_LOAD, whichever button was pressed.
        return LOAD_TYPE_LOAD;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map_load_cancel:
                dispatchItemClick(0);
                break;
            case R.id.tv_map_load_confirm:
                dispatchItemClick(1);
                break;
        }
    }
}
