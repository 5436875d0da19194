/*
 * No-argument, no-result callback invoked through its single run method.
 */
package com.android.jietian.seaeasily.listener;

/**
 * 回调接口
 */
public interface VoidCallback {

    void run();
}
