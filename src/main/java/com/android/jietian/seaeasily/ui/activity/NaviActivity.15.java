package com.android.jietian.seaeasily.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.config.GeoRegionRequest;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.config.OverviewAnimator;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.bean.WindDataItem;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.seachart.message.MessageAdapter;
import com.android.jietian.seaeasily.ui.activity.seachart.vo.Message;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.util.ArrayList;
import java.util.List;
import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener,BaseLinearLayout.OnItemEventListener, MapHost,HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener{

    @BindView(R.id.hydrology_layer_tv)StateTextView hydrologyLayerTv;
    @BindView(R.id.weathers_layer_select_layout)LinearLayout weatherLayerSelectLayout;
    @BindView(R.id.left_menu_ll)LinearLayout leftMenuLl;
    @BindView(R.id.searchart_layout_id) SeaChartView seaChartView;        /**绘制图形view*/
    @BindView(R.id.own_ship_msg_layout_id)RelativeLayout ownShipMsgLayoutId;                                    /**本船信息*/
    @BindView(R.id.title_id)View titleId;
    @BindView(R.id.ship_msg_ll)LinearLayout shipMsgLl;
    @BindView(R.id.ll_navi_scale)LinearLayout llNaviScale;
    @BindView(R.id.location_btn)ImageView locationBtn;
    @BindView(R.id.tip_tv)TextView tipTv;
    @BindView(R.id.time_switch_ll)LinearLayout timeSwitchLl;
    @BindView(R.id.ll_fishing_area)LinearLayout llFishingArea;
    @BindView(R.id.searchart_tip_id)RelativeLayout searchartTipId;
    @BindView(R.id.ais_status_tip_view)
    TipView tipView;
    @BindView(R.id.ship_msg_lon_lat_ll)LinearLayout shipMsgLonLatLl;    /**经纬度信息*/

    private ConfigPreferences prefs;
    private VoiceProcessor voiceManager;

    private int currentZoom;
    private int hydrologyLayerId = -1;
    private WindData windData;//大风数据
    private List<Point> routePoints;

    private boolean isFirstLocation = false;
    private boolean followShip = false;
    private boolean isAisOnline = false;
    private volatile boolean isGpsReady = false;
    private volatile boolean clearingWind = false;  //是否正在清除大风图层

    private boolean isLandscape = false;
    private long lastClickTime = -1L;
    private float lastScale = -1.0F;
    private boolean isMoving = false;
    private HomeKeyListener homeKeyListener;
    private boolean homeKeyPressed = false;//是否按过home键
    private boolean navigationUiShown = false;
    private long lastEventTime;

    private float downX;
    private int touchMode;
    private float downY;
    private final int requestCode;
    int screenWidth;
    int screenHeight;

    private PopupWindow messagePopup;
    private View messagePopupView;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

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
        prefs.putBoolean("navigation", true);
        String phone = prefs.getString("user_phone");
        prefs.putString("navigation_phone", phone);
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
            prefs.putString("route", builder.toString());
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
                seaChartView.clearWindIcons();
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

    /**
     * =================================================
     * 本船信息View的动画
     * =================================================
     * 本船信息的动画定义
     */
    private enum VisibilityState {SHOW, HIDE, SHOWING, HIDING}

    /**
     * SHOWING and HIDING mark a running animation; toggle, show and hide all ignore requests
     * unless the state is exactly SHOW or HIDE, so two animations never run at once.
     */
    private VisibilityState panelState;           //移动框整体的状态
    private int animStep;                       //动画执行步数
    int offsetY;
    float mapScale;
    int leftMenuOffset, tempY, fishingOffset, mapMode3;
    int countdown, offsetX, anchorY, anchorX2, dragStart, margin13;
    int leftMenuBaseMargin;        //基础的左边距
    int margin40;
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
     * 数据刷新线程和广播接收者
     * =================================================
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    /**接收推送的语音消息*/
    private class PushVoiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this one broadcast action is handled; other intents are ignored.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String message = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(message)) {
                    VoiceItem voiceItem = new VoiceItem();
                    // The id carries the current time in milliseconds so each push gets its own
                    // id; two pushes in the same millisecond would share one.
                    voiceItem.setId("push_" + System.currentTimeMillis());
                    voiceItem.setText(message);
                    // Pushed messages are queued at priority 999, next to the 1000 used by the
                    // home key announcement.
                    voiceItem.setPriority( 999);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(voiceItem);
                }
            }
        }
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
}
