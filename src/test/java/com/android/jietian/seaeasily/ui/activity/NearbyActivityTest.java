/*
 * Robolectric tests of NearbyActivity against the server that StandInSession starts and signs in
 * to before each test and stops after it. openHarbourFacilities builds the screen from an intent
 * that carries the facility kind and a position as string extras. The first test reads the
 * laid-out list rows, then gives a GPS fix and checks the route intent that "去这里" starts. The
 * second feeds raw touch events to the bottom sheet and checks that grabbing it again during its
 * fold animation stops the animation.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.LocationService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby shore facilities: the server's facilities of the chosen kind are listed nearest first with
 * their distance; "Go" plans a route to one.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test signs in with its own phone number after the server is up.
        StandInSession.startServer();
        StandInSession.signIn("13800000105");
    }

    @After
    public void tearDown() throws Exception {
        // The server config is restored before the server is stopped.
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /** The nearby screen for facilities of kind 1 around Shenjiamen. */
    private static NearbyActivity openHarbourFacilities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class);
        // Every extra is a string, including the coordinates; the shown distances are measured
        // from this lat/lon.
        intent.putExtra("code", "1");
        intent.putExtra("lat", "29.945");
        intent.putExtra("lon", "122.302");
        return Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "h1200dp") // tall enough that the first row's 去这里 shows in the list under the map
    public void facilitiesOfKindAreListedNearestFirstAndGoPlansARoute() throws Exception {
        NearbyActivity nearby = openHarbourFacilities();
        Finger.startsBelowStatusBar(nearby);
        // The adapter is set after the server answers; idling the looper afterwards lays out the
        // rows so the holder at position 0 exists.
        Await.until(() -> nearby.bottomRv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, nearby.bottomRv.getAdapter().getItemCount());
        android.view.View first = nearby.bottomRv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("沈家门渔港码头", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The distance text is derived from the intent's position and the facility's coordinates,
        // so changing either changes this text.
        assertEquals("距离：365米", ((TextView) first.findViewById(R.id.dis_tv)).getText().toString());

        // A fresh location service followed by a fix at the query point means the route starts
        // from a known position; the fix is polled until it is there.
        NaviScreen.freshLocationService();
        NaviScreen.gpsFixAt(29.945, 122.302);
        assertTrue(StandInSession.await(() -> LocationService.getInstance().getCurrentLocation() != null, 5000));
        Finger.tap(first.findViewById(R.id.go_ll)); // 去这里
        Intent route = shadowOf(nearby).getNextStartedActivity();
        assertEquals(SelectRouteActivity.class.getName(), route.getComponent().getClassName());
        // The route's destination is the tapped facility's coordinates, compared within 1e-9.
        assertEquals(29.943, route.getDoubleExtra("dlat", 0), 1e-9);
        assertEquals(122.305, route.getDoubleExtra("dlon", 0), 1e-9);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void listDraggedAgainWhileItFoldsStaysWithTheFinger() throws Exception {
        NearbyActivity nearby = openHarbourFacilities();
        Await.until(() -> nearby.bottomRv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = nearby.poiBottomListVg;
        // Touches start at the sheet's horizontal centre, 100 px above its bottom edge.
        float x = sheet.getWidth() / 2f;
        float y = sheet.getHeight() - 100f;
        // pulled down below the middle and let go: the list folds away
        long t = SystemClock.uptimeMillis();
        // One down event, six moves of 50 px each 10 ms apart, and an up event 300 px below the
        // start: a downward pull long enough to fold the list.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 50, 0));
        }
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + 300, 0));
        // After 200 ms the fold animation is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // taken again while it folds
        t = SystemClock.uptimeMillis();
        // A new down event and a 20 px upward move grab the sheet mid-fold, and the scroll at that
        // moment is recorded.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        int held = sheet.getScrollY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(View.VISIBLE, nearby.bottomRv.getVisibility());
        assertEquals(View.GONE, nearby.poiBottomDetailLayout.getVisibility());
        // 400 ms later the scroll must still equal the recorded value, so the animation did not
        // keep moving the sheet under the finger; the list stays visible and the detail layout
        // stays GONE.
        assertEquals(held, sheet.getScrollY());
    }
}
