/*
 * Sea-area weather screen built on BaseFragmentActivity. It hands the base class a layout and a
 * key through its hooks, and gets its header, map, mode and text views placed in the annotated
 * fields. In init it only makes the left header image close the screen; no other view is read or
 * filled here.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.ui.activity.base.BaseFragmentActivity;

/**
 * 海区天气
 */
public class CyvaRixActivity extends BaseFragmentActivity {

    /**
     * Each annotated field is assigned by CyvaRixActivity_ViewBinding from the view with this id,
     * and set back to null when the binding is unbound.
     */
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.mv_map)
    MapView mapView;
    @BindView(R.id.bottom_fragment_content)
    RelativeLayout bottomFragmentContent;
    @BindView(R.id.date_time_tv)
    TextView dateTimeTv;
    @BindView(R.id.progressBar_ll)
    LinearLayout progressBarLl;
    @BindView(R.id.update_time_tv)
    TextView updateTimeTv;
    @BindView(R.id.sea_area_view)
    View seaAreaView;
    @BindView(R.id.specialty_rb)
    RadioButton specialtyRb;
    @BindView(R.id.simple_rb)
    RadioButton simpleRb;
    @BindView(R.id.mode_rg)
    RadioGroup modeRg;
    @BindView(R.id.copy_right_tv)
    TextView copyRightTv;
    @BindView(R.id.weather_situation_Tv)
    TextView weatherSituationTv;
    @BindView(R.id.mode_tv)
    TextView modeTv;

    @Override
    protected String getTestKey() {
        return "sea_weather";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sea_weather;
    }

    @Override
    protected void initInject() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // leftImg must already be bound when init runs, or this call throws.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void refreshView() {

    }
}
