/*
 * Registers this device's push token with the server for the logged-in user and keeps retrying
 * until it succeeds. onCreate reads the login token and device token from preferences. The first
 * onStart registers a receiver for the cancel broadcast, then either stops when a token is missing
 * or starts a thread that calls bindDeviceToken. Each attempt POSTs both tokens. Any reply other
 * than error_code 0 with a result whose success is true, and any HTTP failure or parse error,
 * calls bindDeviceToken again at once. The loop ends on success, when a cancel broadcast has been
 * received, or when the is_ais_offline preference is set.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 用户绑定的服务
 */
public class PushBindService extends Service{

    /** 用户登录的token */
    private String token;
    /** 推送的端token */
    private String deviceToken;
    /** 请求类 */
    private HttpUtils httpUtils;

    /** 是否已经注册 */
    private boolean registered = false;

    /***取消绑定接收器 */
    private CancelReceiver cancelReceiver;

    /**
     * Set by CancelReceiver and checked at the start of each bind attempt.
     */
    private boolean cancelled = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.token = ConfigPreferences.getInstance(this).getString2("token");
        this.deviceToken = ConfigPreferences.getInstance(this).getString2("device_token");
        // Reset for each new service instance, so a restarted service registers the receiver
        // again.
        this.registered = false;
        httpUtils = new HttpUtils();
        this.cancelled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null !=cancelReceiver){
            // Skipped when onStart never ran, since the receiver would not be registered.
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }



    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // 注册退出广播
        if(!registered) {
            cancelReceiver = new CancelReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.jietian.seachart.push_bind_cancel");
            registerReceiver(cancelReceiver, intentFilter);
            registered = true;

            // The receiver is already registered at this point, so stopping here still relies on
            // onDestroy to unregister it.
            if(token == null || deviceToken == null || token.isEmpty() || deviceToken.isEmpty()){
                stopSelf();
            }else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bindDeviceToken();
                    }
                }).start();
            }
        }
    }

    private void bindDeviceToken() {
        // 取消绑定，退出循环
        if(cancelled) {
            stopSelf();
            return;
        } else if(ConfigPreferences.getInstance(this)
                .getBoolean2("is_ais_offline")) {
            // 离线AIS，不绑定
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("deviceToken", deviceToken);
        FileLogger.debug("sPush", "服务器绑定device token:" + ServerConfig.baseUrl + "app/saveDeviceToken"  +
                "?token=***&deviceToken=" + deviceToken);
        // The device token is logged in clear text, while the login token is masked as ***.
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "app/saveDeviceToken", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultJson = responseInfo.result;
                FileLogger.debug("sPush", "device token绑定结果:" + resultJson);
                try {
                    JSONObject json = JSON.parseObject(resultJson);
                    if (json != null) {
                        // A missing error_code makes the Integer unboxing throw, and the catch
                        // below retries.
                        int errorCode = json.getInteger("error_code");
                        if (errorCode == 0) {
                            String result = json.getString("result");
                            if (result == null || result.isEmpty()) {
                                bindDeviceToken();
                                return;
                            }
                            JSONObject resultJson2 = JSON.parseObject(result);
                            if (resultJson2 == null) {
                                bindDeviceToken();
                                return;
                            }
                            // A missing success key makes the unboxing throw, which is caught and
                            // retried the same way.
                            if(resultJson2.getBoolean("success")) {
                                stopSelf();
                            } else {
                                bindDeviceToken();
                            }
                        } else{
                            bindDeviceToken();
                        }
                    } else {
                        bindDeviceToken();
                    }
                } catch (JSONException e) {
                    bindDeviceToken();
                } catch (Exception e) {
                    bindDeviceToken();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Retries immediately with no delay, so an unreachable server keeps the loop
                // running until cancelled.
                bindDeviceToken();
            }
        });
    }


    /**
     * Runs on the main thread and only raises the cancelled flag; the bind loop acts on it at its
     * next attempt.
     */
    private class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            String action = intent.getAction();
            if("com.android.jietian.seachart.push_bind_cancel".equals(action)) {
                cancelled = true;
            }
        }
    }
}
