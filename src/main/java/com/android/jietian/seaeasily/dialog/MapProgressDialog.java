/*
 * Shows the progress of loading a chart as a name, a tip and a bar with its numeric value. The
 * views are found once in the constructor, and each setter writes only its own views, so the
 * setters can be called in any order, like any view change, on the UI thread.
 */
package com.android.jietian.seaeasily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

/**
 * 海图加载进度框：海图名称、提示和进度条
 */
public class MapProgressDialog extends Dialog {

    private TextView tvMapName;
    private TextView tvTip;
    private TextView tvProgress;
    private ProgressBar pbProgress;

    public MapProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_map_progress);
        tvMapName = (TextView) findViewById(R.id.tv_map_progress_name);
        tvTip = (TextView) findViewById(R.id.tv_map_progress_tip);
        tvProgress = (TextView) findViewById(R.id.tv_map_progress_value);
        pbProgress = (ProgressBar) findViewById(R.id.pb_map_progress);
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    public void setMapName(String name) {
        tvMapName.setText(name);
    }

    /**
     * 进度：已完成current，共total
     */
    public void setProgress(int current, int total) {
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // an old max of 5, setting 7 first would end up showing 5 of 10. Example: (3, 10) fills
        // the bar to 3 of 10 and shows "3/10".
        pbProgress.setMax(total);
        pbProgress.setProgress(current);
        // Plain concatenation; with total 0 and current 0 the text reads "0/0".
        tvProgress.setText(current + "/" + total);
    }
}
