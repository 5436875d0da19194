/*
 * Checks RouteChecker against a two-leg route. setUp resets the shared instance and loads the same
 * route with the same three distances, so each test starts alike. The tests check a point just
 * beside the first leg, a point past the alarm distance, and the remaining distance before and
 * after a reset.
 */
package com.android.jietian.seaeasily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.android.jietian.seaeasily.bean.Point;
import com.example.peter.enav.RouteCheckMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteCheckerTest {

    /**
     * The shared instance; reset in setUp clears any route or state left by an earlier test.
     */
    private RouteChecker checker;

    @Before
    public void setUp() {
        checker = RouteChecker.getInstance();
        checker.reset();
        // east 0.1 degree, then north 0.1 degree (degrees x 1e7), with the app's distances
        List<Point> route = new ArrayList<>();
        // Point takes longitude then latitude in degrees x 1e7, so 1210000000 is 121.0 E and
        // 310000000 is 31.0 N.
        route.add(new Point(1210000000, 310000000));
        route.add(new Point(1211000000, 310000000));
        route.add(new Point(1211000000, 311000000));
        // 926.0 is the alarm distance that the second test's point exceeds; 370.4 m is 0.2
        // nautical miles and 926 m is 0.5.
        checker.initRoute(route, 370.4, 926.0, 370.4);
    }

    private static Location at(double lon, double lat) {
        Location loc = new Location("gps");
        loc.setLongitude(lon);
        loc.setLatitude(lat);
        return loc;
    }

    @Test
    public void onRouteNearTheLine() {
        // At 31 N, 0.0003 degrees of latitude is about 0.0003 x 111 km, or about 33 m off the
        // first leg, matching the asserted offset.
        RouteCheckMessage msg = checker.checkRoute(at(121.05, 31.0003));

        assertEquals(1, msg.getState());
        assertEquals(33, msg.getOffsetDis(), 3);
        // half the first leg (about 4.77 km) plus the second leg (about 11.12 km)
        assertEquals(15890, msg.getRemainDis(), 60);
    }

    @Test
    public void offRoutePastTheAlarmDistance() {
        // 0.015 degrees south is about 1.67 km off the leg, past 926 m, so state 3 is expected.
        RouteCheckMessage msg = checker.checkRoute(at(121.05, 30.985));

        assertEquals(3, msg.getState());
        assertTrue(msg.getOffsetDis() > 926);
    }

    @Test
    public void remainingDistanceInNauticalMilesAndNoCheckAfterReset() {
        // The result is in nautical miles, 15890 / 1852 or about 8.58; the arguments are latitude
        // then longitude, the reverse of at().
        assertEquals(15890 / 1852.0, checker.getRemainingDistance(31.0003, 121.05), 0.05);

        checker.reset();
        // After reset there is no route, so checkRoute returns null and getRemainingDistance
        // returns -1.
        assertNull(checker.checkRoute(at(121.05, 31.0003)));
        assertEquals(-1, checker.getRemainingDistance(31.0003, 121.05), 0);
    }
}
