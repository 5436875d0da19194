/*
 * Drives routes and navigation on the main chart screen through the views a user touches and the
 * broadcast the route planner sends. GPS fixes go through Robolectric's LocationManager shadow
 * with the system clock moved ahead, and a "navigate here" on a tapped chart point starts a
 * two-point navigation. Spoken warnings are read from the voice queue, counting only items added
 * after a recorded index. Chart and route coordinates are degrees times 1e7, so 122.3°E is
 * 1223000000. The tests cover choosing a route, off-route and turn announcements, stopping,
 * leaving for chart downloads, analog sailing, and restoring or rejecting a route saved in
 * preferences across a recreate.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.android.jietian.seaeasily.voicemodule.VoiceItemQueue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

/** Routes and navigation on the main chart screen, driven from the controls a user touches. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityNavigationTest extends NaviScreenTestBase {

    /**
     * Broadcast action that routeChosen sends with the route list, as the route planning screen
     * does when a route is confirmed.
     */
    private static final String ROUTE_ACTION = "com.android.jietian.seachart.routesettingtreceiver";

    /** A GPS fix of a ship under way at 3 m/s; the location service hands it on at its next 10 s tick. */
    private static void sailingAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, and the service singleton is
        // created before the fix too.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService.getInstance();
        // Moving the clock 3 s ahead clears the 2 s minimum gap between fixes the service keeps,
        // so this fix is not dropped as too soon.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // the service takes a fix at most every 2 s
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(3f);
        fix.setTime(System.currentTimeMillis());
        // Wall time and elapsed realtime are both stamped from the current clocks, so the fix
        // carries the moved-ahead time.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Own ship at 30N 122.2E, then "navigate here" on the point 30N 122.3E: a two-point GPS navigation. */
    private static void navigatingToAPoint(NaviActivity activity) throws Exception {
        sailingAt(30.0, 122.2);
        TextView lat = activity.findViewById(R.id.lat_tv_new);
        // Waits for the latitude label to fill, which shows the fix reached the screen before the
        // point is tapped.
        assertTrue(StandInSession.await(() -> lat.getText().length() > 0, 5000));
        // onCoordinateTapped takes longitude first, then latitude.
        activity.onCoordinateTapped(122.3, 30.0);
        activity.findViewById(R.id.npv_point).findViewById(R.id.ll_here).performClick();
        // The exit-navigation icon showing is how these tests tell that navigation is running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_nagivation_img).getVisibility());
    }

    /** The route SelectRouteActivity broadcasts once the user confirms it for navigation. */
    private static void routeChosen(double... lonLat) {
        ArrayList<Point> route = new ArrayList<>();
        // The varargs come in lon, lat pairs scaled by 1e7, so (122.2, 30.0) becomes
        // Point(1222000000, 300000000). An odd count would fail on lonLat[i + 1].
        for (int i = 0; i < lonLat.length; i += 2) {
            route.add(new Point(lonLat[i] * 1e7, lonLat[i + 1] * 1e7));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ROUTE_ACTION).putExtra("route", route));
        // Idling the main looper delivers the broadcast, so the route is on the chart when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true if any queued voice item at index from or later contains part. It scans a copy
     * of the pending list, and a from at or past its size gives false.
     */
    private static boolean spoken(int from, String part) {
        List<VoiceItem> started = new ArrayList<>(VoiceItemQueue.getInstance().getPendingItems());
        for (int i = from; i < started.size(); i++) {
            if (started.get(i).getText() != null && started.get(i).getText().contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static M_POINT ownShip() {
        return MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
    }

    @Test
    public void routeButtonOpensRoutePlanningAndTheChosenRouteIsFittedOnTheChart() {
        NaviActivity activity = NaviScreen.start();

        activity.findViewById(R.id.iv_route).performClick();
        ShadowActivity.IntentForResult planning = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectRouteActivity.class.getName(), planning.intent.getComponent().getClassName());
        // The planner is started for a result with request code 100.
        assertEquals(100, planning.requestCode);

        routeChosen(122.2, 30.0, 122.4, 30.1);

        SeaChartView chart = activity.findViewById(R.id.seaChartView);
        assertEquals(2, chart.getRoute().size());
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        // The geographic point under the screen centre must be near the route's middle: longitudes
        // 122.2 and 122.4 give 122.3 within 0.01, with the latitude between the two ends.
        M_POINT centre = lib.getGeoPoFromScrnPo(chart.getWidth() / 2, chart.getHeight() / 2);
        assertEquals(122.3, centre.x / 1e7, 0.01);
        assertTrue(centre.y / 1e7 > 30.0 && centre.y / 1e7 < 30.1);
        // Choosing a route alone does not start navigation.
        assertEquals(View.GONE, activity.findViewById(R.id.exit_nagivation_img).getVisibility());
    }

    @Test
    public void gpsNavigationWarnsOnceOwnShipLeavesTheRoute() throws Exception {
        NaviActivity activity = NaviScreen.start();
        // The queue size before navigating is the start index, so only announcements made
        // afterwards count.
        int spokenBefore = VoiceItemQueue.getInstance().getPendingItems().size();
        navigatingToAPoint(activity);

        // The leg runs along 30.0N from 122.2 to 122.3, and 0.005° of latitude times 60 nm per
        // degree is 0.3 nm off it at mid-leg.
        sailingAt(30.005, 122.25); // 0.3 nm north of the leg
        assertTrue(StandInSession.await(() -> spoken(spokenBefore, "你已经偏离航线0.3 海里"), 20000));
    }

    @Test
    public void stopButtonAsksAndThenEndsTheNavigation() throws Exception {
        NaviActivity activity = NaviScreen.start();
        navigatingToAPoint(activity);

        activity.findViewById(R.id.exit_nagivation_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出导航?", ((TextView) confirm.findViewById(R.id.contetn)).getText().toString());
        // Confirming must clear the route from the chart and the navigation flag, and leave an
        // empty saved route string.
        confirm.findViewById(R.id.confirm).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.exit_nagivation_img).getVisibility());
        assertNull(((SeaChartView) activity.findViewById(R.id.seaChartView)).getRoute());
        assertFalse(ConfigPreferences.getInstance(activity).getBoolean2("navigation"));
        assertEquals("", ConfigPreferences.getInstance(activity).getString2("route"));
    }

    @Test
    public void leavingForTheChartDownloadsWhileNavigatingAsksFirst() throws Exception {
        NaviActivity activity = NaviScreen.start();
        navigatingToAPoint(activity);

        activity.findViewById(R.id.ll_update).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("海图下载将退出导航，是否继续?", ((TextView) ask.findViewById(R.id.reminder_text)).getText().toString());
        // Confirming opens the chart download manager and ends the navigation.
        ask.findViewById(R.id.confirm).performClick();

        assertEquals(SeaMapManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.exit_nagivation_img).getVisibility());
    }

    @Test
    public void analogNavigationMovesOwnShipAlongTheRoute() throws Exception {
        NaviActivity activity = NaviScreen.start();
        // A route due east along 30.2N, from 122.6E to 122.8E.
        routeChosen(122.6, 30.2, 122.8, 30.2);

        activity.findViewById(R.id.iv_analog).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_nagivation_img).getVisibility());
        // 122.6 × 1e7 = 1226000000. Own ship must first sit exactly on the start, then move to a
        // larger x while its latitude stays at 30.2 within 1e-4.
        assertTrue(StandInSession.await(() -> ownShip().x == 1226000000, 3000)); // placed on the start
        assertTrue(StandInSession.await(() -> ownShip().x > 1226000000, 8000)); // then sailing east
        assertEquals(30.2, ownShip().y / 1e7, 1e-4);
    }

    @Test
    public void savedNavigationComesBackAfterARestart() throws Exception {
        ActivityController<NaviActivity> controller = NaviScreen.setUp();
        // The looper is idled after setup so start-up work finishes before the navigation is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        navigatingToAPoint(controller.get());

        // recreate destroys and rebuilds the activity, so the route and the exit icon must come
        // back from saved state. The second point's x is 122.3 × 1e7 = 1223000000 within 1.
        NaviActivity restarted = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<Point> route = ((SeaChartView) restarted.findViewById(R.id.seaChartView)).getRoute();
        assertEquals(2, route.size());
        assertEquals(1223000000, route.get(1).x, 1);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.exit_nagivation_img).getVisibility());
    }

    @Test
    public void resumedNavigationAnnouncesTheTurnAtTheMiddlePoint() throws Exception {
        ConfigPreferences prefs = ConfigPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The saved format is points split by ';', each "lon,lat" in degrees × 1e7: 1.222E9 is
        // 122.2°, 3.0E8 is 30.0° and 3.01E8 is 30.1°.
        prefs.saveString("route", "1.222E9,3.0E8;1.223E9,3.0E8;1.223E9,3.01E8"); // east, then north
        prefs.saveInt("navigation_type", 1);
        NaviActivity restarted = NaviScreen.setUp().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int spokenBefore = VoiceItemQueue.getInstance().getPendingItems().size();

        // The fix lands on the middle point, 122.3E 30.0N, where the route turns from east to
        // north.
        sailingAt(30.0, 122.3);

        assertTrue(StandInSession.await(() -> spoken(spokenBefore, "开始转向，航向正北"), 15000));
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.exit_nagivation_img).getVisibility());
    }

    @Test
    public void aSavedOnePointRouteGivesTheCodesMessage() {
        // A saved route of a single "lon,lat" point with no ';'. On recreate it must give the
        // route data error toast and leave navigation off.
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).saveString("route", "1222000000.0,300000000.0");
        ActivityController<NaviActivity> controller = NaviScreen.setUp();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("航线数据错误"));
        assertEquals(View.GONE, controller.get().findViewById(R.id.exit_nagivation_img).getVisibility());
    }
}
