/*
 * Shows one AIS ship's details from the Parcelable "navi_ship" extra. resetViews first puts "-"
 * placeholders in the fields it covers. initData then fills each field from the ship, using "-"
 * whenever a value is empty or not positive, and the back image finishes the screen. Without the
 * extra, only the placeholders and the back button remain.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.zallavia.android.ehh.fishery.R;

public class NaviShipDetailActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;

    @BindView(R.id.tv_sh_name)
    TextView tvShName;

    @BindView(R.id.tv_sh_nation)
    TextView tvShNation;

    @BindView(R.id.tv_sh_mmsi)
    TextView tvShMmsi;

    @BindView(R.id.tv_sh_imo)
    TextView tvShImo;

    @BindView(R.id.tv_sh_call_sign)
    TextView tvShCallSign;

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

    @BindView(R.id.tv_sh_arrival)
    TextView tvShArrival;

    @BindView(R.id.tv_sh_last)
    TextView tvShLast;

    @Override
    protected String getPageKey() {
        return "ship";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navi_ship_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        resetViews();
        AisShip ship=getIntent().getParcelableExtra("navi_ship");
        if(ship!=null) {
            String shipName = ship.getDisplayName();
            if (TextUtils.isEmpty(shipName)) {
                shipName = ship.getDisplayName();
            }

            shipName = TextUtils.isEmpty(shipName) ? "-" : shipName;
            tvShName.setText(shipName);

            String nation = "";
            nation = TextUtils.isEmpty(nation) ? "-" : nation;
            tvShNation.setText(nation);

            tvShMmsi.setText(ship.getMmsi() + "");

            String callSign = ship.getCallSign();
            callSign = TextUtils.isEmpty(callSign) ? "-" : callSign;
            tvShCallSign.setText(callSign);

            String imo = ship.getImo();
            imo = TextUtils.isEmpty(imo) ? "-" : imo;
            tvShImo.setText(imo);

            // An all-digit short name is read as a numeric ship type code and shown as its
            // description; for example "70" becomes getShipTypeDescription(70). Any other text is
            // shown as it is.
            if (ship.getShortName().matches("^\\d+$")) {
                String type = AppConstants.getShipTypeDescription(Integer.parseInt(ship.getShortName()));
                tvShType.setText(type);
            } else {
                String type = ship.getShortName();
                type = TextUtils.isEmpty(type) ? "-" : type;
                tvShType.setText(type);
            }

            // Length and width are whole numbers shown with 米, or "-" when not positive. Together
            // with draft this gives text such as "35米/8米/2.5米".
            int len = ship.getLength();
            String lenStr = len <= 0 ? "-" : len + "米";

            int width = ship.getWidth();
            String widthStr = width <= 0 ? "-" : width + "米";

            // Draft is rounded half-up to one decimal through BigDecimal, so 2.46 becomes "2.5米";
            // a draft of zero or less shows "-".
            double deep = ship.getDraft();
            BigDecimal b = new BigDecimal(deep);
            String deepStr = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "米";
            deepStr = deep <= 0 ? "-" : deepStr;

            tvShLw.setText(lenStr + "/" + widthStr + "/" + deepStr);

            tvShLl.setText(CoordinateFormat.formatLatitude(ship.getLatitude()) + "," + CoordinateFormat.formatLongitude(ship.getLongitude()));

            String dest = ship.getVoyage();
            dest = TextUtils.isEmpty(dest) ? "-" : dest;
            tvShDest.setText(dest);

            String headingStr = "";
            headingStr = TextUtils.isEmpty(headingStr) ? "-" : headingStr;
            String headingSourceStr = "";
            headingSourceStr = TextUtils.isEmpty(headingSourceStr) ? "-" : (headingSourceStr + "°");
            tvShHeading.setText(headingStr + "/" + headingSourceStr);

            // Speed is rounded the same way and given the 节 suffix, so 12.34 gives "12.3节". It is
            // then joined with the navigation status name.
            double speed = ship.getSpeed();
            BigDecimal c = new BigDecimal(speed);
            String speedStr = c.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "节";
            speedStr = speed <= 0 ? "-" : speedStr;

            int state = ship.getNavigationStatus();

            // Only states 0 to 15 index NAV_STATUS_NAMES; any other value shows "-" after the
            // speed.
            if (state >= 0 && state <= 15) {
                tvShSpeed.setText(speedStr + "/" + AppConstants.NAV_STATUS_NAMES[state]);
            } else {
                tvShSpeed.setText(speedStr + "/" + "-");
            }

            String arrivalStr = ship.getDestination();
            arrivalStr = StringUtils.isEmpty(arrivalStr) ? "-" : arrivalStr;
            tvShArrival.setText(arrivalStr);

            // The timestamp is read as milliseconds since the epoch and formatted in the device's
            // default time zone; zero or negative shows "-".
            long last = ship.getTimestamp();
            if (last <= 0) {
                tvShLast.setText("-");
            } else {
                String lastStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last));
                tvShLast.setText(lastStr);
            }
        }

        // The back image closes the screen whether or not a ship was passed.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Covers every field except arrival and last-seen time, which keep their layout text until
     * initData sets them.
     */
    private void resetViews(){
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
