// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: sends form requests and downloads files through
// okhttp 3, calling back on the main thread as xUtils 2 does.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtils {
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OkHttpClient client;
    private int retryCount = 3;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) {
                    form.add(p[0], p[1] == null ? "" : p[1]);
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) {
                    u.addQueryParameter(p[0], p[1]);
                }
            }
            builder.url(u.build());
        }
        return start(new HttpHandler<T>(client, builder.build(), retryCount, null, false, callBack));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        Request request = new Request.Builder().url(url).build();
        return start(new HttpHandler<File>(client, request, retryCount, target, autoResume, callBack));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
