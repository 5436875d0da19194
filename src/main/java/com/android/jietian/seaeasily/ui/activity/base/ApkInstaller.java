/*
 * Sends an APK file at a local path to the system package installer. On Android 8.0 and later it
 * first checks whether the app may install packages and, if not, opens the unknown-sources
 * settings and stops. Otherwise it dismisses the download notification, clears the saved loading
 * flag and cancels the update manager's work. It then checks that the file exists and starts an
 * ACTION_VIEW intent whose URI form depends on the Android version.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NotificationHelper;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, as BaseFragmentActivity does; BaseActivity and
 * BaseAFragmentActivity share it.
 */
final class ApkInstaller {

    /**
     * The settings screen's return reaches the calling activity's onActivityResult with this
     * request code; install does nothing further on that call, so the APK is not installed then.
     */
    static final int REQUEST_CODE_UNKNOWN_APP = 1000;

    /**
     * Private, so the class is never instantiated and only the static install is used.
     */
    private ApkInstaller() {
    }

    static void install(Activity activity, String localPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = activity.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //请求安装未知应用来源的权限
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_CODE_UNKNOWN_APP);
                return;
            }
        }

        // These four steps run before the file check, so the notification, flag and update manager
        // are reset even when the file turns out to be missing.
        FileLogger.debug("sMap", "调用安装APK");
        NotificationHelper.getInstance().dismiss();
        ConfigPreferences.getInstance(activity).saveBoolean("is_load_apk", false);
        AppUpdateManager.getInstance().cancel();
        File apkfile = new File(localPath);
        if (!apkfile.exists()) {
            ToastUtil.showShortToast(AppContext.getContext(), "下载APK文件不存在");
            return;
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags on the 7.0 path, or the
        // read grant would be wiped.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断版本大于等于7.0
            // "com.android.jietian.seaeasily.fishery.fileprovider"即是在清单文件中配置的authorities
            Uri contentUri = FileProvider.getUriForFile(activity, "com.android.jietian.seaeasily.fishery.fileprovider", apkfile);
            // 给目标应用一个临时授权
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below 7.0 the plain file URI is accepted by the installer.
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        activity.startActivity(i);
    }
}
