/*
 * Shows the activity_pay_net_flow layout under the page key "pay" and closes the screen when the
 * back row is tapped. That back click, routed through this class's own onClick, is the only
 * behaviour it wires up.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

public class PayNetFlowActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @Override
    protected String getPageKey() {
        return "pay";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_net_flow;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // backLl must already be bound when this runs, or this call throws a NullPointerException.
        backLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ll:
                finish();
                break;
        }
    }
}
