package com.android.jietian.seaeasily.http;

import g.i;

/**
 * 订阅捆绑器
 */
public interface SubscriptionBinder {

    /**
     * 绑定
     * @param subscription 订阅
     */
    void bindSubscription(i subscription);

}
