/*
 * Shows river buoys as markers on an AMap map and offers buttons for a notice web page, channel
 * dimension and port level screens, and a share board. initData sets up the map, centres it on the
 * current location (or a fixed fallback) converted from GPS coordinates, and asks the injected
 * presenter for buoys. onRiverBuoysLoaded fits the camera and starts a background pass that finds
 * each buoy's icon on disk, in assets or by download, then adds its marker hidden. The marker
 * list, marker-to-buoy map and selected marker are shared by that pass, camera-change threads and
 * the UI thread, where a greedy spacing check picks which markers show and a tap tints one and
 * fills the info panel.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.RiverBuoy;
import com.android.jietian.seaeasily.di.component.YangtzeRiverComponent;
import com.android.jietian.seaeasily.di.network.BuoyServiceModule;
import com.android.jietian.seaeasily.presenter.RiverBuoyPresenter;
import com.android.jietian.seaeasily.presenter.contract.RiverBuoyContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.riverChannel.ChannelDimensionActivity;
import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长江航道
 */

public class YangtzeRiverActivity extends BaseActivity<RiverBuoyPresenter> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, RiverBuoyContract.View2 {
    @BindView(R.id.left_img)
    ImageView leftImg;

    @BindView(R.id.mv_map)
    MapView mvMap;

    @BindView(R.id.ll_buoy_holder)
    LinearLayout llBuoyHolder;

    @BindView(R.id.tv_buoy_name)
    TextView tvBuoyName;

    @BindView(R.id.tv_buoy_type)
    TextView tvBuoyType;

    @BindView(R.id.tv_buoy_lon)
    TextView tvBuoyLon;

    @BindView(R.id.tv_buoy_lat)
    TextView tvBuoyLat;

    @BindView(R.id.iv_buoy_close)
    ImageView ivBuoyClose;

    @BindView(R.id.waterway_notice_iv)
    ImageView waterwayNoticeIv;

    @BindView(R.id.channel_dimension_iv)
    ImageView channelDimensionIv;

    @BindView(R.id.port_level_iv)
    ImageView portLevelIv;

    @BindView(R.id.iv_more)
    ImageView ivMore;

    /**
     * Map obtained from mvMap in initData. Every later map call goes through it, so initData must
     * run before buoys load or the camera moves.
     */
    private AMap amap;
    private UMImage shareImage;
    private UMWeb shareWeb;
    private final String shareUrl = "http://wap.marine-portal.example/hexFish/0.8.1/publish/share.html";
    private final String shareText = "智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……";
    /**
     * Start position already converted to map coordinates. onRiverBuoysLoaded reuses it as one
     * corner of the camera bounds.
     */
    private LatLng center;
    /**
     * Last non-empty buoy list from the presenter. The icon loader and download callbacks iterate
     * it from worker threads.
     */
    private List<RiverBuoy> buoys;

    /**
     * 间隔多少个像素,丢弃叠在一起的标出点
     */
    private final static int markerSpacingPx = DensityUtil.dp2px(20.0, AppContext.getContext());

    // 标志位，用来取消上次任务时设置的延时处理
    private static volatile String activeTaskThread;

    /**
     * Marker whose icon is currently tinted and whose buoy fills the info panel. Null when nothing
     * is selected. Each path that clears it first restores the plain icon through loadMarkerIcon.
     */
    private Marker selectedMarker;

    /**
     * 配置分享动作项点击回调接口
     */
    private ShareBoardlistener shareBoardListener=new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform means one of the three custom buttons added in setupSystemBars. They
            // are told apart by the keyword given as the second addButton argument.
            if(share_media==null){
                if(snsPlatform.mKeyword.equals("umeng_sharebutton_custom")){
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the fixed share page address, not the current map view.
                    cm.setText(shareUrl);
                    ToastUtil.showLongToast(YangtzeRiverActivity.this, "已复制到剪切板");
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")){
                    // The "更多" button. Despite its name, showPermissionDialog opens the system
                    // share chooser with the link as plain text.
                    showPermissionDialog();
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_edit")) {
                    // Opens feedback with type 1 and this screen's title so the feedback form
                    // knows its source.
                    Intent intent2 = new Intent(YangtzeRiverActivity.this, FeedbackActivity.class);
                    intent2.putExtra("type",1);
                    intent2.putExtra("type_name","长江航道");
                    startActivity(intent2);
                }
            } else {
                // Real platforms share the UMWeb built in setupSystemBars. shareWeb is only
                // assigned there, and this listener is only registered there, so it is always set
                // by the time this runs.
                new ShareAction(YangtzeRiverActivity.this).setCallback(shareListener).withMedia(shareWeb).setPlatform(share_media).share();
            }
        }
    };

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(YangtzeRiverActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(YangtzeRiverActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // Logs only when the SDK supplies a cause. The toast above shows either way.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                Log.e("SHARE_MEDIA","throw:"+t.getMessage());
                Log.e("SHARE_MEDIA","throw:"+t.getCause());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected String getPageKey() {
        // Key used to tag the debug H5 load timing recorded from the notice button.
        return "yangtz";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yangtze_river;
    }

    @Override
    protected void initViews() {
        // Dagger injection fills the presenter that initData later calls to load buoys.
        YangtzeRiverComponent.builder().buoyServiceModule(new BuoyServiceModule())
                .build().inject(YangtzeRiverActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.i("长江航道","长江航道");
        // MapView needs its lifecycle onCreate before getMap returns a usable map. The other
        // lifecycle overrides below forward the remaining calls.
        mvMap.onCreate(savedInstanceState);
        // Only the first call builds the map and its settings: rotation and tilt gestures off,
        // scale bar on.
        if (amap == null) {
            amap = mvMap.getMap();
            UiSettings uiSettings = amap.getUiSettings();
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setTiltGesturesEnabled(false);
        }
        // 返回
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        waterwayNoticeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the current time in milliseconds as the query, so each open requests a
                // distinct URL.
                String url = "https://wap.marine-portal.example/Epage0_8_4/information_channel.html?" + Calendar.getInstance().getTimeInMillis();
                String token = ConfigPreferences.getInstance(YangtzeRiverActivity.this).getString2("token");
                FileLogger.debug("sWater", "url:" + url);
                // The token is appended after the debug log line, so the logged URL has no token.
                url = url + "&token=" + token;
                // 埋点
                if (DebugConfig.enabled) {
                    long startTime = System.currentTimeMillis();
                    TestDataCache.startH5Load(getPageKey(), startTime, "长江航道航行通告", "长江航道航行通告H5");
                }

                MenuButton menuButton = new MenuButton();
                menuButton.setText("航行通告");
                menuButton.setExternalLink(url);
                Intent intent = new Intent(YangtzeRiverActivity.this,JSWebActivity.class);
                // The reassignment means the page is always opened in TBSWebActivity. The
                // MenuButton carries the title and the link it loads.
                intent = new Intent(YangtzeRiverActivity.this,TBSWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable( "MenuButton",  menuButton);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 航道尺度信息
        channelDimensionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YangtzeRiverActivity.this, ChannelDimensionActivity.class);
                startActivity(intent);
            }
        });

        // 港口级别信息
        portLevelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YangtzeRiverActivity.this, PortLevelActivity.class);
                startActivity(intent);
            }
        });

        // 关闭浮标信息控件
        ivBuoyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBuoyHolder.setVisibility(View.GONE);
                if (null != selectedMarker) {
                    // Closing the panel restores the untinted icon from the cached file and drops
                    // the selection.
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(loadMarkerIcon(selectedMarker)));
                    selectedMarker = null;
                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, setupSystemBars opens the share board.
                setupSystemBars();
            }
        });

        // Both listeners are this activity: marker taps pick buoys, and camera stops recompute
        // which markers fit.
        amap.setOnMarkerClickListener(this);
        amap.setOnCameraChangeListener(this);

        // Falls back to fixed coordinates when no fix exists. Only a real fix gets the
        // current-location marker, drawn at zIndex 1000 above the buoys and anchored at its bottom
        // centre.
        Location location = LocationService.getInstance().getCurrentLocation();
        double lat, lon;
        if (location == null) {
            lat = 31.7178212157;
            lon = 121.1739392833;
        } else {
            lat = location.getLatitude();
            lon = location.getLongitude();
            amap.addMarker(new MarkerOptions()
                    .zIndex(1000).anchor(0.5f, 1.0f).position(convertToAmap(new LatLng(lat, lon)))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_current)));
        }
        center = new LatLng(lat, lon);
        // The same GPS-to-map conversion as convertToAmap, done inline. center holds map
        // coordinates from here on.
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(center);
        center = converter.convert();
        // Zoom 15 is only the start. onRiverBuoysLoaded refits the camera once buoys arrive.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));

        String token = ConfigPreferences.getInstance(this).getString2("token");
        // The presenter answers through onRiverBuoysLoaded on success or onItemClick2 with a
        // message on failure.
        presenter.loadRiverBuoys(token);
    }

    /**
     * 配置分享列表的参数
     */
    private void setupSystemBars() {
        // Share board opens at the bottom with round icons, a "取消" cancel button and no title.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);
        config.setTitleVisibility(false);
        config.setCancelButtonText("取消");


        // The launcher icon is both the share image and its thumbnail. The shared page is the
        // fixed shareUrl with shareText as its description.
        shareImage = new UMImage(this, R.mipmap.ic_launcher);
        shareImage.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        shareWeb = new UMWeb(shareUrl);
        shareWeb.setTitle("长江航道");
        shareWeb.setThumb(shareImage);
        shareWeb.setDescription(shareText);

        // Four platforms plus three custom buttons. Each addButton passes a display label, a
        // keyword matched in shareBoardListener, and two image resource names.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)//传入平台
                .addButton("意见反馈", "umeng_sharebutton_edit", "umeng_sharebutton_edit", "umeng_sharebutton_edit")
                .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
                .setShareboardclickCallback(shareBoardListener)
                .open(config);
    }

    private void showPermissionDialog() {
        // Plain text intent carrying only the link. createChooser lets the user pick any app that
        // accepts text.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        Intent sendActionIntent = Intent.createChooser(sendIntent, "“鱼讯通”智能导航不错，推荐给你：");
        startActivity(sendActionIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction so the MapView frees its map resources with the activity.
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
        // Saves map state into the same bundle that initData passes back to mvMap.onCreate.
        mvMap.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean handled = false;
        // A tap on the already selected marker is consumed with no change, so its tint is not
        // stacked again.
        if (null != selectedMarker && marker.equals(selectedMarker)) {
            return true;
        }
        // Only buoy markers are handled. Other markers, such as the current-location one, return
        // false and keep the map's default tap behaviour.
        if (markers.contains(marker)) {
            if (markerBuoys.containsKey(marker)) {
                if (null != selectedMarker) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(loadMarkerIcon(selectedMarker)));
                    selectedMarker = null;
                }
                RiverBuoy riverBuoy = markerBuoys.get(marker);
                if (null != riverBuoy) {
                    showBuoyInfo(riverBuoy);
                    // Tints a fresh copy of the icon decoded from disk. The untinted file stays on
                    // disk for later restoring.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tintBitmap(0x66FF0000, loadMarkerIcon(marker))));
                    selectedMarker = marker;
                }
                handled = true;
            }
        }
        // Also false for a tracked marker missing from markerBuoys. That leaves the previous
        // selection untouched.
        return handled;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        // Runs off the UI thread because the overlap check compares marker pairs and can be slow
        // with many buoys.
        new Thread(new Runnable() {
            @Override
            public void run() {
                float scalePerPixel = amap.getScalePerPixel(); // 缩放每像素

                // Converts the pixel spacing to map distance at the current zoom. Example: 60 px
                // at 2.5 per pixel gives an interval of 150, so a marker within 150 of an already
                // visible one is hidden.
                int interval = (int) (markerSpacingPx * scalePerPixel);

                String taskThread = Thread.currentThread().getName();
                // Marks this thread as the newest task. An older refresh, or this one waiting on
                // the synchronized lock, checks the name and stops once a later camera change has
                // replaced it.
                activeTaskThread = taskThread;

                // 遍历Marker，刷新Marker的显示状态
                refreshMarkerVisibility(interval);
            }
        }).start();
    }

    @Override
    public void onRiverBuoysLoaded(List<RiverBuoy> buoys) {
        // An empty or null result keeps the earlier buoys and camera as they are.
        if (null == buoys || buoys.isEmpty()) {
            return;
        }
        this.buoys = buoys;

        List<LatLng> latLngs = new ArrayList<>();

        // The start point is always inside the bounds, so the camera frames both the user and the
        // nearest listed buoys.
        latLngs.add(center);

        int count = 0;
        for (RiverBuoy buoy : this.buoys) {
            if (null != buoy) {
                latLngs.add(convertToAmap(new LatLng(buoy.getJdwz84wd(), buoy.getJdwz84jd())));
                count++;
            }

            // Stops after two non-null buoys. Null entries are skipped without counting, so up to
            // three points form the bounds.
            if (count >= 2) {
                break;
            }
        }

        // More than one point means at least one buoy was added. The bounds then get 20 px of
        // padding inside the view.
        if (latLngs.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            amap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
        }

        // Despite its name, this starts the background icon loading that adds the buoy markers.
        openAppSettings();
    }

    @Override
    public void onItemClick2(String msg) {
        ToastUtil.showShortToast(StringUtils.isEmpty(msg) ? "获取长江航道信息失败" : msg);
    }

    /**
     * Image file names already placed locally or handed to a download. Buoys that share an icon
     * then trigger only one copy or download.
     */
    private List<String> downloadedNames = new ArrayList<>();
    /**
     * Buoy markers in the order they were added. refreshMarkerVisibility gives earlier entries
     * priority when markers are too close.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Links each buoy marker to its buoy for taps, the info panel and rebuilding the icon path.
     */
    private Map<Marker, RiverBuoy> markerBuoys = new HashMap<>();

    private void openAppSettings() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileLogger.debug("sWater", "长江航道-下载浮标图片文件");
                // One xUtils client is shared by every download started in this pass and by their
                // retries.
                HttpUtils mhttp = new HttpUtils();
                String path = FileUtils.getImageDir();
                File destFile = new File(path);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }

                FileLogger.debug("sWater", "长江航道浮标数量:" + buoys.size());
                AssetManager assetManager = getAssets();
                for (RiverBuoy buoy : buoys) {
                    // Buoys with no icon URL get no marker at all.
                    if (null == buoy || StringUtils.isEmpty(buoy.getHbtlpz())) {
                        continue;
                    }
                    String imageURL = buoy.getHbtlpz();
                    // The local name is everything after the last '/'. For example
                    // ".../icons/a.png" becomes "a.png" inside the image directory, so buoys with
                    // the same file name share one file.
                    String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
                    String filePath = FileUtils.getImageDir() + imageName;
                    boolean blog = false;

                    File file = null;
                    try {
                        file = new File(filePath);
                        // A missing file is created empty. It then falls through like an existing
                        // empty file to the asset copy or download below.
                        if (!file.exists()) {
                            file.createNewFile();
                        } else if (file.length() > 0) {
                            downloadedNames.add(imageName);
                            blog = true;
                            addBuoyMarker(new File(filePath), buoy);
                        }
                    } catch (IOException e) {
                        blog = false;
                        FileLogger.debug("sWater", "长江航道-创建浮标文件失败:" + file.getAbsolutePath());
                    }

                    // blog is true only when an existing non-empty file was used. A create failure
                    // resets it, so that buoy still tries assets or download.
                    if (blog) {
                        continue;
                    }

                    // Skips names handled earlier in this pass. Other buoys with that icon get
                    // their markers when the download succeeds, or through the non-empty file
                    // branch if the asset was copied.
                    if (!downloadedNames.contains(imageName)) {
                        // 先尝试加载本地资源文件
                        try {
                            FileLogger.debug("sWater", "资源文件中，读取文件:" + imageName);

                            // Bundled icons live under the "yangtz" asset folder. If this open
                            // fails, control jumps to the download branch.
                            InputStream is = assetManager.open("yangtz/" + imageName);
                            FileOutputStream fo = new FileOutputStream(filePath);

                            byte[] buffer = new byte[1024];
                            int leng = 0;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while ((leng = is.read(buffer, 0, 1024)) != -1) {
                                fo.write(buffer, 0, leng);
                            }
                            fo.close();

                            FileLogger.debug("sWater", "复制文件:" + new File(filePath).length());
                            downloadedNames.add(imageName);
                            addBuoyMarker(new File(filePath), buoy);
                        } catch (IOException e) {
                            FileLogger.debug("sWater", "资源文件中不存在图片:" + imageName);
                            downloadedNames.add(imageName);
                            // Starts retry count 0. The file path already exists, empty, from
                            // createNewFile.
                            downloadBuoyIcon(mhttp, buoy, filePath, buoys.indexOf(buoy), 0);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 下载浮标图片
     *
     * @param mhttp    下载工具
     * @param buoy     浮标信息
     * @param filePath 存储路径
     * @param index    浮标下标
     * @param retries  已重试次数
     */
    private void downloadBuoyIcon(final HttpUtils mhttp, final RiverBuoy buoy, final String filePath, final int index, final int retries) {
        // The third argument false asks xUtils not to resume a partial file, so each attempt
        // rewrites filePath.
        mhttp.download(buoy.getHbtlpz(), filePath, false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(final ResponseInfo<File> info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bails out if the screen's buoy list or the downloaded file is missing by
                        // the time the callback runs.
                        if (null == buoys || null == info || null == info.result) {
                            return;
                        }

                        // Adds markers on a worker thread, like the initial pass.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (RiverBuoy item : buoys) {
                                    // Gives every buoy with the same icon URL a marker from this
                                    // one file, since the loading pass skipped the later ones.
                                    if (null == item || !buoy.getHbtlpz().equals(item.getHbtlpz())) {
                                        continue;
                                    }
                                    addBuoyMarker(info.result, item);
                                }
                            }
                        }).start();
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    // Removes a partial or empty file, so a later pass does not treat it as a
                    // finished icon.
                    file.delete();
                }

                // Retry the download up to three times while the screen is open
                if (retries < 3 && !isFinishing()) {
                    // With retries starting at 0, attempts run at retry counts 0, 1, 2 and 3, so
                    // four tries in all before giving up.
                    downloadBuoyIcon(mhttp, buoy, filePath, index, retries + 1);
                }
            }
        });
    }

    /**
     * 添加浮标Marker
     *
     * @param file 图片路径
     * @param buoy 浮标信息
     */
    private synchronized void addBuoyMarker(File file, RiverBuoy buoy) {
        // A file that does not decode to a bitmap adds no marker for this buoy.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (null != bitmap) {
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(convertToAmap(new LatLng(buoy.getJdwz84wd(), buoy.getJdwz84jd())));
            Marker marker = amap.addMarker(options);
            // Starts hidden so that the overlap check below skips the new marker itself when it
            // scans markers for visible neighbours.
            marker.setVisible(false);
            markers.add(marker);
            markerBuoys.put(marker, buoy);
            // Shows the marker only if no visible marker lies within the spacing for the current
            // zoom. A later camera change recomputes all of them in list order.
            showIfNotOverlapping(marker);
        }
    }

    /**
     * 地图坐标转换
     */
    private LatLng convertToAmap(LatLng innerLatLng) {
        // Converts a WGS-84 GPS point into the map's coordinate system. Buoy and location
        // positions go through this before they are placed.
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(innerLatLng);
        LatLng newLatLng = converter.convert();
        return newLatLng;
    }

    // 遍历Marker，刷新Marker的显示状态
    private synchronized void refreshMarkerVisibility(int interval) {
        String taskThread = Thread.currentThread().getName();

        // Nothing to do before any buoy marker exists.
        if (null == markers || markers.isEmpty()) return;
        int size = markers.size();
        boolean isEmpty;
        List<Marker> visiableMarkers = new ArrayList<>();
        // The first marker is always kept as a reference point. It sets no visibility, so that
        // marker keeps its current state.
        visiableMarkers.add(markers.get(0));
        for (int i = 1; i < size; i++) {
            Marker m = markers.get(i);
            if (null == m) continue;
            // Marker是否能显示
            isEmpty = true;
            for (int j = 0; j < visiableMarkers.size(); j++) {
                if (null == visiableMarkers.get(j)) continue;
                // Checked inside the pairwise loop so a superseded refresh stops partway through
                // without touching more markers.
                if (!taskThread.equals(activeTaskThread)) {
                    return;
                }
                double distance = AMapUtils.calculateLineDistance(visiableMarkers.get(j).getPosition(), m.getPosition());

                // calculateLineDistance gives straight-line distance in metres. Any visible marker
                // at or within the interval hides the candidate.
                if (distance <= interval) {
                    isEmpty = false;
                    break;
                }
            }

            // Checked again before changing visibility, in case a newer task started during the
            // last comparison.
            if (!taskThread.equals(activeTaskThread)) {
                return;
            }

            if (isEmpty) {
                visiableMarkers.add(m);
                m.setVisible(true);
            } else {
                m.setVisible(false);
                // Hiding the selected marker also clears the selection and closes the panel on the
                // UI thread, so no hidden marker stays tinted.
                if (null != selectedMarker && m.equals(selectedMarker)) {
                    final Marker hidden = m;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecks on the UI thread because the selection may have changed
                            // since this was posted.
                            if (hidden.equals(selectedMarker)) {
                                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(loadMarkerIcon(selectedMarker)));
                                selectedMarker = null;
                                llBuoyHolder.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 在不重叠的情况下显示Marker
     */
    private void showIfNotOverlapping(Marker marker) {
        float scalePerPixel = amap.getScalePerPixel(); // 缩放每像素
        // Same pixel-to-distance spacing as onCameraChangeFinish, taken at the moment the marker
        // is added.
        int interval = (int) (markerSpacingPx * scalePerPixel);
        if (markers.isEmpty()) {
            marker.setVisible(true);
            return;
        }
        boolean isEmpty = true;
        for (Marker m : markers) {
            // Only visible markers block the new one. Hidden ones, including the new marker
            // itself, are ignored.
            if (null == m || !m.isVisible()) continue;
            double distance = AMapUtils.calculateLineDistance(m.getPosition(), marker.getPosition());
            if (distance <= interval) {
                isEmpty = false;
                break;
            }
        }
        // When blocked, the marker just stays hidden. It is not removed from markers.
        if (isEmpty) {
            marker.setVisible(true);
        }
    }

    /**
     * 显示浮标信息
     */
    private void showBuoyInfo(RiverBuoy buoy) {
        FileLogger.debug("sWater", "显示浮标信息:" + buoy.getHbmc());
        if (null == buoy) {
            return;
        }

        // Null name or description text shows as an empty field.
        String hbmc = buoy.getHbmc() == null ? "" : buoy.getHbmc();
        tvBuoyName.setText(hbmc);

        String dzxx = buoy.getDzxx() == null ? "" : buoy.getDzxx();
        tvBuoyType.setText(dzxx);

        double jdwz84jd = buoy.getJdwz84jd();
        // Out-of-range coordinates show blank: longitude beyond ±180 here and latitude beyond ±90
        // below. In-range values go through CoordinateFormat.
        if (Math.abs(jdwz84jd) > 180.0) {
            dzxx = "";
        } else {
            dzxx = CoordinateFormat.formatLongitude(jdwz84jd);
        }
        tvBuoyLon.setText(dzxx);

        double jdwz84wd = buoy.getJdwz84wd();
        if (Math.abs(jdwz84wd) > 90.0) {
            dzxx = "";
        } else {
            dzxx = CoordinateFormat.formatLatitude(jdwz84wd);
        }
        tvBuoyLat.setText(dzxx);

        llBuoyHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Bitmap染色
     */
    public Bitmap tintBitmap(int color, Bitmap input) {
        // The colour's alpha byte sets the tint strength. 0x66 is about 40% opaque.
        Paint mPaint = new Paint();
        mPaint.setColor(color);

        // Output has the same size and pixel config as the input, and the input bitmap is left
        // unchanged.
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawRect(0, 0, input.getWidth(), input.getHeight(), mPaint);
        // Draws the icon over the coloured fill with the same paint, so the paint's alpha applies
        // to the icon drawing too.
        canvas.drawBitmap(input, 0, 0, mPaint);
        return output;
    }

    /**
     * 加载浮标Marker图片
     *
     * @param marker Marker对象
     */
    private Bitmap loadMarkerIcon(Marker marker) {
        // The marker must be in markerBuoys, and its cached file is found from the URL's last
        // segment the same way the loading pass names it.
        RiverBuoy riverBuoy = markerBuoys.get(marker);
        String imageURL = riverBuoy.getHbtlpz();
        String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
        String localPath = FileUtils.getImageDir() + imageName;
        return BitmapFactory.decodeFile(localPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields above to the views in this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share SDK so it can finish shares that returned from a
        // platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
