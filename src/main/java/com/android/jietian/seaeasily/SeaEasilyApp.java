/*
 * Application subclass that sets up the app's libraries at startup and keeps a list of open
 * activities. The static block sets share-platform keys when the class loads, before onCreate
 * runs. onCreate silences main-looper logging, then sets up analytics, xUtils and AppContext, push
 * registration, the X5 web kernel and crash reporting. Activities register with addActivity and
 * removeActivity, and the most recently added one counts as the top one.
 */
package com.android.jietian.seaeasily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Printer;

import com.android.jietian.seaeasily.service.MyPushIntentService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SeaEasilyApp extends MultiDexApplication {
    /**
     * Set in onCreate before push registration, because the push success callback uses it to reach
     * preferences and to start the binding service.
     */
    private static SeaEasilyApp instance;
    /**
     * Kept in the order activities were added, so the last entry is the one isTopActivity treats
     * as topmost.
     */
    private List<Activity> activities = new ArrayList<>();

    static {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // 屏蔽主线程 Looper 的消息日志
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String s) {
            }
        });

        Config.isJumptoAppStore = true;
        UMConfigure.init(this, "", "",UMConfigure.DEVICE_TYPE_PHONE ,"");
        MobclickAgent.setDebugMode(true);

        if (instance == null) { instance = this; }
        instance = this;
        x.Ext.init(this);

        AppContext.init(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回设备token(deviceToken)
                FileLogger.error("sPush","deviceToken:" + deviceToken);
                // The device token is saved before the login check, so it is stored even when no
                // alias binding starts.
                ConfigPreferences.getInstance(instance).saveString("device_token", deviceToken);
                // 若用户已经登录, 则绑定到别名中
                String token = ConfigPreferences.getInstance(instance).getString2("token");
                // A non-empty stored token counts as a logged-in user; an empty or missing token
                // skips PushBindService.
                if (!TextUtils.isEmpty(token)) {
                    // 别名绑定
                    Intent intent = new Intent(instance, PushBindService.class);
                    startService(intent);
                }
            }
            @Override
            public void onFailure(String s, String s1) {
                FileLogger.error("sPush","友盟初始化失败:" + s + "  " + s1);
            }
        });
        //设置接收消息的服务
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);


        // 预加载x5内核
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                FileLogger.debug("sWeb","TBS X5内核加载成功");
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                FileLogger.error("sWeb","加载内核是否成功:" + arg0);

            }
        });


        //获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        //获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        //设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads crash reports: the one whose name equals the package name,
        // or any process whose name could not be read. Example: "pkg" uploads, "pkg:push" does
        // not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        //初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);



    }


    /** 添加Activity到容器中 */
    public void addActivity(Activity activity) {
       activities.add(activity);
    }

    /** 移除指定Activity */
    public void removeActivity(Activity activity) {
        if(activities.contains(activity)) {
            // remove(Object) drops only the first match, so an activity that was added twice stays
            // in the list once.
            activities.remove(activity);
        }
    }


    /** 結束所有Activity */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // The list is cleared after finishing so it holds no finished activities; null entries are
        // skipped above.
        activities.clear();
    }

    // 判断某个Activity 界面是否在前台
    public boolean isTopActivity( Activity activity) {
        if (activities.isEmpty()) {
            return false;
        }
        // The last added activity counts as the top one, and it is compared by reference.
        Activity topActivity = activities.get(activities.size() - 1);
        return topActivity == activity;
    }

    /** 获取设备当前进程名 **/
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name padded with NUL characters. trim strips them, because
            // it removes every leading and trailing character at or below a space. Any Throwable
            // is logged and gives null, and a failure while closing the reader is only logged.
            reader = new BufferedReader( new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }




}
