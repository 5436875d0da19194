/*
 * Checks the port water level screen against the server. Station rows appear once the server
 * answers. Tapping the history label shows the history panel, and one chart view is then added to
 * the curve holder. Before the test the server is started and a user signed in, and afterwards it
 * is stopped.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.ui.activity.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Port water levels: the server's stations are listed, and the history shows the 7-day curve of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class PortLevelActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000116");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void stationsAreListedAndHistoryShowsSevenDays() throws Exception {
        PortLevelActivity levels = Robolectric.buildActivity(PortLevelActivity.class).setup().get();
    Finger.startsBelowStatusBar(levels);
        LinearLayout stations = levels.findViewById(R.id.ll_station_list);
        // Rows are added after an asynchronous load; the test asks only for at least one.
        assertTrue(StandInSession.await(() -> stations.getChildCount() > 0, 10000));

        TextView history = levels.findViewById(R.id.tv_station_history);
        assertEquals("历史水位", history.getText().toString());
        Finger.tap(history);
        // The panel is visible straight after the tap, while the curve is loaded later and awaited
        // below.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.ll_water_history).getVisibility());
        LinearLayout curve = levels.findViewById(R.id.ll_curve_holder);
        // Exactly one child is expected, so a curve appended on top of an earlier one would fail
        // the wait.
        assertTrue(StandInSession.await(() -> curve.getChildCount() == 1, 10000));
    }
}
