/*
 * Test screen built on BaseActivity that supplies its page key and layout and makes one text view,
 * bound through ButterKnife, open YangtzeRiverActivity.
 */
package com.android.jietian.seaeasily.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_yangtz)
    TextView tvYangtz;

    @Override
    protected String getPageKey() {
        return "Test";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // tvYangtz is filled by the ButterKnife binding, so this relies on that binding having run
        // before initData.
        tvYangtz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the one id is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_yangtz:
                openActivity(YangtzeRiverActivity.class);
                break;
        }
    }

    private void openActivity(Class<? extends Activity> cls) {
        // Plain explicit intent with no extras or flags.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
