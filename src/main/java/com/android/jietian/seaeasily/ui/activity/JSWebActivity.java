/*
 * Hosts an H5 page in a BridgeWebView and gives its scripts access to native features. The
 * intent's MenuButton supplies the start URL, with a serverType parameter added. Registered bridge
 * handlers let the page change the title, show a notice area on the map screen, open files and
 * launch native screens. Files are looked up locally first, otherwise downloaded into an app
 * directory, then routed by type to an in-app preview, an installed viewer app or a generic
 * ACTION_VIEW chooser. currentUrl is shared state: initData sets it, each finished page load and
 * each share-button click overwrite it, and back navigation, copy-link, system share and the share
 * analytics event read it.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.View.LoadingProgressView;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.NavigateNoticeArea;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileTypes;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带有JavaScript的自定义页面
 */
public class JSWebActivity extends BaseActivity {


	@BindView(R.id.bdg_web_view)
	BridgeWebView bdgWebView;

	@BindView(R.id.left_img)
	ImageView leftImg;

	@BindView(R.id.title_tv)
	TextView titleTv;

	/**
	 * Looked up by id in initData rather than bound; onPageFinished makes it visible once a page
	 * reports a usable title.
	 */
	private ImageView shareButton;

	/**
	 * Launch data read from the "MenuButton" extra; when it is absent, currentUrl stays null and
	 * the WebView is asked to load null.
	 */
	private MenuButton menuButton;

	/**
	 * Holds the start URL at first, then the last finished page URL, and after a share click the
	 * token-rewritten URL.
	 */
	private String currentUrl;
	/**
	 * Set from the first title accepted in onPageFinished and kept after that; passed as the title
	 * to screens opened from openCommon and to feedback.
	 */
	private String pageTitle;  //功能页标题

	@Override
	protected String getPageKey() {
		// Also used as the key for the debug load timing recorded in initData.
		return "h5";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_js_webview;
	}

	@Override
	protected void initViews() {

	}

	/**
	 * Retries a file handed to an outside app by onItemClick2; openLocalFile clears pendingUrl, so
	 * the retry stops after the first time the file is found on disk.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(pendingUrl)) {
			String localPath = findLocalFile(pendingUrl);
			if (!StringUtils.isEmpty(localPath)) {
				openLocalFile(pendingUrl, localPath);
			}
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		shareButton = (ImageView) findViewById(R.id.right_img);   //分享按钮
		// The extra may be missing; every use of menuButton below sits inside the null check.
		menuButton = (MenuButton)getIntent().getSerializableExtra("MenuButton");
		leftImg.setImageResource(R.drawable.title_white_back_icon);
		if(menuButton!=null) {
			titleTv.setText(menuButton.getText());
			currentUrl = menuButton.getExternalLink();
			// The first match wins: a base URL containing "115." gives 1 even if it also contains
			// ":81", one containing only ":81" gives 2, and anything else gives 3.
			int serverType = 3;
			if (ServerConfig.baseUrl.contains("115.")) {
				serverType = 1;
			} else if (ServerConfig.baseUrl.contains(":81")) {
				serverType = 2;
			} else {
				serverType = 3;
			}
			// Picks the separator from the existing query; for example "a.html?x=1" becomes
			// "a.html?x=1&serverType=3" and "a.html" becomes "a.html?serverType=3".
			if (currentUrl != null && currentUrl.contains("?")) {
				currentUrl += ("&serverType=" + serverType);
			} else if (currentUrl != null) {
				currentUrl += ("?serverType=" + serverType);
			}
			FileLogger.debug("sWeb", "加载H5界面:" + currentUrl);
		}
		// Clears the text set from the MenuButton, so the header stays blank until changeTitle or
		// onPageFinished fills it.
		titleTv.setText("");

		//js地图跳转
		bdgWebView.registerHandler("changeInfoArea", new BridgeHandler() {
			// Expects a JSON object whose "param" string is itself JSON for a NavigateNoticeArea;
			// malformed JSON ends in the catch below with the same toast as an empty param.
			@Override
			public void handler(String data, CallBackFunction function) {
				FileLogger.debug("sWeb", "航行通告区域信息:" + data);
				try {
					String jsonArea = JSON.parseObject(data).getString("param");
					if (StringUtils.isEmpty(jsonArea)) {
						ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
						return;
					}

					// An area with no points is rejected before its type is checked.
					NavigateNoticeArea area = JSON.parseObject(jsonArea,NavigateNoticeArea.class);
					if(area==null|| area.getPoint()==null||area.getPoint().isEmpty()){
						ToastUtil.showShortToast(AppContext.getContext(), "无区域数据");
						return;
					}
					int type = area.getType();
					// Only types 0, 1 and 2 open the map; the whole raw data string is forwarded,
					// not the inner param, so NaviActivity parses the wrapper itself.
					if(type>=0&&type<=2){
						Intent intent = new Intent(JSWebActivity.this, NaviActivity.class);
						intent.putExtra("is_navigation_notice", true);
						intent.putExtra("navigation_notice_data", data);
						startActivity(intent);
					}else{
						ToastUtil.showShortToast(AppContext.getContext(), "服务器数据类型错误");
					}

				} catch (JSONException e) {
					ToastUtil.showShortToast(AppContext.getContext(), "区域数据错误");
					return;
				}

			}
		});

		//修改标题
		bdgWebView.registerHandler("changeTitle", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (!StringUtils.isEmpty(data)) {
					titleTv.setText(data);
				}
			}
		});

		//打开文件
		bdgWebView.registerHandler("openFile", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (!StringUtils.isEmpty(data)) {
					// The page may send a bare URL or a JSON wrapper; data is reassigned only when
					// parsing succeeds, so on a parse error the original string is still tried as
					// a URL.
					if (data.startsWith("{") || data.startsWith("[")) {
						try {
							data = JSON.parseObject(data).getString("param");
						} catch (JSONException e) {
							FileLogger.debug("sWeb", "H5下载数据转换失败:" + e.getMessage());
						}
					}
					if (!StringUtils.isEmpty(data)) {
						if (FileTypes.isCeb(data)) {
							ToastUtil.showShortToast("ceb格式文件方正阿帕比官方APP不支持，请使用电脑查看。详情请参考方正阿帕比官网");
						} else {
							// A file already in the cache or a Download folder opens directly;
							// otherwise onItemClick2 either hands the URL to an outside app or
							// downloads it.
							String path = findLocalFile(data);
							if (StringUtils.isEmpty(path)) {
								onItemClick2(data);
							} else {
								openLocalFile(data, path);
							}
						}
					}
				}
			}
		});

		//原生功能
		bdgWebView.registerHandler("openCommon", new BridgeHandler() {


			@Override
			public void handler(final String data, CallBackFunction function) {
				// Posts all work to the UI thread, since it starts activities and shows toasts.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (StringUtils.isEmpty(data)) {
							FileLogger.error("sWeb", "回调数据为空");
							return;
						}
						try {
							FileLogger.info("sWeb", "JS调用android原生功能:" + data);
							JSONObject jsonObject = JSON.parseObject(data);
							if (jsonObject == null) {
								ToastUtil.showShortToast("数据格式错误");
								return;
							}
							// The "param" field is a JSON string inside the outer object, so it is
							// parsed a second time below.
							String param = jsonObject.getString("param");
							if(StringUtils.isEmpty(param)){
								ToastUtil.showShortToast("数据格式错误");
								return;
							}
							FileLogger.info("sWeb", "param:" + param);
							JSONObject paramObject = JSON.parseObject(param);
							if (paramObject == null) {
								ToastUtil.showShortToast("数据格式错误");
								return;
							}
							// getIntValue gives 0 for a missing key, so a payload without "type"
							// matches neither branch and is ignored.
							int type = paramObject.getIntValue("type");

							if (type == 1) {     //查询或者搜索功能  type=1 targetId=1 or 2
								int targetId = paramObject.getIntValue("targetId");  //1海区浪高 2附近搜索
								if (targetId == 1) {  //海区浪高
									Intent intent = new Intent(JSWebActivity.this, SeaAreaWeatherActivity.class);
									MenuButton menuButton = new MenuButton();
									menuButton.setText(pageTitle);
									intent.putExtra("MenuButton", menuButton);
									startActivity(intent);
								} else if (targetId == 2) {  //附近搜索
									String code = paramObject.getString("url");
									// The "url" field carries a numeric code here; for example "
									// 12 " is trimmed to "12" and opens NearbyActivity, while any
									// non-numeric or null value opens NaviActivity in
									// nearby-search mode.
									if (code != null && code.trim().matches("^\\d+$")) {
										Location location = LocationService.getInstance().getLocation();
										// Without a location fix, latitude and longitude 0 are
										// sent, so NearbyActivity always receives both extras as
										// strings.
										if (location == null) {
											location = new Location("");
											location.setLatitude(0);
											location.setLongitude(0);
										}

										Intent intent = new Intent(JSWebActivity.this, NearbyActivity.class);
										intent.putExtra("code", code.trim());
										intent.putExtra("lon",location.getLongitude()+"");
										intent.putExtra("lat",location.getLatitude()+"");
										startActivity(intent);
									} else {  //附近搜索
										Intent intent = new Intent(JSWebActivity.this, NaviActivity.class);
										intent.putExtra("search_type", "SEARCH_NEAR");
										startActivity(intent);
									}
								}
							} else if (type == 3) {
								String functionCode = paramObject.getString("functionCode");   //功能代码
								// Codes missing from AppConstants.ACTIVITY_CLASSES are only
								// logged; the page gets no callback either way.
								if (functionCode != null && AppConstants.ACTIVITY_CLASSES.containsKey(functionCode)) {
									Intent intent = new Intent(JSWebActivity.this, AppConstants.ACTIVITY_CLASSES.get(functionCode));
									MenuButton menuButton = new MenuButton();
									// pageTitle is still null until a page title has been
									// accepted, so an empty string is sent instead.
									menuButton.setText(pageTitle == null ? "" : pageTitle);   //取原生界面标题
									Bundle bundle = new Bundle();
									bundle.putSerializable("MenuButton", menuButton);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									FileLogger.error("sWeb", "未找到功能代码" + (functionCode == null ? "" : functionCode) + "对应的Activity");
								}
							}
						} catch (JSONException e) {
							String message = e.getMessage();
							FileLogger.error("sWeb", "JSON转换失败:" + (StringUtils.isEmpty(message) ? "" : message));
							ToastUtil.showShortToast("数据格式错误");
						}
					}
				});
			}
		});

		if(DebugConfig.enabled){
			TestDataCache.startH5Load(getPageKey(),System.currentTimeMillis(),"加载H5","加载H5界面:"+currentUrl);
		}
		bdgWebView.setVisibility(View.VISIBLE);
		// Every load bypasses the WebView cache, so each page and bridge script is fetched fresh.
		bdgWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		bdgWebView.loadUrl(currentUrl);


		// This client keeps currentUrl and the title in step with finished loads and delivers file
		// downloads through the listener set at the end of initData.
		BridgeWebViewClient webViewClient =  new TitleWebViewClient(bdgWebView);
		bdgWebView.setWebViewClient(webViewClient);
		WebSettings mWebSettings = bdgWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Pages cannot read local files through file URLs; local documents are opened by native
		// code instead.
		mWebSettings.setAllowFileAccess(false);
		bdgWebView.setHorizontalScrollbarOverlay(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);

		bdgWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		bdgWebView.getSettings().setLoadWithOverviewMode(true);

		//禁用明文保存密码
		bdgWebView.getSettings().setSavePassword(false);


		//start:android漏洞修复
		bdgWebView.removeJavascriptInterface("accessibilityTraversal");
		// Removes further default script interfaces, as described in the comment above.
		bdgWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		bdgWebView.removeJavascriptInterface("accessibility");
		//end:android漏洞修复

		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Because onPageFinished keeps currentUrl equal to the last finished page, a
				// history step happens only while the shown URL differs from it, for example
				// during a load or after a share click has rewritten currentUrl; otherwise the
				// activity closes.
				if (bdgWebView.canGoBack() && !bdgWebView.getUrl().equals(currentUrl)) {
					bdgWebView.goBack();
				} else {
					finish();
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share media are rebuilt on every click, so shareBoardListener always uses
				// the current title and URL.
				ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
				shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
				shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
				shareBoardConfig.setCancelButtonVisibility(true);
				shareBoardConfig.setTitleVisibility(false);
				shareBoardConfig.setCancelButtonText("取消");
				shareImage = new UMImage(JSWebActivity.this, R.mipmap.ic_launcher);        //分享图标
				shareImage.setThumb(new UMImage(JSWebActivity.this, R.mipmap.ic_launcher));
				// Rewrites currentUrl itself, not a copy: an existing token parameter gets the
				// fixed token value, otherwise one is appended with "?" or "&", so copy-link,
				// system share and analytics see the rewritten URL too.
				if (currentUrl.contains("token")) {
					currentUrl = StringUtils.replaceUrlParam(currentUrl, "token", "YOUR_SHARE_TOKEN");
				} else {
					currentUrl = currentUrl + (currentUrl.contains("?") ? "&" : "?") + "token=" + "YOUR_SHARE_TOKEN";
				}
				// Any URL containing "native" is replaced entirely by the fixed share page,
				// dropping the token added just above.
				if (currentUrl.contains("native")) {
					currentUrl = "http://wap.marine-share.example/hexFish/0.8.1/publish/share.html";
				}

				webMedia = new UMWeb(currentUrl);
				webMedia.setTitle(titleTv.getText().toString());         //标题
				webMedia.setThumb(shareImage);  //缩略图
				webMedia.setDescription(shareDescription);//描述
				//小程序分享链接
				miniMedia = new UMMin(currentUrl);
                //小程序图标
                miniMedia.setThumb(shareImage);
                //小程序标题
                miniMedia.setTitle(titleTv.getText().toString());
                //小程序链接转发描述
                miniMedia.setDescription(shareDescription);
                //小程序页面路径
                miniMedia.setPath("pages/tide/tide");
				//原始ID
                miniMedia.setUserName("YOUR_MINI_PROGRAM_ID");
				// The three custom buttons carry keywords that shareBoardListener matches on to
				// copy the link, open feedback or use system sharing.
				new ShareAction(JSWebActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
						.addButton("意见反馈", "umeng_sharebutton_edit", "umeng_sharebutton_edit", "umeng_sharebutton_edit")
						.addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
						.addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
						.setShareboardclickCallback(shareBoardListener).open(shareBoardConfig);
			}
		});

		//设置下载文件的回调
		webViewClient.setOnWebEventListener(new BridgeWebViewClient.OnWebEventListener() {
			@Override
			public void onWebEvent(String fileName, String url) {
				// The client passes a file name and URL, which go to downloadAndOpen; that path is
				// separate from the openFile handler.
				downloadAndOpen(fileName, url);
			}
		});
	}

	/**
	 * A null share_media means a custom button was tapped and is dispatched by keyword; a real
	 * platform shares the media built in the share-button click, which always runs before the
	 * board opens.
	 */
	private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media == null) {
				if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
					//复制链接
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取手机的剪贴版
					cmb.setText(currentUrl); //把当前的链接存入手机剪贴版中
					ToastUtil.showLongToast(JSWebActivity.this, "已复制到剪切板");
				} else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
					//调用系统
					setupFullScreen();
				} else if (snsPlatform.mKeyword.equals("umeng_sharebutton_edit")){
					Intent intent = new Intent(JSWebActivity.this, FeedbackActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("type_name", pageTitle);
					startActivity(intent);
				}
			}else{
				// The mini-program card is sent only for WEIXIN while the title contains the
				// tide-query text; every other case shares the web page.
				if(titleTv.getText().toString().contains("潮汐查询") && share_media.toString().equals("WEIXIN")){
					new ShareAction(JSWebActivity.this).setCallback(umShareListener).withMedia(miniMedia)
							.setPlatform(share_media)
							.share();
				}else {
					new ShareAction(JSWebActivity.this).setCallback(umShareListener).withMedia(webMedia)
							.setPlatform(share_media)
							.share();
				}
			}
		}
	};

	/**
	 * Only a successful share is reported to analytics, with the platform and the current URL; a
	 * cancel is silent.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Log.d("plat", "platform" + share_media);
			Map<String,String> map= new HashMap<String,String>();
			map.put("platform",share_media.toString());
			map.put("url", currentUrl);
			MobclickAgent.onEvent(JSWebActivity.this, "UmengShare", map);
			Toast.makeText(JSWebActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(JSWebActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (throwable != null) {
				Log.d("throw", "throw:" + throwable.getMessage());
				Log.e("SHARE_MEDIA", "throw:" + throwable.getMessage());
				Log.e("SHARE_MEDIA", "throw:" + throwable.getCause());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
		}
	};

	/**
	 * Used as the description for both the web and the mini-program share media.
	 */
	private final String shareDescription = "智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……";
	private final String defaultShareUrl = "http://wap.marine-share.example/hexFish/0.8.1/publish/share.html";
	/**
	 * These three are null until the first share-button click, which builds them.
	 */
	private UMImage shareImage;
	private UMWeb webMedia;
	private UMMin miniMedia;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back icon; a history step consumes the key, while the finish branch
			// still passes the event to super.
			if (bdgWebView != null && bdgWebView.canGoBack() && !bdgWebView.getUrl().equals(currentUrl)) {
				bdgWebView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通过系统分享当前链接
	 */
	private void setupFullScreen() {
		// Sends currentUrl as plain text through the system chooser, so the user picks any app
		// that accepts text.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		//添加分享内容
		shareIntent.putExtra(Intent.EXTRA_TEXT, currentUrl);
		startActivity(Intent.createChooser(shareIntent, "“e航海渔业版”智能导航不错，推荐给你："));
	}

	/**
	 * Guards downloadFile only; a second request while one is running is dropped silently, and
	 * both callbacks reset it.
	 */
	private boolean isDownloadingFile = false;  //是否在下载文件

	/**
	 * H5中直接下载
	 *
	 * @param url  本地下载链接地址
	 */
	private void onItemClick2(final String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// URLs containing "~" are not downloaded but opened by an outside app; pendingUrl lets
		// onResume open the file once it appears locally.
		if (url.contains("~")) {
			Uri uri = Uri.parse(url);
			pendingUrl = url;
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}

		downloadFile(url);
	}

	private void downloadFile(final String url) {
		if (isDownloadingFile) {
			return;
		}
		// Keeps the text after the last separator; for example ".../docs/a.pdf" gives "a.pdf", and
		// a URL ending in "/" gives "", which the next check rejects.
		String documentName = url.substring(url.lastIndexOf(File.separator) + 1);

		String destinationFile = FileUtils.getCacheDownloadDir() + documentName;
		// The canonical-path check rejects names that leave the directory; for example ".."
		// resolves to the parent and "" resolves to the directory itself, neither of which is
		// inside it.
		if (!isInsideDir(FileUtils.getCacheDownloadDir(), destinationFile)) {
			FileLogger.debug("sWeb", "文件名错误:" + documentName);
			ToastUtil.showShortToast("文件下载失败");
			return;
		}
		// Set only after the name checks pass, so a rejected name never locks later downloads.
		isDownloadingFile = true;
		final LoadingProgressView progressView = new LoadingProgressView(this);
		progressView.setHolderWidthRatio(0.5f);
		final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
		dialog.setContentView(progressView);
		// The dialog cannot be dismissed by the user; only the success or failure callback closes
		// it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		FileLogger.debug("sWeb", "H5文件本地存储路径:" + destinationFile);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, destinationFile, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				isDownloadingFile = false;
				dialog.dismiss();
				ToastUtil.showShortToast("文件下载成功");
				if (responseInfo == null || responseInfo.result == null || !responseInfo.result.exists()) {  //文件下载失败
					ToastUtil.showShortToast("下载文件失败");
					return;
				} else {
					openLocalFile(url, responseInfo.result.getAbsolutePath());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				isDownloadingFile = false;
				dialog.dismiss();
				FileLogger.debug("sWeb", "文件下载失败:" + s);   //失败原因
				ToastUtil.showShortToast("文件下载失败");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// An unknown size (0 or less) skips the update and avoids division by zero; for
				// example 512 of 2048 bytes gives 25.
				if (total > 0) {
					int percent = (int) (current * 100 / total);
					progressView.setProgress(percent);
					FileLogger.debug("sWeb", "H5下载文件进度:" + percent);
				}
			}
		});
	}

	//------文件下载------------begin////
	private boolean isDownloadingDocument = false;   //是否正在下载文件

	/**
	 * 下载并打开文件
	 * @param fileName  文件名
	 * @param url 文件下载地址
	 */
	private void downloadAndOpen(final String fileName, final String url){
		if(isDownloadingDocument){
			return;
		}
		// fileName comes from the web client as given; the next check rejects names such as
		// "../x.apk" that resolve outside the document directory.
		final String destinationFile = FileUtils.getDocumentDir() + fileName;
		if (!isInsideDir(FileUtils.getDocumentDir(), destinationFile)) {
			FileLogger.debug("sWeb", "文件名错误:" + fileName);
			ToastUtil.showShortToast("文件下载失败");
			return;
		}
		isDownloadingDocument = true;
		final LoadingProgressView progressView = new LoadingProgressView(this);
		progressView.setHolderWidthRatio(0.5f);
		final Dialog dialog = new Dialog(this, R.style.alerm_dialog_style);
		dialog.setContentView(progressView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, destinationFile, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				isDownloadingDocument = false;
				dialog.dismiss();
				ToastUtil.showShortToast("文件下载成功");
				if (responseInfo == null || responseInfo.result == null || !responseInfo.result.exists()) {  //文件下载失败
					ToastUtil.showShortToast("下载文件失败");
					return;
				} else if (fileName.toLowerCase().endsWith(".apk")) {
					installApk(responseInfo.result.getAbsolutePath());
				} else {
					openLocalFile(fileName, responseInfo.result.getAbsolutePath());
				}
			}


			@Override
			public void onFailure(HttpException e, String s) {
				isDownloadingDocument = false;
				dialog.dismiss();
				FileLogger.debug("sWeb", "文件下载失败:" + s);   //失败原因
				ToastUtil.showShortToast("文件下载失败");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(total>0) {
					int percent = (int) (current * 100 / total);
					progressView.setProgress(percent);
					FileLogger.debug("sWeb", "H5下载文件进度:" + percent);
				}
			}
		});
	}

	/**
	 * 判断文件路径是否位于指定目录内
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share SDK, which needs them to finish shares that go through
		// other apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	//------文件下载------------end////

	//打开本地文件方法
	private String pendingUrl;    //点击打开本地文档时的URL,用于在外部APP打开文档返回本APP时,再次尝试打开该文件

	/**
	 * 获取文档本地地址
	 * @param fileUrl 下载地址
	 * @return 地址
	 */
	private String findLocalFile(String fileUrl) {
		if (StringUtils.isEmpty(fileUrl)) {
			return null;
		}
		// Only the last path segment is used, so two URLs with the same file name map to the same
		// local file.
		String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		//先在APP的cache目录中查找是否有该文件(与下载存放的cache目录一致)
		String path = FileUtils.getCacheDownloadDir() + fileName;
		if (new File(path).exists() && new File(path).isFile()) {
			return path;
		} else {
			//从系统的下载目录中查找该文件
			String downloadFolderPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator :
					Environment.getRootDirectory() + File.separator + "Download" + File.separator;
			path = downloadFolderPath + fileName;
			if (new File(path).exists() && new File(path).isFile()) {
				return path;
			} else {
				downloadFolderPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() + File.separator + "Downloads" + File.separator :
						Environment.getRootDirectory() + File.separator + "Downloads" + File.separator;
				path = downloadFolderPath + fileName;
				if (new File(path).exists() && new File(path).isFile()) {
					return path;
				}
			}

		}
		return null;
	}

	/**
	 * 打开文档
	 *
	 * @param fileUrl 文件URL(下载地址,用来格式及标题的判断)
	 * @param path    文件本地地址
	 */
	private void openLocalFile(String fileUrl, String path) {
		// Cleared first so onResume does not open the same file again after this call.
		pendingUrl = null;

		String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		// The handler is chosen from the URL's name, not the local path; office documents and PDFs
		// open in the in-app preview only if the local file exists.
		if (FileTypes.isOfficeDocument(fileUrl) || FileTypes.isPdf(fileUrl)) {
			FileLogger.debug("sWeb", "local下载文件存储目录:" + path);
			if (new File(path).exists() && new File(path).isFile()) {
				Intent intent = new Intent(this, OfficePreviewActivity.class);
				intent.putExtra("FILE_PATH", path);
				startActivity(intent);
			} else {
				ToastUtil.showShortToast("文件已损坏");
			}
		} else if (FileTypes.isWpsDocument(fileUrl)) {
			openWithWps(path);
		} else if (FileTypes.isCebx(fileUrl)) {
			openWithApabi(path);
		} else {
			try {
				Intent intent = new Intent();
				File file = new File(path);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// Any other type opens through ACTION_VIEW with the MIME type FileUtils derives
				// from the file; a missing viewer gets its own message, and any other failure a
				// general one.
				String type = FileUtils.getMimeType(file);
				intent.setDataAndType(Uri.fromFile(file), type);

				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				FileLogger.debug("sWeb", "打开文档失败:" + e.getMessage());    //未安装浏览工具
				ToastUtil.showShortToast("文档:" + fileName + "无法打开:未安装浏览工具");
			} catch (Exception e) {
				FileLogger.debug("sWeb", "打开文档失败:" + e.getMessage());
				ToastUtil.showShortToast("文档:" + fileName + "打开失败");
			}
		}
	}

	/**
	 * WPS方式打开文件
	 * @param path  文件路径
	 */
	private void openWithWps(String path) {
		// setupSystemBars returns the installed viewer package; when none is found the user is
		// offered the market page for the "_eng" package.
		String pkgName = setupSystemBars();
		if (StringUtils.isEmpty(pkgName)) {
			showMarketPrompt("需要下载WPS，是否前往下载?", "cn.wps.moffice_eng", null);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// These extras open the viewer read-only and ask it not to keep a history of the file.
			bundle.putString("OpenMode", "ReadOnly");// 只读模式
			bundle.putBoolean("ClearBuffer", true); // 清除打开记录
			bundle.putBoolean("ClearTrace", true);// 清除使用记录
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(pkgName, "cn.wps.moffice.documentmanager.PreStartActivity");
			File file = new File(path);
			if (file == null || !file.exists()) {
				ToastUtil.showShortToast("文件错误");
				return;
			}
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			intent.putExtras(bundle);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showShortToast("应用错误");
			}
		}
	}

	/**
	 * 用方正阿帕比阅读器打开文件
	 *
	 * @param path 文件本地路径
	 */
	private void openWithApabi(String path) {
		// showPermissionDialog returns the reader package when installed; otherwise the user is
		// offered the download page in a browser.
		String readerPackage = showPermissionDialog();
		if (StringUtils.isEmpty(readerPackage)) {
			showBrowserPrompt("需要下载Apabi Reader,是否前往下载?", "http://www.apabi.cn/download/");
		} else {
			FileLogger.debug("sWeb", "已安装方正reader,调用打开");
			Intent intent = new Intent();
			File file = new File(path);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String type = FileUtils.getMimeType(file);
			intent.setDataAndType(Uri.fromFile(file), type);
			startActivity(intent);
		}
	}

	/**
	 * 查找已安装的WPS
	 *
	 * @return 已安装返回包名, 未安装返回null
	 */
	private String setupSystemBars() {
		// The first package name is checked before the "_eng" one, so if both are installed the
		// first one is used.
		String pkgName = null;
		if (isAppInstalled(this, "cn.wps.moffice")) {
			pkgName = "cn.wps.moffice";
		} else if (isAppInstalled(this, "cn.wps.moffice_eng")) {
			pkgName = "cn.wps.moffice_eng";
		}
		return pkgName;
	}

	/**
	 * 手机安装软件
	 *
	 * @param context 上下文
	 * @param pkgName 安装包名
	 * @return 是否安装
	 */
	private boolean isAppInstalled(Context context, String pkgName) {
		// An empty package name returns false without a lookup; getApplicationInfo throws
		// NameNotFoundException when the package is absent, which also gives false.
		boolean isInstalled = false;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		if (!TextUtils.isEmpty(pkgName)) {
			try {
				packageManager = context.getPackageManager();
				// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
				// data.
				applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
				FileLogger.debug("sWeb", "app信息:" + applicationInfo.toString());
				isInstalled = true;
			} catch (final PackageManager.NameNotFoundException e) {
				FileLogger.debug("sWeb", "app搜索错误信息:" + e.toString());
			}
		}
		return isInstalled;
	}

	/**
	 * 查看方正阿帕比是否安装
	 *
	 * @return 已安装返回包名, 未安装返回null
	 */
	private String showPermissionDialog() {
		// Returns null when the reader package is not found, which openWithApabi treats as not
		// installed.
		String isInStore = null;
		if (isAppInstalled(this, "com.founder.apabi.reader")) {
			isInStore = "com.founder.apabi.reader";
		}
		return isInStore;
	}

	/**
	 * 弹出框后跳转到应用市场
	 *
	 * @param errorMessage 提示语
	 * @param packageId    包名
	 * @param targetPackage 目标包名(为空则打开到应用市场, 不为空则打开到目标应用市场)
	 */
	private void showMarketPrompt(final String errorMessage, final String packageId, final String targetPackage) {
		// Cancel does nothing; confirming opens the market details page for packageId, limited to
		// targetPackage when one is given, and any start failure shows a toast.
		showCommonDialog(errorMessage, "取消", "前往", new RetryCallback() {
			@Override
			public void retry() {
			}
		}, new VoidCallback() {
			@Override
			public void run() {
				FileLogger.debug("sWeb", "前往市场:" + "market://details?id=" + packageId);
				Uri uri = Uri.parse("market://details?id=" + packageId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (targetPackage != null) {
					intent.setPackage(targetPackage);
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
	 * 弹出框后用浏览器打开链接
	 *
	 * @param prompt 提示语
	 * @param url    URL
	 */
	private void showBrowserPrompt(final String prompt, final String url) {
		// Cancel does nothing; confirming opens the URL with ACTION_VIEW in a new task.
		showCommonDialog(prompt, "取消", "前往", new RetryCallback() {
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
	 * Extends the bridge client so every finished load updates currentUrl, the header title,
	 * pageTitle and the share button.
	 */
	private class TitleWebViewClient extends BridgeWebViewClient {

		public TitleWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			FileLogger.debug("sWeb", "加载URL成功:" + url);
			// This assignment is what the back-navigation checks compare against.
			currentUrl = url;

			//显示页面title
			String title = view.getTitle();
			if (!StringUtils.isEmpty(title) && !title.toUpperCase().startsWith("HTTP")) {
				titleTv.setText(view.getTitle());
				if (StringUtils.isEmpty(pageTitle)) {
					pageTitle = view.getTitle();
				}
				//显示分享按钮
				shareButton.setVisibility(View.VISIBLE);
			}

		}
	}
}
