package com.android.jietian.seaeasily.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.OverviewAnimator;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.SosSessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mellerio.skia.YimaLib;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support for the main chart screen: a stored login (no chart licence key), no position fix yet, the two SOS
 * services' binders handed over by the host, and the screen started as the app starts it.
 */
final class NaviScreen {

    /** The screens the running test opened; stopServer closes them, as leaving them does. */
    private static final List<ActivityController<NaviActivity>> opened = new ArrayList<>();

    private NaviScreen() {
    }

    /**
     * Starts each chart-screen test from the same state. The stores, preferences, shared
     * singletons and SOS binders are all set up before any screen opens, because the screen reads
     * them as it starts.
     */
    static void storeLogin() throws Exception {
        // An empty track_route.db: the store singletons keep the database of an earlier test class.
        new LocalStoreTestBase() { }.freshStoresForLoggedInUser();
        Application app = RuntimeEnvironment.getApplication();
        ConfigPreferences prefs = ConfigPreferences.getInstance(app);
        prefs.saveString("token", "token-1");
        prefs.saveString("user_phone", "13800000000");
        prefs.saveString("member_id", "1");
        SosSessionManager.getInstance().setState(0);
        // the panel stack back pops is process-wide: earlier screens in this JVM may have left panels on it
        AppConfig.getInstance().reset();
        // Done before any screen exists, so the first LocationService.getInstance() builds a
        // service on this test's location manager.
        freshLocationService();
        // With these, a bindService for either SOS service gets the binder of a service set up
        // here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, SosHelpService.class), new ComponentName(app, SosHelpService.class),
                Robolectric.setupService(SosHelpService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, SosMessageService.class), new ComponentName(app, SosMessageService.class),
                Robolectric.setupService(SosMessageService.class).onBind(null));
    }

    /**
     * Closes the screens the test opened (their simulation timer and location listener would otherwise go on moving
     * the shared chart in later tests) and stops the stand-in server.
     */
    static void stopServer() throws Exception {
        // Screens close first, while the server is still up, so nothing they do on closing meets a
        // stopped server.
        for (ActivityController<NaviActivity> controller : opened) {
            controller.close();
        }
        opened.clear();
        // Stopping and restoring happen only when a test started the server; chart tests that
        // never sign in skip both.
        if (StandInServer.isRunning()) {
            StandInServer.stop();
            StandInSession.restoreServerConfig();
        }
    }

    static void signedInAgainstServer(String phone) throws Exception {
        StandInSession.startServer();
        StandInSession.signIn(phone);
    }

    /** No fix yet: a fresh location service on this host's location manager. */
    static void freshLocationService() throws Exception {
        // Clears the static singleton so the next getInstance() makes a new service. Renaming that
        // field makes this throw NoSuchFieldException.
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void gpsFixAt(double lat, double lon) {
        report(gpsFix(lat, lon));
    }

    /** A GPS fix at this place, taken now. */
    static Location gpsFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The fix as the phone's location manager reports it, with GPS on. */
    static void report(Location fix) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the fix is sent.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is created before the fix is simulated, so it is already listening when the
        // fix arrives.
        LocationService.getInstance();
        shadowOf(lm).simulateLocation(fix);
    }

    /** The shared chart, without the vessel of this MMSI that an earlier test may have left on it. */
    static YimaLib chartWithoutShip(int mmsi) {
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        // A result of -1 means the vessel is not on the chart; any other value is the index that
        // RemoveOtherVessel takes.
        int stale = lib.GetOtherVesselPosOfMMSI(mmsi);
        if (stale > -1) {
            lib.RemoveOtherVessel(stale);
        }
        return lib;
    }

    /** A finger put down and lifted at this point of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one down time, and the up event comes 50 ms after the down, so
        // together they read as one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen set up as the app opens it, closed after the test. */
    static ActivityController<NaviActivity> setUp() {
        // setup() runs create, start, postCreate, resume and visible. Every controller is recorded
        // so that stopServer closes it.
        ActivityController<NaviActivity> controller = Robolectric.buildActivity(NaviActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    static NaviActivity start() {
        NaviActivity activity = setUp().get();
        // Runs the tasks the screen posted on start, including the one that begins the overview,
        // before waiting for the overview.
        shadowOf(Looper.getMainLooper()).idle();
        overviewPlayed();
        return activity;
    }

    /**
     * Waits for the opening overview animation (about 600 ms on a timer thread) to end, so it cannot move the chart
     * under a test: its last frame cancels its timer, then sets the chart.
     */
    private static void overviewPlayed() {
        try {
            Field field = OverviewAnimator.class.getDeclaredField("timer");
            field.setAccessible(true);
            String frame = OverviewAnimator.class.getName() + "$OverviewAnimationTask";
            // Fails after 5 s rather than hanging when the animation never ends.
            long end = System.currentTimeMillis() + 5000;
            // A cancelled timer alone is not enough. The last frame cancels the timer before it
            // sets the chart, so the wait also lasts while any thread is still inside an
            // OverviewAnimationTask frame.
            while (!overviewTimerCancelled((Timer) field.get(OverviewAnimator.getInstance()))
                    || Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                            .anyMatch(element -> element.getClassName().equals(frame))) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the overview animation did not end");
                }
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Timer.schedule throws IllegalStateException once the timer is cancelled. The probe is set 60
     * s out and cancelled at once, so it never runs. A new probe is made on every call, because a
     * TimerTask can be scheduled only once.
     */
    private static boolean overviewTimerCancelled(Timer timer) {
        try {
            TimerTask probe = new TimerTask() {
                @Override
                public void run() {
                }
            };
            timer.schedule(probe, 60000);
            probe.cancel();
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }
}
