/*
 * Shows a remote web page in a WebView, with a back icon and an optional confirm button. initData
 * calls setupFullScreen, which wires both clicks and loads the page. If the "is_show_confirm"
 * extra is false, initData then hides the button and pads the WebView. Confirming returns result
 * code 10011 with "protocol_result" set to true; back finishes without calling setResult.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.DensityUtil;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.wv_web)
    WebView wvWeb;
    @BindView(R.id.tv_protocol_ok)
    TextView tvProtocolOk;

    @Override
    protected String getPageKey() {
        return "h5";
    }

    @Override
    protected boolean enableDefaultFeature() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupFullScreen();
        // The extra defaults to true, so callers that don't pass it get the confirm button.
        boolean isShowConfirm = getIntent().getBooleanExtra("is_show_confirm", true);
        if(!isShowConfirm){
            tvProtocolOk.setVisibility(View.GONE);
            // With the button gone, the WebView gets 10 dp of bottom padding, converted to pixels
            // for this screen's density.
            wvWeb.setPadding(0,0,0,DensityUtil.dpToPx(10.0,this));
        }
    }

    private void setupFullScreen() {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvProtocolOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller receives code 10011 together with this intent, which carries
                // protocol_result true.
                intent.setAction("data");
                intent.putExtra("protocol_result", true);
                ProtocolActivity.this.setResult(10011,intent);
                finish();
            }
        });

        // LOAD_NO_CACHE makes loads of the page go to the network rather than the cache.
        wvWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvWeb.loadUrl("https://wap.weather-app.example/app/0.8.0/publish/Eservice.html");
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.setHorizontalScrollbarOverlay(true);
        wvWeb.getSettings().setSavePassword(false);
        wvWeb.getSettings().setAllowFileAccess(false);
        // Removing these interface names means page script cannot reach objects registered under
        // them.
        wvWeb.removeJavascriptInterface("accessibilityTraversal");
        wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        wvWeb.removeJavascriptInterface("accessibility");
        WebSettings webSettings = wvWeb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否支持缩放缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Only when DebugConfig.enabled is set does this record the H5 load start time under this
        // screen's page key.
        if (DebugConfig.enabled) {
            TestDataCache.startH5Load(getPageKey(),System.currentTimeMillis(),"加载关于我们","关于我们H5:https://wap.weather-app.example/app/0.8.1/publish/Eservice.html");
        }
    }
}
