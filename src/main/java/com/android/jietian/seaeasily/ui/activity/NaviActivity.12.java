package com.android.jietian.seaeasily.ui.activity;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.RandomSearchGenerator;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LunarCalendar;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.TimeFormatter;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.OutlierMsg;
import com.example.peter.enav.RouteCheckMessage;
import com.example.peter.enav.SearchInfo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {

    int mapType;
    int mapMode;
    float mapScale;

    private int navMode = 0;

    private int aisMode = 0;

    int pendingAction;

    private volatile int connectionState;

    int offsetX;

    int offsetY;

    int anchorX;

    int anchorY;

    private final int defaultMode;

    @BindView(R.id.nsv_setting)
    NaviShowView nsvSetting;

    @BindView(R.id.tvBottomLocation)
    TextView tvBottomLocation;

    @BindView(R.id.iv_Compress)
    ImageView ivCompress;

    @BindView(R.id.datetime_tv)
    TextView datetimeTv;
    @BindView(R.id.latTvNew)
    TextView latTvNew;
    @BindView(R.id.lonTvNew)
    TextView lonTvNew;
    @BindView(R.id.speedTvNew)
    TextView speedTvNew;
    @BindView(R.id.headingTvNow)
    TextView headingTvNow;
    @BindView(R.id.shipMsgLatTv)
    TextView shipMsgLatTv;
    @BindView(R.id.shipMsgLonTv)
    TextView shipMsgLonTv;
    @BindView(R.id.dateTime_now)
    TextView dateTimeNow;
    @BindView(R.id.tagTv)
    StateTextView tagTv;
    @BindView(R.id.seaChartView)
    SeaChartView seaChartView;

    private float zoomLevel = 8;
    private List<Point> routePoints;

    private int directionMode = 0;

    private boolean distanceMode = false;

    private boolean hasPortResult = false;

    private boolean followOwnShip = false;

    private float aisRange;

    private ConfigPreferences prefs;

    private long lastRefreshTime;

    private boolean followShip = false;

    private boolean aisFailDialogShown = false;

    private boolean deviationChecked = false;

    private boolean aisDisconnectDialogShown = false;

    private Location lastLocation;

    private boolean isSettingShown = false;

    private boolean isAisOnline = false;

    private String remainingDistanceText;

    private String pendingName;

    private VoiceProcessor voiceManager;

    private long analogStartMs = 0;

    private boolean analogNavFinished = false;

    private boolean isAlarmOn = false;

    private long lastAlarmCheckTime = -1;

    private long lastUpdateTime;

    private int centerCounter = 0;

    private volatile boolean alarmEnabled;

    private volatile List<SearchInfo> searchResults;

    private List<SearchInfo> nearbySearchResults;

    /** 为 true 时底部下次显示剩余航程，否则显示剩余航时 */
    private volatile boolean isDataReady;

    private boolean fleetMode = false;

    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    // 底部交替显示剩余航程、剩余航时的轮询计时器
    private Timer pollTimer;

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
                setAnchor((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d));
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
                moveAnchor((int) (location.getLongitude() * 10000000.0d), (int) (location.getLatitude() * 10000000.0d));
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

}
