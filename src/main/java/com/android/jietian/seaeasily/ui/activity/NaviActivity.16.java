package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.NavigateNoticeArea;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.service.AreaBorderService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreUpdateService;
import com.android.jietian.seaeasily.service.UserCheckService;
import com.android.jietian.seaeasily.service.VoiceBaseDataService;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.SoundPlayer;
import com.android.jietian.seaeasily.voicemodule.VoiceItemManager;
import com.android.jietian.seaeasily.voicemodule.VoiceMessageBuilder;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.SearchInfo;
import com.umeng.analytics.MobclickAgent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener,
        MapHost, HomeContract.View2, MapCallback , ChartDataListener ,VoiceProcessor.VoiceWarningListener {

    @BindView(R.id.image_gps_signal)
    ImageView ivSignal;
    @BindView(R.id.text_gps_signal)
    TextView tvSignal;

    private boolean homeKeyPressed = false;
    private volatile boolean autoRefresh = true;
    private List<SearchInfo> nearbySearchResults;
    private volatile List<SearchInfo> searchResults;


    @BindView(R.id.seachartview)
    SeaChartView seaChartView;//海图绘制


    private int helpMode; // 标记点类型

    private Location currentLocation;
    private final int mapType2;
    private VoiceProcessor voiceManager;
    private int alarmLevel;
    private float lastSpeed;
    private String lastQueryKeyword;
    private String lastShipId;
    private String lastOtherId;
    private int navState;
    private long lastEventTime;
    float boundScale;
    int boundLeft;
    int boundTop;
    int boundRight;
    int boundBottom;
    int boundWidth;
    int boundHeight;

    private long lastAlarmCheckTime = -1L;


    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    private enum AnimState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }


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
                    saveMark(afterLon, afterLat, title, helpMode);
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
        startService(intent);
        startService(voice);
        startService(border);
        startService(pushBind);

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
                    showChartPoint((int) p.x, (int) p.y);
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






    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared on the received intent, so an intent without an action throws
            // here. Only this exact action string is handled.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String message = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(message)) {
                    VoiceItem item = new VoiceItem();
                    // The id is built from the receive time in milliseconds, so each pushed
                    // message gets its own voice item. Priority 999 puts it ahead of the
                    // navigation prompts.
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(message);
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
                }
            }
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

}
