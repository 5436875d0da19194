// Stand-in for Umeng share/sign-in (com.umeng.socialize.UMShareAPI, not served). No QQ or WeChat app is
// reached: getPlatformInfo completes as a plain sign-in stand-in with a uid (also given as openid) and a
// name made on this device for the platform; deleteOauth completes at once. Callbacks run on the main
// thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Does nothing here; Umeng passes the result on to the platform SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        // Fixed per package and platform: a name-based UUID without dashes, 32 hex digits.
        String uid = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + platform.name())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 6));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }
}
