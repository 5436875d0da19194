// Stand-in for Umeng push (com.umeng.message.PushAgent, not served). There is no push service to
// reach, so register answers through the callback's onFailure, on the main thread, as the real
// agent does when its server cannot be reached.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;
    private Class<?> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unreachable");
            }
        });
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        // The class is only stored; no message ever starts it.
        this.pushIntentServiceClass = serviceClass;
    }

    public Class<?> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    public void onAppStart() {
    }
}
