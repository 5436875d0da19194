/*
 * Shows service points near a given coordinate on an AMap map, with markers, a bottom list and a
 * single-entry detail view. The start intent supplies a type code and a position. setupFullScreen
 * converts that position from GPS to map coordinates, marks it and asks the presenter for entries,
 * whose answer arrives through onShoreDetailsLoaded or onItemClick2. Loaded entries become
 * markers, a camera fit and a RecyclerView list. Tapping a marker or a row goes through
 * focusOnDetail, which highlights the marker and swaps the list for the detail view. Call and
 * route actions from either view go to showCallConfirm and navigateTo, and a share board offers
 * platform sharing, link copying, system sharing and feedback.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;
import cn.cyvarix.voice.handler.MsgHandler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jietian.seaeasily.View.poi.DividerDecoration;
import com.android.jietian.seaeasily.View.poi.PoiBottomDetailView;
import com.android.jietian.seaeasily.View.poi.PoiBottomViewGroup;
import com.android.jietian.seaeasily.bean.ShoreBasedDetailResult;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.di.component.NearbyComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleP;
import com.android.jietian.seaeasily.presenter.ShoreDetailPresenter;
import com.android.jietian.seaeasily.presenter.contract.ShoreDetailContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseActivity<ShoreDetailPresenter> implements ShoreDetailContract.View2 {
    @Override
    protected String getPageKey() {
        return "near";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nearby_activity_layout;
    }

    @Override
    protected void initViews() {
        // Injects dependencies through a component built with a fresh service module. The
        // presenter used by setupFullScreen for loadShoreDetail comes from here.
        NearbyComponent.builder().serviceModuleP(new ServiceModuleP()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view gets onCreate before getMap is used. setupSystemBars needs aMap for the
        // marker click listener and setupFullScreen needs it for the target marker, so both run
        // after this.
        mvMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mvMap.getMap();
        }
        setupSystemBars();
        setupFullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lifecycle callbacks here and below are forwarded to the map view, which needs them
        // to start, pause, release and save its rendering state.
        mvMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvMap.onSaveInstanceState(outState);
    }

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.poi_bottom_detail_layout)
    PoiBottomDetailView poiBottomDetailLayout;
    @BindView(R.id.poi_bottom_list_vg)
    PoiBottomViewGroup poiBottomListVg;
    @BindView(R.id.bottom_rv)
    RecyclerView bottomRv;

    /**
     * Map obtained from mvMap in initData and used for every marker and camera call.
     */
    private AMap aMap;
    /**
     * Intent position after conversion to map coordinates. addMarkers includes it in the camera
     * bounds when it is set.
     */
    private LatLng targetLatLng;
    /**
     * Marker currently drawn with the selected icon. It is null until the first selection.
     */
    private Marker selectedMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both share objects are rebuilt on each press of the share button. shareBoardListener reuses
     * shareWeb once a platform is picked.
     */
    private UMWeb shareWeb;
    private UMImage shareImage;

    /**
     * Converts a GPS point to the map's coordinate system. It is applied to the target and to
     * every list point, so markers line up with the map.
     */
    private LatLng convertToAmap(LatLng point) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(point);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    private void setupFullScreen() {
        // Extras arrive as strings. code is required, while a missing lon or lat is replaced
        // below.
        String code = getIntent().getStringExtra("code");
        String lon = getIntent().getStringExtra("lon");
        String lat = getIntent().getStringExtra("lat");

        titleTv.setText("附近详情");

        // With no type code there is nothing to query, so a toast is shown and the activity closes
        // before any marker, request or share wiring.
        if (code == null) {
            ToastUtil.showShortToast("类型错误");
            finish();
            return;
        }

        // If either coordinate is missing, both are reset to "0", so a half-supplied position
        // never mixes with a default.
        if (lon == null || lat == null) {
            lon = "0";
            lat = "0";
        }

        try {
            // The value parsed from the lat extra is passed as the first, latitude, argument of
            // LatLng. For example, lat "30.5" and lon "122.1" give LatLng(30.5, 122.1) before
            // conversion.
            double lonFloat = Double.parseDouble(lat);
            double latFloat = Double.parseDouble(lon);
            targetLatLng = new LatLng(lonFloat, latFloat);
            targetLatLng = convertToAmap(targetLatLng);

            // Target marker, anchored at the bottom centre of its icon with no info window. Its
            // z-index of 10000 draws it above list markers, whose resting values are at most the
            // list size and whose selected value is size plus 100.
            aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_current))
                    .position(targetLatLng)
                    .anchor(0.5f, 1)
                    .infoWindowEnable(false)
                    .zIndex(10000));
            // Zoom 17 centres closely on the target. addMarkers later animates to fit the results.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 17f));

            String token = ConfigPreferences.getInstance(this).getString2("token");
            String coordinate = lat;
            String coordinate2 = lon;
            // The presenter gets the raw strings, not the converted point. The loading dialog is
            // dismissed by onShoreDetailsLoaded or onItemClick2.
            showLoadingDialog();
            presenter.loadShoreDetail(token, code, coordinate, coordinate2);
        } catch (Exception ex) {
            // A non-numeric coordinate lands here. That means no marker, no camera move and no
            // request, but the activity stays open and the share button is still wired below.
            FileLogger.debug("sMap", "附近详情,数据转换失败:" + ex.getMessage());
        }

        if (lon != null && lat != null) {
            // Built from the raw strings, for example "122.1,30.5,-999". It is sent as type_point
            // to the feedback screen.
            pointParam = lon + "," + lat + "," + "-999";
        }

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Board shown at the bottom with round item backgrounds, a cancel button and no
                // title.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                config.setCancelButtonVisibility(true);
                config.setTitleVisibility(false);
                config.setCancelButtonText("取消");

                // Rebuilt on each press, so the shared title follows the current titleTv text.
                shareImage = new UMImage(NearbyActivity.this, R.mipmap.ic_launcher);//资源文件
                shareImage.setThumb(new UMImage(NearbyActivity.this, R.mipmap.ic_launcher));

                shareWeb = new UMWeb(shareUrl);
                shareWeb.setTitle(titleTv.getText().toString());
                shareWeb.setThumb(shareImage);
                shareWeb.setDescription(shareDescription);

                // Four platform targets plus three custom buttons. The second addButton argument
                // is the keyword that shareBoardListener matches on.
                new ShareAction(NearbyActivity.this).setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                        .addButton("意见反馈", "umeng_sharebutton_edit", "umeng_sharebutton_edit", "umeng_sharebutton_edit")
                        .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
                        .setShareboardclickCallback(shareBoardListener).open(config);
            }
        });
    }

    private final String shareUrl = "http://wap.demo-host.example/share/0.8.1/publish/share.html";
    private final String shareDescription = "智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……";

    /**
     * A null media means one of the custom buttons was tapped, identified by its keyword.
     * Otherwise the chosen platform shares the shareWeb built just before the board opened.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {

                // Puts a fixed page link on the clipboard and confirms it with a toast.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("http://wap.demo-host.example/page/share.html");
                    ToastUtil.showLongToast(NearbyActivity.this, "已复制到剪切板");
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
                    // The "more" button opens the system share chooser through
                    // showPermissionDialog.
                    showPermissionDialog();
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_edit")) {
                    // The feedback screen receives type 2, a category label and pointParam.
                    // pointParam is always set by the time the share button is wired.
                    Intent intent = new Intent(NearbyActivity.this, FeedbackActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("type_name", "附近服务");
                    intent.putExtra("type_point", pointParam);
                    startActivity(intent);
                }

            } else {
                // Outcomes arrive in shareListener. Shares that return through another app's
                // activity result are completed via onActivityResult.
                new ShareAction(NearbyActivity.this).setCallback(shareListener).withMedia(shareWeb)
                        .setPlatform(share_media).share();
            }
        }
    };

    /**
     * Only success and failure give user feedback. Start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(NearbyActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NearbyActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error may be null. Its message and cause are logged only when it is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getCause());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private void setupSystemBars() {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The detail view's call and route actions reuse the same paths as the list rows. Tapping
        // the detail body does nothing.
        poiBottomDetailLayout.setOnDetailClickListener(new PoiBottomDetailView.OnDetailClickListener() {
            @Override
            public void onPhoneClick(ShoreBasedDetailResult.DetailBean d) {
                showCallConfirm(d.getOthers().getPhone());
            }

            @Override
            public void onDetailClick(ShoreBasedDetailResult.DetailBean d) {

            }

            @Override
            public void onGoClick(ShoreBasedDetailResult.DetailBean d) {
                navigateTo(d);
            }
        });

        // Only markers registered by addMarkers are in markerToDetail. For those the click is
        // consumed and selection follows focusOnDetail. The target marker returns false and gets
        // the map's default handling.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerToDetail != null && markerToDetail.containsKey(marker)) {
                    ShoreBasedDetailResult.DetailBean d = markerToDetail.get(marker);
                    focusOnDetail(d);
                    return true;
                }
                return false;
            }
        });
    }

    //分享应用
    private void showPermissionDialog() {
        //分享应用
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain-text share of shareUrl through the system chooser, with a titled prompt.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, "“e航海渔业版”智能导航不错，推荐给你："));
    }

    /**
     * All three maps are filled together in addMarkers. They map marker to entry for marker
     * clicks, entry to marker for row taps, and each marker to the resting z-index read by
     * selectMarker.
     */
    private Map<Marker, ShoreBasedDetailResult.DetailBean> markerToDetail = new HashMap<>();
    private Map<ShoreBasedDetailResult.DetailBean, Marker> detailToMarker = new HashMap<>();
    private Map<Marker, Integer> markerZIndex = new HashMap<>();

    /**
     * The path "lng,lat" is split, converted from GPS like the markers, and the camera pans there
     * while keeping the current zoom. A short or unparsable path throws before anything changes
     * and is only logged.
     */
    private void focusOnDetail(ShoreBasedDetailResult.DetailBean d) {
        if (d != null) {
            try {
                String[] lngLatStr = d.getPath().split(",");
                double lat = Double.parseDouble(lngLatStr[1]);
                double lng = Double.parseDouble(lngLatStr[0]);
                LatLng latLng = new LatLng(lat, lng);
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(latLng);
                LatLng desLatLng = converter.convert();
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(desLatLng));

                // An entry whose path has more than two comma parts parses here but was skipped by
                // addMarkers. In that case m is null and selectMarker leaves all markers alone.
                Marker m = detailToMarker.get(d);
                selectMarker(m);

                // Puts the bottom group into state 1, scrolls it to the top and replaces the list
                // with the detail view for this entry. setupBottomList later uses state 2 for the
                // list.
                poiBottomListVg.setState(1);
                poiBottomListVg.scrollTo(0, 0);
                bottomRv.setVisibility(View.GONE);

                poiBottomDetailLayout.setVisibility(View.VISIBLE);
                poiBottomDetailLayout.setData(d);
            } catch (Exception ex) {
                FileLogger.debug("Nearby错误:" + ex.getMessage());
            }
        }
    }

    /**
     * Gives the previous selection a small icon again, then gives m the 48 by 60 dp selected icon.
     * m's z-index becomes the map size plus 100, above every resting value: with 12 markers,
     * resting values run 12 down to 1 and the selected one gets 112. A null m is ignored, and a
     * non-null m must be a key of markerZIndex because its value is unboxed.
     */
    private void selectMarker(Marker m) {
        if (m != null) {
            int currentZIn = markerZIndex.get(m);
            if (selectedMarker != null) {
                int oldZIn = markerZIndex.get(selectedMarker);
                FileLogger.debug("sNear", "当前点击marker的zIndex:" + oldZIn);
                if (oldZIn <= 10) {
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(createIconBitmap(30, R.drawable.nearby_point_icon)));

                } else {
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(createIconBitmap(10, R.drawable.near_dot)));
                }
                selectedMarker.setZIndex(currentZIn);
            }

            m.setIcon(BitmapDescriptorFactory.fromBitmap(
                    createSelectedIconBitmap(48, 60, R.drawable.near_selected_p)));
            m.setZIndex(markerZIndex.size() + 100);
            selectedMarker = m;
        }
    }

    private void navigateTo(ShoreBasedDetailResult.DetailBean d) {
        // path is "lng,lat"; a missing or malformed path is logged and nothing is opened.
        double dlon;
        double dlat;
        try {
            String[] lngLat = d.getPath().split(",");
            dlon = Double.parseDouble(lngLat[0]);
            dlat = Double.parseDouble(lngLat[1]);
        } catch (Exception ex) {
            FileLogger.debug("Nearby错误:" + ex.getMessage());
            return;
        }

        // Without a current location fix there is no start point, so a toast replaces the route
        // screen.
        Location loc = LocationService.getInstance().getCurrentLocation();
        if (loc != null) {
            // Both points are passed as degrees times 1e7 cast to int, so 122.1234567 becomes
            // 1221234567. Any longitude up to 180 stays below the int limit of about 2.147e9.
            double dis = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(
                    (int) (loc.getLongitude() * 1e7),
                    (int) (loc.getLatitude() * 1e7),
                    (int) (dlon * 1e7),
                    (int) (dlat * 1e7));

            // The result is multiplied by 1852, the metres in a nautical mile, and compared with
            // 100. A result of 0.05 gives 92.6 and stops with a toast, while 0.06 gives 111.12 and
            // continues.
            if (dis * 1852.0 < 100.0) {
                ToastUtil.showShortToast(this, "已在目标位置附近");
                return;
            }

            // The navigation preference is reset to false before the route screen opens. That
            // screen receives the destination, the current position, the speed and the bearing.
            ConfigPreferences.getInstance(this).saveBoolean("navigation", false);
            Intent intent = new Intent(this, SelectRouteActivity.class);
            intent.putExtra("is_here", true);

            intent.putExtra("dlat", dlat);
            intent.putExtra("dlon", dlon);
            intent.putExtra("lon", loc.getLongitude());
            intent.putExtra("lat", loc.getLatitude());
            intent.putExtra("speed", loc.getSpeed());
            intent.putExtra("bearing", loc.getBearing());

            startActivity(intent);
        } else {
            ToastUtil.showShortToast(this, "位置错误");
        }
    }

    /**
     * The phone is dialled only after the confirm button. The cancel callback does nothing.
     */
    private void showCallConfirm(final String phone) {
        showCommonDialog("是否确认拨打电话？", "取消", "确认", new RetryCallback() {
            @Override
            public void retry() {
            }
        }, new VoidCallback() {
            @Override
            public void run() {
                // Records an analytics event before dialling.
                MobclickAgent.onEvent(NearbyActivity.this, "SearchCall");
                callPhone(phone);
            }
        });
    }

    private void callPhone(final String phone) {
        // ACTION_CALL needs CALL_PHONE. If it is not already granted, the helper requests it with
        // a tip dialog, and the grant callback checks again before dialling.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (PermissionChecker.checkSelfPermission(NearbyActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Denial only shows a toast; no call is attempted.
                    ToastUtil.showShortToast(NearbyActivity.this, "缺少权限无法使用");
                }
            }, permissions, false, new PermissionsUtil.TipInfo("电话权限", "需要请求电话权限", "取消", "确认"));
        }
    }

    /**
     * Success path from the presenter: ends the loading dialog started in setupFullScreen, then
     * renders markers, the camera fit and the list.
     */
    @Override
    public void onShoreDetailsLoaded(List<ShoreBasedDetailResult.DetailBean> shoreDetails) {
        dismissLoadingDialog();
        //渲染地图中心区域以及marker和底部列表
        showNearbyResults(shoreDetails);
    }

    private String pointParam;

    /**
     * A null or empty result hides the bottom group entirely. Otherwise the detail view is primed
     * with the first entry, so it holds data before any selection.
     */
    private void showNearbyResults(List<ShoreBasedDetailResult.DetailBean> shoreDetails) {
        if (shoreDetails == null || shoreDetails.size() == 0) {
            ToastUtil.showLongToast(this, "找不到相关信息");
            poiBottomListVg.setVisibility(View.GONE);
        } else {
            poiBottomDetailLayout.setData(shoreDetails.get(0));
            addMarkers(shoreDetails);
            setupBottomList(shoreDetails);
        }
    }

    private void addMarkers(List<ShoreBasedDetailResult.DetailBean> shoreDetails) {
        if (shoreDetails != null && !shoreDetails.isEmpty()) {
            List<LatLng> points = new ArrayList<>();
            // Resting z-indexes count down from the list size, so earlier entries draw over later
            // ones: 12 entries give 12, 11 and so on. index counts only placed markers.
            int defaultZIn = shoreDetails.size();
            int index = 0;
            for (ShoreBasedDetailResult.DetailBean d : shoreDetails) {

                // Entries are skipped for a null entry, a blank path, a path without exactly two
                // comma parts, or an unparsable number. Skipped entries get no marker and no map
                // entries but still appear in the list.
                if (d == null) {
                    continue;
                }

                String path = d.getPath();
                if (path == null || path.trim().equals("")) {
                    continue;
                }

                //渲染marker
                double latitude = 0;
                double longitude = 0;

                try {
                    String[] lngLatStr = path.split(",");
                    if (lngLatStr == null || lngLatStr.length != 2) {
                        continue;
                    }

                    latitude = Double.parseDouble(lngLatStr[1]);
                    longitude = Double.parseDouble(lngLatStr[0]);
                } catch (Exception ex) {
                    continue;
                }

                LatLng pointLatLng = new LatLng(latitude, longitude);
                pointLatLng = convertToAmap(pointLatLng);

                points.add(pointLatLng);
                Marker marker;
                // The first nine placed markers get a 30 dp pin icon and later ones a 10 dp dot.
                if (index < 9) {
                    marker = aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(createIconBitmap(30, R.drawable.nearby_point_icon))
                            ).position(pointLatLng)
                            .anchor(0.5f, 1));//点在图标中的位置，取值范围是[0,1]
                } else {
                    marker = aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(createIconBitmap(10, R.drawable.near_dot))
                            ).position(pointLatLng)
                            .anchor(0.5f, 1));
                }
                markerZIndex.put(marker, defaultZIn - index);
                markerToDetail.put(marker, d);
                detailToMarker.put(d, marker);
                index++;
            }

            // The camera fit covers the target plus at most the first 10 placed points, so far-off
            // later entries do not widen the view.
            if (!points.isEmpty()) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (targetLatLng != null) {
                    builder.include(targetLatLng);
                }

                int size = points.size();
                int dIndex = size > 10 ? 10 : size;
                for (int i = 0; i < dIndex; i++) {
                    LatLng point = points.get(i);
                    builder.include(point);
                }

                // Bottom padding reserves half the screen height plus 60, plus the 40 margin, for
                // the list over the map. A screen height of 1920 gives 960 + 60 + 40 = 1060.
                int listHeight = DensityUtil.getScreenHeight(this) / 2;
                listHeight = listHeight + 60;
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 40, 40, 40, 40 + listHeight));
            }
        }
    }

    /**
     * Renders a drawable into a marker bitmap. An off-screen ImageView gets a minimum of size dp
     * on both sides and is measured unconstrained, so it takes the larger of that minimum and the
     * drawable's own size. It is then laid out, and its drawing cache is returned.
     */
    private Bitmap createIconBitmap(final int size, final int res) {
        ImageView view = new ImageView(this);
        view.setMinimumHeight(DensityUtil.dp2px(size, this));
        view.setMinimumWidth(DensityUtil.dp2px(size, this));
        view.setImageDrawable(getResources().getDrawable(res));
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Same rendering with separate width and height minimums. selectMarker uses it for the 48 by
     * 60 dp selected icon.
     */
    private Bitmap createSelectedIconBitmap(final int widthSize, final int heightSize, final int res) {
        ImageView view = new ImageView(this);
        view.setMinimumHeight(DensityUtil.dp2px(heightSize, this));
        view.setMinimumWidth(DensityUtil.dp2px(widthSize, this));
        view.setImageDrawable(getResources().getDrawable(res));
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Failure path from the presenter: shows the message and ends the loading dialog. No markers
     * or list are built.
     */
    @Override
    public void onItemClick2(String msg) {
        ToastUtil.showLongToast(this, msg);
        dismissLoadingDialog();
    }


    /**
     * Builds a vertical list with 1 dp dividers over the full result list, including entries that
     * got no marker.
     */
    private void setupBottomList(List<ShoreBasedDetailResult.DetailBean> shoreDetails) {
        bottomRv.setVisibility(View.VISIBLE);
        DetailListAdapter adapter = new DetailListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        bottomRv.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(1.0, this), DensityUtil.dp2px(1.0, this), getResources().getColor(R.color.port_title_bg_gray)));
        bottomRv.setLayoutManager(layoutManager);
        bottomRv.setAdapter(adapter);
        adapter.setDetails(shoreDetails);
        // One-shot layout listener. After the list first lays out, the bottom group moves to state
        // 2, and the listener removes itself so later layouts leave the state alone.
        bottomRv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = bottomRv.getMeasuredHeight();
                        poiBottomListVg.setState(2);
                        bottomRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to finish shares that
        // return through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter over the result list. Click handlers are attached once per holder and read the row
     * position from view tags set on each bind, so a recycled holder acts on its current entry.
     */
    public class DetailListAdapter extends RecyclerView.Adapter<DetailListAdapter.ViewHolder> {
        private List<ShoreBasedDetailResult.DetailBean> details;
        private Context context;

        public DetailListAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.nearby_point_detail_list_item_layout, parent, false);
            ViewHolder holder = new ViewHolder(convertView);

            LinearLayout callLl = holder.phoneLl;
            callLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the boxed position set in onBindViewHolder, and it indexes
                    // straight into details.
                    int pos = (int) v.getTag();
                    ShoreBasedDetailResult.DetailBean d = details.get(pos);
                    showCallConfirm(d.getOthers().getPhone());
                }
            });

            LinearLayout goLayout = holder.goLl;
            goLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ShoreBasedDetailResult.DetailBean d = details.get(pos);
                    navigateTo(d);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ShoreBasedDetailResult.DetailBean d = details.get(pos);
                    focusOnDetail(d);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder h, int position) {
            FileLogger.error("DetailListAdapter", "" + h.itemView.getMeasuredWidth());
            ShoreBasedDetailResult.DetailBean d = details.get(position);
            h.phoneLl.setTag(position);
            h.goLl.setTag(position);
            h.itemView.setTag(position);

            h.tvName.setText(d.getName());
            h.placeTv.setText(d.getOthers().getAddress());
            // Distances under 500 are shown as given, in metres. Larger ones are multiplied by
            // 0.00054 into nautical miles and passed to getDecimalDouble with 2 places: "3704"
            // gives 2.00016 before rounding.
            if (Double.parseDouble(d.getDistance()) < 500) {
                h.disTv.setText("距离：" + d.getDistance() + "米");
            } else {
                double dis = MsgHandler.getDecimalDouble(Double.parseDouble(d.getDistance()) * 0.00054, 2);
                h.disTv.setText("距离：" + dis + "海里");
            }

            int starAmount = d.getOthers().getStar();
            LinearLayout evaluatLl = h.evaluateStarsLl;
            int childCount = evaluatLl.getChildCount();
            // The star count is clamped to 0..5, so 7 becomes 5 and -2 becomes 0. The first
            // starAmount children are checked and the rest up to childCount are unchecked, so a
            // recycled row keeps no stale stars. The star children must be CheckBoxes.
            starAmount = starAmount > 5 ? 5 : starAmount;
            starAmount = starAmount < 0 ? 0 : starAmount;
            for (int i = 0; i < starAmount; i++) {
                CheckBox starView = (CheckBox) evaluatLl.getChildAt(i);
                starView.setChecked(true);
            }

            // At five stars the second loop is skipped.
            if (starAmount < 5) {
                for (int i = starAmount; i < childCount; i++) {
                    CheckBox starView = (CheckBox) evaluatLl.getChildAt(i);
                    starView.setChecked(false);
                }
            }
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setDetails(List<ShoreBasedDetailResult.DetailBean> details) {
            this.details = details;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // details is null until setDetails runs, and that counts as an empty list.
            return details == null ? 0 : details.size();
        }

        /**
         * Row views, filled by the generated binding class when ButterKnife.bind runs in the
         * constructor.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.evaluate_stars_ll)
            LinearLayout evaluateStarsLl;
            @BindView(R.id.place_tv)
            TextView placeTv;
            @BindView(R.id.dis_tv)
            TextView disTv;
            @BindView(R.id.phone_ll)
            LinearLayout phoneLl;
            @BindView(R.id.go_ll)
            LinearLayout goLl;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
