/*
 * With a session opened on StandInServer before each test and the server config restored after, it
 * drives SettingActivity through the AIS popup, the offline choice and exit. The choice is checked
 * on screen and in ConfigPreferences. Exit is checked by the activity it starts and by the token
 * being removed.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.view.View;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the AIS source chosen in its popup is kept for the main screen; exit ends the
 * server session and returns to the login screen without the stored token.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // The sign-in gives exit a server session and a stored token to end.
        StandInSession.startServer();
        StandInSession.signIn("13800000104");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void aisSourceIsKeptAndExitLogsOut() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Finger.startsBelowStatusBar(setting);
        ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());
        // Before any choice the label reads 网络, with is_ais_offline not yet set.
        assertEquals("网络", setting.tvAisState.getText().toString());

        setting.llAis.performClick();
        assertEquals(View.VISIBLE, setting.rlAis.getVisibility());
        // Choosing offline writes is_ais_offline, updates the label and closes the popup, as the
        // next three checks show.
        setting.tvAisOffline.performClick();
        assertTrue(prefs.getBoolean2("is_ais_offline"));
        assertEquals("船载", setting.tvAisState.getText().toString());
        assertEquals(View.GONE, setting.rlAis.getVisibility());

        setting.llSettingExit.performClick();
        // The login screen starts only after the logout completes, so the test waits using peek,
        // which leaves the intent queued for getNextStartedActivity.
        Await.until(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(NewPasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        // After exit, getString2 returns null for the removed token.
        assertNull(prefs.getString2("token"));
    }
}
