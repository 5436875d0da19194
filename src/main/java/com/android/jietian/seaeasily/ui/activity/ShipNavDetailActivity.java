/*
 * Shows a detail page for one AIS ship received as a Parcelable extra, usually alongside
 * navigation data. initData resets every view to "-" through setupFullScreen, then fills each view
 * from the ship. Numbers are rounded with BigDecimal and a timestamp is formatted. When the device
 * location from LocationService is known, a distance from the device to the ship is computed
 * through MapEngine's primary library. The back image closes the page.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Has seventeen TextViews plus a back image, all assigned by ShipNavDetailActivity_ViewBinding
 * before initData runs.
 */
public class ShipNavDetailActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_sh_name)
    TextView tvShName;
    @BindView(R.id.tv_sh_mmsi)
    TextView tvShMmsi;
    @BindView(R.id.tv_sh_call_sign)
    TextView tvShCallSign;
    @BindView(R.id.tv_sh_imo)
    TextView tvShImo;
    @BindView(R.id.tv_sh_heading)
    TextView tvShHeading;
    @BindView(R.id.tv_sh_railing)
    TextView tvShRailing;
    @BindView(R.id.tv_sh_speed)
    TextView tvShSpeed;
    @BindView(R.id.tv_sh_type)
    TextView tvShType;
    @BindView(R.id.tv_sh_state)
    TextView tvShState;
    @BindView(R.id.tv_sh_lw)
    TextView tvShLw;
    @BindView(R.id.tv_sh_draught)
    TextView tvShDraught;
    @BindView(R.id.tv_sh_lat)
    TextView tvShLat;
    @BindView(R.id.tv_sh_lon)
    TextView tvShLon;
    @BindView(R.id.tv_sh_dest)
    TextView tvShDest;
    @BindView(R.id.tv_sh_eta)
    TextView tvShEta;
    @BindView(R.id.tv_sh_last)
    TextView tvShLast;
    @BindView(R.id.tv_sh_distance)
    TextView tvShDistance;

    /**
     * Shares the "ship" page key with ShipDetailActivity.
     */
    @Override
    protected String getPageKey() {
        return "ship";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_nav_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 先将所有字段显示为占位符
        setupFullScreen();

        // Reads an AisShip under the "navi_ship" key. If it is absent, every view keeps its "-"
        // placeholder.
        AisShip ship = getIntent().getParcelableExtra("navi_ship");
        if (ship != null) {
            String name = ship.getDisplayName();
            if(TextUtils.isEmpty(name)) {
                name = ship.getDisplayName();
            }
            if(TextUtils.isEmpty(name)) {
                name = "-";
            }
            tvShName.setText(name);
            // The MMSI is written without a range check, so a value of 0 appears as "0" rather
            // than "-".
            tvShMmsi.setText(ship.getMmsi() + "");
            String callSign = ship.getCargoType();
            if(TextUtils.isEmpty(callSign)) {
                callSign = "-";
            }
            tvShCallSign.setText(callSign);

            String imo = ship.getCallSign();
            if(TextUtils.isEmpty(imo)) {
                imo = "-";
            }
            tvShImo.setText(imo);

            // A negative value shows "-". Otherwise the value is rounded half-up to one decimal
            // and given a degree sign. For example, 87.46 becomes "87.5°".
            float heading = ship.getSpeedOverGround();
            if(heading < 0) {
                tvShHeading.setText("-");
            } else {
                BigDecimal bigDecimal = new BigDecimal(heading);
                double speed = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvShHeading.setText(speed + "°");
            }

            // A negative true heading falls back to the course. For example, a true heading of -1
            // with a course of 120 shows "120.0°". If both are negative, the view shows "-".
            float railing = ship.getTrueHeading();
            if(railing < 0) {
                railing = (float) ship.getCourse();
            }
            if(railing < 0) {
                tvShRailing.setText("-");
            } else {
                BigDecimal bigDecimal = new BigDecimal(railing);
                double speed = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvShRailing.setText(speed + "°");
            }

            double speed = ship.getSpeed();
            if(speed <= 0) {
                tvShSpeed.setText("-");
            } else {
                // BigDecimal(double) keeps the exact binary value, so halves that are stored
                // slightly low round down. For example, 0.15 is shown as "0.1节".
                BigDecimal bigDecimal = new BigDecimal(speed);
                double gSpeed = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
                tvShSpeed.setText(gSpeed + "节");
            }


            // A numeric short name is mapped through AppConstants as a type code. Non-numeric text
            // is shown as it is, and null shows "-".
            if(ship.getShortName() != null && ship.getShortName().matches("^\\d+$")) {
                int type = Integer.parseInt(ship.getShortName());
                tvShType.setText(AppConstants.getShipTypeDescription(type));
            } else if(ship.getShortName() != null) {
                String shipType = ship.getShortName();
                if (TextUtils.isEmpty(shipType)) {
                    shipType = "-";
                }
                tvShType.setText(shipType);
            } else {
                tvShType.setText("-");
            }

            int navi = ship.getNavigationStatus();
            // Only statuses 0 to 15 index NAV_STATUS_NAMES; any other value, such as -1 or 16,
            // shows "-".
            if (navi >= 0 && navi <= 15) {
                tvShState.setText(AppConstants.NAV_STATUS_NAMES[navi]);
            } else {
                tvShState.setText("-");
            }

            // The rate flag and width are shown as "A*B", and either value that is not positive
            // becomes "-". For example, 30 and 8 give "30*8", and 0 and 8 give "-*8".
            String rate = "";
            int toBow = ship.getRateFlag();
            if(toBow <= 0) {
                rate = "-";
            } else {
                rate = toBow+"";
            }
            String toStern;
            int tStern = ship.getWidth();
            if(tStern <= 0) {
                toStern = "-";
            } else {
                toStern = tStern+"";
            }
            tvShLw.setText(rate + "*" + toStern);

            double draught = ship.getDraft();
            if (draught <= 0) {
                tvShDraught.setText("-");
            } else {
                // The cast truncates the draft rather than rounding it, so 5.8 is shown as "5".
                tvShDraught.setText((int)(ship.getDraft()) + "");
            }
            tvShLat.setText(CoordinateFormat.formatLatitude(ship.getLatitude()));
            tvShLon.setText(CoordinateFormat.formatLongitude(ship.getLongitude()));

            String destination = ship.getVoyage();
            if(TextUtils.isEmpty(destination)) {
                destination = "-";
            }
            tvShDest.setText(destination);

            String eta = ship.getDestination();
            if (StringUtils.isEmpty(eta)) {
                eta = "-";
            }
            tvShEta.setText(eta);

            // The timestamp is read as milliseconds since the epoch, which is what Date expects.
            // It is formatted in the device's default time zone.
            long timestamp = ship.getTimestamp();
            if (timestamp <= 0) {
                tvShLast.setText("-");
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tvShLast.setText(format.format(new Date(timestamp)));
            }

            Location cl = LocationService.getInstance().getCurrentLocation();
            // The range check keeps the ×1e7 integer conversion within int bounds: 180 × 1e7 =
            // 1.8e9, which is below Integer.MAX_VALUE. A latitude of 31.2304567 becomes 312304567.
            // Longitude is passed before latitude for each point.
            if (null != cl && Math.abs(ship.getLatitude()) <= 90 && Math.abs(ship.getLongitude()) <= 180 ) {
                int latE7 = (int) (ship.getLatitude() * 1E7);
                int lonE7 = (int) (ship.getLongitude() * 1E7);
                int latE7cl = (int) (cl.getLatitude() * 1E7);
                int lonE7cl = (int) (cl.getLongitude() * 1E7);
                double dist= MapEngine.getInstance()
                        .getPrimaryLib()
                        .GetDistBetwTwoPoint(lonE7, latE7, lonE7cl, latE7cl);
                BigDecimal db = new BigDecimal(dist);
                //向四舍五入
                dist = db.setScale(2, RoundingMode.HALF_UP).doubleValue();
                tvShDistance.setText(dist+"");
            } else {
                // Without a device fix or with out-of-range coordinates, the distance view is left
                // blank rather than showing "-".
                tvShDistance.setText("");
            }


        }

        // Tapping the back image finishes the activity.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 将所有字段重置为占位符
     */
    private void setupFullScreen() {
        // Every view gets a single "-" here, including the dimensions view, which is later written
        // as "A*B".
        tvShName.setText("-");
        tvShMmsi.setText("-");
        tvShImo.setText("-");
        tvShCallSign.setText("-");
        tvShHeading.setText("-");
        tvShRailing.setText("-");
        tvShSpeed.setText("-");
        tvShType.setText("-");
        tvShState.setText("-");
        tvShLw.setText("-");
        tvShDraught.setText("-");
        tvShLat.setText("-");
        tvShLon.setText("-");
        tvShDest.setText("-");
        tvShEta.setText("-");
        tvShLast.setText("-");
        tvShDistance.setText("-");
    }
}
