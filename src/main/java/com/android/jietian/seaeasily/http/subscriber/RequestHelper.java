/*
 * Subscribes a UiSubscriber to an Observable, running the work on the IO scheduler and delivering
 * results on the Android main thread.
 */
package com.android.jietian.seaeasily.http.subscriber;

import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.ui.StateListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestHelper {

    public static <T>void subscribe(SubscriptionBinder binder,Observable<T> observable,UiSubscriber<T> subscriber){
       // A binder that is also a StateListener is put into loading state and given to the
       // subscriber before subscribing, so the first onNext or onError already finds it.
       if(binder instanceof StateListener){
            subscriber.setStateView((StateListener) binder);
            // 2: loading state
            ((StateListener) binder).setState(2,null);
        }
        Subscription subscription  = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        // With a null binder the request still runs, but the subscription is kept nowhere.
        if(binder != null){
            binder.bindSubscription(subscription);
        }

    }



}
