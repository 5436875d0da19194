/*
 * Shows a title bar with a close icon above a TBS bridge web view and reports user actions to the
 * host through dispatchItemClick codes. Code 0 means the close icon was tapped, code 1 means a
 * link containing tel: was clicked, with its URL then available from getCallPhone, and code 10019
 * means the page called the openCommon bridge handler, with its payload available from getH5Data.
 * Each value is stored in its field before its code is dispatched, so the host should read it
 * while handling that code. loadPage sets the title and loads a URL into the configured web view.
 */
package com.android.jietian.seaeasily.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yhh.tbs.jsbridge.TBSBridgeWebView;
import com.yhh.tbs.jsbridge.BridgeHandler;
import com.yhh.tbs.jsbridge.BridgeWebViewClient;
import com.yhh.tbs.jsbridge.CallBackFunction;

/**
 * 页面显示 title
 */

public class TBSHtmlView extends BaseLinearLayout {

    private ImageView closeIcon;
    private TextView titleView;
    private TBSBridgeWebView webView;
    /**
     * Latest data string the page passed to openCommon; each call overwrites it.
     */
    private String h5Data;
    /**
     * Whole URL of the last clicked link containing tel:, not only the number.
     */
    private String callPhone;

    public TBSHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TBSHtmlView(Context context) {
        super(context);
    }

    public TBSHtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        closeIcon = (ImageView) findView(R.id.iv_close);
        titleView = (TextView) findView(R.id.tv_title);
        webView = (TBSBridgeWebView) findView(R.id.wv_web);
    }

    @Override
    protected void initEvents() {
        closeIcon.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        TelWebViewClient webViewClient = new TelWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setSavePassword(false);

        // These three named interfaces are removed so that none of them is reachable from page
        // JavaScript.
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        // The handler never calls the callback, so the page gets no reply; it stores the data and
        // posts message 0 to the handler field, which then dispatches code 10019 on that handler's
        // thread.
        webView.registerHandler("openCommon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                FileLogger.debug("sMap","调用原生功能:" + data);
                h5Data = data;
                handler.sendEmptyMessage(0);
            }
        });
    }

    public String getH5Data() {
        return h5Data;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_tbs_html;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dispatchItemClick(0);
                break;
            default:
                break;
        }
    }


    /**
     * Created without a Looper argument, this Handler binds to the Looper of the thread that
     * constructs the view, normally the UI thread, so openCommon events reach the host there
     * whichever thread the bridge used.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            FileLogger.debug("sMap","主线程中，发布原生功能调用");
            dispatchItemClick(10019);
        }
    };


    public void loadPage(String title, String url) {
        title = StringUtils.isEmpty(title)? "" : title;
        titleView.setText(title);
        // A null or empty URL loads about:blank, which clears any page shown before instead of
        // keeping it.
        if (StringUtils.isEmpty(url)) {
            webView.loadUrl("about:blank");
        } else {
            webView.loadUrl(url);
        }
    }


    private class TelWebViewClient extends BridgeWebViewClient {
        public TelWebViewClient(TBSBridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            boolean result;
            // Matching is case-insensitive and anywhere in the URL, e.g. TEL:12345 matches;
            // returning true stops the web view from loading it, while every other URL is left to
            // BridgeWebViewClient.
            if (s != null && s.toLowerCase().contains("tel:")) {
                // 调用拨号程序
                callPhone = s;
                dispatchItemClick(1);
                result = true;

            } else {
                result = super.shouldOverrideUrlLoading(webView, s);
            }
            return result;

        }
    }

    public String getCallPhone(){
        return callPhone;
    }

}
