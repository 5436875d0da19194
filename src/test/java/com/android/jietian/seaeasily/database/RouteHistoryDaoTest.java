/*
 * Checks that RouteHistoryDao keeps planned route points apart from RouteStore's favourites. Three
 * points saved under plan-1 come back in the order saved, while RouteStore lists no route ids. A
 * changed collection flag is written and read back. Deleting one point leaves two, and an unknown
 * id gives an empty list.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The planned routes kept as history, apart from the favourite routes. */
@RunWith(RobolectricTestRunner.class)
public class RouteHistoryDaoTest extends LocalStoreTestBase {

    @Test
    public void plannedRouteIsKeptUpdatedAndDeletedApartFromFavourites() {
        RouteHistoryDao history = RouteHistoryDao.getInstance(AppContext.getContext());
        for (int i = 0; i < 3; i++) {
            RoutePoint p = new RoutePoint();
            p.setRouteId("plan-1");
            p.setName("石浦-沈家门");
            // The latitudes are 29.2, 29.3 and 29.4. The third point is therefore compared with
            // 29.4 within 1e-9, which allows for rounding in 29.2 + 0.2.
            p.setLat(29.2 + i * 0.1);
            p.setLon(121.9);
            p.setTime(1000 + i);
            history.saveRoutePoint(p);
        }

        // Three points under one id list as a single route id.
        assertEquals(Arrays.asList("plan-1"), history.listRouteIds());
        List<RoutePoint> points = history.queryRoutePoints("plan-1");
        assertEquals(3, points.size());
        assertEquals(29.4, points.get(2).getLat(), 1e-9);
        // history is not among the favourite routes
        assertTrue(RouteStore.getInstance(AppContext.getContext()).listRouteIds().isEmpty());

        RoutePoint first = points.get(0);
        first.setCollection(1);
        history.updateRoutePoint(first);
        assertEquals(1, history.queryRoutePoints("plan-1").get(0).getCollection());

        // Deleting removes only this point; the other two of plan-1 remain.
        history.deleteRoutePoint(first);
        assertEquals(2, history.queryRoutePoints("plan-1").size());
        assertTrue(history.queryRoutePoints("plan-2").isEmpty());
    }
}
