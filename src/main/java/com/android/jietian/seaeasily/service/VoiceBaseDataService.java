/*
 * Refreshes cached base data from the server each time the service is started. onStart fires seven
 * independent requests. Six of them POST a stored token through a shared xUtils HttpUtils. When a
 * reply's error_code is "0", they serialize part of the result back to JSON and hand it to
 * FocusDataStore on a new thread. The seventh, syncBaseData, asks AppApi for sea-area and
 * fishing-ground changes since stored timestamps. Replies arrive asynchronously and in any order,
 * and nothing can bind to the service.
 */
package com.android.jietian.seaeasily.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.ui.seaarea.bean.BaseData;
import com.android.jietian.seaeasily.ui.seaarea.request.ApiFactory;
import com.android.jietian.seaeasily.ui.seaarea.request.AppApi;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;
import com.android.jietian.seaeasily.ui.seaarea.util.SeasAndFishingUtil;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.FocusDataStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务:基础数据更新
 */

public class VoiceBaseDataService extends Service {

    /**
     * Created in onCreate and shared by all six token requests; the service lifecycle runs
     * onCreate before onStart, so it is set before any request is sent.
     */
    private HttpUtils httpUtils;
    /**
     * Set in onDestroy and read first in each token request's onSuccess, so a reply landing after
     * destruction is dropped instead of written to FocusDataStore; the syncBaseData callback does
     * not read it.
     */
    private boolean destroyed = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only does work when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        httpUtils = new HttpUtils();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each call below only queues a request and returns, so this order does not fix the order
        // in which replies are handled; every further start sends all seven again.
        fetchSeaFocusData();
        fetchTemplate();
        fetchFocusFanData();
        fetchFocusDataType();
        fetchFocusLevelConfig();
        syncBaseData();
        fetchGridAreaInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    // 获取网格区域信息
    private void fetchGridAreaInfo(){
        // The token is the only request parameter; with no stored token the request is skipped
        // with just a log line, and the cached grid areas stay as they were.
        String token = ConfigPreferences.getInstance(this).getString2("token");
        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getBaseGridAreaInfo", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                // parseObject turns the body into a JSONObject; a body that is not
                                // valid JSON throws JSONException, which is caught below.
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                // Any other error_code is ignored without logging, leaving the
                                // previously stored data in place.
                                if (code.equals("0")) {
                                    // For this endpoint the whole result is an array, unlike the
                                    // others, which unwrap result.list or result.data, or store
                                    // the result object.
                                    final String dataJson = jsonObject.getJSONArray("result").toJSONString();
                                    // The store call runs on a fresh thread so the write happens
                                    // off the thread delivering the callback; its outcome is not
                                    // checked.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FocusDataStore.getInstance().saveGridAreas(dataJson);
                                        }
                                    }).start();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the stored data is not touched.
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                // Network failures are dropped with no retry; the next start of the service is the
                // next attempt.
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    // 获取用户关心的海域数据
    private void fetchSeaFocusData(){
        String token = ConfigPreferences.getInstance(this).getString2("token");
        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seaBaseData/getSeaFocusData", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                if (code.equals("0")) {
                                    // Only the list array inside result is kept; for a reply such
                                    // as {"error_code":"0","result":{"list":[a,b]}}, the stored
                                    // string is [a,b].
                                    final String dataJson = jsonObject.getJSONObject("result").getJSONArray("list").toJSONString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FocusDataStore.getInstance().saveSeaFocusData(dataJson);
                                        }
                                    }).start();

                                }
                            }
                        } catch (JSONException e) {
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    // 获取模板
    private void fetchTemplate(){
        String token = ConfigPreferences.getInstance(this).getString2("token");
        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seaBaseData/getTemplate", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                if (code.equals("0")) {
                                    // Templates are stored as the whole result object
                                    // re-serialized.
                                    final String dataJson = jsonObject.getJSONObject("result").toJSONString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FocusDataStore.getInstance().saveTemplates(dataJson);
                                        }
                                    }).start();
                                }
                            }
                        } catch (JSONException e) {
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    // 获取关注数据类型
    private void fetchFocusDataType(){
        String token = ConfigPreferences.getInstance(this).getString2("token");
        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seaBaseData/getFoucusDataType", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                if (code.equals("0")) {
                                    final String dataJson = jsonObject.getJSONObject("result").toJSONString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The full result object is passed on as the data-type
                                            // set.
                                            FocusDataStore.getInstance().saveDataTypes(dataJson);
                                        }
                                    }).start();

                                }
                            }
                        } catch (JSONException e) {
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    // 获取关注扇区数据
    private void fetchFocusFanData(){
        String token = ConfigPreferences.getInstance(this).getString2("token");
        FileLogger.debug("sMap", "检查用户TOKEN是否失效请求");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seaBaseData/getFocusFanData", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                if (code.equals("0")) {
                                    // Only the data array inside result is stored as fan data;
                                    // other keys of result are discarded.
                                    final String dataJson = jsonObject.getJSONObject("result").getJSONArray("data").toJSONString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FocusDataStore.getInstance().saveFocusFanData(dataJson);
                                        }
                                    }).start();

                                }
                            }
                        } catch (JSONException e) {
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    // 获取关注数据的级别配置
    private void fetchFocusLevelConfig(){
        // Same token guard as the other fetches, without the preceding token-check log line.
        String token = ConfigPreferences.getInstance(this).getString2("token");
        if(TextUtils.isEmpty(token)) {
            FileLogger.debug("sMap", "当前TOKEN为空");
        }else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seaBaseData/getFocusLevelConfig", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!destroyed) {
                        try {
                            String result = responseInfo.result;
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("error_code");
                                if (code.equals("0")) {
                                    final String dataJson = jsonObject.getJSONObject("result").toJSONString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The level configuration is stored as the whole
                                            // result object.
                                            FocusDataStore.getInstance().saveLevelConfig(dataJson);
                                        }
                                    }).start();

                                }
                            }
                        } catch (JSONException e) {
                            FileLogger.debug("sMap", "数据转换失败:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    /**
     * 同步海域与渔场数据
     */
    protected void syncBaseData() {
        // Incremental sync: the server is sent the last sync time for each data set, and both
        // times move forward only after a non-empty reply has been handled.
        final ConfigPreferences config = ConfigPreferences.getInstance(this);
        JSONObject jsonObject = new JSONObject();
        String seafile = FileUtils.getDirPath() + "seaareas.json";
        String fishingfile = FileUtils.getDirPath() + "fishings.json";

        // If either cache file is missing or empty, both timestamps are reset even when only one
        // file is bad, so the two sets are always refetched together from the earliest date.
        if (!new File(seafile).exists() || !new File(fishingfile).exists()
                || new File(seafile).length() == 0 || new File(fishingfile).length() == 0) {
            config.saveString("seaareas", "1900-01-01 00:00:00");
            config.saveString("fishings", "1900-01-01 00:00:00");
        }

        // After a reset the data parameter is {"seaareas":"1900-01-01
        // 00:00:00","fishings":"1900-01-01 00:00:00"}, sent as one string value.
        jsonObject.put("seaareas", config.getString2("seaareas"));
        jsonObject.put("fishings", config.getString2("fishings"));
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("data", jsonObject.toJSONString());
        // When ApiFactory returns null, no sync is attempted and the stored times stay unchanged.
        AppApi mAppApi = (AppApi) ApiFactory.getApi("AppApi");
        if (mAppApi != null) {
            mAppApi.getBaseData(VoiceBaseDataService.this, parmas, new OnHandleCallback() {
                @Override
                public void onSucceed(Object obj) {
                    BaseData bean = (BaseData) obj;
                    // The times advance only if at least one of the two lists is non-empty; an
                    // empty reply leaves both where they were, so the same window is requested
                    // next time.
                    if ((bean.getFishings() != null && bean.getFishings().size() > 0)
                            || bean.getSeaareas() != null && bean.getSeaareas().size() > 0) {
                        // handleBaseData receives the whole bean, with both lists at once, before
                        // the times are moved.
                        SeasAndFishingUtil.handleBaseData(bean);
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Both keys get the same local device time, taken after handleBaseData
                        // returns and formatted like the reset value, e.g. 2000-01-02 03:04:05.
                        String datatime = format.format(new Date());
                        config.saveString("fishings", datatime);
                        config.saveString("seaareas", datatime);
                    }

                }

                // Failures and token rejections leave the timestamps untouched, so the next sync
                // repeats the same window.
                @Override
                public void onFailed(String desc) {

                }

                @Override
                public void onTokenFail() {

                }
            });
        }
    }
}
