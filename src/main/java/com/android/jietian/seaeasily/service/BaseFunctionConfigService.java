/*
 * Fetches app parameters for each start intent and stores one of them as a preference. With a
 * saved token it posts the token, a timestamp and a code to the app parameters endpoint, then
 * parses the reply into BaseFunctionData. It reads the appParams array from the result string and
 * saves IS_YANGZT_RIVER from the river_is_ok item. Any step that finds nothing or an error only
 * logs and leaves the preference unchanged.
 */
package com.android.jietian.seaeasily.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.BaseFunctionData;
import com.android.jietian.seaeasily.bean.BaseFunctionItem;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * @description 基础数据配置服务
 */

public class BaseFunctionConfigService extends IntentService {

    /**
     * Created once per service instance in the constructor and reused for every request.
     */
    private HttpUtils httpUtils;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public BaseFunctionConfigService(String name) {
        super(name);
        httpUtils = new HttpUtils();
    }

    /**
     * 默认构造函数
     */
    public BaseFunctionConfigService() {
        // Android creates services through this no-argument constructor; the name only labels the
        // worker thread.
        this("config_service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent mIntent) {

        FileLogger.error("sMap", "启动基础数据请求");

        String mToken = ConfigPreferences.getInstance(this)
                .getString2("token");

        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");

        // Without a token no request is sent, and the intent ends after logging.
        if (TextUtils.isEmpty(mToken)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", mToken);
            // The current time in milliseconds, as a decimal string.
            String random = System.currentTimeMillis() + "";
            params.addBodyParameter("timestamp", random);
            params.addBodyParameter("code", "function_type");

            // The send is asynchronous, so onHandleIntent returns before the reply arrives and the
            // callback runs later.
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl
                            + "app/getAppParams"
                    , params
                    , new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A null response or an empty body is only logged.
                            if (responseInfo != null && !StringUtils.isEmpty(responseInfo.result)) {
                                try {
                                    FileLogger.error("sBase", "基础数据信息:" + responseInfo.result);
                                    BaseFunctionData baseFunctionData = JSON.parseObject(responseInfo.result, BaseFunctionData.class);
                                    // An error_code of 0 marks success; any other code logs the
                                    // reason, or an empty string when the reason is null.
                                    if (baseFunctionData.getError_code() == 0) {
                                        //基础数据信息
                                        if (baseFunctionData.getResult() != null) {
                                            // The result is itself a JSON string, so it must be
                                            // parsed again to reach appParams.
                                            JSONObject jsonObject = JSON.parseObject(baseFunctionData.getResult());
                                            if (jsonObject.getString("appParams") != null) {
                                                List<BaseFunctionItem> items = JSON.parseArray(jsonObject.getString("appParams"), BaseFunctionItem.class);
                                                // A null or empty array means no parameters are
                                                // configured, and nothing is saved.
                                                if (items == null || items.isEmpty()) {
                                                    FileLogger.debug("sBase", "基础数据没有配置信息");
                                                } else {
                                                    for (BaseFunctionItem i : items) {
                                                        // Only the river_is_ok item matters: a value of "1"
                                                        // saves true and any other value saves false. If
                                                        // there are several such items, the last one wins.
                                                        if (i.getName().equals("river_is_ok")) {
                                                            //是否显示长江航道
                                                            if (i.getValue().equals("1")) {
                                                                FileLogger.debug("sBase", "基础数据配置：显示长江航道");
                                                                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("IS_YANGZT_RIVER", true);
                                                            } else {
                                                                FileLogger.debug("sBase", "基础数据配置：不显示长江航道");
                                                                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("IS_YANGZT_RIVER", false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                FileLogger.debug("sBase", "基础数据没有配置信息");
                                            }
                                        } else {
                                            FileLogger.debug("sBase", "基础数据没有配置信息");
                                        }
                                    } else {
                                        FileLogger.debug("sBase", "基础数据请求返回错误:" + (baseFunctionData.getReason() == null ? "" : baseFunctionData.getReason()));
                                    }
                                } catch (JSONException e) {
                                    // Only fastjson parse errors are caught here; the preference
                                    // keeps its old value.
                                    FileLogger.debug("sBase", "基础数据数据转换错误");
                                }
                            } else {
                                FileLogger.debug("sBase", "基本配置信息为空");
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Network failures are only logged; no retry is made.
                            FileLogger.debug("sBase", "基础数据请求错误:" + s);
                        }
                    });
        }
    }

}
