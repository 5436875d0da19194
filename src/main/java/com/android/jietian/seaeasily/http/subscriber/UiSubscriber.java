/*
 * Base RxJava subscriber that turns stream events into subclass hooks and, when a StateListener is
 * set, into state changes. onNext passes the data to handleData and then sets state 1. onError
 * sets state 0 with the network error string and then calls showError. onCompleted only logs the
 * tag. RequestHelper sets the state view before subscribing; without one, only the hooks run.
 */
package com.android.jietian.seaeasily.http.subscriber;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.StateListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import rx.Subscriber;

public abstract class UiSubscriber<T> extends Subscriber<T>{
    private String tag;

    private StateListener stateView;

    public UiSubscriber(String tag){
        this.tag = tag;
    }

    public void setStateView(StateListener stateView){
        this.stateView = stateView;
    }


    @Override
    public void onCompleted() {
        FileLogger.debug("sMap","" + tag);
    }

    @Override
    public void onError(Throwable e) {
        if(stateView != null){
            FileLogger.debug("sMap","" + tag + ":" +e.getMessage());
            // 0: error state
            stateView.setState(0,AppContext.getContext().getResources().getString(R.string.net_error));
        }
        // A null exception or an empty message still calls showError, with "" rather than null.
        if(e != null && !StringUtils.isEmpty(e.getMessage())){
            showError(e.getMessage());
        }else{
            showError("");
        }
    }

    @Override
    public void onNext(T t) {
        // The data is handled before the normal state is set, so the view changes only after
        // handleData returns.
        handleData(t);
        if(stateView != null){
            // 1: normal state
            stateView.setState(1,"");
        }
    }

    protected abstract void showError(String error);

    protected abstract void handleData(T t);
}
