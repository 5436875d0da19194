/*
 * Requests the app-utilities list from AppUtilsApi for a given token and the installed app's
 * version code, then hands the outcome to the attached QueryDataContract.View2. Each call follows
 * a fixed order: record the request start when DebugConfig.enabled is set, stop early if the
 * network is down, record a debug copy of the parameters, then subscribe through the inherited
 * request with a UiSubscriber. Success goes to onQueryDataLoaded and each failure path goes to
 * onItemClick2. When debug recording is on, every branch closes the TestDataCache record opened at
 * the start, using the same startTime and URL.
 */
package com.android.jietian.seaeasily.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.http.api.AppUtilsApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.QueryDataContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryDataResult;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter whose view comes from the inherited view field; here the inherited token field is used
 * only to key debug records.
 */
public class AppUtilsListPresenter extends BasePresenter<QueryDataContract.View2> {

    private AppUtilsApi appUtilsService;

    public AppUtilsListPresenter(AppUtilsApi appUtilsService) {
        this.appUtilsService = appUtilsService;
    }

    /**
     * The token parameter is what is sent to the server, while debug records are keyed by the
     * presenter's own token field, so the two can differ.
     */
    public void loadAppUtilsList(String token) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.APP_UTILS_LIST_URL);
        }
        // Going offline exits before any network call, passes an empty message to onItemClick2,
        // and closes the debug record as failed.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.APP_UTILS_LIST_URL,
                        "");
            }
            view.onItemClick2("");
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("versionNum", getVersionCode() + "");
            params.put("type", "");
            TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.APP_UTILS_LIST_URL, params);
        }
        // getVersionCode is called again here, so the logged version and the sent version come
        // from two separate lookups of the same package.
        request(appUtilsService.getAppUtilsList(token, getVersionCode(), 1), new
                UiSubscriber("appUtilsList") {
                    @Override
                    protected void handleData(Object data) {
                        // Unchecked cast to QueryDataResult; a payload of another type throws
                        // ClassCastException here.
                        onNext((QueryDataResult) data);
                    }

                    @Override
                    protected void showError(String errorString) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(AppUtilsListPresenter.this.token, startTime,
                                    ApiEndpoints.APP_UTILS_LIST_URL, errorString + "");
                        }
                        view.onItemClick2(errorString);
                    }

                    protected void onNext(QueryDataResult result) {
                        // Success needs both error_code 0 and a non-null result; a code of 0 with
                        // a null result falls into the failure branch. An empty list still counts
                        // as success and logs a count of "0".
                        if (result.getError_code() == 0 && result.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(AppUtilsListPresenter.this.token, startTime,
                                        ApiEndpoints.APP_UTILS_LIST_URL, JSON.toJSONString(result.getResult()),
                                        result.getResult().size() + "");
                            }
                            view.onQueryDataLoaded(result);
                        } else {
                            String reason = result.getReason();
                            // A null or empty reason becomes the empty string, so the view never
                            // receives null.
                            if (StringUtils.isEmpty(reason)) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(AppUtilsListPresenter.this.token, startTime,
                                        ApiEndpoints.APP_UTILS_LIST_URL, reason + "");
                            }
                            view.onItemClick2(reason);
                        }
                    }
                });
    }

    /**
     * Reads the installed package's versionCode. If the package manager cannot find the app's own
     * package, it prints the stack trace and returns -1, which is then sent as the version.
     */
    private int getVersionCode() {
        PackageManager manager = AppContext.getContext().getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
