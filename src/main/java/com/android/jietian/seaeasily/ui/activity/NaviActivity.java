package com.android.jietian.seaeasily.ui.activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.CollectionView;
import com.android.jietian.seaeasily.View.FeedbackView;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.GestureLayout;
import com.android.jietian.seaeasily.View.MyView;
import com.android.jietian.seaeasily.View.NaviPointView;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.NewsDetailView;
import com.android.jietian.seaeasily.View.PointEditView;
import com.android.jietian.seaeasily.View.QueryView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SOSReportView;
import com.android.jietian.seaeasily.View.SafeDegreeView;
import com.android.jietian.seaeasily.View.SafeDistanceView;
import com.android.jietian.seaeasily.View.SafeRadiusView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.ShipDetailView;
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.ShipViewDetail;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.TBSHtmlView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.share.SharePanel;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.AnalogStep;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.bean.JNewsItem;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.database.TrackPointDao;
import com.android.jietian.seaeasily.fishing.FishingBottomFragment;
import com.android.jietian.seaeasily.fishing.FishingMapControl;
import com.android.jietian.seaeasily.fishing.TextTableDialog;
import com.android.jietian.seaeasily.fishing.TimeBean;
import com.android.jietian.seaeasily.fishing.TimeLineStrAdapter;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.receiver.NetReceiver;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.seachart.message.MessageAdapter;
import com.example.peter.enav.SearchInfo;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 航海图，导航主界面
 */
public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener,
        MapHost, HomeContract.View2, MapCallback,
        ChartDataListener, VoiceProcessor.VoiceWarningListener {

    /** Queues pushed voice text for playback with a high priority. */
    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared on the intent, so a broadcast with a null action would throw
            // here rather than be ignored.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String voiceContent = intent.getStringExtra("voice_content");
                // Empty or missing text is dropped so no silent item is queued.
                if (!StringUtils.isEmpty(voiceContent)) {
                    VoiceItem item = new VoiceItem();
                    // The id uses the current millisecond time, so two pushes in the same
                    // millisecond get the same id.
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(voiceContent);
                    // Priority 999.0 puts pushed messages ahead of lower-priority voice items in
                    // the processor queue.
                    item.setPriority(999.0);
                    // The application context is passed so the processor singleton does not hold
                    // this activity.
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
                }
            }
        }
    }

    /**
     * Posts a refresh back onto the activity; it holds an implicit reference to NaviActivity while
     * queued.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            NaviActivity.this.refresh();
        }
    }

    public class RouteSettingtReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.debug("sLife", "----------------->规划航线<---------------------");
            // The field is overwritten before the size check, so an invalid broadcast still
            // replaces the stored route list even though nothing is redrawn.
            routePoints = (List<Point>) intent.getSerializableExtra("route");
            // A route needs at least two points; a null extra or a single point leaves the current
            // route, mode and receivers untouched.
            if (routePoints != null && routePoints.size() > 1) {

                // A new route replaces any running navigation: modes 1 and 2 are reset first so
                // their state does not carry into route mode 3.
                if (navMode == 2 || navMode == 1) {
                    resetNavigation();
                }
                // The old route is cleared before the new one is set, so the chart never shows
                // both.
                clearRoute();

                seaChartView.setRoute(routePoints);

                // Mode 3 is set only after the route is on the chart; callers that test navMode 1
                // or 2 for active navigation will not treat route mode as navigating.
                navMode = 3;

                zoomToRoute(routePoints);

                // Push handling is switched off once a route is active.
                unregisterPushReceiver();

            }
        }
    }

    /**
     * Transitional states SHOWING and HIDING let a panel animation in progress be told apart from
     * a settled panel.
     */
    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    /**
     * These sizes are read once when the class loads, so they do not follow later rotation or
     * window changes.
     */
    private static final int screenWidth = DensityUtil.getScreenWidth(AppContext.getContext());
    private static final int screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
    /**
     * Half of a 10dp margin, in pixels; for example at density 3.0 this is 30 / 2 = 15.
     */
    private static final int halfMarginPx = DensityUtil.dp2px(10.0, AppContext.getContext()) / 2;
    private Timer timer;
    private long lastTime;
    private double distanceTravelled;
    private String lastSearchKeyword;
    private String sosCode;
    private int lastProgress;
    private boolean hasLocationLock;
    private ConfigPreferences prefs;
    private WeakReference<View> sosViewRef;
    private AppConfig appConfig;
    private VoiceProcessor voiceManager;
    private HomeKeyListener homeKeyListener;
    private float lastScale;
    private int lastAction;
    private float bearing;
    private int retryCount;
    private PushMessage pushMessage;
    private volatile boolean isNetworkBusy;
    private volatile boolean isGpsReady;
    private List<Point> trackPoints;
    private TrackPointDao mapDataManager;
    private SearchPointDao searchPointDao;
    private SearchShipDao searchShipDao;
    @BindView(2131690214)
    AisModeView amAis;
    private Location lastLocation;
    private Location firstLocation;
    private Location currentLocation;
    private float currentZoom;
    private PowerManager.WakeLock wakeLock;
    private int pendingMode;
    private String weatherChangeSource;
    private Dialog dialog;
    private PopupWindow messagePopup;
    private View popupView;
    private MessageAdapter messageAdapter;
    private String otherId;
    private String lastOtherId;
    private String sosMessage;
    private NetReceiver netReceiver;
    private long lastEventTime;
    private SosHelpService.LocalBinder sosHelpBinder;
    private SosHelpService sosHelpService;
    private SosMessageService.LocalBinder sosMessageBinder;
    private SosMessageService sosMessageService;
    private List<SosRescue> rescueList;
    private TimerReceiver timerReceiver;
    private RouteSettingtReceiver routeSettingReceiver;
    private int animStep;
    private Timer analogTimer;
    private List<AnalogStep> analogSteps;
    private double analogDistance;
    @BindView(2131689815)
    RelativeLayout bottomFragmentContent;
    private long analogStartTime;
    private long analogEndTime;
    private List<Point> routePoints;
    private Dialog routeDialog;
    @BindView(2131690320)
    ImageView btnCenterImg;
    private Timer refreshTimer;
    private long lastRefreshTime;
    private WindData windData;
    private String aisShipId;
    private PushVoiceReceiver pushVoiceReceiver;
    private AMap fishingMap;
    private TimeLineStrAdapter timelineAdapter;
    private List<TimeBean> timeBeans;
    private FishingMapControl fishingMapControl;
    private FishingBottomFragment bottomFragment;
    private TextTableDialog fishingTableDialog;
    private int selectedFishingIndex;
    @BindView(2131690227)
    CheckBox cbMy;
    @BindView(2131690224)
    CheckBox cbNavi;
    @BindView(2131690221)
    CheckBox cbQuery;
    private SharePanel sharePanel;
    private AisShipMsg.ShipPointsBean selectedShipPoint;
    private List<JFleetShip> fleetShips;
    private UMImage shareImage;
    private UMWeb shareWeb;
    @BindView(2131689813)
    TextView copyRightTv;
    private List<JNewsItem> newsItems;
    private volatile List<SearchInfo> searchResults;
    @BindView(2131690209)
    CollectionView cvCollcetion;
    private NaviActivity.RefreshRunnable refreshRunnable;
    private String shareShipName;
    @BindView(2131690233)
    TextView dateTimeNow;
    @BindView(2131689807)
    TextView dateTimeTv;
    @BindView(2131690134)
    TextView datetimeTv;
    float moveDistance;
    @BindView(2131690196)
    ImageView endWork;
    @BindView(2131690195)
    ImageView exitNagivationImg;
    @BindView(2131690201)
    FishInfoView fishInfo;
    @BindView(2131690486)
    View fishingAreaView;
    @BindView(2131690038)
    EditText fishingNumber1Et;
    @BindView(2131690039)
    EditText fishingNumber2Et;
    @BindView(2131690040)
    TextView fishingSelectTv;
    @BindView(2131690210)
    FeedbackView fvFeedback;
    @BindView(2131690231)
    TextView headingTvNow;
    @BindView(2131690187)
    TipView helpTipView;
    @BindView(2131690216)
    TBSHtmlView hvHtml;
    @BindView(2131690648)
    StateTextView hydrologyLayerTv;
    int offsetY;
    @BindView(2131690663)
    ImageView ivAnalog;
    @BindView(2131690660)
    ImageView ivCompress;
    @BindView(2131690369)
    ImageView ivDistance;
    @BindView(2131690502)
    ImageView ivFishingClose;
    @BindView(2131690651)
    ImageView ivFishingMode;
    @BindView(2131690184)
    ImageView ivHelp;
    @BindView(2131690334)
    ImageView ivLeftAvoid;
    @BindView(2131690340)
    ImageView ivLeftDrag;
    @BindView(2131690343)
    ImageView ivLeftNet;
    @BindView(2131690662)
    ImageView ivRoute;
    @BindView(2131690328)
    ImageView ivSearch;
    @BindView(2131690266)
    ImageView ivSignal;
    @BindView(2131690325)
    ImageView ivTrack;
    @BindView(2131690337)
    ImageView ivWorkMode;
    int startLeft;
    int startTop;
    int startRight;
    @BindView(2131690229)
    TextView latTvNew;
    @BindView(2131690323)
    LinearLayout leftMenuLl;
    @BindView(2131690458)
    ImageView leftSwitchImg;
    @BindView(2131690368)
    LinearLayout llDistance;
    @BindView(2131690501)
    LinearLayout llFishing;
    @BindView(2131690019)
    LinearLayout llFishingArea;
    @BindView(2131690650)
    LinearLayout llFishingMode;
    @BindView(2131689919)
    LinearLayout llFleetManage;
    @BindView(2131690180)
    LinearLayout llHelpMessage;
    @BindView(2131690186)
    LinearLayout llHelpTip;
    @BindView(2131690333)
    LinearLayout llLeftAvoid;
    @BindView(2131690339)
    LinearLayout llLeftDrag;
    @BindView(2131690330)
    LinearLayout llLeftFisheries;
    @BindView(2131690342)
    LinearLayout llLeftNet;
    @BindView(2131690226)
    LinearLayout llMy;
    @BindView(2131690223)
    LinearLayout llNavi;
    @BindView(2131690191)
    LinearLayout llNaviScale;
    @BindView(2131690192)
    LinearLayout llNaviScaleAdd;
    @BindView(2131690193)
    LinearLayout llNaviScaleSub;
    @BindView(2131690220)
    LinearLayout llQuery;
    @BindView(2131690327)
    LinearLayout llSearch;
    @BindView(2131690324)
    LinearLayout llTrack;
    @BindView(2131690189)
    LinearLayout llUpdate;
    @BindView(2131690336)
    LinearLayout llWorkMode;
    @BindView(2131690183)
    ImageView locationBtn;
    @BindView(2131690230)
    TextView lonTvNew;
    @BindView(2131689809)
    RadioGroup modeRg;
    @BindView(2131690503)
    MapView mvFishingMap;
    @BindView(2131690207)
    MyView mvMy;
    @BindView(2131690197)
    ImageView naviOverLine;
    @BindView(2131690217)
    NewsDetailView newsDetail;
    @BindView(2131690203)
    NaviPointView npvPoint;
    @BindView(2131690206)
    NaviShowView nsvSetting;
    @BindView(2131690175)
    RelativeLayout ownShipMsgLayoutId;
    @BindView(2131690204)
    PointEditView pevEdit;
    @BindView(2131689816)
    LinearLayout progressBarLl;
    @BindView(2131690208)
    QueryView qvQuery;
    @BindView(2131690460)
    ImageView rightSwitchImg;
    @BindView(2131690659)
    RelativeLayout rlCompress;
    @BindView(2131690173)
    RelativeLayout rlObstacle;
    @BindView(2131690661)
    RelativeLayout rlSetting;
    @BindView(2131690215)
    ShipDetailView sdvShip;
    @BindView(2131690172)
    SeaChartView seaChartView;
    @BindView(2131690198)
    View searchBlankV;
    @BindView(2131690199)
    SearchView searchSv;
    @BindView(2131690176)
    RelativeLayout searchartTipId;
    @BindView(2131690261)
    TextView shipMsgLatTv;
    @BindView(2131690263)
    LinearLayout shipMsgLl;
    @BindView(2131690260)
    LinearLayout shipMsgLonLatLl;
    @BindView(2131690262)
    TextView shipMsgLonTv;
    @BindView(2131689811)
    RadioButton simpleRb;
    @BindView(2131689810)
    RadioButton specialtyRb;
    @BindView(2131690232)
    TextView speedTvNew;
    @BindView(2131690213)
    SafeDegreeView svDegree;
    @BindView(2131690211)
    SafeDistanceView svDistance;
    @BindView(2131690212)
    SafeRadiusView svRadius;
    @BindView(2131690219)
    SOSReportView svReport;
    @BindView(2131690200)
    ShipView svShip;
    @BindView(2131690202)
    ShipViewDetail svShipDetail;
    @BindView(2131690218)
    SOSMessageView svSos;
    @BindView(2131690649)
    StateTextView tagTv;
    @BindView(2131690317)
    RelativeLayout timeAxisRl;
    @BindView(2131690457)
    LinearLayout timeSwitchLl;
    @BindView(2131690319)
    LinearLayout timelineBtn;
    @BindView(2131690316)
    GestureLayout timelineLl;
    @BindView(2131690318)
    ListView timelineLv;
    @BindView(2131690349)
    ImageView tipImg;
    @BindView(2131690348)
    TextView tipTv;
    @BindView(2131690194)
    TipView tipView;
    @BindView(2131690174)
    View titleId;
    @BindView(2131690179)
    TextView tvAisAlarm;
    @BindView(2131690190)
    TextView tvBottomLocation;
    @BindView(2131690370)
    TextView tvDistance;
    @BindView(2131690181)
    TextView tvHelpMessage;
    @BindView(2131690182)
    TextView tvHelpRescue;
    @BindView(2131690185)
    TextView tvHelpSuccessMessage;
    @BindView(2131690335)
    TextView tvLeftAvoid;
    @BindView(2131690341)
    TextView tvLeftDrag;
    @BindView(2131690344)
    TextView tvLeftNet;
    @BindView(2131690228)
    TextView tvMy;
    @BindView(2131690225)
    TextView tvNavi;
    @BindView(2131690222)
    TextView tvQuery;
    @BindView(2131690329)
    TextView tvSearch;
    @BindView(2131690267)
    TextView tvSignal;
    @BindView(2131690326)
    TextView tvTrack;
    @BindView(2131690188)
    TextView tvUpdateTime;
    @BindView(2131690338)
    TextView tvWorkMode;
    @BindView(2131689812)
    TextView updateTimeTv;
    @BindView(2131690205)
    View vMask;
    @BindView(2131690350)
    ImageView voiceImg;
    @BindView(2131690646)
    LinearLayout weatherLayerSelectLayout;
    @BindView(2131689814)
    TextView weatherSituationTv;
    @BindView(2131690459)
    TextView windDatetimeTv;
    private int aisMode = 0;
    private int mapMode = 0;
    private boolean isRecording = false;
    private boolean isFollowing = false;
    private boolean isLocked = false;
    private boolean isAnalog = false;
    /**
     * -1 means no item is selected.
     */
    private int selectedIndex = -1;
    private boolean isPaused = false;
    private boolean isFullScreen = false;
    private int navMode = 0;
    /**
     * Default zoom level 8 until a saved or located zoom replaces it.
     */
    private float mapZoom = 8.0F;
    private int mapType = 2;
    private boolean isTracking = false;
    private boolean isSearching = false;
    private int centerCounter = 0;
    private boolean isSharing = false;
    /**
     * -1 marks that no chart update has happened yet.
     */
    private long chartUpdateTime = -1L;
    private int retryTimes = 0;
    /**
     * -1 means no bearing or heading index has been recorded, so the first reading is always
     * treated as a change.
     */
    private int lastBearingIndex = -1;
    private int lastHeadingIndex = -1;
    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();
    private Map<Integer, AisShipMsg.ShipPointsBean> shipMap = new HashMap<>();
    private boolean routeDrawn = false;
    private long analogStartMs = 0L;
    private boolean followShip = false;
    private boolean showAis = false;
    private boolean showTrack = false;
    private boolean showWeather = false;
    private boolean showFishing = false;
    private boolean homeKeyPressed = false;
    private volatile boolean clearingWind = false;
    private volatile boolean isLoading = false;
    private volatile boolean isRefreshing = false;
    private boolean hasNotified = false;
    private long lastNotifyTime = -1L;
    /**
     * A negative deviation means none has been measured yet.
     */
    private float lastDeviation = -1.0F;
    private boolean isOffCourse = false;
    private boolean isAlarming = false;
    private long lastAlarmTime = -1L;
    private boolean isSosShowing = false;
    private boolean isLandscape = false;
    /**
     * Volatile because location callbacks may read and clear it off the main thread.
     */
    private volatile boolean isFirstLocate = true;
    private int iconSizePx = DensityUtil.dp2px(40.0, AppContext.getContext());
    /**
     * The help button sits below the 40dp icon plus 45dp more; at density 2.0 that is 80 + 90 =
     * 170 px.
     */
    private int helpBtnMargin = iconSizePx + DensityUtil.dp2px(45.0, AppContext.getContext());
    private int bottomBarOffset = DensityUtil.dp2px(40.0, AppContext.getContext());
    private Handler handler = new Handler();
    /**
     * Runs the startup steps in this fixed order; later steps such as zooming out for weak GPS and
     * starting services rely on navigation and settings being set up first.
     */
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            initVoiceMessages();
            setupNavigation();
            applySavedSettings();
            loadTestData();
            loadOfflineRegions();
            unregisterTestDataListener();
            zoomOutAndWarnWeakGps();
            startBackgroundServices();
            handleNavigationNotice();
        }
    };
    private SearchView.OnSearchListener searchListener = new SearchView.OnSearchListener() {
        @Override
        public void onRequestPoints() {
            // The token is read fresh on each request so a re-login takes effect without
            // recreating the listener.
            String token = AppConfig.getInstance(NaviActivity.this).getString("token");
            // Loading is shown before the request; the presenter's response path is expected to
            // hide it.
            NaviActivity.this.showLoading();
            ((SeaRequestPresenter) NaviActivity.this.presenter).requestPoints(token);
        }

        @Override
        public void onRequestShips() {
            String token = AppConfig.getInstance(NaviActivity.this).getString("token");
            NaviActivity.this.showLoading();
            ((SeaRequestPresenter) NaviActivity.this.presenter).requestShips(token);
        }

        @Override
        public void onNearbySelected(String name, double lat, double lon) {
            // Outside navigation modes 1 and 2 the detail opens directly; during navigation the
            // user must confirm leaving it first.
            if (navMode != 2 && navMode != 1) {
                showNearbyDetail(name, lat, lon);
            } else if (!isFinishing()) {
                // 导航中查看附近详情前先确认退出导航
                View view = LayoutInflater.from(NaviActivity.this).inflate(2130968696, null);
                TextView cancelTv = (TextView) view.findViewById(2131689982);
                TextView confirmTv = (TextView) view.findViewById(2131689966);
                TextView contentTv = (TextView) view.findViewById(2131689614);
                // Mode 1 is real navigation; the other case reached here is mode 2, simulated
                // navigation.
                if (navMode == 1) {
                    contentTv.setText("附近详情将退出导航，是否继续?");
                } else {
                    contentTv.setText("附近详情将退出模拟导航，是否继续?");
                }
                confirmTv.setText("继续");
                LinearLayout layout = (LinearLayout) view.findViewById(2131689634);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // The dialog spans the screen width less 20dp, giving a 10dp margin each side.
                layoutParams.width = DensityUtil.getScreenWidth(NaviActivity.this) - DensityUtil.dp2px(20.0, NaviActivity.this);
                layout.setLayoutParams(layoutParams);
                Dialog confirmDialog = new Dialog(NaviActivity.this, 2131427719);
                confirmDialog.setContentView(view);
                // Cancelable, so back or an outside touch simply keeps navigation running.
                confirmDialog.setCancelable(true);
                confirmDialog.show();
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Navigation is reset before the detail is shown so the detail view is not
                        // overlaid on an active route.
                        resetNavigation();
                        showNearbyDetail(name, lat, lon);
                    }
                });
            }
        }
    };
    private final int textColorNormal;
    private final int textColorSelected;
    private final int textColorDisabled;
    private final int textColorAlarm;
    private int rangeStart;
    private int rangeLength;
    private boolean analogRunning;
    private boolean clearFlag;
    private volatile boolean starting;
    private volatile int connectionState;
    int downX;
    int downY;
    private long lastClickTime;
    private boolean isServiceStarted;
    private AisClient.AisCallback aisListener;
    private NaviActivity.VisibilityState panelState;
    private int lastVoiceType;
    int moveX;
    int moveY;
    int lastX;
    int lastY;
    int offsetX;
    int startBottom;
    int viewLeft;
    int viewTop;
    int viewRight;
    int viewBottom;
    private int lastBgStatus;
    private long lastUpdateTime;
    private LocationService.LocationCallback locationListener;
    private NetReceiver.NetStateListener netStateListener;
    private BroadcastReceiver screenReceiver;
    private int helpMode;
    private ServiceConnection sosHelpConnection;
    private ServiceConnection sosMessageConnection;
    private boolean isBound;
    private int currentTab;
    private NaviActivity.VisibilityState leftPanelState;
    private NaviActivity.VisibilityState rightPanelState;
    private final String shareTitle;
    private final String shareUrl;
}
