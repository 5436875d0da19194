/*
 * Checks that UserCheckService broadcasts the user_token_invalidate action in two cases: when the
 * stored token has been replaced by a later sign-in and the server answers, and when no token is
 * stored at all. invalidated scans the broadcasts recorded by the application's shadow, and
 * StandInSession.await waits on it up to a timeout.
 */
package com.android.jietian.seaeasily.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCheckServiceTest {

    /**
     * Action string the service must broadcast; invalidated compares against it exactly.
     */
    private static final String INVALIDATE = "com.android.jietian.seachart.user_token_invalidate";

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /**
     * True if any broadcast the application has sent so far carries the invalidation action.
     */
    private static boolean invalidated() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (INVALIDATE.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tokenErrorFromServerBroadcastsInvalidation() throws Exception {
        StandInSession.startServer();
        String token = StandInSession.signIn("13800000001");
        // The token is replaced by a sign-in elsewhere, so the server answers error 90.
        StandInSession.signIn("13800000001");
        // Stores the first, now replaced token, so the service's check meets the server's refusal.
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", token);

        Robolectric.buildService(UserCheckService.class).create().startCommand(0, 1);

        assertTrue(StandInSession.await(UserCheckServiceTest::invalidated, 8000));
        // Besides the broadcast, the stored token must end up empty.
        assertTrue(TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("token")));
    }

    @Test
    public void missingTokenIsReportedWithoutAskingTheServer() throws Exception {
        // No server is started in this test, so a request could not succeed; the broadcast must
        // come from the empty token alone.
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", "");

        Robolectric.buildService(UserCheckService.class).create().startCommand(0, 1);

        assertTrue(StandInSession.await(UserCheckServiceTest::invalidated, 5000));
    }
}
