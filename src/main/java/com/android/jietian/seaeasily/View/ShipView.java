/*
 * Shows one AIS ship in a panel built on BaseLinearLayout. bindShip fills the name, MMSI, IMO,
 * course, call sign, heading and speed from a ShipPointsBean and keeps its MMSI for getMMSI.
 * onClick turns more, close and add-to-fleet taps into codes 1, 2 and 3 through the inherited
 * dispatchItemClick. showLoading and hideLoading swap the add-to-fleet control with a progress
 * bar.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.util.StringUtils;

import java.math.BigDecimal;

public class ShipView extends BaseLinearLayout{
    private TextView nameTv, mmsiTv, imoTv, railingTv, callTv, headingTv, speedTv,moreTv;
    private ImageView closeImg;
    private LinearLayout fleetAddLl;
    private ProgressBar loadingPb;

    private int mmsi = -1;

    public ShipView(Context context) {
        super(context);
    }

    public ShipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initViews() {
        nameTv = (TextView) findView(R.id.tv_name);
        mmsiTv = (TextView) findView(R.id.tv_mmsi);
        imoTv = (TextView) findView(R.id.tv_imo);
        railingTv = (TextView) findView(R.id.tv_railing);
        callTv = (TextView) findView(R.id.tv_call);
        headingTv = (TextView) findView(R.id.tv_heading);
        speedTv = (TextView) findView(R.id.tv_speed);
        moreTv = (TextView) findView(R.id.tv_more);

        closeImg = (ImageView) findView(R.id.iv_close);
        fleetAddLl = (LinearLayout) findView(R.id.ll_fleet_add);
        loadingPb = (ProgressBar) findView(R.id.pb_fleet_loading);
    }

    @Override
    protected void initEvents() {
        moreTv.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        fleetAddLl.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_ship;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_close :
                dispatchItemClick(2);
                break;
            case R.id.ll_fleet_add :
                dispatchItemClick(3);
                break;
            case R.id.tv_more :
                dispatchItemClick(1);
                break;
        }
    }

    public void bindShip(AisShipMsg.ShipPointsBean ship){
        // Uses getCnName, falls back to getName, and finally to an empty string, so the name view
        // never shows "null".
        String shipName = ship.getCnName();
        if(StringUtils.isEmpty(shipName)){
            shipName = ship.getName();
        }
        shipName = StringUtils.isEmpty(shipName) ? "" : shipName;
        nameTv.setText(shipName);
        mmsi = ship.getMmsi();
        // A non-positive MMSI leaves the label value blank. It is still stored, so getMMSI can
        // return 0 or a negative number.
        if(mmsi > 0){
            mmsiTv.setText("MMSI: " + mmsi);
        }else {
            mmsiTv.setText("MMSI: ");
        }

        String imoStr = ship.getImo();
        imoStr = StringUtils.isEmpty(imoStr) ? "" : imoStr;
        imoTv.setText("IMO: " + imoStr);

        // A negative value marks the reading as missing. In that case course over ground is used
        // instead, and if that is also negative the label is left blank.
        double railingVal = ship.getRailing();
        if(railingVal < 0){
            railingVal = ship.getCourseOverGround();
        }
        if(railingVal < 0){
            railingTv.setText("船迹向: ");
        }else {
            // Rounds half-up to one decimal using the exact binary value of the double, so 87.26
            // gives 87.3. A value printed as ending in 5 can round down, because its stored value
            // may fall just below the midpoint.
            BigDecimal bd = new BigDecimal(railingVal);
            railingVal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            railingTv.setText("船迹向: " + railingVal + "°");
        }

        String callStr = ship.getCallSign();
        callStr = StringUtils.isEmpty(callStr) ? "" : callStr;
        callTv.setText("呼号: " + callStr);

        double headingVal = ship.getHeading();
        // Only negative headings are blanked, so a heading of 0 shows as 0.0°.
        if (headingVal < 0){
            headingTv.setText("船首向: ");
        }else {
            BigDecimal bd = new BigDecimal(headingVal);
            headingVal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            headingTv.setText("船首向: " + headingVal + "°");
        }

        double speedVal = ship.getSpeedOverGround();
        // Speed is blanked at 0 as well as below it, so a stationary ship shows an empty speed.
        // For example, 12.34 shows as "船速: 12.3节".
        if(speedVal <= 0){
            speedTv.setText("船速: ");
        }else {
            BigDecimal bd = new BigDecimal(speedVal);
            speedVal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            speedTv.setText("船速: " + speedVal + "节");
        }
    }

    public int getMMSI(){
        return mmsi;
    }

    /**
     * The progress bar and the add-to-fleet control are shown one at a time. hideLoading restores
     * the control.
     */
    public void showLoading(){
        loadingPb.setVisibility(VISIBLE);
        fleetAddLl.setVisibility(GONE);
    }

    public void hideLoading(){
        loadingPb.setVisibility(GONE);
        fleetAddLl.setVisibility(VISIBLE);
    }
}
