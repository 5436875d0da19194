/*
 * Lists the radius options from AppConstants.SCALE_PARAMS with the stored choice highlighted.
 * Tapping a different row saves its index under safe_radius_current_index and reports code 1; the
 * close icon reports code 0. SafeDistanceView reads the same saved index to label the radius and
 * draw its preview.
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
import com.android.jietian.seaeasily.adapter.SafeDistanceAdapter;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 安全半径设置
 */
public class SafeRadiusView extends BaseLinearLayout {

    ImageView closeBtn;
    ListView radiusList;

    private SafeDistanceAdapter radiusAdapter;
    /**
     * Index into AppConstants.SCALE_PARAMS, used both for the adapter highlight and for the saved
     * preference.
     */
    private int currentIndex;

    public SafeRadiusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRadiusView(Context context) {
        super(context);
    }

    public SafeRadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        closeBtn = findView(R.id.iv_close);
        radiusList = findView(R.id.lv_safe_radius);
    }

    @Override
    protected void initEvents() {
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(0);
            }
        });
        radiusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row that is already selected does nothing, so no save and no code 1
                // happen.
                if (i != currentIndex){
                    currentIndex = i;
                    radiusAdapter.setSelectedPosition(currentIndex);
                    radiusAdapter.notifyDataSetChanged();
                    //保存配置
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("safe_radius_current_index",currentIndex);
                    dispatchItemClick(1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A negative stored index falls back to 1, the same default SafeDistanceView uses for this
        // key.
        currentIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        if (currentIndex <0 ){
            currentIndex = 1;
        }

        List<String> list = Arrays.asList(AppConstants.SCALE_PARAMS);
        radiusAdapter = new SafeDistanceAdapter(context,list);
        radiusAdapter.setSelectedPosition(currentIndex);
        radiusList.setAdapter(radiusAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_safe_radius;
    }

    @Override
    public void onClick(View v) {

    }
}
