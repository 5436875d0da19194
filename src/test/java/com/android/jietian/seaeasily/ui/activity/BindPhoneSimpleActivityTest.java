/*
 * Covers two account screens. One opens the bind-phone screen with a WeChat open id, requests an
 * SMS code, enters the code the server issued, ticks the agreement and goes on: the server signs
 * the user in and then refuses the licence, so the token stays stored, the loading dialog closes
 * and the screen stays open. The other checks that the agreement screen loads an https page and
 * that accepting it finishes with result code 10011 and a true protocol_result.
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone after a WeChat sign-in, and the agreement page that the account screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneSimpleActivityTest {
    /**
     * The same number asks for the code and then looks up the code that was issued for it.
     */
    private static final String PHONE = "13800000004";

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
    public void bindPhoneSignsInThenLicenceIsRefused() throws Exception {
        // type 1 marks this bind as following a WeChat sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneSimpleActivity.class)
                .putExtra("open_id", "wx-open-1").putExtra("type", 1);
        BindPhoneSimpleActivity bind = Robolectric.buildActivity(BindPhoneSimpleActivity.class, intent).setup().get();
        bind.etRegisterPhone.setText(PHONE);
        bind.tvRegisterCode.performClick();
        // Waits until the toast confirms the code was sent, so the code exists before it is looked
        // up.
        Await.until(() -> ShadowToast.showedToast("验证码已发送"));

        bind.etRegisterCode.setText(StandInSms.codeFor(PHONE));
        // The agreement has to be ticked before the next step is tapped.
        bind.llLoginProtocol.performClick();
        bind.tvRegisterNext.performClick();
        Await.until(() -> ShadowToast.showedToast("unlicensed"));
        // the chart loading box closes with the refusal
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Sign-in has already stored a token when the licence is refused, so the token survives
        // the refusal.
        assertFalse(ConfigPreferences.getInstance(bind).getString2("token").isEmpty());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void protocolAgreeReturnsResult() {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertTrue(shadowOf(protocol.wvWeb).getLastLoadedUrl().startsWith("https://"));
        protocol.tvProtocolOk.performClick();
        assertTrue(protocol.isFinishing());
        assertEquals(10011, shadowOf(protocol).getResultCode());
        // The result intent carries protocol_result true, which the calling account screens read.
        assertTrue(shadowOf(protocol).getResultIntent().getBooleanExtra("protocol_result", false));
    }
}
