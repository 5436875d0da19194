package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.FishingNumberView;
import com.android.jietian.seaeasily.View.GestureLayout;
import com.android.jietian.seaeasily.View.NewsDetailView;
import com.android.jietian.seaeasily.View.QueryView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.fishing.AreaData;
import com.android.jietian.seaeasily.fishing.AreaForcastText;
import com.android.jietian.seaeasily.fishing.FishingBottomFragment;
import com.android.jietian.seaeasily.fishing.FishingMapControl;
import com.android.jietian.seaeasily.fishing.OnCloseListener;
import com.android.jietian.seaeasily.fishing.OnMapSingleClick;
import com.android.jietian.seaeasily.fishing.OnTimePointClick;
import com.android.jietian.seaeasily.fishing.TextTableDialog;
import com.android.jietian.seaeasily.fishing.TimeBean;
import com.android.jietian.seaeasily.fishing.TimeLineStrAdapter;
import com.android.jietian.seaeasily.fishing.TimeaxisListener;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.seachart.message.MessageAdapter;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellerio.skia.MRECT;
import mellerio.skia.M_POINT;

/**
 * 航海模式主界面。
 */
public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {

    @BindView(R.id.sea_chart)
    SeaChartView seaChartView;
    @BindView(R.id.query)
    QueryView qvQuery;
    @BindView(R.id.news_detail)
    NewsDetailView newsDetail;
    @BindView(R.id.fish_info)
    FishInfoView fishInfo;
    @BindView(R.id.tv_ais_alarm)
    TextView tvAisAlarm;

    // fishing body
    @BindView(R.id.ll_fishing)
    LinearLayout llFishing;
    @BindView(R.id.iv_fishing_close)
    ImageView ivFishingClose;
    @BindView(R.id.map_view_fishing)
    MapView mvFishingMap;
    private AMap aMap;

    @BindView(R.id.bottom_fragment_content)
    RelativeLayout bottomFragmentContent;
    private FishingBottomFragment bottomFragment;
    private FishingMapControl fishingMapControl;

    //teble
    private TextTableDialog fishingTableDialog;

    @BindView(R.id.tv_close)
    LinearLayout timelineBtn;
    @BindView(R.id.center_img)
    ImageView btnCenterImg;
    @BindView(R.id.ll_timeline)
    GestureLayout timelineLl;
    @BindView(R.id.lv_timeline)
    ListView timelineLv;
    @BindView(R.id.radio_group)
    RadioGroup modeRg;
    @BindView(R.id.radioButton_simple)
    RadioButton simpleRb;
    @BindView(R.id.radioButton_specialty)
    RadioButton specialtyRb;
    @BindView(R.id.update_time_tv)
    TextView updateTimeTv;
    @BindView(R.id.date_time_tv)
    TextView dateTimeTv;
    @BindView(R.id.progress_bar_ll)
    LinearLayout progressBarLl;
    @BindView(R.id.weather_situation_tv)
    TextView weatherSituationTv;
    @BindView(R.id.copy_right_tv)
    TextView copyRightTv;

    @BindView(R.id.time_axis_rl)
    RelativeLayout timeAxisRl;

    private PopupWindow messagePopup;
    private View messagePopupView;
    private WeakReference<View> sosViewRef;
    private AppConfig appConfig;

    private TimeLineStrAdapter timelineAdapter;
    private List<TimeBean> timeBeans;
    private int fishingState;
    private Dialog fishingDialog;
    protected boolean isFirstStart;

    @BindView(R.id.ais_mode_view)
    AisModeView amAis;

    private double lastDistance;
    private int selectedIndex;
    private String selectedName;
    private MessageAdapter messageAdapter;
    private String pendingMessage;
    private long startTime;
    private long lastUpdateTime;
    private WindData windData;
    private List<Point> routePoints;
    private boolean followOwnShip = false;
    private int navMode = 0;
    private boolean isPaused = false;
    private final int defaultMode;
    private boolean isLoaded;
    private AisClient.RequestCallback aisRequestCallback;
    private VisibilityState visibilityState;
    private int retryCount;
    int extraCount;
    int pageIndex;
    private int clickCount;
    private LocationService.Callback locationCallback;
    private String pendingText;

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
    public void onPError(String err) {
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
    public void onQError(String err) {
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
                    case R.id.radioButton_simple:
                        fishingState = 1;
                        showFishingMode();
                        break;
                    case R.id.radioButton_specialty:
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
                            final MRECT fishArea = MapEngine.getInstance().getChart().GetFishAreaAndSmallNumbolGeo(fishingNumber);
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


    int pendingAction, countB;
    private long lastClickTime;
    private volatile boolean isDataReady;

    private long lastLocateTime;
    private volatile int connectionState;

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is read without a null check, so a broadcast with no action throws here.
            // Only the push_voice_message action is handled.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem voiceItem = new VoiceItem();
                    voiceItem.setId("push_" + System.currentTimeMillis());
                    voiceItem.setText(content);
                    // A pushed message gets a fresh id from the current millisecond and priority
                    // 999, the highest value used in this class. Two pushes in the same
                    // millisecond would share an id.
                    voiceItem.setPriority(999);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(voiceItem);
                }
            }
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

    private VoiceProcessor voiceManager;

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    // ===== Route setting receiver =====
    public class RouteSettingtReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.debug("sLife", "----------------->规划航线<---------------------");
            routePoints = (List<com.android.jietian.seaeasily.bean.Point>) intent.getSerializableExtra("route");
            // A route needs at least two points. Shorter or null extras are ignored and leave the
            // current navigation running, but routePoints has already been overwritten by then.
            if (routePoints != null && routePoints.size() > 1) {
                // Modes 1 and 2 are reset before the new route is drawn. Afterwards navMode
                // becomes 3, so a later route received in mode 3 skips the reset and only clears
                // the route view.
                if (navMode == 2 || navMode == 1) resetNavigation();
                clearRouteView();
                seaChartView.setRoute(routePoints);
                navMode = 3;
                zoomToRoute(routePoints);
                unregisterPushReceiver();
            }
        }
    }

    private enum VisibilityState {
        SHOW, HIDE, SHOWING, HIDING
    }
}
