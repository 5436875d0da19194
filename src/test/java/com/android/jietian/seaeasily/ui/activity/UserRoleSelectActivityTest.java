/*
 * With a session opened on StandInServer, it opens UserRoleSelectActivity with a role_id extra and
 * waits until the screen shows the name the server records for that id.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertTrue;

/** The role picked ("role_id"), as the server records it for the member. */
@RunWith(RobolectricTestRunner.class)
public class UserRoleSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000706");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void pickedRoleIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRoleSelectActivity.class);
        // Role id 11 is the one whose recorded name the assertion expects to be 船长.
        intent.putExtra("role_id", 11);
        UserRoleSelectActivity select = Robolectric.buildActivity(UserRoleSelectActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(select);
        TextView role = select.findViewById(R.id.tv_user_role);
        // The name comes from the server after the screen opens, so the text is polled for up to
        // 10000 ms instead of read once.
        assertTrue(StandInSession.await(() -> "船长".equals(role.getText().toString()), 10000));
    }
}
