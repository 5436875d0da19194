// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: one request or download, run by okhttp on a
// worker thread, with its callbacks posted to the main Looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long LOADING_RATE = 1000;

    private final OkHttpClient client;
    private final Request request;
    private final int retryCount;
    private final String target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile Call call;
    private volatile boolean cancelled;
    private boolean paused;

    /**
     * target == null: the body is returned as a String; otherwise it is saved to target and the File returned.
     */
    public HttpHandler(OkHttpClient client, Request request, int retryCount, String target, boolean autoResume,
                       RequestCallBack<T> callBack) {
        this.client = client;
        this.request = request;
        this.retryCount = retryCount;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public void cancel() {
        cancelled = true;
        resume();
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /**
     * Holds the transfer where it is until resume() or cancel().
     */
    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    private synchronized void waitWhilePaused() throws IOException {
        while (paused && !cancelled) {
            try {
                wait(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        int tries = 0;
        while (true) {
            try {
                final ResponseInfo<T> info = execute();
                if (info != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                }
                return;
            } catch (final HttpException e) {
                fail(e);
                return;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                if (tries++ >= retryCount) {
                    fail(new HttpException(e));
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ResponseInfo<T> execute() throws IOException, HttpException {
        Request req = request;
        long resumeFrom = 0;
        File file = target == null ? null : new File(target);
        if (file != null && autoResume && file.isFile() && file.length() > 0) {
            resumeFrom = file.length();
            req = request.newBuilder().header("Range", "bytes=" + resumeFrom + "-").build();
        }
        call = client.newCall(req);
        if (cancelled) {
            call.cancel();
        }
        Response response = call.execute();
        try {
            if (response.code() == 416 && resumeFrom > 0) {
                // the file is already complete
                return new ResponseInfo<T>((T) file, response.code(), resumeFrom);
            }
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            if (file == null) {
                return new ResponseInfo<T>((T) body.string(), response.code(), contentLength);
            }
            boolean append = resumeFrom > 0 && response.code() == 206;
            if (!append) {
                resumeFrom = 0;
            }
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = contentLength < 0 ? -1 : contentLength + resumeFrom;
            long current = resumeFrom;
            long lastLoading = 0;
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    waitWhilePaused();
                    if (cancelled) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastLoading >= LOADING_RATE) {
                        lastLoading = now;
                        loading(total, current);
                    }
                }
            } finally {
                out.close();
            }
            loading(total < 0 ? current : total, current);
            return new ResponseInfo<T>((T) file, response.code(), contentLength);
        } finally {
            response.close();
        }
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                // isUploading is always false here: only download progress is reported, whereas
                // xUtils 2 also reports upload progress of a request body.
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    /**
     * Once cancelled, no callback runs, even one already queued; xUtils 2 tells the callback
     * through onCancelled instead.
     */
    private void post(final Runnable r) {
        if (cancelled) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
