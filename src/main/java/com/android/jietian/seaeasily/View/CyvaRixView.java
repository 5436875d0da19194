/*
 * Builds a map-based sea forecast panel on BaseLinearLayout. getLayout names the layout, and
 * initViews looks up the map, the bottom panel and the header and footer widgets from it.
 * initEvents, initData and onClick do nothing. getOnMapSingleClick makes a map-tap listener with
 * two paths. A tap on an area shows the bottom panel. A tap on a point opens a reusable
 * TextTableDialog, and closing that dialog clears the map selection through mapControl.
 */
package com.android.jietian.seaeasily.View;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.ui.seaarea.AreaForecastMapControl;
import com.android.jietian.seaeasily.ui.seaarea.TextTableDialog;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;
import com.android.jietian.seaeasily.ui.seaarea.listener.OnMapSingleClick;

import java.util.List;

public class CyvaRixView extends BaseLinearLayout{
    private MapView mapView;
    private AreaForecastMapControl mapControl;
    private LinearLayout progressBarLl;
    private RelativeLayout bottomFragmentContent;

    private TextView weatherSituationTv ;
    private TextView weatherSituationMore ;
    private ImageView leftImg ;
    private TextView dateTimeTv;
    private TextView copyRightTv;
    private TextTableDialog textTableDialog;
    private boolean initialized = true;
    public CyvaRixView(Context context){
        super(context);
    }
    public CyvaRixView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public CyvaRixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initViews() {
        // Each lookup is cast to a concrete widget class. A layout id bound to a different widget
        // type throws ClassCastException here.
        mapView = (MapView) findView(R.id.mapView);
        leftImg = (ImageView) findView(R.id.left_img);
        weatherSituationTv = (TextView) findView(R.id.weather_situation_Tv);
        weatherSituationMore = (TextView) findView(R.id.weather_situation_more);
        dateTimeTv = (TextView) findView(R.id.date_time_tv);
        progressBarLl = (LinearLayout) findView(R.id.progressBar_ll);
        copyRightTv = (TextView) findView(R.id.copy_right_tv);
        bottomFragmentContent = (RelativeLayout) findView(R.id.bottom_fragment_content);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.sea_fine_layout;
    }

    @Override
    public void onClick(View view) {

    }

    private OnMapSingleClick getOnMapSingleClick(){
        return new OnMapSingleClick() {
            @Override
            public void onSingleTip(List<AreaData> list, List<AreaData> list2, String s, String alias) {
                // This overload ignores both lists and both strings. Its only effect is to make
                // the bottom panel visible.
                bottomFragmentContent.setVisibility(VISIBLE);
            }

            @Override
            public void onSingleTip(AreaForcastText.ResultBean.InfosBean poi, String s) {
                // The view's context must be an Activity or this cast throws. The dialog is
                // skipped while that activity is finishing, because a dialog cannot be shown on a
                // window that is going away.
                if(!((Activity)context).isFinishing()) {
                    // The dialog is created, and build() called, only on the first point tap.
                    // Later taps reuse the same instance and only replace its data before showing
                    // it again.
                    if (textTableDialog == null) {
                        textTableDialog = new TextTableDialog(context);
                        textTableDialog.build().setData(poi, s)
                                .show();
                    } else {
                        textTableDialog.setData(poi, s).show();
                    }
                    // A new close listener replaces the old one on each tap. Closing the dialog
                    // then clears the selection on the map.
                    textTableDialog.setOnCloseListener(new TextTableDialog.OnCloseListener(){

                        @Override
                        public void onClose() {
                            mapControl.clearSelect();
                        }
                    });

                }

            }
        };
    }
}
