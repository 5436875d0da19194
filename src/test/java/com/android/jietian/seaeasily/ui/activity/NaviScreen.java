package com.android.jietian.seaeasily.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.SosSessionManager;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the main chart screen: a stored login (no chart licence key), no position fix yet, the two SOS
 * services' binders handed over by the host, and the screen started as the app starts it.
 */
final class NaviScreen {

    private NaviScreen() {
    }

    static void storeLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigPreferences prefs = ConfigPreferences.getInstance(app);
        prefs.saveString("token", "token-1");
        prefs.saveString("user_phone", "13800000000");
        prefs.saveString("member_id", "1");
        SosSessionManager.getInstance().setState(0);
        // No fix yet: a fresh location service on this host's location manager.
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, SosHelpService.class), new ComponentName(app, SosHelpService.class),
                Robolectric.setupService(SosHelpService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, SosMessageService.class), new ComponentName(app, SosMessageService.class),
                Robolectric.setupService(SosMessageService.class).onBind(null));
    }

    static void stopServer() throws Exception {
        if (StandInServer.isRunning()) {
            StandInServer.stop();
            StandInSession.restoreServerConfig();
        }
    }

    static void signedInAgainstServer(String phone) throws Exception {
        StandInSession.startServer();
        StandInSession.signIn(phone);
    }

    /** A GPS fix, as the phone's location manager reports it. */
    static void gpsFixAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService.getInstance();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    static NaviActivity start() {
        NaviActivity activity = Robolectric.buildActivity(NaviActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
