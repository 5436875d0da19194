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
 * Registration in two steps (phone and SMS code, then password), then login with it; and the
 * account screens' own form checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterSimpleActivityTest {
    /**
     * The same phone is used for the SMS code, the registration and the later login, so the login
     * finds the account just created.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void registerThenLogin() throws Exception {
        RegisterSimpleActivity step1 = Robolectric.buildActivity(RegisterSimpleActivity.class).setup().get();
        step1.etRegisterPhone.setText(PHONE);
        step1.etRegisterCode.setText(StandInSms.codeFor(PHONE));
        step1.llLoginProtocol.performClick();
        step1.tvRegisterNext.performClick();
        // The next screen starts only after the server answers, so the test polls until an intent
        // is queued. getNextStartedActivity then takes it off the queue.
        Await.until(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toPassword = shadowOf(step1).getNextStartedActivity();
        assertEquals(RegisterPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        RegisterPasswordActivity step2 = Robolectric.buildActivity(RegisterPasswordActivity.class, toPassword).setup().get();
        step2.passwordEt.setText("pw1234");
        step2.confirmPasswordEt.setText("pw1234");
        step2.completeTv.performClick();
        Await.until(() -> shadowOf(step2).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());

        ConfigPreferences prefs = ConfigPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the saved token means the non-empty check below proves that the login stored
        // one, not the registration.
        prefs.saveString("token", null);
        NewPasswordLoginActivityTest.passwordLogin(PHONE, "pw1234");
        // The 'unlicensed' toast is awaited as the sign that the login has been handled before the
        // token is read.
        Await.until(() -> ShadowToast.showedToast("unlicensed"));
        assertFalse(prefs.getString2("token").isEmpty());
    }

    @Test
    public void formChecksShowTheirMessages() {
        RegisterSimpleActivity step1 = Robolectric.buildActivity(RegisterSimpleActivity.class).setup().get();
        // Each assert reads only the latest toast, so every click is checked right after it is
        // made.
        step1.tvRegisterNext.performClick();
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        step1.tvRegisterCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        RegisterPasswordActivity step2 = Robolectric.buildActivity(RegisterPasswordActivity.class).setup().get();
        step2.completeTv.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        step2.passwordEt.setText("pw1234");
        // The confirmation differs from the password by one trailing character, so only the match
        // check can refuse it.
        step2.confirmPasswordEt.setText("pw12345");
        step2.completeTv.performClick();
        assertEquals("请确认两次密码填写一致", ShadowToast.getTextOfLatestToast());

        CheckUserActivity check = Robolectric.buildActivity(CheckUserActivity.class).setup().get();
        check.tvCheckUserNext.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        BindPhoneSimpleActivity bind = Robolectric.buildActivity(BindPhoneSimpleActivity.class).setup().get();
        bind.etRegisterPhone.setText(PHONE);
        // The phone is set but the code is not, so the bind screen gives the same message as
        // registration's first step.
        bind.tvRegisterNext.performClick();
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
