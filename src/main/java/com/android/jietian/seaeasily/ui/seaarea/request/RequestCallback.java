package com.android.jietian.seaeasily.ui.seaarea.request;

import java.io.File;

/**
 * 网络请求回调
 *
 */

public interface RequestCallback {
    //返回Json的回调
    void onGetJson(String json);

    //返回file的回调
    void onGetFile(File file);

    //失败的回调
    void onFail(String error);

}
