/*
 * Robolectric tests of NewPasswordLoginActivity covering the password, SMS-code and WeChat paths,
 * run against the server started in setUp, which also adds the account PHONE with password
 * "abc123". passwordLogin fills the password form, ticks the agreement and taps login, and several
 * tests reuse it. Replies arrive asynchronously, so each test waits with Await.until for a toast
 * or a started activity, then checks the "token" and "secret" preferences. The last test points
 * ServerConfig at its own MockWebServer, and tearDown's restoreServerConfig undoes that.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.ServerConfig;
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

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: password, SMS code and WeChat against the stand-in server; the licence key is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordLoginActivityTest {
    private static final String PHONE = "13800000001";

    private ConfigPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        // The account is added before any login, so PHONE with "abc123" is accepted and any other
        // password is refused.
        StandInServer.addAccount(PHONE, "abc123");
        prefs = ConfigPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /** Fills the password form, ticks the agreement and taps login. */
    static NewPasswordLoginActivity passwordLogin(String phone, String password) {
        NewPasswordLoginActivity a = Robolectric.buildActivity(NewPasswordLoginActivity.class).setup().get();
        a.etPhone.setText(phone);
        a.etPassword.setText(password);
        // The agreement is ticked before login is tapped; the test's flow always ticks it first.
        a.ivLoginProtocol.performClick();
        a.tvLogin.performClick();
        return a;
    }

    private static boolean toastIs(String text) {
        // Calling equals on the expected text means a null latest toast gives false instead of
        // throwing, which Await.until needs while nothing has been shown yet.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginStoresTokenThenLicenceIsRefusedAndStays() {
        NewPasswordLoginActivity a = passwordLogin(PHONE, "abc123");
        // A successful password login stores a token and a secret, then the licence is refused
        // with "unlicensed", so the activity stays open and starts nothing.
        Await.until(() -> toastIs("unlicensed"));
        assertFalse(prefs.getString2("token").isEmpty());
        assertFalse(prefs.getString2("secret").isEmpty());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void thirdWrongPasswordAsksWhetherItIsForgotten() {
        NewPasswordLoginActivity a = passwordLogin(PHONE, "wrong1");
        // The helper made the first attempt; this loop makes attempts two and three, resetting the
        // toasts each time so the next wait sees a new toast rather than the old one with the same
        // text.
        for (int i = 1; i < 3; i++) {
            Await.until(() -> toastIs("用户名或密码不正确"));
            ShadowToast.reset();
            a.tvLogin.performClick();
        }
        Await.until(() -> toastIs("用户名或密码不正确"));
        // No wrong attempt stores a token, and after the third one the dialog asking about a
        // forgotten password appears; confirming it opens CheckUserActivity.
        assertNull(prefs.getString2("token"));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("密码错误次数过多，是否忘记密码?", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
        ask.findViewById(R.id.confirm_tv).performClick();
        assertEquals(CheckUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksShowTheirMessages() {
        // A seven-digit phone number is refused before any request is made.
        passwordLogin("1380000", "abc123");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        NewPasswordLoginActivity a = Robolectric.buildActivity(NewPasswordLoginActivity.class).setup().get();
        // tvTitle is tapped before the SMS form is used; here the SMS-code request is made with
        // the phone field empty.
        a.tvTitle.performClick();
        a.tvGetSMScode.performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLoginStoresToken() throws Exception {
        NewPasswordLoginActivity a = Robolectric.buildActivity(NewPasswordLoginActivity.class).setup().get();
        a.tvTitle.performClick();
        a.etPhoneSms.setText(PHONE);
        a.tvGetSMScode.performClick();
        Await.until(() -> toastIs("验证码已发送"));

        // The code typed is the one StandInSms holds for PHONE, and the SMS form has its own
        // agreement tick.
        a.etPasswordSms.setText(StandInSms.codeFor(PHONE));
        a.ivLoginProtocolSms.performClick();
        a.tvLogin.performClick();
        Await.until(() -> toastIs("unlicensed"));
        assertFalse(prefs.getString2("token").isEmpty());
    }

    @Test
    public void wechatLoginOfUnboundAccountOpensBindPhone() {
        NewPasswordLoginActivity a = Robolectric.buildActivity(NewPasswordLoginActivity.class).setup().get();
        a.llWechat.performClick();
        // peekNextStartedActivity waits for the intent without consuming it, so
        // getNextStartedActivity can still read it.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneSimpleActivity.class.getName(), next.getComponent().getClassName());
        // The bind-phone screen must receive a non-empty "open_id".
        assertFalse(next.getStringExtra("open_id").isEmpty());
    }

    @Test
    public void wechatLoginRefusedByTheServerShowsItsReason() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single queued reply with error_code 1 carries the reason that the screen must show as
        // its toast.
        server.enqueue(new MockResponse().setBody("{\"error_code\":1,\"reason\":\"服务器繁忙\",\"result\":null}"));
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // Both the base URL and the cached base URL are pointed at this server, so the WeChat
            // request goes there.
            ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
            NewPasswordLoginActivity a = Robolectric.buildActivity(NewPasswordLoginActivity.class).setup().get();
            a.llWechat.performClick();
            Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
            // Splitting on "?" drops the query string, so only the request path is compared.
            assertEquals("/app/weixinLogin", server.takeRequest().getPath().split("\\?")[0]);
        } finally {
            server.shutdown();
        }
    }
}
