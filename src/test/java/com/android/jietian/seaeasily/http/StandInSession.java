package com.android.jietian.seaeasily.http;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server on a free local port as the app's SERVER_BASE, a signed-in
 * account whose token the app keeps, and a wait that lets main-thread callbacks run.
 */
public final class StandInSession {

    private StandInSession() {
    }

    /**
     * Port 0 asks the system for a free port. The socket is closed before returning, so another
     * process could take the port before it is used.
     */
    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static void startServer() throws IOException {
        StandInServer.start(freePort());
        // Both URL fields are set; restoreServerConfig reverses this.
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = StandInServer.baseUrl();
    }

    /** Points ServerConfig back at the manifest's SERVER_BASE; tests that repoint it call this in @After. */
    public static void restoreServerConfig() throws Exception {
        // Read from the manifest meta-data SERVER_BASE of the app under test.
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = AppContext.getContext().getPackageManager()
                .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("SERVER_BASE");
    }

    /** Signs in as the app does after a password login and stores the token and phone. */
    public static String signIn(String phone) throws IOException {
        // The account is created first with a fixed password, so sign-in works on a freshly
        // started server. The login below must send the same password.
        StandInServer.addAccount(phone, "pw123456");
        Request request = new Request.Builder().url(ServerConfig.baseUrl + "app/login1_0")
                .post(new FormBody.Builder().add("phone", phone).add("password", "pw123456").build()).build();
        // The login runs synchronously on the calling thread, and the body is expected to hold
        // result.token.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        String token = JSON.parseObject(body).getJSONObject("result").getString("token");
        ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());
        // Stored under "token" and "user_phone", the keys under which the app keeps them.
        prefs.saveString("token", token);
        prefs.saveString("user_phone", phone);
        return token;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper lets posted callbacks run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The 20 ms pause gives background threads time to progress between checks.
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met at the final moment still counts.
        return condition.call();
    }
}
