/*
 * Acts as the shared base for the app's fragment activities. onCreate sets up a translucent,
 * tinted window and inflates the subclass layout; when DebugConfig.enabled is on, that layout is
 * wrapped in a draggable test overlay. It then binds views, lets the subclass inject its
 * presenter, and calls init. While the activity is in the foreground it handles push and
 * token-invalidation broadcasts and checks for sea maps that are downloaded but not loaded. While
 * it is started it receives app-update results and APK download progress, which drive the
 * force-update, tip, Wi-Fi and progress dialogs and finally the install intent. RxJava
 * subscriptions bound through bindSubscription are released in onDestroy.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.update.ForceUpdateView;
import com.android.jietian.seaeasily.View.update.MapLoadView;
import com.android.jietian.seaeasily.View.update.UpdateDownloadView;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.Version;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.http.ApkDownloader;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.test.TestConfig;
import com.android.jietian.seaeasily.test.adapter.TestDataAdapter;
import com.android.jietian.seaeasily.test.adapter.TestModuleAdapter;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.test.model.TestModule;
import com.android.jietian.seaeasily.test.model.TestRecord;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.StateListener;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.SeaMapManagerActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.JsonFormatter;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.NotificationHelper;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.SystemBarTintManager;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * T is the presenter type, and subclasses assign it in initInject. The listener interfaces let the
 * update and download singletons call back into whichever activity registered itself in onStart.
 */
public abstract class BaseFragmentActivity<T extends BasePresenter> extends FragmentActivity implements
		SubscriptionBinder, ApkDownloader.DownloadListener, AppUpdateManager.UpdateListener, StateListener, Marker2{

	/**
	 * Created lazily by the first bindSubscription call, so it stays null when nothing is bound.
	 */
	private CompositeSubscription mCompositeSubscription;

	/**
	 * Assigned only on API 19 and up in initWindow, so it is null on older devices.
	 */
	protected SystemBarTintManager tintManager;
	
	/**
	 * True between onResume and onPause. The offline-download finish callback reads it so the map
	 * dialog only opens while this page is in the foreground.
	 */
	protected boolean isShowTop = false;
	/**
	 * A fresh receiver is created by registerPush on every resume and unregistered by removePush
	 * on pause.
	 */
	protected PushBroadcastReceiver mPushBroadcastReceiver;
	protected TokenInvalidateReceiver mTokenInvalidateBroadcastReceiver;

	/**
	 * Reset in onSuccess and set only when the update is forced. onProgress and the Wi-Fi dialog
	 * read it to decide whether to drive mForceView.
	 */
	protected boolean isForceUpdate = false;
	/**
	 * Keeps checkLoadMap from stacking a second map dialog while one is open. Only the two dialog
	 * buttons reset it.
	 */
	private boolean isShowLoadMapWindow = false;

	// Presenter
	protected T mPresenter;

	/**
	 * Holds at most one dialog: showLoading dismisses any showing one before replacing it, and
	 * dismissLoadingDialog nulls it.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * Both fields are set by showUpdateDownloadView and cleared by hideUpdateDownloadView. While
	 * updateDownloadView is non-null, onProgress forwards progress to it.
	 */
	protected Dialog updateDialog;
	protected UpdateDownloadView updateDownloadView;

	// 调试
	private LinearLayout llTestMenu;
	private LinearLayout llTestContent;
	private TextView tvTestMenuDrag;
	private TextView tvTestMenuMonitor;
	private TextView tvTestMenuBack;
	private TextView tvTestFlow;
	private TextView tvTestData;
	private TextView tvTestModule;
	private TextView tvTestPerformance;
	private ListView lvTestData;
	private LinearLayout llTestDataType;
	private TextView tvTestDataAll;
	private TextView tvTestDataNet;
	private TextView tvTestDataVoice;
	private TextView tvTestDataDB;
	private TextView tvTestDataFile;
	private LinearLayout llTestDetail;
	private ImageView ivTestDetailClose;
	private TextView tvTestDetailTitle;
	private TextView tvTestDetailDetail;
	private LinearLayout llTestModuleType;
	private TextView tvTestModulePoi;
	private TextView tvTestModuleMap;
	private LinearLayout llTestModuleData;
	private ListView lvTestModuleData;
	private TextView tvTestModuleOperator;
	/**
	 * Used as a stack by the overlay's back button, which removes the last view and hides it.
	 */
	private List<View> mTestViews = new ArrayList<>();
	/**
	 * These three hold the currently highlighted selector of each overlay tab group. The change
	 * methods and fetchDataAndNotify compare them by identity against the TextView fields.
	 */
	private TextView mCurrentTestType;
	private TextView mCurrentTestDataType;
	private TextView mCurrentModuleType;
	/**
	 * mTestDatas is the full record list read from TestDataCache for getTestKey. mTestCurrentDatas
	 * is the filtered subset the list shows, and list item clicks index into it.
	 */
	private List<TestRecord> mTestDatas;
	private List<TestRecord> mTestCurrentDatas;
	private TestDataAdapter mTestDataAdapter;
	private TestModuleAdapter testModuleAdapter;
	/**
	 * Right-hand clamp for the dragged menu: screen width minus 60dp, computed at field
	 * initialisation through the application context. For example, with a 1080 px screen at
	 * density 3, 60dp is 180 px, so maxX is 900.
	 */
	private int maxX = DensityUtil.getScreenWidth(AppContext.getContext()) - DensityUtil.dpToPx(60.0, AppContext.getContext());
	/**
	 * Bottom clamp for the dragged menu: screen height minus 200dp.
	 */
	private int maxY = DensityUtil.getScreenHeight(AppContext.getContext()) - DensityUtil.dpToPx(200.0, AppContext.getContext());
	/**
	 * Set when ACTION_DOWN lands on the drag handle and cleared on ACTION_UP. While it is true,
	 * ACTION_MOVE repositions the menu.
	 */
	private boolean isDrag = false;
	/**
	 * Maps route id to its points. getTestRoute rebuilds it, and it is serialised into the debug
	 * operation record.
	 */
	private Map<String, List<RoutePoint>> testLines = new HashMap<>();
	private List<OfflineAdminRegion> testRegion = new ArrayList<>();
	/**
	 * Backs the module list adapter. Depending on the selected module tab it holds either
	 * collected routes or offline admin regions.
	 */
	private List<TestModule> moduleItems = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Order matters. The window flags go on before content is set, ButterKnife binds after
		// either content branch, initInject must assign mPresenter before setView, and init runs
		// last so subclasses see bound views and a wired presenter.
		super.onCreate(savedInstanceState);

		// Reports app start to the Umeng push agent on every activity creation.
		PushAgent.getInstance(getApplicationContext()).onAppStart();

		// 初始化窗口显示
		initWindow();

		// Debug path: the test_holder layout supplies fl_base_holder. The subclass layout is
		// inflated into it as a child, so the overlay views sit beside the page content.
		if(DebugConfig.enabled){
			setContentView(R.layout.test_holder);
			FrameLayout layout = (FrameLayout) findViewById(R.id.fl_base_holder);
			getLayoutInflater().inflate(getLayoutId(), layout);
			llTestMenu = (LinearLayout) findViewById(R.id.ll_test_menu);
			llTestContent = (LinearLayout) findViewById(R.id.ll_test_conent);
			tvTestMenuDrag = (TextView) findViewById(R.id.tv_test_menu_drag);
			tvTestMenuMonitor = (TextView) findViewById(R.id.tv_test_menu_monitor);
			tvTestMenuBack = (TextView) findViewById(R.id.tv_test_menu_back);
			tvTestFlow = (TextView) findViewById(R.id.tv_test_flow);
			tvTestData = (TextView) findViewById(R.id.tv_test_data);
			tvTestModule = (TextView) findViewById(R.id.tv_test_module);
			tvTestPerformance = (TextView) findViewById(R.id.tv_test_performance);
			lvTestData = (ListView) findViewById(R.id.lv_test_data);
			llTestDataType = (LinearLayout) findViewById(R.id.ll_test_data_type);
			tvTestDataAll = (TextView) findViewById(R.id.tv_test_data_all);
			tvTestDataNet = (TextView) findViewById(R.id.tv_test_data_net);
			tvTestDataVoice = (TextView) findViewById(R.id.tv_test_data_poi);
			tvTestDataDB = (TextView) findViewById(R.id.tv_test_data_db);
			tvTestDataFile = (TextView) findViewById(R.id.tv_test_data_file);
			llTestDetail = (LinearLayout) findViewById(R.id.ll_test_detail);
			ivTestDetailClose = (ImageView) findViewById(R.id.iv_test_detail_close);
			tvTestDetailTitle = (TextView) findViewById(R.id.tv_test_detail_title);
			tvTestDetailDetail = (TextView) findViewById(R.id.tv_test_detail_detail);
			llTestModuleType = (LinearLayout) findViewById(R.id.ll_test_module_type);
			tvTestModulePoi = (TextView) findViewById(R.id.tv_test_module_poi);
			tvTestModuleMap = (TextView) findViewById(R.id.tv_test_module_map);
			llTestModuleData = (LinearLayout) findViewById(R.id.ll_test_module_holder);
			lvTestModuleData = (ListView) findViewById(R.id.lv_test_module_data);
			tvTestModuleOperator = (TextView) findViewById(R.id.tv_test_module_operator);
			// Places the menu near the bottom-right. The top margin is screen height minus menu
			// height minus 100dp, and the left margin is screen width minus menu width. For
			// example, 1920 - 300 - 300 = 1320 px at density 3.
			int topMargin = DensityUtil.getScreenHeight(BaseFragmentActivity.this) - DensityUtil.getViewHeight(llTestMenu) - DensityUtil.dpToPx(100.0, BaseFragmentActivity.this);
			final int leftMargin = DensityUtil.getScreenWidth(BaseFragmentActivity.this) - DensityUtil.getViewWidth(llTestMenu);
			//修改菜单位置
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTestMenu.getLayoutParams();
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = leftMargin;
			llTestMenu.setLayoutParams(layoutParams);
			// Wires all overlay listeners and loads the collected routes into the module list.
			initTestEvent();
		}else{
			setContentView(getLayoutId());
		}

		ButterKnife.bind(this);

		// The subclass assigns mPresenter here. If it leaves it null, the presenter wiring below
		// is skipped.
		initInject();

		if(mPresenter != null){
			mPresenter.setView(this);
			if(DebugConfig.enabled){
				// In debug mode the presenter receives the subclass test key through setToken.
				mPresenter.setToken(getTestKey());
			}
		}

		init(savedInstanceState);

		// 将Activity添加到列表中，用于关闭应用全部Activity
		SeaEasilyApp app = (SeaEasilyApp) getApplication();
		app.addActivity(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Makes this activity the update manager's listener and adds it to the APK downloader's
		// listeners. onStop undoes both, so only started activities get update and progress
		// callbacks.
		AppUpdateManager.getInstance().setUpdateListener(this);
		ApkDownloader.getInstance().addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		isShowTop = true;

		// Receivers are registered here and removed in onPause, so only the foreground activity
		// reacts to push and token-invalidation broadcasts.
		registerPush();
		registerTokenInvalidate();

		// Subclasses can return false from isCheckMapLoad to skip both the immediate map check and
		// the download-finish listener.
		if(isCheckMapLoad()){
			// 检查是否有未加载的海图
			FileLogger.debug("dNMap", "检查是否有未加载的海图");
			checkLoadMap();
			// Installs a finish listener bound to this activity on the download manager. The
			// isShowTop check drops callbacks that arrive after this page has paused.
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

		// In debug mode, attaches the TestDataCache change listener and refreshes the overlay
		// data.
		resumeTest();
	}

	/**
	 * Hook with a default of true; override to stop this page from prompting about unloaded sea
	 * maps.
	 */
	protected boolean isCheckMapLoad(){
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isShowTop = false;
		
		// Paired with the registrations in onResume, so each receiver registered there is
		// unregistered once.
		removePush();
		removeTokenInvalidate();
		
		pauseTest();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the update manager's listener and removes this activity from the downloader,
		// mirroring onStart.
		AppUpdateManager.getInstance().clearListener();
		ApkDownloader.getInstance().removeListener(this);
	}

	@TargetApi(19)
	private void initWindow(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			// Create status bar tint manager
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(changeBarColor());// Sets Status bar color
			tintManager.setStatusBarTintEnabled(true);// Enable tinting of status bar
		}
	}

	/**
	 * Override to change the status bar tint. It is read once, from initWindow during onCreate.
	 */
	protected int changeBarColor() {
		return getResources().getColor(R.color.title_bg_blue);
	}
	
	/**
	 * Layout resource for the page. It is set as the content view, or inflated into the debug
	 * holder when the overlay is on.
	 */
	protected abstract int getLayoutId();

	/**
	 * Called at the end of onCreate, after views are bound and the presenter is wired.
	 */
	protected abstract void init(Bundle savedInstanceState);
	
	/**
	 * Must assign mPresenter if the page uses one; it runs before setView and setToken.
	 */
	protected abstract void initInject();
	
	/**
	 * Key that identifies this page in TestDataCache and is the presenter token in debug mode. It
	 * is called repeatedly, so it should return the same value each time.
	 */
	protected abstract String getTestKey();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribes everything added through bindSubscription, then drops the activity from the
		// application's list added in onCreate.
		if(mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()){
			mCompositeSubscription.unsubscribe();
		}

		SeaEasilyApp app = (SeaEasilyApp) getApplication();
		app.removeActivity(this);
	}

	@Override
	public void bindSubscription(Subscription subscription) {
		// The composite is created on first use. Every subscription added here is released
		// together in onDestroy.
		if(mCompositeSubscription == null){
			mCompositeSubscription = new CompositeSubscription();
		}
		mCompositeSubscription.add(subscription);
	}

	@Override
	public void setState(int state, String errorMessage) {
		// Maps the state code to a hook: 0 to stateFail, 1 to stateSuccess, 2 to stateLoading;
		// other values are ignored. Nothing runs once the activity is finishing, so no toast
		// appears on a closing page.
		if(!isFinishing()){
			switch (state) {
			case 0:
				stateFail(errorMessage);
				break;
			case 1:
				stateSuccess();
				break;
			case 2:
				stateLoading();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 此方法中写加载完成的动作
	 */
	protected void stateSuccess() {

	}
	
	/**
	 * 此方法中写加载失败的动作
	 */
	protected void stateFail(String error) {
		// A null error shows a fixed server-error toast; otherwise the given message is shown as
		// is.
		if(error == null){
			ToastUtil.showLongToast(BaseFragmentActivity.this, "服务器错误");
		}else{
			ToastUtil.showLongToast(BaseFragmentActivity.this, error);
		}
	}
	
	/**
	 * 此方法中写开始加载的动作
	 */
	protected void stateLoading() {

	}
	
	/**
	 * 登录过期广播：TOKEN失效时跳转到登录页
	 */
	private class TokenInvalidateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the token-invalidate action is handled. It opens the login page, finishes this
			// activity, and aborts the broadcast so lower-priority receivers of an ordered
			// broadcast do not act on it too.
			if(intent != null && "com.android.jietian.seachart.user_token_invalidate".equals(intent.getAction())) {
				FileLogger.debug("sMap", "TOKEN失效广播");
				Intent intentLogin = new Intent(context, NewPasswordLoginActivity.class);
				// NEW_TASK together with CLEAR_TASK clears the whole back stack, leaving the login
				// page as the only activity.
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentLogin);
				finish();
				abortBroadcast();
			}
		}
		
	}
	
	private void registerTokenInvalidate(){
		// A new receiver is created on each resume; removeTokenInvalidate unregisters it on pause.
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
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		// On API 33 and up the receiver is registered as not exported. Below that, the
		// four-argument overload requires senders to hold the package-named permission, and the
		// null handler delivers onReceive on the main thread.
		if(Build.VERSION.SDK_INT >= 33){
			registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}
	
	private void removeTokenInvalidate(){
		if(mTokenInvalidateBroadcastReceiver != null){
			unregisterReceiver(mTokenInvalidateBroadcastReceiver);
		}
	}
	
	protected void showCommonDialog(String tip, String confirm, String cancel, final RetryCallback confirmCallback,
			final VoidCallback cancelCallback) {

		// Does nothing on a finishing activity. Empty confirm or cancel texts keep the layout's
		// default button labels.
		if (isFinishing()) {
			return;
		}
		//状态提示对话框
		View dialogView = LayoutInflater.from(BaseFragmentActivity.this).inflate(R.layout.common_dialog, null);
		TextView tv_tip = (TextView) dialogView.findViewById(R.id.title_tv);
		TextView tv_ok = (TextView) dialogView.findViewById(R.id.confirm_tv);
		TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancle_tv);
		if (!TextUtils.isEmpty(confirm)) {
			tv_ok.setText(confirm);
		}
		if (!TextUtils.isEmpty(cancel)) {
			tv_cancel.setText(cancel);
		}
		tv_tip.setText(tip);
		final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.alerm_dialog_style);
		dialog.setContentView(dialogView);
		// The dialog is cancelable, so dismissing it by back or an outside tap runs neither
		// callback.
		dialog.setCancelable(true);
		dialog.show();

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons dismiss the dialog before running their callback, and a null
				// callback is skipped.
				dialog.dismiss();
				if(cancelCallback != null){
					cancelCallback.run();
				}
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(confirmCallback != null){
					confirmCallback.retry();
				}
			}
		});
	}

	protected LoadingDialog showLoading(String tip) {
		// Returns null on a finishing activity, so callers must check the result. An empty tip
		// falls back to a default loading text, and the dialog ignores back and outside taps.
		if (isFinishing()) {
			return null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// 状态加载框
		loadingDialog = new LoadingDialog(BaseFragmentActivity.this, R.style.loading_dialog);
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
	
	protected void dismissLoadingDialog(){
		// Nulling the field lets a later showLoading start fresh and makes repeated calls
		// harmless.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Push广播：用于处理推送的消息
	 */
	private class PushBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the Parcelable extra "push_message". Alarm messages go to oneAlarmMessage,
			// other messages to onPushMessage, and a null message is ignored.
			if(intent != null && "com.android.jietian.seachart.push_ym_message".equals(intent.getAction())){
				FileLogger.debug("sMap", "收到推送消息");
				PushMessage message = (PushMessage) intent.getParcelableExtra("push_message");
				if(message != null && message.isAlarm()){
					oneAlarmMessage(message);
				}else{
					if(message != null){
						onPushMessage(message);
					}
				}
			}
		}
	}
	
	private void registerPush(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.jietian.seachart.push_ym_message");
		// A fresh receiver is created each resume; removePush unregisters it on pause.
		mPushBroadcastReceiver = new PushBroadcastReceiver();
		registerAppReceiver(mPushBroadcastReceiver, intentFilter);
	}
	
	private void removePush(){
		if(mPushBroadcastReceiver != null){
			unregisterReceiver(mPushBroadcastReceiver);
		}
	}
	
	/**
	 * 重写此方法，处理推送消息中的报警消息: 当前页面只要是可见的，就接受响应
	 */
	protected void oneAlarmMessage(PushMessage message){
		
	}
	
	/**
	 * 重写此方法，处理推送消息：当前页面适合处理的
	 */
	protected void onPushMessage(PushMessage message){
		
	}

	/**
	 * 重写此方法，处理新版本（不需要强制更新，也不弹出提示框的情形）
	 */
	protected void hasNewVersion(){

	}

	/**
	 * 检查升级 监听
	 */
	@Override
	public void onSuccess() {
		FileLogger.debug("sMap", "更新app");

		// Decision tree. If the APK is not yet downloaded: a forced update shows the force dialog,
		// otherwise shouldShowUpdate shows the tip dialog, otherwise hasUpdate calls the
		// hasNewVersion hook. If the APK is already downloaded, it installs only when the
		// "is_load_apk" preference flag is set.
		isForceUpdate = false;
		//更新APK
		if(!AppUpdateManager.getInstance().isApkDownloaded()){
			if(AppUpdateManager.getInstance().isForced()){
				isForceUpdate = true;
				showForceDialog();
			}else{
				if(AppUpdateManager.getInstance().shouldShowUpdate()){
					showTipDialog();
				}else{
					if(AppUpdateManager.getInstance().hasUpdate()) {
                        hasNewVersion();
                    }
				}
			}
		}else{
			//APK设置安装
			if(ConfigPreferences.getInstance(this).getBoolean2("is_load_apk")){
				// 安装APK
				installApk(AppUpdateManager.getInstance().getLocalFile());
				// Clearing the flag keeps the next update check from installing the same APK
				// again.
				ConfigPreferences.getInstance(BaseFragmentActivity.this).saveBoolean("is_load_apk", false);
			}
		}
	}

	@Override
	public void onFailed(String error) {
		FileLogger.debug("sMap", "请求更新出错："+error);
	}

	protected void showForceDialog(){
		// The dialog cannot be cancelled and stays open through the download. mForceView is kept
		// so onProgress can update it. The version info and its version are read without null
		// checks here, so they must be present.
		if(!isFinishing()){

			//强制更新对话框
			mForceView = new ForceUpdateView(BaseFragmentActivity.this);
			mForceView.setVersionInfo(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr(),
					AppUpdateManager.getInstance().getVersionInfo().getVersion().getDescription());//设置检查版本返回的信息
			final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.exit_style);
			dialog.setContentView(mForceView);
			dialog.setCancelable(false);
			dialog.show();
			mForceView.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
				@Override
				public void onItemSelected(int position) {
					switch (position) {
						// Position 0 finishes every registered activity and then ends the process.
						case 0://退出程序
							((SeaEasilyApp)getApplication()).finishAllActivities();
							System.exit(0);
							break;
						case 1://更新按钮
							// Position 1 downloads directly on Wi-Fi, asks through the Wi-Fi
							// dialog on another network, and only shows a toast with no network.
							if(NetworkUtils.isNetworkAvailable(BaseFragmentActivity.this)) {
								if(isWifi()){
									mForceView.showDownloading();
									// 升级进度弹框
									showUpdateDownloadView(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
									// 下载APK
									ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());
								}else{
									showWifiDialog();
								}
							}else{
								ToastUtil.showShortToast(BaseFragmentActivity.this, "网络未连接，请连接网络后，重试");
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * 显示提示对话框
	 */
	protected void showTipDialog(){
		// Does nothing when finishing. The dialog is shown only when the version info and its
		// version are non-null; otherwise the inflated view is dropped.
		if(!isFinishing()){
			//状态提示对话框
			View dialogView = LayoutInflater.from(BaseFragmentActivity.this).inflate(R.layout.dialog_tip_update, null);
			TextView tv_update = (TextView) dialogView.findViewById(R.id.tv_tip_update);
			TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_tip_cancel);
			TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_tip_title);
			TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_tip_content);
			LinearLayout llHolder = (LinearLayout) dialogView.findViewById(R.id.ll_holder);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHolder.getLayoutParams();
			// The dialog width is screen width minus 60dp, e.g. 1080 - 180 = 900 px at density 3.
			layoutParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(60.0, this);
			llHolder.setLayoutParams(layoutParams);
			
			Version version = AppUpdateManager.getInstance().getVersionInfo();
			
			if(version != null){
				
				if(version.getVersion() != null){
					
					String version_str = version.getVersion().getVersionStr();
					if(TextUtils.isEmpty(version_str)){
						tv_title.setText("有新版本");
					}else{
						// The title appends the version string in parentheses when it is
						// non-empty. An empty description is replaced with a default one-line
						// note.
						tv_title.setText("有新版本" + "(" + version_str + ")");
					}
					
					String description = version.getVersion().getDescription();
					if(TextUtils.isEmpty(description)){
						tv_content.setText("1.修复一些已知BUG。");
					}else{
						tv_content.setText(description);
					}
					
					final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.exit_style);
					dialog.setContentView(dialogView);
					dialog.setCancelable(false);
					dialog.show();
					
					tv_cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
							// Cancel tells the update manager to drop this update.
							AppUpdateManager.getInstance().cancel();
						}
					});
					tv_update.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Without a network only a toast is shown and the dialog stays open.
							// With a network the dialog closes, and the download either starts on
							// Wi-Fi or goes through the Wi-Fi dialog.
							if(NetworkUtils.isNetworkAvailable(BaseFragmentActivity.this)){

								dialog.dismiss();
								
								if(isWifi()){
									//升级进度弹框
									showUpdateDownloadView(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
									// 下载APK
									ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());
								}else{
									showWifiDialog();
								}
								
							}else{
								
								ToastUtil.showShortToast(BaseFragmentActivity.this, "网络未连接，请连接网络后，重试");
							}
						}
					});
				}
			}
		}
	}
	
	
	private void showNetDialog() {
		
	}

	private void showWifiDialog() {
		
		// On the cancel_tv button the download starts anyway; on the confirm_tv button updates are
		// disabled. Its width is screen width minus 20dp.
		if(!isFinishing()){
			View dialogView = LayoutInflater.from(BaseFragmentActivity.this).inflate(R.layout.dialog_wifi, null);
			TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancel_tv);
			TextView tv_confirm = (TextView) dialogView.findViewById(R.id.confirm_tv);
			LinearLayout llHolder = (LinearLayout) dialogView.findViewById(R.id.ll_holder);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHolder.getLayoutParams();
			layoutParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
			llHolder.setLayoutParams(layoutParams);
			
			final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.exit_style);
			dialog.setContentView(dialogView);
			dialog.setCancelable(false);
			dialog.show();
			
			tv_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();

					// During a forced update the force dialog is still showing, so its view
					// switches to the downloading state; otherwise a start-of-download toast is
					// shown.
					if(isForceUpdate){
						mForceView.showDownloading();
					}else{
						ToastUtil.showShortToast(AppContext.getContext(), "开始下载...");
					}
					// 升级进度弹框
					showUpdateDownloadView(AppUpdateManager.getInstance().getVersionInfo().getVersion().getVersionStr());
					// 下载APK
					ApkDownloader.getInstance().downloadApk(AppUpdateManager.getInstance().getVersionInfo().getVersion().getDownloadUrl());

				}
			});
			
			tv_confirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AppUpdateManager.getInstance().disableUpdate();
				}
			});
		}
		
	}
	
	private boolean isWifi() {
		// Wi-Fi only counts when the active network's type is TYPE_WIFI. No active network returns
		// false.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if(info != null && ConnectivityManager.TYPE_WIFI == info.getType()){
			return true;
		}
		return false;
	}

	/**
	 * Set by showForceDialog and read by onProgress and the Wi-Fi dialog while isForceUpdate is
	 * true.
	 */
	private ForceUpdateView mForceView;

	@Override
	public void onFinish(String apkPath) {
		//下载完成后，如设置了安装标记则安装APK
		if(ConfigPreferences.getInstance(BaseFragmentActivity.this).getBoolean2("is_load_apk")){
			//安装APK
			installApk(apkPath);
			ConfigPreferences.getInstance(BaseFragmentActivity.this).saveBoolean("is_load_apk", false);
		}
	}

	@Override
	public void onProgress(int progress) {
		// Progress goes to the force dialog only during a forced update, and to the progress
		// dialog only while it exists. The value is passed through unchanged from ApkDownloader.
		if(isForceUpdate && mForceView != null){
			mForceView.setProgress(progress);
		}

		if(updateDownloadView != null){
			updateDownloadView.setProgress(progress);
		}
	}

	/**
	 * Matched in onActivityResult to resume an install that waited for the unknown-sources
	 * permission.
	 */
	private static final int REQUEST_CODE_UNKNOWN_APP = 1000;
	/**
	 * Kept so onActivityResult can call installApk again with the same path after the settings
	 * screen returns.
	 */
	private String installLocalPath;

	protected void installApk(String localPath) {
		this.installLocalPath = localPath;

		// On API 26 and up, without permission to request installs, it opens the unknown-sources
		// settings and returns. onActivityResult retries once the permission is granted.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			boolean b = getPackageManager().canRequestPackageInstalls();
			if (!b) {
				//请求安装未知应用来源的权限
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_CODE_UNKNOWN_APP);
				return;
			}
		}

		FileLogger.debug("sMap", "调用安装APK");
		// Before launching the installer it clears the notification, the install flag, the update
		// state and the progress dialog. A missing file only shows a toast.
		NotificationHelper.getInstance().dismiss();
		ConfigPreferences.getInstance(BaseFragmentActivity.this).saveBoolean("is_load_apk", false);
		AppUpdateManager.getInstance().cancel();
		hideUpdateDownloadView();
		File apkfile = new File(localPath);
		if(!apkfile.exists()){
			ToastUtil.showShortToast(AppContext.getContext(), "下载APK文件不存在");
			return;
		}
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// On API 24 and up the file is shared as a content URI through the FileProvider with a
		// temporary read grant; older versions pass a plain file URI.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){  //判断版本大于等于7.0
			// "com.android.jietian.seaeasily.fishery.fileprovider"即是在清单文件中配置的authorities
			if(this == null){
				return;
			}
			Uri contentUri = FileProvider.getUriForFile(this, "com.android.jietian.seaeasily.fishery.fileprovider", apkfile);
			// 给目标应用一个临时授权
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(contentUri, "application/vnd.android.package-archive");
		}else{
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
        startActivity(i);
	}

	/**
	 * 检查是否有已下载但未加载的海图，如果有，提示用户
	 */
	private void checkLoadMap(){
		// Returns early while a map dialog is open or when the offline manager reports no
		// downloaded but unloaded map.
		if(isShowLoadMapWindow || !OfflineManager.getInstance().hasDownloadUnloadMap()) {
			return;
		}

		isShowLoadMapWindow = true;

		final MapLoadView mapLoadView = new MapLoadView(BaseFragmentActivity.this);
		final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.alerm_dialog_style);
		dialog.setContentView(mapLoadView);
		dialog.setCancelable(true);
		dialog.show();
		mapLoadView.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
			@Override
			public void onItemSelected(int position) {
				// Position 0 only closes the dialog. Position 1 also opens the sea map manager,
				// passing the view's load type as "LOAD_TYPE". Both reset the guard flag.
				if(position == 0){
					dialog.dismiss();
					isShowLoadMapWindow = false;
				}else if(position == 1){
					dialog.dismiss();
					isShowLoadMapWindow = false;
					Intent intent = new Intent(BaseFragmentActivity.this, SeaMapManagerActivity.class);
					intent.putExtra("LOAD_TYPE", mapLoadView.getLoadType());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 显示应用更新下载进度View
	 */
	private void showUpdateDownloadView(String versionStr){
		// Replaces both progress fields with a new non-cancelable dialog. Any click on the view
		// hides it, and position 100300 additionally points the user to the notification bar.
		updateDownloadView = new UpdateDownloadView(BaseFragmentActivity.this);
		updateDownloadView.setVersionName(versionStr);
		updateDialog = new Dialog(BaseFragmentActivity.this, R.style.alerm_dialog_style);
		updateDialog.setContentView(updateDownloadView);
		updateDialog.setCancelable(false);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
		updateDownloadView.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
			@Override
			public void onItemSelected(int position) {
				hideUpdateDownloadView();
				if(position == 100300){
					ToastUtil.showLongToast("可在通知栏中查看下载进度");
				}
			}
		});
	}

	/**
	 * 隐藏应用下载进度View
	 */
	private void hideUpdateDownloadView(){
		// Dismisses the dialog if it is showing, then nulls both fields so onProgress stops
		// updating a closed view.
		if(updateDialog != null && updateDialog.isShowing()){
			updateDialog.dismiss();
		}

		if(updateDialog != null){
			updateDialog = null;
		}

		if(updateDownloadView != null){
			updateDownloadView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resumes the install only for the unknown-sources request, and only if permission is now
		// granted. If the user denied it, nothing happens.
		if(requestCode == REQUEST_CODE_UNKNOWN_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& getPackageManager().canRequestPackageInstalls()){
			installApk(installLocalPath);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Debug only. A DOWN on the drag handle sets isDrag and returns true without calling
		// super, so the page never sees that DOWN. MOVE places the menu's top-left at the raw
		// finger position clamped to 0..maxX and 0..maxY; for example, raw (1000, -5) with maxX
		// 900 becomes (900, 0). UP ends the drag.
		if(DebugConfig.enabled){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isTouchPointInView(tvTestMenuDrag, (int) ev.getRawX(), (int) ev.getRawY())) {
					FileLogger.debug("sTest", "开始拖动View:拦截事件");
					isDrag = true;
					return true;
				}
	
				break;
				
			case MotionEvent.ACTION_UP:
				if (isDrag) {
					isDrag = false;
				}
	
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDrag) {
					int x = (int) ev.getRawX();
					int y = (int) ev.getRawY();
					if(x < 0){
						x = 0;
					}else if(x > maxX){
						x = maxX;
					}
					if(y < 0){
						y = 0;
					}else if(y > maxY){
						y = maxY;
					}
					//更改当前拖动的view坐标
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTestMenu.getLayoutParams();
					layoutParams.topMargin = y;
					layoutParams.leftMargin = x;
					llTestMenu.setLayoutParams(layoutParams);
				}
				break;
			}
		}
		
		// Non-handle events, and moves during a drag, still reach the normal view dispatch.
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isTouchPointInView(View view, int x, int y) {
		// Hit-tests on the screen location plus measured size with inclusive edges. A null view
		// returns false.
		boolean result = false;
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int right = left + view.getMeasuredWidth();
			int bottom = top + view.getMeasuredHeight();
			if (y >= top && y <= bottom && x >= left && x <= right) {
				result = true;
			}
		}
		return result;
	}
	
	private void initTestEvent(){
		// 初始化
		tvTestMenuMonitor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (llTestContent.getVisibility() == View.GONE) {
					llTestContent.setVisibility(View.VISIBLE);
				} else {
					llTestContent.setVisibility(View.GONE);
					if (llTestDetail.getVisibility() == View.VISIBLE) {
						llTestDetail.setVisibility(View.GONE);
					}
				}
			}
		});
	
		// Pops the last view pushed onto mTestViews and hides it; an empty stack does nothing.
		tvTestMenuBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mTestViews.isEmpty()) {
					View lastView = mTestViews.remove(mTestViews.size() - 1);
					lastView.setVisibility(View.GONE);
				}
			}
		});
	
		// Each tab acts only when changeTestType reports a switch. Flow and Performance hide all
		// sub-panels, Data shows the type bar and list and reloads records, and Module shows the
		// module bar and list.
		tvTestFlow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestType(tvTestFlow)) {
					// 切换
					if (llTestDataType.getVisibility() == View.VISIBLE) {
						llTestDataType.setVisibility(View.GONE);
					}
					if (lvTestData.getVisibility() == View.VISIBLE) {
						lvTestData.setVisibility(View.GONE);
					}
					if (llTestModuleType.getVisibility() == View.VISIBLE) {
						llTestModuleType.setVisibility(View.GONE);
					}
					if (llTestModuleData.getVisibility() == View.VISIBLE) {
						llTestModuleData.setVisibility(View.GONE);
					}
				}
			}
		});
	
		tvTestData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestType(tvTestData)) {
					// 切换
					llTestDataType.setVisibility(View.VISIBLE);
					lvTestData.setVisibility(View.VISIBLE);
					if (llTestModuleType.getVisibility() == View.VISIBLE) {
						llTestModuleType.setVisibility(View.GONE);
					}
					if (llTestModuleData.getVisibility() == View.VISIBLE) {
						llTestModuleData.setVisibility(View.GONE);
					}
					fetchDataAndNotify();
				}
			}
		});
	
		tvTestModule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestType(tvTestModule)) {
					// 切换
					if (llTestDataType.getVisibility() == View.VISIBLE) {
						llTestDataType.setVisibility(View.GONE);
					}
					if (lvTestData.getVisibility() == View.VISIBLE) {
						lvTestData.setVisibility(View.GONE);
					}
					if (llTestModuleType.getVisibility() == View.GONE) {
						llTestModuleType.setVisibility(View.VISIBLE);
					}
					if (llTestModuleData.getVisibility() == View.GONE) {
						llTestModuleData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	
		tvTestPerformance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestType(tvTestPerformance)) {
					// 切换
					if (llTestDataType.getVisibility() == View.VISIBLE) {
						llTestDataType.setVisibility(View.GONE);
					}
					if (lvTestData.getVisibility() == View.VISIBLE) {
						lvTestData.setVisibility(View.GONE);
					}
					if (llTestModuleType.getVisibility() == View.VISIBLE) {
						llTestModuleType.setVisibility(View.GONE);
					}
					if (llTestModuleData.getVisibility() == View.VISIBLE) {
						llTestModuleData.setVisibility(View.GONE);
					}
				}
			}
		});
	
		// The filter buttons re-filter the already-fetched mTestDatas without reading the cache
		// again, and only when the selected filter actually changes.
		tvTestDataAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestDataType(tvTestDataAll)) {
					notifyTestData();
				}
			}
		});
	
		tvTestDataNet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestDataType(tvTestDataNet)) {
					notifyTestData();
				}
			}
		});
	
		tvTestDataVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestDataType(tvTestDataVoice)) {
					notifyTestData();
				}
			}
		});
	
		tvTestDataDB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestDataType(tvTestDataDB)) {
					notifyTestData();
				}
			}
		});
	
		tvTestDataFile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestDataType(tvTestDataFile)) {
					notifyTestData();
				}
			}
		});
	
		//默认当前
		mCurrentTestType = tvTestData;
		mCurrentTestDataType = tvTestDataAll;
		mCurrentTestType.setTextColor(0xff2AA8FF);
		mCurrentTestDataType.setTextColor(0xff2AA8FF);
	
		// Positions index the filtered list, matching what the adapter shows. The detail is
		// formatted with JsonFormatter, and the clicked row is marked selected.
		lvTestData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String detail = mTestCurrentDatas.get(position).getDetail();
				String name = mTestCurrentDatas.get(position).getName();
				tvTestDetailTitle.setText(name == null ? "" : name);
				if (StringUtils.isEmpty(detail)) {
					tvTestDetailDetail.setText("无详情");
				}else{
					tvTestDetailDetail.setText(JsonFormatter.format(detail));
				}
				llTestDetail.setVisibility(View.VISIBLE);
				if(mTestDataAdapter != null){
					mTestDataAdapter.setSelectedPosition(position);
					mTestDataAdapter.notifyDataSetChanged();
				}
			}
		});
	
		ivTestDetailClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				llTestDetail.setVisibility(View.GONE);
			}
		});
	
		//开始/停止测试
		tvTestModuleOperator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCurrentModuleType == tvTestModulePoi) {
					if (moduleItems == null || moduleItems.isEmpty()) {
						ToastUtil.showShortToast("无收藏航线");
						return;
					}
					boolean isCheck = false;
					for (TestModule item : moduleItems) {
						if (item != null && item.isChecked()) {
							isCheck = true;
							break;
						}
					}
					if (!isCheck) {
						ToastUtil.showShortToast("请选择测试航线");
						return;
					}
					if (TestConfig.enabled) {
						tvTestModuleOperator.setText("开始");
						//更改主页面显示
						llTestMenu.setVisibility(View.VISIBLE);
						stopTestPoi();
					} else {
						tvTestModuleOperator.setText("停止");
						//更改主页面显示
						llTestMenu.setVisibility(View.GONE);
						startTestPoi();
					}
				} else if (mCurrentModuleType == tvTestModuleMap) {
					if (moduleItems != null && !moduleItems.isEmpty()) {
						ToastUtil.showShortToast("功能开发中，请稍后");
						return;
					}
					ToastUtil.showShortToast("无海图下载区域");
					return;
				}
	
				// The flag flips after startTestPoi or stopTestPoi, so those calls still see the
				// previous value.
				TestConfig.enabled = !TestConfig.enabled;
			}
		});
	
		// The region tab sets TestConfig.mode to 2 and reloads the list with offline regions; the
		// route tab sets mode 1 and reloads the collected routes.
		tvTestModuleMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestModuleData(tvTestModuleMap)) {
					//海图
					TestConfig.mode = 2;
					getTestMap();
				}
			}
		});
	
		tvTestModulePoi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (changeTestModuleData(tvTestModulePoi)) {
					//航线
					TestConfig.mode = 1;
					getTestRoute();
				}
			}
		});
	
		// Defaults to the route tab and loads routes immediately, so the module list is filled
		// before any click.
		mCurrentModuleType = tvTestModulePoi;
		mCurrentModuleType.setTextColor(0xff2AA8FF);
		getTestRoute();
	
		lvTestModuleData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//切换选中状态
				moduleItems.get(position).setChecked(!moduleItems.get(position).isChecked());
				testModuleAdapter.notifyDataSetChanged();
			}
		});
	
		// If a test is already running (TestConfig is static, so it survives across activities),
		// restores the matching tab and the running UI: menu hidden, content shown, button showing
		// the stop text.
		if(TestConfig.enabled){
			switch (TestConfig.mode) {
			case 1://POI
				mCurrentModuleType = tvTestModulePoi;
				mCurrentModuleType.setTextColor(0xff2AA8FF);
				tvTestModuleMap.setTextColor(0xff212121);
				getTestRoute();
				
				break;
	
			case 2://Map
				mCurrentModuleType = tvTestModuleMap;
				tvTestModulePoi.setTextColor(0xff212121);
				mCurrentModuleType.setTextColor(0xff2AA8FF);
				getTestMap();
				
				break;
			}
	
			tvTestModuleOperator.setText("停止");
			llTestMenu.setVisibility(View.GONE);
			llTestContent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns false when the tab is already selected. Otherwise it moves the highlight colour from
	 * the old selector to the new one and records it. The two methods below follow the same
	 * pattern.
	 */
	private boolean changeTestType(TextView testType){
		if (mCurrentTestType == testType) {
			return false;
		} else {
			mCurrentTestType.setTextColor(0xff212121);
			testType.setTextColor(0xff2AA8FF);
			mCurrentTestType = testType;
			return true;
		}
	}
	
	private boolean changeTestDataType(TextView testDataType){
		if(mCurrentTestDataType == testDataType){
			return false;
		}else{
			mCurrentTestDataType.setTextColor(0xff212121);
			testDataType.setTextColor(0xff2AA8FF);
			mCurrentTestDataType = testDataType;
			return true;
		}
	}
	
	private boolean changeTestModuleData(TextView testModuleData){
		if(mCurrentModuleType == testModuleData){
			return false;
		}else{
			mCurrentModuleType.setTextColor(0xff212121);
			testModuleData.setTextColor(0xff2AA8FF);
			mCurrentModuleType = testModuleData;
			return true;
		}
	}

	/**
	 * The listener is keyed by getTestKey. Because onChanged may arrive off the main thread, the
	 * refresh is posted to the UI thread; one immediate refresh follows the registration.
	 */
	private void resumeTest(){
		if(DebugConfig.enabled){
			TestDataCache.setListener(getTestKey(), new TestDataCache.ChangeListener() {
				@Override
				public void onChanged() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fetchDataAndNotify();
						}
					});
				}
			});
			fetchDataAndNotify();
		}
	}

	private void pauseTest(){
		if(DebugConfig.enabled){
			// Removes the listener on pause so cache changes stop refreshing a hidden page.
			TestDataCache.removeListener(getTestKey());
		}
	}

	private void fetchDataAndNotify(){
		// Only the Data tab loads anything. A null cache result becomes an empty list so
		// notifyTestData can iterate it.
		if(mCurrentTestType == tvTestData){
			mTestDatas = TestDataCache.getRecords(getTestKey());
			if(mTestDatas == null){
				mTestDatas = new ArrayList<>();
			}
			notifyTestData();
		}else if(mCurrentTestType == tvTestFlow){

		}else if(mCurrentTestType == tvTestModule){

		}else if(mCurrentTestType == tvTestPerformance){

		}
	}

	private void notifyTestData(){
		// Builds the filtered list. All keeps every non-null record; Net keeps type 1, DB type 2,
		// tvTestDataVoice (view tv_test_data_poi) type 3, and File type 4. For example, types [1,
		// 2, 1, null] with Net selected give two records.
		List<TestRecord> items = new ArrayList<>();
		if (mCurrentTestDataType == tvTestDataAll) {
			for(int i = 0; i < mTestDatas.size(); i++){
				TestRecord testRecord = mTestDatas.get(i);
				if(testRecord != null){
					items.add(testRecord);
				}
			}
		}else if(mCurrentTestDataType == tvTestDataNet){
			for(int i = 0; i < mTestDatas.size(); i++){
				TestRecord testRecord = mTestDatas.get(i);
				if(testRecord != null && testRecord.getType() == 1){
					items.add(testRecord);
				}
			}
		}else if(mCurrentTestDataType == tvTestDataDB){
			for(int i = 0; i < mTestDatas.size(); i++){
				TestRecord testRecord = mTestDatas.get(i);
				if(testRecord != null && testRecord.getType() == 2){
					items.add(testRecord);
				}
			}
		}else if(mCurrentTestDataType == tvTestDataVoice){
			for(int i = 0; i < mTestDatas.size(); i++){
				TestRecord testRecord = mTestDatas.get(i);
				if(testRecord != null && testRecord.getType() == 3){
					items.add(testRecord);
				}
			}
		}else if(mCurrentTestDataType == tvTestDataFile){
			for(int i = 0; i < mTestDatas.size(); i++){
				TestRecord testRecord = mTestDatas.get(i);
				if(testRecord != null && testRecord.getType() == 4){
					items.add(testRecord);
				}
			}
		}
		mTestCurrentDatas = items;

		// The first call creates the adapter and attaches it to the list; later calls swap its
		// items and redraw.
		if(mTestDataAdapter == null){
			mTestDataAdapter = new TestDataAdapter(BaseFragmentActivity.this, items);
			lvTestData.setAdapter(mTestDataAdapter);
		}else{
			mTestDataAdapter.setItems(items);
			mTestDataAdapter.notifyDataSetChanged();
		}
	}

	private void getTestRoute() {
		// In debug mode, brackets the route query with start and finish records in TestDataCache
		// under the same start time.
		long startTime = System.currentTimeMillis();

		if(DebugConfig.enabled){
			TestDataCache.startOperation(getTestKey(), startTime, "db://route_collection", "查询", "查询本地收藏的所有航线");
		}

		testLines.clear();
		moduleItems.clear();
		List<String> routeNames = RouteStore.getInstance(AppContext.getContext()).listRouteIds();
		testLines = new HashMap<>();
		if (routeNames != null && routeNames.size() > 0) {
			for (int i = 0; i < routeNames.size(); i++) {
				List<RoutePoint> pointList = RouteStore.getInstance(AppContext.getContext()).queryRoutePoints(routeNames.get(i));
				// Keeps only routes whose point list is non-empty and whose first point has a
				// non-zero collection value. The module name comes from that first point.
				if (pointList != null  && pointList.size() != 0 && pointList.get(0).getCollection() != 0) {
					testLines.put(routeNames.get(i), pointList);
					TestModule testModule = new TestModule();
					testModule.setName(pointList.get(0).getName());
					testModule.setChecked(false);
					testModule.setRoutePoints(pointList);
					testModule.setData(routeNames.get(i));
					moduleItems.add(testModule);
					// While a test is running, an item is re-checked when PoiRecorder holds a flag
					// for its loop index in routeNames.
					if (TestConfig.enabled) {
						if (PoiRecorder.hasFlag(i)) {
							testModule.setChecked(true);
						}
					}
				}
			}
		}

		// The adapter is refreshed here only when at least one route was kept.
		if (moduleItems != null && !moduleItems.isEmpty()) {
			notifyTestModule();
		}

		if(DebugConfig.enabled){
			TestDataCache.finishOperation(getTestKey(), startTime, "db://route_collection", JSON.toJSONString(testLines), "本地收藏航线数量:" + testLines.size());
		}
	}

	private void startTestPoi() {
		// Marks recording on, and records the flag and route of every checked item by its index in
		// moduleItems. It then opens NaviActivity with "test_line" set to true.
		PoiRecorder.recording = true;
		if (moduleItems != null && !moduleItems.isEmpty()) {
			for (int i = 0; i < moduleItems.size(); i++) {
				TestModule item = moduleItems.get(i);
				if (item.isChecked()) {
					PoiRecorder.addFlag(i);
					PoiRecorder.addRoute(item.getData(), item.getName(), item.getRoutePoints());
				}
			}
		}

		Intent intent = new Intent(this, NaviActivity.class);
		intent.putExtra("test_line", true);
		startActivity(intent);
	}

	/**
	 * Hook for subclasses to end a running test navigation. stopTestPoi calls it before showing
	 * the menu again.
	 */
	protected void stopTestNavi(){
	}

	private void stopTestPoi() {
		stopTestNavi();

		if (llTestMenu.getVisibility() == View.GONE) {
			llTestMenu.setVisibility(View.VISIBLE);
		}
	}

	private void getTestMap() {
		// Clears both lists and refreshes at once so the list empties, then adds one unchecked
		// item per non-null offline admin region and refreshes again.
		moduleItems.clear();
		testRegion.clear();

		notifyTestModule();
		testRegion = OfflineDataManager.getInstance().getAdminRegions();
		if (testRegion != null && !testRegion.isEmpty()) {
			for (OfflineAdminRegion item : testRegion) {
				if (item != null) {
					TestModule testModule = new TestModule();
					testModule.setChecked(false);
					testModule.setName(item.getName());
					moduleItems.add(testModule);
				}
			}
			notifyTestModule();
		}
	}

	private void startTestMapDownload(){

	}

	private void stopTestMapDownload() {

	}

	private void notifyTestModule(){
		// The first call binds a new adapter to moduleItems; later calls pass it the same list and
		// redraw.
		if (moduleItems == null) {
			moduleItems = new ArrayList<>();
		}
		if(testModuleAdapter == null){
			testModuleAdapter = new TestModuleAdapter(BaseFragmentActivity.this, moduleItems);
			lvTestModuleData.setAdapter(testModuleAdapter);
		}else{
			testModuleAdapter.setItems(moduleItems);
			testModuleAdapter.notifyDataSetChanged();
		}
	}
	
}
