/*
 * Fishing-area page that inflates view_fishing_area and binds its child views to fields. It
 * registers no listeners here and loads no data, and its onClick ignores every view. The fields
 * are package-private, so classes in the same package can reach these child views directly.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

/**
 * 渔场信息页
 *
 */
public class FishingAreaView extends BaseLinearLayout {

    TextView dateTimeText;
    TextView updateTimeText;
    TextView copyRightText;
    RadioButton specialtyRadio;
    RadioButton simpleRadio;
    RadioGroup modeGroup;
    ListView timelineList;
    RelativeLayout timeAxisLayout;
    ImageView centerButtonImage;
    LinearLayout timelineButtonLayout;
    TextView weatherText;
    RelativeLayout bottomContentLayout;
    LinearLayout progressLayout;
    /**
     * Bound as a plain View, without a cast, unlike the other fields.
     */
    View fishingAreaRoot;
    /**
     * Typed as GestureLayout so that a fling listener can be attached to the timeline container.
     */
    GestureLayout timelineLayout;

    public FishingAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishingAreaView(Context context) {
        super(context);
    }

    public FishingAreaView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    @Override
    protected void initViews() {
        dateTimeText = (TextView) findView(R.id.date_time_tv);
        updateTimeText = (TextView) findView(R.id.update_time_tv);
        copyRightText = (TextView) findView(R.id.copy_right_tv);
        specialtyRadio = (RadioButton) findView(R.id.specialty_rb);
        simpleRadio = (RadioButton) findView(R.id.simple_rb);
        modeGroup = (RadioGroup) findView(R.id.mode_rg);
        timelineList = (ListView) findView(R.id.timeline_lv);
        timeAxisLayout = (RelativeLayout) findView(R.id.time_axis_rl);
        centerButtonImage = (ImageView) findView(R.id.btn_center_img);
        timelineButtonLayout = (LinearLayout) findView(R.id.timeline_btn);
        weatherText = (TextView) findView(R.id.weather_situation_Tv);
        bottomContentLayout = (RelativeLayout) findView(R.id.bottom_fragment_content);
        progressLayout = (LinearLayout) findView(R.id.progressBar_ll);
        fishingAreaRoot = findView(R.id.fishing_area_view);
        timelineLayout = (GestureLayout) findView(R.id.timeline_ll);
    }

    /**
     * Left empty, so no child view gets this view as its click listener here.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_fishing_area;
    }

    /**
     * Ignores every click.
     */
    @Override
    public void onClick(View view) {
    }
}
