/*
 * Summarises the safety-zone settings: it shows the chosen radius and sector angle as text, draws
 * them in a SafeView, and opens SafeRadiusActivity or SafeDegreeActivity to change them. The
 * values live only in preferences under two index keys; those screens write the keys and onStart
 * reads them back, so each return to this screen picks up the latest choice. Each onStart also
 * reports both values as separate analytics events.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.SafeView;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全距离
 */
public class SafeDistanceActivity extends BaseActivity {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.rl_safe_radius)
    RelativeLayout rlSafeRadius;
    @BindView(R.id.rl_safe_degree)
    RelativeLayout rlSafeDegree;
    @BindView(R.id.tv_safe_distance)
    TextView tvSafeDistance;
    @BindView(R.id.tv_safe_degree)
    TextView tvSafeDegree;
    @BindView(R.id.sv_safe)
    SafeView svSafe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_distance;
    }

    @Override
    protected String getPageKey() {
        return "setting";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the picker without asking for a result; the change comes back through preferences
        // when onStart runs again.
        rlSafeRadius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeDistanceActivity.this, SafeRadiusActivity.class);
                startActivity(intent);
            }
        });
        rlSafeDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeDistanceActivity.this, SafeDegreeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The settings are read here and not in initData because this method runs again when a picker
     * finishes, which refreshes the screen without recreating it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        int distanceIndex = ConfigPreferences.getInstance(SafeDistanceActivity.this).getInt2("safe_radius_current_index");
        // A negative value means nothing is saved; the defaults 1 and 5 match those in
        // SafeRadiusActivity and SafeDegreeActivity, so all three screens agree on a first run.
        distanceIndex = distanceIndex<0 ? 1:distanceIndex;
        String safeRadius = AppConstants.SCALE_PARAMS[distanceIndex];
        // Shows the whole entry string, commas included; for example, with index 1 the label reads
        // "(" followed by SCALE_PARAMS[1] and then ")海里/nmi".
        tvSafeDistance.setText("(" + safeRadius + ")海里/nmi");

        int degreeIndex = ConfigPreferences.getInstance(SafeDistanceActivity.this).getInt2("safe_sector_degree_current_index");
        degreeIndex = degreeIndex<0 ? 5:degreeIndex;
        String tvDegreeStr = AppConstants.SAFE_DISTANCES[degreeIndex]+"°";
        tvSafeDegree.setText(tvDegreeStr);

        //安全距离的广角和半径
        String distanceStr = AppConstants.SCALE_PARAMS[distanceIndex];
        String degreeStr = AppConstants.SAFE_DISTANCES[degreeIndex]+"°";

        // One map per event, so each event carries only its own attribute.
        Map<String, String> eventHashm = new HashMap<String, String>();
        Map<String, String> eventHashDegreem = new HashMap<String, String>();

        eventHashm.put("distance", distanceStr);
        eventHashDegreem.put("degree",degreeStr);
        MobclickAgent.onEvent(this, "SafeDistance", eventHashm);
        MobclickAgent.onEvent(this, "SafeDegree", eventHashDegreem);

        // Parsing is guarded, so a malformed entry only leaves the drawing unchanged and logs the
        // message; the text labels are already set by then.
        try{
            // A SCALE_PARAMS entry holds at least three comma-separated numbers. setRatios takes
            // them in reverse order, as [2], [1], [0].
            String[] params = AppConstants.SCALE_PARAMS[distanceIndex].split(",");
            svSafe.setRatios(Float.parseFloat(params[2]), Float.parseFloat(params[1]), Float.parseFloat(params[0]));
            svSafe.setSweepAngle(AppConstants.SAFE_DISTANCES[degreeIndex]);
            // Requests a redraw so that the new ratios and sweep angle take effect.
            svSafe.invalidate();
        }catch (Exception e){
            FileLogger.debug("sMap", "安全距离界面-数据转换错误:"+e.getMessage());
        }
    }
}
