package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.yhh.tbs.jsbridge.TBSBridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The X5 H5 screen: an antenna data plan bought through the page's openPay call comes back unpaid, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class TBSWebActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test class signs in with a different phone number. This test works as that member
        // on a server started just for it.
        StandInSession.startServer();
        StandInSession.signIn("13800000114");
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped and its config restored, so the next test class starts from the
        // same server config.
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void openPayAnswersUnpaid() throws Exception {
        MenuButton button = new MenuButton();
        button.setText("天线流量");
        // The link is only carried into the screen. The handler is called directly below, so
        // nothing needs to be served from it.
        button.setExternalLink("http://127.0.0.1:1/flow.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBSWebActivity.class);
        intent.putExtra("MenuButton", button);
        TBSWebActivity web = Robolectric.buildActivity(TBSWebActivity.class, intent).setup().get();

        // No page script runs here: the registered handler is called as the page's bridge call would.
        TBSBridgeWebView view = web.findViewById(R.id.bdg_web_view);
        // dispatch is not public and is reached by reflection. Renaming it, or changing its three
        // String parameters, makes this lookup throw NoSuchMethodException.
        Method dispatch = TBSBridgeWebView.class.getDeclaredMethod("dispatch", String.class, String.class, String.class);
        dispatch.setAccessible(true);
        // The param value is itself a JSON string, so it is escaped twice: once inside the outer
        // JSON and once for Java.
        dispatch.invoke(view, "openPay", "{\"param\":\"{\\\"dataPlanId\\\":1,\\\"deviceNum\\\":\\\"AIS001\\\",\\\"money\\\":30,\\\"type\\\":1}\"}", null);
        // The unpaid answer comes back asynchronously. Wait up to 10 s for any toast before
        // checking its text.
        assertTrue(StandInSession.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());

        // The back button, shown as its word, closes the page.
        Finger.tap(web.findViewById(R.id.left_img));
        assertTrue(web.isFinishing());
    }
}
