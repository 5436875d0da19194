/*
 * Tests the main chart screen's ship-borne AIS mode against an AIS box listening on a local port.
 * Each test picks a free port and hands it over either through the standin.aisbox.port system
 * property or through ServerConfig.aisPort. It then joins a Wi-Fi network and switches the mode
 * panel to ship-borne AIS, and afterwards polls for the failure dialog, the connected toast, the
 * box's vessel on the chart, or the speed label. The AisWifiRequest instance is cleared before
 * each test. After each test the client is destroyed, the box is stopped, and both port settings
 * are reset, so no connection or address carries over into the next test.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.AisClientTest;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.http.request.AisWifiRequest;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;

import device.aiswifi.AisWifiBox;
import mellerio.skia.YimaLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.zallavia.android.ehh.fishery.R;

/** The main screen's ship-borne AIS: the box's address, its failure dialog and the speed it reports. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityAisBoxTest extends NaviScreenTestBase {

    /**
     * MMSI of the vessel the box reports. The reconnect test prepares the chart without it, so its
     * later lookup index proves the box's data arrived.
     */
    private static final int BOX_SHIP = 413000001; // sent by the AIS Wi-Fi box stand-in

    @Before
    public void forgetEarlierBox() {
        // Nulling the static field makes each test start with no AisWifiRequest instance left
        // over.
        ReflectionHelpers.setStaticField(AisWifiRequest.class, "instance", null); // holds an earlier test's box
    }

    @After
    public void tearDown() throws Exception {
        // The client is torn down before the box is stopped, and then the port property and
        // ServerConfig.aisPort are put back.
        AisClient.getInstance().destroy();
        AisWifiBox.stop();
        System.clearProperty("standin.aisbox.port");
        ServerConfig.aisPort = AisWifiBox.DEFAULT_PORT; // the manifest's AIS_BOX_PORT
    }

    /** The phone is on the box's Wi-Fi network; the user turns on ship-borne AIS in the mode panel. */
    private static void shipBorneAisOnWifi(NaviActivity activity, String ssid) {
        // The steps must run in this order: join the network, open the settings panel, open the
        // AIS row inside it, then pick the offline entry in the AIS mode view, whose views only
        // exist as children of the panels opened before.
        AisClientTest.joinWifi(ssid);
        activity.findViewById(R.id.rl_setting).performClick();
        activity.findViewById(R.id.nsv_setting).findViewById(R.id.ll_navi_show_ais).performClick();
        activity.findViewById(R.id.am_ais).findViewById(R.id.tv_ais_offline).performClick();
    }

    @Test
    public void anUnreachableBoxShowsTheFailureDialogWhoseSwitchGoesBackToNetworkAis() throws Exception {
        // A free port with nothing started on it, so the connection to the box fails.
        System.setProperty("standin.aisbox.port", String.valueOf(StandInSession.freePort())); // no box there
        NaviScreen.signedInAgainstServer("13800000601");
        NaviActivity activity = NaviScreen.start();
        shipBorneAisOnWifi(activity, "AIS-STANDIN");

        // Polls for up to 20 s until the latest dialog has a message view, which sets the failure
        // dialog apart from a dialog without one.
        assertTrue(StandInSession.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 20000));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("船载AIS设备连接失败，请检查AIS设备是否正常运行并重试或切换为网络模式",
                ((TextView) failed.findViewById(R.id.message)).getText().toString());
        // Cancelling closes the dialog and returns to network AIS, so is_ais_offline reads false
        // and the mode label shows network.
        failed.findViewById(R.id.cancel).performClick();
        assertFalse(failed.isShowing());
        assertFalse(ConfigPreferences.getInstance(activity).getBoolean2("is_ais_offline"));
        assertEquals("网络", ((TextView) activity.findViewById(R.id.tv_navi_show_ais)).getText().toString());
    }

    @Test
    public void reconnectingOnceTheBoxIsUpBringsItsVesselsToTheChart() throws Exception {
        int boxPort = StandInSession.freePort();
        // The port is fixed now, but the box is only started after the first attempt fails, so the
        // same address serves the reconnect.
        System.setProperty("standin.aisbox.port", String.valueOf(boxPort)); // the box is still down
        NaviScreen.signedInAgainstServer("13800000603");
        // The chart comes back without BOX_SHIP, so a lookup of that MMSI returns -1 until the
        // box's vessel is drawn.
        YimaLib lib = NaviScreen.chartWithoutShip(BOX_SHIP);
        NaviActivity activity = NaviScreen.start();
        shipBorneAisOnWifi(activity, "AIS-STANDIN");
        assertTrue(StandInSession.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 20000));

        AisWifiBox.start(boxPort, null);
        // The box is already listening when confirm is pressed, so the reconnect can succeed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // 重新连接
        assertTrue(StandInSession.await(() -> ShadowToast.showedToast("船载AIS设备已连接"), 15000));
        // A lookup index above -1 means the chart now holds the box's vessel.
        assertTrue(StandInSession.await(() -> lib.GetOtherVesselPosOfMMSI(BOX_SHIP) > -1, 15000));
    }

    @Test
    public void withAnExpiredTokenTheBoxIsDialledAtTheSettingsAddress() throws Exception {
        int boxPort = StandInSession.freePort();
        // The port is set on ServerConfig.aisPort rather than through the system property, as the
        // address held in settings.
        ServerConfig.aisPort = boxPort; // the setting's box address, here on a free port
        StandInSession.startServer(); // it refuses the stored token
        // LaunchActivity runs before the chart screen starts, so the box defaults are stored
        // before NaviActivity reads them.
        Robolectric.buildActivity(LaunchActivity.class).setup(); // the first start stores the box's defaults
        NaviActivity activity = NaviScreen.start();
        // The box listens before the mode is switched on, so the first dial can connect.
        AisWifiBox.start(boxPort, null);
        // This test joins a network named differently from the other tests.
        shipBorneAisOnWifi(activity, "HF2211_7218");
        assertTrue(StandInSession.await(() -> ShadowToast.showedToast("船载AIS设备已连接"), 15000));
    }

    @Test
    public void withThePhonesGpsOffTheBoxsPositionAndSpeedInKnotsReachTheChart() throws Exception {
        int boxPort = StandInSession.freePort();
        System.setProperty("standin.aisbox.port", String.valueOf(boxPort));
        NaviScreen.signedInAgainstServer("13800000602");
        NaviActivity activity = NaviScreen.start();
        // The box is started before ship-borne AIS is switched on, so the first connection
        // succeeds.
        AisWifiBox.start(boxPort, null); // its GPS line: 30°36'N 122°06'E, 0.5 kn over ground
        shipBorneAisOnWifi(activity, "AIS-STANDIN");
        assertTrue(StandInSession.await(() -> ShadowToast.showedToast("船载AIS设备已连接"), 15000));

        TextView speed = activity.findViewById(R.id.speed_tv_new);
        // Polls for up to 10 s until the label shows the box's 0.5 kn, written as 0.5 followed by
        // the knot unit.
        assertTrue(StandInSession.await(() -> speed.getText().toString().equals("航速:0.5节"), 10000));
        // 30°36'N is 30 + 36/60 = 30.6 degrees. Matching within 1e-6 shows that LocationService
        // took its position from the box's line.
        assertEquals(30.6, LocationService.getInstance().getLocation().getLatitude(), 1e-6);
    }
}
