/*
 * Polls the server every ten seconds, after a one-second delay, to check whether the stored user
 * token is still valid, and stops itself once it is not. onStart registers a receiver for the
 * bind-cancel broadcast and starts a Timer whose thread calls checkTokenValidity; the receiver and
 * the check share tokenInvalid, the timer and the static running flag. An empty token, or an
 * error_code of 90 from the member-info request, broadcasts the token-invalidate action and ends
 * the service; the latter also clears the saved token.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class UserCheckService extends Service {

    /**
     * Static guard against a second start; onCreate and the cancel receiver reset it to false.
     */
    private static boolean running = false;

    /**
     * Created in onCreate and reused for every check request.
     */
    private HttpUtils httpClient;

    private PushCancelReceiver cancelReceiver;

    /**
     * Set by the cancel receiver or by an error_code of 90; the timer task stops the service on
     * its next tick when it sees it set.
     */
    private boolean tokenInvalid = false;
    private Timer timer;

    /**
     * Reacts only to the bind-cancel action; the timer is cancelled and the service stopped only
     * when the timer exists, which is the case after onStart.
     */
    private class PushCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.debug("sMap", "用户TOKEN检测收到广播");
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.android.jietian.seachart.push_bind_cancel".equals(action)) {
                FileLogger.debug("sMap", "用户TOKEN检测收到退出广播");
                tokenInvalid = true;
                running = false;
                if (timer != null) {
                    timer.cancel();
                    stopSelf();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = false;
        tokenInvalid = false;
        httpClient = new HttpUtils();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // The receiver exists only if onStart ran; after unregistering, the field is cleared.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (running) {
            return;
        }

        running = true;

        new Handler();
        cancelReceiver = new PushCancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.jietian.seachart.push_bind_cancel");
        registerReceiver(cancelReceiver, filter);

        // First check after 1000 ms, then every 10000 ms on the Timer's own thread, so the checks
        // run off the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (tokenInvalid) {
                    UserCheckService.this.stopSelf();
                    timer.cancel();
                }
                checkTokenValidity();
            }
        }, 1000, 10000);
    }

    private void checkTokenValidity() {
        boolean offline = ConfigPreferences.getInstance(getApplicationContext()).getBoolean2("is_ais_offline");
        // When the offline setting is on or there is no network, the tick does nothing and the
        // next tick tries again.
        if (!offline && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            String token = ConfigPreferences.getInstance(UserCheckService.this).getString2("token");
            // An empty token is reported as invalid right away, without any request, and the
            // service stops. The timer is cancelled as well.
            if (TextUtils.isEmpty(token)) {
                FileLogger.debug("sMap", "当前TOKEN为空");
                timer.cancel();
                Intent localIntent = new Intent("com.android.jietian.seachart.user_token_invalidate");
                sendBroadcast(localIntent);
                stopSelf();
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                // The token is posted as a form field to the member-info endpoint; the callback
                // runs when the response arrives.
                httpClient.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "app/getMemberInfo",
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                try {
                                    JSONObject resultObject = JSON.parseObject(result);
                                    if (resultObject != null) {
                                        // A missing error_code fails the unboxing and ends in the
                                        // generic catch, like malformed JSON; both are only
                                        // logged, so the next tick checks again.
                                        int errCode = resultObject.getInteger("error_code");
                                        // Only 90 is treated as an invalid token; any other code
                                        // leaves the service polling.
                                        if (errCode == 90) {
                                            tokenInvalid = true;
                                            timer.cancel();
                                            // With the stored token cleared, any later check takes
                                            // the empty-token branch.
                                            ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", null);
                                            Intent intent = new Intent("com.android.jietian.seachart.user_token_invalidate");
                                            sendBroadcast(intent);
                                            UserCheckService.this.stopSelf();
                                        }
                                    }
                                } catch (JSONException e) {
                                    FileLogger.debug("sMap", "检测用户token是否有效失败:" + e.getMessage());
                                } catch (Exception e) {
                                    FileLogger.debug("sMap", "检测用户token是否有效错误:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Network errors are only logged and polling goes on.
                                FileLogger.debug("sMap", "检测用户token是否有效错误:" + msg);
                            }
                        });
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
