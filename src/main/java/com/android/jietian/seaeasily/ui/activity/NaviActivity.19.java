package com.android.jietian.seaeasily.ui.activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.CollectionView;
import com.android.jietian.seaeasily.View.FeedbackView;
import com.android.jietian.seaeasily.View.MyView;
import com.android.jietian.seaeasily.View.NewsDetailView;
import com.android.jietian.seaeasily.View.ObstacleImageView;
import com.android.jietian.seaeasily.View.QueryView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SOSReportView;
import com.android.jietian.seaeasily.View.SafeDegreeView;
import com.android.jietian.seaeasily.View.SafeDistanceView;
import com.android.jietian.seaeasily.View.SafeRadiusView;
import com.android.jietian.seaeasily.View.ShipDetailView;
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.ShipViewDetail;
import com.android.jietian.seaeasily.View.TBSHtmlView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.AnalogStep;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.bean.JNewsItem;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.NavigationInformationService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.service.StoreUpdateService;
import com.android.jietian.seaeasily.service.UserCheckService;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.SearchInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.util.List;
import java.util.Timer;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    @BindView(R.id.rl_obstacle)
    RelativeLayout rlObstacle;
    @BindView(R.id.my)
    MyView mvMy;
    @BindView(R.id.query)
    QueryView qvQuery;
    @BindView(R.id.collection)
    CollectionView cvCollcetion;
    @BindView(R.id.ship)
    ShipView svShip;
    @BindView(R.id.ship_detail)
    ShipViewDetail svShipDetail;
    @BindView(R.id.feedback)
    FeedbackView fvFeedback;
    @BindView(R.id.safe_distance)
    SafeDistanceView svDistance;
    @BindView(R.id.safe_radius)
    SafeRadiusView svRadius;
    @BindView(R.id.safe_degree)
    SafeDegreeView svDegree;
    @BindView(R.id.ll_fishing)
    LinearLayout llFishing;
    @BindView(R.id.ais)
    AisModeView amAis;
    @BindView(R.id.hView)
    TBSHtmlView hvHtml;
    @BindView(R.id.newsDetail)
    NewsDetailView newsDetail;
    @BindView(R.id.dataDetail)
    ShipDetailView sdvShip;
    @BindView(R.id.sosMessage)
    SOSMessageView svSos;
    @BindView(R.id.sosReport)
    SOSReportView svReport;
    /**
     * Computed once when the class loads, so a later rotation or size change does not update these
     * bounds.
     */
    private static final int screenWidth = DensityUtil.getScreenWidth(AppContext.getContext());
    private static final int screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
    private int newsRefreshMode;
    /**
     * Half of 10 dp in pixels; on a density of 3.0 this is 30 / 2 = 15 px. It is computed once per
     * process from the application context.
     */
    private static final int halfMarginPx = DensityUtil.dpToPx(10.0, AppContext.getContext()) / 2;
    private Dialog dialog;
    private boolean alarmEnabled;
    private UMImage shareImage;
    private UMWeb shareWeb;
    private ShareBoardlistener shareBoardListener;
    private int mainTabWidth;
    private AppConfig appConfig;
    private boolean dataReady;
    private int bannerRetryCount;
    private List<JNewsItem> newsItems;
    private volatile List<SearchInfo> searchResults;
    private List<SearchInfo> nearbySearchResults;
    int pendingAction;
    int actionCount;
    int offsetX;
    int offsetY;
    int anchorX2;
    float mapScale;
    int leftMenuBaseMargin;
    int menuMode;
    private int mapMode3;
    private int mapMode2;
    private final int initialMode;
    private final int initialType;
    private Timer pollTimer;
    private Handler handler = new Handler();
    private String lastSearchKeyword;
    private RefreshRunnable obstacleTask;
    private String sosCode;
    private boolean isSharing;
    private volatile boolean sosActive;
    private Location currentLocation;
    private List<Point> routePoints;

    private List<AnalogStep> analogSteps;
    private Timer analogTimer;
    private boolean analogRunning;
    private double analogSpeed;
    private long analogElapsed;
    private long analogStartTime;

    private enum VisibilityState {
        SHOW, HIDE, SHOWING, HIDING
    }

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
    public void onLError(String msg) {
        fvFeedback.hideLoading();
        if (!TextUtils.isEmpty(msg))
            ToastUtil.showShortToast(msg);
    }

    @Override
    public void onBannersLoaded(List<JBanner.Banner> banners) {
        qvQuery.setBannerData(banners);
    }

    @Override
    public void onMError(String msg) {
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
    public void onNError(String msg) {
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
    public void onKError(String msg) {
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

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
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
    public void onCPairError(String messageId, String msg) {
        FileLogger.debug("sSosMessage", "消息发送失败:" + msg);
        ChatMessageDao.getInstance().updateStatus(messageId, 3);
        svSos.loadMessages();
    }

    @Override
    public void onBPairError(String messageId, String msg) {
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
    public void onOError(String msg) {
        svReport.hideLoading();
        ToastUtil.showShortToast("举报失败:" + msg);
    }

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the push-voice action is handled; other broadcasts and empty content are
            // ignored.
            if (intent == null || !intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) return;
            String voiceContent = intent.getStringExtra("voice_content");
            if (!StringUtils.isEmpty(voiceContent)) {
                VoiceItem item = new VoiceItem();
                item.setId("push_" + System.currentTimeMillis());
                item.setText(voiceContent);
                // Pushed messages get priority 999, the highest used in this class, above obstacle
                // warnings at 998.
                item.setPriority(999.0);
                VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
            }
        }
    }
}
