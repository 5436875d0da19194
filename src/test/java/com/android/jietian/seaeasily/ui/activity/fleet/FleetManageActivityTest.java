package com.android.jietian.seaeasily.ui.activity.fleet;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;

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
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(((JFleet) list.getAdapter().getItem(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up at the centre of the laid-out view, as a user taps it. */
    private static void tap(View window, View target) {
        assertTrue(target.getHeight() > 0);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedFleetIsListed() throws Exception {
        FleetManageActivity manage = Robolectric.buildActivity(FleetManageActivity.class).setup().get();
        ListView list = manage.findViewById(R.id.lv_fleet);
        assertTrue(StandInSession.await(() -> list.getAdapter() != null, 10000));

        tap(manage.getWindow().getDecorView(), manage.findViewById(R.id.iv_fleet_add));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_fleet_add_holder).getVisibility());
        ((EditText) manage.findViewById(R.id.et_fleet_name)).setText("舟山一号船队");
        manage.findViewById(R.id.tv_fleet_add_confirm).performClick();
        assertTrue(StandInSession.await(() -> listed(list, "舟山一号船队"), 10000));
    }
}
