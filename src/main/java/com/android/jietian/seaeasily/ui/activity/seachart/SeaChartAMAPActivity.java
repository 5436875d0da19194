/*
 * Shows a vessel on an AMap map fitted to bounds passed in the launching Intent, and keeps one
 * marker and a status panel up to date from LocationService fixes. The panel shows coordinates,
 * heading, speed, and the solar and lunar date. initData forwards onCreate to the MapView, takes
 * the AMap, and sets up the switch view and camera listener. It then fits the camera to the
 * Intent's bounds and draws the Intent's position. Every fix, from the Intent or from the
 * callback, passes through updateLocation for the marker and updateLocationView for the text. The
 * MapView receives the activity lifecycle, and fixes arrive only between onResume and onPause.
 */
package com.android.jietian.seaeasily.ui.activity.seachart;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jietian.seaeasily.View.MapSwitchView;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.LunarCalendar;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SeaChartAMAPActivity extends BaseActivity implements View.OnClickListener
        , MapSwitchView.OnMapSwitchListener {

    @BindView(R.id.heading_tv_now)
    TextView headingTvNow;

    @BindView(R.id.speed_tv_new)
    TextView speedTvNew;

    @BindView(R.id.lon_tv_new)
    TextView lonTvNew;

    @BindView(R.id.lat_tv_new)
    TextView latTvNew;

    @BindView(R.id.date_time_now)
    TextView dateTimeNow;

    @BindView(R.id.datetime_tv)
    TextView datetimeTv;

    @BindView(R.id.mv_map)
    MapView mvMap;

    @BindView(R.id.map_switch_view)
    MapSwitchView mapSwitchView;

    /**
     * Taken from mvMap in initData. Every later map call goes through it, so it must be set before
     * openAppSettings runs and before the posted camera move executes.
     */
    private AMap aMap;
    /**
     * Latest fix after conversion to map coordinates; only updateLocation writes it.
     */
    private LatLng currentPosition;
    /**
     * Null until the first fix. updateLocation then creates it once and afterwards only moves it,
     * so repeated fixes reuse a single marker.
     */
    private Marker marker;

    private LocationService.LocationCallback locationCallback = new LocationService.LocationCallback() {
        @Override
        public void onLocation(Location location) {
            // 处理GPS定位更新
            if (location != null) {
                // Null fixes are dropped. A real fix moves the marker first and then refreshes the
                // text panel.
                updateLocation(location);
                updateLocationView(location);
            }
        }

        @Override
        public void onStatus(int statusCode) {

        }
    };

    @Override
    protected String getPageKey() {
        return "yangtz";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.seachart_amap_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used. getMap is
        // called only while aMap is still null.
        mvMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mvMap.getMap();
        }

        // Order matters: the switch view and camera listener are set up before
        // showPermissionDialog moves the camera and places the marker.
        setupFullScreen();
        openAppSettings();
        showPermissionDialog();
    }

    private void setupFullScreen() {
        mapSwitchView.setMapType(2);
        // Registering this activity routes the switch view's standard and official selections to
        // the two callbacks further down.
        mapSwitchView.setOnMapSwitchListener(this);

        setupSystemBars();
    }

    // 显示公历日期与农历日期
    private void setupSystemBars() {
        StringBuilder dateText = new StringBuilder();
        // The solar date is a four-digit year, month and day joined by dots, with a trailing
        // space. The lunar text comes from LunarCalendar.toString for the current moment.
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy.MM.dd ");
        dateTimeNow.setText(mFormatter.format(new Date()));
        Calendar now = Calendar.getInstance();
        LunarCalendar lunar = new LunarCalendar(now);
        datetimeTv.setText("农历" + lunar.toString());
    }

    // 按传入的区域定位地图，并显示传入的船位
    private void showPermissionDialog() {
         // The four bounds extras are parsed outside the try block, so each must be present and
         // numeric. A missing extra makes Double.parseDouble throw straight out of initData.
         String southwest_lon = getIntent().getStringExtra("southwest_lon");;
         String southwest_lat = getIntent().getStringExtra("southwest_lat");;
         String northeast_lon = getIntent().getStringExtra("northeast_lon");;
         String northeast_lat = getIntent().getStringExtra("northeast_lat");;

         LatLng southwestLatLng = new LatLng(Double.parseDouble(southwest_lat),Double.parseDouble(southwest_lon));
         LatLng northeastLatLng = new LatLng(Double.parseDouble(northeast_lat),Double.parseDouble(northeast_lon));
         // Both corners are converted from GPS to map coordinates before the bounds are built, the
         // same conversion updateLocation applies to the marker.
         final LatLngBounds latLngBounds = new LatLngBounds(toMapCoordinate(southwestLatLng), toMapCoordinate(northeastLatLng));
         // 适应边界
        mvMap.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the MapView has a real width and height;
                // fitting bounds to a zero-sized view would not frame the area. The 10 is the
                // padding around the bounds.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, mvMap.getWidth(), mvMap.getHeight(), 10));
            }
        });

        // The position extras are optional. A missing or malformed lon, lat, speed or angle throws
        // inside this block, is printed, and leaves the map with no initial marker. speed is
        // stored as Location speed, which updateLocationView treats as metres per second.
        try {
            String lon = getIntent().getStringExtra("lon");
            String lat = getIntent().getStringExtra("lat");
            String speed = getIntent().getStringExtra("speed");
            String angle = getIntent().getStringExtra("angle");
            Location location = new Location("");
            location.setLongitude(Double.parseDouble(lon));
            location.setLatitude(Double.parseDouble(lat));
            location.setSpeed(Float.parseFloat(speed));
            location.setBearing(Float.parseFloat(angle));

            updateLocation(location);
            updateLocationView(location);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh CoordinateConverter on each call and converts one point from GPS coordinates
     * to the map's coordinate system. It is used for the bounds corners and for every marker
     * position.
     */
    private LatLng toMapCoordinate(LatLng gpsPoint) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gpsPoint);
        return converter.convert();
    }

    private void openAppSettings() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng center = cameraPosition.target;
                float zoom = cameraPosition.zoom;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a click on left_img finishes the activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            default:
                break;
        }
    }

    // 点击退出的时候也进行弹窗询问
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. It opens the exit confirmation and returns true,
        // so the default Back handling, which would finish the activity, does not run. Other keys
        // and the key-up fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            unregisterPushReceiver();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStandardMapSelected() {
    }
    /**
     * Choosing the official map leaves this screen for NaviActivity through registerPushReceiver;
     * choosing the standard map does nothing.
     */
    @Override
    public void onOfficialMapSelected() {
        // 调用原来导航逻辑
         registerPushReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();
        // Paired with the removal in onPause, so the callback receives fixes only while the
        // activity is resumed.
        LocationService.getInstance().addListener(locationCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvMap.onPause();
        LocationService.getInstance().removeListener(locationCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mvMap.onSaveInstanceState(savedInstanceState);
    }

    //Chart 进入导航页
    private void registerPushReceiver() {
        // The current zoom is read and written to FileLogger before leaving; it is not passed on
        // to NaviActivity.
        float zoomLevel = aMap.getCameraPosition().zoom;
        FileLogger.error("zoomLevel", zoomLevel + "");
        Intent startintent = new Intent(SeaChartAMAPActivity.this, NaviActivity.class);
        startActivity(startintent);
        finish();
        // Called after finish so the given enter and exit animations replace the default
        // transition for this switch.
        overridePendingTransition(R.anim.left_enter_anim, R.anim.right_out_anim);
    }

    private void updateLocation(Location location) {
        try {
            currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            // 转换坐标
            currentPosition = toMapCoordinate(currentPosition);

            // The anchor (0.5, 1.0) places the bottom centre of the icon on the position. The info
            // window is disabled, so tapping the marker shows no bubble.
            if (marker == null) {
                marker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.select_mark))
                        .position(currentPosition)
                        .anchor(0.5f, 1.0f)
                        .infoWindowEnable(false));
            } else {
                marker.setPosition(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updateLocationView(Location location) {
        String posText;
             // The showlatmode preference picks the format: false gives degree-minute-second text
             // from CoordinateFormat, and true gives decimal degrees.
             boolean mode_showlatmode = ConfigPreferences.getInstance(SeaChartAMAPActivity.this).getBoolean2("showlatmode");
        if (!mode_showlatmode) {
            String lat = CoordinateFormat.formatDegreeMinuteSecond(location.getLatitude(), 3);
            String lon = CoordinateFormat.formatDegreeMinuteSecond(location.getLongitude(), 1);
            posText = lat + " " + lon;
            lonTvNew.setText(CoordinateFormat.formatLongitudeAlt(location.getLongitude()));
            latTvNew.setText(CoordinateFormat.formatLatitudeAlt(location.getLatitude()));
        } else {
            // Decimal mode shows two decimals in the panel with fixed N and E suffixes; for
            // example, latitude 31.23456 becomes 31.23N.
            posText = new DecimalFormat("#.0000").format(location.getLatitude()) + "N " + new DecimalFormat("#.0000").format(location.getLongitude()) + "E";
            lonTvNew.setText(new DecimalFormat("#.00").format(location.getLongitude()) + "E");
            latTvNew.setText(new DecimalFormat("#.00").format(location.getLatitude()) + "N");
        }
        // 处理航向
        String angle;
        // Bearing is truncated to whole degrees and zero-padded to three digits: 7.9 becomes 007,
        // 45 becomes 045, and 270 stays 270. Any bearing that truncates to 0, including values
        // below 1, is shown as a single 0.
        int angle1 = (int) location.getBearing();
        if (angle1 <= 0) {
            angle = "0";
        } else {
            if (angle1 < 10) {
                angle = "00" + angle1;
            } else if (angle1 < 100) {
                angle = "0" + angle1;
            } else {
                angle = angle1 + "";
            }
        }
        headingTvNow.setText("航向:" + angle+"度");

        // 处理速度
        float speed = new BigDecimal(3600 * location.getSpeed() / 1852).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Speed is converted from metres per second to knots (3600 s per hour, 1852 m per nautical
        // mile) and rounded half-up to one decimal. For example, 5 m/s gives 18000 / 1852 = 9.72,
        // shown as 9.7.
        speedTvNew.setText("航速:" + speed + "节");
    }
    // 弹窗确认是否退出应用
    private void unregisterPushReceiver() {
        // Skipped while the activity is already finishing, so no dialog is opened on a closing
        // window.
        if (isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_exit_common, null);
        final TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        final TextView confirm_tv = (TextView) v.findViewById(R.id.confirm_tv);
        TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
        title_tv.setText("确定要退出e航海渔业版?");
        LinearLayout ll_holder = (LinearLayout) v.findViewById(R.id.ll_holder);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_holder.getLayoutParams();
        // The dialog body is stretched to the screen width minus 20 dp, converted to pixels for
        // this device.
        lp.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
        ll_holder.setLayoutParams(lp);
        final Dialog dialog = new Dialog(this, R.style.exit_style);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();

        // Cancel, or Back on the cancelable dialog, only closes the dialog and keeps the activity.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirm tears down in this order: dismiss the dialog while its window still
                // exists, call VoiceProcessor.releaseAndBlock, finish the activity, then end the
                // whole process with System.exit(0).
                VoiceProcessor.getDefaultInstance().releaseAndBlock();
                SeaChartAMAPActivity.this.finish();
                System.exit(0);
            }
        });
    }
}
