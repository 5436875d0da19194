// Stand-in for the JsBridge fork com.github.lzyzsd.jsbridge (not served): pages call a registered native handler
// through window.WebViewJavascriptBridge.send(handlerName, data) on the platform WebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the handler registered under handlerName; its answer goes to the page's callback function. */
    void dispatch(String handlerName, String data, final String callbackName) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        // The handler runs on the WebView's JavaScript interface thread rather than the main
        // thread, unlike the JsBridge library, which dispatches from its page callbacks; only the
        // answer is posted back to the main thread.
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(final String answer) {
                if (callbackName == null || callbackName.isEmpty()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        String quoted = answer == null ? "null" : "'" + answer.replace("\\", "\\\\").replace("'", "\\'") + "'";
                        loadUrl("javascript:" + callbackName + "(" + quoted + ")");
                    }
                });
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void send(String handlerName, String data) {
            dispatch(handlerName, data, null);
        }

        @JavascriptInterface
        public void sendWithCallback(String handlerName, String data, String callbackName) {
            dispatch(handlerName, data, callbackName);
        }
    }
}
