/*
 * Runs LaunchActivity under different device states and reads where it sends the user. setUp
 * starts the StandInServer and grants both location permissions, and setGps turns the shadow GPS
 * provider on or off before launch. launch builds the activity to resumed and drains the main
 * looper, so work posted at startup, such as the GPS dialog or the start of the next screen,
 * happens before the checks. Login state comes from the token and user_phone kept in
 * ConfigPreferences; only the licence test stores them.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app: location permission, GPS, then the login check and the licence key.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions ahead lets the flow get past the permission step to the GPS
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    private static void setGps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling runs work posted during startup; without it getNextStartedActivity can still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutLoginOpensLoginRegisterThenItsTwoChoices() {
        setGps(true);
        LaunchActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen finishes itself once it hands over to the login/register screen.
        assertTrue(activity.isFinishing());

        LoginRegisterActivity choose = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        choose.tvLrLogin.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        assertEquals(NewPasswordLoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        choose.tvLrRegister.performClick();
        assertEquals(RegisterSimpleActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkWithoutATypeStartsAsUsual() {
        setGps(true);
        // A link with points but no type in its query opens the same login/register screen as a
        // plain launch.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("seaeasily://open?points=121.5:31.2"));
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsOffShowsGpsDialogWhoseButtonsOpenSettingsOrClose() {
        setGps(false);
        LaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // With GPS off, nothing is started until the dialog is answered.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.confirm_tv).performClick();
        // Confirm opens the location settings and the launch screen stays open.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // A second launch shows a new dialog, and cancelling that one finishes the screen.
        LaunchActivity second = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void loggedInAsksLicenceKeyWhichIsRefusedAndStays() {
        setGps(true);
        ConfigPreferences prefs = ConfigPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A stored token and phone send the screen down the logged-in path, which asks the server
        // for the licence key.
        prefs.saveString("token", "t-123");
        prefs.saveString("user_phone", "13800000009");
        final LaunchActivity activity = launch();

        Await.until(() -> ShadowToast.showedToast("unlicensed"));
        assertFalse(activity.isFinishing());
        // The refused key is not stored: license_key stays null or empty.
        assertTrue(prefs.getString2("license_key") == null || prefs.getString2("license_key").isEmpty());
        // Drains every started intent and fails if any targets NaviActivity; an intent without a
        // component is compared as null and passes.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            assertFalse(NaviActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
    }
}
