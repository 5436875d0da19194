// Stand-in for the JsBridge fork com.github.lzyzsd.jsbridge (not served): pages call a registered native handler
// through window.WebViewJavascriptBridge.send(handlerName, data) on the platform WebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
