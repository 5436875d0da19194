/*
 * Drives SelectRouteActivity under Robolectric in three ways. A route passed in through intent
 * extras is confirmed for navigation. A recommended route is queried from StandInServer between
 * two ports picked in PortCityDialog. Taps on the chart show coordinates, and a drawn point is
 * removed by withdraw. Only the recommended-route test starts the server, so stopServer checks
 * StandInServer.isRunning before stopping it and restoring the config. The pick helper polls the
 * shown dialogs until the named row has loaded, then clicks that row.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.dialog.PortCityDialog;
import com.android.jietian.seaeasily.database.RouteHistoryDao;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.CoordinateFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route planning: a favourite route opened on the chart and confirmed for navigation is saved
 * with its points and handed back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectRouteActivityTest extends LocalStoreTestBase {

    @Test
    public void confirmedRouteIsSavedAndHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRouteActivity.class);
        // The lats and lons lists are parallel: index 0 pairs 29.945 with 122.302 and index 1
        // pairs 30.243 with 122.201, giving the two route points asserted below; is_save_path is
        // set because the test expects the route in RouteHistoryDao afterwards.
        intent.putExtra("is_save_path", true);
        intent.putStringArrayListExtra("lats", new ArrayList<>(Arrays.asList("29.945", "30.243")));
        intent.putStringArrayListExtra("lons", new ArrayList<>(Arrays.asList("122.302", "122.201")));
        SelectRouteActivity route = Robolectric.buildActivity(SelectRouteActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the route from the extras is on the view
        // before its size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, route.selectRouteView.getRouteList().size());

        route.navigationBtn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The latest dialog is the confirmation that navigationBtn opened; its cancle_tv is the
        // button clicked to go ahead, as the broadcast, the save and the started NaviActivity
        // checked below show.
        confirm.findViewById(R.id.cancle_tv).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is taken, so broadcasts sent earlier during setup do not affect
        // the check.
        Intent handedBack = sent.get(sent.size() - 1);
        assertEquals("com.android.jietian.seachart.routesettingtreceiver", handedBack.getAction());
        @SuppressWarnings("unchecked")
        List<Point> points = (List<Point>) handedBack.getSerializableExtra("route");
        assertEquals(2, points.size());
        // Point coordinates are scaled by 1E7 with y holding latitude: 30.243 is held as
        // 302430000, and dividing by 1E7 gives it back within 1e-6.
        assertEquals(30.243, points.get(1).y / 1E7, 1e-6);
        assertEquals(NaviActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());

        RouteHistoryDao store = RouteHistoryDao.getInstance(AppContext.getContext());
        // The saved route is taken to be the first id listed in the store.
        List<RoutePoint> saved = store.queryRoutePoints(store.listRouteIds().get(0));
        assertEquals(2, saved.size());
        assertEquals(122.201, saved.get(1).getLon(), 1e-6);
    }

    @After
    public void stopServer() throws Exception {
        if (StandInServer.isRunning()) {
            StandInServer.stop();
            StandInSession.restoreServerConfig();
        }
    }

    @Test
    public void recommendedRouteBetweenTwoPortsIsDrawn() throws Exception {
        // The recommended routes come from the server, so this test alone starts it and signs in,
        // and stopServer then finds it running.
        StandInSession.startServer();
        StandInSession.signIn("13800000601");
        SelectRouteActivity route = Robolectric.buildActivity(SelectRouteActivity.class).setup().get();
        Finger.startsBelowStatusBar(route);
        route.findViewById(R.id.route_recommend_rb).performClick();

        route.findViewById(R.id.ll_start).performClick();
        // Each end is picked in two steps, the city and then a port within it, and each pick waits
        // for its row to load.
        pick("舟山");
        pick("沈家门港");
        route.findViewById(R.id.ll_end).performClick();
        pick("舟山");
        pick("岱山港");
        route.findViewById(R.id.query_btn).performClick();

        // Polls for up to 8000 ms until the view holds the 4 points returned for this port pair,
        // because the query answers asynchronously.
        assertTrue(StandInSession.await(() -> route.selectRouteView.getRouteList().size() == 4, 8000));
    }

    @Test
    public void tappedPointIsShownOnTheBottomLineAndADrawnPointIsTakenBack() {
        // The main chart's view as NaviActivity hands it over: 1:50000 around 30°N 122.2°E.
        MapEngine.getInstance().setZoomLevel(50000f);
        // The offsets use the same 1E7 scale: 1222000000 / 1E7 = 122.2 east and 300000000 / 1E7 =
        // 30.0 north, the centre that the bottom line reports below.
        MapEngine.getInstance().setOffsetX(1222000000f);
        MapEngine.getInstance().setOffsetY(300000000f);
        SelectRouteActivity route = Robolectric.buildActivity(SelectRouteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View map = route.findViewById(R.id.select_route_view);
        long t = SystemClock.uptimeMillis();
        // The touch lands on the view's centre, so the coordinate shown is the chart centre set
        // above.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));

        // The expected text is latitude, a space, then longitude, each in degree-minute-second
        // form.
        assertEquals(CoordinateFormat.formatDegreeMinuteSecond(30.0, 3) + " " + CoordinateFormat.formatDegreeMinuteSecond(122.2, 1),
                ((TextView) route.findViewById(R.id.tv_bottom_location)).getText().toString());

        // drawing a route: a point put on the map is taken back by 撤销
        route.findViewById(R.id.draw_route_rb).performClick();
        // Idling lets the switch to drawing mode take effect before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(map);
        assertEquals(1, route.selectRouteView.getRouteList().size());
        Finger.tap(route.findViewById(R.id.withdraw_tv));
        assertEquals(0, route.selectRouteView.getRouteList().size());
    }

    /**
     * Taps the row of the port picker that shows this name, once the list has it. The picker is looked up among the
     * shown dialogs: when the ports are still loading, the loading box opens above it.
     */
    private static void pick(String name) throws Exception {
        // One-element arrays let the lambda hand the list and row back, since captured locals must
        // be effectively final.
        ListView[] found = {null};
        int[] row = {-1};
        assertTrue(StandInSession.await(() -> {
            ListView list = null;
            // The picker is found by type among all shown dialogs, not taken as the latest,
            // because a loading box may open above it; the last showing PortCityDialog wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof PortCityDialog && dialog.isShowing()) {
                    list = dialog.findViewById(R.id.lv_port_city);
                }
            }
            found[0] = list;
            // Adapter items are compared to the name with equals; if several rows match, the last
            // index is kept.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    row[0] = i;
                }
            }
            // The condition stays false until a matching row exists, so the await keeps polling
            // for up to 8000 ms.
            return row[0] > -1;
        }, 8000));
        // The click passes a null view, with the row index used as both position and id.
        found[0].performItemClick(null, row[0], row[0]);
    }
}
