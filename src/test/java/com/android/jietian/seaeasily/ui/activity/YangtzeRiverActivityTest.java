/*
 * Robolectric tests of YangtzeRiverActivity, opened the way a user would from TestActivity's debug
 * menu. setUp clears the LocationService singleton, starts the server and signs in, keeping the
 * token for the URL check. tearDown waits for both buoy icon files before it stops the server. One
 * test serves the buoys from its own MockWebServer, whose dispatcher counts the requests for icons
 * it lacks. The others cover marker taps, the share board and the buttons that open the other
 * river screens.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.test.TestActivity;
import com.android.jietian.seaeasily.ui.activity.riverChannel.ChannelDimensionActivity;
import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Yangtze river screen, opened from the debug menu: buoys from the server on the map, share, the other river screens. */
@RunWith(RobolectricTestRunner.class)
public class YangtzeRiverActivityTest {
    /**
     * Returned by signIn; the notice page URL must end with it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // No fix yet: a fresh location service (an earlier test's fix would add the own-position marker and move the centre).
        Field instance = LocationService.class.getDeclaredField("instance");
        // The field is private, so it is made accessible; setting it on null works because the
        // field is static, and the next getInstance then builds a fresh service.
        instance.setAccessible(true);
        instance.set(null, null);
        StandInSession.startServer();
        token = StandInSession.signIn("13800000601");
    }

    @After
    public void tearDown() throws Exception {
        // The screen's buoy icons must be in before the server stops: a failed icon download is retried,
        // deleting the icon file each time, and the retries would go on in the next test's image folder.
        StandInSession.await(() -> new File(FileUtils.getImageDir() + "buoy_red.png").length() > 0
                && new File(FileUtils.getImageDir() + "buoy_green.png").length() > 0, 10000);
        // The server is stopped first and the config restored after it, in the order this tearDown
        // needs.
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    private YangtzeRiverActivity open() {
        // The menu's tap only queues the intent in the shadow, so the river screen is built from
        // that intent, with its extras as the menu set them.
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        menu.findViewById(R.id.tv_yangtz).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(YangtzeRiverActivity.class, intent).setup().get();
    }

    // The buoy answer may come before or after the map's first layout. After it, the camera fits the default centre
    // (about 100 km off) and both buoys; on a 320 dp map they are then under 20 dp apart and one is hidden as overlapping.
    // A 600 dp map keeps them apart whichever comes first.
    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void buoyIconsAreDownloadedAndBuoysShownAsMarkers() throws Exception {
        YangtzeRiverActivity river = open();
        AMap map = ((MapView) river.findViewById(R.id.mv_map)).getMap();
        // Waits up to 10000 ms for two markers; the screen shows them only once the buoy answer
        // has come and both icon files are on disk.
        assertTrue(StandInSession.await(() -> map.getMapScreenMarkers().size() == 2, 10000));
        assertTrue(new File(FileUtils.getImageDir() + "buoy_red.png").length() > 0);
        assertTrue(new File(FileUtils.getImageDir() + "buoy_green.png").length() > 0);

        Marker marker = map.getMapScreenMarkers().get(0);
        // onMarkerClick is called directly with the first marker, without a touch on the map, and
        // the info holder must open for a buoy whose name starts with "长江口".
        river.onMarkerClick(marker);
        assertEquals(View.VISIBLE, river.findViewById(R.id.ll_buoy_holder).getVisibility());
        String name = ((TextView) river.findViewById(R.id.tv_buoy_name)).getText().toString();
        assertTrue(name, name.startsWith("长江口"));
        river.findViewById(R.id.iv_buoy_close).performClick();
        assertEquals(View.GONE, river.findViewById(R.id.ll_buoy_holder).getVisibility());
    }

    // A buoy without an icon path, then two icons the server has and two it lacks.
    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void buoyWithoutIconIsSkippedAndEachMissingIconIsAskedForFourTimes() throws Exception {
        // An 8×8 PNG is encoded once and served for every icon path this server has.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The dispatcher runs on the server's thread while the test thread reads the counts, hence
        // a concurrent map with atomic counters.
        Map<String, AtomicInteger> missingAsked = new ConcurrentHashMap<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The buoy list has five entries: one with no hbtlpz icon path, two pointing at
                // icons the server serves and two pointing at paths it answers with 404.
                if (path.startsWith("/river/getBuoy")) {
                    String base = "http://127.0.0.1:" + server.getPort() + "/files/";
                    return new MockResponse().setBody("{\"error_code\":0,\"result\":{\"buoys\":["
                            + "{\"hbmc\":\"无图浮\",\"jdwz84jd\":121.9,\"jdwz84wd\":31.0},"
                            + "{\"hbmc\":\"长江口1号浮\",\"jdwz84jd\":121.95,\"jdwz84wd\":31.1,\"hbtlpz\":\"" + base + "buoy_red.png\"},"
                            + "{\"hbmc\":\"长江口2号浮\",\"jdwz84jd\":122.05,\"jdwz84wd\":31.2,\"hbtlpz\":\"" + base + "buoy_green.png\"},"
                            + "{\"hbmc\":\"长江口3号浮\",\"jdwz84jd\":122.1,\"jdwz84wd\":31.3,\"hbtlpz\":\"" + base + "missing1.png\"},"
                            + "{\"hbmc\":\"长江口4号浮\",\"jdwz84jd\":122.2,\"jdwz84wd\":31.4,\"hbtlpz\":\"" + base + "missing2.png\"}]}}");
                }
                // A request for a missing icon is counted and then falls through to the 404 below.
                if (path.contains("/missing")) {
                    missingAsked.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
                } else if (path.startsWith("/files/")) {
                    return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                }
                // Any other path, and every missing icon, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
            YangtzeRiverActivity river = open();
            AMap map = ((MapView) river.findViewById(R.id.mv_map)).getMap();
            // Two markers appear: the buoy without an icon path is skipped, and the buoys whose
            // icons fail to download get no marker.
            assertTrue(StandInSession.await(() -> map.getMapScreenMarkers().size() == 2, 10000));
            // the first try and three more, for each missing icon; then no more
            assertTrue(StandInSession.await(() -> missingAsked.size() == 2
                    && missingAsked.values().stream().allMatch(n -> n.get() == 4), 5000));
            // A condition that is never true turns await into a 500 ms pause, so any extra retries
            // would have time to arrive.
            StandInSession.await(() -> false, 500);
            // The counts must still be exactly four each, which means the retries stopped; the
            // map's string is the failure message.
            assertTrue(missingAsked.toString(), missingAsked.values().stream().allMatch(n -> n.get() == 4));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void shareBoardCopiesTheLinkAndSendsItToOtherApps() {
        YangtzeRiverActivity river = open();
        river.findViewById(R.id.iv_more).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The items are looked up by label rather than by fixed index, so the test does not depend
        // on their order.
        List<CharSequence> items = Arrays.asList(shadowOf(board).getItems());

        shadowOf(board).clickOnItem(items.indexOf("复制链接"));
        ClipboardManager clipboard = (ClipboardManager) river.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts a URL ending in "/share.html" on the clipboard.
        assertTrue(clipboard.getText().toString().endsWith("/share.html"));

        shadowOf(board).clickOnItem(items.indexOf("更多"));
        Intent chooser = shadowOf(river).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text sent through the chooser must equal the link just copied.
        assertEquals(clipboard.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void controlsOpenNoticeChannelAndPortScreens() {
        YangtzeRiverActivity river = open();
        Finger.tap(river.findViewById(R.id.waterway_notice_iv)); // 航行通告
        Intent notice = shadowOf(river).getNextStartedActivity();
        assertEquals(TBSWebActivity.class.getName(), notice.getComponent().getClassName());
        String url = ((MenuButton) notice.getSerializableExtra("MenuButton")).getExternalLink();
        // The notice screen gets a MenuButton whose link uses https, contains
        // "information_channel.html" and ends with "&token=" followed by this session's token.
        assertTrue(url, url.startsWith("https://") && url.contains("information_channel.html") && url.endsWith("&token=" + token));

        river.findViewById(R.id.channel_dimension_iv).performClick();
        // The two other buttons start their river screens directly, which is checked by component
        // class name.
        assertEquals(ChannelDimensionActivity.class.getName(), shadowOf(river).getNextStartedActivity().getComponent().getClassName());
        river.findViewById(R.id.port_level_iv).performClick();
        assertEquals(PortLevelActivity.class.getName(), shadowOf(river).getNextStartedActivity().getComponent().getClassName());
    }
}
