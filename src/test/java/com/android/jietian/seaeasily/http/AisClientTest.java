/*
 * Drives AisClient from start to finish: a local server hands out the AIS box's Wi-Fi name, IP and
 * port, a local AisWifiBox serves AIS lines on that port, and received ships go into AisShipCache
 * and, through AisVesselManager, onto the primary chart library. The second test puts the box's
 * SSID in the scan results but leaves the network disconnected, and expects a single error with
 * code 3 and no connection. Process-wide singletons are cleared before each test and torn down
 * after it, so no host, port, ship or location from an earlier test leaks into the next.
 */
package com.android.jietian.seaeasily.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.http.request.AisWifiRequest;
import com.android.jietian.seaeasily.http.request.callback.AisWifiCallback;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.LocationService;

import device.aiswifi.AisWifiBox;
import mellerio.skia.YimaLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AisClientTest {

    /**
     * The client, the box request and the ship cache are process-wide and outlive earlier tests in this JVM: the client
     * would read an earlier host's Wi-Fi state, the request return an earlier box's port and the cache hold its ships.
     */
    @Before
    public void freshSingletons() {
        ReflectionHelpers.setStaticField(AisClient.class, "instance", null);
        ReflectionHelpers.setStaticField(AisWifiRequest.class, "instance", null);
        ReflectionHelpers.setStaticField(AisShipCache.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        // The client is destroyed before the box and the server stop, and the port property is
        // cleared so a later test cannot pick up this box's port.
        AisClient.getInstance().destroy();
        AisWifiBox.stop();
        StandInServer.stop();
        System.clearProperty("standin.aisbox.port");
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
        ReflectionHelpers.setStaticField(AisWifiRequest.class, "instance", null);
    }

    /** The phone's own fix, where the box's GPS also puts the boat. */
    private static void ownFixAt(double lat, double lon) {
        LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider has to be enabled or the fix simulated below would not be delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the singleton outlives earlier tests in this JVM: start one on this test's LocationManager
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
        // The fresh LocationService has to exist before simulateLocation, or the fix would reach
        // nobody.
        LocationService.getInstance();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The chart library takes longitude then latitude as degrees times 1e7 in ints, so 122.10
        // and 30.60 become about 1221000000 and 306000000.
        MapEngine.getInstance().getPrimaryLib().SetOwnShipCurrentInfo((int) (lon * 1e7), (int) (lat * 1e7), 0f, 0f, 0, 0f, 0);
    }

    /** The phone is on the box's Wi-Fi network. */
    public static void joinWifi(String ssid) {
        Context ctx = AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the client treats the phone as already on a
        // network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID sits on the WifiInfo that WifiManager returns as its connection info, which is
        // where the client can compare it with the box's name.
        shadowOf(wm).setConnectionInfo(info);
    }

    @Test
    public void aisLinesFromTheBoxBecomeShipsOnTheChart() throws Exception {
        // The free port is published as a system property before the server starts, so the server
        // reports that port for the box, as the assertion below checks.
        int boxPort = StandInSession.freePort();
        System.setProperty("standin.aisbox.port", String.valueOf(boxPort));
        StandInSession.startServer();
        StandInSession.signIn("13800000004");
        AisWifiBox.start(boxPort, null);
        ownFixAt(30.60, 122.10);

        // The box's address comes from the server, as the chart screen asks for it.
        final AtomicReference<AisWifi> wifi = new AtomicReference<>();
        // Failures are ignored here; a failed request shows up as the await below timing out after
        // 8 seconds.
        AisWifiRequest.getInstance().getWifi(new AisWifiCallback() {
            @Override
            public void onSuccess(int code, String reason, AisWifi result) {
                wifi.set(result);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        assertTrue(StandInSession.await(() -> wifi.get() != null, 8000));
        assertEquals("127.0.0.1", wifi.get().getIp());
        assertEquals(boxPort, wifi.get().getPort());
        // The phone joins exactly the SSID the server named, so the client finds itself already on
        // the box's network.
        joinWifi(wifi.get().getWifiName());

        final float aisRange = 3.0f;
        AisClient client = AisClient.getInstance();
        client.configure(wifi.get());
        client.setAisCallback(new AisClient.AisCallback() {
            @Override
            public void onAisShip(AisShip ship) {
                // A snapshot of the cache is taken because the client may change it during the
                // loop; every callback pushes all cached ships to the chart with the 3.0 range,
                // not just the new one.
                for (AisShip cached : new ArrayList<>(AisShipCache.getInstance().getShips().values())) {
                    AisVesselManager.getInstance().updateAisShip(cached, aisRange);
                }
            }

            @Override
            public void onStatus(String status) {
            }

            @Override
            public void onError(int errorCode, String error) {
            }
        });
        client.startConnect();

        final YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        // GetOtherVesselPosOfMMSI returns -1 for a vessel the chart lacks, so this waits up to 15
        // seconds for 413000001 to be drawn.
        assertTrue(StandInSession.await(() -> lib.GetOtherVesselPosOfMMSI(413000001) > -1, 15000));
        assertTrue(client.isConnected2());
        assertTrue(lib.GetOtherVesselPosOfMMSI(412345670) > -1);
        // 2.9 nm off is outside the default 2 nm safety radius: not kept, not drawn.
        assertEquals(null, AisShipCache.getInstance().getShip(412345680));
        assertEquals(-1, lib.GetOtherVesselPosOfMMSI(412345680));
        // The cached ship keeps the latitude from its AIS line to within 1e-6.
        assertEquals(30.58, AisShipCache.getInstance().getShip(413000001).getLatitude(), 1e-6);
    }

    @Test
    public void boxWifiThatNeverJoinsIsReportedAsAFailedConnection() throws Exception {
        Context ctx = AppContext.getContext();
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is on and the box's SSID shows up in a scan at -50 dBm on 2412 MHz, so the client
        // can find the network it is told to join.
        wm.setWifiEnabled(true);
        shadowOf(wm).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("AIS-BOX", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412)));
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network stays DISCONNECTED, so the join never completes.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AisWifi wifi = new AisWifi();
        wifi.setWifiName("AIS-BOX");
        wifi.setPassword("wrong-password");
        wifi.setIp("127.0.0.1");
        // A free port on which nothing listens.
        wifi.setPort(StandInSession.freePort());

        // Errors arrive on the client's thread while the test thread reads them, hence a
        // copy-on-write list.
        final List<String> errors = new CopyOnWriteArrayList<>();
        AisClient client = AisClient.getInstance();
        client.configure(wifi);
        client.setAisCallback(new AisClient.AisCallback() {
            @Override
            public void onAisShip(AisShip ship) {
            }

            @Override
            public void onStatus(String status) {
            }

            @Override
            public void onError(int errorCode, String error) {
                errors.add(errorCode + " " + error);
            }
        });
        client.startConnect();

        assertTrue(StandInSession.await(() -> !errors.isEmpty(), 8000));
        // Exactly one error, code 3, naming the SSID.
        assertEquals("[3 WIFI:AIS-BOX连接失败]", errors.toString());
        assertFalse(client.isConnected2());
    }
}
