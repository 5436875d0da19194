/*
 * Opens the channel depth screen the way a user reaches it: it builds the Yangtze river screen,
 * clicks its channel icon and builds ChannelDimensionActivity from the intent that click started.
 * The test waits for the server's two areas to load with the first one selected. It then picks the
 * second area by a map click inside it and returns to the first through the area list. setUp and
 * tearDown start and stop the server around the test.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.ui.activity.Finger;
import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel depth map, opened from the Yangtze river screen: the server's channel areas and their depths. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDimensionActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000602");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void channelAreasAreDrawnAndTheChosenOneShowsItsDepths() throws Exception {
        YangtzeRiverActivity river = Robolectric.buildActivity(YangtzeRiverActivity.class).setup().get();
        river.findViewById(R.id.channel_dimension_iv).performClick();
        // getNextStartedActivity returns the intent the click recorded; building from it keeps
        // whatever extras the river screen set.
        ChannelDimensionActivity channel = Robolectric.buildActivity(ChannelDimensionActivity.class,
                shadowOf(river).getNextStartedActivity()).setup().get();
        Finger.startsBelowStatusBar(channel);
        LinearLayout areas = channel.findViewById(R.id.ll_area_list);
        TextView name = channel.findViewById(R.id.tv_water_level_name);
        TextView depth = channel.findViewById(R.id.tv_water_level);
        // Areas and depth arrive asynchronously; the wait needs both rows and the first area's
        // depth, shown with the unit 米 here while tv_water_level1 below holds the bare number.
        assertTrue(StandInSession.await(() -> areas.getChildCount() == 2 && "12.5米".equals(depth.getText().toString()), 10000));
        assertEquals("长江口深水航道", name.getText().toString());
        assertEquals("12.5", ((TextView) channel.findViewById(R.id.tv_water_level1)).getText().toString());

        // a tap inside the second drawn area picks it
        channel.onMapClick(new LatLng(31.8, 121.0));
        assertTrue(StandInSession.await(() -> "10.5米".equals(depth.getText().toString()), 10000));
        assertEquals("南通至浏河口段", name.getText().toString());

        // the title opens the list of areas; a row picks its channel
        channel.findViewById(R.id.ll_water_level_name).performClick();
        View list = channel.findViewById(R.id.sv_area_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clicking the first row hides the list at once, checked without waiting, while the new
        // depth arrives later and is awaited.
        areas.getChildAt(0).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(StandInSession.await(() -> "12.5米".equals(depth.getText().toString()), 10000));
    }
}
