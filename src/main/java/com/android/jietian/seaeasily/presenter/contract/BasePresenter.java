/*
 * Base for presenters that hold one view of type T and a token string. It sends RxJava observables
 * through RequestHelper and sends the user to a fresh login screen when the token has expired.
 * setView must be called before request or handleTokenExpired, since both read the view field.
 */
package com.android.jietian.seaeasily.presenter.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.http.subscriber.RequestHelper;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.util.ToastUtil;

import rx.Observable;

/**
 * Class: BasePresenter <br>
 * Description: 抽象基类presenter
 */
public abstract class BasePresenter<T extends Marker2> {

    /**
     * Set by setView and may stay null. With a null view, request passes a null binder and
     * handleTokenExpired does nothing, because instanceof is false for null.
     */
    protected T view;

    protected String token;

    public void setView(T view) {
        this.view = view;
    }

    public void setToken(String token) {
        this.token = token;
    }

    protected <T> void request(Observable<T> observable, UiSubscriber<T> uiSubscriber) {
        // The view is handed on as binder only if it is also a SubscriptionBinder; any other view
        // gives null.
        RequestHelper.subscribe(view instanceof SubscriptionBinder ? (SubscriptionBinder) view : null, observable, uiSubscriber);
    }

    protected void handleTokenExpired() {
        if (view instanceof Activity) {
            ToastUtil.showShortToast((Activity) view, "Token失效，请重新登录");
            // NEW_TASK combined with CLEAR_TASK drops the current task, so Back cannot return to
            // screens opened with the expired token.
            Intent intent = new Intent((Activity) view, NewPasswordLoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) view).startActivity(intent);
        } else if (view instanceof Fragment) {
            ToastUtil.showShortToast(((Fragment) view).getActivity(), "Token失效，请重新登录");
            Intent intent = new Intent(((Fragment) view).getActivity(), NewPasswordLoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Fragment) view).startActivity(intent);
        }
    }
}
