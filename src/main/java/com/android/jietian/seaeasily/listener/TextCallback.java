/*
 * Callback pair passing the text content on input and on clear.
 */
package com.android.jietian.seaeasily.listener;

/**
 * 文本回调接口
 */
public interface TextCallback {

    void onInput(String content);

    void onClear(String content);
}
