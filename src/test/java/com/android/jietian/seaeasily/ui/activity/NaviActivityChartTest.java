/*
 * Drives the main chart screen under Robolectric through its own buttons, touches and GPS fixes,
 * then checks the chart library, preferences, local databases and server replies that result. Most
 * tests sign in through StandInSession and start the screen through NaviScreen, then run the main
 * looper so posted work happens. Results that arrive later are polled with StandInSession.await or
 * with awaitTicking, which also moves the looper clock forward. tearDown resets the shared
 * singletons and the port property after each test, so a box connection or call setting does not
 * carry into the next one.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.NavigationInformationDao;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.service.NavigationInformationService;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.SosSessionManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import device.aiswifi.AisWifiBox;
import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import cn.zallavia.android.ehh.fishery.R;

/** Chart, AIS, SOS, favourites and track jobs of the main chart screen, each from its control. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityChartTest extends NaviScreenTestBase {

    /**
     * MMSI the chart-search test looks for: it goes to chartWithoutShip before the screen starts,
     * and the test waits until GetOtherVesselPosOfMMSI finds it before searching.
     */
    private static final int NEAR_SHIP = 412420001; // in the stand-in's AIS data, close to 30.0N 122.2E
    /**
     * MMSI the AIS-mode test waits for; when it reaches the chart's vessel list, that shows the
     * box connection delivers data.
     */
    private static final int BOX_SHIP = 413000001; // sent by the AIS Wi-Fi box stand-in, close to 30.6N 122.1E

    /**
     * Resets process-wide state that tests change: the call switch, the AIS client singleton, the
     * box server and the port property set by the AIS test.
     */
    @After
    public void tearDown() throws Exception {
        DebugConfig.callEnabled = false;
        AisClient.getInstance().destroy();
        AisWifiBox.stop();
        System.clearProperty("standin.aisbox.port");
    }

    /** A GPS fix with a heading, as the phone's location manager reports it. */
    private static void fixAt(double lat, double lon, float bearing) {
        // The bearing is added before reporting because the compass test's heading-up check
        // depends on the fix's heading.
        Location fix = NaviScreen.gpsFix(lat, lon);
        fix.setBearing(bearing);
        NaviScreen.report(fix);
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    private static boolean awaitTicking(Callable<Boolean> condition, long millis) throws Exception {
        // Each pass moves looper time 200 ms and then sleeps 20 ms, so a 15000 ms limit allows at
        // most about 750 passes, and fewer because idleFor also takes real time.
        long end = System.nanoTime() + millis * 1000000L; // real time: the looper's clock is moved on below
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return condition.call();
    }

    /**
     * The library keeps longitude in x and latitude in y as degrees times 1e7, so 122.2E is
     * 1222000000; this maps the middle pixel of the drawing area back to those units.
     */
    private static M_POINT chartCentre(YimaLib lib) {
        return lib.getGeoPoFromScrnPo(lib.GetDrawerScreenWidth() / 2, lib.GetDrawerScreenHeight() / 2);
    }

    private static void assertCentredOn(YimaLib lib, double lon, double lat) {
        M_POINT c = chartCentre(lib);
        // The 0.01 degree tolerance is roughly a kilometre, enough to absorb rounding at the pixel
        // centre.
        assertEquals(lon, c.x / 1e7, 0.01);
        assertEquals(lat, c.y / 1e7, 0.01);
    }

    /**
     * Fields are name/value pairs in turn, for example post("a", "k", "v") sends k=v. An odd count
     * makes fields[i + 1] throw. The blocking call returns the body text, so a test can act as
     * another user or query the server directly.
     */
    private static String post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void heldFingerMarksItsPointUnlessTheGestureIsCancelled() {
        NaviActivity activity = NaviScreen.start();
        View chart = activity.seaChartView;
        float x = chart.getWidth() / 2f;
        float y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, x, y, 0)); // a parent takes the gesture
        // 1500 ms of looper time is enough for the hold to fire, as the second half shows, so GONE
        // here means the cancel removed the pending hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, activity.npvPoint.getVisibility());

        // A fresh down time starts a new gesture; with no cancel following, the held finger marks
        // the point.
        t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.npvPoint.getVisibility());
    }

    @Test
    public void zoomFollowLocateAndCompassWorkFromTheirButtons() throws Exception {
        NaviActivity activity = NaviScreen.start();
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        Thread.sleep(1000); // the start-up overview animation plays in real time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // after it the chart follows own ship

        // GetCurrentScale acts as a scale denominator: zooming in must make it smaller and zooming
        // out larger.
        float scale = lib.GetCurrentScale();
        Finger.tap(activity.findViewById(R.id.ll_navi_scale_add)); // +
        float zoomedIn = lib.GetCurrentScale();
        assertTrue(zoomedIn < scale);
        Finger.tap(activity.findViewById(R.id.ll_navi_scale_sub)); // −
        assertTrue(lib.GetCurrentScale() > zoomedIn);

        fixAt(30.0, 122.2, 90f);
        // The chart moves to the new fix asynchronously, so the test polls until the centre
        // longitude is within 0.01 of 122.2.
        assertTrue(StandInSession.await(() -> Math.abs(chartCentre(lib).x / 1e7 - 122.2) < 0.01, 5000)); // follows own ship
        assertCentredOn(lib, 122.2, 30.0);

        // 1230000000 and 310000000 are 123.0E and 31.0N in the 1e7 units; the locate button must
        // bring the view back to the last fix.
        lib.CenterMemMaps(1230000000, 310000000, true); // the user looks elsewhere
        activity.findViewById(R.id.location_btn).performClick();
        assertCentredOn(lib, 122.2, 30.0);

        activity.findViewById(R.id.rl_compress).performClick();
        assertEquals("首向上", ShadowToast.getTextOfLatestToast());
        // With the 90 degree bearing reported above, heading-up turns the compass image to 360 −
        // 90 = 270.
        assertEquals(270f, activity.findViewById(R.id.iv_compress).getRotation(), 0.01f);
        activity.findViewById(R.id.rl_compress).performClick();
        assertEquals("北向上", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, activity.findViewById(R.id.iv_compress).getRotation(), 0.01f);
    }

    @Test
    public void modePanelSwitchesToShipBorneAisAndATappedShipShowsItsDetail() throws Exception {
        // The same free port goes into the system property and to AisWifiBox.start below, so the
        // app and the box agree on it.
        int boxPort = StandInSession.freePort();
        System.setProperty("standin.aisbox.port", String.valueOf(boxPort));
        NaviScreen.signedInAgainstServer("13800000501");
        YimaLib lib = NaviScreen.chartWithoutShip(BOX_SHIP);
        NaviScreen.gpsFixAt(30.60, 122.10); // where the box's own GPS also puts the boat
        NaviActivity activity = NaviScreen.start();

        // The box's Wi-Fi comes from the server; the phone is on it.
        AisWifiBox.start(boxPort, null);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric has no real network, so the shadows report a connected Wi-Fi network with
        // the box's SSID.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("AIS-STANDIN");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        activity.findViewById(R.id.rl_setting).performClick();
        activity.findViewById(R.id.nsv_setting).findViewById(R.id.ll_navi_show_ais).performClick();
        View modePanel = activity.findViewById(R.id.am_ais);
        assertEquals(View.VISIBLE, modePanel.getVisibility());
        // Picks the shipborne mode in the AIS panel; the preference check and the toast below
        // confirm the switch.
        modePanel.findViewById(R.id.tv_ais_offline).performClick();

        assertTrue(ConfigPreferences.getInstance(activity).getBoolean2("is_ais_offline"));
        // Up to 15 s for the box ship to be connected and drawn.
        assertTrue(StandInSession.await(() -> lib.GetOtherVesselPosOfMMSI(BOX_SHIP) > -1, 15000));
        assertTrue(AisClient.getInstance().isConnected2());
        assertTrue(ShadowToast.showedToast("船载AIS设备已连接"));

        // Converts the ship's chart position to screen pixels so the tap lands on its symbol.
        M_POINT ship = lib.getOtherVesselCurrentInfo(lib.GetOtherVesselPosOfMMSI(BOX_SHIP)).currentPoint;
        M_POINT onScreen = lib.getScrnPoFromGeoPo(ship.x, ship.y);
        NaviScreen.tap(activity.findViewById(R.id.seaChartView), onScreen.x, onScreen.y);
        View shipPanel = activity.findViewById(R.id.sv_ship);
        assertEquals(View.VISIBLE, shipPanel.getVisibility());
        shipPanel.findViewById(R.id.tv_more).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_ship_detail).getVisibility());
    }

    @Test
    public void navigationNoticesFromTheServerAreDrawnOnTheChart() throws Exception {
        NaviScreen.signedInAgainstServer("13800000502");
        ActivityController<NaviActivity> main = NaviScreen.setUp();
        // Lets the start-up work run so the background services' start intents are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // the main screen starts the notices' service with the other background services; the host runs it
        Intent started;
        // Pops started intents until the notices service's intent is found; the loop body is empty
        // because other services are just skipped, and started is null if none matches.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !NavigationInformationService.class.getName().equals(started.getComponent().getClassName())) {
            // another background service
        }
        assertNotNull(started);
        // Robolectric does not run a started service by itself, so it is built from the captured
        // intent and given one start command.
        ServiceController<NavigationInformationService> service =
                Robolectric.buildService(NavigationInformationService.class, started).create().startCommand(0, 1);
        // Waits until the service has stored notice 5001 from the server in the local DAO.
        assertTrue(StandInSession.await(() -> NavigationInformationDao.getInstance().queryByNavigationId(5001) != null, 8000));
        service.destroy();

        main.pause().resume(); // back on the chart
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        // Zooms in and centres on 122.28E 29.93N, where the test expects the notice's mark to be
        // drawn.
        lib.SetCurrentScale(50000f);
        lib.CenterMemMaps(1222800000, 299300000, true); // on the notice
        View chart = main.get().findViewById(R.id.seaChartView);
        // A fixed 1080×1920 bitmap gives the chart a surface to draw onto; the shadow canvas
        // records the text drawn on it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(drawn.toString(), drawn.contains("沈家门港区航道施工")); // the notice's title beside its mark
    }

    @Test
    public void rescueOffersAreShownAcceptedAndCancelledAndSosDialsTheEmergencyNumber() throws Exception {
        StandInSession.startServer();
        String neighbour = StandInSession.signIn("13800000503");
        // A second user raises an SOS 0.01 degree north and east of where this screen's own fix is
        // reported below.
        post("sos/submitSos", "token", neighbour, "sosCode", "sos-503", "lon", "122.21", "lat", "30.01",
                "reason", "", "startDate", "" + System.currentTimeMillis());
        // Clears the static running flag so SosHelpService does not treat itself as already
        // polling.
        ReflectionHelpers.setStaticField(SosHelpService.class, "running", false);
        NaviScreen.storeLogin(); // a fresh SOS poll
        StandInSession.signIn("13800000502");
        NaviScreen.gpsFixAt(30.0, 122.2);
        NaviActivity activity = NaviScreen.start();
        NaviScreen.gpsFixAt(30.0, 122.2);

        View tip = activity.findViewById(R.id.ll_help_tip);
        assertTrue(awaitTicking(() -> tip.getVisibility() == View.VISIBLE, 15000)); // the neighbour's SOS is offered
        tip.performClick();
        Dialog offers = ShadowDialog.getLatestDialog();
        RecyclerView list = offers.findViewById(R.id.sos_list);
        // The dialog's RecyclerView has no children until it is measured and laid out, and
        // getChildAt(0) needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // Lets the detail dialog open before its rescue button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ylong_rescue).performClick();
        // Waits for the SOS manager to reach state 4 after accepting; the server's rescue list for
        // this user's token must then name sos-503.
        assertTrue(StandInSession.await(() -> SosSessionManager.getInstance().getState() == 4, 8000));
        assertTrue(post("sos/myRescue", "token", ConfigPreferences.getInstance(activity).getString2("token")).contains("sos-503"));

        // Cancel the rescue from the SOS panel's menu.
        View sosPanel = activity.findViewById(R.id.sv_sos);
        assertEquals(View.VISIBLE, sosPanel.getVisibility());
        // The menu image opens a popup; its exit entry brings up a confirm dialog, and cancelling
        // from it returns the manager to state 1.
        sosPanel.findViewById(R.id.right_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_sos_rescue_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();
        assertTrue(StandInSession.await(() -> SosSessionManager.getInstance().getState() == 1, 8000));
        assertEquals(View.GONE, sosPanel.getVisibility());

        // Publishing an own SOS from the offers dialog also dials the emergency number.
        DebugConfig.callEnabled = true;
        // Calls are switched on and CALL_PHONE granted so that publishing an SOS starts the dial
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tip.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sos_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_sos_ok).performClick();
        // Robolectric records the started activity instead of launching it, so its action and
        // number can be read.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void shipFoundByTheChartSearchIsStoredAndTheCollectionPanelOpens() throws Exception {
        NaviScreen.signedInAgainstServer("13800000504");
        YimaLib lib = NaviScreen.chartWithoutShip(NEAR_SHIP);
        NaviActivity activity = NaviScreen.start();
        NaviScreen.gpsFixAt(30.0, 122.2);
        // The ship must be on the chart before the search runs.
        assertTrue(StandInSession.await(() -> lib.GetOtherVesselPosOfMMSI(NEAR_SHIP) > -1, 10000));

        activity.findViewById(R.id.ll_left_search).performClick();
        View search = activity.findViewById(R.id.search_sv);
        // Switches the search panel to ships before entering the MMSI.
        search.findViewById(R.id.tv_search_ship).performClick();
        ((EditText) search.findViewById(R.id.et_search_ship)).setText("" + NEAR_SHIP);
        search.findViewById(R.id.tv_search_search).performClick();

        // The search stores the found ship locally under its MMSI, with the name the server
        // returns.
        assertEquals("ZHE DAI YU 01", SearchShipDao.getInstance(activity).findByMmsi("" + NEAR_SHIP).getName());

        activity.findViewById(R.id.ll_my).performClick();
        activity.findViewById(R.id.ll_my_collection).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_collcetion).getVisibility());
    }

    @Test
    public void recordedTrackIsSavedWhenRecordingEnds() throws Exception {
        NaviActivity activity = NaviScreen.start();
        RouteStore store = RouteStore.getInstance(activity);
        // Counting the existing tracks first lets the check hold whatever earlier tests stored.
        int before = store.listTrackIds().size();

        // The first press starts recording; the test waits until the fix is shown so that it has
        // been recorded.
        activity.findViewById(R.id.ll_left_track).performClick();
        NaviScreen.gpsFixAt(30.01, 122.21);
        TextView lat = activity.findViewById(R.id.lat_tv_new);
        assertTrue(StandInSession.await(() -> lat.getText().length() > 0, 5000)); // the fix is shown
        // The second press stops recording, and confirming the dialog saves the track.
        activity.findViewById(R.id.ll_left_track).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();

        List<String> ids = store.listTrackIds();
        assertEquals(before + 1, ids.size());
        // The last id is taken as the new track; its single point is the one fix reported while
        // recording.
        List<TrackPoint> points = store.queryTrackPoints(ids.get(ids.size() - 1));
        assertEquals(1, points.size());
        assertEquals(30.01, points.get(0).getLat(), 1e-9);
    }
}
