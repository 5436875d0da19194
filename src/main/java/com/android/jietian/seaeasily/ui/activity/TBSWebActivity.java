/*
 * Hosts a bridged web page and lets its JavaScript call native features through named handlers:
 * setting the title, opening or downloading files, opening other screens, drawing a QR code,
 * connecting to an AIS Wi-Fi antenna, and starting a payment. initData builds the start URL from
 * the intent's MenuButton, registers every handler, configures and loads the web view, and wires
 * the back and share buttons. PageLoadClient records each newly started URL in pageHistory, and
 * back navigation pops that list instead of leaving at once. Payments go through the presenter's
 * submitOrder; the result comes back in onOrderLoaded and is sent to WeChat or Alipay.
 * pendingFilePath remembers a file handed to an outside app, so onResume can open it once a local
 * copy exists.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.jietian.seaeasily.View.LoadingProgressView;
import com.android.jietian.seaeasily.bean.JAerial;
import com.android.jietian.seaeasily.bean.JOrder;
import com.android.jietian.seaeasily.bean.JOrderParam;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.NavigateNoticeArea;
import com.android.jietian.seaeasily.bean.PayResult;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.di.component.PayComponent;
import com.android.jietian.seaeasily.di.network.FileServiceModule;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.OrderPresenter;
import com.android.jietian.seaeasily.presenter.contract.OrderContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileTypes;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.QrCodeUtil;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.yhh.tbs.jsbridge.TBSBridgeWebView;
import com.yhh.tbs.jsbridge.BridgeHandler;
import com.yhh.tbs.jsbridge.BridgeWebViewClient;
import com.yhh.tbs.jsbridge.CallBackFunction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OrderContract.View2 to receive order results and error messages from the presenter.
 * Its TbsReaderView.ReaderCallback method, onCallBackAction, is left empty.
 */
public class TBSWebActivity extends BaseActivity<OrderPresenter> implements OrderContract.View2, TbsReaderView.ReaderCallback{
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.left_img)
    ImageView leftImg;
    /**
     * Not bound by annotation; initData looks it up by id. It holds the share button, which
     * onPageFinished shows only after a page reports a real title.
     */
    private ImageView rightImg;
    @BindView(R.id.bdg_web_view)
    TBSBridgeWebView bdgWebView;
    @BindView(R.id.ll_pay_loading)
    LinearLayout llPayLoading;
    @BindView(R.id.iv_pay_loading)
    ImageView ivPayLoading;
    @BindView(R.id.tv_pay_loading)
    TextView tvPayLoading;
    @BindView(R.id.v_qr_bg)
    View vQrBg;
    @BindView(R.id.rl_qr_image)
    RelativeLayout rlQrImage;
    @BindView(R.id.iv_qr_image)
    ImageView ivQrImage;
    @BindView(R.id.rl_holder)
    RelativeLayout rlHolder;
    private UMImage shareImage;
    private UMWeb umWeb;
    private UMMin miniProgramShare;
    /**
     * Read from the "MenuButton" intent extra and may be null. In that case pageUrl is never set
     * from it, and the web view is asked to load null.
     */
    private MenuButton menuButton;
    private IWXAPI wxApi;
    /**
     * Starts as the MenuButton's external link with serverType appended. onPageFinished replaces
     * it with each finished URL, and the share button rewrites it in place to carry the share
     * token. Copy-link, system share and the share analytics event all read this field.
     */
    private String pageUrl;
    /**
     * Set once, from the first usable page title seen in onPageFinished, and never changed while
     * it is non-empty. It is passed as the MenuButton text to screens opened from the page and as
     * the feedback type name.
     */
    private String pageTitle;
    /**
     * Set only by openUrl when a "~" URL is handed to an outside app. openDocument clears it, so
     * onResume opens a matching local file at most once.
     */
    private String pendingFilePath;
    private final String SHARE_URL = "http://share.example/publish/share.html";
    private final String SHARE_DESCRIPTION = "智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……";
    /**
     * Distinct URLs in the order pages started; the last element is the page on screen.
     * onPageStarted appends to it and setupFullScreen removes from the end.
     */
    private List<String> pageHistory = new ArrayList<>();

    @Override
    protected String getPageKey() {
        // Key under which TestDataCache records this screen's requests and page loads when
        // DebugConfig.enabled is set.
        return "h5";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tbs_webview;
    }

    @Override
    protected void initViews() {
        // Builds the injection component with a FileServiceModule and injects this activity's
        // dependencies before initData runs.
        PayComponent.builder().fileServiceModule(new FileServiceModule()).build().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back, for example from the outside app opened by openUrl. If
        // that file now exists in one of the download folders, it is opened. openDocument clears
        // pendingFilePath, so later resumes do not reopen it.
        if (!TextUtils.isEmpty(pendingFilePath)) {
            String localPath = findLocalFile(pendingFilePath);
            if (!StringUtils.isEmpty(localPath)) {
                openDocument(pendingFilePath, localPath);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rightImg = (ImageView) findViewById(R.id.right_img);
        menuButton = (MenuButton) getIntent().getSerializableExtra("MenuButton");
        leftImg.setImageResource(R.drawable.title_white_back_icon);
        if (menuButton != null) {
            titleTv.setText(menuButton.getText());
            int serverType;
            // serverType is chosen from substrings of ServerConfig.baseUrl, tested in order:
            // "115." gives 1, otherwise ":81" gives 2, and anything else gives 3. A base URL
            // containing both substrings yields 1.
            if (ServerConfig.baseUrl.contains("115.")) {
                serverType = 1;
            } else if (ServerConfig.baseUrl.contains(":81")) {
                serverType = 2;
            } else {
                serverType = 3;
            }
            this.pageUrl = menuButton.getExternalLink();
            if (pageUrl != null && pageUrl.contains("?")) {
                this.pageUrl += "&serverType=" + serverType;
            } else if (pageUrl != null) {
                this.pageUrl += "?serverType=" + serverType;
            }
            FileLogger.debug("sWeb", "加载H5界面:" + pageUrl);
        }
        // Clears the title just set from menuButton. The visible title then comes only from the
        // changeTitle handler or from onPageFinished.
        titleTv.setText("");
        // The registered IWXAPI instance is kept in wxApi, and startWxPay later sends payment
        // requests through it.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Tapping the dimmed background behind the QR code hides the QR panel again.
        vQrBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlQrImage.setVisibility(View.GONE);
            }
        });
        // The page sends a JSON object whose "param" field is itself a JSON string describing a
        // NavigateNoticeArea. It is accepted only with a non-empty point list and a type from 0 to
        // 2. The original data string, not the parsed param, is forwarded to NaviActivity, which
        // receives it together with the navigation-notice flag.
        bdgWebView.registerHandler("changeInfoArea", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                FileLogger.debug("sWeb", "航行通告区域信息:" + data);
                try {
                    String param = JSON.parseObject(data).getString("param");
                    if (StringUtils.isEmpty(param)) {
                        ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
                    } else {
                        NavigateNoticeArea area = JSON.parseObject(param, NavigateNoticeArea.class);
                        // A null area, a null point list or an empty point list all give the same
                        // "no area data" toast.
                        if (area == null || area.getPoint() == null || area.getPoint().isEmpty()) {
                            ToastUtil.showShortToast(AppContext.getContext(), "无区域数据");
                        } else if (area.getType() < 0 || area.getType() > 2) {
                            ToastUtil.showShortToast(AppContext.getContext(), "服务器数据类型错误");
                        } else {
                            Intent intent = new Intent(TBSWebActivity.this, NaviActivity.class);
                            intent.putExtra("is_navigation_notice", true);
                            intent.putExtra("navigation_notice_data", data);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
                }
            }
        });

        // The raw bridge string becomes the title as-is. Empty strings are ignored, so the current
        // title stays.
        bdgWebView.registerHandler("changeTitle", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction callBackFunction) {
                if (!StringUtils.isEmpty(data)) {
                    titleTv.setText(data);
                }
            }
        });

        // Accepts a bare URL or JSON text carrying the URL in "param". If parsing throws, url
        // keeps the raw text; if "param" is absent, url is null and nothing happens. A local copy
        // found by findLocalFile is opened directly; otherwise openUrl launches or downloads it.
        bdgWebView.registerHandler("openFile", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction callBackFunction) {
                if (!StringUtils.isEmpty(data)) {
                    String url = data;
                    if (data.startsWith("{") || data.startsWith("[")) {
                        try {
                            url = JSON.parseObject(data).getString("param");
                        } catch (JSONException e) {
                            FileLogger.debug("sWeb", "H5下载数据转换失败:" + e.getMessage());
                        }
                    }
                    if (!StringUtils.isEmpty(url)) {
                        // Files that FileTypes.isCeb recognises are refused with a toast and are
                        // neither downloaded nor opened.
                        if (FileTypes.isCeb(url)) {
                            ToastUtil.showShortToast("ceb格式文件方正阿帕比官方APP不支持，请使用电脑查看。详情请参考方正阿帕比官网");
                        } else {
                            String localPath = findLocalFile(url);
                            if (StringUtils.isEmpty(localPath)) {
                                openUrl(url);
                            } else {
                                openDocument(url, localPath);
                            }
                        }
                    }
                }
            }
        });

        // The work is posted to the UI thread because it starts activities and shows toasts. The
        // payload is nested: the outer JSON's "param" is a JSON string whose "type" picks the
        // action. Type 1 opens a screen by "targetId", type 3 looks up "functionCode" in
        // AppConstants.ACTIVITY_CLASSES, and any other type is ignored.
        bdgWebView.registerHandler("openCommon", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction callBackFunction) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isEmpty(data)) {
                            FileLogger.error("sWeb", "回调数据为空");
                        } else {
                            try {
                                FileLogger.info("sWeb", "JS调用android原生功能:" + data);
                                JSONObject json = JSON.parseObject(data);
                                if (json == null) {
                                    ToastUtil.showShortToast("数据格式错误");
                                } else {
                                    String param = json.getString("param");
                                    if (StringUtils.isEmpty(param)) {
                                        ToastUtil.showShortToast("数据格式错误");
                                    } else {
                                        FileLogger.info("sWeb", "param:" + param);
                                        JSONObject paramJson = JSON.parseObject(param);
                                        if (paramJson == null) {
                                            ToastUtil.showShortToast("数据格式错误");
                                        } else {
                                            // getIntValue gives 0 for a missing key, so a missing
                                            // "type" or "targetId" matches no branch and is
                                            // silently ignored.
                                            int code = paramJson.getIntValue("type");
                                            if (code == 1) {
                                                int id = paramJson.getIntValue("targetId");
                                                if (id == 1) {
                                                    // The weather screen receives a MenuButton whose
                                                    // text is pageTitle, which may still be null if no
                                                    // page title has been seen yet.
                                                    Intent intent = new Intent(TBSWebActivity.this, SeaAreaWeatherActivity.class);
                                                    MenuButton btn = new MenuButton();
                                                    btn.setText(pageTitle);
                                                    intent.putExtra("MenuButton", btn);
                                                    startActivity(intent);
                                                } else if (id == 2) {
                                                    String url = paramJson.getString("url");
                                                    // A url made only of digits, after trimming, opens
                                                    // NearbyActivity with that code. Anything else,
                                                    // including null, opens NaviActivity with a nearby
                                                    // search. Example: " 12 " trims to "12" and goes to
                                                    // NearbyActivity; "12a" goes to NaviActivity.
                                                    if (url == null || !url.trim().matches("^\\d+$")) {
                                                        Intent intent = new Intent(TBSWebActivity.this, NaviActivity.class);
                                                        intent.putExtra("search_type", "SEARCH_NEAR");
                                                        startActivity(intent);
                                                    } else {
                                                        Location location = LocationService.getInstance().getCurrentLocation();
                                                        // With no current fix, a Location at latitude 0 and
                                                        // longitude 0 is used. The coordinates are passed as
                                                        // strings built by concatenation, for example "0.0".
                                                        if (location == null) {
                                                            location = new Location("");
                                                            location.setLatitude(0);
                                                            location.setLongitude(0);
                                                        }
                                                        Intent intent = new Intent(TBSWebActivity.this, NearbyActivity.class);
                                                        intent.putExtra("code", url.trim());
                                                        intent.putExtra("lon", "" + location.getLongitude());
                                                        intent.putExtra("lat", "" + location.getLatitude());
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else if (code == 3) {
                                                String functionCode = paramJson.getString("functionCode");
                                                // Only function codes that are keys of
                                                // AppConstants.ACTIVITY_CLASSES open a screen.
                                                // Unknown or missing codes are logged and give the
                                                // user no toast.
                                                if (functionCode == null || !AppConstants.ACTIVITY_CLASSES.containsKey(functionCode)) {
                                                    FileLogger.error("sWeb", "未找到功能代码" + (functionCode == null ? "" : functionCode) + "对应的Activity");
                                                } else {
                                                    Intent intent = new Intent(TBSWebActivity.this, AppConstants.ACTIVITY_CLASSES.get(functionCode));
                                                    MenuButton btn = new MenuButton();
                                                    // Unlike the type-1 weather branch, a null pageTitle
                                                    // is replaced by an empty string before it goes into
                                                    // the MenuButton.
                                                    btn.setText(pageTitle == null ? "" : pageTitle);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("MenuButton", btn);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Covers malformed outer or inner JSON. A null exception message
                                // is logged as an empty string.
                                String message = e.getMessage();
                                FileLogger.error("sWeb", "JSON转换失败:" + (StringUtils.isEmpty(message) ? "" : message));
                                ToastUtil.showShortToast("数据格式错误");
                            }
                        }
                    }
                });
            }
        });

        // The raw bridge string is encoded into a QR image without parsing. When debug recording
        // is on, startTime ties each start entry to its matching success or failure entry under
        // "pay/json_qr".
        bdgWebView.registerHandler("createQR", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction callBackFunction) {
                long startTime = System.currentTimeMillis();
                if (DebugConfig.enabled) {
                    TestDataCache.startRequest(getPageKey(), startTime, "pay/json_qr");
                }
                if (StringUtils.isEmpty(data)) {
                    ToastUtil.showShortToast("天线信息为空");
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(getPageKey(), startTime, "pay/json_qr", "数据为空");
                    }
                } else {
                    if (DebugConfig.enabled) {
                        // The data is a String, so JSON.toJSONString records it as a quoted JSON
                        // string literal.
                        TestDataCache.succeedRequest(getPageKey(), startTime, "pay/json_qr", JSON.toJSONString(data), "二维码信息获取成功");
                    }
                    showQrCode(data);
                }
            }
        });
        // The payload's "param" is parsed as a JAerial, and a Wi-Fi name is required. The
        // AisClient singleton is then configured with the new Wi-Fi, destroy is called, the
        // callback is set, and the connection is started, in that order. Later progress arrives
        // through aisCallback.
        bdgWebView.registerHandler("startConnect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                long startTime = System.currentTimeMillis();
                if (DebugConfig.enabled) {
                    TestDataCache.startRequest(getPageKey(), startTime, "pay/connect");
                }
                if (StringUtils.isEmpty(data)) {
                    ToastUtil.showShortToast("天线信息为空");
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(getPageKey(), startTime, "pay/connect", "天线数据为空");
                    }
                } else {
                    FileLogger.debug("sWeb", "收到一键连接信息");
                    try {
                        String param = JSON.parseObject(data).getString("param");
                        JAerial aerial = JSON.parseObject(param, JAerial.class);
                        if (aerial == null || StringUtils.isEmpty(aerial.getAisWifiName())) {
                            ToastUtil.showShortToast("WIFI信息为空");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(getPageKey(), startTime, "pay/connect", "WIFI信息为空");
                            }
                        } else {
                            // When the antenna gives no IP, both the IP and the port are taken
                            // from ServerConfig, replacing any port the page did send.
                            if (StringUtils.isEmpty(aerial.getAisWifiIp())) {
                                aerial.setAisWifiIp(ServerConfig.aisIp);
                                aerial.setAisWifiPort(ServerConfig.aisPort);
                            }
                            // Shows the spinning loading panel before connecting. aisCallback then
                            // updates its text with each status and hides it on success or
                            // failure.
                            showPayLoading("开始连接");
                            SystemClock.sleep(1000);
                            AisWifi wifi = new AisWifi();
                            wifi.setWifiName(aerial.getAisWifiName());
                            wifi.setPassword(aerial.getAisWifiPassword());
                            wifi.setIp(aerial.getAisWifiIp());
                            wifi.setPort(aerial.getAisWifiPort());
                            AisClient.getInstance().configure(wifi);
                            AisClient.getInstance().destroy();
                            AisClient.getInstance().setAisCallback(aisCallback);
                            AisClient.getInstance().startConnect();
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast("天线数据错误");
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(getPageKey(), startTime, "pay/connect", "JSON解析失败:" + e.getMessage());
                        }
                    }
                }
            }
        });
        // Only checks for an empty payload here; startPay does the parsing and field validation.
        bdgWebView.registerHandler("openPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (StringUtils.isEmpty(data)) {
                    ToastUtil.showShortToast("支付信息为空");
                } else {
                    startPay(data);
                }
            }
        });
        // When debug recording is on, logs the start of the first page load under this screen's
        // key.
        if (DebugConfig.enabled) {
            TestDataCache.startH5Load(getPageKey(), System.currentTimeMillis(), "加载H5", "加载H5界面:" + pageUrl);
        }
        bdgWebView.setVisibility(View.VISIBLE);
        // With LOAD_NO_CACHE, every load fetches the page from the network instead of the web
        // cache.
        bdgWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        bdgWebView.loadUrl(pageUrl);
        // PageLoadClient keeps pageHistory and pageUrl current and forwards file events to
        // downloadDocument.
        PageLoadClient client = new PageLoadClient(bdgWebView);
        bdgWebView.setWebViewClient(client);
        //允许使用js
        bdgWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled for the bridge, while file access from the page is turned off.
        bdgWebView.getSettings().setAllowFileAccess(false);
        bdgWebView.setHorizontalScrollbarOverlay(true);
        WebSettings setting = bdgWebView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        bdgWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        bdgWebView.getSettings().setLoadWithOverviewMode(true);
        bdgWebView.getSettings().setSavePassword(false);
        // Removes these named JavaScript interfaces, so the page cannot call them.
        bdgWebView.removeJavascriptInterface("accessibilityTraversal");
        bdgWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        bdgWebView.removeJavascriptInterface("accessibility");

        // The title-bar back button behaves like the hardware back key: it steps back through
        // pageHistory and closes the screen only when no earlier page remains.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupFullScreen();
            }
        });
        // Builds a share board with four platforms plus three custom buttons, whose keywords
        // shareBoardListener checks. pageUrl itself is rewritten, so later copy-link and system
        // share use the tokenised URL too.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                config.setCancelButtonVisibility(true);
                config.setTitleVisibility(false);
                config.setCancelButtonText("取消");
                if (pageUrl.contains("token")) {
                    pageUrl = StringUtils.replaceQueryParam(pageUrl, "token", "SHARE_TOKEN_PLACEHOLDER");
                } else {
                    pageUrl = pageUrl + (pageUrl.contains("?") ? "&" : "?") + "token=SHARE_TOKEN_PLACEHOLDER";
                }
                // Checked after the token step, so any URL containing "native" anywhere is
                // replaced entirely by SHARE_URL.
                if (pageUrl.contains("native")) {
                    pageUrl = SHARE_URL;
                }
                Log.i("分享的url", pageUrl);
                shareImage = new UMImage(TBSWebActivity.this, R.mipmap.ic_launcher);
                shareImage.setThumb(new UMImage(TBSWebActivity.this, R.mipmap.ic_launcher));
                umWeb = new UMWeb(pageUrl);
                umWeb.setTitle(titleTv.getText().toString());
                umWeb.setThumb(shareImage);
                umWeb.setDescription(SHARE_DESCRIPTION);
                miniProgramShare = new UMMin(pageUrl);
                miniProgramShare.setThumb(shareImage);
                miniProgramShare.setTitle(titleTv.getText().toString());
                miniProgramShare.setDescription(SHARE_DESCRIPTION);
                // The mini-program share points to a fixed path. shareBoardListener uses it only
                // for WeChat shares made from the tide-query page.
                miniProgramShare.setPath("pages/tide/tide");
                miniProgramShare.setUserName("MINI_PROGRAM_ID_PLACEHOLDER");
                new ShareAction(TBSWebActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .addButton("意见反馈", "umeng_sharebutton_edit", "umeng_sharebutton_edit", "umeng_sharebutton_edit")
                        .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
                        .setShareboardclickCallback(shareBoardListener).open(config);
            }
        });
        // File links the web client reports (a file name plus URL) go to downloadDocument, which
        // saves into the document folder rather than the download folder.
        client.setOnWebEventListener(new BridgeWebViewClient.OnWebEventListener() {
            @Override
            public void onWebEvent(String fileName, String url) {
                downloadDocument(fileName, url);
            }
        });
    }

    /**
     * A null SHARE_MEDIA means one of the three custom buttons was tapped, identified by its
     * keyword: copy the link, open the system chooser, or open feedback. For real platforms, a
     * WeChat share from a page whose title contains the tide-query text uses the mini-program;
     * every other case shares umWeb.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {


        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the current, possibly token-rewritten, pageUrl to the clipboard.
                    cm.setText(pageUrl);
                    ToastUtil.showLongToast(TBSWebActivity.this, "已复制到剪切板");
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
                    setupSystemBars();
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_edit")) {
                    Intent intent = new Intent(TBSWebActivity.this, FeedbackActivity.class);
                    // Feedback opens with type 1 and pageTitle as its type name.
                    intent.putExtra("type", 1);
                    intent.putExtra("type_name", pageTitle);
                    startActivity(intent);
                }
            } else {
                if (titleTv.getText().toString().contains("潮汐查询") && share_media.toString().equals("WEIXIN")) {
                    new ShareAction(TBSWebActivity.this).setCallback(umShareListener)
                            .withMedia(miniProgramShare)
                            .setPlatform(share_media)
                            .share();
                } else {
                    new ShareAction(TBSWebActivity.this).setCallback(umShareListener)
                            .withMedia(umWeb)
                            .setPlatform(share_media)
                            .share();
                }
            }
        }
    };

    /**
     * Receives share outcomes. Only success and failure show a toast; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // Each successful share is reported to analytics as a "UmengShare" event carrying the
            // platform name and the shared URL.
            Map<String, String> map = new HashMap<>();
            map.put("platform", platform.toString());
            map.put("url", pageUrl);
            MobclickAgent.onEvent(TBSWebActivity.this, "UmengShare", map );

            Toast.makeText(TBSWebActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TBSWebActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getCause());


            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Required by TbsReaderView.ReaderCallback; every reader action is ignored.
     */
    @Override
    public void onCallBackAction(Integer onCallBackAction, Object o, Object o2) {

    }


    /**
     * The back key is always consumed, so the activity closes only through setupFullScreen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setupFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops the current page from pageHistory and loads the one before it, finishing the activity
     * when nothing earlier is left. Example: history [A, B, C] removes C and loads B;
     * onPageStarted then sees B is already last and does not add it again. History [A] removes A
     * and finishes.
     */
    private void setupFullScreen() {
        if (pageHistory.isEmpty()) {
            finish();
        } else {
            String currentUrl = pageHistory.remove(pageHistory.size() - 1);
            if (pageHistory.isEmpty()) {
                finish();
            } else {
                String loadedUrl = pageHistory.get(pageHistory.size() - 1);
                bdgWebView.loadUrl(loadedUrl);
                if (DebugConfig.enabled) {
                    TestDataCache.startH5Load(getPageKey(), System.currentTimeMillis(), "H5回退", "加载H5界面:" + loadedUrl + "\n关闭H5界面:" + currentUrl);
                }
            }
        }
    }


    /**
     * Shares pageUrl as plain text through the system chooser, with a fixed recommendation line as
     * the chooser title.
     */
    private void setupSystemBars() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);//添加分享内容
        shareIntent = Intent.createChooser(shareIntent, "“蓝帆通”智能导航不错，推荐给你：");
        startActivity(shareIntent);
    }

    /**
     * URLs containing "~" are handed to whichever app handles ACTION_VIEW and remembered in
     * pendingFilePath, so onResume can pick up a local copy later. Every other URL is downloaded
     * into the app's download directory.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("~")) {
                Uri uri = Uri.parse(url);
                pendingFilePath = url;
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                downloadFile(url);
            }
        }
    }

    private void downloadFile(final String url) {
        if (!isDownloadingFile) {
            String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
            String savePath = FileUtils.getDownloadDir() + fileName;
            // A file name such as "..\x" or one whose path resolves outside the download directory
            // is rejected before any download starts.
            if (!isInsideDirectory(FileUtils.getDownloadDir(), savePath)) {
                FileLogger.debug("sWeb", "文件名无效:" + fileName);
                ToastUtil.showShortToast("文件下载失败");
                return;
            }
            isDownloadingFile = true;
            final LoadingProgressView pv = new LoadingProgressView(this);
            pv.setHolderWidthRatio(0.5f);
            final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
            dialog.setContentView(pv);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, savePath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    isDownloadingFile = false;
                    dialog.dismiss();
                    // The success toast is shown before the result file is checked, so a missing
                    // file shows both the success and the failure toast.
                    ToastUtil.showShortToast("文件下载成功");
                    if (responseInfo == null || responseInfo.result == null || !responseInfo.result.exists()) {
                        ToastUtil.showShortToast("下载文件失败");
                    } else {
                        openDocument(url, responseInfo.result.getAbsolutePath());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isDownloadingFile = false;
                    dialog.dismiss();
                    FileLogger.debug("sWeb", "文件下载失败:" + s);
                    ToastUtil.showShortToast("文件下载失败");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // Computed in long arithmetic before the cast, so large sizes do not overflow
                    // int. Example: 512 of 2048 bytes gives 25.
                    final int progress = (int) (current * 100 / total);
                    pv.setProgress(progress);
                    FileLogger.debug("sWeb", "H5下载文件进度:" + progress);
                }
            });
        }
    }

    /**
     * Guards downloadFile only; document downloads have their own flag, so one of each can run at
     * once.
     */
    private boolean isDownloadingFile = false;

    /**
     * Same flow as downloadFile, but the name comes from the web client's event and the file goes
     * to FileUtils.getDocumentDir(). A name ending in ".apk" (any case) is passed to installApk.
     * Any other file is opened with the file name standing in for the URL, so openDocument picks
     * the viewer from that name.
     */
    private void downloadDocument(final String fileName, String url) {
        if (!isDownloadingDocument) {
            String savePath = FileUtils.getDocumentDir() + fileName;
            if (!isInsideDirectory(FileUtils.getDocumentDir(), savePath)) {
                FileLogger.debug("sWeb", "文件名无效:" + fileName);
                ToastUtil.showShortToast("文件下载失败");
                return;
            }
            isDownloadingDocument = true;
            final LoadingProgressView pv = new LoadingProgressView(this);
            pv.setHolderWidthRatio(0.5f);
            final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
            dialog.setContentView(pv);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, savePath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    isDownloadingDocument = false;
                    dialog.dismiss();
                    ToastUtil.showShortToast("文件下载成功");
                    if (responseInfo == null || responseInfo.result == null || !responseInfo.result.exists()) {
                        ToastUtil.showShortToast("下载文件失败");
                    } else if (fileName.toLowerCase().endsWith(".apk")) {
                        installApk(responseInfo.result.getAbsolutePath());
                    } else {
                        openDocument(fileName, responseInfo.result.getAbsolutePath());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isDownloadingDocument = false;
                    dialog.dismiss();
                    FileLogger.debug("sWeb", "文件下载失败:" + s);
                    ToastUtil.showShortToast("文件下载失败");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    final int progress = (int) (current * 100 / total);
                    pv.setProgress(progress);
                    FileLogger.debug("sWeb", "H5下载文件进度:" + progress);
                }
            });
        }
    }

    private boolean isDownloadingDocument = false;

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The separator is
     * appended so that "/d/dl" does not match "/d/dl2/x". Example: dir "/d/dl/" and path
     * "/d/dl/../x" resolve to "/d/dl" and "/d/x", so the result is false. An IOException also
     * counts as outside.
     */
    private boolean isInsideDirectory(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share library receives results from
        // platform apps.
        UMShareAPI.get( TBSWebActivity.this ).onActivityResult( requestCode, resultCode, data);
    }

    private String findLocalFile(String url) {
        String localPath = null;
        if (!StringUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            localPath = FileUtils.getDownloadDir() + fileName;
            if (!new File(localPath).exists() || !new File(localPath).isFile()) {
                localPath = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ?
                        Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator :
                        Environment.getRootDirectory() + File.separator + "Download" + File.separator;
                localPath = localPath + fileName;
                if (!new File(localPath).exists() || !new File(localPath).isFile()) {
                    localPath = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ?
                            Environment.getExternalStorageDirectory() + File.separator + "Downloads" + File.separator :
                            Environment.getRootDirectory() + File.separator + "Downloads" + File.separator;
                    localPath = localPath + fileName;
                    if (!new File(localPath).exists() || !new File(localPath).isFile()) {
                        localPath = null;
                    }
                }
            }
        }
        return localPath;
    }

    /**
     * Clears pendingFilePath first, then picks a viewer from the URL's file type, not from
     * localPath. Office and PDF files open in OfficePreviewActivity after an existence check. Two
     * other document types go to the matching installed reader app. Everything else is offered to
     * the system with a file Uri and the MIME type from FileUtils.
     */
    private void openDocument(String url, String localPath) {
        pendingFilePath = null;
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (FileTypes.isOfficeDocument(url) || FileTypes.isPdf(url)) {
            FileLogger.debug("sWeb", "local下载文件存储目录:" + localPath);
            if (new File(localPath).exists() && new File(localPath).isFile()) {
                Intent intent = new Intent(this, OfficePreviewActivity.class);
                intent.putExtra("FILE_PATH", localPath);
                startActivity(intent);
            } else {
                ToastUtil.showShortToast("文件已损坏");
            }
        } else if (FileTypes.isWpsDocument(url)) {
            openWithWps(localPath);
        } else if (FileTypes.isCebx(url)) {
            openWithApabi(localPath);
        } else {
            try {
                Intent intent = new Intent();
                File file = new File(localPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                String type = FileUtils.getMimeType(file);
                intent.setDataAndType(uri, type);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FileLogger.debug("sWeb", "打开文档失败:" + e.getMessage());
                ToastUtil.showShortToast("文档:" + fileName + "无法打开:未安装浏览工具");
            } catch (Exception e) {
                FileLogger.debug("sWeb", "打开文档失败:" + e.getMessage());
                ToastUtil.showShortToast("文档:" + fileName + "打开失败");
            }
        }
    }

    /**
     * Opens the file read-only in whichever office-app package showPermissionDialog finds, naming
     * the app's entry activity explicitly. The extras ask it to clear its buffer and trace. With
     * neither package installed, the user is offered the app-store page instead.
     */
    private void openWithWps(String path) {
        String packageName = showPermissionDialog();
        if (StringUtils.isEmpty(packageName)) {
            showMarketDialog("需要下载WPS，是否前往下载?", "cn.wps.moffice_eng", null);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("OpenMode", "ReadOnly");
            bundle.putBoolean("ClearBuffer", true);
            bundle.putBoolean("ClearTrace", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(packageName, "cn.wps.moffice.documentmanager.PreStartActivity");

            File file = new File(path);
            // The file is only checked for existence here. A failure to start the explicit
            // activity shows a toast instead of crashing.
            if (file == null || !file.exists()) {
                ToastUtil.showShortToast("文件错误");
            } else {
                intent.setData(Uri.fromFile(file));
                intent.putExtras(bundle);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShortToast("应用错误");
                }
            }
        }
    }

    /**
     * Uses the reader package found by openAppSettings. If it is missing, the user is offered a
     * browser download page. Unlike openDocument's fallback, the launch here has no try/catch
     * around startActivity.
     */
    private void openWithApabi(String path) {
        if (StringUtils.isEmpty(openAppSettings())) {
            showDownloadDialog("需要下载Apabi Reader,是否前往下载?", "http://www.apabi.cn/download/");
        } else {
            FileLogger.debug("sWeb", "已安装方正reader,调用打开");
            Intent intent = new Intent();
            File file = new File(path);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            String type = FileUtils.getMimeType(file);
            intent.setDataAndType(uri, type);
            startActivity(intent);
        }
    }

    /**
     * Returns the first installed package of the two office-app package names, preferring the
     * first one, or null when neither is installed.
     */
    private String showPermissionDialog() {
        if (isAppInstalled(this, "cn.wps.moffice")) {
            return "cn.wps.moffice";
        } else if (isAppInstalled(this, "cn.wps.moffice_eng")) {
            return "cn.wps.moffice_eng";
        } else {
            return null;
        }
    }

    /**
     * An empty name returns false without a lookup. A name the package manager resolves returns
     * true; NameNotFoundException returns false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 8192);
            FileLogger.debug("sWeb", "app信息:" + applicationInfo.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.debug("sWeb", "app搜索错误信息:" + e.toString());
            return false;
        }
    }

    /**
     * Returns the reader's package name when it is installed and null otherwise. openWithApabi
     * uses only the null check.
     */
    private String openAppSettings() {
        if (isAppInstalled(this, "com.founder.apabi.reader")) {
            return "com.founder.apabi.reader";
        } else {
            return null;
        }
    }

    /**
     * Cancel does nothing. Confirm opens the market details page for packageName. When
     * defaultPackage is non-null, the intent is limited to that store app. Any launch failure is
     * logged and shows a no-market toast.
     */
    private void showMarketDialog(String text, final String packageName, final String defaultPackage) {
        showCommonDialog(text, "取消", "前往", new RetryCallback() {
            @Override
            public void retry() {
            }
        }, new VoidCallback() {
            @Override
            public void run() {
                FileLogger.debug("sWeb", "前往市场:" + "market://details?id=" + packageName);
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (defaultPackage != null) {
                    intent.setPackage(defaultPackage);
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    FileLogger.debug("跳转到市场错误:" + e.getMessage());
                    ToastUtil.showShortToast("无可用市场");
                }
            }
        });
    }

    /**
     * On confirm, opens url with whatever app handles ACTION_VIEW for it, usually a browser.
     * Cancel does nothing.
     */
    private void showDownloadDialog(String content, final String url) {
        showCommonDialog(content, "取消", "前往", new RetryCallback() {
            @Override
            public void retry() {

            }
        }, new VoidCallback() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * isGeneratingQr blocks new requests from the moment generation starts until the 200 ms
     * fade-in ends. A failed bitmap clears the flag at once; otherwise it would stay set and block
     * every later code.
     */
    private void showQrCode(final String data) {
        if (isGeneratingQr) {
            ToastUtil.showShortToast("生成中，请稍后");
        } else {
            isGeneratingQr = true;
            Bitmap bitmap = QrCodeUtil.createQrBitmap(data);
            if (bitmap == null) {
                isGeneratingQr = false;
                ToastUtil.showShortToast("二维码生成失败");
            } else {
                ivQrImage.setImageBitmap(bitmap);
                AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                aa.setDuration(200);
                aa.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Ending the animation is the only place the success path clears the flag,
                        // so a new code can be drawn once the panel is fully visible.
                        rlQrImage.clearAnimation();
                        isGeneratingQr = false;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rlQrImage.setVisibility(View.VISIBLE);
                rlQrImage.startAnimation(aa);
            }
        }
    }

    /**
     * Set by showQrCode and cleared when the fade-in ends or the bitmap fails.
     */
    private boolean isGeneratingQr = false;

    /**
     * Null or empty text shows as blank. Each call reloads and restarts the spin animation and
     * makes the panel visible. The connection flow calls it once at start and again for every AIS
     * status message.
     */
    private void showPayLoading(String text) {
        if (StringUtils.isEmpty(text))
            text = "";
        tvPayLoading.setText(text);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivPayLoading.clearAnimation();
            }
        });
        ivPayLoading.startAnimation(animation);
        if (llPayLoading.getVisibility() == View.GONE)
            llPayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the spinner and hides the panel. Safe to call when the panel is already hidden,
     * because visibility is checked first.
     */
    private void hidePayLoading() {
        ivPayLoading.clearAnimation();
        if (llPayLoading.getVisibility() == View.VISIBLE)
            llPayLoading.setVisibility(View.GONE);
    }

    /**
     * The payload's "param" must parse into a JOrderParam. Checks run in order and the first
     * failure shows its toast: money must not be negative, type must be 0 or 1, the data plan id
     * must not be negative, and the device number must be non-empty. Example: type 2 stops at the
     * payment-method check. Valid orders go to presenter.submitOrder, and its result arrives in
     * onOrderLoaded.
     */
    private void startPay(String data) {
        try {
            String param = JSON.parseObject(data).getString("param");
            final JOrderParam orderParam = JSON.parseObject(param, JOrderParam.class);
            if (orderParam != null) {
                if (orderParam.getMoney() < 0) {
                    ToastUtil.showShortToast("金额不能为负数");
                } else if (orderParam.getType() < 0 || orderParam.getType() > 1) {
                    ToastUtil.showShortToast("支付方式错误");
                } else if (orderParam.getDataPlanId() < 0) {
                    ToastUtil.showShortToast("套餐类型错误");
                } else if (StringUtils.isEmpty(orderParam.getDeviceNum())) {
                    ToastUtil.showShortToast("天线ID错误");
                } else {
                    presenter.submitOrder(orderParam.getDataPlanId(), orderParam.getDeviceNum(), orderParam.getMoney(), orderParam.getType());
                }
            } else {
                ToastUtil.showShortToast("数据错误");
            }
        } catch (JSONException e) {
            FileLogger.debug("sMap", "支付数据解析错误:" + e.getMessage());
            ToastUtil.showShortToast("数据错误");
        }
    }

    /**
     * Web client tied to this activity's state. It appends newly started URLs to pageHistory and,
     * on finish, updates pageUrl, the title, pageTitle and the share button.
     */
    private class PageLoadClient extends BridgeWebViewClient {

        public PageLoadClient(TBSBridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // A URL is appended only when it differs from the last entry. Reloading the current
            // page, or loading the entry that setupFullScreen went back to, adds nothing.
            if (pageHistory.isEmpty() || !pageHistory.get(pageHistory.size() - 1).equals(url)) {
                pageHistory.add(url);
                FileLogger.debug("sWeb", "加载界面:" + url);
                if (DebugConfig.enabled) {
                    TestDataCache.startH5Load(getPageKey(), System.currentTimeMillis(), "加载H5", "加载H5界面:" + url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            FileLogger.debug("sWeb", "加载URL成功:" + url);
            // Keeps pageUrl on the page actually shown, so sharing and copy-link use it rather
            // than the start URL.
            pageUrl = url;
            String pageTitle = webView.getTitle();
            // This local pageTitle hides the field. Empty titles, and titles that start with
            // "http" in any case, are skipped, so neither the title bar nor the share button
            // changes for them. The field is filled only while it is still empty.
            if (!StringUtils.isEmpty(pageTitle) && !pageTitle.toUpperCase().startsWith("HTTP")) {
                titleTv.setText(webView.getTitle());
                if (StringUtils.isEmpty(TBSWebActivity.this.pageTitle)) {
                    TBSWebActivity.this.pageTitle = webView.getTitle();
                }
                rightImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An order without orderInfo is paid through WeChat with its data item; one with orderInfo
     * goes to Alipay. Null or unsuccessful orders are ignored here.
     */
    @Override
    public void onOrderLoaded(JOrder order) {
        if (order != null && order.isSuccess()) {
            if (StringUtils.isEmpty(order.getOrderInfo())) {
                startWxPay(order.getData());
            } else {
                startAlipay(order.getOrderInfo());
            }
        }
    }

    /**
     * Shows the presenter's message to the user as a short toast.
     */
    @Override
    public void onItemClick2(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Copies the server's prepay fields into a PayReq and sends it through the registered IWXAPI.
     * The package value is the fixed "Sign=WXPay" string. Only the boolean result of sendReq is
     * logged; the payment outcome itself is not handled here.
     */
    private void startWxPay(JOrder.JOrderItem orderItem) {
        PayReq request = new PayReq();
        request.appId = orderItem.getAppid();
        request.partnerId = orderItem.getPartnerid();
        request.prepayId = orderItem.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = orderItem.getNoncestr();
        request.timeStamp = orderItem.getTimestamp();
        request.sign = orderItem.getSign();
        FileLogger.debug("sPay", "微信支付调用结果:" + wxApi.sendReq(request));
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. The result map is then
     * posted back to the UI thread, where handleAlipayResult shows toasts.
     */
    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TBSWebActivity.this);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        handleAlipayResult(payResult);
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handleAlipayResult(final PayResult payResult) {
        String resultStatus = payResult.getResultStatus();
        // resultStatus-9000:订单支付成功;
        // resultStatus-6001:支付取消;
        // 其他值就以失败论

        if (TextUtils.equals(resultStatus, "9000")) {
            FileLogger.debug("支付宝支付成功");
            ToastUtil.showShortToast("支付宝支付成功");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            FileLogger.debug("支付宝支付取消");
            ToastUtil.showShortToast("支付宝支付取消");
        } else {
            FileLogger.debug("支付宝支付失败");
            ToastUtil.showShortToast("支付宝支付失败");
        }
    }

    /**
     * Callbacks from AisClient are posted to the UI thread before touching views. Status messages
     * update the loading text unless the activity is finishing, and ship updates are ignored.
     */
    private AisClient.AisCallback aisCallback = new AisClient.AisCallback() {

        @Override
        public void onStatus(final String status) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    FileLogger.debug("sMap", "接收到AIS连接消息:" + status);
                    if (!isFinishing()) {
                        showPayLoading(status);
                    }
                }
            });

        }

        @Override
        public void onAisShip(AisShip aisShip) {

        }

        // Code 5 is handled even while the activity is finishing: an empty Wi-Fi name gives a
        // device-info toast and leaves the panel visible, otherwise location is reset and the
        // panel hidden. Any other code first clears other vessels from the map when a primary
        // library exists. Then, unless finishing, code 7 reports success and any other code shows
        // the message, resets location and hides the panel.
        @Override
        public void onError(final int code, final String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (code == 5) {
                        if (TextUtils.isEmpty(AisClient.getInstance().getWifiName())) {
                            ToastUtil.showShortToast(TBSWebActivity.this, "AIS船载设备信息错误");
                        } else {
                            LocationService.getInstance().reset();
                            hidePayLoading();
                        }
                    } else {
                        if (MapEngine.getInstance().getPrimaryLib() != null) {
                            MapEngine.getInstance().getPrimaryLib().ClearOtherVessels();
                        }
                        if (!isFinishing()) {
                            if (code == 9) {
                                ToastUtil.showShortToast("连接失败：" + message);
                                LocationService.getInstance().reset();
                                hidePayLoading();
                            } else if (code == 7) {
                                // 7 为连接成功
                                ToastUtil.showShortToast(TBSWebActivity.this, "AIS船载设备连接成功");
                                hidePayLoading();
                            } else {
                                ToastUtil.showShortToast("连接失败：" + message);
                                LocationService.getInstance().reset();
                                hidePayLoading();
                            }
                        }
                    }
                }
            });
        }
    };
}
