/*
 * Checks RouteStore's two kinds of data on a fresh database: favourite route points and recorded
 * track points. routePoint builds points already marked collected, and trackPoint builds
 * uncollected ones. The first test mixes points of r1 and r2 and expects r1's three back in the
 * order they were saved. It then follows the upload bookkeeping: a route stays in the unsynced
 * list until updateServerId gives it a server id. The last test shows that with no logged-in user,
 * saves are dropped and listings return null. The dropped points are not stored for later, so
 * after logging back in both lists are empty.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Favourite routes and recorded tracks, both kept by RouteStore. */
@RunWith(RobolectricTestRunner.class)
public class RouteStoreTest extends LocalStoreTestBase {

    private static RoutePoint routePoint(String routeId, double lat, long time) {
        RoutePoint p = new RoutePoint();
        p.setRouteId(routeId);
        p.setName("宁波-舟山");
        p.setLat(lat);
        p.setLon(122.0);
        p.setTime(time);
        // Every route point built here has collection 1, so r1 and r2 both start in the unsynced
        // collection list.
        p.setCollection(1);
        return p;
    }

    private static TrackPoint trackPoint(String trackId, double lat, long time) {
        TrackPoint p = new TrackPoint();
        p.setTrackId(trackId);
        p.setLat(lat);
        p.setLon(121.5);
        p.setTime(time);
        return p;
    }

    @Test
    public void routeWithItsPointsIsSavedAndReadBackInOrderThenSynced() {
        RouteStore store = RouteStore.getInstance(AppContext.getContext());
        store.saveRoutePoint(routePoint("r1", 30.1, 1000));
        store.saveRoutePoint(routePoint("r2", 31.0, 1500));
        // r2's point is saved between r1's, so the query has to pick r1's points out by route id
        // while keeping them in save order.
        store.saveRoutePoint(routePoint("r1", 30.2, 2000));
        store.saveRoutePoint(routePoint("r1", 30.3, 3000));

        assertEquals(new HashSet<>(Arrays.asList("r1", "r2")), new HashSet<>(store.listRouteIds()));
        List<RoutePoint> r1 = store.queryRoutePoints("r1");
        assertEquals(3, r1.size());
        assertEquals(30.1, r1.get(0).getLat(), 0);
        assertEquals(30.2, r1.get(1).getLat(), 0);
        assertEquals(30.3, r1.get(2).getLat(), 0);
        // The last point keeps its own time, 3000, not a time shared across the route.
        assertEquals(3000, r1.get(2).getTime());

        // not on the server yet until the upload gives it a server id
        assertTrue(store.listUnsyncedCollectionRouteIds().contains("r1"));
        // Server id 55 is numeric here but is listed back as the string "55".
        store.updateServerId(55, "r1");
        assertEquals(Arrays.asList("55"), store.listServerIds());
        // Once r1 has a server id, only r2 remains unsynced.
        assertEquals(Arrays.asList("r2"), store.listUnsyncedCollectionRouteIds());

        RoutePoint renamed = r1.get(0);
        renamed.setName("新航线");
        store.updateRoutePoint(renamed);
        // updateRoutePoint writes the changed name, so the new name appears among the route names.
        assertTrue(store.listRouteNames().contains("新航线"));

        store.deleteRoutePoint(renamed);
        // Deleting one of r1's three points leaves two.
        assertEquals(2, store.queryRoutePoints("r1").size());
    }

    @Test
    public void trackPointsAreRecordedCollectedAndDeleted() {
        RouteStore store = RouteStore.getInstance(AppContext.getContext());
        store.saveTrackPoint(trackPoint("t1", 29.9, 1000));
        store.saveTrackPoint(trackPoint("t1", 30.0, 2000));

        assertEquals(Arrays.asList("t1"), store.listTrackIds());
        List<TrackPoint> track = store.queryTrackPoints("t1");
        assertEquals(2, track.size());
        assertEquals(29.9, track.get(0).getLat(), 0);
        // A newly recorded track point starts uncollected, with collection 0.
        assertEquals(0, track.get(0).getCollection());

        // collecting a track names it and marks every point
        for (TrackPoint p : track) {
            p.setName("早班");
            p.setCollection(1);
            // Collecting is done point by point, so each point is updated on its own.
            store.updateTrackPoint(p);
        }
        track = store.queryTrackPoints("t1");
        assertEquals("早班", track.get(1).getName());
        assertEquals(1, track.get(1).getCollection());

        for (TrackPoint p : track) {
            store.deleteTrackPoint(p);
        }
        // Once all of t1's points are deleted, its track id no longer appears.
        assertTrue(store.listTrackIds().isEmpty());
    }

    @Test
    public void unknownIdsGiveEmptyListsAndNoUserStoresNothing() {
        RouteStore store = RouteStore.getInstance(AppContext.getContext());
        assertTrue(store.queryRoutePoints("nope").isEmpty());
        assertTrue(store.queryTrackPoints("nope").isEmpty());

        logout();
        store.saveRoutePoint(routePoint("r9", 30.0, 1));
        store.saveTrackPoint(trackPoint("t9", 30.0, 1));
        // With no user, both listings return null rather than an empty list.
        assertNull(store.listRouteIds());
        assertNull(store.listTrackIds());
        login(PHONE);
        // After logging back in, both lists are empty: the saves made while logged out were never
        // stored.
        assertTrue(store.listRouteIds().isEmpty());
        assertTrue(store.listTrackIds().isEmpty());
    }
}
