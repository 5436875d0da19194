/*
 * Shows the update prompt from the view_force_update layout and reports the chosen action as an
 * index through dispatchItemClick. initViews looks up the child views, initEvents routes both
 * buttons to onClick, and initData hides the progress row so only the buttons show at first.
 * showDownloading swaps the buttons for the progress row, which setProgress then updates.
 */
package com.android.jietian.seaeasily.View.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

/**
 * 强制更新View：版本说明，退出(0)和更新(1)两个按钮；开始下载后改为显示下载进度
 */
public class ForceUpdateView extends BaseLinearLayout {

    private TextView tvVersion;
    private TextView tvDescription;
    private TextView tvExit;
    private TextView tvUpdate;
    private LinearLayout llButtons;
    private LinearLayout llProgress;
    private ProgressBar pbProgress;
    private TextView tvProgress;

    public ForceUpdateView(Context context) {
        super(context);
    }

    public ForceUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        tvVersion = findView(R.id.tv_force_update_version);
        tvDescription = findView(R.id.tv_force_update_description);
        tvExit = findView(R.id.tv_force_update_exit);
        tvUpdate = findView(R.id.tv_force_update_confirm);
        llButtons = findView(R.id.ll_force_update_buttons);
        llProgress = findView(R.id.ll_force_update_progress);
        pbProgress = findView(R.id.pb_force_update);
        tvProgress = findView(R.id.tv_force_update_progress);
    }

    @Override
    protected void initEvents() {
        tvExit.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        llProgress.setVisibility(GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_force_update;
    }

    public void setVersionInfo(String version, String description) {
        // Null inputs show as empty text, and the version follows a fixed new-version label.
        tvVersion.setText("发现新版本" + (version == null ? "" : version));
        tvDescription.setText(description == null ? "" : description);
    }

    /**
     * 隐藏按钮，显示下载进度
     */
    public void showDownloading() {
        llButtons.setVisibility(GONE);
        llProgress.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
        // The label shows the raw value with a percent sign, so 45 reads 45%.
        tvProgress.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_force_update_exit:
                dispatchItemClick(0);
                break;
            case R.id.tv_force_update_confirm:
                dispatchItemClick(1);
                break;
        }
    }
}
