/*
 * Builds the "my" panel: it shows the stored user phone and the installed version, turns taps on
 * its menu rows into numbered item events for its host, and runs the app-update flow. checkUpdate
 * asks AppUpdateManager for version info, then opens either the forced-update dialog or the
 * optional tip dialog, and updateViewState repaints the update row from the updateFound flag and
 * the manager's cached info. Downloads go through ApkDownloader. Its progress and finish callbacks
 * feed either the forced view or the download dialog, and the shared forced flag decides which.
 * onApkReady records the APK path and raises item event 11 so the host can act on the file.
 */
package com.android.jietian.seaeasily.View;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.update.ForceUpdateView;
import com.android.jietian.seaeasily.View.update.UpdateDownloadView;
import com.android.jietian.seaeasily.bean.Version;
import com.android.jietian.seaeasily.http.ApkDownloader;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.AppInfoUtils;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the download listener (onProgress, onFinish) and the update listener (onSuccess,
 * onFailed), so the manager and the downloader report straight into this view's dialogs and update
 * row.
 */
public class MyView extends BaseLinearLayout implements ApkDownloader.DownloadListener , AppUpdateManager.UpdateListener{

    private TextView phoneText;//手机号
    private LinearLayout collectionLayout;//我的收藏
    private LinearLayout messageLayout;//我的消息
    private LinearLayout seaMapLayout;//海图
    private TextView mapUpdateText;//地图更新状态
    private LinearLayout feedbackLayout;//意见反馈
    private LinearLayout updateLayout;//检查更新
    private TextView updateText;//更新状态文本
    private TextView versionText;//版本号文本
    private ImageView updateDetailImage;//更新详情图标
    private ProgressBar updateProgress;//更新状态加载进度条
    private LinearLayout inviteLayout;//邀请码
    private LinearLayout operatorLayout;//运营商
    private LinearLayout protocolLayout;//用户协议
    private LinearLayout logoutLayout;//退出登录
    private TextView exitText;//退出登录文本
    private ProgressBar exitProgress;//退出登录状态进度条

    /**
     * Set to true by every path that finds a newer version and never set back to false here, so
     * once set, updateViewState keeps showing the new-version badge.
     */
    private boolean updateFound = false;//是否发现更新的标识
    /**
     * Written only by onApkReady and read by getApkPath; null until an APK is reported.
     */
    private String apkPath;//下载好的apk路径
    /**
     * Non-null only between showDownloadDialog and hideDownloadDialog; onProgress uses
     * downloadView being null to tell that no dialog is open.
     */
    protected Dialog downloadDialog;//apk下载dialog
    protected UpdateDownloadView downloadView;//dialog下载的View
    /**
     * True while a forced update is under way; showWifiDialog and onProgress use it to send the
     * download to forceUpdateView instead of the download dialog.
     */
    protected boolean forced = false;//是否强制更新
    /**
     * Replaced on each showForceUpdateDialog call; onProgress null-checks it because it stays null
     * until the forced dialog has been shown once.
     */
    private ForceUpdateView forceUpdateView;//强制更新View




    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each lookup uses view_my's ids; initEvents and initData dereference these fields, so they
     * rely on this having run first.
     */
    @Override
    protected void initViews() {
        phoneText=findView(R.id.tv_my_phone);
        collectionLayout=findView(R.id.ll_my_collection);
        messageLayout=findView(R.id.ll_my_message);
        seaMapLayout=findView(R.id.ll_sea_map);
        mapUpdateText=findView(R.id.tv_map_update);
        feedbackLayout=findView(R.id.ll_my_feedback);
        updateLayout=findView(R.id.ll_my_update);
        updateText=findView(R.id.tv_my_update);
        versionText=findView(R.id.tv_my_version);
        updateDetailImage=findView(R.id.iv_my_update_detail);
        updateProgress=findView(R.id.pb_my_update_loading);
        inviteLayout=findView(R.id.ll_my_invite);
        operatorLayout=findView(R.id.ll_my_operator);
        protocolLayout=findView(R.id.ll_my_protocol);
        logoutLayout=findView(R.id.ll_my_logout);
        exitText=findView(R.id.tv_my_exit);
        exitProgress=findView(R.id.pb_my_exit);
    }

    /**
     * All nine rows share this view as listener; onClick tells them apart by id.
     */
    @Override
    protected void initEvents() {
        collectionLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        seaMapLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        operatorLayout.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    /**
     * Puts the update row into its idle state (arrow shown, text and spinner hidden) until a check
     * runs. A missing phone shows as an empty string, and the version text becomes "v" plus
     * versionName, so "1.0" shows as "v1.0".
     */
    @Override
    protected void initData() {
        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if(StringUtils.isEmpty(phone)){
            phone="";
        }
        phoneText.setText(phone);
        updateText.setVisibility(GONE);
        updateDetailImage.setVisibility(VISIBLE);
        updateProgress.setVisibility(GONE);
        // getPackageInfo can throw if the package lookup fails; the exception is only printed,
        // leaving the version text visible but unset.
        try {
            versionText.setVisibility(VISIBLE);
            String pkName = context.getPackageName();
            String versionName=context.getPackageManager().getPackageInfo(pkName,0).versionName;
            versionText.setText("v"+versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.view_my;
    }

    /**
     * Rows map to indexes 1 to 9 in layout order, and ids not listed are ignored. Indexes 10 and
     * 11 are raised elsewhere, by the forced dialog's exit and by onApkReady, so the host must
     * keep all eleven apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_collection:
                dispatchItemClick(1);
                break;
            case R.id.ll_my_message:
                dispatchItemClick(2);
                break;
            case R.id.ll_sea_map:
                dispatchItemClick(3);
                break;
            case R.id.ll_my_feedback:
                dispatchItemClick(4);
                break;
            case R.id.ll_my_update:
                dispatchItemClick(5);
                break;
            case R.id.ll_my_invite:
                dispatchItemClick(6);
                break;
            case R.id.ll_my_operator:
                dispatchItemClick(7);
                break;
            case R.id.ll_my_protocol:
                dispatchItemClick(8);
                break;
            case R.id.ll_my_logout:
                dispatchItemClick(9);
                break;
        }
    }
    /**
     * @describe 显示退出状态
     */
    public void showExitLoading() {
        // Swaps the exit label for a spinner; hideExitLoading reverses exactly these two views.
        exitText.setVisibility(GONE);
        exitProgress.setVisibility(VISIBLE);
    }

    /**
     * @describe 隐藏退出状态
     */
    public void hideExitLoading(){
        exitText.setVisibility(VISIBLE);
        exitProgress.setVisibility(GONE);
    }
    /**
     * @describe 刷新版本更新状态
     */
    public void refreshUpdateStatus() {
        // Works only from the manager's cached state. An update with info shows "有新版本" plus
        // versionStr when present, for example "有新版本2.0", on the highlighted background. Info with
        // no update shows grey "已是最新版本". No info hides the text. Unlike updateViewState, it
        // ignores updateFound and leaves the arrow and spinner alone.
        if (AppUpdateManager.getInstance().hasUpdate() && AppUpdateManager.getInstance().getVersionInfo() != null) {// 有新的apk版本
            Version versionInfo = AppUpdateManager.getInstance().getVersionInfo();
            if (versionInfo.getVersion() != null && versionInfo.getVersion().getVersionStr() != null) {
                updateText.setText("有新版本" + versionInfo.getVersion().getVersionStr());
            } else {
                updateText.setText("有新版本");
            }
            updateText.setVisibility(VISIBLE);
            updateText.setBackgroundResource(R.drawable.my_update_bg);
            updateText.setTextColor(getResources().getColor(R.color.white));

        } else if (!AppUpdateManager.getInstance().hasUpdate() && AppUpdateManager.getInstance().getVersionInfo() != null) {// 版本已是最新
            updateText.setVisibility(VISIBLE);
            updateText.setText("已是最新版本");
            // A fully transparent ARGB colour, which clears the badge drawable that the update
            // branch sets.
            updateText.setBackgroundColor(0x00000000);
            updateText.setTextColor(getResources().getColor(R.color.sos_system_msg_bg_gray));
        } else {
            updateText.setVisibility(GONE);
        }
    }
    /**
     * Used when onSuccess finds an update but no dialog is due. Setting updateFound makes later
     * updateViewState calls keep the badge, and this badge carries no version number.
     */
    private void showNewVersionState() {
        updateFound = true;
        updateDetailImage.setVisibility(VISIBLE);
        updateText.setVisibility(VISIBLE);
        updateProgress.setVisibility(GONE);
        updateText.setText("有新版本");
        updateText.setBackgroundResource(R.drawable.my_update_bg);
        updateText.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * 检查更新
     */
    public void checkUpdate() {
        //测试用
        final long startTime = System.currentTimeMillis();
        // Every DebugConfig.enabled block hands data to TestDataCache under "navigation" with the
        // same startTime, so one check's start, parameters and result can be matched up. None of
        // the update logic branches on that data.
        if (DebugConfig.enabled) {
            TestDataCache.startRequest("navigation", startTime, ApiEndpoints.VERSION_UPDATE_INFO_URL);
        }

        // An already downloaded APK skips the network check. The local file goes straight to
        // onApkReady after disableLocalCheck, and the row's spinner state is never entered.
        if (AppUpdateManager.getInstance().isNewApkDownloaded()) {
            //测试用
            if (DebugConfig.enabled) {
                TestDataCache.succeedRequest("navigation", startTime, ApiEndpoints.VERSION_UPDATE_INFO_URL, "", "APP更新：APK文件已存在");
            }
            AppUpdateManager.getInstance().disableLocalCheck();
            onApkReady(AppUpdateManager.getInstance().getLocalFile());
        } else {
            // Swaps arrow and text for the spinner while the request runs; both callbacks end in
            // updateViewState, which hides the spinner again.
            updateDetailImage.setVisibility(GONE);
            updateText.setVisibility(GONE);
            updateProgress.setVisibility(VISIBLE);

            if (DebugConfig.enabled) {
                // This map is only handed to TestDataCache for the record.
                Map<String, String> params = new HashMap<>();
                params.put("token", ConfigPreferences.getInstance(AppContext.getContext()).getString2("token"));
                params.put("num", AppInfoUtils.getVersionCode() + "");
                params.put("type", "1");
                params.put("appNum", "1");
                params.put("pubChannelCode", AppInfoUtils.getMetaData("UMENG_CHANNEL"));
                TestDataCache.updateRequestUrl("navigation", startTime, ApiEndpoints.VERSION_UPDATE_INFO_URL, params);
            }
            AppUpdateManager.getInstance().checkUpdateWithCallback(new AppUpdateManager.VersionCallback() {
                @Override
                public void onVersion(Version version) {
                    //测试用
                    if (DebugConfig.enabled) {
                        // For the debug tag, isUpdate takes priority. The forced value "1" is only
                        // inspected when isUpdate is false and a version object exists.
                        String tag = "当前已是最新版本";
                        if (version.isUpdate()) {
                            tag = "需要更新";
                        } else if (version.getVersion() != null) {
                            boolean numForced = version.getVersion().getForced().equals("1");
                            if (numForced) {
                                tag = "强制更新";
                            }
                        }
                        TestDataCache.succeedRequest("navigation", startTime, ApiEndpoints.VERSION_UPDATE_INFO_URL, JSON.toJSONString(version), tag);
                    }

                    // Chooses the outcome. With no update, it shows a toast. With an update but a
                    // null version, it shows a toast and leaves updateFound unchanged. When forced
                    // is "1", it sets updateFound and forced and opens the forced dialog.
                    // Otherwise it sets updateFound and opens the tip dialog.
                    if (!version.isUpdate()) {//不需要更新
                        ToastUtil.showShortToast("已是最新版本");
                    } else {//需要更新
                        if (version.getVersion() == null) {
                            ToastUtil.showShortToast("版本信息为空");
                        } else {
                            if (version.isUpdate() && version.getVersion().getForced().equals("1")) {//强制更新
                                updateFound = true;
                                forced = true;
                                showForceUpdateDialog();

                            } else if (version.isUpdate()) {
                                updateFound = true;
                                showUpdateTipDialog();
                            }
                        }
                    }
                    // Runs after any dialog has opened, so the row behind it already shows the
                    // new-version badge or the up-to-date text.
                    updateViewState();
                }

                @Override
                public void onError(String msg) {
                    //测试用
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest("navigation", startTime, ApiEndpoints.VERSION_UPDATE_INFO_URL, msg);
                    }
                    // Clears the spinner before the toast, so a failed check never leaves the row
                    // stuck loading.
                    updateViewState();
                    ToastUtil.showShortToast(msg);
                }
            });
        }
    }
    /**
     * Always hides the spinner. With updateFound set, the arrow is hidden and the badge reads
     * "有新版本" plus a non-empty versionStr, so "2.1" gives "有新版本2.1". A null info, a null version or
     * an empty string all fall back to plain "有新版本". Without updateFound, cached info gives grey
     * "已是最新版本", and no info leaves only the arrow.
     */
    private void updateViewState() {
        updateProgress.setVisibility(GONE);
        if (updateFound) {
            updateDetailImage.setVisibility(GONE);
            updateText.setVisibility(VISIBLE);
            if (AppUpdateManager.getInstance().getVersionInfo() != null) {
                if (AppUpdateManager.getInstance().getVersionInfo().getVersion() != null) {
                    if (TextUtils.isEmpty(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr())) {
                        updateText.setText("有新版本");
                    } else {
                        updateText.setText("有新版本" + AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
                    }
                } else {
                    updateText.setText("有新版本");
                }
            } else {
                updateText.setText("有新版本");
            }
            updateText.setBackgroundResource(R.drawable.my_update_bg);
            updateText.setTextColor(getResources().getColor(R.color.white));
        } else if (AppUpdateManager.getInstance().getVersionInfo() != null) {
            updateDetailImage.setVisibility(VISIBLE);
            updateText.setVisibility(VISIBLE);
            updateText.setText("已是最新版本");
            updateText.setBackgroundColor(0x00000000);
            updateText.setTextColor(getResources().getColor(R.color.sos_system_msg_bg_gray));
        } else {
            updateDetailImage.setVisibility(VISIBLE);
            updateText.setVisibility(GONE);
        }
    }
    /**
     * Checks in priority order and runs one branch only: a downloaded APK, then a forced update,
     * then a tip if shouldShowUpdate, then only the badge. forced is cleared first, so it ends
     * true only when the forced branch is taken.
     */
    @Override
    public void onSuccess() {
        FileLogger.debug("sMap","更新app:FRAGMENT");
        forced=false;
        if (AppUpdateManager.getInstance().isNewApkDownloaded()) {
            onApkReady(AppUpdateManager.getInstance().getLocalFile());
            // Clears the "is_load_apk" preference once the finished APK has been handed on, as
            // onFinish also does.
            ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_load_apk", false);
        } else if (AppUpdateManager.getInstance().isForced()) {
            forced = true;
            showForceUpdateDialog();

        } else if(AppUpdateManager.getInstance().shouldShowUpdate()) {
            showUpdateTipDialog();
        }else if(AppUpdateManager.getInstance().hasUpdate()) {
            showNewVersionState();
        }
    }

    @Override
    public void onFailed(String msg) {
        // Only logs the message; the update row and any open dialog are left as they are.
        FileLogger.debug("sMap","请求更新出错："+msg);
    }
    /**
     * 显示强制更新的dialog框
     */
    protected void showForceUpdateDialog() {
        // Dereferences the manager's version info and its version without checks, so both must be
        // set before this is called.
        forceUpdateView = new ForceUpdateView(context);
        forceUpdateView.setVersionInfo(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr()
                , AppUpdateManager.getInstance().getVersionInfo().getVersion().getDescription());
        final Dialog dialog = new Dialog(context, R.style.exit_style);
        dialog.setContentView(forceUpdateView);
        // The dialog cannot be cancelled and is never dismissed here, so it stays up until the
        // host reacts to event 10 or the download completes.
        dialog.setCancelable(false);
        dialog.show();
        forceUpdateView.setOnViewClickListener(new OnItemEventListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 raises event 10 for the host. Position 1 needs a connection. On Wi-Fi
                // it switches the view to downloading and starts the download. On other networks
                // it asks through showWifiDialog. Offline, it shows a toast, and the user can tap
                // again.
                switch (position) {
                    case 0: {
                        dispatchItemClick(10);
                        break;
                    }

                    case 1: {
                        if (NetworkUtils.isConnected(AppContext.getContext())) {
                            if (isWifiConnected()) {
                                forceUpdateView.showDownloading();
                                ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());
                            } else {
                                showWifiDialog();
                            }
                        } else {
                            ToastUtil.showShortToast("网络未连接，请连接网络后，重试");
                        }
                        break;
                    }
                }
            }
        });
    }
    /**
     * 显示更新提示框
     **/
    protected void showUpdateTipDialog() {
        // Sizes the card to the screen width minus 60 dp, so with dpToPx(60.0) giving 180 on a
        // 1080-pixel-wide screen, the card is 900 px.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_update, null);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_tip_update);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_tip_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_tip_content);
        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_holder);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHolder.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(60.0, context);
        llHolder.setLayoutParams(params);

        Version versionInfo = AppUpdateManager.getInstance().getVersionInfo();
        // Without version details it returns before the dialog is created, so nothing appears.
        if (versionInfo == null || versionInfo.getVersion() == null) {
            return;
        }
        String versionStr = versionInfo.getVersion().getVersionStr();
        // A versionStr of "2.1" gives the title "有新版本(2.1)", while an empty one drops the
        // parentheses. An empty description falls back to the fixed text below.
        if (TextUtils.isEmpty(versionStr)) {
            tvTitle.setText("有新版本");
        } else {
            tvTitle.setText("有新版本(" + versionStr + ")");
        }
        String description = versionInfo.getVersion().getDescription();
        if (TextUtils.isEmpty(description)) {
            tvContent.setText("1.修复一些已知BUG。");
        } else {
            tvContent.setText(description);
        }

        final Dialog dialog = new Dialog(context, R.style.exit_style);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        // Skipping closes the dialog and calls AppUpdateManager.cancel; no download starts.
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUpdateManager.getInstance().cancel();
            }
        });
        // The dialog closes only when a connection exists, so offline the user gets a toast and
        // can retry from the same dialog. On Wi-Fi it opens the progress dialog, then starts the
        // download. Otherwise it asks through showWifiDialog first.
        tvUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(context)) {
                    dialog.dismiss();
                    if (isWifiConnected()) {
                        showDownloadDialog(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
                        ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());
                    } else {
                        showWifiDialog();
                    }
                } else {
                    ToastUtil.showShortToast("网络未连接，请连接网络后，重试");
                }
            }
        });
    }
    /**
     * Asks before downloading over a non-Wi-Fi network, using a card the screen width minus 20 dp
     * wide. cancelTv goes ahead with the download: a forced update shows progress in
     * forceUpdateView, any other shows a toast and the download dialog. confirmTv closes the
     * dialog and calls disableUpdate.
     */
    private void showWifiDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi, null);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_holder);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHolder.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(20.0, context);
        llHolder.setLayoutParams(params);

        final Dialog dialog = new Dialog(context, R.style.exit_style);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (forced) {
                    forceUpdateView.showDownloading();
                } else {
                    ToastUtil.showShortToast(AppContext.getContext(), "开始下载...");
                    showDownloadDialog(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
                }
                ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());
            }
        });
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUpdateManager.getInstance().disableUpdate();
            }
        });
    }
    /**
     * Returns true only when an active network exists and its type is TYPE_WIFI; with no active
     * network it returns false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Passes the finished file to onApkReady, then clears the "is_load_apk" preference, matching
     * onSuccess's handling of an already downloaded APK.
     */
    @Override
    public void onFinish(String path) {
        onApkReady(path);
        ConfigPreferences.getInstance(context).saveBoolean("is_load_apk", false);
    }

    /**
     * The forced view and the download dialog are updated independently. At percent 100 or more
     * the download dialog closes, and the nulled downloadView makes later calls skip that branch.
     */
    @Override
    public void onProgress(int percent) {
        if (forced && forceUpdateView != null) {
            forceUpdateView.setProgress(percent);
        }
        if (downloadView != null) {
            downloadView.setProgress(percent);
            if (percent >= 100) {
                hideDownloadDialog();
            }
        }
    }
    /**
     * The path is stored before event 11 is raised, so a host that handles the event can already
     * read it through getApkPath.
     */
    protected void onApkReady(String apkPath) {
        this.apkPath = apkPath;
        dispatchItemClick(11);
    }
    /**
     * Overwrites downloadView and downloadDialog each time. The dialog ignores back presses and
     * outside taps, so it closes only through its own buttons or onProgress reaching 100.
     */
    private void showDownloadDialog(String versionStr) {
        FileLogger.info("sDownload", "显示APK下载dialog");
        downloadView = new UpdateDownloadView(context);
        downloadView.setVersionName(versionStr);
        downloadDialog = new Dialog(context, R.style.alerm_dialog_style);
        downloadDialog.setContentView(downloadView);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();

        // Any item closes the dialog while the download continues; position 100300 also shows a
        // long toast about the notification bar.
        downloadView.setOnViewClickListener(new OnItemEventListener() {
            @Override
            public void onItemSelected(int position) {
                hideDownloadDialog();
                if (position == 100300) {
                    ToastUtil.showLongToast("可在通知栏中查看下载进度");
                }
            }
        });
    }
    /**
     * Dismisses only if the dialog is showing, then nulls both fields so onProgress stops updating
     * them; calling it again does nothing more.
     */
    private void hideDownloadDialog() {
        FileLogger.info("sDownload", "隐藏APK下载dialog");
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (downloadDialog != null) {
            downloadDialog = null;
        }
        if (downloadView != null) {
            downloadView = null;
        }
    }

    /**
     * Returns null until onApkReady has run.
     */
    public String getApkPath() {
        return apkPath;
    }


}
