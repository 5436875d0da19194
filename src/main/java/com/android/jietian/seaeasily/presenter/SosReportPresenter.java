/*
 * Submits a distress report made of name, reason and contact phone through SosApi and tells the
 * view whether it succeeded. After a network check, the reply is judged in two stages. First, the
 * HttpResult wrapper must carry error_code 0 and a body. Then the body's own isSuccess flag
 * chooses between onSosReportSuccess and an onItemClick2 message. With DebugConfig.enabled set,
 * each outcome is also logged to TestDataCache under the call's start timestamp.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.SosApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.SosReportContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class SosReportPresenter extends BasePresenter<SosReportContract.View2> {

    private SosApi sosReportApi;

    public SosReportPresenter(SosApi api1) {
        this.sosReportApi = api1;
    }


    /**
     * The token argument is what the API receives; the presenter's token field only keys the debug
     * records.
     */
    public void reportSos(String token, String name, String reason,
                          String contactPhone) {
        long requestStartTimestamp = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL);
        }
        // When offline, the localized net_disconnect text goes to onItemClick2, and the method
        // returns without a request.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("token", token);
            queryParams.put("",name);
            queryParams.put("reason", reason);
            queryParams.put("contactPhone", contactPhone);
            TestDataCache.updateRequestUrl(this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, queryParams);
        }

        request(sosReportApi.reportSos(token, name, reason, contactPhone), new UiSubscriber("reportSos"){
            @Override
            protected void handleData(Object t) {
                onNext((HttpResult) t);
            }

            protected void onNext(HttpResult<SosReportResult> searchKeyHttpResult) {

                // First stage: the wrapper must report error_code 0 and carry a non-null body
                // before the body's own flag is examined.
                if (searchKeyHttpResult.getError_code() == 0 && searchKeyHttpResult.getResult() != null) {
                    SosReportResult searchKey = searchKeyHttpResult.getResult();
                    // Second stage: a well-formed reply can still be a refusal, and in that case
                    // the body's msg, not the wrapper's reason, is what the view shows.
                    if (searchKey.isSuccess()){
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(SosReportPresenter.this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, JSON.toJSONString(searchKeyHttpResult.getResult()), "");
                        }
                        view.onSosReportSuccess(searchKey);
                    }else{
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SosReportPresenter.this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, "" + searchKey.getMsg());
                        }
                        view.onItemClick2(searchKey.getMsg());
                    }
                } else {
                    // For wrapper-level failures, a null reason is replaced with an empty string
                    // before it is logged and shown.
                    String errorMsg = searchKeyHttpResult.getReason();
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SosReportPresenter.this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, "" + errorMsg);
                    }
                    view.onItemClick2(errorMsg);
                }
            }

            // Transport failures skip both stages and send the subscriber's message straight to
            // onItemClick2.
            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(SosReportPresenter.this.token, requestStartTimestamp, ApiEndpoints.REPORT_SOS_URL, "" + msg);
                }
                view.onItemClick2(msg);
            }
        });
    }
}
