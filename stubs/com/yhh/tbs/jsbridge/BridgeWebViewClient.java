// Stand-in for the X5 JsBridge fork (com.yhh.tbs.jsbridge, not served; the app calls it by its shrunk names
// a_2/c_2/d_2): pages call a registered native handler through window.TBSBridge.send(handlerName, data).
package com.yhh.tbs.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    /** Told when the page opens a document link (pdf, office files, archives) instead of a page. */
    public interface OnWebEventListener {
        void onWebEvent(String fileName, String url);
    }

    private static final String[] FILE_SUFFIXES = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".zip", ".rar", ".apk"};

    private final TBSBridgeWebView webView;
    private OnWebEventListener onWebEventListener;

    public BridgeWebViewClient(TBSBridgeWebView webView) {
        this.webView = webView;
    }

    public void setOnWebEventListener(OnWebEventListener listener) {
        this.onWebEventListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && onWebEventListener != null) {
            String path = Uri.parse(url).getPath();
            String lower = path == null ? "" : path.toLowerCase();
            for (String suffix : FILE_SUFFIXES) {
                if (lower.endsWith(suffix)) {
                    onWebEventListener.onWebEvent(lower.substring(lower.lastIndexOf('/') + 1), url);
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
