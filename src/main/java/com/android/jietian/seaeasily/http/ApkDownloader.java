/*
 * Downloads one APK at a time from a URL into the app's download directory. It reports progress,
 * failure and completion both to registered listeners and to a system notification. A single
 * shared instance keeps the status, the last progress value and the finished path, so a listener
 * added later is told the current state at once. downloadApk first prepares the local file,
 * refuses to start while status is 0, and then hands the transfer to the xUtils HttpUtils class.
 * That class's callbacks update the status, the notification, AppUpdateManager and the is_load_apk
 * preference.
 */
package com.android.jietian.seaeasily.http;

import android.text.TextUtils;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.NotificationHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApkDownloader {

    /**
     * 下载进度监听器
     */
    public interface DownloadListener {
        /**
         * 下载进度
         *
         * @param progress 当前下载进度值
         */
        void onProgress(int progress);

        /**
         * 下载失败
         *
         * @param reason 失败原因
         */
        void onFailed(String reason);

        /**
         * 下载完成
         *
         * @param localFile 本地文件
         */
        void onFinish(String localFile);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ApkDownloader instance;

    // 当前下载进度值
    private int progress;

    // 目标文件存储的APK路径
    private String apkPath;

    // -1 未开始，0 下载中，1 失败，2 完成
    private int status = -1;

    /**
     * Duplicates are kept out by addListener, but a null entry can be stored, so each notify loop
     * skips nulls.
     */
    private List<DownloadListener> listeners = new ArrayList<>();

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 下载APK文件
     *
     * @param apkUrl apk下载地址
     */
    public void downloadApk(final String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            status = 1;
            notifyFailed("下载地址错误");
            return;
        }
        String apkName = apkUrl.substring(apkUrl.lastIndexOf("/"));
        String dir = FileUtils.getDownloadDir();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The file is named after the last URL segment, so a later download from a URL with the
        // same last segment reuses the same local file.
        final String path = dir + File.separator + apkName;
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                FileLogger.debug("sMap", "创建文件创建失败");
            }
        }
        // An IOException from createNewFile is only logged, so this existence check is what
        // actually reports a failure to create the file.
        apkFile = new File(path);
        if (!apkFile.exists()) {
            status = 1;
            notifyFailed("创建本地APK文件失败");
            return;
        }
        // 正在下载时不重复下载
        if (status == 0) {
            notifyFailed("下载中");
            return;
        } else {
            // A previous status of 1 or 2 allows a fresh download; the callbacks below later move
            // the status from 0 to 1 or 2.
            status = 0;
        }
        NotificationHelper.getInstance().showNotification("e航海渔业版APK下载", "下载进度:0%");
        HttpUtils httpUtils = new HttpUtils();
        // HttpUtils writes the response to path and drives the three callbacks below.
        httpUtils.download(apkUrl, path, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                FileLogger.debug("sMap", "apk download success");
                status = 2;
                apkPath = path;
                // Records the finished file so AppUpdateManager can use it for installation.
                AppUpdateManager.getInstance().setLocalFile(path);
                NotificationHelper.getInstance().showFileNotification("下载完成",
                        "e航海渔业版APK文件下载完毕，点击安装。", new File(path));
                // Persists a flag in preferences that the APK has been downloaded.
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_load_apk", true);
                notifyFinish(path);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                FileLogger.debug("sMap", "下载失败:" + s);
                status = 1;
                notifyFailed("下载失败:" + s);
                NotificationHelper.getInstance().updateText("下载失败",
                        "e航海渔业版APK文件已下载失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The percentage is computed in long arithmetic before the cast: for current 512
                // and total 2048 this gives 512 * 100 / 2048 = 25.
                int p = (int) (current * 100 / total);
                progress = p;
                notifyProgress(progress);
                NotificationHelper.getInstance().updateProgress(p);
            }
        });
    }

    /**
     * 添加监听器
     *
     * @param listener 下载监听器
     */
    public void addListener(DownloadListener listener) {
        // A listener that is already registered is not added twice, but it still receives the
        // state replay below.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // 先查询当前进度
        if (listener == null) {
            return;
        }
        // Replays the current state to the new listener; with status -1 (not started) nothing is
        // called.
        if (status == 1) {
            listener.onFailed("下载失败");
        } else if (status == 0) {
            listener.onProgress(progress);
        } else if (status == 2) {
            listener.onFinish(apkPath);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener 下载监听器
     */
    public void removeListener(DownloadListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyFinish(String file) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (DownloadListener l : listeners) {
            if (l != null) {
                l.onFinish(file);
            }
        }
    }

    private void notifyProgress(int progress) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (DownloadListener l : listeners) {
            if (l != null) {
                l.onProgress(progress);
            }
        }
    }

    private void notifyFailed(String reason) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (DownloadListener l : listeners) {
            if (l != null) {
                l.onFailed(reason);
            }
        }
    }
}
