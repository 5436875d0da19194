/*
 * Sends a user feedback report to the server through the injected PoiApi and routes the outcome to
 * the view. submit first requires a stored token and a network connection, then fills in a missing
 * name and location, turns the category name into a numeric type code, and posts the request. The
 * subscriber sorts the reply into success, expired token (error code 90) or an error message for
 * the view. When DebugConfig.enabled is set, each submission is also tracked in TestDataCache: a
 * start entry, then a fail or succeed entry under the same token, start time and endpoint.
 */
package com.android.jietian.seaeasily.presenter;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.PoiApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.FeedbackContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** 问题反馈	 */

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View2> {

    /**
     * API that performs the post; set once by the constructor, which FeedbackPresenterFactory
     * calls.
     */
    private PoiApi feedbackApi;

    public FeedbackPresenter(PoiApi feedbackApi) {
        this.feedbackApi = feedbackApi;
    }

    public void submit(String name, String extPoi, String remark) {
        // Captured once so every TestDataCache call for this submission, including those from the
        // async callbacks, uses the same start time.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL);
        }
        // TextUtils.isEmpty is true for both null and "", so a missing token is handled as an
        // expired session and the server is never contacted.
        final String sToken = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(sToken)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "");
            }
            handleTokenExpired();
            return;
        }
        // Offline submissions stop here and show an empty message through onItemClick2; the debug
        // record is closed as failed first.
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "");
            }
            view.onItemClick2("");
            return;
        }
        // A switch on a null String throws NullPointerException, so name must be non-null before
        // toFeedbackType runs.
        if (StringUtils.isEmpty(name))
            name = "";
        // fall back to the current location when no points are given
        if (StringUtils.isEmpty(extPoi)) {
            // With no points given, the current position is sent instead as
            // "longitude,latitude,-999", e.g. 121.5 and 31.2 become "121.5,31.2,-999"; with no
            // known location an empty string is sent.
            Location currentLocation = LocationService.getInstance().getCurrentLocation();
            if (currentLocation == null) {
                extPoi = "";
            } else {
                extPoi = currentLocation.getLongitude() + "," + currentLocation.getLatitude() + ",-999";
            }
        }
        // This map copies the request arguments only for the debug record; it is not what gets
        // sent.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", sToken);
            params.put("name", name);
            params.put("type", toFeedbackType(name));
            params.put("pointsStr", extPoi);
            params.put("remark", remark);
            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.POST_POI_INFO_URL, params);
        }
        // The type code is computed again here for the real request, so it always matches the one
        // in the debug record.
        request(feedbackApi.postPoiInfo(sToken, name, toFeedbackType(name), extPoi, remark),
                new UiSubscriber<HttpResult<FeedbackNewResult>>("feedback") {

            @Override
            protected void handleData(HttpResult<FeedbackNewResult> data) {
                onResult(data);
            }

            // Turns the server reply into exactly one view callback and, in debug mode, one
            // closing TestDataCache entry.
            protected void onResult(HttpResult<FeedbackNewResult> feedbackResult) {
                String showMsg;
                // A null reply gets a fixed failure text ("failed to upload opinion or
                // suggestion").
                if (feedbackResult == null) {
                    showMsg = "上传意见或建议失败";
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "");
                    }
                    view.onItemClick2(showMsg);
                    return;
                }

                // Success needs both error code 0 and a non-null result; code 0 with a null result
                // falls through to the final branch and shows the reason text.
                if (feedbackResult.getError_code() == 0 && feedbackResult.getResult() != null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL,
                                JSON.toJSONString(feedbackResult.getResult()), "");
                    }
                    view.onFeedbackSuccess(feedbackResult.getResult());
                } else if (feedbackResult.getError_code() == 90) {
                    // Error code 90 means the token has expired: it is logged and passed to
                    // handleTokenExpired, and no message is shown.
                    FileLogger.debug("sMap", "---->上传意见或建议TOKEN失效<-----");
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "");
                    }
                    handleTokenExpired();
                } else {
                    // For any other code the server's reason is shown, and a null reason becomes
                    // "" so the view never gets null from this branch.
                    showMsg = feedbackResult.getReason();
                    if (showMsg == null || showMsg.isEmpty()) {
                        showMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "" + showMsg);
                    }
                    view.onItemClick2(showMsg);
                }
            }

            // Transport or subscriber errors arrive here, not in handleData; the message goes to
            // the view unchanged.
            @Override protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, startTime, ApiEndpoints.POST_POI_INFO_URL, "" + msg);
                }
                view.onItemClick2(msg);
            }
        });
    }

    /**
     * Maps a feedback category label to the server's type code "0" to "14", e.g. "航线" gives "4".
     * Any unlisted label, including the "" that an empty name becomes, gives "-1".
     */
    private String toFeedbackType(String fType) {
        String type;
        switch (fType) {
            case "默认":
                type = "0";
                break;
            case "避碰导航":
                type = "1";
                break;
            case "事故上报":
                type = "2";
                break;
            case "碍航物上报":
                type = "3";
                break;
            case "航线":
                type = "4";
                break;
            case "海区气象":
                type = "5";
                break;
            case "潮汐查询":
                type = "6";
                break;
            case "通航信息":
                type = "7";
                break;
            case "港口资料":
                type = "8";
                break;
            case "航路指南":
                type = "9";
                break;
            case "政策法规":
                type = "10";
                break;
            case "船舶航海知识":
                type = "11";
                break;
            case "考试题库":
                type = "12";
                break;
            case "附近服务":
                type = "13";
                break;
            case "错误上报":
                type = "14";
                break;
            default:
                type = "-1";
                break;
        }
        return type;
    }
}
