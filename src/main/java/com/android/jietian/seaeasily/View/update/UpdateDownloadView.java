/*
 * Shows the download of an app update: a version caption, a progress bar with a matching percent
 * label, and a button that passes a click code to listeners. setProgress and the click listener
 * use the fields that initViews fills, so initViews must run before initEvents and initData.
 */
package com.android.jietian.seaeasily.View.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

/**
 * 应用更新下载进度View；“后台下载”按钮发出100300
 */
public class UpdateDownloadView extends BaseLinearLayout {

    private TextView tvVersion;
    private ProgressBar pbProgress;
    private TextView tvProgress;
    private TextView tvBackground;

    public UpdateDownloadView(Context context) {
        super(context);
    }

    public UpdateDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        tvVersion = findView(R.id.tv_update_download_version);
        pbProgress = findView(R.id.pb_update_download);
        tvProgress = findView(R.id.tv_update_download_progress);
        tvBackground = findView(R.id.tv_update_download_background);
    }

    @Override
    protected void initEvents() {
        // The view itself is the listener, so clicks on this button arrive in onClick below.
        tvBackground.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starting at 0 means the label reads 0% at once rather than staying empty until the first
        // update.
        setProgress(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_update_download;
    }

    public void setVersionName(String version) {
        // A null version gives the caption without a number, not the text "null" that string
        // concatenation would add.
        tvVersion.setText("正在下载新版本" + (version == null ? "" : version));
    }

    /**
     * Bar and label are set from one value, so they always match. No clamping is done here: 150
     * shows as 150% while the bar stays within its own range.
     */
    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_download_background) {
            dispatchItemClick(100300);
        }
    }
}
