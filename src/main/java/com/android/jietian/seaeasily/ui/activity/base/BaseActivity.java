/*
 * Base for plain Activity pages: onCreate sets up the window, inflates getLayoutId, binds
 * ButterKnife, then calls initViews, initInject, presenter.setView, initView, initData and
 * initEventAndData in that order, and adds the page to the SeaEasilyApp list. Overridable boolean
 * hooks tune it: enableDefaultFeature and requiresLogin decide whether the token-invalidation
 * receiver is registered between onResume and onPause, and enableDefaultFeature with
 * isOfflineCheckEnabled decide whether unloaded sea maps are checked at resume and after finished
 * downloads. It also gives request-state dispatch, one tracked loading dialog, a confirm dialog,
 * permission-result dispatch, status-bar tint and an APK install retried after returning from
 * settings.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SystemBarTintManager;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面基类：布局 → ButterKnife → 注入 → presenter绑定页面 → 初始化数据。
 * 提供请求状态、加载框、通用对话框、登录失效广播、未加载海图检查和权限回调。
 */
public abstract class BaseActivity<T extends BasePresenter> extends Activity implements
        SubscriptionBinder, StateListener, Marker2 {

    /** 海图管理页，有已下载未加载的海图时打开 */
    private static final String SEA_MAP_MANAGER_ACTIVITY = "com.android.jietian.seaeasily.ui.activity.SeaMapManagerActivity";

    /**
     * Created on the first bindSubscription and unsubscribed in onDestroy, which cancels every
     * request still bound to this page.
     */
    private CompositeSubscription mCompositeSubscription;

    // Presenter，由各页面的Dagger注入器设置
    protected T presenter;

    /**
     * Created only on API 19 and above, so it is null on older devices; StatusBarHelper checks for
     * that.
     */
    protected SystemBarTintManager tintManager;
    /**
     * Always created in initWindow; its setStatusBarColor does nothing when tintManager is null.
     */
    protected StatusBarHelper statusBarHelper;

    /**
     * Only one loading dialog is tracked; onDestroy dismisses it if still showing so it does not
     * outlive the page's window.
     */
    protected LoadingDialog loadingDialog;

    /** 启动时需要申请的权限（定位） */
    protected String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /** 为true时，页面在使用定位前先申请permissions中的权限 */
    protected boolean permissionsGranted = true;

    /**
     * Stays null on pages whose isTokenReceiverEnabled returns false, which removeTokenInvalidate
     * tolerates.
     */
    private TokenInvalidateReceiver mTokenInvalidateReceiver;
    /**
     * True from onResume to onPause; the download-finish listener uses it to ignore downloads that
     * finish while the page is hidden.
     */
    private boolean isShowTop = false;
    /**
     * Keeps a second unloaded-map dialog from opening while one is up; cleared when an item of
     * that dialog is chosen.
     */
    private boolean isShowLoadMapWindow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();

        // 初始化窗口显示
        initWindow();

        setContentView(getLayoutId());

        ButterKnife.bind(this);

        // initViews runs before injection, and initView, initData and initEventAndData after the
        // presenter is linked, so subclasses choose the hook whose timing they need.
        initViews();
        initInject();

        // The presenter is linked only if initInject assigned it.
        if (presenter != null) {
            presenter.setView(this);
        }

        initView(savedInstanceState);
        initData(savedInstanceState);
        initEventAndData(savedInstanceState);

        // 将Activity添加到列表中，用于关闭应用全部Activity
        ((SeaEasilyApp) getApplication()).addActivity(this);
    }

    @TargetApi(19)
    private void initWindow() {
        // Full-screen pages hide the status bar and skip the translucent flag; other pages on
        // KitKat and above get a translucent status bar.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getStatusBarColor());
            // Tinting is turned off for full-screen pages, but the manager is still created so
            // later color changes through StatusBarHelper have a target.
            tintManager.setStatusBarTintEnabled(!isFullScreen());
        }
        statusBarHelper = new StatusBarHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isShowTop = true;

        // Example: a page returning false from requiresLogin, or from enableDefaultFeature,
        // registers no receiver and is not sent to login when the token expires.
        if (isTokenReceiverEnabled()) {
            registerTokenInvalidate();
        }

        // Both hooks must return true; the listener is set again at each resume and only rechecks
        // while isShowTop is true.
        if (enableDefaultFeature() && isOfflineCheckEnabled()) {
            // 检查是否有未加载的海图
            checkLoadMap();
            OfflineDownloadManager.getInstance().setOnDownloadFinishListener(new OfflineDownloadManager.OnDownloadFinishListener() {
                @Override
                public void onFinish() {
                    if (isShowTop) {
                        checkLoadMap();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isShowTop = false;
        // A no-op when the receiver was never registered on this resume.
        removeTokenInvalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog still on screen here keeps it from holding the destroyed activity's
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        ((SeaEasilyApp) getApplication()).removeActivity(this);
    }

    // ---------------- 页面钩子 ----------------

    protected abstract int getLayoutId();

    /** 初始化View，一般在此注入 */
    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** 页面标识，用于统计和调试记录 */
    protected String getPageKey() {
        // Defaults to getPageName, which is the simple class name, so a subclass named
        // MainActivity gets the key MainActivity.
        return getPageName();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void initInject() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initEventAndData(Bundle savedInstanceState) {
    }

    protected boolean requiresLogin() {
        return true;
    }

    /** 是否监听登录失效广播；未登录的页面关闭 */
    protected boolean isTokenReceiverEnabled() {
        // Both conditions must hold, so turning off the default features also turns off the
        // login-expiry redirect.
        return enableDefaultFeature() && requiresLogin();
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isCustomStatusBar() {
        return false;
    }

    protected boolean hasCustomStatusBar() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    /** 基类默认功能：登录失效监听和未加载海图检查 */
    protected boolean enableDefaultFeature() {
        return true;
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.title_bg_blue);
    }

    /** 是否检查已下载未加载的海图 */
    protected boolean isOfflineCheckEnabled() {
        return true;
    }

    // ---------------- 请求状态 ----------------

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
        // empty; any other value is ignored.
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
        // A null message falls back to a generic server-error toast.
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

    // ---------------- 加载框和对话框 ----------------

    protected void showLoadingDialog() {
        // Both overloads delegate to showLoadingDialogWithText, which alone returns the dialog.
        showLoadingDialogWithText(null);
    }

    protected void showLoadingDialog(String tip) {
        showLoadingDialogWithText(tip);
    }

    protected LoadingDialog showLoadingDialogWithText(String tip) {
        // Returns null while finishing, so callers using the result must check for it.
        if (isFinishing()) {
            return null;
        }
        // Any dialog already showing is closed first, so at most one is on screen and tracked.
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
     * 通用提示框：confirm为左边按钮的文字，点击回调confirmCallback；cancel为右边按钮的文字，点击回调cancelCallback
     */
    protected Dialog showCommonDialog(String tip, String confirm, String cancel, final RetryCallback confirmCallback,
                                    final VoidCallback cancelCallback) {
        // Returns null on a finishing page; otherwise the shown dialog, so the caller can dismiss
        // it in code.
        if (isFinishing()) {
            return null;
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
        // Being cancelable, the dialog can be closed with Back, and then neither callback runs.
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
        return dialog;
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // Uses the focused view's window token; with no focused view nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 检查是否有已下载但未加载的海图，如果有，提示用户
     */
    private void checkLoadMap() {
        // Leaves early while the dialog is showing or when OfflineManager reports no downloaded
        // but unloaded maps.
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
                // Item 1 opens the sea-map manager by class name with the load type chosen in the
                // view; any other item only closes the dialog.
                if (position == 1) {
                    Intent intent = new Intent();
                    intent.setClassName(BaseActivity.this, SEA_MAP_MANAGER_ACTIVITY);
                    intent.putExtra("LOAD_TYPE", mapLoadView.getLoadType());
                    startActivity(intent);
                }
            }
        });
    }

    // ---------------- 权限 ----------------

    /**
     * 权限申请结果：全部允许回调onPermissionGranted，否则onPermissionDenied
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry reports denial and stops: fine location granted but coarse denied
        // gives onPermissionDenied. An empty grantResults array skips the loop and reaches
        // onPermissionGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied();
                return;
            }
        }
        onPermissionGranted();
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionDenied() {
        // The default reaction to a denial is a short toast; subclasses override this for other
        // handling.
        ToastUtil.showShortToast(this, "缺少权限无法使用");
    }

    // ---------------- 登录失效 ----------------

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
                // the login page alone; finish() closes this page too.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLogin);
                finish();
                // For an ordered broadcast, aborting stops lower-priority receivers from reacting
                // to the same expiry.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
            }
        }
    }

    /** Context.RECEIVER_NOT_EXPORTED */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    private void registerTokenInvalidate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.jietian.seachart.user_token_invalidate");
        mTokenInvalidateReceiver = new TokenInvalidateReceiver();
        // On API 33 and above the receiver is registered as not exported; below that, delivery
        // requires the sender to hold a permission named from this package.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mTokenInvalidateReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mTokenInvalidateReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void removeTokenInvalidate() {
        // The null check keeps unregisterReceiver, which throws for a receiver that is not
        // registered, from running twice.
        if (mTokenInvalidateReceiver != null) {
            unregisterReceiver(mTokenInvalidateReceiver);
            mTokenInvalidateReceiver = null;
        }
    }

    /**
     * 状态栏颜色
     */
    protected class StatusBarHelper {

        public void setStatusBarColor(int color) {
            // Does nothing where the tint manager was never created, below API 19.
            if (tintManager != null) {
                tintManager.setStatusBarTintColor(color);
            }
        }
    }
    private String installLocalPath;

    protected void installApk(String localPath) {
        // The path is kept so onActivityResult can start the same install again after installs
        // from unknown sources are allowed.
        this.installLocalPath = localPath;
        ApkInstaller.install(this, localPath);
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
