package com.android.jietian.seaeasily.ui.seaarea.request;

/**
 * 网络请求回调
 */

public interface OnHandleCallback {
    /**
     * 请求成功
     *
     * @param obj data
     */
    void onSucceed(Object obj);

    /**
     * 请求失败
     *
     * @param msg msg
     */
    void onFailed(String msg);

    /**
     * TOKEN过期
     */
    void onTokenFail();

}
