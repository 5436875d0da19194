/*
 * With a session opened on StandInServer, it waits for UserRoleActivity to load its roles. It then
 * checks them two ways: through the adapter's items and a freshly built row, and through the row
 * the ListView actually laid out.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.UserRole;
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

/** The roles the server offers, listed; a role with sub-roles shows its more icon. */
@RunWith(RobolectricTestRunner.class)
public class UserRoleActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000705");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void rolesFromTheServerAreShown() throws Exception {
        UserRoleActivity roles = Robolectric.buildActivity(UserRoleActivity.class).setup().get();
        Finger.startsBelowStatusBar(roles);
        ListView list = roles.findViewById(R.id.lv_user_role);
        // The roles arrive from the server, so the adapter is polled for up to 10000 ms until it
        // holds two.
        assertTrue(StandInSession.await(() -> list.getAdapter().getCount() == 2, 10000));

        assertEquals("管理人员", ((UserRole) list.getAdapter().getItem(1)).getName());
        // getView with a null convertView builds a new row apart from the layout pass, so its
        // fields can be read before the list is drawn.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("渔民", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Row 0's role has sub-roles, so its more icon is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_more).getVisibility());
        // the screen has nothing to tap; the more icon, as laid out in the list, can be seen
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, getChildAt(0) is the row really laid out; a non-zero size shows the icon
        // takes space, not only that its visibility flag is set.
        View shown = list.getChildAt(0).findViewById(R.id.iv_more);
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
    }
}
