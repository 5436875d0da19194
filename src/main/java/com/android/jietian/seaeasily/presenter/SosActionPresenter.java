/*
 * Sends three SOS operations through SosApi2: cancelling a rescue, sending a message, and
 * submitting a new distress report. Each outcome is relayed to the view. Every method follows the
 * same path: record a start in TestDataCache when debugging, stop early with a failure callback if
 * there is no network, log the parameter map, then issue the request with a UiSubscriber. Its
 * onNext splits success from server errors, and its showError handles request failures. The token
 * argument is what goes to the API, while the presenter's own token field only keys the debug
 * records.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.SosApi2;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.http.request.vo.SosCommonResult;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.SosCancelSubmitContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class SosActionPresenter extends BasePresenter<SosCancelSubmitContract.View2> {

    private SosApi2 sosApi;

    public SosActionPresenter(SosApi2 api1) {
        this.sosApi = api1;
    }


    public void cancelSos(String token, String rescueType, String messageCode, String extraMsg
    ) {
        // Captured once so that every debug entry for this call, including those written from the
        // callbacks, shares one key.
        long requestStartTimestamp = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL);
        }
        // When offline, the view gets the localized net_disconnect text through onItemClick2, and
        // no request is made.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("token", token);
            queryParams.put("",messageCode);
            queryParams.put("endDate", rescueType);
            queryParams.put("rescueCode", extraMsg);
            TestDataCache.updateRequestUrl(this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL, queryParams);
        }

        // rescueType, messageCode and extraMsg are passed to cancelSos in exactly this positional
        // order, so swapping arguments at a call site would not be caught by the compiler.
        request(sosApi.cancelSos(token, rescueType, messageCode, extraMsg), new UiSubscriber("cancelSos"){
            @Override
            protected void handleData(Object t) {
                onNext((HttpResult) t);
            }

            protected void onNext(HttpResult<CancleSosResult> searchKeyHttpResult) {

                // Cancel counts as successful on error_code 0 and a non-null result alone; unlike
                // sendMessage and submitSos, the result's isSuccess flag is not consulted.
                if (searchKeyHttpResult.getError_code() == 0 && searchKeyHttpResult.getResult() != null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL, JSON.toJSONString(searchKeyHttpResult.getResult()), "");
                    }
                    view.onCancelSosSuccess(searchKeyHttpResult.getResult());
                } else {
                    String errorMsg = searchKeyHttpResult.getReason();
                    // A null reason becomes an empty string, so the view and the debug log never
                    // receive null.
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL, "" + errorMsg);
                    }
                    view.onItemClick2(errorMsg);
                }
            }

            // Request-level failures bypass onNext and surface the subscriber's message through
            // the same onItemClick2 callback used for server errors.
            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.CANCEL_SOS_URL, "" + msg);
                }
                view.onItemClick2(msg);
            }
        });
    }

    /**
     * Every failure path of this method, including the offline one, reports through
     * onSosPairFailure together with messageCode, so the view can tell which message the failure
     * belongs to.
     */
    public void sendMessage(String token, String memberId, String messageCode, String receiveMemberId,
                              String type, String content , String sendDate) {
        long requestStartTimestamp = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL, "");
            }
            // The offline failure passes an empty message here, whereas cancelSos and submitSos
            // send the net_disconnect string.
            view.onSosPairFailure(messageCode, "");
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("token", token);
            queryParams.put("",memberId);
            queryParams.put("messageCode", messageCode);
            queryParams.put("receiveMemberId", receiveMemberId);
            queryParams.put("type", type);
            queryParams.put("content", content);
            queryParams.put("sendTime", sendDate);
            TestDataCache.updateRequestUrl(this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL, queryParams);
        }

        request(sosApi.sendMsg(token, memberId, messageCode, receiveMemberId, type, content, sendDate), new UiSubscriber("sendMsg"){
            @Override
            protected void handleData(Object t) {
                onNext((HttpResult) t);
            }

            protected void onNext(HttpResult<SosCommonResult> searchKeyHttpResult) {

                // Success needs all three conditions: error_code 0, a non-null result, and
                // result.isSuccess(). A result whose isSuccess is false falls to the else branch,
                // where the wrapper's reason, not the result's own msg, is passed on.
                if (searchKeyHttpResult.getError_code() == 0 && searchKeyHttpResult.getResult() != null && searchKeyHttpResult.getResult().isSuccess()) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL, JSON.toJSONString(searchKeyHttpResult.getResult()), "");
                    }
                    view.onSosPairError(messageCode, searchKeyHttpResult.getResult().getMsg());
                } else {
                    String errorMsg = searchKeyHttpResult.getReason();
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL, "" + errorMsg);
                    }
                    // messageCode is echoed back unchanged from the caller's argument, not read
                    // from the response.
                    view.onSosPairFailure(messageCode, errorMsg);
                }
            }

            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEND_SOS_MSG_URL, "" + msg);
                }
                // Network or subscriber errors report with the same messageCode and the
                // subscriber's message text.
                view.onSosPairFailure(messageCode, msg);
            }
        });
    }


    /**
     * lon, lat, type, reason and startDate travel as the given strings; nothing here parses or
     * range-checks them before they reach the API and the debug map.
     */
    public void submitSos(String token, String lon, String lat, String type, String reason
            , String startDate
    ) {
        long requestStartTimestamp = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL, "");
            }
            // When offline, the failure goes to onSosFailure with the localized net_disconnect
            // string, and no request is sent.
            view.onSosFailure(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("token", token);
            queryParams.put("",type);
            queryParams.put("reason", reason);
            queryParams.put("lon", lon);
            queryParams.put("lat", lat);
            queryParams.put("startDate", startDate);
            TestDataCache.updateRequestUrl(this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL, queryParams);
        }

        request(sosApi.submitSos(token, lon, lat, type, reason, startDate), new UiSubscriber("submitSos"){
            @Override
            protected void handleData(Object t) {
                onNext((HttpResult) t);
            }

            protected void onNext(HttpResult<SubmitSosResult> searchKeyHttpResult) {

                // As in sendMessage, a reply only counts as submitted when the body's isSuccess is
                // true as well as error_code being 0.
                if (searchKeyHttpResult.getError_code() == 0 && searchKeyHttpResult.getResult() != null && searchKeyHttpResult.getResult().isSuccess()) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL, JSON.toJSONString(searchKeyHttpResult.getResult()), "");
                    }
                    // The view receives the full SubmitSosResult body, not only a flag.
                    view.onSubmitSosSuccess(searchKeyHttpResult.getResult());
                } else {
                    String errorMsg = searchKeyHttpResult.getReason();
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL, "" + errorMsg);
                    }
                    // Server refusals and malformed replies share onSosFailure with transport
                    // errors, so the view sees one failure callback whatever the cause.
                    view.onSosFailure(errorMsg);
                }
            }

            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(SosActionPresenter.this.token, requestStartTimestamp, ApiEndpoints.SUBMIT_SOS_URL, "" + msg);
                }
                view.onSosFailure(msg);
            }
        });
    }


}
