/*
 * Tests the nearby tab of the in-chart search against the signed-in server. The first test opens
 * the search panel, waits for the server's facility kinds, lays out the kind list and the selected
 * kind's nested sub-kind list, and checks that a sub-kind click starts NearbyActivity. The second
 * opens nearby from a tapped chart point and checks that the first hotspot passes that point's
 * longitude on. Both tests drain the activities already started during start-up, so the next one
 * read comes from the click.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

/** The in-chart search's nearby tab: the server's facility kinds, each with its sub-kinds to pick. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityNearbyTypesTest extends NaviScreenTestBase {

    /**
     * Measures the view at exactly 1080 px wide and up to 1920 px tall, then lays it out at the
     * measured height. A RecyclerView only creates view holders once it is laid out, so
     * findViewHolderForAdapterPosition returns null without this.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void aSubKindOfAFacilityKindOpensItsFacilities() throws Exception {
        NaviScreen.signedInAgainstServer("13800000977");
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_left_search).performClick();
        View search = activity.findViewById(R.id.search_sv);
        search.findViewById(R.id.tv_nearby).performClick();
        search.findViewById(R.id.tv_nearby_more).performClick();

        RecyclerView kinds = search.findViewById(R.id.rv_type_nearby);
        // Polls for up to 8 s until the server's three kinds are in the adapter.
        assertTrue(StandInSession.await(() -> kinds.getAdapter().getItemCount() == 3, 8000));
        assertFalse(activity.isFinishing()); // loading the kinds leaves the user signed in on the chart
        assertNotNull(ConfigPreferences.getInstance(activity).getString2("token"));
        layOut(kinds);
        View wharf = kinds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("码头", ((TextView) wharf.findViewById(R.id.type_tv)).getText().toString());

        RecyclerView subKinds = wharf.findViewById(R.id.rv_type_item);
        // The nested sub-kind list is a separate RecyclerView and needs its own layout before its
        // holders exist.
        layOut(subKinds);
        View fishingWharf = subKinds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("渔港码头", ((TextView) fishingWharf.findViewById(R.id.item_tv)).getText().toString());
        // Empties the queue of activities started so far, so the next one read comes from the
        // click below.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // past what the start-up opened
        }
        fishingWharf.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nearbyOfAChartPointListsFacilitiesAroundThatPoint() throws Exception {
        NaviScreen.signedInAgainstServer("13800000978");
        NaviActivity activity = NaviScreen.start();
        // Longitude first, then latitude, as the chart hands them on.
        activity.onCoordinateTapped(122.25, 30.05); // long-press on the chart
        activity.findViewById(R.id.npv_point).findViewById(R.id.ll_near).performClick();

        View search = activity.findViewById(R.id.search_sv);
        assertTrue(search.isShown());
        RecyclerView hotSpots = search.findViewById(R.id.rv_hotspot_nearby);
        // Polls for up to 8 s until the nearby hotspot list around the point is filled.
        assertTrue(StandInSession.await(() -> hotSpots.getAdapter().getItemCount() > 0, 8000));
        layOut(hotSpots);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // past what the start-up opened
        }
        hotSpots.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started activity gets the tapped longitude as the string "122.25".
        assertEquals("122.25", shadowOf(activity).getNextStartedActivity().getStringExtra("lon"));
    }
}
