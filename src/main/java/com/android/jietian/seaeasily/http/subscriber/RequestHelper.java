package com.android.jietian.seaeasily.http.subscriber;

import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.ui.StateListener;

import g.i;

public class RequestHelper {

    public static <T>void subscribe(SubscriptionBinder binder,g.b_2<T> observable,UiSubscriber<T> subscriber){
       if(binder instanceof StateListener){
            subscriber.setStateView((StateListener) binder);
            // 2: loading state
            ((StateListener) binder).setState(2,null);
        }
        i subscription  = observable.b(g.g.a_2.b()).a(g.a.b.a_2.a()).b(subscriber);
        if(binder != null){
            binder.bindSubscription(subscription);
        }

    }



}
