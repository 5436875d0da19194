/*
 * Displays a local PDF whose path arrives in the "PDF_PATH" intent extra, using viewer pages
 * bundled in the app's assets inside a WebView. initData configures the WebView, derives the title
 * from the file name and checks that the file exists. It then loads one of two asset viewers,
 * chosen by SDK level, and hands the path over as the viewer's file query parameter.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class PdfWebActivity extends BaseActivity {


	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.wv_web)
	WebView wvWeb;

	@Override
	protected String getPageKey() {
		return "h5";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pdf_webview;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		WebSettings settings = wvWeb.getSettings();
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setBuiltInZoomControls(true);
		// Every link loads in this same WebView, because returning true tells WebView that the URL
		// has been handled here.
		wvWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wvWeb.setWebChromeClient(new WebChromeClient());
		String path = getIntent().getStringExtra("PDF_PATH");
		if(!StringUtils.isEmpty(path)){
			// Takes the text between the last separator and the last dot; for example,
			// /sdcard/docs/report.pdf gives report.
			String fileName = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
			// A path such as /docs/.pdf leaves an empty name, so the title falls back to "pdf".
			if(StringUtils.isEmpty(fileName)){
				fileName = "pdf";
			}
			tvTitle.setText(fileName);
			FileLogger.debug("sMap","H5浏览本地pdf文件:"+path);
			File pdfFile = new File(path);
			// A missing file only shows a toast, and nothing is loaded into the WebView.
			if(!pdfFile.exists()){
				ToastUtil.showShortToast("打开pdf文件失败:文件不存在");
			}else{
				// API 19 and above use the regular viewer, with the path percent-encoded except
				// for slashes; for example, /a b.pdf becomes /a%20b.pdf.
				if (Build.VERSION.SDK_INT >= 19) {
					wvWeb.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+Uri.encode(path, "/"));
				} else {
					// older WebViews use the compatibility viewer with an encoded path
					byte[] buffer = null;
					try {
						buffer = path.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// If getting the UTF-8 bytes throws, buffer stays null and the raw path is
					// passed. NO_WRAP keeps line breaks out of the Base64 text placed in the URL.
					final String base64Path = buffer != null ? Base64.encodeToString(buffer, Base64.NO_WRAP) : path;

					wvWeb.loadUrl("file:///android_asset/pdfjs_compatibility/web/viewer.html?file="+base64Path);
				}
			}
		}else{
			tvTitle.setText("pdf");
		}

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
