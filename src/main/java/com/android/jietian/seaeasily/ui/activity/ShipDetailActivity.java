/*
 * Shows a read-only detail page for one ship taken from a search result. The ship arrives as a
 * Parcelable extra. initData first fills every view with a "-" placeholder through
 * setupFullScreen, then overwrites each view from the ship's fields. Each value that is missing,
 * empty or not positive keeps a "-" in its slot. The back image closes the page.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.SearchShip;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.StringUtils;

import java.math.BigDecimal;

/**
 * The TextView fields below are filled by the matching ShipDetailActivity_ViewBinding and stay
 * null until that binding runs.
 */
public class ShipDetailActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_sh_name)
    TextView tvShName;
    @BindView(R.id.tv_sh_nation)
    TextView tvShNation;
    @BindView(R.id.tv_sh_mmsi)
    TextView tvShMmsi;
    @BindView(R.id.tv_sh_call_sign)
    TextView tvShCallSign;
    @BindView(R.id.tv_sh_imo)
    TextView tvShImo;
    @BindView(R.id.tv_sh_type)
    TextView tvShType;
    @BindView(R.id.tv_sh_lw)
    TextView tvShLw;
    @BindView(R.id.tv_sh_ll)
    TextView tvShLl;
    @BindView(R.id.tv_sh_dest)
    TextView tvShDest;
    @BindView(R.id.tv_sh_heading)
    TextView tvShHeading;
    @BindView(R.id.tv_sh_speed)
    TextView tvShSpeed;

    /**
     * Returns the same "ship" key as ShipNavDetailActivity, so both detail pages report under one
     * key.
     */
    @Override
    protected String getPageKey() {
        return "ship";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 先将所有字段显示为占位符
        setupFullScreen();

        // The Parcelable is read under the "ship_detail" key. If it is absent, the placeholders
        // set just above remain on screen.
        SearchShip ship = getIntent().getParcelableExtra("ship_detail");
        if (ship != null) {
            String name = ship.getName();
            if (TextUtils.isEmpty(name)) {
                name = ship.getName();
            }
            if (TextUtils.isEmpty(name)) {
                name = "-";
            }
            tvShName.setText(name);

            String nation = "";
            if (TextUtils.isEmpty(nation)) {
                nation = "-";
            }
            tvShNation.setText(nation);

            // An MMSI of zero or below shows "-". For example, 412345678 is shown as "412345678".
            if (ship.getMmsi() > 0) {
                tvShMmsi.setText(ship.getMmsi() + "");
            } else {
                tvShMmsi.setText("-");
            }

            String callSign = ship.getCallsign();
            if (TextUtils.isEmpty(callSign)) {
                callSign = "-";
            }
            tvShCallSign.setText(callSign);

            String imo = ship.getImo();
            if (TextUtils.isEmpty(imo)) {
                imo = "-";
            }
            tvShImo.setText(imo);

            // A purely numeric type is treated as a code and mapped through AppConstants, so "70"
            // becomes getShipTypeDescription(70). Any other non-empty text, such as "Fishing", is
            // shown as it is.
            if (ship.getType() != null && ship.getType().matches("^\\d+$")) {
                int type = Integer.parseInt(ship.getType());
                tvShType.setText(AppConstants.getShipTypeDescription(type));
            } else {
                String shipType = !StringUtils.isEmpty(ship.getType()) ? ship.getType() : "";
                if (TextUtils.isEmpty(shipType)) {
                    shipType = "-";
                }
                tvShType.setText(shipType);
            }

            // Length is bow plus stern offset and width is port plus starboard offset. For
            // example, 100 + 20 gives "120米" and 8 + 8 gives "16米".
            int lw = ship.getToBow() + ship.getToStern();
            int sw = ship.getToPort() + ship.getToStarboard();
            // One BigDecimal variable is reused for both the draught rounding and the speed
            // rounding below.
            BigDecimal b = null;
            String shLw;
            if (lw <= 0) {
                shLw = "-";
            } else {
                shLw = lw + "米";
            }
            String shSw;
            if (sw <= 0) {
                shSw = "-";
            } else {
                shSw = sw + "米";
            }

            String draught;
            double draughtNumber = ship.getDrought();
            if (draughtNumber <= 0) {
                draught = "-";
            } else {
                // The draught is rounded half-up to one decimal and then converted to float before
                // the unit is added. For example, 5.25 becomes "5.3米".
                b = new BigDecimal(ship.getDrought());
                draught = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "米";
            }
            // The three parts are joined with slashes, for example "120米/16米/5.3米". Any missing
            // part reads "-", which matches the "-/-/-" placeholder layout.
            tvShLw.setText(shLw + "/" + shSw + "/" + draught);

            // Coordinates are always formatted and shown; there is no placeholder check for them.
            String lon = CoordinateFormat.formatLongitude(ship.getLon());
            String lat = CoordinateFormat.formatLatitude(ship.getLat());
            String shLon = lon + "," + lat;
            tvShLl.setText(shLon);

            String shDest = ship.getDestination();
            if (TextUtils.isEmpty(shDest)) {
                shDest = "-";
            }
            tvShDest.setText(shDest);

            String shHeading = "";
            if (TextUtils.isEmpty(shHeading)) {
                shHeading = "-";
            }
            // The second half of the heading text is the course over ground converted to a string
            // with "°" appended. The first half is "-".
            String shRailing = ship.getCourseOverGround() + "";
            if (TextUtils.isEmpty(shRailing)) {
                shRailing = "-";
            } else {
                shRailing = shRailing + "°";
            }
            tvShHeading.setText(shHeading + "/" + shRailing);

            String shGroundSpeed;
            double speed = ship.getSpeedOverGround();
            // Speed follows the same rounding as draught. For example, 12.34 becomes "12.3节",
            // while zero or below shows "-".
            if (speed <= 0) {
                shGroundSpeed = "-";
            } else {
                b = new BigDecimal(ship.getSpeedOverGround());
                shGroundSpeed = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "节";
            }
            // The right half of the speed view depends on the navigation status. An empty status
            // gives "-". A digit string from 0 to 15 indexes NAV_STATUS_NAMES, so "5" gives
            // NAV_STATUS_NAMES[5]. A larger number such as "16" gives "-". Any other text is shown
            // as it is.
            if (StringUtils.isEmpty(ship.getNavigationStatus())) {
                tvShSpeed.setText(shGroundSpeed + "/" + "-");
            } else if (ship.getNavigationStatus().matches("^\\d+$")) {
                int navStatus = Integer.parseInt(ship.getNavigationStatus());
                if (navStatus >= 0 && navStatus <= 15) {
                    tvShSpeed.setText(shGroundSpeed + "/" + AppConstants.NAV_STATUS_NAMES[navStatus]);
                } else {
                    tvShSpeed.setText(shGroundSpeed + "/" + "-");
                }
            } else {
                String navStatus = ship.getNavigationStatus();
                if (TextUtils.isEmpty(navStatus)) {
                    navStatus = "-";
                }
                tvShSpeed.setText(shGroundSpeed + "/" + navStatus);
            }
        }
        // Tapping the back image finishes the activity and returns to the previous screen.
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
        // The placeholders mirror the slash-separated formats written later: three parts for the
        // dimensions, and two parts for heading and speed.
        tvShName.setText("-");
        tvShNation.setText("-");
        tvShMmsi.setText("-");
        tvShImo.setText("-");
        tvShCallSign.setText("-");
        tvShType.setText("-");
        tvShLw.setText("-/-/-");
        tvShLl.setText("-");
        tvShDest.setText("-");
        tvShHeading.setText("-/-");
        tvShSpeed.setText("-/-");
    }
}
