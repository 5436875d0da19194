/*
 * Loads the harbour list and the default route between two harbours, and turns each server reply
 * into one view callback. Both methods take the same path. They stamp a start time and check
 * connectivity. When offline, they throttle a notice through the static AppConstants timestamp and
 * counter. When online, they reset that counter and send the call through request() with a
 * UiSubscriber. When DebugConfig.enabled is set, each branch also records the start, the URL
 * parameters and a success or failure in TestDataCache under that start time, keyed by the
 * inherited token field rather than the token argument.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.PortBean;
import com.android.jietian.seaeasily.bean.PortRouteBean;
import com.android.jietian.seaeasily.http.api.PortRouteApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.PortRouteContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound to PortRouteContract.View2. Data reaches the view through onPortCitiesLoaded and
 * onPortRouteLoaded. Error text goes through onItemClick2 for harbours and onPortRouteFailure for
 * routes.
 */
public class HarbourPresenter extends BasePresenter<PortRouteContract.View2> {

    /**
     * Set once by the constructor, which the factory fills from its provider. Both load methods
     * build their observables from it.
     */
    private PortRouteApi api;

    public HarbourPresenter(PortRouteApi api) {
        this.api = api;
    }

    //获取所有港口信息
    public void loadHarbours(final String token) {
        // Captured once so that TestDataCache can tie together the start, URL update and outcome
        // entries of this one request, including entries logged later from the subscriber
        // callbacks.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long time = System.currentTimeMillis() - AppConstants.timestamp;
            // Offline notices are throttled through static state. A message is shown only if fewer
            // than three have been shown since the network was last seen up, and at least 60000 ms
            // have passed since the last one. Example: a notice at T with counter 0 leaves counter
            // 1. A call at T+30s stays silent. A call at T+60s shows the second notice and leaves
            // counter 2.
            if (AppConstants.counter < 3 && time >= 60000) {
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                // Both values change only when a notice is actually shown, so a silent call does
                // not restart the one-minute wait.
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, "");
            }
        } else {
            // A successful connectivity check re-arms the offline notice, so a later outage can
            // again show up to three messages.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> parameters = new HashMap<>();
                // The token argument, not the inherited field, is what goes to the server and into
                // the recorded parameters.
                parameters.put("token", token);
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, parameters);
            }
            // Replies arrive in handleData and transport failures in showError. The subscriber's
            // callbacks reach the view and the start time through the enclosing method's final
            // locals.
            request(api.getHarbourList(token), new UiSubscriber("getHarbourList") {

                @Override
                protected void handleData(Object object) {
                    // Unchecked cast; the reply is taken to carry a PortBean payload.
                    HttpResult<PortBean> result = (HttpResult<PortBean>) object;
                    handleResult(result);
                }

                // Dispatches on the reply in four ways. A null reply shows a fixed message.
                // error_code 0 passes the harbours to the view. Code 90 calls handleTokenExpired
                // with no view message. Any other code shows the server's reason.
                protected void handleResult(HttpResult<PortBean> result) {
                    if (result == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, "");
                        }
                        view.onItemClick2("港口信息为空");
                    } else if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // This null check only decides whether the debug log records success
                            // with the list size or a failure. The view call below receives the
                            // list either way.
                            if (result.getResult().getHarbours() != null) {
                                TestDataCache.succeedRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, JSON.toJSONString(result.getResult().getHarbours()), result.getResult().getHarbours().size() + "");
                            } else {
                                TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, "");
                            }
                        }
                        view.onPortCitiesLoaded(result.getResult().getHarbours());
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        String msg = result.getReason();
                        // When StringUtils.isEmpty accepts the reason, it is replaced by the empty
                        // string before it is logged and shown.
                        if (StringUtils.isEmpty(msg)) {
                            msg = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, msg + "");
                        }
                        view.onItemClick2(msg);
                    }
                }

                @Override
                protected void showError(String error) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.HARBOUR_LIST_URL, error + "");
                    }
                    view.onItemClick2(error);
                }
            });
        }
    }

    //根据起点和终点港口获取默认航线信息
    public void loadDefaultRoute(final String token, final int from, final int to) {
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long time = System.currentTimeMillis() - AppConstants.timestamp;
            // Uses the same static timestamp and counter as loadHarbours, so notices from either
            // method count against one shared limit.
            if (AppConstants.counter < 3 && time >= 60000) {
                view.onPortRouteFailure(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, "");
            }
        } else {
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("token", token);
                parameters.put("start", from + "");
                parameters.put("end", to + "");
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, parameters);
            }
            request(api.getDefaultLine(token, from, to), new UiSubscriber("getDefaultLine") {
                @Override
                protected void handleData(Object object) {
                    HttpResult<PortRouteBean> result = (HttpResult<PortRouteBean>) object;
                    handleResult(result);
                }

                protected void handleResult(HttpResult<PortRouteBean> result) {
                    if (result == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, "");
                        }
                        view.onPortRouteFailure("航线数据为空");
                    } else if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // On success the log records the route name as its summary. A null
                            // payload is logged as a failure but is still passed to
                            // onPortRouteLoaded.
                            if (result.getResult() == null) {
                                TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, "");
                            } else {
                                TestDataCache.succeedRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, JSON.toJSONString(result.getResult()), result.getResult().getName() + "");
                            }
                        }
                        view.onPortRouteLoaded(result.getResult());
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        String msg = result.getReason();
                        if (StringUtils.isEmpty(msg)) {
                            msg = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, msg + "");
                        }
                        // Non-zero codes other than 90 show the reason, or an empty string if
                        // StringUtils.isEmpty accepts it.
                        view.onPortRouteFailure(msg);
                    }
                }

                @Override
                protected void showError(String error) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(HarbourPresenter.this.token, startTime, ApiEndpoints.DEFAULT_LINE_URL, error + "");
                    }
                    view.onPortRouteFailure(error);
                }
            });
        }
    }

}
