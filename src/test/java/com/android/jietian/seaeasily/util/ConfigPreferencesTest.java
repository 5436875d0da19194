/*
 * Checks ConfigPreferences round trips on the Robolectric application context. Values of each type
 * are written through one getInstance call and read back through another, a stored "lat,lon"
 * string comes back as a Location, and remove clears a key. The second test reads keys the first
 * one wrote and expects their defaults, so it relies on Robolectric giving each test empty
 * preferences.
 */
package com.android.jietian.seaeasily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings kept through ConfigPreferences, as the screens read and write them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPreferencesTest {

    @Test
    public void valuesAreSavedReadBackAndRemoved() {
        ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());
        prefs.saveString("user_phone", "13800000000");
        prefs.saveBoolean("is_ais_offline", true);
        prefs.saveLong("last_sync", 1700000000000L);
        prefs.saveInt("map_mode", 2);
        // The string is read as latitude first, then longitude, as the asserts on location below
        // show.
        prefs.saveString("gps_location", "30.5,121.25");

        // A second getInstance call shows the saved values are there for any caller that asks the
        // store.
        ConfigPreferences again = ConfigPreferences.getInstance(AppContext.getContext());
        assertEquals("13800000000", again.getString2("user_phone"));
        assertTrue(again.getBoolean2("is_ais_offline"));
        assertEquals(1700000000000L, again.getLong2("last_sync"));
        assertEquals(2, again.getInt2("map_mode"));
        Location location = again.getLocation("gps_location");
        assertEquals(30.5, location.getLatitude(), 0);
        assertEquals(121.25, location.getLongitude(), 0);

        again.remove("user_phone");
        assertNull(again.getString2("user_phone"));
    }

    @Test
    public void missingValuesGiveTheDefaults() {
        ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());
        // Missing keys give null for strings and locations, false from getBoolean2, true from
        // getBooleanDefaultTrue, and -1 for longs and ints, so a stored -1 cannot be told apart
        // from a missing key.
        assertNull(prefs.getString2("token"));
        assertFalse(prefs.getBoolean2("showlat"));
        assertTrue(prefs.getBooleanDefaultTrue("voice_on"));
        assertEquals(-1L, prefs.getLong2("last_sync"));
        assertEquals(-1, prefs.getInt2("map_mode"));
        assertNull(prefs.getLocation("gps_location"));
    }
}
