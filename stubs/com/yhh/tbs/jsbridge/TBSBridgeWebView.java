// Stand-in for the X5 JsBridge fork (com.yhh.tbs.jsbridge, not served; the app calls it by its shrunk names
// a_2/c_2/d_2): pages call a registered native handler through window.TBSBridge.send(handlerName, data).
package com.yhh.tbs.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class TBSBridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public TBSBridgeWebView(Context context) {
        super(context);
        init();
    }

    public TBSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TBSBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new Bridge(), "TBSBridge");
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
