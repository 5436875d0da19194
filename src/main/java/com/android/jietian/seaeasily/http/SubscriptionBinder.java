package com.android.jietian.seaeasily.http;

import rx.Subscription;

/**
 * 订阅捆绑器
 */
public interface SubscriptionBinder {

    /**
     * 绑定
     * @param subscription 订阅
     */
    void bindSubscription(Subscription subscription);

}
