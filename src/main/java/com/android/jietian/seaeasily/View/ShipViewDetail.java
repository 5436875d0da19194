/*
 * Shows the details of one AIS ship in a linear layout inflated from activity_ship_nav_detail,
 * using the BaseLinearLayout hooks for views, events and layout. setShip fills each text field
 * from an AisShip, shows "-" for missing, empty or non-positive values, and rounds numbers half-up
 * with BigDecimal. It also measures the distance from the device's current location using the map
 * engine's primary library. It stores the ship's MMSI so callers can ask which ship is shown
 * through getMMSI, and it forwards taps on the left image as item click 1.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipViewDetail extends BaseLinearLayout {

    private ImageView leftImage;
    private TextView nameText, mmsiText, callSignText, imoText, headingText, railingText, speedText, typeText,
            stateText, lengthWidthText, draughtText, latitudeText, longitudeText, destinationText, etaText,
            lastUpdateText, distanceText;
    /**
     * MMSI of the last non-null ship passed to setShip; stays -1 until then.
     */
    private int mmsi = -1;

    public ShipViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipViewDetail(Context context) {
        super(context);
    }

    public ShipViewDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // setShip and initEvents dereference these fields, so the lookups must have run before
        // either is called.
        leftImage = (ImageView) findView(R.id.left_img_n);
        nameText = (TextView) findView(R.id.tv_sh_name);
        mmsiText = (TextView) findView(R.id.tv_sh_mmsi);
        callSignText = (TextView) findView(R.id.tv_sh_call_sign);
        imoText = (TextView) findView(R.id.tv_sh_imo);
        headingText = (TextView) findView(R.id.tv_sh_heading);
        railingText = (TextView) findView(R.id.tv_sh_railing);
        speedText = (TextView) findView(R.id.tv_sh_speed);
        typeText = (TextView) findView(R.id.tv_sh_type);
        stateText = (TextView) findView(R.id.tv_sh_state);
        lengthWidthText = (TextView) findView(R.id.tv_sh_lw);
        draughtText = (TextView) findView(R.id.tv_sh_draught);
        latitudeText = (TextView) findView(R.id.tv_sh_lat);
        longitudeText = (TextView) findView(R.id.tv_sh_lon);
        destinationText = (TextView) findView(R.id.tv_sh_dest);
        etaText = (TextView) findView(R.id.tv_sh_eta);
        lastUpdateText = (TextView) findView(R.id.tv_sh_last);
        distanceText = (TextView) findView(R.id.tv_sh_distance);
    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ship_nav_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img_n:
                // Code 1 goes to the base class; no other view has a case, so every other click is
                // ignored.
                dispatchItemClick(1);
                break;
        }
    }

    public void setShip(AisShip ship) {
        // A null ship leaves all displayed fields and the stored MMSI unchanged.
        if (ship == null)
            return;

        String name = ship.getDisplayName();
        if (TextUtils.isEmpty(name)){
            name = ship.getDisplayName();
        }
        name = TextUtils.isEmpty(name) ? "-" : name;
        nameText.setText(name);
        mmsiText.setText(ship.getMmsi() + "");
        mmsi = ship.getMmsi();
        String callSign = ship.getCargoType();
        callSign = TextUtils.isEmpty(callSign) ? "-" : callSign;
        callSignText.setText(callSign);
        String imo = ship.getCallSign();
        imo = TextUtils.isEmpty(imo) ? "-" : imo;
        imoText.setText(imo);

        // SOG COG
        float trueHeading = ship.getSpeedOverGround();
        // A negative value means no data and shows "-"; otherwise the value is rounded half-up to
        // one decimal, e.g. 7.25 becomes "7.3°".
        if (trueHeading < 0)
            headingText.setText("-");
        else
            headingText.setText(new BigDecimal(trueHeading).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "°");
        // TH
        trueHeading = ship.getTrueHeading();
        // A negative true heading falls back to the course, so "-" appears only when both are
        // negative.
        if (trueHeading < 0)
            trueHeading = (float) ship.getCourse();
        if (trueHeading < 0)
            railingText.setText("-");
        else
            railingText.setText(new BigDecimal(trueHeading).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "°");

        //航速
        double speed = ship.getSpeed();
        // Zero counts as no data, so a stopped ship shows "-" rather than "0.0节"; positive speeds
        // get one decimal and the knot suffix.
        if (speed <= 0) {
            speedText.setText("-");
        } else {
            double speedAmount = new BigDecimal(speed).setScale(1, RoundingMode.HALF_UP).doubleValue();
            speedText.setText(speedAmount + "节");
        }

        // A short name made only of digits is taken as a numeric type code and translated by
        // AppConstants, e.g. "30" is looked up as 30; other non-null text is shown as is, and an
        // empty or null name becomes "-".
        if (ship.getShortName() != null && ship.getShortName().matches("^\\d+$")) {
            int typeNum = Integer.parseInt(ship.getShortName());
            typeText.setText(AppConstants.getShipTypeDescription(typeNum));
        } else {
            if (ship.getShortName() != null) {
                String type = ship.getShortName();
                type = TextUtils.isEmpty(type) ? "-" : type;
                typeText.setText(type);
            } else {
                typeText.setText("-");
            }
        }
        //航行状态
        int statusFlag = ship.getNavigationStatus();
        // Only codes 0 through 15 reach the NAV_STATUS_NAMES lookup; any other code shows "-".
        if (statusFlag < 0 || statusFlag > 15) {
            stateText.setText("-");
        } else {
            stateText.setText(AppConstants.NAV_STATUS_NAMES[statusFlag]);
        }
        // Each dimension shows "-" on its own when it is not positive, giving text such as
        // "120*-"; the value from getRateFlag fills the length slot.
        int l = ship.getRateFlag();
        String length = l <= 0 ? "-" : l + "";
        int w = ship.getWidth();
        String width = w <= 0 ? "-" : w + "";
        lengthWidthText.setText(length + "*" + width);
        // The draft is truncated toward zero, so 5.8 shows as "5".
        if (ship.getDraft() <= 0)
            draughtText.setText("-");
        else
            draughtText.setText((int) ship.getDraft() + "");
        // render location
        latitudeText.setText(CoordinateFormat.formatLatitude(ship.getLatitude()));
        longitudeText.setText(CoordinateFormat.formatLongitude(ship.getLongitude()));
        // get arrives
        String voyage = ship.getVoyage();
        voyage = TextUtils.isEmpty(voyage) ? "-" : voyage;
        destinationText.setText(voyage);
        String eta = ship.getDestination();
        eta = StringUtils.isEmpty(eta) ? "-" : eta;
        etaText.setText(eta);
        // Date reads the value as epoch milliseconds, and SimpleDateFormat formats it in the
        // device's default time zone.
        long timestamp = ship.getTimestamp();
        if (timestamp <= 0) {
            lastUpdateText.setText("-");
        } else {
            lastUpdateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp)));
        }

        Location currentLocation = LocationService.getInstance().getCurrentLocation();
        // The range check keeps the fixed-point values below within int range, since 180 * 1e7 =
        // 1,800,000,000 is under Integer.MAX_VALUE. With no current location or an out-of-range
        // position, the field is cleared rather than set to "-".
        if (currentLocation != null && Math.abs(ship.getLatitude()) <= 90 && Math.abs(ship.getLongitude()) <= 180) {
            // Degrees become integers in units of 1e-7 degree, e.g. 31.2304 becomes 312304000;
            // GetDistBetwTwoPoint gets the ship's point first and the device's second.
            int latFrom = (int) (currentLocation.getLatitude() * 1e7);
            int lonFrom = (int) (currentLocation.getLongitude() * 1e7);
            int latTo = (int) (ship.getLatitude() * 1e7);
            int lonTo = (int) (ship.getLongitude() * 1e7);
            double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(lonTo, latTo, lonFrom, latFrom);
            // Rounded half-up to two decimals and shown with no unit.
            distance = new BigDecimal(distance).setScale(2, RoundingMode.HALF_UP).doubleValue();
            distanceText.setText("" + distance);
        } else {
            distanceText.setText("");
        }
    }

    public int getMMSI() {
        return mmsi;
    }
}
