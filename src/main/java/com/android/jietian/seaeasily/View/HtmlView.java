/*
 * Shows a web page panel with a title and a close icon, using the layout named by getLayout.
 * initViews looks up the three children, initEvents routes close-icon taps back to this view, and
 * initData configures the WebView. initEvents and initData both use fields that initViews fills,
 * so it must run before them. A close tap is passed to the base class as item 0.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;

public class HtmlView extends BaseLinearLayout {
    private ImageView closeIcon;
    private TextView titleView;
    private WebView webView;

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlView(Context context) {
        super(context);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        closeIcon = (ImageView) findView(R.id.iv_close);
        titleView = (TextView) findView(R.id.tv_title);
        webView = (WebView) findView(R.id.wv_web);
    }

    @Override
    protected void initEvents() {
        // The view itself is the listener, so taps arrive in onClick below.
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        webView.setVisibility(View.VISIBLE);

        WebSettings setting1 = webView.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network instead of from the WebView cache.
        setting1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages cannot read files on the device.
        webView.getSettings().setAllowFileAccess(false);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放 大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题

        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // JavaScript is enabled above, so these named interfaces are removed to keep them away
        // from page scripts.
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
    }

    @Override
    protected int getLayout() {
        return R.layout.view_html;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Index 0 tells the base class's item-click dispatch that the close icon was
                // tapped; the switch has no other case.
                dispatchItemClick(0);
                break;
        }
    }

}
