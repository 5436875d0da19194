/*
 * Requests verification codes and checks SMS codes through VerCodeApi2, reporting each outcome to
 * a GraphCodeContract.View2 view. Each of the three requests first checks connectivity; offline,
 * it may post a disconnect notice and stops, using the static AppConstants counter and timestamp
 * that other presenters also touch. Online, it resets that counter and passes the API call to the
 * inherited request() with a UiSubscriber that casts the payload to HttpResult and branches on its
 * error code: 0 succeeds, 90 calls handleTokenExpired, 91 shows loading, anything else reports a
 * message.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.GraphCodeContract;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

public class CaptchaPresenter extends BasePresenter<GraphCodeContract.View2> {
    /**
     * API client supplied by the constructor; every request in this class is built from it.
     */
    private VerCodeApi2 api;

    public CaptchaPresenter(VerCodeApi2 api){
        this.api = api;
    }

    public void requestVerCode(String phone, String signCode){
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            // Show the offline notice at most three times, at least a minute apart
            long timeCache = System.currentTimeMillis() - AppConstants.timestamp;
            // Example: with counter 1 and the last notice 90 000 ms ago, the notice shows and
            // counter becomes 2; a second offline call 5 000 ms later fails the minute check and
            // returns silently.
            if (AppConstants.counter < 3 && timeCache >= 60 * 1000){
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter ++;
            }
            return;
        }

        // Any online call clears the shared counter, so the next outage can show up to three
        // notices again; the timestamp is kept, so the minute gap still counts from the last
        // notice.
        AppConstants.counter = 0;
        // The subscriber's handleData receives an untyped payload and casts it to HttpResult
        // before branching in onNext.
        request(api.getVercode1_0(phone, signCode, "0", "2"), new UiSubscriber("getVercode1_0"){
            @Override
            protected void handleData(Object o) {
                onNext((HttpResult) o);
            }

            protected void onNext(HttpResult<String>  s) {
                if(s.getError_code() == 0){
                    view.onCodeStart();
                }else if(s.getError_code() == 90){
                    handleTokenExpired();
                }else if (s.getError_code() == 91) {
                    view.showLoading();
                } else{
                    // Any code other than 0, 90 or 91 gives the view an empty message, ignoring
                    // the server's reason.
                    view.onItemClick2("");
                }
            }

            @Override
            protected void showError(String s){
                view.onItemClick2(s);
            }
        });
    }

    /**
     * Same offline throttle as requestVerCode, but notices and failures go through onVerifyError,
     * and a successful response passes its result to onGraphCodeLoaded.
     */
    public void requestGraphCode(String phone){
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            long timeCache = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timeCache >= 60 * 1000){
                view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter ++;
            }
            return;
        }else {
            AppConstants.counter = 0;
            request(api.getGraphCode(phone, "0", "2"), new UiSubscriber("getGraphCode"){
                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult) o);
                }

                protected void onNext(HttpResult<GraphCode> s) {
                    if(s.getError_code() == 0){
                        view.onGraphCodeLoaded(s.getResult());
                    } else if(s.getError_code() == 90){
                        handleTokenExpired();
                    } else if (s.getError_code() == 91) {
                        view.showLoading();
                    } else{
                        // The server's reason is used only when it is non-null and non-empty;
                        // otherwise the view gets an empty string.
                        String msg = "";
                        if (s.getReason() != null && !s.getReason().isEmpty())
                            msg = s.getReason();
                        view.onVerifyError(msg);
                    }
                }

                @Override
                protected void showError(String s) {
                    view.onVerifyError(s);
                }
            });
        }
    }
    public void checkCode(String phone, String vercode){
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            long timeCache = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timeCache >= 60 * 1000){
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter ++;
            }
            // Unlike the other two methods, checkCode reports the disconnect notice on every
            // offline call; the counter and timestamp still advance, which can suppress the next
            // notice from requestVerCode or requestGraphCode.
            view.onFailure3(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        AppConstants.counter = 0;
        request(api.checkSmsVercode(phone, vercode), new UiSubscriber("checkCode"){
            @Override
            protected void handleData(Object o) {
                onNext((HttpResult) o);
            }

            protected void onNext(HttpResult<CodeResult> s) {
                if (s == null){
                    view.onFailure3("");
                } else if (s.getError_code() == 0 && s.getResult() != null && s.getResult().isSuccess()) {
                    view.hideLoading();
                } else if (s.getError_code() == 90) {
                    handleTokenExpired();
                }else if (s.getError_code() == 91) {
                    view.showLoading();
                } else {
                    String msg = "";
                    if (s.getReason() != null && !s.getReason().isEmpty())
                        msg = s.getReason();
                    // A non-empty result message overrides the reason: reason "A" with result
                    // message "B" reports "B".
                    if (s.getResult() != null && !TextUtils.isEmpty(s.getResult().getMsg())) {
                        msg = s.getResult().getMsg();
                    }
                    view.onFailure3(msg);
                }
            }
            @Override
            protected void showError(String s) {
                view.onFailure3(s);
            }
        });
    }
}
