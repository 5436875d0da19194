/*
 * Edits a point's longitude and latitude in one of two input forms: degree, minute and second
 * fields, or one decimal-degree field per axis. The cached showLatMode flag, read from the
 * "showlatmode" preference, picks the form for setPoint, the Finish parse and
 * updateCoordinateVisibility. setPoint stores the Point and fills the fields. Finish parses the
 * fields of the active form and writes the result back into that same Point before dispatching
 * item 1, so a point must be set before Finish is pressed. Cancel dispatches item 0 and leaves the
 * point untouched.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PointEditView extends BaseLinearLayout {

    /**
     * Degree, minute and second fields, longitude first and then latitude; parseDmsInput combines
     * each triple as D + M/60 + S/3600.
     */
    private EditText etLonD,etLonM,etLonS,etLatD,etLatM,etLatS;
    private TextView tvCancel,tvFinish;
    /**
     * Shared with the caller by reference: setPoint stores it, and a successful parse overwrites
     * its x (longitude) and y (latitude) in place.
     */
    private Point point;
    private LinearLayout llPointE,llPointN,llPointENumber,llPointNNumber;
    /**
     * The two fields used in decimal mode, one for longitude and one for latitude.
     */
    private EditText etLonDNumber,etLatSNumber;

    /**
     * True selects the decimal fields and false the degree/minute/second fields; it is read again
     * only in initViews and reloadModeSetting.
     */
    private boolean showLatMode;

    public PointEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointEditView(Context context) {
        super(context);
    }

    public PointEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        showLatMode = ConfigPreferences.getInstance(context).getBoolean2("showlatmode");

        etLonD = (EditText) findView(R.id.et_lon_d);
        etLonM = (EditText) findView(R.id.et_lon_m);
        etLonS = (EditText) findView(R.id.et_lon_s);
        etLatD = (EditText) findView(R.id.et_lat_d);
        etLatM = (EditText) findView(R.id.et_lat_m);
        etLatS = (EditText) findView(R.id.et_lat_s);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        tvFinish = (TextView) findView(R.id.tv_finish);

        etLonDNumber = (EditText) findView(R.id.et_lon_d_number);
        etLatSNumber = (EditText) findView(R.id.et_lat_s_number);

        llPointE = (LinearLayout) findView(R.id.ll_point_E);
        llPointN = (LinearLayout) findView(R.id.ll_point_N);
        llPointENumber = (LinearLayout) findView(R.id.ll_point_E_number);
        llPointNNumber = (LinearLayout) findView(R.id.ll_point_N_number);
    }

    @Override
    protected void initEvents() {
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        etLonD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_point_edit;
    }

    @Override
    public void onClick(View v) {
        // Finish dispatches 1 only when the parse for the current mode succeeds; on failure the
        // parser has already shown a toast and no event is sent.
        switch (v.getId()){
            case R.id.tv_cancel:
                dispatchItemClick(0);
                break;
            case R.id.tv_finish:
                if (!showLatMode){
                    if (parseDmsInput()){
                        dispatchItemClick(1);
                    }

                }else {
                    if (parseDecimalInput()){
                        dispatchItemClick(1);
                    }
                }
                break;
        }
    }

    /**
     * Only refreshes the flag; call updateCoordinateVisibility and setPoint afterwards so the
     * visible rows and the field contents match the new mode.
     */
    public void reloadModeSetting(){

        showLatMode = ConfigPreferences.getInstance(context).getBoolean2("showlatmode");

    }

    /**
     * An empty field counts as 0, so with both fields empty the point becomes (0, 0). Both fields
     * are checked before either value is written, so one bad field leaves the point unchanged.
     */
    private boolean parseDecimalInput(){
        double lon = 0;
        double lat = 0;
        String sLon = etLonDNumber.getText().toString();
        if (!StringUtils.isEmpty(sLon)){
            // Anything Double.parseDouble accepts passes, so "1e2" is read as 100; negative values
            // fail the range check, and "-3" is rejected.
            if (!isParsableNumber(sLon) || Double.parseDouble(sLon) > 180 || Double.parseDouble(sLon) < 0){
                FileLogger.debug("sMap","非法经度:度");
                ToastUtil.showShortToast("非法经度");
                return false;

            }else {
                lon =  Double.parseDouble(sLon);
            }


        }
        String sLat = etLatSNumber.getText().toString();
        if (!StringUtils.isEmpty(sLat)){
            if (!isParsableNumber(sLat) || Double.parseDouble(sLat) > 90 || Double.parseDouble(sLat) < 0){
                FileLogger.debug("sMap","非法经度:度");
                ToastUtil.showShortToast("非法纬度");
                return false;

            }else {
                lat =  Double.parseDouble(sLat);
            }


        }
        point.x = lon;
        point.y = lat;
        return true;

    }

    /**
     * Each part is trimmed, and an empty part counts as 0. A non-empty part must pass
     * isDecimalNumber, which allows no sign, so every part is zero or more.
     */
    private boolean parseDmsInput(){
        double lon;


        double lonD = 0;
        double lonM = 0;
        double lonS = 0;
        double lat;
        String sLonD = etLonD.getText().toString().trim();
        if (!StringUtils.isEmpty(sLonD)){
            if (isDecimalNumber(sLonD)){
                lonD = Double.parseDouble(sLonD);
            }else {
                FileLogger.debug("sMap","非法经度:度");
                ToastUtil.showShortToast("非法经度");
                return false;
            }


        }
        String sLonM = etLonM.getText().toString().trim();
        if (!StringUtils.isEmpty(sLonM)){
            if (isDecimalNumber(sLonM)){
                lonM =  Double.parseDouble(sLonM);
            }else {
                FileLogger.debug("sMap","非法经度:分");
                ToastUtil.showShortToast("非法经度");
                return false;
            }

        }
        String sLonS = etLonS.getText().toString().trim();
        if (!StringUtils.isEmpty(sLonS)){
            if (isDecimalNumber(sLonS)){
                lonS =  Double.parseDouble(sLonS);
            }else {
                FileLogger.debug("sMap","非法经度:秒");
                ToastUtil.showShortToast("非法经度");
                return false;
            }

        }

        // Minutes and seconds are not range-checked on their own; only the total is. For example,
        // 121° 30' 36" gives 121 + 0.5 + 0.01 = 121.51, and 0° 90' gives 1.5.
        lon = lonD + lonM / 60 + lonS / 3600;

        // Longitude is checked before any latitude field is read, so a bad longitude returns false
        // before the latitude fields are read.
        if (Math.abs(lon) > 180){
            FileLogger.debug("sMap","非法经度:大于180");
            ToastUtil.showShortToast("非法经度");
            return false;

        }

        double latD = 0;
        double latM = 0;
        double latS = 0;
        String sLatD = this.etLatD.getText().toString().trim();
        if (!StringUtils.isEmpty(sLatD)){
            if (isDecimalNumber(sLatD)){
                latD = Double.parseDouble(sLatD);
            }else {
                ToastUtil.showShortToast("非法纬度");
                return false;
            }


        }
        String sLatM = etLatM.getText().toString().trim();
        if (!StringUtils.isEmpty(sLatM)){
            if (isDecimalNumber(sLatM)){
                latM =  Double.parseDouble(sLatM);
            }else {
                ToastUtil.showShortToast("非法纬度");
                return false;

            }


        }
        String sLatS = etLatS.getText().toString().trim();
        if (!StringUtils.isEmpty(sLatS)){
            if (isDecimalNumber(sLatS)){
                latS = Double.parseDouble(sLatS);
            }else {
                ToastUtil.showShortToast("非法纬度");
                return false;

            }


        }
        // Same sum as for longitude; for example, 30° 15' 0" gives 30.25, which passes the
        // 90-degree check below.
        lat = latD + latM / 60 + latS / 3600;
        if (Math.abs(lat) > 90){
            ToastUtil.showShortToast("非法纬度");
            return false;

        }

        // Reached only when both totals are in range, so a failed parse never changes the point
        // partway.
        point.x = lon;
        point.y = lat;

        return true;

    }

    /**
     * Matches digits with an optional point and optional trailing digits: "12", "12." and "12.5"
     * pass; ".5", "-1" and "1e3" fail.
     */
    private boolean isDecimalNumber(String content) {
        String regex = "^\\d+\\.?(\\d+)?$";
        return content.matches(regex);
    }

    /**
     * Looser than isDecimalNumber; the decimal-mode check uses it, so the two modes accept
     * different text.
     */
    private boolean isParsableNumber(String content) {
        try {
            Double.parseDouble(content);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The reference is stored even when null. A null point clears only the degree/minute/second
     * fields, and the decimal fields keep their text.
     */
    public void setPoint(Point p){
        this.point = p;
        if(p != null&&!showLatMode) {
            // 坐标小数转度分秒
            double Ed = p.x;
            // The (int) casts truncate toward zero. For 121.51: degrees 121, minutes (int)(0.51 ×
            // 60 = 30.6) = 30, seconds (30.6 − 30) × 60 ≈ 36.
            int ED = (int) Ed;
            int EM = (int) ((Ed - ED) * 60);
            double ES = ((Ed - ED) * 60 - EM) * 60;
            etLonD.setText("" + ED);
            // Pads minutes to two digits, so 5 shows as "05".
            etLonM.setText(EM >= 10 ? "" + EM : "0" + EM);
            // Seconds are rounded half-up to two places and then shown through a double, so
            // trailing zeros drop: 36 shows as "36.0" and 5.257 as "5.26".
            etLonS.setText("" + new BigDecimal(ES).setScale(2,
                    RoundingMode.HALF_UP).doubleValue());

            // When the whole seconds are below 10, the text is rewritten with a leading zero, so
            // 5.26 becomes "05.26".
            if ((int) ES < 10) {
                etLonS.setText("0"
                        + new BigDecimal(ES).setScale(2,
                        RoundingMode.HALF_UP).doubleValue());
            }

            // Latitude is split the same way: 30.25 gives 30 degrees, 15 minutes and 0 seconds,
            // shown as "30", "15" and "00.0".
            double Nd = p.y;
            int ND = (int) Nd;
            int NM = (int) ((Nd - ND) * 60);
            double NS = ((Nd - ND) * 60 - NM) * 60;
            etLatD.setText("" + ND);
            etLatM.setText(NM >= 10 ? "" + NM : "0" + NM);
            etLatS.setText("" + new BigDecimal(NS).setScale(2,
                    RoundingMode.HALF_UP).doubleValue());

            if ((int) NS < 10) {
                etLatS.setText("0"
                        + new BigDecimal(NS).setScale(2,
                        RoundingMode.HALF_UP).doubleValue());
            }

        }else if (p != null&&showLatMode) {
            // Decimal mode shows the raw double text with no rounding.
            etLonDNumber.setText(""+p.x);
            etLatSNumber.setText(""+p.y);
        }else {
            etLonD.setText("");
            etLonM.setText("");
            etLonS.setText("");
            etLatD.setText("");
            etLatM.setText("");
            etLatS.setText("");
        }
    }

    public Point getPoint(){
        return point;
    }

    /**
     * Shows one row pair and hides the other, based on the cached flag; it does not re-read the
     * preference.
     */
    public void updateCoordinateVisibility(){
        if (!showLatMode) {
            llPointE.setVisibility(View.VISIBLE);
            llPointN.setVisibility(View.VISIBLE);
            llPointENumber.setVisibility(View.GONE);
            llPointNNumber.setVisibility(View.GONE);
        }else {
            llPointE.setVisibility(View.GONE);
            llPointN.setVisibility(View.GONE);
            llPointENumber.setVisibility(View.VISIBLE);
            llPointNNumber.setVisibility(View.VISIBLE);
        }
    }
}
