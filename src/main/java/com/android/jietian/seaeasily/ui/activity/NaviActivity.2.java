package com.android.jietian.seaeasily.ui.activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.di.component.NaviActivityComponent;
import com.android.jietian.seaeasily.di.network.YServiceModule;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.http.request.vo.SosSignalList;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.receiver.NetReceiver;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.service.StoreUpdateService;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.SearchInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    private Location firstLocation, currentLocation;
    private List<Point> trackPoints;

    private AppConfig appConfig;
    private ConfigPreferences prefs;

    @BindView(2131690172)
    SeaChartView seaChartView;
    @BindView(2131690185)
    TextView tvHelpSuccessMessage;//sos发送成功的信息显示
    @BindView(2131690218)
    SOSMessageView svSos;

    @BindView(2131690266)
    ImageView ivSignal;
    @BindView(2131690267)
    TextView tvSignal;
    @BindView(2131690214)
    AisModeView amAis;
    @BindView(2131690206)
    NaviShowView nsvSetting;
    private VoiceProcessor voiceManager;
    private float aisRange;
    private List<Point> routePoints;

    private int navMode = 0;
    private int mapMode = 2;
    private int aisMode = 0;
    private int centerCounter = 0;
    private boolean routeDrawn = false;
    private boolean followShip = false;
    private int helpBtnMargin = iconSizePx + DensityUtil.dp2px(45.0, AppContext.getInstance());

    private String sosName;
    private Handler handler = new Handler();

    float mapScale;

    private final int minZoom = 1;
    private final int anchorX = 2;
    private final int mapType = 3;
    private final int mainTabWidth = 0;
    private int displayMode = 1;
    private int newsRefreshMode = -1;

    private Timer analogTimer;
    private boolean analogRunning = false;

    private boolean sosActive = true;
    private volatile boolean isDataReady = true;
    private volatile int connectionState = 7;
    int pendingAction = 0;
    int selectedIndex = -1;
    private String sosCode;
    private SosMessageService.SosMessageBinder messageServiceBinder;
    private SosHelpService.SosHelpBinder helpServiceBinder;
    private SosHelpService sosHelpService;
    private SosMessageService sosMessageService;
    private List<SosRescue> rescueList;

    private List<SearchInfo> nearbySearchResults = new ArrayList<>();
    private boolean hasMapLoaded = false;
    private boolean isSearchShown = false;
    private long elapsedTime = 0;
    private AisShipMsg.ShipPointsBean selectedShip;
    private UMWeb shareWeb;
    private boolean hasLocationLock = false;
    private AisClient.AisCallback aisListener = new AisClient.AisCallback() {
        @Override
        public void onAisShip(AisShip ship) {
            // Each callback walks the whole shared cache, not just the ship passed in, so every
            // cached ship is refreshed against the current aisRange.
            for (AisShip aisShipItem : AisShipCache.getInstance().getShips().values()) {
                AisVesselManager.getInstance().updateAisShip(aisShipItem, aisRange);
            }
        }
        @Override
        public void onStatus(String status) {
        }
        @Override
        public void onError(int code, String message) {
        }
    };

    private enum VisibilityState {SHOW, HIDE, SHOWING, HIDING}//四种状态
    private VisibilityState panelState = VisibilityState.SHOW;//全部显示
    private VisibilityState leftPanelState = VisibilityState.HIDE;
    private VisibilityState rightPanelState = VisibilityState.HIDE;
    private int animStep = 1;
    int offsetX = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int offsetY = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int anchorOffsetX = DensityUtil.dp2px(62.0, AppContext.getInstance());
    int anchorOffsetY = DensityUtil.dp2px(62.0, AppContext.getInstance());
    int dragStart = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int leftMenuBaseMargin = DensityUtil.dp2px(12.0, AppContext.getInstance());
    int rightMenuBaseMargin = DensityUtil.dp2px(12.0, AppContext.getInstance());
    int margin20 = DensityUtil.dp2px(20.0, AppContext.getInstance());
    int margin13 = DensityUtil.dp2px(13.5, AppContext.getInstance());
    int margin40 = DensityUtil.dp2px(40.0, AppContext.getInstance());

    private int defaultLevel = 3;
    private long lastLocateTime = 0;
    private LocationService.LocationCallback locationListener = new LocationService.LocationCallback() {
        @Override
        public void onLocation(Location location) {
            // Fixes are dropped when navMode is 2, and nothing after this point runs in that mode:
            // no upload, no track point, no map update.
            if (location == null || navMode == 2) {
                return;
            }

            String token = prefs.getString("token");
            // Upload needs a token stored under "token"; an empty string still passes this check,
            // unlike the network listener, which uses isEmpty.
            if (token != null) {
                // Speed is divided by 1.852 before upload, so a 3.704 value goes up as 2.0; the
                // divisor is the km/h to knots factor. All five values are sent as strings built
                // by concatenation with "".
                presenter.uploadPosition(token, "" + location.getLongitude(), "" + location.getLatitude(), "" + location.getBearing(), "" + location.getSpeed() / 1.852);
            }

            // Only the first fix seen in navMode 1, while currentLocation is still null, becomes
            // firstLocation and the chart's pending position. This must run before currentLocation
            // is assigned below, or it would never fire.
            if (currentLocation == null && navMode == 1) {
                firstLocation = location;
                seaChartView.setPendingPosition(location.getLatitude(), location.getLongitude());
            }

            FileLogger.debug("sLocation", "GPS定位结果:(" + location.getLatitude() + "," + location.getLongitude() + "),速度:" + location.getSpeed() + ",方向:" + location.getBearing());
            currentLocation = location;
            // Counts every accepted fix; it is only incremented here.
            centerCounter++;
            Log.e("curLocation", location.getLongitude() + "  " + location.getLatitude());

            if (navMode != 2) {
                // Track points are collected only in mapMode 2's sibling mode 1, and in raw
                // degrees, while route points elsewhere are scaled by 1e7.
                if (mapMode == 1) {
                    trackPoints.add(new Point(location.getLongitude(), location.getLatitude()));
                }

                if (navMode == 1) {
                }
                if (navMode != 2) {
                    updateLocation(location);
                }
            }
        }

        @Override
        public void onStatus(int status) {
            // Status 0 shows the weak signal icon in red; 1 and 2 share the strong icon in green.
            // Any other value leaves the indicator unchanged.
            switch (status) {
                case 0:
                    ivSignal.setImageResource(2130838024);
                    tvSignal.setTextColor(0xFFE60707);
                    tvSignal.setText("弱");
                    break;
                case 1:
                case 2:
                    ivSignal.setImageResource(2130838023);
                    tvSignal.setTextColor(0xFF07E617);
                    tvSignal.setText("强");
                    break;
                default:
                    break;
            }
        }
    };

    private NetReceiver.NetworkListener netListener = new NetReceiver.NetworkListener() {
        @Override
        public void onNetworkChanged(int netNum) {
            // Only network states 0 and 1 trigger a ship position reload and start both store
            // services; each such change starts them again.
            if (netNum == 0 || netNum == 1) {
                String token = prefs.getString("token");
                // Ship positions need both a known location and a non-empty token; the store
                // services start regardless.
                if (currentLocation != null && !TextUtils.isEmpty(token)) {
                    presenter.loadShipPositions(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
                }
                Intent downloadIntent = new Intent(NaviActivity.this, StoreDownloadService.class);
                startService(downloadIntent);
                Intent i = new Intent(NaviActivity.this, StoreUpdateService.class);
                startService(i);
            }
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {//屏幕亮
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//锁屏
                // The screen-off reminder is queued only while this app is in the foreground, and
                // only if the voice processor already exists.
                if (!isAppInBackground(NaviActivity.this)) {
                    VoiceItem item = new VoiceItem();
                    item.setText("e航海持续为您导航");
                    item.setType(2);
                    item.setPriority(1000.0);
                    if (voiceManager != null) {
                        voiceManager.addItem(item);
                    }
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {//解锁

            }
        }
    };
    private int lastVoiceType = 0;

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    /**
     * 推送语音播报消息广播接收器
     */
    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is called on the intent directly, so an intent with no action would
            // throw here before the string compare.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String voiceMessage = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(voiceMessage)) {
                    VoiceItem item = new VoiceItem();
                    // The id is made unique per millisecond, so two pushes in the same millisecond
                    // share an id. Priority 999 sits just below the screen-off reminder at 1000.
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(voiceMessage);
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getInstance()).addItem(item);
                }
            }
        }
    }
    //绑定sos消息列表服务
    private ServiceConnection sosMessageConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messageServiceBinder = (SosMessageService.SosMessageBinder) service;
            FileLogger.debug("sSosNet", "绑定服务conn...");
            sosMessageService = messageServiceBinder.getService();
            sosMessageService.setListener(new SosMessageService.SosMessageListener() {
                @Override
                public void onMessagesUpdated() {
                    FileLogger.debug("sSosMessage", "更新聊天列表");
                    svSos.loadMessages(); // 数据有更新时刷新UI
                }

                @Override
                public void onSosInvalid() {
                    FileLogger.debug("sSos", "当前状态:" + SosSessionManager.getInstance().getState());
                    // Cleanup runs only when the session is no longer active. The state is read
                    // before it is reset to 0, because the cancelled dialog must only show for
                    // someone who was rescuing (state 4).
                    if (!SosSessionManager.getInstance().isActive()) {
                        resetNavigation();
                        seaChartView.hideMarkCircle();
                        seaChartView.setRoute(null);
                        navMode = 0;
                        // Unregisters the push voice receiver as part of leaving SOS navigation.
                        unregisterPushReceiver();
                        boolean wasHelping = SosSessionManager.getInstance().getState() == 4;
                        SosSessionManager.getInstance().setCode(null);
                        SosSessionManager.getInstance().setState(0);
                        refreshSosState();
                        if (wasHelping) {//处于救援中
                            showSosCancelledDialog();
                        }
                    }
                }

                @Override
                public void onNotice(String message) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FileLogger.debug("sSosNet", "解除绑定服务conn...");
        }
    };
    private ServiceConnection sosHelpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            helpServiceBinder = (SosHelpService.SosHelpBinder) service;
            FileLogger.debug("sSosNet", "绑定服务conn...");
            sosHelpService = helpServiceBinder.getService();
            sosHelpService.setListener(new SosHelpService.RescueListener() {
                @Override
                public void onRescueList(SosSignalList sosSignalInfo) {
                    FileLogger.debug("sSosNet", "周围20海里求救信息回调到主界面，主界面显示消息");
                    // Null or empty rescue lists only log; the current SOS state is kept as it
                    // was.
                    if (sosSignalInfo == null || sosSignalInfo.getRescues() == null || sosSignalInfo.getRescues().isEmpty()) {
                        FileLogger.debug("sSosNet", "该次请求周围20海里无求救船只");
                    } else {
                        rescueList = sosSignalInfo.getRescues();
                        if (rescueList != null && rescueList.size() > 0) {
                            // A non-empty list moves state 0 to 1 but never overrides higher
                            // states such as 4 or 7 set by onRescue.
                            if (SosSessionManager.getInstance().getState() == 0 ||
                                    SosSessionManager.getInstance().getState() == 1) {
                                SosSessionManager.getInstance().setState(1);
                            }
                        } else {
                            SosSessionManager.getInstance().setState(0);
                        }
                        refreshSosState();
                    }
                }

                @Override
                public void onRescue(boolean isSeeker, String code, String name, double latitude, double longitude) {
                    SosSessionManager.getInstance().setCode(code);
                    SosSessionManager.getInstance().setName(name);
                    sosCode = code;
                    sosName = name;
                    // A seeker gets state 7 and active true; a rescuer gets state 4 and active
                    // false. onSosInvalid relies on the active flag, so a seeker's session
                    // survives it.
                    if (isSeeker) {//正在求救
                        SosSessionManager.getInstance().setState(7);
                        SosSessionManager.getInstance().setActive(true);
                        FileLogger.debug("sSosNet", "有未结束的求救");
                        tvHelpSuccessMessage.setText(SosSessionManager.getInstance().getMessage());
                        if (tvHelpSuccessMessage.getVisibility() == View.GONE) {
                            tvHelpSuccessMessage.setVisibility(View.VISIBLE);
                        }
                    } else {//正在救援
                        SosSessionManager.getInstance().setState(4);
                        SosSessionManager.getInstance().setActive(false);
                        FileLogger.debug("sSosNet", "有未结束的救援");
                        SosSessionManager.getInstance().setLatitude(latitude);
                        SosSessionManager.getInstance().setLongitude(longitude);
                        List<Point> points = new ArrayList<>();
                        // currentLocation must be non-null here, or this line throws. Coordinates
                        // are scaled by 1e7 for the chart route: 121.5 degrees becomes
                        // 1215000000.0.
                        points.add(new Point(currentLocation.getLongitude() * 1e7, currentLocation.getLatitude() * 1e7));
                        points.add(new Point(1e7 * longitude, 1e7 * latitude));
                        seaChartView.setRoute(points);
                        seaChartView.showMarkCircle(latitude, longitude, 0.0F);
                        // The route has exactly two points, own position then target, and
                        // routePoints mirrors them in that order.
                        zoomToRoute(points);
                        seaChartView.invalidate();
                        if (routePoints == null) {
                            routePoints = new ArrayList<>();
                        }
                        routePoints.clear();
                        routePoints.add(points.get(0));
                        routePoints.add(points.get(1));
                        // navMode 1 makes the location listener keep updating position while
                        // rescue navigation runs.
                        navMode = 1;
                        startVoiceNavigation();
                    }
                    refreshSosState();
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FileLogger.debug("sSosNet", "解除绑定服务conn...");
        }
    };
    private boolean isServiceBound = false;
    private int aisSourceType = 1;

    private final String shareUrl = "http://share.example/0.8.0/publish/share.html";
    private final String shareTitle = "“去渔场”智能导航不错，推荐给你：";
    private final String shareDescription = "智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……";
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            if (shareMedia == null) {
                // A null media type means a custom board button. Copy puts the share link on the
                // clipboard; the system button hands off to the platform share sheet.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    ((ClipboardManager) getSystemService("clipboard")).setText("http://share.example/0.8.0/publish/share.html");
                    ToastUtil.show(NaviActivity.this, "已复制到剪切板");
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
                    shareBySystem();
                }
            } else {
                // A real platform shares shareWeb, which must be built before the board opens.
                new ShareAction(NaviActivity.this).setCallback(shareListener).withMedia(shareWeb).setPlatform(shareMedia).share();
            }
        }
    };
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NaviActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NaviActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MobclickAgent.onEvent(NaviActivity.this, "SharedAppCancel");
        }
    };

    private int pageIndex = 1;
    protected boolean firstLoad = true;
    private boolean onboardAisConnected = false;
    private BaseLinearLayout.OnItemEventListener aisModeListener = new BaseLinearLayout.OnItemEventListener() {
        @Override
        public void onItemClick(int position) {
            amAis.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    amAis.collapse();
                    break;
                case 1://切换为船载AIS
                    amAis.collapse();
                    // Switching only happens when the mode actually changes, so choosing the
                    // current source again does nothing.
                    if (aisMode != 1) {
                        aisMode = 1;
                        // Saves the choice as "is_ais_offline", true for onboard and false for
                        // network, so it can be restored later.
                        ConfigPreferences.getInstance(NaviActivity.this).putBoolean("is_ais_offline", true);
                        nsvSetting.setAisSource("船载");
                        // Sleeps 300 ms on the calling thread before connecting, which blocks the
                        // UI for that long.
                        SystemClock.sleep(300L);
                        connectShipAis();
                    }
                    break;
                case 2://切换为网络AIS
                    amAis.collapse();
                    if (aisMode != 0) {
                        aisMode = 0;
                        ConfigPreferences.getInstance(NaviActivity.this).putBoolean("is_ais_offline", false);
                        nsvSetting.setAisSource("网络");
                        // Network AIS is loaded first, and only then is the onboard client flagged
                        // off and disconnected.
                        loadNetworkAis();
                        onboardAisConnected = false;
                        AisClient.getInstance().disconnect();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int pendingCount = 0;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#2AA8FF");
    }

    @Override
    protected String getPageName() {
        return "navigation";
    }

    @Override
    public void onLocalVoiceInteractionStarted() {
        super.onLocalVoiceInteractionStarted();
    }

    @Override
    protected int getLayoutId() {
        return 2130968740;
    }

    @Override
    protected void initInject() {
        NaviActivityComponent.builder().yServiceModule(new YServiceModule()).build().inject(this);
    }
}
