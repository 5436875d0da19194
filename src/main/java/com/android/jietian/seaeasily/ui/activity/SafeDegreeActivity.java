/*
 * Shows a list of sector angles for the safety zone, lets the user pick one, and keeps the choice
 * in preferences under "safe_sector_degree_current_index". initData loads the saved index, using 5
 * when the stored value is negative, hands it to the adapter as the highlighted row, and saves
 * each new pick at once. SafeDistanceActivity reads the same key when it comes back to the front,
 * so a choice made here shows up there without any result being passed.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.SafeDegreeAdapter;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 安全广角
 */
public class SafeDegreeActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.lv_safe_degree)
    ListView lvSafeDegree;

    private SafeDegreeAdapter adapter;
    /**
     * Row currently highlighted; kept in step with the adapter's selected position and with the
     * stored preference.
     */
    private int selectedIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_degree;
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

        // The listener reads adapter only when a click arrives, and by then initData has already
        // assigned it further down.
        lvSafeDegree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected changes nothing, so no redraw and no
                // write happen.
                if(position != selectedIndex){
                    selectedIndex = position;
                    adapter.setSelectedPosition(selectedIndex);
                    // Makes the list rebuild its rows so that the new highlight is drawn.
                    adapter.notifyDataSetChanged();
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("safe_sector_degree_current_index", selectedIndex);
                }
            }
        });

        selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        // A negative value is treated as nothing saved yet; for example, a first launch that reads
        // -1 opens with row 5 highlighted.
        if(selectedIndex < 0){
            selectedIndex = 5;
        }
        List<Integer> sectorDegrees = Arrays.asList(AppConstants.SAFE_DISTANCES);

        adapter = new SafeDegreeAdapter(SafeDegreeActivity.this, sectorDegrees);
        adapter.setSelectedPosition(selectedIndex);
        lvSafeDegree.setAdapter(adapter);
    }

    @Override
    protected String getPageKey() {
        return "setting";
    }
}
