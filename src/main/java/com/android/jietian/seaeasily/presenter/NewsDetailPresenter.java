/*
 * Loads one message's detail for a NewsDetailContract.View2. fetchNewsDetail checks connectivity,
 * reads the saved token from ConfigPreferences, and calls MessageInfoApi with that token, its
 * start time and the id. The result or an error text goes to the view. Offline throttling uses the
 * static AppConstants counter and timestamp shared with the other presenters. When
 * DebugConfig.enabled is set, each stage is mirrored into TestDataCache, keyed by the inherited
 * token, the start time and MESSAGE_INFO_URL.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.http.api.MessageInfoApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.NewsDetailContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.View2> {

    private MessageInfoApi api;

    public NewsDetailPresenter(MessageInfoApi api) {
        this.api = api;
    }

    public void fetchNewsDetail(int id) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.MESSAGE_INFO_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.get())) {
            // Show the disconnect notice at most 3 times, no more than once a minute
            long timeInterval = System.currentTimeMillis() - AppConstants.timestamp;
            // Same throttle as the other presenters: a notice only while counter is below 3 and at
            // least 60000 ms after the last one.
            if (AppConstants.counter < 3 && timeInterval >= 60 * 1000) {
                view.onItemClick2(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }

            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_INFO_URL, "");
            }

            return;
        }
        // Finding the network up re-arms the shared offline notice for every presenter that uses
        // AppConstants.
        AppConstants.counter = 0;

        // The API token comes from preferences, not from the inherited token field, which only
        // keys debug entries.
        String strToken = ConfigPreferences.getInstance(AppContext.get()).getString2("token");
        // A missing stored token ends the call through handleTokenExpired before any request is
        // made.
        if (StringUtils.isEmpty(strToken)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_INFO_URL, "");
            }

            handleTokenExpired();
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", strToken);
            // startTime doubles as the request's timestamp argument, so the logged value equals
            // the one sent.
            params.put("timestamp", "" + startTime);
            params.put("memberMsgId", "" + id);

            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.MESSAGE_INFO_URL, params);
        }


        UiSubscriber subscriber = new UiSubscriber("getAuthorizationCode") {
            @Override
            protected void handleData(Object r) {
                handleResult((HttpResult<JNewsDetail>) r);
            }

            protected void handleResult(HttpResult<JNewsDetail> r) {
                // Success needs a non-null response with code 0, a non-null result and non-null
                // message info. A code-0 response lacking either of those falls to the last branch
                // and is shown with the server's reason.
                if (r != null && r.getError_code() == 0 && r.getResult() != null && r.getResult().getMessageInfo() != null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(NewsDetailPresenter.this.token, startTime,
                                ApiEndpoints.MESSAGE_INFO_URL,
                                JSON.toJSONString(r.getResult()),
                                "");
                    }

                    ((NewsDetailContract.View2) view).onNewsDetailLoaded(r.getResult());
                } else if (r != null && r.getError_code() == 90) {
                    // Code 90 goes to the inherited handleTokenExpired.
                    handleTokenExpired();
                } else {
                    // A null response yields an empty reason, so the view still gets onItemClick2,
                    // with an empty string.
                    String reason = r == null ? "" : r.getReason();
                    if (reason == null || reason.isEmpty()) {
                        reason = "";
                    }

                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(NewsDetailPresenter.this.token, startTime, ApiEndpoints.MESSAGE_INFO_URL, "" + reason);
                    }

                    ((NewsDetailContract.View2) view).onItemClick2(reason);
                }
            }

            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    // The message is logged and shown through the same onItemClick2 callback as
                    // server reasons.
                    TestDataCache.failRequest(NewsDetailPresenter.this.token, startTime, ApiEndpoints.MESSAGE_INFO_URL, "" + msg);
                }
                ((NewsDetailContract.View2) view).onItemClick2(msg);
            }
        };
        // The stored token, startTime and id go to getMessageInfo; the outcome arrives in the
        // subscriber above.
        request(api.getMessageInfo(strToken, startTime, id), subscriber);
    }
}
