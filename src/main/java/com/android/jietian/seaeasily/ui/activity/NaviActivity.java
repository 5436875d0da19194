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
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.fishing.FishingBottomFragment;
import com.android.jietian.seaeasily.fishing.FishingMapControl;
import com.android.jietian.seaeasily.fishing.TextTableDialog;
import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;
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
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.android.jietian.seaeasily.di.component.NaviActivityComponent;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.http.request.vo.SosSignalList;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.service.StoreUpdateService;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import android.content.IntentFilter;
import android.os.Build;
import android.view.WindowManager;
import cn.zallavia.android.ehh.fishery.R;
import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.b.SosTipDialog;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.bean.Version;
import com.android.jietian.seaeasily.service.AreaBorderService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.UserCheckService;
import com.android.jietian.seaeasily.service.VoiceBaseDataService;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.SignUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;
import java.io.IOException;
import android.net.Uri;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.database.PortDao;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.database.NavigationInformationDao;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.ApkDownloader;
import com.android.jietian.seaeasily.util.NetworkUtils;
import java.util.Calendar;
import mellerio.skia.OtherVesselCurrentInfo;
import android.view.KeyEvent;
import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.bean.WindDataItem;
import mellerio.skia.MRECT;
import mellerio.skia.M_POINT;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import java.util.Arrays;
import com.android.jietian.seaeasily.View.a.RadialShadowDrawable;
import com.android.jietian.seaeasily.config.GeoRegionRequest;
import com.android.jietian.seaeasily.config.OverviewAnimator;
import com.android.jietian.seaeasily.http.request.AisWifiRequest;
import com.android.jietian.seaeasily.http.request.callback.AisWifiCallback;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.ui.activity.seachart.vo.Message;
import android.view.ViewGroup;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.ui.activity.message.MessageActivity;
import com.android.jietian.seaeasily.ui.activity.seachart.SeaChartAMAPActivity;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.TimeFormatter;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.VoiceItemManager;
import java.math.BigDecimal;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.voicemodule.VoiceMessageBuilder;
import com.android.jietian.seaeasily.voicemodule.collision.ForwardCollisionDetector;
import com.android.jietian.seaeasily.voicemodule.collision.ShipTrack;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import java.util.TimerTask;
import com.android.jietian.seaeasily.test.RandomSearchGenerator;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.LunarCalendar;
import com.example.peter.enav.OutlierMsg;
import com.example.peter.enav.RouteCheckMessage;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.android.jietian.seaeasily.util.DateTimeUtil;
import java.text.ParseException;
import java.util.UUID;
import mellerio.skia.ObjectArrayInfo;
import mellerio.skia.ObjectInfo;
import mellerio.skia.SoundPoint;
import com.android.jietian.seaeasily.test.PointStore;
import mellerio.skia.OtherShipBaicInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import mellerio.skia.YimaLib;
import android.text.Editable;
import android.text.TextWatcher;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.NavigateNoticeArea;
import com.android.jietian.seaeasily.voicemodule.SoundPlayer;
import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.android.jietian.seaeasily.bean.DBPort;
import com.android.jietian.seaeasily.bean.ShoreBaseBean;
import com.android.jietian.seaeasily.bean.ShoreBaseTypeBean;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;
import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import java.math.RoundingMode;
import com.android.jietian.seaeasily.View.ObstacleImageView;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.service.NavigationInformationService;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import android.app.FragmentTransaction;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import com.amap.api.maps.UiSettings;
import com.android.jietian.seaeasily.View.FishingNumberView;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.fishing.AreaData;
import com.android.jietian.seaeasily.fishing.AreaForcastText;
import com.android.jietian.seaeasily.fishing.OnCloseListener;
import com.android.jietian.seaeasily.fishing.OnMapSingleClick;
import com.android.jietian.seaeasily.fishing.OnTimePointClick;
import com.android.jietian.seaeasily.fishing.TimeaxisListener;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;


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
            NaviActivity.this.scheduleObstacleVoice();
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
                seaChartView.clearRoute();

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
    private double distanceTravelled;
    private String lastSearchKeyword;
    private String sosCode;
    private int lastProgress;
    private ConfigPreferences prefs;
    private WeakReference<View> sosViewRef;
    private AppConfig appConfig;
    private VoiceProcessor voiceManager;
    private HomeKeyListener homeKeyListener;
    private float bearing;
    private PushMessage pushMessage;
    private List<Point> trackPoints;
    private RouteStore mapDataManager;
    @BindView(2131690214)
    AisModeView amAis;
    private Location lastLocation;
    private Location firstLocation;
    private Location currentLocation;
    private PowerManager.WakeLock wakeLock;
    private Dialog dialog;
    private PopupWindow messagePopup;
    private View popupView;
    private MessageAdapter messageAdapter;
    private String lastOtherId;
    private NetReceiver netReceiver;
    private SosHelpService sosHelpService;
    private SosMessageService sosMessageService;
    private List<SosRescue> rescueList;
    private TimerReceiver timerReceiver;
    private RouteSettingtReceiver routeSettingReceiver;
    private Timer analogTimer;
    private List<AnalogStep> analogSteps;
    @BindView(2131689815)
    RelativeLayout bottomFragmentContent;
    private List<Point> routePoints;
    @BindView(2131690320)
    ImageView btnCenterImg;
    private WindData windData;
    private PushVoiceReceiver pushVoiceReceiver;
    private TimeLineStrAdapter timelineAdapter;
    private List<TimeBean> timeBeans;
    private FishingMapControl fishingMapControl;
    private FishingBottomFragment bottomFragment;
    private TextTableDialog fishingTableDialog;
    @BindView(2131690227)
    CheckBox cbMy;
    @BindView(2131690224)
    CheckBox cbNavi;
    @BindView(2131690221)
    CheckBox cbQuery;
    private List<JFleetShip> fleetShips;
    private UMImage shareImage;
    private UMWeb shareWeb;
    @BindView(2131689813)
    TextView copyRightTv;
    private List<JNewsItem> newsItems;
    private volatile List<SearchInfo> searchResults;
    @BindView(2131690209)
    CollectionView cvCollcetion;
    @BindView(2131690233)
    TextView dateTimeNow;
    @BindView(2131689807)
    TextView dateTimeTv;
    @BindView(2131690134)
    TextView datetimeTv;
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
    private boolean isRecording = false;
    private boolean isFollowing = false;
    private boolean isLocked = false;
    /**
     * -1 means no item is selected.
     */
    private int selectedIndex = -1;
    private int navMode = 0;
    private int centerCounter = 0;
    private boolean isSharing = false;
    /**
     * -1 marks that no chart update has happened yet.
     */
    private long chartUpdateTime = -1L;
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
    private boolean homeKeyPressed = false;
    private volatile boolean clearingWind = false;
    private long lastNotifyTime = -1L;
    /**
     * A negative deviation means none has been measured yet.
     */
    private float lastDeviation = -1.0F;
    private boolean isLandscape = false;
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
            initVoice();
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
    private SearchView.OnHandleShoreBaseDataListener searchListener = new SearchView.OnHandleShoreBaseDataListener() {
        @Override
        public void requestDefaultShoreBaseData() {
            // The token is read fresh on each request so a re-login takes effect without
            // recreating the listener.
            String token = prefs.getString2("token");
            // Loading is shown before the request; the presenter's response path is expected to
            // hide it.
            NaviActivity.this.showLoadingDialog();
            ((SeaRequestPresenter) NaviActivity.this.presenter).loadDefaultShoreBaseClass(token);
        }

        @Override
        public void requestShoreBaseTypeData() {
            String token = prefs.getString2("token");
            NaviActivity.this.showLoadingDialog();
            ((SeaRequestPresenter) NaviActivity.this.presenter).loadShoreBaseClasses(token);
        }

        @Override
        public void onNearbySelected(String name, double lat, double lon) {
            // Outside navigation modes 1 and 2 the detail opens directly; during navigation the
            // user must confirm leaving it first.
            if (navMode != 2 && navMode != 1) {
                openNearby(name, lat, lon);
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
                        openNearby(name, lat, lon);
                    }
                });
            }
        }
    };
    private volatile boolean starting;
    private SearchPointDao searchPointDao;
    private SearchShipDao searchShipDao;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {//屏幕亮
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//锁屏
                // The screen-off reminder is queued only while this app is in the foreground, and
                // only if the voice processor already exists.
                if (!isBackground(NaviActivity.this)) {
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
    private long lastUpdateTime;
    private int helpMode;
    private float aisRange;
    private int mapMode = 2;

    private String sosName;

    float mapScale;
    private int newsRefreshMode = -1;
    private boolean analogRunning = false;

    private boolean sosActive = true;
    private volatile boolean isDataReady = true;
    private volatile int connectionState = 7;
    int pendingAction = 0;
    private SosMessageService.SosMessageBinder messageServiceBinder;
    private SosHelpService.SosHelpBinder helpServiceBinder;

    private List<SearchInfo> nearbySearchResults = new ArrayList<>();
    private long elapsedTime = 0;
    private AisShipMsg.ShipPointsBean selectedShip;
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
    };//四种状态
    private VisibilityState panelState = VisibilityState.SHOW;
    private int animStep = 1;
    int offsetX = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int offsetY = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int dragStart = DensityUtil.dp2px(70.0, AppContext.getInstance());
    int leftMenuBaseMargin = DensityUtil.dp2px(12.0, AppContext.getInstance());
    int margin13 = DensityUtil.dp2px(13.5, AppContext.getInstance());
    int margin40 = DensityUtil.dp2px(40.0, AppContext.getInstance());
    private long lastLocateTime = 0;
    private LocationService.LocationCallback locationListener = new LocationService.LocationCallback() {
        @Override
        public void onLocation(Location location) {
            // Fixes are dropped when navMode is 2, and nothing after this point runs in that mode:
            // no upload, no track point, no map update.
            if (location == null || navMode == 2) {
                return;
            }

            String token = prefs.getString2("token");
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
                seaChartView.setPendingPoint(location.getLatitude(), location.getLongitude());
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
                String token = prefs.getString2("token");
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
                        seaChartView.clearMarkCircle();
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
                        seaChartView.setMarkCircle(latitude, longitude, 0.0F);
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
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            if (shareMedia == null) {
                // A null media type means a custom board button. Copy puts the share link on the
                // clipboard; the system button hands off to the platform share sheet.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    ((ClipboardManager) getSystemService("clipboard")).setText("http://share.example/0.8.0/publish/share.html");
                    ToastUtil.showShortToast(NaviActivity.this, "已复制到剪切板");
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
                    shareViaSystemChooser();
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
    private boolean onboardAisConnected = false;
    private BaseLinearLayout.OnItemEventListener aisModeListener = new BaseLinearLayout.OnItemEventListener() {
        @Override
        public void onItemSelected(int position) {
            amAis.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    amAis.resetAnimation();
                    break;
                case 1://切换为船载AIS
                    amAis.resetAnimation();
                    // Switching only happens when the mode actually changes, so choosing the
                    // current source again does nothing.
                    if (aisMode != 1) {
                        aisMode = 1;
                        // Saves the choice as "is_ais_offline", true for onboard and false for
                        // network, so it can be restored later.
                        ConfigPreferences.getInstance(NaviActivity.this).saveBoolean("is_ais_offline", true);
                        nsvSetting.setAisText("船载");
                        // Sleeps 300 ms on the calling thread before connecting, which blocks the
                        // UI for that long.
                        SystemClock.sleep(300L);
                        AisClient.getInstance().setAisCallback(aisListener);
                        connectAisDevice();
                    }
                    break;
                case 2://切换为网络AIS
                    amAis.resetAnimation();
                    if (aisMode != 0) {
                        aisMode = 0;
                        ConfigPreferences.getInstance(NaviActivity.this).saveBoolean("is_ais_offline", false);
                        nsvSetting.setAisText("网络");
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
        NaviActivityComponent.builder().build().inject(this);
    }
    private int directionMode = 0;
    private boolean distanceMode = false;
    private boolean hasSelectedPoint = false;
    private boolean hasChartInfo = false;
    private boolean hasPortResult = false;
    private int hydrologyLayerId = -1;
    private float zoomLevel = 8.0f;
    private boolean deviationChecked = false;
    private boolean isSettingShown = false;
    private volatile boolean isGpsReady = false;
    private long lastEventTime = -1L;

    private Timer hideMaskTimer;
    private float lastSpeed;
    private int alarmLevel;
    private int aisOfflineMode;
    private SosTipDialog helpDialog;
    private volatile boolean detectionEnabled;
    int x;
    int y;
    int anchorY;

    @Override
    protected void initData(Bundle savedInstanceState) {
        FileLogger.debug("sLife", "CREATE<---");
        tipTv.setSelected(true);
        isRecording = false;
        isFollowing = false;
        seaChartView.setSeaChartCallBack(this);
        initMapView(savedInstanceState);

        // The offline flag is saved as 1 or 0 so that onStart can tell whether it changed in the
        // meantime.
        if (ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_ais_offline")) {
            aisOfflineMode = 1;
        } else {
            aisOfflineMode = 0;
        }

        appConfig = AppConfig.getInstance();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
        // The icon size scales with screen height against a 920 reference, so a 1840 px screen
        // gives 120 px; the margin is recomputed because its field initializer used the fixed 40
        // dp size.
        iconSizePx = screenHeight * 60 / 920;
        helpBtnMargin = iconSizePx + DensityUtil.dpToPx(45.0, AppContext.getContext());
        initListeners();

        // Posting through the decor view delays the periodic task until the first layout pass has
        // been queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(periodicTask);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FileLogger.debug("sLife", "START<---");
        homeKeyListener.register();
        // the "my" page shows the APK download's progress and hands the finished APK on for install
        ApkDownloader.getInstance().addListener(mvMy);
        MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
        seaChartView.updateSafeRadius();
        int safeRadiusCurrentIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        // A negative index means the preference was never saved, and index 1 is used instead.
        if (safeRadiusCurrentIndex < 0) {
            safeRadiusCurrentIndex = 1;
        }
        // The stored index picks one comma-separated entry of SCALE_PARAMS; field 0 becomes
        // lastSpeed and field 2 becomes aisRange, so an entry needs at least three fields or the
        // parse throws.
        String[] paramStrings = AppConstants.SCALE_PARAMS[safeRadiusCurrentIndex].split(",");
        // Defaults of 3.0 and 1.5 are set before parsing so that a malformed entry leaves usable
        // values; if field 0 parses and field 2 fails, lastSpeed keeps the parsed value and
        // aisRange keeps its default.
        aisRange = 3.0f;
        lastSpeed = 1.5f;
        try {
            lastSpeed = Float.parseFloat(paramStrings[0]);
            aisRange = Float.parseFloat(paramStrings[2]);
        } catch (Exception e) {
            FileLogger.debug("导航-最大圆半径转换错误:" + e.getMessage());
        }
        int paramIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        // A negative index falls back to entry 5 of SAFE_DISTANCES.
        if (paramIndex < 0) {
            paramIndex = 5;
        }
        // Integer division halves the configured distance and rounds down, so an entry of 15 gives
        // 7.
        alarmLevel = AppConstants.SAFE_DISTANCES[paramIndex] / 2;

        boolean isAisOffline = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_ais_offline");
        // aisOfflineMode holds the offline flag as read in initData; when the current preference
        // differs from it, the vessels cached under the old mode are cleared.
        if (isAisOffline && aisOfflineMode == 0 || !isAisOffline && aisOfflineMode == 1)
            AisVesselManager.getInstance().removeAllVessels();
        // In landscape the rotation handler is called with -1 for both values on every start.
        if (isLandscape) onRotationChanged(-1.0F, -1.0F);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileLogger.debug("sLife", "NEW INTENT<---");
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileLogger.debug("sLife", "DESTROY<---");
        mvFishingMap.onDestroy();
        unbindSosServices();
        SosSessionManager.getInstance().reset();

        // Each receiver is unregistered only when it was created, since registration happens
        // elsewhere.
        if (timerReceiver != null) {
            unregisterReceiver(timerReceiver);
        }

        if (routeSettingReceiver != null) {
            unregisterReceiver(routeSettingReceiver);
        }

        if (pushVoiceReceiver != null) {
            unregisterReceiver(pushVoiceReceiver);
        }

        if (hydrologyLayerTv.isChecked()) {
            closeHydrologyLayer();
        }
        if (analogTimer != null) {
            analogTimer.cancel();
            analogTimer = null;
        }
        stopPollTimer();
        AisClient.getInstance().destroy();
        unregisterNetReceiver();
        unregisterScreenOffReceiver();
        MapEngine.getInstance().getPrimaryLib().ClearOtherVessels();

        Intent serviceIntent = new Intent(this, UserCheckService.class);
        Intent serviceIntent2 = new Intent(this, VoiceBaseDataService.class);
        Intent serviceIntent3 = new Intent(this, AreaBorderService.class);
        Intent serviceIntent4 = new Intent(this, PushBindService.class);
        stopService(serviceIntent);
        stopService(serviceIntent2);
        stopService(serviceIntent3);
        stopService(serviceIntent4);
        VerifyPhoneCacheManager.getInstance().saveCacheToFile();
        sendBroadcast(new Intent("com.android.jietian.seachart.push_bind_cancel"));
        cancelObstacleVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FileLogger.debug("sLife", "STOP<---");
        homeKeyListener.unregister();
        ApkDownloader.getInstance().removeListener(mvMy);
        SeaEasilyApp application = (SeaEasilyApp) getApplication();
        // Still on top and not finishing means the app went to the background; routeDrawn set here
        // stops onResume from resuming voice and from refreshing the data list until the flag is
        // cleared again.
        if (!this.isFinishing() && application.isTopActivity(this)) {
            // 退到后台
            FileLogger.debug("sMap", "后台运行");
            routeDrawn = true;
        } else {
            // In any other case playback is paused and the wake lock is released, so it can be
            // acquired again in onResume.
            if (voiceManager != null && !voiceManager.isMuted()) {
                voiceManager.pausePlayback();
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (this.isFinishing()) {
                // 退出APP
                FileLogger.debug("sMap", "退出APP");
            } else if (!application.isTopActivity(this)) {
                // 界面跳转
                FileLogger.debug("sMap", "界面跳转");
            } else {
                // 其他情况
                FileLogger.debug("sMap", "其他情况");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvFishingMap.onPause();
        // homeKeyPressed stays true from pause until onResume clears it.
        homeKeyPressed = true;
        AisClient.getInstance().clearAisCallback();

        // The location listener added in onResume is removed here, so each resume registers it
        // only once.
        if (locationListener != null) {
            LocationService.getInstance().removeListener(locationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.debug("sLife", "RESUME<---");
        mvFishingMap.onResume();

        if (searchSv != null) {
            searchSv.refreshLatLonMode();
        }
        if (pevEdit != null) {
            pevEdit.reloadModeSetting();
        }
        if (seaChartView != null) {
            seaChartView.refreshLatMode();
        }

        // After a search_type is handled it is replaced with "TEMP", so a later resume with the
        // same intent does not switch the search view again.
        final String searchType = getIntent().getStringExtra("search_type");
        FileLogger.debug("sMap", "------->显示搜索类型<---------:" + searchType);
        if (!TextUtils.isEmpty(searchType)) {
            if (searchType.equals("SEARCH_LAT_LON")) {//切换到经纬度页面
                hideAllViews();
                showSearchViews();
                searchSv.switchToLatLonMode();
                getIntent().putExtra("search_type", "TEMP");
            } else if (searchType.equals("SEARCH_NEAR")) {
                FileLogger.info("是否显示");//附近搜索
                hideAllViews();
                showSearchViews();
                searchSv.setOnHandleShoreBaseDataListener(searchListener);
                searchSv.switchToNearbyMode();
                getIntent().putExtra("search_type", "TEMP");
            } else if (searchType.equals("NEAR_LIST")) {
                hideAllViews();
                showSearchViews();
                searchSv.setOnHandleShoreBaseDataListener(searchListener);
                searchSv.switchToNearbyMode();
                searchSv.showNearbyDetail();
                getIntent().putExtra("search_type", "TEMP");
            }
        }

        homeKeyPressed = false;
        prefs = ConfigPreferences.getInstance(AppContext.getContext());
        // 边界: 显示的类型, 设置中打开时
        seaChartView.setBorders(prefs.getBooleanDefaultTrue("is_show_border") ? BorderDao.getInstance().listShownBorders() : null);
        // 航行通告: 当前用户已保存的
        seaChartView.setNavigationInfos(NavigationInformationDao.getInstance().listNavigationInfos());
        if (sosMessageService != null) {
            sosMessageService.setListener(new SosMessageService.SosMessageListener() {
                @Override
                public void onMessagesUpdated() {
                    //实时更新聊天记录
                    FileLogger.debug("sSosMessage", "更新聊天列表");
                }

                @Override
                public void onNotice(String notice) {
                }

                @Override
                public void onSosInvalid() {
                    FileLogger.debug("sSos", "当前状态:" + SosSessionManager.getInstance().getStatus());
                    // Navigation is torn down only when the session is no longer active; the
                    // terminated status 4 is read before the status is reset to 0, because the
                    // cancel dialog depends on it.
                    if (!SosSessionManager.getInstance().isActive()) {
                        resetNavigation();
                        seaChartView.clearMarkCircle();
                        seaChartView.setRoute(null);
                        navMode = 0;
                        unregisterPushReceiver();
                        boolean isTerminated = SosSessionManager.getInstance().getStatus() == 4;
                        SosSessionManager.getInstance().setSosId(null);
                        SosSessionManager.getInstance().setStatus(0);
                        refreshSosState();

                        if (isTerminated) {
                            showSosCancelledDialog();
                        }
                    }
                }
            });
        }
        FileLogger.debug("sSosMessage", "当前sos状态:" + SosSessionManager.getInstance().getStatus());
        // Status 5 becomes 1 when rescue entries exist and 0 when the list is null or empty.
        if (SosSessionManager.getInstance().getStatus() == 5) {
            if (rescueList == null || rescueList.isEmpty()) {
                SosSessionManager.getInstance().setStatus(0);
            } else {
                SosSessionManager.getInstance().setStatus(1);

            }
            if (tvHelpSuccessMessage.getVisibility() == View.VISIBLE) {
                tvHelpSuccessMessage.setVisibility(View.GONE);
            }
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }

            if (navMode == 1) {
                resetNavigation();
            }
            seaChartView.clearMarkCircle();
            seaChartView.setRoute(null);

        } else if (SosSessionManager.getInstance().getStatus() == 8) {
            // Unlike status 5, an empty but non-null rescue list still moves status 8 to 1.
            if (rescueList == null) {
                SosSessionManager.getInstance().setStatus(0);
            } else {
                SosSessionManager.getInstance().setStatus(1);
            }
            String helpMessage = ConfigPreferences.getInstance(AppContext.getContext()).getString2("help_top_message");
            if (StringUtils.isEmpty(helpMessage)) {
                helpMessage = "";
            }
            tvHelpSuccessMessage.setText(helpMessage);
            if (tvHelpSuccessMessage.getVisibility() == View.VISIBLE) {
                tvHelpSuccessMessage.setVisibility(View.GONE);
            }
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
            if (navMode == 1) {
                seaChartView.clearMarkCircle();
                seaChartView.setRoute(null);
                resetNavigation();
            }

        } else if (SosSessionManager.getInstance().getStatus() == 7) {
            if (navMode == 1) {
                seaChartView.clearMarkCircle();
                seaChartView.setRoute(null);
                resetNavigation();
            }
        }
        refreshSosState();
        LocationService.getInstance().addListener(locationListener);
        // The data list is refreshed only when no state is being restored, the app is not
        // returning from background and navigation modes 1 and 2 are both off.
        if (!isRecording && !routeDrawn && navMode != 2 && navMode != 1) {
            refreshTestDataList();
        }

        if (voiceManager == null) {
            voiceManager = VoiceProcessor.getDefaultInstance();
        }
        if (voiceManager != null && !routeDrawn && !voiceManager.isMuted()) {
            voiceManager.resumePlayback();
        }

        // isRecording is set by onRestoreInstanceState and lasts only until this resume.
        isRecording = false;
        if (!isSettingShown) {
            applyAisMode();
            isSettingShown = false;
        }
        boolean isShowFishArea = ConfigPreferences.getInstance(this).getBoolean2("is_show_fish_area");
        MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(isShowFishArea);

        OfflineDownloadStatus.getInstance().setOnChangedListener(new OfflineDownloadStatus.OnChangedListener() {
            @Override
            public void onLoadMap(String filePath) {
            }

            @Override
            public void onLoadProgress(int max, int progress) {
            }

            @Override
            public void onLoadFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDownloadDialog();
                    }
                });
            }

            @Override
            public void onLoadFail(String filePath) {
            }

            @Override
            public void onChanged() {
            }
        });
        initTestViews();
        // The wake lock is created once per foreground period; onStop releases it and sets it to
        // null.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "NaviWakeLock");
            wakeLock.acquire();
        }
        // routeDrawn is cleared only after the voice and refresh checks above have used it.
        routeDrawn = false;
        boolean notice = seaChartView.initPaint();
        if (notice) {
            handleNavigationNotice();
        }
        // The test_line extra loads the test route on every resume for as long as the intent
        // carries it.
        boolean hasRoute = getIntent().getBooleanExtra("test_line", false);
        if (hasRoute) {
            startTestNavigation(true);
        }
    }

    private void dismissDownloadDialog() {
        if (OfflineManager.getInstance().hasNewMap()) {
            showUpdateTip();
        } else if (OfflineManager.getInstance().getMapUpdateTime() > 0) {
            hideUpdateTip(OfflineManager.getInstance().getMapUpdateTime());
        }
    }

    private void initTestViews() {
        if (OfflineManager.getInstance().hasNewMap2()) {
            showUpdateTip();
        } else if (OfflineManager.getInstance().getMapUpdateTime() > 0) {
            hideUpdateTip(OfflineManager.getInstance().getMapUpdateTime());
        }
    }

    private void registerTestDataListener() {
        initTestViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FileLogger.debug("sLife", "RESTORE<---");
        // The restore expects the MapEngine that onSaveInstanceState stored under this key; a
        // missing entry would make mapEngine null.
        MapEngine mapEngine = (MapEngine) savedInstanceState.getSerializable("YimaLibManager");
        seaChartView.setbNormalDragMapMode(mapEngine.getFishAreaEnabled());
        if (voiceManager == null) {
            initVoice();
        }
        // This flag makes the next onResume skip the data-list refresh and is cleared there.
        isRecording = true;
        loadCollectedRoutes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FileLogger.debug("sLife", "SAVE<---");
        mvFishingMap.onSaveInstanceState(outState);
        MapEngine.getInstance().setFishAreaEnabled(seaChartView.isNormalDragMapMode());
        outState.putSerializable("YimaLibManager", MapEngine.getInstance());
        isFollowing = true;
    }

    private void unregisterTestDataListener() {
        // The time-tick receiver is registered without the flag because ACTION_TIME_TICK is a
        // system broadcast.
        timerReceiver = new TimerReceiver();
        IntentFilter timerFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timerReceiver, timerFilter);

        routeSettingReceiver = new RouteSettingtReceiver();
        IntentFilter routeFilter = new IntentFilter("com.android.jietian.seachart.routesettingtreceiver");
        registerAppReceiver(routeSettingReceiver, routeFilter);

        pushVoiceReceiver = new PushVoiceReceiver();
        IntentFilter pushFilter = new IntentFilter("com.android.jietian.seachart.push_voice_message");
        registerAppReceiver(pushVoiceReceiver, pushFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 on, the not-exported flag limits these receivers to broadcasts from
        // within the app; before it, a permission that only this app holds does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void loadTestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO instances are obtained off the main thread, so the fields stay null
                // until this thread has run.
                mapDataManager = RouteStore.getInstance(NaviActivity.this);
                searchPointDao = SearchPointDao.getInstance(NaviActivity.this);
                searchShipDao = SearchShipDao.getInstance(NaviActivity.this);
            }
        }).start();
    }

    private void refreshTestDataList() {
        if (prefs == null) {
            prefs = ConfigPreferences.getInstance(this);
        }
        stopPollTimer();
    }

    private void loadCollectedRoutes() {
        if (prefs == null) {
            prefs = ConfigPreferences.getInstance(this);
        }

        String storedPoints = prefs.getString2("route");
        boolean timerExists = prefs.getBoolean2("analog_nav_not_finish");

        String mapScaleStr = prefs.getString2("analog_nav_speed");
        // The pattern accepts only positive decimals or integers, so "0", "0.0" and negatives fall
        // back to 8.0.
        if (mapScaleStr != null && mapScaleStr.matches("^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$")) {
            zoomLevel = Float.parseFloat(mapScaleStr);
        } else {
            zoomLevel = 8.0f;
        }
        if (storedPoints != null) {
            // Points are stored as "x,y" pairs joined by ';'; entries with fewer than two parts or
            // an empty coordinate are skipped.
            String[] pointArray = storedPoints.split(";");
            if (pointArray != null && pointArray.length > 0) {
                List<Point> routePointList = new ArrayList<>();
                for (int i = 0; i < pointArray.length; i++) {
                    Point tempPoint = new Point();
                    String[] coordinates = pointArray[i].split(",");

                    if (coordinates == null || coordinates.length < 2 ||
                            StringUtils.isEmpty(coordinates[0]) || StringUtils.isEmpty(coordinates[1])) {
                        continue;
                    }
                    tempPoint.x = Double.parseDouble(coordinates[0]);
                    tempPoint.y = Double.parseDouble(coordinates[1]);
                    routePointList.add(tempPoint);
                }
                routePoints = routePointList;
                // A route needs at least two valid points; otherwise a toast is shown and no
                // navigation mode is set.
                if (routePoints == null || routePoints.size() <= 1) {
                    ToastUtil.showShortToast("航线数据错误");
                    return;
                }
                seaChartView.setRoute(routePoints);
                // Mode 3 marks a drawn route; navigation_type then switches it to 2 for analog or
                // 1 for voice navigation.
                navMode = 3;
                unregisterPushReceiver();
                if (prefs.getInt2("navigation_type") == 2) {
                    navMode = 2;
                    startAnalogNavigation(timerExists);
                } else if (prefs.getInt2("navigation_type") == 1) {
                    navMode = 1;
                    startVoiceNavigation();
                }
            } else {
                ToastUtil.showShortToast("航线数据错误");
            }
        }
    }

    private void startTestRoute() {
        String token;
        String secretKey;

        // The same timestamp string is both signed and sent, so the signature and the request
        // parameter match.
        long currentTimeMillis = System.currentTimeMillis();
        if (prefs.getString2("token") != null) {
            token = prefs.getString2("token");
        } else {

            token = "YOUR_DEFAULT_TOKEN";
        }
        if (prefs.getString2("secret") != null) {
            secretKey = prefs.getString2("secret");
        } else {
            secretKey = "YOUR_DEFAULT_SECRET";
        }
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("token", token);
        signParams.put("timestamp", "" + currentTimeMillis);

        String sign = null;
        try {
            sign = SignUtil.sign(signParams, secretKey, "" + currentTimeMillis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If signing throws, sign stays null and the request is sent anyway.
        presenter.loadWindData(token, "" + currentTimeMillis, sign);
    }//0默认，1加载更多
	private boolean dataReady;
	private int mapMode2 = 1;
	private volatile boolean autoRefresh = true;
	private String pendingName;

    // 为主界面各控件注册点击与回调监听
    private void initListeners() {
        locationBtn.setOnClickListener(this);
        tipImg.setOnClickListener(this);
		voiceImg.setOnClickListener(this);
        hydrologyLayerTv.setOnClickListener(this);
        exitNagivationImg.setOnClickListener(this);
        naviOverLine.setOnClickListener(this);
        leftSwitchImg.setOnClickListener(this);
        rightSwitchImg.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        tagTv.setOnClickListener(this);
        llFishingMode.setOnClickListener(this);
        llFleetManage.setOnClickListener(this);
        llDistance.setOnClickListener(this);
        llTrack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        searchBlankV.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        llNaviScaleAdd.setOnClickListener(this);
        llNaviScaleSub.setOnClickListener(this);
        llQuery.setOnClickListener(this);
        llNavi.setOnClickListener(this);
        llMy.setOnClickListener(this);
        seaChartView.setSelectRouteCallBcak(this);
        fishingSelectTv.setOnClickListener(this);
        llLeftAvoid.setOnClickListener(this);
        llLeftDrag.setOnClickListener(this);
        llLeftNet.setOnClickListener(this);
		ivRoute.setOnClickListener(this);
		ivAnalog.setOnClickListener(this);
		rlCompress.setOnClickListener(this);
        llFishingArea.setOnClickListener(this);
		amAis.setOnViewClickListener(aisModeListener);
		llLeftFisheries.setOnClickListener(this);
		llWorkMode.setOnClickListener(this);
		endWork.setOnClickListener(this);
		searchSv.setOnSearchResultListener(new SearchView.SearchResultListener() {
            @Override
            public void onLatLonSearch(double lat, double lon) {
                hideSearchViews();
                // 只清除港口，保留航迹
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                int x = (int)(lon * 10000000);
                int y = (int)(lat * 10000000);
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps(x, y, true);
                showSearchMark(lon, lat);
                seaChartView.setSelectPoint(lon, lat);
                showPointOnChart(lon, lat);
                refreshMapCenter((float) lon, (float) lat);
                tagTv.setChecked(false);
            }

			@Override
			public void onShipSearch(String shipName) {
				hideSearchViews();
				// 只清除港口，保留航迹
				if (seaChartView != null && seaChartView.portMode) {
					hasPortResult = false;
					seaChartView.clearPorts();
				}
				try {
					FileLogger.debug("sMap", "船搜索关键字:" + shipName);
					FileLogger.debug("sMap", "船是否为mmsi:" + shipName.matches("^\\d+$"));
					if (shipName.matches("^\\d+$")) {
						//MMSI搜索
						FileLogger.debug("sMap", "根据MMSI开始搜索船时间START:" + System.currentTimeMillis());
						int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(Integer.parseInt(shipName));
						if (num == -1) {
							ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							return;
						}else{
							MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
							OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
							MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
							FileLogger.debug("sMap", "根据MMSI搜索船结束时间END:" + System.currentTimeMillis());
							seaChartView.invalidate();
							collectShip(shipName);
						}
					} else {
						if (aisMode == 1) {
							// 本地缓存搜索
							Map<Integer, AisShip> cacheShips = AisShipCache.getInstance().getShips();
							if (cacheShips == null || cacheShips.isEmpty()) {
                                ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
                                return;
							}
							boolean found = false;
							for (AisShip s : cacheShips.values()) {
								if (s != null && shipName.equals(s.getDisplayName())) {
									if (!(s.getLatitude() >= 0.0) || !(s.getLongitude() >= 0.0)) continue;

									int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(s.getMmsi());
									if (num == -1) {
										ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
										return;
									}
									try {
										// 高亮船只
										MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
										// 获取其他船的当前位置信息
										OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
										// 获取和地图中的ID关联的船舶的基本信息，比如MMSI
										MapEngine.getInstance().getPrimaryLib().getOtherVesselBasicInfo(num);
										// 将地图中心移动到指定位置
										MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
										found = true;
										seaChartView.invalidate();
										collectShip(s.getMmsi() + "");
									} catch (Exception e) {
										FileLogger.debug("sMap", e.getMessage());
									}
									break;
								}
							}
							if (!found) {
								ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							}
						}else if (aisMode == 0) {
							// 网络搜索
							if (shipMap != null && !shipMap.isEmpty()) {
								boolean found = false;
								FileLogger.debug("sMap", "搜索网络船只:" + shipName);
								for (Integer key : shipMap.keySet()) {
									AisShipMsg.ShipPointsBean shipPointsBean = shipMap.get(key);
									if (shipPointsBean == null || shipPointsBean.getMmsi() <= 0) return;
									String netName = shipPointsBean.getName();
									if(!TextUtils.isEmpty(netName)){
										netName = netName.trim();
									}
									String cnName = shipPointsBean.getCnName();
									if(!TextUtils.isEmpty(cnName)){
										cnName = cnName.trim();
									}
									if(!TextUtils.isEmpty(shipName)){
										shipName = shipName.replaceAll("\\s+", "");
									}
									if(!TextUtils.isEmpty(netName)){
										netName = netName.replaceAll("\\s+", "");
									}
									if(!TextUtils.isEmpty(cnName)){
										cnName = cnName.replaceAll("\\s+", "");
									}
									FileLogger.debug("sMap", "当前船名和中文名:" + netName+","+cnName);
									if (shipName.trim().equalsIgnoreCase(netName) || shipName.trim().equalsIgnoreCase(cnName)) {
										FileLogger.debug("sMap", "搜索网络船只,查找到:" + shipName);
										int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(shipPointsBean.getMmsi());
										if (num == -1) {
											ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
											return;
										}
										FileLogger.debug("sMap", "搜索网络船只,地图显示:" + shipName);
										try {
											// 高亮船只
											MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
											// 获取其他船的当前位置信息
											OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
											// 获取和地图中的ID关联的船舶的基本信息，比如MMSI
											MapEngine.getInstance().getPrimaryLib().getOtherVesselBasicInfo(num);
											// 将地图中心移动到指定位置
											MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
											found = true;
											seaChartView.invalidate();
											collectShip(shipPointsBean.getMmsi() + "");
										} catch (Exception e) {
											FileLogger.debug("sMap", "船只添加出错:"+e.getMessage());
										}
										break;
									} 
								}
								if (!found) {
									ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
								}
							}else {
								//网络船只为空
								ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							} 
						}
					}
				} catch (Exception e) {
					FileLogger.debug("sMap", "搜索船出错:" + e.getMessage());
				}
			}


			@Override
			public void onPortSearch(String name) {
				hideSearchViews();
				if (hasSelectedPoint) {
					ToastUtil.showShortToast(NaviActivity.this, "该功能不能与选择地点同时使用");
					return;
				} 
				if (hasChartInfo) {
					ToastUtil.showShortToast(NaviActivity.this, "该功能不能与海图信息同时使用");
					return;
				}
				try {
					FileLogger.debug("sPort", "搜索港口:" + name);
					List ports = PortDao.getInstance().searchPorts(name);
					if (ports != null && !ports.isEmpty()) {
						hasPortResult = true;
						FileLogger.debug("sPort", "本地结果:" + ports.size());
						seaChartView.setPorts(ports);
						showPortsOnChart(ports);
					} else {
						ToastUtil.showShortToast("无对应港口");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSearchCancel() {
				hideSearchViews();
			}
		});

        searchSv.setOnHandleShoreBaseDataListener(searchListener);
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPanel();
            }
        });

        // 船只弹窗：点击“详情”按钮 → 打开船只详情页；取消 → 关闭弹窗
        svShip.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 1: // 详情
                        int mmsi = svShip.getMMSI();
                        showShipDetail(mmsi);
                        break;
                    case 2: // 取消
                        // 清除高亮效果
                        MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(-1);
                        svShip.setVisibility(View.GONE);
                        seaChartView.postInvalidate();
                        break;
                }
            }
        });

        // 船只详情页事件处理
        svShipDetail.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 1: // 返回
                        svShipDetail.setVisibility(View.GONE);
                        // 详情页关闭后显示船只概要弹窗
                        svShip.setVisibility(View.VISIBLE);
                        appConfig.clearCurrentView();
                        break;
                }
            }
        });

		fishInfo.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
			@Override
			public void onItemSelected(int i) {
				switch (i) {
					case 1: // 返回
						fishInfo.setVisibility(View.GONE);
						seaChartView.clearRoute();
						if (currentLocation != null) {
							centerOnMapPoint((int)(currentLocation.getLongitude() * 1e7),
									(int)(currentLocation.getLatitude() * 1e7));
						}
						break;
					case 2: // 导航到这里
						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							break;
						}
						fishInfo.setVisibility(View.GONE);
						// 设置为直线导航模式
						navMode = 1;
						prefs.saveInt("navigation_type", 1);
						seaChartView.notifyRouteChanged();      // 更新地图上的航线图标
						startVoiceNavigation();
						break;
					case 3: // 计划
						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							break;
						}
						fishInfo.setVisibility(View.GONE);
						// 设置为计划导航模式
						prefs.saveInt("navigation_type", 2);
						seaChartView.notifyRouteChanged();      // 刷新地图航线显示
						showRouteDialog();
						break;
				}
			}
		});
        // ---- 航点面板 ----
        npvPoint.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                Point p = npvPoint.getPoint();
                if (i != 4) { // 不是编辑
                    npvPoint.setVisibility(View.GONE);
                    seaChartView.hideSelectedPointIcon();
                }
                if (p == null) {
                    ToastUtil.showShortToast("点信息错误");
                    return;
                }
                switch (i) { // 0=收藏, 1=事故, 2=周边, 3=导航到点, 4=编辑, 5=取消, 6=障碍, 7=计划
                    case 0:
                        MobclickAgent.onEvent(NaviActivity.this, "EventStore");

                        toggleCollection(p, npvPoint.getPointName());
                        break;
                    case 1:
                        MobclickAgent.onEvent(NaviActivity.this, "EventDangerous");
                        String coord = "" + p.x + "," + p.y + "," + -999; // 高程未知设为-999
                        fvFeedback.setState(2, "事故上报", coord);
                        fvFeedback.setVisibility(View.VISIBLE);
                        break;
                    case 2: // 周边
                        MobclickAgent.onEvent(NaviActivity.this, "EventNear");
                        hideAllViews();
                        showSearchViews();
                        searchSv.searchAtLocation(p.x, p.y);
                        break;
                    case 3: // 导航到点
                        if (currentLocation == null) {
                            ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
                            return;
                        }
                        MobclickAgent.onEvent(NaviActivity.this, "EventGoHere");

                        List<Point> goPts = new ArrayList<>();
                        int nowX = (int) (currentLocation.getLongitude() * 10000000);
                        int nowY = (int) (currentLocation.getLatitude() * 10000000);
                        goPts.add(new Point(nowX, nowY));
                        goPts.add(new Point((int) (p.x * 10000000), (int) (p.y * 10000000)));
                        seaChartView.setRoute(goPts);
                        prefs.saveInt("navigation_type", 1);
                        seaChartView.notifyRouteChanged();
                        startVoiceNavigation();
                        break;
                    case 4: // 编辑
                        MobclickAgent.onEvent(NaviActivity.this, "EventEdit");

                        if (pevEdit.getVisibility() == View.GONE) {
                            pevEdit.updateCoordinateVisibility();
                            pevEdit.setVisibility(View.VISIBLE);
                        }
                        pevEdit.setPoint(p);
                        break;
                    case 5: // 取消
                        MobclickAgent.onEvent(NaviActivity.this, "EventClose");
                        npvPoint.setVisibility(View.GONE);
                        seaChartView.hideSelectedPointIcon();
                        break;
                    case 6: // 障碍
                        MobclickAgent.onEvent(NaviActivity.this, "EventDangerous");

                        hideSearchViews();
                        String obstacleCoord = "" + p.x + "," + p.y + "," + -999;
                        fvFeedback.setState(2, "碍航物上报", obstacleCoord);
                        fvFeedback.setVisibility(View.VISIBLE);
                        break;
					case 7: // 计划

						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							return;
						}
						List<Point> naviPoints = new ArrayList<Point>();
						naviPoints.add(new Point((int) (currentLocation.getLongitude() * 10000000), (int) (currentLocation.getLatitude() * 10000000)));
						naviPoints.add(new Point((int) (p.x * 10000000), (int) (p.y * 10000000)));
						seaChartView.setRoute(naviPoints);
						prefs.saveInt("navigation_type", 2);
						seaChartView.notifyRouteChanged();
						showRouteDialog();
						break;
					default:
						break;
                }
            }
        });

        qvQuery.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 1:
						newsRefreshMode = 1;
                        if (NetworkUtils.isWifiConnected(NaviActivity.this)) {
                            //wifi网络不做处理
						} else {
							mapMode2 = 1;
						}
                        presenter.loadNews(mapMode2);
                        break;
                    case 2:
                        newsRefreshMode = 0;
                        mapMode2 = 1;
						presenter.loadNews(mapMode2);
                        break;
                }
            }
        });
        qvQuery.setBannerOrNewsListener(new QueryView.QueryListener() {
            @Override
            public void onLinkOpen(String title, String link) {
                if (title != null && link != null) {
					hvHtml.setVisibility(View.VISIBLE);
					hvHtml.loadPage(title, link);
                    sosViewRef = new WeakReference<View>(hvHtml);
                    appConfig.setCurrentView(sosViewRef);
                } else {
                    ToastUtil.showLongToast("数据有误");
                }
            }

            @Override
            public void onMenuItemClick(String title, String link) {
                if (title != null && link != null) {
                    hvHtml.setVisibility(View.VISIBLE);
                    hvHtml.loadPage(title, link);
                    sosViewRef = new WeakReference<View>(hvHtml);
                    appConfig.setCurrentView(sosViewRef);
                } else {
                    ToastUtil.showLongToast("数据有误");
                }
            }

            @Override
            public void onNewsItemClicked(int pos) {
				presenter.loadMessageDetail(pos);
            }
        });
        hvHtml.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                FileLogger.debug("sMap", "H5回调事件:" + i);
                switch (i) {
                    case 0: // 关闭
                        hvHtml.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: // 打电话
						String telNum = hvHtml.getCallPhone();
						if (!StringUtils.isEmpty(telNum)){
							Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telNum));
							startActivity(callIntent);
						}
                        break;
                    case 10019:
                        // H5 调用原生功能：回到主界面并打开渔场面板
                        FileLogger.debug("sMap", "原生功能调用到主界面");
						boolean isLoadGridArea = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_load_grid_area");
                        if (!isLoadGridArea){
                            ToastUtil.showShortToast("海区基础数据下载中，请稍后");
                        } else {
                            openFishingPanel();
                        }
                        break;
                }
            }
        });

        newsDetail.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0: // 返回新闻
                        hideAllViews();
                        qvQuery.setVisibility(View.VISIBLE);
                        appConfig.clearCurrentView();
                        break;
                }
            }
        });

        pevEdit.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                hideKeyboard();
                switch (id) {
                    case 0: // 取消
                        pevEdit.setVisibility(View.GONE);
                        break;
                    case 1: // 确定
                        pevEdit.setVisibility(View.GONE);
                        Point p = pevEdit.getPoint();
                        showPointOnChart(p.x, p.y);
                        seaChartView.setSelectPoint(p.x, p.y);
                        centerOnMapPoint((int) (p.x * 10000000), (int) (p.y * 10000000));
                        break;
                }
            }
        });
        ivHelp.setOnClickListener(this);
        llHelpTip.setOnClickListener(this);
        tvHelpSuccessMessage.setOnClickListener(this);
        tvHelpRescue.setOnClickListener(this);
        mvMy.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
				switch (id) {
					case 1: // 收藏
						sosViewRef = new WeakReference<View>(cvCollcetion);
						appConfig.setCurrentView(sosViewRef);
						showCollectionView();
						break;
					case 2: // 帮助
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						showHelpPage();
						break;
					case 3: // 关于
						openAbout();
						break;
					case 4: // 意见反馈
						sosViewRef = new WeakReference<View>(fvFeedback);
						appConfig.setCurrentView(sosViewRef);
						fvFeedback.setVisibility(View.VISIBLE);
						break;
					case 5: // 检查更新
						mvMy.checkUpdate();
						break;
					case 6: // 分享
						showShareDialog();
						break;
					case 7: // 操作手册
						Calendar cal2 = Calendar.getInstance();
						String url2 = "http://wap.marineinfo.example//hexFish/0.8.0/publish/Eoperation.html?" + cal2.getTimeInMillis();
						url2 += "&token=" + ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
						hvHtml.setVisibility(View.VISIBLE);
						hvHtml.loadPage("操作手册", url2);
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						break;
					case 8: // 服务条款
						Calendar cal3 = Calendar.getInstance();
						String url3 = "http://wap.marineinfo.example/hexFish/0.8.0/publish/Eservice.html?" + cal3.getTimeInMillis();
						url3 += "&token=" + ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
						hvHtml.setVisibility(View.VISIBLE);
						hvHtml.loadPage("服务条款", url3);
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						break;
					case 9: // 退出登录
						showLogoutDialog();
						break;
					case 10: // 退出应用
                        ((SeaEasilyApp) NaviActivity.this.getApplication()).finishAllActivities();
						break;
					case 11: // 安装新版本
						installApk(mvMy.getApkPath());
						break;
				}
            }
        });
        cvCollcetion.setOnPointClickListener(new CollectionView.OnPointClickListener() {
            @Override
            public void onPointSelected(double latitude, double longitude, String name) {
                aisSourceType = 1;
                // 隐藏面板
                hideAllViews();
                appConfig.clearCurrentView();
                updateTabColors();
                // 坐标校验
                if (latitude < -90 || latitude > 90 || longitude > 180 || longitude < -180) {
                    ToastUtil.showShortToast(NaviActivity.this, "点经纬度不正确");
                    return;
                }
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps((int)(longitude * 10000000), (int)(latitude * 10000000), true);
                // 设置并显示航点
                seaChartView.setSelectPoint(longitude, latitude);
                showPointOnChart(longitude, latitude);
                tagTv.setChecked(false);
            }

            @Override
            public void onBackClick() {
                cvCollcetion.setVisibility(View.GONE);
                appConfig.clearCurrentView();
            }
        });

        fvFeedback.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0: // 取消
                        fvFeedback.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: // 确定
                        String type = fvFeedback.getTypeName();
                        String location = fvFeedback.getPointStr();
                        String content = fvFeedback.getContent();
                        if (StringUtils.isEmpty(content)) {
                            ToastUtil.showShortToast("意见反馈内容不能为空");
                        }else {
                            fvFeedback.showLoading();
                            presenter.submitFeedback(type,location,content);
                        }
                        break;
                }
            }
        });
		AppUpdateManager.getInstance().setUpdateListener(new AppUpdateManager.UpdateListener() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMyView();
					}
				});
			}

			@Override
			public void onFailed(String error) {
			}
		});
		refreshMyView();
        svSos.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0:
                        svSos.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1:
                        showCommonDialog("即将结束求救，是否确定", "取消", "确定", new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                showLoadingDialog("结束求救中");
                                sendSosMessage3();
                            }
                        });
                        break;
                    case 2:
                        refreshModuleAdapter();
                        break;
                    case 3:
								showCommonDialog("求救将关闭当前救援并发布求救，是否继续？", "取消", "继续", new RetryCallback() {
									@Override
									public void retry() {

									}
								}, new VoidCallback() {
									@Override
									public void run() {
										closeSos();
									}
								});
                        break;
                    case 4:
                        showCommonDialog("即将结束救援，是否确定", "取消", "确定", new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                showLoadingDialog("结束救援中");
                                sendSosReport();
                            }
                        });
                        break;

                    case 5:
                        svReport.setVisibility(View.VISIBLE);
                        sosViewRef = new WeakReference<View>(svReport);
                        appConfig.setCurrentView(sosViewRef);
                        break;

							case 6:
									resendSosMessage();
									break;

							case 7:
									handleSosTipClick();
									break;
                }
            }
        });
        svReport.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0: // 取消
                        svReport.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: { // 提交
                        String reason = svReport.getReason();
                        String contact = svReport.getPhone();
                        String token = ConfigPreferences.getInstance(NaviActivity.this).getString2("token");
                        String sosId = SosSessionManager.getInstance().getSosId();
                        svReport.showLoading();
                        presenter.reportSos(token, sosId, reason, contact);
                        break;
                    }
                }
            }
        });
        svDistance.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDistance.setVisibility(View.GONE);
                        break;
                    case 1:
                        sosViewRef = new WeakReference<View>(svRadius);
                        appConfig.setCurrentView(sosViewRef);
                        svRadius.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        sosViewRef = new WeakReference<View>(svDegree);
                        appConfig.setCurrentView(sosViewRef);
                        svDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        svRadius.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDistance.refreshDisplay();
                        svRadius.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1:
						int selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
                        if (selectedIndex < 0 ) {
                            selectedIndex = 1;
                        }
                        String scaleStr = AppConstants.SCALE_PARAMS[selectedIndex];
                        String[] split = scaleStr.split(",");
                        aisRange = 3;
                        lastSpeed = 1.5f;
                        try {
                            lastSpeed = Float.parseFloat(split[0]);
                            aisRange = Float.parseFloat(split[2]);
                        } catch (Exception e) {
									FileLogger.debug("导航-最大圆半径转换错误:" + e.getMessage());
                        }

                        seaChartView.updateSafeRadius();
                        //重绘地图
                        seaChartView.invalidate();

                        break;
                }
            }
        });
        svDegree.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDegree.setVisibility(View.GONE);
                        break;
                    case 1:
						int selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
                        if (selectedIndex < 0 ) {
                            selectedIndex = 5;
                        }
                        int number = AppConstants.SAFE_DISTANCES[selectedIndex];
                        alarmLevel = number / 2;
                        seaChartView.updateSafeRadius();
                        //重绘地图
                        seaChartView.invalidate();
                        break;
                }
            }
        });
    }
    private double analogSpeed;
    private String remainingDistanceText;

    private boolean followOwnShip = false;

    /**
     * 发送SOS消息
     */
    private void refreshModuleAdapter() {
        String token = ConfigPreferences.getInstance(this).getString2("token");

        String memberId = ConfigPreferences.getInstance(this).getString2("member_id");
        long l = System.currentTimeMillis();
        // messageCode joins the send time and member id, e.g. time 1700000000000 with member "42"
        // gives "170000000000042"; resend reuses this code.
        String messageCode = l + memberId;
        POSosMessage message = new POSosMessage();
        message.setName("我");
        message.setMsgType(1);
        message.setSosCode(sosCode);
        message.setSendId(memberId);
        message.setState(1);
        message.setSendTime(l);
        message.setType(0);
        message.setMessageCode(messageCode);
        String msg = svSos.getMessage();
        message.setMsg(msg);
        // 记录消息
        ChatMessageDao.getInstance().saveMessage(message);
        svSos.addMessage(message);
        FileLogger.debug("sSosMessage", "发送消息：" + msg);
        // 发送消息
        presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, "" + l);
    }

    private void resendSosMessage() {
        // 重发SOS消息, 相当于再次发送, 不改变 messageCode
        String token = ConfigPreferences.getInstance(this).getString2("token");
        long l = System.currentTimeMillis();
        String messageCode = svSos.getReMessageCode();
        String msg = svSos.getReMessage();
        // 发送消息
        presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, "" + l);
    }

    private void resetSosView() {
        svSos.setVisibility(View.GONE);
        // Pops the view stack that onKeyDown consults, so a later back press does not try to hide
        // this already-gone view again.
        appConfig.pop();

        // 导航中且会话状态为4时不结束会话
        if (navMode != 1 && navMode != 2 || SosSessionManager.getInstance().getState() != 4) {
            finishSosSession(SosSessionManager.getInstance().getCurrentSession(), false);
        }
    }

    /**
     * 从sos对话框点击进入消息列表页面
     */
    private void showMessageList() {
        hvHtml.setVisibility(View.VISIBLE);
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String url = "https://wap.marine-app.example//hexFish/0.8.0/publish/message.html?token=" + token + "&serverType=1";
        hvHtml.loadPage("信息列表", url);
    }

    private void openMapManager() {
        startActivity(new Intent(this, SeaMapManagerActivity.class));
    }

    /**
     * 通过经纬度显示点标记, 获取标记状态
     *
     * @param lon
     * @param lat
     */
    private void showPointOnChart(double lon, double lat) {

        // Longitude must lie in -180..180 and latitude in -90..90; anything outside only shows a
        // toast and leaves the chart unchanged.
        if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
            ToastUtil.showShortToast("经纬度错误");
            return;
        }

        // 显示点标记
        if (npvPoint.getVisibility() == View.GONE) {
            npvPoint.setVisibility(View.VISIBLE);
        }
        Point point = new Point();
        point.x = lon;
        point.y = lat;
        npvPoint.showPoint(point, null);
        seaChartView.showSelectedPointIcon();

        // 设置标记状态
        int id = SearchPointDao.getInstance(AppContext.getContext()).findIdByLatLon(lon, lat);
        // A negative id means no stored point matches these coordinates, so the red icon is shown;
        // any id of 0 or more shows the gray one.
        if (id <= -1) {
            npvPoint.setStoreState(R.drawable.store_red, id);
        } else {
            npvPoint.setStoreState(R.drawable.store_gray_1, id);
        }
    }

    /**
     * 切换点的收藏状态
     */
    private void toggleCollection(Point storePoint, String name) {
        // 取消收藏点, 未收藏时显示对话框
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(getTestTag(), startTime
                    , "db://search_point", "update OR add", "修改收藏状态");
        }
        // The lookup uses the chart's current store id, not the storePoint argument; storePoint
        // and name are used only when nothing is found.
        SearchPoint point = searchPointDao.findById(seaChartView.getStoreId());
        if (point != null) {
            // Collection 2 becomes 0 and 1 becomes -1; any other value is saved back unchanged.
            if (point.getCollection() == 2) {
                point.setCollection(0);
            } else if (point.getCollection() == 1) {
                point.setCollection(-1);
            }
            searchPointDao.updatePoint(point);
            if (DebugConfig.enabled) {
                TestDataCache.startOperation(getTestTag(), startTime
                        , "db://search_point", JSON.toJSONString(point), "修改收藏状态成功");
            }
            // 删除服务端存储
            if (point.getServerId() > 0) {
                // 调用删除服务器端数据操作
                if (DebugConfig.enabled) {
                    TestDataCache.startRequest(getTestTag(), startTime
                            , ApiEndpoints.DELETE_COLLECTION_POINT_URL);
                }
                // The callbacks only log; the local change is not rolled back when the server
                // delete fails.
                StoreRequest.getInstance().deleteShip("" + point.getServerId(), new StringCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        FileLogger.debug("sMap", "收藏船删除成功");
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(getTestTag(), startTime
                                    , ApiEndpoints.DELETE_COLLECTION_POINT_URL, data, "服务端返回成功");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        FileLogger.debug("sMap", "收藏船删除失败");
                        if (DebugConfig.enabled) {
                            // Turns an empty failure message into "" so the logged text never
                            // contains a null.
                            if (StringUtils.isEmpty(msg))
                                msg = "";
                            TestDataCache.failRequest(getTestTag(), startTime
                                    , ApiEndpoints.DELETE_COLLECTION_POINT_URL, "服务端返回失败:" + msg);
                        }
                    }
                });
            }
            return;
        } else {
            // 显示对话框
            showSignDialog(storePoint.x, storePoint.y, name);
        }
    }

    /**
     * aisMode 0 reads the ship from shipPoints, aisMode 1 from AisShipCache; any other mode saves
     * nothing but still reaches registerNetReceiver.
     */
    private void collectShip(String mmsi) {
        // 收藏该船
        if (aisMode == 0) {
            AisShipMsg.ShipPointsBean shipPointsBean = null;
            // Returning here skips registerNetReceiver, unlike a list that simply has no matching
            // MMSI.
            if (shipPoints == null || shipPoints.isEmpty()) return;
            for (int i = 0; i < shipPoints.size(); i++) {
                // Compared as strings so the numeric MMSI from the list can match the string
                // argument.
                if (mmsi.equalsIgnoreCase("" + shipPoints.get(i).getMmsi())) {
                    shipPointsBean = shipPoints.get(i);
                    break;
                }
            }
            if (shipPointsBean != null) {

                SearchShip ship = new SearchShip();
                ship.setName(shipPointsBean.getName());
                // Integer.parseInt throws for a non-numeric mmsi; it is only reached after the
                // string matched a listed ship.
                ship.setMmsi(Integer.parseInt(mmsi));
                ship.setLat(shipPointsBean.getLat());
                ship.setLon(shipPointsBean.getLon());
                ship.setNation(shipPointsBean.getNantion());
                ship.setType(shipPointsBean.getType());
                ship.setLength("" + shipPointsBean.getLength());
                ship.setWidth("" + shipPointsBean.getWidth());
                ship.setDraught("" + shipPointsBean.getDrought());
                ship.setTime(shipPointsBean.getUpdateDate());
                // Speed and heading come from this device's location, not the collected ship; with
                // no fix they stay unset.
                if (currentLocation != null) {
                    ship.setSpeed("" + currentLocation.getSpeed());
                    ship.setHeading("" + currentLocation.getBearing());
                }
                ship.setDest(shipPointsBean.getDestination());
                ship.setRail("" + shipPointsBean.getCourseOverGround());
                ship.setCollection(0);

                SearchShip search = searchShipDao.findByMmsiForUser(mmsi, ConfigPreferences.getInstance(NaviActivity.this).getString2("user_phone"));
                // A ship already stored with collection 1 or 2 is saved with 2; otherwise the new
                // record keeps 0.
                if (search != null) {
                    if (search.getCollection() == 1) {
                        ship.setCollection(2);
                    } else if (search.getCollection() == 2) {
                        ship.setCollection(2);
                    }
                }
                searchShipDao.save(ship);
            }
        } else if (aisMode == 1) {
            // A missing MMSI in the cache ends here without saving or calling registerNetReceiver.
            AisShip aisShip = AisShipCache.getInstance().getShips().get(mmsi);
            if (aisShip == null) return;

            SearchShip ship = new SearchShip();
            ship.setName(aisShip.getDisplayName());  // 收藏船只名称
            ship.setMmsi(aisShip.getMmsi());
            ship.setLat(aisShip.getLatitude());
            ship.setLon(aisShip.getLongitude());
            ship.setNation(aisShip.getChineseName());     // 国籍
            ship.setCallSign(aisShip.getCargoType());
            ship.setImo(aisShip.getCallSign());
            ship.setType(aisShip.getShortName());           // 船只类型
            ship.setLength(aisShip.getRateFlag() + "");
            ship.setWidth(aisShip.getWidth() + "");
            ship.setDraught(aisShip.getDraft() + "");     //吃水
            ship.setTime(aisShip.getTimestamp() + "");
            ship.setEta(aisShip.getDestination());
            if (currentLocation != null) {
                ship.setSpeed(currentLocation.getSpeed() + ""); // 航速
                ship.setHeading(currentLocation.getBearing() + ""); // 航向
            }
            ship.setStatus("" + aisShip.getNavigationStatus());
            ship.setDest(aisShip.getVoyage());
            ship.setRail("" + aisShip.getCourse());  // 航迹
            ship.setCollection(0);

            SearchShip search = searchShipDao.findByMmsiForUser("" + aisShip.getMmsi(), ConfigPreferences.getInstance(NaviActivity.this).getString2("user_phone"));
            if (search != null) {
                if (search.getCollection() == 1) {
                    ship.setCollection(2);
                } else if (search.getCollection() == 2) {
                    ship.setCollection(2);
                }
            }
            searchShipDao.save(ship);
        }
        registerNetReceiver();
    }

    /**
     * Returns at once while the activity is finishing so no dialog is attached to a closing
     * window.
     */
    private void confirmExit() {
        if (this.isFinishing())
            return;

        // Only navMode 1 (navigation) and 2 (simulated navigation) ask for confirmation; other
        // modes close directly.
        if (navMode == 1 || navMode == 2) {
            String tips = "";
            if (navMode == 1) {
                tips = "确定要退出导航?";
            } else {
                tips = "确定要退出模拟导航?";
            }

            View dialogView = LayoutInflater.from(this).inflate(R.layout.widget_dialog, null);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.cancel);
            TextView tvConfirm = (TextView) dialogView.findViewById(R.id.confirm);
            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(tips);
            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.linearLayout2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The dialog spans the screen width minus 20dp.
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(20.0, this);
            linearLayout.setLayoutParams(params);

            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so it is not left attached to the
                    // finishing activity, and navigation is reset first.
                    dialog.dismiss();
                    resetNavigation();
                    finish();
                }
            });
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        FileLogger.info("栈内的数量：" + appConfig.size());
        // While appConfig holds views, back hides and pops the top one instead of leaving; only an
        // empty stack reaches the exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && appConfig.size() > 0) {

            handled = true;
            // Pop runs even when peek returns null, so a null entry still shrinks the stack and
            // cannot block back handling.
            View view = appConfig.peek();
            if (view != null)
                view.setVisibility(View.GONE);
            appConfig.pop();
            FileLogger.info("栈内的数量1：" + appConfig.size());

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 退出页面
            handled = true;
            showExitDialog();
        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }
    /**
     * 是否开启报警功能
     */
    private volatile boolean alarmEnabled;
    private float currentBearing;

    /**
     * 当前显示具体的是哪一个大风数据
     */
    private int currentZoom;

    private String lastQueryKeyword;
    private long analogElapsed;

    int mapMode3;

    /**
     * 当前地图的类型,0:初始状态 1:录制轨迹
     */
    private int mapType = 0;

    private boolean isMapMoved = false;

    /**
     * 标注数据是否加载中
     */
    private volatile boolean isNetworkBusy = false;
    /**
     * 大风预报数据是否加载中
     */
    private volatile boolean isWindLoading = false;

    /**
     * 是否处于航线全览状态
     */
    private boolean analogNavFinished = false;
    int anchorX2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131690019:
                showFishingNumberDialog();
                break;
            case R.id.fishing_select_tv://处理确定渔区编号查询
                try {
                    String fishingNumber1 = fishingNumber1Et.getText().toString().trim();
                    String fishingNumber2 = fishingNumber2Et.getText().toString().trim();
                    // The lookup key is the first number upper-cased, joined to the second by an
                    // underscore. Null or any exception from the lookup both end in the same "not
                    // found" toast.
                    MRECT leftTopAndRightDownPoint = MapEngine.getInstance().getSecondaryLib().GetFishAreaAndSmallNumbolGeo(
                            fishingNumber1.toUpperCase() + "_" + fishingNumber2);

                    if (leftTopAndRightDownPoint != null) {
                        M_POINT mPoint = new M_POINT();
                        // The centre of the returned rectangle is the average of its two corners,
                        // computed in double to avoid int overflow. For example, corners at x
                        // 1200000000 and 1210000000 give 1205000000.
                        mPoint.x = (int) ((leftTopAndRightDownPoint.leftTopPointX * 1.0 + leftTopAndRightDownPoint.rightDownPointX * 1.0) / 2.0);
                        mPoint.y = (int) ((leftTopAndRightDownPoint.leftTopPointY * 1.0 + leftTopAndRightDownPoint.rightDownPointY * 1.0) / 2.0);
                        // A route is drawn from the ship to the area centre, and then the view is
                        // fitted to the whole route so both ends stay on screen.
                        seaChartView.startRouteFromShip(mPoint);
                        fitRouteToScreen(seaChartView.getRouteList());
                        fishInfo.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case R.id.tv_help_go:
                if (llHelpMessage.getVisibility() == View.VISIBLE) {
                    llHelpMessage.setVisibility(View.GONE);
                }
                // With no location fix there is no start point, so no route is built.
                if (currentLocation != null) {
                    // Any route from normal or simulated navigation is cleared first, so the
                    // pushed destination replaces it.
                    if (navMode == 1 || navMode == 2) {
                        seaChartView.clearRoute();
                    }
                    List<Point> points = new ArrayList<>();
                    // Coordinates are stored as degrees times 1E07 in an int. For example, 121.5
                    // degrees becomes 1215000000, which is still inside the int range for any
                    // longitude up to 180 degrees.
                    points.add(new Point((int) (currentLocation.getLongitude() * 1E07), (int) (currentLocation.getLatitude() * 1E07)));
                    // This dereferences pushMessage unchecked, so this button is only reachable
                    // once a push message has been set.
                    points.add(new Point((int) (pushMessage.getLon() * 1E07), (int) (pushMessage.getLat() * 1E07)));
                    // 一键导航到推送位置
                    seaChartView.setRoute(points);
                } else {
                    ToastUtil.showShortToast(this, "当前位置未知");
                }
                break;

            case R.id.location_btn:
                //跳转到自身
                isMapMoved = false;
                FileLogger.debug("sMap", "点击定位");
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }

                // In simulated navigation (mode 2), the ship's position is the stored simulated
                // index pair, not the GPS fix. It is used only once both indexes have been set
                // from their initial -1.
                if (navMode == 2 && lastBearingIndex >= 0 && lastHeadingIndex >= 0) {
                    FileLogger.debug("sMap", "模拟导航点击点位");
                    seaChartView.setOperateTime(0L);
                    centerOnMapPoint(lastBearingIndex, lastHeadingIndex);
                } else if (currentLocation != null) {
                    M_POINT currentPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
                    // The map engine is recentred on the real ship only outside simulation, so the
                    // simulated position is not overwritten.
                    if (navMode != 2) {
                        MapEngine.getInstance().getPrimaryLib().CenterMemMaps(currentPoint.x, currentPoint.y, true);
                    }
                    if (navMode == 1) {
                        centerOnMapPoint(currentPoint.x,
                                currentPoint.y);
                    } else {
                        if (navMode == 2) {
                            // The simulated position is centred twice, through the int overload
                            // and the float overload, and both calls run.
                            centerOnMapPoint(lastBearingIndex,
                                    lastHeadingIndex);
                            centerMapAt((float) lastBearingIndex,
                                    (float) lastHeadingIndex);
                        } else {
                            centerOnMapPoint(currentPoint.x,
                                    currentPoint.y);
                        }
                    }
                    // Resetting the operate time to 0 lets the view treat the map as not recently
                    // touched by the user, so it follows the ship again.
                    seaChartView.setOperateTime(0L);
                    seaChartView.postInvalidate();
                } else {
                    ToastUtil.showShortToast(this, "定位中，请稍后");
                }
                break;

            case R.id.iv_help:
                showCancelSosDialog();
                break;

            case R.id.tv_help_success_message:
                // An empty SOS text cannot be shown. The state falls back to 1 if rescue records
                // exist, otherwise to 0, and the indicator is refreshed.
                if (TextUtils.isEmpty(SosSessionManager.getInstance().getSosInfo())) {
                    ToastUtil.showShortToast(this, "求救信息错误");
                    if (rescueList != null && !rescueList.isEmpty()) {
                        SosSessionManager.getInstance().setSosState(1);
                    } else {
                        SosSessionManager.getInstance().setSosState(0);
                    }
                    refreshSosState();
                    break;
                }
                svSos.initData();
                svSos.setVisibility(View.VISIBLE);
                // The SOS view is shared only through a weak reference, so the config holder never
                // keeps this activity's view alive.
                sosViewRef = new WeakReference<>(svSos);
                appConfig.setSosView(sosViewRef);
                break;

            case R.id.ll_help_tip:
                handleSosTipClick();
                break;

            case R.id.ll_update:
                // 根据当前模式选择跳转
                if (navMode == 1 || navMode == 2) {
                    showExitNavDialog(27);
                } else {
                    startActivity(new Intent(this, SeaMapManagerActivity.class));
                }
                break;

            case R.id.ll_navi_scale_add://海图放大
                float currentScale = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                FileLogger.debug("sScale", "增加海图缩放比例:" + currentScale);
                // A smaller scale value means a closer view. Subtracting the snap step zooms in,
                // and adding it (next case) zooms out.
                MapEngine.getInstance().getPrimaryLib().SetCurrentScale(currentScale - snapScale(currentScale));
                seaChartView.invalidate();
                break;

            case R.id.ll_navi_scale_sub://海图缩小
                float currentScale2 = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                FileLogger.debug("sScale", "减少海图缩放比例:" + currentScale2);
                MapEngine.getInstance().getPrimaryLib().SetCurrentScale(currentScale2 + snapScale(currentScale2));
                seaChartView.invalidate();
                break;

            case R.id.exit_nagivation_img:
                MobclickAgent.onEvent(this, "ExitNagivation");
                showExitConfirm();
                break;

            case R.id.end_work://结束作业
                // Work mode 0 means not working. Saving it here makes the ended state persist
                // across launches.
                ConfigPreferences.getInstance(AppContext.getContext()).saveInt("work_mode", 0);
                ivWorkMode.setImageResource(2130838107);
                tvWorkMode.setText("作业模式");
                tvWorkMode.setTextColor(Color.parseColor("#000000"));
                endWork.setVisibility(View.GONE);
                seaChartView.invalidate();
                break;

            case R.id.navi_over_line:
                // At least two points are needed for a route overview.
                if (routePoints == null || routePoints.size() <= 1) {
                    ToastUtil.showShortToast(AppContext.getContext(), "航线错误");
                    break;
                }
                // Toggles within 3000 ms of the last overview start are rejected. lastNotifyTime
                // stays -1 until the overview is first opened.
                if (lastNotifyTime > 0L && System.currentTimeMillis() - lastNotifyTime <= 3000L) {
                    ToastUtil.showShortToast(AppContext.getContext(), "请稍后");
                    break;
                }
                // 关闭航线全览，恢复原比例并重新居中
                if (analogNavFinished) {
                    analogNavFinished = false;
                    naviOverLine.setImageResource(2130837873);
                    if (navMode == 2) {
                        // The scale saved when the overview opened is restored only if one was
                        // captured; -1 means none was saved.
                        if (lastDeviation > 0.0F) {
                            MapEngine.getInstance().getPrimaryLib().SetCurrentScale(lastDeviation);
                        }
                        centerOnMapPoint(lastBearingIndex, lastHeadingIndex);
                    } else if (navMode == 1 && currentLocation != null) {
                        if (lastDeviation > 0.0F) {
                            MapEngine.getInstance().getPrimaryLib().SetCurrentScale(lastDeviation);
                        }
                        centerOnMapPoint(
                                (int) (currentLocation.getLongitude() * 1E07),
                                (int) (currentLocation.getLatitude() * 1E07)
                        );
                    }
                } else {
                    analogNavFinished = true;
                    lastNotifyTime = System.currentTimeMillis();
                    naviOverLine.setImageResource(2130837871);
                    // The current scale is remembered before zooming to the whole route, so
                    // closing the overview can return to it.
                    lastDeviation = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                    zoomToRoute(routePoints);
                }
                MobclickAgent.onEvent(this, "NaviOverLine");
                break;

            case 2131690198:
                hideSearchViews();
                break;

            case R.id.ll_query_n:
                // Tabs switch only when a different tab is chosen, so tapping the active tab does
                // nothing.
                if (aisSourceType != 0) {
                    aisSourceType = 0;
                    updateTabColors();
                    showQueryView();
                }
                break;
            case R.id.ll_navi:
                FileLogger.debug("sMap", "点击导航");
                if (aisSourceType != 1) {
                    aisSourceType = 1;
                    updateTabColors();
                    hideAllViews();
                }
                break;
            case R.id.ll_my:
                if (aisSourceType != 2) {
                    aisSourceType = 2;
                    updateTabColors();
                    showMyView();
                }
                break;

            case R.id.rl_search://进入搜索页面
                if (navMode == 1 || navMode == 2) {
                    showExitNavDialog(21);
                } else {
                    MobclickAgent.onEvent(this, "NaviSearch");
                    openSearchKey();
                }
                break;

            case R.id.ll_left_track://录制轨迹
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                // mapType 1 means recording. Ending it asks for confirmation, and only after
                // confirmation is the track saved and mapMode set back to 2.
                if (mapType == 1) {//点击关闭录制轨迹
                    showCommonDialog("是否结束轨迹记录",
                            "确定", "取消",
                            new RetryCallback() {
                                @Override
                                public void retry() {
                                    ivTrack.setImageResource(2130837724);
                                    tvTrack.setTextColor(getResources().getColor(2131623950));
                                    mapType = 0;
                                    mapMode = 2;
                                    //保存轨迹信息
                                    ((SeaRequestPresenter) presenter).saveTrackHistory(mapDataManager, trackPoints);
                                }
                            }, null);
                } else {//点击开启录制轨迹
                    MobclickAgent.onEvent(this, "LeftTrack");
                    ivTrack.setImageResource(2130837725);
                    tvTrack.setTextColor(getResources().getColor(2131624076));
                    mapType = 1;
                    mapMode = 1;
                    // Each new recording starts from an empty list. The list is created lazily and
                    // reused afterwards.
                    if (trackPoints == null) {
                        trackPoints = new ArrayList<>();
                    }
                    trackPoints.clear();
                }
                break;

            case 2131690327:
                MobclickAgent.onEvent(this, "LeftSearch");
                seaChartView.clearSearchResults();
                hideAllViews();
                showSearchViews();
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                break;

            case 2131690330:
                showFishingNumberDialog();
                break;

            case R.id.ll_left_avoid:
                // The alarm state is switched on or off according to the old value, before the
                // flag is flipped.
                if (!detectionEnabled) {
                    // 关 → 开
                    EnableAlarmState();
                } else {
                    // 开 → 关
                    unableAlarmState();
                }
                detectionEnabled = !detectionEnabled;
                if (detectionEnabled) {
                    ivLeftAvoid.setImageResource(2130837605);
                    tvLeftAvoid.setTextColor(Color.parseColor("#2AA8FF"));
                } else {
                    ivLeftAvoid.setImageResource(2130837604);
                    tvLeftAvoid.setTextColor(Color.parseColor("#000000"));
                }
                // The new anti-collision choice is saved so it survives restarts.
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_detection", detectionEnabled);
                break;

            case R.id.ll_work_mode:
                showWorkModeDialog();
                break;

            case R.id.ll_left_drag:
                autoRefresh = !autoRefresh;
                if (autoRefresh) {
                    ivLeftDrag.setImageResource(2130837690);
                    tvLeftDrag.setTextColor(Color.parseColor("#2AA8FF"));
                    scheduleObstacleVoice();
                } else {
                    ivLeftDrag.setImageResource(2130837689);
                    tvLeftDrag.setTextColor(Color.parseColor("#000000"));
                    cancelObstacleVoice();
                }
                // This always saves true, whatever the new autoRefresh value is.
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_obstacle", true);
                break;

            case R.id.ll_left_net:
                alarmEnabled = !alarmEnabled;
                if (alarmEnabled) {
                    ivLeftNet.setImageResource(2130837897);
                    tvLeftNet.setTextColor(Color.parseColor("#2AA8FF"));
                } else {
                    ivLeftNet.setImageResource(2130837896);
                    tvLeftNet.setTextColor(Color.parseColor("#000000"));
                }
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_alarm", alarmEnabled);
                break;

            case 2131690348:
                if (voiceManager != null && voiceManager.getRecentItems() != null) {
                    showVoiceMessages(voiceManager.getRecentItems());
                }
                break;

            case R.id.voice_img:
                if (voiceManager != null) {
                    // Unmuting happens at once. Muting needs confirmation, and cancelling does
                    // nothing.
                    if (voiceManager.isMuted()) {
                        voiceManager.unmute();
                        voiceImg.setImageResource(2130838079);
                    } else {
                        showCommonDialog("确认静音",
                                "确认", "取消",
                                new RetryCallback() {
                                    @Override
                                    public void retry() {
                                        MobclickAgent.onEvent(NaviActivity.this, "CloseVoice");
                                        voiceManager.mute();
                                        voiceImg.setImageResource(2130837843);
                                    }
                                }, new VoidCallback() {
                                    @Override
                                    public void run() {
                                    }
                                });
                    }
                }
                break;

            case R.id.ll_left_distance://进行距离测量
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                //首先检查是否已经选择地点和展示出海图信息（渔场、渔区等）
                if (hasSelectedPoint) {//已经选择地点，提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与选择地点同时使用");
                    break;
                }

                if (hasChartInfo) {//已经展示出海图信息（渔场、渔区等），提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }
                if (distanceMode) {
                    distanceMode = false;
                    seaChartView.stopDrawing();
                    ivDistance.setImageResource(2130837657);
                    tvDistance.setTextColor(getResources().getColor(2131623950));

                    if (navMode == 1 || navMode == 2) {
                        // 关闭距离模式后，延迟2秒再恢复视图
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {   // 避免页面销毁后执行
                                    hideControlsIfIdle();
                                }
                            }
                        }, 2000L);
                    }
                } else {
                    MobclickAgent.onEvent(this, "SelectDistance");
                    distanceMode = true;
                    startChartDrawing(1);
                    ivDistance.setImageResource(2130837658);
                    tvDistance.setTextColor(getResources().getColor(2131624076));
                }
                break;

            case R.id.right_switch_img:
                // Browsing is blocked while a wind request is pending (hasLocationLock) or when
                // there is no wind data. This guard also keeps the index step off an empty list.
                if (!hasLocationLock && windData != null && windData.getData().size() > 0) {
                    currentZoom--; // 切换到上一个
                    // Stepping back from the first wind item wraps around to the last one.
                    if (currentZoom < 0) {
                        currentZoom = windData.getData().size() - 1;
                    }
                    loadWindItem((WindDataItem) windData.getData().get(currentZoom));
                }
                break;

            case R.id.left_switch_img:
                if (!hasLocationLock && windData != null && windData.getData().size() > 0) {
                    currentZoom++; // 切换到下一个
                    // Stepping forward from the last wind item wraps around to the first one.
                    if (currentZoom > (windData.getData().size() - 1)) {
                        currentZoom = 0;
                    }
                    loadWindItem((WindDataItem) windData.getData().get(currentZoom));
                }
                break;

            case R.id.hydrology_layer_tv://大风预报
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }

                FileLogger.debug("sMap", "当前是否加载大风数据：" + hasLocationLock);
                // While a wind request is in flight, the layer cannot be toggled, which avoids
                // sending a second request.
                if (hasLocationLock) {
                    ToastUtil.showShortToast(this, "大风信息请求中，请稍后");
                    break;
                }
                if (!hydrologyLayerTv.isChecked()) {
                    MobclickAgent.onEvent(this, "hydrologyLayer");
                    // With no cached wind data, the checkbox is set before the fetch starts. With
                    // cached data, the offline maps are checked before the region data is
                    // requested.
                    if (windData == null) {
                        hydrologyLayerTv.setChecked(true);
                        startTestRoute();
                    } else {
                        checkUnloadedOfflineMap();
                        requestRegionData();
                    }
                } else {
                    // Turning the layer off is refused while data is still loading. It is also
                    // skipped while a clear is already running.
                    if (isWindLoading) {
                        ToastUtil.showShortToast(this, "大风预报数据加载中，请稍后");
                        break;
                    }
                    if (!clearingWind) {
                        isWifiConnected();
                    }
                }
                break;

            case R.id.tag_tv:
                //进行选择我标注点操作
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                if (hasChartInfo) {
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }
                // If markers are showing, this press hides them and reloads markers around the
                // ship position. The ship position is the simulated index pair in mode 2.
                if (tagTv.isChecked()) {
                    if (isNetworkBusy) {
                        ToastUtil.showShortToast(this, "标注数据加载中，请稍后");
                        break;
                    }
                    tagTv.setChecked(false);
                    seaChartView.clearMarkerPoints();

                    if (currentLocation != null) {
                        // The marker query runs off the UI thread so the view stays responsive.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                M_POINT currentPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;

                                if (navMode == 1) {
                                    centerOnMapPoint(currentPoint.x, currentPoint.y);
                                } else if (navMode == 2) {
                                    centerOnMapPoint(lastBearingIndex, lastHeadingIndex);
                                } else {
                                    centerOnMapPoint(currentPoint.x, currentPoint.y);
                                }
                            }
                        }).start();
                    }
                    break;
                }

                //首先检查是否已经选择地点和展示出海图信息（渔场、渔区等）
                if (hasSelectedPoint) {//已经选择地点，提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与选择地点同时使用");
                    break;
                }

                if (hasChartInfo) {//已经展示出海图信息（渔场、渔区等），提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }

                MobclickAgent.onEvent(this, "MyTag");
                //获取标注点
                showLoadingDialog("数据加载中");
                showLoadingDialog("正在下载");
                tagTv.setChecked(true);
                seaChartView.clearHistoryPoint();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This busy flag blocks the hide action above until loading ends. It is
                        // cleared on every path: single point, many points, none, or a conversion
                        // error.
                        isNetworkBusy = true;
                        final List points = searchPointDao.loadHistory();
                        if (points != null && !points.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seaChartView.setMarkerPoints(points);
                                }
                            });
                            // A single point gives a zero-size bounding box. Instead, the map
                            // centres on that point at a fixed scale of 10000.
                            if (points.size() == 1) {
                                if (points.get(0) != null) {
                                    MapEngine.getInstance().getPrimaryLib().SetCurrentScale(10000.0F);
                                    MapEngine.getInstance().getPrimaryLib().CenterMemMaps(
                                            (int) (((SearchPoint) points.get(0)).getLon() * 1E07),
                                            (int) (((SearchPoint) points.get(0)).getLat() * 1E07), true);
                                    isNetworkBusy = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            seaChartView.invalidate();
                                            dismissLoadingDialog();
                                        }
                                    });
                                }
                                return;
                            }

                            // These starting values are replaced by the first point, so they are
                            // never used as bounds.
                            int left = -181, top = 91, right = 181, bottom = -91;
                            try {
                                for (int i = 0; i < points.size(); i++) {
                                    SearchPoint p = (SearchPoint) points.get(i);
                                    double lat = p.getLat();
                                    double lon = p.getLon();

                                    int y = (int) (lat * 1E07);
                                    int x = (int) (1E07 * lon);

                                    if (i == 0) {
                                        // 第一个点初始化边界
                                        left = x;
                                        right = x;
                                        top = y;
                                        bottom = y;
                                    } else {
                                        // The else-if only lets a coordinate widen one side. This
                                        // is enough for the minimum, but a point below the current
                                        // minimum never updates the maximum.
                                        if (left > x) {
                                            left = x;
                                        } else if (right < x) {
                                            right = x;
                                        }
                                        if (top > y) {
                                            top = y;
                                        } else if (bottom < y) {
                                            bottom = y;
                                        }
                                    }
                                }

                                FileLogger.debug("sMap", "标注调整前的左上右下:" + left + "," + top + "," + right + "," + bottom);
                                // 扩展 20% 做边距，下边扩展两倍
                                double marginX = Math.abs(right - left) * 0.2;
                                left = (int) (left - marginX);
                                right = (int) (right + marginX);
                                double marginY = Math.abs(top - bottom) * 0.2;
                                top = (int) (top - marginY);
                                bottom = (int) (marginY * 2.0 + bottom);
                                FileLogger.debug("sMap", "标注调整后的左上右下:" + left + "," + top + "," + right + "," + bottom);
                                // The map engine fits the padded box on screen. The UI is then
                                // refreshed on the main thread, because this code runs on a worker
                                // thread.
                                MapEngine.getInstance().getPrimaryLib().OverViewGeoRect(left, top, right, bottom);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        seaChartView.invalidate();
                                        dismissLoadingDialog();
                                        offsetChart(10.0F, 10.0F);
                                    }
                                });

                            } catch (Exception e) {
                                FileLogger.debug("sMap", "转换错误:" + e.getMessage());
                            }
                        } else {
                            //没有标注点，提示
                            seaChartView.clearMarkerPoints();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast(NaviActivity.this, "无标注点");
                                    tagTv.setChecked(false);
                                    dismissLoadingDialog();
                                }
                            });
                        }
                        isNetworkBusy = false;
                    }
                }).start();
                break;

            case 2131690650:
                toggleChartInfo();
                break;

            case R.id.iv_minus_qiehuan:
            case R.id.rl_compress://切换首向上和北向上
                // directionMode 0 is north-up and 1 is heading-up. Each press flips it, and the
                // compass is then redrawn.
                if (directionMode == 0) {//北向上变为首向上
                    directionMode = 1;
                    ToastUtil.showShortToast("首向上");
                } else {
                    directionMode = 0;
                    ToastUtil.showShortToast("北向上");
                }
                updateCompass();
                break;

            case R.id.iv_route:
                startSelectRoute();
                break;

            case R.id.iv_analog://点击模拟导航
                // Simulated navigation always starts at zoom level 8.
                navMode = 2;
                zoomLevel = 8.0F;
                startAnalogNavigation(false);
                break;

            default:
                break;
        }
    }

    /**
     * This shows the work-mode picker. lastProgress holds the pending choice: 1 single drag, 2
     * double drag left, 3 double drag right. It is only written to "work_mode" when OK is pressed.
     * Cancel leaves the stored value unchanged but keeps the pending lastProgress.
     */
    public void showWorkModeDialog() {
        // Showing a Dialog on a finishing activity can fail with a window token error, so the
        // dialog is skipped then.
        if (!isFinishing()) {
            lastProgress = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("work_mode");
            View view2 = LayoutInflater.from(NaviActivity.this).inflate(R.layout.sel_workmode_dialog, null);
            TextView tvCancel = (TextView) view2.findViewById(R.id.tv_cancel);
            TextView tvOk = (TextView) view2.findViewById(R.id.tv_ok);
            LinearLayout lDrag = (LinearLayout) view2.findViewById(R.id.l_single_drag);
            ImageView ivSingleDrag = (ImageView) view2.findViewById(R.id.iv_single_drag);
            TextView tvSingleDrag = (TextView) view2.findViewById(R.id.tv_single_drag);
            LinearLayout lDoubleL = (LinearLayout) view2.findViewById(R.id.l_double_l);
            ImageView ivDoubleL = (ImageView) view2.findViewById(R.id.iv_double_l);
            TextView tvDoubleL = (TextView) view2.findViewById(R.id.tv_double_l);
            LinearLayout lDoubleR = (LinearLayout) view2.findViewById(R.id.l_double_r);
            ImageView ivDoubleR = (ImageView) view2.findViewById(R.id.iv_double_r);
            TextView tvDoubleR = (TextView) view2.findViewById(R.id.tv_double_r);
            LinearLayout llSelWorkModeParent = (LinearLayout) view2.findViewById(R.id.ll_sel_workmode_parent);
            LinearLayout.LayoutParams llSelWorkModeParentParams = (LinearLayout.LayoutParams) llSelWorkModeParent.getLayoutParams();
            // The dialog width is the screen width minus 20dp, which leaves 10dp on each side.
            int layout_w10dp = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(20.0, this);
            llSelWorkModeParentParams.width = layout_w10dp;//取当前屏宽-2*10dp间距
            llSelWorkModeParent.setLayoutParams(llSelWorkModeParentParams);
            // Any stored value other than 1 to 3 leaves the layout's default icons, and none of
            // the options is highlighted.
            if (lastProgress == 1) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_selected);
                tvSingleDrag.setTextColor(Color.parseColor("#2AA8FF"));
                ivDoubleL.setImageResource(R.drawable.dragmode_left);
                tvDoubleL.setTextColor(Color.parseColor("#000000"));
                ivDoubleR.setImageResource(R.drawable.dragmode_right);
                tvDoubleR.setTextColor(Color.parseColor("#000000"));
            } else if (lastProgress == 2) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                ivDoubleL.setImageResource(R.drawable.dragmode_ic_selected_l);
                tvDoubleL.setTextColor(Color.parseColor("#2AA8FF"));
                ivDoubleR.setImageResource(R.drawable.dragmode_right);
                tvDoubleR.setTextColor(Color.parseColor("#000000"));
            } else if (lastProgress == 3) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                ivDoubleL.setImageResource(R.drawable.dragmode_left);
                tvDoubleL.setTextColor(Color.parseColor("#000000"));
                ivDoubleR.setImageResource(R.drawable.dragmode_ic_selected_r);
                tvDoubleR.setTextColor(Color.parseColor("#2AA8FF"));
            }

            final Dialog alertDialog = new Dialog(NaviActivity.this, R.style.DriveScheduleScoreDialog);
            alertDialog.setContentView(view2);
            alertDialog.setCancelable(true);
            alertDialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved value is whatever lastProgress holds. If no option was ever picked
                    // and the stored value was outside 1 to 3, that value is saved again and the
                    // label stays unchanged.
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("work_mode", lastProgress);
                    if (lastProgress == 1) {//单拖
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected);
                        tvWorkMode.setText("单拖");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    } else if (lastProgress == 2) {//双拖左
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected_l);
                        tvWorkMode.setText("双拖左");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    } else if (lastProgress == 3) {//双拖右
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected_r);
                        tvWorkMode.setText("双拖右");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    }
                    // The chart is redrawn so it reflects the new work mode, and the end-work
                    // button is shown after any confirmation.
                    seaChartView.invalidate();//重绘
                    endWork.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                }
            });
            lDrag.setOnClickListener(new View.OnClickListener() {//单拖
                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing, which avoids
                    // redundant image reloads.
                    if (lastProgress == 1) {
                        return;
                    }
                    lastProgress = 1;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_selected);
                    tvSingleDrag.setTextColor(Color.parseColor("#2AA8FF"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_left);
                    tvDoubleL.setTextColor(Color.parseColor("#000000"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_right);
                    tvDoubleR.setTextColor(Color.parseColor("#000000"));
                }
            });
            lDoubleL.setOnClickListener(new View.OnClickListener() {//双拖左
                @Override
                public void onClick(View v) {
                    if (lastProgress == 2) {
                        return;
                    }
                    lastProgress = 2;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                    tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_ic_selected_l);
                    tvDoubleL.setTextColor(Color.parseColor("#2AA8FF"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_right);
                    tvDoubleR.setTextColor(Color.parseColor("#000000"));
                }
            });
            lDoubleR.setOnClickListener(new View.OnClickListener() {//双拖右
                @Override
                public void onClick(View v) {
                    if (lastProgress == 3) {
                        return;
                    }
                    lastProgress = 3;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                    tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_left);
                    tvDoubleL.setTextColor(Color.parseColor("#000000"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_ic_selected_r);
                    tvDoubleR.setTextColor(Color.parseColor("#2AA8FF"));
                }
            });
        }
    }

    private void resetAvoidIcon() {
        ivLeftAvoid.setImageResource(R.drawable.yhfx_view_ic_n);
        tvLeftAvoid.setTextColor(Color.parseColor("#000000"));
        // Clearing the avoid icon also hides the AIS alarm, so the two stay in step.
        hideAisAlarm();
    }

    private void updateCompass() {
        // Mode 0 keeps north up, so the compass and chart are not rotated. Any other mode follows
        // the heading.
        if (directionMode == 0) {
            ivCompress.setRotation(0);
        } else {
            // In simulated navigation (navMode 2) the heading comes from the last simulated fix
            // instead of the live location service. Without a fix it falls back to 0 degrees.
            if (navMode == 2) {
                if (lastLocation != null) {
                    FileLogger.debug("sDirection", "模拟导航当前角度:" + lastLocation.getBearing());
                    // Bearing is mapped into [0, 360) before subtracting, so the compass icon
                    // turns opposite to the heading. Example: bearing 90 gives 360 - 90 = 270, and
                    // bearing 0 gives 360 - 0 = 360, which is the same as no rotation.
                    ivCompress.setRotation(360 - (360 + lastLocation.getBearing()) % 360);
                    seaChartView.setDirectionDegree(lastLocation.getBearing());
                } else {
                    ivCompress.setRotation(0);
                    seaChartView.setDirectionDegree(0);
                }
            } else {
                Location location = LocationService.getInstance().getCurrentLocation();
                if (location != null) {
                    ivCompress.setRotation(360 - (360 + location.getBearing()) % 360);
                    seaChartView.setDirectionDegree(location.getBearing());
                } else {
                    ivCompress.setRotation(0);
                    seaChartView.setDirectionDegree(0);
                }
            }
        }
        // The direction mode is always pushed to the chart, including in north-up mode, so the
        // chart's state matches the compass.
        seaChartView.setDirectionMode(directionMode);
    }

    /**
     * 调整地图缩放级别, 点到面
     */
    private void fitRouteToScreen(List<Point> points) {
        // A null or empty list leaves the map unchanged. With one point the box has zero size, so
        // both lengths are 0 and the scale is set to 0 times the current scale.
        if (points != null && points.size() > 0) {
            int maxX = (int) points.get(0).x;
            int minX = (int) points.get(0).x;
            int maxY = (int) points.get(0).y;
            int minY = (int) points.get(0).y;
            // The loop starts at index 0 even though the bounds were seeded from it. That is
            // harmless because the first point cannot widen its own box.
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (point.x < minX) {
                    minX = (int) point.x;
                }
                if (point.x > maxX) {
                    maxX = (int) point.x;
                }
                if (point.y < minY) {
                    minY = (int) point.y;
                }
                if (point.y > maxY) {
                    maxY = (int) point.y;
                }
            }
            // The bounding-box midpoint is computed from the int-truncated extremes. Each half is
            // taken separately before adding, so large coordinates do not overflow int. Example:
            // minX 100, maxX 301 gives 50.0 + 150.5 = 200.5, which is then cast to 200 for
            // CenterMemMaps.
            Point center = new Point(minX * 1.0 / 2.0 + maxX * 1.0 / 2.0, minY * 1.0 / 2.0 + maxY * 1.0 / 2.0);
            MapEngine.getInstance().getSecondaryLib().CenterMemMaps((int) center.x, (int) center.y, true);
            double distX;
            double distY;
            distX = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(minX, minY, maxX, minY);//1纬度为60海里
            distY = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(minX, minY, minX, maxY);//1海里=1.852千米
            // The distances come back in nautical miles. They are scaled by 1852 * 1000 before
            // GetScrnLenFromGeoLen, so that call is fed the metre value times 1000. Example: 2 nm
            // becomes 3,704,000.
            float lenX = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (distX * 1852 * 1000));
            float lenY = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (distY * 1852 * 1000));
            float scale1 = MapEngine.getInstance().getSecondaryLib().GetCurrentScale();
            if (lenX > lenY) {
                // Only the longer screen extent decides the new scale. The current scale is
                // multiplied by how many screen widths the route spans, plus a 10% margin.
                // Example: lenX 1600 on a 800 px drawer at scale 50000 gives 2 * 50000 * 1.1 =
                // 110000.
                double factor = lenX * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenWidth();
                MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (factor * scale1 * 1.1));
            } else {
                // This is the same rule using the drawer height when the vertical extent is the
                // larger one. A drawer height of 0 would make the factor infinite.
                double factor = lenY * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenHeight();
                MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (factor * scale1 * 1.1));
            }
        }
    }

    /**
     * The scale is snapped down to the nearest power of ten between 10^4 and 10^9. Example: 3.2e6
     * becomes 1e6, anything from 1e9 upward stays 1e9, and anything below 1e5, including zero or
     * negative values, becomes 10000.
     */
    private float snapScale(float scaleAndRotate) {
        if (scaleAndRotate >= 1e9f) {
            scaleAndRotate = 1e9f;
        } else if (scaleAndRotate >= 1e8f) {
            scaleAndRotate = 1e8f;
        } else if (scaleAndRotate >= 1e7f) {
            scaleAndRotate = 1e7f;
        } else if (scaleAndRotate >= 1e6f) {
            scaleAndRotate = 1e6f;
        } else if (scaleAndRotate >= 1e5f) {
            scaleAndRotate = 1e5f;
        } else {
            scaleAndRotate = 10000f;
        }
        return scaleAndRotate;
    }

    private void startSelectRoute() {
        // The primary chart's scale and its screen-centre geo point are stored in MapEngine before
        // leaving. This must happen before resetNavigation and the activity switch, while
        // seaChartView still has its real width and height.
        MapEngine.getInstance().setZoomLevel(MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
        M_POINT offsetG = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth() / 2, seaChartView.getHeight() / 2);
        MapEngine.getInstance().setOffsetX(offsetG.x);
        MapEngine.getInstance().setOffsetY(offsetG.y);
        resetNavigation();
        // The navigation flag is cleared and queued voice prompts are dropped, so nothing from the
        // old route is announced while a new route is being chosen.
        prefs.saveBoolean("navigation", false);
        if (voiceManager != null) {
            voiceManager.clearAll();
        }
        Intent intent = new Intent();
        // Position extras are only attached when a fix exists. SelectRouteActivity must cope with
        // them being absent.
        if (currentLocation != null) {
            intent.putExtra("lon", currentLocation.getLongitude());
            intent.putExtra("lat", currentLocation.getLatitude());
            intent.putExtra("speed", currentLocation.getSpeed());
            intent.putExtra("bearing", currentLocation.getBearing());
        }
        intent.setClass(NaviActivity.this, SelectRouteActivity.class);
        // Request code 100 is what the result handler must match to get the chosen route back.
        startActivityForResult(intent, 100);
    }

    /**
     * 导航模式
     */
    private static final int NAV_OFF = 0;
    private static final int NAV_ON = 1;
    private static final int NAV_SIMULATE = 2;

    /**
     * 退出导航类型
     */
    private static final int EXIT_NAV_SELECT_ROUTE = 0;
    private static final int EXIT_NAV_MY_COLLECTION = 1;
    private static final int EXIT_NAV_HISTORY_RECORD = 2;
    private static final int EXIT_NAV_MESSAGES = 3;
    private static final int EXIT_NAV_WEATHER = 10;
    private static final int EXIT_NAV_TIDE = 11;
    private static final int EXIT_NAV_MESSAGE = 12;
    private static final int EXIT_NAV_SETTINGS = 13;
    private static final int EXIT_NAV_ABOUT = 14;
    private static final int EXIT_NAV_MANUAL = 15;
    private static final int EXIT_NAV_KEY_SEARCH = 21;
    private static final int EXIT_NAV_MY_COLLECTION_DRAWER = 22;
    private static final int EXIT_NAV_HISTORY_RECORD_DRAWER = 23;
    private static final int EXIT_NAV_QUERY_DRAWER = 24;
    private static final int EXIT_NAV_SETTINGS_DRAWER = 25;
    private static final int EXIT_NAV_MAP_MARK = 26;
    private static final int EXIT_NAV_SEAMAP_MANAGER = 27;


    /**
     * 退出导航提示框
     */
    private void showExitNavDialog(final int type) {
        // Skipped while the activity is finishing, since showing a dialog then cannot attach to a
        // window.
        if (!isFinishing()) {
            final View exitNavView = LayoutInflater.from(this).inflate(R.layout.dialog_reuse_remind, null);
            TextView navCancel = (TextView) exitNavView.findViewById(R.id.cancel);
            TextView navContinue = (TextView) exitNavView.findViewById(R.id.confirm);
            TextView navRemindText = (TextView) exitNavView.findViewById(R.id.reminder_text);

            switch (type) {
                case EXIT_NAV_MY_COLLECTION:
                case EXIT_NAV_MY_COLLECTION_DRAWER:
                    // Any mode other than NAV_ON gets the "simulated navigation" wording, so
                    // NAV_OFF shows that text too.
                    if (navMode == NAV_ON) {
                        navRemindText.setText("我的收藏将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("我的收藏将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_HISTORY_RECORD:
                case EXIT_NAV_HISTORY_RECORD_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("历史记录将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("历史记录将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SELECT_ROUTE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("航线规划将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("航线规划将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_WEATHER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("查询气象将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("查询气象将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_QUERY_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("查询将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("查询将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_TIDE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("潮汐查询将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("潮汐查询将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MESSAGE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("我的消息将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("我的消息将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SEAMAP_MANAGER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("海图下载将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("海图下载将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MESSAGES:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("消息将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("消息将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SETTINGS:
                case EXIT_NAV_SETTINGS_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("设置将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("设置将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MANUAL:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("操作手册将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("操作手册将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MAP_MARK:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("您将进入标注地图模式，同时将结束导航是否继续?");
                    } else {
                        navRemindText.setText("您将进入标注地图模式，同时将结束模拟导航是否继续?");
                    }
                    break;
                case EXIT_NAV_KEY_SEARCH:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("搜索将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("搜索将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_ABOUT:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("关于我们将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("关于我们将退出模拟导航，是否继续?");
                    }
                    break;
                // Unlisted types keep the layout's default reminder text, and on continue they
                // only reset navigation.
                default:
                    break;
            }

            navContinue.setText("继续");

            LinearLayout navLayout = (LinearLayout) exitNavView.findViewById(R.id.layout);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) navLayout.getLayoutParams();
            // The dialog width is the screen width minus 20 dp, leaving a 10 dp gap on each side.
            linearParams.width = DensityUtil.getScreenWidth(NaviActivity.this) - DensityUtil.dp2px(20.0, NaviActivity.this);
            navLayout.setLayoutParams(linearParams);

            final Dialog navDialog = new Dialog(this, R.style.common_dialog_inactive_cover);
            navDialog.setContentView(exitNavView);
            // Back or an outside tap dismisses the dialog the same way as cancel, and navigation
            // keeps running.
            navDialog.setCancelable(true);
            navDialog.show();

            navCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navDialog.dismiss();
                }
            });

            navContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navDialog.dismiss();
                    resetNavigation();
                    switch (type) {
                        case EXIT_NAV_SELECT_ROUTE:
                            startSelectRoute();
                            break;
                        case EXIT_NAV_MY_COLLECTION:
                        case EXIT_NAV_MY_COLLECTION_DRAWER:
                            openMyCollection();
                            break;
                        case EXIT_NAV_HISTORY_RECORD:
                        case EXIT_NAV_HISTORY_RECORD_DRAWER:
                            openHistoryRecord();
                            break;
                        case EXIT_NAV_MESSAGES:
                        // Both message entry points open the same screen.
                        case EXIT_NAV_MESSAGE:
                            openMessages();
                            break;
                        case EXIT_NAV_SETTINGS:
                        case EXIT_NAV_SETTINGS_DRAWER:
                            openSettings();
                            break;
                        case EXIT_NAV_ABOUT:
                            openAbout();
                            break;
                        case EXIT_NAV_QUERY_DRAWER:
                            openComprehensiveQuery();
                            break;
                        case EXIT_NAV_KEY_SEARCH:
                            openSearchKey();
                            break;
                        case EXIT_NAV_WEATHER:
                            openWeatherQuery();
                            break;
                        case EXIT_NAV_TIDE:
                            openTideWeb();
                            break;
                        case EXIT_NAV_MAP_MARK:
                            openMapMarkMode();
                            break;
                        case EXIT_NAV_SEAMAP_MANAGER:
                            openSeaMapManager();
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    /**
     * Marks a point as visited. Collection state -1 becomes 0 and 1 becomes 2, and any other value
     * is written back unchanged. An unknown point is saved as a new history entry with collection
     * 0 and type 1.
     */
    private void saveHistoryPoint(double lon, double lat) {
        SearchPoint searchPoint = searchPointDao.findByLatLon(lon, lat);
        if (searchPoint != null) {
            if (searchPoint.getCollection() == -1) {
                searchPoint.setCollection(0);
            } else if (searchPoint.getCollection() == 1) {
                searchPoint.setCollection(2);
            }
            // The update runs even when the collection value did not change, which refreshes the
            // stored record.
            searchPointDao.updatePoint(searchPoint);
            FileLogger.debug("sMap", "更新点为历史点");
        } else {
            SearchPoint newPoint = new SearchPoint();
            newPoint.setCollection(0);
            newPoint.setLon(lon);
            newPoint.setLat(lat);
            newPoint.setType(1);
            newPoint.setTime(System.currentTimeMillis());
            searchPointDao.save(newPoint);
            FileLogger.debug("sMap", "保存收藏点:(" + lon + "," + lat + ")");
        }
    }

    /**
     * Always saves with collection 2. The save result decides the toast: 0 means success, 1 means
     * the point is already collected, and 2 means failure. Any other code shows nothing.
     */
    private void addCollectedPoint(double lon, double lat, String name, int type) {
        SearchPoint searchPoint = new SearchPoint();
        searchPoint.setCollection(2);
        searchPoint.setLon(lon);
        searchPoint.setLat(lat);
        searchPoint.setName(name);
        searchPoint.setType(type);
        searchPoint.setTime(System.currentTimeMillis());
        int result = searchPointDao.save(searchPoint);

        switch (result) {
            case 0:
                ToastUtil.showShortToast(this, "收藏成功");
                break;
            case 1:
                ToastUtil.showShortToast(this, "该点已收藏");
                break;
            case 2:
                ToastUtil.showShortToast(this, "收藏失败");
                break;
            default:
                break;
        }

        FileLogger.debug("sMap", "保存收藏点:(" + lon + "," + lat + ")   " + type);
    }


    /**
     * Only views that are GONE are changed, so INVISIBLE views stay invisible.
     */
    private void showSearchViews() {
        if (searchBlankV.getVisibility() == View.GONE) {
            searchBlankV.setVisibility(View.VISIBLE);
        }
        if (searchSv.getVisibility() == View.GONE) {
            searchSv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the search fields and hides the keyboard even when the views were already hidden.
     */
    private void hideSearchViews() {
        if (searchBlankV.getVisibility() == View.VISIBLE) {
            searchBlankV.setVisibility(View.GONE);
        }
        if (searchSv.getVisibility() == View.VISIBLE) {
            searchSv.setVisibility(View.GONE);
        }
        searchSv.resetSearchFields();
        hideKeyboard();
    }

    private void startChartDrawing(int drawType) {
        seaChartView.startDrawing(drawType);
    }

    /**
     * Fits the AIS range circle around the given point onto the screen. Without a current
     * location, it proceeds only in simulated navigation with non-negative coordinates.
     */
    private void zoomToScanArea(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到整个扫描区域");

        if (currentLocation == null) {
            if (navMode == NAV_SIMULATE && scrollX >= 0 && scrollY >= 0) {

            } else {
                return;
            }
        }

        // The scale is fixed first, so the geo-to-screen conversions below are made at this scale
        // before zooming to the rectangle.
        MapEngine.getInstance().getPrimaryLib().SetCurrentScale(80000.0F);
        M_POINT centerPoint = MapEngine.getInstance().getPrimaryLib().getScrnPoFromGeoPo(scrollX, scrollY);
        // The length passed is aisRange × 1.852 × 1000 × 1000. For example, an aisRange of 5 gives
        // 9,260,000.
        float dotRadius = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen((float) (aisRange * 1.852 * 1000 * 1000));
        // Adds a 5% margin so the circle edge is not drawn right at the screen border. For
        // example, a radius of 200 px becomes 210 px.
        dotRadius *= 1.05F;
        float left = centerPoint.x - dotRadius;
        float right = centerPoint.x + dotRadius;
        float top = centerPoint.y - dotRadius;
        float bottom = centerPoint.y + dotRadius;

        // The float bounds are truncated to int, so the rectangle may shrink by up to one pixel on
        // each side.
        MapEngine.getInstance().getPrimaryLib().ZoomInByScreenRect((int) left, (int) top, (int) right, (int) bottom);

        // The redraw is posted to the UI thread because this method may run off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seaChartView.invalidate();
            }
        });
    }


    /**
     * Same fit as zoomToScanArea, but without the 5% margin, and it also resets rotation before
     * redrawing.
     */
    private void zoomToFiveNmRange(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到5海里范围");

        if (currentLocation == null) {
            if (navMode == NAV_SIMULATE && scrollX >= 0 && scrollY >= 0) {

            } else {
                return;
            }
        }
        MapEngine.getInstance().getPrimaryLib().SetCurrentScale(80000.0F);
        M_POINT centerPoint = MapEngine.getInstance().getPrimaryLib().getScrnPoFromGeoPo(scrollX, scrollY);
        float dotRadius = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen((float) (aisRange * 1.852 * 1000 * 1000));
        float left = centerPoint.x - dotRadius;
        float right = centerPoint.x + dotRadius;
        float top = centerPoint.y - dotRadius;
        float bottom = centerPoint.y + dotRadius;

        MapEngine.getInstance().getPrimaryLib().ZoomInByScreenRect((int) left, (int) top, (int) right, (int) bottom);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing -1 for both values is what this screen uses to refresh rotation after a
                // programmatic zoom.
                onRotationChanged(-1.0F, -1.0F);
                seaChartView.invalidate();
            }
        });
    }


    /**
     * Centers the memory maps on the given point. Negative coordinates are treated as "no point"
     * and ignored.
     */
    private void centerOnMapPoint(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到地图中心");

        if (scrollX >= 0 && scrollY >= 0) {

        } else {
            return;
        }
        MapEngine.getInstance().getPrimaryLib().CenterMemMaps(scrollX, scrollY, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRotationChanged(-1.0F, -1.0F);
                seaChartView.invalidate();
            }
        });
    }

    public void drawWindContour(final WindContourIcon icon) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The old layer is cleared before a new one is appended, so repeated updates do
                // not stack polygons. The id is then reset to -1 so a null icon leaves nothing
                // referenced.
                if (hydrologyLayerId > -1) {
                    MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
                    hydrologyLayerId = -1;
                }
                seaChartView.clearIconList();
                if (icon != null) {
                    List<WindContourIcon.WindareaBean> windareas = icon.getWindarea();
                    MapEngine.getInstance().getPrimaryLib().tmAppendLayer(3);
                    // The layer appended just above is taken to be the last one, so its index is
                    // count - 1.
                    hydrologyLayerId = MapEngine.getInstance().getPrimaryLib().tmGetLayerCount() - 1;
                    for (int i = 0; i < windareas.size(); i++) {
                        WindContourIcon.WindareaBean windarea = windareas.get(i);
                        List<WindContourIcon.Point> pointArr = windarea.getPointArr();
                        MapEngine.getInstance().getPrimaryLib().tmSetLayerName(hydrologyLayerId, "面图层图层");
                        MapEngine.getInstance().getPrimaryLib().tmSetLayerDrawOrNot(hydrologyLayerId, true);
                        MapEngine.getInstance().getPrimaryLib().tmAddLayerAttribute(hydrologyLayerId, 4, "物标名称");
                        // Each wind area becomes a new face object appended to the end of the
                        // layer. That is why objectCount - 1 below addresses the object just
                        // added, and attrCount - 1 the attribute just added.
                        MapEngine.getInstance().getPrimaryLib().tmAppendObjectInLayer(hydrologyLayerId, 3);

                        // 图层中的对象个数
                        int objectCount = MapEngine.getInstance().getPrimaryLib().tmGetLayerObjectCount(hydrologyLayerId);

                        // 图层中对象的自定义属性个数
                        int attrCount = MapEngine.getInstance().getPrimaryLib().tmGetLayerObjectAttrCount(hydrologyLayerId);
                        MapEngine.getInstance().getPrimaryLib().tmSetObjectAttrValueString(hydrologyLayerId, objectCount - 1, attrCount - 1, "face obj");
                        int[] x = new int[pointArr.size()];
                        int[] y = new int[pointArr.size()];
                        for (int j = 0; j < pointArr.size(); j++) {
                            // Degrees are scaled by 1e7 to fit the engine's integer coordinates.
                            // For example, 121.5 becomes 1,215,000,000, which still fits in an
                            // int. Values beyond about ±214.7 would overflow the cast.
                            x[j] = (int) (pointArr.get(j).x * 1e7);
                            y[j] = (int) (pointArr.get(j).y * 1e7);
                        }
                        // Only indices 1 to 3 (red, green, blue) are passed on. A windarea with a
                        // null color string makes lyt null and fails here.
                        int[] lyt = parseColor(windarea.getColor());
                        MapEngine.getInstance().getPrimaryLib().tmSetFaceObjectCoors(hydrologyLayerId, objectCount - 1, pointArr.size(), x, y);
                        MapEngine.getInstance().getPrimaryLib().tmSetFaceObjectStyle(hydrologyLayerId, objectCount - 1, true, lyt[1], lyt[2], lyt[3], 50, 1, 0, 0, "", "", 20, 0, 0, 0, true, false, true, 0, 0);
                    }
                }

                // postInvalidate is used because this runs off the UI thread.
                seaChartView.postInvalidate();
                if (icon != null) {
                    // The icon list is set after the polygons are rebuilt. A null icon leaves the
                    // icon list as cleared above.
                    seaChartView.setIconList(icon.getWindicon());
                }
            }
        }).start();

    }

    /**
     * Turns a comma-separated color string into {alpha, red, green, blue}. A null input returns
     * null. Otherwise the string needs at least four integer fields, or split/parseInt throws. For
     * example, "255,10,20,30" gives {0x66, 10, 20, 30}.
     */
    private int[] parseColor(String colorSrc) {
        if (colorSrc == null) {
            return null;
        }
        int[] color = new int[4];

        List<String> params = Arrays.asList(colorSrc.split(","));

        // The parsed alpha still has to be a valid integer even though it is overwritten below. A
        // bad first field throws before the fixed value is applied.
        int alpha = Integer.parseInt(params.get(0));
        int red = Integer.parseInt(params.get(1));
        int green = Integer.parseInt(params.get(2));
        int blue = Integer.parseInt(params.get(3));
        color[0] = alpha;
        // 透明度固定为 0x66
        color[0] = 0x66;
        color[1] = red;
        color[2] = green;
        color[3] = blue;
        return color;
    }
    private boolean aisFailDialogShown = false;
    private boolean aisDisconnectDialogShown = false;
    private static final int REQUEST_WIFI_SETTINGS = 101;

    /**
     * Re-applies persisted display and work-mode settings to the map engine and the side buttons,
     * then starts the data loads. The map frame is forced off and the scale bar on whatever was
     * stored before.
     */
    private void applySavedSettings() {
        bindSosServices();
        if (MapEngine.getInstance().getPrimaryLib().GetIfShowMapFrame()) {
            MapEngine.getInstance().getPrimaryLib().SetIfShowMapFrame(false);
        }
        if (!MapEngine.getInstance().getPrimaryLib().GetIfShowScaleBar()) {
            MapEngine.getInstance().getPrimaryLib().SetIfShowScaleBar(true);
        }
        // Fish-area display defaults to shown when the key has never been saved.
        boolean isV = ConfigPreferences.getInstance(AppContext.getContext()).getBooleanDefaultTrue("is_show_fish_area");
        MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(isV);
        nsvSetting.setFishingArea(isV);
        // Detection is always reset to off on entry, and the stored flag is cleared to match, so
        // it never survives a restart.
        detectionEnabled = false;
        ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_detection", false);
        alarmEnabled = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_show_alarm");
        if (alarmEnabled) {
            ivLeftNet.setImageResource(R.mipmap.sea_ic_speed_of_ship2);
            tvLeftNet.setTextColor(Color.parseColor("#2AA8FF"));
        } else {
            ivLeftNet.setImageResource(R.mipmap.sea_ic_speed_of_ship);
            tvLeftNet.setTextColor(Color.parseColor("#000000"));
        }
        // autoRefresh starts true, so by default the obstacle voice cycle is scheduled here.
        if (autoRefresh) {
            ivLeftDrag.setImageResource(R.mipmap.sea_ic_screen_drag2);
            tvLeftDrag.setTextColor(Color.parseColor("#2AA8FF"));
            scheduleObstacleVoice();
        } else {
            ivLeftDrag.setImageResource(R.mipmap.sea_ic_screen_drag);
            tvLeftDrag.setTextColor(Color.parseColor("#000000"));
            cancelObstacleVoice();
        }
        // Work mode 1 is single trawl, 2 and 3 are the left and right sides of a pair trawl. Any
        // other value, including an unset key, shows the neutral label and hides the end-work
        // button.
        int workMode = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("work_mode");
        if (workMode == 1) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_single_drawer2);
            tvWorkMode.setText("单拖");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else if (workMode == 2) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_double_drawer2);
            tvWorkMode.setText("双拖左");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else if (workMode == 3) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_double_drawer1);
            tvWorkMode.setText("双拖右");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_mode_work);
            tvWorkMode.setText("作业模式");
            tvWorkMode.setTextColor(Color.parseColor("#000000"));
            endWork.setVisibility(View.GONE);
        }
        startDataSync();
    }

    /**
     * dataReady is set before the news request so that code reacting to the result already sees it
     * as true.
     */
    private void startDataSync() {
        presenter.loadBanners();
        dataReady = true;
        presenter.loadNews(mapMode2);
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        presenter.loadHomeMenu(token);
    }

    /**
     * Sets up the chart on entry. A navigation notice only shows the panels. An H5 launch loads
     * and shows a route. Otherwise the screen plays an overview animation and centres on the ship
     * after 3 s.
     */
    private void setupNavigation() {
        hideMapControls();
        // The route and simulation buttons are only visible in debug builds.
        if (DebugConfig.debugMode == true) {
            ivRoute.setVisibility(View.VISIBLE);
            ivAnalog.setVisibility(View.VISIBLE);
        } else {
            ivRoute.setVisibility(View.GONE);
            ivAnalog.setVisibility(View.GONE);
        }
        // aisSourceType must be set before updateTabColors, which runs right after it.
        aisSourceType = 1;
        updateTabColors();
        unregisterPushReceiver();
        updateDateTime();
        prefs = ConfigPreferences.getInstance(this);
        tipImg.setBackgroundDrawable(new RadialShadowDrawable());
        voiceImg.setBackgroundDrawable(new RadialShadowDrawable());
        nsvSetting.setOnViewClickListener(this);
        timeSwitchLl.setVisibility(View.GONE);
        tvUpdateTime.setText("");
        llUpdate.setVisibility(View.GONE);
        tvBottomLocation.setText("");
        MapEngine.getInstance().getPrimaryLib().SetColorModel(2);
        // Reads the geographic corners of the current screen. If the chart view has not been laid
        // out yet, its width and height are 0 and both corners are the same point.
        M_POINT ptLeftTop = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(0, 0);
        M_POINT northEast = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth(), seaChartView.getHeight());
        // The last four arguments are fixed bounds in the same 1e7-scaled degree units used by
        // moveMapTo, e.g. 1060000000 = 106.0000000.
        GeoRegionRequest geoRegionRequest = new GeoRegionRequest(ptLeftTop.x, ptLeftTop.y, northEast.x,
                northEast.y, 1060000000, 460000000, 1270000000, 40000000);
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("is_navigation_notice", false)) {
            showMapControls();
        } else if (intent != null && intent.getBooleanExtra("IS_FROM_H5", false)) {
            showMapControls();
            String h5Data = intent.getStringExtra("H5_DATA");
            if (!com.android.jietian.seaeasily.util.StringUtils.isEmpty(h5Data)) {
                // A route needs at least two points. An empty or malformed list leaves the map
                // unchanged, but routePoints is still overwritten.
                routePoints = JSON.parseArray(h5Data, Point.class);
                if (routePoints != null && routePoints.size() > 1) {
                    // Any running navigation (modes 1 or 2) is cleared before the H5 route is
                    // drawn, and the mode then becomes 3.
                    if (navMode == 2 || navMode == 1) resetNavigation();
                    seaChartView.clearRoute();
                    seaChartView.setRoute(routePoints);
                    navMode = 3;
                    zoomToRoute(routePoints);
                    unregisterPushReceiver();
                }
            }
        } else {
            OverviewAnimator.getInstance().animateRegion( geoRegionRequest, this);
            // The 3 s delay lets the overview animation play before the map jumps to the ship.
            // isFinishing guards against touching views after the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NaviActivity.this.isFinishing()) return;
                    followShip = true;
                    if (currentLocation != null) {
                        // Coordinates go to the engine as degrees × 1e7 truncated to int, e.g.
                        // 121.5° → 1215000000, which fits in int because |lon| ≤ 180.
                        zoomToScanArea((int) (currentLocation.getLongitude() * 1E07),
                                (int) (currentLocation.getLatitude() * 1E07));
                    } else {
                        // With no fix cached here, the last location from the service is used.
                        // History tracks are cleared so the first jump does not draw a line from a
                        // stale position.
                        Location location = LocationService.getInstance().getLocation();
                        if (location != null) {
                            updateOwnShip(location);
                            MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
                            zoomToScanArea((int) (location.getLongitude() * 1E07),
                                    (int) (location.getLatitude() * 1E07));
                        }
                    }
                    // Panels are shown even when no location is available, so the screen never
                    // stays hidden.
                    showMapControls();
                }
            }, 3000);
        }
    }
    int countB = 0;
    private boolean isAisOnline = false;
    private boolean isAlarmOn = false;

    /**
     * The processor is created off the UI thread. The listeners below are set right away through
     * getInstance(), so they can run before voiceManager is assigned.
     */
    private void initVoice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (voiceManager == null) {
                    voiceManager = VoiceProcessor.getInstance(NaviActivity.this);
                }
            }
        }).start();
        VoiceProcessor.getDefaultInstance().setListener(this);
        VoiceProcessor.getDefaultInstance().setCallback(new VoiceProcessor.PlaybackCallback() {
            @Override
            public void onStart() {
                // 开始播报时，把语音队列中的文本同步到消息列表
                if (messageAdapter != null && voiceManager.getRecentItems() != null) {
                    List<Message> messages = new ArrayList<>();
                    for (int i = 0; i < voiceManager.getRecentItems().size(); i++) {
                        if (voiceManager.getRecentItems().get(i) != null
                                && ((VoiceItem) voiceManager.getRecentItems().get(i)).getText() != null) {
                            messages.add(new Message(((VoiceItem) voiceManager.getRecentItems().get(i)).getText(), 0));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.setMessages(messages);
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

    /**
     * Chooses the AIS source from the is_ais_offline preference. The offline path uses the
     * shipboard device and turns off the hydrology layer. The online path requests nearby ships,
     * but only when a location fix and a token both exist.
     */
    private void applyAisMode() {
        if (ConfigPreferences.getInstance(this).getBoolean2("is_ais_offline")) {
            // 离线模式使用船载AIS设备，并关闭水文图层
            aisMode = 1;
            AisClient.getInstance().setAisCallback(aisListener);
            if (hydrologyLayerTv.isChecked()) {
                hydrologyLayerTv.setChecked(false);
                timeSwitchLl.setVisibility(View.GONE);
                hydrologyLayerTv.setChecked(false);
                // -1 means no hydrology layer is loaded; the id is reset so the layer is not
                // cleared twice.
                if (hydrologyLayerId > -1) {
                    MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
                    hydrologyLayerId = -1;
                }
                seaChartView.invalidate();
            }
            connectAisDevice();
        } else {
            aisMode = 0;
            String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
            if (currentLocation != null && !TextUtils.isEmpty(token)) {
                presenter.loadShipPositions(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
                refreshAisByLocation(currentLocation);
            }
        }
    }

    /**
     * Connects to the shipboard AIS device if it is not connected. It first fetches the device
     * WiFi info, then registers the status listener, and only then starts the connection, so no
     * status callback is missed.
     */
    private void connectAisDevice() {
        if (!AisClient.getInstance().isConnected2()) {
            ToastUtil.showShortToast(this, "连接船载AIS设备");
            AisWifiRequest.getInstance().getWifi(new AisWifiCallback() {
                @Override
                public void onSuccess(int code, String msg, AisWifi data) {
                    handleWifiInfo(code, msg, (AisWifi) data);
                }

                public void handleWifiInfo(int code, String msg, AisWifi wifi) {
                    FileLogger.debug("sMap", "首页获取AIS设备信息成功:" + wifi);
                    // A null WiFi result still starts a connection, using whatever configuration
                    // the client already has.
                    if (wifi != null) {
                        AisClient.getInstance().configure(wifi);
                    }
                    AisClient.getInstance().setStatusListener(new AisClient.StatusListener() {
                        @Override
                        public void onConnected() {
                            if (isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideAisAlarm();
                                    ToastUtil.showShortToast(NaviActivity.this, "船载AIS设备已连接");
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            FileLogger.debug("sMap", "首页连接AIS设备失败:" + msg);
                            if (isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Error 10005 leads to the WiFi settings prompt.
                                    // wifi.getWifiName() is dereferenced there, so that path
                                    // assumes the earlier lookup returned a value.
                                    if (code == 10005) {
                                        showWifiSettingsDialog(wifi.getWifiName());
                                    } else {
                                        showAisConnectFailedDialog("船载AIS设备连接失败，请检查AIS设备是否正常运行并重试或切换为网络模式");
                                    }
                                }
                            });
                        }
                    });
                    AisClient.getInstance().startConnect();
                }

                @Override
                public void onFailed(int code, String msg) {
                    showAisDisconnectDialog();
                }
            });
        } else {
            hideAisAlarm();
            ToastUtil.showShortToast(this, "船载AIS设备已连接");
        }
    }


    /**
     * Shows at most one "connection failed" dialog at a time. The flag clears only through its
     * buttons, because the dialog cannot be cancelled. One button switches to network mode and
     * saves that choice; the other retries.
     */
    private void showAisConnectFailedDialog(String msg) {
        if (!isFinishing() && !aisFailDialogShown) {
            aisFailDialogShown = true; // 标记已显示，防止重复
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ais_setting, null);
            TextView button = dialogView.findViewById(2131689982);
            TextView buttonD = dialogView.findViewById(2131689966);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) dialogView.findViewById(R.id.message)).setText(msg);
            }

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The dialog is the screen width minus 20 dp, e.g. 1080 px − 60 px at 3× density =
            // 1020 px.
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false); // 不可点击外部取消
            dialog.show();

            // 切换为网络模式点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisFailDialogShown = false; // 重置标记
                    aisMode = 0;
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                    nsvSetting.setAisText("网络");
                    resetAvoidIcon();
                }
            });

            // 连接设备点击事件
            buttonD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisFailDialogShown = false; // 重置标记
                    connectAisDevice(); // 重试连接
                }
            });
        }
    }

    /**
     * The same single-instance pattern for a failed WiFi-info lookup. "Close" only dismisses; the
     * other button switches to network mode permanently.
     */
    private void showAisDisconnectDialog() {
        if (!isFinishing() && !aisDisconnectDialogShown) {
            aisDisconnectDialogShown = true; // 标记已显示，防止重复
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ais_end_connect, null);
            TextView button = dialogView.findViewById(2131689982);
            TextView buttonCancel = dialogView.findViewById(2131689966);

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false); // 不可点击外部取消
            dialog.show();

            // 关闭点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisDisconnectDialogShown = false; // 重置标记
                }
            });

            // 切换为网络模式点击事件
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisDisconnectDialogShown = false; // 重置标记
                    aisMode = 0;
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                    nsvSetting.setAisText("网络");
                    resetAvoidIcon();
                }
            });
        }
    }

    /**
     * Asks the user to join the device's WiFi. deviationChecked acts as this dialog's
     * single-instance flag. "Set" opens system WiFi settings with REQUEST_WIFI_SETTINGS and marks
     * isSettingShown so the result can be handled on return.
     */
    private void showWifiSettingsDialog(String wifiName) {
        if (!isFinishing() && !deviationChecked) {
            deviationChecked = true;
            // 获取自定义布局文件
            View dialogView =
                    LayoutInflater.from(this).inflate(R.layout.dialog_ais_connect, null);
            TextView buttonDeviated = dialogView.findViewById(2131689982);
            TextView buttonSet = dialogView.findViewById(2131689966);
            TextView textMessage = dialogView.findViewById(R.id.message);
            textMessage.setText("请点击设置并连接名称为\"" + wifiName + "\"的WIFI，如果不使用船载设备，可点击切换");

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);

            dialog.setCancelable(false); // 不可点击外部取消
            // 显示 Dialog
            dialog.show();

            buttonDeviated.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deviationChecked = false; // 重置标记
                            aisMode = 0;
                            ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                            nsvSetting.setAisText("网络");
                            ToastUtil.showShortToast("船载天线连接失败，开启避碰失败");
                            resetAvoidIcon();
                        }
                    });
            buttonSet.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deviationChecked = false; // 重置标记
                            isSettingShown = true;
                            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivityForResult(wifiSettingsIntent, REQUEST_WIFI_SETTINGS);
                        }
                    });
        }
    }
    private Timer pollTimer;
    private long lastAlarmCheckTime = -1;

    private void openAmapNavigation(){
        FileLogger.error("zoomLevel", "" + MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
        Intent intent = new Intent(this, SeaChartAMAPActivity.class);
        if(currentLocation != null){
            intent.putExtra("lon",currentLocation.getLongitude()+"");
            intent.putExtra("lat",currentLocation.getLatitude()+"");
            intent.putExtra("speed",currentLocation.getSpeed()+"");
            intent.putExtra("angle",currentLocation.getBearing()+"");
        }

        M_POINT mPointSouth = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(0,seaChartView.getHeight());
        M_POINT mPointNorth = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth(),0);
        intent.putExtra("northeast_lon",(mPointNorth.x / 1e7f) + "");
        intent.putExtra("northeast_lat",(mPointNorth.y / 1e7f) + "");
        intent.putExtra("southwest_lon",(mPointSouth.x / 1e7f) + "");
        intent.putExtra("southwest_lat",(mPointSouth.y / 1e7f) + "");
        this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    private void openHistoryRecord() {
        startActivityForResult(new Intent(this, HistoryRecordActivity.class), 222);
    }


    private void showMenuPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pop_menu, null);
        LinearLayout llCollection = (LinearLayout) popupView.findViewById(R.id.ll_collection);
        LinearLayout llHistory = (LinearLayout) popupView.findViewById(R.id.ll_history);
        LinearLayout llSearch = (LinearLayout) popupView.findViewById(R.id.ll_left_search);
        LinearLayout llSetting = (LinearLayout) popupView.findViewById(R.id.ll_setting);
        LinearLayout llRepeat = (LinearLayout) popupView.findViewById(R.id.ll_repeat);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showExitNavDialog(22);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoCollection");
                    openMyCollection();
                }
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showExitNavDialog(23);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoHistory");
                    openHistoryRecord();
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showExitNavDialog(24);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"NaviGotoSearch");
                    openComprehensiveQuery();
                }
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showExitNavDialog(25);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoSetting");
                    openSettings();
                }
            }
        });
        llRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(NaviActivity.this, FeedbackActivity.class);
                feedbackIntent.putExtra("type", 1);
                feedbackIntent.putExtra("type_name", "避碰导航");
                startActivity(feedbackIntent);
            }
        });
    }

    private void openMyCollection() {
        startActivityForResult(new Intent(this, MyCollectionActivity.class), 111);
    }

    private void openSeaMapManager() {
        startActivity(new Intent(this, SeaMapManagerActivity.class));
    }

    private void openTideWeb() {
        String url = "http://wap.portal.example/page1_2_0/tool/Etide.html?" + Calendar.getInstance().getTimeInMillis();
        String token = prefs.getString2("token");
        url = url + "&token=" + token;
        MenuButton button = new MenuButton();
        button.setText("潮汐");
        button.setExternalLink(url);
        Class<? extends TBSWebActivity> test = TBSWebActivity.class;
        Intent intent = new Intent(this, JSWebActivity.class);
        intent = new Intent(this, test);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuButton", button);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openWeatherQuery() {
        String url = "http://wap.portal.example/page/table_hq.html?" + Calendar.getInstance().getTimeInMillis();
        String token = prefs.getString2("token");
        url = url + "&token=" + token;
        MenuButton button = new MenuButton();
        button.setText("查询气象");
        button.setExternalLink(url);
        Class<? extends TBSWebActivity> test = TBSWebActivity.class;
        Intent intent = new Intent(this, JSWebActivity.class);
        intent = new Intent(this, test);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuButton", button);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void logoutToLogin() {
        startActivity(new Intent(this, NewPasswordLoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void openMessages() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    private void openNearby(String code, double lon, double lat) {
        Intent intent = new Intent(this, NearbyActivity.class);
        intent.putExtra("code", code);
        if ((lon != 0) && (lat != 0)) {
            intent.putExtra("lon", lon + "");
            intent.putExtra("lat", lat + "");
        } else {
            Location loc = LocationService.getInstance().getCurrentLocation();
            if (loc == null) {
                loc = new Location("");
                loc.setLongitude(0);
                loc.setLatitude(0);
            }
            intent.putExtra("lon", loc.getLongitude() + "");
            intent.putExtra("lat", loc.getLatitude() + "");
        }
        startActivity(intent);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void openComprehensiveQuery() {
        startActivity(new Intent(this, ComprehensiveQueryActivity.class));
    }

    private void openSearchKey() {
        startActivity(new Intent(this, SearchKeyActivity.class));
    }
    private void showExitConfirm() {
        if (isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView content = (TextView) view.findViewById(R.id.contetn);
        content.setText("确定要退出导航?");
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        layoutParams1.width = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(20.0, this);
        linearLayout.setLayoutParams(layoutParams1);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resetNavigation();
            }
        });
    }
    // 退出导航
    private void resetNavigation() {
        stopPollTimer();
        // 清空导航路线
        prefs.saveString("route","");
        prefs.saveBoolean("analog_nav_not_finish",false);
        prefs.saveBoolean("test_real_finish",false);
        prefs.saveInt("navigation_type",0);
        if (nearbySearchResults != null) {
            nearbySearchResults.clear();
        }
        searchResults = null;
        drawObstacles();
        seaChartView.clearAllHighlights();
        HighlightController.getInstance().stopHighlight();
        seaChartView.hidePendingLine();
        seaChartView.clearVoiceItems();
        VoiceItemManager.getInstance().clear();
        MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
        FileLogger.error("sMap","清除航线偏离");
        RouteChecker.getInstance().reset();
        analogNavFinished = false;
        lastDeviation = -1f;
        naviOverLine.setImageResource(2130837873);
        if (currentLocation != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateOwnShip(currentLocation);
                    // 更新AIS
                    String token = prefs.getString2("token");
                    presenter.loadShipPositions(currentLocation.getLongitude(),
                            currentLocation.getLatitude(),token,aisRange);
                }
            });
        }
        prefs.saveBoolean("navigation", false);
        tipTv.setText("");
        tipView.setDangerousLevel(4);
        tipView.setNavigating(false);
        if (isLocked) {
            llUpdate.setVisibility(View.VISIBLE);
        }
        if (voiceManager != null) {
            voiceManager.clearAll();
        }
        NavVoiceManager.getInstance().reset();
        NavVoiceManager.getInstance().resetRequestIds();
        NavVoiceManager.getInstance().resetAisRequestId();
        lastLocateTime += 10;
        
        if (navMode == 2) {
            if (analogTimer != null) {
                analogTimer.cancel();
                analogRunning = false;
                analogTimer = null;
            }
            // 清空库中其他船只数据
            MapEngine.getInstance().getPrimaryLib().ClearOtherVessels();
            FileLogger.error("sMap","清除模拟导航轨迹点");
            syncOwnShipTracks();
        }
        if (navMode == 1 || navMode == 2) {
            seaChartView.setRoute(null);
            if (routePoints != null) {
                routePoints.clear();
                routePoints = null;
            }
        }
        if (hideMaskTimer != null) {
            hideMaskTimer.cancel();
            hideMaskTimer = null;
        }
        if (navMode == 1 || navMode == 2) {
            navMode = 0;
        }
        
        unregisterPushReceiver();
        
        // 重置导航状态显示
        if (currentLocation != null) {
            int headingDeg = (int)currentLocation.getBearing();
            String heading = headingDeg <= 0 ? "000" : (headingDeg < 10 ? "00" + headingDeg : (headingDeg < 100 ? "0" + headingDeg : "" + headingDeg));
            headingTvNow.setText("航向:" + heading + "度");
            speedTvNew.setText("航速:" + (new BigDecimal(currentLocation.getSpeed() * 3600.0F / 1852.0F).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue() + "节");
            
            // 重置船只位置到当前位置
            updateOwnShipPosition(
                    (int)(currentLocation.getLongitude() * 1e7),
                    (int)(currentLocation.getLatitude() * 1e7));
        
            updateCompass();
        } else {
            headingTvNow.setText("航向:000度");
            speedTvNew.setText("航速:0.0节");
        }
    }

    private void syncOwnShipTracks() {
        List<Location> history = LocationService.getInstance().getLocationHistory();
        List<Location> jsLocations = new ArrayList<>();
        if (history == null || history.isEmpty()) {
            return;
        }
        for (Location location : history) {
            if (location != null) {
                jsLocations.add(location);
            }
        }
        if (jsLocations == null || jsLocations.isEmpty()) {
            return;
        }
        for (Location location : jsLocations) {
            MapEngine.getInstance().getPrimaryLib().SetOwnShipCurrentInfo((int) (location.getLongitude() * 1e7),
                    (int) (location.getLatitude() * 1e7),
                    location.getBearing(), location.getBearing(), 0, location.getSpeed() * 3600.0F / 1852.0F, 0);
        }
        seaChartView.invalidate();
    }
    private void startVoiceNavigation() {
        navMode = 1;
        saveNavigationState();
        tipView.setNavigating(true);
        hideControlsIfIdle();
        unregisterPushReceiver();
        remainingDistanceText = "";
        pendingName = "";
        analogStartMs = 0;
        FileLogger.error("sMap","初始化航线偏离");
        RouteChecker.getInstance().initRoute(seaChartView.getRoute(), 370.40000000000003, 926.0, 370.40000000000003);
        double remainingDistanceNm = 0;
        if (seaChartView.getRoute() != null && !seaChartView.getRoute().isEmpty()) {
            Point lastPoint = seaChartView.getRoute().get(0);
            if (LocationService.getInstance().getCurrentLocation() != null){
                lastPoint = new Point(LocationService.getInstance().getCurrentLocation().getLongitude() * 1e7,
                        LocationService.getInstance().getCurrentLocation().getLatitude() * 1e7);
            }
            
            if (lastPoint != null) {
                remainingDistanceNm = RouteChecker.getInstance().getRemainingDistance(lastPoint.y / 1e7, lastPoint.x / 1e7);
                analogSpeed = remainingDistanceNm;
                distanceTravelled = remainingDistanceNm;
            }
        }
        if (remainingDistanceNm != 0) {
            if (currentLocation != null) {
                firstLocation = currentLocation;
                seaChartView.setPendingPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            String durationText = TimeFormatter.formatDurationAtLeastMinute((long) ((remainingDistanceNm * 60 * 60 * 1000) / zoomLevel));
            VoiceItem item = new VoiceItem();
            if (remainingDistanceNm > 0.05) {
                if (durationText == null || durationText.equals("")) {
                    item.setText("开始语音助航，全程" + (new BigDecimal(remainingDistanceNm)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里，即将到达");
                } else {
                    item.setText("开始语音助航，全程" + (new BigDecimal(remainingDistanceNm)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里，大约需要" + durationText);
                }
            } else {
                if (durationText == null || durationText.equals("")) {
                    item.setText("开始语音助航，全程100米内，即将达到");
                } else {
                    item.setText("开始语音助航，全程100米内，大约需要" + durationText);
                }
            }
            item.setType(2);
            item.setPriority(100.0);
            if (voiceManager != null) {
                voiceManager.addItem(item);
            }
            if (pollTimer == null) {
                remainingDistanceText = "剩余航程：" + remainingDistanceNm + "海里";
                pendingName = "剩余航时："+TimeFormatter.formatDuration((long) ((remainingDistanceNm * 60 * 60 * 1000) / zoomLevel));
                startPollTimer();
            }
            lastAlarmCheckTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Location currentLocation1 = LocationService.getInstance().getCurrentLocation();
                    FileLogger.debug("sMap", "-----------开始检查定位语音播报-----------");
                    if (lastAlarmCheckTime > 0 && navMode == 1 && currentLocation1 != null){
                        FileLogger.debug("sMap", "-----------距离航线起点播报-----------");
                        checkRouteDeviation(currentLocation1);
                    }
                }
            },10 * 1000);
            seaChartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentLocation != null){
                        updateLocation(currentLocation);
                    }
                }
            }, 1 * 1000);
        } else {
            resetNavigation();
            ToastUtil.showShortToast("已在目的地");
        }
    }

    private M_POINT toMapPoint(Point point) {
        if (point == null) return null;
        M_POINT mapPoint = new M_POINT();
        mapPoint.x = (int) point.x;
        mapPoint.y = (int) point.y;
        return mapPoint;
    }
    /**
     * 开始模拟导航
     * @param continueLastNavi 是否继续上次未完成的导航
     */
    private void startAnalogNavigation(boolean continueLastNavi) {
        remainingDistanceText = "";
        pendingName = "";
        elapsedTime = 0L;
        saveNavigationState();
        pendingAction = 0;
        analogElapsed = 0L;
        sosActive=true;
        seaChartView.clearHistoryPoint();
        NavVoiceManager.getInstance().start();
        if (DebugConfig.enabled) {
            PoiRecorder.recording = true;
        }
        double distanceRemaining = 0.0;

        FileLogger.debug("sMap","初始化航线偏离");
        // The route checker is reset to the current route before any remaining-distance query. The
        // thresholds are multiples of 1852 m (0.2, 0.5 and 0.2 nautical miles).
        RouteChecker.getInstance().initRoute(this.seaChartView.getRoute(), 370.40000000000003, 926.0, 370.40000000000003);
        if (this.seaChartView.getRoute() != null && !this.seaChartView.getRoute().isEmpty()) {
            Point firstPoint = this.seaChartView.getRoute().get(0);
            if (firstPoint != null) {
                // The remaining distance from the first point is the full route length. It also
                // sets analogSpeed, which the timer uses as the arrival threshold.
                this.distanceTravelled = RouteChecker.getInstance().getRemainingDistance((double)firstPoint.y / 10000000d, (double)firstPoint.x / 10000000d);
                this.analogSpeed = this.distanceTravelled;
            }
        }
        MapEngine.getInstance().getPrimaryLib().SetHighLightObject(-1, -1, -1, 255, 55, 40, 255, 55, 40, 5, 255, 55, 40, 255, false, false, 0);
        MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
        if (voiceManager != null) {
            voiceManager.clearAll();
        }
        if (!isRecording) {
            double remaining = this.distanceTravelled;
            // Estimated time in ms = nautical miles × 3,600,000 / knots. Example: 10 nm at 8 kn
            // gives 4,500,000 ms, which is 75 minutes.
            long estimatedTime = (long) (remaining * 60 * 60.0 * 1000 / this.zoomLevel);
            String timeText = TimeFormatter.formatDurationAtLeastMinute(estimatedTime);
            if (continueLastNavi) {

                    try {
                        double savedLat = Double.parseDouble(ConfigPreferences.getInstance(this)
                                .getString2("analog_nav_lat"));

                        double savedLon = Double.parseDouble(ConfigPreferences.getInstance(this)
                                .getString2("analog_nav_lon"));
                        distanceRemaining = RouteChecker.getInstance().getRemainingDistance(savedLat, savedLon);
                        // Only a positive remaining distance from the saved position replaces the
                        // full-route figures in the spoken message.
                        if (distanceRemaining > 0) {
                            remaining = distanceRemaining;
                            estimatedTime = (long) (distanceRemaining * 60 * 60.0 * 1000 / this.zoomLevel);
                            timeText = TimeFormatter.formatDurationAtLeastMinute(estimatedTime);
                            FileLogger.info("sMap","使用JNI检测开始导航剩余距离");
                        }
                        // 已航行的距离
                        distanceRemaining = this.distanceTravelled - distanceRemaining;
                    } catch (Exception e) {
                        FileLogger.info("sMap","经纬度转换错误:" + e.getMessage());
                        distanceRemaining = 0.0;
                    }

                VoiceItem infoItem = new VoiceItem();
                infoItem.setText("继续进行上次未完成的导航，剩余" + (
                        new BigDecimal(remaining) ).setScale(1, 4).doubleValue()  + "海里，大约需要" + timeText);
                infoItem.setType(2);
                infoItem.setPriority(100.0);
                if (this.voiceManager != null) {
                    this.voiceManager.addItem(infoItem);
                }
            } else {
                VoiceItem infoItem = new VoiceItem();
                infoItem.setText( "开始语音助航，全程" + (new BigDecimal(remaining) ).setScale(1, 4).doubleValue()  + "海里，大约需要" + timeText);
                infoItem.setType(2);
                infoItem.setPriority(100.0);
                if (this.voiceManager != null) {
                    this.voiceManager.addItem(infoItem);
                }
            }
        }
        tipView.setNavigating(true);
        tipView.reset();
        unregisterPushReceiver();
        hideControlsIfIdle();
        // A previous simulation timer is cancelled so two timers never move the ship at once.
        if (this.analogTimer != null) {
            this.analogTimer.cancel();
            this.analogRunning = false;
        }
        stopPollTimer();
        // The chosen speed is saved so a resumed navigation can reuse it.
        prefs.saveString("analog_nav_speed", "" + this.zoomLevel);
        this.analogRunning = true;
        this.analogTimer = new Timer();
        double passedDistance = distanceRemaining;
        // 每5秒按设定航速沿航线推进一次模拟位置
        this.analogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task is a no-op until the route has at least two points and analogRunning is
                // set; it keeps firing every 5 s either way, so cancel the timer to stop it.
                if (!NaviActivity.this.analogRunning || NaviActivity.this.routePoints == null || NaviActivity.this.routePoints.size() < 2) {
                    return;
                }
                // sosActive is set true before scheduling, so the first tick takes the setup
                // branch below (build steps, place the ship) and clears it; every later tick
                // advances the simulated position.
                if (!NaviActivity.this.sosActive) {
                    // zoomLevel is the simulated speed in knots, so distance = knots × elapsed ms
                    // / 3,600,000. Example: 8 kn over 5,000 ms gives 8 × 5000 / 3600000 ≈ 0.011
                    // nautical miles. lastRefreshTime is stamped once at setup, so this is
                    // distance since the start, not per tick.
                    double metersMoved = NaviActivity.this.zoomLevel * (System.currentTimeMillis() - NaviActivity.this.lastRefreshTime) / 3600000.0;
                    // When resuming, passedDistance is the distance already sailed last time,
                    // added so progress continues from the saved point instead of the route start.
                    if (passedDistance > 0) {
                        metersMoved += passedDistance;
                    }
                    // analogSpeed holds the full route length from the first point, not a speed;
                    // reaching it means arrival, so the timer is cancelled before any UI work to
                    // stop further ticks.
                    if (metersMoved >= analogSpeed) {
                        NaviActivity.this.analogTimer.cancel();
                        NaviActivity.this.analogRunning = false;
                        NaviActivity.this.stopPollTimer();
                        NaviActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
                                NavVoiceManager.getInstance().reset();
                                resetNavigation();
                                VoiceItem arrivalItem = new VoiceItem();
                                arrivalItem.setText("您已到达目的地，即将结束本次模拟导航");
                                arrivalItem.setType(2);
                                arrivalItem.setPriority(100.0);
                                if (voiceManager != null) {
                                    voiceManager.addItem(arrivalItem);
                                }
                                tvBottomLocation.setText("");
                                if (DebugConfig.enabled) {
                                    scheduleTestNavigation();
                                }
                            }
                        });
                        return;
                    }
                    // Find the step whose [start, end) range holds the travelled distance; if none
                    // matches (a gap or a distance past the last step) the tick is skipped.
                    AnalogStep targetStep = null;
                    for (AnalogStep step : NaviActivity.this.analogSteps) {
                        if (step.getStart() <= metersMoved && step.getEnd() > metersMoved) {
                            targetStep = step;
                            break;
                        }
                    }
                    if (targetStep == null) {
                        return;
                    }
                    // Heading is taken from the step's own endpoints and the position is projected
                    // along it by the distance into that step.
                    float bearing = (float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(
                            targetStep.getStartLatLng().x, targetStep.getStartLatLng().y, targetStep.getEndLatLng().x, targetStep.getEndLatLng().y);
                    double stepOffset = metersMoved - targetStep.getStart();
                    M_POINT targetPoint = MapEngine.getInstance().getPrimaryLib().getDesPointOfCrsAndDist(
                            targetStep.getStartLatLng().x, targetStep.getStartLatLng().y, stepOffset, bearing);
                    // Coordinates are stored as degrees × 10,000,000 integers; dividing converts
                    // back to degrees. Example: 1,215,000,000 becomes 121.5.
                    Location analogLocation = new Location("");
                    analogLocation.setLongitude(targetPoint.x * 1.0f / 10000000.0f);
                    analogLocation.setLatitude(targetPoint.y * 1.0f / 10000000.0f);
                    // Knots to metres per second: 8 kn × 1852 / 3600 ≈ 4.12 m/s.
                    analogLocation.setSpeed(NaviActivity.this.zoomLevel * 1852.0f / 3600.0f);
                    analogLocation.setBearing(bearing);
                    if (NaviActivity.this.detectionEnabled) {
                        int stepIndex = NaviActivity.this.analogSteps.indexOf(targetStep);
                        // A step index differing from countB means the simulated ship just turned
                        // onto a new leg; collision checking runs only at those turns. countB must
                        // be non-negative for a check to run.
                        if (NaviActivity.this.countB >= 0 && NaviActivity.this.countB != stepIndex) {
                            FileLogger.info("sMap", "模拟导航转向");
                            if (analogLocation.getSpeed() != 0.0f) {
                                List<ShipTrack.CollisionResult> results = ForwardCollisionDetector.getInstance()
                                        .detectForwardCollision((int) (analogLocation.getLongitude() * 10000000.0),
                                                (int) (analogLocation.getLatitude() * 10000000.0),
                                                (analogLocation.getSpeed() / 1852.0f) * 3600.0f, analogLocation.getBearing(), NaviActivity.this.shipPoints);
                                if (results != null && results.size() > 0) {
                                    if (NaviActivity.this.voiceManager != null) {
                                        // Queued speech items are dropped so collision warnings
                                        // are spoken ahead of stale announcements.
                                        NaviActivity.this.voiceManager.removeTtsItems();
                                    }
                                    for (int resultIndex = 0; resultIndex < results.size(); resultIndex++) {
                                        VoiceItem warningItem = VoiceMessageBuilder.createWarningItem(results.get(resultIndex));
                                        warningItem.setVoiceHandle(new VoiceHandle() {
                                            @Override
                                            public void handleVoice(CollisionAttribute attribute) {
                                                if (attribute != null) {
                                                    HighlightController.getInstance().highlightVessel(MapEngine.getInstance().getPrimaryLib(), attribute.getShipMmsi(), 10);
                                                    NaviActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Warning levels map inversely to the tip view's
                                                            // danger levels: level 3 or 4 maps to 1, level 2 to
                                                            // 2, level 1 to 3.
                                                            if (attribute.getMsgWarnLevel() == 3 || attribute.getMsgWarnLevel() == 4) {
                                                                NaviActivity.this.tipView.setDangerousLevel(1);
                                                            } else if (attribute.getMsgWarnLevel() == 2) {
                                                                NaviActivity.this.tipView.setDangerousLevel(2);
                                                            } else if (attribute.getMsgWarnLevel() == 1) {
                                                                NaviActivity.this.tipView.setDangerousLevel(3);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        if (NaviActivity.this.voiceManager != null) {
                                            NaviActivity.this.voiceManager.addItem(warningItem);
                                        }
                                    }
                                }
                            }
                            // countB is updated even when speed is zero or nothing is found, so
                            // each leg triggers at most one check.
                            NaviActivity.this.countB = stepIndex;
                        }
                    }
                    // Effectively final copies are needed for capture by the UI runnable.
                    Location finalLocation = analogLocation;
                    double finalMeters = metersMoved;
                    NaviActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The route may have finished or been cancelled between posting and
                            // running; stale positions must not be drawn.
                            if (!NaviActivity.this.analogRunning) {
                                return;
                            }
                            NaviActivity.this.lastBearingIndex = (int) (finalLocation.getLongitude() * 10000000.0);
                            NaviActivity.this.lastHeadingIndex = (int) (finalLocation.getLatitude() * 10000000.0);
                            // The first position update fills the remaining distance and time
                            // texts and starts the poll timer; later ticks leave that to the poll
                            // timer.
                            if (NaviActivity.this.pollTimer == null) {
                                double remainingNext = (new BigDecimal(NaviActivity.this.distanceTravelled - finalMeters)).setScale(1, 4).doubleValue();
                                double remainingFromRoute = 0.0;
                                try {
                                    double lat2 = Double.parseDouble(ConfigPreferences.getInstance(NaviActivity.this)
                                            .getString2("analog_nav_lat"));

                                    double lon2 = Double.parseDouble(ConfigPreferences.getInstance(NaviActivity.this)
                                            .getString2("analog_nav_lon"));
                                    remainingFromRoute = RouteChecker.getInstance().getRemainingDistance(lat2, lon2);
                                    // A saved position off the route or not positive falls back to
                                    // the value computed from simulated progress.
                                    if (!(remainingFromRoute > 0.0)) {
                                        remainingFromRoute = remainingNext;
                                    }
                                } catch (Exception e2) {
                                    FileLogger.info("sMap", "继续上次导航数据错误:" + e2.getMessage());
                                    remainingFromRoute = remainingNext;
                                }
                                // Hours to seconds: distance in nautical miles × 3600 / knots.
                                // Example: 4 nm at 8 kn gives 1800 s. The result is multiplied by
                                // 1000 for the formatter.
                                long fallbackTime = (long) (remainingFromRoute * 60 * 60.0 / NaviActivity.this.zoomLevel);
                                NaviActivity.this.remainingDistanceText = "剩余航程：" + remainingFromRoute + "海里";
                                NaviActivity.this.pendingName = "剩余航时：" + TimeFormatter.formatDuration(fallbackTime * 1000L);
                                NaviActivity.this.startPollTimer();
                            }
                            long idleElapsed = System.currentTimeMillis() - NaviActivity.this.seaChartView.getOperateTime();
                            // The map recentres on the ship only after 60 s without user
                            // interaction, so manual panning is not overridden.
                            if (!(idleElapsed < 60000L) && !NaviActivity.this.analogNavFinished) {
                                NaviActivity.this.centerOnMapPoint(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
                            }
                            NaviActivity.this.updateOwnShip(finalLocation);
                            NaviActivity.this.announceRouteTurns();
                            // 每10秒保存一次模拟导航进度
                            if (!(NaviActivity.this.analogElapsed > 0 && System.currentTimeMillis() - NaviActivity.this.analogElapsed < 10000)) {
                                NaviActivity.this.analogElapsed = System.currentTimeMillis();

                                    prefs.saveBoolean("analog_nav_not_finish", true);
                                    prefs.saveString("analog_nav_lat", "" + finalLocation.getLatitude());
                                    prefs.saveString("analog_nav_lon", "" + finalLocation.getLongitude());

                                NaviActivity.this.lastLocation = finalLocation;
                                updateLocation(finalLocation);
                            }
                        }
                    });
                    return;
                }
                NaviActivity.this.lastRefreshTime = System.currentTimeMillis();
                // Iterating backwards lets null points be removed without skipping elements.
                for (int pointIndex = routePoints.size() - 1; pointIndex >= 0; pointIndex--) {
                    Point routePoint = routePoints.get(pointIndex);
                    if (routePoint == null) {
                        routePoints.remove(routePoint);
                    }
                }
                if (routePoints.size() < 2) {
                    return;
                }
                // On a fresh start the ship is placed at the first route point, heading toward the
                // second.
                if (passedDistance <= 0) {
                    Point startPoint = routePoints.get(0);
                    double bearing = MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint((int) routePoints.get(0).x, (int) routePoints.get(0).y, (int) routePoints.get(1).x, (int) routePoints.get(1).y);
                    Location analogLocation = new Location("");
                    analogLocation.setLongitude(startPoint.x * 1.0 / 10000000.0);
                    analogLocation.setLatitude(startPoint.y * 1.0 / 10000000.0);
                    analogLocation.setSpeed(NaviActivity.this.zoomLevel * 1852.0f / 3600.0f);
                    analogLocation.setBearing((float) bearing);
                    // currentBearing is the reverse bearing, from the second point back toward the
                    // first.
                    NaviActivity.this.currentBearing = (float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint((int) routePoints.get(1).x, (int) routePoints.get(1).y, (int) routePoints.get(0).x, (int) routePoints.get(0).y);
                    NaviActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!NaviActivity.this.analogRunning) {
                                return;
                            }
                            NaviActivity.this.lastBearingIndex = (int) routePoints.get(0).x;
                            NaviActivity.this.lastHeadingIndex = (int) routePoints.get(0).y;
                            NaviActivity.this.zoomToScanArea(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
                            NaviActivity.this.seaChartView.setOperateTime(0L);
                            NaviActivity.this.lastLocation = analogLocation;
                            updateLocation(analogLocation);
                        }
                    });
                }
                // Steps are cumulative distance intervals along the route: each start equals the
                // previous end, so a travelled distance maps to exactly one leg.
                analogSteps = new ArrayList<AnalogStep>();
                AnalogStep firstStep = new AnalogStep();
                firstStep.setStart(0.0);
                M_POINT firstStart = toMapPoint(routePoints.get(0));
                M_POINT secondStart = toMapPoint(routePoints.get(1));
                firstStep.setStartLatLng(firstStart);
                firstStep.setEndLatLng(secondStart);
                firstStep.setEnd(MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(firstStart.x, firstStart.y, secondStart.x, secondStart.y));
                firstStep.setAngle((float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(firstStart.x, firstStart.y, secondStart.x, secondStart.y));
                analogSteps.add(firstStep);
                // With n points there are n−1 legs; the first is built above, and this loop adds
                // legs 1 to n−2.
                int pointCount = NaviActivity.this.routePoints.size() - 1;
                if (NaviActivity.this.routePoints.size() > 2) {
                    for (int pointIndex = 1; pointIndex < pointCount; pointIndex++) {
                        AnalogStep segmentStep = new AnalogStep();
                        segmentStep.setStart(NaviActivity.this.analogSteps.get(pointIndex - 1).getEnd());
                        M_POINT segmentStart = NaviActivity.this.toMapPoint(NaviActivity.this.routePoints.get(pointIndex));
                        M_POINT segmentEnd = NaviActivity.this.toMapPoint(NaviActivity.this.routePoints.get(pointIndex + 1));
                        segmentStep.setEnd(segmentStep.getStart() + MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(segmentStart.x, segmentStart.y, segmentEnd.x, segmentEnd.y));
                        float bearing = (float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(segmentStart.x, segmentStart.y, segmentEnd.x, segmentEnd.y);
                        // A NaN bearing, from a zero-length leg for example, is replaced with 0.
                        if (Float.isNaN(bearing)) {
                            bearing = 0.0f;
                        }
                        segmentStep.setAngle(bearing);
                        segmentStep.setStartLatLng(segmentStart);
                        segmentStep.setEndLatLng(segmentEnd);
                        analogSteps.add(segmentStep);
                    }
                }
                // On resume the ship is placed at the saved distance along the route instead of
                // the start point.
                if (continueLastNavi) {
                    AnalogStep resumeStep = null;
                    for (AnalogStep step : NaviActivity.this.analogSteps) {
                        if (step.getStart() <= passedDistance && step.getEnd() > passedDistance) {
                            resumeStep = step;
                            break;
                        }
                    }
                    if (resumeStep != null) {
                        float bearing = (float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(resumeStep.getStartLatLng().x, resumeStep.getStartLatLng().y, resumeStep.getEndLatLng().x, resumeStep.getEndLatLng().y);
                        NaviActivity.this.currentBearing = (float) MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(resumeStep.getEndLatLng().x, resumeStep.getEndLatLng().y, resumeStep.getStartLatLng().x, resumeStep.getStartLatLng().y);
                        M_POINT resumePoint = MapEngine.getInstance().getPrimaryLib().getDesPointOfCrsAndDist(resumeStep.getStartLatLng().x, resumeStep.getStartLatLng().y, passedDistance - resumeStep.getStart(), bearing);
                        Location analogLocation = new Location("");
                        analogLocation.setLongitude(resumePoint.x * 1.0f / 10000000.0f);
                        analogLocation.setLatitude(resumePoint.y * 1.0f / 10000000.0f);
                        analogLocation.setSpeed(NaviActivity.this.zoomLevel * 1852.0f / 3600.0f);
                        analogLocation.setBearing(bearing);
                        FileLogger.info("sAnalog", "恢复导航起始位置:(" + analogLocation.getLongitude() + "," + analogLocation.getLatitude() + ")");
                        NaviActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!NaviActivity.this.analogRunning) {
                                    return;
                                }
                                NaviActivity.this.lastBearingIndex = (int) (analogLocation.getLongitude() * 10000000.0);
                                NaviActivity.this.lastHeadingIndex = (int) (analogLocation.getLatitude() * 10000000.0);
                                NaviActivity.this.seaChartView.setOperateTime(0L);
                                NaviActivity.this.centerOnMapPoint(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
                                NaviActivity.this.lastLocation = analogLocation;
                                updateLocation(analogLocation);
                            }
                        });
                    }
                }
                // Setup is done; later ticks take the movement branch.
                sosActive = false;
            }
        }, 1000, 5000);

    }

    private boolean fleetMode = false;

    /** 启动轮询计时器：启动后每隔一段时间更新一次，展示路线规划的剩余信息 */
    private void startPollTimer() {
        // Creates the timer only once; while pollTimer is non-null, later calls change nothing.
        // After stopPollTimer sets it to null, the next call starts a fresh timer.
        if(pollTimer==null){
            pollTimer =new Timer();
            // 启动任务，每隔0.5秒执行一次
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // stopPollTimer empties both strings, so any tick that is already queued does
                    // nothing rather than writing stale text back to the bar.
                    if(TextUtils.isEmpty(remainingDistanceText)||TextUtils.isEmpty(pendingName)){
                        return;
                    }
                    // A position update within the last 3.5 s resets the counter. Otherwise each
                    // 500 ms tick adds one, so the text swaps on the 8th stale tick, about every 4
                    // s.
                    if (System.currentTimeMillis() - lastUpdateTime <= 3500) {
                        connectionState =0;
                    } else {
                        // connectionState is volatile because this timer thread and the UI thread
                        // both write it. The increment is not atomic, but the only other writes
                        // reset it to 0.
                        connectionState += 1;
                        if (connectionState > 7) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectionState = 0;
                                    if (isDataReady) {
                                        tvBottomLocation.setText(remainingDistanceText);
                                    } else {
                                        tvBottomLocation.setText(pendingName);
                                    }
                                    // Flips after each display, so distance and time take turns in
                                    // the bottom bar.
                                    isDataReady = !isDataReady;
                                }
                            });
                        }
                    }
                }
            }, 100, 500);
        }
    }
    /** 停止轮询计时器 */
    private void stopPollTimer(){
        if(pollTimer!=null){
            pollTimer.cancel();
            pollTimer =null;
        }
        // Emptied before the view is cleared so a pending tick sees empty text and returns early.
        remainingDistanceText ="";
        pendingName = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvBottomLocation.setText("");
            }
        });
    }


    /** 单纯更新界面上的【位置】信息 */
    private void updateLocation(Location location) {

        if (location != null) {
            if(!fleetMode){
                syncMagneticDeclination();
            }
            if (directionMode == 1) {
                if (navMode == 2) {
                    // This branch takes its bearing from lastLocation, not the new fix. Adding 360
                    // and taking % 360 keeps a negative bearing in 0..360. The compass turns the
                    // opposite way, e.g. a bearing of 90 gives a rotation of 270.
                    ivCompress.setRotation(360f - (lastLocation.getBearing() + 360.0f) % 360.0f);
                    seaChartView.setDirectionDegree(lastLocation.getBearing() );
                }else{
                    ivCompress.setRotation(360f - (location.getBearing() + 360.0f) % 360.0f);
                    seaChartView.setDirectionDegree(location.getBearing() );
                    FileLogger.debug("sDirection","跟随船头："+location.getBearing());
                }
                
            } else {
                // Any directionMode other than 1 means north-up: compass and chart both at 0
                // degrees.
                ivCompress.setRotation(0);
                seaChartView.setDirectionDegree(0.0f);
            }
            // 更新我船显示
            updateOwnShip(location);
            // 更新我船信息显示
            updateShipInfo(location);

            if (DebugConfig.randomSearchEnabled) {
                nearbySearchResults.clear();
                searchResults = null;
                nearbySearchResults = RandomSearchGenerator.randomSearchInfos(location.getLatitude(),location.getLongitude());
                drawObstacles();
            }
            // 检查是否要报出转向提示、障碍物、航线偏离、挂网提示等
            // 0.5 节，单位 m/s
            if(location.getSpeed()>0.25722222222222224){
                FileLogger.debug("sMap","-------------速度大于0.5海里，检查信息");
                announceRouteTurns();
                queryVoiceItems(location);
                queryObstaclesAndVoice(location);
                checkRouteDeviation(location);
                checkShipAlarm(location);

                // Reset only after the moving-speed checks have run; slow fixes leave it
                // untouched.
                lastAlarmCheckTime = -1;
            }
            
            // Nearby ship positions are requested on every fix only in aisMode 0, within aisRange
            // of the current position.
            if (aisMode == 0) {
                String token = prefs.getString2("token");
                presenter.loadShipPositions(location.getLongitude(), location.getLatitude(),token, aisRange);
            } 

            // 更新界面
            seaChartView.invalidate();
        }
    }

    /** 语音播报航线拐点 */
    private void announceRouteTurns() {
        if (routePoints != null) {
            if (routePoints.size() > 2) {
                if(seaChartView.getCurRoute()!=-1){
                    if (navMode == 1 || navMode == 2) {
                        NavVoiceManager.getInstance().queryInflectionPrompts(routePoints, navMode,
                                new NavVoiceManager.PromptCallback() {
                                    @Override
                                    public void onPrompt(String strTIP, String tipType, int playMode) {
                                        // 添加语音,并开始播报
                                        VoiceItem voiceItem = new VoiceItem();
                                        voiceItem.setText(strTIP);
                                        voiceItem.setType(6);
                                        voiceItem.setId(tipType);
                                        voiceItem.setPriority(playMode);
                                        if (voiceManager != null) {
                                            voiceManager.addItem(voiceItem);
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    private void syncMagneticDeclination() {

        // Runs on a separate thread so pruning vessels outside aisRange does not block the UI. It
        // is skipped in fleetMode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AisVesselManager.getInstance().removeDistantVessels(aisRange);
            }
        }).start();
    }

    private void updateOwnShip(Location location) {
        // 更新我船
        // 绘制我的船头
        MapEngine.getInstance().getPrimaryLib().SetIfShowOwnship(false);

        // Milliseconds since the user last operated the chart. The 60 s checks below use it to
        // avoid re-centering while the user is panning.
        long timeDiff = System.currentTimeMillis() - seaChartView.getOperateTime();

        float f2 = location.getSpeed() * 1.94f;
        // The map library takes coordinates as degrees × 10^7 in an int, e.g. 122.5° becomes
        // 1225000000. ±180° gives 1.8×10^9, which still fits in an int. Speed is converted from
        // m/s to knots (× 3600 / 1852); 5 m/s is about 9.72 kn.
        MapEngine.getInstance().getPrimaryLib().SetOwnShipCurrentInfo((int) (location.getLongitude() * 10000000.0d),
                (int) (location.getLatitude() * 10000000.0d),
                location.getBearing(), location.getBearing(), 0.0f, (location.getSpeed() * 3600.0f) / 1852.0f, 0.0f);
        Log.e("ownTrackPointCount", location.getLongitude() + " " + location.getLatitude());
        if (navMode == 0) {
            // In navMode 0 the map does not follow the ship while ranging, tagging, alarm or a
            // port result is active, or when following is off.
            if (distanceMode || tagTv.isChecked() || isAlarmOn || hasPortResult || !followShip || followOwnShip) {
                return;
            }
            // While centerCounter is 0 or 1 the map is centered on the ship immediately. After
            // that it re-centers only once the user has left the chart alone for 60 s.
            if (centerCounter <= 1) {
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d), true);
                zoomToFiveNmRange((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d));
                seaChartView.postInvalidate();
            } else if (timeDiff >= 60000) {
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d), true);
                onRotationChanged((float) ((int) (location.getLongitude() * 10000000.0d)), (float) ((int) (location.getLatitude() * 10000000.0d)));
                seaChartView.postInvalidate();
            }
            return;
        }
        // In navMode 3 the same blocking flags stop the anchor move and rotation below. The alarm
        // flag is not among them in this mode.
        if (navMode == 3) {
            if (distanceMode || tagTv.isChecked() || hasPortResult || !followShip) {
                return;
            }
        }
        // During simulated navigation the anchor moves only while following, after 60 s without
        // user input, and until the simulation has finished.
        if (navMode == 1 && followShip && timeDiff >= 60000) {
            if (!analogNavFinished) {
                centerOnMapPoint((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d));
            }
        }
        // Display mode 1 keeps the chart north-up. Mode 2 turns it by 360 minus the bearing so the
        // heading points up the screen.
        if (MapEngine.getInstance().getDisplayMode() == 1) {
            MapEngine.getInstance().getPrimaryLib().RotateMapByScrnCenter(0.0f);
        }
        if (MapEngine.getInstance().getDisplayMode() == 2) {
            MapEngine.getInstance().getPrimaryLib().RotateMapByScrnCenter(360.0f - location.getBearing());
        }
        seaChartView.postInvalidate();
    }
    /** 显示【我的船信息】（经纬度、航向、航速） */
    private void updateShipInfo(Location location) {
        boolean mode = ConfigPreferences.getInstance(this).getBoolean2("showlatmode");
        if (!mode) {
            shipMsgLonTv.setText(CoordinateFormat.formatDegreeMinuteSecond(location.getLongitude(), 1));
            shipMsgLatTv.setText(CoordinateFormat.formatDegreeMinuteSecond(location.getLatitude(), 3));
            latTvNew.setText(CoordinateFormat.formatLatitudeAlt(location.getLatitude()));
            lonTvNew.setText(CoordinateFormat.formatLongitudeAlt(location.getLongitude()));
        } else {
            shipMsgLonTv.setText(new DecimalFormat("#.0000").format(location.getLongitude()) + "E");
            shipMsgLatTv.setText(new DecimalFormat("#.0000").format(location.getLatitude()) + "N");
            lonTvNew.setText(new DecimalFormat("#.00").format(location.getLongitude()) + "E");
            latTvNew.setText(new DecimalFormat("#.00").format(location.getLatitude()) + "N");
        }
        int parseInt = (int) location.getBearing();
        // Pads the heading to three digits, e.g. 7 becomes "007" and 45 becomes "045". Zero or any
        // negative value shows "000".
        String valueOf = (parseInt <= 0 ? "000"
                : parseInt < 10 ? "00" + parseInt : parseInt < 100 ? "0" + parseInt : "" + parseInt);
        headingTvNow.setText("航向:" + valueOf + "度");
        // Speed in knots, rounded to one decimal; the 4 passed to setScale is
        // BigDecimal.ROUND_HALF_UP.
        speedTvNew
                .setText("航速:" + new BigDecimal(((location.getSpeed() * 3600.0f) / 1852.0f)).setScale(1, 4).floatValue() + "节");
    }

    /** 显示当前日期及农历 */
    private void updateDateTime(){
        SimpleDateFormat dDate  = new SimpleDateFormat("yyyy.MM.dd ");
        dateTimeNow.setText(dDate.format(new Date()));
        Calendar calendar = Calendar.getInstance();
        LunarCalendar lunar = new LunarCalendar(calendar);
        datetimeTv.setText("农历"+lunar.toString());
    }

    // 调用航线检测
    private void checkRouteDeviation(Location location){
        // This timestamp is the key the trace cache uses to pair the start of a check with its
        // later result.
        long currentTimeMillis = System.currentTimeMillis();
        if(DebugConfig.traceEnabled){
            TestDataCache.startDistanceCheck(currentTimeMillis);
        }
        RouteCheckMessage routeCheckMessage = RouteChecker.getInstance().checkRoute(location);
        // A null result means the checker has no route to compare against. The remaining-distance
        // text is then left as it was.
        if (routeCheckMessage == null) {
            FileLogger.error("sRoute","航线偏离检测未初始化");
            if(DebugConfig.traceEnabled){
                TestDataCache.failDistanceCheck(currentTimeMillis,"检测结果为空：可能未初始化");
            }

        } else {
            if(DebugConfig.traceEnabled){
                TestDataCache.completeDistanceCheck(currentTimeMillis, JSON.toJSONString(routeCheckMessage),"偏航检测成功");
            }


            // Remaining distance in metres is converted to nautical miles and rounded half-up to
            // one decimal, e.g. 18520 m gives 10.0.
            double remainDis = new BigDecimal(routeCheckMessage.getRemainDis() / 1852.0).setScale(1, 4).doubleValue();
            // Seconds = miles × 3600 / zoomLevel. With the default of 8, 10.0 nm gives 4500 s.
            long remainTime = (long) (60.0 * remainDis * 60.0 / zoomLevel);
            // 计算航线剩余航程和航时
            if (remainDis > 0.0d) {
                remainingDistanceText = "剩余航程：" + remainDis + "海里";
            } else {
                remainingDistanceText ="";
            }
            // 计算航线剩余航时
            if (remainTime > 0L) {
                String formattedTime = TimeFormatter.formatDuration(remainTime * 1000L);
                pendingName = "剩余航时：" + formattedTime;
            } else {
                pendingName = "";
            }

            // 更新轮询计时器
            startPollTimer();
            FileLogger.debug("sRoute","检查航线偏离结果:"+routeCheckMessage.getState()+","+routeCheckMessage.getOffsetDis()+","+routeCheckMessage.getRemainDis());

            // State 2 is the ordinary deviation. Offsets under 0.2 nm (370.4 m) are logged and not
            // announced.
            if (routeCheckMessage.getState() == 2) {// 偏航
                double offsetDis = routeCheckMessage.getOffsetDis();
                if (offsetDis < 0.2 * 1852) {// 偏航距离小于0.2海里
                    FileLogger.error("sRoute","检查航线偏离错误");
                    return;
                }
                double accurateValue = new BigDecimal(offsetDis / 1852.0).setScale(1, 4).doubleValue();
                String voiceText = " 你已经偏离航线"+accurateValue+" 海里，请重新核对航线。";
                // analogStartMs is shared by states 2, 3 and 4. Any deviation announcement
                // therefore silences all three for 30 s.
                if (System.currentTimeMillis() - analogStartMs >= 30 * 1000 ) {
                    VoiceItem voiceItem = new VoiceItem();
                    voiceItem.setText(voiceText);
                    voiceItem.setType(2);
                    voiceItem.setPriority(100);
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                    analogStartMs = System.currentTimeMillis();
                }
            } else if (routeCheckMessage.getState() == 3) {//严重偏航
                double offsetDis = routeCheckMessage.getOffsetDis();
                // 926 m is 0.5 nm; a severe deviation closer than this is not announced.
                if (offsetDis < 926) {
                    // 偏航距离小于0.5海里
                    FileLogger.error("sRoute","检查航线偏离错误");
                    return;
                }
                double accurateValue = new BigDecimal(offsetDis / 1852.0).setScale(1, 4).doubleValue();
                if (System.currentTimeMillis() - analogStartMs >= 30 *1000) {
                    VoiceItem voiceItem = new VoiceItem();
                    String voiceText = " 您已严重偏离航线，请您重新规划航线。";
                    voiceItem.setText(voiceText);
                    voiceItem.setType(2);
                    voiceItem.setPriority(100);
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                    analogStartMs = System.currentTimeMillis();
                }
            } else if (routeCheckMessage.getState() == 4) {
                // State 4 reports the distance and bearing to the route start. A distance of zero
                // or less announces nothing.
                double startDis = routeCheckMessage.getStartDis();
                if (startDis<=0){
                    return;
                }
                double angle = new BigDecimal(routeCheckMessage.getStartAngle()).setScale(1, 4).doubleValue();
                String voiceText = " 距离航线起点" + new BigDecimal(startDis / 1852.0).setScale(1, 4).doubleValue()
                        + "海里"+",方位"+angle+"度";
                if (System.currentTimeMillis() - analogStartMs >= 30 * 1000 ){
                    VoiceItem voiceItem = new VoiceItem();
                    voiceItem.setText(voiceText);
                    voiceItem.setType(2);
                    voiceItem.setPriority(100);
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                    analogStartMs = System.currentTimeMillis();
                }
            }
            // startPollTimer already ran above in this branch, so this call only acts if the timer
            // was stopped in between.
            if (pollTimer == null) {// 第一次计算剩余航程、航时，start
                startPollTimer();
            }
        }
    }
    /** 检查是否挂网（航速大于0.5节时调用） */
    private void checkShipAlarm(Location location){
        long currentTimeMillis = System.currentTimeMillis();
        if(DebugConfig.traceEnabled){
            TestDataCache.startAlarmCheck(currentTimeMillis);
        }
        // With the alarm switched off, no query is made, and only the trace cache records the
        // skip.
        if (alarmEnabled) {

                // The current time goes to the outlier query as milliseconds held in a double.
                double time = (double) System.currentTimeMillis();
                double speed = location.getSpeed();
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                int alarmType = nsvSetting.getAlarmType();

                FileLogger.debug("sAlarm","挂网报警信息:经纬度、速度("+longitude+","+latitude+"),"+speed+",时间:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+",毫秒:"+System.currentTimeMillis()+",等级:"+alarmType);
                // The result arrives through the callback. The trace entry is completed there
                // using the timestamp taken at the start of this method.
                NavVoiceManager.getInstance().queryOutliers(time, speed, longitude, latitude, alarmType, new NavVoiceManager.OutlierCallback() {
                    @Override
                    public void onOutliers(List<OutlierMsg> list) {
                        // A null or empty list means no snag. Any returned outlier triggers the
                        // spoken warning.
                        if (list != null && list.size() > 0) {
                            FileLogger.debug("sAlarm","挂网检查结果:挂网，播报语音");

                            VoiceItem voiceItem = new VoiceItem();
                            String voiceText = "我船可能已经挂网，请注意检查确认!";
                            voiceItem.setText(voiceText);
                            if (voiceManager != null) {
                                voiceManager.addItem(voiceItem);
                            }

                            if(DebugConfig.traceEnabled){
                                TestDataCache.completeAlarmCheck(currentTimeMillis, JSON.toJSONString(list),voiceText);
                            }
                        } else {
                            FileLogger.debug("sAlarm","挂网检查结果:未挂网");
                            if(DebugConfig.traceEnabled){
                                TestDataCache.completeAlarmCheck(currentTimeMillis, "","无挂网");
                            }
                        }
                    }
                });
            } else {
                if(DebugConfig.traceEnabled){
                    TestDataCache.completeAlarmCheck(currentTimeMillis, "","未开启挂网检测");
                }
            }
    }

    float scaleFactor;
    /**
     * 风场等值线请求的标识
     */
    private String lastFishingName;

    /**
     * 监听AIS消息回调
     */
    @Override
    public void onAisShipMsg(AisShipMsg aisShipMsg) {
        // Entries are merged by MMSI and are never removed here, so a ship seen once stays in
        // shipMap. A later report with the same MMSI replaces the earlier one. Points with a null
        // entry or an MMSI of 0 or less are ignored.
        if (shipMap == null) {
            shipMap = new HashMap<>();
        }
        if (aisShipMsg.getShipPoints() != null && !aisShipMsg.getShipPoints().isEmpty()) {
            for (AisShipMsg.ShipPointsBean shipPoint : aisShipMsg.getShipPoints()) {
                if (shipPoint != null && shipPoint.getMmsi() > 0) {
                    shipMap.put(shipPoint.getMmsi(), shipPoint);
                }
            }
        }

        // App-reported ships are merged after the AIS ships, so for a shared MMSI the app entry
        // wins.
        if (aisShipMsg.getAppShipPoints() != null && !aisShipMsg.getAppShipPoints().isEmpty()) {
            for (AisShipMsg.ShipPointsBean shipPoint : aisShipMsg.getAppShipPoints()) {
                if (shipPoint != null && shipPoint.getMmsi() > 0) {
                    shipMap.put(shipPoint.getMmsi(), shipPoint);
                }
            }
        }

        if (shipPoints == null) {
            shipPoints = new ArrayList<>();
        }
        // shipPoints is rebuilt from the whole map on every message. It is the accumulated list
        // that the collision detector reads, not just the latest batch.
        shipPoints.clear();
        for (AisShipMsg.ShipPointsBean shipPoint : shipMap.values()) {
            if (shipPoint != null) {
                shipPoints.add(shipPoint);
            }
        }

        // In fleet mode the map and list are still updated, but no chart update and no collision
        // check runs.
        if (fleetMode) {
            return;
        }

        final List<AisShipMsg.ShipPointsBean> ships = aisShipMsg.getShipPoints();
        final List<AisShipMsg.ShipPointsBean> appShips = aisShipMsg.getAppShipPoints();
        FileLogger.error("aisShipMsg", (ships != null ? ships.size() : 0) + "");

        // Runs off the UI thread. Each run records its own thread id in lastClickTime, so a newer
        // AIS message makes older runs stop updating ships at their next loop check. The field is
        // neither volatile nor locked, so that hand-off is best effort.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long curAddShipId = Thread.currentThread().getId();
                FileLogger.error("curAddShipId", lastClickTime + " ");
                lastClickTime = curAddShipId;
                if (ships != null && ships.size() > 0) {
                    for (int i = 0; i < ships.size(); i++) {
                        // Stops this run once a later message has claimed lastClickTime, so a
                        // stale batch is not pushed after a newer one.
                        if (curAddShipId != lastClickTime) {
                            break;
                        }
                        AisVesselManager.getInstance().updateShipPoint(ships.get(i),aisRange);
                    }
                }

                if (appShips != null && appShips.size() > 0) {
                    for (int i = 0; i < appShips.size(); i++) {
                        // Same superseded-run check as for the plain AIS list, applied to the
                        // app-reported ships.
                        if (curAddShipId != lastClickTime) {
                            break;
                        }
                        AisVesselManager.getInstance().updateShipPoint(appShips.get(i),aisRange);
                    }
                }

                // 最多每30秒做一次前方碰撞检测
                if (detectionEnabled &&
                        (System.currentTimeMillis() - elapsedTime >= 30 * 1000)) {
                    // The timestamp is taken before detection runs. A detection that returns
                    // nothing still uses up the 30-second window.
                    elapsedTime = System.currentTimeMillis();
                    List<ShipTrack.CollisionResult> result = null;
                    // In mode 2 the check uses lastLocation, and in every other mode it uses
                    // currentLocation. A null or zero-speed fix skips the check, and result stays
                    // null, so the tip view is reset.
                    if (navMode == 2) {
                        if (lastLocation != null && lastLocation.getSpeed() != 0) {
                            // Coordinates go in as degrees times 1e7, truncated to int; for
                            // example 121.5 degrees becomes 1215000000. Speed is converted from
                            // m/s to knots: 5 m/s / 1852 * 3600 ≈ 9.72 kn.
                            result = ForwardCollisionDetector.getInstance().detectForwardCollision((int) (lastLocation.getLongitude() * 1e7), (int) (lastLocation.getLatitude() * 1e7), lastLocation.getSpeed() / 1852 * 3600, lastLocation.getBearing(), shipPoints);
                        }
                    } else {
                        if (currentLocation != null && currentLocation.getSpeed() != 0) {
                            result = ForwardCollisionDetector.getInstance().detectForwardCollision((int) (currentLocation.getLongitude() * 1e7), (int) (currentLocation.getLatitude() * 1e7), currentLocation.getSpeed() / 1852 * 3600, currentLocation.getBearing(), shipPoints);
                        }
                    }
                    if (result != null && result.size() > 0) {
                        if (voiceManager != null) {
                            // Queued speech items are dropped first, so only the warnings from
                            // this pass are spoken.
                            voiceManager.removeTtsItems();
                        }

                        for (int i = 0; i < result.size(); i++) {
                            VoiceItem warningItem = VoiceMessageBuilder.createWarningItem(result.get(i));

                            warningItem.setVoiceHandle(new VoiceHandle() {
                                @Override
                                public void handleVoice(final CollisionAttribute attribute) {
                                    if (attribute != null) {
                                        // highlightVessel is called on the callback's thread. Only
                                        // the tip view change below is posted to the UI thread.
                                        HighlightController.getInstance().highlightVessel(MapEngine.getInstance().getPrimaryLib(), attribute.getShipMmsi(), 10);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Warning levels map inversely onto danger levels:
                                                // levels 3 and 4 give 1, level 2 gives 2, and level
                                                // 1 gives 3. Any other level leaves the tip view
                                                // unchanged.
                                                if (attribute.getMsgWarnLevel() == 3 || attribute.getMsgWarnLevel() == 4) {
                                                    tipView.setDangerousLevel(1);
                                                } else if (attribute.getMsgWarnLevel() == 2) {
                                                    tipView.setDangerousLevel(2);
                                                } else if (attribute.getMsgWarnLevel() == 1) {
                                                    tipView.setDangerousLevel(3);
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                            if (voiceManager != null) {
                                voiceManager.addItem(warningItem);
                            }
                        }


                    } else {
                        // This line runs on the background thread, not through runOnUiThread.
                        tipView.reset();
                    }

                }
            }
        }).start();
    }

    @Override
    public void onWindDataLoaded(WindData response) {
        windData = response;
        // getData() is assumed to be non-null whenever the response is non-null.
        if (windData != null && windData.getData().size() > 0) {
            // Starts from index 0. selectNearestWindItem overwrites it with the chosen item, and
            // an empty list is already excluded by the size check.
            currentZoom = 0;
            selectNearestWindItem(windData.getData());
            if (hydrologyLayerTv.isChecked()) {
                checkUnloadedOfflineMap();
                requestRegionData();
            }
        }
    }

    @Override
    public void onWindContourIcon(WindContourIcon response, String fishingName) {
        // Clears the loading flag that loadWindItem set. The error path below does the same.
        hasLocationLock = false;
        dismissLoadingDialog();
        if (hydrologyLayerTv.isChecked()) {
            // Colour marks are cleared before the contour is drawn, and only while the hydrology
            // layer is still checked. A response that arrives after the layer is unchecked is
            // discarded.
            clearColorMarks(response.getColormark());

            drawWindContour(response);

        }
    }

    @Override
    public void onHomePairError(String message, String fishingName) {
        hasLocationLock = false;
        ToastUtil.showShortToast(this, message);
        dismissLoadingDialog();
    }

    /**
     * 主要功能：选择距离当前时间最近的渔情选项
     * 具体实现：
     * 1. 获取当前时间，并设置时间格式为"yyyy-MM-dd HH:mm"
     * 2. 获取当前月份和年份
     * 3. 遍历所有渔情文件，设置年份信息
     * 4. 遍历所有渔情文件，找到距离当前时间最近的渔情，并选中该项
     * 5. 如果没有找到最近的渔情，默认选中最后一项
     *
     * @param windDataList 渔情文件列表
     */
    private void selectNearestWindItem(List<WindDataItem> windDataList) {
        if (windDataList == null || windDataList.size() == 0)
            return;
        SimpleDateFormat inFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String currentTime = inFmt.format(new Date());
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        // 年份调整（处理跨年边界）
        for (int i = 0; i < windDataList.size(); i++) {
            WindDataItem item = windDataList.get(i);
            String day = item.getDay();
            // getDay() must start with a month number followed by "月", for example "3月5日". Any
            // other form throws here.
            int itemMonth = Integer.parseInt(day.substring(0, day.indexOf("月")));
            // Items carry no year. In December, months 1 to 6 are taken as next year; in January,
            // months 7 to 12 are taken as last year. For example, a "1月" item seen in December
            // 2024 becomes 2025.
            if (currentMonth == 12) {
                if (itemMonth <= 6)
                    item.setYear((currentYear + 1) + "年");
                else
                    item.setYear(currentYear + "年");
            } else if (currentMonth == 1) {
                if (itemMonth > 6)
                    item.setYear((currentYear - 1) + "年");
                else
                    item.setYear(currentYear + "年");
            } else
                item.setYear(currentYear + "年");
        }

        // 查找时间最近的渔情（精确到分钟）
        for (int i = 0; i < windDataList.size(); i++) {
            WindDataItem item = windDataList.get(i);
            // The rebuilt text has the form "2025年01月05日 08:00". When it fails to parse,
            // parsedTime stays null and is passed to compareDateTimes as null.
            String fullDate = item.getYear() + item.getDay() + " " + item.getTxt();
            String parsedTime = null;
            try {
                Date parsed = dateFmt.parse(fullDate);
                parsedTime = inFmt.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The first item later than now is chosen, so the list must be in ascending time
            // order. If none is later, the last item is chosen.
            if (DateTimeUtil.compareDateTimes(parsedTime, currentTime) == 1) {
                windDataList.get(i).setSelect(true);
                currentZoom = i;
                return;
            }
            if (i == windDataList.size() - 1) {
                windDataList.get(i).setSelect(true);
                currentZoom = i;
            }
        }
    }

    private void loadWindItem(WindDataItem windDataItem) {
        hasLocationLock = true;
        windDatetimeTv.setText(windDataItem.getDay() + " " + windDataItem.getTxt());
        showLoadingDialog();
        // Each request gets a fresh UUID tag in lastFishingName, which the contour callbacks
        // receive back as fishingName.
        lastFishingName = UUID.randomUUID().toString();
        presenter.loadWindContour(windDataItem.getUrl(), lastFishingName);
    }

    @Override
    public void onHomeError(String s) {
        ToastUtil.showShortToast(this, s);
    }

    @Override
    public void onLoadError(String s) {
        ToastUtil.showShortToast(this, s);
    }

    /**
     * 主要作用：动态调整界面控件位置的布局
     * 具体实现：
     * 1. 判断当前导航模式
     * 2. 根据导航模式显示或隐藏退出导航按钮和底部横线
     * 3. 根据导航模式设置不同的底部边距
     */
    public void unregisterPushReceiver() {
        // Modes 0 and 3 share one layout with no exit button. Modes 1 and 2 raise the location
        // button, the help button and the tip by bottomBarOffset, leaving room for the navigation
        // bar. Other modes change nothing.
        if (navMode == 0) {
            exitNagivationImg.setVisibility(View.GONE);
            naviOverLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            // This assumes all three views sit in a RelativeLayout, or the cast throws.
            locationParams.bottomMargin = iconSizePx;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            helpParams.bottomMargin = helpBtnMargin;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin;
            llHelpTip.setLayoutParams(tipParams);
        }
        if (navMode == 3) {
            exitNagivationImg.setVisibility(View.GONE);
            naviOverLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            locationParams.bottomMargin = iconSizePx;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            helpParams.bottomMargin = helpBtnMargin;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin;
            llHelpTip.setLayoutParams(tipParams);
        }
        if (navMode == 2 || navMode == 1) {
            exitNagivationImg.setVisibility(View.VISIBLE);
            naviOverLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            locationParams.bottomMargin = iconSizePx + bottomBarOffset;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            // With the dp values above this gives 40 + 45 + 40 = 125 dp of bottom margin for help,
            // against 85 dp outside navigation.
            helpParams.bottomMargin = helpBtnMargin + bottomBarOffset;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin + bottomBarOffset;
            llHelpTip.setLayoutParams(tipParams);
        }
    }

    /**
     * 主要功能：根据点击类型进行相应操作
     * 参数列表：
     * type:点击类型
     * lon:经度
     * lat:纬度
     */
    @Override
    public void onPointSelected(int type, double lon, double lat) {

        switch (type) {
            case 0:
                showSignDialog(lon, lat, null);
                break;
            case 1:
                showSignDialog(lon, lat, null);
                break;
            case 2:
                ToastUtil.showShortToast(this, "详情功能待实现");
                break;
            case 3: {
                if (currentLocation != null) {
                    // Coordinates are passed as degrees times 1e7. The multiply by 1852 treats the
                    // library result as nautical miles and turns it into metres, so targets under
                    // 100 m are refused.
                    double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint((int) (currentLocation.getLongitude() * 1e7), (int) (currentLocation.getLatitude() * 1e7), (int) (lon * 1e7), (int) (lat * 1e7));
                    distance *= 1852;
                    if (distance < 100) {
                        ToastUtil.showShortToast(this, "已在目标位置附近");
                        return;
                    }
                    // The current scale and the screen-centre geographic point are stored before
                    // leaving, so the chart view can be restored afterwards.
                    MapEngine.getInstance().setZoomLevel(MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
                    M_POINT point = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth() / 2, seaChartView.getHeight() / 2);
                    MapEngine.getInstance().setOffsetX(point.x);
                    MapEngine.getInstance().setOffsetY(point.y);
                    // The current navigation is ended and its saved flag and speech are cleared
                    // before route selection starts.
                    resetNavigation();
                    prefs.saveBoolean("navigation", false);
                    if (voiceManager != null) {
                        voiceManager.clearAll();
                    }
                    Intent intent = new Intent(this, SelectRouteActivity.class);
                    intent.putExtra("is_here", true);
                    intent.putExtra("dlat", lat);
                    intent.putExtra("dlon", lon);
                    intent.putExtra("lon", currentLocation.getLongitude());
                    intent.putExtra("lat", currentLocation.getLatitude());
                    intent.putExtra("speed", currentLocation.getSpeed());
                    intent.putExtra("bearing", currentLocation.getBearing());
                    // The result returns to onActivityResult with request code 100.
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.showShortToast(this, "定位中，请稍后");
                }
                break;
            }
            case 4: {
                // "取消收藏"
                SearchPoint pointStore = searchPointDao.findById(seaChartView.getStoreId());
                if (pointStore != null) {
                    // A collection value of 2 drops to 0 and 1 drops to -1. Other values are
                    // written back unchanged.
                    if (pointStore.getCollection() == 2) {
                        pointStore.setCollection(0);

                    } else if (pointStore.getCollection() == 1) {
                        pointStore.setCollection(-1);
                    }
                    searchPointDao.updatePoint(pointStore);
                    // The server delete is sent only for records that have a server id. The local
                    // update happens whether or not it succeeds.
                    if (pointStore.getServerId() > 0) {
                        StoreRequest.getInstance().deleteShip(pointStore.getServerId() + "", new StringCallback() {
                            @Override
                            public void onSuccess(int code, String message, String serverTime) {
                                FileLogger.debug("sMap", "收藏船删除成功");
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                FileLogger.debug("sMap", "收藏船删除失败");
                            }
                        });
                    }
                    seaChartView.invalidate();
                } else {
                    ToastUtil.showShortToast(this, "数据库未保存该数据");
                }
                break;
            }
            case 5: {
                hideSearchViews();
                searchSv.searchAtLocation(lon, lat);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSwitchStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tagTv.setChecked(false);
            }
        });
    }

    @Override
    public void onSwitchEnd() {
        FileLogger.debug("sMap", "加载海图完成");
        handleNavigationNotice();
    }

    @Override
    public void onObjectSelected(final ObjectArrayInfo objectArrayInfo, SoundPoint sPoint) {
        boolean exists = false;
        if (objectArrayInfo != null) {
            FileLogger.error("objectArrayInfo", objectArrayInfo.objCount + "");
            for (ObjectInfo objectInfo : objectArrayInfo.objects) {
                // An object on layer position 70 at the tapped spot suppresses the depth toast.
                if (objectInfo.layerpos == 70) {
                    exists = true;
                }
            }
        }

        if (sPoint != null && !exists) {
            // A depth of 0 or less is reported as no depth data.
            if (sPoint.depth > 0) {
                ToastUtil.showShortToast(AppContext.getContext(), "水深：" + sPoint.depth + "米");
            } else {
                ToastUtil.showShortToast(AppContext.getContext(), "没有水深信息");
            }
        } else {
            ToastUtil.showShortToast(AppContext.getContext(), "没有水深信息");
        }
    }

    @Override
    public boolean isOverlayVisible() {
        // In modes 0 and 3 without follow-ship, the overlay always counts as visible. With
        // follow-ship, only SHOW counts as visible. HIDE, the transition states and a null
        // panelState all return false.
        if (navMode == 0 || navMode == 3) {
            if (!followShip) {
                return true;
            } else {
                if (panelState == VisibilityState.HIDE) {
                    return false;
                }
                if (panelState == VisibilityState.SHOW) {
                    return true;
                }
            }
        } else if (navMode == 2 || navMode == 1) {
            return false;
        }

        return false;
    }

    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        // A tap first closes the point panel, then the edit panel, and toggles the overlay only
        // when neither was open. In navigation modes 1 and 2 it does nothing while a point is
        // selected.
        if (navMode == 0 || navMode == 3) {
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.hideSelectedPointIcon();
            } else if (pevEdit.getVisibility() == View.VISIBLE) {
                pevEdit.setVisibility(View.GONE);
            } else {
                toggleOverlay();
            }
        } else if ((navMode == 2 || navMode == 1) && !hasSelectedPoint) {
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.hideSelectedPointIcon();
            } else if (pevEdit.getVisibility() == View.VISIBLE) {
                pevEdit.setVisibility(View.GONE);
            } else {
                showControlsTemporarily();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        FileLogger.info("一键渔区");
        fishInfo.setDistance(message);
    }

    @Override
    public void drawTrack(List<Point> points) {
        this.routePoints = points;
    }
    private Dialog fishingDialog;// 最近一次查询的船队船只列表
    private long lastRefreshTime = 0;

    @Override
    public void onZoomChanged(float zoom, float scaleFactor) {
        // In modes 1 and 2, a zoom counts as user activity and refreshes lastUpdateTime.
        if (navMode == 2 || navMode == 1) {
            lastUpdateTime = System.currentTimeMillis();
        }
        // Screen coordinates are truncated to int before conversion, so any fractional part of
        // zoom or scaleFactor is dropped.
        M_POINT pt = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo((int) zoom, (int) scaleFactor);
        String show;

        // When "showlatmode" is false the position is shown as degrees-minutes-seconds; when true
        // it is shown as decimal degrees with N/E suffixes.
        if (!ConfigPreferences.getInstance(this).getBoolean2("showlatmode")) {
            StringBuffer sb = new StringBuffer();
            // pt holds degrees scaled by 10,000,000, so y 312345678 becomes 31.2345678 degrees; y
            // is latitude and goes first.
            sb.append(CoordinateFormat.formatDegreeMinuteSecond((double) pt.y * 1.0 / (double) 10000000, 3));
            sb.append(" ");
            // x is longitude, scaled the same way, so x 1214567890 becomes 121.456789 degrees.
            sb.append(CoordinateFormat.formatDegreeMinuteSecond((double) pt.x * 1.0 / (double) 10000000, 1));
            show = sb.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            // "#.0000" keeps four decimals, so 31.2345678 prints as "31.2346". The N and E
            // suffixes are fixed and do not change for southern or western values.
            sb.append(new DecimalFormat("#.0000").format((double) pt.y * 1.0 / (double) 10000000)).append("N ")
                    .append(new DecimalFormat("#.0000").format((double) pt.x * 1.0 / (double) 10000000)).append("E");
            show = sb.toString();
        }
        tvBottomLocation.setText(show);
    }

    @Override
    public void drawRoute(List<Point> pointList) {

    }

    @Override
    public void onRotationChanged(float rotation, float compassRotation) {
        FileLogger.debug("sWater", "长江航道当前点击位置:(" + rotation + "," + compassRotation + ")");
        drawObstacles();

    }

    @Override
    public void onMapTap(double x, double y) {
    }

    @Override
    public void onCoordinateTapped(double latitude, double longitude) {
        Log.i("标注", latitude + "," + longitude);
        MobclickAgent.onEvent(this, "LongTouchSign");
        showPointOnChart(latitude, longitude);
    }

    @Override
    public void onPositionReport(double longitude, double latitude, String name) {
        Log.i("标注点的点击事件", longitude + "," + latitude);
        showMarkPoint(longitude, latitude, name);
    }

    private void showMarkPoint(double longitude, double latitude, String name) {
        // Rejects coordinates outside ±180 longitude and ±90 latitude before anything is shown or
        // looked up.
        if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
            ToastUtil.showShortToast("经纬度错误");
            return;
        }
        if (npvPoint.getVisibility() == View.GONE) {
            npvPoint.setVisibility(View.VISIBLE);
        }
        Point showPoint = new Point();
        showPoint.x = longitude;
        showPoint.y = latitude;
        npvPoint.showPoint(showPoint, name);
        // 点收藏
        int currentPointId = SearchPointDao.getInstance(AppContext.getContext()).findIdByLatLon(longitude, latitude);
        // A stored id of -1 or lower means the point is not a saved favourite, so the uncollected
        // icon is shown; any other id marks it as collected.
        if (currentPointId <= -1) {
            npvPoint.setStoreState(R.drawable.uncollectpoint, currentPointId);
        } else {
            npvPoint.setStoreState(R.drawable.collectpoint, currentPointId);
        }
    }

    @Override
    public void onVesselSelected(OtherVesselCurrentInfo vesselCurrentinfo, OtherShipBaicInfo shipBasicInfo) {
        AisShipMsg.ShipPointsBean selectShipBean = null;

        // Offline AIS mode reads ships from AisShipCache. The cache fields are copied into a
        // ShipPointsBean under differently named setters, so the pairing here must stay in step
        // with the reverse mapping in showShipDetail.
        if (ConfigPreferences.getInstance(this).getBoolean2("is_ais_offline")) {
            // If no cached ship exists for this MMSI, the method stops with a toast and does not
            // fall through to the fleet or online sources.
            if (AisShipCache.getInstance().getShip(shipBasicInfo.itrMmsi) == null) {
                ToastUtil.showShortToast(this, "数据不存在");
                return;
            } else {
                AisShip aisShip = AisShipCache.getInstance().getShip(shipBasicInfo.itrMmsi);
                selectShipBean = new AisShipMsg.ShipPointsBean();
                selectShipBean.setMmsi(aisShip.getMmsi());
                selectShipBean.setLat(aisShip.getLatitude());
                selectShipBean.setLon(aisShip.getLongitude());
                selectShipBean.setCourseOverGround(aisShip.getCourse());
                selectShipBean.setCnName(aisShip.getDeviceId());
                selectShipBean.setDelayState(aisShip.getShipType());
                selectShipBean.setDestination(aisShip.getVoyage());
                selectShipBean.setDisplayShipType(aisShip.getAccuracy());
                selectShipBean.setDistance(aisShip.getImo());
                selectShipBean.setDrought(aisShip.getDraft());
                selectShipBean.setLength(aisShip.getRateFlag());
                selectShipBean.setName(aisShip.getDisplayName());
                selectShipBean.setSpeedOverGround(aisShip.getSpeed());
                selectShipBean.setNantion(aisShip.getChineseName());
                selectShipBean.setToPort(aisShip.getPortLength());
                selectShipBean.setToStern(aisShip.getBowLength());
                selectShipBean.setToStarboard(aisShip.getSternLength());
                selectShipBean.setToBow(aisShip.getLength());
                selectShipBean.setUpdateDate(aisShip.getUpdateTime());
                selectShipBean.setWidth(aisShip.getWidth());
                selectShipBean.setType(aisShip.getShortName());
            }
        }

        else if (fleetMode && fleetShips != null) {
            int mmsi = shipBasicInfo.itrMmsi;
            JFleetShip matched = null;
            // The loop does not break, so if several entries share the same MMSI, the last one
            // wins.
            for (JFleetShip s : fleetShips) {
                if (s != null && s.getMmsi() == mmsi) {
                    matched = s;
                }
            }
            // A fleet ship without an AIS record is treated as not found, which leads to the
            // "船信息错误" toast below.
            if (matched != null && matched.getAisShip() != null) {
                selectShipBean = new AisShipMsg.ShipPointsBean();
                selectShipBean.setCnName(matched.getCnName());
                selectShipBean.setMmsi(matched.getMmsi());
                selectShipBean.setCallSign(matched.getCallsign()); // 呼号
                selectShipBean.setName(matched.getName());
                selectShipBean.setToStern(matched.getAisShip().getToStern());
                selectShipBean.setUpdateDate(matched.getAisShip().getUpdateDate() + "");
                selectShipBean.setCourseOverGround(matched.getAisShip().getCourseOverGround());
                selectShipBean.setToPort(matched.getAisShip().getToPort());
                selectShipBean.setSpeedOverGround(matched.getAisShip().getSpeedOverGround());
                selectShipBean.setLon(matched.getAisShip().getLon());
                selectShipBean.setType(matched.getAisShip().getType());
                selectShipBean.setToStarboard(matched.getAisShip().getToStarboard());
                selectShipBean.setToBow(matched.getAisShip().getToBow());
                selectShipBean.setLat(matched.getAisShip().getLat());
                selectShipBean.setLength(matched.getAisShip().getLength());
                selectShipBean.setWidth(matched.getAisShip().getWidth());
                // Caching the bean in shipMap lets showShipDetail find fleet ships when aisMode is
                // 0.
                shipMap.put(matched.getMmsi(), selectShipBean);
            }
        } else if (shipPoints != null) {// 在线状态获取数据
            // This is a linear scan with no break, so the last matching MMSI wins. The selected
            // bean is the list element itself, not a copy.
            for (int i = 0; i < shipPoints.size(); i++) {
                if (shipBasicInfo.itrMmsi == shipPoints.get(i).getMmsi()) {
                    selectShipBean = shipPoints.get(i);
                }
            }
        }
        if (selectShipBean != null) {
            svShip.bindShip(selectShipBean);
            // The ship panel and the point panel are mutually exclusive. Showing a ship hides the
            // point panel and leaves selected-point mode on the chart.
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.hideSelectedPointIcon();
            }
            svShip.setVisibility(View.VISIBLE);
            selectedShip = selectShipBean; // 保存当前选中对象
        } else {
            ToastUtil.showLongToast("船信息错误");
        }
    }

    private void hideControlsIfIdle() {
        FileLogger.debug("sMap", "是否是测距:" + distanceMode);
        // Controls stay visible while distance measuring, while a point is selected, while chart
        // info is open, or while the mask is visible.
        if (!distanceMode && !hasSelectedPoint && !hasChartInfo && vMask.getVisibility() != View.VISIBLE) {
            hideMapControls();
        }
    }

    // 显示控件，5 秒后在空闲状态下自动隐藏
    private void showControlsTemporarily() {
        showMapControls();
        // The chart update date is shown only after hideUpdateTip has stored a positive timestamp;
        // -1 means no date is known.
        if (chartUpdateTime > 0L) {
            tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            tvUpdateTime.setVisibility(View.GONE);
        }
        if (isLocked) {
            llUpdate.setVisibility(View.VISIBLE);
        } else {
            llUpdate.setVisibility(View.GONE);
        }
        // Cancelling the previous timer restarts the 5-second countdown on every call, so repeated
        // taps keep the controls visible.
        if (hideMaskTimer != null) {
            hideMaskTimer.cancel();
        }
        hideMaskTimer = new Timer();
        hideMaskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so any view changes must be posted back
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideControlsIfIdle();
                    }
                });
            }
        }, 5000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Route results require request 100, result 10071, and a non-null intent. "out_real" is
        // read both into PointStore and into routePoints.
        if (requestCode == 100 && resultCode == 10071 && intent != null) {
            PointStore.setRoutePoints((List) intent.getSerializableExtra("out_route"));
            PointStore.setTrackPoints((List) intent.getSerializableExtra("out_real"));
            routePoints = (List) intent.getSerializableExtra("out_real");
            // At least two points are needed to form a route; anything shorter is ignored and the
            // current mode is kept.
            if (routePoints != null && routePoints.size() > 1) {
                // Any active navigation or simulated navigation is reset before the new route is
                // drawn.
                if (navMode == 2 || navMode == 1) {
                    resetNavigation();
                }
                seaChartView.clearRoute();
                seaChartView.setRoute(routePoints);
                // navMode 3 is set only after the route has been drawn on the chart.
                navMode = 3;
                zoomToRoute(routePoints);
                unregisterPushReceiver();
            }
        } else if (requestCode == 101) {
            AppUpdateManager.getInstance().checkUpdateWithCallback(new AppUpdateManager.VersionCallback() {
                @Override
                public void onVersion(Version version) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No newer version: tell the user; otherwise the my page shows the update.
                            if (!version.isUpdate()) {
                                handleNoMessage();
                            } else {
                                refreshMyView();
                            }
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessageDialog(message);
                        }
                    });
                }
            });
        } else if (requestCode == 100100 && intent != null) {
            String groupIds = intent.getStringExtra("fleet_group_ids");
            boolean groupChanged = intent.getBooleanExtra("fleet_group_changed", false);
            // Fleet groups are updated only when a ship is selected and the caller reports a
            // change; otherwise the pending update on the ship panel is cancelled.
            if (selectedShip != null && groupChanged) {
                // Empty or null group ids are sent as "", which clears the ship's groups instead
                // of passing null.
                String ids = StringUtils.isEmpty(groupIds) ? "" : groupIds;
                svShip.showLoading();
                presenter.saveFleetShip(ids, "" + selectedShip.getMmsi(), selectedShip.getName(),
                        selectedShip.getCnName(), null, null, null);
            } else {
                svShip.hideLoading();
            }
        } else if (requestCode == 10030 && resultCode == 10031 && intent != null) {
            // Fleet mode is set before the query returns, so onVesselSelected will look in
            // fleetShips once it is loaded. A missing "fleet_id" extra is sent as -1.
            fleetMode = true;
            presenter.loadFleetShips(intent.getIntExtra("fleet_id", -1));
        }
    }

    private void showUpdateTip() {
        llUpdate.setVisibility(View.VISIBLE);
        tvUpdateTime.setVisibility(View.GONE);
        // isLocked makes showControlsTemporarily keep the update tip visible on later calls.
        isLocked = true;
    }

    private void hideUpdateTip(long updateTime) {
        llUpdate.setVisibility(View.GONE);
        isLocked = false;
        // A non-positive updateTime clears the stored date by setting -1, so the date label is not
        // shown again on later calls.
        if (updateTime > 0L) {
            tvUpdateTime.setText("海图更新于："
                    + new SimpleDateFormat("yyyy.MM.dd").format(new Date(updateTime)));
            tvUpdateTime.setVisibility(View.VISIBLE);
            this.chartUpdateTime = updateTime;
        } else {
            this.chartUpdateTime = -1L;
        }
    }

    @Override
    public void onItemSelected(int id) {
        switch (id) {
            case 100101:
                hideSettingPanel();
                break;
            // 经纬度格式切换
            case 100103:
                MobclickAgent.onEvent(this, "IsSelectlonLat");
                break;
            // 地图样式切换
            case 100104:
                MobclickAgent.onEvent(this, "IsSelectMapModel");
                seaChartView.invalidate();
                break;
            case 100107: // 测距
                {
                    // The panel is held weakly and registered with appConfig so it can be closed
                    // later without this activity keeping a strong reference.
                    sosViewRef = new WeakReference<>(svDistance);
                    appConfig.pushView(sosViewRef);
                    svDistance.setVisibility(View.VISIBLE);
                    break;
                }
            case 100108:
                showAisView();
                break;
            case 100109:
                // In simulated navigation a toast is shown and the switch exits via break. In real
                // navigation it returns, which has the same effect here because nothing follows
                // the switch.
                if (navMode == 2) {
                    ToastUtil.showShortToast("模拟导航时该功能不可用");
                    break;
                }
                if (navMode == 1) {
                    ToastUtil.showShortToast("导航时该功能不可用");
                    return;
                }
                // Showing drag points and distance measuring are mutually exclusive, so the
                // checkbox is reset to unchecked.
                if (distanceMode) {
                    nsvSetting.setDragPointChecked(false);
                    ToastUtil.showShortToast(this, "该功能不能与测距同时使用");
                    break;
                }
                // The stored flag is flipped before loading points, so !isShowDrag is the new
                // state: true means the points are being turned on.
                boolean isShowDrag = ConfigPreferences.getInstance(this).getBoolean2("nav_show_drag");
                ConfigPreferences.getInstance(this).saveBoolean("nav_show_drag", !isShowDrag);
                nsvSetting.setDragPointChecked(!isShowDrag);
                if (!isShowDrag) {
                    if (searchPointDao == null) {
                        FileLogger.info("searchPointHelper为空");
                        break;
                    }
                    List<SearchPoint> pointList = new ArrayList<>();
                    List<SearchPoint> search_point = searchPointDao.loadAll();
                    pointList.clear();
                    if (search_point!=null) {
                        for (int i = 0; i < search_point.size(); i++) {
                            // Only saved points with collection value 1 or 2 and type 4 are placed
                            // on the chart.
                            if ((search_point.get(i).getCollection() == 1
                                    || search_point.get(i).getCollection() == 2)
                                    && search_point.get(i).getType() == 4) {
                                pointList.add(search_point.get(i));
                            }
                        }
                    }
                    seaChartView.setSearchResults(pointList);
                } else {
                    seaChartView.clearSearchResults();
                }
                break;
            case 100201:
                ToastUtil.showShortToast("已是官方海图");
                hideSettingPanel();
                break;
            case 100202:
                if (navMode == 2 || navMode == 1) {
                    showExitNavDialog(26);
                } else {
                    openAmapNavigation();
                }
                break;
            default:
                break;
        }
    }

    public void showShipDetail(int mmsi) {
        AisShip nowTheShip = null;
        // In aisMode 0 the details come from shipMap; in aisMode 1 they come from the offline
        // cache. Any other mode ends with "没有更多信息".
        if (aisMode == 0) {
            AisShipMsg.ShipPointsBean shipsBean = shipMap.get(mmsi);
            if (shipsBean != null) {
                nowTheShip = new AisShip();
                nowTheShip.setHeading(shipsBean.getHeading());
                nowTheShip.setTimestamp(shipsBean.getUpdateTime());
                nowTheShip.setWidth((int) shipsBean.getWidth());
                nowTheShip.setUpdateTime(shipsBean.getUpdateDate());
                // setCargoType and setDraft are each called twice, so only the later values,
                // getDisplayShipType and getDrought, are kept.
                nowTheShip.setCargoType(shipsBean.getCallSign());
                nowTheShip.setDeviceId(shipsBean.getCnName());
                nowTheShip.setCourse(shipsBean.getCourseOverGround());
                nowTheShip.setDraft(shipsBean.getDelayState());
                nowTheShip.setVoyage(shipsBean.getDestination());
                nowTheShip.setCargoType(String.valueOf(shipsBean.getDisplayShipType()));
                nowTheShip.setImo(shipsBean.getDistance());
                nowTheShip.setDraft(shipsBean.getDrought());
                nowTheShip.setDestination(shipsBean.getEta());
                nowTheShip.setEnabled(shipsBean.isFish());
                nowTheShip.setCallSign(shipsBean.getImo());
                nowTheShip.setLatitude(shipsBean.getLat()); // 纬度
                nowTheShip.setRateFlag((int) shipsBean.getLength());
                nowTheShip.setLongitude(shipsBean.getLon()); // 经度
                nowTheShip.setMmsi(shipsBean.getMmsi());
                nowTheShip.setEnglishName(shipsBean.getName());
                nowTheShip.setChineseName(shipsBean.getNantion());
                nowTheShip.setNavigationStatus(shipsBean.getNavigationState());
                nowTheShip.setPortLength(shipsBean.getToPort());
                nowTheShip.setLength(shipsBean.getToBow());
                nowTheShip.setSternLength(shipsBean.getToStarboard());
                nowTheShip.setBowLength(shipsBean.getToStern());
                nowTheShip.setShortName(shipsBean.getType());
                nowTheShip.setSpeed(shipsBean.getSpeedOverGround()); // 对地速度
            }
        }
        else if (aisMode == 1) {
            nowTheShip = AisShipCache.getInstance().getShip(mmsi);
        }
        if (nowTheShip == null) {
            ToastUtil.showShortToast(this, "没有更多信息");
            return;
        }

        // 导航中：确认后退出导航并打开船舶详情页
        if (navMode == 2 || navMode == 1) {
            // During navigation the user must confirm first, because opening the detail page
            // resets navigation. Cancelling does nothing.
            String hint = (navMode == 2) ? "船舶详细信息将退出模拟导航，是否继续？" : "船舶详细信息将退出导航，是否继续？";

            // A separate local is needed because the anonymous callback can only capture a
            // variable that is effectively final.
            AisShip finalNowTheShip = nowTheShip;
            showCommonDialog(hint, "取消", "继续",
                    new RetryCallback() {
                        @Override
                        public void retry() {
                        }
                    },
                    new VoidCallback() {
                        @Override
                        public void run() {
                            resetNavigation();
                            startShipDetailActivity(finalNowTheShip);
                        }
                    });
            return;
        }

        // 未在导航中，直接显示船舶信息
        svShipDetail.setVisibility(View.VISIBLE);
        svShipDetail.setShip(nowTheShip);
        sosViewRef = new WeakReference<>(svShipDetail);
        appConfig.pushView(sosViewRef);
    }

    private void startShipDetailActivity(AisShip ship) {
        Intent intent = new Intent(this, ShipNavDetailActivity.class);
        intent.putExtra("navi_ship", ship);
        startActivity(intent);
    }

    private void showRouteDialog() {
        if (isFinishing()) return;
        // Any earlier dialog is dismissed before its field is replaced, so it does not stay on
        // screen with no way to reach it.
        if (fishingDialog != null && fishingDialog.isShowing()) {
            fishingDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_zoom, null);
        ImageView btnClose = view.findViewById(R.id.iv_close);
        // tvSure is bound to tv_cancel and tvCancel to tv_sure, so the listener on tvCancel is the
        // one that starts navigation.
        TextView tvSure = view.findViewById(R.id.tv_cancel);
        TextView tvCancel = view.findViewById(R.id.tv_sure);
        EditText et = view.findViewById(R.id.et_zoom);

        fishingDialog = new Dialog(this, R.style.AlertDialogStyle);
        fishingDialog.setContentView(view);
        fishingDialog.setCancelable(true);
        fishingDialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seaChartView.setRoute(null);
                fishingDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seaChartView.setRoute(null);
                fishingDialog.dismiss();

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navMode is set to 2 before startAnalogNavigation runs.
                navMode = 2;
                // The zoom level resets to 8 first, so an empty or non-numeric entry in the field
                // still starts with zoom 8.
                zoomLevel = 8;
                String s = et.getText().toString();
                try {
                    zoomLevel = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    // 输入无效时保持默认缩放级别
                }
                fishingDialog.dismiss();
                startAnalogNavigation(false);
            }
        });
    }
    private long lastClickTime = -1L;//是否按过home键
    private boolean navigationUiShown = false;
    private View messagePopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeKeyListener = new HomeKeyListener(this);
        homeKeyListener.setHomeKeyListener(new HomeKeyListener.HomeKeyPressListener() {
            @Override
            public void onHomeKeyPressed() {
                FileLogger.debug("sMap", "按下了HOME键");
                // The announcement is queued only on the first home press; homeKeyPressed is not
                // cleared anywhere in this class.
                if (!homeKeyPressed) {
                    VoiceItem voiceItem = new VoiceItem();
                    voiceItem.setText("e航海持续为您导航");
                    voiceItem.setType( 2);
                    voiceItem.setPriority( 1000);
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                    homeKeyPressed = true;
                }
            }
        });
        homeKeyListener.setRecentAppsListener(new HomeKeyListener.RecentAppsListener() {
            @Override
            public void onRecentAppsPressed() {
                FileLogger.debug("sMap", "长按了HOME键");
            }
        });

        registerScreenOffReceiver();
    }

    /**
     * 标记导航状态并保存航线
     */
    private void saveNavigationState() {
        prefs.saveBoolean("navigation", true);
        String phone = prefs.getString2("user_phone");
        prefs.saveString("navigation_phone", phone);
        if (routePoints != null && routePoints.size() > 1) {
            StringBuilder builder = new StringBuilder();
            // Points are joined as "x,y" pairs separated by ";" with no trailing separator, e.g.
            // (1,2),(3,4),(5,6) gives "1,2;3,4;5,6".
            for (int i = 0; i < routePoints.size(); i++) {
                Point point = routePoints.get(i);
                if (i == routePoints.size() - 1) {
                    builder.append(point.x + "," + point.y);
                } else {
                    builder.append(point.x + "," + point.y + ";");
                }
            }
            prefs.saveString("route", builder.toString());
        }
    }

    /**
     * =================================================
     * MapHost接口定义的方法实现
     * =================================================
     */
    @Override
    public View getView() {
        // The chart view is the host view handed to the map layer.
        return seaChartView;
    }

    @Override
    public long getTimestamp() {
        // Reports the time of the last recorded event.
        return lastEventTime;
    }

    @Override
    public YimaLib getMapLib() {
        // All map calls in this activity go through the primary library of the shared MapEngine.
        return MapEngine.getInstance().getPrimaryLib();
    }

    public void isWifiConnected() {//清除大风图层
        // A second request is refused only while a clear is running and a wind layer id has been
        // assigned; with no layer (-1) it falls through and just clears the icons again.
        if (clearingWind && hydrologyLayerId > -1) {
            ToastUtil.showShortToast("清除大风信息中，请稍后");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is raised and dropped inside the UI-thread runnable, so it only covers
                // the time the clear itself takes, not the wait for the runnable to be posted.
                clearingWind = true;
                long begin = System.currentTimeMillis();
                timeSwitchLl.setVisibility(View.GONE);
                hydrologyLayerTv.setChecked(false);
                if (hydrologyLayerId > -1) {
                    // -1 means no wind layer has been created, so the map library is asked to
                    // clear only a real layer id.
                    MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
                }
                seaChartView.clearIconList();
                long end = System.currentTimeMillis();
                clearingWind = false;
                // Logs how many milliseconds the clear took.
                FileLogger.error("closeWind", "" + (end - begin));
            }
        });
    }

    public void checkUnloadedOfflineMap() {//重新显示大风图层
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeSwitchLl.setVisibility(View.VISIBLE);
                hydrologyLayerTv.setChecked(true);
                // currentZoom is used directly as an index into the wind data list, so it has to
                // stay within 0..size-1 or get() will throw.
                if (windData != null && windData.getData().size() > 0) {
                    loadWindItem((WindDataItem) windData.getData().get(currentZoom));
                }
            }
        });
    }

    /**
     * =================================================
     * 按当前屏幕区域请求数据
     * =================================================
     */
    private void requestRegionData() {
        // Screen-to-geo conversion and the animated request run on a worker thread so the UI
        // thread is not blocked while the request waits for its timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isGpsReady is true only while this region request is in progress; it is volatile
                // because other threads read it.
                isGpsReady = true;
                // The visible region is taken from the chart view's top-left (0,0) and
                // bottom-right (width,height) corners, so the view must already be laid out or
                // both corners map to the same point.
                M_POINT screenLeftTop = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(0, 0);
                M_POINT screenRightBottom = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth(), seaChartView.getHeight());
                GeoRegionRequest geoRegionRequest = new GeoRegionRequest(screenLeftTop.x, screenLeftTop.y,
                        screenRightBottom.x, screenRightBottom.y, 1070000000, 510000000, 1370000000, 600000 * 10 * 10);
                OverviewAnimator.getInstance().animateRegionWithTimeout(geoRegionRequest, NaviActivity.this,10);
                isGpsReady = false;
            }
        }).start();
    }
    /**
     * =================================================
     * 语音处理回调接口
     * =================================================
     */

    @Override
    public void onVoiceWarning(final String message, final int level) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any warning marks AIS as online; onCollisionStatus sets it back to false.
                isAisOnline = true;
                tipTv.setText(message);
                // Warning levels map onto tip view levels in reverse: 3 or 4 -> 1, 2 -> 2, 1 -> 3,
                // anything else (including 0 or negative) -> 4.
                if (level == 3 || level == 4) {
                    tipView.setDetectionLevel(1);
                } else if (level == 2) {
                    tipView.setDetectionLevel(2);
                } else if (level == 1) {
                    FileLogger.debug("sMap", "==============>碰撞检测黄色");
                    tipView.setDetectionLevel(3);
                } else {
                    tipView.setDetectionLevel(4);
                }
            }
        });
    }

    @Override
    public void onCollisionStatus(CollisionAttribute collisionAttribute) {
        // Every status update resets the tip and stops any running highlight before deciding which
        // chart highlight to clear; a null attribute only does this reset.
        isAisOnline = false;
        tipView.reset();

        HighlightController.getInstance().stopHighlight();

        if (collisionAttribute != null) {
            // Type 0 always clears the highlighted point.
            if (collisionAttribute.getType() == 0) {
                seaChartView.clearHighlightPoint();
            }
            // Type 1 clears the highlighted line unless the layer position is 2 or 8 and the state
            // is not 4; for those two positions the line stays until state 4 arrives.
            if (collisionAttribute.getType() == 1 && ((collisionAttribute.getState() == 4 && (collisionAttribute.getLayerpos() == 2 || collisionAttribute.getLayerpos() == 8)) || (collisionAttribute.getLayerpos() != 2 && collisionAttribute.getLayerpos() != 8))) {
                seaChartView.clearHighlightLine();
            }
            // Type 2 follows the same rule for areas with layer positions 13 and 19.
            if (collisionAttribute.getType() == 2 && ((collisionAttribute.getLayerpos() == 13 || collisionAttribute.getLayerpos() == 19) && collisionAttribute.getState() == 4 || (collisionAttribute.getLayerpos() != 13 && collisionAttribute.getLayerpos() != 19))) {
                seaChartView.clearHighlightArea();
            }
        }
    }
    int leftMenuOffset, tempY, fishingOffset;
    int countdown;
    /**
     * Only acts while following the ship; a toggle during an animation is dropped, not queued.
     */
    private void toggleOverlay() {
        if (followShip) {
            if (panelState == VisibilityState.HIDE) {
                showOverlay();
            } else if (panelState == VisibilityState.SHOW) {
                hideOverlay();

            }
        }
    }

    /**
     * Slides the panels back in over 50 steps of at least 10 ms each, so the animation lasts about
     * half a second or more.
     */
    private void showOverlay() {
        if (panelState == VisibilityState.HIDE) {
            panelState = VisibilityState.SHOWING;
            animStep = 1;
            // Offsets are computed on the worker thread into shared fields and read later by the
            // posted UI runnable, so a frame may draw values from a later step; the last step
            // still leaves the final values in place.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (animStep <= 50) {
                        // Offsets shrink linearly to 0, e.g. anchorX2 = 200 at step 25 gives
                        // 200*25/50 = 100, and 0 at step 50. Integer division truncates, so
                        // intermediate values round toward zero.
                        leftMenuOffset = anchorX2*(50-animStep)/50;
                        tempY = anchorY*(50-animStep)/50;
                        fishingOffset = dragStart*(50-animStep)/50;
                        mapMode3 = margin40*animStep/50;
                        // Alpha rises from 0.02 at step 1 to 1.0 at step 50; the lat/lon row uses
                        // 1 - mapScale and fades the opposite way.
                        mapScale = 1.0F * animStep / 50.0F;
                        offsetY = offsetX * (50 - animStep) / 50;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams rpT = (RelativeLayout.LayoutParams) titleId.getLayoutParams();
                                // Negative top margin pushes the title up off screen by offsetY
                                // pixels.
                                rpT.topMargin = -offsetY;
                                titleId.setLayoutParams(rpT);

                                RelativeLayout.LayoutParams rpLeft = (RelativeLayout.LayoutParams) leftMenuLl.getLayoutParams();
                                rpLeft.leftMargin = leftMenuBaseMargin - leftMenuOffset;
                                leftMenuLl.setLayoutParams(rpLeft);

                                leftMenuLl.setAlpha(mapScale);

                                RelativeLayout.LayoutParams rpRight = (RelativeLayout.LayoutParams) weatherLayerSelectLayout.getLayoutParams();
                                rpRight.rightMargin = countdown - tempY;
                                weatherLayerSelectLayout.setLayoutParams(rpRight);
                                weatherLayerSelectLayout.setAlpha(mapScale);

                                RelativeLayout.LayoutParams rpNavi = (RelativeLayout.LayoutParams) llNaviScale.getLayoutParams();
                                rpNavi.rightMargin = margin13 - tempY;
                                llNaviScale.setLayoutParams(rpNavi);
                                llNaviScale.setAlpha(mapScale);

                                shipMsgLonLatLl.setAlpha(1 - mapScale);
                                LinearLayout.LayoutParams layoutParamsR = (LinearLayout.LayoutParams) shipMsgLl.getLayoutParams();
                                layoutParamsR.rightMargin = mapMode3;
                                shipMsgLl.setLayoutParams(layoutParamsR);
                                LinearLayout.LayoutParams layoutParamsL = (LinearLayout.LayoutParams) shipMsgLonLatLl.getLayoutParams();
                                layoutParamsL.leftMargin = -mapMode3;
                                shipMsgLonLatLl.setLayoutParams(layoutParamsL);

                                llFishingArea.setAlpha(mapScale);

                            }
                        });
                        animStep++;
                        SystemClock.sleep(10);
                    }
                    // The state becomes SHOW only after every frame has been posted, and the
                    // listener is registered on the UI thread once the panel is back.
                    panelState = VisibilityState.SHOW;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registerTestDataListener();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Mirror of showOverlay: offsets grow from 0 to their full value and alpha falls to 0 over the
     * same 50 steps.
     */
    private void hideOverlay() {
        if (panelState == VisibilityState.SHOW) {
            panelState = VisibilityState.HIDING;
            animStep = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (animStep <= 50) {
                        leftMenuOffset = anchorX2*(animStep)/50;
                        tempY = anchorY*(animStep)/50;
                        fishingOffset = dragStart*(animStep)/50;
                        mapMode3 = margin40*(50-animStep)/50;
                        offsetY = offsetX * animStep / 50;
                        mapScale = 1.0F * (50 - animStep) / 50.0F;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams rpT = (RelativeLayout.LayoutParams) titleId.getLayoutParams();
                                rpT.topMargin = -offsetY;
                                titleId.setLayoutParams(rpT);

                                RelativeLayout.LayoutParams rpLeft = (RelativeLayout.LayoutParams) leftMenuLl.getLayoutParams();
                                rpLeft.leftMargin = leftMenuBaseMargin - leftMenuOffset;
                                leftMenuLl.setLayoutParams(rpLeft);

                                leftMenuLl.setAlpha(mapScale);

                                RelativeLayout.LayoutParams rpRight = (RelativeLayout.LayoutParams) weatherLayerSelectLayout.getLayoutParams();
                                rpRight.rightMargin = countdown - tempY;
                                weatherLayerSelectLayout.setLayoutParams(rpRight);
                                weatherLayerSelectLayout.setAlpha(mapScale);

                                RelativeLayout.LayoutParams rpNavi = (RelativeLayout.LayoutParams) llNaviScale.getLayoutParams();
                                rpNavi.rightMargin = margin13 - tempY;
                                llNaviScale.setLayoutParams(rpNavi);
                                llNaviScale.setAlpha(mapScale);

                                shipMsgLonLatLl.setAlpha(1 - mapScale);
                                LinearLayout.LayoutParams layoutParamsR = (LinearLayout.LayoutParams) shipMsgLl.getLayoutParams();
                                layoutParamsR.rightMargin = mapMode3;
                                shipMsgLl.setLayoutParams(layoutParamsR);
                                LinearLayout.LayoutParams layoutParamsL = (LinearLayout.LayoutParams) shipMsgLonLatLl.getLayoutParams();
                                layoutParamsL.leftMargin = -mapMode3;
                                shipMsgLonLatLl.setLayoutParams(layoutParamsL);

                                llFishingArea.setAlpha(mapScale);

                                // The soft keyboard is hidden on every frame so an open input
                                // cannot stay on screen over the collapsed layout.
                                View view = getCurrentFocus();
                                //强制隐藏Android 输入法窗口
                                if (view != null){
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                        });
                        animStep++;
                        SystemClock.sleep(10);
                    }
                    // The state becomes HIDE only after the loop ends, so a toggle before then is
                    // ignored.
                    panelState = VisibilityState.HIDE;
                }
            }).start();
        }
    }

    /**
     * Hides the map controls; shipMsgLonLatLl and locationBtn keep their current visibility here.
     */
    private void hideMapControls() {
        ownShipMsgLayoutId.setVisibility(View.GONE);
        searchartTipId.setVisibility(View.GONE);
        leftMenuLl.setVisibility(View.GONE);
        weatherLayerSelectLayout.setVisibility(View.GONE);
        llNaviScale.setVisibility(View.GONE);
        llFishingArea.setVisibility(View.GONE);
    }

    private void showMapControls() {
        ownShipMsgLayoutId.setVisibility(View.GONE);
        searchartTipId.setVisibility(View.VISIBLE);
        llFishingArea.setVisibility(View.GONE);
        leftMenuLl.setVisibility(View.VISIBLE);
        weatherLayerSelectLayout.setVisibility(View.VISIBLE);
        locationBtn.setVisibility(View.VISIBLE);
        llNaviScale.setVisibility(View.VISIBLE);
        // Starts the lat/lon row in the same state showOverlay ends in: fully transparent and
        // shifted left by margin40, with the ship row's right margin at margin40.
        shipMsgLonLatLl.setAlpha(0.0F);
        ((LinearLayout.LayoutParams) shipMsgLl.getLayoutParams()).rightMargin = margin40;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shipMsgLonLatLl.getLayoutParams();
        layoutParams.leftMargin = -margin40;
        shipMsgLonLatLl.setLayoutParams(layoutParams);
        registerTestDataListener();
        // -1,-1 is passed as the ship position when the controls are first shown.
        updateShipPosition(-1.0F, -1.0F);
        // Records that the navigation UI has been shown.
        navigationUiShown = true;
    }

    /**
     * =================================================
     * 悬浮展示消息
     * =================================================
     */

    private void showVoiceMessages(List<VoiceItem> messageList) {
        // Any popup already showing is closed first, so at most one message popup is on screen.
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }

        // Null entries are skipped; if nothing is left, no new popup is shown, and the old one has
        // already been dismissed.
        List<Message> list = new ArrayList<Message>();
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i) != null) {
                list.add(new Message(messageList.get(i).getText(), 0));
            }
        }
        if (!list.isEmpty()) {
            messagePopupView = LayoutInflater.from(NaviActivity.this).inflate(R.layout.message_recyclerview, null);
            // The popup is as wide as the tip text and as tall as its content.
            messagePopup = new PopupWindow(messagePopupView, tipTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // This measure pass only feeds the size log below; the popup's own size comes from the
            // constructor arguments.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
            messagePopupView.measure(widthSpec, heightSpec);
            FileLogger.error("sMap", "popupWidth:" + messagePopupView.getMeasuredWidth() + "  popupHeight:" + messagePopupView.getMeasuredHeight());
            messagePopup.setFocusable(true);
            // A non-null background lets outside touches and back presses dismiss the focusable
            // popup on the platform's PopupWindow.
            messagePopup.setBackgroundDrawable(new BitmapDrawable());
            messagePopup.setOutsideTouchable(true);
            // Shown 10 dp below the tip text, converted to pixels for this screen density.
            messagePopup.showAsDropDown(tipTv, 0, DensityUtil.dp2px(10.0, this));
            RecyclerView recyclerView = (RecyclerView) messagePopupView.findViewById(R.id.message_list_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is created for each popup, holding only the messages passed in this
            // call.
            messageAdapter = new MessageAdapter(list);
            recyclerView.setAdapter(messageAdapter);
        }
    }
    private String lastShipId;


    @Override
    protected void onAlarmPush(PushMessage message) {
        FileLogger.debug("sMap","收到求救消息");
    }

    @Override
    protected void onNormalPush(PushMessage message) {

    }


    private void showSignDialog(final double lon, final double lat, String name) {
        if (isFinishing()) {
            return;
        }
        // Each time the dialog opens, the mark type resets to 3, so the type chosen in an earlier
        // dialog is not carried over.
        helpMode = 3;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_help, null);
        TextView btnCancel = (TextView) view.findViewById(R.id.dialog_sign_help_text_cancel);
        TextView btnAffirm = (TextView) view.findViewById(R.id.dialog_sign_help_text_affirm);
        final EditText editTitle = (EditText) view.findViewById(R.id.dialog_sign_help_text_title);
        if (name != null) {
            editTitle.setText(name);
        } else {
            //标记点默认名称
            editTitle.setText(new SimpleDateFormat("yyyy_MM_dd_HHmm_ssSSS").format(new Date()));
        }
        //布局
        LinearLayout layoutFish = (LinearLayout) view.findViewById(R.id.dialog_sign_help_layout_fish);
        final ImageView imageFish = (ImageView) view.findViewById(R.id.dialog_sign_help_image_fish);
        final TextView text1 = (TextView) view.findViewById(R.id.dialog_sign_help_text_fish);
        final ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_sign_help_close);
        final ImageView imageOther = (ImageView) view.findViewById(R.id.dialog_sign_help_image_other);
        final TextView text2 = (TextView) view.findViewById(R.id.dialog_sign_help_text_other);
        LinearLayout layoutOther = (LinearLayout) view.findViewById(R.id.dialog_sign_help_layout_other);
        // The clear button is shown only when the pre-filled title has non-blank text. The text
        // watcher below keeps it in sync as the user edits.
        if (TextUtils.isEmpty(editTitle.getText().toString().trim())) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }

        LinearLayout layoutCancel = (LinearLayout) view.findViewById(R.id.dialog_sign_help_text_cancel1);
        //设置对话框宽度
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.dialog_sign_help_bg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bg.getLayoutParams();
        // The dialog is as wide as the screen minus 20 dp.
        params.width = (DensityUtil.getScreenWidth(this)) - DensityUtil.dpToPx(20.0, this);
        bg.setLayoutParams(params);
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        //取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(NaviActivity.this, "SignCancel");
                dialog.dismiss();
            }
        });
        //确定按钮
        final double afterLon = lon;
        final double afterLat = lat;
        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = editTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShortToast(NaviActivity.this,"标记点名称不能为空");
                } else {
                    // Analytics events are keyed on helpMode, which the fish and other toggles
                    // switch between 3 and 4. This dialog itself never sets mode 1.
                    if (helpMode == 1) {
                        MobclickAgent.onEvent(NaviActivity.this, "SignOtherPoint");
                    } else {
                        if (helpMode == 3) {
                            MobclickAgent.onEvent(NaviActivity.this, "SignFishPoint");
                        } else {
                            MobclickAgent.onEvent(NaviActivity.this, "SignShipPoint");
                        }
                    }
                    dialog.dismiss();
                    // The dialog is dismissed before the mark is saved. After saving, the store
                    // update service is started and the chart is redrawn so the new mark appears.
                    addCollectedPoint(afterLon, afterLat, title, helpMode);
                    Intent intent = new Intent(NaviActivity.this, StoreUpdateService.class);
                    startService(intent);
                    seaChartView.invalidate();
                }
            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(NaviActivity.this, "SignCancel");
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTitle.setText("");
                ivClose.setVisibility(View.GONE);
            }
        });
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editTitle.getText().toString().trim()) || editTitle.getText().toString().trim() == null) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });
        layoutFish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpMode != 3) {
                    helpMode = 3;
                    imageFish.setImageResource(R.drawable.image_sign_fish);
                    text1.setTextColor(0xff00a8ec);
                    imageOther.setImageResource(R.drawable.image_sign_other);
                    text2.setTextColor(0xff000000);
                }
            }
        });
        layoutOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpMode != 4) {
                    helpMode = 4;
                    imageFish.setImageResource(R.drawable.image_sign_fish_default);
                    text1.setTextColor(0xff000000);
                    imageOther.setImageResource(R.drawable.image_sign_other_enable);
                    text2.setTextColor(0xff00a8ec);
                }
            }
        });
    }


    private void clearColorMarks(List<WindContourIcon.ColorMark> gribPaintInfo) {

    }

    private void zoomToRoute(List<Point> routePoints) {
        // 过滤掉无效点
        for (int i = routePoints.size() - 1; i >= 0; i--) {
            Point point = routePoints.get(i);
            if (point == null) {
                routePoints.remove(point);
            }
        }

        // At least two non-null points are needed to form a bounding rectangle. A list that is
        // empty or all null ends here without zooming.
        if (routePoints.size() < 2) {
            FileLogger.debug("sMap", "首页缩放航线:航线错误");
            return;
        }

        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        Point p = routePoints.get(0);

        // Coordinates are truncated to int before the bounds are compared, so fractional parts are
        // dropped.
        minX = (int) p.x;
        minY = (int) p.y;
        maxX = (int) p.x;
        maxY = (int) p.y;

        for (int i = 0; i < routePoints.size(); i++) {
            p = routePoints.get(i);
            int y = (int) p.y;
            int x = (int) p.x;
            if (i == 0) {
                maxY = y;
                maxX = x;
                minY = y;
                minX = x;
            } else {
                // The else-if is sound because the extremes are seeded from point 0. A value
                // cannot be both below minX and above maxX, since minX is never greater than maxX.
                if (minX > x) {
                    minX = x;
                } else if (maxX < x) {
                    maxX = x;
                }
                if (minY > y) {
                    minY = y;
                } else if (maxY < y) {
                    maxY = y;
                }
            }
        }
        FileLogger.debug("sMap", "航线调整前的左上右下:" + minX + "," + minY + "," + maxX + "," + maxY);
        // 调整缩放端点
        double extendRate = 0.2;
        // The route bounds are widened by 20% of their span on each side. A route spanning x from
        // 1000 to 2000 becomes 800 to 2200 before OverViewGeoRect is called.
        int deltaX = (int) (Math.abs(maxX - minX) * extendRate);
        int deltaY = (int) (Math.abs(minY - maxY) * extendRate);
        minX -= deltaX;
        maxX += deltaX;
        minY -= deltaY;
        // The bottom edge grows by twice the margin while the other edges grow by one. With a span
        // of 100 units and a rate of 0.2, minY drops by 20 and maxY rises by 40.
        maxY += deltaY * 2;

        FileLogger.debug("sMap", "航线调整后的左上右下:" + minX + "," + minY + "," + maxX + "," + maxY);
        MapEngine.getInstance().getPrimaryLib().OverViewGeoRect(minX, minY, maxX, maxY);
    }

    private void zoomOutAndWarnWeakGps() {
        double ratio = 1.5;
        float currentScale = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
        // Dividing the scale by 1.5 changes it from, for example, 30000 to 20000.
        MapEngine.getInstance().getPrimaryLib().SetCurrentScale((float) (currentScale / ratio));
        // The Handler is bound to the calling thread's looper, so the check runs on that thread
        // after 10 s. Only if no fix has arrived by then is the weak-signal icon, text and voice
        // prompt shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 10秒后仍未定位则提示弱信号，语音+弱信号图片
                if (currentLocation == null) {
                    ivSignal.setImageResource(R.drawable.image_gps_signal_bad);
                    tvSignal.setTextColor(0xffe60707);
                    tvSignal.setText("弱");

                    VoiceItem voiceItem = new VoiceItem();
                    voiceItem.setText("gps信号差，请到露天场所进行定位");
                    voiceItem.setType(2);
                    // Priority 100 for the weak-GPS prompt sits below the 999 used for pushed
                    // voice messages.
                    voiceItem.setPriority(100.0);
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                }

            }
        }, 10 * 1000);
    }

    private void startBackgroundServices() {
        Intent intent = new Intent(this, UserCheckService.class);
        Intent voice = new Intent(this, VoiceBaseDataService.class);
        Intent border = new Intent(this, AreaBorderService.class);
        Intent pushBind = new Intent(this, PushBindService.class);
        Intent navigation = new Intent(this, NavigationInformationService.class);
        startService(intent);
        startService(voice);
        startService(border);
        startService(pushBind);
        startService(navigation);

        AppUpdateManager.getInstance().init();
        OfflineManager.getInstance().init();
    }

    private void handleNavigationNotice() {
        // 接收通航信息消息
        Intent intent = getIntent();
        // This returns early unless the launching intent explicitly marks itself as a navigation
        // notice. A missing extra counts as false.
        if (intent == null || !intent.getBooleanExtra("is_navigation_notice", false)) {
            return;
        }
        String areaJson = intent.getStringExtra("navigation_notice_data");
        if (StringUtils.isEmpty(areaJson)) {
            ToastUtil.showShortToast(AppContext.getContext(), "无区域数据");
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(areaJson);
            String param = jsonObject.getString("param");
            if (StringUtils.isEmpty(param)) {
                ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
                return;
            }
            FileLogger.error("sMap", "通航信息数据:" + param);
            NavigateNoticeArea navigateNoticeArea = JSON.parseObject(param, NavigateNoticeArea.class);
            if (navigateNoticeArea == null
                    || navigateNoticeArea.getPoint() == null
                    || navigateNoticeArea.getPoint().isEmpty()) {
                ToastUtil.showShortToast(AppContext.getContext(), "无区域数据");
                return;
            }
            StringBuilder tmp = new StringBuilder();
            for (Point p : navigateNoticeArea.getPoint()) {
                if (p == null) {
                    continue;
                }
                tmp.append(p.x).append(",").append(p.y).append(";");
            }
            FileLogger.error("sMap", "通航区域经纬度:" + tmp.toString());
            seaChartView.setNavigateNoticeArea(navigateNoticeArea);
            float mapScale = 50000.0f;
            // The scale limit depends on the notice level, with 50000 as the default for any
            // unlisted level. Each level from 2 to 6 lowers the cap by about a factor of ten.
            switch (navigateNoticeArea.getLevel()) {
                case 2:
                    mapScale = 99999950.0f;
                    break;
                case 3:
                    mapScale = 9999950.0f;
                    break;
                case 4:
                    mapScale = 999950.0f;
                    break;
                case 5:
                    mapScale = 99950.0f;
                    break;
                case 6:
                    mapScale = 9950.0f;
                    break;
            }
            // A single point is centred on directly. Two or more points are fitted with
            // zoomToRoute, which also drops null points from the notice's list.
            if (navigateNoticeArea.getPoint().size() == 1) {
                Point p = navigateNoticeArea.getPoint().get(0);
                if (p != null) {
                    centerOnMapPoint((int) p.x, (int) p.y);
                } else {
                    ToastUtil.showShortToast(AppContext.getContext(), "点数据错误");
                }
            } else {
                zoomToRoute(navigateNoticeArea.getPoint());
            }
            final float limit = mapScale;
            final Handler handler = new Handler();
            // Half a second after the area is framed, the view scale is multiplied by 1.05 but
            // kept at or below the level's limit. For example, 60000 × 1.05 = 63000 would be
            // capped to 50000 at the default level.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float scale = MapEngine.getInstance().getPrimaryLib().GetCurrentScale() * 1.05f;
                    if (scale > limit) {
                        scale = limit;
                    }
                    MapEngine.getInstance().getPrimaryLib().SetCurrentScale(scale);
                }
            }, 500);
            seaChartView.setOperateTime(System.currentTimeMillis());
        } catch (JSONException e) {
            ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
        }
    }


    private void queryVoiceItems(Location currentLocation) {
        NavVoiceManager.getInstance().queryFocusItems(new NavVoiceManager.VoiceItemCallback() {
            @Override
            public void onVoiceItems(List<VoiceItem> items) {
                // Each focus item gets a handle that highlights its chart object when it is
                // voiced. With no voice manager, the items are not queued at all.
                for (VoiceItem voiceItem : items) {
                    voiceItem.setVoiceHandle(new VoiceHandle() {
                        @Override
                        public void handleVoice(CollisionAttribute mempos) {
                            HighlightController.getInstance().
                                    highlightObject(MapEngine.getInstance().getPrimaryLib(),
                                            mempos.getMempos(), mempos.getLayerpos(), mempos.getIlayerpos(), 10);
                        }
                    });
                    if (voiceManager != null) {
                        voiceManager.addItem(voiceItem);
                    }
                }
            }
        }, lastSpeed, alarmLevel);
    }

    /**
     * 关注对象查询：包括点，线，面3种类型
     */
    private void queryObstaclesAndVoice(final Location currentLocation) {
        //调试模式下记录当前位置
        if (DebugConfig.enabled) {
            // Debug recording uses the location before any null check, so callers must pass a
            // non-null location.
            PoiRecorder.setPosition(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        // The location's bearing is passed as the heading, alongside 0.0, the last speed and the
        // alarm level.
        NavVoiceManager.getInstance().
                searchPoi(currentLocation.getLongitude(), currentLocation.getLatitude(), alarmLevel,
                        currentLocation.getBearing(), 0.0, lastSpeed, new NavVoiceManager.SearchResultCallback() {

                    @Override
                    public void onPoiResult(List<SearchInfo> poi) {
                        VoiceItemManager.getInstance().updateItems(poi);
                        seaChartView.refreshVoiceItems();

                        for (int i = 0; i < poi.size(); i++) {
                            SearchInfo info = poi.get(i);
                            if (info.getType() == 0) {
                                final VoiceItem item = VoiceMessageBuilder.createPointItem(info);
                                boolean hasLarger = false;
                                // When the id of the point last highlighted is different from this
                                // new point item, the old highlight is cleared once the new item
                                // has been queued.
                                if (lastQueryKeyword != null && !lastQueryKeyword.equals(item.getId())) {
                                    hasLarger = true;
                                }
                                if (DebugConfig.enabled) {
                                    PoiRecorder.addVoiceItem(item);
                                }
                                item.setVoiceHandle(new VoiceHandle() {
                                    @Override
                                    public void handleVoice(CollisionAttribute mempos) {
                                        VoiceItemManager.getInstance().highlight(item);
                                        VoiceItemManager.getInstance().addItem(item);
                                        seaChartView.refreshVoiceItems();
                                        M_POINT point = new M_POINT();
                                        // Coordinates are stored as integers scaled by 10,000,000,
                                        // so a longitude of 121.5 becomes 1,215,000,000. The int
                                        // range caps the magnitude at about 214.7 degrees, which
                                        // covers every valid longitude and latitude.
                                        point.x = (int) (mempos.getLon() * 10000000);
                                        point.y = (int) (mempos.getLat() * 10000000);
                                        seaChartView.highlightPoint(point, mempos);
                                        // The highlighted point's id is recorded so that the next
                                        // query can tell whether a different point has taken over.
                                        lastQueryKeyword = item.getId();
                                    }
                                });
                                if (voiceManager != null) {
                                    voiceManager.addItem(item);
                                }
                                //当有新播报项时,清除前一个播报点的高亮显示
                                if (hasLarger && seaChartView != null) {
                                    seaChartView.clearHighlightPoint();
                                    lastQueryKeyword = null;
                                }
                            }
                            if (info.getType() == 1) {
                                final VoiceItem item = VoiceMessageBuilder.createLineItem(info);
                                if (lastOtherId != null && lastOtherId.equals(item.getId())) {
                                }
                                if (DebugConfig.enabled) {
                                    PoiRecorder.addVoiceItem(item);
                                }
                                item.setVoiceHandle(new VoiceHandle() {
                                    @Override
                                    public void handleVoice(CollisionAttribute mempos) {
                                        VoiceItemManager.getInstance().highlight(item);
                                        VoiceItemManager.getInstance().addItem(item);
                                        seaChartView.refreshVoiceItems();
                                        // The line item's id is recorded when it is actually
                                        // voiced, not when it is queued.
                                        lastOtherId = item.getId();
                                        seaChartView.highlightLine(mempos.getLinePoint(), mempos);
                                        // Only for layers 1008 and 1012 is voice playback paused
                                        // on a worker thread, a tone played, and playback resumed
                                        // after 4 s. Doing this on a separate thread keeps the
                                        // callback from blocking.
                                        if (mempos.getLayerpos() == 1008 || mempos.getLayerpos() == 1012) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (voiceManager != null) {
                                                        voiceManager.pausePlayback();
                                                    }
                                                    // 播放提示音
                                                    SoundPlayer.play();
                                                    try {
                                                        Thread.sleep(4000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (voiceManager != null) {
                                                        voiceManager.resumePlayback();
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                });
                                if (voiceManager != null) {
                                    voiceManager.addItem(item);
                                }
                            }
                            if (info.getType() == 2) {
                                final VoiceItem item = VoiceMessageBuilder.createAreaItem(info);
                                if (lastShipId != null && lastShipId.equals(item.getId())) {
                                }
                                if (DebugConfig.enabled) {
                                    PoiRecorder.addVoiceItem(item);
                                }
                                item.setVoiceHandle(new VoiceHandle() {
                                    @Override
                                    public void handleVoice(CollisionAttribute mempos) {
                                        VoiceItemManager.getInstance().highlight(item);
                                        VoiceItemManager.getInstance().addItem(item);
                                        seaChartView.refreshVoiceItems();
                                        // The area item's id is recorded when it is voiced.
                                        lastShipId = item.getId();
                                        seaChartView.highlightArea(mempos.getAreaPoint(), mempos);
                                    }
                                });
                                if (voiceManager != null) {
                                    voiceManager.addItem(item);
                                }
                            }
                        }
                    }

                    @Override
                    public void onObstacleResult(final List<SearchInfo> obstacle) {
                        // Obstacle results are applied on the UI thread because they replace list
                        // fields and trigger drawing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // While auto refresh is on, the latest results are kept, with null
                                // treated as an empty list. The nearby list is updated only when
                                // local detection is enabled. When auto refresh is off, the
                                // results are dropped and an empty set is drawn.
                                if (autoRefresh) {
                                    searchResults = obstacle;
                                    List<SearchInfo> searchInfos = obstacle;
                                    if (obstacle == null) {
                                        searchInfos = new ArrayList<SearchInfo>();
                                    }
                                    FileLogger.debug("sObstacle", "本地检测结果:" + searchInfos.size());
                                    if (!DebugConfig.localDetectDisabled) {
                                        nearbySearchResults = searchInfos;
                                        drawObstacles();
                                    }
                                } else {
                                    searchResults = null;
                                    nearbySearchResults = new ArrayList<SearchInfo>();
                                    drawObstacles();
                                }
                            }
                        });
                    }
                });
    }
    private boolean navigating = false;
    // 0:隐藏 1:隐藏中 2:显示 3:显示中
    private int settingPanelState;

    private void registerNetReceiver() {
        // Registration happens only once. netReceiver is non-null exactly while it is registered,
        // so repeated calls add no second receiver or listener.
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            netReceiver.addListener(netListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netReceiver, filter);
        }
    }

    private void unregisterNetReceiver() {
        // The listener is detached before unregistering, and the field is reset to null so the
        // receiver can be registered again later.
        if (netReceiver != null) {
            netReceiver.removeListener(netListener);
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the time of the latest touch on any view of this activity, before normal
        // dispatch. lastEventTime is never cleared.
        lastEventTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onShoreTypesLoaded(List<ShoreBaseTypeBean> list) {
        dismissLoadingDialog();
        searchSv.setShareBaseData(list);
    }

    @Override
    public void onShoreTypesError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(this, errorMsg);
    }

    @Override
    public void onShoreBasesLoaded(List<ShoreBaseBean> list) {
        dismissLoadingDialog();
        searchSv.setDefaultShareBaseData(list);
    }

    @Override
    public void onShoreBasesError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(this, errorMsg);
    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        unregisterReceiver(screenReceiver);
    }

    // 应用不在前台时返回 true
    private boolean isBackground(Context context) {
        boolean background = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 on, the running app processes are scanned. The app counts as foreground if
        // any foreground-importance process lists this package. Older versions check the package
        // of the top task instead.
        if (Build.VERSION.SDK_INT > 20) {
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : info.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            background = false;
                        }
                    }
                }
            }
        } else if (activityManager.getRunningTasks(1).get(0).topActivity
                .getPackageName().equals(context.getPackageName())) {
            background = false;
        }
        return background;
    }

    private void hideSettingPanel() {
        // Hiding only starts from state 2 (fully shown). Calls while the panel is animating or
        // already hidden are ignored, so two overlapping animations can never run.
        if (settingPanelState == 2) {
            // State 1 marks the panel as hiding until the slide ends, and blocks showSettingPanel
            // from restarting it mid-animation.
            settingPanelState = 1;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(200L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are set to GONE only after the slide-out ends. Doing it earlier
                    // would cut off the animation.
                    settingPanelState = 0;
                    nsvSetting.setVisibility(View.GONE);
                    vMask.setVisibility(View.GONE);
                    nsvSetting.clearAnimation();
                    vMask.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(200L);
            vMask.startAnimation(alphaAnimation);
            nsvSetting.startAnimation(animation);
        }
    }

    private void showSettingPanel() {
        // Showing only starts from state 0 (fully hidden). This mirrors the guard in
        // hideSettingPanel.
        if (settingPanelState == 0) {
            settingPanelState = 3;
            // The panel and mask must be VISIBLE before the animations start, or nothing would be
            // drawn while they slide and fade in.
            nsvSetting.setVisibility(View.VISIBLE);
            vMask.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(200L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // State 2 is reached only when the slide-in finishes. Until then a hide
                    // request is ignored.
                    settingPanelState = 2;
                    nsvSetting.clearAnimation();
                    vMask.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(200L);
            vMask.startAnimation(alphaAnimation);
            nsvSetting.startAnimation(animation);
        }
    }

    // 单个港口时居中显示，多个港口时缩放到能包含全部港口的范围并留出边距
    private void showPortsOnChart(List<DBPort> list) {
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                if (list.get(0) != null) {
                    // Degrees are scaled by 1E07 into the integer units the chart library takes.
                    // For example, 121.5 degrees becomes 1215000000. The scale of 10000 is set
                    // before centering, so a lone port is always shown at the same zoom.
                    MapEngine.getInstance().getPrimaryLib().SetCurrentScale(10000.0F);
                    MapEngine.getInstance().getPrimaryLib()
                            .CenterMemMaps((int) (list.get(0).getLon() * 1E07), (int) (list.get(0).getLat() * 1E07),
                                    true);
                    seaChartView.invalidate();
                    dismissLoadingDialog();
                }
            } else {
                try {
                    int minLon = -181;
                    int minLat = 91;
                    int maxLon = 181;
                    int maxLat = -91;
                    // The first port seeds all four bounds. The -181/91/181/-91 start values are
                    // overwritten at i == 0, so they never reach the rectangle.
                    for (int i = 0; i < list.size(); i++) {
                        DBPort port = list.get(i);
                        int lat = (int) (port.getLat() * 1E07);
                        int lon = (int) (port.getLon() * 1E07);
                        if (i == 0) {
                            minLon = lon;
                            minLat = lat;
                            maxLon = lon;
                            maxLat = lat;
                        } else {
                            if (minLon > lon) {
                                minLon = lon;
                            } else if (maxLon < lon) {
                                maxLon = lon;
                            }
                            if (minLat > lat) {
                                minLat = lat;
                            } else if (maxLat < lat) {
                                maxLat = lat;
                            }
                        }
                    }
                    FileLogger.debug("sMap",
                            "标注调整前的左上右下:" + minLon + "," + minLat + "," + maxLon + "," + maxLat);
                    // The padding is 20% of the span on each side. For ports at longitude 120.0
                    // and 121.0, the span is 10000000 units and the margin is 2000000, giving left
                    // 1198000000 and right 1212000000.
                    double lonMargin = Math.abs(maxLon - minLon) * 0.2;
                    int left = (int) (minLon - lonMargin);
                    int right = (int) (maxLon + lonMargin);
                    // Latitude is padded by 20% at the top and by twice that at the bottom. For
                    // ports at latitude 30.0 and 31.0, the margin is 2000000, giving top 298000000
                    // and bottom 314000000.
                    double latMargin = Math.abs(minLat - maxLat) * 0.2;
                    int top = (int) (minLat - latMargin);
                    int bottom = (int) (latMargin * 2.0 + maxLat);
                    FileLogger.debug("sMap",
                            "标注调整后的左上右下:" + left + "," + top + "," + right + "," + bottom);
                    MapEngine.getInstance().getPrimaryLib().OverViewGeoRect(left, top, right, bottom);
                    // The redraw, the loading dismissal and the 10/10 chart offset are posted to
                    // the UI thread, because they touch views after the library has changed the
                    // visible rectangle.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seaChartView.invalidate();
                            dismissLoadingDialog();
                            offsetChart(10.0F, 10.0F);
                        }
                    });
                } catch (Exception e) {
                    FileLogger.debug("sMap", "转换错误:" + e.getMessage());
                }
            }
        }
    }

    private void showSosCancelledDialog() {
        // isServiceBound is cleared while the dialog is open. It is set back to true only if the
        // user chooses to report.
        isServiceBound = false;
        showCommonDialog("对方已取消求救，如果无其他操作，当前聊天将在5秒内关闭", "举报", "关闭", new RetryCallback() {
            @Override
            public void retry() {
                isServiceBound = true;
                svSos.setVisibility(View.GONE);
                svReport.setVisibility(View.VISIBLE);
                // The report view becomes the current SOS view held by appConfig, through a weak
                // reference, so appConfig does not keep the view alive.
                sosViewRef = new WeakReference<View>(svReport);
                appConfig.setCurrentView(sosViewRef);
            }
        }, new VoidCallback() {
            @Override
            public void run() {
                svSos.setVisibility(View.GONE);
                // Closing hides the chat and clears the current view from appConfig.
                appConfig.clearCurrentView();
            }
        });
    }

    private void bindSosServices() {
        Intent intent = new Intent(this, SosHelpService.class);
        bindService(intent, sosHelpConnection, Context.BIND_AUTO_CREATE);
        Intent intent1 = new Intent(this, SosMessageService.class);
        bindService(intent1, sosMessageConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSosServices() {
        // Each service is unbound only if it was connected. stopPolling() is called after unbinding.
        if (sosMessageService != null) {
            if (sosMessageConnection != null) {
                unbindService(sosMessageConnection);
            }
            sosMessageService.stopPolling();
            sosMessageService = null;
        }

        if (sosHelpService != null) {
            if (sosHelpConnection != null) {
                unbindService(sosHelpConnection);
            }
            sosHelpService.stopPolling();
        }
    }

    private void showRescueDialog(List<SosRescue> result) {
        // The dialog and its listener are built once and reused. Later calls only replace the
        // rescue list and show it again.
        if (helpDialog == null) {
            helpDialog = new SosTipDialog(this);
            helpDialog.setListener(new SosTipDialog.SosListener() {
                @Override
                public void onConfirm() {
                    helpDialog.dismiss();
                    // State 4 means a rescue is already in progress. Publishing an SOS first
                    // requires ending it through cancelSos.
                    if (SosSessionManager.getInstance().getState() == 4) {
                        showCommonDialog("发布求救将退出救援，是否继续", "取消", "继续", new RetryCallback() {
                            @Override
                            public void retry() {
                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                showLoadingDialog("结束救援中");
                                String token = ConfigPreferences.getInstance(NaviActivity.this).getString2("token");
                                String timestamp = System.currentTimeMillis() + "";
                                presenter.cancelSos(token, timestamp, "", SosSessionManager.getInstance().getRescueId());
                            }
                        });
                    } else {
                        showCancelSosDialog();
                    }
                }

                @Override
                public void onItemClick(int position, SosRescue sosRescue) {

                    // While a rescue is in progress, tapping an item reopens the SOS chat instead
                    // of starting a new rescue.
                    if (SosSessionManager.getInstance().getState() == 4) {
                        svSos.initData();
                        svSos.setVisibility(View.VISIBLE);
                        sosViewRef = new WeakReference<View>(svSos);
                        appConfig.setCurrentView(sosViewRef);
                        helpDialog.dismiss();
                    } else {
                        // A rescue needs both a known location and a non-null rescue entry. The
                        // dialog stays open when either is missing.
                        if (currentLocation == null) {
                            ToastUtil.showShortToast(NaviActivity.this, "当前定位失败，请稍后");
                        } else if (sosRescue == null) {
                            ToastUtil.showShortToast(NaviActivity.this, "救援信息错误");
                        } else {
                            helpDialog.dismiss();
                            // navMode 1 is voice navigation and navMode 2 is simulated navigation.
                            // Either one must be ended, after confirmation, before the rescue
                            // starts.
                            if (navMode == 1) {
                                showCommonDialog("前往救援将退出导航，是否继续？", "取消", "继续", new RetryCallback() {
                                    @Override
                                    public void retry() {

                                    }
                                }, new VoidCallback() {
                                    @Override
                                    public void run() {
                                        resetNavigation();
                                        // State 2 and the chosen rescue are stored before
                                        // startSosRescue runs, so the session already reflects the
                                        // rescue when routing begins.
                                        SosSessionManager.getInstance().setState(0x02);
                                        SosSessionManager.getInstance().setRescue(sosRescue);
                                        startSosRescue(sosRescue, true);
                                    }
                                });

                            } else if (navMode == 2) {
                                showCommonDialog("前往救援将退出模拟导航，是否继续？", "取消", "继续", new RetryCallback() {
                                    @Override
                                    public void retry() {

                                    }
                                }, new VoidCallback() {
                                    @Override
                                    public void run() {
                                        resetNavigation();
                                        // Leaving simulated navigation also clears the route and
                                        // the push receiver, and resets navMode to 0.
                                        seaChartView.setRoute(null);
                                        navMode = 0;
                                        unregisterPushReceiver();
                                        SosSessionManager.getInstance().setState(0x02);
                                        SosSessionManager.getInstance().setRescue(sosRescue);
                                        //得到救援信息，前往救援。
                                        startSosRescue(sosRescue, true);
                                    }
                                });

                            } else {
                                SosSessionManager.getInstance().setState(0x02);
                                SosSessionManager.getInstance().setRescue(sosRescue);
                                //得到救援信息，前往救援。
                                startSosRescue(sosRescue, true);
                            }
                        }
                    }
                }
            });
        }
        helpDialog.updateRescues(result);
        helpDialog.show();
    }

    @Override
    public void onSubmitSosResult(SubmitSosResult result) {
        // Default text used when the server returns no message.
        String rescueMessage = "已通知周边20海里0人";
        // A missing SOS id means the submission cannot be tracked. The session falls back to state
        // 0.
        if (TextUtils.isEmpty(SosSessionManager.getInstance().getSosId())) {
            ToastUtil.showShortToast(NaviActivity.this, "求救信息错误");
            SosSessionManager.getInstance().setState(0x00);
            refreshSosState();
        } else {
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                rescueMessage = result.getMsg();
            }
            SosSessionManager.getInstance().setResultMessage(rescueMessage);
            SosSessionManager.getInstance().setSosPublished(true);
            // State 7 marks a published SOS, this device its sender. The help button is replaced by the success tip.
            SosSessionManager.getInstance().setState(0x07);
            SosSessionManager.getInstance().setActive(true);
            tvHelpSuccessMessage.setText(rescueMessage);
            if (tvHelpSuccessMessage.getVisibility() == View.GONE) {
                tvHelpSuccessMessage.setVisibility(View.VISIBLE);
            }
            ivHelp.setVisibility(View.GONE);
            llHelpTip.setVisibility(View.VISIBLE);
            refreshSosState();
        }

    }

    @Override
    public void onSubmitSosError(String errorMsg) {
        if (errorMsg != null && !errorMsg.trim().equals("")) {
            ToastUtil.showShortToast(NaviActivity.this, errorMsg);
        }
        SosSessionManager.getInstance().setSosPublished(false);
        // After a failure the state returns to 1 if rescues are listed nearby, and to 0 otherwise.
        // The agree callbacks use the same rule.
        if (rescueList != null && !rescueList.isEmpty()) {
            SosSessionManager.getInstance().setState(0x01);
        } else {
            SosSessionManager.getInstance().setState(0x00);
        }
        refreshSosState();
    }

    @Override
    public void onAgreeSosResult(AgreeSosResult result) {
        if (result != null && result.isSuccess()) {
            //同意救援
            if (!TextUtils.isEmpty(SosSessionManager.getInstance().getSosId())) {
                // Accepting a rescue switches to voice navigation (navMode 1) before the session
                // enters state 4.
                navMode = 1;
                startVoiceNavigation();
                // Pauses the calling thread for 500 ms after voice navigation starts and before
                // state 4 is set.
                SystemClock.sleep(500);
                SosSessionManager.getInstance().setState(0x04);
                SosSessionManager.getInstance().setSosPublished(false);
                svSos.initData();
                svSos.setVisibility(View.VISIBLE);
                sosViewRef = new WeakReference<View>(svSos);
                appConfig.setCurrentView(sosViewRef);
            } else {
                ToastUtil.showShortToast(this, "请求信息错误");
                if (rescueList != null && !rescueList.isEmpty()) {
                    SosSessionManager.getInstance().setState(0x01);
                } else {
                    SosSessionManager.getInstance().setState(0x00);
                }
                refreshSosState();
            }
        } else {
            // A null result is treated like a failed one. The server message is shown when there
            // is one, and a default text otherwise.
            String msg = result == null ? null : result.getMsg();
            ToastUtil.showShortToast(this, TextUtils.isEmpty(msg) ? "请求救援失败" : msg);
            FileLogger.debug("sRescue", "该救援已经结束,设置救援类型为：救援");
            if (rescueList != null && !rescueList.isEmpty()) {
                SosSessionManager.getInstance().setState(0x01);
            } else {
                SosSessionManager.getInstance().setState(0x00);
            }
            refreshSosState();

        }
    }

    @Override
    public void onAgreeSosError(String errorMsg) {
        ToastUtil.showShortToast(NaviActivity.this, TextUtils.isEmpty(errorMsg) ? "同意救援失败" : errorMsg);
        FileLogger.debug("sRescue", "同意救援失败,设置救援类型为：救援");
        // A failed acceptance also removes any route drawn toward the rescue.
        seaChartView.setRoute(null);
        seaChartView.clearRoute();
        if (rescueList != null && !rescueList.isEmpty()) {
            SosSessionManager.getInstance().setState(0x01);
        } else {
            SosSessionManager.getInstance().setState(0x00);
        }
        refreshSosState();

    }
    private int resultCode;
    int index;
    int offset;
    int count;
    int flag;
    int gap;
    int mode;
    int position;
    private boolean isAisOn;

    @Override
    public void onCancelSosResult(CancleSosResult cancelSosResult) {
        svSos.setVisibility(View.GONE);
        svReport.setVisibility(View.GONE);
        appConfig.reset();
        tvHelpSuccessMessage.setVisibility(View.GONE);
        dismissLoadingDialog();
        if (cancelSosResult != null && cancelSosResult.isSuccess()) {
            String cancleSuccessMessage = cancelSosResult.getMsg();
            if (TextUtils.isEmpty(cancleSuccessMessage)) {
                if (isAisOn) {
                    cancleSuccessMessage = "退出求救成功";
                } else {
                    cancleSuccessMessage = "退出救援成功";
                }
            }
            ToastUtil.showShortToast(this, cancleSuccessMessage);
            SosSessionManager.getInstance().setActive(false);
            if (rescueList != null && !rescueList.isEmpty()) {
                SosSessionManager.getInstance().setState(1);
            } else {
                SosSessionManager.getInstance().setState(0);
            }

            refreshSosState();

            if (navMode == 1) {
                seaChartView.clearMarkCircle();
                resetNavigation();
            }
            if (isSharing) {
                showCancelSosDialog();
            }

        } else {
            String string = "关闭求救失败";
            if (!isAisOn) {
                string = "关闭求援失败";
            }
            if (cancelSosResult != null && !TextUtils.isEmpty(cancelSosResult.getMsg())) {
                string = cancelSosResult.getMsg();
            }
            ToastUtil.showShortToast(this, string);
        }
    }

    @Override
    public void onCancelSosError(String errMsg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(this, TextUtils.isEmpty(errMsg) ? "退出救援失败" : errMsg);
    }

    /**
     * Refresh SOS help state
     */
    private void refreshSosState() {
        if (SosSessionManager.getInstance().getState() != 0) {
            ivHelp.setVisibility(View.GONE);
            llHelpTip.setVisibility(View.VISIBLE);
            helpTipView.setTipText("SOS");
            helpTipView.setColors(getResources().getColor(R.color.C_FF533D), getResources().getColor(R.color.C_CCFF533D));
            helpTipView.setTipVisible(true);
        } else {
            ivHelp.setVisibility(View.VISIBLE);
            llHelpTip.setVisibility(View.GONE);
        }
    }

    /**
     * 开始救援业务
     *
     * @param rescue
     */
    private void startSosRescue(final SosRescue rescue, boolean isUserClick) {
        // The rescue target is converted to the map's integer degree units by multiplying by 1E7
        // and truncating, so 121.5 becomes 1215000000; the own-ship point from the map library is
        // already in these units.
        M_POINT ownShipPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
        // The distance is rounded to two decimals before it reaches the dialog, which rounds again
        // to one; 3.456 becomes 3.46 here and 3.5 in the message.
        double km = new BigDecimal(MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(ownShipPoint.x, ownShipPoint.y, (int) (rescue.getLon() * 1E7), (int) (rescue.getLat() * 1E7))).setScale(2, RoundingMode.HALF_UP).floatValue();
        List<Point> routeTemp = new ArrayList<>();
        routeTemp.add(new Point(ownShipPoint.x, ownShipPoint.y));
        routeTemp.add(new Point((int) (rescue.getLon() * 1E7), (int) (rescue.getLat() * 1E7)));
        // Zooming uses the map library's own-ship position, while the drawn line below starts at
        // currentLocation, so the view and the line can begin at slightly different points.
        // currentLocation must be non-null here or this line throws.
        zoomToRoute(routeTemp);
        List<Point> routeLine = new ArrayList<>();
        routeLine.add(new Point(currentLocation.getLongitude() * 1E7, currentLocation.getLatitude() * 1E7));
        routeLine.add(new Point(rescue.getLon() * 1E7, rescue.getLat() * 1E7));

        seaChartView.setRoute(routeLine);
        seaChartView.setMarkCircle(rescue.getLat(), rescue.getLon(), 0);
        // The 500 ms delay lets the zoom and route drawing settle before the rescue confirmation
        // dialog opens and the distress position is recorded.
        seaChartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 记录遇险船只位置
                SosSessionManager.getInstance().setLatitude(rescue.getLat());
                SosSessionManager.getInstance().setLongitude(rescue.getLon());
                showRescueConfirmDialog(km, routeTemp, rescue.getSosCode(), isUserClick);
            }
        }, 500);
    }

    /**
     * 显示航线前往的提示
     */
    private void showRescueConfirmDialog(double distance, List<Point> route, String sosCode, boolean isUserClick) {
        String message = "您距离遇险船只" + new BigDecimal(distance).setScale(1, RoundingMode.HALF_UP).doubleValue() + "海里，是否确认前往救援?";
        // Below 0.05 the message switches to a fixed "within 100 m" text instead of showing a
        // rounded distance of 0.0.
        if (distance < 0.05) {
            message = "距离遇险船只" + "100米内，" + "是否确认前往救援?";
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_route_setting, null);
        TextView tvIgonre = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvJoin = (TextView) dialogView.findViewById(R.id.tv_ylong_rescue);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content2);
        tv.setText(message);
        tvIgonre.setText("忽略");
        tvJoin.setText("救援");
        LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20, this);
        content.setLayoutParams(params);
        final Dialog dialog = new Dialog(NaviActivity.this, R.style.dialog_center);
        dialog.setContentView(dialogView);
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose ignore
        // or rescue.
        dialog.setCancelable(false);
        dialog.show();
        tvIgonre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // When the dialog was opened automatically, ignoring it leaves the route, mark
                // circle and session state untouched; only a user-started rescue is rolled back to
                // state 1.
                if (isUserClick) {
                    FileLogger.debug("sRescue", "前往救援取消,设置救援类型为：救援");
                    seaChartView.setRoute(null);
                    seaChartView.clearMarkCircle();
                    SosSessionManager.getInstance().setState(1);
                }
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In state 4 with no navigation running, accepting only starts real navigation
                // along the rescue route; every other case registers the user as a rescuer through
                // agreeSos.
                if (navMode == 0 && SosSessionManager.getInstance().getState() == 4) {
                    dialog.dismiss();
                    routePoints = route;
                    seaChartView.setRoute(routePoints);
                    navMode = 1;
                    startVoiceNavigation();
                } else {
                    dialog.dismiss();
                    routePoints = route;
                    seaChartView.setRoute(routePoints);
                    SosSessionManager.getInstance().setState(3);
                    String token = ConfigPreferences.getInstance(NaviActivity.this).getString2("token");
                    String currentTime = System.currentTimeMillis() + "";
                    // The session id is the current millisecond timestamp followed by the member
                    // id, so two requests in the same millisecond from one member would share an
                    // id.
                    String sessionId = currentTime + ConfigPreferences.getInstance(NaviActivity.this).getString2("member_id");
                    SosSessionManager.getInstance().setSosCode(sosCode);
                    SosSessionManager.getInstance().setSessionId(sessionId);
                    NaviActivity.this.sosCode = sosCode;
                    NaviActivity.this.lastSearchKeyword = sessionId;
                    isAisOn = false;
                    presenter.agreeSos(token, sosCode, currentTime, sessionId);
                }
            }
        });
    }

    /**
     * 提示是否发送求救
     */
    private void showCancelSosDialog() {
        // Both flags are set before the dialog appears, so they stay changed even if the user
        // cancels it.
        isSharing = false;
        isAisOn = true;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_sos, null);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancel_sos_cancel);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_cancel_sos_ok);
        LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20, this);
        content.setLayoutParams(params);
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendSosMessage2();
            }
        });
    }

    /**
     * 发送求援信息(后台)
     */
    private void sendSosMessage2() {
        // State 3 means a request is already pending, so a second tap only shows a toast and never
        // submits again.
        if (SosSessionManager.getInstance().getState() == 3) {
            ToastUtil.showShortToast(this, "已发送，请稍后");
        } else if (SosSessionManager.getInstance().getState() == 4 || SosSessionManager.getInstance().getState() == 7) {
            // 处于这两种状态时不发送求救
        } else {
            if (currentLocation != null) {
                String token = ConfigPreferences.getInstance(NaviActivity.this).getString2("token");
                String memberId = ConfigPreferences.getInstance(NaviActivity.this).getString2("member_id");
                String lon = currentLocation.getLongitude() + "";
                String lat = currentLocation.getLatitude() + "";
                String currentTime = System.currentTimeMillis() + "";
                String sessionId = currentTime + memberId;
                SosSessionManager.getInstance().setSending(true);
                // For an outgoing SOS the session id also serves as the SOS code and is mirrored
                // into the field sosCode.
                SosSessionManager.getInstance().setSosCode(sessionId);
                String sendTime = currentTime + "";
                sosCode = sessionId;
                // State 3 is set before submitSos so that a repeated tap during the request is
                // caught by the first branch.
                SosSessionManager.getInstance().setState(3);
                presenter.submitSos(token, lon, lat, sessionId, "", sendTime);
                // Any active navigation is stopped once the SOS is sent; simulated navigation (2)
                // also clears the route, returns to mode 0 and drops the push receiver.
                if (navMode == 1) {
                    resetNavigation();
                } else if (navMode == 2) {
                    resetNavigation();
                    seaChartView.setRoute(null);
                    navMode = 0;
                    unregisterPushReceiver();
                }
                // The phone call is placed after the request is submitted, so a missing call
                // permission never blocks the SOS itself.
                callEmergencyPhone();
            } else {
                ToastUtil.showShortToast("定位失败");
            }
        }
    }

    /**
     * 求援SOS时电话导航台
     */
    private void callEmergencyPhone() {
        // Calls happen only when DebugConfig.callEnabled is set; otherwise sending an SOS places
        // no call.
        if (DebugConfig.callEnabled) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "10086");
                intent.setData(data);
                // FLAG_ACTIVITY_NEW_TASK launches the dialer as a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] allPermission) {
                        // Permission is checked again inside the callback before ACTION_CALL is
                        // started, which needs CALL_PHONE to be granted.
                        if (PermissionChecker.checkSelfPermission(NaviActivity.this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "10086");
                            intent.setData(data);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermission) {
                        ToastUtil.showShortToast(NaviActivity.this, "缺少权限无法使用");
                    }
                }, permissions, false, new PermissionsUtil.TipInfo("电话权限", "需要请求电话权限", "取消", "确认"));
            }
        }
    }

    /**
     * 点击SOS提示
     */
    private void handleSosTipClick() {
        int state = SosSessionManager.getInstance().getState();
        FileLogger.debug("sMap", "点击sos tip:" + state);
        // The SOS tip action depends on the session state: 1 lists rescues, 2, 3 and 6 are waiting
        // states that only show a toast, 4 opens the SOS panel and 7 toggles the success message.
        switch (state) {
            case 1:
                if (rescueList != null && rescueList.size() > 0) {
                    showRescueDialog(rescueList);
                } else {
                    SosSessionManager.getInstance().setState(0);
                    refreshSosState();
                    ToastUtil.showShortToast(this, "救援信息为空");
                }
                break;
            case 2:
                ToastUtil.showShortToast(this, "获取需要救援船只位置信息中，请稍后");
                break;
            case 3:
                ToastUtil.showShortToast(this, "获取需要救援船只信息中，请稍后");
                break;
            case 4:
                // State 4 without a stored SOS code cannot open the panel, so the state falls back
                // to 1 or 0 depending on whether rescues remain.
                if (TextUtils.isEmpty(SosSessionManager.getInstance().getSosCode())) {
                    ToastUtil.showShortToast(this, "救援信息错误");
                    if (rescueList != null && !rescueList.isEmpty()) {
                        SosSessionManager.getInstance().setState(1);
                    } else {
                        SosSessionManager.getInstance().setState(0);
                    }
                    refreshSosState();
                } else {
                    svSos.initData();
                    svSos.setVisibility(View.VISIBLE);
                    // The panel is handed to appConfig through a weak reference, so appConfig does
                    // not keep the view alive after the activity ends.
                    sosViewRef = new WeakReference<>(svSos);
                    appConfig.setSosView(sosViewRef);
                }
                break;
            case 6:
                ToastUtil.showShortToast(this, "求救信息已发送，请稍后");
                break;
            case 7:
                if (tvHelpSuccessMessage.getVisibility() == View.VISIBLE) {
                    tvHelpSuccessMessage.setVisibility(View.GONE);
                } else {
                    tvHelpSuccessMessage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveFleetShipError(String t) {
        svShip.hideLoading();
        ToastUtil.showShortToast(NaviActivity.this, StringUtils.isEmpty(t) ? "加入船队失败" : t);
    }

    @Override
    public void onSaveFleetShipSuccess(String t) {
        svShip.hideLoading();
        ToastUtil.showShortToast(NaviActivity.this, StringUtils.isEmpty(t) ? "加入船队成功" : t);
    }

    @Override
    public void onFleetShipsLoaded(final List<JFleetShip> ships) {
        // A null or empty fleet leaves the current AIS vessels on the chart and schedules no
        // cleanup.
        if (ships == null || ships.isEmpty()) {
            ToastUtil.showShortToast(this, "船队无船只");
            return;
        }

        // 清除现有AIS船只
        AisVesselManager.getInstance().removeAllVessels();

        // 重新加载AIS数据（包含船队船只）
        AisVesselManager.getInstance().addFleetShips(ships);
        fleetShips = ships;

        // A route needs at least two points; ships with no AIS data or coordinates outside
        // ±180/±90 are skipped, so the second check can still fail.
        if (ships.size() >= 2) {
            List<Point> routePoints = new ArrayList<>();
            for (JFleetShip jshipItem : ships) {
                if (jshipItem != null && jshipItem.getAisShip() != null) {
                    if (Math.abs(jshipItem.getAisShip().getLon()) <= 180 && Math.abs(jshipItem.getAisShip().getLat()) <= 90) {
                        Point point = new Point();
                        point.x = jshipItem.getAisShip().getLon() * 1E7;
                        point.y = jshipItem.getAisShip().getLat() * 1E7;
                        routePoints.add(point);
                    }
                }
            }
            if (routePoints.size() >= 2) {
                zoomToRoute(routePoints);
            }
        }

        seaChartView.invalidate();

        // 10秒后移除船队船只
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清理船队船舶
                AisVesselManager.getInstance().removeFleetShips(ships);
                seaChartView.invalidate();

                if (svShip.getVisibility() == View.VISIBLE) {
                    svShip.setVisibility(View.GONE);
                }

                // fleetMode is cleared on both success and error so that normal AIS refresh starts
                // again.
                fleetMode = false;

                // 重新加载AIS数据（恢复普通船只）
                String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
                if (currentLocation != null && !TextUtils.isEmpty(token)) {
                    presenter.loadShipPositions(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
                    queryObstaclesAndVoice(currentLocation);
                }
            }
        }, 10000);
    }

    @Override
    public void onFleetShipsError(String t) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(t) ? "获取船队船只信息失败" : t);
        // 恢复正常AIS加载
        fleetMode = false;
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (currentLocation != null && !TextUtils.isEmpty(token)) {
            presenter.loadShipPositions(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
            queryObstaclesAndVoice(currentLocation);
        }
    }

    /**
     * 使用测试航线数据开始导航
     */
    private void startTestNavigation(boolean usePrimaryRoute) {
        List<RoutePoint> list;
        if (usePrimaryRoute) {
            list = PoiRecorder.getCurrentRoute();
        } else {
            list = PoiRecorder.nextRoute();
        }
        if (list != null && !list.isEmpty()) {
            routePoints = new ArrayList<>();
            for (RoutePoint routePoint : list) {
                if (routePoint != null) {
                    routePoints.add(new Point(routePoint.getLon() * 1E7, routePoint.getLat() * 1E7));
                }
            }
            // At least two valid points are needed; null entries are dropped, so a list of nulls
            // ends here.
            if (routePoints != null && routePoints.size() > 1) {
                if (navMode == 2 || navMode == 1) {
                    resetNavigation();
                }
                seaChartView.clearRoute();
                seaChartView.setRoute(routePoints);
                // navMode briefly becomes 3 and is then set to 2 before this method returns, so
                // only mode 2 can be seen from outside.
                navMode = 3;
                zoomToRoute(routePoints);
                unregisterPushReceiver();
                navMode = 2;
                zoomLevel = 8f;
                setNaviPanelVisible(false);
            } else {
                FileLogger.debug("sNai", "测试导航航线错误");
            }
        } else {
            onEmptyData();
        }
    }

    @Override
    protected void onPageHidden() {
        // Only simulated navigation is stopped when the page is hidden; real navigation keeps
        // running.
        if (navMode == 2) {
            resetNavigation();
        }
    }

    private void scheduleTestNavigation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTestNavigation(false);
            }
        }, 5000);
    }

    /**
     * 按当前选中的底部菜单刷新选中状态和文字颜色
     */
    private void updateTabColors() {
        // 重置所有为未选中状态
        cbQuery.setChecked(false);
        // Every tab is cleared before one is selected, so exactly one stays checked for values 0
        // to 2 and none for any other value.
        tvQuery.setTextColor(getResources().getColor(R.color.tab_text_normal));
        cbNavi.setChecked(false);
        tvNavi.setTextColor(getResources().getColor(R.color.tab_text_normal));
        cbMy.setChecked(false);
        tvMy.setTextColor(getResources().getColor(R.color.tab_text_normal));
        // 根据当前 aisSourceType 设置选中
        switch (aisSourceType) {
            case 0: // 查询
                cbQuery.setChecked(true);
                tvQuery.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            case 1: // 导航
                cbNavi.setChecked(true);
                tvNavi.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            case 2: // 我的
                cbMy.setChecked(true);
                tvMy.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            default:
                break;
        }
    }
    private int bannerRetryCount;
    private RefreshRunnable obstacleTask;

    /**
     * Every panel is hidden before another is shown, so at most one panel is visible at a time.
     * AIS also has its animation reset so it starts fresh when shown again.
     */
    private void hideAllViews() {
        hideSettingPanel();
        if (mvMy.getVisibility() == View.VISIBLE)
            mvMy.setVisibility(View.GONE);
        if (qvQuery.getVisibility() == View.VISIBLE)
            qvQuery.setVisibility(View.GONE);
        if (cvCollcetion.getVisibility() == View.VISIBLE)
            cvCollcetion.setVisibility(View.GONE);
        if (svShip.getVisibility() == View.VISIBLE)
            svShip.setVisibility(View.GONE);
        if (svShipDetail.getVisibility() == View.VISIBLE)
            svShipDetail.setVisibility(View.GONE);
        if (fvFeedback.getVisibility() == View.VISIBLE)
            fvFeedback.setVisibility(View.GONE);
        if (svDistance.getVisibility() == View.VISIBLE)
            svDistance.setVisibility(View.GONE);
        if (svRadius.getVisibility() == View.VISIBLE)
            svRadius.setVisibility(View.GONE);
        if (svDegree.getVisibility() == View.VISIBLE)
            svDegree.setVisibility(View.GONE);
        if (amAis.getVisibility() == View.VISIBLE) {
            amAis.setVisibility(View.GONE);
            amAis.resetAnimation();
        }
        if (hvHtml.getVisibility() == View.VISIBLE)
            hvHtml.setVisibility(View.GONE);
        if (newsDetail.getVisibility() == View.VISIBLE)
            newsDetail.setVisibility(View.GONE);
        if (sdvShip.getVisibility() == View.VISIBLE)
            sdvShip.setVisibility(View.GONE);
        if (svSos.getVisibility() == View.VISIBLE)
            svSos.setVisibility(View.GONE);
        if (svReport.getVisibility() == View.VISIBLE)
            svReport.setVisibility(View.GONE);
        if (llFishing.getVisibility() == View.VISIBLE)
            llFishing.setVisibility(View.GONE);
    }


    private void showMyView() {
        hideAllViews();
        mvMy.setVisibility(View.VISIBLE);
        // mapMode3 records which main panel is open: 2 for the "my" panel, 0 for query.
        mapMode3 = 2;
    }

    private void showQueryView() {
        hideAllViews();
        qvQuery.setVisibility(View.VISIBLE);
        mapMode3 = 0;
    }

    /**
     * Unlike the other show methods, this one does not hide other panels first, so the collection
     * view overlays whatever is open.
     */
    private void showCollectionView() {
        cvCollcetion.setVisibility(View.VISIBLE);
    }


    private void showShareDialog() {
        shareImage = new UMImage(this, R.mipmap.share);
        shareImage.setThumb(new UMImage(this, R.mipmap.share));
        shareWeb = new UMWeb("http://app.example/publish/share.html");
        shareWeb.setTitle("“去渔场”智能导航不错，推荐给你：");
        shareWeb.setThumb(shareImage);
        shareWeb.setDescription("智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……");

        // The board shows four social targets plus two custom buttons. Their taps go to
        // shareBoardListener, which must be set before this runs.
        new ShareAction(NaviActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
                .setShareboardclickCallback(shareBoardListener)
                .open();
    }

    private void shareViaSystemChooser() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://app.example/publish/share.html");
        startActivity(Intent.createChooser(shareIntent, "“去渔场”智能导航不错，推荐给你："));
    }

    @Override
    public void onFeedbackResult(FeedbackNewResult result) {
        fvFeedback.hideLoading();
        // A null result counts as a failure and leaves the feedback panel open.
        if (result == null) {
            ToastUtil.showLongToast("上报失败");
            return;
        }
        if (result.isSuccess()) {
            // A server message, when present, replaces the default success text.
            ToastUtil.showLongToast(result.getMessage() == null ? "上报成功" : result.getMessage());
            fvFeedback.setVisibility(View.GONE);
            // The shared config is reset only after a successful submission.
            appConfig.reset();
        } else {
            ToastUtil.showShortToast(result.getMessage() == null ? "上报失败" : result.getMessage());
        }
    }

    @Override
    public void onFeedbackError(String msg) {
        fvFeedback.hideLoading();
        if (!TextUtils.isEmpty(msg))
            ToastUtil.showShortToast(msg);
    }

    @Override
    public void onBannersLoaded(List<JBanner.Banner> banners) {
        qvQuery.setBannerData(banners);
    }

    @Override
    public void onBannersError(String msg) {
        // Retry loading the banners up to three times
        if (bannerRetryCount < 3 && NetworkUtils.isWifiConnected(this) && !isFinishing()) {
            presenter.loadBanners();
            bannerRetryCount++;
        }
    }

    @Override
    public void onNewsLoaded(JNews result) {
        // An empty or missing page is treated like a result with no items. On the first page
        // (mapMode2 == 1) the list is cleared; on later pages only the load-more state ends.
        if (result == null || result.getMessages() == null ||
                result.getMessages().getData() == null || result.getMessages().getData().isEmpty()) {
            if (mapMode2 == 1) {
                qvQuery.clearNewsData();
                if (newsItems != null) newsItems.clear();
                if (newsRefreshMode == 0)
                    qvQuery.setRefreshState(0);
                ToastUtil.showShortToast("无新闻");
            } else {
                if (newsRefreshMode == 1)
                    qvQuery.setLoadMoreState(0);
                ToastUtil.showShortToast("无更多新闻");
            }
            dataReady = false;
        } else {
            // mapMode2 acts as the next page number: page 1 replaces the list, later pages append
            // to it, and it advances only when data arrived.
            if (mapMode2 == 1) {
                qvQuery.clearNewsData();
                newsItems = result.getMessages().getData();
                if (newsRefreshMode == 0)
                    qvQuery.setRefreshState(0);
                else if (newsRefreshMode == 1)
                    qvQuery.setLoadMoreState(0);
            } else {
                if (newsRefreshMode == 1)
                    qvQuery.setLoadMoreState(0);
                // This appends to a list that was first set on page 1, so a later page arriving
                // before page 1 would find it null.
                newsItems.addAll(result.getMessages().getData());
            }
            mapMode2++;
            qvQuery.setNewsData(result.getMessages().getData());
            // dataReady is cleared on every outcome so that another load can start.
            dataReady = false;
        }
    }

    @Override
    public void onNewsError(String msg) {
        if (StringUtils.isEmpty(msg))
            msg = "获取新闻失败";
        // newsRefreshMode selects which indicator to stop: 0 is pull-to-refresh, 1 is load-more.
        // State 1 marks failure, where success uses 0.
        if (newsRefreshMode == 0)
            qvQuery.setRefreshState(1);
        else if (newsRefreshMode == 1)
            qvQuery.setLoadMoreState(1);
        ToastUtil.showShortToast(msg);
        dataReady = false;
    }

    private void refreshMyView() {
        mvMy.refreshUpdateStatus();
    }

    private void showLogoutDialog() {
        if (!isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_share, null);
            TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
            TextView sure = (TextView) view.findViewById(R.id.bt_my);
            TextView content = (TextView) view.findViewById(R.id.tv_content);
            content.setText("确定要退出登录?");
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_popup.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            ll_popup.setLayoutParams(params);
            Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mvMy.showExitLoading();
                    String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
                    // Without a stored token there is no server session to end, so the local
                    // logout runs directly through showLoading.
                    if (presenter != null && !StringUtils.isEmpty(token)) {
                        presenter.exitApp(ConfigPreferences.getInstance(AppContext.getContext()).getString2("token"));
                    } else {
                        showLoading();
                    }
                }
            });
        }
    }

    /**
     * This runs as the logout-success path. It drops the stored credentials, resets offline
     * download state, cancels push binding and stops the background services before returning to
     * login.
     */
    @Override
    public void showLoading() {
        mvMy.hideExitLoading();
        ConfigPreferences.getInstance(this).remove("token");
        ConfigPreferences.getInstance(this).remove("secret");
        ConfigPreferences.getInstance(this).remove("member_id");
        ConfigPreferences.getInstance(this).remove("user_role");
        // The offline state is reset after the credentials are removed, so the reload sees no
        // logged-in user.
        OfflineManager.getInstance().checkLoad();
        OfflineDownloadStatus.getInstance().needInit();
        sendBroadcast(new Intent("com.android.jietian.seachart.push_bind_cancel"));

        Intent userCheckIntent = new Intent(this, UserCheckService.class);
        Intent storeDownloadIntent = new Intent(this, StoreDownloadService.class);
        Intent storeUpdateIntent = new Intent(this, StoreUpdateService.class);
        Intent navigationIntent = new Intent(this, NavigationInformationService.class);
        Intent pushBindIntent = new Intent(this, PushBindService.class);
        stopService(userCheckIntent);
        stopService(storeDownloadIntent);
        stopService(storeUpdateIntent);
        stopService(navigationIntent);
        stopService(pushBindIntent);

        logoutToLogin();
    }

    @Override
    public void onExitError(String msg) {
        mvMy.hideExitLoading();
        ToastUtil.showShortToast(TextUtils.isEmpty(msg) ? "退出失败" : msg);
    }

    private void showExitDialog() {
        if (!isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_share, null);
            TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
            TextView sure = (TextView) view.findViewById(R.id.bt_my);
            TextView content = (TextView) view.findViewById(R.id.tv_content);
            content.setText("确定要退出e航海渔业版?");
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_popup.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            ll_popup.setLayoutParams(params);
            Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The voice engine is released and the log buffer flushed before System.exit,
                    // because the process ends immediately and any pending speech or log output
                    // would otherwise be lost.
                    VoiceProcessor.getDefaultInstance().releaseAndBlock();
                    FileLogger.flushBuffer();
                    NaviActivity.this.finish();
                    System.exit(0);
                }
            });
        }
    }

    private void drawObstacles() {
        int size = rlObstacle.getChildCount();
        // Children are removed from the last index down, so removing one never shifts the index of
        // a child not yet visited.
        for (int i = size - 1; i >= 0; i--) {
            View child = rlObstacle.getChildAt(i);
            child.clearAnimation();
            rlObstacle.removeViewAt(i);
        }
        if (null == nearbySearchResults || nearbySearchResults.isEmpty()) {
            FileLogger.debug("sObstacle", "碍拖点信息为空");
            return;
        }
        // A malformed path (no comma, non-numeric text) throws inside this block. That stops
        // drawing of the remaining obstacles but keeps the ones already added.
        try {
            for (SearchInfo info : nearbySearchResults) {
                // Entries with bit value 4 set in their show type are not drawn.
                if (info == null || (info.getShowType() & 4) == 4) continue;
                String path = info.getPaths();
                String[] points = path.split(",");

                double longitude = Double.parseDouble(points[0]);
                // Each path string is "longitude,latitude", so index 0 is longitude and index 1 is
                // latitude; toScreenPoint takes them in the opposite order.
                Point point = toScreenPoint(Double.parseDouble(points[1]), longitude);
                if (point != null) {
                    ObstacleImageView iv = new ObstacleImageView(rlObstacle.getContext());
                    rlObstacle.addView(iv);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();

                    // Subtracting half of a 10 dp margin shifts the marker up and left so it sits
                    // centred on the point rather than hanging from it.
                    params.topMargin = (int) point.y - halfMarginPx;
                    params.leftMargin = (int) point.x - halfMarginPx;
                    iv.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            FileLogger.debug("sObstacle", "绘制点错误:" + e.getMessage());
        }
    }

    /**
     * Converts a geographic position to a screen point, or returns null when it lies off screen.
     */
    private Point toScreenPoint(double latitude, double longitude) {
        // The map library takes coordinates as integers in units of 1e-7 degrees, e.g. longitude
        // 121.5 becomes 1215000000. The cast truncates toward zero, so sub-unit fractions are
        // dropped.
        M_POINT point = MapEngine.getInstance().getPrimaryLib().
                getScrnPoFromGeoPo((int) (longitude * 1E7), (int) (latitude * 1E7));
        // Off-screen positions return null so callers skip them; the bounds are inclusive, so a
        // point exactly on the right or bottom edge still counts as visible.
        if (point.x > screenWidth || point.x < 0
                || point.y < 0 || point.y > screenHeight)
            return null;
        return new Point(point.x, point.y);
    }

    /**
     * Announces nearby obstacles; repeats after five minutes when obstacles were found,
     * otherwise checks again after ten seconds.
     */
    private void scheduleObstacleVoice() {
        // Stops the self-rescheduling loop once the activity is finishing, so no further posts are
        // queued.
        if (isFinishing()) return;

        int delay;
        if (searchResults != null && !searchResults.isEmpty()) {
            VoiceItem item = new VoiceItem();
            item.setId("obstacle_" + System.currentTimeMillis());
            item.setText("注意周围碍拖物");
            // Priority 998 ranks just below pushed voice messages, which use 999.
            item.setPriority(998.0);
            VoiceProcessor.getDefaultInstance().addItem(item);
            // After an announcement the next check waits five minutes (300000 ms); with nothing
            // nearby it retries after ten seconds (10000 ms).
            delay = 300000;
            FileLogger.debug("sObstacle", "播报语音:注意周围碍拖物");
        } else {
            delay = 10000;
            FileLogger.debug("sObstacel", "周围没有碍航物");
        }

        // The same runnable instance is reused so cancelObstacleVoice can remove the pending
        // callback by identity.
        if (obstacleTask == null) {
            obstacleTask = new RefreshRunnable();
        }
        handler.postDelayed(obstacleTask, delay);
    }

    private void cancelObstacleVoice() {
        // Clearing the reference after removal makes the next scheduleObstacleVoice create a fresh
        // task.
        if (obstacleTask != null) {
            handler.removeCallbacks(obstacleTask);
            obstacleTask = null;
        }
    }

    /**
     * Cancels by SOS code with no keyword; sendSosReport does the reverse, sending the last search
     * keyword with no code.
     */
    private void sendSosMessage3() {
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String timestamp = "" + System.currentTimeMillis();
        presenter.cancelSos(token, timestamp, sosCode, "");
    }

    private void sendSosReport() {
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String timestamp = "" + System.currentTimeMillis();
        presenter.cancelSos(token, timestamp, "", lastSearchKeyword);
    }

    /**
     * isSharing is set before the request goes out so the response handler can tell a close-rescue
     * call from other cancel calls.
     */
    private void closeSos() {
        isSharing = true;
        showLoadingDialog("关闭当前救援...");
        sendSosReport();
    }

    @Override
    public void onSendMessageError(String messageId, String msg) {
        FileLogger.debug("sSosMessage", "消息发送失败:" + msg);
        ChatMessageDao.getInstance().updateState(messageId, 3);
        svSos.loadMessages();
    }

    @Override
    public void onSendMessageSuccess(String messageId, String msg) {
        FileLogger.debug("sSosMessage", "消息发送成功");
        svSos.markMessageRead(messageId);
    }

    @Override
    public void onSosReportResult(SosReportResult result) {
        svReport.hideLoading();
        ToastUtil.showShortToast("举报成功");
        svReport.setVisibility(View.GONE);
        appConfig.reset();
    }

    @Override
    public void onReportSosError(String msg) {
        svReport.hideLoading();
        ToastUtil.showShortToast("举报失败:" + msg);
    }
    private AMap aMap;
    private int fishingState;
    protected boolean isFirstStart;
    private long startTime;

    @Override
    public void onHomeMenu(HomeMenuResult homeResult) {
        List<QueryMenuItem> menuItemList = new ArrayList<>();
        // addAll runs before the null check, so a null result list throws here. The check that
        // follows is always true.
        menuItemList.addAll(homeResult.getResult());
        if (menuItemList != null) {
            qvQuery.setMenusData(menuItemList);
        }
    }

    @Override
    public void onHomeMenuError(String err) {
        ToastUtil.showLongToast(this, err);
    }

    @Override
    public void onNewsDetailLoaded(JNewsDetail mJNewsDetail) {
        if (mJNewsDetail != null && mJNewsDetail.getMessageInfo() != null) {
            newsDetail.setVisibility(View.VISIBLE);
            newsDetail.showNewsDetail(mJNewsDetail);
            // The detail view is held weakly when it is registered as the active view, so
            // AppConfig does not keep the activity's view alive.
            sosViewRef = new WeakReference<View>(newsDetail);
            appConfig.setActiveView(sosViewRef);
        } else {
            ToastUtil.showShortToast("无详情");
        }
    }

    @Override
    public void onNewsDetailError(String err) {
        ToastUtil.showShortToast(err);
    }

    private void initMapView(Bundle instance) {
        ivFishingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFishing.setVisibility(View.GONE);
                NaviActivity.this.appConfig.clearActiveView();
            }
        });

        mvFishingMap.onCreate(instance);
        // The map settings are applied only when the map is first obtained. Rotation gestures and
        // zoom buttons are off, and the scale bar is on.
        if (aMap == null) {
            aMap = mvFishingMap.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setScaleControlsEnabled(true);
            settings.setRotateGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);
        }
    }

    private void initListeners2() {
        if (aMap == null) {
            aMap = mvFishingMap.getMap();
        }
        // This resets the map and timeline state. Setting the adapter to null forces
        // initTimelineAdapter to build a new one, and setting the control to null forces a new
        // FishingMapControl with fresh listeners.
        aMap.clear();
        timeBeans = null;
        timelineAdapter = null;
        fishingMapControl = null;
        modeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.simple_rb:
                        fishingState = 1;
                        showFishingMode();
                        break;
                    case R.id.specialty_rb:
                        fishingState = 2;
                        showCurveMode();
                        break;
                }
            }
        });
        timelineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimeAxis();
            }
        });

        // Default data and the header are skipped while the activity is finishing. showFishingMode
        // still runs afterwards.
        if (!NaviActivity.this.isFinishing()) {
            initDefaults();
        }

        showFishingMode();
    }

    private void initDefaults() {
        loadOfflineRegions();
        initTimelineHeader();
    }

    private void initTimelineHeader() {
        View view = new View(this);
        double vHeight = DensityUtil.dpToPx(20, NaviActivity.this);
        view.setMinimumHeight((int) vHeight);
        // The 20dp blank header shifts every list position by one relative to timeBeans.
        timelineLv.addHeaderView(view);
        // fishingState is forced to 1, so the simple button is always checked here. If the checked
        // state changes, the radio listener fires and shows fishing mode before initListeners2
        // calls showFishingMode again.
        fishingState = 1;
        if (fishingState == 1) {
            simpleRb.setChecked(true);
        } else {
            specialtyRb.setChecked(true);
        }
    }

    private void showFishingMode() {
        String simpleMaskTxt = ConfigPreferences.getInstance(AppContext.getContext()).getString2("fishing_text_mask");
        // A null preference means the mask has never been recorded, so the first-use mask is
        // shown.
        if (simpleMaskTxt == null) {
            showTextMask();
        }
        timelineLl.setVisibility(View.GONE);
        initTimelineAdapter();
        initFishingMap();

        // Switching to simple mode collapses an open curve bottom sheet.
        if (bottomFragment != null && bottomFragment.isOpen) {
            bottomFragment.closeBottomPlot();
        }
    }

    private void showCurveMode() {
        timelineLl.setVisibility(View.VISIBLE);
        initTimelineAdapter();
        initCurveMap();

        initBottomFragment();

        String curveMaskTxt = ConfigPreferences.getInstance(AppContext.getContext()).getString2("fishing_curve_mask");
        if (curveMaskTxt == null) {
            showCurveMask();
        }
    }

    private void initCurveMap() {
        if (fishingMapControl == null) {
            fishingMapControl = new FishingMapControl(mvFishingMap, dateTimeTv, progressBarLl, copyRightTv, weatherSituationTv);
        }
        fishingMapControl.setTimeaxisListener(createTimeaxisListener());
        fishingMapControl.setMode(2);
        // isFirstStart chooses between the common and the uncommon data load. The same choice is
        // made in initMapData for simple mode.
        if (isFirstStart) {
            fishingMapControl.initCommonData();
        } else {
            fishingMapControl.initUnCommonData();
        }
        fishingMapControl.setMapSingleClick(createSingleClickListener());

    }

    private void initFishingMap() {
        if (fishingMapControl == null) {
            fishingMapControl = new FishingMapControl(mvFishingMap, dateTimeTv, progressBarLl, copyRightTv, weatherSituationTv);
        }
        fishingMapControl.setTimeaxisListener(createTimeaxisListener());
        fishingMapControl.setMode(1);
        fishingMapControl.setMapSingleClick(createSingleClickListener());
        initMapData();
    }

    private void initMapData() {
        if (isFirstStart) {
            fishingMapControl.initCommonData();
        } else {
            fishingMapControl.initUnCommonData();
        }
    }

    private void initTimelineAdapter() {
        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        }
        if (timelineAdapter == null) {
            timelineAdapter = new TimeLineStrAdapter(NaviActivity.this, timeBeans, new OnTimePointClick() {
                @Override
                public void onClick(int position) {
                    if (fishingMapControl != null) {
                        // The position comes from the adapter, while timeBeans also holds the
                        // header view added in initTimelineHeader. The lookup relies on the
                        // adapter passing an index into timeBeans.
                        fishingMapControl.selectDateTime(timeBeans.get(position).getDate());
                    }
                }
            });
            timelineLv.setAdapter(timelineAdapter);
        }
    }

    private int seaChartMode;

    private void toggleTimeAxis() {
        int fromX = 0;
        int toX = 0;
        float p = 0;
        float n = 0;


        // seaChartMode cycles 3 → 2 → 1 → 4 → 3. Modes 3 and 1 are the resting states, and 2 and 4
        // mark an animation in flight. From 1 the axis slides left by 70dp and the arrow turns
        // 0→180°. From 3 the axis is shown first and slides back in, with the arrow turning
        // 180→0°.
        if (seaChartMode == 1) {
            n = 180;
            p = 0;
            fromX = 0;
            toX = -DensityUtil.dpToPx(70, AppContext.getContext());


        } else if (seaChartMode == 3) {
            timeAxisRl.setVisibility(View.VISIBLE);
            fromX = -DensityUtil.dpToPx(70, AppContext.getContext());
            toX = 0;
            p = 180;
            n = 0;
        }
        TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(true);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final resting mode is set only when the animation ends. A tap in mode 2 or 4
                // falls into the else branch with 0/0 offsets, so a fast double tap interrupts the
                // move.
                if (seaChartMode == 2) {
                    seaChartMode = 1;
                } else if (seaChartMode == 4) {
                    seaChartMode = 3;
                    // Once the slide-in finishes, the axis container is hidden again.
                    timeAxisRl.setVisibility(View.GONE);
                }
                // The animation is cleared so the layout position, rather than the filled-after
                // transform, decides where the list is drawn and where it receives touches.
                timelineLl.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        RotateAnimation rotateAnimation = new RotateAnimation(p, n, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        // Leaving mode 3 enters transit mode 2, and every other mode enters mode 4. onAnimationEnd
        // then resolves 2→1 and 4→3.
        if (seaChartMode == 3) {
            seaChartMode = 2;

            timelineLl.startAnimation(translateAnim);
            btnCenterImg.startAnimation(rotateAnimation);

        } else {
            seaChartMode = 4;
            timelineLl.startAnimation(translateAnim);
            btnCenterImg.startAnimation(rotateAnimation);
        }
    }

    private OnMapSingleClick createSingleClickListener() {

        OnMapSingleClick onMapSingleClick = new OnMapSingleClick() {
            @Override
            public void onSingleTip(List<AreaData> fishingData, List<AreaData> curveData, String meaning, String type) {
                if (bottomFragment != null) {
                    // The bottom sheet opens only when it is closed and there is fishing data.
                    // loadData still runs for empty or null data, which lets it refresh an already
                    // open sheet.
                    if (!bottomFragment.isOpen && fishingData != null && fishingData.size() > 0) {
                        bottomFragmentContent.setVisibility(View.VISIBLE);
                        bottomFragment.openBottomPlot();
                    }
                    bottomFragment.loadData(fishingData, meaning, type);
                }
            }

            @Override
            public void onSingleTip(AreaForcastText.ResultBean.InfosBean info, String date) {
                // The table dialog is built once and reused. Later taps only replace its data and
                // show it again.
                if (fishingTableDialog == null) {
                    fishingTableDialog = new TextTableDialog(NaviActivity.this);
                    fishingTableDialog.build()
                            .setData(info, date)
                            .show();
                } else {
                    fishingTableDialog.setData(info, date).show();
                }

            }
        };
        return onMapSingleClick;
    }

    private TimeaxisListener createTimeaxisListener() {

        TimeaxisListener dataListener = new TimeaxisListener() {
            @Override
            public void onGetTimeListSuccess(List<TimeBean> times) {
                if (times != null && times.size() > 0) {
                    if (timeBeans == null) {
                        timeBeans = new ArrayList<TimeBean>();
                    }
                    timeBeans.clear();
                    timeBeans.addAll(times);
                    // timelineAdapter must already exist when times arrive. initTimelineAdapter is
                    // called before any map control receives this listener.
                    timelineAdapter.notifyDataSetChanged();
                    // The timeline list is revealed only in curve mode (fishingState 2). In simple
                    // mode it stays hidden.
                    if (fishingState == 2) {
                        timelineLl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSelectItem(int index) {
                if (fishingState == 2) {
                    // Marks the chosen time and expands every entry that shares its group index,
                    // so the selected row is visible before the list scrolls to it. This does
                    // nothing outside curve mode.
                    timeBeans.get(index).setSelect(true);

                    int parentIndex = timeBeans.get(index).getIndex();
                    for (TimeBean timeBean : timeBeans) {
                        if (timeBean.getIndex() == parentIndex) {
                            timeBean.setOpen(true);
                            timeBean.setVisiable(true);
                        }
                    }
                    timelineAdapter.notifyDataSetChanged();
                    timelineLv.smoothScrollToPosition(index);
                }
            }

            @Override
            public void onShowUpdateTime(String updateTime) {
                updateTimeTv.setText("更新:" + updateTime);
            }

        };
        return dataListener;
    }

    private void initBottomFragment() {
        // The fragment is added only once. Later calls just re-attach the close listener and hide
        // its container until a map tap opens it.
        if (bottomFragment == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            bottomFragment = new FishingBottomFragment();
            fragmentTransaction.add(R.id.bottom_fragment_content, bottomFragment, "FishingBottomFragment"
            );
            fragmentTransaction.show(bottomFragment);
            fragmentTransaction.commit();
        }

        bottomFragment.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClick() {

            }
        });
        bottomFragmentContent.setVisibility(View.GONE);
    }

    private void showCurveMask() {
    }

    private void showTextMask() {
    }

    private void showFishingNumberDialog() {
        final FishingNumberView fishingView = new FishingNumberView(this);

        final Dialog dialog = new Dialog(this, R.style.loading_dialog);
        dialog.setContentView(fishingView);
        dialog.show();
        fishingView.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int pos) {
                switch (pos) {
                    case 0:     //取消
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        try {
                            String fishingNumber = fishingView.getFishing();
                            // An unknown fishing-area number either returns null or throws. Both
                            // paths show the same "not found" toast.
                            final MRECT fishArea = MapEngine.getInstance().getPrimaryLib().GetFishAreaAndSmallNumbolGeo(fishingNumber);
                            if (fishArea != null) {
                                // 取渔区矩形的中心点
                                M_POINT p = new M_POINT();
                                // The centre of the fishing-area rectangle. The coordinates are
                                // multiplied by 1.0 so the sum is done in double and cannot
                                // overflow int before halving. For example, corners at x 100 and
                                // 301 give a centre of 200.
                                p.x = (int) ((fishArea.leftTopPointX * 1.0 + fishArea.rightDownPointX * 1.0) / 2);
                                p.y = (int) ((fishArea.leftTopPointY * 1.0 + fishArea.rightDownPointY * 1.0) / 2);
                                seaChartView.startRouteFromShip(p);
                                List<Point> pointList = seaChartView.getRouteList();

                                // Following the own ship is switched on together with the new
                                // route, so the view tracks the vessel from the route start.
                                followOwnShip = true;
                                routePoints = pointList;
                                zoomToRoute(routePoints);
                                fishInfo.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(NaviActivity.this, "找不到渔场", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            ToastUtil.showShortToast("找不到渔场");
                        }
                        break;
                }
            }
        });
    }

    private void showAisView() {
        amAis.setVisibility(View.VISIBLE);
        amAis.showAnimation();
    }

    /**
     * 显示AIS告警文字动画
     */
    private void showAisAlarm() {
        // aisAlarmState guards the alarm so that repeated calls do not restart the blinking
        // animation. It holds 0 when hidden and 1 when shown.
        if (aisAlarmState != 1) {
            aisAlarmState = 1;
            Animation alarmAnim = AnimationUtils.loadAnimation(NaviActivity.this, R.anim.anim_dangerous_ais_alarm);
            tvAisAlarm.startAnimation(alarmAnim);
            tvAisAlarm.setVisibility(View.VISIBLE);
        }
    }

    private void hideAisAlarm() {
        if (aisAlarmState != 0) {
            aisAlarmState = 0;
            tvAisAlarm.clearAnimation();
            tvAisAlarm.setVisibility(View.GONE);
        }
    }

    private int aisAlarmState; // 0=隐藏, 1=显示


    public class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long now = System.currentTimeMillis();
            if (lastLocateTime == 0) lastLocateTime = now;
            // Announces the AIS ship count at most once per five minutes (5 * 60 * 1000 = 300000
            // ms). The first tick only seeds lastLocateTime, so the first announcement comes at
            // least five minutes after the receiver starts.
            if (now - lastLocateTime > 5 * 60 * 1000) {
                lastLocateTime = now;
                NavVoiceManager.getInstance().queryAisCount(new NavVoiceManager.AisCountCallback() {
                    @Override
                    public void onAisCount(String message) {
                        if (!TextUtils.isEmpty(message)) {
                            VoiceItem voiceItem = new VoiceItem();
                            voiceItem.setId("5MinAisShip");
                            voiceItem.setText(message);
                            voiceItem.setType(2);
                            voiceItem.setPriority(100);
                            // voiceManager is read when the asynchronous callback fires, not when
                            // the query is made, so this check covers the case where it is null at
                            // that later time.
                            if (voiceManager != null) {
                                voiceManager.addItem(voiceItem);
                            }
                        }
                    }
                });
            }

            // These checks run on every broadcast received during the matching minute, so the
            // reminder is queued once per tick that lands in minute 0 or 30. Each item reuses the
            // same id, leaving any merging of repeats to VoiceProcessor.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // At minute 30 this queues the item whose id is "whole_point_voice", and at minute 0
            // the one whose id is "half_point_voice". The ids stay as they are because
            // VoiceProcessor may key on them.
            if (min == 30) {
                VoiceItem voiceItem = new VoiceItem();
                voiceItem.setId("whole_point_voice");
                voiceItem.setText("移动智能导航只能参考，不能过于依赖，请您加强观察瞭望。");
                voiceItem.setType(2);
                voiceItem.setPriority(0.1);
                if (voiceManager != null) {
                    voiceManager.addItem(voiceItem);
                }
            }
            if (min == 0) {
                VoiceItem voiceItem = new VoiceItem();
                voiceItem.setId("half_point_voice");
                voiceItem.setText("不要过分依赖语音助航，请加强观察瞭望，谨慎驾驶，确保安全。");
                voiceItem.setType(2);
                voiceItem.setPriority(0.1);
                if (voiceManager != null) {
                    voiceManager.addItem(voiceItem);
                }
            }
        }
    }

    /**
     * Tag that groups this screen's entries in the debug TestDataCache.
     */
    private String getTestTag() {
        return getPageName();
    }

    /**
     * Loads the offline chart regions that were downloaded but not yet loaded into the chart.
     */
    private void loadOfflineRegions() {
        if (OfflineManager.getInstance().hasDownloadUnloadMap()) {
            OfflineManager.getInstance().checkLoad();
        }
    }

    /**
     * Requests network AIS around the current position, as the network AIS mode does.
     */
    private void loadNetworkAis() {
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (currentLocation != null && !TextUtils.isEmpty(token)) {
            presenter.loadShipPositions(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
            refreshAisByLocation(currentLocation);
        }
    }

    /**
     * Fits the AIS scan area around the given position on screen.
     */
    private void refreshAisByLocation(Location location) {
        zoomToScanArea((int) (location.getLongitude() * 1E07), (int) (location.getLatitude() * 1E07));
    }

    /**
     * Removes the wind layer from the chart and hides its time switch.
     */
    private void closeHydrologyLayer() {
        if (hydrologyLayerId > -1) {
            MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
            hydrologyLayerId = -1;
        }
        hydrologyLayerTv.setChecked(false);
        timeSwitchLl.setVisibility(View.GONE);
        seaChartView.invalidate();
    }

    /**
     * Marks the searched lat/lon as the selected point on the chart.
     */
    private void showSearchMark(double lon, double lat) {
        hasSelectedPoint = true;
        seaChartView.setPendingPoint(lat, lon);
        seaChartView.showSelectedPointIcon();
    }

    /**
     * Redraws the chart and its overlays after the map was centred on (lon, lat) in degrees.
     */
    private void refreshMapCenter(float lon, float lat) {
        FileLogger.debug("sMap", "地图中心:" + lon + "," + lat);
        onRotationChanged(-1.0F, -1.0F);
        seaChartView.invalidate();
    }

    /**
     * Centres the chart on a point given in degrees x 1E7, as the int overload does.
     */
    private void centerMapAt(float x, float y) {
        centerOnMapPoint((int) x, (int) y);
    }

    /**
     * Moves the chart by the given screen offset, e.g. to keep a fitted area off the border.
     */
    private void offsetChart(float dx, float dy) {
        MapEngine.getInstance().getPrimaryLib().SetMapMoreOffset((int) dx, (int) dy);
        seaChartView.invalidate();
    }

    /**
     * Shows the help page in the html panel.
     */
    private void showHelpPage() {
        hideAllViews();
        hvHtml.setVisibility(View.VISIBLE);
        hvHtml.loadPage("帮助", ServerConfig.baseUrl + "help.html");
    }

    /**
     * Ends the local SOS session and refreshes the SOS indicator.
     */
    private void finishSosSession(String sessionId, boolean showTip) {
        FileLogger.debug("sSosNet", "结束求救会话:" + sessionId);
        SosSessionManager.getInstance().reset();
        refreshSosState();
        if (showTip) {
            ToastUtil.showShortToast(this, "求救已结束");
        }
    }

    /**
     * Collision detection switched on: the lamp starts from the safe level.
     */
    private void EnableAlarmState() {
        tipView.reset();
        tipView.setDetectionLevel(4);
    }

    /**
     * Collision detection switched off: lamp, tip text, highlight and AIS alarm are cleared.
     */
    private void unableAlarmState() {
        tipView.reset();
        tipTv.setText("");
        HighlightController.getInstance().stopHighlight();
        hideAisAlarm();
    }

    /**
     * Opens or closes the fishing area panel.
     */
    private void toggleChartInfo() {
        if (llFishing.getVisibility() == View.VISIBLE) {
            llFishing.setVisibility(View.GONE);
            appConfig.clearCurrentView();
            return;
        }
        openFishingPanel();
    }

    /**
     * Shows the fishing area panel alone.
     */
    private void openFishingPanel() {
        hideAllViews();
        llFishing.setVisibility(View.VISIBLE);
        sosViewRef = new WeakReference<View>(llFishing);
        appConfig.setCurrentView(sosViewRef);
        // The fishing map is set up when its panel is first opened.
        if (fishingMapControl == null) {
            initListeners2();
        }
    }

    /**
     * Map marks: shows the stored mark points, as the mark button does.
     */
    private void openMapMarkMode() {
        onClick(tagTv);
    }

    /**
     * Moves the own ship to the current fix.
     */
    private void updateOwnShipPosition(int lon, int lat) {
        if (currentLocation != null) {
            updateOwnShip(currentLocation);
        }
    }

    /**
     * Moves the own ship to the current fix; negative values only ask for a redraw.
     */
    private void updateShipPosition(float x, float y) {
        if (currentLocation != null) {
            updateOwnShip(currentLocation);
        } else {
            seaChartView.invalidate();
        }
    }

    private void handleNoMessage() {
        ToastUtil.showShortToast(this, "已是最新版本");
    }

    private void showMessageDialog(String message) {
        showCommonDialog(message, "确定", "取消", null, null);
    }

    private void setNaviPanelVisible(boolean visible) {
        if (visible) {
            showMapControls();
        } else {
            hideMapControls();
        }
    }

    private void onEmptyData() {
        ToastUtil.showShortToast(this, "无测试航线");
    }
}
