// Stand-in for the JsBridge fork com.github.lzyzsd.jsbridge (not served): pages call a registered native handler
// through window.WebViewJavascriptBridge.send(handlerName, data) on the platform WebView.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    /** Told when the page opens a document link (pdf, office files, archives) instead of a page. */
    public interface OnWebEventListener {
        void onWebEvent(String fileName, String url);
    }

    private static final String[] FILE_SUFFIXES = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".zip", ".rar", ".apk"};

    private final BridgeWebView webView;
    private OnWebEventListener onWebEventListener;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    public void setOnWebEventListener(OnWebEventListener listener) {
        this.onWebEventListener = listener;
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
