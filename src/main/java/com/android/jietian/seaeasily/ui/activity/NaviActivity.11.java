package com.android.jietian.seaeasily.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;
import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.AnalogStep;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.SeaChartListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.TimeFormatter;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.VoiceMessageBuilder;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.collision.ForwardCollisionDetector;
import com.android.jietian.seaeasily.voicemodule.collision.ShipTrack;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import mellerio.skia.M_POINT;

/**
 * 导航界面
 */
public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter>
        implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2,
        MapCallback, SeaChartListener, VoiceProcessor.VoiceWarningListener {
    @BindView(R.id.sea_chart_view)
    SeaChartView seaChartView;
    @BindView(R.id.tv_bottom_location)
    TextView tvBottomLocation;
    @BindView(R.id.tip_view)
            TipView tipView;

    private HomeKeyListener homeKeyListener;


    float mapScale;
    private double distanceTravelled;
    private String pendingName;
    private String remainingDistanceText;
    private VoiceProcessor voiceManager;
    private float lastRotation;
    private volatile boolean detectionEnabled;
    private Location lastLocation;
    private float currentBearing;
    private Timer analogTimer;
    private List<AnalogStep> analogSteps;
    private double analogSpeed;
    private long lastRefreshTime;
    private long analogElapsed;
    private List<Point> routePoints;
    private long elapsedTime;
    private boolean analogRunning;
    private boolean sosActive;
    int pendingAction;
    int countB;
    int offsetX;
    int offsetY;
    int touchX;
    int touchY;

    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    private ConfigPreferences prefs;
    private Timer pollTimer;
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
        seaChartView.resetState();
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
        resetMapIfIdle();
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
                                    scheduleTestRouteLoad();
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
                                NaviActivity.this.centerMapAt(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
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
                            NaviActivity.this.showOwnShipAt(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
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
                                NaviActivity.this.centerMapAt(NaviActivity.this.lastBearingIndex, NaviActivity.this.lastHeadingIndex);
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


    private final int minZoom;
    private final int maxZoom;
    private float zoomLevel = 8.0f;
    private boolean isRecording = false;
    private int lastBearingIndex = -1;
    private int lastHeadingIndex = -1;
    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();
    private boolean routeDrawn = false;
    private boolean aisFailDialogShown = false;
    private boolean deviationChecked = false;
    private boolean aisDisconnectDialogShown = false;
    private boolean analogNavFinished = false;

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the push-voice action is handled; the content is queued with high priority and
            // a time-stamped id.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem item = new VoiceItem();
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(content);
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
                }
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            NaviActivity.this.scheduleObstacleVoice();
        }
    }
}
