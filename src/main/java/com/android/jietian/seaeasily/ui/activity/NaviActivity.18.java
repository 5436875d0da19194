package com.android.jietian.seaeasily.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SOSReportView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {

    private AppConfig appConfig;
    private VoiceProcessor voiceProcessor;
    private float aisRange;
    private List<SosRescue> rescueList;
    private TimerReceiver timerReceiver;
    private RouteSettingtReceiver routeSettingReceiver;
    private List<Point> routePoints;
    private String lastSearchKeyword;
    private String sosCode;

    /** Bottom menu CheckBox and TextView */
    @BindView(2131690221)
    CheckBox cbQuery;
    @BindView(2131690222)
    TextView tvQuery;
    @BindView(2131690224)
    CheckBox cbNavi;
    @BindView(2131690225)
    TextView tvNavi;
    @BindView(R.id.cb_my)
    CheckBox cbMy;
    @BindView(R.id.tv_my)
    TextView tvMy;

    @BindView(2131690187)
    TipView helpTipView;
    @BindView(2131690184)
    ImageView ivHelp;
    @BindView(2131690186)
    LinearLayout llHelpTip;
    @BindView(2131690172)
    SeaChartView seaChartView;
    @BindView(2131690219)
    SOSReportView svReport;
    @BindView(2131690200)
    ShipView svShip;
    @BindView(2131690218)
    SOSMessageView svSos;
    @BindView(2131690185)
    TextView tvHelpSuccessMessage;

    private int currentPage = 0;
    private float zoomLevel = 8f;
    private boolean routeDrawn = false;
    private boolean followShip = false;
    private List<JFleetShip> fleetShips;

    private final int requestCode;
    private final int resultCode;
    private final int messageWhat;
    int index;
    int offset;
    int count;
    int flag;
    int gap;
    int mode;
    int position;

    private WeakReference<View> sosViewRef;
    private Location currentLocation;
    private int aisSourceType;
    private boolean isSharing;
    private boolean isAisOn;

    private enum PanelState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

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
            if (rescueList != null && !rescueList.isEmpty()) {
                SosSessionManager.getInstance().setState(1);
            } else {
                SosSessionManager.getInstance().setState(0);
            }

            refreshSosState();

            if (navMode == 1) {
                seaChartView.hideMarkCircle();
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
        seaChartView.showMarkCircle(rescue.getLat(), rescue.getLon(), 0);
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
                    seaChartView.hideMarkCircle();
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
    public void onJoinFleetError(String t) {
        svShip.hideLoading();
        ToastUtil.showShortToast(NaviActivity.this, StringUtils.isEmpty(t) ? "加入船队失败" : t);
    }

    @Override
    public void onJoinFleetFailed(String t) {
        svShip.hideLoading();
        ToastUtil.showShortToast(NaviActivity.this, StringUtils.isEmpty(t) ? "加入船队失败" : t);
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
            list = PoiRecorder.getPrimaryRoute();
        } else {
            list = PoiRecorder.getSecondaryRoute();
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
                clearNavigationState();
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

    private boolean fleetMode = false;
    private Handler handler = new Handler();

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    /**
     * 导航模式 0=普通 1=真实导航 2=模拟导航
     */
    private int navMode = 0;

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is called without a null check, so an intent with no action would throw
            // here.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem voiceItem = new VoiceItem();
                    // The id comes from the timestamp, so two pushes in the same millisecond
                    // receive the same id.
                    voiceItem.setId("push_" + System.currentTimeMillis());
                    voiceItem.setText(content);
                    // Priority 999 places pushed messages ahead of ordinary voice warnings in the
                    // processor queue.
                    voiceItem.setPriority(999); // 高优先级
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(voiceItem);
                }
            }
        }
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
}
