/*
 * Shows a web page whose address and title come from a MenuButton passed in the launching Intent.
 * initData reads that extra into externalUrl, wires the back arrow, then, if the network is up,
 * configures the WebView and loads that address. Both the back arrow and the hardware back key
 * return to externalUrl rather than stepping back through history. OfflineWebViewClient serves
 * matching files from the app assets, opens same-host tool links in a new instance of this
 * activity with a token appended, and hands tel: links to the dialer.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView rightImg;

    /**
     * Start address of this screen, reloaded on back; stays null when the Intent carries no
     * MenuButton, which makes the host check return false.
     */
    private String externalUrl;
    private MenuButton menuButton;

    @Override
    protected String getPageKey() {
        // Same key as the first argument given to TestDataCache.startH5Load in setupFullScreen.
        return "h5";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.webview_acitivity_layout;
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: showPermissionDialog fills externalUrl before setupFullScreen loads it.
        showPermissionDialog();
        setupSystemBars();
        setupFullScreen();
    }

    private void setupFullScreen() {
        // Offline, only a toast is shown and nothing is loaded or configured.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.net_disconnect));
        } else {
            long h5Start = System.currentTimeMillis();
            // The load start is recorded only when DebugConfig.enabled is set.
            if (DebugConfig.enabled) {
                TestDataCache.startH5Load("h5", h5Start, "加载H5", "通用H5加载:" + externalUrl);
            }
            webView.setVisibility(View.VISIBLE);
            //不使用缓存，直接从网络加载
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(externalUrl);//加载需要显示的网页
            webView.setWebViewClient(new OfflineWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);//设置使用支持javascript脚本
            webView.getSettings().setAllowFileAccess(false);
            webView.setHorizontalScrollbarOverlay(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);//是否支持缩放
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSavePassword(false);
            // Removes these named JavaScript bridges from the WebView so page scripts cannot call
            // them.
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
        }
    }


    private void setupSystemBars() {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With history and a page other than the start address, the start address is
                // loaded again instead of going back one step; otherwise the screen closes.
                if (webView.canGoBack() && !webView.getUrl().equals(externalUrl)) {
                    webView.loadUrl(externalUrl);
                } else {
                    finish();
                }
            }
        });
    }


    private void showPermissionDialog() {
        Intent intent = getIntent();
        // Null when the extra is absent, leaving the title unset and externalUrl null.
        menuButton = (MenuButton) intent.getSerializableExtra("MenuButton");

        leftImg.setImageResource(R.drawable.title_white_back_icon);
        rightImg.setVisibility(View.INVISIBLE);
        if (menuButton != null){
            titleTv.setText(menuButton.getText());
            externalUrl = menuButton.getExternalLink();
        }

        FileLogger.error("WebViewActivity", externalUrl);
    }

    private boolean isSameHostAsExternal(String url) {
        if (externalUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String externalHost = Uri.parse(externalUrl).getHost();
        return host != null && externalHost != null && host.equalsIgnoreCase(externalHost);
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Returning true consumes the back key; other keys, or back with no history away from the
        // start page, go to the base handling.
        if (keyCoder == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !webView.getUrl().equals(externalUrl)) {
            webView.loadUrl(externalUrl);
        } else {
            return super.onKeyDown(keyCoder, event);
        }
        return true;
    }

    public class OfflineWebViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
            // Resends the form data without asking the user.
            resend.sendToTarget();
            super.onFormResubmission(webView, dontResend, resend);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().contains("seaweathergame") && url.contains("tool") && isSameHostAsExternal(url)) {  //工具链接：取出名称，带token在新页面中打开
                String urls = url.substring(0, url.lastIndexOf("?"));
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                }
                String others = url.substring(url.lastIndexOf("?") + 1);
                String[] otherworks = others.split("-");
                // With no '-' the whole query is used; with several pieces, only the second.
                String namePart = otherworks.length > 1 ? otherworks[1] : otherworks[0];
                String name = namePart.substring(namePart.indexOf("=")+1);

                String baseUrl = urls.lastIndexOf("?") >= 0 ? urls.substring(0, urls.lastIndexOf("?")) : urls;
                // The current time in milliseconds makes each opened URL distinct.
                String nowUrl = baseUrl+"?"+System.currentTimeMillis()+"&token="+ConfigPreferences.getInstance(WebViewActivity.this).getString2("token");

                MenuButton menuButton = new MenuButton();
                menuButton.setText(name);
                menuButton.setExternalLink(nowUrl);
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("noToken", "no_there_are");
                bundle.putSerializable("MenuButton", menuButton);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (url != null && url.toLowerCase().contains("tel:")) {//如果是JS执行了拨打电话的代码
                // ACTION_DIAL fills in the number in the dialer without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // True tells the WebView the link was handled and must not load here.
            return true;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            int pathStartIndex = url.indexOf("/", 7);  // 7 is length of "http://"
            if (pathStartIndex != -1) {
                String fileName;
                if (url.contains("?")) {
                    // there's request params
                    fileName = url.substring(pathStartIndex + 1, url.indexOf("?"));
                } else {
                    fileName = url.substring(pathStartIndex + 1);
                }
                // Anything other than .js, .css or .png is served as text/html.
                String mime = "text/html";
                if (fileName.endsWith(".js")) {
                    mime = "application/x-javascript";
                } else if (fileName.endsWith(".css")) {
                    mime = "text/css";
                } else if (fileName.endsWith(".png")) {
                    mime = "image/png";
                }
                try {
                    // A missing asset throws IOException, so the request falls through to the
                    // network below.
                    InputStream i = getAssets().open(fileName);
                    FileLogger.info("shouldInterceptRequest", "use offline resource for: " + url);
                    return new WebResourceResponse(mime, "UTF-8", i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileLogger.info("shouldInterceptRequest", "load resource from internet, url: " + url);
            return super.shouldInterceptRequest(view, url);
        }


        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourcesError) {
            super.onReceivedError(webView, request, webResourcesError);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the activity's WebView field, not the view parameter.
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

    }
}
