/*
 * Names the view_sihp_detail layout for BaseLinearLayout and does nothing else: its view, event,
 * data and click hooks are all empty.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

public class ShipDetailView extends BaseLinearLayout {
    public ShipDetailView(Context context) {
        super(context);
    }

    public ShipDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        // The resource name is used exactly as spelled. Renaming the layout file means changing
        // this reference.
        return R.layout.view_sihp_detail;
    }

    @Override
    public void onClick(View view) {

    }
}
