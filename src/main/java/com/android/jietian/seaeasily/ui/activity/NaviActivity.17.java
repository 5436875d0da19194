package com.android.jietian.seaeasily.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SOSReportView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.dialog.SosTipDialog;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.DBPort;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.bean.ShoreBaseBean;
import com.android.jietian.seaeasily.bean.ShoreBaseTypeBean;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.receiver.NetReceiver;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;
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
import java.lang.ref.WeakReference;
import java.util.List;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements HomeContract.View2,
        MapCallback, ChartDataListener, BaseLinearLayout.OnItemEventListener,
        View.OnClickListener, VoiceProcessor.VoiceWarningListener, MapHost {

    @BindView(R.id.nsv_setting) NaviShowView nsvSetting;
    @BindView(R.id.v_mask) View vMask;
    @BindView(R.id.searchSeachView) SearchView searchSv;
    @BindView(R.id.chartView) SeaChartView seaChartView;
    @BindView(R.id.sv_sos) SOSMessageView svSos;
    @BindView(R.id.ivHelp) ImageView ivHelp;
    @BindView(R.id.tvHelpSuccessMessage) TextView tvHelpSuccessMessage;
    @BindView(R.id.llHelpTip) LinearLayout llHelpTip;
    @BindView(R.id.sv_report) SOSReportView svReport;

    private AppConfig appConfig;
    private WeakReference<View> sosViewRef;
    private volatile boolean alarmEnabled;
    private volatile boolean alarmPlaying;
    private volatile boolean appInForeground = true;
    private Location currentLocation;
    private NetReceiver netReceiver;
    private NetReceiver.NetListener netListener;
    private BroadcastReceiver screenOffReceiver;
    private ServiceConnection sosHelpConnection;
    private ServiceConnection sosMessageConnection;
    private PushMessage pushMessage;
    private SosHelpService sosHelpService;
    private SosMessageService sosMessageService;
    private SosTipDialog helpDialog;
    private long lastEventTime;
    private boolean isServiceBound;
    private boolean hasPortResult = false;
    private int navMode = 0;
    private boolean routeDrawn = false;
    private boolean navigating = false;
    private boolean pushHandled = false;
    private boolean sosViewShown = false;
    private Handler handler = new Handler();
    // 0:隐藏 1:隐藏中 2:显示 3:显示中
    private int settingPanelState;

    private final int mapType2;

    int countB;
    int offsetX;
    int offsetY;
    int anchorX2;
    int anchorY;
    int leftMenuBaseMargin;
    float mapScale;
    int mapMode3;
    int menuOffset;
    private int iconSizePx = DensityUtil.dip2px(40.0, AppContext.getContext());
    private int helpBtnMargin = iconSizePx + DensityUtil.dip2px(45.0, AppContext.getContext());
    private int bottomBarOffset = DensityUtil.dip2px(40.0, AppContext.getContext());
    private List<SosRescue> rescueList;

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the push-voice action is handled, and an empty voice_content is dropped.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem item = new VoiceItem();
                    // The id is made from the current millisecond time, so each push gets its own
                    // id.
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(content);
                    // Priority 999 is the value given to pushed messages when they are queued with
                    // VoiceProcessor.
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getContext()).addVoice(item);
                }
            }
        }
    }

    private class ScheduledTask implements Runnable {
        @Override
        public void run() {
            runScheduledTask();
        }
    }

    private enum ViewState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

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
    public void onShoreBaseTypesLoaded(List<ShoreBaseTypeBean> list) {
        dismissLoadingDialog();
        // The same cleanup runs in all four shore-base callbacks. The chart's loading state is
        // cleared, and hasPortResult is reset only when the chart was still loading.
        if (seaChartView != null && seaChartView.loading) {
            hasPortResult = false;
            seaChartView.hideLoading();
        }
        searchSv.setShareBaseData(list);
    }

    @Override
    public void onShoreBaseTypesError(String errorMsg) {
        dismissLoadingDialog();
        if (seaChartView != null && seaChartView.loading) {
            hasPortResult = false;
            seaChartView.hideLoading();
        }
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void onDefaultShoreBasesLoaded(List<ShoreBaseBean> list) {
        dismissLoadingDialog();
        if (seaChartView != null && seaChartView.loading) {
            hasPortResult = false;
            seaChartView.hideLoading();
        }
        searchSv.setDefaultShareBaseData(list);
    }

    @Override
    public void onDefaultShoreBasesError(String errorMsg) {
        dismissLoadingDialog();
        if (seaChartView != null && seaChartView.loading) {
            hasPortResult = false;
            seaChartView.hideLoading();
        }
        ToastUtil.showToast(this, errorMsg);
    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        unregisterReceiver(screenOffReceiver);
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
                    MapEngine.getInstance().getYimaLib().SetCurrentScale(10000.0F);
                    MapEngine.getInstance().getYimaLib()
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
                    MapEngine.getInstance().getYimaLib().OverViewGeoRect(left, top, right, bottom);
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

    private void showCancelSosDialog() {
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
        // Each service is unbound only if it was connected. release() is called after unbinding.
        if (sosMessageService != null) {
            if (sosMessageConnection != null) {
                unbindService(sosMessageConnection);
            }
            sosMessageService.release();
            sosMessageService = null;
        }

        if (sosHelpService != null) {
            if (sosHelpConnection != null) {
                unbindService(sosHelpConnection);
            }
            sosHelpService.release();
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
                                String token = ConfigPreferences.getInstance(NaviActivity.this).getString("token");
                                String timestamp = System.currentTimeMillis() + "";
                                presenter.cancelSos(token, timestamp, "", SosSessionManager.getInstance().getRescueId());
                            }
                        });
                    } else {
                        startPublishSos();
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
                                showConfirmDialog("前往救援将退出导航，是否继续？", "取消", "继续", new RetryCallback() {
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
                                showConfirmDialog("前往救援将退出模拟导航，是否继续？", "取消", "继续", new RetryCallback() {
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
            // State 7 marks a published SOS. The help button is replaced by the success tip.
            SosSessionManager.getInstance().setState(0x07);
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
        seaChartView.clearRouteOverlay();
        if (rescueList != null && !rescueList.isEmpty()) {
            SosSessionManager.getInstance().setState(0x01);
        } else {
            SosSessionManager.getInstance().setState(0x00);
        }
        refreshSosState();

    }

}
