/*
 * Checks the ForwardCollisionDetector singleton. The own ship is given in degrees x 1e7 with speed
 * and course, and each target as a ShipPointsBean in plain degrees. A head-on target is flagged
 * with its level, MMSI and time to meet, a target heading away is not flagged, and an own latitude
 * out of range gives null.
 */
package com.android.jietian.seaeasily.voicemodule.collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.bean.AisShipMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForwardCollisionDetectorTest {

    // own ship at 121.5 E, 31.0 N
    private static final int OWN_LON7 = 1215000000;
    /**
     * 310000000 is 31.0 degrees x 1e7, the same scaling as OWN_LON7; the targets built by ship()
     * use plain degrees.
     */
    private static final int OWN_LAT7 = 310000000;

    /**
     * mmsi is set as an int, while CollisionResult.getMmsi is compared with a string in the first
     * test.
     */
    private static AisShipMsg.ShipPointsBean ship(int mmsi, double lon, double lat, double sog, double cog) {
        AisShipMsg.ShipPointsBean ship = new AisShipMsg.ShipPointsBean();
        ship.setMmsi(mmsi);
        ship.setLon(lon);
        ship.setLat(lat);
        ship.setSpeedOverGround(sog);
        ship.setCourseOverGround(cog);
        return ship;
    }

    @Test
    public void flagsVesselOnConvergingCourse() {
        // one nautical mile north, heading south towards the own ship heading north
        List<ShipTrack.CollisionResult> result = ForwardCollisionDetector.getInstance().detectForwardCollision(
                OWN_LON7, OWN_LAT7, 10f, 0f, Collections.singletonList(ship(412000001, 121.5, 31.0 + 1 / 60.0, 10, 180)));

        assertEquals(1, result.size());
        assertEquals(4, result.get(0).getLevel());
        assertEquals("412000001", result.get(0).getMmsi());
        // 1852 m closing at 2 x 5.14 m/s
        assertEquals(180, result.get(0).getTime(), 2);
    }

    @Test
    public void doesNotFlagVesselOnDivergingCourse() {
        // one nautical mile north, heading north while the own ship heads south
        List<ShipTrack.CollisionResult> result = ForwardCollisionDetector.getInstance().detectForwardCollision(
                OWN_LON7, OWN_LAT7, 10f, 180f, Collections.singletonList(ship(412000002, 121.5, 31.0 + 1 / 60.0, 10, 0)));

        // No risk gives an empty list, not null; null is left for the rejected input in the next
        // test.
        assertTrue(result.isEmpty());
    }

    @Test
    public void rejectsOwnPositionOutOfRange() {
        // 950000000 is 95 degrees of latitude, beyond 90, so the call returns null instead of a
        // list.
        assertNull(ForwardCollisionDetector.getInstance().detectForwardCollision(
                OWN_LON7, 950000000, 10f, 0f, Collections.singletonList(ship(412000003, 121.5, 31.0, 10, 0))));
    }
}
