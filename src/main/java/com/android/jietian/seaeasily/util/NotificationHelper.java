/*
 * Posts and updates a single app notification for download progress and messages, through one
 * lazily created shared instance. One NotificationCompat.Builder is kept and reused, and every
 * show, update and dismiss call targets notification id 10000, so each call replaces or removes
 * that same notification. Settings from earlier calls, such as priority, auto-cancel and ticker,
 * stay on the builder for later posts.
 */
package com.android.jietian.seaeasily.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.NaviActivity;

import java.io.File;

public class NotificationHelper {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile NotificationHelper instance;

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Read when the instance is built, so AppContext must already hold a context before the first
     * getInstance call.
     */
    private Context context = AppContext.getContext();

    private NotificationHelper() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initBuilder();
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private void initBuilder() {
        builder = new NotificationCompat.Builder(context);
        // The initial content intent uses request code 1 with no flags. showNotification later
        // replaces it with a request-code-0 intent to the same activity.
        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(buildContentIntent(0))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    public void showNotification(String title, String msg) {
        Intent intent = new Intent(context, NaviActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setContentTitle(title)
            .setContentText(msg)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setTicker("e航海");
        // A zero maximum with zero progress removes any progress bar left by updateProgress.
        builder.setProgress(0, 0, false);
        notificationManager.notify(10000, builder.build());
    }

    public void updateProgress(int progress) {
        // Progress is a percentage out of 100. For example, 45 shows the bar at 45% with the text
        // 下载进度:45%.
        builder.setProgress(100, progress, false);
        builder.setContentText("下载进度:" + progress + "%");
        notificationManager.notify(10000, builder.build());
    }

    public void updateText(String title, String msg) {
        builder.setProgress(0, 0, false);
        builder.setContentText(msg);
        builder.setContentTitle(title);
        notificationManager.notify(10000, builder.build());
    }

    public void showFileNotification(String title, String msg, File file) {

    }

    public void dismiss() {
        cancelById(10000);
    }

    public void cancelById(int id) {
        notificationManager.cancel(id);
    }

    //设置点击通知的PendingIntent
    public PendingIntent buildContentIntent(int progressValue) {
        // The argument is passed to PendingIntent.getActivity as its flags value.
        return PendingIntent.getActivity(context, 1, new Intent(AppContext.getContext(), NaviActivity.class), progressValue);
    }
}
