/*
 * Lets the user pick the safety radius from the entries of AppConstants.SCALE_PARAMS and stores
 * the chosen row index under "safe_radius_current_index". It follows the same steps as
 * SafeDegreeActivity: load the stored index with a default, highlight that row, and write each new
 * pick straight away, leaving SafeDistanceActivity to read it when it returns to the front.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.SafeDistanceAdapter;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 安全半径
 */
public class SafeRadiusActivity extends BaseActivity {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.lv_safe_radius)
    ListView lvSafeRadius;

    private SafeDistanceAdapter adapter;
    /**
     * An index into SCALE_PARAMS, not a distance; SafeDistanceActivity uses the same index to look
     * up both the label text and the SafeView ratios.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_radius;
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

        lvSafeRadius.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of row triggers the redraw and the write.
                if(position != selectedIndex){
                    selectedIndex = position;
                    adapter.setSelectedPosition(selectedIndex);
                    adapter.notifyDataSetChanged();
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("safe_radius_current_index", selectedIndex);
                }
            }
        });

        selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        // A negative value means nothing is saved yet, so the list opens with row 1 highlighted,
        // the same default that SafeDistanceActivity assumes.
        if(selectedIndex < 0){
            selectedIndex = 1;
        }
        List<String> scaleParams = Arrays.asList(AppConstants.SCALE_PARAMS);

        adapter = new SafeDistanceAdapter(SafeRadiusActivity.this, scaleParams);
        adapter.setSelectedPosition(selectedIndex);
        lvSafeRadius.setAdapter(adapter);
    }
}
