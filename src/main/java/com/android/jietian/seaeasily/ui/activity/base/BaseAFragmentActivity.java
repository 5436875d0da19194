/*
 * Base for support-library FragmentActivity pages that runs a fixed setup in onCreate: window
 * flags and status-bar tint, the layout from getLayoutId, ButterKnife binding, initInject (which
 * is expected to assign presenter), presenter.setView and finally initData. Between onResume and
 * onPause it keeps the push and token-invalidation receivers registered and checks for downloaded
 * but unloaded sea maps, both at resume and when OfflineDownloadManager reports a finished
 * download; isShowTop is the flag those paths share. Subscriptions passed to bindSubscription are
 * collected and cancelled in onDestroy, and the page joins the SeaEasilyApp activity list at
 * create and leaves it at destroy.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.update.MapLoadView;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.StateListener;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SystemBarTintManager;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;


import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 主海图页的基类（support FragmentActivity）：与BaseFragmentActivity同样的流程，
 * 布局 → ButterKnife → 注入 → presenter绑定页面 → initData；另有推送、登录失效、加载框、对话框和安装APK。
 */
public abstract class BaseAFragmentActivity<T extends BasePresenter> extends FragmentActivity implements
        SubscriptionBinder, StateListener, Marker2 {

    /** 海图管理页，有已下载未加载的海图时打开 */
    private static final String SEA_MAP_MANAGER_ACTIVITY = "com.android.jietian.seaeasily.ui.activity.SeaMapManagerActivity";

    /**
     * Created lazily by bindSubscription, so it stays null until the first subscription is bound;
     * onDestroy unsubscribes it, cancelling every subscription added so far.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Only assigned on API 19 and above in initWindow, so it is null on older devices and
     * subclasses must check it before use.
     */
    protected SystemBarTintManager tintManager;

    /**
     * True from onResume to onPause; the download-finish listener reads it so a page that is not
     * in front never opens the unloaded-map dialog.
     */
    protected boolean isShowTop = false;
    /**
     * Both receivers are created in onResume and dropped in onPause, so pushes and token expiry
     * reach only the page in front.
     */
    private PushBroadcastReceiver mPushBroadcastReceiver;
    private TokenInvalidateReceiver mTokenInvalidateBroadcastReceiver;
    /**
     * Keeps checkLoadMap from stacking a second dialog when resumes or download callbacks repeat;
     * cleared only when an item in that dialog is chosen.
     */
    private boolean isShowLoadMapWindow = false;

    // Presenter
    protected T presenter;

    /**
     * At most one loading dialog is tracked: showLoadingDialog dismisses the previous one before
     * replacing it, and dismissLoadingDialog clears the field.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(getApplicationContext()).onAppStart();

        // 初始化窗口显示
        initWindow();

        setContentView(getLayoutId());

        // Binding comes after setContentView so ButterKnife can find the layout's views;
        // initInject and initData can then use the bound fields.
        ButterKnife.bind(this);

        // Subclasses inject their dependencies here, including presenter; if presenter is left
        // null the setView step below is skipped.
        initInject();

        if (presenter != null) {
            presenter.setView(this);
        }

        // Runs last, so views, injected objects and the presenter-to-page link are all in place
        // when subclasses load their data.
        initData(savedInstanceState);

        // 将Activity添加到列表中，用于关闭应用全部Activity
        SeaEasilyApp app = (SeaEasilyApp) getApplication();
        // Paired with removeActivity in onDestroy; the list lets the app close all of its
        // activities at once.
        app.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        isShowTop = true;

        // Fresh receivers are registered at every resume, and onPause unregisters them and clears
        // the fields, so each receiver is registered at most once at a time.
        registerPush();
        registerTokenInvalidate();

        // 检查是否有未加载的海图
        checkLoadMap();
        // The listener is set again on each resume and acts only while isShowTop is true, so a
        // finished download raises the dialog only on a page in front.
        OfflineDownloadManager.getInstance().setOnDownloadFinishListener(new OfflineDownloadManager.OnDownloadFinishListener() {
            @Override
            public void onFinish() {
                if (isShowTop) {
                    FileLogger.debug("dNMap", "下载完成监听");
                    checkLoadMap();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isShowTop = false;

        removePush();
        removeTokenInvalidate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Subclasses put work that only matters while the page is visible into onPageHidden, which
        // runs at every onStop.
        onPageHidden();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }

        SeaEasilyApp app = (SeaEasilyApp) getApplication();
        app.removeActivity(this);
    }

    @TargetApi(19)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status and navigation bars let the layout draw under them; the tint
            // manager then paints the status-bar area with getStatusBarColor. Below KitKat none of
            // this happens and the system bars stay as they are.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // Create status bar tint manager
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getStatusBarColor());// Sets Status bar color
            tintManager.setStatusBarTintEnabled(true);// Enable tinting of status bar
        }
    }

    /**
     * Read once during onCreate; subclasses override it to change the tint colour.
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.title_bg_blue);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initInject();

    protected abstract String getPageName();

    /**
     * 页面不可见时调用
     */
    protected void onPageHidden() {

    }

    @Override
    public void bindSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void setState(int state, String errorMessage) {
        // A finishing page ignores late results. Codes map as 0 to error, 1 to loaded and 2 to
        // empty; any other value does nothing.
        if (!isFinishing()) {
            switch (state) {
                case 0:
                    showStateError(errorMessage);
                    break;
                case 1:
                    onStateLoaded();
                    break;
                case 2:
                    onStateEmpty();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 此方法中写加载完成的动作
     */
    protected void onStateLoaded() {

    }

    /**
     * 此方法中写加载失败的动作
     */
    protected void showStateError(String error) {
        // A null message falls back to a generic server-error toast, so a failed request always
        // shows some text.
        if (error == null) {
            ToastUtil.showLongToast(this, "服务器错误");
        } else {
            ToastUtil.showLongToast(this, error);
        }
    }

    /**
     * 此方法中写开始加载的动作
     */
    protected void onStateEmpty() {

    }

    /**
     * 登录过期广播：TOKEN失效时跳转到登录页
     */
    private class TokenInvalidateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.android.jietian.seachart.user_token_invalidate".equals(intent.getAction())) {
                FileLogger.debug("sMap", "TOKEN失效广播");
                Intent intentLogin = new Intent(context, NewPasswordLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving
                // the login page alone; finish() closes this page as well.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLogin);
                finish();
                // For an ordered broadcast, aborting keeps lower-priority receivers from also
                // reacting to the same expiry.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
            }
        }

    }

    private void registerTokenInvalidate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.jietian.seachart.user_token_invalidate");
        mTokenInvalidateBroadcastReceiver = new TokenInvalidateReceiver();
        registerAppReceiver(mTokenInvalidateBroadcastReceiver, intentFilter);
    }

    /** Context.RECEIVER_NOT_EXPORTED */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * 注册仅接收本应用发出的广播的接收器
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and above the receiver is registered as not exported; below that, delivery
        // requires the sender to hold a permission named from this package.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void removeTokenInvalidate() {
        // The null check makes this a no-op when nothing is registered; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mTokenInvalidateBroadcastReceiver != null) {
            unregisterReceiver(mTokenInvalidateBroadcastReceiver);
            mTokenInvalidateBroadcastReceiver = null;
        }
    }

    /**
     * Push广播：用于处理推送的消息
     */
    private class PushBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.android.jietian.seachart.push_ym_message".equals(intent.getAction())) {
                FileLogger.debug("sMap", "收到推送消息");
                // Alarm messages go to onAlarmPush and any other non-null message to onNormalPush;
                // an intent without the push_message extra is dropped.
                PushMessage message = (PushMessage) intent.getParcelableExtra("push_message");
                if (message != null && message.isAlarm()) {
                    onAlarmPush(message);
                } else {
                    if (message != null) {
                        onNormalPush(message);
                    }
                }
            }
        }
    }

    private void registerPush() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.jietian.seachart.push_ym_message");
        mPushBroadcastReceiver = new PushBroadcastReceiver();
        registerAppReceiver(mPushBroadcastReceiver, intentFilter);
    }

    private void removePush() {
        if (mPushBroadcastReceiver != null) {
            unregisterReceiver(mPushBroadcastReceiver);
            mPushBroadcastReceiver = null;
        }
    }

    /**
     * 重写此方法，处理推送消息中的报警消息: 当前页面只要是可见的，就接受响应
     */
    protected void onAlarmPush(PushMessage message) {

    }

    /**
     * 重写此方法，处理推送消息：当前页面适合处理的
     */
    protected void onNormalPush(PushMessage message) {

    }

    protected void showCommonDialog(String tip, String confirm, String cancel, final RetryCallback confirmCallback,
                                    final VoidCallback cancelCallback) {

        // Nothing is shown on a finishing page, since its window is going away.
        if (isFinishing()) {
            return;
        }
        //状态提示对话框
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.confirm_tv);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancle_tv);
        // Null or empty button texts keep the labels defined in the common_dialog layout.
        if (!TextUtils.isEmpty(confirm)) {
            tv_ok.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        tv_tip.setText(tip);
        final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
        dialog.setContentView(dialogView);
        // Because the dialog is cancelable, closing it with Back calls neither callback.
        dialog.setCancelable(true);
        dialog.show();

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.retry();
                }
            }
        });
    }

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    protected LoadingDialog showLoadingDialog(String tip) {
        // Returns null while finishing, so callers that use the returned dialog must check for it.
        if (isFinishing()) {
            return null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 状态加载框
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        loadingDialog.setCancelable(false);//不可点Back取消
        loadingDialog.setCanceledOnTouchOutside(false);//不可点外取消
        if (TextUtils.isEmpty(tip)) {
            loadingDialog.setTip("数据加载中");
        } else {
            loadingDialog.setTip(tip);
        }
        loadingDialog.show();

        return loadingDialog;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Uses the focused view's window token; with no focused view nothing happens.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private String installLocalPath;

    protected void installApk(String localPath) {
        // The path is kept so onActivityResult can start the same install again once installs from
        // unknown sources are allowed.
        this.installLocalPath = localPath;
        ApkInstaller.install(this, localPath);
    }

    /**
     * 检查是否有已下载但未加载的海图，如果有，提示用户
     */
    private void checkLoadMap() {
        // Leaves early while the dialog is already showing or when OfflineManager reports no
        // downloaded but unloaded maps.
        if (isShowLoadMapWindow || !OfflineManager.getInstance().hasDownloadUnloadMap()) {
            return;
        }

        isShowLoadMapWindow = true;

        final MapLoadView mapLoadView = new MapLoadView(this);
        final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
        dialog.setContentView(mapLoadView);
        dialog.setCancelable(true);
        dialog.show();
        mapLoadView.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int position) {
                dialog.dismiss();
                isShowLoadMapWindow = false;
                // Item 1 opens the sea-map manager by class name, passing the load type chosen in
                // the view; any other item only closes the dialog.
                if (position == 1) {
                    Intent intent = new Intent();
                    intent.setClassName(BaseAFragmentActivity.this, SEA_MAP_MANAGER_ACTIVITY);
                    intent.putExtra("LOAD_TYPE", mapLoadView.getLoadType());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only for ApkInstaller's request code, only on Android 8.0 and above where
        // canRequestPackageInstalls exists, and only once install permission is granted; the
        // result code is not consulted.
        if (requestCode == ApkInstaller.REQUEST_CODE_UNKNOWN_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            installApk(installLocalPath);
        }
    }
}
