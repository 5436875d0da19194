/*
 * Builds a ship information panel on BaseLinearLayout. initViews binds text fields for the MMSI,
 * flag, position, speed and heading, plus close, add-to-fleet and phone controls and a progress
 * bar. initEvents registers this view as the click listener for the three controls. onClick turns
 * each control into a numeric code and passes it to the inherited dispatchItemClick.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

public class ShipFleetView extends BaseLinearLayout implements View.OnClickListener{

    /**
     * Starts at -1. getMmsi returns the value as held.
     */
    private int mmsi = -1;

    private TextView mmsiTv;
    private ImageView closeImg;
    private TextView flagTv, lonTv, latTv, speedTv, headingTv;
    private LinearLayout fleetAddLl,fleetPhoneLl;
    private ProgressBar loadingPb;


    public ShipFleetView(@NonNull Context context) {
        super(context);
    }

    public ShipFleetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipFleetView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        mmsiTv = (TextView) findView(R.id.ais_mmsi_tv);
        closeImg = (ImageView) findView(R.id.ais_close_img);
        flagTv = (TextView) findView(R.id.ais_flag_tv);
        latTv = (TextView) findView(R.id.ais_lat_tv);
        lonTv = (TextView) findView(R.id.ais_lon_tv);
        headingTv = (TextView) findView(R.id.ais_heading_tv);
        speedTv = (TextView) findView(R.id.ais_speed_tv);
        fleetAddLl = (LinearLayout) findView(R.id.ll_fleet_add);
        fleetPhoneLl = (LinearLayout) findView(R.id.ll_fleet_phone);
        loadingPb = (ProgressBar) findView(R.id.pb_fleet_loading);
    }

    @Override
    protected void initEvents() {
        // Uses the fields filled in by initViews, so it must run after initViews or these calls
        // hit null.
        closeImg.setOnClickListener(this);
        fleetAddLl.setOnClickListener(this);
        fleetPhoneLl.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_ship_info;
    }

    @Override
    public void onClick(View view) {
        // Receivers of dispatchItemClick must match these exact codes: 1000090 for close, 1000091
        // for add and 1000092 for phone. ShipView sends codes 1 to 3 for its own controls, so the
        // two panels can be told apart.
        switch(view.getId()){
            case R.id.ll_fleet_phone :
                dispatchItemClick(1000092);
                break;
            case R.id.ll_fleet_add :
                dispatchItemClick(1000091);
                break;
            case R.id.ais_close_img :
                dispatchItemClick(1000090);
                break;
        }
    }

    public int getMmsi() {
        return mmsi;
    }
}
