/*
 * Fetches channel size information and water-depth information by name through RiverSdApi, and
 * reports each outcome to the RiverSdContract view. Both load methods read the saved token from
 * ConfigPreferences and stop early on a missing token or no network. Otherwise they pass the API
 * call to the inherited request method with a UiSubscriber. That subscriber sorts the HttpResult
 * into null, error, token-expired and success branches, and errors reported to showError go
 * straight to the view. While DebugConfig.enabled is set, each path also writes TestDataCache
 * start, update and fail or succeed records keyed by the inherited token field and one start
 * timestamp.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverSdInfoResult;
import com.android.jietian.seaeasily.bean.RiverSdLevelResult;
import com.android.jietian.seaeasily.http.api.RiverSdApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.RiverSdContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 长江航道尺寸与水深信息
 */

public class RiverSdPresenter extends BasePresenter<RiverSdContract.View2> {
    /**
     * Set once through the constructor. RiverSdPresenterFactory supplies it from a Provider.
     */
    private RiverSdApi api;

    public RiverSdPresenter(RiverSdApi riverApi) {
        api = riverApi;
    }

    /**
     * Description:获取长江航道尺寸信息
     */
    public void loadSdInfo() {
        // Captured before any early exit, so every debug record for this call shares one start
        // time.
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, start, ApiEndpoints.SD_INFO_URL);
        }

        // This local token shadows the inherited token field. The preference value is what gets
        // sent to the API, while this.token keys the debug records. The lines above this
        // declaration already refer to the field.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        // A null or empty saved token skips the request entirely and goes to handleTokenExpired.
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, start, ApiEndpoints.SD_INFO_URL, "");
            }
            handleTokenExpired();
        } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, start, ApiEndpoints.SD_INFO_URL, "");
            }
            view.onItemClick2("");
        } else {
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                TestDataCache.updateRequestUrl(this.token, start, ApiEndpoints.SD_INFO_URL, params);
            }
            // The anonymous subscriber captures start and reads view only when a callback fires,
            // so view must still be set at that point.
            request(api.getSdInfo(token), new UiSubscriber("getSdInfo") {
                @Override
                protected void showError(String error) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL, "" + error);
                    }
                    view.onItemClick2(error);
                }

                @Override
                protected void handleData(Object data) {
                    // This is an unchecked cast. A payload that is not an HttpResult throws
                    // ClassCastException here, and the generic result type is not checked at
                    // runtime.
                    handleResult((HttpResult<RiverSdInfoResult>) data);
                }

                protected void handleResult(HttpResult<RiverSdInfoResult> data) {
                    if (data == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL, "");
                        }
                        view.onItemClick2("获取长江航道尺寸信息失败");
                    } else if ((data.getError_code() != 0) || (data.getResult() == null)) {
                        if (data.getError_code() == 90) {
                            FileLogger.debug("sMap", "---->长江航道尺寸信息TOKEN失效<-----");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL, "");
                            }
                            handleTokenExpired();
                        } else {
                            String msg = data.getReason();
                            // A null reason becomes an empty string, so the view never receives
                            // null from this branch.
                            if (msg == null || msg.isEmpty()) {
                                msg = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL, "" + msg);
                            }
                            view.onItemClick2(msg);
                        }
                    } else {
                        if (DebugConfig.enabled) {
                            // A null sdInfos list is logged as a debug failure, yet the view still
                            // receives it through onRiverSdInfosLoaded below.
                            if (data.getResult().getSdInfos() == null) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL, "");
                            } else {
                                TestDataCache.succeedRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_INFO_URL,
                                        JSON.toJSONString(data.getResult().getSdInfos()), "" + data.getResult().getSdInfos().size());
                            }
                        }
                        view.onRiverSdInfosLoaded(data.getResult().getSdInfos());
                    }
                }
            });
        }
    }

    /**
     * Description:获取长江水深信息
     */
    public void loadSdLevel(String name) {
        // Follows the same flow as loadSdInfo, but failures go to onRiverSdFailure instead of
        // onItemClick2. The exception is the no-network case, which still uses onItemClick2.
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL);
        }

        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "");
            }
            handleTokenExpired();
        } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "");
            }
            view.onItemClick2("");
        } else {
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("name", name);
                TestDataCache.updateRequestUrl(this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, params);
            }
            // name is forwarded to getSdYbInfoByName as given, with no empty check.
            request(api.getSdYbInfoByName(token, name), new UiSubscriber("getSdLevel") {
                @Override
                protected void showError(String error) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "" + error);
                    }
                    view.onRiverSdFailure(error);
                }

                @Override
                protected void handleData(Object data) {
                    handleResult((HttpResult<RiverSdLevelResult>) data);
                }

                protected void handleResult(HttpResult<RiverSdLevelResult> data) {
                    if (data == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "");
                        }
                        view.onRiverSdFailure("");
                    } else if ((data.getError_code() != 0) || (data.getResult() == null)) {
                        if (data.getError_code() == 90) {
                            FileLogger.debug("sMap", "---->长江航道水深信息TOKEN失效<-----");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "");
                            }
                            handleTokenExpired();
                        } else {
                            String msg = data.getReason();
                            if (msg == null || msg.isEmpty()) {
                                msg = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "" + msg);
                            }
                            view.onRiverSdFailure(msg);
                        }
                    } else {
                        if (DebugConfig.enabled) {
                            // The debug success record needs at least one of sd7day or sdYear. The
                            // view gets the whole result either way, so it must tolerate both
                            // being null.
                            if (data.getResult().getSd7day() == null && data.getResult().getSdYear() == null) {
                                TestDataCache.failRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "");
                            } else {
                                TestDataCache.succeedRequest(RiverSdPresenter.this.token, start, ApiEndpoints.SD_YB_INFO_BY_NAME_URL,
                                        JSON.toJSONString(data.getResult()), "");
                            }
                        }
                        view.onRiverSdLevelLoaded(data.getResult());
                    }
                }
            });
        }
    }
}
