/*
 * With a session opened on StandInServer, it opens the fleet list and waits for the first load. It
 * then adds a fleet through the add panel and waits until the reloaded list holds that fleet by
 * name. The listed helper scans the adapter's JFleet items and serves as the polling condition.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jietian.seaeasily.bean.JFleet;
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

/** The fleet list: a fleet added by name is kept on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class FleetManageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000113");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    private static boolean listed(ListView list, String name) {
        // The helper runs inside a poll and may run before the list has an adapter, so the null
        // check sits in the loop condition and the method returns false then.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Names must match exactly; the first match ends the scan with true.
            if (name.equals(((JFleet) list.getAdapter().getItem(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addedFleetIsListed() throws Exception {
        FleetManageActivity manage = Robolectric.buildActivity(FleetManageActivity.class).setup().get();
        Finger.startsBelowStatusBar(manage);
        ListView list = manage.findViewById(R.id.lv_fleet);
        // The list's first adapter is awaited before the add, so the add starts from a loaded
        // screen.
        assertTrue(StandInSession.await(() -> list.getAdapter() != null, 10000));

        Finger.tap(manage.findViewById(R.id.iv_fleet_add));
        // Tapping the add icon shows the name panel, which is checked before the name is typed.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_fleet_add_holder).getVisibility());
        ((EditText) manage.findViewById(R.id.et_fleet_name)).setText("舟山一号船队");
        manage.findViewById(R.id.tv_fleet_add_confirm).performClick();
        // The new fleet shows only after the server saves it and the list reloads, so its name is
        // polled for.
        assertTrue(StandInSession.await(() -> listed(list, "舟山一号船队"), 10000));
    }
}
