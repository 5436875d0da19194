/*
 * Drives phone verification through VerCodeApi: fetching a picture code, sending an SMS code, and
 * checking the SMS code, each reporting back to the view. Every method checks connectivity first.
 * Offline notices are throttled by the static AppConstants.counter and AppConstants.timestamp,
 * which all three methods share. Up to 3 notices can appear, each at least 60 seconds after the
 * last, and any call made while online resets the counter to 0. Replies follow one scheme: code 0
 * is success, 90 calls handleTokenExpired, 92 calls view.showLoading, and anything else shows a
 * reason text.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.VerCodeApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.GraphCodeSmsContract;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

public class VerifyCodePresenter extends BasePresenter<GraphCodeSmsContract.View2> {

    /**
     * API for the code requests; set only by the constructor.
     */
    private VerCodeApi verifyApi;

    public VerifyCodePresenter(VerCodeApi verifyApi) {
        this.verifyApi = verifyApi;
    }

    public void sendVerifyCode(final String phoneNum, final String code) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            // Example: counter 1 and last notice at 100000 ms. A call at 130000 gives an interval
            // of 30000, so nothing is shown and nothing changes. A call at 170000 gives 70000, so
            // the notice is shown and counter becomes 2.
            long intervalMs = System.currentTimeMillis() - AppConstants.timestamp;
            if ((AppConstants.counter < 3) && (intervalMs >= 60000)) {
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter += 1;
            }
            return;
        }
        // Reaching the network clears the offline notice count, so later outages can show notices
        // again.
        AppConstants.counter = 0;
        // get verify code
        request(verifyApi.getVerCode1(phoneNum, code, "1", "2"),
                new UiSubscriber<HttpResult<String>>("getVercode1_0") {
            @Override
            protected void handleData(HttpResult<String> data) {
                onResult(data);
            }

            protected void onResult(HttpResult<String> model) {
                // Code 0 only tells the view that the SMS was sent; the reply's string result is
                // not used.
                if (model.getError_code() == 0) {
                    view.onSmsStart();
                } else if (model.getError_code() == 90) {
                    handleTokenExpired();
                } else if (model.getError_code() == 92) {
                    view.showLoading();
                } else {
                    // With no reason from the server, a fixed "failed to send verification code"
                    // text is shown.
                    String reportMsg = model.getReason();
                    if (reportMsg == null || reportMsg.isEmpty()) {
                        reportMsg = "发送验证码失败";
                    }
                    view.onItemClick2(reportMsg);
                }
            }

            @Override
            protected void showError(String msg) {
                view.onItemClick2(msg);
            }
        });
    }

    /**
     * Same connectivity throttle as sendVerifyCode, but the notice goes through onVerifyError.
     */
    public void sendGraphCode(final String phoneNum) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            long intervalMs = System.currentTimeMillis() - AppConstants.timestamp;
            if ((AppConstants.counter < 3) && (intervalMs >= 60000)) {
                view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter += 1;
            }
            return;
        }
        AppConstants.counter = 0;
        // request graph code
        request(verifyApi.getGraphCode(phoneNum, "1", "2"),
                new UiSubscriber<HttpResult<GraphCode>>("getGraphCode") {
                    @Override
                    protected void handleData(HttpResult<GraphCode> data) {
                        onResult(data);
                    }

                    protected void onResult(HttpResult<GraphCode> model) {
                        if (model.getError_code() == 0) {
                            // The loaded picture code is passed to the view as is, and may be null
                            // if the server sent none.
                            view.onGraphCodeLoaded(model.getResult());
                        } else if (model.getError_code() == 90) {
                            handleTokenExpired();
                        } else if (model.getError_code() == 92) {
                            view.showLoading();
                        } else {
                            // A null or empty reason is shown as "".
                            String reportMsg = model.getReason();
                            if (reportMsg == null || reportMsg.isEmpty()) {
                                reportMsg = "";
                            }
                            view.onVerifyError(reportMsg);
                        }
                    }

                    @Override
                    protected void showError(String msg) {
                        view.onVerifyError(msg);
                    }
                });
    }

    /**
     * Unlike the other two methods, this one always reports offline failure to the view; the
     * throttle check here only updates the counter and timestamp.
     */
    public void checkVerifyCode(String phoneNum, String code) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            long intervalMs = System.currentTimeMillis() - AppConstants.timestamp;
            if ((AppConstants.counter < 3) && (intervalMs >= 60000)) {
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter += 1;
            }
            view.onSmsFailure(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        AppConstants.counter = 0;
        // request check code
        request(verifyApi.checkSmsVerCode(phoneNum, code),
                new UiSubscriber<HttpResult<CodeResult>>("checkCode") {
            @Override
            protected void handleData(HttpResult<CodeResult> data) {
               onResult(data);
            }

            protected void onResult(HttpResult<CodeResult> model) {
                // A null reply is reported as a failure with an empty message.
                if (model == null) {
                    view.onSmsFailure("");
                    return;
                }
                // Success needs error code 0, a non-null result, and isSuccess() true; it is
                // signalled only by hiding the loading indicator.
                if ((model.getError_code() == 0) && (model.getResult() != null)
                        && (model.getResult().isSuccess())) {
                    view.hideLoading();
                } else if (model.getError_code() == 90) {
                    handleTokenExpired();
                } else if (model.getError_code() == 92) {
                    view.showLoading();
                } else {
                    String reportMsg = model.getReason();
                    if (reportMsg == null || reportMsg.isEmpty()) {
                        reportMsg = "";
                    }
                    // A non-empty message inside the result takes precedence over the top-level
                    // reason.
                    if (model.getResult() != null
                            && !TextUtils.isEmpty(model.getResult().getMsg())) {
                        reportMsg = model.getResult().getMsg();
                    }
                    view.onSmsFailure(reportMsg);
                }
            }

            // Transport errors are reported through the same failure callback as rejected codes.
            @Override
            protected void showError(String msg) {
                view.onSmsFailure(msg);
            }
        });
    }
}
