// Stand-in for the X5 JsBridge fork (com.yhh.tbs.jsbridge, not served; the app calls it by its shrunk names
// a_2/c_2/d_2): pages call a registered native handler through window.TBSBridge.send(handlerName, data).
package com.yhh.tbs.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
