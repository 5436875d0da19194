/*
 * Walks the password-reset flow across three screens and then a login, all against the
 * StandInServer, which setUp starts with an account for PHONE. Each step fills the screen's public
 * fields and clicks its next button. It then waits with Await.until for the request to start the
 * next activity, and builds that activity from the captured intent so its extras carry over. The
 * SMS code is read from StandInSms for the same phone, and tearDown restores the server config and
 * stops the server after each test.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password reset: registered phone, SMS code, new password; then login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUserActivityTest {
    /**
     * The same number is registered in setUp, typed on the first screen and used to look up the
     * SMS code.
     */
    private static final String PHONE = "13800000003";

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInServer.addAccount(PHONE, "old111");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        CheckUserActivity check = Robolectric.buildActivity(CheckUserActivity.class).setup().get();
        check.etCheckUserPhone.setText(PHONE);
        check.tvCheckUserNext.performClick();
        Await.until(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(check).getNextStartedActivity();
        assertEquals(FindCodeSimpleActivity.class.getName(), toCode.getComponent().getClassName());

        FindCodeSimpleActivity code = Robolectric.buildActivity(FindCodeSimpleActivity.class, toCode).setup().get();
        code.etRegisterCode.setText(StandInSms.codeFor(PHONE));
        code.tvRegisterNext.performClick();
        Await.until(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent toPassword = shadowOf(code).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        NewPasswordActivity reset = Robolectric.buildActivity(NewPasswordActivity.class, toPassword).setup().get();
        reset.passwordEt.setText("new222");
        reset.confirmPasswordEt.setText("new222");
        reset.completeTv.performClick();
        // The new password is accepted, but the flow ends on the unlicensed toast and the reset
        // screen does not finish.
        Await.until(() -> ShadowToast.showedToast("unlicensed"));
        assertFalse(reset.isFinishing());

        // Clearing toasts makes the next wait match only the login's toast, not the one left from
        // the reset.
        ShadowToast.reset();
        NewPasswordLoginActivityTest.passwordLogin(PHONE, "new222");
        Await.until(() -> ShadowToast.showedToast("unlicensed"));
        // A non-empty stored token shows the login with the new password succeeded, even though
        // the licence was refused.
        assertFalse(ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).getString2("token").isEmpty());
    }
}
