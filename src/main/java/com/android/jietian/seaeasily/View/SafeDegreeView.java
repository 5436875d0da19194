/*
 * Lists the selectable sector angles from AppConstants.SAFE_DISTANCES with the stored choice
 * highlighted. Tapping a different row saves its index under safe_sector_degree_current_index and
 * reports code 1; the close icon reports code 0. SafeDistanceView reads the same saved index to
 * label and draw the sector.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.adapter.SafeDegreeAdapter;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 安全扇形范围设置
 */
public class SafeDegreeView extends BaseLinearLayout {
    ImageView closeBtn;
    ListView degreeList;

    private SafeDegreeAdapter degreeAdapter;
    /**
     * Index into AppConstants.SAFE_DISTANCES, used both for the adapter highlight and for the
     * saved preference.
     */
    private int currentIndex;

    public SafeDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDegreeView(Context context) {
        super(context);
    }

    public SafeDegreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        closeBtn = findView(R.id.iv_close);
        degreeList = findView(R.id.lv_safe_degree);
    }

    @Override
    protected void initEvents() {

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(0);
            }
        });
        degreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row that is already selected does nothing, so no save and no code 1
                // happen.
                if (i != currentIndex){
                    currentIndex = i;
                    degreeAdapter.setSelectedPosition(currentIndex);
                    degreeAdapter.notifyDataSetChanged();
                    //保存配置
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("safe_sector_degree_current_index",currentIndex);
                    dispatchItemClick(1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A negative stored index falls back to 5, the same default SafeDistanceView uses for this
        // key.
        currentIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        if (currentIndex <0 ){
            currentIndex = 5;
        }

        // Arrays.asList on the Integer array gives a fixed-size list view of the constant array
        // for the adapter.
        List<Integer> list = Arrays.asList(AppConstants.SAFE_DISTANCES);
        degreeAdapter = new SafeDegreeAdapter(context,list);
        degreeAdapter.setSelectedPosition(currentIndex);
        degreeList.setAdapter(degreeAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_safe_degree;
    }

    @Override
    public void onClick(View v) {

    }
}
