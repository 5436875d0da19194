/*
 * Picks a safe radius and a sector angle through their list screens, and checks both the stored
 * preference indexes and the labels the safe distance screen shows. The radius label indexes
 * AppConstants.SCALE_PARAMS and the angle label indexes AppConstants.SAFE_DISTANCES. For example,
 * an unset radius shows SCALE_PARAMS[1], and picking row 3 later shows SCALE_PARAMS[3]. No server
 * is involved.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;

import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Safety range: a radius and an angle picked from the safe distance screen are kept in the
 * preferences the chart reads, and shown when the screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeDistanceActivityTest {

    @Test
    public void pickedRadiusAndAngleAreKeptAndShown() {
        ActivityController<SafeDistanceActivity> controller = Robolectric.buildActivity(SafeDistanceActivity.class).setup();
        SafeDistanceActivity distance = controller.get();
        // unset preferences show the defaults: radius index 1, angle index 5
        assertEquals("(" + AppConstants.SCALE_PARAMS[1] + ")海里/nmi", distance.tvSafeDistance.getText().toString());
        assertEquals(AppConstants.SAFE_DISTANCES[5] + "°", distance.tvSafeDegree.getText().toString());

        distance.rlSafeRadius.performClick();
        Intent toRadius = shadowOf(distance).getNextStartedActivity();
        SafeRadiusActivity radius = Robolectric.buildActivity(SafeRadiusActivity.class, toRadius).setup().get();
        // Each picker screen is built from the intent the distance screen started. Clicking
        // position 3 is expected to store index 3.
        radius.lvSafeRadius.performItemClick(null, 3, 3);

        distance.rlSafeDegree.performClick();
        Intent toDegree = shadowOf(distance).getNextStartedActivity();
        SafeDegreeActivity degree = Robolectric.buildActivity(SafeDegreeActivity.class, toDegree).setup().get();
        degree.lvSafeDegree.performItemClick(null, 2, 2);

        ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());
        assertEquals(3, prefs.getInt2("safe_radius_current_index"));
        assertEquals(2, prefs.getInt2("safe_sector_degree_current_index"));
        // Takes the same activity instance through a stop and restart cycle, so the labels below
        // show what the screen reads when it comes back.
        controller.pause().stop().restart().start().resume();
        assertEquals("(" + AppConstants.SCALE_PARAMS[3] + ")海里/nmi", distance.tvSafeDistance.getText().toString());
        assertEquals(AppConstants.SAFE_DISTANCES[2] + "°", distance.tvSafeDegree.getText().toString());
        // The left header image acts as back: tapping it finishes the screen.
        Finger.tap(distance.findViewById(R.id.left_img));
        assertTrue(distance.isFinishing());
    }
}
