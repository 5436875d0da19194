/*
 * Shared base activity for the app's screens. onCreate tints the system bars, sets the content
 * from getLayoutId() and binds views with ButterKnife. It then calls init, where a short worker
 * thread asks isCommonShow() and posts commonInit or unCommonInit back to the UI thread.
 * Subclasses also get loading, info and VIP dialogs, a base-data request that stores sea-area and
 * fishing data, and a storage-permission flow that ends in onPermissionSuccess or
 * onPermissionFailed. In debug mode the test overlay lists records that TestDataCache holds under
 * getTestKey(), filtered by type, and offers collected routes or offline regions as selectable
 * modules. Its menu can be dragged through dispatchTouchEvent.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.test.TestConfig;
import com.android.jietian.seaeasily.test.adapter.TestDataAdapter;
import com.android.jietian.seaeasily.test.adapter.TestModuleAdapter;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.test.model.TestModule;
import com.android.jietian.seaeasily.test.model.TestRecord;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.seaarea.bean.BaseData;
import com.android.jietian.seaeasily.ui.seaarea.request.ApiFactory;
import com.android.jietian.seaeasily.ui.seaarea.request.AppApi;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;
import com.android.jietian.seaeasily.ui.seaarea.util.SeasAndFishingUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.JsonFormatter;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.SystemBarTintManager;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity for screens whose content is set from getLayoutId(). When DebugConfig.debugMode is
 * set, it wraps that layout in a test overlay with a draggable menu and panels for records and
 * modules. All of that overlay state is only touched when that flag is on.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private static final int UNCOMMON_INIT_ID = 0;
    private static final int COMMON_INIT_ID = 1;

    protected boolean isCommon = true;

    /**
     * Created only on KITKAT and above, so it stays null on older devices.
     */
    private SystemBarTintManager tintManager;

    //动态获取存储权限
    protected static final int PERMISSIONS_STORAGE_CODE = 10086;
    /**
     * Both storage permissions are requested together under PERMISSIONS_STORAGE_CODE, but
     * checkStorage decides whether to ask by checking only the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Replaced on every init call, so finish can interrupt only the most recently started worker.
     */
    private Thread initThread;
    /**
     * Set by finish while the worker is still alive; the worker and both posted UI runnables check
     * it, so neither init hook runs once the activity has been finished.
     */
    private boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before any setContentView, so the translucent status flag
        // is in place when the content is laid out.
        initWindow();

        // In debug mode the subclass layout becomes a child of the test holder frame, so the
        // overlay views and the screen share one window. Unlike the other branch, a layout id of 0
        // is not skipped here.
        if (DebugConfig.debugMode) {
            setContentView(R.layout.test_holder);
            FrameLayout fltOut = (FrameLayout) findViewById(R.id.fl_base_holder);
            // Passing fltOut as root makes inflate attach the subclass layout to the frame, so no
            // separate addView is needed.
            this.getLayoutInflater().inflate(getLayoutId(), fltOut);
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
            // Puts the menu near the bottom-right corner: top = screen height − menu height −
            // 100dp, left = screen width − menu width. For example, with a 1920px-high screen, a
            // 300px-high menu and 100dp = 300px at density 3, top is 1320.
            int top = DensityUtil.getScreenHeight(this) - DensityUtil.getViewHeight(llTestMenu) - DensityUtil.dp2px(100.0, this);
            int left = DensityUtil.getScreenWidth(this) - DensityUtil.getViewWidth(llTestMenu);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTestMenu.getLayoutParams();
            params.topMargin = top;
            params.leftMargin = left;
            llTestMenu.setLayoutParams(params);
            // Must come after every findViewById above, because the listeners and the initial
            // selection it sets up use those fields.
            initTestEvent();
        } else {
            // A subclass returns 0 to skip setContentView entirely in normal mode.
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                setContentView(layoutId);
            }
        }

        // Binding happens after the content is set so annotated views can be found. In debug mode
        // it also covers the subclass views nested inside the test holder.
        ButterKnife.bind(this);//view绑定
        // Called last so that commonInit and unCommonInit see bound views. Both run later from the
        // UI thread's queue, not inside this onCreate call.
        init(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the init hooks with a null bundle, so a subclass's commonInit or unCommonInit may
        // run several times per instance and must accept null saved state.
        init(null);
    }

    //通过代码来设置状态栏、导航栏颜色（4.4以上）
    @TargetApi (Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag lets content draw under the status bar, and the tint view
            // created next paints the title colour there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bg_blue));//设置状态栏背景色
            tintManager.setStatusBarTintEnabled(true);//激活状态栏设置
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // setNavigationBarColor exists only from LOLLIPOP, hence the separate version check.
            getWindow().setNavigationBarColor(Color.BLACK);//设置底部导航栏颜色，此为5.0修改
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session; it is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Does nothing unless DebugConfig.debugMode is set, in which case it registers the record
        // listener and refreshes the list.
        resumeTest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removes the TestDataCache listener so a paused activity no longer receives record
        // changes.
        pauseTest();
    }

    @Override
    public void finish() {
        super.finish();

        // The interrupt alone is not enough, because runnables already posted to the UI thread
        // ignore it; isStop is what makes those posted runnables skip the init hooks.
        if(initThread != null && initThread.isAlive()){
            initThread.interrupt();
            isStop = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    //是否分离界面和数据、分步加载
    private void init(final Bundle savedInstanceState) {

        // The worker only decides which hook to run. Both branches post to runOnUiThread, so
        // commonInit and unCommonInit always execute on the main thread, while isCommonShow is
        // evaluated on this background thread.
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(!initThread.isInterrupted() && !isStop){
                    // Because this call runs off the UI thread, isCommonShow overrides must not
                    // touch views.
                    if (isCommonShow()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check is repeated on the UI thread because finish may be
                                // called between posting and running.
                                if(!isStop && !isFinishing()){
                                    commonInit(savedInstanceState);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isStop && !isFinishing()){
                                    unCommonInit(savedInstanceState);
                                }
                            }
                        });
                    }
                }
            }
        });

        initThread.start();
    }

    private AlertDialog loadingDialog;

    //显示加载中弹框
    protected Dialog showLoadingDialog() {
        // Returns null when the activity is finishing, so callers must null-check the result
        // before using it.
        Dialog dialog = null;
        if(!isFinishing()){
            // One loading dialog is built lazily and then reused for every call; later calls only
            // show it again.
            if (loadingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.loading_dialog_layout, null);
                builder.setView(view);
                loadingDialog = builder.create();
            }

            loadingDialog.show();

            dialog = loadingDialog;
        }

        return dialog;
    }

    //隐藏加载中弹框
    protected void dismissLoadingDialog(){
        // Has no effect if showLoadingDialog was never called, since the dialog is created only
        // there.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    //显示普通提示框
    protected void showCommonDialog(String title, String info) {
        // Does nothing if the activity is finishing, so no dialog is attached to a closing window.
        if(!isFinishing()){
            View view = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null);
            ImageView ivClose = (ImageView) view.findViewById(R.id.close_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
            TextView tvInfo = (TextView) view.findViewById(R.id.content_tv);

            tvTitle.setText(title);
            tvInfo.setText(info);

            // A new dialog is built on every call and is not kept. It is cancelable, so back and
            // outside taps dismiss it as well as the close icon.
            final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Open dismisses it and calls
     * goVipActivity, which does nothing unless overridden. Skip dismisses it and calls
     * listener.onClick, so listener must be non-null.
     */
    protected void showOpenVipDialog(OnClickJumpVipListener listener){
        if(!isFinishing()){
            View view = LayoutInflater.from(this).inflate(R.layout.open_vip_dialog_layout, null);
            TextView tvOpen = (TextView) view.findViewById(R.id.open_vip_tv);
            TextView tvJump = (TextView) view.findViewById(R.id.jump_tv);

            final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();

            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goVipActivity();
                }
            });

            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onClick();
                }
            });
        }
    }

    /**
     * In normal mode 0 means no content view is set. In debug mode the value is always inflated
     * into the holder.
     */
    protected abstract int getLayoutId();
    /**
     * Called from init's background thread to choose between commonInit and unCommonInit.
     */
    protected abstract boolean isCommonShow();
    /**
     * Runs on the UI thread after the views are bound. savedInstanceState is null when triggered
     * from onNewIntent.
     */
    protected abstract void commonInit(Bundle savedInstanceState);
    /**
     * Same contract as commonInit: UI thread, bound views, and a null bundle after onNewIntent.
     */
    protected abstract void unCommonInit(Bundle savedInstanceState);

    /**
     * Optional hook for subclasses; empty by default.
     */
    protected void getUserInfo(){}
    /**
     * Sends the values stored under "seaareas" and "fishings" as a JSON object serialized into the
     * single form field "data", giving data = {"seaareas": <stored value>, "fishings": <stored
     * value>}. The values sent are the ones saved after the last non-empty response.
     */
    protected void getBaseData(){
        final ConfigPreferences appConfig = ConfigPreferences.getInstance(this);
        JSONObject paramJsonObj = new JSONObject();
        String strSeas = appConfig.getString2("seaareas");
        String strFishing = appConfig.getString2("fishings");
        paramJsonObj.put("seaareas", strSeas);
        paramJsonObj.put("fishings", strFishing);

        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("data", paramJsonObj.toJSONString());

        // The API is looked up by name. If the factory returns null, no request is made and
        // afterGetBaseData is never called.
        final AppApi appApi = (AppApi) ApiFactory.getApi("AppApi");
        if(appApi != null){
            appApi.getBaseData(this, paramMap, new OnHandleCallback() {
                @Override
                public void onSucceed(Object obj) {
                    BaseData baseData = (BaseData) obj;
                    // Data is stored only when at least one of the two lists is non-empty. An
                    // empty response leaves the saved values untouched, so the next request sends
                    // the same ones again.
                    if((baseData.getFishings() != null && baseData.getFishings().size() > 0) || (baseData.getSeaareas() != null && baseData.getSeaareas().size() > 0)){
                        //存储基础数据
                        SeasAndFishingUtil.handleBaseData(baseData);

                        // Both keys receive the same local-time stamp, so a later request sends
                        // matching values for seas and fishings.
                        String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        appConfig.saveString("fishings", strTime);
                        appConfig.saveString("seaareas", strTime);
                    }

                    // Runs after every successful response, including one where both lists were
                    // empty and nothing was stored.
                    afterGetBaseData();
                }

                // Failures are ignored here; afterGetBaseData is not called on this path.
                @Override
                public void onFailed(String errorMsg) {
                }

                @Override
                public void onTokenFail() {
                    // An invalid token is routed to goLoginActivity, which is empty unless a
                    // subclass overrides it.
                    goLoginActivity();
                }
            });
        }
    }
    /**
     * Hook run after each successful base-data response; empty by default.
     */
    protected void afterGetBaseData(){}

    /**
     * Navigation hooks that the dialog and base-data flows call; both are empty unless overridden.
     */
    protected void goLoginActivity() {}
    protected void goVipActivity(){}

    /**
     * Outcome hooks for the permission flow, keyed by request code; both empty by default.
     */
    protected void onPermissionSuccess(int requestCode){}
    protected void onPermissionFailed(int requestCode){}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Success requires every result to be granted. For example, {GRANTED, DENIED} calls
        // onPermissionFailed. An empty grantResults array leaves onSuccess true and calls
        // onPermissionSuccess.
        boolean onSuccess = true;
        for(int result : grantResults){
            if(result != PackageManager.PERMISSION_GRANTED){
                onSuccess = false;
                break;
            }
        }

        if(onSuccess){
            onPermissionSuccess(requestCode);
        }else{
            onPermissionFailed(requestCode);
        }
    }

    /**
     * Reports through the permission hooks rather than a return value, so callers continue in
     * onPermissionSuccess or onPermissionFailed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void checkStorage(final Activity activity){
        // When external storage is not mounted, the code reports success at once without asking,
        // so callers proceed without it.
        String sdState = Environment.getExternalStorageState();
        if(!sdState.equals(Environment.MEDIA_MOUNTED)){
            onPermissionSuccess(PERMISSIONS_STORAGE_CODE);
        }else{
            // A request is made only when the write permission is missing, and its answer arrives
            // through onRequestPermissionsResult. When the permission is already held, neither
            // hook is called from here.
            if(PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, PERMISSIONS_STORAGE_CODE);
            }
        }
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void showInstrucDialog(int num){}

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                default:
                    break;
            }
        }
    };

    //region 测试环境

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
     * Used as a stack by the back button: it hides and removes the most recently added view first.
     */
    private List<View> mTestViews = new ArrayList<>();
    /**
     * Rightmost left margin allowed while dragging the menu: screen width − 60dp. For example,
     * with a 1080px width and 60dp = 180px, it is 900. It is computed once, from the application
     * context, when the activity is constructed.
     */
    private int maxX = (DensityUtil.getScreenWidth(AppContext.getContext())) - DensityUtil.dp2px(60.0, AppContext.getContext());
    /**
     * Lowest top margin allowed while dragging: screen height − 200dp.
     */
    private int maxY = (DensityUtil.getScreenHeight(AppContext.getContext())) - DensityUtil.dp2px(200.0, AppContext.getContext());
    /**
     * Set on a down event inside the drag handle and cleared on up; move events reposition the
     * menu only while it is true.
     */
    private boolean isDrag = false;
    /**
     * Full record list for getTestKey() as read from TestDataCache; it is filtered into
     * mTestCurrentDatas.
     */
    private List<TestRecord> mTestDatas;
    /**
     * The filtered list shown in lvTestData. Item clicks index into it, so it must be the same
     * list given to the adapter.
     */
    private List<TestRecord> mTestCurrentDatas;
    private TestDataAdapter mTestDataAdapter;
    /**
     * Maps route id to its points; it is serialized into the finishOperation record as the query
     * result.
     */
    private Map<String, List<RoutePoint>> testLines = new HashMap<>();
    private List<OfflineAdminRegion> testRegion = new ArrayList<>();
    private TestModuleAdapter testModuleAdapter;
    private List<TestModule> moduleItems = new ArrayList<>();
    /**
     * Selected entry in each of the three selector groups. The change methods compare by reference
     * and recolour the old and new entries.
     */
    private TextView mCurrentTestType;
    private TextView mCurrentTestDataType;
    private TextView mCurrentModuleType;


    private void initTestEvent(){
        tvTestMenuMonitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the content panel also hides any open detail panel, so it does not
                // stay visible on its own.
                if (llTestContent.getVisibility() == View.GONE) {
                    llTestContent.setVisibility(View.VISIBLE);
                } else {
                    llTestContent.setVisibility(View.GONE);
                    if(llTestDetail.getVisibility() == View.VISIBLE){
                        llTestDetail.setVisibility(View.GONE);
                    }
                }
            }
        });

        tvTestMenuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because back may be tapped when nothing has been added.
                if(!mTestViews.isEmpty()){
                    View view = mTestViews.remove(mTestViews.size() - 1);
                    view.setVisibility(View.GONE);
                }
            }
        });

        tvTestFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected returns false, so repeated taps leave
                // the panels as they are.
                if(changeTestType(tvTestFlow)){
                    if(llTestDataType.getVisibility() == View.VISIBLE){
                        llTestDataType.setVisibility(View.GONE);
                    }
                    if(lvTestData.getVisibility() == View.VISIBLE){
                        lvTestData.setVisibility(View.GONE);
                    }
                    if(llTestModuleType.getVisibility() == View.VISIBLE){
                        llTestModuleType.setVisibility(View.GONE);
                    }
                    if(llTestModuleData.getVisibility() == View.VISIBLE){
                        llTestModuleData.setVisibility(View.GONE);
                    }
                }
            }
        });

        tvTestData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data tab is the only one that shows the type filter row and the record list;
                // the module panels are hidden.
                if(changeTestType(tvTestData)){
                    llTestDataType.setVisibility(View.VISIBLE);
                    lvTestData.setVisibility(View.VISIBLE);

                    if(llTestModuleType.getVisibility() == View.VISIBLE){
                        llTestModuleType.setVisibility(View.GONE);
                    }
                    if(llTestModuleData.getVisibility() == View.VISIBLE){
                        llTestModuleData.setVisibility(View.GONE);
                    }
                }
            }
        });

        tvTestModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module tab shows the route or region chooser and hides the record panels.
                if(changeTestType(tvTestModule)){
                    if(llTestDataType.getVisibility() == View.VISIBLE){
                        llTestDataType.setVisibility(View.GONE);
                    }
                    if(lvTestData.getVisibility() == View.VISIBLE){
                        lvTestData.setVisibility(View.GONE);
                    }

                    if(llTestModuleType.getVisibility() == View.GONE){
                        llTestModuleType.setVisibility(View.VISIBLE);
                    }
                    if(llTestModuleData.getVisibility() == View.GONE){
                        llTestModuleData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tvTestPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestType(tvTestPerformance)){
                    if(llTestDataType.getVisibility() == View.VISIBLE){
                        llTestDataType.setVisibility(View.GONE);
                    }
                    if(lvTestData.getVisibility() == View.VISIBLE){
                        lvTestData.setVisibility(View.GONE);
                    }
                    if(llTestModuleType.getVisibility() == View.VISIBLE){
                        llTestModuleType.setVisibility(View.GONE);
                    }
                    if(llTestModuleData.getVisibility() == View.VISIBLE){
                        llTestModuleData.setVisibility(View.GONE);
                    }
                }
            }
        });

        tvTestDataAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each filter tap re-filters the cached mTestDatas; nothing is fetched again from
                // TestDataCache.
                if(changeTestDataType(tvTestDataAll)){
                    notifyTestData();
                }
            }
        });

        tvTestDataNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestDataType(tvTestDataNet)){
                    notifyTestData();
                }
            }
        });

        tvTestDataVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestDataType(tvTestDataVoice)){
                    notifyTestData();
                }
            }
        });

        tvTestDataDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestDataType(tvTestDataDB)){
                    notifyTestData();
                }
            }
        });

        tvTestDataFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestDataType(tvTestDataFile)){
                    notifyTestData();
                }
            }
        });

        // The starting selection must match the highlighted colours set just below, because the
        // change methods reset the previous selection to the default colour.
        mCurrentTestType = tvTestData;
        mCurrentTestDataType = tvTestDataAll;

        tvTestData.setTextColor(Color.parseColor("#2AA8FF"));
        tvTestDataAll.setTextColor(Color.parseColor("#2AA8FF"));
        lvTestData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mTestCurrentDatas, the same list passed to the adapter, so rows
                // and records line up.
                String content = mTestCurrentDatas.get(position).getDetail();
                String operate = mTestCurrentDatas.get(position).getName();
                tvTestDetailTitle.setText(operate == null ? "" : operate);
                // An empty detail shows a fixed "no details" text; otherwise the content is
                // pretty-printed by JsonFormatter.
                if(StringUtils.isEmpty(content)){
                    tvTestDetailDetail.setText("无详情");
                }else{
                    tvTestDetailDetail.setText(JsonFormatter.format(content));
                }
                llTestDetail.setVisibility(View.VISIBLE);

                if(mTestDataAdapter != null){
                    // Marks the tapped row so the adapter can render it as selected.
                    mTestDataAdapter.setSelectedPosition(position);
                    mTestDataAdapter.notifyDataSetChanged();
                }
            }
        });
        ivTestDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTestDetail.setVisibility(View.GONE);
            }
        });

        tvTestModuleOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the POI mode reaches the isTesting toggle at the end. Every early return
                // and the map branch leave TestConfig.enabled unchanged.
                if(mCurrentModuleType == tvTestModulePoi){
                    // A POI test needs at least one route, and at least one of them checked,
                    // before it can start.
                    if(moduleItems == null || moduleItems.isEmpty()){
                        ToastUtil.showShortToast("无收藏航线");
                        return;
                    }else{
                        boolean isSelect = false;
                        for(TestModule item : moduleItems){
                            if(item != null && item.isChecked()){
                                isSelect = true;
                                break;
                            }
                        }
                        if(!isSelect){
                            ToastUtil.showShortToast("请选择测试航线");
                            return;
                        }
                    }

                    // The flag is read before the flip at the end. True means a test is running,
                    // so this tap stops it and shows the menu again. False starts it and hides the
                    // menu for the length of the test.
                    if(TestConfig.enabled){
                        tvTestModuleOperator.setText("开始");
                        llTestMenu.setVisibility(View.VISIBLE);
                        stopTestPoi();
                    }else{
                        tvTestModuleOperator.setText("停止");
                        llTestMenu.setVisibility(View.GONE);
                        startTestPoi();
                    }
                }else if(mCurrentModuleType == tvTestModuleMap){
                    if(moduleItems == null || moduleItems.isEmpty()){
                        // The map mode only reports its status and returns, so the running flag is
                        // left untouched.
                        ToastUtil.showShortToast("无海图下载区域");
                        return;
                    }

                    ToastUtil.showShortToast("功能开发中，请稍后");
                    return;
                }

                TestConfig.enabled = !TestConfig.enabled;
            }
        });

        tvTestModuleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestModuleData(tvTestModuleMap)){
                    // Mode 2 is map and 1 is POI; the restore switch at the end of initTestEvent
                    // relies on these same values.
                    TestConfig.mode = 2;
                    getTestMap();
                }
            }
        });
        tvTestModulePoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeTestModuleData(tvTestModulePoi)){
                    TestConfig.mode = 1;
                    getTestRoute();
                }
            }
        });

        // POI is the default module type, so its routes are loaded as soon as the overlay is set
        // up.
        mCurrentModuleType  = tvTestModulePoi;
        tvTestModulePoi.setTextColor(Color.parseColor("#2AA8FF"));
        getTestRoute();
        lvTestModuleData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the checked flag of the tapped module. The position matches because the
                // adapter is built over moduleItems.
                moduleItems.get(position).setChecked(!moduleItems.get(position).isChecked());
                testModuleAdapter.notifyDataSetChanged();
            }
        });

        // Restores the running-test UI when a new screen opens while TestConfig.enabled is set. It
        // picks the mode's tab, reloads its list, shows the stop label and hides the menu. For
        // POI, getTestRoute re-checks the routes that PoiRecorder has flagged.
        if(TestConfig.enabled){
            switch (TestConfig.mode){
                case 1:
                    mCurrentModuleType = tvTestModulePoi;
                    tvTestModulePoi.setTextColor(Color.parseColor("#2AA8FF"));
                    tvTestModuleMap.setTextColor(Color.parseColor("#212121"));
                    getTestRoute();
                    break;
                case 2:
                    mCurrentModuleType = tvTestModuleMap;
                    tvTestModulePoi.setTextColor(Color.parseColor("#212121"));
                    tvTestModuleMap.setTextColor(Color.parseColor("#2AA8FF"));
                    getTestMap();
                    break;
                default:
                    break;
            }

            tvTestModuleOperator.setText("停止");
            llTestMenu.setVisibility(View.GONE);
            llTestContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares by reference with the current selection. If it differs, it recolours the old entry
     * to the default and the new one to the highlight, then returns true. For example, tapping
     * data while data is selected returns false and changes nothing.
     */
    private boolean changeTestType(TextView currType){
        boolean isChanged = false;

        if(mCurrentTestType == currType){
            return false;
        }

        mCurrentTestType.setTextColor(Color.parseColor("#212121"));
        currType.setTextColor(Color.parseColor("#2AA8FF"));

        mCurrentTestType = currType;
        isChanged = true;

        return isChanged;
    }

    /**
     * Same pattern as changeTestType, applied to the record filter row.
     */
    private boolean changeTestDataType(TextView currType){
        boolean isChanged = false;

        if(mCurrentTestDataType == currType){
            return false;
        }

        mCurrentTestDataType.setTextColor(Color.parseColor("#212121"));
        currType.setTextColor(Color.parseColor("#2AA8FF"));

        mCurrentTestDataType = currType;
        isChanged = true;

        return isChanged;
    }

    /**
     * Same pattern again, applied to the POI/map module selector.
     */
    private boolean changeTestModuleData(TextView currType){
        boolean isChanged = false;

        if(mCurrentModuleType == currType){
            return false;
        }

        mCurrentModuleType.setTextColor(Color.parseColor("#212121"));
        currType.setTextColor(Color.parseColor("#2AA8FF"));

        mCurrentModuleType = currType;
        isChanged = true;

        return isChanged;
    }

    private void resumeTest(){
        if(DebugConfig.debugMode){
            // The listener is keyed by getTestKey(). Its callback may come from any thread, so the
            // refresh is posted to the UI thread before it touches the list.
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

            // Refreshes immediately so the list reflects records added while the screen was
            // paused.
            fetchDataAndNotify();
        }
    }

    private void pauseTest(){
        if(DebugConfig.debugMode){
            // Must use the same key as resumeTest, so getTestKey() should return a stable value
            // for the activity.
            TestDataCache.removeListener(getTestKey());
        }
    }

    private void fetchDataAndNotify(){
        mTestDatas = TestDataCache.getRecords(getTestKey());
        // A missing entry becomes an empty list, so notifyTestData can iterate without a null
        // check.
        if(mTestDatas == null){
            mTestDatas = new ArrayList<>();
        }
        FileLogger.debug("sTest", "获取数据:" + getTestKey() + ",数据:" + mTestDatas.size());

        notifyTestData();
    }

    //记录类型：1 网络，2 数据库，3 POI，4 文件
    private void notifyTestData(){
        // Builds a new list on every call and skips null records. It relies on mTestDatas having
        // been set, which onResume does before any tap. For example, records of types [1, 2, 1]
        // with the network filter give two records.
        List<TestRecord> datas = new ArrayList<>();
        if(mCurrentTestDataType == tvTestDataAll){
            for(int i = 0;i<mTestDatas.size();i++){
                TestRecord testRecord = mTestDatas.get(i);
                if(testRecord != null){
                    datas.add(testRecord);
                }
            }
        }else if(mCurrentTestDataType == tvTestDataNet){
            for(int i = 0;i<mTestDatas.size();i++){
                TestRecord testRecord = mTestDatas.get(i);
                if(testRecord != null && testRecord.getType() == 1){
                    datas.add(testRecord);
                }
            }
        }else if(mCurrentTestDataType == tvTestDataDB){
            for(int i = 0;i<mTestDatas.size();i++){
                TestRecord testRecord = mTestDatas.get(i);
                if(testRecord != null && testRecord.getType() == 2){
                    datas.add(testRecord);
                }
            }
        }else if(mCurrentTestDataType == tvTestDataVoice){
            for(int i = 0;i<mTestDatas.size();i++){
                TestRecord testRecord = mTestDatas.get(i);
                if(testRecord != null && testRecord.getType() == 3){
                    datas.add(testRecord);
                }
            }
        }else if(mCurrentTestDataType == tvTestDataFile){
            for(int i = 0;i<mTestDatas.size();i++){
                TestRecord testRecord = mTestDatas.get(i);
                if(testRecord != null && testRecord.getType() == 4){
                    datas.add(testRecord);
                }
            }
        }
        mTestCurrentDatas = datas;
        // The adapter is created once and later given each new list through setItems, which keeps
        // the ListView bound to the same adapter.
        if(mTestDataAdapter == null){
            mTestDataAdapter = new TestDataAdapter(BaseFragmentActivity.this, datas);
            lvTestData.setAdapter(mTestDataAdapter);
        }else{
            mTestDataAdapter.setItems(datas);
            mTestDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads every stored route id and queries its points. It keeps only routes that are non-empty
     * and whose first point has a nonzero collection value, and names each module after that first
     * point.
     */
    private void getTestRoute(){
        long starTime = System.currentTimeMillis();

        if(DebugConfig.debugMode){
            // The start and finish records share starTime and the same URI, which pairs them as
            // one operation in the cache.
            TestDataCache.startOperation(getTestKey(), starTime, "db://route_collection", "查询", "查询本地收藏的所有航线");
        }

        testLines.clear();
        moduleItems.clear();
        List<String> lists = RouteStore.getInstance(AppContext.getContext()).listRouteIds();
        testLines = new HashMap<>();
        if(lists != null && lists.size() > 0){
            for (int i = 0;i<lists.size();i++){
                List<RoutePoint> routePoints = RouteStore.getInstance(AppContext.getContext()).queryRoutePoints(lists.get(i));
                if(routePoints != null && routePoints.size() != 0 && routePoints.get(0).getCollection() != 0){
                    testLines.put(lists.get(i),routePoints);
                    TestModule module = new TestModule();
                    module.setName(routePoints.get(0).getName());
                    module.setChecked(false);
                    module.setRoutePoints(routePoints);
                    module.setData(lists.get(i));
                    moduleItems.add(module);

                    // Only while a test is running are routes re-checked, by matching PoiRecorder
                    // flags against i, the position in the id list.
                    if(TestConfig.enabled && PoiRecorder.hasFlag(i)){
                        module.setChecked(true);
                    }
                }
            }
        }
        // The adapter is refreshed only when at least one route was found.
        if(moduleItems != null && !moduleItems.isEmpty()){
            notifyTestModule();
        }

        if(DebugConfig.debugMode){
            // Logs the full route map as JSON along with a summary containing the route count.
            TestDataCache.finishOperation(getTestKey(), starTime, "db://route_collection", JSON.toJSONString(testLines), "本地收藏航线数量:"+testLines.size());
        }
    }

    /**
     * Sets PoiRecorder recording, registers each checked module by its index in moduleItems, then
     * opens NaviActivity with test_line set to true.
     */
    private void startTestPoi(){
        PoiRecorder.recording = true;

        //添加航线
        if(moduleItems != null && !moduleItems.isEmpty()){
            for(int i = 0;i<moduleItems.size();i++){
                TestModule module = moduleItems.get(i);
                if(module.isChecked()){
                    // The stored flags are what getTestRoute later uses to re-check routes when
                    // the overlay is rebuilt.
                    PoiRecorder.addFlag(i);
                    PoiRecorder.addRoute(module.getData(), module.getName(), module.getRoutePoints());
                }
            }
        }

        Intent intent = new Intent(BaseFragmentActivity.this, NaviActivity.class);
        intent.putExtra("test_line", true);
        startActivity(intent);
    }

    /**
     * Calls the subclass hook first, then makes sure the menu is visible again.
     */
    private void stopTestPoi(){
        stopTestNavi();
        if (llTestMenu.getVisibility() == View.GONE) {
            llTestMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that stopTestPoi calls; empty by default.
     */
    protected void stopTestNavi(){}
    
    private void getTestMap(){
        // The list is cleared and pushed to the adapter first, so it shows empty right away before
        // the regions are read.
        moduleItems.clear();
        testRegion.clear();
        notifyTestModule();

        testRegion = OfflineDataManager.getInstance().getAdminRegions();
        if(testRegion != null && !testRegion.isEmpty()){
            for(OfflineAdminRegion region : testRegion){
                if(region != null){
                    // Region modules carry only a name and unchecked state, with no route points
                    // or data id.
                    TestModule module = new TestModule();
                    module.setChecked(false);
                    module.setName(region.getName());
                    moduleItems.add(module);
                }
            }

            notifyTestModule();
        }
    }

    private void startTestMapDownload(){

    }

    private void stopTestMapDownload(){

    }

    private void notifyTestModule(){
        // Keeps moduleItems non-null before it is handed to the adapter.
        if(moduleItems == null){
            moduleItems = new ArrayList<>();
        }

        // The adapter is created on the first call only; later calls pass the current list and
        // refresh it.
        if(testModuleAdapter == null){
            testModuleAdapter = new TestModuleAdapter(BaseFragmentActivity.this, moduleItems);
            lvTestModuleData.setAdapter(testModuleAdapter);
        }else{
            testModuleAdapter.setItems(moduleItems);
            testModuleAdapter.notifyDataSetChanged();
        }
    }

    //触摸View，则通知View消费，同时开始拖动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Outside debug mode every event passes straight through unchanged.
        if (!DebugConfig.debugMode) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because isTouchPointInView compares them with
                // getLocationOnScreen. Returning true without calling super keeps this down event
                // from the screen's views.
                if (isTouchPointInView(tvTestMenuDrag, (int) ev.getRawX(), (int) ev.getRawY())) {
                    FileLogger.debug("sTest", "开始拖动View:拦截事件");
                    isDrag = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    // The menu's top-left corner follows the finger, clamped to [0, maxX] and [0,
                    // maxY]. For example, with maxX = 900, a raw x of 1000 gives leftMargin 900.
                    int moveX = (int) (ev.getRawX());
                    int moveY = (int) (ev.getRawY());
                    if (moveX < 0) {
                        moveX = 0;
                    } else if (moveX > maxX) {
                        moveX = maxX;
                    }

                    if (moveY < 0) {
                        moveY = 0;
                    } else if (moveY > maxY) {
                        moveY = maxY;
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTestMenu.getLayoutParams();
                    params.topMargin = moveY;
                    params.leftMargin = moveX;
                    llTestMenu.setLayoutParams(params);
                }
                break;

            default:
                break;
        }

        // Up events and unhandled moves still reach the window, so dragging does not block other
        // views.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests whether a screen point lies in the view's on-screen rectangle, with edges included. A
     * view at (800, 1200) sized 100×60 covers x 800–900 and y 1200–1260. A null view returns
     * false.
     */
    private boolean isTouchPointInView(View v, int x, int y) {
        boolean isInView = false;
        if (v != null) {
            int left[] = new int[2];
            v.getLocationOnScreen(left);

            int top = left[1];
            int left2 = left[0];
            int right = left2 + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left2 && x <= right) {
                isInView = true;
            }
        }
        return isInView;
    }

    /**
     * Key under which TestDataCache stores this screen's records, listener and operations.
     */
    protected abstract String getTestKey();

    //endregion
}
