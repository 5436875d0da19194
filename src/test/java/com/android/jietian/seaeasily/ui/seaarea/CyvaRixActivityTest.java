/*
 * Runs the sea-area weather screen with no server: it checks the title, checks that the map view
 * is shown with a height, and checks that a click on the back arrow finishes the activity.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.ui.activity.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sea-area weather shell: its title over the map, and the back arrow that closes it. */
@RunWith(RobolectricTestRunner.class)
public class CyvaRixActivityTest {

    @Test
    public void showsTheMapUnderItsTitleAndBackCloses() {
        CyvaRixActivity activity = Robolectric.buildActivity(CyvaRixActivity.class).setup().get();
        Finger.startsBelowStatusBar(activity);
        assertEquals("海区天气", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        MapView map = activity.findViewById(R.id.mv_map);
        // isShown alone would pass for a map of zero height; the height check shows that layout
        // gave the map room.
        assertTrue(map.isShown() && map.getHeight() > 0);
        assertFalse(activity.isFinishing());

        // The assertion above shows the screen is still open until this click, so finishing comes
        // from the back arrow.
        activity.findViewById(R.id.left_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
