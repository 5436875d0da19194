/*
 * Screen that shows a single web page in a WebView with scripts enabled, and closes when the left
 * image is tapped. initData wires the back tap, configures the WebView and loads the page. When
 * DebugConfig.enabled is set, it also reports the load start to TestDataCache under the key
 * returned by getPageKey.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.wv_web)
    WebView wvWeb;
    @BindView(R.id.left_img)
    ImageView leftImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupFullScreen();
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setSavePassword(false);
        // Drops any Java objects exposed to page scripts under these three names before the page
        // is loaded.
        wvWeb.removeJavascriptInterface("accessibilityTraversal");
        wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        wvWeb.removeJavascriptInterface("accessibility");
        wvWeb.loadUrl("http://wap.portal.example/hexFish/0.8.1/publish/Eabout.html");
        // Debug-only record, stamped with the current time, of the moment loading began.
        if (DebugConfig.enabled) {
            TestDataCache.startH5Load(getPageKey(), System.currentTimeMillis(), "加载关于我们", "关于我们H5:http://wap.portal.example/hexFish/0.8.1/publish/Eabout.html");
        }
    }

    @Override
    protected String getPageKey() {
        return "h5";
    }

    /**
     * Only hooks the left image, so that a tap finishes the activity.
     */
    private void setupFullScreen() {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
