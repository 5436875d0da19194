/*
 * Runs a paged keyword search through SearchApi and reports the outcome to the attached view via
 * onSearchKeyLoaded or onSearchKeyError. Before any request it reads a stored token and checks
 * connectivity: a missing token goes to handleTokenExpired, and no network goes to the error
 * callback. When DebugConfig.enabled is set, each stage is also mirrored into TestDataCache. Those
 * records are keyed by the presenter's token field, the start timestamp and the endpoint, so the
 * start, URL update and success or failure entries of one call line up.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.SearchKey;
import com.android.jietian.seaeasily.http.api.SearchApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.SearchKeyContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchKeyPresenter extends BasePresenter<SearchKeyContract.View2> {

    private SearchApi searchApi;

    public SearchKeyPresenter(SearchApi api1) {
        this.searchApi = api1;
    }


    /**
     * pageNum is passed through unchanged, while the page size is fixed at 5 in both the request
     * and the debug map. requestStartTimestamp is captured once and reused as the key for every
     * TestDataCache entry of this call, including those written later from the callback.
     */
    public void searchKey(String key, int pageNum) {
        long requestStartTimestamp = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL);
        }
        ConfigPreferences configPreferences = ConfigPreferences.getInstance(AppContext.getContext());
        // The request token comes from preferences, not from the inherited token field that keys
        // the debug cache; TextUtils.isEmpty treats both null and "" as missing.
        String tokenId = configPreferences.getString2("token");
        if (TextUtils.isEmpty(tokenId)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "");
            }
            // Returns before any API call; on this path the view receives no onSearchKeyError,
            // only handleTokenExpired runs.
            handleTokenExpired();
            return;
        } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "");
            }
            view.onSearchKeyError("");
            return;
        }

        // Builds the query as a map for the debug trace only; nothing in it changes the arguments
        // actually sent below.
        if (DebugConfig.enabled) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("token", tokenId);
            queryParams.put("keyword",key);
            queryParams.put("timestamp", requestStartTimestamp + "");
            queryParams.put("","");
            queryParams.put("postTags", "");
            queryParams.put("pageSize", 5 + "");
            queryParams.put("pageNum", pageNum + "");
            TestDataCache.updateRequestUrl(token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, queryParams);
        }

        // The timestamp sent is a fresh System.currentTimeMillis(), so it can be a few
        // milliseconds later than the requestStartTimestamp stored in the debug map.
        request(searchApi.searchAllByKeyword(tokenId, key, "" + System.currentTimeMillis(),
                "", "", 5, pageNum ), new UiSubscriber("search key"){
            // UiSubscriber hands over an untyped object, which is cast to HttpResult and routed to
            // the onNext method below.
            @Override
            protected void handleData(Object t) {
                onNext((HttpResult) t);
            }

            protected void onNext(HttpResult<SearchKey> searchKeyHttpResult) {

                // There are three outcomes: a null response, a success (error_code 0 with a
                // non-null result), or a server error whose reason is shown.
                if (searchKeyHttpResult == null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SearchKeyPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "");
                    }
                    view.onSearchKeyError("" + key + "");
                } else if (searchKeyHttpResult.getError_code() == 0 && searchKeyHttpResult.getResult() != null) {
                    if (DebugConfig.enabled) {
                        if (searchKeyHttpResult.getResult() != null) {

                            // Result counts per category for the debug trace
                            String summary = "";

                            // Each non-null category list appends its size, and all but the last
                            // category add a trailing comma. For example, rescuenotice of 2,
                            // aisship of 3 and apputils of 1, with the others null, give "2,3,1".
                            // The fisheries count is prefixed by a text label.
                            if (searchKeyHttpResult.getResult().getData() != null) {
                                if (searchKeyHttpResult.getResult().getData().getRescuenotice()!= null) {
                                    summary+= ""+searchKeyHttpResult.getResult().getData().getRescuenotice().size() + ",";
                                }
                                if (searchKeyHttpResult.getResult().getData().getAisship()!= null) {
                                    summary+=""+searchKeyHttpResult.getResult().getData().getAisship().size() + ",";
                                }
                                if (searchKeyHttpResult.getResult().getData().getFisheriesnotice()!= null) {
                                    summary+="渔业公告数量:"+searchKeyHttpResult.getResult().getData().getFisheriesnotice().size() + ",";
                                }
                                if (searchKeyHttpResult.getResult().getData().getNavigationinfo()!= null) {
                                    summary+=""+searchKeyHttpResult.getResult().getData().getNavigationinfo().size() + ",";
                                }
                                if (searchKeyHttpResult.getResult().getData().getApputils()!= null) {
                                    summary+=""+searchKeyHttpResult.getResult().getData().getApputils().size();
                                }
                            }

                            // The whole result body is serialized with fastjson so the trace holds
                            // the raw data next to the count summary.
                            TestDataCache.succeedRequest(SearchKeyPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, JSON.toJSONString(searchKeyHttpResult.getResult()), "" + summary );
                        } else {
                            TestDataCache.failRequest(SearchKeyPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "");
                        }
                    }
                    // The view is called after the debug record is written and receives only the
                    // result body, not the HttpResult wrapper.
                    view.onSearchKeyLoaded(searchKeyHttpResult.getResult());
                } else {
                    String errorMsg = searchKeyHttpResult.getReason();
                    // An absent or empty server reason falls back to a message built from the
                    // keyword.
                    if (errorMsg == null || errorMsg.isEmpty()) {
                        errorMsg = "" + key + "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(SearchKeyPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "" + errorMsg);
                    }
                    view.onSearchKeyError(errorMsg);
                }
            }

            // Transport and subscriber-level failures arrive here instead of in onNext; they are
            // logged and forwarded to the same onSearchKeyError callback.
            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(SearchKeyPresenter.this.token, requestStartTimestamp, ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "" + msg);
                }
                view.onSearchKeyError(msg);
            }
        });
    }
}
