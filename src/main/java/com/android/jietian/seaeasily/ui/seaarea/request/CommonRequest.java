/*
 * Wraps xUtils HTTP calls behind RequestCallback. getJson is the main path: it checks
 * connectivity, then builds a POST body from the caller's params, the stored token, a timestamp
 * and a signature. On success it hands the JSON to the caller and writes a cache copy on a
 * background thread; on error, or when offline, it replays that cached file if one exists. The
 * other methods are thinner: a GET file download, a plain GET, and two POSTs without signing or
 * caching.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileUtils2;
import com.android.jietian.seaeasily.util.SignUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 封装网络请求类 包含GET POST请求方法 提供回调
 */

public class CommonRequest {

    /**
     * Downloads url with GET straight to targetPath; object is held only weakly by
     * XutilFileCallBack to judge cancellation, and the saved File goes to onGetFile.
     */
    public static void getFileByGETRequest(Object object, final String url, final String targetPath, final RequestCallback callback) {

        RequestParams request = new RequestParams(url);
        request.setSaveFilePath(targetPath);
        x.http().get(request, new XutilFileCallBack(object) {

            @Override
            public void onSuccess(File file) {
                callback.onGetFile(file);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getMessage() + "" turns a null message into the text "null", so onFail never
                // receives null.
                callback.onFail(throwable.getMessage() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Needs a Context that can supply CONNECTIVITY_SERVICE; with an available network it sends the
     * request, otherwise it answers from the cache file or fails.
     */
    public static void getJson(final String url, final Context context, final Map<String, String> params, final RequestCallback callback) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Collects exactly the fields that are signed: caller params and token, but not the
        // timestamp, which SignUtil receives separately.
        final Map<String, String> map = new HashMap<String, String>();
        // getActiveNetworkInfo returns null when no network is active, which sends control to the
        // offline branch.
        if (networkInfo != null && networkInfo.isAvailable()) {
            RequestParams entity = new RequestParams(url);

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    entity.addBodyParameter(name, value);
                    map.put(name, value);
                }
            }
            ConfigPreferences preferences = ConfigPreferences.getInstance(context);

            // The token is sent and signed only when one is stored.
            if (preferences.getString2("token") != null) {
                entity.addBodyParameter("token", preferences.getString2("token"));
                map.put("token", preferences.getString2("token"));
            }
            // One millisecond value is both sent as timestamp and fed to the signature, so both
            // must come from this single read.
            long time = System.currentTimeMillis();
            entity.addBodyParameter("timestamp", time + "");
            // Without a stored secret, or if signing throws IOException, the request still goes
            // out without a sign field.
            if (preferences.getString2("secret") != null) {
                try {
                    String sign = SignUtil.sign(map, preferences.getString2("secret"), time + "");
                    entity.addBodyParameter("sign", sign);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.e("Url", url);

            FileLogger.debug("sMap", "请求开始:" + url);

            FileLogger.debug("sMap", "请求开始时间:" + System.currentTimeMillis());

            //获取json
            x.http().post(entity, new XutilStringCallBack(context) {

                @Override
                public void onSuccess(final String json) {

                    FileLogger.debug("sMap", "请求返回时间:" + System.currentTimeMillis());

                    // The caller gets the JSON before caching starts; the file write runs on a new
                    // thread so it does not hold up the callback thread.
                    callback.onGetJson(json);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int position = url.lastIndexOf("/");
                            // The cache name comes from the last path segment including its slash:
                            // .../weather/getFishingTxtInfo gives getCachePath() +
                            // "/getFishingTxtInfo.json".
                            String path = FileUtils.getCachePath() + url.substring(position) + ".json";
                            if (params != null) {
                                // getTree with pid "0" gets its own file; replace swaps every '.'
                                // in the full path, so a path ending /getTree.json ends
                                // /getTree1.json.
                                if (url.contains("getTree") && params.get("pid").equals("0")) {
                                    path = path.replace(".", "1.");
                                }
                            }

                            FileUtils2.writeFile(path, json);
                        }
                    });
                    thread.start();

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // The failure is reported first; if a cached copy exists, the caller then also
                    // gets onGetJson, so one request can produce both callbacks.
                    callback.onFail(throwable.getMessage() + "");

                    int position = url.lastIndexOf("/");
                    String path = FileUtils.getCachePath() + url.substring(position) + ".json";
                    if (params != null) {
                        if (url.contains("getTree") && params.get("pid").equals("0")) {
                            path = path.replace(".", "1.");
                        }
                    }
                    File file = new File(path);
                    String json = "";
                    if (file.exists()) {
                        json = FileUtils2.readFile(path);
                        callback.onGetJson(json);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            int position = url.lastIndexOf("/");
            // Here the name is taken after the slash: for .../app/version the file is
            // getCachePath() + "version.json".
            String path = FileUtils.getCachePath() + url.substring(position + 1) + ".json";
            if (params != null) {
                if (url.contains("getTree") && params.get("pid").equals("0")) {
                    path = path.replace(".", "1.");
                }
            }
            File file = new File(path);
            String json = "";
            // With no cache file the failure is called back, so offline callers always hear back.
            if (file.exists()) {
                json = FileUtils2.readFile(path);
                callback.onGetJson(json);
            } else {
                callback.onFail("network unavailable");
            }
        }
    }

    /**
     * Plain GET of url with no parameters, token, signature or cache; the Context also serves as
     * the page that decides cancellation.
     */
    public static void getJsonByGet(final String url, final Context context, final RequestCallback callback) {
        RequestParams entity_2 = new RequestParams(url);
        x.http().get(entity_2, new XutilStringCallBack(context) {
            @Override
            public void onSuccess(String result) {
                callback.onGetJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * POST with the caller's params, the stored token if there is one, and the screen size; it
     * adds no timestamp or sign and does no connectivity check or caching.
     */
    public static void getJsonNoToken(final String url, final Context context, final Map<String, String> params, final RequestCallback callback) {
        RequestParams entity = new RequestParams(url);

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                entity.addBodyParameter(name, value);
            }
        }
        if (ConfigPreferences.getInstance(context).getString2("token") != null)
            entity.addBodyParameter("token", ConfigPreferences.getInstance(context).getString2("token"));

        // Screen size is read from AppContext, not from the passed Context, and added with
        // addParameter rather than addBodyParameter.
        entity.addParameter("screenWidth", DensityUtil.getScreenWidth(AppContext.getContext()));
        entity.addParameter("screenHeight", DensityUtil.getScreenHeight(AppContext.getContext()));

        //获取json
        x.http().post(entity, new XutilStringCallBack(context) {
            @Override
            public void onSuccess(String result) {
                callback.onGetJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * POST carrying only the caller's params: no token, timestamp, sign, connectivity check or
     * cache.
     */
    public static void getJsonFromZHQX(final String url, final Context context, final Map<String, String> params, final RequestCallback callback) {
        RequestParams entity = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                entity.addBodyParameter(name, value);
            }
        }

        //获取json
        x.http().post(entity, new XutilStringCallBack(context) {
            @Override
            public void onSuccess(String result) {
                callback.onGetJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
